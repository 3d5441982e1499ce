/*
 * Wraps one native effect handle and its lifecycle. The expected order is init, then startProcess
 * or startProcessSync, then process calls, then stopProcess, then deInit. Calls that need a handle
 * throw unInit while none exists. In the asynchronous path, native frames reach the caller's
 * listener through the fixed mCallback wrapper. In the synchronous path, frames are buffered in
 * DefaultEffectFrame's queue of four and read back right after each process call.
 */
package cn.rongcloud.wwise;

import android.content.Context;
import android.util.Log;

import java.nio.ByteBuffer;

public class RCWwiseSdk {
    private static final String TAG = "RCWwiseSdk";
    /**
     * Holds at most four native frames for the synchronous path. Once it is full, each new frame
     * evicts the oldest one, so unread output is lost.
     */
    private static final int QUEUE_CAPACITY = 4;

    static {
        Log.d(TAG, "load initializer: ");
        // Runs when the class is first initialised, before any native method can be called. If the
        // library is missing, loading fails here.
        System.loadLibrary("wwisesdk");
    }

    /**
     * Volatile, so a handle set or cleared on one thread is seen by the checks on another. INVALID
     * means no handle exists.
     */
    private volatile long mHandle = INVALID;

    private static final int INVALID = -1;

    private IEffectFrame mListener;
    private final DefaultEffectFrame mDefaultListener = new DefaultEffectFrame();

    /**
     * This single object is passed to native startProcess, so changing mListener redirects frames
     * without restarting. The listener is read once into a local variable, so a concurrent null
     * assignment can't hit between the check and the call.
     */
    private final IEffectFrame mCallback = new IEffectFrame() {
        @Override
        public void onFrame(byte[] data, int size, int channel, int sampleRate) {
            IEffectFrame temp = mListener;
            if (temp != null) {
                temp.onFrame(data, size, channel, sampleRate);
            }
        }
    };

    /**
     * 同步接口的音频帧缓冲
     */
    private static class DefaultEffectFrame implements IEffectFrame {
        int channel;
        int sampleRate;
        /**
         * Every access from onFrame and the read methods locks on this queue, because native
         * callbacks and callers may run on different threads.
         */
        final FixArrayDequeue queue = new FixArrayDequeue(QUEUE_CAPACITY);

        /**
         * 设置采样率和声道数
         *
         * @param channel    声道数，1、单声道，2、立体声
         * @param sampleRate 采样率，帧率
         */
        void set(int channel, int sampleRate) {
            // Clears the frames left from an earlier session, so a new sync session starts with an
            // empty buffer.
            this.channel = channel;
            this.sampleRate = sampleRate;
            this.queue.clear();
        }

        /**
         * 底层数据回调，缓冲到队列中，用于{@link RCWwiseSdk#processSync(byte[], int)}的返回
         *
         * @param data       buffer
         * @param size       长度
         * @param channel    声道数
         * @param sampleRate 采样率
         */
        @Override
        public void onFrame(byte[] data, int size, int channel, int sampleRate) {
            synchronized (queue) {
                queue.enqueue(data);
            }
        }

        /**
         * 获取同步接口的返回数据
         *
         * @return 返回数据，可能为{@code null}
         */
        public byte[] getResult() {
            synchronized (queue) {
                return queue.dequeue();
            }
        }

        /**
         * 读取数据到输出缓冲中
         *
         * @param out      输出数据buffer
         * @param offset   写入buffer的起始位置
         * @param dataSize 需要读取的数据长度
         * @return 返回读取到的数据长度
         */
        public int read(byte[] out, int offset, int dataSize) {
            synchronized (queue) {
                return queue.read(out, offset, dataSize);
            }
        }

        public int read(ByteBuffer outData, int offset, int dataSize) {
            synchronized (queue) {
                return queue.read(outData, offset, dataSize);
            }
        }

        void reset() {
            this.queue.clear();
        }
    }

