/*
 * Forwards a plug removal request to the repository and returns the raw response body observable.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.PlugRemoveRequest;
import com.calterel.services.repository.HeimanRepository;

import okhttp3.ResponseBody;

import rx.Observable;

public class PlugRemoveUseCase implements UseCase<ResponseBody,PlugRemoveRequest> {

    /**
     * Set once by the constructor; every call delegates to this repository.
     */
    private HeimanRepository repository;

    public PlugRemoveUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<ResponseBody> execute(PlugRemoveRequest plugRemoveRequest) {
        return repository.removePlug(plugRemoveRequest);
    }
}
