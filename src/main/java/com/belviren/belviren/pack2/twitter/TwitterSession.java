package com.belviren.belviren.pack2.twitter;

import android.content.Context;

import com.belviren.belviren.pack0.utilites.MyPrefManager;

import twitter4j.auth.AccessToken;

/**
 * Keeps the Twitter token pair, username and user id in MyPrefManager.
 */
public class TwitterSession {

	private Context mContext;

	public TwitterSession(Context context) {
		this.mContext = context;
	}

	// Store Access Token
	public void storeAccessToken(AccessToken accessToken, String username,
			String userid) {
		MyPrefManager.saveData(mContext,
				MyPrefManager.OAUTH_TOKEN, accessToken.getToken());
		MyPrefManager.saveData(mContext,
				MyPrefManager.OAUTH_SECRET,
				accessToken.getTokenSecret());
		MyPrefManager.saveData(mContext,
				MyPrefManager.TWITTER_USER_NAME, username);
		MyPrefManager.saveData(mContext,
				MyPrefManager.TWITTER_USER_ID, userid);
	}

	// Reset Access Token
	public void resetAccessToken() {
		// Clears the token pair and username only; TWITTER_USER_ID keeps the last stored user id.
		MyPrefManager.saveData(mContext,
				MyPrefManager.OAUTH_TOKEN, null);
		MyPrefManager.saveData(mContext,
				MyPrefManager.OAUTH_SECRET, null);
		MyPrefManager.saveData(mContext,
				MyPrefManager.TWITTER_USER_NAME, null);
	}

	// Get Username
	public String getUsername() {
		return (String) MyPrefManager.getData(mContext,
				MyPrefManager.TWITTER_USER_NAME);
	}

	// Get Access Token
	public AccessToken getAccessToken() {
		String token = (String) MyPrefManager.getData(mContext,
				MyPrefManager.OAUTH_TOKEN);
		String tokenSecret = (String) MyPrefManager.getData(mContext,
				MyPrefManager.OAUTH_SECRET);
		// Both parts must be present; a half-stored pair yields null, the same as no session.
		if (token != null && tokenSecret != null)
			return new AccessToken(token, tokenSecret);
		else
			return null;
	}
}
