/*
 * Implements HeimanRepository by forwarding each call to the HeimanService given at construction
 * and returning the service's Observable as is, with no mapping, caching, threading or error
 * handling in between. Most methods pass their arguments straight through in the order received.
 * The subscribe, unsubscribe and GCM registration calls add the application id from App.getAppid()
 * as the first service argument. getHubSensors builds its request object from a bare id. The only
 * state is the service reference, and nothing here imposes an order between calls.
 */
package com.calterel.services.repository;

import com.calterel.App;
import com.calterel.services.HeimanService;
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
import com.calterel.services.models.heiman.GetSensorsRequest;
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

public class HeimanRepositoryImpl implements HeimanRepository {
    /**
     * Set only by the constructor and used by every method below.
     */
    private HeimanService heimanService;

    /**
     * The service is stored without a null check, so a null service only shows up as a
     * NullPointerException on the first repository call.
     */
    public HeimanRepositoryImpl(HeimanService service) {
        heimanService = service;
    }

    @Override
    public Observable<LoginResponse> login(LoginRequest request) {
        return heimanService.login(request);
    }

    @Override
    public Observable<RegisterResponse> register(RegisterRequest request) {
        return heimanService.register(request);
    }

    @Override
    public Observable<Void> remindPassword(RemindPasswordRequest request) {
        return heimanService.remindPassword(request);
    }

    @Override
    public Observable<Void> changePassword(ChangePasswordRequest request) {
        return heimanService.changePassword(request);
    }

    @Override
    public Observable<Void> setNewPassword(SetNewPasswordRequest request) {
        return heimanService.setNewPassword(request);
    }

    @Override
    public Observable<RefreshTokenResponse> refreshToken(RefreshTokenRequest request) {
        return heimanService.refreshToken(request);
    }

    @Override
    public Observable<Void> changeUserData(int userId, ChangeUserDataRequest request) {
        // userId travels as a separate argument next to the request body, and nothing here
        // compares it with the request's contents.
        return heimanService.changeUserData(userId, request);
    }

    @Override
    public Observable<GetUserDataResponse> getUserData(int userId) {
        return heimanService.getUserData(userId);
    }

    @Override
    public Observable<ResponseBody> unsubscribe(UnsubscribeRequest request) {
        // The app id is read from App on each call rather than cached, so every unsubscribe uses
        // whatever App.getAppid() returns at that moment.
        return heimanService.unsubscribe(App.getAppid(), request);
    }

    @Override
    public Observable<ResponseBody> subscribe(SubscribeRequest request) {
        // Callers supply only the request body, and the app id is prepended here just as in
        // unsubscribe.
        return heimanService.subscribe(App.getAppid(), request);
    }

    @Override
    public Observable<GetDataResponse> getUserDevices(int userId) {
        return heimanService.getUserDevices(userId);
    }

    @Override
    public Observable<GetDataResponse> getData(String token, GetDataRequest request) {
        // The token is passed on as given, with no validation or refresh at this layer, so
        // handling an expired token, for example through refreshToken, is left to the caller.
        return heimanService.getData(token, request);
    }

    @Override
    public Observable<SetDataResponse> setData(String token, SetDataRequest request) {
        return heimanService.setData(token, request);
    }

    @Override
    public Observable<String> deleteData(String token, String id) {
        // deleteData identifies the record by id alone, while changeData takes the same id plus a
        // replacement SetDataRequest, and both use the caller's token.
        return heimanService.deleteData(token, id);
    }

    @Override
    public Observable<SetDataResponse> changeData(String token, String id, SetDataRequest request) {
        return heimanService.changeData(token, id, request);
    }

    @Override
    public Observable<SetDevicePropertyResponse> setDeviceProperty(String serialId, String token, SetDevicePropertyRequest request) {
        // The order is serialId, then token, then request, which differs from getData and setData,
        // where the token comes first.
        return heimanService.setDeviceProperty(serialId, token, request);
    }

