/*
 * Exercises CommonHelper's static utilities against a running PIDFullMainActivity: a dialog and
 * intents for outside activities (web page, store details, mail chooser), shared-preference round
 * trips, the soft keyboard and device facts, SMS sending gated by the SEND_SMS permission, and
 * orientation locking. Robolectric shadows record what CommonHelper hands to the system services,
 * such as started intents, sent SMS parameters and soft-input state. Each check reads those
 * records, since the calls have no real effect.
 */
package com.js.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.inputmethod.InputMethodManager;

import com.js.flights1.PIDFullMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CommonHelperTest
{
    private PIDFullMainActivity activity;

    @Before
    public void startGame()
    {
        activity = Robolectric.buildActivity(PIDFullMainActivity.class).setup().get();
    }

    @Test
    public void dialogAndOutsideActivities()
    {
        CommonHelper.showDialog(activity, "Game over", "Try again");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The second argument becomes the title and the third the message.
        assertEquals("Try again", shadowOf(dialog).getMessage().toString());
        assertEquals("Game over", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A button click posts the dismissal to the main looper, so the looper must be idled
        // before isShowing turns false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        ShadowActivity shadow = shadowOf(activity);
        // getNextStartedActivity pops intents in the order they were started, so each call below
        // is read back right after it is made.
        CommonHelper.openURL(activity, "https://example.com/help");
        Intent url = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("https://example.com/help", url.getDataString());

        CommonHelper.openNookStore(activity, "2940000000001");
        Intent nook = shadow.getNextStartedActivity();
        // openNookStore uses a custom action with the EAN in the product_details_ean extra rather
        // than a URL.
        assertEquals("com.bn.sdk.shop.details", nook.getAction());
        assertEquals("2940000000001", nook.getStringExtra("product_details_ean"));

        CommonHelper.sendMail(activity, "player@example.com", "Score", "I won");
        Intent chooser = shadow.getNextStartedActivity();
        // Mail goes through a chooser, and the mail intent itself is the chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The single address is sent as a one-element array.
        assertArrayEquals(new String[]{"player@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Score", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I won", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void preferencesAreWrittenAndReadBack()
    {
        CommonHelper.writePreferencesString(activity, "name", "Ace");
        CommonHelper.writePreferencesInt(activity, "level", 7);
        CommonHelper.writePreferencesBoolean(activity, "sound", false);
        // Each default differs from the value written, so a match shows the stored value was read
        // back.
        assertEquals("Ace", CommonHelper.readPreferencesString(activity, "name", ""));
        assertEquals(7, CommonHelper.readPreferencesInt(activity, "level", 1));
        assertFalse(CommonHelper.readPreferencesBoolean(activity, "sound", true));
        // A key never written gives the default passed in.
        assertEquals("none", CommonHelper.readPreferencesString(activity, "missing", "none"));
    }

    @Test
    public void keyboardAndDeviceFacts() throws PackageManager.NameNotFoundException
    {
        InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        CommonHelper.showKeyboard(activity, true);
        // The shadow InputMethodManager records whether CommonHelper showed or hid the soft input.
        assertTrue(shadowOf(input).isSoftInputVisible());
        CommonHelper.showKeyboard(activity, false);
        assertFalse(shadowOf(input).isSoftInputVisible());

        // CommonHelper truncates the float dpi to an int, as the cast here does.
        assertEquals((int) activity.getResources().getDisplayMetrics().xdpi, CommonHelper.getXDPI(activity));
        assertEquals((int) activity.getResources().getDisplayMetrics().ydpi, CommonHelper.getYDPI(activity));
        // Package name, version name and version code are read from the app's own package info.
        assertEquals("com.js.flights1full.match.games.pid", CommonHelper.getPackageName(activity));
        assertEquals("1.17", CommonHelper.getVersionName(activity));
        assertEquals(17, CommonHelper.getVersionCode(activity));
        // getUDID returns Build.SERIAL.
        assertEquals(Build.SERIAL, CommonHelper.getUDID());
        assertEquals(activity.getCacheDir().getAbsolutePath(), CommonHelper.getCacheDir(activity));
        // Only the language part of the default locale is returned.
        assertEquals(Locale.getDefault().getLanguage(), CommonHelper.getCurrentLocale());

        Bundle metaData = new Bundle();
        metaData.putInt("store_id", 5);
        // The meta-data is planted in the package manager's stored application info, where
        // getMetadataValue reads it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;
        // The int 5 comes back as the string "5".
        assertEquals("5", CommonHelper.getMetadataValue(activity, "store_id"));
        // A missing key gives an empty string, not null.
        assertEquals("", CommonHelper.getMetadataValue(activity, "missing"));
    }

    @Test
    public void smsIsSentOnceThePermissionIsGranted()
    {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // With the permission already granted, the message is sent at once.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        CommonHelper.sendSMS(activity, "555", "Hi");
        assertEquals("Hi", sms.getLastSentTextMessageParams().getText());
        // Clearing lets the null checks below see only new sends.
        sms.clearLastSentTextMessageParams();

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.SEND_SMS);
        String[] permissions = {Manifest.permission.SEND_SMS};
        CommonHelper.sendSMS(activity, "555", "Denied");
        // A denied result must drop the pending "Denied" message, so nothing is sent.
        activity.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(sms.getLastSentTextMessageParams());

        // While the permission is denied, sendSMS asks for SEND_SMS alone, with request code 0,
        // and holds the message.
        CommonHelper.sendSMS(activity, "556", "Granted");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(permissions, request.requestedPermissions);
        // Nothing is sent until the grant arrives.
        assertNull(sms.getLastSentTextMessageParams());
        // The grant sends the held message with its own number and text.
        activity.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("556", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Granted", sms.getLastSentTextMessageParams().getText());

        sms.clearLastSentTextMessageParams();
        // A second grant sends nothing, so a held message is sent at most once.
        activity.onRequestPermissionsResult(0, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(sms.getLastSentTextMessageParams());
    }

    @Test
    public void orientationIsLockedToTheCurrentOneAndUnlocked()
    {
        CommonHelper.lockDeviceOrientation(activity);
        // Robolectric's default configuration is portrait, so locking picks user-portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, activity.getRequestedOrientation());
        CommonHelper.unlockDeviceOrientation(activity);
        // Unlocking returns the rotation to the user's setting.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());

        // The activity built after this runs in landscape and locks to user-landscape.
        RuntimeEnvironment.setQualifiers("+land");
        Activity landscape = Robolectric.buildActivity(PIDFullMainActivity.class).setup().get();
        CommonHelper.lockDeviceOrientation(landscape);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, landscape.getRequestedOrientation());
    }
}
