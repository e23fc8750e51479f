/*
 * Stand-in for the native library "torsazo_recognizer" (the offline grammar recognizer behind
 * com.torsazo.be.speech.recognizer.jni.recognizerJNI). Offline recognition is off in the app's
 * configuration, so nothing reaches the recognizer: the library only loads and answers the
 * module set-up that recognizerJNI runs when its class loads. Any other entry point is absent
 * and fails with UnsatisfiedLinkError.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_torsazo_be_speech_recognizer_jni_recognizerJNI_swig_1module_1init(JNIEnv *env, jclass cls) {
}
