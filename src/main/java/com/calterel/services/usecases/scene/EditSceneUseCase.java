/*
 * Wraps HeimanRepository.editScene behind the UseCase interface, passing the whole
 * EditSceneRequest through and returning the repository's String Observable unchanged; the
 * repository is fixed at construction.
 */
package com.calterel.services.usecases.scene;

import com.calterel.services.models.scene.EditSceneRequest;
import com.calterel.services.repository.HeimanRepository;
import com.calterel.services.usecases.heiman.UseCase;

import rx.Observable;

public class EditSceneUseCase implements UseCase<String, EditSceneRequest> {
    private HeimanRepository repository;

    public EditSceneUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<String> execute(EditSceneRequest request) {
        return repository.editScene(request);
    }
}
