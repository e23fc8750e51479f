/*
 * Declares the app's data-access facade. Alarms, agenda notes, voice queries and answers, devices,
 * scenes, authorization, purchases, music and favorites are all reached through RxJava 1
 * Observables, so callers receive results and errors by subscribing rather than from a return
 * value. The only exceptions are the query, delete, clearTable and update methods, which are
 * synchronous. They take a queryClass string naming the data set plus Android-style selection
 * strings and argument arrays. The local-storage methods here have matching methods in DbHelper,
 * which returns booleans where these emit the stored list.
 */
package com.torsazo.assistant.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.torsazo.assistant.account.data.model.LoginRequest;
import com.torsazo.assistant.account.data.model.LoginResponse;
import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.data.model.AnswerBean;
import com.torsazo.assistant.data.model.AuthListResponse;
import com.torsazo.assistant.data.model.AuthOauthResponse;
import com.torsazo.assistant.data.model.FavoriteBean;
import com.torsazo.assistant.data.model.FavoriteCategoryBean;
import com.torsazo.assistant.data.model.IabProductListResponse;
import com.torsazo.assistant.data.model.QueryBean;
import com.torsazo.assistant.data.network.model.AccessibleDeviceListResponse;
import com.torsazo.assistant.data.network.model.ActInfoResponse;
import com.torsazo.assistant.data.network.model.ActRegisterRequest;
import com.torsazo.assistant.data.network.model.ActUserInfoResponse;
import com.torsazo.assistant.data.network.model.AgendaContent;
import com.torsazo.assistant.data.network.model.AlarmContent;
import com.torsazo.assistant.data.network.model.AuthConfRequest;
import com.torsazo.assistant.data.network.model.AuthConfRequestBody;
import com.torsazo.assistant.data.network.model.AuthConfResponse;
import com.torsazo.assistant.data.network.model.AuthInfoResponse;
import com.torsazo.assistant.data.network.model.AuthOuterResponse;
import com.torsazo.assistant.data.network.model.AuthVoucherBody;
import com.torsazo.assistant.data.network.model.AuthVoucherResponse;
import com.torsazo.assistant.data.network.model.BindBean;
import com.torsazo.assistant.data.network.model.CommandRequestBody;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.network.model.CreateSceneResponse;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.data.network.model.ExecuteSceneBody;
import com.torsazo.assistant.data.network.model.ForkTokenResponse;
import com.torsazo.assistant.data.network.model.GetDeviceListResponse;
import com.torsazo.assistant.data.network.model.HelpItem;
import com.torsazo.assistant.data.network.model.IOTResponse;
import com.torsazo.assistant.data.network.model.IntelligentRequestBody;
import com.torsazo.assistant.data.network.model.IntelligentResponse;
import com.torsazo.assistant.data.network.model.KkboxExpiredRequest;
import com.torsazo.assistant.data.network.model.MusicPromotionResponse;
import com.torsazo.assistant.data.network.model.MusicRegisterRequest;
import com.torsazo.assistant.data.network.model.MusicUserAuthResponse;
import com.torsazo.assistant.data.network.model.PresetSceneResponse;
import com.torsazo.assistant.data.network.model.PurchaseHistoryResponse;
import com.torsazo.assistant.data.network.model.RecordBody;
import com.torsazo.assistant.data.network.model.RecordResponse;
import com.torsazo.assistant.data.network.model.RefreshTokenResponse;
import com.torsazo.assistant.data.network.model.ScenariosItem;
import com.torsazo.assistant.data.network.model.SetVoucherResponse;
import com.torsazo.assistant.data.network.model.TaxiGoLocationItem;
import com.torsazo.assistant.data.network.model.TaxiGoResponse;
import com.torsazo.assistant.data.network.model.UpdateDeviceRequestBody;
import com.torsazo.assistant.data.network.model.UploadPurchaseRequest;
import com.torsazo.assistant.data.network.model.UploadVoiceItemRequest;
import com.torsazo.assistant.data.network.model.UserConfigInfo;
import com.torsazo.assistant.data.network.model.UserConfigResponse;
import com.torsazo.assistant.data.network.model.UserSetSceneResponse;
import com.torsazo.assistant.data.network.model.ValidPurchaseRequest;
import com.torsazo.assistant.data.network.model.ValidityResponse;
import com.torsazo.assistant.data.network.model.VersionCheckResponse;
import com.torsazo.assistant.data.network.model.VoiceMessageContent;
import com.torsazo.assistant.data.network.model.VoiceQueryContent;
import com.torsazo.assistant.data.network.model.VoiceResponse;
import com.torsazo.assistant.ui.booklist.model.BaseResponse;
import com.torsazo.be.ticassistant.DeviceAndSceneProto;
import com.torsazo.be.ticassistant.TicAssistantProto;

