package com.belviren.belviren.pack1.signup;

import static com.belviren.belviren.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belviren.belviren.AppTestSupport;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.belviren.belviren.pack3.mainscreen.ApplandingActivity;
import com.belviren.belviren.pack4.sticker_keyboard.service.HiArtCheckRunningAppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J1: opening the app. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void newUserReachesSignUpAfterSplash() throws Exception {
        final Activity splash = Robolectric.setupActivity(SU1_SplashScreenActivity.class);
        assertEquals(HiArtCheckRunningAppService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> splash.isFinishing());
        assertEquals(SU2_0SignUpActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInUserGoesToLandingWithSplashOnTop() throws Exception {
        MyPrefManager.saveData(RuntimeEnvironment.getApplication(), 12, 1);
        Activity splash = Robolectric.setupActivity(SU1_SplashScreenActivity.class);
        Robolectric.flushForegroundThreadScheduler();
        Intent landing = shadowOf(splash).getNextStartedActivity();
        assertEquals(ApplandingActivity.class.getName(), landing.getComponent().getClassName());

        Activity landingScreen = Robolectric.buildActivity(ApplandingActivity.class, landing).setup().get();
        Intent su5 = shadowOf(landingScreen).getNextStartedActivity();
        assertEquals(SU5_SplashScreenActivity_ForAppLanding.class.getName(), su5.getComponent().getClassName());
        final Activity su5Screen = Robolectric.buildActivity(SU5_SplashScreenActivity_ForAppLanding.class, su5).setup().get();
        waitFor(() -> su5Screen.isFinishing());
    }
}
