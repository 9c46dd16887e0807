/*
 * Sets the toolbar field of GetStartedFinishedActivity and sends button taps to onContinueClick;
 * unbind undoes both.
 */
package com.calterel.ui.getstarted;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;

public class GetStartedFinishedActivity_ViewBinding implements Unbinder {
  private GetStartedFinishedActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View button;

  public GetStartedFinishedActivity_ViewBinding(GetStartedFinishedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GetStartedFinishedActivity_ViewBinding(final GetStartedFinishedActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.button, "method 'onContinueClick'");
    button = view;
    // The debouncing listener drops clicks that arrive right after an accepted one, which keeps
    // rapid taps from running the finish-and-start sequence repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
  }

  @Override
  public void unbind() {
    GetStartedFinishedActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    button.setOnClickListener(null);
    button = null;
  }
}
