/*
 * Drives live publishing for one Activity: the constructor wires a live context, support
 * validator, statistics, comment list and LiveMenu, and the AccountManager methods then check
 * OperationPrecondition guards before reading state, forwarding to the current LiveSession or
 * posting task objects to the UI thread. Device settings in the live context hold microphone,
 * camera, volume, quality and started flags; setVolume, setQuality and the camera and microphone
 * toggles write them first and then pass the change to mSession when one exists. Static helpers
 * that take the controller as first argument let package classes such as listeners and tasks reach
 * private members. Visible SDK views are detected by fragment tags on the Activity's
 * FragmentManager.
 */
package jp.solveren.android.sdk.publishing;

import android.app.Activity;
import android.app.Application;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.view.View;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.base.data.audio.AudioConfig;
import jp.solveren.android.sdk.base.data.media.Player;
import jp.solveren.android.sdk.base.data.media.Recorder;
import jp.solveren.android.sdk.base.live.LiveContext;
import jp.solveren.android.sdk.base.live.config.DeviceSettings;
import jp.solveren.android.sdk.base.live.config.LiveConfiguration;
import jp.solveren.android.sdk.base.live.util.Strings;
import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.domain.LiveContextImpl;
import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.statistics.Statistics;
import jp.solveren.android.sdk.domain.user.observer.UserObserver;
import jp.solveren.android.sdk.infrastructure.Environment;
import jp.solveren.android.sdk.infrastructure.Logger;
import jp.solveren.android.sdk.infrastructure.NativeUtil;
import jp.solveren.android.sdk.infrastructure.audio.AudioSystem;
import jp.solveren.android.sdk.infrastructure.capture.CaptureSettings;
import jp.solveren.android.sdk.infrastructure.capture.CaptureState;
import jp.solveren.android.sdk.infrastructure.capture.ScreenGrabberService;
import jp.solveren.android.sdk.model.api.media.MediaSetting.Quality;
import jp.solveren.android.sdk.ui.DialogContent;
import jp.solveren.android.sdk.ui.SdkDialog;
import jp.solveren.android.sdk.ui.broadcast.BroadcastView;
import jp.solveren.android.sdk.ui.livecreate.LiveCreateContainerView;
import jp.solveren.android.sdk.ui.livemenu.LiveMenu;
import jp.solveren.android.sdk.ui.livemenu.LiveMenuModel;
import jp.solveren.android.sdk.ui.livemenu.LiveMenuView;
import jp.solveren.android.sdk.ui.login.LoginContainerView;
import jp.solveren.android.sdk.ui.portal.PortalFragment;

public final class PublishingController extends AccountManager
{
	/**
	 * Environment and native utilities are prepared before anything else. mCommentList is already
	 * built by its field initialiser here, so LiveMenu receives the same list instance that
	 * addComment later changes. The screen size is measured once and handed to
	 * ScreenGrabberService, and mMode starts at DEBUG until setMode changes it.
	 */
	protected PublishingController(Activity paramActivity, Handler paramHandler, LiveConfiguration paramConfig, OptionsListener paramOptionsListener, StateListener paramStateListener, AccountManager.EventListener paramEventListener)
	{
		Environment.prepare();
		NativeUtil.initialize();
		this.mOptionsListener = paramOptionsListener;
		this.mStateListener = paramStateListener;
		this.mEventListener = paramEventListener;
		this.mActivity = paramActivity;
		this.mHandler = paramHandler;
		this.mLiveContext = new LiveContextImpl(paramActivity, paramConfig);
		this.mMode = ConfigurationMode.DEBUG;
		this.mValidator = SupportValidator.create(paramActivity, this.mLiveContext);
		this.mStatistics = new Statistics();
		Point localPoint = getScreenSize();
		ScreenGrabberService.setScreenSize(localPoint.x, localPoint.y);
		this.mLiveMenu = new LiveMenu(this.mActivity, this.mLiveContext, this.mHandler, this.mCommentList);
		this.mLiveMenu.setMenuListener(new LiveMenuListener(this));
		this.mLiveMenu.setActionHandler(new LiveMenuActionHandler(this));
		// These application-level callbacks are never unregistered.
		paramActivity.getApplication().registerActivityLifecycleCallbacks(this.mActivityCallbacks);
		// The ComponentCallbacksHandler is created inline and kept in no field;
		// mComponentCallbacks is a different object and is not the one registered here.
		paramActivity.getApplication().registerComponentCallbacks(new ComponentCallbacksHandler(this));
	}
	
	public static void reset()
	{
	}
	
	public static void releaseService()
	{
		ScreenGrabberService.release();
	}
	
