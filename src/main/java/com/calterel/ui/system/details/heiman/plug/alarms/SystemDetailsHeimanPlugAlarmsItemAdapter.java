/*
 * Shows a plug's alarms in a RecyclerView, one row per Alarm, using the row views held by
 * SystemDetailsHeimanPlugAlarmsItemViewHolder. setItems supplies the list and redraws all rows.
 * Every bind sets the title from Utils.Alarm and the subtitle from the alarm date. For one alarm
 * type, the title also gets inline temperature and humidity values with icons. The styling of read
 * and new alarms is reapplied on every bind.
 */
package com.calterel.ui.system.details.heiman.plug.alarms;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calterel.R;
import com.calterel.services.models.common.Alarm;

import java.text.SimpleDateFormat;
import java.util.List;

import pipe.util.Utils;

/**
 * Adapter listing the alarms of a plug.
 */
public class SystemDetailsHeimanPlugAlarmsItemAdapter extends RecyclerView.Adapter<SystemDetailsHeimanPlugAlarmsItemViewHolder> {

    /**
     * Stored as passed, with no null check, so getItemCount and onBindViewHolder depend on
     * setItems having been called first.
     */
    List<Alarm> items;

    Context context;
    SystemDetailsHeimanPlugAlarmsItemAdapter.OnItemSizeChanged onItemSizeChanged;

    public SystemDetailsHeimanPlugAlarmsItemAdapter(Context context, SystemDetailsHeimanPlugAlarmsItemAdapter.OnItemSizeChanged onItemSizeChanged) {
        super();
        this.context = context;
        this.onItemSizeChanged = onItemSizeChanged;
    }

    /**
     * Only the reference is swapped; later changes to the same list appear only after another
     * notify call.
     */
    public void setItems(List<Alarm> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public SystemDetailsHeimanPlugAlarmsItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while RecyclerView attaches it itself.
        return new SystemDetailsHeimanPlugAlarmsItemViewHolder(LayoutInflater.from(context).inflate(R.layout.view_item_device_system_details_alarm, parent, false));
    }

    @Override
    public void onBindViewHolder(SystemDetailsHeimanPlugAlarmsItemViewHolder holder, int position) {
        Alarm item = items.get(position);
        String alarmString = Utils.Alarm(context, item);
        // Only alarms whose Gettype of the body loc key equals 21 get the temperature and humidity
        // suffix; every other alarm shows just alarmString.
        if (Utils.Gettype(item.getBody_loc_key())==21) {
            // The icon is sized from the title's text size, for example 40 px gives bounds of 30
            // by 40.
            int textSize = (int) holder.tvTitle.getTextSize();
            // In a value such as "25", the text becomes "   25°C" with length 7. The icon covers
            // index 1, and the size and colour spans cover indexes 2 to 7.
            SpannableString tempString = new SpannableString("   "+ item.getTemperatureShort() + "°C");
            Drawable tempIcon = context.getResources().getDrawable(R.drawable.icon_temperature);
            tempIcon.setBounds(0, 0, textSize*3/4, textSize);
            ImageSpan tempImage = new ImageSpan(tempIcon, ImageSpan.ALIGN_BOTTOM);
            tempString.setSpan(tempImage, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // The true flag makes 12 a dp value, so the value text scales with screen density and
            // not with the title size.
            tempString.setSpan(
                    new AbsoluteSizeSpan(12, true),
                    2,
                    tempString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tempString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chart_temperature)),
                    2, tempString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString humString = new SpannableString("   "+ item.getHumidityShort() + "%");
            Drawable humIcon = context.getResources().getDrawable(R.drawable.icon_humidity);
            humIcon.setBounds(0, 0, textSize*3/4, textSize);
            ImageSpan humImage = new ImageSpan(humIcon, ImageSpan.ALIGN_BOTTOM);
            humString.setSpan(humImage, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            humString.setSpan(
                    new AbsoluteSizeSpan(12, true),
                    2,
                    humString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            humString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chart_humidity)),
                    2,
                    humString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // concat keeps the spans of its parts, so the icons, sizes and colours survive in the
            // combined title. The empty string adds nothing.
            holder.tvTitle.setText(TextUtils.concat(alarmString,"",tempString,humString));
        } else holder.tvTitle.setText(alarmString);
        // When the date is null, the subtitle is left unchanged. The pattern puts the time first,
        // then the date.
        if (item.getAlarmDate()!=null){
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd");
            String currentTime = sdf.format(item.getAlarmDate());
            holder.tvSubtitle.setText(currentTime);
        }
        holder.tvTitle.setTextColor(context.getResources().getColor(R.color.textDarkGrey));
        // Both branches set the same five properties, so a recycled row never keeps the badge,
        // font, alpha or colour from its previous alarm.
        if (item.isNew()) {
            holder.tvNew.setVisibility(View.VISIBLE);
            holder.ivBadge.setBackgroundResource(R.drawable.badge_bg_grey);
            holder.tvTitle.setTypeface(Typeface.create("sans-serif-medium",Typeface.NORMAL));
            holder.tvTitle.setAlpha(1);
            holder.tvSubtitle.setTextColor(context.getResources().getColor(R.color.textGrey));
        } else {
            holder.tvNew.setVisibility(View.GONE);
            holder.ivBadge.setBackgroundResource(R.drawable.badge_bg_light_grey);
            holder.tvTitle.setTypeface(Typeface.create("sans-serif",Typeface.NORMAL));
            holder.tvTitle.setAlpha((float) 0.5);
            holder.tvSubtitle.setTextColor(context.getResources().getColor(R.color.textLightGrey));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Callback type taken by the constructor, receiving the affected alarm.
     */
    public interface OnItemSizeChanged {
        void onItemSizeChanged(Alarm item);
    }

}