import java.util.List;

import rx.Observable;

/**
 * Interface to data related operations
 */
public interface DataManager {
  // Alarm clock----------------------------------------------------------------------------------
  Observable<List<AlarmBean>> insertAlarmList(List<AlarmBean> list);

  /**
   * Returns alarm content wrapped in a VoiceResponse for one owner and device. The meaning and
   * unit of timeStamp are decided by the implementation, not by this contract.
   */
  Observable<VoiceResponse<AlarmContent>> syncAlarms(String ownerId, long timeStamp, String
      deviceId);

  /**
   * All inputs travel in one IntelligentRequestBody, unlike the uploads below that take
   * authorization, device and account as separate strings.
   */
  Observable<IntelligentResponse> uploadStatus(IntelligentRequestBody bo);

  /**
   * action is a plain String, so the interface does not restrict it to any set of values.
   * authorization, deviceId and account are all Strings too, so the compiler cannot catch a
   * swapped order.
   */
  Observable<CommonResponse> uploadAlarm(String authorization, String deviceId,
                                         String account, String action,
                                         UploadVoiceItemRequest<AlarmContent> request);

  // AgendaNote----------------------------------------------------------------------------------
  Observable<List<AgendaBean>> insertNoteList(List<AgendaBean> list);

  /**
   * Same parameter shape as syncAlarms, but yields AgendaContent instead of AlarmContent.
   */
  Observable<VoiceResponse<AgendaContent>> syncVoiceNote(String ownerId, long timeStamp, String
      deviceId);

  /**
   * Keeps the exact parameter order of uploadAlarm: authorization, deviceId, account, action,
   * request. Only the content type differs between the two.
   */
  Observable<CommonResponse> uploadAgenda(String authorization, String deviceId,
                                          String account, String action,
                                          UploadVoiceItemRequest<AgendaContent> request);

  // User query list -----------------------------------------------------------------------------
  Observable<List<QueryBean>> insertQueryList(List<QueryBean> list);

  /**
   * There is no action argument here. sourceToken and queryToken sit between deviceId and account,
   * making five String parameters in a row whose order callers must match by position.
   */
  Observable<CommonResponse> updateVoiceMessage(String authorization, String deviceId,
                                                String sourceToken, String queryToken,
                                                String account,
                                                UploadVoiceItemRequest<VoiceMessageContent>
                                                    request);

  /**
   * Unlike the alarm and note syncs, this takes no deviceId, only the owner and a timestamp.
   */
  Observable<VoiceResponse<VoiceQueryContent>> syncLatestVoiceQuery(String ownerId, long
      timeStamp);


  /**
   * The DbHelper counterpart is insertAnswerList, which returns a boolean. This version emits a
   * list of the same AnswerBean type instead.
   */
  Observable<List<AnswerBean>> insertVoiceMessageList(List<AnswerBean> list);

  // Book list -----------------------------------------------------------------------------------
  Observable<QueryBean> insertQuery(QueryBean bean);

  Observable<List<HelpItem>> getHelpList();

  /**
   * Keyed only by userId, with no authorization or token parameter.
   */
  Observable<CommonResponse> clearVoiceQuery(String userId);

  // Config  -------------------------------------------------------------------------------------
  Observable<VersionCheckResponse> getVersionCheck();

  /**
   * Both arguments are Strings, with macAddress first, so a reversed call still compiles.
   */
  Observable<CommonResponse> syncDevice(String macAddress, String deviceId);

  /**
   * Writes configuration with an access token. getUserConfig below reads it back by softwareId
   * instead.
   */
  Observable<CommonResponse> uploadUserConfig(String accessToken, UserConfigInfo info);

