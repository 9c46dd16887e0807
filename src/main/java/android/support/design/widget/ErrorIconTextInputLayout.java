/*
 * A TextInputLayout that reads one color from its own styleable, falling back to a default error
 * icon color resource, and then reapplies its current error-enabled state.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.calterel.R;
import com.google.android.material.textfield.TextInputLayout;

public class ErrorIconTextInputLayout extends TextInputLayout {

  private int iconColor;

  public ErrorIconTextInputLayout(Context context) {
    this(context, null);
  }

  public ErrorIconTextInputLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ErrorIconTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ErrorIconTextInputLayout, defStyleAttr, R.style.AppTheme);

    // Index 0 of the styleable holds the color. The TypedArray is recycled right after reading.
    iconColor = a.getColor(0, getResources().getColor(R.color.iconErrorDefault));

    a.recycle();

    setErrorEnabled(isErrorEnabled());
  }

  @Override
  public void setErrorEnabled(boolean enabled) {
    super.setErrorEnabled(enabled);
  }
}
