package com.torsazo.assistant.ui.main.device.home.interfaces;

import com.google.android.exoplayer2.Player;
import com.torsazo.assistant.data.model.AnswerBean;

/**
 * Playback of recorded voice messages in the chat list: one recording plays at a time.
 */
public interface RecordingContract {
    interface Presenter {
        boolean isPlaying();

        boolean isPlaying(AnswerBean bean);

        void stopPlay();

        AnswerBean getPlayingBean();

        void playRecord(AnswerBean bean, Player.Listener listener);
    }
}
