package com.zoho.creator.edit.references.workflow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ReferenceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Collects the workflows, functions and batch criteria that reference a form, view, page,
 * function, field, template or blueprint component. Each result is returned as a flat list of
 * detail maps.
 */
public class WorkflowReferenceUtil 
{

	public static final String WFTYPE	= "wfType";
	
	public static final String ISENABLED = "isEnabled";
	
	public static final String WFDISPNAME = "wfDisplayName";
	
	public static final String WFLINKNAME = "wfLinkName";
	
	public static final String APPDISPNAME = "appDisplayName";
	
	public static final String FORMWORKFLOWS = "FormWorkflows";
	
	public static final String SCHEDULES = "Schedules";
	
	public static final String APPROVALS = "Approvals";

	public static final String PAYMENTS = "Payments";
	
	public static final String CUSTOMACTIONS = "CustomActions";

	public static final String FUNCTIONS = "Functions";
	
	public static final String PREONCOMMIT = "PreOnCommit";
	
	public static final String APPVARIABLES = "AppVariables";
	
	public static final String BLUEPRINTWORKFLOW = "BlueprintWorkflow";
	
	public static final String BATCHWORKFLOW = "BatchWorkflow";
	
	public static final String FUNCTIONNAME = "FunctionName";
	
	public static final String DEFAULTNAMESPACEKEY = "Default";
	
	public static final String SUBFORMFIELDVSFORMCOMPONENT = "SubFormFieldVsFormComponent";
	
	public static final String SUBFORMFIELDVSFORMCOMPONENTFIELD = "SubFormFieldVsFormComponentField";
	
	public static final String FORMFIELDVSFORMCOMPONENT = "FormFieldVsFormComponent";

	public static final String FORMWFVSPAGEALIAS = "FormWFVsPage";
	
	public static final String SCHEDULEVSPAGEALIAS = "ScheduleVSPageAlias";
	
	public static final String APPROVALVSPAGEALAIS = "ApprovalVSPageAlias";
	
	public static final String BLUEPRINTVSPAGEALIAS = "BlueprintVSPageAlias";	

	public static final String BATCHINITPAGEALIAS = "BatchInitWFVSPageAlias";	

	public static final String BATCHEXECUTEPAGEALIAS = "BatchExecuteWFVSPageAlias";	

	public static final String BATCHSUCCESSPAGEALIAS = "BatchSuccessWFVSPageAlias";	

	public static final String BATCHFAILUREPAGEALIAS = "BatchFailureWFVSPageAlias";	

	public static final String BLUEPRINTVSTABLAYOUTALIAS = "BlueprintVsTablayoutAlias";

	public static final String FORMWFVSAPPALIAS = "FormWFVsApp";
	
	public static final String APPROVALVSAPPALAIS = "ApprovalVSAppAlias";
	
	public static final String BLUEPRINTVSAPPALIAS = "BlueprintVSAppAlias";
	
	public static final String BATCHINITVSAPPALIAS = "BatchInitVSAppAlias";
	
	public static final String BATCHEXECUTEVSAPPALIAS = "BatchExecuteVSAppAlias";
	
	public static final String BATCHSUCCESSVSAPPALIAS = "BatchSuccessVSAppAlias";
	
	public static final String BATCHFAILUREVSAPPALIAS = "BatchFailureVSAppAlias";
	
	public static final String BATCHINITVSAPPWORKFLOWALIAS = "BatchInitVsAppWorkflowAlias";

	public static final String BATCHEXECUTEVSAPPWORKFLOWALIAS = "BatchExecuteVsAppWorkflowAlias";

	public static final String BATCHSUCCESSVSAPPWORKFLOWALIAS = "BatchSuccessVsAppWorkflowAlias";

	public static final String BATCHFAILUREVSAPPWORKFLOWALIAS = "BatchFailureVsAppWorkflowAlias";

	public static final String BATCHPROCESSVSINITALIAS = "BatchVsInitWorkflowAlias";

	public static final String BATCHPROCESSVSEXECUTEALIAS="BatchVsExecuteWorkflowAlias";

	public static final String BATCHPROCESSVSSUCCESSALIAS = "BatchVsSuccessWorkflowAlias";
	
