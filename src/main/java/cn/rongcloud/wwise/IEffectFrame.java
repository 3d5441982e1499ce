package cn.rongcloud.wwise;

/**
 * 音效处理后的音频帧回调
 */
public interface IEffectFrame {
    /**
     * 底层处理完一帧音频后回调
     *
     * @param data       音频数据
     * @param size       数据长度
     * @param channel    声道数
     * @param sampleRate 采样率
     */
    void onFrame(byte[] data, int size, int channel, int sampleRate);
}
