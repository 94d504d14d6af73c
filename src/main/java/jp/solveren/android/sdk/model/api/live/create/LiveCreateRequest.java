/*
 * Holds the fields of a live to be created and turns them into a flat array of alternating
 * parameter names and values; toParams only reads the fields, so it can be called more than once
 * with the same result.
 */
package jp.solveren.android.sdk.model.api.live.create;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.model.api.live.LiveTag;

/**
 * A request to create a live.
 */
public final class LiveCreateRequest {
    final String targetId;
    final String title;
    final String description;
    /**
     * Raw list: toParams casts each element to LiveTag, so every element must be a LiveTag.
     */
    final List tags;
    final boolean cameraEnabled;
    final String clientId;
    final boolean microphoneEnabled;
    final List<LiveCreateOption> options;
    final boolean publicLive;

    public LiveCreateRequest(String targetId, String title, String description, List tags, boolean cameraEnabled,
            String clientId, boolean microphoneEnabled, List<LiveCreateOption> options, boolean publicLive) {
        this.targetId = targetId;
        this.title = title;
        this.description = description;
        this.tags = tags;
        this.cameraEnabled = cameraEnabled;
        this.clientId = clientId;
        this.microphoneEnabled = microphoneEnabled;
        this.options = options;
        this.publicLive = publicLive;
    }

    /**
     * The request's parameters for the broadcast service, as name and value pairs; the tags and
     * the option keys each joined by commas.
     */
    public String[] toParams() {
        // Tags and options must both be non-null lists; an empty list joins to an empty string,
        // and tags named a and b give the value a,b.
        List<String> tagNames = new ArrayList<String>();
        for (Object tag : tags) {
            tagNames.add(((LiveTag) tag).getName());
        }
        List<String> optionKeys = new ArrayList<String>();
        for (LiveCreateOption option : options) {
            optionKeys.add(option.getKey());
        }
        // Names and values alternate, giving 18 entries for the 9 parameters; booleans become true
        // or false through String.valueOf, and a null targetId, title, description or clientId
        // stays null in the array.
        return new String[] { "community", targetId, "title", title, "description", description,
                "tags", TextUtils.join(",", tagNames), "camera", String.valueOf(cameraEnabled), "client_id", clientId,
                "mic", String.valueOf(microphoneEnabled), "options", TextUtils.join(",", optionKeys),
                "public", String.valueOf(publicLive) };
    }
}
