/*
 * Stacks two CustomSeekBar views from an inflated layout into a range picker with a lower (left)
 * and upper (right) bound on the same 0..max scale. Each bar's listener clamps its own value so
 * the left bound stays at least one step below the right bound. The left listener mirrors the
 * value it receives as the right bar's secondary progress. Both listeners report both values to
 * the OnRangeChangedListener. On each touch down, the bar whose thumb is nearer the touch gets
 * input and the other has touch disabled, so the overlapping bars act as one control. getFrom,
 * getTo and the touch handlers assume the bars that init finds.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.calterel.R;

public class CustomRangeBar extends FrameLayout {

  CustomSeekBar seekBarLeft;
  CustomSeekBar seekBarRight;
  /**
   * These hold the last values passed to setRange and setMax; getFrom and getTo read the bars
   * themselves instead.
   */
  int from;
  int to;
  int max;

  public CustomRangeBar(Context context) {
    super(context);
    init(null);
  }

  public CustomRangeBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);

    // Only the left bar is checked; both are found together in init.
    if (seekBarLeft != null) {
      seekBarLeft.setEnabled(enabled);
      seekBarRight.setEnabled(enabled);
    }
  }

  public CustomRangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  boolean drawTicks = true;

  private OnRangeChangedListener onRangeChangedListener;

  public interface OnRangeChangedListener {
    void onRangeChanged(int from, int to);
  }

  public void setOnRangeChangedListener(OnRangeChangedListener onRangeChangedListener) {
    this.onRangeChangedListener = onRangeChangedListener;
  }

  public int getFrom() {
    return seekBarLeft.getProgress();
  }

  public int getTo() {
    return seekBarRight.getProgress();
  }

  public void setRange(int from, int to) {
    this.from = from;
    this.to = to;
    if (seekBarLeft != null) {
      // The listeners are detached while the values are written, so neither clamping nor the range
      // callback runs. They are reattached afterward.
      seekBarLeft.setOnSeekBarChangeListener(null);
      seekBarRight.setOnSeekBarChangeListener(null);

      seekBarRight.setProgress(to);
      seekBarLeft.setProgress(from);
      // Keeps the right bar's secondary progress equal to the lower bound, as the left listener
      // would.
      seekBarRight.setSecondaryProgress(from);

      seekBarLeft.setOnSeekBarChangeListener(seekbarLeftListener);
      seekBarRight.setOnSeekBarChangeListener(seekbarRightListener);
    }
  }

  public void setMax(int max) {
    this.max = max;
    if (seekBarLeft != null) {
      seekBarLeft.setMax(max);
      seekBarRight.setMax(max);
    }
  }

  private void init(AttributeSet attrs) {
    // Styleable index 1 selects the tick layout (default true) and index 0 sets max (default 100).
    // The inflated layout must contain CustomSeekBar views with ids left and right.
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomRangeBar);
    drawTicks = a.getBoolean(1, true);
    max = a.getInteger(0, 100);
    inflate(getContext(), drawTicks ? R.layout.view_range_bar_tick : R.layout.view_range_bar, this);

    seekBarLeft = findViewById(R.id.left);
    seekBarRight = findViewById(R.id.right);
    setMax(max);

    seekBarLeft.setOnSeekBarChangeListener(seekbarLeftListener);
    seekBarRight.setOnSeekBarChangeListener(seekbarRightListener);
  }

  private SeekBar.OnSeekBarChangeListener seekbarRightListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
      // Keeps the upper bound at least one above the lower. Example: with left at 30, dragging
      // right to 25 snaps it to 31. setProgress calls this listener again with the clamped value.
      if (i < seekBarLeft.getProgress() + 1) {
        seekBar.setProgress(seekBarLeft.getProgress() + 1);
      }
      if (onRangeChangedListener != null) {
        onRangeChangedListener.onRangeChanged(seekBarLeft.getProgress(), seekBarRight.getProgress());
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
  };

  private SeekBar.OnSeekBarChangeListener seekbarLeftListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
      // Caps the lower bound one below the upper. Example: with right at 50, dragging left to 60
      // snaps it to 49.
      if (i > seekBarRight.getProgress() - 1) {
        seekBar.setProgress(seekBarRight.getProgress() - 1);
      }
      // The right bar's secondary progress marks the lower bound, so its secondary ticks are drawn
      // only up to there.
      seekBarRight.setSecondaryProgress(i);
      if (onRangeChangedListener != null) {
        onRangeChangedListener.onRangeChanged(seekBarLeft.getProgress(), seekBarRight.getProgress());
      }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
  };

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Compares normalized distances. Example: a touch at 0.4 of the width, with left at 30/100 and
    // right at 70/100, gives 0.1 against 0.3, so the left bar takes touch. Ties go to the right
    // bar.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // set touch to correct bar
      float touchX = event.getX() / getWidth();
      float leftPercent = seekBarLeft.getProgress() / (float) seekBarLeft.getMax();
      float rightPercent = seekBarRight.getProgress() / (float) seekBarRight.getMax();
      if (Math.abs(touchX - leftPercent) < Math.abs(touchX - rightPercent)) {
        seekBarLeft.setDisableTouch(false);
        seekBarRight.setDisableTouch(true);
      } else {
        seekBarLeft.setDisableTouch(true);
        seekBarRight.setDisableTouch(false);
      }
    }
    return super.onTouchEvent(event);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Same selection as onTouchEvent, done here as well because a down event reaches the intercept
    // step before the child bars can consume it.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // set touch to correct bar
      float touchX = event.getX() / getWidth();
      float leftPercent = seekBarLeft.getProgress() / (float) seekBarLeft.getMax();
      float rightPercent = seekBarRight.getProgress() / (float) seekBarRight.getMax();
      if (Math.abs(touchX - leftPercent) < Math.abs(touchX - rightPercent)) {
        seekBarLeft.setDisableTouch(false);
        seekBarRight.setDisableTouch(true);
      } else {
        seekBarLeft.setDisableTouch(true);
        seekBarRight.setDisableTouch(false);
      }
    }
    return super.onInterceptTouchEvent(event);
  }
}
