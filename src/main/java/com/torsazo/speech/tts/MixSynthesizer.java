/*
 * Races an online and an offline worker on the same request and streams the first one that
 * delivers data into the caller's TTSCallback. onSynthesize resets state, submits both workers to
 * a two-thread pool, calls start, then blocks on a one-shot latch. The latch is released by the
 * winner's data in readyForReadData, by the winner's error in handleWorkerError, or by onStop. The
 * winner is picked in cancelOtherSynthesizer, which stops the other worker; if one worker fails
 * before any winner exists, the other becomes the winner. Methods synchronized on this guard the
 * shared worker, winner and latch fields, and the reading loop checks mIsStopped between chunks so
 * a stop can end the stream early.
 */
package com.torsazo.speech.tts;

import android.annotation.SuppressLint;

import com.torsazo.be.speech.speex.jni.SpeexBand;
import com.torsazo.speech.tts.worker.OfflineSynthesizerWorker;
import com.torsazo.speech.tts.worker.OnlineSynthesizerWorker;
import com.torsazo.speech.tts.worker.SynthesizerWorker;
import com.torsazo.speech.util.Dbg;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okio.Buffer;
import okio.Source;

/**
 * 同时使用在线和离线，当获取数据来源后，取消另外一个 另外使用线程池来启动在线和线下合成任务
 */
public class MixSynthesizer implements Synthesizer {

    /**
     * One-shot gate that onSynthesize waits on; it is created fresh for each request inside the
     * lock and released once by winner data, a winner error or onStop, which also sets it to null.
     */
    private volatile CountDownLatch mLatch;
    private OnlineSynthesizerWorker mOnlineWorker;
    private OfflineSynthesizerWorker mOfflineWorker;
    /**
     * Worker whose data is streamed out; it is chosen by the first data delivery, or set to the
     * other worker when one fails before any winner exists.
     */
    private volatile SynthesizerWorker mTheFasterWorker;
    private volatile Source mSource;
    private volatile boolean mIsStopped;
    /**
     * Set only when the winning worker reports an error; while it stays null the request ends with
     * just done().
     */
    private Integer mErrorCode = null;
    /**
     * Ensures the winner is chosen at most once per request in cancelOtherSynthesizer.
     */
    private volatile boolean mHasCanceled;
    private ExecutorService mExecutorService;

    private final static SpeexBand SPEEX_BAND = SynthesizerParams.SPEEX_BAND;


    public MixSynthesizer() {
        this.mOnlineWorker = new OnlineSynthesizerWorker();
        this.mOfflineWorker = new OfflineSynthesizerWorker();
        // Two threads so the online and offline tasks run at the same time.
        mExecutorService = Executors.newFixedThreadPool(2);
    }

