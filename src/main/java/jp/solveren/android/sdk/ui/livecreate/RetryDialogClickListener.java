/*
 * Dialog button handler for CommunityBroadcastCallback that brings the selector screen back,
 * whichever button was pressed.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;
import android.view.View;

final class RetryDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final CommunityBroadcastCallback owner;

    RetryDialogClickListener(CommunityBroadcastCallback callback)
    {
        owner = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // owner.owner is the container that owns the callback.
        owner.owner.showView((View)owner.owner.selectorView.getView());
    }
}
