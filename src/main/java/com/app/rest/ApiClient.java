package com.app.rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit for ApiInterface; every call sends and receives plain JSON text, and answers on the main
 * thread.
 */
public class ApiClient {

    /**
     * The shop server. It points at this machine, where the stand-in server (stubs/server) listens.
     */
    public static String BASE_URL = "http://127.0.0.1:8089/";

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(BASE_URL)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
