/*
 * Marks portal users whose privilege for the portal's application does not point to an accepted
 * profile. The application's resource is loaded once per execute, and each user's AppPrivilege for
 * that application id is checked against it. Failing users get FAILURE with INVALID_PROFILE, and
 * processUserList then decides whether the chain continues.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.zoho.creator.authz.functionbean.config.portal.Configuration;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalUserErrorCode;
import com.zoho.creator.authz.internal.context.portal.PortalUserContext;
import com.zoho.creator.authz.portal.bean.PortalUserBean;
import com.zoho.creator.authz.portal.bean.PortalUserBean.AdditionStatus;
import com.zoho.creator.authz.portal.bean.PortalUserBean.AppPrivilege;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;

import java.util.List;
import java.util.Optional;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateAppPermission implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		PortalUserContext portalUserContext = (PortalUserContext) context;
		List<PortalUserBean> portalUsers = portalUserContext.getPortalUsers();
		Configuration configuration = portalUserContext.getConfiguration();
		Long applicationId = configuration.getPortalConfig().getApplicationId();
		// The application resource is fetched once per execute, not once per user.
		ZCAppResource appResource = MetaManagerBeanImpl.getInstance().getApplication(applicationId).getResource();
		portalUsers.stream().forEach(portalUser -> {
			AppPrivilege appPrivilege = portalUser.getAppPrivileges().get(applicationId);
			// A privilege is invalid if it is missing for this app, has no profile id, has a
			// profile id with no matching profile in the app, or points to a profile whose type is
			// not 2. Only a found profile of type 2 passes.
			boolean isInValidProfile = appPrivilege == null || 
					appPrivilege.getProfileId() == null || 
							Optional.ofNullable(appResource.getProfileEntity(appPrivilege.getProfileId()))
							.map(profile -> profile.getType().intValue() != 2)
							.orElse(true);	
			if(isInValidProfile) {
				portalUser.setAdditionStatus(AdditionStatus.FAILURE);
				portalUser.setErrorCode(PortalUserErrorCode.INVALID_PROFILE);
			}
		});
		return portalUserContext.processUserList();
	}
}
