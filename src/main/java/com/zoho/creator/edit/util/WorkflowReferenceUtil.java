/*
 * Finds which workflows, approvals, schedules, payments, blueprints and functions refer to a given
 * form, view, page, field, function, blueprint component or record template. It also gathers the
 * components that a given workflow, approval, payment or schedule depends on. The reference side
 * builds one App_Workflows select query, widens it with join helpers, sets criteria built from
 * file ids or field ids, and hands each result DataObject to fill helpers. Those helpers write
 * into a map keyed by group name, then by id, and keep the first entry stored for an id. The
 * dependency side collects ids into a map of type to de-duplicated list through
 * addWorkflowDependencies, then addWFDependenciesToHolder resolves each id's application and
 * records it on a DependencyHolder. The last four public methods scan whole tables for functions
 * used across applications and report each pair to ADLMDependencyUtil.
 */
package com.zoho.creator.edit.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Workflow_In_Function;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.packages.v2.util.ADLMDependencyUtil;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONObject;

/**
 * Holds no per-call state: every method is static, and the only shared data are the logger and the
 * two lookup maps fixed in the static block.
 */
public class WorkflowReferenceUtil 
{
	/**
	 * Keys of the detail map stored for each workflow, approval or blueprint; the fill helpers
	 * write them and callers of the reference methods read them.
	 */
	public static final String WFTYPE = "wfType";
	public static final String ISENABLED = "isEnabled";
	public static final String WFDISPNAME = "wfDisplayName";
	public static final String WFLINKNAME = "wfLinkName";
	public static final String FORMDISPLAYNAME = "formDisplayName";
	public static final String FORMLINKNAME = "formLinkName";
	public static final String APPDISPNAME = "appDisplayName";
	public static final String APPLINKNAME = "appLinkName";

	/**
	 * Top-level group names of a reference result. wfTypeMap turns a workflow TYPE into one of
	 * these, and fillFunctionRef writes Functions directly. FUNCTIONS is also a dependency type
	 * key in the dependency maps.
	 */
	public static final String FORMWORKFLOWS = "FormWorkflows";
	public static final String SCHEDULES = "Schedules";
	public static final String APPROVALS = "Approvals";
	public static final String PAYMENTS = "Payments";
	public static final String CUSTOMACTIONS = "CustomActions";
	public static final String FUNCTIONS = "Functions";
	public static final String PREONCOMMIT = "PreOnCommit";
	public static final String BLUEPRINTWORKFLOW = "BlueprintWorkflow";

	/**
	 * FunctionName and NameSpace are keys of a function's detail map; Default is written instead
	 * of a namespace when the function row has no joined NameSpace row.
	 */
	public static final String FUNCTIONNAME = "FunctionName";
	public static final String NAMESPACEKEY = "NameSpace";
	public static final String DEFAULTNAMESPACEKEY = "Default";
	/**
	 * Table aliases. Page_Component, Tab_Layout and WebApplication are joined several times along
	 * different paths, so each path gets its own alias, and the fill helpers read rows by alias to
	 * pick the right path.
	 */
	public static final String FORMWFVSPAGEALAIS = "FormWFVsPage";
	public static final String SCHEDULUEVSPAGEALAIS = "ScheduleVSPageAlias";
	public static final String APPROVALVSPAGEALAIS = "ApprovalVSPageAlias";
	public static final String BLUEPRINTVSPAGEALIAS = "BlueprintVSPageAlias";
	public static final String BLUEPRINTVSTABLAYOUTALIAS = "BlueprintVsTablayoutAlias";
	public static final String FORMWFVSAPPALAIS = "FormWFVsApp";
	public static final String APPROVALVSAPPALAIS = "ApprovalVSAppAlias";
	public static final String BLUEPRINTVSAPPALIAS = "BlueprintVSAppAlias";

	/**
	 * Maps App_Workflows.TYPE to a group name, and several TYPE values can share a group: 1 and 6
	 * both land under FormWorkflows, 3 and 4 under Schedules. A TYPE with no entry maps to null.
	 */
	public static Map<Integer,String> wfTypeMap = new HashMap<Integer,String>();
	/**
	 * Maps TYPE to the Page_Component alias used to find a workflow's form. TYPE 10 has no entry
	 * here because blueprints take their form from their own join in fillBlueprintRow.
	 */
	public static Map<Integer,String> wfPageAliasMap = new HashMap<Integer,String>();
	
	static{
		wfTypeMap.put(1, FORMWORKFLOWS);
		wfTypeMap.put(6, FORMWORKFLOWS);
		wfTypeMap.put(2, APPROVALS);
		wfTypeMap.put(3, SCHEDULES);
		wfTypeMap.put(4, SCHEDULES);
		wfTypeMap.put(5, CUSTOMACTIONS);
		wfTypeMap.put(7, PAYMENTS);
		wfTypeMap.put(8, PREONCOMMIT);
		wfTypeMap.put(10, BLUEPRINTWORKFLOW);
		// Reassigns the field to a read-only view. Its backing map has no other reference left, so
		// the contents are fixed from here on and any later put throws
		// UnsupportedOperationException.
		wfTypeMap = Collections.unmodifiableMap(wfTypeMap);
		
		wfPageAliasMap.put(1, FORMWFVSPAGEALAIS);
		wfPageAliasMap.put(6, FORMWFVSPAGEALAIS);
		wfPageAliasMap.put(2, APPROVALVSPAGEALAIS);
		// Types 3 and 4 both map to the schedule alias, but fillWorkflowDetails looks this up only
		// for 3. A TYPE 4 workflow gets no form keys in its detail map.
		wfPageAliasMap.put(3, SCHEDULUEVSPAGEALAIS);
		wfPageAliasMap.put(4, SCHEDULUEVSPAGEALAIS);
		wfPageAliasMap.put(5, FORMWFVSPAGEALAIS);
		wfPageAliasMap.put(7, FORMWFVSPAGEALAIS);
		wfPageAliasMap.put(8, FORMWFVSPAGEALAIS);
		wfPageAliasMap = Collections.unmodifiableMap(wfPageAliasMap);
	}
	
	/**
	 * Dependency type keys for the maps passed to addWorkflowDependencies;
	 * addWFDependenciesToHolder switches on these and on FUNCTIONS to pick the component type
	 * recorded on the holder.
	 */
	public static final String FORMCOMPONENT = "formComponent";
	public static final String PAGECOMPONENT = "PageComponent";
	public static final String EMAILTEMPLATE = "emailTemplate";
	public static final String BUTTONCOMPONENT = "buttonComponent";
	public static final String CONNECTIONS = "Connections";
	
	/**
	 * Used to log failed report lookups in fillWorkflowActionDependency and each cross-application
	 * function reference found by the dependency scans.
	 */
	protected static Logger LOGGER = Logger.getLogger(WorkflowReferenceUtil.class.getName());
	
