/*
 * Checks that the splash screen is the launcher entry, shows one view, starts PIDFullMainActivity
 * and finishes, and that the game then requests audio focus through the engine library, which logs
 * under game-core-lib. It also checks that the splash throws when its com.js.main_activity
 * meta-data is null, names a class that is not an activity, or names a class that does not exist.
 * For those cases each build first overwrites the splash's ActivityInfo in Robolectric's package
 * manager.
 */
package com.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;


import com.js.flights1.PIDFullMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.security.InvalidParameterException;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest
{
    @Test
    public void launcherStartsTheGame()
    {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The intent comes from the manifest's launcher entry, so the next assert checks which
        // activity that entry names.
        Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(PIDFullMainActivity.class.getName(), started.getComponent().getClassName());
        // isFinishing shows that the splash called finish after starting the game.
        assertTrue(splash.isFinishing());

        ActivityController<PIDFullMainActivity> game = Robolectric.buildActivity(PIDFullMainActivity.class, started).setup();
        assertTrue(game.get().getWindow().getDecorView().isShown());
        // The stand-in engine library logs what the native audio focus call was handed.
        assertTrue(ShadowLog.getLogsForTag("game-core-lib").stream().anyMatch(l -> l.msg.equals("onRequestAudioFocus")));
    }

    @Test
    public void splashRefusesABadMainActivity()
    {
        assertSplashFails(null, InvalidParameterException.class);
        assertSplashFails("java.lang.String", ClassCastException.class);
        assertSplashFails("com.js.NoSuchActivity", RuntimeException.class);
    }

    private void assertSplashFails(String mainActivity, Class<? extends RuntimeException> expected)
    {
        ActivityInfo info = new ActivityInfo();
        info.name = SplashScreenActivity.class.getName();
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        info.metaData = new Bundle();
        info.metaData.putString("com.js.main_activity", mainActivity);
        // addOrUpdateActivity replaces the splash's entry, so the next build reads this meta-data
        // instead of the manifest's.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        try
        {
            Robolectric.buildActivity(SplashScreenActivity.class).setup();
            // Reached only if setup threw nothing; fail throws AssertionError, an Error rather
            // than a RuntimeException, so the catch below does not swallow it.
            fail("no error for " + mainActivity);
        }
        catch (RuntimeException e)
        {
            // The class must match exactly: a subclass of the expected exception fails the test.
            assertEquals(expected, e.getClass());
        }
    }
}
