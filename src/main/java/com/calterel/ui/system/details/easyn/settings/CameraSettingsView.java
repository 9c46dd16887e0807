package com.calterel.ui.system.details.easyn.settings;

import com.calterel.ui.common.ServerErrorView;

/**
 * The callbacks CameraSettingsPresenter uses; failed cloud calls come in through ServerErrorView.
 */
public interface CameraSettingsView extends ServerErrorView {

    /** The cloud removed the camera; the screen drops the local copy and closes. */
    void cameraRemoved();
}
