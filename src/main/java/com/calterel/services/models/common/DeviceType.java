/*
 * Maps each kind of device to its display color, drawables and label, and converts between the
 * enum and integer or string type codes. The instance getters switch on the constant: getColor and
 * getName resolve through App.getContext() on every call, so that context must be available, while
 * the drawable getters only return resource ids. The two static checkDeviceType overloads turn a
 * raw code into a constant and return null when nothing matches. getDeviceTypeId goes the other
 * way.
 */
package com.calterel.services.models.common;

import com.calterel.App;
import com.calterel.R;

public enum DeviceType {
  /**
   * RGB and METERING appear in no case of the color, drawable or name getters, so they fall into
   * the default branch and get the HUB values there.
   */
  HUB, REMOTE, LEAKS, GAS, SMOKE, CARBON, HUMIDITY, MOTION, DOORS, RGB, METERING,
  WIFIPLUG, WIFIPLUGM, WIFIPLUGO,
  CAMERA, CAMERA_100, CAMERA_200, CAMERA_300;

  /**
   * Returns a resolved color value rather than a resource id, fetched from the application's
   * resources each time.
   */
  public int getColor() {
    switch (this) {
      // default is stacked on the HUB case, so any constant without its own case gets the hub
      // result; every getter below uses the same layout.
      default:
      case HUB:
        return App.getContext().getResources().getColor(R.color.item_hub);
      case REMOTE:
        return App.getContext().getResources().getColor(R.color.item_remote);
      case LEAKS:
        return App.getContext().getResources().getColor(R.color.item_leaks);
      case GAS:
        return App.getContext().getResources().getColor(R.color.item_gas);
      case SMOKE:
        return App.getContext().getResources().getColor(R.color.item_smoke);
      case CARBON:
        return App.getContext().getResources().getColor(R.color.item_carbon);
      case HUMIDITY:
        return App.getContext().getResources().getColor(R.color.item_humidity);
      case MOTION:
        return App.getContext().getResources().getColor(R.color.item_motion);
      case DOORS:
        return App.getContext().getResources().getColor(R.color.item_open);
      // WIFIPLUG and WIFIPLUGM share a color while WIFIPLUGO has its own, although all three share
      // one drawable in the other getters.
      case WIFIPLUG:
      case WIFIPLUGM:
        return App.getContext().getResources().getColor(R.color.item_wifiplug);
      case WIFIPLUGO:
        return App.getContext().getResources().getColor(R.color.item_wifiplugo);
      // Each camera constant gets a distinct color here and a distinct background in getBgResId,
      // but the icon getters give all four the same drawable.
      case CAMERA:
        return App.getContext().getResources().getColor(R.color.item_camera_red);
      case CAMERA_100:
        return App.getContext().getResources().getColor(R.color.item_camera_cyan);
      case CAMERA_200:
        return App.getContext().getResources().getColor(R.color.item_camera_ruby);
      case CAMERA_300:
        return App.getContext().getResources().getColor(R.color.item_camera_purple);
    }
  }

  /**
   * Returns only a drawable id and never calls App.getContext(), so the caller resolves the
   * drawable itself.
   */
  public int getBgResId() {
    switch (this) {
      default:
      case HUB:
        return R.drawable.item_hub_bg;
      case REMOTE:
        return R.drawable.item_remote_bg;
      case LEAKS:
        return R.drawable.item_leaks_bg;
      case GAS:
        return R.drawable.item_gas_bg;
      case SMOKE:
        return R.drawable.item_smoke_bg;
      case CARBON:
        return R.drawable.item_carbon_bg;
      case HUMIDITY:
        return R.drawable.item_humidity_bg;
      case MOTION:
        return R.drawable.item_motion_bg;
      case DOORS:
        return R.drawable.item_open_bg;
      case WIFIPLUG:
      case WIFIPLUGM:
      case WIFIPLUGO:
        return R.drawable.item_wifiplug_bg;
      case CAMERA:
        return R.drawable.item_camera_red_bg;
      case CAMERA_100:
        return R.drawable.item_camera_cyan_bg;
      case CAMERA_200:
        return R.drawable.item_camera_ruby_bg;
      case CAMERA_300:
        return R.drawable.item_camera_purple_bg;
    }
  }

