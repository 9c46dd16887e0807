/*
 * Lets the user pick a scene's reason sensor and action device, choose the trigger and action
 * values, and save the scene through the presenter. The host SceneDetailsActivity supplies the
 * scene in onCreateView, and a null scene means a new scene is being created. onViewCreated then
 * draws either the device panels or the "add" buttons. The chosen devices live in sensorDevice and
 * device, and the chosen values live only as the text of setReasonButton and setActionButton. When
 * the save button is clicked, those labels are turned back into numbers with SceneUtil, and
 * addScene or editScene is called on the presenter.
 */
package com.calterel.ui.scene.sceneDetails.SceneDetailsFragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.R;
import com.calterel.commons.components.SceneDefinitionFragmentComponent;
import com.calterel.commons.modules.SceneDetailsModule;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.commons.utils.SceneUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.Scene;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.ui.common.BaseFragment;
import com.calterel.ui.common.TintAppCompatButton;
import com.calterel.ui.scene.sceneDetails.SceneDetailsActivity;
import com.calterel.ui.scene.sceneDetails.SceneDetailsPresenter;
import com.calterel.ui.scene.sceneDetails.SceneDetailsView;
import com.calterel.ui.scene.sceneDetails.sceneDetailsAdapters.AddActionDeviceAdapter;
import com.calterel.ui.scene.sceneDetails.sceneDetailsAdapters.AddReasonDeviceAdapter;

import java.util.ArrayList;

import pipe.util.Utils;

public class SceneDefinitionFragment extends BaseFragment<SceneDefinitionFragmentComponent, SceneDetailsPresenter> implements SceneDetailsView {

    /**
     * Only stores the sensor; the reason panel redraws only when a later setReasonPanelVisible or
     * update call reads this field.
     */
    public void setSensorDevice(ZigbeeSensorDevice sensorDevice) {
        this.sensorDevice = sensorDevice;
    }

    /**
     * Expects a non-null device, because its name is read for the log line.
     */
    public void setDevice(Device device) {
        this.device = device;
        Log.e("DeviceSetting",this.device.getDevicename());
    }

    /**
     * Returns whichever dialog was built last: the sensor chooser, the device chooser or the
     * save-error dialog, since all three are stored in the same field.
     */
    public MaterialDialog getAddDeviceDialog() {
        return addDeviceDialog;
    }

    @BindView(R.id.addReasonButton)
    ImageView reasonButton;

    @BindView(R.id.addActionButton)
    ImageView actionButton;

    @BindView(R.id.reasonDeviceIcon)
    ImageView reasonDeviceIcon;

    @BindView(R.id.reasonSettingsButton)
    ImageButton reasonSettingsButton;

    @BindView(R.id.reasonDeviceStatusOnlineTextView)
    TextView reasonDeviceOnlineTextView;

    @BindView(R.id.reasonDeviceNameTextView)
    TextView reasonDeviceNameTextView;

    @BindView(R.id.reasonDeviceTypeTextView)
    TextView reasonDeviceTypeTextView;

    @BindView(R.id.reasonDeviceStatusTextView)
    TextView reasonDeviceStatusTextView;

    @BindView(R.id.reasonDevicePanel)
    ConstraintLayout reasonDevicePanel;

    @BindView(R.id.actionDeviceIcon)
    ImageView acttionDeviceIcon;

    @BindView(R.id.actionSettingsButton)
    ImageButton actionSettingsButton;

    @BindView(R.id.actionDeviceStatusOnlineTextView)
    TextView actionDeviceOnlineTextView;

    @BindView(R.id.actionDeviceNameTextView)
    TextView actionDeviceNameTextView;

    @BindView(R.id.actionDeviceTypeTextView)
    TextView actionDeviceTypeTextView;

    @BindView(R.id.actionDevicePanel)
    ConstraintLayout actionDevicePanel;

    @BindView(R.id.setReasonButton)
    TintAppCompatButton setReasonButton;

    @BindView(R.id.setActionButton)
    TintAppCompatButton setActionButton;

