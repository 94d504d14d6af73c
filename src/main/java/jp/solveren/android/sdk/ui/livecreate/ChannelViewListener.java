/*
 * Connects the channel screen's events to the container: cancel and panel-open hide or show the
 * selector screen, close closes the container, and confirming a program starts a channel media
 * check.
 */
package jp.solveren.android.sdk.ui.livecreate;

import android.view.View;

import jp.solveren.android.sdk.model.api.live.ChannelProgram;

final class ChannelViewListener
    implements ChannelSelectView.ChannelSelectViewListener
{

    final LiveCreateViewListener owner;
    final ChannelSelectView view;

    ChannelViewListener(LiveCreateViewListener owner, ChannelSelectView view)
    {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onCancelled()
    {
        owner.view.hideView((View)owner.view.selectorView.getView());
    }

    @Override
    public final void onChannelConfirmed(ChannelProgram program)
    {
        view.showLoading();
        // True marks this media check as the channel path; ChannelSelectCallback carries the
        // program forward.
        owner.view.runMediaCheck(true, new ChannelSelectCallback(this, program));
    }

    @Override
    public final void onClosed()
    {
        owner.view.close();
    }

    @Override
    public final void onPanelOpened()
    {
        owner.view.showView((View)owner.view.selectorView.getView());
    }
}
