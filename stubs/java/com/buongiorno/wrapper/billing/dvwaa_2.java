package com.buongiorno.wrapper.billing;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Stand-in for the billing wrapper's entry point. No billing service is reached: auth keeps the
 * activity it is handed, and setInfo keeps the purchase that BillingActivity_ is to show. It
 * answers unpaid: the catalogue and the purchases are empty unless a test's own call fills them.
 */
public class dvwaa_2
{
    public static final ArrayList<SkuDetail> skuDetails = new ArrayList<SkuDetail>();
    public static final ArrayList<SkuDetail> purchases = new ArrayList<SkuDetail>();
    public static Activity authActivity;
    public static String productId;
    public static String type;

    public static void doAuthActions(Activity activity)
    {
        authActivity = activity;
    }

    public static void setInfo(int mode, String packageName, String productId, String type, String developerPayload)
    {
        dvwaa_2.productId = productId;
        dvwaa_2.type = type;
    }

    public static synchronized ArrayList<SkuDetail> getSkuDetails(String packageName)
    {
        return new ArrayList<SkuDetail>(skuDetails);
    }

    public static synchronized ArrayList<SkuDetail> getPurchases(String packageName)
    {
        return new ArrayList<SkuDetail>(purchases);
    }

    public static synchronized boolean consumePurchase(String packageName, String productId)
    {
        for (SkuDetail purchase : purchases)
        {
            if (purchase.productId.equals(productId))
                return purchases.remove(purchase);
        }
        return false;
    }
}
