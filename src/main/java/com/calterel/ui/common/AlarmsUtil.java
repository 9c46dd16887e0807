/*
 * Gives the alarm count for a device type id: 10000 for the two DeviceType ids held in
 * deviceTypes, 1000 for every other id.
 */
package com.calterel.ui.common;

import com.calterel.services.models.common.DeviceType;

import java.util.Arrays;
import java.util.List;

public class AlarmsUtil {
  private static List<Integer> deviceTypes = Arrays.asList(DeviceType.WIFIPLUGO.getDeviceTypeId(), DeviceType.WIFIPLUGM.getDeviceTypeId());

  /**
   * The id is boxed to an Integer so that contains compares by value against the list entries.
   */
  public static int getAlarmCount(int deviceType) {
    if (deviceTypes.contains(deviceType))
      return 10000;

    return 1000;
  }
}
