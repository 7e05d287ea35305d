/*
 * Static utilities that an Activity-based game calls for dialogs, opening links and store pages,
 * key-value preferences, the keyboard, display density, package info, mail, SMS, manifest metadata
 * and orientation locking. Methods that touch views or open dialogs or mail post their work with
 * runOnUiThread, so they can be called from any thread. Preferences go through one default
 * SharedPreferences object, cached in a static on first use. SMS sending needs a call order:
 * sendSMS stores the request when permission is missing, and the activity must pass the permission
 * result to onRequestPermissionsResult, which sends the stored message and clears it.
 */
package com.js.helpers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.buongiorno.wrapper.StartActivity;

import java.util.Locale;

@SuppressWarnings("unused")
public class CommonHelper
{
    private static String TAG = "CommonHelper";

    /**
     * Request code given to requestPermissions and matched in onRequestPermissionsResult; any
     * other code is ignored there.
     */
    public static final int JS_PERMISSION_REQUEST_SEND_SMS = 0;

    /**
     * Holds one pending SMS while the permission prompt is open; a second sendSMS that also lacks
     * permission overwrites the first before the result arrives, so only the latest message is
     * sent.
     */
    static class smsInfo
    {
        public Activity mActivity = null;
        public String mNumber;
        public String mMessage;

        void clearData()
        {
            // Only the activity is cleared, because onRequestPermissionsResult treats a null
            // activity as nothing pending; the old number and message are never reused, since
            // saveData sets all three together.
            mActivity = null;
        }

        void saveData(Activity a, String n, String m)
        {
            mActivity = a;
            mNumber = n;
            mMessage = m;
        }
    }

    private static smsInfo mSMSInfo = new smsInfo();
    private static SharedPreferences prefs;

    public static String getCurrentLocale()
    {
        // Language code only, without country; for example "en" for any English locale.
        return Locale.getDefault().getLanguage();
    }

