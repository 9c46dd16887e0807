// Stand-in for the cloud's scene paths ("param watchers": when a sensor's parameter takes a value,
// call actions on devices), kept per user in memory. A scene is listed as
// {"id", "active", "definition": {"name", "source", "conditions"}}, the shape Scene(JsonObject) reads;
// the definition is what add or update sent. The add, update, remove and active replies are plain
// text (the app reads them as Strings): the id of the scene concerned.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class SceneRoutes implements HeimanCloud.Routes {

    /** Scenes by id, per user (each cloud has its own users), in the order they were added. */
    private static final Map<HeimanCloud.User, Map<String, JsonObject>> SCENES = new WeakHashMap<>();
    private static int nextId = 1;

    /** The scenes a user holds, as the list path gives them. */
    public static synchronized List<JsonObject> of(HeimanCloud.User user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject scene : SCENES.getOrDefault(user, new LinkedHashMap<>()).values()) {
            list.add(scene.deepCopy());
        }
        return list;
    }

    @Override
    public HeimanCloud.Reply answer(HeimanCloud cloud, String method, String path, HeimanCloud.User user, JsonObject json) {
        if (!path.startsWith("/ext/param_watcher/")) {
            return null;
        }
        synchronized (SceneRoutes.class) {
            return answer(method, path.substring("/ext/param_watcher/".length()), SCENES.computeIfAbsent(user, k -> new LinkedHashMap<>()), json);
        }
    }

    private static HeimanCloud.Reply answer(String method, String action, Map<String, JsonObject> own, JsonObject json) {
        if (action.equals("list") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject scene : own.values()) {
                list.add(scene);
            }
            return HeimanCloud.ok(list);
        }
        if (!method.equals("POST")) {
            return HeimanCloud.error(405, "Method not allowed");
        }
        if (action.equals("add")) {
            if (!json.has("source") || !json.has("conditions")) {
                return HeimanCloud.error(400, "Could not update");
            }
            JsonObject scene = new JsonObject();
            String id = "pw" + (nextId++);
            scene.addProperty("id", id);
            scene.addProperty("active", true);
            scene.add("definition", definition(json));
            own.put(id, scene);
            return HeimanCloud.ok(id);
        }
        JsonObject scene = own.get(HeimanCloud.text(json, "id"));
        if (scene == null) {
            return HeimanCloud.error(404, "No such object");
        }
        String id = scene.get("id").getAsString();
        switch (action) {
            case "update":
                scene.add("definition", definition(json));
                return HeimanCloud.ok(id);
            case "remove":
                own.remove(id);
                return HeimanCloud.ok(id);
            case "active":
                JsonElement active = json.get("active");
                if (active == null) {
                    return HeimanCloud.error(400, "Could not update");
                }
                scene.addProperty("active", active.getAsBoolean());
                return HeimanCloud.ok(id);
            default:
                return HeimanCloud.error(404, "Resource not found");
        }
    }

    /** The definition as sent: name, source and conditions (the id of an update is not part of it). */
    private static JsonObject definition(JsonObject json) {
        JsonObject definition = new JsonObject();
        for (String key : new String[] {"name", "source", "conditions"}) {
            if (json.has(key)) {
                definition.add(key, json.get(key).deepCopy());
            }
        }
        return definition;
    }
}
