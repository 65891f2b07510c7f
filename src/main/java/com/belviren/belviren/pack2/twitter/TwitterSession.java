package com.belviren.belviren.pack2.twitter;

import android.content.Context;

import com.belviren.belviren.pack0.utilites.MyPrefManager;

import twitter4j.auth.AccessToken;

/**
 * Keeps the Twitter token pair, username and user id in MyPrefManager slots 7, 8, 6 and 10.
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
				7, accessToken.getToken());
		MyPrefManager.saveData(mContext,
				8,
				accessToken.getTokenSecret());
		MyPrefManager.saveData(mContext,
				6, username);
		MyPrefManager.saveData(mContext,
				10, userid);
	}

	// Reset Access Token
	public void resetAccessToken() {
		// Clears slots 7, 8 and 6 only; slot 10 keeps the last stored user id.
		MyPrefManager.saveData(mContext,
				7, null);
		MyPrefManager.saveData(mContext,
				8, null);
		MyPrefManager.saveData(mContext,
				6, null);
	}

	// Get Username
	public String getUsername() {
		return (String) MyPrefManager.getData(mContext,
				6);
	}

	// Get Access Token
	public AccessToken getAccessToken() {
		String token = (String) MyPrefManager.getData(mContext,
				7);
		String tokenSecret = (String) MyPrefManager.getData(mContext,
				8);
		// Both parts must be present; a half-stored pair yields null, the same as no session.
		if (token != null && tokenSecret != null)
			return new AccessToken(token, tokenSecret);
		else
			return null;
	}
}
