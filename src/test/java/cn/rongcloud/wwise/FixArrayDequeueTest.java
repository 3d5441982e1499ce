/*
 * Tests FixArrayDequeue, a queue of byte arrays limited to a fixed count. A fifth array pushes out
 * the oldest and null is ignored. Reads copy bytes across array boundaries, keep the unread part
 * for the next read, and return how many bytes they copied. The file also checks how RCWwiseError
 * looks up a code and how the exception message is built.
 */
package cn.rongcloud.wwise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class FixArrayDequeueTest {

    @Test
    public void aFullQueueDropsTheOldestArray() {
        FixArrayDequeue queue = new FixArrayDequeue(4);
        for (byte i = 1; i <= 5; i++) {
            queue.enqueue(new byte[]{i});
        }
        // Null is not stored: after it, exactly the four arrays 2 to 5 come out, followed by null.
        queue.enqueue(null);
        for (byte i = 2; i <= 5; i++) {
            assertArrayEquals(new byte[]{i}, queue.dequeue());
        }
        assertNull(queue.dequeue());
    }

    @Test
    public void readsRunAcrossArraysAndKeepTheRest() {
        FixArrayDequeue queue = new FixArrayDequeue(4);
        queue.enqueue(new byte[]{1, 2, 3, 4, 5, 6});
        queue.enqueue(new byte[]{7, 8, 9, 10});
        byte[] out = new byte[10];
        // Copies 8 bytes into out starting at offset 1: all six bytes of the first array, then 7
        // and 8. Bytes 9 and 10 stay queued.
        assertEquals(8, queue.read(out, 1, 8));
        assertArrayEquals(new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 0}, out);

        queue.enqueue(new byte[]{11});
        ByteBuffer buffer = ByteBuffer.allocate(8);
        // 8 bytes are asked for but only 9, 10 and 11 are queued, so the read returns 3 and writes
        // them at index 5.
        assertEquals(3, queue.read(buffer, 5, 8));
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 9, 10, 11}, buffer.array());
        // With nothing queued, read returns 0.
        assertEquals(0, queue.read(out, 0, 4));
    }

    @Test
    public void queryGivesTheErrorOfACodeOrUnknown() {
        assertEquals(RCWwiseError.success, RCWwiseError.query(0));
        assertEquals(RCWwiseError.unInit, RCWwiseError.query(-1));
        assertEquals(RCWwiseError.unknown, RCWwiseError.query(5));
        assertEquals("error : -1, msg : Don't init the sdk!", new RCWwiseException(-1).getMessage());
    }
}
