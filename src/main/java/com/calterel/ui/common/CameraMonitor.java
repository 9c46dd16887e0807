/*
 * Drives a camera view's status overlay from the events of a CameraConnection. The constructor
 * binds the monitor, background image, overlay and error views found under a parent view.
 * setCameraConnection registers this object as a connection listener. Connecting shows overlay
 * child 0; disconnect, failure, timeout, wrong password and unknown device show child 1 with a
 * matching description; the first stream info hides the overlay. The wrongPassword flag set by
 * these callbacks decides what the error button does: ask the CameraMonitorListener to reconnect,
 * or collect a new password and hand it to onChangePassword.
 */
package com.calterel.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calterel.R;
import com.calterel.camera.common.CameraConnection;
import com.calterel.camera.common.StorageUtil;
import com.calterel.services.models.easyn.StreamInfo;
import com.squareup.picasso.Picasso;
import com.tutk.IOTC.Monitor;

import java.io.File;

import timber.log.Timber;

public class CameraMonitor implements CameraConnection.CameraConnectionListener {

  @BindView(R.id.monitor)
  Monitor monitor;
  @BindView(R.id.iv_background_image)
  ImageView ivBackgroundImage;
  @BindView(R.id.overlay)
  ViewAnimator overlay;
  @BindView(R.id.tv_error_title)
  TextView tvErrorTitle;
  @BindView(R.id.tv_error_description)
  TextView tvErrorDescription;
  @BindView(R.id.btn_error_action)
  TextView btnErrorAction;

  /**
   * True only after onWrongPassword; every other status callback resets it, except onStreamInfo,
   * which leaves it unchanged.
   */
  private boolean wrongPassword = false;
  private Bitmap lastBitmap = null;
  private Context context;
  private CameraMonitorListener listener;

  /**
   * The parent view must contain every bound id, since the bindings are required and fail
   * otherwise; its context is kept for the password dialog.
   */
  public CameraMonitor(View parentView, CameraMonitorListener listener) {
    this.context = parentView.getContext();
    this.listener = listener;
    ButterKnife.bind(this, parentView);
  }

  public void setCameraConnection(CameraConnection cameraConnection) {
    // Only registers this object as a listener and keeps no reference to the connection, so any
    // number of connections could feed the same overlay.
    cameraConnection.addCameraConnectionListener(this);
  }

  /**
   * Uses the passed context for the file lookup; if no snapshot file exists, the background image
   * is left as it was.
   */
  public void setSnapshotBackground(Context context, String uuid) {
    File snapshotFile = StorageUtil.getLastSnapshotFile(context, uuid);
    if (snapshotFile.exists())
      Picasso.get().load(snapshotFile).into(ivBackgroundImage);
  }

  @OnClick(R.id.btn_error_action)
  public void onErrorActionClick() {
    // Branches on the last reported status: a wrong password asks for a new one, and any other
    // error asks the listener to reconnect.
    if (wrongPassword) {
      new MaterialDialog.Builder(context)
          .title(R.string.label_button_change_password)
          .input(R.string.label_hint_password, 0, (dialog, input) -> {
            listener.onChangePassword(input.toString());
          })
          .positiveText(R.string.label_button_confirm)
          .show();
    } else {
      listener.onReconnect();
    }
  }

  @Override
  public void onConnecting() {
    Timber.d("onConnecting");

    wrongPassword = false;
    // Child 0 is the view shown while connecting; each new attempt also clears the wrong-password
    // state.
    overlay.setDisplayedChild(0);
    overlay.setVisibility(View.VISIBLE);
  }

  @Override
  public void onConnected() {
    Timber.d("onConnected");
  }

  @Override
  public void onDisconnected() {
    Timber.d("onDisconnected");
    wrongPassword = false;
    // Each error callback sets the description before it switches to child 1, so the panel never
    // shows stale text for a new error.
    tvErrorDescription.setText(R.string.label_camera_status_disconnected);
    overlay.setDisplayedChild(1);
    overlay.setVisibility(View.VISIBLE);
  }

  @Override
  public void onConnectionFailed() {
    Timber.d("onConnectionFailed");
    wrongPassword = false;
    tvErrorDescription.setText(R.string.label_camera_status_connetion_failed);
    overlay.setDisplayedChild(1);
    overlay.setVisibility(View.VISIBLE);
  }

  @Override
  public void onConnectionTimeout() {
    Timber.d("onConnectionTimeout");
    wrongPassword = false;
    tvErrorDescription.setText(R.string.label_camera_status_connection_timeout);
    overlay.setDisplayedChild(1);
    overlay.setVisibility(View.VISIBLE);
  }

  @Override
  public void onWrongPassword() {
    Timber.d("onWrongPassword");
    wrongPassword = true;
    tvErrorDescription.setText(R.string.label_camera_status_wrong_password);
    // Only this callback changes the button label.
    btnErrorAction.setText(R.string.label_button_change_password);
    overlay.setDisplayedChild(1);
    overlay.setVisibility(View.VISIBLE);
  }

  @Override
  public void onUnknownDevice() {
    Timber.d("onUnknownDevice");
    wrongPassword = false;
    tvErrorDescription.setText(R.string.label_camera_status_unknown_device);
    overlay.setDisplayedChild(1);
    overlay.setVisibility(View.VISIBLE);
  }

  @Override
  public void onStreamInfo(StreamInfo streamInfo) {
    Timber.d("onStreamInfo");
    // The overlay stays hidden until the next status callback shows it again.
    overlay.setVisibility(View.GONE);
  }

  @Override
  public void onReceivedFrame(int resolution, int pts, Bitmap frame) {}

  @Override
  public void onSnapshotCompleted() {}

  @Override
  public void onIOCTrlResponse(int top, byte[] content) {}

  public void saveSnapshot(Context context, String uuid) {}

  /**
   * Implemented by the screen that owns the monitor, which does the reconnecting and the password
   * change.
   */
  public interface CameraMonitorListener {
    void onReconnect();
    void onChangePassword(String password);
  }
}
