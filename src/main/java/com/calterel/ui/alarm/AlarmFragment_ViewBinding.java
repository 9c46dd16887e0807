/*
 * Connects AlarmFragment to its inflated layout. The constructor finds each required view by id,
 * stores it in the fragment's matching field and wires the retry button to onRefreshClick. unbind
 * reverses this and may be called only once.
 */
package com.calterel.ui.alarm;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;

public class AlarmFragment_ViewBinding implements Unbinder {
  private AlarmFragment target;

  private View errorConnectionButtonView;

  @UiThread
  public AlarmFragment_ViewBinding(final AlarmFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once if the layout lacks the id. The quoted text names the field
    // in that failure message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_items, "field 'recyclerView'", RecyclerView.class);
    target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
    target.layoutError = Utils.findRequiredView(source, R.id.layout_error, "field 'layoutError'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_items, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The button view is kept in a field so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.error_connection_button, "method 'onRefreshClick'");
    errorConnectionButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap starts only one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmFragment target = this.target;
    // A second unbind has no target left and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.layoutEmpty = null;
    target.layoutError = null;
    target.swipeRefreshLayout = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    errorConnectionButtonView.setOnClickListener(null);
    errorConnectionButtonView = null;
  }
}
