/*
 * Runnable that carries a ListView and a fetched list from a background thread to the UI thread;
 * run hands both to PIDFullMainActivity.populateList.
 */
package com.js.flights1;

import android.widget.ListView;

import java.util.ArrayList;

class PopulateListRunnable implements Runnable
{
    final PIDFullMainActivity activity;
    final ListView listView;
    final ArrayList list;

    PopulateListRunnable(PIDFullMainActivity activity, ListView listView, ArrayList list)
    {
        this.activity = activity;
        this.listView = listView;
        this.list = list;
    }

    @Override
    public void run()
    {
        activity.populateList(listView, list);
    }
}
