/*
 * Carries an application's live-app settings and its custom layout property from one application
 * to another as a package component. generate reads the source service's Service_Live entity and
 * the application property with key 1610, then serialises them into the JSON string content.
 * install runs later against the target: it parses that same content, inserts or updates the
 * target's Service_Live row according to the component status, then writes the property back.
 * getDisplayName returns a fixed label unless the component was deleted, in which case PackageUtil
 * supplies the name. validate, fillRefPatches, preInstall, postInstall and fillPatchVariables are
 * empty.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Service_Live;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.util.AppDetails;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.platform.util.PlatformUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class CustomLayoutSettingsPatch extends Patch {
	
	private static Logger logger = Logger.getLogger(CustomLayoutSettingsPatch.class.getName());
	
	private CustomLayoutSettingsPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.CUSTOMLAYOUTSETTINGS,componentId);
	}
	
	protected static CustomLayoutSettingsPatch getInstance(Long componentId) {
		return new CustomLayoutSettingsPatch(componentId);
	}
	
	/**
	 * Recomputed on every call: a DELETED status takes the name from PackageUtil using the source
	 * application id, and any other status gets the fixed label.
	 */
	public String getDisplayName() throws Exception  {
		if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
			displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId,getComponentType());
		}
		else {
			displayName = "Custom Layout Settings";
		}
		return displayName;
	}
	
	public void generate() throws Exception {
		ZCService zcService = MetaManagerBeanImpl.getInstance().getService(mainContext.getApplicationId());
		Service_Live serviceLive = zcService.getZCServiceLive().getServiceLiveEntity();
		JSONObject jsonContent = new JSONObject();
		jsonContent.put("liveAppName", serviceLive.getLiveAppName());
		jsonContent.put("status", serviceLive.getStatus());
		jsonContent.put("accessType", serviceLive.getAccessType());
		// The property is read with a null first argument and key 1610, and install writes it back
		// under the same key, so both sides must use the same key.
		String customLayout = ApplicationProperties.getAppProperty(null, mainContext.getApplicationId(), 1610);
		jsonContent.put("staticindexurl", customLayout);
		// content is the only output, and install re-parses this string, so the key names written
		// here must match the ones read there.
		this.content = jsonContent.toString();
	}

	public void validate() throws Exception {
		
	}

	public void fillRefPatches() throws Exception {
		
	}

	public void preInstall() throws Exception {
		
	}

	public void install() throws Exception {
		// Nothing is installed on a platform client; the whole body, including the property write,
		// is skipped.
		if(!mainContext.getIsPlatformClient()) {
			logger.log(Level.INFO,"ZC ::: CustomLayoutSettingPatch content ::: "+this.content);
			AppDetails appDetails = mainContext.getAppDetails();
			ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(appDetails.getAppId());
			JSONObject jsonContent = new JSONObject(this.content);
			// ADDED inserts a fresh Service_Live row for the target service with all three values;
			// accessType from content is used only on this path.
			if(status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
				Row row = new Row("Service_Live");
				row.set("SERVICE_ID", zcservice.getServiceId());
				row.set("LIVE_APP_NAME", jsonContent.get("liveAppName"));
				row.set("ACCESS_TYPE", jsonContent.get("accessType"));
				row.set("STATUS", jsonContent.get("status"));
				ServiceCreatorUtils.addTrackingDetails(true,true,row);
				DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
				dobj.addRow(row);
				ZohoCreatorUtil.getPersistence().update(dobj);
				// The new row's SERVICE_LIVE_ID becomes newComponentId, linking the installed
				// component to the target record.
				newComponentId = (Long)row.get("SERVICE_LIVE_ID");
			}
			else if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
				// MODIFIED updates the target's existing Service_Live row, selected by its
				// SERVICE_LIVE_ID, and changes only LIVE_APP_NAME and STATUS.
				Service_Live serviceLive = zcservice.getZCServiceLive().getServiceLiveEntity();
				UpdateQuery updateServiceLive = new UpdateQueryImpl("Service_Live");
				Criteria cri = new Criteria(new Column("Service_Live","SERVICE_LIVE_ID"),serviceLive.getServiceLiveId(),0);
				updateServiceLive.setCriteria(cri);
				updateServiceLive.setUpdateColumn("LIVE_APP_NAME", jsonContent.get("liveAppName"));
				updateServiceLive.setUpdateColumn("STATUS", jsonContent.get("status"));
				ServiceCreatorUtils.addTrackingDetails(false,false,updateServiceLive);
				ZohoCreatorUtil.getPersistence().update(updateServiceLive);
				// On MODIFIED, newComponentId is set only during inter-DC sync, and it is the
				// target's existing SERVICE_LIVE_ID.
				if(PackageConstants.isInterDCSync.get()) {
					newComponentId = serviceLive.getServiceLiveId();
				}
			}
			logger.log(Level.INFO,"ZC ::: CustomLayoutSettingPatch appDetails.getAppId() ::: "+appDetails.getAppId());
			// Checked with has() because org.json's put drops a key whose value is null, so a
			// property unset at generate time arrives here as a missing key and the target
			// property is left as it is.
			if(jsonContent.has("staticindexurl")) {
				String customLayout = jsonContent.getString("staticindexurl");
				if(PackageConstants.isInterDCSync.get()) {
					// String.replace swaps every occurrence of the literal com for the current
					// platform domain, not only a trailing one.
					customLayout = customLayout.replace("com", PlatformUtil.getDomain());
				}
				logger.log(Level.INFO,"ZC ::: CustomLayoutSettingPatch staticindexurl ::: {0}",customLayout);
				ApplicationProperties.addOrUpdateAppProperty(null, appDetails.getAppId(), 1610, customLayout);
			}
		}
	}

	public void postInstall() throws Exception {
		
	}

	@Override
	public void fillPatchVariables() throws Exception {
		
	}
}
