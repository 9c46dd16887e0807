/*
 * Lets callers add a scene through the UseCase interface: execute passes the AddSceneRequest
 * straight to the HeimanRepository given at construction and returns its String Observable.
 */
package com.calterel.services.usecases.scene;

import com.calterel.services.models.scene.AddSceneRequest;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.UseCase;

import rx.Observable;

public class addSceneUseCase implements UseCase<String, AddSceneRequest> {
    private HeimanRepository repository;

    public addSceneUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<String> execute(AddSceneRequest request) {
        return repository.addScene(request);
    }
}
