package com.calterel.services.models.scene;

/**
 * Model class for the Retrofit set scene status response.
 */

public class SetSceneStatusResponse {

}
