/*
 * Terms screen for the "webid" mode, which is also TermsActivity's fallback. It inflates its
 * layout, relies on the base class for the checkbox and agree button, and opens the Web ID terms
 * URL from PLCAApi. The action bar title is re-applied on every resume.
 */
package jp.co.calrorex.shared.plca.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.calrorex.shared.plca.PLCAApi;
import jp.co.calrorex.shared.plca.R;
import jp.co.calrorex.shared.util.LibLog;

public class TermsWebIdFragment extends TermsBaseFragment {
	static private final String TAG = TermsWebIdFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LibLog.v(TAG,"onCreateView");
		View rootView = inflater.inflate(R.layout.plca_fragment_termswebid, container, false);
        setupViews(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		setActionBarTitle(getResources().getString(R.string.plca_label_confirm_terms_title));
	}
	
	@Override
	protected void actionShowWebTerms() {
        pushWebViewFragment(getString(R.string.plca_webview_title_terms),PLCAApi.getTermsWebIdUrl());
	}
}
