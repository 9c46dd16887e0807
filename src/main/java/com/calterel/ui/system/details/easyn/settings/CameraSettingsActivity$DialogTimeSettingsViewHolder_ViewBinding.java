/*
 * Assigns the time dialog holder's time zone spinner and DST switch from the given root view and
 * clears both on unbind. A missing or mistyped view makes the lookup throw, and a second unbind
 * throws IllegalStateException because target is nulled on the first call.
 */
package com.calterel.ui.system.details.easyn.settings;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;

public class CameraSettingsActivity$DialogTimeSettingsViewHolder_ViewBinding implements Unbinder {
  private CameraSettingsActivity.DialogTimeSettingsViewHolder target;

  public CameraSettingsActivity$DialogTimeSettingsViewHolder_ViewBinding(CameraSettingsActivity.DialogTimeSettingsViewHolder target,
      View source) {
    this.target = target;

    target.spTimezones = Utils.findRequiredViewAsType(source, R.id.sp_timezones, "field 'spTimezones'", Spinner.class);
    target.scDst = Utils.findRequiredViewAsType(source, R.id.sc_dst, "field 'scDst'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    CameraSettingsActivity.DialogTimeSettingsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spTimezones = null;
    target.scDst = null;
  }
}
