package com.torsazo.assistant.data.network.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The user's smart-home devices.
 */
public class GetDeviceListResponse extends CommonResponse {
    @SerializedName("devices")
    private List<DeviceListItem> devices;

    public List<DeviceListItem> getDevices() {
        return devices;
    }
}
