/*
 * Caps the size a LinearLayout is offered at configured maximum width and height before the normal
 * measurement runs. The two bounds come from the BoundedLinearLayout styleable, or are 0 when
 * built from code; 0 means no bound on that axis.
 */
package com.calterel.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calterel.R;

/**
 * Allows you to bound width and height with specified dimensions. It doesn't matter how parent's restricting width and height.
 */
public class BoundedLinearLayout extends LinearLayout {

  private final int mBoundedWidth;
  private final int mBoundedHeight;

  /**
   * Built from code there are no attributes, so both bounds are 0 and onMeasure leaves the specs
   * unchanged.
   */
  public BoundedLinearLayout(Context context) {
    super(context);
    mBoundedWidth = 0;
    mBoundedHeight = 0;
  }

  public BoundedLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BoundedLinearLayout);
    // styleable indices: 1 is the bounded width, 0 the bounded height
    mBoundedWidth = a.getDimensionPixelSize(1, 0);
    mBoundedHeight = a.getDimensionPixelSize(0, 0);
    // The TypedArray is recycled as soon as both values are read.
    a.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    // Only shrinks: offered 800px with a bound of 600 gives 600 in the same mode, while an offered
    // size of 0 or at or below the bound keeps the spec as is.
    if (mBoundedWidth > 0 && mBoundedWidth < width) {
      int mode = MeasureSpec.getMode(widthMeasureSpec);
      widthMeasureSpec = MeasureSpec.makeMeasureSpec(mBoundedWidth, mode);
    }

    int height = MeasureSpec.getSize(heightMeasureSpec);
    if (mBoundedHeight > 0 && mBoundedHeight < height) {
      int mode = MeasureSpec.getMode(heightMeasureSpec);
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(mBoundedHeight, mode);
    }

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
