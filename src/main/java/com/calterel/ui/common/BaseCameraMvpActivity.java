/*
 * MVP variant of the camera base activity, built on BaseMvpActivity, so it also gets the presenter
 * and the unauthorized-session handling. It reads the camera uid from EXTRA_UID, loads the Camera
 * from Database and finishes if none is found. Otherwise it keeps the camera's remote device id
 * and builds a CameraConnection with this activity as listener. Unlike BaseCameraActivity, it does
 * not call connect() in onCreate. On each resume the camera is reloaded and its password and
 * model-derived device type are pushed into the connection before the connection resumes; pause
 * and stop are forwarded too.
 */
package com.calterel.ui.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.R;
import com.calterel.camera.common.CameraConnection;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.easyn.Camera;
import com.calterel.services.models.easyn.StreamInfo;
import com.merhold.mvplibrary.HasPresenter;
import com.merhold.mvplibrary.Presenter;

/**
 * C is the presenter-holding component type and P the presenter type, passed through unchanged to
 * BaseMvpActivity.
 */
public abstract class BaseCameraMvpActivity<C extends HasPresenter<P>, P extends Presenter> extends BaseMvpActivity<C, P> implements CameraConnection.CameraConnectionListener {

  public static final String EXTRA_UID = "extra-uid";
  /**
   * Lookup table from a 4-bit value (0–15) to its uppercase hex digit, used by bytesToHex.
   */
  private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

  private String uid;
  /**
   * Copied once in onCreate; later resumes do not refresh it.
   */
  private String remoteDeviceId;

  private Camera camera;
  private CameraConnection cameraConnection;

  @Nullable
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(getLayout());
    ButterKnife.bind(this);

    if (toolbar != null) {
      setSupportActionBar(toolbar);
    }

    uid = getIntent().getStringExtra(EXTRA_UID);
    camera = Database.getCameraByUid(uid);

    if (camera == null) {
      finish();
    } else {
      remoteDeviceId = camera.getRemoteDeviceId();
      // Only created when the camera exists, so every lifecycle method below that uses
      // cameraConnection depends on that lookup having succeeded.
      cameraConnection = new CameraConnection(uid, camera.getAcc(), camera.getPwd(), DeviceType.checkDeviceType(camera.getModel()));
      cameraConnection.addCameraConnectionListener(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-reading here lets a password or model changed while paused reach the connection before it
    // resumes.
    camera = Database.getCameraByUid(uid);
    if (camera != null) {
      getCameraConnection().setPwd(camera.getPwd());
      getCameraConnection().setDeviceType(DeviceType.checkDeviceType(camera.getModel()));
      cameraConnection.onResume();
    } else {
      finish();
    }
  }

  @Override
  public void onPause() {
    // The connection is paused before BaseMvpActivity clears the App activity reference.
    cameraConnection.onPause();
    super.onPause();
  }

  @Override
  protected void onStop() {
    cameraConnection.onStop();
    super.onStop();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar home (up) button closes this screen.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onConnecting() {
  }

  @Override
  public void onConnected() {
  }

  @Override
  public void onDisconnected() {
  }

  @Override
  public void onConnectionFailed() {
  }

  @Override
  public void onConnectionTimeout() {
  }

  @Override
  public void onWrongPassword() {
  }

  @Override
  public void onUnknownDevice() {
  }

  @Override
  public void onStreamInfo(StreamInfo mStreamInfo) {
  }

  @Override
  public void onReceivedFrame(int resolution, int pts, Bitmap frame) {
  }

  @Override
  public void onSnapshotCompleted() {
  }

  public CameraConnection getCameraConnection() {
    return cameraConnection;
  }

  public String getName() {
    // Returns an empty string when no camera is loaded.
    return camera != null ? camera.getName() : "";
  }

  public String getRemoteDeviceId() {
    // Null when onCreate found no camera.
    return remoteDeviceId;
  }

  @Override
  public abstract int getLayout();

  /**
   * Sends through the connection with 0 as the first argument; it needs the connection that
   * onCreate creates.
   */
  public void sendIOCtrl(int type, byte[] data) {
    cameraConnection.sendIOCtrl(0, type, data);
  }

  /**
   * Writes each byte as two uppercase hex digits; for example, {0x0F, 0x80} becomes "0F80", and
   * null becomes the text "null".
   */
  public static String bytesToHex(byte[] bytes) {
    if (bytes == null)
      return "null";

    char[] hexChars = new char[bytes.length * 2];
    for (int j = 0; j < bytes.length; j++) {
      // The 0xFF mask makes a signed byte 0–255; 0x80 (-128) becomes 128, giving indexes 8 and 0.
      int v = bytes[j] & 0xFF;
      hexChars[j * 2] = hexArray[v >>> 4];
      hexChars[j * 2 + 1] = hexArray[v & 0x0F];
    }
    return new String(hexChars);
  }
}