    /**
     * The dialog is built and shown on the UI thread; it is not cancelable, so only the OK button
     * closes it.
     */
    public static void showDialog(final Activity a, final String title, final String msg)
    {
        a.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Builder dlg = new Builder(a);
                dlg.setTitle(title);
                dlg.setMessage(msg);
                dlg.setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                dlg.setCancelable(false);

                dlg.create().show();

                Log.i(TAG, "showDialog title: " + title + " message: " + msg);
            }
        });
    }

    public static void openURL(final Activity a, final String url)
    {
        a.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Uri.parse does not validate the text; the string becomes the intent's data as
                // given.
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                StartActivity.startActivity(a, intent);
            }
        });
    }

    public static void openNookStore(final Activity a, final String ean)
    {
        a.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Implicit intent with a custom action and the product's EAN in the
                // "product_details_ean" extra; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                Intent intent = new Intent();
                intent.setAction("com.bn.sdk.shop.details");
                intent.putExtra("product_details_ean", ean);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                StartActivity.startActivity(a, intent);
            }
        });
    }

    private static SharedPreferences getPrefs(final Activity a)
    {
        // The first call caches the application's default preferences through the application
        // context, so the cache does not keep the activity; later calls ignore a.
        if (prefs == null)
        {
            prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(a.getApplicationContext());
        }
        return prefs;
    }

    public static String readPreferencesString(final Activity a, final String name, final String defaultValue)
    {
        String value = defaultValue;
        SharedPreferences prefs = getPrefs(a);

        // With the contains check, a missing key returns defaultValue without a read; a key stored
        // with another type makes getString throw ClassCastException.
        if (prefs.contains(name))
            value = prefs.getString(name, defaultValue);

        return value;
    }

    public static int readPreferencesInt(final Activity a, final String name, final int defaultValue)
    {
        int value = defaultValue;
        SharedPreferences prefs = getPrefs(a);

        if (prefs.contains(name))
        {
            // Same pattern as the string read: defaultValue when the key is absent.
            value = prefs.getInt(name, defaultValue);
        }

        return value;
    }

    public static boolean readPreferencesBoolean(final Activity a, final String name, final boolean defaultValue)
    {
        boolean value = defaultValue;
        SharedPreferences prefs = getPrefs(a);

        if (prefs.contains(name))
        {
            value = prefs.getBoolean(name, defaultValue);
        }

        return value;
    }

    public static boolean writePreferencesString(final Activity a, final String name, final String value)
    {
        SharedPreferences prefs = getPrefs(a);
        Editor ed = prefs.edit();
        ed.putString(name, value);
        // commit writes synchronously and returns its own result, which is not used; the method
        // returns true in every case.
        ed.commit();

        return true;
    }

    public static boolean writePreferencesInt(final Activity a, final String name, final int value)
    {
        SharedPreferences prefs = getPrefs(a);
        Editor ed = prefs.edit();
        ed.putInt(name, value);
        ed.commit();

        return true;
    }

    public static boolean writePreferencesBoolean(final Activity a, final String name, final boolean value)
    {
        SharedPreferences prefs = getPrefs(a);
        Editor ed = prefs.edit();
        ed.putBoolean(name, value);
        ed.commit();

        return true;
    }

    public static void showKeyboard(final Activity a, final boolean show)
    {
        a.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager mgr = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = a.getWindow().getDecorView();

                if (show)
                {
                    // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
                    mgr.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                }
                else
                {
                    mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    // After hiding, the activity's onWindowFocusChanged is called directly with
                    // true, so its focus-gain handling runs again.
                    a.onWindowFocusChanged(true);
                }
            }
        });
    }

    public static int getXDPI(final Activity a)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Physical pixels per inch along X, truncated to an int; for example, 409.43 gives 409.
        return (int) metrics.xdpi;
    }

    public static int getYDPI(final Activity a)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return (int) metrics.ydpi;
    }

    public static String getPackageName(final Activity a)
    {
        return a.getPackageName();
    }

    public static String getVersionName(final Activity a)
    {
        // Stays empty when the package lookup fails; the error is only logged.
        String versionName = "";

        try
        {
            versionName = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        }
        catch (NameNotFoundException e)
        {
            Log.e(TAG, e.getMessage());
        }
        return versionName;
    }

    public static int getVersionCode(final Activity a) throws NameNotFoundException
    {
        // Returns 0 when the lookup fails, after logging, because the exception is caught inside;
        // callers must still handle the declared exception.
        int versionCode = 0;

        try
        {
            versionCode = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionCode;
        }
        catch (NameNotFoundException e)
        {
            Log.e(TAG, e.getMessage());
        }
        return versionCode;
    }

    @SuppressLint("HardwareIds")
    public static String getUDID()
    {
        return Build.SERIAL;
    }

    public static String getCacheDir(final Activity a)
    {
        // Absolute path of the app's private cache directory.
        return a.getCacheDir().getAbsolutePath();
    }

    public static void sendMail(final Activity a, final String addr, final String subj, final String body)
    {
        a.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_SEND);

                    // The message/rfc822 type narrows the chooser to mail apps; the chooser gets
                    // an empty title, and any failure to start is logged, not thrown.
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{addr});
                    intent.putExtra(Intent.EXTRA_SUBJECT, subj);
                    intent.putExtra(Intent.EXTRA_TEXT, body);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    StartActivity.startActivity(a, Intent.createChooser(intent, ""));
                }
                catch (Exception e)
                {
                    Log.e(TAG, "Couldn't send mail: " + e.getMessage());
                }
            }
        });
    }

    public static void sendSMS(final Activity a, final String number, final String message)
    {
        // Without permission, the request is stored and the prompt is shown, and nothing is sent
        // until onRequestPermissionsResult runs with the same code; with permission granted, the
        // message is sent at once on the calling thread.
        if (ContextCompat.checkSelfPermission(a, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED )
        {
            mSMSInfo.saveData(a, number, message);
            ActivityCompat.requestPermissions(a, new String[]{Manifest.permission.SEND_SMS}, JS_PERMISSION_REQUEST_SEND_SMS);
        }
        else
        {
            doSendSMS(a, number, message);
        }
    }

    private static void doSendSMS(final Activity a, final String number, final String message)
    {
        try
        {
            SmsManager smsManager = SmsManager.getDefault();
            // No delivery intent is given; the sent PendingIntent broadcasts the action "SMS_SENT"
            // when the send succeeds or fails, and FLAG_IMMUTABLE is required for PendingIntents
            // on recent Android versions.
            smsManager.sendTextMessage(number, null, message, PendingIntent.getBroadcast(a, 0, new Intent("SMS_SENT"), PendingIntent.FLAG_IMMUTABLE), null);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Couldn't send sms: " + e.getMessage());
        }
    }

    public static void onRequestPermissionsResult(int requestCode)
    {
        switch( requestCode )
        {
            case JS_PERMISSION_REQUEST_SEND_SMS:
                if( mSMSInfo.mActivity != null )
                {
                    doSendSMS(mSMSInfo.mActivity, mSMSInfo.mNumber, mSMSInfo.mMessage);
                }
                // Cleared after the attempt, so a later result with this code finds nothing
                // pending.
                mSMSInfo.clearData();
                break;
        }
    }

    public static String getMetadataValue(final Activity a, String name) throws NameNotFoundException
    {
        String value = "";

        try
        {
            ApplicationInfo ai = a.getPackageManager().getApplicationInfo(a.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metaData bundle or key gives the empty string; any other value is turned
            // into text with toString, so an integer 5 becomes "5".
            Object obj = ai.metaData != null ? ai.metaData.get(name) : null;
            if (obj != null)
                value = obj.toString();
        }
        catch (NameNotFoundException e)
        {
            Log.e(TAG, e.getMessage());
        }
        return value;
    }

    public static void lockDeviceOrientation( Activity a ) {
        // Locks to the orientation currently shown, still letting the sensor flip within it; any
        // configuration other than landscape falls to portrait.
        int currentOrientation = a.getResources().getConfiguration().orientation;
        if( currentOrientation == Configuration.ORIENTATION_LANDSCAPE )
        {
            a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }
        else
        {
            a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
    }

   public static void unlockDeviceOrientation( Activity a ) {
        // SCREEN_ORIENTATION_USER returns to the user's preferred rotation behaviour, undoing
        // lockDeviceOrientation.
        a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }
}
