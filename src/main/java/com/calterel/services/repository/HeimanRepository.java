/*
 * Declares asynchronous operations against the Heiman cloud for users, devices and data, the hub,
 * plugs, cameras, messages and versions, and scenes. Each call returns an RxJava Observable whose
 * payload type shows how much is parsed. The payload is either a typed response model, a JsonArray
 * that callers walk themselves, a raw OkHttp ResponseBody, a plain String, or Void when only
 * success or failure matters. The interface holds no token or session state of its own.
 */
package com.calterel.services.repository;

import com.calterel.services.models.heiman.CameraAddRequest;
import com.calterel.services.models.heiman.CameraAddResponse;
import com.calterel.services.models.heiman.CameraConfigRequest;
import com.calterel.services.models.heiman.CameraInfoRequest;
import com.calterel.services.models.heiman.CameraRemoveRequest;
import com.calterel.services.models.heiman.ChangePasswordRequest;
import com.calterel.services.models.heiman.ChangeUserDataRequest;
import com.calterel.services.models.heiman.GCMRequest;
import com.calterel.services.models.heiman.GetDataRequest;
import com.calterel.services.models.heiman.GetDataResponse;
import com.calterel.services.models.heiman.GetMessagesRequest;
import com.calterel.services.models.heiman.GetMessagesResponse;
import com.calterel.services.models.heiman.GetUserDataResponse;
import com.calterel.services.models.heiman.LoginRequest;
import com.calterel.services.models.heiman.LoginResponse;
import com.calterel.services.models.heiman.PlugAddRequest;
import com.calterel.services.models.heiman.PlugAddResponse;
import com.calterel.services.models.heiman.PlugConfigRequest;
import com.calterel.services.models.heiman.PlugRemoveRequest;
import com.calterel.services.models.heiman.PlugTotalEnergyConsuptionRequest;
import com.calterel.services.models.heiman.PlugTotalEnergyConsuptionResponse;
import com.calterel.services.models.heiman.RefreshTokenRequest;
import com.calterel.services.models.heiman.RefreshTokenResponse;
import com.calterel.services.models.heiman.RegisterRequest;
import com.calterel.services.models.heiman.RegisterResponse;
import com.calterel.services.models.heiman.RemindPasswordRequest;
import com.calterel.services.models.heiman.SetDataRequest;
import com.calterel.services.models.heiman.SetDataResponse;
import com.calterel.services.models.heiman.SetDevicePropertyRequest;
import com.calterel.services.models.heiman.SetDevicePropertyResponse;
import com.calterel.services.models.heiman.SetNewPasswordRequest;
import com.calterel.services.models.heiman.SubscribeRequest;
import com.calterel.services.models.heiman.UnsubscribeRequest;
import com.calterel.services.models.heiman.VersionRequest;
import com.calterel.services.models.heiman.VersionResponse;
import com.calterel.services.models.heiman.WifiPlugAddRequest;
import com.calterel.services.models.scene.AddSceneRequest;
import com.calterel.services.models.scene.EditSceneRequest;
import com.calterel.services.models.scene.GetSceneListRequest;
import com.calterel.services.models.scene.RemoveSceneRequest;
import com.calterel.services.models.scene.SetSceneStatusRequest;
import com.google.gson.JsonArray;

import okhttp3.ResponseBody;

import rx.Observable;

/**
 * Base interface for the Heiman repository
 */
public interface HeimanRepository {

  /**
   * Heiman Cloud
   */
  Observable<PlugTotalEnergyConsuptionResponse> getPlugTotalEnergyConsumption(PlugTotalEnergyConsuptionRequest plugTotalEnergyConsuptionRequest);

  /**
   * Users
   */
  Observable<LoginResponse> login(LoginRequest loginRequest);

  Observable<RegisterResponse> register(RegisterRequest registerRequest);

  /**
   * The Void payload means callers watch for completion or error, not for an emitted value;
   * remindPassword and setNewPassword work the same way.
   */
  Observable<Void> changePassword(ChangePasswordRequest changePasswordRequest);

  /**
   * Unregistering and registering share GCMRequest and both emit a String rather than a typed
   * model.
   */
  Observable<String> unregisterGCM(GCMRequest gcmRequest);

  Observable<String> registerGCM(GCMRequest gcmRequest);

