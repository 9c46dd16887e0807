// Stand-in for com.merhold.mvplibrary.MVPActivity (merhold MVP library, not served by any registry).
package com.merhold.mvplibrary;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base for MVP screens. In onCreate it builds the component with setupComponent(),
 * takes the presenter from it and binds itself as the view; in onDestroy the view is unbound. The
 * screens call the presenter's lifecycle hooks themselves; the presenter stays reachable through
 * getPresenter() after onDestroy.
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
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null)
            presenter.unbindView();
        super.onDestroy();
    }
}
