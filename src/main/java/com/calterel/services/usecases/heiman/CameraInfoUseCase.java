/*
 * Sends camera information for one device through the repository, taking the device id separately
 * from the request.
 */
package com.calterel.services.usecases.heiman;

import com.calterel.services.models.heiman.CameraInfoRequest;
import com.calterel.services.repository.HeimanRepository;

import okhttp3.ResponseBody;

import rx.Observable;

/**
 * Not a UseCase implementation, because execute needs the device id as a second argument beside
 * the request.
 */
public class CameraInfoUseCase {

    private HeimanRepository repository;

    public CameraInfoUseCase(HeimanRepository repository) {
        this.repository = repository;
    }

    public Observable<ResponseBody> execute(Integer deviceId, CameraInfoRequest cameraInfoRequest) {
        return repository.setCameraInfo(deviceId, cameraInfoRequest);
    }
}
