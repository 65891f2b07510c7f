/*
 * Robolectric tests for the keyboard entry screen (E1) and the keyboard manager (E2), each run
 * after a local test server is started and the landing screen is opened with an email login. Which
 * packs are on the keyboard is read and changed through static HiArtApplicationClass calls. The
 * tests set that state before building an activity, because E1 decides when it is set up whether
 * to stay or to forward to E2. The helper started drains intents one at a time from an activity's
 * shadow, and redeem drives the promo dialog to its result dialog.
 */
package com.belviren.belviren.pack3.mainscreen.editkeyboard;

import static com.belviren.belviren.AppTestSupport.waitFor;
import static com.belviren.belviren.AppTestSupport.openLanding;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviren.belviren.AppTestSupport;
import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.utilites.HiArtConstants;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.belviren.belviren.pack1.signup.SU2_0SignUpActivity;
import com.belviren.belviren.pack3.mainscreen.packages.stickers.DisplayStickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** Keyboard entry, promo codes, the keyboard manager and log out. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardScreensTest {

    /**
     * Application context used for every keyboard-pack and preference lookup in these tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server is started before the landing screen is opened, so every test begins signed
        // in, with the pack lists that later calls read.
        AppTestSupport.startServer();
        openLanding("{\"login_type\":\"email\",\"email\":\"dee@example.com\"}");
    }

    /**
     * Each call pops one intent from the shadow's queue of started activities, so a loop of calls
     * drains it. It returns null once the queue is empty.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Opens the promo dialog from the given screen, types the code and submits it, and checks that
     * the entry dialog closes. An empty code returns null at once, with no wait for a reply.
     */
    private static TextView redeem(Activity screen, String code) throws Exception {
        screen.findViewById(R.id.promo_btn).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.promo_edittext)).setText(code);
        popup.findViewById(R.id.promoenterbutton).performClick();
        assertFalse(popup.isShowing());
        if (code.isEmpty())
            return null;
        // Waits for a showing dialog that is not the entry dialog and that has an infotext view,
        // so the entry popup is never mistaken for the reply.
        waitFor(() -> ShadowDialog.getLatestDialog() != popup && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.infotext) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.infotext);
    }

    @Test
    public void emptyKeyboardShowsHelpAndLinks() {
        // With nothing on the keyboard, E1 stays open and shows its empty layout.
        Activity entry = Robolectric.setupActivity(E1_KeyboardTutorialActivity.class);
        assertEquals(View.VISIBLE, entry.findViewById(R.id.empty_keybord_layout).getVisibility());
        entry.findViewById(R.id.learn_how_btn).performClick();
        assertEquals(E3_ViewTutorialActivity.class.getName(), started(entry));
        entry.findViewById(R.id.starbtn).performClick();
        assertEquals(E2_KeyboardManageActivity.class.getName(), started(entry));
        // A second, fresh E1 is used to check that the back button finishes the screen.
        Activity other = Robolectric.setupActivity(E1_KeyboardTutorialActivity.class);
        other.findViewById(R.id.back_on_editkeybord).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void promoCodesRedeemOnceRefuseUnknownAndSkipEmpty() throws Exception {
        Activity entry = Robolectric.setupActivity(E1_KeyboardTutorialActivity.class);
        // An empty code returns null, because redeem does not wait for an info dialog.
        assertEquals(null, redeem(entry, ""));
        // The lower-case code is accepted, so code matching ignores case.
        TextView info = redeem(entry, "welcome11");
        assertEquals("Promo code accepted: the pack is yours.", info.getText().toString());
        assertEquals(Color.parseColor("#A0DBD7"), info.getCurrentTextColor());
        // Redeeming the same pack again leaves exactly one pack on the keyboard, not two.
        redeem(entry, "WELCOME11");
        assertEquals(1, HiArtApplicationClass.getKeyBoardPacksData(app).size());
        HiArtApplicationClass.removeThisPackgefromKeybord(AppTestSupport.pack(HiArtApplicationClass.getmAllPacksData(), 11), app);
        redeem(entry, "WELCOME11");
        assertEquals("a removed pack's code adds it again", 1, HiArtApplicationClass.getKeyBoardPacksData(app).size());
        // An unknown code gets the red failure text and leaves the keyboard unchanged.
        info = redeem(entry, "NOPE");
        assertEquals("This promo code is not valid.", info.getText().toString());
        assertEquals(Color.parseColor("#f44b4b"), info.getCurrentTextColor());
        assertEquals(1, HiArtApplicationClass.getKeyBoardPacksData(app).size());
    }

    @Test
    public void managerListsKeyboardPacksAndReturnsToEntryWhenTheLastGoes() throws Exception {
        // Pack 11 is placed on the keyboard before E1 is built, so E1 finishes at once and
        // forwards to E2.
        HiArtApplicationClass.addThisPackgeToKeybord(AppTestSupport.pack(HiArtApplicationClass.getmAllPacksData(), 11), app, "test");
        Activity entry = Robolectric.setupActivity(E1_KeyboardTutorialActivity.class);
        assertTrue(entry.isFinishing());
        assertEquals(E2_KeyboardManageActivity.class.getName(), started(entry));

        E2_KeyboardManageActivity manager = Robolectric.setupActivity(E2_KeyboardManageActivity.class);
        ViewPager pager = manager.findViewById(R.id.detail_view_pager);
        // With one pack the pager has 2 pages: the FAV page at index 0 plus one page for pack 11.
        assertEquals("FAV and one tab for the pack", 2, pager.getAdapter().getCount());
        LinearLayout tabs = manager.findViewById(R.id.tabslider);
        assertTrue(tabs.getChildCount() > 0);
        // NEONFREE adds a second pack, and the pager grows to 3 pages only once the server reply
        // arrives, hence the wait.
        redeem(manager, "NEONFREE");
        waitFor(() -> pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(1);
        // One-element array so the lambda can assign the found view while the local itself stays
        // effectively final.
        final View[] name = new View[1];
        waitFor(() -> (name[0] = findShown(pager, R.id.packeg_container)) != null);
        // The sticker grid is looked up in the same page as the pack-name view, through their
        // shared parent.
        GridView grid = (GridView) ((View) name[0].getParent()).findViewById(R.id.full_package_fragmet_gridview);
        waitFor(() -> grid.getChildCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent sticker = shadowOf(manager).getNextStartedActivity();
        assertEquals(DisplayStickerActivity.class.getName(), sticker.getComponent().getClassName());
        // The sticker screen is told it was opened from the keyboard manager.
        assertEquals(HiArtConstants.Extras.MY_KEYBOARD, sticker.getIntExtra("SCREEN_COMMING_FROM", 0));
        // Tapping the pack name asks for confirmation, and img_yes removes that pack, taking the
        // pager back to 2 pages.
        name[0].performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_yes).performClick();
        waitFor(() -> ((ViewPager) manager.findViewById(R.id.detail_view_pager)).getAdapter().getCount() == 2);
        ShadowDialog.getLatestDialog().dismiss();
        // The pages are rebuilt after a removal, so the pack-name view is found again instead of
        // reusing the old one.
        waitFor(() -> (name[0] = findShown(pager, R.id.packeg_container)) != null);
        name[0].performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.img_yes).performClick();
        // Removing the last pack finishes the manager. E1 is looked for anywhere in the drained
        // intents, because other activities may have been started first.
        waitFor(() -> manager.isFinishing());
        assertEquals(0, HiArtApplicationClass.getKeyBoardPacksData(app).size());
        ArrayList<String> next = new ArrayList<>();
        for (String c; (c = started(manager)) != null; )
            next.add(c);
        assertTrue(next.contains(E1_KeyboardTutorialActivity.class.getName()));
    }

    /**
     * Returns the first match among the pager's current children, which can include pages next to
     * the selected one, not only the one on screen.
     */
    private static View findShown(ViewPager pager, int id) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(id);
            if (v != null)
                return v;
        }
        return null;
    }

    @Test
    public void managerPlusButtonOpensLanding() {
        E2_KeyboardManageActivity manager = Robolectric.setupActivity(E2_KeyboardManageActivity.class);
        LinearLayout strip = manager.findViewById(R.id.tabslider);
        // The last child of the tab strip is the plus button.
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        assertEquals(com.belviren.belviren.pack3.mainscreen.ApplandingActivity.class.getName(), started(manager));
        assertTrue(manager.isFinishing());
    }

    @Test
    public void managerLeftWithPlusNoLongerHandlesKeyboardChanges() throws Exception {
        // A manager left through the plus button and then destroyed must not react to later
        // keyboard changes. Only the live manager should open E1, and exactly once.
        HiArtApplicationClass.addThisPackgeToKeybord(AppTestSupport.pack(HiArtApplicationClass.getmAllPacksData(), 11), app, "test");
        ActivityController<E2_KeyboardManageActivity> left = Robolectric.buildActivity(E2_KeyboardManageActivity.class).setup();
        LinearLayout strip = left.get().findViewById(R.id.tabslider);
        strip.getChildAt(strip.getChildCount() - 1).performClick();
        left.pause().stop().destroy();
        // Drains the landing intent started by the plus click on the destroyed manager.
        started(left.get());

        E2_KeyboardManageActivity manager = Robolectric.setupActivity(E2_KeyboardManageActivity.class);
        HiArtApplicationClass.removeThisPackgefromKeybord(AppTestSupport.pack(HiArtApplicationClass.getmAllPacksData(), 11), app);
        // The condition is true from the start, so this only gives queued work one pass through
        // waitFor before the intents are counted.
        waitFor(() -> true);
        int entries = 0;
        for (String c; (c = started(manager)) != null; )
            entries += c.equals(E1_KeyboardTutorialActivity.class.getName()) ? 1 : 0;
        assertEquals("E1 opens once", 1, entries);
    }

    @Test
    public void replacedTabsNoLongerFollowThePages() throws Exception {
        HiArtApplicationClass.addThisPackgeToKeybord(AppTestSupport.pack(HiArtApplicationClass.getmAllPacksData(), 11), app, "test");
        ActivityController<E2_KeyboardManageActivity> manager = Robolectric.buildActivity(E2_KeyboardManageActivity.class).setup();
        // The tab views sit two levels inside the strip. Index 1 is the pack-11 tab, after the FAV
        // tab at 0.
        LinearLayout tabs = (LinearLayout) ((android.view.ViewGroup) ((LinearLayout) manager.get().findViewById(R.id.tabslider)).getChildAt(0)).getChildAt(0);
        View oldPackTab = tabs.getChildAt(1);
        android.graphics.drawable.Drawable before = oldPackTab.getBackground();
        // A pause and resume rebuilds the tabs, so the view at index 1 becomes a new object.
        manager.pause().resume();
        assertTrue(tabs.getChildAt(1) != oldPackTab);
        ((ViewPager) manager.get().findViewById(R.id.detail_view_pager)).setCurrentItem(1);
        // Selecting page 1 colours the new tab, while the old, detached tab keeps the very same
        // background object it had.
        assertTrue(tabs.getChildAt(1).getBackground() instanceof android.graphics.drawable.ColorDrawable);
        assertTrue("the replaced tab is left as it was", oldPackTab.getBackground() == before);
    }

    @Test
    public void logOutSendsToSignUpAsNewTask() {
        Activity entry = Robolectric.setupActivity(E1_KeyboardTutorialActivity.class);
        entry.findViewById(R.id.logoutfrom_hiart_button).performClick();
        // Logging out stores the LOGGED_OUT status and starts sign-up with
        // FLAG_ACTIVITY_CLEAR_TASK, so the previous screens are not kept in the task.
        assertEquals(HiArtConstants.LoginStatus.LOGGED_OUT, (int) (Integer) MyPrefManager.getData(app, MyPrefManager.USER_LOGIN_STATUS));
        Intent signUp = shadowOf(entry).getNextStartedActivity();
        assertEquals(SU2_0SignUpActivity.class.getName(), signUp.getComponent().getClassName());
        assertTrue((signUp.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
