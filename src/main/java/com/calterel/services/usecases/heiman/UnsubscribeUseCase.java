/*
 * Forwards an unsubscribe request to the repository and returns the raw response body observable
 * unparsed.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.UnsubscribeRequest;
import com.calterel.services.repository.HeimanRepository;

import okhttp3.ResponseBody;

import rx.Observable;

public class UnsubscribeUseCase implements UseCase<ResponseBody,UnsubscribeRequest> {

    /**
     * Set once by the constructor; every call delegates to this repository.
     */
    private HeimanRepository repository;

    public UnsubscribeUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<ResponseBody> execute(UnsubscribeRequest unsubscribeRequest) {
        return repository.unsubscribe(unsubscribeRequest);
    }
}
