/*
 * Runs the field "on update" scripts for a live-updated record as a command in an Apache Commons
 * Chain. execute picks one of two paths based on whether the application is workflow-v2 migrated.
 * The C5 path walks the form's components and runs the type-10 custom-process actions of each
 * on-update workflow whose criteria pass. The C4 path either runs field scripts directly or hands
 * off to AppScriptUtil.calculateOnUpdate, then builds user messages from the workflow instances
 * that call collected. Both paths store status and any error on the record's on-update results and
 * return true on error, which execute turns into an OnSubmitException.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.chain.liveupdate.DelugeRulePredicate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class FieldOnUpdate implements Filter {
    private static Logger logger = Logger.getLogger(FieldOnUpdate.class.getName());
    /**
     * Instance state that execute sets on every call before choosing a path. Only
     * executeFieldOnUpdateC5 reads it; executeFieldOnUpdateC4 declares a local of the same name
     * taken from BusinessUtil instead.
     */
    private boolean isNewPopulation = false;

    @Override
    public boolean execute(Context context) throws Exception {
        logger.log(Level.INFO, "executing {0}", new Object[]{this.getClass().getName()});
        FormRecordContext formRecordContext = (FormRecordContext) context;
        LiveUpdateContext mainContext = formRecordContext.getMainContext();
        // Must happen before executeFieldOnUpdateC5 runs, because that method reads this field
        // rather than the configuration.
        isNewPopulation = mainContext.getConfiguration().getIsNewPopulation();
        ZCForm form = formRecordContext.getMainContext().getForm();
        ZCApplication zcApp = form.getApplicationMeta();
        try {
            boolean isError = false;
            if (zcApp.isWorkflowV2Migrated()) {
                isError = executeFieldOnUpdateC5(formRecordContext);
            } else {
                isError = executeFieldOnUpdateC4(formRecordContext);
            }
            // A true result means the chosen path has already stored the error text on the
            // on-update results. OnSubmitException carries no text, so callers must read it from
            // there.
            if (isError) {
                throw new OnSubmitException();
            }
        } catch (Exception ex) {
            throw ex;
        }
        // In Commons Chain, returning false means processing is not complete, so the chain goes on
        // to its next command.
        return false;
    }

    /**
     * Handles apps that are not workflow-v2 migrated. It returns true only when a non-empty error
     * message was recorded.
     */
    private boolean executeFieldOnUpdateC4(Context context) throws Exception {
        FormRecordContext formRecordContext = (FormRecordContext) context;
        LiveUpdateContext mainContext = formRecordContext.getMainContext();
        String errorMsg = "";

        String sharedBy = mainContext.getSharedBy();
        String loginUser = mainContext.getLoginUserZuid();
        Locale locale = mainContext.getLocale();
        Long appId = mainContext.getApplicationId();
        Long formID = mainContext.getFormId();
        String timeZone = mainContext.getTimeZone();
        DataObject formComponent = formRecordContext.getFormDetailsDO();
        Hashtable valueTable = formRecordContext.getValueTable();
        Hashtable mulTable = formRecordContext.getMultiValueTable();
        RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();

        List wfInstanceList = new ArrayList();
        HashMap statusHash = new HashMap();
        JSONObject infoMsg = new JSONObject();
        // This local shadows the field, so this path follows BusinessUtil rather than the
        // live-update configuration.
        boolean isNewPopulation = BusinessUtil.isNewPopulation();
        try {
            // sharedBy must be a numeric string. A NumberFormatException is not caught by the
            // WorkEngineException handler below, so it leaves execute unconverted.
            ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, formID, Long.parseLong(sharedBy));
            clientObject.setEditRecordDetails(true, formRecordContext.getRecordPKId());

            clientObject.setUserLocale(locale);
            clientObject.setUserTimeZone(timeZone);
            clientObject.setActionScriptType(2);
            if (isNewPopulation) {
                Iterator<Row> itr = formComponent.getRows("Form_Component");
                boolean doOnUpdate = false;
                while (itr.hasNext()) {
                    doOnUpdate = false;
                    Row formCompRow = itr.next();
                    // skip additional form components
                    if (((Integer) formCompRow.get("SEQUENCE_NUMBER")).intValue() == -2104) {
                        continue;
                    }
                    String formCompLink = (String) formCompRow.get("LABEL_NAME");
                    // Components are matched to form fields by their label name. The same label is
                    // later passed to the script executor as the link name.
                    ZCFormField formComp = mainContext.getForm().getFormField(formCompLink);
                    String relTableName = formComp.getMappingTableName();
                    String columnName = formComp.getColumnName();
                    // A field triggers when its own column is among the updated columns or its
                    // mapping table is among the updated relations. For example, a field whose
                    // column is in the updated list triggers even if its relation is not.
                    if ((columnName != null && recordContextResult.getUpdatedColumnNameList().contains(columnName)) ||
                            (relTableName != null && recordContextResult.getOnUpdateRelList().contains(relTableName))) {
                        doOnUpdate = true;
                    }
                    if (doOnUpdate && formComp.hasScriptActionInFile(10)) {
                        // Here no workflow action is passed (null), unlike the C5 path, which
                        // passes the action and no link name.
                        ExecutionUtil.executeDelugeScriptOnFieldUpdate(formRecordContext.getMainContext().getAdminUser().getZuid(), formRecordContext.getMainContext().getApplication().getApplicationLinkName(), null, formRecordContext, formCompLink, formComp, 10);
                    }
                }
            } else {
                // wfInstanceList is passed into this call and is the only input to the message
                // loop below. In the new-population branch it stays empty, so that loop does
                // nothing.
                statusHash = AppScriptUtil.calculateOnUpdate(appId, formComponent, formRecordContext.getGlobalDO(), formRecordContext.getUpdatedRow(), recordContextResult.getUpdatedColumnNameList(), recordContextResult.getOnUpdateRelList(), sharedBy, mainContext.getAdminUserMailId(), loginUser, mainContext.getLoginUserMailId(), mainContext.getIpAddress(), clientObject, wfInstanceList, valueTable, mulTable, mainContext.getSharedByDisp(), mainContext.getLoginUserName());
            }
        } catch (WorkEngineException e) {
            // Only WorkEngineException is turned into a user-facing message; other exceptions
            // propagate to execute.
            errorMsg = ErrorMessage.getErrorMessage(e, sharedBy, loginUser, appId);
        }

        StringBuffer infoBuffer = new StringBuffer();
        Iterator wfInstanceItr = wfInstanceList.iterator();
        while (wfInstanceItr.hasNext()) {
            try {
                // Each entry is a list read by position: message map, instance ID, workflow type,
                // component name, error text. The order must match what calculateOnUpdate puts in.
                Iterator it1 = ((List) wfInstanceItr.next()).iterator();
                HashMap map = (HashMap) it1.next();
                Long wfInstanceID = (Long) it1.next();
                Integer wfType = (Integer) it1.next();
                String compName = (String) it1.next();
                String errMsg = (String) it1.next();
                if (mainContext.isHtmlLog()) {
                    // hasNext is passed so the helper knows whether more entries follow this one.
                    infoBuffer.append(ErrorMessage.getUserMessages(map, 2, wfType.intValue(), compName, errMsg, wfInstanceItr.hasNext()));
                } else {
                    HashMap userInfoMap = ErrorMessage.getUserMsgsMap(map, 2, wfType.intValue(), compName, errMsg, wfInstanceItr.hasNext());
                    if (!userInfoMap.isEmpty()) {
                        // The first non-empty map becomes the base JSON with a localized header.
                        // Later maps add only their UserMsgs entries to the base array, and their
                        // other keys are dropped. If the base lacks a UserMsgs array, getJSONArray
                        // throws and the catch below handles it.
                        if (infoMsg.length() == 0) {
                            infoMsg = new JSONObject(userInfoMap);
                            infoMsg.put("HeaderMsg", AppCreatorUtil.getMessage(locale, "zc.formlive.onupdatelogmessage"));
                        } else {
                            JSONObject infoMsgTemp = new JSONObject(userInfoMap);
                            JSONArray tempArray = infoMsgTemp.getJSONArray("UserMsgs");
                            for (int i = 0; i < tempArray.length(); i++) {
                                infoMsg.getJSONArray("UserMsgs").put(tempArray.get(i));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                logger.log(Level.INFO, e.getMessage(), e);
                if (mainContext.getBaseContext().isAdminRole()) {
                    errorMsg = "Error at on update script.<br><br>Note: We are working on giving more meaningful error messages on script failures";
                } else {
                    errorMsg = "Error occurred please contact application owner.";
                }

            }
        }
        boolean throwExp = false;
        // Both a null and an empty errorMsg count as success.
        if (errorMsg != null && !"".equals(errorMsg)) {
            recordContextResult.getOnUpdateResults().setErrorMsg(errorMsg);
            throwExp = true;
        }
        if (mainContext.isHtmlLog() && (infoBuffer.length() > 0)) {
            // In HTML-log mode the concatenated text goes under its own key instead of the
            // UserMsgs structure.
            infoMsg.put("onupdateinfo", infoBuffer);
        }

        // Status is set to true even when an error was recorded; the error is reported through
        // errorMsg and the return value.
        recordContextResult.getOnUpdateResults().setStatus(true);
        // Uses the local flag, so info messages are attached only on the calculateOnUpdate path.
        if (!isNewPopulation) {
            recordContextResult.getOnUpdateResults().setInfoMessage(infoMsg);
        }
        return throwExp;
    }

    /**
     * Handles workflow-v2 migrated apps. When the isNewPopulation field is false, nothing runs and
     * the method returns false with status set to true.
     */
    private boolean executeFieldOnUpdateC5(Context context) throws Exception {
        FormRecordContext formRecordContext = (FormRecordContext) context;
        LiveUpdateContext mainContext = formRecordContext.getMainContext();
        RecordContextResult recordContextResult = formRecordContext.getRecordContextResult();
        ZCForm form = formRecordContext.getMainContext().getForm();
        ZCApplication app = form.getApplicationMeta();
        String errorMsg = "";
        try {
            if (isNewPopulation) {
                formRecordContext.getFormDetailsDO();
                Iterator<Form_Component> fields = form.getFormComponentEntities();
                while (fields.hasNext()) {
                    boolean doOnUpdate = false;
                    Form_Component formCompEntity = fields.next();
                    // skip additional form components
                    if (formCompEntity.getSequenceNumber().intValue() == -2104) {
                        continue;
                    }
                    // The same trigger rule as the C4 path: an updated column or an updated
                    // relation table.
                    ZCFormField formComp = mainContext.getForm().getFormField(formCompEntity.getLabelName());
                    String relTableName = formComp.getMappingTableName();
                    String columnName = formComp.getColumnName();
                    if ((columnName != null && recordContextResult.getUpdatedColumnNameList().contains(columnName)) ||
                            (relTableName != null && recordContextResult.getOnUpdateRelList().contains(relTableName))) {
                        doOnUpdate = true;
                    }
                    if (doOnUpdate) {
                        // Only the workflows the field registers for on-update are walked. Each
                        // one is resolved to its application-level metadata by ID.
                        Iterator<App_Workflows> workflows = formComp.getOnUpdateWorkflows();
                        while (workflows.hasNext()) {
                            App_Workflows workflow = workflows.next();
                            ZCWorkflows zcWorkflow = app.getWorkflow(workflow.getWorkflowId());
                            logger.log(Level.SEVERE, "Workflow Execution Started for On Update of a Field({0}) :: WorkflowId  - {1} ::  WorkflowName - {2} ::  ", new Object[]{formComp.getLabelName(), String.valueOf(workflow.getWorkflowId()), workflow.getLinkName()});

                            // Within a workflow, only type-10 custom-process actions are run, in
                            // the iterator's order.
                            Iterator<App_Workflow_Actions> actions = zcWorkflow.getCustomProcess(10);
                            while (actions.hasNext()) {
                                App_Workflow_Actions action = actions.next();
                                boolean isExecute = true;
                                // An action with no criteria always runs. If the criteria cannot
                                // be evaluated, the error is logged and the action is skipped.
                                if (action.getGroupIdBean().getCriteriaId() != null) {
                                    try {
                                        DelugeRulePredicate predicate = new DelugeRulePredicate(action.getGroupIdBean().getCriteriaId());
                                        isExecute = predicate.evaluate(context);
                                    } catch (Exception ex) {
                                        logger.log(Level.SEVERE, ex.getMessage(), ex);
                                        isExecute = false;
                                    }
                                }
                                if (isExecute) {
                                    logger.log(Level.SEVERE, "CUSTOMPROCCESS EXECUTION FORM COMPONENT UPDATE ::: action Id - {0}", new Object[]{String.valueOf(action.getActionId())});
                                    // Runs with the action's own custom-process type and no link
                                    // name. A WorkEngineException thrown here stops all remaining
                                    // actions and fields.
                                    ExecutionUtil.executeDelugeScriptOnFieldUpdate(formRecordContext.getMainContext().getAdminUser().getZuid(), app.getApplicationLinkName(), action, formRecordContext, null, formComp, action.getCustomProcessType());
                                }
                            }
                        }
                    }
                }
            }
        } catch (WorkEngineException e) {
            // The WorkEngineException is converted with the login and sharing identities from the
            // main context.
            errorMsg = ErrorMessage.getErrorMessage(e, mainContext.getSharedBy(), mainContext.getLoginUserZuid(), app.getApplicationId());
        }
        boolean throwExp = false;
        // Status is recorded before the error check. The outcome matches the C4 path: status is
        // true whether or not an error follows.
        recordContextResult.getOnUpdateResults().setStatus(true);
        if (errorMsg != null && !"".equals(errorMsg)) {
            recordContextResult.getOnUpdateResults().setErrorMsg(errorMsg);
            throwExp = true;
        }
        return throwExp;
    }

    @Override
    public boolean postprocess(Context context, Exception exception) {
        logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
        return false;
    }
}
