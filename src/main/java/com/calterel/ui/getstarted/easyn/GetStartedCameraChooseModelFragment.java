/*
 * Lets the user pick one of three camera models, then, once setUid supplies a camera UID, searches
 * the local network on a background task and routes the flow through the ChangePageListener. If
 * the UID is found, it goes straight to selectCameraUid. If not, CAMERA_100 goes to page 1 as
 * Wi-Fi, and the other models get a dialog that chooses Wi-Fi (page 1) or LAN (page 2).
 * onPostExecute reads selectedModel, so the model has to be chosen before setUid is called.
 */
package com.calterel.ui.getstarted.easyn;

import android.os.AsyncTask;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.R;
import com.calterel.commons.utils.ImageUtil;
import com.calterel.commons.utils.KeyboardUtil;
import com.calterel.services.models.common.DeviceType;
import com.calterel.ui.common.ToolbarColorizeHelper;
import com.calterel.ui.common.ViewAnimationUtils;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.st_LanSearchInfo;

import java.util.ArrayList;
import java.util.List;

public class GetStartedCameraChooseModelFragment extends Fragment {

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;

    @BindView(R.id.layout_models)
    LinearLayout layoutModels;

    @BindView(R.id.bt_confirm)
    Button btConfirm;

    /**
     * onPostExecute and the connection dialog call this without a null check, so it must be set
     * before setUid runs.
     */
    GetStartedActivity.ChangePageListener changePageListener;

    /**
     * Remember the previous selection so that a new tap can unselect its row and fade out its
     * check mark.
     */
    private View lastSelectedModelView;
    private ImageView lastSelectedModelCheckView;

    /**
     * Stays null until a row is tapped; that same tap also enables the confirm button.
     */
    private DeviceType selectedModel;

    /**
     * Holds the display name, drawable resource id and device type for one list row.
     */
    class CameraModel{

        private String name;
        private int image;
        private DeviceType deviceType;

        public CameraModel(String name, int image, DeviceType deviceType) {
            this.name = name;
            this.image = image;
            this.deviceType = deviceType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getImage() {
            return image;
        }

        public void setImage(int image) {
            this.image = image;
        }

        public DeviceType getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(DeviceType deviceType) {
            this.deviceType = deviceType;
        }
    }

    public void setChangePageListener(GetStartedActivity.ChangePageListener changePageListener) {
        this.changePageListener = changePageListener;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_get_started_camera_choose_model, null);
        ButterKnife.bind(this, root);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbarShadow.setAlpha(0);

        List<CameraModel> list = new ArrayList<>();
        // The first entry covers two models, with a line break in its name, and maps to
        // CAMERA_100; that type later skips the connection-type dialog.
        list.add(new CameraModel("Smart EYE 100 IP Cam\nSmart EYE 101 IP Cam", R.drawable.camera_smart_eye_100, DeviceType.CAMERA_100));
        list.add(new CameraModel("Smart EYE 200 IP Cam", R.drawable.camera_smart_eye_200, DeviceType.CAMERA_200));
        list.add(new CameraModel("Smart EYE 300 IP Cam", R.drawable.camera_smart_eye_300, DeviceType.CAMERA_300));

        setModelsList(list);
    }

    /**
     * Only the latest dialog is kept. Hiding dismisses that one and does nothing if none was ever
     * shown.
     */
    private MaterialDialog progressDialog;

