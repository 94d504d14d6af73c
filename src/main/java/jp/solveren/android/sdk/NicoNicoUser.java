/*
 * Read-only profile of the logged-in user: id, nickname, thumbnail URLs and premium status.
 */
package jp.solveren.android.sdk;

/**
 * ログインしているユーザーです。
 */
public interface NicoNicoUser {

    String getNickName();

    String getThumbnailSmallURL();

    String getThumbnailURL();

    String getUserId();

    boolean isPremium();
}
