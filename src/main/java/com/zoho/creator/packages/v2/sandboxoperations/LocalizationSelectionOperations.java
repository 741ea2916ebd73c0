/*
 * Treats an application's language selection as one component whose id is the application id
 * itself. Its tracking metadata comes from the app's property tracking entry for this component
 * type, and its diff is delegated to the application-settings helper. Rename, delete and
 * dependency hooks do nothing, and the modified check returns false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.ADLMTrackerUtil;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalizationSelectionOperations extends PatchOperations
{
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception
	{
		List<Long> componentIdList = new ArrayList<Long>();
		// The list holds exactly one element, the application's own id.
		componentIdList.add(app.getApplicationId());
		return componentIdList;
	}
	
	public LocalizationSelectionOperations(PackageConstants.CreatorComponentType creatorComponentType){
		this.creatorComponentType= creatorComponentType;
	}
	
	@Override
	public void rename(JSONObject jsonObj) throws Exception
	{
		
	}
	@Override
	public void delete(JSONObject jsonObj) throws Exception
	{
		
	}
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception
	{
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();

		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		// The property tracking entry is looked up by this component type's int value; its
		// creator, modifier and modified time describe the single component.
		App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());

		TrackingMetaObject trackingObject = new TrackingMetaObject();
		trackingObject.setComponentID(app.getApplicationId()).setCreatedBy(app_prop.getCreatedBy()).setModifiedBy(app_prop.getModifiedBy())
		.setModifiedTime(app_prop.getModifiedDatetime());

		componentsIDList.add(app.getApplicationId());
		componentsList.add(trackingObject);
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);

		return trackingIPObject;
	}
	
	@Override
	public Map<String, String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub) throws Exception 
	{
		// The helper's newContent, oldContent and status are copied into the inherited content
		// map, which is then returned.
		Map<String, String> diffContentInputs = ADLMTrackerUtil.getDiffContentForApplicationSettings(json, creatorComponentType, zcPub);
		content.put("newContent", diffContentInputs.get("newContent"));
		content.put("oldContent", diffContentInputs.get("oldContent"));
		content.put("status", diffContentInputs.get("status"));
		return content;
	}
	
	@Override
	public boolean isComponentModified(Long componentID,ZCApplication zcApp,ZCPublishedComponent zcPub) throws Exception 
	{
		return false;
	}
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues,PatchObjectContext patchObjectContext) throws Exception {
		JSONArray jsonArray = (JSONArray) contentValues.get("array");
		// The patch list for this type must exist and hold at least one patch, or the lookup or
		// get(0) throws; only its first patch is appended to the array under array.
		jsonArray.put(((List) patchObjectContext.getAllPatches().get(creatorComponentType)).get(0));
	}
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		
	}
	
	
}
