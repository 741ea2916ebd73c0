/*
 * Runs a form's on-validate scripts for a record add, update or delete as one filter in an Apache
 * Commons Chain, and stores the outcome in the record context's on-validate results. execute first
 * reads two mode flags into instance fields: new-population mode, and whether
 * CommonUtil.isC5DelugeExecution applies to the application. It then sends the record action to
 * one of three private methods, which read those fields, so they must be set before dispatch. Each
 * method chooses between per-workflow actions and a single form-level run, and then between
 * Resultant-based Deluge execution and the older executeOnSubmit-style calls. It writes status,
 * messages, generated JavaScript and a cancel flag to getOnValidateResults(). A false status makes
 * execute throw OnSubmitException.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.deluge.execute.BasicExecutionUtil;
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.CriteriaExecutor;
import com.zoho.deluge.execute.Resultant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormOnValidate implements Filter {
  private static Logger logger = Logger.getLogger(FormOnValidate.class.getName());
  /**
   * When true, execute runs no scripts: it only copies the workflow template variables into the
   * value table and lets the chain continue.
   */
  private boolean skipFormOnValidate = false;
  private boolean hasOnValidate = false;
  /**
   * Overwritten from the live-update configuration on every execute call before dispatch. It
   * selects the Resultant-based Deluge execution path over the older executeOnSubmit-style calls
   * in all three helpers.
   */
  private boolean isNewPopulation = false;
  /**
   * Overwritten on every execute call. When true, the helpers walk the form's on-validate
   * workflows action by action; when false, they run one form-level validation instead.
   */
  private boolean isScriptMigrated = false;



  /**
   * Only the two flags are supplied here; the other two fields are derived per call inside
   * execute.
   */
  public FormOnValidate(boolean skipFormOnValidate, boolean hasOnValidate) {
    this.skipFormOnValidate = skipFormOnValidate;
    this.hasOnValidate = hasOnValidate;
  }


  /**
   * Under Commons Chain rules, returning false lets the chain go on to the next command. A
   * validation failure never returns; it throws instead, so a normal return from the script path
   * is always false.
   */
  @Override
  public boolean execute(Context context) throws Exception {
    logger.log(Level.INFO, "executing "+this.getClass().getName());
    FormRecordContext formrecordContext = (FormRecordContext) context;
    LiveUpdateContext mainContext = formrecordContext.getMainContext();
    // Must be read before the switch below, because the helper methods read this field rather than
    // the configuration.
    isNewPopulation = mainContext.getConfiguration().getIsNewPopulation();
    FormRecordContext.Action action = mainContext.getRecordAction();
    if (skipFormOnValidate) {
      try {
        // Later commands read the value table, so the template variables are copied there even
        // though validation is skipped. A failure here is logged and rethrown, which stops the
        // chain.
        formrecordContext.setValueTable(formrecordContext.getWorkflowTemplateVars());
      } catch (Exception e) {
        logger.log(Level.SEVERE, e.getMessage(), e);
        throw e;
      }
      return false;
    }
     ZCForm form =  formrecordContext.getMainContext().getForm();
    ZCApplication zcApp = form.getApplication();
     // Also stored before dispatch, since each helper branches on it first.
     isScriptMigrated = CommonUtil.isC5DelugeExecution(zcApp);
    boolean status = false;
    try {
      // An action other than ADD, UPDATE or DELETE leaves status false, so it also ends in the
      // OnSubmitException below.
      switch (action) {
        case ADD:  status = executeOnAddValidate(formrecordContext);break;
        case UPDATE : status =  executeOnEditValidate(formrecordContext);break;
        case DELETE: status =  executeOnDeleteValidate(formrecordContext);break;
      default:
        break;
      }
      // By this point the helper has already written its messages and flags to the on-validate
      // results, so the exception only signals failure to the chain; callers read the details from
      // the context.
      if ( ! status ) {
        throw new OnSubmitException();
      }
    } catch (Exception ex ){
      throw ex;
    }
    // Reached only when status is true, so this always returns false and the chain continues.
    return ! status;
  }

  /**
   * Returning false tells the chain that any exception passed in was not handled here, so it keeps
   * propagating.
   */
  @Override
  public boolean postprocess(Context context, Exception exception) {
    logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName() + exception);
    return false;
  }

  /**
   * Validates a new record. It builds a client object with script type 1 and resolves the
   * localized failed-to-add text. It then runs the chosen route and turns its result or exception
   * into status, HTML-wrapped messages, generated JavaScript and user info or alert JSON in
   * onValidateResults. The returned status is the same value stored there.
   */
  private boolean executeOnAddValidate(FormRecordContext formRecordContext) throws OnSubmitException, Exception  {
    Locale locale = formRecordContext.getMainContext().getLocale();
    RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
    String failedAddMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.failedtoadd");
    DataObject pageComponent = formRecordContext.getFormDetailsDO();
    Long appID = formRecordContext.getMainContext().getApplicationId();
    Long formID = formRecordContext.getMainContext().getFormId();
    Long sharedByZuid = formRecordContext.getMainContext().getAdminUser().getZuid();
    String sharedBy = formRecordContext.getMainContext().getSharedBy();
    String loginUser = formRecordContext.getMainContext().getLoginUserZuid();
    LiveUpdateContext mainContext = formRecordContext.getMainContext();
    // The client object is used only by the legacy executeOnSubmit calls. Script type 1 is the add
    // counterpart of 12 for edit and 15 for delete below.
    ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, formID, sharedByZuid);
    clientObject.setUserLocale(formRecordContext.getMainContext().getLocale());
    clientObject.setUserTimeZone(formRecordContext.getMainContext().getTimeZone());
    clientObject.setActionScriptType(1);
    
    Hashtable workflowTemplateVars = new Hashtable();
    List wfInstanceList = new ArrayList();
    String generatedJs = null;
    HashMap onSubmitHash = null;
    Boolean status = false;
    String errorMsg = "";
    String statusMsg = "";
    JSONArray alertMsgsList = new JSONArray();
    JSONObject infoMsg = new JSONObject();
    String alertMsgStr = "";
    String infoMsgStr = "";
    boolean isCancelSubmit = false;

    try {
      workflowTemplateVars = formRecordContext.getWorkflowTemplateVars();
      ZCForm form = formRecordContext.getMainContext().getForm();
      // Status starts true on this route, so a form with no matching workflows or actions passes
      // validation.
      if (isScriptMigrated) {
        status = true;
        formRecordContext.setValueTable(workflowTemplateVars);
        Iterator<App_Workflows> appWorkflowItr;
         ZCApplication zcApp = form.getApplication();
        // Apps migrated to workflow V2 take on-validate workflows from the form, with event 1 for
        // add. Other apps query the application by form id with the pair 1, 1.
        if(zcApp.isWorkflowV2Migrated()) {
             appWorkflowItr = form.getOnValidateWorkflows(1);

        } else {
            appWorkflowItr = zcApp.getWorkflows(form.getFormId(), 1, 1);
        }
      // Both loops test isCancelSubmit, so once an action cancels, the remaining actions and
      // workflows are not run.
      while (appWorkflowItr.hasNext() && !isCancelSubmit ) {
        App_Workflows appWorkflow = appWorkflowItr.next();
        ZCWorkflows zcWorkflow = zcApp.getWorkflow(appWorkflow.getWorkflowId());
        logger.log(Level.SEVERE,"Execution started  for  the  workflow :::: {0}::workflow ID:::{1}",new Object[] { zcWorkflow.getLinkName(),zcWorkflow.getWorkflowId()});
        // Argument 1 selects the add-time validation actions; the edit and delete paths pass 12
        // and 15.
        Iterator<App_Workflow_Actions> appWorkflowActionItr = zcWorkflow.getCustomProcess(1);
        while (appWorkflowActionItr.hasNext() && !isCancelSubmit) {
          App_Workflow_Actions wfaction = appWorkflowActionItr.next();
          App_Workflow_Groups appWorkflowGroup = wfaction.getGroupIdBean();
          Long criteriaExpId = appWorkflowGroup.getCriteriaId();
              boolean isExecute = true;
              // A group with a criteria id runs only when that criteria holds. The criteria script
              // is generated with the shared-by zuid parsed from getSharedBy and evaluated against
              // a HashMap copy of the template variables, so evaluation cannot alter the shared
              // Hashtable. If generation or evaluation throws, the exception is logged and
              // isExecute stays true, so the action still runs.
              if(criteriaExpId != null){
                try {
                String criteriaStr = FilePopulationUtil.generateScript(criteriaExpId, Long.valueOf(Long.parseLong(mainContext.getSharedBy())), zcApp.getApplicationId());
                CriteriaExecutor critExec = new CriteriaExecutor(zcApp.getDateFormat());
                critExec.setBuiltInLimitations(DelugeUtil.loadAndGetBuiltinLimtations());
                isExecute = critExec.evaluateCriteria(criteriaStr, new HashMap<>(workflowTemplateVars));
                } catch (Exception ex){
                  logger.log(Level.SEVERE, ex.getMessage(), ex);
                }
              }
          if (isExecute) {
            if (isNewPopulation) {
              // Resets the value table to the template variables before each action, so each
              // script starts from the current template values.
              formRecordContext.setValueTable(workflowTemplateVars);
              logger.log(Level.SEVERE, "ADD FORMONVALIDATE EXECUTION ::: " + sharedBy + " :: " + wfaction.getCustomProcessId());
              // An action whose workflow has type 2 always runs as action type 2; otherwise the
              // action's own custom process type is used.
              int actionTypeInt = wfaction.getGroupIdBean().getWorkflowIdBean().getType() == 2 ? 2 : wfaction.getCustomProcessType();
              Long fileID = wfaction.getCustomProcessId();
              Long zuid = formRecordContext.getMainContext().getAdminUser().getZuid();
              form.getFormLinkName();
              // The script text comes from the action's file id, generated for the admin user's
              // zuid, and is executed against the whole form record context.
              String script = FilePopulationUtil.generateFileContent(fileID, zuid, true, true);
              Resultant resultant = ExecutionUtil.executeDelugeScriptOnValidateOrSuccess(formRecordContext, actionTypeInt, fileID, script);
              // Status is overwritten by every executed action. A failure that is not a terminate
              // error sets it false but does not stop the loop, so a later successful action sets
              // it back. Example: action A fails without terminating, then action B succeeds, and
              // the method returns true.
              status = !resultant.isFailure();
              // Only a terminate error cancels the submit. It also stores field alerts (when any
              // exist), open-URL JavaScript and the failed-to-add messages.
              if (resultant.isFailure() && BasicExecutionUtil.isTerminateError(resultant.getExecException())) {
                isCancelSubmit = true;
                      if(!(resultant.getFieldAlertMap().isEmpty())) {
                          recordContextResult.getOnValidateResults().setFieldAlertMap(resultant.getFieldAlertMap());
                      }
                      // With feature 151 enabled, each response task whose task code is 280 is
                      // turned into JavaScript, and all of them are wrapped in one
                      // doaction(recType) function. Example: two such tasks give one function
                      // holding both snippets in response order. With no matching task, the
                      // generated JavaScript is left as it was.
                      if(FeatureUtil.isFeatureEnabled(151)) {
                          JSONArray jsonArray = ExecutionUtil.getResponse(resultant,null,null,null,null,1,false,false,true);
                          StringBuffer openUrlTasks = new StringBuffer();
                          if(jsonArray!=null) {
                              for(int i =0;i< jsonArray.length();i++) {
                                  JSONObject jsonObject = jsonArray.getJSONObject(i);
                                  if(jsonObject.has("task") && jsonObject.getInt("task") == 280) {
                                      openUrlTasks.append(ExecutionUtil.generateJs(DelugeExecution.convertJSONAsMap(jsonObject),null));
                                  }
                              }
                              if(openUrlTasks.length() > 0) {
                                  recordContextResult.getOnValidateResults().setGeneratedJs("function doaction(recType)\n{\n"+openUrlTasks.toString()+"\n}");
                              }
                          }
                      }
                statusMsg = "<br><strong>" + failedAddMsg + "</strong>";
                errorMsg = "<br><strong>" + failedAddMsg + "</strong>";
              }
              try {
                // Timing is only logged. A failure here is caught so that it cannot change the
                // validation result.
                Long totalTimeTaken = formRecordContext.getTotalExecutionTimeTaken(1);
                WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, appWorkflow.getWorkflowId());
              } catch (Exception e) {
                logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
              }
            } else {
              logger.log(Level.SEVERE, "ADD FORMONVALIDATE EXECUTION ::: " + sharedBy + " :: " + wfaction.getWorkflowTemplateId());
              // The legacy call returns a result hash whose "Status" entry decides the outcome. A
              // null hash or a missing key counts as success. The hash from the last executed
              // action also supplies generatedJs after the loops.
              onSubmitHash = DelugeUtil.executeOnSubmit(formRecordContext, workflowTemplateVars, wfInstanceList, clientObject, wfaction);

              status = true;
              if (onSubmitHash != null && onSubmitHash.containsKey("Status")) {
                status = (Boolean) onSubmitHash.get("Status");
              }

              // On this legacy route any false status cancels at once, unlike the Resultant route,
              // where only a terminate error cancels.
              if (!status) {
                statusMsg = "<br><strong>" + failedAddMsg + "</strong>";
                errorMsg = "<br><strong>" + failedAddMsg + "</strong>";
                isCancelSubmit = true;
              }
            }
          }
          }
      }
      } else {
        // Without migration, new-population mode runs the form-level add on-validate script once,
        // and only when the form has one; a form without it passes.
        if (isNewPopulation) {
          formRecordContext.setValueTable(workflowTemplateVars);
          if(form.hasAddOnValidateFile()) {
            // Action type 1 with a null file id and null script, unlike the per-action call above,
            // which passes the generated script.
            Resultant resultant =  ExecutionUtil.executeDelugeScriptOnValidateOrSuccess(formRecordContext, 1, null, null);
            status = !resultant.isFailure();
            if (resultant.isFailure() && BasicExecutionUtil.isTerminateError(resultant.getExecException())) {
               isCancelSubmit = true;
                if(!(resultant.getFieldAlertMap().isEmpty())) {
                      recordContextResult.getOnValidateResults().setFieldAlertMap(resultant.getFieldAlertMap());
                  }
                if(FeatureUtil.isFeatureEnabled(151)) {
                    JSONArray jsonArray = ExecutionUtil.getResponse(resultant,null,null,null,null,1,false,false,true);
                    StringBuffer openUrlTasks = new StringBuffer();
                    if(jsonArray!=null) {
                        for(int i =0;i< jsonArray.length();i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if(jsonObject.has("task") && jsonObject.getInt("task") == 280) {
                                openUrlTasks.append(ExecutionUtil.generateJs(DelugeExecution.convertJSONAsMap(jsonObject),null));
                            }
                        }
                        if(openUrlTasks.length() > 0) {
                            recordContextResult.getOnValidateResults().setGeneratedJs("function doaction(recType)\n{\n"+openUrlTasks.toString()+"\n}");
                        }
                    }
                }
              statusMsg = "<br><strong>" + failedAddMsg + "</strong>";
              errorMsg = "<br><strong>" + failedAddMsg + "</strong>";
            }
          } else {
            status = true;
          }
        } else {
          // The legacy form-level run works on the form details data object and the multi-value
          // table. Its Status entry is read the same way as in the per-action branch.
          onSubmitHash = AppScriptUtil.executeOnSubmit(pageComponent, workflowTemplateVars, wfInstanceList, "", clientObject, formRecordContext.getMultiValueTable());
          status = true;
          if (onSubmitHash != null && onSubmitHash.containsKey("Status")) {
            status = (Boolean) onSubmitHash.get("Status");
          }
          if (!status) {
            statusMsg = "<br><strong>" + failedAddMsg + "</strong>";
            errorMsg = "<br><strong>" + failedAddMsg + "</strong>";
            isCancelSubmit = true;
          }
        }
      }
      // Exceeding the plan's Deluge line limit is only logged; it does not change status. The
      // event and action values in the log are fixed at 1 and 2.
      if (
          formRecordContext.getTotalDelugeLineExecuted(1).intValue() >
          WorkflowUtil.getPlanWorkflowLimit()) {
        logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::On validate -On Add::: Form Name :: {0} :::Event type {1}::: Action Type ::  {2} :::: total count :: {3} ",
          new Object[] { form.getFormLinkName(), Integer.valueOf(1), Integer.valueOf(2), formRecordContext.getTotalDelugeLineExecuted(Integer.valueOf(1)) });
      }
    } catch (WorkEngineException e) {
      logger.log(Level.INFO, e.getMessage() ,e);
      statusMsg = "<h2><strong>" + failedAddMsg + "</strong></h2>";
      // Workflow engine errors become a formatted error message. They are also written to the app
      // logs as FORM_EVENT_ON_SUBMIT, with an empty map.
      errorMsg = com.adventnet.appcreator.util.ErrorMessage.getErrorMessage(e, sharedBy, loginUser, appID);
      HashMap ErrorMap = new HashMap();
          ZCForm form =  formRecordContext.getMainContext().getForm();
      com.adventnet.appcreator.applogs.AppLogsUtil.formActionLog(appID, form.getFormId(), com.adventnet.appcreator.applogs.AppLogsEnums.ActionType.FORM_EVENT_ON_SUBMIT, e, ErrorMap);
      status = false;
    } catch (Exception e) {
      logger.log(Level.SEVERE,e.getMessage() ,e);
      try {
        // In new-population mode one localized error text with the erroronsubmit key is built, and
        // statusMsg keeps whatever value it already had.
        if (isNewPopulation) {
          String errorType = "zc.formlive.erroronsubmit";
          errorMsg = com.adventnet.appcreator.util.ErrorMessage.getErrorMessage(e,sharedByZuid.toString(), loginUser, appID,locale,errorType);
        } else {
        errorMsg = "<h2><strong>" + failedAddMsg + "</strong></h2>";

        String tmpErrMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.erroronsubmit");

        // A non-admin user who can neither edit the app nor use edit mode sees the
        // contact-app-owner text instead of the generic submit-error text. Example: a plain end
        // user gets the failed-to-add heading followed by the contactappowner message.
        if (!formRecordContext.getMainContext().getBaseContext().isAdminLogin()) {
          boolean isDeveloper = AppCreatorUtil.isAllowedToEditApp(loginUser, appID, Boolean.valueOf(true));
          if( ! isDeveloper) {
            boolean editPermission = AppCreatorUtil.checkEditModePermission(loginUser, appID, true);
            if( ! editPermission){
              tmpErrMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.contactappowner");
            }
          }
        }
        errorMsg = errorMsg + tmpErrMsg;
        statusMsg = "<br><strong>" + failedAddMsg + "</strong>";
        }
      } catch (DataAccessException de) {
        logger.log(Level.INFO, de.getMessage(), de);
      }
      status = false;
    }
    // onSubmitHash is set only on the legacy routes, so this never replaces the doaction
    // JavaScript from the Resultant route. Its JavaScript is kept when the submit was not
    // cancelled, or whenever feature 151 is enabled.
    if (onSubmitHash != null && onSubmitHash.size() > 0 && (!isCancelSubmit || FeatureUtil.isFeatureEnabled(151))) {
      generatedJs = (String) onSubmitHash.get("generatedJs");
      recordContextResult.getOnValidateResults().setGeneratedJs(generatedJs);
    }
    if(alertMsgStr != null && !alertMsgStr.equals("")){
      JSONArray jsonArr = new JSONArray();
      jsonArr.put(alertMsgStr);
      alertMsgsList.put(jsonArr);
    }
    if(infoMsgStr != null && !"".equals(infoMsgStr) && ClientTaskJSONConstructor.isInfoAllowed(appID)){
      JSONArray infoMsgList = new JSONArray();
      if(infoMsgStr != null && !"".equals(infoMsgStr)){
        infoMsgStr = AppCreatorUtil.replaceAmpersand(infoMsgStr);
        infoMsgList.put(infoMsgStr);
      }
      if(infoMsgList.length() > 0) {
        JSONObject infoMsgObj = new JSONObject();
        infoMsgObj.put("UserMsgs", infoMsgList);
        infoMsg.put("InfoMsg", infoMsgObj);
      }
    }
    // The legacy calls fill wfInstanceList as flat triples: a result map, a Long instance id and
    // an Integer workflow type. Each pass takes three entries, so the list must hold whole
    // triples.
    Iterator it = wfInstanceList.iterator();
      // Workflow user messages are read only when no info or alert message was built above.
      if(infoMsg.length() == 0  && alertMsgsList.length() == 0){
        while(it.hasNext()) {
          HashMap map = (HashMap) it.next();
          Long wfInstanceID = (Long) it.next();
          Integer wfType = (Integer) it.next();
          // Level 2 yields info messages and level 3 yields alerts. Info is replaced on every
          // instance, so the last non-empty one wins, and only if info is allowed for the app.
          // Each alert list is passed through filterXss entry by entry and appended as its own
          // array.
          Map userInfoMap = com.adventnet.appcreator.util.ErrorMessage.getUserMsgsMap(map, 2, wfType);
          if(!userInfoMap.isEmpty() && ClientTaskJSONConstructor.isInfoAllowed(appID)){
            infoMsg = new JSONObject(userInfoMap);
          }
          Map userAlertMsgMap = com.adventnet.appcreator.util.ErrorMessage.getUserMsgsMap(map, 3, wfType);
          if(!userAlertMsgMap.isEmpty()){
            JSONArray ja = (JSONArray) userAlertMsgMap.get("UserMsgs");
            for(int i=0 ;i < ja.length() ;i++) {
            String filterMsg = AppCreatorUtil.filterXss((String)ja.get(i));
            ja.put(i, filterMsg);
            }
            alertMsgsList.put(ja);
          }
        }
      }
    // Status and the cancel flag are always written. The two messages are written only when
    // non-empty, so earlier values in the results are kept.
    recordContextResult.getOnValidateResults().setStatus(status);
    if (!"".equals(errorMsg)) {
      recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
    }
    if (!"".equals(statusMsg)) {
      recordContextResult.getOnValidateResults().setStatusMsg(statusMsg);
    }
    recordContextResult.getOnValidateResults().setScriptCancelSubmit(isCancelSubmit);
    wfInstanceList.clear();
    // In new-population mode, info and alert JSON are not written here, and the value table stays
    // as it was set before the scripts ran.
    if(!isNewPopulation) {
      recordContextResult.getOnValidateResults().setInfoMessage(infoMsg);
      recordContextResult.getOnValidateResults().setAlertMessage(alertMsgsList);
      formRecordContext.setValueTable(workflowTemplateVars);
    }
    return status;
  }

  /**
   * Validates an update using the failed-to-update text and script type 12. It differs from the
   * add path in three ways: the client object carries the record's primary key, the legacy calls
   * return a replacement value table instead of a status hash, and legacy failures arrive as an
   * OnSubmitException. Messages are wrapped in strong tags without the add path's line break.
   */
  private boolean executeOnEditValidate(FormRecordContext formRecordContext) throws Exception {
    Locale locale = formRecordContext.getMainContext().getLocale();
    RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
    String failedUpdateMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.failedtoupdate");
    LiveUpdateContext mainContext = formRecordContext.getMainContext();
    DataObject pageComponent = formRecordContext.getFormDetailsDO();
    // Read once, before any script runs. The per-action loop does not refresh it.
    Hashtable workflowTemplateVars = formRecordContext.getWorkflowTemplateVars();

    Long appID = mainContext.getApplicationId();
    Long formID = mainContext.getFormId();
    Long sharedByZuid = mainContext.getAdminUser().getZuid();
    String sharedBy = formRecordContext.getMainContext().getSharedBy();
    String loginUser = formRecordContext.getMainContext().getLoginUserZuid();
    ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, formID, sharedByZuid);
    // Marks the client object as editing this record's primary key, for the legacy script calls.
    clientObject.setEditRecordDetails(true, formRecordContext.getRecordPKId());
    clientObject.setUserLocale(mainContext.getLocale());
    clientObject.setUserTimeZone(mainContext.getTimeZone());
    clientObject.setActionScriptType(12);
    String errorMsg = "";
    String statusMsg = "";
    String generatedJs = "";
    List wfInstanceList = new ArrayList();
    boolean isScriptCancelSubmit = false;
    Hashtable valueTable = null;
    JSONArray alertMsgsList = new JSONArray();
    boolean status = false;
    
    try {
      ZCForm form = mainContext.getForm();
      // As in add, status starts true, so no matching workflows means validation passes.
      if (isScriptMigrated) {
      status = true;
      formRecordContext.setValueTable(workflowTemplateVars);
      Iterator<App_Workflows> appWorkflowItr;
        ZCApplication zcApp = form.getApplication();
      // Event 2 selects edit-time on-validate workflows; the non-V2 query uses 2, 1.
      if(zcApp.isWorkflowV2Migrated()) {
          appWorkflowItr = form.getOnValidateWorkflows(2);
      } else {
          appWorkflowItr = zcApp.getWorkflows(form.getFormId(), 2, 1);
      }
      while (appWorkflowItr.hasNext() && !isScriptCancelSubmit) {
        App_Workflows appWorkflow = appWorkflowItr.next();
        ZCWorkflows zcWorkflow = zcApp.getWorkflow(appWorkflow.getWorkflowId());
        // Type 12 selects edit on-validate actions.
        Iterator<App_Workflow_Actions> appWorkflowActionItr = zcWorkflow.getCustomProcess(12);
        while (appWorkflowActionItr.hasNext() && !isScriptCancelSubmit) {
          App_Workflow_Actions wfaction = appWorkflowActionItr.next();
          App_Workflow_Groups appWorkflowGroup = wfaction.getGroupIdBean();
          Long criteriaExpId = appWorkflowGroup.getCriteriaId();
          boolean isExecute = true;
          // As in add, a criteria that fails to generate or evaluate is logged and leaves
          // isExecute true, so the action runs.
          if(criteriaExpId != null){
            try {
            String criteriaStr = FilePopulationUtil.generateScript(criteriaExpId, Long.valueOf(Long.parseLong(mainContext.getSharedBy())), zcApp.getApplicationId());
            CriteriaExecutor critExec = new CriteriaExecutor(zcApp.getDateFormat());
            critExec.setBuiltInLimitations(DelugeUtil.loadAndGetBuiltinLimtations());
            isExecute = critExec.evaluateCriteria(criteriaStr, new HashMap<>(workflowTemplateVars));
            } catch (Exception ex){
              logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
          }
          if(isExecute){
            // Unlike add, the value table is not reset before each action; it was set once before
            // the loop.
            if (isNewPopulation) {
              logger.log(Level.SEVERE, "EDIT FORMONVALIDATE EXECUTION ::: " + sharedBy + " :: " + wfaction.getCustomProcessId());
              int actionTypeInt = wfaction.getGroupIdBean().getWorkflowIdBean().getType() == 2 ? 2 : wfaction.getCustomProcessType();
              Long fileID = wfaction.getCustomProcessId();
              Long zuid = formRecordContext.getMainContext().getAdminUser().getZuid();
              form.getFormLinkName();

              String script = FilePopulationUtil.generateFileContent(fileID, zuid, true, true);
              Resultant resultant = ExecutionUtil.executeDelugeScriptOnValidateOrSuccess(formRecordContext, actionTypeInt, fileID, script);
              // Overwritten by each action, so only a terminate error keeps a false status from
              // being replaced by a later action's success.
              status = !resultant.isFailure();
              if (resultant.isFailure() && BasicExecutionUtil.isTerminateError(resultant.getExecException())) {
                  isScriptCancelSubmit = true;
                  if(!(resultant.getFieldAlertMap().isEmpty())) {
                      recordContextResult.getOnValidateResults().setFieldAlertMap(resultant.getFieldAlertMap());
                  }
                   if(FeatureUtil.isFeatureEnabled(151)) {
                       // Same open-URL collection as in add, with response type 12.
                       JSONArray jsonArray = ExecutionUtil.getResponse(resultant,null,null,null,null,12,false,false,true);
                       StringBuffer openUrlTasks = new StringBuffer();
                       if(jsonArray!=null) {
                           for(int i =0;i< jsonArray.length();i++) {
                               JSONObject jsonObject = jsonArray.getJSONObject(i);
                               if(jsonObject.has("task") && jsonObject.getInt("task") == 280) {
                                   openUrlTasks.append(ExecutionUtil.generateJs(DelugeExecution.convertJSONAsMap(jsonObject),null));
                               }
                           }
                           if(openUrlTasks.length() > 0) {
                               recordContextResult.getOnValidateResults().setGeneratedJs("function doaction(recType)\n{\n"+openUrlTasks.toString()+"\n}");
                           }
                       }
                   }
                errorMsg = "<strong>" + failedUpdateMsg + "</strong>";
                statusMsg = "<strong>" + failedUpdateMsg + "</strong>";
              }
            }  else {
                logger.log(Level.SEVERE, "EDIT FORMONVALIDATE EXECUTION ::: " + sharedBy + " :: " + wfaction.getWorkflowTemplateId());
                // errorMsg is passed by value, so the call cannot change this local; failures
                // reach this method only through the exceptions caught below. The returned table
                // is kept and applied after the try block.
                valueTable = AppCreatorUtil.executeOnEditSubmit(mainContext.getLoginUserZuid(), mainContext.getSharedBy(), mainContext.getAdminUserMailId(), mainContext.getLoginUserMailId(), mainContext.getIpAddress(), workflowTemplateVars, pageComponent, wfInstanceList, errorMsg, formRecordContext.getValueTable(), mainContext.getApplicationId(), mainContext.getFormId(), formRecordContext.getMultiValueTable(), formRecordContext.getRecordPKId(),  mainContext.getLoginUserName(), mainContext.getSharedByDisp(), wfaction, formRecordContext);
                status = true;
                }
                // Here timing is logged for both the new-population and legacy branches, and its
                // failure is only logged.
                try {
                Long totalTimeTaken = formRecordContext.getTotalExecutionTimeTaken(1);
                WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, appWorkflow.getWorkflowId());
              } catch (Exception e) {
                logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
              }
          }
          }
        }
      } else {
        // Runs the form-level edit on-validate script once, only if the form has one; without it,
        // status is true.
        if (isNewPopulation) {
          formRecordContext.setValueTable(workflowTemplateVars);
          if(form.hasEditOnValidateFile()) {
            Resultant resultant = ExecutionUtil.executeDelugeScriptOnValidateOrSuccess(formRecordContext, 12, null, null);
            status = !resultant.isFailure();
            if (resultant.isFailure() && BasicExecutionUtil.isTerminateError(resultant.getExecException())) {
                isScriptCancelSubmit = true;
                if(!(resultant.getFieldAlertMap().isEmpty())) {
                      recordContextResult.getOnValidateResults().setFieldAlertMap(resultant.getFieldAlertMap());
                  }
                    if(FeatureUtil.isFeatureEnabled(151)) {
                        JSONArray jsonArray = ExecutionUtil.getResponse(resultant,null,null,null,null,12,false,false,true);
                        StringBuffer openUrlTasks = new StringBuffer();
                        if(jsonArray!=null) {
                            for(int i =0;i< jsonArray.length();i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if(jsonObject.has("task") && jsonObject.getInt("task") == 280) {
                                    openUrlTasks.append(ExecutionUtil.generateJs(DelugeExecution.convertJSONAsMap(jsonObject),null));
                                }
                            }
                            if(openUrlTasks.length() > 0) {
                                recordContextResult.getOnValidateResults().setGeneratedJs("function doaction(recType)\n{\n"+openUrlTasks.toString()+"\n}");
                            }
                        }
                    }
              errorMsg = "<strong>" + failedUpdateMsg + "</strong>";
              statusMsg = "<strong>" + failedUpdateMsg + "</strong>";
            }
          } else{
            status = true;
          }
        } else {
          // The form-level legacy run passes null for both the workflow action and the record
          // context.
          valueTable = AppCreatorUtil.executeOnEditSubmit(mainContext.getLoginUserZuid(), mainContext.getSharedBy(), mainContext.getAdminUserMailId(), mainContext.getLoginUserMailId(), mainContext.getIpAddress(), workflowTemplateVars, pageComponent, wfInstanceList, errorMsg, formRecordContext.getValueTable(), mainContext.getApplicationId(), mainContext.getFormId(), formRecordContext.getMultiValueTable(), formRecordContext.getRecordPKId(),  mainContext.getLoginUserName(), mainContext.getSharedByDisp(), null, null);
          status = true;
        }
      }
      // As in add, exceeding the Deluge line limit is only logged.
      if (
          formRecordContext.getTotalDelugeLineExecuted(1).intValue() >
          WorkflowUtil.getPlanWorkflowLimit()) {
        logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::OnValidate Edit::: Form Name :: {0} :::Event type {1}::: Action Type ::  {2} :::: Total Count :: {3} ",
          new Object[] { form.getFormLinkName(), Integer.valueOf(1), Integer.valueOf(2), formRecordContext.getTotalDelugeLineExecuted(Integer.valueOf(1)) });
      }
    } catch (OnSubmitException oe) {
      logger.log(Level.INFO, oe.getMessage(), oe);
      isScriptCancelSubmit = oe.isScriptCancelSubmit();
      errorMsg = oe.getErrorMessage();
      statusMsg = oe.getStatusMessage();
      if(FeatureUtil.isFeatureEnabled(151)) {
        generatedJs = oe.getGeneratedJS();
      }
      status=false;
    } catch (DataAccessException dataAccessExcp) {
      logger.log(Level.INFO, dataAccessExcp.getMessage(), dataAccessExcp);
      // A data access error is wrapped in a WorkEngineSystemException with a fixed workflow
      // detail, so ErrorMessage can format it. userMsg stays empty, so statusMsg is just the
      // failed-to-update heading.
      StringBuffer userMsg = new StringBuffer();
      String workFlowDetail = "Error Executing On Edit --> On Validate action";
      WorkEngineSystemException exception = new WorkEngineSystemException(dataAccessExcp);
      exception.setWorkFlowDetail(workFlowDetail);
      errorMsg = com.adventnet.appcreator.util.ErrorMessage.getErrorMessage(exception,sharedBy, loginUser, appID);
      statusMsg = userMsg.toString();
      statusMsg += "<strong>" + failedUpdateMsg + "</strong>";
      status=false;
    } catch (Exception excp) {
      logger.log(Level.SEVERE, excp.getMessage(), excp);
      // The raw exception message becomes the error text. It may be null, and the null check below
      // then skips it.
      errorMsg = excp.getMessage();
      statusMsg = "<strong>" + failedUpdateMsg + "</strong>";
      status=false;
    }
    // Runs after the catch blocks. A table returned by the last legacy call replaces the context's
    // value table, and its lowercase "generatedjs" entry replaces generatedJs, including one taken
    // from an OnSubmitException.
    if(valueTable!=null) {
      formRecordContext.setValueTable(valueTable);
      if(valueTable.containsKey("generatedjs")) {
        generatedJs =String.valueOf(valueTable.get("generatedjs"));
      }
    }
    StringBuffer infoBuffer = new StringBuffer();
    StringBuffer alertBuffer = new StringBuffer();
    // Same flat triples as in add: map, instance id and workflow type.
    Iterator it = wfInstanceList.iterator();
    while(it.hasNext()) {
      HashMap map = (HashMap) it.next();
      Long wfInstanceID = (Long) it.next();
      Integer wfType = (Integer) it.next();
      // In HTML-log mode, info and alert text are concatenated into buffers. Otherwise info JSON
      // is written per instance (the last one wins), and alerts are kept only when the script
      // cancelled the submit.
      if(mainContext.isHtmlLog()){
        infoBuffer.append(com.adventnet.appcreator.util.ErrorMessage.getUserMessages(map, 2, wfType));
        alertBuffer.append(com.adventnet.appcreator.util.ErrorMessage.getUserMessages(map, 3, wfType));
      }else{
        Map userInfoMap = com.adventnet.appcreator.util.ErrorMessage.getUserMsgsMap(map, 2, wfType);
        if(!userInfoMap.isEmpty() && ClientTaskJSONConstructor.isInfoAllowed(appID)){
          recordContextResult.getOnValidateResults().setInfoMessage(new JSONObject(userInfoMap));
        }
        Map userAlertMsgMap = com.adventnet.appcreator.util.ErrorMessage.getUserMsgsMap(map, 3, wfType);
        if(!userAlertMsgMap.isEmpty()  && isScriptCancelSubmit ){
          JSONArray ja = (JSONArray) userAlertMsgMap.get("UserMsgs");
          for(int i=0 ;i < ja.length() ;i++) {
            String filterMsg = AppCreatorUtil.filterXss((String)ja.get(i));
            ja.put(i, filterMsg);
          }
          alertMsgsList.put(ja);
        }
      }

    }
    // HTML-mode info goes under the "onvalidateinfo" key, and the whole alert buffer is appended
    // as a single alert entry.
    if(mainContext.isHtmlLog() && !"".equals(infoBuffer.toString()) && ClientTaskJSONConstructor.isInfoAllowed(appID)){
      JSONObject infoObj = new JSONObject();
      infoObj.put("onvalidateinfo", infoBuffer);
      recordContextResult.getOnValidateResults().setInfoMessage(infoObj);
    }
    if(mainContext.isHtmlLog() && !"".equals(alertBuffer.toString())){
      alertMsgsList.put(alertBuffer);
    }


    // Only non-empty values are written. An empty generatedJs therefore leaves in place any
    // doaction JavaScript stored earlier by the Resultant route.
    if (errorMsg != null && !"".equals(errorMsg)) {
      recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
    }
    if (statusMsg != null && !"".equals(statusMsg)) {
      recordContextResult.getOnValidateResults().setStatusMsg(statusMsg);
    }
    if(generatedJs != null && !"".equals(generatedJs)) {
      recordContextResult.getOnValidateResults().setGeneratedJs(generatedJs);
    }
    if(alertMsgsList.length() > 0) {
      recordContextResult.getOnValidateResults().setAlertMessage(alertMsgsList);
    }
    recordContextResult.getOnValidateResults().setScriptCancelSubmit(isScriptCancelSubmit);
    recordContextResult.getOnValidateResults().setStatus(status);
    wfInstanceList.clear();
    return status;
  }

  /**
   * Validates a delete using the failed-delete text and script type 15. The Resultant route sets a
   * cancel-delete flag, not cancel-submit, and stores no field alerts or JavaScript. For the
   * legacy calls, status comes from the returned hash after the try block.
   */
  private boolean executeOnDeleteValidate(FormRecordContext formrecordContext) throws Exception {
    LiveUpdateContext mainContext = formrecordContext.getMainContext();
    RecordContextResult recordContextResult = formrecordContext.getRecordContextResult();
    String sharedByZuid = mainContext.getSharedBy();
    String loginUserZuid = mainContext.getLoginUserZuid();
    Locale locale = mainContext.getLocale();
    Long appID = mainContext.getApplicationId();
    DataObject pageComponent = formrecordContext.getFormDetailsDO();
    String timeZone = mainContext.getTimeZone();
    Long formID = mainContext.getFormId();
    String failedUpdateMsg = AppCreatorUtil.getMessage(locale, "zc.alertmsg.faileddelete");
    // The shared-by value is parsed as a Long outside the try block, so a non-numeric value throws
    // NumberFormatException straight out to execute.
    ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, formID, new Long(sharedByZuid));
    clientObject.setActionScriptType(15);
    clientObject.setUserTimeZone(timeZone);
    clientObject.setInvokedBy("Creator");

    boolean isScriptCancelDelete = false;
    boolean status = false;
    List wfInstanceList = new ArrayList();
    HashMap onDelValResultMap = null;
    String errorMsg = "";
    String statusMsg = "";
    try {
      // This table stays empty in this method and is handed to the legacy delete calls.
      Hashtable workflowTempHash = new Hashtable();
     ZCForm form = mainContext.getForm();
      if (isScriptMigrated) {
        status = true;
        ZCApplication zcApp = form.getApplication();
        // Called once before the workflow loop. The non-migrated new-population route makes the
        // same call; the legacy route does not.
        formrecordContext.setExistingValues();
        Iterator<App_Workflows> appWorkflowItr;
        if(zcApp.isWorkflowV2Migrated()) {
            appWorkflowItr = form.getOnValidateWorkflows(3);
        } else {
            appWorkflowItr = zcApp.getWorkflows(form.getFormId(), 3, 1);
        }
      while (appWorkflowItr.hasNext() && !isScriptCancelDelete) {
        App_Workflows appWorkflow = appWorkflowItr.next();
        ZCWorkflows zcWorkflow = zcApp.getWorkflow(appWorkflow.getWorkflowId());
        Iterator<App_Workflow_Actions> appWorkflowActionItr = zcWorkflow.getCustomProcess(15);
        while (appWorkflowActionItr.hasNext() && !isScriptCancelDelete) {
          App_Workflow_Actions wfaction = appWorkflowActionItr.next();
          App_Workflow_Groups appWorkflowGroup = wfaction.getGroupIdBean();
          Long criteriaExpId = appWorkflowGroup.getCriteriaId();
          boolean isExecute = true;
          if(criteriaExpId != null){
            try {
            String criteriaStr = FilePopulationUtil.generateScript(criteriaExpId, Long.valueOf(Long.parseLong(mainContext.getSharedBy())), zcApp.getApplicationId());
            CriteriaExecutor critExec = new CriteriaExecutor(zcApp.getDateFormat());
            critExec.setBuiltInLimitations(DelugeUtil.loadAndGetBuiltinLimtations());
            // Criteria are evaluated against a copy of the context's template variables, not the
            // empty workflowTempHash. As elsewhere, an evaluation failure leaves isExecute true.
            isExecute = critExec.evaluateCriteria(criteriaStr, new HashMap<>(formrecordContext.getWorkflowTemplateVars()));
            } catch (Exception ex){
              logger.log(Level.SEVERE, ex.getMessage(), ex);
            }
          }
          if(isExecute){
            if (isNewPopulation) {
            logger.log(Level.SEVERE, "DELETE FORMONVALIDATE EXECUTION ::: " + sharedByZuid + " :: " + wfaction.getCustomProcessId());
            int actionTypeInt = wfaction.getGroupIdBean().getWorkflowIdBean().getType() == 2 ? 2 : wfaction.getCustomProcessType();
            Long fileID = wfaction.getCustomProcessId();
            Long zuid = formrecordContext.getMainContext().getAdminUser().getZuid();
            form.getFormLinkName();
            String script = FilePopulationUtil.generateFileContent(fileID, zuid, true, true);
            Resultant resultant = ExecutionUtil.executeDelugeScriptOnValidateOrSuccess(formrecordContext, actionTypeInt, fileID, script);
            status = !resultant.isFailure();
            // A terminate error stops the remaining actions and sets both messages to the plain
            // failed-delete text, without HTML wrapping.
            if (resultant.isFailure() && BasicExecutionUtil.isTerminateError(resultant.getExecException())) {
            isScriptCancelDelete = true;
            errorMsg = failedUpdateMsg;
            statusMsg = failedUpdateMsg;
            }
           } else {
            logger.log(Level.SEVERE, "DELETE FORMONVALIDATE EXECUTION ::: " + sharedByZuid + " :: " + wfaction.getWorkflowTemplateId());
            // The returned hash is read after the try block, where its Status entry replaces the
            // true set here.
            onDelValResultMap = AppScriptUtil.executeOnDeleteSubmit(pageComponent, formrecordContext.getRecordPKId(), wfInstanceList, mainContext.getApplicationId(), mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(), mainContext.getIpAddress(), workflowTempHash, clientObject, wfaction);
            status = true;
          }
                try {
                Long totalTimeTaken = formrecordContext.getTotalExecutionTimeTaken(1);
                WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, appWorkflow.getWorkflowId());
              } catch (Exception e) {
                logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
              }
          }
          }
      }
      } else {
        // Without migration, the form-level delete script runs only if present. Only its status is
        // recorded, with no cancel flag or messages.
        if (isNewPopulation) {
          formrecordContext.setExistingValues();
          if(form.hasDeleteOnValidateFile()) {
            Resultant resultant = ExecutionUtil.executeDelugeScriptOnValidateOrSuccess(formrecordContext, 15, null, null);
            status = !resultant.isFailure();
          }
          else {
            status = true;
          }
        } else {
          onDelValResultMap = AppScriptUtil.executeOnDeleteSubmit(pageComponent, formrecordContext.getRecordPKId(), wfInstanceList, mainContext.getApplicationId(), mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(), mainContext.getIpAddress(), workflowTempHash, clientObject, null);
          status = true;
        }
      }
      if (formrecordContext.getTotalDelugeLineExecuted(1).intValue() >
        WorkflowUtil.getPlanWorkflowLimit()) {
        logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::On Delete Validate:: Form Name :: {0} :::Event type {1}::: Action Type ::  {2} :::: total Count :: {3} ",
          new Object[] { form.getFormLinkName(), Integer.valueOf(1), Integer.valueOf(2), formrecordContext.getTotalDelugeLineExecuted(Integer.valueOf(1)) });
      }
    } catch (DataAccessException e) {
      logger.log(Level.INFO, e.getMessage(), e);
      String workFlowDetail = "Error Executing On Delete --> On Validate action";
      WorkEngineSystemException exception = new WorkEngineSystemException(e);
      exception.setWorkFlowDetail(workFlowDetail);
      errorMsg = com.adventnet.appcreator.util.ErrorMessage.getErrorMessage(exception, sharedByZuid, loginUserZuid, appID);
      status = false;
    } catch (WorkEngineException e) {
      logger.log(Level.INFO, e.getMessage(), e);
      // Workflow engine errors are also written to the app logs as DELETE_FORM_EVENT_ON_SUBMIT.
      errorMsg = com.adventnet.appcreator.util.ErrorMessage.getErrorMessage(e, sharedByZuid, loginUserZuid, appID);
      ZCForm form = mainContext.getForm();
      HashMap ErrorMap = new HashMap();
      com.adventnet.appcreator.applogs.AppLogsUtil.formActionLog(appID, form.getFormId(), com.adventnet.appcreator.applogs.AppLogsEnums.ActionType.DELETE_FORM_EVENT_ON_SUBMIT, e, ErrorMap);
      status = false;
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
      // Any other error gets the localized validatescript message.
      errorMsg = AppCreatorUtil.getMessage(locale, "zc.alertmsg.validatescript");
      status = false;
    }

    // The hash's Status replaces every status set above, including false from a catch block after
    // an earlier action had produced a hash. A false Status also adds a base error to the main
    // context.
    if (onDelValResultMap != null && !onDelValResultMap.isEmpty()) {
      status = (Boolean) onDelValResultMap.get("Status");
      String generatedJs = (String) onDelValResultMap.get("generatedJs");
      recordContextResult.getOnValidateResults().setGeneratedJs(generatedJs);
      if (onDelValResultMap.get("Status").equals(false)) {
        mainContext.addContextBaseErrors("Problem while executing script");
      }
    }

    StringBuffer infoBuffer = new StringBuffer();
    StringBuffer alertBuffer = new StringBuffer();
    // Only the first triple in the list is read, so only the first workflow instance's info and
    // alert messages are used.
    if (!wfInstanceList.isEmpty()) {
      HashMap map = (HashMap) wfInstanceList.get(0);
      Long wfInstanceID = (Long) wfInstanceList.get(1);
      Integer wfType = (Integer) wfInstanceList.get(2);
      infoBuffer.append(com.adventnet.appcreator.util.ErrorMessage.getUserMessages(map, 2, wfType));
      alertBuffer.append(com.adventnet.appcreator.util.ErrorMessage.getUserMessages(map, 3, wfType));
    }
    // Info text is stored under "onvalidateinfo" only when non-empty and allowed for the app.
    if (!"".equals(infoBuffer.toString()) && ClientTaskJSONConstructor.isInfoAllowed(appID)) {
      JSONObject infoObj = new JSONObject();
      infoObj.put("onvalidateinfo", infoBuffer);
      recordContextResult.getOnValidateResults().setInfoMessage(infoObj);
    }

    // The whole alert text goes in as the single element of a new array, replacing any alert
    // message on the results.
    if (!"".equals(alertBuffer.toString())) {
      JSONArray alertObj = new JSONArray();
      alertObj.put(alertBuffer);
      recordContextResult.getOnValidateResults().setAlertMessage(alertObj);
    }
    // Written on every delete, whichever route ran. The messages below are written only when
    // non-empty.
    recordContextResult.getOnValidateResults().setScriptCancelDelete(isScriptCancelDelete);
    recordContextResult.getOnValidateResults().setStatus(status);
    if (errorMsg != null && !"".equals(errorMsg)) {
      recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
    }
    if (statusMsg != null && !"".equals(statusMsg)) {
      recordContextResult.getOnValidateResults().setStatusMsg(statusMsg);
    }
    return status;
  }
}
