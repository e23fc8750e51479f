package com.torsazo.speech.audio;

import android.os.Process;

import com.torsazo.speech.util.Dbg;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * MicphoneInputStream Wrapper that buffer Microphone data. A single instance
 * of this class is shared by clients that create, use, then close it.
 * Creation waits for a previous stream to be closed. Contents are forwarded
 * via a BlockingQueueInputStream created on each create.
 */
public class BufferedMicphoneInputStream extends AbstractInputStream {

  private static BufferedMicphoneInputStream sInstance;

  private final ReentrantLock mLock = new ReentrantLock(true);
  private final Condition mCondition = mLock.newCondition();

  private MicrophoneInputStream mInputStream; // The source input stream
  private BlockingQueueInputStream mOutputStream; // The buffered input stream
  private int mSampleRate = -1;
  private volatile boolean mIsFinished = false;

  private Future<?> mFuture = null;
  private ExecutorService mExecutor;

  private BufferedMicphoneInputStream() {
    // Single instance
    mExecutor = Executors.newSingleThreadExecutor(new PriorityThreadFactory(
        "BufferedMicphone", Process.THREAD_PRIORITY_FOREGROUND));
  }

  /**
   * Create a shared instance of BufferedMicphoneInputStream. Creating the
   * instance requires microphone resources. In case of resource contention,
   * caller are advised to try later.
   * <p>
   * This call blocks, since a new instance can not be created while one is
   * active.
   *
   * @return BufferedMicphoneInputStream singleton instance
   */
  public static synchronized BufferedMicphoneInputStream create() {
    // 16 kHz audio with a 256000-byte buffer size.
    return create(16000, 256000);
  }

  /**
   * Same as create but allow customized sampleRate and bufferSize
   *
   * @param sampleRate
   * @param bufferSize
   * @return BufferedMicphoneInputStream singleton instance
   */
  public static synchronized BufferedMicphoneInputStream create(int sampleRate,
                                                                int bufferSize) {
    Dbg.i("[SpeechSDK]BufferedMicphoneInputStream", "Create");
    if (sInstance == null) {
      sInstance = new BufferedMicphoneInputStream();
    }

    // Takes the instance lock so creation waits on close, which signals mCondition under the same
    // lock.
    sInstance.mLock.lock();
    try {
      // Wait until microphone availability to try create one
      if (sInstance.mInputStream != null) {
        // Waits until the resources become available
        long ts = System.currentTimeMillis();
        try {
          // Waits at most 3 s; interrupts and spurious wakeups fall through to the check below.
          sInstance.mCondition.await(3000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
          // Ignored, the check below decides
        }
        Dbg.d("[SpeechSDK]BufferedMicphoneInputStream", "Waiting for "
            + (System.currentTimeMillis() - ts) + " ms");
      }

      // Still open after the wait, so the caller gets an exception and may retry later.
      if (sInstance.mInputStream != null) {
        throw new RuntimeException("previous input stream is not closed");
      }

      sInstance.mInputStream = new MicrophoneInputStream(sampleRate, bufferSize);
      // A fresh queue per create, so data of a previous session is never read by the next.
      sInstance.mOutputStream = new BlockingQueueInputStream(300);
      sInstance.mSampleRate = sampleRate;
      sInstance.mFuture = sInstance.startFill();

      return sInstance;
    } finally {
      sInstance.mLock.unlock();
    }
  }

  @Override
  public void close() {
    Dbg.i("[SpeechSDK]BufferedMicphoneInputStream", "Close");
    mLock.lock();

    try {
      // Signal for bailout, jobs
      mIsFinished = true;

      if (mFuture != null) {
        // Bailout jobs immediately
        if (!mFuture.isDone()) {
          // Interrupts the fill thread, which may be blocked reading the microphone.
          mFuture.cancel(true);
        }
        mFuture = null;
      }

      // Lets readers see -1 on their next read that finds no cached data.
      mOutputStream.close();

      if (mInputStream != null) {
        mInputStream.close();
        // Cleared so the next create no longer waits.
        mInputStream = null;
      }

      // Signal completion
      mCondition.signalAll();
    } finally {
      mLock.unlock();
    }
  }

  private Future<?> startFill() {
    // Reset before submitting, since close leaves it true.
    mIsFinished = false;
    return mExecutor.submit(new Runnable() {
      @Override
      public void run() {
        try {
          // Reads fixed 320-byte blocks, 10 ms of 16-bit mono audio at 16 kHz.
          byte[] buf = new byte[320];
          while (!mIsFinished) { // Not EOF, no IOException or manually bailout
            mLock.lock();

            try {
              // close may have run while this thread waited for the lock; mInputStream may then be
              // null.
              if (mIsFinished) { // Double check
                return;
              }
              // Fills the whole block before queuing, so every queued block is 320 bytes.
              for (int cur = 0; cur < buf.length; ) {
                int ret = mInputStream.read(buf, cur, buf.length - cur);
                if (ret >= 0) {
                  cur += ret;
                } else {
                  throw new IOException("mInputStream read EOF");
                }
              }
            } finally {
              mLock.unlock();
            }

            // Written outside the lock so close is not held up; blocks beyond the 300-block queue
            // are dropped.
            mOutputStream.write(buf);
          }
        } catch (IOException e) {
          mOutputStream.close();
          Dbg.e("[SpeechSDK]BufferedMicphoneInputStream", "IOException ", e);
        }
      }
    });
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    return mOutputStream.read(buffer, 0, buffer.length);
  }

  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    return mOutputStream.read(buffer, offset, length);
  }

  @Override
  public int getSampleRate() {
    return mSampleRate;
  }

  @Override
  public int read() throws IOException {
    return mOutputStream.read();
  }
}
