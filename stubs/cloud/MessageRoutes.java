// Stand-in for the cloud's message store: what the devices report (alarm pushes, state changes,
// plug readings) is kept per device as the cloud receives it, and POST v2/user/{id}/messages
// answers one device's messages since a time, a page at a time, newest first, in the shape that
// NetModule's GetMessagesResponseBodyConverter reads: {"count": n, "list": [...]}.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;

public class MessageRoutes implements HeimanCloud.Routes {

    /** create_date as the cloud writes it, GMT. */
    private static final String CREATE_DATE = "yyyy-MM-dd HH:mm:ss";
    /** "since" as the app sends it, GMT. */
    private static final String SINCE = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private final Map<Integer, List<JsonObject>> messagesByDevice = new HashMap<>();
    private int nextId = 1;

    /**
     * The cloud receives a message from a device at the given time: its alert name and content
     * (for an alarm push {"notification": {"title", "body_loc_key", "body_loc_args"},
     * "zigbeeMac"}), stamped with an id, the receiving time as create_date, unread and pushed.
     * Returns the message id.
     */
    public synchronized String receive(int deviceId, String alertName, JsonObject content, Date receivedAt) {
        JsonObject message = new JsonObject();
        message.addProperty("id", String.valueOf(nextId++));
        message.addProperty("from", deviceId);
        message.addProperty("alert_name", alertName);
        message.addProperty("content", content.toString());
        message.addProperty("is_read", false);
        message.addProperty("is_push", true);
        message.addProperty("create_date", format(CREATE_DATE).format(receivedAt));
        List<JsonObject> messages = messagesByDevice.get(deviceId);
        if (messages == null) {
            messages = new ArrayList<>();
            messagesByDevice.put(deviceId, messages);
        }
        messages.add(message);
        return message.get("id").getAsString();
    }

    @Override
    public synchronized HeimanCloud.Reply answer(HeimanCloud cloud, String method, String path, HeimanCloud.User user, JsonObject json) {
        Matcher m = HeimanCloud.match("/v2/user/(\\d+)/messages", path);
        if (m == null || !method.equals("POST")) {
            return null;
        }
        if (Integer.parseInt(m.group(1)) != user.id) {
            return HeimanCloud.error(400, "Permission denied");
        }
        Date since;
        try {
            since = format(SINCE).parse(HeimanCloud.text(json, "since"));
        } catch (ParseException | NullPointerException e) {
            since = new Date(0);
        }
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> messages = messagesByDevice.get(json.has("device_id") ? json.get("device_id").getAsInt() : -1);
        if (messages != null) {
            for (JsonObject message : messages) {
                if (!created(message).before(since)) {
                    found.add(message);
                }
            }
        }
        found.sort((a, b) -> created(b).compareTo(created(a)));
        int offset = json.has("offset") ? json.get("offset").getAsInt() : 0;
        int limit = json.has("limit") ? json.get("limit").getAsInt() : found.size();
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            page.add(found.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("count", found.size());
        reply.add("list", page);
        return HeimanCloud.ok(reply);
    }

    private static Date created(JsonObject message) {
        try {
            return format(CREATE_DATE).parse(message.get("create_date").getAsString());
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }
}
