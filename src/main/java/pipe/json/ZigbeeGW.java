/*
 * Builds the JSON request strings that this app sends to a gateway and to a smart plug. Every
 * method creates an envelope with SN from Json.mgetSN(), a numeric CID, SID from getSIDD() and a
 * TEID, then places its payload under "PL" and returns the serialized string. Read requests use
 * CID 30021 and list the dotted keys to fetch in a "PL.OID" array. Write requests use CID 30011
 * and map one or more dotted keys, some ending in a caller-supplied index, to new values. Each
 * call builds new objects and reads only the static fields. If org.json throws JSONException, the
 * method prints the stack trace and returns null, so every caller must handle a null result.
 */
package pipe.json;

import com.calterel.App;
import com.calterel.services.models.common.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子设备控制逻辑
 */
public class ZigbeeGW {
    /**
     * Computed once, when the class is initialized, by appending a fixed suffix to App.getAppid(),
     * so a later change to the app id does not reach this value. Every envelope sends it as TEID
     * except SetZigbeeGW_update, which sends "999".
     */
    private static String TEIDS = App.getAppid() + "ferguson";
    public static int ZIGBEEONE = 1;
    public static int ZIGBEETWO = 2;
    public static int ZIGBEETHREE = 3;
    public static int ZIGBEEFOUR = 4;
    public static int ZIGBEEFIVE = 5;
    public static int ZIGBEESIX = 6;
    public static int ZIGBEESEVEN = 7;
    public static int ZIGBEEEIGHT = 8;
    public static int ZIGBENINE = 9;
    public static int ZIGBEEZERO = 0;
    /**
     * 子设备类型
     */
    public static int ZIGBEEW = 0xf0;
    /**
     * 0xf0 is 240 and 0xf8 is 248, the same numbers as the last segment of the keys 2.1.1.3.240
     * and 2.1.1.3.248 that the gateway methods below read and write.
     */
    public static int ZIGBEE = 0xf8;

    /**
     * Every envelope uses the logged-in user's email as SID, so whatever App.getUserEmail()
     * returns at call time is sent unchanged.
     */
    public static String getSIDD() {
        return App.getUserEmail();
    }

    /**
     * Read request for the gateway's two basic branches. The OID array lists keys in the order
     * they are added, and the gateway is asked for exactly those keys.
     */
    public static String MibGet_ZigbeeGW_BasicInfo() {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30021);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            // 2.1.1.2.1 is also the parent of 2.1.1.2.1.7, which MibGet_ZigbeeGW_set_GMT writes.
            jsonArray.put("2.1.1.2.1");//版本
            jsonArray.put("2.1.1.3.1");
            jsonObject2.put("OID", jsonArray);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a request with the same CID, OID list and envelope as MibGet_ZigbeeGW_BasicInfo, so
     * the two methods produce identical strings for the same SN and user.
     */
    public static String MibGet_SmartPlug_BasicInfo() {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30021);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            jsonArray.put("2.1.1.2.1");//版本
            jsonArray.put("2.1.1.3.1");
            jsonObject2.put("OID", jsonArray);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the countdown and timer branches together. 2.1.1.2.3 is the key that
     * SetSmartPlug_countdown and RemoveSmartPlug_countdown write, and 2.1.1.2.2 is the parent of
     * every timer key used by the timer methods below.
     */
    public static String MibGet_SmartPlug_Info() {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30021);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            JSONArray jsonArray = new JSONArray();


            jsonArray.put("2.1.1.2.3");//  countdown
            jsonArray.put("2.1.1.2.2");//定时器信息

            jsonObject2.put("OID", jsonArray);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Read request for two values under the plug branch 2.1.1.4. It sends only keys and no
     * parameters.
     */
    public static String MibGet_SmartPlug_Stats() {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30021);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            jsonArray.put("2.1.1.4.2");//电量
            jsonArray.put("2.1.1.4.7");//功率
            jsonObject2.put("OID", jsonArray);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads 2.1.1.4.253, the same key that SetPlug_name writes, so a rename can be checked by
     * sending this request afterwards.
     */
    public static String MibGet_SmartPlug_Name() {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30021);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            jsonArray.put("2.1.1.4.253");//名字

