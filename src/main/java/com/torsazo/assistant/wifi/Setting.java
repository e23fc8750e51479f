package com.torsazo.assistant.wifi;

/**
 * One row of a SettingsAdapter: a title and icon, the row's data, and the state the row shows.
 */
public class Setting<T> {
    public final String title;
    public final int iconId;
    public final T data;
    /** A summary of the row's state, e.g. "Connected"; may be empty. */
    public String state;
    public boolean inProgress;
    public boolean isConnected;

    public Setting(String title, int iconId, T data) {
        this.title = title;
        this.iconId = iconId;
        this.data = data;
    }
}
