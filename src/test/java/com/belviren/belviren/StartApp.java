package com.belviren.belviren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a tap on its launcher icon does, with the stub server up, and reports the
 * screen that shows after the splash. Run by the README's start command; not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launch() throws Exception {
        AppTestSupport.startServer();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo icon = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(icon.activityInfo.packageName, icon.activityInfo.name);
        final Activity splash = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(icon.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        System.out.println("App started: " + splash.getClass().getSimpleName());
        AppTestSupport.waitFor(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Screen after the splash: " + next.getComponent().getShortClassName());
    }
}
