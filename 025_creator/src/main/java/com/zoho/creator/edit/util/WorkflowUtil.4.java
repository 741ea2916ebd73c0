package com.zoho.creator.edit.util;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.Limit;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.pricing.wrapper.ZCPlanMeta;
import com.zoho.creator.scheduler.system.SystemScheduler;
import java.sql.Connection;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringSubstitutor;
import org.json.JSONArray;
import org.json.JSONObject;

public class WorkflowUtil
{
	private static final Logger LOGGER = Logger.getLogger(WorkflowUtil.class.getName());

	private static final Pattern VALID_EMAIL_ADDRESS_REGEX;
	
	private static final Pattern CREATOR_PATTERN;
	
	private static final Pattern HTML_PATTERN;
	
	public static boolean isOnChangeAction(App_Workflow_Actions action){
		return ZohoCreatorUtil.onUserInputScriptTypes.contains(action.getCustomProcessType()) 
				|| ZohoCreatorUtil.onSubformAddRowScriptTypes.contains(action.getCustomProcessType()) 
				|| ZohoCreatorUtil.onSubformDeleteRowScriptTypes.contains(action.getCustomProcessType())
				|| ZohoCreatorUtil.onSubformUserInputScriptTypes.contains(action.getCustomProcessType());
	}
	
    public static boolean isDefaultScriptActionWorkflow(int appWorkflowType) {
    	return appWorkflowType == 2 
    			|| appWorkflowType == 10 
    			|| appWorkflowType == 7 
    			|| appWorkflowType == 5;
    }
    
	public static boolean isStatelessButtonAction(App_Workflow_Actions action){
		return action.getCustomProcessType().intValue() == 51;
	}
	
	public static int getSubEventForCustomProcessType(int customProcessType) {
		int subEvent = 0;
		// The first matching set wins, so the order of these checks decides the result for a type
		// found in more than one set. A type in none of them gives 0.
		if(ZohoCreatorUtil.onLoadScriptTypes.contains(customProcessType)) {
			subEvent = 2;
		} else if(ZohoCreatorUtil.onValidateScriptTypes.contains(customProcessType)) {
			subEvent = 3;
		} else if(ZohoCreatorUtil.onSuccessScriptTypes.contains(customProcessType)) {
			subEvent = 4;
		} else if(ZohoCreatorUtil.onUserInputScriptTypes.contains(customProcessType) || ZohoCreatorUtil.onSubformUserInputScriptTypes.contains(customProcessType)) {
			subEvent = 5;
		} else if(10 == customProcessType) {
			subEvent = 6;
		}  else if(ZohoCreatorUtil.onSubformAddRowScriptTypes.contains(customProcessType)) {
			subEvent = 7;
		} else if(ZohoCreatorUtil.onSubformDeleteRowScriptTypes.contains(customProcessType)) {
			subEvent = 8;
		}
		return subEvent;
	}
	/*
	 * Removes quotes from the addresses and resolves "input." references through the substitutor
	 */
	   public static String removeQuotes(String toAddr, StringSubstitutor sub){
         String newAddr="";
         for(String toAddress: toAddr.replaceAll("\"", "").split(",")){
             if(toAddress.trim().startsWith("input.")){
                 toAddress = toAddress.replace("input.", "");
                 // Entries starting with "input." are trimmed before substitution. Other entries
                 // keep their surrounding spaces.
                 newAddr +=sub.replace("${"+toAddress.trim()+"}")+",";
             } else if(!StringUtils.isEmpty(toAddress)){
             	newAddr +=toAddress.replaceAll("\"", "")+",";
             }
         }
         return newAddr;
	}
	   
	public static boolean validateEmails(String emails){
		StringTokenizer st = new StringTokenizer(emails,",");
		while(st.hasMoreElements()){
			String email = st.nextToken();
			// Tokens that match CREATOR_PATTERN, or that equal zoho.adminuserid or
			// zoho.loginuserid, skip the e-mail check.
			if(!(CREATOR_PATTERN.matcher(email).matches()) && !(email.equals("zoho.adminuserid")) && !(email.equals("zoho.loginuserid"))){
		    	if(!(VALID_EMAIL_ADDRESS_REGEX.matcher(email).matches())){
		    		return false;
		    	}
			}
		}
		return true;
	 }
	
