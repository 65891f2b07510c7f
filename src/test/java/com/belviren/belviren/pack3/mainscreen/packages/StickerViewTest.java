/*
 * Robolectric tests for the single-sticker screens: the pack sticker viewer opened from all packs
 * or from search, and the favourites viewer, plus the favourites page of the keyboard manager.
 * Favourites live in a static list on HiArtApplicationClass, which setUp replaces with an empty
 * list before the landing screen opens. That keeps one test's favourites from reaching the next.
 * The star button adds or removes a favourite for a pack the user has, and asks to buy for a pack
 * the user does not. Tutorials are started on first use only. drag builds DragEvents through
 * reflection so that drops onto the SMS button can be dispatched.
 */
package com.belviren.belviren.pack3.mainscreen.packages;

import com.belviren.belviren.pack0.utilites.HiArtConstants;
import static com.belviren.belviren.AppTestSupport.openLanding;
import static com.belviren.belviren.AppTestSupport.pack;
import static com.belviren.belviren.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belviren.belviren.AppTestSupport;
import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.FavourateStickerModel;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails;
import com.belviren.belviren.pack0.modelclasses.SearchResponce;
import com.belviren.belviren.pack3.mainscreen.editkeyboard.E2_DisplayStickerActivityForFavourateStickers;
import com.belviren.belviren.pack3.mainscreen.editkeyboard.E2_KeyboardManageActivity;
import com.belviren.belviren.pack3.mainscreen.packages.stickers.DisplayStickerActivity;
import com.belviren.belviren.pack3.mainscreen.packages.stickers.StickerTutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.ArrayList;