	public static final String BATCHPROCESSVSFAILUREALIAS = "BatchVsFailureWorkflowAlias";
	
	public static Map<Integer, String> wfPageAliasMap = new HashMap<Integer, String>();
	
	static
	{
		// Several workflow type codes share one page alias: 1, 5, 6, 7 and 8 map to the
		// form-workflow alias, and 3 and 4 map to the schedule alias. A type with no entry gives
		// null on lookup.
		wfPageAliasMap.put(1, FORMWFVSPAGEALIAS);
		wfPageAliasMap.put(6, FORMWFVSPAGEALIAS);
		wfPageAliasMap.put(2, APPROVALVSPAGEALAIS);
		wfPageAliasMap.put(3, SCHEDULEVSPAGEALIAS);
		wfPageAliasMap.put(4, SCHEDULEVSPAGEALIAS);
		wfPageAliasMap.put(5, FORMWFVSPAGEALIAS);
		wfPageAliasMap.put(7, FORMWFVSPAGEALIAS);
		wfPageAliasMap.put(8, FORMWFVSPAGEALIAS);
		
		// Swaps in a read-only view, so any later put on wfPageAliasMap throws
		// UnsupportedOperationException. The field itself is not final, so all new keys must be
		// added above this line.
		wfPageAliasMap = Collections.unmodifiableMap(wfPageAliasMap);
	}
	
	
	public static final String FORMCOMPONENT = "formComponent";

	public static final String PAGECOMPONENT = "PageComponent";

	public static final String EMAILTEMPLATE = "emailTemplate";

	public static final String BUTTONCOMPONENT = "buttonComponent";

	public static final String CONNECTIONS = "Connections";

	public static final String CLOUD_FUNCTION = "Cloud Function";

	public static final String PUSH_NOTIFICATION = "Push Notification";
	
	public static final String FORWARD_SLASH = "/";

	public static final String WORKFLOW_BUILDER_URL_PATH_STRING = "workflowbuilder";

	public static final String FUNCTION_URL_PATH_STRING = "customFunction";
	
	protected static Logger LOGGER = Logger.getLogger(WorkflowReferenceUtil.class.getName());
	
    public static List<HashMap<String, Object>> getFormRef(ZCForm form) throws Exception 
	{
		HashMap workflowRef = new HashMap();

		// A null form yields an empty list, not an exception. The view, page, function, field and
		// template lookups behave the same way.
		if(form != null)
		{
			List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(form.getFormId());
			workflowRef = constructPageComponentRef(fileIDList, true, form);
		}
		return convertReferencesToList(workflowRef);
	}

    public static List<HashMap<String, Object>> getViewRef(ZCView view) throws Exception 
	{
		HashMap workflowRef = new HashMap();

		if(view != null)
		{
			List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(view.getViewId());
			workflowRef = constructPageComponentRef(fileIDList, false);
		}
		return convertReferencesToList(workflowRef);
	}

    public static List<HashMap<String, Object>> getViewRef(Long viewId) throws Exception 
	{
		HashMap workflowRef = new HashMap();

		if(viewId != null)
		{
			List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(viewId);
			workflowRef = constructPageComponentRef(fileIDList, false);
		}
		return convertReferencesToList(workflowRef);
	}

    public static List<HashMap<String, Object>> getPageRef(ZCPage page) throws Exception 
	{
		HashMap<String, Object> workflowRef = new HashMap<>();

		if(page != null)
		{
			List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(page.getPageId());
			workflowRef = constructPageComponentRef(fileIDList, false);
		}
		return convertReferencesToList(workflowRef);
	}

	public static List<HashMap<String, Object>> getFunctionRef(Custom_Workflow function, ZCApplication app, boolean isExcludeCurrentApp) throws Exception 
	{
		HashMap<String, Object> workflowRef = new HashMap<>();

		if(function != null)
		{
			// Referencing files are found by function id, while the function's own file id is
			// passed separately.
			List<Long> fileIDList = ReferenceUtil.getFileIDBasedFunction(function.getFunctionId());
			workflowRef = constructFunctionRef(function.getFileId(), fileIDList, app, isExcludeCurrentApp);
		}
		return convertReferencesToList(workflowRef);
	}
	
