package com.belviren.belviren.pack1.signup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.KillYourSelf;
import com.belviren.belviren.pack0.utilites.HiArtAnimatedProgressdialog;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.squareup.otto.Subscribe;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows an animated progress dialog for a fixed time, then closes itself with a fade; it opens no
 * further screen.
 */
public class SU5_SplashScreenActivity_ForAppLanding extends Activity {

	private static final int splashDelay = 3600;
	private ProgressDialog animatedProgressdialog;
	private Timer mTimer;

	@Override
	protected void onStart() {
		super.onStart();
		// While registered, a KillYourSelf event on the bus finishes this screen before the delay
		// runs out.
		HiArtApplicationClass.getEventBus().register(this);
	}

	// A KillYourSelf event before the delay ends closes the dialog with the screen and stops the
	// timer.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		HiArtApplicationClass.getEventBus().unregister(this);
		mTimer.cancel();
		animatedProgressdialog.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout1_splashscreen_layout);
		// Start Splash Screen tasks to wait this activity for some time
		startSplashTask();
	}

	// Start Splash Screen Tasks and show the splash screen for some time
	private void startSplashTask() {
		animatedProgressdialog = HiArtAnimatedProgressdialog
				.ctor(SU5_SplashScreenActivity_ForAppLanding.this);
		animatedProgressdialog.show();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				animatedProgressdialog.dismiss();
				HiArtUtilities
						.finishThisActivityWithFadeOut(SU5_SplashScreenActivity_ForAppLanding.this);
			}
		};
		// 3600 ms after the dialog appears, the task dismisses it and finishes the activity.
		mTimer = new Timer();
		mTimer.schedule(task, splashDelay);
	}

	@Subscribe
	public void onKeyboardOpenned(KillYourSelf event) {
		finish();
	}
}
