/*
 * Stand-in for the voice SDK's IPreSoundEffectOperation, which the SDK's maker ships and which
 * can't be had here: the one method that SoundEffectOperation.operated calls.
 */
package cn.rongcloud.rtc.plugin.soundEffect;

import java.nio.ByteBuffer;

/**
 * Receives the audio that a sound effect plug-in has processed.
 */
public interface IPreSoundEffectOperation {
    void onOperated(ByteBuffer stream, int size);
}
