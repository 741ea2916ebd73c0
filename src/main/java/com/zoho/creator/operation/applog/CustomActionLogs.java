/*
 * Produces custom action log output: the common detail list, a full log for failed runs, and a
 * header read from the state getFullLog leaves behind. The failure header is built here from fixed
 * text, not taken from the message array.
 */
package com.zoho.creator.operation.applog;

import com.adventnet.iam.xss.IAMEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Log provider for custom action logs.
 */


public class CustomActionLogs extends AppLogs{
    
    @Override
    protected JSONArray getLogDetail() throws Exception{
        return getCommonLogDetail();
    }
    @Override
    protected JSONObject getFullLog() throws Exception{
        JSONObject fullLogObj = new JSONObject();
        if("failure".equals(getLogStatus()) && !getCurrentLogObj().isNull("logMessage")){
            String headerMsg = "";
            JSONArray jsonArr = getJSONArrayFromString(getCurrentLogObj().optString("logMessage"));
            if(jsonArr != null){
                JSONArray fullLogArray = new JSONArray();
                // Send-mail failures get a fixed header; otherwise the HTML-encoded
                // "customActionName" is named, and when neither applies the header is empty and is
                // not added to the full log.
                if(getCurrentLogObj().optString("logSubcategory").equals("SEND_MAIL")){
                    headerMsg = "Error in executing <b>Send email notification</b> action";
                }else{
                    if(!getCurrentLogObj().isNull("customActionName")){
                        headerMsg = "Error in executing Custom Action "+IAMEncoder.encodeHTML(getCurrentLogObj().optString("customActionName"))+" script";
                    }
                }
                // Runs even when the header is empty, which clears any earlier value; every
                // message entry follows it, including the first.
                setFailureHeader(headerMsg);
                if(!"".equals(headerMsg)){
                    fullLogArray.put(headerMsg);
                }
                for(int i=0; i < jsonArr.length(); i++) {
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
            // Stays empty until getFullLog has run on a failed log.
            headerMsg = getFailureHeader();
        }
        return headerMsg;
    }

}
