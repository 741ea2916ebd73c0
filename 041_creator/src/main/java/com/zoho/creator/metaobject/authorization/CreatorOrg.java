/*
 * Works out, for a space id, which kind of Creator organisation applies and which Creator version
 * it runs, and keeps both in fields read through the getters. The constructor and getInstance each
 * run fetchCurrentOrgDetails once, so the values are fixed when the object is built. The lookup
 * takes the service org from IAM, checks for a ZohoOne org record, and from the account type picks
 * a bundle, ZohoOne bundle or standalone classification. The version comes from a c6 property
 * where one is present, otherwise from OrgUtil.getCreatorVersion.
 */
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

import org.json.JSONArray;
import org.json.JSONObject;

public class CreatorOrg {
	private static final Logger LOGGER = Logger.getLogger(CreatorOrg.class.getName());
	private OrgConstants.CreatorOrgType creatorOrgType;
	private OrgConstants.Version version;
	private Long bundleOrgId;
	/**
	 * Any exception from the IAM or ZohoOne lookups propagates out of the constructor, so callers
	 * never receive a partly filled instance.
	 */
	public CreatorOrg(Long scopeId) throws Exception{
		fetchCurrentOrgDetails(scopeId);
	}
	
	public OrgConstants.CreatorOrgType getCreatorOrgType(){
		return this.creatorOrgType;
	}
	
	public OrgConstants.Version getVersion(){
		return version;
	}
	
	/**
	 * bundleOrgId is assigned only on the CREATORPLUS c6 path and is null otherwise, so unboxing
	 * it to long here throws NullPointerException unless the type is CREATOR_BUNDLE.
	 */
	public long getBundleOrgId() {
		return bundleOrgId;
	}
	
	public static CreatorOrg getInstance(Long spaceId) throws Exception{
		return new CreatorOrg(spaceId);
	}
	
	private void fetchCurrentOrgDetails(Long spaceId) throws Exception {
		ServiceOrg serviceOrg = IAMUtil.getCurrentServiceOrg();
		// If IAM reports no current service org, the org is fetched directly by the Creator type
		// and spaceId; spaceId must be non-null because toString is called on it.
		if(Objects.isNull(serviceOrg)) {
			LOGGER.log(Level.SEVERE, "CREATORORG :: Current Service Org Null for zid :: {0} ", spaceId.toString());
			ServiceOrgAPI serviceOrgApi = IAMProxy.getInstance().getServiceOrgAPI();
			serviceOrg = serviceOrgApi.getServiceOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(),spaceId);
		}
		// A service org of any other type is handled like a missing one and falls to the final
		// else.
		if(Objects.nonNull(serviceOrg) && serviceOrg.getOrgType() == AccountsConstants.ServiceOrgType.CREATOR.getType()) {
			LOGGER.log(Level.SEVERE, "CREATORORG :: Service Org - Org Type :: {0} for zid :: {1} ", new Object[] {serviceOrg.getOrgType(), spaceId.toString()});
			ZohoOneOrg zoOrg = ZohoOneAPIUtil.getZohoOneOrg(AccountsConstants.ServiceOrgType.CREATOR.getType(), spaceId);
			if(zoOrg != null) {
				LOGGER.log(Level.SEVERE, "CREATORORG :: ZohoOne Org - Account Type :: {0} for zid :: {1} ", new Object[] {zoOrg.getAccountType(), spaceId.toString()});
				// All entries are scanned without a break. The fields are set only by an entry
				// whose prop_name is creator_version and whose prop_value is c6; otherwise version
				// and type stay null.
				if(zoOrg.getAccountType() != null && "CREATORPLUS".equals(zoOrg.getAccountType())) {
					JSONArray propertiesArray = (JSONArray)zoOrg.getProperty("properties");
					if(propertiesArray != null) {
						for(int i=0;i<propertiesArray.length();i++) {
							JSONObject propertyJSON = propertiesArray.getJSONObject(i);
							if(propertyJSON.getString("prop_name").equals("creator_version") && propertyJSON.getString("prop_value").equals("c6")) {
								LOGGER.log(Level.SEVERE, "CREATORORG :: ZohoOne Org - Account Type :: CREATORPLUS , C6 Property enabled for zid :: {0} ", spaceId.toString());
								version = OrgConstants.Version.CREATOR_6;
								creatorOrgType = OrgConstants.CreatorOrgType.CREATOR_BUNDLE;
								bundleOrgId = zoOrg.getOrgId();
							}
						}
					}
				}else if(zoOrg.getAccountType() != null && "ZOHOONE".equals(zoOrg.getAccountType())) {
					LOGGER.log(Level.SEVERE, "CREATORORG :: ZohoOne Org - Account Type :: ZOHOONE for zid :: {0} ", spaceId.toString());
					// is_c6_signup_enabled selects CREATOR_6 only when its value parses as true,
					// as in the standalone branch below.
					version = serviceOrg.getProperty("is_c6_signup_enabled") != null &&  Boolean.valueOf(serviceOrg.getProperty("is_c6_signup_enabled")) ? 
							OrgConstants.Version.CREATOR_6 : OrgUtil.getCreatorVersion(spaceId);
							creatorOrgType = OrgConstants.CreatorOrgType.ZOHOONE_BUNDLE;
				}
			}else {
				LOGGER.log(Level.SEVERE, "CREATORORG :: ZohoOne Org Not Avaialble for zid :: {0} ", new Object[] {spaceId.toString()});
				// For example, "true" gives CREATOR_6, while "false" or an absent property falls
				// back to OrgUtil.
				version = serviceOrg.getProperty("is_c6_signup_enabled") != null &&  Boolean.valueOf(serviceOrg.getProperty("is_c6_signup_enabled")) ? 
							OrgConstants.Version.CREATOR_6 : OrgUtil.getCreatorVersion(spaceId);
					creatorOrgType = OrgConstants.CreatorOrgType.STANDALONE;
			}
		}else {
			LOGGER.log(Level.SEVERE, "CREATORORG :: Service Org Not Avaialble for zid :: {0} ", new Object[] {spaceId.toString()});
			// No property check is made here; the version comes from OrgUtil alone.
			version = OrgUtil.getCreatorVersion(spaceId);
			creatorOrgType = OrgConstants.CreatorOrgType.STANDALONE;
		}
	}
}
