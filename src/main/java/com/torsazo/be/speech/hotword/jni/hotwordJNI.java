/*
 * Declares the native entry points behind the hotword proxy classes. Each instance call takes the
 * object's long handle followed by the proxy itself, which keeps the proxy reachable while the
 * call runs, so its finalizer cannot free the native object mid-call. The single Java method lets
 * native code route OnHotwordDetected to a Java object, so subclass overrides receive the
 * callback.
 */
package com.torsazo.be.speech.hotword.jni;

public class hotwordJNI {
  public final static native int print_args(String[] jarg1);
  public final static native String[] get_args();
  public final static native long new_FastMatrixTest();
  public final static native void delete_FastMatrixTest(long jarg1);
  public final static native void FastMatrixTest_TestPrecision(long jarg1, FastMatrixTest jarg1_);
  public final static native String FastMatrixTest_TestSpeed(long jarg1, FastMatrixTest jarg1_, int jarg2);
  public final static native long new_HotwordController(long jarg1, HotwordEventInterface jarg1_);
  public final static native void delete_HotwordController(long jarg1);
  public final static native String HotwordController_GetModelVersion(long jarg1, HotwordController jarg1_, String jarg2);
  public final static native boolean HotwordController_IsModelSupported(long jarg1, HotwordController jarg1_, String jarg2);
  public final static native boolean HotwordController_LoadModelFile(long jarg1, HotwordController jarg1_, String jarg2);
  public final static native void HotwordController_StartDetecting(long jarg1, HotwordController jarg1_);
  public final static native void HotwordController_EndDetecting(long jarg1, HotwordController jarg1_);
  public final static native void HotwordController_SendSpeechFrame(long jarg1, HotwordController jarg1_, short[] jarg2, int jarg3);
  public final static native void HotwordController_SetHotwordEventHandler(long jarg1, HotwordController jarg1_, long jarg2, HotwordEventInterface jarg2_);
  public final static native long new_HotwordEventInterface();
  public final static native void delete_HotwordEventInterface(long jarg1);
  public final static native void HotwordEventInterface_OnHotwordDetected(long jarg1, HotwordEventInterface jarg1_, int jarg2);
  public final static native void HotwordEventInterface_director_connect(HotwordEventInterface obj, long cptr, boolean mem_owner, boolean weak_global);
  public final static native void HotwordEventInterface_change_ownership(HotwordEventInterface obj, long cptr, boolean take_or_release);

  /**
   * Plain virtual dispatch on jself: a HotwordEventListener, for example, runs its own override
   * instead of the base native call.
   */
  public final static void SwigDirector_HotwordEventInterface_OnHotwordDetected(HotwordEventInterface jself, int frame_index) {
    jself.OnHotwordDetected(frame_index);
  }

  private final static native void swig_module_init();
  static {
    swig_module_init();
  }
}
