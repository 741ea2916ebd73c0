/*
 * Runs a stored Deluge function using argument values supplied up front. The constructor keeps the
 * supplied value map. executeScript reuses the parent's function lookup and system properties,
 * builds the argument list from the function's parameter details and that map, and then executes
 * the function by its ID.
 */
package com.zoho.creator.service.deluge.impl;

import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.edit.deluge.action.CustomWorkflow;
import com.zoho.creator.service.deluge.dto.ZCPAPIFunctionInfo;
import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.deluge.execute.Resultant;

import java.util.List;
import java.util.Map;

public class ZCPAPIFunctionImpl extends ZCPFunctionImpl{

	private Map<String, Object> paramVal;
	private Map<String, Object> paramValueMap;
	private ZCPServiceHelper zcpFunctionHelper;
	
	public ZCPAPIFunctionImpl(ZCPAPIFunctionInfo zcpScriptInfo) {
		super(zcpScriptInfo);
		this.paramVal = zcpScriptInfo.getParamValueMap();
	}
	
	@Override
	protected Resultant executeScript() throws Exception {
		List<Map<String, Object>> params = (List<Map<String,Object>>)functionDetails.get("paramDetail");
		// Passing the stored map and a true last flag is the only difference from ZCPFunctionImpl,
		// which passes null and a webhook check.
		List<Object> arguments = (List) CustomWorkflow.fillParamDetail(zcpScriptInfo.getRequest(), params, 
				zcpScriptInfo.getActiveApplication().getDateFormat(), false,paramVal,true);
		return DelugeExecution.executeCustomFunction((Long)functionDetails.get("functionID"), zcpScriptInfo.getActiveScopeId(), 
				zcpScriptInfo.getActiveApplication(), systemProps, arguments);
	}
}
