/*
 * Runs the service's signup handler script for a newly created client scope, if one is configured.
 * It looks up the SIGNUP_HANDLER function, picks the login user, and fills a ZCPHelperScriptInfo
 * with developer, client and user details. It then attaches a ZCPSignupHandler built from that
 * info and runs it through ZCPScriptProcessor. It returns false whether or not a handler ran, so
 * the chain always continues.
 */
package com.zoho.creator.verticals.space.signup;

import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.creator.service.deluge.helper.ZCPSignupHandler;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.verticals.space.DataSpaceInfo;
import com.zoho.creator.verticals.space.context.ClientSpaceContext;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ExecuteHandlers implements Command {

	public boolean execute(Context dataSpaceContext) throws Exception {
		ClientSpaceContext spaceContext = (ClientSpaceContext) dataSpaceContext;
		DataSpaceInfo dataSpaceInfo = spaceContext.getSpaceInfo();
				
		// The developer space id is held as a string; Long.valueOf throws if it is not numeric.
		Long devSpaceId = Long.valueOf(dataSpaceInfo.getDevSpaceId());
		Long appId = dataSpaceInfo.getDevAppId();
		Long clientSpaceId = dataSpaceInfo.getClientScopeId();
		Long clientZUID = dataSpaceInfo.getClientZuid();
		

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zcApplication = mmb.getApplication(appId);
		ZCService zcService = mmb.getService(appId);

		Service_Handler_Functions handlerFunction = zcService.getZCServiceHandlers()
					.getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.SIGNUP_HANDLER.getIntValue());

		// With no handler, or a handler without a function id, there is nothing to run, so the
		// method returns before any user lookup.
		if ((handlerFunction == null) || (handlerFunction.getFunctionId() == null)) {
			return false;
		}

		String superAdminEmail = ZCAccountUsers.getInstance().getSuperAdminEmail();
		// The service type comes from the application's environment type, not from the space info.
		// The name is uppercased before fromValue, so lower-case environment names still match.
		ServiceCreatorUtils.ServiceType serviceType = ServiceCreatorUtils.ServiceType
				.fromValue(EnvironmentUtil.getEnvironmentType(zcApplication).getStringValue().toUpperCase());

		CreatorUser loginUser;
	    // For services whose platform isZohoService, the script runs as the client user, found by
	    // zuid. For other services it runs as the account's super admin, found by email.
	    if (spaceContext.getPlatformService().isZohoService()) {
	      loginUser = CreatorIAMUtil.getUserByZuid(clientZUID);
	    } else {
	      loginUser = CreatorIAMUtil.getUserByEmailId(superAdminEmail);
	    }

		ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
		zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION);
		zcpHelperScriptInfo.setDevScopeId(devSpaceId);
		// Both the developer scope and the active scope are the developer space, and the admin
		// ZUID is also set to the developer space id.
		zcpHelperScriptInfo.setActiveScopeId(devSpaceId);
		zcpHelperScriptInfo.setActiveApplication(zcApplication);
		zcpHelperScriptInfo.setService(zcService);
		zcpHelperScriptInfo.setServiceType(serviceType);
		zcpHelperScriptInfo.setClientScopeId(String.valueOf(clientSpaceId));
		zcpHelperScriptInfo.setAdminZUID(devSpaceId);
		zcpHelperScriptInfo.setAdminMail(superAdminEmail);
		zcpHelperScriptInfo.setLoginUserZUID(loginUser.getZuid());
		zcpHelperScriptInfo.setLoginMail(loginUser.getPrimaryEmail());
		zcpHelperScriptInfo.setLoginUserDisp(loginUser.getLoginName());
		zcpHelperScriptInfo.setSharedByDisp(SpaceUtil.getScreenNameFromZid(devSpaceId));
		zcpHelperScriptInfo.setRequest(SecurityUtil.getCurrentRequest());
		zcpHelperScriptInfo.setWorkflowId(handlerFunction.getFunctionId());

	    // The helper is built from the info object and then attached back to it, so the info and
	    // the helper refer to each other before execute.
	    ZCPServiceHelper zcpServiceHelper = new ZCPSignupHandler.Builder()
	    														.withZCPScriptInfo(zcpHelperScriptInfo)
	    														.withZuid(clientZUID)
	    														.build();
	
		zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);
		// The processor is obtained for this specific info object, which carries the workflow id
		// of the handler function found above.
		ZCPScriptProcessor.getInstance(zcpHelperScriptInfo).execute();
		return false;
	}	
	
}
