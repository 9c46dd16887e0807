/*
 * Registers for GCM push messages by forwarding the request to the repository and returning its
 * string result.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.GCMRequest;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class GCMRegisterUseCase implements UseCase<String, GCMRequest> {

    private HeimanRepository repository;

    public GCMRegisterUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<String> execute(GCMRequest gcmRequest) {
        return repository.registerGCM(gcmRequest);
    }
}
