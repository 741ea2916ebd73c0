/*
 * Checks a portal's settings, read from the PortalContextBase the chain passes in, before they are
 * used. The user chosen to be notified of signups must be an admin of the account or of the app. A
 * given default profile must resolve and have the required type. The forgot-password recovery URL,
 * built from the portal's address, must fit in 255 characters. A failed check throws; otherwise
 * the chain continues.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.Optional;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;

public class ValidateInputs implements Command {

	@Override
	public boolean execute(Context context) throws Exception {

		PortalContext portalContext = ((PortalContextBase) context).getPortal();

		ZCApplication zcApplication = portalContext.getZCApplication();
		ZCAppResource resource = zcApplication.getResource();

		Long userId = portalContext.getNotifySignupToUserId();
		// A null or zero id means no notify user was chosen, so the admin check is skipped.
		if (userId != null && userId != 0) {
			// C6 accounts accept only account-level super admins or administrators; other accounts
			// accept the app owner or an app administrator or developer, the same rule
			// ValidateAuthorization applies to the current user.
			if (SpaceUtil.isC6Account()) {
				if (!ZCAccountUsers.getInstance().isSuperAdmin(userId)
						&& !ZCAccountUsers.getInstance().isAccountAdministrator(userId)) {
					throw new PortalException(PortalErrorCode.INVALID_NOTIFY_ADMIN_USER,
							"The notify to admin selected is not a valid admin");
				}
			} else {
				if (!userId.equals(resource.getApplicationOwner().getUserId())
						&& (!resource.isAdministratorOrDeveloper(userId))) {
					throw new PortalException(PortalErrorCode.INVALID_NOTIFY_ADMIN_USER,
							"The notify to admin selected is not a valid admin / developer");
				}
			}
		}

		if (portalContext.getDefaultProfileId() != null) {
			// The default profile must exist and be of type 2
			Optional<Profiles> optionalProfile = Optional
					.ofNullable(resource.getProfileEntity(portalContext.getDefaultProfileId()));
			// An unknown profile id gives an empty Optional, and orElse(true) treats that as
			// invalid, so both a missing profile and a profile of the wrong type throw
			// INVALID_PROFILE.
			boolean isInValidProfile = optionalProfile.map(profile -> profile.getType() != 2).orElse(true);
			if (isInValidProfile) {
				throw new PortalException(PortalErrorCode.INVALID_PROFILE,
						"The default profile id provided is not valid");
			}
		}
		String portalUrl = null;
		// A custom domain takes priority. Without one, the subdomain is joined to one of two
		// ClientPortalUtil domain suffixes, chosen by the feature check. Only the last form
		// appends /portal/ and the application link name.
		if (portalContext.getDomain() != null) {
			portalUrl = "https://" + portalContext.getDomain();
		} else if (FeatureUtil.isFeatureEnabled(228)) {
			portalUrl = "https://" + portalContext.getSubDomain()
					+ ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
		} else {
			portalUrl = "https://" + portalContext.getSubDomain()
					+ ClientPortalUtil.DEFAULT_PORTAL_DOMAIN + "/portal/"
					+ zcApplication.getApplicationLinkName();
		}
		String forgotPasswordRecoveryUrl = new StringBuilder(portalUrl).append("/reset?serviceurl=").append(portalUrl)
				.append("/").append(AppCreatorUtil.getZohoSpaceId().toString()).append("/portal/")
				.append(zcApplication.getApplicationLinkName()).append("/myProfile").toString();
		// This limit throws a plain RuntimeException rather than a PortalException carrying an
		// error code.
		if (forgotPasswordRecoveryUrl.length() > 255) {
			throw new RuntimeException("Forget password url exceeds 255 characters");
		}
		return false;
	}

}
