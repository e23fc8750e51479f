/*
 * Stand-in for the native library "torsazo_vad" (the DNN voice activity detector behind
 * com.torsazo.be.speech.vad.jni.vadJNI). The app asks for the SNR endpointer, which is pure Java,
 * so nothing reaches the detector: the library only loads and answers the module set-up that
 * vadJNI runs when its class loads. Any other entry point is absent and fails with
 * UnsatisfiedLinkError.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_torsazo_be_speech_vad_jni_vadJNI_swig_1module_1init(JNIEnv *env, jclass cls) {
}
