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
 * Gathers workflow references for forms, views, pages, fields, functions and templates,
 * and builds the queries and criteria used for that lookup.
 */
public class WorkflowReferenceUtil {

	public static final String WFTYPE                        = "wfType";
	public static final String ISENABLED                     = "isEnabled";
	public static final String WFDISPNAME                    = "wfDisplayName";
	public static final String WFLINKNAME                    = "wfLinkName";
	public static final String APPDISPNAME                   = "appDisplayName";
	
	public static final String FORMWORKFLOWS                 = "FormWorkflows";
	public static final String SCHEDULES                     = "Schedules";
	public static final String APPROVALS                     = "Approvals";
	public static final String PAYMENTS                      = "Payments";
	public static final String CUSTOMACTIONS                 = "CustomActions";
	public static final String FUNCTIONS                     = "Functions";
	public static final String PREONCOMMIT                   = "PreOnCommit";
	public static final String APPVARIABLES                  = "AppVariables";
	public static final String BLUEPRINTWORKFLOW             = "BlueprintWorkflow"; 
    public static final String BATCHWORKFLOW                 = "BatchWorkflow";
	public static final String FUNCTIONNAME                  = "FunctionName";
	
	public static final String DEFAULTNAMESPACEKEY           = "Default";
	public static final String FORMWFVSPAGEALIAS             = "FormWFVsPage";
	public static final String SCHEDULEVSPAGEALIAS           = "ScheduleVSPageAlias";
	public static final String APPROVALVSPAGEALAIS           = "ApprovalVSPageAlias";
	public static final String BLUEPRINTVSPAGEALIAS          = "BlueprintVSPageAlias";
    public static final String BATCHINITPAGEALIAS            = "BatchInitWFVSPageAlias";
    public static final String BATCHEXECUTEPAGEALIAS         = "BatchExecuteWFVSPageAlias";
    public static final String BATCHSUCCESSPAGEALIAS         = "BatchSuccessWFVSPageAlias";
    public static final String BATCHFAILUREPAGEALIAS         = "BatchFailureWFVSPageAlias";
	public static final String BLUEPRINTVSTABLAYOUTALIAS     = "BlueprintVsTablayoutAlias";

	public static final String FORMWFVSAPPALIAS              = "FormWFVsApp";
	public static final String APPROVALVSAPPALAIS            = "ApprovalVSAppAlias";
	public static final String BLUEPRINTVSAPPALIAS           = "BlueprintVSAppAlias";
    public static final String BATCHINITVSAPPALIAS           = "BatchInitVSAppAlias";
    public static final String BATCHEXECUTEVSAPPALIAS        = "BatchExecuteVSAppAlias";
    public static final String BATCHSUCCESSVSAPPALIAS        = "BatchSuccessVSAppAlias";
    public static final String BATCHFAILUREVSAPPALIAS        = "BatchFailureVSAppAlias";
    public static final String BATCHINITVSAPPWORKFLOWALIAS    = "BatchInitVsAppWorkflowAlias";
    public static final String BATCHEXECUTEVSAPPWORKFLOWALIAS = "BatchExecuteVsAppWorkflowAlias";
    public static final String BATCHSUCCESSVSAPPWORKFLOWALIAS = "BatchSuccessVsAppWorkflowAlias";
    public static final String BATCHFAILUREVSAPPWORKFLOWALIAS = "BatchFailureVsAppWorkflowAlias";
    public static final String BATCHPROCESSVSINITALIAS        = "BatchVsInitWorkflowAlias";
    public static final String BATCHPROCESSVSEXECUTEALIAS     = "BatchVsExecuteWorkflowAlias";
    public static final String BATCHPROCESSVSSUCCESSALIAS     = "BatchVsSuccessWorkflowAlias";
    public static final String BATCHPROCESSVSFAILUREALIAS     = "BatchVsFailureWorkflowAlias";
	
	/**
	 * Maps a workflow type number to the alias name for its page join. Several types share one
	 * alias: 1, 5, 6, 7 and 8 all map to FORMWFVSPAGEALIAS, and 3 and 4 both map to
	 * SCHEDULEVSPAGEALIAS.
	 */
	public static Map<Integer, String> wfPageAliasMap        = new HashMap<Integer, String>();
	static {
		wfPageAliasMap.put(1, FORMWFVSPAGEALIAS);
		wfPageAliasMap.put(6, FORMWFVSPAGEALIAS);
		wfPageAliasMap.put(2, APPROVALVSPAGEALAIS);
		wfPageAliasMap.put(3, SCHEDULEVSPAGEALIAS);
		wfPageAliasMap.put(4, SCHEDULEVSPAGEALIAS);
		wfPageAliasMap.put(5, FORMWFVSPAGEALIAS);
		wfPageAliasMap.put(7, FORMWFVSPAGEALIAS);
        wfPageAliasMap.put(8, FORMWFVSPAGEALIAS);
		
		// From here on the map is read-only, so any later put() throws
		// UnsupportedOperationException. Workflow types with no entry, such as 9, make get()
		// return null.
		wfPageAliasMap = Collections.unmodifiableMap(wfPageAliasMap);
	}

