package jp.solveren.android.sdk.publishing;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.NicoNicoView;
import jp.solveren.android.sdk.base.data.audio.AudioConfig;
import jp.solveren.android.sdk.base.data.media.Player;
import jp.solveren.android.sdk.base.data.media.Recorder;
import jp.solveren.android.sdk.base.live.config.LiveConfiguration;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.statistics.Statistics;
import jp.solveren.android.sdk.domain.user.observer.UserObserver;
import jp.solveren.android.sdk.infrastructure.capture.CaptureSettings;
import jp.solveren.android.sdk.infrastructure.capture.CaptureState;
import jp.solveren.android.sdk.model.api.live.LiveTag;
import jp.solveren.android.sdk.model.api.media.MediaSetting.Quality;
import jp.solveren.android.sdk.model.session.SdkSession;
import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.ui.livemenu.LiveMenuModel;

/**
 * The SDK's one controller as the screens see it. PublishingController is its only implementation;
 * create makes it and getInstance returns it.
 */
public abstract class AccountManager
{
	public enum ConfigurationMode
	{
		DEBUG, RELEASE
	}

	/**
	 * Listens to the controller's options.
	 */
	public interface OptionsListener
	{
	}

	/**
	 * Listens to the controller's state.
	 */
	public interface StateListener
	{
		/**
		 * The live's camera was started or stopped.
		 */
		void onCameraChanged();

		/**
		 * A broadcast has started: the live session exists and the program is the config's.
		 */
		void onReadyForPublishing();
	}

	/**
	 * Receives the controller's events. The first overlay that is shown is the parent view; views
	 * shown over it are child views.
	 */
	public interface EventListener
	{
		void onViewShowing(NicoNicoView view, boolean childView);

		void onViewShown(NicoNicoView view, boolean childView);

		void onViewHiding(boolean childView);

		void onViewHidden(boolean childView);

		/**
		 * The publishing of the live changed its status.
		 */
		void onStatusChanged(LiveMenuModel.Status status);

		/**
		 * Each second while publishing; both times are in milliseconds.
		 */
		void onElapsedTime(long elapsedTime, long remainingTime);

		/**
		 * A comment reached the live; disconnected when it was posted while the live was paused.
		 */
		void onCommentReceived(Comment comment, boolean disconnected);

		void onStatisticsUpdated(Statistics statistics);

		/**
		 * The broadcast service refused or did not answer a call of the live.
		 */
		void onError(SdkError error);
	}

	/**
	 * Outcome of an account validation or load.
	 */
	public interface AccountListener
	{
		void onValidated();

		void onError(String message);

		void onValidationFailed();
	}

	/**
	 * Outcome of a broadcaster comment.
	 */
	public interface CommentListener
	{
		void onSent();

		void onFailure(SdkError error);
	}

	public interface LiveStateCallback
	{
		void onResult(AudioConfig config);

		void onDenied();
	}

	/**
	 * Called on the UI thread once a live has been started or stopped.
	 */
	public interface LiveCallback
	{
		void onComplete();
	}

	/**
	 * Static and set only by create; getInstance returns null before the first create.
	 */
	private static AccountManager sInstance;

	/**
	 * Creates the one controller; a later call replaces it.
	 */
	public static AccountManager create(Activity paramActivity, Handler paramHandler, LiveConfiguration paramConfig, OptionsListener paramOptionsListener, StateListener paramStateListener, EventListener paramEventListener)
	{
		// Replaces any earlier controller without releasing it; holders of the old one keep using
		// it.
		sInstance = new PublishingController(paramActivity, paramHandler, paramConfig, paramOptionsListener, paramStateListener, paramEventListener);
		return sInstance;
	}

	public static AccountManager getInstance()
	{
		return sInstance;
	}

	/**
	 * Package-private, so only this package can subclass; the final methods below cast this to
	 * PublishingController.
	 */
	AccountManager()
	{
	}

	/**
	 * The session that the controller and the screens share.
	 */
	public final SdkSession getSession()
	{
		// Any subclass other than PublishingController fails here with ClassCastException.
		return (SdkSession)((PublishingController)this).mLiveContext;
	}

	/**
	 * Loading the account reports the same outcomes as the validation.
	 */
	public final void loadAccount(Handler paramHandler, AccountListener listener)
	{
		// The handler and listener are passed on unchanged.
		validate(paramHandler, listener);
	}

	/**
	 * Shows the publish screen over the game on the UI thread, with the title, description and
	 * tags filled in when a title is given. Refused (false) when the live service is not available,
	 * while an SDK view is showing or while a program is being published.
	 */
	public final boolean showLiveCreate(String title, String description, List<String> tags)
	{
		PublishingController controller = (PublishingController)this;
		// Checked in this order; the first failing check returns false with the stored input and
		// tags left unchanged.
		if ((!controller.mLiveContext.getConfig().isLiveEnabled()) || (controller.isOverlayShowing()) || (controller.isRecording())) {
			return false;
		}
		// Filled on the calling thread, so the store holds the new input before PublishViewTask
		// runs.
		fillLiveCreate(title, description, tags);
		// A true return means the task was posted, not that the screen is already shown.
		controller.mActivity.runOnUiThread(new PublishViewTask(controller));
		return true;
	}

