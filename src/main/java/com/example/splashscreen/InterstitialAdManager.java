/*
 * Keeps at most one interstitial ad for a single ad unit. scheduleLoad fetches one, either now or
 * after a delay; showAd hands it over and clears it; the listener hears of each load and each
 * dismissal. A static flag set by initMobileAds gates every load, and canShowAd combines the
 * global ads switch with a foreground flag that the caller keeps current.
 */
package com.example.splashscreen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import adconfig.AdUnits;

/**
 * Loads one interstitial at a time for its unit and shows it.
 */
public class InterstitialAdManager {

	public interface InterstitialListener {
		void cbackOnAdLoaded();
		void adOnAdDismissed();
	}

	/** Delay of a load scheduled on resume, so the screen settles first. */
	static final long RESUME_LOAD_DELAY_MS = 1000;

	/**
	 * Shared by all instances, so one initMobileAds call opens loading for every manager; until
	 * then scheduleLoad always returns at once.
	 */
	private static boolean mobileAdsReady;

	private final Activity activity;
	private final String adUnitId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean mainActivityRunning;
	private InterstitialListener listener;
	private InterstitialAd interstitialAd;
	private boolean loading;

	/** Called once the ad SDK is initialised; no load starts before. */
	public static void initMobileAds(Context context) {
		mobileAdsReady = true;
	}

	public InterstitialAdManager(Activity activity, String adUnitId, boolean mainActivityRunning) {
		this.activity = activity;
		this.adUnitId = adUnitId;
		this.mainActivityRunning = mainActivityRunning;
	}

	public void setListener(InterstitialListener listener) {
		this.listener = listener;
	}

	public void setMainActivityRunning(boolean mainActivityRunning) {
		this.mainActivityRunning = mainActivityRunning;
	}

	/**
	 * Loads an interstitial unless one is loaded or loading.
	 *
	 * @param delayed whether the load waits {@link #RESUME_LOAD_DELAY_MS} first
	 */
	public void scheduleLoad(boolean delayed) {
		// The loading and held-ad checks make a repeated call a no-op, so two back-to-back calls
		// start one request. The flag is set before any delay, which also covers calls made while
		// a delayed load waits on the main-thread handler.
		if (!mobileAdsReady || loading || interstitialAd != null) return;
		loading = true;
		Runnable load = new Runnable() {
			@Override
			public void run() {
				InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd ad) {
						loading = false;
						interstitialAd = ad;
						if (listener != null) listener.cbackOnAdLoaded();
					}
				});
			}
		};
		if (delayed) {
			handler.postDelayed(load, RESUME_LOAD_DELAY_MS);
		} else {
			load.run();
		}
	}

	public boolean isAdLoaded() {
		return interstitialAd != null;
	}

	public boolean canShowAd() {
		return AdUnits.adsEnabled && mainActivityRunning;
	}

	/** Shows the loaded interstitial, which is used up; its dismissal is reported. */
	public void showAd() {
		if (interstitialAd == null) return;
		InterstitialAd ad = interstitialAd;
		// The field is cleared before showing, so isAdLoaded turns false at once and scheduleLoad
		// may fetch the next ad while this one is on screen.
		interstitialAd = null;
		ad.setFullScreenContentCallback(new FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
				if (listener != null) listener.adOnAdDismissed();
			}
		});
		ad.show(activity);
	}
}
