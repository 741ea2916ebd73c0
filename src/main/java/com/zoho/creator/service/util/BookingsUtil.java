/*
 * Runs a bookings service's API-validation handler script for the current HTTP request and returns
 * its output as a name-to-boolean map. The request's host name leads to the developer space
 * through its custom domain, and to the developer app through its first label. The developer's
 * service clients then map the logged-in user to a service account whose scope zaid becomes the
 * client scope. The client scope's application and service supply the handler function, which is
 * run with the client's super admin as login user. Any exception along this path yields a
 * one-entry failure map instead.
 */
package com.zoho.creator.service.util;

import com.adventnet.appcreator.bean.ServiceCreator;
import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.entitymodel.appcreator.Service_Handler_Functions;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.deluge.dto.ZCPHelperScriptInfo;
import com.zoho.creator.service.deluge.dto.ZCPScriptOutPut;
import com.zoho.creator.service.deluge.helper.ZCPAPIValidationHandler;
import com.zoho.creator.service.deluge.helper.ZCPServiceHelper;
import com.zoho.creator.service.deluge.util.ZCPScriptConstants;

import java.util.HashMap;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;

public class BookingsUtil {
	private static final Logger LOGGER = Logger.getLogger(ServiceCreator.class.getName());
	public static HashMap<String, Boolean> checkBookingsAPIPermission(HashMap<String,Object> validationInput) throws Exception {
		try {
			HttpServletRequest request = ServletActionContext.getRequest();
			Long zsoid = null;
			String serverName = PlatformUtil.getServerName(request);
			ZIDDetails devZIDDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(serverName);
			String devSpaceId = String.valueOf(devZIDDetails.getZid());
			// The subdomain is the first dot-separated label of the host, for example
			// "bookingslab" for "bookingslab.host.tld".
			String subdomain = serverName.split("\\.")[0];
			Long devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId, subdomain);
			// The raw subdomain was already used for the developer app lookup above; the remapped
			// value serves as the client application link name. For example, "bookingsdebug"
			// becomes "bookings", "bookingslab" becomes "bookings-lab1", and any other label is
			// kept.
			subdomain = subdomain.equals("bookingsdebug") ? "bookings" : subdomain.equals("bookingslab") ? "bookings-lab1" : subdomain;

			ServiceCreatorBean devSCBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
			ZCService zcservice = devSCBean.getService(devAppId);
		
			ZCServiceClients zcserviceClients = devSCBean.getZCServiceClients(zcservice.getServiceId());

			// The contact is looked up first by the user's zuid with status 1, then, if absent, as
			// an active contact by primary email.
			Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients.getServiceAccountContactbyStatus(CreatorIAMUtil.getCurrentUser().getZuid(), 1);

			if(!serviceAccountContact.isPresent())
			{
				serviceAccountContact = zcserviceClients.getActiveServiceAccountContact(CreatorIAMUtil.getCurrentUser().getPrimaryEmail());
			}

			LOGGER.log(Level.SEVERE,"[CREATOR PLATFORM] - serviceAccountContact present {0}",new Object[] {serviceAccountContact.isPresent()});

			if(serviceAccountContact.isPresent())
			{
				Service_Account serviceAccount = zcserviceClients.getServiceAccountEntity(serviceAccountContact.get().getServiceAccountId());
				zsoid = zcserviceClients.getAccountEntity(serviceAccount.getAccountId()).getScopeZaid();
			}
			
			// With no contact, zsoid stays null and String.valueOf gives the text "null". A later
			// step then fails, at the latest Long.parseLong, and the catch returns the failure
			// map.
			String clientScopeId = String.valueOf(zsoid);
			String sharedBy = (String) request.getAttribute("sharedBy");
			LOGGER.log(Level.SEVERE,"[CREATOR PLATFORM] - zsoid {0} , clientScopeId {1} appLinkName {2}",new Object[] {zsoid, sharedBy, subdomain});
			ZohoCreatorBean clientZCBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientScopeId);
			ZCApplication zcApp = clientZCBean.getApplication(subdomain);
			ZCService zcService = clientZCBean.getService(zcApp.getApplicationId());
			
			Service_Handler_Functions handlerFunction = zcService.getZCServiceHandlers().getServiceHandlerFunction(ZCPScriptConstants.ServiceHandlerType.API_VALIDATION_HANDLER.getIntValue());
			ZCPHelperScriptInfo zcpHelperScriptInfo = new ZCPHelperScriptInfo();
			zcpHelperScriptInfo.setZcpScriptExecutionType(ZCPScriptConstants.ZCPScriptExecutionType.HANDLER_SCRIPT_EXECUTION);
			zcpHelperScriptInfo.setDevScopeId(AuthUtil.getDeveloperScopeId(Long.parseLong(clientScopeId), zcApp.getApplicationLinkName()));
			zcpHelperScriptInfo.setActiveScopeId(Long.parseLong(clientScopeId));
			zcpHelperScriptInfo.setActiveApplication(zcApp);
			zcpHelperScriptInfo.setService(zcService);
			zcpHelperScriptInfo.setServiceType(ServiceCreatorUtils.ServiceType.PRODUCTION);
			zcpHelperScriptInfo.setClientScopeId(clientScopeId);
			// Both admin and login identities are the client's super admin, so the script does not
			// run as the requesting user.
			zcpHelperScriptInfo.setAdminZUID(clientZCBean.getSuperAdminZuid());
			zcpHelperScriptInfo.setAdminMail(clientZCBean.getSuperAdminEmail());
			zcpHelperScriptInfo.setLoginUserZUID(clientZCBean.getSuperAdminZuid());
			zcpHelperScriptInfo.setLoginMail(clientZCBean.getSuperAdminEmail());
			zcpHelperScriptInfo.setLoginUserDisp(SpaceUtil.getScreenNameFromZid(clientScopeId));
			zcpHelperScriptInfo.setSharedByDisp(SpaceUtil.getScreenNameFromZid(clientScopeId));
			zcpHelperScriptInfo.setRequest(SecurityUtil.getCurrentRequest());
			zcpHelperScriptInfo.setWorkflowId(handlerFunction.getFunctionId());
			
			ZCPServiceHelper zcpServiceHelper = ((ZCPAPIValidationHandler.Builder) new ZCPAPIValidationHandler.Builder().withZCPScriptInfo(zcpHelperScriptInfo)).withvalidationInput(validationInput).build();
			// The built helper, which carries validationInput, is stored back on the same script
			// info that is passed to executeHelperScript.
			zcpHelperScriptInfo.setZcpServiceHelper(zcpServiceHelper);
			// The script is executed through the client scope's ServiceCreatorBean, not the
			// developer's.
			ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientScopeId);
			ZCPScriptOutPut zcpScriptOutPut = serviceCreatorBean.executeHelperScript(zcpHelperScriptInfo);
			LOGGER.log(Level.SEVERE, "Handler Execution Success zcpScriptOutPut :: {0}", new Object[] { zcpScriptOutPut });
			// The cast only checks for HashMap at run time. A processed output of another type
			// throws ClassCastException, which the catch turns into the failure map.
			return (HashMap<String,Boolean>)zcpScriptOutPut.getProcessedOutput();
		  }catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Handler Execution Failed.. ", e);
			// Callers tell a failure apart by the isExecutionFailed key set to true; no validation
			// results are returned with it.
			HashMap<String,Boolean> response = new HashMap<>();
			response.put("isExecutionFailed", true);
			return response;
		}
		
	}		

}
