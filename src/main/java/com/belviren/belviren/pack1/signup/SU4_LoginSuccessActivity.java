/*
 * Shows a login-success screen, then hands off to the tutorial screen. onCreate resets the
 * SHOW_TUTORIAL preference to 0 and starts a one-second Timer. The timer moves onto the UI thread
 * to slide the image out. When that animation ends, the tutorial activity opens with USER_INFO
 * forwarded, and this screen fades out. A KillYourSelf event on the bus finishes it early.
 */
package com.belviren.belviren.pack1.signup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.KillYourSelf;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.belviren.belviren.pack3.mainscreen.editkeyboard.E3_ViewTutorialActivity;
import com.squareup.otto.Subscribe;

import java.util.Timer;
import java.util.TimerTask;

public class SU4_LoginSuccessActivity extends Activity {

	/**
	 * Milliseconds the Timer waits before the slide-out animation begins.
	 */
	private static final int splashDelay = 1000;

	private ImageView awesomeImage;

	@Override
	protected void onStart() {
		super.onStart();
		// Registration lets onKeyboardOpenned receive KillYourSelf events posted on the shared
		// bus.
		HiArtApplicationClass.getEventBus().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HiArtApplicationClass.getEventBus().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lauout2_loginsuccess);
		MyPrefManager.saveData(SU4_LoginSuccessActivity.this, MyPrefManager.SHOW_TUTORIAL, 0);

		awesomeImage = (ImageView) findViewById(R.id.imgawesome);

		// Start Splash Screen tasks
		startSplashTask();

	}

	// Start Splash Screen Tasks and show the splash screen for some time and
	// after that start the new activity
	private void startSplashTask() {
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on the Timer's background thread, and view animations must start
				// on the UI thread, so the work is posted there.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Animate from here and then start next activity
						animateViewAndGotoNextScreen();
					}

				});

			}
		};
		new Timer().schedule(task, splashDelay);
	}

	private void animateViewAndGotoNextScreen() {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.abc_slide_out_top);
		// Replaces the resource's own duration, so the next screen opens about 2000 ms after
		// creation: 1000 ms of delay plus 1000 ms of animation.
		animation.setDuration(1000);
		awesomeImage.startAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				awesomeImage.setVisibility(View.GONE);

				// Open Tutorial Activity
				Intent goToStickersMainScreen = new Intent(
						SU4_LoginSuccessActivity.this,
						E3_ViewTutorialActivity.class);
				// Passes the caller's USER_INFO string on unchanged; it is null if the launching
				// intent did not carry it.
				goToStickersMainScreen.putExtra(
						"USER_INFO",
						getIntent().getStringExtra(
								"USER_INFO"));
				HiArtUtilities.startNewActivity(
						SU4_LoginSuccessActivity.this,
						goToStickersMainScreen);
				// Finishing right after the launch takes this screen off the back stack.
				HiArtUtilities
						.finishThisActivityWithFadeOut(SU4_LoginSuccessActivity.this);

			}
		});
	}

	@Subscribe
	public void onKeyboardOpenned(KillYourSelf event) {
		finish();
	}
}
