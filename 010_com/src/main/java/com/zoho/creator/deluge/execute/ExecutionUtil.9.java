package com.zoho.creator.deluge.execute;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cframework.zlquery.logs.context.LogContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.live.LiveAppData;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.deluge.util.ErrorUtil;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.logs.LogsUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.zlquery.entity.applog.AppLog;
import com.zoho.creator.zlquery.entity.applog.AppTaskLog;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.RunTimeApp;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.logger.DebugLogger;
import com.zoho.deluge.logger.LoggerStoreQueue;
import com.zoho.deluge.logger.SendMailLogger;
import com.zoho.deluge.logger.WebhookLogger;
import com.zoho.deluge.query.CPAImpl;
import com.zoho.deluge.query.MickyImpl;
import com.zoho.deluge.query.QueryInterface;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class ExecutionUtil 
{
	private static final Logger LOGGER = Logger.getLogger(ExecutionUtil.class.getName());

public static String getFormPk(DelugeFormBean delugeFormBean) {
	// Stateless forms have no stored pk, so a key is built from the link name. For example,
	// "orders" gives "t_orders_pk".
	return delugeFormBean.isStatelessForm() ? "t_" + delugeFormBean.getFormLinkName() + "_pk" :  delugeFormBean.getPk();
}

/**
 * The keys read here must match those written by getStatementCountMap. Missing keys read as 0. The
 * total is copied only under the new workflow limit.
 */
public static void setStatementCounts(HashMap<Integer, Integer> statementCounts, Resultant resultant) {
	
	if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
		resultant.setTotalStatements(statementCounts.getOrDefault(0, 0));
	}
	
	resultant.setFaasFunctionCount(statementCounts.getOrDefault(15, 0));
	resultant.setBlueprintFunctionStatementCount(statementCounts.getOrDefault(16, 0));
	resultant.setBlueprintFuncDepthCount(statementCounts.getOrDefault(20, 0));
	resultant.setBlueprintFuncDepthCount(statementCounts.getOrDefault(5, 0));
}

/**
 * The keys 0, 15, 16, 20 and 5 are the ones setStatementCounts reads back.
 */
public static HashMap<Integer, Integer> getStatementCountMap(int totalStatements, int cloudFnStatements, int blueprintFnStatements, int blueprintFnDepth, int asyncFnStatements) {
	HashMap<Integer, Integer> statementCounts = new HashMap();

	statementCounts.put(0, totalStatements);
	statementCounts.put(15, cloudFnStatements);
	statementCounts.put(16, blueprintFnStatements);
	statementCounts.put(20, blueprintFnDepth);
	statementCounts.put(5, asyncFnStatements);
	
	return statementCounts;
}

/**
 * Returns the pk of the sub-form row whose "rowNo" equals workflowTempHash's "rowNo", compared as
 * strings. Returns null when the current record has no sub-form rows or none match.
 */
public static Long getCurrentRowPK(RunTimeApp runTimeApp, DelugeFormComponentBean compBean, Map<String, Object> workflowTempHash) {
	EntitySet subFormEntitySet;
	// A sub-form in another app is reached through that app first.
	if (Objects.equals(runTimeApp.getAppID(), compBean.getRefNView().getAppID())) {
		subFormEntitySet = runTimeApp.getForm(compBean.getRefNViewID()).getEntitySet();
	}
	else {
		subFormEntitySet = runTimeApp.getApp(compBean.getRefNView().getAppID()).getForm(compBean.getRefNViewID()).getEntitySet();
	}

	Entity currentEntity = runTimeApp.getForm(compBean.getFormID1()).getCurrentEntity();
	List<Long> pks = (List)currentEntity.getValue(compBean.getRelTableName());

	if (!pks.isEmpty()) {
		List<Entity> currSubFormEntities = subFormEntitySet.getEntity(pks);

		for (Entity subFormRowEntity : currSubFormEntities) {
			String rowNo = (String)subFormRowEntity.getValue("rowNo");
			// workflowTempHash must hold "rowNo" whenever rows exist, or toString throws.
			if (rowNo.equals(workflowTempHash.get("rowNo").toString())) {
				return subFormRowEntity.getPK();
			}
		}
	}
	return null;
}

/**
 * putIfAbsent keeps values already present. Only missing keys get the defaults "" and -1L.
 */
public static void initWorkflowTempHashPKs(Map<String, Object> workflowTempHash, DelugeFormBean delugeFormBean) {	
	workflowTempHash.putIfAbsent(DataModelConstants.COLUMN_RECORDLINKID, "");
	workflowTempHash.putIfAbsent(getFormPk(delugeFormBean), -1L);
}

/**
 * sysProps must be a DelugeSystemProps, or the cast throws.
 */
public static boolean isAdminUser(SystemProperties sysProps,Long appId) {
	return isAdminUser((DelugeSystemProps) sysProps,appId);
}

