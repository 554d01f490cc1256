// Stand-in for the consent SDK's consent information (the consent service is not rebuilt): it
// answers as for a user who must be asked and has consented.
package h1;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class c_2 {

    /** Updates the consent information; reports success or a form error. */
    public void a(Activity activity, Runnable onUpdated, b_2 onFailed) {
        new Handler(Looper.getMainLooper()).post(onUpdated);
    }

    /** Whether ads may be requested. */
    public boolean b() {
        return true;
    }

    /** Whether privacy options are required. */
    public boolean c() {
        return true;
    }
}
