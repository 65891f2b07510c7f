/*
 * Stand-in for Google Play services' error dialog helper (see GoogleApiClient).
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Sign-in failed (error " + errorCode + "): add a Google account to this device.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
