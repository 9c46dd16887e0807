/*
 * Wires the live-view screen's views and buttons to CameraLiveViewActivity. The constructor looks
 * up each view by id under a root view, stores on the activity the views it keeps as fields, and
 * attaches listeners that pass taps on to the activity's handler methods. It lets
 * BaseCameraActivity_ViewBinding bind the base class's views first, then binds its own. unbind
 * clears the activity's fields and every listener set here, then defers to the base class, and may
 * run only once per instance.
 */
package com.calterel.ui.system.details.easyn.live;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.calterel.ui.common.BaseCameraActivity_ViewBinding;
import com.tutk.IOTC.Monitor;

public class CameraLiveViewActivity_ViewBinding extends BaseCameraActivity_ViewBinding {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private CameraLiveViewActivity target;

  /**
   * These views are kept only so unbind can remove their listeners. The PTZ, snapshot, image,
   * quality, environment, flip and fullscreen buttons have no field on the activity, so these are
   * the only references to them here.
   */
  private View btnAudioView;
  private View btnPtzView;
  private View btnRecordView;
  private View btnSpeakerView;
  private View btnMicrophoneView;
  private View btnPtzLeftUpView;
  private View btnPtzRightUpView;
  private View btnPtzUpView;
  private View btnPtzDownView;
  private View btnPtzRightView;
  private View btnPtzLeftView;
  private View btnPtzLeftDownView;
  private View btnPtzRightDownView;
  private View btnSnapshotView;
  private View btnImageView;
  private View btnQualityView;
  private View btnEnvironmentView;
  private View btnFlipVerticalView;
  private View btnFlipHorizontalView;
  private View btnFullscreenView;

