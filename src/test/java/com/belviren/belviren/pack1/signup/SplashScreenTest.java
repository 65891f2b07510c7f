/*
 * Checks what the launch splash and the landing splash do. A new user's splash starts the
 * running-app service, shows a dialog and hands over to sign-up. A logged-in user's splash goes to
 * the landing screen, which puts its own splash on top until that one finishes. Both splashes stop
 * waiting when the user leaves or they are told to quit. The server is started before each test.
 */
package com.belviren.belviren.pack1.signup;

import static com.belviren.belviren.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belviren.belviren.AppTestSupport;
import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.pack0.modelclasses.KillYourSelf;
import com.belviren.belviren.pack0.utilites.HiArtConstants;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.belviren.belviren.pack3.mainscreen.ApplandingActivity;
import com.belviren.belviren.pack4.sticker_keyboard.service.HiArtCheckRunningAppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Opening the app. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void newUserReachesSignUpAfterSplash() throws Exception {
        final Activity splash = Robolectric.setupActivity(SU1_SplashScreenActivity.class);
        // getNextStartedService reads the service start queued on the application during setup.
        assertEquals(HiArtCheckRunningAppService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Without a saved login status, the splash ends on the sign-up screen.
        waitFor(() -> splash.isFinishing());
        assertEquals(SU2_0SignUpActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashOrKillingItEndsItsWait() throws Exception {
        ActivityController<SU1_SplashScreenActivity> splash = Robolectric.buildActivity(SU1_SplashScreenActivity.class).setup();
        // Leaving the screen closes its dialog at once.
        splash.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Four seconds of real sleep followed by one drain of the main looper give any work the
        // splash had queued a chance to run, so the null below shows it started nothing after
        // being destroyed.
        Thread.sleep(4000);
        waitFor(() -> true);
        assertNull("nothing opens after the user left", shadowOf(splash.get()).getNextStartedActivity());

        ActivityController<SU5_SplashScreenActivity_ForAppLanding> su5 = Robolectric.buildActivity(SU5_SplashScreenActivity_ForAppLanding.class).setup();
        // Posting KillYourSelf on the app event bus finishes SU5 before post returns, since the
        // check follows at once.
        HiArtApplicationClass.getEventBus().post(new KillYourSelf());
        assertTrue(su5.get().isFinishing());
        su5.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggedInUserGoesToLandingWithSplashOnTop() throws Exception {
        // The saved LOGGED_IN status sends the splash straight to landing; flushing the foreground
        // scheduler runs its queued start without a wait.
        MyPrefManager.saveData(RuntimeEnvironment.getApplication(), MyPrefManager.USER_LOGIN_STATUS, HiArtConstants.LoginStatus.LOGGED_IN);
        Activity splash = Robolectric.setupActivity(SU1_SplashScreenActivity.class);
        Robolectric.flushForegroundThreadScheduler();
        Intent landing = shadowOf(splash).getNextStartedActivity();
        assertEquals(ApplandingActivity.class.getName(), landing.getComponent().getClassName());

        // The landing screen, built from the splash's intent, starts SU5 on top of itself, which
        // then finishes on its own.
        Activity landingScreen = Robolectric.buildActivity(ApplandingActivity.class, landing).setup().get();
        Intent su5 = shadowOf(landingScreen).getNextStartedActivity();
        assertEquals(SU5_SplashScreenActivity_ForAppLanding.class.getName(), su5.getComponent().getClassName());
        final Activity su5Screen = Robolectric.buildActivity(SU5_SplashScreenActivity_ForAppLanding.class, su5).setup().get();
        waitFor(() -> su5Screen.isFinishing());
    }
}
