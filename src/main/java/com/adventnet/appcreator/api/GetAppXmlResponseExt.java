/*
 * Turns the six-string rows from GetApplicationListExt into
 * {"methodresponse":{"applicationowner":{"name":owner,"applications":{"application":[...]}}}}. A
 * null or empty list returns an empty JSONObject.
 */
package com.adventnet.appcreator.api;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetAppXmlResponseExt {
    private static final Logger LOGGER = Logger.getLogger(GetAppXmlResponseExt.class.getName());
    public GetAppXmlResponseExt() {
    }

    public JSONObject formResponse(List appList,String appOwner) {
		JSONObject retVal = new JSONObject();
        if(appList!=null && !appList.isEmpty()){
			JSONObject applicationList = null;
			try{
				applicationList = new JSONObject();
				JSONObject applicationNode = new JSONObject();
				Iterator msgIt = appList.iterator();
				JSONArray apps = new JSONArray();
				while(msgIt.hasNext()){
					List dummyList = (List)msgIt.next();
					Iterator dataIt = dummyList.iterator();
					// Each pass consumes six values in a fixed order. A row shorter than six
					// throws NoSuchElementException, which the catch logs.
					while(dataIt.hasNext()){
						JSONObject appDetails = new JSONObject();
						appDetails.put("application_name",(String)dataIt.next());
						appDetails.put("created_time",(String)dataIt.next());
						appDetails.put("link_name",(String)dataIt.next());
						appDetails.put("access",(String)dataIt.next());
						appDetails.put("owner",(String)dataIt.next());
						appDetails.put("disable",(String)dataIt.next());
						apps.put(appDetails);
					}
				}
				applicationNode.put("application",apps);
				applicationList.put("name",appOwner);
				applicationList.put("applications",applicationNode);
				JSONObject applicationOwner = new JSONObject();
				applicationOwner.put("applicationowner",applicationList);
				retVal.put("methodresponse",applicationOwner);

		}catch(Exception e){
			LOGGER.log(Level.SEVERE,"EXCEPTION IN GET APPS LIST",e);
		}
		}
		return retVal;
	}
}
