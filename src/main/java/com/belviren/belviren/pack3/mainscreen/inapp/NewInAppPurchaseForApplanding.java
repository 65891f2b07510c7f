/*
 * Abstract base activity for screens that show several sticker packages with store prices and sell
 * them in place. A subclass calls initializeInAppPurchaseObj first, then getPriceDetailsFromServer
 * with product ids. A background task fills the price map, then calls the subclass's
 * onWehavePriceDetailsFromServer on the main thread. purchasePackage starts a purchase, and a
 * matching purchase is added to the keyboard without closing the activity.
 */
package com.belviren.belviren.pack3.mainscreen.inapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.pack0.modelclasses.OldUserActivationWithFeedResponse;
import com.belviren.belviren.pack0.utilites.HiArtProgressdialog;
import com.belviren.belviren.pack0.utilites.HiArtUtilities;
import com.belviren.belviren.pack0.utilites.Logger;

import java.util.HashMap;
import java.util.List;

public abstract class NewInAppPurchaseForApplanding extends FragmentActivity {

    public BillingProcessor billingProcessorObj;

    /**
     * Null until onPurchaseHistoryRestored fires.
     */
    public List<String> userOwnedProductsList;

    /**
     * Keyed by the product id reported in SkuDetails, with the localized price text as the value.
     * Entries are only added, never cleared, so repeated lookups accumulate.
     */
    public HashMap<String, String> productidAndPriceWithPackageIdHashMap = new HashMap<String, String>();

    private OldUserActivationWithFeedResponse.StickersPacksResponse.PackageDetails packageToBuy;

    private String purchasedFrom = "8-sticker pack view";


    /**
     * Must run before getPriceDetailsFromServer, purchasePackage or onActivityResult, because each
     * of them dereferences billingProcessorObj.
     */
    public void initializeInAppPurchaseObj() {
        billingProcessorObj = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // A purchase whose id does not match packageToBuy is ignored. Unlike the full-pack
                // activity, nothing calls finish here.
                if (packageToBuy != null && productId != null && productId.equals(packageToBuy.product_id)) {
                    HiArtUtilities.showToast(NewInAppPurchaseForApplanding.this, "Purchase successful.");
                    HiArtApplicationClass.addThisPackgeToKeybord(packageToBuy, NewInAppPurchaseForApplanding.this, purchasedFrom);
                }
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {
                // Errors are only printed, and the screen stays open.
                if (error != null)
                    error.printStackTrace();
            }

            @Override
            public void onBillingInitialized() {

            }

            @Override
            public void onPurchaseHistoryRestored() {
                userOwnedProductsList = billingProcessorObj.listOwnedProducts();
            }
        });
    }


    public void getPriceDetailsFromServer(List<String> packageIdList) {
        // Each string in the list is used as a store product id in the lookup.
        new GetPackagePriceDetailsAsyncTask(packageIdList).execute();
    }

    public void purchasePackage(int packageIdToBuy) {
        packageToBuy = HiArtApplicationClass.findThisPackageUsingId(packageIdToBuy);
        if (packageToBuy != null) {
            billingProcessorObj.purchase(packageToBuy.product_id);
        }
    }

    public abstract void onWehavePriceDetailsFromServer();

    private class GetPackagePriceDetailsAsyncTask extends AsyncTask<Void, String, Void> {

        private List<String> packageIdList;

        public GetPackagePriceDetailsAsyncTask(List<String> packageIdList) {
            this.packageIdList = packageIdList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            HiArtProgressdialog.showProgressDialog(NewInAppPurchaseForApplanding.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread so that the per-product listing lookups do not block the
            // UI.
            for (String productId : packageIdList) {
                SkuDetails skuDetailsObj = billingProcessorObj.getPurchaseListingDetails(productId);
                // Products with no listing details or no price text are left out of the map.
                if (skuDetailsObj != null && skuDetailsObj.priceText != null) {
                    productidAndPriceWithPackageIdHashMap.put(skuDetailsObj.productId, skuDetailsObj.priceText);
                    Logger.logger("priceText === " + skuDetailsObj.priceText);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void dummyValue) {
            super.onPostExecute(dummyValue);
            // onPostExecute runs on the main thread, so the subclass callback can update views
            // directly.
            HiArtProgressdialog.dismissProgressDialog();
            onWehavePriceDetailsFromServer();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Results the billing processor does not consume are passed to the superclass.
        if (!billingProcessorObj.handleActivityResult(requestCode,
                resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Guards against initializeInAppPurchaseObj never having been called.
        if (billingProcessorObj != null)
            billingProcessorObj.release();
        super.onDestroy();
    }


}
