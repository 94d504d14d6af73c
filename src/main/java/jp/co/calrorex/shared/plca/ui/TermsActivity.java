/*
 * Hosts one terms-agreement fragment in the activity's fragment container, chosen from the
 * "terms_mode" intent extra. The remaining lifecycle overrides only log and call through to the
 * superclass.
 */
package jp.co.calrorex.shared.plca.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import jp.co.calrorex.shared.plca.R;
import jp.co.calrorex.shared.util.LibLog;

public class TermsActivity extends PLCABaseActivity {
	static private final String TAG = TermsActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.plca_activity_auth);
		
		// This runs only on first creation. After recreation the fragment manager restores the
		// existing fragment, and adding another would stack a duplicate over it.
		if (savedInstanceState==null) {
			Fragment fragment = null;
			Intent intent = getIntent();
			// "smapho" selects TermsSmaphoFragment. "webid", any other value, or a missing extra
			// all end in TermsWebIdFragment.
			String mode = intent.getStringExtra("terms_mode");
			if (mode!=null) {
				if (mode.equals("webid")) {
					fragment = new TermsWebIdFragment();
				}
				else if (mode.equals("smapho")) {
					fragment = new TermsSmaphoFragment();
				}
			}
			if (fragment==null) {
				fragment = new TermsWebIdFragment();
			}
			getSupportFragmentManager()
				.beginTransaction()
				.add(R.id.plca_fragment_container, fragment)
				.commit();
		}
	}
	
	@Override
	public void onStart() {
		LibLog.v(TAG,"onStart");
		super.onStart();
	}
	@Override
	public void onRestart() {
		LibLog.v(TAG,"onRestart");
		super.onRestart();
	}
	@Override
	public void onResume() {
		LibLog.v(TAG,"onResume");
		super.onResume();
	}
	@Override
	public void onPause() {
		LibLog.v(TAG,"onPause");
		super.onPause();
	}
	@Override
	public void onStop() {
		LibLog.v(TAG,"onStop");
		super.onStop();
	}
	@Override
	public void onDestroy() {
		LibLog.v(TAG,"onDestroy");
		super.onDestroy();
	}
}
