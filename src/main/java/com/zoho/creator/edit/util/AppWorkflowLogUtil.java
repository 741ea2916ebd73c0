/*
 * Builds workflow and function execution log entries that are tied to the current request's
 * LogContext, and resolves workflow, approval, blueprint and transition ids from link names
 * through persistence queries. An init method creates an AppWorkflowLog stamped with the access
 * log id, the current sequence number and the start time. It then advances the parent sequence
 * number and stores the entry as the context's parent workflow log. A later fileLog call computes
 * elapsed time, sets the status and message, writes the entry and clears that parent log in a
 * finally block, so each init should be paired with exactly one fileLog. Invoker ids are
 * "Prefix:id" strings built and parsed by a matching pair of methods.
 */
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
import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.approval.ApprovalConstants;
import com.zoho.creator.cframework.zlquery.logs.api.impl.AppLogApiImpl;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.chain.workflow.command.task.WorkflowExecutionFailure;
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

import java.text.MessageFormat;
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
	/**
	 * Fallback failure text, used when no specific message can be derived from an exception and by
	 * the int fileLog overload when a failure arrives with a null message.
	 */
	public static final String WORKFLOW_DEFAULT_ERROR_MSG = "Error occurred while executing the workflow. Please contact support@app.example for further assistance.";

	/**
	 * Always returns a JSON array string of error lines. A null or unrecognised exception yields a
	 * one-element array holding the default message. If extracting the messages throws, the
	 * failure is logged and whatever was collected so far is serialised, which may be "[]".
	 */
	public static String getErrorMessage(Exception ex) {
        List<String> errorList = new ArrayList<>();
        try {
            if (ex == null) {
                errorList.add(WORKFLOW_DEFAULT_ERROR_MSG);
                return new JSONArray(errorList).toString();
            }

            if (ex instanceof ExecutionException) {
                errorList.addAll(ErrorUtil.generateErrorLogMessage((ExecutionException) ex));
            } else if (ex instanceof WorkEngineException) {
                // Replaces the list with the one returned by the work engine's ErrorUtil instead
                // of appending to it.
                errorList = com.adventnet.workengine.error.ErrorUtil.getErrorMessage((WorkEngineException) ex);
            } else if (ex instanceof PopulateException) {
                errorList.add(((PopulateException) ex).getExceptionMessage());
            } else if (ex instanceof WorkflowExecutionFailure) {
                // The failure carries no message of its own, so the script error is reached
                // through its resultant's execution exception and formatted like a direct
                // ExecutionException.
                ExecutionException execEx = ((WorkflowExecutionFailure) ex).getResultant().getExecException();
                errorList.addAll(ErrorUtil.generateErrorLogMessage(execEx));
            } else {
                errorList.add(WORKFLOW_DEFAULT_ERROR_MSG);
            }
        } catch (Exception ex1) {
            LOGGER.log(Level.SEVERE, "Error while constructing error message", ex1);
        }
		return new JSONArray(errorList).toString();
	}
	
	/**
	 * Only the first entry of the context's errors array is converted. The result is an empty
	 * string when the context is not a WorkflowContext, when it has no errors array, or when
	 * conversion throws.
	 */
	public static String getErrorMessage(Context context) {
		String errorMsg = "";
		try {
			if(context instanceof WorkflowContext) {
				WorkflowContext workflowContext = (WorkflowContext) context;
				if(workflowContext.getErrorsArray() != null) {
					errorMsg = AppWorkflowLogUtil.getErrorMessage((Exception)workflowContext.getErrorsArray().get(0));
				}
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Failed to construct error message", ex);
		}
		return errorMsg;
	}
	
	/**
	 * Opens a log entry for a function call. It returns null when the context has no access log or
	 * when building the entry fails, so callers must accept a null handle and pass it on to
	 * fileLog.
	 */
	public static AppWorkflowLog initFunctionLoggerInstance(Long functionID, String appLinkName) {
		if (LogContext.getAccessLog() == null) {
			return null;
		}
		// Captured before anything changes so that the catch block can restore the parent sequence
		// number if building the entry fails after the context was advanced.
		Integer currentParentSeqNo = LogContext.getAppLogParentSeqNo();
		try {
			// The context's current sequence number becomes this entry's own sequence number, and
			// the start time becomes the timestamp that fileLog later subtracts from.
			AppWorkflowLog workflowLog = new AppWorkflowLog(LogContext.getAccessLog().getAccessLogId(),
					LogContext.getAppLogCrntSeqNo(), AppLog.RecordType.WORKFLOW, System.currentTimeMillis());
			// The parent sequence number is read before updateParentSeqNo runs, so this entry
			// points at its enclosing entry rather than at itself.
			workflowLog.setParentSeqNo(LogContext.getAppLogParentSeqNo());
			workflowLog.setCategory(AppLog.Category.FUNCTION);
			ZCApplication application = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
			workflowLog.setAppId(application.getApplicationId());
			workflowLog.setWorkflowId(functionID);
			JSONObject logDetails = new JSONObject();
			logDetails.put("Workflow_Name", application.getCompleteFunctionName(functionID));
			logDetails.put("App_Name", application.getApplicationLinkName());
			workflowLog.setDetails(logDetails);
			// From here on, entries created while the function runs treat this entry as their
			// parent, until fileLog clears it.
			LogContext.updateParentSeqNo();
			LogContext.setParentWorkflowLog(workflowLog);
			return workflowLog;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to log function execution", e);
			// resetting seq no
			LogContext.resetParentSeqNo(currentParentSeqNo);
		}
		return null;
	}
	
	/**
	 * Time taken is the current time minus the entry's timestamp; for example, an entry created at
	 * 1000 ms and filed at 1250 ms records 250. A null log throws inside the try block, that
	 * exception is logged, and the finally block still clears the parent log. Unlike the int
	 * overload, the write is not wrapped in a MangoBean biter.
	 */
	public static void fileLog(AppWorkflowLog workflowLog, Integer code, String errorMessage) {
		try {
			workflowLog.setTimeTaken(System.currentTimeMillis() - workflowLog.getTimestamp());
			workflowLog.setStatusCode(code);
			// Only failures get a message; any other status code leaves the message unset.
			if (code == Status.FAILURE.getCode()) {
				workflowLog.setMessage(
						errorMessage == null ? "Function execution failed with unknown exception" : errorMessage);
			}
			AppLogApi logApi = new AppLogApiImpl();
			logApi.write(workflowLog);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while app workflow log filing", e);
		} finally {
			// clearing the parent workflow log
			LogContext.clearParentWorkflowLog();
		}
	}

	/**
	 * Enum to represent the type of workflow invoker.
	 */
	public enum WorkflowInvokerType {
		/**
		 * The invoker name is the prefix written before the colon in invoker ids; the display name
		 * is a label for that id.
		 */
		TRANSITION("TransitionId", "Transition Name"),
		RECORD("RecordId", "Record Id");

		private final String invokerName;
		private final String displayName;

		WorkflowInvokerType(String invokerName, String displayName) {
			this.invokerName = invokerName;
			this.displayName = displayName;
		}

		public String getInvokerName() {
			return invokerName;
		}

		public String getDisplayName() {
			return displayName;
		}

		/**
		 * Matching is exact and case-sensitive: "RecordId" gives RECORD, while "recordid" or null
		 * throws IllegalArgumentException.
		 */
		public static WorkflowInvokerType fromInvokerName(String invokerName) {
			for (WorkflowInvokerType type : values()) {
				if (type.getInvokerName().equals(invokerName)) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid invoker name: " + invokerName);
		}
	}

	/**
	 * Enum to represent the action type of a workflow.
	 */
	public enum AccessLogWFActionType {
		/**
		 * Each constant only carries a display label; nothing in this class reads these values.
		 */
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

		AccessLogWFActionType(String displayName) {
			this.displayName = displayName;
		}

		public String getDisplayName() {
			return displayName;
		}
	}


	/**
	 * The four app workflow categories share the App_Workflows lookup, while approval and
	 * blueprint categories query their own tables. Any other category returns 0L rather than
	 * failing. A link name with no matching row raises NoSuchElementException from the helper.
	 */
	public static Long getWorkflowId(AppLog.Category category, String workflowLinkName, Long formId) throws DataAccessException {
		Long workflowId;
		switch (category) {
			case FORM_WORKFLOW:
			case SCHEDULE_WORKFLOW:
			case REPORT_WORKFLOW:
			case PAYMENT_WORKFLOW:
				workflowId = getAppWorkflowId(category, workflowLinkName, formId);
				break;
			case APPROVAL_WORKFLOW:
				workflowId = getApprovalId(workflowLinkName, formId);
				break;
			case BLUEPRINT_WORKFLOW:
				workflowId = getBlueprintId(workflowLinkName, formId);
				break;
			default:
				workflowId = 0L;
		}
		return workflowId;
	}

	/**
	 * Resolves a blueprint by link name within one form. The first Blueprint row of the result is
	 * used, and an empty result raises NoSuchElementException that names the link name.
	 */
	private static Long getBlueprintId(String blueprintLinkName, Long formId) throws DataAccessException {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Blueprint"));
		wfQuery.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
		Criteria crit = ZCCriteria.get(new Column("Blueprint", "LINK_NAME"), blueprintLinkName, 0);
		wfQuery.setCriteria(crit.and(ZCCriteria.get(new Column("Blueprint", "FORM_ID"), formId, 0)));
		DataObject wfDao = ZohoCreatorUtil.getPersistence().get(wfQuery);
		Row row = wfDao.getRow("Blueprint");
		if (row != null) {
			return row.getLong("BLUEPRINT_ID");
		} else {
			throw new NoSuchElementException(
					MessageFormat.format("Invalid blueprint linkname - {0}", blueprintLinkName));
		}
	}

	/**
	 * Resolves an approval by link name within one form, with the same first-row and
	 * NoSuchElementException behaviour as the blueprint lookup.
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
		} else {
			throw new NoSuchElementException(
					MessageFormat.format("Invalid approval linkname - {0}", approvalLinkName));
		}
	}

	/**
	 *
	 * @param category WorkflowType
	 * @param workflowLinkName Workflow LinkName
	 * @param formId FormId of the workflow
	 * @return Workflow Id
	 * @throws NoSuchElementException when the workflow is not available for the combination.
	 *
	 */
	private static Long getAppWorkflowId(AppLog.Category category, String workflowLinkName, Long formId) throws DataAccessException {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
		wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		// The join to App_Workflow_Events is needed because the form id used in the criteria is
		// held on the events table, not on App_Workflows.
		wfQuery.addJoin(App_Workflow_Events.getWorkflowIdJoin(2));
		Criteria crit = ZCCriteria.get(new Column("App_Workflows", "LINK_NAME"), workflowLinkName, 0);
		wfQuery.setCriteria(crit.and(ZCCriteria.get(new Column("App_Workflow_Events", "FORM_ID"), formId, 0)));
		DataObject wfDao = ZohoCreatorUtil.getPersistence().get(wfQuery);
		// getRow returns the first App_Workflows row, so if several event rows match, the same
		// workflow id is still returned.
		Row row = wfDao.getRow("App_Workflows");
		if (row != null) {
			return row.getLong("WORKFLOW_ID");
		} else {
			throw new NoSuchElementException(
					MessageFormat.format(
							"Invalid linkname - Workflow type: {0}, LinkName: {1}",
							category.getName(),
							workflowLinkName));
		}

	}

	/**
	 * Generates a workflow invoker ID based on the invoker component ID and type enum.
	 *
	 * @param invokerCompId The ID of the component that triggered the workflow.
	 * @param invokerType The type of the invoker component (record or transition).
	 * @return The generated workflow invoker ID.
	 */
	public static String getWorkflowInvokerId(Long invokerCompId, WorkflowInvokerType invokerType) {
		// Produces strings such as "RecordId:42" or "TransitionId:7", which parseWorkflowInvokerId
		// reverses.
		switch (invokerType) {
			case RECORD:
				return WorkflowInvokerType.RECORD.getInvokerName() + ":" + invokerCompId;
			case TRANSITION:
				return WorkflowInvokerType.TRANSITION.getInvokerName() + ":" + invokerCompId;
			default:
				throw new RuntimeException(MessageFormat.format("Invalid invoker type {0}", invokerType.getInvokerName()));
		}
	}

	/**
	 * Splits on ':' and treats the first part as the prefix and the second as a long; for example,
	 * "TransitionId:7" gives id 7 with type TRANSITION. Input without a colon fails on parts[1], a
	 * non-numeric id throws NumberFormatException, and an unknown prefix throws
	 * IllegalArgumentException.
	 */
	public static WorkflowInvokerDetails parseWorkflowInvokerId(String workflowInvokerId) {
		String[] parts = workflowInvokerId.split(":");
		WorkflowInvokerType invokerType = WorkflowInvokerType.fromInvokerName(parts[0]);
		Long invokerCompId = Long.valueOf(parts[1]);
		return new WorkflowInvokerDetails(invokerCompId, invokerType);
	}

	/**
	 *
	 * @param transitionLinkName LinkName of the transition
	 * @param blueprintLinkName LinkName of the transition's blueprint
	 * @param formId formId of the transition's blueprint
	 * @return Transition id of the transition
	 *
	 * @throws NoSuchElementException when the given trans linkname is invalid for that
	 * 								  particular blueprint
	 */
	public static Long getTransitionId(String transitionLinkName, String blueprintLinkName, Long formId) throws DataAccessException {
		// The blueprint is resolved first, so an invalid blueprint link name throws before the
		// transition query runs.
		Long blueprintId = getBlueprintId(blueprintLinkName, formId);
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Transition"));
		wfQuery.addSelectColumn(new Column("Transition", "TRANSITION_ID"));
		Criteria crit = ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0);
		wfQuery.setCriteria(crit.and(ZCCriteria.get(new Column("Transition", "LINK_NAME"), transitionLinkName, 0)));
		DataObject wfDao = ZohoCreatorUtil.getPersistence().get(wfQuery);
		Row row = wfDao.getRow("Transition");
		if (row != null) {
			return row.getLong("TRANSITION_ID");
		} else {
			throw new NoSuchElementException(
					MessageFormat.format("Invalid transition linkname - {0}", transitionLinkName));
		}
	}

	/**
	 * Retrieves the Transition id.
	 *
	 * <p>This method retrieves id of a transition using it's link name and blueprint id.
	 *
	 * @param transitionLinkName The link name of the transition.
	 * @param blueprintId The id of the blueprint to which the transition belongs.
	 *
	 * @return The unique ID of the transition.
	 *
	 * @throws Exception If the transition link name is invalid or if any data access error occurs.
	 */
	public static Long getTransitionId(String transitionLinkName, Long blueprintId) throws Exception {
		// Same transition query as the three-argument overload, but it starts from a known
		// blueprint id and so skips the blueprint lookup.
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Transition"));
		wfQuery.addSelectColumn(new Column("Transition", "TRANSITION_ID"));
		Criteria crit = ZCCriteria.get(new Column("Transition", "BLUEPRINT_ID"), blueprintId, 0);
		crit = crit.and(ZCCriteria.get(new Column("Transition", "LINK_NAME"), transitionLinkName, 0));
		wfQuery.setCriteria(crit);
		DataObject wfDao = ZohoCreatorUtil.getPersistence().get(wfQuery);
		Row row = wfDao.getRow("Transition");
		if (row != null) {
			return row.getLong("TRANSITION_ID");
		} else {
			throw new NoSuchElementException(
					MessageFormat.format("Invalid transition linkname - {0}", transitionLinkName));
		}
	}

	public static AppWorkflowLog initAppWorkflowLogInstance (ZCWorkflows workflow) {
		// With no context, types 2 and 7 end in an exception when the method dereferences the
		// context; that exception is logged and null is returned.
		return initAppWorkflowLogInstance(workflow, null, null);
	}
	/**
	 * 
	 * @param workflow the workflow being executed
	 * @param context workflow context, may be null
	 * @return the initiated workflow log, or null when no log is created
	 */
	public static AppWorkflowLog initAppWorkflowLogInstance(ZCWorkflows workflow, Context context) {
		return initAppWorkflowLogInstance(workflow, context, null);
	}

	/**
	 * 
	 * @param workflow the workflow being executed
	 * @param context workflow context, may be null
	 * @param recordId id of the record invoking the workflow, may be null
	 * @return the initiated workflow log, or null when no log is created
	 */
	public static AppWorkflowLog initAppWorkflowLogInstance(ZCWorkflows workflow, Context context, Long recordId) {
		try {
			// V1 workflows check
			if (workflow.isFormWorkflow() && (!FeatureUtil.isFeatureEnabled(518)
					|| !WorkflowUtil.isWorkflowV2Enabled(workflow.getApplication()))) {
				// A form workflow is logged only when both the feature check and the application's
				// V2 workflow flag pass; other workflow kinds skip this gate.
				return null;
			}
			// Needs an access log in LogContext and a mapping for the workflow type; if either is
			// missing, the resulting exception is caught below and null is returned.
			AppWorkflowLog workflowLog = getAppWorkflowLogInstance(workflow);
			// A parent log that is still present means an earlier init was not followed by
			// fileLog; it is discarded so that the new entry takes its place.
			if(LogContext.getParentWorkflowLog() != null) {
				LOGGER.log(Level.SEVERE, "Junk workflow log found");
				LogContext.clearParentWorkflowLog();
			}
			JSONObject logDetails = new JSONObject();
			// Each case sets the logged workflow id, the name and the action for one workflow
			// type; any type not listed here is not logged.
			switch (workflow.getType()) {
				case 1: // form task
					workflowLog.setWorkflowId(workflow.getWorkflowId());
					logDetails.put("Workflow_Name", workflow.getLinkName());
					// The lookup key joins the event and sub-event types with an underscore, for
					// example event 1 and sub-event 2 give "1_2"; with no mapping, the action is
					// null.
					workflowLog.setAction(WorkflowUtil.workflowActionTypeVsLogActionType.get(workflow.getEventType() + "_" + workflow.getSubEventType()));
					break;
				case 2: // approval task
					// The context must be a WorkflowContext here. With no approval action, the
					// method returns null before LogContext is touched.
					ApprovalActionTable approvalAction = ((WorkflowContext) context).getApprovalAction();
					if (approvalAction != null) {
						workflowLog.setWorkflowId(approvalAction.getApprovalId());
						logDetails.put("Workflow_Name", approvalAction.getApproval().getApprovalLinkName());
						// Any status other than approved is recorded as ON_REJECT.
						workflowLog.setAction(approvalAction.getStatus().intValue() == ApprovalConstants.STATUS.APPROVED.getIntValue()
								? AppLog.Action.ON_APPROVAL : AppLog.Action.ON_REJECT);
					} else {
						return null;
					}
					break;
				case 3: // form schedule
					workflowLog.setWorkflowId(workflow.getWorkflowId());
					logDetails.put("Workflow_Name", workflow.getLinkName());
					workflowLog.setAction(AppLog.Action.FORM_SCHEDULE);
					// Only a form schedule run for a specific record carries an invoker id of the
					// form "RecordId:<recordId>".
					if (recordId != null) {
						workflowLog.setWorkflowInvokerId(
								AppWorkflowLogUtil.getWorkflowInvokerId(recordId, WorkflowInvokerType.RECORD));
					}
					break;
				case 4: // custom schedule
					workflowLog.setWorkflowId(workflow.getWorkflowId());
					logDetails.put("Workflow_Name", workflow.getLinkName());
					workflowLog.setAction(AppLog.Action.CUSTOM_SCHEDULE);
					break;
				case 5: // report button
					workflowLog.setWorkflowId(workflow.getWorkflowId());
					logDetails.put("Workflow_Name", workflow.getLinkName());
					workflowLog.setAction(AppLog.Action.ON_REPORT_BUTTON_CLICK);
					break;
				case 6: // stateless form button
					workflowLog.setWorkflowId(workflow.getWorkflowId());
					logDetails.put("Workflow_Name", workflow.getLinkName());
					workflowLog.setAction(AppLog.Action.ON_STATELESS_FORM_BUTTON_TRIGGER);
					break;
				case 7: // payment task
					workflowLog.setWorkflowId(workflow.getWorkflowId());
					logDetails.put("Workflow_Name", workflow.getLinkName());
					// Payment status 1 is recorded as success, and every other value as failure.
					workflowLog.setAction(((WorkflowContext) context).getPaymentStatus() == 1 ? AppLog.Action.ON_PAYMENT_SUCCESS : AppLog.Action.ON_PAYMENT_FAILURE);
					break;				
				case 10: // blueprint transition
					ZCTransition transition = BlueprintUtil.getZCTransitionFromWorkflowId(workflow.getWorkflowId());
					ZCBlueprint blueprint = ZCBlueprint.getInstance(transition.getBlueprintId());
					// For transitions, the logged workflow id is the blueprint id, not the
					// workflow's own id. The transition itself is identified through the
					// "TransitionId:<id>" invoker id.
					workflowLog.setWorkflowId(transition.getBlueprintId());
					logDetails.put("Workflow_Name", blueprint.getLinkName());
					logDetails.put("transition_name", transition.getLinkName());
					workflowLog.setWorkflowInvokerId(
							AppWorkflowLogUtil.getWorkflowInvokerId(transition.getTransitionId(),
									WorkflowInvokerType.TRANSITION));
					workflowLog.setAction(AppLog.Action.ON_TRANSITION_TRIGGER);
					break;
				default:
					// no logging for other workflow types
					return null;
			}
			// Reached by every logged type, so the app name is always present in the details.
			logDetails.put("App_Name", workflow.getApplication().getApplicationLinkName());
			// Component fields are added only when the workflow is attached to a form.
			if (workflow.getForm() != null) {
				logDetails.put("Component_Type", AccessLog.ComponentType.FORM.getName());
				logDetails.put("Component_Name", workflow.getForm().getLinkName());
			}
			workflowLog.setDetails(logDetails);
			// The context is advanced and the parent log is set only on this success path; every
			// early return leaves LogContext unchanged.
			LogContext.updateParentSeqNo();
			LogContext.setParentWorkflowLog(workflowLog);
			return workflowLog;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception in app workflow log initiation", e);
		}
		return null;
	}

	/**
	 * Returns the details of the context's parent log when its workflow id equals the given id. It
	 * returns null on a mismatch, including a null id, and null on an exception. It returns an
	 * empty JSONObject when no parent AppWorkflowLog exists, so callers can tell "no parent" apart
	 * from "wrong parent".
	 */
	public static JSONObject getParentComponentDetails(Long workflowId) {
		try {
			AppLog appLog = LogContext.getParentWorkflowLog();
			// Ensure workflowLog is an instance of AppWorkflowLog
			if (appLog != null && appLog instanceof AppWorkflowLog) {
				AppWorkflowLog appWorkflowLog = (AppWorkflowLog) appLog;
				
				// Check if workflow IDs match
				if (workflowId != null && workflowId.equals(appWorkflowLog.getWorkflowId())) {
					return appWorkflowLog.getDetails();
				} else {
					// Log error if workflow IDs don't match
					LOGGER.log(Level.SEVERE, "Parent workflow log ID mismatch. Expected: {0}, Found: {1}", 
							new String[] { String.valueOf(workflowId), String.valueOf(appWorkflowLog.getWorkflowId()) });
					return null;
				}
			} else {
				// Log error if no parent AppWorkflowLog is present
				LOGGER.log(Level.SEVERE, "Parent workflow log not found for workflow ID: {0}", 
						new String[] { String.valueOf(workflowId) });
			}
			return new JSONObject(); // Return empty details when no parent log is present
		} catch (Exception ex) {
			// Log exception details
			LOGGER.log(Level.SEVERE, "Error while fetching parent component details for workflow ID: {0}", workflowId);
			LOGGER.log(Level.SEVERE, "Exception:", ex);
			return null; // Return null to indicate failure
		}
	}

	/**
	 * Builds the base entry shared by all workflow types. It requires a non-null access log in
	 * LogContext, and the type mapping must contain the workflow's type, because unboxing a
	 * missing value throws.
	 */
	private static AppWorkflowLog getAppWorkflowLogInstance(ZCWorkflows workflow) {
		AppWorkflowLog workflowLog = new AppWorkflowLog(LogContext.getAccessLog().getAccessLogId(),
				LogContext.getAppLogCrntSeqNo(), AppLog.RecordType.WORKFLOW, System.currentTimeMillis());
		int workflowType = WorkflowUtil.workflowTypeVsLogType.get(workflow.getType());
		workflowLog.setCategory(AppLog.Category.getCategory(workflowType));
		workflowLog.setAppId(workflow.getAppId());
		workflowLog.setComponentId(workflow.getFormId());
		return workflowLog;
	}

	/**
	 * A null log is logged and ignored, and the finally block still clears the parent log. The
	 * write runs through a MangoBean biter with TransactionType._NO_SUPPORT. Catching Throwable
	 * keeps any write failure, errors included, from reaching the workflow caller.
	 */
	public static void fileLog(AppWorkflowLog workflowLog, int code, String errorMessage) {
		try {
			if (workflowLog == null) {
				LOGGER.log(Level.SEVERE, "Redundant log filing");
				return;
			}
			workflowLog.setTimeTaken(System.currentTimeMillis() - workflowLog.getTimestamp());
			workflowLog.setStatusCode(code);
			// A failure with no message gets WORKFLOW_DEFAULT_ERROR_MSG, unlike the Integer
			// overload, which uses its own function-specific text.
			if (code == LogsUtil.Status.FAILURE.getCode()) {
				workflowLog.setMessage(errorMessage == null ? WORKFLOW_DEFAULT_ERROR_MSG : errorMessage);
			}
			// LuckyLambdas.rethrow adapts writeAppLog to the lambda type that bite accepts.
			MangoBean.newBiter(TransactionType._NO_SUPPORT)
				.bite(LuckyLambdas.rethrow(() -> writeAppLog(workflowLog)));
		} catch (Throwable e) {
			LOGGER.log(Level.SEVERE, "Exception in app workflow log filing", e);
		} finally {
			// clearing the parent workflow log
			LogContext.clearParentWorkflowLog();
		}
	}

	/**
	 * Creates a new AppLogApiImpl for each write, so nothing is held between calls.
	 */
	private static void writeAppLog(AppWorkflowLog workflowLog) {
		AppLogApi logApi = new AppLogApiImpl();
		logApi.write(workflowLog);
	}

	/**
	 * Existence check by primary id: true when at least one Blueprint row has this id, and false
	 * otherwise.
	 */
	public static boolean isBlueprintWorkflow(Long workflowId) throws DataAccessException {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Blueprint"));
		wfQuery.addSelectColumn(new Column("Blueprint", "BLUEPRINT_ID"));
		wfQuery.setCriteria(ZCCriteria.get(new Column("Blueprint", "BLUEPRINT_ID"), workflowId,0));
		DataObject wfDao = ZohoCreatorUtil.getPersistence().get(wfQuery);
		Row row = wfDao.getRow("Blueprint");
		if (row != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Existence check by primary id: true when at least one Approval row has this id, and false
	 * otherwise.
	 */
	public static boolean isApprovalWorkflow(Long workflowId) throws DataAccessException {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("Approval"));
		wfQuery.addSelectColumn(new Column("Approval", "APPROVAL_ID"));
		wfQuery.setCriteria(ZCCriteria.get(new Column("Approval", "APPROVAL_ID"), workflowId,0));
		DataObject wfDao = ZohoCreatorUtil.getPersistence().get(wfQuery);
		Row row = wfDao.getRow("Approval");
		if (row != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Existence check by primary id: true when at least one App_Workflows row has this id, and
	 * false otherwise.
	 */
	public static boolean isAppWorkflow(Long workflowId) throws DataAccessException {
		SelectQuery wfQuery = new SelectQueryImpl(new Table("App_Workflows"));
		wfQuery.addSelectColumn(new Column("App_Workflows", "WORKFLOW_ID"));
		wfQuery.setCriteria(ZCCriteria.get(new Column("App_Workflows", "WORKFLOW_ID"), workflowId,0));
		DataObject wfDao = ZohoCreatorUtil.getPersistence().get(wfQuery);
		Row row = wfDao.getRow("App_Workflows");
		if (row != null) {
			return true;
		} else {
			return false;
		}
	}
}
