/*
 * Wraps a Retrofit IOTSceneApi for scene management: reading preset scenes by pid and user-defined
 * scenes by user id, and creating, updating, deleting and executing scenes. One instance is
 * created lazily through the nested holder class, and its private constructor builds the client
 * once. Each method forwards to the matching API call and returns the cold Observable, so a
 * request is sent only on subscription.
 */
package com.torsazo.assistant.data.network;

import com.torsazo.assistant.data.network.api.IOTSceneApi;
import com.torsazo.assistant.data.network.model.CreateSceneResponse;
import com.torsazo.assistant.data.network.model.ExecuteSceneBody;
import com.torsazo.assistant.data.network.model.IOTResponse;
import com.torsazo.assistant.data.network.model.PresetSceneResponse;
import com.torsazo.assistant.data.network.model.ScenariosItem;
import com.torsazo.assistant.data.network.model.UserSetSceneResponse;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * Api helper for scene.
 */

public class IOTSceneApiHelper {

    private IOTSceneApi mApi;

    private IOTSceneApiHelper() {
        mApi = new Retrofit.Builder()
                .baseUrl("https://scene.vendor-one.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(IOTSceneApi.class);
    }

    private static class SingletonHolder {
        private static IOTSceneApiHelper INSTANCE = new IOTSceneApiHelper();
    }

    /**
     * The holder class is initialized on the first call, which builds the client at that point.
     * Later calls return the same instance.
     */
    public static IOTSceneApiHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Preset scenes are looked up by pid, while reading, deleting and updating user scenes are
     * keyed by userId. createScene also takes a pid.
     */
    public Observable<PresetSceneResponse> getPresetScene(String pid) {
        return mApi.getPresetScene(pid);
    }

    public Observable<UserSetSceneResponse> getUserSetScene(String userId) {
        return mApi.getUsersetScene(userId);
    }

    public Observable<IOTResponse> deleteScene(String userId, int applet_id) {
        return mApi.deleteScene(userId, applet_id);
    }

    public Observable<IOTResponse> updateScene(String userId, int applet_id,
            ScenariosItem requestBody) {
        return mApi.updateScene(userId, applet_id, requestBody);
    }

    /**
     * createScene answers with CreateSceneResponse rather than IOTResponse. executeScene takes
     * only a body, with no user or pid argument.
     */
    public Observable<CreateSceneResponse> createScene(String pid, ScenariosItem body) {
        return mApi.createScene(pid, body);
    }

    public Observable<IOTResponse> executeScene(ExecuteSceneBody body) {
        return mApi.executeScene(body);
    }
}
