/*
 * Renders integration log entries for display: a short detail list of service name and action, a
 * full key/value listing of the log object, and a header chosen by log status. Log values are
 * HTML-encoded or XSS-filtered before they are returned.
 */
package com.zoho.creator.operation.applog;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.deluge.services.connection.IntegrationUtil;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class IntegrationLogs extends AppLogs {

	@Override
	protected JSONArray getLogDetail() {
		JSONArray detailArray = new JSONArray();
		// optString returns an empty string for missing keys, which the isNotBlank checks then
		// skip, so the array holds zero to two entries.
		String servicename = getCurrentLogObj().optString("serviceName");
		String action = getCurrentLogObj().optString("Action");
		if(StringUtils.isNotBlank(servicename)){
			detailArray.put(IAMEncoder.encodeHTML(servicename));
		}
		if(StringUtils.isNotBlank(action)){
			detailArray.put(IAMEncoder.encodeHTML(action));
		}
		return detailArray;
	} 

	@Override
	protected JSONObject getFullLog() throws Exception {
		JSONObject fullLogObj = new JSONObject();
		JSONArray fullLogArray = new JSONArray();
		List<String> credentialParams = IntegrationUtil.getAllcredentialParams();
		Iterator<String> jsonKeyIter = getCurrentLogObj().keys();
		String jsonValue = null;
		String displayKey = null;
		while(jsonKeyIter.hasNext()){
			String jsonKey = jsonKeyIter.next();
			// Credential parameters and ignored keys are never shown
			if( ( !AppLogConstants.ignoreIntegKey.contains(jsonKey) )&&( !credentialParams.contains(jsonKey) )){
				// Keys found in dispValueMap are shown under their mapped label, others under the
				// raw key; only the value is HTML-encoded, giving lines such as "Label : value".
				displayKey = AppLogConstants.dispValueMap.containsKey(jsonKey) ? 
						AppLogConstants.dispValueMap.get(jsonKey) : jsonKey;
				jsonValue = getCurrentLogObj().optString(jsonKey);
				fullLogArray.put(displayKey+" : "+IAMEncoder.encodeHTML(jsonValue));
			}
		}
		// full_log is added only when some key survived the filters, so a fully filtered log
		// yields an empty object.
		if(fullLogArray.length() > 0){
			fullLogObj.put("full_log",fullLogArray);
		}
		return fullLogObj;
	}

	@Override
	protected String getHeaderMsg() throws Exception {
		String headerMsg = "";
		if("success".equalsIgnoreCase(getLogStatus())){
			headerMsg = getSuccessHeader();
		}else if("failure".equals(getLogStatus()) && !getCurrentLogObj().isNull("logMessage")){
			headerMsg = AppScriptUtil.filterXssContent(getCurrentLogObj().optString("logMessage"), "antisamyfilter_html5andcss3");
		}
		return headerMsg;
	}
	
	


}
