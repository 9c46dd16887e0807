/*
 * Binds CameraSettingsActivity's views to its fields and its clickable views to its handler
 * methods, layered on the base camera binding. The base binding runs first in the constructor and
 * is undone last in unbind(). The constructor looks up each id under the given root and assigns
 * plain fields straight onto the activity. Each of the nine click targets is also kept in a field
 * of its own, so unbind() can detach its listener later. unbind() clears everything once and
 * throws if it is called again.
 */
package com.calterel.ui.system.details.easyn.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;
import com.calterel.ui.common.BaseCameraMvpActivity_ViewBinding;
import com.calterel.ui.common.ClickableCardView;

/**
 * ButterKnife binding for CameraSettingsActivity: its views and the clicks of the header buttons,
 * the settings cards, the format button and the remove button. The toolbar is bound by the base
 * binding.
 */
public class CameraSettingsActivity_ViewBinding extends BaseCameraMvpActivity_ViewBinding {
  /**
   * The activity being bound; unbind() sets it to null, and that null is how a second unbind() is
   * detected.
   */
  private CameraSettingsActivity target;
  /**
   * None of the click-target views below is assigned to an activity field, so they are held here
   * only so their listeners can be removed in unbind().
   */
  private View btnCameraModelView;
  private View ivEditView;
  private View ivEditPasswordView;
  private View cvTimeSettingsView;
  private View cvAlarmSettingsView;
  private View cvRecordingSettingsView;
  private View cvNetworkSettingsView;
  private View ivFormatView;
  private View btnRemoveView;

