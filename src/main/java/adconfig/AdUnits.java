/*
 * Holds global ad settings as static, reassignable fields: an enable flag and a unit id string for
 * each of four ad formats.
 */
package adconfig;

public abstract class AdUnits
{
    public static boolean adsEnabled = true;
    public static String bannerAdUnitId="YOUR_BANNER_AD_UNIT_ID";
    public static String interstitialAdUnitId="YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String rewardedAdUnitId="YOUR_REWARDED_AD_UNIT_ID";
    public static String nativeAdUnitId="YOUR_NATIVE_AD_UNIT_ID";
}
