package com.calterel.services.models.scene;

/**
 * Model class for add a scene response.
 */
public class AddSceneResponse {

}
