/*
 * Routes scene removal through the UseCase interface by handing the RemoveSceneRequest to the
 * constructor-supplied HeimanRepository and returning its String Observable without change.
 */
package com.calterel.services.usecases.scene;

import com.calterel.services.models.scene.RemoveSceneRequest;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.UseCase;

import rx.Observable;

public class RemoveSceneUseCase implements UseCase<String, RemoveSceneRequest> {
    private HeimanRepository repository;

    public RemoveSceneUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<String> execute(RemoveSceneRequest request) {
        return repository.removeScene(request);
    }
}
