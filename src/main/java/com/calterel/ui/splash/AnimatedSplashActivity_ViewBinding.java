/*
 * Binds the splash activity's two logo ImageViews to its fields and clears them on unbind. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches any
 * given root. Both views are required and must be ImageViews.
 */
package com.calterel.ui.splash;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calterel.R;

public class AnimatedSplashActivity_ViewBinding implements Unbinder {
  private AnimatedSplashActivity target;

  public AnimatedSplashActivity_ViewBinding(AnimatedSplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AnimatedSplashActivity_ViewBinding(AnimatedSplashActivity target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.ivLogoName = Utils.findRequiredViewAsType(source, R.id.iv_logo_name, "field 'ivLogoName'", ImageView.class);
  }

  @Override
  public void unbind() {
    AnimatedSplashActivity target = this.target;
    // unbind works only once: target is nulled here, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.ivLogoName = null;
  }
}
