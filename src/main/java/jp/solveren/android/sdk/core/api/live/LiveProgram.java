package jp.solveren.android.sdk.core.api.live;

import java.util.List;

/**
 * A live program.
 */
public final class LiveProgram {
    private final String id;
    private final String title;
    private final String description;
    private final Community community;
    private final boolean timeshiftEnabled;
    private final List<PermittedAudience> permittedAudiences;

    public LiveProgram(String id, String title, String description, Community community, boolean timeshiftEnabled,
            List<PermittedAudience> permittedAudiences) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.community = community;
        this.timeshiftEnabled = timeshiftEnabled;
        this.permittedAudiences = permittedAudiences;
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

    public Community getCommunity() {
        return community;
    }

    public boolean isTimeshiftEnabled() {
        return timeshiftEnabled;
    }

    public List<PermittedAudience> getPermittedAudiences() {
        return permittedAudiences;
    }
}
