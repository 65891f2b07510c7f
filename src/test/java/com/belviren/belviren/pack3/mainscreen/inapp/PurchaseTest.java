/*
 * Robolectric tests that buy paid artist pack 22 from the full package view rather than from the
 * landing screen. buyFromFullPackView finds the page whose purchase button shows "$1.99" and taps
 * it. It checks that the store activity was started with PACKAGE_ID_TO_BUY set to 22, runs that
 * activity until it finishes and returns it. One test relies on the store answering without a
 * purchase, so the keyboard stays empty. The other calls the app's billing handler by reflection
 * to play a completed purchase.
 */
package com.belviren.belviren.pack3.mainscreen.inapp;

import com.belviren.belviren.pack0.utilites.HiArtConstants;
import static com.belviren.belviren.AppTestSupport.openLanding;
import static com.belviren.belviren.AppTestSupport.pack;
import static com.belviren.belviren.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.belviren.belviren.AppTestSupport;
import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack3.mainscreen.packages.FullPackageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Buying a paid pack away from the landing screen. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server runs before the landing screen opens, so the artist pack list that the intent
        // below indexes is already filled.
        AppTestSupport.startServer();
        openLanding("{\"login_type\":\"email\",\"email\":\"gus@example.com\"}");
    }

    private InAppPurchaseActivityForRestOftScreens buyFromFullPackView() throws Exception {
        // STICKER_SELECTED carries the position of pack 22 within the artist pack list, not the
        // pack's id.
        Intent intent = new Intent(app, FullPackageActivity.class).putExtra("SCREEN_COMMING_FROM", HiArtConstants.Extras.ARTIST_STICKERS)
                .putExtra("STICKER_SELECTED", HiArtApplicationClass.getmArtistPacksData().indexOf(pack(HiArtApplicationClass.getmArtistPacksData(), 22)));
        Activity full = Robolectric.buildActivity(FullPackageActivity.class, intent).setup().get();
        ViewPager pager = full.findViewById(R.id.detail_view_pager);
        final View[] buy = new View[1];
        // Scans every attached page, because the pager builds neighbouring pages as well. The
        // price button counts only once it is visible and shows the price text.
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++)
                if (pager.getChildAt(i).findViewById(R.id.tv_purchase).getVisibility() == View.VISIBLE
                        && "$1.99".equals(((android.widget.TextView) pager.getChildAt(i).findViewById(R.id.tv_purchase)).getText().toString()))
                    buy[0] = pager.getChildAt(i).findViewById(R.id.tv_purchase);
            return buy[0] != null;
        });
        buy[0].performClick();
        Intent store = shadowOf(full).getNextStartedActivity();
        assertEquals(InAppPurchaseActivityForRestOftScreens.class.getName(), store.getComponent().getClassName());
        // The pack to buy travels through a static field of the purchase activity, not through the
        // intent.
        assertEquals(22, InAppPurchaseActivityForRestOftScreens.PACKAGE_ID_TO_BUY);
        InAppPurchaseActivityForRestOftScreens purchase = Robolectric.buildActivity(InAppPurchaseActivityForRestOftScreens.class, store).setup().get();
        // The purchase activity finishing marks the end of the store round trip.
        waitFor(() -> purchase.isFinishing());
        return purchase;
    }

    @Test
    public void storeAnswersUnpaidSoThePackStaysOffTheKeyboard() throws Exception {
        buyFromFullPackView();
        // With no paid answer, the keyboard pack list is still null rather than an empty list.
        assertNull(HiArtApplicationClass.getKeyBoardPacksData(app));
    }

    @Test
    public void paidPurchaseAddsThePackWithItsPriceText() throws Exception {
        InAppPurchaseActivityForRestOftScreens purchase = buyFromFullPackView();
        // Only test code plays a paid purchase: it calls the handler the app gave the store.
        Field handler = BillingProcessor.class.getDeclaredField("handler");
        handler.setAccessible(true);
        ((BillingProcessor.IBillingHandler) handler.get(purchase.billingProcessorObj))
                .onProductPurchased("artist_pack_ink", new TransactionDetails());
        assertEquals(1, HiArtApplicationClass.getKeyBoardPacksData(app).size());
        assertEquals("You have just added Ink Heroes to your Keyboard.", ShadowToast.getTextOfLatestToast());
    }
}
