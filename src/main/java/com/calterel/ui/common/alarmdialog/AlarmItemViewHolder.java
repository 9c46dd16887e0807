/*
 * Holds one alarm row's views: icon, texts, stop, details and cancel buttons, and a temperature
 * and humidity block. It also carries the row's message ID, which the dialog's swipe handler
 * passes to removeItem to drop the matching alarm.
 */
package com.calterel.ui.common.alarmdialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.R;

public class AlarmItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_item_icon) ImageView ivAlarmIcon;
    @BindView(R.id.tv_item_name) TextView tvAlarmText;
    @BindView(R.id.tv_item_device_name) TextView tvAlarmDeviceName;
    @BindView(R.id.tv_item_id) TextView tvAlarmDate;
    @BindView(R.id.bt_stop) Button btStop;
    @BindView(R.id.bt_details) View btDetails;
    @BindView(R.id.bt_cancel) Button btCancel;

    @BindView(R.id.tv_item_current_temphum_layout) public LinearLayout llTempHumLayout;
    @BindView(R.id.tv_item_current_temp) public TextView tvCurrentTemp;
    @BindView(R.id.tv_item_current_hum) public TextView tvCurrentHum;

    /**
     * Null until setMessageId is called. A null ID passed to removeItem matches no listed alarm.
     */
    String messageId;

    public AlarmItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
