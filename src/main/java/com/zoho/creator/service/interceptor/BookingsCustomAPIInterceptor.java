/*
 * Blocks a custom API call before its action runs, based on a property set on the client's copy of
 * the developer's application. intercept finds the developer space and app from the request's
 * server name. restrictServiceAPI then maps the current user to a client space through the
 * service's account contacts and reads the flag there. A restriction raises an APIV2Exception;
 * otherwise the action chain continues.
 */
package com.zoho.creator.service.interceptor;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.DomainUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Account;
import com.zoho.creator.entitymodel.appcreator.Service_Account_Contact;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.publicmeta.ZIDDetails;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.metaobject.ZCServiceClients;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;
import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;

import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class BookingsCustomAPIInterceptor implements Interceptor {

	private static final Logger LOGGER = Logger.getLogger(BookingsCustomAPIInterceptor.class.getName());

	@Override
	public void destroy() {

	}

	@Override
	public void init() {

	}

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {

		HttpServletRequest request = invocation.getInvocationContext().getServletRequest(); 
		String serverName = PlatformUtil.getServerName(request);
		LOGGER.log(Level.INFO,"[ZCP][CREATOR PLATFORM] [BOOKINGS CUSTOM API] - Server Name: {0}", serverName);
		// The server name is looked up as a custom domain, and its ZID details give the developer
		// space id used for every later lookup.
		ZIDDetails zidDetails = PublicUserMetaManagerBeanImpl.getInstance().getZIDDetailsByCustomDomain(serverName);
		
		String devSpaceId = zidDetails.getZid().toString();
		// The subdomain part of the same server name selects the developer application within that
		// space.
		Long devAppId = ServiceCreatorUtils.getDevAppIdBySubdomain(devSpaceId, DomainUtil.getSubDomainFromDomain(serverName));
		boolean restrict = restrictServiceAPI(devSpaceId, devAppId);

		// A true result, including one caused by a failed lookup, ends the request with
		// CUSTOM_API_RESTRICTED and the action is never invoked.
		if (restrict) {
			throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.CUSTOM_API_RESTRICTED);
		}

		return invocation.invoke();
	}

	/**
	 * Reads application property 1302 from the client space's copy of the app, which is found by
	 * the developer app's link name. The client space comes from the current user's service
	 * account contact.
	 */
	private static boolean restrictServiceAPI(String devSpaceId, Long devAppId) {

		try {
			ServiceCreatorBean devServiceBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", devSpaceId);
			ZCService devService = devServiceBean.getService(devAppId);
			ZCServiceClients zcserviceClients = devServiceBean.getZCServiceClients(devService.getServiceId());
			String devAppLinkName = devServiceBean.getZCApplication(devAppId).getApplicationLinkName();

			// Stays 0 unless an account contact with status 1 is found for the current user's
			// ZUID.
			Long clientSpaceId = 0l;
			Optional<Service_Account_Contact> serviceAccountContact = zcserviceClients
					.getServiceAccountContactbyStatus(CreatorIAMUtil.getCurrentUser().getZuid(), 1);

			if (serviceAccountContact.isPresent()) {
				Service_Account serviceAccount = zcserviceClients
						.getServiceAccountEntity(serviceAccountContact.get().getServiceAccountId());
				// The account's scope ZAID is taken as the client's own space id for the bean
				// lookup below.
				clientSpaceId = serviceAccount.getAccountIdBean().getScopeZaid();
			}

			LOGGER.log(Level.SEVERE, "[CREATOR PLATFORM] Restrict Service API - clientSpaceId: {0}", clientSpaceId);
			ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", clientSpaceId.toString());
			ZCApplication zcApp = zcBean.getApplication(devAppLinkName);

			// Boolean.parseBoolean returns true only for "true" in any letter case, so null or any
			// other value lets the call through.
			return Boolean.parseBoolean(zcApp.getApplicationPropertyValue(1302));
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,
					"[ZCP][CREATOR PLATFORM] Restrict Service API - ERROR ::" + e.getMessage(), e);
		}
		
		// Reached only after an exception, so a failure in any lookup above restricts the API.
		return true;
	}

}
