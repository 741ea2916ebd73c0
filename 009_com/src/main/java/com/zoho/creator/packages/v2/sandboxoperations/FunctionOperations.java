/*
 * Handles functions for package operations: it lists an application's function IDs, gathers
 * tracking metadata for each function, deletes a function in a target application by link name,
 * and builds a before/after script pair for diffing. getDiffContent pairs a function in the
 * current application with a same-named function in the target application through the function's
 * published link name. It fills the inherited content map and reads the inherited pType to choose
 * the published-component type.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FunctionOperations extends PatchOperations {
	

	/**
	 * Walks the application's function iterator and collects each function ID in iteration order.
	 * The component type argument is never read, so every function is returned, and an application
	 * with no functions gives an empty list.
	 */
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		Iterator<Application_Functions> iter = app.getAppWorkflowDetails().getFunctions();
		while (iter.hasNext()) {
			Application_Functions appFunction = iter.next();
			componentIdList.add(appFunction.getFunctionId());
		}
		return componentIdList;
	}

	public void rename(JSONObject jsonObj) throws Exception {

	}

	public void delete(JSONObject jsonObj) throws Exception {

		String functionLinkName = jsonObj.getString("linkName");
		String nameSpace = null;
		
		// a link name of the form "namespace.function" carries its namespace
		if(functionLinkName.contains(".")){
			// Only the first two pieces are used, so "a.b.c" gives namespace "a" and name "b"; a
			// name without a dot keeps a null namespace.
			String[] functionCompleteName = functionLinkName.split("\\.");
			functionLinkName = functionCompleteName[1];
			nameSpace = functionCompleteName[0];
		}

		Custom_Workflow cusWorkflowRow = MetaManagerBeanImpl.getInstance().getApplication(Long.valueOf(jsonObj.getLong("targetAppID"))).getFunctionRow(functionLinkName, nameSpace);
		// If no row matches the name and namespace, the delete call below still runs, with
		// function ID 0.
		Long functionId = 0l;
		if(cusWorkflowRow != null){
			functionId  = cusWorkflowRow.getFunctionId();
		}
		// The zuid is stored as a string and parsed here; a non-numeric value throws
		// NumberFormatException before anything is deleted.
		DelugePopulationUtil.deleteFunction(functionId, Long.parseLong(jsonObj.getString("zuid")), jsonObj.getLong("targetAppID"));
	}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		Iterator<Application_Functions> iter = app.getAppWorkflowDetails().getFunctions();
		while (iter.hasNext()) {
			Application_Functions appFunction = iter.next();
			Custom_Workflow wf = app.getAppWorkflowDetails().getFunctionRow(appFunction.getFunctionId());
			TrackingMetaObject trackingObject = new TrackingMetaObject();
			trackingObject.setComponentID(wf.getFunctionId());
			trackingObject.setCreatedBy(wf.getCreatedBy());
			trackingObject.setModifiedBy(wf.getModifiedBy());
			trackingObject.setModifiedTime(wf.getModifiedDatetime());
			componentsList.add(trackingObject);
		}
		return componentsList;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		String newContent = "";
		String oldContent = "";
		// These values must be stored as Long objects in the JSON, or the casts throw
		// ClassCastException.
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		Long fileId = FilePopulationUtil.getFileIDForFunction(id);
		// The new side is the script of the component's own file in the current application,
		// rendered with tab indentation.
		newContent = GenerateScript.getWorkflowString(sharedBy, currentAppID, fileId, "\t",false);
		// The published entry supplies the link name used to find the counterpart in the target
		// application; if no entry exists, the old side stays empty.
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id,pType.getIntValue());
		if (pub != null) {
			String name=pub.getLinkName();
			// The target function is matched by comparing its function name with the published
			// link name. If several match, the last one wins. If none match, old content stays
			// empty.
			Iterator<Application_Functions> iter = targetApp.getAppWorkflowDetails().getFunctions();
			Long targetFileId = null;
			while (iter.hasNext()) {
				Application_Functions appFunction = iter.next();
				Custom_Workflow wf = targetApp.getAppWorkflowDetails().getFunctionRow(appFunction.getFunctionId());
				if(wf.getFunctionName().equals(name)){
					targetFileId=wf.getFileId();
				}
			}
			if (targetFileId != null) {
				oldContent = GenerateScript.getWorkflowString(sharedBy, targetAppID, targetFileId, "\t",false);
			}
		}
		// Both keys are always set, so a missing side reaches the caller as an empty string rather
		// than an absent key.
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		return content;
	}
}