	public static final String FORMCOMPONENT                 = "formComponent";
	public static final String PAGECOMPONENT                 = "PageComponent";	
	public static final String EMAILTEMPLATE                 = "emailTemplate";
	public static final String BUTTONCOMPONENT               = "buttonComponent";
	public static final String CONNECTIONS                   = "Connections";
	public static final String CLOUD_FUNCTION                = "Cloud Function";
	public static final String PUSH_NOTIFICATION             = "Push Notification";
	
	public static final String FORWARD_SLASH                 = "/";
	public static final String WORKFLOW_BUILDER_URL_PATH_STRING = "workflowbuilder";
	public static final String FUNCTION_URL_PATH_STRING      = "customFunction";
	protected static Logger LOGGER                               = Logger.getLogger(WorkflowReferenceUtil.class.getName());

	/**
	 * A null form yields an empty list. The form is passed on so that its own id can be applied in
	 * the form criteria.
	 */
	public static List<HashMap<String, Object>> getFormRef(ZCForm form) throws Exception {
		HashMap workflowRef = new HashMap();
		if (form != null) {
			List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(form.getFormId());
			workflowRef = constructPageComponentRef(fileIDList, true, form);
		}
		return (convertReferencesToList(workflowRef));
	}

	public static List<HashMap<String, Object>> getViewRef(ZCView view) throws Exception {
		HashMap workflowRef = new HashMap();
		if (view != null) {
			List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(view.getViewId());
			workflowRef = constructPageComponentRef(fileIDList, false);
		}
		return (convertReferencesToList(workflowRef));
	}

	public static List<HashMap<String, Object>> getViewRef(Long viewId) throws Exception {
		HashMap workflowRef = new HashMap();
		if (viewId != null) {
			List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(viewId);
			workflowRef = constructPageComponentRef(fileIDList, false);
		}
		return (convertReferencesToList(workflowRef));
	}

	public static List<HashMap<String, Object>> getPageRef(ZCPage page) throws Exception {
		HashMap<String, Object> workflowRef = new HashMap<String, Object>();
		if (page != null) {
            List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(page.getPagesID());
            workflowRef = constructPageComponentRef(fileIDList, false);
		}
		return (convertReferencesToList(workflowRef));
	}

	/**
	 * The function's own file id is passed separately from the ids of the files that reference it.
	 * isExcludeCurrentApp is passed through to constructFunctionRef.
	 */
	public static List<HashMap<String, Object>> getFunctionRef(Custom_Workflow function, ZCApplication app, boolean isExcludeCurrentApp) throws Exception {
		HashMap<String, Object> workflowRef = new HashMap<String, Object>();
		if (function != null) {
			List<Long> fileIDList = ReferenceUtil.getFileIDBasedFunction(function.getFunctionId());
			workflowRef = constructFunctionRef(function.getFileId(), fileIDList, app, isExcludeCurrentApp);
		}
		return (convertReferencesToList(workflowRef));
	}

