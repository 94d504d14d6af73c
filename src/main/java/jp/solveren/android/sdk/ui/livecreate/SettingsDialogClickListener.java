/*
 * Dialog button handler owned by ChannelBroadcastCallback: any press shows the selector screen
 * again.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.content.DialogInterface;
import android.view.View;

final class SettingsDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final ChannelBroadcastCallback owner;

    SettingsDialogClickListener(ChannelBroadcastCallback callback)
    {
        owner = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // owner.owner is the callback's container.
        owner.owner.showView((View)owner.owner.selectorView.getView());
    }
}
