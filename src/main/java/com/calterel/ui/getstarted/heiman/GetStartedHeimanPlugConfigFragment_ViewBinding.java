/*
 * Binds the name-config fragment's shadow, scroll view and name input layout to views in its
 * inflated layout and routes bt_confirm taps to onConfirmClick. The constructor runs on the UI
 * thread and throws if an id is missing or has the wrong type. unbind nulls those fields, detaches
 * the click listener and may run only once.
 */
package com.calterel.ui.getstarted.heiman;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.google.android.material.textfield.TextInputLayout;

public class GetStartedHeimanPlugConfigFragment_ViewBinding implements Unbinder {
  private GetStartedHeimanPlugConfigFragment target;

  private View btConfirm;

  @UiThread
  public GetStartedHeimanPlugConfigFragment_ViewBinding(
      final GetStartedHeimanPlugConfigFragment target, View source) {
    this.target = target;

    View view;
    target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.tilHubName = Utils.findRequiredViewAsType(source, R.id.til_hub_name, "field 'tilHubName'", TextInputLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onConfirmClick'");
    btConfirm = view;
    // The debouncing listener drops extra taps until the current one is handled, so a double tap
    // validates the name once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetStartedHeimanPlugConfigFragment target = this.target;
    // A second call fails here, because the first unbind cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarShadow = null;
    target.scrollView = null;
    target.tilHubName = null;

    // Removes the listener so the button stops referencing the fragment.
    btConfirm.setOnClickListener(null);
    btConfirm = null;
  }
}
