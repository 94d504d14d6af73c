package jp.solveren.android.sdk.ui.login;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the form's scroll area hides the keyboard; the scroll view still gets the touch.
 */
final class LoginScrollTouchListener implements View.OnTouchListener {

    final LoginView loginView;

    LoginScrollTouchListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Only the first touch down hides the keyboard. Moves and lifts pass through unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            loginView.inputMethodManager.hideSoftInputFromWindow(loginView.getWindowToken(), 0);
        }
        return false;
    }
}
