/*
 * Emits a TextView's text to an RxJava subscriber: the current text immediately, then the full
 * text after each change, until unsubscription.
 */
package com.calterel.commons.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import rx.Observable;
import rx.Subscriber;
import rx.android.MainThreadSubscription;

public class ViewTextChangeOnSubscribe implements Observable.OnSubscribe<String> {

  final TextView view;

  public ViewTextChangeOnSubscribe(TextView view) {
    this.view = view;
  }

  @Override
  public void call(final Subscriber<? super String> subscriber) {
    TextWatcher textWatcher = new TextWatcher() {

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {}
      @Override
      public void afterTextChanged(Editable edit) {
        // Stops emission once the subscriber has unsubscribed, even before the watcher is removed.
        if (!subscriber.isUnsubscribed()) {
          subscriber.onNext(edit.toString());
        }
      }
    };

    view.addTextChangedListener(textWatcher);

    // Removes the watcher on unsubscribe so the view stops holding the subscriber.
    // MainThreadSubscription runs this removal on the main thread.
    subscriber.add(new MainThreadSubscription() {
      @Override protected void onUnsubscribe() {
        view.removeTextChangedListener(textWatcher);
      }
    });

    // Sent after the watcher is attached, which is why RxViewUtil skips the first item.
    subscriber.onNext(view.getText().toString());
  }
}
