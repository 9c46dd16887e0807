/*
 * Shows a list of plug devices as expandable cards, each with live voltage, current and power
 * readings, an energy chart, its latest alarm rows, an on/off button and a manage menu. setItems
 * sorts and stores the list, and onBindViewHolder fills each card, loading electricity readings
 * from the database once per MAC address into alarmsMap to draw the chart. Later changes arrive
 * through setPlugCountdown, setProgressPlugPower, setProgressPlugStats and setProgressPlugLock,
 * which reach a card through viewHolders, keyed by MAC and filled during binding, so they only
 * touch cards that have been bound at least once. Menu actions open dialogs or activities and hand
 * the user's choice to the presenter. The expanded state per MAC is kept in expanded, so a card
 * reopens as it was after any rebind.
 */
package com.calterel.ui.system.details.heiman.plug;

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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.R;
import com.calterel.commons.utils.ColorUtil;
import com.calterel.commons.utils.DateUtil;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.commons.utils.RxUI;
import com.calterel.commons.utils.TextUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.ui.common.ViewAnimationUtils;
import com.calterel.ui.system.details.heiman.hub.alarms.SystemDetailsHeimanDeviceAlarmsItemViewHolder;
import com.calterel.ui.system.details.heiman.plug.alarms.SystemDetailsHeimanPlugAlarmsActivity;
import com.calterel.ui.system.details.heiman.plug.chart.SystemDetailsHeimanPlugChartActivity;
import com.calterel.ui.system.details.heiman.plug.timer.SystemDetailsHeimanPlugTimerActivity;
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
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import io.realm.Sort;
import io.xlink.wifi.sdk.XDevice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

import pipe.util.Utils;

import rx.Observable;

public class SystemDetailsHeimanPlugAdapter extends RecyclerView.Adapter<SystemDetailsHeimanPlugViewHolder> {
    private FragmentActivity context;
    private SystemDetailsHeimanPlugPresenter presenter;
    /**
     * The adapter's own list, refilled in place by setItems; position i of this list is row i, and
     * the setPlug* methods change its Device objects directly.
     */
    private List<Device> items = new ArrayList<>();
    /**
     * Told about a device 350 ms after its card is opened or closed by tapping; may be null, which
     * is checked before each call.
     */
    private OnItemSizeChanged onItemSizeChanged;
    /**
     * MAC address to whether that card is open. onBindViewHolder reads it to restore the card, the
     * click handler writes it, and setItems can replace it with an empty map.
     */
    private HashMap<String, Boolean> expanded = new HashMap<>();
    /**
     * MAC address to the holder last bound for that device. Entries are replaced on each bind, so
     * a recycled holder stops being reached through its previous MAC.
     */
    private HashMap<String, SystemDetailsHeimanPlugViewHolder> viewHolders = new HashMap<>();

    /**
     * MAC address to the electricity readings loaded for the chart. A key is added only when a
     * query returns at least one reading, so later binds draw from here without querying again.
     */
    private HashMap<String, List<AlarmInfo>> alarmsMap = new HashMap<>();

    /**
     * One Handler for every card, used for the delayed background swaps after expanding or
     * collapsing; it posts to the looper of the thread that built the adapter.
     */
    private Handler bgHandler = new Handler();

    SystemDetailsHeimanPlugAdapter(FragmentActivity context, SystemDetailsHeimanPlugPresenter presenter, OnItemSizeChanged onItemSizeChanged) {
        this.context = context;
        this.presenter = presenter;
        this.onItemSizeChanged = onItemSizeChanged;
    }

    /**
     * The list is sorted in place, so the caller's list changes order too. With resetExpanded
     * every card starts closed again; otherwise open cards stay open when their MAC is still
     * present.
     */
    public void setItems(List<Device> items, boolean resetExpanded) {
        if (resetExpanded) {
            expanded = new HashMap<>();
        }
        this.items.clear();
        // Boolean.compare with the arguments swapped puts online devices first; the sort is
        // stable, so devices keep their given order within the online group and within the offline
        // group.
        Collections.sort(items, (item1, item2) -> Boolean.compare(item2.isDeviceOnline(),item1.isDeviceOnline()));
        this.items.addAll(items);
        // The snapshot used by notifyDataSetChangedCustom is reset to the new list, so its next
        // diff starts from what this full refresh shows.
        lastItems.clear();
        lastItems.addAll(this.items);
        notifyDataSetChanged();
        // The presenter gets the same sorted list object the adapter shows, not the caller's list.
        presenter.updateDeviceData(this.items);
        Log.e("PLUG", "setItems");
    }

