package jp.solveren.android.sdk.domain.user.observer;

/**
 * Observes the user store.
 */
public interface UserObserver {

    /**
     * Called by UserStore.clear once per registration, on the thread that clears.
     */
    void onUserCleared();
}
