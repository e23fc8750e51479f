/*
 * Declares the Retrofit endpoints that pull and push a user's alarms, voice notes, voice queries
 * and voice messages, each returning an RxJava Observable that sends its request on subscription.
 * Reads pass a Token header plus updated_at and page_size query values and get back a
 * VoiceResponse wrapping the item type. Writes carry device_id, wwid, source and version query
 * values with an UploadVoiceItemRequest body. Paths are relative, so they resolve under the base
 * URL's path.
 */
package com.torsazo.assistant.data.network.api;

import com.torsazo.assistant.data.network.model.AgendaContent;
import com.torsazo.assistant.data.network.model.AlarmContent;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.network.model.UploadVoiceItemRequest;
import com.torsazo.assistant.data.network.model.VoiceMessageContent;
import com.torsazo.assistant.data.network.model.VoiceQueryContent;
import com.torsazo.assistant.data.network.model.VoiceResponse;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface DataSyncApi {

    /**
     * The fixed Accept-Language header asks for zh-TW content, and all three sync reads send it;
     * the uploads do not. updated_at and page_size are primitives, so both are always sent.
     */
    @GET("v1/api/users/me/alarm/{dataType}")
    @Headers("Accept-Language: zh-TW")
    Observable<VoiceResponse<AlarmContent>> syncAlarms(@Header("Token") String token,
                                                       @Path("dataType") String dataType,
                                                       @Query("updated_at") long updated_at,
                                                       @Query("page_size") int page_size);

    /**
     * Uses the same URL template as uploadAgenda, and the two differ only in the body's item type,
     * so the dataType passed must match the AlarmContent body.
     */
    @POST("v1/api/users/me/{dataType}")
    Observable<CommonResponse> uploadAlarm(@Header("Token") String token,
                                           @Path("dataType") String dataType,
                                           @Query("device_id") String device_id,
                                           @Query("wwid") String wwid,
                                           @Query("source") String source,
                                           @Query("version") String version,
                                           @Body UploadVoiceItemRequest<AlarmContent> requestBody);

    /**
     * dataType fills the last path segment under voice_note. Retrofit URL-encodes it, so a value
     * with slashes cannot add extra segments.
     */
    @GET("v1/api/users/me/voice_note/{dataType}")
    @Headers("Accept-Language: zh-TW")
    Observable<VoiceResponse<AgendaContent>> syncVoiceNote(@Header("Token") String token,
                                                           @Path("dataType") String dataType, @Query("updated_at") long updated_at,
                                                           @Query("page_size") int page_size);

    @POST("v1/api/users/me/{dataType}")
    Observable<CommonResponse> uploadAgenda(@Header("Token") String token,
                                            @Path("dataType") String dataType,
                                            @Query("device_id") String device_id,
                                            @Query("wwid") String wwid,
                                            @Query("source") String source,
                                            @Query("version") String version,
                                            @Body UploadVoiceItemRequest<AgendaContent> requestBody);

    /**
     * Unlike the other reads, the path is fixed to latest and has no dataType segment.
     */
    @GET("v1/api/users/me/voice_query/latest")
    @Headers("Accept-Language: zh-TW")
    Observable<VoiceResponse<VoiceQueryContent>> syncLatestVoiceQuery(@Header("Token") String token,
                                                                      @Query("updated_at") long updated_at, @Query("page_size") int page_size);

    /**
     * Takes the same query set as the uploads, but the voice_message path is fixed, so no dataType
     * is passed.
     */
    @POST("v1/api/users/me/voice_message")
    Observable<CommonResponse> updateVoiceMessage(@Header("Token") String token,
                                                  @Query("device_id") String device_id,
                                                  @Query("wwid") String wwid,
                                                  @Query("source") String source,
                                                  @Query("version") String version,
                                                  @Body UploadVoiceItemRequest<VoiceMessageContent> requestBody);

    /**
     * A DELETE that sends only the Token header, with no body, id or filter.
     */
    @DELETE("v1/api/users/me/voice_query")
    Observable<CommonResponse> clearVoiceQuery(@Header("Token") String token);
}
