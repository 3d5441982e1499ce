/*
 * Tests RTCMagicOperation with one second of a 440 Hz tone: 100 frames of 16-bit mono PCM at 48
 * kHz. Output collects what onOperated hands on. Pitch is measured by counting rising zero
 * crossings, and tempo by comparing the output length with the 96000 bytes fed in. The tests cover
 * the magic-level presets, the pitch, tempo and rate setters, byte-array input that grows past one
 * frame, parseValue, and silence after release.
 */
package cn.rongcloud.soundtouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;

import cn.rongcloud.rtc.plugin.soundEffect.IPreSoundEffectOperation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.Consumer;

/**
 * Runs RTCMagicOperation as the voice SDK does: initParams, then 10 ms frames of 16-bit mono PCM
 * of a 440 Hz tone; the output is what operated hands on.
 */
@RunWith(RobolectricTestRunner.class)
public class RTCMagicOperationTest {
    private static final int RATE = 48000;
    /**
     * 480 samples × 2 bytes = 960 bytes for each 10 ms frame.
     */
    private static final int FRAME_BYTES = RATE / 100 * 2;
    private static final int FRAMES = 100;
    private static final double TONE = 440;

    /** What the voice SDK receives from the plug-in. */
    private static class Output implements IPreSoundEffectOperation {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        @Override
        public void onOperated(ByteBuffer stream, int size) {
            byte[] copy = new byte[size];
            // duplicate() reads size bytes without moving the position of the plug-in's buffer.
            stream.duplicate().get(copy);
            bytes.write(copy, 0, size);
        }

