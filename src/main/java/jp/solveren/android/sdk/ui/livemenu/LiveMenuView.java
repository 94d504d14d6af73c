/*
 * Inflates the live menu layout, finds its title, status, time, comments, switches, volume bar and
 * quality spinner, and registers itself as the listener of each control. LiveMenu fills it through
 * updateState, refreshComments, updateProgram and updateStatus. User actions go the other way, to
 * menu.actionHandler, which must be set before any control is used. Values set in code are kept
 * from coming back as actions: the seek bar's fromUser flag and the shownQuality field filter them
 * out.
 */
package jp.solveren.android.sdk.ui.livemenu;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.base.data.media.Recorder;
import jp.solveren.android.sdk.core.api.live.LiveProgram;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.model.api.media.MediaSetting.Quality;

/**
 * The live menu's view; it shows while it is attached and visible. What the user changes goes
 * to the menu's action handler.
 */
public final class LiveMenuView extends FrameLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener {
    /**
     * Volume is a float from 0 to 1 shown on a seek bar from 0 to 100, e.g. 0.5 shows as 50.
     */
    private static final int VOLUME_STEPS = 100;

    final LiveMenu menu;
    private final TextView title;
    private final TextView status;
    private final TextView elapsedTime;
    private final TextView comments;
    private final CompoundButton microphone;
    private final CompoundButton camera;
    private final SeekBar volume;
    private final Spinner quality;
    /**
     * The quality last put on the spinner, either by updateState or by the user; onItemSelected
     * compares against it.
     */
    private Quality shownQuality;

    LiveMenuView(Context context, LiveMenu menu) {
        super(context);
        this.menu = menu;
        inflate(context, R.layout.niconico_sdk_prefix_livemenu, this);
        title = (TextView) findViewById(R.id.niconico_sdk_prefix_livemenu_title);
        status = (TextView) findViewById(R.id.niconico_sdk_prefix_livemenu_status);
        elapsedTime = (TextView) findViewById(R.id.niconico_sdk_prefix_livemenu_elapsed_time);
        comments = (TextView) findViewById(R.id.niconico_sdk_prefix_livemenu_comments);
        microphone = (CompoundButton) findViewById(R.id.niconico_sdk_prefix_livemenu_microphone);
        camera = (CompoundButton) findViewById(R.id.niconico_sdk_prefix_livemenu_camera);
        volume = (SeekBar) findViewById(R.id.niconico_sdk_prefix_livemenu_volume);
        quality = (Spinner) findViewById(R.id.niconico_sdk_prefix_livemenu_quality);
        volume.setMax(VOLUME_STEPS);
        volume.setOnSeekBarChangeListener(this);
        quality.setOnItemSelectedListener(this);
        microphone.setOnClickListener(this);
        camera.setOnClickListener(this);
        findViewById(R.id.niconico_sdk_prefix_livemenu_start).setOnClickListener(this);
        findViewById(R.id.niconico_sdk_prefix_livemenu_pause).setOnClickListener(this);
        findViewById(R.id.niconico_sdk_prefix_livemenu_stop).setOnClickListener(this);
        findViewById(R.id.niconico_sdk_prefix_livemenu_close).setOnClickListener(this);
    }

    public boolean isShowing() {
        return isShown();
    }

    public void updateProgram(LiveProgram program) {
        title.setText(program.getTitle());
    }

    public void updateStatus(LiveMenuModel.Status status) {
        // Picks the text by the enum's ordinal, so the string array must hold one entry per Status
        // in the same order, e.g. PAUSED reads entry 2.
        this.status.setText(getResources().getStringArray(R.array.niconico_sdk_prefix_livemenu_statuses)[status.ordinal()]);
    }

    /**
     * Shows the menu's comments, newest first.
     */
    public void refreshComments() {
        StringBuilder text = new StringBuilder();
        for (Comment comment : menu.comments) {
            // Lines are joined in the list's own order, with no line break before the first.
            text.append(text.length() == 0 ? "" : "\n").append(comment.getText());
        }
        comments.setText(text);
    }

    /**
     * Shows the live's state; the recorder, the overlay and the readiness are not shown.
     */
    public void updateState(Recorder recorder, long elapsedTime, boolean overlayEnabled, boolean microphoneEnabled,
            boolean cameraEnabled, boolean liveReady, float volume, Quality quality) {
        // Milliseconds become hours, minutes and seconds for the format string, e.g. 3725000 ms is
        // 3725 s, shown as 1, 2 and 5.
        long seconds = elapsedTime / 1000;
        this.elapsedTime.setText(getContext().getString(R.string.niconico_sdk_prefix_livemenu_elapsed_time,
                seconds / 3600, seconds / 60 % 60, seconds % 60));
        microphone.setChecked(microphoneEnabled);
        camera.setChecked(cameraEnabled);
        // Rounds to the nearest step, e.g. 0.374 becomes 37.
        this.volume.setProgress(Math.round(volume * VOLUME_STEPS));
        shownQuality = quality;
        // Selects by ordinal, so the spinner's entries must follow the order of the Quality enum.
        this.quality.setSelection(quality.ordinal());
    }

    @Override
    public void onClick(View v) {
        // The same listener serves every button, so the view id picks the action; ids not listed
        // here do nothing.
        int id = v.getId();
        if (id == R.id.niconico_sdk_prefix_livemenu_start) {
            menu.actionHandler.onStart();
        } else if (id == R.id.niconico_sdk_prefix_livemenu_pause) {
            menu.actionHandler.onPause();
        } else if (id == R.id.niconico_sdk_prefix_livemenu_stop) {
            menu.actionHandler.onStop();
        } else if (id == R.id.niconico_sdk_prefix_livemenu_microphone) {
            menu.actionHandler.onMicrophoneChanged(microphone.isChecked());
        } else if (id == R.id.niconico_sdk_prefix_livemenu_camera) {
            menu.actionHandler.onCameraChanged(camera.isChecked());
        } else if (id == R.id.niconico_sdk_prefix_livemenu_close) {
            // Closing goes through the menu, which removes this view and tells its menu listener.
            menu.close();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by updateState is not from the user, so only the user's drags reach the
        // action handler.
        if (fromUser) {
            // The step goes back to the 0 to 1 range, e.g. 37 becomes 0.37.
            menu.actionHandler.onVolumeChanged((float) progress / VOLUME_STEPS);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The spinner also reports the quality that updateState selected; only a new one is handed on.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position is read as an index into Quality.values(), matching the ordinal that
        // updateState selects by.
        Quality selected = Quality.values()[position];
        if (selected != shownQuality) {
            shownQuality = selected;
            menu.actionHandler.onQualityChanged(selected);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
