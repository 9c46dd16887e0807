/*
 * Represents a security mode with an integer code and supplies the icon and label shown for it.
 * getFromValue turns a stored code back into a constant, and in each display getter the boolean
 * flag changes only the UNKNOWN result.
 */
package com.calterel.services.models.common;

import com.calterel.App;
import com.calterel.R;

public enum ModeType {
  UNKNOWN(-1),
  DISARMED(0),
  ARMED(1),
  NIGHT(2);

  int value;

  ModeType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  /**
   * Scans values() in order and never returns null: an unmatched code such as 5 yields UNKNOWN,
   * and so does -1 because that is UNKNOWN's own code.
   */
  public static ModeType getFromValue(int value) {
    for (ModeType modeType : values()) {
      if (modeType.getValue() == value) {
        return modeType;
      }
    }

    return UNKNOWN;
  }

  public int getIcon(boolean flag) {
    switch (this) {
      default:
      case UNKNOWN:
        // For UNKNOWN the flag chooses between an empty placeholder drawable and 0, which Android
        // treats as no resource.
        return flag ? R.drawable.icon_empty : 0;
      case DISARMED:
        return R.drawable.icon_status_disarmed;
      case ARMED:
        return R.drawable.icon_status_armed;
      case NIGHT:
        return R.drawable.icon_status_night_shift;
    }
  }

  public int getIconSmall(boolean flag) {
    switch (this) {
      default:
      case UNKNOWN:
        return flag ? R.drawable.icon_empty_small : 0;
      case DISARMED:
        return R.drawable.icon_status_disarmed_small;
      case ARMED:
        return R.drawable.icon_status_armed_small;
      case NIGHT:
        return R.drawable.icon_status_night_shift_small;
    }
  }

  public String getText(boolean flag) {
    switch (this) {
      default:
      case UNKNOWN:
        // With flag true UNKNOWN shows nothing; with false it shows the generic mode button label.
        return flag ? "" : App.getContext().getString(R.string.label_button_mode);
      case DISARMED:
        return App.getContext().getString(R.string.label_title_mode_disarmed);
      case ARMED:
        return App.getContext().getString(R.string.label_title_mode_armed);
      case NIGHT:
        return App.getContext().getString(R.string.label_title_mode_night);
    }
  }

  /**
   * Only UNKNOWN with flag false returns text; every other mode gets an empty string whatever the
   * flag.
   */
  public String getTextMode(boolean flag) {
    switch (this) {
      case UNKNOWN:
        return flag ? "" : App.getContext().getString(R.string.label_button_mode);
    }

    return "";
  }
}
