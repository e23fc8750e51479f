package com.torsazo.assistant.message;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.android.common.utils.DeviceIdUtil;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.tichome.common.message.Path;
import com.torsazo.tichome.device.NsdInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Local network channel, type 2: one per device, named "model-XXXX" after the device. The device
 * tells its address on the local network through the push channel ("/device/nsd_info", an
 * NsdInfo); the channel is available once the device answers there. A message goes as one HTTP
 * POST to http://ip:port/message with the JSON {path, payload, source}; the device's replies come
 * back in the response as a JSON list of the same shape and reach the path listeners.
 */
public class LocalNetworkChannel extends MessageChannel {
    private static final String TAG = "LocalNetworkChannel";
    private static final int TIMEOUT_MILLIS = 3000;

    private final String mChannelName;
    private final MessageNode.Node mNode;
    /**
     * "ip:port" of the device on the local network, or null until the device has told it.
     */
    private volatile String mAddress;

    private final MessageManager.IMessageListener mNsdListener = new MessageManager.IMessageListener() {
        @Override
        public void onMessageReceived(String path, byte[] data, String source) {
            if (!Path.Device.NSD_INFO.equals(path) || !mNode.getDeviceId().equals(source)) {
                return;
            }
            try {
                NsdInfo info = JSON.parseObject(new String(data), NsdInfo.class);
                mAddress = InetAddress.getByAddress(info.ip).getHostAddress() + ":" + info.port;
                LogUtil.d(TAG, "%s is at %s", mChannelName, mAddress);
                probe();
            } catch (JSONException | IOException | NullPointerException e) {
                LogUtil.w(TAG, "bad nsd info from " + mChannelName, e);
            }
        }
    };

    LocalNetworkChannel(MessageManager manager, Context context, MessageNode.Node node,
                        String channelName) {
        super(manager, context, 2);
        mChannelName = channelName;
        mNode = node;
        addBindingNode(node);
        manager.registerPathListener(Path.Device.NSD_INFO, mNsdListener);
        updateAvailable();
    }

    @Override
    protected void init() {
        // nothing to start until the device has told its local address.
    }

    @Override
    void removeBindingNode(MessageNode.Node node) {
        super.removeBindingNode(node);
        mMessageManager.unregisterPathListener(mNsdListener);
    }

    @Override
    public void sendMessage(String deviceId, String path, byte[] data) {
        Observable.just(data).subscribeOn(Schedulers.io()).subscribe(bytes -> {
            try {
                post(path, bytes);
            } catch (IOException e) {
                LogUtil.w(TAG, mChannelName + " not reachable, send " + path + " by push", e);
                notifyStateChanged(2);
                mNode.sendMessage(1, path, bytes);
            }
        }, error -> LogUtil.e(TAG, "send failed", error));
    }

    @Override
    public void updateAvailable() {
        if (mAddress == null) {
            // ask the device where it is; the answer comes back through the push channel.
            mNode.sendMessage(1, Path.Device.NSD_INFO, new byte[0]);
        } else {
            probe();
        }
    }

    private void probe() {
        Observable.just(Path.Device.HEARTBEAT).subscribeOn(Schedulers.io()).subscribe(path -> {
            try {
                post(path, new byte[0]);
                notifyStateChanged(1);
            } catch (IOException e) {
                LogUtil.w(TAG, mChannelName + " not reachable at " + mAddress, e);
                mAddress = null;
                notifyStateChanged(2);
            }
        }, error -> LogUtil.e(TAG, "probe failed", error));
    }

    private void post(String path, byte[] data) throws IOException {
        String address = mAddress;
        if (address == null) {
            throw new IOException("address of " + mChannelName + " is not known");
        }
        TorsazoPushChannel.MessageContent content = new TorsazoPushChannel.MessageContent();
        content.path = path;
        content.payload = new String(data);
        content.source = DeviceIdUtil.getPhoneDeviceId(ApplicationUtils.getApplication());
        HttpURLConnection connection =
                (HttpURLConnection) new URL("http://" + address + "/message").openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(JSON.toJSONString(content).getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            String body;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                body = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            }
            if (body.trim().isEmpty()) {
                return;
            }
            List<TorsazoPushChannel.MessageContent> replies =
                    JSON.parseArray(body, TorsazoPushChannel.MessageContent.class);
            for (TorsazoPushChannel.MessageContent reply : replies) {
                mMessageManager.receiveMessage(reply.path,
                        reply.payload == null ? new byte[0] : reply.payload.getBytes(), reply.source);
            }
        } finally {
            connection.disconnect();
        }
    }
}
