package com.zoho.creator.edit.references.workflow;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Collects the workflows, functions and batch criteria that refer to a field, file id, template or
 * variable. Results go into maps grouped by reference type.
 */
public class WorkflowReferenceUtil {

	/**
	 * Gathers references to the given field ids and file ids. Every lookup merges into the one
	 * returned map, so a later query adds to earlier results rather than replacing them.
	 */
	private static HashMap<String, Map> constructFieldRef(List<Long> fieldsToCheck, List<Long> fileIds,
			ZCFormField field) throws Exception {
		HashMap<String, Map> workflowRef = new HashMap<>();
		boolean isThirdpartyField = false;
		Long appId = field.getForm().getApplicationId();
		// a single third-party field is only looked up within its own form
		if (fieldsToCheck.size() == 1 && field.isThirdpartyField()) {
			isThirdpartyField = true;
		}
		boolean isFileIdsEmpty = fileIds.isEmpty();
		DataObject dob = null;
		// The same query object is reused for every lookup below. Joins only accumulate and each
		// setCriteria replaces the previous criteria, so each lookup sees every join added before
		// it.
		SelectQuery workflowQuery = getAppWorkflowQuery();
		addWebApplicationJoinAndColumns(workflowQuery);
		addAppWorkflowEventsJoinAndColumns(workflowQuery);
		addAppWorkflowFormEvent(workflowQuery);
		addPaymentConfig(workflowQuery);
		addApproval(workflowQuery);
		addApprovalResources(workflowQuery);
		addBlueprint(workflowQuery);
		addBatchWorkflow(workflowQuery);
		Criteria crit = getScheduleConfig(fieldsToCheck);
		crit = crit.or(getApprovalConfig(fieldsToCheck));
		crit = crit.or(getPaymentConfig(fieldsToCheck));
		crit = crit.or(getTransitionFieldsCriteria(fieldsToCheck));
		// File-id lookups only run when there are file ids. With none, only the field-id criteria
		// are used.
		if (!isFileIdsEmpty) {
			crit = crit.or(getApprovalCriteria(fileIds));
			crit = crit.or(getPaymentCriteria(fileIds));
			crit = crit.or(getScheduleCriteria(fileIds));
			crit = crit.or(getBlueprintCriteria(fileIds));
			crit = crit.or(getTransitionCriteria(fileIds));
		}
		// This is ANDed onto the whole OR chain, so it narrows every branch to the field's form,
		// not just the last one.
		if (isThirdpartyField) {
			crit = crit.and(getFormCriteria(field.getFormId()));
		}
		workflowQuery.setCriteria(crit);
		dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
		if (dob != null && !dob.isEmpty()) {
			fillWorkflowConfig(dob, workflowRef);
		}
		// Added after the first lookup, so the config query above runs without the group join.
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
		// Without file ids, only direct field use in actions is searched. Otherwise file-id
		// actions are ORed in as well.
		Criteria cri = isFileIdsEmpty ? getActionFieldsCriteria(fieldsToCheck)
				: getActionCriteria(fileIds).or(getActionFieldsCriteria(fieldsToCheck));
		if (isThirdpartyField) {
			cri = cri.and(getFormCriteria(field.getFormId()));
		}
		workflowQuery.setCriteria(cri);
		dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
		if (dob != null && !dob.isEmpty()) {
			fillActionRef(dob, workflowRef, fieldsToCheck, fileIds);
		}
		if (!isFileIdsEmpty) {
			// This lookup is always limited to the field's own application, whether or not the
			// field is third-party.
			workflowQuery.setCriteria(getDataAccessExpressionCriteria(fileIds).and(applyAppCriteria(appId)));
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if (dob != null && !dob.isEmpty()) {
				fillActionRef(dob, workflowRef, fieldsToCheck, fileIds);
			}
			// Functions and batch criteria come from their own queries, not from the shared
			// workflow query.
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
	 * Finds workflows and functions that run or refer to the given function. With
	 * isExcludeCurrentApp set, each lookup also excludes the given application.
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
		// The run-a-function lookup uses only workflowId, so it runs even when fileIds is empty.
		Criteria criteriaRunAFunction = getRunAFunctionTaskRef(workflowId);
		if (isExcludeCurrentApp) {
			criteriaRunAFunction = criteriaRunAFunction.and(excludeAppInWorkflow(app.getApplicationId()));
		}
		workflowQuery.setCriteria(criteriaRunAFunction);
		dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
		if (dob != null && !dob.isEmpty()) {
			fillRunAFunctionTaskRef(dob, workflowRef);
		}
		boolean isFileIdsEmpty = fileIds.isEmpty();
		if (!isFileIdsEmpty) {
			Criteria criteriaWorkflowAction = getActionCriteria(fileIds);
			if (isExcludeCurrentApp) {
				criteriaWorkflowAction = criteriaWorkflowAction.and(excludeAppInWorkflow(app.getApplicationId()));
			}
			workflowQuery.setCriteria(criteriaWorkflowAction);
			dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
			if (dob != null && !dob.isEmpty()) {
				// An empty field list is passed because only file-id matches apply here.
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
				// Functions are filtered with excludeAppInFunction, not excludeAppInWorkflow,
				// since this query is built from getFunctionQuery.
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

	/**
	 * Finds workflow actions that use a template, either through file ids within appId or through
	 * send-mail tasks using templateId.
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
		// Runs even when fileIds is empty, so template use in send-mail tasks is always checked.
		workflowQuery.setCriteria(getTemplateCriteriaInSendMailTask(appId, templateId));
		dob = ZohoCreatorUtil.getPersistenceLite().get(workflowQuery);
		if (dob != null && !dob.isEmpty()) {
			fillActionRef(dob, workflowRef, new ArrayList<>(), fileIds);
		}
		return workflowRef;
	}

	/**
	 * Returns an empty map when fileIds is empty; no query is run then.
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
			// Group, action, payment, blueprint, transition, approval and schedule matches are
			// ORed into one query and then handled by a single fillActionRef call.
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
	 * Form-event and payment rows are mapped back to their parent App_Workflows row before
	 * filling. Approval and blueprint rows are passed as they are.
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
	 * Adds an approval entry under the reference key at index 2, creating that bucket on first
	 * use. Entries are keyed by the approval id as a string.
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
			// Display names are HTML-encoded; link names and ids are stored unchanged.
			approvalMap.put("workflow_display_name", IAMEncoder.encodeHTML((String) approvalRow.get("DISPLAY_NAME")));
			approvalMap.put("workflow_link_name", (String) approvalRow.get("APPROVAL_LINK_NAME"));
			approvalMap.put("workflow_enabled", (Boolean) approvalRow.get("IS_ACTIVE"));
			// Matches the index used above to pick the bucket.
			approvalMap.put("workflow_type", 2);
			approvalMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW);
			// Form and application details are only added when the alias rows joined. The
			// application lookup goes through the page row, so it is skipped whenever the page row
			// is missing.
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
	 * Adds a blueprint entry under the reference key at index 10, in the same way as approvals.
	 * Entries are keyed by the blueprint id as a string.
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
			// The STATUS column is stored as the enabled flag.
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
}