            jsonObject2.put("OID", jsonArray);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取开关状态
     */
    public static String GetSmartPlug_onoff() {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30021);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            // 2.1.1.4.1 is the key SetSmartPlug_onoff writes as a boolean. 2.1.1.4.5 is requested
            // in the same round trip.
            jsonArray.put("2.1.1.4.1");//开关
            jsonArray.put("2.1.1.4.5");
            jsonObject2.put("OID", jsonArray);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches the version branch, 2.1.1.3.240 and 2.1.1.3.248 in one read. These are the keys that
     * SetZigbeeGW_defence and SetZigbeeGW_light_onoff write.
     */
    public static String MibGet_ZigbeeGW_Info() {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30021);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            jsonArray.put("2.1.1.2.1");//版本信息
            jsonArray.put("2.1.1.3.240");//布防
            jsonArray.put("2.1.1.3.248");//灯光开关
            jsonObject2.put("OID", jsonArray);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String MibGet_ZigbeeGW_Sensors() {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30021);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            // 2.1.1.3.4 is the parent of every per-sensor key in this class: .3 for names, .255
            // for removal, .20.6 in MibGet_isAlarm_Smoke and .22 for thresholds in Set_THP.
            jsonArray.put("2.1.1.3.4");//传感器信息

            jsonObject2.put("OID", jsonArray);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Despite its MibGet prefix, this sends a write (CID 30011) that stores name for one sensor.
     */
    public static String MibGet_ZigbeeGW_Sensor_Name(int index, String name) {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            // The index is appended as text and is not validated. For example, index 5 gives key
            // "2.1.1.3.4.3.5", and a negative index such as -1 gives "2.1.1.3.4.3.-1".
            jsonObject2.put("2.1.1.3.4.3." + index, name);
            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Write request that stores the GMT string exactly as passed, under a sub-key of the version
     * branch 2.1.1.2.1. No format is checked here.
     */
    public static String MibGet_ZigbeeGW_set_GMT(String GMT) {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("2.1.1.2.1.7", GMT);
            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String MibGet_ZigbeeGW_Sensor_remove(int index) {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            // Removal is signalled by the value true under sub-key 255 of the sensor list. For
            // example, index 2 produces {"2.1.1.3.4.255.2": true}.
            jsonObject2.put("2.1.1.3.4.255." + index, true);
            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes true to 2.1.1.3.254. MibGet_ZigbeeGW_Cancel_permitJoin writes false to the same key,
     * so the two methods must stay on the same key to turn each other off.
     */
    public static String MibGet_ZigbeeGW_permitJoin() {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("2.1.1.3.254", true);
            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same request as MibGet_ZigbeeGW_permitJoin, except that the value is false.
     */
    public static String MibGet_ZigbeeGW_Cancel_permitJoin() {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("2.1.1.3.254", false);
            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Write request with a single key for the gateway name, sent as the given string.
     */
    public static String SetZigbeeGW_name(String name) {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("2.1.1.3.253", name);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the plug name to 2.1.1.4.253, the key that MibGet_SmartPlug_Name reads back.
     */
    public static String SetPlug_name(String name) {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("2.1.1.4.253", name);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Write request (CID 30011) whose value is always the literal string "isAlarm". Only the index
     * changes the key, for example index 3 gives "2.1.1.3.4.20.6.3".
     */
    public static String MibGet_isAlarm_Smoke(int index) {
        try {
            JSONObject jsonObject0 = new JSONObject();
            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("2.1.1.3.4.20.6." + index, "isAlarm");
            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets key 248, which MibGet_ZigbeeGW_Info reads, to the boolean passed in.
     */
    public static String SetZigbeeGW_light_onoff(boolean onoff) {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("2.1.1.3.248", onoff);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sets the plug switch key 2.1.1.4.1 to the boolean passed in. GetSmartPlug_onoff reads the
     * same key.
     */
    public static String SetSmartPlug_onoff(boolean onoff) {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("2.1.1.4.1", onoff);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts a countdown on the plug. time is passed as leftTime with no unit conversion or range
     * check, and onoff sets the state to apply.
     */
    public static String SetSmartPlug_countdown(boolean onoff , int time) {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            // The payload nests three levels: PL → {"2.1.1.2.3": {"leftTime": time, "PL":
            // {"onoff": onoff}}}. The inner "PL" belongs to the countdown object and is separate
            // from the envelope's PL.
            JSONObject jsonPayload = new JSONObject();
            JSONObject Countdown = new JSONObject();
            JSONObject jsonObject2 = new JSONObject();
            Countdown.put("leftTime", time);
            jsonObject2.put("onoff", onoff);
            Countdown.put("PL", jsonObject2);
            jsonPayload.put("2.1.1.2.3", Countdown);
            jsonObject0.put("PL", jsonPayload);
            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Cancels the countdown by sending {"remove": true} under the same key 2.1.1.2.3 that
     * SetSmartPlug_countdown fills.
     */
    public static String RemoveSmartPlug_countdown() {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            JSONObject Countdown = new JSONObject();
            Countdown.put("remove",true);
            jsonObject2.put("2.1.1.2.3", Countdown);
            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Read request for the timer branch only. It asks for a subset of what MibGet_SmartPlug_Info
     * requests.
     */
    public static String GetSmartPlug_timers() {
        try {
            JSONObject jsonObject0 = new JSONObject();
            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30021);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put("2.1.1.2.2");
            jsonObject2.put("OID", jsonArray);
            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns a Timer into one write under key "2.1.1.2.2.0.<id>". Its value holds "enable", an
     * optional "timerId" and a "timerCmd" object. timerCmd carries the type ("week" when
     * repeating, else "single"), a timerFlag, an optional wkFlag, and timer1 with an optional
     * timer2. Each of these holds hour and min, plus month and day for single timers, and a nested
     * PL.onoff that gives the action.
     */
    public static String SetSmartPlug_timer(Timer timer) {
        try {
            JSONObject jsonObject0 = new JSONObject();
            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            JSONObject jsonTmrCmd = new JSONObject();
            JSONObject jsonTmr1 = new JSONObject();
            JSONObject jsonTmr1PL = new JSONObject();
            JSONObject jsonTmr2 = new JSONObject();
            JSONObject jsonTmr2PL = new JSONObject();
            JSONObject jsonOid = new JSONObject();
            // This initial value is always replaced by the if/else chain below before it is used.
            boolean on = true;

            // The nested object is attached before it is filled. org.json keeps the nested object
            // itself, so entries put into jsonTmrCmd later still appear in the output. The same
            // holds for jsonTmr1 and jsonTmr2 further down.
            jsonOid.put("timerCmd", jsonTmrCmd);
            jsonTmrCmd.put("type",timer.isRepeating() ? "week": "single" );
            jsonOid.put("enable",timer.isEnabled() );
            // timerId is only added for a positive id. The key on the last lines always includes
            // getId(), so id 0 yields key "2.1.1.2.2.0.0" with no timerId field.
            if (timer.getId() > 0) {
                jsonOid.put("timerId", timer.getId());
            }

            // 2 marks an interval timer that sends both timer1 and timer2, and 1 marks a single
            // action that sends only timer1.
            jsonTmrCmd.put("timerFlag", timer.isInterval() ? 2:1);
            // 决定 timer1 执行开还是关
            if (timer.gethOn()>=0 && timer.gethOff()>=0) {
                // When both hours are set, the action that comes first in the day goes into
                // timer1. For example, on at 7:30 (450 minutes) and off at 22:00 (1320) gives on =
                // true, so timer1 switches on at 7:30. On at 23:00 (1380) and off at 6:00 (360)
                // gives on = false, so timer1 switches off at 6:00.
                on = (timer.gethOn()*60+timer.getMinOn() < timer.gethOff()*60+timer.getMinOff());
            } else if ((timer.gethOn() >=0 && timer.gethOff() < 0) || (timer.gethOn() >=0) || (timer.gethOff() < 0)) {
                on = true;
            } else {
                on = false;
            }
            // wkFlag is only sent for repeating timers. Single timers send a month and day
            // instead, as set below.
            if (timer.isRepeating()) {
                jsonTmrCmd.put("wkFlag",timer.getWkMode() );
            }


            jsonTmrCmd.put("timer1", jsonTmr1);
            // timer1 takes the fields of whichever action on selected. Its PL.onoff repeats that
            // choice, so the time and the action stay paired.
            jsonTmr1.put("hour", on ? timer.gethOn() : timer.gethOff());
            jsonTmr1.put("min", on ? timer.getMinOn() : timer.getMinOff());
            if (!timer.isRepeating()) {
                jsonTmr1.put("month", on ? timer.getmOn() : timer.getmOff());
                jsonTmr1.put("day", on ? timer.getdOn() : timer.getdOff());
            }
            jsonTmr1PL.put("onoff", on);
            jsonTmr1.put("PL", jsonTmr1PL);

            // Only interval timers get a timer2. It always carries the opposite action from
            // timer1, using the other set of times, so the two entries cover both switch points.
            if (timer.isInterval()) {
                jsonTmrCmd.put("timer2", jsonTmr2);
                jsonTmr2.put("hour", !on ? timer.gethOn() : timer.gethOff());
                jsonTmr2.put("min", !on ? timer.getMinOn() : timer.getMinOff());
                if (!timer.isRepeating()) {
                    jsonTmr2.put("month", !on ? timer.getmOn() : timer.getmOff());
                    jsonTmr2.put("day", !on ? timer.getdOn() : timer.getdOff());
                }
                jsonTmr2PL.put("onoff", !on);
                jsonTmr2.put("PL", jsonTmr2PL);
            }

            // The "0" segment identifies a timer write, in contrast to ".255." for removal and
            // ".3." for enabling in the next two methods.
            jsonObject2.put("2.1.1.2.2.0."+timer.getId(), jsonOid);
            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String RemoveSmartPlug_timer(int id) {
        try {
            JSONObject jsonObject0 = new JSONObject();
            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);
            JSONObject jsonObject2 = new JSONObject();
            // Deletes a timer by writing true under sub-key 255. For example, id 4 gives
            // {"2.1.1.2.2.255.4": true}.
            jsonObject2.put("2.1.1.2.2.255."+id, true);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String EnableSmartPlug_timer(boolean enable, int id) {
        try {
            JSONObject jsonObject0 = new JSONObject();
            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);
            JSONObject jsonObject2 = new JSONObject();
            // Toggles one timer without resending its schedule. For example, enable false for id 4
            // gives {"2.1.1.2.2.3.4": false}.
            jsonObject2.put("2.1.1.2.2.3."+id, enable);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes Level to key 249 as given, with no range check or scaling.
     */
    public static String SetZigbeeGW_light_level(int Level) {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("2.1.1.3.249", Level);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the values of SetZigbeeGW_Sound (246) and SetZigbeeGW_Sound_time (245) in a single
     * request, so both settings arrive together.
     */
    public static String SetZigbeeGW_Sound_Time(int Sound , int time) {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("2.1.1.3.246", Sound);
            jsonObject2.put("2.1.1.3.245", time);


            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes only key 246, leaving 245 untouched.
     */
    public static String SetZigbeeGW_Sound(int Sound) {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("2.1.1.3.246", Sound);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the language string to key 247 as given. Its format is not validated.
     */
    public static String SetZigbeeGW_language(String language) {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("2.1.1.3.247", language);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes only key 245, the same key that SetZigbeeGW_Sound_Time sets together with 246.
     */
    public static String SetZigbeeGW_Sound_time(int time) {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("2.1.1.3.245", time);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes an int to key 240, the same key that MibGet_ZigbeeGW_Info requests back.
     */
    public static String SetZigbeeGW_defence(int defence) {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("2.1.1.3.240", defence);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Key 244 takes one object holding the timer value and two booleans. All three fields are
     * always sent together, so changing one means passing the current values of the others.
     */
    public static String SetZigbeeGW_light_time(int timer, boolean enable, boolean enable_door) {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            JSONObject light_timer = new JSONObject();
            light_timer.put("lgtimer", timer);
            light_timer.put("lgenable", enable);
            light_timer.put("lgenable_door", enable_door);
            jsonObject2.put("2.1.1.3.244", light_timer);
            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This is the only method that sends TEID "999" instead of TEIDS.
     */
    public static String SetZigbeeGW_update(boolean update) {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", "999");

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("2.1.1.4.6", update ? 2:666);

            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the upper and lower limits for two measured values, plus a check flag, for one sensor
     * under "2.1.1.3.4.22.<id>". All five ints are forwarded unscaled and unchecked, so a lower
     * limit above its upper limit is sent as is.
     */
    public static String Set_THP( int id, int tUp, int tLow, int hUp, int hLow, int iCkvalid) {
        try {

            JSONObject jsonObject0 = new JSONObject();

            jsonObject0.put("SN", Json.mgetSN());
            jsonObject0.put("CID", 30011);
            jsonObject0.put("SID", getSIDD());
            jsonObject0.put("TEID", TEIDS);

            JSONObject jsonObject2 = new JSONObject();
            JSONObject jsonTHP = new JSONObject();

            jsonTHP.put("t_ckup", tUp);
            jsonTHP.put("t_cklow", tLow);
            jsonTHP.put("h_ckup", hUp);
            jsonTHP.put("h_cklow", hLow);
            jsonTHP.put("ckvalid", iCkvalid);

            jsonObject2.put("2.1.1.3.4.22." + id, jsonTHP);


            jsonObject0.put("PL", jsonObject2);

            return jsonObject0.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
