// Stand-in for the ad SDK's interstitial (the ad service is not rebuilt): it always loads, and
// when shown it is dismissed at once.
package app.layouts;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class j_2 {

    public interface b_2 {
        void a(j_2 interstitialAd);
    }

    /** Loads an interstitial for the unit and reports it. */
    public static void a(Context context, String adUnitId, g_2 request, final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.a(new j_2()));
    }

    /** Shows the interstitial; its dismissal runs onDismissed. */
    public void b(Activity activity, Runnable onDismissed) {
        new Handler(Looper.getMainLooper()).post(onDismissed);
    }
}
