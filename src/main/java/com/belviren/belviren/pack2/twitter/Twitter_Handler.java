/*
 * Runs Twitter's OAuth sign-in. authorize fetches a request token on a background thread and opens
 * its authorization page in a WebView dialog. The WebView catches the redirect to CALLBACK_URL,
 * and its oauth_verifier is exchanged, again off the main thread, for the access token. The
 * request token is kept in a field between the two steps, so authorize must run before a redirect
 * can be processed. setListener must be called first, because each outcome is delivered to the
 * listener.
 */
package com.belviren.belviren.pack2.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belviren.belviren.pack0.utilites.HiArtProgressdialog;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter OAuth sign-in: gets a request token, shows the authorization page in a dialog and, once
 * the page redirects to the callback URL, trades its verifier for the access token, which
 * TwitterSession stores. The listener hears the result on the main thread.
 */
public class Twitter_Handler {

	/**
	 * Matched as a prefix of the redirect URL, so any query string after it is accepted.
	 */
	public static final String CALLBACK_URL = "hiart://twitter_callback";

	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	private final Activity mActivity;
	private final Twitter mTwitter;
	private final TwitterSession mSession;
	private RequestToken mRequestToken;
	private TwDialogListener mListener;
	private Dialog mDialog;

	public Twitter_Handler(Activity activity, String consumerKey, String consumerSecret) {
		mActivity = activity;
		mTwitter = new TwitterFactory().getInstance();
		mTwitter.setOAuthConsumer(consumerKey, consumerSecret);
		mSession = new TwitterSession(activity);
	}

	public void resetAccessToken() {
		mSession.resetAccessToken();
	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	public void authorize() {
		HiArtProgressdialog.showProgressDialog(mActivity);
		// twitter4j requests block on the network, so they cannot run on the main thread.
		new Thread() {
			@Override
			public void run() {
				try {
					mRequestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
					final String authUrl = mRequestToken.getAuthorizationURL();
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							HiArtProgressdialog.dismissProgressDialog();
							showLoginDialog(authUrl);
						}
					});
				} catch (Exception e) {
					// Any failure, network errors included, closes the progress dialog and reaches
					// onError on the main thread.
					reportError(e);
				}
			}
		}.start();
	}

	private void showLoginDialog(String authUrl) {
		mDialog = new Dialog(mActivity);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(mActivity);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(CALLBACK_URL)) {
					mDialog.dismiss();
					processVerifier(Uri.parse(url).getQueryParameter("oauth_verifier"));
					// Returning true keeps the WebView from trying to load the custom-scheme
					// address itself.
					return true;
				}
				return false;
			}
		});
		mDialog.setContentView(webView);
		webView.loadUrl(authUrl);
		mDialog.show();
	}

	private void processVerifier(final String verifier) {
		HiArtProgressdialog.showProgressDialog(mActivity);
		new Thread() {
			@Override
			public void run() {
				try {
					final AccessToken accessToken = mTwitter.getOAuthAccessToken(mRequestToken, verifier);
					// The token is stored together with the screen name and the numeric user id as
					// text.
					mSession.storeAccessToken(accessToken, accessToken.getScreenName(),
							String.valueOf(accessToken.getUserId()));
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							HiArtProgressdialog.dismissProgressDialog();
							mListener.onComplete(accessToken.getScreenName());
						}
					});
				} catch (Exception e) {
					reportError(e);
				}
			}
		}.start();
	}

	private void reportError(final Exception e) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HiArtProgressdialog.dismissProgressDialog();
				mListener.onError(e.getMessage());
			}
		});
	}
}
