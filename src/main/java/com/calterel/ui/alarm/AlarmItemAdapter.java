/*
 * Adapter for the alarm list. setItems computes a DiffUtil diff between a copy of the current
 * items and the new list, then applies it on the thread chosen by RxUI. onBindViewHolder fills a
 * row from its Alarm: the icon and colour come from the type that Utils.Gettype returns, a time
 * stamp, the alarm text, and temperature and humidity spans for one type. A row becomes clickable
 * only after an Rx lookup finds both its device and its sensor in Database.
 */
package com.calterel.ui.alarm;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calterel.R;
import com.calterel.commons.utils.RxUI;
import com.calterel.commons.utils.TextUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ZigbeeSensorDevice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import pipe.util.Utils;

import rx.Observable;

public class AlarmItemAdapter extends RecyclerView.Adapter<AlarmItemViewHolder> {

    Context context;
    List<Alarm> items = new ArrayList<>();
    /**
     * Supplied by the constructor and replaced by setRecyclerView. setItems reads it to skip
     * updates during a layout pass.
     */
    RecyclerView recyclerView = null;

    // Device and sensor looked up for an alarm
    private class DevicePair {
        public Device device;
        public ZigbeeSensorDevice zigbeeSensorDevice;

        public DevicePair(Device d, ZigbeeSensorDevice zdv) {
            device = d;
            zigbeeSensorDevice = zdv;
        }
    }

