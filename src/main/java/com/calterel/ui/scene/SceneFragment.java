/*
 * Shows the user's scenes in a list filled from Database.getScenes() and keeps that list in step
 * with the database through a scene-change listener, which is registered in onResume and removed
 * in onPause. The add, rename, remove and turn-all-on/off actions either open SceneDetailsActivity
 * with an Intent extra or call the presenter. The presenter's results come back through the
 * listener, which changes the adapter on the UI thread. The adapter is rebuilt in onViewCreated
 * and again in each onResume. The empty view is shown whenever the scene count reaches zero.
 */
package com.calterel.ui.scene;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.R;
import com.calterel.commons.components.SceneFragmentComponent;
import com.calterel.commons.modules.SceneModule;
import com.calterel.commons.utils.SceneUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.Scene;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.ui.common.BaseFragment;
import com.calterel.ui.common.TintAppCompatButton;
import com.calterel.ui.main.MainActivity;
import com.calterel.ui.scene.sceneDetails.SceneDetailsActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

/**
 * Implements SceneView for the presenter, and registers itself on MainActivity while resumed when
 * that activity hosts it.
 */
public class SceneFragment extends BaseFragment<SceneFragmentComponent, ScenePresenter> implements SceneView {


    /**
     * These three fields are set by ButterKnife in onCreateView and set back to null when
     * onDestroyView unbinds them.
     */
    @BindView(R.id.srl_items)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.emptyView)
    ConstraintLayout emptyView;

    @BindView(R.id.bt_mode_all)
    TintAppCompatButton buttonChangeAllSceneStatus;


    /**
     * Replaced with a new instance on every onResume, so the listener callbacks and row actions
     * always act on the latest instance.
     */
    SceneItemAdapter sceneItemAdapter;

    /**
     * recyclerView and fabAdd are looked up in the activity's layout, not the fragment's view, in
     * initiateViews; they stay null until it runs.
     */
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    FloatingActionButton fabAdd;
    /**
     * Both the add dialog and the rename dialog are stored in addSceneDialog, and their button
     * lambdas dismiss through this field, so opening one replaces the other's reference.
     */
    MaterialDialog addSceneDialog;
    MaterialDialog removeSceneDialog;

    @Override
    public int getLayout() {
        return R.layout.fragment_scene;
    }

    /**
     * Holds the bindings made in onCreateView until onDestroyView releases them.
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the view that super has just inflated, so it must come after the super
        // call.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initiateViews must run before the add-button listener is set, because fabAdd is null
        // until it is looked up.
        initiateViews();
        createOnAddButtonClickLsitener();

        // The adapter keeps this list reference and changes it directly in its add, remove and
        // update methods.
        ArrayList<Scene> scenes = Database.getScenes();
        sceneItemAdapter = new SceneItemAdapter(getActivity(), this, scenes);

        Log.e("SceneItemAdapterSize1", sceneItemAdapter.getItemCount() + "count ");
        Log.e("SceneItemAdapterSize2", scenes + "count ");

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(sceneItemAdapter);

        // Pull-to-refresh asks the presenter to reload and passes the refresh layout along with
        // the request.
        swipeRefreshLayout.setOnRefreshListener(() -> getPresenter().getScenes(swipeRefreshLayout));


        sceneItemAdapter.notifyDataSetChanged();
        changeAllSceneStatusButtonClickLsitener();


    }

    @Override
    public void onResume() {
        super.onResume();
        if (getBaseActivity() instanceof MainActivity)
            ((MainActivity) getBaseActivity()).sceneFragment = this;


        // The reload is requested first, and the adapter is then rebuilt from the scenes the
        // database holds now; later changes arrive through the listener registered below.
        getPresenter().getScenes(swipeRefreshLayout);
        Log.e("SceneItemAdapterSize3", sceneItemAdapter.getItemCount() + "count ");
        sceneItemAdapter = new SceneItemAdapter(getActivity(), this, Database.getScenes());
        recyclerView.setAdapter(sceneItemAdapter);
        // Registered here and removed in onPause, so callbacks only reach this fragment while it
        // is resumed.
        Database.addOnDatabaseSceneChangedListener(onDatabaseSceneChangedListener);

        // The empty state follows the new adapter's count: 0 scenes makes emptyView VISIBLE, and 3
        // scenes make it GONE.
        if(sceneItemAdapter.getItemCount()  > 0){
            emptyView.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public SceneFragmentComponent setupComponent() {
        // Builds this fragment's component from the app component, extended with SceneModule.
        return getAppComponent().plus(new SceneModule());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume; without it, callbacks would try to touch views
        // after the fragment is paused.
        Database.removeOnDatabaseSceneChangedListener(onDatabaseSceneChangedListener);
    }

    public void createOnAddButtonClickLsitener(){

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showAddSceneDialog();
            }
        });

    }


    public void changeAllSceneStatusButtonClickLsitener(){

        buttonChangeAllSceneStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeStatusDialog();

            }
        });
    }


    /**
     * The popup has the turn-on and turn-off items plus any items from menu_reason_door, and the
     * scene list is read once, when the popup opens.
     */
    public void showChangeStatusDialog() {
        ArrayList<Scene> scenes = Database.getScenes();

        PopupMenu pm = new PopupMenu(getContext(), buttonChangeAllSceneStatus);
        pm.getMenu().add((getResources().getString(R.string.label_info_turn_on)));
        pm.getMenu().add((getResources().getString(R.string.label_info_turn_off)));
        pm.getMenuInflater().inflate(R.menu.menu_reason_door, pm.getMenu());
        pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the item whose title equals the turn-on label gives true; the turn-off item
                // and any item inflated from the menu give false.
                boolean setStatusTo = item.getTitle().toString().equals((getResources().getString(R.string.label_info_turn_on))); // jeśli false to wyłączamy znaczy
                // Makes one presenter call per scene captured above; for example, 3 scenes give 3
                // setSceneStatus calls, all with the same target state.
                for (int i = 0; i < scenes.size(); i++) {


                    getPresenter().setSceneStatus(scenes.get(i).getId(), setStatusTo);



                }


                return true;
            }
        });

        pm.show();
    }

    public void initiateViews() {
        recyclerView = getActivity().findViewById(R.id.rv_items);
        fabAdd = getActivity().findViewById(R.id.fab_add);
    }


    /**
     * Asks for a name of 1 to 32 characters and then opens SceneDetailsActivity with it as the
     * "sceneName" extra; no scene is created in this dialog.
     */
    public void showAddSceneDialog() {
        Log.e("SceneItemAdapterSize4", Database.getScenes().size() + "count ");
        addSceneDialog = new MaterialDialog.Builder(getContext())
                .title(getContext().getResources().getString(R.string.title_scene_add_new))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
                .negativeText(getContext().getResources().getString(R.string.label_button_cancel))
                .positiveText(getContext().getResources().getString(R.string.label_button_save))
                .inputRange(1, 32, getActivity().getResources().getColor(R.color.textErrorDefault))
                .autoDismiss(false)
                .negativeColor(getContext().getResources().getColor(R.color.mdtp_light_gray))
                .onNegative((dialog, which) -> {
                    addSceneDialog.dismiss();
                })
                .input(getContext().getResources().getString(R.string.hint_scene_name), null,
                        (dialog, input) -> {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(addSceneDialog.getInputEditText().getWindowToken(), 0);
                        })
                .positiveColor(getContext().getResources().getColor(R.color.redFerguson))
                .onPositive((dialog, which) -> {

                    Intent intent = new Intent(getContext(), SceneDetailsActivity.class);
                    intent.putExtra("sceneName", dialog.getInputEditText().getText().toString());
                    getContext().startActivity(intent);
                    dialog.dismiss();
                    Log.e("Ilość scen"," = " + Database.getScenes().size());

                })




                .show();
    }

    /**
     * Confirms removal; on yes, removeScene goes to the presenter, and the row disappears later
     * through onSceneRemoved.
     */
    public void showSceneRemoveDialog(String id) {
        removeSceneDialog = new MaterialDialog.Builder(getContext())
                .title(getContext().getResources().getString(R.string.title_scene_remove_dialog))
                .negativeText(getResources().getString(R.string.label_button_no))
                .positiveText(getResources().getString(R.string.label_button_yes))
                .onPositive((dialog, which) -> {
                    getPresenter().removeScene(id);
                    dialog.dismiss();
                })
                .show();
    }


    /**
     * Renames a scene through the presenter's full edit call, reusing the addSceneDialog field and
     * the same 1 to 32 character limit.
     */
    public void showSceneNameDialog(String id) {
        addSceneDialog = new MaterialDialog.Builder(getContext())
                .title(getContext().getResources().getString(R.string.title_scene_edit))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
                .negativeText(R.string.label_button_cancel)
                .positiveText(getContext().getResources().getString(R.string.label_scene_button_save))
                .inputRange(1, 32, getActivity().getResources().getColor(R.color.textErrorDefault))
                .autoDismiss(false)
                .negativeColor(getContext().getResources().getColor(R.color.mdtp_light_gray))
                .onNegative((dialog, which) -> {
                    addSceneDialog.dismiss();
                })
                .input(getContext().getResources().getString(R.string.hint_scene_name), null,
                        (dialog, input) -> {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(addSceneDialog.getInputEditText().getWindowToken(), 0);
                        })
                .positiveColor(getContext().getResources().getColor(R.color.redFerguson))
                .onPositive((dialog, which) -> {

                    // Rebuilds the whole edit request from the stored scene, so only the name
                    // changes and every other value is copied as it is.
                    Scene scene = Database.getScene(id);
                    // The sensor and device MACs are lowercased before lookup, and the SceneUtil
                    // id strings are built from the resolved device types.
                    ZigbeeSensorDevice selectedSensor = Database.getSensor(scene.getReasonSensorMac().toLowerCase());
                    Device selectedDevice = Database.getDevice(scene.getActionDeviceMac().toLowerCase());

                    DeviceType deviceTypeSensor = DeviceType.checkDeviceType(selectedSensor.getDeviceType());
                    DeviceType deviceTypeDevice = DeviceType.checkDeviceType(selectedDevice.getDevicetype());

                    String sensorIdString = SceneUtil.genereteSensorIdString(deviceTypeSensor,selectedSensor.getZigbeeMac());
                    String deviceIdString = SceneUtil.genereteDeviceIdString(deviceTypeDevice,selectedDevice.mac);



                     // The arguments go in this order: new name, scene id, sensor id string,
                     // device id string, action start name, condition value, action start value.
                     getPresenter().editScene(addSceneDialog.getInputEditText().getText().toString(), scene.getId(),
                             sensorIdString,deviceIdString,scene.getActionStartName()
                     ,scene.getConditionValue(),scene.getActionStartValue());
                    addSceneDialog.dismiss();

                })
                .show();
    }


    /**
     * Each adapter change is posted with runOnUiThread, so the list and its notifications change
     * on the UI thread.
     */
    Database.OnDatabaseSceneChangedListener onDatabaseSceneChangedListener = new Database.OnDatabaseSceneChangedListener() {
        @Override
        public void onSceneRemoved(String id) {
            Log.e("onSceneRemoved1", id);
            if(getActivity() != null) {
                getActivity().runOnUiThread(() -> sceneItemAdapter.removeScene(id));
                Log.e("onSceneRemoved2", Database.getScenes().size() + " count");
            }
            // Shows the empty view when the database reports zero scenes after a removal.
            if(Database.getScenes().size() == 0){
                    getActivity().runOnUiThread(() -> emptyView.setVisibility(View.VISIBLE));
            }

        }

        @Override
        public void onSceneAdded(Scene scene) {
            if(getActivity() != null) {
                getActivity().runOnUiThread(() -> sceneItemAdapter.addScene(scene));
                Log.e("onSceneAdded", Database.getScenes().size() + " count");
            }
            // Hides the empty view as soon as the database holds at least one scene.
            getActivity().runOnUiThread(() -> {
                if(Database.getScenes().size() > 0){
                    emptyView.setVisibility(View.GONE);
                }
            }

            );
        }

        @Override
        public void onSceneAddedOrUpdatedBySilentPush() {
            Log.e("onSceneAddedOrUpdatedBySilentPush", "testy");
            getPresenter().getScenes(swipeRefreshLayout);
        }

        @Override
        public void onSceneUpdated(Scene scene) {
            if(getActivity() != null) {
                getActivity().runOnUiThread(() -> sceneItemAdapter.updateScene(scene));
                Log.e("onSceneUpdated", Database.getScenes().size() + " count");
            }

        }



    };

}
