/*
 * Forwards a password reminder request to the repository; the Void observable reports only
 * completion or error.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.RemindPasswordRequest;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class RemindPasswordUseCase implements UseCase<Void,RemindPasswordRequest> {

    /**
     * Set once by the constructor; every call delegates to this repository.
     */
    private HeimanRepository repository;

    public RemindPasswordUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Void> execute(RemindPasswordRequest remindPasswordRequest) {
        return repository.remindPassword(remindPasswordRequest);
    }
}
