/*
 * Stand-in for the Facebook login SDK's session, a sign-in service that is not served here. The
 * user is the device's Facebook account (AccountManager type com.facebook.auth.login): the session
 * opens with a fresh access token for it; without such an account it closes with an error.
 */
package com.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Session {

    public static final String ACCOUNT_TYPE = "com.facebook.auth.login";

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;
    private final Account account;
    private final String accessToken;

    private Session(Account account) {
        this.account = account;
        this.accessToken = account == null ? null : UUID.randomUUID().toString();
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static Session openActiveSession(Activity activity, boolean allowLoginUI, final StatusCallback callback) {
        Account[] accounts = AccountManager.get(activity).getAccountsByType(ACCOUNT_TYPE);
        final Session session = new Session(accounts.length > 0 ? accounts[0] : null);
        activeSession = session;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (session.isOpened()) {
                    callback.call(session, SessionState.OPENED, null);
                } else {
                    callback.call(session, SessionState.CLOSED_LOGIN_FAILED,
                            new IllegalStateException("No Facebook account on this device"));
                }
            }
        });
        return session;
    }

    public boolean isOpened() {
        return account != null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    Account getAccount() {
        return account;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
