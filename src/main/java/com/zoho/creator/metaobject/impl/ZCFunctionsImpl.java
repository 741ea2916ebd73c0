/*
 * Exposes the metadata of user-defined functions (workflow templates) through the ZCFunctions API.
 * One of two factories builds each instance, keyed by either a workflow id or an application id.
 * Read methods call inherited entity getters and walk child entities such as Workflow_Info and
 * Application_Workflows, using the first match. Write methods pass the Deluge script to
 * ConstrainedPopulation, then store the description on the Workflow_Info row through updateWFInfo.
 * getZCFunctionMap collects the read methods' results into one map.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.gensrc.ConstrainedGeneration;
import com.adventnet.appcreator.gensrc.GenerationException;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.appcreator.Application_Workflows;
import com.zoho.creator.entitymodel.appcreator.WebApplication;
import com.zoho.creator.entitymodel.workengine.Template_Data;
import com.zoho.creator.entitymodel.workengine.Template_Variables;
import com.zoho.creator.entitymodel.workengine.Workflow_Info;
import com.zoho.creator.entitymodel.workengine.Workflow_Path;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;
import com.zoho.creator.metaobject.ZCFunctions;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.IteratorUtils;

public class ZCFunctionsImpl extends ZCFunctions {
	
	/**
	 * Builds an instance for one function; the true flag passed to the superclass marks the id as
	 * a workflow id.
	 */
	public static ZCFunctions getInstance(Long workflowId) {
		return new ZCFunctionsImpl(workflowId, true);
	}
	
	/**
	 * Builds an instance keyed by an application id; false is passed as the single-function flag.
	 */
	public static ZCFunctions getInstanceByAppID(Long applicationId) {
		return new ZCFunctionsImpl(applicationId, false);
	}

	/**
	 * Private, so the two factories are the only way to get an instance.
	 */
	private ZCFunctionsImpl(Long id, boolean isSingleFunction) {
		super(id, isSingleFunction);
	}
	
	@Override
	public WebApplication getWorkflowEntityByAppID() {
		return getWebApplicationEntity();
	}
	
	@Override
	public Workflow_Templates getWorkflowEntity() {
		return getWorkflowTemplatesEntity();
	}
	
	@Override
	public Iterator<Template_Variables> getArgumentVariables() {
		return getTemplateVariablesEntities();
	}
	
	@Override
	public Iterator<Template_Data> getArguments() {
		return getTemplateDataEntities();
	}
	
	@Override
	public List<Template_Data> getArgumentsList() {
		// Drains the inherited iterator into a list, so callers can traverse the arguments more
		// than once.
		return IteratorUtils.toList(getTemplateDataEntities());
	}
	
	@Override
	public Long addNewFunction(String delugeScript, String description, CreatorRequest populateRequest) throws Exception {
		// Registers the script under the application's link name, passing the admin zuid as a
		// string. The returned workflow id is then turned into a link id, because updateWFInfo
		// finds rows by WORKFLOW_LINK_ID.
		Long workflowID = ConstrainedPopulation.addUserWorkflow(getWorkflowEntityByAppID().getLinkName(), delugeScript, populateRequest, null, "" + populateRequest.getAdminZuid());
		Long workflowLinkId = getWorkflowLinkID(workflowID);
		// A null description leaves the row as created. A null link id (no Workflow_Info row
		// found) skips the update and is returned to the caller as null.
		if(workflowLinkId != null && description != null) {
			updateWFInfo(workflowLinkId, description);
		}
		return workflowLinkId;
	}

	@Override
	public void modifyFunction(String appLinkName, String delugeScript, String description, Long oldWorkflowID, CreatorRequest populateRequest) throws Exception {
		ConstrainedPopulation.modifyUserWorkflow(appLinkName, delugeScript, populateRequest, oldWorkflowID, "" + populateRequest.getAdminZuid());
		if(description != null) {
			// The link id comes from this instance's own Workflow_Info entity, not from
			// oldWorkflowID, so the instance must already hold the function being modified.
			Long workflowLinkId = getWorkflowInfoEntity().getWorkflowLinkId();
			if(workflowLinkId != null) {
				updateWFInfo(workflowLinkId, description);
			}
		}
	}
	
	@Override
	public Long getAppID() {
		// Prefers the application linked to the template through Application_Workflows, then falls
		// back to the WebApplication entity; null if neither is present.
		Workflow_Templates wfTemplates = getWorkflowEntity();
		if(wfTemplates != null) {
			Iterator<Application_Workflows> applicationWF = wfTemplates.getChildEntities("Application_Workflows", new String[]{"WORKFLOW_ID"});
			if(applicationWF.hasNext()) {
				return applicationWF.next().getApplicationId();
			}
		}
		WebApplication webapplication = getWorkflowEntityByAppID();
		if(webapplication != null) {
			return webapplication.getApplicationId();
		}
		return null;
	}

	@Override
	public Long getWorkflowID() {
		Long workflowID = null;
		Workflow_Templates wfTemplate = getWorkflowEntity();
		if(wfTemplate != null) {
			// Only the first Workflow_Info child is read; a missing template or child yields null.
			Iterator<Workflow_Info> wfInfo = wfTemplate.getChildEntities("Workflow_Info", new String[]{"WORKFLOW_ID"});
			if(wfInfo.hasNext()) {
				workflowID = wfInfo.next().getWorkflowId();
			}
		}
		return workflowID;
	}
	
	@Override
	public Long getWorkflowLinkID(Long workflowID) throws DataAccessException { 
		Long workflowLinkID = null;
		SelectQuery query = new SelectQueryImpl(new Table("Workflow_Info"));
		query.addSelectColumn(new Column("Workflow_Info", "*"));
		// Filters Workflow_Info rows on WORKFLOW_ID; only the first row of the result is read
		// below.
		Criteria c = new Criteria(new Column("Workflow_Info", "WORKFLOW_ID"),workflowID,0);
		ReadOnlyPersistence persistence = AppCreatorUtil.getReadPersistence();
		query.setCriteria(c);
		DataObject dobj = persistence.get(query);
		// An empty result gives null, which addNewFunction treats as a reason to skip storing the
		// description.
		if(!dobj.isEmpty()) {
			workflowLinkID = (Long) dobj.getRow("Workflow_Info").get("WORKFLOW_LINK_ID");
		}
		return workflowLinkID; 
	} 
	
	@Override
	public String generateDelugeScript() throws DataAccessException, GenerationException {
		// Uses the two lookups above; a null from either is passed on to the generator unchanged.
		return ConstrainedGeneration.generateUserDefinedScript(getAppID(), getWorkflowID());
	}
	
	@Override
	public String getDescription(Workflow_Templates wfTemplate) {
		// The initial empty string is always overwritten. When no Workflow_Info child exists, a
		// null stream is converted, and the result is whatever byteToStringUTFSupport returns for
		// null.
		String description = "";
		ByteArrayInputStream value = null;
		if(wfTemplate != null) {
			Iterator<Workflow_Info> wfInfo = wfTemplate.getChildEntities("Workflow_Info", new String[]{"WORKFLOW_ID"}); 
			if(wfInfo.hasNext()) {
				value = wfInfo.next().getDescription(); 
			}
		}
		description = AppScriptUtil.byteToStringUTFSupport(value);
		return description;
	}
	
	@Override
	public String getDescription() {
		String description = "";
		Workflow_Templates wfTemplate = getWorkflowEntity();
		ByteArrayInputStream value = null;
		if(wfTemplate != null) {
			Iterator<Workflow_Info> wfInfo = wfTemplate.getChildEntities("Workflow_Info", new String[]{"WORKFLOW_ID"});
			if(wfInfo.hasNext()) {
				value = wfInfo.next().getDescription();
			}
		}
		description = AppScriptUtil.byteToStringUTFSupport(value);
		return description;
	}
	
	@Override
	public void updateWFInfo(Long workFlowLinkID, String description) throws DataAccessException {
		// Reads through the writable persistence so the same DataObject can be updated and saved.
		// The description is stored as a String, while reads get it back as a stream.
		Persistence persistence = AppCreatorUtil.getPersistence();
		SelectQuery query = new SelectQueryImpl(new Table("Workflow_Info"));
		Criteria cr = new Criteria(new Column("Workflow_Info", "WORKFLOW_LINK_ID"), workFlowLinkID, 0);
		query.setCriteria(cr);
		query.addSelectColumn(new Column("Workflow_Info", "*"));
		DataObject dobj = persistence.get(query);
		Row row = dobj.getRow("Workflow_Info");
		// If no row carries this link id, nothing is written and no error is raised.
		if(row != null) {
			row.set("DESCRIPTION", description);
			dobj.updateRow(row);
			persistence.update(dobj);
		}
	}

	@Override
	public List<Workflow_Path> getWorkflowPathEntities() {
		return IteratorUtils.toList(getAllWorkflowPathEntities());
	}

	@Override
	public List<Workflow_Templates> getFunctions(Workflow_Path path) {
		return IteratorUtils.toList(path.getChildEntities("Workflow_Templates", new String[]{"PATH_ID"}));
	}

	@Override
	public List<Workflow_Templates> getListFunctionsOnly(Workflow_Path path) {
		// Keeps only templates whose return type ends with "MAP", as selected by
		// returnTypeEndsWith.
		return IteratorUtils.toList(path.getChildEntities("Workflow_Templates", "PATH_ID", Workflow_Templates.returnTypeEndsWith("MAP")));
	}

	@Override
	public Long getWorkflowId(String nameSpace, String functionName) {
		// Scans every template with this name and returns the template id, not the workflow id, of
		// the first one whose path equals nameSpace. For example, with "calc" in paths "a" and
		// "b", nameSpace "b" gives the second template's id. Templates without a path are skipped.
		Iterator<Workflow_Templates> wfTemplates = getWorkflowTemplatesEntities(functionName); 
		while(wfTemplates.hasNext()) {
			Workflow_Templates wfTemplate = wfTemplates.next();
			Workflow_Path path =  wfTemplate.getPathIdBean();
			if((path != null) && (path.getPath().equals(nameSpace))) {
				return wfTemplate.getWorkflowTemplateId(); 
			}
		}
		return null;
	}
	
	@Override
	public boolean isFunctionExists(String nameSpace, String functionName) {
		// Runs the same scan as getWorkflowId but reports only whether a match exists.
		Iterator<Workflow_Templates> wfTemplates = getWorkflowTemplatesEntities(functionName); 
		while(wfTemplates.hasNext()) {
			Workflow_Templates wfTemplate = wfTemplates.next();
			Workflow_Path path =  wfTemplate.getPathIdBean();
			if((path != null) && (path.getPath().equals(nameSpace))) {
				return true; 
			}
		}
		return false;
	}
	
	@Override
	public String getFunctionName() {
		Workflow_Templates wfTemplate = getWorkflowEntity();
		// Returns an empty string, not null, when there is no template; getReturnType and
		// getNameSpace do the same.
		if(wfTemplate != null) {
			return wfTemplate.getWorkflowName();
		}
		return "";
	}
	
	@Override
	public String getReturnType() {
		Workflow_Templates wfTemplate = getWorkflowEntity();
		if(wfTemplate != null) {
			return wfTemplate.getReturnType();
		}
		return "";
	}
	
	@Override
	public String getNameSpace() {
		Workflow_Path wfPath = getWorkflowPathEntity();
		if(wfPath != null) {
			return wfPath.getPath();
		}
		return "";
	}

	@Override
	public Map<String, Object> getZCFunctionMap() {
		 // Each entry is recomputed on every call. ARGUMENT_ITER holds an iterator, so consumers
		 // of the map can traverse it only once.
		 Map<String, Object> zcFunctionMap = new HashMap<>();
		 zcFunctionMap.put("APPLICATION_ID", getAppID());
		 zcFunctionMap.put("WORKFLOW_ID", getWorkflowID());
		 zcFunctionMap.put("FUNCTION_NAME", getFunctionName());
		 zcFunctionMap.put("DESCRIPTION", getDescription());
		 zcFunctionMap.put("NAMESPACE", getNameSpace());
		 zcFunctionMap.put("RETURN_TYPE", getReturnType());
		 zcFunctionMap.put("ARGUMENT_ITER", getArguments());
		 return zcFunctionMap;
		 
	}
}
