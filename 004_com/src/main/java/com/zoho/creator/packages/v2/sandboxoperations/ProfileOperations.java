/*
 * Adapts either user profiles or portal profiles, chosen once in the constructor, to the
 * PatchOperations contract. Rename and delete pass the JSON fields straight to ShareSettingsUtil,
 * with the profile type mapped from componentType. Listing, tracking metadata, diffing and
 * modification checks read profile entities from the application's MetaManagerBeanImpl resource.
 * They keep type 1 profiles for USER_PROFILE and type 2 profiles for PORTAL_PROFILE. The
 * creatorComponentType field must be set by the constructor before those methods run, because
 * their filters and lookups read it.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.sandboxinstall.SandboxInstallProcessor;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ProfileOperations extends PatchOperations {

	private static Logger logger = Logger.getLogger(SandboxInstallProcessor.class.getName());

	@Override
	public void rename(JSONObject jsonObj)throws Exception{
		// The new link name comes before the old one, and the numeric componentType is mapped to a
		// profile type by PackageUtil.getProfileType.
		ShareSettingsUtil.updateProfileName(jsonObj.getString("newLinkName"),jsonObj.getString("oldLinkName"),jsonObj.getLong("targetAppID"), PackageUtil.getProfileType(jsonObj.getInt("componentType")));
	}
	@Override
	public void delete(JSONObject jsonObj)throws Exception{
		// The argument order differs from rename: the profile type comes before the target
		// application ID.
		ShareSettingsUtil.deleteProfile(jsonObj.getString("linkName"),jsonObj.getString("transferToName"), PackageUtil.getProfileType(jsonObj.getInt("componentType")),jsonObj.getLong("targetAppID"));
	}
	@Override
	public List<Long> getComponentsList(ZCApplication app)throws Exception{
		List<Long> componentIdList = new ArrayList<>();
		ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(app
				.getApplicationId());
		Iterator<Profiles> profiles = zcresource.getProfileEntities();
		while(profiles.hasNext()){
			Profiles profile =profiles.next();
			// Only one of the two clauses can match for a given operation instance. Any component
			// type other than the two profile types yields an empty list.
			if((creatorComponentType.equals(PackageConstants.CreatorComponentType.USER_PROFILE) && profile.getType().intValue() == 1)
					|| (creatorComponentType.equals(PackageConstants.CreatorComponentType.PORTAL_PROFILE) && profile.getType().intValue() == 2)){
				componentIdList.add(profile.getProfileId());
			}
		}
		return componentIdList;
	}
	
	public ProfileOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		// Sets the field inherited from PatchOperations that every type filter and
		// published-component lookup here depends on.
		this.creatorComponentType = creatorComponentType;
	}
	@Override
	public TrackingInputObject getMetaData(ZCApplication app)throws Exception{
		TrackingInputObject  trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<>();
		List<TrackingMetaObject> componentsList = new ArrayList<>();
		ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getResource(app
				.getApplicationId());
		Iterator<Profiles> profiles = zcresource.getProfileEntities();
		while(profiles.hasNext()){
				Profiles profile =profiles.next();
				// The two checks fill the ID list and the meta list in the same order, so index i
				// of each refers to the same profile.
				if(creatorComponentType.equals(PackageConstants.CreatorComponentType.USER_PROFILE) && profile.getType().intValue() == 1){
					TrackingMetaObject trackingObject = new TrackingMetaObject();
					trackingObject.setComponentID(profile.getProfileId());
					trackingObject.setCreatedBy(profile.getCreatedBy());
					trackingObject.setModifiedBy(profile.getModifiedBy());
					trackingObject.setModifiedTime(profile.getModifiedDatetime());
					componentsIDList.add(profile.getProfileId());
					componentsList.add(trackingObject);
				}
				if(creatorComponentType.equals(PackageConstants.CreatorComponentType.PORTAL_PROFILE) && profile.getType().intValue() == 2){
					TrackingMetaObject trackingObject = new TrackingMetaObject();
					trackingObject.setComponentID(profile.getProfileId());
					trackingObject.setCreatedBy(profile.getCreatedBy());
					trackingObject.setModifiedBy(profile.getModifiedBy());
					trackingObject.setModifiedTime(profile.getModifiedDatetime());
					componentsIDList.add(profile.getProfileId());
					componentsList.add(trackingObject);
				}
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}
	
	@Override
	public Map<String,String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub)throws Exception{
		String newContent = "";
		String oldContent = "";
		// The direct casts need the JSON to hold Long values; an Integer stored under these keys
		// throws ClassCastException.
		Long id = (Long)json.get("componentID");
		Long currentAppID = (Long)json.get("currentAppID");
		Long targetAppID = (Long)json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		newContent = AppScriptUtil.getProfileDetails(id,currentApp);
		MetaManagerBean mmbi = MetaManagerBeanImpl.getInstance();
		// The status stays ADDED with an empty oldContent when no published record exists for this
		// ID and component type.
		PackageConstants.PatchStatus status  = PackageConstants.PatchStatus.ADDED;
		Published_Component pub =  zcPub.getPublishedComponentEntity(id, Integer.valueOf(creatorComponentType.getIntValue()));
		if(pub != null) {
			status  = PackageConstants.PatchStatus.MODIFIED;
			String linkName =  pub.getLinkName();
			ZCAppResource resource  = mmbi.getResource(targetAppID);
			// The target application's profile is found through the link name stored on the
			// published record, not through the current component ID.
			Profiles profile = resource.getProfileEntity(linkName);
			oldContent = AppScriptUtil.getProfileDetails(profile.getProfileId(), targetApp);
		}
		// The content map is the inherited instance and is returned itself, so each call
		// overwrites the same three keys.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}


	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp,ZCPublishedComponent zcPub)throws Exception {
		// If the profile is missing from the application, a null modified time is handed to the
		// tracker.
		Long modifiedTime = null;
		Profiles profiles = MetaManagerBeanImpl.getInstance().getResource(zcApp.getApplicationId()).getProfileEntity(componentID);
		if(profiles != null) {
			modifiedTime = profiles.getModifiedDatetime();
		}
		return PackageComponentTracker.isComponentModified(componentID,creatorComponentType,modifiedTime,zcPub);
	}


	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput)throws Exception {
		// Dependencies are gathered only for patches not marked DELETED.
		if(!fillDepInput.getPatch().status.equals(PackageConstants.PatchStatus.DELETED)) {
			ShareSettingsUtil.fillDependency(fillDepInput.getPatch().dependencyHolder);
		}
	}
	
	
}
