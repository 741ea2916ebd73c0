/*
 * Decides whether a user may authorize the checkout payment integration. The checkout organization
 * id passed in must equal the ORGANIZATION_ID config param of the system checkout connection. The
 * zuid is then mapped to an internal user id. That id is checked against the application's
 * administrators and developers, or against account-level roles when appId is -1.
 */
package com.zoho.creator.ipaas.bean;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.logging.Logger;

public class ZohoCheckoutUserVerificationBeanImpl implements ZohoCheckoutUserVerificationBean {
	
	private static final Logger LOGGER = Logger.getLogger(ZohoCheckoutUserVerificationBeanImpl.class.getName());

	@Override
	public boolean isAuthorizationPermittedUser(Long checkoutOrgId, Long zuid, Long appId) throws Exception {
		boolean isPermittedUser = false;
		ZCConnection checkoutConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
		// With no checkout connection or no configured organization id, the method returns false
		// without looking at the user.
		if(checkoutConnection != null && checkoutConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) != null) {
			Long checkoutOrgIdFromConfigParam = Long.parseLong(checkoutConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));
			if(checkoutOrgId.equals(checkoutOrgIdFromConfigParam) && zuid != null) {
				Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
				// -1 means no application: permission then comes from account roles instead of app
				// roles.
				if(appId != -1) {
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCApplication application = mmb.getApplication(appId);
					ZCAppResource resource = application.getResource();
					isPermittedUser = resource.isAdministratorOrDeveloper(userId);
				} else {
					// A super admin always passes. Otherwise the account type picks the check:
					// account administrators on C6 accounts, setup permission elsewhere.
					if (ZCAccountUsers.getInstance().isSuperAdmin(userId)) {
						isPermittedUser = true;
					}
					else if (SpaceUtil.isC6Account()){
						isPermittedUser = ZCAccountUsers.getInstance().isAccountAdministrator(userId);
					}
					else {
						isPermittedUser = ZCAccountUsers.getInstance().isSetupPermitted(userId);
					}
				}
			}
		}
		return isPermittedUser;
	}

}