    /**
     * 检查错误码，如果异常则抛出异常
     *
     * @param code 错误码
     * @throws RCWwiseException 错误码不是{@link RCWwiseError#success}时抛出该异常
     */
    private void checkResult(int code) throws RCWwiseException {
        if (code != RCWwiseError.success.getCode()) {
            throw new RCWwiseException(code);
        }
    }

    /**
     * 初始化Sdk
     *
     * @param context app上下文
     * @throws RCWwiseException
     */
    public void init(Context context) throws RCWwiseException {
        long[] outHandle = new long[1];
        // The native call writes the new handle into outHandle[0] and returns its result code.
        int code = Library.createHandle(outHandle);
        // A failed createHandle is printed and thrown with its native code. On a repeat init the
        // old handle is released once the new one is created.
        try {
            checkResult(code);
            // Runs only after a successful create, so a repeat init releases the old handle before
            // the new one replaces it.
            deInit();
            mHandle = outHandle[0];
        } catch (RCWwiseException e) {
            e.printStackTrace();
            throw e;
        }
        // A handle equal to INVALID is treated as not initialised, even when the create code was
        // success.
        if (mHandle != INVALID) {
            code = Library.init(mHandle, context);
            checkResult(code);
        } else {
            throw new RCWwiseException(RCWwiseError.unInit);
        }
    }

    public void setPitch(int pitch) throws RCWwiseException {
        if (mHandle == INVALID) {
            throw new RCWwiseException(RCWwiseError.unInit);
        } else {
            int code = Library.setPitch(mHandle,pitch);
            checkResult(code);
        }

    }

    /**
     * 播放音效
     *
     * @param effectType 音效类型枚举
     * @throws RCWwiseException
     */
    public void playSoundEffect(EffectType effectType) throws RCWwiseException {
        if (mHandle == INVALID) {
            throw new RCWwiseException(RCWwiseError.unInit);
        } else {
            // Passes ordinal(), so the native side depends on the declaration order of EffectType.
            // Reordering that enum changes which effect is played.
            int code = Library.playSoundEffect(mHandle, effectType.ordinal());
            checkResult(code);
        }
    }

    /**
     * 播放混音音效
     *
     * @param mixEffectType 混音音效枚举
     * @throws RCWwiseException
     */
    public void playMixEffect(MixEffectType mixEffectType) throws RCWwiseException {
        if (mHandle == INVALID) {
            throw new RCWwiseException(RCWwiseError.unInit);
        } else {
            // Uses MixEffectType's own getValue instead of its ordinal.
            int code = Library.playMixEffect(mHandle, mixEffectType.getValue());
            checkResult(code);
        }
    }

    /**
     * 开启音效处理
     *
     * @param effectType
     * @param sampleRate
     * @param bitsPerSample
     * @param channelCount
     * @throws RCWwiseException
     */
    public void startProcess(EffectType effectType, int sampleRate, int bitsPerSample,
                             int channelCount, IEffectFrame callback) throws RCWwiseException {
        if (mHandle == INVALID) {
            throw new RCWwiseException(RCWwiseError.unInit);
        } else {
            int[] outBuffSize = new int[1];
            // Native receives mCallback, not the caller's listener.
            int code = Library.startProcess(mHandle, effectType.ordinal(),
                    sampleRate, bitsPerSample, channelCount, mCallback, outBuffSize);
            checkResult(code);
            // Set only after native start succeeds, so a failed start leaves the previous listener
            // in place.
            mListener = callback;
        }
    }

    /**
     * 开启同步处理接口，该接口调用后，需要使用{@link RCWwiseSdk#processSync(byte[], int)}方法
     *
     * @param effectType 音效枚举
     * @param sampleRate 采样率
     * @param bitsPerSample
     * @param channelCount
     * @throws RCWwiseException
     */
    public void startProcessSync(EffectType effectType, int sampleRate, int bitsPerSample,
                                 int channelCount)
            throws RCWwiseException {
        // Clears the buffer before starting, so frames from an earlier session are not returned.
        mDefaultListener.set(channelCount, sampleRate);
        startProcess(effectType, sampleRate, bitsPerSample, channelCount, mDefaultListener);
    }

