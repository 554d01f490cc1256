package com.example.splashscreen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adconfig.AdUnits;
import app.layouts.g_2;
import app.layouts.j_2;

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

	private static boolean mobileAdsReady;

	private final Activity activity;
	private final String adUnitId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean mainActivityRunning;
	private InterstitialListener listener;
	private j_2 interstitialAd;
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
		if (!mobileAdsReady || loading || interstitialAd != null) return;
		loading = true;
		Runnable load = new Runnable() {
			@Override
			public void run() {
				j_2.a(activity, adUnitId, new g_2.a_2().g(), new j_2.b_2() {
					@Override
					public void a(j_2 ad) {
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
		j_2 ad = interstitialAd;
		interstitialAd = null;
		ad.b(activity, new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.adOnAdDismissed();
			}
		});
	}
}
