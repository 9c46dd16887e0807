/*
 * Holds its own copy of the sensors. setDevices replaces the copy, and showDevices renders it as
 * one inflated row per sensor after clearing the old rows. Rows are drawn whenever the view
 * exists: at once from setDevices, or in onViewCreated for a list set earlier. A tapped row passes
 * its sensor to changePageListener.deviceChosen. Home and skip both stop the add flow.
 */
package com.calterel.ui.getstarted.heiman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.R;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.commons.utils.KeyboardUtil;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.ui.getstarted.GetStartedActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sensors the hub reported while joining; tapping a row picks that sensor. The sensor
 * counterpart of the hub choose page.
 */
public class GetStartedHeimanDeviceChooseFragment extends Fragment {

    @BindView(R.id.layout_devices)
    LinearLayout layoutDevices;

    GetStartedActivity.ChangePageListener changePageListener;
    /**
     * Copied into rather than shared, so later changes to the caller's list do not touch the rows.
     * It starts empty, so showDevices before any setDevices draws nothing.
     */
    List<ZigbeeSensorDevice> deviceList = new ArrayList<>();

    public GetStartedHeimanDeviceChooseFragment() {
    }

    public void setChangePageListener(GetStartedActivity.ChangePageListener changePageListener) {
        this.changePageListener = changePageListener;
    }

    /**
     * A null list keeps the current sensors; rows are rebuilt at once when the view exists,
     * otherwise in onViewCreated.
     */
    public void setDevices(List<ZigbeeSensorDevice> devices) {
        // An empty list is not null, so it clears the sensors and leaves no rows.
        if (devices != null) {
            deviceList.clear();
            deviceList.addAll(devices);
        }
        if (layoutDevices != null) {
            showDevices();
        }
    }

    private void showDevices() {
        // Clearing first stops a repeated call from adding the same rows twice.
        layoutDevices.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final ZigbeeSensorDevice sensor : deviceList) {
            // Each sensor reuses the hub row layout, filling its icon, name and id views.
            View row = inflater.inflate(R.layout.view_item_hub, null);
            DeviceType type = DeviceType.checkDeviceType(sensor.getDeviceType());
            // When checkDeviceType gives null, the row keeps whatever icon the layout defines.
            if (type != null) {
                ((ImageView) row.findViewById(R.id.iv_item_icon)).setImageResource(type.getIconResId());
            }
            ((TextView) row.findViewById(R.id.tv_item_name)).setText(sensor.getName() != null ? sensor.getName() : "");
            ((TextView) row.findViewById(R.id.tv_item_id)).setText(sensor.getZigbeeMac() != null ? sensor.getZigbeeMac() : "");
            // Each listener captures its own sensor, so a tap reports the sensor drawn in that
            // row.
            row.findViewById(R.id.layout_click).setOnClickListener(v -> {
                if (changePageListener != null) {
                    changePageListener.deviceChosen(sensor);
                }
            });
            layoutDevices.addView(row);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_started_device_choose, null);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Draws rows for a list given before the view existed, and redraws them when the view is
        // recreated.
        showDevices();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_skip, menu);

        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).setIcon(ImageUtil.tintDrawable(getContext(), menu.getItem(i).getIcon(), R.color.white));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home does not pop the back stack here; like skip, it stops the add flow.
        if (id == android.R.id.home || id == R.id.menu_skip) {
            KeyboardUtil.hideKeyboard(getActivity());
            if (changePageListener != null) {
                changePageListener.hubStopAddDevice(true);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