    /**
     * The reason sensor and the action device chosen so far; the save handler refuses to save
     * while either is null.
     */
    ZigbeeSensorDevice sensorDevice;
    Device device;

    private Unbinder unbinder;

    /**
     * Holds the dialog that is currently open, so that getAddDeviceDialog can hand it out to other
     * code.
     */
    MaterialDialog addDeviceDialog;
    MaterialDialog saveErrorDialog;
    SceneDetailsActivity activity;
    /**
     * Null while a new scene is being created; otherwise the scene being edited, which many
     * branches below test for.
     */
    Scene scene;

    @Override
    public int getLayout() {
        return R.layout.fragment_scene_definition_layout;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The fragment only works inside SceneDetailsActivity; any other host makes this cast
        // throw.
        this.activity =  (SceneDetailsActivity) getActivity();
        this.scene = activity.getScene();
        // Inflates the same layout that getLayout names, and binds it here so that the fields are
        // set before onViewCreated runs.
        View v = inflater.inflate(R.layout.fragment_scene_definition_layout, container, false);
        unbinder = ButterKnife.bind(this,v);

        return v;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Runs first because each branch below relies on the visibility and the data it sets up.
        setUpPanels();
        if(scene != null) {
            setReasonDevice();
            setUpOnSwitchButtonListener();
        } else {
            // Only a new scene gets these "add" listeners here; for an existing scene, the update
            // methods attach them once a device lookup comes back null.
            reasonButton.setOnClickListener(view -> showAddReasonDevice());
            actionButton.setOnClickListener(view -> showAddActionDevice());
        }
        // Also wires the activity's save button and switch, so the activity's views must already
        // exist.
        onSavebuttonListener();

        addOnReasonButtonClickListener();
        addOnActionnButtonClickListener();
    }

    public void setReasonDevice(){
        // Looks the sensor up by the scene's reason MAC exactly as stored, without lower-casing it
        // as the panel setup does.
        this.sensorDevice = Database.getSensor(scene.getReasonSensorMac());
    }

    /**
     * Only swaps the reference; the panels show the new data only after a later setUpPanels or
     * update call.
     */
    public void updateSceneData(Scene scene) {
        this.scene = scene;
    }

