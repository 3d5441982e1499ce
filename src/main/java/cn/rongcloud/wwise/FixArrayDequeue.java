/*
 * Buffers byte arrays in a bounded FIFO and lets callers read them as one continuous byte stream.
 * Two deques move in step: mQueue holds the arrays, and mRemainLength holds the count of unread
 * bytes at the end of each array. A partial read therefore resumes at src.length - remain. When
 * the queue is full, enqueue drops the oldest array to make room. The class does no locking
 * itself.
 */
package cn.rongcloud.wwise;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public class FixArrayDequeue {
    private static final String TAG = "RCWwiseSdk";
    private ArrayDeque<byte[]> mQueue;
    private ArrayDeque<Integer> mRemainLength;
    private int mCapacity;

    public FixArrayDequeue(int capacity) {
        mQueue = new ArrayDeque<>(capacity);
        mRemainLength = new ArrayDeque<>(capacity);
        mCapacity = capacity;
    }

    public void enqueue(byte[] data) {
        if (data != null) {
            // When full, the oldest array and its count are dropped together, so both deques stay
            // aligned.
            if (mQueue.size() == mCapacity) {
                mQueue.poll();
                mRemainLength.poll();
            }
            Log.d(TAG, "enqueue: [data]" + data.length);
            mQueue.offer(data);
            mRemainLength.offer(data.length);
        }
    }

    public byte[] dequeue() {
        if (mQueue.isEmpty()) {
            return null;
        } else {
            // Returns the whole head array, including any bytes a read has already taken from it.
            mRemainLength.poll();
            return mQueue.poll();
        }
    }

    /**
     * 从缓冲中读取数据
     *
     * @param out      输出数据buffer
     * @param offset   写入buffer的起始位置
     * @param dataSize 需要读取的数据长度
     * @return 返回读取到的数据长度，可能少于dataSize
     */
    public int read(byte[] out, int offset, int dataSize) {
        byte[] src;
        int remain;
        int pos = offset;
        int cpySize = 0;
        // Example: with arrays of 100 and 60 bytes, read(out, 0, 120) first copies 100 bytes and
        // drops the first array. The second pass copies min(20, 60) = 20, pushes back remain 40
        // and returns 120. The next read starts at byte 20 of the 60-byte array.
        while (!mQueue.isEmpty() && pos - offset != dataSize) {
            remain = mRemainLength.poll();
            src = mQueue.peek();
            cpySize = Math.min(dataSize - pos + offset, remain);
            System.arraycopy(src, src.length - remain, out, pos, cpySize);
            pos += cpySize;
            remain -= cpySize;
            // The polled count goes back to the front before the zero check, so the poll below
            // removes it together with its array.
            mRemainLength.addFirst(remain);
            if (remain == 0) {
                mQueue.poll();
                mRemainLength.poll();
            }
        }
        return pos - offset;
    }

    public int read(ByteBuffer outData, int offset, int dataSize) {
        byte[] src;
        int pos = offset;
        int cpySize = 0;
        int remain;
        // Bytes are written from offset on, as in read(byte[], int, int).
        outData.clear();
        // clear() resets the limit to the capacity, discarding any earlier limit. On return, the
        // position is offset plus the returned count.
        outData.position(offset);
        while(!mQueue.isEmpty() && pos - offset != dataSize) {
            remain = mRemainLength.poll();
            src = mQueue.peek();
            cpySize = Math.min(dataSize - pos + offset, remain);
            outData.put(src, src.length - remain, cpySize);
            pos += cpySize;
            remain -= cpySize;
            mRemainLength.addFirst(remain);
            if (remain == 0) {
                mQueue.poll();
                mRemainLength.poll();
            }
        }
        return pos - offset;
    }

    public void clear() {
        mQueue.clear();
        mRemainLength.clear();
    }
}
