/*
 * Forwards a SetSceneStatusRequest to HeimanRepository.setSceneStatus and returns the resulting
 * String Observable, so callers can change a scene's status through the common UseCase interface.
 */
package com.calterel.services.usecases.scene;

import com.calterel.services.models.scene.SetSceneStatusRequest;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.UseCase;

import rx.Observable;

public class SetSceneStatusUseCase implements UseCase<String, SetSceneStatusRequest> {
    private HeimanRepository repository;

    public SetSceneStatusUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<String> execute(SetSceneStatusRequest request) {
        return repository.setSceneStatus(request);
    }
}