  Observable<LoginResponse> login(String serverToken, LoginRequest loginRequest);

  /**
   * This overload is picked over getDeviceList(String, String) by its boolean second argument. A
   * call like getDeviceList(id, true) returns the protobuf TicAssistantResponse, while
   * getDeviceList(id, "x") returns GetDeviceListResponse.
   */
  Observable<TicAssistantProto.TicAssistantResponse> getDeviceList(String userId,
                                                                   boolean useCache);

  /**
   * Takes the whole protobuf request and answers with the same response type as the cached
   * device-list call.
   */
  Observable<TicAssistantProto.TicAssistantResponse> unbindDevice
      (TicAssistantProto.TicAssistantRequest request);

  Observable<BindBean> isBindRecord(String account);

  Observable<RecordResponse> sendMessageRecord(RecordBody body);

  /**
   * Mirrors DbHelper.insertDeviceList, but emits a list instead of a success flag.
   */
  Observable<List<DeviceListItem>> insertDeviceList(List<DeviceListItem> list);

  Observable<UserConfigResponse> getUserConfig(String softwareId);

  // OAuth --------------------------------------------------------------------------------------
  Observable<CreateSceneResponse> createScene(String authorization, ScenariosItem scenario);

  /**
   * The scene is addressed by an int id, as in deleteScene. createScene, by contrast, takes only
   * the ScenariosItem and reports back through CreateSceneResponse.
   */
  Observable<IOTResponse> updateScene(String authorization, int torsazoSceneId, ScenariosItem
      scene);

  Observable<UserSetSceneResponse> getUsersetScene(String authorization);

  /**
   * targetType is a free String alongside the softwareId, and the request object carries the
   * configuration itself.
   */
  Observable<AuthOuterResponse> setAuthData(final String softwareId, final String targetType,
                                            final AuthConfRequest authConfRequest);

  Observable<ForkTokenResponse> forkToken(String authorization);

  /**
   * Takes an openId, whereas DbHelper.getFavoriteCategories reads local categories with no
   * arguments.
   */
  Observable<List<FavoriteCategoryBean>> getFavoriteCategories(String openId);

  /**
   * Receives an already-loaded category list as well as the category id. This differs from
   * DbHelper.getFavoriteList, which pages by favoriteToken, pageNum and limit.
   */
  Observable<List<FavoriteBean>> getFavoriteList(String openId, String categoryId,
                                                 List<FavoriteCategoryBean>
                                                     favoriteCategoryBeanList);

  /**
   * Returns devices and scenes together as one protobuf DeviceAndSceneResponse.
   */
  Observable<DeviceAndSceneProto.DeviceAndSceneResponse> getAllDeviceInfo(String authorization);

  /**
   * Keyed by openId, while the other TaxiGo calls below take an authorization string.
   */
  Observable<TaxiGoResponse> checkTaxiGoOauthStatus(String openId);

  /**
   * getAuthList and getValidityList share the same (authorization, softwareId) pair, so a caller
   * holding both values can issue either.
   */
  Observable<AuthListResponse> getAuthList(String authorization, String softwareId);

  Observable<ValidityResponse> getValidityList(String authorization, String softwareId);

  /**
   * The body is the only input, with no separate authorization argument.
   */
  Observable<IOTResponse> executeScene(ExecuteSceneBody body);

  Observable<AuthInfoResponse> getAuthMusic(String authorization, String softwareId);

  Observable<IabProductListResponse> getIabProductList(String authorization, String softwareId);

  Observable<BaseResponse> getValidPurhase(String authorization,
                                           ValidPurchaseRequest request);

  Observable<BaseResponse> uploadPurchases(String authorization,
                                       UploadPurchaseRequest request);

  Observable<MusicUserAuthResponse> getMusicUserAuth(String authorization);

  /**
   * The last four parameters mix types (int trialPeriod, String productId, boolean lastTry), so
   * their order matters for overload-free positional calls.
   */
  Observable<PurchaseHistoryResponse> getPurchaseHistory(String authorization,
                                                         String iabProduct, String
                                                             countryCode, int
                                                             trialPeriod,
                                                         String productId, boolean
                                                             lastTry);

