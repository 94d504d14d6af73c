/*
 * On an item click, shows the channel selector's current channel program in the channel view.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;
import android.widget.AdapterView;

import jp.solveren.android.sdk.model.api.live.ChannelProgram;

/**
 * Shows the clicked channel program in the channel view.
 */
final class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final ChannelSelectView owner;

    ChannelItemClickListener(ChannelSelectView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the selector's current item, not position; the list's parent must be an
        // SdkLiveChannelSelectorView or the cast throws.
        owner.setInformationView((ChannelProgram) ((SdkLiveChannelSelectorView) parent.getParent()).getCurrentItem());
    }
}
