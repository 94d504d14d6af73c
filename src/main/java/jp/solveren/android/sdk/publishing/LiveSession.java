package jp.solveren.android.sdk.publishing;

import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import jp.solveren.android.sdk.NicoNicoComment;
import jp.solveren.android.sdk.base.data.media.Player;
import jp.solveren.android.sdk.base.data.media.Recorder;
import jp.solveren.android.sdk.base.live.LiveContext;
import jp.solveren.android.sdk.domain.api.ApiClient;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.model.api.media.MediaSetting.Quality;
import jp.solveren.android.sdk.model.session.error.ApiError;
import jp.solveren.android.sdk.model.session.error.SdkError;
import jp.solveren.android.sdk.ui.livemenu.LiveMenuModel;

/**
 * One live of the controller: its connection, recording state, view bounds and output settings.
 * Publishing (recording) is started, paused, resumed and stopped at the broadcast service for the
 * context's program; a pause drops the connection until the live is resumed. While connected and
 * publishing, the session ticks each second: the elapsed time, the comments since the last one
 * and the program's statistics. The camera is on as the context's device settings say. The media
 * encoder is not had here: the player and the recorder are empty.
 */
final class LiveSession
{
	/**
	 * Listens to the session, on the thread of its handler.
	 */
	interface Listener
	{
		/**
		 * The camera started or stopped running for the live.
		 */
		void onCameraChanged();

		void onStatusChanged(LiveMenuModel.Status paramStatus);

		void onElapsedTime(long paramElapsedTime, long paramRemainingTime);

		void onComment(Comment paramComment, boolean paramDisconnected);

		void onStatistics(long paramWatchCount, long paramCommentCount, long paramTimeshiftReservationCount);

		void onError(SdkError paramError);
	}

	/**
	 * An answer of the service for this session; a refusal goes to the listener.
	 */
	private abstract class Answer implements ApiClient.Callback
	{
		@Override
		public void onError(ApiError paramError)
		{
			LiveSession.this.listener.onError(paramError);
		}
	}

	/**
	 * Milliseconds between ticks: elapsed time, comments and statistics refresh once a second.
	 */
	private static final long TICK = 1000L;

	final Listener listener;
	private final LiveContext context;
	private final Handler handler;
	private final ApiClient<?> client;
	private final Runnable ticker = new Runnable()
	{
		@Override
		public void run()
		{
			tick();
		}
	};
	private final Rect visibleRect = new Rect();
	private final Player player = new EmptyPlayer();
	private final Recorder recorder = new EmptyRecorder();
	private Quality quality;
	private float bitrate;
	private boolean connected;
	private boolean recording;
	private boolean paused;
	private long startTime;
	private long endTime;
	private long recordStartTime;
	/**
	 * Highest comment number handed to the listener, 0 before the first; sent as since, so only
	 * newer comments come back.
	 */
	private int lastComment;

	LiveSession(LiveContext paramContext, Handler paramHandler, Listener paramListener, Quality paramQuality)
	{
		this.context = paramContext;
		this.handler = paramHandler;
		this.client = new ApiClient<>(paramContext);
		this.listener = paramListener;
		this.quality = paramQuality;
	}

	private void call(String paramMethod, String paramPath, Answer paramAnswer, String... paramParams)
	{
		// program_id leads every call and the name, value pairs follow: the first tick's comment
		// call sends program_id, the id, since, 0.
		String[] localParams = new String[paramParams.length + 2];
		localParams[0] = "program_id";
		localParams[1] = this.context.getConfig().getProgram().getId();
		System.arraycopy(paramParams, 0, localParams, 2, paramParams.length);
		this.client.call(this.handler, paramMethod, paramPath, paramAnswer, localParams);
	}

	final void start(StartLiveCallback paramCallback)
	{
		// Only connects; the service is not told until startRecording. The camera listener hears
		// it, as the front camera runs only while connected.
		this.connected = true;
		this.listener.onCameraChanged();
		paramCallback.onStarted();
	}

