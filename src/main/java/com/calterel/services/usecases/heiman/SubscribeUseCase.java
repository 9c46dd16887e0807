/*
 * Forwards a subscribe request to the repository and returns the raw response body observable
 * unparsed.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.SubscribeRequest;
import com.calterel.services.repository.HeimanRepository;

import okhttp3.ResponseBody;

import rx.Observable;

public class SubscribeUseCase implements UseCase<ResponseBody,SubscribeRequest> {

    /**
     * Set once by the constructor; every call delegates to this repository.
     */
    private HeimanRepository repository;

    public SubscribeUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<ResponseBody> execute(SubscribeRequest subscribeRequest) {
        return repository.subscribe(subscribeRequest);
    }
}
