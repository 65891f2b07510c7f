/*
 * Drives each sign-up path under Robolectric: the email form's validation, the device-account
 * paths for facebook and google, the twitter OAuth flow against the stub server, skipping, and the
 * tutorial. Because Robolectric only records the activities a screen starts, each test reads the
 * recorded intent, checks its target, and builds the next screen by hand when the flow goes on. A
 * successful sign-up ends at SU4 with a USER_INFO JSON string whose fields are asserted. The
 * account and picker helpers work on shadow AccountManager and activity state shared within a
 * test.
 */
package com.belviren.belviren.pack1.signup;

import static com.belviren.belviren.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belviren.belviren.AppTestSupport;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.indecator.CirclePageIndicator;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.belviren.belviren.pack3.mainscreen.ApplandingActivity;
import com.belviren.belviren.pack3.mainscreen.editkeyboard.E3_ViewTutorialActivity;
import com.google.android.gms.common.AccountPickerActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/** The sign-up paths and the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * The twitter tests depend on the OAuth system properties that startServer sets.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    /**
     * Registers an account with the shadow AccountManager; the sign-up screen finds accounts by
     * their type string, as the facebook and google tests show.
     */
    private static void addAccount(String name, String type) {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, type));
    }

    /** Waits for the sign-up screen to open SU4 and returns its USER_INFO. */
    private static JsonObject userInfoSentToSu4(final Activity signUp) throws Exception {
        // A one-element array lets the lambda hand back the intent it found.
        // getNextStartedActivity removes the intent from the queue, so it has to be kept from the
        // call that returned it.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(signUp).getNextStartedActivity()) != null);
        assertEquals(SU4_LoginSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        // USER_INFO travels as a JSON string, so it is parsed to check single fields.
        return JsonParser.parseString(next[0].getStringExtra("USER_INFO")).getAsJsonObject();
    }

    @Test
    public void emailSignUpValidatesThenOpensTutorialThroughSu4() throws Exception {
        // Clicking with both fields empty gives the first toast; a malformed address together with
        // a password gives the second.
        Activity form = Robolectric.setupActivity(SU3_JoinWithEmailActivity.class);
        EditText email = form.findViewById(R.id.edt_email);
        EditText password = form.findViewById(R.id.edt_password);
        form.findViewById(R.id.btn_signup).performClick();
        assertEquals("Please enter email-id and password", ShadowToast.getTextOfLatestToast());
        email.setText("not-an-address");
        password.setText("pw");
        form.findViewById(R.id.btn_signup).performClick();
        assertEquals("Please enter valid email-id.", ShadowToast.getTextOfLatestToast());
        // Surrounding spaces are stripped before the address is sent, since the expected email
        // below has none.
        email.setText("  ann@example.com ");
        form.findViewById(R.id.btn_signup).performClick();
        JsonObject info = userInfoSentToSu4(form);
        assertEquals("email", info.get("login_type").getAsString());
        assertEquals("ann@example.com", info.get("email").getAsString());

        // Robolectric does not launch started activities, so SU4 is built by hand from the same
        // USER_INFO the form produced.
        Intent toSu4 = new Intent(form, SU4_LoginSuccessActivity.class).putExtra("USER_INFO", info.toString());
        final Activity su4 = Robolectric.buildActivity(SU4_LoginSuccessActivity.class, toSu4).setup().get();
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(su4).getNextStartedActivity()) != null);
        assertEquals(E3_ViewTutorialActivity.class.getName(), next[0].getComponent().getClassName());
        // SU4 passes USER_INFO on to the tutorial unchanged.
        assertEquals(info.toString(), next[0].getStringExtra("USER_INFO"));

        // A fresh form checks that cancel just finishes the screen.
        Activity other = Robolectric.setupActivity(SU3_JoinWithEmailActivity.class);
        other.findViewById(R.id.btn_cancel).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void facebookSignUpUsesTheDeviceAccount() throws Exception {
        // The account type selects the facebook path. The name sent is the part of the address
        // before the @, and the access token must equal the one the screen saved under
        // FB_ACCESS_TOKEN.
        addAccount("fred@example.com", "com.facebook.auth.login");
        Activity signUp = Robolectric.setupActivity(SU2_0SignUpActivity.class);
        signUp.findViewById(R.id.btn_fbsignup).performClick();
        JsonObject info = userInfoSentToSu4(signUp);
        assertEquals("facebook", info.get("login_type").getAsString());
        assertEquals("fred", info.get("name").getAsString());
        assertEquals("fred@example.com", info.get("email").getAsString());
        assertEquals(MyPrefManager.getData(signUp, MyPrefManager.FB_ACCESS_TOKEN), info.get("access_token").getAsString());
    }

    @Test
    public void facebookWithoutAccountFailsWithToast() throws Exception {
        // With no facebook account on the device, the screen shows a retry toast and starts
        // nothing; the toast can arrive after background work, hence the wait.
        Activity signUp = Robolectric.setupActivity(SU2_0SignUpActivity.class);
        signUp.findViewById(R.id.btn_fbsignup).performClick();
        waitFor(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    /** Runs the account picker that the sign-up screen started, hands its answer back and returns how many accounts it offered. */
    private static int pick(Activity signUp, Integer position) {
        // The picker is built from the intent the sign-up screen started, so it carries the same
        // extras and lists only the accounts they allow.
        Intent picker = shadowOf(signUp).getNextStartedActivity();
        assertEquals(AccountPickerActivity.class.getName(), picker.getComponent().getClassName());
        ActivityController<AccountPickerActivity> controller = Robolectric.buildActivity(AccountPickerActivity.class, picker).setup();
        ListView accounts = controller.get().getListView();
        // A null position cancels with back; otherwise the row at that position is clicked, which
        // sets the picker's result.
        if (position == null)
            controller.get().onBackPressed();
        else
            accounts.performItemClick(accounts.getChildAt(position), position, position);
        // The result goes back with null data, so only the picker's result code reaches the
        // sign-up screen's onActivityResult.
        shadowOf(signUp).receiveResult(picker, shadowOf(controller.get()).getResultCode(), null);
        // The count lets callers assert how many accounts were offered: zero when the device has
        // no google account.
        return accounts.getCount();
    }

    @Test
    public void googleSignUpSignsInThePickedAccountAndACancelledPickNobody() throws Exception {
        // The controller is kept so the test can later send the screen through a leave-and-return
        // lifecycle.
        ActivityController<SU2_0SignUpActivity> controller = Robolectric.buildActivity(SU2_0SignUpActivity.class).setup();
        Activity signUp = controller.get();
        // A true condition just drains the main looper once, so any dialog shown on start would
        // exist by now.
        waitFor(() -> true);
        assertNull("no dialog on start", ShadowDialog.getLatestDialog());

        signUp.findViewById(R.id.gbtn_container).performClick();
        // No google account exists yet, so the picker offers none and is cancelled; the progress
        // dialog the click showed then closes.
        assertEquals("no Google account to pick", 0, pick(signUp, null));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Leaving and returning to the screen after the cancel must neither sign anyone in nor
        // bring the dialog back.
        controller.pause().stop().restart().start().resume();
        waitFor(() -> true);
        assertNull("nobody signed in", shadowOf(signUp).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With two google accounts, position 1 picks the second one added; the name sent is the
        // address before the @.
        addAccount("hugo.martin@gmail.com", "com.google");
        addAccount("family.shared@gmail.com", "com.google");
        signUp.findViewById(R.id.gbtn_container).performClick();
        assertEquals(2, pick(signUp, 1));
        JsonObject info = userInfoSentToSu4(signUp);
        assertEquals("google", info.get("login_type").getAsString());
        assertEquals("family.shared", info.get("name").getAsString());
        assertEquals("family.shared@gmail.com", info.get("email").getAsString());
    }

    /**
     * Clicks the twitter button and waits for a dialog whose content view's first child is a
     * WebView, the authorization page. Each step of the condition is null-checked because the
     * dialog and its content appear only after background work.
     */
    private static WebView openTwitterAuthorization(Activity signUp) throws Exception {
        signUp.findViewById(R.id.btn_twittersignup).performClick();
        final Dialog[] dialog = new Dialog[1];
        waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].findViewById(android.R.id.content) != null
                && ((android.view.ViewGroup) dialog[0].findViewById(android.R.id.content)).getChildAt(0) instanceof WebView);
        return (WebView) ((android.view.ViewGroup) dialog[0].findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void twitterSignUpStoresTheSessionAndSendsItsUser() throws Exception {
        Activity signUp = Robolectric.setupActivity(SU2_0SignUpActivity.class);
        WebView page = openTwitterAuthorization(signUp);
        // The user types the screen name on the authorization page and the page redirects.
        HttpURLConnection authorize = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl() + "&screen_name=jack").openConnection();
        // Redirects are not followed, so the stub server's Location header can be read and handed
        // to the page's WebViewClient as the callback URL, just as the WebView would.
        authorize.setInstanceFollowRedirects(false);
        String callback = authorize.getHeaderField("Location");
        // True means the client took over the callback URL instead of loading it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, callback));
        JsonObject info = userInfoSentToSu4(signUp);
        assertEquals("twitter", info.get("login_type").getAsString());
        assertEquals("jack", info.get("name").getAsString());
        // The expected user id is the absolute value of the screen name's String hashCode.
        assertEquals(String.valueOf(Math.abs("jack".hashCode())), info.get("user_id").getAsString());
        // The access token sent must equal the OAUTH_TOKEN preference, so the session is stored
        // before SU4 opens.
        assertEquals(MyPrefManager.getData(signUp, MyPrefManager.OAUTH_TOKEN), info.get("access_token").getAsString());
    }

    @Test
    public void twitterRefusedVerifierSaysTryAgain() throws Exception {
        Activity signUp = Robolectric.setupActivity(SU2_0SignUpActivity.class);
        WebView page = openTwitterAuthorization(signUp);
        // A verifier the server refuses makes the screen show the retry toast and start nothing.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "hiart://twitter_callback?oauth_verifier=forged");
        waitFor(() -> "Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void skipOpensTutorialWhoseGotItLeadsToLanding() throws Exception {
        Activity signUp = Robolectric.setupActivity(SU2_0SignUpActivity.class);
        // Skipping stores LOGIN_TYPE_SKIP and starts the tutorial right away, passing an empty
        // USER_INFO rather than none.
        signUp.findViewById(R.id.tv_skiplogin).performClick();
        assertEquals(Boolean.TRUE, MyPrefManager.getData(signUp, MyPrefManager.LOGIN_TYPE_SKIP));
        Intent tutorialIntent = shadowOf(signUp).getNextStartedActivity();
        assertEquals(E3_ViewTutorialActivity.class.getName(), tutorialIntent.getComponent().getClassName());
        assertEquals("", tutorialIntent.getStringExtra("USER_INFO"));

        // The tutorial has three pages. Moving to the last one moves the circle indicator to index
        // 2, and got-it opens the landing screen with the empty USER_INFO passed on.
        Activity tutorial = Robolectric.buildActivity(E3_ViewTutorialActivity.class, tutorialIntent).setup().get();
        ViewPager pages = tutorial.findViewById(R.id.pager_tutorial);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        assertEquals(2, ((CirclePageIndicator) tutorial.findViewById(R.id.indicator)).getCurrentPage());
        tutorial.findViewById(R.id.btngotit).performClick();
        Intent landing = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(ApplandingActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("", landing.getStringExtra("USER_INFO"));
    }

    @Test
    public void tutorialWithoutUserInfoReturnsToCaller() {
        // Started without USER_INFO, the tutorial treats got-it as a return: it finishes and
        // starts nothing, unlike the skip path, where the extra is an empty string.
        Activity tutorial = Robolectric.setupActivity(E3_ViewTutorialActivity.class);
        tutorial.findViewById(R.id.btngotit).performClick();
        assertTrue(tutorial.isFinishing());
        assertNull(shadowOf(tutorial).getNextStartedActivity());
    }
}
