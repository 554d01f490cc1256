/*
 * Runs the polygraph screen under Robolectric and checks three paths. A touch on the pad moves the
 * chart paper while real frames run; the continue button hides when pressed; arriving from the
 * menu starts the splash, which fills its progress bar and finishes.
 */
package com.cyredor.poligrafo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.example.splashscreen.SplashActivity_v2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The real sleep lets the frame timer's thread run; idling then runs whatever is queued on the
     * main looper.
     */
    private static void serveMainLooper() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTouchOnThePadPowersThePolygraphUp() throws InterruptedException {
        MainActivity.launchedFromMenu = false;
        // setup() carries the activity through resume, so the frame timer is running. The flag is
        // cleared first so no splash starts.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PoligrafoView view = (PoligrafoView) controller.get().findViewById(R.id.poligrafoView);
        assertEquals(View.GONE, controller.get().findViewById(R.id.primaryButton).getVisibility());

        // The touch lands at 85% of the width and half the height, the point these tests use for
        // the pad.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                view.getWidth() * 0.85f, view.getHeight() * 0.5f, 0));
        // Polls at most 60 times, about three seconds, until the paper offset leaves 0.
        for (int i = 0; i < 60 && view.getOffsetPapel() == 0; i++) {
            serveMainLooper();
        }
        assertNotEquals(0, view.getOffsetPapel(), 0);
        // Pausing stops the timer thread so it does not outlive the test.
        controller.pause();
    }

    @Test
    public void continueHidesItselfWhenPressed() {
        // The activity is only created, not resumed, so no frame timer runs.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        activity.showContinueButton(true);
        View button = activity.findViewById(R.id.primaryButton);
        button.performClick();
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void fromTheMenuTheSplashShowsAndClosesItself() throws InterruptedException {
        MainActivity.launchedFromMenu = true;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertFalse(MainActivity.launchedFromMenu);
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity_v2.class.getName(), splash.getComponent().getClassName());

        SplashActivity_v2 splashActivity = Robolectric.buildActivity(SplashActivity_v2.class, splash).setup().get();
        for (int i = 0; i < 60 && !splashActivity.isFinishing(); i++) {
            serveMainLooper();
        }
        assertTrue(splashActivity.isFinishing());
        assertEquals(100, ((ProgressBar) splashActivity.findViewById(R.id.progressBar)).getProgress());
    }
}
