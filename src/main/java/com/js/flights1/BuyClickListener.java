/*
 * Click handler that starts a purchase for the SKU picked in the list. It does nothing until
 * SkuSelectListener has set activity.selectedSku. It then passes that SKU's productId and type,
 * with fixed values, to dvwaa_2.setInfo and starts BillingActivity_ for a result with request code
 * 0.
 */
package com.js.flights1;

import android.content.Intent;
import android.view.View;

import com.buongiorno.wrapper.MainApplication;
import com.buongiorno.wrapper.StartActivity;
import com.buongiorno.wrapper.billing.BillingActivity_;
import com.buongiorno.wrapper.billing.dvwaa_2;

class BuyClickListener implements View.OnClickListener
{
    final PIDFullMainActivity activity;

    @Override
    public void onClick(View v)
    {
        if (activity.selectedSku != null)
        {
            Intent intent = new Intent(MainApplication.context, BillingActivity_.class);
            dvwaa_2.setInfo(3, "com.buongiorno.android.billingtest.trivialdrivesample.huawei", activity.selectedSku.productId, activity.selectedSku.type, "d3v3l0p3r");
            StartActivity.startActivityForResult(activity, intent, 0);
        }
    }

    BuyClickListener(PIDFullMainActivity activity)
    {
        this.activity = activity;
    }
}
