/*
 * For each app in the package meta, generation fetches the widget JSON of every widget patch and
 * stores the list on the app. For internally hosted widgets it also records the current file path
 * as state, and the previous version's file path as revert state. Installation walks that widget
 * list and makes an entry for each widget in the target app. For internally hosted widgets it
 * queues the file path in the shared post-process widget data as an added or modified widget, then
 * copies the app version's widget revert entries into the revert handler.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.ADLMFramework.FileBase;
import com.zoho.creator.packages.v2.ADLMFramework.PreDsEntryBase;
import com.zoho.creator.packages.v2.Exception.ADLMError;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.Exception.InstallationException;
import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.installation.postProcess.RevertHandler;
import com.zoho.creator.packages.v2.installation.postProcess.WidgetData;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants.ADLMPostProcessModules;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;

public class WidgetPublisher implements PackageComponentPublisher {

	private final static Logger LOGGER = Logger.getLogger(WidgetPublisher.class.getName());
	/**
	 * Appended to the install error prefix so failures from this publisher can be told apart in
	 * logs.
	 */
	private static final String TAG = "_WIDGET_PUB_";

	@Override
	public void generate(JSONObject inputJson) throws Exception {
		
		// The "packageMeta" key must hold a PackageMeta object itself, not a JSON value, or this
		// cast fails.
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		while(appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			JSONObject previousVerData;
			// Previous state is read only when widget patches exist; collecting ids into a set
			// means a widget patched twice is looked up once.
			if(appMeta.hasPreDsEntryPatches() && appMeta.getPreDsEntryPatches().get(CreatorComponentType.WIDGET) != null) {
				Set<Long> widgetIds =  appMeta.getPreDsEntryPatches()
									         .get(CreatorComponentType.WIDGET)
									         .stream()
									         .map(patch -> patch.getComponentId())
									         .collect(Collectors.toSet());
				
				// The returned JSON is keyed by widget id as a string, and each value carries a
				// "FilePath" entry, as read below.
				previousVerData = PackageUtil.getStateMaintenanceData(appMeta.getApplicationId(), widgetIds,CreatorComponentType.WIDGET.getIntValue());
			}else {
				previousVerData = new JSONObject();
			}
			JSONArray widgetArray = new JSONArray();
			JSONObject widgetStateJson = new JSONObject();
			JSONObject revertStateJson = new JSONObject();
			if(!appMeta.getPreDsEntryPatches().isEmpty() && appMeta.getPreDsEntryPatches().get(CreatorComponentType.WIDGET) != null) {
				LOGGER.log(Level.SEVERE,"Inside Widget ADD or MODIFY Generation");
				Iterator<Patch> widgetIterator = appMeta.getPreDsEntryPatches().get(CreatorComponentType.WIDGET).iterator();
				while(widgetIterator.hasNext()) {
					Patch eachWidget = widgetIterator.next();
                    JSONObject widgetJson = WidgetsUtil.getWidgetJSON(eachWidget.getComponentId(), appMeta.getVersionNo());
					widgetArray.put(widgetJson);
					// Externally hosted widgets have no uploaded file, so they get no state or
					// revert entry, but they still go into the widget array.
					if(!widgetJson.getBoolean("isExternalHosting")) {
						// Current state maps widget id string to its file path in this version.
						widgetStateJson.put(eachWidget.getComponentId().toString(), (String) widgetJson.get("filePath"));
						if(previousVerData.has(eachWidget.getComponentId().toString())) {
							// The revert key joins id and app link name, so widget 42 in an app
							// with link name "crm" is stored as "42#crm", holding the previous
							// version's FilePath.
							revertStateJson.put(eachWidget.getComponentId()+"#"+widgetJson.getString("appLinkName"), previousVerData.getJSONObject(eachWidget.getComponentId().toString()).get("FilePath"));
						}
					}
				}
			}	
			// Set even when empty, so an app with no widget patches gets an empty array and an
			// empty widget state entry.
			appMeta.setWidgetJSON(widgetArray);			
			appMeta.addToOverallStateJson(CreatorComponentType.WIDGET, widgetStateJson);
			// Revert state is attached only when at least one widget had a previous file path.
			if(revertStateJson.length() > 0) {
				appMeta.getRevertStateMaintenance().put(CreatorComponentType.WIDGET.name(), revertStateJson);
			}
			
		}
	}
	
	@Override
	public void install(JSONObject inputJson) throws Exception {

		// Read before the try so the catch block can report the target app; linkName is updated
		// per widget so an error names the last widget reached, while displayName stays null.
		Long targetAppId = inputJson.getLong("targetAppID");
		String linkName = null;
		String displayName = null;
		try {
			JSONArray widgetJSON		 = inputJson.getJSONArray("JsonData");
			AppVersionBean appVersionBean = (AppVersionBean) inputJson.get("AppVersionBean");
			RevertHandler reverthandler = (RevertHandler)inputJson.get("RevertHandler");
			PostProcessQueue postProcessQ = reverthandler.getPostProcessQ();
			// computeIfAbsent lets every widget install that shares this post-process queue add to
			// one WidgetData instead of replacing it.
			WidgetData widgetData = (WidgetData) postProcessQ.getPostProcessData().computeIfAbsent(ADLMPostProcessModules.WIDGET,key -> new WidgetData());
			PreDsEntryBase comp = (PreDsEntryBase) NewPackageModelConstants.adlmComponentsObj.get(CreatorComponentType.WIDGET);
			for(Object eachWidget:widgetJSON) {
				JSONObject widgetJson = (JSONObject) eachWidget;
				// Each widget JSON is stamped with the target app id before makeEntry receives it.
				widgetJson.put("targetAppID", targetAppId);
				comp.makeEntry(widgetJson);
				
				// File tracking is needed only when the registered widget component handles files
				// and the widget's file is hosted internally.
				if(NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.WIDGET) instanceof FileBase && !widgetJson.getBoolean("isExternalHosting")) {
                    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		            ZCApplication app = mmb.getApplication(targetAppId);
				    linkName = (String) widgetJson.get("appLinkName");
				    // Looked up after makeEntry; a null id files the widget under added widgets,
				    // otherwise under modified widgets keyed by that id, in per-app LinkedHashMaps
				    // that keep install order.
				    Long widgetId = WidgetsUtil.getAppWidgetIdFromLinkName(app.getApplicationId(), linkName);
				    if(widgetId == null) {
				    	((LinkedHashMap)widgetData.getAddedWidgets().computeIfAbsent(targetAppId, key -> new LinkedHashMap<>()))
					    	.put(WidgetsUtil.getAppWidgetIdFromLinkName(app.getApplicationId(),linkName),  (String) widgetJson.get("filePath"));
				    	
				    		
				    }
				    else {
				    	((LinkedHashMap) widgetData.getModifiedWidgets().computeIfAbsent(targetAppId, key -> new LinkedHashMap<>()))
					    .put(widgetId, (String) widgetJson.get("filePath"));
				    	
				    }
				    /*
				     * Keep the widget's previous file state in the revert handler
				     * for the post process file upload.
				     */
				    LOGGER.log(Level.SEVERE,"Adding to post process Queue for file upload");
				     // Both putIfAbsent steps build the nested map and per-app JSON only once, so
				     // later widgets and installs keep earlier entries.
				     reverthandler.getStateMaintenance().putIfAbsent(ADLMPostProcessModules.WIDGET, new HashMap<>());
				     ((HashMap)reverthandler.getStateMaintenance().get(ADLMPostProcessModules.WIDGET)).putIfAbsent(targetAppId, new JSONObject());
				     // Revert entries are copied only when the app version holds a non-empty
				     // widget revert JSON.
				     if(appVersionBean.getRevertStateMaintenance().containsKey(CreatorComponentType.WIDGET) && !((JSONObject)appVersionBean.getRevertStateMaintenance().get(CreatorComponentType.WIDGET)).keySet().isEmpty()) {
				         Set<String> stateMaintenanceSet = ((JSONObject) ((HashMap) reverthandler.getStateMaintenance().get(ADLMPostProcessModules.WIDGET)).get(targetAppId)).keySet();
				         for(String key: ((JSONObject)appVersionBean.getRevertStateMaintenance().get(CreatorComponentType.WIDGET)).keySet()) {
				             // A key already present is left as is, so the first stored previous
				             // state for a widget wins.
				             if(!stateMaintenanceSet.contains(key)) {
				            	 ((JSONObject) ((HashMap) reverthandler.getStateMaintenance().get(ADLMPostProcessModules.WIDGET)).get(targetAppId)).put(key, ((JSONObject)appVersionBean.getRevertStateMaintenance().get(CreatorComponentType.WIDGET)).get(key));
				                 
				             }
				         }
				      }		}
		}
	}catch(Exception e) {
		// Any failure is logged and rethrown as an installation error tagged with the widget link
		// name and target app.
		LOGGER.log(Level.SEVERE, "Error occurred in Widget Patch JSON Installation", e);
        ErrorDetails errorDetails = ErrorDetails.getInstance().setComponent(new ErrorDetails.ErrorComponent(false, linkName,displayName,CreatorComponentType.WIDGET));
        throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL+TAG, e, targetAppId,ADLMError.DS_COMPONENT_INSTALL,errorDetails);
	}
}
}
