/*
 * Stand-in for the Play billing library (com.anjlab.android.iab.v3). There is no store here: it
 * reports itself initialized with an empty purchase history, prices products from the catalogue
 * file store-products.properties in stubs/resources, and answers every purchase unpaid through
 * onBillingError, so nothing is ever owned.
 */
package com.anjlab.android.iab.v3;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class BillingProcessor {

    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private static final String CATALOGUE = "store-products.properties";
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, final IBillingHandler handler) {
        this.handler = handler;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onBillingInitialized();
                handler.onPurchaseHistoryRestored();
            }
        });
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<String>();
    }

    public SkuDetails getPurchaseListingDetails(String productId) {
        Properties catalogue = new Properties();
        InputStream in = BillingProcessor.class.getClassLoader().getResourceAsStream(CATALOGUE);
        try {
            if (in != null) {
                catalogue.load(in);
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        String price = catalogue.getProperty(productId);
        return price == null ? null : new SkuDetails(productId, price);
    }

    public boolean purchase(String productId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
            }
        });
        return true;
    }

    /**
     * Always false in this stub; the library handles results carrying its own purchase request
     * code and returns true for them.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * An empty body here, whereas the library's release unbinds its billing service connection.
     */
    public void release() {
    }
}
