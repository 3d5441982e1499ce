/*
 * Stand-in for the Wwise sound engine behind cn.rongcloud.wwise.Library (libwwisesdk). It is no
 * rebuild of the engine: it keeps the values it is given and hands every frame back unchanged
 * through the IEffectFrame callback, so that RCWwiseSdk can run here.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

#define OK 0
#define ERR_NO_CONTEXT 1
#define ERR_FORMAT 2
#define ERR_NOT_STARTED 3

typedef struct {
    jobject callback;
    jmethodID onFrame;
    int sampleRate;
    int channel;
    int effectType;
    int soundEffect;
    int mixEffect;
    int pitch;
} Engine;

#define ENGINE(handle) ((Engine *) (intptr_t) (handle))
#define FN(name) JNICALL Java_cn_rongcloud_wwise_Library_##name

static void drop_callback(JNIEnv *env, Engine *engine) {
    if (engine->callback) {
        (*env)->DeleteGlobalRef(env, engine->callback);
        engine->callback = NULL;
    }
}

JNIEXPORT jint FN(createHandle)(JNIEnv *env, jclass cls, jlongArray outHandle) {
    jlong handle = (jlong) (intptr_t) calloc(1, sizeof(Engine));
    (*env)->SetLongArrayRegion(env, outHandle, 0, 1, &handle);
    return OK;
}

JNIEXPORT jint FN(init)(JNIEnv *env, jclass cls, jlong handle, jobject context) {
    return context ? OK : ERR_NO_CONTEXT;
}

JNIEXPORT jint FN(startProcess)(JNIEnv *env, jclass cls, jlong handle, jint effectType, jint sampleRate,
                                jint bitsPerSample, jint channel, jobject callback, jintArray outSize) {
    Engine *engine = ENGINE(handle);
    if (bitsPerSample != 16 || (channel != 1 && channel != 2)) {
        return ERR_FORMAT;
    }
    drop_callback(env, engine);
    engine->callback = (*env)->NewGlobalRef(env, callback);
    engine->onFrame = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, callback), "onFrame", "([BIII)V");
    engine->effectType = effectType;
    engine->sampleRate = sampleRate;
    engine->channel = channel;
    jint frameBytes = sampleRate / 100 * channel * 2;
    (*env)->SetIntArrayRegion(env, outSize, 0, 1, &frameBytes);
    return OK;
}

/* Hands length bytes from data back at once, unchanged. */
static jint hand_back(JNIEnv *env, Engine *engine, const jbyte *data, jint length) {
    jbyteArray frame = (*env)->NewByteArray(env, length);
    (*env)->SetByteArrayRegion(env, frame, 0, length, data);
    (*env)->CallVoidMethod(env, engine->callback, engine->onFrame, frame, length, engine->channel,
                           engine->sampleRate);
    (*env)->DeleteLocalRef(env, frame);
    return OK;
}

JNIEXPORT jint FN(process)(JNIEnv *env, jclass cls, jlong handle, jbyteArray pcmData, jint offset, jint length) {
    Engine *engine = ENGINE(handle);
    if (!engine->callback) {
        return ERR_NOT_STARTED;
    }
    jbyte *data = (*env)->GetByteArrayElements(env, pcmData, NULL);
    jint code = hand_back(env, engine, data + offset, length);
    (*env)->ReleaseByteArrayElements(env, pcmData, data, JNI_ABORT);
    return code;
}

JNIEXPORT jint FN(processBuffer)(JNIEnv *env, jclass cls, jlong handle, jobject inBuffer, jint offset, jint length) {
    Engine *engine = ENGINE(handle);
    if (!engine->callback) {
        return ERR_NOT_STARTED;
    }
    jbyte *data = (*env)->GetDirectBufferAddress(env, inBuffer);
    return hand_back(env, engine, data + offset, length);
}

JNIEXPORT jint FN(playSoundEffect)(JNIEnv *env, jclass cls, jlong handle, jint effectType) {
    ENGINE(handle)->soundEffect = effectType;
    return OK;
}

JNIEXPORT jint FN(playMixEffect)(JNIEnv *env, jclass cls, jlong handle, jint mixEffectType) {
    ENGINE(handle)->mixEffect = mixEffectType;
    return OK;
}

JNIEXPORT jint FN(setPitch)(JNIEnv *env, jclass cls, jlong handle, jint pitch) {
    ENGINE(handle)->pitch = pitch;
    return OK;
}

JNIEXPORT void FN(stopProcess)(JNIEnv *env, jclass cls, jlong handle) {
    drop_callback(env, ENGINE(handle));
}

JNIEXPORT void FN(deInit)(JNIEnv *env, jclass cls, jlong handle) {
    drop_callback(env, ENGINE(handle));
    free(ENGINE(handle));
}
