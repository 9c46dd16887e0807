/*
 * Base for activities that show one camera, named by the EXTRA_UID intent extra. onCreate looks
 * the camera up in Database and finishes at once if it is not found. Otherwise it builds a
 * CameraConnection from the stored account, password and model-derived device type, registers
 * itself as listener and connects. onResume reloads the camera and pushes its current password and
 * device type into the connection before resuming it. onPause, onStop and onDestroy forward to the
 * connection. The listener callbacks are empty hooks for subclasses to override.
 */
package com.calterel.ui.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.R;
import com.calterel.camera.common.CameraConnection;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.easyn.Camera;
import com.calterel.services.models.easyn.StreamInfo;

public abstract class BaseCameraActivity extends AppCompatActivity implements CameraConnection.CameraConnectionListener {

  public static final String EXTRA_UID = "extra-uid";
  /**
   * Lookup table from a 4-bit value (0–15) to its uppercase hex digit, used by bytesToHex.
   */
  private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

  private String uid;
  private Camera camera;
  private CameraConnection cameraConnection;

  @Nullable
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The connection is null when onCreate finished early because no camera matched the uid.
    if (cameraConnection != null) {
      cameraConnection.getCamera().disconnect();
      cameraConnection.deattachCamera();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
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
      if (cameraConnection == null) {
        // The device type is derived from the camera's model string, not stored on its own.
        cameraConnection = new CameraConnection(uid, camera.getAcc(), camera.getPwd(), DeviceType.checkDeviceType(camera.getModel()));
        cameraConnection.addCameraConnectionListener(this);
        cameraConnection.connect();
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The camera is re-read on every resume, so a password or model saved to the database while
    // this screen was paused reaches the connection.
    camera = Database.getCameraByUid(uid);
    if (camera != null) {
      getCameraConnection().setPwd(camera.getPwd());
      getCameraConnection().setDeviceType(DeviceType.checkDeviceType(camera.getModel()));

      Log.e("CameraBaseActivity", "onResume");
      cameraConnection.onResume();
    } else {
      // A camera deleted while this screen was paused closes the screen.
      finish();
    }
  }

  @Override
  protected void onPause() {
    // The connection is paused before the framework pause runs; it relies on onCreate having
    // created it.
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
    // The toolbar's home (up) button closes this screen instead of going to a parent.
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
    // Returns an empty string when no camera was loaded, so callers can show it without a null
    // check.
    return camera != null ? camera.getName() : "";
  }

  public abstract int getLayout();

  /**
   * Forwards through the connection with 0 as its first argument; it needs a connection, so it
   * works only after onCreate found the camera.
   */
  public void sendIOCtrl(int type, byte[] data) {
    cameraConnection.sendIOCtrl(0, type, data);
  }

  /**
   * Writes each byte as two uppercase hex digits, high nibble first; for example, bytes {0x1A, -1}
   * give "1AFF", and null gives the text "null".
   */
  public static String bytesToHex(byte[] bytes) {
    if (bytes == null)
      return "null";

    char[] hexChars = new char[bytes.length * 2];
    for (int j = 0; j < bytes.length; j++) {
      // Masking with 0xFF turns a negative byte into 0–255, so -1 becomes 255 and both table
      // indexes stay within 0–15 (255 >>> 4 = 15, 255 & 0x0F = 15).
      int v = bytes[j] & 0xFF;
      hexChars[j * 2] = hexArray[v >>> 4];
      hexChars[j * 2 + 1] = hexArray[v & 0x0F];
    }
    return new String(hexChars);
  }
}
