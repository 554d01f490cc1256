// Stand-in for the ad SDK's banner view (the ad service is not rebuilt): once loaded it shows a
// plain "Ad" placeholder of its size.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {

    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest request) {
        // The request is ignored and loading never fails, unlike the SDK's network fetch; the view
        // is only sized to adSize and labelled.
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
    public void pause() {
    }

    /** Resumes the banner; a placeholder has nothing to resume. */
    public void resume() {
    }
}
