package com.torsazo.speech.tts;

/**
 * onStop may be called from another thread while onSynthesize is running.
 */
public interface Synthesizer {


    /**
     * 将文本合成为音频，音频数据通过 {@code callback} 回调输出
     */
    void onSynthesize(TTSRequest request, TTSCallback callback);

    /**
     * 结束合成
     */
    void onStop();
}
