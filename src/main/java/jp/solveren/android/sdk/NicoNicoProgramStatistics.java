/*
 * Counts for a program: views, comments and timeshift reservations.
 */
package jp.solveren.android.sdk;

/**
 * 番組の統計情報です。
 */
public interface NicoNicoProgramStatistics {

    long getWatchCount();

    long getCommentCount();

    long getTimeshiftReservationCount();
}
