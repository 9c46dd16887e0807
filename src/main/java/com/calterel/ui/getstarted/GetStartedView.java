/*
 * Declares the callbacks a get-started presenter uses to drive its screen: loading dialogs, field
 * and connection errors, and moves between pages. Because it extends ServerErrorView, an
 * implementation must also provide whatever server-error display that interface requires.
 */
package com.calterel.ui.getstarted;

import com.calterel.ui.common.ServerErrorView;

public interface GetStartedView extends ServerErrorView {

    void showWifiNameError(String message);

    void showWifiPasswordError(String message);

    /**
     * The AP and plain Wi-Fi loading variants share the single hideWifiLoadingDialog declared
     * below.
     */
    void showWifiLoadingDialogAP();

    void showWifiLoadingDialog();

    void hideWifiLoadingDialog();

    void connectWifi();

    void nextPage();

    void previousPage();

    void lastPage();

    void finishActivity();

    void showDeviceChooseAlreadyAddedError();

    void showHubChooseLoadingDialog();

    void hideHubChooseLoadingDialog();

    void showHubNameError(String message);

    void showHubNameLoadingDialog();

    void hideHubNameLoadingDialog();

    void showDeviceNameError(String message);

    void showDeviceNameLoadingDialog();

    void hideDeviceNameLoadingDialog();

    void showHubChooseConnectionError();

    void showWifiNotFound();

    void showWifiNotFoundAP();

    void showWifiConnect();

    void showWifiConnectAP();

    void showErrorDialog(String message);

    void showAddSensorLoadingDialog();

    void hideAddSensorLoadingDialog();

    void showAddSensorError();

    void sensorChoosePage();

    /**
     * Takes an explicit page index, unlike nextPage, previousPage and lastPage, which take no
     * argument.
     */
    void selectPage(int page);

    void deviceClickPage();

    void listPage();

    void deviceChoosePage();

    void showCameraAlreadyAddedError();

    void cameraConfigFinished();

    void cameraConfigError();
}
