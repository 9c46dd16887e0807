/*
 * Binds the timer activity's layout views into its fields and wires two click handlers: the add
 * button calls onFabAddClick and the connection-error button calls onRefreshClick. The constructor
 * looks up each view by id under a source view, which defaults to the window's decor view, so it
 * must run after the activity's content is set. unbind undoes this once: it nulls the activity
 * fields, detaches both listeners and drops the held button views, and a second call throws.
 */
package com.calterel.ui.system.details.heiman.plug.timer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SystemDetailsHeimanPlugTimerActivity_ViewBinding implements Unbinder {
    private SystemDetailsHeimanPlugTimerActivity target;

    /**
     * Kept so unbind can remove the listeners set here, since the activity fields are nulled first
     * and the error button has no field on the activity.
     */
    private View fabAddView;
    private View errorConnectionButtonView;

    @UiThread
    public SystemDetailsHeimanPlugTimerActivity_ViewBinding(SystemDetailsHeimanPlugTimerActivity target) {
        // Searches the whole window's view tree, so every id below must already be in the content
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SystemDetailsHeimanPlugTimerActivity_ViewBinding(SystemDetailsHeimanPlugTimerActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
        target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
        target.layoutError = Utils.findRequiredView(source, R.id.layout_error, "field 'layoutError'");
        // The lookup throws if the id is absent, and the message names both the field and the
        // method so a failure points at either.
        view = Utils.findRequiredView(source, R.id.fab_add, "field 'fabAdd' and method 'onFabAddClick'");
        target.fabAdd = Utils.castView(view, R.id.fab_add, "field 'fabAdd'", FloatingActionButton.class);
        fabAddView = view;
        // The debouncing listener ignores repeat clicks until it re-enables itself on the main
        // thread, so a fast double tap adds only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFabAddClick();
            }
        });
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_items, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.error_connection_button, "method 'onRefreshClick'");
        errorConnectionButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRefreshClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemDetailsHeimanPlugTimerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind hit the throw above instead of running
        // twice.
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.title = null;
        target.icon = null;
        target.layoutEmpty = null;
        target.layoutError = null;
        target.fabAdd = null;
        target.swipeRefreshLayout = null;

        fabAddView.setOnClickListener(null);
        fabAddView = null;
        errorConnectionButtonView.setOnClickListener(null);
        errorConnectionButtonView = null;
    }
}
