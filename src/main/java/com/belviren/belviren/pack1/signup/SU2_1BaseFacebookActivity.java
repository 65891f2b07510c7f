package com.belviren.belviren.pack1.signup;

import android.content.Intent;

import com.belviren.belviren.pack0.utilites.HiArtProgressdialog;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Base of the sign-up screen: holds the Google+ sign-in state and runs the Facebook login. The
 * Facebook access token goes to FB_ACCESS_TOKEN and the GraphUser to the listener.
 */
public class SU2_1BaseFacebookActivity extends BaseFlurryFragmentActivity {

	/* Request code of the Google+ sign-in resolution. */
	private static final int RC_SIGN_IN = 0;

	protected GoogleApiClient mGoogleApiClient;
	protected ConnectionResult mConnectionResult;
	protected boolean mIntentInProgress;
	protected boolean mSignInClicked;
	protected boolean isFbbtnclicked;
	private SU2_2SessionCallMethodCompleteListener mSessionListener;

	public void setSessionMethodComplListner(SU2_2SessionCallMethodCompleteListener listener) {
		mSessionListener = listener;
	}

	public void onClickLogin() {
		HiArtProgressdialog.showProgressDialog(this);
		Session.openActiveSession(this, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (session.isOpened()) {
					MyPrefManager.saveData(SU2_1BaseFacebookActivity.this, MyPrefManager.FB_ACCESS_TOKEN, session.getAccessToken());
					Request.newMeRequest(session, new Request.GraphUserCallback() {
						@Override
						public void onCompleted(GraphUser user, Response response) {
							if (user != null) {
								mSessionListener.onSessionCallMethodCompleted(user);
							} else {
								onLoginFailed();
							}
						}
					}).executeAsync();
				} else if (exception != null) {
					onLoginFailed();
				}
			}
		});
	}

	private void onLoginFailed() {
		HiArtProgressdialog.dismissProgressDialog();
		HiArtUtilities.showToast(this, "Please try again");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RC_SIGN_IN) {
			// A pick that is backed out of ends the sign-in request; connecting again in both
			// cases dismisses the progress dialog or signs in the picked account.
			if (resultCode != RESULT_OK) {
				mSignInClicked = false;
			}
			mIntentInProgress = false;
			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
		} else if (Session.getActiveSession() != null) {
			Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		}
	}
}