	// Full display size via the hidden Display methods where available
	private Point getScreenSize()
	{
		Display localDisplay = this.mActivity.getWindowManager().getDefaultDisplay();
		Point localPoint = new Point(0, 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			try
			{
				// getRealSize is reached through reflection; if it fails, control falls through to
				// the raw-size branch below, because a release at JELLY_BEAN_MR1 or later also
				// passes the HONEYCOMB_MR2 check.
				Display.class.getMethod("getRealSize", Point.class).invoke(localDisplay, localPoint);
				return localPoint;
			}
			catch (Exception localException) {}
		}
		// When the reflective calls fail the point stays at 0,0 and that is the size
		// ScreenGrabberService receives; below HONEYCOMB_MR2 the plain getWidth and getHeight are
		// used instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2)
		{
			try
			{
				Method localRawWidth = Display.class.getMethod("getRawWidth");
				Method localRawHeight = Display.class.getMethod("getRawHeight");
				localPoint.set(((Integer)localRawWidth.invoke(localDisplay)).intValue(), ((Integer)localRawHeight.invoke(localDisplay)).intValue());
			}
			catch (Exception localException) {}
		}
		else
		{
			localPoint.set(localDisplay.getWidth(), localDisplay.getHeight());
		}
		return localPoint;
	}
	

	private boolean isMenuShowing()
	{
		// The checks short-circuit in order, so the view of a missing or released menu is never
		// queried.
		return (this.mLiveMenu != null) && (!this.mLiveMenu.isReleased()) && (((LiveMenuView)this.mLiveMenu.getView()).isShowing());
	}
	
	final boolean isOverlayShowing()
	{
		// The portal counts as an overlay but not as a dialog, so isViewShowing and showDialog see
		// it while isAnyDialogShowing does not.
		return (isAnyDialogShowing()) || (SdkDialog.isTagShowing(this.mActivity.getFragmentManager(), PortalFragment.getTagName()));
	}
	
	final boolean isAnyDialogShowing()
	{
		FragmentManager localFragmentManager = this.mActivity.getFragmentManager();
		// The menu counts as a dialog here, which is why isViewShowing excludes it again with
		// isMenuShowing.
		return (SdkDialog.isTagShowing(localFragmentManager, LiveCreateContainerView.getTagName())) || (SdkDialog.isTagShowing(localFragmentManager, LoginContainerView.getTagName())) || (SdkDialog.isTagShowing(localFragmentManager, BroadcastView.getTagName())) || (isMenuShowing());
	}
	
	private boolean checkCameraAndMicrophone()
	{
		boolean result = true;
		// Fails only when the device lacks both a front camera and a microphone; having either
		// passes. The notice is posted only when a setting still asks for camera or microphone,
		// but false is returned either way, so startLive, stopLive and the microphone toggles skip
		// the session.
		if ((!hasSystemFeature("android.hardware.camera.front")) && (!hasSystemFeature("android.hardware.microphone")))
		{
			DeviceSettings state = this.mLiveContext.getState().getDeviceSettings();
			if ((state.isMicrophoneEnabled()) || (state.isCameraEnabled())) {
				this.mHandler.post(new NoDeviceNotice(this));
			}
			result = false;
		}
		return result;
	}
	
	// Rect of the view's size anchored at the bottom right corner of the display
	static Rect getBottomRightRect(PublishingController paramController, View paramView)
	{
		Display localDisplay = paramController.mActivity.getWindowManager().getDefaultDisplay();
		Point localPoint = new Point();
		localDisplay.getSize(localPoint);
		// Uses getSize rather than getScreenSize, so the display size may differ from the one
		// given to ScreenGrabberService. Example: a 1080x1920 display and a 200x100 view give
		// Rect(880, 1820, 1080, 1920).
		return new Rect(localPoint.x - paramView.getWidth(), localPoint.y - paramView.getHeight(), localPoint.x, localPoint.y);
	}
	
	static void dispatchProgram(PublishingController paramController, LiveProgram paramProgram)
	{
		LiveCreateContainerView localLiveCreate = (LiveCreateContainerView)SdkDialog.findByTag(paramController.mActivity.getFragmentManager(), LiveCreateContainerView.getTagName());
		// The create dialog is updated only while it is in the fragment manager; the menu view is
		// updated whenever a menu exists, whether or not it is showing.
		if (localLiveCreate != null) {
			localLiveCreate.updateProgram(paramProgram);
		}
		if (paramController.mLiveMenu != null) {
			((LiveMenuView)paramController.mLiveMenu.getView()).updateProgram(paramProgram);
		}
	}
	
