/*
 * Stand-in for the voice SDK's EqReverbOperation, which the SDK's maker ships and which can't be
 * had here: only the methods that EqReverbHelper and SimpleAudioEffect override.
 */
package cn.rongcloud.rtc.plugin.eq;

import java.nio.ByteBuffer;

/**
 * The EQ and reverb plug-in as the voice SDK drives it.
 */
public abstract class EqReverbOperation {
	public abstract void create();

	public abstract int destroy();

	public abstract int startProcess(int sampleRate, int channels, int samplesPerChannel);

	public abstract int process(ByteBuffer stream, int size, int readSize);

	public abstract int stopProcess();

	public abstract void setLocalVoiceEqualization(int band, float gain);

	public abstract void setLocalVoiceReverb(int type, float value);
}