    /**
     * The flag is stored as the card's open state under its MAC. The diff notifies any rows that
     * changed since the last snapshot, and the row itself is then rebound so onBindViewHolder
     * opens or closes it from the map; a device not in the list only gets the diff.
     */
    public void setExpanded(Device item, boolean animated){
        expanded.put(item.getMacAddress(), animated);
        notifyDataSetChangedCustom();
        int index = items.indexOf(item);
        if (index >= 0) {
            notifyItemChanged(index);
        }

    }
    @Override
    public SystemDetailsHeimanPlugViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {
                return new SystemDetailsHeimanPlugViewHolder(LayoutInflater.from(context).inflate(R.layout.view_item_device_system_details_plug, parent, false));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@Nonnull SystemDetailsHeimanPlugViewHolder holder, int position) {
        Device deviceItem = items.get(position);
        // Drops the map entry that still points at this holder, so a holder recycled from another
        // device is no longer updated under that device's MAC.
        viewHolders.values().remove(holder);
        viewHolders.put(deviceItem.getMacAddress(), holder);

        // Fills the readings and the "consumption since" label before the chart and the rest of
        // the card.
        initUsage(holder, deviceItem);


        // First bind for this MAC: readings are queried, cached and charted. Later binds reuse the
        // cached list and only recompute the total.
        if (!alarmsMap.containsKey(deviceItem.getMacAddress())) {
            // Plugs of type WIFIPLUGO use their own alarm type and a year of history, and their
            // shown total is the sum of the last seven days. Other plugs load one week and show
            // the device's month energy.
            if(deviceItem.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()){
                Database.getAllElectricityAlarms(deviceItem.getMacAddress(), new Integer[]{Alarm.Type.ELECTRICITY_O.getValue()}, DateUtil.getDateBeforeYear().getTime()).subscribe(alarms -> {
                    if (!alarms.isEmpty()) {
                        alarmsMap.put(deviceItem.getMacAddress(), alarms);
                        // Cutoff is now minus seven days. Example: readings 0.5 two days ago and
                        // 1.2 ten days ago give a total of 0.5, while both still appear in the
                        // chart.
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_YEAR, -7);
                        float currentElectricity = 0F;

                        for (AlarmInfo alarm : alarms) {
                            if (alarm.getAlarmDate().after(calendar.getTime())) {
                                currentElectricity += alarm.getElectricity();
                            }
                        }
                        // The holder captured here is the one bound when the query started; the
                        // chart is drawn into it when the readings arrive.
                        initChartView(holder, alarms, currentElectricity);
                    }
                });

            } else {
                Database.getAllElectricityAlarms(deviceItem.getMacAddress(), new Integer[]{Alarm.Type.ELECTRICITY.getValue()}, DateUtil.getDateBeforeWeek().getTime()).subscribe(alarms -> {
                    // An empty result caches nothing, so the chart area is left untouched and the
                    // next bind queries again.
                    if (!alarms.isEmpty()) {
                        alarmsMap.put(deviceItem.getMacAddress(), alarms);
                        initChartView(holder, alarms, deviceItem.getMonthEnergy());
                    }
                });
            }
        } else {
            Log.e("DeviceEnergyTotal", deviceItem.getMonthEnergy() + "devId " + deviceItem.getDeviceId());
            // Same split as the first load: WIFIPLUGO sums the cached readings newer than seven
            // days, other types show month energy.
            if(deviceItem.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()){
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_YEAR, -7);
                float currentElectricity = 0F;

                for (AlarmInfo alarm : alarmsMap.get(deviceItem.getMacAddress())) {
                    if (alarm.getAlarmDate().after(calendar.getTime())) {
                        currentElectricity += alarm.getElectricity();
                    }
                }
                initChartView(holder, alarmsMap.get(deviceItem.getMacAddress()), currentElectricity);
            }else {
                initChartView(holder, alarmsMap.get(deviceItem.getMacAddress()), deviceItem.getMonthEnergy());
            }
        }

        // Toggles the card. isExpand is read before the change, so every branch below acts on the
        // state the card is leaving.
        View.OnClickListener hubClickListener =  (click) -> {
            boolean isExpand = holder.expandableDetailsContainer.isExpanded();

            if (isExpand) {
                // Fade from 1 to 0 over 100 ms, starting after 200 ms, after which the line is
                // hidden by the listener.
                AlphaAnimation alphaAnimation = new AlphaAnimation(1F, 0F);
                alphaAnimation.setDuration(100);
                alphaAnimation.setStartOffset(200);
                alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                // The line fades while the container collapses, and the map is updated so a rebind
                // keeps the card closed.
                holder.detailsLine.startAnimation(alphaAnimation);
                holder.expandableDetailsContainer.collapse();
                expanded.put(deviceItem.getMacAddress(), false);
                holder.cardView.animateElevation(context.getResources().getDimensionPixelSize(R.dimen.default_card_elevation), 300);

            } else {
                // Opening fades the divider in over 100 ms and raises the card's elevation over
                // 300 ms.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0F, 1F);
                alphaAnimation.setDuration(100);
                alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                holder.detailsLine.startAnimation(alphaAnimation);
                holder.detailsLine.setVisibility(View.VISIBLE);
                holder.expandableDetailsContainer.expand();
                expanded.put(deviceItem.getMacAddress(), true);
                holder.cardView.animateElevation(context.getResources().getDimensionPixelSize(R.dimen.selected_card_elevation), 300);
                // Counts this device's new alarms through the app's Rx thread helper; when there
                // is at least one, the badge is hidden once the card is open.
                Observable.fromCallable(() -> true).flatMap(boolean1 -> Observable.just(Database.getAllNewAlarmsSize(deviceItem.getMacAddress(), false))).compose(RxUI.applyThreadSchedulers()).subscribe(size -> {
                    if (size > 0) {
                        holder.ivBadge.setVisibility(View.GONE);
                    }
                });
            }
            // Uses the state before the tap: a closed card gets the collapse icon now that it
            // opens, and the reverse.
            holder.btDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0, !isExpand ? R.drawable.icon_collapse : R.drawable.icon_expand, 0);
            // The container's alpha follows its open fraction, so it fades as it moves. Only at
            // fully open (1) or fully closed (0) is the details row background swapped, 200 ms
            // later.
            holder.expandableDetailsContainer.setOnExpansionUpdateListener((expansionFraction, state) -> {
                holder.expandableDetailsContainer.setAlpha(expansionFraction);
                if (expansionFraction == 1f) {
                    // Clears every pending swap on the shared handler first, so after quick
                    // repeated taps only the last end state posts its background.
                    bgHandler.removeCallbacksAndMessages(null);
                    bgHandler.postDelayed(() -> {
                        holder.llDetailsClick.setBackgroundResource(R.drawable.card_middle_bg_selector);
                    }, 200);
                } else if (expansionFraction == 0f) {
                    bgHandler.removeCallbacksAndMessages(null);
                    bgHandler.postDelayed(() -> {
                        holder.llDetailsClick.setBackgroundResource(R.drawable.card_bottom_bg_selector);
                    }, 200);
                }
            });
            // Waits 350 ms, past the 300 ms elevation animation, before reporting the new card
            // size.
            new Handler().postDelayed(() -> {
                if (onItemSizeChanged != null) {
                    onItemSizeChanged.onItemSizeChanged(deviceItem);
                }
            }, 350);
        };
        // Sets the arrow from the holder's current open state; it is set again below once the
        // stored state is applied.
        holder.btDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0, holder.expandableDetailsContainer.isExpanded() ? R.drawable.icon_collapse : R.drawable.icon_expand, 0);

        // Marks the card as touched on press and clears it on release or cancel. Returning false
        // leaves the event unconsumed, so the click and long-click listeners still fire.
        View.OnTouchListener onTouchListener = (view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                holder.cardView.setTouched(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                holder.cardView.setTouched(false);
            }
            return false;
        };


        holder.hubClick.setOnTouchListener(onTouchListener);
        holder.llDetailsClick.setOnTouchListener(onTouchListener);

        holder.btDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0, holder.expandableDetailsContainer.isExpanded() ? R.drawable.icon_collapse : R.drawable.icon_expand, 0);
        // The card's own click animation is blocked, leaving the touch listener above to drive its
        // pressed look.
        holder.cardView.setBlockClickAnimation(true);
        holder.hubClick.setOnClickListener(hubClickListener);
        holder.llDetailsClick.setOnClickListener(hubClickListener);


        // A zero-length 0 to 0 alpha animation replaces any running fade on the recycled divider
        // before it is hidden; its final visibility is set from the online state further down.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0F, 0F);
        alphaAnimation.setDuration(0);
        holder.detailsLine.startAnimation(alphaAnimation);
        holder.detailsLine.setVisibility(View.GONE);

        // The listener is set before the switch is read, so later toggles from the row or the
        // rename dialog keep the label in step.
        holder.swEnabled.setOnCheckedChangeListener((checkBox, state) -> {
            if (state) {
                holder.tvEnabled.setText(context.getString(R.string.label_button_on));
                holder.tvEnabled.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.tvEnabled.setText(context.getString(R.string.label_button_off));
                holder.tvEnabled.setTextColor(context.getResources().getColor(R.color.textMediumGrey));
            }
        });

        // Sets the label from the switch's current state, since setting the listener does not call
        // it.
        if (holder.swEnabled.isChecked()) {
            holder.tvEnabled.setText(context.getString(R.string.label_button_on));
            holder.tvEnabled.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.tvEnabled.setText(context.getString(R.string.label_button_off));
            holder.tvEnabled.setTextColor(context.getResources().getColor(R.color.textMediumGrey));
        }

        holder.llEnabled.setOnClickListener((view) -> {
            holder.swEnabled.toggle();
        });

        // The manage button opens the popup with icons forced on, anchored to the button's end.
        holder.btManage.setOnClickListener((view) -> {
            ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AppTheme);
            PopupMenu popupMenu = getPopupMenu(deviceItem, holder, ctw);
            // MenuPopupHelper is used instead of popupMenu.show() so setForceShowIcon can be
            // applied; the cast relies on the menu created by PopupMenu being a MenuBuilder.
            MenuPopupHelper menuHelper = new MenuPopupHelper(ctw, (MenuBuilder) popupMenu.getMenu(), holder.btManage);
            menuHelper.setForceShowIcon(true);
            menuHelper.setGravity(Gravity.END);
            // An x offset equal to the button's width together with END gravity places the popup
            // at the button's end edge.
            menuHelper.show(holder.btManage.getWidth(), 0);
        });

        // A long press on the card or its header opens the same menu, anchored to the header;
        // returning true consumes the press so no click follows it.
        View.OnLongClickListener longClickListener = view -> {
            ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.AppTheme);
            PopupMenu popupMenu = getPopupMenu(deviceItem, holder, ctw);
            MenuPopupHelper menuHelper = new MenuPopupHelper(ctw, (MenuBuilder) popupMenu.getMenu(), holder.hubClick);
            menuHelper.setForceShowIcon(true);
            menuHelper.setGravity(Gravity.END);
            menuHelper.show(holder.hubClick.getWidth(), 0);
            return true;
        };

        holder.cardView.setOnLongClickListener(longClickListener);
        holder.hubClick.setOnLongClickListener(longClickListener);


        // The device type supplies both the fallback title and the icon.
        DeviceType io = DeviceType.checkDeviceType(deviceItem.getDevicetype());
        String defaultName = io.getName();
        // A null name falls back to the type's name. The subtitle shows the device id when above
        // 0, else nothing.
        holder.tvTitle.setText("" + (deviceItem.getName() != null ? deviceItem.getName() : defaultName));
        holder.tvSubtitle.setText("" + (deviceItem.getDeviceId() > 0 ? deviceItem.getDeviceId() : ""));
        // WIFIPLUGO plugs show their MAC without colons instead, for example "12:34:56" becomes
        // "123456".
        if (deviceItem.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()) {
            holder.tvSubtitle.setText(deviceItem.getMacAddress().replace(":", ""));
        }
        holder.ivIcon.setImageResource(io.getIconResId());
        holder.ivBattery.setVisibility(View.GONE);
        holder.tvBattery.setVisibility(View.GONE);
        // The container may still hold alarm rows from an earlier bind of this holder, so it is
        // emptied before new rows are added.
        holder.itemsContainer.removeAllViews();
        // A Heiman plug's latest events, as the System tab stored them; History opens them all.
        if (deviceItem.getXDevice() != null) {
            setupAlarms(holder, deviceItem, Database.getAlarms(deviceItem.getXDevice().getDeviceId(), Sort.DESCENDING));
        }

        holder.lineChartClick.setOnClickListener(view -> {
            context.startActivity(SystemDetailsHeimanPlugChartActivity.newInstance(context, deviceItem));
        });

        holder.btChart.setOnClickListener(view -> {
            context.startActivity(SystemDetailsHeimanPlugChartActivity.newInstance(context, deviceItem));
        });


        // A zero duration makes these calls set the open layout at once: alarm rows shown and the
        // loading area collapsed. A closed card gets the same end state through plain visibility.
        if (holder.expandableDetailsContainer.isExpanded()) {
            ViewAnimationUtils.expand(holder.itemsContainer, 0);
            ViewAnimationUtils.collapse(holder.pbLoadingLayout, 0);

        } else {
            holder.itemsContainer.setVisibility(View.VISIBLE);
            holder.pbLoadingLayout.setVisibility(View.GONE);
        }
        // Only the electricity block of the shared layout is used for plugs.
        holder.llTempHumLayout.setVisibility(View.GONE);
        holder.llElectricityLayout.setVisibility(View.VISIBLE);

        // ClipDrawable levels run from 0 to 10000, so 7500 shows three quarters of the current
        // indicator image.
        if (holder.ivCurrentElectr.getDrawable() instanceof ClipDrawable) {
            holder.ivCurrentElectr.getDrawable().setLevel(7500);
        }

        // -1 marks a reading that is not known; the text then keeps whatever initUsage or an
        // earlier bind put there. Otherwise the value is formatted to two decimals with a leading
        // space.
        if (deviceItem.getVoltage() != -1){
            Log.e("PlugVoltage", deviceItem.getVoltage() + "mhw");
            holder.tvCurrentElectrV.setText(" " + String.format("%.2f", deviceItem.getVoltage()));
        }

        if (deviceItem.getCurrent() != -1){
            Log.e("PlugElec", deviceItem.getCurrent() + "mhw");
            holder.tvCurrentElectrA.setText(" " + String.format("%.2f", deviceItem.getCurrent()));
        }

        if (deviceItem.getPower() != -1){
            Log.e("PlugPower", deviceItem.getPower() + "mhw");
            holder.tvCurrentElectrW.setText(" " + String.format("%.2f", deviceItem.getPower()));

        }


        // The stored state wins over the holder's state. Both branches use expand(false) or
        // collapse(false) and a zero elevation duration, so a rebind never animates.
        if (expanded.containsKey(deviceItem.getMacAddress()) && expanded.get(deviceItem.getMacAddress())) {
            holder.expandableDetailsContainer.expand(false);
            holder.llDetailsClick.setBackgroundResource(R.drawable.card_middle_bg_selector);
            holder.cardView.animateElevation(context.getResources().getDimensionPixelSize(R.dimen.selected_card_elevation), 0);
            holder.btDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_collapse, 0);
            // Same badge check as the click handler, run on each bind of an open card.
            Observable.fromCallable(() -> true).flatMap(boolean1 -> Observable.just(Database.getAllNewAlarmsSize(deviceItem.getMacAddress(), false))).compose(RxUI.applyThreadSchedulers()).subscribe(size -> {
                if (size > 0) {
                    holder.ivBadge.setVisibility(View.GONE);
                }
            });
        } else {
            // Closed or never-opened cards end up collapsed with the bottom background and the
            // expand arrow.
            holder.expandableDetailsContainer.collapse(false);
            holder.llDetailsClick.setBackgroundResource(R.drawable.card_bottom_bg_selector);
            holder.cardView.animateElevation(context.getResources().getDimensionPixelSize(R.dimen.default_card_elevation), 0);
            holder.btDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_expand, 0);
        }
        // Forces a layout pass after the instant expand or collapse so the row takes its new
        // height.
        holder.expandableDetailsContainer.requestLayout();
        holder.itemsContainer.requestLayout();

        // TextUtils.isEmpty("") is true, so the countdown label is hidden here. setPlugCountdown
        // on the next line shows it again when the device has a running countdown.
        holder.tvAlarmState.setVisibility(TextUtils.isEmpty("") ? View.GONE : View.VISIBLE);
        holder.tvAlarmState.setText("");

        // The holder was put into viewHolders above, so the countdown lookup can find this card.
        setPlugCountdown(deviceItem.getCountdownPower(), deviceItem.getCountdown(), deviceItem.getXDevice());
        // Power and readings are shown only for online devices, and offline cards are dimmed to
        // half alpha.
        holder.rlPowerLayout.setVisibility(deviceItem.isDeviceOnline() ? View.VISIBLE : View.GONE);
        holder.layoutDetails.setVisibility(View.VISIBLE);
        holder.layoutBattery.setVisibility(deviceItem.isDeviceOnline() ? View.VISIBLE : View.GONE);


        holder.ivIcon.setAlpha(deviceItem.isDeviceOnline() ? 1F : 0.5F);
        holder.tvTitle.setAlpha(deviceItem.isDeviceOnline() ? 1F : 0.5F);
        holder.tvSubtitle.setAlpha(deviceItem.isDeviceOnline() ? 1F : 0.5F);
        holder.tvState.setAlpha(!deviceItem.isDeviceOnline() ? 0.5F : 1F);
        holder.tvState.setText(context.getString(deviceItem.isDeviceOnline() ? R.string.label_info_online : R.string.label_info_offline));

        holder.btManage.setVisibility(deviceItem.isDeviceOnline() ? View.VISIBLE : View.GONE);
        holder.layoutDetailsFooter.setVisibility(deviceItem.isDeviceOnline() ? View.VISIBLE : View.GONE);
        holder.detailsLine.setVisibility(deviceItem.isDeviceOnline() ? View.VISIBLE : View.GONE);

        // Reads the current state from the database at click time, sends the opposite switch state
        // and shows the progress spinner with that target state.
        holder.tbPower.setOnClickListener(view -> {
            Device device = Database.getDevice(TextUtil.formatMacAddress(deviceItem.getMacAddress()));
            presenter.sendPlugOnOff(!device.isSwitchPlug(), device);
            setProgressPlugPower(true, !device.isSwitchPlug(), device);
        });

        // The flip and the negation cancel out, so the button is set to the item's stored switch
        // state. setProgressPlugPower then writes that state back onto the item, which is the same
        // object at this position, and saves it.
        deviceItem.setSwitchPlug(!deviceItem.isSwitchPlug());
        setProgressPlugPower(false, !deviceItem.isSwitchPlug(), deviceItem);
        Log.e("PLUG", "getItems");
    }

    /**
     * Shows a running countdown on the card of the device whose MAC, formatted by TextUtil,
     * matches an item that has a device object and a bound card. countdown is in seconds; for
     * example, 5400 gives "1 h 30 min" with the app's hour and minute strings, and 1800 gives "30
     * min".
     */
    void setPlugCountdown(boolean isPowerOn, long countdown, XDevice xDevice) {
        for (int i = 0; i < items.size(); i++) {
            if (xDevice != null && items.get(i).getXDevice() != null && items.get(i).getMacAddress().equals(TextUtil.formatMacAddress(xDevice.getMacAddress())) && viewHolders.get(TextUtil.formatMacAddress(xDevice.getMacAddress())) != null) {
                // Zero or less hides the countdown icon and label.
                if (countdown > 0) {
                    StringBuilder builder = new StringBuilder();
                    // Whole hours come first and are left out when zero. The remaining seconds
                    // modulo 3600, divided by 60, give the minutes, and leftover seconds are
                    // dropped.
                    long hours = countdown / 3600;
                    builder.append(hours > 0 ? hours + " " + context.getString(R.string.label_info_h) + " " : "");
                    builder.append((countdown % 3600) / 60);
                    builder.append(" ").append(context.getString(R.string.label_info_min));
                    viewHolders.get(TextUtil.formatMacAddress(xDevice.getMacAddress())).tvAlarmState.setText(context.getString(R.string.label_info_countdown, isPowerOn ? context.getString(R.string.label_info_on) : context.getString(R.string.label_info_off), builder.toString()));
                    // The countdown icon is tinted with the colour of the type matching the
                    // device's product id.
                    DeviceType plug = DeviceType.checkDeviceType(xDevice.getProductId());
                    viewHolders.get(TextUtil.formatMacAddress(xDevice.getMacAddress())).ivAlarmStateIcon.setImageDrawable(ImageUtil.tintDrawableColor(context, R.drawable.icon_countdown, plug.getColor()));
                    viewHolders.get(TextUtil.formatMacAddress(xDevice.getMacAddress())).ivAlarmStateIcon.setVisibility(View.VISIBLE);
                    viewHolders.get(TextUtil.formatMacAddress(xDevice.getMacAddress())).tvAlarmState.setVisibility(View.VISIBLE);
                } else {
                    viewHolders.get(TextUtil.formatMacAddress(xDevice.getMacAddress())).ivAlarmStateIcon.setVisibility(View.GONE);
                    viewHolders.get(TextUtil.formatMacAddress(xDevice.getMacAddress())).tvAlarmState.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * visible true shows the spinner, blanks the button icon and blocks further taps while a
     * switch command is pending; false restores the toggle and re-enables it. state becomes the
     * button's checked state and the stored switch state.
     */
    void setProgressPlugPower(boolean visible, boolean state, Device device) {
        Log.e("PlugAdapter11", device.isDeviceOnline() + "online");
        for (int i = 0; i < items.size(); i++) {
            // Only items with a bound card are changed, so a device that was never bound is
            // neither updated nor saved.
            if (device != null && items.get(i).getMacAddress().equals(device.getMacAddress()) && viewHolders.get(device.getMacAddress()) != null) {
                viewHolders.get(device.getMacAddress()).tbPower.setCompoundDrawablesWithIntrinsicBounds(visible ? R.drawable.icon_light_empty : R.drawable.plug_toggle_selector, 0, 0, 0);
                viewHolders.get(device.getMacAddress()).tbPower.setClickable(!visible);
                viewHolders.get(device.getMacAddress()).pbPower.setVisibility(visible ? View.VISIBLE : View.GONE);
                viewHolders.get(device.getMacAddress()).tbPower.setChecked(state);
                // The item takes the new switch state and is then saved.
                // Database.getDevices().contains decides between update and insert, so its
                // equality check decides which one runs.
                if (items.get(i).getMacAddress().equals(device.getMacAddress())) {
                    items.get(i).setSwitchPlug(state);
                    // The item also takes the address, local link and lock known for the plug, so
                    // that writing it back does not undo what the plug search or its state found.
                    items.get(i).setIp(device.getIp());
                    items.get(i).setIsLocally(device.isLocally());
                    items.get(i).setLock(device.isLock());
                    Log.e("PlugAdapter12", items.get(i).isDeviceOnline() + "online");
                    if (Database.getDevices().contains(device)) {
                        Database.updateDevice(items.get(i));
                    } else {
                        Database.insertDevice(items.get(i));
                    }
                }
            }
        }
    }

    /**
     * Live readings of a plug, in the order the presenter passes them (current, voltage, power,
     * power consumption): stored on the matching item and shown in its row. -1 means not
     * available, as in onBindViewHolder, and leaves the shown value as it was.
     */
    void setProgressPlugStats(double current, double voltage, double power, double powerConsumption, Device device) {
        // Like the other setPlug* methods, it only acts when the device's card has been bound.
        for (int i = 0; i < items.size(); i++) {
            if (device != null && items.get(i).getMacAddress().equals(device.getMacAddress()) && viewHolders.get(device.getMacAddress()) != null) {
                SystemDetailsHeimanPlugViewHolder holder = viewHolders.get(device.getMacAddress());
                // Values are stored on the item even when -1, so a later bind through initUsage
                // also keeps the old text for them.
                items.get(i).setCurrent(current);
                items.get(i).setVoltage(voltage);
                items.get(i).setPower(power);
                items.get(i).setPowerConsumption(powerConsumption);
                if (current != -1) {
                    holder.tvCurrentElectrA.setText(String.format(Locale.getDefault(), "%.2f", current));
                }
                if (voltage != -1) {
                    holder.tvCurrentElectrV.setText(String.format(Locale.getDefault(), "%.2f", voltage));
                }
                if (power != -1) {
                    holder.tvCurrentElectrW.setText(String.format(Locale.getDefault(), "%.2f", power));
                }
            }
        }
    }

    /**
     * Shares the spinner handling of setProgressPlugPower, but the new lock state is set only on
     * the item in memory; nothing is saved to the database here.
     */
    void setProgressPlugLock(boolean visible, boolean state, Device device) {
        Log.e("PlugAdapter22", "online2 " + device.isDeviceOnline());
        for (int i = 0; i < items.size(); i++) {
            if (device != null && items.get(i).getMacAddress().equals(device.getMacAddress()) && viewHolders.get(device.getMacAddress()) != null) {
                viewHolders.get(device.getMacAddress()).tbPower.setCompoundDrawablesWithIntrinsicBounds(visible ? R.drawable.icon_light_empty : R.drawable.plug_toggle_selector, 0, 0, 0);
                viewHolders.get(device.getMacAddress()).tbPower.setClickable(!visible);
                viewHolders.get(device.getMacAddress()).pbPower.setVisibility(visible ? View.VISIBLE : View.GONE);
                // The lock is written only when it differs from the item's current value.
                if (items.get(i).isLock() != state && items.get(i).getMacAddress().equals(device.getMacAddress())) {
                    items.get(i).setLock(state);
                    Log.e("PlugAdapter23", items.get(i).isDeviceOnline() + "online" + " online2 " + device.isDeviceOnline());
                }
            }
        }
    }

    /**
     * Implemented by the owner of the adapter to react after a card changes height.
     */
    public interface OnItemSizeChanged {
        void onItemSizeChanged(Device device);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it change the rows without any
     * notify call.
     */
    public List<Device> getItems() {
        Log.e("PLUG", "getItems");
        return items;
    }

    /**
     * Uses the device id as the row id.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position).getDeviceId();
    }


    /**
     * Asks for confirmation first. On yes, the host activity, when it is the plug activity, shows
     * its loading dialog and the presenter removes the device.
     */
    private void showRemoveDialog(Device deviceItem) {
        new MaterialDialog.Builder(context).title(R.string.label_button_remove_sensor).content(R.string.label_info_remove_device).negativeText(R.string.label_button_no).positiveText(R.string.label_button_yes).autoDismiss(true).onPositive((dialog, action) -> {
            if (context instanceof SystemDetailsHeimanPlugActivity) {
                ((SystemDetailsHeimanPlugActivity) context).showLoadingDialog(R.string.label_info_updating_changes, R.drawable.icon_cloud_upload);
            }
            presenter.removeDevice(deviceItem);
        }).show();
    }

    /**
     * Lets the user pick a power state and a duration, then sends them as a countdown in seconds.
     * The switch starts at the opposite of the plug's current state.
     */
    private void showCountdownDialog(final Device deviceItem) {
        boolean state = !deviceItem.isSwitchPlug();

        View view = context.getLayoutInflater().inflate(R.layout.dialog_plug_countdown_settings, null);

        final SwitchCompat swPower = (SwitchCompat) view.findViewById(R.id.sw_power);
        final TextView tvPowerStatus = (TextView) view.findViewById(R.id.tv_power_status);

        swPower.setChecked(state);
        tvPowerStatus.setText(state ? context.getString(R.string.label_info_on) : context.getString(R.string.label_info_off));
        swPower.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tvPowerStatus.setText(isChecked ? context.getString(R.string.label_info_on) : context.getString(R.string.label_info_off));
        });

        final EditText etFrom = (EditText) view.findViewById(R.id.et_from);
        Calendar from = Calendar.getInstance();
        // The default duration is 0 h 1 min, read from a Calendar used only for its hour and
        // minute fields.
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 1);
        etFrom.setText(from.get(Calendar.HOUR_OF_DAY) + " " + context.getString(R.string.label_info_h) + " " + from.get(Calendar.MINUTE) + " " + context.getString(R.string.label_info_min));

        etFrom.setOnClickListener(view1 -> {
            TimePickerDialog timePickerDialog = TimePickerDialog.newInstance((view2, hourOfDay, minute, second) -> {
                // 0:00 is raised to 0:01, so the dialog never sends a zero-length countdown.
                if (hourOfDay == 0 && minute == 0) {
                    minute = 1;
                }
                from.set(Calendar.HOUR_OF_DAY, hourOfDay);
                from.set(Calendar.MINUTE, minute);
                etFrom.setText(from.get(Calendar.HOUR_OF_DAY) + " " + context.getString(R.string.label_info_h) + " " + from.get(Calendar.MINUTE) + " " + context.getString(R.string.label_info_min));
            }, from.get(Calendar.HOUR_OF_DAY), from.get(Calendar.MINUTE), true);
            // The picker is 24-hour and its result is used as a duration, not a time of day.
            timePickerDialog.setAccentColor(ContextCompat.getColor(context, R.color.colorPrimary));
            timePickerDialog.show(context.getFragmentManager(), "TimePickerDialog");
            timePickerDialog.advancePicker(1);
        });
        // autoDismiss is off and cancelable is false, so the dialog closes only through its two
        // buttons, each of which dismisses it itself.
        new MaterialDialog.Builder(context).title(R.string.label_button_set_countdown).customView(view, true).positiveText(R.string.label_button_save).autoDismiss(false).cancelable(false).negativeText(R.string.label_button_cancel).onNegative((dialog, action) -> {
            dialog.dismiss();
        }).onPositive((dialog, action) -> {
            dialog.dismiss();
            // Hours and minutes are turned into seconds, for example 1 h 30 min gives 3600 + 1800
            // = 5400, the unit setPlugCountdown reads.
            presenter.sendPlugCountdown(swPower.isChecked(), from.get(Calendar.HOUR_OF_DAY) * 3600 + from.get(Calendar.MINUTE) * 60, deviceItem);
        }).show();
    }


    /**
     * Edits the device name and the card's enabled switch in one dialog. The switch change is
     * applied to the card at once, and the name goes to the presenter for checking.
     */
    private void showChangeNameDialog(final SystemDetailsHeimanPlugViewHolder holder, Device device) {
        View view = context.getLayoutInflater().inflate(R.layout.dialog_sensor_settings, null);
        final TextInputLayout tilName = (TextInputLayout) view.findViewById(R.id.til_device_name);
        final SwitchCompat swStatus = (SwitchCompat) view.findViewById(R.id.sw_status);
        final TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);

        swStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tvStatus.setText(context.getString(R.string.label_info_on));
            } else {
                tvStatus.setText(context.getString(R.string.label_info_off));
            }
        });

        // The dialog switch starts from the card's switch; its label is set by hand because
        // setChecked calls the listener only when the state changes.
        swStatus.setChecked(holder.swEnabled.isChecked());
        if (holder.swEnabled.isChecked()) {
            tvStatus.setText(context.getString(R.string.label_info_on));
        } else {
            tvStatus.setText(context.getString(R.string.label_info_off));
        }

        tilName.getEditText().setText(device.getName());
        tilName.getEditText().setSelection(tilName.getEditText().getText().length());
        // autoDismiss is off so both buttons hide the soft keyboard before closing the dialog.
        MaterialDialog dialog = new MaterialDialog.Builder(context).title(R.string.label_button_change_name).negativeText(R.string.label_button_cancel).positiveText(R.string.label_button_save).customView(view, true).autoDismiss(false).onNegative((dialog1, action) -> {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(tilName.getEditText().getWindowToken(), 0);
            dialog1.dismiss();
        }).onPositive((dialog1, action) -> {
            // Copies the dialog switch to the card; the card's own listener and the lines below
            // set the on or off label and colour.
            holder.swEnabled.setChecked(swStatus.isChecked());
            if (swStatus.isChecked()) {
                holder.tvEnabled.setText(context.getString(R.string.label_button_on));
                tvStatus.setText(context.getString(R.string.label_info_on));
                holder.tvEnabled.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.tvEnabled.setText(context.getString(R.string.label_button_off));
                tvStatus.setText(context.getString(R.string.label_info_off));
                holder.tvEnabled.setTextColor(context.getResources().getColor(R.color.textMediumGrey));
            }
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(tilName.getEditText().getWindowToken(), 0);
            dialog1.dismiss();
            // Sends the trimmed-free text as typed; any further check of the name is left to the
            // presenter.
            presenter.verifyPlugName(tilName.getEditText().getText().toString(), device);
        }).show();
        // Save starts disabled when the device has no name, and the watcher below keeps it
        // disabled while the field is empty.
        if (TextUtils.isEmpty(device.getName())) {
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        } else {
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        }
        tilName.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                } else {
                    dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                }
            }
        });
    }

    /**
     * Builds the manage menu for one device. The item handlers send the choice to the presenter or
     * open a dialog or activity, and the visibility of some items depends on the device's stored
     * state.
     */
    private PopupMenu getPopupMenu(final Device deviceItem, SystemDetailsHeimanPlugViewHolder holder, Context ctw) {
        PopupMenu popupMenu = new PopupMenu(ctw, holder.btManage);
        popupMenu.getMenuInflater().inflate(R.menu.menu_plug_settings, popupMenu.getMenu());
        // Returning true marks every item as handled, including ids not listed here.
        popupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.action_countdown:
                    showCountdownDialog(deviceItem);
                    break;
                case R.id.action_countdown_remove:
                    presenter.removePlugCountdown(deviceItem);
                    break;
                case R.id.action_change_name:
                    showChangeNameDialog(holder, deviceItem);
                    break;
                case R.id.action_lock:
                    presenter.sendPlugLock(true, deviceItem);
                    break;
                case R.id.action_unlock:
                    presenter.sendPlugLock(false, deviceItem);
                    break;
                case R.id.action_timer:
                    context.startActivity(SystemDetailsHeimanPlugTimerActivity.newInstance(context, deviceItem));
                    break;
                case R.id.action_remove:
                    showRemoveDialog(deviceItem);
                    break;
                default:
                    break;
            }
            return true;
        });
        // Restyles each title in upper case, grey, medium weight and 12 dp, and tints its icon
        // grey.
        for (int i = 0; i < popupMenu.getMenu().size(); i++) {
            Spannable modeNameText = new SpannableString(popupMenu.getMenu().getItem(i).getTitle().toString().toUpperCase());
            modeNameText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.textGrey)), 0, popupMenu.getMenu().getItem(i).getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            modeNameText.setSpan(new TypefaceSpan("sans-serif-medium"), 0, popupMenu.getMenu().getItem(i).getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            modeNameText.setSpan(new AbsoluteSizeSpan(12, true), 0, popupMenu.getMenu().getItem(i).getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            popupMenu.getMenu().getItem(i).setTitle(modeNameText);
            popupMenu.getMenu().getItem(i).setIcon(ImageUtil.tintDrawable(context, popupMenu.getMenu().getItem(i).getIcon(), R.color.textGrey));
        }

        // Item visibility comes from the database copy of the device, not the list item, so it
        // reflects the latest saved countdown and lock.
        Device device = Database.getDevice(TextUtil.formatMacAddress(deviceItem.getMacAddress()));

        // Countdown items are shown only for WIFIPLUGM plugs: set when no countdown is stored (0),
        // remove when one is running (above 0).
        popupMenu.getMenu().findItem(R.id.action_countdown).setVisible(device.getCountdown() == 0 && device.getDevicetype() == DeviceType.WIFIPLUGM.getDeviceTypeId());
        popupMenu.getMenu().findItem(R.id.action_countdown_remove).setVisible(device.getCountdown() > 0 && device.getDevicetype() == DeviceType.WIFIPLUGM.getDeviceTypeId());

        // Lock and unlock are shown only for WIFIPLUGO plugs, and only the one that changes the
        // current lock state.
        popupMenu.getMenu().findItem(R.id.action_lock).setVisible(!device.isLock() && device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId());
        popupMenu.getMenu().findItem(R.id.action_unlock).setVisible(device.isLock() && device.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId());
        return popupMenu;
    }

    /**
     * Rebinds the device's row for the three plug types and ignores every other type. The row is
     * found by indexOf, so it depends on the list's equality check for Device.
     */
    void updateDevice(Device device) {
        switch (DeviceType.checkDeviceType(device.getDevicetype())) {
            case WIFIPLUG:
                notifyItemChanged(items.indexOf(device));
                break;
            case WIFIPLUGM:
                notifyItemChanged(items.indexOf(device));
                break;
            case WIFIPLUGO:
                notifyItemChanged(items.indexOf(device));
                break;
            default:
                break;
        }
    }

    /**
     * Styles the chart for a small, non-interactive preview: white background, grey bordered grid,
     * legend at the bottom, dates on the x axis and kWh on the left axis, then sets the data and
     * redraws.
     */
    private void setupChart(LineChart chart, LineData lineData, Calendar date) {
        // no description text
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        // disable touch gestures
        chart.setTouchEnabled(false);
        // disable scaling and dragging
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);

        chart.setPinchZoom(false);
        chart.setBackgroundColor(Color.WHITE);
        // Adds 10 units of padding on each side so the border and axis labels are not clipped.
        chart.setExtraOffsets(10, 10, 10, 10);
        chart.setDrawGridBackground(true);
        chart.setGridBackgroundColor(context.getResources().getColor(R.color.chartBackground));
        chart.setDrawBorders(true);
        chart.setBorderColor(context.getResources().getColor(R.color.lineGrey));
        Legend legend = chart.getLegend();

        legend.setEnabled(true);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setDrawInside(false);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDirection(Legend.LegendDirection.LEFT_TO_RIGHT);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setTextColor(context.getResources().getColor(R.color.textMediumGrey));

        XAxis xl = chart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setTextSize(10f);
        xl.setTextColor(context.getResources().getColor(R.color.textMediumGrey));
        xl.setDrawAxisLine(false);
        xl.setDrawGridLines(false);
        xl.enableGridDashedLine(10f, 10f, 0f);
        xl.setGridColor(context.getResources().getColor(R.color.textMediumGrey));
        // Centred labels sit between grid positions rather than on them.
        xl.setCenterAxisLabels(true);

        xl.setGranularity(1f);
        // X values are epoch milliseconds from getData, shown as day and month.
        xl.setValueFormatter(new IAxisValueFormatter() {
            private SimpleDateFormat mFormat = new SimpleDateFormat("dd.MM");

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return mFormat.format(new Date((long) value));
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setTextSize(10f);
        leftAxis.setTextColor(ColorUtil.alpha(context.getResources().getColor(R.color.chart_electricity), 255));
        leftAxis.setDrawGridLines(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setGridColor(ColorUtil.alpha(context.getResources().getColor(R.color.chart_electricity), 128));
        leftAxis.setGranularityEnabled(true);
        // The step between left-axis labels is half the highest value rounded to two decimals,
        // with a floor of 0.001. Example: a top value of 0.37 gives 0.185, rounded to 0.19; a top
        // value of 0.001 gives 0.0005, rounded to 0, so 0.001 is used.
        leftAxis.setGranularity(Math.max(0.001f, roundFloat(lineData.getYMax() / 2f)));
        leftAxis.setSpaceBottom(0f);
        // Labels show four decimals with the unit on a second line, using the default locale.
        leftAxis.setValueFormatter((value, axis) -> String.format("%.4f", value) + "\nkWh");

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * Snapshot of the list as last notified, the baseline for notifyDataSetChangedCustom.
     */
    private List<Device> lastItems = new ArrayList<>();

    /**
     * Compares the snapshot with the current list and sends fine-grained notifications: for each
     * old position, a change when the item stays put but differs, a move and change when it moved,
     * or a removal when it is gone; then an insert for each new item. Afterwards the snapshot is
     * replaced, and any exception is only printed.
     */
    private void notifyDataSetChangedCustom() {
        try {
            for (int i = 0; i < lastItems.size(); i++) {
                if (items.contains(lastItems.get(i))) {
                    // Presence and position come from contains and indexOf, so two items that are
                    // equal but not the same object count as the same row.
                    if (i == items.indexOf(lastItems.get(i))) {
                        if (!lastItems.get(i).areTheSame(items.get(i))) {
                            notifyItemChanged(i, items.get(i));
                        }
                    } else {

                        // Moves are reported from the old index to the new one, followed by a
                        // change when areTheSame says the contents differ.
                        notifyItemMoved(i, items.indexOf(lastItems.get(i)));
                        if (!lastItems.get(i).areTheSame(items.get(items.indexOf(lastItems.get(i))))) {
                            notifyItemChanged(items.indexOf(lastItems.get(i)), items.get(items.indexOf(lastItems.get(i))));
                        }
                    }
                } else {
                    // Removals use the old index without adjusting for earlier removals in the
                    // same pass.
                    notifyItemRemoved(i);
                }
            }
            // Any item missing from the snapshot is reported as inserted at its current index.
            for (int i = 0; i < items.size(); i++) {
                if (!lastItems.contains(items.get(i))) {
                    notifyItemInserted(i);
                }
            }
            // The snapshot holds the same Device objects as items, not copies.
            lastItems.clear();
            lastItems.addAll(items);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds at most three alarm rows, taken in list order, and then a history row when there are
     * more. The caller passes alarms sorted newest first, so these are the latest three.
     */
    private void setupAlarms(SystemDetailsHeimanPlugViewHolder holder, Device deviceItem, List<Alarm> alarms) {
        for (int i = 0; i < (alarms.size() < 3 ? alarms.size() : 3); i++) {
            Alarm alarm = alarms.get(i);
            View alarmItemView = LayoutInflater.from(context).inflate(R.layout.view_item_device_system_details_alarm, holder.itemsContainer, false);
            SystemDetailsHeimanDeviceAlarmsItemViewHolder alarmHolder = new SystemDetailsHeimanDeviceAlarmsItemViewHolder(alarmItemView);
            String state = Utils.Alarm(this.context, alarm);
            // Electricity alarms get a suffix after the state text: an icon plus the value in
            // watts, in the chart colour at 12 dp.
            if (alarm.getType() == Alarm.Type.ELECTRICITY || alarm.getType() == Alarm.Type.ELECTRICITY_O) {
                // The three leading spaces give room for the icon: the character at index 1
                // becomes the image and index 2 onwards is styled. Example: a value "15" gives "
                // 15W", with the icon at index 1 and " 15W" in the chart colour.
                SpannableString timesAt = new SpannableString("   " + alarm.getTemperatureShort() + "W");
                int textSize = (int) alarmHolder.tvTitle.getTextSize();
                Drawable d = context.getResources().getDrawable(R.drawable.icon_electricity);
                // The icon is as tall as the title text and three quarters as wide.
                d.setBounds(0, 0, textSize * 3 / 4, textSize);
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
                timesAt.setSpan(span, 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                timesAt.setSpan(new AbsoluteSizeSpan(12, true), 2, timesAt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                timesAt.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.chart_electricity)), 2, timesAt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                alarmHolder.tvTitle.setText(TextUtils.concat(state, "", timesAt));
            } else {
                alarmHolder.tvTitle.setText(state);
            }
            // Rows without a date keep the layout's default subtitle.
            if (alarm.getAlarmDate() != null) {
                SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd");
                alarmHolder.tvSubtitle.setText(f.format(alarm.getAlarmDate()));
            }
            alarmHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.textDarkGrey));
            // New alarms show the "new" tag, a grey badge, medium weight and full opacity; read
            // ones show a light badge, normal weight and half opacity.
            if (alarm.isNew()) {
                alarmHolder.tvNew.setVisibility(View.VISIBLE);
                alarmHolder.ivBadge.setBackgroundResource(R.drawable.badge_bg_grey);
                alarmHolder.tvTitle.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                alarmHolder.tvTitle.setAlpha(1F);
                alarmHolder.tvSubtitle.setTextColor(context.getResources().getColor(R.color.textGrey));
            } else {
                alarmHolder.tvNew.setVisibility(View.GONE);
                alarmHolder.ivBadge.setBackgroundResource(R.drawable.badge_bg_light_grey);
                alarmHolder.tvTitle.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
                alarmHolder.tvTitle.setAlpha(.5F);
                alarmHolder.tvSubtitle.setTextColor(context.getResources().getColor(R.color.textLightGrey));
            }
            holder.itemsContainer.addView(alarmItemView);
        }
        // With four or more alarms a history row opens the alarms activity with a copy of the
        // whole list.
        if (alarms.size() > 3) {
            View alarmItemView = LayoutInflater.from(context).inflate(R.layout.view_item_device_system_details_alarm_more, holder.itemsContainer, false);
            View.OnClickListener onClickListener = v -> context.startActivity(SystemDetailsHeimanPlugAlarmsActivity.newInstance(context, deviceItem, new ArrayList<>(alarms)));
            alarmItemView.findViewById(R.id.layout_click).setOnClickListener(onClickListener);
            ((Button) alarmItemView.findViewById(R.id.bt_alarms)).setText(context.getString(R.string.label_button_history));
            ((Button) alarmItemView.findViewById(R.id.bt_alarms)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_history, 0);
            holder.itemsContainer.addView(alarmItemView);
        }
    }

    /**
     * One chart point per reading: x is the reading time in epoch milliseconds, y its electricity
     * value.
     */
    private LineData getData(List<AlarmInfo> energyLevels) {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < energyLevels.size(); i++) {
            values.add(new Entry(energyLevels.get(i).getAlarmDate().getTime(), energyLevels.get(i).getElectricity()));
        }
        int color = context.getResources().getColor(R.color.chart_electricity);
        LineDataSet set1;
        set1 = new LineDataSet(values, context.getString(R.string.label_info_electricity_unit));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Circles are drawn only when there is a single point, so a lone reading still shows as a
        // dot; with more points the line alone is drawn.
        set1.setDrawCircles(values.size() == 1);
        set1.setCircleColor(color);
        set1.setCircleRadius(values.size() == 1 ? 4f : 2f);
        set1.setDrawCircleHole(false);
        set1.setDrawFilled(true);
        set1.setFillAlpha(50);
        set1.setFillColor(color);
        set1.setLineWidth(2f);
        set1.setColor(color);
        set1.setHighLightColor(color);
        set1.setHighlightEnabled(true);
        // A horizontal bezier with low intensity smooths the line between points.
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setCubicIntensity(0.1f);
        set1.setDrawValues(false);
        return new LineData(set1);
    }

    /**
     * Shows the stored readings, making sure every usage field is visible and the spinner hidden.
     * A value of -1 leaves the field's text as it was.
     */
    private void initUsage(SystemDetailsHeimanPlugViewHolder holder, Device deviceItem) {
        if (deviceItem.getVoltage() != -1){
            holder.tvCurrentElectrV.setText(String.format(Locale.getDefault(), "%.2f", deviceItem.getVoltage()));
        }

        if (deviceItem.getCurrent() != -1){
            holder.tvCurrentElectrA.setText(String.format(Locale.getDefault(), "%.2f", deviceItem.getCurrent()));
        }

        if (deviceItem.getPower() != -1){
            holder.tvCurrentElectrW.setText(String.format(Locale.getDefault(), "%.2f", deviceItem.getPower()));
        }

        holder.tvTotalElectrWLabel.setVisibility(View.VISIBLE);
        holder.tvTotalElectrkWHLabel.setVisibility(View.VISIBLE);
        holder.pbUsage.setVisibility(View.INVISIBLE);

        holder.tvCurrentElectrW.setVisibility(View.VISIBLE);
        holder.tvTotalElectrKWH.setVisibility(View.VISIBLE);

        holder.tvTotalElectrWUnit.setVisibility(View.VISIBLE);
        holder.tvTotalElectrKwhUnit.setVisibility(View.VISIBLE);


        SimpleDateFormat sdf;
        // WIFIPLUGO labels include the year; other types show day and month only.
        if(deviceItem.getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId()){
            sdf  = new SimpleDateFormat("dd-MM-yy", Locale.getDefault());
        }else {
            sdf = new SimpleDateFormat("dd-MM", Locale.getDefault());
        }

        // The "consumption since" date is always one week back, for either format.
        String currentDateString = sdf.format(DateUtil.getDateBeforeWeek().getTime());
        holder.tvTotalElectrkWHLabel.setText(context.getString(R.string.label_consumption_since, currentDateString));
    }

    private void setPlugTotalEnergyConsumption(SystemDetailsHeimanPlugViewHolder holder, float energy) {
        holder.tvTotalElectrKWH.setText(String.format(Locale.getDefault(), "%.4f", energy));
    }

    /**
     * Draws the chart from the readings, makes sure the chart area is open and shows the total
     * energy with four decimals.
     */
    private void initChartView(SystemDetailsHeimanPlugViewHolder holder, List<AlarmInfo> alarms, float energy) {
                setupChart(holder.lineChart, getData(alarms), DateUtil.getDateBeforeWeek());
            // Both expand calls use a zero duration, so the chart area opens at once.
            if (holder.lineChartLayout.getVisibility() != View.VISIBLE) {
                ViewAnimationUtils.expand(holder.lineChartLayout, 0);
            }
            ViewAnimationUtils.expand(holder.lineChartLayout, 0);
            holder.tvTotalElectrKWH.setText(String.format(Locale.getDefault(), "%.4f", energy));
        }

    /**
     * Rounds to two decimals, half up for non-negative input. Example: 1.234 becomes 123.4, plus
     * 0.5 gives 123.9, cast to 123, so 1.23.
     */
    private float roundFloat(float number) {
        number *= 100;
        int rounded = (int) (number + 0.5f);
        return rounded / 100f;
    }
}
