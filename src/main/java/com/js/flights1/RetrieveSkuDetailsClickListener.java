/*
 * Click handler that fetches SKU details for a fixed package name off the UI thread through
 * retriveSkuDetails. That method puts the returned list into the shared ListView on the UI thread,
 * and the rows shown there can then be selected for buying or consuming.
 */
package com.js.flights1;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

class RetrieveSkuDetailsClickListener implements View.OnClickListener
{
    final PIDFullMainActivity activity;
    final ListView listView;

    RetrieveSkuDetailsClickListener(PIDFullMainActivity activity, ListView listView)
    {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public void onClick(View v)
    {
        AsyncTask.execute(new Runnable()
        {
            @Override
            public void run()
            {
                activity.retriveSkuDetails("com.buongiorno.android.billingtest.trivialdrivesample.huawei", listView);
            }
        });
    }
}
