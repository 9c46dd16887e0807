package com.calterel.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calterel.services.database.Database;
import com.calterel.services.models.common.Device;
import com.calterel.services.models.common.DeviceType;

import java.util.List;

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

        assertEquals("Hall", Database.getDevice("aabbccddee01").getDevicename());
        assertEquals("aabbccddee01", Database.getDevice(7).getMacAddress());

        hub.setDevicename("Kitchen");
        Database.updateDevice(hub);
        List<Device> devices = Database.getDevices();
        assertEquals(1, devices.size());
        assertEquals("Kitchen", devices.get(0).getDevicename());

        Database.removeDevice("aabbccddee01");
        assertNull(Database.getDevice("aabbccddee01"));
        assertEquals(0, Database.getDevices().size());
    }
}