	public static boolean isHTMLpresent(String content)
	  {
	    // find() accepts any matching substring, so the whole content does not have to be HTML. A
	    // null content returns false.
	    return (content != null) && (HTML_PATTERN.matcher(content).find());
	  }
	
	public static void scheduleEventConfigJob(Long eventId, Long appId, int action,int status) throws Exception{
        SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
        zcSystemSchedule.addScheduleInput("EVENT_ID","LONG",String.valueOf(eventId));
        zcSystemSchedule.addScheduleInput("APP_ID", "LONG", String.valueOf(appId));
        zcSystemSchedule.addScheduleInput("ACTION", "INT", String.valueOf(action));
        zcSystemSchedule.addScheduleInput("STATUS", "INT", String.valueOf(status));
        // The status is written before the job is created. If create throws, the status write has
        // already been issued.
        updateEventProgressStatus(eventId,status);
        zcSystemSchedule.setTxnTimeOut(1800);
        // The job is set to run one second after now.
        zcSystemSchedule.create("C4ScheduleTask", "com.zoho.creator.task.EventScheduleTask", ((System.currentTimeMillis() + 1000L)));
        LOGGER.log(Level.SEVERE, "SCHEDULE ACTION WILL BE TRIGGERED FOR EVENT ID ::: {0}, ACTION :: {1}", new Object[]{eventId, action});
    }
	
