/*
 * Validates a portal's inputs during create and settings updates. It checks that the
 * signup-notification user is an admin of the app, that any default profile exists and has type 2,
 * and that the password-reset link built from the portal URL fits within 255 characters. Each
 * failure throws, so the checks after it are not run.
 */
package com.zoho.creator.authz.internal.chain.core.command.validator;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.authz.exception.PortalException;
import com.zoho.creator.authz.internal.chain.commons.Error.PortalErrorCode;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContext;
import com.zoho.creator.authz.internal.chain.portal.context.PortalContextBase;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.authz.user.AppUser.AppMaintainerPermission;
import com.zoho.creator.edit.util.ClientPortalUtil;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.authorization.OrgConstants;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.Arrays;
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

		// The admin check is skipped when notifySignup is off or the user id is null or zero.
		if (portalContext.isNotifySignup() && userId != null  && userId!=0) {

			// Creator 6 orgs accept a super admin, an account administrator or an APP_ADMIN
			// maintainer. Other orgs accept any maintainer holding AppUser.APP_MAINTAINER.
			if (AppScriptUtil.currentOrg.get().getVersion().equals(OrgConstants.Version.CREATOR_6)) {
				if (!ZCAccountUsers.getInstance().isSuperAdmin(userId)
						&& !ZCAccountUsers.getInstance().isAccountAdministrator(userId)
						&& !AppUserHelperImpl.getInstance().isAppMaintainer(resource.getApplicationId(), userId,
								Arrays.asList(AppMaintainerPermission.APP_ADMIN))) {

					throw new PortalException(PortalErrorCode.INVALID_NOTIFY_ADMIN_USER,
							"The notify to admin selected is not a valid admin");
				}

			} else {
				if (!AppUserHelperImpl.getInstance().isAppMaintainer(resource.getApplicationId(), userId, AppUser.APP_MAINTAINER)) {
					throw new PortalException(PortalErrorCode.INVALID_NOTIFY_ADMIN_USER,
							"The notify to admin selected is not a valid admin / developer");
				}
			}

		}

		if (portalContext.getDefaultProfileId() != null) {

			// A missing profile maps to true through orElse, so an unknown id fails the same way
			// as a profile whose type is not 2.
			boolean isInValidProfile = (boolean) Optional.ofNullable(resource.getProfileEntity(portalContext.getDefaultProfileId()))
					.map(f -> f.getType().intValue() != 2).orElse(true);
			if (isInValidProfile) {

				throw new PortalException(PortalErrorCode.INVALID_PROFILE, "The default profile id provided is not valid");
			}

		}

		String portalUrl = null;

		// A custom domain takes priority. Otherwise, when feature 228 is enabled the URL uses the
		// unique-subdomain host; when it is not, it uses the default host plus /portal/ and the
		// app link name.
		if (portalContext.getDomain() != null) {
			portalUrl = "https://" + portalContext.getDomain();
		} else {

			if (FeatureUtil.isFeatureEnabled(228)) {
				portalUrl = "https://" + portalContext.getSubDomain() + ClientPortalUtil.UNIQ_SUBDOMAIN_PORTAL_DOMAIN;
			} else {
				portalUrl = "https://" + portalContext.getSubDomain() + ClientPortalUtil.DEFAULT_PORTAL_DOMAIN + "/portal/"
						+ zcApplication.getApplicationLinkName();

			}

		}

		// The portal URL appears twice, and the fixed parts add 37 characters. A 100-character
		// portal URL therefore leaves 18 characters for the space id and the link name.
		String forgotPasswordRecoveryUrl = new StringBuilder(portalUrl).append("/reset?serviceurl=").append(portalUrl).append("/")
				.append(AppCreatorUtil.getZohoSpaceId().toString()).append("/portal/").append(zcApplication.getApplicationLinkName())
				.append("/myProfile").toString();
		
		// The test is strictly greater than, so a link of exactly 255 characters passes.
		if(forgotPasswordRecoveryUrl.length()>255)
		
		{
			
			throw new RuntimeException("Forget password url exceeds 255 characters");
		}
		return false;
	}

}
