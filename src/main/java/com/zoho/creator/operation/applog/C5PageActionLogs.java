/*
 * Builds the detail, full log and header for a page action log whose failure text is a JSON array
 * of messages in "logMessage". getFullLog takes the array's first entry as the failure header and
 * keeps every entry, filtered, as the full log. getHeaderMsg then returns that header filtered
 * under the HTML5/CSS3 policy, or else the shared success header.
 */
package com.zoho.creator.operation.applog;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.iam.xss.IAMEncoder;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Log provider for C5 page action logs.
 */


public class C5PageActionLogs extends AppLogs{
    
    @Override
    protected JSONArray getLogDetail() throws Exception {
        JSONArray detailArray = getCommonLogDetail();
        
        // The HTML-encoded "Snippet name" goes after the common details when it is not blank.
        String snippetName = getCurrentLogObj().optString("Snippet name");
        if(StringUtils.isNotBlank(snippetName)){
            detailArray.put(IAMEncoder.encodeHTML(snippetName));
        }
        
        return detailArray;
    }
    @Override
    protected JSONObject getFullLog() throws Exception {
        JSONObject fullLogObj = new JSONObject();

        // Only an exact "failure" status produces a full log, while "success" is matched ignoring
        // case; an empty or unparsable array adds no "full_log" key and leaves the failure header
        // empty.
        if("failure".equals(getLogStatus()) && !getCurrentLogObj().isNull("logMessage")){
            JSONArray jsonArr = getJSONArrayFromString(getCurrentLogObj().optString("logMessage"));
            
            if((jsonArr != null) && (jsonArr.length() > 0)){
                JSONArray fullLogArray = new JSONArray();
                setFailureHeader(jsonArr.optString(0));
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
            headerMsg = getFailureHeader();
            headerMsg = AppScriptUtil.filterXssContent(headerMsg,"antisamyfilter_html5andcss3");
        }
        return headerMsg;
    }

}
