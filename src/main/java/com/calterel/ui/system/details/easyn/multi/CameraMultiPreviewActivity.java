/*
 * Shows a live preview for every camera stored in the database, one inflated item per camera
 * stacked in a LinearLayout. For each camera it opens a CameraConnection, attaches the item's
 * Monitor and a CameraMonitor for password and reconnect prompts, and on connect requests a
 * preview image whose chunks the response listener copies. Connections are kept in a map keyed by
 * camera uid, so onResume, onPause and onStop can pass each lifecycle step on to every connection.
 * Tapping a preview opens the live view for that uid; a result of 542 from it closes this screen
 * too.
 */
package com.calterel.ui.system.details.easyn.multi;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calterel.App;
import com.calterel.R;
import com.calterel.camera.common.AVIOCTRLDEFs;
import com.calterel.camera.common.CameraConnection;
import com.calterel.camera.common.MonitorUtil;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.DeviceType;
import com.calterel.services.models.easyn.Camera;
import com.calterel.services.models.easyn.MyCamera;
import com.calterel.ui.common.CameraMonitor;
import com.calterel.ui.system.details.easyn.live.CameraLiveViewActivity;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.Packet;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraMultiPreviewActivity extends AppCompatActivity {

    /**
     * Request code for the live view started by a preview tap. onActivityResult only reacts to
     * results that carry it.
     */
    public static final int REQUEST_CAMERA_LIVE_VIEW = 541;

    @BindView(R.id.layout_cameras) LinearLayout layoutCameras;
    @BindView(R.id.toolbar) Toolbar toolbar;

    private List<Camera> cameraList = new ArrayList<>();
    /**
     * Holds one connection per uid. A duplicate uid replaces the earlier entry, so lifecycle calls
     * then reach only the last connection for that uid.
     */
    private Map<String, CameraConnection> cameraConnectionsMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_multi_preview);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.label_title_cameras);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> finish());

        // Runs before setMultiLiveView below creates any CameraConnection.
        MyCamera.init();

        // This local list shadows the field; setMultiLiveView copies it into the field.
        List<Camera> cameraList = Database.getCameras();
        setMultiLiveView(cameraList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity with the App singleton while it is in the foreground; onPause
        // clears it again.
        App.getInstance().setActivity(this);
        for (String uid : cameraConnectionsMap.keySet()) {
            cameraConnectionsMap.get(uid).onResume();
        }
    }

    @Override
    protected void onPause() {
        // Cleared before the connections pause and before super.onPause, the reverse of onResume's
        // order.
        App.getInstance().setActivity(null);
        for (String uid : cameraConnectionsMap.keySet()) {
            cameraConnectionsMap.get(uid).onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Connections are only stopped here, not removed, so onResume after a restart walks the
        // same ones.
        for (String uid : cameraConnectionsMap.keySet()) {
            cameraConnectionsMap.get(uid).onStop();
        }
        super.onStop();
    }

    /**
     * Builds one preview item per camera and appends it to layoutCameras. Existing child views and
     * map entries are not removed, and only the field list is replaced.
     */
    private void setMultiLiveView(List<Camera> cameraList) {
        this.cameraList.clear();
        this.cameraList.addAll(cameraList);

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        for (Camera camera : cameraList) {
            // Inflated with no parent, so the root layout params from the item XML are not
            // applied. addView at the end gives the item the container's default params.
            View itemView = layoutInflater.inflate(R.layout.view_item_camera_preview, null);
            CameraViewHolder cameraViewHolder = new CameraViewHolder(itemView);

            final String uid = camera.getUid();
            // Device type is derived from the camera's model string. Account and password come
            // from the stored Camera.
            final CameraConnection cameraConnection = new CameraConnection(uid, camera.getAcc(), camera.getPwd(), DeviceType.checkDeviceType(camera.getModel()));
            // Hooks the item's container to prompts for a new password or a reconnect, and both
            // act on this item's connection.
            new CameraMonitor(cameraViewHolder.cameraContainer, new CameraMonitor.CameraMonitorListener() {
                @Override
                public void onChangePassword(String password) {
                    // Persists the new password by reloading the camera by uid and inserting it
                    // again. Only then does the connection retry with the new password.
                    Camera camera = Database.getCameraByUid(uid);
                    camera.setPwd(password);
                    Database.insertCamera(camera);
                    cameraConnection.setPwd(password);
                    cameraConnection.connect();
                }

                @Override
                public void onReconnect() {
                    cameraConnection.reconnect();
                }
            }).setCameraConnection(cameraConnection);

            cameraConnection.addCameraConnectionListener(new CameraConnection.CameraConnectionAdapterListener() {

                @Override
                public void onConnected() {
                    super.onConnected();
                    // request a preview image
                    cameraConnection.sendIOCtrl(0, 20481, AVIOCTRLDEFs.SMsgAVIoctrlGetPreReq.parseContent(0));
                }

                @Override
                public void onIOCTrlResponse(int IOCtrlType, byte[] data) {
                    super.onIOCTrlResponse(IOCtrlType, data);
                    switch(IOCtrlType){
                        // preview image chunk
                        case 20482:
                            // A chunk needs a 16-byte header of four little-endian ints, read
                            // below as rec_size, rec_total, rec_index and rec_code. The payload
                            // starts at offset 16.
                            if (data == null || data.length < 16) {
                                break;
                            }
                            int rec_size = Packet.byteArrayToInt_Little(data, 0);
                            int rec_total = Packet.byteArrayToInt_Little(data, 4);
                            int rec_index = Packet.byteArrayToInt_Little(data, 8);
                            int rec_code = Packet.byteArrayToInt_Little(data, 12);

                            if (rec_size < 0 || rec_index < 0) {
                                break;
                            }

                            // Chunk n is placed at n*1000. The product is computed in long so a
                            // large index cannot overflow int.
                            long destPos = (long) rec_index * 1000;
                            long copyLen;
                            // rec_size/1000 is integer division, so the floor changes nothing. A
                            // chunk copies a full 1000 bytes unless its index equals rec_size/1000
                            // and is not 0. For rec_size 2500, index 2 copies 2500-2000=500 bytes
                            // at offset 2000, while indexes 0 and 1 copy 1000 each.
                            if(rec_index==0  || (int)Math.floor(rec_size/1000) != rec_index)
                            {
                                copyLen = 1000;
                            }
                            else
                            {
                                copyLen = rec_size - destPos;
                            }

                            // Skips a chunk whose span runs past rec_size or whose payload is
                            // shorter than copyLen. For rec_size 2500 and index 3, copyLen is 1000
                            // and 3000+1000 exceeds 2500. Passing these checks keeps destPos and
                            // copyLen within rec_size, so the int casts below keep their values.
                            if (copyLen < 0 || destPos + copyLen > rec_size || 16 + copyLen > data.length) {
                                break;
                            }

                            // A new buffer of rec_size bytes is allocated for each chunk received.
                            byte[] imgBuf = new byte[rec_size];

                            System.arraycopy(data, 16, imgBuf, (int) destPos, (int) copyLen);

                            // Decoding is attempted only when rec_total is 1.
                            if(rec_total==1){
                                BitmapFactory.decodeStream(new ByteArrayInputStream(imgBuf) );
                            }

                            break;
                    }
                }
            });

            // Connect to camera
            cameraConnection.connect();

            // Add monitor to camera connection
            MonitorUtil.setDimensions(this, cameraViewHolder.monitor, 1);
            cameraConnection.setMonitor(cameraViewHolder.monitor);
            cameraConnection.onResume();
            cameraViewHolder.monitor.setFixXY(true);


            cameraViewHolder.monitor.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the release of a touch opens the live view for this item's uid and
                    // consumes the event. Other actions return false.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        startActivityForResult(CameraLiveViewActivity.getIntent(CameraMultiPreviewActivity.this, uid), REQUEST_CAMERA_LIVE_VIEW);
                        return true;
                    }

                    return false;
                }
            });

            cameraViewHolder.btnSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // Registers the connection so the activity's lifecycle methods reach it.
            cameraConnectionsMap.put(uid, cameraConnection);

            cameraViewHolder.tvName.setText(camera.getName());
            cameraViewHolder.tvUid.setText(camera.getUid());

            layoutCameras.addView(itemView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CAMERA_LIVE_VIEW) {
            // A result of 542 is passed on to this screen's own caller and this screen closes. Any
            // other result leaves it open.
            if (resultCode == 542) {
                setResult(resultCode);
                finish();
            }
        }
    }

    /**
     * Holds one preview item's views. The constructor binds them through the holder binding class
     * under the given item view.
     */
    class CameraViewHolder {
        @BindView(R.id.camera_container) RelativeLayout cameraContainer;
        @BindView(R.id.monitor) Monitor monitor;
        @BindView(R.id.overlay) ViewAnimator overlay;
        @BindView(R.id.tv_name) TextView tvName;
        @BindView(R.id.tv_uid) TextView tvUid;
        @BindView(R.id.btn_settings) ImageView btnSettings;

        public CameraViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