  /**
   * Binding from the activity alone uses the window's decor view as the root, so ids anywhere in
   * the window are found, including the toolbar the base binding looks up.
   */
  @UiThread
  public CameraSettingsActivity_ViewBinding(CameraSettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraSettingsActivity_ViewBinding(final CameraSettingsActivity target, View source) {
    // The base binding runs before anything here, so the toolbar is bound first, and a failure
    // there stops the fields below from being bound at all.
    super(target, source);

    this.target = target;

    View view;
    // Each findRequired lookup throws IllegalStateException naming the quoted field when the id is
    // absent under source, so a layout that drops one of these ids fails at bind time rather than
    // later on a null. The AsType variants also check the view's class; for example,
    // va_camera_header must be a ViewAnimator.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.vaCameraHeader = Utils.findRequiredViewAsType(source, R.id.va_camera_header, "field 'vaCameraHeader'", ViewAnimator.class);
    target.vaTimeSettings = Utils.findRequiredViewAsType(source, R.id.va_time_settings, "field 'vaTimeSettings'", ViewAnimator.class);
    target.vaAlarmSettings = Utils.findRequiredViewAsType(source, R.id.va_alarm_settings, "field 'vaAlarmSettings'", ViewAnimator.class);
    target.vaRecordingSettings = Utils.findRequiredViewAsType(source, R.id.va_recording_settings, "field 'vaRecordingSettings'", ViewAnimator.class);
    target.vaNetworkSettings = Utils.findRequiredViewAsType(source, R.id.va_network_settings, "field 'vaNetworkSettings'", ViewAnimator.class);
    target.vaStorageSettings = Utils.findRequiredViewAsType(source, R.id.va_storage_settings, "field 'vaStorageSettings'", ViewAnimator.class);
    target.cvRemove = Utils.findRequiredViewAsType(source, R.id.cv_remove, "field 'cvRemove'", ClickableCardView.class);
    target.ivCameraModel = Utils.findRequiredViewAsType(source, R.id.iv_camera_model, "field 'ivCameraModel'", ImageView.class);
    target.tvCameraModel = Utils.findRequiredViewAsType(source, R.id.tv_camera_model, "field 'tvCameraModel'", TextView.class);
    target.tvCameraName = Utils.findRequiredViewAsType(source, R.id.tv_camera_name, "field 'tvCameraName'", TextView.class);
    target.tvIpAddress = Utils.findRequiredViewAsType(source, R.id.tv_ip_address, "field 'tvIpAddress'", TextView.class);
    target.tvTotalMemory = Utils.findRequiredViewAsType(source, R.id.tv_total_memory, "field 'tvTotalMemory'", TextView.class);
    target.tvFreeMemory = Utils.findRequiredViewAsType(source, R.id.tv_free_memory, "field 'tvFreeMemory'", TextView.class);
    target.pbStorage = Utils.findRequiredViewAsType(source, R.id.pb_storage, "field 'pbStorage'", ProgressBar.class);
    target.tvMotionDetection = Utils.findRequiredViewAsType(source, R.id.tv_motion_detection, "field 'tvMotionDetection'", TextView.class);
    target.tvRecordingMode = Utils.findRequiredViewAsType(source, R.id.tv_recording_mode, "field 'tvRecordingMode'", TextView.class);
    target.tvNetworkName = Utils.findRequiredViewAsType(source, R.id.tv_network_name, "field 'tvNetworkName'", TextView.class);
    target.tvNetworkStatus = Utils.findRequiredViewAsType(source, R.id.tv_network_status, "field 'tvNetworkStatus'", TextView.class);
    target.tvTimeTimezone = Utils.findRequiredViewAsType(source, R.id.tv_time_timezone, "field 'tvTimeTimezone'", TextView.class);
    target.tvTimeDst = Utils.findRequiredViewAsType(source, R.id.tv_time_dst, "field 'tvTimeDst'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // Each click target from here on follows the same three steps: find the view, keep it in its
    // own field for unbind(), and attach a listener that calls one no-argument handler on the
    // activity. The clicked view p0 is ignored.
    view = Utils.findRequiredView(source, R.id.btn_camera_model, "method 'onCameraModelClick'");
    btnCameraModelView = view;
    // DebouncingOnClickListener drops a click that follows one it has just handled before the main
    // thread re-enables it, so a quick double tap runs onCameraModelClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCameraModelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onChangeNameClick'");
    ivEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeNameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit_password, "method 'onChangePasswordClick'");
    ivEditPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_time_settings, "method 'onTimeSettingsClick'");
    cvTimeSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_alarm_settings, "method 'onAlarmSettingsClick'");
    cvAlarmSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlarmSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_recording_settings, "method 'onRecordingSettingsClick'");
    cvRecordingSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordingSettingsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_network_settings, "method 'onNetworkSettingsClick'");
    cvNetworkSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNetworkSettingsClick();
      }
    });
    // The format icon, not a card, opens the storage settings: vaStorageSettings is bound above as
    // a field only and gets no click handler here.
    view = Utils.findRequiredView(source, R.id.iv_format, "method 'onStorageSettingsClick'");
    ivFormatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStorageSettingsClick();
      }
    });
    // The remove click is taken by btn_remove; cv_remove, bound above as a ClickableCardView
    // field, gets no listener from this binding.
    view = Utils.findRequiredView(source, R.id.btn_remove, "method 'onRemoveClick'");
    btnRemoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets this.target be cleared first, so a second call throws at the null check
    // instead of clearing again.
    CameraSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references into the view tree; any code that reads
    // these fields after unbind() gets null.
    target.root = null;
    target.vaCameraHeader = null;
    target.vaTimeSettings = null;
    target.vaAlarmSettings = null;
    target.vaRecordingSettings = null;
    target.vaNetworkSettings = null;
    target.vaStorageSettings = null;
    target.cvRemove = null;
    target.ivCameraModel = null;
    target.tvCameraModel = null;
    target.tvCameraName = null;
    target.tvIpAddress = null;
    target.tvTotalMemory = null;
    target.tvFreeMemory = null;
    target.pbStorage = null;
    target.tvMotionDetection = null;
    target.tvRecordingMode = null;
    target.tvNetworkName = null;
    target.tvNetworkStatus = null;
    target.tvTimeTimezone = null;
    target.tvTimeDst = null;
    target.tvVersion = null;

    // Each anonymous listener captures the activity as target, so listeners are detached before
    // the references are dropped; otherwise a view could keep the activity reachable.
    btnCameraModelView.setOnClickListener(null);
    btnCameraModelView = null;
    ivEditView.setOnClickListener(null);
    ivEditView = null;
    ivEditPasswordView.setOnClickListener(null);
    ivEditPasswordView = null;
    cvTimeSettingsView.setOnClickListener(null);
    cvTimeSettingsView = null;
    cvAlarmSettingsView.setOnClickListener(null);
    cvAlarmSettingsView = null;
    cvRecordingSettingsView.setOnClickListener(null);
    cvRecordingSettingsView = null;
    cvNetworkSettingsView.setOnClickListener(null);
    cvNetworkSettingsView = null;
    ivFormatView.setOnClickListener(null);
    ivFormatView = null;
    btnRemoveView.setOnClickListener(null);
    btnRemoveView = null;

    // The base unbind runs last, after this class's own target is cleared, and undoes the toolbar
    // binding that was done first in the constructor.
    super.unbind();
  }
}
