/*
 * Source-retained annotation that groups int type codes; the values 0 to 9 are each used once,
 * with LIGHT taking 9.
 */
package com.calterel.ui.system.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ViewHolderType {

    int DEVICE_NAME = 0;
    int MODE = 1;
    int LIGHT = 9;
    int LIGHT_PROGRESS = 2;
    int BRIGHTNESS = 3;
    int VOLUME = 4;
    int MODE_PROGRESS = 5;
    int PLUG = 6;
    int SENSOR = 7;
    int DEVICE_STATUS = 8;

}
