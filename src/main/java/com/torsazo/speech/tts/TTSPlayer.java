/*
 * Plays synthesized speech: play() posts synthesis to one worker thread, where a synthesizer is
 * chosen and pushes PCM chunks through the inner callback into an okio Pipe, while a second worker
 * thread drains that pipe into an AudioTrack. The two threads share mPipe, mIsStopped and the
 * callback's counters. Each play() gets a fresh pipe, and the playback thread compares its
 * captured pipe with mPipe to tell whether its session is still current. Playback begins only when
 * the callback's start() is called, audio then arrives through audioAvailable(), and done() marks
 * the end of data.
 */
package com.torsazo.speech.tts;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.torsazo.speech.TTSListener;
import com.torsazo.speech.util.Dbg;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.Pipe;

/**
 * <pre>
 * TTSPlayer controls the TTS playback process
 *
 * What this class does is T(ext)T(o)S(peech) + P(lay)
 * </pre>
 */
public class TTSPlayer {
    /**
     * Created lazily under the class lock in getInstance; the Context from the first call is the
     * one kept.
     */
    private static TTSPlayer sInstance;

    /**
     * Offline Synthesizer
     */
    private OfflineSynthesizer mOfflineSynthesizer;

    /**
     * Online Synthesizer
     */
    private OnlineSynthesizer mOnlineSynthesizer;

    /**
     * Mix Synthesizer
     */
    private MixSynthesizer mMixSynthesizer;

    /**
     * Current Synthesizer
     */
    private Synthesizer mSynthesizer;

    /**
     * volume
     */
    private float mVolume;

    private Context mContext;

    private int mStreamType;

    private TTSCallbackImpl mCallbackImpl = new TTSCallbackImpl();

    /**
     * True between sessions; play() acts only while it is true. It is set by stop(), by the end of
     * the playback loop, or by done() when no audio was produced.
     */
    private volatile boolean mIsStopped = true;

    /**
     * Replaced by each play(). With 96000 bytes, 16 kHz mono 16-bit audio (32000 bytes/s) fills it
     * with 3 s of audio, after which writers block.
     */
    private volatile Pipe mPipe;

    private TTSListener mTTSListener;

    private Handler mSynthHandler;

    private Handler mPlayerHandler;

    private TTSPlayer(Context context) {
        // Separate threads keep the blocking pipe read and AudioTrack writes from stalling
        // synthesis.
        HandlerThread playHandlerThread = new HandlerThread("tts_synthesis");
        HandlerThread audioHandlerThread = new HandlerThread("tts_playback");
        playHandlerThread.start();
        audioHandlerThread.start();
        mSynthHandler = new Handler(playHandlerThread.getLooper());
        mPlayerHandler = new Handler(audioHandlerThread.getLooper());

        // Gives stop() a non-null target even before the first synthesis has run.
        mSynthesizer = new OnlineSynthesizer();
        mContext = context;
    }

