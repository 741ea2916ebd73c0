/*
 * Fills in portal settings the caller left unset and computes the permission and configuration bit
 * masks on the shared portal context. The default profile, signup-notification user, sender email
 * and subdomain are each resolved only when the context value is null, so values already set by
 * the caller survive. Permissions and configurations, by contrast, are always recomputed from the
 * context flags and overwrite any earlier values.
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

public class ResolveDefaultSettings implements Command {

	@Override
	public boolean execute(Context context) throws Exception {
		PortalContext portalContext = ((PortalContextBase)context).getPortal();
		
		ZCApplication zcApplication = portalContext.getZCApplication();
		ZCAppResource resource = zcApplication.getResource();
		
		// Profile fallback order is getProfileEntity("Customer", 2), then the first of the app's
		// customer profiles, then a newly created default profile.
		if(portalContext.getDefaultProfileId() == null) {
			Profiles profile = resource.getProfileEntity("Customer", 2);
			Long profileId = null;
			if(profile != null) {
				profileId = profile.getProfileId();
			}
			if(profileId == null) {
				List<Profiles> profiles = resource.getCustomerProfileEntitiesList();
				// An empty list keeps profileId null, so the creation step below runs.
				profileId = profiles.isEmpty () ? profileId : profiles.get(0).getProfileId();
				 
			}
			if(profileId == null) {
				profileId = ClientPortalUtil.createDefaultProfile(zcApplication);
			}
			portalContext.setDefaultProfileId(profileId);
		}
		
		if(portalContext.getNotifySignupToUserId() == null) {
			// Signup notifications default to the application owner's user id.
			portalContext.setNotifySignupToUserId(resource.getApplicationOwner().getUserId());
		}
		
		if(portalContext.getFromEmail() == null) {
			Long userId = resource.getApplicationOwner().getUserId();
			String adminEmail = ZCAccountUsers.getInstance().getEmailId(userId);
			// Outside on-premise builds, an owner email that fails validatePortalSenderMail is
			// replaced by the literal "Default". On-premise builds use the owner's email without
			// that check.
			if(!ZohoCreatorUtil.IS_ONPREMISE && !PortalSettingsHelper.getInstance().validatePortalSenderMail(adminEmail)){
				portalContext.setFromEmail("Default");
			}else{
				portalContext.setFromEmail(adminEmail);
			}
		}
		
		if(portalContext.getSubDomain() == null) {
			// Asks PortalDomainHelper for a subdomain still free under the current space id.
			portalContext.setSubDomain(PortalDomainHelper.getInstance(portalContext).getAvailableSubDomain(AppCreatorUtil.getZohoSpaceId()));
		}
		
		// The configuration mask always holds only the ZAAID_MODEL bit.
		int configuration = 0;
		configuration |= PortalConstants.Configurations.ZAAID_MODEL.getBitValue();
		
		int permissions = 0;
		// IS_ALWAYS_SECURE is set unconditionally, and each later flag ORs in its bit only when
		// true. For example, a type that requires approval, with approval mail on and the other
		// flags off, yields IS_ALWAYS_SECURE | REQUIRES_APPROVAL | SEND_APPROVAL_EMAIL.
		permissions |= PortalConstants.PERMISSIONS.IS_ALWAYS_SECURE.getBit();
		permissions = portalContext.getType().requiresApproval() ? permissions | PortalConstants.PERMISSIONS.REQUIRES_APPROVAL.getBit() : permissions;
		permissions = portalContext.isSendApprovalMail() ? permissions | PortalConstants.PERMISSIONS.SEND_APPROVAL_EMAIL.getBit() : permissions;
		permissions = portalContext.isNotifySignup() ? permissions | PortalConstants.PERMISSIONS.NOTIFY_SIGNUP.getBit() : permissions;
		permissions = portalContext.isAllowEmailChange() ? permissions | PortalConstants.PERMISSIONS.ALLOW_EMAIL_CHANGE.getBit() : permissions;
		permissions = portalContext.isAllowNameChange() ? permissions | PortalConstants.PERMISSIONS.ALLOW_NAME_CHANGE.getBit() : permissions;

		portalContext.setPermissions(permissions);
		portalContext.setConfigurations(configuration);
			
		return false;
	}

}
