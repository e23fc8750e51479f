/*
 * Gives the rest of the app one shared Retrofit-backed IOTApi for device operations: listing
 * devices, revoking access, updating device info, syncing and sending commands. The client is
 * built once, when getInstance first loads the nested holder class. Each public method forwards
 * its arguments to the matching IOTApi method and returns that Observable unchanged. Retrofit's
 * RxJava adapter returns cold Observables, so no request goes out until a caller subscribes.
 */
package com.torsazo.assistant.data.network;

import com.torsazo.assistant.data.network.api.IOTApi;
import com.torsazo.assistant.data.network.model.AccessibleDeviceListResponse;
import com.torsazo.assistant.data.network.model.CommandRequestBody;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.network.model.GetDeviceListResponse;
import com.torsazo.assistant.data.network.model.UpdateDeviceRequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * iot api helper.
 */

public class IOTApiHelper {

    /**
     * Reading SingletonHolder.INSTANCE makes the JVM initialize the holder exactly once. The first
     * call therefore builds the client, and every later call returns that same helper.
     */
    public static IOTApiHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private IOTApiHelper() {
        mIotApi = new Retrofit.Builder()
                .baseUrl("https://smarthome-v2.vendor-one.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(IOTApi.class);
    }

    private IOTApi mIotApi;

    private static class SingletonHolder {
        private static IOTApiHelper INSTANCE = new IOTApiHelper();
    }

    /**
     * This method and the other forwarding methods below do no null checks or mapping of their
     * own.
     */
    public Observable<CommonResponse> revoke(String userId, String deviceId) {
        return mIotApi.revoke(userId, deviceId);
    }

    public Observable<AccessibleDeviceListResponse> getAccessibleDeviceList(String userId) {
        return mIotApi.getAccessibleDeviceList(userId);
    }

    public Observable<GetDeviceListResponse> getDeviceList(String userId, String platform) {
        return mIotApi.getDeviceList(userId, platform);
    }

    public Observable<CommonResponse> updateDeviceInfo(String userId, UpdateDeviceRequestBody body) {
        return mIotApi.updateDeviceInfo(userId, body);
    }

    public Observable<CommonResponse> syncDevice(String userId, String version) {
        return mIotApi.syncDevice(userId, version);
    }

    public Observable<CommonResponse> executeCommand(String deviceId, CommandRequestBody body) {
        return mIotApi.executeCommand(deviceId, body);
    }
}
