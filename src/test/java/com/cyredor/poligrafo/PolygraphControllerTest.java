/*
 * Checks which state numbers and display modes a controller reaches from pad touches and counted
 * frames. The controller's random source is replaced so that each scan's outcome is fixed.
 */
package com.cyredor.poligrafo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;

import polygraph.SoundPlayer;

/** The controller driven frame by frame over a measured view; each frame lasts 500 ms. */
@RunWith(RobolectricTestRunner.class)
public class PolygraphControllerTest {

    private MainActivity activity;
    private PoligrafoView view;
    private PolygraphController controller;

    @Before
    public void setUp() {
        // The activity is only created, so its own controller gets no frames; the controller built
        // here shares the view and is the one driven.
        activity = Robolectric.buildActivity(MainActivity.class).create().get();
        view = activity.findViewById(R.id.poligrafoView);
        view.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 360, 640);
        controller = new PolygraphController(activity);
        controller.setView(view);
        controller.setSoundPlayer(new SoundPlayer(activity));
        // Three frames, 1.5 s of controller time, run before any test touches the pad.
        frames(3);
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Moving the start time back by 500 ms makes the controller's time checks see the same
            // span as the elapsed value passed to onFrame.
            controller.stateStartMillis -= 500;
            controller.onFrame(500);
        }
    }

    private void touchPad(int action) {
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, 360 * 0.85f, 640 * 0.5f, 0));
    }

    private void drawOutcome(final float draw) {
        // Only nextFloat is overridden; every other draw still comes from a real Random.
        controller.random = new Random() {
            @Override
            public float nextFloat() {
                return draw;
            }
        };
    }

    @Test
    public void waitsForTheNeedlesBeforeArming() {
        PolygraphController waiting = new PolygraphController(activity);
        waiting.setView(new PoligrafoView(activity, null));
        waiting.onFrame(0);
        waiting.onFrame(0);
        assertEquals(1, waiting.currentState);
    }

    @Test
    public void aFullScanShowsTheDrawnResultAndContinueRearms() {
        drawOutcome(0.25f);
        touchPad(MotionEvent.ACTION_DOWN);
        // Thirty frames are 15 s of controller time. Each of the three traces must then hold more
        // than three samples, with the newest and oldest different.
        frames(30);
        for (int i = 0; i < 3; i++) {
            float[] trace = view.traces[i].toArray();
            assertTrue(trace.length > 3);
            assertNotEquals(trace[0], trace[trace.length - 1], 0.001f);
        }
        frames(30);
        assertEquals(8, controller.currentState);
        assertEquals(PoligrafoView.DisplayMode.modeTrue, view.getLed_display());

        // After the result, lifting the finger and six frames bring up the continue button;
        // requestContinue then returns the controller to state 2.
        touchPad(MotionEvent.ACTION_UP);
        frames(6);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.primaryButton).getVisibility());
        controller.requestContinue();
        frames(2);
        assertEquals(2, controller.currentState);

        // The draw of 0.25 above gave truth; 0.75 here must give a lie.
        drawOutcome(0.75f);
        touchPad(MotionEvent.ACTION_DOWN);
        frames(60);
        assertEquals(PoligrafoView.DisplayMode.modeLie, view.getLed_display());
    }

    @Test
    public void liftingTheFingerMidScanAbortsUntilTheFingerIsOff() {
        touchPad(MotionEvent.ACTION_DOWN);
        frames(10);
        assertEquals(4, controller.currentState);
        // Lifting the finger mid-scan, at state 4, gives state 9 with the aborted display. A new
        // touch moves the controller to state 10, and only the next lift returns it to state 2.
        touchPad(MotionEvent.ACTION_UP);
        frames(2);
        assertEquals(9, controller.currentState);
        assertEquals(PoligrafoView.DisplayMode.modeAborted, view.getLed_display());

        touchPad(MotionEvent.ACTION_DOWN);
        frames(6);
        assertEquals(10, controller.currentState);
        touchPad(MotionEvent.ACTION_UP);
        frames(2);
        assertEquals(2, controller.currentState);
    }
}
