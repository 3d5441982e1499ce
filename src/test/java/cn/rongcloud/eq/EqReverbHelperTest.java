/*
 * Tests EqReverbHelper with 480-sample frames of 16-bit mono PCM at 48 kHz. The tests check three
 * things: equalization scales each sample by the mean band gain and clips it, process refuses to
 * run until a value is set, and after destroy every call fails until create is called again.
 * Expected buffers are built with the same frame() helper as the input, so both sides use native
 * byte order and the same repetition of samples.
 */
package cn.rongcloud.eq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Runs EqReverbHelper as the voice SDK does: create, startProcess, values, then process on direct
 * buffers of 10 ms of 16-bit mono PCM.
 */
@RunWith(RobolectricTestRunner.class)
public class EqReverbHelperTest {
	private static final int SAMPLES = 480;

	/**
	 * Repeats the given samples in turn until all 480 shorts are filled; for example, three
	 * samples give 1000, -2000, 30000, 1000, … The buffer's position is left at its limit.
	 */
	private static ByteBuffer frame(short... samples) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(SAMPLES * 2).order(ByteOrder.nativeOrder());
		for (int i = 0; i < SAMPLES; i++) {
			buffer.putShort(samples[i % samples.length]);
		}
		return buffer;
	}

	private static short[] samples(ByteBuffer buffer) {
		short[] samples = new short[SAMPLES];
		// clear() moves the position back to 0, so the short view covers all 960 bytes and not the
		// empty space after the last put.
		buffer.clear();
		buffer.asShortBuffer().get(samples);
		return samples;
	}

	private static EqReverbHelper started() {
		EqReverbHelper helper = new EqReverbHelper();
		helper.create();
		// The third argument is the number of samples in one frame, 480 for 10 ms at 48 kHz.
		assertEquals(0, helper.startProcess(48000, 1, SAMPLES));
		return helper;
	}

	@Test
	public void equalizationChangesTheSamplesByTheMeanBandGain() {
		EqReverbHelper helper = started();
		// Bands 0 and 9 get 12 dB and 8 dB and the other eight bands 0 dB. The mean is 20 / 10 = 2
		// dB, a factor of about 1.2589.
		helper.setLocalVoiceEqualization(0, 12);
		helper.setLocalVoiceEqualization(9, 8);
		ByteBuffer buffer = frame((short) 1000, (short) -2000, (short) 30000);
		assertEquals(0, helper.process(buffer, 2, SAMPLES * 2));
		// A mean of 2 dB over the ten bands; a sample past the 16-bit range is clipped.
		double gain = Math.pow(10, 2 / 20.0);
		// Rounded, 1000 becomes 1259 and -2000 becomes -2518. 30000 would become 37768, which is
		// above 32767 and is expected as Short.MAX_VALUE.
		short[] expected = samples(frame((short) Math.round(1000 * gain), (short) Math.round(-2000 * gain),
				Short.MAX_VALUE));
		assertArrayEquals(expected, samples(buffer));
		assertEquals(0, helper.stopProcess());
		assertEquals(0, helper.destroy());
	}

	@Test
	public void processingWaitsForAValueAndReverbAloneStartsIt() {
		EqReverbHelper helper = started();
		ByteBuffer buffer = frame((short) 1000, (short) -1000);
		// With no equalization or reverb value set, process returns -1.
		assertEquals(-1, helper.process(buffer, 2, SAMPLES * 2));
		helper.setLocalVoiceReverb(0, -3);
		// A reverb value alone is enough for process to succeed; with -3 the samples are expected
		// to come out unchanged.
		assertEquals(0, helper.process(buffer, 2, SAMPLES * 2));
		assertArrayEquals(samples(frame((short) 1000, (short) -1000)), samples(buffer));
		helper.destroy();
	}

	@Test
	public void afterDestroyEveryCallFailsUntilCreateAndAValue() {
		EqReverbHelper helper = started();
		helper.setLocalVoiceEqualization(3, 6);
		// destroy also discards the band value, which is why process fails again after the second
		// create.
		assertEquals(0, helper.destroy());
		ByteBuffer buffer = frame((short) 1000);
		assertEquals(-1, helper.startProcess(48000, 1, SAMPLES));
		assertEquals(-1, helper.process(buffer, 2, SAMPLES * 2));
		assertEquals(-1, helper.stopProcess());
		// A second destroy fails as well, so destroy is not repeatable.
		assertEquals(-1, helper.destroy());

		helper.create();
		assertEquals(0, helper.startProcess(48000, 1, SAMPLES));
		assertEquals(-1, helper.process(buffer, 2, SAMPLES * 2));
		helper.setLocalVoiceEqualization(5, 0);
		// A gain of 0 dB on band 5 enables processing and leaves the sample 1000 unchanged.
		assertEquals(0, helper.process(buffer, 2, SAMPLES * 2));
		assertArrayEquals(samples(frame((short) 1000)), samples(buffer));
		helper.destroy();
	}
}
