/*
 * Stand-in for Google Play services' API client with Google+ sign-in, a sign-in service that is not
 * served here. Until the user has picked one of the device's Google accounts (AccountManager type
 * com.google) in the sign-in resolution, connect() fails with SIGN_IN_REQUIRED and a resolution,
 * the account picker (see ConnectionResult). Afterwards it connects as the picked account, until
 * clearDefaultAccount forgets it.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {

    public static final String ACCOUNT_TYPE = "com.google";
    public static final String ACCOUNT_NAME = "account_name";

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private Account account;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        callbacks = builder.callbacks;
        failedListener = builder.failedListener;
    }

    public void connect() {
        connecting = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                String picked = defaultAccount(context).getString(ACCOUNT_NAME, null);
                for (Account deviceAccount : AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE)) {
                    if (deviceAccount.name.equals(picked)) {
                        account = deviceAccount;
                        callbacks.onConnected(null);
                        return;
                    }
                }
                failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, true));
            }
        });
    }

    /** Where the sign-in resolution keeps the picked account, as the service keeps its default account. */
    public static SharedPreferences defaultAccount(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public void clearDefaultAccount() {
        defaultAccount(context).edit().clear().apply();
    }

    public void disconnect() {
        account = null;
    }

    public boolean isConnected() {
        return account != null;
    }

    public boolean isConnecting() {
        return connecting;
    }

    /** The account this client is connected as, or null. */
    public Account getAccount() {
        return account;
    }

    public static final class Builder {
        private final Context context;
        private ConnectionCallbacks callbacks;
        private OnConnectionFailedListener failedListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            this.failedListener = listener;
            return this;
        }

        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(Object scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
