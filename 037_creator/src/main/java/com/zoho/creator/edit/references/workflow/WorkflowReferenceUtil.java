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
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import java.util.logging.Level;
import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONObject;
import java.util.Arrays;
import java.util.LinkedList;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Workflow_In_Function;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.ADLMDependencyUtil;
import java.util.Set;
import org.json.JSONArray;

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
	/**
	 * FUNCTIONS, APPVARIABLES, BLUEPRINTWORKFLOW and BATCHWORKFLOW have the same values as the
	 * dependency type keys that fillDelugeWorkflowDependency writes and addWFDependenciesToHolder
	 * switches on. Those methods use string literals, so changing a value here does not change
	 * them.
	 */
	public static final String FUNCTIONS                     = "Functions";
	public static final String PREONCOMMIT                   = "PreOnCommit";
	public static final String APPVARIABLES                  = "AppVariables";
	public static final String BLUEPRINTWORKFLOW             = "BlueprintWorkflow"; 
    public static final String BATCHWORKFLOW                 = "BatchWorkflow";
	public static final String FUNCTIONNAME                  = "FunctionName";
	
	/**
	 * Same text as the namespace that fillFunctionRef writes when a function has no joined
	 * NameSpace row.
	 */
	public static final String DEFAULTNAMESPACEKEY           = "Default";
	/**
	 * Each value equals an alias string that the join helpers and dob.getRow calls below use
	 * literally. Page_Component, WebApplication, Batch_Process_Workflow and Batch_Process are
	 * joined several times in one query, and an alias is the only way to tell those copies apart
	 * when reading rows back.
	 */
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
	 * Maps a workflow TYPE to the Page_Component alias that fillWorkflowDetails reads the form
	 * name from. Types 1, 5, 6, 7 and 8 give FormWFVsPage, 2 gives ApprovalVSPageAlias, and 3 and
	 * 4 give ScheduleVSPageAlias. Any other type, for example 10, gives null.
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
		
		// The filled map is wrapped read-only, so any later put through this field throws
		// UnsupportedOperationException.
		wfPageAliasMap = Collections.unmodifiableMap(wfPageAliasMap);
	}

	/**
	 * FORMCOMPONENT, PAGECOMPONENT, EMAILTEMPLATE, BUTTONCOMPONENT and CONNECTIONS hold the same
	 * text as the dependency type keys written by addWorkflowDependencies callers and read in
	 * addWFDependenciesToHolder. The code uses the literals directly.
	 */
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
	/**
	 * Used for the reportAttachment failure log and for the cross-application pair logs in the
	 * table-scan methods.
	 */
	protected static Logger LOGGER                               = Logger.getLogger(WorkflowReferenceUtil.class.getName());

	/**
	 * Resolves the files linked to the form's id and runs constructPageComponentRef in form mode.
	 * In that mode it also finds data-access and prompt actions that name this form. A null form
	 * skips every query and yields an empty list.
	 */
	public static List<HashMap<String, Object>> getFormRef(ZCForm form) throws Exception {
		HashMap workflowRef = new HashMap();
		if (form != null) {
			List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(form.getFormId());
			workflowRef = constructPageComponentRef(fileIDList, true, form);
		}
		return (convertReferencesToList(workflowRef));
	}

	/**
	 * Same as the id overload, with the id taken from the view. Form mode is off, so only
	 * workflows and functions whose criteria or custom process use the view's files are found.
	 */
	public static List<HashMap<String, Object>> getViewRef(ZCView view) throws Exception {
		HashMap workflowRef = new HashMap();
		if (view != null) {
			List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(view.getViewId());
			workflowRef = constructPageComponentRef(fileIDList, false);
		}
		return (convertReferencesToList(workflowRef));
	}

	/**
	 * A null id returns an empty list without querying.
	 */
	public static List<HashMap<String, Object>> getViewRef(Long viewId) throws Exception {
		HashMap workflowRef = new HashMap();
		if (viewId != null) {
			List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(viewId);
			workflowRef = constructPageComponentRef(fileIDList, false);
		}
		return (convertReferencesToList(workflowRef));
	}

	/**
	 * Page counterpart of getViewRef, keyed by the page's pages id and run with form mode off.
	 */
	public static List<HashMap<String, Object>> getPageRef(ZCPage page) throws Exception {
		HashMap<String, Object> workflowRef = new HashMap<String, Object>();
		if (page != null) {
            List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(page.getPagesID());
            workflowRef = constructPageComponentRef(fileIDList, false);
		}
		return (convertReferencesToList(workflowRef));
	}

	/**
	 * Two inputs drive the search. The function's file id is matched against actions that run this
	 * function, and the files linked to the function id are matched against action criteria,
	 * data-access configs and other functions. When isExcludeCurrentApp is true, app must be
	 * non-null and that application's own workflows and functions are left out. A null function
	 * yields an empty list.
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
	 * fieldsToCheck starts with the field's own component id. For a composite field, each grouped
	 * component id from its Form_Component_Group entities is appended, so a reference to any
	 * sub-field counts as a reference to the whole field. The file ids come only from the field's
	 * own component id.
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
	 * Looks up the template files linked to the component and returns the unflattened kind → id →
	 * details map. An empty excludeType passes a null compId, so no exclusion applies.
	 * "transition" or "blueprint" leaves the component itself out of the results. excludeType must
	 * not be null, because isEmpty is called on it.
	 */
	public static HashMap<String, Object> getBPCompReference(Long compId, String excludeType) throws Exception {
		List<Long> fileIds = ReferenceUtil.getTemplateFileIDBasedComp(compId);
		HashMap<String, Object> workflowRef = constructBPCompRef(fileIds, excludeType, (excludeType.isEmpty() ? null : compId));
		return (workflowRef);
	}
	/**
	 * Treats workflowIds as file ids and collects every workflow, function and batch process whose
	 * criteria or custom process uses them. The flattened entries are appended to resList, which
	 * the caller owns and may already hold entries.
	 */
	public static void getVariableRef(Long appId, List<Long> workflowIds, List resList) throws Exception {
		Map workflowRef = constructVariableReferences(appId, workflowIds);
		resList.addAll(convertReferencesToList((HashMap)workflowRef));
	}
	
	/**
	 * Selects one workflow by WORKFLOW_ID together with its application, event form page and
	 * groups. fillWorkflowDependency reads the App_Workflow_Groups, App_Workflows and FormWFVsPage
	 * rows from this result.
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

	/**
	 * Finds workflows of appId whose actions use the template's files, plus workflows whose action
	 * matches getTemplateCriteriaInSendMailTask for this template. A null templateId yields an
	 * empty list.
	 */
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
	 * Flattens kind → (id → details) into a single list of the details maps. Each details map gets
	 * its id written under "workflowId" in place, so the caller's maps change as well. Example:
	 * {"approvals": {"42": {workflow_type=2}}} becomes [{workflow_type=2, workflowId="42"}]. Order
	 * follows HashMap iteration, so it is not stable between runs. Inner values must be HashMaps,
	 * or the casts throw ClassCastException.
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
	 * Reverses convertReferencesToList for a single entry: the details map is placed under
	 * allReferencesMap[kind][workflowId]. Null or empty input is ignored. "workflowId" must hold a
	 * String and "workflow_type" an Integer. A type that getWorkflowTypeString does not list, such
	 * as 11, makes this throw. Entries without workflow_type are filed under "function_workflow",
	 * the key fillFunctionRef uses. A later entry with the same kind and id replaces the earlier
	 * one.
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
            
            // This one-entry map is stored only when the kind is new. Otherwise the entry goes
            // into the existing inner map, which must therefore be mutable.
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
     * Used for views and pages. With form mode off, the null form is never read.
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
		// Each helper adds joins that the fill methods read rows through: events, approvals,
		// groups, actions, blueprints, prompt actions and batch stages. addPromptAction joins from
		// Manual_Transition, which only addBlueprint adds, so that order must stay.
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
        
        // File-based round: actions whose criteria or custom process uses one of the files, then
        // functions stored in those files. In form mode the form excluder criterion is ANDed in
        // first. With no files this round is skipped, but the form round below still runs.
        if (!isFileIdsEmpty) {
			Criteria cri;
			cri = isFormRef?getFormExcluderCriteria(form.getFormId()).and(getActionCriteria(fileIds)):getActionCriteria(fileIds);
			workflowQuery.setCriteria(cri);
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if (dob != null && !dob.isEmpty()) {
				// An empty fieldsToCheck means fillActionRef can skip an action only through its
				// custom process id.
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
		// Form round: the same query is reused with new criteria. It matches workflows in the
		// form's application whose data-access actions name the form, or whose prompt actions
		// target the form, again limited by the form excluder. form must be non-null here.
		if (isFormRef) {
			Criteria refCrit = getDataAccessCriteria(form.getApplicationId(), form.getFormId())
					.or(getPromptActionCrit(form.getApplicationId(), form.getFormId()));
			workflowQuery.setCriteria(getFormExcluderCriteria(form.getFormId()).and(refCrit));
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if (dob != null && !dob.isEmpty()) {
				fillActionRef(dob, workflowRef, new ArrayList<Long>(), fileIds);
				// Blueprint rows in this result are added directly, in addition to whatever
				// fillActionRef adds through each action's workflow. fillBlueprintRow keeps only
				// one entry per blueprint id.
				Iterator<Row> blueprintRows = dob.getRows("Blueprint");
				while (blueprintRows.hasNext()) {
					Row blueprintRow = blueprintRows.next();
					fillBlueprintRow(blueprintRow, dob, workflowRef);
				}
			}
		}
		return workflowRef;
	}

	/**
	 * Returns an empty map immediately when there are no files. Otherwise it runs one workflow
	 * query for actions using the files and one function query. This mirrors the file-based round
	 * of constructPageComponentRef, without action-field or prompt-action joins.
	 */
	private static HashMap<String, Object> constructBPCompRef(List<Long> fileIds, String excludeType, Long compId) throws Exception{
		HashMap<String,Object> workflowRef = new HashMap<String, Object>();
		if(fileIds.isEmpty()) {
			return workflowRef;
		}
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
		
		Criteria cri = getActionCriteria(fileIds);
        // "transition" and "blueprint" prepend an exclusion on compId. Any other value, including
        // the empty string, leaves the action criterion unchanged.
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

	private static HashMap<String, Map> constructFieldRef(List<Long> fieldsToCheck, List<Long> fileIds,
			ZCFormField field) throws Exception {
		// Four rounds reuse one query and add joins between rounds. Each round adds only the joins
		// its criteria and fill method need, so the first round runs without group or action
		// joins. The fill methods skip ids already stored, so a workflow found in several rounds
		// keeps the entry from the round that found it first.
		HashMap<String, Map> workflowRef = new HashMap<>();
		boolean isThirdpartyField = false;
		Long appId = field.getForm().getApplicationId();
		// a single third-party field is only looked up within its own form
		if (fieldsToCheck.size() == 1 && field.isThirdpartyField()) {
			isThirdpartyField = true;
		}
		boolean isFileIdsEmpty = fileIds.isEmpty();
		DataObject dob = null;
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addWebApplicationJoinAndColumns(workflowQuery);
		addAppWorkflowEventsJoinAndColumns(workflowQuery);
		addAppWorkflowFormEvent(workflowQuery);
		addPaymentConfig(workflowQuery);
		addApproval(workflowQuery);
		addApprovalResources(workflowQuery);
		addBlueprint(workflowQuery);
		addBatchWorkflow(workflowQuery);
		// Field-based matches: schedule, approval and payment configs, and blueprint transition
		// fields, that name one of fieldsToCheck.
		Criteria crit = getScheduleConfig(fieldsToCheck);
		crit = crit.or(getApprovalConfig(fieldsToCheck));
		crit = crit.or(getPaymentConfig(fieldsToCheck));
		crit = crit.or(getTransitionFieldsCriteria(fieldsToCheck));
		// File-based matches on the criteria of approvals, payments, schedules, blueprints and
		// transitions. These are ORed in only when files exist.
		if (!isFileIdsEmpty) {
			crit = crit.or(getApprovalCriteria(fileIds));
			crit = crit.or(getPaymentCriteria(fileIds));
			crit = crit.or(getScheduleCriteria(fileIds));
			crit = crit.or(getBlueprintCriteria(fileIds));
			crit = crit.or(getTransitionCriteria(fileIds));
		}
		// For a single third-party field, the whole criterion is ANDed with the field's form, so
		// matches from other forms are dropped.
		if (isThirdpartyField) {
			crit = crit.and(getFormCriteria(field.getFormId()));
		}
		workflowQuery.setCriteria(crit);
		dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
		if (dob != null && !dob.isEmpty()) {
			fillWorkflowConfig(dob, workflowRef);
		}
		// The group join is added only now, and every later round also carries it.
		addAppWorkflowGroup(workflowQuery);
		if (!isFileIdsEmpty) {
			Criteria groupCrit = getGroupCriteria(fileIds);
			if (isThirdpartyField) {
				groupCrit = groupCrit.and(getFormCriteria(field.getFormId()));
			}
			workflowQuery.setCriteria(groupCrit);
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if (dob != null && !dob.isEmpty()) {
				fillGroupCriteriaRef(dob, workflowRef);
			}
		}
		addAppWorkflowAction(workflowQuery);
		addAppWorkflowActionField(workflowQuery);
		// With no files, only actions that have a checked field match. With files, actions whose
		// criteria or custom process uses a file also match.
		Criteria cri = isFileIdsEmpty ? getActionFieldsCriteria(fieldsToCheck)
				: getActionCriteria(fileIds).or(getActionFieldsCriteria(fieldsToCheck));
		if (isThirdpartyField) {
			cri = cri.and(getFormCriteria(field.getFormId()));
		}
		workflowQuery.setCriteria(cri);
		dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
		if (dob != null && !dob.isEmpty()) {
			// Passing fieldsToCheck here lets fillActionRef keep or drop type 17 actions depending
			// on whether their fields are among the checked ones.
			fillActionRef(dob, workflowRef, fieldsToCheck, fileIds);
		}
		if (!isFileIdsEmpty) {
			// Data-access actions whose config matches a file id, limited to the field's
			// application.
			workflowQuery.setCriteria(getDataAccessExpressionCriteria(fileIds).and(applyAppCriteria(appId)));
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if (dob != null && !dob.isEmpty()) {
				fillActionRef(dob, workflowRef, fieldsToCheck, fileIds);
			}
			SelectQuery funcQuery = getFunctionQuery();
			addCustomFunction(funcQuery);
			funcQuery.setCriteria(getFunctionCriteria(fileIds));
			dob = ZohoCreatorUtil.getPersistenceLite().get(funcQuery);
			if (dob != null && !dob.isEmpty()) {
				fillFunctionRef(dob, workflowRef);
			}
			// Batch processes whose criteria use the files are read by a separate query.
			// fillCriteriaRef adds them under "batch_workflow".
			SelectQuery critQuery = getBatchWorkfowCriteriaQuery();
			Criteria workflowCriteria = getBatchProcessCriteria(fileIds);
			critQuery.setCriteria(workflowCriteria);
			dob = ZohoCreatorUtil.getPersistenceLite().get(critQuery);
			if (dob != null && !dob.isEmpty()) {
				fillCriteriaRef(dob, workflowRef);
			}
		}
		return workflowRef;
	}

	private static HashMap<String, Object> constructFunctionRef(Long workflowId, List<Long> fileIds, ZCApplication app,
			boolean isExcludeCurrentApp) throws Exception {
		HashMap<String, Object> workflowRef = new HashMap<>();
		DataObject dob = null;
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addWebApplicationJoinAndColumns(workflowQuery);
		addAppWorkflowEventsJoinAndColumns(workflowQuery);
		addAppWorkflowFormEvent(workflowQuery);
		addApproval(workflowQuery);
		addAppWorkflowGroup(workflowQuery);
		addAppWorkflowAction(workflowQuery);
		addAppWorkflowActionField(workflowQuery);
		addBlueprint(workflowQuery);
		addBatchWorkflow(workflowQuery);
		// First round: actions whose custom process type is 100 and whose custom process id is the
		// function's file. The parameter named workflowId holds that file id from getFunctionRef.
		// Each match adds its workflow through fillRunAFunctionTaskRef, with no skip checks.
		Criteria criteriaRunAFunction = getRunAFunctionTaskRef(workflowId);
		if (isExcludeCurrentApp) {
			criteriaRunAFunction = criteriaRunAFunction.and(excludeAppInWorkflow(app.getApplicationId()));
		}
		workflowQuery.setCriteria(criteriaRunAFunction);
		dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
		if (dob != null && !dob.isEmpty()) {
			fillRunAFunctionTaskRef(dob, workflowRef);
		}
		// The remaining rounds run only when the function has linked files. They mirror
		// constructFieldRef's action, data-access and function rounds. When isExcludeCurrentApp is
		// set, each round gets the current-app exclusion: on App_Workflows for workflow queries
		// and on Application_Functions for the function query.
		boolean isFileIdsEmpty = fileIds.isEmpty();
		if (!isFileIdsEmpty) {
			Criteria criteriaWorkflowAction = getActionCriteria(fileIds);
			if (isExcludeCurrentApp) {
				criteriaWorkflowAction = criteriaWorkflowAction.and(excludeAppInWorkflow(app.getApplicationId()));
			}
			workflowQuery.setCriteria(criteriaWorkflowAction);
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if (dob != null && !dob.isEmpty()) {
				fillActionRef(dob, workflowRef, new ArrayList<>(), fileIds);
			}
			Criteria dataAccessCriteria = getDataAccessExpressionCriteria(fileIds);
			if (isExcludeCurrentApp) {
				dataAccessCriteria = dataAccessCriteria.and(excludeAppInWorkflow(app.getApplicationId()));
			}
			workflowQuery.setCriteria(dataAccessCriteria);
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if (dob != null && !dob.isEmpty()) {
				fillActionRef(dob, workflowRef, new ArrayList<>(), fileIds);
			}
			SelectQuery funcQuery = getFunctionQuery();
			addCustomFunction(funcQuery);
			Criteria criteriaCustomFunction = getFunctionCriteria(fileIds);
			if (isExcludeCurrentApp) {
				criteriaCustomFunction = criteriaCustomFunction.and(excludeAppInFunction(app.getApplicationId()));
			}
			funcQuery.setCriteria(criteriaCustomFunction);
			dob = ZohoCreatorUtil.getPersistenceLite().get(funcQuery);
			if (dob != null && !dob.isEmpty()) {
				fillFunctionRef(dob, workflowRef);
			}
		}
		return workflowRef;
	}

	private static HashMap<String, Map> constructTemplateReferences(List<Long> fileIds, Long templateId, Long appId)
			throws Exception {
		HashMap<String, Map> workflowRef = new HashMap<>();
		boolean isFileIdsEmpty = fileIds.isEmpty();
		DataObject dob = null;
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addWebApplicationJoinAndColumns(workflowQuery);
		addAppWorkflowEventsJoinAndColumns(workflowQuery);
		addAppWorkflowGroup(workflowQuery);
		addAppWorkflowAction(workflowQuery);
		addAppWorkflowActionField(workflowQuery);
		// Actions whose criteria or custom process uses the template's files, limited to appId.
		if (!isFileIdsEmpty) {
			Criteria cri = getActionCriteria(fileIds).and(applyAppCriteria(appId));
			workflowQuery.setCriteria(cri);
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if (dob != null && !dob.isEmpty()) {
				fillActionRef(dob, workflowRef, new ArrayList<>(), fileIds);
			}
		}
		// Runs even with no files: actions matched by getTemplateCriteriaInSendMailTask for this
		// application and template.
		workflowQuery.setCriteria(getTemplateCriteriaInSendMailTask(appId, templateId));
		dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
		if (dob != null && !dob.isEmpty()) {
			fillActionRef(dob, workflowRef, new ArrayList<>(), fileIds);
		}
		return workflowRef;
	}

	private static Map<String, Map> constructVariableReferences(Long appId, List<Long> fileIds) throws Exception {
		Map<String, Map> workflowRef = new HashMap<>();
		// With no file ids there is no query and the map stays empty.
		if (!fileIds.isEmpty()) {
			SelectQuery workflowQuery = getAppWorkflowQuery();
			addWebApplicationJoinAndColumns(workflowQuery);
			addAppWorkflowEventsJoinAndColumns(workflowQuery);
			addAppWorkflowFormEvent(workflowQuery);
			addApproval(workflowQuery);
			addBlueprint(workflowQuery);
			addPaymentConfig(workflowQuery);
			addAppWorkflowGroup(workflowQuery);
			addAppWorkflowAction(workflowQuery);
			addBatchWorkflow(workflowQuery);
			// One combined query with every criterion ORed. Each criterion names a table joined
			// above, such as Payment_Config, Blueprint_Criteria, Manual_Transition and
			// App_Workflow_Form_Events, so those joins must stay as long as their criterion does.
			// Results are read only through App_Workflow_Actions rows in fillActionRef.
			Criteria cri = getGroupCriteria(fileIds).or(getActionCriteria(fileIds));
			cri = cri.or(getPaymentCriteria(fileIds));
			cri = cri.or(getBlueprintCriteria(fileIds));
			cri = cri.or(getTransitionCriteria(fileIds));
			cri = cri.or(getApprovalCriteria(fileIds));
			cri = cri.or(getScheduleCriteria(fileIds));
			workflowQuery.setCriteria(cri);
			DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if (dob != null && !dob.isEmpty()) {
				fillActionRef(dob, workflowRef, new ArrayList<>(), fileIds);
			}
			SelectQuery funcQuery = getFunctionQuery();
			addCustomFunction(funcQuery);
			funcQuery.setCriteria(getFunctionCriteria(fileIds));
			dob = ZohoCreatorUtil.getPersistenceLite().get(funcQuery);
			if (dob != null && !dob.isEmpty()) {
				fillFunctionRef(dob, workflowRef);
			}
			SelectQuery critQuery = getBatchWorkfowCriteriaQuery();
			Criteria workflowCriteria = getBatchProcessCriteria(fileIds);
			critQuery.setCriteria(workflowCriteria);
			dob = ZohoCreatorUtil.getPersistenceLite().get(critQuery);
			if (dob != null && !dob.isEmpty()) {
				fillCriteriaRef(dob, workflowRef);
			}
		}
		return workflowRef;
	}

	/**
	 * Form-event and payment rows resolve to their parent App_Workflows row and pass through
	 * fillWorkflowDetails. Approval and blueprint rows are added directly under their own ids.
	 */
	private static void fillWorkflowConfig(DataObject dob, Map workflowRef) throws Exception {
		Iterator<Row> wfRows = dob.getRows("App_Workflow_Form_Events");
		while (wfRows.hasNext()) {
			Row wfRow = dob.getRow("App_Workflows", wfRows.next());
			fillWorkflowDetails(wfRow, dob, workflowRef);
		}
		wfRows = dob.getRows("Payment_Config");
		while (wfRows.hasNext()) {
			Row wfRow = dob.getRow("App_Workflows", wfRows.next());
			fillWorkflowDetails(wfRow, dob, workflowRef);
		}
		wfRows = dob.getRows("Approval");
		while (wfRows.hasNext()) {
			Row approvalRow = wfRows.next();
			fillApprovalDetails(approvalRow, dob, workflowRef);
		}
		wfRows = dob.getRows("Blueprint");
		while (wfRows.hasNext()) {
			Row blueprintRow = wfRows.next();
			fillBlueprintRow(blueprintRow, dob, workflowRef);
		}
	}

	/**
	 * Files the approval under ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(2), creating the
	 * inner map if needed, keyed by APPROVAL_ID as a string. Display names are HTML-encoded with
	 * IAMEncoder. Form and application details are added only when the ApprovalVSPageAlias and
	 * ApprovalVSAppAlias rows exist, which requires addApproval's joins in the query.
	 */
	private static void fillApprovalDetails(Row approvalRow, DataObject dob, Map workflowRef) throws DataAccessException {
		Map<Object, Object> wfList = (Map) workflowRef.get(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(2));
		if (wfList == null) {
			wfList = new HashMap<>();
			workflowRef.put(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(2), wfList);
		}
		String approvalId = String.valueOf(approvalRow.get("APPROVAL_ID"));
		Map<Object, Object> approvalMap = (Map) wfList.get(approvalId);
		// each approval is listed only once
		if (approvalMap == null) {
			approvalMap = new HashMap<>();
			approvalMap.put("workflow_display_name", IAMEncoder.encodeHTML((String) approvalRow.get("DISPLAY_NAME")));
			approvalMap.put("workflow_link_name", (String) approvalRow.get("APPROVAL_LINK_NAME"));
			approvalMap.put("workflow_enabled", (Boolean) approvalRow.get("IS_ACTIVE"));
			approvalMap.put("workflow_type", 2);
			approvalMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW);
			Row pageCompRow = dob.getRow("ApprovalVSPageAlias", approvalRow);
			if (pageCompRow != null) {
				approvalMap.put("form_display_name", IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
				approvalMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));
				Row appRow = dob.getRow("ApprovalVSAppAlias", pageCompRow);
				if (appRow != null) {
					approvalMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
					approvalMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
					approvalMap.put("app_id", appRow.get("APPLICATION_ID"));
				}
			}
			wfList.put(approvalId, approvalMap);
		}
	}

	/**
	 * Blueprint counterpart of fillApprovalDetails. It is keyed by BLUEPRINT_ID under
	 * ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(10), its enabled flag is the Boolean STATUS,
	 * and its form and application come from the BlueprintVSPageAlias and BlueprintVSAppAlias rows
	 * joined by addBlueprint.
	 */
	private static void fillBlueprintRow(Row blueprintRow, DataObject dob, Map workflowRef) throws DataAccessException {
		Map<Object, Object> wfList = (Map) workflowRef.get(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(10));
		if (wfList == null) {
			wfList = new HashMap<>();
			workflowRef.put(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(10), wfList);
		}
		String blueprintId = String.valueOf(blueprintRow.get("BLUEPRINT_ID"));
		Map<Object, Object> blueprintMap = (Map) wfList.get(blueprintId);
		// each blueprint is listed only once
		if (blueprintMap == null) {
			blueprintMap = new HashMap<>();
			blueprintMap.put("workflow_display_name", IAMEncoder.encodeHTML((String) blueprintRow.get("DISPLAY_NAME")));
			blueprintMap.put("workflow_link_name", (String) blueprintRow.get("LINK_NAME"));
			blueprintMap.put("workflow_enabled", (Boolean) blueprintRow.get("STATUS"));
			blueprintMap.put("workflow_type", 10);
			blueprintMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW);
			Row pageCompRow = dob.getRow("BlueprintVSPageAlias", blueprintRow);
			if (pageCompRow != null) {
				blueprintMap.put("form_display_name", IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
				blueprintMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));
				Row appRow = dob.getRow("BlueprintVSAppAlias", pageCompRow);
				if (appRow != null) {
					blueprintMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
					blueprintMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
					blueprintMap.put("app_id", appRow.get("APPLICATION_ID"));
				}
			}
			wfList.put(blueprintId, blueprintMap);
		}
	}

	private static void fillWorkflowDetails(Row wfRow, DataObject dob, Map workflowRef) throws Exception {
		
		// Dispatches on the workflow TYPE. Approvals (2), blueprints (10) and batch stages (11,
		// 12, 13) are recorded as their owning approval, blueprint or batch process, found by
		// walking the joined rows back. Any other type is recorded as the workflow itself. The
		// inner map for the raw TYPE is created before the dispatch, so owner-recorded types can
		// leave an empty inner map, which convertReferencesToList turns into no entries.
		int wfType = (int) wfRow.get("TYPE");
		Map wfList = (Map) workflowRef.get(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(wfType));
			if (wfList == null) {
				wfList = new HashMap();
				workflowRef.put(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(wfType), wfList);
			}

			if( wfType == 2) {

				// approval workflow
				Row approvalRow = dob.getRow("Approval",
						dob.getRow("Approval_Step",
								dob.getRow("Approval_Step_Action",
										dob.getRow("Approval_Step_Action_Task", wfRow))));
				// Walks Approval_Step_Action_Task, Approval_Step_Action, Approval_Step and
				// Approval, the reverse of addApproval's joins. When any link has no row the chain
				// ends in null and nothing is added.
				if (approvalRow != null) {
					fillApprovalDetails(approvalRow, dob, workflowRef);
				}
			}else if( wfType == 10) {
				// blueprint workflow
				Row blueprintRow = dob.getRow("Blueprint",
						dob.getRow("Transition",
								dob.getRow("Manual_Transition", wfRow)));
				// Reverse of addBlueprint: from the Manual_Transition row whose post-transition
				// workflow this is, to its Transition and then its Blueprint.
				if (blueprintRow != null) {
					fillBlueprintRow(blueprintRow, dob, workflowRef);
				}
			}else if (wfType == 11) {

				// Initialization stage: the Batch_Process_Workflow copy joined on
				// INITIALIZATION_WORKFLOW_ID, then its Batch_Process copy.
				Row batchWorkflowRow = dob.getRow("BatchVsInitWorkflowAlias",
						dob.getRow("BatchInitVsAppWorkflowAlias", wfRow));

				if (batchWorkflowRow != null) {
					fillBatchWorkflowRow(batchWorkflowRow, dob, workflowRef,
							BatchProcessUtil.BatchWorkflowType.INITIALIZATIONWF);
				}
			} else if (wfType == 12) {

				// Execution stage, through the copies joined on EXECUTION_WORKFLOW_ID.
				Row batchWorkflowRow = dob.getRow("BatchVsExecuteWorkflowAlias",
						dob.getRow("BatchExecuteVsAppWorkflowAlias", wfRow));
				if (batchWorkflowRow != null) {
					fillBatchWorkflowRow(batchWorkflowRow, dob, workflowRef, BatchProcessUtil.BatchWorkflowType.EXECUTIONWF);
				}
			} else if (wfType == 13) {

				// success and failure workflows share the same type; fall back to the failure link
				BatchProcessUtil.BatchWorkflowType workflowtype = BatchProcessUtil.BatchWorkflowType.SUCCESSWF;

				Row batchWorkflowRow = dob.getRow("BatchVsSuccessWorkflowAlias",
						dob.getRow("BatchSuccessVsAppWorkflowAlias", wfRow));

				if (batchWorkflowRow == null) {
					batchWorkflowRow = dob.getRow("BatchVsFailureWorkflowAlias",
							dob.getRow("BatchFailureVsAppWorkflowAlias", wfRow));
					workflowtype = BatchProcessUtil.BatchWorkflowType.FAILUREWF;
				}

				if (batchWorkflowRow != null) {
					fillBatchWorkflowRow(batchWorkflowRow, dob, workflowRef, workflowtype);
				}
			} else {
				// Other types get one entry per workflow id. Enabled is STATUS above 0, so 1 gives
				// true and 0 gives false. getWorkflowCreatorComponentType throws for types it does
				// not list, for example 9. The FormWFVsApp row must be present, because it is read
				// without a null check.
				String workflowId = String.valueOf(wfRow.get("WORKFLOW_ID"));
				Map wfMap = (Map) wfList.get(workflowId);
				if (wfMap == null) {
					int workflowType = (int) wfRow.get("TYPE");
					wfMap = new HashMap();
					wfMap.put("workflow_display_name", IAMEncoder.encodeHTML((String) wfRow.get("NAME")));
					wfMap.put("workflow_link_name", (String) wfRow.get("LINK_NAME"));
					wfMap.put("workflow_enabled", (((int) wfRow.get("STATUS")) > 0));
					wfMap.put("workflow_type", workflowType);
					wfMap.put("CreatorComponentType", getWorkflowCreatorComponentType(workflowType));
					Row pageCompRow = null;
					// Type 3 takes its form from the form-events row through ScheduleVSPageAlias.
					// Type 4 gets no form name. Every other type uses the events row and the alias
					// that wfPageAliasMap gives for it.
					if (wfType == 3) {
						Row formEventsRow = dob.getRow("App_Workflow_Form_Events", wfRow);
						pageCompRow = dob.getRow(wfPageAliasMap.get(wfType), formEventsRow);
					} else if (wfType != 4) {
						Row eventsRow = dob.getRow("App_Workflow_Events", wfRow);
						pageCompRow = dob.getRow(wfPageAliasMap.get(wfType), eventsRow);
					}
					if (pageCompRow != null) {
						wfMap.put("form_display_name",
								IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
						wfMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));
					}
					Row appRow = dob.getRow("FormWFVsApp", wfRow);
					wfMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
					wfMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
					wfMap.put("app_id", appRow.get("APPLICATION_ID"));
					wfList.put(workflowId, wfMap);
				}
			}
	}

	/**
	 * Records the batch process under "batch_workflow" keyed by BATCH_PROCESS_ID, as workflow_type
	 * 14, enabled only when STATUS is exactly 1. The "batch_workflow" inner map must already exist
	 * in workflowRef. The stage chooses the pair of aliases holding the form and application,
	 * matching the chain that found the row; for example, SUCCESSWF reads
	 * BatchSuccessWFVSPageAlias and BatchSuccessVSAppAlias.
	 */
	private static void fillBatchWorkflowRow(Row batchWorkflowRow, DataObject dob, Map workflowRef,
			BatchProcessUtil.BatchWorkflowType workflowtype) throws DataAccessException {
		Map wfList = (Map) workflowRef.get("batch_workflow");
		String batchProcessId = String.valueOf(batchWorkflowRow.get("BATCH_PROCESS_ID"));

		Map batchProcessMap = (Map) wfList.get(batchProcessId);
		if (batchProcessMap == null) {
			batchProcessMap = new HashMap();

			batchProcessMap.put("workflow_display_name",
					IAMEncoder.encodeHTML((String) batchWorkflowRow.get("DISPLAY_NAME")));
			batchProcessMap.put("workflow_link_name", (String) batchWorkflowRow.get("LINK_NAME"));
			batchProcessMap.put("workflow_enabled", (((int) batchWorkflowRow.get("STATUS")) == 1));
			batchProcessMap.put("workflow_type", 14);
			batchProcessMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.BATCH_WORKFLOW);

			Row pageCompRow = null;

			String pageComponentTableAlias = "";
			String webApplicationTableAlias = "";

			switch (workflowtype) {
			case INITIALIZATIONWF:
				pageComponentTableAlias = "BatchInitWFVSPageAlias";
				webApplicationTableAlias = "BatchInitVSAppAlias";
				break;
			case EXECUTIONWF:
				pageComponentTableAlias = "BatchExecuteWFVSPageAlias";
				webApplicationTableAlias = "BatchExecuteVSAppAlias";
				break;
			case SUCCESSWF:
				pageComponentTableAlias = "BatchSuccessWFVSPageAlias";
				webApplicationTableAlias = "BatchSuccessVSAppAlias";
				break;
			case FAILUREWF:
				pageComponentTableAlias = "BatchFailureWFVSPageAlias";
				webApplicationTableAlias = "BatchFailureVSAppAlias";
				break;
			default:
				break;
			}

			pageCompRow = dob.getRow(pageComponentTableAlias, batchWorkflowRow);

			if (pageCompRow != null) {
				batchProcessMap.put("form_display_name",
						IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
				batchProcessMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));
				Row appRow = dob.getRow(webApplicationTableAlias, pageCompRow);

				if (appRow != null) {
					batchProcessMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
					batchProcessMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
					batchProcessMap.put("app_id", (Long) appRow.get("APPLICATION_ID"));
				}

			}
			wfList.put(batchProcessId, batchProcessMap);
		}

	}

	/**
	 * Follows the same stage walk as fillWorkflowDetails for types 11 to 13 and returns the
	 * Batch_Process row or null. For 13 the success chain is tried before the failure chain. Any
	 * other type returns null.
	 */
	protected static Row getBatchWorkflowRow(Row workflowRow, DataObject workflowDataObject)
			throws DataAccessException {

		int batchWorkflowType = (int) workflowRow.get("TYPE");
		Row batchWorkflowRow = null;

		switch (batchWorkflowType) {
		case 11:
			batchWorkflowRow = workflowDataObject.getRow("BatchVsInitWorkflowAlias",
					workflowDataObject.getRow("BatchInitVsAppWorkflowAlias", workflowRow));
			break;
		case 12:
			batchWorkflowRow = workflowDataObject.getRow("BatchVsExecuteWorkflowAlias",
					workflowDataObject.getRow("BatchExecuteVsAppWorkflowAlias",
							workflowRow));
			break;
		case 13:
			batchWorkflowRow = workflowDataObject.getRow("BatchVsSuccessWorkflowAlias",
					workflowDataObject.getRow("BatchSuccessVsAppWorkflowAlias", workflowRow));
			if (batchWorkflowRow == null) {
				batchWorkflowRow = workflowDataObject.getRow("BatchVsFailureWorkflowAlias",
						workflowDataObject.getRow("BatchFailureVsAppWorkflowAlias",
								workflowRow));
			}
			break;
		default:
			break;
		}

		return batchWorkflowRow;
	}

	/**
	 * Maps a workflow type to its package component kind: 1, 6 and 8 are form workflows; 2
	 * approval; 3 and 4 schedule; 5 report; 7 payment; 10 blueprint; 14 batch. Every other value,
	 * including 9 and 11 to 13, throws.
	 */
	public static PackageConstants.CreatorComponentType getWorkflowCreatorComponentType(int workflowType) throws Exception {
		PackageConstants.CreatorComponentType creatorComponentType = null;
		
			switch (workflowType) {
			case 1:
			case 6:
			case 8:
				creatorComponentType = PackageConstants.CreatorComponentType.FORMWORKFLOW;
				break;
				
			case 2:
				creatorComponentType = PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW;
				break;
				
			case 3:
			case 4:
				creatorComponentType = PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW;
				break;
				
			case 5:
				creatorComponentType = PackageConstants.CreatorComponentType.REPORT_WORKFLOW;
				break;
				
			case 7:
				creatorComponentType = PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW;
				break;
				
			case 10:
				creatorComponentType = PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW;
				break;
				
			case 14:
				creatorComponentType = PackageConstants.CreatorComponentType.BATCH_WORKFLOW;
				break;
				
			default:
				throw new Exception("Unsupported workflow type passed."+ "Passed Workflow Type value is  " + workflowType);
		}   
		return creatorComponentType;
	}

	/**
	 * Gives the reference-map key for a workflow type. For 5 it returns "custom_actions" and for 8
	 * "pre_on_commit", while getWorkflowCreatorComponentType returns REPORT_WORKFLOW and
	 * FORMWORKFLOW for them. Unlisted types such as 11 throw.
	 */
	private static String getWorkflowTypeString(int workflowType) throws Exception{
		String workflowTypeString="";
			switch(workflowType) {
			case 1 :
			case 6 :
				workflowTypeString="form_workflows"; 
				break;
				
			case 2:  
				workflowTypeString="approvals";
				break;
				
			case 3:
			case 4:  
				workflowTypeString="schedules"; 
				break;
				
			case 5 : 
				workflowTypeString="custom_actions"; 
				break;
				
			case 7: 
				workflowTypeString="payments"; 
				break;
				
			case 8: 
				workflowTypeString="pre_on_commit"; 
				break;
				
			case 10:
				workflowTypeString="blueprint_workflow";
				break;
				
			case 14:
				workflowTypeString = "batch_workflow";
				break;
				
			default:
				throw new Exception("Unsupported workflow type passed. Passed Workflow Type value is  " + workflowType);
			}

		return workflowTypeString;
	}

	
	/**
	 * Each matched group resolves to its parent workflow. Unlike fillActionRef, no group is ever
	 * skipped.
	 */
	private static void fillGroupCriteriaRef(DataObject dob, Map workflowRef) throws Exception {
		Iterator<Row> wfGrpRows = dob.getRows("App_Workflow_Groups");
		while(wfGrpRows.hasNext()) {
			Row wfGrpRow = wfGrpRows.next();
			Row wfRow = dob.getRow("App_Workflows", wfGrpRow);
			fillWorkflowDetails(wfRow, dob, workflowRef);
		}
	}
	
	
	/**
	 * For each action row, decides whether to skip it. Otherwise it records the parent workflow
	 * found through the action's group row. Only actions of type 17 can be skipped.
	 */
	private static void fillActionRef(DataObject dob, Map workflowRef, List<Long> fieldsToCheck, List<Long> fileIds ) throws Exception {
		Iterator<Row> wfActionRows = dob.getRows("App_Workflow_Actions");
		while(wfActionRows.hasNext()) {
			Row wfActionRow = wfActionRows.next();
			boolean skipAction = false;
			int actionType = (int) wfActionRow.get("TYPE");
			// Trace for type 17: with custom process type 100 and its id in fileIds, skip becomes
			// true, but a later action field found in fieldsToCheck sets it back to false. With
			// any other process type, for example 5, a field found in fieldsToCheck sets skip to
			// true. So with process type 100 a listed file plus a checked field keeps the action,
			// and with type 5 a checked field drops it.
			if(actionType == 17) {
				int customProType = (int) wfActionRow.get("CUSTOM_PROCESS_TYPE");
				if(customProType == 100) {
					Long fileID = (Long) wfActionRow.get("CUSTOM_PROCESS_ID");
					if(fileIds.contains(fileID)) {
						skipAction = true;
					}
				}
				Iterator<Row> wfActionFieldRow = dob.getRows("App_Workflow_Action_Fields", wfActionRow);
				while(wfActionFieldRow.hasNext()) {
					Row actionRow =wfActionFieldRow.next();
					Long formCompId = (Long) actionRow.get("FORM_COMPONENT_ID");
					if(fieldsToCheck.contains(formCompId)) {
						skipAction = customProType == 100 ? false : true;
					}
				}
			}
			if(!skipAction) {
				Row wfgGrpRow = dob.getRow("App_Workflow_Groups", wfActionRow);
				Row wfRow = dob.getRow("App_Workflows", wfgGrpRow);
				fillWorkflowDetails(wfRow, dob, workflowRef);
			}
		}
	}
	
	
	/**
	 * Every matched action adds its parent workflow, reached through its group row, with no skip
	 * rules.
	 */
	private static void fillRunAFunctionTaskRef(DataObject dob, Map workflowRef) throws Exception {
		Iterator<Row> wfActionRows = dob.getRows("App_Workflow_Actions");
		while(wfActionRows.hasNext()) {
			Row wfActionRow = wfActionRows.next();
			Row wfgGrpRow = dob.getRow("App_Workflow_Groups", wfActionRow);
			Row wfRow = dob.getRow("App_Workflows", wfgGrpRow);
			fillWorkflowDetails(wfRow, dob, workflowRef);
		}
	}
	
	
	/**
	 * Adds one entry per FUNCTION_ID under "function_workflow". The namespace falls back to
	 * "Default" when no NameSpace row is joined. The application comes from the WebApplication row
	 * of the function's Application_Functions row, which must be present. The function name is
	 * stored as-is, and the namespace and application name are HTML-encoded.
	 */
	private static void fillFunctionRef(DataObject dob, Map workflowRef) throws DataAccessException {
		Iterator<Row> funcRows = dob.getRows("Custom_Workflow");
		while(funcRows.hasNext()) {
			Row funcRow = funcRows.next();
			String functionId = String.valueOf(funcRow.get("FUNCTION_ID"));
			Map funcList = (Map) workflowRef.get("function_workflow");
			if (funcList == null) {
				funcList = new HashMap();
				workflowRef.put("function_workflow", funcList);
			}
			Map functionMap = (Map) funcList.get(functionId);
			if(functionMap == null) {
				functionMap = new HashMap();
				functionMap.put("function_name", funcRow.get("FUNCTION_NAME").toString());
				Row nameSpaceRow = dob.getRow("NameSpace", funcRow);
				functionMap.put("function_name_space", nameSpaceRow == null ? "Default" : IAMEncoder.encodeHTML(nameSpaceRow.get("NAMESPACE").toString()));
				Row appRow = dob.getRow("WebApplication", dob.getRow("Application_Functions", funcRow));
				functionMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
				functionMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
				functionMap.put("app_id", appRow.get("APPLICATION_ID"));
				functionMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.FUNCTION);
				funcList.put(functionId, functionMap);
			}
		}
	}
	
	
	/**
	 * Records batch processes matched by criteria. Unlike fillBatchWorkflowRow, it creates the
	 * "batch_workflow" map itself, reads the unaliased Page_Component and WebApplication rows, and
	 * stores no app_id or CreatorComponentType.
	 */
	private static void fillCriteriaRef(DataObject dob, Map workflowRef) throws DataAccessException {
		Iterator<Row> batchRowItr = dob.getRows("Batch_Process");
		while(batchRowItr.hasNext()) {
			Row batchWorkflowRow = batchRowItr.next();
			Map wfList = (Map) workflowRef.get("batch_workflow");
			if (wfList == null) {
				wfList = new HashMap();
				workflowRef.put("batch_workflow", wfList);
			}
			String batchProcessId = String.valueOf(batchWorkflowRow.get("BATCH_PROCESS_ID"));
			Map batchProcessMap = (Map) wfList.get(batchProcessId);
			if (batchProcessMap == null) {
				batchProcessMap = new HashMap();
				batchProcessMap.put("workflow_display_name", IAMEncoder.encodeHTML((String) batchWorkflowRow.get("DISPLAY_NAME")));
				batchProcessMap.put("workflow_link_name", (String) batchWorkflowRow.get("LINK_NAME"));
				batchProcessMap.put("workflow_enabled", (((int) batchWorkflowRow.get("STATUS")) == 1));
				batchProcessMap.put("workflow_type", 14);
				
				Row pageCompRow = dob.getRow("Page_Component", batchWorkflowRow);
				if (pageCompRow != null) {
					batchProcessMap.put("form_display_name", IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
					batchProcessMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));
					Row appRow = dob.getRow("WebApplication", pageCompRow);
					if (appRow != null) {
						batchProcessMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
						batchProcessMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
					}
				}
				wfList.put(batchProcessId, batchProcessMap);
			}
		}
	}
	
	/**
	 * Base query of every workflow lookup here: App_Workflows with the six columns that
	 * fillWorkflowDetails and the dependency methods read.
	 */
	private static SelectQuery getAppWorkflowQuery() throws Exception {
		SelectQuery workflowQuery = new SelectQueryImpl(new Table("App_Workflows"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "STATUS"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "TYPE"));
		return workflowQuery;
	}

	/**
	 * For queries based on App_Workflow_Groups. It joins the workflows and selects the same six
	 * columns as getAppWorkflowQuery, so rows can be read the same way.
	 */
	protected static SelectQuery joinAppWorkflowGroupsToAppWorkflowsAndSelectColumns(SelectQuery workflowQuery) {
		workflowQuery.addJoin(
				new Join(new Table("App_Workflow_Groups"), new Table("App_Workflows"), new String[] { "WORKFLOW_ID" },
						new String[] { "WORKFLOW_ID" }, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "STATUS"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "TYPE"));
		return workflowQuery;
	}
	
	/**
	 * Base query for function lookups, with the three Custom_Workflow columns fillFunctionRef
	 * reads. Callers add addCustomFunction before setting criteria.
	 */
	protected static SelectQuery getFunctionQuery() {
		SelectQuery workflowQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		workflowQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		workflowQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
		workflowQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
		return workflowQuery;
	}
	
	/**
	 * Joins Workflow_Files.WORKFLOW_ID to Custom_Workflow.FILE_ID and selects the function
	 * columns, linking a file row to its function.
	 */
	protected static void joinWorkflowFilesToCustomWorkflowAndSelectColumns(SelectQuery functionQuery) {
		functionQuery.addJoin(new Join("Workflow_Files", "Custom_Workflow", new String[] { "WORKFLOW_ID" },
				new String[] { "FILE_ID" }, 2));
		functionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		functionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
		functionQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
	}

	/**
	 * Each workflow's application under alias FormWFVsApp. fillWorkflowDetails reads its name,
	 * link name and id there.
	 */
	private static SelectQuery addWebApplicationJoinAndColumns(SelectQuery workflowQuery) throws Exception {
		workflowQuery.addJoin(new Join(new Table("App_Workflows"),
				new Table("WebApplication", "FormWFVsApp"),
				new String[] { "APPLICATION_ID" },
				new String[] { "APPLICATION_ID" }, 1));
		workflowQuery.addSelectColumn(new Column("FormWFVsApp", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(
				new Column("FormWFVsApp", "APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column("FormWFVsApp", "LINK_NAME"));
		return workflowQuery;
	}

	private static SelectQuery addAppWorkflowEventsJoinAndColumns(SelectQuery workFlowQuery) throws Exception
	{
		// Events first, then the FormWFVsPage copy of Page_Component on the event's FORM_ID. This
		// is the alias wfPageAliasMap gives for most types.
		workFlowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"},1));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Events","WORKFLOW_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Events","EVENT_TYPE"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Events","FORM_ID"));
		workFlowQuery.addJoin(new Join(new Table("App_Workflow_Events"),new Table("Page_Component","FormWFVsPage"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"},1));
		workFlowQuery.addSelectColumn(new Column("FormWFVsPage","PAGE_COMPONENT_ID"));
		workFlowQuery.addSelectColumn(new Column("FormWFVsPage","DISPLAY_NAME"));
		workFlowQuery.addSelectColumn(new Column("FormWFVsPage","COMPONENT_NAME"));
		return workFlowQuery;
	}
	private static SelectQuery addAppWorkflowFormEvent(SelectQuery workFlowQuery) throws Exception
	{
		// Form events, with the ScheduleVSPageAlias copy of Page_Component on their FORM_ID.
		// fillScheduleDependencies reads FORM_COMPONENT_ID, END_DATE_COMPONENT_ID and
		// LAPSE_TIME_FIELD from these rows.
		workFlowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Form_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"},1));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","FORM_EVENT_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","WORKFLOW_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","FORM_COMPONENT_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","END_DATE_COMPONENT_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","LAPSE_TIME_FIELD"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Form_Events","FORM_ID"));
		workFlowQuery.addJoin(new Join(new Table("App_Workflow_Form_Events"),new Table("Page_Component","ScheduleVSPageAlias"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"},1));
		workFlowQuery.addSelectColumn(new Column("ScheduleVSPageAlias","PAGE_COMPONENT_ID"));
		workFlowQuery.addSelectColumn(new Column("ScheduleVSPageAlias","DISPLAY_NAME"));
		workFlowQuery.addSelectColumn(new Column("ScheduleVSPageAlias","COMPONENT_NAME"));
		return workFlowQuery;
	}
	private static SelectQuery addAppWorkflowCustomEvent(SelectQuery workFlowQuery)throws Exception
	{
		// Adds the custom-events table keyed by WORKFLOW_ID, with its two id columns.
		workFlowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Custom_Events", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"},1));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Custom_Events","CUSTOM_EVENT_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Custom_Events","WORKFLOW_ID"));		
		return workFlowQuery;
	}
	private static SelectQuery addAppWorkflowGroup(SelectQuery workFlowQuery) throws Exception
	{
		// Groups carry GROUP_ID, which the action join needs, and CRITERIA_ID, which group
		// criteria and fillWorkflowDependency use.
		workFlowQuery.addJoin(new Join("App_Workflows","App_Workflow_Groups",new String[]{"WORKFLOW_ID"},new String[]{"WORKFLOW_ID"},1));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Groups","GROUP_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Groups","WORKFLOW_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Groups","CRITERIA_ID"));
		return workFlowQuery;
	}
	private static SelectQuery addAppWorkflowAction(SelectQuery workFlowQuery) throws Exception
	{
		// Actions join on GROUP_ID, so addAppWorkflowGroup must be added to the same query first.
		workFlowQuery.addJoin(new Join("App_Workflow_Groups","App_Workflow_Actions",new String[]{"GROUP_ID"},new String[]{"GROUP_ID"},1));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Actions","ACTION_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Actions","TYPE"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Actions","GROUP_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"));
		return workFlowQuery;
	}
	private static SelectQuery addAppWorkflowActionField(SelectQuery workFlowQuery) throws Exception
	{
		// Action fields join on ACTION_ID, so addAppWorkflowAction must come first. fillActionRef
		// reads these rows per action.
		workFlowQuery.addJoin(new Join("App_Workflow_Actions","App_Workflow_Action_Fields",new String[]{"ACTION_ID"},new String[]{"ACTION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Action_Fields","ACTION_ID"));
		workFlowQuery.addSelectColumn(new Column("App_Workflow_Action_Fields","FORM_COMPONENT_ID"));
		return workFlowQuery;
	}
	private static SelectQuery addApproval(SelectQuery workFlowQuery) throws Exception
	{
		// Approval chain: the workflow as a step task, then its step action, step, approval, the
		// approval's form page, and that page's application. fillWorkflowDetails and
		// fillApprovalDetails read it back in reverse.
		workFlowQuery.addJoin(new Join("App_Workflows","Approval_Step_Action_Task",new String[]{"WORKFLOW_ID"},new String[]{"TASK_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Approval_Step_Action_Task","TASK_ID"));
		workFlowQuery.addSelectColumn(new Column("Approval_Step_Action_Task","STEP_ACTION_ID"));
		
		workFlowQuery.addJoin(new Join("Approval_Step_Action_Task","Approval_Step_Action",new String[]{"STEP_ACTION_ID"},new String[]{"STEP_ACTION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Approval_Step_Action","STEP_ACTION_ID"));
		workFlowQuery.addSelectColumn(new Column("Approval_Step_Action","STEP_ID"));
		
		workFlowQuery.addJoin(new Join("Approval_Step_Action","Approval_Step",new String[]{"STEP_ID"},new String[]{"APPROVAL_STEP_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Approval_Step","APPROVAL_STEP_ID"));
		workFlowQuery.addSelectColumn(new Column("Approval_Step","APPROVAL_ID"));
		
		workFlowQuery.addJoin(new Join("Approval_Step","Approval",new String[]{"APPROVAL_ID"},new String[]{"APPROVAL_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Approval","APPROVAL_ID"));
		workFlowQuery.addSelectColumn(new Column("Approval","DISPLAY_NAME"));
		workFlowQuery.addSelectColumn(new Column("Approval","APPROVAL_LINK_NAME"));
		workFlowQuery.addSelectColumn(new Column("Approval","IS_ACTIVE"));
		workFlowQuery.addSelectColumn(new Column("Approval","FORM_ID"));
		workFlowQuery.addSelectColumn(new Column("Approval","SUBMISSION_CRITERIA_WF_ID"));

		workFlowQuery.addJoin(new Join(new Table("Approval"),new Table("Page_Component","ApprovalVSPageAlias"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"},1));
		workFlowQuery.addSelectColumn(new Column("ApprovalVSPageAlias","PAGE_COMPONENT_ID"));
		workFlowQuery.addSelectColumn(new Column("ApprovalVSPageAlias","DISPLAY_NAME"));
		workFlowQuery.addSelectColumn(new Column("ApprovalVSPageAlias","COMPONENT_NAME"));
		workFlowQuery.addSelectColumn(new Column("ApprovalVSPageAlias","APPLICATION_ID"));

		workFlowQuery.addJoin(new Join(new Table("Page_Component","ApprovalVSPageAlias"),new Table("WebApplication","ApprovalVSAppAlias"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("ApprovalVSAppAlias","APPLICATION_ID"));
		workFlowQuery.addSelectColumn(new Column("ApprovalVSAppAlias","APPLICATION_NAME"));
		workFlowQuery.addSelectColumn(new Column("ApprovalVSAppAlias","LINK_NAME"));
		workFlowQuery.addSelectColumn(new Column("ApprovalVSAppAlias","LAYOUT_ID"));
		return workFlowQuery;
	}
	private static SelectQuery addPromptAction(SelectQuery workFlowQuery)
	{
		// Joins from Manual_Transition, which only addBlueprint adds, so this must follow
		// addBlueprint. getPromptActionCrit filters on the two columns selected here.
		workFlowQuery.addJoin(new Join("Manual_Transition","Prompt_Action",new String[]{"DURING_ACTION_ID"},new String[]{"ACTION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Prompt_Action","ACTION_ID"));
		workFlowQuery.addSelectColumn(new Column("Prompt_Action","APPLICATION_ID"));

		workFlowQuery.addJoin(new Join("Prompt_Action","Record_Prompt_Action",new String[]{"ACTION_ID"},new String[]{"ACTION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Record_Prompt_Action","ACTION_ID"));
		workFlowQuery.addSelectColumn(new Column("Record_Prompt_Action","FORM_ID"));
		return workFlowQuery;
	}
	private static SelectQuery addBlueprint(SelectQuery workFlowQuery) 
	{
		// Blueprint chain: the transition whose post-transition workflow is this one, its
		// Transition, its fields, its Blueprint and that blueprint's criteria. It then adds the
		// blueprint's form page and application under their own aliases.
		workFlowQuery.addJoin(new Join("App_Workflows","Manual_Transition",new String[]{"WORKFLOW_ID"},new String[]{"POST_TRANSITION_WORKFLOW_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Manual_Transition","TRANSITION_ID"));
		workFlowQuery.addSelectColumn(new Column("Manual_Transition","CRITERIA_ID"));
		workFlowQuery.addSelectColumn(new Column("Manual_Transition","POST_TRANSITION_WORKFLOW_ID"));

		workFlowQuery.addJoin(new Join("Manual_Transition","Transition",new String[]{"TRANSITION_ID"},new String[]{"TRANSITION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Transition","TRANSITION_ID"));
		workFlowQuery.addSelectColumn(new Column("Transition","BLUEPRINT_ID"));
		
		workFlowQuery.addJoin(new Join("Manual_Transition","Fields_In_Transition",new String[]{"TRANSITION_ID"},new String[]{"TRANSITION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Fields_In_Transition","TRANSITION_ID"));
		workFlowQuery.addSelectColumn(new Column("Fields_In_Transition","FORM_COMPONENT_ID"));
		
		workFlowQuery.addJoin(new Join("Transition","Blueprint",new String[]{"BLUEPRINT_ID"},new String[]{"BLUEPRINT_ID"},1));		
		workFlowQuery.addSelectColumn(new Column("Blueprint","BLUEPRINT_ID"));
		workFlowQuery.addSelectColumn(new Column("Blueprint","DISPLAY_NAME"));
		workFlowQuery.addSelectColumn(new Column("Blueprint","FORM_ID"));
		workFlowQuery.addSelectColumn(new Column("Blueprint","STATUS"));
		workFlowQuery.addSelectColumn(new Column("Blueprint","LINK_NAME"));
		
		workFlowQuery.addJoin(new Join("Blueprint","Blueprint_Criteria",new String[]{"BLUEPRINT_ID"},new String[]{"BLUEPRINT_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Blueprint_Criteria","BLUEPRINT_ID"));
		workFlowQuery.addSelectColumn(new Column("Blueprint_Criteria","CRITERIA_ID"));

		workFlowQuery.addJoin(new Join(new Table("Blueprint"),new Table("Page_Component","BlueprintVSPageAlias"), new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"},1));
		workFlowQuery.addSelectColumn(new Column("BlueprintVSPageAlias","PAGE_COMPONENT_ID"));
		workFlowQuery.addSelectColumn(new Column("BlueprintVSPageAlias","DISPLAY_NAME"));
		workFlowQuery.addSelectColumn(new Column("BlueprintVSPageAlias","COMPONENT_NAME"));
		workFlowQuery.addSelectColumn(new Column("BlueprintVSPageAlias","APPLICATION_ID"));

		workFlowQuery.addJoin(new Join(new Table("Page_Component","BlueprintVSPageAlias"),new Table("WebApplication","BlueprintVSAppAlias"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("BlueprintVSAppAlias","APPLICATION_ID"));
		workFlowQuery.addSelectColumn(new Column("BlueprintVSAppAlias","APPLICATION_NAME"));
		workFlowQuery.addSelectColumn(new Column("BlueprintVSAppAlias","LINK_NAME"));
		
		return workFlowQuery;
	}
	 
	private static void addBatchWorkflow(SelectQuery workflowQuery)
	{
		// Adds one chain per batch stage. Each uses its own aliases of Batch_Process_Workflow,
		// Batch_Process, Page_Component and WebApplication, so the four can coexist in one query.
		addBatchInitWorkflow(workflowQuery);
		addBatchExecuteWorkflow(workflowQuery);
		addBatchSuccessWorkflow(workflowQuery);
		addBatchFailureWorkflow(workflowQuery);
		
	}
	private static void addBatchInitWorkflow(SelectQuery workflowQuery)
	{
		// Initialization chain: stage link on INITIALIZATION_WORKFLOW_ID, then the batch process,
		// its form page and that page's application. These are read back by fillWorkflowDetails
		// and fillBatchWorkflowRow.
		workflowQuery.addJoin(new Join(new Table("App_Workflows"), new Table("Batch_Process_Workflow","BatchInitVsAppWorkflowAlias"), new String[]{"WORKFLOW_ID"},new String[]{"INITIALIZATION_WORKFLOW_ID"},1));
		workflowQuery.addSelectColumn(new Column("BatchInitVsAppWorkflowAlias","BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("BatchInitVsAppWorkflowAlias","INITIALIZATION_WORKFLOW_ID"));
		
		workflowQuery.addJoin(new Join(new Table("Batch_Process_Workflow","BatchInitVsAppWorkflowAlias"),new Table("Batch_Process","BatchVsInitWorkflowAlias"),new String[]{"BATCH_PROCESS_ID"}, new String[]{"BATCH_PROCESS_ID"},1));
		workflowQuery.addSelectColumn(new Column("BatchVsInitWorkflowAlias","BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("BatchVsInitWorkflowAlias","DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchVsInitWorkflowAlias","LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchVsInitWorkflowAlias","FORM_ID"));
		workflowQuery.addSelectColumn(new Column("BatchVsInitWorkflowAlias","STATUS"));
		
		workflowQuery.addJoin(new Join(new Table("Batch_Process","BatchVsInitWorkflowAlias"),new Table("Page_Component","BatchInitWFVSPageAlias"),new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"},1));
		workflowQuery.addSelectColumn(new Column("BatchInitWFVSPageAlias","PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("BatchInitWFVSPageAlias","DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchInitWFVSPageAlias","COMPONENT_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchInitWFVSPageAlias","APPLICATION_ID"));

		workflowQuery.addJoin(new Join(new Table("Page_Component","BatchInitWFVSPageAlias"),new Table("WebApplication","BatchInitVSAppAlias"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"},1));
		workflowQuery.addSelectColumn(new Column("BatchInitVSAppAlias","APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("BatchInitVSAppAlias","APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchInitVSAppAlias","LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchInitVSAppAlias","LAYOUT_ID"));
	}
	
	private static void addBatchExecuteWorkflow(SelectQuery workflowQuery)
	{
		// Execution chain, identical in shape to the initialization chain but keyed on
		// EXECUTION_WORKFLOW_ID with the Execute aliases.
		workflowQuery.addJoin(new Join(new Table("App_Workflows"), new Table("Batch_Process_Workflow","BatchExecuteVsAppWorkflowAlias"), new String[]{"WORKFLOW_ID"},new String[]{"EXECUTION_WORKFLOW_ID"},1));
		workflowQuery.addSelectColumn(new Column("BatchExecuteVsAppWorkflowAlias","BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("BatchExecuteVsAppWorkflowAlias","EXECUTION_WORKFLOW_ID"));
		
		workflowQuery.addJoin(new Join(new Table("Batch_Process_Workflow","BatchExecuteVsAppWorkflowAlias"),new Table("Batch_Process","BatchVsExecuteWorkflowAlias"),new String[]{"BATCH_PROCESS_ID"}, new String[]{"BATCH_PROCESS_ID"},1));
		workflowQuery.addSelectColumn(new Column("BatchVsExecuteWorkflowAlias","BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("BatchVsExecuteWorkflowAlias","DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchVsExecuteWorkflowAlias","LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchVsExecuteWorkflowAlias","FORM_ID"));
		workflowQuery.addSelectColumn(new Column("BatchVsExecuteWorkflowAlias","STATUS"));
		
		workflowQuery.addJoin(new Join(new Table("Batch_Process","BatchVsExecuteWorkflowAlias"),new Table("Page_Component","BatchExecuteWFVSPageAlias"),new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"},1));
		workflowQuery.addSelectColumn(new Column("BatchExecuteWFVSPageAlias","PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("BatchExecuteWFVSPageAlias","DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchExecuteWFVSPageAlias","COMPONENT_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchExecuteWFVSPageAlias","APPLICATION_ID"));

		workflowQuery.addJoin(new Join(new Table("Page_Component","BatchExecuteWFVSPageAlias"),new Table("WebApplication","BatchExecuteVSAppAlias"), new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"},1));
		workflowQuery.addSelectColumn(new Column("BatchExecuteVSAppAlias","APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("BatchExecuteVSAppAlias","APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchExecuteVSAppAlias","LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchExecuteVSAppAlias","LAYOUT_ID"));
	}

	private static Criteria getScheduleCriteria(List<Long> scheduleIDList) {
	    // Matches App_Workflow_Form_Events.CRITERIA_ID against the list, which callers fill with
	    // file ids. The query needs addAppWorkflowFormEvent.
	    return new Criteria(new Column("App_Workflow_Form_Events", 
	                                    "CRITERIA_ID"), 
	                        scheduleIDList.toArray(), 
	                        8);
	  }

	  private static Criteria getBlueprintCriteria(List<Long> blueprintIDList) {
		    // Uses Blueprint_Criteria.CRITERIA_ID, so the query needs addBlueprint.
		    return ZCCriteria.get(new Column("Blueprint_Criteria", 
		                                     "CRITERIA_ID"), 
		                          blueprintIDList.toArray(), 
		                          8);
		  }

	  private static Criteria getBatchProcessCriteria(List<Long> fileIDList) {
		    // Uses Batch_Process_Criteria, so the query it is set on must join that table.
		    return ZCCriteria.get(new Column("Batch_Process_Criteria", 
		                                     "CRITERIA_ID"), 
		                          fileIDList.toArray(), 
		                          8);
		  }

	  private static Criteria getTransitionCriteria(List<Long> fileIDList) {
		    // Uses Manual_Transition.CRITERIA_ID, which addBlueprint joins.
		    return ZCCriteria.get(new Column("Manual_Transition", "CRITERIA_ID"), 
		                          fileIDList.toArray(), 
		                          8);
		  }
	  
	  private static Criteria getTransitionFieldsCriteria(List<Long> fileIDList) {
	    // Matches transition fields by form component id and is fed field ids, despite its
	    // parameter name. It needs addBlueprint.
	    return ZCCriteria.get(new Column("Fields_In_Transition", 
	                                    "FORM_COMPONENT_ID"), 
	                         fileIDList.toArray(), 
	                         8);
	  }

	  private static Criteria getPaymentConfig(List<Long> fieldsToCheck) throws Exception {
	    // Matches Payment_Config.FORM_COMPONENT_ID against field ids.
	    return new Criteria(new Column("Payment_Config", 
	                                   "FORM_COMPONENT_ID"), 
	                        fieldsToCheck.toArray(), 
	                        8);
	  }

	  private static Criteria getPaymentCriteria(List<Long> fileIDList) throws Exception {
	    // Matches Payment_Config.CRITERIA_ID against file ids.
	    return new Criteria(new Column("Payment_Config", "CRITERIA_ID"), 
	                        fileIDList.toArray(), 
	                        8);
	  }

	  private static Criteria getGroupCriteria(List<Long> fileIDList) throws Exception {
	    // Matches group criteria ids against file ids. The query needs addAppWorkflowGroup.
	    return new Criteria(new Column("App_Workflow_Groups", 
	                                   "CRITERIA_ID"), 
	                        fileIDList.toArray(), 
	                        8);
	  }

	  private static Criteria getActionCriteria(List<Long> fileIDList) throws Exception {
	    // An action matches when a file id is either its CRITERIA_ID or its CUSTOM_PROCESS_ID,
	    // with the two joined by or. The query needs addAppWorkflowAction.
	    Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflow_Actions", 
	                                                        "CRITERIA_ID"), 
	                                             fileIDList.toArray(), 
	                                             8);
		actionCriteria = actionCriteria.or(ZCCriteria.get(new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID"),fileIDList.toArray(), 8));
	    return actionCriteria;  
	  }
	  
	  protected static Criteria applyAppCriteria(Long appID) throws Exception {
		  // Restricts to workflows of one application. ANDed with other criteria.
		  return ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appID,
				  0);
		}
	  
	  protected static Criteria applyCriteriaToFilterPushNotificationTasks() {
		  return ZCCriteria.get(new Column("App_Workflow_Actions","TYPE"),15,0);
	  }
	  protected static Criteria applyCriteriaToFilterActionsByTaskType(int type) {
		  return ZCCriteria.get(new Column("App_Workflow_Actions","TYPE"),type,0);
	  }
	  
	/**
	 * Builds TYPE among {20, 21, 22} AND (CONFIG comparator 12 with the first id OR with the
	 * second ...), each id as a string. Example: ids [11, 12] give TYPE criterion AND (CONFIG vs
	 * "11" OR CONFIG vs "12"). With an empty list crit stays null, so callers in this class only
	 * call it inside their non-empty-files branches.
	 */
	private static Criteria getDataAccessExpressionCriteria(List<Long> fileIDList)
			throws Exception {
		Criteria actionCriteria = ZCCriteria.get(new Column(
				"App_Workflow_Actions", "TYPE"), new Integer[] { 20, 21, 22 },
				8);

		
		Criteria crit = null;
		for (int index = 0; index < fileIDList.size(); index++) {
			if (index == 0) {
				crit = ZCCriteria.get(
						new Column("App_Workflow_Actions", "CONFIG"),
						fileIDList.get(index).toString(), 12);
			} else {
				crit = crit.or(ZCCriteria.get(new Column(
						"App_Workflow_Actions", "CONFIG"), fileIDList
						.get(index).toString(), 12));
			}
		}

		actionCriteria = actionCriteria.and(crit);
		return actionCriteria;
	}
	
	/**
	 * A prompt action in the given application whose record prompt targets the given form. The
	 * query needs addPromptAction.
	 */
	private static Criteria getPromptActionCrit(Long appID, Long formID) {
		Criteria promptActionCrit = ZCCriteria.get(new Column(
				"Prompt_Action", "APPLICATION_ID"), appID,
				0);
		promptActionCrit = promptActionCrit.and(ZCCriteria.get(new Column(
				"Record_Prompt_Action", "FORM_ID"), formID, 0));
		return promptActionCrit;
	}
					
	/**
	 * Workflows of appID with an action of type 20, 21 or 22 whose CONFIG is compared with the
	 * form id as a string, all ANDed.
	 */
	private static Criteria getDataAccessCriteria(Long appID, Long formID)
			throws Exception {

		Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflows",
				"APPLICATION_ID"), appID, 0);

		actionCriteria = actionCriteria.and(ZCCriteria.get(new Column(
				"App_Workflow_Actions", "TYPE"), new Integer[] { 20, 21, 22 },
				8));
		actionCriteria = actionCriteria.and(ZCCriteria.get(new Column(
				"App_Workflow_Actions", "CONFIG"), formID.toString(),
				12));

		return actionCriteria;
	}
	
	/**
	 * Workflows of appID with an action of type 7 whose CONFIG is compared with the template id.
	 */
	private static Criteria getTemplateCriteriaInSendMailTask(Long appID, Long templateID) throws Exception{
		Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflows",
				"APPLICATION_ID"), appID, 0);

		actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("App_Workflow_Actions",
				"TYPE"), 7, 0));

		actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("App_Workflow_Actions",
				"CONFIG"), templateID, 12));

		return actionCriteria;
	}
	
	/**
	 * Actions with CUSTOM_PROCESS_TYPE 100 and CUSTOM_PROCESS_ID equal to the given file id.
	 */
	private static Criteria getRunAFunctionTaskRef(Long fileID) throws Exception{
		Criteria actionCriteria = new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"), 100, 0);
		actionCriteria = actionCriteria.and( new Criteria( new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID"), fileID, 0 ));
		return actionCriteria;
	}
	
	private static Criteria getActionFieldsCriteria(List<Long> fieldsToCheck)
			throws Exception {
		// Matches action fields by form component id. The query needs addAppWorkflowActionField.
		return new Criteria(new Column("App_Workflow_Action_Fields",
				"FORM_COMPONENT_ID"), 
				fieldsToCheck.toArray(), 8);
	}
	
	private static Criteria getFunctionCriteria(List<Long> fileIDList) throws Exception{
		// Matches functions by the file that stores them.
		return new Criteria(new Column("Custom_Workflow",
				 "FILE_ID"), 
				fileIDList.toArray(), 8);
	}

	private static Criteria excludeAppInWorkflow(Long appID) throws Exception  {
		// Built with comparator 1 on the workflow's application. constructFunctionRef ANDs it in
		// when isExcludeCurrentApp is set.
		return ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"),
				appID, 1);
	}

	private static Criteria excludeAppInFunction(Long appID) throws Exception {
		// Same comparator on Application_Functions.APPLICATION_ID, used for the function query in
		// constructFunctionRef.
		return ZCCriteria.get(new Column("Application_Functions",
				"APPLICATION_ID"), appID, 1);
	}
	
	private static Criteria applyCriteriaToFilterWorkflowsByType(int workflowType) {
		// Used by getWorkflowsByType together with applyAppCriteria.
		return ZCCriteria.get(new Column("App_Workflows","TYPE"), workflowType, 0);
	}
	
	protected static Criteria applyAppCriteriaToApplicationFunctionsTable(Long appID) {
		return ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"), appID, 0);
	}
	protected static Criteria applyCloudFunctionCriteria() {
        // Criterion on Custom_Workflow.LANGUAGE with value 0 and comparator 1.
        return ZCCriteria.get(new Column("Custom_Workflow","LANGUAGE"), 0, 1);
    }
	
	public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception {
		// Uses the holder's component id as the workflow id.
		fillFormWorkflowDependency(dependencyHolderObj,dependencyHolderObj.getComponentId());
	}

	
	
	public static void fillFormWorkflowDependency(DependencyHolder dependencyHolderObj,Long formWFId) throws Exception {
		// Reads the workflow's trigger ties (form, field, subform field and button) and then
		// everything its groups and actions use. All ids are gathered in one map and given to the
		// holder once at the end.
		Map<String, List<Object>> workflowDependencies = new HashMap<String, List<Object>>();
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addAppWorkflowFormWorkflows( workflowQuery );
		addAppWorkflowFormFieldWorkflows( workflowQuery );
		addAppWorkflowSubformFieldWorkflows( workflowQuery );
		addAppWorkflowButtonWorkflows( workflowQuery );
		Criteria workflowCriteria = ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), formWFId, 0);
		workflowQuery.setCriteria( workflowCriteria );
		DataObject dobj = DataAccess.get( workflowQuery );
		// Each containsTable check reads only the first row of that table. A subform field tie
		// contributes both its field and its subform component.
		if(dobj.containsTable("Form_Workflows")) {
			addWorkflowDependencies(workflowDependencies, "PageComponent",
					(Long) dobj.getRow("Form_Workflows").get("FORM_ID")
					);
		}
		if(dobj.containsTable("FormField_Workflows")) {
			addWorkflowDependencies(workflowDependencies, "formComponent",
					(Long) dobj.getRow("FormField_Workflows").get("FORM_COMPONENT_ID")
					);
		}
		if(dobj.containsTable("SubFormField_Workflows")) {
			addWorkflowDependencies(workflowDependencies, "formComponent",
					(Long) dobj.getRow("SubFormField_Workflows").get("FORM_COMPONENT_ID")
					);
			addWorkflowDependencies(workflowDependencies, "formComponent",
					(Long) dobj.getRow("SubFormField_Workflows").get("SUB_FORM_COMPONENT_ID")
					);
		}
		if(dobj.containsTable("Form_Button_Workflow")) {
			addWorkflowDependencies(workflowDependencies, "buttonComponent",
					(Long) dobj.getRow("Form_Button_Workflow").get("BUTTON_ID")
					);
		}
		// Adds the group and action dependencies into the same map before it is handed over.
		fillWorkflowDependency(formWFId,workflowDependencies);
		addWFDependenciesToHolder(dependencyHolderObj,workflowDependencies);
		
	}
	public static Map<String, List<Object>> fillWorkflowDependency(Long WorkflowID,Map<String, List<Object>> workflowDependencies) throws Exception {
		// Collects file ids, from group criteria and action custom processes, and action ids
		// during the group loop. The map it receives is filled and also returned.
		SelectQuery appWorkflowQuery = constructAppWorkflowQuery(
				 WorkflowID);
		DataObject dobj = DataAccess.get(appWorkflowQuery);
		List<Long> workflowIds = new ArrayList<Long>();
		List<Long> actionIds = new ArrayList<Long>();
		Iterator workflowIter = dobj.getRows("App_Workflow_Groups");
		while(workflowIter.hasNext()) {
			Row appWorkflowGroup = (Row) workflowIter.next();
			// Group criteria ids are collected for fillDelugeWorkflowDependency, the same as
			// action custom processes.
			if(appWorkflowGroup.get("CRITERIA_ID") != null) {
				workflowIds.add((Long)appWorkflowGroup.get("CRITERIA_ID"));
			}
			
			// One action query per group, with its action fields joined and limited to that
			// GROUP_ID.
			SelectQuery appWorkflowActions = new SelectQueryImpl(new Table("App_Workflow_Actions"));
			appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
			appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
			appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "GROUP_ID"));
			appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
			appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"));
			appWorkflowActions.addSelectColumn(new Column("App_Workflow_Action_Fields", "ACTION_ID"));
			appWorkflowActions.addSelectColumn(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"));
			appWorkflowActions.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields", new String[] {"ACTION_ID"}, new String[] {"ACTION_ID"}, 1));
			appWorkflowActions.setCriteria(ZCCriteria.get(new Column("App_Workflow_Actions", "GROUP_ID"), appWorkflowGroup.get("GROUP_ID"), 0));
			DataObject appWorkflowActionDob = DataAccess.get(appWorkflowActions);
			Iterator<Row> appWorkflowActionsIter = appWorkflowActionDob.getRows("App_Workflow_Actions");
			boolean isReportWorkflow = Boolean.FALSE;
			// Recomputed for each group from the same workflow row. 5 is the type
			// getWorkflowCreatorComponentType maps to REPORT_WORKFLOW.
			if((int)dobj.getRow("App_Workflows").get("TYPE") == 5) {
				isReportWorkflow = Boolean.TRUE;
			}
			while(appWorkflowActionsIter.hasNext()) {
				Row appWorkflowAction = (Row) appWorkflowActionsIter.next();
				Long delugeWorkflowID = (Long) appWorkflowAction.get("CUSTOM_PROCESS_ID");
				if(delugeWorkflowID != null) {
					workflowIds.add((Long)appWorkflowAction.get("CUSTOM_PROCESS_ID"));
				}
				// For that type and any custom process type except 101, the function whose FILE_ID
				// is the custom process id is recorded under "Functions".
				if(delugeWorkflowID != null && isReportWorkflow && (int)appWorkflowAction.get("CUSTOM_PROCESS_TYPE") != 101) {
					Long functionID = (Long) DataAccess.get("Custom_Workflow",
							ZCCriteria.get(new Column("Custom_Workflow", "FILE_ID"), delugeWorkflowID, 0)
							).getRow("Custom_Workflow").get("FUNCTION_ID");
					if(functionID != null) {
					addWorkflowDependencies(workflowDependencies, "Functions",
							functionID
							);
					}
				}
				Integer actionType = (Integer) appWorkflowAction.get("TYPE");
				// send mail, post and push notification tasks
				if(actionType.equals(7) || actionType.equals(6) || actionType.equals(15)) {
					actionIds.add((Long)appWorkflowAction.getLong("ACTION_ID"));
				}
				
			}
			Iterator<Row> appWorkflowActionFieldsIter = appWorkflowActionDob.getRows("App_Workflow_Action_Fields");
			while(appWorkflowActionFieldsIter.hasNext()) {
				Row appWorkflowActionFields = (Row)appWorkflowActionFieldsIter.next();
				addWorkflowDependencies(workflowDependencies, "formComponent",
						(Long)appWorkflowActionFields.get("FORM_COMPONENT_ID")
						);
			}
		}
		// The form page comes from the workflow's events row joined by constructAppWorkflowQuery.
		if(dobj.containsTable("FormWFVsPage")) {
			addWorkflowDependencies(workflowDependencies, "PageComponent",
					(Long) dobj.getRow("FormWFVsPage").get("PAGE_COMPONENT_ID")
					);
		}
		
		// Report names in action configs are resolved within the workflow's application, so the
		// application id is passed along.
		if(!actionIds.isEmpty()) {
			fillWorkflowActionDependency(workflowDependencies,
					actionIds, (Long) dobj.getRow("App_Workflows").getLong("APPLICATION_ID"));
		}
		// Each collected file id is scanned, including repeats. addWorkflowDependencies drops
		// repeated component ids.
		if(!workflowIds.isEmpty()) {
			fillDelugeWorkflowDependency(workflowDependencies,
					workflowIds);
		}
		
		return workflowDependencies;
		
	}
	public static void fillWorkflowActionDependency(Map<String, List<Object>> workflowDependencies,List<Long> actionIds,Long appID)
			throws Exception {
		// Reads every collected action in one query and records what its JSON CONFIG names. Keys
		// TEMPLATE, component, view and reportAttachment are checked independently, so one action
		// can add several dependencies.
		SelectQuery appWorkflowActions = new SelectQueryImpl(new Table("App_Workflow_Actions"));
		appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
		appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
		appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
		appWorkflowActions.setCriteria(ZCCriteria.get(new Column("App_Workflow_Actions", "ACTION_ID"), actionIds.toArray(), 8));
		DataObject actionDo = DataAccess.get(appWorkflowActions);
		Iterator<Row> appWorkflowActionIter = actionDo.getRows("App_Workflow_Actions");
		while(appWorkflowActionIter.hasNext()) {
			Row actionRow = (Row) appWorkflowActionIter.next();
			// CONFIG must be JSON object text. Errors from parsing, or from getLong outside the
			// reportAttachment block, propagate to the caller.
			JSONObject actionConfig = new JSONObject((String)actionRow.get("CONFIG"));
			if(actionConfig.has("TEMPLATE")) {
				addWorkflowDependencies(workflowDependencies, "emailTemplate",
						actionConfig.getLong("TEMPLATE")
						);
			}
			if(actionConfig.has("component")) {
				addWorkflowDependencies(workflowDependencies, "PageComponent",
						actionConfig.getLong("component")
						);
			}

			if(actionConfig.has("view")) {
				addWorkflowDependencies(workflowDependencies, "PageComponent",
						actionConfig.getLong("view")
						);
			}
			if(actionConfig.has("reportAttachment")) {
				// the attachment may hold either a report name or a page component id
				try {
					String reportName = actionConfig.getString("reportAttachment");
					
					// A non-numeric value such as "Orders_Report" is looked up by COMPONENT_NAME
					// in appID, and "1234" is parsed as a page component id. "1.5" passes isNumber
					// but Long.parseLong throws. Any exception in this block is logged at SEVERE
					// and the loop moves on to the next action.
					if(!NumberUtils.isNumber(reportName)) {
						SelectQuery pageCompt = new SelectQueryImpl( new Table("Page_Component") );
						pageCompt.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
						pageCompt.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
						pageCompt.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
						pageCompt.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
						pageCompt.addJoin( new Join("Page_Component","WebApplication", new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 1));
						Criteria cri = ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), reportName, 0);
						cri = cri.and( ZCCriteria.get( new Column("WebApplication", "APPLICATION_ID"),appID, 0 ));
						pageCompt.setCriteria(cri);
						addWorkflowDependencies(workflowDependencies, "PageComponent",
								DataAccess.get(pageCompt).getRow("Page_Component").getLong("PAGE_COMPONENT_ID")
								);
					}else {
						addWorkflowDependencies(workflowDependencies, "PageComponent",
								Long.parseLong(reportName)
								);
					}
				}catch(Exception e) {
					LOGGER.log(Level.SEVERE,"::ERROR on fetching report::::", actionConfig.getString("reportAttachment"));
				}
			}

		}
	}
	
	public static void fillDelugeWorkflowDependency(Map<String, List<Object>> workflowDependencies,List<Long> workflowIds)
			throws Exception{
		// For each file id, runs one query per kind of component the file uses (form fields,
		// pages, functions, connections, templates and blueprints), then adds the app variables.
		// Each kind is filed under its own type key.
		Iterator workflowIdIter = workflowIds.iterator();
		while(workflowIdIter.hasNext()) {
			Long workflowId = (Long)workflowIdIter.next();
			// Each lookup starts from a fresh Workflow_Files query because joins accumulate on a
			// SelectQuery. Reusing one query would combine the joins of different lookups.
			SelectQuery workflowQuery = getWorkflowFilesQuery(workflowId);
			addFormComponentInDelugeTaskQuery(workflowQuery);
			DataObject workflowDo = DataAccess.get(workflowQuery);
			Iterator<Row> workflowIter = workflowDo.getRows("Form_Component");
			while(workflowIter.hasNext()) {
				Long formComp = (Long)workflowIter.next().get("FORM_COMPONENT_ID");
				addWorkflowDependencies(workflowDependencies, "formComponent",
						formComp
						);
			}
			workflowQuery = getWorkflowFilesQuery(workflowId);
			addPageComponentInDelugeTaskQuery(workflowQuery);
			workflowDo = DataAccess.get(workflowQuery);
			workflowIter = workflowDo.getRows("Page_Component");
			while(workflowIter.hasNext()) {
				Long pageCompID = (Long)workflowIter.next().get("PAGE_COMPONENT_ID");
				addWorkflowDependencies(workflowDependencies, "PageComponent",
						pageCompID
						);
			}
			workflowQuery = getWorkflowFilesQuery(workflowId);
			addFunctionsInDelugeTaskQuery(workflowQuery);
			workflowDo = DataAccess.get(workflowQuery);
			workflowIter = workflowDo.getRows("Custom_Workflow");
			while(workflowIter.hasNext()) {
				addWorkflowDependencies(workflowDependencies, "Functions",
						(Long) workflowIter.next().get("FUNCTION_ID")
						);
			}
			workflowQuery = getWorkflowFilesQuery(workflowId);
			addConnectionsInDelugeTaskQuery(workflowQuery);
			workflowDo = DataAccess.get(workflowQuery);
			workflowIter = workflowDo.getRows("Connection_Details");
			while(workflowIter.hasNext()) {
				addWorkflowDependencies(workflowDependencies, "Connections",
						(Long) workflowIter.next().get("CONNECTION_ID")
						);
			}
			workflowQuery = getWorkflowFilesQuery(workflowId);
			addTemplatesInDelugeTaskQuery(workflowQuery);
			workflowDo = DataAccess.get(workflowQuery);
			workflowIter = workflowDo.getRows("Template_Config");
			while(workflowIter.hasNext()) {
				addWorkflowDependencies(workflowDependencies, "emailTemplate",
						(Long) workflowIter.next().get("TEMPLATE_ID")
						);
			}
			// Application_Page rows come from the same result as Template_Config, because
			// addTemplatesInDelugeTaskQuery joins both. They are also recorded under
			// "emailTemplate".
			workflowIter = workflowDo.getRows("Application_Page");
			while(workflowIter.hasNext()) {
				addWorkflowDependencies(workflowDependencies, "emailTemplate",
						(Long) workflowIter.next().get("PAGE_ID")
						);
			}
			workflowQuery = getWorkflowFilesQuery(workflowId);
			addBlueprintInDelugeTaskQuery(workflowQuery);
			workflowDo = DataAccess.get(workflowQuery);
			workflowIter = workflowDo.getRows("Blueprint");
			while(workflowIter.hasNext()) {
				addWorkflowDependencies(workflowDependencies, "BlueprintWorkflow",
						(Long) workflowIter.next().get("BLUEPRINT_ID")
						);
			}
			
			// App variables come from ReferenceUtil rather than from a join.
			List<Long> appVariableIds = ReferenceUtil.getAppVariablesUsedInWorkflow( workflowId );
			Iterator<Long> itr = appVariableIds.iterator();
			while( itr.hasNext()){
				addWorkflowDependencies(workflowDependencies, "AppVariables",
						itr.next()
						);
			}
		}
	}

	private static SelectQuery getWorkflowFilesQuery(Long workflowID) throws Exception {
        
        // Workflow_Files limited to one WORKFLOW_ID. The add*InDelugeTaskQuery helpers extend it.
        SelectQuery workflowQuery = new SelectQueryImpl(new Table("Workflow_Files"));
        workflowQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
        
        Criteria cr = ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), workflowID, 0);
        workflowQuery.setCriteria(cr);
        
        return workflowQuery;
    }
	
	private static void addFormComponentInDelugeTaskQuery(SelectQuery workflowQuery) {
        
        // Links the file to form components through WF_In_File_ModuleComp.
        workflowQuery.addJoin( new Join("Workflow_Files", "WF_In_File_ModuleComp", new String[]{"WORKFLOW_ID"}, new String[]{"FILE_ID"}, 1));
        workflowQuery.addJoin( new Join("WF_In_File_ModuleComp", "Form_Component", new String[]{"MODULE_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        
        workflowQuery.addSelectColumn( new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"));
        workflowQuery.addSelectColumn( new Column("WF_In_File_ModuleComp", "FILE_ID"));
        workflowQuery.addSelectColumn( new Column("Form_Component", "FORM_COMPONENT_ID"));
    }
    
    private static void addPageComponentInDelugeTaskQuery(SelectQuery workflowQuery) {
        
        // Links the file to page components through Workflow_In_File_Module.
        workflowQuery.addJoin( new Join("Workflow_Files", "Workflow_In_File_Module", new String[]{"WORKFLOW_ID"}, new String[]{"FILE_ID"}, 1));
        workflowQuery.addJoin( new Join("Workflow_In_File_Module", "Page_Component", new String[]{"MODULE_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
        
        workflowQuery.addSelectColumn( new Column("Workflow_In_File_Module", "MODULE_ID"));
        workflowQuery.addSelectColumn( new Column("Workflow_In_File_Module", "FILE_ID"));
        workflowQuery.addSelectColumn( new Column("Page_Component", "PAGE_COMPONENT_ID"));
    }
    
    private static void addFunctionsInDelugeTaskQuery(SelectQuery workflowQuery) {
        
        // Links the file to functions it calls through Workflow_In_Function.
        workflowQuery.addJoin( new Join("Workflow_Files", "Workflow_In_Function", new String[]{"WORKFLOW_ID"}, new String[]{"FILE_ID"}, 1));
        workflowQuery.addJoin( new Join("Workflow_In_Function", "Custom_Workflow", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
        
        workflowQuery.addSelectColumn( new Column("Workflow_In_Function", "FUNCTION_ID"));
        workflowQuery.addSelectColumn( new Column("Workflow_In_Function", "FILE_ID"));
        workflowQuery.addSelectColumn( new Column("Custom_Workflow", "FUNCTION_ID"));
    }
    
    protected static void addConnectionsInDelugeTaskQuery(SelectQuery workflowQuery) {
        
        // Links the file to its connections. The second join is shared with callers that start
        // from Connections_In_Workflows.
        workflowQuery.addJoin( new Join("Workflow_Files", "Connections_In_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        joinConnectionsInWorkflowsToConnectionDetailsAndSelectColumns(workflowQuery);
    }
    
    protected static void joinConnectionsInWorkflowsToConnectionDetailsAndSelectColumns(SelectQuery workflowQuery) {
        
        // Requires Connections_In_Workflows to be in the query already.
        workflowQuery.addJoin( new Join("Connections_In_Workflows", "Connection_Details", new String[]{"CONNECTION_ID"}, new String[]{"CONNECTION_ID"}, 1));
        
        workflowQuery.addSelectColumn( new Column("Connections_In_Workflows", "CONNECTION_ID"));
        workflowQuery.addSelectColumn( new Column("Connections_In_Workflows", "WORKFLOW_ID"));
        workflowQuery.addSelectColumn( new Column("Connection_Details", "CONNECTION_ID"));
    }
    
    private static void addTemplatesInDelugeTaskQuery(SelectQuery workflowQuery) {
        
        // Both common-component joins hang off WF_In_File_CommonComps, so one query yields
        // template and application page rows together.
        workflowQuery.addJoin( new Join("Workflow_Files", "WF_In_File_CommonComps", new String[]{"WORKFLOW_ID"}, new String[]{"FILE_ID"}, 1));
        workflowQuery.addJoin( new Join("WF_In_File_CommonComps", "Template_Config", new String[]{"COMMON_COMP_ID"}, new String[]{"TEMPLATE_ID"}, 1));
        workflowQuery.addJoin( new Join("WF_In_File_CommonComps", "Application_Page", new String[]{"COMMON_COMP_ID"}, new String[]{"PAGE_ID"}, 1));
        
        workflowQuery.addSelectColumn( new Column("WF_In_File_CommonComps", "COMMON_COMP_ID"));
        workflowQuery.addSelectColumn( new Column("WF_In_File_CommonComps", "FILE_ID"));
        workflowQuery.addSelectColumn( new Column("Template_Config", "TEMPLATE_ID"));
        workflowQuery.addSelectColumn( new Column("Application_Page", "PAGE_ID"));
    }
    
    private static void addBlueprintInDelugeTaskQuery(SelectQuery workflowQuery) {
        
        // Links the file to blueprints through WF_In_File_CommonComps.
        workflowQuery.addJoin( new Join("Workflow_Files", "WF_In_File_CommonComps", new String[]{"WORKFLOW_ID"}, new String[]{"FILE_ID"}, 1));
        workflowQuery.addJoin( new Join("WF_In_File_CommonComps", "Blueprint", new String[]{"COMMON_COMP_ID"}, new String[]{"BLUEPRINT_ID"}, 1));
        
        workflowQuery.addSelectColumn( new Column("WF_In_File_CommonComps", "COMMON_COMP_ID"));
        workflowQuery.addSelectColumn( new Column("WF_In_File_CommonComps", "FILE_ID"));
        workflowQuery.addSelectColumn( new Column("Blueprint", "BLUEPRINT_ID"));
    }
    
    private static void addIntegrationTaskInDelugeTask(SelectQuery workflowQuery) {
        
        // Joins Workflow_Integration_Tasks on WORKFLOW_ID and selects its task and workflow ids.
        workflowQuery.addJoin( new Join("Workflow_Files", "Workflow_Integration_Tasks", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
        
        workflowQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"));
        workflowQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"));
    }
    
    public static void addWorkflowDependencies(Map<String, List<Object>> workflowDependencies, String type, Object componentId) {
        
        // Creates the list for a type on first use and appends an id only when it is not already
        // present. Adding ("formComponent", 10L) twice leaves [10]. contains uses equals, so a
        // Long 10 and an Integer 10 count as different.
        if ( !workflowDependencies.containsKey(type)) {
            workflowDependencies.put(type, new LinkedList<>());
        }
        
        if ( !workflowDependencies.get(type).contains(componentId)) {
            workflowDependencies.get(type).add(componentId);
        }
    }
    
    public static void addWFDependenciesToHolder(DependencyHolder dependencyHolder, Map<String, List<Object>> workflowDependencies) throws Exception {
        
        // Registers each gathered id with the holder. Types not listed in the switch are ignored.
        // Fields and pages get their owning application looked up, functions get theirs from
        // Application_Functions, and every other type is registered under the holder's
        // application.
        Long appID = dependencyHolder.getAppId();
        Iterator<Map.Entry<String, List<Object>>> it = workflowDependencies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<Object>> entry = it.next();
            String wfEntityType = entry.getKey();
            switch (wfEntityType) {
                case "formComponent":
                    appVsFormCompMap(entry.getValue(), dependencyHolder);
                    break;
                case "PageComponent":
                    appVsPageCompMap(entry.getValue(), dependencyHolder);
                    break;
                case "AppVariables":
                    for (Object compID : entry.getValue()) {
                        dependencyHolder.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.APPVARIABLES, (Long) compID);
                    }
                    break;
                case "Functions":
                    // Functions may belong to another application, so look up the owning application per function
                    SelectQuery functionQuery = new SelectQueryImpl(new Table("Application_Functions"));
                    functionQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
                    functionQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
                    Iterator<Object> functionIter = entry.getValue().iterator();
                    while (functionIter.hasNext()) {
                        Long functionId = (Long) functionIter.next();
                        Criteria cr = ZCCriteria.get(new Column("Application_Functions", "FUNCTION_ID"), functionId, 0);
                        // One query object is reused and its criterion replaced for each function
                        // id, so each function is registered under the application that owns it.
                        functionQuery.setCriteria(cr);
                        Row functionRow = DataAccess.get(functionQuery).getRow("Application_Functions");
                        dependencyHolder.addReflectiveComponent((Long) functionRow.get("APPLICATION_ID"), PackageConstants.CreatorComponentType.FUNCTION, (Long) functionRow.get("FUNCTION_ID"));
                    }
                    break;
                case "Connections":
                    for (Object compID : entry.getValue()) {
                        dependencyHolder.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.CONNECTION, (Long) compID);
                    }
                    break;
                case "emailTemplate":
                    for (Object compID : entry.getValue()) {
                        dependencyHolder.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMRECORDSUMMARY, (Long) compID);
                    }
                    break;
                case "buttonComponent":
                    for (Object compID : entry.getValue()) {
                        dependencyHolder.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMBUTTON, (Long) compID);
                    }
                    break;
                case "BatchWorkflow":
                    for (Object compID : entry.getValue()) {
                        dependencyHolder.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.BATCH_WORKFLOW, (Long) compID);
                    }
                    break;
                case "BlueprintWorkflow":
                    for (Object compID : entry.getValue()) {
                        dependencyHolder.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW, (Long) compID);
                    }
                    break;
            }
        }
    }
    
    private static void appVsFormCompMap(List<Object> formCompIDs, DependencyHolder dependencyHolder) throws Exception {
        
        SelectQuery appVsForm = new SelectQueryImpl(new Table("Form_Component"));
        appVsForm.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
        appVsForm.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
        appVsForm.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        appVsForm.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
        appVsForm.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        appVsForm.addJoin(new Join("Form_Component", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
        appVsForm.addJoin(new Join("Page_Component", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        
        Iterator<Object> formCompIter = formCompIDs.iterator();
        while (formCompIter.hasNext()) {
            
            Long formCompID = (Long) formCompIter.next();
            Criteria cr = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
            appVsForm.setCriteria(cr);
            DataObject dobj = DataAccess.get(appVsForm);
            if (dobj.containsTable("WebApplication")) {
                dependencyHolder.addReflectiveComponent((Long) dobj.getRow("WebApplication").get("APPLICATION_ID"), PackageConstants.CreatorComponentType.FORMFIELD, formCompID);
            } else if ((Long) dobj.getRow("Form_Component").get("FORM_ID") == null) {
                dependencyHolder.addReflectiveComponent(dependencyHolder.getAppId(), PackageConstants.CreatorComponentType.FORMFIELD, formCompID);
            }
        }
    }
    
    private static void appVsPageCompMap(List<Object> pageCompIDs, DependencyHolder dependencyHolder) throws Exception {
        
        SelectQuery appVsForm = new SelectQueryImpl(new Table("Page_Component"));
        appVsForm.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        appVsForm.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
        appVsForm.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
        appVsForm.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
        appVsForm.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
        appVsForm.addSelectColumn(new Column("Form", "FORM_ID"));
        appVsForm.addSelectColumn(new Column("AppCreator_Views", "VIEW_ID"));
        appVsForm.addSelectColumn(new Column("AppCreator_Reports", "ZC_REPORT_ID"));
        appVsForm.addSelectColumn(new Column("ZCPages", "ZCPAGES_ID"));
        appVsForm.addSelectColumn(new Column("Html_Page", "HTML_PAGE_ID"));
        appVsForm.addSelectColumn(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"));
        appVsForm.addJoin(new Join("Page_Component", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
        appVsForm.addJoin(new Join("Page_Component", "Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 1));
        appVsForm.addJoin(new Join("Page_Component", "AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1));
        appVsForm.addJoin(new Join("Page_Component", "AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 1));
        appVsForm.addJoin(new Join("Page_Component", "ZCPages", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZCPAGES_ID"}, 1));
        appVsForm.addJoin(new Join("Page_Component", "Html_Page", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"HTML_PAGE_ID"}, 1));
        appVsForm.addJoin(new Join("Page_Component", "Workflow_Page", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"WORKFLOW_PAGE_ID"}, 1));
        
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
        
        // Scans a single file, typically a criteria file, and registers what it uses with the
        // holder.
        Map<String, List<Object>> workflowDependencies = new HashMap<>();
        fillDelugeWorkflowDependency(workflowDependencies, Arrays.asList(fileID));
        addWFDependenciesToHolder(dependencyHolder, workflowDependencies);
    }
    
    public static void fillApprovalDependencies(DependencyHolder dependencyHolderObj) throws Exception {
        
        // Registers the approval's form, the fields from its Unique_Resources rows that pass the
        // FORM_COMPONENT_ID filter, and its submission criteria file. It then gathers dependencies
        // of every workflow in its steps into one map and registers them once. The application
        // comes from the approval's page, not from the holder.
        Long approvalID = dependencyHolderObj.getComponentId();
        Map<String, List<Object>> workflowDependencies = new HashMap<>();
        
        SelectQuery workflowQuery = getAppWorkflowQuery();
        addApproval(workflowQuery);
        addApprovalResources(workflowQuery);
        
        workflowQuery.setCriteria(ZCCriteria.get(new Column("Approval", "APPROVAL_ID"), approvalID, 0));
        DataObject dobj = DataAccess.get(workflowQuery);
        
        Long appID = (Long) dobj.getRow("ApprovalVSAppAlias").get("APPLICATION_ID");
        dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM, (Long) dobj.getRow("ApprovalVSPageAlias").get("PAGE_COMPONENT_ID"));
        
        Iterator<Row> itr = dobj.getRows("Unique_Resources", ZCCriteria.get(Column.getColumn("Unique_Resources", "FORM_COMPONENT_ID"), null, 1));
        while (itr.hasNext()) {
            Row uniqueResourceRow = itr.next();
            dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD, (Long) uniqueResourceRow.get("FORM_COMPONENT_ID"));
        }
        
        Row approvalRow = dobj.getRow("Approval");
        if (approvalRow.get("SUBMISSION_CRITERIA_WF_ID") != null) {
            fillWFDependenciesInCriteria(dependencyHolderObj, (Long) approvalRow.get("SUBMISSION_CRITERIA_WF_ID"));
        }
        
        Iterator<Row> appWorkflowsIter = dobj.getRows("App_Workflows");
        while (appWorkflowsIter.hasNext()) {
            Long workflowID = (Long) appWorkflowsIter.next().get("WORKFLOW_ID");
            fillWorkflowDependency(workflowID, workflowDependencies);
        }
        addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
    }
    
    public static void fillPaymentDependencies(DependencyHolder dependencyHolderObj) throws Exception {
        
        // Registers the payment's form and field, then the workflow's own groups and actions.
        Long paymentWFId = dependencyHolderObj.getComponentId();
        Long appID = dependencyHolderObj.getAppId();
        Map<String, List<Object>> workflowDependencies = new HashMap<>();
        
        SelectQuery workflowQuery = getAppWorkflowQuery();
        addPaymentConfig(workflowQuery);
        
        workflowQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), paymentWFId, 0));
        DataObject dobj = DataAccess.get(workflowQuery);
        
        // FORM_ID is recorded with type FORM and FORM_COMPONENT_ID with type FORMFIELD under the
        // holder's application.
        Row paymentConfig = dobj.getRow("Payment_Config");
        dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM, (Long) paymentConfig.get("FORM_ID"));
        dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD, (Long) paymentConfig.get("FORM_COMPONENT_ID"));
        
        fillWorkflowDependency(paymentWFId, workflowDependencies);
        addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
    }

	public static void  fillScheduleDependencies(DependencyHolder dependencyHolderObj) throws Exception {
		// When the workflow has a form-events row, registers its form and trigger field, plus the
		// end-date field, criteria file and lapse-time field when they are non-null. The
		// workflow's groups and actions are processed either way.
		Long scheduleWFId = dependencyHolderObj.getComponentId();
		Long appID = dependencyHolderObj.getAppId();
		HashMap<String, List<Object>>  workflowDependencies = new  HashMap<String, List<Object>>();
		SelectQuery workflowQuery=getAppWorkflowQuery();
		addAppWorkflowFormEvent(workflowQuery);
		workflowQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows",  "WORKFLOW_ID"), scheduleWFId, 0));
		DataObject dobj = DataAccess.get(workflowQuery);
		if(dobj.containsTable("App_Workflow_Form_Events")) {
			Row formEvent = dobj.getRow("App_Workflow_Form_Events");
			dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM, (Long)formEvent.get("FORM_ID"));
			dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD, (Long)formEvent.get("FORM_COMPONENT_ID"));
			if(formEvent.get("END_DATE_COMPONENT_ID") != null) {
				dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD, (Long)formEvent.get("END_DATE_COMPONENT_ID"));
			}
			if(formEvent.get("CRITERIA_ID") != null) {
				fillWFDependenciesInCriteria(dependencyHolderObj, (Long)formEvent.get("CRITERIA_ID"));
			}
			if(formEvent.get("LAPSE_TIME_FIELD") != null) {
				dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD, (Long)formEvent.get("LAPSE_TIME_FIELD"));
			}
		}
		fillWorkflowDependency(scheduleWFId,workflowDependencies); 
		addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
	}
	
	public static void  getDepAppRefForWorkflowCriteria(Map<Long, Long> criteriaIDMap) throws Exception {
		 // Scans every group joined to its workflow. The map is keyed by the value at position 1
		 // and holds the application id at the last position, so the select column order fixes
		 // which value is which. getDepAppRefForCriteria then matches Workflow_Files.WORKFLOW_ID
		 // against these keys.
		 SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflow_Groups"));   
		 wfQuery.addSelectColumn(new Column("App_Workflow_Groups","CRITERIA_ID")); 
		 wfQuery.addSelectColumn(new Column("App_Workflow_Groups","WORKFLOW_ID"));
		 wfQuery.addSelectColumn(new Column("App_Workflows","WORKFLOW_ID")); 
		 wfQuery.addSelectColumn(new Column("App_Workflows","APPLICATION_ID")); 
		 wfQuery.addJoin(App_Workflow_Groups.getReversedWorkflowIdJoin(2));
	      try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)){
	    	  while(dataSet.next()) {
	    		  Long baseAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
				  Long workflowId =(Long) dataSet.getValue(1);
				  criteriaIDMap.put(workflowId, baseAppId);
				}
			}catch (Exception e) {
			throw e;
		}
	}
	
	public static void  getDepAppRefForCriteria(Map<Long, Set<Long>> dependentAppIDsMap, Map<Long, Long>criteriaIDMap) throws Exception {
		// With an empty map nothing is queried. Otherwise it finds functions called from the
		// mapped files. Whenever a function's application, at position 1, differs from the
		// application stored for that file, the pair is recorded through ADLMDependencyUtil.
		if(criteriaIDMap.size() > 0) {
      SelectQuery wfQuery = new SelectQueryImpl(new Table("Application_Functions"));
      wfQuery.addSelectColumn(new Column("Application_Functions","APPLICATION_ID")); 
      wfQuery.addSelectColumn(new Column("Application_Functions","FUNCTION_ID")); 
      wfQuery.addSelectColumn(new Column("Custom_Workflow","FUNCTION_ID")); 
      wfQuery.addSelectColumn(new Column("Custom_Workflow","FILE_ID")); 
      wfQuery.addSelectColumn(new Column("Workflow_In_Function","FUNCTION_ID")); 
      wfQuery.addSelectColumn(new Column("Workflow_In_Function","FILE_ID")); 
      wfQuery.addSelectColumn(new Column("Workflow_Files","WORKFLOW_ID")); 
      
      wfQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
      wfQuery.addJoin(Workflow_In_Function.getFunctionIdJoin(2));
      wfQuery.addJoin(Workflow_In_Function.getReversedFileIdJoin(2));
      Criteria wfcri = ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"), criteriaIDMap.keySet().toArray(), 8);
      wfQuery.setCriteria(wfcri);
      try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)){
    	   while(dataSet.next()) {
   		  Long refFunAppId =(Long) dataSet.getValue(1);
   		  Long workflowID = (Long) dataSet.getValue(dataSet.getColumnCount());
   		  Long baseAppID = criteriaIDMap.get(workflowID);
          if (!baseAppID.equals(refFunAppId))
          {
            LOGGER.log(Level.INFO, "ADLM App Criteria reference :::baseAppId::{0}::::refFunAppId::{1}::::", new Object[] { baseAppID, refFunAppId });
            ADLMDependencyUtil.addOrUpdateDependentApps(baseAppID, refFunAppId, dependentAppIDsMap);
          }
   	  	}
      }catch (Exception e) {
    	  throw e;
	  }
	}
	}
	
	// Function/view reference deps which are Hidden
	// Function/view in workflow through multiple workflow group hierarchy
	public static void get_Workflow_Function_Deps(Map<Long, Set<Long>> dependentAppIDsMap) throws Exception {
		// Scans every function reached from an action's custom process through
		// Workflow_In_Function, filtered by a criterion comparing the function's and the
		// workflow's APPLICATION_ID. The workflow's application, at the last position, and the
		// function's application, at position 1, are recorded as a pair.
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Application_Functions"));
        wfQuery.addSelectColumn(new Column("Application_Functions","APPLICATION_ID")); 
        wfQuery.addSelectColumn(new Column("Application_Functions","FUNCTION_ID")); 
        wfQuery.addSelectColumn(new Column("Custom_Workflow","FUNCTION_ID")); 
        wfQuery.addSelectColumn(new Column("Custom_Workflow","FILE_ID")); 
        wfQuery.addSelectColumn(new Column("Workflow_In_Function","FUNCTION_ID")); 
        wfQuery.addSelectColumn(new Column("Workflow_In_Function","FILE_ID"));  
        wfQuery.addSelectColumn(new Column("Workflow_Files","WORKFLOW_ID"));  
        wfQuery.addSelectColumn(new Column("Workflow_Files","FILE_ID"));  
        wfQuery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID")); 
        wfQuery.addSelectColumn(new Column("App_Workflow_Actions","GROUP_ID"));  
        wfQuery.addSelectColumn(new Column("App_Workflow_Actions","ACTION_ID"));  
        wfQuery.addSelectColumn(new Column("App_Workflow_Groups","GROUP_ID"));  
        wfQuery.addSelectColumn(new Column("App_Workflow_Groups","WORKFLOW_ID"));  
        wfQuery.addSelectColumn(new Column("App_Workflows","WORKFLOW_ID"));  
        wfQuery.addSelectColumn(new Column("App_Workflows","APPLICATION_ID"));  
        
        wfQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
        wfQuery.addJoin(Workflow_In_Function.getFunctionIdJoin(2));
        wfQuery.addJoin(Workflow_In_Function.getReversedFileIdJoin(2));
        wfQuery.addJoin(App_Workflow_Actions.getCustomProcessIdJoin(2));
        wfQuery.addJoin(App_Workflow_Actions.getReversedGroupIdJoin(2));
        wfQuery.addJoin(App_Workflow_Groups.getReversedWorkflowIdJoin(2));
        
        Criteria wfcri = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), new Column("App_Workflows", "APPLICATION_ID"), 1);
        wfQuery.setCriteria(wfcri);
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)){
        	while(dataSet.next()) {
	    		  Long baseAppId =(Long) dataSet.getValue(dataSet.getColumnCount());
	    		  Long refFunAppId =(Long) dataSet.getValue(1);
				  LOGGER.log(Level.INFO, "ADLM Function in Workflow reference :::baseAppId::{0}::::refFunAppId::{1}::::", new Object[]{baseAppId, refFunAppId});
				  ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refFunAppId, dependentAppIDsMap);    		  
	    	 }
		}catch (Exception e) {
			throw e;
		}
	}
	
	// Function/Views reference in Custom Function qry which are hidden
	public static void get_View_Function_Deps(Map<Long, Set<Long>> dependentAppIDsMap) throws Exception {
		// Same pairing as get_Workflow_Function_Deps, but links each function to actions through
		// its own file instead of through Workflow_In_Function.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Functions"));
		selectQuery.addSelectColumn(new Column("Application_Functions","APPLICATION_ID")); 
		selectQuery.addSelectColumn(new Column("Application_Functions","FUNCTION_ID")); 
		selectQuery.addSelectColumn(new Column("Custom_Workflow","FUNCTION_ID")); 
		selectQuery.addSelectColumn(new Column("Custom_Workflow","FILE_ID")); 
		selectQuery.addSelectColumn(new Column("Workflow_Files","WORKFLOW_ID")); 
		selectQuery.addSelectColumn(new Column("Workflow_Files","FILE_ID"));  
		selectQuery.addSelectColumn(new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID")); 
		selectQuery.addSelectColumn(new Column("App_Workflow_Actions","GROUP_ID"));  
		selectQuery.addSelectColumn(new Column("App_Workflow_Actions","ACTION_ID"));  
		selectQuery.addSelectColumn(new Column("App_Workflow_Groups","GROUP_ID"));  
		selectQuery.addSelectColumn(new Column("App_Workflow_Groups","WORKFLOW_ID"));  
		selectQuery.addSelectColumn(new Column("App_Workflows","WORKFLOW_ID"));  
		selectQuery.addSelectColumn(new Column("App_Workflows","APPLICATION_ID"));  
		
		selectQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
		selectQuery.addJoin(Custom_Workflow.getReversedFileIdJoin(2));
		selectQuery.addJoin(App_Workflow_Actions.getCustomProcessIdJoin(2));
		selectQuery.addJoin(App_Workflow_Actions.getReversedGroupIdJoin(2));
		selectQuery.addJoin(App_Workflow_Groups.getReversedWorkflowIdJoin(2));
		
		Criteria cri = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), new Column("App_Workflows", "APPLICATION_ID"), 1);
		selectQuery.setCriteria(cri);
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
	    	while(dataSet.next()) {
	    		  Long refFunAppId =(Long) dataSet.getValue(1);
	    		  Long baseAppId =(Long) dataSet.getValue(dataSet.getColumnCount());
	    		  LOGGER.log(Level.INFO, "ADLM View in Function reference :::baseAppId::{0}::::refFunAppId::{1}::::", new Object[]{baseAppId, refFunAppId});
	    		  ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refFunAppId, dependentAppIDsMap);    		  
	    	 }
		}catch (Exception e) {
			throw e;
		}
	}
	
	// Function reference in Custom Function qry which are hidden
	public static void get_Function_Function_Deps(Map<Long, Set<Long>> dependentAppIDsMap) throws Exception {
		// Pairs two functions: the aliased Custom_Workflow and Application_Functions copies stand
		// for the function whose file calls the other. Its application, at the last position, is
		// recorded against the called function's application, at position 1.
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Application_Functions"));
        wfQuery.addSelectColumn(new Column("Application_Functions","APPLICATION_ID")); 
        wfQuery.addSelectColumn(new Column("Application_Functions","FUNCTION_ID")); 
        wfQuery.addSelectColumn(new Column("Custom_Workflow","FUNCTION_ID")); 
        wfQuery.addSelectColumn(new Column("Custom_Workflow","FILE_ID")); 
        wfQuery.addSelectColumn(new Column("Workflow_In_Function","FUNCTION_ID")); 
        wfQuery.addSelectColumn(new Column("Workflow_In_Function","FILE_ID"));  
        wfQuery.addSelectColumn(new Column("Workflow_Files","WORKFLOW_ID"));  
        wfQuery.addSelectColumn(new Column("Workflow_Files","FILE_ID"));  
        wfQuery.addSelectColumn(new Column("Custom_Workflow_Alias","FILE_ID"));  
        wfQuery.addSelectColumn(new Column("Custom_Workflow_Alias","FUNCTION_ID"));  
        wfQuery.addSelectColumn(new Column("Application_Functions_Alias","FUNCTION_ID"));  
        wfQuery.addSelectColumn(new Column("Application_Functions_Alias","APPLICATION_ID"));  
        
        wfQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
        wfQuery.addJoin(Workflow_In_Function.getFunctionIdJoin(2));
        wfQuery.addJoin(Workflow_In_Function.getReversedFileIdJoin(2));
        wfQuery.addJoin(Custom_Workflow.getFileIdJoin(2,"Workflow_Files","Custom_Workflow_Alias"));
        wfQuery.addJoin(Application_Functions.getFunctionIdJoin(2,"Custom_Workflow_Alias","Application_Functions_Alias"));
        
        Criteria wfcri = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), new Column("Application_Functions_Alias", "APPLICATION_ID"), 1);
        wfQuery.setCriteria(wfcri);
        try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)){
        	while(dataSet.next()) {
	    		  Long baseAppId =(Long) dataSet.getValue(dataSet.getColumnCount());
	    		  Long refFunAppId =(Long) dataSet.getValue(1);
				  LOGGER.log(Level.INFO, "ADLM Function in Function reference :::baseAppId::{0}::::refFunAppId::{1}::::", new Object[]{baseAppId, refFunAppId});
				  ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refFunAppId, dependentAppIDsMap);    		  
	    	 }
		}catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Get Stateful Report Workflow References
	 * 
	 * @param appLinkName
	 * @param workflow
	 * @param references
	 * @throws Exception
	 */
	public static void getStatefulReportWorkflowReferences(String appLinkName, ZCWorkflows workflow, List<HashMap<String, Object>> references) throws Exception {

		// Each View_Actions row for this workflow becomes one map with the view's display name,
		// the action name and, when present, the names of its Template_Config_Actions rows. The
		// maps are appended to the caller's list.
		SelectQuery selectQuery = getStatefulReportWorkflowReferencesQuery(workflow);

		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);

		// Navigate through View_Actions row
		Iterator<Row> viewRows = dataObject.getRows("View_Actions");
		while (viewRows.hasNext()) {

			Row viewRow = viewRows.next();
			String actionItemName = (String) viewRow.get("ACTION_NAME");

			// Get the PageComponent to get the view display name
			Row pageCompRow = dataObject.getRow("Page_Component", viewRow);
			String viewName = (String) pageCompRow.get("DISPLAY_NAME");

			Iterator<Row> templateConfigRows = dataObject.getRows("Template_Config_Actions", viewRow);
			JSONArray menuNamesList = new JSONArray();
			// Navigate Template_Config_Actions row
			while (templateConfigRows.hasNext()) {

				Row templateConfigRow = templateConfigRows.next();
				menuNamesList.put(templateConfigRow.get("ACTION_NAME"));
			}

			// Add data to hashMap
			HashMap<String, Object> referencesMap = new HashMap<String, Object>();
			referencesMap.put("app_link_name", appLinkName);
			referencesMap.put("view_name", viewName);
			referencesMap.put("custom_action_name", actionItemName);
			// menu_names_list is added only when at least one template action row exists.
			if (menuNamesList.length() > 0) {
				referencesMap.put("menu_names_list", menuNamesList);
			}

			references.add(referencesMap);
		}

		// Checks the whole list, including entries the caller added earlier, so it can log even
		// when this call added nothing.
		if (references.size() != 0) {
			LOGGER.log(Level.SEVERE, "View Function reference found for the Workflow id : {0}", workflow.getWorkflowId());
		}
	}

	/**
	 * Builds the query for Stateful Report Workflow References
	 * 
	 * @param workflow
	 * @return
	 */
	public static SelectQuery getStatefulReportWorkflowReferencesQuery(ZCWorkflows workflow) {
		// Actions whose ACTION_ID is the workflow id, on views of the workflow's application. It
		// joins template actions and the view's Page_Component.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Actions"));
		selectQuery.addSelectColumn(Column.getColumn("View_Actions", "ACTION_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Page_Component", "DISPLAY_NAME"));
		selectQuery.addSelectColumn(Column.getColumn("Template_Config_Actions", "ACTION_NAME"));

		selectQuery.addJoin(new Join(new Table("View_Actions"), new Table("Template_Config_Actions"), new String[] { "VIEW_ACTION_ID" }, new String[] { "VIEW_ACTION_ID" }, 1));
		selectQuery.addJoin(new Join(new Table("View_Actions"), new Table("Page_Component"), new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 1));

		Criteria cri = ZCCriteria.get(new Column("View_Actions", "ACTION_ID"), workflow.getWorkflowId(), 0);
		cri = cri.and(ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), workflow.getAppId(), 0));

		selectQuery.setCriteria(cri);

		return selectQuery;
	}

	/**
	 * Get the workflows by type and appID
	 * 
	 * @param appId
	 * @param workflowType
	 * @return
	 * @throws Exception
	 */
	public static DataObject getWorkflowsByType(Long appId, int workflowType) throws Exception {
		// All workflows of one type in one application, with their application and event form
		// page. The raw DataObject is returned for the caller to read.
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addWebApplicationJoinAndColumns(workflowQuery);
		addAppWorkflowEventsJoinAndColumns(workflowQuery);
		Criteria criteria = applyAppCriteria(appId);
		criteria = criteria.and(applyCriteriaToFilterWorkflowsByType(workflowType));
		workflowQuery.setCriteria(criteria);
		return ZohoCreatorUtil.getPersistence().get(workflowQuery);
	}
}
