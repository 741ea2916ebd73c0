/*
 * Installs an app into the current space from an encrypted invitation digest. The caller must be a
 * super admin. The digest is then decoded and checked for expiry and for an existing install of
 * the same developer app. Only private-share invitations are passed on to
 * PrivateShareDeploymentService, and every other type is rejected.
 */
package com.zoho.creator.devzone.rest.service;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.customapp.rest.service.PrivateShareDeploymentService;
import com.zoho.creator.devzone.constant.DevZoneConstants;
import com.zoho.creator.devzone.exception.DevZoneException;
import com.zoho.creator.devzone.pojo.search.DevZoneAppDeploymentInvitation;
import com.zoho.creator.devzone.rest.dto.WebApplicationDTO;
import com.zoho.creator.devzone.util.DevZoneEncryptionUtil;
import com.zoho.creator.devzone.util.DevZonePermissionUtil;
import com.zoho.creator.devzone.util.DevZoneUserUtil;
import com.zoho.creator.devzone.util.DevZoneWebAppUtil;

import java.time.Instant;

public class DevZoneApplicationService {

	private DevZoneApplicationService() {
	}
	
	public static WebApplicationDTO installDeveloperZoneApp(String digest) throws Exception {
		Long loginUserId = DevZoneUserUtil.getLoginUserId();
		// The permission check runs before the digest is decoded, so a caller without super admin
		// rights fails before any invitation is read.
		DevZonePermissionUtil.validateSuperAdminPermission(loginUserId);
		DevZoneAppDeploymentInvitation invitation = DevZoneEncryptionUtil.getDevZoneAppInstallationInviteFromDigest(digest);
		// Validate whether deployment invite is expired
		if ((invitation.getExpireDateTime() != null) && invitation.getExpireDateTime().isBefore(Instant.now())) {
			// This is reached only when an expiry is set and already past; an invitation with a
			// null expiry time never expires.
			throw new DevZoneException(DevZoneException.DevZoneErrorCode.DIGEST_EXPIRED);
		}
		long developerAppId = invitation.getDeveloperAppId();
		// Check whether app is already installed
		Long zohoSpaceId = AppCreatorUtil.getZohoSpaceId();
		boolean hasInstalledApplication = DevZoneWebAppUtil.hasInstalledApplication(zohoSpaceId, developerAppId);
		// An existing install is reported with the same DIGEST_EXPIRED code as an expired
		// invitation, so the code alone does not tell the two apart.
		if (hasInstalledApplication) {
			throw new DevZoneException(DevZoneException.DevZoneErrorCode.DIGEST_EXPIRED);
		}
		if (invitation.getAppDistributionType() == DevZoneConstants.DevZoneAppDistributionType.PRIVATE_SHARE) {
			return PrivateShareDeploymentService.installPrivateShareApp(invitation);
		}
		// Every distribution type other than PRIVATE_SHARE ends here.
		throw new DevZoneException(DevZoneException.DevZoneErrorCode.NOT_IMPLEMENTED);
	}
}
