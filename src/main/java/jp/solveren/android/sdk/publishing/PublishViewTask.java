package jp.solveren.android.sdk.publishing;

import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.model.api.live.ChannelProgram;
import jp.solveren.android.sdk.model.api.live.LiveProgramInfo;
import jp.solveren.android.sdk.model.api.live.LiveStreamInfo;
import jp.solveren.android.sdk.ui.SdkDialog;
import jp.solveren.android.sdk.ui.livecreate.LiveCreateContainerView;
import jp.solveren.android.sdk.ui.livemenu.LiveMenuModel;

/**
 * Shows the publish screen on the UI thread. When a broadcast has started from it, the program
 * becomes the current one and the live session is created, with no comments or statistics yet and
 * waiting in the menu, and started; once the screen has closed and left the fragment manager, the
 * controller's state listener hears that publishing is ready.
 */
final class PublishViewTask implements Runnable, LiveCreateContainerView.ProgramInformationListener, SdkDialog.Listener
{
	final PublishingController controller;
	/**
	 * Set only once a broadcast started from this screen; closing without one tells the state
	 * listener nothing.
	 */
	private boolean started;

	PublishViewTask(PublishingController paramController)
	{
		this.controller = paramController;
	}

	@Override
	public final void run()
	{
		LiveCreateContainerView localView = new LiveCreateContainerView(this.controller.mActivity, this.controller.getSession(), this.controller.mHandler);
		localView.setProgramInformationListener(this);
		PublishingController.showDialogWithListener(this.controller, localView, LiveCreateContainerView.getTagName(), this);
	}

	@Override
	public final void onProgramInformationChanged(ChannelProgram program, LiveProgramInfo programInfo, LiveStreamInfo streamInfo)
	{
		LiveProgram localProgram = programInfo.getProgram();
		// Set before the session is made, since every session call sends the config's program id.
		this.controller.mLiveContext.getConfig().setProgram(localProgram);
		this.controller.mSession = new LiveSession(this.controller.mLiveContext, this.controller.mHandler,
				PublishingController.createSessionListener(this.controller), this.controller.getQuality());
		// Cleared so the menu shows nothing from an earlier live.
		this.controller.mCommentList.clear();
		// Watch, comment and timeshift reservation counts start at zero.
		this.controller.mStatistics.update(0L, 0L, 0L);
		PublishingController.updateMenuStatus(this.controller, LiveMenuModel.Status.WAITING);
		// No completion callback is given.
		this.controller.startLive(null);
		// Dispatched after the start, so listeners hear of the program once its session exists.
		PublishingController.dispatchProgram(this.controller, localProgram);
		this.started = true;
	}

	@Override
	public final void onClosed()
	{
		if (this.started) {
			// posted behind the fragment manager's removal of the screen
			this.controller.mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					PublishViewTask.this.controller.mStateListener.onReadyForPublishing();
				}
			});
		}
	}
}
