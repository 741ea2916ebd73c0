/*
 * Runs a stored custom function, identified by its workflow id, through the script processor hooks
 * and turns the Deluge result into a ZCPScriptOutPut. getFunctionDetails loads the function
 * metadata and script, and getSystemProps builds system variables from the thread's login and
 * scope context. executeScript combines the inherited functionDetails and systemProps with the
 * call arguments, so both fields must be populated before it runs. Test executions take their
 * arguments from the request and return the raw Resultant. Other executions take their arguments
 * from the supplied value map and return a JSON summary, filtered by the caller's profile type.
 */
package com.zoho.creator.service.deluge.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.deluge.action.CustomWorkflow;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPCustomFunctionInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.deluge.execute.Resultant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZCPCustomFunctionImpl extends ZCPScriptProcessor {

	/**
	 * Same object as the inherited zcpScriptInfo, kept with its narrower type so the workflow id,
	 * test flag and parameter map can be read without casts.
	 */
	protected ZCPCustomFunctionInfo zcpCustomFunctionInfo;
	public ZCPCustomFunctionImpl(ZCPCustomFunctionInfo zcpScriptInfo) {
		super(zcpScriptInfo);
		this.zcpCustomFunctionInfo = zcpScriptInfo;
	}

	@Override
	protected Map<String, Object> getFunctionDetails() throws Exception {
		return DelugeUtil.getCustomFunctionDetailsWithScript(zcpCustomFunctionInfo.getWorkFlowId());
		
	}

	@Override
	protected HashMap<String, Object> getSystemProps() throws Exception {
		// Every value here comes from the login and scope held in the AuthUtil thread-local, so
		// that context has to be set for the current thread; the remote address is taken from the
		// request.
		Long loginUserZuid = AuthUtil.variables.get().getLogin().getLoginZuid();
		String adminMailId = ZCAccountUsers.getInstance().getSuperAdminEmail();
		String loginMailId = AuthUtil.variables.get().getLogin().getLoginEmail();
		Long sharedBy = AuthUtil.getScopeId();		
		String sharedByDisp = AppCreatorUtil.getScreenNameFromZuid(sharedBy);
		return ExecutionUtil.getSystemProps(sharedBy, loginUserZuid, sharedByDisp, adminMailId, AuthUtil.variables.get().getLogin().getLoginName(), loginMailId, zcpScriptInfo.getAppLinkName(),zcpScriptInfo.getRequest().getRemoteAddr());
	}

	@Override
	protected void preExecute() {

	}

	@Override
	protected Resultant executeScript() throws Exception {
		String returnType = (String)functionDetails.get("returnType");
		List<Map<String, Object>> params = (List<Map<String,Object>>)functionDetails.get("paramDetail");
		List<Object> arguments = new ArrayList<>();
		// Non-test runs pass the map's values positionally, following the map's key iteration
		// order; paramDetail is not consulted on this path.
		if(!zcpCustomFunctionInfo.isTestExecution()) {
			for(String key : zcpCustomFunctionInfo.getParamValueMap().keySet()) {
				arguments.add(zcpCustomFunctionInfo.getParamValueMap().get(key));
			}
		} else {
			// Test runs build the arguments from the request against paramDetail, passing the
			// application's date format and the parameter value map.
			arguments = (List) CustomWorkflow.fillParamDetail(zcpCustomFunctionInfo.getRequest(), params, 
					zcpCustomFunctionInfo.getActiveApplication().getDateFormat(), false, zcpCustomFunctionInfo.getParamValueMap());
		}
		return DelugeExecution.executeCustomFunctionWithFunctionDetail(zcpCustomFunctionInfo.getWorkFlowId(), functionDetails, zcpCustomFunctionInfo.getActiveScopeId(), 
				zcpCustomFunctionInfo.getActiveApplication(), systemProps, arguments);
	}

	@Override
	protected void postExecute() {

	}

	@Override
	protected ZCPScriptOutPut processOutput() throws Exception{
		ZCPScriptOutPut zcpScriptOutPut = new ZCPScriptOutPut();
		if(!zcpCustomFunctionInfo.isTestExecution()) {
			// When the profile is missing or of type 2, processedOutPut stays an empty JSON object
			// and the execution status is never set.
			JSONObject processedOutPut = new JSONObject();
			ZCAppResource zcresource 		= MetaManagerBeanImpl.getInstance().getApplication(zcpCustomFunctionInfo.getAppId()).getResource();
			Profiles profile = zcresource.getProfileEntity(zcresource.getProfileId(AuthUtil.variables.get().getLogin().getLoginUserId()));
			// logs and results are only exposed to profiles other than type 2
			if(profile!=null && profile.getType() != 2)
			{
				JSONArray logMessage = printAndGetLoggers(Level.SEVERE);
				processedOutPut.put("status", "success");
				processedOutPut.put("logMessage", logMessage);
				if(resultant.isFailure()) {
					processedOutPut.put("status", "failure");
					zcpScriptOutPut.setExecutionStatus(false);
					List errorList = ErrorUtil.generateErrorLogMessage(resultant.getExecException());
					for(int i = 0; i < errorList.size(); i++) {
						// Each error line is wrapped in literal double quotes, so a message Foo
						// becomes "Foo".
						errorList.set(i, "\""+errorList.get(i)+"\"");
					}
					processedOutPut.put("errormessage", errorList);
				} else {
					if(!((String)functionDetails.get("returnType")).equalsIgnoreCase("VOID")) {
						processedOutPut.put("returnvalue", (Object) resultant.getResult().getReturnValue());
					}
					zcpScriptOutPut.setExecutionStatus(true);
				}
			}
			zcpScriptOutPut.setProcessedOutput(processedOutPut);
		} else {
			// Test runs are reported as successful and hand back the raw Resultant even when the
			// script failed, so the caller has to inspect it.
			zcpScriptOutPut.setExecutionStatus(true);
			zcpScriptOutPut.setProcessedOutput(resultant);
		}
		
		return zcpScriptOutPut;
	}


}
