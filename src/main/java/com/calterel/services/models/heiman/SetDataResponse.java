package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of POST v2/data/{table_name} and PUT v2/data/{table_name}/{object_id}: the id of the
 * written row.
 */
public class SetDataResponse {

    /**
     * Gson fills this from the reply; it stays null if the reply has no objectId.
     */
    @SerializedName("objectId")
    String objectId;

    public String getObjectId() {
        return objectId;
    }
}
