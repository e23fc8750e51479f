package com.torsazo.assistant.message;

import android.content.Context;

import com.torsazo.android.common.utils.LogUtil;

/**
 * Local network channel, type 2: one per device, named "model-XXXX" after the device. It counts
 * as unavailable until the device has been found on the local network; until then TichomeNode
 * sends through the push channel.
 */
public class LocalNetworkChannel extends MessageChannel {
    private static final String TAG = "LocalNetworkChannel";

    private final String mChannelName;

    LocalNetworkChannel(MessageManager manager, Context context, MessageNode.Node node,
                        String channelName) {
        super(manager, context, 2);
        mChannelName = channelName;
        addBindingNode(node);
    }

    @Override
    protected void init() {
        // nothing to start until the device is found on the local network.
    }

    @Override
    public void sendMessage(String deviceId, String path, byte[] data) {
        LogUtil.w(TAG, "%s not reachable on the local network, drop %s", mChannelName, path);
    }

    @Override
    public void updateAvailable() {
        LogUtil.d(TAG, "updateAvailable %s", mChannelName);
    }
}
