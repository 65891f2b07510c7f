/*
 * Splash screen that starts the background app-check service, logs an appLaunch event to Flurry
 * and Mixpanel, and then routes by the stored login status. A logged-in user goes straight to
 * ApplandingActivity. Anyone else sees an animated progress dialog for splashDelay milliseconds,
 * after which a Timer task rereads the status and opens either the landing or the sign-up screen.
 * The timer and dialog are held in fields so onDestroy can cancel and dismiss them, and the
 * activity listens on the event bus for KillYourSelf to finish early.
 */
package com.belviren.belviren.pack1.signup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.KillYourSelf;
import com.belviren.belviren.pack0.utilites.HiArtAnimatedProgressdialog;
import com.belviren.belviren.pack0.utilites.HiArtConstants;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.belviren.belviren.pack3.mainscreen.ApplandingActivity;
import com.belviren.belviren.pack4.sticker_keyboard.service.HiArtCheckRunningAppService;
import com.squareup.otto.Subscribe;

import java.util.Timer;
import java.util.TimerTask;

public class SU1_SplashScreenActivity extends BaseFlurryFragmentActivity {
	/**
	 * Delay in milliseconds for Timer.schedule: 3600 * 1 = 3600 ms, about 3.6 seconds of splash.
	 */
	private final static int splashDelay = 3600*1;
	private ProgressDialog animatedProgressdialog;
	private Timer mTimer;

	

	@Override
	public void onStart() {
		super.onStart();	
		// Registering lets onKeyboardOpenned receive KillYourSelf events; the matching unregister
		// happens in onDestroy, not onStop.
		HiArtApplicationClass.getEventBus().register(this);
	
	}

	// Leaving the splash, or a KillYourSelf event, ends the wait: nothing opens after it.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HiArtApplicationClass.getEventBus().unregister(this);
		if (mTimer != null)
			mTimer.cancel();
		if (animatedProgressdialog != null)
			animatedProgressdialog.dismiss();
	}
	
	@Subscribe
	public void onKeyboardOpenned(KillYourSelf event){
		finish();
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout1_splashscreen_layout);

		startService(new Intent(this,HiArtCheckRunningAppService.class));
		HiArtUtilities.logFlurryEvent("appLaunch");
		HiArtUtilities.logMixPanelEvent(this, "appLaunch");
		
	    // A stored LOGGED_IN status skips the timed splash entirely and goes straight to landing. The
	    // SHOW_SPLASH_ON_APP_LANDING extra is set to true for that screen.
	    int loginStatus =   (Integer) MyPrefManager.getData(this,MyPrefManager.USER_LOGIN_STATUS); 
	    
	    if (loginStatus == HiArtConstants.LoginStatus.LOGGED_IN){
			Intent mintent1 = new Intent(SU1_SplashScreenActivity.this,ApplandingActivity.class);						
			mintent1.putExtra("SHOW_SPLASH_ON_APP_LANDING", true);
			HiArtUtilities.startNewActivity(SU1_SplashScreenActivity.this,mintent1);						
			HiArtUtilities.finishThisActivityWithFadeOut(SU1_SplashScreenActivity.this);
		
	    }
	    else {	
	    	startSplashTask();
	    }
	}
	
	private void startSplashTask(){
		animatedProgressdialog = HiArtAnimatedProgressdialog.ctor(this);
		animatedProgressdialog.show();
		// The task runs on the Timer's own thread once the delay passes, and it reads the login
		// status again instead of reusing the value from onCreate.
		TimerTask mTimerTask = new TimerTask() {
			public void run(){				
				animatedProgressdialog.dismiss();
				//Get the login status from preferences manager. If user has logged in earlier successfully, go to app landing screen else go to signup activity.
			    int loginStatus =   (Integer) MyPrefManager.getData(SU1_SplashScreenActivity.this,MyPrefManager.USER_LOGIN_STATUS);
		    		  

				// Only LOGGED_IN leads to landing, here without the SHOW_SPLASH_ON_APP_LANDING
				// extra that the direct path sets; every other status falls to the sign-up screen.
				switch (loginStatus) {
				case HiArtConstants.LoginStatus.LOGGED_IN:
					
					Intent mintent1 = new Intent(SU1_SplashScreenActivity.this,ApplandingActivity.class);						
					HiArtUtilities.startNewActivity(SU1_SplashScreenActivity.this,mintent1);						
					HiArtUtilities.finishThisActivityWithFadeOut(SU1_SplashScreenActivity.this);
					
						break;
			
				default:
					
					Intent mintent = new Intent(SU1_SplashScreenActivity.this,SU2_0SignUpActivity.class);				
					HiArtUtilities.startNewActivity(SU1_SplashScreenActivity.this,mintent);
					HiArtUtilities.finishThisActivityWithFadeOut(SU1_SplashScreenActivity.this);
					break;
				}			
			}
		};

		// Kept in a field so onDestroy can cancel the pending task.
		mTimer = new Timer();
		mTimer.schedule(mTimerTask, splashDelay);
	}	
}