  Observable<RefreshTokenResponse> refreshToken(RefreshTokenRequest refreshTokenRequest);

  Observable<Void> remindPassword(RemindPasswordRequest remindPasswordRequest);

  Observable<Void> setNewPassword(SetNewPasswordRequest setNewPasswordRequest);

  /**
   * User devices
   */
  Observable<GetDataResponse> getUserDevices(int userId);

  /**
   * Keyed by an integer user id, like getUserDevices and changeUserData, whereas the data calls
   * below are keyed by a String device id.
   */
  Observable<GetUserDataResponse> getUserData(int userId);

  Observable<SetDataResponse> setData(String deviceId, SetDataRequest setDataRequest);

  /**
   * Has the same response type as setData but is also addressed by a name, the same deviceId and
   * name pair that deleteData takes.
   */
  Observable<SetDataResponse> changeData(String deviceId, String name, SetDataRequest setDataRequest);

  Observable<GetDataResponse> getData(String deviceId, GetDataRequest getDataRequest);

  Observable<String> deleteData(String deviceId, String name);

  Observable<Void> changeUserData(int userId, ChangeUserDataRequest changeUserDataRequest);

  /**
   * GetSceneListRequest has no fields, and the result is the raw JsonArray of scenes rather than
   * GetSceneListResponse.
   */
  Observable<JsonArray> getSceneList(GetSceneListRequest getSceneListRequest);

  /**
   * The property is named by a string argument, passed alongside the device id and the request
   * model.
   */
  Observable<SetDevicePropertyResponse> setDeviceProperty(String deviceId, String property, SetDevicePropertyRequest setDevicePropertyRequest);

  /**
   * Hub
   */
  Observable<JsonArray> getHubSensors(int hubId);

  /**
   * Plugs
   */
  Observable<PlugAddResponse> addPlug(PlugAddRequest plugAddRequest);

  /**
   * ResponseBody results come back unparsed, and under OkHttp's rules whoever consumes one must
   * close it to release the connection.
   */
  Observable<ResponseBody> removePlug(PlugRemoveRequest plugRemoveRequest);

  /**
   * Wi-Fi plugs reuse PlugAddResponse, and removeWifiPlug reuses PlugRemoveRequest, so both plug
   * kinds share their result and removal models.
   */
  Observable<PlugAddResponse> addWifiPlug(WifiPlugAddRequest wifiPlugAddRequest);

  Observable<ResponseBody> removeWifiPlug(PlugRemoveRequest plugRemoveRequest);

  Observable<ResponseBody> setPlugConfig(int userId, PlugConfigRequest plugConfigRequest);

  /**
   * Cameras
   */
  Observable<CameraAddResponse> addCamera(CameraAddRequest cameraAddRequest);

  Observable<ResponseBody> setCameraInfo(Integer id, CameraInfoRequest cameraInfoRequest);

  Observable<ResponseBody> setCameraConfig(CameraConfigRequest cameraConfigRequest);

  Observable<ResponseBody> removeCamera(CameraRemoveRequest cameraRemoveRequest);

  /**
   * Subscribe and unsubscribe each take their own request model and return a raw ResponseBody.
   */
  Observable<ResponseBody> unsubscribe(UnsubscribeRequest unsubscribeRequest);

  Observable<ResponseBody> subscribe(SubscribeRequest subscribeRequest);

  /*
   * Images & Versions
   */
  Observable<GetMessagesResponse> getMessages(String url, GetMessagesRequest getMessagesRequest);

  /**
   * version and upgrade take the same VersionRequest, and both yield a VersionResponse with
   * current, newest and description.
   */
  Observable<VersionResponse> version(VersionRequest versionRequest);

  Observable<VersionResponse> upgrade(VersionRequest versionRequest);

  /**
   * Scene
   */
  Observable<String> addScene(AddSceneRequest addSceneRequest);

  /**
   * Scene writes all emit a String, while the scene list arrives as a JsonArray through
   * getSceneList.
   */
  Observable<String> removeScene(RemoveSceneRequest removeSceneRequest);

  Observable<String> setSceneStatus(SetSceneStatusRequest setSceneStatusRequest);

  /**
   * Takes the whole EditSceneRequest, which carries the scene id inside the body rather than as a
   * separate argument.
   */
  Observable<String> editScene(EditSceneRequest editSceneRequest);

}
