/*
 * Before a customer-portal request, keeps the signed-in user's portal record in step with the
 * identity service, then always continues to the action. A user with no local user id is onboarded
 * into the portal of the requested application. A confirmed user whose invitation is not yet
 * accepted has it set to "ACCEPTED" for the current scope. A failure in either step is logged and
 * does not block the request.
 */
package com.zoho.creator.zcapi.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.manager.PortalUserManagerImpl;
import com.zoho.creator.edit.interceptor.ThreadLocalInterceptor;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PortalApiInterceptor extends ThreadLocalInterceptor {

	private static final Logger LOGGER = Logger.getLogger(PortalApiInterceptor.class.getName());
	public PortalApiInterceptor() {

	}

	@SuppressWarnings("restriction")
	public String intercept(ActionInvocation actionInvocation) throws Exception {
		Variables variables = AuthUtil.variables.get();
		// A missing Variables object counts as a non-portal request, so no sync runs.
		Boolean isCustomerPortal = variables != null && variables.isCustomerPortal();
		if(isCustomerPortal) {
			// The scope id acts as the sharer when the confirmation status is updated below.
			String sharedBy = String.valueOf(AuthUtil.getScopeId()) ;
			CreatorUser user = CreatorIAMUtil.getCurrentUser();
			if(user != null) {
				Long userId  = ZCAccountUsers.getInstance().getUserIdFromZuid(user.getZuid());
				if(userId == null) {
					try {
						Long appId = MetaManagerBeanImpl.getInstance().getApplicationId(variables.getApplication().getAppLinkName());
						PortalUserManagerImpl.getInstance(appId).onboardUserFromIAM(user);
					}catch(Exception e) {
						LOGGER.log(Level.SEVERE, "Exception in onboardPortalUserFromIAM",e);
					}
				}else if(user.isConfirmed()) {
					try {
						boolean isAccepted = ZCAccountUsers.getInstance().isAccepted(userId);
						if(!isAccepted) {
							ClientPortalUtil.updateConfirmationStatus(user.getZuid(), sharedBy, "ACCEPTED");
						}
					}catch(Exception e) {
						LOGGER.log(Level.SEVERE, "Exception when confirming portal user",e);
					}
								
				}
			}
		}
		return actionInvocation.invoke();
	}
}
