/*
 * Handles profiles as package components. It renames and deletes them through the share-settings
 * utility, and lists the IDs or tracking metadata of an application's user profiles (type 1) or
 * portal profiles (type 2). It also builds old and new profile text for a diff. Each method reads
 * its inputs from a JSON object or from the application's resource metadata, and PackageUtil
 * derives the profile type from the numeric componentType key.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCResource;
import com.zoho.creator.packages.v2.sandboxinstall.SandboxInstallProcessor;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ProfileOperations extends PatchOperations {
	private static Logger logger = Logger.getLogger( SandboxInstallProcessor.class.getName() );
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// The JSON must carry newLinkName, oldLinkName, targetAppID and componentType. Because
		// getString, getLong and getInt throw when a key is missing, the rename fails before any
		// profile is touched.
		ShareSettingsUtil.updateProfileName(jsonObj.getString("newLinkName"),jsonObj.getString("oldLinkName"),jsonObj.getLong("targetAppID"),  PackageUtil.getProfileType(jsonObj.getInt("componentType")));
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		// A delete needs both the removed linkName and a transferToName. Here the target app ID
		// comes last, while rename passes it before the profile type.
		ShareSettingsUtil.deleteProfile(jsonObj.getString("linkName"),jsonObj.getString("transferToName"), PackageUtil.getProfileType(jsonObj.getInt("componentType")), jsonObj.getLong("targetAppID"));
	}

	@Override
	public List<Long> getComponentsList(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		// Lists the profiles of the app that match the component type, as getMetaData does.
		List<Long> componentIdList = new ArrayList<Long>();
		ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource( app.getApplicationId() );
		Iterator<Profiles> profiles = zcresource.getProfileEntities();
		while(profiles.hasNext()) {
			Profiles profile = profiles.next();
			// Type 1 matches only USER_PROFILE and type 2 matches only PORTAL_PROFILE, so any
			// other component type yields an empty list.
			if((packageComponentType.equals(PackageComponentTypes.USER_PROFILE) && profile.getType() == 1) || (packageComponentType.equals(PackageComponentTypes.PORTAL_PROFILE) && profile.getType() == 2)) {
				componentIdList.add(profile.getProfileId());
			}
		}
		return componentIdList;
	}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		ZCResource zcresource = MetaManagerBeanImpl.getInstance().getResource( app.getApplicationId() );
		Iterator<Profiles> profiles = zcresource.getProfileEntities();
		while ( profiles.hasNext() ) {
			HashMap<String, String> profileDetails  = new HashMap();
			Profiles profile = profiles.next();
			// Both checks run for every profile, but at most one can match. Each match records the
			// ID, creator, modifier and modified time.
			if(packageComponentType.equals(PackageComponentTypes.USER_PROFILE) && profile.getType() == 1){
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				trackingObject.setComponentID(profile.getProfileId());
				trackingObject.setCreatedBy(profile.getCreatedBy());
				trackingObject.setModifiedBy(profile.getModifiedBy());
				trackingObject.setModifiedTime(profile.getModifiedDatetime());
				componentsList.add(trackingObject);
			}
			if(packageComponentType.equals(PackageComponentTypes.PORTAL_PROFILE) && profile.getType() == 2){
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				trackingObject.setComponentID(profile.getProfileId());
				trackingObject.setCreatedBy(profile.getCreatedBy());
				trackingObject.setModifiedBy(profile.getModifiedBy());
				trackingObject.setModifiedTime(profile.getModifiedDatetime());
				componentsList.add(trackingObject);
			}
		}	
		return componentsList;
	}
	
	public Map<String,String> getDiffContent(JSONObject json) throws Exception{
		String newContent = "";
		String oldContent = "";
		// The IDs are cast directly to Long, so the JSON must hold Long values; an Integer stored
		// there throws ClassCastException.
		Long id = (Long) json.get("componentID");
		
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		
		// newContent describes the profile as it stands in the current (source) app.
		newContent = AppScriptUtil.getProfileDetails(id, currentApp);
		
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		// The profile is matched to the target app by its published component's link name, looked
		// up with pType.
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, pType.getIntValue());
		// With no published component, oldContent stays empty and the diff shows only the new
		// side.
		if (pub != null) {
			String linkName = pub.getLinkName();
			ZCResource resource = mmbi.getResource( targetAppID );
			Profiles profile = resource.getProfileEntity( linkName );
			oldContent = AppScriptUtil.getProfileDetails(profile.getProfileId(), targetApp);
		}
		content.put("newContent",newContent);
		content.put("oldContent",oldContent);
		return content;
	}
}
