package com.calterel.ui.getstarted.easyn;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brirevel.network.WIFIAdmin;
import com.calterel.R;
import com.calterel.commons.utils.KeyboardUtil;
import com.calterel.ui.common.ToolbarColorizeHelper;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.example.udp.SmartConfig;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Camera Wi-Fi page: the user enters the network the camera should join and the phone sends it
 * with the smart-config encoder while the next page looks for the camera. Sending stops when the
 * page stops.
 */
public class GetStartedCameraSmartConfigFragment extends Fragment {

    @BindView(R.id.til_wifi_ssid)
    TextInputLayout tilWifiSsid;
    @BindView(R.id.til_wifi_password)
    TextInputLayout tilWifiPassword;

    /**
     * Raised by the activity once the location permission request has been answered, so the
     * request is not made again.
     */
    public boolean blockSetWifiNetwork = false;

    GetStartedActivity.ChangePageListener changePageListener;
    private SmartConfig smartConfig;

    public void setChangePageListener(GetStartedActivity.ChangePageListener changePageListener) {
        this.changePageListener = changePageListener;
    }

    /**
     * Fills the network name with the phone's current Wi-Fi. Reading it needs the fine location
     * permission; without it the permission is asked for, unless it was asked already.
     */
    public void setWifiNetwork() {
        // Can be called from the activity before the view exists or after detach; it then returns
        // quietly.
        if (getActivity() == null || tilWifiSsid == null) {
            return;
        }
        // Below API 23 the permission comes with the install, so only 23 and later are checked.
        // Without it the field is left empty for the user to fill.
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (!blockSetWifiNetwork) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, GetStartedActivity.PERMISSIONS_REQUEST_CODE_ACCESS_FINE_LOCATION_CAMERA);
            }
            return;
        }
        // "<unknown ssid>" is Android's placeholder when the name cannot be read; neither it nor a
        // name the user already typed is written into the field.
        String ssid = new WIFIAdmin(getActivity()).GetSSID();
        if (ssid != null && !"<unknown ssid>".equals(ssid) && tilWifiSsid.getEditText().getText().length() == 0) {
            tilWifiSsid.getEditText().setText(ssid);
            tilWifiPassword.requestFocus();
        }
    }

    @OnClick(R.id.bt_confirm)
    void onConfirmClick() {
        KeyboardUtil.hideKeyboard(getActivity());
        String ssid = tilWifiSsid.getEditText().getText().toString();
        String password = tilWifiPassword.getEditText().getText().toString();
        // Errors from the last attempt are cleared before the new checks.
        tilWifiSsid.setError(null);
        tilWifiPassword.setError(null);
        // The encoder has 32 bytes for each of the two.
        if (ssid.length() == 0 || ssid.getBytes().length > 32) {
            tilWifiSsid.setError(getString(R.string.pairing_error_wifi_name));
            return;
        }
        // Lengths are in bytes, not characters: 11 characters of three bytes each make 33 bytes
        // and are refused. An empty password is accepted.
        if (password.getBytes().length > 32) {
            tilWifiPassword.setError(getString(R.string.pairing_error_wifi_password));
            return;
        }
        // A second confirm replaces the running encoder instead of starting another beside it.
        stopSmartConfig();
        smartConfig = new SmartConfig();
        // The encoder puts its first argument in the SSID field and its second in the password
        // field of the packet.
        smartConfig.StartSmartConfig(ssid, password);
        // The next page searches while this one keeps sending; sending stops in onStop or
        // onDestroy.
        if (changePageListener != null) {
            changePageListener.nextPage();
        }
    }

    /**
     * Can be called repeatedly; only the first call after a start stops anything.
     */
    private void stopSmartConfig() {
        if (smartConfig != null) {
            smartConfig.StopSmartConfig();
            smartConfig = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_get_started_camera_smart_config, null);
        ButterKnife.bind(this, root);
        setHasOptionsMenu(true);
        return root;
    }

    /**
     * The network is read only when the page is both visible and resumed; either callback can come
     * first, so both check.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            setWifiNetwork();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            setWifiNetwork();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sending stops as soon as the page stops, not only when it is destroyed; the later call
        // in onDestroy then finds nothing to stop.
        stopSmartConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSmartConfig();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_skip, menu);
        ToolbarColorizeHelper.tintAllIcons(menu, R.color.white);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                KeyboardUtil.hideKeyboard(getActivity());

                getActivity().getSupportFragmentManager().popBackStack();
                return true;
            case R.id.menu_skip:
                KeyboardUtil.hideKeyboard(getActivity());

                if (changePageListener != null) changePageListener.hubStopAddDevice(true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
