/*
 * Connects the search page's info and error texts to the fragment and sends confirm-button taps to
 * onSearchClick; unbind clears them. A missing id makes the constructor throw. A second unbind
 * throws.
 */
package com.calterel.ui.getstarted.easyn;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;

/**
 * Binds the camera search page's two texts and its search button.
 */
public class GetStartedCameraSearchFragment_ViewBinding implements Unbinder {
  private GetStartedCameraSearchFragment target;

  private View btConfirmView;

  public GetStartedCameraSearchFragment_ViewBinding(final GetStartedCameraSearchFragment target,
      View source) {
    this.target = target;

    View view;
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    // The fragment has no field for this button, so only this binding keeps it, for the listener
    // removal in unbind.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onSearchClick'");
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    GetStartedCameraSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInfo = null;
    target.tvError = null;

    // Detaching the listener ends the button's reference to the fragment.
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
