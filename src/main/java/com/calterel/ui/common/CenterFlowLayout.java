/*
 * A FlowLayout subclass that adds no behavior of its own; both constructors only pass their
 * arguments on to the library superclass.
 */
package com.calterel.ui.common;

import android.content.Context;
import android.util.AttributeSet;

import com.nex3z.flowlayout.FlowLayout;

/**
 * Flow-style Custom ViewGroup.
 */
public class CenterFlowLayout extends FlowLayout {

    public CenterFlowLayout(Context context) {
        super(context);
    }

    public CenterFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
