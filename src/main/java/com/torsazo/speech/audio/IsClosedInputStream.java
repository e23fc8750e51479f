/*
 * Passes reads and the sample rate through to a delegate stream and records that it was closed, so
 * another thread can wait in blockUntilClosed or check isClosed. close, blockUntilClosed and
 * isClosed share mClosedLock; close sets the flag and notifies a thread waiting on that lock.
 */
package com.torsazo.speech.audio;

import android.util.Log;

import com.torsazo.speech.util.Dbg;

import java.io.IOException;

public class IsClosedInputStream extends AbstractInputStream {

  private final Object mClosedLock;
  private boolean mClosed;
  private AbstractInputStream mDelegate;

  public IsClosedInputStream(AbstractInputStream delegate) {
    mClosedLock = new Object();
    mClosed = false;
    mDelegate = delegate;
  }

  @Override
  public int read() throws IOException {
    return mDelegate.read();
  }

  @Override
  public int read(byte[] b) throws IOException {
    return mDelegate.read(b);
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    return mDelegate.read(b, off, len);
  }

  @Override
  public void close() throws IOException {
    Dbg.d("IsClosedInputStream", "close()");
    synchronized (mClosedLock) {
      // A repeated close only logs a warning and still closes the delegate again.
      if (mClosed) {
        Log.w("IsClosedInputStream", "tried to close more than once");
      }
      mDelegate.close();
      mClosed = true;
      mClosedLock.notify();
    }
  }

  /**
   * Block until {@link #close()} is called
   *
   * @param millis timeout value in millisecond
   * @return isClosed status when returned. Timeout will not throw exception
   */
  public boolean blockUntilClosed(long millis) {
    synchronized (mClosedLock) {
      // Prompt return if already closed
      if (mClosed) return true;

      // Break when complete or timeout
      long beginTime = System.currentTimeMillis();
      // The deadline is fixed once and each wait uses the time left, e.g. 500 ms asked and woken
      // after 200 ms waits about 300 more; a zero or negative millis skips the loop and returns
      // the current flag.
      long endTime = beginTime + millis;
      while (!mClosed && System.currentTimeMillis() < endTime) {
        try {
          mClosedLock.wait(endTime - System.currentTimeMillis());
        } catch (InterruptedException e) {
          Dbg.d("IsClosedInputStream", "ignore, keep waiting");
        }
      }

      Dbg.d("IsClosedInputStream", "blocked for " + (System.currentTimeMillis() - beginTime) +
          " and isClosed=" + mClosed);
      return mClosed;
    }
  }

  public boolean isClosed() {
    synchronized (mClosedLock) {
      Dbg.d("IsClosedInputStream", "closed = " + mClosed);
      return mClosed;
    }
  }

  @Override
  public int getSampleRate() {
    // Gives -1 when there is no delegate.
    if (mDelegate != null) {
      return mDelegate.getSampleRate();
    } else {
      return -1;
    }
  }
}
