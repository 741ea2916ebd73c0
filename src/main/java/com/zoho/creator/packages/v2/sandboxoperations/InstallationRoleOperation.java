/*
 * Handles role components when packaged changes are tracked, compared and installed between two
 * applications. Component listing, tracking metadata and the selective-component map each walk the
 * role iterator of an application's resource, keyed by role id. The diff builds a script for the
 * current app as the new content and one for the target app as the old content, each from share
 * data limited to that app's roles. Rename, delete and parent updates act on the target
 * application by link name through the share-settings utility. Dependencies are filled only for
 * patches not marked deleted.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.authorization.util.ShareSettingsUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.entitymodel.appcreator.Roles;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstallationRoleOperation extends PatchOperations {
	
	@Override
	public void rename(JSONObject jsonObj) throws Exception
	{
		// Arguments go new name first, then old name, then the target application id, all read
		// from the same JSON; a missing key makes getString or getLong throw a JSONException.
		ShareSettingsUtil.updateRoleName(jsonObj.getString("newLinkName"), jsonObj.getString("oldLinkName"), jsonObj.getLong("targetAppID"));		
	}
	@Override
	public void delete(JSONObject jsonObj) throws Exception
	{
		// The role named by linkName is removed from the target app, with transferToName passed
		// alongside; all three keys must be present in the JSON.
		ShareSettingsUtil.deleteRole(jsonObj.getString("linkName"),jsonObj.getString("transferToName"), jsonObj.getLong("targetAppID"));		
	}
	
	/**
	 * The component type is stored for use in the patch keys, diff values and listing entries
	 * built by the methods below.
	 */
	public InstallationRoleOperation(PackageConstants.CreatorComponentType creatorComponentType){
		this.creatorComponentType= creatorComponentType;
	}
	
	/**
	 * Both names are resolved to ids through the same application's resource before the parent
	 * link is updated by id.
	 */
	public void updateParentRole(String roleName,String parentRoleName,Long appId) throws Exception{
		
		ZCAppResource zcRes = MetaManagerBeanImpl.getInstance().getApplication(appId).getResource();
		Long roleId = zcRes.getRoleId(roleName);
		Long parentRoleId = zcRes.getRoleId(parentRoleName);
		ShareSettingsUtil.updateRoleParent(roleId, parentRoleId, appId);
	}
	
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception
	{
		// Adds the id of each role in iteration order; an app with no roles gives an empty list.
		List<Long> componentIdList = new ArrayList<Long>();

		ZCAppResource zcresource = app.getResource();
		Iterator<Roles> roles = zcresource.getRoleEntities();

		while (roles.hasNext())
		{
			Roles role = roles.next();
			componentIdList.add(role.getRoleId());
		}
		return componentIdList;
	}
	
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception
	{
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
	
		ZCAppResource zcresource = app.getResource();
		Iterator<Roles> roles = zcresource.getRoleEntities();

		while (roles.hasNext())
		{
			Roles role = roles.next();
			// Each role adds both its id and a tracking entry with creator, modifier, modified
			// time, link name and display name, so the two lists stay index-aligned.
			TrackingMetaObject trackingObject = new TrackingMetaObject();
			trackingObject.setComponentID(role.getRoleId()).setCreatedBy(role.getCreatedBy()).setModifiedBy(role.getModifiedBy())
			.setModifiedTime(role.getModifiedDatetime()).setLinkName(role.getLinkName()).setDisplayName(role.getName());
			componentsIDList.add(role.getRoleId());
			componentsList.add(trackingObject);
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);

		return trackingIPObject;
	}
	@Override
	public Map<String, String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub) throws Exception 
	{

		String newContent = "";
		String oldContent = "";
		// The ids are cast straight from the JSON rather than read with getLong, so they must be
		// stored as Long objects; an Integer value fails the cast.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp =  MetaManagerBeanImpl.getInstance().getApplication(currentAppID);		
		ZCApplication targetApp =  MetaManagerBeanImpl.getInstance().getApplication(targetAppID);		
		// Both scripts are generated with the current space as the sharer, so the sharer fields
		// match in the new and old content.
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName,sharedBy,currentApp);
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName,sharedBy,targetApp);
		Map<String, List<String>> selectiveCompsMap = getSelectiveComp(currentAppID);
		HashMap<String, Object> shareDetails = (HashMap<String, Object>) ShareUtil.getShareData(currentApp,selectiveCompsMap);
		// Share data limited to the current app's roles is merged into the initial values, and
		// isDefinition, type and an empty tab are set before the script is generated.
		valuesForNewContent.put("isDefinition", true);
		valuesForNewContent.putAll(shareDetails);
		valuesForNewContent.put("type", creatorComponentType.getIntValue());
		valuesForNewContent.put("tab", "");
		newContent = GenerateScript.getADLMDiff(valuesForNewContent);
		//for old content
		selectiveCompsMap = getSelectiveComp(targetAppID);
		shareDetails = (HashMap<String, Object>) ShareUtil.getShareData(targetApp, selectiveCompsMap);
		valuesForOldContent.put("isDefinition", true);
		valuesForOldContent.putAll(shareDetails);
		valuesForOldContent.put("type", creatorComponentType.getIntValue());
		valuesForOldContent.put("tab", "");
		oldContent = GenerateScript.getADLMDiff(valuesForOldContent);

		// Results go into the inherited content map, which is returned; the status is set to
		// MODIFIED whatever the two scripts contain.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", PackageConstants.PatchStatus.MODIFIED.getStringValue());
		return content;

	}
	/**
	 * Builds a patch for each role of the app, reads its display name, and returns the names under
	 * the single key Role; for example, roles Admin and Viewer give {Role=[Admin, Viewer]}.
	 */
	public Map<String,List<String>> getSelectiveComp(Long appID) throws Exception{

		ZCAppResource zcresource = MetaManagerBeanImpl.getInstance().getApplication(appID).getResource();
		Iterator<Roles> roles = zcresource.getRoleEntities();
		ArrayList<Patch> rolesList = new ArrayList<Patch>(); 
		
		while (roles.hasNext()) {
			Roles role = roles.next();
			Patch patch = Patch.getInstance(creatorComponentType.getIntValue(), role.getRoleId());
			rolesList.add(patch);
		}
		
		Map<String,List<String>> selectiveCompsMap = new HashMap<String, List<String>>();
		// getDisplayName throws a checked exception, which a Function lambda cannot declare, so it
		// is wrapped in a RuntimeException that aborts the whole collection.
		Function<List<Patch>,List<String>> getCompNames = (arr)->
														   arr.stream().map((each)->{
																								try {
																									return each.getDisplayName();
																								} catch (Exception e) {
																									throw new RuntimeException(e);
																								}
																							}).collect(Collectors.toList());
		List<String> rolesName = getCompNames.apply(rolesList);
	
		selectiveCompsMap.put("Role", rolesName);


		return selectiveCompsMap;
	}
	@Override
	public boolean isComponentModified(Long componentID,ZCApplication zcApp,ZCPublishedComponent zcPub) throws Exception 
	{
		Long modifiedTime = null;
		// When the role is not found in the app, a null modified time is passed on and the tracker
		// decides the result.
		Roles role = zcApp.getResource().getRoleEntity(componentID);
		if(role != null)
		{
			modifiedTime = role.getModifiedDatetime();
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}
	
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues,PatchObjectContext patchObjectContext) throws Exception {
		JSONArray jsonArray = (JSONArray) contentValues.get("roleJsonArray");
		// Appends a type#appId string; for example, type 7 in app 1001 gives 7#1001. contentValues
		// must already hold a JSONArray under roleJsonArray.
		jsonArray.put(creatorComponentType.getIntValue()+"#"+patchObjectContext.getApplicationId());
	}
	
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		// Deleted patches are skipped; any other status passes the patch's dependency holder to
		// the share-settings utility.
		if(!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED)) {
			ShareSettingsUtil.fillDependency(fillDepInput.getPatch().getDependencyHolder());
		}
	}
}
