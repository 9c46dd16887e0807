/*
 * Builds the ID strings and numeric values a scene uses from device type, MAC address or localized
 * label text.
 */
package com.calterel.commons.utils;

import android.content.Context;

import com.calterel.R;
import com.calterel.services.models.common.DeviceType;

public class SceneUtil {

  public static final String SCENE_ID_INTENT_KEY = "sceneId";
  public static final String SCENE_NAME_INTENT_KEY = "sceneName";

  /**
   * Any type other than DOORS gets the motion-sensor prefix. The MAC is upper-cased here but
   * lower-cased in genereteDeviceIdString, so "aa:bb" becomes "AA:BB".
   */
  public static String genereteSensorIdString(DeviceType deviceType, String mac) {
    if (deviceType.equals(DeviceType.DOORS)) {
      return "heiman_door_sensor:"
          + mac.toUpperCase()
          + "/param/alarm";
    } else {
      return "heiman_motion_sensor:"
          + mac.toUpperCase()
          + "/param/alarm";
    }
  }

  public static String genereteDeviceIdString(DeviceType deviceType, String mac) {
    if (deviceType.equals(DeviceType.HUB)) {
      return "heiman_smarthub:"
          + mac.toLowerCase()
          + "/action/set_config";
    } else {
      return "heiman_wifi_plug:"
          + mac.toLowerCase()
          + "/action/set_config";
    }
  }

  public static String generateActionName(DeviceType deviceType) {
    if (deviceType.equals(DeviceType.HUB)) {
      return "light_on";
    } else {
      return "power_on";
    }
  }

  /**
   * Compares case-insensitively against string resources, so the result follows the app's current
   * language. The two alert labels give 1 and any other text gives 0.
   */
  public static int generateReasonValue(String reason, Context context) {
    if (reason.equalsIgnoreCase(context.getResources().getString(R.string.label_alert_doors_open))
        || reason.equalsIgnoreCase(context.getResources().getString(R.string.label_alert_passing_by))) {
      return 1;
    } else {
      return 0;
    }
  }

  public static int generateActionValue(String action, Context context) {
    if (action.equalsIgnoreCase(context.getResources().getString(R.string.label_info_turn_on))
        || action.equalsIgnoreCase(context.getResources().getString(R.string.label_scene_turn_on_hub_light))) {
      return 1;
    } else {
      return 0;
    }
  }
}
