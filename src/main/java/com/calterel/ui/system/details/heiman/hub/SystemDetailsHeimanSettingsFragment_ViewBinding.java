/*
 * Binds SystemDetailsHeimanSettingsFragment's alarm, light, language, version and night-mode views
 * to its fields, and six buttons to its handlers. bt_update is both a field and a click target;
 * the other five buttons are kept only here, so their listeners can be removed. unbind() nulls the
 * target first, so a second call throws, and then clears the fields and detaches each listener.
 */
package com.calterel.ui.system.details.heiman.hub;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.calterel.ui.common.ClickableCardView;

/**
 * Binds the hub settings fragment's views and its buttons; unbind() may run once.
 */
public class SystemDetailsHeimanSettingsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(); its null state marks the bindings as
     * cleared.
     */
    private SystemDetailsHeimanSettingsFragment target;

    /**
     * Views that carry a listener, held so unbind() can call setOnClickListener(null) on them; the
     * bt_update view is also on the fragment as btUpdate.
     */
    private View btUpdateView;
    private View btRemoveView;
    private View btChangeNameView;
    private View btLanguageSettingsView;
    private View btAlarmSettingsView;
    private View btNightSettingsView;

    /**
     * There is no single-argument constructor here, so the caller must supply the root view that
     * is searched for every id.
     */
    public SystemDetailsHeimanSettingsFragment_ViewBinding(final SystemDetailsHeimanSettingsFragment target, View source) {
        this.target = target;

        View view;
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        // Field names differ from ids in places; for example, tvVolume is tv_alarm_volume and
        // tvLight is tv_light_status. The quoted name in each call is what the error reports when
        // the id is missing.
        target.tvVolume = Utils.findRequiredViewAsType(source, R.id.tv_alarm_volume, "field 'tvVolume'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_alarm_duration, "field 'tvDuration'", TextView.class);
        target.tvLight = Utils.findRequiredViewAsType(source, R.id.tv_light_status, "field 'tvLight'", TextView.class);
        target.tvBrightness = Utils.findRequiredViewAsType(source, R.id.tv_light_brightness, "field 'tvBrightness'", TextView.class);
        target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
        // One lookup serves both roles: the view is cast to Button for the field, and the same
        // instance gets the listener.
        view = Utils.findRequiredView(source, R.id.bt_update, "field 'btUpdate' and method 'onUpdateClick'");
        target.btUpdate = Utils.castView(view, R.id.bt_update, "field 'btUpdate'", Button.class);
        btUpdateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdateClick();
            }
        });
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvUpToDate = Utils.findRequiredViewAsType(source, R.id.tv_up_to_date, "field 'tvUpToDate'", TextView.class);
        target.swLight = Utils.findRequiredViewAsType(source, R.id.sw_light, "field 'swLight'", SwitchCompat.class);
        target.pbLight = Utils.findRequiredViewAsType(source, R.id.pb_light, "field 'pbLight'", ProgressBar.class);
        // cv_light and sw_light are bound as fields but get no listener here, so any reaction to
        // the light card or switch has to be set up by the fragment itself.
        target.cvLight = Utils.findRequiredViewAsType(source, R.id.cv_light, "field 'cvLight'", ClickableCardView.class);
        target.tvNightLight = Utils.findRequiredViewAsType(source, R.id.tv_night_light, "field 'tvNightLight'", TextView.class);
        target.tvNightDoor = Utils.findRequiredViewAsType(source, R.id.tv_night_door, "field 'tvNightDoor'", TextView.class);
        target.tvNightDelay = Utils.findRequiredViewAsType(source, R.id.tv_night_delay, "field 'tvNightDelay'", TextView.class);
        // Each remaining button follows one pattern: a required lookup, the view kept in its
        // field, and a debounced listener that calls one no-argument handler on the fragment.
        view = Utils.findRequiredView(source, R.id.bt_remove, "method 'onRemoveClick'");
        btRemoveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRemoveClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_change_name, "method 'onChangeNameClick'");
        btChangeNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeNameClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_language_settings, "method 'onLanguageClick'");
        btLanguageSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLanguageClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_alarm_settings, "method 'onAlarmSettingsClick'");
        btAlarmSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlarmSettingsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_night_settings, "method 'onNightSettingsClick'");
        btNightSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNightSettingsClick();
            }
        });
    }

    @Override
    public void unbind() {
        SystemDetailsHeimanSettingsFragment target = this.target;
        // A second unbind fails here rather than reaching setOnClickListener on views already set
        // to null below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.nestedScrollView = null;
        target.tvVolume = null;
        target.tvDuration = null;
        target.tvLight = null;
        target.tvBrightness = null;
        target.tvLanguage = null;
        target.btUpdate = null;
        target.tvVersion = null;
        target.tvUpToDate = null;
        target.swLight = null;
        target.pbLight = null;
        target.cvLight = null;
        target.tvNightLight = null;
        target.tvNightDoor = null;
        target.tvNightDelay = null;

        // Listeners go before the references because each one captures the fragment. No super call
        // follows, since this binding implements Unbinder directly.
        btUpdateView.setOnClickListener(null);
        btUpdateView = null;
        btRemoveView.setOnClickListener(null);
        btRemoveView = null;
        btChangeNameView.setOnClickListener(null);
        btChangeNameView = null;
        btLanguageSettingsView.setOnClickListener(null);
        btLanguageSettingsView = null;
        btAlarmSettingsView.setOnClickListener(null);
        btAlarmSettingsView = null;
        btNightSettingsView.setOnClickListener(null);
        btNightSettingsView = null;
    }
}
