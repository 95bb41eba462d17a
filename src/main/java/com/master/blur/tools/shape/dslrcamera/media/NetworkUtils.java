/*
 * Reports whether the device has an active network that is actually connected, and returns false
 * for a null context, a missing ConnectivityManager or no active network.
 */
package com.master.blur.tools.shape.dslrcamera.media;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    public static boolean isNetworkConnected(final Context context) {
        boolean connected = false;
        if (context == null) {
            connected = false;
        } else {
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            } else {
                networkInfo = null;
            }
            // isConnected excludes an active network that is still connecting.
            if (networkInfo != null && networkInfo.isConnected()) {
                connected = true;
            }
        }
        return connected;
    }
}
