/*
 * Backs a RecyclerView of cards that group smart-home devices: one card per hub with its Zigbee
 * sensors as child rows, one shared card for all Wi-Fi plugs, one for cameras, and a thermostat
 * card when a companion app is installed. updateDevices rebuilds the whole container list and
 * applies it through DiffUtil, while the other public methods change the stored containers in
 * place and call notifyItemChanged, either for a full rebind or with a DeviceWrapperPayload whose
 * view-holder type code picks a partial refresh. Child rows are inflated into each card's
 * itemsContainer during a full bind, and partial refreshes find them again by child index, so row
 * order must match list order. User actions go to the presenter's Heiman presenter or to fragment
 * dialogs, and the latest adapter is reachable through a static field.
 */
package com.calterel.ui.system;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calterel.R;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.commons.utils.RxUI;
import com.calterel.commons.utils.TextUtil;
import com.calterel.commons.utils.checkInstalledAppUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ModeType;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.ui.system.adapter.CameraContainer;
import com.calterel.ui.system.adapter.DeviceContainer;
import com.calterel.ui.system.adapter.DeviceContainerDiffCallback;
import com.calterel.ui.system.adapter.HubContainer;
import com.calterel.ui.system.adapter.PlugContainer;
import com.calterel.ui.system.adapter.ThermostatContainer;
import com.calterel.ui.system.details.easyn.live.CameraLiveViewActivity;
import com.calterel.ui.system.details.easyn.multi.CameraMultiPreviewActivity;
import com.calterel.ui.system.details.heiman.hub.SystemDetailsHeimanActivity;
import com.calterel.ui.system.details.heiman.plug.SystemDetailsHeimanPlugActivity;
import com.calterel.ui.system.model.DeviceWrapper;
import com.calterel.ui.system.model.DeviceWrapperPayload;

import io.xlink.wifi.sdk.XDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pipe.util.Utils;

import rx.Observable;

public class SystemItemAdapter extends RecyclerView.Adapter<SystemItemViewHolder> {
    /**
     * Assigned only by the constructor, so it refers to the most recently created adapter; nothing
     * in this class clears it.
     */
    static  SystemItemAdapter instance;

    /**
     * One entry per card, in adapter order, so an index here is an adapter position. updateDevices
     * replaces the contents wholesale; the other update methods mutate entries in place and then
     * notify.
     */
    private List<DeviceContainer> deviceContainers = new ArrayList<>();
    private Activity context;
    private SystemFragment fragment;
    private SystemPresenter presenter;
    @BindView(R.id.rv_items)
    RecyclerView recyclerView;


    /**
     * Registers this adapter as the static instance that getInstance hands out.
     */
    public SystemItemAdapter(Activity context, SystemFragment fragment, SystemPresenter presenter) {
        this.context = context;
        this.fragment = fragment;
        this.presenter = presenter;
        instance = this;
    }

    /**
     * Returns the static field as it is, which is null until an adapter has been constructed.
     */
    public static SystemItemAdapter getInstance() {
        if (instance != null) {
            return instance;
        } else {
            return null;
        }
    }


