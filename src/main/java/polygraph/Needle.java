/*
 * Computes one needle's angle step by step. Each advance picks a goal, which is random swing plus
 * random bias while oscillating and 0 otherwise, and moves the angle a fixed fraction of the way
 * toward it. The setters retune modes, periods and smoothing while it runs; the pivot is only
 * stored for whatever draws the needle.
 */
package polygraph;

import android.view.View;

import java.util.Random;

/**
 * One needle of the polygraph. While oscillating it swings about its pivot toward random targets
 * that change every oscillation delay, offset by a random bias that changes every bias period;
 * each advance moves it toward that goal by the smoothing factor. Stopped, it settles back to 0.
 */
public class Needle {

    /** Largest swing, in degrees, for each step of the oscillation mode. */
    static final float SWING_DEGREES = 3f;
    /** Largest bias, in degrees, for each step of the bias mode. */
    static final float BIAS_DEGREES = 5f;

    private final int pivotX;
    private final int pivotY;
    private final boolean swingsBothWays;
    private final boolean biasBothWays;
    private final Random random = new Random();

    private boolean oscillating;
    private int oscillationMode;
    private int oscillationDelayMs;
    private int biasMode;
    private int biasPeriodMs;
    /**
     * Applied per advance, not per millisecond, so how fast the needle settles follows the frame
     * rate: at 0.1 the angle covers about 65% of the gap in ten advances.
     */
    private float smoothingFactor = 0.1f;

    private float angle;
    private float swing;
    private float bias;
    /**
     * Starts at 0, so the first advance while oscillating picks a swing at once; the bias instead
     * waits biasDelayMs.
     */
    private float oscillationTimer;
    private float biasTimer;

    /**
     * @param id             the needle's number in its view
     * @param view           the view that draws it
     * @param swingsBothWays whether the swing may go to either side of the bias, or one side only
     * @param biasBothWays   whether the bias may fall on either side of 0, or one side only
     * @param biasDelayMs    how long the first bias waits once the needle oscillates
     */
    public Needle(int id, View view, int pivotX, int pivotY,
                  boolean oscillating, int oscillationMode, int oscillationDelayMs,
                  boolean swingsBothWays, int biasMode,
                  boolean biasBothWays, int biasPeriodMs, int biasDelayMs) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.oscillating = oscillating;
        this.oscillationMode = oscillationMode;
        this.oscillationDelayMs = oscillationDelayMs;
        this.swingsBothWays = swingsBothWays;
        this.biasMode = biasMode;
        this.biasBothWays = biasBothWays;
        this.biasPeriodMs = biasPeriodMs;
        this.biasTimer = biasDelayMs;
    }

    /**
     * @param elapsed milliseconds since the previous advance
     */
    public void advance(float elapsed) {
        float goal = 0;
        if (oscillating) {
            // The timers count down only while oscillating, so stopping freezes them where they
            // stand.
            oscillationTimer -= elapsed;
            if (oscillationTimer <= 0) {
                // The timer is reset to the full delay, not reduced by the overshoot. With 33 ms
                // frames and a 100 ms delay it goes 100, 67, 34, 1, -32, so a new swing comes
                // every fourth frame, 132 ms apart.
                oscillationTimer = oscillationDelayMs;
                // Mode 2 gives swings of up to 6 degrees; mode 0 gives none.
                swing = randomUpTo(oscillationMode * SWING_DEGREES, swingsBothWays);
            }
            biasTimer -= elapsed;
            if (biasTimer <= 0) {
                biasTimer = biasPeriodMs;
                bias = randomUpTo(biasMode * BIAS_DEGREES, biasBothWays);
            }
            goal = bias + swing;
        }
        // From angle 0 toward a goal of 10 at factor 0.1, successive advances give 1, then 1.9,
        // then 2.71.
        angle += (goal - angle) * smoothingFactor;
    }

    private float randomUpTo(float size, boolean bothWays) {
        float value = random.nextFloat() * size;
        // One-sided values keep the sign of size; two-sided ones are negated with even odds.
        return bothWays && random.nextBoolean() ? -value : value;
    }

    /**
     * @return the angle about the pivot, in degrees
     */
    public float getAngle() {
        return angle;
    }

    public int getPivotX() {
        return pivotX;
    }

    public int getPivotY() {
        return pivotY;
    }

    public void setOscillating(boolean oscillating) {
        this.oscillating = oscillating;
    }

    public void setOscillationMode(int oscillationMode) {
        this.oscillationMode = oscillationMode;
    }

    public void setOscillationDelayMs(int oscillationDelayMs) {
        this.oscillationDelayMs = oscillationDelayMs;
    }

    public void setBiasMode(int biasMode) {
        this.biasMode = biasMode;
    }

    public void setBiasPeriodMs(int biasPeriodMs) {
        this.biasPeriodMs = biasPeriodMs;
    }

    public void setSmoothingFactor(float smoothingFactor) {
        this.smoothingFactor = smoothingFactor;
    }
}
