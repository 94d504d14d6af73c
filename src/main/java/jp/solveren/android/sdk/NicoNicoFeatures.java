/*
 * Settings that NicoNico.initialize reads to build the SDK configuration; DefaultNicoNicoFeatures
 * gives a fixed set of them.
 */
package jp.solveren.android.sdk;

import java.util.EnumSet;

/**
 * SDKの機能設定です。NicoNico.initializeに渡され、SDKの設定情報の元になります。
 */
public interface NicoNicoFeatures {

    int getMaxCapacityForLiveComments();

    boolean getEnableShareTwitter();

    String getTwitterClientId();

    String getTwitterClientSecret();

    boolean getEnableRenderingCommentsForPublish();

    boolean getShouldGenerateDummyCommentsForPublishing();

    boolean getPermittedRecordingCameraForPublishing();

    EnumSet<NicoNicoAvailableServiceType> getAvailableServiceType();

    String getFrameworkType();

    /**
     * Passed into LiveConfiguration as a plain string; the default implementation answers
     * "enable".
     */
    String getSupportValidationPolicy();

    boolean getAudio8bitOnly();
}