/** The sticker view and favourites. */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        // Static fields outlive a single test in the same JVM, so the favourites list is reset
        // before each one.
        HiArtApplicationClass.appFavorateSickersList = new ArrayList<>();
        openLanding("{\"login_type\":\"email\",\"email\":\"eve@example.com\"}");
    }

    /**
     * Opens sticker 1 of the given pack, which is passed as its position in the all-packs list.
     */
    private Activity openSticker(int packId) {
        Intent intent = new Intent(app, DisplayStickerActivity.class)
                .putExtra("SCREEN_COMMING_FROM", HiArtConstants.Extras.ALL_STICKERS)
                .putExtra("PACKAGE_SELECTED", HiArtApplicationClass.getmAllPacksData().indexOf(pack(HiArtApplicationClass.getmAllPacksData(), packId)))
                .putExtra("STICKER_SELECTED", 1);
        return Robolectric.buildActivity(DisplayStickerActivity.class, intent).setup().get();
    }

    @Test
    public void starTogglesFavouriteAndTutorialsShowOnce() throws Exception {
        Activity sticker = openSticker(11);
        assertEquals("Happy Cats", ((TextView) sticker.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(8, ((ViewPager) sticker.findViewById(R.id.detail_view_pager)).getAdapter().getCount());
        // The first viewing of a sticker starts the sticker tutorial.
        Intent tutorial = shadowOf(sticker).getNextStartedActivity();
        assertEquals(StickerTutorialActivity.class.getName(), tutorial.getComponent().getClassName());

        int before = HiArtApplicationClass.getFavrateStickersList(app).size();
        sticker.findViewById(R.id.purchased_packbtn).performClick();
        assertEquals(before + 1, HiArtApplicationClass.getFavrateStickersList(app).size());
        // The first favourite also starts the favourites tutorial.
        assertTrue(shadowOf(sticker).getNextStartedActivity().getBooleanExtra("FAV_TUTORIAL", false));
        sticker.findViewById(R.id.purchased_packbtn).performClick();
        assertEquals(before, HiArtApplicationClass.getFavrateStickersList(app).size());

        // A second viewer of the same pack starts neither tutorial again.
        Activity again = openSticker(11);
        again.findViewById(R.id.purchased_packbtn).performClick();
        assertEquals("each tutorial opens once", null, shadowOf(again).getNextStartedActivity());

        again.findViewById(R.id.share3).performClick();
        final Intent[] sent = new Intent[1];
        // The share intent is started asynchronously, so the test waits for it.
        waitFor(() -> (sent[0] = shadowOf(again).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, sent[0].getAction());
    }

    private static DragEvent drag(int action) throws Exception {
        // Finds, by reflection, the first DragEvent.obtain overload with more than one parameter.
        // Arguments are filled with 0, 0f, true or null by type, and the first is overwritten with
        // the action. This assumes the action is the first parameter; an AssertionError follows if
        // no such overload exists.
        for (Method obtain : DragEvent.class.getDeclaredMethods()) {
            if (obtain.getName().equals("obtain") && obtain.getParameterTypes().length > 1) {
                Object[] args = new Object[obtain.getParameterTypes().length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> type = obtain.getParameterTypes()[i];
                    args[i] = type == int.class ? 0 : type == float.class ? 0f : type == boolean.class ? Boolean.TRUE : null;
                }
                args[0] = action;
                obtain.setAccessible(true);
                return (DragEvent) obtain.invoke(null, args);
            }
        }
        throw new AssertionError("no DragEvent.obtain");
    }

    @Test
    public void chatButtonAndDragOntoSmsShareThroughTheMessagingApp() throws Exception {
        Activity sticker = openSticker(12);
        // Discards the tutorial intent so that the next one read is the share.
        shadowOf(sticker).getNextStartedActivity();
        sticker.findViewById(R.id.share2).performClick();
        final Intent[] sent = new Intent[1];
        waitFor(() -> (sent[0] = shadowOf(sticker).getNextStartedActivity()) != null);
        assertEquals("com.android.mms.ui.ComposeMessageActivity", sent[0].getComponent().getClassName());

        View sms = sticker.findViewById(R.id.btn_share_sms);
        // A drag must start before the drop is delivered to the SMS button.
        sms.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED));
        sms.dispatchDragEvent(drag(DragEvent.ACTION_DROP));
        waitFor(() -> (sent[0] = shadowOf(sticker).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
    }

    @Test
    public void unpaidPackAsksToBuyInsteadOfFavouriting() {
        // Pack 22 is not owned, so the star opens a "Buy Pack" dialog and the favourites stay
        // unchanged.
        Activity sticker = openSticker(22);
        int before = HiArtApplicationClass.getFavrateStickersList(app).size();
        sticker.findViewById(R.id.purchased_packbtn).performClick();
        assertEquals("Buy Pack", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove_kb)).getText().toString());
        assertEquals(before, HiArtApplicationClass.getFavrateStickersList(app).size());
    }

    @Test
    public void searchResultWithNoPackHereNeitherFavouritesNorOpensAPack() {
        // A search result whose packs list is empty, so the sticker belongs to no known pack.
        HiArtApplicationClass.setmSearchedStickerResponse(new Gson().fromJson("{\"error_code\":\"0\",\"data\":[{\"id\":99901,"
                + "\"thumbnail\":\"http://localhost:8787/stickers/gone/1.png\",\"image\":\"http://localhost:8787/stickers/gone/1.png\",\"packs\":[]}]}",
                SearchResponce.class));
        Intent intent = new Intent(app, DisplayStickerActivity.class).putExtra("SCREEN_COMMING_FROM", HiArtConstants.Extras.SEARCH).putExtra("SEARCH_RESULT_SELECTED", 0);
        Activity sticker = Robolectric.buildActivity(DisplayStickerActivity.class, intent).setup().get();
        int before = HiArtApplicationClass.getFavrateStickersList(app).size();
        sticker.findViewById(R.id.purchased_packbtn).performClick();
        assertEquals(before, HiArtApplicationClass.getFavrateStickersList(app).size());
        // With no pack to open, share1 starts nothing and just finishes the screen.
        sticker.findViewById(R.id.share1).performClick();
        assertNull(shadowOf(sticker).getNextStartedActivity());
        assertTrue(sticker.isFinishing());
    }

    @Test
    public void favouriteOfAPackNotHereOpensPastTheListEndAndItsButtonsStayQuiet() throws Exception {
        // Adds a favourite whose pack id, 999, is not among the loaded packs.
        HiArtApplicationClass.addOrRemoveThisStickerToFavorates(new FavourateStickerModel(999, 99901,
                "http://localhost:8787/stickers/gone/1.png", null), app);
        int count = HiArtApplicationClass.getFavrateStickersList(app).size();
        // The position equals the list size, one past the last index; the pager shows count - 1
        // instead. For example, a count of 9 opens index 9 and shows item 8.
        Intent intent = new Intent(app, E2_DisplayStickerActivityForFavourateStickers.class).putExtra("STICKER_SELECTED", count);
        Activity favourite = Robolectric.buildActivity(E2_DisplayStickerActivityForFavourateStickers.class, intent).setup().get();
        ViewPager pager = favourite.findViewById(R.id.detail_view_pager);
        waitFor(() -> pager.getChildCount() > 0);
        assertEquals(count - 1, pager.getCurrentItem());
        // For the unknown pack the star leaves the favourite in place, and the SMS drop only shows
        // the purchase toast.
        favourite.findViewById(R.id.purchased_packbtn).performClick();
        View sms = favourite.findViewById(R.id.btn_share_sms);
        sms.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED));
        sms.dispatchDragEvent(drag(DragEvent.ACTION_DROP));
        assertEquals("To share this sticker please purchase the package!", ShadowToast.getTextOfLatestToast());
        assertEquals(count, HiArtApplicationClass.getFavrateStickersList(app).size());
        favourite.findViewById(R.id.share1).performClick();
        assertNull(shadowOf(favourite).getNextStartedActivity());
        assertTrue(favourite.isFinishing());
    }

    private int starOfFavourite(int position) {
        Intent intent = new Intent(app, E2_DisplayStickerActivityForFavourateStickers.class).putExtra("STICKER_SELECTED", position);
        Activity favourite = Robolectric.buildActivity(E2_DisplayStickerActivityForFavourateStickers.class, intent).setup().get();
        // Returns the resource id the star drawable was created from, which tells which star image
        // is shown.
        return shadowOf(((ImageButton) favourite.findViewById(R.id.purchased_packbtn)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void defaultFavouriteShowsItsStarAfterTheDefaultsAndAfterANewStart() {
        assertEquals(R.drawable.star_red_btn, starOfFavourite(1));
        // Clearing the static list and calling onCreate again stands for a new app start;
        // favourite 1 still shows the red star, so the default favourites are restored.
        HiArtApplicationClass.appFavorateSickersList = new ArrayList<>();
        ((HiArtApplicationClass) app).onCreate();
        assertEquals(R.drawable.star_red_btn, starOfFavourite(1));
    }

    @Test
    public void favouritesPageListsFavouritesOpensThemAndTheirPack() throws Exception {
        PackageDetails cats = pack(HiArtApplicationClass.getmAllPacksData(), 11);
        HiArtApplicationClass.addOrRemoveThisStickerToFavorates(new FavourateStickerModel(11, cats.stickers.get(3).id,
                cats.stickers.get(3).thumbnail, cats.stickers.get(3).image), app);
        E2_KeyboardManageActivity manager = Robolectric.setupActivity(E2_KeyboardManageActivity.class);
        ViewPager pager = manager.findViewById(R.id.detail_view_pager);
        final GridView[] grid = new GridView[1];
        waitFor(() -> pager.getChildCount() > 0 && (grid[0] = pager.getChildAt(0).findViewById(R.id.full_package_fragmet_gridview)) != null
                && grid[0].getChildCount() > 0);
        // The favourites page shows the 8 default favourites plus the one added, 9 cells in all.
        assertEquals("pack 73's eight and the one added", 9, grid[0].getAdapter().getCount());
        // The long-click listener is called directly, since performItemClick fires only the plain
        // click. A long press shares through a chooser.
        grid[0].getOnItemLongClickListener().onItemLongClick(grid[0], grid[0].getChildAt(0), 0, 0);
        final Intent[] shared = new Intent[1];
        waitFor(() -> (shared[0] = shadowOf(manager).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, shared[0].getAction());

        // Cell 8, the last cell, is the favourite just added.
        grid[0].performItemClick(grid[0].getChildAt(8), 8, 8);
        Intent open = shadowOf(manager).getNextStartedActivity();
        assertEquals(E2_DisplayStickerActivityForFavourateStickers.class.getName(), open.getComponent().getClassName());
        Activity favourite = Robolectric.buildActivity(E2_DisplayStickerActivityForFavourateStickers.class, open).setup().get();
        favourite.findViewById(R.id.share1).performClick();
        Intent packIntent = shadowOf(favourite).getNextStartedActivity();
        // share1 in the favourites viewer opens the sticker's pack, marked as coming from a
        // favourite; the pack screen then has a single page.
        assertEquals(HiArtConstants.Extras.FAVOURATE_STICKERS_TO_PACKAGE, packIntent.getIntExtra("SCREEN_COMMING_FROM", 0));
        Activity packScreen = Robolectric.buildActivity(FullPackageActivity.class, packIntent).setup().get();
        assertEquals(1, ((ViewPager) packScreen.findViewById(R.id.detail_view_pager)).getAdapter().getCount());

        Activity again = Robolectric.buildActivity(E2_DisplayStickerActivityForFavourateStickers.class, open).setup().get();
        // Starring the favourite in a fresh viewer removes it, taking the list back from 9 to 8.
        again.findViewById(R.id.purchased_packbtn).performClick();
        assertEquals(8, HiArtApplicationClass.getFavrateStickersList(app).size());
    }
}
