/*
 * The program being streamed: its identity, text, thumbnail, statistics, community, schedule,
 * remaining time, audience, flags and tags. NicoNicoPublisherImpl implements it and answers from
 * the controller's current program.
 */
package jp.solveren.android.sdk;

import java.util.Calendar;
import java.util.List;

import jp.solveren.android.sdk.core.api.live.PermittedAudience;

/**
 * パブリッシャーが配信している番組です。
 */
public interface NicoNicoProgram {

    String getProgramId();

    String getTitle();

    String getProgramDescription();

    String getThumbnailURL();

    NicoNicoProgramStatistics getStatistics();

    NicoNicoCommunity getCommunity();

    Calendar getBeginDate();

    Calendar getEndDate();

    long getRemainingTime();

    PermittedAudience getPermittedAudience();

    boolean isTimeshiftEnabled();

    boolean isKaodashi();

    List<String> getTags();
}
