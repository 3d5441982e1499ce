/*
 * Tests RCWwiseSdk on a fresh instance for each test, which setUp initializes and tearDown
 * deInits. With the original effect, bytes pass through unchanged, so the tests can check the
 * output exactly. When processSync's output space is too small, it writes what fits and keeps the
 * rest for the next call. Errors surface as RCWwiseException messages: "Don't init the sdk!"
 * before init and after deInit, and "Unknown error!" for formats the engine rejects.
 */
package cn.rongcloud.wwise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RCWwiseSdkTest {
    private static final int FRAME = 960;
    private RCWwiseSdk sdk;

    private interface Call {
        void run() throws RCWwiseException;
    }

    private static byte[] pcm(int size, int seed) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // Each byte is seed + i cut to a byte, so frames made with different seeds differ at
            // every position.
            data[i] = (byte) (seed + i);
        }
        return data;
    }

    /**
     * Passes only if the call throws RCWwiseException and its message contains the given text.
     */
    private static void assertThrows(String message, Call call) {
        try {
            call.run();
            fail("no RCWwiseException");
        } catch (RCWwiseException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Before
    public void setUp() throws RCWwiseException {
        sdk = new RCWwiseSdk();
        sdk.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        sdk.deInit();
    }

    @Test
    public void processHandsTheFrameToTheListener() throws RCWwiseException {
        List<Object[]> frames = new ArrayList<>();
        sdk.startProcess(EffectType.falsetto, 48000, 16, 1,
                (data, size, channel, sampleRate) -> frames.add(new Object[]{data, size, channel, sampleRate}));
        byte[] in = pcm(FRAME, 1);
        sdk.process(in, FRAME);
        assertEquals(1, frames.size());
        assertArrayEquals(in, (byte[]) frames.get(0)[0]);
        // The listener also gets the size of the frame and the channels and sample rate given to
        // startProcess.
        assertEquals(Arrays.asList(FRAME, 1, 48000), Arrays.asList(frames.get(0)).subList(1, 4));
    }

    @Test
    public void syncProcessingReturnsFramesAndQueuesWhatOutCannotHold() throws RCWwiseException {
        sdk.startProcessSync(EffectType.original, 48000, 16, 1);
        byte[] first = pcm(FRAME, 1);
        assertArrayEquals(first, sdk.processSync(first, FRAME));

        byte[] second = pcm(FRAME, 2);
        byte[] out = new byte[FRAME];
        // The output space is 600 bytes at offset 100, so 600 bytes are written and the other 360
        // are kept.
        assertEquals(600, sdk.processSync(second, 0, FRAME, out, 100, 600));
        assertArrayEquals(Arrays.copyOf(second, 600), Arrays.copyOfRange(out, 100, 700));
        // The 360 bytes left of the second frame come first, then the third frame.
        byte[] third = pcm(FRAME, 3);
        assertEquals(FRAME, sdk.processSync(third, FRAME, out));
        assertArrayEquals(Arrays.copyOfRange(second, 600, FRAME), Arrays.copyOf(out, 360));
        // The 360 kept bytes and the first 600 bytes of the third frame fill the 960 bytes, and
        // another 360 bytes of the third frame stay queued.
        assertArrayEquals(Arrays.copyOf(third, 600), Arrays.copyOfRange(out, 360, FRAME));

        ByteBuffer inBuffer = ByteBuffer.allocateDirect(FRAME + 10);
        inBuffer.position(10);
        inBuffer.put(pcm(FRAME, 4));
        ByteBuffer outBuffer = ByteBuffer.allocateDirect(2 * FRAME);
        // The 360 queued bytes of the third frame come first, followed by all 960 bytes of the
        // fourth frame read from offset 10, for 1320 in total.
        assertEquals(FRAME + 360, sdk.processSyncBuffer(inBuffer, 10, FRAME, outBuffer, 0, 2 * FRAME));
        byte[] read = new byte[FRAME];
        outBuffer.position(360);
        outBuffer.get(read);
        assertArrayEquals(pcm(FRAME, 4), read);
    }

    @Test
    public void effectsAndPitchAreAccepted() throws RCWwiseException {
        sdk.playSoundEffect(EffectType.robot);
        sdk.playMixEffect(MixEffectType.CHEER);
        sdk.setPitch(3);
    }

    @Test
    public void aFormatTheEngineRejectsThrowsAndKeepsTheListener() throws RCWwiseException {
        List<byte[]> frames = new ArrayList<>();
        sdk.startProcess(EffectType.original, 48000, 16, 2, (data, size, channel, sampleRate) -> frames.add(data));
        // Neither 8-bit samples nor 3 channels are accepted. The listener registered by the first
        // call still receives the frame afterwards.
        assertThrows("Unknown error!", () -> sdk.startProcess(EffectType.original, 48000, 8, 1, null));
        assertThrows("Unknown error!", () -> sdk.startProcess(EffectType.original, 48000, 16, 3, null));
        sdk.process(pcm(FRAME, 1), FRAME);
        assertEquals(1, frames.size());
    }

    @Test
    public void stopProcessDropsQueuedFramesAndDeInitEndsTheSdk() throws RCWwiseException {
        sdk.startProcessSync(EffectType.original, 48000, 16, 1);
        byte[] out = new byte[FRAME];
        // Only 100 bytes fit in out, so 860 stay queued until stopProcess drops them.
        sdk.processSync(pcm(FRAME, 1), 0, FRAME, out, 0, 100);
        sdk.stopProcess();
        // Stopped: the engine refuses the frame with its own code.
        assertThrows("error : 3, msg : Unknown error!", () -> sdk.processSync(pcm(FRAME, 2), FRAME));

        sdk.deInit();
        // Calling deInit twice does not throw.
        sdk.deInit();
        assertNotInitialized(sdk);
        assertNotInitialized(new RCWwiseSdk());
        // init with a null context fails with "Unknown error!".
        assertThrows("Unknown error!", () -> new RCWwiseSdk().init(null));
    }

    /**
     * Every public entry point must throw "Don't init the sdk!", both after deInit and on an
     * instance that was never initialized.
     */
    private static void assertNotInitialized(RCWwiseSdk sdk) {
        String unInit = "Don't init the sdk!";
        byte[] data = new byte[FRAME];
        ByteBuffer buffer = ByteBuffer.allocateDirect(FRAME);
        assertThrows(unInit, () -> sdk.setPitch(1));
        assertThrows(unInit, () -> sdk.playSoundEffect(EffectType.original));
        assertThrows(unInit, () -> sdk.playMixEffect(MixEffectType.APPLAUSE));
        assertThrows(unInit, () -> sdk.startProcess(EffectType.original, 48000, 16, 1, null));
        assertThrows(unInit, () -> sdk.startProcessSync(EffectType.original, 48000, 16, 1));
        assertThrows(unInit, () -> sdk.process(data, FRAME));
        assertThrows(unInit, () -> sdk.processSync(data, FRAME));
        assertThrows(unInit, () -> sdk.processSync(data, 0, FRAME, data, 0, FRAME));
        assertThrows(unInit, () -> sdk.processSync(data, FRAME, data));
        assertThrows(unInit, () -> sdk.processSyncBuffer(buffer, 0, FRAME, buffer, 0, FRAME));
        assertThrows(unInit, sdk::stopProcess);
    }
}
