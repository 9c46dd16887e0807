/*
 * Turns raw account and alarm data into display text for the app: masked email names and phone
 * strings, and localized alarm or state labels chosen by device type. A push alarm's body key
 * carries an event tag and a trailing numeric device type joined by underscores. Alarm(Context,
 * Alarm) splits that key with GetAlarm and Gettype, and reads the optional JSON argument list. It
 * then hands all three to the four-argument Alarm, which maps each (type, tag) pair to a string
 * resource or null. State does the same for a numeric device state, and IsAlarmValid reuses Alarm
 * only to test whether a pair has a label.
 */
package pipe.util;

import android.content.Context;
import android.text.TextUtils;

import com.calterel.R;
import com.calterel.services.models.common.Alarm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Utils {

    /**
     * Keeps the first three and last three characters of the part before '@' and replaces the
     * middle with '*'. For example "abcdefgh@x" gives "abcdefgh", and indices 3 and 4 are masked,
     * giving "abc**fgh". Local parts shorter than seven characters come back unmasked. With no
     * '@', indexOf returns -1 and substring throws, as it does for null input; the catch then
     * returns the literal fallback name.
     */
    public static String replaceUserName(String name) {

        String emailName;
        try {
            emailName = name.substring(0, name.indexOf("@"));
            if (emailName.length() < 7) {
                return emailName;

            }
            StringBuilder sb = new StringBuilder(emailName);
            // The loop stops at length minus 3, so the last three characters survive; at length 7
            // exactly one character, index 3, is masked.
            for (int i = 3; i < emailName.length() - 3; i++) {
                sb.setCharAt(i, '*');
            }
            return sb.toString();
        } catch (Exception e) {
            return "ferguson";
        }

    }

    /**
     * Keeps the first three characters, inserts four asterisks, then appends everything from index
     * 7 on. For example "12345678901" becomes "123****8901".
     */
    public static String setphoenx(String pho) {
        String string = "ferguson";
        try {
            // s is everything after the first three characters, so the next line's length
            // difference makes string the first three characters. Input shorter than three throws
            // here and leaves the fallback literal in place.
            String s = pho.substring(3);
            string = pho.substring(0, pho.length() - s.length());
            string += "****";
            // For input of length 3 to 6 this substring throws after string was already
            // reassigned, so the result is the first three characters plus "****". At length 7 the
            // appended part is empty.
            string += pho.substring(7);
        } catch (Exception ignored) {
        }
        return string;
    }


    /**
     * Reads the device type as the last underscore-separated token of the key, so "ALRMING_17"
     * gives 17. A non-numeric last token or a null key yields -1, which matches no case in Alarm,
     * so such keys get no label.
     */
    public static int Gettype(String type) {
        try {
            String[] s = type.split("_");
            return Integer.parseInt(s[s.length - 1]);
        } catch (Exception e) {
            return -1;

        }
    }

    /**
     * Returns the event tag: every underscore-separated token except the last, concatenated with
     * no separator. For example "HUB_GOES_OFF_ALARM_0" becomes "HUBGOESOFFALARM", which is the
     * form Alarm compares against. A key with no underscore yields an empty string, and a null key
     * yields "" through the outer catch.
     */
    public static String GetAlarm(String Alarm) {
        try {
            String[] s = Alarm.split("_");
            try {
                ArrayList<String> str = new ArrayList<>();
                for (int i = 0; i < s.length - 1; i++) {
                    str.add(s[i]);
                }
                return TextUtils.join("", str);
            } catch (Exception e) {
                return s[0];
            }
        } catch (Exception e) {
            return "";
        }
    }

    private static final int Monday = 1;
    private static final int Tuesday = 2;

    /**
     * True when the (tag, type) pair maps to a label. The argument list is passed as null, which
     * only matters for the hub-offline text, where it falls back to an empty argument. For type 0
     * any non-null tag counts as valid, because that case ends in an unconditional else.
     */
    public static boolean IsAlarmValid(Context context, String AlarmTempType, int deviceType) {

        return Alarm(context, AlarmTempType, null, deviceType) != null;
    }


    /**
     * The entry point for a received alarm: the body key supplies both the tag and the device
     * type, and the body arguments supply format values.
     */
    public static String Alarm(Context context, Alarm alarm1) {
        String bodyLocKey = alarm1.getBody_loc_key();
        List<String> list = new ArrayList<>();
        // Arguments are optional; without them the list stays empty, and the hub-offline message
        // is formatted with "".
        if (alarm1.getBody_loc_args() != null) {

            try {
                // The arguments are expected as a JSON array text. If parsing fails, or an element
                // cannot be read as a string, the exception is printed. The list then keeps
                // whatever entries were added before the failure, and the label lookup still runs.
                JSONArray jsonArray = new JSONArray(alarm1.getBody_loc_args());

                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(jsonArray.getString(i));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        return Alarm(context, GetAlarm(bodyLocKey), list, Gettype(bodyLocKey));
    }


    /**
     * Maps a device type and event tag to a localized label. Unknown types and unknown tags within
     * a type return null, except type 0, which has a catch-all. Tags are compared after
     * upper-casing, so the comparison ignores case. The switch runs before the tag is read, so a
     * null tag only throws for a type that has a case.
     */
    public static String Alarm(Context context, String AlarmTemp, List<String> list2, int deviceType) {
        String Alarm = null;


        // Types 17 to 20, 22 and 24 follow one pattern: the alarm tags ALRMING, TAMPERALARM and
        // TAMPERDEVALARM share the alarm text. The matching RESUME tags share the normal text, and
        // LOWPOWER has its own text per device.
        switch (deviceType) {
            case 17:
                if (AlarmTemp.toUpperCase().equals("ALRMING")) {
                    Alarm = context.getString(R.string.label_alert_doors_open);
                } else if (AlarmTemp.toUpperCase().equals("ALRMRESUME")) {
                    Alarm = context.getString(R.string.label_alert_doors_closed);
                } else if (AlarmTemp.toUpperCase().equals("LOWPOWER")) {
                    Alarm = context.getString(R.string.label_alert_low_power_magnetometer);
                } else if (AlarmTemp.toUpperCase().equals("TAMPERALARM")) {
                    Alarm = context.getString(R.string.label_alert_doors_open);
                } else if (AlarmTemp.toUpperCase().equals("TAMPERRESUME")) {
                    Alarm = context.getString(R.string.label_alert_doors_closed);
                } else if (AlarmTemp.toUpperCase().equals("TAMPERDEVALARM")) {
                    Alarm = context.getString(R.string.label_alert_doors_open);
                } else if (AlarmTemp.toUpperCase().equals("TAMPERDEVRESUME")) {
                    Alarm = context.getString(R.string.label_alert_doors_closed);
                }


                break;

            case 18:

                if (AlarmTemp.toUpperCase().equals("ALRMING")) {
                    Alarm = context.getString(R.string.label_alert_water_immersion);
                } else if (AlarmTemp.toUpperCase().equals("ALRMRESUME")) {
                    // For this type, ALRMRESUME, TAMPERRESUME and TAMPERDEVRESUME all show the
                    // recovery text.
                    Alarm = context.getString(R.string.label_alert_water_recovery);
                } else if (AlarmTemp.toUpperCase().equals("LOWPOWER")) {
                    Alarm = context.getString(R.string.label_alert_low_power_water_immersion);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERALARM")) {
                    Alarm = context.getString(R.string.label_alert_water_immersion);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERRESUME")) {
                    Alarm = context.getString(R.string.label_alert_water_recovery);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERDEVALARM")) {
                    Alarm = context.getString(R.string.label_alert_water_immersion);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERDEVRESUME")) {
                    Alarm = context.getString(R.string.label_alert_water_recovery);

                }

                break;

            case 19:
                if (AlarmTemp.toUpperCase().equals("ALRMING")) {
                    Alarm = context.getString(R.string.label_alert_passing_by);
                } else if (AlarmTemp.toUpperCase().equals("ALRMRESUME")) {
                    Alarm = context.getString(R.string.label_alert_noone_passes);
                } else if (AlarmTemp.toUpperCase().equals("LOWPOWER")) {
                    Alarm = context.getString(R.string.label_alert_low_power_infrared_power);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERALARM")) {
                    Alarm = context.getString(R.string.label_alert_passing_by);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERRESUME")) {
                    Alarm = context.getString(R.string.label_alert_noone_passes);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERDEVALARM")) {
                    Alarm = context.getString(R.string.label_alert_passing_by);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERDEVRESUME")) {
                    Alarm = context.getString(R.string.label_alert_noone_passes);

                }

                break;

            case 20:
                if (AlarmTemp.toUpperCase().equals("ALRMING")) {
                    Alarm = context.getString(R.string.label_alert_smoke);
                } else if (AlarmTemp.toUpperCase().equals("ALRMRESUME")) {
                    Alarm = context.getString(R.string.label_alert_no_smoke);

                } else if (AlarmTemp.toUpperCase().equals("LOWPOWER")) {
                    Alarm = context.getString(R.string.label_alert_low_power_smoke);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERALARM")) {
                    Alarm = context.getString(R.string.label_alert_smoke);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERRESUME")) {
                    Alarm = context.getString(R.string.label_alert_no_smoke);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERDEVALARM")) {
                    Alarm = context.getString(R.string.label_alert_smoke);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERDEVRESUME")) {
                    Alarm = context.getString(R.string.label_alert_no_smoke);

                }


                break;


            case 22:
                if (AlarmTemp.toUpperCase().equals("ALRMING")) {
                    Alarm = context.getString(R.string.label_alert_gas_sensing_alarm);
                } else if (AlarmTemp.toUpperCase().equals("ALRMRESUME")) {
                    Alarm = context.getString(R.string.label_alert_gas_sensing_normal);

                } else if (AlarmTemp.toUpperCase().equals("LOWPOWER")) {
                    Alarm = context.getString(R.string.label_alert_low_power_Gas_sensing);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERALARM")) {
                    Alarm = context.getString(R.string.label_alert_gas_sensing_alarm);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERRESUME")) {
                    Alarm = context.getString(R.string.label_alert_gas_sensing_normal);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERDEVALARM")) {
                    Alarm = context.getString(R.string.label_alert_gas_sensing_alarm);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERDEVRESUME")) {
                    Alarm = context.getString(R.string.label_alert_gas_sensing_normal);

                }


                break;

            case 21:

                // Type 21 uses its own tag set, and every label gets two trailing spaces appended.
                if (AlarmTemp.toUpperCase().equals("TEMPHUMALARM")) {
                    Alarm = context.getString(R.string.label_alert_temperature_humidity_alarm) + "  ";
                } else if (AlarmTemp.toUpperCase().equals("TEMPALARM")) {
                    Alarm = context.getString(R.string.label_alert_temperature_alarm) + "  ";
                } else if (AlarmTemp.toUpperCase().equals("HUMALARM")) {
                    Alarm = context.getString(R.string.label_alert_humidity_alarm) + "  ";

                } else if (AlarmTemp.toUpperCase().equals("THOK")) {
                    Alarm = context.getString(R.string.label_alert_temperature_humidity_ok) + "  ";

                }

                break;
            case 24:

                if (AlarmTemp.toUpperCase().equals("ALRMING")) {
                    Alarm = context.getString(R.string.label_alert_co_alarm);
                } else if (AlarmTemp.toUpperCase().equals("ALRMRESUME")) {
                    Alarm = context.getString(R.string.label_alert_co_normal);

                } else if (AlarmTemp.toUpperCase().equals("LOWPOWER")) {
                    Alarm = context.getString(R.string.label_alert_low_power_co);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERALARM")) {
                    Alarm = context.getString(R.string.label_alert_co_alarm);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERRESUME")) {
                    Alarm = context.getString(R.string.label_alert_co_normal);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERDEVALARM")) {
                    Alarm = context.getString(R.string.label_alert_co_alarm);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERDEVRESUME")) {
                    Alarm = context.getString(R.string.label_alert_co_normal);

                }


                break;

            // Type 49 defines no RESUME tags, so resume events for it return null and IsAlarmValid
            // reports them invalid.
            case 49:
                if (AlarmTemp.toUpperCase().equals("ALRMING")) {
                    // The SOS label and the SOS alarm label are joined with two spaces here, while
                    // State joins the same pair with a single space.
                    Alarm = context.getString(R.string.label_alert_sos) + "  " + context.getString(R.string.label_alert_sos_alarm);
                } else if (AlarmTemp.toUpperCase().equals("LOWPOWER")) {
                    Alarm = context.getString(R.string.label_alert_low_power_sos);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERALARM")) {
                    Alarm = context.getString(R.string.label_alert_sos) + "  " + context.getString(R.string.label_alert_sos_alarm);
                } else if (AlarmTemp.toUpperCase().equals("TAMPERDEVALARM")) {
                    Alarm = context.getString(R.string.label_alert_sos) + "  " + context.getString(R.string.label_alert_sos_alarm);
                }


                break;
            case 50:
                // Type 50 covers arm-mode tags as well as SOS. Tamper alarms show only the SOS
                // alarm text, and tamper resumes show only the plain SOS label.
                if (AlarmTemp.toUpperCase().equals("ARM")) {
                    Alarm = context.getString(R.string.label_alert_out_alert);
                } else if (AlarmTemp.toUpperCase().equals("DISARM")) {
                    Alarm = context.getString(R.string.label_alert_device_disarm);
                } else if (AlarmTemp.toUpperCase().equals("HOMEARM")) {
                    Alarm = context.getString(R.string.label_alert_home_mode);
                } else if (AlarmTemp.toUpperCase().equals("ALRMING")) {
                    Alarm = context.getString(R.string.label_alert_sos) + "  " + context.getString(R.string.label_alert_sos_alarm);
                } else if (AlarmTemp.toUpperCase().equals("TAMPERALARM")) {
                    Alarm = context.getString(R.string.label_alert_sos_alarm);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERRESUME")) {
                    Alarm = context.getString(R.string.label_alert_sos);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERDEVALARM")) {
                    Alarm = context.getString(R.string.label_alert_sos_alarm);

                } else if (AlarmTemp.toUpperCase().equals("TAMPERDEVRESUME")) {
                    Alarm = context.getString(R.string.label_alert_sos);

                } else if (AlarmTemp.toUpperCase().equals("LOWPOWER")) {
                    Alarm = context.getString(R.string.label_alert_low_power_sos);
                }


                break;

            case 1:
                if (AlarmTemp.toUpperCase().equals("LIGHTON")) {
                    Alarm = context.getString(R.string.label_alert_lights_on);
                } else if (AlarmTemp.toUpperCase().equals("LIGHTOFF")) {
                    Alarm = context.getString(R.string.label_alert_lights_off);
                }

                break;

            case 67:
                if (AlarmTemp.toUpperCase().equals("RELAYON")) {
                    Alarm = context.getString(R.string.label_alert_poweron);
                } else if (AlarmTemp.toUpperCase().equals("RELAYOFF")) {
                    Alarm = context.getString(R.string.label_alert_poweroff);
                } else if (AlarmTemp.toUpperCase().equals("USBON")) {
                    Alarm = context.getString(R.string.label_alert_usbon);
                } else if (AlarmTemp.toUpperCase().equals("USBOFF")) {
                    Alarm = context.getString(R.string.label_alert_usboff);
                }

                break;


            case 1042:
                if (AlarmTemp.toUpperCase().equals("ONOFFON")) {
                    Alarm = context.getString(R.string.label_alert_poweron);
                } else if (AlarmTemp.toUpperCase().equals("ONOFFOFF")) {
                    Alarm = context.getString(R.string.label_alert_poweroff);
                } else if (AlarmTemp.equalsIgnoreCase("Power")) {
                    Alarm = context.getString(R.string.label_alert_power_over);
                } else if (AlarmTemp.equalsIgnoreCase("Current")) {
                    Alarm = context.getString(R.string.label_alert_current_over);
                } else if (AlarmTemp.equalsIgnoreCase("PowerCurrent")) {
                    Alarm = context.getString(R.string.label_alert_power_current_over);
                } else if (AlarmTemp.equalsIgnoreCase("Voltage")) {
                    Alarm = context.getString(R.string.label_alert_voltage_over);
                } else if (AlarmTemp.equalsIgnoreCase("PowerVoltage")) {
                    Alarm = context.getString(R.string.label_alert_power_voltage_over);
                } else if (AlarmTemp.equalsIgnoreCase("CurrentVoltage")) {
                    Alarm = context.getString(R.string.label_alert_current_voltage_over);
                } else if (AlarmTemp.equalsIgnoreCase("PowerCurrentvoltage")) {
                    Alarm = context.getString(R.string.label_alert_power_currentvoltage_over);
                }
                break;

            case 0:
                // Type 0 is the only case with a final else. Any tag not listed here, including an
                // empty one, gets the arming text instead of null.
                if ((AlarmTemp.toUpperCase().equals("ARM"))) {
                    Alarm = context.getString(R.string.label_alert_out_alert);
                } else if ((AlarmTemp.toUpperCase().equals("DISARM"))) {
                    Alarm = context.getString(R.string.label_alert_device_disarm);
                } else if ((AlarmTemp.toUpperCase().equals("HOMEARM"))) {
                    Alarm = context.getString(R.string.label_alert_home_mode);
                } else if ((AlarmTemp.toUpperCase().equals("LIGHTOFF"))) {
                    Alarm = context.getString(R.string.label_alert_lights_off);
                } else if ((AlarmTemp.toUpperCase().equals("LIGHTON"))) {
                    Alarm = context.getString(R.string.label_alert_lights_on);
                } else if ((AlarmTemp.toUpperCase().equals("HUBGOESOFFALARM"))) {
                    // The hub-offline text is a format string, and its first argument comes from
                    // the alarm's body arguments. A null or empty list substitutes "" so the
                    // format call still has a value.
                    Alarm = context.getString(R.string.label_alert_hub_offline, list2 != null && list2.size() > 0 ? list2.get(0) : "");
                } else {
                    Alarm = context.getString(R.string.label_alert_arming);

                }
                break;


        }
        return Alarm;
    }


    /**
     * Shorter form for devices without temperature and humidity limits. Because thState is passed
     * as 0, type 21 always yields "" through this overload.
     */
    public static String State(Context context, int state, int deviceType) {
        return State(context, state, deviceType, 0, 0, 0, 0, 0, 0, 0);
    }

    /**
     * Maps a numeric device state to a label. For most sensors, states 1 and 5 mean alarm and 0
     * and 4 mean normal. Type 21 instead compares the current readings against the min and max
     * limits. Unknown device types return "", but type 1 returns null for states other than 0 and
     * 1.
     */
    public static String State(Context context, int state, int deviceType, int thState, int minTemp, int maxTemp, int currentTemp, int minHum, int maxHum, int currentHum) {
        String State = null;
        String message = "";
        switch (deviceType) {
            case 17:
                // Doors use only state 1 for open; every other value, including 5, shows closed.
                if (state == 1) {
                    State = context.getString(R.string.label_alert_doors_open);
                } else if (state == 0) {
                    State = context.getString(R.string.label_alert_doors_closed);

                } else {
                    State = context.getString(R.string.label_alert_doors_closed);


                }

                break;

            case 18:
                // Any state outside the listed alarm values falls back to the normal text, so only
                // 1 and 5 ever produce the alarm label.
                if (state == 0 || state == 4) {
                    State = context.getString(R.string.label_alert_water_recovery);
                } else if (state == 1 || state == 5) {
                    State = context.getString(R.string.label_alert_water_immersion);

                } else {
                    State = context.getString(R.string.label_alert_water_recovery);
                }

                break;

            case 19:
                if (state == 1 || state == 5) {
                    State = context.getString(R.string.label_alert_passing_by);
                } else if (state == 0 || state == 4) {
                    State = context.getString(R.string.label_alert_noone_passes);

                } else {

                    State = context.getString(R.string.label_alert_noone_passes);

                }

                break;

            case 20:
                if (state == 1 || state == 5) {
                    State = context.getString(R.string.label_alert_smoke);
                } else if (state == 0 || state == 4) {
                    State = context.getString(R.string.label_alert_no_smoke);

                } else {

                    State = context.getString(R.string.label_alert_no_smoke);
                }

                break;


            case 22:
                if (state == 1 || state == 5) {
                    State = context.getString(R.string.label_alert_gas_sensing_alarm);
                } else if (state == 0 || state == 4) {
                    State = context.getString(R.string.label_alert_gas_sensing_normal);

                } else {

                    State = context.getString(R.string.label_alert_gas_sensing_normal);
                }

                break;

            case 21:


                // thState 0 means the device has no reading to report, so an empty label is
                // returned.
                if (thState == 0) {
                    State = "";
                } else {
                    // A label is produced only when some reading lies outside its inclusive [min,
                    // max] range; otherwise the OK text with two trailing spaces is used.
                    if (currentTemp < minTemp || currentTemp > maxTemp || currentHum < minHum || currentHum > maxHum) {
                        // Temperature is checked before humidity, and above-max wins over
                        // below-min. For example, with limits 10 to 30 and a current value of 35,
                        // the text is "temperature above".
                        if (currentTemp > maxTemp) {
                            message = context.getString(R.string.label_alert_temperature_above_alarm);
                        } else if (currentTemp < minTemp) {
                            message = context.getString(R.string.label_alert_temperature_below_alarm);
                        }

                        if (currentHum > maxHum) {
                            // The humidity text is appended on a new line when a temperature text
                            // already exists. With temperature 35 above a max of 30 and humidity
                            // 10 below a min of 20, the result is the above-temperature text, a
                            // newline, then the below-humidity text.
                            message += TextUtils.isEmpty(message) ? context.getString(R.string.label_alert_humidity_above_alarm) : "\n" + context.getString(R.string.label_alert_humidity_above_alarm);
                        } else if (currentHum < minHum) {
                            message += TextUtils.isEmpty(message) ? context.getString(R.string.label_alert_humidity_below_alarm) : "\n" + context.getString(R.string.label_alert_humidity_below_alarm);
                        }
                        // The combined alarm text is used only if neither detail message was set.
                        State = TextUtils.isEmpty(message) ? context.getString(R.string.label_alert_temperature_humidity_alarm) : message;
                    } else {
                        State = context.getString(R.string.label_alert_temperature_humidity_ok) + "  ";
                    }
                }
                break;
            case 24:
                if (state == 1 || state == 5) {
                    State = context.getString(R.string.label_alert_co_alarm);
                } else if (state == 0 || state == 4) {
                    State = context.getString(R.string.label_alert_co_normal);

                } else {

                    State = context.getString(R.string.label_alert_co_normal);
                }

                break;

            case 1:
                // Light state has no fallback branch, so values other than 0 and 1 leave State
                // null.
                if (state == 1) {
                    State = context.getString(R.string.label_alert_lights_on);
                } else if (state == 0) {
                    State = context.getString(R.string.label_alert_lights_off);

                }

                break;


            case 49:
            case 50:
                // Types 49 and 50 share one rule: states 1 and 5 show the SOS pair with one space
                // between them, and any other state shows "".
                if (state == 1 || state == 5) {

                    State = context.getString(R.string.label_alert_sos) + " " + context.getString(R.string.label_alert_sos_alarm);
                } else {
                    State = "";
                }
                break;

            // Types with no case here, such as 67 and 1042, which do have Alarm labels, get an
            // empty state label.
            default:
                State = "";
                break;

        }
        return State;
    }

}
