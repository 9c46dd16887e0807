/*
 * Looks up each view field of the activity by its id in the layout. It wires the add button to
 * onFabAddClick and the error retry button to onRefreshClick through debouncing click listeners.
 * unbind clears those fields and listeners and can succeed only once; a second call throws
 * IllegalStateException.
 */
package com.calterel.ui.system.details.heiman.plug;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SystemDetailsHeimanPlugActivity_ViewBinding implements Unbinder {
  private SystemDetailsHeimanPlugActivity target;

  private View fabAddView;

  private View errorConnectionButtonView;

  /**
   * Uses the window's decor view as the root for every view lookup.
   */
  public SystemDetailsHeimanPlugActivity_ViewBinding(SystemDetailsHeimanPlugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SystemDetailsHeimanPlugActivity_ViewBinding(SystemDetailsHeimanPlugActivity target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_details, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
    View view;
    // The add button is looked up once. It is cast into the fabAdd field and also kept so that
    // unbind can remove its click listener.
    view = Utils.findRequiredView(source, R.id.fab_add, "field 'fabAdd' and method 'onFabAddClick'");
    target.fabAdd = Utils.castView(view, R.id.fab_add, "field 'fabAdd'", FloatingActionButton.class);
    fabAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabAddClick();
      }
    });
    target.layoutError = Utils.findRequiredView(source, R.id.layout_error, "field 'layoutError'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    // The retry button has no field in the activity; only the view is kept, so that unbind can
    // clear its listener.
    view = Utils.findRequiredView(source, R.id.error_connection_button, "method 'onRefreshClick'");
    errorConnectionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
  }

  @Override
  public void unbind() {
    SystemDetailsHeimanPlugActivity target = this.target;
    // The target is set to null before the fields are cleared, so a repeated unbind is detected
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.layoutEmpty = null;
    target.fabAdd = null;
    target.layoutError = null;
    target.toolbar = null;
    target.tvDeviceName = null;

    // Removing the listeners drops the click handlers' references to the activity.
    fabAddView.setOnClickListener(null);
    fabAddView = null;
    errorConnectionButtonView.setOnClickListener(null);
    errorConnectionButtonView = null;
  }
}
