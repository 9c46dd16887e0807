/*
 * Connects the click-step fragment's fields to views in its inflated layout and routes bt_confirm
 * taps to onConfirmClick. The constructor must run on the UI thread and throws if a required id is
 * missing or has the wrong view type. unbind reverses every assignment and may be called only
 * once.
 */
package com.calterel.ui.getstarted.heiman;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;

public class GetStartedHeimanPlugClickFragment_ViewBinding implements Unbinder {
  private GetStartedHeimanPlugClickFragment target;

  private View btConfirm;

  @UiThread
  public GetStartedHeimanPlugClickFragment_ViewBinding(
      final GetStartedHeimanPlugClickFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field, when the layout lacks this id.
    target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'image2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onConfirmClick'");
    btConfirm = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // double tap triggers one onConfirmClick.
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
    GetStartedHeimanPlugClickFragment target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarShadow = null;
    target.scrollView = null;
    target.image1 = null;
    target.image2 = null;

    // Detaches the click listener so the button no longer holds a reference to the fragment.
    btConfirm.setOnClickListener(null);
    btConfirm = null;
  }
}
