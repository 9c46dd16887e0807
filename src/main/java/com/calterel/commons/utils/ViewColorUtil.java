/*
 * Sets the background colors of a toolbar and a second view, either immediately or by animating
 * each from its current color.
 */
package com.calterel.commons.utils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public class ViewColorUtil {
  /**
   * Change the colors of toolbar and another view
   */
  public static void setToolbarAndStatusbarColors(
      Toolbar toolbar,
      View view,
      int colorToSetToolbar,
      int colorToSetView,
      boolean animate){
    if (animate) {
      int startColor = Color.TRANSPARENT;
      // Only a ColorDrawable exposes a single color to start from. Any other background, or none,
      // fades from transparent.
      if (toolbar.getBackground() instanceof ColorDrawable) {
        startColor = ((ColorDrawable)toolbar.getBackground()).getColor();
      }
      // ArgbEvaluator blends alpha, red, green and blue separately over 250 ms. The update
      // listener applies each frame's value.
      ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor,
          colorToSetToolbar);
      colorAnimation.setDuration(250);
      colorAnimation.addUpdateListener(animator -> toolbar.setBackgroundColor((int) animator.getAnimatedValue()));
      colorAnimation.start();
      // As with the toolbar, a view background that is not a ColorDrawable fades from
      // transparent.
      startColor = Color.TRANSPARENT;
      if (view.getBackground() instanceof ColorDrawable) {
        startColor = ((ColorDrawable)view.getBackground()).getColor();
      }
      colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor,
          colorToSetView);
      colorAnimation.setDuration(250);
      colorAnimation.addUpdateListener(animator -> view.setBackgroundColor((int) animator.getAnimatedValue()));
      colorAnimation.start();
    } else {
      // Without animation, both colors are set at once.
      toolbar.setBackgroundColor(colorToSetToolbar);
      view.setBackgroundColor(colorToSetView);
    }
  }
}
