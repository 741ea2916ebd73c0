/*
 * Renders HTML page action logs. A failed run's full log opens with a header naming the HTML page
 * and continues with the later entries of the message array. getHeaderMsg returns that header once
 * getFullLog has built it.
 */
package com.zoho.creator.operation.applog;

import com.adventnet.iam.xss.IAMEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Log provider for HTML page action logs.
 */

 public class HTMLPageActionLogs extends AppLogs{
    
    @Override
    protected JSONArray getLogDetail() throws Exception {
        return getCommonLogDetail();
    }
    @Override
    protected JSONObject getFullLog() throws Exception {
        JSONObject fullLogObj = new JSONObject();
        if("failure".equals(getLogStatus()) && !getCurrentLogObj().isNull("logMessage")){
            JSONArray jsonArr = getJSONArrayFromString(getCurrentLogObj().optString("logMessage"));
            if(jsonArr != null){
                JSONArray fullLogArray = new JSONArray();
                // Without "htmlViewName" no header is set, so getHeaderMsg returns an empty string
                // for the failure.
                if(!getCurrentLogObj().isNull("htmlViewName")){
                    String headerMsg = "Error in executing HTML Page "+IAMEncoder.encodeHTML(getCurrentLogObj().optString("htmlViewName"))+" script";
                    setFailureHeader(headerMsg);
                    fullLogArray.put(headerMsg);
                }
                // Starts at index 1, so the first message entry is dropped whether or not a header
                // took its place.
                for(int i=1; i < jsonArr.length(); i++) {
                    fullLogArray.put(filterXss(jsonArr.optString(i)));
                }
                fullLogObj.put("full_log", fullLogArray);
            }
        }
        return fullLogObj;
    }
    
    @Override
    protected String getHeaderMsg() throws Exception{
        String headerMsg = "";
        if("success".equalsIgnoreCase(getLogStatus())){
            headerMsg = getSuccessHeader();
        }
        else if("failure".equals(getLogStatus())){
            headerMsg = getFailureHeader();
        }
        return headerMsg;
    }

}
