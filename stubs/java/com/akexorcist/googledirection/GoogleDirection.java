// Stand-in for googledirection (not served): asks the Directions endpoint of the stub backend (the
// setting easy2way.directions_url, by default under easy2way.base_url) for the route and delivers it
// on the main thread.
package com.akexorcist.googledirection;

import android.os.Handler;
import android.os.Looper;

import com.akexorcist.googledirection.model.Direction;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class GoogleDirection {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String serverKey;
    private LatLng origin, destination;
    private String transportMode = "driving";

    private GoogleDirection(String serverKey) {
        this.serverKey = serverKey;
    }

    public static GoogleDirection withServerKey(String serverKey) {
        return new GoogleDirection(serverKey);
    }

    public GoogleDirection from(LatLng origin) {
        this.origin = origin;
        return this;
    }

    public GoogleDirection to(LatLng destination) {
        this.destination = destination;
        return this;
    }

    public GoogleDirection transportMode(String transportMode) {
        this.transportMode = transportMode;
        return this;
    }

    public void execute(final DirectionCallback callback) {
        // Routes come from whatever URL the two system properties give, whereas the library asks
        // Google's own Directions API.
        String url = System.getProperty("easy2way.directions_url",
                System.getProperty("easy2way.base_url", "http://localhost:5200/") + "maps/api/directions/json");
        HttpUrl request = HttpUrl.parse(url).newBuilder()
                .addQueryParameter("origin", origin.latitude + "," + origin.longitude)
                .addQueryParameter("destination", destination.latitude + "," + destination.longitude)
                .addQueryParameter("mode", transportMode)
                .addQueryParameter("key", serverKey)
                .build();
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(request).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onDirectionFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                try {
                    final Direction direction = new Gson().fromJson(body, Direction.class);
                    main.post(() -> callback.onDirectionSuccess(direction, body));
                } catch (RuntimeException e) {
                    main.post(() -> callback.onDirectionFailure(e));
                }
            }
        });
    }
}
