/*
 * Exercises the Database store under Robolectric. One test inserts a hub, finds it by its
 * colon-free lower-case MAC and by its id, renames it through updateDevice and removes it. The
 * other stores two electricity alarms and reads the plug's electricity list back through a
 * subscription, expecting the reading with an empty value to be left out. Both tests clear the
 * store first, so the counts they assert do not depend on earlier tests.
 */
package com.calterel.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calterel.AppHost;
import com.calterel.services.database.Database;
import com.calterel.services.models.common.Alarm;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's local device store (Database over Realm), keyed by the device's MAC. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void deviceIsSavedFoundUpdatedAndRemoved() {
        Database.clear();
        Device hub = new Device(DeviceType.HUB);
        hub.setDeviceId(7);
        hub.setMacAddress("AA:BB:CC:DD:EE:01");
        hub.setDevicename("Hall");
        Database.insertDevice(hub);

        // The MAC was set as "AA:BB:CC:DD:EE:01", but the lookup key and the MAC read back are
        // both the lower-case, colon-free "aabbccddee01".
        assertEquals("Hall", Database.getDevice("aabbccddee01").getDevicename());
        assertEquals("aabbccddee01", Database.getDevice(7).getMacAddress());

        hub.setDevicename("Kitchen");
        Database.updateDevice(hub);
        List<Device> devices = Database.getDevices();
        // Still one device: updating the hub replaced its stored row rather than adding a second
        // one.
        assertEquals(1, devices.size());
        assertEquals("Kitchen", devices.get(0).getDevicename());

        Database.removeDevice("aabbccddee01");
        assertNull(Database.getDevice("aabbccddee01"));
        assertEquals(0, Database.getDevices().size());
    }

    /** A plug's reading stored without a value is left out of its chart's list; the others stay. */
    @Test
    public void electricityListSkipsAReadingWithoutAValue() throws Exception {
        Database.clear();
        Database.insertAlarms(Arrays.asList(reading("e1", "2024-05-01 10:00:00", ""), reading("e2", "2024-05-01 11:00:00", "1.5")));
        // The test goes on only once both alarms can be read back, so it does not rely on the
        // inserts having finished when insertAlarms returns.
        AppHost.waitFor(() -> Database.getAlarm("e1") != null && Database.getAlarm("e2") != null);

        String[] got = new String[1];
        // Either callback fills got[0], with the readings as "date value" strings or with the
        // error's text, so the wait also ends on a failure.
        Database.getAllElectricityAlarmsList("aabbcc000001", new Integer[]{Alarm.Type.ELECTRICITY.getValue()}, new Date(0))
                .subscribe(list -> got[0] = list.stream().map(r -> r.getDate() + " " + r.getElectricity()).collect(Collectors.toList()).toString(),
                        error -> got[0] = error.toString());
        AppHost.waitFor(() -> got[0] != null);
        assertEquals("[2024-05-01T11:00:00.000Z 1.5]", got[0]);
    }

    /** A plug's electricity reading as NetModule stores it from the cloud's alarm list. */
    private static Alarm reading(String messageId, String date, String electricity) {
        Alarm alarm = new Alarm();
        alarm.setMessageID(messageId);
        alarm.setCreate_date(date);
        alarm.setDate(date);
        alarm.setType(Alarm.Type.ELECTRICITY);
        alarm.setElectricity(electricity);
        alarm.setBody_loc_key("ELECTRICITY_1042");
        alarm.setZigbeemac("AA:BB:CC:00:00:01");
        return alarm;
    }
}
