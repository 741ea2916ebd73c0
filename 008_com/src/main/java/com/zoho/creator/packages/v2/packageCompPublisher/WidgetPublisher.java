/*
 * Builds and applies the widget part of a package. generate walks each AppMeta in the PackageMeta
 * and copies the "Widget" section of its state file as the previous-version map. It fetches a
 * widget JSON for each added or modified widget patch, removes deleted widgets from the copied
 * map, and stores the widget array and both state maps on the AppMeta. install takes such an array
 * for one target app and makes an entry for each widget through the registered WIDGET component.
 * For internally hosted widgets it also queues the file path for post-processing and records the
 * revert state, and it rethrows any failure as an InstallationException.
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
import com.zoho.creator.packages.v2.patchObjects.WidgetPatch;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class WidgetPublisher implements PackageComponentPublisher {

    private static final Logger LOGGER = Logger.getLogger(WidgetPublisher.class.getName());

    /**
     * Appended to the INSTALL error prefix when install wraps a failure.
     */
    private static final String TAG = "_WIDGET_PUB_";

    @Override
    public void generate(JSONObject inputJson) throws Exception {
        // inputJson must hold a PackageMeta object under "packageMeta", or this cast fails.
        PackageMeta pgMeta = (PackageMeta) inputJson.get("packageMeta");
        Iterator<AppMeta> appMetaIterator = pgMeta.getAppMetas().iterator();
        while(appMetaIterator.hasNext()){
            AppMeta appMeta = appMetaIterator.next();
            JSONObject stateMaintenanceFile = appMeta.getStateMaintenanceFile(); //previous version map
            JSONObject previousVersionJson;
            // A missing state file and a state file without a "Widget" section both give an empty
            // previous map, so a first publish starts from nothing.
            if(stateMaintenanceFile == null) {
                previousVersionJson = new JSONObject();
            }
            else if(stateMaintenanceFile.has("Widget")) {
                previousVersionJson = stateMaintenanceFile.getJSONObject("Widget");
            } else {
                previousVersionJson = new JSONObject();
            }
            // Holds only the widgets touched in this version, keyed by bare component id, while
            // currentVersionJson keeps the whole cumulative map keyed by "id#appLinkName".
            JSONObject widgetStateJson = new JSONObject();
            // Revert state is recorded only when there was earlier widget state to go back to.
            if(previousVersionJson.length() > 0) {
                appMeta.getRevertStateMaintenance().put(PackageConstants.CreatorComponentType.WIDGET.name(),previousVersionJson);
            }
            // Rebuilding from the string gives an independent copy, so the additions and removals
            // below leave the previous map held in the revert state unchanged.
            JSONObject currentVersionJson = new JSONObject(previousVersionJson.toString()); //for current version copy previous version map to modify it.
            JSONArray widgetArray = new JSONArray();
            // Both checks must pass: the patch map is non-empty and it has a WIDGET entry.
            if (!appMeta.getPreDsEntryPatches().isEmpty() && appMeta.getPreDsEntryPatches().get(PackageConstants.CreatorComponentType.WIDGET) != null) {
                LOGGER.log(Level.SEVERE, "Inside Widget ADD or MODIFY Generation");

                Iterator<Patch> widgetIterator = ((List<Patch>) appMeta.getPreDsEntryPatches().get(PackageConstants.CreatorComponentType.WIDGET)).iterator();

                while (widgetIterator.hasNext()) {
                    Patch eachWidget = widgetIterator.next();

                    JSONObject widgetJson = WidgetsUtil.getWidgetJSON(eachWidget.getComponentId(), appMeta.getVersionNo());
                    widgetArray.put(widgetJson);
                    // only internally hosted widgets carry a file path to track
                    if(!widgetJson.getBoolean("isExternalHosting")) {
                        widgetStateJson.put(eachWidget.getComponentId().toString(), (String) widgetJson.get("filePath")); //filepath
                        // For example, component id 42 with appLinkName "sales" is stored under
                        // "42#sales".
                        currentVersionJson.put(eachWidget.getComponentId()+"#"+widgetJson.getString("appLinkName"), (String) widgetJson.get("filePath"));
                    }
                }

            }
            if(appMeta.getDeletedPatchesMap().containsKey(PackageConstants.CreatorComponentType.WIDGET)) {
                LOGGER.log(Level.SEVERE,"Inside Widget Deletion Generation");
                Iterator widgetItr = ((HashMap) appMeta.getDeletedPatchesMap().get(PackageConstants.CreatorComponentType.WIDGET)).values().iterator();

                while(widgetItr.hasNext()) {
                    WidgetPatch widgetPatch = (WidgetPatch) widgetItr.next();
                    // Builds the key in the same "id#linkName" form used for added widgets; a key
                    // that is not in the map is skipped.
                    String key = widgetPatch.getComponentId()+"#"+widgetPatch.getLinkName();
                    if (currentVersionJson.has(key)) {
                        currentVersionJson.remove(key);
                    }
                }
            }
            // The array goes out with the app's package data, and the two maps become this
            // version's widget state.
            appMeta.setWidgetJSON(widgetArray);
            appMeta.addToOverallStateJson(PackageConstants.CreatorComponentType.WIDGET, widgetStateJson);
            appMeta.setOverallWidgetState(currentVersionJson);
        }
    }

    @Override
    public void install(JSONObject inputJson) throws Exception {
        // Read before the try block so that the exception thrown below can name the target app.
        Long targetAppId = inputJson.getLong("targetAppID");
        // Declared outside the try block so the error details carry the last internally hosted
        // widget reached; both stay null if the failure comes before one.
        String linkName = null;
        String displayName = null;
        try {
            JSONArray widgetJSON = inputJson.getJSONArray("JsonData");
            AppVersionBean appVersionBean = (AppVersionBean) inputJson.get("AppVersionBean");
            RevertHandler reverthandler = (RevertHandler) inputJson.get("RevertHandler");
            PostProcessQueue postProcessQ = reverthandler.getPostProcessQ();
            // computeIfAbsent lets every widget installed with the same PostProcessQueue share one
            // WidgetData.
            WidgetData widgetData = (WidgetData) postProcessQ.getPostProcessData().computeIfAbsent(NewPackageModelConstants.ADLMPostProcessModules.WIDGET, __ -> new WidgetData());
            PreDsEntryBase comp =  (PreDsEntryBase) NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.WIDGET);
            for (Object eachWidget : widgetJSON) {
                JSONObject widgetJson = (JSONObject) eachWidget;
                // Each widget JSON gets the target app id before makeEntry uses it.
                widgetJson.put("targetAppID", targetAppId);
                comp.makeEntry(widgetJson);
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                ZCApplication app = mmb.getApplication(targetAppId);
                // A file upload is queued only when the registered WIDGET component is a FileBase
                // and the widget is not externally hosted.
                if (NewPackageModelConstants.adlmComponentsObj.get(PackageConstants.CreatorComponentType.WIDGET) instanceof FileBase && !widgetJson.getBoolean("isExternalHosting")) {
                    LOGGER.log(Level.SEVERE, "Adding to post process Queue for file upload");
                    displayName = (String) widgetJson.get("appName");
                    // Per target app, an ordered map links the app widget id (looked up from the
                    // application id and link name) to its file path; putIfAbsent keeps the first
                    // revert state stored for that app.
                    linkName = (String) widgetJson.get("appLinkName");
                    ((LinkedHashMap) widgetData.getAllWidgets().computeIfAbsent(targetAppId, __ -> new LinkedHashMap<>())).put(WidgetsUtil.getAppWidgetIdFromLinkName(app.getApplicationId(), linkName), (String) widgetJson.get("filePath"));
                    ((HashMap) reverthandler.getStateMaintenance().computeIfAbsent(NewPackageModelConstants.ADLMPostProcessModules.WIDGET, __ -> new HashMap<>()))
                            .putIfAbsent(targetAppId, (JSONObject) appVersionBean.getRevertStateMaintenance().get(PackageConstants.CreatorComponentType.WIDGET));
                }
            }
        } catch (Exception e) {
            // Any failure, including a bad cast or a missing key, is logged and rethrown as a
            // DS_COMPONENT_INSTALL error tagged with this publisher.
            LOGGER.log(Level.SEVERE, "Error occurred in Widget Patch JSON Installation", e);
            ErrorDetails errorDetails = ErrorDetails.getInstance()
                    .setComponent(new ErrorDetails.ErrorComponent(false, linkName, displayName, PackageConstants.CreatorComponentType.WIDGET));
            throw InstallationException.getInstance(ADLMLogUtil.ADLMLoggerErrPrefix.INSTALL + TAG, e, targetAppId, ADLMError.DS_COMPONENT_INSTALL, errorDetails);
        }
    }

}
