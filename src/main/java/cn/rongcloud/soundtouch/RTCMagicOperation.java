/*
 * Applies voice-changing effects (pitch, tempo, rate presets) to PCM audio by handing buffers to a
 * SoundTouch instance and passing the processed bytes downstream. Callers configure it with
 * initParams, feed audio through one of the two operate overloads, and release it when done. Each
 * operate call records the buffer in buf and its byte count in bufferSize, then asks SoundTouch to
 * process that many bytes. SoundTouch reports results through onProcessed, which forwards them
 * with operated only after some operate call has set started and only when the result fits within
 * bufferSize.
 */
package cn.rongcloud.soundtouch;

import android.util.Log;

import cn.rongcloud.rtc.plugin.soundEffect.IPreSoundEffectOperation;
import cn.rongcloud.rtc.plugin.soundEffect.SoundEffectOperation;
import cn.rongcloud.rtc.utils.ReportUtil;

import java.nio.ByteBuffer;

public class RTCMagicOperation extends SoundEffectOperation implements SoundTouch.JchSoundTouchCallback {
    private static final String TAG = "RongRTCMagicOperation";

    public enum MagicLevel{
        NORMAL(0),
        MAN(1),
        WOMAN(2),
        CHILDREN(3),
        OLDER(4);

        private int value;
        MagicLevel(int value){
            this.value = value;
        }
        /**
         * Any code other than 1 to 4 maps to NORMAL; for example 0, -1 and 7 all give NORMAL.
         */
        public static MagicLevel parseValue(int v) {
            MagicLevel level = null;
            switch (v) {
                case 1:
                    level = MAN;
                    break;
                case 2:
                    level = WOMAN;
                    break;
                case 3:
                    level = CHILDREN;
                    break;
                case 4:
                    level = OLDER;
                    break;
                default:
                    level = NORMAL;
                    break;
            }
            return level;
        }
    }

    private SoundTouch soundTouch;
    private ByteBuffer buf;
    private int bufferSize;
    private boolean started;

    /**
     * Uses no preceding sound-effect operation.
     */
    public RTCMagicOperation(){
        this(null);
    }

    public RTCMagicOperation(IPreSoundEffectOperation preAudioSourceOperation) {
        super(preAudioSourceOperation);
        ReportUtil.libStatus(ReportUtil.TAG.SOUND_EFFECT_INIT, "SoundLib", new Object[]{""});
        started = false;
        bufferSize = 0;
        soundTouch = new SoundTouch(this);
    }

    @Override
    public void initParams(int sampleRate, int channel, int audioFormat) {
        // The sample rate, channel count and format are copied into SoundTouch so it reads the
        // attached bytes in the right layout.
        super.initParams(sampleRate, channel, audioFormat);
        soundTouch.setSampleRate(sampleRate);
        soundTouch.setChannels(channel);
        soundTouch.setAudioFormat(SoundTouch.AudioFormat.valueOf(audioFormat));
    }

    @Override
    public synchronized void release() {
        ReportUtil.libStatus(ReportUtil.TAG.SOUND_EFFECT_RELEASE, "soundLib", new Object[]{""});
        // Clearing started stops onProcessed from forwarding anything after release.
        started = false;
        soundTouch.flush();
        soundTouch.release();
        soundTouch = null;
    }

    @Override
    public synchronized int operate(ByteBuffer stream, int readSize) {
        // After release, or for null or empty input, it returns 0 and nothing is sent to SoundTouch.
        if (soundTouch == null || stream == null) {
            return 0;
        }
        if(readSize == 0){
            return 0;
        }
        // Reattaches when the caller passes a different buffer or more bytes than last time; for
        // example the same stream with 960 then 1920 bytes reattaches, while a following 480 does
        // not.
        if(buf != stream || bufferSize < readSize){
            soundTouch.attachDataBuffer(stream);
            buf = stream;
        }
        started = true;
        // bufferSize follows the latest readSize, so onProcessed checks results against the most
        // recent input length.
        bufferSize = readSize;
        soundTouch.processData(readSize);
        return 1;
    }

