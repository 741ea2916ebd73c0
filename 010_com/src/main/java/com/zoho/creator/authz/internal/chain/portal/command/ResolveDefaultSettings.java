/*
 * Fills in any portal settings the caller left null, then builds the permission and configuration
 * bit masks. Defaults are resolved in this order: profile, signup notification user, sender email
 * and subdomain. Each is set only when its context value is null, so values the caller supplied
 * win. The permission and configuration masks, however, are rebuilt from zero on every run and
 * overwrite whatever the context held.
 */
package com.zoho.creator.authz.internal.chain.portal.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.portal.PortalConstants;
import com.zoho.creator.authz.portal.helper.PortalDomainHelper;
import com.zoho.creator.authz.portal.helper.PortalSettingsHelper;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.util.List;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ResolveDefaultSettings implements Command{

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();			
		ZCApplication zcApplication = portalContext.getZCApplication();
		ZCAppResource resource = zcApplication.getResource();
		
		// Profiles
		if(portalContext.getDefaultProfileId() == null) {
			Long profileId = null;
			Profiles auditProfiles = resource.getProfileEntity("Customer",2);
			if(auditProfiles != null) {
				profileId = auditProfiles.getProfileId();
			}
			if(profileId == null) { 
				List<Profiles> customerProfiles = resource.getCustomerProfileEntitiesList();			
				if(!customerProfiles.isEmpty()) {
					profileId = customerProfiles.get(0).getProfileId();
				}
			}
			if(profileId ==  null) { //configure default profile
				profileId = ClientPortalUtil.createDefaultProfile(zcApplication);
			}
			portalContext.setDefaultProfileId(profileId);
		}
		
		// Notification User
		if(portalContext.getNotifySignupToUserId() == null) {
			// By default, signup notifications go to the application owner.
			portalContext.setNotifySignupToUserId(resource.getApplicationOwner().getUserId());
		}
		
		// From Email
		if(portalContext.getFromEmail() == null) {
			String emailId = ZCAccountUsers.getInstance().getEmailId(resource.getApplicationOwner().getUserId());
			// Outside on-premise deployments, the owner's address is used only if the sender-mail
			// check accepts it, and the literal "Default" is stored otherwise. On-premise, the
			// owner's address is used without that check.
			if(!Boolean.valueOf(ZohoCreatorUtil.IS_ONPREMISE) && !PortalSettingsHelper.getInstance().validatePortalSenderMail(emailId)){
				portalContext.setFromEmail("Default");
			}else{
				portalContext.setFromEmail(emailId);
			}
		}
		
		// Subdomain
		if(portalContext.getSubDomain() == null) {
			// Uses the same helper call as SuggestUniqueSubDomain, but here it runs only when no
			// subdomain was given.
			portalContext.setSubDomain(PortalDomainHelper.getInstance(portalContext).getAvailableSubDomain(AppCreatorUtil.getZohoSpaceId()));
		}
		
		//Configurations
		int configurations = 0;
		// Configurations start at zero, so ZAAID_MODEL is the only bit set.
		configurations|= PortalConstants.Configurations.ZAAID_MODEL.getBitValue();
		
		// Permissions
		int permissions = 0;
		// Every portal gets IS_ALWAYS_SECURE; each following line ORs in one more bit when its
		// flag is true and leaves the mask as it is otherwise. For example, a type that requires
		// approval, with notify-signup on and the other flags off, yields IS_ALWAYS_SECURE |
		// REQUIRES_APPROVAL | NOTIFY_SIGNUP.
		permissions|= PortalConstants.PERMISSIONS.IS_ALWAYS_SECURE.getBit();
		permissions = portalContext.getType().requiresApproval() ? permissions |= PortalConstants.PERMISSIONS.REQUIRES_APPROVAL.getBit() : permissions;
		permissions = portalContext.isSendApprovalMail() ? permissions |= PortalConstants.PERMISSIONS.SEND_APPROVAL_EMAIL.getBit() : permissions;
		permissions = portalContext.isNotifySignup() ? permissions |= PortalConstants.PERMISSIONS.NOTIFY_SIGNUP.getBit() : permissions; 
		permissions = portalContext.isAllowEmailChange() ? permissions |= PortalConstants.PERMISSIONS.ALLOW_EMAIL_CHANGE.getBit() : permissions;
		portalContext.setPermissions(permissions);
		portalContext.setConfigurations(configurations);
		return false;
	}
}
