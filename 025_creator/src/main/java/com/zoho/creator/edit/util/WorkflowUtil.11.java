package com.zoho.creator.edit.util;

import com.adventnet.appcreator.recordaudit.RecordAuditUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.application.deluge.BatchVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.DelugeFunctionBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.batchprocess.meta.ZCBatchProcess;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Custom_Events;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Batch_Process_Variable;
import com.zoho.creator.entitymodel.appcreator.MyUsers;
import com.zoho.creator.live.report.approval.ApprovalHistoryTable;
import com.zoho.creator.live.report.approval.ApprovalValueObject;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.pricing.util.FeatureUtil;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;
import org.json.JSONObject;

public class WorkflowUtil {

	private static final Logger LOGGER = Logger.getLogger(WorkflowUtil.class.getName());

	/**
	 * Returns true when at least one Approval row has this id. Query failures are logged with the
	 * id and rethrown.
	 */
	public static boolean isApprovalPresent(Long approvalId) throws Exception {
		SelectQuery dataQuery = new SelectQueryImpl(new Table("Approval"));
		Column approvalIdColumn = Column.getColumn("Approval", "APPROVAL_ID");
		dataQuery.addSelectColumn(approvalIdColumn);
		dataQuery.setCriteria(new Criteria(approvalIdColumn, approvalId, 0));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(dataQuery);) {
			if (dataSet.next()) {
				return true;
			}
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "Exception occurred while checking if approval is present for Approval Id : {0}", new Object[] { approvalId });
			throw exception;
		}
		return false;
	}

	public static boolean verifyWfV2MigrationCompletion() throws Exception {
		boolean containsNonMigApps = false;
		SelectQuery webAppQry = new SelectQueryImpl(new Table("WebApplication"));
		webAppQry.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		webAppQry.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
		webAppQry.addSelectColumn(new Column("Application_Properties", "APPLICATION_ID"));
		webAppQry.addSelectColumn(new Column("Application_Properties", "PROPERTY"));
		webAppQry.addSelectColumn(new Column("Application_Properties", "VALUE"));
		Join appPropJoin = new Join(new Table("WebApplication"), new Table("Application_Properties"),
			new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 1);
		webAppQry.addJoin(appPropJoin);
		Criteria webAppCri = AppCreatorUtil.filterAllExcludableAppsCriteria();
		webAppCri = webAppCri.and(ZCCriteria.get(new Column("WebApplication", "APP_TYPE"), new Integer[] {4, 6}, 9));
		Criteria wfV2PropCri = ZCCriteria.get(new Column("Application_Properties", "PROPERTY"), Integer.valueOf(567), 0);
		wfV2PropCri = wfV2PropCri.and(ZCCriteria.get(new Column("Application_Properties", "VALUE"), new String[] {"1", "true", "6", "5"}, 9));
		webAppQry.setCriteria(webAppCri.and(wfV2PropCri));
		DataObject webAppMigFailedDo = ZohoCreatorUtil.getPersistence().get(webAppQry);
		// Returns true as soon as one returned app has no property row or has the value "4". It
		// returns false when no rows come back.
		Iterator<Row> webAppRows = webAppMigFailedDo.getRows("WebApplication");
		while (webAppRows.hasNext()) {
			Row webAppRow = webAppRows.next();
			Row appPropRow = webAppMigFailedDo.getRow("Application_Properties", webAppRow);
			String appPropValue = null;
			if (appPropRow != null) {
				appPropValue = (String) appPropRow.get("VALUE");
			}
			if (appPropValue == null || "4".equals(appPropValue)) {
				containsNonMigApps = true;
				break;
			}
		}
		return containsNonMigApps;
	}

	/**
	 * Returns the creator component type for the workflow type passed as input param to this method.
	 * Throws an exception if an unsupported workflow type is passed.
	 * @param workflowType
	 * @return
	 * @throws Exception 
	 */
	public static PackageConstants.CreatorComponentType getWorkflowCreatorComponentType(Integer workflowType) throws Exception {
		
		PackageConstants.CreatorComponentType creatorComponentType=null;
		
		// Unboxing in the switch throws NullPointerException for a null type. Values without a
		// case, such as 9, throw.
		switch(workflowType) {
			case 1: case 8:
				creatorComponentType = PackageConstants.CreatorComponentType.FORMWORKFLOW;
				break;
			case 2:
				creatorComponentType = PackageConstants.CreatorComponentType.APPROVAL_WORKFLOW;
				break;
			case 3: case 4:
				creatorComponentType = PackageConstants.CreatorComponentType.SCHEDULE_WORKFLOW;
				break;
			case 5: case 6:
				creatorComponentType = PackageConstants.CreatorComponentType.REPORT_WORKFLOW;
				break;
			case 7:
				creatorComponentType = PackageConstants.CreatorComponentType.PAYMENT_WORKFLOW;
				break;
			case 10 : 
				creatorComponentType = PackageConstants.CreatorComponentType.BLUEPRINT_WORKFLOW;
				break;
			case 11 : case 12: case 13 :
				creatorComponentType = PackageConstants.CreatorComponentType.BATCH_WORKFLOW;
				break;
			default:
				throw new Exception("Unsupported workflow type passed.Passed Workflow Type value is  "+workflowType);		
		}
		return creatorComponentType;
	}

	public static VariableStore getVariableStore(Long workflowid, String dateFormat) throws Exception {
		SelectQuery query = new SelectQueryImpl(new Table("Batch_Process_Workflow"));
		query.addSelectColumn(Column.getColumn("Batch_Process_Workflow", "BATCH_PROCESS_ID"));
		// Matches the workflow in any of its four batch process roles. Only the first matching row
		// is used.
		Criteria criteria = ZCCriteria.get(new Column("Batch_Process_Workflow", "INITIALIZATION_WORKFLOW_ID"), workflowid, 0);
		criteria = criteria.or(ZCCriteria.get(new Column("Batch_Process_Workflow", "EXECUTION_WORKFLOW_ID"), workflowid, 0));
		criteria = criteria.or(ZCCriteria.get(new Column("Batch_Process_Workflow", "FAILURE_WORKFLOW_ID"), workflowid, 0));
		criteria = criteria.or(ZCCriteria.get(new Column("Batch_Process_Workflow", "SUCCESS_WORKFLOW_ID"), workflowid, 0));
		query.setCriteria(criteria);
		DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
		Row row = dob.getRow("Batch_Process_Workflow");
		ZCBatchProcess batchprocess = ZCBatchProcess.getInstance(row.getLong("BATCH_PROCESS_ID")); 
		BatchVariableStore variableStore = BatchVariableStore.getInstance();
		Iterator<Batch_Process_Variable> variableItr = batchprocess.getVariablesEntity();
		while (variableItr.hasNext()) {
			Batch_Process_Variable variable = variableItr.next();
			// Each batch process variable is registered under its name and id, with its Deluge
			// type name.
			variableStore.addVariableForSave(null, variable.getVariableName(), variable.getVariableId(), BatchProcessUtil.DataType.fromIntValue(variable.getDataType()).getDelugeDataTypeAsString());
		}
		return variableStore;
	}

	public static void deleteWorkflowOnViewActionDeletion(Long workflowId) throws Exception {
		ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(workflowId);
		SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
		query.addJoin(new Join(new Table("Page_Component"), new Table("View_Actions"), new String[] {"PAGE_COMPONENT_ID"}, new String[] {"VIEW_ID"}, 2));
		Criteria criteria = ZCCriteria.get(new Column("Page_Component", "APPLICATION_ID"), zcWorkflow.getAppWorkflowsEntity().getApplicationId(), 0).and(ZCCriteria.get(new Column("View_Actions", "ACTION_ID"), workflowId, 0));
		query.setCriteria(criteria);
		Column column = Column.getColumn("Page_Component", "PAGE_COMPONENT_ID").count();
		column.setColumnAlias("REFERENCES_COUNT");
		query.addSelectColumn(column);
		// Starts as true, so if no count row comes back the workflow is kept.
		boolean hasReferences = true;
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query);) {
			if (dataSet.next()) {
				hasReferences = (Integer) dataSet.getValue("REFERENCES_COUNT") > 0;
			}
		}
		// The workflow is deleted only when no page component in its application still has a view
		// action pointing at it.
		if (!hasReferences) {
			PopulationBeanImpl.getInstance().deleteWorkflow(zcWorkflow);
		}
	}

	public static boolean isClientWorkflow(Integer subEventType) {
		// A null subEventType throws NullPointerException when unboxed.
		switch (subEventType) {
			case 1:
			case 2:
			case 5:
			case 7:
			case 8:
				return true;
		}
		return false;
	}

	/**
	 * Returns the value from the first matching row, or null when nothing matches.
	 */
	public static Object getValueFromDB(String tableName, String pkColumnNameToUseInCriteria, Object pkColumnValueToUseInCritiera, String columnNameOfRequiredValue) throws DataAccessException {

		Object value = null;
		SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
		selectQuery.addSelectColumn(new Column(tableName, pkColumnNameToUseInCriteria));
		selectQuery.addSelectColumn(new Column(tableName, columnNameOfRequiredValue));

		selectQuery.setCriteria(ZCCriteria.get(new Column(tableName, pkColumnNameToUseInCriteria), pkColumnValueToUseInCritiera, 0));

		DataObject dataObject = PopulationUtil.getPersistence().get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			value = dataObject.getFirstValue(tableName, columnNameOfRequiredValue);
		}
		return value;
	}

	/**
	 * Both column conditions must hold. The value of pkColumnName from the first matching row is
	 * returned, or null.
	 */
	public static Object getValueFromDB(String tableName, String firstColumnNameToUseInCriteria, Object firstColumnValueToUseInCritiera, String secondColumnNameToUseInCriteria,
		Object secondColumnValueToUseInCritiera, String pkColumnName) throws DataAccessException {

		Object value = null;
		SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
		selectQuery.addSelectColumn(new Column(tableName, pkColumnName));

		selectQuery.setCriteria(ZCCriteria.get(new Column(tableName, firstColumnNameToUseInCriteria), firstColumnValueToUseInCritiera, 0).and(ZCCriteria.get(
			new Column(tableName, secondColumnNameToUseInCriteria), secondColumnValueToUseInCritiera, 0)));

		DataObject dataObject = PopulationUtil.getPersistence().get(selectQuery);
		if (dataObject != null && !dataObject.isEmpty()) {
			value = dataObject.getFirstValue(tableName, pkColumnName);
		}
		return value;
	}

	/**
	 * Stops at the first workflow of the given type whose status is 1.
	 */
	public static boolean hasActiveWorkflowsByType(Long appId, Integer type) throws Exception {
		ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(appId);
		Iterator<App_Workflows> appWorkflows = zcapplication.getWorkflowsFromType(type);
		while (appWorkflows.hasNext()) {
			App_Workflows workflowEntity = appWorkflows.next();
			if (workflowEntity.getStatus().intValue() == 1) {
				return true;
			}
		}
		return false;
	}

	public static LinkedList<List<Object>> getApprovalHistory(ZCForm form, Long recordLinkId) throws Exception {
		LinkedList<List<Object>> valueList = new LinkedList<List<Object>>();
		// The formatter is created per call because SimpleDateFormat keeps mutable state.
		DateFormat defaultDateFormatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
		TimeZone timeZone = TimeZone.getTimeZone(form.getApplication().getTimeZone());
		defaultDateFormatter.setTimeZone(timeZone);
		List<ApprovalHistoryTable> approvalHistoryList = ApprovalValueObject.getInstance(form.getFormId(), recordLinkId).getApprovalHistory();
		// Submitted and pending entries are left out. Each kept entry is a list in fixed order:
		// epoch millis, relative day text, time of day, user name, then the map holding
		// approval_element.
		for (ApprovalHistoryTable approvalHistory : approvalHistoryList) {
			if (approvalHistory.getAction().equals(ApprovalConstants.STATUS.SUBMITTED.getDisplayValue()) || approvalHistory.getAction().equals(ApprovalConstants.STATUS.PENDING.getDisplayValue())) {
				continue;
			}
			LinkedHashMap<String, Object> valueMap = new LinkedHashMap<String, Object>();
			JSONObject approvalJson = new JSONObject();
			approvalJson.put("APPROVAL_ID", approvalHistory.getApprovalId());
			approvalJson.put("COMMENTS", approvalHistory.getComment());
			approvalJson.put("ROLE", approvalHistory.getRoleId());
			approvalJson.put("USER_ID", approvalHistory.getUserId());
			approvalJson.put("ACTION", approvalHistory.getAction());
			approvalJson.put("ACTION_ICON", approvalHistory.getActionIcon());
			approvalJson.put("SUBMITTER_ID", approvalHistory.getSubmitter());
			valueMap.put("approval_element", approvalJson);
			LinkedList<Object> list = new LinkedList<Object>();
			java.util.Date recordedDate = new java.util.Date(approvalHistory.getTimeInMiliSec());
			list.add(recordedDate.getTime());
			list.add(RecordAuditUtil.getDayAgo(recordedDate, form.getApplication().getDateFormat()));
			// The formatter's pattern puts the time after the single space, so index 1 is
			// "HH:mm:ss" in the application's time zone.
			list.add(defaultDateFormatter.format(recordedDate).split(" ")[1]);
			// Entries without a user id are shown as "Public".
			String userName = "Public";
			if (approvalHistory.getUserId() != null) {
				MyUsers approvedUser = ZCAccountUsers.getInstance().getMyUserEntity(approvalHistory.getUserId());
				userName = approvedUser.getUserName();
			}
			list.add(userName);
			list.add(valueMap);
			valueList.add(list);
		}
		return valueList;
	}

	/**
	 * Drains the iterator into a new list, sequentially and in iteration order. The iterator is
	 * exhausted afterwards.
	 */
	public static <T> List<T> getListFromIterator(Iterator<T> iterator) {
		// Convert Iterator to Iterable
		Iterable<T> iterable = () -> iterator;
		// Convert Iterable to Stream and collect to List
		List<T> list = StreamSupport.stream(iterable.spliterator(), false).collect(Collectors.toList());
		return list;
	}

	public static boolean isWorkflowTransactionUnificationEnabled() {
		return FeatureUtil.isFeatureEnabled(553);
	}

	public static void printWorkflowFailureLogger(int workflowType) {
		// Logs only while feature 553 is disabled.
		if (!isWorkflowTransactionUnificationEnabled()) {
			LOGGER.log(Level.SEVERE, "Workflow execution failure. WorkflowType={0}, ScopeId={1}", new Object[] {workflowType, String.valueOf(AppCreatorUtil.getZohoSpaceId())});
		}
	}

	/**
	 * Returns the custom event entity of every type 4 workflow, in the application's iteration
	 * order.
	 */
	public static List<App_Workflow_Custom_Events> getCustomScheduless(ZCApplication zcApplication) throws Exception {
		Iterator<App_Workflows> appWorkflows = zcApplication.getWorkflowsFromType(4);
		List<App_Workflow_Custom_Events> customEvents = new ArrayList<App_Workflow_Custom_Events>();
		while (appWorkflows.hasNext()) {
			App_Workflows appWorkflow = appWorkflows.next();
			Long workflowId = appWorkflow.getWorkflowId();
			ZCWorkflows workflow = zcApplication.getWorkflow(workflowId);
			App_Workflow_Custom_Events customEvent = workflow.getCustomEventEntity();
			customEvents.add(customEvent);
		}
		return customEvents;
	}

	/**
	 * Returns the link names of the type 4 workflows, in the same order.
	 */
	public static List<String> getCustomSchedules(ZCApplication zcApplication) throws Exception {
		Iterator<App_Workflows> appWorkflows = zcApplication.getWorkflowsFromType(4);
		List<String> customEvents = new ArrayList<String>();

		while (appWorkflows.hasNext()) {
			App_Workflows app_workflow = appWorkflows.next();
			customEvents.add(app_workflow.getLinkName());

		}
		return customEvents;
	}

	/**
	 * Returns one link name per schedule id, in the order of the application's list for this form.
	 */
	public static List<String> getFormSchedules(ZCApplication zcApplication, ZCForm form) throws Exception {
		List<Long> scheduleIds = zcApplication.getSchedulesList(form.getFormId());
		List<String> formEvents = new ArrayList<String>();
		for (Long scheduleId : scheduleIds) {
			ZCWorkflows workflow = zcApplication.getWorkflow(scheduleId);
			formEvents.add(workflow.getLinkName());
		}
		return formEvents;
	}

	public static JSONObject getDateAndTimeFromTimeStamp(Long dt) throws Exception {
		JSONObject result = new JSONObject();
		
		java.util.Date date = new java.util.Date(dt);
		// Both formats use the JVM default time zone, not the application's. dt must not be null.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

		result.put("eventDate", dateFormat.format(date));
		result.put("eventTime", timeFormat.format(date));
		return result;
	}

	public static JSONObject scheduleAdjustment(Integer ad) throws Exception {
		JSONObject result = new JSONObject();
		// Zero is reported as "before". ad must not be null.
		if (ad > 0) { 
			result.put("adjustment_on", "after");
		} else { 
			result.put("adjustment_on", "before");
		}
		// Java's % keeps the sign, so negative multiples of 7 also count as weeks. For example, 14
		// gives after/weeks/"2", -7 gives before/weeks/"-1", -3 gives before/days/"-3", and 0
		// gives before/weeks/"0".
		if (ad % 7 == 0) { 
			result.put("adjustment_unit", "weeks");
			result.put("adjustment_count", String.valueOf(ad / 7));
		} else { 
			result.put("adjustment_unit", "days");
			result.put("adjustment_count", String.valueOf(ad));
		}
		return result;
	}

	/**
	 * A missing key, or a value that is empty or only whitespace, is treated as absent. Otherwise
	 * the value is returned unchanged.
	 */
	public static String optNonEmpty(JSONObject obj, String key) {
		String val = obj.optString(key, null);
		return (val != null && !val.isBlank()) ? val : null;
	}

	/**
	 * The setter is called only when optNonEmpty finds a value.
	 */
	public static void setIfPresent(JSONObject obj, String key, Consumer<String> setter) {
		String val = optNonEmpty(obj, key);
		if (val != null) setter.accept(val);
	}

	public static String fetchScriptContent(JSONObject wfObj) {
		try {
			String groupList = wfObj.optString("group_list");
			if (groupList == null || groupList.isEmpty()) return "";

			// Takes only the first "script_content" value that is followed by a "type" key. The
			// lazy group with DOTALL stops at the first closing quote before ', "type"', so the
			// value may span lines.
			Pattern pattern = Pattern.compile("\"script_content\"\\s*:\\s*\"(.*?)\"\\s*,\\s*\"type\"", Pattern.DOTALL);
			Matcher matcher = pattern.matcher(groupList);

			if (!matcher.find()) return "";

			// Only the \n, \t and \" escapes are turned back into characters; any other escape
			// stays as written. For example, a\nb becomes "a", a newline, then "b".
			return matcher.group(1)
				.replace("\\n", "\n")
				.replace("\\t", "\t")
				.replace("\\\"", "\"");
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Builds a function stub, e.g. "int ns.f(int a, string b)\n {\n <getReturnTypeString()>\n }".
	 * The indent is a single space. functionID must be a key of appBean's function beans.
	 */
	public static String getEmptyFunctionDefinition(DelugeAppBean appBean, Long functionID) {
		String functionStr = "";
		String tab = " ";
		DelugeFunctionBean functionBean = (DelugeFunctionBean) appBean.getFunctionBeans().get(functionID);
		String returnType = "void";
		if (functionBean.getReturnType() != null) {
			returnType = functionBean.getReturnType().getDisplayName();
		}
		String functionName = functionBean.getNameSpace() != null && !functionBean.getNameSpace().isEmpty() ? functionBean.getNameSpace() + "." + functionBean.getFunctionName() : functionBean.getFunctionName();
		functionStr = functionStr + returnType + " " + functionName + "(";
		if (functionBean.getParams() != null) {
			Map<Integer, HashMap<String, String>> params = functionBean.getParams();
			// Parameters are emitted in ascending key order, not map order, with ", " after each
			// one except the last.
			List<Integer> sortedKeys = new ArrayList<>(params.keySet());
			Collections.sort(sortedKeys);
	        for (int i = 0; i < sortedKeys.size(); i++) {
	            HashMap<String, String> paramDetails = params.get(sortedKeys.get(i));
	            functionStr = functionStr + paramDetails.get("paramType") + " " + paramDetails.get("paramName");
	            functionStr = functionStr + (i != (params.size() - 1) ? ", " : "");
	        }
	    }
		
		functionStr = functionStr + ")"+"\n"+tab+"{"+"\n"+tab;
		// A void function gets an empty body line.
		functionStr = functionStr + (functionBean.getReturnType() != null ? functionBean.getReturnTypeString() : "");
		functionStr = functionStr + "\n"+tab+"}";
		return functionStr;
	}
}
