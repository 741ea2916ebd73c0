/*
 * Renders schedule log entries: the detail list comes from the shared base helper, and getFullLog,
 * for failures, both builds the listing and records the failure header that getHeaderMsg returns
 * through getFailureHeader.
 */
package com.zoho.creator.operation.applog;

import com.adventnet.iam.xss.IAMEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScheduleLogs extends AppLogs {

	@Override
	protected JSONArray getLogDetail() throws Exception {
		return getCommonLogDetail();
	}

	@Override
	protected JSONObject getFullLog() throws Exception {
		JSONObject fullLogObj = new JSONObject();
		if("failure".equals(getLogStatus()) && 
				!getCurrentLogObj().isNull("logMessage")){
			// If logMessage does not parse to an array, no header is set and an empty object is
			// returned.
			JSONArray jsonArr = getJSONArrayFromString(getCurrentLogObj().optString("logMessage"));
			if(jsonArr != null){
				String scheduleName = null;
				String headerMsg = "";
				if(!getCurrentLogObj().isNull("scheduleName")){
					scheduleName = getCurrentLogObj().optString("scheduleName");
				}
				// A single "Usage Limit Crossed" message produces only a header naming the
				// schedule, with no full_log.
				if(jsonArr.length() == 1 && jsonArr.optString(0).equals("Usage Limit Crossed")){
					headerMsg = "Usage Limit Crossed in <b>"+IAMEncoder.encodeHTML(scheduleName)+"</b>";
				}else{
					JSONArray fullLogArray = new JSONArray();
					if(getCurrentLogObj().optString("logSubcategory").equals("SEND_MAIL")){
						headerMsg = "Error in executing <b>Send email notification</b> action";
					}else{
						headerMsg = "Error in executing <b>"+IAMEncoder.encodeHTML(scheduleName)+"</b>";
					}
					fullLogArray.put(headerMsg);
					// Each message line is run through filterXss and follows the header line.
					for(int i=0;i<jsonArr.length();i++){
						fullLogArray.put(filterXss(jsonArr.optString(i)));
					}
					
					fullLogObj.put("full_log", fullLogArray);
				}
				setFailureHeader(headerMsg);
			}
		}
		return fullLogObj;
	}

	@Override
	protected String getHeaderMsg() throws Exception {
		String headerMsg = "";
		if("success".equalsIgnoreCase(getLogStatus())){
			headerMsg = getSuccessHeader();
		}else if("failure".equals(getLogStatus())){
			headerMsg = getFailureHeader();
		}
		return headerMsg;
	}


}
