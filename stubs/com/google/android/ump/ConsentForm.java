// Stand-in for the consent SDK's form, of which the app only uses the dismissal listener: called
// with the form error, or null.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
