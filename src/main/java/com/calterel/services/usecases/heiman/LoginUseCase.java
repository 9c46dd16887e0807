/*
 * Sends login credentials to the repository and returns the login response observable; the request
 * passes through unchanged.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.LoginRequest;
import com.calterel.services.models.heiman.LoginResponse;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class LoginUseCase implements UseCase<LoginResponse,LoginRequest> {

    private HeimanRepository repository;

    public LoginUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<LoginResponse> execute(LoginRequest loginRequest) {
        return repository.login(loginRequest);
    }
}
