package jp.solveren.android.sdk.publishing;

import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.ui.livemenu.LiveMenuModel;

/**
 * The controller's listener on its live session: keeps the menu, the comment list and the
 * statistics up to date and hands the live's events to the controller's event listener.
 */
final class SessionListener implements LiveSession.Listener
{
	final PublishingController controller;

	SessionListener(PublishingController paramController)
	{
		this.controller = paramController;
	}

	@Override
	public final void onCameraChanged()
	{
		this.controller.mStateListener.onCameraChanged();
	}

	@Override
	public final void onStatusChanged(LiveMenuModel.Status paramStatus)
	{
		// The menu is updated before the event listener hears the new status.
		PublishingController.updateMenuStatus(this.controller, paramStatus);
		this.controller.mEventListener.onStatusChanged(paramStatus);
	}

	@Override
	public final void onElapsedTime(long paramElapsedTime, long paramRemainingTime)
	{
		// Each elapsed-time tick refreshes the menu before the listener gets the times.
		PublishingController.refreshMenu(this.controller);
		this.controller.mEventListener.onElapsedTime(paramElapsedTime, paramRemainingTime);
	}

	@Override
	public final void onComment(Comment paramComment, boolean paramDisconnected)
	{
		// The comment joins the list before the listener hears of it.
		PublishingController.postComment(this.controller, paramComment);
		this.controller.mEventListener.onCommentReceived(paramComment, paramDisconnected);
	}

	/**
	 * Only counts that changed are an update.
	 */
	@Override
	public final void onStatistics(long paramWatchCount, long paramCommentCount, long paramTimeshiftReservationCount)
	{
		// update reports whether any count changed; the listener is handed the controller's own
		// statistics object.
		if (this.controller.mStatistics.update(paramWatchCount, paramCommentCount, paramTimeshiftReservationCount)) {
			this.controller.mEventListener.onStatisticsUpdated(this.controller.mStatistics);
		}
	}

	@Override
	public final void onError(SdkError paramError)
	{
		// Errors go only to the event listener; the menu is left as it is.
		this.controller.mEventListener.onError(paramError);
	}
}
