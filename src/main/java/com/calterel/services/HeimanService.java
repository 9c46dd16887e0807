/*
 * Declares Retrofit endpoints, each returning an RxJava 1 Observable that sends its HTTP request
 * when subscribed. Account calls sit under v2/user, generic table records under v2/data and
 * v2/datas, and device extras (cameras, plugs, Wi-Fi plugs, hub sensors and scenes stored as
 * param_watcher entries) under ext. Paths without a leading slash resolve under the base URL's
 * path, while those with one resolve from the host root. Typed results go through the configured
 * converter; ResponseBody and JsonArray results leave parsing to the caller.
 */
package com.calterel.services;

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
import com.calterel.services.models.scene.RemoveSceneRequest;
import com.calterel.services.models.scene.SetSceneStatusRequest;
import com.google.gson.JsonArray;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface HeimanService {
    /**
     * userId is passed as a String here, while the other user_id endpoints take an int, and the
     * message filter travels in the POST body.
     */
    @POST("v2/user/{user_id}/messages")
    Observable<GetMessagesResponse> getMessages(@Path("user_id") String userId, @Body GetMessagesRequest body);

    @POST("v2/user_auth")
    Observable<LoginResponse> login(@Body LoginRequest body);

    @POST("v2/user/token/refresh")
    Observable<RefreshTokenResponse> refreshToken(@Body RefreshTokenRequest body);

    /**
     * Void results discard the response body, so success shows only as the Observable finishing
     * without an HTTP error.
     */
    @PUT("v2/user/password/reset")
    Observable<Void> changePassword(@Body ChangePasswordRequest body);

    @PUT("v2/user/password/foundback")
    Observable<Void> setNewPassword(@Body SetNewPasswordRequest body);

    @POST("v2/user/password/forgot")
    Observable<Void> remindPassword(@Body RemindPasswordRequest body);

    @POST("v2/user_register")
    Observable<RegisterResponse> register(@Body RegisterRequest body);

    /**
     * The leading slash makes this path resolve from the host root, dropping any path segment of
     * the base URL, unlike the neighbouring user calls.
     */
    @POST("/v2/user/{user_id}/register_device")
    Observable<ResponseBody> subscribe(@Path("user_id") int userId, @Body SubscribeRequest body);

    @POST("v2/user/{user_id}/unsubscribe")
    Observable<ResponseBody> unsubscribe(@Path("user_id") int userId, @Body UnsubscribeRequest body);

    /**
     * Registration and unregistration post the same GCMRequest shape and read the reply as a
     * String.
     */
    @POST("v2/user/{user_id}/fcm_register")
    Observable<String> registerGCM(@Path("user_id") int userId, @Body GCMRequest body);

    @POST("v2/user/{user_id}/fcm_unregister")
    Observable<String> unregisterGCM(@Path("user_id") int userId, @Body GCMRequest body);

    @GET("v2/user/{user_id}")
    Observable<GetUserDataResponse> getUserData(@Path("user_id") int userId);

    /**
     * Subscribed devices come back in the same GetDataResponse shape that getData uses for table
     * queries.
     */
    @GET("v2/user/{user_id}/subscribe/devices")
    Observable<GetDataResponse> getUserDevices(@Path("user_id") int userId);

    @PUT("v2/user/{user_id}")
    Observable<Void> changeUserData(@Path("user_id") int userId, @Body ChangeUserDataRequest body);

    @PUT("v2/data/{table_name}/{object_id}")
    Observable<SetDataResponse> changeData(@Path("table_name") String tableName, @Path("object_id") String objectId, @Body SetDataRequest body);

    /**
     * A null tableName or objectId makes Retrofit throw before any request is sent.
     */
    @DELETE("v2/data/{table_name}/{object_id}")
    Observable<String> deleteData(@Path("table_name") String tableName, @Path("object_id") String objectId);

    /**
     * The product_id path segment is filled from the deviceType argument.
     */
    @POST("v2/product/{product_id}/device/{device_id}/property")
    Observable<SetDevicePropertyResponse> setDeviceProperty(@Path("product_id") String deviceType, @Path("device_id") String deviceId, @Body SetDevicePropertyRequest body);

    /**
     * version and upgrade post the same VersionRequest and read a VersionResponse, differing only
     * in path.
     */
    @POST("v2/upgrade/device/newest_version")
    Observable<VersionResponse> version(@Body VersionRequest body);

    @POST("v2/upgrade/device")
    Observable<VersionResponse> upgrade(@Body VersionRequest body);

    /**
     * getData posts its filter to the plural datas path, while setData creates, changeData updates
     * and deleteData removes records under data/{table_name}.
     */
    @POST("v2/datas/{table_name}")
    Observable<GetDataResponse> getData(@Path("table_name") String tableName, @Body GetDataRequest body);

    @POST("v2/data/{table_name}")
    Observable<SetDataResponse> setData(@Path("table_name") String tableName, @Body SetDataRequest body);

    /**
     * Add calls return typed responses; remove and config calls return a raw ResponseBody that the
     * subscriber must read or close.
     */
    @POST("ext/camera/add")
    Observable<CameraAddResponse> addCamera(@Body CameraAddRequest body);

    @POST("ext/camera/remove")
    Observable<ResponseBody> removeCamera(@Body CameraRemoveRequest body);

    /**
     * deviceId is a boxed Integer, so a null value fails in Retrofit as a null path parameter.
     */
    @PUT("ext/device/{deviceId}/info")
    Observable<ResponseBody> setCameraInfo(@Path("deviceId") Integer deviceId, @Body CameraInfoRequest body);

    @POST("ext/camera/set_config")
    Observable<ResponseBody> setCameraConfig(@Body CameraConfigRequest body);

    @POST("ext/plug/add")
    Observable<PlugAddResponse> addPlug(@Body PlugAddRequest body);

    @POST("ext/plug/remove")
    Observable<ResponseBody> removePlug(@Body PlugRemoveRequest body);

    /**
     * Wi-Fi plugs have their own add request but share PlugAddResponse and PlugRemoveRequest with
     * the plain plug calls.
     */
    @POST("ext/wifi_plug/add")
    Observable<PlugAddResponse> addWifiPlug(@Body WifiPlugAddRequest body);

    @POST("ext/wifi_plug/remove")
    Observable<ResponseBody> removeWifiPlug(@Body PlugRemoveRequest body);

    /**
     * Same ext/device/{id}/info endpoint as setCameraInfo, but host-root relative and taking an
     * int id.
     */
    @PUT("/ext/device/{device_id}/info")
    Observable<ResponseBody> setPlugConfig(@Path("device_id") int device_id, @Body PlugConfigRequest body);

    /**
     * The scene list arrives as an untyped Gson JsonArray, and the calls that change scenes return
     * a String.
     */
    @GET("ext/param_watcher/list")
    Observable<JsonArray> getScenes();

    @POST("ext/param_watcher/add")
    Observable<String> addNewScene(@Body AddSceneRequest body);

    @POST("ext/param_watcher/update")
    Observable<String> editScene(@Body EditSceneRequest body);

    @POST("ext/param_watcher/remove")
    Observable<String> removeScene(@Body RemoveSceneRequest body);

    @POST("ext/param_watcher/active")
    Observable<String> setSceneStatus(@Body SetSceneStatusRequest body);

    /**
     * Root-relative like register_device; sensors come back as a raw JsonArray.
     */
    @POST("/ext/smarthub/get_sensors")
    Observable<JsonArray> getHubSensors(@Body GetSensorsRequest body);

    @POST("ext/wifi_plug/energy")
    Observable<PlugTotalEnergyConsuptionResponse> getPlugTotalEnergyConsuption(@Body PlugTotalEnergyConsuptionRequest body);

}
