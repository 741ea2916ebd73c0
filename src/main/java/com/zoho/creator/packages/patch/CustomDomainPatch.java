/*
 * Moves an application's custom domain and customer portal domain between applications through the
 * Service_Branding entity. generate stores both values in the JSON string content. install parses
 * that string and, for ADDED or MODIFIED status, inserts a branding row when the target service
 * has none or updates the existing one. When an existing production app gets a new non-empty
 * custom domain, install also registers it in the ZCCustomDomain_Urls table of the Public
 * persistence and removes the old mapping, clearing two caches. Platform clients skip install
 * entirely.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class CustomDomainPatch extends Patch {
	
	private CustomDomainPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.CUSTOMDOMAIN,componentId);
	}
	
	protected static CustomDomainPatch getInstance(Long componentId) {
		return new CustomDomainPatch(componentId);
	}
	
	/**
	 * Not cached: DELETED uses PackageUtil, and any other status gets the fixed label.
	 */
	public String getDisplayName() throws Exception  {
		if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
			displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId,getComponentType());
		}
		else {
			displayName = "Custom Domain";
		}
		return displayName;
	}
	
	public void generate() throws Exception {
		Service_Branding appBranding = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId()).getZCServiceSettings().getServiceBrandingEntity();
		JSONObject jsoncontent = new JSONObject();
		
		jsoncontent.put("customDomain", appBranding.getCustomDomain());
		jsoncontent.put("customerPortalDomain", appBranding.getCustomerPortalDomain());
		
		this.content = jsoncontent.toString();
	}

	public void validate() throws Exception {
		
	}

	public void fillRefPatches() throws Exception {
		
	}

	public void preInstall() throws Exception {
		
	}

	public void install() throws Exception {
		if(!mainContext.getIsPlatformClient()) {
			AppDetails appDetails = mainContext.getAppDetails();
			Service_Branding appBranding = MetaManagerBeanImpl.getInstance().getService(appDetails.getAppId()).getZCServiceSettings().getServiceBrandingEntity();
			if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
				JSONObject jsoncontent = new JSONObject(this.content);
				// has() is needed because org.json's put drops a key whose value is null, so a
				// domain unset at generate time arrives here as a missing key and is installed as
				// null.
				String customDomain = jsoncontent.has("customDomain") ? jsoncontent.getString("customDomain"):null;
				String customerPortalDomain = jsoncontent.has("customerPortalDomain") ? jsoncontent.getString("customerPortalDomain"):null;
				// No branding row yet: a new one is inserted, and the Public domain table is not
				// touched on this path.
				if(appBranding == null) {
					Row row = new Row("Service_Branding");
					row.set("SERVICE_ID", MetaManagerBeanImpl.getInstance().getService(appDetails.getAppId()).getServiceId());
					row.set("CUSTOM_DOMAIN", customDomain);
					row.set("CUSTOMER_PORTAL_DOMAIN", customerPortalDomain);
					ServiceCreatorUtils.addTrackingDetails(true,true,row);
					DataObject appBrandingDobj = ZohoCreatorUtil.getPersistence().constructDataObject();
					appBrandingDobj.addRow(row);
					ZohoCreatorUtil.getPersistence().update(appBrandingDobj);
				}
				else {
					String oldCustomDomain = appBranding.getCustomDomain();
					// The Public mapping changes only when the new domain is non-empty, differs
					// from the current one and the app is a production app; for example, old A to
					// new B adds B, while B to B or B to empty goes straight to the branding
					// update.
					if(!StringUtils.isEmpty(customDomain) && !customDomain.equals(oldCustomDomain) && ServiceCreatorUtils.isProductionApp(appDetails.getAppId())) {
						// sharedBy is parsed as a long zid; a non-numeric value makes parseLong
						// throw before anything is written.
						Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(mainContext.getSharedBy()));
						Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
						Row customDomainRow = new Row("ZCCustomDomain_Urls");
						{
							customDomainRow.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
							customDomainRow.set("CUSTOMDOMAIN_URL", customDomain);
							// A freshly registered domain starts unverified.
							customDomainRow.set("IS_VERIFIED", false);
							customDomainRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
						}
						DataObject customDomainDobj = ZohoCreatorUtil.getPersistence("Public").constructDataObject();
						customDomainDobj.addRow(customDomainRow);
						ZohoCreatorUtil.getPersistence("Public").add(customDomainDobj);
						// The old mapping is deleted only if one existed, and only after the new
						// one has been added; the delete matches account id, old url and space
						// user id together.
						if(StringUtils.isNotEmpty(oldCustomDomain)) {
							Criteria delCriteria = CDACriteria.get(new Column("ZCCustomDomain_Urls", "ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and( CDACriteria.get(new Column("ZCCustomDomain_Urls", "CUSTOMDOMAIN_URL"), oldCustomDomain, 0)).and(new Column("ZCCustomDomain_Urls", "SPACE_ID_CREATOR_USER_ID"), spaceIdCreatorUserId, 0);
							ZohoCreatorUtil.getPersistence("Public").delete(delCriteria);
							// Clears the cached entries keyed by the old domain name and by the
							// space user id after the old mapping row is removed.
							PublicUserMetaManagerBeanImpl.getInstance().invalidate_CreatorUserId_attr_CustomDomainName_Cache(oldCustomDomain);
							PublicUserMetaManagerBeanImpl.getInstance().invalidate_ZidDetails_attr_CreatorUserId_Cache(spaceIdCreatorUserId);
						}
					}
					// Whenever a branding row already exists, this update runs and writes both
					// columns, even when they are null.
					UpdateQuery updateAppBranding = new UpdateQueryImpl("Service_Branding");
					Criteria criteria = new Criteria(new Column("Service_Branding","SERVICE_ID"),appBranding.getServiceId(),0);
					updateAppBranding.setCriteria(criteria);
					updateAppBranding.setUpdateColumn("CUSTOM_DOMAIN",customDomain);
					updateAppBranding.setUpdateColumn("CUSTOMER_PORTAL_DOMAIN",customerPortalDomain);
					ServiceCreatorUtils.addTrackingDetails(false,false,updateAppBranding);
					ZohoCreatorUtil.getPersistence().update(updateAppBranding);
				}
			}
		}
	}

	public void postInstall() throws Exception {
		
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}
}
