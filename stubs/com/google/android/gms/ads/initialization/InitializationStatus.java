// Stand-in for the ad SDK's initialisation status, which the app only receives.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
