/*
 * Supports package and sandbox operations on application functions. It lists function IDs, builds
 * tracking metadata, renames and deletes functions in a target app, produces old and new script
 * text for a diff, checks whether a function was modified, and groups function patches by
 * namespace into a listing tree. Most operations read their inputs from a JSONObject carrying keys
 * such as targetAppID. Deletion also records cloud-function removals in a PostProcessQueue passed
 * inside that JSON, so the deletions are still held there after this method returns.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.DelugeScriptIDHandler;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PackageComponentTracker;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.installation.postProcess.CloudFunctionData;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessData;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.patchObjects.FunctionPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.NewPackageModelConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PackageConstants.PatchStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All Function based operations
 *
 */
public class FunctionOperations extends PatchOperations {

    /**
     * Collects the ID of every function the app's workflow details return, in iterator order.
     */
    @Override
    public List<Long> getComponentsList(ZCApplication app) throws Exception {
        List<Long> componentIdList = new ArrayList<>();
        Iterator<Application_Functions> iter = app.getAppWorkflowDetails().getFunctions();
        while (iter.hasNext()) {
            Application_Functions appFunction = iter.next();
            componentIdList.add(appFunction.getFunctionId());
        }
        return componentIdList;
    }

    /**
     * Stores the component type that getDiffContent and isComponentModified use when looking up
     * published and tracking records.
     */
    public FunctionOperations(PackageConstants.CreatorComponentType creatorComponentType) {
        this.creatorComponentType = creatorComponentType;
    }

    @Override
    public void rename(JSONObject jsonObj) throws Exception {
        // targetAppID must already be held as a Long in the JSON, because it is cast rather than
        // converted.
        WorkflowUtil.renameFunction((Long) jsonObj.get("targetAppID"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"));
    }

    @Override
    public void delete(JSONObject jsonObj) throws Exception {
        //Delete deluge script rows and related dependencies
        String functionLinkName = jsonObj.getString("linkName");
        // Link names may carry a namespace, so "ns.fn" splits into namespace "ns" and function
        // "fn". An unqualified name leaves the namespace null, and only the first two
        // dot-separated segments are used.
        String nameSpace = null;
        if (functionLinkName.contains(".")) {
            String[] functionCompleteName = functionLinkName.split("\\.");
            functionLinkName = functionCompleteName[1];
            nameSpace = functionCompleteName[0];
        }
        Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(jsonObj.getLong("targetAppID")))
                .getFunctionRow(functionLinkName, nameSpace);
        // When no row matches, deletion still runs with function ID 0.
        Long functionId = 0L;
        if (cusWorkflowRow != null) {
            functionId = cusWorkflowRow.getFunctionId();
        }
        // zuid arrives as a string and is parsed to a long before the script rows and their
        // dependencies are removed.
        DelugePopulationUtil.deleteFunction(functionId, Long.parseLong(jsonObj.getString("zuid")), jsonObj.getLong("targetAppID"));

        //create cloudfunction toDelete row
        if (cusWorkflowRow != null && cusWorkflowRow.getLanguage() != 0) {
            // A non-zero language marks a cloud function. Its removal is added to the
            // CLOUDFUNCTION entry of the shared queue, and an existing entry is reused so
            // deletions recorded earlier in the same run are kept.
            LinkedHashMap<PostProcessModule, PostProcessData> ppData = ((PostProcessQueue) jsonObj.get("PostProcessQueue")).getPostProcessData();
            CloudFunctionData cloudFunData = new CloudFunctionData();
            if (ppData.containsKey(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION)) {
                cloudFunData = (CloudFunctionData) ppData.get(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION);
            }
            cloudFunData.setDeletedFunctions(jsonObj.getLong("targetAppID"), functionId, functionLinkName);
            // The put registers a newly created entry; for an entry that already existed it puts
            // the same object back.
            ppData.put(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION, cloudFunData);
        }
    }

    @Override
    public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
        // Builds one tracking object per function, with both display name and link name set to the
        // complete function name. The ID list is filled in the same order.
        TrackingInputObject trackingIPObject = new TrackingInputObject();
        List<Long> componentsIDList = new ArrayList<Long>();
        List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
        Iterator<Application_Functions> iter = app.getAppWorkflowDetails().getFunctions();
        while (iter.hasNext()) {
            Application_Functions appFunction = iter.next();
            // Fetches the full workflow row for each function to read its creator, modifier and
            // modified time.
            Custom_Workflow wf = app.getAppWorkflowDetails().getFunctionRow(appFunction.getFunctionId());
            TrackingMetaObject trackingObject = new TrackingMetaObject()
                    .setComponentID(wf.getFunctionId())
                    .setCreatedBy(wf.getCreatedBy())
                    .setModifiedBy(wf.getModifiedBy())
                    .setModifiedTime(wf.getModifiedDatetime())
                    .setDisplayName(app.getCompleteFunctionName(wf.getFunctionId()))
                    .setLinkName(app.getCompleteFunctionName(wf.getFunctionId()));
            componentsIDList.add(wf.getFunctionId());
            componentsList.add(trackingObject);
        }
        trackingIPObject.setComponentIDsList(componentsIDList);
        trackingIPObject.setComponentMetaList(componentsList);
        return trackingIPObject;
    }

