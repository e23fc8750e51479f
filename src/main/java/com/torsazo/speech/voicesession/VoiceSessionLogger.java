package com.torsazo.speech.voicesession;

import android.content.Context;
import android.os.SystemClock;

import com.torsazo.speech.util.Dbg;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Records what happens in each voice session (connection, events with their time since the
 * session began) and logs the record when the session ends.
 */
public class VoiceSessionLogger {
    private static final String TAG = "[SpeechSDK]VoiceSession";

    private static volatile VoiceSessionLogger sInstance;

    private volatile SessionBuilder mCurrent;

    private VoiceSessionLogger() {
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new VoiceSessionLogger();
        }
    }

    /**
     * Null until {@link #init(Context)}.
     */
    public static VoiceSessionLogger getInstance() {
        return sInstance;
    }

    /**
     * Starts a new record; a session still open is ended first.
     */
    public synchronized void beginNewVoiceSession() {
        endCurrentVoiceSession();
        mCurrent = new SessionBuilder();
    }

    public synchronized void endCurrentVoiceSession() {
        if (mCurrent != null) {
            Dbg.d(TAG, mCurrent.toString());
            mCurrent = null;
        }
    }

    /**
     * The open session's record, or null between sessions.
     */
    public SessionBuilder getCurrentSessionBuilder() {
        return mCurrent;
    }

    public static class SessionBuilder {
        private final long mStart = SystemClock.elapsedRealtime();
        private final List<String> mEvents = new ArrayList<>();
        private boolean mUsePersistentConnection;
        private int mConnectionType = -1;

        public synchronized SessionBuilder setUsePersistentConnection(boolean use) {
            mUsePersistentConnection = use;
            return this;
        }

        public synchronized SessionBuilder setConnectionType(int type) {
            mConnectionType = type;
            return this;
        }

        public synchronized SessionBuilder addEvent(int event) {
            mEvents.add(event + "@" + (SystemClock.elapsedRealtime() - mStart));
            return this;
        }

        public synchronized SessionBuilder addEvent(int event, byte[] data) {
            mEvents.add(event + "@" + (SystemClock.elapsedRealtime() - mStart) + "("
                    + new String(data, StandardCharsets.UTF_8) + ")");
            return this;
        }

        @Override
        public synchronized String toString() {
            return "session persistent=" + mUsePersistentConnection + " connection="
                    + mConnectionType + " events=" + mEvents;
        }
    }
}
