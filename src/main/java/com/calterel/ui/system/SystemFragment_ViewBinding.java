/*
 * Links a SystemFragment's list, top bar, mode button, empty and error layouts, swipe layout and
 * add button to views under a root view. It also wires two click handlers, and unbind undoes all
 * of it. Each lookup is required, so a layout missing any of these ids fails during construction.
 * The fab and error-button views are kept in their own fields because unbind must remove their
 * listeners after the fragment's fields are cleared.
 */
package com.calterel.ui.system;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SystemFragment_ViewBinding implements Unbinder {
  private SystemFragment target;

  private View fabAddView;

  private View errorConnectionButtonView;

  public SystemFragment_ViewBinding(final SystemFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'recyclerView'", RecyclerView.class);
    target.topBar = Utils.findRequiredView(source, R.id.ll_top_bar, "field 'topBar'");
    target.btModeAll = Utils.findRequiredViewAsType(source, R.id.bt_mode_all, "field 'btModeAll'", Button.class);
    target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
    target.layoutError = Utils.findRequiredView(source, R.id.layout_error, "field 'layoutError'");
    View view;
    // The fab is fetched once as a plain View so it can fill fabAdd and also take the click
    // listener. castView then checks that it is a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.fab_add, "field 'fabAdd' and method 'onFabAddClick'");
    target.fabAdd = Utils.castView(view, R.id.fab_add, "field 'fabAdd'", FloatingActionButton.class);
    fabAddView = view;
    // DebouncingOnClickListener ignores further clicks until its reset is posted back to the main
    // thread, so a quick double tap calls onFabAddClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFabAddClick();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_items, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The error-connection button has no field in the fragment. It is found only to attach the
    // onRefreshClick handler.
    view = Utils.findRequiredView(source, R.id.error_connection_button, "method 'onRefreshClick'");
    errorConnectionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRefreshClick();
      }
    });
  }

  @Override
  public void unbind() {
    SystemFragment target = this.target;
    // Nulling target first makes a repeated unbind throw instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.topBar = null;
    target.btModeAll = null;
    target.layoutEmpty = null;
    target.layoutError = null;
    target.fabAdd = null;
    target.swipeRefreshLayout = null;

    // Detaching the listeners removes the views' references back to the fragment held by the
    // anonymous click classes.
    fabAddView.setOnClickListener(null);
    fabAddView = null;
    errorConnectionButtonView.setOnClickListener(null);
    errorConnectionButtonView = null;
  }
}
