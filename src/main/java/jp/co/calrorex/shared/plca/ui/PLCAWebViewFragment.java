/*
 * Shows a single web page inside a fragment, taking the page title and URL from the fragment's
 * arguments. onCreateView inflates the layout, and setupViews wires up the WebView and its
 * clients. Only then is the URL loaded, so the page-start and page-finish callbacks show and hide
 * the progress container while the page loads. When a non-empty title is supplied, the action bar
 * shows that fixed title each time the page reports its own.
 */
package jp.co.calrorex.shared.plca.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.calrorex.shared.plca.R;
import jp.co.calrorex.shared.util.LibLog;

public class PLCAWebViewFragment extends PLCABaseFragment {
	static private final String TAG = PLCAWebViewFragment.class.getSimpleName();

	/**
	 * Assigned in setupViews and null until onCreateView has run.
	 */
	private WebView mWebView;
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LibLog.v(TAG,"onCreateView");
        Bundle args = getArguments();
        // The arguments must be present and carry a "url" string. "title" may be missing or empty,
        // and then no chrome client is installed.
        String title = args.getString("title");
        String url = args.getString("url");

        View rootView = inflater.inflate(R.layout.plca_fragment_webview, container, false);
        setupViews(rootView, title);
        
        // Loading after setupViews ensures both clients are attached before the first
        // onPageStarted fires.
        mWebView.loadUrl(url);
        return rootView;
	}
    
    private void setupViews(View rootView, String title) {
        mWebView = (WebView)rootView.findViewById(R.id.plca_terms_webview);

        setupWebViewClient(mWebView);
        setupWebChromeClient(mWebView, title);
        
        // An initial scale of 1 percent, together with overview mode and a wide viewport, makes
        // the page open zoomed out to fit the screen width. Built-in zoom then lets the user
        // enlarge it.
        mWebView.setInitialScale(1); 
        mWebView.getSettings().setLoadWithOverviewMode(true); 
        mWebView.getSettings().setUseWideViewPort(true); 
        mWebView.getSettings().setBuiltInZoomControls(true); 
        mWebView.getSettings().setJavaScriptEnabled(true);
    }
    
    private void setupWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgress();
			}
        	@Override
            public void onPageFinished(WebView view, String url) {
        		super.onPageFinished(view, url);
        		hideProgress();
            }
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		// The default returns false, so the WebView itself loads every link inside this
        		// fragment.
        		return super.shouldOverrideUrlLoading(view, url);
        	}
        });
    }
    
    private void setupWebChromeClient(WebView webView, final String customTitle) {
        if (!TextUtils.isEmpty(customTitle)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                	// The page's own title is ignored. The caller's title is re-applied each time
                	// a page reports one.
                	PLCAWebViewFragment.this.setActionBarTitle(customTitle);
                }
            });
        }
    }

    private void showProgress() {
    	// getView() is null once the view has been destroyed, so a late page callback does nothing
    	// instead of failing.
    	View v = getView();
    	if (v!=null) {
    		v = v.findViewById(R.id.plca_progress_container);
    		if (v!=null) v.setVisibility(View.VISIBLE);
    	}
    }
    private void hideProgress() {
    	View v = getView();
    	if (v!=null) {
    		v = v.findViewById(R.id.plca_progress_container);
    		if (v!=null) v.setVisibility(View.GONE);
    	}
    }
}
