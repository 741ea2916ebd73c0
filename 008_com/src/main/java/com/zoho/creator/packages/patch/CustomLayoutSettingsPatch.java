/*
 * Packages an application's live-service settings and custom-layout URL as one patch, and applies
 * them when the patch is installed. generate reads the live app name, status and access type from
 * the service's live entity, adds the stored application property 1610, and serializes them to
 * JSON in content. install parses that JSON back and either inserts a new Service_Live row (ADDED)
 * or updates the existing one (MODIFIED). It then writes the layout URL back to the property,
 * rewriting its host and path for the target setup when an inter-DC sync is running.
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

import org.json.JSONObject;

public class CustomLayoutSettingsPatch extends Patch{
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(CustomLayoutSettingsPatch.class.getName());
	
	/**
	 * Private so instances come only through getInstance, which always fixes the component type to
	 * CUSTOMLAYOUTSETTINGS.
	 */
	private  CustomLayoutSettingsPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.CUSTOMLAYOUTSETTINGS,componentId);
	}
	
	protected static CustomLayoutSettingsPatch getInstance(Long componentId)
	{
		return new CustomLayoutSettingsPatch(componentId);
	}
	
	@Override
	public String getDisplayName() throws Exception
	{
		// The name is recomputed on every call; only deleted patches need a lookup, and every
		// other status gets the fixed label.
		if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED))
		{
			this.displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId,getComponentType());
		}
		else
		{
			this.displayName = "Custom Layout Settings";
		}
		return displayName;
	}

	@Override
	public void generate() throws Exception {
		ZCService zcService=MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
		Service_Live serviceLive=zcService.getZCServiceLive().getServiceLiveEntity();
		
		JSONObject jsonContent=new JSONObject();
		
		jsonContent.put("liveAppName", serviceLive.getLiveAppName());
		jsonContent.put("status", serviceLive.getStatus());
		jsonContent.put("accessType", serviceLive.getAccessType());
		
		// 1610: application property holding the static index URL of the custom layout
		String customLayout=ApplicationProperties.getAppProperty(null,mainContext.getApplicationId(),1610);
		// org.json drops a key whose value is null, so an application without this property yields
		// JSON without staticindexurl, and install then leaves the property untouched.
		jsonContent.put("staticindexurl", customLayout);
		
		this.content=jsonContent.toString();
	}
	@Override
	public void validate() throws Exception {
	}

	@Override
	public void fillRefPatches() throws Exception {
	}

	@Override
	public void preInstall() throws Exception {
	}
	
	@Override
	public void install() throws Exception {
		// Platform clients skip the whole install, so neither Service_Live nor the property is
		// written for them.
		if(!mainContext.getIsPlatformClient()) {
			logger.log(java.util.logging.Level.INFO, "ZC ::: CustomLayoutSettingPatch content ::: "+content);
			
			AppDetails appDetails = mainContext.getAppDetails();
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appDetails.getAppId());
			
			JSONObject jsonContent=new JSONObject(content);
			if(status.equals(PackageConstants.PackageComponentStatus.ADDED)) 
			{
				// ADDED builds a fresh Service_Live row for the target service from the three
				// generated values, with tracking details for both creation and modification.
				Row row = new Row("Service_Live");
				row.set("SERVICE_ID",zcservice.getServiceId());
				row.set("LIVE_APP_NAME",jsonContent.get("liveAppName"));
				row.set("ACCESS_TYPE",jsonContent.get("accessType"));
				row.set("STATUS",jsonContent.get("status"));
				ServiceCreatorUtils.addTrackingDetails(true, true, row);
				DataObject dobj = DataAccess.constructDataObject();
				dobj.addRow(row);
				ZohoCreatorUtil.getPersistence().update(dobj);	
				// The new row's id is read back from the same Row object after the persistence
				// update, which is why the update must run first.
				newComponentId=(Long) row.get("SERVICE_LIVE_ID");
			}
			else if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) 
			{
				Service_Live serviceLive=zcservice.getZCServiceLive().getServiceLiveEntity();
				UpdateQuery updateServiceLive = new UpdateQueryImpl("Service_Live");
				// MODIFIED targets the target service's existing live row by its own id; only the
				// app name and status are written here, so the access type already on that row is
				// kept.
				Criteria cri = new Criteria(new Column("Service_Live","SERVICE_LIVE_ID" ), serviceLive.getServiceLiveId(), 0);
				updateServiceLive.setCriteria(cri);
				updateServiceLive.setUpdateColumn("LIVE_APP_NAME",jsonContent.get("liveAppName"));
				updateServiceLive.setUpdateColumn("STATUS",jsonContent.get("status"));
				ServiceCreatorUtils.addTrackingDetails(false, false, updateServiceLive);
				ZohoCreatorUtil.getPersistence().update(updateServiceLive);
				// Only an inter-DC sync records the existing live row's id as the new component
				// id.
				if(PackageConstants.isInterDCSync.get()) {
					newComponentId = serviceLive.getServiceLiveId();
				}
			}
			
			logger.log(java.util.logging.Level.INFO, "ZC ::: CustomLayoutSettingPatch appDetails.getAppId() ::: "+appDetails.getAppId());
			if(jsonContent.has("staticindexurl")) {
				String customLayout = jsonContent.getString("staticindexurl");
				// Under an inter-DC sync the URL generated on the source setup is rewritten for
				// this setup before it is stored; otherwise it is stored exactly as generated.
				if(PackageConstants.isInterDCSync.get()) {
					customLayout = getDCSpecificCustomLayout(customLayout);
				}
				logger.log(java.util.logging.Level.INFO, "ZC ::: CustomLayoutSettingPatch staticindexurl ::: {0}",customLayout);
				ApplicationProperties.addOrUpdateAppProperty(null, appDetails.getAppId(),1610, customLayout);
			}
		}
	}
	@Override
	public void postInstall() throws Exception {
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}
	
	/**
	 * Rewrites a static-layout URL for the setup named by ZC_SETUPNAME, using String.replace,
	 * which changes every occurrence. For example, under "in" or "jp" each "/com/" path segment
	 * becomes "/in/" or "/jp/". Under "au" it becomes "/com.au/". Under "ca" and "sa" only the
	 * host changes.
	 */
	private String getDCSpecificCustomLayout(String customLayout) throws Exception {
		switch(DataModelConstants.ZC_SETUPNAME) {
			case "in": 
			case "jp": {
				customLayout = customLayout.replace("css.zohostatic.com", "static.zohocdn.com")
				.replace("/com/", "/"+DataModelConstants.ZC_SETUPNAME+"/");
				break;
			}
			case "eu": {
				customLayout = customLayout.replace("static.zohocdn.com", "css.zohostatic.eu")
				.replace("/com/", "/"+DataModelConstants.ZC_SETUPNAME+"/");
				break;
			}
			case "ca":
			case "sa": {
				customLayout = customLayout.replace("css.zohostatic.com", "static.zohocdn.com");
				break;
			}
			case "au": {
				customLayout = customLayout.replace("css.zohostatic.com", "static.zohocdn.com")
				.replace("/com/", "/com.au/");
				break;
			}
			// The replaces run in order, so the host produced by the first replace is rewritten
			// again by the second, and both source hosts end with the same suffix.
			case "cn": {
				customLayout = customLayout.replace("css.zohostatic.com", "static.zohocdn.com")
				.replace("static.zohocdn.com", "static.zohocdn.com.cn")
				.replace("/com/", "/com.cn/");
				break;
			}
			// Any setup not listed throws, which makes an inter-DC install of this patch fail
			// there.
			default: {
				throw new Exception("CUSTOM LAYOUT SYNC NOT CONFIGURED FOR SETUP :: "+DataModelConstants.ZC_SETUPNAME);
			}
		}
		return customLayout;
	}

}
