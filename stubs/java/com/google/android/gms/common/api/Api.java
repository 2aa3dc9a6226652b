// Stand-in for Google Play services (can't be had here): names an API a client is built with.
package com.google.android.gms.common.api;

public final class Api<O> {
    public static final class NoOptions {
    }

    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
