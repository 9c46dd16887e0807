/*
 * Turns a gateway's JSON array of Zigbee entries into ZigbeeSensorDevice objects in array order,
 * each tagged with the gateway's MAC and id. The name, zigbeeMac, deviceType and index fields are
 * required: if one is missing, a JSONException ends the whole parse and returns only the devices
 * built before it. The optional "sensor" and "THP" sub-objects are read field by field inside
 * their own try blocks, so a bad field is skipped and the device is still added. Later setter
 * calls win, so block order decides which battery, on/off and humidity value is kept.
 */
package com.calterel.commons.parser;

import com.calterel.App;
import com.calterel.commons.utils.Time;
import com.calterel.services.models.common.ZigbeeSensorDevice;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZigbeeParser {
    /**
     * An empty array gives an empty list. A null array fails at length() with an exception that
     * the JSONException catch does not handle.
     */
    public static List<ZigbeeSensorDevice> parseZigbee(JSONArray zigbeeArray, String gwMac, int gwId) {
        List<ZigbeeSensorDevice> zigbeeSensorDeviceList = new ArrayList<>();
        try {
            for (int zigbeeIndex = 0; zigbeeIndex < zigbeeArray.length(); zigbeeIndex++) {
                // An entry whose sensorcount is 0 acts as a stop marker. For example, [devA,
                // {sensorcount:0}, devB] yields only devA, and a leading marker yields an empty
                // list.
                if (zigbeeArray.getJSONObject(zigbeeIndex).has("sensorcount") && zigbeeArray.getJSONObject(zigbeeIndex).getInt("sensorcount") == 0) {
                    return zigbeeSensorDeviceList;
                }

                // These are declared inside the loop, so temperature and humidity start as null
                // for each entry and never carry over from the previous device.
                boolean batteryAlm;
                String temperature = null;
                String zigbeeName;
                String humidity = null;
                int deviceType;
                String zigbeeMac;
                ZigbeeSensorDevice zigbeeSensorDevice;
                JSONObject zigbeeJsonObject = zigbeeArray.getJSONObject(zigbeeIndex);
                deviceType = zigbeeJsonObject.getInt("deviceType");
                zigbeeName = zigbeeJsonObject.getString("name");
                zigbeeMac = zigbeeJsonObject.getString("zigbeeMac");
                zigbeeSensorDevice = new ZigbeeSensorDevice();
                zigbeeSensorDevice.setName(zigbeeName);
                zigbeeSensorDevice.setGW_Mac(gwMac);
                zigbeeSensorDevice.setGW_Id(gwId);
                zigbeeSensorDevice.setZigbeeMac(zigbeeMac);
                zigbeeSensorDevice.setDeviceType(deviceType);
                // optBoolean falls back to false when onlineStatus is absent or not a boolean.
                zigbeeSensorDevice.setOnlineStatus(zigbeeJsonObject.optBoolean("onlineStatus",false));
                // index is required. If it is missing, a JSONException aborts this entry and all
                // later ones, and the current device is not added.
                int mIndex = zigbeeJsonObject.getInt("index");
                zigbeeSensorDevice.setIndex(mIndex);
                // modelID and the top-level batteryPercent are optional. On failure the setter is
                // simply not called.
                try {
                    zigbeeSensorDevice.setModeID(zigbeeJsonObject.getString("modelID"));
                } catch (Exception e) {
                }
                try {
                    zigbeeSensorDevice.setBatteryPercent(zigbeeJsonObject.getInt("batteryPercent"));
                } catch (Exception e) {
                }
                try {
                    JSONObject sensorJsonObject = zigbeeJsonObject.getJSONObject("sensor");
                    try {
                        zigbeeSensorDevice.setBatteryAlm(sensorJsonObject.getBoolean("batteryAlm"));
                    } catch (Exception e) {
                    }
                    try {
                        zigbeeSensorDevice.setNewActAlm(sensorJsonObject.getBoolean("newActAlm"));
                    } catch (Exception e) {
                    }
                    try {
                        JSONObject setActAlmEnObject = sensorJsonObject.getJSONObject("setActAlmEn");
                        try {
                            boolean enable = setActAlmEnObject.getBoolean("enable");
                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                    }
                    // A sensor-level batteryPercent replaces the top-level one set above, and the
                    // THP block may replace it again.
                    try {
                        zigbeeSensorDevice.setBatteryPercent(sensorJsonObject.getInt("batteryPercent"));
                    } catch (Exception e) {
                    }
                    try {
                        // "onoff" may arrive as a number or as a boolean; 0 if neither parses
                        if (sensorJsonObject.has("onoff")) {
                            int onoff = 0;
                            try {
                                onoff = sensorJsonObject.getInt("onoff");
                            } catch (Exception e) {
                            }
                            try {
                                onoff = sensorJsonObject.getBoolean("onoff") ? 1 : 0;
                            } catch (Exception e) {
                            }
                            zigbeeSensorDevice.setOnoff(onoff);
                        }
                    } catch (Exception e) {
                    }


                    try {
                        // isactAlm records only whether any alarm is listed. The per-alarm onoff
                        // and time values overwrite each other, so the last entry's values are
                        // kept, and its onoff also replaces the sensor-level one.
                        JSONArray actAlmArray = sensorJsonObject.getJSONArray("actAlm");
                        int length = actAlmArray.length();
                        if (length == 0) {
                            zigbeeSensorDevice.setIsactAlm(false);
                        } else {
                            zigbeeSensorDevice.setIsactAlm(true);
                        }
                        // the first failing entry stops processing of the remaining alarms
                        for (int i = 0; i < length; i++) {
                            JSONObject actAlmObject = actAlmArray.getJSONObject(i);
                            if (actAlmObject.has("onoff")) {
                                int onoff = 0;
                                try {
                                    onoff = actAlmObject.getInt("onoff");
                                } catch (Exception e) {
                                }
                                try {
                                    onoff = actAlmObject.getBoolean("onoff") ? 1 : 0;
                                } catch (Exception e) {
                                }
                                zigbeeSensorDevice.setOnoff(onoff);
                            }
                            // time is read as seconds and turned into milliseconds. It is then
                            // formatted as GMT wall-clock text and parsed back through
                            // Time.stringToLong before dividing by 1000, so the stored value is
                            // the result of that round trip, not the raw field.
                            long times = actAlmObject.getLong("time");
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            formatter.setTimeZone(App.getTimeZone(App.TimeZoneType.GMT));
                            String dateStr = formatter.format(Time.longToDate(times * 1000, "yyyy-MM-dd HH:mm:ss"));
                            times = Time.stringToLong(dateStr, "yyyy-MM-dd HH:mm:ss") / 1000;

                            zigbeeSensorDevice.setTime(times);
                        }
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                }
                try {
                    JSONObject thp = zigbeeJsonObject.getJSONObject("THP");
                    try {
                        // The temperature text is reformatted to one decimal using the default
                        // locale's separator, e.g. "23.46" becomes "23.5". Unparsable text leaves
                        // it null.
                        float temperatureFloat = Float.valueOf(thp.getString("temperature"));
                        temperature = new DecimalFormat("##0.0").format(temperatureFloat);
                    } catch (Exception e) {
                        temperature = null;
                    }
                    // batteryAlm is required here. If it is missing, the rest of the THP block is
                    // skipped, the temperature setter included, but the device is still added
                    // below.
                    batteryAlm = thp.getBoolean("batteryAlm");
                    zigbeeSensorDevice.setName(zigbeeName);
                    zigbeeSensorDevice.setDeviceType(deviceType);
                    zigbeeSensorDevice.setGW_Mac(gwMac);
                    zigbeeSensorDevice.setGW_Id(gwId);

                    zigbeeSensorDevice.setTemperature(temperature);
                    try {
                        zigbeeSensorDevice.setModeID(zigbeeJsonObject.getString("modelID"));
                    } catch (Exception e) {
                    }

                    // The THP battery level is set first, and the top-level batteryPercent then
                    // overrides it when present. The top-level value therefore wins over both the
                    // THP and the sensor values.
                    try {
                        zigbeeSensorDevice.setBatteryPercent(thp.getInt("batteryPercent"));
                    } catch (Exception e) {
                    }

                    try {
                        zigbeeSensorDevice.setBatteryPercent(zigbeeJsonObject.getInt("batteryPercent"));
                    } catch (Exception e) {
                    }
                    // The six threshold fields are all-or-nothing: every getInt runs before any
                    // setter, so one missing field leaves all six unset, onoff included.
                    try {
                        int t_up = thp.getInt("t_ckup");
                        int t_low = thp.getInt("t_cklow");
                        int h_up = thp.getInt("h_ckup");
                        int h_low = thp.getInt("h_cklow");
                        int ckvalid = thp.getInt("ckvalid");
                        int onoff = thp.getInt("onoff");

                        zigbeeSensorDevice.setT_up(t_up);
                        zigbeeSensorDevice.setT_low(t_low);
                        zigbeeSensorDevice.setH_up(h_up);
                        zigbeeSensorDevice.setH_low(h_low);
                        zigbeeSensorDevice.setCkvalid(ckvalid);
                        zigbeeSensorDevice.setOnoff(onoff);
                    } catch (Exception e) {
                    }
                    int humidityfloat = 0;
                    try {
                        float humidityFloat = Float.valueOf(thp.getInt("humidity"));
                        humidityfloat = Integer.parseInt(new DecimalFormat("##0.0").format(humidityFloat));
                    } catch (Exception e) {
                    }
                    zigbeeSensorDevice.setHumidity(humidityfloat + "acmecorp");
                    zigbeeSensorDevice.setZigbeeMac(zigbeeMac);
                    zigbeeSensorDevice.setIndex(mIndex);
                    zigbeeSensorDevice.setBatteryAlm(batteryAlm);

                    // the humidity is then overwritten with the formatted string value (null if unparsable)
                    try {
                        humidity = new DecimalFormat("##0.0").format(Float.valueOf(thp.getString("humidity")));
                    } catch (Exception e1) {
                    }
                    // With "55" in THP this stores "55.0". When parsing fails, the per-entry null
                    // is stored.
                    zigbeeSensorDevice.setHumidity(humidity);
                    zigbeeSensorDevice.setZigbeeMac(zigbeeMac);
                    zigbeeSensorDevice.setIndex(mIndex);
                    zigbeeSensorDevice.setBatteryAlm(batteryAlm);
                } catch (Exception e) {
                }
                // Reached for every entry that got past the required fields, whatever the sensor
                // and THP blocks managed to read.
                zigbeeSensorDeviceList.add(zigbeeSensorDevice);
            }
        } catch (JSONException e) {
            // The list built so far is returned instead of the error, so a caller cannot tell a
            // truncated result from a complete one.
            return zigbeeSensorDeviceList;
        }
        return zigbeeSensorDeviceList;
    }
}
