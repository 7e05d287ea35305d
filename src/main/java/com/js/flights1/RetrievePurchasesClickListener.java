/*
 * Click handler that loads purchases for a fixed package name on an AsyncTask background thread.
 * retrievePurchases then posts the result to the UI thread, where it fills the shared ListView and
 * replaces whatever it showed.
 */
package com.js.flights1;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class RetrievePurchasesClickListener implements View.OnClickListener {
    final PIDFullMainActivity activity;
    final ListView listView;

    RetrievePurchasesClickListener(PIDFullMainActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                activity.retrievePurchases("com.buongiorno.android.billingtest.trivialdrivesample.huawei", listView);
            }
        });
    }
}
