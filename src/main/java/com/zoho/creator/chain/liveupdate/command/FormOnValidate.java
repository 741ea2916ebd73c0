/*
 * Runs a form's on-validate scripts as a Commons Chain filter step for a record add, update or
 * delete, and records the outcome in the record context's on-validate results. execute copies the
 * population setting and the script-migration flag into fields, then dispatches on the record
 * action to the add, edit or delete helper. Each helper takes one of three routes: per-workflow
 * actions filtered by group criteria for migrated applications, one form-level Deluge script under
 * new population, or the older on-submit utilities. A false status from a helper becomes an
 * OnSubmitException in execute; otherwise execute returns false so the chain continues.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.action.WorkflowExecution;
import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.newGenerateJS.ClientTaskJSONConstructor;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ErrorMessage;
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
import com.zoho.creator.deluge.execute.DelugeExecution;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.execute.TriggerComponentMetaInfo;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeCommonUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.AppWorkflowLogUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Groups;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.logs.LogsUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.zlquery.entity.applog.AppWorkflowLog;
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
     * Set once by the constructor; when true, execute runs no script at all and only copies the
     * workflow template variables into the value table before letting the chain continue.
     */
    private boolean skipFormOnValidate = false;
    private boolean hasOnValidate = false;
    /**
     * Overwritten from the configuration at the start of each execute call and read by all three
     * helpers, so the helpers choose their route correctly only when reached through execute.
     */
    private boolean isNewPopulation = false;
    /**
     * Same lifecycle as isNewPopulation: set on each non-skipped execute call from the form's
     * application, and tested first by every helper to pick the workflow-by-workflow route.
     */
    private boolean isScriptMigrated = false;

    /**
     * skipFormOnValidate alone decides whether execute bypasses validation; the value is fixed for
     * the life of this filter instance.
     */
    public FormOnValidate(boolean skipFormOnValidate, boolean hasOnValidate) {
        this.skipFormOnValidate = skipFormOnValidate;
        this.hasOnValidate = hasOnValidate;
    }

    /**
     * Returns false on success so Commons Chain moves on to the next command. A failed validation
     * never returns: it throws OnSubmitException after the helper has already stored its status,
     * messages and generated JS in the record context result, so callers read the details from
     * there rather than from the exception.
     */
    @Override
    public boolean execute(Context paramContext) throws Exception {
        logger.log(Level.INFO, "executing " + this.getClass().getName());
        // The chain must be started with a FormRecordContext; any other Context type fails here
        // with a ClassCastException.
        FormRecordContext formrecordContext = (FormRecordContext) paramContext;
        LiveUpdateContext mainContext = formrecordContext.getMainContext();
        // Read before dispatching because each helper branches on this field rather than on the
        // configuration itself.
        this.isNewPopulation = mainContext.getConfiguration().getIsNewPopulation();
        FormRecordContext.Action action = mainContext.getRecordAction();

        // The bypass still fills the value table from the template variables so later chain steps
        // see the submitted values; any exception while doing so is logged and rethrown unchanged.
        if (this.skipFormOnValidate) {
            try {
                formrecordContext.setValueTable(formrecordContext.getWorkflowTemplateVars());
                return false;
            } catch (Exception e) {
                logger.log(Level.SEVERE, e.getMessage(), e);
                throw e;
            }
        }

        ZCForm form = formrecordContext.getMainContext().getForm();
        ZCApplication zcApp = form.getApplication();
        // Decides per application whether the helpers iterate workflows and their actions; the
        // result comes straight from CommonUtil.isC5DelugeExecution for the form's application.
        this.isScriptMigrated = CommonUtil.isC5DelugeExecution(zcApp);
        boolean status = false;
        try {
            // Any action other than ADD, UPDATE or DELETE hits the empty default, leaves status
            // false and therefore ends in the OnSubmitException below.
            switch (action) {
                case ADD:
                    status = this.executeOnAddValidate(formrecordContext);
                    break;
                case UPDATE:
                    status = this.executeOnEditValidate(formrecordContext);
                    break;
                case DELETE:
                    status = this.executeOnDeleteValidate(formrecordContext);
                    break;
                default:
            }
            // The helpers turn both script failures and caught exceptions into a false status, so
            // every validation failure leaves execute the same way, as an OnSubmitException.
            if (!status) {
                throw new OnSubmitException();
            }
        } catch (Exception ex) {
            throw ex;
        }
        // Reached only when status is true, so a normal return is always false.
        return !status;
    }

    /**
     * In Commons Chain a false return means the exception, if any, was not handled here, so the
     * chain rethrows it; this method only logs the class name and the exception.
     */
    @Override
    public boolean postprocess(Context context, Exception exception) {
        logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName() + exception);
        return false;
    }

    /**
     * Validation for a new record. Builds a client object with action script type 1, runs the
     * route chosen by the two fields, gathers messages from the scripts or from a caught
     * exception, then writes status, error and status text, the cancel flag and, when new
     * population is off, info and alert messages into getOnValidateResults. Exceptions raised
     * inside the try do not propagate; they become a false status.
     */
    private boolean executeOnAddValidate(FormRecordContext formRecordContext) throws OnSubmitException, Exception {
        Locale locale = formRecordContext.getMainContext().getLocale();
        RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
        // Localized text reused by every failure message in this method, wrapped in strong tags
        // after a line break, or in an h2 heading on the exception paths.
        String failedAddMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.failedtoadd");

        DataObject pageComponent = formRecordContext.getFormDetailsDO();
        Long appID = formRecordContext.getMainContext().getApplicationId();
        Long formID = formRecordContext.getMainContext().getFormId();
        Long sharedByZuid = formRecordContext.getMainContext().getAdminUser().getZuid();
        String sharedBy = formRecordContext.getMainContext().getSharedBy();
        String loginUser = formRecordContext.getMainContext().getLoginUserZuid();
        LiveUpdateContext mainContext = formRecordContext.getMainContext();
        // The client object is only handed to the legacy on-submit calls; its locale, time zone
        // and script type 1 are set before any of them runs.
        ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, formID, sharedByZuid, null);
        clientObject.setUserLocale(formRecordContext.getMainContext().getLocale());
        clientObject.setUserTimeZone(formRecordContext.getMainContext().getTimeZone());
        clientObject.setActionScriptType(1);

        Hashtable workflowTemplateVars = new Hashtable();
        List wfInstanceList = new ArrayList();
        String generatedJs = null;
        HashMap onSubmitHash = null;
        // Starts false and every route assigns it; the workflow loops test it so the first failing
        // action stops all later actions and workflows.
        Boolean status = false;
        String errorMsg = "";
        String statusMsg = "";
        JSONArray alertMsgsList = new JSONArray();
        JSONObject infoMsg = new JSONObject();
        String alertMsgStr = "";
        String infoMsgStr = "";
        boolean isCancelSubmit = false;
        AppWorkflowLog workflowLog = null;
        try {
            // The context's own Hashtable: it becomes the value table, and criteria evaluation
            // gets a fresh HashMap copy of it each time, so evaluating criteria cannot add or
            // remove keys in it.
            workflowTemplateVars = formRecordContext.getWorkflowTemplateVars();
            ZCForm form = formRecordContext.getMainContext().getForm();
            // Migrated route: status starts true so the loops can run, which means an application
            // with no matching workflows or actions passes validation.
            if (this.isScriptMigrated) {
                status = true;
                formRecordContext.setValueTable(workflowTemplateVars);
                ZCApplication zcApp = form.getApplication();
                Iterator<App_Workflows> appWorkflowItr;
                // Workflow V2 applications read the on-validate workflows from the form with event
                // 1; others query the application by form id with the arguments 1 and 1.
                if(zcApp.isWorkflowV2Migrated()) {
                    appWorkflowItr = form.getOnValidateWorkflows(1);
                } else {
                     appWorkflowItr = zcApp.getWorkflows(form.getFormId(), 1, 1);
                }
                while(appWorkflowItr.hasNext() && status) {
                    App_Workflows appWorkflow = appWorkflowItr.next();
                    ZCWorkflows zcWorkflow = zcApp.getWorkflow(appWorkflow.getWorkflowId());
                    logger.log(Level.SEVERE, "Execution started  for  the  workflow :::: {0}::workflow ID:::{1}", new Object[]{zcWorkflow.getLinkName(), zcWorkflow.getWorkflowId()});
                    // Only V2 applications get a fresh workflowLog per workflow; otherwise
                    // workflowLog stays null and that null is still passed to every fileLog call
                    // below.
                    if(zcApp.isWorkflowV2Migrated()) {
                        workflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(zcWorkflow);
                    }
                    Iterator<App_Workflow_Actions> appWorkflowActionItr = zcWorkflow.getCustomProcess(1);
                    while (appWorkflowActionItr.hasNext() && status) {
                        App_Workflow_Actions wfaction = appWorkflowActionItr.next();
                        App_Workflow_Groups appWorkflowGroup = wfaction.getGroupIdBean();
                        Long criteriaExpId = appWorkflowGroup.getCriteriaId();
                        boolean isExecute = true;
                        // A group without a criteria id runs unconditionally. The criteria script
                        // is generated for the sharing user parsed from getSharedBy, so a
                        // non-numeric value throws here and lands in the catch below.
                        if (criteriaExpId != null) {
                            try {
                                String criteriaStr = FilePopulationUtil.generateScript(criteriaExpId, Long.valueOf(Long.parseLong(mainContext.getSharedBy())), zcApp.getApplicationId());
                                // The evaluator uses the application's date format and the
                                // built-in limitations loaded by DelugeUtil; its boolean result
                                // decides whether this action runs.
                                CriteriaExecutor critExec = new CriteriaExecutor(zcApp.getDateFormat());
                                critExec.setBuiltInLimitations(DelugeUtil.loadAndGetBuiltinLimtations());
                                isExecute = critExec.evaluateCriteria(criteriaStr, new HashMap<>(workflowTemplateVars));
                            } catch (Exception ex) {
                                // A criteria failure is only logged: isExecute keeps its initial
                                // true, so the action runs as though the criteria had matched.
                                logger.log(Level.SEVERE, "Error while evaluating criteria for workflow : {0}, group : {1}", new Object[]{appWorkflow.getLinkName(), appWorkflowGroup.getSequenceNumber()});
                                logger.log(Level.SEVERE, ex.getMessage(), ex);
                            }
                        }
                        if(isExecute) {
                            // Under new population each action's Deluge file runs through
                            // DelugeExecution, with the value table reset to the template
                            // variables just before.
                            if (this.isNewPopulation) {
                                formRecordContext.setValueTable(workflowTemplateVars);
                                logger.log(Level.SEVERE, "ADD FORMONVALIDATE EXECUTION ::: " + sharedBy + " :: " + wfaction.getCustomProcessId());
                                int actionTypeInt;
                                // The script type passed on is 2 whenever the owning workflow's
                                // type is 2, and the action's own custom process type otherwise;
                                // for example a type-2 workflow whose action has custom process
                                // type 5 still runs as 2.
                                if (wfaction.getGroupIdBean().getWorkflowIdBean().getType().intValue() == 2) {
                                    actionTypeInt = 2;
                                } else {
                                    actionTypeInt = wfaction.getCustomProcessType().intValue();
                                }

                                Long fileID = wfaction.getCustomProcessId();
                                TriggerComponentMetaInfo triggerComponentMetaInfo = WorkflowExecution.getTriggerComponentMetaInfo(wfaction);
                                Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formRecordContext, actionTypeInt, fileID, triggerComponentMetaInfo);
                                // A failed script stops both loops through status. Only a
                                // terminate error sets the cancel flag and the messages; any other
                                // failure leaves errorMsg and statusMsg empty while still
                                // returning false.
                                status = !resultant.isFailure();
                                if(resultant.isFailure() ) {
                                    if(DelugeUtil.isTerminateError(resultant.getExecException())) {
                                        isCancelSubmit = true;
                                        // Field alerts are copied only when the script produced
                                        // some, so an existing map in the results is never
                                        // replaced by an empty one.
                                        if(!resultant.getFieldAlertMap().isEmpty()) {
                                            recordContextResult.getOnValidateResults().setFieldAlertMap(resultant.getFieldAlertMap());
                                        }
                                        // With feature 151 enabled, response entries whose task
                                        // value is 280 are converted to JS and wrapped in a single
                                        // doaction(recType) function; two matching entries give
                                        // two snippets, in response order, inside one body. With
                                        // no match no JS is set.
                                        if(FeatureUtil.isFeatureEnabled(151)) {
                                            JSONArray jsonArray = ExecutionUtil.getResponse(resultant, null, null, null, null, 1, false, false, true);
                                            StringBuffer openUrlTasks = new StringBuffer();
                                            if(jsonArray != null) {
                                                for(int i=0; i<jsonArray.length(); i++) {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    if(jsonObject.has("task") && jsonObject.getInt("task") == 280) {
                                                        openUrlTasks.append(ExecutionUtil.generateJs(DelugeCommonUtil.convertJSONAsMap(jsonObject), null));
                                                    }
                                                }
                                                if(openUrlTasks.length() > 0) {
                                                    recordContextResult.getOnValidateResults().setGeneratedJs("function doaction(recType)\n{\n" + openUrlTasks.toString() + "\n}");
                                                }
                                            }
                                        }
                                        // Both messages carry the same bold failed-to-add text
                                        // preceded by a line break.
                                        statusMsg = "<br><strong>" + failedAddMsg + "</strong>";
                                        errorMsg = "<br><strong>" + failedAddMsg + "</strong>";
                                    }
                                }

                                // The failure log records the script's exception for the current
                                // workflow; success is filed per workflow once its action loop
                                // ends with status still true.
                                if(!status) {
                                    AppWorkflowLogUtil.fileLog(workflowLog, LogsUtil.Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(resultant.getExecException()));
                                }

                                try {
                                    // The running time total for event 1 is logged per action; any
                                    // error while logging is swallowed so it cannot change the
                                    // validation outcome.
                                    Long totalTimeTaken = formRecordContext.getTotalExecutionTimeTaken(1);
                                    WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken,appWorkflow.getWorkflowId());
                                } catch (Exception e) {
                                    logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN LOGGING");
                                }

                            } else {
                                logger.log(Level.SEVERE, "ADD FORMONVALIDATE EXECUTION ::: " + sharedBy + " :: " + wfaction.getWorkflowTemplateId());
                                // Legacy execution of one action: a null map or a map without a
                                // Status entry counts as success. Each action overwrites
                                // onSubmitHash, so after the loops only the last action's map
                                // feeds generatedJs.
                                onSubmitHash = DelugeUtil.executeOnSubmit(formRecordContext, workflowTemplateVars, wfInstanceList,
                                        clientObject, wfaction);
                                status = true;
                                if(onSubmitHash != null) {
                                    if(onSubmitHash.containsKey("Status")) {
                                        status = (Boolean) onSubmitHash.get("Status");
                                    }
                                }
                                if (!status) {
                                    statusMsg = "<br><strong>" + failedAddMsg + "</strong>";
                                    errorMsg = "<br><strong>" + failedAddMsg + "</strong>";
                                    isCancelSubmit = true;
                                }
                            }
                        }
                    }
                    // Also filed for workflows where no action matched its criteria, since status
                    // is still true after an empty or fully skipped action loop.
                    if(status) {
                        AppWorkflowLogUtil.fileLog(workflowLog,  LogsUtil.Status.SUCCESS.getCode(), null);
                    }
                }
                
            } else if (this.isNewPopulation) {
                // Non-migrated new population: the value table is set first, then only the
                // form-level add script runs; a form without one passes.
                formRecordContext.setValueTable(workflowTemplateVars);
                if (form.hasAddOnValidateFile()) {
                    // Runs the form's add on-validate script as type 1 with no trigger meta info;
                    // failure handling below repeats that of the per-action branch.
                    Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formRecordContext, 1, null);
                    status = !resultant.isFailure();
                    if(resultant.isFailure() ) {
                        if(DelugeUtil.isTerminateError(resultant.getExecException())) {
                            isCancelSubmit = true;
                            if(!resultant.getFieldAlertMap().isEmpty()) {
                                recordContextResult.getOnValidateResults().setFieldAlertMap(resultant.getFieldAlertMap());
                            }
                            if(FeatureUtil.isFeatureEnabled(151)) {
                                JSONArray jsonArray = ExecutionUtil.getResponse(resultant, null, null, null, null, 1, false, false, true);
                                StringBuffer openUrlTasks = new StringBuffer();
                                if(jsonArray != null) {
                                    for(int i=0; i<jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        if(jsonObject.has("task") && jsonObject.getInt("task") == 280) {
                                            openUrlTasks.append(ExecutionUtil.generateJs(DelugeCommonUtil.convertJSONAsMap(jsonObject), null));
                                        }
                                    }
                                    if(openUrlTasks.length() > 0) {
                                        recordContextResult.getOnValidateResults().setGeneratedJs("function doaction(recType)\n{\n" + openUrlTasks.toString() + "\n}");
                                    }
                                }
                            }
                            statusMsg = "<br><strong>" + failedAddMsg + "</strong>";
                            errorMsg = "<br><strong>" + failedAddMsg + "</strong>";
                        }
                    }
                } else {
                    status = true; // no operations
                }
            } else {
                // Legacy route: the form's on-submit script runs from the form details DataObject
                // and the multi-value table, filling wfInstanceList with the message triples read
                // after the try.
                onSubmitHash = AppScriptUtil.executeOnSubmit(pageComponent, workflowTemplateVars, wfInstanceList, "", clientObject, formRecordContext.getMultiValueTable());
                status = true;
                if(onSubmitHash != null) {
                    if(onSubmitHash.containsKey("Status")) {
                        status = (Boolean) onSubmitHash.get("Status");
                    }
                }
                if (!status) {
                    statusMsg = "<br><strong>" + failedAddMsg + "</strong>";
                    errorMsg = "<br><strong>" + failedAddMsg + "</strong>";
                    isCancelSubmit = true;
                }
            }

            // Only logs when the Deluge lines executed exceed the plan's workflow limit; the
            // validation result is not changed.
            if(formRecordContext.getTotalDelugeLineExecuted(1) >  WorkflowUtil.getPlanWorkflowLimit()) {
                logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::On validate -On Add::: Form Name :: {0} :::Event type {1}::: Action Type ::  {2} :::: total count :: {3} ", 
                        new Object[]{form.getFormLinkName(), 1, 2, formRecordContext.getTotalDelugeLineExecuted(1)});
            }

        } catch (WorkEngineException e) {
            // WorkEngine failures get an h2 status heading and an error message built for the
            // sharing and logged-in users, are filed as a workflow failure, and are written to the
            // app logs with an empty error map.
            logger.log(Level.INFO, e.getMessage(), e);
            statusMsg = "<h2><strong>" + failedAddMsg + "</strong></h2>";
            errorMsg = ErrorMessage.getErrorMessage(e, sharedBy, loginUser, appID);
            HashMap ErrorMap = new HashMap();
            ZCForm form = formRecordContext.getMainContext().getForm();
            AppWorkflowLogUtil.fileLog(workflowLog, LogsUtil.Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(e));
            AppLogsUtil.formActionLog(appID, form.getFormId(), AppLogsEnums.ActionType.FORM_EVENT_ON_SUBMIT, e, ErrorMap);
            status = false;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            try {
                // Under new population the error text comes from ErrorMessage with the
                // erroronsubmit key; otherwise it is a heading followed by a hint picked from the
                // user's permissions.
                if (this.isNewPopulation) {
                    String errorType = "zc.formlive.erroronsubmit";
                    errorMsg = ErrorMessage.getErrorMessage(e, sharedByZuid.toString(), loginUser, appID, locale, errorType);
                    AppWorkflowLogUtil.fileLog(workflowLog, LogsUtil.Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(e));
                } else {
                    errorMsg = "<h2><strong>" + failedAddMsg + "</strong></h2>";
                    String tmpErrMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.erroronsubmit");
                    // Non-admin users who are neither developers of the app nor allowed into edit
                    // mode get the contact-owner hint; for example a plain end user sees the
                    // failed-to-add heading followed by the contact-owner text.
                    if (!formRecordContext.getMainContext().getBaseContext().isAdminLogin()) {
                        boolean isDeveloper = AppCreatorUtil.isAllowedToEditApp(loginUser, appID, true);
                        if (!isDeveloper) {
                            boolean editPermission = AppCreatorUtil.checkEditModePermission(loginUser, appID, true);
                            if (!editPermission) {
                                tmpErrMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.contactappowner");
                            }
                        }
                    }
                    errorMsg = errorMsg + tmpErrMsg;

                    statusMsg = "<br><strong>" + failedAddMsg + "</strong>";
                }
            } catch (DataAccessException de) {
                // If a permission lookup throws DataAccessException, errorMsg keeps only the
                // heading assigned above and statusMsg stays empty; status still becomes false.
                logger.log(Level.INFO, de.getMessage(), de);
            }
            status = false;
        }
        // Generated JS from the on-submit map is stored unless the submit was cancelled, and with
        // feature 151 even after a cancel; an empty or null map stores nothing.
        if (onSubmitHash != null) {
            if (onSubmitHash.size() > 0) {
                // On Submit has returned some value.
                if ((!isCancelSubmit) || (FeatureUtil.isFeatureEnabled(151))) {
                    generatedJs = (String) onSubmitHash.get("generatedJs");
                    recordContextResult.getOnValidateResults().setGeneratedJs(generatedJs);
                }
            }
        }

        // A non-empty alertMsgStr is wrapped in its own one-element array, matching the per-triple
        // arrays added to alertMsgsList below.
        if (alertMsgStr != null && !alertMsgStr.equals("")) {
            JSONArray jsonArr = new JSONArray();
            jsonArr.put(alertMsgStr);
            alertMsgsList.put(jsonArr);
        }
        if ((infoMsgStr != null) && (!"".equals(infoMsgStr))) {
            // Info text is attached only when the application allows info messages, with
            // ampersands replaced before it is stored under InfoMsg.UserMsgs.
            if (ClientTaskJSONConstructor.isInfoAllowed(appID)) {
                JSONArray infoMsgList = new JSONArray();
                if (infoMsgStr != null && !"".equals(infoMsgStr)) {
                    infoMsgStr = AppCreatorUtil.replaceAmpersand(infoMsgStr);
                    infoMsgList.put(infoMsgStr);
                }
                if (infoMsgList.length() > 0) {
                    JSONObject infoMsgObj = new JSONObject();
                    infoMsgObj.put("UserMsgs", infoMsgList);
                    infoMsg.put("InfoMsg", infoMsgObj);
                }
            }
        }
        // wfInstanceList is a flat list read three entries at a time, so its length must be a
        // multiple of three with each entry of the cast type, or next() or a cast throws.
        Iterator it = wfInstanceList.iterator();
        // Triples are read only while no info or alert message has been built yet.
        if (infoMsg.length() == 0 && alertMsgsList.length() == 0) {
            // entries come in triples: message map, workflow instance id, workflow type
            while (it.hasNext()) {
                HashMap map = (HashMap) it.next();
                Long wfInstanceID = (Long) it.next();
                Integer wfType = (Integer) it.next();

                // Code 2 yields userInfoMap and code 3 userAlertMsgMap from the same message map;
                // a later triple's info replaces an earlier one, while alert arrays accumulate in
                // alertMsgsList.
                Map userInfoMap = ErrorMessage.getUserMsgsMap(map, 2, wfType);
                if (!userInfoMap.isEmpty()) {
                    if (ClientTaskJSONConstructor.isInfoAllowed(appID)) {
                        infoMsg = new JSONObject(userInfoMap);
                    }
                }
                Map userAlertMsgMap = ErrorMessage.getUserMsgsMap(map, 3, wfType);
                if (!userAlertMsgMap.isEmpty()) {
                    //filterXSS
                    JSONArray ja = (JSONArray) userAlertMsgMap.get("UserMsgs");
                    for (int i = 0; i < ja.length(); i++) {
                        String msg = (String) ja.get(i);
                        String filterMsg = AppCreatorUtil.filterXss(msg);
                        ja.put(i, filterMsg);
                    }
                    alertMsgsList.put(ja);
                }
            }
        }

        // Status and the cancel flag are written on every path; messages are written only when
        // non-empty, so an empty string never clears text stored elsewhere.
        recordContextResult.getOnValidateResults().setStatus(status);
        if (!"".equals(errorMsg)) {
            recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
        }
        if (!"".equals(statusMsg)) {
            recordContextResult.getOnValidateResults().setStatusMsg(statusMsg);
        }
        recordContextResult.getOnValidateResults().setScriptCancelSubmit(isCancelSubmit);
        wfInstanceList.clear();
        // Whenever new population is off, migrated or not, info and alert lists are published and
        // the value table is set to the template variables; the new-population routes set the
        // value table before running scripts.
        if (!this.isNewPopulation) {
            recordContextResult.getOnValidateResults().setInfoMessage(infoMsg);
            recordContextResult.getOnValidateResults().setAlertMessage(alertMsgsList);
            formRecordContext.setValueTable(workflowTemplateVars);
        }
        return status;
    }

    /**
     * Update validation. Uses the same three routes as add with event 2 and script type 12, but
     * the legacy calls return a new value table, OnSubmitException and DataAccessException have
     * their own catches, and message texts carry no line break. Every exception caught in the try
     * ends with status false.
     */
    private boolean executeOnEditValidate(FormRecordContext formRecordContext) throws Exception {
        Locale locale = formRecordContext.getMainContext().getLocale();
        RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
        String failedUpdateMsg = AppCreatorUtil.getMessage(locale, "zc.formlive.failedtoupdate");

        LiveUpdateContext mainContext = formRecordContext.getMainContext();
        DataObject pageComponent = formRecordContext.getFormDetailsDO();
        Hashtable workflowTemplateVars = formRecordContext.getWorkflowTemplateVars();
        Long appID = mainContext.getApplicationId();
        Long formID = mainContext.getFormId();
        Long sharedByZuid = mainContext.getAdminUser().getZuid();
        String sharedBy = formRecordContext.getMainContext().getSharedBy();
        String loginUser = formRecordContext.getMainContext().getLoginUserZuid();
        ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, formID, sharedByZuid, null);
        // Third-party forms skip binding the edited record's primary key to the client object.
        if (!mainContext.getForm().isThirdpartyForm()) {
            clientObject.setEditRecordDetails(true, formRecordContext.getRecordPKId());
        }
        clientObject.setUserLocale(mainContext.getLocale());
        clientObject.setUserTimeZone(mainContext.getTimeZone());
        clientObject.setActionScriptType(12);

        String errorMsg = "";
        String statusMsg = "";
        String generatedJs = "";
        List wfInstanceList = new ArrayList();
        boolean status = false;
        boolean isScriptCancelSubmit = false;
        Hashtable valueTable = null;
        JSONArray alertMsgsList = new JSONArray();
        AppWorkflowLog workflowLog = null;
        try {
            ZCForm form = mainContext.getForm();
            // Migrated route: status starts true, so no matching workflow or action means the
            // update passes.
            if(this.isScriptMigrated) {
                status = true;
                formRecordContext.setValueTable(workflowTemplateVars);
                ZCApplication zcApp = form.getApplication();
                Iterator<App_Workflows> appWorkflowItr;
                // Event 2 selects the edit on-validate workflows, mirroring event 1 in the add
                // method.
                if(zcApp.isWorkflowV2Migrated()) {
                    appWorkflowItr = form.getOnValidateWorkflows(2);
                } else {
                    appWorkflowItr = zcApp.getWorkflows(form.getFormId(), 2, 1);
                }
                while(appWorkflowItr.hasNext() && status) {
                    App_Workflows appWorkflow = appWorkflowItr.next();
                    ZCWorkflows zcWorkflow = zcApp.getWorkflow(appWorkflow.getWorkflowId());
                    if(zcApp.isWorkflowV2Migrated()) {
                        workflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(zcWorkflow);
                    }
                    // Actions are fetched with script type 12, the same value given to the client
                    // object above.
                    Iterator<App_Workflow_Actions> appWorkflowActionItr = zcWorkflow.getCustomProcess(12);
                    while (appWorkflowActionItr.hasNext() && status) {
                        App_Workflow_Actions wfaction = appWorkflowActionItr.next();
                        App_Workflow_Groups appWorkflowGroup = wfaction.getGroupIdBean();
                        Long criteriaExpId = appWorkflowGroup.getCriteriaId();
                        boolean isExecute = true;
                        if(criteriaExpId != null) {
                            try {
                                String criteriaStr = FilePopulationUtil.generateScript(criteriaExpId, Long.valueOf(Long.parseLong(mainContext.getSharedBy())), zcApp.getApplicationId());
                                CriteriaExecutor critExec = new CriteriaExecutor(zcApp.getDateFormat());
                                critExec.setBuiltInLimitations(DelugeUtil.loadAndGetBuiltinLimtations());
                                isExecute = critExec.evaluateCriteria(criteriaStr, new HashMap<>(workflowTemplateVars));
                            } catch(Exception ex) {
                                logger.log(Level.SEVERE, ex.getMessage(), ex);
                                logger.log(Level.SEVERE, "Exception on validating criteria for ON VALIDATION EDIT WORKFLOW. Workflow Linkname ::{0} , Group Seq no :: {1}", new Object[]{appWorkflow.getLinkName(), appWorkflowGroup.getSequenceNumber()});
                            }
                        }
                        if(isExecute) {
                            if (this.isNewPopulation) {
                                logger.log(Level.SEVERE, "EDIT FORMONVALIDATE EXECUTION ::: " + sharedBy + " :: " + wfaction.getCustomProcessId());
                                int actionTypeInt;
                                if (wfaction.getGroupIdBean().getWorkflowIdBean().getType().intValue() == 2) {
                                    actionTypeInt = 2;
                                } else {
                                    actionTypeInt = wfaction.getCustomProcessType().intValue();
                                }

                                Long fileID = wfaction.getCustomProcessId();
                                TriggerComponentMetaInfo triggerComponentMetaInfo = WorkflowExecution.getTriggerComponentMetaInfo(wfaction);
                                if (!form.isThirdpartyForm()) {
                                    // The record link id reaches the trigger meta info only for
                                    // forms that are not third-party; the delete method sets it
                                    // unconditionally.
                                    triggerComponentMetaInfo.setRecordLinkID((Long) formRecordContext.getRecordLinkId());
                                }
                                Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formRecordContext, actionTypeInt, fileID, triggerComponentMetaInfo);
                                status = !resultant.isFailure();
                                if(resultant.isFailure()) {
                                    if(DelugeUtil.isTerminateError(resultant.getExecException())) {
                                        isScriptCancelSubmit = true;
                                        if(!resultant.getFieldAlertMap().isEmpty()) {
                                            recordContextResult.getOnValidateResults().setFieldAlertMap(resultant.getFieldAlertMap());
                                        }
                                        if(FeatureUtil.isFeatureEnabled(151)) {
                                            // Same task-280 conversion as in add, but the response
                                            // is requested with type 12.
                                            JSONArray jsonArray = ExecutionUtil.getResponse(resultant, null, null, null, null, 12, false, false, true);
                                            StringBuffer openUrlTasks = new StringBuffer();
                                            if(jsonArray != null) {
                                                for(int i=0; i<jsonArray.length(); i++) {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                    if(jsonObject.has("task") && jsonObject.getInt("task") == 280) {
                                                        openUrlTasks.append(ExecutionUtil.generateJs(DelugeCommonUtil.convertJSONAsMap(jsonObject), null));
                                                    }
                                                }
                                                if(openUrlTasks.length() > 0) {
                                                    recordContextResult.getOnValidateResults().setGeneratedJs("function doaction(recType)\n{\n" + openUrlTasks.toString() + "\n}");
                                                }
                                            }
                                        }
                                        errorMsg = "<strong>" + failedUpdateMsg + "</strong>";
                                        statusMsg = "<strong>" + failedUpdateMsg + "</strong>";
                                    }
                                }
                                
                                if(!status) {
                                    AppWorkflowLogUtil.fileLog(workflowLog, LogsUtil.Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(resultant.getExecException()));
                                }
                            } else {
                                logger.log(Level.SEVERE, "EDIT FORMONVALIDATE EXECUTION ::: " + sharedBy + " :: " + wfaction.getWorkflowTemplateId());
                                // The returned table replaces the context's value table after the
                                // try. errorMsg is a Java String passed by value, so the callee
                                // cannot change this local; status is set true because nothing is
                                // read from the result.
                                valueTable = AppCreatorUtil.executeOnEditSubmit(mainContext.getLoginUserZuid(), mainContext.getSharedBy(), mainContext.getAdminUserMailId(), mainContext.getLoginUserMailId(), mainContext.getIpAddress(),
                                        workflowTemplateVars, pageComponent, wfInstanceList, errorMsg, formRecordContext.getValueTable(), mainContext.getApplicationId(), mainContext.getFormId(),
                                        formRecordContext.getMultiValueTable(), formRecordContext.getRecordPKId(), mainContext.getLoginUserName(), mainContext.getSharedByDisp(), wfaction, formRecordContext);
                                status = true;
                            }
                            
                            // Unlike add, timing is logged after either branch of the executed
                            // action, still swallowing any logging error.
                            try {
                                Long totalTimeTaken = formRecordContext.getTotalExecutionTimeTaken(1);
                                WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken,appWorkflow.getWorkflowId());
                            } catch (Exception e) {
                                logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
                            }
                        }
                    }
                    if(status) {
                        AppWorkflowLogUtil.fileLog(workflowLog,  LogsUtil.Status.SUCCESS.getCode(), null);
                    }
                }
            } else if (this.isNewPopulation) {
                formRecordContext.setValueTable(workflowTemplateVars);
                if (form.hasEditOnValidateFile()) {
                    // The form-level edit script runs as type 12; a form without one passes.
                    Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formRecordContext, 12, null);
                    status = !resultant.isFailure();
                    if(resultant.isFailure()) {
                        if (DelugeUtil.isTerminateError(resultant.getExecException())) {
                            isScriptCancelSubmit = true;
                            if (!resultant.getFieldAlertMap().isEmpty()) {
                                recordContextResult.getOnValidateResults().setFieldAlertMap(resultant.getFieldAlertMap());
                            }
                            if (FeatureUtil.isFeatureEnabled(151)) {
                                JSONArray jsonArray = ExecutionUtil.getResponse(resultant, null, null, null, null, 12, false, false, true);
                                StringBuffer openUrlTasks = new StringBuffer();
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        if (jsonObject.has("task") && jsonObject.getInt("task") == 280) {
                                            openUrlTasks.append(ExecutionUtil.generateJs(DelugeCommonUtil.convertJSONAsMap(jsonObject), null));
                                        }
                                    }
                                    if (openUrlTasks.length() > 0) {
                                        recordContextResult.getOnValidateResults().setGeneratedJs("function doaction(recType)\n{\n" + openUrlTasks.toString() + "\n}");
                                    }
                                }
                            }
                            errorMsg = "<strong>" + failedUpdateMsg + "</strong>";
                            statusMsg = "<strong>" + failedUpdateMsg + "</strong>";
                        }
                    }
                } else {
                    status = true; // no operations
                }
            } else {
                // Legacy form-level edit: passes null for the workflow action and the record
                // context, and the returned table replaces the value table after the try.
                valueTable = AppCreatorUtil.executeOnEditSubmit(
                        mainContext.getLoginUserZuid(), mainContext.getSharedBy(), mainContext.getAdminUserMailId(),
                        mainContext.getLoginUserMailId(), mainContext.getIpAddress(), workflowTemplateVars, pageComponent,
                        wfInstanceList, errorMsg, formRecordContext.getValueTable(), mainContext.getApplicationId(), mainContext.getFormId(),
                        formRecordContext.getMultiValueTable(), formRecordContext.getRecordPKId(), mainContext.getLoginUserName(),
                        mainContext.getSharedByDisp(), null, null);
                status = true;
            }
            // Only logs when the plan's workflow line limit is exceeded.
            if(formRecordContext.getTotalDelugeLineExecuted(1) > WorkflowUtil.getPlanWorkflowLimit()) {
                logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::OnValidate Edit::: Form Name :: {0} :::Event type {1}::: Action Type ::  {2} :::: Total Count :: {3} ", 
                        new Object[]{form.getFormLinkName(), 1, 2, formRecordContext.getTotalDelugeLineExecuted(1)});
            }
        } catch (OnSubmitException oe) {
            // The exception carries its own cancel flag, messages and JS; the JS is kept only with
            // feature 151 enabled, and the error text is filed as the workflow failure.
            logger.log(Level.INFO, oe.getMessage(), oe);
            isScriptCancelSubmit = oe.isScriptCancelSubmit();
            errorMsg = oe.getErrorMessage();
            statusMsg = oe.getStatusMessage();
            if (FeatureUtil.isFeatureEnabled(151)) {
                generatedJs = oe.getGeneratedJS();
            }
            AppWorkflowLogUtil.fileLog(workflowLog,  LogsUtil.Status.FAILURE.getCode(), errorMsg);
            status = false;
        } catch (DataAccessException dataAccessExcp) {
            logger.log(Level.INFO, dataAccessExcp.getMessage(), dataAccessExcp);
            // The DataAccessException is wrapped in a WorkEngineSystemException with a detail line
            // so ErrorMessage formats it like other workflow errors; statusMsg ends up as just the
            // bold failed-update text since userMsg is empty.
            StringBuffer userMsg = new StringBuffer();
            String workFlowDetail = "Error Executing On Edit --> On Validate action";
            WorkEngineSystemException exception = new WorkEngineSystemException(dataAccessExcp);
            exception.setWorkFlowDetail(workFlowDetail);
            AppWorkflowLogUtil.fileLog(workflowLog,  LogsUtil.Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(exception));
            errorMsg = ErrorMessage.getErrorMessage(exception, sharedBy, loginUser, appID);
            statusMsg = userMsg.toString();
            statusMsg = statusMsg + "<strong>" + failedUpdateMsg + "</strong>";
            status = false;
        } catch (Exception excp) {
            logger.log(Level.SEVERE, excp.getMessage(), excp);
            // Generic failures use the raw exception message as error text; a null message is
            // skipped by the null check before it is stored.
            errorMsg = excp.getMessage();
            AppWorkflowLogUtil.fileLog(workflowLog,  LogsUtil.Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(excp));
            statusMsg = "<strong>" + failedUpdateMsg + "</strong>";
            status = false;
        }
        // A non-null table replaces the context's value table even if an exception was caught
        // after it was returned, and its generatedjs entry, lowercase key, overrides JS taken from
        // an OnSubmitException.
        if (valueTable != null) {
            formRecordContext.setValueTable(valueTable);
            if (valueTable.containsKey("generatedjs")) {
                generatedJs = String.valueOf(valueTable.get("generatedjs"));
            }
        }
        StringBuffer infoBuffer = new StringBuffer();
        StringBuffer alertBuffer = new StringBuffer();
        Iterator it = wfInstanceList.iterator();
        // Same triple layout as in add, but read on every run. With HTML logging the info and
        // alert texts are concatenated into two buffers; otherwise each triple's info replaces the
        // previous one and alerts are kept only when the script cancelled the submit.
        while (it.hasNext()) {
            HashMap map = (HashMap) it.next();
            Long wfInstanceID = (Long) it.next();
            Integer wfType = (Integer) it.next();

            if (mainContext.isHtmlLog()) {
                infoBuffer.append(ErrorMessage.getUserMessages(map, 2, wfType));
                alertBuffer.append(ErrorMessage.getUserMessages(map, 3, wfType));
            } else {
                Map userInfoMap = ErrorMessage.getUserMsgsMap(map, 2, wfType);
                if (!userInfoMap.isEmpty()) {
                    if (ClientTaskJSONConstructor.isInfoAllowed(appID)) {
                        recordContextResult.getOnValidateResults().setInfoMessage(new JSONObject(userInfoMap));
                    }
                }
                Map userAlertMsgMap = ErrorMessage.getUserMsgsMap(map, 3, wfType);
                if (!userAlertMsgMap.isEmpty() && (isScriptCancelSubmit)) {
                    //filterXSS
                    JSONArray ja = (JSONArray) userAlertMsgMap.get("UserMsgs");
                    for (int i = 0; i < ja.length(); i++) {
                        String msg = (String) ja.get(i);
                        String filterMsg = AppCreatorUtil.filterXss(msg);
                        ja.put(i, filterMsg);
                    }
                    alertMsgsList.put(ja);
                }
            }
        }


        // HTML info is stored under onvalidateinfo only when the application allows info messages;
        // the HTML alert buffer is appended as one element of alertMsgsList.
        if ((mainContext.isHtmlLog()) && (!"".equals(infoBuffer.toString()))) {
            if (ClientTaskJSONConstructor.isInfoAllowed(appID)) {
                JSONObject infoObj = new JSONObject();
                infoObj.put("onvalidateinfo", infoBuffer);
                recordContextResult.getOnValidateResults().setInfoMessage(infoObj);
            }
        }
        if ((mainContext.isHtmlLog()) && (!"".equals(alertBuffer.toString()))) {
            alertMsgsList.put(alertBuffer);
        }

        if (errorMsg != null && !"".equals(errorMsg)) {
            recordContextResult.getOnValidateResults().setErrorMsg(errorMsg);
        }
        if (statusMsg != null && !"".equals(statusMsg)) {
            recordContextResult.getOnValidateResults().setStatusMsg(statusMsg);
        }
        // Overwrites JS set earlier by the task-280 branch only when non-empty.
        if (generatedJs != null && !"".equals(generatedJs)) {
            recordContextResult.getOnValidateResults().setGeneratedJs(generatedJs);
        }
        if (alertMsgsList.length() > 0) {
            recordContextResult.getOnValidateResults().setAlertMessage(alertMsgsList);
        }
        // The cancel flag and status are written on every path, after the optional messages.
        recordContextResult.getOnValidateResults().setScriptCancelSubmit(isScriptCancelSubmit);
        recordContextResult.getOnValidateResults().setStatus(status);
        wfInstanceList.clear();
        return status;
    }


    /**
     * Delete validation. Uses script type 15 and event 3, loads the stored record values into the
     * context before the Deluge routes run, writes a cancel-delete flag rather than a
     * cancel-submit flag, and reads only the first message triple.
     */
    private boolean executeOnDeleteValidate(FormRecordContext formrecordContext) throws Exception {
        LiveUpdateContext mainContext = formrecordContext.getMainContext();
        RecordContextResult recordContextResult = formrecordContext.getRecordContextResult();
        // Here sharedByZuid holds getSharedBy, whereas in add and edit the same name holds the
        // admin user's zuid.
        String sharedByZuid = mainContext.getSharedBy();
        String loginUserZuid = mainContext.getLoginUserZuid();
        Locale locale = mainContext.getLocale();
        Long appID = mainContext.getApplicationId();
        DataObject pageComponent = formrecordContext.getFormDetailsDO();
        String timeZone = mainContext.getTimeZone();
        Long formID = mainContext.getFormId();
        String failedUpdateMsg = AppCreatorUtil.getMessage(locale, "zc.alertmsg.faileddelete");

        // new Long(String) throws NumberFormatException for a non-numeric sharing user; this
        // happens before the try, so it escapes to execute and the chain.
        ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, formID, new Long(sharedByZuid), null);
        clientObject.setActionScriptType(15);
        clientObject.setUserTimeZone(timeZone);
        clientObject.setInvokedBy("Creator");
        boolean isScriptCancelDelete = false;
        boolean status = false;
        List wfInstanceList = new ArrayList();
        HashMap onDelValResultMap = null;
        String errorMsg = "";
        String statusMsg = "";
        AppWorkflowLog workflowLog = null;
        try {

            // An empty table handed to each legacy delete call; this method does not read it
            // afterwards.
            Hashtable workflowTempHash = new Hashtable();
            ZCForm form = mainContext.getForm();
            if(this.isScriptMigrated) {
                status = true;
                ZCApplication zcApp = form.getApplication();
                // Called before any criteria or script runs, in both Deluge routes; the legacy
                // route never calls it.
                formrecordContext.setExistingValues();
                Iterator<App_Workflows> appWorkflowItr;
                if(zcApp.isWorkflowV2Migrated()) {
                    appWorkflowItr = form.getOnValidateWorkflows(3);
                } else {
                    appWorkflowItr = zcApp.getWorkflows(form.getFormId(), 3, 1);
                }
                while(appWorkflowItr.hasNext() && status) {
                    App_Workflows appWorkflow = appWorkflowItr.next();
                    ZCWorkflows zcWorkflow = zcApp.getWorkflow(appWorkflow.getWorkflowId());
                    if(zcApp.isWorkflowV2Migrated()) {
                        workflowLog = AppWorkflowLogUtil.initAppWorkflowLogInstance(zcWorkflow);
                    }
                    Iterator<App_Workflow_Actions> appWorkflowActionItr = zcWorkflow.getCustomProcess(15);
                    while (appWorkflowActionItr.hasNext() && status) {
                        App_Workflow_Actions wfaction = appWorkflowActionItr.next();
                        App_Workflow_Groups appWorkflowGroup = wfaction.getGroupIdBean();
                        Long criteriaExpId = appWorkflowGroup.getCriteriaId();
                        boolean isExecute = true;
                        if(criteriaExpId != null) {
                            try {
                                String criteriaStr = FilePopulationUtil.generateScript(criteriaExpId, Long.valueOf(Long.parseLong(mainContext.getSharedBy())), zcApp.getApplicationId());
                                CriteriaExecutor critExec = new CriteriaExecutor(zcApp.getDateFormat());
                                critExec.setBuiltInLimitations(DelugeUtil.loadAndGetBuiltinLimtations());
                                // Criteria read a fresh copy of the context's template variables
                                // each time, taken after setExistingValues has run.
                                isExecute = critExec.evaluateCriteria(criteriaStr, new HashMap<>(formrecordContext.getWorkflowTemplateVars()));
                            } catch(Exception ex) {
                                logger.log(Level.SEVERE, ex.getMessage(), ex);
                                logger.log(Level.SEVERE, "Exception on validating criteria for ON VALIDATION EDIT WORKFLOW. Workflow Linkname ::{0} , Group Seq no :: {1}", new Object[]{appWorkflow.getLinkName(), appWorkflowGroup.getSequenceNumber()});
                            }
                        }
                        if(isExecute) {
                            if (this.isNewPopulation) {
                                logger.log(Level.SEVERE, "DELETE FORMONVALIDATE EXECUTION ::: " + sharedByZuid + " :: " + wfaction.getCustomProcessId());
                                int actionTypeInt;
                                if (wfaction.getGroupIdBean().getWorkflowIdBean().getType().intValue() == 2) {
                                    actionTypeInt = 2;
                                } else {
                                    actionTypeInt = wfaction.getCustomProcessType().intValue();
                                }

                                Long fileID = wfaction.getCustomProcessId();
                                TriggerComponentMetaInfo triggerComponentMetaInfo = WorkflowExecution.getTriggerComponentMetaInfo(wfaction);
                                // The record link id is attached for every form here, with no
                                // third-party check.
                                triggerComponentMetaInfo.setRecordLinkID((Long) formrecordContext.getRecordLinkId());
                                Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formrecordContext, actionTypeInt, fileID, triggerComponentMetaInfo);
                                status = !resultant.isFailure();
                                if(resultant.isFailure()) {
                                    // Terminate errors set the cancel-delete flag and use the
                                    // plain failed-delete text, without HTML tags, for both
                                    // messages.
                                    if(DelugeUtil.isTerminateError(resultant.getExecException())) {
                                        isScriptCancelDelete = true;
                                        errorMsg = failedUpdateMsg;
                                        statusMsg = failedUpdateMsg;
                                    }
                                }
                                
                                if(!status) {
                                    AppWorkflowLogUtil.fileLog(workflowLog, LogsUtil.Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(resultant.getExecException()));
                                }
                            } else {
                                logger.log(Level.SEVERE, "DELETE FORMONVALIDATE EXECUTION ::: " + sharedByZuid + " :: " + wfaction.getWorkflowTemplateId());
                                // Legacy per-action delete; the map it returns is read after the
                                // try, where its Status entry replaces the true set here.
                                onDelValResultMap = AppScriptUtil.executeOnDeleteSubmit(pageComponent, formrecordContext.getRecordPKId(), wfInstanceList, mainContext.getApplicationId(),
                                        mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(),
                                        mainContext.getLoginUserMailId(), mainContext.getIpAddress(), workflowTempHash, clientObject, wfaction);
                                status = true;
                            }
                            try {
                                Long totalTimeTaken = formrecordContext.getTotalExecutionTimeTaken(1);
                                WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken,appWorkflow.getWorkflowId());
                            } catch (Exception e) {
                                logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
                            }
                        }
                    }
                    if(status) {
                        AppWorkflowLogUtil.fileLog(workflowLog,  LogsUtil.Status.SUCCESS.getCode(), null);
                    }
                }
            } else if (isNewPopulation) {
                formrecordContext.setExistingValues();
                if (form.hasDeleteOnValidateFile()) {
                    // The form-level delete script runs as type 15; a failure only sets status,
                    // with no cancel flag and no messages.
                    Resultant resultant = DelugeExecution.executeOnValidateOrSuccessScript(formrecordContext, 15, null);
                    status = !resultant.isFailure();
                } else {
                    status = true; // no operations
                }
            } else {
                onDelValResultMap = AppScriptUtil.executeOnDeleteSubmit(pageComponent, formrecordContext.getRecordPKId(), wfInstanceList, mainContext.getApplicationId(),
                        mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(),
                        mainContext.getLoginUserMailId(), mainContext.getIpAddress(), workflowTempHash, clientObject, null);
                status = true;
            }
            // Only logs when the plan's workflow line limit is exceeded.
            if(formrecordContext.getTotalDelugeLineExecuted(1) > WorkflowUtil.getPlanWorkflowLimit()) {
                logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::On Delete Validate:: Form Name :: {0} :::Event type {1}::: Action Type ::  {2} :::: total Count :: {3} ", 
                        new Object[]{form.getFormLinkName(), 1, 2, formrecordContext.getTotalDelugeLineExecuted(1)});
            }
        } catch (DataAccessException e) {
            // The failure log is filed only while status is still true; a script failure has
            // already filed its own log and left status false.
            logger.log(Level.INFO, e.getMessage(), e);
            String workFlowDetail = "Error Executing On Delete --> On Validate action";
            WorkEngineSystemException exception = new WorkEngineSystemException(e);
            exception.setWorkFlowDetail(workFlowDetail);
            errorMsg = ErrorMessage.getErrorMessage(exception, sharedByZuid, loginUserZuid, appID);
            if(status) {
                AppWorkflowLogUtil.fileLog(workflowLog, LogsUtil.Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(exception));
            }
            status = false;
        } catch (WorkEngineException e) {
            logger.log(Level.INFO, e.getMessage(), e);
            errorMsg = ErrorMessage.getErrorMessage(e, sharedByZuid, loginUserZuid, appID);
            ZCForm form = mainContext.getForm();
            HashMap ErrorMap = new HashMap();
            // WorkEngine failures are also recorded in the app logs under the delete action type
            // with an empty error map.
            AppLogsUtil.formActionLog(appID, form.getFormId(), AppLogsEnums.ActionType.DELETE_FORM_EVENT_ON_SUBMIT, e, ErrorMap);
            if(status) {
                AppWorkflowLogUtil.fileLog(workflowLog, LogsUtil.Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(e));
            }
            status = false;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            if(status) {
                AppWorkflowLogUtil.fileLog(workflowLog, LogsUtil.Status.FAILURE.getCode(), AppWorkflowLogUtil.getErrorMessage(e));
            }
            // Generic failures show the localized validate-script message rather than the
            // exception text.
            errorMsg = AppCreatorUtil.getMessage(locale, "zc.alertmsg.validatescript");
            status = false;
        }
        // A non-empty legacy result map overrides the status left by the try or a catch and stores
        // its generatedJs value; for example a map with Status false turns a true status into
        // false and adds "Problem while executing script" to the context's base errors.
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
        // Only the triple at indexes 0, 1 and 2 is read; any later triples are ignored.
        if (!wfInstanceList.isEmpty()) {
            HashMap map = (HashMap) wfInstanceList.get(0);
            Long wfInstanceID = (Long) wfInstanceList.get(1);
            Integer wfType = (Integer) wfInstanceList.get(2);
            infoBuffer.append(ErrorMessage.getUserMessages(map, 2, wfType));
            alertBuffer.append(ErrorMessage.getUserMessages(map, 3, wfType));
        }
        // Info is stored under onvalidateinfo when the application allows it; the alert buffer is
        // wrapped in a one-element array and set as the alert message.
        if (!"".equals(infoBuffer.toString())) {
            if (ClientTaskJSONConstructor.isInfoAllowed(appID)) {
                JSONObject infoObj = new JSONObject();
                infoObj.put("onvalidateinfo", infoBuffer);
                recordContextResult.getOnValidateResults().setInfoMessage(infoObj);
            }
        }
        if (!"".equals(alertBuffer.toString())) {
            JSONArray alertObj = new JSONArray();
            alertObj.put(alertBuffer);
            recordContextResult.getOnValidateResults().setAlertMessage(alertObj);
        }
        // The cancel-delete flag and status are written on every path; error and status text only
        // when non-empty.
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
