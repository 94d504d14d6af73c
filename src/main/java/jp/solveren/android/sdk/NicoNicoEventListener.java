/*
 * Receives SDK events forwarded by NicoNico. These are will/did pairs for showing and hiding the
 * main SDK view and child views, the publisher handed over when a broadcast is ready, publishing
 * state changes, elapsed time, statistics, comments and errors. Child views are passed only on the
 * show calls. No calls are made while no listener is set.
 */
package jp.solveren.android.sdk;

/**
 * SDKからのイベントを受け取るリスナーです。
 */
public interface NicoNicoEventListener {

    void niconicoWillShowView();

    void niconicoDidShowView();

    void niconicoWillHideView();

    void niconicoDidHideView();

    void niconicoWillShowChildView(NicoNicoView nicoNicoView);

    void niconicoDidShowChildView(NicoNicoView nicoNicoView);

    void niconicoWillHideChildView();

    void niconicoDidHideChildView();

    void niconicoReadyForPublishing(NicoNicoPublisher publisher);

    void niconicoDidStartPublishing();

    void niconicoDidFinishPublishing();

    void niconicoDidPausePublishing();

    void niconicoDidResumePublishing();

    void niconicoDidBeginWaitingForPublishing();

    void niconicoDidUpdateProgramStatistics(NicoNicoProgramStatistics nicoNicoProgramStatistics);

    void niconicoDidUpdateElapsedTime(long elapsedTime, long remaining);

    void niconicoDidReceiveComment(NicoNicoComment nicoNicoComment);

    void niconicoDidReceiveCommentWhileDisconnected(NicoNicoComment nicoNicoComment);

    void niconicoDidFailWithError(NicoNicoError nicoNicoError);
}