	/**
	 * For a composite field, the grouped sub-component ids are added to fieldsToCheck, but fileIds
	 * still come only from the parent component id.
	 */
	public static List<HashMap<String, Object>> getFieldRef(ZCFormField field) throws Exception {
		HashMap workflowRef = new HashMap();
		if (field != null) {
			List<Long> fileIds = new ArrayList<Long>();
			List<Long> fieldsToCheck = new ArrayList<Long>();
			fileIds = ReferenceUtil.getFileIDBasedComp(field.getFormComponentId());
			fieldsToCheck.add(field.getFormComponentId());
			if (field.isCompositeField()) {
				Iterator<Form_Component_Group> formCompGrpItr = field.getFormComponentGroupEntities();
				while (formCompGrpItr.hasNext()) {
					Form_Component_Group formCompGrp = formCompGrpItr.next();
					fieldsToCheck.add(formCompGrp.getGroupedFormComponentId());
				}
			}
			workflowRef = constructFieldRef(fieldsToCheck, fileIds, field);
		}
		return (convertReferencesToList(workflowRef));
	}
	/**
	 * excludeType must not be null, since isEmpty() is called on it. An empty excludeType sends a
	 * null compId, and no exclusion is applied.
	 */
	public static HashMap<String, Object> getBPCompReference(Long compId, String excludeType) throws Exception {
		List<Long> fileIds = ReferenceUtil.getTemplateFileIDBasedComp(compId);
		HashMap<String, Object> workflowRef = constructBPCompRef(fileIds, excludeType, (excludeType.isEmpty() ? null : compId));
		return (workflowRef);
	}
	/**
	 * Appends to resList rather than replacing its contents. The map from
	 * constructVariableReferences is cast to HashMap, so any other Map type throws
	 * ClassCastException.
	 */
	public static void getVariableRef(Long appId, List<Long> workflowIds, List resList) throws Exception {
		Map workflowRef = constructVariableReferences(appId, workflowIds);
		resList.addAll(convertReferencesToList((HashMap)workflowRef));
	}
	
