/*
 * Wraps one live program, set in the constructor and returned unchanged by getProgram, so every
 * holder shares that program object.
 */
package jp.solveren.android.sdk.model.api.program;

import jp.solveren.android.sdk.core.api.live.LiveProgram;

/**
 * The information of a program.
 */
public final class ProgramInformation {
    private final LiveProgram program;

    public ProgramInformation(LiveProgram program) {
        this.program = program;
    }

    public LiveProgram getProgram() {
        return program;
    }
}
