/*
 * Assigns the network dialog holder's animator, network spinner and password field by finding each
 * by id in the given root view, and unbind clears them again. findRequiredViewAsType throws when a
 * view is missing or has another type, naming the field in its message.
 */
package com.calterel.ui.system.details.easyn.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;

public class CameraSettingsActivity$DialogNetworkSettingsViewHolder_ViewBinding implements Unbinder {
  private CameraSettingsActivity.DialogNetworkSettingsViewHolder target;

  public CameraSettingsActivity$DialogNetworkSettingsViewHolder_ViewBinding(CameraSettingsActivity.DialogNetworkSettingsViewHolder target,
      View source) {
    this.target = target;

    target.vaAnimator = Utils.findRequiredViewAsType(source, R.id.va_animator, "field 'vaAnimator'", ViewAnimator.class);
    target.spNetworks = Utils.findRequiredViewAsType(source, R.id.sp_networks, "field 'spNetworks'", Spinner.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
  }

  @Override
  public void unbind() {
    CameraSettingsActivity.DialogNetworkSettingsViewHolder target = this.target;
    // unbind may run only once: target is nulled here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vaAnimator = null;
    target.spNetworks = null;
    target.etPassword = null;
  }
}
