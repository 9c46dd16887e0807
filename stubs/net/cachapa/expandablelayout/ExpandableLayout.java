// Stand-in for net.cachapa.expandablelayout.ExpandableLayout (ExpandableLayout library, not served by any registry).
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Collapsible container: collapsed, its children are GONE; expanded, they are VISIBLE.
 * Starts collapsed. There is no animation: the listener is told the final fraction (0 or 1)
 * and state right away.
 */
public class ExpandableLayout extends FrameLayout {

    /** Values of the state passed to OnExpansionUpdateListener. */
    public static final class State {
        public static final int COLLAPSED = 0;
        public static final int COLLAPSING = 1;
        public static final int EXPANDING = 2;
        public static final int EXPANDED = 3;

        private State() {
        }
    }

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private boolean expanded;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        super(context);
    }

    /**
     * el_expanded is ignored, so this always starts collapsed; the library honours it.
     */
    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expand(true);
    }

    /**
     * animate is ignored here; the library animates when it is true.
     */
    public void expand(boolean animate) {
        setExpanded(true);
    }

    public void collapse() {
        collapse(true);
    }

    public void collapse(boolean animate) {
        setExpanded(false);
    }

    public void toggle() {
        setExpanded(!expanded);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        applyState();
        if (listener != null)
            listener.onExpansionUpdate(expanded ? 1f : 0f, expanded ? State.EXPANDED : State.COLLAPSED);
    }

    private void applyState() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
        requestLayout();
    }
}