    /**
     * 音效处理
     *
     * @param pcmData 要处理的pcm格式的音频数据
     * @throws RCWwiseException
     */
    public void process(byte[] pcmData, int length) throws RCWwiseException {
        if (mHandle == INVALID) {
            throw new RCWwiseException(RCWwiseError.unInit);
        } else {
            int code = Library.process(mHandle, pcmData, 0, length);
            checkResult(code);
        }
    }

    /**
     * 调用{@link RCWwiseSdk#startProcessSync(EffectType, int, int, int)}接口后，使用该接口进行音效处理
     *
     * @param pcmData 要处理的pcm格式的音频数据
     * @return 返回处理后的数据，如果没有，则返回null
     * @throws RCWwiseException {@link RCWwiseSdk#startProcessSync(EffectType, int, int, int)}接口调用后再调用该接口
     */
    public byte[] processSync(byte[] pcmData, int length) throws RCWwiseException {
        if (mHandle == INVALID) {
            throw new RCWwiseException(RCWwiseError.unInit);
        } else {
            int code = Library.process(mHandle, pcmData, 0, length);
            checkResult(code);
            // Returns the oldest buffered frame, or null if native has produced none yet. Extra
            // frames stay queued for later calls.
            return mDefaultListener.getResult();
        }
    }

    public int processSync(byte[] inData, int inOffset, int inLength,
                           byte[] outData, int outOffset, int outLength)
            throws RCWwiseException {
        if (mHandle == INVALID) {
            throw new RCWwiseException(RCWwiseError.unInit);
        } else {
            int code = Library.process(mHandle, inData, inOffset, inLength);
            checkResult(code);
            // Copies up to outLength bytes and may return fewer. The rest stays queued for the
            // next call, and inLength and outLength need not match.
            return mDefaultListener.read(outData, outOffset, outLength);
        }
    }

    public int processSyncBuffer(ByteBuffer inData,int inOffset, int inLength,
                                 ByteBuffer outData, int outOffset, int outLength) throws RCWwiseException{
        if(mHandle==INVALID){
            throw new RCWwiseException(RCWwiseError.unInit);
        }else {
            // Same as the byte-array variant, but reads output into outData from outOffset on,
            // with its position left after the copied bytes.
            int code = Library.processBuffer(mHandle,inData,inOffset,inLength);
            checkResult(code);
            return mDefaultListener.read(outData,outOffset,outLength);
        }
    }

    /**
     * 调用{@link RCWwiseSdk#startProcessSync(EffectType, int, int, int)}接口后，
     * 使用该接口从同步缓冲中获取已处理的音频帧
     *
     * @param inData
     * @param size
     * @param outData
     * @return
     * @throws RCWwiseException
     */
    public int processSync(byte[] inData, int size, byte[] outData) throws RCWwiseException {
        // Uses size for both input and output, both starting at offset 0.
        return processSync(inData, 0, size, outData, 0, size);
    }

    /**
     * 停止音效处理，调用该接口后，需要重新调用{@link RCWwiseSdk#startProcess(EffectType, int, int, int, IEffectFrame)}
     * 来开启，也可以调用{@link RCWwiseSdk#deInit()}释放资源
     *
     * @throws RCWwiseException
     */
    public void stopProcess() throws RCWwiseException {
        if (mHandle == INVALID) {
            throw new RCWwiseException(RCWwiseError.unInit);
        } else {
            // Resets the buffer only when the sync listener is active. Nulling mListener makes
            // mCallback drop any later native frames.
            Library.stopProcess(mHandle);
            if (mListener != null) {
                if (mListener instanceof DefaultEffectFrame) {
                    ((DefaultEffectFrame) mListener).reset();
                }
                mListener = null;
            }
        }
    }

    /**
     * 释放资源
     */
    public void deInit() {
        // Does nothing without a handle, so repeat calls are harmless. Clearing mHandle makes
        // later calls throw unInit.
        if (mHandle != INVALID) {
            Library.deInit(mHandle);
            mHandle = INVALID;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases a handle left open when the object is collected.
        this.deInit();
        super.finalize();
    }
}
