/*
 * Fetches one page of a user's backups and turns the JSON reply into a Bundle. The constructor
 * fills in the inherited url, context, handler, dialog strings and query pairs. parserResponse
 * reads the paging numbers first, then walks "list". It converts each backup into a map holding
 * its name, time, id, a device list, and a list of SceneData under "backlist". The finished Bundle
 * carries pageNo, pageSize, totalCount and that list.
 */
package com.brirevel.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;

import com.calterel.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.brirevel.network.SceneData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
*
* 获取备份列表
*/
public class RestoreThread extends HttpGetThread
{
    /**
     * serviceArress is used verbatim as the request URL. Paging values arrive as strings and are
     * sent unchanged.
     */
    public RestoreThread(Context mClientConnext, Handler handler,String userId,String pageSize,String pageNo, String serviceArress)
    {
        super();
        this.url = serviceArress;
        this.mContext = mClientConnext;
        this.handler = handler;
        this.dialogStr1 = "";
        this.dialogStr2 = mContext.getResources().getString(R.dimen.hint_alpha_material_dark);
        // Query pairs are appended in the order userId, pageSize, pageNo.
        requestMap.add(new Pair<String, String>("userId", userId));
        requestMap.add(new Pair<String, String>("pageSize", pageSize));
        requestMap.add(new Pair<String, String>("pageNo", pageNo));
    }
    
    @Override
    public Bundle parserResponse(String response)
    {
        ArrayList<Map<String, Object>> listData = new ArrayList<Map<String, Object>>();
        Bundle bundle = new Bundle();
        JsonParser parse = new JsonParser();
        JsonObject jsonObject = parse.parse(response).getAsJsonObject();
        int pageNo = jsonObject.get("pageNo").getAsInt();
        int pageSize = jsonObject.get("pageSize").getAsInt();
        int totalCount = jsonObject.get("totalCount").getAsInt();
        JsonArray jsonArray = null;
        // A missing or non-array "list" is swallowed and leaves jsonArray null. For example,
        // {"pageNo":1,"pageSize":10,"totalCount":0} yields those three ints and an empty list.
        try
        {
            jsonArray = jsonObject.get("list").getAsJsonArray();
        }
        catch (Exception e)
        {
        }
        if (jsonArray != null && jsonArray.size() > 0)
        {
            for (int i = 0; i < jsonArray.size(); i++)
            {
                Map<String, Object> map = new HashMap<String, Object>();
                
                JsonObject object = jsonArray.get(i).getAsJsonObject();
                
                // Server keys are renamed for callers, so "name" becomes "backName".
                map.put("backName", object.get("name").getAsString());
                map.put("backTime", object.get("backTime").getAsString());
                map.put("id", object.get("id").getAsString());
                
                // Every backup entry must carry deviceList and sceneList, or parsing of the whole
                // page fails. Device fields become id, devName and devMac.
                JsonArray jsonArray2 = object.get("deviceList").getAsJsonArray();
                ArrayList<Map<String, Object>> devList = new ArrayList<Map<String, Object>>();
                for (int j = 0; j < jsonArray2.size(); j++)
                {
                    Map<String, Object> dev = new HashMap<String, Object>();
                    JsonObject jsonObject2 = jsonArray2.get(j).getAsJsonObject();
                    dev.put("id", jsonObject2.get("id").getAsString());
                    dev.put("devName", jsonObject2.get("deviceName").getAsString());
                    dev.put("devMac", jsonObject2.get("deviceMac").getAsString());
                    devList.add(dev);
                }
                map.put("deviceList", devList);
                
                JsonArray jsonArray3 = object.get("sceneList").getAsJsonArray();
                ArrayList<SceneData> sceneList = new ArrayList<SceneData>();
                for (int j = 0; j < jsonArray3.size(); j++)
                {
                    SceneData data = new SceneData();
                    ArrayList<String> devMac = new ArrayList<String>();
                    ArrayList<String> devStatus = new ArrayList<String>();
                    ArrayList<String> devName = new ArrayList<String>();
                    JsonObject jsonObject2 = jsonArray3.get(j).getAsJsonObject();
                    data.setId(jsonObject2.get("id").getAsString());
                    data.setName(jsonObject2.get("name").getAsString());
                    JsonArray array = jsonObject2.get("sceneDataList").getAsJsonArray();
                    // Each scene entry adds one MAC and one name, so index k in devMac and devName
                    // describes the same device.
                    for (int k = 0; k < array.size(); k++)
                    {
                        JsonObject jsonObject3 = array.get(k).getAsJsonObject();
                        devMac.add(jsonObject3.get("deviceMac").getAsString());
                        devName.add(jsonObject3.get("deviceName").getAsString());
                    }
                    data.setDevsMac(devMac);
                    data.setDevsName(devName);
                    data.setDevsStatus(devStatus);
                    sceneList.add(data);
                }
                // Scenes are stored under "backlist", not "sceneList", so readers must use this
                // key.
                map.put("backlist", sceneList);
                
                listData.add(map);
            }
        }
        bundle.putInt("pageNo", pageNo);
        bundle.putInt("pageSize", pageSize);
        bundle.putInt("totalCount", totalCount);
        // ArrayList is Serializable, which lets the nested maps travel in the Bundle as one value.
        bundle.putSerializable("list", listData);
        return bundle;
    }

}
