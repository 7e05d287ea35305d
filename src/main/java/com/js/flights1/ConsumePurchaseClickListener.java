/*
 * Click handler that, once a SKU is selected, consumes its purchase on an AsyncTask background
 * thread through PIDFullMainActivity.consumePurchase. That call then reloads the purchase list
 * into the shared ListView.
 */
package com.js.flights1;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class ConsumePurchaseClickListener implements View.OnClickListener {
    final PIDFullMainActivity activity;
    final ListView listView;

    @Override
    public void onClick(View v) {
        if (activity.selectedSku != null) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // selectedSku is read again inside run on the worker thread, so a row tapped
                    // after the click but before the task runs is the one consumed.
                    activity.consumePurchase("com.buongiorno.android.billingtest.trivialdrivesample.huawei", activity.selectedSku.title, activity.selectedSku.productId, listView);
                }
            });
        }
    }

    ConsumePurchaseClickListener(PIDFullMainActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }
}