  /**
   * Binds against the activity's window decor view, so every id below must exist somewhere in the
   * whole window hierarchy, and this must run after the content view is set.
   */
  public CameraLiveViewActivity_ViewBinding(CameraLiveViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CameraLiveViewActivity_ViewBinding(final CameraLiveViewActivity target, View source) {
    // Base bindings run first, so the base class's fields are set before this class's lookups.
    super(target, source);

    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing under source and names the field or
    // method in the message. The AsType and castView variants also throw when the view is of
    // another class. cameraContainer is taken as a plain View.
    target.cameraContainer = Utils.findRequiredView(source, R.id.camera_container, "field 'cameraContainer'");
    target.monitor = Utils.findRequiredViewAsType(source, R.id.monitor, "field 'monitor'", Monitor.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvStatusInfo = Utils.findRequiredViewAsType(source, R.id.tv_status_info, "field 'tvStatusInfo'", TextView.class);
    target.controlsContainer = Utils.findRequiredViewAsType(source, R.id.controls_container, "field 'controlsContainer'", LinearLayout.class);
    target.cameraControls = Utils.findRequiredViewAsType(source, R.id.camera_controls, "field 'cameraControls'", ViewAnimator.class);
    // One lookup serves both the ImageView field and the click handler. The same View is also kept
    // in btnAudioView so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_audio, "field 'btnAudio' and method 'onAudio'");
    target.btnAudio = Utils.castView(view, R.id.btn_audio, "field 'btnAudio'", ImageView.class);
    btnAudioView = view;
    // The debouncing listener drops a click that arrives before the previous debounced click's
    // frame has ended. This is shared across all such listeners, so a fast double tap calls
    // onAudio once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ptz, "field 'btnPtz' and method 'onPtz'");
    target.btnPtz = Utils.castView(view, R.id.btn_ptz, "field 'btnPtz'", ImageView.class);
    btnPtzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPtz();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_record, "field 'btnRecord' and method 'onRecord'");
    target.btnRecord = Utils.castView(view, R.id.btn_record, "field 'btnRecord'", ImageView.class);
    btnRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_speaker, "field 'btnSpeaker' and method 'onSpeaker'");
    target.btnSpeaker = Utils.castView(view, R.id.btn_speaker, "field 'btnSpeaker'", ImageView.class);
    btnSpeakerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpeaker();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_microphone, "field 'btnMicrophone' and method 'onMicrophoneTouch'");
    target.btnMicrophone = Utils.castView(view, R.id.btn_microphone, "field 'btnMicrophone'", ImageView.class);
    btnMicrophoneView = view;
    // The microphone gets a raw touch listener instead of a click listener, so onMicrophoneTouch
    // sees every event of a press, such as down and up. Its return value decides whether the event
    // is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onMicrophoneTouch(p0, p1);
      }
    });
    // From here on the buttons bind only a handler. The activity holds no field for them, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.btn_ptz_left_up, "method 'onPtzLeftUp'");
    btnPtzLeftUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPtzLeftUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ptz_right_up, "method 'onPtzRightUp'");
    btnPtzRightUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPtzRightUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ptz_up, "method 'onPtzUp'");
    btnPtzUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPtzUp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ptz_down, "method 'onPtzDown'");
    btnPtzDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPtzDown();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ptz_right, "method 'onPtzRight'");
    btnPtzRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPtzRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ptz_left, "method 'onPtzLeft'");
    btnPtzLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPtzLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ptz_left_down, "method 'onPtzLeftDown'");
    btnPtzLeftDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPtzLeftDown();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ptz_right_down, "method 'onPtzRightDown'");
    btnPtzRightDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPtzRightDown();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_snapshot, "method 'onSnapshot'");
    btnSnapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSnapshot();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_image, "method 'onImage'");
    btnImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_quality, "method 'onQuality'");
    btnQualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQuality();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_environment, "method 'onEnvironment'");
    btnEnvironmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEnvironment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_flip_vertical, "method 'onFlipVertical'");
    btnFlipVerticalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlipVertical();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_flip_horizontal, "method 'onFlipHorizontal'");
    btnFlipHorizontalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlipHorizontal();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fullscreen, "method 'onFullscreen'");
    btnFullscreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFullscreen();
      }
    });
  }

  @Override
  public void unbind() {
    CameraLiveViewActivity target = this.target;
    // A second call finds target already null and throws rather than touching views it no longer
    // tracks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the guard above trips on any later call even if a step
    // below throws.
    this.target = null;

    target.cameraContainer = null;
    target.monitor = null;
    target.tvName = null;
    target.tvStatusInfo = null;
    target.controlsContainer = null;
    target.cameraControls = null;
    target.btnAudio = null;
    target.btnPtz = null;
    target.btnRecord = null;
    target.btnSpeaker = null;
    target.btnMicrophone = null;

    btnAudioView.setOnClickListener(null);
    btnAudioView = null;
    btnPtzView.setOnClickListener(null);
    btnPtzView = null;
    btnRecordView.setOnClickListener(null);
    btnRecordView = null;
    btnSpeakerView.setOnClickListener(null);
    btnSpeakerView = null;
    // Clears the touch listener, matching how the microphone was bound. Clearing its click
    // listener instead would leave the touch listener in place.
    btnMicrophoneView.setOnTouchListener(null);
    btnMicrophoneView = null;
    btnPtzLeftUpView.setOnClickListener(null);
    btnPtzLeftUpView = null;
    btnPtzRightUpView.setOnClickListener(null);
    btnPtzRightUpView = null;
    btnPtzUpView.setOnClickListener(null);
    btnPtzUpView = null;
    btnPtzDownView.setOnClickListener(null);
    btnPtzDownView = null;
    btnPtzRightView.setOnClickListener(null);
    btnPtzRightView = null;
    btnPtzLeftView.setOnClickListener(null);
    btnPtzLeftView = null;
    btnPtzLeftDownView.setOnClickListener(null);
    btnPtzLeftDownView = null;
    btnPtzRightDownView.setOnClickListener(null);
    btnPtzRightDownView = null;
    btnSnapshotView.setOnClickListener(null);
    btnSnapshotView = null;
    btnImageView.setOnClickListener(null);
    btnImageView = null;
    btnQualityView.setOnClickListener(null);
    btnQualityView = null;
    btnEnvironmentView.setOnClickListener(null);
    btnEnvironmentView = null;
    btnFlipVerticalView.setOnClickListener(null);
    btnFlipVerticalView = null;
    btnFlipHorizontalView.setOnClickListener(null);
    btnFlipHorizontalView = null;
    btnFullscreenView.setOnClickListener(null);
    btnFullscreenView = null;

    // Base bindings are cleared last, the reverse of the constructor's order.
    super.unbind();
  }
}
