/*
 * Wraps one native SoundTouch instance behind a long handle. The constructor creates the instance
 * with the callback, the setters pass format and pitch, tempo and rate values to it, and
 * processData works on whatever buffer attachDataBuffer last handed over. Every call passes the
 * current handle, so attachDataBuffer has to come before processData. The processed byte count
 * comes back through the callback, not as a return value. After release the handle is 0, and any
 * later call passes 0 to the native side.
 */
package cn.rongcloud.soundtouch;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * JNI wrapper of one native SoundTouch instance. processData reads PCM from the attached direct
 * buffer, writes the processed PCM that is ready back into it and reports the byte count through
 * JchSoundTouchCallback.onProcessed.
 */
public class SoundTouch {
    private static final String TAG = "SoundTouch";

    static {
        // The static block runs when the class is first initialized, so the library is loaded
        // before any native method below is bound; if it cannot be found, System.loadLibrary
        // throws UnsatisfiedLinkError and the class cannot be used.
        Log.d(TAG, "load initializer: ");
        System.loadLibrary("soundtouchjni");
    }

    /**
     * The native side calls onProcessed after processData, with the number of processed bytes it
     * has written back into the attached buffer.
     */
    public interface JchSoundTouchCallback {
        void onProcessed(int readByteSize);
    }

    /**
     * Sample formats, numbered as Android's AudioFormat encodings.
     */
    public enum AudioFormat {
        /**
         * Each constant carries the Android AudioFormat encoding number, and that number, not the
         * ordinal, is what the native side receives.
         */
        ENCODING_PCM_16BIT(2),
        ENCODING_PCM_FLOAT(4);

        private final int value;

        AudioFormat(int value) {
            this.value = value;
        }

        /**
         * Overloads the compiler's valueOf(String) with a linear lookup by encoding number. Any
         * number without a constant, for example 3, throws IllegalArgumentException instead of
         * returning null.
         */
        public static AudioFormat valueOf(int value) {
            for (AudioFormat format : values()) {
                if (format.value == value) {
                    return format;
                }
            }
            throw new IllegalArgumentException("Unsupported audio format: " + value);
        }
    }

    /**
     * The native instance; 0 once released.
     */
    private long handle;

    public SoundTouch(JchSoundTouchCallback callback) {
        // The callback goes to the native side at creation, so one instance reports to one
        // listener for its whole life.
        handle = nativeCreate(callback);
    }

    public void setSampleRate(int sampleRate) {
        nativeSetSampleRate(handle, sampleRate);
    }

    public void setChannels(int channels) {
        nativeSetChannels(handle, channels);
    }

    public void setAudioFormat(AudioFormat format) {
        // Sends format.value, the encoding number, so ENCODING_PCM_FLOAT arrives as 4 and not as
        // its ordinal 1.
        nativeSetAudioFormat(handle, format.value);
    }

    public void attachDataBuffer(ByteBuffer buffer) {
        // The native side keeps this buffer and both reads input from it and writes output into it
        // on later processData calls.
        nativeAttachDataBuffer(handle, buffer);
    }

    public void processData(int bytes) {
        // bytes is how many input bytes in the attached buffer are valid. The result size is
        // reported through onProcessed rather than returned.
        nativeProcessData(handle, bytes);
    }

    public void flush() {
        nativeFlush(handle);
    }

    public void release() {
        nativeRelease(handle);
        // Zeroing the handle marks the instance as released; the native side has already freed it.
        handle = 0;
    }

    /**
     * @param pitch 半音数
     */
    public void setPitch(int pitch) {
        // Same as setPitchSemiTones, so a value of 12 raises the pitch by one octave.
        setPitchSemiTones(pitch);
    }

    public void setPitchSemiTones(int pitch) {
        nativeSetPitchSemiTones(handle, pitch);
    }

    public void setPitchOctaves(int pitch) {
        nativeSetPitchOctaves(handle, pitch);
    }

    public void setTempo(float tempo) {
        nativeSetTempo(handle, tempo);
    }

    public void setRate(float rate) {
        nativeSetRate(handle, rate);
    }

    /**
     * @param rateChange 速率变化的百分比
     */
    public void setRateChange(float rateChange) {
        // Takes a percentage, unlike setRate, which takes a factor.
        nativeSetRateChange(handle, rateChange);
    }

    private static native long nativeCreate(JchSoundTouchCallback callback);

    private static native void nativeSetSampleRate(long handle, int sampleRate);

    private static native void nativeSetChannels(long handle, int channels);

    private static native void nativeSetAudioFormat(long handle, int format);

    private static native void nativeAttachDataBuffer(long handle, ByteBuffer buffer);

    private static native void nativeProcessData(long handle, int bytes);

    private static native void nativeFlush(long handle);

    private static native void nativeRelease(long handle);

    private static native void nativeSetPitchSemiTones(long handle, int pitch);

    private static native void nativeSetPitchOctaves(long handle, int pitch);

    private static native void nativeSetTempo(long handle, float tempo);

    private static native void nativeSetRate(long handle, float rate);

    private static native void nativeSetRateChange(long handle, float rateChange);
}
