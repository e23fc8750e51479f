package com.torsazo.assistant.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.be.common.ConstantProto;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Routes messages between the app and tracked devices. Nodes are keyed by device id, and incoming
 * messages are matched to listeners by the first segment of their path.
 */
public class MessageManager {
    private static final String TAG = "MessageManager";

    private final Map<String, List<IMessageListener>> mMessageCallbacks
            = new HashMap<>();

    private final List<MessageNode.INodeListener> mNodeListeners = new LinkedList<>();
    /**
     * Removing a node from this list also calls destroyNode on it, so both removal paths
     * (removeNode and any direct remove call) detach the node from its channels. Other removal
     * methods such as clear or removeIf do not pass through this override.
     */
    private final List<MessageNode.Node> mNodes = new LinkedList<MessageNode.Node>() {
        @Override
        public boolean remove(Object o) {
            ((MessageNode.Node) o).destroyNode();
            return super.remove(o);
        }
    };

    private TorsazoPushChannel mRemote;
    private Context mContext;
    private Handler mHandler = new Handler();

    public MessageManager(Context context) {
        // The application context is kept so the manager does not hold an activity, and the
        // receivers below stay registered for the life of the process.
        mContext = context.getApplicationContext();
        // The push channel receives the original context, not the application context kept in
        // mContext.
        mRemote = new TorsazoPushChannel(this, context);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Screen-on and Wi-Fi changes arrive as system broadcasts, so they need the context
        // receiver. The app's own device and account events use the local broadcast manager below.
        mContext.registerReceiver(mReceiver, filter);

        IntentFilter localBroadcastFilter = new IntentFilter();
        localBroadcastFilter.addAction("action_NOTIFY_DEVICE_LIST");
        localBroadcastFilter.addAction("action.NOTIFY_DEVICE_UNBIND");
        localBroadcastFilter.addAction("action.LOGIN");
        localBroadcastFilter.addAction("action.LOGOUT");
        localBroadcastFilter.addAction("action.SPLASH");
        LocalBroadcastManager.getInstance(mContext)
                .registerReceiver(mReceiver, localBroadcastFilter);
    }

    public void reInitRemotePush() {
        mRemote.init();
    }

    // track device

    public void addNode(DeviceInfo bean) {
        // A device id already tracked is ignored, so repeated device-list broadcasts never create
        // duplicate nodes or channel bindings.
        for (MessageNode.Node node : mNodes) {
            if (bean.deviceId.equals(node.getDeviceId())) {
                return;
            }
        }
        // getNode returns null for device types other than TIC_HOME, and those devices are not
        // tracked.
        MessageNode.Node node = getNode(bean);
        if (node != null) {
            mNodes.add(node);
        }
    }

    public void removeNode(String deviceId) {
        Iterator<MessageNode.Node> it = mNodes.iterator();
        while (it.hasNext()) {
            MessageNode.Node node = it.next();
            if (node.getDeviceId().equals(deviceId)) {
                node.destroyNode();
                it.remove();
                break;
            }
        }
    }

    // torsazo push api.

    /**
     * register callback listener to handle messages of a path.
     */
    public void registerPathListener(final String watchPath, final IMessageListener callback) {
        synchronized (mMessageCallbacks) {
            String path;
            try {
                // getRealPath reduces a path to its first segment, so "/a/b" and "a/c" share
                // listeners registered under "a". An empty path or "/" has no such segment and is
                // rejected.
                path = getRealPath(watchPath);
            } catch (ArrayIndexOutOfBoundsException e) {
                throw new IllegalArgumentException("cannot register path: " + watchPath);
            }
            if (!mMessageCallbacks.containsKey(path)) {
                mMessageCallbacks.put(path, new LinkedList<>());
            }
            List<IMessageListener> list = mMessageCallbacks.get(path);
            // A listener registered twice for the same segment is stored once and called once per
            // message.
            if (!list.contains(callback)) {
                list.add(callback);
            }
        }
    }

    public void unregisterPathListener(final IMessageListener listener) {
        synchronized (mMessageCallbacks) {
            Set<Map.Entry<String, List<IMessageListener>>> set = mMessageCallbacks.entrySet();
            for (Map.Entry<String, List<IMessageListener>> entry : set) {
                List<IMessageListener> list = entry.getValue();
                // The listener is removed from every segment. Emptied lists stay in the map, so
                // receiveMessage then finds an empty list, not null.
                list.remove(listener);
            }
        }
    }

    public void sendMessage(String path, byte[] data, String targetId) {
        // 0: pick the channel automatically.
        sendMessage(path, data, targetId, 0);
    }

    public void sendMessage(String path, byte[] data, String targetId,
                            int sendMethod) {
        if (path == null) return;
        if (data == null) {
            // A null payload becomes an empty array, so channels always receive a non-null byte
            // array.
            data = "".getBytes();
        }
        synchronized (mNodes) {
            for (MessageNode.Node node : mNodes) {
                // Only the first node with a matching id receives the message. addNode keeps ids
                // unique.
                if (node.getDeviceId().equals(targetId)) {
                    node.sendMessage(sendMethod, path, data);
                    return;
                }
            }
            LogUtil.w(TAG, "given device id was not found");
        }
    }

