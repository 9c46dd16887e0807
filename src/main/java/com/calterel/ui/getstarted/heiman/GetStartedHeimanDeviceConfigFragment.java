package com.calterel.ui.getstarted.heiman;

import com.calterel.services.models.common.DeviceType;

/**
 * Names a sensor that has just joined the hub: the hub config page (same layout and binding)
 * whose confirm hands the name to deviceConfig, where the presenter checks it.
 */
public class GetStartedHeimanDeviceConfigFragment extends GetStartedHeimanHubConfigFragment {

    DeviceType deviceType;
    String zigbeeMac;

    public GetStartedHeimanDeviceConfigFragment() {
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * The name is shown in the inherited hub name field; zigbeeMac is only stored here.
     */
    public void setDeviceName(String name, String zigbeeMac) {
        this.zigbeeMac = zigbeeMac;
        setHubName(name);
    }

    public void showNameLoadingDialog() {
        showHubNameLoadingDialog();
    }

    public void hideNameLoadingDialog() {
        hideHubNameLoadingDialog();
    }

    @Override
    void onConfirmClick() {
        if (changePageListener != null) {
            // Sends the raw field text, unchecked. Nothing is sent while no listener is set.
            changePageListener.deviceConfig(tilHubName.getEditText().getText().toString());
        }
    }
}
