/*
 * Exchanges a refresh token request with the repository for a refresh token response; the request
 * is passed through unchanged.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.RefreshTokenRequest;
import com.calterel.services.models.heiman.RefreshTokenResponse;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class RefreshTokenUseCase implements UseCase<RefreshTokenResponse,RefreshTokenRequest> {

    /**
     * Set once by the constructor; every call delegates to this repository.
     */
    private HeimanRepository repository;

    public RefreshTokenUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<RefreshTokenResponse> execute(RefreshTokenRequest refreshTokenRequest) {
        return repository.refreshToken(refreshTokenRequest);
    }
}
