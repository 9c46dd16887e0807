/*
 * Shows the hub's Zigbee sensors in a RecyclerView and keeps the adapter's data in step with
 * updates pushed in by the presenter and the host activity. Calls that come before the view exists
 * (`setItems`, `openItem`, `setDevice`) are stored in fields, and `onViewCreated` builds the
 * adapter from them. Calls that come after are posted to the RecyclerView so they run on the UI
 * thread. Change handlers find a sensor by its Zigbee MAC, edit the adapter's own list in place
 * and notify it. The add button starts the onboarding flow and pauses the device-update broadcast
 * until that flow returns.
 */
package com.calterel.ui.system.details.heiman.hub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.R;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.common.ZigbeeSensorDevice;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class SystemDetailsHeimanListFragment extends Fragment {

    /**
     * Static, so every instance of this fragment shares one device, and the value outlives the
     * fragment itself.
     */
    private static Device device;
    /**
     * Request code for the add-sensor flow started by the FAB; `onActivityResult` matches on it.
     */
    public static final int REQUEST_ADD_SENSOR = 4821;

    public static final int REQUEST_DEVICE_ALARMS = 4823;

    @BindView(R.id.rv_items)
    RecyclerView recyclerView;
    @BindView(R.id.fab_add)
    FloatingActionButton fabAdd;
    @BindView(R.id.layout_empty)
    View layoutEmpty;


    /**
     * Ordered copy of the latest sensors, with the online ones first; it seeds the adapter when
     * the view is created.
     */
    List<ZigbeeSensorDevice> items = new ArrayList<>();
    SystemDetailsHeimanItemAdapter itemAdapter;
    SystemDetailsHeimanPresenter presenter;
    /**
     * Sensor to expand and scroll to when the view is created; matched by Zigbee MAC, not by
     * reference.
     */
    ZigbeeSensorDevice openItem = null;

    LoadingFullscreenDialog loadingFullscreenDialog;

    public SystemDetailsHeimanListFragment() {
    }

    /**
     * Must be called before `onViewCreated`, because the adapter receives the presenter only once,
     * at construction.
     */
    public void setPresenter(SystemDetailsHeimanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The update broadcast is restarted for this request whatever the result code; the list is
        // refreshed only on RESULT_OK, and only if the host is the Heiman details activity.
        if (requestCode == REQUEST_ADD_SENSOR) {
            if (resultCode == Activity.RESULT_OK && getActivity() instanceof SystemDetailsHeimanActivity) {
                ((SystemDetailsHeimanActivity) getActivity()).onRefreshClick();
            }
            // Pairs with the stop broadcast sent in `onFabAddClick`.
            getActivity().sendBroadcast(new Intent("ferguson-device-update-start"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View topView = inflater.inflate(R.layout.fragment_system_details_list, container, false);
        ButterKnife.bind(this, topView);
        return topView;
    }

    public void setDevice(Device device) {
        SystemDetailsHeimanListFragment.device = device;
        if (itemAdapter != null) {
            // Posting defers the adapter update to the UI thread after any pending layout work;
            // before `onViewCreated` the adapter is null and only the static field changes.
            recyclerView.post(() -> itemAdapter.setDevice(device));
        }
    }

    /**
     * Replaces the first adapter entry whose Zigbee MAC matches with the new object; it does
     * nothing if the adapter doesn't exist yet or if no MAC matches.
     */
    public void updateSensor(ZigbeeSensorDevice device){
        if (itemAdapter != null){
            for(int i=0;i<itemAdapter.getItemCount();i++){
                if(itemAdapter.getItems().get(i).getZigbeeMac().equals(device.getZigbeeMac())){
                    itemAdapter.getItems().remove(i);
                    itemAdapter.getItems().add(i, device);
                    itemAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Builds a new ordered list: online sensors first, then offline ones, each group keeping its
     * input order. For example, the input [A off, B on, C off, D on] becomes [B, D, A, C].
     */
    public void setItems(List<ZigbeeSensorDevice> itemsNew) {
        this.items = new ArrayList<>();
        List<ZigbeeSensorDevice> onlineDevices= new ArrayList<>();
        List<ZigbeeSensorDevice> offlineDevices = new ArrayList<>();
        for(ZigbeeSensorDevice item : itemsNew){
            if (item.isOnlineStatus()){
                onlineDevices.add(item);
            }else {
                offlineDevices.add(item);
            }
        }
        items.addAll(onlineDevices);
        items.addAll(offlineDevices);
        if (itemAdapter != null) {
            // The lambda captures the new list object, so the adapter gets this ordering even when
            // it runs later.
            recyclerView.post(() -> itemAdapter.setItems(items, true));
        }
        // Null until the view has been bound; in that case the empty state is set later, from
        // `sensorRemoved`.
        if (layoutEmpty != null) {
            layoutEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Stored so that `onViewCreated` can expand this item if the adapter doesn't exist yet; if it
     * does exist, the item is expanded right away.
     */
    public void openItem(ZigbeeSensorDevice item) {
        this.openItem = item;
        if (itemAdapter != null) {
            recyclerView.post(() -> itemAdapter.setExpanded(item, true));
        }
    }


    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // setup adapter
        this.itemAdapter = new SystemDetailsHeimanItemAdapter(getActivity(), this, presenter, item -> {
            // Nothing to do
        }, device);
        // The adapter starts from the items and the static device gathered before the view
        // existed.
        this.itemAdapter.setItems(items, true);
        if (this.openItem != null) {
            itemAdapter.setExpanded(this.openItem, true);
        }

        // linear layout manager
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        // setup recycler view
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(itemAdapter);

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (linearLayoutManager.findLastVisibleItemPosition() == itemAdapter.getItemCount() - 1 && linearLayoutManager.findViewByPosition(linearLayoutManager.findLastVisibleItemPosition()) != null) {
                    linearLayoutManager.findViewByPosition(linearLayoutManager.findLastVisibleItemPosition()).getBottom();
                    recyclerView.getHeight();
                    recyclerView.getPaddingBottom();
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // initialize padding with current tab layout height
        int padding = getResources().getDimensionPixelSize(R.dimen.tab_layout_height);
        // Top padding becomes the tab layout height plus the card spacing; the left, right and
        // bottom padding keep their current values.
        this.recyclerView.setPadding(recyclerView.getPaddingLeft(), padding + getResources().getDimensionPixelSize(R.dimen.recyclerview_vertical_card_padding),
                recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());


        // scroll to the open item, or to the top
        if (this.openItem != null) {
            // Puts the open item at the very top of the list; if its MAC is no longer in the list,
            // falls back to position 0.
            for(int i=0;i<itemAdapter.getItemCount();i++){
                if(itemAdapter.getItems().get(i).getZigbeeMac().equals(this.openItem.getZigbeeMac())){
                    linearLayoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
           recyclerView.scrollToPosition(0);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }

    @OnClick(R.id.fab_add)
    void onFabAddClick() {
        Intent intent = new Intent(getContext(), GetStartedActivity.class);
        // Reads the static device, so `setDevice` must already have been called when the button is
        // tapped.
        intent.putExtra("device_id", device.getXDevice().getDeviceId());
        intent.putExtra("next", true);
        intent.putExtra("type", DeviceType.HUB.getDeviceTypeId());
        startActivityForResult(intent, REQUEST_ADD_SENSOR);
        // Pauses device updates while the add flow runs; `onActivityResult` restarts them.
        getActivity().sendBroadcast(new Intent("ferguson-device-update-stop"));
    }

    public void itemDetailsLoaded(ZigbeeSensorDevice item) {
        // Scrolls only when the details that loaded belong to the sensor currently marked as open.
        if (this.openItem != null && this.openItem.getZigbeeMac().equals(item.getZigbeeMac())) {
            for(int i=0;i<itemAdapter.getItemCount();i++){
                if(itemAdapter.getItems().get(i).getZigbeeMac().equals(this.openItem.getZigbeeMac())){
                    recyclerView.smoothScrollToPosition(i);
                    return;
                }
            }
        }
    }

    public void showLoadingDialog(int message, int icon) {
        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(message));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(icon);
        loadingFullscreenDialog.show(getChildFragmentManager(), "LoadingFullscreenDialog");
        // Runs the show transaction at once, so the dialog is attached before `setCancelable` is
        // called and before this method returns.
        getChildFragmentManager().executePendingTransactions();
        loadingFullscreenDialog.setCancelable(false);
    }

    public void hideLoadingDialog() {
        if (loadingFullscreenDialog != null){
            loadingFullscreenDialog.dismiss();
        }
    }

    public void showSensorNameError(String message) {

        new MaterialDialog.Builder(getContext())
                .title(R.string.label_error_problem)
                .content(message)
                .positiveText(R.string.label_button_ok)
                .show();
    }

    /**
     * Renames the matching adapter entry in place; returns false if no entry has that MAC.
     */
    public boolean sensorNameChanged(ZigbeeSensorDevice item, String name) {
        for(int i=0;i<itemAdapter.getItemCount();i++){
            if(itemAdapter.getItems().get(i).getZigbeeMac().equals(item.getZigbeeMac())){
                itemAdapter.getItems().get(i).setName(name);
                itemAdapter.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }


    public boolean sensorTempHumChanged(ZigbeeSensorDevice item, boolean tempHumOn, int tLow, int tUp, int hLow, int hUp) {
        for(int i=0;i<itemAdapter.getItemCount();i++){
            if(itemAdapter.getItems().get(i).getZigbeeMac().equals(item.getZigbeeMac())){
                // The on/off flag is stored as 1 or 0; all four threshold limits are overwritten
                // together, in the same matching entry.
                itemAdapter.getItems().get(i).setCkvalid(tempHumOn?1:0);
                itemAdapter.getItems().get(i).setT_low(tLow);
                itemAdapter.getItems().get(i).setT_up(tUp);
                itemAdapter.getItems().get(i).setH_low(hLow);
                itemAdapter.getItems().get(i).setH_up(hUp);
                itemAdapter.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }


    /**
     * Removes the first entry whose MAC matches and animates that single removal. It then shows
     * the empty layout once the list is empty. Any exception makes it return false.
     */
    public boolean sensorRemoved(ZigbeeSensorDevice item) {
        try{
            for(int i=0;i<itemAdapter.getItemCount();i++){
                if(itemAdapter.getItems().get(i).getZigbeeMac().equals(item.getZigbeeMac())){
                    itemAdapter.getItems().remove(i);
                    itemAdapter.notifyItemRemoved(i);
                    if (itemAdapter.getItemCount() == 0){
                        layoutEmpty.setVisibility(View.VISIBLE);
                    }else{
                        layoutEmpty.setVisibility(View.GONE);
                    }
                    return true;
                }
            }
        }catch (Exception e){

        }
        return false;
    }
}
