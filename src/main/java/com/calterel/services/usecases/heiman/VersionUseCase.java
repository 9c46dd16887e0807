/*
 * Sends a version request to the repository's version call; it shares request and response types
 * with UpgradeUseCase but uses a different repository method.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.VersionRequest;
import com.calterel.services.models.heiman.VersionResponse;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class VersionUseCase implements UseCase<VersionResponse,VersionRequest> {

    private HeimanRepository repository;

    public VersionUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<VersionResponse> execute(VersionRequest versionRequest) {
        return repository.version(versionRequest);
    }
}
