package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

/**
 * Body of POST v2/data/{table_name} (new row) and PUT v2/data/{table_name}/{object_id} (update);
 * DeleteDataUseCase uses only the two path values. The body is the row itself: "User" holds the
 * owner's e-mail and "Devices" the devices as a JSON array string, the column read back by
 * NetModule.GetDataResponseBodyConverter. Table name and object id go into the path, so they are
 * transient.
 */
public class SetDataRequest {

    transient String tableName;

    /**
     * Null with the three-argument constructor, which is the case for a new row.
     */
    transient String objectId;

    @SerializedName("Devices")
    String devices;

    @SerializedName("User")
    String user;

    public SetDataRequest(String tableName, String devices, String user) {
        this.tableName = tableName;
        this.devices = devices;
        this.user = user;
    }

    /**
     * For an update or delete, both the table name and the object id go into the path.
     */
    public SetDataRequest(String tableName, String objectId, String devices, String user) {
        this.tableName = tableName;
        this.objectId = objectId;
        this.devices = devices;
        this.user = user;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
