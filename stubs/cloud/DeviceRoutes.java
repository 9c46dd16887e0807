// The cloud stand-in's device paths (HeimanCloud's signed-in routes): the app's data table
// UserDevices (rows the app writes and reads back), the devices a user has (subscribed through
// register_device or added through the ext/plug, ext/wifi_plug and ext/camera paths), their names,
// properties, firmware, a hub's sensors, the devices' messages and the energy a Wi-Fi plug
// reported (ext/wifi_plug/energy sums it over the asked period). Everything is kept in memory and
// computed from what was sent; nothing is listed that no request or test put there. Error texts
// are the cloud's own (the ones ServerErrorUtil knows).
// Device ids: a device that the XLink stand-in knows (system property xlink.scan,
// "productId/mac/deviceId,...") keeps that id when it is subscribed, as the XLink cloud knows it;
// other devices get the next free id.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;

import static cloud.HeimanCloud.error;
import static cloud.HeimanCloud.match;
import static cloud.HeimanCloud.ok;
import static cloud.HeimanCloud.text;

public class DeviceRoutes implements HeimanCloud.Routes {

    static final String HUB = "stl2_fe_drv_heiman_smarthub";
    static final String WIFI_PLUG = "stl2_fe_drv_heiman_wifi_plug";
    static final String OLD_PLUG = "stl2_fe_drv_ferguson_wifi_plug";
    static final String CAMERA = "stl2_fe_drv_tutk_camera";
    static final String HUB_PRODUCT = "160edcb05ac84400160edcb05ac84401";

    /** One device as the cloud knows it. */
    public static class Device {
        public final int id;
        public String driver;
        public String productId;
        public String mac;
        public String name;
        public boolean online = true;
        public Integer armtype;
        public String firmware = "1.0";
        /** What the app sent about it beyond the name: the XDevice, UID, login, password, ... */
        public final JsonObject info = new JsonObject();
        public final List<JsonObject> sensors = new ArrayList<>();
        public final List<JsonObject> messages = new ArrayList<>();
        /** The energy a Wi-Fi plug reported: when (epoch ms) and kWh used up to then. */
        public final List<Object[]> energy = new ArrayList<>();
        final Set<Integer> users = new LinkedHashSet<>();

        Device(int id) {
            this.id = id;
        }
    }

    private final Object lock;
    private final Map<Integer, Device> devices = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
    private final Map<String, String[]> firmware = new HashMap<>();
    private int nextId = 5000;
    private int nextMessageId = 1;

    DeviceRoutes(Object lock) {
        this.lock = lock;
    }

    /** The device with this id, or null. */
    public Device device(int id) {
        synchronized (lock) {
            return devices.get(id);
        }
    }

    /** The devices of the user with this e-mail, in the order they were added. */
    public List<Device> devices(String email) {
        synchronized (lock) {
            List<Device> list = new ArrayList<>();
            HeimanCloud.User user = ((HeimanCloud) lock).user(email);
            for (Device d : devices.values()) {
                if (user != null && d.users.contains(user.id)) {
                    list.add(d);
                }
            }
            return list;
        }
    }

    /** A hub reports a Zigbee sensor to the cloud (the JSON object get_sensors lists). */
    public void addSensor(int hubId, JsonObject sensor) {
        synchronized (lock) {
            devices.get(hubId).sensors.add(sensor);
        }
    }

    /** A device sends a message (alarm or state) to the cloud; id and create_date are filled in. */
    public void addMessage(int deviceId, JsonObject message) {
        synchronized (lock) {
            message.addProperty("from", deviceId);
            if (!message.has("id")) {
                message.addProperty("id", String.valueOf(nextMessageId++));
            }
            if (!message.has("create_date")) {
                message.addProperty("create_date", now());
            }
            devices.get(deviceId).messages.add(message);
        }
    }

    /** A Wi-Fi plug reports to the cloud the energy (kWh) it used up to the given time. */
    public void reportEnergy(int deviceId, Date when, float kWh) {
        synchronized (lock) {
            devices.get(deviceId).energy.add(new Object[]{when.getTime(), kWh});
        }
    }

