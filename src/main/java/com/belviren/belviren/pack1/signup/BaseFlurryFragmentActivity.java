/*
 * Opens a Flurry analytics session in onStart and ends it in onStop, so each subclass that calls
 * super is tracked while visible.
 */
package com.belviren.belviren.pack1.signup;

import android.support.v4.app.FragmentActivity;

import com.flurry.android.FlurryAgent;

public class BaseFlurryFragmentActivity extends FragmentActivity {
	@Override
	protected void onStart() {
		super.onStart();			
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	

}
