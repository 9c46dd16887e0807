package com.calterel.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.calterel.services.models.common.Alarm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pipe.util.Utils;

/** The alarm text that the alarm lists and notifications show, from a push's key and arguments. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTextTest {

    @Test
    public void pushKeyGivesTheSensorsText() {
        Context context = ApplicationProvider.getApplicationContext();

        // The key's last segment is the device type (17: door sensor); case does not matter.
        assertEquals("Door opened", Utils.Alarm(context, alarm("ALRMING_17", null)));
        assertEquals("Door closed", Utils.Alarm(context, alarm("alrmresume_17", null)));
        // 18: water sensor; its restore keys give the recovery text.
        assertEquals("Water leak cleared", Utils.Alarm(context, alarm("ALRMRESUME_18", null)));
        // TAMPER_RESUME and ALRMRESUME give the same text for type 18.
        assertEquals("Water leak cleared", Utils.Alarm(context, alarm("TAMPER_RESUME_18", null)));
        // Underscores inside the name are dropped; the first argument names the hub.
        assertEquals("Hub Hall is offline", Utils.Alarm(context, alarm("HUB_GOES_OFF_ALARM_0", "[\"Hall\"]")));
        // A type without texts shows nothing and the alarm is not kept.
        assertNull(Utils.Alarm(context, alarm("ALRMING_99", null)));
        // Name and type come from the same key through GetAlarm and Gettype; a type with no text
        // is rejected here too.
        assertFalse(Utils.IsAlarmValid(context, Utils.GetAlarm("ALRMING_99"), Utils.Gettype("ALRMING_99")));
    }

    /**
     * Only the key and arguments are set; a null args means the key takes no arguments.
     */
    private static Alarm alarm(String key, String args) {
        Alarm alarm = new Alarm();
        alarm.setBody_loc_key(key);
        alarm.setBody_loc_args(args);
        return alarm;
    }
}
