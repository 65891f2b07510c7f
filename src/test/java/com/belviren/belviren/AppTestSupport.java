/*
 * Shared helpers for the Robolectric suites. startServer brings up the stub server and points
 * twitter4j's OAuth endpoints at it. waitFor pumps the main looper until background results land.
 * openLanding builds the landing screen and blocks until the app-wide pack list is loaded, and
 * pack looks a pack up by id. Tests call startServer first, because the other helpers depend on
 * the server's answers.
 */
package com.belviren.belviren;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;

import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails;
import com.belviren.belviren.pack3.mainscreen.ApplandingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the stub server once and waits for the app's background work to show on the main thread. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static void startServer() throws Exception {
        StubServer.start(StubServer.DEFAULT_PORT);
        // The three twitter4j OAuth URLs are set as system properties so the library talks to
        // localhost, which is why they need to be in place before the twitter sign-up flow starts.
        String oauth = "http://localhost:" + StubServer.DEFAULT_PORT + "/oauth/";
        System.setProperty("twitter4j.oauth.requestTokenURL", oauth + "request_token");
        System.setProperty("twitter4j.oauth.authorizationURL", oauth + "authorize");
        System.setProperty("twitter4j.oauth.accessTokenURL", oauth + "access_token");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is checked only after the condition. A condition that holds on the first
        // pass therefore always succeeds, and a condition of true simply drains the main looper
        // once. An exception thrown by the condition ends the wait at once instead of being
        // retried.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in time");
            // The pause gives background threads time to post their results before the next idle.
            Thread.sleep(50);
        }
    }

    /** Opens the landing screen, as after sign-up when userInfo is given, and waits for the packs. */
    public static ApplandingActivity openLanding(String userInfo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplandingActivity.class);
        if (userInfo != null)
            intent.putExtra("USER_INFO", userInfo);
        // Clearing the shared pack list first makes the wait below depend on data loaded for this
        // screen, not on data left over from an earlier test.
        HiArtApplicationClass.setmAllPacksData(null);
        ApplandingActivity landing = Robolectric.buildActivity(ApplandingActivity.class, intent).setup().get();
        waitFor(() -> HiArtApplicationClass.getmAllPacksData() != null);
        return landing;
    }

    /**
     * Returns the first pack with the given id, or null when none matches, which tests also use to
     * assert that a pack is absent.
     */
    public static PackageDetails pack(ArrayList<PackageDetails> packs, int id) {
        for (PackageDetails p : packs)
            if (p.id == id)
                return p;
        return null;
    }


    /** A content provider of the device that the tests only read from. */
    public abstract static class QueryOnlyProvider extends ContentProvider {
        /**
         * Reports a successful start. Subclasses still supply query, the one abstract method left,
         * while the write methods here change nothing and return null or zero.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
