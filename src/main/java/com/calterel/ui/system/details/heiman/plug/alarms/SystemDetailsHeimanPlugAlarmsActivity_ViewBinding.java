/*
 * Finds the views of the plug alarms screen by id, stores them in the activity's fields and
 * connects the floating action buttons' clicks to the activity's handler methods. The one-argument
 * constructor passes the window's decor view as the search root, so the activity's layout must
 * already be set. Each clickable view is also kept in a private field so that unbind can detach
 * its listener. The fab_name and fab_remove views get click handlers but no activity field. unbind
 * clears both the fields and the listeners, and it can succeed only once per binding.
 */
package com.calterel.ui.system.details.heiman.plug.alarms;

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

public class SystemDetailsHeimanPlugAlarmsActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; it is set to null by unbind, which is how a second unbind call is
     * detected.
     */
    private SystemDetailsHeimanPlugAlarmsActivity target;

    /**
     * Kept only so unbind can remove the click listeners these views received.
     */
    private View fabPlugOnView;
    private View fabPlugOffView;
    private View fabCountdownSetView;
    private View fabCountdownRemoveView;

    private View fabTimersView;
    private View fabNameView;
    private View fabRemoveView;

    public SystemDetailsHeimanPlugAlarmsActivity_ViewBinding(SystemDetailsHeimanPlugAlarmsActivity target) {
        // Searching from the decor view covers the whole window, so every required id must exist
        // somewhere in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public SystemDetailsHeimanPlugAlarmsActivity_ViewBinding(final SystemDetailsHeimanPlugAlarmsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks up the id and casts the result, throwing with the quoted
        // field description if the view is missing or has the wrong type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'subtitle'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
        target.fabMenuSettings = Utils.findRequiredViewAsType(source, R.id.fab_menu_settings, "field 'fabMenuSettings'", FloatingActionMenu.class);
        // Finding and casting in two steps lets the same View reference fill the field and also
        // receive the listener.
        view = Utils.findRequiredView(source, R.id.fab_plug_on, "field 'fabPlugOn' and method 'onFabPlugOnClick'");
        target.fabPlugOn = Utils.castView(view, R.id.fab_plug_on, "field 'fabPlugOn'", FloatingActionButton.class);
        fabPlugOnView = view;
        // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a double
        // tap calls onFabPlugOnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabPlugOnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_plug_off, "field 'fabPlugOff' and method 'onFabPlugOffClick'");
        target.fabPlugOff = Utils.castView(view, R.id.fab_plug_off, "field 'fabPlugOff'", FloatingActionButton.class);
        fabPlugOffView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabPlugOffClick();
            }
        });
        // The field name differs from the id; this button is only assigned to a field and gets no
        // click handler here.
        target.fabHumSettings = Utils.findRequiredViewAsType(source, R.id.fab_settings, "field 'fabHumSettings'", FloatingActionButton.class);
        view = Utils.findRequiredView(source, R.id.fab_countdown_set, "field 'fabCountdownSet' and method 'onFabCountdownSetClick'");
        target.fabCountdownSet = Utils.castView(view, R.id.fab_countdown_set, "field 'fabCountdownSet'", FloatingActionButton.class);
        fabCountdownSetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabCountdownSetClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_countdown_remove, "field 'fabCountdownRemove' and method 'onFabCountdownRemoveClick'");
        target.fabCountdownRemove = Utils.castView(view, R.id.fab_countdown_remove, "field 'fabCountdownRemove'", FloatingActionButton.class);
        fabCountdownRemoveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabCountdownRemoveClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_timers, "field 'fabTimers' and method 'onFabTimersClick'");
        target.fabTimers = Utils.castView(view, R.id.fab_timers, "field 'fabTimers'", FloatingActionButton.class);
        fabTimersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabTimersClick();
            }
        });
        // Only a handler is needed for this button, so the view is found without a cast and no
        // activity field is set.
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
        // The target is read into a local and then nulled, so a repeated call hits the exception
        // instead of clearing everything twice.
        SystemDetailsHeimanPlugAlarmsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping these references lets the activity's views be released while the activity
        // object still exists.
        target.toolbar = null;
        target.recyclerView = null;
        target.title = null;
        target.subtitle = null;
        target.icon = null;
        target.fabMenuSettings = null;
        target.fabPlugOn = null;
        target.fabPlugOff = null;
        target.fabHumSettings = null;
        target.fabCountdownSet = null;
        target.fabCountdownRemove = null;
        target.fabTimers = null;

        // Each anonymous listener holds the activity as target, so removing the listeners breaks
        // that reference from the views.
        fabPlugOnView.setOnClickListener(null);
        fabPlugOnView = null;
        fabPlugOffView.setOnClickListener(null);
        fabPlugOffView = null;
        fabCountdownSetView.setOnClickListener(null);
        fabCountdownSetView = null;
        fabCountdownRemoveView.setOnClickListener(null);
        fabCountdownRemoveView = null;
        fabTimersView.setOnClickListener(null);
        fabTimersView = null;
        fabNameView.setOnClickListener(null);
        fabNameView = null;
        fabRemoveView.setOnClickListener(null);
        fabRemoveView = null;
    }
}
