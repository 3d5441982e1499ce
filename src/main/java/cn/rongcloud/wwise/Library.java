package cn.rongcloud.wwise;

import android.content.Context;

import java.nio.ByteBuffer;

/**
 * 底层库的native接口
 */
class Library {
    /**
     * 底层接口
     *
     * @param outHandle 创建的句柄数组，第一个元素为实际创建的句柄
     * @return 返回错误码，{@code 0}表示成功，其他参考{@link RCWwiseError}
     */
    public static native int createHandle(long[] outHandle);

    /**
     * 底层接口
     *
     * @param handle  底层创建的句柄
     * @param context app上下文
     * @return 返回错误码，{@code 0}表示成功，其他参考{@link RCWwiseError}
     */
    public static native int init(long handle, Context context);

    /**
     * 底层接口
     *
     * @param handle        底层创建的句柄
     * @param effectType    音效枚举
     * @param sampleRate    采样率
     * @param bitsPerSample 采样位数
     * @param channel       通道数
     * @param callback      回调接口
     * @param outSize       底层输出的buffer size
     * @return 底层返回的错误码，{@code 0}表示成功，其他参考{@link RCWwiseError}
     */
    public static native int startProcess(long handle, int effectType, int sampleRate, int bitsPerSample, int channel,
                                   IEffectFrame callback, int[] outSize);

    /**
     * 播放音效
     *
     * @param handle     底层句柄
     * @param effectType 音效枚举
     * @return 返回底层返回的错误码
     */
    public static native int playSoundEffect(long handle, int effectType);

    /**
     * 底层接口
     *
     * @param handle      底层创建的句柄
     * @param mixEffectType 混音效果枚举
     * @return 底层返回的错误码，{@code 0}表示成功，其他参考{@link RCWwiseError}
     */
    public static native int playMixEffect(long handle, int mixEffectType);

    /**
     * 底层接口
     *
     * @param handle   底层创建的句柄
     * @param pcmData 音频数据
     * @param offset  音频数据的起始位置
     * @param length  音频数据长度
     * @return 底层返回的错误码，{@code 0}表示成功，其他参考{@link RCWwiseError}
     */
    public static native int process(long handle, byte[] pcmData, int offset, int length);


    /**
     * ByteBuffer counterpart of process(), called by RCWwiseSdk.processSyncBuffer. Like every
     * method here, it is bound once the static block in RCWwiseSdk has loaded the wwisesdk
     * library.
     */
    public static native int processBuffer(long handle, ByteBuffer inBuffer, int offset, int length);

    /**
     * The pitch number is passed through unchanged from RCWwiseSdk.setPitch, where a nonzero
     * return becomes an RCWwiseException.
     */
    public static native int setPitch(long handle, int pitch);

    /**
     * 底层接口
     *
     * @param handle 底层创建的句柄
     */
    public static native void stopProcess(long handle);

    /**
     * 底层接口
     *
     * @param handle 底层创建的句柄
     */
    public static native void deInit(long handle);
}
