/*
 * Base for activities that inflate the layout from getLayout(), bind views, and show a login
 * prompt when the app reports an unauthorized session. onCreate registers the activity with App,
 * inflates and binds the layout, then subscribes to App's unauthorized stream on the main thread.
 * All subscriptions added through addSubscription are held in one CompositeSubscription and
 * cancelled in onDestroy. App holds this activity between onCreate or onResume and the next
 * onPause.
 */
package com.calterel.ui.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.App;
import com.calterel.R;
import com.calterel.ui.authorization.AuthorizationActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseActivity extends AppCompatActivity {

  private CompositeSubscription compositeSubscription;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    App.setActivity(this);

    // The layout must be set before ButterKnife.bind, because binding looks up views in the
    // inflated content.
    setContentView(getLayout());
    ButterKnife.bind(this);

    // The composite is created here, so addSubscription works only from this point until
    // onDestroy.
    compositeSubscription = new CompositeSubscription();
    addSubscription(App.getUnauthorizedEvent(this).unathorized().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        e.printStackTrace();
      }

      @Override
      public void onNext(String s) {
        // Each unauthorized event opens a new dialog, so two events in a row show two dialogs.
        onUnauthorized();
      }
    }));
  }

  @Override
  public void onResume() {
    super.onResume();
    App.setActivity(this);
  }

  @Override
  protected void onPause() {
    App.setActivity(null);
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    if (!compositeSubscription.isUnsubscribed())
      compositeSubscription.unsubscribe();

    super.onDestroy();
  }

  /**
   * Adds only while the composite is live, so every subscription added through here before
   * onDestroy is cancelled there.
   */
  protected void addSubscription(Subscription subscription) {
    if (!compositeSubscription.isUnsubscribed())
      compositeSubscription.add(subscription);
  }

  public void onUnauthorized() {
    // The dialog cannot be dismissed, so the only way out is the login button, which closes this
    // screen and opens AuthorizationActivity.
    new MaterialDialog.Builder(this)
        .content(R.string.label_error_session_expired)
        .cancelable(false)
        .positiveText(R.string.label_button_login)
        .onPositive((dialog, which) -> {
          finish();
          startActivity(new Intent(BaseActivity.this, AuthorizationActivity.class));
        })
        .show();
  }

  public abstract int getLayout();
}
