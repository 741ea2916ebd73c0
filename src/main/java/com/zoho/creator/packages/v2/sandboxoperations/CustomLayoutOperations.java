/*
 * Treats custom layout as one per-application component whose ID is the application ID itself.
 * getMetaData reports it only when the application's property tracking holds an entry for this
 * component type, and takes the creator and modification data from that entry. The change check,
 * diff, rename and delete hooks do nothing, return false or return null. The listing adds only the
 * first custom layout patch to the changes array.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomLayoutOperations extends PatchOperations
{
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception 
	{
		List<Long> componentIdList = new ArrayList<Long>();
		// The application ID doubles as the component ID, so this list always has exactly one
		// entry.
		componentIdList.add(app.getApplicationId());
		return componentIdList;
	}

	public CustomLayoutOperations(PackageConstants.CreatorComponentType creatorComponentType) 
	{
		super();
		this.creatorComponentType=creatorComponentType;
	}

	@Override
	public void rename(JSONObject json) throws Exception 
	{
		
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {}

	@Override
	public Map<String, String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub) throws Exception {
		// Custom layouts produce no diff map.
		return null;
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception 
	{
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(creatorComponentType.getIntValue());
		// With no tracking entry for this type, both lists are returned empty.
		if(app_prop != null)
		{
			TrackingMetaObject trackingObject = new TrackingMetaObject()
														.setComponentID(app.getApplicationId())
														.setCreatedBy(app_prop.getCreatedBy())
														.setModifiedBy(app_prop.getModifiedBy())
														.setModifiedTime(app_prop.getModifiedDatetime());
			componentsList.add(trackingObject);
			componentsIDList.add(app.getApplicationId());
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception 
	{
		// Always reports the layout as unchanged, whatever the tracking data says.
		return false;
	}

	@Override
	public void fillDependency(FillDependencyInputObject depObj)throws Exception 
	{
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext)throws Exception
	{
		JSONArray changesArray  = (JSONArray) contentValues.get("array");
		// The first element of the CUSTOMLAYOUT entry is put into the array as it is, and any
		// later elements are not listed.
		changesArray.put(((List) patchObjectContext.getAllPatches().get(PackageConstants.CreatorComponentType.CUSTOMLAYOUT)).get(0));
	}
	
}
