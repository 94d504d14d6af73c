/*
 * Finishes the login started when validation found that login was required: success marks login
 * completed and loads live info, while failure hides the spinner, marks login required again and
 * shows the error.
 */
package jp.solveren.android.sdk.ui.livecreate;

import jp.solveren.android.sdk.model.session.account.LoginState;
import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.publishing.LoginTask;

final class LiveCreateLoginResultListener
    implements LoginTask.Listener
{

    final LiveCreateStateListener parent;

    LiveCreateLoginResultListener(LiveCreateStateListener parent)
    {
        this.parent = parent;
    }

    @Override
    public final void onSuccess()
    {
        parent.owner.session.getUserState().setLoginState(LoginState.COMPLETED);
        parent.owner.loadLiveInfo();
    }

    @Override
    public final void onFailure(SdkError error)
    {
        parent.owner.hideLoading();
        // Resetting to REQUIRED means the next validation starts login again.
        parent.owner.session.getUserState().setLoginState(LoginState.REQUIRED);
        parent.owner.showErrorDialog(error);
    }
}
