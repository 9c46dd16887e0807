// Stand-in for com.merhold.mvplibrary.MVPFragment (merhold MVP library, not served by any registry).
package com.merhold.mvplibrary;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Fragment base for MVP screens. The component and presenter are created in onCreate (so
 * getPresenter() works from onCreate on); the fragment is bound as the view in onViewCreated and
 * unbound in onDestroyView, so getView() of the presenter is null while the fragment has no
 * views. The screens call the presenter's lifecycle hooks themselves.
 */
public abstract class MVPFragment<C extends HasPresenter<P>, P extends Presenter> extends Fragment {

    private C component;
    private P presenter;
    private boolean bound;

    public abstract C setupComponent();

    public C getComponent() {
        return component;
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        component = setupComponent();
        presenter = component != null ? component.getPresenter() : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null && !bound) {
            presenter.bindView(this);
            bound = true;
        }
    }

    @Override
    public void onDestroyView() {
        unbind();
        super.onDestroyView();
    }

    private void unbind() {
        if (presenter != null && bound) {
            presenter.unbindView();
            bound = false;
        }
    }
}
