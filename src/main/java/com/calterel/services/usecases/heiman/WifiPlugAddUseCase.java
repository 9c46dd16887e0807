/*
 * Adds a Wi-Fi plug through the repository and returns the same add response type used for other
 * plugs.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.PlugAddResponse;
import com.calterel.services.models.heiman.WifiPlugAddRequest;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class WifiPlugAddUseCase implements UseCase<PlugAddResponse,WifiPlugAddRequest> {

    /**
     * Set once by the constructor; every call delegates to this repository.
     */
    private HeimanRepository repository;

    public WifiPlugAddUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<PlugAddResponse> execute(WifiPlugAddRequest wifiPlugAddRequest) {
        return repository.addWifiPlug(wifiPlugAddRequest);
    }
}
