/*
 * Removes a Wi-Fi plug by passing a plug removal request to the repository's Wi-Fi-specific remove
 * call.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.PlugRemoveRequest;
import com.calterel.services.repository.HeimanRepository;

import okhttp3.ResponseBody;

import rx.Observable;

/**
 * Takes the same request type as PlugRemoveUseCase; only the repository method differs.
 */
public class WifiPlugRemoveUseCase implements UseCase<ResponseBody,PlugRemoveRequest> {

    private HeimanRepository repository;

    public WifiPlugRemoveUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<ResponseBody> execute(PlugRemoveRequest wifiPlugRemoveRequest) {
        return repository.removeWifiPlug(wifiPlugRemoveRequest);
    }
}
