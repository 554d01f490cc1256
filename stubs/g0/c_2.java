// Stand-in for the install referrer's connection listener.
package g0;

public interface c_2 {
    /** The connection is set up; 0 is OK. */
    void a(int responseCode);

    /** The service is disconnected. */
    void b();
}
