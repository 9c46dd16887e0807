// Stand-in for the Weconn plugs' statistics service behind OgemrayService (the second REST base
// URL, RequestSetting.HttpHandleAddress.IP_PORT1), which cannot be had here: a small HTTP server
// on 127.0.0.1 that keeps the energy readings the plugs report, in memory, and answers
// GET CommSocket/rest/powerStatistics?devMac=..&sip=.. with the plug's total and its monthly sums
// (the PowerStatisticsResponse shape), computed from those readings. start() points the app at it
// through the system property "ogemray.url".
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OgemrayCloud {

    public static final String URL_PROPERTY = "ogemray.url";

    private final HttpServer server;
    /** The readings of each plug (MAC without separators, lower case): when, and kWh used. */
    private final Map<String, List<Object[]>> readings = new HashMap<>();

    private OgemrayCloud() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the service on a free loopback port and points the app's second base URL at it. */
    public static OgemrayCloud start() throws IOException {
        OgemrayCloud cloud = new OgemrayCloud();
        cloud.point();
        return cloud;
    }

    public void point() {
        System.setProperty(URL_PROPERTY, url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A plug reports the energy (kWh) it used up to the given time. */
    public synchronized void report(String mac, Date when, float kWh) {
        String key = plain(mac);
        if (!readings.containsKey(key)) {
            readings.put(key, new ArrayList<>());
        }
        readings.get(key).add(new Object[]{when, kWh});
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 404;
        String body = "Not found";
        if (exchange.getRequestMethod().equals("GET") && exchange.getRequestURI().getPath().equals("/CommSocket/rest/powerStatistics")) {
            String mac = query(exchange.getRequestURI().getRawQuery()).get("devMac");
            if (mac == null) {
                code = 400;
                body = "devMac missing";
            } else {
                code = 200;
                body = statistics(mac).toString();
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", code == 200 ? "application/json" : "text/plain");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The plug's total and its readings summed by month, oldest month first. */
    private synchronized JsonObject statistics(String mac) {
        Map<String, float[]> months = new LinkedHashMap<>();
        float total = 0;
        List<Object[]> list = readings.containsKey(plain(mac)) ? new ArrayList<>(readings.get(plain(mac))) : new ArrayList<>();
        list.sort((a, b) -> ((Date) a[0]).compareTo((Date) b[0]));
        for (Object[] reading : list) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((Date) reading[0]);
            String month = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
            if (!months.containsKey(month)) {
                months.put(month, new float[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, 0});
            }
            months.get(month)[2] += (Float) reading[1];
            total += (Float) reading[1];
        }
        JsonArray monthly = new JsonArray();
        for (float[] month : months.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("year", (int) month[0]);
            item.addProperty("month", (int) month[1]);
            item.addProperty("power", month[2]);
            monthly.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("energy", total);
        reply.add("list", monthly);
        return reply;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int at = pair.indexOf('=');
                if (at > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static String plain(String mac) {
        return mac.toLowerCase().replace(":", "").replace("-", "");
    }
}
