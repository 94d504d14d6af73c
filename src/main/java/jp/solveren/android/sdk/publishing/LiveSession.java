package jp.solveren.android.sdk.publishing;

import android.graphics.Rect;
import android.os.SystemClock;

import jp.solveren.android.sdk.base.data.media.Player;
import jp.solveren.android.sdk.base.data.media.Recorder;
import jp.solveren.android.sdk.model.api.media.MediaSetting.Quality;

/**
 * One live of the controller: its connection, recording state, view bounds and output settings.
 */
final class LiveSession
{
	/**
	 * Listens to the session.
	 */
	interface Listener
	{
		/**
		 * The camera started or stopped running for the live.
		 */
		void onCameraChanged();
	}

	final Listener listener;
	private final Rect visibleRect = new Rect();
	private final Player player = new EmptyPlayer();
	private final Recorder recorder = new EmptyRecorder();
	private Quality quality;
	private float volume = 1.0F;
	private float outputLevel = 1.0F;
	private float bitrate;
	private boolean connected;
	private boolean recording;
	private boolean paused;
	private boolean microphoneEnabled = true;
	private boolean cameraEnabled;
	private long startTime;
	private long recordStartTime;

	LiveSession(Listener paramListener, Quality paramQuality)
	{
		this.listener = paramListener;
		this.quality = paramQuality;
	}

	final void start(StartLiveCallback paramCallback)
	{
		this.connected = true;
		this.startTime = SystemClock.elapsedRealtime();
		this.listener.onCameraChanged();
		paramCallback.onStarted();
	}

	final void stop(StopLiveCallback paramCallback)
	{
		this.recording = false;
		this.paused = false;
		this.connected = false;
		this.listener.onCameraChanged();
		paramCallback.onStopped();
	}

	final void startRecording()
	{
		if (!this.recording) {
			this.recordStartTime = SystemClock.elapsedRealtime();
		}
		this.recording = true;
		this.paused = false;
	}

	final void stopRecording()
	{
		this.recording = false;
	}

	final boolean isActive()
	{
		return this.connected && (this.recording || this.paused);
	}

	final boolean isConnected()
	{
		return this.connected;
	}

	final boolean isRecording()
	{
		return this.recording;
	}

	final boolean isPaused()
	{
		return this.paused;
	}

	final boolean isFrontCameraActive()
	{
		return this.connected && this.cameraEnabled;
	}

	final boolean isOverlayEnabled()
	{
		return this.cameraEnabled;
	}

	final Rect getVisibleRect()
	{
		return new Rect(this.visibleRect);
	}

	final void setViewBounds(int paramLeft, int paramTop, int paramWidth, int paramHeight)
	{
		this.visibleRect.set(paramLeft, paramTop, paramLeft + paramWidth, paramTop + paramHeight);
	}

	final float getBitrate()
	{
		return this.bitrate;
	}

	final long getElapsedTime()
	{
		return this.connected ? SystemClock.elapsedRealtime() - this.startTime : 0L;
	}

	final long getRecordedTime()
	{
		return this.recording ? SystemClock.elapsedRealtime() - this.recordStartTime : 0L;
	}

	final Player getPlayer()
	{
		return this.player;
	}

	final Recorder getRecorder()
	{
		return this.recorder;
	}

	final Quality getQuality()
	{
		return this.quality;
	}

	final void setQuality(Quality paramQuality)
	{
		this.quality = paramQuality;
	}

	final void setVolume(float paramFloat)
	{
		this.volume = paramFloat;
	}

	final void setOutputLevel(float paramFloat)
	{
		this.outputLevel = paramFloat;
	}

	final void enableMicrophone()
	{
		this.microphoneEnabled = true;
	}

	final void disableMicrophone()
	{
		this.microphoneEnabled = false;
	}

	final void enableCamera()
	{
		this.cameraEnabled = true;
		this.listener.onCameraChanged();
	}

	final void disableCamera()
	{
		this.cameraEnabled = false;
		this.listener.onCameraChanged();
	}
}
