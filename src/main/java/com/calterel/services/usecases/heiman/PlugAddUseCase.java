/*
 * Forwards a plug add request unchanged to the repository and returns the observable add response.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.PlugAddRequest;
import com.calterel.services.models.heiman.PlugAddResponse;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class PlugAddUseCase implements UseCase<PlugAddResponse,PlugAddRequest> {

    /**
     * Set once by the constructor; every call delegates to this repository.
     */
    private HeimanRepository repository;

    public PlugAddUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<PlugAddResponse> execute(PlugAddRequest plugAddRequest) {
        return repository.addPlug(plugAddRequest);
    }
}
