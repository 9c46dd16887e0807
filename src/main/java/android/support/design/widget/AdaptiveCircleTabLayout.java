/*
 * A TabLayout that starts in scrollable mode and, on the first layout pass where every tab has a
 * nonzero width, sets its mode and gravity once. onLayout calls setModeAndGravity. That method
 * compares the widest tab times the tab count with the full display width from the system
 * resources. The one-shot flag is cleared only after a decision is applied, so passes with
 * unmeasured tabs simply retry on the next layout.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

public class AdaptiveCircleTabLayout extends TabLayout {

  /**
   * Stays true until a mode is chosen; a pass with unmeasured tabs leaves it set so a later
   * onLayout tries again.
   */
  private boolean mGravityAndModeSeUpNeeded = true;

  private static final int sWIDTH_FOR_BIG_TABLET_IN_DP = 720;

  public AdaptiveCircleTabLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    setTabMode(MODE_SCROLLABLE);
  }

  public AdaptiveCircleTabLayout(final Context context) {
    this(context, null);
  }

  public AdaptiveCircleTabLayout(final Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (mGravityAndModeSeUpNeeded) {
      setModeAndGravity();
    }
  }

  private void setModeAndGravity() {
    int tabCount = getTabCount();
    int usableScreenWidth = getScreenWidth();
    int minSpaceNeededInFixedMode = getMinSpaceNeededForFixedMode(tabCount);
    // Zero means some tab has no width yet, or there are no tabs, so nothing changes. Example:
    // three tabs with the widest at 200 px need 600 px, which on a 1080 px display gives fixed
    // mode.
    if (minSpaceNeededInFixedMode == 0) {
      return;
    } else if (minSpaceNeededInFixedMode < usableScreenWidth) {
      setTabMode(TabLayout.MODE_FIXED);
      setTabGravity(isBigTablet() ? TabLayout.GRAVITY_CENTER : TabLayout.GRAVITY_FILL);
    } else {
      setTabMode(MODE_SCROLLABLE);
      setTabGravity(isBigTablet() ? TabLayout.GRAVITY_CENTER : TabLayout.GRAVITY_FILL);
    }
    // Wrap content plus requestLayout lets the strip resize for the chosen mode. Clearing the flag
    // afterward stops later layouts from repeating this.
    getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
    requestLayout();
    mGravityAndModeSeUpNeeded = false;
  }

  private int getMinSpaceNeededForFixedMode(int tabCount) {
    // space needed if the mode is fixed: widest tab times the tab count,
    // or 0 while any tab has not been measured yet
    LinearLayout childAt = (LinearLayout) getChildAt(0);
    int largestWidth = 0;
    for (int i = 0; i < tabCount; i++) {
      int textMeasuredWidth = childAt.getChildAt(i).getWidth();
      if (textMeasuredWidth == 0) {
        return 0;
      }
      if (textMeasuredWidth > largestWidth) {
        largestWidth = textMeasuredWidth;
      }
    }
    return largestWidth * tabCount;
  }

  public static int pixelToDp(int px) {
    // Divides by the system density and truncates, e.g. 1440 px at density 2.0 gives 720 dp.
    return (int) (px / Resources.getSystem().getDisplayMetrics().density);
  }

  public static int getScreenWidth() {
    return Resources.getSystem().getDisplayMetrics().widthPixels;
  }

  public static boolean isBigTablet() {
    // True at 720 dp or wider, e.g. 1440 px at density 2.0. Such screens center the tabs instead
    // of filling the width.
    return pixelToDp(getScreenWidth()) >= sWIDTH_FOR_BIG_TABLET_IN_DP;
  }
}
