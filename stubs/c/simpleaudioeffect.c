/*
 * Stand-in for the EQ and reverb DSP library behind cn.rongcloud.eq.SimpleAudioEffect
 * (libsimpleaudioeffect). It is no rebuild of that DSP: the equalizer is one overall gain, the
 * mean of the ten band gains in dB, and reverb values are kept but leave the sound as it is.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>

#define BANDS 10
#define REVERB_TYPES 15

typedef struct {
    int started;
    int sampleRate;
    int channels;
    int samplesPerChannel;
    float bandGains[BANDS];
    float reverbValues[REVERB_TYPES];
} Effect;

#define EFFECT(instance) ((Effect *) (intptr_t) (instance))
#define FN(name) JNICALL Java_cn_rongcloud_eq_SimpleAudioEffect_##name

JNIEXPORT jlong FN(native_1eq_1effect_1create_1instance)(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) calloc(1, sizeof(Effect));
}

JNIEXPORT jint FN(native_1eq_1effect_1destroy_1instance)(JNIEnv *env, jclass cls, jlong instance) {
    free(EFFECT(instance));
    return 0;
}

JNIEXPORT jint FN(native_1eq_1effect_1start_1process)(JNIEnv *env, jclass cls, jlong instance,
                                                      jint sampleRate, jint channels, jint samplesPerChannel) {
    Effect *effect = EFFECT(instance);
    effect->sampleRate = sampleRate;
    effect->channels = channels;
    effect->samplesPerChannel = samplesPerChannel;
    effect->started = 1;
    return 0;
}

JNIEXPORT jint FN(native_1eq_1effect_1process)(JNIEnv *env, jclass cls, jlong instance, jobject buffer,
                                               jint offsetInBytes, jint readSize) {
    Effect *effect = EFFECT(instance);
    if (!effect->started) {
        return 1;
    }
    float db = 0;
    for (int band = 0; band < BANDS; band++) {
        db += effect->bandGains[band];
    }
    float gain = powf(10.0f, db / BANDS / 20.0f);
    int16_t *samples = (int16_t *) ((char *) (*env)->GetDirectBufferAddress(env, buffer) + offsetInBytes);
    for (int i = 0; i < readSize / 2; i++) {
        float v = samples[i] * gain;
        samples[i] = (int16_t) (v > 32767.0f ? 32767 : v < -32768.0f ? -32768 : lrintf(v));
    }
    return 0;
}

JNIEXPORT jint FN(native_1eq_1effect_1stop_1process)(JNIEnv *env, jclass cls, jlong instance) {
    EFFECT(instance)->started = 0;
    return 0;
}

JNIEXPORT void FN(native_1set_1local_1equalization)(JNIEnv *env, jclass cls, jlong instance, jint band, jfloat gain) {
    if (band >= 0 && band < BANDS) {
        EFFECT(instance)->bandGains[band] = gain;
    }
}

JNIEXPORT void FN(native_1set_1local_1voice_1reverb)(JNIEnv *env, jclass cls, jlong instance, jint type, jfloat value) {
    if (type >= 0 && type < REVERB_TYPES) {
        EFFECT(instance)->reverbValues[type] = value;
    }
}
