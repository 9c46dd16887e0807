/*
 * Unregisters from GCM push messages by handing the request unchanged to the repository and
 * returning its string result.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.GCMRequest;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class GCMUnregisterUseCase implements UseCase<String, GCMRequest> {

    private HeimanRepository repository;

    public GCMUnregisterUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<String> execute(GCMRequest gcmRequest) {
        return repository.unregisterGCM(gcmRequest);
    }
}
