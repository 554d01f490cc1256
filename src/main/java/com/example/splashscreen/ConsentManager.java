/*
 * Wraps the consent SDK's consent information in one shared instance. gatherConsent refreshes that
 * information and shows the form when needed, and the two queries read the refreshed state.
 */
package com.example.splashscreen;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Gathers the user's consent through the consent SDK; one for the app.
 */
public class ConsentManager {

	private static ConsentManager instance;
	private final ConsentInformation consentInformation;

	private ConsentManager(Context context) {
		consentInformation = UserMessagingPlatform.getConsentInformation(context);
	}

	public static synchronized ConsentManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, not the caller's, so the instance holds on to no
			// activity.
			instance = new ConsentManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Updates the consent information, shows the consent form when one is required, and calls
	 * the listener once, with the form error or null.
	 */
	public void gatherConsent(final Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
		// Default request parameters are used. On success the SDK decides whether a form is shown.
		// On failure the method reference passes the update's FormError straight to the listener,
		// so the listener hears from exactly one of the two paths.
		consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
				new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
			@Override
			public void onConsentInfoUpdateSuccess() {
				UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener);
			}
		}, listener::onConsentFormDismissed);
	}

	public boolean canRequestAds() {
		return consentInformation.canRequestAds();
	}

	public boolean isPrivacyOptionsRequired() {
		// The unknown and not-required statuses both yield false.
		return consentInformation.getPrivacyOptionsRequirementStatus()
				== ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
	}
}