    public static List<HashMap<String, Object>> getFieldRef(ZCFormField field) throws Exception 
	{
		HashMap workflowRef = new HashMap();

		if(field != null)
		{
			List<Long> fileIds = new ArrayList<Long>();
			List<Long> fieldsToCheck = new ArrayList<Long>();
			
			fileIds = ReferenceUtil.getFileIDBasedComp(field.getFormComponentId());
			
			fieldsToCheck.add(field.getFormComponentId());
			
			// A composite field is also referenced through its grouped components, so their ids
			// are checked too. This makes fieldsToCheck larger than one, which turns off the
			// third-party form restriction.
			if (field.isCompositeField()) 
			{
				/*For composite fields add grouped fields also*/
			    Iterator<Form_Component_Group> formCompGrpItr =  field.getFormComponentGroupEntities();
				
				while (formCompGrpItr.hasNext()) 
				{
					Form_Component_Group formCompGrp = formCompGrpItr.next();
					fieldsToCheck.add(formCompGrp.getGroupedFormComponentId());
				}
			}
			workflowRef = constructFieldRef(fieldsToCheck, fileIds, field);
		}

		return convertReferencesToList(workflowRef);
	}	
    
    public static HashMap<String, Object> getBPCompReference(Long compId, String excludeType) throws Exception 
	{
		// excludeType must not be null, because both isEmpty() here and the switch on it throw
		// NullPointerException. An empty string passes compId as null and takes the default
		// branch.
		List<Long> fileIds = ReferenceUtil.getTemplateFileIDBasedComp(compId);
		/*
		 * compId is passed on only when an excludeType is given,
		 * so that the references of that component are left out.
		 */
		HashMap<String, Object> workflowRef = constructBPCompRef(fileIds, excludeType, excludeType.isEmpty() ? null : compId);
		return workflowRef;
	}
    
    /**
     * Appends to resList instead of returning a list, so existing entries in resList are kept.
     */
    public static void getVariableRef(Long appId, List<Long> workflowIds, List resList) throws Exception
	{
		Map workflowRef = constructVariableReferences(appId, workflowIds);
		resList.addAll( convertReferencesToList((HashMap)workflowRef));
	}
	
	public static SelectQuery constructAppWorkflowQuery(Long workflowID) throws Exception
	{
		SelectQuery workflowQuery = WorkflowReferenceUtil.getAppWorkflowQuery();
		WorkflowReferenceUtil.addWebApplicationJoinAndColumns(workflowQuery);
		/*
		 * Add columns from App_Workflow_Events table to this SelectQuery.
		 */
		WorkflowReferenceUtil.addAppWorkflowEventsJoinAndColumns(workflowQuery);
		WorkflowReferenceUtil.addAppWorkflowGroup(workflowQuery);
		Criteria workflowCriteria = ZCCriteria.get(new Column("App_Workflows","WORKFLOW_ID"),workflowID,0);
		workflowQuery.setCriteria(workflowCriteria);
		return workflowQuery;
	}
    
    public static List<HashMap<String, Object>> getRecordTemplateReferences(Long templateId, Long appId) throws Exception 
	{
		HashMap workflowRef = new HashMap();
		if(templateId != null)
		{
			List<Long> fileIds = new ArrayList<Long>();
			fileIds = ReferenceUtil.getTemplateFileIDBasedComp(templateId);
			workflowRef = constructTemplateReferences(fileIds, templateId, appId);
		}
		return convertReferencesToList(workflowRef);
	}

    /**
     * Flattens the two-level map of type to (workflow id to details) into one list. Each details
     * map gets its own id under "workflowId", so the caller's maps are mutated. Order follows
     * HashMap iteration and is not stable. Any value that is not a HashMap throws
     * ClassCastException.
     */
    public static List<HashMap<String, Object>> convertReferencesToList(HashMap<String, Object> references)
	{
		List<HashMap<String, Object>> referencesList = new ArrayList<>();
		for(Map.Entry<String, Object> referenceMap : references.entrySet())
		{
			HashMap<String, Object> workflowIdsVsDetails = (HashMap<String, Object>) referenceMap.getValue();
			for(Map.Entry<String, Object> workflowDetails : workflowIdsVsDetails.entrySet())
			{
				String workflowId = workflowDetails.getKey();
				HashMap<String,Object> workflowDetailsMap = (HashMap<String, Object>) workflowDetails.getValue();
				workflowDetailsMap.put("workflowId", workflowId);
				referencesList.add(workflowDetailsMap);
			}
		}
		return referencesList;
	}

