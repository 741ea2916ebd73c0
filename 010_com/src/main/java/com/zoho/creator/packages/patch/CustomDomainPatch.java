/*
 * Packages an application's custom domain settings and applies them to a target application.
 * generate() reads the source service's branding entity and stores its custom domain and customer
 * portal domain as a JSON string in content. install() reads that JSON back and either inserts a
 * new Service_Branding row or updates the existing one. For production apps it also moves the
 * public custom domain URL record from the old domain to the new one. The remaining lifecycle
 * hooks do nothing here.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
		super(PackageConstants.PackageComponentType.CUSTOMDOMAIN, componentId);
	}
	protected static CustomDomainPatch getInstance(Long componentId) {
		CustomDomainPatch customDomainPatch = new CustomDomainPatch(componentId);
		return customDomainPatch;
	}
	@Override
	public String getDisplayName() throws Exception {
		
		// The name is recomputed on every call, never cached: deleted components take their name
		// from PackageUtil using the source application id, and all others get a fixed label.
		if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
			displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
		}
		else {
			displayName = "Custom Domain";
		}
		return displayName;
	}
	
	@Override
	public void generate() throws Exception {
		Service_Branding appBranding = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId()).getZCServiceSettings().getServiceBrandingEntity();
		
		JSONObject jsoncontent = new JSONObject();
		// org.json drops a key when put is given a null value, so a domain that is unset at
		// generate time is missing from content, and install() reads it back as null.
		jsoncontent.put("customDomain", appBranding.getCustomDomain());
		jsoncontent.put("customerPortalDomain", appBranding.getCustomerPortalDomain());
		content = jsoncontent.toString();
	}

	@Override
	public void validate() throws Exception {
	}

	@Override
	public void fillRefPatches() throws Exception {
		//no refpatches for this patch
	}

	@Override
	public void preInstall() throws Exception {
		//no preInstall operation for this patch
	}

	@Override
	public void install() throws Exception {
		
		// Platform clients skip the whole install, and a DELETED status passes through without
		// touching any row.
		if(!mainContext.getIsPlatformClient()) {
			AppDetails appDetails = mainContext.getAppDetails();
			Service_Branding appBranding = MetaManagerBeanImpl.getInstance().getService(appDetails.getAppId()).getZCServiceSettings().getServiceBrandingEntity();
			
			if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
				JSONObject jsoncontent = new JSONObject(content);
				String customDomain = jsoncontent.has("customDomain") ? jsoncontent.getString("customDomain") : null;
				String customerPortalDomain = jsoncontent.has("customerPortalDomain") ? jsoncontent.getString("customerPortalDomain") : null;
				// When the target service has no branding row, a new row is inserted with both
				// domains and the tracking columns. Otherwise the existing row is updated in place
				// below.
				if(appBranding == null) {
					Row row = new Row("Service_Branding");
					row.set("SERVICE_ID",MetaManagerBeanImpl.getInstance().getService(appDetails.getAppId()).getServiceId());
					row.set("CUSTOM_DOMAIN", customDomain);
					row.set("CUSTOMER_PORTAL_DOMAIN", customerPortalDomain);
					ServiceCreatorUtils.addTrackingDetails(true,true,row);
					DataObject appBrandingDobj = DataAccess.constructDataObject();
					appBrandingDobj.addRow(row);
					ZohoCreatorUtil.getPersistence().update(appBrandingDobj);
				} else {
					String oldCustomDomain = appBranding.getCustomDomain();
					// For production apps, register the new custom domain URL and drop the old one
					if(!StringUtils.isEmpty(customDomain) && !customDomain.equals(oldCustomDomain) && ServiceCreatorUtils.isProductionApp(appDetails.getAppId())) {
						// The share owner's zid from getSharedBy is mapped to a creator user id.
						// The new URL row is stored as unverified and is keyed by that user and
						// the current account. This block is skipped when the new domain is empty
						// or equals the stored one.
						Long spaceIdCreatorUserId = PublicUserMetaManagerBeanImpl.getInstance().getCreatorUserIdByZid(Long.parseLong(mainContext.getSharedBy()));
						Long zcaidSurrogateKey = PublicUserMetaManagerBeanImpl.getInstance().getZCAccountID();
						Row customDomainRow = new Row("ZCCustomDomain_Urls");
						customDomainRow.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
						customDomainRow.set("CUSTOMDOMAIN_URL", customDomain);
						customDomainRow.set("IS_VERIFIED", false);
						customDomainRow.set("ZC_ACCOUNT_ID", zcaidSurrogateKey);
						DataObject customDomainDobj = DataAccess.constructDataObject();
						customDomainDobj.addRow(customDomainRow);
						PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().add(customDomainDobj);
						// Only an existing old domain is removed. The delete matches account, old
						// URL and user together, so other URLs of the same account stay. Both
						// caches are invalidated after the delete so lookups stop resolving the
						// old mapping.
						if(StringUtils.isNotEmpty(oldCustomDomain)) {
							Criteria delCriteria = ZCCriteria.get(new Column("ZCCustomDomain_Urls","ZC_ACCOUNT_ID"), zcaidSurrogateKey, 0).and(ZCCriteria.get(new Column("ZCCustomDomain_Urls","CUSTOMDOMAIN_URL"), oldCustomDomain, 0)).and(new Column("ZCCustomDomain_Urls","SPACE_ID_CREATOR_USER_ID"), spaceIdCreatorUserId, 0);
							PublicUserMetaManagerBeanImpl.getPublicDBRequiresWritePersistence().delete(delCriteria);
							PublicUserMetaManagerBeanImpl.getInstance().invalidateCreatorUserIdForCustomDomain(oldCustomDomain);
							PublicUserMetaManagerBeanImpl.getInstance().invalidateZidDetailsForCreatorUserId(spaceIdCreatorUserId);
						}
					}
					// Both columns are always overwritten, keyed by the existing row's SERVICE_ID,
					// so a domain missing from content clears that column.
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

	@Override
	public void postInstall() throws Exception {
		//no postInstall operation for this patch
	}

	@Override
	public void fillPatchVariables() throws Exception {
		//no PatchVariables for this patch
	}

}
