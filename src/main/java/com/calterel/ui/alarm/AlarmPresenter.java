/*
 * Loads alarm messages for every device of the signed-in user and writes them to the local
 * database. getAlarms combines the UserDevices data request with the user-devices request into one
 * GetDataResponse. For each device in its list, it pages through GetMessagesUseCase, starting from
 * a date read from the database. The per-device lists are gathered, flattened and filtered in the
 * subscriber, then stored with Database.insertAlarms. The view is only told to hide progress or
 * show a server error, and each view call first checks that a view is attached.
 */
package com.calterel.ui.alarm;

import android.util.Log;

import com.calterel.App;
import com.calterel.commons.utils.RxUI;
import com.calterel.services.database.Database;
import com.calterel.services.exceptions.ServerErrorException;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.heiman.GetDataRequest;
import com.calterel.services.models.heiman.GetDataResponse;
import com.calterel.services.models.heiman.GetMessagesRequest;
import com.calterel.services.models.heiman.GetMessagesResponse;
import com.calterel.services.usecases.heiman.GetDataUseCase;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;
import com.calterel.services.usecases.heiman.RefreshTokenUseCase;
import com.calterel.ui.common.AlarmsUtil;
import com.merhold.mvplibrary.BasePresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import pipe.util.Utils;

import rx.Observable;

public class AlarmPresenter extends BasePresenter<AlarmView> {
    GetMessagesUseCase getMessagesUseCase;
    RefreshTokenUseCase refreshTokenUseCase;
    GetDataUseCase getDataUseCase;
    GetUserDevicesUseCase getUserDevicesUseCase;

    public AlarmPresenter(GetMessagesUseCase getMessagesUseCase, RefreshTokenUseCase refreshTokenUseCase, GetDataUseCase getDataUseCase, GetUserDevicesUseCase getUserDevicesUseCase) {
        this.getMessagesUseCase = getMessagesUseCase;
        this.refreshTokenUseCase = refreshTokenUseCase;
        this.getDataUseCase = getDataUseCase;
        this.getUserDevicesUseCase = getUserDevicesUseCase;
    }

    public void getAlarms() {

        // fromCallable holds back the getData call until subscription, but
        // getUserDevicesUseCase.execute is invoked as soon as the chain is built. zipWith pairs
        // the results of both and passes them to the GetDataResponse constructor, whose
        // getDeviceList drives the per-device loop.
        Observable.fromCallable(() -> true)
                .flatMap((gg) -> this.getDataUseCase.execute(new GetDataRequest("UserDevices", Arrays.asList("User", "Devices"), App.getUserEmail())))
                .zipWith(getUserDevicesUseCase.execute(Integer.valueOf(App.getAppid())), GetDataResponse::new)
                .flatMap((devices) -> Observable.from(devices.getDeviceList())
                        .flatMap(device -> {
                            // The pattern writes a literal Z, so the zone is forced to GMT to make
                            // the formatted start time match that suffix.
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                            dateFormat.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
                            // Defaults to the current time, and stays so when the device MAC is
                            // not found in the database.
                            Calendar calendar = Calendar.getInstance();
                            Log.e("Alarm device Mac", " = " + device.getMacAddress());
                            // Fetch messages starting from the newest stored alarm, or the last update time
                            if (Database.getDevice(device.getMacAddress()) != null) {
                                int dbdaid = Database.getDevice(device.getMacAddress()).getDeviceId();
                                if (Database.getAlarms(dbdaid).size() > 0) {
                                    // The alarmDate of the first entry returned by
                                    // Database.getAlarms becomes the start time of the query.
                                    calendar.setTimeInMillis(Database.getAlarms(dbdaid).get(0).getAlarmDate().getTime());

                                } else
                                    calendar.setTimeInMillis(App.getUpdatedData(device.getMacAddress()));

                            }
                            ArrayList<Alarm> alarms = new ArrayList<>();
                            // First page: the page size comes from AlarmsUtil.getAlarmCount for
                            // the device type, and the offset is alarms.size(), which is 0 here.
                            // toBlocking().first() waits on the thread running this flatMap, so
                            // each page is awaited before the next is requested.
                            GetMessagesResponse messages = getMessagesUseCase.execute(new GetMessagesRequest(AlarmsUtil.getAlarmCount(device.getDevicetype()), alarms.size(),dateFormat.format(calendar.getTime()) , device.getDeviceId(), App.getAppid() + ""))
                                    .compose(RxUI.applyThreadSchedulers()).toBlocking().first();
                            alarms.addAll(messages.getList());
                            // Keeps paging until the collected total reaches the count the server
                            // reports, or until a page comes back empty.
                            while (alarms.size() < messages.getCount() && !messages.getList().isEmpty()) {
                                // Each further page reuses the same start date and takes the
                                // running total as its offset. For example, with a page size of 20
                                // and a reported count of 45, the offsets are 0, 20 and 40, and
                                // the loop stops once 45 are held.
                                messages = getMessagesUseCase.execute(new GetMessagesRequest(AlarmsUtil.getAlarmCount(device.getDevicetype()), alarms.size(), dateFormat.format(calendar.getTime()), device.getDeviceId(), App.getAppid() + ""))
                                        .compose(RxUI.applyThreadSchedulers()).toBlocking().first();
                                alarms.addAll(messages.getList());
                            }
                            return Observable.just(alarms);
                        })
                        .toList())
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(arrayLists -> {
                            ArrayList<Alarm> alarm = new ArrayList<>();
                            for (ArrayList<Alarm> ass : arrayLists)
                                alarm.addAll(ass);
                            ArrayList<Alarm> alarms = new ArrayList<>();
                            for (Alarm singleAlarm : alarm){
                                // Push-notification alarms are kept only when they have a
                                // body_loc_key whose Utils.Gettype result is known to
                                // DeviceType.checkDeviceType and which Utils.IsAlarmValid accepts;
                                // alarms of any other type are always kept.
                                if (singleAlarm.getType()== Alarm.Type.GCM_NOTIF || singleAlarm.getType()== Alarm.Type.APN_NOTIF) {

                                    if(singleAlarm.getBody_loc_key()!=null && DeviceType.checkDeviceType(Utils.Gettype(singleAlarm.getBody_loc_key()))!=null&&
                                            Utils.IsAlarmValid(App.getContext(),Utils.GetAlarm(singleAlarm.getBody_loc_key()),Utils.Gettype(singleAlarm.getBody_loc_key()))) {
                                        alarms.add(singleAlarm);
                                    } else if (singleAlarm.getType() != Alarm.Type.GCM_NOTIF&&singleAlarm.getType() != Alarm.Type.APN_NOTIF)
                                        alarms.add(singleAlarm);


                                }

                                else {
                                    alarms.add(singleAlarm);
                                }

                            }

                            Database.insertAlarms(alarms);

                            if (getView() != null)
                                getView().hideProgress();
                        },
                        er -> {
                            // Progress is hidden for every error before the error is reported.
                            if (getView() != null)
                                getView().hideProgress();
                            if (er instanceof ServerErrorException) {
                                if (getView() != null)
                                    getView().showServerError(((ServerErrorException) er).getError().getErrorRes());
                            } else {
                                er.printStackTrace();
                                // For errors other than ServerErrorException, the failure is only
                                // printed and App.unblockUpdatedToken is called; the view gets no
                                // message.
                                App.unblockUpdatedToken();
                            }
                        },
                        () -> {

                        });

    }
}
