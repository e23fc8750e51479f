/*
 * Plain holder for a hotword's id and text, handed to HotwordListener.onDetected, with a readable
 * toString.
 */
package com.torsazo.assistant.engine;

public class HotwordInfo {

    public int id;
    public String hotword;

    public HotwordInfo(int id, String hotword) {
        this.id = id;
        this.hotword = hotword;
    }

    @Override
    public String toString() {
        return "HotwordInfo[id=" + id + ", hotword=" + hotword + "]";
    }
}
