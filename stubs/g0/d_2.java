// Stand-in for the install referrer's details: no referrer and no click.
package g0;

public class d_2 {

    private final long installTime;

    d_2(long installTime) {
        this.installTime = installTime;
    }

    /** The referrer. */
    public String c() {
        return "";
    }

    /** The click time, in seconds. */
    public long d() {
        return 0;
    }

    /** The install time, in seconds. */
    public long b() {
        return installTime;
    }

    /** Whether an instant experience was launched. */
    public boolean a() {
        return false;
    }
}
