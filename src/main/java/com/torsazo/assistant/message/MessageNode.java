package com.torsazo.assistant.message;

import android.content.Context;

public class MessageNode {

    /**
     * A tracked device, identified by device id and model. Each subclass decides which channel
     * carries each message.
     */
    abstract static class Node {
        private String mDeviceId;
        private String mModel;
        private MessageManager mManager;

        Node(MessageManager manager, String deviceId, String model) {
            mManager = manager;
            mDeviceId = deviceId;
            mModel = model;
        }

        public final String getDeviceId() {
            return mDeviceId;
        }

        public final String getModel() {
            return mModel;
        }

        void onAvailableChanged(int channelType, int newState) {
            // Availability changes are reported to the manager with this node's device id, and the
            // manager fans them out to node listeners.
            mManager.onAvailableChanged(mDeviceId, channelType, newState);
        }

        abstract void updateAvailable();

        abstract boolean isAvailable(final int channelType);

        abstract void destroyNode();

        abstract void sendMessage(int channelType, String path, byte[] data);
    }

    static class TichomeNode extends Node {
        private MessageChannel mRemoteChannel;
        private MessageChannel mLocalChannel;

        /**
         * The remote channel is shared by all nodes and only gains a binding here. Each node
         * creates its own local channel.
         */
        TichomeNode(MessageManager manager, Context context, String model, String deviceId,
                    MessageChannel channel) {
            super(manager, deviceId, model);

            mRemoteChannel = channel;
            mRemoteChannel.addBindingNode(this);

            // build local channel.
            mLocalChannel = new LocalNetworkChannel(
                    manager, context, this, composeChannelString(model, deviceId));
        }

        private String composeChannelString(String model, String deviceId) {
            // Takes the last four characters of the device id in upper case. A model "M1" with
            // device id "abc12f9e" gives "M1-2F9E". An id shorter than four characters throws.
            String suffix = deviceId.substring(deviceId.length()-4).toUpperCase();
            return model + "-" + suffix;
        }

        @Override
        void destroyNode() {
            // Both channels are unbound, so the shared remote channel stops referring to a node
            // that has been dropped.
            mRemoteChannel.removeBindingNode(this);
            mLocalChannel.removeBindingNode(this);
        }

        @Override
        void updateAvailable() {
            // local api only updates when it is not available.
            if (!mLocalChannel.isAvailable()) {
                mLocalChannel.updateAvailable();
            }
        }

        @Override
        boolean isAvailable(int channelType) {
            // 1: torsazo push api, 2: local network.
            switch(channelType) {
                case 1:
                    // The push channel is reported as available whatever its real connection
                    // state.
                    return true;  // always true.
                case 2:
                    return mLocalChannel.isAvailable();
            }
            // Any other channel type, including 0, counts as unavailable.
            return false;
        }

        @Override
        void sendMessage(int type, String path, byte[] data) {
            // 0: auto, 1: torsazo push api only, 2: local network only.
            if ((type == 0 || type == 2)
                    && mLocalChannel.isAvailable()) {
                mLocalChannel.sendMessage(getDeviceId(), path, data);
            } else if (type == 0 || type == 1) {
                mRemoteChannel.sendMessage(getDeviceId(), path, data);
            }
        }
    }

    public interface INodeListener {
        void onAvailableChanged(String deviceId, int channelType, int newState);
    }
}
