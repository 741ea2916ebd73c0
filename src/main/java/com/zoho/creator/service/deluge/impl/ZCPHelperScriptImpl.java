/*
 * Runs a handler or config helper script by delegating to the ZCPServiceHelper carried in the
 * ZCPHelperScriptInfo. The function is looked up by the handler's workflow id, and system
 * properties come entirely from the info object. Execution and post-processing are handed to the
 * helper. preExecute decides whether the helper supplies parameter values, and processOutput
 * returns the helper's raw result together with the collected logs.
 */
package com.zoho.creator.service.deluge.impl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.deluge.execute.Resultant;

import java.util.HashMap;
import java.util.Map;

public class ZCPHelperScriptImpl extends ZCPScriptProcessor {

	private final ZCPServiceHelper zcpServiceHelper;
	private final ZCPHelperScriptInfo zcpHelperScriptInfo;

	private Map<String, Object> paramValueMap;

	public ZCPHelperScriptImpl(ZCPHelperScriptInfo zcpHelperScriptInfo) {
		super(zcpHelperScriptInfo);
		this.zcpHelperScriptInfo = zcpHelperScriptInfo;
		this.zcpServiceHelper = zcpHelperScriptInfo.getZcpServiceHelper();
	}

	@Override
	protected Map<String, Object> getFunctionDetails() throws Exception {
		Long wokFlowId = zcpServiceHelper.getZCPHandlerScriptInfo().getWorkflowId();
		// Builds a criteria that matches Custom_Workflow.FUNCTION_ID against the handler's
		// workflow id; the lookup uses the developer scope and app id rather than an active
		// application.
		Criteria funcCri = CDACriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), wokFlowId, 0);

		return DelugeUtil.getUserDefinedFunctionDetailsFromFile(zcpHelperScriptInfo.getDevScopeId(), zcpHelperScriptInfo.getAppId(),funcCri, true, false,true);
	}

	@Override
	protected HashMap<String, Object> getSystemProps() throws Exception {
		// Unlike the function path, nothing is read from the AuthUtil login context; every
		// identity field comes from the info object.
		return ExecutionUtil.getSystemProps(zcpHelperScriptInfo.getAdminZUID(),zcpHelperScriptInfo.getLoginUserZUID(),zcpHelperScriptInfo.getSharedByDisp(),zcpHelperScriptInfo.getAdminMail(),zcpHelperScriptInfo.getLoginUserDisp(),zcpHelperScriptInfo.getLoginMail(), zcpHelperScriptInfo.getAppLinkName(),zcpHelperScriptInfo.getRequest().getRemoteAddr());
	}

	@Override
	protected void preExecute() throws Exception {
		ZCPScriptConstants.ZCPScriptExecutionType scriptExecutionType = zcpHelperScriptInfo.getZcpScriptExecutionType();
		// Developer-run handler scripts and config test runs execute with a null parameter map;
		// every other execution type takes its values from the helper.
		if(scriptExecutionType.equals(ZCPScriptConstants.ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION_BY_DEV) || scriptExecutionType.equals(ZCPScriptConstants.ZCPScriptExecutionType.CONFIG_SCRIPT_TEST_EXECUTION)) {
			paramValueMap = null;
		} else{
			paramValueMap = zcpServiceHelper.getParamValueMap();
		}
	}

	@Override
	protected Resultant executeScript() throws Exception {
		// Assigns the inherited resultant as well as returning it, so postExecute and
		// processOutput work on this result.
		resultant = zcpServiceHelper.execute(paramValueMap, functionDetails, systemProps);
		return resultant;

	}

	@Override
	protected void postExecute() throws Exception {
		zcpServiceHelper.postExecute(resultant, functionDetails);
	
	}

	@Override
	protected ZCPScriptOutPut processOutput() {
		ZCPScriptOutPut zcpScriptOutPut = new ZCPScriptOutPut();
		zcpScriptOutPut.setExecutionStatus(true);
		zcpScriptOutPut.setProcessedOutput(resultant.getResult());
		zcpScriptOutPut.setLogs(getLoggers());
		return zcpScriptOutPut;
	}

}
