// Stand-in for the ad SDK's entry point (the ad service is not rebuilt): it reports its
// initialisation on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import s0.b_2;
import s0.c_2;

public class MobileAds {

    /** The SDK's version. */
    public static String a() {
        return "stand-in";
    }

    /** Initialises the SDK and reports its status to the listener. */
    public static void b(Context context, final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new b_2()));
    }
}
