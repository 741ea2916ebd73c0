/*
 * Copies an application's contact email from the source service's Service_Branding entity to the
 * target application. generate stores the email under emailId in the JSON string content. install
 * parses that string and, for ADDED or MODIFIED status, either inserts a Service_Branding row for
 * the target service when it has none or updates EMAIL_ID on the existing one. Installation is
 * skipped on platform clients, and the other lifecycle hooks are empty.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Branding;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import org.json.JSONObject;

public class ContactInfoPatch extends Patch {
	
	private ContactInfoPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.CONTACTINFO,componentId);
	}
	
	protected static ContactInfoPatch getInstance(Long componentId) {
		return new ContactInfoPatch(componentId);
	}
	
	/**
	 * Not cached: a DELETED component takes its name from PackageUtil, and every other status gets
	 * the fixed label.
	 */
	public String getDisplayName() throws Exception  {
		if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
			displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId,getComponentType());
		}
		else {
			displayName = "Contact Info";
		}
		return displayName;
	}
	
	public void generate() throws Exception {
		Service_Branding appBranding = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId()).getZCServiceSettings().getServiceBrandingEntity();
		JSONObject jsoncontent = new JSONObject();
		
		jsoncontent.put("emailId", appBranding.getEmailId());
		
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
			// A null branding entity means the target service has no Service_Branding row yet,
			// which selects the insert path below.
			Service_Branding appBranding = MetaManagerBeanImpl.getInstance().getService(appDetails.getAppId()).getZCServiceSettings().getServiceBrandingEntity();
			// ADDED and MODIFIED share one path, so the choice between insert and update depends
			// on whether the target already has branding, not on the status; any other status
			// installs nothing.
			if(status.equals(PackageConstants.PackageComponentStatus.ADDED) || status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
				JSONObject jsoncontent = new JSONObject(this.content);
				// getString throws if emailId is absent from content.
				String emailId = jsoncontent.getString("emailId");
				if(appBranding == null) {
					Row row = new Row("Service_Branding");
					row.set("SERVICE_ID", MetaManagerBeanImpl.getInstance().getService(appDetails.getAppId()).getServiceId());
					row.set("EMAIL_ID", emailId);
					ServiceCreatorUtils.addTrackingDetails(true,true,row);
					DataObject appBrandingDobj = ZohoCreatorUtil.getPersistence().constructDataObject();
					appBrandingDobj.addRow(row);
					ZohoCreatorUtil.getPersistence().update(appBrandingDobj);
				}
				else {
					UpdateQuery updateAppBranding = new UpdateQueryImpl("Service_Branding");
					// The update is scoped by the target's SERVICE_ID, so only the EMAIL_ID column
					// of that service's branding row changes.
					Criteria criteria = new Criteria(new Column("Service_Branding","SERVICE_ID"),appBranding.getServiceId(),0);
					updateAppBranding.setCriteria(criteria);
					updateAppBranding.setUpdateColumn("EMAIL_ID",emailId);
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