  /**
   * All four camera constants return the red camera drawable, so the camera variants differ only
   * through getColor, getBgResId and getName.
   */
  public int getIconResId() {
    switch (this) {
      default:
      case HUB:
        return R.drawable.sensor_hub;
      case REMOTE:
        return R.drawable.sensor_remote;
      case LEAKS:
        return R.drawable.sensor_leaks;
      case GAS:
        return R.drawable.sensor_gas;
      case SMOKE:
        return R.drawable.sensor_smoke;
      case CARBON:
        return R.drawable.sensor_carbon;
      case HUMIDITY:
        return R.drawable.sensor_humidity;
      case MOTION:
        return R.drawable.sensor_motion;
      case DOORS:
        return R.drawable.sensor_open;
      case WIFIPLUG:
      case WIFIPLUGM:
      case WIFIPLUGO:
        return R.drawable.sensor_wifiplug;
      case CAMERA:
      case CAMERA_100:
      case CAMERA_200:
      case CAMERA_300:
        return R.drawable.sensor_camera_red;
    }
  }

  /**
   * Same grouping as getIconResId, returning the _inv drawables; the cameras share
   * sensor_camera_inv.
   */
  public int getInvIconResId() {
    switch (this) {
      default:
      case HUB:
        return R.drawable.sensor_hub_inv;
      case REMOTE:
        return R.drawable.sensor_remote_inv;
      case LEAKS:
        return R.drawable.sensor_leaks_inv;
      case GAS:
        return R.drawable.sensor_gas_inv;
      case SMOKE:
        return R.drawable.sensor_smoke_inv;
      case CARBON:
        return R.drawable.sensor_carbon_inv;
      case HUMIDITY:
        return R.drawable.sensor_humidity_inv;
      case MOTION:
        return R.drawable.sensor_motion_inv;
      case DOORS:
        return R.drawable.sensor_open_inv;
      case WIFIPLUG:
      case WIFIPLUGM:
      case WIFIPLUGO:
        return R.drawable.sensor_wifiplug_inv;
      case CAMERA:
      case CAMERA_100:
      case CAMERA_200:
      case CAMERA_300:
        return R.drawable.sensor_camera_inv;
    }
  }

  /**
   * Same grouping as getIconResId, returning the _small drawables.
   */
  public int getSmallIconResId() {
    switch (this) {
      default:
      case HUB:
        return R.drawable.sensor_hub_small;
      case REMOTE:
        return R.drawable.sensor_remote_small;
      case LEAKS:
        return R.drawable.sensor_leaks_small;
      case GAS:
        return R.drawable.sensor_gas_small;
      case SMOKE:
        return R.drawable.sensor_smoke_small;
      case CARBON:
        return R.drawable.sensor_carbon_small;
      case HUMIDITY:
        return R.drawable.sensor_humidity_small;
      case MOTION:
        return R.drawable.sensor_motion_small;
      case DOORS:
        return R.drawable.sensor_open_small;
      case WIFIPLUG:
      case WIFIPLUGM:
      case WIFIPLUGO:
        return R.drawable.sensor_wifiplug_small;
      case CAMERA:
      case CAMERA_100:
      case CAMERA_200:
      case CAMERA_300:
        return R.drawable.sensor_camera_red_small;
    }
  }

  /**
   * Combines the small and _inv variants with the same grouping as the other icon getters.
   */
  public int getSmallInvIconResId() {
    switch (this) {
      default:
      case HUB:
        return R.drawable.sensor_hub_small_inv;
      case REMOTE:
        return R.drawable.sensor_remote_small_inv;
      case LEAKS:
        return R.drawable.sensor_leaks_small_inv;
      case GAS:
        return R.drawable.sensor_gas_small_inv;
      case SMOKE:
        return R.drawable.sensor_smoke_small_inv;
      case CARBON:
        return R.drawable.sensor_carbon_small_inv;
      case HUMIDITY:
        return R.drawable.sensor_humidity_small_inv;
      case MOTION:
        return R.drawable.sensor_motion_small_inv;
      case DOORS:
        return R.drawable.sensor_open_small_inv;
      case WIFIPLUG:
      case WIFIPLUGM:
      case WIFIPLUGO:
        return R.drawable.sensor_wifiplug_small_inv;
      case CAMERA:
      case CAMERA_100:
      case CAMERA_200:
      case CAMERA_300:
        return R.drawable.sensor_camera_small_inv;
    }
  }

