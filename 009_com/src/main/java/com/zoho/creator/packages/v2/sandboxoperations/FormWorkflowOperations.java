/*
 * Manages app workflows whose type is 1, 8 or 6 as package components. Rename and delete act on
 * the target app through PopulationBean. Listing and tracking filter the app's workflows by those
 * types. getDiffContent renders the definition of the workflow from the current app, and, if the
 * workflow was published, the target app's workflow that carries its published link name, both
 * through GenerateScript.getAppWFDefinition.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.sandboxinstall.SandboxInstallProcessor;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class FormWorkflowOperations extends PatchOperations {

	/**
	 * The logger is named after SandboxInstallProcessor, so any messages logged here appear under
	 * that class's name.
	 */
	private static Logger logger = Logger.getLogger(SandboxInstallProcessor.class.getName());

	/**
	 * Only the target app id and the old and new link names are passed; the fourth argument is
	 * null.
	 */
	public void rename(JSONObject jsonObj) throws Exception {
		PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
		workflowPopulationBean.updateAppWorkflowLinkName(jsonObj.getLong("targetAppID"), jsonObj.getString("oldLinkName"), jsonObj.getString("newLinkName"), null);
	}

	public void delete(JSONObject jsonObj) throws Exception {
		PopulationBean workflowPopulationBean = PopulationBeanImpl.getInstance();
		workflowPopulationBean.deleteAppWorkflow(jsonObj.getLong("targetAppID"), jsonObj.getString("linkName"));
	}

	/**
	 * Only workflows of types 1, 8 and 6 are taken; workflows of any other type are skipped, and
	 * an app with none of these yields an empty list.
	 */
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws DataAccessException {
		List<Long> componentIdList = new ArrayList<Long>();
		Iterator<App_Workflows> iter = app.getWorkflows();
		while (iter.hasNext()) {
			App_Workflows appworkflow = iter.next();
			if (appworkflow.getType() == 1 || appworkflow.getType() == 8 || appworkflow.getType() == 6) {
				componentIdList.add(appworkflow.getWorkflowId());
			}
		}
		return componentIdList;
	}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<TrackingMetaObject> componentsList = new ArrayList<TrackingMetaObject>();
		Iterator<App_Workflows> iter = app.getWorkflows();
		while (iter.hasNext()) {
			App_Workflows appworkflow = iter.next();
			if (appworkflow.getType() == 1 || appworkflow.getType() == 8 || appworkflow.getType() == 6) {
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

	@Override
	public Map<String, String> getDiffContent(JSONObject json) throws Exception {
		String newContent = "";
		String oldContent = "";
		Long id = (Long) json.get("componentID");
		Long currentAppID = (Long) json.get("currentAppID");
		Long targetAppID = (Long) json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp = MetaManagerBeanImpl.getInstance().getApplication(targetAppID);
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		String sharedByName = SpaceUtil.getScreenNameFromZid(sharedBy);
		
		// The workflow is looked up by id in the current app, but only its link name goes into the
		// value map for rendering.
		ZCWorkflows zcWorkflow = currentApp.getWorkflow(id);
	
		HashMap<String, Object> valuesForNewContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, currentApp);
		HashMap<String, Object> valuesForOldContent = GenerateScript.loadInitialValues(sharedByName, sharedBy, targetApp);
		
		valuesForNewContent.put("zcworkflowname", zcWorkflow.getLinkName());
		valuesForNewContent.put("isDefinition", true);
		
		// The published record gives the link name that the workflow carries in the target app;
		// without a record, oldContent stays empty.
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, pType.getIntValue());
		if (pub != null) {
			String name = pub.getLinkName();
			zcWorkflow = targetApp.getWorkflow(name);
			
			valuesForOldContent.put("zcworkflowname", zcWorkflow.getLinkName());
			valuesForOldContent.put("isDefinition", true);
			oldContent = GenerateScript.getAppWFDefinition(valuesForOldContent);
		}
		// The new content is rendered after the old one, from its own value map, so the order of
		// the two renderings does not affect either result.
		newContent = GenerateScript.getAppWFDefinition(valuesForNewContent);
		content.put("newContent", newContent);
		content.put("oldContent", oldContent);
		return content;
	}

}
