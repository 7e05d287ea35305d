package com.js.flights1;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.js.helpers.JSGameActivity;

public class PIDFullMainActivity extends JSGameActivity
{

    /**
     * Loaded once at class initialization, before onCreate; a missing library fails the class with
     * UnsatisfiedLinkError.
     */
    static
    {
        System.loadLibrary("bass");
        System.loadLibrary("game-core-lib");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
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
            // An id matching no case keeps 0, which is SCREEN_ORIENTATION_LANDSCAPE.
            int orientation = 0;

            int id = v.getId();
            // These literals must equal the ids returned by getId(); they are not tied to R, so
            // regenerated ids silently stop matching.
            switch (id)
            {
                case 2131296349:
                {
                    // LOCKED keeps whatever orientation is current.
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
                    break;
                }
                case 2131296350:
                {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                }
                case 2131296351:
                {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    break;
                }
                case 2131296352:
                {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                }
                case 2131296353:
                {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                }
                case 2131296354:
                {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                    break;
                }
                case 2131296355:
                {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
                    break;
                }
            }

            activity.setRequestedOrientation(orientation);
        }
    }
}
