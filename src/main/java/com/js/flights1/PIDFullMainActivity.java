/*
 * Test screen for a billing wrapper: onCreate builds the layout and wires buttons for screen
 * orientation, authentication, SKU listing, purchase listing, buying, consuming and subscription
 * management, all sharing one ListView. Fetch buttons run the wrapper calls on background threads,
 * then hand the returned list to PopulateListRunnable on the UI thread, which fills the ListView
 * through populateList. Tapping a row stores its SkuDetail in selectedSku, which the buy and
 * consume actions read; until a row is tapped those two buttons do nothing. The native libraries
 * load once, when the class is initialised.
 */
package com.js.flights1;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.buongiorno.wrapper.StartActivity;
import com.buongiorno.wrapper.billing.SkuDetail;
import com.buongiorno.wrapper.billing.dvwaa_2;
import com.js.helpers.JSGameActivity;
import com.js.helpers.notifications.NotificationsHelper;

import java.util.ArrayList;

public class PIDFullMainActivity extends JSGameActivity
{
    private static final String TAG = "PIDFullMainActivity";

    /**
     * The activity the billing wrapper is handed.
     */
    Activity mActivity;
    /**
     * Set by SkuSelectListener; read by the buy and consume listeners.
     */
    SkuDetail selectedSku;

    /**
     * Runs at class initialisation, before any instance exists, so the native code is available
     * from onCreate on; if a library is missing, UnsatisfiedLinkError stops the class from loading
     * and the activity cannot start.
     */
    static
    {
        System.loadLibrary("bass");
        System.loadLibrary("game-core-lib");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Before super.onCreate, so that the helper gets its onCreate call.
        addHelper(new NotificationsHelper(this, R.drawable.icon, R.string.app_name));
        super.onCreate(savedInstanceState);
        // mActivity is this same instance, set after super.onCreate; AuthOnClickListener hands it
        // to the wrapper.
        mActivity = this;

        setContentView(R.layout.main);
        // One listener serves all seven orientation buttons and tells them apart by view id.
        ButtonOrientationListener orientationListener = new ButtonOrientationListener(this);
        int[] orientationButtons = {R.id.orientation_locked, R.id.orientation_reverse_landscape, R.id.orientation_sensor_landscape,
                R.id.orientation_portrait, R.id.orientation_reverse_portrait, R.id.orientation_sensor_portrait, R.id.orientation_full_sensor};
        for (int id : orientationButtons)
        {
            findViewById(id).setOnClickListener(orientationListener);
        }

        // The SKU, purchase and consume listeners share this ListView, so each fetch replaces what
        // the previous one showed.
        ListView listView = findViewById(R.id.sku_list);
        findViewById(R.id.auth).setOnClickListener(new AuthOnClickListener(this));
        findViewById(R.id.sku_details).setOnClickListener(new RetrieveSkuDetailsClickListener(this, listView));
        findViewById(R.id.purchases).setOnClickListener(new RetrievePurchasesClickListener(this, listView));
        findViewById(R.id.buy).setOnClickListener(new BuyClickListener(this));
        findViewById(R.id.consume).setOnClickListener(new ConsumePurchaseClickListener(this, listView));
        findViewById(R.id.manage_subs).setOnClickListener(new ManageSubsClickListener(this));
        // Row taps set selectedSku; the items are SkuDetail objects because populateList builds an
        // ArrayAdapter<SkuDetail>.
        listView.setOnItemClickListener(new SkuSelectListener(this));
    }

    // Called off the UI thread; the list is shown on it.
    void retriveSkuDetails(String packageName, ListView listView)
    {
        // getSkuDetails runs to completion on the calling thread before runOnUiThread is reached,
        // so only the display moves to the UI thread.
        runOnUiThread(new PopulateListRunnable(this, listView, dvwaa_2.getSkuDetails(packageName)));
    }

    // Called off the UI thread; the list is shown on it.
    void retrievePurchases(String packageName, ListView listView)
    {
        runOnUiThread(new PopulateListRunnable(this, listView, dvwaa_2.getPurchases(packageName)));
    }

    void consumePurchase(String packageName, String title, String productId, ListView listView)
    {
        // The result is only logged; the purchase list is reloaded either way on the same
        // background thread, so the view shows the wrapper's current purchases.
        boolean consumed = dvwaa_2.consumePurchase(packageName, productId);
        Log.i(TAG, "consumePurchase " + title + ": " + consumed);
        retrievePurchases(packageName, listView);
    }

    // Shows each SkuDetail by its title; the adapter keeps the items for SkuSelectListener.
    void populateList(ListView listView, ArrayList list)
    {
        // Every element must be a SkuDetail, since getView reads title from getItem;
        // simple_list_item_1 yields a TextView, which the cast relies on.
        listView.setAdapter(new ArrayAdapter<SkuDetail>(this, android.R.layout.simple_list_item_1, list)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).title);
                return view;
            }
        });
    }

    void manageSubs()
    {
        // A plain ACTION_VIEW of the store's subscriptions URL, started through StartActivity
        // rather than this activity's own startActivity.
        StartActivity.startActivity(this, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
    }

    // Sets the screen orientation that belongs to the clicked button
    private static class ButtonOrientationListener implements View.OnClickListener
    {

        private Activity activity;

        public ButtonOrientationListener(Activity activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            // If the clicked id matches no case, 0 is passed on, and 0 is
            // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE.
            int orientation = 0;

            int id = v.getId();
            switch (id)
            {
                case R.id.orientation_locked:
                {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
                    break;
                }
                case R.id.orientation_reverse_landscape:
                {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                }
                case R.id.orientation_sensor_landscape:
                {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    break;
                }
                case R.id.orientation_portrait:
                {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                }
                case R.id.orientation_reverse_portrait:
                {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                }
                case R.id.orientation_sensor_portrait:
                {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    break;
                }
                case R.id.orientation_full_sensor:
                {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
                    break;
                }
            }

            // For example, the sensor-portrait button yields SCREEN_ORIENTATION_SENSOR_PORTRAIT,
            // which lets the sensor choose either portrait direction.
            activity.setRequestedOrientation(orientation);
        }
    }
}
