package com.zoho.creator.security;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.security.ActionRule;
import com.adventnet.iam.security.SecurityFilterProperties;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.zoho.accounts.AccountsConstants;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The payload encryption checks of the request filter (com.adventnet.appcreator.filter.ThreadLocalFilter): the
 * service's support, the org's status and the request's URL rule.
 */
public class ZCSecurityUtil {
	private static final Logger LOGGER = Logger.getLogger(ZCSecurityUtil.class.getName());

	/** Whether the service takes encrypted payloads: no setting of the security configuration names it, so it does not. */
	public static boolean isServiceSupportedPayloadEncryption(SecurityFilterProperties sfp) {
		return false;
	}

	/** Whether the request's org (the X-ZC-ORG-ID header, else the current space) has payload encryption on. */
	public static boolean isOrgPayloadEncryptionEnabled(SecurityFilterProperties sfp, SecurityRequestWrapper request) {
		try {
			String orgId = request.getHeader("X-ZC-ORG-ID");
			Long creatorSpaceID = orgId != null ? Long.valueOf(orgId) : AppCreatorUtil.getZohoSpaceId();
			ServiceOrg creatorOrg = creatorSpaceID == null ? null : IAMProxy.getInstance().getServiceOrgAPI().getServiceOrg(AccountsConstants.OrgType.CREATOR.getType(), creatorSpaceID);
			return creatorOrg != null && creatorOrg.getPayloadEncryptionStatus();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Cannot read the org's payload encryption status", e);
			return false;
		}
	}

	public static ActionRule getURLRule(SecurityRequestWrapper request) {
		return request.getURLActionRule();
	}
}
