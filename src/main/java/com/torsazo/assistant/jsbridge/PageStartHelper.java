/*
 * Turns a bundle holding page_name and params into an Activity launch. For the pages listed in
 * isPageNeedDeviceId, startPage first looks for device_id in the params JSON, parsed by Gson into
 * HtmlParams. If that is missing, it uses the paired devices from TichomePreferenceHelper,
 * narrowed by type for some pages. One candidate launches directly and several open
 * ChooseDeviceDialogActivity. Other pages go straight to getIntentFromPage, and every launch uses
 * the Context given to the constructor.
 */
package com.torsazo.assistant.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.data.prefs.TichomePreferenceHelper;
import com.torsazo.assistant.iot.SceneManagerActivity;
import com.torsazo.assistant.ui.auth.AuthActivity;
import com.torsazo.assistant.ui.main.device.home.ChooseDeviceDialogActivity;
import com.torsazo.assistant.ui.main.device.home.DisturbSettingActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.main.device.home.utils.TichomeUtils;

import java.util.ArrayList;
import java.util.List;

public class PageStartHelper {

    /**
     * Used to build and start every Intent for the whole lifetime of this helper.
     */
    private Context mContext;

    public PageStartHelper(Context context) {
        mContext = context;
    }

    /**
     * Reads the page_name and params keys in the form that JSBridgeUriProcessor.startPage writes
     * them.
     */
    public void startPage(Bundle bundle) {
        LogUtil.d("UriProcessor", "start page");
        if (bundle == null) {
            return;
        }
        String pageName = bundle.getString("page_name");
        String params = bundle.getString("params");
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        // Pages that need no device are launched at once with a null device id.
        if (!isPageNeedDeviceId(pageName)) {
            Intent intent = getIntentFromPage(pageName, params, null);
            if (intent != null) {
                mContext.startActivity(intent);
            }
        } else {
            String deviceId = getDeviceIdFromParams(params);
            LogUtil.d("UriProcessor", "param device id is " + deviceId);
            if (TextUtils.isEmpty(deviceId)) {
                List<DeviceInfo> deviceInfos = TichomePreferenceHelper.getPairedDevices();
                // filterDevices returns null when the paired list is null or empty, and
                // chooseDeviceOrSendIntent then logs invalid devices.
                List<DeviceInfo> mobsInfo = filterDevices(deviceInfos,
                        2);
                List<DeviceInfo> tvInfo = filterDevices(deviceInfos, 4);
                // Example: battery-saving gives 4, so only tvInfo devices are candidates; disturb
                // gives -1, so every paired device is a candidate.
                int special = pageDeviceSpecial(pageName);
                if (-1 != special) {
                    switch (special) {
                        case 2:
                            chooseDeviceOrSendIntent(pageName, params, mobsInfo);
                            break;
                        case 4:
                            chooseDeviceOrSendIntent(pageName, params, tvInfo);
                            break;
                        default:
                            break;
                    }
                } else {
                    chooseDeviceOrSendIntent(pageName, params, deviceInfos);
                }
            } else {
                // A device id taken from params skips both the device filtering and the chooser.
                Intent intent = getIntentFromPage(pageName, params, deviceId);
                if (intent != null) {
                    mContext.startActivity(intent);
                }
            }
        }
    }

    private void chooseDeviceOrSendIntent(String pageName, String params,
            List<DeviceInfo> deviceInfos) {
        // Zero candidates are only logged, one candidate launches with its deviceId, and two or
        // more go to the chooser dialog.
        if (deviceInfos == null || deviceInfos.size() == 0) {
            LogUtil.e("UriProcessor", "invalid devices");
        } else {
            if (deviceInfos != null && deviceInfos.size() == 1) {
                Intent intent = getIntentFromPage(pageName, params,
                        deviceInfos.get(0).deviceId);
                if (intent != null) {
                    mContext.startActivity(intent);
                }
            } else {
                popUpChooseDeviceDialog(pageName, params, deviceInfos);
            }
        }
    }