	/**
	 * Files one workflow's details under its type string and workflow id, building the shape that
	 * convertReferencesToList reads. A repeated workflow id within the same type overwrites the
	 * earlier entry.
	 */
	public static void restructureAndAddWorkflowToReferenceMap(HashMap<String, Object> singleWorkflowReferenceDetailsMap, HashMap<String, Object> allReferencesMap) throws Exception
	{
		/**
		 * @param singleWorkflowReferenceDetails is a reference map of a single workflow. It contains the reference details for a particular workflow. Except for the custom function which will have a different map structure.
		 */
		if(singleWorkflowReferenceDetailsMap == null || singleWorkflowReferenceDetailsMap.isEmpty())
		{
			return;
		}
		String workflowTypeString = "";
		if (singleWorkflowReferenceDetailsMap.containsKey("workflow_type")){
			// The value must be an Integer. A null value throws NullPointerException on unboxing.
			int workflowType = (Integer) singleWorkflowReferenceDetailsMap.get("workflow_type");
			workflowTypeString = getWorkflowTypeString(workflowType);
		}else{
			workflowTypeString = "function_workflow";
		}
		String workflowId = (String) singleWorkflowReferenceDetailsMap.get("workflowId");
		HashMap<String,Object> workflowIdsVsDetails = new HashMap<>();
		workflowIdsVsDetails.put(workflowId, singleWorkflowReferenceDetailsMap);
		// The first workflow of a type creates the inner map. Later ones are added to the existing
		// map in place.
		if (!allReferencesMap.containsKey(workflowTypeString)){
			allReferencesMap.put(workflowTypeString, workflowIdsVsDetails);
	   } else {
		    Map<String, Object> existingWorkflowIdsVsDetails = (Map<String, Object>) allReferencesMap.get(workflowTypeString);
		    existingWorkflowIdsVsDetails.put(workflowId, singleWorkflowReferenceDetailsMap);
	   }
	}
	private static HashMap<String, Object> constructPageComponentRef(List<Long> fileIds, boolean isFormRef)throws Exception
	{
		// Passes a null form, so callers of this overload must pass isFormRef as false, or the
		// form lookups below throw NullPointerException.
		return constructPageComponentRef(fileIds, isFormRef, null);
	}
	
	private static HashMap<String, Object> constructPageComponentRef(List<Long> fileIds, boolean isFormRef, ZCForm form) throws Exception
	{
		HashMap<String, Object> workflowRef = new HashMap<String, Object>();
		boolean isFileIdsEmpty = fileIds.isEmpty();
		DataObject dob = null;
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addWebApplicationJoinAndColumns(workflowQuery);
		addAppWorkflowEventsJoinAndColumns(workflowQuery);
		addAppWorkflowFormEvent(workflowQuery);
		addAppWorkflowCustomEvent(workflowQuery);
		addApproval(workflowQuery);
		addAppWorkflowGroup(workflowQuery);
		addAppWorkflowAction(workflowQuery);
		addAppWorkflowActionField(workflowQuery);
		addBlueprint(workflowQuery);
		addPromptAction(workflowQuery);
		addBatchWorkflow(workflowQuery);
		// With no file ids, both the action query and the function query are skipped, and the
		// result holds only what the form pass adds.
		if(!isFileIdsEmpty)
		{
			Criteria cri = isFormRef ? getFormExcluderCriteria(form.getFormId()).and(getActionCriteria(fileIds)) : getActionCriteria(fileIds);
			workflowQuery.setCriteria(cri);
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if(dob != null && !dob.isEmpty())
			{
				// The empty list means no field ids are matched. Rows are picked up only through
				// fileIds.
				fillActionRef(dob, workflowRef, new ArrayList(), fileIds);
			}
			
			SelectQuery funcQuery = getFunctionQuery();
			addCustomFunction(funcQuery);
			funcQuery.setCriteria(getFunctionCriteria(fileIds));
			dob = ZohoCreatorUtil.getPersistenceLite().get(funcQuery);
			if(dob != null && !dob.isEmpty()){
				fillFunctionRef(dob, workflowRef);
			}
		}
		// This pass runs even when no file ids were found, reusing the query with every join
		// already added. The CONFIG column is added only here, after the file-based run, so that
		// run never selects it. The form must be non-null whenever isFormRef is true.
		if(isFormRef)
		{
			Criteria refCrit = getDataAccessCriteria(form.getApplicationId(), form.getFormId()).or(getPromptActionCrit(form.getApplicationId(), form.getFormId()));
			workflowQuery.setCriteria(getFormExcluderCriteria(form.getFormId()).and(refCrit));
			workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
			
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if (dob != null && !dob.isEmpty())
			{
				String formIdKey = "FORMID";
				fillActionRefByComponentId(dob, workflowRef, form.getFormId(), formIdKey);
				// Blueprint rows come from the same DataObject as the actions, so blueprints are
				// found only through this form's data-access or prompt-action match.
				Iterator<Row> blueprintRows = dob.getRows("Blueprint");
				while(blueprintRows.hasNext())
				{
					Row blueprintRow = blueprintRows.next();
					fillBlueprintRow(blueprintRow, dob, workflowRef);
				}
			}
		}
		return workflowRef;
	}
	