  /**
   * Resolves a localized label on each call; the three plug constants share one label, while each
   * camera constant has its own.
   */
  public String getName() {
    switch (this) {
      default:
      case HUB:
        return App.getContext().getString(R.string.label_title_smart_hub);
      case REMOTE:
        return App.getContext().getString(R.string.label_title_remote);
      case LEAKS:
        return App.getContext().getString(R.string.label_title_leaks);
      case GAS:
        return App.getContext().getString(R.string.label_title_gas);
      case SMOKE:
        return App.getContext().getString(R.string.label_title_smoke);
      case CARBON:
        return App.getContext().getString(R.string.label_title_carbon);
      case HUMIDITY:
        return App.getContext().getString(R.string.label_title_humidity);
      case MOTION:
        return App.getContext().getString(R.string.label_title_motion);
      case DOORS:
        return App.getContext().getString(R.string.label_title_open);
      case WIFIPLUG:
      case WIFIPLUGM:
      case WIFIPLUGO:
        return App.getContext().getString(R.string.label_title_wifiplug);
      case CAMERA:
        return App.getContext().getString(R.string.label_title_camera);
      case CAMERA_100:
        return App.getContext().getString(R.string.label_title_camera_100);
      case CAMERA_200:
        return App.getContext().getString(R.string.label_title_camera_200);
      case CAMERA_300:
        return App.getContext().getString(R.string.label_title_camera_300);
    }
  }

  /**
   * A String switch compares with equals, so only an exact, case-sensitive match of one of the two
   * literals returns a constant. Any other string returns null, so callers must check the result
   * before calling its methods.
   */
  public static DeviceType checkDeviceType(String macAddress) {
    // Required because a switch on a null String throws NullPointerException.
    if (macAddress == null) {
      return null;
    }

    switch (macAddress) {
      case "160edcb05ac84400160edcb05ac84401":
        return HUB;
      case "160edcb2dab20001160edcb2dab2da01":
        return WIFIPLUGM;
    }

    return null;
  }

  /**
   * Several codes collapse onto one constant: 0 and 769 both give HUB, and 49 and 50 both give
   * REMOTE, so checkDeviceType(0).getDeviceTypeId() returns 769, not 0. No code returns METERING,
   * and unlisted codes return null.
   */
  public static DeviceType checkDeviceType(int deviceType) {
    switch (deviceType) {
      case 22:
        return GAS;
      case 0:
        return HUB;
      case 1:
        return RGB;
      case 17:
        return DOORS;
      case 18:
        return LEAKS;
      case 19:
        return MOTION;
      case 20:
        return SMOKE;
      case 21:
        return HUMIDITY;
      case 24:
        return CARBON;
      case 49:
        return REMOTE;
      case 50:
        return REMOTE;
      case 769:
        return HUB;
      case 1041:
        return WIFIPLUG;
      case 1042:
        return WIFIPLUGM;
      case 140:
        return CAMERA;
      case 141:
        return CAMERA_100;
      case 142:
        return CAMERA_200;
      case 143:
        return CAMERA_300;
      case 1043:
        return WIFIPLUGO;
    }

    return null;
  }

  /**
   * For constants reached by more than one code it returns a single value, 769 for HUB and 50 for
   * REMOTE.
   */
  public int getDeviceTypeId() {
    switch (this) {
      case HUB:
        return 769;
      case REMOTE:
        return 50;
      case LEAKS:
        return 18;
      case GAS:
        return 22;
      case SMOKE:
        return 20;
      case CARBON:
        return 24;
      case HUMIDITY:
        return 21;
      case MOTION:
        return 19;
      case DOORS:
        return 17;
      case WIFIPLUG:
        return 1041;
      case WIFIPLUGM:
        return 1042;
      case WIFIPLUGO:
        return 1043;
      case CAMERA:
        return 140;
      case CAMERA_100:
        return 141;
      case CAMERA_200:
        return 142;
      case CAMERA_300:
        return 143;
      case METERING:
        return 1042;
      case RGB:
        return 1;
    }
    // Every current constant has its own case, so this is reached only by a constant added without
    // one; it also lets the method compile.
    return -1;
  }
}
