/*
 * Lists the devices supplied by the host as tappable rows and reports the one picked through
 * ChangePageListener.hubChosen. The host fills the list with setDevices, then gives feedback with
 * showLoadingDialog, hideLoadingDialog and showConnectionError. The error panel lets the user go
 * back to the list or retry the device last passed to connect. showHubs rebuilds the rows from
 * deviceList when the view is created, and again when new devices arrive while the screen is
 * visible. A confirm button appears only when exactly one row exists, and the toolbar shadow and
 * skip/home handling follow the hub-name screen.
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
import android.widget.ImageView;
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
import com.calterel.services.models.common.DeviceType;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.calterel.ui.getstarted.GetStartedActivity;

import java.util.ArrayList;
import java.util.List;

public class GetStartedHeimanPlugChooseFragment extends Fragment
{
    public GetStartedHeimanPlugChooseFragment()
    {
        // Required empty public constructor
    }

    @BindView(R.id.toolbar_shadow) View toolbarShadow;
    @BindView(R.id.scroll_view) NestedScrollView scrollView;
    @BindView(R.id.tv_hub_info) TextView tvHubInfo;
    @BindView(R.id.layout_hubs) LinearLayout layoutHubs;
    @BindView(R.id.bt_confirm) Button btConfirm;
    @BindView(R.id.layout_not_connected) View layoutNotConnected;
    /**
     * The device from the most recent connect call, which onTryAgainConnectClick sends again.
     */
    Device lastDeviceClicked = null;
    /**
     * The fragment's own copy of the devices. setDevices replaces its contents rather than the
     * list object.
     */
    List<Device> deviceList = new ArrayList<>();
    GetStartedActivity.ChangePageListener changePageListener;
    LoadingFullscreenDialog loadingFullscreenDialog;

    public void setDevices(List<Device> deviceList)
    {
        // A null argument keeps the current list. Rows are redrawn only while the screen is
        // visible; otherwise onViewCreated draws them from the stored list later.
        if (deviceList != null)
        {
            this.deviceList.clear();
            this.deviceList.addAll(deviceList);
        }

        if (isVisible())
        {
            showHubs();
        }
    }

    /**
     * Empties the stored list but leaves the rows on screen; they change at the next showHubs.
     */
    public void clearDeviceList()
    {
        if (deviceList != null)
        {
            deviceList.clear();
        }
    }

    public void showLoadingDialog()
    {
        // Creates a new dialog on each visible call. The field holds only the latest one, which
        // hideLoadingDialog dismisses.
        if (isVisible())
        {
            loadingFullscreenDialog = new LoadingFullscreenDialog();
            loadingFullscreenDialog.setMessage(getString(R.string.label_info_connecting));
            loadingFullscreenDialog.setBigSize(false);
            loadingFullscreenDialog.setIconResId(R.drawable.icon_connect);
            loadingFullscreenDialog.show(getChildFragmentManager(), "LoadingFullscreenDialog");
        }
    }

    public void hideLoadingDialog()
    {
        if (loadingFullscreenDialog != null)
        {
            loadingFullscreenDialog.dismiss();
        }
    }

    public void showConnectionError()
    {
        if ((layoutNotConnected != null) && (isVisible()))
        {
            layoutNotConnected.setVisibility(View.VISIBLE);
        }
    }

    public void setChangePageListener(GetStartedActivity.ChangePageListener changePageListener)
    {
        this.changePageListener = changePageListener;
    }

    @OnClick(R.id.bt_list)
    void onBackToListClick()
    {
        // Hides only the error panel; the rows are left as they were.
        layoutNotConnected.setVisibility(View.GONE);
    }

    @OnClick(R.id.bt_try_again_connect)
    void onTryAgainConnectClick()
    {
        scrollView.setVisibility(View.VISIBLE);
        layoutNotConnected.setVisibility(View.GONE);
        connect(lastDeviceClicked);
    }

    @OnClick(R.id.bt_confirm)
    void onConfirmClick()
    {
        // Confirm is shown only when exactly one row exists, so index 0 is that device; an empty
        // list does nothing here.
        if (this.deviceList.isEmpty())
        {
            return;
        }
        connect(this.deviceList.get(0));
    }

    private void connect(Device device)
    {
        // The device is stored before the host is notified, so the error panel's try-again button
        // can send it again.
        lastDeviceClicked = device;

        if (changePageListener != null)
        {
            changePageListener.hubChosen(device);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_get_started_plug_choose, null);
        ButterKnife.bind(this, view);
        // Makes the options-menu callbacks below run for this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_skip, menu);

        for (int i = 0; i < menu.size(); i++)
        {
            if (menu.getItem(i).getIcon() != null)
            {
                menu.getItem(i).setIcon(ImageUtil.tintDrawable(this.getContext(), menu.getItem(i).getIcon(), R.color.white));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
            case R.id.menu_skip:
                KeyboardUtil.hideKeyboard(getActivity());
                if (changePageListener != null)
                {
                    changePageListener.hubStopAddDevice(true);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void showHubs()
    {
        // Rebuilds from scratch. Old rows are removed first, so repeated calls do not stack
        // duplicate rows.
        layoutHubs.removeAllViews();
        scrollView.setVisibility(View.VISIBLE);

        for (int i = 0; i < deviceList.size(); i++)
        {
            LayoutInflater inflater = (LayoutInflater)App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.view_item_hub, null);
            ImageView ivType = view.findViewById(R.id.iv_item_icon);
            TextView tvName = view.findViewById(R.id.tv_item_name);
            String defName = "";
            // Fallback name for a device whose name is null: type 1041 gets the smart-hub label,
            // and every other type gets an empty string.
            switch (deviceList.get(i).getDevicetype())
            {
                case 1041:
                    defName = getString(R.string.label_title_smart_hub);
                    break;
            }
            ivType.setImageResource(DeviceType.checkDeviceType(deviceList.get(i).getDevicetype()).getIconResId());
            // Prefixing with an empty string turns the value into text. A null device name falls
            // back to defName.
            tvName.setText("" + (deviceList.get(i).getDevicename() != null ? deviceList.get(i).getDevicename() : defName));
            TextView tvId = view.findViewById(R.id.tv_item_id);
            // Shows IDs above 0; an ID of 0 or below leaves the line empty.
            tvId.setText("" + (deviceList.get(i).getDeviceId() > 0 ? deviceList.get(i).getDeviceId() : ""));

            // For this plug type, the ID line shows the MAC address with its colons removed. For
            // example, AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
            if (deviceList.get(i).getDevicetype() == DeviceType.WIFIPLUGO.getDeviceTypeId())
            {
                tvId.setText(deviceList.get(i).getMacAddress().replace(":", ""));
            }

            // Copied to a local so each row's lambda connects its own device; the loop index
            // cannot be captured.
            Device device = deviceList.get(i);
            view.findViewById(R.id.layout_click).setOnClickListener(v -> {
                connect(device);
            });

            layoutHubs.addView(view);
        }

        // Posted to the layout's queue, so it runs after this method returns and counts the rows
        // at that time. One row shows confirm; any other count, including 0, hides it. For
        // example, 3 rows hide confirm and the hint uses the plural form for 3.
        layoutHubs.post(() -> {

            if (layoutHubs.getChildCount() == 1)
            {
                btConfirm.setVisibility(View.VISIBLE);
            }
            else
            {
                btConfirm.setVisibility(View.GONE);
            }

            // An exception from the plural lookup is only logged, and the previous hint text
            // stays.
            try
            {
                tvHubInfo.setText(App.getContext().getResources().getQuantityString(R.plurals.label_hint_get_started_plug, layoutHubs.getChildCount(), layoutHubs.getChildCount()));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Start state: shadow, list and error panel all hidden. The showHubs call at the end of
        // this method makes the list visible.
        toolbarShadow.setAlpha(0);
        scrollView.setVisibility(View.GONE);
        layoutNotConnected.setVisibility(View.GONE);

        if (scrollView != null)
        {
            scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

                if (scrollY > 0)
                {
                    showToolbarShadow();
                }
                else
                {
                    hideToolbarShadow();
                }
            });
        }

        showHubs();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Fades the shadow out while stopped. onStart shows it again if the list is still
        // scrolled.
        if (scrollView != null)
        {
            hideToolbarShadow();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        if (scrollView != null)
        {
            if (scrollView.getScrollY() > 0)
            {
                showToolbarShadow();
            }
            else
            {
                hideToolbarShadow();
            }
        }
    }

    public void showToolbarShadow()
    {
        if ((toolbarShadow != null) && (toolbarShadow.getAlpha() == 0))
        {
            // Moving alpha off 0 first makes repeat calls during the fade-in skip, and lets
            // hideToolbarShadow treat the shadow as visible.
            toolbarShadow.setAlpha(0.01f);
            toolbarShadow.clearAnimation();
            toolbarShadow.animate()
                    .alpha(1)
                    .setDuration(150)
                    .start();
        }
    }

    public void hideToolbarShadow()
    {
        // Skipped when the shadow is already fully hidden.
        if ((toolbarShadow != null) && (toolbarShadow.getAlpha() > 0))
        {
            toolbarShadow.clearAnimation();
            toolbarShadow.animate()
                    .alpha(0)
                    .setDuration(150)
                    .start();
        }
    }
}
