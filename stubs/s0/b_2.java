// Stand-in for the ad SDK's initialisation status, which the app only receives.
package s0;

public class b_2 {
}
