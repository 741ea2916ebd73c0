/*
 * Builds a JSON string describing the applications shared by an owner, escaping every value with
 * escapeJava. Each inner list is read by position and becomes one object in the application array,
 * with commas placed between objects.
 */
package com.adventnet.appcreator.api;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class GetSharedAppResponse 
{
	public String formResponse(List appList, String appOwner)
    {
		String outputMsg = "";
		
    	String appName=null;
    	String appid="";
    	String crTime="";
    	String linkName="";
    	String status="";
    	String sharedBy="";
    	String sharedWith="";
    	   	
    	if (appList!=null)
    	{
			Iterator msgIt=appList.iterator();
			outputMsg = outputMsg+"{\"methodresponse\":{\"applicationowner\":{\"name\":\""+StringEscapeUtils.escapeJava(appOwner)+"\",";
			outputMsg = outputMsg+"\"applications\":{";
			outputMsg = outputMsg+"\"application\":[";
			while (msgIt.hasNext())
			{
				List dummyList = (List)msgIt.next();
				Iterator dataIt=dummyList.iterator();
				while (dataIt.hasNext()) 
				{
					// Values are consumed in groups of seven: id, name, sharedBy, created time,
					// link name, status and sharedWith; only name, sharedBy, created time and link
					// name reach the output.
					appid = (String)dataIt.next();
					appName=(String)dataIt.next();
					outputMsg = outputMsg+"{\"application_name\":\""+StringEscapeUtils.escapeJava(appName)+"\",";
					sharedBy = (String)dataIt.next();
					outputMsg = outputMsg+"\"sharedBy\":\""+StringEscapeUtils.escapeJava(sharedBy)+"\",";
					crTime = (String)dataIt.next();
	                outputMsg = outputMsg+"\"created_time\":\""+StringEscapeUtils.escapeJava(crTime)+"\",";
					linkName = (String)dataIt.next();
					// status entry is skipped
					dataIt.next();
					outputMsg = outputMsg+"\"link_name\":\""+StringEscapeUtils.escapeJava(linkName)+"\"";
					sharedWith = (String)dataIt.next();
				}
				// The object is closed after the inner list's values are consumed, and a comma
				// follows only when another inner list remains.
				outputMsg = outputMsg+"}";
				if (msgIt.hasNext()) {
					outputMsg = outputMsg+",";
				}
							
			}
    	}
			outputMsg = outputMsg+"]}}}}";
		return outputMsg;
    }
}
