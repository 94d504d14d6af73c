/*
 * Wraps a UrlRequest so its request() call runs on the operation thread; the caller reads the
 * outcome back from getRequest once the operation has finished.
 */
package jp.co.calrorex.shared.util.operation;

import jp.co.calrorex.shared.util.request.UrlRequest;

/**
 * URL Operation
 * 
 */
public class UrlOperation extends Operation{

    protected UrlRequest mRequest;
    
    private static final String TAG = UrlOperation.class.getSimpleName() ;
    
    @SuppressWarnings("unused")
    private UrlOperation() {}
    
    public UrlOperation(UrlRequest request) {
        mRequest = request;
    }
    
    public UrlRequest getRequest() {
        return mRequest;
    }
    
    @Override
    protected void main() {
        // A null request makes main do nothing, yet the operation still finishes normally.
        if (mRequest != null) {
            mRequest.request();
        }
    }
    
}
