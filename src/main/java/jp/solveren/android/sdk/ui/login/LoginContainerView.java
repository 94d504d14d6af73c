package jp.solveren.android.sdk.ui.login;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.ui.BaseContainerView;
import jp.solveren.android.sdk.ui.account.create.AccountCreateController;
import jp.solveren.android.sdk.ui.friend.FriendController;
import jp.solveren.android.sdk.ui.live.LiveController;
import jp.solveren.android.sdk.ui.profile.ProfileController;
import jp.solveren.android.sdk.ui.ranking.RankingController;
import jp.solveren.android.sdk.ui.settings.SettingsController;

/**
 * NicoSDKのメインのViewです。他のViewのコンテナとして機能します。
 */
public class LoginContainerView extends BaseContainerView {

    private static final String TAG = LoginContainerView.class.getSimpleName();

    /**
     * The tag is prefixed the same way as the SDK resource names.
     */
    public static String getTagName() {
        return "niconico_sdk_prefix_" + TAG;
    }

    public final LoginController loginForm;
    public final NewsViewController newsView;
    public final ProfileController profileView;
    public final AccountCreateController accountCreateView;
    public final SettingsController settingsView;

    final LiveController liveView;
    final FriendController friendView;
    final RankingController rankingView;

    /**
     * メインのViewをつくります。
     * @param activity アクティビティ
     * @param session セッション
     * @param handler ハンドラ
     */
    public LoginContainerView(Activity activity, SdkSession session, Handler handler) {
        // The base container holds session and handler; the sub-controllers below are built after
        // it.
        super(activity, session, handler);

        loginForm = new LoginController(activity, session, handler);
        accountCreateView = new AccountCreateController(activity, session);
        newsView = new NewsViewController(activity, session);
        profileView = new ProfileController(activity, session);
        settingsView = new SettingsController(activity, session);

        liveView = new LiveController(activity, session);
        friendView = new FriendController(activity, session);
        rankingView = new RankingController(activity, session);

        // Listeners are wired after every controller exists, since they reach sibling controllers
        // through this container.
        loginForm.setListener(new LoginControllerListener(this));

        // The same news listener is shared with the account create listener, so news navigation
        // behaves the same from both paths.
        NewsViewListener newsListener = new NewsViewListener(this);
        newsView.setListener(newsListener);

        settingsView.setListener(new SettingsViewListener(this));

        accountCreateView.setListener(new AccountCreateViewListener(this, newsListener));
    }

    /**
     * Reload always returns to the login form, the first view.
     */
    protected void reload() {
        showFirstView();
    }

    @Override
    protected View getFirstView() {
        return (View) loginForm.getView();
    }
}
