/*
 * Runs a step-by-step pairing wizard for adding a hub, a Wi-Fi plug, a camera or sensors. Pages
 * live in a ViewPager, and a FragmentStatePagerAdapter built for the chosen device type supplies
 * them, while a seek bar follows the scroll position. Page fragments report user actions through
 * the ChangePageListener instance handed to each of them, which forwards them to the presenter or
 * moves the pager. The presenter answers through the GetStartedView methods here, which switch to
 * the UI thread and relay to whichever fragment fields are non-null. onCreate reads the intent
 * extras and either builds the adapter at once or opens a device type chooser that builds it
 * later; it also registers a database listener and a broadcast receiver, which onDestroy removes.
 */
package com.calterel.ui.getstarted;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.components.GetStartedActivityComponent;
import com.calterel.commons.modules.GetStartedModule;
import com.calterel.commons.utils.LocalizationUtil;
import com.calterel.commons.utils.checkInstalledAppUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.ui.common.BaseMvpActivity;
import com.calterel.ui.getstarted.easyn.GetStartedCameraChooseModelFragment;
import com.calterel.ui.getstarted.easyn.GetStartedCameraConnectFragment;
import com.calterel.ui.getstarted.easyn.GetStartedCameraSearchFragment;
import com.calterel.ui.getstarted.easyn.GetStartedCameraSmartConfigFragment;
import com.calterel.ui.getstarted.heiman.GetStartedHeimanAdd2Fragment;
import com.calterel.ui.getstarted.heiman.GetStartedHeimanAddFragment;
import com.calterel.ui.getstarted.heiman.GetStartedHeimanDeviceChooseFragment;
import com.calterel.ui.getstarted.heiman.GetStartedHeimanDeviceConfigFragment;
import com.calterel.ui.getstarted.heiman.GetStartedHeimanHubChooseFragment;
import com.calterel.ui.getstarted.heiman.GetStartedHeimanHubClickFragment;
import com.calterel.ui.getstarted.heiman.GetStartedHeimanHubConfigFragment;
import com.calterel.ui.getstarted.heiman.GetStartedHeimanPlugChooseFragment;
import com.calterel.ui.getstarted.heiman.GetStartedHeimanPlugClickFragment;
import com.calterel.ui.getstarted.heiman.GetStartedHeimanPlugConfigFragment;
import com.calterel.ui.getstarted.heiman.GetStartedHeimanWifiFragment;
import com.calterel.ui.getstarted.weconn.GetStartedWeconnPlugAPClickFragment;
import com.calterel.ui.getstarted.weconn.GetStartedWeconnPlugChooseFragment;
import com.calterel.ui.getstarted.weconn.GetStartedWeconnPlugClickFragment;
import com.calterel.ui.getstarted.weconn.GetStartedWeconnPlugConfigFragment;
import com.calterel.ui.getstarted.weconn.GetStartedWeconnWifiAPFragment;
import com.calterel.ui.getstarted.weconn.GetStartedWeconnWifiFragment;
import com.calterel.ui.main.MainActivity;
import com.calterel.ui.system.model.DeviceWrapper;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

