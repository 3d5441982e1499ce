// JNI glue of cn.rongcloud.soundtouch.SoundTouch: one soundtouch::SoundTouch (float samples) per
// Java object, fed from and emptied into the attached direct buffer.
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <string.h>
#include <exception>
#include <vector>
#include <soundtouch/SoundTouch.h>

namespace {

const int ENCODING_PCM_16BIT = 2;
const int ENCODING_PCM_FLOAT = 4;

struct Glue {
    soundtouch::SoundTouch st;
    jobject callback = nullptr;
    jmethodID onProcessed = nullptr;
    jobject buffer = nullptr;
    int channels = 1;
    int format = ENCODING_PCM_16BIT;
    std::vector<float> samples;
};

Glue *glue(jlong handle) {
    return reinterpret_cast<Glue *>(handle);
}

}  // namespace

#define FN(name) JNICALL Java_cn_rongcloud_soundtouch_SoundTouch_##name

extern "C" {

JNIEXPORT jlong FN(nativeCreate)(JNIEnv *env, jclass, jobject callback) {
    Glue *g = new Glue();
    if (callback != nullptr) {
        g->callback = env->NewGlobalRef(callback);
        g->onProcessed = env->GetMethodID(env->GetObjectClass(callback), "onProcessed", "(I)V");
    }
    return reinterpret_cast<jlong>(g);
}

JNIEXPORT void FN(nativeSetSampleRate)(JNIEnv *, jclass, jlong handle, jint sampleRate) {
    if (handle) glue(handle)->st.setSampleRate(sampleRate);
}

JNIEXPORT void FN(nativeSetChannels)(JNIEnv *, jclass, jlong handle, jint channels) {
    if (handle) {
        glue(handle)->st.setChannels(channels);
        glue(handle)->channels = channels;
    }
}

JNIEXPORT void FN(nativeSetAudioFormat)(JNIEnv *, jclass, jlong handle, jint format) {
    if (handle) glue(handle)->format = format;
}

JNIEXPORT void FN(nativeAttachDataBuffer)(JNIEnv *env, jclass, jlong handle, jobject buffer) {
    if (!handle) return;
    Glue *g = glue(handle);
    if (g->buffer) env->DeleteGlobalRef(g->buffer);
    g->buffer = buffer ? env->NewGlobalRef(buffer) : nullptr;
}

JNIEXPORT void FN(nativeProcessData)(JNIEnv *env, jclass, jlong handle, jint bytes) {
    if (!handle) return;
    Glue *g = glue(handle);
    if (!g->buffer) return;
    char *data = static_cast<char *>(env->GetDirectBufferAddress(g->buffer));
    jlong capacity = env->GetDirectBufferCapacity(g->buffer);
    int sampleBytes = g->format == ENCODING_PCM_FLOAT ? 4 : 2;
    int frameBytes = sampleBytes * g->channels;
    unsigned inFrames = bytes / frameBytes;
    unsigned maxFrames = capacity / frameBytes;
    g->samples.resize((inFrames > maxFrames ? inFrames : maxFrames) * g->channels);
    float *samples = g->samples.data();
    unsigned outFrames;
    try {
        if (g->format == ENCODING_PCM_FLOAT) {
            memcpy(samples, data, inFrames * frameBytes);
        } else {
            const int16_t *in = reinterpret_cast<const int16_t *>(data);
            for (unsigned i = 0; i < inFrames * g->channels; i++) samples[i] = in[i] / 32768.0f;
        }
        g->st.putSamples(samples, inFrames);
        outFrames = g->st.receiveSamples(samples, maxFrames);
    } catch (const std::exception &e) {
        env->ThrowNew(env->FindClass("java/lang/IllegalStateException"), e.what());
        return;
    }
    if (g->format == ENCODING_PCM_FLOAT) {
        memcpy(data, samples, outFrames * frameBytes);
    } else {
        int16_t *out = reinterpret_cast<int16_t *>(data);
        for (unsigned i = 0; i < outFrames * g->channels; i++) {
            float v = samples[i] * 32768.0f;
            out[i] = (int16_t) (v > 32767.0f ? 32767 : v < -32768.0f ? -32768 : lrintf(v));
        }
    }
    if (g->callback) env->CallVoidMethod(g->callback, g->onProcessed, (jint) (outFrames * frameBytes));
}

JNIEXPORT void FN(nativeFlush)(JNIEnv *, jclass, jlong handle) {
    if (handle) glue(handle)->st.flush();
}

JNIEXPORT void FN(nativeRelease)(JNIEnv *env, jclass, jlong handle) {
    if (!handle) return;
    Glue *g = glue(handle);
    if (g->callback) env->DeleteGlobalRef(g->callback);
    if (g->buffer) env->DeleteGlobalRef(g->buffer);
    delete g;
}

JNIEXPORT void FN(nativeSetPitchSemiTones)(JNIEnv *, jclass, jlong handle, jint pitch) {
    if (handle) glue(handle)->st.setPitchSemiTones((int) pitch);
}

JNIEXPORT void FN(nativeSetPitchOctaves)(JNIEnv *, jclass, jlong handle, jint pitch) {
    if (handle) glue(handle)->st.setPitchOctaves(pitch);
}

JNIEXPORT void FN(nativeSetTempo)(JNIEnv *, jclass, jlong handle, jfloat tempo) {
    if (handle) glue(handle)->st.setTempo(tempo);
}

JNIEXPORT void FN(nativeSetRate)(JNIEnv *, jclass, jlong handle, jfloat rate) {
    if (handle) glue(handle)->st.setRate(rate);
}

JNIEXPORT void FN(nativeSetRateChange)(JNIEnv *, jclass, jlong handle, jfloat rateChange) {
    if (handle) glue(handle)->st.setRateChange(rateChange);
}

}  // extern "C"
