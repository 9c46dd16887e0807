// Stand-in for com.merhold.mvplibrary.MVPFragment (merhold MVP library, not served by any registry).
package com.merhold.mvplibrary;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Fragment base for MVP screens. The component and presenter are created in onCreate (so
 * getPresenter() works from onCreate on); the fragment is bound as the view in onViewCreated and
 * unbound in onDestroyView, so getView() of the presenter is null while the fragment has no
 * views. Lifecycle calls are forwarded to the presenter.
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
        if (presenter != null)
            presenter.onCreate();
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
    public void onStart() {
        super.onStart();
        if (presenter != null)
            presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null)
            presenter.onResume();
    }

    @Override
    public void onPause() {
        if (presenter != null)
            presenter.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        if (presenter != null)
            presenter.onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (presenter != null)
            presenter.onDestroy();
        unbind();
        super.onDestroy();
    }

    private void unbind() {
        if (presenter != null && bound) {
            presenter.unbindView();
            bound = false;
        }
    }
}
