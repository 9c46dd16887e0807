/*
 * Builds the app's networking graph for Dagger: one OkHttp client per backend, a Retrofit instance
 * bound to each client, the service proxies Retrofit creates, the repositories that wrap those
 * services, and the use cases built on the Heiman repository. Dependencies are resolved client →
 * Retrofit → service → repository → use case, with named qualifiers keeping same-typed objects
 * apart. One Gson instance, with a custom Date reader, feeds every Gson converter. For the Heiman
 * backend, a custom converter factory parses two response types by hand: a device list becomes
 * Device and Camera collections, deduplicated by id, and a message list becomes Alarm objects.
 */
package com.calterel.commons.modules;

import android.util.Log;

import com.calterel.App;
import com.calterel.commons.utils.TextUtil;
import com.calterel.services.FergusonService;
import com.calterel.services.GoogleMapsService;
import com.calterel.services.HeimanService;
import com.calterel.services.OgemrayService;
import com.calterel.services.database.Database;
import com.calterel.services.interceptors.ErrorInterceptor;
import com.calterel.services.interceptors.GoogleMapsKeyInterceptor;
import com.calterel.services.interceptors.HeimanAuthorizationInterceptor;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ModeType;
import com.calterel.services.models.easyn.Camera;
import com.calterel.services.models.heiman.GetDataResponse;
import com.calterel.services.models.heiman.GetMessagesResponse;
import com.calterel.services.repository.FergusonRepository;
import com.calterel.services.repository.FergusonRepositoryImpl;
import com.calterel.services.repository.GoogleMapsRepository;
import com.calterel.services.repository.GoogleMapsRepositoryImpl;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.repository.HeimanRepositoryImpl;
import com.calterel.services.repository.OgemrayRepository;
import com.calterel.services.repository.OgemrayRepositoryImpl;
import com.calterel.services.usecases.heiman.GCMRegisterUseCase;
import com.calterel.services.usecases.heiman.GCMUnregisterUseCase;
import com.calterel.services.usecases.heiman.RefreshTokenUseCase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.brirevel.service.RequestSetting;

import dagger.Module;
import dagger.Provides;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pipe.util.Utils;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

@Module
public class NetModule {

    /**
     * Read and connect timeout, in seconds, for the Heiman and GoogleMaps clients; the Ogemray
     * client uses its own literal values instead.
     */
    private int TIMEOUT = 60;

    // HEIMAN
    @Provides
    @Singleton
    @Named("Heiman")
    public OkHttpClient provideHeimanOkHttpClient(App app) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // ErrorInterceptor is an application interceptor, so OkHttp runs it once per call around
        // retries and redirects. The authorization interceptor is a network interceptor, so it
        // runs for every network request, including each redirect hop.
        httpClient.interceptors().add(new ErrorInterceptor(app));
        httpClient.networkInterceptors().add(new HeimanAuthorizationInterceptor(app));

        // Both limits come from TIMEOUT, 60 seconds; the write timeout is left at the OkHttp
        // default.
        httpClient.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        httpClient.connectTimeout(TIMEOUT, TimeUnit.SECONDS);

