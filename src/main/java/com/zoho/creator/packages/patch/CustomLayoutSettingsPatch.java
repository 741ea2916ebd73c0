/*
 * Packages an application's live-app settings and its static index URL and applies them to a
 * target application. generate() writes the Service_Live name, status and access type, plus app
 * property 1610 under the key "staticindexurl", into a JSON string in content. install() inserts a
 * Service_Live row for ADDED or updates the existing one for MODIFIED. It then stores the URL back
 * into the same property. During inter-DC sync, getDCSpecificCustomLayout rewrites the URL's host
 * and path for the current setup before storing it.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Live;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CustomLayoutSettingsPatch extends Patch {
	
	private static Logger logger = Logger.getLogger(CustomLayoutSettingsPatch.class.getName()); 
	
	private CustomLayoutSettingsPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.CUSTOMLAYOUTSETTINGS, componentId);
	}
	protected static CustomLayoutSettingsPatch getInstance(Long componentId) {
		CustomLayoutSettingsPatch customLayoutSettingPatch = new CustomLayoutSettingsPatch(componentId);
		return customLayoutSettingPatch;
	}
	
	@Override
	public String getDisplayName() throws Exception {
		
		// Recomputed on every call: deleted components take their name from PackageUtil using the
		// source application id, and all others get a fixed label.
		if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
			displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
		}
		else {
			displayName = "Custom Layout Settings";
		}
		return displayName;
	}
	
	@Override
	public void generate() throws Exception {
		
		ZCService zcService = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId()); 
		Service_Live serviceLive = zcService.getZCServiceLive().getServiceLiveEntity();
		JSONObject jsonContent = new JSONObject();
		jsonContent.put("liveAppName", serviceLive.getLiveAppName());
		jsonContent.put("status", serviceLive.getStatus());
		jsonContent.put("accessType", serviceLive.getAccessType());
		
		// The property is read with a null first argument. A null value means org.json drops the
		// "staticindexurl" key, and install then skips the property.
		String customLayout = ApplicationProperties.getAppProperty(null, mainContext.getApplicationId(), 1610); 
		jsonContent.put("staticindexurl", customLayout);
		content = jsonContent.toString();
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
		
		// Platform clients skip the whole install, including the property write.
		if(!mainContext.getIsPlatformClient()) {
			logger.log(Level.INFO, "ZC ::: CustomLayoutSettingPatch content ::: "+ content);
			AppDetails appDetails = mainContext.getAppDetails();
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appDetails.getAppId()); 
			JSONObject jsonContent = new JSONObject(content);
			if(status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
				
				Row row = new Row("Service_Live");
				row.set("SERVICE_ID", zcservice.getServiceId());
				row.set("LIVE_APP_NAME", jsonContent.get("liveAppName"));
				row.set("ACCESS_TYPE", jsonContent.get("accessType"));
				row.set("STATUS", jsonContent.get("status"));
				
				ServiceCreatorUtils.addTrackingDetails(true,true, row);
				
				DataObject dobj = DataAccess.constructDataObject();
				dobj.addRow(row);
				ZohoCreatorUtil.getPersistence().update(dobj);	
				// The id is read back from the row after it is persisted and becomes
				// newComponentId.
				newComponentId = (Long) row.get("SERVICE_LIVE_ID");
			} else if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
				// Only the live app name and status are written, on the row found through the
				// target service's current live entity. newComponentId is set only during inter-DC
				// sync.
				Service_Live serviceLive = zcservice.getZCServiceLive().getServiceLiveEntity();
				UpdateQuery updateServiceLive = new UpdateQueryImpl("Service_Live");
				Criteria cri = new Criteria(new Column("Service_Live","SERVICE_LIVE_ID"),serviceLive.getServiceLiveId(),0);
				updateServiceLive.setCriteria(cri);
				updateServiceLive.setUpdateColumn("LIVE_APP_NAME", jsonContent.get("liveAppName"));
				updateServiceLive.setUpdateColumn("STATUS", jsonContent.get("status"));
				
				ServiceCreatorUtils.addTrackingDetails(false,false,updateServiceLive);
				ZohoCreatorUtil.getPersistence().update(updateServiceLive);
				if(PackageConstants.isInterDCSync.get()) {
					newComponentId = serviceLive.getServiceLiveId();
				}
			}
			
			logger.log(Level.INFO, "ZC ::: CustomLayoutSettingPatch appDetails.getAppId() ::: "+appDetails.getAppId());
			// This runs for every status when the key is present, including DELETED, which creates
			// or updates no Service_Live row. A value that is not a string makes getString throw.
			if(jsonContent.has("staticindexurl")) {
				String customLayout = jsonContent.getString("staticindexurl");
				if(PackageConstants.isInterDCSync.get()) {
					customLayout = getDCSpecificCustomLayout(customLayout);
				}
				logger.log(Level.INFO, "ZC ::: CustomLayoutSettingPatch staticindexurl ::: {0}", customLayout);
				ApplicationProperties.addOrUpdateAppProperty(null, appDetails.getAppId(),1610, customLayout);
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
	/*
	 * Rewrites the static index URL copied from another DC to the CDN host and path of the current setup.
	 */
	private String getDCSpecificCustomLayout(String customLayout) throws Exception {
		// URLs containing "/common/" are handled first: only eu and cn change them, and every
		// other setup returns the URL unchanged instead of reaching the exception below.
		if(customLayout.contains("/common/")) {
			switch(DataModelConstants.ZC_SETUPNAME) {
				case "eu" : customLayout = customLayout.replace("static.cdn.example", "css.static-eu.example");
							return customLayout;
				// The replacements are chained: the first host becomes the second, and the second
				// then becomes the cn host, so either source host ends as the cn host. "/common/"
				// becomes "/com.cn/".
				case "cn" : customLayout = customLayout.replace("css.static.example", "static.cdn.example").replace("static.cdn.example", "static.cdn-cn.example").replace("/common/", "/com.cn/");
							return customLayout;
				default   : return customLayout;
			}
		}
		switch(DataModelConstants.ZC_SETUPNAME) {
			// String.replace rewrites every occurrence. For example, on setup eu each "/com/"
			// segment becomes "/eu/".
			case "eu" : customLayout = customLayout.replace("static.cdn.example", "css.static-eu.example").replace("/com/", "/"+DataModelConstants.ZC_SETUPNAME+"/");
						return customLayout;
			case "in" :
			// in and jp share one branch: the host is swapped and "/com/" becomes the setup name,
			// for example "/jp/".
			case "jp" : customLayout = customLayout.replace("css.static.example", "static.cdn.example").replace("/com/", "/"+DataModelConstants.ZC_SETUPNAME+"/");
						return customLayout;
			case "cn" : customLayout = customLayout.replace("css.static.example", "static.cdn.example").replace("static.cdn.example", "static.cdn-cn.example").replace("/com/", "/com.cn/");
						return customLayout;
			case "au" : customLayout = customLayout.replace("css.static.example", "static.cdn.example").replace("/com/", "/com.au/");
						return customLayout;
			case "ca" :
			case "sa" : customLayout = customLayout.replace("css.static.example", "static.cdn.example");
						return customLayout;
			// Any setup not listed throws. The exception propagates out of install, so the
			// property is not written.
			default   : throw new Exception("CUSTOM LAYOUT SYNC NOT CONFIGURED FOR SETUP :: "+DataModelConstants.ZC_SETUPNAME);
						
		}
	}
	
}
