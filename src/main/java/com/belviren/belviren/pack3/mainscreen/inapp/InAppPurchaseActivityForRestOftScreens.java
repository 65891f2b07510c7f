/*
 * Runs a one-shot Google Play purchase of the sticker package whose id is in PACKAGE_ID_TO_BUY,
 * with no title bar. onCreate checks connectivity and, if online, builds the BillingProcessor. Its
 * onBillingInitialized callback resolves the package and starts the purchase, and
 * onProductPurchased either records a matching purchase through purchaseSuccess or just finishes.
 * Billing errors, a mismatched product and the offline path all end the activity.
 */
package com.belviren.belviren.pack3.mainscreen.inapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.MyPrefManager;
import com.belviren.belviren.pack1.signup.BaseFlurryFragmentActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseActivityForRestOftScreens extends BaseFlurryFragmentActivity {

    /**
     * Static, so it is shared by every instance. It is read only when billing initializes, so the
     * caller must assign it before starting the activity.
     */
    public static int PACKAGE_ID_TO_BUY;
    /**
     * Stays null until purchasePackage finds a match. onProductPurchased compares the bought
     * product id against its product_id.
     */
    private OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packageToBuy;

    public BillingProcessor billingProcessorObj;

    /**
     * Passed as the source label both to the keyboard add and to every analytics event logged on
     * success.
     */
    private String purchasedFrom = "full pack view";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before any content is added to the window, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        if (HiArtUtilities.isOnline(this)) {
            setUpInappPurchaseForHiart();
        } else {
            HiArtUtilities.showToast(this, "Please check your internet connection");
            // A result code of 0 is Activity.RESULT_CANCELED, so the caller sees a cancelled
            // purchase.
            setResult(0);
            finish();
        }
    }

    private void setUpInappPurchaseForHiart() {
        // The purchase is not started here. It waits for onBillingInitialized, which is the point
        // at which purchasePackage is called.
        billingProcessorObj = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // A callback for a different product, or one that arrives before packageToBuy is
                // resolved, closes the activity without granting or logging anything.
                if (packageToBuy != null && productId != null && productId.equals(packageToBuy.product_id)) {
                    purchaseSuccess();
                } else {
                    finish();
                }
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                if (error != null)
                    error.printStackTrace();
                finish();
            }

            @Override
            public void onBillingInitialized() {
                purchasePackage();
            }

            @Override
            public void onPurchaseHistoryRestored() {
            }
        });
    }

    private void purchasePackage() {
        packageToBuy = HiArtApplicationClass.findThisPackageUsingId(PACKAGE_ID_TO_BUY);
        // If no package has that id, no purchase flow is started.
        if (packageToBuy != null) {
            billingProcessorObj.purchase(packageToBuy.product_id);
        }
    }

    /**
     * The context parameter is not used. artists.get(0) requires the package to list at least one
     * artist.
     */
    private void createMapandLogFlurryEvent(Context context, OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packageDetails, String FlurryEventName, String purchasedFrom) {
        Map<String, String> eventNameMap = new HashMap<String, String>();
        eventNameMap.put("pack_price", packageDetails.m_PriceOfthisPackage);
        eventNameMap.put("pack_name", packageDetails.title);
        eventNameMap.put("pack_id", Integer.toString(packageDetails.id));
        eventNameMap.put("artist_name", packageDetails.artists.get(0).art_name);
        if (packageDetails.m_isThisFreePackage)
            eventNameMap.put("package_type", "Free");
        else
            eventNameMap.put("package_type", "Paid");
        eventNameMap.put("Purchased_from", purchasedFrom);
        HiArtUtilities.logFlurryEvent(FlurryEventName, eventNameMap);
    }

    private void createJsonandlogMixPanelEvent(Context context, OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packageDetails, String MixPanelEventName, String purchasedFrom) {
        JSONObject eventNamejson = new JSONObject();
        try {
            // Uses the same keys and values as the Flurry map, so both analytics streams receive
            // matching properties.
            eventNamejson.put("pack_price", packageDetails.m_PriceOfthisPackage);
            eventNamejson.put("pack_name", packageDetails.title);
            eventNamejson.put("pack_id", Integer.toString(packageDetails.id));
            eventNamejson.put("artist_name", packageDetails.artists.get(0).art_name);
            if (packageDetails.m_isThisFreePackage)
                eventNamejson.put("package_type", "Free");
            else
                eventNamejson.put("package_type", "Paid");
            eventNamejson.put("Purchased_from", purchasedFrom);
        } catch (JSONException e) {
            // The error is only printed, and the event is still logged with whatever keys were
            // added before the failure.
            e.printStackTrace();
        }
        HiArtUtilities.logMixpanelEvent(context, MixPanelEventName, eventNamejson);

    }

    private void purchaseSuccess() {
        HiArtUtilities.showToast(this, "Purchase successful.");
        HiArtApplicationClass.addThisPackgeToKeybord(packageToBuy, this, purchasedFrom);
        createJsonandlogMixPanelEvent(this, packageToBuy, "Pack_Purchased_All", purchasedFrom);
        createMapandLogFlurryEvent(this, packageToBuy, "Pack_Purchased_All", purchasedFrom);
        // The revenue amount keeps only digits and dots from the displayed price, so "$1.99"
        // becomes "1.99" and then 1.99.
        HiArtUtilities.revenuMixpanelLog(this, MyPrefManager.getData(this, MyPrefManager.USER_ID_STRING).toString(), Double.parseDouble(packageToBuy.m_PriceOfthisPackage.replaceAll("[^0-9.]", "")));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // handleActivityResult returns true when it consumed a billing flow result. Anything else
        // goes to the superclass.
        if (!billingProcessorObj.handleActivityResult(requestCode,
                resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // The processor is null when onCreate took the offline path, so it is released only if it
        // was created.
        if (billingProcessorObj != null)
            billingProcessorObj.release();
        super.onDestroy();
    }
}
