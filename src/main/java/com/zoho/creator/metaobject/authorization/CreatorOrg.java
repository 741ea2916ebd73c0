package com.zoho.creator.metaobject.authorization;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.ServiceOrg;
import com.adventnet.iam.ServiceOrgAPI;
import com.zoho.accounts.AccountsConstants;
import com.zoho.zohoone.ZohoOneAPIUtil;
import com.zoho.zohoone.vo.ZohoOneOrg;

import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Represents a Creator Organization (Creator Org) and determines its type and
 * product version based on the service and ZohoOne organization details.
 * 
 * This class fetches current org details from the IAM service and ZohoOne API
 * to determine whether the organization is a standalone or bundled org and
 * which Creator version it uses.
 */
public class CreatorOrg {

	private static final Logger LOGGER = Logger.getLogger(CreatorOrg.class.getName());

	/** Type of the Creator organization (standalone or bundle). */
	private OrgConstants.CreatorOrgType creatorOrgType;

	/** Product version of the Creator organization. */
	private OrgConstants.Version version;

	/** Store Bundle Org ID for a Creator Bundle org. */
	private Long bundleOrgId;

	/**
	 * Returns the type of the Creator organization.
	 * 
	 * @return the Creator organization type
	 */
	public OrgConstants.CreatorOrgType getCreatorOrgType() {
		return creatorOrgType;
	}

	/**
	 * Returns the Creator version used by this organization.
	 * 
	 * @return the Creator product version
	 */
	public OrgConstants.Version getVersion() {
		return version;
	}

	/**
	 * Only the CREATORPLUS branch of fetchCurrentOrgDetails assigns bundleOrgId. For every other
	 * org type the field stays null, and unboxing it here throws.
	 */
	public long getBundleOrgId() {
		return bundleOrgId;
	}

	/**
	 * Constructs a {@code CreatorOrg} instance and fetches organization details
	 * based on the space (or organization) ID.
	 * 
	 * @param scopeId the space or organization ID
	 * @throws Exception if unable to retrieve or determine the org details
	 */
	public CreatorOrg(Long scopeId) throws Exception {
		fetchCurrentOrgDetails(scopeId);
	}

	/**
	 * Builds a new instance each time, so the IAM and ZohoOne lookups run again on every call.
	 */
	public static CreatorOrg getInstance(Long spaceId) throws Exception {
		return new CreatorOrg(spaceId);
	}

	/**
	 * Retrieves current organization details using IAM and ZohoOne APIs,
	 * and sets the version and Creator organization type accordingly.
	 * 
	 * @param scopeId the space or organization ID
	 * @throws Exception if required org details are missing or cannot be resolved
	 */
	private void fetchCurrentOrgDetails(Long scopeId) throws Exception {
		// Prefers the service org already bound to the current context. Only when that is absent
		// does it fetch the org explicitly by scopeId.
		ServiceOrg serviceOrg = IAMUtil.getCurrentServiceOrg();
		if (Objects.isNull(serviceOrg)) {
			LOGGER.log(Level.SEVERE, "CREATORORG :: Current Service Org Null for zid :: {0} ", scopeId.toString());
			ServiceOrgAPI api = IAMProxy.getInstance().getServiceOrgAPI();
			serviceOrg = api.getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), scopeId);
		}
		// A missing service org, or one whose type is not CREATOR, drops to the final else branch
		// and is treated as STANDALONE.
		if (Objects.nonNull(serviceOrg) && serviceOrg.getOrgType() == AccountsConstants.ServiceOrgType.CREATOR.getType()) {
			LOGGER.log(Level.SEVERE, "CREATORORG :: Service Org - Org Type :: {0} for zid :: {1} ", new Object[] {serviceOrg.getOrgType(), scopeId.toString()});
			ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), scopeId);
			if (zoOrg != null) {
				LOGGER.log(Level.SEVERE, "CREATORORG :: ZohoOne Org - Account Type :: {0} for zid :: {1} ", new Object[] {zoOrg.getAccountType(), scopeId.toString()});
				// CREATORPLUS is tested before ZohoOne, so an org matching both becomes a
				// CREATOR_BUNDLE on CREATOR_6.
				if (zoOrg.getAccountType() != null && zoOrg.isCreatorPlus()) {
					LOGGER.log(Level.SEVERE, "CREATORORG :: ZohoOne Org - Account Type :: CREATORPLUS , C6 Property enabled for zid :: {0} ", scopeId.toString());
					version = OrgConstants.Version.CREATOR_6;
					creatorOrgType = OrgConstants.CreatorOrgType.CREATOR_BUNDLE;
					bundleOrgId = zoOrg.getOrgId();
				} else if(zoOrg.getAccountType() != null && zoOrg.isZohoOne()) {
					LOGGER.log(Level.SEVERE, "CREATORORG :: ZohoOne Org - Account Type :: ZOHOONE for zid :: {0} ", scopeId.toString());
					// As in the standalone branch below, is_c6_signup_enabled selects CREATOR_6
					// only when the value parses as true.
					version = serviceOrg.getProperty("is_c6_signup_enabled") != null && Boolean.valueOf(serviceOrg.getProperty("is_c6_signup_enabled")) ? OrgConstants.Version.CREATOR_6 : OrgUtil.getCreatorVersion(scopeId);
					creatorOrgType = OrgConstants.CreatorOrgType.ZOHOONE_BUNDLE;
				} else {
					// A ZohoOne org with a null account type, or one that is neither CREATORPLUS
					// nor ZohoOne, aborts construction.
					throw new IllegalStateException("CREATORORG :: Invalid zoOrg Object for zid :: " + scopeId + ", zoOrg :: " + zoOrg);
				}
			} else {
				LOGGER.log(Level.SEVERE, "CREATORORG :: ZohoOne Org Not Avaialble for zid :: {0} ", new Object[] {scopeId.toString()});
				// Boolean.valueOf returns true only for "true", ignoring case. Any other value
				// falls back to OrgUtil.getCreatorVersion.
				version = serviceOrg.getProperty("is_c6_signup_enabled") != null && Boolean.valueOf(serviceOrg.getProperty("is_c6_signup_enabled")) ? OrgConstants.Version.CREATOR_6 : OrgUtil.getCreatorVersion(scopeId);
				creatorOrgType = OrgConstants.CreatorOrgType.STANDALONE;
			}
		} else {
			LOGGER.log(Level.SEVERE, "CREATORORG :: Service Org Not Avaialble for zid :: {0} ", new Object[] {scopeId.toString()});
			version = OrgUtil.getCreatorVersion(scopeId);
			creatorOrgType = OrgConstants.CreatorOrgType.STANDALONE;
		}
	}
}
