/*
 * Covers what happens after the landing screen: sharing a sticker by long press, and opening a
 * pack in the full pack pager and tapping its stickers. It also covers opening a searched pack
 * over another pack screen, and searching stickers by term. setUp opens landing as a new email
 * user before every test and keeps the list view and the shared pack list, so row can find a
 * pack's row by its index in that list. Activities started by a click are built by hand from the
 * recorded intent, since Robolectric does not launch them.
 */
package com.belviren.belviren.pack3.mainscreen;

import com.belviren.belviren.pack0.utilites.HiArtConstants;
import static com.belviren.belviren.AppTestSupport.waitFor;
import static com.belviren.belviren.AppTestSupport.openLanding;
import static com.belviren.belviren.AppTestSupport.pack;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.belviren.belviren.AppTestSupport;
import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails;
import com.belviren.belviren.pack3.mainscreen.packages.FullPackageActivity;
import com.belviren.belviren.pack3.mainscreen.packages.stickers.DisplayStickerActivity;
import com.belviren.belviren.pack3.mainscreen.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Long-press share, the full pack view and search, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PackScreensTest {

    private ApplandingActivity landing;
    private RecyclerView list;
    /**
     * The shared pack list read once landing has loaded; its order gives the row positions.
     */
    private ArrayList<PackageDetails> all;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        landing = openLanding("{\"login_type\":\"email\",\"email\":\"cy@example.com\"}");
        list = landing.findViewById(R.id.all_sticker_list);
        // Waiting for four rows lets row reach each of the four listed packs.
        waitFor(() -> list.getChildCount() >= 4);
        all = HiArtApplicationClass.getmAllPacksData();
    }

    /**
     * Returns the row view at the pack's index in the all list, or null when the layout manager
     * has no view at that position.
     */
    private View row(int packId) {
        return list.getLayoutManager().findViewByPosition(all.indexOf(pack(all, packId)));
    }

    @Test
    public void longPressSharesAFreeStickerAndAsksToBuyAPaidOne() throws Exception {
        // A long press on a free pack's sticker sends an ACTION_SEND intent aimed at the messaging
        // compose screen, whose stream Uri names a non-empty file.
        row(11).findViewById(R.id.sticker1).performLongClick();
        final Intent[] sent = new Intent[1];
        waitFor(() -> (sent[0] = shadowOf(landing).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        assertEquals("com.android.mms.ui.ComposeMessageActivity", sent[0].getComponent().getClassName());
        assertTrue(new File(((Uri) sent[0].getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        // The same gesture on paid pack 22 only asks for the purchase.
        row(22).findViewById(R.id.sticker1).performLongClick();
        assertEquals("To share this sticker please purchase the package!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowOpensFullPackPagingThroughTheTabsPacks() throws Exception {
        // The full pack screen opened from the ALL tab shows that header and one page per pack in
        // the all list, starting at the clicked pack's index.
        row(12).findViewById(R.id.main_row).performClick();
        Intent full = shadowOf(landing).getNextStartedActivity();
        FullPackageActivity screen = Robolectric.buildActivity(FullPackageActivity.class, full).setup().get();
        assertEquals("ALL", ((TextView) screen.findViewById(R.id.fullpack_act_header_text)).getText().toString());
        ViewPager pager = screen.findViewById(R.id.detail_view_pager);
        assertEquals(all.size(), pager.getAdapter().getCount());
        assertEquals(all.indexOf(pack(all, 12)), pager.getCurrentItem());
        // The pager creates its pages after layout, so the looper is drained before looking for
        // the page.
        waitFor(() -> true);
        final GridView[] grid = new GridView[1];
        waitFor(() -> (grid[0] = currentGrid(pager)) != null && grid[0].getChildCount() > 0);
        // The Food Friends grid holds nine stickers, and tapping one opens the sticker screen.
        assertEquals(9, grid[0].getAdapter().getCount());
        grid[0].performItemClick(grid[0].getChildAt(0), 0, 0);
        Intent sticker = shadowOf(screen).getNextStartedActivity();
        assertEquals(DisplayStickerActivity.class.getName(), sticker.getComponent().getClassName());
    }

    /**
     * Scans only the pages the pager has created and returns the grid on the page titled Food
     * Friends, which is pack 12, or null when that page does not exist yet.
     */
    private static GridView currentGrid(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            GridView grid = page.findViewById(R.id.full_package_fragmet_gridview);
            TextView title = page.findViewById(R.id.tv_title);
            if (grid != null && title.getText().toString().equals("Food Friends"))
                return grid;
        }
        return null;
    }

    /**
     * Waits until a created page with the given title has a grid with at least one child view,
     * then returns that grid; if several pages match, the last one in child order wins.
     */
    private static GridView gridOf(ViewPager pager, String title) throws Exception {
        final GridView[] grid = new GridView[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if (((TextView) page.findViewById(R.id.tv_title)).getText().toString().equals(title))
                    grid[0] = page.findViewById(R.id.full_package_fragmet_gridview);
            }
            return grid[0] != null && grid[0].getChildCount() > 0;
        });
        return grid[0];
    }

    @Test
    public void searchedPackPageSendsItsIdOnEveryTapAndLeavesTheScreenBelow() throws Exception {
        row(11).findViewById(R.id.main_row).performClick();
        FullPackageActivity below = Robolectric.buildActivity(FullPackageActivity.class, shadowOf(landing).getNextStartedActivity()).setup().get();
        // A second full pack screen, opened as from search with pack 12, sits on top of the one
        // opened from the ALL row.
        Intent searched = new Intent(landing, FullPackageActivity.class).putExtra("SCREEN_COMMING_FROM", HiArtConstants.Extras.SEARCH).putExtra("SEARCH_PACKAGE_ID", 12);
        FullPackageActivity onTop = Robolectric.buildActivity(FullPackageActivity.class, searched).setup().get();
        GridView grid = gridOf(onTop.findViewById(R.id.detail_view_pager), "Food Friends");
        // Tapping twice checks that each tap, not only the first, carries the searched-package
        // origin and pack id 12.
        for (int tap = 0; tap < 2; tap++) {
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            Intent sticker = shadowOf(onTop).getNextStartedActivity();
            assertEquals(HiArtConstants.Extras.SEARCHED_PACKAGE, sticker.getIntExtra("SCREEN_COMMING_FROM", 0));
            assertEquals(12, sticker.getIntExtra("PACKAGE_SELECTED", 0));
        }

        // The screen below can still page to the last pack and fill its grid after the searched
        // screen opened over it.
        ViewPager pager = below.findViewById(R.id.detail_view_pager);
        pager.setCurrentItem(all.size() - 1);
        gridOf(pager, all.get(all.size() - 1).title);
    }

    @Test
    public void searchFindsStickersByArtistAndReportsEmptyTermsAndNoResults() throws Exception {
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        EditText term = search.findViewById(R.id.edt_search);
        // Searching with an empty term only shows a toast.
        term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter search term", ShadowToast.getTextOfLatestToast());

        // An artist term returns eight stickers. Tapping one opens the sticker screen marked as
        // coming from search, and that screen's header reads SEARCH.
        term.setText("ada kim");
        term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GridView grid = search.findViewById(R.id.search_gridview);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8 && grid.getChildCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        final Intent[] result = {shadowOf(search).getNextStartedActivity()};
        assertEquals(DisplayStickerActivity.class.getName(), result[0].getComponent().getClassName());
        assertEquals(HiArtConstants.Extras.SEARCH, result[0].getIntExtra("SCREEN_COMMING_FROM", 0));
        DisplayStickerActivity sticker = Robolectric.buildActivity(DisplayStickerActivity.class, result[0]).setup().get();
        assertEquals("SEARCH", ((TextView) sticker.findViewById(R.id.fullpack_act_header_text)).getText().toString());

        // The one-letter term returns 17 stickers. The shared search response lists pack 73's
        // eight before Food Friends' nine, so index 16 is the last of those nine.
        term.setText("f");
        term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> grid.getAdapter().getCount() == 17);
        assertEquals("pack 73's eight, then Food Friends' nine", 1209, HiArtApplicationClass.getmSearchedStickerResponse().data.get(16).id);
        // The long-click listener gets position 16 but the view of child 0, so the logged
        // sticker_id=1209 shows that the FlurryAgent event follows the position, not the view.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 16, 16);
        waitFor(() -> (result[0] = shadowOf(search).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, result[0].getAction());
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("FlurryAgent");
        assertTrue(events.get(events.size() - 1).msg.contains("sticker_id=1209"));

        // A term with no match puts the no-result message in the screen's android.R.id.empty view.
        term.setText("nothing like this");
        term.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView empty = search.findViewById(android.R.id.empty);
        waitFor(() -> "Search returned no result".equals(empty.getText().toString()));
    }
}
