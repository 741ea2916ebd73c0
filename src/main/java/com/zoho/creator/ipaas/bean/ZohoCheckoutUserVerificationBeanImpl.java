/*
 * Decides whether a user may authorize the checkout system-service connection. The given org id
 * must equal the ORGANIZATION_ID config parameter of that connection, and the zuid must resolve to
 * a user who holds the role required by the app context or, with no app, by the account. Any
 * mismatch or missing value gives false.
 */
package com.zoho.creator.ipaas.bean;

import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.ipaas.creatorutil.CommonUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.service.util.PlatformUtil;

public class ZohoCheckoutUserVerificationBeanImpl implements ZohoCheckoutUserVerificationBean{

	@Override
	public boolean isAuthorizationPermittedUser(Long checkoutOrgId, Long zuid, Long appId) throws Exception {
    
    // The checkout org must match the configured one and the user must hold the required role
    boolean isPermittedUser = false;
    // A missing connection or missing ORGANIZATION_ID skips every check and returns false.
    ZCConnection checkoutConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
    if(checkoutConnection != null && checkoutConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID) != null) {
      // A non-numeric config value throws NumberFormatException to the caller.
      Long checkoutOrgIdFromConfigParam = Long.parseLong(checkoutConnection.getConfigParam(ConnectionConstants.ConfigParam.ORGANIZATION_ID));
      // checkoutOrgId must not be null, because equals is called on it.
      if(checkoutOrgId.equals(checkoutOrgIdFromConfigParam)) {
        // A null zuid returns false without any role check.
        if(zuid != null) {
          Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(zuid);
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            // The application is loaded even when appId is -1; in that case it is never used.
            ZCApplication application = mmb.getApplication(appId);
            Long spaceId = mmb.getZohoSpaceId();
            // appId must not be null, since comparing it with -1L unboxes it; -1 selects the
            // account-level checks below.
            if(appId != -1L && spaceId != null && PlatformUtil.isBookingsClient(spaceId)) {
              // In a bookings-client space only a bookings admin of the app passes.
              isPermittedUser = CommonUtil.isBookingsAdminByUserId(application, userId);
            } else if(appId != -1L) {
              ZCAppResource resource = application.getResource();
              // Outside a bookings space, the user needs one of the APP_MAINTAINER permissions on
              // the app.
              isPermittedUser = AppUserHelperImpl.getInstance().isAppMaintainer(resource.getApplicationId(), userId, AppUser.APP_MAINTAINER);
            } else if(ZCAccountUsers.getInstance().isSuperAdmin(userId)) {
              isPermittedUser = true;
            } else {
              // Without an app and without super admin, C6 accounts require account administrator
              // and other accounts require setup permission.
              if(SpaceUtil.isC6Account()) {
                isPermittedUser = ZCAccountUsers.getInstance().isAccountAdministrator(userId);
              } else {
                isPermittedUser = ZCAccountUsers.getInstance().isSetupPermitted(userId);
              }
            }
        }
      }
    }
    return isPermittedUser;
  
	}
}
