package com.calterel.services.models.scene;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for the Retrofit remove scene request.
 */
public class RemoveSceneRequest {

  @SerializedName("id")
  String id;

  /**
   * Only the scene id is sent; it is serialized as "id".
   */
  public RemoveSceneRequest(String id) {
    this.id = id;
  }
}
