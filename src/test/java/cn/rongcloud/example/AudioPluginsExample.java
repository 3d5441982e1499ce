/*
 * Reads 16-bit PCM from a WAV file and feeds the same 10 ms frames, in the way the voice SDK
 * would, to RTCMagicOperation, EqReverbHelper and RCWwiseSdk. Each result is written to its own
 * WAV file under target/, and a line of input and output frame and byte counts is printed for
 * each. readWav has to run first, because it sets the format fields and the PCM data that every
 * other method uses. writeWav reuses the input's channels and sample rate for every output header.
 */
package cn.rongcloud.example;

import android.media.AudioFormat;

import cn.rongcloud.eq.EqReverbHelper;
import cn.rongcloud.soundtouch.RTCMagicOperation;
import cn.rongcloud.voicebeautifier.RCRTCVoiceBeautifierPresetType;
import cn.rongcloud.wwise.RCWwiseSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * Does the voice SDK's part for the three plug-ins: reads the 16-bit PCM WAV file named by -Dwav,
 * runs its 10 ms frames through each and writes each result into target/. It asserts nothing.
 * Run it with: mvn -B test -Dtest=AudioPluginsExample -Dwav=voice.wav [-Dmagic=1] [-Deq=6] [-Dpreset=1]
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPluginsExample {
    /**
     * Set by readWav from the fmt chunk. writeWav reuses them when it writes the output headers.
     */
    private int sampleRate;
    private int channels;
    private byte[] pcm;
    /**
     * Set in run from the sample rate and the channel count. Every run method reads it, so readWav
     * has to be called first.
     */
    private int frameBytes;

    @Test
    public void run() throws Exception {
        readWav(new File(System.getProperty("wav", "voice.wav")));
        // There are sampleRate / 100 samples per channel at 2 bytes each; for example, 48000 Hz
        // stereo gives 480 × 2 × 2 = 1920 bytes. The division is an integer division, so 44100 Hz
        // gives 441 samples.
        frameBytes = sampleRate / 100 * channels * 2;
        runMagic(RTCMagicOperation.MagicLevel.parseValue(Integer.getInteger("magic", 1)));
        runEq(Integer.getInteger("eq", 6));
        runWwise(RCRTCVoiceBeautifierPresetType.valueOf(Integer.getInteger("preset", 1)));
    }

    private int frames() {
        // Integer division drops a trailing partial frame; with 1920-byte frames, 10000 bytes give
        // 5 frames and the last 400 bytes are never processed.
        return pcm.length / frameBytes;
    }

    private void runMagic(RTCMagicOperation.MagicLevel level) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A one-element array, because the lambda cannot assign to a local variable.
        int[] framesOut = new int[1];
        RTCMagicOperation operation = new RTCMagicOperation((stream, size) -> {
            byte[] frame = new byte[size];
            // duplicate() copies the data without moving the position of the plug-in's buffer.
            stream.duplicate().get(frame);
            out.write(frame, 0, size);
            framesOut[0]++;
        });
        operation.initParams(sampleRate, channels, AudioFormat.ENCODING_PCM_16BIT);
        operation.setMagicLevel(level);
        // A single direct buffer is reused for every frame; clear() before each put writes the
        // frame from position 0 again.
        ByteBuffer frame = ByteBuffer.allocateDirect(frameBytes);
        for (int i = 0; i < frames(); i++) {
            frame.clear();
            frame.put(pcm, i * frameBytes, frameBytes);
            operation.operate(frame, frameBytes);
        }
        operation.release();
        report("RTCMagicOperation " + level, framesOut[0], out.toByteArray(), "magic.wav");
    }

    private void runEq(int gain) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EqReverbHelper helper = new EqReverbHelper();
        helper.create();
        // The last argument is samples per frame, not bytes, which matches the way
        // EqReverbHelperTest calls startProcess.
        helper.startProcess(sampleRate, channels, sampleRate / 100);
        for (int band = 0; band < 10; band++) {
            helper.setLocalVoiceEqualization(band, gain);
        }
        ByteBuffer frame = ByteBuffer.allocateDirect(frameBytes);
        byte[] processed = new byte[frameBytes];
        for (int i = 0; i < frames(); i++) {
            frame.clear();
            frame.put(pcm, i * frameBytes, frameBytes);
            // The frame is processed in place, so the second clear() is needed to read the result
            // from the start of the buffer.
            helper.process(frame, 2, frameBytes);
            frame.clear();
            frame.get(processed);
            out.write(processed, 0, frameBytes);
        }
        helper.stopProcess();
        helper.destroy();
        report("EqReverbHelper " + gain + " dB", frames(), out.toByteArray(), "eq.wav");
    }

    private void runWwise(RCRTCVoiceBeautifierPresetType preset) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        RCWwiseSdk sdk = new RCWwiseSdk();
        sdk.init(RuntimeEnvironment.getApplication());
        sdk.startProcessSync(preset.getOriginType(), sampleRate, 16, channels);
        byte[] in = new byte[frameBytes];
        byte[] processed = new byte[frameBytes];
        int framesOut = 0;
        for (int i = 0; i < frames(); i++) {
            System.arraycopy(pcm, i * frameBytes, in, 0, frameBytes);
            // The return value is the number of bytes written to processed and can be 0. Only
            // frames that produced output are counted.
            int size = sdk.processSync(in, frameBytes, processed);
            out.write(processed, 0, size);
            framesOut += size > 0 ? 1 : 0;
        }
        sdk.stopProcess();
        sdk.deInit();
        report("RCWwiseSdk " + preset, framesOut, out.toByteArray(), "wwise.wav");
    }

    private void report(String plugin, int framesOut, byte[] result, String name) throws IOException {
        // The target directory is resolved against the working directory and must already exist
        // for Files.write to succeed.
        File file = new File("target", name);
        writeWav(file, result);
        System.out.printf("%s: %d frames, %d bytes in; %d frames, %d bytes out; wrote %s%n",
                plugin, frames(), frames() * frameBytes, framesOut, result.length, file);
    }

    private void readWav(File file) throws IOException {
        ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // Position 12 skips the RIFF header (chunk id, size, form type), so the loop starts at the
        // first sub-chunk.
        wav.position(12);
        while (wav.remaining() >= 8) {
            int id = wav.getInt();
            int size = wav.getInt();
            if (id == 0x20746d66) { // "fmt "
                // Skips the audio format field without checking it, so a file that is not PCM is
                // read as if it were 16-bit PCM.
                wav.getShort();
                channels = wav.getShort();
                sampleRate = wav.getInt();
                // Four fields of 8 bytes in total have been read from the fmt body, so size - 8
                // skips the rest; with the usual size of 16, that is 8 bytes.
                wav.position(wav.position() + size - 8);
            } else if (id == 0x61746164) { // "data"
                // Capping at remaining() allows a data chunk whose declared size runs past the end
                // of the file.
                pcm = new byte[Math.min(size, wav.remaining())];
                wav.get(pcm);
            } else {
                // Odd-sized chunks are followed by one pad byte, so size & 1 adds it. The new
                // position is capped at the limit so that a bad size ends the loop instead of
                // throwing.
                wav.position(Math.min(wav.limit(), wav.position() + size + (size & 1)));
            }
        }
    }

    private void writeWav(File file, byte[] data) throws IOException {
        // A fixed 44-byte header. The RIFF size of 36 + data.length counts everything after the
        // first 8 bytes.
        ByteBuffer wav = ByteBuffer.allocate(44 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        wav.putInt(0x46464952).putInt(36 + data.length).putInt(0x45564157); // "RIFF", "WAVE"
        wav.putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) channels);
        // Byte rate is sampleRate × channels × 2 and block align is channels × 2, because the
        // output is always 16-bit; for example, 48000 Hz stereo gives 192000 and 4.
        wav.putInt(sampleRate).putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        wav.putInt(0x61746164).putInt(data.length).put(data); // "data"
        Files.write(file.toPath(), wav.array());
    }
}
