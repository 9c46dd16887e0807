package pipe.manage;

import com.calterel.services.models.common.Device;

import io.xlink.wifi.sdk.XlinkAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON a device is stored under in the cloud "UserDevices" data.
 */
public class DeviceManage {

    private static DeviceManage instance;

    private DeviceManage() {
    }

    /**
     * synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized DeviceManage getInstance() {
        if (instance == null) {
            instance = new DeviceManage();
        }
        return instance;
    }

    /**
     * The XLink JSON of the device's XDevice plus "devicename" and "devicetype" (each only when
     * set), the shape NetModule reads back. Returns null for a device without an XDevice.
     */
    public JSONObject saveToDevice(Device device) {
        JSONObject json = XlinkAgent.deviceToJson(device.getXDevice());
        if (json == null) {
            return null;
        }
        try {
            if (device.getDevicename() != null) {
                json.put("devicename", device.getDevicename());
            }
            // devicetype 0 is treated as unset and left out of the JSON, so a reader has to treat
            // a missing key as 0.
            if (device.getDevicetype() != 0) {
                json.put("devicetype", device.getDevicetype());
            }
        } catch (JSONException e) {
            // A failed put is only logged; the JSON is still returned, possibly without devicename
            // or devicetype.
            e.printStackTrace();
        }
        return json;
    }
}
