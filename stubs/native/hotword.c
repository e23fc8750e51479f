/*
 * Stand-in for the native library "hotword" (JNI entry points of
 * com.torsazo.be.speech.hotword.jni.hotwordJNI that the app reaches). It is not a keyword spotter:
 * a model file is a text file whose first line is its version ("<hotword>_<n>"), and detection is
 * an energy rule on the 16 kHz PCM16 frames it is sent: a voiced stretch of 0.3 to 2 s followed by
 * 0.3 s of quiet counts as the hotword, reported to the Java listener (director upcall) from
 * inside SendSpeechFrame.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define VOICED_RMS 1000.0   /* about -30 dBFS */
#define MIN_VOICED_MS 300
#define MAX_VOICED_MS 2000
#define TRAILING_QUIET_MS 300

typedef struct {
    jobject self; /* the Java HotwordEventInterface (weak or strong global ref) */
    int weak;
} EventInterface;

typedef struct {
    EventInterface *handler;
    int loaded;
    long samples;    /* samples received since StartDetecting */
    long voiced_ms;  /* length of the current voiced stretch */
    long quiet_ms;   /* quiet after it */
} Controller;

static JavaVM *jvm;
static jclass jni_class;
static jmethodID upcall;

JNIEXPORT void JNICALL Java_com_torsazo_be_speech_hotword_jni_hotwordJNI_swig_1module_1init(JNIEnv *env, jclass cls) {
    (*env)->GetJavaVM(env, &jvm);
    jni_class = (*env)->NewGlobalRef(env, cls);
    upcall = (*env)->GetStaticMethodID(env, cls, "SwigDirector_HotwordEventInterface_OnHotwordDetected",
                                       "(Lcom/torsazo/be/speech/hotword/jni/HotwordEventInterface;I)V");
}

JNIEXPORT jlong JNICALL Java_com_torsazo_be_speech_hotword_jni_hotwordJNI_new_1HotwordEventInterface(JNIEnv *env, jclass cls) {
    return (jlong) (intptr_t) calloc(1, sizeof(EventInterface));
}

JNIEXPORT void JNICALL Java_com_torsazo_be_speech_hotword_jni_hotwordJNI_HotwordEventInterface_1director_1connect(
        JNIEnv *env, jclass cls, jobject obj, jlong ptr, jboolean mem_owner, jboolean weak_global) {
    EventInterface *e = (EventInterface *) (intptr_t) ptr;
    if (!e) return;
    e->weak = weak_global;
    e->self = weak_global ? (*env)->NewWeakGlobalRef(env, obj) : (*env)->NewGlobalRef(env, obj);
}

JNIEXPORT void JNICALL Java_com_torsazo_be_speech_hotword_jni_hotwordJNI_delete_1HotwordEventInterface(JNIEnv *env, jclass cls, jlong ptr) {
    EventInterface *e = (EventInterface *) (intptr_t) ptr;
    if (!e) return;
    if (e->self) {
        if (e->weak) (*env)->DeleteWeakGlobalRef(env, e->self); else (*env)->DeleteGlobalRef(env, e->self);
    }
    free(e);
}

JNIEXPORT jlong JNICALL Java_com_torsazo_be_speech_hotword_jni_hotwordJNI_new_1HotwordController(
        JNIEnv *env, jclass cls, jlong handler, jobject handler_) {
    Controller *c = calloc(1, sizeof(Controller));
    c->handler = (EventInterface *) (intptr_t) handler;
    return (jlong) (intptr_t) c;
}

JNIEXPORT void JNICALL Java_com_torsazo_be_speech_hotword_jni_hotwordJNI_delete_1HotwordController(JNIEnv *env, jclass cls, jlong ptr) {
    free((Controller *) (intptr_t) ptr);
}

/* The model's version: its first line, or NULL when the file cannot be read or has none. */
static int read_version(JNIEnv *env, jstring path, char *out, size_t size) {
    if (!path) return 0;
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "r");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (!f) return 0;
    int ok = fgets(out, (int) size, f) != NULL;
    fclose(f);
    if (!ok) return 0;
    out[strcspn(out, "\r\n")] = 0;
    return out[0] != 0;
}

JNIEXPORT jstring JNICALL Java_com_torsazo_be_speech_hotword_jni_hotwordJNI_HotwordController_1GetModelVersion(
        JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring path) {
    char v[256];
    return read_version(env, path, v, sizeof v) ? (*env)->NewStringUTF(env, v) : (*env)->NewStringUTF(env, "");
}

/* Supported: the first line is a version of the form "<hotword>_<n>". */
JNIEXPORT jboolean JNICALL Java_com_torsazo_be_speech_hotword_jni_hotwordJNI_HotwordController_1IsModelSupported(
        JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring path) {
    char v[256];
    return read_version(env, path, v, sizeof v) && strchr(v, '_') != NULL && v[0] != '_';
}

JNIEXPORT jboolean JNICALL Java_com_torsazo_be_speech_hotword_jni_hotwordJNI_HotwordController_1LoadModelFile(
        JNIEnv *env, jclass cls, jlong ptr, jobject self, jstring path) {
    Controller *c = (Controller *) (intptr_t) ptr;
    char v[256];
    c->loaded = read_version(env, path, v, sizeof v) && strchr(v, '_') != NULL;
    return c->loaded;
}

JNIEXPORT void JNICALL Java_com_torsazo_be_speech_hotword_jni_hotwordJNI_HotwordController_1StartDetecting(
        JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    Controller *c = (Controller *) (intptr_t) ptr;
    c->samples = c->voiced_ms = c->quiet_ms = 0;
}

JNIEXPORT void JNICALL Java_com_torsazo_be_speech_hotword_jni_hotwordJNI_HotwordController_1EndDetecting(
        JNIEnv *env, jclass cls, jlong ptr, jobject self) {
    Controller *c = (Controller *) (intptr_t) ptr;
    c->samples = c->voiced_ms = c->quiet_ms = 0;
}

JNIEXPORT void JNICALL Java_com_torsazo_be_speech_hotword_jni_hotwordJNI_HotwordController_1SendSpeechFrame(
        JNIEnv *env, jclass cls, jlong ptr, jobject self, jshortArray frame, jint length) {
    Controller *c = (Controller *) (intptr_t) ptr;
    if (!c->loaded || length <= 0) return;
    jshort *s = (*env)->GetShortArrayElements(env, frame, NULL);
    double sum = 0;
    for (int i = 0; i < length; i++) sum += (double) s[i] * s[i];
    (*env)->ReleaseShortArrayElements(env, frame, s, JNI_ABORT);
    long ms = length / 16;
    c->samples += length;
    if (sum / length >= VOICED_RMS * VOICED_RMS) {
        c->quiet_ms = 0;
        c->voiced_ms += ms;
        return;
    }
    if (c->voiced_ms == 0) return;
    c->quiet_ms += ms;
    if (c->quiet_ms < TRAILING_QUIET_MS) return;
    int hit = c->voiced_ms >= MIN_VOICED_MS && c->voiced_ms <= MAX_VOICED_MS;
    c->voiced_ms = c->quiet_ms = 0;
    if (hit && c->handler && c->handler->self) {
        jobject listener = (*env)->NewLocalRef(env, c->handler->self);
        if (listener) {
            (*env)->CallStaticVoidMethod(env, jni_class, upcall, listener, (jint) (c->samples / 160));
            (*env)->DeleteLocalRef(env, listener);
        }
    }
}
