/*
 * Runs a single reachability check for a camera UID. onSearchClick opens an IOTC session on a
 * background thread. SearchListener hands the session's state to the main thread, and the first of
 * connected, failed or timed out ends the search through stopSearch. The camera field names the
 * current attempt, and any result from another camera is dropped, so a session from an earlier tap
 * or a torn-down view cannot move or fail the page. On success the UID goes on through
 * changePageListener; on failure the error text shows. setUid must be called before the button is
 * pressed.
 */
package com.calterel.ui.getstarted.easyn;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calterel.R;
import com.calterel.commons.utils.KeyboardUtil;
import com.calterel.ui.common.LoadingFullscreenDialog;
import com.calterel.ui.common.ToolbarColorizeHelper;
import com.calterel.ui.getstarted.GetStartedActivity;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

/**
 * Looks for the camera after its Wi-Fi setup or after it was cabled to the router: opens a
 * session to its UID and moves on to the connect page once the session is up. A camera that does
 * not answer within the search time shows the page's error.
 */
public class GetStartedCameraSearchFragment extends Fragment {

    /**
     * In milliseconds, so a search waits 30 seconds before searchTimeout fires.
     */
    private static final long SEARCH_TIMEOUT = 30000;

    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_error)
    TextView tvError;

    GetStartedActivity.ChangePageListener changePageListener;

    private String uid;
    /**
     * True when the camera joins over Wi-Fi, false when it is cabled (LAN); only the text differs.
     */
    private boolean isWifi = true;

    private LoadingFullscreenDialog loadingFullscreenDialog;
    private Camera camera;
    /**
     * Bound to the main looper, so the timeout and every result the listener posts run on the UI
     * thread, where the camera field and the views are touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One fixed Runnable, so removeCallbacks in stopSearch can find and cancel the pending
     * timeout.
     */
    private final Runnable searchTimeout = this::searchFailed;

    public void setChangePageListener(GetStartedActivity.ChangePageListener changePageListener) {
        this.changePageListener = changePageListener;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setConnectionType(boolean isWifi) {
        this.isWifi = isWifi;
        // Before onCreateView, tvInfo is still null; the flag is kept and onViewCreated applies
        // it.
        if (tvInfo != null) {
            tvInfo.setText(isWifi ? R.string.pairing_camera_search_wifi : R.string.pairing_camera_search_lan);
        }
    }

    @OnClick(R.id.bt_confirm)
    void onSearchClick() {
        KeyboardUtil.hideKeyboard(getActivity());
        // A null or empty UID shows the error at once and starts no session.
        if (uid == null || uid.length() == 0) {
            tvError.setVisibility(View.VISIBLE);
            return;
        }
        // Ends any earlier attempt first and disconnects its camera, so at most one search session
        // is open.
        stopSearch();
        tvError.setVisibility(View.GONE);
        showLoadingDialog();

        Camera searchCamera = new Camera();
        // Recorded as current before connecting, so even a fast result can be matched against it.
        camera = searchCamera;
        searchCamera.registerIOTCListener(new SearchListener());
        handler.postDelayed(searchTimeout, SEARCH_TIMEOUT);
        // Copied into a local so the thread connects with the UID of this tap, even if setUid
        // changes the field meanwhile.
        String searchUid = uid;
        // connect is called on its own thread, which keeps it off the UI thread.
        new Thread(() -> searchCamera.connect(searchUid)).start();
    }

    private void searchFound(Camera answered) {
        // Drops a connection from a camera that has already been stopped or replaced.
        if (answered != camera) {
            return;
        }
        // The successful camera is disconnected too; only its UID moves on to the next page.
        stopSearch();
        if (changePageListener != null) {
            changePageListener.selectCameraUid(uid);
        }
    }

    private void searchFailed() {
        stopSearch();
        // Guarded because the bound views are cleared once the view is unbound.
        if (tvError != null) {
            tvError.setVisibility(View.VISIBLE);
        }
    }

    private void stopSearch() {
        handler.removeCallbacks(searchTimeout);
        hideLoadingDialog();
        if (camera != null) {
            // The field is cleared before the disconnect, so anything this session posts later
            // fails the answered == camera checks.
            Camera old = camera;
            camera = null;
            new Thread(old::disconnect).start();
        }
    }

    private void showLoadingDialog() {
        // Closes any dialog still showing, so only one is on screen.
        hideLoadingDialog();
        loadingFullscreenDialog = new LoadingFullscreenDialog();
        loadingFullscreenDialog.setMessage(getString(R.string.label_info_searching));
        loadingFullscreenDialog.setBigSize(false);
        loadingFullscreenDialog.setIconResId(R.drawable.icon_search);
        loadingFullscreenDialog.show(getChildFragmentManager(), "LoadingFullscreenDialog");
    }

    private void hideLoadingDialog() {
        // dismissAllowingStateLoss lets the dialog close even after the fragment's state is saved.
        // Any other exception is swallowed, and the field is cleared either way.
        try {
            if (loadingFullscreenDialog != null) {
                loadingFullscreenDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
        }
        loadingFullscreenDialog = null;
    }

    /**
     * Session results come on the SDK's thread and are handed to the main thread; only the session
     * state is read.
     */
    private class SearchListener implements IRegisterIOTCListener {

        @Override
        public void receiveSessionInfo(Camera answered, int resultCode) {
            // Connected leads to searchFound, and the four failure states end the search. Any
            // other state is ignored and leaves the timeout running.
            if (resultCode == Camera.CONNECTION_STATE_CONNECTED) {
                handler.post(() -> searchFound(answered));
            } else if (resultCode == Camera.CONNECTION_STATE_UNKNOWN_DEVICE
                    || resultCode == Camera.CONNECTION_STATE_TIMEOUT
                    || resultCode == Camera.CONNECTION_STATE_UNSUPPORTED
                    || resultCode == Camera.CONNECTION_STATE_CONNECT_FAILED) {
                handler.post(() -> {
                    // Checked on the main thread, where camera is written, so a failure from a
                    // stopped or replaced session is dropped.
                    if (answered == camera) {
                        searchFailed();
                    }
                });
            }
        }

        /**
         * Frame, channel and IO-control callbacks are left empty; only the session state shows
         * whether the camera answered.
         */
        @Override
        public void receiveFrameData(Camera answered, int avChannel, Bitmap bmp) {
        }

        @Override
        public void receiveFrameDataForMediaCodec(Camera answered, int avChannel, byte[] buf, int length, int pFormat, byte[] frameInfo, boolean isIframe, int codecId) {
        }

        @Override
        public void receiveFrameInfo(Camera answered, int avChannel, long bitRate, int frameRate, int onlineNum, int frameCount, int incompleteFrameCount) {
        }

        @Override
        public void receiveChannelInfo(Camera answered, int avChannel, int resultCode) {
        }

        @Override
        public void receiveIOCtrlData(Camera answered, int avChannel, int type, byte[] data) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the container are not applied to the
        // root.
        View root = inflater.inflate(R.layout.fragment_get_started_camera_search, null);
        ButterKnife.bind(this, root);
        setHasOptionsMenu(true);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a connection type chosen before the view existed.
        setConnectionType(isWifi);
        // The error starts hidden each time the view is rebuilt.
        tvError.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // Cancels the timeout and disconnects before the views are released, so no pending search
        // outlives the page's views.
        stopSearch();
        super.onDestroyView();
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
            // Home pops this page off the back stack. Skip passes the stop request to the activity
            // through the listener, if one is set.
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
