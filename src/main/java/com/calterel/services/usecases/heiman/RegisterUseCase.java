/*
 * Submits a registration request to the repository and returns the registration response
 * observable.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.RegisterRequest;
import com.calterel.services.models.heiman.RegisterResponse;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class RegisterUseCase implements UseCase<RegisterResponse,RegisterRequest> {

    /**
     * Set once by the constructor; every call delegates to this repository.
     */
    private HeimanRepository repository;

    public RegisterUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<RegisterResponse> execute(RegisterRequest registerRequest) {
        return repository.register(registerRequest);
    }
}