  /**
   * Takes a list of registration requests and emits a list of BaseResponse. The contract does not
   * tie response positions to request positions.
   */
  Observable<List<BaseResponse>> getMusicRegister(String authorization,
                                                  List<MusicRegisterRequest>
                                                      musicRegisterList);

  /**
   * The account comes first and the access token second, which reverses the token-first order most
   * methods here use.
   */
  Observable<ActUserInfoResponse> getActUserInfo(String ticAccount,
                                                                   String
                                                                       accessToken);

  Observable<AuthConfResponse> setConfChoices(String accessToken,
                                              AuthConfRequestBody body);

  /**
   * forceUpdate is the only flag here. Whether it bypasses a cached result is left to the
   * implementation.
   */
  Observable<AuthOauthResponse> getMusicOauth(String accessToken,
                                                          String softwareId,
                                                          boolean forceUpdate);

  Observable<TaxiGoResponse.TaxiGoProfileResponse> getTaxiGoProfile(String authorization);

  Observable<TaxiGoResponse> unlinkTaxiGoAccount(String authorization);

  /**
   * Sends a TaxiGoLocationItem directly as the request body.
   */
  Observable<TaxiGoResponse> modifyTaxiGoAddress(String authorization,
                                                 TaxiGoLocationItem request);

  Observable<BaseResponse> checkSubKKBOX(String authorization, KkboxExpiredRequest request);

  Observable<CommonResponse> updateDeviceInfo(String accessToken, UpdateDeviceRequestBody body);

  Observable<AuthVoucherResponse> getAuthVoucher(String authorization);

  Observable<SetVoucherResponse> setAuthVoucher(String authorization,
                                                AuthVoucherBody body);

  /**
   * Takes no arguments and emits ValidityData elements, the type nested in ValidityResponse.
   */
  Observable<List<ValidityResponse.ValidityData>> getServiceExpiredDate();

  Observable<List<MusicPromotionResponse>> getMusicPromotion();

  Observable<ActInfoResponse> getActInfo();

  Observable<BaseResponse> actRegister(String authorization, ActRegisterRequest body);

  /**
   * Both arguments are Strings, with the authorization before the refresh token.
   */
  Observable<RefreshTokenResponse> getRefreshToken(String authorization,
                                                   String refreshToken);

  Observable<IOTResponse> deleteScene(String authorization, int id);

  /**
   * The String second argument selects this overload over getDeviceList(String, boolean), and it
   * returns GetDeviceListResponse rather than the protobuf type.
   */
  Observable<GetDeviceListResponse> getDeviceList(String openId, String deviceType);

  Observable<AccessibleDeviceListResponse> getAccessibleDeviceList(String openId);

  Observable<CommonResponse> executeCommand(String openId, CommandRequestBody body);

  Observable<PresetSceneResponse> getPresetScene(String openId);

  /**
   * Varargs let a caller pass zero or more beans. With none, the implementation receives an empty
   * array, not null. DbHelper separates this from deleteFavoriteByUserId, which clears every item
   * for a token.
   */
  Observable<CommonResponse> deleteFavorite(String favoriteToken,
                                         FavoriteBean... favoriteBean);

  /**
   * openId is the second argument here but the first in revoke below, so the two calls are not
   * interchangeable by position.
   */
  Observable<CommonResponse> revokeAuth(String type, String openId);

  Observable<CommonResponse> revoke(String openId, String authId);

  // query -----------------------------------------------------------------
  Cursor query(String queryClass, String[] projection, String selection,
               String[] selectionArgs);

  /**
   * The order here is (offset, limit), while DbHelper.getAllQueriesByUserId declares (limit,
   * vacuum). Forwarding the two ints positionally would put the limit where the offset belongs.
   */
  Observable<List<QueryBean>> getAllQueries(String userId, int offset, int limit);

  /**
   * The DbHelper counterpart names the second long limitTime instead of an end timestamp, but both
   * signatures take (String, long, long).
   */
  Observable<List<QueryBean>> getAllQueriesByTimeRange(String userId,
                                                       long timeStampBegin,
                                                       long timeStampEnd);

  // delete -----------------------------------------------------------------
  int delete(String queryClass, String where, String[] whereArgs);

  void clearTable(String queryClass);

  // update -----------------------------------------------------------------
  int update(String queryClass, ContentValues values, String where,
             String[] whereArgs);
}
