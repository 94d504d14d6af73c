package jp.solveren.android.sdk.model.api.live;

import jp.solveren.android.sdk.core.api.live.LiveProgram;

/**
 * The information of a live program whose broadcast has started.
 */
public final class LiveProgramInfo {
    private final LiveProgram program;

    public LiveProgramInfo(LiveProgram program) {
        // Held as given; null is kept and returned by getProgram.
        this.program = program;
    }

    public LiveProgram getProgram() {
        return program;
    }
}
