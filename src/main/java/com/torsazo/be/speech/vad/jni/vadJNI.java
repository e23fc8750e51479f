/*
 * Declares the native entry points for the detector and handler wrappers. Most take the object's
 * pointer as a long together with its Java wrapper. The class also holds static methods that
 * forward an event's frame number to a handler's overridable On methods. The static initializer
 * runs module setup before any of these methods is used.
 */
package com.torsazo.be.speech.vad.jni;

public class vadJNI {
  static {
    // Runs once, when the class is first initialized, and therefore before the first call to any
    // native method declared here.
    swig_module_init();
  }

  public final static native long new_VoiceEventDetector(String jarg1);
  public final static native void delete_VoiceEventDetector(long jarg1);
  public final static native void VoiceEventDetector_StartProcessing(long jarg1, VoiceEventDetector jarg1_);
  public final static native void VoiceEventDetector_EndProcessing(long jarg1, VoiceEventDetector jarg1_);
  public final static native void VoiceEventDetector_SetSilenceThreshold(long jarg1, VoiceEventDetector jarg1_, int jarg2);
  public final static native void VoiceEventDetector_SetSpeechThreshold(long jarg1, VoiceEventDetector jarg1_, int jarg2);
  public final static native void VoiceEventDetector_SetShortPauseThreshold(long jarg1, VoiceEventDetector jarg1_, int jarg2);
  public final static native void VoiceEventDetector_ProcessSpeechFrameAsByte(long jarg1, VoiceEventDetector jarg1_, byte[] jarg2, int jarg3);
  public final static native void VoiceEventDetector_SetVoiceEventHandler(long jarg1, VoiceEventDetector jarg1_, long jarg2, VoiceEventHandlerInterface jarg2_);
  public final static native long new_VoiceEventHandlerInterface();
  public final static native void delete_VoiceEventHandlerInterface(long jarg1);
  public final static native void VoiceEventHandlerInterface_director_connect(VoiceEventHandlerInterface obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native void VoiceEventHandlerInterface_change_ownership(VoiceEventHandlerInterface obj, long cptr, boolean take_or_release);
  public final static native void VoiceEventHandlerInterface_OnSilenceDetected(long jarg1, VoiceEventHandlerInterface jarg1_, int jarg2);
  public final static native void VoiceEventHandlerInterface_OnSpeechDetected(long jarg1, VoiceEventHandlerInterface jarg1_, int jarg2);
  public final static native void VoiceEventHandlerInterface_OnShortpauseDetected(long jarg1, VoiceEventHandlerInterface jarg1_, int jarg2);

  /**
   * Dispatch is virtual, so a subclass override of OnSilenceDetected runs. If there is no
   * override, the base method calls back into native code.
   */
  public static void SwigDirector_VoiceEventHandlerInterface_OnSilenceDetected(VoiceEventHandlerInterface self, int frame_number) {
    self.OnSilenceDetected(frame_number);
  }
  public static void SwigDirector_VoiceEventHandlerInterface_OnSpeechDetected(VoiceEventHandlerInterface self, int frame_number) {
    self.OnSpeechDetected(frame_number);
  }
  public static void SwigDirector_VoiceEventHandlerInterface_OnShortpauseDetected(VoiceEventHandlerInterface self, int frame_number) {
    self.OnShortpauseDetected(frame_number);
  }

  private final static native void swig_module_init();
}
