package com.calterel.ui.system.details.easyn.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.calterel.camera.common.AVIOCTRLDEFs;

import java.util.List;

/**
 * Spinner rows for the access points a camera found (LISTWIFIAP reply), one SSID per row. The items
 * are the SWifiAp records themselves, so getSelectedItem() gives the one to send back in SETWIFI.
 */
public class NetworkSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private final LayoutInflater inflater;
    /**
     * The list is kept as passed in. Changes to it show only after notifyDataSetChanged().
     */
    private final List<AVIOCTRLDEFs.SWifiAp> wifiApList;

    public NetworkSpinnerAdapter(Context context, List<AVIOCTRLDEFs.SWifiAp> wifiApList) {
        this.inflater = LayoutInflater.from(context);
        this.wifiApList = wifiApList;
    }

    @Override
    public int getCount() {
        return wifiApList.size();
    }

    @Override
    public AVIOCTRLDEFs.SWifiAp getItem(int position) {
        return wifiApList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRow(android.R.layout.simple_spinner_item, position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getRow(android.R.layout.simple_spinner_dropdown_item, position, convertView, parent);
    }

    private View getRow(int layout, int position, View convertView, ViewGroup parent) {
        // The cast relies on both platform spinner layouts having a TextView as their root. A
        // recycled row is reused as it is.
        TextView view = (TextView) (convertView != null ? convertView : inflater.inflate(layout, parent, false));
        // The SSID field is NUL-padded, trim drops the padding.
        view.setText(new String(getItem(position).ssid).trim());
        return view;
    }
}