	static void postComment(PublishingController paramController, Comment paramComment)
	{
		paramController.addComment(paramComment);
	}
	
	static void showSimpleDialog(PublishingController paramController, DialogContent paramDialog, String paramTag)
	{
		paramController.showDialog(paramDialog, paramTag, null);
	}
	
	static void showDialogWithListener(PublishingController paramController, DialogContent paramDialog, String paramTag, SdkDialog.Listener paramListener)
	{
		paramController.showDialog(paramDialog, paramTag, paramListener);
	}
	
	/**
	 * Requires mLiveMenu to be set.
	 */
	static void updateMenuStatus(PublishingController paramController, LiveMenuModel.Status paramStatus)
	{
		((LiveMenuView)paramController.mLiveMenu.getView()).updateStatus(paramStatus);
	}
	
	static void applyStarted(PublishingController paramController, boolean paramStarted, LiveCallback paramCallback)
	{
		paramController.setStarted(paramStarted, paramCallback);
	}
	
	/**
	 * Newest comments go to index 0 and the oldest are trimmed from the end until the list fits
	 * getMaxCommentCount. Example: with a limit of 3 and [c3, c2, c1], adding c4 gives [c4, c3,
	 * c2]; a limit of 0 leaves the list empty after every add. Requires mLiveMenu to be set.
	 */
	private synchronized void addComment(Comment comment)
	{
		this.mCommentList.add(0, comment);
		while (this.mCommentList.size() > this.mLiveContext.getConfig().getMaxCommentCount()) {
			this.mCommentList.remove(this.mCommentList.size() - 1);
		}
		((LiveMenuView)this.mLiveMenu.getView()).refreshComments();
	}
	
	private void showDialog(DialogContent dialog, String tag, SdkDialog.Listener listener)
	{
		// Captured before the new dialog is shown, so DialogCloseHandler receives whether no
		// overlay was up when this dialog opened.
		boolean firstOverlay = !isOverlayShowing();
		SdkDialog localDialog = new SdkDialog();
		localDialog.setContent(dialog);
		localDialog.setListener(listener);
		localDialog.setCloseHandler(new DialogCloseHandler(this, firstOverlay, localDialog, tag));
		localDialog.show(this.mActivity.getFragmentManager(), tag);
	}
	
	private void setStarted(boolean paramStarted, LiveCallback paramCallback)
	{
		// The started flag is written on the calling thread, while the callback runs later on the
		// UI thread through LiveCallbackTask.
		this.mLiveContext.getState().getDeviceSettings().setStarted(paramStarted);
		if (paramCallback != null) {
			this.mActivity.runOnUiThread(new LiveCallbackTask(this, paramCallback));
		}
	}
	
	static boolean checkRequestedPermission(PublishingController paramController, String paramPermission)
	{
		return paramController.hasRequestedPermission(paramPermission);
	}
	
	private boolean hasPreconditions(OperationPrecondition... paramPreconditions)
	{
		// Guards run in argument order and stop at the first failure, whose message alone is
		// logged as a release warning; an empty argument list passes. Example: startPublishing
		// without a live service logs only the LIVE_SERVICE_AVAILABLE message and never evaluates
		// the view checks.
		int i = 0;
		int localCount = paramPreconditions.length;
		while (i < localCount)
		{
			OperationPrecondition localOperationPrecondition = paramPreconditions[i];
			if (!localOperationPrecondition.check(this))
			{
				Logger.postReleaseWarn(Strings.concat("Execution of the operation denied: ", localOperationPrecondition.message), 1);
				return false;
			}
			i += 1;
		}
		return true;
	}
	
