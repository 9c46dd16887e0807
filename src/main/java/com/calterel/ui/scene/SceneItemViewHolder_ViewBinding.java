/*
 * Finds each of the five scene-row views by ID inside the source view and assigns it to the
 * holder's field, checked against the expected type. A missing view or one of the wrong type makes
 * findRequiredViewAsType throw an exception that names the field. unbind sets all five fields back
 * to null, and a second unbind throws IllegalStateException.
 */
package com.calterel.ui.scene;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;

public class SceneItemViewHolder_ViewBinding implements Unbinder {
  private SceneItemViewHolder target;

  public SceneItemViewHolder_ViewBinding(SceneItemViewHolder target, View source) {
    this.target = target;

    target.sceneName = Utils.findRequiredViewAsType(source, R.id.sceneName, "field 'sceneName'", TextView.class);
    target.sceneStatusText = Utils.findRequiredViewAsType(source, R.id.sceneStatusText, "field 'sceneStatusText'", TextView.class);
    target.sceneStatusSwitch = Utils.findRequiredViewAsType(source, R.id.switch_status, "field 'sceneStatusSwitch'", Switch.class);
    target.settingsButton = Utils.findRequiredViewAsType(source, R.id.settingsButton, "field 'settingsButton'", ImageButton.class);
    target.sceneCard = Utils.findRequiredViewAsType(source, R.id.sceneCardConstraintLayout, "field 'sceneCard'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    SceneItemViewHolder target = this.target;
    // The target is cleared on the first unbind, which makes a repeated call detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sceneName = null;
    target.sceneStatusText = null;
    target.sceneStatusSwitch = null;
    target.settingsButton = null;
    target.sceneCard = null;
  }
}
