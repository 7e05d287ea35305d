/*
 * Drives the game activity's test buttons against the dvwaa_2 billing wrapper: the orientation
 * buttons, listing SKU details or purchases into R.id.sku_list, buying the selected SKU through
 * BillingActivity_, consuming a purchase, auth, and managing subscriptions. The wrapper's static
 * lists are cleared before each activity build, so products from one test do not leak into the
 * next. The lists fill only after the loading work comes back to the main looper, so each test
 * waits with MainLooper.idleUntil before reading them.
 */
package com.js.flights1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.buongiorno.wrapper.billing.BillingActivity_;
import com.buongiorno.wrapper.billing.SkuDetail;
import com.buongiorno.wrapper.billing.dvwaa_2;
import com.js.MainLooper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PIDFullMainActivityTest
{
    private PIDFullMainActivity activity;
    private ListView list;

    @Before
    public void startGame()
    {
        // These lists are static and outlive a test, so each test starts from an empty catalogue
        // and no purchases.
        dvwaa_2.skuDetails.clear();
        dvwaa_2.purchases.clear();
        activity = Robolectric.buildActivity(PIDFullMainActivity.class).setup().get();
        list = activity.findViewById(R.id.sku_list);
    }

    @Test
    public void orientationButtonsSetTheirOrientation()
    {
        // Each pair is a button id and the orientation it must request; clicking them in turn also
        // shows that a later click overrides an earlier one.
        int[][] buttons = {
                {R.id.orientation_reverse_landscape, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE},
                {R.id.orientation_sensor_landscape, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE},
                {R.id.orientation_portrait, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT},
                {R.id.orientation_reverse_portrait, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT},
                {R.id.orientation_sensor_portrait, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT},
                {R.id.orientation_full_sensor, ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR},
                {R.id.orientation_locked, ActivityInfo.SCREEN_ORIENTATION_LOCKED}};
        for (int[] button : buttons)
        {
            activity.findViewById(button[0]).performClick();
            assertEquals(button[1], activity.getRequestedOrientation());
        }
    }

    @Test
    public void skuDetailsAreListedAndTheSelectedOneIsBought() throws InterruptedException
    {
        dvwaa_2.skuDetails.add(new SkuDetail("gas", "inapp", "Gas"));
        dvwaa_2.skuDetails.add(new SkuDetail("premium", "subs", "Premium"));
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.buy).performClick();
        // With no SKU selected yet, Buy starts no billing activity.
        assertNull(shadow.getNextStartedActivityForResult());

        activity.findViewById(R.id.sku_details).performClick();
        // getSkuDetails returns a copy of skuDetails, so the list shows the two entries added
        // above, in that order.
        MainLooper.idleUntil(() -> list.getAdapter() != null && list.getCount() == 2);
        // Row 1 is the second entry added, "premium"; a null convertView makes the adapter build a
        // fresh row.
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("Premium", row.getText().toString());
        // The item click is what sets selectedSku; the id passed equals the position here.
        list.performItemClick(row, 1, 1);
        assertEquals("premium", activity.selectedSku.productId);

        activity.findViewById(R.id.buy).performClick();
        // Buy passes the selected SKU's productId and type to dvwaa_2.setInfo, which records them.
        assertEquals("premium", dvwaa_2.productId);
        assertEquals("subs", dvwaa_2.type);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(BillingActivity_.class.getName(), started.intent.getComponent().getClassName());
        // The intent is only recorded by Robolectric, so BillingActivity_ never runs and no result
        // comes back in this test.
        assertEquals(0, started.requestCode);
    }

    @Test
    public void purchasesAreListedAndTheSelectedOneIsConsumed() throws InterruptedException
    {
        activity.findViewById(R.id.purchases).performClick();
        MainLooper.idleUntil(() -> list.getAdapter() != null);
        // An empty purchase list still installs an adapter, with zero rows.
        assertEquals(0, list.getCount());

        dvwaa_2.purchases.add(new SkuDetail("gas", "inapp", "Gas"));
        dvwaa_2.purchases.add(new SkuDetail("coins", "inapp", "Coins"));
        activity.findViewById(R.id.purchases).performClick();
        MainLooper.idleUntil(() -> list.getCount() == 2);
        // Row 0 is "gas", the first purchase added.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        activity.findViewById(R.id.consume).performClick();
        // Consume removes "gas" from dvwaa_2.purchases and the list reloads, leaving only "coins".
        MainLooper.idleUntil(() -> list.getCount() == 1);
        assertEquals("coins", ((SkuDetail) list.getItemAtPosition(0)).productId);
        assertEquals(1, dvwaa_2.purchases.size());
    }

    @Test
    public void authAndManageSubscriptionsGoThroughTheWrapper() throws InterruptedException
    {
        // authActivity is static, so it is reset to tell this call apart from one made in an
        // earlier test.
        dvwaa_2.authActivity = null;
        activity.findViewById(R.id.auth).performClick();
        // The wait allows the auth call to arrive after work handed off from the click.
        MainLooper.idleUntil(() -> dvwaa_2.authActivity == activity);

        activity.findViewById(R.id.manage_subs).performClick();
        // Only the action is checked, not the target of the ACTION_VIEW intent.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
    }
}
