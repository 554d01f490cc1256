// Stand-in for the ad SDK's banner view (the ad service is not rebuilt): once loaded it shows a
// plain "Ad" placeholder of its size.
package app.layouts;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class i_2 extends TextView {

    private h_2 adSize;

    public i_2(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(h_2 adSize) {
        this.adSize = adSize;
    }

    /** Loads an ad for the request. */
    public void b(g_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            float density = getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = (int) (adSize.widthDp * density);
            params.height = (int) (adSize.heightDp * density);
            setLayoutParams(params);
            setGravity(Gravity.CENTER);
            setBackgroundColor(Color.parseColor("#FFFFE082"));
            setTextColor(Color.BLACK);
            setText("Ad");
        });
    }

    /** Pauses the banner; a placeholder has nothing to pause. */
    public void c() {
    }

    /** Resumes the banner; a placeholder has nothing to resume. */
    public void d() {
    }
}
