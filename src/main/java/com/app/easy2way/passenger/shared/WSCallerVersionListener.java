package com.app.easy2way.passenger.shared;

/** Told whether the store has a newer version than the installed one. */
public interface WSCallerVersionListener {
    void onGetResponse(boolean isUpdateAvailable);
}