    /**
     * Every card inflates the same layout, and there is no getItemViewType override, so any holder
     * can be reused for any container type. Each bind method must therefore show or hide every
     * section it depends on rather than rely on the layout's defaults.
     */
    @Override
    public SystemItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SystemItemViewHolder(LayoutInflater.from(context).inflate(R.layout.view_item_hub_system, viewGroup, false));
    }

    /**
     * A non-empty payload list means a partial refresh of a card that is already bound; an empty
     * list means a full bind from the stored container. Only the first payload is read, so if
     * RecyclerView has gathered several for one position before binding, the others are dropped.
     * Type codes: 2 hub light, 5 arm mode, 6 one plug's power, 8 one plug's online state, 7 one
     * sensor row. A payload whose type matches no case changes nothing.
     */
    @Override
    public void onBindViewHolder(SystemItemViewHolder systemItemViewHolder, int position, List<Object> payloads) {
        if (!payloads.isEmpty()) {
            // Assumes every payload is a DeviceWrapperPayload; any other object would fail this
            // cast.
            DeviceWrapperPayload payload = (DeviceWrapperPayload) payloads.get(0);

            switch (payload.getViewHolderType()) {
                case 2:
                    refreshLightProgress(systemItemViewHolder, payload);
                    break;
                case 5:
                    refreshModeProgress(systemItemViewHolder, payload);
                    break;
                case 6:
                    refreshPlug(systemItemViewHolder, payload);
                    break;
                case 8:
                    refreshDeviceStatus(systemItemViewHolder, payload);
                    break;
                case 7:
                    refreshSensor(systemItemViewHolder, position, payload);
                    break;
            }
        } else {
            // Full-bind path: the stored container decides which bind method runs.
            DeviceContainer deviceContainer = deviceContainers.get(position);
            if (deviceContainer != null) {
                // Plug, camera and thermostat cards use fixed ids, and any other id is treated as
                // a hub card. Elsewhere, hub containers are looked up by a sensor's gateway MAC,
                // so a hub card's id has to be that gateway MAC.
                switch (deviceContainer.getContainerId()) {
                    case "THERMOSTAT_ID":
                        bindThermostat((ThermostatContainer) deviceContainer, systemItemViewHolder);
                        break;
                    case "PLUG_ID":
                        bindPlugs((PlugContainer) deviceContainer, systemItemViewHolder);
                        break;
                    case "CAMERA_ID":
                        bindCamera((CameraContainer) deviceContainer, systemItemViewHolder);
                        break;
                    default:
                        bindHub((HubContainer) deviceContainer, systemItemViewHolder);
                        break;
                }

                // Reads the position at click time instead of capturing it, because the holder can
                // move after binding. The expanded flag is written back to the container so that a
                // later full bind (bindHub reads isExpanded) restores the same state. Example: an
                // expanded card is tapped, expanded is true, the card collapses, drops to the
                // default elevation, stores false and switches the button icon to icon_expand.
                systemItemViewHolder.llDetailsClick.setOnClickListener((v) -> {
                    boolean expanded = systemItemViewHolder.expandableDetailsContainer.isExpanded();
                    if (expanded) {
                        systemItemViewHolder.expandableDetailsContainer.collapse(true);
                        // Elevation animates over 300 ms, to the default value when collapsing and
                        // to the selected value when expanding.
                        systemItemViewHolder.cardView.animateElevation(context.getResources().getDimensionPixelSize(R.dimen.default_card_elevation), 300);
                        deviceContainers.get(systemItemViewHolder.getAdapterPosition()).setExpanded(false);

                    } else {
                        // The divider is made visible before expanding; bindHub hides it again
                        // whenever the stored state is collapsed.
                        systemItemViewHolder.detailsLine.setVisibility(View.VISIBLE);
                        systemItemViewHolder.expandableDetailsContainer.expand(true);
                        systemItemViewHolder.cardView.animateElevation(context.getResources().getDimensionPixelSize(R.dimen.selected_card_elevation), 300);
                        deviceContainers.get(systemItemViewHolder.getAdapterPosition()).setExpanded(true);
                    }

                    systemItemViewHolder.btDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            expanded ? R.drawable.icon_expand : R.drawable.icon_collapse,
                            0);
                });

            }
        }
    }

    /**
     * RecyclerView calls the three-argument overload, which is overridden above and does all the
     * binding, so nothing is needed here.
     */
    @Override
    public void onBindViewHolder(SystemItemViewHolder systemItemViewHolder, int position) {

    }

    @Override
    public int getItemCount() {
        return deviceContainers.size();
    }

    /**
     * While a light command is pending, the toggle shows an empty icon, stops taking clicks and a
     * spinner appears. When progress ends, the selector icon and clickability come back, and the
     * checked state follows the payload's light flag.
     */
    private void refreshLightProgress(SystemItemViewHolder viewHolder, DeviceWrapperPayload payload) {
        viewHolder.tbLight.setCompoundDrawablesWithIntrinsicBounds(
                payload.isProgressOn() ? R.drawable.icon_light_empty : R.drawable.light_toggle_selector,
                0,
                0,
                0);
        viewHolder.tbLight.setClickable(!payload.isProgressOn());
        viewHolder.pbLight.setVisibility(payload.isProgressOn() ? View.VISIBLE : View.GONE);
        viewHolder.tbLight.setChecked(payload.isLightOn());
    }

    /**
     * Type 8, for one row inside the plug card. The row is found by child index, which matches the
     * index in PlugContainer.getDevices() because bindPlugs adds the rows in list order. An
     * offline plug gets a grey tint, 50% alpha and a disabled click target; an online one gets the
     * payload's colour and full alpha.
     */
    private void refreshDeviceStatus(SystemItemViewHolder viewHolder, DeviceWrapperPayload payload) {
        int currentPlugPosition = payload.getCurrentPlugPosition();

        View subItem = viewHolder.itemsContainer.getChildAt(currentPlugPosition);

        // Wraps the existing child view only to reach its subviews; no new row is inflated.
        SystemSubItemViewHolder holder = new SystemSubItemViewHolder(subItem);


        boolean isOnline = payload.isOnline();
        int iconResId = payload.getIconResId();
        int iconColor = payload.getIconColor();

        holder.ivIcon.setImageDrawable(ImageUtil.tintDrawableColor(context, iconResId,isOnline ? iconColor : context.getResources().getColor(R.color.iconGrey)));

        holder.ivIcon.setAlpha(isOnline ? 1f : .5f);
        holder.tvTitle.setAlpha(isOnline ? 1f : .5f);
        holder.tvSubtitle.setAlpha(isOnline ? 1f : .5f);
        holder.hubClick.setEnabled(isOnline);
        holder.tvState.setAlpha(isOnline ? 1f : .5f);
        holder.tvState.setText(context.getString(isOnline ? R.string.label_info_online : R.string.label_info_offline));
        holder.tvState.setVisibility(View.VISIBLE);
    }

    /**
     * Type 6, for one plug's power toggle, found by the payload's row index. While progress is on,
     * the toggle shows an empty icon, ignores clicks and the spinner is shown; the checked state
     * mirrors the payload's plug flag.
     */
    private void refreshPlug(SystemItemViewHolder viewHolder, DeviceWrapperPayload payload) {
        int currentPlugPosition = payload.getCurrentPlugPosition();

        View subItem = viewHolder.itemsContainer.getChildAt(currentPlugPosition);

        SystemSubItemViewHolder holder = new SystemSubItemViewHolder(subItem);

        holder.tbPower.setCompoundDrawablesWithIntrinsicBounds(
                payload.isProgressOn() ? R.drawable.icon_light_empty : R.drawable.plug_toggle_selector,
                0,
                0,
                0);
        holder.tbPower.setCompoundDrawablesWithIntrinsicBounds(
                payload.isProgressOn() ?  R.drawable.icon_light_empty : R.drawable.plug_toggle_selector,
                0,
                0,
                0);
        holder.tbPower.setClickable(!payload.isProgressOn());

        holder.pbPower.setVisibility(payload.isProgressOn() ? View.VISIBLE : View.GONE);
        holder.tbPower.setChecked(payload.isPlugOn());
    }

    /**
     * Type 5: the mode's icon goes on the left and the dropdown chevron on the right, swapped for
     * an empty icon while a change is pending. The btMode click handler in bindPopupHub will not
     * open the menu while pbMode is visible.
     */
    private void refreshModeProgress(SystemItemViewHolder viewHolder, DeviceWrapperPayload payload) {
        viewHolder.btMode.setCompoundDrawablesWithIntrinsicBounds(payload.getMode().getIcon(false), 0, payload.isProgressOn() ? R.drawable.icon_empty : R.drawable.icon_expand_small, 0);
        viewHolder.btMode.setText(payload.getMode().getTextMode(false));
        viewHolder.pbMode.setVisibility(payload.isProgressOn() ? View.VISIBLE : View.GONE);
    }

    /**
     * Full bind of a hub card. The title falls back to the generic hub label when the device name
     * is null, and the subtitle shows the numeric device id only when it is positive, otherwise it
     * is empty.
     */
    private void bindHub(HubContainer container, SystemItemViewHolder viewHolder) {
        String hubTitle = context.getString(R.string.label_title_smart_hub);

        viewHolder.tvTitle.setText(container.getHub().getDevicename() != null ? container.getHub().getDevicename() : hubTitle);
        viewHolder.tvSubtitle.setText(container.getHub().getDeviceId() > 0 ? String.valueOf(container.getHub().getDeviceId()) : "");
        viewHolder.tvSubtitle.setVisibility(View.VISIBLE);
        viewHolder.tvState.setVisibility(View.VISIBLE);


        viewHolder.btManage.setVisibility(View.VISIBLE);
        viewHolder.btDetails.setVisibility(View.VISIBLE);

        // Posted so it runs on a later turn of the main looper, after the rest of this bind. For
        // an online hub it restores the stored expanded state without animation. For an offline
        // hub it clears and hides the whole details area.
        viewHolder.expandableDetailsContainer.post(() -> {

            if (container.getHub().isDeviceOnline()){
                viewHolder.expandableDetailsContainer.requestLayout();
                viewHolder.itemsContainer.requestLayout();
                viewHolder.itemsContainer.setVisibility(View.VISIBLE);
                viewHolder.layoutDetails.setVisibility(View.VISIBLE);
                viewHolder.expandableDetailsContainer.setVisibility(View.VISIBLE);
                if (container.isExpanded()) {
                    viewHolder.expandableDetailsContainer.expand(false);
                } else {
                    viewHolder.expandableDetailsContainer.collapse(false);
                }

                // startAnimation replaces any animation on the divider with an instant one held at
                // full or zero alpha, so a recycled holder shows the line fully or not at all.
                if (viewHolder.expandableDetailsContainer.isExpanded()) {
                    final AlphaAnimation anim = new AlphaAnimation(1.0f, 1.0f);
                    anim.setDuration(0);
                    viewHolder.detailsLine.startAnimation(anim);
                    viewHolder.detailsLine.setVisibility(View.VISIBLE);
                } else {
                    final AlphaAnimation anim = new AlphaAnimation(0.0f, 0.0f);
                    anim.setDuration(0);
                    viewHolder.detailsLine.startAnimation(anim);
                    viewHolder.detailsLine.setVisibility(View.GONE);
                }
            }else {
                // Offline hubs lose their child rows and details section even though the
                // synchronous code below has just added them.
                viewHolder.itemsContainer.removeAllViews();
                viewHolder.itemsContainer.setVisibility(View.GONE);
                viewHolder.layoutDetails.setVisibility(View.GONE);
                viewHolder.expandableDetailsContainer.collapse(true);
                viewHolder.expandableDetailsContainer.setVisibility(View.GONE);
                viewHolder.detailsLine.setVisibility(View.GONE);
                bindPopupHub(viewHolder, container.getHub());
            }
        });

        Device hubDevice = container.getHub();

        // The holder may be recycled from another card, so old child rows are removed before the
        // sensor rows are added; without this, rows would pile up on every rebind.
        // setWillNotDraw(false) lets the container run its own onDraw.
        viewHolder.itemsContainer.removeAllViews();
        viewHolder.itemsContainer.setWillNotDraw(false);


        // An empty sensor list shows a placeholder row and the plain details label. Otherwise the
        // button shows a plural count: with 3 sensors, getQuantityString picks the plural form for
        // 3 and formats 3 into it.
        if (container.getSensors().isEmpty()) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.view_item_device_system_empty, null);
            viewHolder.itemsContainer.addView(emptyView);
            viewHolder.btDetails.setText(context.getString(R.string.label_button_details));
        } else {
            viewHolder.btDetails.setText(
                    context.getResources().
                            getQuantityString(
                                    R.plurals.label_hint_devices,
                                    container.getSensors().size(),
                                    container.getSensors().size()));

            // Each row is inflated without a parent, so the root's layout_ attributes are ignored
            // and addView supplies default layout params. Rows are added in list order, which
            // refreshSensor relies on when it maps a sensor to a child index.
            for (ZigbeeSensorDevice sensorItem : container.getSensors()) {

                SystemSubItemViewHolder holder = new SystemSubItemViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.view_item_device_system, null));

               View view = setSensor(holder,hubDevice,sensorItem).itemView;

                viewHolder.itemsContainer.addView(view);
            }
        }

        // The hub's device type supplies the icon and colour; an offline hub swaps the colour for
        // grey and drops to 50% alpha.
        DeviceType type = DeviceType.checkDeviceType(hubDevice.getDevicetype());

        viewHolder.layoutDetails.setVisibility(hubDevice.isDeviceOnline() ? View.VISIBLE : View.GONE);
        viewHolder.ivIcon.setImageDrawable(ImageUtil.tintDrawableColor(context, type.getIconResId(), hubDevice.isDeviceOnline() ? type.getColor() : context.getResources().getColor(R.color.iconGrey)));
        viewHolder.ivIcon.setAlpha(hubDevice.isDeviceOnline() ? 1f : .5f);
        viewHolder.tvTitle.setAlpha(hubDevice.isDeviceOnline() ? 1f : .5f);
        viewHolder.tvSubtitle.setAlpha(hubDevice.isDeviceOnline()? 1f : .5f);
        viewHolder.btMode.setVisibility(hubDevice.isDeviceOnline() ? View.VISIBLE : View.GONE);

        // The click target stops taking clicks when the hub is offline, and the listeners below
        // are cleared too.
        viewHolder.hubClick.setClickable(hubDevice.isDeviceOnline());
        viewHolder.tvState.setAlpha(hubDevice.isDeviceOnline() ? 1f : .5f);
        viewHolder.tvState.setText(context.getString(hubDevice.isDeviceOnline() ? R.string.label_info_online : R.string.label_info_offline));
        viewHolder.tvState.setVisibility(View.VISIBLE);
        viewHolder.tbLight.setVisibility(View.VISIBLE);
        viewHolder.llBottom.setVisibility(View.VISIBLE);
        viewHolder.tbLight.setChecked(hubDevice.isLight());

        // setProgressLight flips the stored light flag before the command is sent, so
        // sendLightChange receives the new value. Example: light off, tap, setProgressLight(true,
        // true, ...) shows the spinner and sets the hub's light to true, then
        // sendLightChange(true, hub). This depends on getItemPosition finding the hub by its
        // XDevice MAC; if it does not, the flag stays false and false is sent.
        viewHolder.tbLight.setOnClickListener((v) -> {
            setProgressLight(true, !hubDevice.isLight(), hubDevice.getXDevice());
            presenter.getHeimanPresenter().sendLightChange(hubDevice.isLight(), hubDevice);
        });


        if (hubDevice.isDeviceOnline()) {
            View.OnClickListener listener = v -> {
                // Opens hub details with no sensor selected. Every details launch in this adapter
                // uses the same request code.
                context.startActivityForResult(SystemDetailsHeimanActivity.newIntent(context, hubDevice,null), 1958);
            };
            viewHolder.btManage.setOnClickListener(listener);
            viewHolder.hubClick.setOnClickListener(listener);
        } else {
            viewHolder.btManage.setOnClickListener(null);
            viewHolder.hubClick.setOnClickListener(null);
        }
        // The upgrade marker shows only when the update state equals UPDATE_NEW_VERSION; setUpdate
        // stores that state and triggers a full rebind.
        viewHolder.ivUpgrade.setVisibility(hubDevice.getUpdateState() == Device.UPDATE_NEW_VERSION ? View.VISIBLE : View.GONE);

        if (hubDevice.isDeviceOnline()) {
            // The alarm count query sits inside flatMap, so it runs at subscription time on
            // whichever scheduler RxUI.applyThreadSchedulers sets up, not while building the
            // chain. When the result arrives, the subscriber checks again whether the hub is
            // online before showing the badge.
            Observable.fromCallable(() -> true).flatMap(aBoolean -> Observable.just(Database.getAllNewAlarmsSize(hubDevice.getXDevice().getDeviceId(), false))).compose(RxUI.applyThreadSchedulers()).subscribe(num -> {
                viewHolder.ivBadge.setVisibility(num > 0 && hubDevice.isDeviceOnline() ? View.VISIBLE : View.GONE);

            });

            // A local payload with progress off is applied directly, so a recycled holder's light
            // toggle and mode button match the hub even if an earlier progress payload left them
            // in the pending state.
            DeviceWrapperPayload payload = new DeviceWrapperPayload();
            payload.setLightOn(hubDevice.isLight());
            payload.setMode(hubDevice.getArmModeType());
            payload.setProgressOn(false);
            refreshLightProgress(viewHolder, payload);
            refreshModeProgress(viewHolder, payload);
        }

        // Rebuilds the mode and settings popups for this hub so that their listeners refer to the
        // device now bound.
        bindPopupHub(viewHolder, container.getHub());
    }

    /**
     * Type 7: finds the stored sensor whose index matches the payload's sensor, maps it to a child
     * row through indexOf (which uses equals), and redraws that row from the payload's sensor
     * object. Assumes the card at this position is a hub card. If no index matches, nothing
     * changes.
     */
    private void refreshSensor(SystemItemViewHolder systemItemViewHolder, int position, DeviceWrapperPayload payload) {

        for (ZigbeeSensorDevice sensorItem : ((HubContainer) deviceContainers.get(position)).getSensors()) {
            if (sensorItem.getIndex() == payload.getZigbeeSensorDevice().getIndex()) {
                int currentIndex = ((HubContainer) deviceContainers.get(position)).getSensors().indexOf(sensorItem);
                View subItem = systemItemViewHolder.itemsContainer.getChildAt(currentIndex);
                SystemSubItemViewHolder holder = new SystemSubItemViewHolder(subItem);
                setSensor(holder,((HubContainer) deviceContainers.get(position)).getHub(),payload.getZigbeeSensorDevice());

                break;
            }
        }
    }

    /**
     * Fills one sensor row and returns the holder, so bindHub can add its view and refreshSensor
     * can redraw an existing row. The title falls back to the type's name when the sensor name is
     * null. The click opens hub details focused on this sensor's Zigbee MAC.
     */
    private SystemSubItemViewHolder setSensor(SystemSubItemViewHolder holder, Device hubDevice, ZigbeeSensorDevice sensorItem) {

        DeviceType type = DeviceType.checkDeviceType(sensorItem.getDeviceType());
        String name = type.getName();
        holder.tvTitle.setText(sensorItem.getName() != null ? sensorItem.getName() : name);

        if (DeviceType.checkDeviceType(sensorItem.getDeviceType()) != null)
            holder.tvSubtitle.setText(DeviceType.checkDeviceType(sensorItem.getDeviceType()).getName());
        holder.ivIcon.setImageResource(type.getIconResId());
        View.OnClickListener listener = v -> {
            context.startActivityForResult(
                    SystemDetailsHeimanActivity.newIntent(context, hubDevice, sensorItem.getZigbeeMac()), 1958
            );
        };

        holder.hubClick.setOnClickListener(listener);
        // The badge is hidden first so a reused row shows no stale badge; the count for this
        // sensor's Zigbee MAC then arrives through the same deferred Rx query as the hub badge.
        holder.ivBadge.setVisibility(View.GONE);

        Observable.fromCallable(() -> true).flatMap(aBoolean -> Observable.just(
                Database.getAllNewAlarmsSize(sensorItem.getZigbeeMac(),false)))
                .compose(RxUI.applyThreadSchedulers()).subscribe(num ->
                holder.ivBadge.setVisibility(num > 0 ? View.VISIBLE : View.GONE));

        // Humidity sensors pass their thresholds and current readings to Utils.State, with the
        // readings truncated by intValue (for example 23.7 becomes 23); other types pass only
        // on/off and type. An empty result hides the alarm state line.
        String result = "";
        if (type == DeviceType.HUMIDITY) {
            result = Utils.State(context, sensorItem.getOnoff(), sensorItem.getDeviceType(), sensorItem.getCkvalid(), sensorItem.getT_low(), sensorItem.getT_up(), sensorItem.getTemperatureDouble().intValue(), sensorItem.getH_low(), sensorItem.getH_up(), sensorItem.getHumidityDouble().intValue());
        } else {
            result = Utils.State(context, sensorItem.getOnoff(), sensorItem.getDeviceType());
        }
        holder.tvAlarmState.setVisibility(TextUtils.isEmpty(result) ? View.GONE : View.VISIBLE);
        holder.tvAlarmState.setText(result);
        holder.tvAlarmState.setTextColor(type.getColor());
        // An offline sensor is drawn at 50% alpha with a grey-tinted icon; an online one uses the
        // type's colour.
        holder.ivIcon.setAlpha(sensorItem.isOnlineStatus() ? 1f : .5f);
        holder.tvTitle.setAlpha(sensorItem.isOnlineStatus() ? 1f : .5f);
        holder.tvSubtitle.setAlpha(sensorItem.isOnlineStatus() ? 1f : .5f);
        holder.tvState.setAlpha(sensorItem.isOnlineStatus() ? 1f : .5f);
        holder.tvState.setText(context.getString(sensorItem.isOnlineStatus() ? R.string.label_info_online : R.string.label_info_offline));
        holder.tvState.setVisibility(View.VISIBLE);
        holder.ivIcon.setImageDrawable(ImageUtil.tintDrawableColor(context, type.getIconResId(), sensorItem.isOnlineStatus() ? type.getColor() : context.getResources().getColor(R.color.iconGrey)));

        // Only humidity sensors show the temperature and humidity line, with the degree sign and C
        // after the temperature and a percent sign after the humidity.
        if (type == DeviceType.HUMIDITY) {
            holder.llTempHumLayout.setVisibility(View.VISIBLE);
            holder.tvCurrentTemp.setText(" " + sensorItem.getTemperatureShort() + "\u00B0" + "C");
            holder.tvCurrentHum.setText(" " + sensorItem.getHumidityShort() + "%");
            int humidityColor = context.getResources().getColor(R.color.chart_humidity);
            int temperatureColor = context.getResources().getColor(R.color.chart_temperature);
            holder.tvCurrentTemp.setTextColor(temperatureColor);
            holder.tvCurrentHum.setTextColor(humidityColor);

        } else {
            holder.llTempHumLayout.setVisibility(View.GONE);
        }
        return holder;
    }

    /**
     * All Wi-Fi plugs share one card. Tapping the card opens plug details with the full list and
     * no device selected; tapping a row passes that plug's MAC. bindAsHeaderContainer first clears
     * any hub-only state left on a recycled holder.
     */
    private void bindPlugs(PlugContainer container, SystemItemViewHolder viewHolder) {
        String plugTitle = context.getString(R.string.label_title_wifiplugs);
        viewHolder.tvTitle.setText(plugTitle);
        viewHolder.tvSubtitle.setVisibility(View.GONE);
        viewHolder.tvState.setVisibility(View.GONE);

        bindAsHeaderContainer(viewHolder);

        viewHolder.ivIcon.setImageDrawable(ImageUtil.tintDrawableColor(context, R.drawable.sensor_wifiplug, ContextCompat.getColor(context, R.color.item_wifiplug)));

        viewHolder.hubClick.setOnClickListener((v) -> {
            context.startActivityForResult(SystemDetailsHeimanPlugActivity.newIntent(context, container.getDevices(),null), 1958);
        });

        viewHolder.itemsContainer.removeAllViews();
        viewHolder.itemsContainer.setWillNotDraw(false);


        if (container.getDevices().isEmpty()) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.view_item_device_system_empty, null);
            viewHolder.itemsContainer.addView(emptyView);
            viewHolder.btDetails.setText(context.getString(R.string.label_button_details));
        } else {
            viewHolder.btDetails.setText(
                    context.getResources().
                            getQuantityString(
                                    R.plurals.label_hint_devices,
                                    container.getDevices().size(),
                                    container.getDevices().size()));

            for (Device device : container.getDevices()) {

                SystemSubItemViewHolder holder = new SystemSubItemViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.view_item_device_system, null));

                DeviceType type = DeviceType.checkDeviceType(device.getDevicetype());
                String name = type.getName();
                holder.tvTitle.setText(device.getName() != null ? device.getName() : name);
                // The subtitle is the device id when positive; for the WIFIPLUGO type it is
                // replaced by the MAC address with its colons removed.
                holder.tvSubtitle.setText(device.getDeviceId() > 0 ? device.getDeviceId() + "" : "");

                if(device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
                    holder.tvSubtitle.setText(device.getMacAddress().replace(":",""));
                }

                holder.ivIcon.setImageResource(type.getIconResId());
                View.OnClickListener listener = v -> {
                    context.startActivityForResult(
                            SystemDetailsHeimanPlugActivity.newIntent(
                                    context, container.getDevices(), device.getMacAddress()), 1958);
                };

                // The power toggle and its spinner start hidden here; refreshPlug controls them
                // later through type-6 payloads. The surrounding power layout shows only when the
                // plug is online.
                holder.tbPower.setVisibility(View.GONE);
                holder.pbPower.setVisibility(View.GONE);
                holder.ivBadge.setVisibility(View.GONE);
                holder.tvAlarmState.setVisibility(View.GONE);
                holder.tvAlarmStateTitle.setVisibility(View.GONE);

                holder.hubClick.setOnClickListener(listener);
                // Offline rows keep their listener but are disabled, so neither taps nor long
                // presses reach it.
                holder.hubClick.setEnabled(device.isDeviceOnline());
                holder.rlPowerLayout.setVisibility(device.isDeviceOnline() ? View.VISIBLE : View.GONE);
                holder.ivIcon.setImageDrawable(ImageUtil.tintDrawableColor(context, type.getIconResId(), device.isDeviceOnline() ? type.getColor() : context.getResources().getColor(R.color.iconGrey)));

                holder.ivIcon.setAlpha(device.isDeviceOnline() ? 1f : .5f);
                holder.tvTitle.setAlpha(device.isDeviceOnline() ? 1f : .5f);
                holder.tvSubtitle.setAlpha(device.isDeviceOnline() ? 1f : .5f);
                holder.tvState.setAlpha(device.isDeviceOnline() ? 1f : .5f);
                holder.tvState.setText(context.getString(device.isDeviceOnline() ? R.string.label_info_online : R.string.label_info_offline));
                holder.tvState.setVisibility(View.VISIBLE);
                holder.llTempHumLayout.setVisibility(View.GONE);
                // The divider is hidden on the last row only. With 3 plugs, indexOf gives 0, 1 and
                // 2 against size - 1 = 2, so only the third row loses its line. indexOf uses
                // equals, so two equal devices would both resolve to the first index.
                if (holder.itemView.findViewById(R.id.bottom_line) != null) {
                    boolean isLast = container.getDevices().indexOf(device) == container.getDevices().size() - 1;
                    holder.itemView.findViewById(R.id.bottom_line).setVisibility(isLast ? View.GONE : View.VISIBLE);
                }
                // Adds a long-press settings menu to this row; the index argument is not read by
                // bindPopupSmartPlug.
                bindPopupSmartPlug(holder, device, container.getDevices().indexOf(device));
                viewHolder.itemsContainer.addView(holder.itemView);
            }

        }
    }

    /**
     * Same structure as the plug card. The card opens the multi-camera preview, and each row opens
     * the live view for its UID with startActivity, so no result comes back. The state text is set
     * but stays hidden for camera rows.
     */
    private void bindCamera(CameraContainer container, SystemItemViewHolder viewHolder) {
        String plugTitle = context.getString(R.string.label_title_cameras);
        viewHolder.tvTitle.setText(plugTitle);
        viewHolder.tvSubtitle.setVisibility(View.GONE);
        viewHolder.tvState.setVisibility(View.GONE);

        bindAsHeaderContainer(viewHolder);

        viewHolder.ivIcon.setImageDrawable(ImageUtil.tintDrawableColor(context, R.drawable.sensor_camera_red, ContextCompat.getColor(context, R.color.item_camera_red)));

        viewHolder.hubClick.setOnClickListener((v) -> {
            Intent intent = new Intent(context, CameraMultiPreviewActivity.class);
            context.startActivityForResult(intent, 1958);
        });

        viewHolder.itemsContainer.removeAllViews();
        viewHolder.itemsContainer.setWillNotDraw(false);


        if (container.getDevices().isEmpty()) {
            View emptyView = LayoutInflater.from(context).inflate(R.layout.view_item_device_system_empty, null);
            viewHolder.itemsContainer.addView(emptyView);
            viewHolder.btDetails.setText(context.getString(R.string.label_button_details));
        } else {
            viewHolder.btDetails.setText(
                    context.getResources().
                            getQuantityString(
                                    R.plurals.label_hint_devices,
                                    container.getDevices().size(),
                                    container.getDevices().size()));

            for (Device device : container.getDevices()) {

                DeviceType type = DeviceType.checkDeviceType(device.getDevicetype());

                SystemSubItemViewHolder holder = new SystemSubItemViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.view_item_device_system, null));

                holder.tvTitle.setText(device.getDevicename());
                holder.tvSubtitle.setText(device.getUid());

                holder.ivIcon.setImageResource(type.getIconResId());
                View.OnClickListener listener = v -> {
                    Intent intent = CameraLiveViewActivity.getIntent(context, device.getUid());
                    context.startActivity(intent);
                };

                holder.ivBadge.setVisibility(View.GONE);
                holder.tvAlarmState.setVisibility(View.GONE);
                holder.tvAlarmStateTitle.setVisibility(View.GONE);

                holder.hubClick.setOnClickListener(listener);
                holder.rlPowerLayout.setVisibility(View.GONE);

                holder.ivIcon.setImageDrawable(ImageUtil.tintDrawableColor(context, type.getIconResId(), device.isDeviceOnline() ? type.getColor() : context.getResources().getColor(R.color.iconGrey)));

                holder.ivIcon.setAlpha(device.isDeviceOnline() ? 1f : .5f);
                holder.tvTitle.setAlpha(device.isDeviceOnline() ? 1f : .5f);
                holder.tvSubtitle.setAlpha(device.isDeviceOnline() ? 1f : .5f);
                holder.tvState.setAlpha(device.isDeviceOnline() ? 1f : .5f);
                holder.tvState.setText(context.getString(device.isDeviceOnline() ? R.string.label_info_online : R.string.label_info_offline));
                holder.tvState.setVisibility(View.GONE);
                holder.llTempHumLayout.setVisibility(View.GONE);
                if (holder.itemView.findViewById(R.id.bottom_line) != null) {
                    boolean isLast = container.getDevices().indexOf(device) == container.getDevices().size() - 1;
                    holder.itemView.findViewById(R.id.bottom_line).setVisibility(isLast ? View.GONE : View.VISIBLE);
                }
                viewHolder.itemsContainer.addView(holder.itemView);
            }
        }
    }

    /**
     * The thermostat card has no details, mode, light or child rows, so every such section is
     * hidden to override what a recycled holder might still show. Tapping launches the companion
     * app through its launch intent and does nothing when the package manager returns null.
     */
    private void bindThermostat(ThermostatContainer container, SystemItemViewHolder viewHolder) {
        viewHolder.tvTitle.setText(context.getResources().getString(R.string.title_ferguson_thermostat));
        viewHolder.tvSubtitle.setVisibility(View.GONE);
        viewHolder.tvState.setVisibility(View.GONE);
        viewHolder.btMode.setVisibility(View.GONE);

        viewHolder.itemsContainer.removeAllViews();
        viewHolder.itemsContainer.setVisibility(View.GONE);
        viewHolder.layoutDetails.setVisibility(View.GONE);
        viewHolder.expandableDetailsContainer.collapse(true);
        viewHolder.expandableDetailsContainer.setVisibility(View.GONE);
        viewHolder.detailsLine.setVisibility(View.GONE);
        viewHolder.btDetails.setVisibility(View.GONE);
        viewHolder.btManage.setVisibility(View.GONE);
        viewHolder.tbLight.setVisibility(View.GONE);
        viewHolder.llBottom.setVisibility(View.GONE);

        viewHolder.ivIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.sensor_thermostat_red));

        viewHolder.hubClick.setOnClickListener((v) -> {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.vineconnected.Ferguson");
            if (intent != null) {
                context.startActivity(intent);
            }
        });

        // Clears or neutralises the long-press handlers that bindPopupHub may have left on a
        // recycled holder. Returning false means the long press is not consumed.
        viewHolder.cardView.setOnLongClickListener(null);
        viewHolder.hubClick.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        viewHolder.itemsContainer.removeAllViews();
        viewHolder.itemsContainer.setWillNotDraw(false);

    }

    /**
     * Resets a holder for a group card (plugs or cameras): shows the details area, restores full
     * alpha, hides hub-only controls and clears hub long-press menus. It does not expand or
     * collapse the details container.
     */
    private void bindAsHeaderContainer(SystemItemViewHolder viewHolder) {
        viewHolder.layoutDetails.setVisibility(View.VISIBLE);
        viewHolder.itemsContainer.setVisibility(View.VISIBLE);
        viewHolder.expandableDetailsContainer.setVisibility(View.VISIBLE);
        viewHolder.btDetails.setVisibility(View.VISIBLE);
        viewHolder.ivIcon.setAlpha(1f);
        viewHolder.tvTitle.setAlpha(1f);
        viewHolder.tvSubtitle.setAlpha(1f);
        viewHolder.btMode.setVisibility(View.GONE);

        viewHolder.hubClick.setClickable(true);
        viewHolder.tvState.setAlpha(1f);
        viewHolder.tvState.setText("");
        viewHolder.btManage.setVisibility(View.GONE);
        viewHolder.tbLight.setVisibility(View.GONE);
        viewHolder.llBottom.setVisibility(View.GONE);
        viewHolder.cardView.setOnLongClickListener(null);
        viewHolder.hubClick.setOnLongClickListener(null);
    }

    /**
     * Builds two menus for a hub: a mode menu anchored to btMode and a settings menu opened by
     * long press. Each PopupMenu only supplies a Menu; MenuPopupHelper shows it, which allows
     * forced icons and explicit offsets. The caller must ensure btMode and the long-press targets
     * belong to the card bound to this device.
     */
    private void bindPopupHub(SystemItemViewHolder viewHolder, Device device) {
        PopupMenu modePopup = new PopupMenu(context, viewHolder.btMode);
        modePopup.getMenuInflater().inflate(R.menu.menu_mode, modePopup.getMenu());

        modePopup.setOnMenuItemClickListener(item -> {
            // Starts the spinner with the hub's current mode, not the chosen one, so the button
            // keeps the old mode until another setProgressMode call or a rebind changes it.
            // setProgressMode also writes that same mode back to the stored hub.
            setProgressMode(true, device.getArmModeType(), device.getXDevice());
            switch (item.getItemId()) {
                case R.id.action_armed:
                    presenter.getHeimanPresenter().sendModeChange(ModeType.ARMED, device);
                    break;
                case R.id.action_disarmed:
                    presenter.getHeimanPresenter().sendModeChange(ModeType.DISARMED, device);
                    break;
                case R.id.action_night:
                    presenter.getHeimanPresenter().sendModeChange(ModeType.NIGHT, device);
                    break;
            }
            // Marks only the tapped item as checked and recolours every item: primary colour for
            // the checked one, grey for the rest, applied to both title span and icon.
            for (int i = 0; i < modePopup.getMenu().size(); i++) {
                modePopup.getMenu().getItem(i).setChecked(item.getItemId() == modePopup.getMenu().getItem(i).getItemId());
                int color = modePopup.getMenu().getItem(i).isChecked() ? R.color.colorPrimary : R.color.textGrey;
                Spannable spanString = new SpannableString(modePopup.getMenu().getItem(i).getTitle());
                spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), 0, modePopup.getMenu().getItem(i).getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                modePopup.getMenu().getItem(i).setTitle(spanString);
                modePopup.getMenu().getItem(i).setIcon(ImageUtil.tintDrawable(context, modePopup.getMenu().getItem(i).getIcon(), color));
            }
            return true;
        });

        // Initial check marks and colours come from the hub's arm mode at bind time.
        for (int i = 0; i < modePopup.getMenu().size(); i++) {

            switch (modePopup.getMenu().getItem(i).getItemId()) {
                case R.id.action_armed:
                    modePopup.getMenu().getItem(i).setChecked(device.getArmModeType() == ModeType.ARMED);
                    break;
                case R.id.action_disarmed:
                    modePopup.getMenu().getItem(i).setChecked(device.getArmModeType() == ModeType.DISARMED);
                    break;
                case R.id.action_night:
                    modePopup.getMenu().getItem(i).setChecked(device.getArmModeType() == ModeType.NIGHT);
                    break;
            }

            int color = modePopup.getMenu().getItem(i).isChecked() ? R.color.colorPrimary : R.color.textGrey;
            Spannable spanString = new SpannableString(modePopup.getMenu().getItem(i).getTitle());

            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), 0, modePopup.getMenu().getItem(i).getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            modePopup.getMenu().getItem(i).setTitle(spanString);
            modePopup.getMenu().getItem(i).setIcon(ImageUtil.tintDrawable(context, modePopup.getMenu().getItem(i).getIcon(), color));
        }


        // Relies on the menu of appcompat's PopupMenu being a MenuBuilder, which MenuPopupHelper
        // requires.
        MenuPopupHelper menuHelper = new MenuPopupHelper(context, (MenuBuilder) modePopup.getMenu(), viewHolder.btMode);

        menuHelper.setForceShowIcon(true);
        menuHelper.setGravity(Gravity.END);

        viewHolder.btMode.setOnClickListener((v) -> {
            // Clicks are ignored while a mode change is pending. The check marks are recomputed
            // from the device first, because its mode may have changed since the card was bound.
            if (viewHolder.pbMode.getVisibility() != View.VISIBLE) {

                for (int i = 0; i < modePopup.getMenu().size(); i++) {

                    switch (modePopup.getMenu().getItem(i).getItemId()) {
                        case R.id.action_armed:
                            modePopup.getMenu().getItem(i).setChecked(device.getArmModeType() == ModeType.ARMED);
                            break;
                        case R.id.action_disarmed:
                            modePopup.getMenu().getItem(i).setChecked(device.getArmModeType() == ModeType.DISARMED);
                            break;
                        case R.id.action_night:
                            modePopup.getMenu().getItem(i).setChecked(device.getArmModeType() == ModeType.NIGHT);
                            break;
                    }
                    int color = modePopup.getMenu().getItem(i).isChecked() ? R.color.colorPrimary : R.color.textGrey;
                    Spannable spanString = new SpannableString(modePopup.getMenu().getItem(i).getTitle());

                    spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), 0, modePopup.getMenu().getItem(i).getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    modePopup.getMenu().getItem(i).setTitle(spanString);
                    modePopup.getMenu().getItem(i).setIcon(ImageUtil.tintDrawable(context, modePopup.getMenu().getItem(i).getIcon(), color));
                }
                // Offsets are relative to the anchor: x is the button width minus a horizontal
                // shift and y is minus the button height plus a vertical shift, so the menu opens
                // over the button near its right edge.
                menuHelper.show(v.getWidth() - context.getResources().getDimensionPixelOffset(R.dimen.btn_icon_shift_h),
                        -v.getHeight() + context.getResources().getDimensionPixelOffset(R.dimen.btn_icon_shift_v));
            }
        });



        PopupMenu settingsPopup = new PopupMenu(context, viewHolder.cardView);
        settingsPopup.getMenuInflater().inflate(R.menu.menu_hub_settings, settingsPopup.getMenu());

        settingsPopup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_remove:
                    fragment.showRemoveDialog(device);
                    break;
                case R.id.action_change_name:
                    fragment.showChangeNameDialog(device);
                    break;
            }
            return true;
        });

        for (int i = 0; i < settingsPopup.getMenu().size(); i++) {
            // Titles are upper-cased and styled grey, medium sans-serif and 12 dp. The span end
            // uses the length of the original title.
            Spannable spanString = new SpannableString(settingsPopup.getMenu().getItem(i).getTitle().toString().toUpperCase());
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textGrey)), 0, settingsPopup.getMenu().getItem(i).getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new TypefaceSpan("sans-serif-medium"), 0, settingsPopup.getMenu().getItem(i).getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(12, true), 0, settingsPopup.getMenu().getItem(i).getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            settingsPopup.getMenu().getItem(i).setTitle(spanString);
            settingsPopup.getMenu().getItem(i).setIcon(ImageUtil.tintDrawable(context, settingsPopup.getMenu().getItem(i).getIcon(), R.color.textGrey));
        }

        // Renaming is offered only while the hub is online; removal is offered in both states.
        if(device.isDeviceOnline()){
            settingsPopup.getMenu().findItem(R.id.action_change_name).setVisible(true);
        }else {
            settingsPopup.getMenu().findItem(R.id.action_change_name).setVisible(false);
        }


        MenuPopupHelper settingsMenuHelper = new MenuPopupHelper(context, (MenuBuilder) settingsPopup.getMenu(), viewHolder.hubClick);
        settingsMenuHelper.setForceShowIcon(true);
        settingsMenuHelper.setGravity(Gravity.END);

        // A long press on the card or on the click area opens the same settings menu, positioned
        // at the click area's right edge and lifted by its height. Returning true consumes the
        // press.
        viewHolder.cardView.setOnLongClickListener((v) -> {
            settingsMenuHelper.show(viewHolder.hubClick.getWidth(), -viewHolder.hubClick.getHeight());
            return true;
        });
        viewHolder.hubClick.setOnLongClickListener((v) -> {
            settingsMenuHelper.show(viewHolder.hubClick.getWidth(), -viewHolder.hubClick.getHeight());
            return true;
        });
    }

    /**
     * Builds the long-press settings menu for one plug row, with the same title styling as the hub
     * menu. Remove goes to the fragment's remove dialog.
     */
    private void bindPopupSmartPlug(SystemSubItemViewHolder viewHolder, Device device, int position) {

        PopupMenu settingsPopup = new PopupMenu(context, viewHolder.hubClick);
        settingsPopup.getMenuInflater().inflate(R.menu.menu_hub_settings, settingsPopup.getMenu());

        settingsPopup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_remove:
                    fragment.showRemoveDialog(device);
                    break;
                case R.id.action_change_name:
                    fragment.showChangeNameDialog(device);
                    break;
            }
            return true;
        });

        for (int i = 0; i < settingsPopup.getMenu().size(); i++) {
            Spannable spanString = new SpannableString(settingsPopup.getMenu().getItem(i).getTitle().toString().toUpperCase());
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textGrey)), 0, settingsPopup.getMenu().getItem(i).getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new TypefaceSpan("sans-serif-medium"), 0, settingsPopup.getMenu().getItem(i).getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(12, true), 0, settingsPopup.getMenu().getItem(i).getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            settingsPopup.getMenu().getItem(i).setTitle(spanString);
            settingsPopup.getMenu().getItem(i).setIcon(ImageUtil.tintDrawable(context, settingsPopup.getMenu().getItem(i).getIcon(), R.color.textGrey));
        }

        // Both branches hide the rename item, so it does not appear for plug rows whatever the
        // online state.
        if(device.isDeviceOnline()){
            settingsPopup.getMenu().findItem(R.id.action_change_name).setVisible(false);
        }else {
            settingsPopup.getMenu().findItem(R.id.action_change_name).setVisible(false);
        }


        MenuPopupHelper settingsMenuHelper = new MenuPopupHelper(context, (MenuBuilder) settingsPopup.getMenu(), viewHolder.hubClick);
        settingsMenuHelper.setForceShowIcon(true);
        settingsMenuHelper.setGravity(Gravity.END);

        viewHolder.hubClick.setOnLongClickListener((v) -> {
            settingsMenuHelper.show(viewHolder.hubClick.getWidth(), -viewHolder.hubClick.getHeight());
            return true;
        });
    }

    /**
     * Linear search by container id; returns null when no card has that id. containerId must not
     * be null, because equals is called on it.
     */
    private DeviceContainer getById(String containerId) {
        for (DeviceContainer container : deviceContainers) {
            if (containerId.equals(container.getContainerId())) {
                return container;
            }
        }

        return null;
    }

    /**
     * Replaces one hub's sensor list. Every sensor is assumed to share the first one's gateway
     * MAC, which selects the hub card. The caller's list is sorted in place with online sensors
     * first (Boolean.compare(o2, o1) puts true before false; the sort is stable otherwise) and
     * stored by reference, after the previous list has been cleared. Null, empty or
     * unknown-gateway input changes nothing.
     */
    public void updateSensors(List<ZigbeeSensorDevice> sensors) {
        if (sensors != null && !sensors.isEmpty()) {
            final HubContainer container = (HubContainer) getById(sensors.get(0).getGW_Mac());
            if (container != null) {
                container.getSensors().clear();
                Collections.sort(sensors, (o1, o2) -> Boolean.compare(o2.isOnlineStatus(), o1.isOnlineStatus()));
                container.sensors = sensors;
                notifyItemChanged(deviceContainers.indexOf(container));
            }
        }
    }

    /**
     * Merges one sensor report into its hub card. A sensor not yet in the list (by equals) is
     * appended. Then every stored entry with the same Zigbee MAC takes the report's online state,
     * name and battery, plus readings for humidity sensors or on/off for door sensors. Nothing
     * happens when no hub MAC equals the sensor's gateway MAC.
     */
    public void updateSensor(ZigbeeSensorDevice sensorDevice) {
        int hubPos = getHubPosition(sensorDevice);
        String mac = sensorDevice.getGW_Mac();
        if (hubPos != -1) {
            DeviceWrapperPayload payload = new DeviceWrapperPayload();
            payload.setViewHolderType(7);
            payload.setZigbeeSensorDevice(sensorDevice);
            final HubContainer container = (HubContainer) getById(mac);
            if (container != null) {
                if (!container.getSensors().contains(sensorDevice)){

                    Log.e("Dodawanie sensora", String.valueOf(sensorDevice.getName()));
                    try {
                        container.sensors.add(sensorDevice);
                        notifyItemChanged(hubPos);
                    }catch (Exception e){
                        Log.e("Exception Add Sensor",e.toString());
                    }
                }
                for (int i = 0; i < container.getSensors().size(); i++) {
                    if(container.getSensors().get(i).getZigbeeMac().equals(sensorDevice.getZigbeeMac())){
                        container.getSensors().get(i).setOnlineStatus(sensorDevice.isOnlineStatus());
                        container.getSensors().get(i).setName(sensorDevice.getName());
                        container.getSensors().get(i).setBatteryPercent(sensorDevice.getBatteryPercent());
                        if(DeviceType.checkDeviceType(sensorDevice.getDeviceType()) == DeviceType.HUMIDITY){
                            container.getSensors().get(i).setHumidity(sensorDevice.getHumidity());
                            container.getSensors().get(i).setTemperature(sensorDevice.getTemperature());
                        }
                        else if(DeviceType.checkDeviceType(sensorDevice.getDeviceType()) == DeviceType.DOORS){
                            container.getSensors().get(i).setOnoff(sensorDevice.getOnoff());
                        }
                    }
                }
                // RecyclerView treats a pending change without a payload as a full rebind, so when
                // the container is found the type-7 payload below is folded into that full bind.
                notifyItemChanged(hubPos);
            }
            notifyItemChanged(hubPos, payload);
        }
    }

    /**
     * The database is queried by node id. When a record exists, the hub card is rebound. When none
     * exists, getHubPosition returns -1 for null, so the first block is skipped and the second one
     * removes the matching entries from the gateway's card.
     */
    public void removeSensor(String nodeId, String sensorGw) {
        ZigbeeSensorDevice sensorDevice = Database.getSensor(nodeId);

        int hubPos = getHubPosition(sensorDevice);
        String mac = String.valueOf(sensorGw);

        if (hubPos != -1) {

            final HubContainer container = (HubContainer) getById(mac);
            if (container != null) {
                if (sensorDevice == null) {
                    notifyItemChanged(hubPos);
                }


                for (int i = 0; i < container.getSensors().size(); i++) {
                    if(container.getSensors().get(i).getZigbeeMac().equals(sensorDevice.getZigbeeMac())){
                        container.getSensors().get(i);
                    }
                }

                notifyItemChanged(hubPos);
            }

        }
        // Matches stored sensors whose Zigbee MAC equals the lower-cased node id, so stored MACs
        // are expected in lower case. The card position is found by comparing the gateway id with
        // the hub's MAC.
        if(sensorDevice == null) {
            Log.e("sensor null", sensorGw + " id huba");
            int pos = getHubPositionByDeviceId(sensorGw);
            final HubContainer container = (HubContainer) getById(mac);

            if (container != null) {
                for (int i = 0; i < container.getSensors().size(); i++) {
                    if (container.getSensors().get(i).getZigbeeMac().equals(nodeId.toLowerCase())) {
                        container.getSensors().remove(i);
                    }

                }
            }
            notifyItemChanged(pos);
        }
    }

    /**
     * Rebuilds the card list. Each hub gets its own card in input order, followed by one plug
     * card, one camera card and the thermostat card, with the group cards added only when
     * non-empty. Devices of any other type are dropped. Plugs are cloned so that later in-place
     * edits such as setSwitchPlug change the adapter's copies; the original object is used if
     * cloning is refused.
     */
    public void updateDevices(List<DeviceWrapper> devices) {
        List<DeviceContainer> newContainers = new ArrayList<>();
        List<Device> wifiDevices = new ArrayList<>();
        List<Device> cameraDevices = new ArrayList<>();

        for (DeviceWrapper device : devices) {
            if (device.getDevice().getDevicetype() == DeviceType.HUB.getDeviceTypeId()) {
                newContainers.add(new HubContainer(device.getDevice(), device.getSensors()));
            } else if (device.getDevice().getDevicetype() == DeviceType.CAMERA.getDeviceTypeId()) {
                cameraDevices.add(device.getDevice());
            } else if (device.getDevice().getDevicetype() == DeviceType.WIFIPLUG.getDeviceTypeId() || device.getDevice().getDevicetype() == DeviceType.WIFIPLUGM.getDeviceTypeId() || device.getDevice().getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
                try {
                    wifiDevices.add((Device) device.getDevice().clone());

                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    wifiDevices.add(device.getDevice());
                }
            }
        }

        // Stable sorts put online devices first and keep the input order within the online and
        // offline groups.
        Collections.sort(wifiDevices, (o1, o2) -> Boolean.compare(o2.isDeviceOnline(), o1.isDeviceOnline()));
        Collections.sort(cameraDevices, (o1, o2) -> Boolean.compare(o2.isDeviceOnline(), o1.isDeviceOnline()));

        if (!wifiDevices.isEmpty()) {
            newContainers.add(new PlugContainer(wifiDevices));
        }
        if (!cameraDevices.isEmpty()) {
            newContainers.add(new CameraContainer(cameraDevices));
        }

        // The thermostat card appears only when the companion app's package is installed.
        boolean isThermostatInstalled = checkInstalledAppUtil.isAppInstalled(context,"com.vineconnected.Ferguson");
        if (isThermostatInstalled) {
            newContainers.add(new ThermostatContainer());
        }

        // Must run before the list is replaced, because getById searches the current list to find
        // each card's previous expanded state.
        applyExtendedState(newContainers);


        // The diff is calculated while deviceContainers still holds the old cards; the contents
        // are swapped before dispatch so that the dispatched positions match the list the adapter
        // now reports.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DeviceContainerDiffCallback(deviceContainers, newContainers));
        deviceContainers.clear();
        deviceContainers.addAll(newContainers);

        result.dispatchUpdatesTo(this);
    }


    /**
     * Returns the position of the hub card whose MAC exactly equals the sensor's gateway MAC, or
     * -1 for a null sensor or no match. Unlike getItemPosition, the MACs are not normalised before
     * comparison.
     */
    private int getHubPosition(ZigbeeSensorDevice device) {
        int position = -1;
        if (device != null) {
            for (DeviceContainer container : deviceContainers) {
                if (container instanceof HubContainer) {
                    HubContainer hubContainer = (HubContainer) container;

                    if (hubContainer.getHub().getMacAddress().equals(device.getGW_Mac())) {
                        position = deviceContainers.indexOf(container);
                        break;
                    }
                }
            }
        }

        return position;
    }

    /**
     * Same lookup as getHubPosition, but with the hub MAC compared against a plain string; returns
     * -1 when no hub matches.
     */
    private int getHubPositionByDeviceId(String deviceId) {
        int position = -1;
        Log.e("getHubPositionByDeviceId", "true");

        for (DeviceContainer container : deviceContainers) {
            if (container instanceof HubContainer) {
                HubContainer hubContainer = (HubContainer) container;
                if (hubContainer.getHub().getMacAddress().equals(deviceId)) {
                    Log.e("getHubPositionByDeviceId","return");

                    position = deviceContainers.indexOf(container);
                    break;
                }
            }
        }


        return position;
    }
    /**
     * Finds the card holding a device with this XDevice's MAC, comparing both sides after
     * TextUtil.formatMacAddress. It checks each hub's own XDevice and each device in the plug
     * card; camera cards are never matched. Hubs or plugs without an XDevice are skipped, and null
     * input returns -1.
     */
    private int getItemPosition(XDevice device) {
        int position = -1;
        if (device != null) {
            for (DeviceContainer container : deviceContainers) {
                if (container instanceof HubContainer) {
                    HubContainer hubContainer = (HubContainer) container;

                    if (hubContainer.getHub().getXDevice() != null && TextUtil.formatMacAddress(hubContainer.getHub().getXDevice().getMacAddress()).equals(TextUtil.formatMacAddress(device.getMacAddress()))) {
                        position = deviceContainers.indexOf(container);
                        break;
                    }
                }

                if (container instanceof PlugContainer) {
                    for (Device plugDevice : ((PlugContainer) container).getDevices()) {
                        if (plugDevice.getXDevice() != null && TextUtil.formatMacAddress(plugDevice.getXDevice().getMacAddress()).equals(TextUtil.formatMacAddress(device.getMacAddress()))) {
                            return deviceContainers.indexOf(container);
                        }
                    }
                }
            }
        }

        return position;
    }

    /**
     * Applies one device report to the card that shows it. Types other than a hub or the three
     * plug types change nothing.
     */
    public void updateDevice(Device device) {
        switch (DeviceType.checkDeviceType(device.getDevicetype())) {
            case HUB: {
                for (DeviceContainer container : deviceContainers) {
                    int position = deviceContainers.indexOf(container);
                    if (container instanceof HubContainer) {

                        HubContainer hubContainer = (HubContainer) container;

                        // Hubs are matched by numeric device id. Each changed field is copied onto
                        // the stored hub object, so later binds and the popups it captures see the
                        // new values.
                        if (hubContainer.getHub().getDeviceId() == device.getDeviceId()) {
                            // The row's own hub object may come back changed in place (a
                            // rename sets the new name on it first), so it is always rebound.
                            boolean isModify = hubContainer.getHub() == device;
                            if (!hubContainer.getHub().getName().equals(device.getName())) {
                                Log.e("hubContainer Name", hubContainer.getHub().getDevicename());
                                Log.e("device Name", device.getDevicename());
                                hubContainer.getHub().setName(device.getDevicename());
                                isModify = true;
                            }
                            if (hubContainer.getHub().getArmModeType() != device.getArmModeType()) {
                                Log.e("hubContainer armMode", hubContainer.getHub().getArmModeType().toString());
                                Log.e("device armMode", device.getArmModeType().toString());
                                hubContainer.getHub().setArmModeType(device.getArmModeType());
                                isModify = true;
                            }

                            if (hubContainer.getHub().isLight() != device.isLight()) {
                                Log.e("hubContainer light", hubContainer.getHub().isLight() + ".");
                                Log.e("device light", device.isLight() + ".");
                                hubContainer.getHub().setLight(device.isLight());
                                isModify = true;
                            }

                            if (hubContainer.getHub().isDeviceOnline() != device.isDeviceOnline()) {
                                Log.e("hubContainer online", hubContainer.getHub().isDeviceOnline() + ".");
                                Log.e("device online", device.isDeviceOnline() + ".");
                                hubContainer.getHub().setDeviceOnline(device.isDeviceOnline());
                                isModify = true;

                                // Going offline also collapses the stored state, so the next bind
                                // keeps the card closed. Coming online with no sensors reloads
                                // them from the database by the hub's MAC.
                                if (!device.isDeviceOnline()) {
                                    hubContainer.setExpanded(false);
                                    Log.e("hubContainer", "expanded = " + hubContainer.isExpanded());
                                } else {
                                    if (hubContainer.getSensors().size() <= 0
                                            && hubContainer.getSensors() != null && device.getMacAddress() != null)
                                        hubContainer.sensors = Database.getSensors(device.getMacAddress());
                                }
                            }

                            // Rebinds only when something changed, or when the report is the
                            // stored object itself.
                            if (isModify) {
                                Log.e("hubContainer Modifed", "Name: " + device.getDevicename());
                                notifyItemChanged(position);
                            }
                            break;
                        }

                    }
                }
                break;
            }

            case WIFIPLUG:
            case WIFIPLUGM:
            case WIFIPLUGO:
            {

                // The position may belong to a hub whose XDevice has the same MAC, hence the
                // instanceof check. A matching plug (normalised MAC) is replaced by the incoming
                // object, and the card is fully rebound.
                int position = getItemPosition(device.getXDevice());
                if (position != -1) {
                    if (deviceContainers.get(position) instanceof PlugContainer) {
                        List<Device> plugDevicesList = ((PlugContainer) deviceContainers.get(position)).getDevices();
                        for (Device item : plugDevicesList) {
                            if (TextUtil.formatMacAddress(item.getMacAddress()).equals(TextUtil.formatMacAddress(device.getMacAddress()))) {
                                plugDevicesList.set(plugDevicesList.indexOf(item), device);
                                notifyItemChanged(position);
                                break;
                            }
                        }
                    }
                } else {

                    // Used when no card matched through the XDevice, for example when the report
                    // has no XDevice. Raw MAC strings are compared, and only a change in online
                    // state is applied, through a type-8 payload carrying the row index and the
                    // plug icon and colour. The list slot is replaced before notifying, so a later
                    // full bind also shows the new device.
                    for (DeviceContainer xDevice : deviceContainers) {
                        if (xDevice instanceof PlugContainer) {
                            PlugContainer plugDevicesList = ((PlugContainer) xDevice);


                            for (Device item : plugDevicesList.getDevices()) {
                                if (!TextUtils.isEmpty(device.getMacAddress())
                                        && !TextUtils.isEmpty(item.getMacAddress())
                                        && device.getMacAddress().equals(item.getMacAddress())
                                        && item.isDeviceOnline() != device.isDeviceOnline()) {

                                    DeviceWrapperPayload payload = new DeviceWrapperPayload();
                                    payload.setCurrentPlugPosition(plugDevicesList.getDevices().indexOf(item));
                                    payload.setViewHolderType(8);
                                    payload.setOnline(device.isDeviceOnline());
                                    payload.setIconResId(R.drawable.sensor_wifiplug);
                                    payload.setIconColor(ContextCompat.getColor(context,R.color.item_wifiplug));

                                    plugDevicesList.getDevices().set(plugDevicesList.getDevices().indexOf(item), device);
                                    notifyItemChanged(deviceContainers.indexOf(xDevice),payload);
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * A hub is matched by device id and its whole card is removed. A plug is removed from the
     * shared plug card, which is rebound and stays even when empty, showing its placeholder row.
     * Camera devices are not matched here.
     */
    public void removeDevice(Device device) {
        for (DeviceContainer container : deviceContainers) {
            int position = deviceContainers.indexOf(container);
            if (container instanceof HubContainer) {
                HubContainer hubContainer = (HubContainer) container;

                if (hubContainer.getHub().getDeviceId() == device.getDeviceId()) {
                    // Returning right after removal ends the for-each loop before it can touch the
                    // modified list again.
                    deviceContainers.remove(container);
                    notifyItemRemoved(position);
                    return;
                }
            }

            if (container instanceof PlugContainer) {
                PlugContainer plugContainer = ((PlugContainer) container);

                for (Device plugDevice : plugContainer.getDevices()) {
                    if (plugDevice.getDeviceId() == device.getDeviceId()) {
                        plugContainer.getDevices().remove(plugDevice);
                        notifyItemChanged(position);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Stored only; the card shows no brightness, so no rebind is requested.
     */
    public void setBrightness(int brightness, XDevice xDevice) {
        int position = getItemPosition(xDevice);
        if (position != -1) {
            ((HubContainer) deviceContainers.get(position)).getHub().setLightBrightness(brightness);
        }
    }

    /**
     * Sends a type-2 payload for the spinner and toggle, then stores the light flag so a later
     * full bind shows the same state.
     */
    public void setProgressLight(boolean progressOn, boolean lightOn, XDevice xDevice) {

        int position = getItemPosition(xDevice);
        if (position != -1) {
            DeviceWrapperPayload payload = new DeviceWrapperPayload();
            payload.setViewHolderType(2);
            payload.setProgressOn(progressOn);
            payload.setLightOn(lightOn);
            notifyItemChanged(position, payload);

            if (deviceContainers.get(position) instanceof HubContainer)
                ((HubContainer) deviceContainers.get(position)).getHub().setLight(lightOn);
        }
    }

    /**
     * The payload is queued first and its row index filled in afterwards. This works because the
     * bind that reads it is the same object on a later layout pass. The stored plug's switch state
     * is updated as well, so a full rebind agrees with the toggle. The card at this position is
     * assumed to be the plug card.
     */
    public void setProgressPlugPower(boolean progressOn, boolean plugOn, Device device) {

        int containerPosition = getItemPosition(device.getXDevice());

        if (containerPosition != -1) {

            DeviceWrapperPayload payload = new DeviceWrapperPayload();
            payload.setViewHolderType(6);
            payload.setMacAddress(device.getMacAddress());
            payload.setProgressOn(progressOn);
            payload.setPlugOn(plugOn);

            notifyItemChanged(containerPosition, payload);

            List<Device> devices = ((PlugContainer) deviceContainers.get(containerPosition)).getDevices();
            for (Device item : devices) {
                if (TextUtil.formatMacAddress(item.getMacAddress()).equals(TextUtil.formatMacAddress(device.getMacAddress()))) {
                    item.setSwitchPlug(plugOn);
                    payload.setCurrentPlugPosition(((PlugContainer) deviceContainers.get(containerPosition)).getDevices().indexOf(item));
                    break;

                }
            }
        }
    }

    /**
     * Queues a type-6 payload carrying the lock flag; refreshPlug reads the progress, plug-on and
     * row-index fields from it.
     */
    public void setProgressPlugLock(boolean progressOn, boolean lockOn, Device device) {

        int containerPosition = getItemPosition(device.getXDevice());

        if (containerPosition != -1) {

            DeviceWrapperPayload payload = new DeviceWrapperPayload();
            payload.setViewHolderType(6);
            payload.setMacAddress(device.getMacAddress());
            payload.setProgressOn(progressOn);
            payload.setLockOn(lockOn);

            notifyItemChanged(containerPosition, payload);
        }
    }

    /**
     * The volume, duration, language and night settings below are stored on the hub object only,
     * with no rebind, because the card does not display them. Each one is skipped unless the found
     * card is a hub card.
     */
    public void setVolume(int volume, XDevice xDevice) {
        int position = getItemPosition(xDevice);
        if (position != -1 && deviceContainers.get(position) instanceof HubContainer) {
            ((HubContainer) deviceContainers.get(position)).getHub().setAlarmVolume(volume);
        }
    }

    public void setDuration(int duration, XDevice xDevice) {
        int position = getItemPosition(xDevice);
        if (position != -1 && deviceContainers.get(position) instanceof HubContainer) {
            ((HubContainer) deviceContainers.get(position)).getHub().setAlarmDuration(duration);
        }
    }

    public void setLanguage(String language, XDevice xDevice) {
        int position = getItemPosition(xDevice);
        if (position != -1 && deviceContainers.get(position) instanceof HubContainer) {
            ((HubContainer) deviceContainers.get(position)).getHub().setLanguage(language);
        }
    }

    /**
     * The name is stored on the hub. The payload carries only the name, while onBindViewHolder
     * chooses its refresh by view-holder type, which is not set here.
     */
    public void setName(String name, XDevice xDevice) {
        int position = getItemPosition(xDevice);

        Log.e("DEVICENAME setName", name + "1");
        if (position != -1) {
            if (deviceContainers.get(position) instanceof HubContainer) {
                ((HubContainer) deviceContainers.get(position)).getHub().setName(name);
                Log.e("DEVICENAME setName", name + "3");
            }
            DeviceWrapperPayload payload = new DeviceWrapperPayload();
            payload.setName(name);
            try {

                notifyItemChanged(position,payload);
                Log.e("DEVICENAME setName",name + "2");
            }catch (Exception e){

            }
        }
        getHubs();
    }

    public void setNightLight(boolean isOn, XDevice xDevice) {
        int position = getItemPosition(xDevice);
        if (position != -1 && deviceContainers.get(position) instanceof HubContainer) {
            ((HubContainer) deviceContainers.get(position)).getHub().setNightLight(isOn);
        }
    }

    public void setNightDoor(boolean isOn, XDevice xDevice) {
        int position = getItemPosition(xDevice);
        if (position != -1 && deviceContainers.get(position) instanceof HubContainer) {
            ((HubContainer) deviceContainers.get(position)).getHub().setNightDoor(isOn);
        }
    }

    public void setNightDelay(int delay, XDevice xDevice) {
        int position = getItemPosition(xDevice);
        if (position != -1 && deviceContainers.get(position) instanceof HubContainer) {
            ((HubContainer) deviceContainers.get(position)).getHub().setNightDelay(delay);
        }
    }

    /**
     * Sends a type-5 payload for the mode button and spinner, then stores the mode on the hub so
     * later binds and the popup check marks use it.
     */
    public void setProgressMode(boolean progressOn, ModeType modeType, XDevice xDevice) {

        int position = getItemPosition(xDevice);
        if (position != -1) {
            DeviceWrapperPayload payload = new DeviceWrapperPayload();
            payload.setViewHolderType(5);
            payload.setProgressOn(progressOn);
            payload.setMode(modeType);
            notifyItemChanged(position, payload);

            if (deviceContainers.get(position) instanceof HubContainer)
                ((HubContainer) deviceContainers.get(position)).getHub().setArmModeType(modeType);
        }
    }

    /**
     * Stores the update state and fully rebinds, so bindHub shows or hides the upgrade marker.
     */
    public void setUpdate(int update, Device deviceUpdate) {

        int position = getItemPosition(deviceUpdate.getXDevice());
        if (position != -1) {
            ((HubContainer) deviceContainers.get(position)).getHub().setUpdateState(update);
            notifyItemChanged(position);
        }
    }


    /**
     * Carries each card's expanded flag over from the card with the same id in the current list.
     * An offline hub is forced collapsed whatever it was before. New containers without a
     * predecessor keep their own flag. A matching id is assumed to mean the same container type.
     */
    private void applyExtendedState(List<DeviceContainer> containers) {
        for (DeviceContainer container : containers) {
            DeviceContainer currentContainer = getById(container.getContainerId());

            if (currentContainer instanceof HubContainer) {
                if (!((HubContainer) container).getHub().isDeviceOnline()) {
                    container.setExpanded(false);
                    continue;
                }
            }

            if (currentContainer != null) {
                container.setExpanded(currentContainer.isExpanded());
            }
        }
    }

    /**
     * Collects the hub devices in card order. The list is new, but the Device objects are the ones
     * the cards hold, so changing them changes the cards' state.
     */
    public List<Device> getHubs(){
        List<Device> hubs = new ArrayList<>();
        for (DeviceContainer container : deviceContainers) {
            if (container instanceof HubContainer) {
                hubs.add(((HubContainer) container).getHub());
            }
        }
        return hubs;
    }
}