	/**
	 * A live that never published stops at once; otherwise once the service has ended it.
	 */
	final void stop(final StopLiveCallback paramCallback)
	{
		// Nothing was published, so the service is not told and the session resets at once.
		if (!this.recording)
		{
			finish(paramCallback);
			return;
		}
		call("POST", "/publish/stop", new Answer()
		{
			@Override
			public void onAnswer(JSONObject paramAnswer)
			{
				// Only after the service confirms; a refused stop goes to the listener's onError
				// and the callback is never called.
				finish(paramCallback);
				LiveSession.this.listener.onStatusChanged(LiveMenuModel.Status.FINISHED);
			}
		});
	}

	private void finish(StopLiveCallback paramCallback)
	{
		this.handler.removeCallbacks(this.ticker);
		this.recording = false;
		this.paused = false;
		this.connected = false;
		// A zero start time zeroes elapsed and remaining time and keeps tick from rescheduling.
		this.startTime = 0L;
		this.listener.onCameraChanged();
		paramCallback.onStopped();
	}

	/**
	 * Publishing waits for the service to start it; a refusal leaves the live unpublished.
	 */
	final void startRecording()
	{
		// A repeated call while waiting, publishing or paused sends nothing.
		if (this.recording) {
			return;
		}
		this.recordStartTime = SystemClock.elapsedRealtime();
		// Set before the answer, so a repeat is ignored while waiting; startTime stays 0 until
		// then, so no tick runs yet.
		this.recording = true;
		this.paused = false;
		this.listener.onStatusChanged(LiveMenuModel.Status.WAITING);
		call("POST", "/publish/start", new Answer()
		{
			@Override
			public void onAnswer(JSONObject paramAnswer) throws JSONException
			{
				LiveSession.this.startTime = SystemClock.elapsedRealtime();
				// remaining_time is added as milliseconds, like elapsedRealtime: 3600000 at a
				// startTime of 5000 gives an endTime of 3605000.
				LiveSession.this.endTime = LiveSession.this.startTime + paramAnswer.getLong("remaining_time");
				LiveSession.this.listener.onStatusChanged(LiveMenuModel.Status.STARTED);
				// Begins the tick chain; this needs start to have connected the session first.
				tick();
			}

			@Override
			public void onError(ApiError paramError)
			{
				// Cleared so the live can be started again.
				LiveSession.this.recording = false;
				super.onError(paramError);
			}
		});
	}

	final void stopRecording()
	{
		// Only the flag: the service is not told, and the ticker ends itself on its next run.
		this.recording = false;
	}

	final void pause()
	{
		// State changes only once the service confirms; a refusal leaves the live publishing.
		call("POST", "/publish/pause", new Answer()
		{
			@Override
			public void onAnswer(JSONObject paramAnswer)
			{
				LiveSession.this.handler.removeCallbacks(LiveSession.this.ticker);
				LiveSession.this.paused = true;
				// Dropping the connection turns the front camera off and ends the ticks.
				LiveSession.this.connected = false;
				LiveSession.this.listener.onCameraChanged();
				LiveSession.this.listener.onStatusChanged(LiveMenuModel.Status.PAUSED);
			}
		});
	}

	final void resume()
	{
		call("POST", "/publish/resume", new Answer()
		{
			@Override
			public void onAnswer(JSONObject paramAnswer)
			{
				LiveSession.this.paused = false;
				LiveSession.this.connected = true;
				LiveSession.this.listener.onCameraChanged();
				LiveSession.this.listener.onStatusChanged(LiveMenuModel.Status.RESUMED);
				// Restarts the tick chain that the pause removed.
				tick();
			}
		});
	}

