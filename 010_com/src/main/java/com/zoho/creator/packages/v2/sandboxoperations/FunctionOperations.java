/*
 * Implements the package patch operations for application functions, which are addressed by
 * function ID and, in link names, by an optional "namespace.name" form. Listing and tracking walk
 * the functions in an application's workflow details, while rename and delete act on a target
 * application named in the JSON input. getDiffContent renders script text for the source function
 * and, when a published record exists, for the matching target function, and it stores both in the
 * content field rather than in a fresh map. The listing step groups function patches by namespace,
 * and dependency filling skips deleted patches.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.AtomicAPI.PostProcessModule;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunctionOperations extends PatchOperations{
	
	/**
	 * Returns one ID per function, in the order the workflow details iterator yields them; an
	 * application with no functions yields an empty list.
	 */
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<>();
		
		Iterator<?> iter= app.getAppWorkflowDetails().getFunctions();
		while (iter.hasNext()) {
			Application_Functions appFunction = (Application_Functions) iter.next();
			componentIdList.add(appFunction.getFunctionId());
		}
        
        
		return componentIdList;
	}

	/**
	 * The stored component type is what getDiffContent and isComponentModified pass on for
	 * published-record lookups.
	 */
	public FunctionOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// The target app ID is cast straight to Long, so the JSON must hold it as a Long object,
		// not as an Integer or a string.
		WorkflowUtil.renameFunction((Long) jsonObj.get("targetAppID"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"));
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		String functionLinkName = jsonObj.getString("linkName");
		String nameSpace = null;
		// A link name like "sales.calcTax" is split at the dot into namespace "sales" and function
		// name "calcTax"; a name without a dot keeps a null namespace.
		if(functionLinkName.contains(".")) {
			String functionCompleteName[] = functionLinkName.split("\\.");
			// Only the first two parts are used, so "a.b.c" gives the function name "b".
			functionLinkName = functionCompleteName[1];
			nameSpace = functionCompleteName[0];
		}
		Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(jsonObj.getLong("targetAppID"))).getFunctionRow(functionLinkName, nameSpace);
		// If no row matches, the ID stays 0 and deleteFunction is still called with 0.
		Long functionId = 0l;
		if(cusWorkflowRow != null) {
			functionId = cusWorkflowRow.getFunctionId();
		}
		// The zuid is read as a string and parsed, so the JSON must hold it as a decimal string.
		DelugePopulationUtil.deleteFunction(functionId, Long.parseLong(jsonObj.getString("zuid")), jsonObj.getLong("targetAppID"));
		// Post-processing is queued only for an existing row whose language value is nonzero; a
		// row with language 0 is deleted without a queue entry.
		if(cusWorkflowRow != null && cusWorkflowRow.getLanguage() != 0) {
			// The PostProcessQueue travels inside the JSON input, and its map is changed in place,
			// so the caller sees the added entry.
			LinkedHashMap<PostProcessModule, PostProcessData> ppData = ((PostProcessQueue)jsonObj.get("PostProcessQueue")).getPostProcessData();
			CloudFunctionData cloudFunData= new CloudFunctionData();
			// Reusing an existing CLOUDFUNCTION entry lets several deletes in one run collect in a
			// single CloudFunctionData, instead of each delete replacing the last.
			if (ppData.containsKey(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION)) {
				cloudFunData = (CloudFunctionData) ppData.get(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION);
			}
			// The recorded name is the part after the namespace, not the full dotted link name.
			cloudFunData.setDeletedFunctions(jsonObj.getLong("targetAppID"), functionId, functionLinkName);
			ppData.put(NewPackageModelConstants.ADLMPostProcessModules.CLOUDFUNCTION, cloudFunData); 
		}
	}

	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		TrackingInputObject trackingIPObject = new TrackingInputObject();
		List<Long> componentsIDList =new ArrayList<>();
    	List<TrackingMetaObject> componentsList =new ArrayList<>();
		
    	Iterator<?> iter =app.getAppWorkflowDetails().getFunctions();
        while (iter.hasNext()) {
        	Application_Functions appFunction = (Application_Functions) iter.next();
			// Each function ID is looked up again to get its Custom_Workflow row, which supplies
			// the creator, modifier and modified time for tracking.
			Custom_Workflow wf = app.getAppWorkflowDetails().getFunctionRow(appFunction.getFunctionId());
        	// Both the display name and the link name are set to the complete function name built
        	// from the ID.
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
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub)throws Exception {
		// oldContent stays empty and status stays ADDED when the component has never been
		// published.
		String newContent = "", oldContent = "";
		Long id = (Long)json.get("componentID");
		Long currentAppID = (Long)json.get("currentAppID");
		Long targetAppID = (Long)json.get("targetAppID");
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		// The file ID is found from the function ID, and the new script is rendered from the
		// current application with tab indentation.
		Long fileId = FilePopulationUtil.getFileIDForFunction(id);
		newContent = GenerateScript.getWorkflowString(sharedBy, currentAppID, fileId, "\t", false);

		// A published record for this ID and type marks the function as MODIFIED, and its link
		// name is used to find the counterpart function in the target app.
		Published_Component pub = zcPub.getPublishedComponentEntity(id, creatorComponentType.getIntValue());
		PackageConstants.PatchStatus status = PackageConstants.PatchStatus.ADDED;
		if (pub != null) {
			status = PackageConstants.PatchStatus.MODIFIED;
			String functionName = pub.getLinkName();
			String namespace = "";
			// The split is at the first dot, so "hr.payroll" gives namespace "hr" and name
			// "payroll"; without a dot the namespace here is the empty string, not null as in
			// delete.
			if (pub.getLinkName().contains(".")) 
			{
				namespace = pub.getLinkName().substring(0, pub.getLinkName().indexOf("."));
				functionName = pub.getLinkName().substring(pub.getLinkName().indexOf(".")+1,pub.getLinkName().length());
			}
			Custom_Workflow wf = targetApp.getFunctionRow(functionName,namespace);
			// The old script uses the target row's file ID only when that row has no cloud
			// function ID.
			if(wf.getZcloudFunctionId() == null)
				fileId = wf.getFileId();

			oldContent = GenerateScript.getWorkflowString(sharedBy, targetAppID, fileId, "\t", false);
		}
		// Because content is a field, a later call overwrites these three keys in the same map
		// that an earlier call returned.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		content.put("status", status.getStringValue());
		return content;
	}

	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
			throws Exception {
		Long modifiedTime = null;
		// Looks up the Custom_Workflow row by FUNCTION_ID through the cached persistence layer.
		Criteria criteria = ZCCriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), componentID , 0);
		Row buttonRow = AppCreatorUtil.getCachedPer().get("Custom_Workflow", criteria).getRow("Custom_Workflow");
		// When no row exists, the modified time is passed as null and PackageComponentTracker
		// makes the decision.
		if(buttonRow != null) {
			modifiedTime = (Long) buttonRow.get("MODIFIED_DATETIME");
		}
		return PackageComponentTracker.isComponentModified(componentID, creatorComponentType, modifiedTime, zcPub);
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
		// Results are appended to the "array" entry of contentValues, so the caller must put a
		// JSONArray there first.
		JSONArray jsonArray = (JSONArray) contentValues.get("array");
		JSONObject functionJSON = new JSONObject();
		JSONArray funArray = new JSONArray();	
		@SuppressWarnings("unchecked")
		List<Patch> functions = (List<Patch>) (patchObjectContext.getComponentWisePatches()
				.get(PackageConstants.CreatorComponentType.FUNCTION));
		// Patch keys are gathered per namespace, so patches "f1" and "f2" in "a" and "f3" in "b"
		// give {"a":["f1","f2"],"b":["f3"]}.
		for (Patch fPatch : functions) {
			FunctionPatch functionPatch = (FunctionPatch) fPatch;
			JSONArray functionArray = functionJSON.has(functionPatch.getNameSpace())
					? functionJSON.getJSONArray(functionPatch.getNameSpace())
					: new JSONArray();
			functionArray.put(fPatch.getPatchKey());
			functionJSON.put(functionPatch.getNameSpace(), functionArray);
		}
		// Each namespace becomes a node {"header": namespace, "children": keys}, in the key order
		// of the JSONObject, which need not match patch order.
		for (String key : functionJSON.keySet()) {
			JSONArray functionArray = functionJSON.getJSONArray(key);
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("children", functionArray);
			jsonObject.put("header", key);
			funArray.put(jsonObject);
		}
		// The grouping object is replaced by a single "Functions" node that wraps all namespace
		// nodes, and that node is appended to the caller's array.
		functionJSON = new JSONObject();
		functionJSON.put("children", funArray);
		functionJSON.put("header", "Functions");
		jsonArray.put(functionJSON);

	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
		// Dependencies are filled for every patch status except DELETED.
		if(!fillDepInput.getPatch().getStatus().equals(PackageConstants.PatchStatus.DELETED)) {
			WorkflowUtil.fillDependencyForFunctions(fillDepInput.getPatch().getDependencyHolder());
		}		
	}

}
