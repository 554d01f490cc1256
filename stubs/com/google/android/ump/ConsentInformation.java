// Stand-in for the consent SDK's consent information (the consent service is not rebuilt): it
// answers as for a user who must be asked and has consented.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    /** Updates the consent information; reports success or a form error. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
                                         OnConsentInfoUpdateSuccessListener onUpdated,
                                         OnConsentInfoUpdateFailureListener onFailed) {
        // Always succeeds and ignores the parameters, whereas the SDK may report a form error.
        new Handler(Looper.getMainLooper()).post(onUpdated::onConsentInfoUpdateSuccess);
    }

    /** Whether ads may be requested. */
    public boolean canRequestAds() {
        return true;
    }

    /** Whether privacy options must be offered. */
    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        // A fixed answer, whereas the SDK's depends on the user's region.
        return PrivacyOptionsRequirementStatus.REQUIRED;
    }
}
