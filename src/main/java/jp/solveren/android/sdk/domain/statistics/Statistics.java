package jp.solveren.android.sdk.domain.statistics;

import jp.solveren.android.sdk.NicoNicoProgramStatistics;

/**
 * The statistics of the current live: its count, the bitrate the output is set to, and the
 * program's watch, comment and timeshift reservation counts as the broadcast service last
 * answered them.
 */
public final class Statistics implements NicoNicoProgramStatistics {
    private int count;
    private int bitrate;
    private volatile long watchCount;
    private volatile long commentCount;
    private volatile long timeshiftReservationCount;

    public int getCount() {
        return count;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    @Override
    public long getWatchCount() {
        return watchCount;
    }

    @Override
    public long getCommentCount() {
        return commentCount;
    }

    @Override
    public long getTimeshiftReservationCount() {
        return timeshiftReservationCount;
    }

    /**
     * Takes the counts the service answered; returns whether any of them changed.
     */
    public boolean update(long watchCount, long commentCount, long timeshiftReservationCount) {
        // Compared before the fields are written. The counts start at 0, so a first update(10, 0,
        // 0) returns true and repeating it returns false.
        boolean changed = watchCount != this.watchCount || commentCount != this.commentCount
                || timeshiftReservationCount != this.timeshiftReservationCount;
        this.watchCount = watchCount;
        this.commentCount = commentCount;
        this.timeshiftReservationCount = timeshiftReservationCount;
        return changed;
    }
}
