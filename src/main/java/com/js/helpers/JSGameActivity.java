/*
 * Game activity that keeps the screen on, hides the system bars whenever the window regains focus,
 * and forwards lifecycle, back-press, activity-result and permission events. Most events go to the
 * registered BasicHelper list, in the order the helpers were added. Audio focus for music is
 * requested in onCreate and onResume and abandoned in onPause and onDestroy, and native code is
 * told of each success through onRequestAudioFocus or onAbandonAudioFocus. A transient focus loss
 * starts a 2-second retry timer, which is stopped while paused and restarted on resume.
 * getInstance exposes the most recently created activity.
 */
package com.js.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.google.androidgamesdk.GameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A subclass of {@link GameActivity} that exposes methods for poking at system bars, etc.
 */
public class JSGameActivity extends GameActivity implements AudioManager.OnAudioFocusChangeListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = "JSGameActivity";
    /**
     * Assigned only in onCreate and never cleared, so after onDestroy it still refers to the last
     * activity.
     */
    private static JSGameActivity instance = null;
    /**
     * This is null until onCreate. requestAudioFocus and abandonAudioFocus depend on it being set.
     */
    public AudioManager am;

    private List<BasicHelper> mHelpers;

    // Views:
    private View mDecorView;

    /**
     * Records the result of the most recent focus request.
     */
    private boolean mHasAudioFocus;
    /**
     * The pending focus retry, if any. It is stopped while the activity is paused.
     */
    private CountDownTimer mAudioFocusCountdownTimer;

    /**
     * The list exists from construction, so a subclass can call addHelper before onCreate. Helpers
     * added later miss the onCreate forwarding.
     */
    public JSGameActivity() {
        mHasAudioFocus = false;
        mHelpers = new ArrayList<BasicHelper>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything that runs during it can already reach
        // getInstance.
        instance = this;
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        for (BasicHelper helper : mHelpers) {
            helper.onCreate(this, savedInstanceState);
        }

        // Get AudioManager
        am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Request audio focus
        mHasAudioFocus = requestAudioFocus();

        // Captured after super.onCreate. SetImmersiveSticky does nothing while this is still null.
        mDecorView = getWindow().getDecorView();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every helper is called even after one has handled the result. For example, if the
        // results are false then true, result becomes true and super is skipped.
        boolean result = false;
        for (BasicHelper helper : mHelpers) {
            result |= helper.onActivityResult(this, requestCode, resultCode, data);
        }

        if (!result) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BasicHelper helper : mHelpers) {
            helper.onDestroy(this);
        }

        // Abandon audio focus
        abandonAudioFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (BasicHelper helper : mHelpers) {
            helper.onPause(this);
        }

        // Abandon audio focus
        abandonAudioFocus();
        // cancel() keeps the reference, so onResume can start the same retry again from a full
        // 2000 ms.
        if (mAudioFocusCountdownTimer != null) {
            mAudioFocusCountdownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (BasicHelper helper : mHelpers) {
            helper.onResume(this);
        }

        // Request audio focus
        mHasAudioFocus = requestAudioFocus();
        // A retry that onPause stopped starts again.
        if (mAudioFocusCountdownTimer != null) {
            mAudioFocusCountdownTimer.start();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (BasicHelper helper : mHelpers) {
            helper.onStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (BasicHelper helper : mHelpers) {
            helper.onStop(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as onActivityResult: default back handling runs only if no helper returns
        // true.
        boolean result = false;
        for (BasicHelper helper : mHelpers) {
            result |= helper.onBackPressed();
        }

        if (!result) {
            super.onBackPressed();
        }
    }

    /**
     * Native code is notified only when focus is granted. The result is also returned, so callers
     * can store it.
     */
    public boolean requestAudioFocus() {
        boolean result =
                (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN));
        Log.d(TAG, "requestAudioFocus(): " + result);
        if (result) {
            onRequestAudioFocus();
        }
        return result;
    }

    public boolean abandonAudioFocus() {
        boolean result =
                (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == am.abandonAudioFocus(this));
        Log.d(TAG, "abandonAudioFocus()");
        if (result) {
            onAbandonAudioFocus();
        }
        return result;
    }

    /**
     * A permanent loss only abandons focus, with no retry. The two transient losses abandon focus
     * and then retry after 2 seconds. A gain requests focus again.
     */
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.d(TAG, "AUDIOFOCUS_GAIN");
                mHasAudioFocus = requestAudioFocus();
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                Log.d(TAG, "AUDIOFOCUS_LOSS");
                abandonAudioFocus();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                abandonAudioFocus();
                startAudioFocusCountdownTimer();
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                Log.d(TAG, "AUDIOFOCUS_LOSS_TRANSIENT");
                abandonAudioFocus();
                startAudioFocusCountdownTimer();
                break;

            default:
                Log.d(TAG, "Unrecognized audiofocus change");
        }
    }

    private native static void onRequestAudioFocus();
    private native static void onAbandonAudioFocus();

    /**
     * Requests audio focus again after 2000 ms and keeps retrying, while resumed, until it is
     * granted.
     */
    private void startAudioFocusCountdownTimer() {
        // With the interval equal to the duration, only onFinish matters: it runs once, 2000 ms
        // after start().
        mAudioFocusCountdownTimer = new CountDownTimer(2000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                mHasAudioFocus = requestAudioFocus();
                // A refused request schedules another timer, so retries continue every 2 seconds
                // until focus is granted. Clearing the field on success stops onResume from
                // restarting it.
                if (!mHasAudioFocus)  {
                    startAudioFocusCountdownTimer();
                } else {
                    mAudioFocusCountdownTimer = null;
                }
            }
        };
        mAudioFocusCountdownTimer.start();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on each focus gain, because the system can bring the bars back while the
        // window is unfocused.
        if (hasFocus) {
            SetImmersiveSticky();
        }
    }

    private void SetImmersiveSticky() {
        // Hide the system bars
        if (mDecorView != null) {
            // Stable, fullscreen and hidden-navigation layout with sticky immersive mode, so
            // swiped-in bars hide again by themselves.
            int uiOptions =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            mDecorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the SMS request code is handled, and it must have exactly one granted result.
        if (requestCode == CommonHelper.JS_PERMISSION_REQUEST_SEND_SMS) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CommonHelper.onRequestPermissionsResult(requestCode);
            } else {
                Log.i(TAG, "Permission request denied: " + requestCode);
            }
        }
    }

    /**
     * Returns the first registered helper that is an instance of cls or one of its subclasses, or
     * null if there is none.
     */
    public BasicHelper findHelper(Class<?> cls) {
        for (BasicHelper helper : mHelpers) {
            if (cls.isInstance(helper)) return helper;
        }
        return null;
    }

    protected void addHelper(BasicHelper helper) {
        mHelpers.add(helper);
    }

    /**
     * Returns null before any JSWGameActivity has run onCreate.
     */
    public static JSGameActivity getInstance() {
        return instance;
    }
}