    /**
     * Returns the device type a page is limited to, compared against
     * TichomeUtils.getTichomeDeviceType, or -1 when any device type may be used.
     */
    private int pageDeviceSpecial(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return -1;
        }
        switch (pageName) {
            case "battery-saving":
                return 4;
            default:
                break;

        }
        return -1;
    }

    /**
     * Only these three page names go through device id lookup in startPage.
     */
    private boolean isPageNeedDeviceId(String pageName) {
        if (TextUtils.isEmpty(pageName)) {
            return false;
        }
        switch (pageName) {
            case "morning-service":
            case "disturb":
            case "battery-saving":
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Malformed, empty or missing params give null.
     */
    private String getDeviceIdFromParams(String params) {
        LogUtil.d("UriProcessor", "extra params is " + params);
        String deviceId = null;
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        Gson gson = new Gson();
        HtmlParams htmlParams;
        try {
            // Example: {"device_id":"abc"} yields "abc", while {} or an empty device_id yields
            // null.
            htmlParams = gson.fromJson(params, HtmlParams.class);
        } catch (JsonSyntaxException e) {
            LogUtil.e("UriProcessor", "invalid params");
            return null;
        }
        if (htmlParams != null && !TextUtils.isEmpty(htmlParams.deviceId)) {
            deviceId = htmlParams.deviceId;
        }
        return deviceId;
    }

    /**
     * Only disturb, iot-device, iot-scene and third-auth map to an Activity. Any other name, or
     * disturb without a device id, gives null, which is why every caller checks the result before
     * starting it.
     */
    private Intent getIntentFromPage(String pageName, String params, String deviceId) {
        if (TextUtils.isEmpty(pageName)) {
            return null;
        }
        Intent intent = null;
        switch (pageName) {
            case "disturb":
                if (TextUtils.isEmpty(deviceId)) {
                    return null;
                }
                intent = new Intent(mContext, DisturbSettingActivity.class);
                intent.putExtra("device_id", deviceId);
                break;
            case "iot-device":
                intent = new Intent(mContext, SceneManagerActivity.class);
                // iot-device and iot-scene open the same Activity, and only this extra tells them
                // apart.
                intent.putExtra("extra_param_go_to_device", true);
                break;
            case "iot-scene":
                intent = new Intent(mContext, SceneManagerActivity.class);
                break;
            case "third-auth":
                intent = new Intent(mContext, AuthActivity.class);
                break;
            default:
                break;
        }
        return intent;
    }

    private void popUpChooseDeviceDialog(String pageName, String params,
            List<DeviceInfo> deviceInfos) {
        if (deviceInfos == null || deviceInfos.size() == 0) {
            return;
        }
        // Only these three device-bound pages can open the chooser; any other page name is dropped
        // here.
        switch (pageName) {
            case "disturb":
            case "morning-service":
            case "battery-saving":
                popUpDailog(pageName, deviceInfos);
                break;
            default:
                break;
        }
    }

    private void popUpDailog(String pageName, List<DeviceInfo> devices) {
        LogUtil.d("UriProcessor", "pop up a dialog");
        if (devices == null || devices.size() == 0) {
            return;
        }
        Intent intent = new Intent(mContext, ChooseDeviceDialogActivity.class);
        // params is not forwarded, so the dialog receives only the page name and the candidate
        // list.
        intent.putExtra("page_name", pageName);
        // The raw cast succeeds only when the runtime list is an ArrayList, which is what
        // filterDevices builds.
        intent.putParcelableArrayListExtra("devices", (ArrayList) devices);
        mContext.startActivity(intent);
    }

    /**
     * Returns null when there is no input at all, and an empty list when devices exist but none
     * match the type; chooseDeviceOrSendIntent treats both as invalid.
     */
    private List<DeviceInfo> filterDevices(List<DeviceInfo> allDevices, int type) {
        if (allDevices == null || allDevices.size() == 0) {
            return null;
        }
        List<DeviceInfo> devices = new ArrayList<>();
        for (DeviceInfo deviceInfo : allDevices) {
            if (TichomeUtils.getTichomeDeviceType(deviceInfo.model) == type) {
                devices.add(deviceInfo);
            }
        }
        return devices;
    }

}
