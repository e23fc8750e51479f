package com.torsazo.assistant.data.network;

import com.torsazo.assistant.data.model.AuthListResponse;
import com.torsazo.assistant.data.model.AuthOauthResponse;
import com.torsazo.assistant.data.network.api.DeviceListApi;
import com.torsazo.assistant.data.network.model.AuthConfRequest;
import com.torsazo.assistant.data.network.model.AuthConfRequestBody;
import com.torsazo.assistant.data.network.model.AuthConfResponse;
import com.torsazo.assistant.data.network.model.AuthInfoResponse;
import com.torsazo.assistant.data.network.model.AuthOuterResponse;
import com.torsazo.assistant.data.network.model.AuthVoucherBody;
import com.torsazo.assistant.data.network.model.AuthVoucherResponse;
import com.torsazo.assistant.data.network.model.BindBean;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.network.model.SetVoucherResponse;
import com.torsazo.assistant.data.network.model.UserConfigInfo;
import com.torsazo.assistant.data.network.model.UserConfigResponse;
import com.torsazo.be.ticassistant.DeviceAndSceneProto;
import com.torsazo.be.ticassistant.DeviceInfoProto;
import com.torsazo.be.ticassistant.TicAssistantProto;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.protobuf.ProtoConverterFactory;

import rx.Observable;

/**
 * helper for device list api: bound speakers (protobuf), user settings, vouchers and linked
 * services (JSON).
 */

public class DeviceListApiHelper {

    public static DeviceListApiHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The protobuf converter comes first, so the generated messages are not handed to Gson.
     */
    private DeviceListApiHelper() {
        mDeviceListApi = new Retrofit.Builder()
                .baseUrl("https://device.vendor-one.example/")
                .addConverterFactory(ProtoConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(DeviceListApi.class);
    }

    private DeviceListApi mDeviceListApi;

    private static class SingletonHolder {
        private static DeviceListApiHelper INSTANCE = new DeviceListApiHelper();
    }

    public Observable<TicAssistantProto.TicAssistantResponse> getDeviceList(String wwid,
            boolean needStatus) {
        return mDeviceListApi.getDeviceList(wwid, needStatus);
    }

    public Observable<DeviceAndSceneProto.DeviceAndSceneResponse> getAllDeviceInfo(String wwid) {
        return mDeviceListApi.getAllDeviceList(wwid);
    }

    public Observable<TicAssistantProto.TicAssistantResponse> unbind(
            TicAssistantProto.TicAssistantRequest request) {
        return mDeviceListApi.unbind(request);
    }

    public Observable<DeviceInfoProto.DeviceInfoResponse> uploadInfo(
            DeviceInfoProto.DeviceInfoRequest request) {
        return mDeviceListApi.uploadInfo(request);
    }

    public Observable<BindBean> isBindRecord(String deviceId) {
        return mDeviceListApi.isBindRecord(deviceId);
    }

    public Observable<UserConfigResponse> getUserConfig(String wwid) {
        return mDeviceListApi.getUserConfig(wwid);
    }

    public Observable<CommonResponse> uploadUserConfig(String wwid, UserConfigInfo info) {
        return mDeviceListApi.uploadUserConfig(wwid, info);
    }

    public Observable<AuthListResponse> getAuthList(String token, String deviceType) {
        return mDeviceListApi.getAuthList(token, deviceType);
    }

    public Observable<AuthOuterResponse> setAuthData(String token, String type,
            AuthConfRequest request) {
        return mDeviceListApi.setAuthData(token, type, request);
    }

    public Observable<AuthInfoResponse> getAuthMusic(String token, String choiceName) {
        return mDeviceListApi.getAuthMusic(token, choiceName);
    }

    public Observable<AuthVoucherResponse> getAuthVoucher(String token) {
        return mDeviceListApi.getAuthVoucher(token);
    }

    public Observable<SetVoucherResponse> setAuthVoucher(String token, AuthVoucherBody body) {
        return mDeviceListApi.setAuthVoucher(token, body);
    }

    public Observable<AuthConfResponse> setConfChoices(String token, AuthConfRequestBody body) {
        return mDeviceListApi.setConfChoices(token, body);
    }

    public Observable<AuthOauthResponse> getMusicOauth(String token, String type,
            boolean needExtra) {
        return mDeviceListApi.getMusicOauth(token, type, needExtra);
    }
}
