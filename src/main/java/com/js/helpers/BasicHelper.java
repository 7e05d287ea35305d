/*
 * Holds no state, so calls may arrive in any order and a subclass that overrides nothing changes
 * no behaviour.
 */
package com.js.helpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the helpers that JSGameActivity calls at each lifecycle step. Every step does nothing,
 * so a helper overrides only what it needs; onActivityResult and onBackPressed return whether the
 * helper handled the event.
 */
public class BasicHelper
{
    public void onCreate(Activity activity, Bundle savedInstanceState)
    {
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        // False leaves the result to the caller's own default handling.
        return false;
    }

    public boolean onBackPressed()
    {
        return false;
    }

    public void onStart(Activity activity)
    {
    }

    public void onResume(Activity activity)
    {
    }

    public void onPause(Activity activity)
    {
    }

    public void onStop(Activity activity)
    {
    }

    public void onDestroy(Activity activity)
    {
    }
}
