/*
 * Plain mutable holder for hotword update settings, with public fields and a toString that prints
 * all five.
 */
package com.torsazo.speech.hotword;

public class HotwordUpdateConfig {

    public boolean autoUpdate;
    public String appName;
    public int version;
    public String model;
    public String uid;

    @Override
    public String toString() {
        return "HotwordUpdateConfig{"
                + "autoUpdate=" + autoUpdate
                + ", appName='" + appName + '\''
                + ", version=" + version
                + ", model='" + model + '\''
                + ", uid='" + uid + '\''
                + '}';
    }
}