	/**
	 * Builds a lookup for one App_Workflows row by WORKFLOW_ID, with application, event and group
	 * joins but no action joins.
	 */
	public static SelectQuery constructAppWorkflowQuery(final Long workflowID) throws Exception {
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addWebApplicationJoinAndColumns(workflowQuery);
		addAppWorkflowEventsJoinAndColumns(workflowQuery);
		addAppWorkflowGroup(workflowQuery);
		Criteria workflowCriteria = ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflowID, 0);
		workflowQuery.setCriteria(workflowCriteria);
		return workflowQuery;
	}

	public static List<HashMap<String, Object>> getRecordTemplateReferences(final Long templateId, final Long appId)
			throws Exception {
		HashMap workflowRef = new HashMap();
		if (templateId != null) {
			List<Long> fileIds = new ArrayList<Long>();
			fileIds = ReferenceUtil.getTemplateFileIDBasedComp(templateId);
			workflowRef = constructTemplateReferences(fileIds, templateId, appId);
		}
		return convertReferencesToList(workflowRef);
	}

	/**
	 * Flattens the two-level map (type string, then workflowId, then details) into one list of
	 * detail maps. Each details map is changed in place to gain a "workflowId" key. The list
	 * follows HashMap iteration order, so callers must not rely on its order. Values at both
	 * levels must be HashMaps, or the casts throw ClassCastException.
	 */
	public static List<HashMap<String, Object>> convertReferencesToList(HashMap<String, Object> references) {
	    List<HashMap<String, Object>> referencesList = new ArrayList<HashMap<String, Object>>();
	    for (Map.Entry<String, Object> referenceMap : references.entrySet()) {
            HashMap<String, Object> workflowIdsVsDetails = (HashMap<String, Object>) referenceMap.getValue();
            for (Map.Entry<String, Object> workflowDetails : workflowIdsVsDetails.entrySet()) {
                String workflowId = workflowDetails.getKey();
                HashMap<String, Object> workflowDetailsMap = (HashMap<String, Object>) workflowDetails.getValue();
                workflowDetailsMap.put("workflowId", workflowId);
                referencesList.add(workflowDetailsMap);
            }
        }
	    return referencesList;
	}
	
	/**
	 * A null or empty details map is ignored. "workflow_type" must hold an Integer when present;
	 * without it the entry is filed under "function_workflow". The workflowId is read from the
	 * "workflowId" key. A second entry with the same id and type replaces the earlier one, so each
	 * workflow is kept once per type.
	 */
	public static void restructureAndAddWorkflowToReferenceMap(HashMap<String, Object> singleWorkflowReferenceDetailsMap, HashMap<String, Object> allReferencesMap) throws Exception {
        if (singleWorkflowReferenceDetailsMap != null && !singleWorkflowReferenceDetailsMap.isEmpty()) {
            
            String workflowTypeString; // Used as key in all references map
            if(singleWorkflowReferenceDetailsMap.containsKey("workflow_type")) {
                int workflowType = (Integer) singleWorkflowReferenceDetailsMap.get("workflow_type");
                workflowTypeString = getWorkflowTypeString(workflowType);
            } else {
                workflowTypeString = "function_workflow";
            }
            String workflowId = (String) singleWorkflowReferenceDetailsMap.get("workflowId");
            
            HashMap<String, Object> workflowIdsVsDetails = new HashMap<String, Object>();
            workflowIdsVsDetails.put(workflowId, singleWorkflowReferenceDetailsMap);
            
            if (!allReferencesMap.containsKey(workflowTypeString)) {
                allReferencesMap.put(workflowTypeString, workflowIdsVsDetails);
            } else {
                Map<String, Object> existingWorkflowIdsVsDetails = (Map<String, Object>) allReferencesMap.get(workflowTypeString);
                existingWorkflowIdsVsDetails.put(workflowId, singleWorkflowReferenceDetailsMap);
            }
        }
	}
    /**
     * Passes a null form, which is only valid because isFormRef is false on every call to this
     * overload.
     */
    private static HashMap<String, Object> constructPageComponentRef(List<Long> fileIds, boolean isFormRef) throws Exception {
		return constructPageComponentRef(fileIds, isFormRef, null);
	}

	/**
	 * @param isFormRef
	 *            identification for form 
	 * @param form
	 *            if isformref is true the form should be given
	 */
	private static HashMap<String, Object> constructPageComponentRef(List<Long> fileIds, boolean isFormRef, ZCForm form)
			throws Exception {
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
        
        if (!isFileIdsEmpty) {
			Criteria cri;
			// For a form, the action criteria are ANDed with getFormExcluderCriteria for the
			// form's own id. Views and pages use the action criteria alone.
			cri = isFormRef?getFormExcluderCriteria(form.getFormId()).and(getActionCriteria(fileIds)):getActionCriteria(fileIds);
			workflowQuery.setCriteria(cri);
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if (dob != null && !dob.isEmpty()) {
				// A fresh list is passed on each call, so nothing collected in one call carries
				// into the next. Every fill call writes into the same workflowRef, which merges
				// the results.
				fillActionRef(dob, workflowRef, new ArrayList<Long>(), fileIds);
			}

			SelectQuery funcQuery = getFunctionQuery();

			addCustomFunction(funcQuery);
			funcQuery.setCriteria(getFunctionCriteria(fileIds));

			dob = ZohoCreatorUtil.getPersistenceLite().get(funcQuery);
			if (dob != null && !dob.isEmpty()) {
				fillFunctionRef(dob, workflowRef);
			}
		}
		if (isFormRef) {
			Criteria refCrit = getDataAccessCriteria(form.getApplicationId(), form.getFormId())
					.or(getPromptActionCrit(form.getApplicationId(), form.getFormId()));
			// This reuses the query with all its joins and replaces the earlier criteria. It must
			// stay after the action lookup, which relies on the previous criteria.
			workflowQuery.setCriteria(getFormExcluderCriteria(form.getFormId()).and(refCrit));
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if (dob != null && !dob.isEmpty()) {
				fillActionRef(dob, workflowRef, new ArrayList<Long>(), fileIds);
				// Blueprint rows come from the same DataObject, so they are read only when the
				// data-access lookup returned rows.
				Iterator<Row> blueprintRows = dob.getRows("Blueprint");
				while (blueprintRows.hasNext()) {
					Row blueprintRow = blueprintRows.next();
					fillBlueprintRow(blueprintRow, dob, workflowRef);
				}
			}
		}
		return workflowRef;
	}

	private static HashMap<String, Object> constructBPCompRef(List<Long> fileIds, String excludeType, Long compId) throws Exception{
		HashMap<String,Object> workflowRef = new HashMap<String, Object>();
		// Returns early with an empty map, so no query runs when no file ids reference the
		// component.
		if(fileIds.isEmpty()) {
			return workflowRef;
		}
		DataObject dob = null;
		// Unlike constructPageComponentRef, this query adds no action-field or prompt-action
		// joins.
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
		
		Criteria cri = getActionCriteria(fileIds);
        // Only "transition" and "blueprint" add an exclusion for compId. Any other value,
        // including "", leaves the plain action criteria.
        switch(excludeType) {
			case "transition":
				cri = getTransitionExcludeCriteria(compId).and(cri);
				break;
			case "blueprint":
				cri = getExcludeBlueprintCriteria(compId).and(cri);
				break;
		}

		workflowQuery.setCriteria(cri);

		dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
		if (dob != null && !dob.isEmpty()) {
			fillActionRef(dob, workflowRef, new ArrayList<Long>(), fileIds);
		}

		SelectQuery funcQuery = getFunctionQuery();

		addCustomFunction(funcQuery);
		funcQuery.setCriteria(getFunctionCriteria(fileIds));

		dob = ZohoCreatorUtil.getPersistenceLite().get(funcQuery);
		if (dob != null && !dob.isEmpty()) {
			fillFunctionRef(dob, workflowRef);
		}
		return workflowRef;
	}

}