    /**
     * Each override only calls the base implementation, so registering this observer adds no
     * behaviour of its own.
     */
    RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }
    };

    /**
     * Removes the observer that the constructor registered. AlarmFragment calls this from
     * onDestroy.
     */
    public void unregisterDataObserver() {
        unregisterAdapterDataObserver(adapterDataObserver);
    }

    public AlarmItemAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        // The adapter registers its own observer at construction, so each instance must have
        // unregisterDataObserver called on it.
        RecyclerView.AdapterDataObserver observer = adapterDataObserver;
        registerAdapterDataObserver(observer);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setItems(final List<Alarm> list) {
        Observable.just(list)
                .flatMap(alarmsList -> {
                    // Takes a copy of the current items when the diff runs, so a later swap of
                    // items cannot change the old side of the comparison.
                    List<Alarm> oldItems = new ArrayList<>(items);
                    DiffUtil.Callback callback = new AlarmDiffCallback(oldItems, alarmsList);
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
                    return Observable.just(diffResult);
                })
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(diffResult -> {
                    try {
                        // If a layout pass is running, the new list and its diff are not applied.
                        if (!recyclerView.isComputingLayout()) {
                            this.items = list;
                            // The caller's list object is stored as it is, then the diff sends
                            // insert, remove, move and change events for the rows.
                            diffResult.dispatchUpdatesTo(this);
                            // A full rebind after the diff, so every visible row is bound again
                            // even if its contents compared equal.
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        // Any exception during the swap is printed and swallowed, and the
                        // subscription ends without rethrowing.
                        e.printStackTrace();
                    }
                });

    }

    public List<Alarm> getItems() {
        return items;
    }

    @NonNull
    @Override
    public AlarmItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.view_item_alarm, parent, false);
        return new AlarmItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AlarmItemViewHolder holder, int position) {
        Alarm alarm = items.get(position);

        // Blocked at the start of every bind. It is unblocked only once the device lookup below
        // succeeds.
        holder.cardView.setBlockClickAnimation(true);

        // The icon and name colour both come from the DeviceType that checkDeviceType returns for
        // the type Gettype reads from body_loc_key.
        holder.tvName.setTextColor(DeviceType.checkDeviceType(Utils.Gettype(alarm.getBody_loc_key())).getColor());
        holder.ivIcon.setImageResource(DeviceType.checkDeviceType(Utils.Gettype(alarm.getBody_loc_key())).getIconResId());
        if (alarm.getAlarmDate() != null) {
            // The pattern puts the time before the date, as hours, minutes and seconds followed by
            // year, month and day.
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd");
            holder.tvSubName.setText(timeFormat.format(alarm.getAlarmDate()));
        }

        String sensorAlarmText = Utils.Alarm(context, alarm);
        // Only alarms whose type Gettype returns as 21 get the temperature and humidity line below
        // the alarm text.
        if(Utils.Gettype(alarm.getBody_loc_key()) == 21) {

            int textSize = (int) holder.tvName.getTextSize();

            // Three leading spaces: index 0 is a gap, index 1 is replaced by the icon, and the
            // value starts at index 2.
            SpannableString temperatureText = new SpannableString("   " + alarm.getTemperatureShort() + "°C");

            Drawable temperatureDrawable = context.getResources().getDrawable(R.drawable.icon_temperature);
            // The icon is as tall as the name's text and three quarters as wide; at a 40 px text
            // size that is 30 by 40 px.
            temperatureDrawable.setBounds(0, 0, (textSize * 3 / 4), textSize);
            ImageSpan imageSpan = new ImageSpan(temperatureDrawable, ImageSpan.ALIGN_BOTTOM);
            // The image span covers only index 1, the second space.
            temperatureText.setSpan(imageSpan, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // From index 2 to the end, the value is drawn at 12 dp, because the second argument
            // marks the size as density-independent, and then coloured.
            temperatureText.setSpan(new AbsoluteSizeSpan(12, true), 2, temperatureText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            temperatureText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chart_temperature)), 2, temperatureText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString humidityText = new SpannableString("   " + alarm.getHumidityShort() + "%");
            Drawable humidityDrawable = context.getResources().getDrawable(R.drawable.icon_humidity);
            humidityDrawable.setBounds(0, 0, (textSize * 3 / 4), textSize);
            ImageSpan imageSpan2 = new ImageSpan(humidityDrawable, ImageSpan.ALIGN_BOTTOM);
            humidityText.setSpan(imageSpan2, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            humidityText.setSpan(new AbsoluteSizeSpan(12, true), 2, humidityText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            humidityText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chart_humidity)), 2, humidityText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The sensor text, a line break, and then the temperature and humidity segments on one
            // line.
            holder.tvName.setText(TextUtils.concat(sensorAlarmText, "\n", temperatureText, humidityText));
        }else{
            holder.tvName.setText(sensorAlarmText);
        }



        holder.tvDeviceName.setText(alarm.getName());

        // New alarms show both markers and a medium-weight name. Old ones use INVISIBLE for tvNew,
        // which keeps its space, and GONE for the badge.
        if (alarm.isNew()) {
            holder.tvNew.setVisibility(View.VISIBLE);
            holder.tvBadge.setVisibility(View.VISIBLE);
            holder.tvName.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            holder.tvNew.setVisibility(View.INVISIBLE);
            holder.tvBadge.setVisibility(View.GONE);
            holder.tvName.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        }


        // Clickability and the click listener are reset on every bind, because recycled holders
        // keep what the previous alarm set.
        holder.cardView.setClickable(false);

        holder.cardView.setBlockClickAnimation(true);
        holder.cardView.setOnClickListener(null);

        // The callable only starts the chain. The actual work is the Database lookup in flatMap.
        Observable.fromCallable(() -> {
            return true;
        }).flatMap(isLoad -> {

            Device device = Database.getDevice(alarm.getDeviceid());
            // The alarm's Zigbee MAC is formatted with TextUtil before the sensor lookup.
            ZigbeeSensorDevice zigbeeSensorDevice = Database.getSensor(TextUtil.formatMacAddress(alarm.getZigbeemac()));

            return Observable.just(new DevicePair(device, zigbeeSensorDevice));

        })
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(devicePair -> {
                    // set properties
                    if (devicePair.device != null && devicePair.zigbeeSensorDevice != null) {
                        // Only reached when both the device and the sensor exist; otherwise the
                        // card stays unclickable.
                        holder.cardView.setClickable(true);

                        holder.cardView.setBlockClickAnimation(false);
                        holder.cardView.setOnClickListener(v -> {
                            // A click clears the new flag on the Alarm object and writes it back
                            // with Database.insertAlarm.
                            alarm.setNew(false);
                            Log.e("alarm info", "id" + alarm.getMessageID());
                            Database.insertAlarm(alarm);
                        });
                    }
                });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Tells DiffUtil that two alarms are the same row when their ids match, and that the row needs
     * a redraw when areTheSame returns false.
     */
    class AlarmDiffCallback extends DiffUtil.Callback {
        List<Alarm> oldList;
        List<Alarm> newList;

        public AlarmDiffCallback(List<Alarm> oldList, List<Alarm> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Compares the ids with ==.
            return oldList.get(oldItemPosition).getId() == newList.get(newItemPosition).getId();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Compares contents with Alarm.areTheSame.
            return oldList.get(oldItemPosition).areTheSame(newList.get(newItemPosition));
        }
    }
}
