/*
 * Requests a plug's total energy consumption from the repository and returns the typed response
 * observable; the request is forwarded without changes.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.PlugTotalEnergyConsuptionRequest;
import com.calterel.services.models.heiman.PlugTotalEnergyConsuptionResponse;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class PlugTotalEnergyConsuptionUseCase implements UseCase<PlugTotalEnergyConsuptionResponse,PlugTotalEnergyConsuptionRequest> {

    /**
     * Set once by the constructor; every call delegates to this repository.
     */
    private HeimanRepository repository;

    public PlugTotalEnergyConsuptionUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<PlugTotalEnergyConsuptionResponse> execute(PlugTotalEnergyConsuptionRequest plugTotalEnergyConsuptionRequest) {
        return repository.getPlugTotalEnergyConsumption(plugTotalEnergyConsuptionRequest);
    }
}
