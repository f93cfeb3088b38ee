/*
 * Network check that callers use before sending requests. hasInternet reads the active network
 * three times and returns false if there is none, or if it is unavailable or not connected.
 */
package com.app.helper;

import android.content.Context;
import android.net.ConnectivityManager;

public class ValidationManager {

    // Returns true when an available, connected network exists.
    public static boolean hasInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isAvailable()
                && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
