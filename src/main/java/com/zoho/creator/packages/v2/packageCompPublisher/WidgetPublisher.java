/*
 * Builds and applies the widget part of a package. generate collects one widget JSON per widget
 * pre-DS-entry patch of each app and sets the array on the app metadata. It records file paths and
 * revert paths only for widgets that are not externally hosted. install passes every widget entry
 * to the registered widget component. For internally hosted widgets it queues the file path as
 * added or modified, based on a widget ID lookup by link name, and merges prior revert state into
 * the revert handler. Externally hosted widgets that carry a toggled app UUID are listed for
 * post-processing, and install failures are rethrown as installation exceptions.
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
import com.zoho.creator.packages.v2.util.PackageConstants;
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

	private static final Logger LOGGER = Logger.getLogger(WidgetPublisher.class.getName());
	/**
	 * Suffix appended to the install error prefix, identifying this publisher in wrapped
	 * exceptions.
	 */
	private static final String TAG = "_WIDGET_PUB_";

	/**
	 * Each app gets a widget array and state map even when both are empty; the revert map is
	 * stored under the widget type's name only when it has entries.
	 */
	@Override
	public void generate(JSONObject inputJson) throws Exception {
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();

		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			JSONObject previousVerData;
            // Earlier-version state is fetched only for the widget IDs in this package; without
            // widget patches an empty object makes every later has() check false.
            if (appMeta.hasPreDsEntryPatches(PackageConstants.CreatorComponentType.WIDGET)) {
                Set<Long> widgetIds = appMeta.getPreDsEntryPatches().get(PackageConstants.CreatorComponentType.WIDGET)
                        .stream().map(patch -> patch.getComponentId()).collect(Collectors.toSet());
                previousVerData = PackageUtil.getStateMaintenanceData(appMeta.getApplicationId(), widgetIds,
                        PackageConstants.CreatorComponentType.WIDGET.getIntValue());
            } else {
                previousVerData = new JSONObject();
            }

			JSONArray widgetArray = new JSONArray();
			JSONObject widgetStateJson = new JSONObject();
			JSONObject revertStateJson = new JSONObject();
			// isEmpty short-circuits before get; an app without a widget key in its patch map
			// skips the loop.
			if (!appMeta.getPreDsEntryPatches().isEmpty()
					&& appMeta.getPreDsEntryPatches().get(PackageConstants.CreatorComponentType.WIDGET) != null) {
				LOGGER.log(Level.SEVERE, "Inside Widget ADD or MODIFY Generation");
				Iterator<Patch> widgetIterator = appMeta.getPreDsEntryPatches()
						.get(PackageConstants.CreatorComponentType.WIDGET).iterator();
				while (widgetIterator.hasNext()) {
					Patch eachWidget = widgetIterator.next();
					
					// Every widget JSON, externally hosted or not, goes into the array for the
					// app's current version.
					JSONObject widgetJson = WidgetsUtil.getWidgetJSON(eachWidget.getComponentId(), appMeta.getVersionNo());
					widgetArray.put(widgetJson);

					// getBoolean throws if isExternalHosting is missing, so each widget JSON must
					// carry it; externally hosted widgets get no state or revert entry.
					if(!widgetJson.getBoolean("isExternalHosting")) {
						widgetStateJson.put(eachWidget.getComponentId().toString(), (String) widgetJson.get("filePath"));
						if(previousVerData.has(eachWidget.getComponentId().toString())) {
							// Widget 42 with link name chart yields key 42#chart, mapped to the
							// FilePath value saved for 42 in the previous version.
							revertStateJson.put(eachWidget.getComponentId() + "#" + widgetJson.getString("appLinkName"), previousVerData.getJSONObject(eachWidget.getComponentId().toString()).get("FilePath")) ;
						}
					}
				}
			}
			appMeta.setWidgetJSON(widgetArray);
			appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.WIDGET, widgetStateJson);
			if (revertStateJson.length() > 0) {
				appMeta.getRevertStateMaintenance().put(PackageConstants.CreatorComponentType.WIDGET.name(),
						revertStateJson);
			}
		}
	}

	/**
	 * Needs targetAppID, JsonData, AppVersionBean and RevertHandler in the input; targetAppID is
	 * read outside the try, so a failure reading it is not wrapped as an installation exception.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void install(JSONObject inputJson) throws Exception {
		Long targetAppId = (Long) inputJson.getLong("targetAppID");
		String linkName = null;
		try {
			JSONArray widgetJSON = inputJson.getJSONArray("JsonData");
			AppVersionBean appVersionBean = (AppVersionBean) (inputJson.get("AppVersionBean"));
			RevertHandler reverthandler = (RevertHandler) inputJson.get("RevertHandler");
			PostProcessQueue postProcessQ = reverthandler.getPostProcessQ();
			// computeIfAbsent lets all widget installs sharing this queue collect into one
			// WidgetData.
			WidgetData widgetData = (WidgetData) postProcessQ.getPostProcessData().computeIfAbsent(NewPackageModelConstants.ADLMPostProcessModules.WIDGET, k -> new WidgetData());
			PreDsEntryBase comp = (PreDsEntryBase) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.WIDGET);
			for (Object eachWidget : widgetJSON) {
				JSONObject widgetJson = (JSONObject) eachWidget;
				// The array entry itself is modified to carry the target app ID before the
				// component gets it.
				widgetJson.put("targetAppID", targetAppId);
				comp.makeEntry(widgetJson);
				// Upload bookkeeping needs both a FileBase component and an internally hosted
				// widget.
				if (NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.WIDGET) instanceof FileBase
						&& !widgetJson.getBoolean("isExternalHosting")) {
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                    ZCApplication app = mmb.getApplication(targetAppId);
                    linkName =(String) widgetJson.get("appLinkName");

					// The widget ID comes from application ID plus link name; null files the path
					// under added widgets, otherwise under modified ones, and a missing filePath
					// makes get throw, aborting through the catch below.
					Long widgetId = WidgetsUtil.getAppWidgetIdFromLinkName(app.getApplicationId(), linkName);
					if(widgetId == null) {
                    	widgetData.getAddedWidgets().computeIfAbsent(targetAppId, k -> new LinkedHashMap<Long, String>())
                    	.put(WidgetsUtil.getAppWidgetIdFromLinkName(app.getApplicationId(), linkName), (String) widgetJson.get("filePath"));
                    }else {
                    	widgetData.getModifiedWidgets().computeIfAbsent(targetAppId, k -> new LinkedHashMap<Long, String>())
	            			.put(widgetId, (String) widgetJson.get("filePath"));
                    }
					
					LOGGER.log(Level.SEVERE, "Adding to post process Queue for file upload");
					// Creates the module, app ID, JSON nesting on first use, so the casts and gets
					// that follow always find each level.
					reverthandler.getStateMaintenance().putIfAbsent(NewPackageModelConstants.ADLMPostProcessModules.WIDGET, new HashMap<Long, JSONObject>());
					((HashMap<Long, JSONObject>) reverthandler.getStateMaintenance().get(NewPackageModelConstants.ADLMPostProcessModules.WIDGET)).putIfAbsent(targetAppId, new JSONObject());
					// Carry over previous-version revert entries not yet recorded for this app
					if (appVersionBean.getRevertStateMaintenance().containsKey(PackageConstants.CreatorComponentType.WIDGET) && 
							!((JSONObject)appVersionBean.getRevertStateMaintenance().get(PackageConstants.CreatorComponentType.WIDGET)).keySet().isEmpty()) {
						// Revert keys already recorded for this app are kept; only
						// previous-version keys not yet present are copied, so later entries
						// repeat this without adding duplicates.
						Set<String> stateMaintenanceSet = ((HashMap<Long, JSONObject>) reverthandler.getStateMaintenance().get(NewPackageModelConstants.ADLMPostProcessModules.WIDGET)).get(targetAppId).keySet();
						for (String key : ((JSONObject)appVersionBean.getRevertStateMaintenance().get(PackageConstants.CreatorComponentType.WIDGET)).keySet()) {
							if (!(stateMaintenanceSet.contains(key))) {
								((HashMap<Long, JSONObject>) reverthandler.getStateMaintenance().get(NewPackageModelConstants.ADLMPostProcessModules.WIDGET)).get(targetAppId).put(key, ((JSONObject)appVersionBean.getRevertStateMaintenance().get(PackageConstants.CreatorComponentType.WIDGET)).get(key));
							}
						}
					}
				}
				// This check runs whatever the component type is; only externally hosted widgets
				// with a toggled app UUID are recorded in the shared toggled-widget collection.
				if (widgetJson.getBoolean("isExternalHosting") && widgetJson.has("toggledWidgetAppUUID")) {
					widgetData.getToggledWidgets().add(widgetJson.getString("toggledWidgetAppUUID"));
				}
			}
		} catch (Exception e) {
			// linkName fills both the link and display name, and stays null if the failure came
			// before any internally hosted widget under a FileBase component was reached.
			LOGGER.log(Level.SEVERE, "Error occurred in Widget Patch JSON Installation", e);
			ErrorDetails errorDetails = ErrorDetails.getInstance()
					.setComponent(new ErrorDetails.ErrorComponent(false, linkName, linkName, PackageConstants.CreatorComponentType.WIDGET));
			throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, e, targetAppId,
					ADLMError.DS_COMPONENT_INSTALL, errorDetails);

		}
	}
}
