package com.google.androidgamesdk;

import android.app.Activity;

/**
 * Stand-in for the Android Game Development Kit's GameActivity, which is not served: a plain
 * Activity, so that JSGameActivity runs. It hosts no native surface or input.
 */
public class GameActivity extends Activity
{
}
