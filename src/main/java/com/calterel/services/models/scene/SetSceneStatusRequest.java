package com.calterel.services.models.scene;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for the Retrofit set scene status request.
 */
public class SetSceneStatusRequest {

  @SerializedName("id")
  String id;

  @SerializedName("active")
  boolean active;

  /**
   * Turns the scene with this id on or off; both values are sent as "id" and "active".
   */
  public SetSceneStatusRequest(String id, boolean active) {
    this.id = id;
    this.active = active;
  }
}
