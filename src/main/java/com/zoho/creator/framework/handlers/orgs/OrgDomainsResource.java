/*
 * Reports the super admin's email domain as a REST resource, but only when it is one of the
 * verified domains of the super admin's organization. Dev and local setups return the email domain
 * without asking IAM. Otherwise the super admin's org id is looked up, the org's domains are
 * fetched through the IAM org API, and unverified ones are dropped. If none remain, the call fails
 * with custom code 510. Failures are logged; REST exceptions pass through unchanged and anything
 * else becomes a general error.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ShareUtil;
import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.OrgDomain;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class OrgDomainsResource extends ICRESTResourceHandler {
	private static final Logger LOGGER = Logger.getLogger(OrgDomainsResource.class.getName());
	private static final String DOMAIN = "domain";

	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
      try {
			List<ResourceObject> resourceObjectList = new ArrayList<ResourceObject>();
			JSONObject domainJson = new JSONObject();

			MetaManagerBeanImpl.getInstance();
			Long superAdminZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();

			// This value is both the dev-setup answer and the name each verified org domain is
			// matched against below.
			String domainName = ShareUtil.getDomainName(ZCAccountUsers.getInstance().getSuperAdminEmail());

			// Dev and local setups skip the IAM lookup and return the super admin's domain directly
			if (PropertiesUtil.StaticResource.getIsDevSetup() || DataModelConstants.ZC_SETUPNAME.equals("local")) {
				domainJson = new JSONObject();
				domainJson.put(DOMAIN, domainName);
				ResourceObject responseJson = new DefaultResourceObject(domainJson);
				resourceObjectList.add(responseJson);
				return resourceObjectList;
			}

			CreatorUser user = CreatorUser.getUserByZuid(superAdminZuid);
			Long zOID = user.getZOID();

			com.adventnet.iam.OrgAPI oAPI = IAMProxy.getInstance().getOrgAPI();
			// An org id of -1 skips the IAM lookup entirely, so the method returns an empty list.
			if (zOID != -1) {
				List<com.adventnet.iam.OrgDomain> orgDomainList = oAPI.getAllOrgDomain(zOID);
				orgDomainList.removeIf(orgDomain -> !orgDomain.isVerified());
				if (orgDomainList != null && orgDomainList.isEmpty()) {
					ICRESTException iex = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
					iex.setCustomErrorCode("510");
					iex.setCustomErrorMessage("Admin Domain is unverified");
					throw iex;
				}
				for (OrgDomain domain : orgDomainList) {
					// Verified domains that differ from the admin's email domain are ignored, so
					// an org with verified domains but no match yields an empty list rather than
					// an error.
					if (domainName.equals(domain.getDomainName())) {
						domainJson = new JSONObject();
						domainJson.put(DOMAIN, domain.getDomainName());
						ResourceObject responseJson = new DefaultResourceObject(domainJson);
						resourceObjectList.add(responseJson);

					}
				}

			}
			return resourceObjectList;
		} catch (ICRESTException e) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching  the ProfilesResource", e);
			throw e;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while fetching  the ProfilesResource", e);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}

	}

}
