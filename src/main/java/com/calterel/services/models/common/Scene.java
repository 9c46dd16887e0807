/*
 * Holds one automation rule: a source sensor, a condition made of an operator and an integer
 * value, and optional start and stop actions with a name and value. The JSON constructor reads
 * these fields and then saves the scene through Database, inserting it or updating the stored row
 * with the same id. The other constructors and setters only fill fields and store nothing.
 */
package com.calterel.services.models.common;

import android.util.Log;

import com.calterel.services.database.Database;
import com.google.gson.JsonObject;

public class Scene {

  private String id;
  private String name;
  private String reasonSensorMac;
  private String actionDeviceMac;
  private String conditionOp;
  private int conditionValue;
  private String actionStartName;
  private int actionStartValue;
  private String actionStopName;
  private int actionStopValue;
  /**
   * Boxed, so the no-argument constructor leaves it null; getOn returns that null as is.
   */
  private Boolean isOn;

  public Boolean getOn() {
    return isOn;
  }

  public void setOn(Boolean on) {
    isOn = on;
  }

  public Scene(String id, String name, boolean isOn) {
    this.id = id;
    this.name = name;
    this.isOn = isOn;
  }

  public Scene(){
  }

  /**
   * Reads definition.source.id, definition.name, definition.conditions[0].condition.op and .value,
   * plus top-level id and active; only the first condition and the first start and end actions are
   * used. A missing key or wrong type throws inside the try, is printed and swallowed, and leaves
   * a partly filled Scene that is not saved if the failure comes before the Database calls.
   */
  public Scene(JsonObject jsonObject) {
    try {
      JsonObject definition = jsonObject.getAsJsonObject("definition");
      JsonObject source = definition.getAsJsonObject("source");
      JsonObject condition = definition.getAsJsonArray("conditions").get(0).getAsJsonObject();
      JsonObject conditionObject = condition.get("condition").getAsJsonObject();
      // When actions_start is absent or empty, actionDeviceMac and actionStartName stay null and
      // actionStartValue stays 0.
      if (condition.has("actions_start") && condition.get("actions_start").getAsJsonArray().size() > 0) {
        JsonObject actionObject = condition.get("actions_start").getAsJsonArray().get(0).getAsJsonObject();
        JsonObject actionArgs = actionObject.get("args").getAsJsonObject();
        actionDeviceMac = parseMacFromTreesatId(actionObject.get("id").getAsString());
        actionStartName = actionArgs.get("name").getAsString();
        actionStartValue = actionArgs.get("value").getAsInt();
      }

      // The end action gives only a name and value; its id is not read, so actionDeviceMac comes
      // only from the start action.
      if (condition.has("actions_end") && condition.get("actions_end").getAsJsonArray().size() > 0) {
        JsonObject actionObject = condition.get("actions_end").getAsJsonArray().get(0).getAsJsonObject();
        JsonObject actionArgs = actionObject.get("args").getAsJsonObject();
        actionStopName = actionArgs.get("name").getAsString();
        actionStopValue = actionArgs.get("value").getAsInt();
      }

      id = jsonObject.get("id").getAsString();
      isOn = jsonObject.get("active").getAsBoolean();
      this.name = definition.get("name").getAsString();
      this.reasonSensorMac = parseMacFromTreesatId(source.get("id").getAsString());
      this.conditionOp = conditionObject.get("op").getAsString();
      this.conditionValue = conditionObject.get("value").getAsInt();
      // getId() was just set from the JSON, so this lookup decides between inserting a new row and
      // updating the existing one with this object.
      Scene s = Database.getScene(getId());

      if (s == null) {
        Database.insertScene(this);
      } else {
        Database.updateScene(getId(), this);
      }
      // Logs the stored scene count at error level after each save.
      Log.e("Scene size", Database.getScenes().size() + " count");

    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  // Returns the part between the first ':' and the following '/'
  public String parseMacFromTreesatId(String id) {
    // Example: "dev:abc/1" gives "abc/1" here and "abc" on the next line. With no ':' the cut
    // starts at index 0; with no '/' after it, substring(0, -1) throws
    // StringIndexOutOfBoundsException, which the JSON constructor catches.
    String temp = id.substring(id.indexOf(":") + 1);
    return temp.substring(0, temp.indexOf("/"));
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  /**
   * Unboxes isOn, so it throws NullPointerException while the field is null, as after the
   * no-argument constructor.
   */
  public boolean isOn() {
    return isOn;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getReasonSensorMac() {
    return reasonSensorMac;
  }

  public void setReasonSensorMac(String reasonSensorMac) {
    this.reasonSensorMac = reasonSensorMac;
  }

  public String getActionDeviceMac() {
    return actionDeviceMac;
  }

  public void setActionDeviceMac(String actionDeviceMac) {
    this.actionDeviceMac = actionDeviceMac;
  }

  public String getConditionOp() {
    return conditionOp;
  }

  public void setConditionOp(String conditionOp) {
    this.conditionOp = conditionOp;
  }

  public int getConditionValue() {
    return conditionValue;
  }

  public void setConditionValue(int conditionValue) {
    this.conditionValue = conditionValue;
  }

  public String getActionStartName() {
    return actionStartName;
  }

  public void setActionStartName(String actionStartName) {
    this.actionStartName = actionStartName;
  }

  public int getActionStartValue() {
    return actionStartValue;
  }

  public void setActionStartValue(int actionStartValue) {
    this.actionStartValue = actionStartValue;
  }

  public String getActionStopName() {
    return actionStopName;
  }

  public void setActionStopName(String actionStopName) {
    this.actionStopName = actionStopName;
  }

  public int getActionStopValue() {
    return actionStopValue;
  }

  public void setActionStopValue(int actionStopValue) {
    this.actionStopValue = actionStopValue;
  }
}
