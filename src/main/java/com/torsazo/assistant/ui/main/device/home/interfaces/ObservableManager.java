package com.torsazo.assistant.ui.main.device.home.interfaces;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * One shared set of named channels: observers register under a key and get each value notified
 * under that key.
 */
public class ObservableManager {

    private static ObservableManager sInstance;

    private final Map<String, Channel> mChannels = new HashMap<>();

    public static synchronized ObservableManager newInstance() {
        if (sInstance == null) {
            sInstance = new ObservableManager();
        }
        return sInstance;
    }

    public synchronized void registerObserver(String key, Observer observer) {
        Channel channel = mChannels.get(key);
        if (channel == null) {
            channel = new Channel();
            mChannels.put(key, channel);
        }
        channel.addObserver(observer);
    }

    public synchronized void notify(String key, Object value) {
        Channel channel = mChannels.get(key);
        if (channel != null) {
            channel.setChanged();
            channel.notifyObservers(value);
        }
    }

    /** Drops every observer of every channel. */
    public synchronized void removeObserver() {
        for (Channel channel : mChannels.values()) {
            channel.deleteObservers();
        }
        mChannels.clear();
    }

    private static class Channel extends Observable {
        @Override
        public synchronized void setChanged() {
            super.setChanged();
        }
    }
}
