/*
 * Declares the paired view and presenter interfaces for a list screen. The presenter loads more
 * items and a query list held as TemplateViewBinder objects, and controls music playback. The view
 * is told which positions changed, optionally with a delay, and when to play a URL, pause or stop.
 */
package com.torsazo.assistant.ui.main.voice;

import com.torsazo.assistant.ui.base.BasePresenter;
import com.torsazo.assistant.ui.base.BaseView;
import com.torsazo.assistant.ui.main.voice.adapter.TemplateViewBinder;

import java.util.List;

public class VoiceContract {
    /**
     * Package-private, so only classes in this package can implement or reference View.
     */
    interface View extends BaseView<Presenter> {
        void notifyItemChanged(int position, boolean delay);

        void notifyItemInserted(int position, boolean delay);

        void notifyDateSetChanged(boolean delay);

        void notifyItemRangeInserted(int start, int end);

        void showHelpView();

        void finishLoadingMore();

        void finishLoadQueryList();

        void startLoadQueryList();

        void playMusic(String url);

        void pauseMusic();

        void stopMusic();
    }

    public interface Presenter extends BasePresenter {
        void loadMore();

        void loadQueryList();

        List<TemplateViewBinder> getQueryListData();

        boolean isLoadingData();

        void playMusic();

        void stopMusic();

        void pauseMusic();

        boolean isPlayMusic();
    }
}
