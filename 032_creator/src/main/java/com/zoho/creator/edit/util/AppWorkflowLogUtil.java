package com.zoho.creator.edit.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.cframework.zlquery.logs.api.impl.AppLogApiImpl;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.live.blueprint.metaWrapper.ZCTransition;
import com.zoho.creator.live.report.approval.ApprovalActionTable;
import com.zoho.creator.logs.LogsUtil;
import com.zoho.creator.logs.WorkflowInvokerDetails;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.zlquery.api.AppLogApi;
import com.zoho.creator.zlquery.entity.accesslog.AccessLog;
import com.zoho.creator.zlquery.entity.applog.AppLog;
import com.zoho.creator.zlquery.entity.applog.AppWorkflowLog;
import com.zoho.creator.zlquery.entity.applog.Status;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.workengine.parser.exception.PopulateException;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppWorkflowLogUtil {

	private static final Logger LOGGER = Logger.getLogger(AppWorkflowLogUtil.class.getName());

	public static final String WORKFLOW_DEFAULT_ERROR_MSG = "Error occurred while executing the workflow. Please contact support@appbuilder.example for further assistance.";

	/**
	 * Creates a well-structured error message for the failed workflow.
	 * 
	 * @param exception Exception which is thrown while executing a workflow.
	 * @return String Return well-structured error message.
	 */
	public static String getErrorMessage(Exception exception) {

		List<String> errorList = new ArrayList<String>();

		try {
			// A null exception returns the default message as a JSON array string, like every
			// other path.
			if (exception == null) {
				errorList.add(WORKFLOW_DEFAULT_ERROR_MSG);
				return new JSONArray(errorList).toString();
			} else if (exception instanceof ExecutionException) {
				errorList.addAll(ErrorUtil.generateErrorLogMessage((ExecutionException) exception));
			} else if (exception instanceof WorkEngineException) {
				// This replaces the list rather than appending, so the result holds only the work
				// engine's messages.
				errorList = com.adventnet.workengine.error.ErrorUtil
						.getErrorMessage((WorkEngineException) exception);
			} else if (exception instanceof PopulateException) {
				errorList.add(((PopulateException) exception).getExceptionMessage());
			} else {
				errorList.add(WORKFLOW_DEFAULT_ERROR_MSG);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error while constructing error message", e);
		}

		// Each message becomes one JSON string, for example ["msg1","msg2"]. If building the list
		// failed before anything was added, the result is "[]".
		return new JSONArray(errorList).toString();
	}

	/**
	 * Get workflow error message based on errors array received via context.
	 * 
	 * @param context Context instance.
	 * 
	 * @return String Return the error message.
	 */
	public static String getErrorMessage(Context context){
		String errorMsg = "";

		try {
			if ((context instanceof WorkflowContext)) {
				WorkflowContext workflowContext = (WorkflowContext) context;
				if (workflowContext.getErrorsArray() != null) {
					// Only the first error in the array is reported. Any failure here, including
					// reading index 0 of an empty array, leaves the result as the empty string.
					errorMsg = AppWorkflowLogUtil.getErrorMessage(workflowContext.getErrorsArray().get(0));
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to construct error message", e);
		}

		return errorMsg;
	}

	/**
	 * Creates a AppLog instance for the function type based on the passed params.
	 * 
	 * @param functionID Unique id of the function.
	 * @param appLinkName Link name of the application where the function is written.
	 * 
	 * @return AppWorkflowLog Return the app function workflow log instance.
	 */
	public static AppWorkflowLog initFunctionLoggerInstance(Long functionID, String appLinkName) {

		// This is captured before the parent sequence number is advanced, so the catch can restore
		// it when building the log fails partway.
		Integer currentParentSeqNo = LogContext.getAppLogParentSeqNo(); 
		try {
			AppWorkflowLog workflowLog = new AppWorkflowLog(LogContext.getAccessLog().getAccessLogId(),
					LogContext.getAppLogCrntSeqNo(), AppLog.RecordType.WORKFLOW, System.currentTimeMillis());
			workflowLog.setParentSeqNo(LogContext.getAppLogParentSeqNo());
			// Advancing happens after the log has copied the current parent, so the new log
			// records its own parent, while logs created later nest under the new value.
			LogContext.updateParentSeqNo();
			workflowLog.setCategory(AppLog.Category.FUNCTION);
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			workflowLog.setAppId(application.getApplicationId());
			workflowLog.setWorkflowId(functionID);
			JSONObject logDetails = new JSONObject();
			logDetails.put("Workflow_Name", application.getCompleteFunctionName(functionID));
			logDetails.put("App_Name", application.getApplicationLinkName());
			workflowLog.setDetails(logDetails);
			return workflowLog;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to log function execution", e);
			// Rollback the parent seq_no, because this has been updated.
			LogContext.resetParentSeqNo(currentParentSeqNo);
		}
		return null;
	}

	/**
	 * App function workflow logs can be filed using this method.
	 * 
	 * @param workflowLog AppLog instance
	 * @param code Status of the log.
	 * @param errorMessage Error message when the log is filed with failure status.
	 */
	public static void fileLog(AppWorkflowLog workflowLog, Integer code, String errorMessage) {
		try {
			workflowLog.setTimeTaken(System.currentTimeMillis() - workflowLog.getTimestamp());
			workflowLog.setStatusCode(code);
			if (code == Status.FAILURE.getCode()) {
				workflowLog.setMessage(
						(errorMessage == null) ? "Function execution failed with unknown exception" : errorMessage);
			}
			AppLogApi logApi = new AppLogApiImpl();
			logApi.write(workflowLog);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while app workflow log filing", e);
		} finally {
			LogContext.clearAppLog();
		}
	}

	public enum WorkflowInvokerType{
		TRANSITION("TransitionId", "Transition Name"), RECORD("RecordId", "Record Id");

		private final String invokerName;

		private final String displayName;

		WorkflowInvokerType(String invokerName, String displayName){
			this.invokerName = invokerName;
			this.displayName = displayName;
		}

		public String getInvokerName(){
			return this.invokerName;
		}

		public String getDisplayName(){
			return this.displayName;
		}

		/**
		 * Gets the WorkflowInvokerType instance based on the invoked name.
		 * 
		 * @param invokerName The invoker name used for identifying it.
		 * 
		 * @return WorkflowInvokerType Returns the workflow invoker type from invoker name.
		 */
		public static WorkflowInvokerType fromInvokerName(String invokerName){
			// Matching is exact and case-sensitive. Null or unknown names fall through to the
			// exception below.
			for(WorkflowInvokerType type : values()){
				if(type.getInvokerName().equals(invokerName)){
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid invoker name: "+invokerName);
		}
	}
	
	public enum AccessLogWFActionType{
		FORM_LOAD_WORKFLOW("Form Load Workflow Execution"),
		ON_USER_INPUT("Add/Edit Field Input"),
		SUBFORM_ROW_ADDITION("Add Subform Row"),
		SUBFORM_ROW_DELETION("Delete Subform Row"),
		STATELESS_FORM_BUTTON_CLICK("Stateless Form Button Click"),
		TRANSITION_TRIGGER("Transition Trigger"),
		REPORT_BUTTON_CLICK("Report Button Click"),
		RECORD_APPROVAL("Record Approval"),
		RECORD_REJECTION("Record Rejection"),
		RECORD_RECALLED("Record Recalled");
		private final String displayName;

		AccessLogWFActionType(String displayName){
			this.displayName = displayName;
		}

		public String getDisplayName(){
			return this.displayName;
		}
	}

	/**
	 * Returns the workflow id for the link name.
	 * 
	 * @param category The AppLog.Category instance.
	 * @param workflowLinkName The link name of the workflow.
	 * @param formId The formId which used to fetch the workflow id.
	 * 
	 * @return Long Returns the workflow id used for logging.
	 * 
	 * @throws DataAccessException Exception while fetching workflow id.
	 */
	public static Long getWorkflowId(AppLog.Category category, String workflowLinkName, Long formId) throws DataAccessException {
		switch (category) {
		case FORM_WORKFLOW:
		case SCHEDULE_WORKFLOW:
		case REPORT_WORKFLOW:
		case PAYMENT_WORKFLOW:
			return getAppWorkflowId(category, workflowLinkName, formId);
		case APPROVAL_WORKFLOW:
			return getApprovalId(workflowLinkName, formId);
		case BLUEPRINT_WORKFLOW:
			return getBlueprintId(workflowLinkName, formId);
		// Categories not listed, such as FUNCTION, resolve to 0 instead of throwing.
		default:
			return 0l;
		}
	}

	/**
	 * Returns the blueprint default workflow id using link name.
	 * 
	 * @param blueprintLinkName The blueprint link name.
	 * @param formId The component id (aka) form id.
	 * 
	 * @return Long Returns the blueprint id.
	 * 
	 * @throws DataAccessException Data access exception.
	 */
	private static Long getBlueprintId(String blueprintLinkName, Long formId) throws DataAccessException {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Blueprint"));
		wfQuery.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
		Criteria crit = ZCCriteria.get(new Column("Blueprint", "LINK_NAME"), blueprintLinkName, 0);
		wfQuery.setCriteria(crit.and(ZCCriteria.get(new Column("Blueprint", "FORM_ID"), formId, 0)));
		// Only the first matching row is read. When none match, an unchecked
		// NoSuchElementException is thrown rather than a checked DataAccessException.
		DataObject wfDao = ZohoCreatorUtil.getPersistence().get(wfQuery);
		Row row = wfDao.getRow("Blueprint");
		if (row != null) {
			return row.getLong("BLUEPRINT_ID");
		}
		throw new NoSuchElementException(String.format("Invalid approval linkname - %s", blueprintLinkName));
	}

	/**
	 * Returns the approval workflow id using link name.
	 * 
	 * @param approvalLinkName The approval link name.
	 * @param formId The component id (aka) form id.
	 * 
	 * @return Long Returns the approval id.
	 * 
	 * @throws DataAccessException Data access exception.
	 */
	private static Long getApprovalId(String approvalLinkName, Long formId) throws DataAccessException {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Approval"));
		wfQuery.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
		Criteria crit = ZCCriteria.get(new Column("Approval", "APPROVAL_LINK_NAME"), approvalLinkName, 0);
		wfQuery.setCriteria(crit.and(ZCCriteria.get(new Column("Approval", "FORM_ID"), formId, 0)));
		DataObject wfDao = ZohoCreatorUtil.getPersistence().get(wfQuery);
		Row row = wfDao.getRow("Approval");
		if (row != null) {
			return row.getLong("APPROVAL_ID");
		}
		throw new NoSuchElementException(String.format("Invalid approval linkname - %s", approvalLinkName));
	}

	/**
	 * Returns the app entity workflow id using link name.
	 * 
	 * @param category The AppLog.Category instance.
	 * @param workflowLinkName The workflow link name.
	 * @param formId The component id (aka) form id.
	 * 
	 * @return Long Returns the workflow id.
	 * 
	 * @throws DataAccessException Data access exception.
	 */
	private static Long getAppWorkflowId(AppLog.Category category, String workflowLinkName, Long formId) throws DataAccessException {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
		wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		wfQuery.addJoin(App_Workflow_Events.getWorkflowIdJoin(2));
		Criteria crit = ZCCriteria.get(new Column("App_Workflows", "LINK_NAME"), workflowLinkName, 0);
		// The form filter is on the joined events table, so a workflow matches if any of its event
		// rows belongs to the form.
		wfQuery.setCriteria(crit.and(ZCCriteria.get(new Column("App_Workflow_Events", "FORM_ID"), formId, 0)));
		DataObject wfDao = ZohoCreatorUtil.getPersistence().get(wfQuery);
		Row row = wfDao.getRow("App_Workflows");
		if (row != null) {
			return row.getLong("WORKFLOW_ID");
		}
		throw new NoSuchElementException(String
				.format("Invalid linkname - Workflow type: %s, LinkName: %s", category.getName(), workflowLinkName));
	}

	/**
	 * Used for frame workflow invoker id.
	 * 
	 * @param invokerCompId The workflow invoker id.
	 * @param invokerType The invoker type is based on the workflow type.
	 * 
	 * @return String Returns the workflow invoker id.
	 */
	public static String getWorkflowInvokerId(Long invokerCompId, WorkflowInvokerType invokerType){
		switch (invokerType) {
			case RECORD:
				// The result is the invoker name, a colon, then the id, for example "RecordId:42".
				// A null id yields "RecordId:null", which parseWorkflowInvokerId cannot read back.
				return WorkflowInvokerType.RECORD.getInvokerName()+":"+invokerCompId;
			case TRANSITION:
				return WorkflowInvokerType.TRANSITION.getInvokerName()+":"+invokerCompId;
			// This is reachable only for constants added without a case here. A null type throws
			// at the switch instead.
			default:
				throw new RuntimeException(String.format("Invalid invoker type %s",invokerType.getInvokerName()));
		}
	}

	/**
	 * Returns the WorkflowInvokerDetails instance by decoding the invoker id.
	 * 
	 * @param workflowInvokerId The invoker id of the workflow which is encoded.
	 * 
	 * @return WorkflowInvokerDetails Return the invoker details.
	 */
	public static WorkflowInvokerDetails parseWorkflowInvokerId(String workflowInvokerId){
		// This reverses getWorkflowInvokerId: "RecordId:42" gives RECORD and 42. Input without a
		// colon fails on parts[1], and a non-numeric id throws NumberFormatException. Segments
		// after the second are ignored.
		String[] parts = workflowInvokerId.split(":");
		WorkflowInvokerType invokerType = WorkflowInvokerType.fromInvokerName(parts[0]);
		Long invokerCompId = Long.valueOf(parts[1]);
		return new WorkflowInvokerDetails(invokerCompId,invokerType);
	}

	/**
	 * This method return the transition id based on the blueprint linkname and transition linkname passed as an argument.
	 * 
	 * @param transitionLinkName The linkname of the transition.
	 * @param blueprintLinkName The linkname of the blueprint.
	 * @param formId The formId of the transition.
	 * 
	 * @return Long Returns the transitionId
	 */
	public static Long getTransitionId(String transitionLinkName, String blueprintLinkName, Long formId) throws DataAccessException {
		// A missing blueprint throws from here before the transition table is queried. Transitions
		// are matched only within that one blueprint.
		Long blueprintId = getBlueprintId(blueprintLinkName, formId);

		SelectQuery wfQuery = new SelectQueryImpl(new Table("Transition"));
		wfQuery.addSelectColumn(new Column("Transition", "TRANSITION_ID"));
		Criteria crit = ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0);
		wfQuery.setCriteria(crit.and(ZCCriteria.get(new Column("Transition", "LINK_NAME"), transitionLinkName, 0)));
		DataObject wfDao = ZohoCreatorUtil.getPersistence().get(wfQuery);
		Row row = wfDao.getRow("Transition");
		if (row != null) {
			return row.getLong("TRANSITION_ID");
		}
		throw new NoSuchElementException(String.format("Invalid transition linkname - %s", transitionLinkName));
	}

	

	/**
	 * This method return the transition id based on transition link name and blueprint id passed as an argument.
	 * 
	 * @param transitionLinkName Transition linkname.
	 * @param blueprintId Id of the blueprint.
	 * @return Long Returns transitionId. 
	 * @throws Exception IF any of the Blueprint or Transition not found.
	 */
	public static Long getTransitionId(String transitionLinkName, Long blueprintId) throws Exception{
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Transition"));
		wfQuery.addSelectColumn(new Column("Transition", "TRANSITION_ID"));
		Criteria crit = ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0);
		crit = crit.and(ZCCriteria.get(new Column("Transition", "LINK_NAME"), transitionLinkName, 0));
		wfQuery.setCriteria(crit);
		DataObject wfDao = ZohoCreatorUtil.getPersistence().get(wfQuery);
		Row row = wfDao.getRow("Transition");
		if (row != null) {
			return row.getLong("TRANSITION_ID");
		}
		throw new NoSuchElementException(String.format("Invalid transition linkname - %s", transitionLinkName));
	}
	
	/**
	 * Creates a AppWorkflowLog instance for the workflow type based on the passed params.
	 * 
	 * @param workflow Workflow type.
	 * 
	 * @return AppWorkflowLog Return the app workflow log instance.
	 */
	public static AppWorkflowLog initAppWorkflowLogInstance(ZCWorkflows workflow){
		return initAppWorkflowLogInstance(workflow, null, null);
	}

	/**
	 * Creates a AppLog instance for the workflow type based on the passed params.
	 * 
	 * @param workflow Workflow type.
	 * @param context Holds the execution info of the workflow.
	 * 
	 * @return AppWorkflowLog Return the app workflow log instance.
	 */
	public static AppWorkflowLog initAppWorkflowLogInstance(ZCWorkflows workflow, Context context) {
		return initAppWorkflowLogInstance(workflow, context, null);
	}

	/**
	 * Creates a AppLog instance for the workflow type based on the passed params.
	 * 
	 * @param workflow Workflow type.
	 * @param recordId Record id for which the AppLog instance is created.
	 * 
	 * @return AppWorkflowLog Return the app workflow log instance.
	 */
	public static AppWorkflowLog initAppWorkflowLogInstance(ZCWorkflows workflow, Long recordId) {
		return initAppWorkflowLogInstance(workflow, null, recordId);
	}

	/**
	 * Creates a AppLog instance for the workflow type based on the passed params.
	 * 
	 * @param workflow Workflow type.
	 * @param context Holds the execution info of the workflow,
	 * @param recordId A id which is holding the value of the workflow invoker like record Id.
	 * 
	 * @return AppWorkflowLog Return the app workflow log instance.
	 */
	public static AppWorkflowLog initAppWorkflowLogInstance(ZCWorkflows workflow, Context context, Long recordId) {
		Integer currentParentSeqNo = LogContext.getAppLogParentSeqNo();
		try {
			// Feature 630 gates all workflow logging. Form workflows also need feature 518 and
			// workflow V2 on their application; otherwise no log is created and null is returned.
			if (!FeatureUtil.isFeatureEnabled(630)) {
				return null;
			}
			if (workflow.isFormWorkflow()
					&& (!FeatureUtil.isFeatureEnabled(518)
							|| !WorkflowUtil.isWorkflowV2Enabled(workflow.getApplication()))) {
				return null;
			}
			AppWorkflowLog workflowLog = getAppWorkflowLogInstance(workflow);
			// The parent sequence number advances here, before the type switch. The early null
			// returns below restore it before returning.
			LogContext.updateParentSeqNo();
			JSONObject logDetails = new JSONObject();
			switch (workflow.getType()) {
			case 1:
				workflowLog.setWorkflowId(workflow.getWorkflowId());
				logDetails.put("Workflow_Name", workflow.getLinkName());
				// The lookup key joins event type and sub-event type with an underscore. For
				// example, event 1 with sub-event 2 gives "1_2".
				workflowLog.setAction(WorkflowUtil.workflowActionTypeVsLogActionType
						.get(workflow.getEventType() + "_" + workflow.getSubEventType()));
				break;
			case 2:
				// The context must be a WorkflowContext here. With a null context, as passed by
				// the recordId overload, this throws, and the catch turns it into a null log.
				ApprovalActionTable approvalAction = ((WorkflowContext) context).getApprovalAction();
				if (approvalAction == null) {
					LogContext.resetParentSeqNo(currentParentSeqNo);
					return null;
				}
				workflowLog.setWorkflowId(approvalAction.getApprovalId());
				logDetails.put("Workflow_Name", approvalAction.getApproval().getApprovalLinkName());
				// Only the APPROVED status maps to ON_APPROVAL; every other status is logged as
				// ON_REJECT.
				workflowLog.setAction(
						approvalAction.getStatus() == ApprovalConstants.STATUS.APPROVED.getIntValue() ? AppLog.Action.ON_APPROVAL
								: AppLog.Action.ON_REJECT);
				break;
			case 3:
				workflowLog.setWorkflowId(workflow.getWorkflowId());
				logDetails.put("Workflow_Name", workflow.getLinkName());
				workflowLog.setAction(AppLog.Action.FORM_SCHEDULE);
				// The invoker id is set only when a record id is supplied; otherwise the schedule
				// log carries none.
				if (recordId != null) {
					workflowLog.setWorkflowInvokerId(
							AppWorkflowLogUtil.getWorkflowInvokerId(recordId, WorkflowInvokerType.RECORD));
				}
				break;
			case 4:
				workflowLog.setWorkflowId(workflow.getWorkflowId());
				logDetails.put("Workflow_Name", workflow.getLinkName());
				workflowLog.setAction(AppLog.Action.CUSTOM_SCHEDULE);
				break;
			case 5:
				workflowLog.setWorkflowId(workflow.getWorkflowId());
				logDetails.put("Workflow_Name", workflow.getLinkName());
				workflowLog.setAction(AppLog.Action.ON_REPORT_BUTTON_CLICK);
				break;
			case 6:
				workflowLog.setWorkflowId(workflow.getWorkflowId());
				logDetails.put("Workflow_Name", workflow.getLinkName());
				workflowLog.setAction(AppLog.Action.ON_STATELESS_FORM_BUTTON_TRIGGER);
				break;
			case 7:
				workflowLog.setWorkflowId(workflow.getWorkflowId());
				logDetails.put("Workflow_Name", workflow.getLinkName());
				// A payment status of 1 is logged as success; any other value is logged as
				// failure. This also needs a WorkflowContext.
				workflowLog.setAction(((WorkflowContext) context).getPaymentStatus() == 1
						? AppLog.Action.ON_PAYMENT_SUCCESS
						: AppLog.Action.ON_PAYMENT_FAILURE);
				break;
			// For this type, the blueprint id is stored as the workflow id, not this workflow's
			// own id. The transition is kept only through the invoker id, for example
			// "TransitionId:987".
			case 10:
				ZCTransition transition = BlueprintUtil.getZCTransitionFromWorkflowId(workflow.getWorkflowId());
				ZCBlueprint blueprint = ZCBlueprint.getInstance(transition.getBlueprintId());
				workflowLog.setWorkflowId(transition.getBlueprintId());
				logDetails.put("Workflow_Name", blueprint.getLinkName());
				logDetails.put("transition_name", transition.getLinkName());
				workflowLog.setWorkflowInvokerId(
						AppWorkflowLogUtil.getWorkflowInvokerId(transition.getTransitionId(), WorkflowInvokerType.TRANSITION));
				workflowLog.setAction(AppLog.Action.ON_TRANSITION_TRIGGER);
				break;
			// Workflow types without a case here get no log.
			default:
				LogContext.resetParentSeqNo(currentParentSeqNo);
				return null;
			}
			logDetails.put("App_Name", workflow.getApplication().getApplicationLinkName());
			// Component details are added only when the workflow belongs to a form. App_Name is
			// added for every type.
			if (workflow.getForm() != null) {
				logDetails.put("Component_Type", AccessLog.ComponentType.FORM.getName());
				logDetails.put("Component_Name", workflow.getForm().getLinkName());
			}
			workflowLog.setDetails(logDetails);
			return workflowLog;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in app workflow log initiation", e);
			LogContext.resetParentSeqNo(currentParentSeqNo);
		} finally {
			// Handle redundant logging of app log entity, it will be cleared from here
			if (LogContext.getAppLogs() != null && LogContext.getAppLogs().size() > 0) {
				LOGGER.log(Level.SEVERE, "Junk Logs found");
				LogContext.clearAppLog();
			}
		}

		return null;
	}

	/**
	 * Creates a AppWorkflowLog instance based on the workflow type.
	 * 
	 * @param workflow Workflow type.
	 * 
	 * @return AppWorkflowLog Return the app workflow log instance.
	 */
	private static AppWorkflowLog getAppWorkflowLogInstance(ZCWorkflows workflow) {
		AppWorkflowLog workflowLog = new AppWorkflowLog(LogContext.getAccessLog().getAccessLogId(), LogContext.getAppLogCrntSeqNo(),
					AppLog.RecordType.WORKFLOW, System.currentTimeMillis());
		// If the type has no mapping and the lookup yields null, unboxing to int throws. The
		// caller's catch then returns a null log.
		int workflowType = WorkflowUtil.workflowTypeVsLogType.get(workflow.getType());
		workflowLog.setCategory(AppLog.Category.getCategory(workflowType));
		workflowLog.setAppId(workflow.getAppId());
		workflowLog.setComponentId(workflow.getFormId());
		return workflowLog;
	}

	/**
	 * App workflow logs can be filed using this method.
	 * 
	 * @param workflowLog AppLog instance
	 * @param code Status of the log.
	 * @param errorMessage Error message when the log is filed with failure status.
	 */
	public static void fileLog(AppWorkflowLog workflowLog, int code, String errorMessage) {
		try {
			if (workflowLog == null) {
				LOGGER.log(Level.SEVERE, "Redundant log filing");
				return;
			}
			// This is the elapsed time from creation in milliseconds. For example, a timestamp of
			// 1000 with now at 1250 gives 250.
			workflowLog.setTimeTaken(System.currentTimeMillis() - workflowLog.getTimestamp());
			workflowLog.setStatusCode(code);
			if (code == LogsUtil.Status.FAILURE.getCode()) {
				// A failure status always carries a message, falling back to the default text when
				// none is given. Other statuses keep whatever message is already set.
				workflowLog.setMessage((errorMessage == null) ? WORKFLOW_DEFAULT_ERROR_MSG : errorMessage);
			}

			AppLogApi logApi = new AppLogApiImpl();
			// The workflow log is written before its queued child logs. If this write throws, the
			// children are never written and are still cleared by the finally block.
			logApi.write(workflowLog);
			List<AppLog> appLogs = LogContext.getAppLogs();
			if (appLogs != null) {
				for (AppLog appLog : appLogs) {
					logApi.write(appLog);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in app workflow log filing", e);
		} finally {
			LogContext.clearAppLog();
		}
	}

	/**
	 * Returns whether the given workflow id is a blueprint workflow or not.
	 * 
	 * Example - If blueprint id is given this method returns true.
	 * 
	 * @param workflowId The id of the workflow.
	 * 
	 * @return boolean Whether the given workflow id is a blueprint workflow or not.
	 * 
	 * @throws DataAccessException Thrown in case any unexpected db failures.
	 */
	public static boolean isBlueprintWorkflow(Long workflowId) throws DataAccessException{
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Blueprint"));
		wfQuery.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
		wfQuery.setCriteria(ZCCriteria.get(new Column("Blueprint", "BLUEPRINT_ID"), workflowId, 0));
		// Only whether a row exists is checked; the selected column is never read.
		DataObject wfDao = ZohoCreatorUtil.getPersistence().get(wfQuery);
		Row row = wfDao.getRow("Blueprint");
		if (row != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns whether the given workflow id is a approval workflow or not.
	 * 
	 * Example - If approval id is given this method returns true.
	 * 
	 * @param workflowId The id of the workflow.
	 * 
	 * @return boolean Whether the given workflow id is a approval workflow or not.
	 * 
	 * @throws DataAccessException Thrown in case any unexpected db failures.
	 */
	public static boolean isApprovalWorkflow(Long workflowId) throws DataAccessException{
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Approval"));
		wfQuery.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
		wfQuery.setCriteria(ZCCriteria.get(new Column("Approval", "APPROVAL_ID"), workflowId, 0));
		DataObject wfDao = ZohoCreatorUtil.getPersistence().get(wfQuery);
		Row row = wfDao.getRow("Approval");
		if (row != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns whether the given workflow id is a app workflow or not.
	 * 
	 * Example - If app workflow id is given this method returns true.
	 * 
	 * @param workflowId The id of the workflow.
	 * 
	 * @return boolean Whether the given workflow id is a app workflow or not.
	 * 
	 * @throws DataAccessException Thrown in case any unexpected db failures.
	 */
	public static boolean isAppWorkflow(Long workflowId) throws DataAccessException{
		SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
		wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		wfQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflowId, 0));
		DataObject wfDao = ZohoCreatorUtil.getPersistence().get(wfQuery);
		Row row = wfDao.getRow("App_Workflows");
		if (row != null) {
			return true;
		}
		return false;
	}
}
