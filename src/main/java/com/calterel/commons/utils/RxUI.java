package com.calterel.commons.utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Rx helpers for the UI layer.
 */
public class RxUI {

    /**
     * Subscribes on the io scheduler and delivers on the main thread. Use with compose(). A
     * blocking call (toBlocking()) on the result must not be made from the main thread.
     */
    public static <T> Observable.Transformer<T, T> applyThreadSchedulers() {
        // subscribeOn moves the whole upstream chain to io wherever it sits, but observeOn affects
        // only what follows, so operators added after compose() run on the main thread.
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
