/*
 * Terms screen for the "smapho" mode. It inflates its own layout, reuses the base class's checkbox
 * and agree-button wiring, and picks the header message from the TermsInfo held by the shared
 * AuthModel. The web-terms link opens the smapho terms URL from PLCAApi with a fixed terms title.
 */
package jp.co.calrorex.shared.plca.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.calrorex.shared.plca.PLCAApi;
import jp.co.calrorex.shared.plca.R;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.plca.model.TermsInfo;
import jp.co.calrorex.shared.util.LibLog;

public class TermsSmaphoFragment extends TermsBaseFragment {
	static private final String TAG = TermsSmaphoFragment.class.getSimpleName();

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LibLog.v(TAG,"onCreateView");
		View rootView = inflater.inflate(R.layout.plca_fragment_termssmapho, container, false);
        setupViews(rootView);
        setupHeaderText(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set in onResume, so the title is applied again every time this fragment comes back to
		// the foreground.
		setActionBarTitle(getResources().getString(R.string.plca_label_confirm_terms_title));
	}
	
	@Override
	protected void actionShowWebTerms() {
        pushWebViewFragment(getString(R.string.plca_webview_title_terms),PLCAApi.getTermsSmaphoUrl());
	}
	
	private void setupHeaderText(View rootView) {
        TermsInfo termsInfo = AuthModel.sharedInstance().getTermsInfo();
        // With no TermsInfo, the layout's own message text stays.
        if (termsInfo!=null) {
        	if (termsInfo.isNeedSmaphoZeroTerms()) {
        		setTextViewText(rootView, R.id.plca_text_terms_message, 
        				getString(R.string.plca_terms_header_0yenplan));
        	}
        	// This is checked second, so when both flags are true the entry-plan header overwrites
        	// the 0-yen one.
        	if (termsInfo.isNeedSmaphoEntryTerms()) {
        		setTextViewText(rootView, R.id.plca_text_terms_message, 
        				getString(R.string.plca_terms_header_entryplan));
        	}
        }
	}
}
