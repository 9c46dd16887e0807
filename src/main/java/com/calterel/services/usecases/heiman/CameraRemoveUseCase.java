/*
 * Forwards a camera removal request to the repository and returns the raw response body
 * observable.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.CameraRemoveRequest;
import com.calterel.services.repository.HeimanRepository;

import okhttp3.ResponseBody;

import rx.Observable;

public class CameraRemoveUseCase implements UseCase<ResponseBody, CameraRemoveRequest> {

    private HeimanRepository repository;

    public CameraRemoveUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    /**
     * Delegates directly; the request is not copied or changed before the repository sees it.
     */
    @Override
    public Observable<ResponseBody> execute(CameraRemoveRequest cameraRemoveRequest) {
        return repository.removeCamera(cameraRemoveRequest);
    }
}
