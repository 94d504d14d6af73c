package jp.solveren.android.sdk.domain.user;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.domain.user.observer.UserObserver;

/**
 * Keeps the observers of the session's user; clearing the store tells them the user is gone.
 */
public final class UserStore {
    private final List<UserObserver> observers = new ArrayList<UserObserver>();

    public void addObserver(UserObserver observer) {
        observers.add(observer);
    }

    /**
     * Observers stay registered after clear, so each later clear notifies them again; an empty
     * store notifies no one.
     */
    public void clear() {
        for (UserObserver observer : observers) {
            observer.onUserCleared();
        }
    }
}
