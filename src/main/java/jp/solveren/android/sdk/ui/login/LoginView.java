package jp.solveren.android.sdk.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.ui.SdkBaseView;
import jp.solveren.android.sdk.ui.common.Displayable;
import jp.solveren.android.sdk.ui.dialog.NewsDialogManager;
import jp.solveren.android.sdk.ui.navigation.BackPressListener;

/**
 * ログインフォームのViewです。 ログインID/パスワードの入力とログイン・アカウント作成・パスワードの取得を行います。
 */
public final class LoginView extends SdkBaseView implements Displayable, BackPressListener {

    /**
     * ログインフォームのViewのイベントリスナーです。
     */
    public interface Listener {

        public void onLogin(String emailOrPhoneNumber, String password);

        public void onCreateAccount();

        public void onCancel();

        public void onHelp();

        public void onNiconicoInfo();

        public void onForNiconicoInfo();
    }

    final Handler handler;
    final EditText emailField;
    final EditText passwordField;
    final SdkSession session;
    boolean animating;
    Listener listener;
    InputMethodManager inputMethodManager;
    private final View loadingView;
    private final NewsDialogManager newsDialogManager;

    /**
     * ログインフォームのViewをつくります。
     * @param activity アクティビティ
     * @param session セッション
     * @param handler ハンドラ
     */
    public LoginView(Activity activity, SdkSession session, Handler handler) {
        super(activity);

        this.session = session;
        this.handler = handler;

        // Focusable in touch mode, likely so the view can take key events such as back.
        setFocusableInTouchMode(true);
        setHeaderButtonEnabled(SdkBaseView.HeaderButton.HOME_AS_UP);
        ViewGroup layout = (ViewGroup) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.niconico_sdk_prefix_loginview, this);
        loadingView = findViewById(R.id.niconico_sdk_prefix_loadingview);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        ScrollView scrollView = (ScrollView) layout.findViewById(R.id.niconico_sdk_prefix_loginview_all_layout);
        // Touching the scroll area goes through LoginScrollTouchListener.
        scrollView.setOnTouchListener(new LoginScrollTouchListener(this));

        emailField = (EditText) layout.findViewById(R.id.niconico_sdk_prefix_loginview_email_or_phone_number_form);
        passwordField = (EditText) layout.findViewById(R.id.niconico_sdk_prefix_loginview_password_form);

        Button loginButton = (Button) layout.findViewById(R.id.niconico_sdk_prefix_loginview_login_button);
        loginButton.setOnClickListener(new LoginButtonClickListener(this, this));

        Button createAccountButton = (Button) layout.findViewById(R.id.niconico_sdk_prefix_loginview_create_niconico_account_button);
        createAccountButton.setOnClickListener(new CreateAccountButtonClickListener(this, this));

        RelativeLayout categoryPasswordReminderButton = (RelativeLayout) layout.findViewById(R.id.niconico_sdk_prefix_loginview_help_box);
        categoryPasswordReminderButton.setOnClickListener(new HelpBoxClickListener(this, this));

        RelativeLayout categoryNiconicoInfoForNiconicoButton = (RelativeLayout) layout.findViewById(R.id.niconico_sdk_prefix_loginview_for_niconico_box);
        categoryNiconicoInfoForNiconicoButton.setOnClickListener(new ForNiconicoBoxClickListener(this, this));

        // The news listener is the step that continues into account validation after news handling
        // ends.
        newsDialogManager = new NewsDialogManager(activity, session, handler, new LoginNewsListener(this));
    }

    @Override
    public final boolean isReadyForDisplay() {
        // Not ready while the entry animation is running, while a login is in progress, or while
        // the loading overlay is visible; animating is cleared by LoginNewsListener, or at once
        // when the entry starts on a hidden view.
        return !animating && !session.getUserState().isBusy() && loadingView.getVisibility() == View.GONE;
    }

    @Override
    public final boolean onBackPressed() {
        // Closes queued news dialogs; returning false lets the back press continue to other
        // handlers.
        newsDialogManager.dismissAll();
        return false;
    }

    /**
     * ローディング画面を表示します。
     */
    public final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * ローディング画面を非表示にします。
     */
    public final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * 入力ボックスをクリアします。
     */
    public final void clearFields() {
        emailField.setText("");
        passwordField.setText("");
    }

    @Override
    protected final void onAnimationEnd() {
        super.onAnimationEnd();
    }

    @Override
    protected final void onAnimationStart() {
        super.onAnimationStart();
        // Stays true until the news sequence completes or fails (a hidden view clears it below).
        animating = true;

        // Hides the keyboard so it does not stay over the view during the transition.
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Only a visible view starts the news check and login chain; a hidden view just drops its
        // overlay.
        if (getVisibility() == View.VISIBLE) {
            showLoading();

            // ニュースのロード単体を呼び出し
            newsDialogManager.load();

        } else {
            hideLoading();
            animating = false;
        }
    }

    /**
     * ログイン画面のイベントリスナーをセットします。
     * @param listener リスナー
     */
    public final void setSdkLoginViewListener(Listener listener) {
        this.listener = listener;
    }
}
