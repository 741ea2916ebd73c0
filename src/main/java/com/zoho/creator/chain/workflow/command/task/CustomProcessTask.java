/*
 * Runs a workflow's custom process or function action for the current record, or for a scheduled
 * event, as a Commons Chain step. execute chooses a route from three inputs: whether the workflow
 * is a custom event, whether it is date-based, and whether the action config names a function.
 * Each route has a new-population engine, which uses DelugeExecution or FilePopulationWF, and a
 * legacy engine, which uses ExecuteWorkFlow or DBPopulationWF. Function arguments come from the
 * config's "arguments" array, mapped to form values or to record primary-key lists built by
 * getPKList. Results and errors go back into the shared WorkflowContext, either as an appended
 * response array or as a replaced errors array.
 */
package com.zoho.creator.chain.workflow.command.task;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.live.DelugeSystemProps;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.live.form.workflow.DBPopulationWF;
import com.zoho.creator.live.form.workflow.FilePopulationWF;
import com.zoho.creator.live.util.WorkflowVars;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.deluge.execute.Resultant;
import com.zoho.deluge.livedata.SystemProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomProcessTask implements Filter {

  /**
   * The action supplies the workflow id through its group bean and an optional JSON config that
   * may hold "functionid", "executiontype" and "arguments".
   */
  App_Workflow_Actions wfAction;

  private static final Logger LOGGER = Logger.getLogger(CustomProcessTask.class.getName());

  public CustomProcessTask(App_Workflow_Actions action) {
        this.wfAction = action;
    }

  public boolean execute(Context context) throws Exception {
    WorkflowContext workflowContext = (WorkflowContext) context;
    ZCWorkflows workflow = MetaManagerBeanImpl.getInstance().getWorkflow(wfAction.getGroupIdBean().getWorkflowId());
    // When the context does not allow custom processes, the step only logs and lets the chain
    // continue.
    if (!workflowContext.isExecCustomProcess())  {
      LOGGER.log(Level.SEVERE, " CUSTOM PROCESS NOT MIGRATED FOR APP_WORKFLOW_ID ::: "+workflow.getWorkflowId()+" ::: isNewPopulation  :::"+BusinessUtil.isNewPopulation());

      return false;
    }
    Map valueMap = workflowContext.getValueMap();
    JSONArray responseArray = workflowContext.getResponseArray();
    Long spaceId = AppCreatorUtil.getZohoSpaceId();
    Long recordLinkId = (Long) valueMap.get("ID");
    JSONObject actionConfig = new JSONObject();
    // A null config leaves an empty JSONObject, so the has/opt calls below fall back to their
    // defaults.
    if (wfAction.getConfig() != null) {
      actionConfig = new JSONObject(wfAction.getConfig());
    }
    int executionType = 0;
    boolean isFunction = false;
    if (actionConfig.has("functionid")) {
      isFunction = true;
      // An event type of 9 forces executionType to 1; otherwise the config value is used,
      // defaulting to 0. It later decides whether getPKList uses the current record or all records
      // in the context.
      executionType = (workflow.getEventType() == 9 ? 1 : actionConfig.optInt("executiontype", 0));
      // Example: a function config with "executiontype":1 runs on the first run and returns false
      // on every later run. That makes it a single call per batch instead of one per record.
      if (((executionType == 1) || (workflow.getEventType() == 9)) && !workflowContext.isFirstRun()) {
        return false;
      }
    }
    ZCUsers zcClientuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(spaceId);
    Long loginUserZuid = workflowContext.getLoginUserZuid();
    if (workflowContext.getLoginUserZuid() == null && workflowContext.getBaseContext() != null) {
      // The base context holds the zuid as a string; a non-numeric value throws
      // NumberFormatException here.
      loginUserZuid = Long.parseLong(workflowContext.getBaseContext().getLoginUserZuid());
    }

    // With no zuid from either context, the space id of the users record is used instead.
    loginUserZuid = loginUserZuid != null ? loginUserZuid : zcClientuser.getSpaceId();
    String loginEmail = AppCreatorUtil.getEmailFromZuid(loginUserZuid);
    String adminEmail = AppCreatorUtil.getEmailFromZuid(AppCreatorUtil.getOwnerZuid());
    String adminUserDisp = AppCreatorUtil.getScreenNameFromZuid(spaceId);
    // Passes the space id as both the scope id and the login zuid, the admin display name in both
    // name slots, and an empty IP.
    HashMap<String, Object> systemProps = ExecutionUtil.getSystemProps(spaceId, spaceId, adminUserDisp, adminEmail, adminUserDisp, loginEmail, AppCreatorUtil.getAppLinkName(workflowContext.getApplicationId()), "");
    SystemProperties sysProp = DelugeSystemProps.getInstance(systemProps);
    Long fileID = workflow.getCustomProcessId(wfAction);
    LOGGER.log(Level.SEVERE, "EXECUTING CUSTOM PROCESS TASK FOR CUSTOM PROCESS ID ::: {0} LOGINUSERID ::: {1} ::: loginEmail ::: {2,e} ::: adminEmail ::: {3,e} ::: adminUserDisp ::: {4,e}",new Object[]{fileID,loginUserZuid,loginEmail,adminEmail,adminUserDisp});
    // For custom events, failures do not propagate. They become the context's errors array and a
    // "CUSTOMSCHEDULE" log entry, and the chain continues.
    if (workflow.isCustomEvent()) {
      try {
        if (BusinessUtil.isNewPopulation()) {
          Resultant resultant = DelugeExecution.executeCustomScript(fileID, spaceId, workflowContext.getApplication(), systemProps);
          if (resultant.isFailure()) {
            // A failed Resultant is turned into its exception so the catch below handles both
            // engines the same way.
            throw resultant.getExecException();
          }
        } else {
          ExecuteWorkFlow exec = new ExecuteWorkFlow();
          Hashtable workflowTempHash = new Hashtable();
          ClientInterfaceImpl clientObject = new ClientInterfaceImpl(workflowContext.getApplicationId(), null, spaceId, sysProp);
          clientObject.setUserTimeZone(workflow.getApplication().getTimeZone());
          clientObject.setInvokedBy("CUSTOM EVENT SCHEDULER");
          // The legacy engine gets admin details for both the admin and the login roles, with the
          // loopback address as the IP.
          AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, adminUserDisp, adminEmail, adminUserDisp, adminEmail, "127.0.0.1");
          exec.start("appcreatorgen", fileID, workflowTempHash, clientObject, true, true, new ConnectionInterfaceImpl(clientObject.getAppId()));
        }
      } catch (Exception workflowException) {
        String stackTrace = AppScriptUtil.getDeepStackTraceString(workflowException);
        JSONArray errorsArray = new JSONArray();
        errorsArray.put(stackTrace);
        // Replaces any errors array already on the context with one holding this stack trace.
        workflowContext.setErrorsArray(errorsArray);
        try {
          JSONObject logDetails = new JSONObject();
          logDetails.put("scheduleId", workflow.getWorkflowId());
          logDetails.put("scheduleName", workflow.getDisplayName());
          logDetails.put("scheduleType", "CUSTOMSCHEDULE");
          AppLogsUtil.c5ScheduleLog(workflow.getAppId(), workflow.getWorkflowId(), logDetails, false, "Failed", workflowException);
        } catch (Exception e) {
          // A failure while writing the schedule log is only logged, so error handling itself
          // never throws out of execute.
          LOGGER.log(Level.SEVERE, "Exception", e);
        }
      }
      return false;
    }

    // Non-date workflows run against the submitted record, with the form and value map taken from
    // the context.
    if (!workflow.isDateWorkflow()) {
      ZCForm form = workflowContext.getForm();
      WorkflowVars vars = workflowContext.getWorkflowVars();
      // Context vars are reused only for function actions. Otherwise fresh vars are built with
      // action type "17", the form's app link name and the record link id.
      if ((vars == null) || !isFunction) {
        vars = new WorkflowVars();
        vars.setActiontype("17");
        vars.setAppLinkName(form.getApplication().getApplicationLinkName());
        vars.setRecordId(recordLinkId);
      }
      vars.setCustomProcessId(fileID);
      if (BusinessUtil.isNewPopulation()) {
        FilePopulationWF fwf = null;
        if (isFunction) {
          vars.setFunctionId(fileID);
          // Maps the custom process FILE_ID back to its FUNCTION_ID. funcId stays null when no
          // Custom_Workflow row matches.
          Long funcId = null;
          SelectQuery funcQuery = new SelectQueryImpl(new Table("Custom_Workflow"));
          funcQuery.addSelectColumn(new Column(null, "*"));
          funcQuery.setCriteria(new Criteria(new Column("Custom_Workflow", "FILE_ID"), fileID, 0));
          DataObject funcDob = ZohoCreatorUtil.getCachedPer().get(funcQuery);
          Row funcRow = funcDob.getRow("Custom_Workflow");
          if (funcRow != null) {
            funcId = (Long) funcRow.get("FUNCTION_ID");
          }

          DataObject functionDet = DelugeUtil.getUserDefinedFunctionDetails(funcId);
          List<Object> argVals = new ArrayList();
          JSONArray argumentsArray = actionConfig.optJSONArray("arguments");
          if (argumentsArray != null) {
            // Argument i is matched to the ParameterListValue row with SEQUENCE_NO i+1. Example:
            // arguments ["101","102"] map to sequence numbers 1 and 2.
            for (int sequenceID = 0; sequenceID < argumentsArray.length(); sequenceID++) {
              boolean isForm = false;
              Criteria cr = new Criteria(new Column("ParameterListValue", "SEQUENCE_NO"), sequenceID + 1, 0);
              Row paramListRow = functionDet.getRow("ParameterListValue", cr);
              if (paramListRow != null) {
                Row paramRow = functionDet.getRow("Parameter", new Criteria(new Column("Parameter", "PARAM_ID"), paramListRow.get("PARAM_ID"), 0));
                // A parameter whose NVIEW_ID equals this form's id receives a list of record
                // primary keys instead of a single field value.
                if ((paramRow.get("NVIEW_ID") != null) && paramRow.get("NVIEW_ID").toString().equals(form.getFormId().toString())) {
                  isForm = true;
                }
              }
              if (isForm) {
                List pkList = getPKList(form, executionType, workflowContext);
                argVals.add(pkList);
              } else {
                // Other entries are read as form component ids, and the argument value is taken
                // from the value map by that component's label name.
                Long formComponentId = Long.parseLong(argumentsArray.get(sequenceID).toString());
                String formComponentLabelName = form.getFormComponentLabelName(formComponentId);
                argVals.add(valueMap.get(formComponentLabelName));
              }
            }
          }
          vars.setArgVals(argVals);
          // Function actions build the population workflow from the context's view; plain custom
          // actions build it from the form.
          fwf = new FilePopulationWF(workflowContext.getView(), vars);
        } else {
          fwf = new FilePopulationWF(workflowContext.getForm(), vars);
        }
        JSONArray tempResponseJson = fwf.executeCustomAction();
        if (responseArray == null) {
          workflowContext.setResponseArray(tempResponseJson);
        } else {
          // Appends new responses to an existing array. Example: existing [a] plus new [b, c]
          // gives [a, b, c].
          for (int i = 0; i < tempResponseJson.length(); i++) {
            responseArray.put(tempResponseJson.get(i));
          }
          workflowContext.setResponseArray(responseArray);
        }
      } else {
        Hashtable<String, Object> workflowTempHash = new Hashtable();
        DBPopulationWF dbwf = null;
        if (isFunction) {
          SelectQuery varQuery = new SelectQueryImpl(new Table("Template_Variables"));
          varQuery.addSelectColumn(new Column(null, "*"));
          varQuery.addJoin(new Join("Template_Variables", "Template_Data", new String[]{"TEMPLATE_ID"}, new String[]{"TEMPLATE_ID"}, 2));
          varQuery.setCriteria(new Criteria(new Column("Template_Variables", "TEMPLATE_ID"), fileID, 0));
          DataObject varDob = ZohoCreatorUtil.getCachedPer().get(varQuery);
          // Legacy template variables are looked up with SEQUENCE_ID equal to the zero-based index
          // itself, unlike the one-based SEQUENCE_NO used above.
          JSONArray argumentsArray = actionConfig.optJSONArray("arguments");
          if (argumentsArray != null) {
            for (int sequenceID = 0; sequenceID < argumentsArray.length(); sequenceID++) {
              Row templateVarRow = varDob.getRow("Template_Variables", new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), sequenceID, 0));
              Row templateDataRow = varDob.getRow("Template_Data", templateVarRow);
              String varName = (String) templateVarRow.get("VARIABLE_NAME");
              String type = (String) templateDataRow.get("VARIABLE_TYPE");
              // Variables of the nview datatype receive the primary-key list; the rest receive
              // form values, keyed by the variable name.
              if (type.equals(OperatorConstants.nviewVarDatatype)) {
                List pkList = getPKList(form, executionType, workflowContext);
                workflowTempHash.put(varName, pkList);
              } else {
                Long formComponentId = Long.parseLong(argumentsArray.get(sequenceID).toString());
                String formComponentLabelName = form.getFormComponentLabelName(formComponentId);
                workflowTempHash.put(varName, valueMap.get(formComponentLabelName));
              }
            }
          }
          dbwf = new DBPopulationWF(workflowContext.getView(), vars);
        } else {
          dbwf = new DBPopulationWF(workflowContext.getForm(), vars);
          // Without a function, the record's primary key is looked up by record link id and bound
          // as "this". "this" stays unset when no row matches.
          String tableName = form.getTableName();
          SelectQuery query = new SelectQueryImpl(new Table(tableName));
          query.addSelectColumn(new Column(tableName, form.getPKColumnName()));
          query.setCriteria(new Criteria(new Column(tableName, DataModelConstants.COLUMN_RECORDLINKID), recordLinkId, 0));
          DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
          Row dataRow = dob.getRow(tableName);
          if (dataRow != null) {
            workflowTempHash.put("this", dataRow.get(form.getPKColumnName()));
          }
        }
        // The hash must be attached to vars before executeCustomAction so the script sees its
        // variables.
        vars.setWorkflowHash(workflowTempHash);
        JSONArray tempResponseJson = dbwf.executeCustomAction();
        if (responseArray == null) {
          workflowContext.setResponseArray(tempResponseJson);
        } else {
          for (int i = 0; i < tempResponseJson.length(); i++) {
            responseArray.put(tempResponseJson.get(i));
          }
          workflowContext.setResponseArray(responseArray);
        }
      }
    } else {
      // Date-based workflows run the script directly for the record link id, with the same error
      // capture as custom events but logged as "FORMSCHEDULE".
      try {
        if (BusinessUtil.isNewPopulation()) {
          ZCApplication app = workflow.getApplication();
          ZCForm form = workflow.getForm();
          Long startTime = System.currentTimeMillis();
          // With the new limit enabled, the engine receives the running statement total and its
          // reported total replaces the stored one. Otherwise it starts from 0 and its count is
          // added. Example: a prior 40 plus 10 gives 50.
          Resultant resultant = DelugeExecution.executeFunctionActionScript(app, form, recordLinkId, fileID, systemProps, null, WorkflowUtil.isNewWorkflowLimitEnabled() ? workflowContext.getTotalDelugeLineExecuted() : 0, null);
          if (WorkflowUtil.isNewWorkflowLimitEnabled()) {
            workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements());
          } else {
            workflowContext.setTotalDelugeLineExeucted(resultant.getTotalStatements() + workflowContext.getTotalDelugeLineExecuted());
          }
          workflowContext.setBlueprintFunctionStatementCount(resultant.getBlueprintFunctionStatementCount());
          workflowContext.setAsyncStatementCount(resultant.getAsyncStatements());
          try {
            // Integer division gives whole minutes: 150000 ms gives 2, and anything under 60000 ms
            // gives 0. A failure while recording this is only logged.
            Long totalTimeTaken = (System.currentTimeMillis() - startTime) / 60000;
            workflowContext.setTotaltimeTaken(totalTimeTaken);
            WorkflowUtil.printLoggerFileIDTimeTaken(totalTimeTaken, fileID);
          } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
          }

          if (resultant != null && resultant.isFailure()) {
            throw resultant.getExecException();
          }
        } else {
          String formLinkName = workflow.getFormName();
          // The legacy date path resolves the form by the workflow's form name and binds the
          // record's primary key as "this" before starting the script.
          ZCForm zcForm = workflow.getApplication().getForm(formLinkName);
          String tableName = zcForm.getTableName();
          ExecuteWorkFlow exec = new ExecuteWorkFlow();
          Hashtable workflowTempHash = new Hashtable();
          SelectQuery query = new SelectQueryImpl(new Table(tableName));
          query.addSelectColumn(new Column(tableName, zcForm.getPKColumnName()));
          query.setCriteria(new Criteria(new Column(tableName, DataModelConstants.COLUMN_RECORDLINKID), recordLinkId, 0));
          DataObject dob = ZohoCreatorUtil.getPersistence().get(query);
          Row dataRow = dob.getRow(tableName);
          if (dataRow != null) {
            workflowTempHash.put("this", dataRow.get(zcForm.getPKColumnName()));
          }
          AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, AppCreatorUtil.getOwnerDisplayName(), adminEmail, AppCreatorUtil.getOwnerDisplayName(), adminEmail, "127.0.0.1");
          ClientInterfaceImpl clientObject = new ClientInterfaceImpl(workflowContext.getApplicationId(), null, spaceId, sysProp);
          clientObject.setUserTimeZone(workflowContext.getApplication().getTimeZone());
          clientObject.setInvokedBy("CUSTOM PROCESS TASK - WORKFLOW CHAIN");
          exec.start("appcreatorgen", fileID, workflowTempHash, clientObject, true, true, new ConnectionInterfaceImpl(clientObject.getAppId()));
        }
      } catch (Exception workflowException) {
        String stackTrace = AppScriptUtil.getDeepStackTraceString(workflowException);
        JSONArray errorsArray = new JSONArray();
        errorsArray.put(stackTrace);
        workflowContext.setErrorsArray(errorsArray);
        try {
          JSONObject logDetails = new JSONObject();
          logDetails.put("scheduleId", workflow.getWorkflowId());
          logDetails.put("scheduleName", workflow.getDisplayName());
          logDetails.put("scheduleType", "FORMSCHEDULE");
          AppLogsUtil.c5ScheduleLog(workflow.getAppId(), workflow.getWorkflowId(), logDetails, false, "Failed", workflowException);
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, "Exception", e);
        }
      }
    }
    // Returning false lets the chain continue to the next command.
    return false;
  }

    /**
     * Collects primary keys from the column named after the table plus "_PK". With executionType 0
     * it uses the current record id; otherwise it uses every record link id in the context. It
     * returns the keys in row order and an empty list when nothing matches.
     */
    private List getPKList(ZCForm form, int executionType, WorkflowContext workflowContext) throws DataAccessException {
        List pkList = new ArrayList();
        String tableName = form.getTableName();
        String columnName = form.getTableName() + "_PK";
        SelectQuery pkQuery = new SelectQueryImpl(new Table(tableName));
        pkQuery.addSelectColumn(new Column(tableName, columnName));
        if (executionType == 0) {
            pkQuery.setCriteria(new Criteria(new Column(tableName, DataModelConstants.COLUMN_RECORDLINKID), new Long[]{workflowContext.getCurrentRecordId()}, 8));
        } else {
            pkQuery.setCriteria(new Criteria(new Column(tableName, DataModelConstants.COLUMN_RECORDLINKID), workflowContext.getRecordLinkIds().toArray(), 8));
        }
        DataObject dob = ZohoCreatorUtil.getCachedPer().get(pkQuery);
        Iterator<Row> pkRows = dob.getRows(tableName);
        while (pkRows.hasNext()) {
            Row pkRow = pkRows.next();
            Long pkValue = (Long) pkRow.get(columnName);
            pkList.add(pkValue);
        }
        return pkList;
    }

    public boolean postprocess(org.apache.commons.chain.Context context, Exception exception) {
        LOGGER.log(Level.INFO, "executing postprocess..." + this.getClass().getName());
        // Returning false leaves any exception from the chain unhandled, so Commons Chain rethrows
        // it.
        return false;
    }
}
