/*
 * Final step of camera setup: shows the camera UID with a default name and password, and on save
 * passes them, with the chosen device type, to the listener's saveCamera. The activity supplies
 * the UID and model through setUid and setDeviceModel, and later reports progress and the outcome
 * through showLoadingDialog, hideLoadingDialog, showError or configFinished. A flag blocks repeat
 * saves until the outcome arrives.
 */
package com.calterel.ui.getstarted.easyn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calterel.R;
import com.calterel.commons.utils.KeyboardUtil;
import com.calterel.services.models.common.DeviceType;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.calterel.ui.common.ToolbarColorizeHelper;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.calterel.ui.getstarted.GetStartedFinishedActivity;
import com.google.android.material.snackbar.Snackbar;

public class GetStartedCameraConnectFragment extends Fragment {

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    @BindView(R.id.layout_models)
    LinearLayout layoutModels;

    @BindView(R.id.et_uid)
    EditText etUid;

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.bt_save)
    Button btSave;

    private LoadingFullscreenDialog loadingFullscreenDialog;

    GetStartedActivity.ChangePageListener changePageListener;

    private String uid;
    private DeviceType deviceType;
    /**
     * Set by the first save tap and cleared only by showError or configFinished, so taps in
     * between are ignored.
     */
    boolean blockSaveClick = false;

    public void setChangePageListener(GetStartedActivity.ChangePageListener changePageListener) {
        this.changePageListener = changePageListener;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_get_started_camera_connect, null);
        ButterKnife.bind(this, root);
        setHasOptionsMenu(true);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shows any uid that setUid stored before the view existed.
        etUid.setText(uid);
        etName.setText("Camera");
        etPassword.setText("admin");
    }

    @OnClick(R.id.bt_save)
    public void onSaveClick() {
        if(blockSaveClick) return;
        blockSaveClick = true;
        String name = etName.getText().toString();
        String password = etPassword.getText().toString();

        // The uid comes from the field set by setUid, not from the etUid text, and the user name
        // argument is the fixed string admin. The listener must be set before a save tap.
        changePageListener.saveCamera(uid, "admin", password, deviceType, name);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_skip, menu);
        ToolbarColorizeHelper.tintAllIcons(menu, R.color.white);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home pops this fragment off the back stack, and skip asks the listener to stop adding
        // the device.
        switch (item.getItemId()){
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

    public void setUid(String uid) {
        this.uid = uid;

        // etUid stays null until ButterKnife binds it in onCreateView, so a call made earlier only
        // stores the value.
        if (etUid != null) etUid.setText(uid);
    }

    public void setDeviceModel(DeviceType deviceType) {

        this.deviceType = deviceType;
    }

    public void showLoadingDialog() {
        // A new dialog is created on every call, and only the latest is kept for
        // hideLoadingDialog.
        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(R.string.label_info_updating_changes));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(R.drawable.icon_cloud_upload);
        loadingFullscreenDialog.show(getChildFragmentManager(), "LoadingFullscreenDialog");
    }

    public void hideLoadingDialog() {
        if (loadingFullscreenDialog!=null) loadingFullscreenDialog.dismiss();
    }

    public void showError() {
        blockSaveClick = false;
        // Clears the flag so the user can tap save again to retry.
        Snackbar.make(getView(), R.string.label_error_something_wrong, Snackbar.LENGTH_SHORT).show();
    }

    public void configFinished() {
        blockSaveClick = false;
        // Finishes the host activity and starts GetStartedFinishedActivity with the camera extra,
        // which selects the device-finished layout there.
        getActivity().finish();
        Intent intent = new Intent(getActivity(), GetStartedFinishedActivity.class);
        intent.putExtra("camera", true);
        startActivity(intent);
        getActivity().finish();
    }
}
