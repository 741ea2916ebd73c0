/*
 * Finds which workflows, approvals, blueprints, batch processes and functions refer to a form,
 * view, page, field, function or template, and gathers the components a workflow depends on.
 * Reference lookups start from one App_Workflows query and stack joins on it with the add*
 * helpers. They swap criteria between reads and pass each DataObject to fill* methods that build a
 * map of group key to id to detail map, which convertReferencesToList flattens. Dependency lookups
 * collect ids into a key-to-list map through addWorkflowDependencies and register them with a
 * DependencyHolder in addWFDependenciesToHolder. The app-pair scans record apps whose code calls
 * another app's functions.
 */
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
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import org.json.JSONObject;
import com.adventnet.persistence.DataAccess;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import java.util.logging.Level;
import org.apache.commons.lang3.math.NumberUtils;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import java.util.Arrays;
import java.util.LinkedList;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Workflow_In_Function;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.packages.v2.util.ADLMDependencyUtil;
import java.util.ResourceBundle;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONArray;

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

	/**
	 * Same text as the "Functions" dependency key that fillWorkflowDependency,
	 * fillDelugeWorkflowDependency and addWFDependenciesToHolder spell as a literal. A rename here
	 * must also change those literals, or the entries they write stop matching the case in the
	 * holder switch.
	 */
	public static final String FUNCTIONS = "Functions";
	
	public static final String PREONCOMMIT = "PreOnCommit";
	
	/**
	 * Matches the "AppVariables" key that fillDelugeWorkflowDependency writes as a literal and
	 * addWFDependenciesToHolder switches on.
	 */
	public static final String APPVARIABLES = "AppVariables";
	
	/**
	 * Matches the "BlueprintWorkflow" key that fillDelugeWorkflowDependency writes for each
	 * Blueprint row joined from a script file's common components.
	 */
	public static final String BLUEPRINTWORKFLOW = "BlueprintWorkflow";
	
	/**
	 * Matches the "BatchWorkflow" case in addWFDependenciesToHolder; ids under that key are
	 * registered with the holder's own app id.
	 */
	public static final String BATCHWORKFLOW = "BatchWorkflow";
	
	public static final String FUNCTIONNAME = "FunctionName";
	
	/**
	 * Same text that fillFunctionRef puts in function_name_space when a function row has no
	 * NameSpace row.
	 */
	public static final String DEFAULTNAMESPACEKEY = "Default";
	
	public static final String SUBFORMFIELDVSFORMCOMPONENT = "SubFormFieldVsFormComponent";
	
	public static final String SUBFORMFIELDVSFORMCOMPONENTFIELD = "SubFormFieldVsFormComponentField";
	
	public static final String FORMFIELDVSFORMCOMPONENT = "FormFieldVsFormComponent";

	/**
	 * Alias of Page_Component that addAppWorkflowEventsJoinAndColumns joins with the literal
	 * "FormWFVsPage". wfPageAliasMap reads this constant instead, so the two spellings must stay
	 * equal, or fillWorkflowDetails finds no page row for workflow types 1, 5, 6, 7 and 8.
	 */
	public static final String FORMWFVSPAGEALIAS = "FormWFVsPage";
	
	/**
	 * Page_Component alias that addAppWorkflowFormEvent joins from App_Workflow_Form_Events.
	 * wfPageAliasMap sends types 3 and 4 here.
	 */
	public static final String SCHEDULEVSPAGEALIAS = "ScheduleVSPageAlias";
	
	/**
	 * Page_Component alias that addApproval joins from Approval.FORM_ID. fillApprovalDetails reads
	 * the form name and link name through it.
	 */
	public static final String APPROVALVSPAGEALAIS = "ApprovalVSPageAlias";
	
	/**
	 * Page_Component alias that addBlueprint joins from Blueprint.FORM_ID. fillBlueprintRow reads
	 * the form name and link name through it.
	 */
	public static final String BLUEPRINTVSPAGEALIAS = "BlueprintVSPageAlias";	

	/**
	 * The four batch page aliases name the Page_Component joined from each batch role's
	 * Batch_Process alias. fillBatchWorkflowRow picks one of them by BatchWorkflowType, and
	 * addBatchInitWorkflow and its siblings join with the same text written as literals.
	 */
	public static final String BATCHINITPAGEALIAS = "BatchInitWFVSPageAlias";	

	public static final String BATCHEXECUTEPAGEALIAS = "BatchExecuteWFVSPageAlias";	

	public static final String BATCHSUCCESSPAGEALIAS = "BatchSuccessWFVSPageAlias";	

	public static final String BATCHFAILUREPAGEALIAS = "BatchFailureWFVSPageAlias";	

	public static final String BLUEPRINTVSTABLAYOUTALIAS = "BlueprintVsTablayoutAlias";

	/**
	 * WebApplication alias joined straight from App_Workflows.APPLICATION_ID. fillWorkflowDetails
	 * reads the app name, link name and STATUS of a plain workflow through it.
	 */
	public static final String FORMWFVSAPPALIAS = "FormWFVsApp";
	
	/**
	 * These app aliases name the WebApplication reached from each path's page alias. The app shown
	 * for an approval, blueprint or batch process is therefore the app of its form, read from
	 * Page_Component.APPLICATION_ID, not the app on the App_Workflows row.
	 */
	public static final String APPROVALVSAPPALAIS = "ApprovalVSAppAlias";
	
	public static final String BLUEPRINTVSAPPALIAS = "BlueprintVSAppAlias";
	
	public static final String BATCHINITVSAPPALIAS = "BatchInitVSAppAlias";
	
	public static final String BATCHEXECUTEVSAPPALIAS = "BatchExecuteVSAppAlias";
	
	public static final String BATCHSUCCESSVSAPPALIAS = "BatchSuccessVSAppAlias";
	
	public static final String BATCHFAILUREVSAPPALIAS = "BatchFailureVSAppAlias";
	
	/**
	 * Each batch role is a chain of four aliases. App_Workflows joins Batch_Process_Workflow (the
	 * ...VsAppWorkflowAlias names) on that role's workflow id column, then Batch_Process (the
	 * BatchVs... names), then Page_Component and WebApplication. fillWorkflowDetails and
	 * getBatchWorkflowRow walk the first two links back from a workflow row.
	 */
	public static final String BATCHINITVSAPPWORKFLOWALIAS = "BatchInitVsAppWorkflowAlias";

	public static final String BATCHEXECUTEVSAPPWORKFLOWALIAS = "BatchExecuteVsAppWorkflowAlias";

	public static final String BATCHSUCCESSVSAPPWORKFLOWALIAS = "BatchSuccessVsAppWorkflowAlias";

	public static final String BATCHFAILUREVSAPPWORKFLOWALIAS = "BatchFailureVsAppWorkflowAlias";

	public static final String BATCHPROCESSVSINITALIAS = "BatchVsInitWorkflowAlias";

	public static final String BATCHPROCESSVSEXECUTEALIAS="BatchVsExecuteWorkflowAlias";

	public static final String BATCHPROCESSVSSUCCESSALIAS = "BatchVsSuccessWorkflowAlias";
	
	public static final String BATCHPROCESSVSFAILUREALIAS = "BatchVsFailureWorkflowAlias";
	
	/**
	 * Maps App_Workflows.TYPE to the Page_Component alias that holds that workflow's form. The
	 * static block wraps it unmodifiable, so a put after class loading throws
	 * UnsupportedOperationException, though the field itself is not final. Types missing from the
	 * map, such as 10 or 14, yield null from get.
	 */
	public static Map<Integer, String> wfPageAliasMap = new HashMap<Integer, String>();
	
	static
	{
		// Types 1, 5, 6, 7 and 8 share the alias joined from App_Workflow_Events, type 2 uses the
		// approval alias, and types 3 and 4 use the alias joined from App_Workflow_Form_Events.
		wfPageAliasMap.put(1, FORMWFVSPAGEALIAS);
		wfPageAliasMap.put(6, FORMWFVSPAGEALIAS);
		wfPageAliasMap.put(2, APPROVALVSPAGEALAIS);
		wfPageAliasMap.put(3, SCHEDULEVSPAGEALIAS);
		wfPageAliasMap.put(4, SCHEDULEVSPAGEALIAS);
		wfPageAliasMap.put(5, FORMWFVSPAGEALIAS);
		wfPageAliasMap.put(7, FORMWFVSPAGEALIAS);
		wfPageAliasMap.put(8, FORMWFVSPAGEALIAS);
		
		// Replaces the mutable map with a read-only view, so other callers cannot change this
		// shared static state.
		wfPageAliasMap = Collections.unmodifiableMap(wfPageAliasMap);
	}
	
	
	/**
	 * The five names from here on equal dependency keys used as literals: "formComponent",
	 * "PageComponent", "emailTemplate" and "buttonComponent" in the fill*Dependency methods, and
	 * "Connections" in addConnectionDependencies and fillDelugeWorkflowDependency.
	 */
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
	
	/**
	 * Written by fillWorkflowActionDependency when a report attachment cannot be resolved, and by
	 * the app-pair scans once for each pair found. The field is protected and not final.
	 */
	protected static Logger LOGGER = Logger.getLogger(WorkflowReferenceUtil.class.getName());
	
    /**
     * Returns an empty list for a null form. Otherwise it looks up the file ids ReferenceUtil ties
     * to the form id and passes the form itself along. That makes constructPageComponentRef leave
     * out workflows of the form's own id and add workflows whose data-access or prompt actions
     * name this form.
     */
    public static List<HashMap<String, Object>> getFormRef(ZCForm form) throws Exception 
	{
		HashMap workflowRef = new HashMap();

		if(form != null)
		{
			List<Long> fileIDList = ReferenceUtil.getFileIDBasedModule(form.getFormId());
			workflowRef = constructPageComponentRef(fileIDList, true, form);
		}
		return convertReferencesToList(workflowRef);
	}

    /**
     * Same as getFormRef but with isFormRef false. Only actions, action criteria and functions
     * tied to the view's file ids are reported; there is no exclusion by the view's id and no
     * CONFIG scan.
     */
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

    /**
     * Id-based twin of the ZCView overload; a null id gives an empty list.
     */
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

    /**
     * Page variant of getViewRef: the page id goes through the same file-id lookup, and isFormRef
     * is false.
     */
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

	/**
	 * Reports where a function is used. The function's file id is matched against workflow actions
	 * that call it, and the file ids ReferenceUtil lists for the function id are matched against
	 * action criteria, data-access actions and other functions' files. With isExcludeCurrentApp
	 * true, hits in app are dropped; app is dereferenced only in that case.
	 */
	public static List<HashMap<String, Object>> getFunctionRef(Custom_Workflow function, ZCApplication app, boolean isExcludeCurrentApp) throws Exception 
	{
		HashMap<String, Object> workflowRef = new HashMap<>();

		if(function != null)
		{
			List<Long> fileIDList = ReferenceUtil.getFileIDBasedFunction(function.getFunctionId());
			workflowRef = constructFunctionRef(function.getFileId(), fileIDList, app, isExcludeCurrentApp);
		}
		return convertReferencesToList(workflowRef);
	}
	
    /**
     * Collects references to a form field. For a composite field the grouped sub-field ids are
     * checked too, so a workflow that names any part of the composite is reported.
     */
    public static List<HashMap<String, Object>> getFieldRef(ZCFormField field) throws Exception 
	{
		HashMap workflowRef = new HashMap();

		if(field != null)
		{
			List<Long> fileIds = new ArrayList<Long>();
			List<Long> fieldsToCheck = new ArrayList<Long>();
			
			// Replaces the empty list created above with the file ids ReferenceUtil ties to the
			// field's form component id.
			fileIds = ReferenceUtil.getFileIDBasedComp(field.getFormComponentId());
			
			// The field's own id goes in first. constructFieldRef treats a list of size one as a
			// plain field when it decides whether the third-party form filter applies.
			fieldsToCheck.add(field.getFormComponentId());
			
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
    
    /**
     * Unlike the other get*Ref methods, this returns the grouped map keyed by workflow kind rather
     * than a flattened list. Callers therefore read group keys such as "function_workflow"
     * themselves.
     */
    public static HashMap<String, Object> getBPCompReference(Long compId, String excludeType) throws Exception 
	{
		List<Long> fileIds = ReferenceUtil.getTemplateFileIDBasedComp(compId);
		/*
		 * compId is passed on only when an excludeType is given,
		 * so that the references of that component are left out.
		 */
		HashMap<String, Object> workflowRef = constructBPCompRef(fileIds, excludeType, excludeType.isEmpty() ? null : compId);
		return workflowRef;
	}
    
    /**
     * Appends to resList instead of returning, so a caller can gather references for several ids
     * into one list. workflowIds are matched as file ids against action, group, payment,
     * blueprint, transition, approval, schedule, function and batch criteria.
     */
    public static void getVariableRef(Long appId, List<Long> workflowIds, List resList) throws Exception
	{
		Map workflowRef = constructVariableReferences(appId, workflowIds);
		resList.addAll( convertReferencesToList((HashMap)workflowRef));
	}
	
	/**
	 * Builds the single-workflow query used by fillWorkflowDependency. It has only the app, event
	 * and group joins, so the result holds App_Workflows, FormWFVsPage and App_Workflow_Groups
	 * rows but no action rows; actions are fetched per group later.
	 */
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
    
    /**
     * A null template id gives an empty list. Otherwise it reports workflows in appId whose
     * actions use the template's file ids as criteria or custom process, plus send-mail actions
     * whose CONFIG names the template.
     */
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
     * Flattens {kind: {id: details}} into a list of detail maps and writes each id into its map
     * under "workflowId". For example, {"approvals": {"55": m}} becomes [m] with m's workflowId
     * set to "55". The detail maps are changed in place, list order follows HashMap iteration, and
     * every value must be a HashMap or the casts throw ClassCastException.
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
	 * Reverses one step of convertReferencesToList: a detail map goes back under the group key
	 * derived from its workflow_type, keyed by its "workflowId" string. An existing entry with the
	 * same id in that group is replaced, and a null or empty map is ignored.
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
		// A map without workflow_type is taken to be a function entry, matching fillFunctionRef,
		// which builds function maps without that key. For example, workflow_type 6 goes to
		// "form_workflows" and a map with no type to "function_workflow".
		if (singleWorkflowReferenceDetailsMap.containsKey("workflow_type")){
			int workflowType = (Integer) singleWorkflowReferenceDetailsMap.get("workflow_type");
			// Throws for any type getWorkflowTypeString does not list, such as 11, which stops the
			// merge for this map.
			workflowTypeString = getWorkflowTypeString(workflowType);
		}else{
			workflowTypeString = "function_workflow";
		}
		String workflowId = (String) singleWorkflowReferenceDetailsMap.get("workflowId");
		// The new one-entry map is stored only when the group key is new. Otherwise the entry goes
		// into the existing group map, which must be mutable.
		HashMap<String,Object> workflowIdsVsDetails = new HashMap<>();
		workflowIdsVsDetails.put(workflowId, singleWorkflowReferenceDetailsMap);
		if (!allReferencesMap.containsKey(workflowTypeString)){
			allReferencesMap.put(workflowTypeString, workflowIdsVsDetails);
	   } else {
		    Map<String, Object> existingWorkflowIdsVsDetails = (Map<String, Object>) allReferencesMap.get(workflowTypeString);
		    existingWorkflowIdsVsDetails.put(workflowId, singleWorkflowReferenceDetailsMap);
	   }
	}
	/**
	 * Overload for modules without a form. Passing isFormRef true here would dereference the null
	 * form and throw.
	 */
	private static HashMap<String, Object> constructPageComponentRef(List<Long> fileIds, boolean isFormRef)throws Exception
	{
		return constructPageComponentRef(fileIds, isFormRef, null);
	}
	
	/**
	 * Builds one App_Workflows query carrying every join the fill methods read, then reuses it:
	 * first with action criteria on the file ids, then, for forms, with data-access and
	 * prompt-action criteria. Functions whose FILE_ID is among the file ids are read by a second
	 * query. All reads merge into one map, and the fill methods skip ids already present, so a
	 * workflow seen twice is reported once.
	 */
	private static HashMap<String, Object> constructPageComponentRef(List<Long> fileIds, boolean isFormRef, ZCForm form) throws Exception
	{
		HashMap<String, Object> workflowRef = new HashMap<String, Object>();
		boolean isFileIdsEmpty = fileIds.isEmpty();
		DataObject dob = null;
		// Join order matters. addAppWorkflowAction joins from App_Workflow_Groups,
		// addAppWorkflowActionField from App_Workflow_Actions and addPromptAction from
		// Manual_Transition, so each must come after the helper that adds its source table.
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
		// With no file ids the action and function criteria have nothing to match, so both reads
		// are skipped; the form-only read below still runs.
		if(!isFileIdsEmpty)
		{
			// For a form, the action criteria are ANDed with getFormExcluderCriteria for the
			// form's id. That criteria covers every form id column the query joins (events, form
			// events, approval and the four batch aliases) plus the custom-event workflow id.
			Criteria cri = isFormRef ? getFormExcluderCriteria(form.getFormId()).and(getActionCriteria(fileIds)) : getActionCriteria(fileIds);
			workflowQuery.setCriteria(cri);
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if(dob != null && !dob.isEmpty())
			{
				// With an empty fieldsToCheck the field rule in fillActionRef never applies here.
				// Only the file-id rule for type 17 actions with custom process type 100 can drop
				// a row.
				fillActionRef(dob, workflowRef, new ArrayList(), fileIds);
			}
			
			// Functions are read by a separate query rooted at Custom_Workflow. The only link to
			// the file ids is its FILE_ID column, not a join from App_Workflows.
			SelectQuery funcQuery = getFunctionQuery();
			addCustomFunction(funcQuery);
			funcQuery.setCriteria(getFunctionCriteria(fileIds));
			dob = ZohoCreatorUtil.getPersistenceLite().get(funcQuery);
			if(dob != null && !dob.isEmpty()){
				fillFunctionRef(dob, workflowRef);
			}
		}
		// Form-only pass. It finds workflows in the form's app whose data-access actions name the
		// form in CONFIG, or whose blueprint prompt actions record into the form, still ANDed with
		// the form exclusion.
		if(isFormRef)
		{
			Criteria refCrit = getDataAccessCriteria(form.getApplicationId(), form.getFormId()).or(getPromptActionCrit(form.getApplicationId(), form.getFormId()));
			workflowQuery.setCriteria(getFormExcluderCriteria(form.getFormId()).and(refCrit));
			// CONFIG is added only now because fillActionRefByComponentId parses it. The column
			// stays on the query for any read that follows.
			workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
			
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if (dob != null && !dob.isEmpty())
			{
				String formIdKey = "FORMID";
				// The CONFIG condition is a text match, so "FORMID":12 would also match
				// "FORMID":123. fillActionRefByComponentId parses the JSON and keeps an action
				// only when FORMID equals the form id exactly.
				fillActionRefByComponentId(dob, workflowRef, form.getFormId(), formIdKey);
				// Blueprint rows found through the prompt-action branch of refCrit are filled
				// directly, since the action walk does not reach them.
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
	
	/**
	 * Reference lookup for a component used by blueprints, without action-field or prompt-action
	 * joins. Empty file ids give an empty map without any query. "transition" and "blueprint" AND
	 * the action criteria with a condition built from compId; any other value, including "",
	 * leaves the action criteria alone.
	 */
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
			// compId is null when excludeType is empty, which the default branch tolerates because
			// it does not read compId.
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
	
	/**
	 * Gathers references to a field in four reads on one growing query: configs holding the field
	 * or its file ids, group criteria, actions and action fields, and data-access actions in the
	 * same app. Functions and batch criteria use separate queries. Joins are added between reads,
	 * so each later read carries every join added before it.
	 */
	private static HashMap<String, Map> constructFieldRef(List<Long> fieldsToCheck, List<Long> fileIds, ZCFormField field) throws Exception
	{
		HashMap<String, Map> workflowRef = new HashMap<String, Map>();
		boolean isThirdpartyField = false;
		// The app id limits the data-access read to this app; the form id limits every read when
		// the field is third-party.
		Long appId = field.getForm().getApplicationId();
		
		// A composite field has more than one id in fieldsToCheck, so it is never treated as
		// third-party, even when isThirdpartyField returns true.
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
		// The field-id conditions apply whether or not file ids exist. A field with no file ids
		// still finds schedules, approvers, payment configs and transition fields that name it.
		Criteria crit = getScheduleConfig(fieldsToCheck);
		crit = crit.or(getApprovalConfig(fieldsToCheck));
		crit = crit.or(getPaymentConfig(fieldsToCheck));
		crit = crit.or(getTransitionFieldsCriteria(fieldsToCheck));
		// File-id conditions are ORed in only when there are file ids, since an empty id array has
		// nothing to match.
		if(!noFileIDs)
		{
			crit = crit.or(getApprovalCriteria(fileIds));
			crit = crit.or(getPaymentCriteria(fileIds));
			crit = crit.or(getScheduleCriteria(fileIds));
			crit = crit.or(getBlueprintCriteria(fileIds));
			crit = crit.or(getTransitionCriteria(fileIds));

		}
		// For a third-party field, the whole OR chain is ANDed with the field's form id on
		// App_Workflow_Events, so hits from other forms drop out.
		if(isThirdpartyField)
		{
			crit = crit.and(getFormCriteria(field.getFormId()));
		}
		workflowQuery.setCriteria(crit);
		dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
		if(dob != null && !dob.isEmpty())
		{
			// fillWorkflowConfig reads the form-event, payment, approval and blueprint rows
			// returned by this first read.
			fillWorkflowConfig(dob, workflowRef);
		}
		// The group join is added after the first read and stays on the query for the action reads
		// below.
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
		// Form_Workflows, FormField_Workflows, action and action-field joins are added now.
		// fillWorkflowDetails can then fill sub-event data, and fillActionRef can inspect action
		// fields.
		addForm_Workflows(workflowQuery);
		addFormFieldWorkflows(workflowQuery);
		addAppWorkflowAction(workflowQuery);
		addAppWorkflowActionField(workflowQuery);
		Criteria cri;
		// Without file ids, only action-field matches can be found. With them, actions whose
		// criteria or custom process is one of the files are ORed in.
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
			// fieldsToCheck is passed so fillActionRef can drop type 17 actions whose action
			// fields name the field, unless their custom process type is 100.
			fillActionRef(dob, workflowRef, fieldsToCheck, fileIds);
		}
		if(!noFileIDs)
		{
			// Data-access actions are matched by their criteria file id and limited to the field's
			// app. getDataAccessExpressionCriteria needs a non-empty list, which the enclosing
			// check guarantees.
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
			// Batch processes are found through Batch_Process_Criteria on a query rooted at
			// Batch_Process. fillBatchWorkflowCriteriaRef fills them and reads the plain table
			// names that query joins.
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

    /**
     * Finds workflows that call the function, matched by its own file id as CUSTOM_PROCESS_ID. It
     * also finds workflows whose action criteria or data-access actions use the function's file
     * ids, and functions whose FILE_ID is one of those ids. Each read can be narrowed away from
     * the given app. Functions in deleted apps are left out by criteria as well as by
     * fillFunctionRef.
     */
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
        // workflowId here is the function's file id; getRunAFunctionTaskRef pairs it with custom
        // process type 100.
        Criteria criteriaRunAFunction = getRunAFunctionTaskRef(workflowId);
        if (isExcludeCurrentApp) {
            criteriaRunAFunction = criteriaRunAFunction.and(excludeAppInWorkflow(app.getApplicationId()));
        }
        workflowQuery.setCriteria(criteriaRunAFunction);
        dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
        if (dob != null && !dob.isEmpty()) {
            fillRunAFunctionTaskRef(dob, workflowRef);
        }
        // The read built by getRunAFunctionTaskRef does not depend on file ids, so a function with
        // none still reports its callers.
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
            // For functions the app exclusion uses Application_Functions.APPLICATION_ID, since
            // App_Workflows is not joined into the function query.
            if (isExcludeCurrentApp) {
                criteriaCustomFunction = criteriaCustomFunction.and(excludeAppInFunction(app.getApplicationId()));
            }
            // Adds a WebApplication.STATUS condition against the deleted status, here only. The
            // other function reads rely on the isDeletedApp check inside fillFunctionRef alone.
            Criteria excludeDeletedApps = ZCCriteria.get(new Column("WebApplication", "STATUS"),
                    Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()), 1);
            criteriaCustomFunction = criteriaCustomFunction.and(excludeDeletedApps);
            funcQuery.setCriteria(criteriaCustomFunction);
            dob = ZohoCreatorUtil.getPersistenceLite().get(funcQuery);
            if (dob != null && !dob.isEmpty()) {
                fillFunctionRef(dob, workflowRef);
            }
        }
        return workflowRef;
    }

    /**
     * Collects workflows that use a record template. These are actions in appId whose criteria or
     * custom process is one of the template's file ids, and send-mail actions in appId whose
     * CONFIG carries the template id.
     */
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
        if (!isFileIdsEmpty) {
            Criteria cri = getActionCriteria(fileIds).and(applyAppCriteria(appId));
            workflowQuery.setCriteria(cri);
            dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
            if (dob != null && !dob.isEmpty()) {
                fillActionRef(dob, workflowRef, new ArrayList<>(), fileIds);
            }
        }
        // This read runs even without file ids, because the send-mail match works on CONFIG text
        // rather than file ids.
        workflowQuery.setCriteria(getTemplateCriteriaInSendMailTask(appId, templateId));
        // CONFIG is added after the first read. fillActionRefByComponentId parses it and compares
        // TEMPLATE with templateId exactly, discarding text hits such as "TEMPLATE":7 found inside
        // "TEMPLATE":71.
        workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
        dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
        if (dob != null && !dob.isEmpty()) {
            String templateIdKey = "TEMPLATE";
            fillActionRefByComponentId(dob, workflowRef, templateId, templateIdKey);
        }
        return workflowRef;
    }

    /**
     * Reports workflows, functions and batch processes whose criteria or scripts are among the
     * given file ids. An empty list returns an empty map without any query.
     */
    private static Map<String, Map> constructVariableReferences(Long appId, List<Long> fileIds) throws Exception {
        Map<String, Map> workflowRef = new HashMap<>();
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
            // All seven conditions are ORed, so one read returns any workflow whose group, action,
            // payment, blueprint, transition, approval or schedule criteria is one of the files.
            // fillActionRef then walks from each App_Workflow_Actions row in the result up to its
            // workflow.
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
                fillBatchWorkflowCriteriaRef(dob, workflowRef);
            }
        }
        return workflowRef;
    }

    /**
     * Walks the four row kinds the first constructFieldRef read can return. Form-event and payment
     * rows lead to their App_Workflows parent, which fillWorkflowDetails classifies; approval and
     * blueprint rows are filled directly. The id checks inside the fill methods stop duplicates
     * when one workflow appears in several kinds.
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
     * Adds an approval under the group key ReferenceConstants gives for type 2, keyed by
     * APPROVAL_ID rather than a workflow id, so all workflows of one approval collapse into one
     * entry. Nothing is added when the approval's form row is missing or its app is deleted. The
     * group map is created only when its first entry is added, so no empty group appears.
     */
    private static void fillApprovalDetails(Row approvalRow, DataObject dob, Map workflowRef) throws DataAccessException {
        Map<Object, Object> wfList = (Map) workflowRef.get(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(2));
        String approvalId = String.valueOf((Object) approvalRow.get("APPROVAL_ID"));
        if (wfList == null || !wfList.containsKey(approvalId)) {
            Row pageCompRow = dob.getRow("ApprovalVSPageAlias", approvalRow);
            if (pageCompRow != null) {
                Row appRow = dob.getRow("ApprovalVSAppAlias", pageCompRow);
                if (!isDeletedApp(appRow)) {
                    if (wfList == null) {
                        wfList = new HashMap<>();
                        workflowRef.put(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(2), wfList);
                    }
                    Map<Object, Object> approvalMap = new HashMap<>();
                    approvalMap.put("workflow_display_name",
                            IAMEncoder.encodeHTML((String) approvalRow.get("DISPLAY_NAME")));
                    approvalMap.put("workflow_link_name", (String) approvalRow.get("APPROVAL_LINK_NAME"));
                    approvalMap.put("workflow_enabled", (Boolean) approvalRow.get("IS_ACTIVE"));
                    approvalMap.put("workflow_type", 2);
                    approvalMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW);
                    approvalMap.put("form_display_name",
                            IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
                    approvalMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));
                    approvalMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
                    approvalMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
                    approvalMap.put("app_id", appRow.get("APPLICATION_ID"));
                    wfList.put(approvalId, approvalMap);
                }
            }
        }
    }

    /**
     * Blueprint twin of fillApprovalDetails: one entry per BLUEPRINT_ID under the key for type 10,
     * with form and app read through the blueprint aliases. workflow_enabled is the Blueprint
     * STATUS column cast to Boolean.
     */
    private static void fillBlueprintRow(Row blueprintRow, DataObject dob, Map workflowRef) throws DataAccessException {
        Map<Object, Object> wfList = (Map) workflowRef.get(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(10));
        String blueprintId = String.valueOf((Object) blueprintRow.get("BLUEPRINT_ID"));
        if (wfList == null || !wfList.containsKey(blueprintId)) {
            Row pageCompRow = dob.getRow("BlueprintVSPageAlias", blueprintRow);
            if (pageCompRow != null) {
                Row appRow = dob.getRow("BlueprintVSAppAlias", pageCompRow);
                if (!isDeletedApp(appRow)) {
                    if (wfList == null) {
                        wfList = new HashMap<>();
                        workflowRef.put(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(10), wfList);
                    }
                    Map<Object, Object> blueprintMap = new HashMap<>();
                    blueprintMap.put("workflow_display_name",
                            IAMEncoder.encodeHTML((String) blueprintRow.get("DISPLAY_NAME")));
                    blueprintMap.put("workflow_link_name", (String) blueprintRow.get("LINK_NAME"));
                    blueprintMap.put("workflow_enabled", (Boolean) blueprintRow.get("STATUS"));
                    blueprintMap.put("workflow_type", 10);
                    blueprintMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW);
                    blueprintMap.put("form_display_name",
                            IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
                    blueprintMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));
                    blueprintMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
                    blueprintMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
                    blueprintMap.put("app_id", appRow.get("APPLICATION_ID"));
                    wfList.put(blueprintId, blueprintMap);
                }
            }
        }
    }

    /**
     * Classifies one App_Workflows row by TYPE. Types 2 and 10 are redirected to their approval or
     * blueprint, and types 11 to 13 to their batch process, each found by walking back up the
     * joined rows. Every other type becomes its own entry keyed by WORKFLOW_ID, with event, form
     * and app details. The DataObject must come from a query with the joins the chosen branch
     * walks.
     */
    private static void fillWorkflowDetails(Row wfRow, DataObject dob, Map workflowRef) throws Exception {
        int wfType = (Integer) wfRow.get("TYPE");
        // Fetched before the branch, but only the last branch uses it; the redirected branches
        // look up their own group map.
        Map<Object, Object> wfList = (Map) workflowRef.get(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(wfType));
        if (wfType == 2) {
            // Walks the task, step action, step and approval rows added by addApproval. A null
            // result means no approval row was joined for this workflow, and nothing is added.
            Row approvalRow = dob.getRow("Approval",
                    dob.getRow("Approval_Step",
                            dob.getRow("Approval_Step_Action", dob.getRow("Approval_Step_Action_Task", wfRow))));
            if (approvalRow != null) {
                fillApprovalDetails(approvalRow, dob, workflowRef);
            }
        } else if (wfType == 10) {
            // The blueprint is reached through Manual_Transition, joined on
            // POST_TRANSITION_WORKFLOW_ID, and Transition, both from addBlueprint.
            Row blueprintRow = dob.getRow("Blueprint",
                    dob.getRow("Transition", dob.getRow("Manual_Transition", wfRow)));
            if (blueprintRow != null) {
                fillBlueprintRow(blueprintRow, dob, workflowRef);
            }
        } else if (wfType == 11) {
            // Type 11 goes through the initialization alias pair, and type 12 below through the
            // execution pair.
            Row batchWorkflowRow = dob.getRow("BatchVsInitWorkflowAlias",
                    dob.getRow("BatchInitVsAppWorkflowAlias", wfRow));
            if (batchWorkflowRow != null) {
                fillBatchWorkflowRow(batchWorkflowRow, dob, workflowRef,
                        BatchProcessUtil.BatchWorkflowType.INITIALIZATIONWF);
            }
        } else if (wfType == 12) {
            Row batchWorkflowRow = dob.getRow("BatchVsExecuteWorkflowAlias",
                    dob.getRow("BatchExecuteVsAppWorkflowAlias", wfRow));
            if (batchWorkflowRow != null) {
                fillBatchWorkflowRow(batchWorkflowRow, dob, workflowRef,
                        BatchProcessUtil.BatchWorkflowType.EXECUTIONWF);
            }
        } else if (wfType == 13) {
            BatchProcessUtil.BatchWorkflowType workflowType = BatchProcessUtil.BatchWorkflowType.SUCCESSWF;
            // Type 13 may be a success or a failure workflow. The success path is tried first, and
            // the failure path only when it yields no row, with the role switched to match.
            Row batchWorkflowRow = dob.getRow("BatchVsSuccessWorkflowAlias",
                    dob.getRow("BatchSuccessVsAppWorkflowAlias", wfRow));
            if (batchWorkflowRow == null) {
                batchWorkflowRow = dob.getRow("BatchVsFailureWorkflowAlias",
                        dob.getRow("BatchFailureVsAppWorkflowAlias", wfRow));
                workflowType = BatchProcessUtil.BatchWorkflowType.FAILUREWF;
            }
            fillBatchWorkflowRow(batchWorkflowRow, dob, workflowRef, workflowType);
        } else {
            // The string form of the id is the map key, the same string convertReferencesToList
            // later copies into workflowId.
            String workflowId = String.valueOf((Object) wfRow.get("WORKFLOW_ID"));
            if (wfList == null || !wfList.containsKey(workflowId)) {
                int workflowType = (Integer) wfRow.get("TYPE");
                Row pageCompRow = null;
                // Type 3 takes its form from the form-events alias, and every other type except 4
                // from the App_Workflow_Events alias chosen by wfPageAliasMap. Type 4 gets no page
                // row, so its entry has no form_display_name or form_link_name.
                if (wfType == 3) {
                    Row formEventsRow = dob.getRow("App_Workflow_Form_Events", wfRow);
                    pageCompRow = dob.getRow(wfPageAliasMap.get(Integer.valueOf(wfType)), formEventsRow);
                } else if (wfType != 4) {
                    Row eventsRow = dob.getRow("App_Workflow_Events", wfRow);
                    pageCompRow = dob.getRow(wfPageAliasMap.get(Integer.valueOf(wfType)), eventsRow);
                }
                // The app comes from App_Workflows.APPLICATION_ID through the FormWFVsApp join, so
                // this branch needs addWebApplicationJoinAndColumns on the query.
                Row appRow = dob.getRow("FormWFVsApp", wfRow);
                if (!isDeletedApp(appRow)) {
                    if (wfList == null) {
                        wfList = new HashMap<>();
                        workflowRef.put(ReferenceConstants.WORKFLOW_REFERENCE_MAP.get(wfType), wfList);
                    }
                    // These rows exist only when the query joined the matching table, as in the
                    // later constructFieldRef reads. The checks below treat a missing row as no
                    // sub-event.
                    Row wfEventRow = dob.getRow("App_Workflow_Events", wfRow);
                    Row wfSubEventRow = dob.getRow("Form_Workflows", wfRow);
                    Row wfSubEventFieldRow = dob.getRow("FormField_Workflows", wfRow);
                    Row wfSubEventSubFormFieldRow = dob.getRow("SubFormField_Workflows", wfRow);
                    Row wfSubEventButtonWfRow = dob.getRow("Form_Button_Workflow", wfRow);
                    Row wfFormComponentRow = null;
                    Row wfFormComponentRowSubFormField = null;
                    // When a row has both a subform-field and a field trigger, the field lookup
                    // below overwrites wfFormComponentRow.
                    if (wfSubEventSubFormFieldRow != null) {
                        wfFormComponentRow = dob.getRow("SubFormFieldVsFormComponent", wfSubEventSubFormFieldRow);
                        wfFormComponentRowSubFormField = dob.getRow("SubFormFieldVsFormComponentField",
                                wfSubEventSubFormFieldRow);
                    }
                    if (wfSubEventFieldRow != null) {
                        wfFormComponentRow = dob.getRow("FormFieldVsFormComponent", wfSubEventFieldRow);
                    }
                    Map<Object, Object> wfMap = new HashMap<>();
                    wfMap.put("workflow_display_name", IAMEncoder.encodeHTML((String) wfRow.get("NAME")));
                    wfMap.put("workflow_link_name", (String) wfRow.get("LINK_NAME"));
                    // Any STATUS above zero counts as enabled: 1 or 2 give true, 0 gives false.
                    wfMap.put("workflow_enabled", ((Integer) wfRow.get("STATUS")).intValue() > 0);
                    wfMap.put("workflow_type", workflowType);
                    wfMap.put("CreatorComponentType", getWorkflowCreatorComponentType(workflowType));
                    // Event and sub-event text are added only for type 1. Sub-event sources are
                    // tried in order (field event, form event, subform field, button), and the
                    // first present wins.
                    if (workflowType == 1) {
                        wfMap.put("event_type",
                                getWorkflowEventType(((Integer) wfEventRow.get("EVENT_TYPE")).intValue()));
                        if (wfSubEventFieldRow != null) {
                            wfMap.put("sub_event_type", getWorkflowSubEventType(
                                    ((Integer) wfSubEventFieldRow.get("EVENT_TYPE")).intValue()));
                            if (wfFormComponentRow != null) {
                                wfMap.put("field_display_name", wfFormComponentRow.get("LABEL_NAME"));
                            }
                        } else if (wfSubEventRow != null) {
                            wfMap.put("sub_event_type",
                                    getWorkflowSubEventType(((Integer) wfSubEventRow.get("EVENT_TYPE")).intValue()));
                        } else if (wfSubEventSubFormFieldRow != null && wfFormComponentRow != null) {
                            // Subform-field workflows take the fixed sub-event code 5 rather than
                            // a value from the row.
                            wfMap.put("sub_event_type", getWorkflowSubEventType(5));
                            if (wfFormComponentRow != null) {
                                wfMap.put("subform_name", wfFormComponentRow.get("LABEL_NAME"));
                            }
                            if (wfFormComponentRowSubFormField != null) {
                                wfMap.put("field_display_name", wfFormComponentRowSubFormField.get("LABEL_NAME"));
                            }
                        } else if (wfSubEventButtonWfRow != null) {
                            wfMap.put("sub_event_type", getWorkflowSubEventType(((Integer) wfSubEventButtonWfRow
                                    .get("EVENT")).intValue()));
                        }
                    }
                    if (pageCompRow != null) {
                        wfMap.put("form_display_name",
                                IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
                        wfMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));
                    }
                    wfMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
                    wfMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
                    wfMap.put("app_id", appRow.get("APPLICATION_ID"));
                    wfList.put(workflowId, wfMap);
                }
            }
        }
    }

	/**
	 * Adds one entry per BATCH_PROCESS_ID under "batch_workflow", whichever of the four roles led
	 * here, so a process reached through several of its workflows is listed once. The role picks
	 * the page and app aliases to read. Nothing is added if the page row is missing or the app is
	 * deleted. workflow_enabled is true only when STATUS equals 1.
	 */
	private static void fillBatchWorkflowRow(Row batchWorkflowRow, DataObject dob, Map workflowRef, BatchProcessUtil.BatchWorkflowType workflowtype) throws DataAccessException {
		Map<Object, Object> wfList = (Map) workflowRef.get("batch_workflow");
		String batchProcessId = String.valueOf(batchWorkflowRow.get("BATCH_PROCESS_ID"));
		if((wfList == null) || (!wfList.containsKey(batchProcessId)))
		{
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
			Row pageCompRow = dob.getRow(pageComponentTableAlias, batchWorkflowRow);
			if(pageCompRow != null) {
				Row appRow = dob.getRow(webApplicationTableAlias, pageCompRow);
				if(!isDeletedApp(appRow)) {
					if(wfList == null) {
						wfList = new HashMap<Object, Object>();
						workflowRef.put("batch_workflow", wfList);
					}
					Map<Object, Object> batchProcessMap = new HashMap<Object, Object>();
					batchProcessMap.put("workflow_display_name", IAMEncoder.encodeHTML((String) batchWorkflowRow.get("DISPLAY_NAME")));
					batchProcessMap.put("workflow_link_name", (String) batchWorkflowRow.get("LINK_NAME"));
					batchProcessMap.put("workflow_enabled", ((Integer) batchWorkflowRow.get("STATUS")==1));
					// Batch entries carry type 14, which getWorkflowTypeString maps to
					// "batch_workflow", so restructureAndAddWorkflowToReferenceMap puts them back
					// under the same key.
					batchProcessMap.put("workflow_type", 14);
					batchProcessMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.BATCH_WORKFLOW);

					batchProcessMap.put("form_display_name", IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
					batchProcessMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));

					batchProcessMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
					batchProcessMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
					batchProcessMap.put("app_id", (Long) appRow.get("APPLICATION_ID"));
					wfList.put(batchProcessId, batchProcessMap);
				}
			}
		}
	}   
	
	/**
	 * Resolves the Batch_Process row behind a batch workflow row the same way fillWorkflowDetails
	 * does, for callers that need the row itself. Types other than 11, 12 and 13 return null.
	 */
	protected static Row getBatchWorkflowRow(Row workflowRow, DataObject workflowDataObject) throws DataAccessException {
		int batchWorkflowType =  (Integer)workflowRow.get("TYPE");

		Row batchWorkflowRow = null;
		switch (batchWorkflowType) {
			case 11:
				batchWorkflowRow = workflowDataObject.getRow("BatchVsInitWorkflowAlias",workflowDataObject.getRow("BatchInitVsAppWorkflowAlias", workflowRow ));
				break;
			
			case 12:
				batchWorkflowRow = workflowDataObject.getRow("BatchVsExecuteWorkflowAlias",workflowDataObject.getRow("BatchExecuteVsAppWorkflowAlias", workflowRow));
				break;
			
			case 13:
				// finish workflows are either success or failure workflows
				batchWorkflowRow = workflowDataObject.getRow("BatchVsSuccessWorkflowAlias",workflowDataObject.getRow("BatchSuccessVsAppWorkflowAlias", workflowRow));
				if(batchWorkflowRow == null) {
					batchWorkflowRow = workflowDataObject.getRow("BatchVsFailureWorkflowAlias",workflowDataObject.getRow("BatchFailureVsAppWorkflowAlias", workflowRow));
				} 
				break;
				
		
			default:
				break;
		}
		return batchWorkflowRow;
	}

	/**
	 * Maps a workflow TYPE to its component type. Types 9, 11, 12 and 13 are not listed and throw.
	 * fillWorkflowDetails sends 11 to 13 to fillBatchWorkflowRow before it reaches its call to
	 * this method, and batch entries use type 14 instead.
	 */
	public static PackageConstants.CreatorComponentType getWorkflowCreatorComponentType(int workflowType) throws Exception
	{
		switch(workflowType)
		{
			case 2 :	return PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW;
			case 1 : 
			case 6:
			case 8:		return PackageConstants.CreatorComponentType.FORMWORKFLOW;
			case 7:		return PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW;
			case 3:
			case 4:		return PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW;
			case 5:		return PackageConstants.CreatorComponentType.REPORT_WORKFLOW;
			case 10:	return PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW;
			case 14:	return PackageConstants.CreatorComponentType.BATCH_WORKFLOW;
			default : throw new Exception("Unsupported workflow type passed."+"Passed Workflow Type value is  "+workflowType);
		}
	}
	
	/**
	 * Group key for a detail map's workflow_type, used when rebuilding the grouped map. 1 and 6
	 * share "form_workflows", 3 and 4 share "schedules", 8 gets "pre_on_commit", and an unlisted
	 * type such as 11 throws.
	 */
	private static String getWorkflowTypeString(int workflowType) throws Exception
	{
			switch(workflowType)
			{
				case 2:		return "approvals";
				case 1:
				case 6:		return "form_workflows";
				case 3:
				case 4 :	return "schedules";
				case 5:		return "custom_actions";
				case 7:		return "payments";
				case 8:		return "pre_on_commit";
				case 10:	return "blueprint_workflow";
				case 14:	return "batch_workflow";
				default : throw new Exception("Unsupported workflow type passed."+" Passed Workflow Type value is  "+workflowType);
			}
	}
	
	/**
	 * Each App_Workflow_Groups row from the group-criteria read is traced to its workflow and
	 * classified by fillWorkflowDetails. Several groups of one workflow still give one entry.
	 */
	private static void fillGroupCriteriaRef(DataObject dob, Map workflowRef) throws Exception
	{
		java.util.Iterator<Row> wfGrpRows = dob.getRows("App_Workflow_Groups");
		while(wfGrpRows.hasNext())
		{
			Row wfGrpRow = wfGrpRows.next();
			Row wfRow = dob.getRow("App_Workflows", wfGrpRow);
			fillWorkflowDetails(wfRow, dob, workflowRef);
		}
	}
		
	/**
	 * Traces each action row up through its group to its workflow and classifies the workflow.
	 * Only type 17 actions can be skipped. One with custom process type 100 whose
	 * CUSTOM_PROCESS_ID is in fileIds is dropped; for other custom process types, a matching
	 * action field drops it. Example: type 17, custom type 100, process 500 and fileIds [500] is
	 * skipped unless one of its action fields is in fieldsToCheck.
	 */
	private static void fillActionRef(DataObject dob, Map workflowRef, List<Long> fieldsToCheck, List<Long> fileIds) throws Exception
	{
		java.util.Iterator<Row> wfActionRows = dob.getRows("App_Workflow_Actions");
		while(wfActionRows.hasNext())
		{
			boolean skipAction = false;
			Row wfActionRow = wfActionRows.next();
			int actionType = (Integer)wfActionRow.get("TYPE");
			if(actionType == 17)
			{
				int customProType = (Integer)wfActionRow.get("CUSTOM_PROCESS_TYPE");
				if(customProType == 100)
				{
					Long fileID = (Long)wfActionRow.get("CUSTOM_PROCESS_ID");
					if(fileIds.contains(fileID))
					{
						skipAction = true;
					}
				}
				java.util.Iterator<Row> wfActionFieldRow = dob.getRows("App_Workflow_Action_Fields",wfActionRow);
				while(wfActionFieldRow.hasNext())
				{
					Row actionRow =wfActionFieldRow.next();
					Long formCompId = (Long)actionRow.get("FORM_COMPONENT_ID");
					if(fieldsToCheck.contains(formCompId))
					{
						// A matching field overrides the file-id decision: for custom process type
						// 100 it un-skips the action, and for any other type it skips it.
						skipAction = customProType == 100 ? false : true;
					}
				}
			}
			if(skipAction)
			{
				continue;
			}
			// Group and workflow rows come from the joins in addAppWorkflowGroup and
			// getAppWorkflowQuery. Several actions of one workflow collapse through the id checks
			// in fillWorkflowDetails.
			Row wfgGrpRow = dob.getRow("App_Workflow_Groups", wfActionRow);
			Row wfRow = dob.getRow("App_Workflows", wfgGrpRow);
		
			fillWorkflowDetails(wfRow, dob, workflowRef);
		}
	}
	
	/**
	 * Second-stage filter after a text match on CONFIG. Each action's CONFIG is parsed as JSON and
	 * kept only when the value under componentIdKey equals componentId. getLong throws
	 * JSONException when the key is missing or not numeric, which ends the whole scan.
	 */
	private static void fillActionRefByComponentId(DataObject dob, Map workflowRef, Long componentId,String componentIdKey) throws Exception
	{
		
		java.util.Iterator<Row> wfActionRows = dob.getRows("App_Workflow_Actions");
		while(wfActionRows.hasNext())
		{
			Row wfActionRow = wfActionRows.next();
			JSONObject actionConfig = new JSONObject((String)wfActionRow.get("CONFIG"));

				// componentId is a Long and getLong returns a primitive long, so == unboxes and
				// compares values, not references; a null componentId would throw here.
				if(componentId == actionConfig.getLong(componentIdKey)) {
					

					Row wfgGrpRow = dob.getRow("App_Workflow_Groups", wfActionRow);
					Row wfRow = dob.getRow("App_Workflows", wfgGrpRow);
					
					fillWorkflowDetails(wfRow, dob, workflowRef);
				}
			
		}

	}
	
	/**
	 * Every action in the result is attributed to its workflow with no further check. The criteria
	 * set in constructFunctionRef must therefore already select only the matching actions.
	 */
	private static void fillRunAFunctionTaskRef(DataObject dob, Map workflowRef) throws Exception
	{
		
		java.util.Iterator<Row> wfActionRows = dob.getRows("App_Workflow_Actions");
		while(wfActionRows.hasNext())
		{
			Row wfActionRow = wfActionRows.next();
			
				
				Row wfgGrpRow = dob.getRow("App_Workflow_Groups", wfActionRow);
				Row wfRow = dob.getRow("App_Workflows", wfgGrpRow);
				
				fillWorkflowDetails(wfRow, dob, workflowRef);
			
			
		}

	}
	
	/**
	 * Adds each Custom_Workflow row as a function entry under "function_workflow", keyed by
	 * FUNCTION_ID, skipping ids already present and functions whose app is deleted. The app comes
	 * through Application_Functions and WebApplication from addCustomFunction. A function without
	 * a NameSpace row gets "Default" as its namespace.
	 */
	private static void fillFunctionRef(DataObject dob, Map workflowRef) throws DataAccessException
	{
		java.util.Iterator<Row> funcRows = dob.getRows("Custom_Workflow");
		while(funcRows.hasNext())
		{
			Row funcRow = funcRows.next();
			String functionId  = String.valueOf(funcRow.get("FUNCTION_ID"));
			Map<Object, Object> funcList = (Map) workflowRef.get("function_workflow");
			if((funcList != null) && (funcList.containsKey(functionId)))
			{
				continue;
			}
			Row appRow = dob.getRow("WebApplication",dob.getRow("Application_Functions",funcRow));
			if(!isDeletedApp(appRow))
			{
				if(funcList == null) {
					funcList = new HashMap<Object, Object>();
					workflowRef.put("function_workflow", funcList);
				}
				Map<Object, Object> functionMap = new HashMap<Object, Object>();
				functionMap.put("function_name", funcRow.get("FUNCTION_NAME").toString());

				Row nameSpaceRow = dob.getRow("NameSpace", funcRow);
			
				functionMap.put("function_name_space", nameSpaceRow == null ? "Default" : IAMEncoder.encodeHTML(nameSpaceRow.get("NAMESPACE").toString()) );
				functionMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
				functionMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
				functionMap.put("app_id", appRow.get("APPLICATION_ID"));
				functionMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.FUNCTION);
				funcList.put(functionId, functionMap);
			}
		}
	}
	/**
	 * Same entry shape as fillBatchWorkflowRow except that app_id is not set. It reads the plain
	 * Page_Component and WebApplication tables of getBatchWorkfowCriteriaQuery instead of role
	 * aliases.
	 */
	private static void fillBatchWorkflowCriteriaRef(DataObject dob, Map workflowRef) throws DataAccessException {
		java.util.Iterator<Row> batchRowItr = dob.getRows("Batch_Process");
		while(batchRowItr.hasNext())
		{
			Row batchWorkflowRow = batchRowItr.next();
			Map<Object, Object> wfList = (Map) workflowRef.get("batch_workflow");
			String batchProcessId = String.valueOf(batchWorkflowRow.get("BATCH_PROCESS_ID"));
			if((wfList == null) || (!wfList.containsKey(batchProcessId)))
			{
				Row pageCompRow = dob.getRow("Page_Component", batchWorkflowRow);
				if(pageCompRow != null) {
					Row appRow = dob.getRow("WebApplication", pageCompRow);
					if(!isDeletedApp(appRow)) {
						if(wfList == null) {
							wfList = new HashMap<Object, Object>();
							workflowRef.put("batch_workflow", wfList);
						}
						Map<Object, Object> batchProcessMap = new HashMap<Object, Object>();
						batchProcessMap.put("workflow_display_name", IAMEncoder.encodeHTML((String) batchWorkflowRow.get("DISPLAY_NAME")));
						batchProcessMap.put("workflow_link_name", (String) batchWorkflowRow.get("LINK_NAME"));
						batchProcessMap.put("workflow_enabled", ((Integer) batchWorkflowRow.get("STATUS")==1));
						batchProcessMap.put("workflow_type", 14);
						batchProcessMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.BATCH_WORKFLOW);

						batchProcessMap.put("form_display_name", IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
						batchProcessMap.put("form_link_name", pageCompRow.get("COMPONENT_NAME"));

						batchProcessMap.put("app_display_name", IAMEncoder.encodeHTML((String) appRow.get("APPLICATION_NAME")));
						batchProcessMap.put("app_link_name", (String) appRow.get("LINK_NAME"));
						wfList.put(batchProcessId, batchProcessMap);
					}
				}
			}
		}
	}
	/**
	 * Base query for every App_Workflows read. TYPE is needed by fillWorkflowDetails, NAME,
	 * LINK_NAME and STATUS by the detail maps, and APPLICATION_ID by the app join and the app
	 * criteria.
	 */
	protected static SelectQuery getAppWorkflowQuery() throws Exception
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
	
	/**
	 * For queries rooted at App_Workflow_Groups. It joins each group's workflow and selects the
	 * same workflow columns as getAppWorkflowQuery, so fillWorkflowDetails can read them.
	 */
	protected static SelectQuery joinAppWorkflowGroupsToAppWorkflowsAndSelectColumns(SelectQuery workflowQuery){
		
		workflowQuery.addJoin(new Join(new Table("App_Workflow_Groups"), new Table("App_Workflows"),
					new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));

		workflowQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "STATUS"));
		workflowQuery.addSelectColumn(new Column("App_Workflows", "TYPE"));
		return workflowQuery;
	}
	
	
	/**
	 * Base query for function reads. addCustomFunction supplies the app and namespace rows that
	 * fillFunctionRef needs, and getFunctionCriteria filters on FILE_ID even though that column is
	 * not selected.
	 */
	protected static SelectQuery getFunctionQuery() {
		SelectQuery workflowQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		workflowQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		workflowQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
		workflowQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
		return workflowQuery;
	}

	
	/**
	 * Joins Custom_Workflow to a query rooted at Workflow_Files on WORKFLOW_ID equal to FILE_ID,
	 * so each script file row gets the function whose FILE_ID it is.
	 */
	protected static void joinWorkflowFilesToCustomWorkflowAndSelectColumns(SelectQuery functionQuery) {
		functionQuery.addJoin(new Join("Workflow_Files", "Custom_Workflow",
					new String[]{"WORKFLOW_ID"}, new String[]{"FILE_ID"}, 2));
		functionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
		functionQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
		functionQuery.addSelectColumn(new Column("Custom_Workflow", "NAMESPACE_ID"));
	}
	
	/**
	 * FormWFVsApp is the workflow's own app, and its STATUS column is what isDeletedApp tests for
	 * plain workflows.
	 */
	protected static SelectQuery addWebApplicationJoinAndColumns(SelectQuery workflowQuery) throws Exception
	{
		
		workflowQuery.addJoin(new Join(new Table("App_Workflows"), new Table("WebApplication", "FormWFVsApp"),
					new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("FormWFVsApp", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("FormWFVsApp", "APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column("FormWFVsApp", "STATUS"));
		workflowQuery.addSelectColumn(new Column("FormWFVsApp", "LINK_NAME"));
		return workflowQuery;
	}
	
	/**
	 * App_Workflow_Events gives EVENT_TYPE and FORM_ID. The page alias joined from its FORM_ID
	 * supplies form names for the types wfPageAliasMap sends to FormWFVsPage.
	 */
	protected static SelectQuery addAppWorkflowEventsJoinAndColumns(SelectQuery workflowQuery) throws Exception
	{
		
		workflowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Events",
					new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));

		workflowQuery.addSelectColumn(new Column("App_Workflow_Events", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Events", "EVENT_TYPE"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Events", "FORM_ID"));
		
		workflowQuery.addJoin(new Join(new Table("App_Workflow_Events"), new Table("Page_Component", "FormWFVsPage"),
					new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("FormWFVsPage", "PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("FormWFVsPage", "DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("FormWFVsPage", "COMPONENT_NAME"));
		return workflowQuery;
	}

	/**
	 * Form-event columns feed getScheduleConfig (FORM_COMPONENT_ID, END_DATE_COMPONENT_ID,
	 * LAPSE_TIME_FIELD) and getFormExcluderCriteria (FORM_ID). The ScheduleVSPageAlias join
	 * supplies the form name for types 3 and 4.
	 */
	protected static SelectQuery addAppWorkflowFormEvent(SelectQuery workflowQuery) throws Exception
	{
		
		workflowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Form_Events",
					new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));

		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "FORM_EVENT_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "FORM_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "END_DATE_COMPONENT_ID"));   
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "LAPSE_TIME_FIELD"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Form_Events", "FORM_ID"));

		workflowQuery.addJoin(new Join(new Table("App_Workflow_Form_Events"), new Table("Page_Component", "ScheduleVSPageAlias"),
					new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("ScheduleVSPageAlias", "PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("ScheduleVSPageAlias", "DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("ScheduleVSPageAlias", "COMPONENT_NAME"));
		return workflowQuery;
	}
	
	/**
	 * Only WORKFLOW_ID is read, by the custom-event condition in getFormExcluderCriteria.
	 */
	private static SelectQuery addAppWorkflowCustomEvent(SelectQuery workflowQuery) throws Exception
	{
		
		workflowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Custom_Events",
					new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));

		workflowQuery.addSelectColumn(new Column("App_Workflow_Custom_Events", "CUSTOM_EVENT_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Custom_Events", "WORKFLOW_ID"));
		
		return workflowQuery;
	}
	
	/**
	 * CRITERIA_ID is selected for getGroupCriteria and for fillWorkflowDependency, which collects
	 * it as a script file id.
	 */
	protected static SelectQuery addAppWorkflowGroup(SelectQuery workflowQuery) throws Exception
	{
		
		workflowQuery.addJoin(new Join("App_Workflows", "App_Workflow_Groups",
					new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups", "GROUP_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups", "CRITERIA_ID"));
		
		return workflowQuery;
	}
	
	/**
	 * Joins from App_Workflow_Groups, so addAppWorkflowGroup must already be on the query; every
	 * caller in this class adds it first.
	 */
	protected static SelectQuery addAppWorkflowAction(SelectQuery workflowQuery) throws Exception
	{
		
		workflowQuery.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions",
					new String[]{"GROUP_ID"}, new String[]{"GROUP_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "GROUP_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"));
		return workflowQuery;
	}
	
	/**
	 * Joins from App_Workflow_Actions, so it follows addAppWorkflowAction. fillActionRef reads
	 * these rows for type 17 actions, and getActionFieldsCriteria filters on FORM_COMPONENT_ID.
	 */
	private static SelectQuery addAppWorkflowActionField(SelectQuery workflowQuery) throws Exception
	{
		
		workflowQuery.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields",
					new String[]{"ACTION_ID"}, new String[]{"ACTION_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Action_Fields", "ACTION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"));
		return workflowQuery;
	}

	/**
	 * Adds the batch failure workflow joins for the app workflow query.
	 * @param workflowQuery Existing workflow query used by this logic.
	 */
	private static void addBatchFailureWorkflow(SelectQuery workflowQuery) {
		// The failure chain runs from App_Workflows to Batch_Process_Workflow on
		// FAILURE_WORKFLOW_ID, then to Batch_Process, its form's Page_Component and that form's
		// app. Each link has its own alias, so all four batch roles fit on one query without name
		// clashes.
		workflowQuery.addJoin(new Join(new Table("App_Workflows"), new Table("Batch_Process_Workflow", "BatchFailureVsAppWorkflowAlias"), new String[] {"WORKFLOW_ID"}, new String[] {"FAILURE_WORKFLOW_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("BatchFailureVsAppWorkflowAlias", "BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("BatchFailureVsAppWorkflowAlias", "FAILURE_WORKFLOW_ID"));
		
		//Batch_Process TABLE
		workflowQuery.addJoin(new Join(new Table("Batch_Process_Workflow", "BatchFailureVsAppWorkflowAlias"), new Table("Batch_Process", "BatchVsFailureWorkflowAlias"), new String[] {"BATCH_PROCESS_ID"}, new String[] {"BATCH_PROCESS_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("BatchVsFailureWorkflowAlias", "BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("BatchVsFailureWorkflowAlias", "DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchVsFailureWorkflowAlias", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchVsFailureWorkflowAlias", "FORM_ID"));
		workflowQuery.addSelectColumn(new Column("BatchVsFailureWorkflowAlias", "STATUS"));
		
		//Page_Component TABLE
		workflowQuery.addJoin(new Join(new Table("Batch_Process", "BatchVsFailureWorkflowAlias"), new Table("Page_Component", "BatchFailureWFVSPageAlias"), new String[] {"FORM_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("BatchFailureWFVSPageAlias", "PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("BatchFailureWFVSPageAlias", "DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchFailureWFVSPageAlias", "COMPONENT_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchFailureWFVSPageAlias", "APPLICATION_ID"));
		
		//WebApplication TABLE
		workflowQuery.addJoin(new Join(new Table("Page_Component", "BatchFailureWFVSPageAlias"), new Table("WebApplication", "BatchFailureVSAppAlias"), new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("BatchFailureVSAppAlias", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("BatchFailureVSAppAlias", "APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchFailureVSAppAlias", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchFailureVSAppAlias", "LAYOUT_ID"));
		workflowQuery.addSelectColumn(new Column("BatchFailureVSAppAlias", "STATUS"));
	}


	/**
	 * Approval chain: the workflow is joined as an approval step task (TASK_ID equal to
	 * WORKFLOW_ID), then step action, step, approval, the approval's form and its app.
	 * SUBMISSION_CRITERIA_WF_ID feeds getApprovalCriteria and fillApprovalDependencies.
	 */
	private static SelectQuery addApproval(SelectQuery workFlowQuery) throws Exception
	{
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
	/**
	 * Joins from Manual_Transition, so addBlueprint must come first, as it does in
	 * constructPageComponentRef. getPromptActionCrit filters on the APPLICATION_ID and FORM_ID
	 * selected here.
	 */
	private static SelectQuery addPromptAction(SelectQuery workFlowQuery)
	{
		workFlowQuery.addJoin(new Join("Manual_Transition","Prompt_Action",new String[]{"DURING_ACTION_ID"},new String[]{"ACTION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Prompt_Action","ACTION_ID"));
		workFlowQuery.addSelectColumn(new Column("Prompt_Action","APPLICATION_ID"));

		workFlowQuery.addJoin(new Join("Prompt_Action","Record_Prompt_Action",new String[]{"ACTION_ID"},new String[]{"ACTION_ID"},1));
		workFlowQuery.addSelectColumn(new Column("Record_Prompt_Action","ACTION_ID"));
		workFlowQuery.addSelectColumn(new Column("Record_Prompt_Action","FORM_ID"));
		return workFlowQuery;
	}
	/**
	 * Blueprint chain keyed on the workflow stored as a manual transition's
	 * POST_TRANSITION_WORKFLOW_ID. Fields_In_Transition feeds getTransitionFieldsCriteria,
	 * Blueprint_Criteria feeds getBlueprintCriteria and Manual_Transition.CRITERIA_ID feeds
	 * getTransitionCriteria. The page and app aliases give fillBlueprintRow its names.
	 */
	private static SelectQuery addBlueprint(SelectQuery workFlowQuery) 
	{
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
	 
	/**
	 * Adds all four role chains. A workflow row joins into whichever role column holds its id, and
	 * fillWorkflowDetails picks the chain by TYPE.
	 */
	private static void addBatchWorkflow(SelectQuery workflowQuery)
	{
		addBatchInitWorkflow(workflowQuery);
		addBatchExecuteWorkflow(workflowQuery);
		addBatchSuccessWorkflow(workflowQuery);
		addBatchFailureWorkflow(workflowQuery);
		
	}
	private static void addBatchInitWorkflow(SelectQuery workflowQuery)
	{
		// Init chain keyed on INITIALIZATION_WORKFLOW_ID, with the same four links as the failure
		// chain under its own aliases.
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
		// Execute chain keyed on EXECUTION_WORKFLOW_ID, read by fillWorkflowDetails for type 12.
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

	/**
	 * Same structure as addBatchFailureWorkflow, for the success workflow role.
	 */
	private static void addBatchSuccessWorkflow(SelectQuery workflowQuery) {
		// Keyed on SUCCESS_WORKFLOW_ID. fillWorkflowDetails tries this chain before the failure
		// chain for type 13.
		workflowQuery.addJoin(new Join(new Table("App_Workflows"), new Table("Batch_Process_Workflow", "BatchSuccessVsAppWorkflowAlias"), new String[] {"WORKFLOW_ID"}, new String[] {"SUCCESS_WORKFLOW_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("BatchSuccessVsAppWorkflowAlias", "BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("BatchSuccessVsAppWorkflowAlias", "SUCCESS_WORKFLOW_ID"));

		workflowQuery.addJoin(new Join(new Table("Batch_Process_Workflow", "BatchSuccessVsAppWorkflowAlias"), new Table("Batch_Process", "BatchVsSuccessWorkflowAlias"), new String[] {"BATCH_PROCESS_ID"}, new String[] {"BATCH_PROCESS_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("BatchVsSuccessWorkflowAlias", "BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("BatchVsSuccessWorkflowAlias", "DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchVsSuccessWorkflowAlias", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchVsSuccessWorkflowAlias", "FORM_ID"));
		workflowQuery.addSelectColumn(new Column("BatchVsSuccessWorkflowAlias", "STATUS"));

		workflowQuery.addJoin(new Join(new Table("Batch_Process", "BatchVsSuccessWorkflowAlias"), new Table("Page_Component", "BatchSuccessWFVSPageAlias"), new String[] {"FORM_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("BatchSuccessWFVSPageAlias", "PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("BatchSuccessWFVSPageAlias", "DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchSuccessWFVSPageAlias", "COMPONENT_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchSuccessWFVSPageAlias", "APPLICATION_ID"));

		workflowQuery.addJoin(new Join(new Table("Page_Component", "BatchSuccessWFVSPageAlias"), new Table("WebApplication", "BatchSuccessVSAppAlias"), new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("BatchSuccessVSAppAlias", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("BatchSuccessVSAppAlias", "APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchSuccessVSAppAlias", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("BatchSuccessVSAppAlias", "LAYOUT_ID"));
		workflowQuery.addSelectColumn(new Column("BatchSuccessVSAppAlias", "STATUS"));
	}

	/**
	 * Form_Workflows rows, read back as the form-event sub rows of each workflow.
	 */
	private static SelectQuery addForm_Workflows(SelectQuery workflowQuery) throws Exception {
		return addAppWorkflowFormWorkflows(workflowQuery);
	}

	/**
	 * FormField_Workflows rows, read back as the field-event sub rows of each workflow.
	 */
	private static SelectQuery addFormFieldWorkflows(SelectQuery workflowQuery) throws Exception {
		return addAppWorkflowFormFieldWorkflows(workflowQuery);
	}

	/**
	 * SubFormField_Workflows rows, read back as the subform-field-event sub rows of each workflow.
	 */
	private static SelectQuery addSubFormFieldWorkflow(SelectQuery workflowQuery) throws Exception {
		return addAppWorkflowSubformFieldWorkflows(workflowQuery);
	}

	/**
	 * Builds the select query for batch workfow criteria.
	 * @return The generated value.
	 */
	private static SelectQuery getBatchWorkfowCriteriaQuery() {
		// Rooted at Batch_Process, with Batch_Process_Criteria for getBatchProcessCriteria and
		// plain-named Page_Component and WebApplication joins that fillBatchWorkflowCriteriaRef
		// reads.
		SelectQuery workflowQuery = new SelectQueryImpl(new Table("Batch_Process"));
		
		workflowQuery.addSelectColumn(new Column("Batch_Process", "BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("Batch_Process", "DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("Batch_Process", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("Batch_Process", "FORM_ID"));
		workflowQuery.addSelectColumn(new Column("Batch_Process", "STATUS"));
		
		//Batch_Process_Criteria TABLE
		workflowQuery.addJoin(new Join(new Table("Batch_Process"), new Table("Batch_Process_Criteria"), new String[] {"BATCH_PROCESS_ID"}, new String[] {"BATCH_PROCESS_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("Batch_Process_Criteria", "BATCH_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("Batch_Process_Criteria", "CRITERIA_ID"));
		
		//Page_Component TABLE
		workflowQuery.addJoin(new Join(new Table("Batch_Process"), new Table("Page_Component"), new String[] {"FORM_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
		workflowQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
		workflowQuery.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
		
		//WebApplication TABLE
		workflowQuery.addJoin(new Join(new Table("Page_Component"), new Table("WebApplication"), new String[] {"APPLICATION_ID"}, new String[] {"APPLICATION_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("WebApplication", "LAYOUT_ID"));
		workflowQuery.addSelectColumn(new Column("WebApplication", "STATUS"));
		
		return workflowQuery;
	}
	
	/**
	 * Adds approval resources joins and select columns to the provided select query.
	 * @param workflowQuery Existing workflow query used by this logic.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	protected static SelectQuery addApprovalResources(SelectQuery workflowQuery) throws Exception {
		// Joins from Approval_Step, so addApproval must already be on the query. getApprovalConfig
		// matches Unique_Resources.FORM_COMPONENT_ID against field ids, and
		// fillApprovalDependencies lists those ids as form field dependencies.
		workflowQuery.addSelectColumn(Column.getColumn("Unique_Resources", "RESOURCE_ID"));
		workflowQuery.addSelectColumn(Column.getColumn("Unique_Resources", "FORM_COMPONENT_ID"));
		workflowQuery.addJoin(new Join("Approval_Step", "Approver", new String[]{"APPROVAL_STEP_ID"}, new String[]{"APPROVAL_STEP_ID"}, 1));
		workflowQuery.addJoin(new Join("Approver", "Unique_Resources", new String[]{"RESOURCE_ID"}, new String[]{"RESOURCE_ID"}, 1));
		return workflowQuery;
	}

	/**
	 * Adds the payment config relationships and select columns for the app workflow payment query.
	 * @param workflowQuery Existing workflow query used by this logic.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static SelectQuery addPaymentConfig(SelectQuery workflowQuery) throws Exception {
		// Payment_Config supplies FORM_COMPONENT_ID for getPaymentConfig, and fillWorkflowConfig
		// maps each payment row back to its workflow.
		workflowQuery.addJoin(new Join("App_Workflows", "Payment_Config", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("Payment_Config", "PAYMENT_CONFIG_ID"));
		workflowQuery.addSelectColumn(new Column("Payment_Config", "FORM_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("Payment_Config", "WORKFLOW_ID"));
		return workflowQuery;
	}
	
	/**
	 * Adds custom function joins and select columns to the provided select query.
	 * @param workflowQuery Existing workflow query used by this logic.
	 * @return The generated value.
	 */
	protected static SelectQuery addCustomFunction(SelectQuery workflowQuery) {
		// Application_Functions and WebApplication supply the owning app and its STATUS for
		// fillFunctionRef and for the deleted-app filter in constructFunctionRef. The namespace
		// join supplies the namespace shown.
		workflowQuery.addJoin(new Join("Custom_Workflow", "Application_Functions", new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 1));
		workflowQuery.addJoin(new Join("Custom_Workflow", "NameSpace", new String[]{"NAMESPACE_ID"}, new String[]{"NAMESPACE_ID"}, 1));
		workflowQuery.addJoin(new Join("Application_Functions", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE_ID"));
		workflowQuery.addSelectColumn(new Column("NameSpace", "NAMESPACE"));
		
		workflowQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
		
		workflowQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		workflowQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
		workflowQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		workflowQuery.addSelectColumn(new Column("WebApplication", "STATUS"));
		return workflowQuery;
	}
	
	/**
	 * Adds the app workflow relationships and select columns for the app workflow form workflows query.
	 * @param workflowQuery Existing workflow query used by this logic.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static SelectQuery addAppWorkflowFormWorkflows(SelectQuery workflowQuery) throws Exception {
		workflowQuery.addJoin(new Join("App_Workflows", "Form_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("Form_Workflows", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("Form_Workflows", "FORM_ID"));
		return workflowQuery;
	}

	/**
	 * Adds the app workflow relationships and select columns for the app workflow form field workflows query.
	 * @param workflowQuery Existing workflow query used by this logic.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static SelectQuery addAppWorkflowFormFieldWorkflows(SelectQuery workflowQuery) throws Exception {
		workflowQuery.addJoin(new Join("App_Workflows", "FormField_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("FormField_Workflows", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("FormField_Workflows", "FORM_COMPONENT_ID"));
		return workflowQuery;
	}
	
	/**
	 * Adds the app workflow relationships and select columns for the app workflow subform field workflows query.
	 * @param workflowQuery Existing workflow query used by this logic.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static SelectQuery addAppWorkflowSubformFieldWorkflows(SelectQuery workflowQuery) throws Exception {
		workflowQuery.addJoin(new Join("App_Workflows", "SubFormField_Workflows", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("SubFormField_Workflows", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("SubFormField_Workflows", "SUB_FORM_COMPONENT_ID"));
		workflowQuery.addSelectColumn(new Column("SubFormField_Workflows", "FORM_COMPONENT_ID"));
		return workflowQuery;
	}

	/**
	 * Adds the app workflow relationships and select columns for the app workflow button workflows query.
	 * @param workflowQuery Existing workflow query used by this logic.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static SelectQuery addAppWorkflowButtonWorkflows(SelectQuery workflowQuery) throws Exception {
		workflowQuery.addJoin(new Join("App_Workflows", "Form_Button_Workflow", new String[]{"WORKFLOW_ID"}, new String[]{"WORKFLOW_ID"}, 1));
		
		workflowQuery.addSelectColumn(new Column("Form_Button_Workflow", "BUTTON_ID"));
		workflowQuery.addSelectColumn(new Column("Form_Button_Workflow", "EVENT"));
		workflowQuery.addSelectColumn(new Column("Form_Button_Workflow", "WORKFLOW_ID"));
		return workflowQuery;
	}
	
	/**
	 * Builds the select query for all workflows.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	protected static SelectQuery getAllWorkflowsQuery() throws Exception {
		
		// Like the reference queries, but without custom events, action fields, prompt actions or
		// payment configs; approver resources are included.
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addWebApplicationJoinAndColumns(workflowQuery);
		addAppWorkflowEventsJoinAndColumns(workflowQuery);
		addAppWorkflowFormEvent(workflowQuery);
		addAppWorkflowGroup(workflowQuery);
		addAppWorkflowAction(workflowQuery);
		addApproval(workflowQuery);
		addApprovalResources(workflowQuery);
		addBlueprint(workflowQuery);
		addBatchWorkflow(workflowQuery);
		
		return workflowQuery;
	}

	/**
	 * Adds all workflows table joins and their select columns to the workflow query. 
	 * @param workflowQuery Existing workflow query used by this logic.
	 */
	protected static SelectQuery addAllWorkflowsJoinsAndColumns(SelectQuery workflowQuery) throws Exception {
		
		// For a caller that already built its root query. It adds the same joins as
		// getAllWorkflowsQuery except the group and action joins.
		addWebApplicationJoinAndColumns(workflowQuery);
		addAppWorkflowEventsJoinAndColumns(workflowQuery);
		addAppWorkflowFormEvent(workflowQuery);
		addApproval(workflowQuery);
		addApprovalResources(workflowQuery);
		addBlueprint(workflowQuery);
		addBatchWorkflow(workflowQuery);

		return workflowQuery;
	}
	
	protected static void joinAppWorkflowActionsToAppWorkflowGroupsAndSelectColumns(SelectQuery workflowQuery) {
		
		// Reverse of addAppWorkflowAction for queries rooted at App_Workflow_Actions: it joins
		// each action to its group.
		workflowQuery.addJoin(new Join(new Table("App_Workflow_Actions"), new Table("App_Workflow_Groups"), new String[] {"GROUP_ID"}, new String[] {"GROUP_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups", "GROUP_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups", "WORKFLOW_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Groups", "CRITERIA_ID"));
	}

	protected static SelectQuery getConnectionsInWorkflowsQuery() {
		
		// Root query for connection usage; each row pairs a CONNECTION_ID with the script file
		// WORKFLOW_ID that uses it.
		SelectQuery workflowQuery = new SelectQueryImpl(new Table("Connections_In_Workflows"));
		workflowQuery.addSelectColumn(new Column("Connections_In_Workflows", "CONNECTION_ID"));
		workflowQuery.addSelectColumn(new Column("Connections_In_Workflows", "WORKFLOW_ID"));
		return workflowQuery;
	}
	
	protected static void joinConnectionsInWorkflowsToAppWorkflowActionsAndSelectColumns (SelectQuery workflowQuery) {
		
		// Joins actions whose CUSTOM_PROCESS_ID is the script file listed in
		// Connections_In_Workflows, linking a connection to each action that runs that script.
		workflowQuery.addJoin(new Join(new Table("Connections_In_Workflows"), new Table("App_Workflow_Actions"), new String[] {"WORKFLOW_ID"}, new String[] {"CUSTOM_PROCESS_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "ACTION_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "TYPE"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "GROUP_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"));
	}
	
	protected static void joinConnectionsInWorkflowsToWorkflowFilesAndSelectColumns(SelectQuery functionQuery) {
		
		functionQuery.addJoin(new Join(new Table("Connections_In_Workflows"), new Table("Workflow_Files"), new String[] {"WORKFLOW_ID"}, new String[] {"WORKFLOW_ID"}, 1));
		functionQuery.addSelectColumn(new Column("Workflow_Files", "WORKFLOW_ID"));
	}
	
	protected static void addAppWorkflowActionsConfigColumnToWorkflowQuery(SelectQuery workflowQuery) {
		
		workflowQuery.addSelectColumn(new Column("App_Workflow_Actions", "CONFIG"));
	}
	
	protected static void joinAppWorkflowActionsToWorkflowIntegrationActionAndSelectColumns(SelectQuery workflowQuery) {
		
		// Integration actions keep their connection in Workflow_Integration_Action.
		// addConnectionDependencies reads CONNECTION_ID from this join for type 16 actions.
		workflowQuery.addJoin(new Join(new Table("App_Workflow_Actions"), new Table("Workflow_Integration_Action"), new String[] {"ACTION_ID"}, new String[] {"WORKFLOW_ACTION_ID"}, 1));
		workflowQuery.addSelectColumn(new Column("Workflow_Integration_Action", "WORKFLOW_ACTION_ID"));
		workflowQuery.addSelectColumn(new Column("Workflow_Integration_Action", "CONNECTION_ID"));
		
	}
	
	/**
	 * Builds the criteria used to get the schedule config.
	 * @param fieldsToCheck Field ids used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getScheduleConfig(List<Long> fieldsToCheck) throws Exception {
		// Three ORed conditions, so a field used as the start, end date or lapse time field of a
		// form event is found; each condition gets its own copy of the id array.
		Criteria scheduleCriteria = new Criteria(new Column("App_Workflow_Form_Events", "FORM_COMPONENT_ID"), fieldsToCheck.toArray(), 8);
		scheduleCriteria = scheduleCriteria.or(new Criteria(new Column("App_Workflow_Form_Events", "END_DATE_COMPONENT_ID"), fieldsToCheck.toArray(), 8));
		scheduleCriteria = scheduleCriteria.or(new Criteria(new Column("App_Workflow_Form_Events", "LAPSE_TIME_FIELD"), fieldsToCheck.toArray(), 8));
		return scheduleCriteria;
	}

	/**
	 * Builds the criteria used to get the form excluder.
	 * @param formId Unique identifier used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getFormExcluderCriteria(Long formId) throws Exception {
		// ORs one condition per form id column the reference query joins, each against formId with
		// comparator code 1, plus the custom-event workflow id against 0. Callers AND the result
		// with the action or data-access criteria.
		Criteria formCrit = new Criteria(new Column("App_Workflow_Events", "FORM_ID"), formId, 1);
		formCrit = formCrit.or(new Column("App_Workflow_Form_Events", "FORM_ID"), formId, 1);
		formCrit = formCrit.or(new Column("App_Workflow_Custom_Events", "WORKFLOW_ID"), 0L, 1);
		formCrit = formCrit.or(new Column("Approval", "FORM_ID"),  formId, 1);
		formCrit = formCrit.or(new Column("BatchVsInitWorkflowAlias", "FORM_ID"), formId, 1);
		formCrit = formCrit.or(new Column("BatchVsExecuteWorkflowAlias", "FORM_ID"), formId, 1);
		formCrit = formCrit.or(new Column("BatchVsSuccessWorkflowAlias", "FORM_ID"), formId, 1);
		formCrit = formCrit.or(new Column("BatchVsFailureWorkflowAlias", "FORM_ID"), formId, 1);
		return formCrit;
	}

	/**
	 * Builds the criteria used to get the transition exclude.
	 * @param transitionId Unique identifier used by this operation.
	 * @return The generated value.
	 */
	private static Criteria getTransitionExcludeCriteria(Long transitionId) {
		// ORs two conditions, each with comparator code 1: workflow TYPE against 10, and the
		// transition id. constructBPCompRef ANDs the result with the action criteria for
		// excludeType "transition".
		Criteria crit = ZCCriteria.get(new Column("App_Workflows", "TYPE"), 10, 1);
		crit = crit.or(ZCCriteria.get(new Column("Manual_Transition", "TRANSITION_ID"), transitionId, 1));
		return crit;
	}

	/**
	 * Builds the criteria used to get the exclude blueprint.
	 * @param blueprintId Unique identifier used by this operation.
	 * @return The generated value.
	 */
	private static Criteria getExcludeBlueprintCriteria(Long blueprintId) {
		// Same shape as getTransitionExcludeCriteria but with the blueprint id; used for
		// excludeType "blueprint".
		Criteria crit = ZCCriteria.get(new Column("App_Workflows", "TYPE"), 10, 1);
		crit = crit.or(ZCCriteria.get(new Column("Blueprint", "BLUEPRINT_ID"), blueprintId, 1));
		return crit;
	}
	
	/**
	 * Builds the criteria used to get the approval config.
	 * @param fieldsToCheck Field ids used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getApprovalConfig(List<Long> fieldsToCheck) throws Exception {
		// Needs the addApprovalResources join and matches Unique_Resources rows whose
		// FORM_COMPONENT_ID is one of the field ids.
		return new Criteria(new Column("Unique_Resources", "FORM_COMPONENT_ID"), fieldsToCheck.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the approval.
	 * @param fileIDList Unique identifiers used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getApprovalCriteria(List<Long> fileIDList) throws Exception {
		// Approvals whose submission criteria script is one of the file ids.
		return new Criteria(new Column("Approval", "SUBMISSION_CRITERIA_WF_ID"), fileIDList.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the form.
	 * @param formId Unique identifier used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getFormCriteria(Long formId) throws Exception {
		// Restricts to workflows whose App_Workflow_Events FORM_ID is formId; constructFieldRef
		// uses it only for third-party fields.
		return ZCCriteria.get(new Column("App_Workflow_Events", "FORM_ID"), formId, 0);
	}

	/**
	 * Builds the criteria used to get the schedule.
	 * @param fileIds Unique identifiers used by this operation.
	 * @return The generated value.
	 */
	private static Criteria getScheduleCriteria(List<Long> fileIds) {
		// Form events whose criteria script is one of the file ids.
		return new Criteria(new Column("App_Workflow_Form_Events", "CRITERIA_ID"), fileIds.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the blueprint.
	 * @param fileIds Unique identifiers used by this operation.
	 * @return The generated value.
	 */
	private static Criteria getBlueprintCriteria(List<Long> fileIds) {
		// Blueprints whose Blueprint_Criteria row names one of the file ids.
		return ZCCriteria.get(new Column("Blueprint_Criteria", "CRITERIA_ID"), fileIds.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the batch process.
	 * @param fileIds Unique identifiers used by this operation.
	 * @return The generated value.
	 */
	private static Criteria getBatchProcessCriteria(List<Long> fileIds) {
		// Batch processes whose Batch_Process_Criteria row names one of the file ids; used with
		// getBatchWorkfowCriteriaQuery.
		return ZCCriteria.get(new Column("Batch_Process_Criteria", "CRITERIA_ID"), fileIds.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the transition.
	 * @param fileIds Unique identifiers used by this operation.
	 * @return The generated value.
	 */
	private static Criteria getTransitionCriteria(List<Long> fileIds) {
		// Manual transitions whose CRITERIA_ID is one of the file ids.
		return ZCCriteria.get(new Column("Manual_Transition", "CRITERIA_ID"), fileIds.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the transition fields.
	 * @param fieldIds Unique identifiers used by this operation.
	 * @return The generated value.
	 */
	private static Criteria getTransitionFieldsCriteria(List<Long> fieldIds) {
		// Transitions that list one of the field ids in Fields_In_Transition.
		return ZCCriteria.get(new Column("Fields_In_Transition", "FORM_COMPONENT_ID"), fieldIds.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the payment config.
	 * @param fieldsToCheck Field ids used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getPaymentConfig(List<Long> fieldsToCheck) throws Exception {
		return new Criteria(new Column("Payment_Config", "FORM_COMPONENT_ID"), fieldsToCheck.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the payment.
	 * @param fileIDList Unique identifiers used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getPaymentCriteria(List<Long> fileIDList) throws Exception {
		return new Criteria(new Column("Payment_Config", "CRITERIA_ID"), fileIDList.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the group.
	 * @param fileIDList Unique identifiers used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getGroupCriteria(List<Long> fileIDList) throws Exception {
		// Workflow groups whose CRITERIA_ID is one of the file ids.
		return new Criteria(new Column("App_Workflow_Groups", "CRITERIA_ID"), fileIDList.toArray(), 8);
	}

	/**
	 * Builds the criteria used to get the action.
	 * @param fileIDList Unique identifiers used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getActionCriteria(List<Long> fileIDList) throws Exception {
		// An action matches when either its CRITERIA_ID or its CUSTOM_PROCESS_ID is one of the
		// file ids.
		Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflow_Actions", "CRITERIA_ID"), fileIDList.toArray(), 8);
		actionCriteria = actionCriteria.or(ZCCriteria.get(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"), fileIDList.toArray(), 8));
		return actionCriteria;
	}

	/**
	 * Applies the app criteria configuration to existing query criteria.
	 * @param appId Unique identifier used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	protected static Criteria applyAppCriteria(Long appId) throws Exception {
		return ZCCriteria.get(new Column("App_Workflows", "APPLICATION_ID"), appId, 0);
	}

	/**
	 * Builds the criteria that keeps only push notification tasks.
	 * @return The generated value.
	 */
	protected static Criteria applyCriteriaToFilterPushNotificationTasks() {
		// Fixed action type 15; it gives the same criteria as
		// applyCriteriaToFilterActionsByTaskType(15).
		return ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), 15, 0);
	}

	/**
	 * Applies the criteria to filter actions by task type configuration to existing query criteria.
	 * @param taskType Action type to filter by.
	 * @return The generated value.
	 */
	protected static Criteria applyCriteriaToFilterActionsByTaskType(int taskType) {
		return ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), taskType, 0);
	}

	/**
	 * Builds the criteria used to get the data access expression.
	 * @param fileIDList Unique identifiers used by this operation.
	 * @return The generated value.
	 * @throws Exception When Creator reports a failure while executing this logic.
	 */
	private static Criteria getDataAccessExpressionCriteria(List<Long> fileIDList) throws Exception {

		// Builds the type condition over 20, 21 and 22, ANDed with one CRITERIA_ID condition per
		// file id chained by OR. For ids [11, 12] the result is the type condition AND
		// (CRITERIA_ID 11 OR CRITERIA_ID 12). The list must not be empty, since crit then stays
		// null; both callers check for an empty list first.
		Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflow_Actions", "TYPE"), new Integer[] {20, 21, 22}, 8);

		Criteria crit = null;
		for (int index = 0; index < fileIDList.size(); index++) {

			if (index == 0) {
				crit = ZCCriteria.get(new Column("App_Workflow_Actions", "CRITERIA_ID"), fileIDList.get(index), 0);
			}
			else {
				crit = crit.or(ZCCriteria.get(new Column("App_Workflow_Actions", "CRITERIA_ID"), fileIDList.get(index), 0));
			}
		}
		actionCriteria = actionCriteria.and(crit);
		return actionCriteria;
	}

  private static Criteria getPromptActionCrit(Long appId,Long formId)
  {
    // Matches prompt actions in appId that record into formId; both conditions must hold.
    Criteria promptActionCrit = ZCCriteria.get(new Column("Prompt_Action","APPLICATION_ID"),appId, 0);
    promptActionCrit = promptActionCrit.and(ZCCriteria.get(new Column("Record_Prompt_Action","FORM_ID"),formId, 0));
    
    return promptActionCrit;
  }
  
  private static Criteria getDataAccessCriteria( Long appId, Long formId) throws Exception
  {
    // A char plus a String concatenates to text, giving "FORMID":<id>, for example "FORMID":42 for
    // form 42. The CONFIG condition below is a text match on it, which fillActionRefByComponentId
    // refines later.
    String formIdEntry = '"' + "FORMID" + '"' + ":" + formId.toString();
    Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflows","APPLICATION_ID"),appId,0);

    actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("App_Workflow_Actions","TYPE"),new Integer[]{20,21,22},8));

    actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("App_Workflow_Actions","CONFIG"),formIdEntry,12));
    
    return actionCriteria;
      
  }
  
  private static Criteria getTemplateCriteriaInSendMailTask( Long appId, Long templateId) throws Exception
  {
    // Same text pattern as getDataAccessCriteria, for example "TEMPLATE":9 for template 9; a null
    // templateId would produce "TEMPLATE":null.
    String templateIdEntry = '"' + "TEMPLATE" + '"' + ":" + templateId;
    Criteria actionCriteria = ZCCriteria.get(new Column("App_Workflows","APPLICATION_ID"),appId,0);

    // Only actions of type 7 in appId are searched.
    actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("App_Workflow_Actions","TYPE"),7,0));

    actionCriteria = actionCriteria.and(ZCCriteria.get(new Column("App_Workflow_Actions","CONFIG"),templateIdEntry,12));
    
    return actionCriteria;  
  }
  
  private static Criteria getRunAFunctionTaskRef(Long fileID) throws Exception
  {
    // Actions with custom process type 100 whose custom process is the given file id;
    // constructFunctionRef passes the function's own file id.
    Criteria actionCriteria = new Criteria(new Column("App_Workflow_Actions","CUSTOM_PROCESS_TYPE"),100,0);
    actionCriteria = actionCriteria.and(new Criteria(new Column("App_Workflow_Actions","CUSTOM_PROCESS_ID"),fileID,0));
    
    return actionCriteria;
  }
  
  private static Criteria getActionFieldsCriteria( List<Long> fieldsToCheck) throws Exception
  {
    
    Criteria crit = new Criteria(new Column("App_Workflow_Action_Fields","FORM_COMPONENT_ID"), fieldsToCheck.toArray(), 8);
    
    return crit;
  }
  
  private static Criteria getFunctionCriteria( List<Long> fileIDList) throws Exception
  {
    // FILE_ID ties a function to its script file; callers pass the file ids they got from
    // ReferenceUtil.
    Criteria crit = new Criteria(new Column("Custom_Workflow","FILE_ID"), fileIDList.toArray(), 8);
    
    return crit;
  }
  
  private static Criteria excludeAppInWorkflow(Long appId) throws Exception
  {
    // Comparator code 1 on the workflow's app id; constructFunctionRef ANDs it in when
    // isExcludeCurrentApp is true.
    Criteria crit = ZCCriteria.get(new Column("App_Workflows","APPLICATION_ID"),appId, 1);
    
    return crit;
  }
  
  private static Criteria excludeAppInFunction(Long appId) throws Exception
  {
    // Same as excludeAppInWorkflow, but on the app that owns a function.
    Criteria crit = ZCCriteria.get(new Column("Application_Functions","APPLICATION_ID"),appId, 1);
    
    return crit;
  }
  
  private static Criteria applyCriteriaToFilterWorkflowsByType(int type){
    Criteria crit = ZCCriteria.get(new Column("App_Workflows", "TYPE"), type, 0);
    return crit;
  }
  
  protected static Criteria applyAppCriteriaToApplicationFunctionsTable( Long appId)
  {
    Criteria crit = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"), appId, 0);
    
    return crit;
  }
  
  protected static Criteria applyCloudFunctionCriteria(){
    Criteria crit = ZCCriteria.get(new Column("Custom_Workflow", "LANGUAGE"), 0, 1);
    return crit;
  }
  
  /**
   * Entry point for a form workflow, using the holder's component id as the workflow id.
   */
  public static void fillDependency(DependencyHolder dependencyHolderObj) throws Exception
  {
      fillFormWorkflowDependency(dependencyHolderObj, dependencyHolderObj.getComponentId());
  }
  
  /**
   * Collects what a form-level workflow depends on. Its form, field, subform field and button come
   * from the trigger tables, then fillWorkflowDependency adds what its groups, actions and scripts
   * name, and the lot is registered with the holder.
   */
  public static void fillFormWorkflowDependency(DependencyHolder dependencyHolderObj, Long formWFId) throws Exception
  {
    Map<String, List<Object>> workflowDependencies = new HashMap<>();
    SelectQuery workflowQuery = getAppWorkflowQuery();
    
    addAppWorkflowFormWorkflows(workflowQuery);
    
    addAppWorkflowFormFieldWorkflows(workflowQuery);
    
    addAppWorkflowSubformFieldWorkflows(workflowQuery);
    
    addAppWorkflowButtonWorkflows(workflowQuery);
    
    Criteria workflowCriteria = ZCCriteria.get(new Column("App_Workflows","WORKFLOW_ID"), formWFId, 0);

    workflowQuery.setCriteria(workflowCriteria);
    
    // Reads through DataAccess directly, whereas the reference lookups go through the persistence
    // helper.
    DataObject dobj = DataAccess.get(workflowQuery);
    
    if(dobj.containsTable("Form_Workflows")){
      // getRow without a criteria returns the first row of the table, so one id is recorded from
      // each trigger table.
      addWorkflowDependencies(workflowDependencies, "PageComponent", (Long) dobj.getRow("Form_Workflows").get("FORM_ID"));
    }
    
    if(dobj.containsTable("FormField_Workflows")){
      addWorkflowDependencies(workflowDependencies, "formComponent", (Long) dobj.getRow("FormField_Workflows").get("FORM_COMPONENT_ID"));
    }
    
    if(dobj.containsTable("SubFormField_Workflows")){
      // A subform-field trigger records both the field and the subform field as form components.
      addWorkflowDependencies(workflowDependencies, "formComponent", (Long) dobj.getRow("SubFormField_Workflows").get("FORM_COMPONENT_ID"));
      addWorkflowDependencies(workflowDependencies, "formComponent", (Long) dobj.getRow("SubFormField_Workflows").get("SUB_FORM_COMPONENT_ID"));
    }
    
    if(dobj.containsTable("Form_Button_Workflow")){
      addWorkflowDependencies(workflowDependencies, "buttonComponent", (Long) dobj.getRow("Form_Button_Workflow").get("BUTTON_ID"));
    }

    // Shares workflowDependencies, so trigger dependencies and action dependencies are merged and
    // de-duplicated before the holder sees them.
    fillWorkflowDependency(formWFId, workflowDependencies);
    
    addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
  }  
  
  /**
   * Returns the same map it was given after adding the criteria scripts of each group, script
   * files run by actions, the workflow's form, action-level targets, and everything those scripts
   * refer to. Groups come from constructAppWorkflowQuery, and each group's actions from a separate
   * query.
   */
  public static Map<String, List<Object>> fillWorkflowDependency(Long workflowID, Map<String, List<Object>> workflowDependencies) throws Exception
  {
    SelectQuery appWorkflowQuery = constructAppWorkflowQuery(workflowID);
    
    DataObject dobj = DataAccess.get(appWorkflowQuery);
    
    // Holds script file ids from group criteria and action custom processes;
    // fillDelugeWorkflowDependency expands each one.
    List<Long> workflowIds = new ArrayList<Long>(); // deluge tasks
    
    List<Long> actionIds = new ArrayList<>();
    
    Iterator workflowIter = dobj.getRows("App_Workflow_Groups");
    
    while (workflowIter.hasNext()) {
      Row appWorkflowGroup = (Row) workflowIter.next();
      if (appWorkflowGroup.get("CRITERIA_ID") != null) {
        workflowIds.add((Long) appWorkflowGroup.get("CRITERIA_ID"));
      }

      // One action query per group, filtered by GROUP_ID; action fields come back with it through
      // the joined App_Workflow_Action_Fields table.
      SelectQuery appWorkflowActions = new SelectQueryImpl(new Table("App_Workflow_Actions"));
      
      appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions","ACTION_ID"));
      appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions","TYPE"));
      appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions","GROUP_ID"));
      appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"));
      appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_TYPE"));
      
      appWorkflowActions.addSelectColumn(new Column("App_Workflow_Action_Fields", "ACTION_ID"));
      appWorkflowActions.addSelectColumn(new Column("App_Workflow_Action_Fields", "FORM_COMPONENT_ID"));
      
      appWorkflowActions.addJoin(new Join("App_Workflow_Actions", "App_Workflow_Action_Fields", new String[]{"ACTION_ID"}, new String[]{"ACTION_ID"}, 1));
      
      appWorkflowActions.setCriteria(ZCCriteria.get(new Column("App_Workflow_Actions","GROUP_ID"),appWorkflowGroup.get("GROUP_ID"),0)); 
      
      DataObject appWorkflowActionDob = DataAccess.get(appWorkflowActions);
      
      Iterator<Row> appWorkflowActionsIter = appWorkflowActionDob.getRows("App_Workflow_Actions");
      
      boolean isReportWorkflow = Boolean.FALSE;
      
      // The query holds a single workflow, so the first App_Workflows row is that workflow; type 5
      // switches on the function lookup below.
      if( ((Integer) dobj.getRow("App_Workflows").get("TYPE")).intValue() == 5 )
      {
        isReportWorkflow = Boolean.TRUE;
      }
      
      while (appWorkflowActionsIter.hasNext()) {
        Row appWorkflowAction = appWorkflowActionsIter.next();
        Long delugeWorkflowID = (Long) appWorkflowAction.get("CUSTOM_PROCESS_ID");
        if(delugeWorkflowID != null){
          // Every custom process id is kept as a script file id, whatever its custom process type.
          workflowIds.add(delugeWorkflowID);
        }
        
        // For a type 5 workflow, an action's custom process whose type is not 101 is looked up in
        // Custom_Workflow by FILE_ID, and its FUNCTION_ID is recorded under "Functions". The
        // lookup expects a matching Custom_Workflow row.
        if (delugeWorkflowID != null && isReportWorkflow && ((Integer) appWorkflowAction.get("CUSTOM_PROCESS_TYPE")).intValue() != 101 ){
          Long functionID = (Long) DataAccess.get("Custom_Workflow",ZCCriteria.get(new Column("Custom_Workflow","FILE_ID"), delugeWorkflowID, 0)).getRow("Custom_Workflow").get("FUNCTION_ID");
          
          if(functionID != null){
            addWorkflowDependencies(workflowDependencies, "Functions", functionID);
          }
        }
	
	Integer actionType = (Integer) appWorkflowAction.get("TYPE");
	// Collects ids of action types 6, 7, 8, 15 and 16, whose CONFIG fillWorkflowActionDependency
	// reads later in one batch.
	checkAndAddActionIdToFillActionLevelDependencies(actionType, actionIds, appWorkflowAction);
      }
      
      Iterator<Row> appWorkflowActionFieldsIter = appWorkflowActionDob.getRows("App_Workflow_Action_Fields");
      
      while (appWorkflowActionFieldsIter.hasNext()) {
        Row appWorkflowActionFields = appWorkflowActionFieldsIter.next();
        // Every FORM_COMPONENT_ID in the group's action fields is recorded as a form component.
        addWorkflowDependencies(workflowDependencies, "formComponent", (Long)appWorkflowActionFields.get("FORM_COMPONENT_ID"));
      }
    }
    
    // The form of an event-based workflow comes from the FormWFVsPage join added by
    // constructAppWorkflowQuery.
    if(dobj.containsTable("FormWFVsPage")){
      addWorkflowDependencies(workflowDependencies, "PageComponent", (Long) dobj.getRow("FormWFVsPage").get("PAGE_COMPONENT_ID"));
    }
    
    if(!actionIds.isEmpty()){
      // APPLICATION_ID scopes report-name lookups in fillWorkflowActionDependency to this
      // workflow's app.
      fillWorkflowActionDependency(workflowDependencies,actionIds, dobj.getRow("App_Workflows").getLong("APPLICATION_ID"));
    }
    
    if(!workflowIds.isEmpty()){
      fillDelugeWorkflowDependency(workflowDependencies, workflowIds);
    }
    
    return workflowDependencies;
  }
  
  /**
   * Only action types 6, 7, 8, 15 and 16 are collected; others fall through the switch unchanged.
   */
  private static void checkAndAddActionIdToFillActionLevelDependencies(Integer actionType, List<Long> actionIds, Row appWorkflowAction)
  {
    switch(actionType){
      case 6:
      case 7:
      case 8:
      case 15:
      case 16:
        actionIds.add(appWorkflowAction.getLong("ACTION_ID"));
      break;
    }
  }

  /**
   * Reads CONFIG of the collected actions in one query and records the connections, email
   * templates, page components and report attachments found there. Empty values are skipped. A
   * non-numeric TEMPLATE, component or view value throws NumberFormatException out of this method,
   * while report attachment failures are logged and skipped.
   */
  public static void fillWorkflowActionDependency(Map<String, List<Object>> workflowDependencies, List<Long> actionIds, Long appID) throws Exception
  {
    SelectQuery appWorkflowActions = new SelectQueryImpl(new Table("App_Workflow_Actions"));

    appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions","ACTION_ID"));
    appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions","TYPE"));
    appWorkflowActions.addSelectColumn(new Column("App_Workflow_Actions","CONFIG"));
    
    joinAppWorkflowActionsToWorkflowIntegrationActionAndSelectColumns(appWorkflowActions);
    
    appWorkflowActions.setCriteria(ZCCriteria.get(new Column("App_Workflow_Actions","ACTION_ID"),actionIds.toArray(),8)); 

    DataObject actionDo = DataAccess.get(appWorkflowActions);

    Iterator<Row> appWorkflowActionIter = actionDo.getRows("App_Workflow_Actions");
    
    while(appWorkflowActionIter.hasNext()){
      Row actionRow = appWorkflowActionIter.next();
      
      Integer actionType = (Integer) actionRow.get("TYPE");
      // CONFIG must be a JSON object string; a null or malformed value throws here.
      JSONObject actionConfig = new JSONObject((String) actionRow.get("CONFIG"));
      
      addConnectionDependencies(workflowDependencies, actionType, actionConfig, actionDo, actionRow);
      
      // TEMPLATE, component and view values are parsed as ids through their string form, so a JSON
      // number or a numeric string both work.
      if(actionConfig.has("TEMPLATE")){
        Object templateId = actionConfig.get("TEMPLATE");
        if(templateId != null && !templateId.toString().isEmpty()){
            addWorkflowDependencies(workflowDependencies, "emailTemplate", Long.parseLong(templateId.toString()));
        }
      }
      
      if(actionConfig.has("component")){
        Object componentId = actionConfig.get("component");
        if(componentId != null && !componentId.toString().isEmpty()){
          addWorkflowDependencies(workflowDependencies, "PageComponent", Long.parseLong(componentId.toString()));
        }
      }
      
      if(actionConfig.has("view")){
        Object viewId = actionConfig.get("view");
        if(viewId != null && !viewId.toString().isEmpty()){
          addWorkflowDependencies(workflowDependencies, "PageComponent", Long.parseLong(viewId.toString()));
        }
      }
      
      // reportAttachment may be an id or a component name: "12" is used as id 12, and a name is
      // looked up by COMPONENT_NAME in this app. A value like "1.5" passes isNumber but fails
      // parseLong; that and a name with no match are caught and logged, and no dependency is
      // added.
      if(actionConfig.has("reportAttachment")){
        try{
          String reportName = actionConfig.getString("reportAttachment");
          if( !NumberUtils.isNumber(reportName))
          {
            SelectQuery pageCompt = new SelectQueryImpl(new Table("Page_Component"));
            pageCompt.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
            pageCompt.addSelectColumn(new Column("Page_Component","APPLICATION_ID"));
            pageCompt.addSelectColumn(new Column("Page_Component","COMPONENT_NAME"));
            
            pageCompt.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
            pageCompt.addJoin(new Join("Page_Component","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},1));
            
            Criteria cri = ZCCriteria.get(new Column("Page_Component","COMPONENT_NAME"),reportName,0);
            cri = cri.and(ZCCriteria.get(new Column("WebApplication","APPLICATION_ID"),appID,0));
            
            pageCompt.setCriteria(cri);
            
            addWorkflowDependencies(workflowDependencies, "PageComponent", DataAccess.get(pageCompt).getRow("Page_Component").getLong("PAGE_COMPONENT_ID"));
          }
          else 
          {
            addWorkflowDependencies(workflowDependencies, "PageComponent", Long.parseLong(reportName));
          }
        }catch(Exception e){
          LOGGER.log(Level.SEVERE, "::ERROR on fetching report::::", actionConfig.getString("reportAttachment"));
          }
      }
    }
  }
  
  /**
   * Type 8 actions keep connectionId in CONFIG, and type 16 actions keep it in
   * Workflow_Integration_Action; getLong throws if a type 8 CONFIG lacks the key.
   */
  private static void addConnectionDependencies(Map<String, List<Object>> workflowDependencies,
                                                                    Integer actionType, JSONObject actionConfig,
                                                                    DataObject actionDo, Row actionRow) throws DataAccessException
  {                                                                  
    if(actionType.equals(8)){
      addWorkflowDependencies(workflowDependencies, "Connections", actionConfig.getLong("connectionId"));
    }
    else if(actionType.equals(16))
    {
      Row workflowIntegrationActionRow = actionDo.getRow("Workflow_Integration_Action",actionRow);
      addWorkflowDependencies(workflowDependencies, "Connections", workflowIntegrationActionRow.getLong("CONNECTION_ID"));
    }
  }

  /**
   * For each script file id, runs six queries rooted at Workflow_Files (form components, page
   * components, functions, connections, templates with application pages, blueprints), then asks
   * ReferenceUtil for app variables. Every id found goes through addWorkflowDependencies, so
   * repeats across files collapse.
   */
  public static void fillDelugeWorkflowDependency(Map<String, List<Object>> workflowDependencies, List<Long> workflowIds) throws Exception
  {
    Iterator workflowIdIter = workflowIds.iterator();
    while(workflowIdIter.hasNext()){
      Long workflowId = (Long) workflowIdIter.next();
      SelectQuery workflowQuery = getWorkflowFilesQuery(workflowId);
      
      addFormComponentInDelugeTaskQuery(workflowQuery);
      
      DataObject workflowDo = DataAccess.get(workflowQuery);
      
      Iterator<Row> workflowIter = workflowDo.getRows("Form_Component");
      
      while(workflowIter.hasNext()){
        Long formComp = (Long) workflowIter.next().get("FORM_COMPONENT_ID");
        addWorkflowDependencies(workflowDependencies, "formComponent", formComp);
      }
      
      // A fresh query is built for each lookup, since the joins added by the previous helper stay
      // on a query object.
      workflowQuery = getWorkflowFilesQuery(workflowId);
      
      addPageComponentInDelugeTaskQuery(workflowQuery);
      
      workflowDo = DataAccess.get(workflowQuery);
      
      workflowIter = workflowDo.getRows("Page_Component");
      
      while(workflowIter.hasNext()){
        Long pageCompID = (Long) workflowIter.next().get("PAGE_COMPONENT_ID");
        addWorkflowDependencies(workflowDependencies, "PageComponent", pageCompID);
      }
      
      workflowQuery = getWorkflowFilesQuery(workflowId);
      
      addFunctionsInDelugeTaskQuery(workflowQuery);
      
      workflowDo = DataAccess.get(workflowQuery);
      
      workflowIter = workflowDo.getRows("Custom_Workflow");
      
      while(workflowIter.hasNext()){
        addWorkflowDependencies(workflowDependencies, "Functions", (Long) workflowIter.next().get("FUNCTION_ID"));
      }
      
      workflowQuery = getWorkflowFilesQuery(workflowId);
      
      addConnectionsInDelugeTaskQuery(workflowQuery);
      
      workflowDo = DataAccess.get(workflowQuery);
      
      workflowIter = workflowDo.getRows("Connection_Details");
      
      while(workflowIter.hasNext()){
        addWorkflowDependencies(workflowDependencies, "Connections", (Long) workflowIter.next().get("CONNECTION_ID"));
      }
      
      workflowQuery = getWorkflowFilesQuery(workflowId);
      
      addTemplatesInDelugeTaskQuery(workflowQuery);
      
      workflowDo = DataAccess.get(workflowQuery);
      
      workflowIter = workflowDo.getRows("Template_Config");
      
      while(workflowIter.hasNext()){
        addWorkflowDependencies(workflowDependencies, "emailTemplate", (Long) workflowIter.next().get("TEMPLATE_ID"));
      }
      
      // The template query also joins Application_Page, and those page ids are recorded under
      // "emailTemplate" too, so the holder registers them with the same component type.
      workflowIter = workflowDo.getRows("Application_Page");
      
      while(workflowIter.hasNext()){
        addWorkflowDependencies(workflowDependencies, "emailTemplate", (Long) workflowIter.next().get("PAGE_ID"));
      }
      
      workflowQuery = getWorkflowFilesQuery(workflowId);
      
      addBlueprintInDelugeTaskQuery(workflowQuery);
      
      workflowDo = DataAccess.get(workflowQuery);
      
      workflowIter = workflowDo.getRows("Blueprint");
      
      while(workflowIter.hasNext()){
        addWorkflowDependencies(workflowDependencies, "BlueprintWorkflow", (Long) workflowIter.next().get("BLUEPRINT_ID"));
      }

      List<Long> appVariableIds = ReferenceUtil.getAppVariablesUsedInWorkflow(workflowId);
      for(Long appVariableId: appVariableIds) {
        addWorkflowDependencies(workflowDependencies, "AppVariables", appVariableId);
      }
    }
  }
  
  
  /**
   * Root for the per-script lookups; WORKFLOW_ID is both the selected column and the filter.
   */
  private static SelectQuery getWorkflowFilesQuery(Long workflowID) throws Exception
  {
    SelectQuery workflowQuery = new SelectQueryImpl(new Table("Workflow_Files"));
    
    workflowQuery.addSelectColumn(new Column("Workflow_Files","WORKFLOW_ID"));
    
    workflowQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Files","WORKFLOW_ID"), workflowID, 0));
    
    return workflowQuery;
  }
  
  /**
   * Joins script file to module component links, then to Form_Component, returning each form field
   * linked to the script.
   */
  private static void addFormComponentInDelugeTaskQuery(SelectQuery workflowQuery)
  {
    workflowQuery.addJoin(new Join("Workflow_Files","WF_In_File_ModuleComp", new String[]{"WORKFLOW_ID"}, new String[]{"FILE_ID"}, 1));
    workflowQuery.addJoin(new Join("WF_In_File_ModuleComp","Form_Component",new String[]{"MODULE_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
    
    workflowQuery.addSelectColumn(new Column("WF_In_File_ModuleComp","MODULE_COMPONENT_ID"));
    workflowQuery.addSelectColumn(new Column("WF_In_File_ModuleComp","FILE_ID"));
    
    workflowQuery.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
  }
  
  /**
   * Same pattern through Workflow_In_File_Module to Page_Component.
   */
  private static void addPageComponentInDelugeTaskQuery(SelectQuery workflowQuery)
  {
    workflowQuery.addJoin(new Join("Workflow_Files","Workflow_In_File_Module", new String[]{"WORKFLOW_ID"}, new String[]{"FILE_ID"}, 1));
    workflowQuery.addJoin(new Join("Workflow_In_File_Module","Page_Component",new String[]{"MODULE_ID"},new String[]{"PAGE_COMPONENT_ID"},1));
    
    workflowQuery.addSelectColumn(new Column("Workflow_In_File_Module","MODULE_ID"));
    workflowQuery.addSelectColumn(new Column("Workflow_In_File_Module","FILE_ID"));
    
    workflowQuery.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
  }

	/**
	 * Joins through Workflow_In_Function to the Custom_Workflow rows of the functions linked to
	 * the script.
	 */
	private static void addFunctionsInDelugeTaskQuery(SelectQuery workflowQuery) {
		Join workflowFilesToworkflowInFunction = new Join("Workflow_Files", "Workflow_In_Function", new String[] {"WORKFLOW_ID"},new String[] {"FILE_ID"},1);
		workflowQuery.addJoin(workflowFilesToworkflowInFunction);
		Join workflowInFunctionToCustomWorkflow = new Join("Workflow_In_Function", "Custom_Workflow", new String[] {"FUNCTION_ID"},new String[] {"FUNCTION_ID"},1);
		workflowQuery.addJoin(workflowInFunctionToCustomWorkflow);
		workflowQuery.addSelectColumn(new Column("Workflow_In_Function", "FUNCTION_ID"));
		workflowQuery.addSelectColumn(new Column("Workflow_In_Function", "FILE_ID"));
		workflowQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_ID"));
	}
	
	protected static void addConnectionsInDelugeTaskQuery(SelectQuery workflowQuery) {
		Join workflowFilesToConnectionsInWorkflows = new Join("Workflow_Files", "Connections_In_Workflows", new String[] {"WORKFLOW_ID"},new String[] {"WORKFLOW_ID"},1);
		workflowQuery.addJoin(workflowFilesToConnectionsInWorkflows);
		joinConnectionsInWorkflowsToConnectionDetailsAndSelectColumns(workflowQuery);
	}
	
	protected static void joinConnectionsInWorkflowsToConnectionDetailsAndSelectColumns(SelectQuery queryObj) {
		Join zsConnectionsInWorkflows = new Join("Connections_In_Workflows", "Connection_Details", new String [] {"CONNECTION_ID"},new String[] {"CONNECTION_ID"},1);
		queryObj.addJoin(zsConnectionsInWorkflows);
		queryObj.addSelectColumn(new Column("Connections_In_Workflows", "CONNECTION_ID"));
		queryObj.addSelectColumn(new Column("Connections_In_Workflows", "WORKFLOW_ID"));
		queryObj.addSelectColumn(new Column("Connection_Details", "CONNECTION_ID"));
	}
	
	/**
	 * Template_Config and Application_Page are both joined from the same common component id, so
	 * one id may appear in either table.
	 */
	private static void addTemplatesInDelugeTaskQuery(SelectQuery workflowQuery) {
		Join workflowFilesToWFInFile = new Join("Workflow_Files", "WF_In_File_CommonComps", new String [] {"WORKFLOW_ID"},new String[] {"FILE_ID"},1);
		workflowQuery.addJoin(workflowFilesToWFInFile);
		
		Join WFInFileToTemplateJoin = new Join("WF_In_File_CommonComps","Template_Config",new String [] {"COMMON_COMP_ID"},new String[] {"TEMPLATE_ID"},1);
		Join WFInFileToPage = new Join("WF_In_File_CommonComps","Application_Page",new String [] {"COMMON_COMP_ID"},new String[] {"PAGE_ID"},1);
		
		workflowQuery.addJoin(WFInFileToTemplateJoin);
		workflowQuery.addJoin(WFInFileToPage);
		workflowQuery.addSelectColumn(new Column("WF_In_File_CommonComps", "COMMON_COMP_ID"));
		workflowQuery.addSelectColumn(new Column("WF_In_File_CommonComps", "FILE_ID"));
		workflowQuery.addSelectColumn(new Column("Template_Config", "TEMPLATE_ID"));
		workflowQuery.addSelectColumn(new Column("Application_Page", "PAGE_ID"));
	}
	
	private static void addBlueprintInDelugeTaskQuery(SelectQuery workflowQuery) {
		Join workflowFilesToWFInFile = new Join("Workflow_Files", "WF_In_File_CommonComps", new String [] {"WORKFLOW_ID"},new String[] {"FILE_ID"},1);
		workflowQuery.addJoin(workflowFilesToWFInFile);
		
		Join WFInFileToBlueprintJoin = new Join("WF_In_File_CommonComps","Blueprint",new String [] {"COMMON_COMP_ID"},new String[] {"BLUEPRINT_ID"},1);
		
		workflowQuery.addJoin(WFInFileToBlueprintJoin);
		workflowQuery.addSelectColumn(new Column("WF_In_File_CommonComps", "COMMON_COMP_ID"));
		workflowQuery.addSelectColumn(new Column("WF_In_File_CommonComps", "FILE_ID"));
		workflowQuery.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
	}
	
	private static void addIntegrationTaskInDelugeTask(SelectQuery workflowQuery) {
		Join workflowFilesToBatchWF = new Join("Workflow_Files", "Workflow_Integration_Tasks", new String [] {"WORKFLOW_ID"},new String[] {"WORKFLOW_ID"},1);
		workflowQuery.addJoin(workflowFilesToBatchWF);
		workflowQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "INTEGRATION_TASK_ID"));
		workflowQuery.addSelectColumn(new Column("Workflow_Integration_Tasks", "WORKFLOW_ID"));
	}
	
	/**
	 * Adds componentId under type once, creating the list on first use. contains uses equals, so
	 * Long 5 from two sources counts once, but a Long and an Integer with the same value do not.
	 */
	public static void addWorkflowDependencies(Map<String, List<Object>> workflowDependencies,String type,Object componentId) {
		if(!workflowDependencies.containsKey(type)) {
			workflowDependencies.put(type, new LinkedList<>());
		}
		if(!workflowDependencies.get(type).contains(componentId)) {
			workflowDependencies.get(type).add(componentId);
		}
	}
	
	/**
	 * Registers each collected id with the holder. Functions are looked up one by one to use the
	 * function's own app id, and form and page components resolve their app in the helper methods.
	 * Connections, templates, buttons, batch and blueprint workflows and app variables use the
	 * holder's app id. Keys not listed in the switch are ignored.
	 */
	public static void addWFDependenciesToHolder(DependencyHolder dependencyHolder, Map<String, List<Object>> workflowDependencies) throws Exception {
		Long appID = dependencyHolder.getAppId();
		for (Map.Entry<String, List<Object>> entry : workflowDependencies.entrySet()) {
			switch (entry.getKey()) {
				case "formComponent":
					appVsFormCompMap(entry.getValue(),dependencyHolder);
					break;
				case "PageComponent":
					appVsPageCompMap(entry.getValue(),dependencyHolder);
					break;
				case "Functions":
					// The function query is built once, and its criteria are replaced for each id
					// in the loop.
					SelectQuery functionQuery = new SelectQueryImpl(new Table("Application_Functions"));
					functionQuery.addSelectColumn(new Column("Application_Functions", "FUNCTION_ID"));
					functionQuery.addSelectColumn(new Column("Application_Functions", "APPLICATION_ID"));
					for(Iterator<Object> functionIter = entry.getValue().iterator() ; functionIter.hasNext();) {
						Long functionId = (Long) functionIter.next();
						functionQuery.setCriteria(ZCCriteria.get(new Column("Application_Functions", "FUNCTION_ID"),functionId,0));
						Row functionRow = DataAccess.get(functionQuery).getRow("Application_Functions");
						dependencyHolder.addReflectiveComponent((Long)functionRow.get("APPLICATION_ID"),PackageConstants.CreatorComponentType.FUNCTION,(Long)functionRow.get("FUNCTION_ID"));	
					}
					break;
				case "Connections":
					for(Object compID : entry.getValue()) {
						dependencyHolder.addReflectiveComponent(appID,PackageConstants.CreatorComponentType.CONNECTION,(Long)compID);
					}
					break;
				case "emailTemplate":
					for(Object compID : entry.getValue()) {
						dependencyHolder.addReflectiveComponent(appID,PackageConstants.CreatorComponentType.FORMRECORDSUMMARY,(Long)compID);
					}
					break;
				case "buttonComponent":
					for(Object compID : entry.getValue()) {
						dependencyHolder.addReflectiveComponent(appID,PackageConstants.CreatorComponentType.FORMBUTTON,(Long)compID);
					}
					break;
				case "BatchWorkflow" : 
					for(Object compID : entry.getValue()) {
						dependencyHolder.addReflectiveComponent(appID,PackageConstants.CreatorComponentType.BATCH_WORKFLOW,(Long)compID);
					}
					break;
				case "BlueprintWorkflow" : 
					for(Object compID : entry.getValue()) {
						dependencyHolder.addReflectiveComponent(appID,PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW,(Long)compID);
					}
					break;
				case "AppVariables":
					for(Object compID : entry.getValue()) {
						dependencyHolder.addReflectiveComponent(appID,PackageConstants.CreatorComponentType.APPVARIABLES,(Long)compID);
					}
					break;
			}
		}
	}
	
	/**
	 * For each form component, finds the app of its form and registers the component under that
	 * app when the WebApplication row is found.
	 */
	private static void appVsFormCompMap(List<Object> formCompIDs, DependencyHolder dependencyHolder) throws Exception {
		SelectQuery appVsForm = new SelectQueryImpl(new Table("Form_Component"));
		appVsForm.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		appVsForm.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		appVsForm.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
		appVsForm.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
		appVsForm.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		appVsForm.addJoin(new Join("Form_Component", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
		appVsForm.addJoin(new Join("Page_Component", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
		for(Iterator<Object> formCompIter = formCompIDs.iterator(); formCompIter.hasNext();) {
			Long formCompID = (Long) formCompIter.next();
			Criteria cr = ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
			appVsForm.setCriteria(cr);
			DataObject dobj = DataAccess.get(appVsForm);
			if(dobj.containsTable("WebApplication")) {
				dependencyHolder.addReflectiveComponent((Long)dobj.getRow("WebApplication").get("APPLICATION_ID"),PackageConstants.CreatorComponentType.FORMFIELD,formCompID);
			}else {
				if(((Long) dobj.getRow("Form_Component").get("FORM_ID"))==null) {
					dependencyHolder.addReflectiveComponent(dependencyHolder.getAppId(),PackageConstants.CreatorComponentType.FORMFIELD,formCompID);
				}
			}
		}
	}
	
	/**
	 * For each page component, finds its app and classifies the component by which joined table
	 * has a row: Form, then view, then report, then any of the three page tables. An id matching
	 * none is not registered.
	 */
	private static void appVsPageCompMap(List<Object> pageCompIDs, DependencyHolder dependencyHolder) throws Exception {
		SelectQuery appVsForm = new SelectQueryImpl(new Table("Page_Component"));
		appVsForm.addSelectColumn(new Column("Page_Component","PAGE_COMPONENT_ID"));
		appVsForm.addSelectColumn(new Column("Page_Component","COMPONENT_NAME"));
		appVsForm.addSelectColumn(new Column("Page_Component","APPLICATION_ID"));
		appVsForm.addSelectColumn(new Column("WebApplication","APPLICATION_ID"));
		appVsForm.addSelectColumn(new Column("WebApplication","LAYOUT_ID"));
		appVsForm.addSelectColumn(new Column("Form","FORM_ID"));
		appVsForm.addSelectColumn(new Column("AppCreator_Views","VIEW_ID"));
		appVsForm.addSelectColumn(new Column("AppCreator_Reports","ZC_REPORT_ID"));
		appVsForm.addSelectColumn(new Column("ZCPages","ZCPAGES_ID"));
		appVsForm.addSelectColumn(new Column("Html_Page","HTML_PAGE_ID"));
		appVsForm.addSelectColumn(new Column("Workflow_Page","WORKFLOW_PAGE_ID"));
		
		appVsForm.addJoin(new Join("Page_Component","WebApplication",new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, 1));
		appVsForm.addJoin(new Join("Page_Component","Form", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"FORM_ID"}, 1));
		appVsForm.addJoin(new Join("Page_Component","AppCreator_Views", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"VIEW_ID"}, 1));
		appVsForm.addJoin(new Join("Page_Component","AppCreator_Reports", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZC_REPORT_ID"}, 1));
		appVsForm.addJoin(new Join("Page_Component","ZCPages", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"ZCPAGES_ID"}, 1));
		appVsForm.addJoin(new Join("Page_Component","Html_Page", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"HTML_PAGE_ID"}, 1));
		appVsForm.addJoin(new Join("Page_Component","Workflow_Page", new String[]{"PAGE_COMPONENT_ID"}, new String[]{"WORKFLOW_PAGE_ID"}, 1));
		for(Iterator<Object> pageCompIter = pageCompIDs.iterator(); pageCompIter.hasNext();) {
			Long pageCompID = (Long) pageCompIter.next();
			Criteria cr = ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"), pageCompID, 0);
			appVsForm.setCriteria(cr);
			DataObject dobj = DataAccess.get(appVsForm);
			Long appId = dependencyHolder.getAppId();
			// Without a WebApplication row, the holder's app id is kept.
			if(dobj.containsTable("WebApplication")) {
				appId = (Long)dobj.getRow("WebApplication").get("APPLICATION_ID");
			}
			if(dobj.containsTable("Form")) {
				dependencyHolder.addReflectiveComponent(appId,PackageConstants.CreatorComponentType.FORM,pageCompID);
			}else if(dobj.containsTable("AppCreator_Views")) {
				dependencyHolder.addReflectiveComponent(appId,PackageConstants.CreatorComponentType.VIEW,pageCompID);
			}else if(dobj.containsTable("AppCreator_Reports")) {
				dependencyHolder.addReflectiveComponent(appId,PackageConstants.CreatorComponentType.REPORT,pageCompID);
			}else if(dobj.containsTable("ZCPages") || dobj.containsTable("Html_Page") || dobj.containsTable("Workflow_Page")) {
				dependencyHolder.addReflectiveComponent(appId,PackageConstants.CreatorComponentType.PAGE,pageCompID);
			}
		}
	}

	/**
	 * Expands one criteria script file id into its dependencies and registers them at once.
	 */
	public static void fillWFDependenciesInCriteria(DependencyHolder dependencyHolder,Long fileID) throws Exception {
		HashMap<String, List<Object>> workflowDependencies = new HashMap<>();
		fillDelugeWorkflowDependency(workflowDependencies,Arrays.asList(fileID));
		addWFDependenciesToHolder(dependencyHolder, workflowDependencies);
	}

	/**
	 * Registers an approval's form, the fields its approvers come from, its submission criteria
	 * script and what each of its workflows depends on. The form and approver fields use the app
	 * of the approval's form, read through ApprovalVSAppAlias.
	 */
	public static void fillApprovalDependencies(DependencyHolder dependencyHolderObj) throws Exception {
		Long approvalID = dependencyHolderObj.getComponentId();
		HashMap<String, List<Object>> workflowDependencies = new HashMap<>();
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addApproval(workflowQuery);
		addApprovalResources(workflowQuery);
		workflowQuery.setCriteria(ZCCriteria.get(new Column("Approval","APPROVAL_ID"), approvalID, 0));
		DataObject dobj = DataAccess.get(workflowQuery);
		Long appID = (Long) dobj.getRow("ApprovalVSAppAlias").get("APPLICATION_ID");
		dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM,(Long) dobj.getRow("ApprovalVSPageAlias").get("PAGE_COMPONENT_ID"));
		Iterator<Row> itr = dobj.getRows("Unique_Resources",ZCCriteria.get(Column.getColumn("Unique_Resources", "FORM_COMPONENT_ID"), null, 1));
		while(itr.hasNext()) {
			Row uniqueResourceRow = itr.next();
			dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD,(Long) uniqueResourceRow.get("FORM_COMPONENT_ID"));
		}
		Row approvalRow = dobj.getRow("Approval");
		if(approvalRow.get("SUBMISSION_CRITERIA_WF_ID")!=null) {
			fillWFDependenciesInCriteria(dependencyHolderObj, (Long) approvalRow.get("SUBMISSION_CRITERIA_WF_ID"));
		}
		// Every task workflow of the approval feeds the same map, so targets shared by several
		// tasks are registered once.
		Iterator<Row> appWorkflowsIter = dobj.getRows("App_Workflows");
		while(appWorkflowsIter.hasNext()) {
			Long workflowID = (Long) appWorkflowsIter.next().get("WORKFLOW_ID");
			fillWorkflowDependency(workflowID,workflowDependencies);
		}
		addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
	}
	
	/**
	 * Registers the payment form and field with the holder's app, then the workflow's own
	 * dependencies.
	 */
	public static void fillPaymentDependencies(DependencyHolder dependencyHolderObj) throws Exception {
		Long paymentWFId = dependencyHolderObj.getComponentId();
		Long appID = dependencyHolderObj.getAppId();
		HashMap<String, List<Object>> workflowDependencies = new HashMap<>();
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addPaymentConfig(workflowQuery);
		workflowQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows","WORKFLOW_ID"), paymentWFId, 0));
		DataObject dobj = DataAccess.get(workflowQuery);
		Row paymentConfig = dobj.getRow("Payment_Config");
		dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM,(Long) paymentConfig.get("FORM_ID"));
		dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD,(Long) paymentConfig.get("FORM_COMPONENT_ID"));
		fillWorkflowDependency(paymentWFId, workflowDependencies);
		addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
	}
	
	/**
	 * Registers a schedule's form, date field, optional end date and lapse time fields and
	 * criteria script, then its workflow dependencies. Without a form-event row, only the workflow
	 * dependencies are added.
	 */
	public static void fillScheduleDependencies(DependencyHolder dependencyHolderObj) throws Exception {
		Long scheduleWFId = dependencyHolderObj.getComponentId();
		Long appID = dependencyHolderObj.getAppId();
		HashMap<String, List<Object>> workflowDependencies = new HashMap<>();
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addAppWorkflowFormEvent(workflowQuery);
		workflowQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows","WORKFLOW_ID"), scheduleWFId, 0));
		DataObject dobj = DataAccess.get(workflowQuery);
		if(dobj.containsTable("App_Workflow_Form_Events")) {
			Row formEvent = dobj.getRow("App_Workflow_Form_Events");
			dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORM,(Long) formEvent.get("FORM_ID"));
			dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD,(Long) formEvent.get("FORM_COMPONENT_ID"));
			if(formEvent.get("END_DATE_COMPONENT_ID")!=null) {
				dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD,(Long) formEvent.get("END_DATE_COMPONENT_ID"));
			}
			if(formEvent.get("CRITERIA_ID")!=null) {
				fillWFDependenciesInCriteria(dependencyHolderObj, (Long) formEvent.get("CRITERIA_ID"));
			}
			if(formEvent.get("LAPSE_TIME_FIELD")!=null) {
				dependencyHolderObj.addReflectiveComponent(appID, PackageConstants.CreatorComponentType.FORMFIELD,(Long) formEvent.get("LAPSE_TIME_FIELD"));
			}
		}
		fillWorkflowDependency(scheduleWFId, workflowDependencies);
		addWFDependenciesToHolder(dependencyHolderObj, workflowDependencies);
	}

	/**
	 * Fills criteriaIDMap from App_Workflow_Groups rows that pass a CRITERIA_ID condition against
	 * null. Values are read by position: 1 gives the first selected column, CRITERIA_ID, stored as
	 * key, and the last gives App_Workflows.APPLICATION_ID. Reordering the addSelectColumn calls
	 * changes what is stored.
	 */
	public static void getDepAppRefForWorkflowCriteria(Map<Long, Long> criteriaIDMap) throws Exception {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflow_Groups"));
		wfQuery.addSelectColumn(new Column("App_Workflow_Groups", "CRITERIA_ID"));
		wfQuery.addSelectColumn(new Column("App_Workflow_Groups", "WORKFLOW_ID"));
		wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		wfQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));
		wfQuery.addJoin(App_Workflow_Groups.getReversedWorkflowIdJoin(2));
		Criteria criObj = ZCCriteria.get(new Column("App_Workflow_Groups", "CRITERIA_ID"), null, 1);
		wfQuery.setCriteria(criObj);
		// try-with-resources closes the data set after the scan, and the catch passes the
		// exception on unchanged.
		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)) {
			while (dataSet.next()) {
				Long baseAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
				Long workflowId = (Long) dataSet.getValue(1);
				if(workflowId != null) {
					criteriaIDMap.put(workflowId, baseAppId);
				}
			}
		} catch (Exception e) {
		    throw e;
		}
	}

  // Records dependencies from the apps owning the given criteria workflows to the apps whose functions those workflows call.
  public static void getDepAppRefForCriteria(Map<Long, Set<Long>> dependentAppIDsMap,
      Map<Long, Long> criteriaIDMap) throws Exception {

    // An empty map skips the query. Otherwise it finds functions used by the criteria scripts
    // named in the map's keys, and records each pair where the function's app differs from the
    // script's app.
    if (criteriaIDMap.size() > 0) {
      final SelectQuery wfQuery = new SelectQueryImpl(new Table("Application_Functions"));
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

      final Criteria wfcri = ZCCriteria.get(new Column("Workflow_Files", "WORKFLOW_ID"),
              criteriaIDMap.keySet().toArray(), 8);

      wfQuery.setCriteria(wfcri);

      try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)) {
        while (dataSet.next()) {

          // Read by position: 1 is the function's APPLICATION_ID, and the last is
          // Workflow_Files.WORKFLOW_ID, the criteria id used as the map key.
          final Long refFunAppId = (Long) dataSet.getValue(1);
          final Long workflowID = (Long) dataSet.getValue(dataSet.getColumnCount());
          final Long baseAppID = criteriaIDMap.get(workflowID);

          // Uses within one app are ignored. For example, a criteria in app 10 that calls a
          // function of app 20 logs and records the pair (10, 20).
          if (!baseAppID.equals(refFunAppId)) {
            LOGGER.log(Level.INFO,
                    "ADLM App Criteria reference :::baseAppId::{0}::::refFunAppId::{1}::::",
                    new Object[] {baseAppID, refFunAppId});
            ADLMDependencyUtil.addOrUpdateDependentApps(baseAppID, refFunAppId, dependentAppIDsMap);
          }
        }
      } catch (Exception e) {
        throw (e);
      }
    }
  }

  // Records dependencies from apps whose workflows call functions of another app.
  public static void get_Workflow_Function_Deps(
      Map<Long, Set<Long>> dependentAppIDsMap) throws Exception {

    // Joins function rows through the join helpers to Workflow_Files, App_Workflow_Actions,
    // App_Workflow_Groups and App_Workflows. It keeps rows where the function's app and the
    // calling workflow's app compare by code 1.
    final SelectQuery wfQuery = new SelectQueryImpl(new Table("Application_Functions"));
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
    wfQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));   //---- calling app id


    wfQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
    wfQuery.addJoin(Workflow_In_Function.getFunctionIdJoin(2));
    wfQuery.addJoin(Workflow_In_Function.getReversedFileIdJoin(2));

    wfQuery.addJoin(App_Workflow_Actions.getCustomProcessIdJoin(2));
    wfQuery.addJoin(App_Workflow_Actions.getReversedGroupIdJoin(2));
    wfQuery.addJoin(App_Workflow_Groups.getReversedWorkflowIdJoin(2));

    final Criteria wfcri = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"),
            new Column("App_Workflows", "APPLICATION_ID"), 1);

    wfQuery.setCriteria(wfcri);

    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)) {
      while (dataSet.next()) {

        // Position-based reads: the last column is App_Workflows.APPLICATION_ID, the calling app,
        // and position 1 is the function's app. Each row is logged and passed on, so one pair may
        // reach addOrUpdateDependentApps many times.
        final Long baseAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
        final Long refFunAppId = (Long) dataSet.getValue(1);

        LOGGER.log(Level.INFO,
                "ADLM Function in Workflow reference :::baseAppId::{0}::::refFunAppId::{1}::::",
                new Object[] {baseAppId, refFunAppId});

        ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refFunAppId, dependentAppIDsMap);
      }
    } 
    
    catch (Exception e) {
      throw (e);
    }
  }

  public static void get_View_Function_Deps(
      Map<Long, Set<Long>> dependentAppIDsMap) throws Exception {

    // Same app-pair scan as get_Workflow_Function_Deps, but Custom_Workflow is joined by its file
    // id instead of going through Workflow_In_Function.
    final SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Functions"));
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
    selectQuery.addSelectColumn(new Column("App_Workflows", "APPLICATION_ID"));   //---- calling app id


    selectQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
    selectQuery.addJoin(Custom_Workflow.getReversedFileIdJoin(2));

    selectQuery.addJoin(App_Workflow_Actions.getCustomProcessIdJoin(2));
    selectQuery.addJoin(App_Workflow_Actions.getReversedGroupIdJoin(2));
    selectQuery.addJoin(App_Workflow_Groups.getReversedWorkflowIdJoin(2));

    final Criteria cri = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"),
            new Column("App_Workflows", "APPLICATION_ID"), 1);

    selectQuery.setCriteria(cri);

    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
      while (dataSet.next()) {

        final Long refFunAppId = (Long) dataSet.getValue(1);
        final Long baseAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
        LOGGER.log(Level.INFO,
                "ADLM View in Function reference :::baseAppId::{0}::::refFunAppId::{1}::::",
                new Object[] {baseAppId, refFunAppId});
        ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refFunAppId, dependentAppIDsMap);
      }
    } 
    catch(Exception e){
      throw(e);
    }
  }

  public static void get_Function_Function_Deps(
      Map<Long, Set<Long>> dependentAppIDsMap) throws Exception {

    // Pairs a function's app with the app of another function linked through Workflow_In_Function.
    // The second Custom_Workflow and Application_Functions come in under the _Alias names so both
    // sides can be read, and rows whose apps compare by code 1 are logged and recorded.
    final SelectQuery wfQuery = new SelectQueryImpl(new Table("Application_Functions"));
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

    wfQuery.addSelectColumn(new Column("Application_Functions_Alias", "FUNCTION_ID"));
    wfQuery.addSelectColumn(new Column("Application_Functions_Alias", "APPLICATION_ID"));   // app id

    
    wfQuery.addJoin(Application_Functions.getReversedFunctionIdJoin(2));
    wfQuery.addJoin(Workflow_In_Function.getFunctionIdJoin(2));
    wfQuery.addJoin(Workflow_In_Function.getReversedFileIdJoin(2));
    wfQuery.addJoin(Custom_Workflow.getFileIdJoin(2, "Workflow_Files", "Custom_Workflow_Alias"));
    wfQuery.addJoin(Application_Functions.getFunctionIdJoin(2, "Custom_Workflow_Alias", "Application_Functions_Alias"));

    final Criteria wfcri = ZCCriteria.get(new Column("Application_Functions", "APPLICATION_ID"),
            new Column("Application_Functions_Alias", "APPLICATION_ID"), 1);

    wfQuery.setCriteria(wfcri);

    try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(wfQuery)) {

      while (dataSet.next()) {

        final Long baseAppId = (Long) dataSet.getValue(dataSet.getColumnCount());
        final Long refFunAppId = (Long) dataSet.getValue(1);
        LOGGER.log(Level.INFO,
                "ADLM Function in Function reference :::baseAppId::{0}::::refFunAppId::{1}::::",
                new Object[] {baseAppId, refFunAppId});
        ADLMDependencyUtil.addOrUpdateDependentApps(baseAppId, refFunAppId, dependentAppIDsMap);
      }
    } catch (Exception e) {
      throw (e);
    }
  }

  /**
   * Adds one map per View_Actions row whose ACTION_ID is the workflow id within the workflow's
   * app. Each map holds the view name, the action name and, when any exist, the names of its
   * Template_Config_Actions. The log check counts every entry in references, including ones the
   * caller added before.
   */
  public static void getStatefulReportWorkflowReferences(String appLinkName, ZCWorkflows workflow, List<HashMap<String, Object>> references) throws Exception {
    SelectQuery selectQuery = getStatefulReportWorkflowReferencesQuery(workflow);
    DataObject dataObject = ZohoCreatorUtil.getPersistence().get(selectQuery);
    Iterator<Row> viewRows = dataObject.getRows("View_Actions");
    while (viewRows.hasNext()) {
      Row viewRow = viewRows.next();
      String actionItemName = (String) viewRow.get("ACTION_NAME");
      Row pageCompRow = dataObject.getRow("Page_Component", viewRow);
      String viewName = (String) pageCompRow.get("DISPLAY_NAME");
      Iterator<Row> templateConfigRows = dataObject.getRows("Template_Config_Actions", viewRow);
      JSONArray menuNamesList = new JSONArray();
      while (templateConfigRows.hasNext()) {
        Row templateConfigRow = templateConfigRows.next();
        menuNamesList.put(templateConfigRow.get("ACTION_NAME"));
      }
      HashMap<String, Object> referencesMap = new HashMap<>();
      referencesMap.put("app_link_name", appLinkName);
      referencesMap.put("view_name", viewName);
      referencesMap.put("custom_action_name", actionItemName);
      if (menuNamesList.length() > 0) {
        referencesMap.put("menu_names_list", menuNamesList);
      }
      references.add(referencesMap);
    }
    if(references.size()!= 0) {
      LOGGER.log(Level.SEVERE,"View Function reference found for the Workflow id : {0}", workflow.getWorkflowId());
    }
  }
  public static SelectQuery getStatefulReportWorkflowReferencesQuery(ZCWorkflows workflow) {
    SelectQuery selectQuery = new SelectQueryImpl(new Table("View_Actions"));
    selectQuery.addSelectColumn(Column.getColumn("View_Actions", "ACTION_NAME"));
    selectQuery.addSelectColumn(Column.getColumn("Page_Component", "DISPLAY_NAME"));
    selectQuery.addSelectColumn(Column.getColumn("Template_Config_Actions", "ACTION_NAME"));
    selectQuery .addJoin(new Join(new Table("View_Actions"), new Table("Template_Config_Actions"), new String[]{"VIEW_ACTION_ID"}, new String[] {"VIEW_ACTION_ID"}, 1));
    selectQuery.addJoin(new Join(new Table("View_Actions"), new Table("Page_Component"), new String[]{"VIEW_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 1));
    Criteria cri = ZCCriteria.get(new Column("View_Actions", "ACTION_ID"), workflow.getWorkflowId(), 0);
    cri = cri.and(ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), workflow.getAppId(), 0));
    selectQuery.setCriteria(cri);
    return selectQuery;
  }

  /**
   * Returns the raw DataObject of one app's workflows of one TYPE, with app and event joins but no
   * group or action rows.
   */
  public static DataObject getWorkflowsByType(Long appId, int workflowType) throws Exception {
    SelectQuery workflowQuery = getAppWorkflowQuery();
    addWebApplicationJoinAndColumns(workflowQuery);
    addAppWorkflowEventsJoinAndColumns(workflowQuery);
    Criteria criteria = applyAppCriteria(appId).and(applyCriteriaToFilterWorkflowsByType(workflowType));
    workflowQuery.setCriteria(criteria);
    return ZohoCreatorUtil.getPersistence().get(workflowQuery);
  }

  /**
   * Compares STATUS with the deleted status code through equals, which is true only when STATUS is
   * a boxed Integer of that value; a Long of the same number compares false.
   */
  private static boolean isDeletedApp(Row appRow){
    return appRow.get("STATUS").equals(DataModelConstants.WebApplicationStatus.DELETED.getIntValue());
  }

  /**
   * Loads BuilderMessages for the locale of the current request, so the labels in reference maps
   * follow the requesting user's language.
   */
  private static ResourceBundle getresourceBundle() {
    HttpServletRequest req = CreatorIAMUtil.getCurrentRequest();
    ResourceBundle resourceBundle = ResourceBundle.getBundle("BuilderMessages", AppCreatorUtil.getLocale(req));
    return resourceBundle;
  }

  /**
   * Maps App_Workflow_Events.EVENT_TYPE to a localized label. 5, 6 and any other unlisted value
   * give "", so the entry still gets an event_type key.
   */
  private static String getWorkflowEventType(Integer event) {
    ResourceBundle resourceBundle = getresourceBundle();
    switch (event) {
      case 1:
        return PopulationUtil.getMessage(resourceBundle, "zc.onboard.workflow.created", null);
    
      case 2:
        return PopulationUtil.getMessage(resourceBundle, "zc.onboard.workflow.edited", null);
    
      case 3:
        return PopulationUtil.getMessage(resourceBundle, "zc.onboard.workflow.deleted", null);
    
      case 4:
        return PopulationUtil.getMessage(resourceBundle, "zc.onboard.workflow.createdoredited", null);

      case 7:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflowbuilder.buttonaction", null);

      default:
        return "";
    }
  }

  /**
   * Maps a sub-event code to a localized label, and codes outside 1 to 8 give "". Field, form,
   * subform and button triggers all share this one table of codes.
   */
  private static String getWorkflowSubEventType(Integer subEvent) {
    ResourceBundle resourceBundle = getresourceBundle();
    switch (subEvent) {
      case 1:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflow.builder.createworkflow.triggerworflow.fieldrules", null) ;
    
      case 2:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflow.builder.createworkflow.dashboard.eventsubtype.onload", null)  ;
    
      case 3:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflow.builder.createworkflow.dashboard.eventsubtype.onvalidate", null);
    
      case 4:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflow.builder.createworkflow.dashboard.eventsubtype.onsuccesst", null) ;
    
      case 5:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflow.builder.createworkflow.dashboard.eventsubtype.onuserinput.field", null) ;
    
      case 6:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflow.builder.createworkflow.dashboard.eventsubtype.onupdate.field", null) ;
    
      case 7:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflow.builder.createworkflow.dashboard.eventsubtype.onaddrow.row", null) ;
    
      case 8:
        return PopulationUtil.getMessage(resourceBundle, "zc.workflow.builder.createworkflow.dashboard.eventsubtype.ondeleterow.row", null) ;
    
      default:
        return "";
    }
  }
}
