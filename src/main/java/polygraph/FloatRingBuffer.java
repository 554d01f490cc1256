/*
 * Writes each value at a cursor that wraps round a fixed array, and reads values back from the
 * cursor downward.
 */
package polygraph;

/**
 * Keeps the newest samples pushed, up to its capacity.
 */
public class FloatRingBuffer {

    private final float[] samples;
    private int next;
    private int size;

    public FloatRingBuffer(int capacity) {
        samples = new float[capacity];
    }

    public void push(float value) {
        samples[next] = value;
        next = (next + 1) % samples.length;
        if (size < samples.length) {
            size++;
        }
    }

    /**
     * @return the samples kept, newest first
     */
    public float[] toArray() {
        float[] values = new float[size];
        for (int i = 0; i < size; ++i) {
            // With capacity 3, pushing a, b, c, d leaves the array as [d, b, c] with next at 1, so
            // indices 0, 2, 1 yield d, c, b. Adding the length keeps the index non-negative.
            values[i] = samples[(next - 1 - i + samples.length) % samples.length];
        }
        return values;
    }
}
