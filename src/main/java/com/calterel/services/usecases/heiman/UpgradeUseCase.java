/*
 * Sends a version request to the repository's upgrade call and returns the version response
 * observable.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.VersionRequest;
import com.calterel.services.models.heiman.VersionResponse;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class UpgradeUseCase implements UseCase<VersionResponse,VersionRequest> {

    /**
     * Set once by the constructor; every call delegates to this repository.
     */
    private HeimanRepository repository;

    public UpgradeUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<VersionResponse> execute(VersionRequest versionRequest) {
        return repository.upgrade(versionRequest);
    }
}
