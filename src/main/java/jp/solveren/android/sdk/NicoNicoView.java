package jp.solveren.android.sdk;

/**
 * SDKが表示する子Viewです。
 */
public interface NicoNicoView {
}
