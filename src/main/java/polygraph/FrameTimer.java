/*
 * Runs a worker thread that sleeps one frame, measures the real time since the last frame and
 * passes it to the listener. It loops until stop clears the thread field, so onFrame runs on that
 * worker and not on the caller's thread.
 */
package polygraph;

/**
 * Game loop: a thread that calls its listener's onFrame at a fixed rate until stopped.
 */
public class FrameTimer implements Runnable {

    /** Milliseconds between two frames, about 30 frames a second. */
    public static final int FRAME_MS = 33;

    private final FrameListener listener;
    private volatile Thread thread;

    public FrameTimer(FrameListener listener) {
        this.listener = listener;
    }

    /**
     * @return how many frames pass in that many milliseconds, at least 1
     */
    public static int framesFor(int ms) {
        // For example, 500 ms gives 15 frames and 10 ms gives 1.
        return Math.max(1, ms / FRAME_MS);
    }

    public synchronized void start() {
        if (thread == null) {
            thread = new Thread(this, "FrameTimer");
            thread.start();
        }
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    @Override
    public void run() {
        long last = System.nanoTime();
        // A stopped thread exits here even if its interrupt landed during onFrame, since stop has
        // already replaced the field; the field is volatile so that change is visible to it.
        while (thread == Thread.currentThread()) {
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                return;
            }
            long now = System.nanoTime();
            listener.onFrame((now - last) / 1000000f);
            last = now;
        }
    }
}