        return httpClient.build();
    }

    // OGemray
    @Provides
    @Singleton
    @Named("Ogemray")
    public OkHttpClient provideOgemrayOkHttpClient(App app) {

        // No interceptors are added, so requests go out exactly as the service interface builds
        // them; reads time out after 20 seconds and connects after 30.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.readTimeout(20, TimeUnit.SECONDS);
        httpClient.connectTimeout(30, TimeUnit.SECONDS);

        return httpClient.build();
    }

    @Provides
    @Singleton
    @Named("Heiman")
    public Retrofit provideHeimanRetrofit(@Named("Heiman") OkHttpClient okHttpClient, Gson gson) {
        // Retrofit asks converter factories in the order they were added and uses the first one
        // that does not return null. Scalars takes String and primitive bodies, the Heiman factory
        // takes GetDataResponse and GetMessagesResponse, and Gson takes everything else. Because
        // Gson accepts any type, the Heiman factory must stay ahead of it. The base URL can be
        // overridden with the heiman.url system property.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(System.getProperty("heiman.url", "https://app.smarthome.example/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(new HeimanResponseBodyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }


    @Provides
    @Singleton
    @Named("Ogemray")
    public Retrofit provideOgemrayRetrofit(@Named("Ogemray") OkHttpClient okHttpClient, Gson gson) {
        // The base URL comes from the ogemray.url system property when set, else from
        // RequestSetting.HttpHandleAddress.IP_PORT1. Retrofit rejects a base URL whose path does
        // not end in a slash, so an override must keep the trailing slash.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(System.getProperty("ogemray.url", RequestSetting.HttpHandleAddress.IP_PORT1))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    // GOOGLEMAPS
    @Provides
    @Singleton
    @Named("GoogleMaps")
    public OkHttpClient provideGoogleMapsOkHttpClient(App app) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // The same BODY-level logger is registered as an application interceptor and again as a
        // network interceptor, so a call is logged once as the app sent it and once as it went
        // over the wire.
        httpClient.addInterceptor(logging);
        httpClient.interceptors().add(new ErrorInterceptor(app));
        // Network interceptors run in the order they were added, so the logger added next sees the
        // request after GoogleMapsKeyInterceptor has changed it.
        httpClient.networkInterceptors().add(new GoogleMapsKeyInterceptor(app));
        httpClient.networkInterceptors().add(logging);

        httpClient.readTimeout(TIMEOUT, TimeUnit.SECONDS);
        httpClient.connectTimeout(TIMEOUT, TimeUnit.SECONDS);

        return httpClient.build();
    }

    @Provides
    @Singleton
    @Named("GoogleMaps")
    public Retrofit provideGoogleMapsRetrofit(@Named("GoogleMaps") OkHttpClient okHttpClient, Gson gson) {
        // Only the Gson converter is registered, so GoogleMapsService methods must use bodies Gson
        // can map; the RxJava adapter lets those methods return Observables.
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://maps.googleapis.com/maps/api/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    public FergusonService provideFergusonService(@Named("Ferguson") Retrofit retrofit) {
        // Retrofit.create returns a dynamic proxy that turns each annotated interface method into
        // an HTTP call on this Retrofit's client and base URL. As a singleton, the proxy is
        // created once.
        return retrofit.create(FergusonService.class);
    }

    @Provides
    @Singleton
    public HeimanService provideHeimanService(@Named("Heiman") Retrofit retrofit) {
        return retrofit.create(HeimanService.class);
    }

    @Provides
    @Singleton
    public OgemrayService provideOgemrayService(@Named("Ogemray") Retrofit retrofit) {
        return retrofit.create(OgemrayService.class);
    }

    @Provides
    @Singleton
    public FergusonRepository provideFergusonRetrofitRepository(FergusonService service) {
        // Each repository wraps the singleton service for its backend, and the repository is a
        // singleton too, so all callers share one instance per backend.
        return new FergusonRepositoryImpl(service);
    }

    @Provides
    @Singleton
    public HeimanRepository provideHeimanRetrofitRepository(HeimanService service) {
        return new HeimanRepositoryImpl(service);
    }

    @Provides
    @Singleton
    public OgemrayRepository provideOgemrayRetrofitRepository(OgemrayService service) {
        return new OgemrayRepositoryImpl(service);
    }

    @Provides
    @Singleton
    public GoogleMapsService provideGoogleMapsService(@Named("GoogleMaps") Retrofit retrofit) {
        return retrofit.create(GoogleMapsService.class);
    }

    @Provides
    @Singleton
    public GoogleMapsRepository provideGoogleMapsRetrofitRepository(GoogleMapsService service) {
        return new GoogleMapsRepositoryImpl(service);
    }

    // HEIMAN

    @Provides
    public RefreshTokenUseCase provideRefreshTokenUseCase(HeimanRepository repository) {
        // Without a scope, each injection point gets a new RefreshTokenUseCase; all of them share
        // the single HeimanRepository.
        return new RefreshTokenUseCase(repository);
    }

    @Provides
    public GCMRegisterUseCase provideGCMRegisterUseCase(HeimanRepository repository) {
        return new GCMRegisterUseCase(repository);
    }

    @Provides
    @Singleton
    public GCMUnregisterUseCase provideGCMUnregisterUseCase(HeimanRepository repository) {
        // Unlike the refresh and register use cases, this one is scoped, so a single instance is
        // shared.
        return new GCMUnregisterUseCase(repository);
    }

    @Provides
    @Singleton
    public Gson provideGson() {
        // Dates are written with seven fractional digits and a literal Z. Values in that shape are
        // read as UTC with the fraction cut to milliseconds; other values are read as before.
        final String pattern = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSS'Z'";
        // The fallback is a separate Gson with the same pattern but without the custom adapter.
        // Delegating to it instead of to the context avoids calling this same deserializer again.
        final Gson fallback = new GsonBuilder().setDateFormat(pattern).create();
        return new GsonBuilder().setDateFormat(pattern)
                .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                    @Override
                    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        // getAsString expects a JSON primitive; a date sent as an object or array
                        // throws here and fails the whole parse.
                        String text = json.getAsString();
                        // The value must be exactly four date digits, time to the second, a dot,
                        // seven fraction digits and Z. Six or eight fraction digits, or an offset
                        // instead of Z, go to the fallback.
                        if (text.matches("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}\\.\\d{7}Z")) {
                            // A new SimpleDateFormat is built per value because the class is not
                            // thread-safe and this Gson is a shared singleton. The pattern has
                            // three S letters, matching the trimmed text.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            format.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
                            try {
                                // SimpleDateFormat reads S digits as a plain millisecond count, so
                                // seven digits such as .1234567 would add 1234567 ms, about twenty
                                // minutes. The first 23 characters run up to the third fraction
                                // digit, so .1234567Z becomes .123Z and is read as 123 ms.
                                return format.parse(text.substring(0, 23) + "Z");
                            } catch (ParseException e) {
                                // The regex already guarantees the shape, so a ParseException here
                                // means an out-of-range field; it is wrapped so Gson reports it as
                                // a parse failure.
                                throw new JsonParseException(e);
                            }
                        }
                        // Any other text is read by Gson's own date handling with the seven-S
                        // pattern set on the fallback builder.
                        return fallback.fromJson(json, Date.class);
                    }
                })
                .create();
    }

    // other
    public class HeimanResponseBodyConverterFactory extends Converter.Factory {

        /**
         * An inner class with a private constructor, so only NetModule code can create it, as
         * provideHeimanRetrofit does.
         */
        private HeimanResponseBodyConverterFactory() {
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Matching uses exact type equality. Retrofit passes the body type after the RxJava
            // adapter has unwrapped it, so a method returning an Observable of GetDataResponse
            // still reaches this branch.
            if (type.equals(GetDataResponse.class)) {
                return new GetDataResponseBodyConverter();
            } else if (type.equals(GetMessagesResponse.class)) {
                return new GetMessagesResponseBodyConverter();
            }
            // Returning null tells Retrofit to try the next factory, here Gson, for every other
            // response type.
            return null;
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            // Request bodies are never handled here; they fall through to the scalars or Gson
            // converters.
            return null;
        }

    }

    /**
     * Reads a body with a list array whose entries each carry an objectId, an updateAt time and
     * either device fields of their own or a Devices value. Devices are keyed by id, and when an
     * id repeats, the entry with the strictly later updateAt wins. Cameras are keyed by UID, and
     * every objectId is recorded both in order and per device MAC.
     */
    final class GetDataResponseBodyConverter
            implements Converter<ResponseBody, GetDataResponse> {

        /**
         * Pairs a parsed Device with its entry's update time so later duplicates can be compared
         * against it.
         */
        private class DeviceData {
            Date updateTime;
            Device device;

            public DeviceData(Date updateTime, Device device) {
                this.updateTime = updateTime;
                this.device = device;
            }

            public Date getUpdateTime() {
                return updateTime;
            }

            public Device getxDevice() {
                return device;
            }
        }

        @Override
        public GetDataResponse convert(ResponseBody responseBody) throws IOException {

            // Times are read as GMT with three fraction digits. A missing or unreadable updateAt
            // is replaced by the current time, so such an entry wins over any earlier duplicate.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            simpleDateFormat.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));

            // All three maps are LinkedHashMaps, so results keep insertion order. A key that is
            // removed and then re-inserted moves to the end, which is how a replaced device or
            // camera ends up last.
            LinkedHashMap<String, Camera> cameras = new LinkedHashMap<>();
            LinkedHashMap<Integer, DeviceData> deviceHashMap = new LinkedHashMap<>();
            LinkedHashMap<String, List<String>> deviceMacToObjectId = new LinkedHashMap<>();

            List<String> objectIds = new ArrayList<>();
            try {
                // string() reads the whole body and closes it, so it can be read only once. A body
                // without a list array throws JSONException, which the outer catch turns into
                // IOException.
                JSONArray jsonArray = new JSONObject(responseBody.string()).getJSONArray("list");
                int s = jsonArray.length();
                for (int i = 0; i < s; i++) {
                    // optString returns an empty string, not null, when objectId is missing, so
                    // such entries still add an empty id here and in the MAC map.
                    String objectId = jsonArray.getJSONObject(i).optString("objectId");
                    if (objectId != null) {
                        objectIds.add(objectId);
                    }

                    Date updateTime;
                    try {
                        updateTime = simpleDateFormat.parse(jsonArray.getJSONObject(i).getString("updateAt"));
                    } catch (Exception e) {
                        // unparsable date: fall back to the current time
                        updateTime = Calendar.getInstance().getTime();
                    }

                    String jsonDevices;
                    // If Devices holds an array or object, optString returns its JSON text, which
                    // is parsed again below. An empty Devices value matches neither branch, so the
                    // entry only adds its objectId.
                    if (jsonArray.getJSONObject(i).has("Devices")) {
                        jsonDevices = jsonArray.getJSONObject(i).optString("Devices");

                    } else {
                        jsonDevices = null;
                    }

                    if (jsonDevices == null) {
                        // no Devices field: the device is described by the entry's own fields
                        JSONObject ja = jsonArray.getJSONObject(i);
                        // device_driver is read with getString, so an entry without Devices and
                        // without device_driver throws and fails the whole conversion. An unknown
                        // driver adds nothing but the objectId.
                        if (ja.getString("device_driver").equals("stl2_fe_drv_ferguson_wifi_plug")) { // old wifi plug

                            Device device = new Device(DeviceType.WIFIPLUGO);
                            device.setSubscribed(true);
                            device.setDevicename(ja.optString("name"));
                            device.setDeviceOnline(true);
                            device.setDeviceId(ja.optInt("id", 0));
                            device.setMacAddress(ja.getString("mac"));
                            device.setVersionType("");
                            // Strict less-than means an equal timestamp keeps the earlier entry.
                            // Example: id 7 at 10:00, then id 7 at 10:05, replaces the first and
                            // moves id 7 to the end; a third id 7 at 10:05 is ignored.
                            if (deviceHashMap.containsKey(device.getDeviceId())) {
                                if (deviceHashMap.get(device.getDeviceId()).getUpdateTime().getTime() < updateTime.getTime()) {
                                    deviceHashMap.remove(device.getDeviceId());
                                    deviceHashMap.put(device.getDeviceId(), new DeviceData(updateTime, device));
                                }
                            } else {
                                deviceHashMap.put(device.getDeviceId(), new DeviceData(updateTime, device));
                            }
                            addObjectIdToDeviceMac(deviceMacToObjectId, device.getMacAddress(), objectId);

                        } else if (ja.getString("device_driver").equals("stl2_fe_drv_heiman_smarthub")) {

                            Device device = new Device(DeviceType.HUB);
                            device.setSubscribed(true);
                            device.setDevicename(ja.optString("name"));
                            device.setDeviceOnline(ja.optBoolean("is_online", false));
                            device.setDeviceId(ja.optInt("id", 0));
                            device.setVersionType("");
                            // A missing armtype gives ModeType.UNKNOWN; a present value is mapped
                            // through ModeType.getFromValue.
                            device.setArmModeType(ja.has("armtype") ? ModeType.getFromValue(ja.getInt("armtype")) : ModeType.UNKNOWN);

                            if (deviceHashMap.containsKey(device.getDeviceId())) {
                                if (deviceHashMap.get(device.getDeviceId()).getUpdateTime().getTime() < updateTime.getTime()) {
                                    deviceHashMap.remove(device.getDeviceId());
                                    deviceHashMap.put(device.getDeviceId(), new DeviceData(updateTime, device));
                                }
                            } else {
                                deviceHashMap.put(device.getDeviceId(), new DeviceData(updateTime, device));
                            }
                            addObjectIdToDeviceMac(deviceMacToObjectId, device.getMacAddress(), objectId);

                        } else if (ja.getString("device_driver").equals("stl2_fe_drv_heiman_wifi_plug")) {

                            Device device = new Device(DeviceType.WIFIPLUGM);
                            device.setSubscribed(true);
                            device.setDevicename(ja.optString("name"));

                            device.setDeviceOnline(ja.optBoolean("is_online", false));
                            Log.e("WIFIPLUG ONLINE", ja.optString("name") + " " + ja.optBoolean("is_online", false));


                            device.setDeviceId(ja.optInt("id", 0));
                            // This MAC from the mac field is soon overwritten by the one inside
                            // the parsed XDevice, which is the value stored and used as the MAC
                            // map key.
                            device.setMacAddress(ja.optString("mac"));
                            // The entry must have a device object with an XDevice string holding
                            // JSON; otherwise getJSONObject or getString throws and the whole
                            // conversion fails.
                            XDevice xDevice = XlinkAgent.JsonToDevice(new JSONObject(ja.getJSONObject("device").getString("XDevice")));
                            xDevice.setDeviceName(device.getDevicename());
                            device.setMacAddress(xDevice.getMacAddress());
                            device.setxDevice(xDevice);
                            device.setVersionType("");

                            if (deviceHashMap.containsKey(device.getDeviceId())) {
                                if (deviceHashMap.get(device.getDeviceId()).getUpdateTime().getTime() < updateTime.getTime()) {
                                    deviceHashMap.remove(device.getDeviceId());
                                    deviceHashMap.put(device.getDeviceId(), new DeviceData(updateTime, device));
                                }
                            } else {
                                deviceHashMap.put(device.getDeviceId(), new DeviceData(updateTime, device));
                            }
                            addObjectIdToDeviceMac(deviceMacToObjectId, device.getMacAddress(), objectId);

                        } else if (ja.getString("device_driver").equals("stl2_fe_drv_tutk_camera")){
                            // Only type 100, 200 or 300 produces a camera; any other type,
                            // including a missing one read as 0, is skipped.
                            DeviceType deviceType = null;

                            int type = jsonArray.getJSONObject(i).optInt("type", 0);
                            switch (type){
                                case 100: deviceType =  DeviceType.CAMERA_100;
                                    break;
                                case 200: deviceType =  DeviceType.CAMERA_200;
                                    break;
                                case 300: deviceType =  DeviceType.CAMERA_300;
                                    break;
                            }

                            if (deviceType != null) {
                                Camera camera = new Camera();
                                camera.setAcc(jsonArray.getJSONObject(i).optString("login"));
                                camera.setPwd(jsonArray.getJSONObject(i).optString("password"));
                                camera.setName(jsonArray.getJSONObject(i).optString("name"));
                                camera.setModel(deviceType.getDeviceTypeId());
                                camera.setQuality(-1);  // ALL
                                camera.setWifi(false);
                                camera.setRemoteDeviceId(jsonArray.getJSONObject(i).optInt("id", 0) +"");
                                camera.setUid(jsonArray.getJSONObject(i).optString("UID"));
                                // Cameras are not compared by update time: a later entry with the
                                // same UID always replaces the earlier one and moves it to the
                                // end. Entries without UID share the empty-string key, so they
                                // collapse into one camera.
                                if (cameras.containsKey(camera.getUid())) {
                                    cameras.remove(camera.getUid());
                                    cameras.put(camera.getUid(), camera);
                                } else {
                                    cameras.put(camera.getUid(), camera);
                                }
                            }
                        }
                    } else if (jsonDevices != null && jsonDevices.length() != 0) {
                        // w pierwszym wariancie Devices to tablica urządzeń,
                        // w drugim pojedynczy obiekt JSON
                        try { // pierwszy wariant

                            // Any JSONException in this block, including one from a single
                            // malformed element, jumps to the single-object variant. That variant
                            // cannot parse array text, so it throws again and the whole conversion
                            // fails with IOException.
                            JSONArray ja = new JSONArray(jsonDevices);
                            int s1 = ja.length();
                            for (int i1 = 0; i1 < s1; i1++) {
                                String deviceName = null;
                                int deviceTypeInt = -1;
                                DeviceType deviceType = null;

                                JSONObject jsonObject = ja.getJSONObject(i1);

                                // optString with a null default gives null when the key is absent;
                                // the name is then looked up as devicename in the nested device
                                // object.
                                deviceName = jsonObject.optString("deviceName", null);

                                // A devicetype missing at both levels stays -1 and is still passed
                                // to DeviceType.checkDeviceType.
                                deviceTypeInt = jsonObject.optInt("devicetype", -1);
                                if (deviceTypeInt == -1) {
                                    try {
                                        deviceTypeInt = jsonObject.getJSONObject("device").optInt("devicetype", -1);
                                    } catch (Exception e) {
                                        deviceTypeInt = -1;
                                    }
                                }

                                if (deviceName == null) {
                                    try {
                                        deviceName = jsonObject.getJSONObject("device").optString("devicename", null);
                                    } catch (Exception e) {
                                        deviceName = null;
                                    }
                                }

                                deviceType = DeviceType.checkDeviceType(deviceTypeInt);

                                if (deviceType == DeviceType.WIFIPLUGO) { // stary wifi plug

                                    Device device = new Device(deviceType);
                                    device.setSubscribed(true);
                                    device.setDevicename(deviceName);
                                    // deviceid, macaddress and type are required here; a missing
                                    // one throws JSONException and leads to the failure path
                                    // described above.
                                    device.setDeviceId(jsonObject.getInt("deviceid"));
                                    device.setMacAddress(jsonObject.getString("macaddress"));
                                    device.setVersionType(jsonObject.getString("type"));
                                    Log.e("WIFIPLUG2", jsonObject.toString());

                                    if (deviceHashMap.containsKey(device.getDeviceId())) {
                                        if (deviceHashMap.get(device.getDeviceId()).getUpdateTime().getTime() < updateTime.getTime()) {
                                            deviceHashMap.remove(device.getDeviceId());
                                            deviceHashMap.put(device.getDeviceId(), new DeviceData(updateTime, device));
                                        }
                                    } else {
                                        deviceHashMap.put(device.getDeviceId(), new DeviceData(updateTime, device));
                                    }
                                    addObjectIdToDeviceMac(deviceMacToObjectId, device.getMacAddress(), objectId);
                                    continue;
                                }
                                // nie jest oldwifiplug
                                if (!jsonObject.has("protocol") || jsonObject.optJSONObject("device") == null) {
                                    continue;
                                }
                                // protocol is read from the element itself, not from the nested
                                // device, and is passed back alongside it.
                                int protocol = jsonObject.getInt("protocol");
                                // From here on the nested "device" object is used; elements
                                // without it or without "protocol" are skipped above.
                                jsonObject = jsonObject.getJSONObject("device");
                                // XlinkAgent.JsonToDevice is given a rebuilt wrapper with
                                // devicename, device and protocol. productID is added as an empty
                                // string when absent, so that key is always present in the nested
                                // object.
                                JSONObject newJa = new JSONObject();
                                if (deviceName != null) {
                                    // The nested object belongs to the parsed array, so these puts
                                    // change it in place.
                                    jsonObject.put("deviceName", deviceName);
                                    newJa.put("devicename", deviceName);
                                }
                                if (!jsonObject.has("productID")) {
                                    jsonObject.put("productID", "");
                                }
                                newJa.put("device", jsonObject);
                                newJa.put("protocol", protocol);
                                XDevice xDevice = XlinkAgent.JsonToDevice(newJa);
                                if (deviceName != null) {
                                    xDevice.setDeviceName(deviceName);
                                }
                                // unknown devicetype: derive the type from the product id
                                if (deviceType == null) {
                                    deviceType = DeviceType.checkDeviceType(xDevice.getProductId());
                                }
                                // Deduplication here uses the id parsed into the XDevice, not the
                                // element's own deviceid, with the same newer-wins rule.
                                if (deviceHashMap.containsKey(xDevice.getDeviceId())) {
                                    if (deviceHashMap.get(xDevice.getDeviceId()).getUpdateTime().getTime() < updateTime.getTime()) {
                                        deviceHashMap.remove(xDevice.getDeviceId());
                                        deviceHashMap.put(xDevice.getDeviceId(), new DeviceData(updateTime, new Device(xDevice, true, deviceType)));
                                    }
                                } else {
                                    deviceHashMap.put(xDevice.getDeviceId(), new DeviceData(updateTime, new Device(xDevice, true, deviceType)));
                                }
                                // This MAC key goes through TextUtil.formatMacAddress, while the
                                // driver-based and old-plug paths store the MAC exactly as
                                // received.
                                addObjectIdToDeviceMac(deviceMacToObjectId, TextUtil.formatMacAddress(xDevice.getMacAddress()), objectId);
                            }
                        } catch (JSONException e) { // drugi wariant: Devices to pojedynczy obiekt
                            // The Devices text is now parsed as one object; if that fails too, the
                            // JSONException reaches the outer catch and becomes IOException.
                            e.printStackTrace();

                            int deviceTypeInt = -1;
                            DeviceType deviceType = null;
                            String deviceName = null;

                            JSONObject jsonDevObject = new JSONObject(jsonDevices);

                            // At this level the name key is lowercase devicename, unlike
                            // deviceName in the array variant.
                            deviceName = jsonDevObject.optString("devicename", null);

                            deviceTypeInt = jsonDevObject.optInt("devicetype", -1);
                            if (deviceTypeInt == -1) {
                                try {
                                    deviceTypeInt = jsonDevObject.getJSONObject("device").optInt("devicetype", -1);
                                } catch (Exception e1) {
                                    deviceTypeInt = -1;
                                }
                            }

                            if (deviceName == null) {
                                try {
                                    deviceName = jsonDevObject.getJSONObject("device").optString("devicename", null);
                                } catch (Exception e1) {
                                    deviceName = null;
                                }
                            }

                            deviceType = DeviceType.checkDeviceType(deviceTypeInt);


                            if (deviceType == DeviceType.WIFIPLUGO) { // stary wifi plug
                                Device device = new Device(deviceType);
                                device.setSubscribed(true);
                                device.setDevicename(deviceName);
                                device.setDeviceId(jsonDevObject.getInt("deviceid"));
                                device.setMacAddress(jsonDevObject.getString("macaddress"));
                                device.setVersionType(jsonDevObject.getString("type"));
                                Log.e("WIFIPLUG2", jsonDevObject.toString());

                                if (deviceHashMap.containsKey(device.getDeviceId())) {
                                    if (deviceHashMap.get(device.getDeviceId()).getUpdateTime().getTime() < updateTime.getTime()) {
                                        deviceHashMap.remove(device.getDeviceId());
                                        deviceHashMap.put(device.getDeviceId(), new DeviceData(updateTime, device));
                                    }
                                } else {
                                    deviceHashMap.put(device.getDeviceId(), new DeviceData(updateTime, device));
                                }
                                addObjectIdToDeviceMac(deviceMacToObjectId, device.getMacAddress(), objectId);

                                continue; // <<<< wychodzimy jeśli jest stary WifiPlug
                            }
                            // nie jest oldwifiplug
                            int protocol = jsonDevObject.getInt("protocol");
                            // Unlike the array variant, a missing protocol or device object is not
                            // skipped: getInt and getJSONObject throw, and the whole conversion
                            // fails.
                            jsonDevObject = jsonDevObject.getJSONObject("device");
                            JSONObject newJa = new JSONObject();
                            if (deviceName != null) {
                                jsonDevObject.put("deviceName", deviceName);
                                newJa.put("devicename", deviceName);
                            }
                            if (!jsonDevObject.has("productID")) {
                                jsonDevObject.put("productID", "");
                            }
                            newJa.put("device", jsonDevObject);
                            newJa.put("protocol", protocol);
                            XDevice xDevice = XlinkAgent.JsonToDevice(newJa);
                            if (deviceName != null) {
                                xDevice.setDeviceName(deviceName);
                            }
                            // unknown devicetype: derive the type from the product id
                            if (deviceType == null) {
                                deviceType = DeviceType.checkDeviceType(xDevice.getProductId());
                            }
                            if (deviceHashMap.containsKey(xDevice.getDeviceId())) {
                                if (deviceHashMap.get(xDevice.getDeviceId()).getUpdateTime().getTime() < updateTime.getTime()) {
                                    deviceHashMap.remove(xDevice.getDeviceId());
                                    deviceHashMap.put(xDevice.getDeviceId(), new DeviceData(updateTime, new Device(xDevice, true, deviceType)));
                                }
                            } else {
                                deviceHashMap.put(xDevice.getDeviceId(), new DeviceData(updateTime, new Device(xDevice, true, deviceType)));
                            }
                            addObjectIdToDeviceMac(deviceMacToObjectId, TextUtil.formatMacAddress(xDevice.getMacAddress()), objectId);


                        }
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                throw new IOException(ex.getMessage());
            }


            List<Device> deviceList = new ArrayList<>();
            // The list follows the map's insertion order, so each device appears at the position
            // where its kept version was last inserted.
            for (DeviceData e: deviceHashMap.values()) {
                deviceList.add(e.getxDevice());
            }

            // Built only after every entry has been read; a JSONException anywhere means no
            // partial result is returned.
            return new GetDataResponse(deviceList, objectIds, deviceMacToObjectId, cameras);
        }
    }

    /**
     * Appends objectId to the list for deviceMac, creating the list on first use. A null objectId
     * is ignored. Duplicates are kept, and a null MAC is stored under the null key, which
     * LinkedHashMap allows. Example: entries o1 and o2 for MAC A give A → [o1, o2].
     */
    private void addObjectIdToDeviceMac(HashMap<String, List<String>> deviceMacToObjectId, String deviceMac, String objectId) {
        if (objectId == null) {
            return;
        }

        // Checking get() for null also covers a key that is present but mapped to null.
        if (deviceMacToObjectId.get(deviceMac) == null) {
            deviceMacToObjectId.put(deviceMac, new ArrayList<String>());
        }

        List<String> ids = deviceMacToObjectId.get(deviceMac);
        ids.add(objectId);
        deviceMacToObjectId.put(deviceMac, ids);
    }

    /**
     * Turns a body with count and list into Alarms. The kind of alarm is chosen from the JSON held
     * in each message's content string, and bad messages are either skipped or replaced with a
     * bare OTHER alarm.
     */
    final class GetMessagesResponseBodyConverter
            implements Converter<ResponseBody, GetMessagesResponse> {


        private class DeviceData {
            Date updateTime;
            XDevice xDevice;

            public DeviceData(Date updateTime, XDevice xDevice) {
                this.updateTime = updateTime;
                this.xDevice = xDevice;
            }

            public Date getUpdateTime() {
                return updateTime;
            }

            public XDevice getxDevice() {
                return xDevice;
            }
        }

        @Override
        public GetMessagesResponse convert(ResponseBody value) throws IOException {
            // The body is read once, in full; string() closes it.
            String bodyString = value.string();
            List<Alarm> alarmList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(bodyString);
                // count is passed through as the server sent it; it is not compared with the
                // number of alarms built.
                int count = jsonObject.getInt("count");
                JSONArray ja = jsonObject.getJSONArray("list");

                int s = ja.length();
                for (int i = 0; i < s; i++) {
                    // The failure mode depends on where an error happens. A missing content,
                    // is_read, is_push, from, id or alert_name, or a missing create_date or
                    // non-JSON content, adds one placeholder OTHER alarm. An error inside a branch
                    // drops the message and moves to the next one.
                    try {
                        JSONObject jsonObject1 = ja.getJSONObject(i);
                        String content = jsonObject1.getString("content");
                        boolean isRead = jsonObject1.getBoolean("is_read");
                        boolean isPush = jsonObject1.getBoolean("is_push");
                        int deviceid = jsonObject1.getInt("from");
                        String messageID = jsonObject1.getString("id");
                        String alert_name = jsonObject1.getString("alert_name");
                        try {
                            String create_date = jsonObject1.getString("create_date");
                            // content is a JSON string; from here on, jsonObject1 refers to the
                            // parsed content, not the list element.
                            jsonObject1 = new JSONObject(content);

                            // The branches are tried in order: notification, then alert_name
                            // device_offline_timeout, then isonline, then message. A message whose
                            // content matches none of them produces no alarm.
                            if (jsonObject1.has("notification")) {
                                try {
                                    JSONObject notification = jsonObject1.getJSONObject("notification");
                                    String body_loc_key = notification.getString("body_loc_key");
                                    JSONArray body_loc_args = notification.getJSONArray("body_loc_args");
                                    // The first localization argument becomes the alarm date; the
                                    // notification must also have a title and the content a
                                    // zigbeeMac, or the message is dropped.
                                    String s1 = body_loc_args.getString(0);
                                    String title = notification.getString("title");
                                    String zigbeeMac = jsonObject1.getString("zigbeeMac");
                                    final Alarm alarm = new Alarm();
                                    alarm.setType(Alarm.Type.GCM_NOTIF);
                                    alarm.setDate(s1);
                                    alarm.setName(title);
                                    alarm.setRead(isRead);
                                    alarm.setPush(isPush);
                                    alarm.setBody_loc_key(body_loc_key);
                                    alarm.setBody_loc_args(body_loc_args.toString());
                                    alarm.setZigbeemac(zigbeeMac);
                                    alarm.setDeviceid(deviceid);
                                    alarm.setMessageID(messageID);
                                    alarm.setCreate_date(create_date);

                                    // When Utils.Gettype returns 21, the second and third
                                    // arguments are taken as humidity and temperature; for any
                                    // other type both are set to "0". A type-21 key with fewer
                                    // than three arguments throws and drops the message.
                                    int type = Utils.Gettype(body_loc_key);

                                    if (type == 21) {
                                        String humidityValue = body_loc_args.getString(1);
                                        String temperatureValue = body_loc_args.getString(2);
                                        alarm.setHumidity(humidityValue);
                                        alarm.setTemperature(temperatureValue);

                                    } else {
                                        alarm.setHumidity("0");
                                        alarm.setTemperature("0");
                                    }

                                    alarmList.add(alarm);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    continue; // ma być ciągiem dalszym pętli, a nie catch
                                }
                            } else if (alert_name.equals("device_offline_timeout")){
                                try {
                                    final Alarm alarm = new Alarm();
                                    alarm.setType(Alarm.Type.GCM_NOTIF);
                                    // The key is fixed, and the name and MAC come from
                                    // Database.getDevice for the sender id; any exception from
                                    // these lookups drops the message.
                                    String body_loc_key = "HUB_GOES_OFF_ALARM_0";
                                    alarm.setBody_loc_key(body_loc_key);
                                    alarm.setName(Database.getDevice(deviceid).getName());
                                    alarm.setZigbeemac(Database.getDevice(deviceid).getMacAddress());
                                    alarm.setRead(isRead);
                                    alarm.setPush(isPush);
                                    alarm.setDeviceid(deviceid);
                                    alarm.setMessageID(messageID);
                                    alarm.setCreate_date(create_date);
                                    alarmList.add(alarm);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    continue; // ma być ciągiem dalszym pętli, a nie catch
                                }
                            } else if (jsonObject1.has("isonline")) {
                                try {
                                    // Only isonline equal to 1 counts as online; any other integer
                                    // is offline.
                                    int isonline = jsonObject1.getInt("isonline");
                                    boolean b = false;
                                    if (isonline == 1) {
                                        b = true;
                                    }
                                    // The alarm is added to the list before its date and online
                                    // flag are set; the list holds the same object, so those later
                                    // setters still show in the result.
                                    final Alarm alarm = new Alarm();
                                    alarm.setDeviceid(deviceid);
                                    alarm.setMessageID(messageID);
                                    alarm.setCreate_date(create_date);
                                    alarm.setRead(isRead);
                                    alarm.setPush(isPush);
                                    alarm.setType(Alarm.Type.DEVICE_STATE);
                                    alarmList.add(alarm);
                                    alarm.setDate(create_date);
                                    alarm.setOnline(b);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    continue; // ma być ciągiem dalszym pętli, a nie catch
                                }
                            } else if (jsonObject1.has("message")) {
                                try {
                                    JSONObject message = jsonObject1.getJSONObject("message");
                                    // One message can produce two alarms, one for electricity and
                                    // one for onoff. For the electricity alarm, plugMac is
                                    // optional.
                                    if (message.has("electricity")) {
                                        boolean b;
                                        String s1 = message.getString("electricity");
                                        if (s1.equals("0.000")) {
                                            b = false;
                                        } else {
                                            b = true;
                                        }
                                        final Alarm alarm = new Alarm();
                                        alarm.setDeviceid(deviceid);
                                        alarm.setMessageID(messageID);
                                        alarm.setCreate_date(create_date);
                                        alarm.setRead(isRead);
                                        alarm.setPush(isPush);
                                        alarm.setType(Alarm.Type.ELECTRICITY);
                                        alarm.setElectricity(message.getString("electricity"));
                                        alarm.setBody_loc_key("ELECTRICITY_1042");
                                        if(jsonObject1.has("plugMac")) {
                                            String plugMac = jsonObject1.getString("plugMac");
                                            alarm.setZigbeemac(plugMac);
                                        }
                                        alarm.setDate(create_date);
                                        alarmList.add(alarm);
                                    }
                                    if (message.has("onoff")) {
                                        // For onoff, plugMac is read with getString before its
                                        // has() check, so it is required. The device is looked up
                                        // by the formatted MAC. If this part throws, an
                                        // electricity alarm already added from the same message
                                        // stays in the list.
                                        String plugMac = jsonObject1.getString("plugMac");
                                        final Alarm alarm = new Alarm();
                                        alarm.setName(Database.getDevice(TextUtil.formatMacAddress(plugMac)).getDevicename());
                                        alarm.setDeviceid(Database.getDevice(TextUtil.formatMacAddress(plugMac)).getDeviceId());
                                        alarm.setMessageID(messageID);
                                        alarm.setCreate_date(create_date);
                                        alarm.setRead(isRead);
                                        alarm.setPush(isPush);
                                        alarm.setType(Alarm.Type.ONOFF);
                                        alarm.setOnoff(message.getBoolean("onoff"));
                                        alarm.setDate(message.optString("time",""));
                                        // Gives ONOFF_ON_1042 or ONOFF_OFF_1042 from the onoff
                                        // flag set just above; the date falls back to an empty
                                        // string when time is absent.
                                        alarm.setBody_loc_key("ONOFF_" + (alarm.getOnoff() ? "ON" : "OFF") + "_1042");
                                        if(jsonObject1.has("plugMac")) {
                                            alarm.setZigbeemac(jsonObject1.getString("plugMac"));
                                        }
                                        alarmList.add(alarm);
                                    }
                                } catch (Exception e) {

                                    e.printStackTrace();
                                    continue; // ma być ciągiem dalszym pętli, a nie catch
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // The placeholder carries only its type, no device, id or date.
                            final Alarm alarm = new Alarm();
                            alarm.setType(Alarm.Type.OTHER);
                            alarmList.add(alarm);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        final Alarm alarm = new Alarm();
                        alarm.setType(Alarm.Type.OTHER);
                        alarmList.add(alarm);
                    }
                }
                // Returned even when some messages were skipped or replaced with placeholders.
                return new GetMessagesResponse(count, alarmList);

            } catch (JSONException ex) {

                ex.printStackTrace();

                // A body that is not a JSON object with integer count and list array gives null
                // here instead of an exception.
                return null;
            }
        }
    }

}
