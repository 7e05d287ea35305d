package com.js.flights1;

import android.widget.ListView;

import java.util.ArrayList;

/**
 * Identical to PopulateListRunnable, including keeping the caller's list by reference.
 */
class PopulateListRunnable3 implements Runnable
{
    final PIDFullMainActivity activity;
    final ListView listView;
    final ArrayList list;

    PopulateListRunnable3(PIDFullMainActivity activity, ListView listView, ArrayList list)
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