    @Override
    public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
        String newContent = "";
        String oldContent = "";
        Long id = (Long) json.get("componentID");
        Long currentAppID = (Long) json.get("currentAppID");
        Long targetAppID = (Long) json.get("targetAppID");
        ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
        Long sharedBy = SecurityUtil.getCurrentSpaceId();
        // The new side of the diff is the function's script in the current app, read through its
        // file ID.
        Long fileId = DelugeScriptIDHandler.getFileIDForFunction(id);


        newContent = GenerateScript.getWorkflowString(sharedBy, currentAppID, fileId, "\t", false);
        Published_Component pub = zcPub.getPublishedComponentEntity(id, this.creatorComponentType.getIntValue());

        // Status stays ADDED when no published record exists, and oldContent then remains an empty
        // string.
        PatchStatus status = PatchStatus.ADDED;
        if (pub != null) {
            status = PatchStatus.MODIFIED;
            String functionName = pub.getLinkName();
            String namespace = "";
            // Published link names such as "ns.fn" split at the first dot. Unlike delete, an
            // unqualified name here uses an empty-string namespace rather than null.
            if (pub.getLinkName().contains(".")) {
                namespace = pub.getLinkName().substring(0, pub.getLinkName().indexOf("."));
                functionName = pub.getLinkName().substring(pub.getLinkName().indexOf(".") + 1, pub.getLinkName().length());

            }
            Custom_Workflow wf = targetApp.getFunctionRow(functionName, namespace);
            // A non-cloud function in the target app supplies its own file ID. Otherwise the
            // source file ID is used to read the target app's script.
            if (wf != null && wf.getZcloudFunctionId() == null) {
                fileId = wf.getFileId();
            }
            oldContent = GenerateScript.getWorkflowString(sharedBy, targetAppID, fileId, "\t", false);
        }

        // Results are written into the content map field, and that same map is returned.
        content.put("newContent", newContent);
        content.put("oldContent", oldContent);
        content.put("status", status.getStringValue());
        return content;
    }

    @Override
    public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub) throws Exception {
        Long modifiedTime = null;
        // Reads MODIFIED_DATETIME from the cached Custom_Workflow row for this function. If no row
        // exists, the tracker receives a null time.
        Criteria criteria = ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), componentID, 0);
        Row buttonRow = AppCreatorUtil.getCachedPer().get("Custom_Workflow", criteria).getRow("Custom_Workflow");
        if (buttonRow != null) {
            modifiedTime = (Long) buttonRow.get("MODIFIED_DATETIME");
        }
        return PackageComponentTracker.isComponentModified(componentID, this.creatorComponentType, modifiedTime, zcPub);
    }

    @Override
    public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
        JSONObject functionJSON;
        JSONObject jsonObject;
        // Appends one node to the caller's "array": a "Functions" header whose children are one
        // node per namespace, each listing the patch keys in that namespace.
        JSONArray jsonArray = (JSONArray) contentValues.get("array");
        functionJSON = new JSONObject();
        JSONArray funArray = new JSONArray();
        // Only patches filed under FUNCTION are read, and each one is cast to FunctionPatch to get
        // its namespace.
        List<Patch> functions = (List<Patch>) patchObjectContext.getComponentWisePatches().get(PackageConstants.CreatorComponentType.FUNCTION);
        for (Patch fPatch : functions) {
            FunctionPatch functionPatch = (FunctionPatch) fPatch;
            // Groups patch keys by namespace, creating the array the first time a namespace
            // appears. For example, keys A and B in "ns1" and C in "ns2" give
            // {"ns1":[A,B],"ns2":[C]}.
            JSONArray functionArray = functionJSON.has(functionPatch.getNameSpace()) ? functionJSON.getJSONArray(functionPatch.getNameSpace()) : new JSONArray();
            functionArray.put(fPatch.getPatchKey());
            functionJSON.put(functionPatch.getNameSpace(), functionArray);
        }

        // The order of namespace nodes follows the JSONObject's key iteration, not the order of
        // the patches.
        for (String key : functionJSON.keySet()) {
            JSONArray functionArray = functionJSON.getJSONArray(key);
            jsonObject = new JSONObject();
            jsonObject.put("children", functionArray);
            jsonObject.put("header", key);
            funArray.put(jsonObject);
        }

        // functionJSON is reassigned to a new object that becomes the outer "Functions" node.
        functionJSON = new JSONObject();
        functionJSON.put("children", funArray);
        functionJSON.put("header", "Functions");
        jsonArray.put(functionJSON);

    }

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		// Dependencies are filled only for patches whose status is not DELETED.
		if (!fillDepInput.getPatch().getStatus().equals(PatchStatus.DELETED)) {
			WorkflowUtil.fillDependencyForFunctions(fillDepInput.getPatch().getDependencyHolder());
		}
		
	}
}
