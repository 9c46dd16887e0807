package com.calterel.services.models.heiman;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Body of POST v2/datas/{table_name}: returns the rows whose "User" column equals the e-mail,
 * with the columns named in filter (plus objectId and updateAt). The table name goes into the
 * path (GetDataUseCase takes it out), so it is transient.
 */
public class GetDataRequest {

    transient String tableName;

    /**
     * Column names to return; objectId and updateAt come back without being listed.
     */
    @SerializedName("filter")
    List<String> filter;

    @SerializedName("query")
    Map<String, String> query;

    public GetDataRequest(String tableName, List<String> filter, String email) {
        this.tableName = tableName;
        this.filter = filter;
        // Serialized as {"User": email}. The map is immutable, so other conditions cannot be added
        // to it later.
        this.query = Collections.singletonMap("User", email);
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
