/*
 * Loads eight clips into one SoundPool when built and plays them by the ids the pool returns. Each
 * public method plays one clip once, except the two noises, which loop until stopped through the
 * stream id kept when they started.
 */
package polygraph;

import android.content.Context;
import android.media.SoundPool;

import com.cyredor.poligrafo.R;

/**
 * Plays the polygraph's sounds through a SoundPool: single sounds, and two looping noises.
 */
public class SoundPlayer {

    /**
     * At most four streams play at once; starting a fifth makes the pool drop one of them.
     */
    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();
    private final int powerup;
    private final int analyzing;
    private final int truth;
    private final int lie;
    private final int error;
    private final int beep;
    private final int noise;
    private final int strongNoise;
    private int noiseStream;
    private int strongNoiseStream;

    public SoundPlayer(Context context) {
        powerup = soundPool.load(context, R.raw.powerup, 1);
        analyzing = soundPool.load(context, R.raw.analyzing, 1);
        truth = soundPool.load(context, R.raw.truth, 1);
        lie = soundPool.load(context, R.raw.lie, 1);
        error = soundPool.load(context, R.raw.error, 1);
        beep = soundPool.load(context, R.raw.beep, 1);
        noise = soundPool.load(context, R.raw.noise, 1);
        strongNoise = soundPool.load(context, R.raw.strong_noise, 1);
    }

    private int play(int sound, int loop) {
        // Plays at full volume on both channels, priority 1 and normal rate. A loop of 0 plays
        // once and -1 repeats forever. The return value is the stream id that the noise methods
        // keep.
        return soundPool.play(sound, 1f, 1f, 1, loop, 1f);
    }

    public void playPowerupSound() {
        play(powerup, 0);
    }

    public void playAnalyzingSound() {
        play(analyzing, 0);
    }

    public void playTrueSound() {
        play(truth, 0);
    }

    public void playFalseSound() {
        play(lie, 0);
    }

    public void playErrorSound() {
        play(error, 0);
    }

    public void playGaussMeterBeep() {
        play(beep, 0);
    }

    public void loadNoise() {
        // Despite its name, this starts the looping noise at once.
        noiseStream = play(noise, -1);
    }

    public void loadStrongNoise() {
        strongNoiseStream = play(strongNoise, -1);
    }

    public void stopNoise() {
        soundPool.stop(noiseStream);
    }

    public void stopStrongNoise() {
        soundPool.stop(strongNoiseStream);
    }
}
