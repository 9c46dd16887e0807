/*
 * Forwards a new password request to the repository; subscribers of the Void observable only see
 * completion or error.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.SetNewPasswordRequest;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class SetNewPasswordUseCase implements UseCase<Void,SetNewPasswordRequest> {

    /**
     * Set once by the constructor; every call delegates to this repository.
     */
    private HeimanRepository repository;

    public SetNewPasswordUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Void> execute(SetNewPasswordRequest setNewPasswordRequest) {
        return repository.setNewPassword(setNewPasswordRequest);
    }
}
