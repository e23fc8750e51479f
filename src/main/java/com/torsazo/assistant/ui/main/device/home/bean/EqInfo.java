/*
 * Plain equalizer holder: band centre values, the current setting and presets, each Eq with name,
 * short id and gains.
 */
package com.torsazo.assistant.ui.main.device.home.bean;

public class EqInfo {
    public BandFeqInfo[] bands;
    public Eq current;
    public Eq[] presets;

    public static class Eq {
        public String name;
        public short id;
        public short[] gain;
    }

    public static class BandFeqInfo {
        public int center;
    }
}
