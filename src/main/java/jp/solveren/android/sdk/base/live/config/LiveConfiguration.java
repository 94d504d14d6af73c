/*
 * Built once from a client, a comment limit, a validation policy, the enabled services, social
 * sharing settings and a camera permission, all fixed after construction. Only the current program
 * can change, replaced whole through its setter.
 */
package jp.solveren.android.sdk.base.live.config;

import java.util.EnumSet;

import jp.solveren.android.sdk.NicoNicoAvailableServiceType;
import jp.solveren.android.sdk.core.api.live.LiveProgram;

/**
 * The SDK's configuration, built from the client's id and the features given to NicoNico.initialize.
 */
public final class LiveConfiguration {

    /**
     * The client that uses the SDK.
     */
    public static final class Client {
        /**
         * Client id as given, with no check for null or empty.
         */
        private final String id;

        public Client(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private final Client client;
    private final int maxCommentCount;
    private final String validationPolicy;
    /**
     * Stored and returned as the same set, so a change made by the caller or a getter user shows
     * here too.
     */
    private final EnumSet<NicoNicoAvailableServiceType> availableServices;
    private final SnsSettings snsSettings;
    private final boolean cameraPermitted;
    /**
     * Placeholder until a live starts: empty id, title and description, no community, timeshift
     * off, and null audience and tag lists, so readers of the lists must handle null.
     */
    private LiveProgram program = new LiveProgram("", "", "", null, false, null, null);

    public LiveConfiguration(Client client, int maxCommentCount, String validationPolicy,
            EnumSet<NicoNicoAvailableServiceType> availableServices, SnsSettings snsSettings, boolean cameraPermitted) {
        this.client = client;
        this.maxCommentCount = maxCommentCount;
        this.validationPolicy = validationPolicy;
        this.availableServices = availableServices;
        this.snsSettings = snsSettings;
        this.cameraPermitted = cameraPermitted;
    }

    public Client getClient() {
        return client;
    }

    public int getMaxCommentCount() {
        return maxCommentCount;
    }

    public String getValidationPolicy() {
        return validationPolicy;
    }

    public EnumSet<NicoNicoAvailableServiceType> getAvailableServices() {
        return availableServices;
    }

    /**
     * True only when the set passed in holds LIVE; other services do not matter here.
     */
    public boolean isLiveEnabled() {
        return availableServices.contains(NicoNicoAvailableServiceType.LIVE);
    }

    public SnsSettings getSnsSettings() {
        return snsSettings;
    }

    /**
     * Whether the game lets a live use the camera.
     */
    public boolean isCameraPermitted() {
        return cameraPermitted;
    }

    /**
     * The program of the current live; empty while there is none.
     */
    public LiveProgram getProgram() {
        return program;
    }

    public void setProgram(LiveProgram program) {
        // Replaces the whole program without checking it, so null is stored as given.
        this.program = program;
    }
}
