/*
 * Stand-in for the push service's client library (GCM), which is not to be had here: only the call
 * the app makes, keeping the flag in the app's shared preferences.
 */
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

    private GCMRegistrar() {
    }

    /** Records whether the backend knows this device. */
    public static void setRegisteredOnServer(Context context, boolean flag) {
        context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit()
                .putBoolean("onServer", flag).commit();
    }
}
