/*
 * Shows a splash layout, then reads this activity's own manifest metadata for the class name of
 * the activity to start. It checks by reflection that the class is an Activity, starts it and
 * finishes itself. Every failure ends in an unchecked exception from onCreate: a missing key, an
 * unknown class, a class that is not an Activity, or a component that cannot be found.
 */
package com.js;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.js.flights1.R;

import java.security.InvalidParameterException;

// ######################
// SplashScreen Activity for game's main activity
// Launches the activity whose full class name is given in the "com.js.main_activity" metadata key
// ######################
public class SplashScreenActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splashscreen);

        try
        {
            // Metadata is read from this activity's component, not from the application, so the
            // key must sit in this activity's own manifest entry.
            Bundle metaData = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
            String mainActivityName = metaData.getString("com.js.main_activity");
            if (mainActivityName == null)
                throw new InvalidParameterException("Activity class name to be launched should be specified in \"com.js.main_activity\" metadata key");

            try
            {
                Class<?> superClass = Activity.class;
                Class<?> mainClass = Class.forName(mainActivityName);
                // isAssignableFrom accepts Activity itself and any class whose superclass chain
                // reaches Activity; a class outside that chain is rejected before an Intent is
                // built.
                if (!superClass.isAssignableFrom(mainClass))
                    throw new ClassCastException("Cannot cast " + mainActivityName + " to " + superClass.getName());

                Intent intent = new Intent(this, mainClass);
                startActivity(intent);

                // Finishing after startActivity takes the splash off the back stack, so pressing
                // back in the launched activity does not return here.
                finish();
            }
            catch (ClassNotFoundException e)
            {
                throw new RuntimeException(e.getMessage());
            }

        }
        catch (PackageManager.NameNotFoundException e)
        {
            // Wrapped as unchecked so onCreate, which cannot declare checked exceptions, still
            // stops with the message.
            throw new RuntimeException(e.getMessage());
        }
    }
}
