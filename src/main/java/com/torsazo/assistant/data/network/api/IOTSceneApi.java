/*
 * Declares Retrofit endpoints to read scene templates and user scenes and to create, update,
 * delete and execute scenes, each returning an RxJava Observable. Every call except executeScene
 * sends a token header, and the absolute paths resolve from the host root.
 */
package com.torsazo.assistant.data.network.api;

import com.torsazo.assistant.data.network.model.CreateSceneResponse;
import com.torsazo.assistant.data.network.model.ExecuteSceneBody;
import com.torsazo.assistant.data.network.model.IOTResponse;
import com.torsazo.assistant.data.network.model.PresetSceneResponse;
import com.torsazo.assistant.data.network.model.ScenariosItem;
import com.torsazo.assistant.data.network.model.UserSetSceneResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface IOTSceneApi {

    @GET("/ifttt/scenario_templates")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<PresetSceneResponse> getPresetScene(@Header("token") String token);

    @GET("/ifttt/scenarios")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Observable<UserSetSceneResponse> getUsersetScene(@Header("token") String token);

    /**
     * The trailing slash makes this a different URL from the list path used by getUsersetScene,
     * and Retrofit sends it unchanged.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("/ifttt/scenarios/")
    Observable<CreateSceneResponse> createScene(@Header("token") String token, @Body ScenariosItem body);

    /**
     * scenario_id is an int, so it goes into the path as decimal text. The body uses the same
     * ScenariosItem type as createScene.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @PUT("/ifttt/scenarios/{scenario_id}")
    Observable<IOTResponse> updateScene(@Header("token") String token, @Path("scenario_id") int scenario_id, @Body ScenariosItem body);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @DELETE("/ifttt/scenarios/{scenario_id}")
    Observable<IOTResponse> deleteScene(@Header("token") String token, @Path("scenario_id") int scenario_id);

    /**
     * Sends no token header and no declared Content-Type, so all data travels in the
     * ExecuteSceneBody.
     */
    @POST("/ifttt/scenarios/execute")
    Observable<IOTResponse> executeScene(@Body ExecuteSceneBody body);
}