private static boolean isAdminUser(DelugeSystemProps sysProps,Long appId) {
	// A user counts as admin when the login ZUID equals the admin ZUID or is a developer of this
	// app.
	return isAdminUser(sysProps.getAdminZuID().toString(), 
			sysProps.getLoginZUID().toString()) || sysProps.isAppDeveloper(appId);
}

private static boolean isAdminUser(String adminUser,String loginUser) {
	return adminUser.equals(loginUser);
}

/**
 * Under the new workflow limit the per-action count is overwritten with the resultant's total.
 * Otherwise it is added to the count already stored for that action type.
 */
public static void setAfterStatementCountAndExecutionTime(FormRecordContext formRecordContext, Resultant resultant, int actionType, long startTime) {
	
	if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
		formRecordContext.setTotalDelugeLineExeucted(actionType, resultant.getTotalStatements());		
	}
	else {
		formRecordContext.setTotalDelugeLineExeucted(actionType, formRecordContext.getTotalDelugeLineExecuted(actionType) + resultant.getTotalStatements());
	}
	
	formRecordContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());
        formRecordContext.setAsyncStatementCount(resultant.getAsyncStatements());
	
	try {
		// Whole minutes, truncated. For example, 119,999 ms adds 1, and any run under a minute
		// adds 0.
		Long totalTimeTaken = (System.currentTimeMillis() - startTime) / 60000;
		formRecordContext.setTotalExecutionTimeTaken(actionType, formRecordContext.getTotalExecutionTimeTaken(actionType) + totalTimeTaken);
	}
	catch (Exception e) {
		LOGGER.log(Level.SEVERE,"ERROR IN WORKFLOW TIME TAKEN");
	}	
}

public static void setAfterStatementCount(WorkflowContext workflowContext, Resultant resultant) {
	
	if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
		workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements());
	}
	else {
		workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements() + workflowContext.getTotalDelugeLineExecuted());
	}
	
	workflowContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());
	
}

public static void handlePostExecutionSuccess(Resultant resultant, FormRecordContext formRecordContext, ZCForm form, int actionType) throws Exception {
	RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
	
	// Action type 1 clears any alert. For 12 and 5, a leftover alert is only logged and left as
	// is.
	if (actionType == 1) {
		recordContextResult.getOnValidateResults().setAlertMessage(null);
	}
	else if (actionType == 12 || actionType == 5) {
		if ( recordContextResult.getOnValidateResults().getAlertMessage() != null &&
			     !recordContextResult.getOnValidateResults().getAlertMessage().isEmpty() ) {
			LOGGER.log(Level.SEVERE, "Alert without Cancel Submit in OnEdit-OnValidate");
		}
	}
	
	LiveAppData delugeApp = (LiveAppData)resultant.getRunTimeApp();
	ComponentUtil.convertEntityToHash(formRecordContext, form,delugeApp,actionType);
}

public static void handlePostExecutionFailure(Resultant resultant, FormRecordContext formRecordContext, ZCForm form, ZCFormField formComp, int actionType) throws Exception {
	Long appId = form.getApplicationId();
	boolean isAdminUser = false;
	ExecutionException eex = resultant.getExecException();
	
	// Error code 999 on a field action is rethrown before any message is stored or logged.
	if (formComp != null && eex.getErrorCode() == 999) {
		throw eex;
	}

	String headerMsg;
	
	if (formComp != null && (DelugeUtil.isFormCompAction(actionType) || DelugeUtil.isSubFormAction(actionType))) {
		headerMsg = DelugeCommonUtil.getHeaderMsg(actionType, formComp.getLabelName(), Boolean.FALSE.booleanValue());
	}
	else {
		headerMsg = DelugeCommonUtil.getHeaderMsg(actionType , false);
	}
	isAdminUser = ExecutionUtil.isAdminUser((SystemProperties) resultant.getSystemProps(), appId);
	String errorMsg = ErrorUtil.generateErrorMessage(eex, isAdminUser, headerMsg);
	RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();

	// Only one result receives the message: field action first, then submit (unless terminating),
	// then commit. Other actions get none, but failure logs are still written.
	if (formComp != null) {
		recordContextResult.getOnUpdateResults().setErrorMsg(errorMsg);
		recordContextResult.getOnUpdateResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(eex));
	} else if (DelugeUtil.isSubmitAction(actionType) && !DelugeUtil.isTerminateError(eex)) {
		recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
	} else if (DelugeUtil.isCommitAction(actionType)) {
		recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
		recordContextResult.getOnCommitResults().setUnformattedErrorMessage(AppWorkflowLogUtil.getErrorMessage(eex));
	}
	
	handleFailureLogs(resultant, form, formComp, actionType);

}

