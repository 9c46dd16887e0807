/*
 * Sets a device property, passing product id and device id as separate repository arguments next
 * to the remaining request.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.SetDevicePropertyRequest;
import com.calterel.services.models.heiman.SetDevicePropertyResponse;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class SetDevicePropertyUseCase implements UseCase<SetDevicePropertyResponse, SetDevicePropertyRequest> {

    private HeimanRepository repository;

    public SetDevicePropertyUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    /**
     * Both ids are copied before either is nulled; if either is null, the matching new String call
     * throws before anything is cleared or sent.
     */
    @Override
    public Observable<SetDevicePropertyResponse> execute(SetDevicePropertyRequest setDevicePropertyRequest) {
        String productId = new String(setDevicePropertyRequest.getProductId());
        String deviceId = new String(setDevicePropertyRequest.getDeviceId());
        setDevicePropertyRequest.setProductId(null);
        setDevicePropertyRequest.setDeviceId(null);
        return repository.setDeviceProperty(productId, deviceId, setDevicePropertyRequest);
    }
}