	private static HashMap<String, Object> constructBPCompRef(List<Long> fileIds, String excludeType, Long compId) throws Exception
	{
		HashMap<String, Object> workflowRef = new HashMap<String, Object>();
		if(!fileIds.isEmpty())
		{
			DataObject dob = null;
			SelectQuery workflowQuery = getAppWorkflowQuery();
			addWebApplicationJoinAndColumns(workflowQuery);
			addAppWorkflowEventsJoinAndColumns(workflowQuery);
			addAppWorkflowFormEvent(workflowQuery);
			addAppWorkflowCustomEvent(workflowQuery);
			addApproval(workflowQuery);
			addAppWorkflowGroup(workflowQuery);
			addAppWorkflowAction(workflowQuery);
			addBlueprint(workflowQuery);
			addBatchWorkflow(workflowQuery);
			Criteria cri = null;
			// Only "transition" and "blueprint" add an exclusion on compId. Any other non-empty
			// value still passes compId, but the only filter is the action criterion.
			switch (excludeType) {
			case "transition":
				cri = getTransitionExcludeCriteria(compId).and(getActionCriteria(fileIds));
				break;
			case "blueprint": 
				cri = getExcludeBlueprintCriteria(compId).and(getActionCriteria(fileIds));
				break;
			default: cri = getActionCriteria(fileIds);
			}
			workflowQuery.setCriteria(cri);
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if(dob != null && !dob.isEmpty())
			{
				fillActionRef(dob, workflowRef, new ArrayList(), fileIds);
			}
			
			SelectQuery funcQuery = getFunctionQuery();
			addCustomFunction(funcQuery);
			funcQuery.setCriteria(getFunctionCriteria(fileIds));
			dob = ZohoCreatorUtil.getPersistenceLite().get(funcQuery);
			if(dob != null && !dob.isEmpty()){
				fillFunctionRef(dob, workflowRef);
			}
		}
		return workflowRef;
	}
	
