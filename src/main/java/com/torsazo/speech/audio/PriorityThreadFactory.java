/*
 * Makes threads with the given name that set their own Android priority before running the task;
 * any Exception from the task is logged and ends the thread.
 */
package com.torsazo.speech.audio;

import com.torsazo.speech.util.Dbg;

import java.util.concurrent.ThreadFactory;

public class PriorityThreadFactory implements ThreadFactory {
  private final String mName;
  private final int mPriority;

  public PriorityThreadFactory(String name, int priority) {
    mName = name;
    mPriority = priority;
  }

  @Override
  public Thread newThread(Runnable r) {
    return new Thread(r, mName) {
      @Override
      public void run() {
        try {
          android.os.Process.setThreadPriority(mPriority);
          super.run();
        } catch (Exception e) {
          Dbg.e("[SpeechSDK]ThreadFactory", "Exception:", e);
        }
      }
    };
  }
}
