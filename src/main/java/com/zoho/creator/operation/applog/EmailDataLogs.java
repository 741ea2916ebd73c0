/*
 * Renders email data logs with the common detail list. For a failed log, the JSON message array
 * gives the full log, and its first entry gives the failure header, which getHeaderMsg filters
 * before returning it.
 */
package com.zoho.creator.operation.applog;

import com.adventnet.appcreator.util.AppScriptUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmailDataLogs extends AppLogs{
    
    @Override
    protected JSONArray getLogDetail() throws Exception {
        return getCommonLogDetail();
    }
    @Override
    protected JSONObject getFullLog() throws Exception {
        JSONObject fullLogObject = new JSONObject();
        if("failure".equals(getLogStatus()) && !getCurrentLogObj().isNull("logMessage")){
            JSONArray jsonArr = getJSONArrayFromString(getCurrentLogObj().optString("logMessage"));
            if((jsonArr != null) && (jsonArr.length() > 0)){
                JSONArray fullLogArray = new JSONArray();
                // The raw first entry becomes the header and also appears, filtered, as the first
                // full-log line; an empty array sets neither.
                setFailureHeader(jsonArr.optString(0));
                for(int i=0; i < jsonArr.length(); i++) {
                    fullLogArray.put(filterXss(jsonArr.optString(i)));
                }
                fullLogObject.put("full_log", fullLogArray);
            }
        }
        
        return fullLogObject;
    }
    
    @Override
    protected String getHeaderMsg() throws Exception{
        String headerMsg = "";
        if("success".equalsIgnoreCase(getLogStatus())){
            headerMsg = getSuccessHeader();
        }
        else if("failure".equals(getLogStatus())){
            // Returns an empty string until getFullLog has run on a failed log.
            headerMsg = getFailureHeader();
            headerMsg = AppScriptUtil.filterXssContent(headerMsg,"antisamyfilter_html5andcss3");
        }
        return headerMsg;
    }
}
