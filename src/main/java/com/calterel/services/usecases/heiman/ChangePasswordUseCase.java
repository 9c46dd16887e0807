/*
 * Forwards a password change request to the repository; the returned observable carries Void, so
 * subscribers only learn of completion or error.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.ChangePasswordRequest;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class ChangePasswordUseCase implements UseCase<Void,ChangePasswordRequest> {

    private HeimanRepository repository;

    public ChangePasswordUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Void> execute(ChangePasswordRequest changePasswordRequest) {
         return repository.changePassword(changePasswordRequest);
    }
}
