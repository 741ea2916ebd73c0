/*
 * Packages the widgets of each application and installs them into a target application. generate
 * fetches the widget JSON for every pre-DS-entry widget patch. It also keeps a per-app map from
 * "id#appLinkName" to file path, which starts from the previous state, gains added or modified
 * widgets and loses deleted ones; the previous state is also kept for revert. install creates each
 * widget in the target app. For file-based widgets that are not externally hosted, it also queues
 * the file path for post-processing together with the revert state.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.ADLMFramework.FileBase;
import com.zoho.creator.packages.v2.ADLMFramework.PreDsEntryBase;
import com.zoho.creator.packages.v2.installation.AppVersionBean;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.installation.postProcess.RevertHandler;
import com.zoho.creator.packages.v2.installation.postProcess.WidgetData;
import com.zoho.creator.packages.v2.patchMeta.AppMeta;
import com.zoho.creator.packages.v2.patchMeta.PackageMeta;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.patchObjects.WidgetPatch;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class WidgetPublisher implements PackageComponentPublisher {
	
	private static final Logger LOGGER = Logger.getLogger(WidgetPublisher.class.getName());

	@Override
	public void generate(JSONObject inputJson) throws Exception {
		PackageMeta pgMeta = (PackageMeta)inputJson.get("packageMeta");
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			
			JSONObject stateMaintenanceFile = appMeta.getStateMaintenanceFile();
			// A missing state file and a missing Widget key both give an empty previous state.
			JSONObject previousVersionJson = stateMaintenanceFile == null ? new JSONObject() :  (stateMaintenanceFile.has("Widget")? 
																		stateMaintenanceFile.getJSONObject("Widget"): new JSONObject());
			JSONObject widgetStateJson = new JSONObject();
			// Only a non-empty previous state is registered for revert.
			if(previousVersionJson.length()>0) {
				appMeta.getRevertStateMaintenance().put(PackageConstants.CreatorComponentType.WIDGET.name(), previousVersionJson);
			}
			// Copied through its string form, so the edits below do not alter the object just
			// registered for revert.
			JSONObject currentVersionJson = new JSONObject(previousVersionJson.toString());
			
			JSONArray widgetArray = new JSONArray();
			if(!appMeta.getPreDsEntryPatches().isEmpty() && appMeta.getPreDsEntryPatches().get(PackageConstants.CreatorComponentType.WIDGET) != null) {
				LOGGER.log(Level.SEVERE, "Inside Widget ADD or MODIFY Generation");
				Iterator<Patch> widgetIterator = appMeta.getPreDsEntryPatches().get(PackageConstants.CreatorComponentType.WIDGET).iterator();
				while(widgetIterator.hasNext()) {
					Patch eachWidget = widgetIterator.next();
					JSONObject widgetJson = WidgetsUtil.getWidgetJSON(eachWidget.getComponentId(), appMeta.getVersionNo());
					widgetArray.put(widgetJson);
					// Externally hosted widgets still go into the package but get no file path in
					// either state map.
					if(!widgetJson.getBoolean("isExternalHosting"))
					{
						// The per-version state uses the bare component id, while the cumulative
						// state uses "id#appLinkName", e.g. "17#sales".
						widgetStateJson.put(eachWidget.getComponentId().toString(),(String)widgetJson.get("filePath"));
						currentVersionJson.put(eachWidget.getComponentId()+"#"+widgetJson.getString("appLinkName"),(String)widgetJson.get("filePath"));
					}
				}
			}
			if(appMeta.getDeletedPatchesMap().containsKey(PackageConstants.CreatorComponentType.WIDGET)) {
				LOGGER.log(Level.SEVERE, "Inside Widget Deletion Generation");
				Iterator widgetItr = appMeta.getDeletedPatchesMap().get(PackageConstants.CreatorComponentType.WIDGET).values().iterator();
				while(widgetItr.hasNext()) {
					WidgetPatch widgetPatch = (WidgetPatch) widgetItr.next();
					// Removal only happens when the patch's link name equals the appLinkName used
					// when the key was written, so this key form must stay in step with the put
					// above.
					String key = widgetPatch.getComponentId()+"#"+ widgetPatch.getLinkName();
					if(currentVersionJson.has(key))
						currentVersionJson.remove(key);
				}
			}
			appMeta.setWidgetJSON(widgetArray);
			appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.WIDGET, widgetStateJson);
			appMeta.setOverallWidgetState(currentVersionJson);
		}
	}

	/**
	 * Each array entry gets the target app id before makeEntry. The file path is then queued under
	 * the id of the target app's widget with the same link name, not under the source component
	 * id.
	 */
	@Override
	public void install(JSONObject inputJson) throws Exception {
		JSONArray widgetJSON = inputJson.getJSONArray("JsonData");
		AppVersionBean appVersionBean =  (AppVersionBean)inputJson.get("AppVersionBean");
		RevertHandler reverthandler = (RevertHandler)inputJson.get("RevertHandler");
		PostProcessQueue postProcessQ = reverthandler.getPostProcessQ();
		// One WidgetData per post-process queue gathers widgets across all calls, grouped by
		// target app id and kept in insertion order.
		WidgetData widgetData = (WidgetData) postProcessQ.getPostProcessData().computeIfAbsent(NewPackageModelConstants.ADLMPostProcessModules.WIDGET, key -> new WidgetData());
		PreDsEntryBase comp = (PreDsEntryBase)NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.WIDGET);
		Long targetAppId = inputJson.getLong("targetAppID");
		for(Object eachWidget : widgetJSON) {
			JSONObject widgetJson = (JSONObject) eachWidget;
			widgetJson.put("targetAppID", targetAppId);
			comp.makeEntry(widgetJson);
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(targetAppId);
			if(NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.WIDGET) instanceof FileBase && !widgetJson.getBoolean("isExternalHosting")) {
				LOGGER.log(Level.SEVERE, "Adding to post process Queue for file upload");
				String linkName=(String)widgetJson.get("appLinkName");
				LinkedHashMap<Long, String> indWidget =  widgetData.getAllWidgets().computeIfAbsent(targetAppId, key -> new LinkedHashMap<>());
				indWidget.put(app.getWidget(linkName).getWidgetId(), (String)widgetJson.get("filePath"));
				// putIfAbsent keeps the first revert snapshot stored for a target app, so later
				// widgets of the same app do not overwrite it.
				HashMap<Long, JSONObject> widgetRevertDetails = (HashMap<Long, JSONObject>)reverthandler.getStateMaintenance().computeIfAbsent(NewPackageModelConstants.ADLMPostProcessModules.WIDGET, key -> new HashMap<>());
				widgetRevertDetails.putIfAbsent(targetAppId, (JSONObject)appVersionBean.getRevertStateMaintenance().get(PackageConstants.CreatorComponentType.WIDGET));
			}
		}
	}

}