public class GetStartedActivity extends BaseMvpActivity<GetStartedActivityComponent, GetStartedPresenter> implements
        GetStartedView {

    /**
     * Used only to show progress: onPageScrolled sets its value from the pager position, and
     * onCreate swallows its touches so the user cannot drag it.
     */
    @BindView(R.id.progress_bar)
    SeekBar progressBar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Kept so showErrorDialog can tell whether an error dialog is already on screen and skip
     * opening a second one.
     */
    MaterialDialog errorDialog;

    /**
     * True when the intent carries a "device_id" extra. It switches setAdapter to the two-page
     * sensor flow, makes back and finish report RESULT_CANCELED or RESULT_OK to the caller, and
     * lets onSensorAdded close the wizard.
     */
    boolean addSensor = false;
    /**
     * Last SSID typed on any Wi-Fi page, recorded by the three wifiData callbacks and passed with
     * scan results to the WIFIPLUGO choose page.
     */
    String lastWifiSsid;

    /**
     * These fields stay null until something assigns them, and setAdapter assigns only those of
     * the chosen flow, so every relay method below checks for null before calling into one.
     * getStartedWifiFragment is shared by the hub flow and the Heiman plug flow.
     */
    GetStartedHeimanHubClickFragment getStartedHubClickFragment;
    GetStartedHeimanHubChooseFragment getStartedHubChooseFragment;
    GetStartedHeimanHubConfigFragment getStartedHubConfigFragment;
    GetStartedHeimanDeviceChooseFragment getStartedDeviceChooseFragment;
    GetStartedHeimanDeviceConfigFragment getStartedDeviceConfigFragment;
    GetStartedHeimanWifiFragment getStartedWifiFragment;
    GetStartedHeimanPlugClickFragment getStartedPlugClickFragment;
    GetStartedHeimanPlugChooseFragment getStartedPlugChooseFragment;
    GetStartedHeimanPlugConfigFragment getStartedPlugConfigFragment;
    GetStartedHeimanAddFragment getStartedAddFragment;
    GetStartedHeimanAdd2Fragment getStartedAdd2Fragment;

    /**
     * Pages of the WIFIPLUGO flow, all created together in that branch of setAdapter. The page
     * change listener also tells the AP Wi-Fi page when it is visible.
     */
    GetStartedWeconnWifiFragment getStartedWifiOFragment;
    GetStartedWeconnPlugClickFragment getStartedPlugOClickFragment;
    GetStartedWeconnPlugChooseFragment getStartedPlugOChooseFragment;
    GetStartedWeconnPlugConfigFragment getStartedPlugOConfigFragment;
    GetStartedWeconnWifiAPFragment getStartedWifiOAPFragment;
    GetStartedWeconnPlugAPClickFragment getStartedPlugOAPClickFragment;

    /**
     * Created in onCreate for every device type, so camera callbacks such as selectCameraModel and
     * selectUid can use them without null checks. The CAMERA branch of setAdapter reuses these
     * instances instead of creating new ones.
     */
    GetStartedCameraChooseModelFragment getStartedCameraChooseModelFragment;
    GetStartedCameraConnectFragment getStartedCameraConnectFragment;
    GetStartedCameraSmartConfigFragment getStartedCameraSmartConfigFragment;
    GetStartedCameraSearchFragment getStartedCameraSearchFragment;

    /**
     * Holds whichever chooser is open: first the device type dialog, then the plug type dialog
     * that replaces it. Click handlers dismiss the chooser through this field.
     */
    MaterialDialog dialogSelectDeviceType;
    /**
     * UID entry dialog, kept so selectUid can dismiss it when the UID already belongs to a saved
     * camera.
     */
    MaterialDialog dialogScanQrCode;
    /**
     * Page set of the current flow. setAdapter replaces it each time it runs, and it is null
     * before then, so lookups such as deviceClickPage assume a flow has already been chosen.
     */
    FragmentStatePagerAdapter adapter;

    /**
     * Device being set up. In sensor mode it is the device looked up from the "device_id" extra
     * and handed to the presenter's setDevice. hubChosen and plugChosen later overwrite it with
     * the device picked on a choose page.
     */
    Device deviceConnected;
    /**
     * Sensor picked on the device choose page; deviceConfig passes it to the presenter together
     * with the name the user typed.
     */
    ZigbeeSensorDevice sensorConnected;

    /**
     * Request codes that let onRequestPermissionsResult tell the two location permission results
     * apart. The chooser dialog below uses the first one; the second leads to the camera smart
     * config handling.
     */
    public static final int PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION = 626;
    public static final int PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION_CAMERA = 627;
    private RxPermissions rxPermissions;
    /**
     * Read when the location permission is refused. When true, the Weconn AP Wi-Fi page shows its
     * AP connect prompt; when false, it shows the normal connect prompt.
     */
    public boolean connectAP = true;

    /**
     * Of these callbacks, onSensorAdded alone has a body. In sensor mode, a new sensor appearing
     * in the database ends the wizard with RESULT_OK and opens the finished screen flagged as a
     * sensor. Outside sensor mode the event is only logged.
     */
    Database.OnDatabaseChangedListener onDatabaseChangedListener = new Database.OnDatabaseChangedListener() {
        @Override
        public void onDeviceAdded() {

        }

        @Override
        public void onDevicesChanged() {

        }

        @Override
        public void onDeviceChanged(Device device) {

        }

        @Override
        public void onDeviceRemoved(Device device) {

        }

        @Override
        public void onSensorAdded(ZigbeeSensorDevice sensor) {
            Log.e("onSensorAdded", "true");
            if (addSensor) {
                setResult(RESULT_OK);
                Intent intent = new Intent(GetStartedActivity.this, GetStartedFinishedActivity.class);
                intent.putExtra("sensor", true);
                startActivity(intent);
                finishActivity();
            }
        }

        @Override
        public void onSensorChanged(ZigbeeSensorDevice sensor) {

        }

        @Override
        public void onSensorsChanged() {

        }

        @Override
        public void onSensorRemoved(String name, String mac) {

        }

        @Override
        public void onTimersChanged() {

        }

        @Override
        public void onAlarmsChanged(List<Alarm> alarm) {

        }

        @Override
        public void onAlarmsAdded(List<Alarm> alarm) {

        }

        @Override
        public void onAlarmsRemoved(List<String> alarm) {

        }

        @Override
        public void onAlarmsCleared() {

        }
    };

    /**
     * Closes every loading dialog first so the error is not hidden behind a spinner. It then shows
     * at most one error dialog: an error arriving while the previous one is still visible is
     * dropped. The work is wrapped in runOnUiThread, so it can be called from any thread.
     */
    @Override
    public void showErrorDialog(String error) {
        runOnUiThread(() -> {
            hideHubNameLoadingDialog();
            hideAddSensorLoadingDialog();
            hideDeviceNameLoadingDialog();
            hideHubChooseLoadingDialog();
            hideWifiLoadingDialog();
            if (errorDialog != null && errorDialog.isShowing())
                return;
            errorDialog = new MaterialDialog.Builder(this)
                    .title(R.string.label_error_problem)
                    .content(error)
                    .positiveText(R.string.label_button_ok)
                    .show();
        });
    }

    @Override
    public void selectPage(int page) {
        runOnUiThread(() -> viewPager.setCurrentItem(page));
    }

    /**
     * Acts only in the WIFIPLUGO flow, where index 4 is the Weconn plug choose page; other device
     * types ignore the call. Posting to the pager delays the switch until queued view work has
     * run, and an exception from the switch is printed instead of being thrown.
     */
    @Override
    public void listPage() {
        if (getPresenter().getDeviceType() == DeviceType.WIFIPLUGO) {
            runOnUiThread(() -> viewPager.post(() -> {
                try {
                    viewPager.setCurrentItem(4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }));
        }
    }

    @Override
    public void nextPage() {
        // Moves relative to the current item. ViewPager clamps indexes outside 0 to count-1, so
        // nextPage on the last page, or previousPage on the first, leaves the page where it is.
        runOnUiThread(() -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1));
    }

    @Override
    public void previousPage() {
        runOnUiThread(() -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1));
    }

    @Override
    public void lastPage() {
        // Delegates to changePageListener.finish, which opens the finished screen. Outside sensor
        // mode that path does not close this activity.
        runOnUiThread(() -> changePageListener.finish());
    }

    @Override
    public void finishActivity() {
        runOnUiThread(() -> finish());
    }

    /**
     * Walks the pages in order and jumps to the first hub click or Heiman plug click page. getItem
     * returns the stored fragment fields, so the scan creates no fragments. In the Weconn and
     * camera flows no page matches and the pager stays put.
     */
    @Override
    public void deviceClickPage() {
        runOnUiThread(() -> {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof GetStartedHeimanHubClickFragment ||
                        adapter.getItem(i) instanceof GetStartedHeimanPlugClickFragment) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        });
    }

    /**
     * Same search as deviceClickPage, but for choose pages, and it also matches the Weconn plug
     * choose page, so it works in the hub flow and in both plug flows.
     */
    @Override
    public void deviceChoosePage() {
        runOnUiThread(() -> {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof GetStartedHeimanHubChooseFragment ||
                        adapter.getItem(i) instanceof GetStartedHeimanPlugChooseFragment ||
                        adapter.getItem(i) instanceof GetStartedWeconnPlugChooseFragment) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        });
    }

    @Override
    public void sensorChoosePage() {

    }

    /**
     * If the error arrives while the Heiman plug click page is current (index 1 in that flow), the
     * pager steps back to the Wi-Fi page at index 0, where the SSID was typed. The error then goes
     * to every Wi-Fi fragment that exists.
     */
    @Override
    public void showWifiNameError(String error) {
        runOnUiThread(() -> {
            if (adapter.getItem(viewPager.getCurrentItem()) instanceof GetStartedHeimanPlugClickFragment)
                previousPage();

            if (getStartedWifiFragment != null)
                getStartedWifiFragment.showWifiNameError(error);
            if (getStartedWifiOFragment != null)
                getStartedWifiOFragment.showWifiNameError(error);
            if (getStartedWifiOAPFragment != null)
                getStartedWifiOAPFragment.showWifiNameError(error);
        });
    }

    /**
     * Same step back and relay as showWifiNameError, applied to the password field.
     */
    @Override
    public void showWifiPasswordError(String error) {
        runOnUiThread(() -> {
            if (adapter.getItem(viewPager.getCurrentItem()) instanceof GetStartedHeimanPlugClickFragment)
                previousPage();

            if (getStartedWifiFragment != null)
                getStartedWifiFragment.showWifiPasswordError(error);
            if (getStartedWifiOFragment != null)
                getStartedWifiOFragment.showWifiPasswordError(error);
            if (getStartedWifiOAPFragment != null)
                getStartedWifiOAPFragment.showWifiPasswordError(error);
        });
    }

    /**
     * Only the Weconn AP Wi-Fi page handles this, so in the other flows the call has no effect.
     */
    @Override
    public void connectWifi() {
        runOnUiThread(() -> {
            if (getStartedWifiOAPFragment != null)
                getStartedWifiOAPFragment.connectWifiData();
        });
    }

    @Override
    public void showWifiConnect() {
        runOnUiThread(() -> {
            if (getStartedWifiOAPFragment != null)
                getStartedWifiOAPFragment.showWifiConnect();
        });
    }

    @Override
    public void showWifiConnectAP() {
        runOnUiThread(() -> {
            if (getStartedWifiOAPFragment != null)
                getStartedWifiOAPFragment.showWifiConnectAP();
        });
    }

    /**
     * In both the hub flow and the Heiman plug flow, the click page sits at index 1, right after
     * the Wi-Fi page. One step back therefore shows the Wi-Fi page again before the not-found
     * message appears. The AP page is told separately through showWifiNotFoundAP.
     */
    @Override
    public void showWifiNotFound() {
        runOnUiThread(() -> {
            if (adapter.getItem(viewPager.getCurrentItem()) instanceof GetStartedHeimanHubClickFragment ||
                    adapter.getItem(viewPager.getCurrentItem()) instanceof GetStartedHeimanPlugClickFragment)
                previousPage();

            if (getStartedWifiOFragment != null)
                getStartedWifiOFragment.showWifiNotFound();

            if (getStartedWifiFragment != null)
                getStartedWifiFragment.showWifiNotFound();
        });
    }

    @Override
    public void showWifiNotFoundAP() {
        runOnUiThread(() -> {
            if (getStartedWifiOAPFragment != null)
                getStartedWifiOAPFragment.showWifiNotFound();
        });
    }

    @Override
    public void showWifiLoadingDialogAP() {
        runOnUiThread(() -> {
            if (getStartedWifiOAPFragment != null)
                getStartedWifiOAPFragment.showWifiLoadingDialog();
        });
    }

    @Override
    public void showWifiLoadingDialog() {
        runOnUiThread(() -> {
            if (getStartedWifiFragment != null)
                getStartedWifiFragment.showWifiLoadingDialog();
        });
    }

    /**
     * Hides the spinner on all three kinds of Wi-Fi page, because the caller does not say which
     * flow is active; pages that do not exist are skipped.
     */
    @Override
    public void hideWifiLoadingDialog() {
        runOnUiThread(() -> {
            if (getStartedWifiFragment != null)
                getStartedWifiFragment.hideWifiLoadingDialog();
            if (getStartedWifiOFragment != null)
                getStartedWifiOFragment.hideWifiLoadingDialog();
            if (getStartedWifiOAPFragment != null)
                getStartedWifiOAPFragment.hideWifiLoadingDialog();
        });
    }

    /**
     * Relays to every choose page that exists, across the hub flow and both plug flows. The hide
     * and connection error methods below use the same fan-out.
     */
    @Override
    public void showHubChooseLoadingDialog() {
        runOnUiThread(() -> {
            if (getStartedHubChooseFragment != null)
                getStartedHubChooseFragment.showLoadingDialog();
            if (getStartedPlugChooseFragment != null)
                getStartedPlugChooseFragment.showLoadingDialog();
            if (getStartedPlugOChooseFragment != null)
                getStartedPlugOChooseFragment.showLoadingDialog();
        });
    }

    @Override
    public void hideHubChooseLoadingDialog() {
        runOnUiThread(() -> {
            if (getStartedHubChooseFragment != null)
                getStartedHubChooseFragment.hideLoadingDialog();
            if (getStartedPlugChooseFragment != null)
                getStartedPlugChooseFragment.hideLoadingDialog();
            if (getStartedPlugOChooseFragment != null)
                getStartedPlugOChooseFragment.hideLoadingDialog();
        });
    }

    @Override
    public void showHubChooseConnectionError() {
        runOnUiThread(() -> {
            if (getStartedHubChooseFragment != null)
                getStartedHubChooseFragment.showConnectionError();
            if (getStartedPlugChooseFragment != null)
                getStartedPlugChooseFragment.showConnectionError();
            if (getStartedPlugOChooseFragment != null)
                getStartedPlugOChooseFragment.showConnectionError();
        });
    }

    /**
     * The dialog cannot be cancelled and does not dismiss itself, so OK is the only way out. OK
     * stops joining and calls hubStopAddDevice(true), which leaves the wizard: RESULT_CANCELED in
     * sensor mode, otherwise back to the main screen.
     */
    @Override
    public void showDeviceChooseAlreadyAddedError() {
        new MaterialDialog.Builder(this)
                .title(R.string.label_title_add_device)
                .content(R.string.label_alert_already_added)
                .autoDismiss(false)
                .cancelable(false)
                .positiveText(R.string.label_button_ok)
                .onPositive((dialog, which) -> {
                    if (changePageListener != null)
                        changePageListener.hubStopAddDevice(true);
                })
                .build().show();
    }

    /**
     * Reuses the dialog that selectUid shows for a duplicate UID; its Cancel button finishes the
     * activity.
     */
    @Override
    public void showCameraAlreadyAddedError() {
        showCameraAlreadyExistsDialog();
    }

    /**
     * The hub config page and both plug config pages take the name error through the same method,
     * because the presenter's name check serves all of them.
     */
    @Override
    public void showHubNameError(String error) {
        runOnUiThread(() -> {
            if (getStartedHubConfigFragment != null)
                getStartedHubConfigFragment.showNameError(error);
            if (getStartedPlugConfigFragment != null)
                getStartedPlugConfigFragment.showNameError(error);
            if (getStartedPlugOConfigFragment != null)
                getStartedPlugOConfigFragment.showNameError(error);
        });
    }

    @Override
    public void showHubNameLoadingDialog() {
        runOnUiThread(() -> {
            if (getStartedHubConfigFragment != null)
                getStartedHubConfigFragment.showHubNameLoadingDialog();
            if (getStartedPlugConfigFragment != null)
                getStartedPlugConfigFragment.showHubNameLoadingDialog();
            if (getStartedPlugOConfigFragment != null)
                getStartedPlugOConfigFragment.showHubNameLoadingDialog();
        });
    }

    @Override
    public void hideHubNameLoadingDialog() {
        runOnUiThread(() -> {
            if (getStartedHubConfigFragment != null)
                getStartedHubConfigFragment.hideHubNameLoadingDialog();
            if (getStartedPlugConfigFragment != null)
                getStartedPlugConfigFragment.hideHubNameLoadingDialog();
            if (getStartedPlugOConfigFragment != null)
                getStartedPlugOConfigFragment.hideHubNameLoadingDialog();
        });
    }

    /**
     * The null check runs before posting; getStartedAdd2Fragment is assigned only when setAdapter
     * builds the sensor flow.
     */
    @Override
    public void showAddSensorLoadingDialog() {
        if (getStartedAdd2Fragment != null)
            runOnUiThread(() -> getStartedAdd2Fragment.showAddSensorLoadingDialog());
    }

    @Override
    public void hideAddSensorLoadingDialog() {
        if (getStartedAdd2Fragment != null)
            runOnUiThread(() -> getStartedAdd2Fragment.hideAddSensorLoadingDialog());
    }

    @Override
    public void showAddSensorError() {
        if (getStartedAdd2Fragment != null)
            runOnUiThread(() -> getStartedAdd2Fragment.showAddSensorError());
    }

    @Override
    public void showDeviceNameError(String error) {
        if (getStartedDeviceConfigFragment != null)
            runOnUiThread(() -> getStartedDeviceConfigFragment.showNameError(error));
    }

    @Override
    public void showDeviceNameLoadingDialog() {
        if (getStartedDeviceConfigFragment != null)
            runOnUiThread(() -> getStartedDeviceConfigFragment.showNameLoadingDialog());
    }

    @Override
    public void hideDeviceNameLoadingDialog() {
        if (getStartedDeviceConfigFragment != null)
            runOnUiThread(() -> getStartedDeviceConfigFragment.hideNameLoadingDialog());
    }

    /**
     * The two runnables are queued in order on the UI thread, so the loading dialog is hidden
     * before configFinished runs.
     */
    @Override
    public void cameraConfigFinished() {
        if (getStartedCameraConnectFragment != null) {
            runOnUiThread(() -> getStartedCameraConnectFragment.hideLoadingDialog());
            runOnUiThread(() -> getStartedCameraConnectFragment.configFinished());
        }
    }

    /**
     * Same ordering as cameraConfigFinished: the spinner is hidden first, then the error is shown.
     */
    @Override
    public void cameraConfigError() {
        if (getStartedCameraConnectFragment != null) {
            runOnUiThread(() -> getStartedCameraConnectFragment.hideLoadingDialog());
            runOnUiThread(() -> getStartedCameraConnectFragment.showError());
        }
    }

    /**
     * Both branches call stopJoin(false, true) first, so a join started by the presenter ends when
     * the user leaves. Sensor mode finishes with RESULT_CANCELED instead of the default back
     * handling. That lets the caller tell a cancelled add apart from the RESULT_OK set in
     * onSensorAdded or finish.
     */
    @Override
    public void onBackPressed() {
        if (addSensor) {
            getPresenter().stopJoin(false, true);
            setResult(RESULT_CANCELED);
            finishActivity();
        } else {
            getPresenter().stopJoin(false, true);
            super.onBackPressed();
        }
    }

    /**
     * Shared by typed UID entry and the QR scan result. A UID not found in the database goes to
     * both the search page and the choose model page. A known UID closes the entry dialog and
     * shows the already-exists dialog, whose Cancel finishes the activity.
     */
    private void selectUid(String result){
        if (Database.getCameraByUid(result) == null) {
            getStartedCameraSearchFragment.setUid(result);
            getStartedCameraChooseModelFragment.setUid(result);
        } else {
            dialogScanQrCode.dismiss();
            showCameraAlreadyExistsDialog();
        }
    }

    /**
     * The false argument to input is allowEmptyInput, so the confirm button needs a non-empty UID
     * before onInput runs. The neutral button swaps manual entry for a QR scan.
     */
    private void showScanQrCodeDialog() {
        dialogScanQrCode = new MaterialDialog.Builder(this)
                .title(R.string.label_title_get_started_camera_enter_camera_uid)
                .autoDismiss(true)
                .cancelable(true)
                .input("UID", "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        selectUid(input.toString());
                    }
                })
                .positiveText(R.string.label_button_confirm)
                .neutralText(R.string.label_title_get_started_camera_scan_qr_code)
                .onNeutral((dialog, which) -> {
                    // The dialog is closed before the scanner starts. The scan result comes back
                    // through onActivityResult, which parses it with IntentIntegrator and passes
                    // the text to selectUid.
                    dialog.dismiss();
                    IntentIntegrator integrator = new IntentIntegrator(this);
                    integrator.setOrientationLocked(false);
                    integrator.initiateScan();
                })
                .build();
        dialogScanQrCode.show();
    }

    /**
     * Opened from onCreate when the intent has no recognisable type. It cannot be cancelled, so
     * the user must pick a type or press Skip; Skip stops joining and leaves through
     * hubStopAddDevice(true). The hub and plug choices need the fine location permission and
     * location services before they go on; the camera choice goes straight to its flow.
     */
    private void showSelectDeviceTypeDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_add_device_choose, null);
        dialogSelectDeviceType = new MaterialDialog.Builder(this)
                .title(R.string.label_title_device_add_choose)
                .customView(view, true)
                .autoDismiss(true)
                .cancelable(false)
                .negativeText(R.string.label_button_skip)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    if (changePageListener != null)
                        changePageListener.hubStopAddDevice(true);
                })
                .build();
        dialogSelectDeviceType.show();

        view.findViewById(R.id.layout_click_hub).setOnClickListener(v -> {
            // On API 23 and above without the permission, this asks for it under the first request
            // code and leaves the chooser open. The hub type is set only by a tap made while the
            // permission is held. The grant itself is handled in onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= 23 &&
                    ContextCompat.checkSelfPermission(App.lastActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(App.lastActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION);
            } else {
                // With the permission held, location services must also be on. Otherwise the
                // location settings prompt opens and the chooser stays open behind it.
                if(LocalizationUtil.isLocationEnabled(App.getContext())) {
                    // The type goes to the presenter before the adapter is built, so getDeviceType
                    // already matches the flow when listPage or finish read it.
                    getPresenter().setDeviceType(DeviceType.HUB);
                    dialogSelectDeviceType.dismiss();
                    setAdapter(DeviceType.HUB);
                } else {
                    showLocationQuestionDialog();
                }
            }
        });

        view.findViewById(R.id.layout_click_smartplug).setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= 23 &&
                    ContextCompat.checkSelfPermission(App.lastActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(App.lastActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION);
            } else {
                // Plugs need a second choice of brand, so this opens the plug type chooser instead
                // of setting a type.
                if(LocalizationUtil.isLocationEnabled(App.getContext())) {
                    dialogSelectDeviceType.dismiss();
                    showSelectPlugTypeDialog();
                } else {
                    showLocationQuestionDialog();
                }
            }
        });

        view.findViewById(R.id.layout_click_camera).setOnClickListener(v -> {
            getPresenter().setDeviceType(DeviceType.CAMERA);
            dialogSelectDeviceType.dismiss();

            setAdapter(DeviceType.CAMERA);
        });

        // The thermostat entry stays active only while a particular companion app is not
        // installed, and it is hidden while that app is present. A tap replaces the chooser with
        // an informational dialog.
        if(!checkInstalledAppUtil.isAppInstalled(App.getContext(),"com.vineconnected.Ferguson")) {
            view.findViewById(R.id.layout_click_thermostat).setOnClickListener(v -> {
                dialogSelectDeviceType.dismiss();
                showSelectThermostatDialog();
            });
        } else {
            view.findViewById(R.id.layout_click_thermostat).setVisibility(View.GONE);
        }
    }

    private void showLocationQuestionDialog() {
        // This dialog is built with the activity context.
        new MaterialDialog.Builder(this)
                .title(App.getContext().getResources().getString(R.string.description_label_location_dialog))
                .content(App.getContext().getResources().getString(R.string.title_label_location_dialog))
                .negativeText(getResources().getString(R.string.button_negative_label_location_dialog))
                .positiveText(getResources().getString(R.string.button_positive_label_location_dialog))
                .onPositive((dialog, which) -> {
                    // Opens the system location settings. The device type chooser is still open
                    // when the user returns, so they can tap the entry again.
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                })
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Informational only: Cancel closes the dialog, and the positive button opens a store page
     * through ACTION_VIEW. No device type is set and no adapter is built here.
     */
    private void showSelectThermostatDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_add_thermostat, null);
        new MaterialDialog.Builder(this)
                .title("Ferguson Termostat")
                .customView(view, true)
                .autoDismiss(true)
                .negativeText(R.string.label_button_cancel)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .positiveText("Przejd\u017a do play")
                .onPositive((dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.vineconnected.Ferguson"));
                    startActivity(intent);
                })
                .negativeColorRes(android.R.color.darker_gray)
                .build().show();
    }

    /**
     * Replaces dialogSelectDeviceType with this chooser so its own handlers dismiss it. Skip stops
     * joining and leaves the wizard. Each brand choice sets the presenter's type and builds its
     * flow: WIFIPLUGO gives the six-page Weconn flow, WIFIPLUGM the four-page Heiman plug flow.
     */
    private void showSelectPlugTypeDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_add_plug_choose, null);
        dialogSelectDeviceType = new MaterialDialog.Builder(this)
                .title(R.string.label_title_device_add_choose)
                .customView(view, true)
                .autoDismiss(true)
                .cancelable(false)
                .negativeText(R.string.label_button_skip)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    if (changePageListener != null)
                        changePageListener.hubStopAddDevice(true);
                })
                .build();
        dialogSelectDeviceType.show();

        view.findViewById(R.id.layout_click_ogemray).setOnClickListener(v -> {
            getPresenter().setDeviceType(DeviceType.WIFIPLUGO);
            dialogSelectDeviceType.dismiss();

            setAdapter(DeviceType.WIFIPLUGO);
        });

        view.findViewById(R.id.layout_click_heiman).setOnClickListener(v -> {
            getPresenter().setDeviceType(DeviceType.WIFIPLUGM);
            dialogSelectDeviceType.dismiss();

            setAdapter(DeviceType.WIFIPLUGM);
        });
    }

    /**
     * The only button is Cancel, and it finishes the activity, so a duplicate camera UID ends the
     * wizard.
     */
    private void showCameraAlreadyExistsDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.label_title_camera_exists)
                .content(R.string.label_alert_camera_already_exists)
                .autoDismiss(false)
                .cancelable(false)
                .negativeText(R.string.label_button_cancel)
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .show();
    }

    /**
     * Creates fresh fragments for the chosen flow, wires each to changePageListener and installs a
     * new adapter. getItem returns the stored fields rather than new instances, so the relay
     * methods and page lookups work on the same objects the pager shows. Page counts are 2 for
     * sensors, 4 for the Heiman plug, camera and hub flows, and 6 for the Weconn flow. The
     * returned adapter is the one just stored in the field.
     */
    private FragmentStatePagerAdapter setAdapter(DeviceType deviceType) {
        // Sensor mode ignores deviceType. After the two pages are built, the connected device goes
        // to the presenter and joining starts at once, without waiting for the second page, whose
        // selection also calls hubAddDevice.
        if (addSensor) {
            getStartedAddFragment = new GetStartedHeimanAddFragment();
            getStartedAddFragment.setChangePageListener(changePageListener);

            getStartedAdd2Fragment = new GetStartedHeimanAdd2Fragment();
            getStartedAdd2Fragment.setChangePageListener(changePageListener);

            adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int page) {
                    // Index 0 gives the first sensor page, and every other index gives the second,
                    // which getCount of 2 limits to index 1.
                    if (page == 0)
                        return getStartedAddFragment;
                    else
                        return getStartedAdd2Fragment;
                }

                @Override
                public int getCount() {
                    return 2;
                }
            };
            getPresenter().setDevice(deviceConnected);
            getPresenter().startJoin();
        } else {
            // WIFIPLUG and WIFIPLUGM share the Heiman plug flow: Wi-Fi credentials at 0, plug
            // click at 1, choose at 2 and config at 3. Any index above 2 maps to the config page.
            if (deviceType == DeviceType.WIFIPLUG || deviceType == DeviceType.WIFIPLUGM) {
                getStartedPlugClickFragment = new GetStartedHeimanPlugClickFragment();
                getStartedPlugClickFragment.setChangePageListener(changePageListener);

                getStartedWifiFragment = new GetStartedHeimanWifiFragment();
                getStartedWifiFragment.setChangePageListener(changePageListener);

                getStartedPlugChooseFragment = new GetStartedHeimanPlugChooseFragment();
                getStartedPlugChooseFragment.setChangePageListener(changePageListener);

                getStartedPlugConfigFragment = new GetStartedHeimanPlugConfigFragment();
                getStartedPlugConfigFragment.setChangePageListener(changePageListener);

                adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int page) {
                        if (page == 0) {
                            return getStartedWifiFragment;
                        }
                        if (page == 1) {
                            return getStartedPlugClickFragment;
                        }
                        if (page == 2) {
                            return getStartedPlugChooseFragment;
                        }
                        return getStartedPlugConfigFragment;
                    }

                    @Override
                    public int getCount() {
                        return 4;
                    }
                };
            } else if (deviceType == DeviceType.CAMERA) {

                // Reuses the four camera fragments from onCreate, in the order choose model, smart
                // config, search and connect. selectCameraUid relies on the connect page being at
                // index 3.
                adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int page) {
                        if (page == 0) {
                            return getStartedCameraChooseModelFragment;
                        }
                        if (page == 1) {
                            return getStartedCameraSmartConfigFragment;
                        }
                        if (page == 2) {
                            return getStartedCameraSearchFragment;
                        }
                        if (page == 3) {
                            return getStartedCameraConnectFragment;
                        }
                        return null;
                    }

                    @Override
                    public int getCount() {
                        return 4;
                    }
                };
            } else if (deviceType == DeviceType.WIFIPLUGO) {

                // Weconn order: AP click at 0, AP Wi-Fi at 1, click at 2, Wi-Fi at 3, choose at 4
                // (the page listPage targets) and config at 5. Any index above 4 maps to config.
                getStartedPlugOClickFragment = new GetStartedWeconnPlugClickFragment();
                getStartedPlugOClickFragment.setChangePageListener(changePageListener);

                getStartedPlugOChooseFragment = new GetStartedWeconnPlugChooseFragment();
                getStartedPlugOChooseFragment.setChangePageListener(changePageListener);

                getStartedWifiOFragment = new GetStartedWeconnWifiFragment();
                getStartedWifiOFragment.setChangePageListener(changePageListener);

                getStartedPlugOAPClickFragment = new GetStartedWeconnPlugAPClickFragment();
                getStartedPlugOAPClickFragment.setChangePageListener(changePageListener);

                getStartedWifiOAPFragment = new GetStartedWeconnWifiAPFragment();
                getStartedWifiOAPFragment.setChangePageListener(changePageListener);

                getStartedPlugOConfigFragment = new GetStartedWeconnPlugConfigFragment();
                getStartedPlugOConfigFragment.setChangePageListener(changePageListener);

                adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int page) {
                        if (page == 0) {
                            return getStartedPlugOAPClickFragment;
                        }
                        if (page == 1) {
                            return getStartedWifiOAPFragment;
                        }
                        if (page == 2) {
                            return getStartedPlugOClickFragment;
                        }
                        if (page == 3) {
                            return getStartedWifiOFragment;
                        }
                        if (page == 4) {
                            return getStartedPlugOChooseFragment;
                        }
                        return getStartedPlugOConfigFragment;
                    }

                    @Override
                    public int getCount() {
                        return 6;
                    }
                };
            } else {
                // Fallback for HUB and any other type not matched above: Wi-Fi at 0, hub click at
                // 1, choose at 2 and config at 3. Like the Heiman plug branch, it assigns
                // getStartedWifiFragment.
                getStartedHubClickFragment = new GetStartedHeimanHubClickFragment();
                getStartedHubClickFragment.setChangePageListener(changePageListener);

                getStartedHubChooseFragment = new GetStartedHeimanHubChooseFragment();
                getStartedHubChooseFragment.setChangePageListener(changePageListener);

                getStartedHubConfigFragment = new GetStartedHeimanHubConfigFragment();
                getStartedHubConfigFragment.setChangePageListener(changePageListener);

                getStartedWifiFragment = new GetStartedHeimanWifiFragment();
                getStartedWifiFragment.setChangePageListener(changePageListener);

                adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int page) {
                        if (page == 0)
                            return getStartedWifiFragment;
                        if (page == 1)
                            return getStartedHubClickFragment;
                        if (page == 2)
                            return getStartedHubChooseFragment;
                        return getStartedHubConfigFragment;
                    }

                    @Override
                    public int getCount() {
                        return 4;
                    }
                };
            }
        }
        viewPager.setAdapter(adapter);

        return adapter;
    }

    /**
     * The order of steps matters. addSensor must be known before setAdapter, and the presenter's
     * type is set before the adapter is built. The camera fragments are created before setAdapter
     * because its CAMERA branch only references them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.setGetStartedFinished(true);
        getPresenter().registerBroadcastReceiver(this);
        App.getInstance().setActivity(this);

        // the progress bar only displays progress, it must not react to touches
        progressBar.setOnTouchListener((v, event) -> true);

        // Sensor mode depends on whether the extra is present, not on its value. The device lookup
        // uses -1 when the extra is missing.
        addSensor = getIntent().hasExtra("device_id");
        deviceConnected = Database.getDevice(getIntent().getIntExtra("device_id", -1));
        // The "next" extra only chooses the toolbar title further down.
        boolean onlyConfig = getIntent().getBooleanExtra("next", false);
        DeviceType deviceType = DeviceType.checkDeviceType(getIntent().getIntExtra("type", -1));

        // A null type opens the chooser and defers setAdapter until the user picks. Any other type
        // goes to the presenter, and the adapter is built further down once the camera fragments
        // exist.
        if (deviceType == null)
            showSelectDeviceTypeDialog();
        else
            getPresenter().setDeviceType(deviceType);

        // Registered before setAdapter runs, because in sensor mode that call starts joining and
        // onSensorAdded must already be listening. onDestroy removes it.
        Database.addOnDatabaseChangedListener(onDatabaseChangedListener);

        getStartedCameraChooseModelFragment = new GetStartedCameraChooseModelFragment();
        getStartedCameraChooseModelFragment.setChangePageListener(changePageListener);

        getStartedCameraConnectFragment = new GetStartedCameraConnectFragment();
        getStartedCameraConnectFragment.setChangePageListener(changePageListener);

        getStartedCameraSmartConfigFragment = new GetStartedCameraSmartConfigFragment();
        getStartedCameraSmartConfigFragment.setChangePageListener(changePageListener);

        getStartedCameraSearchFragment = new GetStartedCameraSearchFragment();
        getStartedCameraSearchFragment.setChangePageListener(changePageListener);

        if (deviceType != null)
            setAdapter(deviceType);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each page takes an equal share of the bar's maximum. For example, with a max of
                // 100 and 4 pages, value is 25: resting on index 1 gives (1+1)*25 = 50, and
                // halfway toward index 2 gives 50 + 0.5*25 = 62. The first page therefore shows
                // one share rather than zero, and the last page fills the bar.
                float value = (float) progressBar.getMax() / viewPager.getAdapter().getCount();
                progressBar.setProgress((int) ((position + 1) * value + (positionOffset * value)));
            }

            @Override
            public void onPageSelected(int position) {
                // Arriving on the second sensor page starts joining; leaving and returning to that
                // page calls hubAddDevice again.
                if (((FragmentStatePagerAdapter) viewPager.getAdapter()).getItem(position) instanceof GetStartedHeimanAdd2Fragment) {
                    if (changePageListener != null)
                        changePageListener.hubAddDevice();
                }

                // Keeps the Weconn AP Wi-Fi page's visibility flag in step with the current page,
                // and refreshes its Wi-Fi data each time it becomes current.
                if (getStartedWifiOAPFragment != null) {
                    if (((FragmentStatePagerAdapter) viewPager.getAdapter()).getItem(position) instanceof GetStartedWeconnWifiAPFragment) {
                        getStartedWifiOAPFragment.showWifiData();
                        getStartedWifiOAPFragment.setFragmentVisible(true);
                    } else {
                        getStartedWifiOAPFragment.setFragmentVisible(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        setSupportActionBar(toolbar);
        // Sensor mode gets the add-sensor title, a true "next" extra gets the add-device title,
        // and everything else gets the get-started title.
        getSupportActionBar().setTitle(addSensor ? getString(R.string.label_title_add_sensor) : onlyConfig ? getString(R.string.label_title_add_device) : getString(R.string.label_title_get_started));
        // The navigation icon goes through onBackPressed, so it stops joining and reports the
        // result exactly as the back button does.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        MaterialMenuDrawable materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        materialMenu.setIconState(MaterialMenuDrawable.IconState.X);
        toolbar.setNavigationIcon(materialMenu);

        // Routes presenter scan events to the choose pages of the active flow on the UI thread.
        // The Weconn choose page also receives lastWifiSsid. scanStarted clears only the hub list
        // and the Heiman plug list.
        getPresenter().setDeviceListener(new GetStartedPresenter.DeviceListener() {
            @Override
            public void sensorsScanned(List<ZigbeeSensorDevice> sensors) {
                if (getStartedDeviceChooseFragment != null) {
                    runOnUiThread(() -> getStartedDeviceChooseFragment.setDevices(sensors));
                }
            }

            @Override
            public void devicesScanned(List<Device> devices) {
                if (getStartedHubChooseFragment != null) {
                    runOnUiThread(() -> getStartedHubChooseFragment.setDevices(devices));
                }
                if (getStartedPlugChooseFragment != null) {
                    runOnUiThread(() -> getStartedPlugChooseFragment.setDevices(devices));
                }
                if (getStartedPlugOChooseFragment != null) {
                    runOnUiThread(() -> getStartedPlugOChooseFragment.setDevices(devices, lastWifiSsid));
                }
            }

            @Override
            public void scanStarted() {
                if (getStartedHubChooseFragment != null) {
                    runOnUiThread(() -> getStartedHubChooseFragment.clearDeviceList());
                }
                if (getStartedPlugChooseFragment != null) {
                    runOnUiThread(() -> getStartedPlugChooseFragment.clearDeviceList());
                }
            }

            @Override
            public void devicesFetched(List<DeviceWrapper> devices) {

            }

            @Override
            public void deviceUpdated(Device device) {

            }

            @Override
            public void sensorUpdated(ZigbeeSensorDevice sensor) {

            }
        });

        // onPageSelected fires only when the page changes, so a pager already resting on the
        // second sensor page is handled here by starting the join directly.
        if (addSensor && viewPager.getAdapter() != null && ((FragmentStatePagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem()) instanceof GetStartedHeimanAdd2Fragment) {
            if (changePageListener != null)
                changePageListener.hubAddDevice();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Removes the database listener and unregisters the broadcast receiver added in onCreate, then
     * calls the presenter's onDestroy before the superclass runs.
     */
    @Override
    public void onDestroy() {
        Database.removeOnDatabaseChangedListener(onDatabaseChangedListener);
        getPresenter().unregisterBroadcastReceiver(this);
        getPresenter().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that are not from the scanner, and those go
        // to the superclass. A cancelled scan has null contents and is ignored; the UID dialog was
        // already closed when the scan started.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            if (result.getContents() != null) {
                selectUid(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public GetStartedActivityComponent setupComponent() {
        // Builds this activity's component by adding a GetStartedModule to the app component.
        return getAppComponent()
                .plus(new GetStartedModule());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults[0] is read only after a length check; an empty result array for either
        // request code counts as a refusal.
        if (requestCode == PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant under the first request code retries the Wi-Fi connection with
            // connectLastWifi(true); the click callbacks call it with false. A refusal instead
            // shows the AP prompt or the normal connect prompt on the Weconn AP page, depending on
            // connectAP.
            getPresenter().connectLastWifi(true);
        } else if (requestCode == PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            if (connectAP) {
                if (getStartedWifiOAPFragment != null)
                    getStartedWifiOAPFragment.showWifiConnectAP();
            } else {
                if (getStartedWifiOAPFragment != null)
                    getStartedWifiOAPFragment.showWifiConnect();
            }
        } else if (requestCode == PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION_CAMERA) {
            // For the camera code, blockSetWifiNetwork is set whatever the outcome. A grant then
            // asks the smart config page to set the network. A refusal shows the
            // missing-permissions dialog, whose callback finishes the activity; the callback
            // returns a value, hence the return null.
            if (getStartedCameraSmartConfigFragment != null)
                getStartedCameraSmartConfigFragment.blockSetWifiNetwork = true;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (getStartedCameraSmartConfigFragment != null)
                    getStartedCameraSmartConfigFragment.setWifiNetwork();
            } else
                App.showPermissionsMissingDialog(this, () -> {
                    finish();
                    return null;
                });
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_get_started;
    }

    /**
     * One instance is shared by every page fragment. It turns page actions into presenter calls or
     * pager moves, and several of its methods update the shared fields deviceConnected,
     * sensorConnected and lastWifiSsid.
     */
    private ChangePageListener changePageListener = new ChangePageListener() {
        @Override
        public void selectPage(int page) {
            GetStartedActivity.this.selectPage(page);
        }

        @Override
        public void nextPage() {
            GetStartedActivity.this.nextPage();
        }

        @Override
        public void previousPage() {
            GetStartedActivity.this.previousPage();
        }

        @Override
        public void finish() {
            // Sensor mode sets RESULT_OK, opens the finished screen flagged as a sensor and closes
            // the wizard, as onSensorAdded does.
            if (addSensor) {
                setResult(RESULT_OK);
                Intent intent = new Intent(GetStartedActivity.this, GetStartedFinishedActivity.class);
                intent.putExtra("sensor", true);
                startActivity(intent);
                finishActivity();
            } else {
                // Outside sensor mode, one flag is picked by device type: the three plug types get
                // "plug", the four camera types get "camera", HUB gets none and any other type
                // gets "sensor". For example, WIFIPLUGM opens the finished screen with "plug".
                // This activity is not finished on this path.
                Intent intent = new Intent(GetStartedActivity.this, GetStartedFinishedActivity.class);

                if (getPresenter().getDeviceType() == DeviceType.WIFIPLUG || getPresenter().getDeviceType() == DeviceType.WIFIPLUGM || getPresenter().getDeviceType() == DeviceType.WIFIPLUGO) {
                    intent.putExtra("plug", true);
                } else if (getPresenter().getDeviceType() == DeviceType.CAMERA_100 ||
                        getPresenter().getDeviceType() == DeviceType.CAMERA_200 ||
                        getPresenter().getDeviceType() == DeviceType.CAMERA_300 ||
                        getPresenter().getDeviceType() == DeviceType.CAMERA) {
                    intent.putExtra("camera", true);
                } else if (getPresenter().getDeviceType() != DeviceType.HUB) {
                    intent.putExtra("sensor", true);
                }
                startActivity(intent);
            }
        }

        @Override
        public void finishActivity() {
            GetStartedActivity.this.finishActivity();
        }

        @Override
        public void wifiDataOAP(String ssidName, String ssidPassword) {
            lastWifiSsid = ssidName;
            getPresenter().verifyWifi(ssidName, ssidPassword, true, true);
        }

        @Override
        public void wifiDataO(String ssidName, String ssidPassword) {
            lastWifiSsid = ssidName;
            getPresenter().verifyWifi(ssidName, ssidPassword, false, true);
        }

        @Override
        public void wifiData(String ssidName, String ssidPassword) {
            lastWifiSsid = ssidName;
            getPresenter().verifyWifi(ssidName, ssidPassword, false, false);
        }

        @Override
        public void hubClick() {
            getPresenter().connectLastWifi(false);
        }

        @Override
        public void hubChosen(Device device) {
            deviceConnected = device;

            if (getStartedHubConfigFragment != null) {
                getStartedHubConfigFragment.setHubName(device.getDevicename());
            }

            if (getStartedPlugConfigFragment != null) {
                getStartedPlugConfigFragment.setHubName(device.getDevicename());
            }

            getPresenter().addDevice(device);
        }

        @Override
        public void hubConfig(String hubName) {
            getPresenter().verifyHubName(hubName);
        }

        @Override
        public void hubAddDevice() {
            getPresenter().startJoin();
        }

        @Override
        public void hubStopAddDevice(boolean backPressed) {
            getPresenter().stopJoin(false, true);
            if (backPressed) {
                if (addSensor) {
                    setResult(RESULT_CANCELED);
                    finishActivity();
                } else {
                    finishActivity();
                    startActivity(new Intent(GetStartedActivity.this, MainActivity.class));
                }
            }
        }

        @Override
        public void deviceChosen(ZigbeeSensorDevice device) {
            sensorConnected = device;

            if (getStartedDeviceConfigFragment != null) {
                getStartedDeviceConfigFragment.setDeviceType(DeviceType.checkDeviceType(device.getDeviceType()));
                getStartedDeviceConfigFragment.setDeviceName(device.getName(), device.getZigbeeMac());
            }
            getPresenter().removeAddSensorListener();
            nextPage();
        }

        @Override
        public void deviceConfig(String sensorId) {
            getPresenter().verifyDeviceName(sensorConnected, sensorId);
        }

        @Override
        public void selectCameraModel(DeviceType deviceType) {
            getStartedCameraConnectFragment.setDeviceModel(deviceType);
            showScanQrCodeDialog();
        }

        @Override
        public void selectConnectionType(boolean isWifi) {
            getStartedCameraSearchFragment.setConnectionType(isWifi);
        }

        @Override
        public void selectCameraUid(String uid) {
            getStartedCameraConnectFragment.setUid(uid);
            selectPage(3);
        }

        @Override
        public void saveCamera(String uid, String ip, String port, DeviceType type, String password) {
            getPresenter().addCamera(uid, ip, port, type, password);
        }

        @Override
        public void plugClick() {
            getPresenter().connectLastWifi(false);
        }

        @Override
        public void plugOClick() {
            nextPage();
        }

        @Override
        public void plugChosen(Device device) {
            deviceConnected = device;

            if (getStartedPlugOConfigFragment != null) {
                getStartedPlugOConfigFragment.setHubName(device.getDevicename());
            }

            getPresenter().addPlugO(device);
        }

        @Override
        public void plugConfig(String plugName) {
            getPresenter().verifyPlugName(plugName);
        }

        @Override
        public void findPlugs(boolean retry) {
            getPresenter().startUdpSocketPlugConnect(!retry);
        }
    };

    /**
     * Contract every page fragment uses to drive the wizard. The activity's single implementation
     * maps each call to a presenter request or a pager move, and records choices and typed data as
     * it goes.
     */
    public interface ChangePageListener {
        void selectPage(int page);

        void nextPage();

        void previousPage();

        void finish();

        void finishActivity();

        void wifiDataO(String ssidName, String ssidPassword);

        void wifiData(String ssidName, String ssidPassword);

        void hubClick();

        void hubChosen(Device device);

        void hubConfig(String hubName);

        void hubAddDevice();

        void hubStopAddDevice(boolean backPressed);

        void deviceChosen(ZigbeeSensorDevice device);

        void deviceConfig(String sensorId);

        void selectCameraModel(DeviceType deviceType);

        void selectConnectionType(boolean isWifi);

        void selectCameraUid(String uid);

        void saveCamera(String uid, String ip, String port, DeviceType type, String password);

        void plugClick();

        void plugOClick();

        void plugChosen(Device device);

        void plugConfig(String plugName);

        void wifiDataOAP(String ssidName, String ssidPassword);

        void findPlugs(boolean retry);
    }
}
