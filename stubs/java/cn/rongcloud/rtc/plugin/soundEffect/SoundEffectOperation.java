/*
 * Stand-in for the voice SDK's SoundEffectOperation, which the SDK's maker ships and which can't
 * be had here: the members that RTCMagicOperation calls and overrides.
 */
package cn.rongcloud.rtc.plugin.soundEffect;

import java.nio.ByteBuffer;

/**
 * Base of a sound effect plug-in: the SDK calls initParams, then operate for each frame, and the
 * plug-in hands its output on through operated.
 */
public abstract class SoundEffectOperation {
    private final IPreSoundEffectOperation preOperation;
    protected int sampleRate;
    protected int channel;
    protected int audioFormat;

    public SoundEffectOperation(IPreSoundEffectOperation preOperation) {
        this.preOperation = preOperation;
    }

    public void initParams(int sampleRate, int channel, int audioFormat) {
        this.sampleRate = sampleRate;
        this.channel = channel;
        this.audioFormat = audioFormat;
    }

    protected void operated(ByteBuffer stream, int size) {
        if (preOperation != null) {
            preOperation.onOperated(stream, size);
        }
    }

    public abstract int operate(ByteBuffer stream, int readSize);

    public abstract void release();

    public abstract void setPitch(int pitch);

    public abstract void setPitchInner(int pitch);

    public abstract void setPitchSemiTones(int pitch);

    public abstract void setPitchOctaves(int pitch);

    public abstract void setTempo(float tempo);

    public abstract void setRate(float rate);
}
