/*
 * Links the fragment's view fields to the inflated layout. The constructor looks up each ID in the
 * source view and assigns it, typed, to the matching field of SceneDefinitionFragment, covering
 * the reason and action panels and their buttons. unbind reverses this by setting every one of
 * those fields to null. A binding can be cleared only once.
 */
package com.calterel.ui.scene.sceneDetails.SceneDetailsFragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;
import com.calterel.ui.common.TintAppCompatButton;

public class SceneDefinitionFragment_ViewBinding implements Unbinder {
  private SceneDefinitionFragment target;

  /**
   * findRequiredViewAsType throws if an ID is missing from source or its view has the wrong type,
   * so every one of these views must exist in the layout that is passed in. The quoted field names
   * are used only in that error message. Each assignment writes straight into a package-private
   * field, which is why the fragment's bound fields are not private.
   */
  public SceneDefinitionFragment_ViewBinding(SceneDefinitionFragment target, View source) {
    this.target = target;

    target.reasonButton = Utils.findRequiredViewAsType(source, R.id.addReasonButton, "field 'reasonButton'", ImageView.class);
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.addActionButton, "field 'actionButton'", ImageView.class);
    target.reasonDeviceIcon = Utils.findRequiredViewAsType(source, R.id.reasonDeviceIcon, "field 'reasonDeviceIcon'", ImageView.class);
    target.reasonSettingsButton = Utils.findRequiredViewAsType(source, R.id.reasonSettingsButton, "field 'reasonSettingsButton'", ImageButton.class);
    target.reasonDeviceOnlineTextView = Utils.findRequiredViewAsType(source, R.id.reasonDeviceStatusOnlineTextView, "field 'reasonDeviceOnlineTextView'", TextView.class);
    target.reasonDeviceNameTextView = Utils.findRequiredViewAsType(source, R.id.reasonDeviceNameTextView, "field 'reasonDeviceNameTextView'", TextView.class);
    target.reasonDeviceTypeTextView = Utils.findRequiredViewAsType(source, R.id.reasonDeviceTypeTextView, "field 'reasonDeviceTypeTextView'", TextView.class);
    target.reasonDeviceStatusTextView = Utils.findRequiredViewAsType(source, R.id.reasonDeviceStatusTextView, "field 'reasonDeviceStatusTextView'", TextView.class);
    target.reasonDevicePanel = Utils.findRequiredViewAsType(source, R.id.reasonDevicePanel, "field 'reasonDevicePanel'", ConstraintLayout.class);
    // This field name is spelled as it is declared in the fragment, so it must be changed in both
    // places together.
    target.acttionDeviceIcon = Utils.findRequiredViewAsType(source, R.id.actionDeviceIcon, "field 'acttionDeviceIcon'", ImageView.class);
    target.actionSettingsButton = Utils.findRequiredViewAsType(source, R.id.actionSettingsButton, "field 'actionSettingsButton'", ImageButton.class);
    target.actionDeviceOnlineTextView = Utils.findRequiredViewAsType(source, R.id.actionDeviceStatusOnlineTextView, "field 'actionDeviceOnlineTextView'", TextView.class);
    target.actionDeviceNameTextView = Utils.findRequiredViewAsType(source, R.id.actionDeviceNameTextView, "field 'actionDeviceNameTextView'", TextView.class);
    target.actionDeviceTypeTextView = Utils.findRequiredViewAsType(source, R.id.actionDeviceTypeTextView, "field 'actionDeviceTypeTextView'", TextView.class);
    target.actionDevicePanel = Utils.findRequiredViewAsType(source, R.id.actionDevicePanel, "field 'actionDevicePanel'", ConstraintLayout.class);
    target.setReasonButton = Utils.findRequiredViewAsType(source, R.id.setReasonButton, "field 'setReasonButton'", TintAppCompatButton.class);
    target.setActionButton = Utils.findRequiredViewAsType(source, R.id.setActionButton, "field 'setActionButton'", TintAppCompatButton.class);
  }

  @Override
  public void unbind() {
    SceneDefinitionFragment target = this.target;
    // A second unbind call finds target already null and throws, so the fragment must unbind
    // exactly once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clears the target before nulling the fields, so even a repeated call is caught by the check
    // above.
    this.target = null;

    // Nulls the same set of fields the constructor assigned, so these two lists must change
    // together whenever a binding is added or removed.
    target.reasonButton = null;
    target.actionButton = null;
    target.reasonDeviceIcon = null;
    target.reasonSettingsButton = null;
    target.reasonDeviceOnlineTextView = null;
    target.reasonDeviceNameTextView = null;
    target.reasonDeviceTypeTextView = null;
    target.reasonDeviceStatusTextView = null;
    target.reasonDevicePanel = null;
    target.acttionDeviceIcon = null;
    target.actionSettingsButton = null;
    target.actionDeviceOnlineTextView = null;
    target.actionDeviceNameTextView = null;
    target.actionDeviceTypeTextView = null;
    target.actionDevicePanel = null;
    target.setReasonButton = null;
    target.setActionButton = null;
  }
}
