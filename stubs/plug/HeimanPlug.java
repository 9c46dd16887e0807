// Stand-in for a Heiman Wi-Fi plug behind the XLink cloud, which cannot be had here: attached to
// the XLink stand-in for its device id, it reads the ZigbeeGW JSON commands the app sends as pipe
// data (CID 30021: read the listed OIDs; CID 30011: write the OIDs in PL) and keeps its state in
// memory: the switch (2.1.1.4.1), the USB switch (2.1.1.4.5), the countdown (2.1.1.2.3), the
// timers (2.1.1.2.2, written as 2.1.1.2.2.0.<id>, removed as 2.1.1.2.2.255.<id>, enabled as
// 2.1.1.2.2.3.<id>), its name (2.1.1.4.253) and its readings (2.1.1.4.2/3/4/7). A read is answered
// with the values of the asked OIDs; after a write the plug reports the OIDs it changed (pipe sync
// data) and the cloud notifies a data change (event type 7). Frames are 0xAA, two length bytes,
// the JSON text and 0xFF, the framing the app's getDataScan takes apart.
package plug;

import io.xlink.wifi.sdk.XDevice;
import io.xlink.wifi.sdk.XlinkAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class HeimanPlug implements XlinkAgent.Peer {

    /** The event type the cloud sends when a device's data changed. */
    public static final short DATA_CHANGED = 7;

    private final XDevice device;
    private final List<JSONObject> commands = new ArrayList<>();
    private boolean on;
    private boolean usb;
    private String name;
    private int countdownSeconds;
    private boolean countdownOn;
    private long countdownSetAt;
    private final Map<Integer, JSONObject> timers = new TreeMap<>();
    private int nextTimerId = 1;
    private double power;
    private double current;
    private double voltage = 230;
    private double consumption;

    private HeimanPlug(XDevice device) {
        this.device = device;
        this.name = device.getDeviceName();
    }

    /** A plug for this XLink device, attached to the XLink stand-in. */
    public static HeimanPlug attach(XDevice device) {
        HeimanPlug plug = new HeimanPlug(device);
        XlinkAgent.attach(device.getDeviceId(), plug);
        return plug;
    }

    public synchronized boolean isOn() {
        return on;
    }

    /** The seconds left of the countdown (0: none) and what it switches to. */
    public synchronized int countdownLeft() {
        return left();
    }

    public synchronized boolean countdownSwitchesOn() {
        return countdownOn;
    }

    /** The stored timers (as the plug lists them under 2.1.1.2.2), by id. */
    public synchronized List<JSONObject> timers() {
        return new ArrayList<>(timers.values());
    }

    /** Every command received, in order. */
    public synchronized List<JSONObject> commands() {
        return new ArrayList<>(commands);
    }

    /** Sets the readings the plug reports: power (W), current (A) and consumption (kWh). */
    public synchronized void setReadings(double power, double current, double consumption) {
        this.power = power;
        this.current = current;
        this.consumption = consumption;
    }

    @Override
    public void received(XDevice to, byte[] data) {
        JSONObject answer;
        JSONObject changed;
        synchronized (this) {
            JSONObject command;
            try {
                command = new JSONObject(new String(data, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                return;
            }
            commands.add(command);
            JSONObject pl = command.optJSONObject("PL");
            if (pl == null) {
                return;
            }
            try {
                if (command.optInt("CID") == 30021) {
                    answer = message(command, 30022, read(pl.optJSONArray("OID")));
                    changed = null;
                } else if (command.optInt("CID") == 30011) {
                    answer = null;
                    changed = message(command, 30012, write(pl));
                } else {
                    return;
                }
            } catch (JSONException e) {
                return;
            }
        }
        XlinkAgent agent = XlinkAgent.getInstance();
        if (answer != null) {
            agent.pipeData(device, frame(answer), false);
        }
        if (changed != null) {
            agent.pipeData(device, frame(changed), true);
            agent.eventNotify(device.getDeviceId(), DATA_CHANGED, null);
        }
    }

    /** The values of the asked OIDs. */
    private JSONObject read(JSONArray oids) throws JSONException {
        JSONObject values = new JSONObject();
        for (int i = 0; oids != null && i < oids.length(); i++) {
            String oid = oids.getString(i);
            Object value = value(oid);
            if (value != null) {
                values.put(oid, value);
            }
        }
        return values;
    }

    /** Applies each written OID; returns the OIDs changed with their new values. */
    private JSONObject write(JSONObject pl) throws JSONException {
        JSONObject changed = new JSONObject();
        for (Iterator<String> keys = pl.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.equals("2.1.1.4.1")) {
                on = pl.getBoolean(key);
                changed.put(key, on);
            } else if (key.equals("2.1.1.4.5")) {
                usb = pl.getBoolean(key);
                changed.put(key, usb);
            } else if (key.equals("2.1.1.4.253")) {
                name = pl.getString(key);
                changed.put(key, name);
            } else if (key.equals("2.1.1.2.3")) {
                JSONObject countdown = pl.getJSONObject(key);
                if (countdown.optBoolean("remove")) {
                    countdownSeconds = 0;
                    changed.put(key, new JSONObject().put("remove", true));
                } else {
                    countdownSeconds = countdown.getInt("leftTime");
                    countdownOn = countdown.getJSONObject("PL").getBoolean("onoff");
                    countdownSetAt = System.currentTimeMillis();
                    changed.put(key, value(key));
                }
            } else if (key.startsWith("2.1.1.2.2.")) {
                String[] parts = key.substring("2.1.1.2.2.".length()).split("\\.");
                int id = Integer.parseInt(parts[1]);
                if (parts[0].equals("0")) {
                    JSONObject timer = new JSONObject(pl.getJSONObject(key).toString());
                    if (id <= 0 || !timers.containsKey(id)) {
                        id = id > 0 ? id : nextTimerId;
                    }
                    nextTimerId = Math.max(nextTimerId, id + 1);
                    timer.put("timerId", id);
                    timers.put(id, timer);
                } else if (parts[0].equals("255")) {
                    timers.remove(id);
                } else if (parts[0].equals("3") && timers.containsKey(id)) {
                    timers.get(id).put("enable", pl.getBoolean(key));
                }
                changed.put("2.1.1.2.2", value("2.1.1.2.2"));
            }
        }
        return changed;
    }

    private Object value(String oid) throws JSONException {
        switch (oid) {
            case "2.1.1.2.1":
                return new JSONObject().put("type", 0x0411).put("softwareVer", "1.0.0");
            case "2.1.1.4.1":
                return on;
            case "2.1.1.4.5":
                return usb;
            case "2.1.1.4.253":
                return name;
            case "2.1.1.2.3":
                return new JSONObject().put("leftTime", left()).put("PL", new JSONObject().put("onoff", countdownOn));
            case "2.1.1.2.2": {
                JSONArray list = new JSONArray();
                for (JSONObject timer : timers.values()) {
                    list.put(timer);
                }
                return list;
            }
            case "2.1.1.4.2":
                return decimal(on ? power : 0);
            case "2.1.1.4.3":
                return decimal(on ? current : 0);
            case "2.1.1.4.4":
                return decimal(voltage);
            case "2.1.1.4.7":
                return decimal(consumption);
            default:
                return null;
        }
    }

    private int left() {
        if (countdownSeconds <= 0) {
            return 0;
        }
        return (int) Math.max(0, countdownSeconds - (System.currentTimeMillis() - countdownSetAt) / 1000);
    }

    /** Readings as the plug writes them: decimal text. */
    private static String decimal(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static JSONObject message(JSONObject command, int cid, JSONObject pl) throws JSONException {
        return new JSONObject().put("SN", command.opt("SN")).put("CID", cid).put("PL", pl);
    }

    /** 0xAA, the JSON length in two bytes, the JSON text, 0xFF. */
    private static byte[] frame(JSONObject message) {
        byte[] json = message.toString().getBytes(StandardCharsets.UTF_8);
        byte[] frame = new byte[json.length + 4];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) (json.length >> 8);
        frame[2] = (byte) json.length;
        System.arraycopy(json, 0, frame, 3, json.length);
        frame[frame.length - 1] = (byte) 0xFF;
        return frame;
    }
}
