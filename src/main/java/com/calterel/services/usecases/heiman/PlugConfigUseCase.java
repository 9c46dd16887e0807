/*
 * Configures a plug by passing its device id separately from the rest of the request to the
 * repository.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.PlugConfigRequest;
import com.calterel.services.repository.HeimanRepository;

import okhttp3.ResponseBody;

import rx.Observable;

public class PlugConfigUseCase implements UseCase<ResponseBody,PlugConfigRequest> {

    private HeimanRepository repository;

    public PlugConfigUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<ResponseBody> execute(PlugConfigRequest plugConfigRequest) {
        // The id is taken before the field is nulled; a request whose device id is null makes this
        // line throw, including a request reused after an earlier call.
        Integer deviceId = new Integer(plugConfigRequest.getDeviceId());
        plugConfigRequest.setDeviceId(null);
        return repository.setPlugConfig(deviceId, plugConfigRequest);
    }
}
