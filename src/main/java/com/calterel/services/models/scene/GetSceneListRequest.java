package com.calterel.services.models.scene;

/**
 * Model class for the Retrofit get scene list request.
 */

public class GetSceneListRequest {

}
