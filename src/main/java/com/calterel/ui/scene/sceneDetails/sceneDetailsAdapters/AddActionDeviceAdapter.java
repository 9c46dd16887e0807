/*
 * Feeds a list of Device objects to a list view, drawing each as a row with the device name, its
 * type label and a type icon tinted by online state. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag. It also attaches a click handler that passes the chosen device
 * to the first fragment of the hosting SceneDetailsActivity, shows that fragment's action panel
 * and dismisses its add-device dialog. The context given to the constructor must therefore be that
 * activity.
 */
package com.calterel.ui.scene.sceneDetails.sceneDetailsAdapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calterel.R;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.ui.scene.sceneDetails.SceneDetailsActivity;
import com.calterel.ui.scene.sceneDetails.SceneDetailsFragments.SceneDefinitionFragment;

import java.util.ArrayList;

public class AddActionDeviceAdapter extends ArrayAdapter<Device> implements View.OnClickListener {

    private ArrayList<Device> dataSet;
    /**
     * Kept apart from ArrayAdapter's own context because the row click handler casts it to
     * SceneDetailsActivity to reach its fragment manager.
     */
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView deviceName;
        TextView deviceType;
        ImageView deviceIcon;
    }

    public AddActionDeviceAdapter(ArrayList<Device> data, Context context) {
        // The layout id given to super is the same one getView inflates, and the list goes to
        // ArrayAdapter, so getItem(position) reads from it.
        super(context, R.layout.view_item_scene_device, data);
        this.dataSet = data;
        this.mContext = context;

    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        Device device = getItem(position);
        Log.e("device Name", device.getName());
    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final Device deviceItem = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView means no recycled row is available: inflate one, look up its child
        // views once and store them in the tag so later reuse skips findViewById.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.view_item_scene_device, parent, false);
            viewHolder.deviceName = convertView.findViewById(R.id.tv_item_name);
            viewHolder.deviceType = convertView.findViewById(R.id.tv_item_id);
            viewHolder.deviceIcon = convertView.findViewById(R.id.iv_item_icon);


            result=convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result=convertView;
        }

        lastPosition = position;

        // The device's raw type value is mapped to a DeviceType, which supplies the label, colour
        // and icon used below.
        DeviceType devicetype = DeviceType.checkDeviceType(deviceItem.getDevicetype());

        viewHolder.deviceName.setText(deviceItem.getName());
        viewHolder.deviceType.setText(devicetype.getName());

        // Online devices take their type's colour, and offline ones are drawn in iconGrey, so two
        // offline devices of different types get the same grey icon.
        int color = deviceItem.isDeviceOnline() ? devicetype.getColor() : getContext().getResources().getColor(R.color.iconGrey);

        viewHolder.deviceIcon.setImageDrawable(ImageUtil.tintDrawableColor(getContext(), devicetype.getIconResId(), color));

        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a recycled row reports the device it shows now.
        result.setOnClickListener(view -> {
            //get fragment and notify
            Log.e("Scene Action Click", "start");
            // Requires that the activity's first fragment in the manager is the
            // SceneDefinitionFragment. The device is stored before the panel is shown, and the
            // dialog is dismissed last.
            SceneDefinitionFragment sceneDefinitionFragment = (SceneDefinitionFragment) ((SceneDetailsActivity) mContext).getSupportFragmentManager().getFragments().get(0);
            sceneDefinitionFragment.setDevice(deviceItem);
            sceneDefinitionFragment.setActionPanelVisible();
            sceneDefinitionFragment.getAddDeviceDialog().dismiss();
        });

        // Return the completed view to render on screen
        return convertView;
    }
}
