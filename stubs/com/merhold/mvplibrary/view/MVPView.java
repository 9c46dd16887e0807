// Stand-in for com.merhold.mvplibrary.view.MVPView (merhold MVP library, not served by any registry).
package com.merhold.mvplibrary.view;

/**
 * Marker interface for MVP view interfaces.
 */
public interface MVPView {
}
