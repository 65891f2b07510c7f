package com.belviren.belviren.pack3.mainscreen.packages;

import static com.belviren.belviren.AppTestSupport.openLanding;
import static com.belviren.belviren.AppTestSupport.pack;
import static com.belviren.belviren.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.belviren.belviren.AppTestSupport;
import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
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

/** J12 sticker view and J17 favourites. */
@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        HiArtApplicationClass.setmAllPacksData(null);
        openLanding("{\"login_type\":\"email\",\"email\":\"eve@example.com\"}");
    }

    private Activity openSticker(int packId) {
        Intent intent = new Intent(app, DisplayStickerActivity.class)
                .putExtra("SCREEN_COMMING_FROM", 0)
                .putExtra("PACKAGE_SELECTED", HiArtApplicationClass.getmAllPacksData().indexOf(pack(HiArtApplicationClass.getmAllPacksData(), packId)))
                .putExtra("STICKER_SELECTED", 1);
        return Robolectric.buildActivity(DisplayStickerActivity.class, intent).setup().get();
    }

    @Test
    public void starTogglesFavouriteAndTutorialsShowOnce() throws Exception {
        Activity sticker = openSticker(11);
        assertEquals("Happy Cats", ((TextView) sticker.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(8, ((ViewPager) sticker.findViewById(R.id.detail_view_pager)).getAdapter().getCount());
        Intent tutorial = shadowOf(sticker).getNextStartedActivity();
        assertEquals(StickerTutorialActivity.class.getName(), tutorial.getComponent().getClassName());

        int before = HiArtApplicationClass.getFavrateStickersList(app).size();
        sticker.findViewById(R.id.purchased_packbtn).performClick();
        assertEquals(before + 1, HiArtApplicationClass.getFavrateStickersList(app).size());
        assertTrue(shadowOf(sticker).getNextStartedActivity().getBooleanExtra("FAV_TUTORIAL", false));
        sticker.findViewById(R.id.purchased_packbtn).performClick();
        assertEquals(before, HiArtApplicationClass.getFavrateStickersList(app).size());

        Activity again = openSticker(11);
        again.findViewById(R.id.purchased_packbtn).performClick();
        assertEquals("each tutorial opens once", null, shadowOf(again).getNextStartedActivity());

        again.findViewById(R.id.share3).performClick();
        final Intent[] sent = new Intent[1];
        waitFor(() -> (sent[0] = shadowOf(again).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, sent[0].getAction());
    }

    @Test
    public void unpaidPackAsksToBuyInsteadOfFavouriting() {
        Activity sticker = openSticker(22);
        int before = HiArtApplicationClass.getFavrateStickersList(app).size();
        sticker.findViewById(R.id.purchased_packbtn).performClick();
        assertEquals("Buy Pack", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove_kb)).getText().toString());
        assertEquals(before, HiArtApplicationClass.getFavrateStickersList(app).size());
    }

    @Test
    public void favouritesPageListsDefaultFavouritesAndOpensThem() throws Exception {
        E2_KeyboardManageActivity manager = Robolectric.setupActivity(E2_KeyboardManageActivity.class);
        ViewPager pager = manager.findViewById(R.id.detail_view_pager);
        final GridView[] grid = new GridView[1];
        waitFor(() -> pager.getChildCount() > 0 && (grid[0] = pager.getChildAt(0).findViewById(R.id.full_package_fragmet_gridview)) != null
                && grid[0].getChildCount() > 0);
        assertEquals(8, grid[0].getAdapter().getCount());
        grid[0].performItemClick(grid[0].getChildAt(2), 2, 2);
        Intent open = shadowOf(manager).getNextStartedActivity();
        assertEquals(E2_DisplayStickerActivityForFavourateStickers.class.getName(), open.getComponent().getClassName());

        Activity favourite = Robolectric.buildActivity(E2_DisplayStickerActivityForFavourateStickers.class, open).setup().get();
        favourite.findViewById(R.id.purchased_packbtn).performClick();
        assertEquals(7, HiArtApplicationClass.getFavrateStickersList(app).size());
    }
}
