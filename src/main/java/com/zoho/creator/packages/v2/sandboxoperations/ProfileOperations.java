/*
 * Handles user and portal profiles for package patching. Each instance serves one profile kind,
 * fixed by the CreatorComponentType given to the constructor and kept in the inherited
 * creatorComponentType field. getComponentsList and getMetaData read the application's profile
 * entities and keep those whose numeric type matches that kind: type 1 for USER_PROFILE and type 2
 * for PORTAL_PROFILE. Rename, delete and dependency filling pass JSON values or patch data to
 * ShareSettingsUtil. getDiffContent renders profile details from the current and target
 * applications so the two can be compared.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.entitymodel.appcreator.Profiles;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileOperations extends PatchOperations{

	private static Logger logger = Logger.getLogger(ProfileOperations.class.getName());
	/**
	 * Reads newLinkName, oldLinkName, targetAppID and componentType from the JSON, and PackageUtil
	 * turns componentType into a profile type before the rename. A missing key makes the JSON
	 * getter throw, so nothing is renamed.
	 */
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		logger.log(Level.SEVERE, "Rename JSON For Profile::{0}", new Object[] { jsonObj });
		ShareSettingsUtil.updateProfileName(jsonObj.getString("newLinkName"), jsonObj.getString("oldLinkName"), jsonObj.getLong("targetAppID"), PackageUtil.getProfileType(jsonObj.getInt("componentType")));		
	}

	
	/**
	 * Deletes the profile named linkName in targetAppID and passes the transferToName value along
	 * with it. Here the app id is the last argument, while in rename it comes before the profile
	 * type.
	 */
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		ShareSettingsUtil.deleteProfile(jsonObj.getString("linkName"), jsonObj.getString("transferToName"), PackageUtil.getProfileType(jsonObj.getInt("componentType")), jsonObj.getLong("targetAppID"));
	}
	
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		// Like getMetaData, this returns the ids of the profiles whose type matches the
		// creatorComponentType this instance holds.
		List<Long> componentIdList = new ArrayList<Long>();
		ZCAppResource zcresource = app.getResource();
		Iterator<Profiles> profiles = zcresource.getProfileEntities();
		while (profiles.hasNext()) {
			Profiles profile = (Profiles) profiles.next();
			if ((creatorComponentType.equals(CreatorComponentType.USER_PROFILE) && profile.getType() == 1)
					|| (creatorComponentType.equals(CreatorComponentType.PORTAL_PROFILE) && profile.getType() == 2)) {
				componentIdList.add(profile.getProfileId());
			}
		}
		return componentIdList;
	}

	/**
	 * creatorComponentType decides which profile type every lookup here selects. Any type other
	 * than USER_PROFILE or PORTAL_PROFILE makes getComponentsList and getMetaData return empty
	 * lists.
	 */
	public ProfileOperations(CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		ZCAppResource zcresource = app.getResource();
		Iterator<Profiles> profiles = zcresource.getProfileEntities();
		while (profiles.hasNext()) {
			Profiles profile = (Profiles) profiles.next();
			// These are two separate checks, not else-if, but getType returns one value, so at
			// most one branch adds a given profile. Both branches use the profile name as both the
			// link name and the display name.
			if (creatorComponentType.equals(CreatorComponentType.USER_PROFILE) && profile.getType() == 1) {
				TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(profile.getProfileId())
						.setCreatedBy(profile.getCreatedBy()).setModifiedBy(profile.getModifiedBy())
						.setLinkName(profile.getName()).setDisplayName(profile.getName())
						.setModifiedTime(profile.getModifiedDatetime());
				componentsIDList.add(profile.getProfileId());
				componentsList.add(trackingObject);
			}
			if (creatorComponentType.equals(CreatorComponentType.PORTAL_PROFILE) && profile.getType() == 2) {
				TrackingMetaObject trackingObject = new TrackingMetaObject().setComponentID(profile.getProfileId())
						.setCreatedBy(profile.getCreatedBy()).setModifiedBy(profile.getModifiedBy())
						.setLinkName(profile.getName()).setDisplayName(profile.getName());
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
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		String newContent = "";
		String oldContent = "";
		// componentID, currentAppID and targetAppID are cast straight to Long, so the JSON must
		// hold them as Long objects; an Integer value throws ClassCastException.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		// The new side is always the profile as rendered from the current application.
		newContent = AppScriptUtil.getProfileDetails(id, currentApp);
		MetaManagerBeanImpl.getInstance();
		// A published entry for this id and type sets the status to MODIFIED, and the old side
		// becomes the target profile found by the published link name. Without such an entry the
		// status stays ADDED and oldContent stays empty.
		Published_Component pub = zcPub.getPublishedComponentEntity(id, Integer.valueOf(creatorComponentType.getIntValue()));
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
		if (pub != null) {
			status = PatchStatus.MODIFIED;
			String linkName = pub.getLinkName();
			ZCAppResource resource = targetApp.getResource();
			Profiles profile = resource.getProfileEntity(linkName);
			oldContent = AppScriptUtil.getProfileDetails(profile.getProfileId(), targetApp);
		}
		// The results go into the content map inherited from the parent class, and that same map
		// is returned.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}

	public boolean isComponentModified(Long componentID, ZCApplication zcApp,ZCPublishedComponent zcPub) throws Exception 
	{
		// If no profile has this id, the tracker is given null as the modified time.
		Long modifiedTime = null;
		Profiles profiles = zcApp.getResource().getProfileEntity(componentID);
		if(profiles!=null)
		{
			modifiedTime = profiles.getModifiedDatetime();
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime,zcPub);
	}
	
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues,PatchObjectContext patchObjectContext)throws Exception
	{
		// Appends one group to the permissionArray in contentValues. Its children are this type's
		// patches taken from the context, and its header names the group as Profiles for
		// USER_PROFILE or Portal Profiles for any other type.
		JSONArray jsonArray = (JSONArray) contentValues.get("permissionArray");
		JSONObject userProfileJSON = new JSONObject();
		userProfileJSON.put("children", (Collection) patchObjectContext.getAllPatches().get(creatorComponentType));
		userProfileJSON.put("header", creatorComponentType.equals(CreatorComponentType.USER_PROFILE)?"Profiles":"Portal Profiles");
		jsonArray.put(userProfileJSON);
		
	}
	
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		
		// Deleted patches get no dependencies filled; every other status is passed to
		// ShareSettingsUtil.
		if(!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED))
		{
			ShareSettingsUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}
	}

}
