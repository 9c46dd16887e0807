/*
 * Renders a list of plug timers as rows and keeps each row's on/off switch in step with the
 * timer's enabled flag. onBindViewHolder turns a timer's on and off hours and minutes into
 * calendars in the device's zone. From these it picks the action wording, the badge and a
 * local-time subtitle with repeat days. It then records the holder in viewHolders and calls
 * setProgressTimerEnabled to draw the switch. That method also writes the flag into the list and
 * the database, so every bind stores the timer again. Row taps open the activity's timer dialog
 * and the remove button removes the timer. A switch flip shows a progress state and, half a second
 * later, asks the activity to change the timer.
 */
package com.calterel.ui.system.details.heiman.plug.timer;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calterel.App;
import com.calterel.R;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.Timer;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class SystemDetailsHeimanPlugTimerItemAdapter extends RecyclerView.Adapter<SystemDetailsHeimanPlugTimerItemViewHolder> {

    /**
     * The owning activity, used for strings and colors and for the open, remove and enable
     * callbacks of a row.
     */
    SystemDetailsHeimanPlugTimerActivity context;
    OnItemSizeChanged onItemSizeChanged;
    /**
     * Starts null; setItems must run before the list is laid out, because getItemCount reads its
     * size.
     */
    List<Timer> items;

    /**
     * Maps timer id to the holder that last bound it, so setProgressTimerEnabled can reach a row
     * by id; a holder bound again is taken out from under its old id.
     */
    HashMap<Integer, SystemDetailsHeimanPlugTimerItemViewHolder> viewHolders = new HashMap<>();

    public SystemDetailsHeimanPlugTimerItemAdapter(SystemDetailsHeimanPlugTimerActivity context, OnItemSizeChanged onItemSizeChanged) {
        this.context = context;
        this.onItemSizeChanged = onItemSizeChanged;
    }

    /**
     * Keeps the caller's list itself, so the enabled flags that setProgressTimerEnabled writes
     * appear in that list too; every row is redrawn.
     */
    public void setItems(List<Timer> itemList) {
        this.items = itemList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SystemDetailsHeimanPlugTimerItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SystemDetailsHeimanPlugTimerItemViewHolder(LayoutInflater.from(context).inflate(R.layout.view_item_plug_timer, parent, false));
    }

    /**
     * Orders two optional times, with a missing time counting as later. On set and off unset gives
     * true, on unset and off set gives false, and both unset gives true. For example, on 08:00 and
     * off 20:00 gives true.
     */
    private boolean isBefore(Calendar calendar1, Calendar calendar2) {
        if (calendar1 != null && calendar2 != null) {
            return calendar1.before(calendar2);
        } else if (calendar1 != null && calendar2 == null) {
            return true;
        } else {
            return calendar1 != null || calendar2 == null;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SystemDetailsHeimanPlugTimerItemViewHolder holder, int position) {
        Timer item = items.get(position);

        // Must run before setProgressTimerEnabled, which looks this holder up by id.
        viewHolders.values().remove(holder);
        viewHolders.put(item.getId(), holder);

        Calendar calendarOn = null;
        Calendar calendarOff = null;

        // A negative hour or minute marks that time as unset and leaves its calendar null.
        if (item.gethOn() >= 0 && item.getMinOn() >= 0) {
            // WIFIPLUGO timers keep their hours in the zone App returns for ASIAN, others in GMT.
            // Only hour and minute are set, so the date and seconds stay at now and the two
            // calendars compare by time of day.
            calendarOn = Calendar.getInstance(App.getTimeZone(item.getDeviceType() == DeviceType.WIFIPLUGO.getDeviceTypeId() ? App.TimeZoneType.ASIAN : App.TimeZoneType.GMT));
            calendarOn.set(Calendar.HOUR_OF_DAY, item.gethOn());
            calendarOn.set(Calendar.MINUTE, item.getMinOn());
        }
        if (item.gethOff() >= 0 && item.getMinOff() >= 0) {
            calendarOff = Calendar.getInstance(App.getTimeZone(item.getDeviceType() == DeviceType.WIFIPLUGO.getDeviceTypeId() ? App.TimeZoneType.ASIAN : App.TimeZoneType.GMT));
            calendarOff.set(Calendar.HOUR_OF_DAY, item.gethOff());
            calendarOff.set(Calendar.MINUTE, item.getMinOff());
        }

        // The wording depends on which times are set: on only, off only, or both ordered by
        // isBefore. For example, on 22:00 and off 07:00 gives the off-and-on label. With neither
        // time set the wording is an empty string.
        String info = calendarOn != null && calendarOff == null ? context.getString(R.string.label_info_turn_on) :
                calendarOn == null && calendarOff != null ? context.getString(R.string.label_info_turn_off) :
                        calendarOn != null && calendarOff != null ? isBefore(calendarOn, calendarOff) ? context.getString(R.string.label_info_turn_on_and_off) : context.getString(R.string.label_info_turn_off_and_on) : "";
        // The badge shows the plug on when the on time comes first or is the only time. It also
        // does so when neither time is set, since isBefore returns true for two nulls.
        holder.ivBadge.setBackgroundResource(isBefore(calendarOn, calendarOff) ? R.drawable.badge_bg_primary : R.drawable.badge_bg_grey);
        holder.ivBadge.setImageResource(isBefore(calendarOn, calendarOff) ? R.drawable.icon_plug_on : R.drawable.icon_plug_off);

        holder.tvName.setText(info);
        if (TextUtils.isEmpty(item.getLabel())) {
            holder.tvTitle.setVisibility(View.GONE);
        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(item.getLabel());
        }

        // Draws the switch idle with the stored flag; this also saves the timer through Database
        // again on each bind.
        setProgressTimerEnabled(false, item.isEnabled(), item);

        // Tapping the area around the switch toggles it, which fires the listener set in
        // setProgressTimerEnabled.
        holder.llEnabled.setOnClickListener(view -> holder.swEnabled.toggle());
        holder.tvEnabled.setText(context.getString(item.isEnabled() ? R.string.label_button_active : R.string.label_button_inactive));

        // Formats in the phone's zone, so a time held in the device's zone shows as local time:
        // 06:00 GMT reads 08:00 on a phone two hours ahead of GMT.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        sdf.setTimeZone(TimeZone.getDefault());
        // Uses whichever time comes first; if both times are unset the time part is left
        // empty.
        String subtitle = calendarOn == null && calendarOff == null ? "" : String.format(sdf.format(isBefore(calendarOn, calendarOff) ? calendarOn.getTime() : calendarOff.getTime()));

        // Interval timers show both times, earliest first. For example, on 20:00 and off 07:00
        // gives "07:00 - 20:00".
        if (item.isInterval() && calendarOn != null && calendarOff != null) {
            subtitle += " - " + sdf.format(isBefore(calendarOn, calendarOff) ? calendarOff.getTime() : calendarOn.getTime());
        }

        // wkMode is a bit mask: bit 7 means every day and hides the rest, and bits 0 to 6 are
        // Monday to Sunday. For example, 33 sets bits 0 and 5, giving the Monday and Saturday
        // labels on a second line.
        if (item.isRepeating()) {
            List<String> days = new ArrayList<>();
            if (BigInteger.valueOf(item.getWkMode()).testBit(7)) {
                days.add(context.getString(R.string.label_info_everyday));
            } else {
                if (BigInteger.valueOf(item.getWkMode()).testBit(0)) {
                    days.add(context.getString(R.string.label_info_mon));
                }
                if (BigInteger.valueOf(item.getWkMode()).testBit(1)) {
                    days.add(context.getString(R.string.label_info_tue));
                }
                if (BigInteger.valueOf(item.getWkMode()).testBit(2)) {
                    days.add(context.getString(R.string.label_info_wed));
                }
                if (BigInteger.valueOf(item.getWkMode()).testBit(3)) {
                    days.add(context.getString(R.string.label_info_thu));
                }
                if (BigInteger.valueOf(item.getWkMode()).testBit(4)) {
                    days.add(context.getString(R.string.label_info_fri));
                }
                if (BigInteger.valueOf(item.getWkMode()).testBit(5)) {
                    days.add(context.getString(R.string.label_info_sat));
                }
                if (BigInteger.valueOf(item.getWkMode()).testBit(6)) {
                    days.add(context.getString(R.string.label_info_sun));
                }
            }
            // A repeating timer with no day bits set adds no days line.
            if (days.size() > 0) {
                subtitle += "\n" + TextUtils.join(", ", days);
            }
        }

        holder.tvSubtitle.setText(subtitle);

        // Both handlers capture this item, so they act on the timer last bound to this holder.
        holder.hubClick.setOnClickListener(view -> context.openTimerDialog(item));
        holder.btRemove.setOnClickListener(v -> context.removeTimer(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sets the enabled flag on every list entry with the item's id and on the item itself, saving
     * the item once per match. It then redraws the bound row if one exists. While inProgress is
     * true the progress bar replaces the switch and taps are blocked.
     */
    public void setProgressTimerEnabled(boolean inProgress, boolean isEnabled, Timer item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == item.getId()) {
                items.get(i).setEnabled(isEnabled);
                item.setEnabled(isEnabled);
                Database.insertList(Arrays.asList(item));
            }
        }
        // A timer whose row is not bound now has no holder; it is drawn when it is bound again.
        if (viewHolders.get(item.getId()) == null) {
            return;
        }

        // Only one of the switch and the progress bar is opaque at a time; a disabled timer's
        // label is dimmed to a quarter.
        viewHolders.get(item.getId()).swEnabled.setAlpha(inProgress ? 0f : 1f);
        viewHolders.get(item.getId()).pbEnabled.setAlpha(inProgress ? 1f : 0f);
        viewHolders.get(item.getId()).tvEnabled.setAlpha(!isEnabled ? 0.25f : 1f);

        viewHolders.get(item.getId()).llEnabled.setClickable(!inProgress);
        viewHolders.get(item.getId()).swEnabled.setTouchable(!inProgress);

        // The listener is removed before setChecked so this change from code does not fire it and
        // start another toggle.
        viewHolders.get(item.getId()).swEnabled.setOnCheckedChangeListener(null);
        viewHolders.get(item.getId()).swEnabled.setChecked(isEnabled);
        // The new state comes from the captured isEnabled, not isChecked. The row shows the
        // flipped state with progress at once, and the activity is asked to apply it 500 ms later.
        viewHolders.get(item.getId()).swEnabled.setOnCheckedChangeListener((buttonView, isChecked) -> {
            new Handler().postDelayed(() -> context.setPlugTimerEnabled(item, !isEnabled), 500);
            setProgressTimerEnabled(true, !isEnabled, item);
        });

        viewHolders.get(item.getId()).tvEnabled.setText(context.getString(isEnabled ? R.string.label_button_active : R.string.label_button_inactive));
        viewHolders.get(item.getId()).tvEnabled.setTextColor(context.getResources().getColor(isEnabled ? R.color.colorPrimary : R.color.colorPrimary));
    }

    public interface OnItemSizeChanged {
        void onItemSizeChanged(Alarm alarm);
    }
}
