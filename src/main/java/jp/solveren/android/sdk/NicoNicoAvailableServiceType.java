/*
 * Service kinds that a feature set can enable; LIVE is the only one.
 */
package jp.solveren.android.sdk;

/**
 * 利用可能なニコニコのサービスの種類です。
 */
public enum NicoNicoAvailableServiceType {
    LIVE
}
