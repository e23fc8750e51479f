package com.torsazo.speech.tts;

/**
 * 语音合成的回调接口
 */
public interface TTSCallback {

    /**
     * 开始语音合成
     */
    public int start(int sampleRateInHz, int audioFormat, int numChannels);

    /**
     * 生成的音频数据回调
     *
     * @param data   音频 pcm 数据
     * @param offset 音频 pcm 数据偏移
     * @param length 音频 pcm 数据数量
     */
    public int audioAvailable(byte[] data, int offset, int length);

    /**
     * 语音合成错误回调
     */
    public void error(int code);

    /**
     * 合成结束回调
     */
    public int done();

    /**
     * 音频输出缓存区大小
     */
    public int getMaxBufferSize();

}
