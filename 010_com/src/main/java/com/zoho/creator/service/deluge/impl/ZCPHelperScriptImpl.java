/*
 * Runs a handler script for a ZCPServiceHelper, which performs the actual execution and
 * post-processing, while this class fills in the processor stages. The workflow ID comes from the
 * helper's handler script info, and the function is loaded for the active scope and app. System
 * properties are built entirely from values stored on the info object. preExecute chooses the
 * parameter values passed to the helper's execute, and executeScript stores the result in
 * resultant so that postExecute and processOutput read the same object.
 */
package com.zoho.creator.service.deluge.impl;

import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.util.PlatformUtil;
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
		return PlatformUtil.getCustomFunctionDetailsWithScript(zcpHelperScriptInfo.getActiveScopeId(), wokFlowId, zcpHelperScriptInfo.getAppId());
	}

	@Override
	protected HashMap<String, Object> getSystemProps() throws Exception {
		// A null request gives a null IP address instead of an exception; the other processors
		// read the remote address unconditionally.
		String ipAddress = (zcpHelperScriptInfo.getRequest() != null) ? zcpHelperScriptInfo.getRequest().getRemoteAddr() : null;
		return ExecutionUtil.getSystemProps(zcpHelperScriptInfo.getAdminZUID(), zcpHelperScriptInfo.getLoginUserZUID(),
				zcpHelperScriptInfo.getSharedByDisp(), zcpHelperScriptInfo.getAdminMail(), zcpHelperScriptInfo.getLoginUserDisp(),
				zcpHelperScriptInfo.getLoginMail(), zcpHelperScriptInfo.getAppLinkName(), ipAddress);
	}

	@Override
	protected void preExecute() throws Exception {
		ZCPScriptConstants.ZCPScriptExecutionType scriptExecutionType = zcpHelperScriptInfo.getZcpScriptExecutionType();
		// Developer-triggered handler runs and configuration test runs pass null values; every
		// other execution type uses the helper's param value map.
		if((scriptExecutionType.equals(ZCPScriptConstants.ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION_BY_DEV)) ||
				(scriptExecutionType.equals(ZCPScriptConstants.ZCPScriptExecutionType.CONFIG_SCRIPT_TEST_EXECUTION))) {
			this.paramValueMap = null;
		} else {
			this.paramValueMap = zcpServiceHelper.getParamValueMap();
		}
	}

	@Override
	protected Resultant executeScript() throws Exception {
		// Sets the inherited resultant field itself as well as returning it.
		this.resultant = zcpServiceHelper.execute(paramValueMap,functionDetails,systemProps);
		return this.resultant;
	}
	
	@Override
	protected void postExecute() throws Exception {
		// The helper receives the same resultant and function details used for execution.
		zcpServiceHelper.postExecute(this.resultant, this.functionDetails);

	}
	
	@Override
	protected ZCPScriptOutPut processOutput() {
		ZCPScriptOutPut zcpScriptOutPut = new ZCPScriptOutPut();
		// Status is set true regardless of resultant's failure flag, and the collected loggers
		// travel with the raw return value.
		zcpScriptOutPut.setExecutionStatus(true);
		zcpScriptOutPut.setProcessedOutput(this.resultant.getResult().getReturnValue());
		zcpScriptOutPut.setLogs(getLoggers());
		return zcpScriptOutPut;
	}

}
