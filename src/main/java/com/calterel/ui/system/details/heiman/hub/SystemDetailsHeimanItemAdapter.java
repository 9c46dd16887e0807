/*
 * Shows the Zigbee sensors of one parent device as expandable cards in a RecyclerView, with online
 * sensors always listed before offline ones. Both setItems and the data observer registered in the
 * constructor build that order, and the expanded map keeps each card open or closed across
 * rebinds, keyed by Zigbee MAC. onBindViewHolder fills each card and wires its expand toggle and
 * manage popup menu. After a 500 ms delay it reads the sensor's alarms and readings from Database,
 * then builds up to three alarm rows and a seven-day humidity and temperature chart. The rename,
 * remove and threshold dialogs opened from the menu pass their results to the presenter.
 */
package com.calterel.ui.system.details.heiman.hub;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.CustomRangeBar;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.utils.ColorUtil;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.commons.utils.RxUI;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.ui.common.ViewAnimationUtils;
import com.calterel.ui.system.details.heiman.hub.alarms.SystemDetailsHeimanDeviceAlarmsActivity;
import com.calterel.ui.system.details.heiman.hub.alarms.SystemDetailsHeimanDeviceAlarmsItemViewHolder;
import com.calterel.ui.system.details.heiman.hub.chart.SystemDetailsHeimanDeviceChartActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.android.material.textfield.TextInputLayout;

import io.realm.Sort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pipe.util.Utils;

import rx.Observable;
import rx.Subscription;

/**
 * The items list starts unset, so setItems must run before the adapter is laid out or notified;
 * getItemCount, getItemId and the data observer all read it directly.
 */
public class SystemDetailsHeimanItemAdapter extends RecyclerView.Adapter<SystemDetailsHeimanItemViewHolder> {

    /**
     * Receives the sensor whose card was just toggled, 350 ms after the tap, once the 300 ms
     * elevation animation started by the tap has run its course.
     */
    public interface OnItemSizeChanged {

        void onItemSizeChanged(ZigbeeSensorDevice device);
    }

    /**
     * Current display order: online sensors first, then offline, each group keeping the order it
     * arrived in. setItems and the observer replace the list rather than editing it.
     */
    List<ZigbeeSensorDevice> items;
    /**
     * Open or closed state per Zigbee MAC, where a missing key counts as closed. Entries survive
     * rebinds and setItems unless isForceExpansionCollapse is true, which drops them all and so
     * closes every card.
     */
    HashMap<String, Boolean> expanded = new HashMap<>();
    FragmentActivity context;
    SystemDetailsHeimanListFragment fragment;
    SystemDetailsHeimanPresenter presenter;
    Device parentDevice;
    /**
     * May be null; it is checked before each use.
     */
    OnItemSizeChanged onItemSizeChanged;