    @Override
    public synchronized void onStop() {
        stopOffline();
        stopOnline();

        mIsStopped = true;

        if (mLatch != null) {
            mLatch.countDown();
            mLatch = null;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onSynthesize(TTSRequest request, TTSCallback callback) {
        // Stops the previous pair and builds new workers, so late callbacks from old workers fail
        // isCurrentWorkers and are dropped; it also clears mIsStopped, so only a stop arriving
        // after this point aborts the request.
        reset();
        final TTSCallback outerCallback = callback;
        final int maxBufferSize = outerCallback.getMaxBufferSize();
        final CountDownLatch latch;
        synchronized (this) {
            // 已经关闭
            if (mIsStopped) {
                callback.done();
                return;
            }

            // Created under the same lock that onStop takes, so a stop either sees this latch and
            // releases it, or has already set mIsStopped and was caught by the check above.
            latch = mLatch = new CountDownLatch(1);

            SynthesizerWorker.WorkerCallback workerCallback = new SynthesizerWorker.WorkerCallback() {
                @Override
                public void onStart(SynthesizerWorker worker) {

                }

                @Override
                public void onDataReady(SynthesizerWorker worker, Source source) {
                    cancelOtherSynthesizer(worker);
                    readyForReadData(worker, source);
                }

                @Override
                public void onError(SynthesizerWorker worker, int error) {
                    if (!isCurrentWorkers(worker)) {
                        return;
                    }
                    handleWorkerError(worker, error);
                }

                @Override
                public void onDone(SynthesizerWorker worker) {

                }
            };

            // Both tasks share one callback, so its methods can run on two pool threads at once;
            // the synchronized helpers serialize them.
            mExecutorService.submit(new SynthesizerTask(mOnlineWorker, request, workerCallback));
            mExecutorService.submit(new SynthesizerTask(mOfflineWorker, request, workerCallback));

            // The caller is told 16000 Hz with one channel here, before either worker has produced
            // data.
            int startState = callback.start(16000, 2, 1);
            Dbg.d("MixSynthesizer", "start status=" + startState);
        }

        // 已经关闭
        if (mIsStopped) {
            callback.done();
            return;
        }

        try {
            // Waits on the local copy; onStop nulls mLatch only after counting it down, so the
            // local wait still returns.
            latch.await();

            // 获取到数据后可以被 stop，不能将结果往外回调了，这样会带来回调混乱，多次回调 and/or 动作不可预期
            if (mSource != null) {
                try {
                    Buffer buffer = new Buffer();
                    // Each read moves at most maxBufferSize bytes into the buffer and
                    // readByteArray drains it, so each callback gets one chunk; for example, with
                    // 4096 a 10000-byte stream arrives as chunks of at most 4096 bytes until read
                    // returns -1 or stop is set.
                    while (!mIsStopped && mSource.read(buffer, maxBufferSize) != -1L) {
                        byte[] data = buffer.readByteArray();
                        outerCallback.audioAvailable(data, 0, data.length);

                        Dbg.v("MixSynthesizer", "audioAvailable length=" + data.length);
                    }
                } finally {
                    // Closes the winner's source even when the loop ends early on stop or a read
                    // throws.
                    mSource.close();
                }
            }
        } catch (IOException e) {
            outerCallback.error(-3);
        } catch (InterruptedException e) {
            outerCallback.error(-4);
            Dbg.w("MixSynthesizer", "this thread has been Interrupt", e);
        }

        // Runs after any read error, so a request can report two errors before done(), which is
        // sent on every path that reaches here.
        if (mErrorCode != null) {
            // 取消错误码按 -3 上报
            if (mErrorCode.equals(-1)) {
                outerCallback.error(-3);
            } else {
                outerCallback.error(mErrorCode);
            }
        }
        outerCallback.done();
    }

    /**
     * {@code work} 成功获取语音数据，线程异步执行，需要保证此方法的线程安全
     */
    private synchronized void cancelOtherSynthesizer(SynthesizerWorker work) {
        Dbg.d("MixSynthesizer", "cancelOtherSynthesizer work=" + work.toString() + " mHasCanceled=" + mHasCanceled);
        // Only the first data delivery from a current worker picks the winner; a later one from
        // the other worker leaves the winner unchanged, and readyForReadData then closes its
        // source.
        if (mHasCanceled || !isCurrentWorkers(work)) {
            return;
        }
        mTheFasterWorker = work;
        // Stops whichever worker did not deliver data first.
        if (work instanceof OfflineSynthesizerWorker) {
            stopOnline();
        } else if (work instanceof OnlineSynthesizerWorker) {
            stopOffline();
        }
        mHasCanceled = true;
    }

    private void stopOnline() {
        if (null != mOnlineWorker) {
            mOnlineWorker.stop();
        }
    }

    private void stopOffline() {
        if (null != mOfflineWorker) {
            mOfflineWorker.stop();
        }
    }

    private synchronized void reset() {
        Dbg.d("MixSynthesizer", "reset");
        this.stopOffline();
        this.stopOnline();
        this.mOfflineWorker = new OfflineSynthesizerWorker();
        this.mOnlineWorker = new OnlineSynthesizerWorker();
        this.mHasCanceled = false;
        this.mIsStopped = false;
        this.mTheFasterWorker = null;
        this.mSource = null;
        this.mErrorCode = null;
    }

    private synchronized void readyForReadData(SynthesizerWorker work, Source source) {
        // Sources from any worker other than the winner are closed here and never read.
        if (work != mTheFasterWorker) {
            // 不是胜出的 worker，关闭其数据源
            try {
                source.close();
            } catch (Exception e) {
                Dbg.w("MixSynthesizer", "readyForReadData close error", e);
            }
            return;
        }
        this.mSource = source;


        // After onStop mLatch is null, and the waiting thread has already been released.
        if (mLatch != null) {
            mLatch.countDown();
        }
    }

    // 首个出错的 worker 让另一个成为胜出者；胜出者出错时记录错误码并唤醒等待
    private synchronized void handleWorkerError(SynthesizerWorker worker, int errorCode) {
        // Example: offline fails first with no winner, so online becomes the winner and the wait
        // continues; if online then fails, its code is stored and the wait ends. A failure from
        // the non-winning worker after a winner exists is ignored.
        if (mTheFasterWorker == null) {
            if (worker == mOfflineWorker) {
                mTheFasterWorker = mOnlineWorker;
            } else {
                mTheFasterWorker = mOfflineWorker;
            }
        } else if (worker == mTheFasterWorker) {
            mErrorCode = errorCode;
            if (null != mLatch) {
                mLatch.countDown();
            }
        }
    }

    private synchronized boolean isCurrentWorkers(SynthesizerWorker work) {
        // Identity check against the two workers built by the latest reset.
        return work == mOnlineWorker || work == mOfflineWorker;
    }

    /**
     * Runs one worker's doSynthesis on a pool thread with the shared callback.
     */
    private static class SynthesizerTask implements Runnable {
        SynthesizerWorker mWorker;
        TTSRequest mRequest;
        SynthesizerWorker.WorkerCallback mCallback;

        public SynthesizerTask(SynthesizerWorker worker, TTSRequest request, SynthesizerWorker.WorkerCallback callback) {
            mWorker = worker;
            mRequest = request;
            mCallback = callback;
        }

        @Override
        public void run() {
            mWorker.doSynthesis(mRequest, mCallback);
        }
    }
}
