/*
 * Loads energy totals and alarm-based readings for one smart plug and hands them to a chart
 * screen. For energy, each call builds a time window for the chosen chart period from the current
 * local time and formats it in GMT. It sends that window through the consumption use case, then
 * stores the returned total on the Device and posts it to the matching LiveData field. For alarms,
 * it pages the messages use case over the last month or year, keeps entries that carry a date and
 * an electricity value, and pushes them to the bound view as AlarmInfo points before the chart is
 * initialised. Only the alarm load is held in a field, which stops a second load from starting
 * while one runs and is cancelled on unbind.
 */
package com.calterel.ui.system.details.heiman.plug.chart;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calterel.App;
import com.calterel.commons.utils.DateUtil;
import com.calterel.commons.utils.RxUI;
import com.calterel.services.exceptions.ServerErrorException;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.heiman.GetMessagesRequest;
import com.calterel.services.models.heiman.GetMessagesResponse;
import com.calterel.services.models.heiman.PlugTotalEnergyConsuptionRequest;
import com.calterel.services.models.heiman.PlugTotalEnergyConsuptionResponse;
import com.calterel.services.usecases.heiman.GetDataUseCase;
import com.calterel.services.usecases.heiman.GetMessagesUseCase;
import com.calterel.services.usecases.heiman.GetUserDevicesUseCase;
import com.calterel.services.usecases.heiman.PlugTotalEnergyConsuptionUseCase;
import com.calterel.services.usecases.heiman.RefreshTokenUseCase;
import com.calterel.ui.common.AlarmsUtil;
import com.calterel.ui.system.details.heiman.plug.AlarmInfo;
import com.merhold.mvplibrary.BasePresenter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pipe.util.Utils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

public class SystemDetailsHeimanPlugChartPresenter extends BasePresenter<SystemDetailsHeimanPlugChartView> {
    private GetMessagesUseCase getMessagesUseCase;

    private RefreshTokenUseCase refreshTokenUseCase;

    private GetDataUseCase getDataUseCase;

    private GetUserDevicesUseCase getUserDevicesUseCase;

    private PlugTotalEnergyConsuptionUseCase plugTotalEnergyConsuptionUseCase;

    /**
     * Declared as LiveData but created as MutableLiveData, so observers cannot write to them while
     * the presenter casts them back to post results; postValue is used because results arrive on
     * an io thread.
     */
    public LiveData<Float> totalKwhYear = new MutableLiveData<>();
    public LiveData<Float> totalKwhMonth = new MutableLiveData<>();
    public LiveData<Float> totalKwhWeek = new MutableLiveData<>();
    public LiveData<Float> totalKwhDayLiveData = new MutableLiveData<>();

    /**
     * Current alarm load; while it is non-null and still subscribed, getAlarms ignores further
     * calls.
     */
    private Subscription getAlarmSub;


    public SystemDetailsHeimanPlugChartPresenter(GetMessagesUseCase getMessagesUseCase, RefreshTokenUseCase refreshTokenUseCase, GetDataUseCase getDataUseCase, GetUserDevicesUseCase getUserDevicesUseCase, PlugTotalEnergyConsuptionUseCase plugTotalEnergyConsuptionUseCase) {
        this.getMessagesUseCase = getMessagesUseCase;
        this.refreshTokenUseCase = refreshTokenUseCase;
        this.getDataUseCase = getDataUseCase;
        this.getUserDevicesUseCase = getUserDevicesUseCase;
        this.plugTotalEnergyConsuptionUseCase = plugTotalEnergyConsuptionUseCase;
    }


    /**
     * Only the alarm load is cancelled here; energy requests already started keep running and
     * still post to the LiveData fields and the Device.
     */
    @Override
    public void unbindView() {
        super.unbindView();
        if (getAlarmSub != null) {
            getAlarmSub.unsubscribe();
        }
    }

