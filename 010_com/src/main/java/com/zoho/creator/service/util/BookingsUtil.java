/*
 * Runs an application's API-validation handler script for the client whose custom domain is the
 * request's host name, and returns the script's output as a map of flags. The host name is
 * resolved to the client's scope id, which selects the bean holding the application, its service
 * and the handler function to run. A script-info object is filled with that scope, application,
 * service and admin identity. A validation helper built from the caller's input is then attached
 * to it before a processor is obtained and executed. Any failure yields a map holding only
 * isExecutionFailed set to true.
 */
package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreator;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.deluge.ZCPScriptProcessor;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.creator.service.deluge.helper.ZCPAPIValidationHandler;
import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class BookingsUtil {
	
	private static final Logger LOGGER = Logger.getLogger(ServiceCreator.class.getName());
	
	public static HashMap<String, Boolean> checkBookingsAPIPermission(HashMap<String, Object> validationInput) throws Exception {
		try {
			// The request is taken from Struts' thread-bound action context, so this must be
			// called on a thread that is handling a Struts action.
			HttpServletRequest request = ServletActionContext.getRequest();
			String serverName = request.getServerName();
			// The custom domain the request arrived on decides which client scope the handler runs
			// for, not the scope of the logged-in session.
			ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(serverName);
			LOGGER.log(Level.SEVERE, "Handler Execution serverName :: {0} ",new Object[] { serverName});
			String clientScopeId = zidDetails.getZid().toString();
			LOGGER.log(Level.SEVERE, "Handler Execution clientScopeID :: {0} clientScopeId1 :: {1} ",new Object[] { clientScopeId,AuthUtil.getScopeId()});
			// The bean is keyed by the scope id derived from the host name, so the application and
			// service below come from that client's scope.
			ZohoCreatorBean clientZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientScopeId);
			ZCApplication zcApp = clientZCBean.getApplication(AuthUtil.getAppLinkName());
			ZCService zcService = clientZCBean.getService(zcApp.getApplicationId());
			// The function registered as the API validation handler supplies the workflow id set
			// on the script info further down.
			Service_Handler_Functions handlerFunction = zcService.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.API_VALIDATION_HANDLER.getIntValue()); 

			ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
			zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION);
			// The developer scope is resolved from the client scope and the application link name,
			// while the active scope is the client scope itself.
			zcpHelperScriptInfo.setDevScopeId(AuthUtil.getDeveloperScopeId(Long.valueOf(Long.parseLong(clientScopeId)), zcApp.getApplicationLinkName()));
			zcpHelperScriptInfo.setActiveScopeId(Long.parseLong(clientScopeId));
			zcpHelperScriptInfo.setActiveApplication(zcApp);
			zcpHelperScriptInfo.setService(zcService);
			zcpHelperScriptInfo.setServiceType(ServiceCreatorUtils.ServiceType.PRODUCTION);
			zcpHelperScriptInfo.setClientScopeId(clientScopeId);
			zcpHelperScriptInfo.setAdminZUID(clientZCBean.getSuperAdminZuid());
			zcpHelperScriptInfo.setAdminMail(clientZCBean.getSuperAdminEmail());
			// Admin and login identity are both set to the super admin, so the script runs as the
			// super admin rather than the requesting user.
			zcpHelperScriptInfo.setLoginUserZUID(clientZCBean.getSuperAdminZuid());
			zcpHelperScriptInfo.setLoginMail(clientZCBean.getSuperAdminEmail());
			zcpHelperScriptInfo.setLoginUserDisp(SpaceUtil.getScreenNameFromZid(clientScopeId));
			zcpHelperScriptInfo.setSharedByDisp(SpaceUtil.getScreenNameFromZid(clientScopeId));
			zcpHelperScriptInfo.setRequest(SecurityUtil.getCurrentRequest());
			zcpHelperScriptInfo.setWorkflowId(handlerFunction.getFunctionId());

			// The cast lets withvalidationInput be chained after withZCPScriptInfo, so the helper
			// carries both the script info and the caller's input.
			ZCPServiceHelper zcpServiceHelper = ((ZCPAPIValidationHandler.Builder) new ZCPAPIValidationHandler.Builder().withZCPScriptInfo(zcpHelperScriptInfo)).withvalidationInput(validationInput).build();
			// The helper is attached to the same info object before getInstance receives it, so
			// the processor can reach the helper.
			zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);
			ZCPScriptProcessor processor = ZCPScriptProcessor.getInstance(zcpHelperScriptInfo);
			ZCPScriptOutPut zcpScriptOutPut = processor.execute();
			LOGGER.log(Level.SEVERE, "Handler Execution Success zcpScriptOutPut :: {0}",new Object[] { zcpScriptOutPut});
	    	// The cast is unchecked; the caller gets whatever map the handler script produced.
	    	return (HashMap<String, Boolean>) zcpScriptOutPut.getProcessedOutput();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Handler Execution Failed.. ",e);
			HashMap<String, Boolean> response = new HashMap<String, Boolean>();
			response.put("isExecutionFailed", true);
			return response;
		}
    }

}
