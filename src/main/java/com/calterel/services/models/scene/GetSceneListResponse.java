package com.calterel.services.models.scene;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for the Retrofit get scene list response. Since this is basically a JsonArray we simply do stuff with
 * the response body (which comes as a JsonArray). This class is just a formality.
 */
public class GetSceneListResponse {

  /**
   * The scene list arrives as a JsonArray and is handled directly, so this single field is not
   * needed to read it.
   */
  @SerializedName("id")
  int deviceId;
}
