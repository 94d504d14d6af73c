/*
 * Hosts the authentication fragments. onCreate picks the first fragment from the intent's mode
 * extra and records two flags, and dispatchKeyEvent uses those flags to decide whether back may
 * leave the root screen. The result reaches AuthInterface either through
 * sendAuthCompletedAndFinish or, for any other exit, as USER_CANCELLED from onDestroy. The flags
 * survive recreation through the saved state.
 */
package jp.co.calrorex.shared.plca.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import jp.co.calrorex.shared.plca.AuthInterface;
import jp.co.calrorex.shared.plca.R;
import jp.co.calrorex.shared.plca.model.AuthModel;
import jp.co.calrorex.shared.util.LibLog;

public class AuthActivity extends PLCABaseActivity {
	private static final String TAG = AuthActivity.class.getSimpleName();
	/**
	 * isAuthorizing is true for the auth, loginid and auto_login modes, and together with
	 * isAutoLogin it drives the back-key rule; isSendCompleted keeps onDestroy from reporting a
	 * second result.
	 */
	private boolean isAuthorizing;
	private boolean isAutoLogin;
	private boolean isSendCompleted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plca_activity_auth);

		// Runs only on first creation; after recreation the fragment manager restores the existing
		// fragments, so adding one here would stack a duplicate.
		if (savedInstanceState == null) {
			// 最初のフラグメントの画面を作る。
			Fragment fragment = null;

			String mode = getIntent().getStringExtra("mode");
			if (mode != null) {
				if (mode.equals("auth")) {
					// 認証モード(AuthDeviceIdFragmentをmodeを与えて作る)
					fragment = new AuthDeviceIdFragment();
					Bundle args = new Bundle();
					args.putString("mode", "normal");
					fragment.setArguments(args);
					isAuthorizing = true;
					isAutoLogin = false;
				} else if (mode.equals("loginid")) {
					// ログインID設定モード(AuthDeviceIdFragmentをmodeを与えて作る)
					fragment = new AuthDeviceIdFragment();
					Bundle args = new Bundle();
					args.putString("mode", "loginid");
					fragment.setArguments(args);
					isAuthorizing = true;
					isAutoLogin = false;
				} else if (mode.equals("auto_login")) {
					// 自動ログインモード(AuthAutoLoginFragmentを作る)
					fragment = new AuthAutoLoginFragment();
					isAuthorizing = true;
					isAutoLogin = true;
				} else if (mode.equals("connect_remote")) {
					// リモートコネクトモード(AuthConnectPasscodeFragmentを作る)
					fragment = new AuthConnectPasscodeFragment();
					isAuthorizing = false;
					isAutoLogin = false;
				}
			}

			// A missing or unknown mode gets AuthDeviceIdFragment without arguments and leaves
			// both flags false, so back from the root is allowed.
			if (fragment == null) { // 上のmodeのチェックで選ばれない場合は普通にAuthDeviceIdFragmentを作る。
				fragment = new AuthDeviceIdFragment();
			}

			getSupportFragmentManager().beginTransaction().add(R.id.plca_fragment_container, fragment).commit();
		} else {
			// The mode flags come back with the fragments, so the back key keeps its rule.
			isAuthorizing = savedInstanceState.getBoolean("isAuthorizing");
			isAutoLogin = savedInstanceState.getBoolean("isAutoLogin");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("isAuthorizing", isAuthorizing);
		outState.putBoolean("isAutoLogin", isAutoLogin);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consume = false;

		// Only the key-down event can be consumed; every other event, and any back press not
		// consumed here, goes to the normal handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				// With fragments on the back stack the press goes to super to pop one. At the
				// root, auto-login never allows back, and the other modes allow it unless
				// canBackFromRootFragment refuses.
				if (!isRootFragment()) {
					// 通常処理を行う(super)
				} else if (isAutoLogin) {
					// 戻る操作を許可しない
					consume = true;
				} else if (!canBackFromRootFragment()) {
					// オプション設定で戻る操作を許可しない
					consume = true;
				} else {
					// この画面を終了する。
					// キャンセルの送信はonDestroy()で行う
					LibLog.d(TAG, "sendAuthCompleted(USER_CANCELLED) at finish()");
				}
				break;
			default:
				break;
			}
		}
		if (!consume) {
			consume = super.dispatchKeyEvent(event);
		}
		return consume;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exit without sendAuthCompletedAndFinish(), including back key or system finish,
		// reports USER_CANCELLED exactly once from here; a recreation for a configuration change
		// is no exit.
		if (!isSendCompleted && !isChangingConfigurations()) {
			// 認証結果が送信されていない場合は、認証キャンセルとみなす。
			AuthInterface.sharedInstance().sendAuthCompleted(AuthInterface.AuthResult.USER_CANCELLED);
		}
	}

	/*** フラグメントで使う ***/

	public void sendAuthCompletedAndFinish(AuthInterface.AuthResult authResult) {
		AuthInterface.sharedInstance().sendAuthCompleted(authResult);
		// Set after sending so that onDestroy, which follows finish(), does not also report
		// USER_CANCELLED.
		isSendCompleted = true;
		finish();
	}

	/**
	 * Back is refused only while authorizing and while AuthModel reports the auth option as
	 * required; connect_remote mode is never blocked here.
	 */
	private boolean canBackFromRootFragment() {
		// 一番上位の画面で戻る操作（バックキーまたはバックボタン）を許可するかどうかを判断する。
		return (!isAuthorizing || !AuthModel.sharedInstance().isOptionAuthRequired());
	}

	private boolean isRootFragment() {
		// 一番上位の画面かを判断する
		FragmentManager fm = getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		return (count < 1);
	}
}
