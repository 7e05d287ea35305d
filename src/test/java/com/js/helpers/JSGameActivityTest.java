/*
 * Checks what the game activity does around the engine: it keeps the screen on, requests audio
 * focus on resume and releases it on pause, and asks for focus again two seconds after a transient
 * loss. It also hides the system bars on focus, finds helpers by class, and finishes on Back.
 * Engine calls are seen as log lines under game-core-lib, which engineCalls reads in order and
 * then clears.
 */
package com.js.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.js.flights1.PIDFullMainActivity;
import com.js.helpers.notifications.NotificationsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class JSGameActivityTest
{
    private ActivityController<PIDFullMainActivity> controller;

    @Before
    public void startGame()
    {
        // Clearing before setup leaves only this activity's calls in the log.
        ShadowLog.clear();
        controller = Robolectric.buildActivity(PIDFullMainActivity.class).setup();
    }

    // What the stand-in engine was handed, in order; cleared after each read.
    private static List<String> engineCalls()
    {
        List<String> calls = ShadowLog.getLogsForTag("game-core-lib").stream().map(l -> l.msg).collect(Collectors.toList());
        ShadowLog.clear();
        return calls;
    }

    @Test
    public void screenStaysOnAndAudioFocusFollowsTheLifecycle()
    {
        int flags = controller.get().getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The list must match exactly, so setup makes exactly two focus requests before any pause.
        assertEquals(List.of("onRequestAudioFocus", "onRequestAudioFocus"), engineCalls());

        controller.pause();
        // Pause releases focus once.
        assertEquals(List.of("onAbandonAudioFocus"), engineCalls());
        controller.resume();
        assertEquals(List.of("onRequestAudioFocus"), engineCalls());
    }

    @Test
    public void transientLossAsksForFocusAgainTwoSecondsIntoTheForeground()
    {
        // Drops the startup requests so that only the calls below are counted.
        engineCalls();
        controller.get().onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(List.of("onAbandonAudioFocus"), engineCalls());
        controller.pause();
        // 2.1 s passes in the background, past the two-second delay, yet nothing is requested
        // while paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(List.of("onAbandonAudioFocus"), engineCalls());
        // Resume requests focus at once, and the delayed request now counts from here.
        controller.resume();
        assertEquals(List.of("onRequestAudioFocus"), engineCalls());

        // 1.9 s after resume is too early, and the 0.2 s that follows (2.1 s in all) crosses the
        // delay, so focus is requested once more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(List.of(), engineCalls());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("onRequestAudioFocus"), engineCalls());
    }

    @Test
    public void focusHidesTheSystemBarsAndBackFinishes()
    {
        PIDFullMainActivity activity = controller.get();
        activity.onWindowFocusChanged(true);
        int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        // The mask compares only these three flags, since the decor view may carry others.
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN,
                visibility & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN));

        // findHelper returns the registered instance of the class it is given.
        assertTrue(activity.findHelper(NotificationsHelper.class) instanceof NotificationsHelper);
        assertFalse(activity.isFinishing());
        // Back ends with the activity finishing, so no helper consumes it here.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
