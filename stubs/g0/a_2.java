// Stand-in for the install referrer client (the store's service is not rebuilt): it answers OK,
// with this package's install time from the PackageManager.
package g0;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class a_2 {

    private final Context context;

    private a_2(Context context) {
        this.context = context;
    }

    /** A builder of the client. */
    public static b_2 c(Context context) {
        return new b_2(context);
    }

    public static class b_2 {
        private final Context context;

        b_2(Context context) {
            this.context = context;
        }

        public a_2 a() {
            return new a_2(context);
        }
    }

    /** Connects, and reports the response code. */
    public void d(final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(0));
    }

    /** The referrer details. */
    public d_2 b() throws PackageManager.NameNotFoundException {
        long installTime = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        return new d_2(installTime / 1000);
    }

    /** Ends the connection. */
    public void a() {
    }
}
