/*
 * Describes one bound device and carries it between Android components as a Parcelable. Instances
 * come either from the protobuf BindInfo through from, or from a Parcel through CREATOR. The
 * Parcel path works only because writeToParcel writes the same fields in the same order. compareTo
 * orders devices by updatedAt, newest first.
 */
package com.torsazo.assistant.ui.main.device.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsazo.android.common.json.JsonBean;
import com.torsazo.be.ticassistant.TicAssistantProto;

public class DeviceInfo implements Parcelable, JsonBean, Comparable<DeviceInfo> {
    public String deviceId;
    public String deviceName;
    public String deviceSn;
    public int deviceType;
    public String wwid;
    public String bluetoothAddress;
    public String wifiAddress;
    public String model;
    public int onlineStatus;
    public long updatedAt;
    public boolean connectedQq;
    public HomeInfoBean homeInfo;

    public DeviceInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field on
     * one side without the other shifts every later read. connectedQq travels as an int: 1 becomes
     * true and any other value becomes false.
     */
    protected DeviceInfo(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        deviceSn = in.readString();
        deviceType = in.readInt();
        wwid = in.readString();
        bluetoothAddress = in.readString();
        wifiAddress = in.readString();
        model = in.readString();
        onlineStatus = in.readInt();
        updatedAt = in.readLong();
        connectedQq = in.readInt() == 1;
    }

    /**
     * Copies bind data field by field. deviceType takes the enum's numeric value, and onlineStatus
     * is set to 0 here rather than read from BindInfo.
     */
    public static DeviceInfo from(TicAssistantProto.BindInfo bindInfo) {
        DeviceInfo info = new DeviceInfo();
        info.deviceId = bindInfo.getDeviceId();
        info.deviceName = bindInfo.getDeviceName();
        info.deviceSn = bindInfo.getDeviceSn();
        info.deviceType = bindInfo.getDeviceType().getNumber();
        info.wwid = bindInfo.getWwid();
        info.bluetoothAddress = bindInfo.getBluetoothAddress();
        info.wifiAddress = bindInfo.getWifiAddress();
        info.model = bindInfo.getModel();
        info.onlineStatus = 0;
        info.updatedAt = bindInfo.getUpdatedAt();
        info.connectedQq = bindInfo.getConnectedQq();
        return info;
    }

    /**
     * Parcelable requires this to rebuild a DeviceInfo from a Parcel and to size arrays of them.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(deviceSn);
        dest.writeInt(deviceType);
        dest.writeString(wwid);
        dest.writeString(bluetoothAddress);
        dest.writeString(wifiAddress);
        dest.writeString(model);
        dest.writeInt(onlineStatus);
        dest.writeLong(updatedAt);
        // The boolean is written as 1 or 0 to match the int read in the Parcel constructor.
        dest.writeInt(connectedQq?1:0);
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceSn='" + deviceSn + '\'' +
                ", deviceType=" + deviceType +
                ", wwid='" + wwid + '\'' +
                ", bluetoothAddress='" + bluetoothAddress + '\'' +
                ", wifiAddress='" + wifiAddress + '\'' +
                ", model='" + model + '\'' +
                ", onlineStatus='" + onlineStatus + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", connectedQq='" + connectedQq + '\'' +
                '}';
    }

    /**
     * Compares with less-than and greater-than instead of subtracting, so large updatedAt values
     * cannot overflow the int result. Example: with this.updatedAt 200 and o.updatedAt 100 it
     * returns -1, so the 200 device sorts first. Equal times return 0.
     */
    @Override
    public int compareTo(DeviceInfo o) {
        // 更新时间靠后，越靠前
        if (this.updatedAt < o.updatedAt) return 1;
        if (this.updatedAt > o.updatedAt) return -1;

        return 0;
    }

}
