package com.torsazo.speech.audio;

import com.torsazo.speech.util.Dbg;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Input stream of byte data, fed block by block through a bounded blocking
 * queue.
 */
public class BlockingQueueInputStream extends InputStream {

  private BlockingQueue<byte[]> mData = null;
  private byte[] mDataCache = null;
  private boolean mFinished = false;

  public BlockingQueueInputStream(int maxBlocksInBuffer) {
    mData = new LinkedBlockingQueue<byte[]>(maxBlocksInBuffer);
    mFinished = false;
  }

  /**
   * Doesn't guarantee thread safe.
   */
  public int write(byte[] buf) {
    // Copied so the caller may reuse its buffer after the block is queued.
    byte[] data = Arrays.copyOf(buf, buf.length);

    // Never blocks: when the queue already holds maxBlocksInBuffer blocks the data is dropped and
    // -1 returned.
    if (mData.offer(data)) {
      return data.length;
    } else {
      return -1;
    }
  }

  @Override
  public int read() {
    throw new UnsupportedOperationException("Single-byte read not supported");
  }

  @Override
  public int read(byte[] buffer) throws IOException {
    return read(buffer, 0, buffer.length);
  }

  /**
   * Reads up to length bytes, polling the queue with a short timeout. Bytes
   * of a block that do not fit are kept for the next read.
   *
   * @param buffer The buffer to read bytes into.
   * @param offset The index of the first byte to read.
   * @param length The number of bytes to read.
   * @return The number of bytes read (0 if no data arrived in time), or -1 if
   *         the stream has been closed.
   * @throws IOException If some other I/O error occurs.
   */
  @Override
  public int read(byte[] buffer, int offset, int length) throws IOException {
    // Leftover bytes from an earlier block are served first, so data keeps its order across reads.
    if (mDataCache != null && mDataCache.length >= length) {
      System.arraycopy(mDataCache, 0, buffer, offset, length);

      byte[] copy = new byte[mDataCache.length - length];
      System.arraycopy(mDataCache, length, copy, 0, copy.length);
      mDataCache = copy;

      return length;
    }

    int hasLen = 0;

    // A short leftover is used up whole and the rest is filled from the queue.
    if (mDataCache != null && mDataCache.length < length) {
      System.arraycopy(mDataCache, 0, buffer, offset, mDataCache.length);
      hasLen += mDataCache.length;
      mDataCache = null;
    }

    while (hasLen < length) {
      // Checked only when more data is needed, so bytes already gathered or cached are still
      // returned after close.
      if (mFinished) {
        return hasLen > 0 ? hasLen : -1;
      }
      byte[] data = null;
      try {
        // The short timeout keeps reads from blocking; an empty queue yields a partial count or 0,
        // not -1.
        data = mData.poll(10, TimeUnit.MILLISECONDS);
      } catch (InterruptedException e) {
        Dbg.e("BlockingQueue", "interrupted while polling", e);
      }

      if (data == null) {
        if (hasLen > 0) {
          return hasLen;
        } else {
          return 0;
        }
      }

      // Example: length 500, hasLen 200, a 320-byte block gives 300 bytes to the buffer and caches
      // the last 20.
      if (data.length + hasLen > length) {
        mDataCache = new byte[data.length + hasLen - length];
        System.arraycopy(data, data.length - mDataCache.length, mDataCache, 0,
            mDataCache.length);
        System.arraycopy(data, 0, buffer, hasLen + offset, data.length
            - mDataCache.length);

        return length;
      } else {
        System.arraycopy(data, 0, buffer, hasLen + offset, data.length);
      }

      hasLen += data.length;
    }

    return hasLen;
  }

  @Override
  public void close() {
    mFinished = true;
  }
}
