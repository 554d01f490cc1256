/*
 * Checks that a FloatRingBuffer of capacity 3 returns its samples newest first, and that after
 * five pushes it keeps only the last three.
 */
package polygraph;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class FloatRingBufferTest {

    @Test
    public void keepsTheNewestSamplesNewestFirst() {
        FloatRingBuffer buffer = new FloatRingBuffer(3);
        buffer.push(1);
        buffer.push(2);
        assertArrayEquals(new float[] {2, 1}, buffer.toArray(), 0);

        buffer.push(3);
        buffer.push(4);
        buffer.push(5);
        assertArrayEquals(new float[] {5, 4, 3}, buffer.toArray(), 0);
    }
}
