/*
 * Builds and applies the UI Hub (app studio project) part of a package. generate walks every app
 * in the package metadata and fetches one project JSON per UI Hub pre-DS-entry patch. It stores on
 * the app metadata the project array, a map from project ID to file path, and, when earlier state
 * exists, a revert map. install takes such an array for one target app and passes each entry to
 * the registered UI Hub component. It then queues file paths as added or modified projects in
 * shared post-process data and merges the earlier version's revert entries into the revert
 * handler's state.
 */
package com.zoho.creator.packages.v2.packageCompPublisher;

import com.zoho.creator.edit.util.UIHubUtil;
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
import com.zoho.creator.packages.v2.installation.postProcess.UIHubData;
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

public class UIHubPublisher implements PackageComponentPublisher{
	private static final Logger LOGGER = Logger.getLogger(UIHubPublisher.class.getName());
	/**
	 * Suffix appended to the install error prefix, so wrapped exceptions point back to this
	 * publisher.
	 */
	private static final String TAG = "_UIHUB_PUB_";
	/**
	 * Every app is visited; an app with no UI Hub patches still gets an empty project array and an
	 * empty state map, but no revert entry.
	 */
	@Override
	public void generate(JSONObject inputJson) throws Exception {
		PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
		Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
		while (appMetaIterator.hasNext()) {
			AppMeta appMeta = appMetaIterator.next();
			JSONObject previousVerData;
			// Previous-version state is fetched only for the project IDs being published;
			// otherwise an empty object keeps the later has() checks false.
			if (appMeta.hasPreDsEntryPatches(PackageConstants.CreatorComponentType.UIHUB)) {
				Set<Long> projectIds = appMeta.getPreDsEntryPatches().get(PackageConstants.CreatorComponentType.UIHUB)
						.stream().map(patch -> patch.getComponentId()).collect(Collectors.toSet());
				previousVerData = PackageUtil.getStateMaintenanceData(appMeta.getApplicationId(), projectIds,
						PackageConstants.CreatorComponentType.UIHUB.getIntValue());
			} else {
				previousVerData = new JSONObject();
			}
			JSONArray appStudioProjectArray = new JSONArray();
			JSONObject appStudioProjectStateJson = new JSONObject();
			JSONObject revertStateJson = new JSONObject();
			// isEmpty short-circuits before get, and an app whose patch map lacks the UI Hub key
			// skips the loop.
			if (!appMeta.getPreDsEntryPatches().isEmpty()
					&& (appMeta.getPreDsEntryPatches().get(PackageConstants.CreatorComponentType.UIHUB) != null)) {
				LOGGER.log(Level.SEVERE,"UIHubPublisher Generation Starts");
				Iterator<Patch> projectsItr = appMeta.getPreDsEntryPatches().get(PackageConstants.CreatorComponentType.UIHUB).iterator();
				while (projectsItr.hasNext()) {
					Patch eachProject = projectsItr.next();
					// The project JSON is read for the app's current version number and is
					// appended to the array whether or not it carries a file path.
					JSONObject appStudioProjectJSON = UIHubUtil.getAppStudioProjectJSON(eachProject.getComponentId(),appMeta.getVersionNo());
					appStudioProjectArray.put(appStudioProjectJSON);
					// Only projects that have a file path enter the state map, keyed by component
					// ID as a string.
					if (appStudioProjectJSON.has("filePath")) {
						appStudioProjectStateJson.put(eachProject.getComponentId().toString(), (String) appStudioProjectJSON.get("filePath"));
					}
					// Revert keys join component ID and link name, so ID 101 with link name sales
					// gives 101#sales, mapped to the file path stored for 101 in the previous
					// version; getString throws if appLinkName is absent.
					if( previousVerData.has(eachProject.getComponentId().toString())) {
						revertStateJson.put(eachProject.getComponentId() + "#" + appStudioProjectJSON.getString("appLinkName"), previousVerData.getJSONObject(eachProject.getComponentId().toString()).get("filePath")) ;
					}
				}
			}
			appMeta.setUIHubJSON(appStudioProjectArray);
			appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.UIHUB, appStudioProjectStateJson);
			// Writing only a non-empty map leaves the UI Hub revert slot untouched for apps with
			// no earlier state.
			if (revertStateJson.length() > 0) {
				appMeta.getRevertStateMaintenance().put(PackageConstants.CreatorComponentType.UIHUB.name(), revertStateJson);
			}
		}
	}
	/**
	 * Expects targetAppID, JsonData, AppVersionBean and RevertHandler in the input; targetAppID is
	 * read before the try block, so a missing or non-numeric value escapes as a plain JSON
	 * exception rather than an installation exception.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void install(JSONObject inputJson) throws Exception {
		Long targetAppId = (Long) inputJson.getLong("targetAppID");
		String linkName = null;
		String displayName = null;
		try {
			JSONArray appStudioProjectJSON = inputJson.getJSONArray("JsonData");
			AppVersionBean appVersionBean = (AppVersionBean) (inputJson.get("AppVersionBean"));
			RevertHandler reverthandler = (RevertHandler) inputJson.get("RevertHandler");
			PostProcessQueue postProcessQ = reverthandler.getPostProcessQ();
			// computeIfAbsent makes every UI Hub install that shares this queue add to the same
			// UIHubData.
			UIHubData uiHubData = (UIHubData) postProcessQ.getPostProcessData().computeIfAbsent(NewPackageModelConstants.ADLMPostProcessModules.UIHUB, k -> new UIHubData());
			PreDsEntryBase comp = (PreDsEntryBase) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.UIHUB);
			for (Object eachObject : appStudioProjectJSON) {
				JSONObject appStudioProjectJsonEntry = (JSONObject) eachObject;
				appStudioProjectJsonEntry.put("targetAppID", targetAppId);
				// The entry object inside the input array is changed in place to carry the target
				// app ID before the component receives it.
				comp.makeEntry(appStudioProjectJsonEntry);
				// File-upload bookkeeping runs only when the registered UI Hub component is a
				// FileBase.
				if (NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.UIHUB) instanceof FileBase) {
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
					ZCApplication app = mmb.getApplication(targetAppId);
					linkName = (String) appStudioProjectJsonEntry.get("appLinkName");
					// The project ID is looked up by application alone; null sends the entry to
					// added projects, otherwise to modified ones, and an entry without a file path
					// is queued in neither.
					Long projectId = UIHubUtil.getAppStudioProjectId(app.getApplicationId());
					if(projectId == null && appStudioProjectJsonEntry.has("filePath")) {
						uiHubData.getAddedProjects().computeIfAbsent(targetAppId, k -> new LinkedHashMap<Long, String>())
	            			.put(UIHubUtil.getAppStudioProjectId(app.getApplicationId()), (String) appStudioProjectJsonEntry.get("filePath"));
					}else if(appStudioProjectJsonEntry.has("filePath")) {
						uiHubData.getModifiedProjects().computeIfAbsent(targetAppId, k -> new LinkedHashMap<Long, String>())
	            			.put(projectId, (String) appStudioProjectJsonEntry.get("filePath"));
					}
					LOGGER.log(Level.SEVERE,"Adding to post process Queue for file upload");
					// Creates the module, app ID, JSON nesting on first use, so the casts and get
					// calls below never meet a missing level.
					reverthandler.getStateMaintenance().putIfAbsent(NewPackageModelConstants.ADLMPostProcessModules.UIHUB, new HashMap<Long, JSONObject>());
					((HashMap<Long, JSONObject>) reverthandler.getStateMaintenance().get(NewPackageModelConstants.ADLMPostProcessModules.UIHUB)).putIfAbsent(targetAppId, new JSONObject());
					// Carry over previous-version revert entries not yet recorded for this app
					if (appVersionBean.getRevertStateMaintenance().containsKey(PackageConstants.CreatorComponentType.UIHUB) && 
							!((JSONObject)appVersionBean.getRevertStateMaintenance().get(PackageConstants.CreatorComponentType.UIHUB)).keySet().isEmpty()) {
						// Keys already recorded for this app win; only previous-version revert
						// keys not yet present are copied, so repeating this for later entries
						// adds nothing new.
						Set<String> stateMaintenanceSet = ((HashMap<Long, JSONObject>) reverthandler.getStateMaintenance().get(NewPackageModelConstants.ADLMPostProcessModules.UIHUB)).get(targetAppId).keySet();
						for (String key : ((JSONObject)appVersionBean.getRevertStateMaintenance().get(PackageConstants.CreatorComponentType.UIHUB)).keySet()) {
							if (!(stateMaintenanceSet.contains(key))) {
								((HashMap<Long, JSONObject>) reverthandler.getStateMaintenance().get(NewPackageModelConstants.ADLMPostProcessModules.UIHUB)).get(targetAppId).put(key, ((JSONObject)appVersionBean.getRevertStateMaintenance().get(PackageConstants.CreatorComponentType.UIHUB)).get(key));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// linkName holds the last entry reached, or null if the failure came before one;
			// displayName is never assigned, so the error component always gets null for it.
			LOGGER.log(Level.SEVERE,"Error occurred in UI Hub Patch JSON Installation", e);
			ErrorDetails errorDetails = ErrorDetails.getInstance()
	                .setComponent(new ErrorDetails.ErrorComponent(false, linkName, displayName, PackageConstants.CreatorComponentType.UIHUB));
	        throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, e, targetAppId,
	                ADLMError.DS_COMPONENT_INSTALL, errorDetails);

		}
	}
}
