/*
 * Wires a RatingDialogFragment to its layout. The constructor looks up the rating bar and send
 * button in the given root view and stores them in the fragment's fields. It also attaches
 * debounced click listeners that call onRatingSendClick and onRatingLaterClick. unbind reverses
 * this by clearing the fields and listeners, and it may run only once per binding.
 */
package com.calterel.ui;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.calterel.ui.common.ColorRatingBar;

public class RatingDialogFragment_ViewBinding implements Unbinder {
  private RatingDialogFragment target;

  private View sendClickView;
  private View laterClickView;

  public RatingDialogFragment_ViewBinding(final RatingDialogFragment target, View source) {
    this.target = target;

    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", ColorRatingBar.class);
    View view;
    // The same view is both stored as btSend and kept here for its listener, so it is looked up
    // only once.
    target.btSend = Utils.castView(view = Utils.findRequiredView(source, R.id.rating_send, "field 'btSend' and method 'onRatingSendClick'"), R.id.rating_send, "field 'btSend'", Button.class);
    sendClickView = view;
    sendClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked) {
        target.onRatingSendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rating_later, "method 'onRatingLaterClick'");
    laterClickView = view;
    laterClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View clicked) {
        target.onRatingLaterClick();
      }
    });
  }

  @Override
  public void unbind() {
    RatingDialogFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.btSend = null;

    // Removing the listeners drops the anonymous classes' references to the fragment.
    sendClickView.setOnClickListener(null);
    sendClickView = null;
    laterClickView.setOnClickListener(null);
    laterClickView = null;
  }
}
