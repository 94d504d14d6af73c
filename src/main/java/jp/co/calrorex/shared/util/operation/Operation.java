/*
 * Runs a fixed sequence on its own thread, preprocess then main then postprocess, and reports
 * executing, finished and cancelled transitions to an optional OperationListener. Callers set the
 * listener and call start; cancel may come from any thread and only sets a flag that run checks
 * between steps, so a main already in progress runs to its end. The flags are volatile and their
 * getters and setters are synchronized on the operation.
 */
package jp.co.calrorex.shared.util.operation;

/**
 * Operation抽象クラス
 * 
 */
abstract public class Operation extends Thread{

    private volatile boolean mExecuting;
    private volatile boolean mFinished;
    private volatile boolean mCancelled;
    private volatile OperationListener mListener;
    
    private static final String TAG = Operation.class.getSimpleName() ;
    
    /**
     * OperationListener参照を取得する
     */
    public synchronized OperationListener getListener() {
        return mListener;
    }

    /**
     * OperationListener参照をセットする
     */
    public synchronized void setListener(OperationListener listener) {
        mListener = listener;
    }
    
    /**
     * Operation実行状態
     */
    public synchronized boolean isExecuting() { return mExecuting; }

    /**
     * Operation終了状態
     */
    public synchronized boolean isFinished() { return mFinished; }
    
    /**
     * Operationキャンセル状態
     */
    public synchronized boolean isCancelled() { return mCancelled; }
    
    @Override
    public void start() {
        super.start();
    }
    
    /**
     * Operation実行をキャンセルする
     */
    public void cancel() {
        setCancelled();
    }

    @Override
    public final void run()
    {
        if (!mCancelled)    preprocess();
        if (!mCancelled) {
            setExecuting(true);
            main();
            setExecuting(false);
        }
        if (!mCancelled)    postprocess();
        // setFinished runs after a cancel too, so onFinished still follows, whereas a cancel
        // during preprocess skips both main and postprocess.
        setFinished();
    }

    /**
     * preprocess, postprocessのオーバーライド
     */
    protected void preprocess() {};
    protected void postprocess() {};

    /**
     * mainメソッド、必須でオーバーライド
     */
    abstract protected void main();


    /**
     * Listener callbacks run while this lock is held, so a slow callback also delays the state
     * getters and setListener on other threads.
     */
    private synchronized void setExecuting(boolean executing) {
        if (mExecuting != executing) {
            mExecuting = executing;
            if (    mListener != null   )   mListener.onChangeExecuting(this, executing);
        }
    }

    private synchronized void setFinished() {
        if (!mFinished) {
            mFinished = true;
            if (    mListener != null   )   mListener.onFinished(this);
        }
    }

    private synchronized void setCancelled() {
        if (!mCancelled) {
            mCancelled = true;
            // onCancelled runs on the thread that called cancel, not on the operation thread.
            if (mListener != null)  mListener.onCancelled(this);
        }
    }

    public interface OperationListener {
        void onChangeExecuting(Operation op, boolean isExecuting);
        void onFinished(Operation op);
        void onCancelled(Operation op);
    }
}
