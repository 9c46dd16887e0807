/*
 * Base MVP activity that inflates getLayout(), binds views, tracks itself in App, and reacts to
 * the app's unauthorized events. onCreate subscribes once to App's unauthorized stream on the main
 * thread; every event shows a non-cancelable dialog whose login button finishes the activity and
 * opens AuthorizationActivity. The single subscription is kept in a field and cancelled in
 * onDestroy. App holds this activity from onCreate or onResume until onPause. showServerError
 * switches to the UI thread itself, so presenters can call it from background threads.
 */
package com.calterel.ui.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.StringRes;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.components.AppComponent;
import com.calterel.ui.authorization.AuthorizationActivity;
import com.merhold.mvplibrary.HasPresenter;
import com.merhold.mvplibrary.MVPActivity;
import com.merhold.mvplibrary.Presenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class BaseMvpActivity<C extends HasPresenter<P>, P extends Presenter> extends MVPActivity<C, P> {

  private Subscription unauthorizedSubscription;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    App.setActivity(this);

    setContentView(getLayout());
    // Views are bound only after the layout is set, because binding looks them up in the content
    // view.
    ButterKnife.bind(this);

    unauthorizedSubscription = App.getUnauthorizedEvent(this).unathorized().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
      }

      @Override
      public void onNext(String s) {
        onUnauthorized();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    App.setActivity(this);
  }

  @Override
  public void onPause() {
    // The App reference is cleared before the framework pause, so App holds only the activity in
    // the foreground.
    App.setActivity(null);
    super.onPause();
  }

  @Override
  public void onDestroy() {
    // The null check covers an activity destroyed before onCreate assigned the subscription.
    if (unauthorizedSubscription != null)
      unauthorizedSubscription.unsubscribe();
    super.onDestroy();
  }

  public abstract int getLayout();

  public AppComponent getAppComponent() {
    // Uses this activity as the context for the app's component.
    return App.getAppComponent(this);
  }

  public void onUnauthorized() {
    new MaterialDialog.Builder(this)
        .content(R.string.label_error_session_expired)
        .cancelable(false)
        .positiveText(R.string.label_button_login)
        .onPositive((dialog, which) -> {
          finish();
          startActivity(new Intent(BaseMvpActivity.this, AuthorizationActivity.class));
        })
        .show();
  }

  public void showServerError(@StringRes int errorMessage) {
    // Posting through runOnUiThread lets this be called from any thread; the dialog is always
    // built on the main thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        new MaterialDialog.Builder(BaseMvpActivity.this)
            .title(R.string.label_error_problem)
            .content(errorMessage)
            .positiveText(R.string.label_button_ok)
            .show();
      }
    });
  }
}
