/*
 * Exercises the landing screen against the stub server: registering a new user from USER_INFO,
 * building the all, free and artist pack lists, and drawing pack rows. It also covers showing the
 * server's message for a stored login it rejects, and adding free versus paid packs to the
 * keyboard. Pack lists live in static fields of HiArtApplicationClass and are read back from
 * there. Rows are found by a pack's index in the all list, which the tests rely on as its adapter
 * position.
 */
package com.belviren.belviren.pack3.mainscreen;

import static com.belviren.belviren.AppTestSupport.openLanding;
import static com.belviren.belviren.AppTestSupport.pack;
import static com.belviren.belviren.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belviren.belviren.AppTestSupport;
import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.belviren.belviren.pack3.mainscreen.editkeyboard.E1_KeyboardTutorialActivity;
import com.belviren.belviren.pack3.mainscreen.invitefriends.Invt1_InviteFriendsActivity;
import com.belviren.belviren.pack3.mainscreen.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Registration, pack lists and buying on the landing screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LandingTest {

    /**
     * The application context, used for preference reads and the keyboard and favourite lists.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void newUserIsRegisteredAndPacksAreShownInThreeTabs() throws Exception {
        // Opening with USER_INFO registers the user, so credentials are in preferences by the time
        // the packs have loaded.
        ApplandingActivity landing = openLanding("{\"login_type\":\"email\",\"email\":\"ann@example.com\"}");
        assertNotNull(MyPrefManager.getData(app, MyPrefManager.USER_ID_STRING));
        assertNotNull(MyPrefManager.getData(app, MyPrefManager.USER_PASSWORD));

        ArrayList<PackageDetails> all = HiArtApplicationClass.getmAllPacksData();
        // The server's pack 73 is kept out of the lists, and the free and artist lists hold two
        // packs each.
        assertEquals(4, all.size());
        assertNull("pack 73 is kept out of the lists", pack(all, 73));
        assertEquals(2, HiArtApplicationClass.getmFreePacksData().size());
        assertEquals(2, HiArtApplicationClass.getmArtistPacksData().size());
        PackageDetails neon = pack(all, 21);
        // A paid pack carries its price text and is not free; a free pack's price text is FREE.
        assertEquals("$0.99", neon.m_PriceOfthisPackage);
        assertFalse(neon.m_isThisFreePackage);
        assertEquals("Food Friends", pack(all, 12).title);
        assertEquals("FREE", pack(all, 12).m_PriceOfthisPackage);
        assertTrue(pack(all, 12).m_isThisFreePackage);
        // Pack 73's stickers become the default favourites even though the pack itself is not
        // listed.
        assertEquals("default favourites are pack 73's stickers", 8, HiArtApplicationClass.getFavrateStickersList(app).size());

        // The tab buttons come in the order ALL, FREE, ARTISTS.
        LinearLayout tabs = landing.findViewById(R.id.tabs);
        assertEquals("ALL", ((Button) tabs.getChildAt(0)).getText().toString());
        assertEquals("FREE", ((Button) tabs.getChildAt(1)).getText().toString());
        assertEquals("ARTISTS", ((Button) tabs.getChildAt(2)).getText().toString());
        // Rows are bound only after the list has data, so the test waits for the first one.
        waitFor(() -> ((RecyclerView) landing.findViewById(R.id.all_sticker_list)).getChildCount() > 0);

        // Each header button starts one screen, and reading the next started activity removes it,
        // so each check sees only its own click.
        landing.findViewById(R.id.applanding_invite_logo).performClick();
        assertEquals(Invt1_InviteFriendsActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        landing.findViewById(R.id.applanding_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        landing.findViewById(R.id.applanding_keyboard).performClick();
        assertEquals(E1_KeyboardTutorialActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void packOfFewerThanEightStickersLeavesTheRestOfItsRowEmpty() throws Exception {
        ApplandingActivity landing = openLanding("{\"login_type\":\"email\",\"email\":\"al@example.com\"}");
        RecyclerView list = landing.findViewById(R.id.all_sticker_list);
        waitFor(() -> list.getChildCount() >= 2);
        ArrayList<PackageDetails> all = HiArtApplicationClass.getmAllPacksData();
        // Pack 11's list is cut to its first five stickers and the row is rebound. Slot five must
        // then hold the fifth sticker object itself and slot six no tag at all, so slots past the
        // end are cleared rather than kept from the earlier binding.
        PackageDetails cats = pack(all, 11);
        ArrayList<PackageDetails.Stickers> eight = cats.stickers;
        cats.stickers = new ArrayList<>(eight.subList(0, 5));
        try {
            list.getAdapter().notifyItemChanged(all.indexOf(cats));
            waitFor(() -> list.getLayoutManager().findViewByPosition(all.indexOf(cats)).findViewById(R.id.sticker5).getTag() == cats.stickers.get(4));
            assertNull(list.getLayoutManager().findViewByPosition(all.indexOf(cats)).findViewById(R.id.sticker6).getTag());
        } finally {
            cats.stickers = eight;
        }
    }

    @Test
    public void unknownStoredUserGetsTheServerMessage() throws Exception {
        // These stored credentials are unknown to the server. With no USER_INFO, the landing
        // screen logs in with them and shows the server's message as a toast.
        MyPrefManager.saveData(app, MyPrefManager.USER_ID_STRING, "nobody");
        MyPrefManager.saveData(app, MyPrefManager.USER_PASSWORD, "secret");
        Robolectric.buildActivity(ApplandingActivity.class).setup();
        waitFor(() -> "Unknown user: please sign up again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void freePackIsAddedAndPaidPackIsLeftUnpaid() throws Exception {
        ApplandingActivity landing = openLanding("{\"login_type\":\"email\",\"email\":\"bo@example.com\"}");
        RecyclerView list = landing.findViewById(R.id.all_sticker_list);
        waitFor(() -> list.getChildCount() >= 2);
        ArrayList<PackageDetails> all = HiArtApplicationClass.getmAllPacksData();
        // Pack 11 is free: its purchase button adds it to the keyboard at once with a toast, and
        // the row's purchased button turns visible once the row is rebound.
        int freeRow = all.indexOf(pack(all, 11));
        View row = list.getLayoutManager().findViewByPosition(freeRow);
        row.findViewById(R.id.tv_purchase).performClick();
        assertEquals("You have just added Happy Cats to your Keyboard.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, HiArtApplicationClass.getKeyBoardPacksData(app).size());
        waitFor(() -> list.getLayoutManager().findViewByPosition(freeRow).findViewById(R.id.purchased_packbtn).getVisibility() == View.VISIBLE);

        // Pack 22 is paid: after the click and one looper drain, the keyboard still holds one pack
        // and the pack is not marked as added.
        int paidRow = all.indexOf(pack(all, 22));
        list.getLayoutManager().findViewByPosition(paidRow).findViewById(R.id.tv_purchase).performClick();
        waitFor(() -> true);
        assertEquals(1, HiArtApplicationClass.getKeyBoardPacksData(app).size());
        assertFalse(pack(all, 22).m_isThisPackAddedToKeyboard);
    }
}