    private void showProgressDialog() {
        progressDialog = new MaterialDialog.Builder(getActivity())
                .content(R.string.label_info_searching)
                .cancelable(false)
                .progress(true, 0)
                .show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @OnClick(R.id.bt_confirm)
    void onConfirmClick() {
        KeyboardUtil.hideKeyboard(getActivity());

        // Only forwards the chosen model; the LAN search starts later, when setUid is called.
        if (changePageListener != null) changePageListener.selectCameraModel(selectedModel);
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
        // the device. Both hide the keyboard first, and other items go to the default handling.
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

    /**
     * Inflates one row per model into layoutModels, with click handlers that make the rows behave
     * as a single-choice list.
     */
    private void setModelsList(List<CameraModel> list){
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (final CameraModel cameraModel: list) {
            View view = inflater.inflate(R.layout.view_item_camera_model, null);
            ((ImageView)view.findViewById(R.id.iv_image)).setImageResource(cameraModel.getImage());
            ((TextView)view.findViewById(R.id.tv_name)).setText(cameraModel.getName());

            // The lambda parameter shadows the field of the same name: it is the tapped
            // layout_model view, while this.lastSelectedModelView is the row selected before.
            view.findViewById(R.id.layout_model).setOnClickListener(lastSelectedModelView -> {
                // The old check is faded out and the old row unselected before the new one is
                // marked, so at most one row looks selected. Tapping the same row again fades its
                // check out and back in.
                if (this.lastSelectedModelCheckView != null)
                    ViewAnimationUtils.alpha(this.lastSelectedModelCheckView, 0f, 300);

                if (this.lastSelectedModelView != null)
                    this.lastSelectedModelView.setSelected(false);

                // Here view is the whole inflated row captured from the loop, so the check image
                // is looked up in the row, not in the tapped child layout.
                ImageView checkView = view.findViewById(R.id.iv_check);
                this.lastSelectedModelCheckView = checkView;

                this.lastSelectedModelCheckView.setImageResource(R.drawable.icon_check);
                ImageUtil.tintDrawable(getActivity(), this.lastSelectedModelCheckView.getDrawable(), R.color.colorAccent);
                ViewAnimationUtils.alpha(this.lastSelectedModelCheckView, 1f, 300);

                lastSelectedModelView.setSelected(true);
                this.lastSelectedModelView = lastSelectedModelView;

                // The first tap enables confirm and recolours its text; later taps just repeat
                // this.
                btConfirm.setTextColor(ContextCompat.getColor(getContext(), R.color.redFerguson));
                btConfirm.setEnabled(true);

                selectedModel = cameraModel.getDeviceType();
            });

            layoutModels.addView(view);
        }
    }


    private String uid;

    public void setUid(String uid) {
        // Stored before the task starts, because onPostExecute compares the search results against
        // this field; each call starts a fresh search.
        this.uid = uid;

        final MyAsyncTask myAsyncTask = new MyAsyncTask();
        myAsyncTask.execute("");
    }

    /**
     * Runs the blocking LAN search off the main thread, showing the progress dialog before it and
     * hiding it afterwards.
     */
    class MyAsyncTask extends AsyncTask<String, Void, List<String>> {

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected List<String> doInBackground(String... params) {
            List<String> list = doLanSearch();
            return list;
        }

        @Override
        protected void onPostExecute(List<String> result) {
            super.onPostExecute(result);
            // This is an exact, case-sensitive match. Only the search results are trimmed, so a
            // uid with surrounding spaces would not match.
            boolean isLan = result.contains(uid);
            if (isLan) {
                changePageListener.selectCameraUid(uid);
            } else {
                // The device is not on the LAN: CAMERA_100 goes directly to page 1 as Wi-Fi, and
                // any other model, including none selected, gets the connection-type dialog.
                if (selectedModel == DeviceType.CAMERA_100) {
                    changePageListener.selectConnectionType(true);
                    changePageListener.selectPage(1);
                } else {
                    showCameraConnectionType();
                }
            }
            // Hidden only after routing, so the spinner stays up while the listener switches
            // pages.
            hideProgressDialog();
        }
    }

    private List<String> doLanSearch() {
        List<String> listdevice = new ArrayList<>();
        // A null result gives an empty list, which sends onPostExecute down the not-found path.
        st_LanSearchInfo LanSearchInfo[] = Camera.SearchLAN();
        if (LanSearchInfo != null) {
            for (st_LanSearchInfo f : LanSearchInfo) {
                // Trimming strips leading and trailing characters up to and including space, NUL
                // included, before the comparison with uid.
                listdevice.add(new String(f.UID).trim());
            }
        }
        return listdevice;
    }

    private void showCameraConnectionType() {
        // The Wi-Fi row maps to connection type true and page 1, and the LAN row to false and page
        // 2; each closes the dialog first.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_camera_connection_type, null);

        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_title_get_started_camera_choose_connection_type)
                .customView(view, true)
                .autoDismiss(true)
                .negativeText(R.string.label_button_cancel)
                .onNegative((materialDialog1, dialogAction) -> {
                    materialDialog1.dismiss();
                })
                .build();

        dialog.show();

        // The handlers are attached after show, and they capture the built dialog so they can
        // dismiss it.
        view.findViewById(R.id.layout_click_wifi).setOnClickListener(v1 -> {
            dialog.dismiss();
            changePageListener.selectConnectionType(true);
            changePageListener.selectPage(1);
        });

        view.findViewById(R.id.layout_click_lan).setOnClickListener(v1 -> {
            dialog.dismiss();
            changePageListener.selectConnectionType(false);
            changePageListener.selectPage(2);
        });
    }
}
