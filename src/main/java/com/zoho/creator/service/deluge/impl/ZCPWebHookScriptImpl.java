/*
 * Runs the function bound to a service API endpoint and inherits system properties, parameter
 * binding, execution, notifications and output from ZCPFunctionImpl. The function is found through
 * the endpoint and version instead of a name. Its name and namespace are then recorded on the
 * current application context. Service creator client accounts also pass a usage-limit check
 * before the inherited profile permission check.
 */
package com.zoho.creator.service.deluge.impl;

import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Service_API;
import com.zoho.creator.executionlimit.ExecutionLimit;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.platform.metaobject.ZCServiceAPI;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.service.deluge.dto.ZCPWebHookScriptInfo;
import com.zoho.creator.service.exception.ServiceCreatorException;

import java.util.Map;

public class ZCPWebHookScriptImpl extends ZCPFunctionImpl {

	protected ZCPWebHookScriptInfo zcpWebHookScriptInfo;

	public ZCPWebHookScriptImpl(ZCPWebHookScriptInfo zcpWebHookScriptInfo) {
		super(zcpWebHookScriptInfo);
		this.zcpWebHookScriptInfo = zcpWebHookScriptInfo;

	}

	@Override
	protected Map<String, Object> getFunctionDetails() throws Exception {
		ZCServiceAPI zcServiceAPI =  zcpWebHookScriptInfo.getService().getZCServiceAPI();
		Service_API serviceApi= zcServiceAPI.getServiceAPIbyEndPointAndVersion(zcpWebHookScriptInfo.getApiEndPoint(),zcpWebHookScriptInfo.getVersion());
		// The Service_API row's function id selects the Custom_Workflow row, whose namespace id is
		// then resolved to a namespace name.
		Custom_Workflow cusWorkflowRow =zcpWebHookScriptInfo.getActiveApplication().getAppWorkflowDetails().getFunctionRow(serviceApi.getFunctionId());
		String nameSpace =zcpWebHookScriptInfo.getActiveApplication().getFunctionNameSpace(cusWorkflowRow.getNamespaceId());
		// Records the name and namespace on the AuthUtil application context, which the name-based
		// lookup in ZCPFunctionImpl does not do.
		AuthUtil.variables.get().getApplication().setFunctionName(cusWorkflowRow.getFunctionName());
		AuthUtil.variables.get().getApplication().setNamespace(nameSpace);
		return DelugeUtil.getUserDefinedFunctionDetailsFromFile(zcpWebHookScriptInfo.getActiveScopeId(), cusWorkflowRow.getFunctionId());
	}

	
	@Override
	protected void preExecute() throws Exception {
		ZCUsers zcUser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersByZuid(AuthUtil.variables.get().getScope().getScopeId());
		if(zcUser.isServiceCreatorClientAccount()) {
			
			ExecutionLimit developerAPILimit = new ExecutionLimit(1);
			// A true result rejects the call as over the SERVICE_API limit. Otherwise the counted
			// use is persisted, and it stays persisted even if the permission check in
			// super.preExecute then denies the call.
			boolean isWebhookLimitReached = developerAPILimit.checkAndIncrementTaskLimit(Limit.SERVICE_API.getLimitId());
			if (isWebhookLimitReached) {
				throw new ServiceCreatorException(ServiceCreatorException.ErrorCode.API_EXECUTION_LIMIT_REACHED);
			}else {
				developerAPILimit.persistTaskExecLimit();
			}
		}
		super.preExecute();
	}

}
