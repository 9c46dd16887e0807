/*
 * Links the close-all holder's cancel button and later clears it. The constructor finds bt_cancel
 * in source as a Button and throws if it is missing or of another type. unbind nulls the field and
 * throws if it is called twice.
 */
package com.calterel.ui.common.alarmdialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;

public class AlarmItemCloseAllViewHolder_ViewBinding implements Unbinder {
  private AlarmItemCloseAllViewHolder target;

  public AlarmItemCloseAllViewHolder_ViewBinding(
      AlarmItemCloseAllViewHolder target, View source) {
    this.target = target;

    target.btCancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'btCancel'", Button.class);
  }

  @Override
  public void unbind() {
    AlarmItemCloseAllViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btCancel = null;
  }
}
