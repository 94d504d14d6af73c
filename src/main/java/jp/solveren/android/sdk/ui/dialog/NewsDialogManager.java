package jp.solveren.android.sdk.ui.dialog;

import android.app.Activity;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.publishing.NewsLoader;

/**
 * ログイン時に表示されるニュースダイアログのユーザーの選択状況を管理するクラスです。
 */
public class NewsDialogManager {

    /**
     * Callbacks for the whole news sequence; exactly one of these ends a load that was started.
     */
    public interface Listener {
        public void onComplete();

        public void onFailure();
    }

    private static final String TAG = NewsDialogManager.class.getSimpleName();

    static String newsIdKey = "news_id";
    final Activity activity;
    final SdkSession session;
    Listener listener;
    boolean dismissed = false;

    List<NewsDialog> dialogs;
    private final Handler handler;
    private final NewsLoader newsLoader;

    public NewsDialogManager(Activity activity, SdkSession session, Handler handler, Listener listener) {
        this.activity = activity;
        this.session = session;
        this.handler = handler;
        this.listener = listener;

        newsLoader = NewsLoader.getInstance(session);
        dialogs = new ArrayList<NewsDialog>();
    }

    /**
     * ニュースのロードを開始します。
     */
    public final void load() {
        // News is checked once per session status; the flag is set right after starting the load,
        // so a later call, even one made while this load is still running, goes straight to
        // onComplete.
        if (!session.getUserState().isNewsChecked()) {
            newsLoader.load(handler, new NewsFetchCallback(this));
            session.getUserState().setNewsChecked();
        } else {
            listener.onComplete();
        }
    }

    /**
     * ニュースダイアログをすべて閉じます。
     */
    public final void dismissAll() {
        // Set before dismissing so that callbacks arriving later do not show the next queued
        // dialog.
        dismissed = true;
        for (NewsDialog dialog : dialogs) {
            if (dialog != null) {
                // State loss is allowed because this runs on back press, when the activity may
                // already be saving its state.
                dialog.dismissAllowingStateLoss();
            }
        }
        // The queue is emptied, so the close of a dialog still showing completes the sequence.
        dialogs.clear();
    }
}
