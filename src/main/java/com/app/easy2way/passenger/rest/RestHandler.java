package com.app.easy2way.passenger.rest;

import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one ApiService of the app. BASE_URL ends with '/'; the setting easy2way.base_url
 * points it at another server.
 */
public class RestHandler {
    public static String BASE_URL = System.getProperty("easy2way.base_url", "http://localhost:5200/");
    /** Where the Distance Matrix JSON is read from; the setting easy2way.distance_url points it elsewhere. */
    public static String DISTANCE_MATRIX_URL = System.getProperty("easy2way.distance_url", BASE_URL + "maps/api/distancematrix/json");

    private static ApiService apiService;

    public static synchronized ApiService getApiService() {
        if (apiService == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            apiService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(new OkHttpClient())
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
