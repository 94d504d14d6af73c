/*
 * Holds a channel program's id, title, description and start and end times, each set once in the
 * constructor and returned as given.
 */
package jp.solveren.android.sdk.model.api.live;

import java.util.Calendar;

/**
 * A program of a channel that the user may broadcast.
 */
public final class ChannelProgram {
    private final String id;
    private final String title;
    private final String description;
    /**
     * Calendar objects are stored and returned by reference, so a caller that changes one changes
     * this program's time too.
     */
    private final Calendar startTime;
    private final Calendar endTime;

    public ChannelProgram(String id, String title, String description, Calendar startTime, Calendar endTime) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }
}
