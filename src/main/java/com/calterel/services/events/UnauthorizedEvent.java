/*
 * Relays unauthorized signals: each notifyUnauthorized call emits "unauthorized" to whoever is
 * currently subscribed to unathorized().
 */
package com.calterel.services.events;

import rx.Observable;
import rx.subjects.PublishSubject;

public class UnauthorizedEvent {

    private PublishSubject<String> subject = PublishSubject.create();

    public void notifyUnauthorized() {
        subject.onNext("unauthorized");
    }

    public Observable<String> unathorized() {
        return subject;
    }

}
