/*
 * Tracks an application's widgets for sandbox patching: it lists widget IDs and, in getMetaData,
 * pairs each with its creator, modifier and modified time. Renames and deletes are handed to
 * WidgetsUtil, and isComponentModified gives the widget's modified time to the shared
 * PackageComponentTracker check. Diff content returns null and dependency filling does nothing.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Widgets;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WidgetOperations extends PatchOperations {

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> list = new ArrayList<Long>();
		// Each call gets a fresh iterator from the application, which is consumed once in the loop
		// below.
		Iterator<Application_Widgets> widgets = app.getWidgets();
		while(widgets.hasNext()){
			Application_Widgets widget = widgets.next();
			list.add(widget.getWidgetId());
		}
		return list;
	}
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		WidgetsUtil.renameWidget(jsonObj);
	}

	public WidgetOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		super();
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {

		// Deletes by link name within the target app; a missing key throws a JSONException before
		// WidgetsUtil is called.
		WidgetsUtil.deleteWidget(jsonObj.getString("linkName"),jsonObj.getLong("targetAppID"));

	}


	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {

		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();
		Iterator<Application_Widgets> widgets = app.getWidgets();
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		// Each widget gives one meta object and one ID, added in the same order, so both lists
		// stay parallel.
		while(widgets.hasNext()){
			Application_Widgets widget = widgets.next();

			TrackingMetaObject trackingObject = new TrackingMetaObject();
			trackingObject.setComponentID(widget.getWidgetId());
			trackingObject.setCreatedBy(widget.getCreatedBy());
			trackingObject.setModifiedBy(widget.getModifiedBy());
			trackingObject.setModifiedTime(widget.getModifiedDatetime());
			componentsList.add(trackingObject);
			componentsIDList.add(widget.getWidgetId());
		}

		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);

		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json,ZCPublishedComponent zcPub) throws Exception{
		return null;
	}
	@Override
	public boolean isComponentModified(Long componentID,ZCApplication zcApp,ZCPublishedComponent zcPub) throws Exception {
		Long modifiedTime = null;
		// When the widget is absent, modifiedTime stays null and the tracker decides the outcome
		// from the published data alone.
		if(zcApp.getWidget(componentID) != null){
			modifiedTime = zcApp.getWidget(componentID).getModifiedDatetime();
		}

		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType,modifiedTime,zcPub);
	}
	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput)
			throws Exception {
	}


}
