/*
 * Passes a camera configuration request through to the repository and returns the raw response
 * body observable without parsing it.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.CameraConfigRequest;
import com.calterel.services.repository.HeimanRepository;

import okhttp3.ResponseBody;

import rx.Observable;

public class CameraConfigUseCase implements UseCase<ResponseBody,CameraConfigRequest> {

    private HeimanRepository repository;

    public CameraConfigUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    /**
     * The request object is forwarded as is; it is not copied or modified here.
     */
    @Override
    public Observable<ResponseBody> execute(CameraConfigRequest cameraConfigRequest) {
        return repository.setCameraConfig(cameraConfigRequest);
    }
}
