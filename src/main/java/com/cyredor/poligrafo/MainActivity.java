/*
 * Builds the polygraph screen in onCreate by wiring a view, a controller, a sound player and a
 * frame timer that drives the controller. It then runs and halts that timer with the activity's
 * resume and pause. The controller and the view each hold the other, and a continue button hands
 * presses back to the controller.
 */
package com.cyredor.poligrafo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.splashscreen.SplashActivity_v2;

import app.ids.ViewIds;
import app.layouts.LayoutIds;
import polygraph.FrameTimer;
import polygraph.SoundPlayer;

/**
 * The polygraph screen: joins the view, its controller, the sound player and the game loop.
 */
public class MainActivity extends Activity {

    /** Set by the menu screen; the splash is shown over this screen once, then it is cleared. */
    public static boolean launchedFromMenu;

    private PoligrafoView poligrafoView;
    private Button continueButton;
    private FrameTimer frameTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.layoutId);
        poligrafoView = findViewById(R.id.poligrafoView);
        continueButton = findViewById(ViewIds.primaryButtonId);

        // The controller gets this activity, its view and its sound player before the view and the
        // timer get the controller, so it is complete before any touch or frame reaches it.
        final PolygraphController controller = new PolygraphController(this);
        controller.setView(poligrafoView);
        controller.setSoundPlayer(new SoundPlayer(this));
        poligrafoView.setController(controller);
        frameTimer = new FrameTimer(controller);

        showContinueButton(false);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                showContinueButton(false);
                controller.requestContinue();
            }
        });

        // The flag is cleared before the splash starts, so a later onCreate of this screen does
        // not start it again.
        if (launchedFromMenu) {
            launchedFromMenu = false;
            startActivity(new Intent(this, SplashActivity_v2.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        poligrafoView.resume();
        frameTimer.start();
    }

    @Override
    protected void onPause() {
        // Stopping the timer before pausing the view mirrors onResume, where the view resumes
        // before frames start.
        frameTimer.stop();
        poligrafoView.pause();
        super.onPause();
    }

    public void showContinueButton(boolean show) {
        continueButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
