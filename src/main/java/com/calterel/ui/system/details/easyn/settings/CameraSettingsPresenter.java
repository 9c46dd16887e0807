/*
 * Each public method sends one cloud request for a camera id and moves the result onto the main
 * thread through RxUI.applyThreadSchedulers. Any failure goes to the shared onError. Only
 * removeCamera reports success to the view; the other three calls succeed silently.
 */
package com.calterel.ui.system.details.easyn.settings;

import com.calterel.R;
import com.calterel.commons.utils.RxUI;
import com.calterel.services.exceptions.ServerErrorException;
import com.calterel.services.models.heiman.CameraConfigRequest;
import com.calterel.services.models.heiman.CameraInfoRequest;
import com.calterel.services.models.heiman.CameraRemoveRequest;
import com.calterel.services.usecases.heiman.CameraConfigUseCase;
import com.calterel.services.usecases.heiman.CameraInfoUseCase;
import com.calterel.services.usecases.heiman.CameraRemoveUseCase;
import com.merhold.mvplibrary.BasePresenter;

/**
 * Mirrors the camera settings changed on the camera itself to the cloud, by the camera's remote
 * device id: name and password (PUT ext/device/{id}/info), motion level (POST ext/camera/set_config),
 * and removes the camera (POST ext/camera/remove). Results come back on the main thread.
 */
public class CameraSettingsPresenter extends BasePresenter<CameraSettingsView> {

    private CameraConfigUseCase cameraConfigUseCase;
    private CameraInfoUseCase cameraInfoUseCase;
    private CameraRemoveUseCase cameraRemoveUseCase;

    public CameraSettingsPresenter(CameraConfigUseCase cameraConfigUseCase,
                                   CameraInfoUseCase cameraInfoUseCase,
                                   CameraRemoveUseCase cameraRemoveUseCase) {
        this.cameraConfigUseCase = cameraConfigUseCase;
        this.cameraInfoUseCase = cameraInfoUseCase;
        this.cameraRemoveUseCase = cameraRemoveUseCase;
    }

    /**
     * The name goes into a two-argument CameraInfoRequest with the second value null, while
     * setCameraPassword uses the one-argument constructor. Both go to the same use case, with the
     * id passed beside the request.
     */
    public void setCameraName(int identifier, String name) {
        cameraInfoUseCase.execute(identifier, new CameraInfoRequest(name, null))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> {
                }, this::onError);
    }

    public void setCameraPassword(int identifier, String password) {
        cameraInfoUseCase.execute(identifier, new CameraInfoRequest(password))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> {
                }, this::onError);
    }

    public void setCameraConfig(int identifier, int motionLevel) {
        // Unlike the info calls, the config and remove calls carry the camera id inside the
        // request object.
        cameraConfigUseCase.execute(new CameraConfigRequest(identifier, motionLevel))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> {
                }, this::onError);
    }

    public void removeCamera(int identifier) {
        cameraRemoveUseCase.execute(new CameraRemoveRequest(identifier))
                .compose(RxUI.applyThreadSchedulers())
                .subscribe(response -> {
                    // The view may have been detached while the request ran; in that case the
                    // success is dropped and nothing is reported.
                    if (getView() != null)
                        getView().cameraRemoved();
                }, this::onError);
    }

    /**
     * The local change stays as it is; the user is only told the cloud did not take it.
     */
    private void onError(Throwable throwable) {
        throwable.printStackTrace();
        // When no view is attached, the stack trace printed above is the only trace of the
        // failure.
        if (getView() == null)
            return;
        // A ServerErrorException carries a string resource for its specific error; any other
        // Throwable shows the generic message.
        if (throwable instanceof ServerErrorException)
            getView().showServerError(((ServerErrorException) throwable).getError().getErrorRes());
        else
            getView().showServerError(R.string.label_error_something_wrong);
    }
}
