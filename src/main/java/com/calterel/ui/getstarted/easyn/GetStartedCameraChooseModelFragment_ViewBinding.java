/*
 * Binds the views of GetStartedCameraChooseModelFragment within a given root view and sends taps
 * on the confirm button to onConfirmClick; unbind clears the fields and the listener. There is
 * only a two-argument constructor, so the caller has to supply the inflated fragment root rather
 * than a window.
 */
package com.calterel.ui.getstarted.easyn;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;

public class GetStartedCameraChooseModelFragment_ViewBinding implements Unbinder {
  private GetStartedCameraChooseModelFragment target;

  /**
   * Kept apart from target.btConfirm because unbind nulls that field before removing the listener
   * through this reference.
   */
  private View btConfirmView;

  public GetStartedCameraChooseModelFragment_ViewBinding(
      final GetStartedCameraChooseModelFragment target, View source) {
    this.target = target;

    View view;
    target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.layoutModels = Utils.findRequiredViewAsType(source, R.id.layout_models, "field 'layoutModels'", LinearLayout.class);
    // One lookup serves both the field and the click method, and its error text names both uses if
    // the view is missing. castView then checks that the view is a Button.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onConfirmClick'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    GetStartedCameraChooseModelFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarShadow = null;
    target.scrollView = null;
    target.layoutModels = null;
    target.btConfirm = null;

    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
