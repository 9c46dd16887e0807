package com.calterel.ui.scene.sceneDetails;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;

/**
 * Finds the activity's required views by id and assigns them to its bound fields. A missing view
 * or a view of the wrong type makes construction throw.
 */
public class SceneDetailsActivity_ViewBinding implements Unbinder {
  private SceneDetailsActivity target;

  public SceneDetailsActivity_ViewBinding(SceneDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SceneDetailsActivity_ViewBinding(SceneDetailsActivity target, View source) {
    this.target = target;

    target.sceneNameTextView = Utils.findRequiredViewAsType(source, R.id.sceneNameTextView, "field 'sceneNameTextView'", TextView.class);
    target.sceneStatusTextView = Utils.findRequiredViewAsType(source, R.id.sceneStatusTextView, "field 'sceneStatusTextView'", TextView.class);
    target.switchScene = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'switchScene'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    SceneDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sceneNameTextView = null;
    target.sceneStatusTextView = null;
    target.switchScene = null;
  }
}