public static void handleFailureLogs(Resultant resultant, ZCForm form, ZCFormField formComp, int actionType) throws Exception {
	Long appId = form.getApplicationId();
	Long formId = form.getFormId();
	JSONArray resultantArray = new JSONArray();
	
	if(resultant.getDebugLoggers()!=null) {
		String fieldLinkName = formComp != null ? formComp.getLabelName() : null;
		ClientTaskJSONConstructor.getJSONArray(resultantArray,resultant.getDebugLoggers(),fieldLinkName,actionType,appId);
	}
	
	HashMap errorMap = new HashMap();
	// Only the first debug entry carrying "infoValue" is kept, under the key "Log".
	for(int i=0;i<resultantArray.length();i++) {
		JSONObject json = resultantArray.getJSONObject(i);
		if(json.has("infoValue")) {
			errorMap.put("Log", json.get("infoValue"));
			break;
		}
		
	}
	
	AppLogsEnums.ActionType action =  AppLogsEnums.ActionType.fromIntValue(actionType);
	
	if (formComp != null) {
		AppLogsUtil.formFieldActionLog(form.getApplicationId(), form.getFormId(), formComp.getFormComponentId(), action, resultant.getExecException(), errorMap);
	} else {
		AppLogsUtil.formActionLog(appId, formId, action, resultant.getExecException(), errorMap);
	}
}

public static QueryInterface getQueryInterface() {
	return (isCPAWrite()) ? CPAImpl.getInstance() : MickyImpl.getInstance();
}

/**
 * functionName must be present, or toString throws. WFFILE_ID must be a Long or absent.
 */
public static TriggerComponentMetaInfo getTriggerComponentMetaInfoForFunction(Hashtable<String, Object> functionDetail) {

	TriggerComponentMetaInfo instance = new TriggerComponentMetaInfo();
	// The parent names are set only when nameSpace is present and not blank.
	if(functionDetail.containsKey("nameSpace") && !functionDetail.get("nameSpace").toString().isBlank()) {
		instance.setParentComponentDisplayName(functionDetail.get("nameSpace").toString());
		instance.setParentComponentLinkName(functionDetail.get("nameSpace").toString());
	}
	instance.setComponentDisplayName(functionDetail.get("functionName").toString());
	instance.setComponentLinkName(functionDetail.get("functionName").toString());
	instance.setComponentType(PackageConstants.CreatorComponentType.FUNCTION.getIntValue());
	instance.setWorkflowID((Long) functionDetail.get("WFFILE_ID"));
	return instance;
}

// Null values become a null-check criteria, the others an in-list criteria, joined with OR.
public static Criteria transformCriteriaForNullColumns(String tableName, String columnName, List values) {
	
	boolean containsNull = values.contains(null);
	// Nulls are removed from the caller's list in place, so the list must be mutable and the
	// caller sees it shrink. For example, [3, null, 7] becomes [3, 7] and gives the in-list
	// criteria on 3 and 7 ORed with the null check.
	values.removeIf(Objects::isNull);
	// The null check is used when nulls were present or when no values remain. An empty list, or
	// [null], yields only the null check.
	Criteria criteria = (values.isEmpty() || containsNull) ? ZCCriteria.get(new Column(tableName, columnName), null, 0) : null;
	if(!values.isEmpty()) {
		criteria = ZCCriteria.get(new Column(tableName, columnName), values.toArray(), 8).or(criteria);
	}
	return criteria;
}

/**
 * Each debug, webhook and mail logger becomes its own task log under the current access log.
 * Nothing is written without a parent sequence number and a resultant.
 */
