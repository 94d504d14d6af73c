/*
 * Reacts to account validation for the create screen. onValidated first requires a logged-in user,
 * then starts login if the login state is still REQUIRED, and otherwise sets the toggle from the
 * user's setting and loads live info unless a broadcast is already running. The error callbacks
 * hide the spinner and show a message.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.model.session.account.LoginState;
import jp.solveren.android.sdk.publishing.AccountManager;
import jp.solveren.android.sdk.ui.dialog.MessageDialog;

final class LiveCreateStateListener implements AccountManager.AccountListener
{
    final LiveCreateView owner;

    LiveCreateStateListener(LiveCreateView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onValidated()
    {
        if (!owner.session.getUserState().getLoginStatus().isLoggedIn())
        {
            owner.hideLoading();
            // Not logged in: the spinner is hidden and a dialog asks for login, and nothing is
            // loaded.
            MessageDialog.create(owner.getContext(), owner.session, R.string.niconico_sdk_prefix_livecreateview_need_login, new LoginRequiredDialogListener(this)).show();
            return;
        }
        if (owner.session.getUserState().getLoginState() == LoginState.REQUIRED)
        {
            owner.startLogin(new LiveCreateLoginResultListener(this));
            return;
        }
        owner.twitterToggle.setChecked(owner.session.getUserState().getTwitterSetting().isEnabled());
        // Example: when already broadcasting, loadLiveInfo is skipped and only the spinner is
        // hidden.
        if (!owner.session.getBroadcastState().isBroadcasting())
        {
            owner.loadLiveInfo();
            return;
        } else
        {
            owner.hideLoading();
            return;
        }
    }

    @Override
    public final void onError(String message)
    {
        owner.hideLoading();
        owner.showMessageDialog(message);
    }

    @Override
    public final void onValidationFailed()
    {
        owner.hideLoading();
        owner.showMessageDialog(R.string.niconico_sdk_prefix_live_support_validation_error);
    }

}
