// Stand-in for the consent SDK's entry point (the consent service is not rebuilt): consent is
// already given, so no consent form is due; the privacy options form is a plain dialog.
package h1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class f_2 {

    private static final c_2 consentInformation = new c_2();

    /** The consent information. */
    public static c_2 b(Context context) {
        return consentInformation;
    }

    /** Shows the consent form when one is required, and reports its error or null. */
    public static void a(Activity activity, final b_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(null));
    }

    /** Shows the privacy options form, and reports its error or null when it closes. */
    public static void c(Activity activity, final b_2 listener) {
        new AlertDialog.Builder(activity)
                .setTitle("Privacy options")
                .setMessage("You have consented to personalised ads.")
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> listener.a(null))
                .show();
    }
}
