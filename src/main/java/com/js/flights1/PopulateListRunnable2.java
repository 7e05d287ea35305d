package com.js.flights1;

import android.widget.ListView;

import java.util.ArrayList;

/**
 * Same call as PopulateListRunnable; the list is kept by reference, so changes made before run()
 * are seen.
 */
class PopulateListRunnable2 implements Runnable
{
    final PIDFullMainActivity activity;
    final ListView listView;
    final ArrayList list;

    PopulateListRunnable2(PIDFullMainActivity activity, ListView listView, ArrayList list)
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
