/*
 * Fills the sensor choose fragment's layoutDevices field with the required LinearLayout found in
 * the source view, and sets it back to null on unbind. Unbind works once per binding: it empties
 * target first, so a second call finds null and throws.
 */
package com.calterel.ui.getstarted.heiman;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;

/**
 * Binds the sensor list container of the sensor choose page.
 */
public class GetStartedHeimanDeviceChooseFragment_ViewBinding implements Unbinder {
  private GetStartedHeimanDeviceChooseFragment target;

  public GetStartedHeimanDeviceChooseFragment_ViewBinding(
      final GetStartedHeimanDeviceChooseFragment target, View source) {
    this.target = target;

    target.layoutDevices = Utils.findRequiredViewAsType(source, R.id.layout_devices, "field 'layoutDevices'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GetStartedHeimanDeviceChooseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutDevices = null;
  }
}
