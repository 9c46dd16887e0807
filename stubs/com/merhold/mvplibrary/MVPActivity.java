// Stand-in for com.merhold.mvplibrary.MVPActivity (merhold MVP library, not served by any registry).
package com.merhold.mvplibrary;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base for MVP screens. In onCreate it builds the component with setupComponent(),
 * takes the presenter from it, binds itself as the view and then forwards the lifecycle to the
 * presenter. In onDestroy the presenter is destroyed and the view unbound; the presenter stays
 * reachable through getPresenter() afterwards.
 */
public abstract class MVPActivity<C extends HasPresenter<P>, P extends Presenter> extends AppCompatActivity {

    private C component;
    private P presenter;

    public abstract C setupComponent();

    public C getComponent() {
        return component;
    }

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component = setupComponent();
        presenter = component != null ? component.getPresenter() : null;
        if (presenter != null) {
            presenter.bindView(this);
            presenter.onCreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null)
            presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null)
            presenter.onResume();
    }

    @Override
    protected void onPause() {
        if (presenter != null)
            presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (presenter != null)
            presenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter.unbindView();
        }
        super.onDestroy();
    }
}
