package com.example.splashscreen;

import android.app.Activity;
import android.content.Context;

import h1.b_2;
import h1.c_2;
import h1.f_2;

/**
 * Gathers the user's consent through the consent SDK; one for the app.
 */
public class ConsentManager {

	private static ConsentManager instance;
	private final c_2 consentInformation;

	private ConsentManager(Context context) {
		consentInformation = f_2.b(context);
	}

	public static synchronized ConsentManager getInstance(Context context) {
		if (instance == null) {
			instance = new ConsentManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Updates the consent information, shows the consent form when one is required, and calls
	 * the listener once, with the form error or null.
	 */
	public void gatherConsent(final Activity activity, final b_2 listener) {
		consentInformation.a(activity, new Runnable() {
			@Override
			public void run() {
				f_2.a(activity, listener);
			}
		}, listener);
	}

	public boolean canRequestAds() {
		return consentInformation.b();
	}

	public boolean isPrivacyOptionsRequired() {
		return consentInformation.c();
	}
}
