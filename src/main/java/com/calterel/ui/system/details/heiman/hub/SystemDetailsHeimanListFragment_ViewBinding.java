/*
 * Binds the sensor list fragment's recycler view, empty layout and add button; fab_add is both
 * kept as the fabAdd field and wired to onFabAddClick. unbind() clears the three fields and the
 * listener, and throws if it is called twice.
 */
package com.calterel.ui.system.details.heiman.hub;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binds the sensor list fragment's views and the add-sensor button; unbind() may run once.
 */
public class SystemDetailsHeimanListFragment_ViewBinding implements Unbinder {
    private SystemDetailsHeimanListFragment target;

    private View fabAddView;

    public SystemDetailsHeimanListFragment_ViewBinding(final SystemDetailsHeimanListFragment target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'recyclerView'", RecyclerView.class);
        // fab_add is looked up once and then cast, because the same view serves as both the fabAdd
        // field and the click target. castView throws if the view is not a material
        // FloatingActionButton.
        view = Utils.findRequiredView(source, R.id.fab_add, "field 'fabAdd' and method 'onFabAddClick'");
        target.fabAdd = Utils.castView(view, R.id.fab_add, "field 'fabAdd'", FloatingActionButton.class);
        fabAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFabAddClick();
            }
        });
        target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
    }

    @Override
    public void unbind() {
        SystemDetailsHeimanListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerView = null;
        target.fabAdd = null;
        target.layoutEmpty = null;

        // The listener captures the fragment, so it is detached before the view reference is
        // dropped.
        fabAddView.setOnClickListener(null);
        fabAddView = null;
    }
}