	private static HashMap<String, Map> constructFieldRef(List<Long> fieldsToCheck, List<Long> fileIds, ZCFormField field) throws Exception
	{
		HashMap<String, Map> workflowRef = new HashMap<String, Map>();
		boolean isThirdpartyField = false;
		Long appId = field.getForm().getApplicationId();
		
		if(fieldsToCheck.size() == 1 && field.isThirdpartyField())
		{
			isThirdpartyField = true;
		}
		
		boolean noFileIDs = fileIds.isEmpty();
		
		DataObject dob = null;
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addWebApplicationJoinAndColumns(workflowQuery);
		addAppWorkflowEventsJoinAndColumns(workflowQuery);
		addAppWorkflowFormEvent(workflowQuery);
		addSubFormFieldWorkflow(workflowQuery);
		addPaymentConfig(workflowQuery);
		addApproval(workflowQuery);
		addApprovalResources(workflowQuery);
		addBlueprint(workflowQuery);
		addBatchWorkflow(workflowQuery);
		// Field-id criteria always apply. File-based criteria are ORed in only when some file
		// references the field.
		Criteria crit = getScheduleConfig(fieldsToCheck);
		crit = crit.or(getApprovalConfig(fieldsToCheck));
		crit = crit.or(getPaymentConfig(fieldsToCheck));
		crit = crit.or(getTransitionFieldsCriteria(fieldsToCheck));
		if(!noFileIDs)
		{
			crit = crit.or(getApprovalCriteria(fileIds));
			crit = crit.or(getPaymentCriteria(fileIds));
			crit = crit.or(getScheduleCriteria(fileIds));
			crit = crit.or(getBlueprintCriteria(fileIds));
			crit = crit.or(getTransitionCriteria(fileIds));

		}
		// The form restriction applies only to a third-party field with no grouped components. It
		// is ANDed onto the config, group and action queries but not onto the data-access,
		// function or batch queries below.
		if(isThirdpartyField)
		{
			crit = crit.and(getFormCriteria(field.getFormId()));
		}
		workflowQuery.setCriteria(crit);
		dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
		if(dob != null && !dob.isEmpty())
		{
			fillWorkflowConfig(dob, workflowRef);
		}
		// The query is built up step by step. The group join is added only after the config query
		// has run, and Form_Workflows, field workflows and actions after the group query. Each
		// later run carries every earlier join, and setCriteria replaces the previous filter, so
		// moving these calls changes what each run returns.
		addAppWorkflowGroup(workflowQuery);
		if(!noFileIDs)
		{
			Criteria groupCrit = getGroupCriteria(fileIds);
			if(isThirdpartyField)
			{
				groupCrit = groupCrit.and(getFormCriteria(field.getFormId()));
			}
			workflowQuery.setCriteria(groupCrit);
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if(dob != null && !dob.isEmpty())
			{
				fillGroupCriteriaRef(dob, workflowRef);
			}
		}
		addForm_Workflows(workflowQuery);
		addFormFieldWorkflows(workflowQuery);
		addAppWorkflowAction(workflowQuery);
		addAppWorkflowActionField(workflowQuery);
		Criteria cri;
		// Without file ids, actions are matched by field ids alone.
		if(noFileIDs)
		{
			cri = getActionFieldsCriteria(fieldsToCheck);
		}
		else
		{
			cri = getActionCriteria(fileIds).or(getActionFieldsCriteria(fieldsToCheck));
		}
		if(isThirdpartyField)
		{
			cri = cri.and(getFormCriteria(field.getFormId()));
		}
		workflowQuery.setCriteria(cri);
		dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
		if(dob != null && !dob.isEmpty())
		{
			fillActionRef(dob, workflowRef, fieldsToCheck, fileIds);
		}
		if(!noFileIDs)
		{
			// This run reuses the fully joined query but scopes by application id rather than by
			// form. Its rows merge into the same workflowRef as the action run above.
			workflowQuery.setCriteria(getDataAccessExpressionCriteria(fileIds).and(applyAppCriteria(appId)));
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if(dob != null && !dob.isEmpty())
			{
				fillActionRef(dob, workflowRef, fieldsToCheck, fileIds);
			}
			
			SelectQuery funcQuery = getFunctionQuery();
			addCustomFunction(funcQuery);
			funcQuery.setCriteria(getFunctionCriteria(fileIds));
			dob = ZohoCreatorUtil.getPersistenceLite().get(funcQuery);
			if(dob != null && !dob.isEmpty()){
				fillFunctionRef(dob, workflowRef);
			}
			SelectQuery critQuery = getBatchWorkfowCriteriaQuery();
			Criteria workflowCriteria = getBatchProcessCriteria(fileIds);
			critQuery.setCriteria(workflowCriteria);
			dob = ZohoCreatorUtil.getPersistenceLite().get(critQuery);
			if(dob != null && !dob.isEmpty())
			{
				fillBatchWorkflowCriteriaRef(dob, workflowRef);
			}
		}
		return workflowRef;
	}
}
