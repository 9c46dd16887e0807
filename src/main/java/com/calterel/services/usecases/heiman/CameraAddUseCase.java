/*
 * Forwards a camera add request unchanged to the repository and hands back its observable add
 * response.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.CameraAddRequest;
import com.calterel.services.models.heiman.CameraAddResponse;
import com.calterel.services.repository.HeimanRepository;

import rx.Observable;

public class CameraAddUseCase implements UseCase<CameraAddResponse,CameraAddRequest> {

    /**
     * Set once by the constructor; every call delegates to this repository.
     */
    private HeimanRepository repository;

    public CameraAddUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<CameraAddResponse> execute(CameraAddRequest cameraAddRequest) {
        return repository.addCamera(cameraAddRequest);
    }
}