        /** Frequency of the output tone, from its rising zero crossings after the first 0.1 s. */
        double frequency() {
            ByteBuffer pcm = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.nativeOrder());
            int skip = RATE / 10;
            int n = pcm.remaining() / 2 - skip;
            int crossings = 0;
            for (int i = skip + 1; i < skip + n; i++) {
                if (pcm.getShort(2 * (i - 1)) < 0 && pcm.getShort(2 * i) >= 0) {
                    crossings++;
                }
            }
            return crossings * (double) RATE / n;
        }
    }

    private static byte[] tone(int frame, int bytes) {
        ByteBuffer pcm = ByteBuffer.allocate(bytes).order(ByteOrder.nativeOrder());
        for (int i = 0; i < bytes / 2; i++) {
            // Offsetting t by the frame index times the samples per frame makes each frame
            // continue the sine from where the previous one stopped, so there is no jump in phase
            // at frame edges.
            double t = (frame * (double) bytes / 2 + i) / RATE;
            pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * TONE * t)));
        }
        return pcm.array();
    }

    private static RTCMagicOperation started(Output output) {
        RTCMagicOperation operation = new RTCMagicOperation(output);
        operation.initParams(RATE, 1, AudioFormat.ENCODING_PCM_16BIT);
        return operation;
    }

    /** Feeds the tone through operate(ByteBuffer, int) on one direct buffer, as the SDK does. */
    private static Output runDirect(Consumer<RTCMagicOperation> setup) {
        Output output = new Output();
        RTCMagicOperation operation = started(output);
        setup.accept(operation);
        ByteBuffer frame = ByteBuffer.allocateDirect(FRAME_BYTES);
        for (int i = 0; i < FRAMES; i++) {
            frame.clear();
            frame.put(tone(i, FRAME_BYTES));
            // operate returns 1 for each frame it accepts from a direct buffer.
            assertEquals(1, operation.operate(frame, FRAME_BYTES));
        }
        operation.release();
        return output;
    }

    @Test
    public void operateOnDirectBuffersLowersManAndRaisesWoman() {
        double man = runDirect(op -> op.setMagicLevel(RTCMagicOperation.MagicLevel.MAN)).frequency();
        double woman = runDirect(op -> op.setMagicLevel(RTCMagicOperation.MagicLevel.WOMAN)).frequency();
        // The thresholds are 418 Hz for MAN and 462 Hz for WOMAN.
        assertTrue("man " + man, man < TONE * 0.95);
        assertTrue("woman " + woman, woman > TONE * 1.05);
    }

    @Test
    public void operateOnByteArraysGrowsItsBufferAndSkipsEmptyInput() {
        Output output = new Output();
        RTCMagicOperation operation = started(output);
        operation.setMagicLevel(RTCMagicOperation.MagicLevel.MAN);
        // Null input and empty input both return 0 and hand on nothing.
        assertEquals(0, operation.operate((byte[]) null));
        assertEquals(0, operation.operate(new byte[0]));
        assertEquals(0, output.bytes.size());
        for (int i = 0; i < FRAMES / 2; i++) {
            assertEquals(1, operation.operate(tone(i, FRAME_BYTES)));
        }
        int before = output.bytes.size();
        // These frames are 1920 bytes. Starting at index 25 puts them at sample 25 × 960 = 24000,
        // exactly where the 50 frames of 480 samples ended, so the tone continues. The 25 larger
        // frames make 48000 bytes, and at least 90% of that, 43200 bytes, must come out.
        for (int i = FRAMES / 4; i < FRAMES / 2; i++) {
            assertEquals(1, operation.operate(tone(i, 2 * FRAME_BYTES)));
        }
        // The larger frames come out whole: their output is not dropped as too long.
        assertTrue(output.bytes.size() - before > FRAME_BYTES * FRAMES / 4 * 2 * 9 / 10);
        assertTrue("frequency " + output.frequency(), output.frequency() < TONE * 0.95);
    }

    @Test
    public void eachMagicLevelShiftsPitchAndTempoByItsPreset() {
        double semitone = Math.pow(2, 1 / 12.0);
        // Each row gives the expected pitch ratio, as a power of one semitone, and the expected
        // ratio of output length to input length. CHILDREN is 8 semitones up at half the length;
        // OLDER is 3 semitones down, scaled again by 0.9.
        Object[][] presets = {
                {RTCMagicOperation.MagicLevel.NORMAL, Math.pow(semitone, 1), 1.0},
                {RTCMagicOperation.MagicLevel.MAN, Math.pow(semitone, -2), 1.0},
                {RTCMagicOperation.MagicLevel.WOMAN, Math.pow(semitone, 6), 1.0},
                {RTCMagicOperation.MagicLevel.CHILDREN, Math.pow(semitone, 8), 0.5},
                {RTCMagicOperation.MagicLevel.OLDER, Math.pow(semitone, -3) * 0.9, 1.0},
        };
        for (Object[] preset : presets) {
            RTCMagicOperation.MagicLevel level = (RTCMagicOperation.MagicLevel) preset[0];
            Output output = runDirect(op -> op.setMagicLevel(level));
            // The pitch must fall within 0.03 of the expected ratio; for MAN that is 2^(−2/12) ≈
            // 0.891, about 392 Hz.
            assertEquals(level.name(), (double) preset[1], output.frequency() / TONE, 0.03);
            assertEquals(level.name(), (double) preset[2],
                    output.bytes.size() / (double) (FRAMES * FRAME_BYTES), 0.1);
        }
    }

    @Test
    public void parseValueMapsOneToFourAndEverythingElseToNormal() {
        RTCMagicOperation.MagicLevel[] levels = RTCMagicOperation.MagicLevel.values();
        for (int v = 1; v <= 4; v++) {
            // Values 1 to 4 return the constants at those ordinals, and 0, 5 and −1 all fall back
            // to NORMAL.
            assertEquals(levels[v], RTCMagicOperation.MagicLevel.parseValue(v));
        }
        assertEquals(RTCMagicOperation.MagicLevel.NORMAL, RTCMagicOperation.MagicLevel.parseValue(0));
        assertEquals(RTCMagicOperation.MagicLevel.NORMAL, RTCMagicOperation.MagicLevel.parseValue(5));
        assertEquals(RTCMagicOperation.MagicLevel.NORMAL, RTCMagicOperation.MagicLevel.parseValue(-1));
    }

    @Test
    public void pitchTempoAndRateSettersChangeTheOutput() {
        // Three semitones up gives 2^(3/12) ≈ 1.189, about 523 Hz.
        assertEquals(Math.pow(2, 3 / 12.0), runDirect(op -> op.setPitch(3)).frequency() / TONE, 0.03);
        assertEquals(Math.pow(2, -5 / 12.0),
                runDirect(op -> op.setPitchSemiTones(-5)).frequency() / TONE, 0.03);
        // One octave up, 880 Hz, is checked with a wider tolerance of 0.06.
        assertEquals(2.0, runDirect(op -> op.setPitchOctaves(1)).frequency() / TONE, 0.06);
        assertEquals(1.25, runDirect(op -> op.setRate(1.25f)).frequency() / TONE, 0.04);
        Output faster = runDirect(op -> op.setTempo(2.0f));
        // Tempo 2 halves the output to about 48000 bytes but keeps the pitch at 440 Hz. setRate,
        // by contrast, changes the pitch.
        assertEquals(0.5, faster.bytes.size() / (double) (FRAMES * FRAME_BYTES), 0.05);
        assertEquals(1.0, faster.frequency() / TONE, 0.03);
    }

    @Test
    public void releaseStopsHandingOutputOn() {
        Output output = new Output();
        RTCMagicOperation operation = started(output);
        for (int i = 0; i < 10; i++) {
            operation.operate(tone(i, FRAME_BYTES));
        }
        operation.release();
        int handedOn = output.bytes.size();
        assertEquals(0, operation.operate(tone(10, FRAME_BYTES)));
        assertEquals(0, operation.operate(ByteBuffer.allocateDirect(FRAME_BYTES), FRAME_BYTES));
        // A late callback from the native side after release.
        operation.onProcessed(FRAME_BYTES);
        // Nothing is handed on after release, whether the data comes from operate or from a late
        // onProcessed call.
        assertEquals(handedOn, output.bytes.size());
    }
}