	/**
	 * Comments posted while the live was paused reach the listener as such.
	 */
	private void tick()
	{
		// Removed first so at most one tick is ever pending, whichever path called.
		this.handler.removeCallbacks(this.ticker);
		// Ticks run only while connected, publishing and started by the service; a pause or stop
		// ends the chain here.
		if (!this.connected || !this.recording || this.startTime == 0L) {
			return;
		}
		this.listener.onElapsedTime(getElapsedTime(), getRemainingTime());
		call("GET", "/comments", new Answer()
		{
			@Override
			public void onAnswer(JSONObject paramAnswer) throws JSONException
			{
				JSONArray localComments = paramAnswer.getJSONArray("comments");
				for (int i = 0; i < localComments.length(); i++)
				{
					JSONObject localComment = localComments.getJSONObject(i);
					int localNumber = localComment.getInt("number");
					// Numbers at or below the last are skipped, so repeated or out-of-order
					// answers deliver no comment twice.
					if (localNumber > LiveSession.this.lastComment)
					{
						LiveSession.this.lastComment = localNumber;
						LiveSession.this.listener.onComment(new Comment(localNumber, localComment.getString("text"),
								localComment.getInt("color"), named(NicoNicoComment.Position.values(), localComment.getString("position")),
								named(NicoNicoComment.Size.values(), localComment.getString("size")), localComment.getInt("vpos"),
								localComment.getBoolean("mine")), localComment.getBoolean("paused"));
					}
				}
			}
		}, "since", String.valueOf(this.lastComment));
		call("GET", "/statistics", new Answer()
		{
			@Override
			public void onAnswer(JSONObject paramAnswer) throws JSONException
			{
				LiveSession.this.listener.onStatistics(paramAnswer.getLong("watch_count"), paramAnswer.getLong("comment_count"),
						paramAnswer.getLong("timeshift_reservation_count"));
			}
		});
		// Scheduled without waiting for the two answers above.
		this.handler.postDelayed(this.ticker, TICK);
	}

	/**
	 * The constant whose name matches, ignoring case, so "big" matches BIG; an unknown or null
	 * name falls back to the first constant.
	 */
	private static <E extends Enum<E>> E named(E[] paramValues, String paramName)
	{
		for (E localValue : paramValues)
		{
			if (localValue.name().equalsIgnoreCase(paramName)) {
				return localValue;
			}
		}
		return paramValues[0];
	}

	/**
	 * A live in progress: publishing, or paused.
	 */
	final boolean isActive()
	{
		return this.recording || this.paused;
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
		// Needs both the connection and the camera setting, so a pause turns the front camera off.
		return this.connected && isOverlayEnabled();
	}

	final boolean isOverlayEnabled()
	{
		return this.context.getState().getDeviceSettings().isCameraEnabled();
	}

	final Rect getVisibleRect()
	{
		// A copy, so callers cannot move the session's bounds.
		return new Rect(this.visibleRect);
	}

	final void setViewBounds(int paramLeft, int paramTop, int paramWidth, int paramHeight)
	{
		// Width and height become right and bottom: 10, 20, 300, 200 gives 10, 20, 310, 220.
		this.visibleRect.set(paramLeft, paramTop, paramLeft + paramWidth, paramTop + paramHeight);
	}

	final float getBitrate()
	{
		return this.bitrate;
	}

	/**
	 * Since the service started the publishing, pauses included.
	 */
	final long getElapsedTime()
	{
		// 0 before the service started the publishing and after a stop.
		return this.startTime == 0L ? 0L : SystemClock.elapsedRealtime() - this.startTime;
	}

	/**
	 * Until the end of the program, as the service gave it when the publishing started.
	 */
	final long getRemainingTime()
	{
		// Clamped at 0 once the program's end has passed.
		return this.startTime == 0L ? 0L : Math.max(0L, this.endTime - SystemClock.elapsedRealtime());
	}

	final long getRecordedTime()
	{
		// Counted from the local start request, before the service answers; pauses count as well,
		// since recording stays set.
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

	// The encoder's volume, output level and microphone are not had here.
	final void setVolume(float paramVolume)
	{
	}

	final void setOutputLevel(float paramLevel)
	{
	}

	final void enableMicrophone()
	{
	}

	final void disableMicrophone()
	{
	}

	/**
	 * The device settings already hold the new camera setting.
	 */
	final void enableCamera()
	{
		// Only the listener is told; the session keeps no camera flag of its own.
		this.listener.onCameraChanged();
	}

	final void disableCamera()
	{
		this.listener.onCameraChanged();
	}
}
