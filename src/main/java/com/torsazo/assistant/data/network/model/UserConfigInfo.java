/*
 * Holds the user's voice settings: TTS effect, Mandarin speaker and hotword, under JSON keys equal
 * to the field names. toString quotes each value, so a null field prints as 'null'.
 */
package com.torsazo.assistant.data.network.model;

import com.torsazo.android.common.json.JsonBean;

public class UserConfigInfo implements JsonBean {

    public String ttsEffect;
    public String mandarinSpeaker;
    public String hotword;

    @Override
    public String toString() {
        return "UserConfigInfo{" +
                "ttsEffect='" + ttsEffect + '\'' +
                ", mandarinSpeaker='" + mandarinSpeaker + '\'' +
                ", hotword='" + hotword + '\'' +
                '}';
    }
}