	/**
	* Collects the workflows and functions referring to the given form,
	* grouped by workflow type name and keyed by workflow id.
	* @param form
	* @return Map
	* @throws Exception
	*/
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static Map<String,Map> getFormRef(ZCForm form) throws Exception
	{
		// Starts as an empty map, so a null form gives an empty result rather than null and
		// callers can iterate without a check.
		Map<String,Map> workflowRef = new HashMap<String, Map>();
		if(form != null)
		{
			// File ids that ReferenceUtil links to this form's id; they are matched against action
			// criteria ids, custom process ids and function file ids.
			List<Long> fileIDList =  ReferenceUtil.getFileIDBasedModule(form.getFormId());
			// Passing the form makes constructPageComponentRef add the getFormExcluderCriteria
			// conditions and run an extra data-access query on this form's id within its
			// application.
			workflowRef = constructPageComponentRef(fileIDList,true,form);
		}
		return workflowRef;
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static Map<String,Map> getViewRef(ZCView view) throws Exception
	{
		Map<String,Map> workflowRef = new HashMap<String, Map>();
		if(view != null)
		{
			// Same flow as getFormRef, without the form-specific criteria or the data-access pass,
			// so only file-based action and function matches are returned.
			List<Long> fileIDList =  ReferenceUtil.getFileIDBasedModule(view.getViewId());
			workflowRef = constructPageComponentRef(fileIDList,false);
		}
		return workflowRef;
	}
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static Map<String,Map> getViewRef(Long viewId) throws Exception
	{
		// Overload for callers that hold only the view id; for the same id it gives the same
		// result as getViewRef(ZCView).
		Map<String,Map> workflowRef = new HashMap<String, Map>();
		if(viewId != null)
		{
			List<Long> fileIDList =  ReferenceUtil.getFileIDBasedModule(viewId);
			workflowRef = constructPageComponentRef(fileIDList,false);
		}
		return workflowRef;
	}
	@SuppressWarnings({"rawtypes", "unchecked"})
	public static Map<String,Map> getPageRef(ZCPage page) throws Exception
	{
		Map<String,Map> workflowRef = new HashMap<String, Map>();
		if(page != null)
		{
			// Uses the page's pages id as the module id for the file lookup; like the view
			// methods, no form-specific pass runs.
			List<Long> fileIDList =  ReferenceUtil.getFileIDBasedModule(page.getPagesID());
			workflowRef = constructPageComponentRef(fileIDList,false);
		}
		return workflowRef;
	}
	

	@SuppressWarnings({"rawtypes", "unchecked"})
	public static Map<String,Map> getFunctionRef(Custom_Workflow function,ZCApplication app, boolean excludeCurrentApp) throws Exception
	{
		// When excludeCurrentApp is true, app must be non-null, because constructFunctionRef reads
		// its application id for every query.
		Map<String,Map> workflowRef = new HashMap<String, Map>();
		if(function != null)
		{
			// File ids are looked up by the function id. The function's own file id is passed
			// separately, and getRunAFunctionTaskRef matches it against CUSTOM_PROCESS_ID.
			List<Long> fileIDList =  ReferenceUtil.getFileIDBasedFunction(function.getFunctionId());
			workflowRef = constructFunctionRef(function.getFileId(),fileIDList,app,excludeCurrentApp);
		}
		return workflowRef;
	}
	

	@SuppressWarnings({"rawtypes", "unchecked"})
	public static Map<String,Map> getFieldRef(ZCFormField field) throws Exception
	{
		Map<String,Map> workflowRef = new HashMap<String, Map>();
		if(field != null)
		{
			// This empty list is replaced by the lookup result below; only fieldsToCheck starts
			// empty and grows.
			List<Long> fileIds = new ArrayList<Long>();
			List<Long> fieldsToCheck = new ArrayList<Long>();
			fileIds = ReferenceUtil.getFileIDBasedComp(field.getFormComponentId());
			// The field itself is always checked, whether or not it is composite.
			fieldsToCheck.add(field.getFormComponentId());
			// For a composite field, every grouped sub-field id is added too, so a workflow that
			// uses only one part of the field still counts as a reference.
			if(field.isCompositeField())
			{
				Iterator<Form_Component_Group> formCompGrpItr = field.getFormComponentGroupEntities();
				while(formCompGrpItr.hasNext())
				{
					Form_Component_Group formCompGrp = formCompGrpItr.next();
					fieldsToCheck.add(formCompGrp.getGroupedFormComponentId());
				}
			}
			// The application id lets constructFieldRef keep the data-access expression match
			// inside the field's own application.
			workflowRef = constructFieldRef(fieldsToCheck,fileIds,field.getForm().getApplicationId());		
		}
		return workflowRef;
	}
	
	public static Map<String,Map> getBPCompReference(Long compId, Long blueprintId) throws Exception {
		Map<String,Map> workflowRef = new HashMap<String, Map>();
		List<Long> fileIds = new ArrayList<Long>();
		// With a blueprint id, file ids come from the blueprint-scoped lookup for the component;
		// without one, from the template lookup on the component id alone.
		if(blueprintId != null) {
			fileIds = ReferenceUtil.getFileIDBasedBPComp(compId,blueprintId);
		} else {
			fileIds = ReferenceUtil.getTemplateFileIDBasedComp(compId);
		}
		// constructBPCompRef runs no query when no files were found, so the result is then an
		// empty map.
		workflowRef = constructBPCompRef(fileIds);
		return workflowRef;
	}

	/**
	 * Builds, but does not run, the query fillWorkflowDependency uses: one workflow's row with its
	 * application, events, event form page component and condition groups.
	 */
	public static SelectQuery constructAppWorkflowQuery(Long workflowID) throws Exception
	{
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addAppWorkflow(workflowQuery);
		addAppWorkflowEvent(workflowQuery);
		addAppWorkflowGroup(workflowQuery);
		
		// Selects on the single WORKFLOW_ID; no group or action rows are filtered here, as
		// fillWorkflowDependency queries actions per group afterwards.
		Criteria workflowCriteria = ZCCriteria.get(new Column("App_Workflows","WORKFLOW_ID"),workflowID,0);
		workflowQuery.setCriteria(workflowCriteria);

		return workflowQuery;
	}
	
	
	
	public static Map<String,Map> getRecordTemplateReferences(Long templateId, Long appId) throws Exception 
	{
		Map<String,Map> workflowRef = new HashMap<String, Map>();
		// A null templateId gives an empty map. Otherwise the result holds workflows in appId
		// whose actions match the template's files, or whose TYPE 7 actions are matched by CONFIG
		// against the template id.
		if(templateId != null) {
			List<Long> fileIds = new ArrayList<Long>();
			fileIds =  ReferenceUtil.getTemplateFileIDBasedComp(templateId);
			workflowRef = constructTemplateReferences(fileIds,templateId,appId);
		}
		return workflowRef;
	}

	/**
	 * Overload for views and pages. With isFormRef false, the three-argument version never reads
	 * form, so null is acceptable here.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static Map<String,Map> constructPageComponentRef(List<Long> fileIds,boolean isFormRef) throws Exception{
		return constructPageComponentRef(fileIds,isFormRef,null);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static Map<String,Map> constructPageComponentRef(List<Long> fileIds,boolean isFormRef,ZCForm form) throws Exception{
		Map<String,Map> workflowRef = new HashMap<String, Map>();
		// With no files, both file-based queries are skipped; a form reference still runs its
		// data-access query further down.
		boolean isFileIdsEmpty =fileIds.isEmpty();
		DataObject dob = null;
		
		
		// This fully joined query is reused for the form's data-access pass below; only its
		// criteria change between runs.
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addAppWorkflow(workflowQuery);
		addAppWorkflowEvent(workflowQuery);
		addAppWorkflowFormEvent(workflowQuery);
		addAppWorkflowCustomEvent(workflowQuery);
		addApproval(workflowQuery);
		addAppWorkflowGroup(workflowQuery);
		addAppWorkflowAction(workflowQuery);
		addAppWorkflowActionField(workflowQuery);
		addBlueprint(workflowQuery);
		
		if(!isFileIdsEmpty)
		{
			// For a form, the getFormExcluderCriteria conditions are ANDed with the action match.
			// form is non-null whenever isFormRef is true, because getFormRef checks it before
			// calling.
			Criteria cri = isFormRef ? getFormExcluderCriteria(form.getFormId()).and(getActionCriteria(fileIds)) : getActionCriteria(fileIds);
			workflowQuery.setCriteria(cri);
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if(dob != null && !dob.isEmpty())
			{
				// An empty field list is passed, so the field check in fillActionRef never fires
				// here. Only TYPE 17 actions with custom process type 100 whose process id is one
				// of the files get dropped.
				fillActionRef(dob,workflowRef,new ArrayList<Long>(),fileIds);
			}
			
			// Functions are found through a separate query rooted at Custom_Workflow, matched on
			// FILE_ID, and go into the Functions group of the same result map.
			SelectQuery funcQuery = getFunctionQuery();
			addCustomFunction(funcQuery);
			funcQuery.setCriteria(getFunctionCriteria(fileIds));
			dob = ZohoCreatorUtil.getPersistenceLite().get(funcQuery);
			if(dob != null && !dob.isEmpty())
			{
				fillFunctionRef(dob,workflowRef);
			}
		}
		
		if(isFormRef)
		{
			// Replaces the file criteria with a match on the form's application and on data-access
			// actions whose CONFIG is tested against the form id. This runs even when no files
			// were found.
			workflowQuery.setCriteria(getFormExcluderCriteria(form.getFormId()).and(getDataAccessCriteria(form.getApplicationId(),form.getFormId())));
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if(dob != null && !dob.isEmpty())
			{
				// Rows already stored by the file-based pass are left as they are, since every
				// fill helper skips an id it has already stored.
				fillActionRef(dob,workflowRef,new ArrayList<Long>(),fileIds);
			}
		}
		return workflowRef;
	}
	
	private static Map<String,Map> constructBPCompRef(List<Long> fileIds) throws Exception {
		// Same as the file-based part of constructPageComponentRef, but without the action-field
		// join and without any form pass.
		Map<String,Map> workflowRef = new HashMap<String, Map>();
		// Nothing is queried when fileIds is empty, and the empty map is returned as is.
		if(!fileIds.isEmpty())
		{
			DataObject dob = null;
			
			
			SelectQuery workflowQuery = getAppWorkflowQuery();
			addAppWorkflow(workflowQuery);
			addAppWorkflowEvent(workflowQuery);
			addAppWorkflowFormEvent(workflowQuery);
			addAppWorkflowCustomEvent(workflowQuery);
			addApproval(workflowQuery);
			addAppWorkflowGroup(workflowQuery);
			addAppWorkflowAction(workflowQuery);
			addBlueprint(workflowQuery);
			Criteria cri = getActionCriteria(fileIds);
			workflowQuery.setCriteria(cri);
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if(dob != null && !dob.isEmpty())
			{
				// An empty field list again means only the file-id skip for TYPE 17 actions with
				// custom process type 100 applies.
				fillActionRef(dob,workflowRef,new ArrayList<Long>(),fileIds);
			}
			
			SelectQuery funcQuery = getFunctionQuery();
			addCustomFunction(funcQuery);
			funcQuery.setCriteria(getFunctionCriteria(fileIds));
			dob = ZohoCreatorUtil.getPersistenceLite().get(funcQuery);
			if(dob != null && !dob.isEmpty())
			{
				fillFunctionRef(dob,workflowRef);
			}
		}
		return workflowRef;
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static Map<String,Map> constructFieldRef(List<Long> fieldsToCheck,List<Long> fileIds,Long appId) throws Exception{
		Map<String,Map> workflowRef = new HashMap<String, Map>();
		boolean isFileIdsEmpty =fileIds.isEmpty();
		DataObject dob = null;
		
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addAppWorkflow(workflowQuery);	
		addAppWorkflowEvent(workflowQuery);
		addAppWorkflowFormEvent(workflowQuery);
		addPaymentConfig(workflowQuery);
		addApproval(workflowQuery);
		addApprovalResources(workflowQuery);
		addBlueprint(workflowQuery);
		// Field-based matches run even when there are no files: schedule start, end-date and
		// lapse-time fields, approver resource fields and payment fields, all ORed together.
		Criteria crit = getScheduleConfig(fieldsToCheck);
		crit = crit.or(getApprovalConfig(fieldsToCheck));
		crit = crit.or(getPaymentConfig(fieldsToCheck));
		
		if(!isFileIdsEmpty)
		{
			// File-based matches are ORed in only when files exist. They cover approval submission
			// criteria, payment criteria, schedule criteria, blueprint criteria and manual
			// transition criteria.
			crit = crit.or(getApprovalCriteria(fileIds));
			crit = crit.or(getPaymentCriteria(fileIds));
			crit = crit.or(getScheduleCriteria(fileIds));
			crit = crit.or(getBlueprintCriteria(fileIds));
			crit = crit.or(getTransitionCriteria(fileIds));
		}
		workflowQuery.setCriteria(crit);
		dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
		if(dob != null && !dob.isEmpty())
		{
			// At this point no group or action tables are joined, so fillWorkflowConfig reads only
			// form event, payment, approval and blueprint rows.
			fillWorkflowConfig(dob,workflowRef);
		}
		
		// Groups are joined only after the configuration query has run, and the join stays on the
		// query for every later pass.
		addAppWorkflowGroup(workflowQuery);
		
		if(!isFileIdsEmpty) {
			// Matches workflows whose condition groups use one of the files as their criteria;
			// this pass is skipped when there are no files.
			workflowQuery.setCriteria(getGroupCriteria(fileIds));
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if(dob != null && !dob.isEmpty())
			{
				fillGroupCriteriaRef(dob,workflowRef);
			}
		}
		
		// Actions and their field rows are joined last. fillActionRef walks from each action to
		// its group and then to its workflow, so both joins must be present.
		addAppWorkflowAction(workflowQuery);
		addAppWorkflowActionField(workflowQuery);
		
		// With no files, only actions that set one of the checked fields match. Otherwise actions
		// whose criteria or custom process is one of the files match as well.
		Criteria cri = isFileIdsEmpty ?  getActionFieldsCriteria(fieldsToCheck) : getActionCriteria(fileIds).or(getActionFieldsCriteria(fieldsToCheck));
		workflowQuery.setCriteria(cri);
		dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
		if(dob != null && !dob.isEmpty())
		{
			// fieldsToCheck is passed here, so a TYPE 17 action that lists a checked field is
			// dropped unless its custom process type is 100; fillActionRef has the full rule.
			fillActionRef(dob,workflowRef,fieldsToCheck,fileIds);
		}
		
		if(!isFileIdsEmpty) {
			// Data-access actions whose CONFIG is matched against a file id are limited to the
			// field's own application by applyAppCriteria.
			workflowQuery.setCriteria(getDataAccessExpressionCriteria(fileIds).and(applyAppCriteria(appId)));
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if(dob != null && !dob.isEmpty()) {
				fillActionRef(dob,workflowRef,fieldsToCheck,fileIds);
			}
			
			// Functions stored in any of the field's files go into the Functions group, with the
			// same lookup the other builders use.
			SelectQuery funcQuery = getFunctionQuery();
			addCustomFunction(funcQuery);
			funcQuery.setCriteria(getFunctionCriteria(fileIds));
			dob = ZohoCreatorUtil.getPersistenceLite().get(funcQuery);
			if(dob != null && !dob.isEmpty())
			{
				fillFunctionRef(dob,workflowRef);
			}
		}
		
		return workflowRef;
	}

	
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static Map<String,Map> constructFunctionRef(Long workflowId,List<Long> fileIds,ZCApplication app, boolean excludeCurrentApp) throws Exception
	{
		Map<String,Map> workflowRef = new HashMap<String, Map>();
		DataObject dob = null;
		
		// The same joined query serves the run-a-function pass, the action pass and the
		// data-access pass; only the criteria are swapped.
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addAppWorkflow(workflowQuery);
		addAppWorkflowEvent(workflowQuery);
		addAppWorkflowFormEvent(workflowQuery);
		addApproval(workflowQuery);
		addAppWorkflowGroup(workflowQuery);
		addAppWorkflowAction(workflowQuery);
		addAppWorkflowActionField(workflowQuery);
		addBlueprint(workflowQuery);
		Criteria criteriaRunAFunction = getRunAFunctionTaskRef(workflowId);
		if(excludeCurrentApp) {
			criteriaRunAFunction = criteriaRunAFunction.and(excludeAppInWorkflow(app.getApplicationId()));
		}
		workflowQuery.setCriteria(criteriaRunAFunction);
		dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
		if(dob != null && !dob.isEmpty())
		{
			// fillRunAFunctionTaskRef adds every matched action's workflow without the skip rules
			// of fillActionRef.
			fillRunAFunctionTaskRef(dob,workflowRef);
		}
		
		
		// Checked only after the first query, so the run-a-function search happens even when the
		// function has no files of its own.
		boolean isFileIdsEmpty =fileIds.isEmpty();	
		if(!isFileIdsEmpty)
		{
			Criteria criteriaWorkflowAction = getActionCriteria(fileIds);
			if(excludeCurrentApp) {
				criteriaWorkflowAction = criteriaWorkflowAction.and(excludeAppInWorkflow(app.getApplicationId()));
			}
			workflowQuery.setCriteria(criteriaWorkflowAction);
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if(dob != null && !dob.isEmpty())
			{
				// Empty field list: a TYPE 17 action with custom process type 100 whose process id
				// is among the files is skipped here.
				fillActionRef(dob,workflowRef,new ArrayList<Long>(),fileIds);
			}
			Criteria dataAccessCriteria = getDataAccessExpressionCriteria(fileIds);
			if(excludeCurrentApp) {
				dataAccessCriteria = dataAccessCriteria.and(excludeAppInWorkflow(app.getApplicationId()));
			}
			workflowQuery.setCriteria(dataAccessCriteria);//dataaccess expression criteria
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if(dob != null && !dob.isEmpty())
			{
				fillActionRef(dob,workflowRef,new ArrayList<Long>(),fileIds);
			}

			SelectQuery funcQuery = getFunctionQuery();
			addCustomFunction(funcQuery);
			Criteria criteriaCustomFunction = getFunctionCriteria(fileIds);
			if(excludeCurrentApp) {
				// The function query has no App_Workflows table, so the application filter is put
				// on Application_Functions instead.
				criteriaCustomFunction = criteriaCustomFunction.and(excludeAppInFunction(app.getApplicationId()));
			}
			funcQuery.setCriteria(criteriaCustomFunction);
			dob = ZohoCreatorUtil.getPersistenceLite().get(funcQuery);
			if(dob != null && !dob.isEmpty())
			{
				fillFunctionRef(dob,workflowRef);
			}
		}
		return workflowRef;
	}
	
	private static Map<String,Map> constructTemplateReferences(List<Long> fileIds,Long templateId, Long appId) throws Exception {
		// Two passes on the same query: actions matching the template's files within appId, then
		// TYPE 7 actions in appId matched by CONFIG against templateId. The second pass runs even
		// when there are no files.
		Map<String,Map> workflowRef = new HashMap<String, Map>();
		boolean isFileIdsEmpty =fileIds.isEmpty();
		DataObject dob = null;
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addAppWorkflow(workflowQuery);
		addAppWorkflowEvent(workflowQuery);
		addAppWorkflowGroup(workflowQuery);
		addAppWorkflowAction(workflowQuery);
		addAppWorkflowActionField(workflowQuery);
		if(!isFileIdsEmpty)
		{
			// applyAppCriteria keeps the file match inside the caller's application, like the
			// second pass below.
			Criteria cri = getActionCriteria(fileIds).and(applyAppCriteria(appId));
			workflowQuery.setCriteria(cri);
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if(dob != null && !dob.isEmpty())
			{
				fillActionRef(dob,workflowRef,new ArrayList<Long>(),fileIds);
			}
		}
		
		workflowQuery.setCriteria(getTemplateCriteriaInSendMailTask(appId,templateId));
		dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
		if(dob != null && !dob.isEmpty())
		{
			// fileIds may be empty here; it only affects the TYPE 17 skip inside fillActionRef,
			// which needs a file match to drop an action.
			fillActionRef(dob,workflowRef,new ArrayList<Long>(),fileIds);
		}
		return workflowRef;
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static void fillWorkflowConfig(DataObject dob,Map workflowRef) throws DataAccessException
	{
		Iterator<Row> wfRows = dob.getRows("App_Workflow_Form_Events");
		while(wfRows.hasNext())
		{
			// Passes the event row to dob.getRow to reach the workflow row joined to it, then lets
			// fillWorkflowDetails decide where it belongs by its TYPE.
			Row wfRow = dob.getRow("App_Workflows",wfRows.next());
			fillWorkflowDetails(wfRow,dob,workflowRef);
		}
		wfRows = dob.getRows("Payment_Config");
		while(wfRows.hasNext())
		{
			Row wfRow = dob.getRow("App_Workflows",wfRows.next());
			fillWorkflowDetails(wfRow,dob,workflowRef);
		}
		// Approval rows are filled directly rather than through fillWorkflowDetails, so an
		// approval matched on its own columns appears under Approvals whatever workflow row came
		// with it.
		wfRows = dob.getRows("Approval");
		while(wfRows.hasNext())
		{
			Row approvalRow = wfRows.next();
			fillApprovalDetails(approvalRow,dob,workflowRef);
		}
		wfRows = dob.getRows("Blueprint");
		while(wfRows.hasNext()) {
			Row blueprintRow = wfRows.next();
			fillBlueprintRow(blueprintRow, dob, workflowRef);
		}
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static void fillApprovalDetails(Row approvalRow, DataObject dob,Map workflowRef) throws DataAccessException {
		Map<Object, Object> wfList = (Map)workflowRef.get(wfTypeMap.get(2));
		if(wfList == null)
		{
			wfList = new HashMap<Object, Object>();
			workflowRef.put(wfTypeMap.get(2), wfList);
		}
		// String.valueOf gives string keys, like the workflow and blueprint ids elsewhere; a null
		// id would become the key "null".
		String approvalId = String.valueOf(approvalRow.get("APPROVAL_ID"));
		Map<Object, Object> approvalMap = (Map)wfList.get(approvalId);
		if(approvalMap == null)
		{
			approvalMap = new HashMap<Object, Object>();
			approvalMap.put(WFDISPNAME, IAMEncoder.encodeHTML((String)approvalRow.get("DISPLAY_NAME")));
			approvalMap.put(WFLINKNAME, (String)approvalRow.get("APPROVAL_LINK_NAME"));
			// Approvals take IS_ACTIVE directly as the enabled flag, while plain workflows derive
			// it from STATUS greater than zero.
			approvalMap.put(ISENABLED, (Boolean)approvalRow.get("IS_ACTIVE"));
			approvalMap.put(WFTYPE, 2);
			
			Row pageCompRow = dob.getRow(APPROVALVSPAGEALAIS,approvalRow);
			if(pageCompRow != null)
			{
				// DISPLAY_NAME is turned to text with toString, so a null value here throws,
				// unlike the cast used for the approval's own name.
				approvalMap.put(FORMDISPLAYNAME, IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
				approvalMap.put(FORMLINKNAME, pageCompRow.get("COMPONENT_NAME"));

				// The application is reached only through the form's page and tab layout. When the
				// form row is missing, no application keys are written for the approval.
				Row tabRow = dob.getRow("Tab_Layout",pageCompRow);
				Row appRow = dob.getRow(APPROVALVSAPPALAIS,tabRow);
				if(appRow != null)
				{
					approvalMap.put(APPDISPNAME, IAMEncoder.encodeHTML((String)appRow.get("APPLICATION_NAME")));
					approvalMap.put(APPLINKNAME, (String)appRow.get("LINK_NAME"));
				}
			}
			wfList.put(approvalId, approvalMap);
		}
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static void fillBlueprintRow(Row blueprintRow, DataObject dob,Map workflowRef) throws DataAccessException {
		Map<Object, Object> wfList = (Map)workflowRef.get(wfTypeMap.get(10));
		if(wfList == null)
		{
			wfList = new HashMap<Object, Object>();
			workflowRef.put(wfTypeMap.get(10), wfList);
		}
		String blueprintId = String.valueOf(blueprintRow.get("BLUEPRINT_ID"));
		Map<Object, Object> blueprintMap = (Map)wfList.get(blueprintId);
		if(blueprintMap == null)
		{
			blueprintMap = new HashMap<Object, Object>();
			blueprintMap.put(WFDISPNAME, IAMEncoder.encodeHTML((String)blueprintRow.get("DISPLAY_NAME")));
			blueprintMap.put(WFLINKNAME, (String)blueprintRow.get("LINK_NAME"));
			blueprintMap.put(ISENABLED, (Boolean)blueprintRow.get("STATUS"));
			blueprintMap.put(WFTYPE, 10);
			
			Row pageCompRow = dob.getRow(BLUEPRINTVSPAGEALIAS,blueprintRow);
			if(pageCompRow != null)
			{
				blueprintMap.put(FORMDISPLAYNAME, IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
				blueprintMap.put(FORMLINKNAME, pageCompRow.get("COMPONENT_NAME"));

				// Uses the blueprint's own Tab_Layout alias, so these rows are not confused with
				// the unaliased Tab_Layout that addApproval joins.
				Row tabRow = dob.getRow(BLUEPRINTVSTABLAYOUTALIAS,pageCompRow);
				Row appRow = dob.getRow(BLUEPRINTVSAPPALIAS,tabRow);
				if(appRow != null)
				{
					blueprintMap.put(APPDISPNAME, IAMEncoder.encodeHTML((String)appRow.get("APPLICATION_NAME")));
					blueprintMap.put(APPLINKNAME, (String)appRow.get("LINK_NAME"));
				}
			}
			wfList.put(blueprintId, blueprintMap);
		}
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static void fillWorkflowDetails(Row wfRow, DataObject dob,Map workflowRef) throws DataAccessException {
		int wfType = (Integer)wfRow.get("TYPE");
		// The group map is created before the type split. So a TYPE 2 or 10 row leaves an empty
		// Approvals or BlueprintWorkflow map even when no approval or blueprint row is found, and
		// a TYPE absent from wfTypeMap, such as 9, is stored under a null key.
		Map<Object, Object> wfList = (Map)workflowRef.get(wfTypeMap.get(wfType));
		if(wfList == null)
		{
			wfList = new HashMap<Object, Object>();
			workflowRef.put(wfTypeMap.get(wfType), wfList);
		}
		if(wfType == 2) {
			// Climbs from the workflow row through the approval task, step action and step to the
			// approval. This needs the joins from addApproval; if any link is missing the chain
			// yields no approval and nothing is stored.
			Row approvalRow = dob.getRow("Approval", dob.getRow("Approval_Step", dob.getRow("Approval_Step_Action", dob.getRow("Approval_Step_Action_Task", wfRow))));
			if(approvalRow != null) {
				fillApprovalDetails(approvalRow,dob,workflowRef);
			}
		} else if(wfType == 10) {
			// Climbs through Manual_Transition and Transition to the Blueprint joined by
			// addBlueprint.
			Row blueprintRow = dob.getRow("Blueprint", dob.getRow("Transition", dob.getRow("Manual_Transition", wfRow)));
			if(blueprintRow != null){
				fillBlueprintRow(blueprintRow,dob,workflowRef);
			}
		} else {
			String workflowId = String.valueOf(wfRow.get("WORKFLOW_ID"));
			Map<Object, Object> wfMap = (Map)wfList.get(workflowId);
			if(wfMap == null)
			{
				wfMap = new HashMap<Object, Object>();
				wfMap.put(WFDISPNAME, IAMEncoder.encodeHTML((String)wfRow.get("NAME")));
				wfMap.put(WFLINKNAME, (String)wfRow.get("LINK_NAME"));
				// Enabled when STATUS is above zero: STATUS 1 gives true, 0 gives false.
				wfMap.put(ISENABLED, (Integer)wfRow.get("STATUS") > 0);
				wfMap.put(WFTYPE, (Integer)wfRow.get("TYPE"));
				
				Row pageCompRow = null;
				// TYPE 3 schedules find their form through the form-events join and the schedule
				// alias. TYPE 4 gets no form lookup. Every other type goes through the events join
				// and the alias wfPageAliasMap gives.
				if(wfType == 3)
				{
					Row formEventsRow = dob.getRow("App_Workflow_Form_Events",wfRow);
					pageCompRow = dob.getRow(wfPageAliasMap.get(Integer.valueOf(wfType)),formEventsRow);
				}
				else if(wfType != 4)
				{
					Row eventsRow = dob.getRow("App_Workflow_Events",wfRow);
					pageCompRow = dob.getRow(wfPageAliasMap.get(Integer.valueOf(wfType)),eventsRow);
				}
				if(pageCompRow != null)
				{
					wfMap.put(FORMDISPLAYNAME, IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
					wfMap.put(FORMLINKNAME, pageCompRow.get("COMPONENT_NAME"));
				}
					
				// The application comes from the direct WebApplication join added by
				// addAppWorkflow, which every reference builder adds to its query.
				Row appRow = dob.getRow(FORMWFVSAPPALAIS,wfRow);
				wfMap.put(APPDISPNAME, IAMEncoder.encodeHTML((String)appRow.get("APPLICATION_NAME")));
				wfMap.put(APPLINKNAME, (String)appRow.get("LINK_NAME"));
				
				wfList.put(workflowId, wfMap);
			}
		}
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static void fillGroupCriteriaRef(DataObject dob,Map workflowRef) throws DataAccessException
	{
		Iterator<Row> wfGrpRows = dob.getRows("App_Workflow_Groups");
		while(wfGrpRows.hasNext())
		{
			Row wfGrpRow = wfGrpRows.next();
			Row wfRow = dob.getRow("App_Workflows", wfGrpRow);
			fillWorkflowDetails(wfRow,dob,workflowRef);
		}
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static void fillActionRef(DataObject dob,Map workflowRef,List<Long> fieldsToCheck,List<Long> fileIds) throws DataAccessException
	{
		Iterator<Row> wfActionRows = dob.getRows("App_Workflow_Actions");
		while(wfActionRows.hasNext())
		{
			Row wfActionRow = wfActionRows.next();
			boolean skipAction = false;
			// Actions of any TYPE other than 17 are never skipped and always reach
			// fillWorkflowDetails.
			int actionType = (Integer)wfActionRow.get("TYPE");
			if(actionType == 17) {
				int customProType = (Integer)wfActionRow.get("CUSTOM_PROCESS_TYPE");
				if(customProType == 100) {
					Long fileID = (Long)wfActionRow.get("CUSTOM_PROCESS_ID");
					if(fileIds.contains(fileID)) {
						skipAction = true;
					}
				}
				// Passing the action row to getRows limits the field rows to this action's own
				// fields.
				Iterator<Row> wfActionFieldRow = dob.getRows("App_Workflow_Action_Fields",wfActionRow);
				while(wfActionFieldRow.hasNext()) {
					Row actionRow = wfActionFieldRow.next();
					Long formCompId = (Long)actionRow.get("FORM_COMPONENT_ID");
					if(fieldsToCheck.contains(formCompId)) {
						// The field check overwrites the earlier decision. For process type 100
						// with a matching file and a checked field, skipAction goes true, then
						// back to false, so the action is kept. For process type 50 with a checked
						// field, it becomes true.
						skipAction = customProType != 100;
					}
				}
			}
			if(skipAction) {
				continue;
			}
			// Climbs from the action to its group and then its workflow; the query must carry both
			// the group and action joins for this to resolve.
			Row wfgGrpRow = dob.getRow("App_Workflow_Groups",wfActionRow);
			Row wfRow = dob.getRow("App_Workflows",wfgGrpRow);
			fillWorkflowDetails(wfRow,dob,workflowRef);
		}
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static void fillRunAFunctionTaskRef(DataObject dob,Map workflowRef) throws DataAccessException
	{
		Iterator<Row> wfActionRows = dob.getRows("App_Workflow_Actions");
		while(wfActionRows.hasNext())
		{
			Row wfActionRow = wfActionRows.next();
			
			Row wfgGrpRow = dob.getRow("App_Workflow_Groups",wfActionRow);
			Row wfRow = dob.getRow("App_Workflows",wfgGrpRow);
			fillWorkflowDetails(wfRow,dob,workflowRef);
		}
	}
	
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static void fillFunctionRef(DataObject dob,Map workflowRef) throws DataAccessException
	{
		Iterator<Row> funcRows = dob.getRows("Custom_Workflow");
		while(funcRows.hasNext())
		{
			Row funcRow = funcRows.next();
			String functionId = String.valueOf(funcRow.get("FUNCTION_ID"));
			Map<Object, Object> custFuncList = (Map)workflowRef.get(FUNCTIONS);
			if(custFuncList == null)
			{
				custFuncList = new HashMap<Object, Object>();
				workflowRef.put(FUNCTIONS, custFuncList);
			}
			Map<Object, Object> functionMap = (Map)custFuncList.get(functionId);
			if(functionMap == null)
			{
				functionMap = new HashMap<Object, Object>();
				functionMap.put(FUNCTIONNAME, IAMEncoder.encodeHTML(funcRow.get("FUNCTION_NAME").toString()));
				
				// A function with no joined NameSpace row gets the Default label instead of a
				// namespace name.
				Row nameSpaceRow = dob.getRow("NameSpace",funcRow);		
				functionMap.put(NAMESPACEKEY, nameSpaceRow == null ? DEFAULTNAMESPACEKEY : IAMEncoder.encodeHTML(nameSpaceRow.get("NAMESPACE").toString()));
				// The application is reached through Application_Functions and then
				// WebApplication, both joined by addCustomFunction.
				Row appRow = dob.getRow("WebApplication",dob.getRow("Application_Functions",funcRow));
				functionMap.put(APPDISPNAME, IAMEncoder.encodeHTML((String)appRow.get("APPLICATION_NAME")));
				functionMap.put(APPLINKNAME, (String)appRow.get("LINK_NAME"));
				custFuncList.put(functionId, functionMap);
			}
		}
	}
	
	private static SelectQuery getAppWorkflowQuery() throws Exception
	{
		SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "STATUS"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "TYPE"));
		
		return workflowQuery;
	}
	
	private static SelectQuery getFunctionQuery() throws Exception
	{
		SelectQuery workflowQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		workflowQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		workflowQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
		workflowQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
		
		return workflowQuery;
	}
	
	private static SelectQuery addAppWorkflow(SelectQuery workflowQuery)throws Exception
	{
		workflowQuery.addJoin(new Join(new Table("App_Workflows"),new Table("WebApplication",FORMWFVSAPPALAIS),new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
		workflowQuery.addSelectColumn(new Column(FORMWFVSAPPALAIS, "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column(FORMWFVSAPPALAIS, "APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column(FORMWFVSAPPALAIS, "LINK_NAME"));

		return workflowQuery;
	}
	
	private static SelectQuery addAppWorkflowFormWorkflows(SelectQuery workflowQuery)throws Exception
	{
		workflowQuery.addJoin(new Join("App_Workflows", "Form_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("Form_Workflows","WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("Form_Workflows","FORM_ID"));
		
		return workflowQuery;
	}
	
	private static SelectQuery addAppWorkflowFormFieldWorkflows(SelectQuery workflowQuery)throws Exception
	{
		workflowQuery.addJoin(new Join("App_Workflows", "FormField_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("FormField_Workflows","WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("FormField_Workflows","FORM_COMPONENT_ID"));
		
		return workflowQuery;
	}
	
	private static SelectQuery addAppWorkflowSubformFieldWorkflows(SelectQuery workflowQuery)throws Exception
	{
		workflowQuery.addJoin(new Join("App_Workflows", "SubFormField_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("SubFormField_Workflows","WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("SubFormField_Workflows","SUB_FORM_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("SubFormField_Workflows","FORM_COMPONENT_ID"));
		
		return workflowQuery;
	}
	
	private static SelectQuery addAppWorkflowButtonWorkflows(SelectQuery workflowQuery)throws Exception
	{
		workflowQuery.addJoin(new Join("App_Workflows", "Form_Button_Workflow", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("Form_Button_Workflow","BUTTON_ID"));
		workflowQuery.addSelectColumn(new Column("Form_Button_Workflow","EVENT"));
		workflowQuery.addSelectColumn(new Column("Form_Button_Workflow","WORKFLOW_ID"));
		
		return workflowQuery;
	}

	private static SelectQuery addAppWorkflowEvent(SelectQuery workflowQuery)throws Exception
	{
		workflowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Events","WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Events","EVENT_TYPE"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Events","FORM_ID"));
		workflowQuery.addJoin(new Join(new Table("App_Workflow_Events"), new Table("Page_Component",FORMWFVSPAGEALAIS), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
		workflowQuery.addSelectColumn(new Column(FORMWFVSPAGEALAIS,"PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column(FORMWFVSPAGEALAIS,"DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column(FORMWFVSPAGEALAIS,"COMPONENT_NAME"));
		
		return workflowQuery;
	}

	private static SelectQuery addAppWorkflowFormEvent(SelectQuery workflowQuery)throws Exception
	{
		workflowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Form_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","FORM_EVENT_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","FORM_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","END_DATE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","LAPSE_TIME_FIELD"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","FORM_ID"));		
		workflowQuery.addJoin(new Join(new Table("App_Workflow_Form_Events"), new Table("Page_Component",SCHEDULUEVSPAGEALAIS), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
		workflowQuery.addSelectColumn(new Column(SCHEDULUEVSPAGEALAIS,"PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column(SCHEDULUEVSPAGEALAIS,"DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column(SCHEDULUEVSPAGEALAIS,"COMPONENT_NAME"));
		
		return workflowQuery;
	}

	private static SelectQuery addAppWorkflowCustomEvent(SelectQuery workflowQuery)throws Exception
	{
		workflowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Custom_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Custom_Events","CUSTOM_EVENT_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Custom_Events","WORKFLOW_ID"));
		
		return workflowQuery;
	}
	
	private static SelectQuery addAppWorkflowGroup(SelectQuery workflowQuery)throws Exception
	{
		workflowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups","GROUP_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups","WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups","CRITERIA_ID"));

		return workflowQuery;
	}

	private static SelectQuery addAppWorkflowAction(SelectQuery workflowQuery)throws Exception
	{
		workflowQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions","ACTION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions","TYPE"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions","GROUP_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"));

		return workflowQuery;
	}
	
	private static SelectQuery addAppWorkflowActionField(SelectQuery workflowQuery)throws Exception
	{
		workflowQuery.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields", new String[]{"ACTION_ID"}, new String[]{"ACTION_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Action_Fields","ACTION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Action_Fields","FORM_COMPONENT_ID"));
		
		return workflowQuery;
	}
	
	private static SelectQuery addApproval(SelectQuery workflowQuery) throws Exception {
		// Chains the approval task, step action, step and approval; the workflow id links to the
		// task's TASK_ID. It then joins the approval's form page, tab layout and application under
		// the approval aliases.
		workflowQuery.addJoin(new Join("App_Workflows", "Approval_Step_Action_Task", new String[]{"WORKFLOW_ID"}, new String[]{"TASK_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("Approval_Step_Action_Task","TASK_ID"));
		workflowQuery.addSelectColumn(new Column("Approval_Step_Action_Task","STEP_ACTION_ID"));
		workflowQuery.addJoin(new Join("Approval_Step_Action_Task", "Approval_Step_Action", new String[]{"STEP_ACTION_ID"}, new String[]{"STEP_ACTION_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("Approval_Step_Action","STEP_ACTION_ID"));
		workflowQuery.addSelectColumn(new Column("Approval_Step_Action","STEP_ID"));
		workflowQuery.addJoin(new Join("Approval_Step_Action", "Approval_Step", new String[]{"STEP_ID"}, new String[]{"APPROVAL_STEP_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("Approval_Step","APPROVAL_STEP_ID"));
		workflowQuery.addSelectColumn(new Column("Approval_Step","APPROVAL_ID"));
		workflowQuery.addJoin(new Join("Approval_Step", "Approval", new String[]{"APPROVAL_ID"}, new String[]{"APPROVAL_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("Approval","APPROVAL_ID"));
		workflowQuery.addSelectColumn(new Column("Approval","DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("Approval","APPROVAL_LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("Approval","IS_ACTIVE"));
		workflowQuery.addSelectColumn(new Column("Approval","FORM_ID"));
		workflowQuery.addSelectColumn(new Column("Approval","SUBMISSION_CRITERIA_WF_ID"));
        workflowQuery.addJoin(new Join(new Table("Approval"), new Table("Page_Component",APPROVALVSPAGEALAIS), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
        workflowQuery.addSelectColumn(new Column(APPROVALVSPAGEALAIS, "PAGE_COMPONENT_ID"));
        workflowQuery.addSelectColumn(new Column(APPROVALVSPAGEALAIS, "DISPLAY_NAME"));
        workflowQuery.addSelectColumn(new Column(APPROVALVSPAGEALAIS, "COMPONENT_NAME"));
        workflowQuery.addSelectColumn(new Column(APPROVALVSPAGEALAIS, "PAGE_ID"));
        // Tab_Layout is joined here without an alias, and fillApprovalDetails reads it by plain
        // table name.
        workflowQuery.addJoin(new Join(new Table("Page_Component", APPROVALVSPAGEALAIS), new Table("Tab_Layout"), new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1));
        workflowQuery.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
        workflowQuery.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
        workflowQuery.addJoin(new Join(new Table("Tab_Layout"), new Table("WebApplication", APPROVALVSAPPALAIS), new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 1));
        workflowQuery.addSelectColumn(new Column(APPROVALVSAPPALAIS, "APPLICATION_ID"));
        workflowQuery.addSelectColumn(new Column(APPROVALVSAPPALAIS, "APPLICATION_NAME"));
        workflowQuery.addSelectColumn(new Column(APPROVALVSAPPALAIS, "LINK_NAME"));
        workflowQuery.addSelectColumn(new Column(APPROVALVSAPPALAIS, "LAYOUT_ID"));

		return workflowQuery;
	}

	private static SelectQuery addBlueprint(SelectQuery workflowQuery) {
		// Chains manual transition, transition, blueprint and blueprint criteria from the
		// post-transition workflow id, then joins the blueprint's form page, tab layout and
		// application under the blueprint aliases.
		workflowQuery.addJoin(new Join("App_Workflows", "Manual_Transition", new String[]{"WORKFLOW_ID"}, new String[]{"POST_TRANSITION_WORKFLOW_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("Manual_Transition","TRANSITION_ID"));
		workflowQuery.addSelectColumn(new Column("Manual_Transition","CRITERIA_ID"));
		workflowQuery.addSelectColumn(new Column("Manual_Transition","POST_TRANSITION_WORKFLOW_ID"));
		workflowQuery.addJoin(new Join("Manual_Transition", "Transition", new String[]{"TRANSITION_ID"}, new String[]{"TRANSITION_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("Transition","TRANSITION_ID"));
		workflowQuery.addSelectColumn(new Column("Transition","BLUEPRINT_ID"));
		workflowQuery.addJoin(new Join("Transition", "Blueprint", new String[]{"BLUEPRINT_ID"}, new String[]{"BLUEPRINT_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("Blueprint","BLUEPRINT_ID"));
		workflowQuery.addSelectColumn(new Column("Blueprint","DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("Blueprint","FORM_ID"));
		workflowQuery.addSelectColumn(new Column("Blueprint","STATUS"));
		workflowQuery.addSelectColumn(new Column("Blueprint","LINK_NAME"));
		// Brings in the CRITERIA_ID that getBlueprintCriteria matches against file ids.
		workflowQuery.addJoin(new Join("Blueprint", "Blueprint_Criteria", new String[]{"BLUEPRINT_ID"}, new String[]{"BLUEPRINT_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("Blueprint_Criteria","BLUEPRINT_ID"));
		workflowQuery.addSelectColumn(new Column("Blueprint_Criteria","CRITERIA_ID"));
        workflowQuery.addJoin(new Join(new Table("Blueprint"), new Table("Page_Component",BLUEPRINTVSPAGEALIAS), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
        workflowQuery.addSelectColumn(new Column(BLUEPRINTVSPAGEALIAS, "PAGE_COMPONENT_ID"));
        workflowQuery.addSelectColumn(new Column(BLUEPRINTVSPAGEALIAS, "DISPLAY_NAME"));
        workflowQuery.addSelectColumn(new Column(BLUEPRINTVSPAGEALIAS, "COMPONENT_NAME"));
        workflowQuery.addSelectColumn(new Column(BLUEPRINTVSPAGEALIAS, "PAGE_ID"));
        workflowQuery.addJoin(new Join(new Table("Page_Component", BLUEPRINTVSPAGEALIAS), new Table("Tab_Layout", BLUEPRINTVSTABLAYOUTALIAS), new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 1));
        workflowQuery.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
        workflowQuery.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
        workflowQuery.addJoin(new Join(new Table("Tab_Layout", BLUEPRINTVSTABLAYOUTALIAS), new Table("WebApplication", BLUEPRINTVSAPPALIAS), new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 1));
        workflowQuery.addSelectColumn(new Column(BLUEPRINTVSAPPALIAS, "APPLICATION_ID"));
        workflowQuery.addSelectColumn(new Column(BLUEPRINTVSAPPALIAS, "APPLICATION_NAME"));
        workflowQuery.addSelectColumn(new Column(BLUEPRINTVSAPPALIAS, "LINK_NAME"));
        workflowQuery.addSelectColumn(new Column(BLUEPRINTVSAPPALIAS, "LAYOUT_ID"));
		return workflowQuery;
	}

	private static SelectQuery addApprovalResources (SelectQuery workflowQuery) throws Exception{
		// Joins approvers of each step and their resources so getApprovalConfig can match resource
		// fields. The join starts from Approval_Step, and both callers add addApproval first.
		workflowQuery.addSelectColumn(Column.getColumn("Unique_Resources", "RESOURCE_ID"));
		workflowQuery.addSelectColumn(Column.getColumn("Unique_Resources", "FORM_COMPONENT_ID"));
		workflowQuery.addJoin(new Join("Approval_Step", "Approver", new String[]{"APPROVAL_STEP_ID"}, new String[]{"APPROVAL_STEP_ID"}, 1));
		workflowQuery.addJoin(new Join("Approver", "Unique_Resources", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 1));
		return workflowQuery;
	}
	
	private static SelectQuery addPaymentConfig(SelectQuery workflowQuery) throws Exception
	{
		workflowQuery.addJoin(new Join("App_Workflows", "Payment_Config", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("Payment_Config","PAYMENT_CONFIG_ID"));
		workflowQuery.addSelectColumn(new Column("Payment_Config","FORM_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("Payment_Config","WORKFLOW_ID"));
		
		return workflowQuery;
	}
	
	private static SelectQuery addCustomFunction(SelectQuery workflowQuery) throws Exception
	{
		workflowQuery.addJoin(new Join("Custom_Workflow", "Application_Functions", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
		workflowQuery.addJoin(new Join("Custom_Workflow", "NameSpace", new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1));
		workflowQuery.addJoin(new Join("Application_Functions", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));

		workflowQuery.addSelectColumn(new Column("NameSpace","NAMESPACE_ID"));
		workflowQuery.addSelectColumn(new Column("NameSpace","NAMESPACE"));
		workflowQuery.addSelectColumn(new Column("Application_Functions","APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("Application_Functions","FUNCTION_ID"));
		workflowQuery.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("WebApplication","APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column("WebApplication","LINK_NAME"));
		
		return workflowQuery;
	}
	
	private static Criteria getScheduleConfig(List<Long> fieldsToCheck) throws Exception
	{
		Criteria scheduleCriteria = new Criteria(new Column("App_Workflow_Form_Events","FORM_COMPONENT_ID"), fieldsToCheck.toArray(),8);
		scheduleCriteria = scheduleCriteria.or(new Criteria(new Column("App_Workflow_Form_Events","END_DATE_COMPONENT_ID"), fieldsToCheck.toArray(),8));
		scheduleCriteria = scheduleCriteria.or(new Criteria(new Column("App_Workflow_Form_Events","LAPSE_TIME_FIELD"), fieldsToCheck.toArray(),8));
		return scheduleCriteria;
	}
	
	private static Criteria getFormExcluderCriteria(Long formId) throws Exception
	{
		Criteria formCrit = new Criteria(new Column("App_Workflow_Events","FORM_ID"),formId,1);
		formCrit = formCrit.or(new Column("App_Workflow_Form_Events","FORM_ID"),formId,1);
		// The custom event condition compares WORKFLOW_ID with 0, not with the form id.
		formCrit = formCrit.or(new Column("App_Workflow_Custom_Events","WORKFLOW_ID"),Long.valueOf(0),1);
		formCrit = formCrit.or(new Column("Approval", "FORM_ID"),formId,1);
		return formCrit;
	}

	private static Criteria getApprovalConfig(List<Long> fieldsToCheck) throws Exception {
		// Matches approvals whose approver resource is one of the checked fields, through the
		// addApprovalResources joins.
		return new Criteria(new Column("Unique_Resources", "FORM_COMPONENT_ID"), fieldsToCheck.toArray(), 8);
	}

	private static Criteria getApprovalCriteria(List<Long> fileIDList) throws Exception{
		// Matches approvals whose submission criteria id is one of the files.
		return new Criteria(new Column("Approval", "SUBMISSION_CRITERIA_WF_ID"),fileIDList.toArray(),8);
	}

	private static Criteria getScheduleCriteria(List<Long> fileIds) {
		// Matches form events whose criteria id is one of the files; this needs the
		// addAppWorkflowFormEvent join.
		return new Criteria(new Column("App_Workflow_Form_Events", "CRITERIA_ID"),fileIds.toArray(),8);
	}

	private static Criteria getBlueprintCriteria(List<Long> fileIds) {
		// Matches blueprints through their Blueprint_Criteria rows, joined by addBlueprint.
		return ZCCriteria.get(new Column("Blueprint_Criteria","CRITERIA_ID"),fileIds.toArray(),8);
	}
	
	private static Criteria getTransitionCriteria(List<Long> fileIds) {
		// Matches manual transitions whose criteria id is one of the files.
		return ZCCriteria.get(new Column("Manual_Transition","CRITERIA_ID"),fileIds.toArray(),8);
	}

	private static Criteria getPaymentConfig(List<Long> fieldsToCheck) throws Exception
	{
		return new Criteria(new Column("Payment_Config","FORM_COMPONENT_ID"), fieldsToCheck.toArray(),8);
	}

	private static Criteria getPaymentCriteria(List<Long> fileIDList) throws Exception{
		// Matches payment configs whose criteria id is one of the files.
		return new Criteria(new Column("Payment_Config","CRITERIA_ID"),fileIDList.toArray(),8);
	}
	
	private  static Criteria getGroupCriteria(List<Long> fileIDList) throws Exception
	{
		return new Criteria(new Column("App_Workflow_Groups","CRITERIA_ID"),fileIDList.toArray(),8);
	}
	
	private static Criteria getActionCriteria(List<Long> fileIDList) throws Exception
	{
		Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflow_Actions","CRITERIA_ID"),fileIDList.toArray(),8);
		actionCriteria = actionCriteria.or(ZCCriteria.get(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"), fileIDList.toArray(),8));
		return actionCriteria;
	}
	
	private static Criteria applyAppCriteria(Long appId) throws Exception{
		// Keeps only workflows whose APPLICATION_ID equals appId.
		return ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"),appId,0);
	}

	private static Criteria getDataAccessExpressionCriteria(List<Long> fileIDList) throws Exception{
		// Restricts to action TYPE 20, 21 or 22, then ANDs an OR chain with one CONFIG condition
		// per file id, each using comparator 12 on the id as a decimal string. For files [5, 9]
		// the chain tests CONFIG against "5" OR against "9".
		Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflow_Actions","TYPE"),new Integer[]{20, 21, 22},8);
		// Stays null for an empty list; both callers run this only after checking that the file
		// list is not empty.
		Criteria crit = null;
		for(int index=0; index<fileIDList.size();index++) {
			if(index==0) {
				crit = ZCCriteria.get(new Column("App_Workflow_Actions", "CONFIG"), fileIDList.get(index).toString(), 12);
			}else {
				crit = crit.or(ZCCriteria.get(new Column("App_Workflow_Actions", "CONFIG"), fileIDList.get(index).toString(), 12));
			}
		}
		actionCriteria = actionCriteria.and(crit);
		return actionCriteria;
	}
	
	private static Criteria getDataAccessCriteria(Long appId, Long formId) throws Exception{
		// Same shape as the data-access expression match, but for one form id in one application
		// rather than a list of files.
		Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"),appId, 0);
		actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("App_Workflow_Actions","TYPE"),new Integer[]{Integer.valueOf(20), Integer.valueOf(21), Integer.valueOf(22)},8));
		actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("App_Workflow_Actions", "CONFIG"), formId.toString(), 12));
		return actionCriteria;
	}

	
	private static Criteria getTemplateCriteriaInSendMailTask(Long appId, Long templateId) throws Exception {
		// TYPE 7 actions in the given application whose CONFIG is tested against the template id
		// with comparator 12.
		Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"),appId, 0);
		actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("App_Workflow_Actions","TYPE"),Integer.valueOf(7),0));
		actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("App_Workflow_Actions", "CONFIG"), templateId, 12));
		return actionCriteria;
	}

	private static Criteria getRunAFunctionTaskRef(Long fileID) throws Exception{
		// Actions of custom process type 100 whose CUSTOM_PROCESS_ID equals the given file id.
		Criteria actionCriteria = new Criteria(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"),Integer.valueOf(100),0);
		actionCriteria = actionCriteria.and(new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"), fileID, 0));
		return actionCriteria;
	}
	
	private static Criteria getActionFieldsCriteria(List<Long> fieldsToCheck) throws Exception
	{
		return new Criteria(new Column("App_Workflow_Action_Fields","FORM_COMPONENT_ID"),fieldsToCheck.toArray(),8);
	}
	
	private static Criteria getFunctionCriteria(List<Long> fileIDList) throws Exception
	{
		return new Criteria(new Column("Custom_Workflow","FILE_ID"),fileIDList.toArray(),8);
	}
	
	
	private static Criteria excludeAppInWorkflow(Long appId) throws Exception {
		// Applies comparator 1 to the workflow's application id and appId.
		return ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"),appId, 1);
	}
	
	private static Criteria excludeAppInFunction(Long appId) throws Exception {
		// Same comparison on Application_Functions, for the function query, which has no
		// App_Workflows table.
		return ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"),appId, 1);
	}
	

	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
		// Takes the holder's component id as the id of a form workflow.
		fillFormWorkflowDependency(dependencyHolderObj,dependencyHolderObj.getComponentId());
	}

	@SuppressWarnings("unchecked")
	public static void fillFormWorkflowDependency(DependencyHolder dependencyHolderObj,Long formWFId) throws Exception {
		Map<String, List<Object>> workflowDependencies = new HashMap<String, List<Object>>();
		SelectQuery workflowQuery = WorkflowReferenceUtil.getAppWorkflowQuery();
		WorkflowReferenceUtil.addAppWorkflowFormWorkflows(workflowQuery);
		WorkflowReferenceUtil.addAppWorkflowFormFieldWorkflows(workflowQuery);
		WorkflowReferenceUtil.addAppWorkflowSubformFieldWorkflows(workflowQuery);
		WorkflowReferenceUtil.addAppWorkflowButtonWorkflows(workflowQuery);
		Criteria workflowCriteria = ZCCriteria.get(new Column("App_Workflows","WORKFLOW_ID"),formWFId,0);
		workflowQuery.setCriteria(workflowCriteria);
		// Uses DataAccess directly, unlike the reference builders, which go through the
		// persistence instance from ZohoCreatorUtil.
		DataObject dobj = DataAccess.get(workflowQuery);
		// Each binding table is checked with containsTable before its row is read, so a workflow
		// without that binding adds nothing for it.
		if(dobj.containsTable("Form_Workflows")) {
			addWorkflowDependencies(workflowDependencies, PAGECOMPONENT, (Long) dobj.getRow("Form_Workflows").get("FORM_ID"));
		}
		if(dobj.containsTable("FormField_Workflows")) {
			addWorkflowDependencies(workflowDependencies, FORMCOMPONENT, (Long) dobj.getRow("FormField_Workflows").get("FORM_COMPONENT_ID"));
		}
		if(dobj.containsTable("SubFormField_Workflows")) {
			// A subform field workflow records both the field and the subform field as form
			// components.
			addWorkflowDependencies(workflowDependencies, FORMCOMPONENT, (Long) dobj.getRow("SubFormField_Workflows").get("FORM_COMPONENT_ID"));
			addWorkflowDependencies(workflowDependencies, FORMCOMPONENT, (Long) dobj.getRow("SubFormField_Workflows").get("SUB_FORM_COMPONENT_ID"));
		}
		if(dobj.containsTable("Form_Button_Workflow")) {
			addWorkflowDependencies(workflowDependencies, BUTTONCOMPONENT, (Long) dobj.getRow("Form_Button_Workflow").get("BUTTON_ID"));
		}
		// The binding ids and the group and action dependencies all go into the same map, so an id
		// found by both is listed once.
		fillWorkflowDependency(formWFId, workflowDependencies);
		addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
	}
	
	@SuppressWarnings("unchecked")
	public static Map<String, List<Object>> fillWorkflowDependency(Long workflowID,
			  Map<String, List<Object>> workflowDependencies) throws Exception {
				  SelectQuery appWorkflowQuery = constructAppWorkflowQuery(workflowID);
				  DataObject dobj = DataAccess.get(appWorkflowQuery);
				  List<Long> workflowIds = new ArrayList<Long>();
				  List<Long> actionIds = new ArrayList<Long>();
				  Iterator workflowIter = dobj.getRows("App_Workflow_Groups");
				  while (workflowIter.hasNext()) {
				   Row appWorkflowGroup = (Row) workflowIter.next();
				   if (appWorkflowGroup.get("CRITERIA_ID") != null) {
				    workflowIds.add((Long) appWorkflowGroup.get("CRITERIA_ID"));
				   }
				   // A fresh action query runs for each group, so the database is hit once per
				   // group, plus once per report function lookup.
				   SelectQuery appWorkflowActions = new SelectQueryImpl(new Table("App_Workflow_Actions"));
				   appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
				   appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
				   appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "GROUP_ID"));
				   appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
				   appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"));
				   appWorkflowActions.addSelectColumn(new Column("App_Workflow_Action_Fields", "ACTION_ID"));
				   appWorkflowActions.addSelectColumn(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"));
				   appWorkflowActions.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields", new String[] {"ACTION_ID"},new String[] {"ACTION_ID"}, 1));
				   appWorkflowActions.setCriteria(ZCCriteria.get(new Column("App_Workflow_Actions", "GROUP_ID"), appWorkflowGroup.get("GROUP_ID"), 0));
				   DataObject appWorkflowActionDob = DataAccess.get(appWorkflowActions);
				   Iterator<Row> appWorkflowActionsIter = appWorkflowActionDob.getRows("App_Workflow_Actions");
				   // A report workflow is one whose own TYPE is 5. The check reads the workflow
				   // row again for each group but gives the same answer every time.
				   boolean isReportWorkflow = Boolean.FALSE;
				   if (((Integer) dobj.getRow("App_Workflows").get("TYPE")).intValue() == 5) {
				    isReportWorkflow = Boolean.TRUE;
				   }
				   while (appWorkflowActionsIter.hasNext()) {
				    Row appWorkflowAction = appWorkflowActionsIter.next();
				    Long delugeWorkflowID = (Long) appWorkflowAction.get("CUSTOM_PROCESS_ID");
				    if (delugeWorkflowID != null) {
				     workflowIds.add(delugeWorkflowID);
				    }
				    // For a TYPE 5 workflow, a custom process whose type is not 101 is looked up
				    // in Custom_Workflow by file id and its function recorded. Type 101 processes
				    // are only scanned as files later.
				    if (delugeWorkflowID != null &&
				     isReportWorkflow &&
				     ((Integer) appWorkflowAction.get("CUSTOM_PROCESS_TYPE")).intValue() != 101) {
				     Long functionID = (Long) DataAccess.get("Custom_Workflow", ZCCriteria.get(new Column("Custom_Workflow", "FILE_ID"), delugeWorkflowID, 0)).getRow("Custom_Workflow").get("FUNCTION_ID");
				     if (functionID != null) {
				      addWorkflowDependencies(workflowDependencies, FUNCTIONS, functionID);
				     }
				    }
				    Integer actionType = (Integer) appWorkflowAction.get("TYPE");
				    // Actions of type 7, 6 or 15 have their CONFIG read by
				    // fillWorkflowActionDependency once all groups are walked.
				    if (actionType.equals(7) || actionType.equals(6) || actionType.equals(15)) {
				     actionIds.add(appWorkflowAction.getLong("ACTION_ID"));
				    }
				   }
				   Iterator<Row> appWorkflowActionFieldsIter = appWorkflowActionDob.getRows("App_Workflow_Action_Fields");
				   while (appWorkflowActionFieldsIter.hasNext()) {
				    Row appWorkflowActionFields = appWorkflowActionFieldsIter.next();
				    addWorkflowDependencies(workflowDependencies, FORMCOMPONENT, (Long) appWorkflowActionFields.get("FORM_COMPONENT_ID"));
				   }
				  }
				  // The workflow's form page comes from the event join that
				  // constructAppWorkflowQuery adds.
				  if (dobj.containsTable(FORMWFVSPAGEALAIS)) {
				   addWorkflowDependencies(workflowDependencies, PAGECOMPONENT, (Long) dobj.getRow(FORMWFVSPAGEALAIS).get("PAGE_COMPONENT_ID"));
				  }
				  // The workflow's APPLICATION_ID scopes report lookups by name inside
				  // fillWorkflowActionDependency.
				  if (!actionIds.isEmpty()) {
				   fillWorkflowActionDependency(workflowDependencies, actionIds,
				    dobj.getRow("App_Workflows").getLong("APPLICATION_ID"));
				  }
				  // Criteria ids and custom process ids are handled alike, as workflow file ids,
				  // by fillDelugeWorkflowDependency.
				  if (!workflowIds.isEmpty()) {
				   fillDelugeWorkflowDependency(workflowDependencies, workflowIds);
				  }
				  return workflowDependencies;
				 }

	public static void fillWorkflowActionDependency(Map<String, List<Object>> workflowDependencies,
			List<Long> actionIds, Long appID) throws Exception {
				  SelectQuery appWorkflowActions = new SelectQueryImpl(new Table("App_Workflow_Actions"));
				  appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
				  appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
				  appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
				  appWorkflowActions.setCriteria(ZCCriteria.get(new Column("App_Workflow_Actions", "ACTION_ID"),actionIds.toArray(), 8));
				  DataObject actionDo = DataAccess.get(appWorkflowActions);
				  Iterator<Row> appWorkflowActionIter = actionDo.getRows("App_Workflow_Actions");
				  while (appWorkflowActionIter.hasNext()) {
				   Row actionRow = appWorkflowActionIter.next();
				   // CONFIG must parse as a JSON object; a parse failure here is outside the try
				   // below and ends the whole call.
				   JSONObject actionConfig = new JSONObject((String) actionRow.get("CONFIG"));
				   if (actionConfig.has("TEMPLATE")) {
				    addWorkflowDependencies(workflowDependencies, EMAILTEMPLATE, actionConfig.getLong("TEMPLATE"));
				   }
				   if (actionConfig.has("component")) {
				    addWorkflowDependencies(workflowDependencies, PAGECOMPONENT, actionConfig.getLong("component"));
				   }
				   if (actionConfig.has("view")) {
				    addWorkflowDependencies(workflowDependencies, PAGECOMPONENT, actionConfig.getLong("view"));
				   }
				   if (actionConfig.has("reportAttachment")) {
				    try {
				     String reportName = actionConfig.getString("reportAttachment");
				     // A numeric value is taken as the report id; any other string is a component
				     // name looked up within appID. For "42" the id 42 is added directly, while a
				     // name such as "All_Orders" is resolved to its page component id first.
				     if (!NumberUtils.isNumber(reportName)) {
				      SelectQuery pageCompt = new SelectQueryImpl(new Table("Page_Component"));
				      pageCompt.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
				      pageCompt.addSelectColumn(new Column("Page_Component", "PAGE_ID"));
				      pageCompt.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
				      pageCompt.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
				      pageCompt.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
				      pageCompt.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
				      pageCompt.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
				      pageCompt.addJoin(new Join("Page_Component", "Tab_Layout", new String[] {
				       "PAGE_ID"
				      }, new String[] {
				       "PAGE_ID"
				      }, 1));
				      pageCompt.addJoin(new Join("Tab_Layout", "WebApplication", new String[] {
				       "LAYOUT_ID"
				      }, new String[] {
				       "LAYOUT_ID"
				      }, 1));
				      Criteria cri = ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), reportName, 0);
				      cri = cri.and(ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appID, 0));
				      pageCompt.setCriteria(cri);
				      addWorkflowDependencies(workflowDependencies, PAGECOMPONENT, DataAccess.get(pageCompt).getRow("Page_Component").getLong("PAGE_COMPONENT_ID"));
				     } else {
				      // Report Id
				      addWorkflowDependencies(workflowDependencies, PAGECOMPONENT, Long.parseLong(reportName));
				     }
				    } catch (Exception e) {
				     // Any exception in the lookup is logged with the attachment value and the
				     // action is passed over, so the remaining actions are still read. For "1.5"
				     // isNumber passes but parseLong throws, which ends up here.
				     LOGGER.log(Level.SEVERE, "::ERROR on fetching report::::",actionConfig.getString("reportAttachment"));
				    }
				   }
				  }
				 }

	public static void fillDelugeWorkflowDependency(Map<String, List<Object>> workflowDependencies,
			List<Long> workflowIds) throws Exception {
				  Iterator workflowIdIter = workflowIds.iterator();
				  while (workflowIdIter.hasNext()) {
				   Long workflowId = (Long) workflowIdIter.next();
				   // A fresh base query is built before each join helper, because the helpers add
				   // to the query in place and the joins must not pile up.
				   SelectQuery workflowQuery = getWorkflowFilesQuery(workflowId);
				   addFormComponentInDelugeTaskQuery(workflowQuery);
				   DataObject workflowDo = DataAccess.get(workflowQuery);
				   Iterator<Row> workflowIter = workflowDo.getRows("Form_Component");
				   while (workflowIter.hasNext()) {
				    Long formComp = (Long) workflowIter.next().get("FORM_COMPONENT_ID");
				    // Ids repeated across files are recorded once, as addWorkflowDependencies
				    // skips ids already listed for a type.
				    addWorkflowDependencies(workflowDependencies, FORMCOMPONENT, formComp);
				   }
				   workflowQuery = getWorkflowFilesQuery(workflowId);
				   addPageComponentInDelugeTaskQuery(workflowQuery);
				   workflowDo = DataAccess.get(workflowQuery);
				   workflowIter = workflowDo.getRows("Page_Component");
				   while (workflowIter.hasNext()) {
				    Long pageCompID = (Long) workflowIter.next().get("PAGE_COMPONENT_ID");
				    addWorkflowDependencies(workflowDependencies, PAGECOMPONENT, pageCompID);
				   }
				   workflowQuery = getWorkflowFilesQuery(workflowId);
				   addFunctionsInDelugeTaskQuery(workflowQuery);
				   workflowDo = DataAccess.get(workflowQuery);
				   workflowIter = workflowDo.getRows("Custom_Workflow");
				   while (workflowIter.hasNext()) {
				    addWorkflowDependencies(workflowDependencies, FUNCTIONS, (Long) workflowIter.next().get("FUNCTION_ID"));
				   }
				   workflowQuery = getWorkflowFilesQuery(workflowId);
				   addConnectionsInDelugeTaskQuery(workflowQuery);
				   workflowDo = DataAccess.get(workflowQuery);
				   workflowIter = workflowDo.getRows("Connection_Details");
				   while (workflowIter.hasNext()) {
				    addWorkflowDependencies(workflowDependencies, CONNECTIONS, (Long) workflowIter.next().get("CONNECTION_ID"));
				   }
				   workflowQuery = getWorkflowFilesQuery(workflowId);
				   addTemplatesInDelugeTaskQuery(workflowQuery);
				   workflowDo = DataAccess.get(workflowQuery);
				   workflowIter = workflowDo.getRows("Template_Config");
				   while (workflowIter.hasNext()) {
				    addWorkflowDependencies(workflowDependencies, EMAILTEMPLATE, (Long) workflowIter.next().get("TEMPLATE_ID"));
				   }
				   // The template query also joined Application_Page, and its PAGE_ID rows are
				   // recorded under the same email template key.
				   workflowIter = workflowDo.getRows("Application_Page");
				   while (workflowIter.hasNext()) {
				    addWorkflowDependencies(workflowDependencies, EMAILTEMPLATE, (Long) workflowIter.next().get("PAGE_ID"));
				   }
				  }
				 }

	private static SelectQuery getWorkflowFilesQuery(Long workflowID) throws Exception {
		  // Base query on Workflow_Files for one workflow id; each add...InDelugeTaskQuery helper
		  // joins one kind of referenced item onto it.
		  SelectQuery workflowQuery = new SelectQueryImpl(new Table("Workflow_Files"));
		  workflowQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
		  workflowQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), workflowID, 0));
		  return workflowQuery;
		 }

	private static void addFormComponentInDelugeTaskQuery(SelectQuery workflowQuery) {
		  // Links the file to form components through WF_In_File_ModuleComp.
		  workflowQuery.addJoin(new Join("Workflow_Files", "WF_In_File_ModuleComp", new String[] {
		   "WORKFLOW_ID"
		  }, new String[] {
		   "FILE_ID"
		  }, 1));
		  workflowQuery.addJoin(new Join("WF_In_File_ModuleComp", "Form_Component", new String[] {
		   "MODULE_COMPONENT_ID"
		  }, new String[] {
		   "FORM_COMPONENT_ID"
		  }, 1));
		  workflowQuery.addSelectColumn(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"));
		  workflowQuery.addSelectColumn(new Column("WF_In_File_ModuleComp", "FILE_ID"));
		  workflowQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		 }

	private static void addPageComponentInDelugeTaskQuery(SelectQuery workflowQuery) {
		  // Links the file to page components through Workflow_In_File_Module.
		  workflowQuery.addJoin(new Join("Workflow_Files", "Workflow_In_File_Module", new String[] {
		   "WORKFLOW_ID"
		  }, new String[] {
		   "FILE_ID"
		  }, 1));
		  workflowQuery.addJoin(new Join("Workflow_In_File_Module", "Page_Component", new String[] {
		   "MODULE_ID"
		  }, new String[] {
		   "PAGE_COMPONENT_ID"
		  }, 1));
		  workflowQuery.addSelectColumn(new Column("Workflow_In_File_Module", "MODULE_ID"));
		  workflowQuery.addSelectColumn(new Column("Workflow_In_File_Module", "FILE_ID"));
		  workflowQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		 }

	private static void addFunctionsInDelugeTaskQuery(SelectQuery workflowQuery) {
		  // Links the file to functions through Workflow_In_Function.
		  workflowQuery.addJoin(new Join("Workflow_Files", "Workflow_In_Function", new String[] {
		   "WORKFLOW_ID"
		  }, new String[] {
		   "FILE_ID"
		  }, 1));
		  workflowQuery.addJoin(new Join("Workflow_In_Function", "Custom_Workflow", new String[] {
		   "FUNCTION_ID"
		  }, new String[] {
		   "FUNCTION_ID"
		  }, 1));
		  workflowQuery.addSelectColumn(new Column("Workflow_In_Function", "FUNCTION_ID"));
		  workflowQuery.addSelectColumn(new Column("Workflow_In_Function", "FILE_ID"));
		  workflowQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		 }

	private static void addConnectionsInDelugeTaskQuery(SelectQuery workflowQuery) {
		  // Links the workflow to its connections through Connections_In_Workflows, matched on
		  // WORKFLOW_ID rather than FILE_ID.
		  workflowQuery.addJoin(new Join("Workflow_Files", "Connections_In_Workflows", new String[] {
		   "WORKFLOW_ID"
		  }, new String[] {
		   "WORKFLOW_ID"
		  }, 1));
		  workflowQuery.addJoin(new Join("Connections_In_Workflows", "Connection_Details", new String[] {
		   "CONNECTION_ID"
		  }, new String[] {
		   "CONNECTION_ID"
		  }, 1));
		  workflowQuery.addSelectColumn(new Column("Connections_In_Workflows", "CONNECTION_ID"));
		  workflowQuery.addSelectColumn(new Column("Connections_In_Workflows", "WORKFLOW_ID"));
		  workflowQuery.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
		 }

	private static void addTemplatesInDelugeTaskQuery(SelectQuery workflowQuery) {
		  // Links the file to common components and joins them both as templates and as
		  // application pages, so one query serves both loops in fillDelugeWorkflowDependency.
		  workflowQuery.addJoin(new Join("Workflow_Files", "WF_In_File_CommonComps", new String[] {
		   "WORKFLOW_ID"
		  }, new String[] {
		   "FILE_ID"
		  }, 1));
		  workflowQuery.addJoin(new Join("WF_In_File_CommonComps", "Template_Config", new String[] {
		   "COMMON_COMP_ID"
		  }, new String[] {
		   "TEMPLATE_ID"
		  }, 1));
		  workflowQuery.addJoin(new Join("WF_In_File_CommonComps", "Application_Page", new String[] {
		   "COMMON_COMP_ID"
		  }, new String[] {
		   "PAGE_ID"
		  }, 1));
		  workflowQuery.addSelectColumn(new Column("WF_In_File_CommonComps", "COMMON_COMP_ID"));
		  workflowQuery.addSelectColumn(new Column("WF_In_File_CommonComps", "FILE_ID"));
		  workflowQuery.addSelectColumn(new Column("Template_Config", "TEMPLATE_ID"));
		  workflowQuery.addSelectColumn(new Column("Application_Page", "PAGE_ID"));
		 }

	// Currently unused
	private static void addIntegrationTaskInDelugeTask(SelectQuery workflowQuery) {
		  workflowQuery.addJoin(new Join("Workflow_Files", "Workflow_Integration_Tasks", new String[] {
		   "WORKFLOW_ID"
		  }, new String[] {
		   "WORKFLOW_ID"
		  }, 1));

		  workflowQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"));
		  workflowQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"));
		 }

	public static void addWorkflowDependencies(Map<String, List<Object>> workflowDependencies, String type,
			Object componentId) {
				  if (!workflowDependencies.containsKey(type)) {
				   workflowDependencies.put(type, new LinkedList<Object>());
				  }
				  if (!workflowDependencies.get(type).contains(componentId)) {
				   workflowDependencies.get(type).add(componentId);
				  }
				 }

	@SuppressWarnings("unchecked")
	public static void addWFDependenciesToHolder(DependencyHolder dependencyHolder,
			Map<String, List<Object>> workflowDependencies) throws Exception {
				  Long appID = dependencyHolder.getAppId();
				  for (Map.Entry<String, List<Object>> entry : workflowDependencies.entrySet()) {
				   switch (entry.getKey()) {
				   case FORMCOMPONENT:
				    appVsFormCompMap(entry.getValue(), dependencyHolder);
				    break;
				   case PAGECOMPONENT:
				    appVsPageCompMap(entry.getValue(), dependencyHolder);
				    break;
				   case FUNCTIONS:
				    // One function query object is reused, with only its criteria changing for
				    // each function id.
				    SelectQuery functionQuery = new SelectQueryImpl(new Table("Application_Functions"));
				    functionQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
				    functionQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
				    Iterator<Object> functionIter = entry.getValue().iterator();
				    while (functionIter.hasNext()) {
				     Long functionId = (Long) functionIter.next();
				     functionQuery.setCriteria(ZCCriteria.get(new Column("Application_Functions", "FUNCTION_ID"),functionId,0));
				     Row functionRow = DataAccess.get(functionQuery).getRow("Application_Functions");
				     dependencyHolder.addReflectiveComponent(
				      (Long) functionRow.get("APPLICATION_ID"),
				      PackageConstants.CreatorComponentType.FUNCTION,
				      (Long) functionRow.get("FUNCTION_ID"));
				    }
				    break;
				   case CONNECTIONS:
				    for (Object compID : entry.getValue()) {
				     dependencyHolder.addReflectiveComponent(appID,
				      PackageConstants.CreatorComponentType.CONNECTION, (Long) compID);
				    }
				    break;
				   case EMAILTEMPLATE:
				    for (Object compID : entry.getValue()) {
				     dependencyHolder.addReflectiveComponent(appID,
				      PackageConstants.CreatorComponentType.FORMRECORDSUMMARY, (Long) compID);
				    }
				    break;
				   case BUTTONCOMPONENT:
				    for (Object compID : entry.getValue()) {
				     dependencyHolder.addReflectiveComponent(appID,
				      PackageConstants.CreatorComponentType.FORMBUTTON, (Long) compID);
				    }
				    break;
				   }
				  }
				 }

	@SuppressWarnings("unchecked")
	private static void appVsFormCompMap(List<Object> formCompIDs, DependencyHolder dependencyHolder) throws Exception {
		  // Resolves each field id to its application through form, page and tab layout. A field
		  // with no such chain but a null FORM_ID is credited to the holder's app, and any other
		  // field is left out.
		  SelectQuery appVsForm = new SelectQueryImpl(new Table("Form_Component"));
		  appVsForm.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		  appVsForm.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		  appVsForm.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		  appVsForm.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
		  appVsForm.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
		  appVsForm.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		  appVsForm.addJoin(new Join("Form_Component", "Page_Component", new String[] {
		   "FORM_ID"
		  }, new String[] {
		   "PAGE_COMPONENT_ID"
		  }, 1));
		  appVsForm.addJoin(new Join("Page_Component", "Tab_Layout", new String[] {
		   "PAGE_ID"
		  }, new String[] {
		   "PAGE_ID"
		  }, 1));
		  appVsForm.addJoin(new Join("Tab_Layout", "WebApplication", new String[] {
		   "LAYOUT_ID"
		  }, new String[] {
		   "LAYOUT_ID"
		  }, 1));
		  Iterator<Object> formCompIter = formCompIDs.iterator();
		  while (formCompIter.hasNext()) {
		   Long formCompID = (Long) formCompIter.next();
		   Criteria cr = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"),formCompID,0);
		   appVsForm.setCriteria(cr);
		   DataObject dobj = DataAccess.get(appVsForm);
		   if (dobj.containsTable("WebApplication")) {
		    dependencyHolder.addReflectiveComponent(
		     (Long) dobj.getRow("WebApplication").get("APPLICATION_ID"),
		     PackageConstants.CreatorComponentType.FORMFIELD, formCompID);
		   } else if ((Long) dobj.getRow("Form_Component").get("FORM_ID") == null) {
		    // field not bound to a form
		    dependencyHolder.addReflectiveComponent(
		     dependencyHolder.getAppId(), PackageConstants.CreatorComponentType.FORMFIELD,
		     formCompID);
		   }
		  }
		 }

	@SuppressWarnings("unchecked")
	private static void appVsPageCompMap(List<Object> pageCompIDs, DependencyHolder dependencyHolder) throws Exception {
		  // Classifies each page component by which joined detail table has a row: Form first,
		  // then views, then reports, then the three page kinds. A component matching none is not
		  // added, and the app falls back to the holder's when no WebApplication row is joined.
		  SelectQuery appVsForm = new SelectQueryImpl(new Table("Page_Component"));
		  appVsForm.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		  appVsForm.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		  appVsForm.addSelectColumn(new Column("Page_Component", "PAGE_ID"));
		  appVsForm.addSelectColumn(new Column("Tab_Layout", "LAYOUT_ID"));
		  appVsForm.addSelectColumn(new Column("Tab_Layout", "PAGE_ID"));
		  appVsForm.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		  appVsForm.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
		  appVsForm.addSelectColumn(new Column("Form", "FORM_ID"));
		  appVsForm.addSelectColumn(new Column("AppCreator_Views", "VIEW_ID"));
		  appVsForm.addSelectColumn(new Column("AppCreator_Reports", "ZC_REPORT_ID"));
		  appVsForm.addSelectColumn(new Column("ZCPages", "ZCPAGES_ID"));
		  appVsForm.addSelectColumn(new Column("Html_Page", "HTML_PAGE_ID"));
		  appVsForm.addSelectColumn(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"));
		  appVsForm.addJoin(new Join("Page_Component", "Tab_Layout", new String[] {
		   "PAGE_ID"
		  }, new String[] {
		   "PAGE_ID"
		  }, 1));
		  appVsForm.addJoin(new Join("Tab_Layout", "WebApplication", new String[] {
		   "LAYOUT_ID"
		  }, new String[] {
		   "LAYOUT_ID"
		  }, 1));
		  appVsForm.addJoin(new Join("Page_Component", "Form", new String[] {
		   "PAGE_COMPONENT_ID"
		  }, new String[] {
		   "FORM_ID"
		  }, 1));
		  appVsForm.addJoin(new Join("Page_Component", "AppCreator_Views", new String[] {
		   "PAGE_COMPONENT_ID"
		  }, new String[] {
		   "VIEW_ID"
		  }, 1));
		  appVsForm.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[] {
		   "PAGE_COMPONENT_ID"
		  }, new String[] {
		   "ZC_REPORT_ID"
		  }, 1));
		  appVsForm.addJoin(new Join("Page_Component", "ZCPages", new String[] {
		   "PAGE_COMPONENT_ID"
		  }, new String[] {
		   "ZCPAGES_ID"
		  }, 1));
		  appVsForm.addJoin(new Join("Page_Component", "Html_Page", new String[] {
		   "PAGE_COMPONENT_ID"
		  }, new String[] {
		   "HTML_PAGE_ID"
		  }, 1));
		  appVsForm.addJoin(new Join("Page_Component", "Workflow_Page", new String[] {
		   "PAGE_COMPONENT_ID"
		  }, new String[] {
		   "WORKFLOW_PAGE_ID"
		  }, 1));
		  Iterator<Object> pageCompIter = pageCompIDs.iterator();
		  while (pageCompIter.hasNext()) {
		   Long pageCompID = (Long) pageCompIter.next();
		   Criteria cr = ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageCompID, 0);
		   appVsForm.setCriteria(cr);
		   DataObject dobj = DataAccess.get(appVsForm);
		   Long appId = dependencyHolder.getAppId();
		   if (dobj.containsTable("WebApplication")) {
		    appId = (Long) dobj.getRow("WebApplication").get("APPLICATION_ID");
		   }
		   if (dobj.containsTable("Form")) {
		    dependencyHolder.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.FORM, pageCompID);
		   } else if (dobj.containsTable("AppCreator_Views")) {
		    dependencyHolder.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.VIEW, pageCompID);
		   } else if (dobj.containsTable("AppCreator_Reports")) {
		    dependencyHolder.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.REPORT, pageCompID);
		   } else if (dobj.containsTable("ZCPages") || dobj.containsTable("Html_Page") || dobj.containsTable("Workflow_Page")) {
		    dependencyHolder.addReflectiveComponent(appId, PackageConstants.CreatorComponentType.PAGE, pageCompID);
		   }
		  }
		 }

	public static void fillWFDependenciesInCriteria(DependencyHolder dependencyHolder, Long fileID) throws Exception {
  // Scans one criteria file in a map of its own and records what it uses straight onto the holder.
  HashMap<String, List<Object>> workflowDependencies = new HashMap<String, List<Object>>();
  fillDelugeWorkflowDependency(workflowDependencies, Arrays.asList(fileID));
  addWFDependenciesToHolder(dependencyHolder, workflowDependencies);
 }

 @SuppressWarnings("unchecked")
public static void fillApprovalDependencies(DependencyHolder dependencyHolderObj) throws Exception {
		  // The holder's component id is the approval id. The approval's form, its approver
		  // fields, its submission criteria and each of its workflows are recorded.
		  Long approvalID = dependencyHolderObj.getComponentId();
		  HashMap<String, List<Object>> workflowDependencies = new HashMap<String, List<Object>>();

		  SelectQuery workflowQuery = WorkflowReferenceUtil.getAppWorkflowQuery();
		  addApproval(workflowQuery);
		  addApprovalResources(workflowQuery);
		  workflowQuery.setCriteria(ZCCriteria.get(new Column("Approval", "APPROVAL_ID"),approvalID,0));
		  DataObject dobj = DataAccess.get(workflowQuery);

		  // The form is recorded under the application reached through the approval's tab layout.
		  Long appID = (Long) dobj.getRow(APPROVALVSAPPALAIS).get("APPLICATION_ID");
		  dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM, (Long)dobj.getRow(APPROVALVSPAGEALAIS).get("PAGE_COMPONENT_ID"));
		  // Filters the joined resource rows in memory with a comparator 1 condition on
		  // FORM_COMPONENT_ID against null, and records each remaining row as a field.
		  Iterator<Row> itr = dobj.getRows("Unique_Resources", ZCCriteria.get(Column.getColumn("Unique_Resources", "FORM_COMPONENT_ID"), null, 1));
		  while(itr.hasNext()){
		   Row uniqueResourceRow = itr.next();
		   dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD, (Long)uniqueResourceRow.get("FORM_COMPONENT_ID"));
		  }
		  Row approvalRow = dobj.getRow("Approval");
		  // A submission criteria file is scanned through fillWFDependenciesInCriteria and lands
		  // on the holder straight away, not in the shared map.
		  if(approvalRow.get("SUBMISSION_CRITERIA_WF_ID") != null) {
		   fillWFDependenciesInCriteria(dependencyHolderObj, (Long) approvalRow.get("SUBMISSION_CRITERIA_WF_ID"));
		  }
		  // Every workflow row of the approval query is followed into one shared map, which is
		  // resolved onto the holder at the end.
		  Iterator<Row> appWorkflowsIter = dobj.getRows("App_Workflows");
		  while (appWorkflowsIter.hasNext()) {
		   Long workflowID = (Long) appWorkflowsIter.next().get("WORKFLOW_ID");
		   fillWorkflowDependency(workflowID, workflowDependencies);
		  }
		  addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
		 }

	@SuppressWarnings("unchecked")
	public static void fillPaymentDependencies(DependencyHolder dependencyHolderObj) throws Exception {
		  // The holder's component id is the payment workflow id; its form and bound field are
		  // recorded before the workflow's own dependencies.
		  Long paymentWFId = dependencyHolderObj.getComponentId();
		  Long appID = dependencyHolderObj.getAppId();
		  HashMap<String, List<Object>> workflowDependencies = new HashMap<String, List<Object>>();

		  SelectQuery workflowQuery = WorkflowReferenceUtil.getAppWorkflowQuery();
		  addPaymentConfig(workflowQuery);
		  workflowQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"),paymentWFId,0));
		  DataObject dobj = DataAccess.get(workflowQuery);

		  Row paymentConfig = dobj.getRow("Payment_Config");
		  // Both FORM_ID and FORM_COMPONENT_ID of the payment config are recorded with the FORM
		  // component type, under the holder's app id.
		  dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM, (Long)paymentConfig.get("FORM_ID"));
		  dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM, (Long)paymentConfig.get("FORM_COMPONENT_ID"));

		  fillWorkflowDependency(paymentWFId, workflowDependencies);
		  addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
		 }

	@SuppressWarnings("unchecked")
	public static void fillScheduleDependencies(DependencyHolder dependencyHolderObj) throws Exception {
		  // The holder's component id is the schedule workflow id. Its form event's form and date
		  // fields are recorded, along with optional end-date, criteria and lapse-time items,
		  // before the workflow's own dependencies.
		  Long scheduleWFId = dependencyHolderObj.getComponentId();
		  Long appID = dependencyHolderObj.getAppId();
		  HashMap<String, List<Object>> workflowDependencies = new HashMap<String, List<Object>>();

		  SelectQuery workflowQuery = WorkflowReferenceUtil.getAppWorkflowQuery();
		  addAppWorkflowFormEvent(workflowQuery);
		  workflowQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"),scheduleWFId,0));
		  DataObject dobj = DataAccess.get(workflowQuery);
		  // Nothing from the form event is recorded when the schedule has no form event row.
		  if(dobj.containsTable("App_Workflow_Form_Events")) {
		   Row formEvent = dobj.getRow("App_Workflow_Form_Events");
		   dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM, (Long) formEvent.get("FORM_ID"));
		   dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD, (Long) formEvent.get("FORM_COMPONENT_ID"));
		   if(formEvent.get("END_DATE_COMPONENT_ID") != null) {
		    dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD, (Long) formEvent.get("END_DATE_COMPONENT_ID"));
		   }
		   if(formEvent.get("CRITERIA_ID") != null ) {
		    fillWFDependenciesInCriteria(dependencyHolderObj, (Long)formEvent.get("CRITERIA_ID"));
		   }
		   if(formEvent.get("LAPSE_TIME_FIELD") != null) {
		    dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD, (Long) formEvent.get("LAPSE_TIME_FIELD"));
		   }
		  }
		  fillWorkflowDependency(scheduleWFId, workflowDependencies);
		  addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
		 }

	 public static void getDepAppRefForWorkflowCriteria(Map<Long, Long> criteriaIDMap) throws Exception {
		  // Reads every workflow group joined to its workflow and fills criteriaIDMap. The key is
		  // the first selected column and the value the last, the workflow's APPLICATION_ID.
		  SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflow_Groups"));
		  wfQuery.addSelectColumn(new Column("App_Workflow_Groups", "CRITERIA_ID"));
		  wfQuery.addSelectColumn(new Column("App_Workflow_Groups", "WORKFLOW_ID"));
		  wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		  wfQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
		  wfQuery.addJoin(App_Workflow_Groups.getReversedWorkflowIdJoin(2));
		  // try-with-resources closes the data set even when reading fails; the catch only
		  // rethrows.
		  try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)) {
		   while (dataSet.next()) {
		    Long baseAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
		    Long workflowId = (Long) dataSet.getValue(1);
		    criteriaIDMap.put(workflowId, baseAppId);
		   }
		  } catch (Exception e) {
		   throw e;
		  }
		 }

	 public static void getDepAppRefForCriteria(Map<Long, Set<Long>> dependentAppIDsMap, Map<Long, Long> criteriaIDMap)
		    throws Exception {
		  SelectQuery wfQuery = new SelectQueryImpl(new Table("Application_Functions"));
		  wfQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
		  wfQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
		  wfQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		  wfQuery.addSelectColumn(new Column("Custom_Workflow", "FILE_ID"));
		  wfQuery.addSelectColumn(new Column("Workflow_In_Function", "FUNCTION_ID"));
		  wfQuery.addSelectColumn(new Column("Workflow_In_Function", "FILE_ID"));
		  wfQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
		  wfQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
		  wfQuery.addJoin(Workflow_In_Function.getFunctionIdJoin(2));
		  wfQuery.addJoin(Workflow_In_Function.getReversedFileIdJoin(2));
		  Criteria wfcri = ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"),
		    criteriaIDMap.keySet().toArray(),
		    8);
		  wfQuery.setCriteria(wfcri);
		  try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)) {
		   while (dataSet.next()) {
		    // Column positions follow the addSelectColumn order: 1 is the function's
		    // APPLICATION_ID and the last is Workflow_Files.WORKFLOW_ID, so reordering the columns
		    // changes what is read.
		    Long refFunAppId = (Long) dataSet.getValue(1);
		    Long workflowID = (Long) dataSet.getValue(dataSet.getColumnCount());
		    Long baseAppID = criteriaIDMap.get(workflowID);
		    // Pairs where both application ids are equal are skipped, so an application is never
		    // recorded as depending on itself here.
		    if (!baseAppID.equals(refFunAppId)) {
		     LOGGER.log(Level.INFO, "ADLM App Criteria reference :::baseAppId::{0}::::refFunAppId::{1}::::",
		       new Object[]{baseAppID, refFunAppId});
		     ADLMDependencyUtil.addOrUpdateDependentApps(baseAppID, refFunAppId, dependentAppIDsMap);
		    }
		   }
		  } catch (Exception e) {
		   throw e;
		  }
		 }

  public static void get_Workflow_Function_Deps(Map<Long, Set<Long>> dependentAppIDsMap) throws Exception {
    // Chains each function through its file links to the actions that call it as a custom process,
    // then to their groups and workflows. Rows are kept where the two APPLICATION_ID columns pass
    // comparator 1, and each row is reported as base and referenced application.
    SelectQuery wfQuery = new SelectQueryImpl(new Table("Application_Functions"));
    wfQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
    wfQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
    wfQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
    wfQuery.addSelectColumn(new Column("Custom_Workflow", "FILE_ID"));
    wfQuery.addSelectColumn(new Column("Workflow_In_Function", "FUNCTION_ID"));
    wfQuery.addSelectColumn(new Column("Workflow_In_Function", "FILE_ID"));
    wfQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
    wfQuery.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));
    wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
    wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "GROUP_ID"));
    wfQuery.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
    wfQuery.addSelectColumn(new Column("App_Workflow_Groups", "GROUP_ID"));
    wfQuery.addSelectColumn(new Column("App_Workflow_Groups", "WORKFLOW_ID"));
    wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
    wfQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));

    wfQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
    wfQuery.addJoin(Workflow_In_Function.getFunctionIdJoin(2));
    wfQuery.addJoin(Workflow_In_Function.getReversedFileIdJoin(2));
    wfQuery.addJoin(App_Workflow_Actions.getCustomProcessIdJoin(2));
    wfQuery.addJoin(App_Workflow_Actions.getReversedGroupIdJoin(2));
    wfQuery.addJoin(App_Workflow_Groups.getReversedWorkflowIdJoin(2));

    // Compares two columns with each other, not a column with a value.
    Criteria wfcri = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"),
      new Column("App_Workflows", "APPLICATION_ID"), 1);
    wfQuery.setCriteria(wfcri);

    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)) {
      while (dataSet.next()) {
        // The last selected column is App_Workflows.APPLICATION_ID and the first is
        // Application_Functions.APPLICATION_ID, so the order of the addSelectColumn calls decides
        // which value is the base and which the referenced application.
        Long baseAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
        Long refFunAppId = (Long) dataSet.getValue(1);
        LOGGER.log(Level.INFO, "ADLM Function in Workflow reference :::baseAppId::{0}::::refFunAppId::{1}::::",
          new Object[]{baseAppId, refFunAppId});
        ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refFunAppId, dependentAppIDsMap);
      }
    } catch (Exception e) {
      throw e;
    }
  }

  public static void get_View_Function_Deps(Map<Long, Set<Long>> dependentAppIDsMap) throws Exception {
    // Same scan as get_Workflow_Function_Deps, but the action's custom process is joined straight
    // to Custom_Workflow by file id, without the Workflow_In_Function link.
    SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Functions"));
    selectQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
    selectQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
    selectQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
    selectQuery.addSelectColumn(new Column("Custom_Workflow", "FILE_ID"));
    selectQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
    selectQuery.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));
    selectQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
    selectQuery.addSelectColumn(new Column("App_Workflow_Actions", "GROUP_ID"));
    selectQuery.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
    selectQuery.addSelectColumn(new Column("App_Workflow_Groups", "GROUP_ID"));
    selectQuery.addSelectColumn(new Column("App_Workflow_Groups", "WORKFLOW_ID"));
    selectQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
    selectQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));

    selectQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
    selectQuery.addJoin(Custom_Workflow.getReversedFileIdJoin(2));
    selectQuery.addJoin(App_Workflow_Actions.getCustomProcessIdJoin(2));
    selectQuery.addJoin(App_Workflow_Actions.getReversedGroupIdJoin(2));
    selectQuery.addJoin(App_Workflow_Groups.getReversedWorkflowIdJoin(2));

    Criteria cri = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"),
      new Column("App_Workflows", "APPLICATION_ID"), 1);
    selectQuery.setCriteria(cri);
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      while (dataSet.next()) {
        // Position 1 is the function's application and the last is the workflow's, matching the
        // select order above.
        Long refFunAppId = (Long) dataSet.getValue(1);
        Long baseAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
        LOGGER.log(Level.INFO, "ADLM View in Function reference :::baseAppId::{0}::::refFunAppId::{1}::::",
          new Object[]{baseAppId, refFunAppId});
        ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refFunAppId, dependentAppIDsMap);
      }
    } catch (Exception e) {
      throw e;
    }
  }

  public static void get_Function_Function_Deps(Map<Long, Set<Long>> dependentAppIDsMap) throws Exception {
    // Uses a second, aliased pair of Custom_Workflow and Application_Functions for the function
    // whose file calls the first function, so both applications appear in one row and can be
    // compared.
    SelectQuery wfQuery = new SelectQueryImpl(new Table("Application_Functions"));
    wfQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
    wfQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
    wfQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
    wfQuery.addSelectColumn(new Column("Custom_Workflow", "FILE_ID"));
    wfQuery.addSelectColumn(new Column("Workflow_In_Function", "FUNCTION_ID"));
    wfQuery.addSelectColumn(new Column("Workflow_In_Function", "FILE_ID"));
    wfQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
    wfQuery.addSelectColumn(new Column("Workflow_Files", "FILE_ID"));

    wfQuery.addSelectColumn(new Column("Custom_Workflow_Alias", "FILE_ID"));
    wfQuery.addSelectColumn(new Column("Custom_Workflow_Alias", "FUNCTION_ID"));
    wfQuery.addSelectColumn(
      new Column("Application_Functions_Alias", "FUNCTION_ID"));
    wfQuery.addSelectColumn(
      new Column("Application_Functions_Alias", "APPLICATION_ID"));

    wfQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
    wfQuery.addJoin(Workflow_In_Function.getFunctionIdJoin(2));
    wfQuery.addJoin(Workflow_In_Function.getReversedFileIdJoin(2));

    // Joins the calling file to its own function under the alias, then that function to its
    // application under the second alias.
    wfQuery.addJoin(Custom_Workflow.getFileIdJoin(2, "Workflow_Files",
      "Custom_Workflow_Alias"));
    wfQuery.addJoin(Application_Functions.getFunctionIdJoin(2, "Custom_Workflow_Alias",
      "Application_Functions_Alias"));

    Criteria wfcri = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"),
      new Column("Application_Functions_Alias", "APPLICATION_ID"),
      1);
    wfQuery.setCriteria(wfcri);
    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)) {
      while (dataSet.next()) {
        // The last column is Application_Functions_Alias.APPLICATION_ID, the caller's application,
        // taken as base; position 1 is the called function's application.
        Long baseAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
        Long refFunAppId = (Long) dataSet.getValue(1);
        LOGGER.log(Level.INFO, "ADLM Function in Function reference :::baseAppId::{0}::::refFunAppId::{1}::::",
          new Object[]{baseAppId, refFunAppId});
        ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refFunAppId, dependentAppIDsMap);
      }
    } catch (Exception e) {
      throw e;
    }
  }
}
