/*
 * Treats the whole application as one patch component, identified by its application ID.
 * getComponentsList and getMetaData both use that ID as the component ID, so their results line up
 * one to one. The created/modified tracking values come from the application's property-tracking
 * record for the requested component type. Rename and delete do nothing, and getDiffContent
 * returns null instead of a content map.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.entitymodel.appcreator.App_Property_Tracking;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LocalizationSelectionOperations extends PatchOperations{

	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		// The list always holds exactly one entry, the application ID, whatever component type is
		// passed.
		List<Long> componentIdList = new ArrayList<Long>();
		componentIdList.add(app.getApplicationId());
		return componentIdList;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {

	}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<TrackingMetaObject> componentsList = new  ArrayList<TrackingMetaObject>();
 	    ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(app.getApplicationId());
		TrackingMetaObject trackingObject = new TrackingMetaObject();
 		// The tracking record is picked by the component type's integer value, so each type reads
 		// its own created/modified values from the same application.
 		App_Property_Tracking app_prop = zcApp.getAppPropertyTrackingEntity(packageComponentType.getIntValue());
 		// The application ID is used as the component ID here to match the single ID returned by
 		// getComponentsList.
 		trackingObject.setComponentID(app.getApplicationId());
 		trackingObject.setCreatedBy(app_prop.getCreatedBy());
 		trackingObject.setModifiedBy(app_prop.getModifiedBy());
 		trackingObject.setModifiedTime(app_prop.getModifiedDatetime());
 		componentsList.add(trackingObject);
		return componentsList;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		return null;
	}
		
}
