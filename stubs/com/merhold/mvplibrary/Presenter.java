// Stand-in for com.merhold.mvplibrary.Presenter (merhold MVP library, not served by any registry).
package com.merhold.mvplibrary;

/**
 * A presenter: it is bound to a view and follows the lifecycle of its screen.
 */
public interface Presenter<V> {

    void bindView(V view);

    void unbindView();

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
