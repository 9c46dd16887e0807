// Stand-in for com.merhold.mvplibrary.HasPresenter (merhold MVP library, not served by any registry).
package com.merhold.mvplibrary;

/**
 * Implemented by (Dagger) components that provide the presenter of a screen.
 */
public interface HasPresenter<P> {

    P getPresenter();
}
