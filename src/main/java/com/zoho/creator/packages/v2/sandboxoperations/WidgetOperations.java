/*
 * Adapts widgets to the package patch framework, acting as the WIDGET implementation of
 * PatchOperations. It lists an application's widget IDs, builds tracking metadata from WidgetBean
 * fields, and checks modification through PackageComponentTracker. Rename and delete are handed on
 * to WidgetsUtil, and the patch listing gets a "Widgets" section. The component type passed to the
 * constructor is stored for the modification check.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.zoho.creator.edit.bean.WidgetBean;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WidgetOperations extends PatchOperations
{

	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception 
	{
		List<Long> list = new ArrayList<Long>();
		// IDs of widgets used by installed extensions are removed afterwards, so only the
		// application's own widgets are listed.
		List<WidgetBean> widgetBeans = WidgetsUtil.getAppWidgetsBean(app.getApplicationId());
		for (WidgetBean widgetBean : widgetBeans) 
		{
			list.add(widgetBean.getWidgetId());
		}

		// removeAll removes every occurrence of each extension widget ID.
		list.removeAll(InstalledExtensionUtil.getExtensionWidgetsUsedInZCApp(app.getApplicationId()));
		return list;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception
	{
		WidgetsUtil.renameWidget(jsonObj);
	}

	/**
	 * The stored type is passed to PackageComponentTracker in isComponentModified.
	 */
	public WidgetOperations(PackageConstants.CreatorComponentType creatorComponentType)
	{
		this.creatorComponentType = creatorComponentType;
	}
	
	@Override
	public void delete(JSONObject jsonObj) throws Exception
	{
		// jsonObj must hold "linkName", "targetAppID" and a PostProcessQueue object under
		// "PostProcessQueue"; getString and getLong throw when a key is missing.
		WidgetsUtil.populateDeletedWidgetDetails(jsonObj.getString("linkName"), jsonObj.getLong("targetAppID"), (PostProcessQueue)jsonObj.get("PostProcessQueue"));
		
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception 
	{
		// The ID list and the meta list are filled in the same loop, so their entries stay in
		// matching order.
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList = new ArrayList<Long>();

		// Extension widgets are not removed here, unlike in getComponentsList.
		List<WidgetBean> widgetBeans = WidgetsUtil.getAppWidgetsBean(app.getApplicationId());
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		for (WidgetBean widgetBean : widgetBeans)
		{
			TrackingMetaObject trackingObject = new TrackingMetaObject()
				.setComponentID(widgetBean.getWidgetId())
				.setCreatedBy(widgetBean.getCreatedBy())
				.setModifiedBy(widgetBean.getModifiedBy())
				.setModifiedTime(widgetBean.getModifiedDateTime())
				.setLinkName(widgetBean.getLinkName())
				.setDisplayName(widgetBean.getAppName());
			
			componentsList.add(trackingObject);
			componentsIDList.add(widgetBean.getWidgetId());
		}
		trackingIPObject.setComponentIDsList(componentsIDList);
		trackingIPObject.setComponentMetaList(componentsList);
		return trackingIPObject;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception
	{
		// Widgets supply no diff content, and callers receive null.
		return null;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception 
	{
		// Stays null when the widget no longer exists in the application, and null is what the
		// tracker then receives.
		Long modifiedTime = null;
		if (WidgetsUtil.isAppWidgetAvailable(zcApp.getApplicationId(), componentID))
		{
			WidgetBean widgetBean = WidgetsUtil.getWidgetInfo(componentID);
			modifiedTime = widgetBean.getModifiedDateTime();
		}

		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub); 
	}
	
	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		// The caller must put a JSONArray under "array"; one "Widgets" section is appended to it,
		// whose children are the WIDGET patches.
		JSONArray jsonArray = (JSONArray)contentValues.get("array");
		JSONObject widgetJSON = new JSONObject();
		widgetJSON.put("children", (Collection) patchObjectContext.getAllPatches().get(PackageConstants.CreatorComponentType.WIDGET));
		widgetJSON.put("header", "Widgets");
		
		jsonArray.put(widgetJSON);
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception
	{
	}

}
