/*
 * A seek bar that draws two sets of tick marks, each through its own AppCompatSeekBarHelper with
 * its own tint, then redraws the thumb on top. Primary ticks are clipped to the progress position
 * and secondary ticks to the secondary progress position. Tints come from the CustomSeekBar
 * styleable, index 0 for primary and index 1 for secondary. setDisableTouch lets CustomRangeBar
 * send a gesture to only one of its two stacked bars. The overrides for drawable state forward to
 * both helpers so their tick drawables follow the view's state.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calterel.R;

/**
 * Custom SeekBar class to support the range seek bar, adding two tick colors.
 * Custom colors will be attached to the secondary as well as the primary ticks.
 */
public class CustomSeekBar extends AppCompatSeekBar {

  /**
   * Both helpers load the same attributes; they differ only in the tick tint set in init.
   */
  private AppCompatSeekBarHelper mAppCompatSeekBarHelperPrimary;
  private AppCompatSeekBarHelper mAppCompatSeekBarHelperSecondary;

  private ColorStateList mSecondaryProgressTick;
  private ColorStateList mProgressTick;
  private boolean disableTouch = false;

  public CustomSeekBar(Context context) {
    super(context);
    init(null, R.attr.seekBarStyle);
  }

  public CustomSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs, R.attr.seekBarStyle);
  }

  public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs, defStyleAttr);
  }

  private void init(AttributeSet attrs, int defStyleAttr) {
    mAppCompatSeekBarHelperPrimary = new AppCompatSeekBarHelper(this);
    mAppCompatSeekBarHelperPrimary.loadFromAttributes(attrs, defStyleAttr);
    mAppCompatSeekBarHelperSecondary = new AppCompatSeekBarHelper(this);
    mAppCompatSeekBarHelperSecondary.loadFromAttributes(attrs, defStyleAttr);

    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomSeekBar);
    // When the attribute is absent, the helper keeps the tint it loaded and the field holds a
    // transparent list that is never applied.
    if (a.hasValue(0)) {
      mProgressTick = a.getColorStateList(0);
      mAppCompatSeekBarHelperPrimary.setTickMarkTintList(mProgressTick);
    } else {
      mProgressTick = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.TRANSPARENT});
    }

    if (a.hasValue(1)) {
      mSecondaryProgressTick = a.getColorStateList(1);
      mAppCompatSeekBarHelperSecondary.setTickMarkTintList(mSecondaryProgressTick);
    } else {
      mSecondaryProgressTick = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.TRANSPARENT});
    }
  }

  public boolean isDisableTouch() {
    return disableTouch;
  }

  public void setDisableTouch(boolean disableTouch) {
    this.disableTouch = disableTouch;
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    mAppCompatSeekBarHelperPrimary.drawableStateChanged();
    mAppCompatSeekBarHelperSecondary.drawableStateChanged();
  }

  @Override
  public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();
    mAppCompatSeekBarHelperPrimary.jumpDrawablesToCurrentState();
    mAppCompatSeekBarHelperSecondary.jumpDrawablesToCurrentState();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawProgressTick(canvas);
    drawSecondaryProgressTick(canvas);
    // The thumb is drawn last so neither set of tick marks covers it.
    drawThumb(canvas);
  }

  void drawProgressTick(Canvas canvas) {
    // Example: progress 25 of 100 on a 400 px bar with 20 px padding on each side gives 0.25 × 360
    // + 20 = 110, so only ticks left of x = 110 appear. Nothing is drawn at zero progress.
    if (this.getProgress() > 0) {
      float progress = ((float) getProgress() / (float) this.getMax()) * (float) (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight());
      progress += this.getPaddingLeft(); //this is x position of the top progress tick
      // Saving and restoring keeps the clip limited to this tick pass.
      int count = canvas.save();
      canvas.clipRect(0f, 0f, progress, (float) this.getHeight()); //clip canvas to the progress

      mAppCompatSeekBarHelperPrimary.drawTickMarks(canvas);

      canvas.restoreToCount(count);
      count = canvas.save();
    }
  }

  void drawSecondaryProgressTick(Canvas canvas) {
    // The same clipping as the primary ticks, but up to the secondary progress, which
    // CustomRangeBar sets to the lower bound.
    if (this.getSecondaryProgress() > 0) {
      float progress = ((float) getSecondaryProgress() / (float) this.getMax()) * (float) (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight());
      progress += this.getPaddingLeft(); //this is x position of the top progress tick
      int count = canvas.save();
      canvas.clipRect(0f, 0f, progress, (float) this.getHeight()); //clip canvas to the progress

      mAppCompatSeekBarHelperSecondary.drawTickMarks(canvas);

      canvas.restoreToCount(count);
      count = canvas.save();
    }
  }

  void drawThumb(Canvas canvas) {
    if (getThumb() != null) {
      int count = canvas.save();
      // The thumb's bounds are relative to the padded track, so the canvas is shifted by the left
      // padding minus the thumb offset before drawing.
      canvas.translate(getPaddingLeft() - getThumbOffset(), getPaddingTop());
      getThumb().draw(canvas);
      canvas.restoreToCount(count);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning false declines the whole gesture, leaving it for the bar stacked beneath or for
    // the parent.
    if (disableTouch) {
      return false;
    }
    return super.onTouchEvent(event);
  }
}
