/*
 * Describes a live program through fields fixed by the constructor, plus a thumbnail, begin and
 * end times and a camera flag that only parsing sets. The constructor is used for placeholder or
 * local programs, whose extra fields stay at null, 0 and false. The static parser reads the
 * service's JSON, builds the program, then fills in those extra fields and the community's
 * thumbnail.
 */
package jp.solveren.android.sdk.core.api.live;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A live program, as the broadcast service answers it.
 */
public final class LiveProgram {
    private final String id;
    private final String title;
    private final String description;
    private final Community community;
    private final boolean timeshiftEnabled;
    /**
     * Parsed programs hold exactly one audience in an immutable list.
     */
    private final List<PermittedAudience> permittedAudiences;
    private final List<String> tags;
    // what only the service's answer tells: the thumbnail, begin and end (ms), the camera in use
    private String thumbnailUrl;
    private long beginTime;
    private long endTime;
    private boolean kaodashi;

    public LiveProgram(String id, String title, String description, Community community, boolean timeshiftEnabled,
            List<PermittedAudience> permittedAudiences, List<String> tags) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.community = community;
        this.timeshiftEnabled = timeshiftEnabled;
        this.permittedAudiences = permittedAudiences;
        this.tags = tags;
    }

    /**
     * The program in the service's answer; a channel's program has no community.
     */
    public static LiveProgram from(JSONObject program) throws JSONException {
        // Absent or non-object community gives null, so the program has no community; all other
        // keys used below are required.
        JSONObject community = program.optJSONObject("community");
        // Missing tags throws JSONException; an empty array gives an empty list, and ["a","b"]
        // gives ["a","b"] in order.
        JSONArray tagArray = program.getJSONArray("tags");
        List<String> tags = new ArrayList<String>();
        for (int i = 0; i < tagArray.length(); i++) {
            tags.add(tagArray.getString(i));
        }
        // The audience text must match an enum name exactly, for example "ALL"; any other value
        // makes valueOf throw IllegalArgumentException, which is not a JSONException.
        LiveProgram live = new LiveProgram(program.getString("id"), program.getString("title"), program.getString("description"),
                community == null ? null : new Community(community.getString("id"), community.getString("name")),
                program.getBoolean("timeshift"),
                Collections.singletonList(PermittedAudience.valueOf(program.getString("audience"))), tags);
        // The thumbnail is set after construction because the constructor takes only id and name;
        // a missing thumbnail_url here throws.
        if (community != null) {
            live.community.setThumbnailUrl(community.getString("thumbnail_url"));
        }
        // These fields sit outside the constructor, so they are written straight onto the new
        // object before it is returned.
        live.thumbnailUrl = program.getString("thumbnail_url");
        live.beginTime = program.getLong("begin_time");
        live.endTime = program.getLong("end_time");
        live.kaodashi = program.getBoolean("camera");
        return live;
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

    public List<String> getTags() {
        return tags;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Whether the broadcaster's camera is used.
     */
    public boolean isKaodashi() {
        return kaodashi;
    }
}
