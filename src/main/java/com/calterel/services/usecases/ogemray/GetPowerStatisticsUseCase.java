/*
 * Adapts the Ogemray repository to the UseCase interface: execute pulls the device MAC and service
 * IP out of a PowerStatisticsRequest and returns the repository's power-statistics Observable
 * unchanged.
 */
package com.calterel.services.usecases.ogemray;

import com.calterel.services.models.ogemray.PowerStatisticsRequest;
import com.calterel.services.models.ogemray.PowerStatisticsResponse;
import com.calterel.services.repository.OgemrayRepository;
import com.calterel.services.usecases.heiman.UseCase;

import rx.Observable;

public class GetPowerStatisticsUseCase implements UseCase<PowerStatisticsResponse, PowerStatisticsRequest> {
    private OgemrayRepository repository;

    public GetPowerStatisticsUseCase(OgemrayRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<PowerStatisticsResponse> execute(PowerStatisticsRequest request) {
        // Only these two fields are forwarded; anything else the request carries is not used here.
        return repository.getPowerStatistics(request.getDevMac(), request.getServiceIp());
    }
}
