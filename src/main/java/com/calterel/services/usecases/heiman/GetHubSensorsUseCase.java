/*
 * Fetches the sensors attached to a hub, identified by its integer id, as a raw Gson JSON array
 * from the repository.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.repository.HeimanRepository;
import com.google.gson.JsonArray;

import rx.Observable;

public class GetHubSensorsUseCase implements UseCase<JsonArray, Integer> {

    private HeimanRepository repository;

    public GetHubSensorsUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<JsonArray> execute(Integer hubId) {
        return repository.getHubSensors(hubId);
    }
}