    public static synchronized TTSPlayer getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TTSPlayer(context);
        }
        return sInstance;
    }

    /**
     * Runs on the synthesis thread. Each early failure reports a code and then done(). With no
     * audio written and start() never called, done() closes the pipe, marks the player stopped and
     * fires onDone.
     */
    private void onSynthesize(TTSRequest request, TTSCallback ttsCallback) {
        if (request == null) {
            Dbg.w("[SpeechSDK]TTSPlayer", "request is null");
            ttsCallback.error(-8);
            ttsCallback.done();
            return;
        }
        Dbg.d("[SpeechSDK]TTSPlayer", "onSynthesize text = " + request.getCharSequenceText());
        TTSRequest.TYPE type = request.getType();

        // The network is checked for every request, but only the two online types use the result.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (TTSRequest.TYPE.ONLINE.equals(type)) {
            if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
                ttsCallback.error(-6);
                ttsCallback.done();
                return;
            }
            // Synthesizers are created on first use and reused for later requests of the same
            // type.
            if (mOnlineSynthesizer == null) {
                mOnlineSynthesizer = new OnlineSynthesizer();
            }
            mSynthesizer = mOnlineSynthesizer;
        } else if (TTSRequest.TYPE.ONLINE_ROLLBACK.equals(type)) {
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                if (mOnlineSynthesizer == null) {
                    mOnlineSynthesizer = new OnlineSynthesizer();
                }
                mSynthesizer = mOnlineSynthesizer;
            } else {
                Dbg.i("[SpeechSDK]TTSPlayer", "Network is not available, use offline");
                if (mOfflineSynthesizer == null) {
                    mOfflineSynthesizer = new OfflineSynthesizer();
                }
                mSynthesizer = mOfflineSynthesizer;
            }
        } else if (TTSRequest.TYPE.OFFLINE.equals(type)) {
            if (mOfflineSynthesizer == null) {
                mOfflineSynthesizer = new OfflineSynthesizer();
            }
            mSynthesizer = mOfflineSynthesizer;
        } else if (TTSRequest.TYPE.MIX.equals(type)) {
            if (mMixSynthesizer == null) {
                mMixSynthesizer = new MixSynthesizer();
            }
            mSynthesizer = mMixSynthesizer;
        } else {
            // A null type also lands here, since equals on each constant returns false.
            throw new RuntimeException("Not Support type");
        }
        // Stored before synthesis starts so that the playback thread can read it when start()
        // creates the track.
        mVolume = request.getVolume();
        mSynthesizer.onSynthesize(request, ttsCallback);
    }

    /**
     * @param request a {@link TTSRequest} that is a request parameter for play action
     * @see TTSRequest
     */
    public void play(final TTSRequest request, TTSListener listener) {
        Dbg.d("[SpeechSDK]TTSPlayer", "play " + request.getCharSequenceText() + " type= " + request.getType());
        // While a session is active, the call is ignored: the new text is dropped and the listener
        // is not replaced.
        if (mIsStopped) {
            mPipe = new Pipe(96 * 1000L);
            // A blocked write or read gives up after 10 s with an exception instead of hanging the
            // worker thread.
            mPipe.sink().timeout().timeout(10000, TimeUnit.MILLISECONDS);
            mPipe.source().timeout().timeout(10000, TimeUnit.MILLISECONDS);

            // The pipe and flag are set before posting, so the callback and playback thread see
            // this session's pipe.
            mIsStopped = false;
            this.mTTSListener = listener;
            mStreamType = request.getStreamType();
            mSynthHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Clears the counters left by the previous session, because one callback
                    // instance is reused.
                    mCallbackImpl.reset();
                    onSynthesize(request, mCallbackImpl);
                }
            });
        }
    }

    /**
     * Stop current TTS Playback
     */
    public void stop() {
        if (!mIsStopped) {
            mIsStopped = true;
            // Only flags the stop here; the playback loop notices it on its next pass and then
            // releases the track.
            mSynthesizer.onStop();
        }
    }

    private class TTSCallbackImpl implements TTSCallback {

        /**
         * Written from the synthesizer's side and read by the playback thread, hence volatile.
         */
        private volatile int audioTotalSize;
        private volatile boolean syntheDone;
        private volatile boolean started;


        public void reset() {
            audioTotalSize = 0;
            syntheDone = false;
            started = false;
        }

        @Override
        public int start(final int sampleRateInHz, final int channelConfig, final int audioFormat) {
            started = true;
            // Captured now so the playback thread keeps draining this session's pipe even if a
            // later play() replaces mPipe.
            final Pipe pipe = mPipe;
            mPlayerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mTTSListener != null) {
                        mTTSListener.onStart();
                    }
                    int bufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);
                    // The track is always mono 16-bit PCM, whatever channelConfig and audioFormat
                    // were passed in.
                    AudioTrack audioTrack = new AudioTrack(mStreamType, sampleRateInHz, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);

                    final int SDK_INT = Build.VERSION.SDK_INT;
                    // setVolume needs API 21; on older devices the request volume is not applied.
                    if (SDK_INT >= 21) {
                        audioTrack.setVolume(mVolume);
                    }

                    // 6400 bytes is 3200 samples, which is 200 ms at 16 kHz.
                    byte[] silentBuffer = new byte[6400];

                    try {
                        audioTrack.play();

                        // 640 bytes is 320 samples, or 20 ms at 16 kHz, the same size
                        // getMaxBufferSize reports.
                        int realBufferSize = 640;
                        int readCount = 0;
                        byte[] buf = new byte[realBufferSize];
                        Buffer startBuf = new Buffer();

                        while (!mIsStopped && pipe == mPipe) {
                            startBuf.clear();
                            // Reading continues while synthesis is unfinished or bytes remain. For
                            // example, with 1920 bytes in total and done() already called, three
                            // 640-byte reads bring readCount to 1920 and the loop falls to the
                            // silence path. A read returns -1 once the sink is closed and drained.
                            if (!syntheDone || readCount < audioTotalSize) {
                                long read = pipe.source().read(startBuf, realBufferSize);
                                if (read != -1) {
                                    readCount += read;
                                    int size = (int) read;
                                    startBuf.read(buf, 0, size);
                                    audioTrack.write(buf, 0, size);
                                    continue;
                                }
                            }
                            // no more data: write silent data
                            audioTrack.write(silentBuffer, 0, silentBuffer.length);
                            // flush buffer
                            audioTrack.flush();
                            break;
                        }
                        pipe.source().close();
                    } catch (IOException e) {
                        Dbg.e("[SpeechSDK]TTSPlayer", "Exception ", e);
                    } catch (IllegalStateException e) {
                        Dbg.e("[SpeechSDK]TTSPlayer", "IllegalStateException ", e);
                    } finally {
                        try {
                            // After this, further writes from audioAvailable throw, and those
                            // exceptions are caught there.
                            pipe.sink().close();
                        } catch (IOException e) {
                            Dbg.e("[SpeechSDK]TTSPlayer", "Exception ", e);
                        }
                        // Only the session that still owns mPipe marks the player stopped and
                        // fires onDone, so a replaced session ends silently.
                        boolean current = pipe == mPipe;
                        if (current) {
                            mIsStopped = true;
                        }
                        audioTrack.release();
                        if (current && mTTSListener != null) {
                            mTTSListener.onDone();
                        }
                    }
                }
            });
            // Returns at once; playback proceeds on the playback thread.
            return 0;
        }

        @Override
        public int audioAvailable(byte[] audioData, int offsetInBytes, int sizeInBytes) {
            try {
                Buffer buffer = new Buffer();
                buffer.write(audioData, offsetInBytes, sizeInBytes);
                // Blocks while the pipe is full, for up to the 10 s sink timeout.
                mPipe.sink().write(buffer, buffer.size());
                // Counted only after a successful write, so the playback loop compares against
                // bytes that actually entered the pipe.
                audioTotalSize += sizeInBytes;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public int getMaxBufferSize() {
            return 640;
        }

        @Override
        public int done() {
            // With no audio at all, this branch closes the pipe. If start() was never called,
            // nothing would end playback, so it also reports onDone itself; otherwise the playback
            // thread reports it. With audio it only flags the end of data for the playback loop.
            if (audioTotalSize > 0) {
                syntheDone = true;
            } else {
                try {
                    mPipe.sink().close();
                } catch (IOException e) {
                    Dbg.e("[SpeechSDK]TTSPlayer", "Exception ", e);
                }
                if (!started) {
                    mIsStopped = true;
                    if (mTTSListener != null) {
                        mTTSListener.onDone();
                    }
                }
            }
            return 0;
        }

        @Override
        public void error(int error) {
            // Does not end the session by itself; onSynthesize follows each error with done().
            Dbg.d("[SpeechSDK]TTSPlayer", "error " + error);
            if (mTTSListener != null) {
                mTTSListener.onError(error);
            }
        }
    }

}
