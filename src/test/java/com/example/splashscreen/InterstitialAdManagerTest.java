/*
 * Checks that the ad manager holds one interstitial at a time and shows ads only in the foreground
 * with ads switched on. Load and dismissal callbacks are counted through a listener.
 */
package com.example.splashscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import adconfig.AdUnits;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {

    private InterstitialAdManager manager;
    private int loaded;
    private int dismissed;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the static load gate; without it every scheduleLoad call returns at once.
        InterstitialAdManager.initMobileAds(activity);
        manager = new InterstitialAdManager(activity, AdUnits.interstitialAdUnitId, true);
        manager.setListener(new InterstitialAdManager.InterstitialListener() {
            @Override
            public void cbackOnAdLoaded() {
                loaded++;
            }

            @Override
            public void adOnAdDismissed() {
                dismissed++;
            }
        });
    }

    @Test
    public void loadsOneAdAtATime() {
        manager.scheduleLoad(false);
        // The second call is ignored because a load is in flight, and the one after idling because
        // an ad is held, so exactly one load is counted.
        manager.scheduleLoad(false);
        shadowOf(Looper.getMainLooper()).idle();
        manager.scheduleLoad(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loaded);

        manager.showAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dismissed);
        // showAd cleared the held ad, so a new load is allowed.
        assertFalse(manager.isAdLoaded());

        manager.scheduleLoad(true);
        // Advancing the main looper clock by the delay runs the posted load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(InterstitialAdManager.RESUME_LOAD_DELAY_MS));
        assertEquals(2, loaded);
    }

    @Test
    public void showsOnlyInTheForegroundWithAdsOn() {
        assertTrue(manager.canShowAd());
        manager.setMainActivityRunning(false);
        assertFalse(manager.canShowAd());

        manager.setMainActivityRunning(true);
        AdUnits.adsEnabled = false;
        try {
            assertFalse(manager.canShowAd());
        } finally {
            // adsEnabled is static, so the finally block restores it for the other tests.
            AdUnits.adsEnabled = true;
        }
    }
}
