// Stand-in for the ad SDK's entry point (the ad service is not rebuilt): it reports its
// initialisation on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /** The SDK's version. */
    public static String getVersion() {
        return "stand-in";
    }

    /** Initialises the SDK and reports its status to the listener. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        // Always reports completion, with a status that lists no adapters.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
