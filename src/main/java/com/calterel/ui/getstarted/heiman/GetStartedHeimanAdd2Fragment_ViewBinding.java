/*
 * Binds the error panel as a plain View and sends try-again taps to onTryAgainClick; unbind clears
 * both. A missing id makes the constructor throw, and a second unbind throws.
 */
package com.calterel.ui.getstarted.heiman;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;

/**
 * Binds the waiting page's error panel and its try-again button.
 */
public class GetStartedHeimanAdd2Fragment_ViewBinding implements Unbinder {
  private GetStartedHeimanAdd2Fragment target;

  private View btTryAgainView;

  public GetStartedHeimanAdd2Fragment_ViewBinding(final GetStartedHeimanAdd2Fragment target,
      View source) {
    this.target = target;

    View view;
    target.layoutError = Utils.findRequiredView(source, R.id.layout_error, "field 'layoutError'");
    view = Utils.findRequiredView(source, R.id.bt_try_again, "method 'onTryAgainClick'");
    // Kept only so unbind can remove the listener, since the fragment holds no field for this
    // button.
    btTryAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgainClick();
      }
    });
  }

  @Override
  public void unbind() {
    GetStartedHeimanAdd2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutError = null;

    // Without this, the button's listener would still reference the fragment.
    btTryAgainView.setOnClickListener(null);
    btTryAgainView = null;
  }
}
