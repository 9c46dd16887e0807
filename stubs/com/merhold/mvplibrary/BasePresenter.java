// Stand-in for com.merhold.mvplibrary.BasePresenter (merhold MVP library, not served by any registry).
package com.merhold.mvplibrary;

/**
 * Presenter base: keeps the bound view; the lifecycle hooks do nothing by default.
 */
public class BasePresenter<V> implements Presenter<V> {

    private V view;

    @Override
    public void bindView(V view) {
        this.view = view;
    }

    @Override
    public void unbindView() {
        this.view = null;
    }

    /**
     * The bound view, or null when no view is bound.
     */
    public V getView() {
        return view;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
