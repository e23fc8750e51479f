/*
 * Stand-in for the native library "tts" (the offline synthesizer behind
 * com.torsazo.be.speech.tts.jni.ttsJNI). Offline TTS is off in the app's configuration, so
 * nothing reaches the synthesizer: the library only loads. Its entry points are absent and fail
 * with UnsatisfiedLinkError.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
