/*
 * Identifies the community broadcasting a program by ID, name and thumbnail URL.
 */
package jp.solveren.android.sdk;

/**
 * 番組を放送しているコミュニティです。
 */
public interface NicoNicoCommunity {

    String getCommunityId();

    String getName();

    String getThumbnailURL();
}
