/*
 * Binds the sensor alarms activity's toolbar, title, icon, settings menu and list, and wires three
 * menu buttons to handlers; fab_settings is also stored as fabHumSettings. unbind() clears the
 * target first, so a second call throws. It then nulls the six fields and detaches the three
 * listeners.
 */
package com.calterel.ui.system.details.heiman.hub.alarms;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * Binds the sensor alarms screen's views and its three menu buttons; unbind() may run once.
 */
public class SystemDetailsHeimanDeviceAlarmsActivity_ViewBinding implements Unbinder {
    private SystemDetailsHeimanDeviceAlarmsActivity target;

    private View fabSettingsView;
    private View fabNameView;
    private View fabRemoveView;

    /**
     * The one-argument form uses the window's decor view as the root, so every id is searched
     * across the whole activity window.
     */
    public SystemDetailsHeimanDeviceAlarmsActivity_ViewBinding(SystemDetailsHeimanDeviceAlarmsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SystemDetailsHeimanDeviceAlarmsActivity_ViewBinding(final SystemDetailsHeimanDeviceAlarmsActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
        // The menu and its buttons are the com.github.clans.fab types, not the material ones, so
        // the layout must declare those classes or the type check throws.
        target.fabMenuSettings = Utils.findRequiredViewAsType(source, R.id.fab_menu_settings, "field 'fabMenuSettings'", FloatingActionMenu.class);
        // The id is fab_settings but the field is fabHumSettings; the quoted field name is what
        // the missing-view error reports.
        view = Utils.findRequiredView(source, R.id.fab_settings, "field 'fabHumSettings' and method 'onFabSettingsClick'");
        target.fabHumSettings = Utils.castView(view, R.id.fab_settings, "field 'fabHumSettings'", FloatingActionButton.class);
        fabSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabSettingsClick();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // fab_name and fab_remove have no activity fields, so their views are kept only here, for
        // unbind().
        view = Utils.findRequiredView(source, R.id.fab_name, "method 'onFabNameClick'");
        fabNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabNameClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_remove, "method 'onFabRemoveClick'");
        fabRemoveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabRemoveClick();
            }
        });
    }

    @Override
    public void unbind() {
        SystemDetailsHeimanDeviceAlarmsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.title = null;
        target.icon = null;
        target.fabMenuSettings = null;
        target.fabHumSettings = null;
        target.recyclerView = null;

        // Each listener captures the activity, so it is detached before the view reference is
        // dropped.
        fabSettingsView.setOnClickListener(null);
        fabSettingsView = null;
        fabNameView.setOnClickListener(null);
        fabNameView = null;
        fabRemoveView.setOnClickListener(null);
        fabRemoveView = null;
    }
}
