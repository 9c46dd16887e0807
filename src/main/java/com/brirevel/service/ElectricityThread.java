/*
 * Works like the POWER1 request, but the caller supplies the url, and one sip pair is appended
 * after all devMac pairs. The constructor builds the parameters, and parserResponse turns the JSON
 * reply into a Bundle with an "energy" string and a "list" of year, month and power maps.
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

import java.util.ArrayList;
import java.util.HashMap;

//智能插座功能
public class ElectricityThread extends HttpGetThread {
	
	 public  ElectricityThread(Context mContext,Handler handler,String url,ArrayList<String> list,String sip){
		 this.url = url;
		 this.mContext=mContext;
		 this.handler=handler;
		 dialogStr1="";
		 dialogStr2=mContext.getResources().getString(R.dimen.hint_alpha_material_dark);
		 // An empty MAC list still sends one devMac pair with no value, placed before sip.
		 if(list.size()==0)
		 {
			 requestMap.add(new Pair<String, String>("devMac",""));
		 }
		 for(int i=0;i<list.size();i++)
	     {
			 requestMap.add(new Pair<String, String>("devMac",list.get(i).toString()));
	     }
		 requestMap.add(new Pair<String, String>("sip",sip));//电器编号
	}
	 
	@Override
	public Bundle parserResponse(String response) {
		ArrayList<HashMap<String,String>> record = new ArrayList<HashMap<String,String>>();	
		
	        Bundle result = new Bundle();
		  
	        JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject(); 
	        // If "energy" is absent, get returns null and this call throws, while a JSON null
	        // energy stores null for both keys.
	        boolean are=jsonObject.get("energy").isJsonNull();
	        if(are)
			{
	        	result.putString("energy",null);
	            result.putSerializable("list",null); 
			}else
			{
				
				String energy=jsonObject.get("energy").getAsString();
				JsonArray list=null;
				// A missing or non-array "list" is caught, so energy is still stored along with an
				// empty record.
				try
				{
				   list=jsonObject.get("list").getAsJsonArray();
				}catch(Exception e)
				{
					
				}		        
		        if(list!=null&&list.size()>0)
		        {
		        	for(int i=0;i<list.size();i++)
		        	{
		        		HashMap<String, String > hashMap=new HashMap<String, String>();
		        		JsonObject item=list.get(i).getAsJsonObject();
		        		
		        		hashMap.put("year",item.get("year").getAsString());
		        		hashMap.put("month",item.get("month").getAsString());
		        		hashMap.put("power",item.get("power").getAsString());
		 
		        		record.add(hashMap);
		        	}
		         
		        }
		        result.putString("energy",energy);
		        // record is never null on this branch, and two array elements give two maps.
		        result.putSerializable("list",record);
			 
			}
			return result;
	}

}
