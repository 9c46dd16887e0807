package pipe.json;

import com.calterel.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared parts of the hub and plug pipe messages: the message serial number and the plain smart
 * plug read request. The message shape is the one ZigbeeGW builds.
 */
public class Json {

    /**
     * A random six-digit serial number (100000..999999) for the SN header of a message.
     */
    public static int mgetSN() {
        // Math.random() is in [0, 1), so the product is in [100000, 1000000) and the cast
        // truncates it. For example, 0.5 gives 5.5 * 100000 = 550000. Numbers are not unique, so
        // two messages can share one.
        return (int) ((Math.random() * 9 + 1) * 100000);
    }

    /**
     * Read request (CID 30021) for the smart plug switch, USB switch and name, sent as the given
     * SID. Returns null if JSON building fails.
     */
    public static String MibGet_SmartPlug(String sid) {
        try {
            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", mgetSN());
            jsonObject0.put("CID", 30021);
            jsonObject0.put("SID", sid);
            // The app id is concatenated with a fixed suffix, so id 42 gives "42ferguson".
            jsonObject0.put("TEID", App.getAppid() + "ferguson");

            JSONObject jsonObject2 = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            jsonArray.put("2.1.1.4.1");// switch
            jsonArray.put("2.1.1.4.5");// USB switch
            jsonArray.put("2.1.1.4.253");// name
            jsonObject2.put("OID", jsonArray);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException, so a caller must handle null.
        return null;
    }
}
