/*
 * Feeds the alarm dialog's RecyclerView. Position 0 is a close-all row, and each later position
 * shows one alarm, so a list index is always the adapter position minus one. Each alarm row picks
 * a device type from the sensor, else from the device, else a hub fallback. That type sets the row
 * icon and decides whether a temperature and humidity line appears. Row buttons mark an alarm as
 * seen, open the device's alarm history, or remove the row through the dialog. The adapter
 * dismisses the dialog once its list is empty.
 */
package com.calterel.ui.common.alarmdialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calterel.R;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.DeviceType;
import com.calterel.ui.system.details.heiman.hub.alarms.SystemDetailsHeimanDeviceAlarmsActivity;

import io.realm.Sort;
import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;
import io.xlink.wifi.sdk.listener.SendPipeListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import pipe.json.ZigbeeGW;
import pipe.util.Utils;

public class AlarmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	List<AlarmFullscreenDialog.AlarmDeviceData> alarmList;
	Context context;
	int size;
	AlarmFullscreenDialog dialog;


	public AlarmAdapter(Context context, AlarmFullscreenDialog dialog, int size) {
		this.context = context;
		this.dialog = dialog;
		this.size = size;
	}

	/**
	 * The list is kept by reference, so later changes to it show up in getItemCount and in the
	 * emptiness checks below. The first alarm's device type sets the dialog's icon color. A null
	 * or empty list leaves the color unchanged.
	 */
	public void setAlarmList(List<AlarmFullscreenDialog.AlarmDeviceData> alarmList) {
		this.alarmList = alarmList;
		if (alarmList != null && alarmList.size() > 0 && dialog != null) {
			DeviceType deviceType;
			if (alarmList.get(0).zigbeeSensorDevice != null) {
				deviceType = DeviceType.checkDeviceType(alarmList.get(0).zigbeeSensorDevice.getDeviceType());
			} else if (alarmList.get(0).device != null) {
				deviceType = DeviceType.checkDeviceType(alarmList.get(0).device.getDevicetype());
			} else {
				deviceType = DeviceType.HUB;
			}
			dialog.setActualIconsColor(deviceType.getColor());
		}
	}

	@Override
	public long getItemId(int position) {
		// Position 0 is the close-all row and gets the fixed id -1. Any other position uses the id
		// of the alarm one index back, so position 3 gives the id of alarmList.get(2).
		if (position == 0) {
			return -1;
		}
		return alarmList.get(position - 1).alarm.getId();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// View type 0 comes from getItemViewType, and only for position 0.
		if (viewType == 0) {
			return new AlarmItemCloseAllViewHolder(LayoutInflater.from(context).inflate(R.layout.view_alarm_dialog_item_close_all, parent, false));
		} else {
			return new AlarmItemViewHolder(LayoutInflater.from(context).inflate(R.layout.view_alarm_dialog_item, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof AlarmItemCloseAllViewHolder) {
			((AlarmItemCloseAllViewHolder) holder).btCancel.setOnClickListener(v -> {
				dialog.removeAllItems();
			});
		} else if (holder instanceof AlarmItemViewHolder) {
			AlarmItemViewHolder viewHolder = (AlarmItemViewHolder) holder;
			// Uses the holder's current adapter position instead of the position argument, minus
			// one for the header row.
			AlarmFullscreenDialog.AlarmDeviceData item = alarmList.get(holder.getAdapterPosition() - 1);

			DeviceType deviceType;
			if (item.zigbeeSensorDevice != null) {
				deviceType = DeviceType.checkDeviceType(item.zigbeeSensorDevice.getDeviceType());
			} else if (item.device != null) {
				deviceType = DeviceType.checkDeviceType(item.device.getDevicetype());
			} else {
				deviceType = DeviceType.HUB;
			}

			// Set DeviceType Icon
			viewHolder.ivAlarmIcon.setImageResource(deviceType.getIconResId());
			viewHolder.tvAlarmText.setText(Utils.Alarm(context, item.alarm));
			viewHolder.tvAlarmDeviceName.setText(item.alarm.getName());
			if (item.alarm.getAlarmDate() != null) {
				// The date is shown time first, then day. Without a date, the text is not set.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd");
				viewHolder.tvAlarmDate.setText(sdf.format(item.alarm.getAlarmDate()));
			}

			// The stop button shows only when Utils.Gettype maps the alarm's body_loc_key to 20.
			if (Utils.Gettype(item.alarm.getBody_loc_key()) == 20) {
				viewHolder.btStop.setVisibility(View.VISIBLE);
			} else {
				viewHolder.btStop.setVisibility(View.GONE);
			}

			// Humidity Layout Condition
			if (deviceType == DeviceType.HUMIDITY) {
				// The temperature and humidity line shows only for humidity sensors whose alarm
				// carries at least one of the two readings. Every other case hides it, which
				// resets recycled rows.
				if (item.alarm.getTemperatureDouble() != null || item.alarm.getHumidityDouble() != null) {
					viewHolder.llTempHumLayout.setVisibility(View.VISIBLE);
					viewHolder.tvCurrentTemp.setText(" " + item.alarm.getTemperatureShort() + "°C");
					viewHolder.tvCurrentHum.setText(" " + item.alarm.getHumidityShort() + "%");
					int cHum = context.getResources().getColor(R.color.chart_humidity);
					int cTemp = context.getResources().getColor(R.color.chart_temperature);
					viewHolder.tvCurrentTemp.setTextColor(cTemp);
					viewHolder.tvCurrentHum.setTextColor(cHum);
				} else {
					viewHolder.llTempHumLayout.setVisibility(View.GONE);
				}
			} else {
				viewHolder.llTempHumLayout.setVisibility(View.GONE);
			}

			// Stop Button
			viewHolder.btStop.setOnClickListener(v -> {
				// The stored alarm is looked up by message id and saved again with its new flag
				// cleared. The in-memory copy is cleared as well, so the two agree.
				Alarm original = Database.getAlarm(item.alarm.getMessageID());
				if (original != null) {
					original.setNew(false);
					Database.insertAlarm(original);
				}
				item.alarm.setNew(false);

				// When the device has an XDevice, a pipe message built by
				// ZigbeeGW.MibGet_isAlarm_Smoke from the sensor's index is sent to it. The send
				// callback ignores the result.
				if (item.device.getXDevice() != null) {
					XlinkAgent.getInstance().sendPipeData(item.device.getXDevice(), ZigbeeGW.MibGet_isAlarm_Smoke(item.zigbeeSensorDevice.getIndex()).getBytes(), 10, new SendPipeListener() {
						@Override
						public void onSendLocalPipeData(XDevice xDevice, int i, int i1) {

						}
					});
				}
				// Sends the same broadcast action that the details button sends, after the alarm
				// has been marked as seen.
				context.sendBroadcast(new Intent("ferguson-device-alarm-shown"));
			});
			viewHolder.btDetails.setOnClickListener(v -> {
				context.sendBroadcast(new Intent("ferguson-device-alarm-shown"));
				ArrayList<Alarm> alarms;
				// Chooses the alarms for the history screen. A sensor on a known device gets that
				// sensor's alarms in ascending order, and a device alone gets its alarms in
				// descending order. Every other case uses the getAlarms overload that takes only a
				// descending sort.
				if (item.zigbeeSensorDevice != null) {
					if (item.device != null) {
						alarms = Database.getAlarms(item.device.getDeviceId(), item.zigbeeSensorDevice.getZigbeeMac(), Sort.ASCENDING, false);
					} else {
						alarms = Database.getAlarms(Sort.DESCENDING);
					}
				} else if (item.device != null) {
					alarms = Database.getAlarms(item.device.getDeviceId(), Sort.DESCENDING);
				} else {
					alarms = Database.getAlarms(Sort.DESCENDING);
				}
				context.startActivity(SystemDetailsHeimanDeviceAlarmsActivity.newInstance(context, item.zigbeeSensorDevice, item.device, alarms, item.alarm.getMessageID()));
				// The row is removed through the dialog, using its current position and message
				// id, before the emptiness check. Removing the last alarm therefore dismisses the
				// dialog.
				dialog.removeItem(viewHolder.getAdapterPosition(), item.alarm.getMessageID());

				if (alarmList.size() == 0) {
					// The state-loss variant still dismisses after the host has saved its state,
					// which can happen once startActivity above has run.
					dialog.dismissAllowingStateLoss();
				}
			});
			viewHolder.btCancel.setOnClickListener(v -> {
				dialog.removeItem(viewHolder.getAdapterPosition(), item.alarm.getMessageID());

				if (alarmList.size() == 0) {
					dialog.dismissAllowingStateLoss();
				}
			});
			// The holder records the message id of the alarm it currently shows.
			viewHolder.setMessageId(item.alarm.getMessageID());
		}
	}

	@Override
	public int getItemCount() {
		// One more than the list size for the close-all row, so an empty list still shows that
		// row.
		return alarmList.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

}
