// Stand-in for the consent SDK's entry point (the consent service is not rebuilt): consent is
// already given, so no consent form is due; the privacy options form is a plain dialog.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {

    private static final ConsentInformation consentInformation = new ConsentInformation();

    /** The consent information. */
    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /** Shows the consent form when one is required, and reports its error or null. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        final ConsentForm.OnConsentFormDismissedListener listener) {
        // Shows no form and reports a null error at once.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(null));
    }

    /** Shows the privacy options form, and reports its error or null when it closes. */
    public static void showPrivacyOptionsForm(Activity activity,
                                              final ConsentForm.OnConsentFormDismissedListener listener) {
        // A plain dialog rather than the SDK's form, and any dismissal reports a null error.
        new AlertDialog.Builder(activity)
                .setTitle("Privacy options")
                .setMessage("You have consented to personalised ads.")
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> listener.onConsentFormDismissed(null))
                .show();
    }
}
