/*
 * Shared behaviour for the terms screens: an agree button that stays disabled until the agree
 * checkbox is ticked, and a link whose target each subclass supplies. Subclasses call setupViews
 * from onCreateView and implement actionShowWebTerms.
 */
package jp.co.calrorex.shared.plca.ui;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import jp.co.calrorex.shared.plca.R;
import jp.co.calrorex.shared.util.LibLog;

public abstract class TermsBaseFragment extends PLCABaseFragment
	implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	static private final String TAG = TermsBaseFragment.class.getSimpleName();
	
	@Override
	public void onClick(View v) {
		LibLog.v(TAG,"onClick");
		int viewId = v.getId();
		if (viewId==R.id.plca_action_agree) {
			actionAgree();
		}
		else if (viewId==R.id.plca_action_show_web_terms) {
			actionShowWebTerms();
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unticking disables the button again, so agreeing needs the box checked at the moment of
		// the tap.
		setViewEnabled(getView(),R.id.plca_action_agree,isChecked);
	}

	protected void setupViews(View rootView) {
		setOnClickListener(rootView,R.id.plca_action_show_web_terms,this);
		setOnCheckedChangeListener(rootView,R.id.plca_checkbox_agree, this);
		setCheckBoxChecked(rootView,R.id.plca_checkbox_agree, false);
		setOnClickListener(rootView,R.id.plca_action_agree,this);
		// The button starts disabled, matching the checkbox that was just unchecked.
		setViewEnabled(rootView,R.id.plca_action_agree,false);
	}
	
	protected void actionAgree() {
		Activity activity = getActivity();
		// RESULT_OK tells the launching activity that the user agreed. getActivity() must be
		// non-null here, meaning the fragment is still attached.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	protected abstract void actionShowWebTerms();
}
