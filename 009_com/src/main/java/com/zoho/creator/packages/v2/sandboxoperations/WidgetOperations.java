/*
 * Tracks application widgets for patching. Component IDs and audit metadata are read from the
 * app's widget entries, while rename and delete hand the JSON's values to WidgetsUtil.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Widgets;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WidgetOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception 
	{
		// Collects each widget's ID in the order the iterator returns them; an app without widgets
		// gives an empty list.
		List<Long> list = new ArrayList<Long>();
		Iterator<Application_Widgets> widgets = app.getWidgets();
		while (widgets.hasNext()) {
			Application_Widgets widget = widgets.next();
			list.add(widget.getWidgetId());
		}
		return list;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// The whole JSON is passed on, so which keys it needs is decided by
		// WidgetsUtil.renameWidget.
		WidgetsUtil.renameWidget(jsonObj);
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		// Needs linkName and targetAppID in the JSON, or the getters throw JSONException.
		WidgetsUtil.deleteWidget(jsonObj.getString("linkName"), jsonObj.getLong("targetAppID"));
	}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app)throws Exception 
	{
		Iterator<Application_Widgets> widgets = app.getWidgets();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		while (widgets.hasNext()) 
		{
			Application_Widgets widget = widgets.next();
			// Builds one entry per widget with creator, modifier and modified time. No patch
			// status is set, so getPatchStatus returns null for these entries.
			TrackingMetaObject trackingObject = new TrackingMetaObject();
			trackingObject.setComponentID(widget.getWidgetId());
			trackingObject.setCreatedBy(widget.getCreatedBy());
			trackingObject.setModifiedBy(widget.getModifiedBy());
			trackingObject.setModifiedTime(widget.getModifiedDatetime());
			componentsList.add(trackingObject);
		}
		
		return componentsList;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception 
	{
		return null;
	}

}
