package com.calterel.services.models.heiman;

import com.calterel.services.models.common.Alarm;

import java.util.List;

/**
 * Built by NetModule.GetMessagesResponseBodyConverter from {"count": n, "list": [...]}; count is
 * the server total, list the alarms parsed from this page.
 */
public class GetMessagesResponse {

    /**
     * The server's total, not list.size(): more pages remain while offset + list.size() < count.
     */
    int count;
    List<Alarm> list;

    public GetMessagesResponse(int count, List<Alarm> list) {
        this.count = count;
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public List<Alarm> getList() {
        return list;
    }
}
