package com.torsazo.assistant.message;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A way to reach devices: 1 is the torsazo push api, 2 the local network. Each channel keeps the
 * nodes bound to it and tells them when its availability changes.
 */
public abstract class MessageChannel {
    protected final MessageManager mMessageManager;
    protected final Context mContext;
    private final int mChannelType;
    private final List<MessageNode.Node> mBindingNodes = new CopyOnWriteArrayList<>();
    /**
     * 0: unknown, 1: available, 2: unavailable.
     */
    private int mState = 0;

    MessageChannel(MessageManager manager, Context context, int channelType) {
        mMessageManager = manager;
        mContext = context;
        mChannelType = channelType;
        init();
    }

    /**
     * Starts the channel. Called once from the constructor and again when the app comes back to
     * the foreground.
     */
    protected abstract void init();

    public abstract void sendMessage(String deviceId, String path, byte[] data);

    public abstract void updateAvailable();

    public boolean isAvailable() {
        return mState == 1;
    }

    void addBindingNode(MessageNode.Node node) {
        if (!mBindingNodes.contains(node)) {
            mBindingNodes.add(node);
        }
    }

    void removeBindingNode(MessageNode.Node node) {
        mBindingNodes.remove(node);
    }

    protected void notifyStateChanged(int newState) {
        mState = newState;
        for (MessageNode.Node node : mBindingNodes) {
            node.onAvailableChanged(mChannelType, newState);
        }
    }
}