    /**
     * The observer is registered here, before any items exist, so the first notify call must come
     * after setItems or onChanged will iterate an unset list.
     */
    public SystemDetailsHeimanItemAdapter(FragmentActivity context, SystemDetailsHeimanListFragment fragment,
                                          SystemDetailsHeimanPresenter presenter, OnItemSizeChanged onItemSizeChanged,
                                          Device parentDevice) {
        this.context = context;
        this.fragment = fragment;
        this.presenter = presenter;
        this.parentDevice = parentDevice;
        this.onItemSizeChanged = onItemSizeChanged;
        // Every notifyDataSetChanged call, including those from setItems, setDevice and
        // setExpanded, reaches onChanged synchronously and partitions items again. This keeps
        // online sensors first even if the list was edited through getItems.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Stable partition, for example [A offline, B online, C offline] becomes [B, A,
                // C]; running it on an already ordered list leaves the list unchanged.
                List<ZigbeeSensorDevice> onlineList = new ArrayList<>();
                List<ZigbeeSensorDevice> offlineList = new ArrayList<>();
                for (ZigbeeSensorDevice item : items) {
                    if (item.isOnlineStatus()) {
                        onlineList.add(item);
                    } else {
                        offlineList.add(item);
                    }
                }

                List<ZigbeeSensorDevice> sensorDevices = new ArrayList<>();
                sensorDevices.addAll(onlineList);
                sensorDevices.addAll(offlineList);
                items = sensorDevices;
                super.onChanged();
            }
        });
    }

    /**
     * The parent id scopes every Database alarm query and every presenter call, so the full rebind
     * restarts each card's delayed alarm load against the new device.
     */
    public void setDevice(Device parentDevice) {
        this.parentDevice = parentDevice;
        notifyDataSetChanged();
    }

    /**
     * Snapshot of items that notifyDataSetChangedCustom copies just before it triggers a refresh.
     */
    List<ZigbeeSensorDevice> lastItems = new ArrayList<>();

    /**
     * If copying or refreshing throws, the exception is swallowed and the view stays as it was.
     */
    public void notifyDataSetChangedCustom() {
        try {
            lastItems.clear();
            lastItems.addAll(items);
            notifyDataSetChanged();
        } catch (Exception ignored) {
        }
    }

    /**
     * Copies sensors into a new list, so later changes to the caller's list do not show. Pass true
     * for isForceExpansionCollapse to close every card; pass false to keep open cards open by MAC.
     */
    public void setItems(List<ZigbeeSensorDevice> sensors, boolean isForceExpansionCollapse) {
        if (isForceExpansionCollapse) {
            this.expanded = new HashMap<>();
        }
        items = new ArrayList<>();
        List<ZigbeeSensorDevice> onlineList = new ArrayList<>();
        List<ZigbeeSensorDevice> offlineList = new ArrayList<>();
        for (ZigbeeSensorDevice item : sensors) {
            if (item.isOnlineStatus()) {
                onlineList.add(item);
            } else {
                offlineList.add(item);
            }
        }
        items.addAll(onlineList);
        items.addAll(offlineList);
        notifyDataSetChanged();
    }

    /**
     * Stores the state by MAC and rebinds everything; onBindViewHolder then applies it without
     * animation. An entry for a MAC not in items takes effect only if that sensor shows up later.
     */
    public void setExpanded(ZigbeeSensorDevice device, boolean isExpanded) {
        expanded.put(device.getZigbeeMac(), isExpanded);
        notifyDataSetChanged();
    }

    @Override
    public SystemDetailsHeimanItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SystemDetailsHeimanItemViewHolder(
                LayoutInflater.from(context).inflate(R.layout.view_item_device_system_details, parent, false));
    }

    /**
     * Bound to the looper of the thread that builds the adapter, and shared by all cards. An
     * expansion update that reaches 0 or 1 clears all of its pending posts, so after a burst of
     * updates only the latest background swap runs.
     */
    Handler bgHandler = new Handler();

    /**
     * Keyed by holder, not by item, because holders are recycled; each holder has at most one live
     * alarm load. Finished subscriptions stay in the map until that holder is bound again and they
     * are unsubscribed.
     */
    HashMap<SystemDetailsHeimanItemViewHolder, Subscription> detailSubscriptions = new HashMap<>();

    @Override
    public void onBindViewHolder(final SystemDetailsHeimanItemViewHolder holder, int position) {

        // Captured by every listener set below. A recycled holder gets new listeners on each bind,
        // so taps always act on the item bound last.
        ZigbeeSensorDevice item = items.get(position);

        // The toggle reads the container's current view state, not the expanded map, and then
        // writes the new state into the map so later rebinds reproduce it.
        final View.OnClickListener openDetailsClick =
                v -> {
                    // Read before anything changes; both branches and the arrow icon below depend
                    // on this value from before the toggle.
                    final boolean isExpanded = holder.expandableDetailsContainer.isExpanded();
                    if (isExpanded) {
                        // On closing, the divider fades out after a 200 ms start offset and is
                        // hidden only when the fade ends, so it stays while the container
                        // collapses.
                        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
                        anim.setDuration(100);
                        anim.setStartOffset(200);
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                holder.detailsLine.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        holder.detailsLine.startAnimation(anim);
                        holder.expandableDetailsContainer.collapse();
                        expanded.put(item.getZigbeeMac(), false);
                        holder.cardView.animateElevation(
                                context.getResources().getDimensionPixelSize(R.dimen.default_card_elevation), 300);
                    } else {
                        // On opening, the divider is visible at once and fades in over 100 ms.
                        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
                        anim.setDuration(100);
                        anim.setInterpolator(new AccelerateDecelerateInterpolator());
                        holder.detailsLine.startAnimation(anim);
                        holder.detailsLine.setVisibility(View.VISIBLE);
                        holder.expandableDetailsContainer.expand();
                        expanded.put(item.getZigbeeMac(), true);
                        holder.cardView
                                .animateElevation(context.getResources().getDimensionPixelSize(R.dimen.selected_card_elevation),
                                        300);
                        // Opening a card marks its new alarms as read: each is flagged not new,
                        // the list is written back and change listeners are notified, then the
                        // card badge and the activity's alarm badge are hidden. The query itself
                        // runs as this line runs, before any scheduler applies. With no new
                        // alarms, toList still emits an empty list, so the badges are hidden
                        // anyway.
                        Observable.from(Database.getAllNewAlarms(parentDevice.getDeviceId(), item.getZigbeeMac()))
                                .map(alarm -> {
                                    alarm.setNew(false);
                                    return alarm;
                                }).toList().doOnNext(alarms -> {
                            Database.insertList(alarms);
                            Database.notifyAlarmsChanged();
                        })
                                .compose(RxUI.applyThreadSchedulers())
                                .subscribe(list -> {
                                    holder.ivBadge.setVisibility(View.GONE);
                                    if (fragment.getActivity() instanceof SystemDetailsHeimanActivity) {
                                        ((SystemDetailsHeimanActivity) fragment.getActivity()).hideAlarmsBadge();
                                    }
                                });
                    }
                    // The icon shows the state after this tap: a card that was closed and is now
                    // opening gets the collapse icon.
                    holder.btDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            !isExpanded ? R.drawable.icon_collapse : R.drawable.icon_expand, 0);
                    // Set again on every tap, replacing the previous listener. The container's
                    // alpha follows the expansion fraction, and 200 ms after it fully opens or
                    // closes the details row switches between the middle and bottom card
                    // backgrounds.
                    holder.expandableDetailsContainer.setOnExpansionUpdateListener((expansionFraction, state) -> {
                        holder.expandableDetailsContainer.setAlpha(expansionFraction);
                        if (expansionFraction == 1.) {
                            bgHandler.removeCallbacksAndMessages(null);
                            bgHandler.postDelayed(() -> {
                                holder.llDetailsClick.setBackgroundResource(R.drawable.card_middle_bg_selector);
                            }, 200);
                        } else if (expansionFraction == 0.) {
                            bgHandler.removeCallbacksAndMessages(null);
                            bgHandler.postDelayed(() -> {
                                holder.llDetailsClick.setBackgroundResource(R.drawable.card_bottom_bg_selector);
                            }, 200);
                        }
                    });
                    // A new Handler is used here instead of bgHandler, so clearing bgHandler in
                    // the expansion listener cannot cancel this callback.
                    new Handler().postDelayed(() -> {
                        if (onItemSizeChanged != null) {
                            onItemSizeChanged.onItemSizeChanged(item);
                        }
                    }, 350);
                };

        // Set from whatever expansion state the recycled container still holds; it is set again
        // further down from the expanded map, and that later value is the one shown.
        holder.btDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                holder.expandableDetailsContainer.isExpanded() ? R.drawable.icon_collapse : R.drawable.icon_expand, 0);

        // Only mirrors the press onto the card's highlight. Returning false lets the click and
        // long-click listeners still receive the event.
        View.OnTouchListener onTouchListener = (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                holder.cardView.setTouched(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                holder.cardView.setTouched(false);
            }
            return false;
        };

        holder.hubClick.setOnTouchListener(onTouchListener);
        holder.llDetailsClick.setOnTouchListener(onTouchListener);

        holder.btDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                holder.expandableDetailsContainer.isExpanded() ? R.drawable.icon_collapse : R.drawable.icon_expand, 0);
        holder.cardView.setBlockClickAnimation(true);
        holder.hubClick.setOnClickListener(openDetailsClick);
        holder.llDetailsClick.setOnClickListener(openDetailsClick);
        // A zero-length, fully transparent animation replaces any fade still running on the
        // recycled divider before its visibility is set for this item.
        AlphaAnimation anim = new AlphaAnimation(0f, 0f);
        anim.setDuration(0);
        holder.detailsLine.startAnimation(anim);
        holder.detailsLine.setVisibility(View.GONE);
        // The switch state is not taken from the item here. The label follows whatever the switch
        // shows, and it is set by hand below because adding a listener does not fire it for the
        // current state.
        holder.swEnabled.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                holder.tvEnabled.setText(context.getString(R.string.label_button_on));
                holder.tvEnabled.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.tvEnabled.setText(context.getString(R.string.label_button_off));
                holder.tvEnabled.setTextColor(context.getResources().getColor(R.color.textMediumGrey));
            }
        });
        if (holder.swEnabled.isChecked()) {
            holder.tvEnabled.setText(context.getString(R.string.label_button_on));
            holder.tvEnabled.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.tvEnabled.setText(context.getString(R.string.label_button_off));
            holder.tvEnabled.setTextColor(context.getResources().getColor(R.color.textMediumGrey));
        }
        // Tapping the row toggles the switch, which fires the listener above and updates the
        // label.
        holder.llEnabled.setOnClickListener(view -> holder.swEnabled.toggle());
        // The popups are themed with AppTheme no matter which theme the host context has.
        final ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.AppTheme);
        // A new menu is built on every bind. Both popup helpers below share its MenuBuilder, so
        // the manage button and a long press show the same items, each anchored to a different
        // view.
        PopupMenu manageMenu = new PopupMenu(wrapper, holder.btManage);
        manageMenu.getMenuInflater().inflate(R.menu.menu_sensor_settings, manageMenu.getMenu());
        // Returns true for every id, unknown ones included, so the selection counts as handled.
        manageMenu.setOnMenuItemClickListener(item1 -> {
            switch (item1.getItemId()) {
                case R.id.action_change_name:
                    showChangeNameDialog(holder, item);
                    break;
                case R.id.action_remove:
                    showRemoveDialog(item);
                    break;
                case R.id.action_settings:
                    showHumTempSettingsDialog(item);
                    break;
            }
            return true;
        });

        // Each title is uppercased and drawn grey, in medium sans-serif, at 12sp, and each icon is
        // tinted grey. The span end is the length of the title as it was before this loop replaces
        // it.
        for (int i = 0; i < manageMenu.getMenu().size(); i++) {
            Spannable spanString = new SpannableString(manageMenu.getMenu().getItem(i).getTitle().toString().toUpperCase());
            spanString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textGrey)), 0,
                    manageMenu.getMenu().getItem(i).getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new TypefaceSpan("sans-serif-medium"), 0, manageMenu.getMenu().getItem(i).getTitle().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new AbsoluteSizeSpan(12, true), 0, manageMenu.getMenu().getItem(i).getTitle().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            manageMenu.getMenu().getItem(i).setTitle(spanString);

            manageMenu.getMenu().getItem(i).setIcon(
                    ImageUtil.tintDrawable(context, manageMenu.getMenu().getItem(i).getIcon(), R.color.textGrey));
        }

        // Threshold settings are offered only for sensors that resolve to HUMIDITY.
        if (DeviceType.checkDeviceType(item.getDeviceType()) == DeviceType.HUMIDITY) {
            manageMenu.getMenu().findItem(R.id.action_settings).setVisible(true);
        } else {
            manageMenu.getMenu().findItem(R.id.action_settings).setVisible(false);
        }

        // Forcing icons on makes the tinted icons above show in the popup, which would otherwise
        // leave them out.
        MenuPopupHelper manageMenuHelper = new MenuPopupHelper(wrapper, (MenuBuilder) manageMenu.getMenu(), holder.btManage);
        manageMenuHelper.setForceShowIcon(true);
        manageMenuHelper.setGravity(Gravity.END);

        holder.btManage.setOnClickListener(view -> manageMenuHelper.show(holder.btManage.getWidth(), 0));

        MenuPopupHelper longClickMenuHelper =
                new MenuPopupHelper(wrapper, (MenuBuilder) manageMenu.getMenu(), holder.hubClick);
        longClickMenuHelper.setForceShowIcon(true);
        longClickMenuHelper.setGravity(Gravity.END);

        // A long press on the card or on hubClick opens the same popup anchored to hubClick.
        // Returning true consumes the press, so no click follows it.
        holder.cardView.setOnLongClickListener(view -> {
            longClickMenuHelper.show(holder.hubClick.getWidth(), 0);
            return true;
        });

        holder.hubClick.setOnLongClickListener(view -> {
            longClickMenuHelper.show(holder.hubClick.getWidth(), 0);
            return true;
        });

        // type is used below without a null check (getName, getIconResId, getColor), so
        // checkDeviceType must resolve every device type that reaches this adapter. The title
        // falls back to the type name when the sensor has no name.
        DeviceType type = DeviceType.checkDeviceType(item.getDeviceType());
        String name = type.getName();
        holder.tvTitle.setText((item.getName() != null ? item.getName() : name) + "");
        if (DeviceType.checkDeviceType(item.getDeviceType()) != null) {
            holder.tvSubtitle.setText(DeviceType.checkDeviceType(item.getDeviceType()).getName());
        }
        holder.ivIcon.setImageResource(type.getIconResId());

        // A negative percent means no reading: the text is cleared and a blank icon is shown. From
        // 0 to 100 the icon steps by tens, so 85 gives battery_90, 11 gives battery_20 and 10
        // gives battery_10. Above 100 both views are hidden, although the text and icon are still
        // set.
        if (item.getBatteryPercent() >= 0) {
            if (item.getBatteryPercent() > 100) {
                holder.ivBattery.setVisibility(View.GONE);
                holder.tvBattery.setVisibility(View.GONE);
            } else {
                holder.ivBattery.setVisibility(View.VISIBLE);
                holder.tvBattery.setVisibility(View.VISIBLE);
            }
            holder.tvBattery.setText((item.getBatteryPercent() + "%"));
            if (item.getBatteryPercent() > 90) {
                holder.ivBattery.setImageResource(R.drawable.battery_100);
            } else if (item.getBatteryPercent() > 80) {
                holder.ivBattery.setImageResource(R.drawable.battery_90);
            } else if (item.getBatteryPercent() > 70) {
                holder.ivBattery.setImageResource(R.drawable.battery_80);
            } else if (item.getBatteryPercent() > 60) {
                holder.ivBattery.setImageResource(R.drawable.battery_70);
            } else if (item.getBatteryPercent() > 50) {
                holder.ivBattery.setImageResource(R.drawable.battery_60);
            } else if (item.getBatteryPercent() > 40) {
                holder.ivBattery.setImageResource(R.drawable.battery_50);
            } else if (item.getBatteryPercent() > 30) {
                holder.ivBattery.setImageResource(R.drawable.battery_40);
            } else if (item.getBatteryPercent() > 20) {
                holder.ivBattery.setImageResource(R.drawable.battery_30);
            } else if (item.getBatteryPercent() > 10) {
                holder.ivBattery.setImageResource(R.drawable.battery_20);
            } else {
                holder.ivBattery.setImageResource(R.drawable.battery_10);
            }
        } else {
            holder.tvBattery.setText("");
            holder.ivBattery.setImageResource(R.drawable.icon_empty);
        }

        // Clears alarm rows left by the holder's previous item and shows the spinner until the
        // delayed load below fills the container.
        holder.itemsContainer.removeAllViews();
        holder.pbLoadingLayout.setVisibility(View.VISIBLE);
        holder.itemsContainer.setVisibility(View.GONE);
        holder.lineChartLayout.setVisibility(View.GONE);

        // Carries both query results through the zip. The list queried with false feeds the alarm
        // rows, and the list queried with true feeds the chart.
        class AlarmsPair {
            public ArrayList<Alarm> alarms;
            public ArrayList<Alarm> humInfo;

            public AlarmsPair(ArrayList<Alarm> alarms, ArrayList<Alarm> humInfo) {
                this.alarms = alarms;
                this.humInfo = humInfo;
            }
        }

        // The database reads wait 500 ms so they run after the bind. A later bind of this holder
        // cancels the previous subscription, so its result never lands on another item.
        Subscription previousSubscription = detailSubscriptions.remove(holder);
        if (previousSubscription != null) {
            previousSubscription.unsubscribe();
        }
        // Observable.just evaluates its argument immediately, but here that happens inside flatMap
        // after the delay. Both queries therefore see the database as it is 500 ms after binding,
        // both sorted descending for the same parent id and MAC.
        detailSubscriptions.put(holder, Observable.fromCallable(() -> true)
                .delay(500, TimeUnit.MILLISECONDS)
                .flatMap(b -> Observable.zip(
                        Observable.just(Database.getAlarms(parentDevice.getDeviceId(), item.getZigbeeMac(),
                                Sort.DESCENDING, false)),
                        Observable.just(Database.getAlarms(parentDevice.getDeviceId(), item.getZigbeeMac(),
                                Sort.DESCENDING, true)), (alarms, humInfo) -> new AlarmsPair(alarms, humInfo)))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(alarmsPair -> {
                    Calendar time = Calendar.getInstance();
                    time.setTimeInMillis(App.getPreviousUpdatedData());
                    // Sorted again in memory, newest first by alarm date; the rows below take the
                    // head of this list.
                    Collections.sort(alarmsPair.alarms,
                            (alarm1, alarm2) -> Long.compare(alarm2.getAlarmDate().getTime(), alarm1.getAlarmDate().getTime()));
                    holder.itemsContainer.removeAllViews();

                    if (alarmsPair.alarms.size() > 0) {
                        // At most three rows are shown. With five alarms, indexes 0 to 2 are drawn
                        // and a "more" row is added after them.
                        for (int i = 0; i < ((alarmsPair.alarms.size() < 3) ? alarmsPair.alarms.size() : 3); i++) {
                            Alarm alarm = alarmsPair.alarms.get(i);
                            View alarmView = LayoutInflater.from(context)
                                    .inflate(R.layout.view_item_device_system_details_alarm, holder.itemsContainer, false);
                            SystemDetailsHeimanDeviceAlarmsItemViewHolder viewHolder =
                                    new SystemDetailsHeimanDeviceAlarmsItemViewHolder(alarmView);

                            String alarmState = Utils.Alarm(context, alarm);
                            // When Utils.Gettype returns 21 for the alarm key, the title gets a
                            // temperature segment and a humidity segment after the state text.
                            if (Utils.Gettype(alarm.getBody_loc_key()) == 21) {
                                int textSize = (int) viewHolder.tvTitle.getTextSize();
                                // Three leading spaces: index 0 stays a gap, index 1 is covered by
                                // the icon's ImageSpan, and the 12dp size and color spans run from
                                // index 2 to the end. For "   21.5°C" the icon sits at 1 and the
                                // styled text covers " 21.5°C".
                                SpannableString temperature = new SpannableString("   " + alarm.getTemperatureShort() + "°C");

                                Drawable tempIcon = context.getResources().getDrawable(R.drawable.icon_temperature);
                                // Icons are scaled to the title's text size at a 3:4
                                // width-to-height ratio, so a 40 px text size gives a 30 by 40 px
                                // icon.
                                tempIcon.setBounds(0, 0, textSize * 3 / 4, textSize);
                                temperature.setSpan(new ImageSpan(tempIcon, ImageSpan.ALIGN_BOTTOM), 1, 2,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                temperature.setSpan(new AbsoluteSizeSpan(12, true), 2, temperature.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                temperature.setSpan(
                                        new ForegroundColorSpan(context.getResources().getColor(R.color.chart_temperature)), 2,
                                        temperature.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                SpannableString humidity = new SpannableString("   " + alarm.getHumidityShort() + "%");
                                Drawable humIcon = context.getResources().getDrawable(R.drawable.icon_humidity);
                                humIcon.setBounds(0, 0, textSize * 3 / 4, textSize);
                                humidity.setSpan(new ImageSpan(humIcon, ImageSpan.ALIGN_BOTTOM), 1, 2,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                humidity.setSpan(new AbsoluteSizeSpan(12, true), 2, humidity.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                humidity.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chart_humidity)),
                                        2, humidity.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                viewHolder.tvTitle.setText(TextUtils.concat(alarmState, "", temperature, humidity));
                            } else {
                                viewHolder.tvTitle.setText(alarmState);
                            }
                            if (alarm.getAlarmDate() != null) {
                                // Time is printed before date; the subtitle is left untouched when
                                // the alarm has no date.
                                SimpleDateFormat alarmDateFormat = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd");
                                viewHolder.tvSubtitle.setText(alarmDateFormat.format(alarm.getAlarmDate()));
                            }

                            viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.textDarkGrey));

                            // New alarms get the NEW tag, a darker badge, medium weight and full
                            // opacity. Read ones are drawn in a lighter style at half opacity.
                            if (alarm.isNew()) {
                                viewHolder.tvNew.setVisibility(View.VISIBLE);
                                viewHolder.ivBadge.setBackgroundResource(R.drawable.badge_bg_grey);
                                viewHolder.tvTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                                viewHolder.tvTitle.setAlpha(1f);
                                viewHolder.tvSubtitle.setTextColor(context.getResources().getColor(R.color.textGrey));
                            } else {
                                viewHolder.tvNew.setVisibility(View.GONE);
                                viewHolder.ivBadge.setBackgroundResource(R.drawable.badge_bg_light_grey);
                                viewHolder.tvTitle.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                                viewHolder.tvTitle.setAlpha(0.5f);
                                viewHolder.tvSubtitle.setTextColor(context.getResources().getColor(R.color.textLightGrey));
                            }
                            holder.itemsContainer.addView(alarmView);
                        }
                        // Added only when more than three alarms exist. It opens the full alarms
                        // activity with a copy of the whole sorted list.
                        if (alarmsPair.alarms.size() > 3) {
                            View alarmMoreView = LayoutInflater.from(context)
                                    .inflate(R.layout.view_item_device_system_details_alarm_more, holder.itemsContainer, false);
                            alarmMoreView.findViewById(R.id.layout_click).setOnClickListener(v -> {
                                context.startActivity(SystemDetailsHeimanDeviceAlarmsActivity.newInstance(context, item,
                                        parentDevice, new ArrayList<>(alarmsPair.alarms)));
                            });
                            holder.itemsContainer.addView(alarmMoreView);
                        }
                    } else {
                        // With no alarms, the container holds just the empty placeholder view.
                        View alarmEmptyView = LayoutInflater.from(context)
                                .inflate(R.layout.view_item_system_empty, holder.itemsContainer, false);
                        holder.itemsContainer.addView(alarmEmptyView);
                    }

                    // Readings for the chart are limited to a window that starts six days back.
                    ArrayList<Alarm> humidityCharInfo = new ArrayList<>();
                    Calendar weekCalendar = Calendar.getInstance();
                    // Goes back six days and zeroes hour, minute and millisecond, so the window
                    // covers the current day plus the six days before it. The same calendar serves
                    // as x = 0 for the chart entries and the axis labels.
                    weekCalendar.add(Calendar.DAY_OF_YEAR, -6);
                    weekCalendar.set(Calendar.HOUR_OF_DAY, 0);
                    weekCalendar.set(Calendar.MINUTE, 0);
                    weekCalendar.set(Calendar.MILLISECOND, 0);
                    // Keeps only readings strictly after the window start. Every reading here must
                    // have a date, because getAlarmDate is used without a check.
                    for (Alarm alarm : alarmsPair.humInfo) {
                        if (alarm.getAlarmDate().after(weekCalendar.getTime())) {
                            humidityCharInfo.add(alarm);
                        }
                    }

                    // Sorted oldest first, so chart entries arrive in increasing x order.
                    Collections.sort(humidityCharInfo, (alarm, alarm2) -> {
                        if (alarm.getAlarmDate().equals(alarm2.getAlarmDate())) {
                            return 0;
                        }

                        if (alarm.getAlarmDate().after(alarm2.getAlarmDate())) {
                            return 1;
                        }

                        return -1;
                    });

                    // With no readings in the window, the chart stays hidden. Otherwise the data
                    // is set, and the chart is expanded with animation if it was hidden or if the
                    // card is open.
                    if (!humidityCharInfo.isEmpty()) {
                        setupChart(holder.lineChart, getData(humidityCharInfo, weekCalendar), weekCalendar);
                        if (holder.lineChartLayout.getVisibility() != View.VISIBLE
                                || holder.expandableDetailsContainer.isExpanded()) {
                            ViewAnimationUtils.expand(holder.lineChartLayout);
                        }
                    } else {
                        holder.lineChartLayout.setVisibility(View.GONE);
                    }
                    // Both the chart area and the chart button open the chart activity with the
                    // filtered readings; they are wired even when that list is empty.
                    holder.lineChartClick.setOnClickListener(view ->
                            context.startActivity(SystemDetailsHeimanDeviceChartActivity.newInstance(context, item,
                                    parentDevice, humidityCharInfo)));
                    holder.btChart.setOnClickListener(view ->
                            context.startActivity(SystemDetailsHeimanDeviceChartActivity.newInstance(context, item,
                                    parentDevice, humidityCharInfo)));

                    // An open card animates the swap from spinner to rows. A closed card switches
                    // instantly, since its container is not visible.
                    if (holder.expandableDetailsContainer.isExpanded()) {
                        ViewAnimationUtils.expand(holder.itemsContainer);
                        ViewAnimationUtils.collapse(holder.pbLoadingLayout);
                    } else {
                        holder.itemsContainer.setVisibility(View.VISIBLE);
                        holder.pbLoadingLayout.setVisibility(View.GONE);
                    }

                    // Tells the fragment each time one card's details finish loading.
                    if (fragment != null) {
                        fragment.itemDetailsLoaded(item);
                    }
                }));

        // Only humidity sensors show the current temperature and humidity readouts; all other
        // types hide them.
        if (type == DeviceType.HUMIDITY) {
            holder.llTempHumLayout.setVisibility(View.VISIBLE);
            holder.tvCurrentTemp.setText(" " + item.getTemperatureShort() + "°C");
            holder.tvCurrentHum.setText(" " + item.getHumidityShort() + "%");

            // The level is set only when the image holds a ClipDrawable, whose levels run from 0
            // to 10000. For example, 25 °C gives 75 × 40000 / 600 + 1666.67 = 6666, and -50 °C
            // gives 1666.
            if (holder.ivCurrentTemp.getDrawable() instanceof ClipDrawable) {
                holder.ivCurrentTemp.getDrawable()
                        .setLevel((int) ((item.getTemperatureDouble() + 50) * 40000 / 600. + 5000 / 3.));
            }

            if (holder.ivCurrentHum.getDrawable() instanceof ClipDrawable) {
                // For example, 60 % humidity gives 60 × 40000 / 600 + 2500 = 6500, and 0 % gives
                // 2500.
                holder.ivCurrentHum.getDrawable().setLevel((int) (item.getHumidityDouble() * 40000 / 600. + 5000 / 2.));
            }
        } else {
            holder.llTempHumLayout.setVisibility(View.GONE);
        }

        // containsKey guards the unboxing, since get on a missing MAC returns null.
        if (expanded.containsKey(item.getZigbeeMac()) && expanded.get(item.getZigbeeMac())) {
            holder.detailsLine.setVisibility(View.VISIBLE);
        } else {
            holder.detailsLine.setVisibility(View.GONE);
        }

        // Applies the saved state without animation and with a 0 ms elevation change, so a
        // recycled holder shows the right state at once. An open card also marks its new alarms as
        // read, as a tap does.
        if (expanded.containsKey(item.getZigbeeMac()) && expanded.get(item.getZigbeeMac())) {
            holder.expandableDetailsContainer.expand(false);
            holder.llDetailsClick.setBackgroundResource(R.drawable.card_middle_bg_selector);
            holder.cardView.animateElevation(context.getResources().getDimensionPixelSize(R.dimen.selected_card_elevation),
                    0);
            holder.detailsLine.setVisibility(View.VISIBLE);
            holder.btDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_collapse, 0);
            Observable.from(Database.getAllNewAlarms(parentDevice.getDeviceId(), item.getZigbeeMac()))
                    .map(alarm -> {
                        alarm.setNew(false);
                        return alarm;
                    }).toList().doOnNext(list1 -> {
                Database.insertList(list1);
                Database.notifyAlarmsChanged();
            })
                    .compose(RxUI.applyThreadSchedulers())
                    .subscribe(list1 -> {
                        holder.ivBadge.setVisibility(View.GONE);
                        if (fragment.getActivity() instanceof SystemDetailsHeimanActivity) {
                            ((SystemDetailsHeimanActivity) fragment.getActivity()).hideAlarmsBadge();
                        }
                    });
        } else {
            holder.expandableDetailsContainer.collapse(false);
            holder.llDetailsClick.setBackgroundResource(R.drawable.card_bottom_bg_selector);
            holder.cardView
                    .animateElevation(context.getResources().getDimensionPixelSize(R.dimen.default_card_elevation), 0);
            holder.detailsLine.setVisibility(View.GONE);
            holder.btDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_expand, 0);
        }
        holder.expandableDetailsContainer.requestLayout();
        holder.itemsContainer.requestLayout();

        // The badge comes from a count query that runs at bind time, on the calling thread.
        if (Database.getAllNewAlarmsSize(parentDevice.getDeviceId(), item.getZigbeeMac(), false) > 0) {
            holder.ivBadge.setVisibility(View.VISIBLE);
        } else {
            holder.ivBadge.setVisibility(View.GONE);
        }

        // Humidity sensors pass their thresholds and readings to Utils.State, with readings cut to
        // int by intValue, so 23.7 becomes 23. Other types pass only the on/off flag and the type.
        String state = "";
        if (type == DeviceType.HUMIDITY) {
            state = Utils.State(context, item.getOnoff(), item.getDeviceType(), item.getCkvalid(), item.getT_low(),
                    item.getT_up(), item.getTemperatureDouble().intValue(), item.getH_low(), item.getH_up(),
                    item.getHumidityDouble().intValue());
        } else {
            state = Utils.State(context, item.getOnoff(), item.getDeviceType());
        }

        // The state line is hidden when Utils.State returns an empty or null string.
        holder.tvAlarmState.setVisibility(TextUtils.isEmpty(state) ? View.GONE : View.VISIBLE);

        holder.tvAlarmState.setText(state);

        holder.tvAlarmState.setTextColor(type.getColor());

        // Offline cards hide the battery, tint the icon grey and drop the texts to half opacity.
        // The manage button and footer stay visible in both cases.
        if (item.isOnlineStatus()) {
            holder.layoutBattery.setVisibility(View.VISIBLE);
            holder.ivIcon.setImageDrawable(ImageUtil.tintDrawableColor(context, type.getIconResId(), type.getColor()));
            holder.ivIcon.setAlpha(1f);
            holder.tvTitle.setAlpha(1f);
            holder.tvSubtitle.setAlpha(1f);
            holder.tvState.setAlpha(1f);
            holder.tvState.setText(context.getString(R.string.label_info_online));

            holder.btManage.setVisibility(View.VISIBLE);
            holder.layoutDetailsFooter.setVisibility(View.VISIBLE);
        } else {
            holder.layoutBattery.setVisibility(View.GONE);
            holder.ivIcon.setImageDrawable(ImageUtil.tintDrawableColor(context, type.getIconResId(),
                    context.getResources().getColor(R.color.iconGrey)));
            holder.ivIcon.setAlpha(0.5f);
            holder.tvTitle.setAlpha(0.5f);
            holder.tvSubtitle.setAlpha(0.5f);
            holder.tvState.setAlpha(0.5f);
            holder.tvState.setText(context.getString(R.string.label_info_offline));

            holder.btManage.setVisibility(View.VISIBLE);
            holder.layoutDetailsFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires items to have been set; see setItems.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<ZigbeeSensorDevice> getItems() {
        return items;
    }

    /**
     * Returns the sensor's index. RecyclerView consults these ids only when stable ids are
     * enabled.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).getIndex();
    }

    /**
     * Sets up a static, non-interactive chart. Humidity uses the left axis, fixed at 0 to 100 %;
     * temperature uses the right axis, whose range the library picks. The x axis counts days from
     * time.
     */
    private void setupChart(LineChart mChart, LineData data, Calendar time) {
        // no description text
        mChart.getDescription().setEnabled(false);

        // disable touch gestures
        mChart.setDrawGridBackground(false);
        mChart.setTouchEnabled(false);

        // disable scaling and dragging
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setPinchZoom(false);

        // set an alternative background color
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setExtraOffsets(10, 10, 10, 10);
        // This call overrides the false set above, so the grid background is drawn in
        // chartBackground.
        mChart.setDrawGridBackground(true);
        mChart.setGridBackgroundColor(context.getResources().getColor(R.color.chartBackground));
        mChart.setDrawBorders(true);
        mChart.setBorderColor(context.getResources().getColor(R.color.lineGrey));

        Legend l = mChart.getLegend();
        l.setEnabled(true);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setDrawInside(false);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTextColor(context.getResources().getColor(R.color.textMediumGrey));

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(context.getResources().getColor(R.color.textMediumGrey));
        xAxis.setDrawAxisLine(false);
        // Grid lines are turned off, so the dash pattern and grid color set next have effect only
        // if grid lines are turned back on; the same holds for both Y axes.
        xAxis.setDrawGridLines(false);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setGridColor(context.getResources().getColor(R.color.textMediumGrey));
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularity(1f); // only intervals of 1 day
        // Reverses getData's x mapping by adding value days to time. For example, 2.5 adds 60
        // hours; from midnight that lands at noon two days later, and that day is printed as
        // dd.MM.
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            private SimpleDateFormat mFormat = new SimpleDateFormat("dd.MM");

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return mFormat.format(time.getTime().getTime() + (long) (value * TimeUnit.MILLISECONDS
                        .convert(1, TimeUnit.DAYS)));
            }
        });

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(ColorUtil.alpha(context.getResources().getColor(R.color.chart_humidity), 128));
        leftAxis.setDrawGridLines(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setGridColor(ColorUtil.alpha(context.getResources().getColor(R.color.chart_humidity), 128));
        leftAxis.setGranularityEnabled(true);
        // Humidity is a percentage, so the left axis range is fixed rather than fitted to the
        // data.
        leftAxis.setAxisMinimum(0);
        leftAxis.setAxisMaximum(100);

        // Labels are rounded to whole numbers, so 42.6 prints as "43%".
        leftAxis.setValueFormatter((value, axis) -> String.format("%.0f", value) + "%");

        // No minimum or maximum is set here, so the temperature range follows the data.
        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setTextSize(10f);
        rightAxis.setTextColor(ColorUtil.alpha(context.getResources().getColor(R.color.chart_temperature), 128));
        rightAxis.setDrawGridLines(false);
        rightAxis.enableGridDashedLine(10f, 10f, 0f);
        rightAxis.setGridColor(ColorUtil.alpha(context.getResources().getColor(R.color.chart_temperature), 128));
        rightAxis.setGranularityEnabled(true);

        rightAxis.setValueFormatter((value, axis) -> String.format("%.0f", value) + "°C");

        // set data
        mChart.setData(data);

        mChart.invalidate();
    }

    /**
     * Builds two series from the same readings with a shared x: days since time, as a float. A
     * reading 1.5 days after time gets x = 1.5. Humidity and temperature are parsed from strings
     * with Float.parseFloat, which throws on non-numeric text.
     */
    private LineData getData(List<Alarm> humidityCharInfo, Calendar time) {

        ArrayList<Entry> yHumVals = new ArrayList<>();
        ArrayList<Entry> yTempVals = new ArrayList<>();

        for (int i = 0; i < humidityCharInfo.size(); i++) {
            yHumVals.add(new Entry(((float) (humidityCharInfo.get(i).getAlarmDate().getTime() - time.getTime().getTime())
                    / (float) (TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS))),
                    Float.parseFloat(humidityCharInfo.get(i).getHumidity())));

            yTempVals.add(new Entry(((float) (humidityCharInfo.get(i).getAlarmDate().getTime() - time.getTime().getTime())
                    / (float) (TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS))),
                    Float.parseFloat(humidityCharInfo.get(i).getTemperature())));
        }

        int humidityColor = context.getResources().getColor(R.color.chart_humidity);

        // create a dataset and give it a type
        LineDataSet humidity = new LineDataSet(yHumVals, context.getString(R.string.label_info_humidity_unit));
        humidity.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Circles are drawn only for a lone point, and larger in that case, because one entry
        // produces no line to see.
        humidity.setDrawCircles(yHumVals.size() == 1);
        humidity.setCircleColor(humidityColor);
        humidity.setCircleRadius((yHumVals.size() == 1 ? 4f : 2f));
        humidity.setDrawCircleHole(false);
        humidity.setDrawFilled(true);
        humidity.setFillAlpha(50);
        humidity.setFillColor(humidityColor);
        humidity.setLineWidth(2f);
        humidity.setColor(humidityColor);
        humidity.setHighLightColor(humidityColor);
        humidity.setHighlightEnabled(true);
        // Horizontal bezier at low intensity smooths the line only slightly between points.
        humidity.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        humidity.setCubicIntensity(0.1f);
        humidity.setDrawValues(false);

        int temperatureColor = context.getResources().getColor(R.color.chart_temperature);

        // create a dataset and give it a type
        LineDataSet temperature = new LineDataSet(yTempVals, context.getString(R.string.label_info_temperature_unit));
        // Bound to the right axis so temperatures get the °C labels and their own range.
        temperature.setAxisDependency(YAxis.AxisDependency.RIGHT);
        temperature.setDrawCircles(yTempVals.size() == 1);
        temperature.setCircleColor(temperatureColor);
        temperature.setCircleRadius((yTempVals.size() == 1 ? 4f : 2f));
        temperature.setDrawCircleHole(false);
        temperature.setDrawFilled(true);
        temperature.setFillAlpha(50);
        temperature.setFillColor(temperatureColor);
        temperature.setLineWidth(2f);
        temperature.setColor(temperatureColor);
        temperature.setHighLightColor(temperatureColor);
        temperature.setHighlightEnabled(true);
        temperature.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        temperature.setCubicIntensity(0.1f);
        temperature.setDrawValues(false);

        // create a data object with the datasets
        LineData dataSets = new LineData(humidity, temperature);

        return dataSets;

    }

    /**
     * The bar listeners write thresholds straight onto item as the bars move. Save then sends the
     * switch state and the bar positions to the presenter; Cancel only closes the dialog.
     */
    private void showHumTempSettingsDialog(ZigbeeSensorDevice item) {
        View view = context.getLayoutInflater().inflate(R.layout.dialog_sensor_settings_humidity, null);

        TextView tempSpread = view.findViewById(R.id.tv_temp);
        TextView humSpread = view.findViewById(R.id.tv_hum);
        TextView alarmState = view.findViewById(R.id.tv_alarm);
        SwitchCompat swAlarm = view.findViewById(R.id.sw_alarm);
        ViewGroup rangeBarLayout = view.findViewById(R.id.rangebar_layout);

        // Toggling fades the range bars between 0.2 and full opacity over 300 ms. Their children
        // are enabled or disabled only once the fade ends.
        swAlarm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            alarmState.setText(context.getString(isChecked ? R.string.label_info_on : R.string.label_info_off));

            AlphaAnimation anim = new AlphaAnimation(isChecked ? 0.2f : 1f, isChecked ? 1f : 0.2f) {

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    super.applyTransformation(interpolatedTime, t);
                }
            };
            anim.setDuration(300);
            // fillAfter keeps the final alpha after the animation ends; without it the bars would
            // jump back to full opacity.
            anim.setFillAfter(true);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    for (int i = 0; i < rangeBarLayout.getChildCount(); i++) {
                        rangeBarLayout.getChildAt(i).setEnabled(isChecked);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rangeBarLayout.startAnimation(anim);
        });

        // Called after the listener is set, so a change from the switch's default state runs the
        // animated path. The zero-length animation below then replaces it, so the dialog opens
        // already in its final look.
        swAlarm.setChecked(item.getCkvalid() == 1);
        alarmState.setText(
                item.getCkvalid() == 1 ? context.getString(R.string.label_info_on) : context.getString(R.string.label_info_off));

        AlphaAnimation anim = new AlphaAnimation(item.getCkvalid() == 1 ? 0.2f : 1f, item.getCkvalid() == 1 ? 1f : 0.2f) {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
            }
        };
        anim.setDuration(0);
        anim.setFillAfter(true);
        rangeBarLayout.startAnimation(anim);

        // Enables or disables the bars at once, to match the initial state, without waiting for an
        // animation end.
        for (int i = 0; i < rangeBarLayout.getChildCount(); i++) {
            rangeBarLayout.getChildAt(i).setEnabled(item.getCkvalid() == 1);
        }

        CustomRangeBar tempBar = view.findViewById(R.id.rangebar_temp);
        CustomRangeBar humBar = view.findViewById(R.id.rangebar_hum);

        // Clamps the temperature thresholds into the bar's -20 to 50 span before use, writing the
        // result back to item: a T_low of -30 becomes -20 and a T_up of 60 becomes 50. Humidity
        // limits are not clamped.
        item.setT_low(item.getT_low() >= -20 ? item.getT_low() : -20);
        item.setT_up(item.getT_up() <= 50 ? item.getT_up() : 50);

        // Temperature bar positions are the temperature plus 20, so -20 to 50 °C maps to 0 to 70.
        // Both ranges are applied through post rather than set directly.
        tempBar.post(() -> {
            tempBar.setRange(item.getT_low() + 20, item.getT_up() + 20);
        });
        humBar.post(() -> {
            humBar.setRange(item.getH_low(), item.getH_up());
        });

        // The label reads "from X°C to Y°C" using the localized from and to strings.
        tempSpread.setText(context.getString(R.string.label_info_from)
                + " "
                + item.getT_low()
                + "°C "
                + context.getString(R.string.label_info_to)
                + " "
                + item.getT_up()
                + "°C");
        humSpread.setText(context.getString(R.string.label_info_from)
                + " "
                + item.getH_low()
                + "% "
                + context.getString(R.string.label_info_to)
                + " "
                + item.getH_up()
                + "%");
        // Turns bar positions back into degrees, so position 25 becomes 5 °C.
        tempBar.setOnRangeChangedListener((from, to) -> {
            item.setT_low(from - 20);
            item.setT_up(to - 20);
            tempSpread.setText(context.getString(R.string.label_info_from) + " " + (from - 20) + "°C " +
                    context.getString(R.string.label_info_to) + " " + (to - 20) + "°C");
        });
        humBar.setOnRangeChangedListener((from, to) -> {
            // the humidity bar has no offset, unlike the temperature bar
            item.setH_low(from);
            item.setH_up(to);
            humSpread.setText(context.getString(R.string.label_info_from) + " " + from + "% " +
                    context.getString(R.string.label_info_to) + " " + to + "%");
        });

        // autoDismiss closes the dialog after either button.
        new MaterialDialog.Builder(context)
                .title(R.string.label_button_set_threshold)
                .negativeText(R.string.label_button_cancel)
                .positiveText(R.string.label_button_save)
                .customView(view, true)
                .autoDismiss(true)
                .onNegative((dialog, which) -> dialog.dismiss())
                .onPositive((dialog, which) -> {
                    // The loading dialog is shown only when a fragment is attached; the presenter
                    // call runs either way.
                    if (fragment != null) {
                        fragment.showLoadingDialog(R.string.label_info_updating_changes, R.drawable.icon_cloud_upload);
                    }
                    // Reads the bars directly, with the same -20 shift for temperature, and does
                    // not use the fields on item.
                    presenter.setHumidityTemperatureAlarm(parentDevice, item, swAlarm.isChecked(), tempBar.getFrom() - 20,
                            tempBar.getTo() - 20, humBar.getFrom(), humBar.getTo());
                })
                .show();
    }

    /**
     * Yes shows the loading dialog and asks the presenter to remove the sensor; No just closes the
     * dialog through autoDismiss.
     */
    private void showRemoveDialog(ZigbeeSensorDevice item) {
        new MaterialDialog.Builder(context)
                .title(R.string.label_button_remove_sensor)
                .content(R.string.label_info_remove_device)
                .negativeText(R.string.label_button_no)
                .positiveText(R.string.label_button_yes)
                .autoDismiss(true)
                .onPositive((dialog, which) -> {
                    if (fragment != null) {
                        fragment.showLoadingDialog(R.string.label_info_updating_changes, R.drawable.icon_cloud_upload);
                    }
                    presenter.removeSensor(parentDevice, item);
                })
                .show();
    }

    /**
     * Edits the sensor name and the card's on/off switch. The switch change stays in the card's
     * views; only the name is sent to the presenter.
     */
    private void showChangeNameDialog(SystemDetailsHeimanItemViewHolder holder2, ZigbeeSensorDevice item) {
        View view = context.getLayoutInflater().inflate(R.layout.dialog_sensor_settings, null);
        TextInputLayout tilDeviceName = view.findViewById(R.id.til_device_name);
        SwitchCompat swStatus = view.findViewById(R.id.sw_status);
        TextView tvStatus = view.findViewById(R.id.tv_status);

        swStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tvStatus.setText(context.getString(R.string.label_info_on));
            } else {
                tvStatus.setText(context.getString(R.string.label_info_off));
            }
        });

        // The dialog's switch starts from the card's switch, not from any field of item.
        swStatus.setChecked(holder2.swEnabled.isChecked());
        if (holder2.swEnabled.isChecked()) {
            tvStatus.setText(context.getString(R.string.label_info_on));
        } else {
            tvStatus.setText(context.getString(R.string.label_info_off));
        }

        tilDeviceName.getEditText().setText(item.getName());
        // Puts the cursor after the existing name.
        tilDeviceName.getEditText().setSelection(tilDeviceName.getEditText().getText().length());

        // With autoDismiss off, the dialog stays up after a button press, so each handler hides
        // the soft keyboard and then dismisses the dialog itself.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .title(R.string.label_button_change_name)
                .negativeText(R.string.label_button_cancel)
                .positiveText(R.string.label_button_save)
                .customView(view, true)
                .autoDismiss(false)
                .onNegative((dialog2, which) -> {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(tilDeviceName.getEditText().getWindowToken(), 0);
                    dialog2.dismiss();
                })
                .onPositive((dialog2, which) -> {
                    // Copies the dialog's switch to the card, which also fires the card switch's
                    // own listener.
                    holder2.swEnabled.setChecked(swStatus.isChecked());
                    if (swStatus.isChecked()) {
                        holder2.tvEnabled.setText(context.getString(R.string.label_button_on));
                        tvStatus.setText(context.getString(R.string.label_info_on));
                        holder2.tvEnabled.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    } else {
                        holder2.tvEnabled.setText(context.getString(R.string.label_button_off));
                        tvStatus.setText(context.getString(R.string.label_info_off));
                        holder2.tvEnabled.setTextColor(context.getResources().getColor(R.color.textMediumGrey));
                    }
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(tilDeviceName.getEditText().getWindowToken(), 0);
                    dialog2.dismiss();
                    // The name is sent exactly as typed. Save is enabled for any non-empty text,
                    // spaces included.
                    presenter.setSensorName(item, parentDevice, tilDeviceName.getEditText().getText().toString());
                })
                .show();

        // A null or empty name starts with Save disabled.
        if (TextUtils.isEmpty(item.getName())) {
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        } else {
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        }

        // Attached after show and after the initial setText, so loading the current name does not
        // fire it; the check above sets Save's starting state instead.
        tilDeviceName.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field disables Save, and any text at all enables it again.
                if (s.length() == 0) {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                } else {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                }
            }
        });
    }
}