    /** The maker publishes a firmware version for a product. */
    public void publishFirmware(String productId, String version, String description) {
        synchronized (lock) {
            firmware.put(productId, new String[]{version, description});
        }
    }

    @Override
    public HeimanCloud.Reply answer(HeimanCloud cloud, String method, String path, HeimanCloud.User user, JsonObject json) {
        Matcher m;
        if ((m = match("/v2/datas/(\\w+)", path)) != null) {
            return rows(m.group(1), json);
        }
        if ((m = match("/v2/data/(\\w+)(?:/(\\w+))?", path)) != null) {
            return row(method, m.group(1), m.group(2), json);
        }
        if ((m = match("/v2/user/(\\d+)/(subscribe/devices|register_device|unsubscribe|messages)", path)) != null) {
            if (Integer.parseInt(m.group(1)) != user.id) {
                return error(403, "permission denied");
            }
            switch (m.group(2)) {
                case "subscribe/devices":
                    return subscribed(user);
                case "register_device":
                    return subscribe(user, json);
                case "unsubscribe":
                    // The app sends the id followed by its own suffix ("1234ferguson").
                    Device d = own(user, String.valueOf(text(json, "device_id")).replaceAll("\\D.*", ""));
                    if (d == null) {
                        return error(400, "Could not find device data");
                    }
                    d.users.remove(user.id);
                    return ok("{}");
                default:
                    return messages(user, json);
            }
        }
        if ((m = match("/v2/product/(\\w+)/device/(\\d+)/property", path)) != null) {
            Device d = own(user, m.group(2));
            if (d == null || !m.group(1).equals(d.productId)) {
                return error(404, "Device not found");
            }
            JsonObject property = JsonParser.parseString(text(json, "property")).getAsJsonObject();
            d.info.add("property", property);
            if (property.has("devicename")) {
                d.name = property.get("devicename").getAsString();
            }
            return ok("{}");
        }
        if ((m = match("/v2/upgrade/device(/newest_version)?", path)) != null) {
            Device d = own(user, text(json, "device_id"));
            if (d == null || !String.valueOf(d.productId).equals(text(json, "product_id"))) {
                return error(404, "Device not found");
            }
            String[] newest = firmware.containsKey(d.productId) ? firmware.get(d.productId) : new String[]{d.firmware, ""};
            JsonObject reply = new JsonObject();
            reply.addProperty("current", d.firmware);
            reply.addProperty("newest", newest[0]);
            reply.addProperty("description", newest[1]);
            if (m.group(1) == null) {
                d.firmware = newest[0];
            }
            return ok(reply);
        }
        if (path.equals("/ext/smarthub/get_sensors")) {
            Device d = own(user, text(json, "deviceId"));
            if (d == null || !HUB.equals(d.driver)) {
                return error(404, "Device not found");
            }
            if (!d.online) {
                return error(502, "smarthub offline");
            }
            JsonArray sensors = new JsonArray();
            for (JsonObject sensor : d.sensors) {
                sensors.add(sensor);
            }
            return ok(sensors);
        }
        if (path.equals("/ext/plug/add") || path.equals("/ext/wifi_plug/add") || path.equals("/ext/camera/add")) {
            return add(user, path, json);
        }
        if (path.equals("/ext/plug/remove") || path.equals("/ext/wifi_plug/remove") || path.equals("/ext/camera/remove")) {
            Device d = own(user, text(json, "deviceId"));
            if (d == null) {
                return error(404, "Device not found");
            }
            devices.remove(d.id);
            return ok("{}");
        }
        if (path.equals("/ext/wifi_plug/energy")) {
            return energy(user, json);
        }
        if ((m = match("/ext/device/(\\d+)/info", path)) != null || path.equals("/ext/camera/set_config")) {
            Device d = own(user, m != null ? m.group(1) : text(json, "deviceId"));
            if (d == null) {
                return error(404, "Device not found");
            }
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (e.getKey().equals("name")) {
                    d.name = e.getValue().getAsString();
                } else if (!e.getKey().equals("deviceId")) {
                    d.info.add(e.getKey(), e.getValue());
                }
            }
            return ok("{}");
        }
        return null;
    }

    /** The energy a plug reported from "from" up to "to" (or now), in kWh. */
    private HeimanCloud.Reply energy(HeimanCloud.User user, JsonObject json) {
        Device d = own(user, text(json, "deviceId"));
        if (d == null) {
            return error(404, "Device not found");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        long from;
        long to;
        try {
            from = format.parse(text(json, "from")).getTime();
            to = text(json, "to") == null ? System.currentTimeMillis() : format.parse(text(json, "to")).getTime();
        } catch (Exception e) {
            return error(400, "Invalid date");
        }
        float total = 0;
        for (Object[] reading : d.energy) {
            if ((Long) reading[0] >= from && (Long) reading[0] < to) {
                total += (Float) reading[1];
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("totalEnergyConsumption", total);
        return ok(reply);
    }

    /** The rows of a table whose fields equal the query, with the asked fields. */
    private HeimanCloud.Reply rows(String table, JsonObject json) {
        JsonObject query = json.has("query") ? json.getAsJsonObject("query") : new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject row : table(table).values()) {
            boolean matches = true;
            for (Map.Entry<String, JsonElement> e : query.entrySet()) {
                matches &= e.getValue().equals(row.get(e.getKey()));
            }
            if (!matches) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[]{"objectId", "createAt", "updateAt"}) {
                item.add(key, row.get(key));
            }
            for (Map.Entry<String, JsonElement> e : row.entrySet()) {
                if (!json.has("filter") || json.getAsJsonArray("filter").contains(new com.google.gson.JsonPrimitive(e.getKey()))) {
                    item.add(e.getKey(), e.getValue());
                }
            }
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return ok(reply);
    }

    /** Creates (POST), changes (PUT) or deletes (DELETE) one row. */
    private HeimanCloud.Reply row(String method, String table, String objectId, JsonObject json) {
        Map<String, JsonObject> rows = table(table);
        if (method.equals("POST") && objectId == null) {
            JsonObject row = json.deepCopy();
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
            row.addProperty("objectId", objectId);
            row.addProperty("createAt", now());
            row.addProperty("updateAt", now());
            rows.put(objectId, row);
        } else if (objectId == null || !rows.containsKey(objectId)) {
            return error(404, "No such object");
        } else if (method.equals("PUT")) {
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                rows.get(objectId).add(e.getKey(), e.getValue());
            }
            rows.get(objectId).addProperty("updateAt", now());
        } else if (method.equals("DELETE")) {
            rows.remove(objectId);
            return ok("");
        } else {
            return error(405, "Method not allowed");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("objectId", objectId);
        return ok(reply);
    }

    /** The user's devices in the shapes NetModule's GetDataResponse converter reads. */
    private HeimanCloud.Reply subscribed(HeimanCloud.User user) {
        JsonArray list = new JsonArray();
        for (Device d : devices.values()) {
            if (!d.users.contains(user.id) || d.driver == null) {
                continue;
            }
            JsonObject item = d.info.deepCopy();
            item.remove("property");
            item.addProperty("id", d.id);
            item.addProperty("device_driver", d.driver);
            if (d.name != null) {
                item.addProperty("name", d.name);
            }
            if (d.mac != null) {
                item.addProperty("mac", d.mac);
            }
            item.addProperty("is_online", d.online);
            if (d.armtype != null) {
                item.addProperty("armtype", d.armtype);
            }
            list.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("list", list);
        return ok(reply);
    }

    /** register_device: the user subscribes to a device by product and MAC. */
    private HeimanCloud.Reply subscribe(HeimanCloud.User user, JsonObject json) {
        String productId = text(json, "product_id");
        String mac = text(json, "mac");
        if (productId == null || mac == null) {
            return error(500, "No 'mac' specified");
        }
        Device d = byMac(mac);
        if (d == null) {
            d = create(knownId(productId, mac));
            d.productId = productId;
            d.mac = mac;
        }
        if (HUB_PRODUCT.equals(productId)) {
            d.driver = HUB;
        }
        d.users.add(user.id);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", d.id);
        return ok(reply);
    }

    /** ext/plug/add, ext/wifi_plug/add and ext/camera/add: the device joins the user's devices. */
    private HeimanCloud.Reply add(HeimanCloud.User user, String path, JsonObject json) {
        Device d;
        if (path.equals("/ext/camera/add")) {
            d = create(0);
            d.driver = CAMERA;
            for (String key : new String[]{"UID", "login", "password", "type"}) {
                if (json.has(key)) {
                    d.info.add(key, json.get(key));
                }
            }
        } else {
            String mac = text(json, "macAddress");
            if (mac == null) {
                return error(404, "Invalid mac address");
            }
            d = byMac(mac);
            if (d == null) {
                JsonObject device = json.getAsJsonObject("device");
                d = create(device != null && device.has("deviceID") ? device.get("deviceID").getAsInt() : 0);
                d.mac = mac;
            }
            if (path.equals("/ext/wifi_plug/add")) {
                d.driver = WIFI_PLUG;
                d.info.add("device", json.get("device"));
            } else {
                d.driver = OLD_PLUG;
            }
        }
        d.name = text(json, "name");
        d.users.add(user.id);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", d.id);
        return ok(reply);
    }

    /** The messages of one of the user's devices since a date, newest first, paged. */
    private HeimanCloud.Reply messages(HeimanCloud.User user, JsonObject json) {
        Device d = own(user, text(json, "device_id"));
        List<JsonObject> found = new ArrayList<>();
        Date since = date(text(json, "since"));
        for (JsonObject message : d != null ? d.messages : new ArrayList<JsonObject>()) {
            if (!date(text(message, "create_date")).before(since)) {
                found.add(message);
            }
        }
        found.sort((a, b) -> date(text(b, "create_date")).compareTo(date(text(a, "create_date"))));
        int offset = json.has("offset") ? json.get("offset").getAsInt() : 0;
        int limit = json.has("limit") ? json.get("limit").getAsInt() : found.size();
        JsonArray list = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            list.add(found.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("count", found.size());
        reply.add("list", list);
        return ok(reply);
    }

    private Map<String, JsonObject> table(String name) {
        if (!tables.containsKey(name)) {
            tables.put(name, new LinkedHashMap<>());
        }
        return tables.get(name);
    }

    /** The user's device with this id (a number as text), or null. */
    private Device own(HeimanCloud.User user, String id) {
        Device d = id == null || id.isEmpty() ? null : devices.get(Integer.parseInt(id));
        return d != null && d.users.contains(user.id) ? d : null;
    }

    private Device byMac(String mac) {
        for (Device d : devices.values()) {
            if (d.mac != null && plain(d.mac).equals(plain(mac))) {
                return d;
            }
        }
        return null;
    }

    /** A new device under the given id when it is free and positive, else the next free id. */
    private Device create(int id) {
        if (id <= 0 || devices.containsKey(id)) {
            while (devices.containsKey(nextId)) {
                nextId++;
            }
            id = nextId++;
        }
        Device d = new Device(id);
        devices.put(id, d);
        return d;
    }

    /** The id the XLink stand-in gives this device, or 0. */
    private static int knownId(String productId, String mac) {
        for (String entry : System.getProperty("xlink.scan", "").split(",")) {
            String[] parts = entry.trim().split("/");
            if (parts.length == 3 && parts[0].equals(productId) && plain(parts[1]).equals(plain(mac))) {
                return Integer.parseInt(parts[2].trim());
            }
        }
        return 0;
    }

    private static String plain(String mac) {
        return mac.toLowerCase().replace(":", "").replace("-", "");
    }

    /** A date as the app sends it or as the cloud writes create_date (both GMT); none is the epoch. */
    private static Date date(String text) {
        for (String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd HH:mm:ss"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                return format.parse(text);
            } catch (java.text.ParseException | NullPointerException e) {
                // the other form
            }
        }
        return new Date(0);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }
}
