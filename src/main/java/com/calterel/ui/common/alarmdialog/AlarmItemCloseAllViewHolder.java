/*
 * Holds the header row of the alarm list, whose only bound view is a cancel button. The dialog's
 * swipe callback refuses to swipe rows of this type.
 */
package com.calterel.ui.common.alarmdialog;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.R;

public class AlarmItemCloseAllViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.bt_cancel) Button btCancel;

    public AlarmItemCloseAllViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
