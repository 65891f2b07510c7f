/*
 * Wraps a Twitter_Handler, whose access token it resets as soon as the handler is built.
 * loginToTwitter installs the caller's dialog listener before calling authorize, so the listener
 * is in place when authorization starts.
 */
package com.belviren.belviren.pack2.twitter;

import android.app.Activity;

public class Twitter_Login {

    private final Twitter_Handler mTwitter;
    private final Activity activity;

    public Twitter_Login(Activity act, String consumer_key, String consumer_secret) {
        activity = act;
        mTwitter = new Twitter_Handler(activity, consumer_key, consumer_secret);
        mTwitter.resetAccessToken();
    }

    public void loginToTwitter(Twitter_Handler.TwDialogListener mTwLoginDialogListener) {

        mTwitter.setListener(mTwLoginDialogListener);
        mTwitter.authorize();
    }
}