	/**
	 * GET_PERMISSIONS requests the manifest's requested permissions; a null name, a missing package or
	 * no match gives false.
	 */
	private boolean hasRequestedPermission(String paramPermission)
	{
		boolean result = false;
		if (paramPermission != null)
		{
			PackageManager localPackageManager = this.mActivity.getPackageManager();
			try
			{
				String[] localPermissions = localPackageManager.getPackageInfo(this.mActivity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
				// requestedPermissions is null when the package requests no permissions.
				int localCount = localPermissions == null ? 0 : localPermissions.length;
				int i = 0;
				while (i < localCount)
				{
					String localPermission = localPermissions[i];
					// equals is called on the non-null argument, so null entries in the array give
					// no match.
					if (paramPermission.equals(localPermission)) {
						return true;
					}
					i += 1;
				}
				return result;
			}
			catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
		}
		return result;
	}
	
	// True when the given tag is showing and none of the other SDK views is
	static boolean isOnlyShowing(PublishingController paramController, String paramTag)
	{
		boolean result = false;
		FragmentManager localFragmentManager = paramController.mActivity.getFragmentManager();
		if (SdkDialog.isTagShowing(localFragmentManager, paramTag))
		{
			// tagNames includes the portal, unlike isAnyDialogShowing, but not the menu, so an
			// open menu does not stop this returning true.
			for (String localTag : tagNames)
			{
				if ((!localTag.equals(paramTag)) && (SdkDialog.isTagShowing(localFragmentManager, localTag))) {
					return result;
				}
			}
			return true;
		}
		return result;
	}
	
	private boolean hasSystemFeature(String paramFeature)
	{
		return this.mActivity.getPackageManager().hasSystemFeature(paramFeature);
	}
	
	static LiveSession.Listener createSessionListener(PublishingController paramController)
	{
		return new SessionListener(paramController);
	}
	
	/**
	 * Requires both mLiveMenu and mSession to be set; one call pushes the session's recorder,
	 * elapsed time, overlay flag and quality together with the stored microphone, camera, volume
	 * and readiness into the menu view.
	 */
	static void refreshMenu(PublishingController paramController)
	{
		((LiveMenuView)paramController.mLiveMenu.getView()).updateState(paramController.mSession.getRecorder(), paramController.mSession.getElapsedTime(), paramController.mSession.isOverlayEnabled(), paramController.mLiveContext.getState().getDeviceSettings().isMicrophoneEnabled(), paramController.mLiveContext.getState().getDeviceSettings().isCameraEnabled(), paramController.isLiveReady(), paramController.mLiveContext.getState().getDeviceSettings().getVolume(), paramController.mSession.getQuality());
	}
	
	static boolean isSessionConnected(PublishingController paramController)
	{
		return (paramController.mSession != null) && (paramController.mSession.isConnected());
	}
	
	@Override
	public final Rect getVisibleRect()
	{
		// Falls back to an empty Rect both when the SDK is not ready and when the session returns
		// null, so callers never receive null.
		Rect localRect = null;
		if (hasPreconditions(new OperationPrecondition[] { OperationPrecondition.SDK_READY })) {
			localRect = this.mSession.getVisibleRect();
		}
		if (localRect == null) {
			localRect = new Rect();
		}
		return localRect;
	}
	
	@Override
	public final float getVolume()
	{
		return this.mLiveContext.getState().getDeviceSettings().getVolume();
	}
	
	@Override
	public final float getBitrate()
	{
		// Reads from the session and gives 0 without one; setBitrate does not touch the session
		// but stores into mStatistics.
		if (this.mSession != null) {
			return this.mSession.getBitrate();
		}
		return 0.0F;
	}
	
	@Override
	public final long getElapsedTime()
	{
		if (!hasPreconditions(new OperationPrecondition[] { OperationPrecondition.SDK_READY })) {
			return 0L;
		}
		return this.mSession.getElapsedTime();
	}
	
	@Override
	public final long getRecordedTime()
	{
		if (!hasPreconditions(new OperationPrecondition[] { OperationPrecondition.SDK_READY })) {
			return 0L;
		}
		return this.mSession.getRecordedTime();
	}
	
	@Override
	public final boolean startPublishing()
	{
		boolean result = false;
		// A true result means the task was queued, not that publishing has started; the work runs
		// later in StartPublishingTask on the UI thread.
		if (hasPreconditions(new OperationPrecondition[] { OperationPrecondition.LIVE_SERVICE_AVAILABLE, OperationPrecondition.HIDDEN_VIEW_REQUIRED, OperationPrecondition.PUBLISHING_REQUIRED }))
		{
			this.mActivity.runOnUiThread(new StartPublishingTask(this));
			result = true;
		}
		return result;
	}
	
	@Override
	public final boolean pausePublishing()
	{
		boolean result = false;
		// Unlike start, pausing accepts a visible menu, needs only some service rather than the
		// live service, and also requires the validator.
		if (hasPreconditions(new OperationPrecondition[] { OperationPrecondition.SERVICE_AVAILABLE, OperationPrecondition.HIDDEN_VIEW_EXCEPT_MENU_REQUIRED, OperationPrecondition.VALIDATOR_AVAILABLE }))
		{
			this.mActivity.runOnUiThread(new PausePublishingTask(this));
			result = true;
		}
		return result;
	}
	
	@Override
	public final boolean isReleaseMode()
	{
		// Calling equals on the constant keeps this false rather than throwing if mMode is null.
		return ConfigurationMode.RELEASE.equals(this.mMode);
	}
	
	@Override
	public final List<Comment> getCommentList()
	{
		// Without a session a new empty list is returned, so comments collected earlier are not
		// shown; with one, the shared list itself is returned and later addComment changes show
		// through it.
		if (this.mSession == null) {
			return new ArrayList<>();
		}
		return this.mCommentList;
	}
	
	@Override
	public final String getLiveTitle()
	{
		return this.mLiveContext.getConfig().getProgram().getTitle();
	}
	
	@Override
	public final String getLiveId()
	{
		return this.mLiveContext.getConfig().getProgram().getId();
	}
	
	@Override
	public final Statistics getStatistics()
	{
		return this.mStatistics;
	}
	
	@Override
	public final int getStatisticsCount()
	{
		return this.mStatistics.getCount();
	}
	
	@Override
	public final CaptureState getCaptureState()
	{
		return ScreenGrabberService.getCaptureState();
	}
	
	@Override
	public final CaptureSettings getCaptureSettings()
	{
		return ScreenGrabberService.getCaptureSettings();
	}
	
	@Override
	public final void setVolume(float paramVolume)
	{
		// A failing range check leaves both the stored and the session volume unchanged.
		if (hasPreconditions(new OperationPrecondition[] { OperationPrecondition.inRange(paramVolume) }))
		{
			this.mLiveContext.getState().getDeviceSettings().setVolume(paramVolume);
			if (this.mSession != null) {
				this.mSession.setVolume(paramVolume);
			}
		}
	}
	
	@Override
	public final void setBitrate(int paramBitrate)
	{
		// Allowed only while not publishing, and only the statistics object is updated.
		if (hasPreconditions(new OperationPrecondition[] { OperationPrecondition.PUBLISHING_FORBIDDEN })) {
			this.mStatistics.setBitrate(paramBitrate);
		}
	}
	
	@Override
	public final void setViewBounds(int paramLeft, int paramTop, int paramWidth, int paramHeight)
	{
		if (hasPreconditions(new OperationPrecondition[] { OperationPrecondition.SDK_READY })) {
			this.mSession.setViewBounds(paramLeft, paramTop, paramWidth, paramHeight);
		}
	}
	
	@Override
	public final void validate(Handler paramHandler, AccountManager.AccountListener listener)
	{
		// The "disable" policy skips the validator only in DEBUG mode, after switching the audio
		// mixer, and calls onValidated synchronously; in any other mode it logs an error and falls
		// through to normal validation.
		if ("disable".equals(this.mLiveContext.getConfig().getValidationPolicy()))
		{
			if (this.mMode.equals(ConfigurationMode.DEBUG))
			{
				AudioSystem.switchMixer(this.mActivity);
				listener.onValidated();
				return;
			}
			Logger.postReleaseError(String.format("LiveSupportValidationPolicy %s must be used with ConfigurationMode.Debug. Ingoring.", new Object[] { "disable" }));
		}
		this.mValidator.validate(paramHandler, new ValidationCallback(this, listener));
	}
	
	@Override
	public final void sendComment(final String paramText, AccountManager.CommentListener listener)
	{
		// When the SDK is not ready nothing is sent and the listener is never called.
		if (hasPreconditions(new OperationPrecondition[] { OperationPrecondition.SDK_READY }))
		{
			new SendCommentTask(this.mLiveContext, new ApiClient<>(this.mLiveContext), this.mLiveContext.getState().getCommentSettings(), paramText, new SendCommentCallback(this, listener)).execute();
		}
	}
	
	@Override
	public final void checkLiveState(AccountManager.LiveStateCallback callback)
	{
		// A logged-in account is answered at once on the calling thread with the stored audio
		// config and no guards; otherwise the check is queued on the UI thread, or onDenied is
		// called immediately when a guard fails.
		if (this.mLiveContext.getState().getAccount().isLoggedIn())
		{
			callback.onResult(this.mLiveContext.getState().getAudioConfig());
		}
		else if (hasPreconditions(new OperationPrecondition[] { OperationPrecondition.SERVICE_AVAILABLE, OperationPrecondition.HIDDEN_VIEW_EXCEPT_MENU_REQUIRED, OperationPrecondition.VALIDATOR_AVAILABLE })) {
			this.mActivity.runOnUiThread(new CheckLiveStateTask(this, callback));
		} else {
			callback.onDenied();
		}
	}
	
	@Override
	public final void startLive(AccountManager.LiveCallback callback)
	{
		// Without a session, or on a device lacking both front camera and microphone, only the
		// started flag is set to true and the callback runs on the UI thread; otherwise the
		// session reports through StartLiveCallback.
		if ((this.mSession != null) && (checkCameraAndMicrophone())) {
			this.mSession.start(new StartLiveCallback(this, callback));
		} else {
			setStarted(true, callback);
		}
	}
	
	@Override
	public final void setMode(ConfigurationMode paramMode)
	{
		if (this.mMode != paramMode) {
			this.mMode = paramMode;
		}
	}
	
	@Override
	public final void setQuality(Quality paramQuality)
	{
		this.mLiveContext.getState().getDeviceSettings().setQuality(paramQuality);
		if (this.mSession != null) {
			this.mSession.setQuality(paramQuality);
		}
	}
	
	@Override
	public final void addUserObserver(UserObserver paramObserver)
	{
		this.mLiveContext.getUserStore().addObserver(paramObserver);
	}
	
	@Override
	public final void setCaptureState(CaptureState paramState)
	{
		ScreenGrabberService.setCaptureState(paramState);
		// With an active session, canRestartPublishing is evaluated, which logs a release warning
		// when restarting is not possible in the current state.
		if ((this.mSession != null) && (this.mSession.isActive())) {
			canRestartPublishing();
		}
	}
	
	@Override
	public final boolean isViewShowing()
	{
		// True when an SDK dialog or the portal is up but the menu is not; for example an open
		// login dialog with the menu showing gives false.
		return (isOverlayShowing()) && (!isMenuShowing());
	}
	
	@Override
	public final boolean openWithList(List<String> paramList)
	{
		boolean result = false;
		// Opening also needs no running program and fully hidden views, unlike resume; true only
		// means OpenWithListTask was queued on the UI thread.
		if (hasPreconditions(new OperationPrecondition[] { OperationPrecondition.LIVE_SERVICE_AVAILABLE, OperationPrecondition.HIDDEN_VIEW_REQUIRED, OperationPrecondition.NO_RUNNING_PROGRAM, OperationPrecondition.VALIDATOR_AVAILABLE }))
		{
			this.mActivity.runOnUiThread(new OpenWithListTask(this, paramList));
			result = true;
		}
		return result;
	}
	
	@Override
	public final boolean clearData(boolean paramChecked)
	{
		boolean result = false;
		// A false paramChecked skips every guard. After the account, credentials and user store
		// are cleared, the started and microphone-enabled settings are both set to true.
		if ((!paramChecked) || (hasPreconditions(new OperationPrecondition[] { OperationPrecondition.SERVICE_AVAILABLE, OperationPrecondition.HIDDEN_VIEW_EXCEPT_MENU_REQUIRED, OperationPrecondition.NO_RUNNING_PROGRAM })))
		{
			this.mLiveContext.getState().getAccount().clear();
			this.mLiveContext.getState().getCredentials().clear();
			this.mLiveContext.getUserStore().clear();
			this.mLiveContext.getState().getDeviceSettings().setStarted(true);
			this.mLiveContext.getState().getDeviceSettings().setMicrophoneEnabled(true);
			result = true;
		}
		return result;
	}
	
	@Override
	public final void setOutputLevel(float paramLevel)
	{
		if (this.mSession != null) {
			this.mSession.setOutputLevel(paramLevel);
		}
	}
	
	@Override
	public final void stopLive(AccountManager.LiveCallback callback)
	{
		// Mirrors startLive: without a session or capture devices only the started flag is set to
		// false and the callback runs on the UI thread.
		if ((this.mSession != null) && (checkCameraAndMicrophone())) {
			this.mSession.stop(new StopLiveCallback(this, callback));
		} else {
			setStarted(false, callback);
		}
	}
	
	@Override
	public final boolean isMenuOpen()
	{
		return isMenuShowing();
	}
	
	@Override
	public final void showPortal()
	{
		PortalFragment localPortal = (PortalFragment)SdkDialog.findByTag(this.mActivity.getFragmentManager(), PortalFragment.getTagName());
		// Only reloads a portal that is already present; none is created here.
		if (localPortal != null) {
			localPortal.reload();
		}
	}
	
	@Override
	public final boolean resumePublishing()
	{
		boolean result = false;
		if (hasPreconditions(new OperationPrecondition[] { OperationPrecondition.LIVE_SERVICE_AVAILABLE, OperationPrecondition.HIDDEN_VIEW_EXCEPT_MENU_REQUIRED, OperationPrecondition.VALIDATOR_AVAILABLE }))
		{
			this.mActivity.runOnUiThread(new ResumePublishingTask(this));
			result = true;
		}
		return result;
	}
	
	@Override
	public final Player getPlayer()
	{
		// A new EmptyPlayer is returned when the SDK is not ready, so callers get an object
		// instead of null; getRecorder does the same with EmptyRecorder.
		if (!hasPreconditions(new OperationPrecondition[] { OperationPrecondition.SDK_READY })) {
			return new EmptyPlayer();
		}
		return this.mSession.getPlayer();
	}
	
	@Override
	public final Recorder getRecorder()
	{
		if (!hasPreconditions(new OperationPrecondition[] { OperationPrecondition.SDK_READY })) {
			return new EmptyRecorder();
		}
		return this.mSession.getRecorder();
	}
	
	@Override
	public final AudioConfig getAudioConfig()
	{
		return this.mLiveContext.getState().getAudioConfig();
	}
	
	@Override
	public final boolean isRecording()
	{
		return (this.mSession != null) && (this.mSession.isRecording());
	}
	
	@Override
	public final boolean isPaused()
	{
		return (this.mSession != null) && (this.mSession.isPaused());
	}
	
	@Override
	public final boolean canStartPublishing()
	{
		// Each can method is a pure check over the same first two guards plus one state guard, and
		// a false result is also logged as a release warning.
		return hasPreconditions(new OperationPrecondition[] { OperationPrecondition.LIVE_SERVICE_AVAILABLE, OperationPrecondition.SDK_READY, OperationPrecondition.CAN_START });
	}
	
	@Override
	public final boolean canPausePublishing()
	{
		return hasPreconditions(new OperationPrecondition[] { OperationPrecondition.LIVE_SERVICE_AVAILABLE, OperationPrecondition.SDK_READY, OperationPrecondition.CAN_PAUSE });
	}
	
	@Override
	public final boolean canStopPublishing()
	{
		return hasPreconditions(new OperationPrecondition[] { OperationPrecondition.LIVE_SERVICE_AVAILABLE, OperationPrecondition.SDK_READY, OperationPrecondition.CAN_STOP });
	}
	
	@Override
	public final boolean canRestartPublishing()
	{
		return hasPreconditions(new OperationPrecondition[] { OperationPrecondition.LIVE_SERVICE_AVAILABLE, OperationPrecondition.SDK_READY, OperationPrecondition.CAN_RESTART });
	}
	
	@Override
	public final Quality getQuality()
	{
		// Without a session the stored setting is returned; with one the session's value, which
		// setQuality keeps in step with the stored one.
		if (this.mSession == null) {
			return this.mLiveContext.getState().getDeviceSettings().getQuality();
		}
		return this.mSession.getQuality();
	}
	
	@Override
	public final void startRecording()
	{
		if (hasPreconditions(new OperationPrecondition[] { OperationPrecondition.SDK_READY })) {
			this.mSession.startRecording();
		}
	}
	
	@Override
	public final void stopRecording()
	{
		if (hasPreconditions(new OperationPrecondition[] { OperationPrecondition.SDK_READY })) {
			this.mSession.stopRecording();
		}
	}
	
	@Override
	public final boolean isFrontCameraActive()
	{
		if (this.mSession != null) {
			return this.mSession.isFrontCameraActive();
		}
		return false;
	}
	
	@Override
	public final boolean isMicrophoneMuted()
	{
		// Muted is the opposite of the microphone-enabled setting.
		return !this.mLiveContext.getState().getDeviceSettings().isMicrophoneEnabled();
	}
	
	@Override
	public final boolean hasFrontCamera()
	{
		return hasSystemFeature("android.hardware.camera.front");
	}
	
	@Override
	public final void enableMicrophone()
	{
		this.mLiveContext.getState().getDeviceSettings().setMicrophoneEnabled(true);
		// The setting is stored before the check, so when a session exists on a device without
		// camera and microphone, checkCameraAndMicrophone now sees the microphone enabled and
		// posts NoDeviceNotice, and the session is left unchanged.
		if ((this.mSession != null) && (checkCameraAndMicrophone())) {
			this.mSession.enableMicrophone();
		}
	}
	
	@Override
	public final void disableMicrophone()
	{
		this.mLiveContext.getState().getDeviceSettings().setMicrophoneEnabled(false);
		if ((this.mSession != null) && (checkCameraAndMicrophone())) {
			this.mSession.disableMicrophone();
		}
	}
	
	@Override
	public final boolean isCameraEnabled()
	{
		return this.mLiveContext.getState().getDeviceSettings().isCameraEnabled();
	}
	
	@Override
	public final boolean hasMicrophone()
	{
		return hasSystemFeature("android.hardware.microphone");
	}
	
	@Override
	public final void enableCamera()
	{
		// The camera toggles forward to any existing session without the device check that the
		// microphone toggles use.
		this.mLiveContext.getState().getDeviceSettings().setCameraEnabled(true);
		if (this.mSession != null) {
			this.mSession.enableCamera();
		}
	}
	
	@Override
	public final void disableCamera()
	{
		this.mLiveContext.getState().getDeviceSettings().setCameraEnabled(false);
		if (this.mSession != null) {
			this.mSession.disableCamera();
		}
	}
	
	@Override
	public final boolean isLiveReady()
	{
		// Needs both the configuration to allow live and the device settings to report ready.
		return (this.mLiveContext.getConfig().isLiveEnabled()) && (this.mLiveContext.getState().getDeviceSettings().isReady());
	}
	
	/**
	 * Tags that isOnlyShowing treats as competing views; the menu has no entry here.
	 */
	static final String[] tagNames = { PortalFragment.getTagName(), LiveCreateContainerView.getTagName(), LoginContainerView.getTagName(), BroadcastView.getTagName() };
	/**
	 * Assigned outside this class's shown methods; many methods check it for null, while the
	 * SDK_READY-guarded ones use it directly once the guard passes.
	 */
	LiveSession mSession;
	/**
	 * Newest first and bounded by getMaxCommentCount; the same instance is shared with LiveMenu
	 * and returned by getCommentList while a session exists.
	 */
	final List<Comment> mCommentList = new ArrayList<>();
	private final Application.ActivityLifecycleCallbacks mActivityCallbacks = new ActivityCallbacks(this);
	final Application.ActivityLifecycleCallbacks mComponentCallbacks = new PublishingActivityCallbacks(this);
	final OptionsListener mOptionsListener;
	final StateListener mStateListener;
	final EventListener mEventListener;
	final Activity mActivity;
	final Handler mHandler;
	final LiveContext mLiveContext;
	private ConfigurationMode mMode;
	final SupportValidator mValidator;
	final Statistics mStatistics;
	LiveMenu mLiveMenu;
	/**
	 * mPendingStart is not read or written.
	 */
	boolean mPendingStart;
	/**
	 * Guards evaluated against a controller by hasPreconditions, which logs message when check
	 * fails. The constants are shared across all calls, while inRange builds a new guard per call
	 * because each carries its own value.
	 */
	abstract static class OperationPrecondition
	{
		private static final OperationPrecondition SERVICE_AVAILABLE = new ServiceAvailablePrecondition("no service is set to be available.");
		private static final OperationPrecondition LIVE_SERVICE_AVAILABLE = new LiveServicePrecondition("live service is not set to be available.");
		private static final OperationPrecondition HIDDEN_VIEW_REQUIRED = new HiddenViewPrecondition("any visible view must be hidden prior to execute this operation.");
		/**
		 * Logs the same text as HIDDEN_VIEW_REQUIRED, so the warning alone does not show which of
		 * the two failed.
		 */
		private static final OperationPrecondition HIDDEN_VIEW_EXCEPT_MENU_REQUIRED = new HiddenViewExceptMenuPrecondition("any visible view must be hidden prior to execute this operation.");
		private static final OperationPrecondition NO_RUNNING_PROGRAM = new NoRunningProgramPrecondition("existing program must be terminated prior to execute this operation.");
		private static final OperationPrecondition PUBLISHING_REQUIRED = new PublishingRequiredPrecondition("this operation must be executed during publishing program");
		private static final OperationPrecondition PUBLISHING_FORBIDDEN = new PublishingForbiddenPrecondition("this operation cannot be executed during publishing program");
		private static final OperationPrecondition SDK_READY = new SdkReadyPrecondition("SDK is NOT ready for any publishing operation");
		private static final OperationPrecondition CAN_START = new CanStartPrecondition("cannot start publishing in the current publishing state.");
		private static final OperationPrecondition CAN_PAUSE = new CanPausePrecondition("cannot pause publishing in the current publishing state.");
		private static final OperationPrecondition CAN_STOP = new CanStopPrecondition("cannot stop publishing in the current publishing state.");
		private static final OperationPrecondition CAN_RESTART = new CanRestartPrecondition("cannot restart publishing in the current publishing state.");
		private static final OperationPrecondition VALIDATOR_AVAILABLE = new ValidatorAvailablePrecondition("live support validator is not set to be available.");
		private final String message;
		
		private OperationPrecondition(String paramMessage)
		{
			this.message = paramMessage;
		}
		
		// Constructor used by the precondition subclasses of this package
		OperationPrecondition(String paramMessage, byte paramMarker)
		{
			this(paramMessage);
		}
		
		static OperationPrecondition inRange(float paramValue)
		{
			return new RangePrecondition("argument must be between 0 and 1.", paramValue);
		}
		
		abstract boolean check(PublishingController paramController);
	}
}