    /**
     * weekDay only matters for DAY and counts days back from today. With weekDay 0 the window runs
     * from today's midnight to tomorrow's midnight; with weekDay 2 it runs from two days ago to
     * yesterday's midnight.
     */
    public void getPlugTotalEnergyConsumptionForPlug(Device device, SystemDetailsHeimanPlugChartFragment.Type type, int weekDay) {
        // This format uses GMT, which makes the literal 'Z' correct, like the format used for
        // alarms below.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
        // Both calendars use the device's default zone, so a local midnight is sent as the
        // matching GMT instant: at UTC+2, midnight of the 10th is formatted as 22:00 on the 9th.
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();

        // For WEEK the end calendar is built but never sent; only the start goes into the request.
        if (type.equals(SystemDetailsHeimanPlugChartFragment.Type.WEEK)) {
            startCalendar.add(Calendar.DAY_OF_YEAR, -7);
        } else if (type.equals(SystemDetailsHeimanPlugChartFragment.Type.DAY)) {
            startCalendar.add(Calendar.DAY_OF_YEAR, -weekDay);
            endCalendar.add(Calendar.DAY_OF_YEAR, -weekDay + 1);
            // The end is cleared to midnight of its day.
            endCalendar.set(Calendar.HOUR_OF_DAY, 0);
            endCalendar.set(Calendar.MINUTE, 0);
            endCalendar.set(Calendar.SECOND, 0);
            endCalendar.set(Calendar.MILLISECOND, 0);
        } else if (type.equals(SystemDetailsHeimanPlugChartFragment.Type.MONTH)) {
            startCalendar.add(Calendar.MONTH, -1);
        } else {
            // YEAR and any type not matched above both reach this branch and look back one year.
            startCalendar.add(Calendar.YEAR, -1);
        }

        // Only the hour and minute are cleared here, so the start keeps the current seconds and
        // milliseconds, unlike the DAY end, which is cleared down to the millisecond.
        startCalendar.set(Calendar.HOUR_OF_DAY, 0);
        startCalendar.set(Calendar.MINUTE, 0);
        if (type.equals(SystemDetailsHeimanPlugChartFragment.Type.DAY)) {
            // DAY is the only period sent with an explicit end; the other periods send just a
            // start.
            plugTotalEnergyConsuptionUseCase.execute(new PlugTotalEnergyConsuptionRequest(Integer.valueOf(device.getDeviceId()), format.format(startCalendar.getTime()), format.format(endCalendar.getTime())))
                    .compose(RxUI.applyThreadSchedulers())
                    .doOnError(Throwable::printStackTrace)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Subscriber<PlugTotalEnergyConsuptionResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged, so the LiveData keeps its previous value
                            // and the Device field is not updated.
                            Log.e("onError PlugChart", String.valueOf(e.getMessage()));
                        }

                        @Override
                        public void onNext(PlugTotalEnergyConsuptionResponse PlugTotalEnergyConsuptionResponse) {
                            // The total is cached on the Device as well as posted, so holders of
                            // the same Device object see it without observing the LiveData.
                            device.setDayEnergy(PlugTotalEnergyConsuptionResponse.getTotalEnergyConsumption());
                            ((MutableLiveData<Float>) totalKwhDayLiveData).postValue(PlugTotalEnergyConsuptionResponse.getTotalEnergyConsumption());
                        }
                    });
        } else {
            plugTotalEnergyConsuptionUseCase.execute(new PlugTotalEnergyConsuptionRequest(Integer.valueOf(device.getDeviceId()), format.format(startCalendar.getTime())))
                    .compose(RxUI.applyThreadSchedulers())
                    .doOnError(Throwable::printStackTrace)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Subscriber<PlugTotalEnergyConsuptionResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("onError PlugChart", String.valueOf(e.getMessage()));
                        }

                        @Override
                        public void onNext(PlugTotalEnergyConsuptionResponse PlugTotalEnergyConsuptionResponse) {
                            // The request type picks the LiveData; a response for a type other
                            // than YEAR, MONTH or WEEK is dropped.
                            if (type.equals(SystemDetailsHeimanPlugChartFragment.Type.YEAR)) {
                                device.setYearEnergy(PlugTotalEnergyConsuptionResponse.getTotalEnergyConsumption());
                                ((MutableLiveData<Float>) totalKwhYear).postValue(PlugTotalEnergyConsuptionResponse.getTotalEnergyConsumption());
                            } else if (type.equals(SystemDetailsHeimanPlugChartFragment.Type.MONTH)) {
                                device.setMonthEnergy(PlugTotalEnergyConsuptionResponse.getTotalEnergyConsumption());
                                ((MutableLiveData<Float>) totalKwhMonth).postValue(PlugTotalEnergyConsuptionResponse.getTotalEnergyConsumption());
                            } else if (type.equals(SystemDetailsHeimanPlugChartFragment.Type.WEEK)) {
                                device.setWeekEnergy(PlugTotalEnergyConsuptionResponse.getTotalEnergyConsumption());
                                ((MutableLiveData<Float>) totalKwhWeek).postValue(PlugTotalEnergyConsuptionResponse.getTotalEnergyConsumption());
                            }
                        }
                    });
        }
    }


    /**
     * Each getter returns the same instance as its public field.
     */
    public LiveData<Float> getTotalKwhYear() {
        return totalKwhYear;
    }

    public LiveData<Float> getTotalKwhMonth() {
        return totalKwhMonth;
    }

    public LiveData<Float> getTotalKwhWeek() {
        return totalKwhWeek;
    }

    public LiveData<Float> getTotalKwhDayLiveData() {
        return totalKwhDayLiveData;
    }


    /**
     * MONTH reads alarms from the date DateUtil gives for a month back; every other type reads
     * from a year back.
     */
    public void getAlarms(final Device device, SystemDetailsHeimanPlugChartFragment.Type type) {
        if (getAlarmSub == null || getAlarmSub.isUnsubscribed()) {
            // The paging runs inside flatMap and blocks on each page, so it occupies whichever
            // thread the outer chain subscribes on until the last page arrives.
            final Subscription getAlarmsSubscr = Observable.fromCallable(() -> device).flatMap(device1 -> {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                dateFormat.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
                Calendar startCalendar = Calendar.getInstance();
                if (type == SystemDetailsHeimanPlugChartFragment.Type.MONTH)
                    startCalendar.setTimeInMillis(DateUtil.getDateBeforeMonth().getTimeInMillis());
                else
                    startCalendar.setTimeInMillis(DateUtil.getDateBeforeYear().getTimeInMillis());

                // Page through the messages until the server-reported count is reached
                ArrayList<Alarm> loadedMessages = new ArrayList<>();
                // The page size comes from AlarmsUtil for the device type and the offset is the
                // number of alarms loaded so far. With a page size of 50 and a count of 120,
                // requests go out at offsets 0, 50 and 100.
                GetMessagesResponse response = getMessagesUseCase.execute(new GetMessagesRequest(AlarmsUtil.getAlarmCount(device1.getDevicetype()), loadedMessages.size(), dateFormat.format(startCalendar.getTime()), device1.getDeviceId(), App.getAppid() + ""))
                        .compose(RxUI.applyThreadSchedulers())
                        .toBlocking()
                        .first();

                loadedMessages.addAll(response.getList());

                // Paging stops once the total reported by the latest page is reached, or when a
                // page comes back empty.
                while (loadedMessages.size() < response.getCount()) {
                    response = getMessagesUseCase.execute(new GetMessagesRequest(AlarmsUtil.getAlarmCount(device1.getDevicetype()), loadedMessages.size(), dateFormat.format(startCalendar.getTime()), device1.getDeviceId(), App.getAppid() + ""))
                            .compose(RxUI.applyThreadSchedulers())
                            .toBlocking()
                            .first();

                    loadedMessages.addAll(response.getList());
                    if (response.getList().isEmpty()) {
                        break;
                    }
                }

                // A single list is emitted; toList then wraps it in a list of lists, which the
                // subscriber flattens again.
                return Observable.just(loadedMessages);
            }).toList()
                    .compose(RxUI.applyThreadSchedulers())
                    .subscribe((resultList) -> {

                        ArrayList<Alarm> result = new ArrayList<>();

                        for (ArrayList<Alarm> arrayList : resultList) {
                            result.addAll(arrayList);
                        }
                        List<AlarmInfo> alarmInfos = new ArrayList<>();
                        for (Alarm alarm : result) {
                            // Entries without a date or electricity value are skipped before
                            // Float.valueOf parses the electricity.
                            if (alarm.getDate() == null || alarm.getDate().equals("") || alarm.getElectricity() == null || alarm.getElectricity().equals("")) {
                                continue;
                            }
                            // A push-notification alarm is kept only if its body_loc_key is
                            // present, maps to a known DeviceType, and passes Utils.IsAlarmValid.
                            if (((alarm.getType() == Alarm.Type.GCM_NOTIF) || (alarm.getType() == Alarm.Type.APN_NOTIF)) && alarm.getBody_loc_key() != null
                                    && DeviceType.checkDeviceType(Utils.Gettype(alarm.getBody_loc_key())) != null
                                    && Utils.IsAlarmValid(App.getContext(), Utils.GetAlarm(alarm.getBody_loc_key()), Utils.Gettype(alarm.getBody_loc_key()))) {
                                alarmInfos.add(new AlarmInfo(alarm.getDate(), Float.valueOf(alarm.getElectricity())));
                            } else {
                                // This branch keeps every non-notification alarm unchecked and
                                // drops notification alarms that failed the checks above.
                                if ((alarm.getType() != Alarm.Type.GCM_NOTIF) && (alarm.getType() != Alarm.Type.APN_NOTIF)) {
                                    alarmInfos.add(new AlarmInfo(alarm.getDate(), Float.valueOf(alarm.getElectricity())));
                                }
                            }

                        }
                        // The alarms are handed to the view before initChart, so the chart is
                        // built with this data already set.
                        getView().setAlarms(alarmInfos, type);
                        getView().initChart();
                        if (getView() != null) {
                            getView().hideProgress();
                        }
                    }, error -> {
                        if (getView() != null) {
                            getView().hideProgress();
                        }
                        // Server errors are shown through the view's error resource; any other
                        // error is printed and App.unblockUpdatedToken is called.
                        if (error instanceof ServerErrorException) {
                            getView().showServerError(((ServerErrorException) error).getError().getErrorRes());
                        } else {
                            error.printStackTrace();
                            App.unblockUpdatedToken();
                        }
                    }, () -> {
                    });
            // Stored so that later calls skip while this load runs and unbindView can cancel it.
            getAlarmSub = getAlarmsSubscr;
        }
    }
}
