/*
 * Supplies fixed fallback feature values. Live comments are capped at 100 and Twitter sharing is
 * off with null client credentials. Comment rendering, dummy comments and 8-bit-only audio are
 * off, and camera recording is permitted. Only the LIVE service is available, with an empty
 * framework type and the validation policy "enable". Every getter returns a constant, so one
 * instance can be shared.
 */
package jp.solveren.android.sdk;

import java.util.EnumSet;

/**
 * createFeaturesが呼ばれなかった場合に使われる既定の機能設定です。
 */
public class DefaultNicoNicoFeatures implements NicoNicoFeatures {

    @Override
    public int getMaxCapacityForLiveComments() {
        return 100;
    }

    @Override
    public boolean getEnableShareTwitter() {
        return false;
    }

    @Override
    public String getTwitterClientId() {
        return null;
    }

    @Override
    public String getTwitterClientSecret() {
        return null;
    }

    @Override
    public boolean getEnableRenderingCommentsForPublish() {
        return false;
    }

    @Override
    public boolean getShouldGenerateDummyCommentsForPublishing() {
        return false;
    }

    @Override
    public boolean getPermittedRecordingCameraForPublishing() {
        return true;
    }

    @Override
    public EnumSet<NicoNicoAvailableServiceType> getAvailableServiceType() {
        return EnumSet.of(NicoNicoAvailableServiceType.LIVE);
    }

    @Override
    public String getFrameworkType() {
        return "";
    }

    @Override
    public String getSupportValidationPolicy() {
        return "enable";
    }

    @Override
    public boolean getAudio8bitOnly() {
        return false;
    }
}