public static void populateAppTaskLogs(ExecutionReferencer executionRef) {

	Resultant resultant = executionRef != null ? executionRef.getResultant() : null;
	if (LogContext.getAppLogParentSeqNo() != null && resultant != null) {
		try {
			Integer workflowType = null;
			Long formId = null;
			Long workflowId = null;
			Long appId = executionRef.getRunTimeApp().getAppID();
			DelugeImpl delugeImpl = (DelugeImpl) executionRef.getExternal();
			TriggerComponentMetaInfo triggerComponentMetaInfo = delugeImpl.getTriggerComponentMetaInfo();
			if (triggerComponentMetaInfo != null) {
				workflowType = triggerComponentMetaInfo.getComponentType();
				formId = triggerComponentMetaInfo.getFormId();
				workflowId = triggerComponentMetaInfo.getWorkflowID();
			}

			List<DebugLogger> loggers = resultant.getDebugLoggers();
			if (loggers != null && !loggers.isEmpty()) {
				for (DebugLogger logger : loggers) {
					AppTaskLog appTaskLog = new AppTaskLog(LogContext.getAccessLog().getAccessLogId(),
							LogContext.getAppLogCrntSeqNo(), AppLog.RecordType.TASK,
							logger.getLogTimeMilliseconds());
					appTaskLog.setMessage(String.valueOf(logger.getMessage()));
					appTaskLog.setAction(AppLog.Action.INFO);
					appTaskLog.setCategory(AppLog.Category.DEBUG);
					// Debug and mail entries are always recorded as success with 0 time taken.
					populateCommonAndWriteAppTaskLogs(appTaskLog, appId, LogsUtil.Status.SUCCESS.getCode(), workflowType,
                            formId, workflowId, 0l);
				}
			}

			LoggerStoreQueue<WebhookLogger> webHookLoggers = resultant.getWebhookLoggers();
			if (webHookLoggers != null && !webHookLoggers.getList().isEmpty()) {
				for (WebhookLogger webHookLogger : webHookLoggers.getList()) {
					AppTaskLog appTaskLog = new AppTaskLog(LogContext.getAccessLog().getAccessLogId(),
							LogContext.getAppLogCrntSeqNo(), AppLog.RecordType.TASK, webHookLogger.getStartTime());
					appTaskLog.setCategory(AppLog.Category.EXTERNAL_CALL);

					// Only integration tasks and API calls record a service name. URL calls record
					// the URL instead. Other categories leave action and service name unset.
					switch (webHookLogger.getCategory()) {
					case INTEGRATION_TASK:
						appTaskLog.setAction(AppLog.Action.INTEGRATION_TASK);
						appTaskLog.setServiceName(webHookLogger.getServiceName());
						break;
					case INVOKE_API:
						appTaskLog.setAction(AppLog.Action.INVOKE_API);
						appTaskLog.setServiceName(webHookLogger.getServiceName());
						break;
					case INVOKE_URL:
						appTaskLog.setAction(AppLog.Action.INVOKE_URL);
						appTaskLog.setServiceName(webHookLogger.getUrl());
						break;
					default:
					}

					// Only a status code equal to the success code counts as success. A missing
					// code is a failure.
					if (webHookLogger.getStatusCode() != null && webHookLogger.getStatusCode().intValue() == LogsUtil.Status.SUCCESS.getCode()) {
						populateCommonAndWriteAppTaskLogs(appTaskLog, appId, LogsUtil.Status.SUCCESS.getCode(), workflowType,
                                formId, workflowId, webHookLogger.getTimeTaken());
					} else {
						// A missing value or status code is stored as "", not null. A missing time
						// taken is recorded as 40000.
						appTaskLog.setMessage(webHookLogger.getValue() == null ? "" : webHookLogger.getValue());
						appTaskLog.setErrorCode(webHookLogger.getStatusCode() == null ? "" : String.valueOf(webHookLogger.getStatusCode()));
						populateCommonAndWriteAppTaskLogs(appTaskLog, appId, LogsUtil.Status.FAILURE.getCode(), workflowType, formId,
                                workflowId, webHookLogger.getTimeTaken() != null ? webHookLogger.getTimeTaken().longValue() : 40000L);
					}

				}
			}

			LoggerStoreQueue<SendMailLogger> sendMailLoggers = resultant.getSendMailLoggers();
			if (sendMailLoggers != null && !sendMailLoggers.getList().isEmpty()) {
				for (SendMailLogger sendMailLogger : sendMailLoggers.getList()) {
					AppTaskLog appTaskLog = new AppTaskLog(LogContext.getAccessLog().getAccessLogId(),
							LogContext.getAppLogCrntSeqNo(), AppLog.RecordType.TASK, sendMailLogger.getStartTime());
					appTaskLog.setAction(AppLog.Action.EMAIL);
					appTaskLog.setCategory(AppLog.Category.NOTIFICATION);
					populateCommonAndWriteAppTaskLogs(appTaskLog, appId, LogsUtil.Status.SUCCESS.getCode(), workflowType,
                            formId, workflowId, 0l);
				}
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Failed to log tasks", e);
		}
	}
}

/**
 * The timestamp, access log id and sequence number are already set by the caller. This adds the
 * fields common to every task log and queues it on the LogContext.
 */
private static void populateCommonAndWriteAppTaskLogs(AppTaskLog appTaskLog, Long appId, int statusCode,
                                                      Integer workflowType, Long formId, Long workflowId, Long timeTaken) {
	appTaskLog.setAppId(appId);
	appTaskLog.setParentSeqNo(LogContext.getAppLogParentSeqNo());
	appTaskLog.setStatusCode(statusCode);
	appTaskLog.setTimeTaken(timeTaken);

	if (workflowType != null) {
		appTaskLog.setWorkflowType(workflowType);
	}
	// The form id is set only when positive. The workflow type and id are set only when known.
	if (formId != null && formId > 0) {
		appTaskLog.setComponentId(formId);
	}
	if (workflowId != null) {
		appTaskLog.setWorkflowId(workflowId);
	}
	LogContext.addAppLogs(appTaskLog);
}
}
