/*
 * Shows and edits the settings of one connected camera. On resume the header is filled from the
 * local Database record, and a background LAN search supplies the IP address. onConnected sends a
 * batch of GET requests, and onIOCTrlResponse routes each reply by type to a handler that fills
 * one section and flips its ViewAnimator from child 0 to child 1. Dialogs send SET requests
 * through sendIOCtrl. For motion detection, recording and Wi-Fi, a successful SET reply puts the
 * section back on child 0 and re-sends the matching GET, so the shown value comes from the camera.
 * Name, model, password and removal also go through the local Database and the presenter.
 */
package com.calterel.ui.system.details.easyn.settings;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.App;
import com.calterel.R;
import com.calterel.camera.common.AVIOCTRLDEFs;
import com.calterel.camera.common.AVIOCTRLResponse;
import com.calterel.commons.components.CameraSettingsActivityComponent;
import com.calterel.commons.modules.CameraSettingsModule;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.easyn.Camera;
import com.calterel.ui.common.BaseCameraMvpActivity;
import com.calterel.ui.common.ClickableCardView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.tutk.IOTC.st_LanSearchInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CameraSettingsActivity extends BaseCameraMvpActivity<CameraSettingsActivityComponent, CameraSettingsPresenter> implements CameraSettingsView {
    /**
     * Result code that cameraRemoved sets before finishing, so the caller can tell the camera was
     * deleted.
     */
    public static final int RESULT_CAMERA_REMOVED = 542;

    /**
     * Status codes carried in the GETWIFI reply. setGetWifiResp maps each of these four to a label
     * and leaves the status text unchanged for any other value.
     */
    public class WifiStatus {
        public static final int NO_RESPONSE = 0;
        public static final int CONNECTED = 1;
        public static final int WRONG_PASSWORD = 2;
        public static final int CONNECTED_WEAK_SIGNAL = 3;
    }

    /**
     * Entries for the time dialog spinner, from GMT-11 to GMT+12 in one-hour steps. The adapter is
     * built from this array in the same order, so a spinner position indexes straight back to the
     * zone ID sent to the camera.
     */
    public static final String[] TIMEZONES = {
            "GMT-11", "GMT-10", "GMT-9", "GMT-8", "GMT-7", "GMT-6", "GMT-5", "GMT-4", "GMT-3", "GMT-2", "GMT-1",
            "GMT", "GMT+1", "GMT+2", "GMT+3", "GMT+4", "GMT+5", "GMT+6", "GMT+7", "GMT+8", "GMT+9", "GMT+10", "GMT+11", "GMT+12"
    };

    @BindView(R.id.root)
    View root;

    @BindView(R.id.va_camera_header)
    ViewAnimator vaCameraHeader;
    @BindView(R.id.va_time_settings)
    ViewAnimator vaTimeSettings;
    @BindView(R.id.va_alarm_settings)
    ViewAnimator vaAlarmSettings;
    @BindView(R.id.va_recording_settings)
    ViewAnimator vaRecordingSettings;
    @BindView(R.id.va_network_settings)
    ViewAnimator vaNetworkSettings;
    @BindView(R.id.va_storage_settings)
    ViewAnimator vaStorageSettings;

    @BindView(R.id.cv_remove)
    ClickableCardView cvRemove;

    @BindView(R.id.iv_camera_model)
    ImageView ivCameraModel;
    @BindView(R.id.tv_camera_model)
    TextView tvCameraModel;
    @BindView(R.id.tv_camera_name)
    TextView tvCameraName;
    @BindView(R.id.tv_ip_address)
    TextView tvIpAddress;
    @BindView(R.id.tv_total_memory)
    TextView tvTotalMemory;
    @BindView(R.id.tv_free_memory)
    TextView tvFreeMemory;
    @BindView(R.id.pb_storage)
    ProgressBar pbStorage;
    @BindView(R.id.tv_motion_detection)
    TextView tvMotionDetection;
    @BindView(R.id.tv_recording_mode)
    TextView tvRecordingMode;
    @BindView(R.id.tv_network_name)
    TextView tvNetworkName;
    @BindView(R.id.tv_network_status)
    TextView tvNetworkStatus;
    @BindView(R.id.tv_time_timezone)
    TextView tvTimeTimezone;
    @BindView(R.id.tv_time_dst)
    TextView tvTimeDst;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    /**
     * Each dialog is kept in a field so its own button lambdas can dismiss it, and, for the
     * network dialog, so setListWifiApResp can reach its views later. progressDialog holds only
     * the most recently shown saving dialog.
     */
    private MaterialDialog changeNameDialog;
    private MaterialDialog changePasswordDialog;
    private MaterialDialog timeSettingsDialog;
    private MaterialDialog recordingSettingsDialog;
    private MaterialDialog networkSettingsDialog;
    private MaterialDialog storageSettingsDialog;
    private MaterialDialog progressDialog;

    /**
     * Camera UID read from the connection in onCreate. It is used to load the local record and to
     * pick this camera out of the LAN scan.
     */
    private String uid;
    /**
     * Zone ID last reported by the camera. It is null until a time zone reply arrives and is used
     * to preselect the spinner in the time dialog.
     */
    private String timezone;

    /**
     * Password sent in the last change request, held until the SETPASSWORD reply decides whether
     * it is stored.
     */
    private String newPassword = "";

    /**
     * Set from isSupportTimeZone in the time zone reply. It is sent back unchanged as
     * isSupportedDst and presets the DST switch.
     */
    private boolean isDst = false;
    private int gmtDiff = 0;

    public static Intent getIntent(Context context, String uid) {
        Intent intent = new Intent(context, CameraSettingsActivity.class);
        intent.putExtra("extra-uid", uid);

        return intent;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_camera_settings;
    }

    @Override
    public CameraSettingsActivityComponent setupComponent() {
        return getAppComponent().plus(new CameraSettingsModule());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.label_title_settings);

        uid = getCameraConnection().getUid();

        // Hides the format option when the camera reports no SD card format support for channel 0.
        if (!getCameraConnection().getCamera().getSDCardFormatSupported(0)) {
            findViewById(R.id.iv_format).setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered here and cleared in onPause, so App refers to this activity only while it is
        // resumed.
        App.getInstance().setActivity(CameraSettingsActivity.this);

        // Refreshed on every resume, so each resume reloads the record and starts a new LAN scan.
        setCameraHeader();
    }

    @Override
    public void onPause() {
        App.getInstance().setActivity(null);

        super.onPause();
    }

    /**
     * Loads the record by uid and shows its name. When checkDeviceType recognises the stored
     * model, it also shows the model name and image; an unrecognised model leaves the previous
     * model text and image in place. Each call starts a new LAN scan whose result sets the IP
     * address.
     */
    private void setCameraHeader() {
        Camera camera = Database.getCameraByUid(uid);

        DeviceType deviceType = DeviceType.checkDeviceType(camera.getModel());

        tvCameraName.setText(camera.getName());

        if (deviceType != null) {
            tvCameraModel.setText(deviceType.getName());

            switch (deviceType) {
                case CAMERA_100:
                    ivCameraModel.setImageResource(R.drawable.camera_smart_eye_100);
                    break;
                case CAMERA_200:
                    ivCameraModel.setImageResource(R.drawable.camera_smart_eye_200);
                    break;
                case CAMERA_300:
                    ivCameraModel.setImageResource(R.drawable.camera_smart_eye_300);
                    break;
            }
        }

        // The header becomes visible now; setCameraScanResults switches it to child 1 once the
        // scan finishes.
        vaCameraHeader.setVisibility(View.VISIBLE);

        // The empty string argument is never read by doInBackground.
        new CameraScanAsyncTask().execute("");
    }

    /**
     * Shows the IP of the scan entry whose UID equals uid. An empty list shows --- and switches to
     * child 1. A non-empty list with no matching entry leaves the IP text and the header child
     * unchanged.
     */
    private void setCameraScanResults(List<ScanResult> results) {
        if (results == null || results.isEmpty()) {
            if (tvIpAddress != null) {
                tvIpAddress.setText("---");
                vaCameraHeader.setDisplayedChild(1);
            }
        }

        for (ScanResult result : results) {
            if (result.getUid().equals(uid)) {
                if (tvIpAddress != null) {
                    tvIpAddress.setText(result.getIp());
                    vaCameraHeader.setDisplayedChild(1);
                }
            }
        }
    }

    /**
     * One UID/IP pair from the LAN search, both already trimmed.
     */
    public class ScanResult {
        private String uid;
        private String ip;

        public ScanResult(String uid, String ip) {
            this.uid = uid;
            this.ip = ip;
        }

        public String getUid() {
            return uid;
        }

        public String getIp() {
            return ip;
        }
    }

    /**
     * Runs the LAN search on a worker thread and hands the results to setCameraScanResults on the
     * main thread. A null search result yields an empty list, so doInBackground never returns
     * null.
     */
    class CameraScanAsyncTask extends AsyncTask<String, Void, List<ScanResult>> {

        @Override
        protected List<ScanResult> doInBackground(String... strings) {
            List<ScanResult> scanResults = new ArrayList<>();

            st_LanSearchInfo[] scanLanResults = com.tutk.IOTC.Camera.SearchLAN();

            if (scanLanResults != null) {
                for (st_LanSearchInfo result : scanLanResults) {
                    // UID and IP arrive as byte arrays and are decoded with the platform charset.
                    // trim drops leading and trailing characters up to U+0020, including NUL, so
                    // the UID can be compared with equals.
                    scanResults.add(new ScanResult(new String(result.UID).trim(), new String(result.IP).trim()));
                }
            }

            return scanResults;
        }

        @Override
        protected void onPostExecute(List<ScanResult> scanResults) {
            setCameraScanResults(scanResults);

            super.onPostExecute(scanResults);
        }
    }

    private void showMessage(int resId) {
        Snackbar.make(root, resId, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Non-cancelable spinner shown while a save is pending. The password, format and Wi-Fi reply
     * handlers dismiss it.
     */
    private void showProgressDialog() {
        progressDialog = new MaterialDialog.Builder(this)
                .content(R.string.label_info_saving)
                .cancelable(false)
                .progress(true, 0)
                .show();
    }

    /**
     * Dismisses the latest progress dialog and does nothing if none has been shown yet.
     */
    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Lets the user set the model by hand, with no item preselected (-1). Positions 0, 1 and 2 map
     * to the three DeviceType ids, and any other position would store 0. The record is written
     * back and the header redrawn.
     */
    @OnClick(R.id.btn_camera_model)
    public void onCameraModelClick() {
        new MaterialDialog.Builder(CameraSettingsActivity.this)
                .items(R.array.label_title_camera_models)
                .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                    int camera = 0;

                    switch (which) {
                        case 0:
                            camera = DeviceType.CAMERA_100.getDeviceTypeId();
                            break;
                        case 1:
                            camera = DeviceType.CAMERA_200.getDeviceTypeId();
                            break;
                        case 2:
                            camera = DeviceType.CAMERA_300.getDeviceTypeId();
                            break;
                    }

                    Camera cameraList = Database.getCameraByUid(getCameraConnection().getUid());

                    cameraList.setModel(camera);

                    Database.insertCamera(cameraList);

                    setCameraHeader();

                    return true;
                })
                .show();
    }

    @OnClick(R.id.iv_edit)
    public void onChangeNameClick() {
        // The name needs at least one character (inputRange minimum 1, no maximum). autoDismiss is
        // off, so both buttons close the dialog themselves.
        changeNameDialog = new MaterialDialog.Builder(CameraSettingsActivity.this)
                .title(R.string.label_button_change_name)
                .inputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
                .negativeText(R.string.label_button_cancel)
                .positiveText(R.string.label_button_save)
                .inputRange(1, -1, getResources().getColor(R.color.textErrorDefault))
                .autoDismiss(false)
                .onNegative((dialog, which) -> changeNameDialog.dismiss())
                .input(getString(R.string.label_hint_camera_name), getName(), (dialog, input) -> {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden while the input's window token is still valid, before
                    // the dialog is dismissed.
                    imm.hideSoftInputFromWindow(changeNameDialog.getInputEditText().getWindowToken(), 0);

                    // The local record is updated before the presenter call, and the header is
                    // redrawn from it afterwards.
                    Camera camera = Database.getCameraByUid(getCameraConnection().getUid());

                    camera.setName(input.toString());

                    Database.insertCamera(camera);

                    // getRemoteDeviceId must hold a decimal integer; Integer.parseInt throws
                    // NumberFormatException otherwise. The same parse precedes every presenter
                    // call here.
                    int identifier = Integer.parseInt(getRemoteDeviceId());

                    getPresenter().setCameraName(identifier, input.toString());

                    dialog.dismiss();

                    setCameraHeader();
                })
                .show();
    }

    @OnClick(R.id.iv_edit_password)
    public void onChangePasswordClick() {
        // Sends the old and new passwords to the camera. The new one is stored locally only once
        // the camera confirms it, in setSetPasswordResp.
        changePasswordDialog = new MaterialDialog.Builder(CameraSettingsActivity.this)
                .title(R.string.label_button_change_password)
                .customView(R.layout.dialog_change_password, true)
                .negativeText(R.string.label_button_cancel)
                .positiveText(R.string.label_button_save)
                .autoDismiss(false)
                .onNegative((dialog, which) -> changePasswordDialog.dismiss())
                .onPositive((dialog, which) -> {
                    View dialogView = dialog.getCustomView();

                    TextInputLayout etPasswordOld = dialogView.findViewById(R.id.til_password_old);
                    TextInputLayout etPasswordNew = dialogView.findViewById(R.id.til_password_new);

                    String passwordOld = etPasswordOld.getEditText().getText().toString();
                    String passwordNew = etPasswordNew.getEditText().getText().toString();

                    // Kept in a field because the reply handler needs it to update the local
                    // record and the presenter.
                    newPassword = passwordNew;

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etPasswordNew.getEditText().getWindowToken(), 0);

                    sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETPASSWORD_REQ, AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(passwordOld, passwordNew));

                    dialog.dismiss();

                    // Stays up until the SETPASSWORD reply arrives; the user cannot cancel it.
                    showProgressDialog();
                })
                .show();
    }

    @OnClick(R.id.cv_time_settings)
    public void onTimeSettingsClick() {
        // The dialog is shown first, and its spinner and switch are filled afterwards from the
        // last reply values, so the zone list is rebuilt on every open.
        timeSettingsDialog = new MaterialDialog.Builder(CameraSettingsActivity.this)
                .title(R.string.label_button_time_settings)
                .customView(R.layout.dialog_camera_time_settings, true)
                .negativeText(R.string.label_button_cancel)
                .positiveText(R.string.label_button_save)
                .onNegative((dialog, which) -> timeSettingsDialog.dismiss())
                .onPositive((dialog, which) -> {
                    DialogTimeSettingsViewHolder holder = new DialogTimeSettingsViewHolder(timeSettingsDialog.getView());

                    // Spinner position indexes TIMEZONES directly because the adapter below is
                    // built from it in the same order.
                    String timezone = TIMEZONES[holder.spTimezones.getSelectedItemPosition()];

                    int isSupportedDst = isDst ? 1 : 0;
                    byte[] szTimeZone = timezone.getBytes();
                    // Whole-hour offset by integer division. For GMT+8, getRawOffset is 28,800,000
                    // ms, and dividing by 3,600,000 gives 8. GMT-3 gives -3.
                    int nGMTDiff = TimeZone.getTimeZone(timezone).getRawOffset() / (1000 * 60 * 60);
                    // The camera-reported DST flag goes out as isSupportedDst, while the switch
                    // state goes out as nDstZoneID.
                    int nDstZoneID = holder.scDst.isChecked() ? 1 : 0;

                    // Both the basic and the extended request are sent. The extended one also
                    // carries the current time in seconds, shifted by the offset: for GMT+8, 8 ×
                    // 3,600,000 ms is added before dividing by 1000. Replies to both land in
                    // setGetTimezoneResp.
                    sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_TIMEZONE_REQ, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent(268, isSupportedDst, nGMTDiff, szTimeZone));
                    sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_TIMEZONE_REQ_EXT, AVIOCTRLDEFs.SMsgAVIoctrlTimeZoneExt.parseContent(276, isSupportedDst, nGMTDiff, szTimeZone, (System.currentTimeMillis() + nGMTDiff * 60 * 60 * 1000) / 1000L, nDstZoneID));

                    // The section shows its loading child until a time zone reply fills it again.
                    vaTimeSettings.setDisplayedChild(0);
                })
                .show();

        List<String> timezones = new ArrayList<>();
        for (String timezone : TIMEZONES) {
            // Labels come from TimeZone display names, so the spinner text follows the device
            // locale while the value sent stays the raw ID.
            timezones.add(String.format("%s", TimeZone.getTimeZone(timezone).getDisplayName()));
        }

        // A second holder on the same dialog view; binding again reads the same views.
        DialogTimeSettingsViewHolder holder = new DialogTimeSettingsViewHolder(timeSettingsDialog.getView());

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, timezones);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.spTimezones.setAdapter(adapter);

        // indexOf returns -1 when timezone is null or not one of TIMEZONES, for example before any
        // reply has arrived.
        int position = Arrays.asList(TIMEZONES).indexOf(timezone);
        holder.spTimezones.setSelection(position);

        holder.scDst.setChecked(isDst);
    }

    @OnClick(R.id.cv_alarm_settings)
    public void onAlarmSettingsClick() {
        // Sensitivity choices: positions 1 to 4 map to levels 25, 50, 75 and 100, and position 0
        // or any other value maps to 0. The level goes to the camera and, with the numeric remote
        // id, to the presenter.
        recordingSettingsDialog = new MaterialDialog.Builder(CameraSettingsActivity.this)
                .items(R.array.label_motion_detection)
                .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                    // This request uses the camera channel, like GET and the refresh after SET.
                    int channel = getCameraConnection().getCameraChannel();
                    int level = 0;

                    switch (which) {
                        case 1:
                            level = 25;
                            break;
                        case 2:
                            level = 50;
                            break;
                        case 3:
                            level = 75;
                            break;
                        case 4:
                            level = 100;
                            break;
                    }

                    sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETMOTIONDETECT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(channel, level));

                    int identifier = Integer.parseInt(getRemoteDeviceId());

                    getPresenter().setCameraConfig(identifier, level);

                    // The section shows loading until the SETMOTIONDETECT reply arrives.
                    vaAlarmSettings.setDisplayedChild(0);

                    return true;
                })
                .negativeText(R.string.label_button_cancel)
                .positiveText(R.string.label_button_save)
                .onNegative((dialog, which) -> recordingSettingsDialog.dismiss())
                .show();
    }

    @OnClick(R.id.cv_recording_settings)
    public void onRecordingSettingsClick() {
        // Recording choices: position 1 sends type 1 and position 2 sends type 2; all others send
        // 0. setGetRecordResp later labels 1 as full time and 2 as alarm.
        recordingSettingsDialog = new MaterialDialog.Builder(CameraSettingsActivity.this)
                .items(R.array.label_recording_mode)
                .itemsCallbackSingleChoice(-1, (dialog, view, which, text) -> {
                    int channel = getCameraConnection().getCameraChannel();
                    int recordType = 0;

                    switch (which) {
                        case 1:
                            recordType = 1;
                            break;
                        case 2:
                            recordType = 2;
                            break;
                    }

                    sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETRECORD_REQ, AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(channel, recordType));

                    // The section shows loading until the SETRECORD reply arrives.
                    vaRecordingSettings.setDisplayedChild(0);

                    return true;
                })
                .negativeText(R.string.label_button_cancel)
                .positiveText(R.string.label_button_save)
                .onNegative((dialog, which) -> recordingSettingsDialog.dismiss())
                .show();
    }

    @OnClick(R.id.cv_network_settings)
    public void onNetworkSettingsClick() {
        // The access point list is requested only after show(), so its reply finds
        // networkSettingsDialog set and can fill the spinner.
        networkSettingsDialog = new MaterialDialog.Builder(CameraSettingsActivity.this)
                .title(R.string.label_button_network_settings)
                .customView(R.layout.dialog_camera_network_settings, true)
                .negativeText(R.string.label_button_cancel)
                .positiveText(R.string.label_button_connect)
                .onNegative((dialog, which) -> networkSettingsDialog.dismiss())
                .onPositive((dialog, which) -> {
                    DialogNetworkSettingsViewHolder holder = new DialogNetworkSettingsViewHolder(networkSettingsDialog.getView());

                    // The spinner holds SWifiAp entries from NetworkSpinnerAdapter.
                    // getSelectedItem is null while no list has arrived, and then nothing is sent.
                    AVIOCTRLDEFs.SWifiAp wifiAp = (AVIOCTRLDEFs.SWifiAp) holder.spNetworks.getSelectedItem();
                    String password = holder.etPassword.getText().toString();

                    if (wifiAp != null) {
                        // The password goes out as bytes in the platform charset, together with
                        // the SSID, mode and encryption type of the chosen entry.
                        sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETWIFI_REQ, AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(wifiAp.ssid, password.getBytes(), wifiAp.mode, wifiAp.enctype));

                        // The section is set to loading and the progress dialog is shown only when
                        // a request was sent, so a SETWIFI response will close the dialog.
                        vaNetworkSettings.setDisplayedChild(0);

                        showProgressDialog();
                    }
                })
                .show();

        sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_REQ, AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
    }

    @OnClick(R.id.iv_format)
    public void onStorageSettingsClick() {
        // Formats storage with index 0, the same index onCreate checks to hide this option. The
        // progress dialog stays up until the FORMATEXTSTORAGE reply arrives.
        storageSettingsDialog = new MaterialDialog.Builder(CameraSettingsActivity.this)
                .title(R.string.label_button_storage_settings)
                .content(R.string.label_alert_sdcard_format_prompt)
                .negativeText(R.string.label_button_cancel)
                .positiveText(R.string.label_button_format)
                .onNegative((dialog, which) -> storageSettingsDialog.dismiss())
                .onPositive((dialog, which) -> {
                    sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ, AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0));

                    dialog.dismiss();

                    showProgressDialog();
                })
                .show();
    }

    @OnClick(R.id.btn_remove)
    public void onRemoveClick() {
        // Only asks the presenter to remove the camera. Deleting the local record and finishing
        // happen in cameraRemoved.
        new MaterialDialog.Builder(CameraSettingsActivity.this)
                .title(R.string.label_button_remove_device)
                .content(R.string.label_info_remove_device)
                .negativeText(R.string.label_button_cancel)
                .positiveText(R.string.label_button_remove_device)
                .onNegative((dialog, which) -> dialog.dismiss())
                .onPositive((dialog, which) -> {
                    int identifier = Integer.parseInt(getRemoteDeviceId());

                    getPresenter().removeCamera(identifier);
                })
                .show();
    }

    @Override
    public void onConnected() {
        // Requests each section's current value after the base class handles the connection, and
        // each section stays on child 0 until its reply arrives. The Wi-Fi list is requested here
        // too, but setListWifiApResp ignores it unless the network dialog has been opened.
        super.onConnected();

        int channel = getCameraConnection().getCameraChannel();

        sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
        sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ_EXT, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
        sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
        sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETRECORD_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(channel));
        sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETMOTIONDETECT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(channel));
        sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETWIFI_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetWifiReq.parseContent());
        sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_REQ, AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
    }

    @Override
    public void onIOCTrlResponse(int type, byte[] data) {
        // Dispatches replies by type. Set and get time zone replies, including type 929, all go to
        // setGetTimezoneResp, so a set reply is read as the zone now in use. Types with no case
        // are ignored.
        switch (type) {
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETMOTIONDETECT_RESP:
                Log.d("Response", "IOTYPE_USER_IPCAM_GETMOTIONDETECT_RESP");
                setGetMotionDetectResp(data);
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETMOTIONDETECT_RESP:
                Log.d("Response", "IOTYPE_USER_IPCAM_SETMOTIONDETECT_RESP");
                setSetMotionDetectResp(data);
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETRECORD_RESP:
                Log.d("Response", "IOTYPE_USER_IPCAM_GETRECORD_RESP");
                setGetRecordResp(data);
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETRECORD_RESP:
                Log.d("Response", "IOTYPE_USER_IPCAM_SETRECORD_RESP");
                setSetRecordResp(data);
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_RESP:
                Log.d("Response", "IOTYPE_USER_IPCAM_DEVINFO_RESP");
                setDeviceInfoResp(data);
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP:
                Log.d("Response", "IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_RESP");
                setFormatExtStorageResp(data);
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETWIFI_RESP:
                Log.d("Response", "IOTYPE_USER_IPCAM_SETWIFI_RESP");
                setSetWifiResp(data);
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETWIFI_RESP:
                Log.d("Response", "IOTYPE_USER_IPCAM_GETWIFI_RESP");
                setGetWifiResp(data);
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP:
                Log.d("Response", "IOTYPE_USER_IPCAM_LISTWIFIAP_RESP");
                setListWifiApResp(data);
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_TIMEZONE_RESP:
                Log.d("Response", "IOTYPE_USER_IPCAM_SET_TIMEZONE_RESP");
                setGetTimezoneResp(data);
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETPASSWORD_RESP:
                Log.d("Response", "IOTYPE_USER_IPCAM_SETPASSWORD_RESP");
                setSetPasswordResp(data);
                break;
            case 929:
                Log.d("Response", "IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ");
                setGetTimezoneResp(data);
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP_EXT:
                Log.d("Response", "IOTYPE_USER_IPCAM_GET_TIMEZONE_RESP_EXT");
                setGetTimezoneResp(data);
                break;
            case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_TIMEZONE_RESP_EXT:
                Log.d("Response", "IOTYPE_USER_IPCAM_SET_TIMEZONE_RESP_EXT");
                setGetTimezoneResp(data);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the progress dialog first. On success it stores newPassword in the local record,
     * passes it to the presenter and shows a confirmation; on failure nothing is stored.
     */
    private void setSetPasswordResp(byte[] data) {
        AVIOCTRLResponse.SMsgAVIoctrlSetPasswdResp response = AVIOCTRLResponse.SMsgAVIoctrlSetPasswdResp.parseContent(data);

        Log.d("Response", response.toString());

        hideProgressDialog();

        if (response.result == true) {
            Camera camera = Database.getCameraByUid(getCameraConnection().getUid());

            camera.setPwd(newPassword);

            Database.insertCamera(camera);

            int identifier = Integer.parseInt(getRemoteDeviceId());

            getPresenter().setCameraPassword(identifier, newPassword);

            showMessage(R.string.label_alert_password_changed);
        } else {
            showMessage(R.string.label_alert_saving_failed);
        }
    }

    /**
     * Labels sensitivity by range: 1–25 low, 26–50 medium, 51–75 high and 76–100 max; 0, negative
     * values and values above 100 show off. For example, 30 shows medium, and each level the
     * dialog sends (25, 50, 75, 100) reads back as the label that was chosen.
     */
    private void setGetMotionDetectResp(byte[] data) {
        AVIOCTRLResponse.SMsgAVIoctrlGetMotionDetectResp response = AVIOCTRLResponse.SMsgAVIoctrlGetMotionDetectResp.parseContent(data);

        Log.d("Response", response.toString());

        int resId = R.string.label_motion_detection_off;

        if ((response.sensitivity > 0) && (response.sensitivity <= 25)) {
            resId = R.string.label_motion_detection_low;
        } else if ((response.sensitivity > 25) && (response.sensitivity <= 50)) {
            resId = R.string.label_motion_detection_medium;
        } else if ((response.sensitivity > 50) && (response.sensitivity <= 75)) {
            resId = R.string.label_motion_detection_high;
        } else if ((response.sensitivity > 75) && (response.sensitivity <= 100)) {
            resId = R.string.label_motion_detection_max;
        }

        tvMotionDetection.setText(resId);

        vaAlarmSettings.setDisplayedChild(1);
    }

    /**
     * On success the section goes back to loading and a GET is sent, so the label shows what the
     * camera now stores. On failure the old label is shown again with a message.
     */
    private void setSetMotionDetectResp(byte[] data) {
        AVIOCTRLResponse.SMsgAVIoctrlSetMotionDetectResp response = AVIOCTRLResponse.SMsgAVIoctrlSetMotionDetectResp.parseContent(data);

        Log.d("Response", response.toString());

        if (response.result == true) {
            vaAlarmSettings.setDisplayedChild(0);

            sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETMOTIONDETECT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(getCameraConnection().getCameraChannel()));
        } else {
            vaAlarmSettings.setDisplayedChild(1);

            showMessage(R.string.label_alert_saving_failed);
        }
    }

    /**
     * Handles get and set replies alike. A non-empty zone updates the fields the time dialog reads
     * and shows the zone and DST flag. An empty zone schedules another extended GET after 2000 ms;
     * since that reply comes back here too, the request repeats every two seconds until a zone is
     * reported.
     */
    private void setGetTimezoneResp(byte[] data) {
        AVIOCTRLResponse.SMsgAVIoctrlTimeZone response = AVIOCTRLResponse.SMsgAVIoctrlTimeZone.parseContent(data);

        Log.d("Response", response.toString());

        if (!TextUtils.isEmpty(response.timeZone)) {
            this.isDst = response.isSupportTimeZone == 1;
            this.gmtDiff = response.gmtDiff;
            this.timezone = response.timeZone;

            tvTimeTimezone.setText(TimeZone.getTimeZone(response.timeZone).getDisplayName());
            tvTimeDst.setText(response.isSupportTimeZone == 1 ? R.string.label_button_yes : R.string.label_button_no);

            vaTimeSettings.setDisplayedChild(1);
        } else {
            // No time zone reported yet, ask again a bit later
            Handler handler = new Handler();
            handler.postDelayed(() -> sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ_EXT, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent()), 2000);
        }
    }

    /**
     * Fills the storage section and the firmware version, then switches to child 1.
     */
    private void setDeviceInfoResp(byte[] data) {
        AVIOCTRLResponse.SMsgAVIoctrlDeviceInfoResp response = AVIOCTRLResponse.SMsgAVIoctrlDeviceInfoResp.parseContent(data);

        Log.d("Response", response.toString());

        // Percentage of the storage in use
        float percent = 100.0F - (float) response.freeSize / response.totalSize * 100.0F;

        pbStorage.setProgress(Math.round(percent));

        tvTotalMemory.setText(String.format(Locale.getDefault(), "%d MB", response.totalSize));
        tvFreeMemory.setText(String.format(Locale.getDefault(), "%d MB", response.freeSize));

        if (response.totalSize > 0) {
            getCameraConnection().getCamera().getSDCardFormatSupported(0);
        }

        tvVersion.setText(AVIOCTRLResponse.getVersion(response.version));

        vaStorageSettings.setDisplayedChild(1);
    }

    /**
     * Shows completed or failed, then hides the progress dialog opened by onStorageSettingsClick.
     */
    private void setFormatExtStorageResp(byte[] data) {
        AVIOCTRLResponse.SMsgAVIoctrlFormatExtStorageResp response = AVIOCTRLResponse.SMsgAVIoctrlFormatExtStorageResp.parseContent(data);

        Log.d("Response", response.toString());

        if (response.result == true) {
            showMessage(R.string.label_alert_sdcard_format_completed);
        } else {
            showMessage(R.string.label_alert_sdcard_format_failed);
        }

        hideProgressDialog();
    }

    /**
     * Labels recordType 1 as full time, 2 as alarm and 3 as manual, and anything else as off. Type
     * 3 can be shown even though the dialog only sends 0, 1 or 2.
     */
    private void setGetRecordResp(byte[] data) {
        AVIOCTRLResponse.SMsgAVIoctrlGetRecordResp response = AVIOCTRLResponse.SMsgAVIoctrlGetRecordResp.parseContent(data);

        Log.d("Response", response.toString());

        int resId = R.string.label_recoding_mode_off;

        switch (response.recordType) {
            case 1:
                resId = R.string.label_recoding_mode_full_time;
                break;
            case 2:
                resId = R.string.label_recoding_mode_alarm;
                break;
            case 3:
                resId = R.string.label_recoding_mode_manual;
                break;
        }

        tvRecordingMode.setText(resId);

        vaRecordingSettings.setDisplayedChild(1);
    }

    /**
     * Same pattern as setSetMotionDetectResp: success reloads the section with GETRECORD, and
     * failure restores the old label and shows a message.
     */
    private void setSetRecordResp(byte[] data) {
        AVIOCTRLResponse.SMsgAVIoctrlSetRecordResp response = AVIOCTRLResponse.SMsgAVIoctrlSetRecordResp.parseContent(data);

        Log.d("Response", response.toString());

        if (response.result == true) {
            vaRecordingSettings.setDisplayedChild(0);

            sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETRECORD_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetRecordReq.parseContent(getCameraConnection().getCameraChannel()));
        } else {
            vaRecordingSettings.setDisplayedChild(1);

            showMessage(R.string.label_alert_saving_failed);
        }
    }

    /**
     * Unknown status values leave the previous status text. An empty SSID is shown as LAN.
     */
    private void setGetWifiResp(byte[] data) {
        AVIOCTRLResponse.SMsgAVIoctrlGetWifiResp response = AVIOCTRLResponse.SMsgAVIoctrlGetWifiResp.parseContent(data);

        Log.d("Response", response.toString());

        switch (response.status) {
            case WifiStatus.NO_RESPONSE:
                tvNetworkStatus.setText(R.string.label_wifi_status_no_response);
                break;
            case WifiStatus.CONNECTED:
                tvNetworkStatus.setText(R.string.label_wifi_status_connected);
                break;
            case WifiStatus.WRONG_PASSWORD:
                tvNetworkStatus.setText(R.string.label_wifi_status_wrong_password);
                break;
            case WifiStatus.CONNECTED_WEAK_SIGNAL:
                tvNetworkStatus.setText(R.string.label_wifi_status_connected_weak_signal);
                break;
        }

        if (!TextUtils.isEmpty(response.ssid)) {
            tvNetworkName.setText(response.ssid);
        } else {
            tvNetworkName.setText("LAN");
        }

        vaNetworkSettings.setDisplayedChild(1);
    }

    /**
     * On success the Wi-Fi section is reloaded with a GETWIFI request. The progress dialog from
     * the network dialog is hidden in both cases.
     */
    private void setSetWifiResp(byte[] data) {
        AVIOCTRLResponse.SMsgAVIoctrlSetWifiResp response = AVIOCTRLResponse.SMsgAVIoctrlSetWifiResp.parseContent(data);

        Log.d("Response", response.toString());

        if (response.result == true) {
            vaNetworkSettings.setDisplayedChild(0);

            sendIOCtrl(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETWIFI_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetWifiReq.parseContent());
        } else {
            vaNetworkSettings.setDisplayedChild(1);

            showMessage(R.string.label_alert_saving_failed);
        }

        hideProgressDialog();
    }

    /**
     * Ignored until the network dialog has been created. Otherwise it switches that dialog to its
     * list child and fills the spinner with the reported access points.
     */
    private void setListWifiApResp(byte[] data) {
        AVIOCTRLResponse.SMsgAVIoctrlListWifiApResp response = AVIOCTRLResponse.SMsgAVIoctrlListWifiApResp.parseContent(data);

        Log.d("Response", response.toString());

        if (networkSettingsDialog == null) {
            return;
        }

        DialogNetworkSettingsViewHolder holder = new DialogNetworkSettingsViewHolder(networkSettingsDialog.getView());

        holder.vaAnimator.setDisplayedChild(1);

        NetworkSpinnerAdapter adapter = new NetworkSpinnerAdapter(this, response.wifiApList);
        holder.spNetworks.setAdapter(adapter);
    }

    /**
     * View callback after removal: deletes the local record by UID, then finishes with
     * RESULT_CAMERA_REMOVED.
     */
    @Override
    public void cameraRemoved() {
        Database.removeCamera(getCameraConnection().getUid());

        setResult(RESULT_CAMERA_REMOVED);
        finish();
    }


    /**
     * Binds the time dialog's spinner and DST switch from the dialog's root view. A new holder is
     * made each time these views are needed.
     */
    public class DialogTimeSettingsViewHolder {
        @BindView(R.id.sp_timezones)
        Spinner spTimezones;
        @BindView(R.id.sc_dst)
        SwitchCompat scDst;

        public DialogTimeSettingsViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Binds the network dialog's animator, spinner and password field from the dialog's root view.
     * Both the save handler and setListWifiApResp make their own holder.
     */
    public class DialogNetworkSettingsViewHolder {
        @BindView(R.id.va_animator)
        ViewAnimator vaAnimator;
        @BindView(R.id.sp_networks)
        Spinner spNetworks;
        @BindView(R.id.et_password)
        EditText etPassword;

        public DialogNetworkSettingsViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