    public static int getRowCount(String tableName, String selectColumnTableName, String colName,
                    Criteria criteria, List<Join> joins) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table(tableName));
        if (joins != null) {
            for (Join j : joins) {
                selectQuery.addJoin(j);
            }
            // The caller's table name for the counted column is kept only when joins are given.
            // Without joins the count always runs on the base table.
            selectColumnTableName = selectColumnTableName != null ? selectColumnTableName : tableName;
        } else {
            selectColumnTableName = tableName;
        }
        selectQuery.addSelectColumn(new Column(selectColumnTableName, colName).count());
        selectQuery.setCriteria(criteria);
        RelationalAPI relationalAPI = RelationalAPI.getInstance();
        Connection dbConnection = null;
        DataSet dataSet = null;
        // Stays 0 both when the query returns no row and when it throws, because the catch below
        // only logs. Callers get no exception from the query itself.
        int totalRecords = 0;
        relationalAPI.getSelectSQL(selectQuery);
    	try {
    	    dbConnection = relationalAPI.getConnection();
            dataSet = relationalAPI.executeQuery(selectQuery, dbConnection);
            if (dataSet.next()) {
                totalRecords = Integer.parseInt(String.valueOf(dataSet.getValue(1)));
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "EXCEPTION IN GETTING ROW COUNT", e);
        } finally {
            try {
                if(dataSet != null) {
                    dataSet.close();    
                }
                if(dbConnection != null){
                    dbConnection.close();
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "EXCEPTION IN CLOSING CONNECTION", e);
            }
        }
        return totalRecords;
    }
    public static int getRecordCount(ZCForm form, FieldCriteria criteria, boolean isADLMPublish) throws Exception {
        ZohoCreatorBean zc = null;
        // ADLM publish counts through the bean named ZohoCreatorNoTransaction. Every other caller
        // uses ZohoCreatorBean.
        if (isADLMPublish) {
            zc = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorNoTransaction");
        } else {
            zc = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
        }
        return zc.getRecordCount(form, criteria);
    }

	/**
	 * Returns list of record Id / ROWID based on given criteria and column name
	 * @param tableName
	 * @param columName
	 * @param criteria
	 * @return
	 * @throws Exception
	 */
	public static List getRecordIdList(String tableName, String columName, Criteria criteria) throws Exception {
		// Pages through the matching rows 10000 at a time, and the last page is cut to the
		// remainder. For 25000 rows the ranges are (0,10000), (10000,10000) and (20000,5000). Each
		// id is added as a String, so a null column value becomes "null".
		int fetchRange = 10000;
		int totalRecords = getRowCount(tableName, null, columName, criteria, null);
		List recordIdList = new ArrayList();
		for(int fromIndex = 0; fromIndex < totalRecords;fromIndex = fromIndex + fetchRange){
			if(fromIndex + fetchRange > totalRecords){
				fetchRange = totalRecords - fromIndex;
			}
			SelectQuery recordQuery = new SelectQueryImpl(new Table(tableName));
			recordQuery.addSelectColumn(new Column(null,"*"));
			recordQuery.setRange(new Range(fromIndex, fetchRange));
			recordQuery.setCriteria(criteria);
			DataObject recordDOB = ZohoCreatorUtil.getPersistence().get(recordQuery);
			Iterator<Row> records = recordDOB.getRows(tableName);
			while(records.hasNext()){
				Row record = records.next();
				String recordId = String.valueOf(record.get(columName));
				recordIdList.add(recordId);
			}
		}
		return recordIdList;
	}
	
    public static void scheduleLogs(Long scheduleId, Long workflowId, Long applicationId, String displayName, boolean isUsageLimitExceeded, String status, Exception ex, JSONArray errorJson) {
        try {
            JSONObject logDetails = new JSONObject();
            logDetails.put("scheduleId", scheduleId);
            logDetails.put("workflowId", workflowId);
            logDetails.put("scheduleName", displayName);
            logDetails.put("scheduleType", "FORMSCHEDULE");
            logDetails.put("errormsg", errorJson);
            AppLogsUtil.c5ScheduleLog(applicationId, workflowId, logDetails, isUsageLimitExceeded, status, ex);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Record Event Execution Failed: "+scheduleId, ex);
        }
    }
    public static void updateEventProgressStatus(Long eventId, int eventStatus) throws Exception{
        int status;
        // Maps the requested status to ACTIVE_STATUS: 1 becomes 2, 5 stays 5, and every other
        // value becomes 3.
        if(eventStatus == 1) {
            status = 2;
        } else if (eventStatus == 5) {
            status = 5;
        } else {
            status = 3;
        }
        UpdateQuery updateQuery = new UpdateQueryImpl("ZC_Event");
        updateQuery.setCriteria(new Criteria(new Column("ZC_Event", "EVENT_ID"), eventId, 0));
        updateQuery.setUpdateColumn("ACTIVE_STATUS", status);
        AppCreatorUtil.getPersistence().update(updateQuery);
        // Refreshes the modified time of the event after the update.
        TableUpdateManager.getInstance().updateModifiedTime(eventId);
    }
    
    /**
     * Return the form workflow count (workflows of TYPE 1) for a given application
     * @param appId
     * @return
     * @throws Exception
     */
    
	public static int getFormWfCount(Long appId) throws Exception {
		Criteria formWfCri = ZCCriteria.get(new Column("App_Workflows","TYPE"), Integer.valueOf(1), 0);
		formWfCri = formWfCri.and(ZCCriteria.get(new Column("App_Workflows","APPLICATION_ID"), appId, 0));
		return getRowCount("App_Workflows", "App_Workflows", "WORKFLOW_ID", formWfCri, null);
	}
	
	/**
	 * Returns the workflow script migration status of the application as an integer
	 * @param app
	 * @return
	 */
	public static Integer getWorkflowV2MigrationStatus(ZCApplication app){
		String scriptMigratedStr = app.getApplicationPropertyValue(567);
		// Only the exact lowercase "true" maps to 1. A null property gives 0. Any other value must
		// be numeric, or parseInt throws NumberFormatException.
		if(scriptMigratedStr != null && "true".equals(scriptMigratedStr)) {
			scriptMigratedStr = "1";
		}
		return scriptMigratedStr != null ? Integer.parseInt(scriptMigratedStr) : Integer.parseInt("0");
	}
	
	public static boolean isVisualWorkflowSupported(ZCApplication app, ZCWorkflows workflow){
		// The feature flag is checked first. The workflow is consulted only when the feature and
		// the app-level V2 flag are both on.
		return isVisualWorkflowBuilderEnabled() && isWorkflowV2Enabled(app) && workflow.isNewFormWorkflow() && workflow.getSubEventType() == 4;
	}
	
	public static boolean isVisualWorkflowBuilderEnabled() {
		return FeatureUtil.isFeatureEnabled(672);
	}
	
	public static boolean isWorkflowV2Enabled(ZCApplication app) {
		String scriptMigratedStr = app.getApplicationPropertyValue(567);
		// Only "true" (in any case), "5" and "6" count as enabled. Other values, such as "3",
		// which isFormWfV2MigInProgress reads as in progress, do not.
		return scriptMigratedStr != null && (
						"true".equalsIgnoreCase(scriptMigratedStr) ||
						"5".equals(scriptMigratedStr)||
						"6".equals(scriptMigratedStr)
						);
	}
	public static boolean isWorkflowV2Enabled(DelugeAppBean app) throws Exception { 
		boolean isEnabled;
		// Without an app id there is no application to read property 567 from, so feature 518
		// decides instead.
		if(app.getAppID() != null) {
			isEnabled = isWorkflowV2Enabled(MetaManagerBeanImpl.getInstance().getApplication(app.getAppID()));
		} else {
			isEnabled = FeatureUtil.isFeatureEnabled(518);
		}
		return isEnabled;
	}
	
	public static boolean isLookupRestrictionInCriteria(ZCWorkflows workflows) {
		// && binds tighter than ||, so form and custom events always return true and feature 548
		// is consulted only for other events, which also need a sub-event type other than 1.
		return workflows.isFormEvent() || workflows.isCustomEvent() || 
				FeatureUtil.isFeatureEnabled(548) && workflows.getSubEventType() != 1;
	}
	
	public static boolean isLookupRestrictionInCriteria() {
		return FeatureUtil.isFeatureEnabled(548);
	}
	
	public static boolean isWorkflowFormFilterEnabled(ZCApplication app) {
		String scriptMigratedStr = app.getApplicationPropertyValue(568);
		return scriptMigratedStr != null && "true".equalsIgnoreCase(scriptMigratedStr);
	}
	
	/**
	 * Returns true if migration is in progress 
	 * @param wfEventType
	 * @param zcApp
	 * @return
	 * @throws Exception	
	 */
	public static boolean isFormWfV2MigInProgress(int wfEventType, ZCApplication zcApp) throws Exception {
		// Only event type 1 can report the migration as in progress, and only when property 567 is
		// exactly "3".
		if(wfEventType == 1){
			String wfMigrationStatus = zcApp.getApplicationPropertyValue(567);
			if(wfMigrationStatus != null){
				return "3".equals(wfMigrationStatus);
			}
		}
		return false;
	}
	
	public static boolean isNewWorkflow() throws Exception {
		return ZohoCreatorUtil.isC5EvalOrPermaMode();
	}
	
	public static boolean isNewWorkflowLimitEnabled() {
		return FeatureUtil.isFeatureEnabled(72);
	}
	
	public static long getPlanWorkflowLimit() {
		return ZCPlanMeta.getInstance().getMaxLimit(Limit.WORKFLOW_STATEMENTS);
	}
	
	public static List getArgVals(App_Workflow_Actions wfAction, WorkflowContext workflowContext) throws Exception {
		Long funcId = null;
		SelectQuery funcQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
		funcQuery.addSelectColumn(new Column(null, "*"));
		funcQuery.setCriteria(new Criteria(new Column("Custom_Workflow","FILE_ID"),wfAction.getCustomProcessId(),0));
		DataObject funcDob = ZohoCreatorUtil.getCachedPer().get(funcQuery);
		Row funcRow = funcDob.getRow("Custom_Workflow");
		// When no Custom_Workflow row matches, funcId stays null and is still passed to
		// getUserDefinedFunctionDetails.
		if (funcRow != null) {
			funcId = (Long) funcRow.get("FUNCTION_ID");
		}
		DataObject functionDet = DelugeUtil.getUserDefinedFunctionDetails(funcId);
		List<Object> argVals = new ArrayList();
		JSONObject actionConfig = new JSONObject();
		if(wfAction.getConfig() != null) {
			actionConfig = new JSONObject(wfAction.getConfig());
		}
		JSONArray argumentsArray = actionConfig.optJSONArray("arguments");
		if (argumentsArray != null) {
			for (int sequenceID = 0; sequenceID < argumentsArray.length(); sequenceID++) {
				boolean isForm = false;
				boolean isDate = false;
				// Arguments in the config are 0-based, but the SEQUENCE_NO of ParameterListValue
				// is 1-based, so argument i pairs with sequence i+1.
				Criteria cr = new Criteria(new Column("ParameterListValue", "SEQUENCE_NO"), sequenceID + 1, 0);
				Row paramListRow = functionDet.getRow("ParameterListValue", cr);
				ZCForm form = workflowContext.getForm();
				if (paramListRow != null) {
					Row paramRow = functionDet.getRow("Parameter", 
							new Criteria(new Column("Parameter", "PARAM_ID"), paramListRow.get("PARAM_ID"), 0));
					if (paramRow.get("NVIEW_ID") != null && paramRow.get("NVIEW_ID").toString().equals(form.getFormId().toString())) {
						isForm = true;
					}
					if (paramRow.get("PARAM_TYPE")!= null && paramRow.get("PARAM_TYPE").equals("TIMESTAMP")) {
						isDate = true;
					}
				}
				if (isForm) {
					// Event type 9 always takes the multi-record path (1). Otherwise the action
					// config's "executiontype" decides, and it defaults to 0, the current record
					// only.
					int executionType = workflowContext.getWorkflow().getEventType() == 9?1:actionConfig.optInt("executiontype",0);
					List pkList = getPKList(form,executionType,workflowContext);
					argVals.add(pkList);
				} else {
					// For non-form parameters, the argument entry holds a form component id, and
					// its label is used to look up the submitted value.
					Long formComponentId = Long.parseLong(argumentsArray.get(sequenceID).toString());
					ZCFormField field = form.getFormFieldsMap().get(formComponentId);
					String formComponentLabelName = form.getFormComponentLabelName(formComponentId);
					// A composite component is keyed as "groupLabel.fieldLabel" and read from the
					// value map. Plain fields are read by label from the temp hash.
					if(field.isCompositeComponent()){
						formComponentLabelName =  field.getGroupField().getLabelName()+"."+formComponentLabelName;
					}
					Object value ;
					if(field.isCompositeComponent()){
						value = workflowContext.getValueMap().get(formComponentLabelName);
					}else{
						value = workflowContext.getworkflowTempHash().get(formComponentLabelName);
					}
					// Only component types 22 and 10 are converted to Timestamp. A TIMESTAMP
					// parameter bound to any other type keeps its raw value. Type 22 parses with
					// the app's date format followed by " HH:mm:ss", and type 10 parses with the
					// date format alone.
					if (isDate && value != null) {
						// 22 is a date-time field, 10 a date field
						if(form.getFormComponentComponentType(formComponentId).intValue() == 22){
							DateFormat dateTimeFormater = new SimpleDateFormat(form.getApplication().getDateFormat()+" HH:mm:ss");
							value = new Timestamp(dateTimeFormater.parse(value.toString()).getTime());
						}else if(form.getFormComponentComponentType(formComponentId).intValue() == 10){
							DateFormat dateTimeFormater = new SimpleDateFormat(form.getApplication().getDateFormat());
							value = new Timestamp(dateTimeFormater.parse(value.toString()).getTime());
						}
					}
					argVals.add(value);
				}
			}
		}
	   return argVals;
	}
	
	private static List getPKList(ZCForm form, int executionType,WorkflowContext workflowContext) throws Exception{
		List pkList = new ArrayList();
		String tableName = form.getTableName();
		String columnName = form.getPKColumnName();
		SelectQuery pkQuery = new SelectQueryImpl(new Table(tableName));
		pkQuery.addSelectColumn(new Column(tableName, columnName));
		// executionType 0 limits the query to the current record id. Any other value uses every
		// record link id held in the context.
		if(executionType == 0) {
			pkQuery.setCriteria(new Criteria(new Column(tableName,DataModelConstants.COLUMN_RECORDLINKID), new Long[]{workflowContext.getCurrentRecordId()}, 8));
		} else {
			pkQuery.setCriteria(new Criteria(new Column(tableName,DataModelConstants.COLUMN_RECORDLINKID), workflowContext.getRecordLinkIds().toArray(), 8));
		}
		DataObject dob = ZohoCreatorUtil.getCachedPer().get(pkQuery);
		Iterator<Row> pkRows = dob.getRows(tableName);
		while(pkRows.hasNext()) {
			Row pkRow = pkRows.next();
			Long pkValue = (Long)pkRow.get(columnName);
			pkList.add(pkValue);
		}
		return pkList;
	}
}
