/*
 * Lists the hubs found during setup as tappable rows and reports the chosen one to the hosting
 * activity through ChangePageListener.hubChosen. The host pushes devices in with setDevices, which
 * copies them into deviceList and redraws through showHubs only while the fragment is visible;
 * otherwise onViewCreated draws them. A row tap, or the confirm button when there is exactly one
 * hub, goes through connect. connect records lastDeviceClicked so the retry button on the
 * connection-error panel can resend the same hub. The host drives the loading dialog and the error
 * panel, and scrolling fades a toolbar shadow in and out.
 */
package com.calterel.ui.getstarted.heiman;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calterel.App;
import com.calterel.R;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.commons.utils.KeyboardUtil;
import com.calterel.services.models.common.Device;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.calterel.ui.getstarted.GetStartedActivity;

import java.util.ArrayList;
import java.util.List;

public class GetStartedHeimanHubChooseFragment extends Fragment {

    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.tv_hub_info)
    TextView tvHubInfo;
    @BindView(R.id.layout_hubs)
    LinearLayout layoutHubs;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.layout_not_connected)
    View layoutNotConnected;
    /**
     * Set by the host; every use checks it for null, so without a listener a hub tap only records
     * lastDeviceClicked.
     */
    GetStartedActivity.ChangePageListener changePageListener;
    LoadingFullscreenDialog loadingFullscreenDialog;
    /**
     * Hub last sent to the listener; it stays null until the first row or confirm tap, and the
     * retry button passes whatever it holds.
     */
    Device lastDeviceClicked = null;
    List<Device> deviceList = new ArrayList<>();

    public GetStartedHeimanHubChooseFragment() {
    }

    /**
     * A null argument keeps the current contents. The items are copied into this fragment's own
     * list, so later changes to the caller's list do not reach the rows.
     */
    public void setDevices(List<Device> deviceList) {

        if (deviceList != null) {
            this.deviceList.clear();
            this.deviceList.addAll(deviceList);
        }

        if (this.isVisible()) {
            showHubs();
        }
    }

    /**
     * Only the data is emptied: rows already drawn stay on screen until showHubs runs again from
     * setDevices or onViewCreated.
     */
    public void clearDeviceList() {
        if (deviceList != null) {
            deviceList.clear();
        }
    }

    public void showLoadingDialog() {

        // When the fragment is hidden, no dialog is created and loadingFullscreenDialog keeps
        // whatever it held before.
        if (!isVisible()) {
            return;
        }

        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(R.string.label_info_connecting));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(R.drawable.icon_connect);
        loadingFullscreenDialog.show(getChildFragmentManager(), "LoadingFullscreenDialog");
    }

    public void hideLoadingDialog() {
        if (loadingFullscreenDialog != null) {
            loadingFullscreenDialog.dismiss();
        }
    }

    public void showConnectionError() {

        // Covers the time before binding and after unbinding, when the bound fields are null.
        if (layoutNotConnected == null) {
            return;
        }

        if (!isVisible()) {
            return;
        }

        layoutNotConnected.setVisibility(View.VISIBLE);
    }

    public void setChangePageListener(GetStartedActivity.ChangePageListener changePageListener) {
        this.changePageListener = changePageListener;
    }

    @OnClick(R.id.bt_list)
    void onBackToListClick() {
        // Only hides the error panel; the hub list under it is left as it was.
        layoutNotConnected.setVisibility(View.GONE);
    }

    @OnClick(R.id.bt_try_again_connect)
    void onTryAgainConnectClick() {
        scrollView.setVisibility(View.VISIBLE);
        layoutNotConnected.setVisibility(View.GONE);
        connect(lastDeviceClicked);
    }

    @OnClick(R.id.bt_confirm)
    void onConfirmClick() {
        // A rescan empties the list before the row and the button go; confirm does nothing then.
        if (deviceList.isEmpty()) {
            return;
        }
        connect(deviceList.get(0));
    }

    /**
     * Records the hub before notifying, so a later retry can reuse it even when no listener is
     * set.
     */
    private void connect(Device device) {
        this.lastDeviceClicked = device;
        if (changePageListener != null) {
            changePageListener.hubChosen(device);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate
        View view = inflater.inflate(R.layout.fragment_get_started_hub_choose, null);

        // Set butterknife
        ButterKnife.bind(this, view);

        // Set options menu
        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_skip, menu);

        // Tints white every menu item that has an icon; items without an icon are skipped.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null) {
                menu.getItem(i).setIcon(ImageUtil.tintDrawable(getContext(), menu.getItem(i).getIcon(), R.color.white));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow and the skip item both end the add-device flow the same way; returning true
        // consumes the event.
        if (id == android.R.id.home || id == R.id.menu_skip) {
            KeyboardUtil.hideKeyboard(getActivity());
            if (changePageListener != null) {
                changePageListener.hubStopAddDevice(true);
            }
            return true;
        } 

        return super.onOptionsItemSelected(item);
    }

    private void showHubs() {

        // Rows are rebuilt from scratch on each call, so repeated setDevices calls never leave
        // duplicates.
        layoutHubs.removeAllViews();
        scrollView.setVisibility(View.VISIBLE);
        for (int i = 0; i < deviceList.size(); i++) {

            View viewHub = ((LayoutInflater) App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_item_hub, null);
            TextView tvItemName = (TextView) viewHub.findViewById(R.id.tv_item_name);

            // Device type 1041 is the smart hub
            String name = deviceList.get(i).getDevicetype() == 1041 ? getString(R.string.label_title_smart_hub) : "";

            // The device's own name wins, and the type-based label applies only when that name is
            // null. For example, a null name with type 1041 shows the smart hub label, while any
            // other type shows an empty name.
            tvItemName.setText("" + (deviceList.get(i).getDevicename() == null ? name : deviceList.get(i).getDevicename()));
            TextView tvItemId = (TextView) viewHub.findViewById(R.id.tv_item_id);
            // The id is shown only when it is positive, so an id of 0 leaves the field blank; the
            // "" prefix turns the number into text.
            tvItemId.setText("" + (deviceList.get(i).getDeviceId() > 0 ? deviceList.get(i).getDeviceId() : ""));
            final Device device = deviceList.get(i);
            viewHub.findViewById(R.id.layout_click).setOnClickListener(v -> {
                connect(device);
            });
            layoutHubs.addView(viewHub);
        }

        // Deferred to the view's message queue, so it runs after the rows are attached and the
        // child count equals the device list size.
        layoutHubs.post(() -> {
            // One row shows the confirm button, which onConfirmClick then connects as item 0; zero
            // or two rows hide it.
            if (layoutHubs.getChildCount() == 1) {
                btConfirm.setVisibility(View.VISIBLE);
            } else {
                btConfirm.setVisibility(View.GONE);
            }
            try {
                // The count both picks the plural form and fills the number into the text, so
                // three hubs selects the plural wording with 3 inserted.
                tvHubInfo.setText(App.getContext().getResources().getQuantityString(R.plurals.label_hint_get_started_hub, layoutHubs.getChildCount(), layoutHubs.getChildCount()));
            }catch (Exception e) {e.printStackTrace();}

        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbarShadow.setAlpha(0);
        scrollView.setVisibility(View.GONE);
        layoutNotConnected.setVisibility(View.GONE);

        if (scrollView != null) {
            // Any scroll away from the top shows the shadow; returning to the top hides it.
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY > 0) {
                    showToolbarShadow();
                } else {
                    hideToolbarShadow();
                }
            });
        }

        showHubs();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving the screen fades the shadow out; onStart restores it from the current scroll
        // position.
        if (scrollView != null) {
            hideToolbarShadow();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (scrollView != null) {
            if (scrollView.getScrollY() > 0) {
                showToolbarShadow();
            } else {
                hideToolbarShadow();
            }
        }
    }

    /**
     * Alpha must be exactly 0 for the fade-in to start. Setting 0.01 first lets the many scroll
     * callbacks during the 150 ms fade see a non-zero alpha and skip restarting it.
     */
    public void showToolbarShadow() {
        if (toolbarShadow != null && toolbarShadow.getAlpha() == 0) {
            toolbarShadow.setAlpha(0.01f);
            toolbarShadow.clearAnimation();
            toolbarShadow.animate().alpha(1).setDuration(150).start();
        }
    }

    public void hideToolbarShadow() {
        // Fades out from any non-zero alpha, including one reached partway through a fade-in.
        if (toolbarShadow != null && toolbarShadow.getAlpha() > 0) {
            toolbarShadow.clearAnimation();
            toolbarShadow.animate().alpha(0).setDuration(150).start();
        }
    }
}
