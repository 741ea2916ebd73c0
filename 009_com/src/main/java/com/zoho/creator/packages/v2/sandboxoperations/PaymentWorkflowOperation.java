/*
 * Handles payment workflows as sandbox package components, which are the workflows whose type
 * equals 7. They are listed by id, tracked with creator and modification details, renamed or
 * deleted in the target application through PopulationBean, and compared by generating their
 * script definitions. Rename and delete take a JSON object that must hold the target application
 * id, the link names and a PostProcessQueue instance under the key "PostProcessQueue".
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaymentWorkflowOperation extends PatchOperations {
	/**
	 * Walks every workflow of the app and keeps only the ids of those with type 7; an app with
	 * none yields an empty list, not null.
	 */
	@Override
	public List<Long> getComponentsList(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<Long> componentIdList = new ArrayList<Long>();
		Iterator<App_Workflows> iter = app.getWorkflows();
		while (iter.hasNext()) {
			App_Workflows appworkflow = iter.next();
			if(appworkflow.getType()==7){
				componentIdList.add(appworkflow.getWorkflowId());
			}
		}
		return componentIdList;
	}

	/**
	 * The cast throws a ClassCastException if the JSON holds anything but a PostProcessQueue
	 * object under that key, because the queue's post-process data is passed along with the
	 * rename.
	 */
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
		workflowPopulationBean.updateAppWorkflowLinkName(jsonObj.getLong("targetAppID"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"), ((PostProcessQueue) jsonObj.get("PostProcessQueue")).getPostProcessData());
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
		workflowPopulationBean.deletePaymentWorkflow(jsonObj.getLong("targetAppID"), jsonObj.getString("linkName"), ((PostProcessQueue) jsonObj.get("PostProcessQueue")).getPostProcessData());
	}

	/**
	 * Uses the same type-7 filter as getComponentsList, so both methods report the same workflows
	 * in the same iteration order.
	 */
	@Override
	public List<TrackingMetaObject> getMetaData(PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		Iterator<App_Workflows> iter = app.getWorkflows();
		while (iter.hasNext()) {
			App_Workflows appworkflow = iter.next();
			if(appworkflow.getType()==7){
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				trackingObject.setComponentID(appworkflow.getWorkflowId());
				trackingObject.setCreatedBy(appworkflow.getCreatedBy());
				trackingObject.setModifiedBy(appworkflow.getModifiedBy());
				trackingObject.setModifiedTime(appworkflow.getModifiedDatetime());
				componentsList.add(trackingObject);
			}
		}
		return componentsList;
	}
	
	/**
	 * New content is the definition script of the workflow with this id in the current app. Old
	 * content comes from the target app's workflow with the published link name.
	 */
	@Override
	public Map<String,String> getDiffContent(JSONObject json)  throws Exception{
		String newContent = "";
		String oldContent = "";
		Long id = (Long) json.get("componentID");
		
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		
		ZCWorkflows zcWorkflow = currentApp.getWorkflow( id );
		HashMap<String, Object> valuesForNewContent  = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		HashMap<String, Object> valuesForOldContent  = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		
		valuesForNewContent.put("zcworkflowname", zcWorkflow.getLinkName());
		valuesForNewContent.put("wfType",7);
		valuesForNewContent.put("isDefinition",true);
		
		// The inherited pType selects the published component type. When there is no published
		// entry, old content stays the empty string.
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, pType.getIntValue());
		if (pub != null) {
			String name = pub.getLinkName();
			// Reusing zcWorkflow here leaves the new content unchanged, because the current
			// workflow's link name is already stored in valuesForNewContent.
			zcWorkflow = targetApp.getWorkflow( name );

			valuesForOldContent.put("zcworkflowname", zcWorkflow.getLinkName());
			valuesForOldContent.put("isDefinition",true);
			oldContent =GenerateScript.getAppWFDefinition(valuesForOldContent);
		}
		newContent =GenerateScript.getAppWFDefinition(valuesForNewContent);
		// Fills and returns the content map inherited from PatchOperations, so each call
		// overwrites both keys.
		content.put("newContent",newContent);
		content.put("oldContent",oldContent);
		return content;
	}
	
}
