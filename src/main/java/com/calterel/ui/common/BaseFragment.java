/*
 * Base MVP fragment that inflates the layout named by getLayout(), binds its views, and offers
 * shared helpers: the app's dependency component, the host as an AppCompatActivity, and a
 * server-error dialog.
 */
package com.calterel.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.components.AppComponent;
import com.merhold.mvplibrary.HasPresenter;
import com.merhold.mvplibrary.MVPFragment;
import com.merhold.mvplibrary.Presenter;

public abstract class BaseFragment<C extends HasPresenter<P>, P extends Presenter> extends MVPFragment<C, P> {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework adds the returned view to the container
    // itself.
    View view = inflater.inflate(getLayout(), container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  public abstract int getLayout();

  public AppComponent getAppComponent() {
    // Uses the fragment's context, so it needs the fragment to be attached.
    return App.getAppComponent(getContext());
  }

  public AppCompatActivity getBaseActivity() {
    // The cast throws if the host activity is not an AppCompatActivity.
    return (AppCompatActivity) getActivity();
  }

  public void showServerError(@StringRes int errorMessage) {
    // Unlike BaseMvpActivity.showServerError, this builds the dialog on the calling thread, so it
    // must be called on the main thread while the fragment is attached.
    new MaterialDialog.Builder(getActivity())
        .title(R.string.label_error_problem)
        .content(errorMessage)
        .positiveText(R.string.label_button_ok)
        .show();
  }
}