    public synchronized int operate(byte[] buffer){
        if(soundTouch == null){
            return 0;
        }
        if(buffer == null){
            return 0;
        }
        if(buffer.length == 0){
            return 0;
        }
        // The direct buffer is only replaced when an input is larger, so a 4096-byte buffer is
        // reused for a later 2048-byte array.
        if(buf == null || bufferSize < buffer.length) {
            bufferSize = buffer.length;
            buf = ByteBuffer.allocateDirect(bufferSize);
            soundTouch.attachDataBuffer(buf);
        }
        started = true;
        // clear, put and flip copy the array to the start of buf and set its limit to the array
        // length.
        buf.clear();
        buf.put(buffer);
        buf.flip();
        soundTouch.processData(buffer.length);
        return 1;
    }

    @Override
    public void onProcessed(int readByteSize) {
        // Results are only forwarded once operate has run, and are dropped with a warning when
        // larger than the last input size; for example 2048 bytes against a bufferSize of 1920 are
        // not forwarded.
        if (started) {
            if (readByteSize <= bufferSize) {
                // Position 0 and limit readByteSize expose exactly the processed bytes to
                // operated.
                buf.position(0);
                buf.limit(readByteSize);
                /**
                 * 将变速变调后的原始PCM音频数据放回buf当中
                 */
                operated(buf, readByteSize);
            } else {
                Log.w(TAG, "onProcessed: readByteSize - " + readByteSize + "m capacity - " + bufferSize );
            }
        }
    }

    /**
     * Each preset sets pitch, tempo and rate together so switching presets leaves no value from
     * the previous one; OLDER changes rate through setRateChange instead of setRate.
     */
    public void setMagicLevel(MagicLevel level){
        Log.d(TAG,"setMagicLevel: "+level.name());
        switch (level){
            case NORMAL:
                soundTouch.setPitch(1);
                soundTouch.setTempo(1.f);
                soundTouch.setRate(1.f);
                break;
            case MAN:
                soundTouch.setPitch(-2);
                soundTouch.setTempo(1.f);
                soundTouch.setRate(1.f);
                break;
            case WOMAN:
                soundTouch.setPitch(6);
                soundTouch.setTempo(1.f);
                soundTouch.setRate(1.f);
                break;
            case CHILDREN:
                soundTouch.setPitch(8);
                soundTouch.setTempo(2.0f);
                soundTouch.setRate(1.f);
                break;
            case OLDER:
                soundTouch.setPitch(-3);
                soundTouch.setTempo(1.f);
                soundTouch.setRateChange(-10.f);
                break;
            default:
                soundTouch.setPitch(1);
                soundTouch.setTempo(1.f);
                soundTouch.setRate(1.f);
                break;
        }
    }

    /**
     * 外部输入的值，范围为[1,9]
     * @param pitch
     */
    @Override
    public void setPitch(int pitch) {
        ReportUtil.libStatus(ReportUtil.TAG.SOUND_EFFECT_PITCH, "pitch", new Object[]{pitch});
        // The value goes to SoundTouch as a semitone shift, unchanged.
        soundTouch.setPitchSemiTones(pitch);
    }

    @Override
    public void setPitchInner(int pitch) {
        // Goes through setPitchSemiTones, so it is reported under that label instead of "pitch".
        setPitchSemiTones(pitch);
    }

    /**
     * 实际进行变声的函数，newPitch范围为[-9, 9]，默认为0
     * @param newPitch
     */
    @Override
    public void setPitchSemiTones(int newPitch){
        ReportUtil.libStatus(ReportUtil.TAG.SOUND_EFFECT_PITCH, "setPitchSemiTones", new Object[]{newPitch});
        soundTouch.setPitchSemiTones(newPitch);
    }

    @Override
    public void setPitchOctaves(int pitch) {
        ReportUtil.libStatus(ReportUtil.TAG.SOUND_EFFECT_PITCH, "PitchOctaves", new Object[]{pitch});
        soundTouch.setPitchOctaves(pitch);
    }

    @Override
    public void setTempo(float tempo) {
        ReportUtil.libStatus(ReportUtil.TAG.SOUND_EFFECT_TEMPO, "tempo", new Object[]{tempo});
        soundTouch.setTempo(tempo);
    }

    @Override
    public void setRate(float rate) {
        ReportUtil.libStatus(ReportUtil.TAG.SOUND_EFFECT_RATE, "rate", new Object[]{rate});
        soundTouch.setRate(rate);
    }
}