	/**
	 * Fills the publish screen's title and description when a title is given, and its tags.
	 */
	public final void fillLiveCreate(String title, String description, List<String> tags)
	{
		// A null title leaves the stored input untouched; with a title, a null description is
		// stored as an empty string.
		if (title != null) {
			getSession().getLiveCreateSettingsStore().setInput(title, description == null ? "" : description);
		}
		List<LiveTag> liveTags = getSession().getLiveState().getTags();
		// Tags are always replaced: null clears them, and ["a", "b"] leaves exactly those two
		// tags.
		liveTags.clear();
		for (String tag : (tags == null) ? new ArrayList<String>() : tags) {
			liveTags.add(new LiveTag(tag));
		}
	}

	public final boolean isProductionEnvironment()
	{
		// Same answer as isReleaseMode.
		return isReleaseMode();
	}

	/**
	 * Milliseconds left until the end of the live's program; 0 without a live.
	 */
	public final long getRemainingTime()
	{
		LiveSession localSession = ((PublishingController)this).mSession;
		return localSession == null ? 0L : localSession.getRemainingTime();
	}

	public final boolean isMicEnabled()
	{
		return getSession().getState().getDeviceSettings().isMicrophoneEnabled();
	}

	/**
	 * Lives made in DEBUG mode are private.
	 */
	public final boolean isPrivateMode()
	{
		// Always the inverse of isProductionEnvironment.
		return !isReleaseMode();
	}

	/**
	 * Opens the live menu over the game on the UI thread; refused while the live service is not
	 * available or another SDK view is shown.
	 */
	public final boolean openMenu()
	{
		final PublishingController localController = (PublishingController)this;
		// Unlike showLiveCreate, a running recording does not block the menu.
		if ((!localController.mLiveContext.getConfig().isLiveEnabled()) || (localController.isOverlayShowing())) {
			return false;
		}
		localController.mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs later on the UI thread; a true return only means this task was posted.
				localController.mLiveMenu.show();
			}
		});
		return true;
	}

	public abstract Rect getVisibleRect();

	public abstract float getVolume();

	public abstract float getBitrate();

	public abstract long getElapsedTime();

	public abstract long getRecordedTime();

	public abstract boolean startPublishing();

	public abstract boolean pausePublishing();

	public abstract boolean isReleaseMode();

	public abstract List<Comment> getCommentList();

	public abstract String getLiveTitle();

	public abstract String getLiveId();

	public abstract Statistics getStatistics();

	public abstract int getStatisticsCount();

	public abstract CaptureState getCaptureState();

	public abstract CaptureSettings getCaptureSettings();

	public abstract void setVolume(float paramVolume);

	public abstract void setBitrate(int paramBitrate);

	public abstract void setViewBounds(int paramLeft, int paramTop, int paramWidth, int paramHeight);

	public abstract void validate(Handler paramHandler, AccountListener listener);

	public abstract void sendComment(String paramText, CommentListener listener);

	public abstract void checkLiveState(LiveStateCallback callback);

	public abstract void startLive(LiveCallback callback);

	public abstract void stopLive(LiveCallback callback);

	public abstract void setMode(ConfigurationMode paramMode);

	public abstract void setQuality(Quality paramQuality);

	public abstract Quality getQuality();

	public abstract void addUserObserver(UserObserver paramObserver);

	public abstract void setCaptureState(CaptureState paramState);

	public abstract boolean isViewShowing();

	public abstract boolean openWithList(List<String> paramList);

	public abstract boolean clearData(boolean paramChecked);

	public abstract void setOutputLevel(float paramLevel);

	public abstract boolean isMenuOpen();

	public abstract void showPortal();

	public abstract boolean resumePublishing();

	public abstract Player getPlayer();

	public abstract Recorder getRecorder();

	public abstract AudioConfig getAudioConfig();

	public abstract boolean isRecording();

	public abstract boolean isPaused();

	public abstract boolean canStartPublishing();

	public abstract boolean canPausePublishing();

	public abstract boolean canStopPublishing();

	public abstract boolean canRestartPublishing();

	public abstract void startRecording();

	public abstract void stopRecording();

	public abstract boolean isFrontCameraActive();

	public abstract boolean isMicrophoneMuted();

	public abstract boolean hasFrontCamera();

	public abstract void enableMicrophone();

	public abstract void disableMicrophone();

	public abstract boolean isCameraEnabled();

	public abstract boolean hasMicrophone();

	public abstract void enableCamera();

	public abstract void disableCamera();

	public abstract boolean isLiveReady();
}
