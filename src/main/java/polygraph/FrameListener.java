package polygraph;

/**
 * Receives the frames of a {@link FrameTimer}.
 */
public interface FrameListener {

    /**
     * @param elapsed milliseconds since the previous frame
     */
    void onFrame(float elapsed);
}