    public void setUpPanels() {

        Log.e("setUpPanels","true");
        // An existing scene shows both device panels filled from the database; a new scene shows
        // only the two "add" buttons.
        if(this.scene != null){
            reasonButton.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            reasonDevicePanel.setVisibility(View.VISIBLE);
            actionDevicePanel.setVisibility(View.VISIBLE);

            setUpReasonDevicesPanelData();
            setUpActionDevicepaneldata();
        }
        else {
            reasonButton.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);
            reasonDevicePanel.setVisibility(View.GONE);
            actionDevicePanel.setVisibility(View.GONE);
        }
    }

    public void setReasonPanelVisible(){
        reasonButton.setVisibility(View.GONE);
        reasonDevicePanel.setVisibility(View.VISIBLE);
        updateReasonDevicePanel(sensorDevice);
    }

    public void setReasonPanelGone(){
        reasonButton.setVisibility(View.VISIBLE);
        reasonDevicePanel.setVisibility(View.GONE);
        // With a null sensorDevice and a null scene, updateReasonDevicePanel only keeps the panel
        // hidden and the "add reason" button shown.
        updateReasonDevicePanel(sensorDevice);
    }

    /**
     * Shows the panel before filling it; with a null device, updateActionDevicePanel hides it
     * again.
     */
    public void setActionPanelVisible() {
        actionButton.setVisibility(View.GONE);
        actionDevicePanel.setVisibility(View.VISIBLE);
        updateActionDevicePanel(device);
    }

    public void setActionPanelGone(){
        actionButton.setVisibility(View.VISIBLE);
        actionDevicePanel.setVisibility(View.GONE);
    }

    public void setUpReasonDevicesPanelData() {
        // Requires a non-null scene whose reason and action MACs are non-null, because both are
        // dereferenced here.
        Log.e("Scene reasonZigbeMac",scene.getReasonSensorMac()  + " tadam");
        ArrayList<ZigbeeSensorDevice> list = Database.getSensors(scene.getActionDeviceMac());
        for (int i = 0;i<list.size();i++) {
            Log.e("Sensor ZigbeMac",list.get(i).getZigbeeMac() + " tadam");
        }
        // The sensor is looked up by the lower-cased MAC; a miss leaves sensorDevice null, and the
        // panel update then falls back to the "add" button.
        sensorDevice = Database.getSensor(scene.getReasonSensorMac().toLowerCase());
        updateReasonDevicePanel(this.sensorDevice);
    }


    public void setUpActionDevicepaneldata() {
        Log.e("Scene actionMac",scene.getActionDeviceMac()  + " tadam");
        // A lookup that finds nothing leaves device null, which hides the action panel and shows
        // the "add" button.
        device = Database.getDevice(scene.getActionDeviceMac().toLowerCase());
        updateActionDevicePanel(this.device);
    }

    /**
     * For a non-null sensor, fills the name, the online or offline label, the type name, the icon,
     * and the coloured state text. It also sets the reason button's label from the scene and makes
     * that button open the value chooser for this sensor's type.
     */
    public void updateReasonDevicePanel(ZigbeeSensorDevice deviceSensor) {
        if(deviceSensor != null) {
            reasonDeviceNameTextView.setText(deviceSensor.getName());
            if(deviceSensor.isOnlineStatus()) {
                reasonDeviceOnlineTextView.setText(getResources().getString(R.string.label_info_online));
            } else {
                reasonDeviceOnlineTextView.setText(getResources().getString(R.string.label_info_offline));
            }
            com.calterel.services.models.common.DeviceType deviceType = DeviceType.checkDeviceType(deviceSensor.getDeviceType());
            reasonDeviceTypeTextView.setText(deviceType.getName());

            reasonDeviceIcon.setImageResource(deviceType.getIconResId());

            Log.e("scene onoff",deviceSensor.getOnoff() + " ");
            // Utils.State turns the sensor's on/off value and type id into the state text shown on
            // the panel.
            reasonDeviceStatusTextView.setText(Utils.State(getContext(), deviceSensor.getOnoff(), deviceType.getDeviceTypeId()));

            reasonDeviceStatusTextView.setTextColor(deviceType.getColor());
            setSceneReasonButtonValue(this.scene,deviceType);
            // Every call installs a new listener built from this sensor's type, so the popup
            // always offers the options for the current sensor.
            setReasonButton.setOnClickListener((view) -> showReasonChooseDialog(deviceType));

        }
        else {
            if(this.scene == null) {
                // For a new scene, the panel is hidden and the "add reason" button shown.
                reasonButton.setVisibility(View.VISIBLE);
                reasonDevicePanel.setVisibility(View.GONE);
            }
            else {
                reasonButton.setVisibility(View.VISIBLE);
                // For an existing scene, this is where the "add reason" listener gets attached,
                // since onViewCreated sets it only for new scenes.
                reasonButton.setOnClickListener(view -> showAddReasonDevice());
                reasonDevicePanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With a null scene, nothing is written, and the button keeps its layout label, which the save
     * check treats as unset.
     */
    public void setSceneReasonButtonValue(Scene scene, com.calterel.services.models.common.DeviceType deviceType) {
        if(scene != null) {
            if(deviceType.equals(DeviceType.DOORS)) {

                // Logs null if the scene is no longer in the database.
                Scene storedScene = Database.getScene(scene.getId());
                // Logs the stored value next to the in-memory value below, so a mismatch between
                // the two can be spotted.
                Log.e("SceneActionValue", (storedScene != null ? storedScene.getConditionValue() : null) + " s");
                Log.e("SceneActionValue",scene.getConditionValue() + " s");

                // Only the value 1 selects "open"; 0 or any other number shows "closed".
                if(scene.getConditionValue() == 1) {
                    setReasonButton.setText(getResources().getString(R.string.label_alert_doors_open));
                } else {
                    setReasonButton.setText(getResources().getString(R.string.label_alert_doors_closed));
                }
            }
            else {
                // Any type other than DOORS gets the motion wording: 1 means "passing by", and
                // anything else means "no one passes".
                if(scene.getConditionValue() == 1) {
                    setReasonButton.setText(getResources().getString(R.string.label_alert_passing_by));
                } else {
                    setReasonButton.setText(getResources().getString(R.string.label_alert_noone_passes));
                }
            }
        }
    }

    /**
     * Same scheme as the reason button: 1 means on and any other value means off, with HUB using
     * its own light wording.
     */
    public void setSceneActionButtonValue(Scene scene, com.calterel.services.models.common.DeviceType deviceType) {
        if(scene != null) {
            if(deviceType.equals(DeviceType.HUB)) {
                if(scene.getActionStartValue() == 1) {
                    setActionButton.setText(getResources().getString(R.string.label_scene_turn_on_hub_light));
                } else {
                    setActionButton.setText(getResources().getString(R.string.label_scene_turn_off_hub_light));
                }
            } else {
                if(scene.getActionStartValue() == 1) {
                    setActionButton.setText(getResources().getString(R.string.label_info_turn_on));
                } else {
                    setActionButton.setText(getResources().getString(R.string.label_info_turn_off));
                }
            }
        }
    }

    public void updateActionDevicePanel(Device device) {
        if(device != null) {
            // The icon is looked up through the activity rather than the bound field.
            ImageView iconDevice = (ImageView) getActivity().findViewById(R.id.actionDeviceIcon);
            com.calterel.services.models.common.DeviceType deviceType = com.calterel.services.models.common.DeviceType.checkDeviceType(device.getDevicetype());
            actionDeviceNameTextView.setText(device.getName());

            // The icon is tinted with the type's colour when the device is online and with grey
            // when it is offline.
            iconDevice.setImageDrawable(ImageUtil.tintDrawableColor(getContext(),deviceType.getIconResId(),
                    device.isDeviceOnline() ? deviceType.getColor() : getContext().getResources().getColor(R.color.iconGrey)));


            if(device.isDeviceOnline()) {
                actionDeviceOnlineTextView.setText(getResources().getString(R.string.label_info_online));
            } else {
                actionDeviceOnlineTextView.setText(getResources().getString(R.string.label_info_offline));
            }
            actionDeviceTypeTextView.setText(deviceType.getName());

            setSceneActionButtonValue(this.scene,deviceType);
            setActionButton.setOnClickListener((view) -> showActionChooseDialog(deviceType));

        }
        else {
            // Hides the panel, shows the "add" button, and attaches its listener, so the user can
            // pick an action device again.
            setActionPanelGone();
            actionButton.setOnClickListener(view -> showAddActionDevice());
        }
    }

    public void setUpOnSwitchButtonListener() {
        activity.getSwitchScene().setOnClickListener((view) -> {
            // Needs a non-null scene, which is why onViewCreated registers this listener only for
            // an existing scene.
            this.getPresenter().setSceneStatus(scene.getId());
        });
    }

    /**
     * DOORS and MOTION each add two wording options; any other type gets only the items from
     * menu_reason_door. The picked title is written onto the button, and at save time
     * generateReasonValue parses that same text, so the menu titles and the parser must use the
     * same strings.
     */
    public void showReasonChooseDialog(com.calterel.services.models.common.DeviceType deviceType) {
        PopupMenu popup = new PopupMenu(getContext(), setReasonButton);

        if(deviceType.equals(DeviceType.DOORS)) {
            popup.getMenu().add(getResources().getString(R.string.label_alert_doors_open));
            popup.getMenu().add(getResources().getString(R.string.label_alert_doors_closed));
        } else if(deviceType.equals(DeviceType.MOTION)) {
            popup.getMenu().add(getResources().getString(R.string.label_alert_passing_by));
            popup.getMenu().add(getResources().getString(R.string.label_alert_noone_passes));
        }

        popup.getMenuInflater()
                .inflate(R.menu.menu_reason_door, popup.getMenu());

        popup.setOnMenuItemClickListener(item -> {
            setReasonButton.setText(item.getTitle().toString());
            return true;
        });

        popup.show();
    }

    public void showActionChooseDialog(com.calterel.services.models.common.DeviceType deviceType) {
        PopupMenu popup = new PopupMenu(getContext(), setActionButton);
        if(deviceType.equals(DeviceType.HUB)) {
            popup.getMenu().add(getResources().getString(R.string.label_scene_turn_on_hub_light));
            popup.getMenu().add(getResources().getString(R.string.label_scene_turn_off_hub_light));
        } else if(deviceType.equals(DeviceType.WIFIPLUG) || deviceType.equals(DeviceType.WIFIPLUGO) || deviceType.equals(DeviceType.WIFIPLUGM)) {
            popup.getMenu().add(getResources().getString(R.string.label_info_turn_on));
            popup.getMenu().add(getResources().getString(R.string.label_info_turn_off));
        }

        popup.getMenuInflater()
                .inflate(R.menu.menu_reason_door, popup.getMenu());

        // The chosen label becomes the button text, and at save time generateActionValue turns
        // that text into the action value.
        popup.setOnMenuItemClickListener(item -> {
            setActionButton.setText(item.getTitle().toString());
            return true;
        });

        popup.show();
    }

    public void onSavebuttonListener(){

        Button saveButton = (Button) getActivity().findViewById(R.id.buttonSave);
        TextView sceneName = (TextView) getActivity().findViewById(R.id.sceneNameTextView);
        TextView sceneStatus = (TextView) getActivity().findViewById(R.id.sceneStatusTextView);
        // These views belong to the activity's layout, not this fragment's, so the activity must
        // have inflated them before this runs.
        SwitchCompat switch1 = (SwitchCompat) getActivity().findViewById(R.id.switch1);

        // A new scene cannot be toggled yet, so the switch is shown checked but disabled.
        if(this.scene == null) {
            switch1.setEnabled(false);
            switch1.setChecked(true);
            switch1.setActivated(false);
        }

        // For a new scene, this.scene is null here, so the call throws, the catch logs the
        // exception, and sensorDevice stays as it was.
        try {
            this.sensorDevice = Database.getSensor(this.scene.getReasonSensorMac().toLowerCase());
            Database.getDevice(this.scene.getActionDeviceMac().toLowerCase());
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveButton.setOnClickListener(v -> {
            // label_scene_set is the unset default label of the choose buttons
            String unset = getString(R.string.label_scene_set).toUpperCase();
            // Saving needs both devices and both chosen labels; the labels are compared
            // upper-cased, so a label that differs from the unset default only in letter case
            // still counts as unset.
            if(this.sensorDevice == null || this.device == null || setReasonButton.getText().toString().toUpperCase().equals(unset) || setActionButton.getText().toString().toUpperCase().equals(unset)) {
                showSaveErrorDialog();
            }
            else {
                com.calterel.services.models.common.DeviceType sensorType = com.calterel.services.models.common.DeviceType.checkDeviceType(this.sensorDevice.getDeviceType());
                com.calterel.services.models.common.DeviceType deviceType = com.calterel.services.models.common.DeviceType.checkDeviceType(this.device.getDevicetype());

                // Builds the identifier strings the presenter needs from each device's type and
                // MAC: the sensor's Zigbee MAC and the device's mac field.
                String sensorId = SceneUtil.genereteSensorIdString(sensorType, this.sensorDevice.getZigbeeMac());
                String deviceId = SceneUtil.genereteDeviceIdString(deviceType, this.device.mac);

                String name = SceneUtil.generateActionName(deviceType);

                int sensorValue = SceneUtil.generateReasonValue(setReasonButton.getText().toString(),getContext());
                int deviceValue = SceneUtil.generateActionValue(setActionButton.getText().toString(),getContext());
                Log.e("Scene adding","start");
                // A new scene disables the save button and dims it to half opacity, so a second
                // tap cannot add it twice; editing leaves the button usable.
                if(this.scene == null) {
                    saveButton.setClickable(false);
                    saveButton.setAlpha(0.5f);
                    this.getPresenter().addScene(sceneName.getText().toString(), sensorId, deviceId, name, sensorValue, deviceValue);
                }
                else {
                    this.getPresenter().editScene(sceneName.getText().toString(), this.scene.getId(), sensorId, deviceId, name, sensorValue, deviceValue);
                }
                Log.e("Scene adding","end");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public SceneDefinitionFragmentComponent setupComponent() {
        // Derives this fragment's component from the app component, extended with a
        // SceneDetailsModule.
        return getAppComponent().plus(new SceneDetailsModule());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field; after this, the view fields of this fragment are null.
        unbinder.unbind();
    }

    public void showSceneRemovedDialog() {
        // The dialog's only button closes the whole details activity, not just the dialog.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.title_scene_removed)
                .content(R.string.description_scene_removed)
                .autoDismiss(true)
                .positiveText(R.string.label_button_ok)
                .onPositive((dialog, action) -> {
                    activity.finish();
                })
                .build()
                .show();
    }

    public void showSaveErrorDialog() {
        // Reuses the device-list dialog layout only as an empty body under the error title.
        View view = getLayoutInflater().inflate(R.layout.dialog_add_scene_action_device,null);

        addDeviceDialog = new MaterialDialog.Builder(getActivity())
                .title(getContext().getResources().getString(R.string.error_scene_save))
                .customView(view,false)
                .autoDismiss(true)
                .neutralText(R.string.label_button_ok)
                .onNeutral((dialog, action) -> {
                    dialog.dismiss();
                })
                .build();
        addDeviceDialog.show();
    }

    public void showAddReasonDevice() {
        View view = getLayoutInflater().inflate(R.layout.dialog_add_scene_action_device,null);

        ListView listView = view.findViewById(R.id.deviceListView);
        // Lists the sensors that Database.getSensorsForScene returns; the dialog itself offers
        // only a cancel button.
        listView.setAdapter(new AddReasonDeviceAdapter(Database.getSensorsForScene(), getContext()));

        addDeviceDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_title_device_add_choose)
                .customView(view,false)
                .autoDismiss(true)
                .negativeText(R.string.label_button_cancel)
                .onNegative((dialog, action) -> {
                    dialog.dismiss();
                })
                .build();
        addDeviceDialog.show();
    }

    public void showAddActionDevice() {
        View view = getLayoutInflater().inflate(R.layout.dialog_add_scene_action_device,null);

        ListView listView = view.findViewById(R.id.deviceListView);
        // Lists the devices from Database.getSceneDevices through AddActionDeviceAdapter, and
        // stores the dialog in addDeviceDialog like the reason chooser.
        listView.setAdapter(new AddActionDeviceAdapter(Database.getSceneDevices(),getContext()));

        addDeviceDialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_title_device_add_choose)
                .customView(view,false)
                .autoDismiss(true)
                .negativeText(R.string.label_button_cancel)
                .onNegative((dialog, action) -> {
                    dialog.dismiss();
                })
                .build();
        addDeviceDialog.show();
    }

    /**
     * The settings menu holds a "change sensor" item plus the menu resource's items, and clicking
     * any of them opens the sensor chooser.
     */
    public void addOnReasonButtonClickListener() {
        reasonSettingsButton.setOnClickListener(view -> {
            PopupMenu popup = new PopupMenu(getContext(), reasonSettingsButton);
            popup.getMenu().add(getContext().getResources().getString(R.string.label_scene_change_sensor));
            popup.getMenuInflater()
                    .inflate(R.menu.menu_reason_door, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                showAddReasonDevice();
                return true;
            });
            popup.show();
        });
    }

    /**
     * Works like the reason settings menu: any item, including those from menu_reason_door, opens
     * the action device chooser.
     */
    public void addOnActionnButtonClickListener() {
        actionSettingsButton.setOnClickListener(view -> {
            PopupMenu popup = new PopupMenu(getContext(), actionSettingsButton);
            popup.getMenu().add(getContext().getResources().getString(R.string.label_scene_change_device));
            popup.getMenuInflater()
                    .inflate(R.menu.menu_reason_door, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                showAddActionDevice();
                return true;
            });
            popup.show();
        });
    }

}
