// Stand-in for com.github.florent37.expansionpanel.ExpansionLayout (ExpansionPanel library, not served by any registry).
package com.github.florent37.expansionpanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Collapsible container: collapsed, its children are GONE; expanded, they are VISIBLE.
 * Starts collapsed. There is no animation; the animate flag is accepted and ignored.
 */
public class ExpansionLayout extends FrameLayout {

    private boolean expanded;

    public ExpansionLayout(Context context) {
        super(context);
    }

    public ExpansionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpansionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyState();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(expanded ? VISIBLE : GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand(boolean animated) {
        expanded = true;
        applyState();
    }

    public void collapse(boolean animated) {
        expanded = false;
        applyState();
    }

    public void toggle(boolean animated) {
        if (expanded)
            collapse(animated);
        else
            expand(animated);
    }

    private void applyState() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
        requestLayout();
    }
}