    /**
     * dispatch a received message to the listeners registered for its path.
     *
     * @param source id of the sender.
     */
    void receiveMessage(String path, byte[] data, String source) {
        String realPath;
        try {
            realPath = getRealPath(path);
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtil.e(TAG, "cannot resolve path: " + path);
            return;
        }
        // The map is read without the lock that registerPathListener takes.
        List<IMessageListener> callbacks = mMessageCallbacks.get(realPath);
        if (callbacks == null) {
            LogUtil.w(TAG, "no application can handler path: " + realPath);
            return;
        }
        for (IMessageListener listener : callbacks) {
            // Listeners receive the full original path, not the reduced segment used for lookup.
            listener.onMessageReceived(path, data, source);
        }
    }

    public void registerAvailableListener(final MessageNode.INodeListener listener) {
        synchronized (mNodeListeners) {
            if (!mNodeListeners.contains(listener)) {
                mNodeListeners.add(listener);
            }
        }
    }

    public void unRegisterAvailableListener(final MessageNode.INodeListener listener) {
        synchronized (mNodeListeners) {
            if (mNodeListeners.contains(listener)) {
                mNodeListeners.remove(listener);
            }
        }
    }

    public TorsazoPushChannel getRemoteChannel() {
        return mRemote;
    }

    void onAvailableChanged(final String deviceId, final int channelType,
                            final int availableState) {
        synchronized (mNodeListeners) {
            for (final MessageNode.INodeListener listener : mNodeListeners) {
                // Callbacks are posted to the handler of the thread that created the manager, so
                // listeners never run inside the mNodeListeners lock.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAvailableChanged(deviceId, channelType, availableState);
                    }
                });
            }
        }
    }

    public void updateAvailables() {
        synchronized (mNodes) {
            for (MessageNode.Node node : mNodes) {
                LogUtil.d(TAG, "updateAvailables %s, %s", node.getDeviceId(), node.getModel());
                node.updateAvailable();
            }
        }
    }

    public void updateAvailable(String deviceId) {
        synchronized (mNodes) {
            for (MessageNode.Node node : mNodes) {
                LogUtil.d(TAG, "updateAvailable %s, %s", node.getDeviceId(), node.getModel());
                if (node.getDeviceId().equals(deviceId)) {
                    node.updateAvailable();
                    return;
                }
            }
        }
    }

    public boolean isAvailable(String deviceId, final int state) {
        synchronized (mNodes) {
            for (MessageNode.Node node : mNodes) {
                if (node.getDeviceId().equals(deviceId)) {
                    // State 1 and state 2 follow the channel numbering in TichomeNode.isAvailable.
                    // A device id that is not tracked reports false.
                    return node.isAvailable(state);
                }
            }
        }
        return false;
    }

    private String getRealPath(String path) throws ArrayIndexOutOfBoundsException {
        if (path.startsWith("/")) {
            // A leading slash makes element 0 of the split empty, so the segment sits at index 1.
            // For example, "/light/on" gives "light".
            return path.split("/")[1];
        } else {
            // For example, "light/on" gives "light".
            return path.split("/")[0];
        }
    }

    private MessageNode.Node getNode(DeviceInfo bean) {
        if (bean.deviceType == ConstantProto.DeviceType.TIC_HOME.getNumber()) {
            return new MessageNode.TichomeNode(this, mContext, bean.model, bean.deviceId, mRemote);
        }
        return null;
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Assumes every intent delivered here carries an action.
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                // update all available.
                updateAvailables();
            } else if ("action_NOTIFY_DEVICE_LIST".equals(action)) {
                List<DeviceInfo> devices =
                        intent.getParcelableArrayListExtra("devices");
                // The local broadcast is expected to carry a "devices" list. Devices missing from
                // the list are not removed here.
                for (DeviceInfo info : devices) {
                    addNode(info);
                }
            } else if ("action.NOTIFY_DEVICE_UNBIND".equals(action)) {
                DeviceInfo device =
                        intent.getParcelableExtra("devices");
                removeNode(device.deviceId);
            } else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo =
                        intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                    // The one-second delay gives the new Wi-Fi connection time to settle before
                    // the local channel probes devices again.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateAvailables();
                        }
                    }, 1000);
                }
            } else if ("action.LOGIN".equals(action)){
                // Login and logout both re-register, so the server binding follows the current
                // wwid and token.
                mRemote.registerPush();
            } else if ("action.LOGOUT".equals(action)){
                mRemote.registerPush();
            }
            // This is a separate if, but SPLASH never matches an earlier branch, so it behaves
            // like one more else-if.
            if ("action.SPLASH".equals(action)){
                mRemote.registerPush();
            }
        }
    };

    public interface IMessageListener {
        void onMessageReceived(String path, byte[] data, String source);
    }
}