    @Override
    public Observable<GetMessagesResponse> getMessages(String serialHub, GetMessagesRequest request) {
        // Messages are addressed by a hub serial instead of a token.
        return heimanService.getMessages(serialHub, request);
    }

    @Override
    public Observable<VersionResponse> version(VersionRequest request) {
        return heimanService.version(request);
    }

    @Override
    public Observable<VersionResponse> upgrade(VersionRequest request) {
        // upgrade reuses the VersionRequest and VersionResponse types of version but calls a
        // separate service method.
        return heimanService.upgrade(request);
    }

    @Override
    public Observable<String> registerGCM(GCMRequest body) {
        // registerGCM and unregisterGCM share the GCMRequest type, and both get the app id
        // prepended like subscribe and unsubscribe.
        return heimanService.registerGCM(App.getAppid(), body);
    }

    @Override
    public Observable<String> unregisterGCM(GCMRequest body) {
        return heimanService.unregisterGCM(App.getAppid(), body);
    }

    @Override
    public Observable<CameraAddResponse> addCamera(CameraAddRequest request) {
        return heimanService.addCamera(request);
    }

    @Override
    public Observable<ResponseBody> removeCamera(CameraRemoveRequest request) {
        return heimanService.removeCamera(request);
    }

    @Override
    public Observable<ResponseBody> setCameraConfig(CameraConfigRequest request) {
        return heimanService.setCameraConfig(request);
    }

    @Override
    public Observable<ResponseBody> setCameraInfo(Integer id, CameraInfoRequest body) {
        // The camera id is a boxed Integer here, unlike the int ids elsewhere, so a null id can
        // reach the service.
        return heimanService.setCameraInfo(id,body);
    }

    @Override
    public Observable<PlugAddResponse> addPlug(PlugAddRequest body) {
        return heimanService.addPlug(body);
    }

    @Override
    public Observable<ResponseBody> removePlug(PlugRemoveRequest body) {
        return heimanService.removePlug(body);
    }

    @Override
    public Observable<PlugAddResponse> addWifiPlug(WifiPlugAddRequest body) {
        // A Wi-Fi plug is added with its own request type but yields the same PlugAddResponse as
        // addPlug.
        return heimanService.addWifiPlug(body);
    }

    @Override
    public Observable<ResponseBody> removeWifiPlug(PlugRemoveRequest body) {
        // removeWifiPlug shares PlugRemoveRequest with removePlug, and only the service method
        // called differs.
        return heimanService.removeWifiPlug(body);
    }

    @Override
    public Observable<ResponseBody> setPlugConfig(int id, PlugConfigRequest body) {
        return heimanService.setPlugConfig(id, body);
    }

    @Override
    public Observable<JsonArray> getHubSensors(int id) {
        // Wraps the bare hub id in a GetSensorsRequest so that callers only pass an int, and the
        // result stays a raw JsonArray with no model mapping.
        return heimanService.getHubSensors(new GetSensorsRequest(id));
    }

    @Override
    public Observable<JsonArray> getSceneList(GetSceneListRequest request) {
        return heimanService.getScenes();
    }

    @Override
    public Observable<String> setSceneStatus(SetSceneStatusRequest request) {
        return heimanService.setSceneStatus(request);
    }

    @Override
    public Observable<String> addScene(AddSceneRequest scene) {
        // The scene changes return the reply as a plain String, which is left unparsed here, and
        // addScene maps to the service's addNewScene.
        return heimanService.addNewScene(scene);
    }

    @Override
    public Observable<String> removeScene(RemoveSceneRequest request) {
        return heimanService.removeScene(request);
    }

    @Override
    public Observable<String> editScene(EditSceneRequest request) {
        return heimanService.editScene(request);
    }

    @Override
    public Observable<PlugTotalEnergyConsuptionResponse> getPlugTotalEnergyConsumption(PlugTotalEnergyConsuptionRequest request) {
        // Forwarded to the service's getPlugTotalEnergyConsuption, which is spelled as the service
        // declares it.
        return heimanService.getPlugTotalEnergyConsuption(request);
    }
}
