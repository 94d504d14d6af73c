package jp.solveren.android.sdk.domain.statistics;

/**
 * The statistics of the current live: its count and the bitrate the output is set to.
 */
public final class Statistics {
    private int count;
    private int bitrate;

    public int getCount() {
        return count;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
}
