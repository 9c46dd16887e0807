/*
 * Wires the connect page's views into the fragment's fields and sends save-button taps to
 * onSaveClick; unbind undoes all of it. Each id must exist in the inflated layout with the
 * expected type, or the constructor throws. Calling unbind a second time throws.
 */
package com.calterel.ui.getstarted.easyn;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;

/**
 * Binds the camera connect page's fields and its save button.
 */
public class GetStartedCameraConnectFragment_ViewBinding implements Unbinder {
  private GetStartedCameraConnectFragment target;

  /**
   * Held apart from target.btSave so unbind can still detach the listener after the fragment's
   * field is cleared.
   */
  private View btSaveView;

  public GetStartedCameraConnectFragment_ViewBinding(final GetStartedCameraConnectFragment target,
      View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.layoutModels = Utils.findRequiredViewAsType(source, R.id.layout_models, "field 'layoutModels'", LinearLayout.class);
    target.etUid = Utils.findRequiredViewAsType(source, R.id.et_uid, "field 'etUid'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onSaveClick'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    btSaveView = view;
    // The debouncing listener drops a repeated tap that arrives in quick succession, so a double
    // tap saves once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    GetStartedCameraConnectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind call fails the null check above.
    this.target = null;

    target.scrollView = null;
    target.layoutModels = null;
    target.etUid = null;
    target.etName = null;
    target.etPassword = null;
    target.btSave = null;

    // Removing the listener ends the button's reference to the fragment.
    btSaveView.setOnClickListener(null);
    btSaveView = null;
  }
}
