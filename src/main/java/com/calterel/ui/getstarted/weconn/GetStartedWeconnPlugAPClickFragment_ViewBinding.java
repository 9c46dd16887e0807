/*
 * Connects the fragment's annotated fields to views in its inflated layout and wires the confirm
 * button to onConfirmClick through a listener that drops rapid repeat clicks. Each lookup throws
 * if its id is missing or has the wrong type. unbind may run once: it clears the fields and the
 * click listener, and a second call throws IllegalStateException.
 */
package com.calterel.ui.getstarted.weconn;

import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;

public class GetStartedWeconnPlugAPClickFragment_ViewBinding implements Unbinder {
  private GetStartedWeconnPlugAPClickFragment target;

  private View btConfirmView;

  public GetStartedWeconnPlugAPClickFragment_ViewBinding(
      final GetStartedWeconnPlugAPClickFragment target, View source) {
    this.target = target;

    target.toolbarShadow = Utils.findRequiredView(source, R.id.toolbar_shadow, "field 'toolbarShadow'");
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'image1'", ImageView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image_2, "field 'image2'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_confirm, "method 'onConfirmClick'");
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    GetStartedWeconnPlugAPClickFragment target = this.target;
    // Setting target to null first marks the binding as spent, which is what makes a repeated
    // unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarShadow = null;
    target.scrollView = null;
    target.image1 = null;
    target.image2 = null;

    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
  }
}
