/*
 * Stand-in for Google Play services' connection result (see GoogleApiClient). Its resolution is
 * Android's account chooser for Google accounts.
 */
package com.google.android.gms.common;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

public class ConnectionResult {
    public static final int SERVICE_MISSING = 1;
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int INVALID_ACCOUNT = 5;

    private final int errorCode;
    private final boolean resolution;

    public ConnectionResult(int errorCode, boolean resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return resolution;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        GoogleApiClient.signInResolved = true;
        activity.startActivityForResult(AccountManager.newChooseAccountIntent(null, null,
                new String[]{GoogleApiClient.ACCOUNT_TYPE}, null, null, null, null), requestCode);
    }
}
