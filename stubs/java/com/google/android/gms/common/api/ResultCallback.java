// Stand-in for Google Play services (can't be had here): receives a PendingResult's value.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
