/*
 * Runs Needle through many advance(150) steps to check two things. Bias mode 3, oscillation mode 4
 * and a 750 delay must swing more than 20 percent wider on average than mode 1, mode 3 and 1250. A
 * needle that stops oscillating must settle to zero.
 */
package polygraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NeedleTest {

    /** The first needle as PoligrafoView builds it, tuned as configureChannels tunes it. */
    private static Needle tunedNeedle(int biasMode, int oscillationMode, int oscillationDelayMs) {
        Needle needle = new Needle(0, null, 0, 0, false, 0, 0, true, 0, true, 1000, 250);
        needle.setBiasMode(biasMode);
        needle.setOscillationMode(oscillationMode);
        needle.setOscillationDelayMs(oscillationDelayMs);
        needle.setSmoothingFactor(0.1f);
        needle.setOscillating(true);
        return needle;
    }

    /**
     * Absolute values keep left and right swings from cancelling, and 20000 steps make the first
     * few weigh little.
     */
    private static float meanSwing(Needle needle) {
        float sum = 0;
        for (int i = 0; i < 20000; i++) {
            needle.advance(150);
            sum += Math.abs(needle.getAngle());
        }
        return sum / 20000;
    }

    @Test
    public void aLieSwingsWiderThanTheTruth() {
        float truth = meanSwing(tunedNeedle(1, 3, 1250));
        float lie = meanSwing(tunedNeedle(3, 4, 750));
        assertTrue("truth " + truth + ", lie " + lie, lie > truth * 1.2f);
        // Rules out a truth needle that barely moves, which the ratio check alone would let pass.
        assertTrue("truth " + truth, truth > 1);
    }

    @Test
    public void aStoppedNeedleSettlesBackToZero() {
        Needle needle = tunedNeedle(3, 4, 750);
        for (int i = 0; i < 50; i++) {
            needle.advance(150);
        }
        needle.setOscillating(false);
        for (int i = 0; i < 200; i++) {
            needle.advance(150);
        }
        assertEquals(0, needle.getAngle(), 0.01);
    }
}
