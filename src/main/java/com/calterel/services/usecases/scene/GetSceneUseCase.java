/*
 * Exposes the Heiman scene-list query as a UseCase: execute hands the GetSceneListRequest to the
 * repository and returns its Observable of a Gson JsonArray as is, leaving any reading of the
 * entries to subscribers.
 */
package com.calterel.services.usecases.scene;

import com.calterel.services.models.scene.GetSceneListRequest;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.UseCase;
import com.google.gson.JsonArray;

import rx.Observable;

public class GetSceneUseCase implements UseCase<JsonArray, GetSceneListRequest> {
    private HeimanRepository repository;

    public GetSceneUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<JsonArray> execute(GetSceneListRequest request) {
        return repository.getSceneList(request);
    }


}
