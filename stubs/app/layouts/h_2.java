// Stand-in for the ad SDK's ad size: a banner as wide as asked and 50 dp high.
package app.layouts;

import android.content.Context;

public class h_2 {

    final int widthDp;
    final int heightDp = 50;

    private h_2(int widthDp) {
        this.widthDp = widthDp;
    }

    /** The banner size for a width in dp. */
    public static h_2 a(Context context, int widthDp) {
        return new h_2(widthDp);
    }
}
