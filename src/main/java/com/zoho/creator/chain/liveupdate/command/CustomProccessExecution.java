/*
 * Runs the user scripts attached to a form's workflow actions as one filter in a commons-chain
 * command chain, and writes their outcomes into the record context's result objects. An instance
 * built from one action runs it as an on-commit script. An instance built from a list runs each
 * listed action as an on-update script when its field has changed. execute picks the path by which
 * constructor was used, and each path chooses between the ExecutionUtil routines and the
 * DelugeUtil routines. Failures are stored as error messages on the result, and then an
 * OnSubmitException or the original exception is thrown out of the chain.
 */
package com.zoho.creator.chain.liveupdate.command;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.creator.chain.liveupdate.DelugeRulePredicate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Action_Fields;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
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

/**
 * execute returns false on success, so the chain goes on to the next command; a failure is
 * reported only by throwing.
 */
public class  CustomProccessExecution implements Filter {


    private static Logger logger = Logger.getLogger(CustomProccessExecution.class.getName());
    /**
     * execute copies this flag from the live-update configuration before it calls executeOnCommit,
     * which reads it, so executeOnCommit must not be called before execute has set it.
     */
    private boolean isNewPopulation = false;
    /**
     * Set only by the single-action constructor and null otherwise; the on-commit path and its
     * limit and timing logs dereference it.
     */
    private App_Workflow_Actions wfAction;
    /**
     * Set only by the list constructor; when it is null, execute takes the on-commit path.
     */
    List<App_Workflow_Actions> fieldUpdateList = null;


    public CustomProccessExecution(App_Workflow_Actions wfAction) {
        this.wfAction = wfAction;
    }

    public CustomProccessExecution(List<App_Workflow_Actions> fieldUpdateList) {
        this.fieldUpdateList = fieldUpdateList;
    }

    /**
     * The chain context must be a FormRecordContext, because the cast fails for any other type;
     * the users and locale read here are used to choose the error text.
     */
    public boolean execute(Context context) throws Exception {
        FormRecordContext formrecordContext = (FormRecordContext) context;
        LiveUpdateContext mainContext = formrecordContext.getMainContext();
        isNewPopulation = mainContext.getConfiguration().getIsNewPopulation();
        String adminUser = mainContext.getSharedBy();
        String loginUser = mainContext.getLoginUserZuid();
        Locale locale = mainContext.getLocale();
        if (fieldUpdateList == null) {
            try {
                boolean isError = executeOnCommit(formrecordContext);
                // executeOnCommit has already written its messages into the on-commit results, so
                // a bare OnSubmitException is enough to signal the failure.
                if (isError) {
                        throw new OnSubmitException();
                    }
                    // When the Deluge line count for this process type passes the plan limit, it
                    // is only logged; execution is not stopped here.
                    if (formrecordContext.getTotalDelugeLineExecuted(wfAction.getCustomProcessType()) > WorkflowUtil.getPlanWorkflowLimit()) {
                        logger.log(Level.SEVERE, "WORKFLOW EXECUTION LIMIT EXECEEDED ::: Form Name :: {0} :::" +
                                "Event type {1}::: Action Type ::  {2} :::: total Count :: {3} ",
                                new Object[]{formrecordContext.getWorkflowContext().getForm().getFormLinkName(),
                                wfAction.getType(), wfAction.getCustomProcessType(), (formrecordContext.getTotalDelugeLineExecuted(wfAction.getCustomProcessType()))});
                    }
                    // Timing is logged inside its own try, so a failure reading the time or the
                    // workflow ID cannot turn a successful script into an error.
                    try {
                        Long totalTimeTaken = formrecordContext.getTotalExecutionTimeTaken(wfAction.getCustomProcessType());
                        WorkflowUtil.printLoggerWorkflowTimeTaken(totalTimeTaken, wfAction.getGroupIdBean().getWorkflowId());
                    } catch (Exception e) {
                        logger.log(Level.SEVERE, "ERROR IN WORKFLOW TIMETAKEN");
                    }
            } catch (OnSubmitException ose) {
                // Rethrown unchanged, so the messages already stored by executeOnCommit are not
                // overwritten by the generic text in the next catch.
                throw ose;
            } catch (Exception e) {
                    logger.log(Level.INFO, e.getMessage(), e);
                String errorMsg = null;
                RecordContextResult recordContextResult = formrecordContext.getRecordContextResult();
                // The error text has three cases: the newer population derives it from the
                // exception; otherwise the script-error key is used when the login user is the
                // sharing user, and the contact-owner key is used for anyone else. For example,
                // sharedBy "100" with login "200" under the older population gives the
                // contact-owner message.
                if (isNewPopulation) {
                    String errorType = "zc.alertmsg.scripterror";
                    errorMsg = ErrorMessage.getErrorMessage(e, adminUser, loginUser, mainContext.getApplicationId(),	locale, errorType);
                } else if (adminUser.equals(loginUser)) {
                    errorMsg = AppCreatorUtil.getMessage(locale,"zc.alertmsg.scripterror");
                } else {
                    errorMsg = AppCreatorUtil.getMessage(locale,"zc.formlive.contactappowner");
                }
                recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
                // The exception is rethrown after its message is recorded, so the chain still sees
                // the failure.
                throw e;
            }
        } else {
        	// The return value is ignored, because executeOnFieldUpdate either returns false or
        	// throws.
        	executeOnFieldUpdate(formrecordContext);
        }
        return false;
    }
    private boolean executeOnFieldUpdate(FormRecordContext formrecordContext) throws Exception {
            LiveUpdateContext mainContext = formrecordContext.getMainContext();
            String errorMsg = "";
            String sharedBy = mainContext.getSharedBy();
            String loginUser = mainContext.getLoginUserZuid();
            Locale locale = mainContext.getLocale();
            Long appId = mainContext.getApplicationId();
            Long formID = mainContext.getFormId();
           	String timeZone = mainContext.getTimeZone();
           	RecordContextResult recordContextResult = formrecordContext.getRecordContextResult();
            List wfInstanceList = new ArrayList();
            HashMap statusHash = new HashMap();
            JSONObject infoMsg1 = new JSONObject();
            // This local flag comes from BusinessUtil and shadows the field, so this path does not
            // use the configuration value that execute stored.
            boolean isNewPopulation = BusinessUtil.isNewPopulation();
           	try {
                // One client object is built before the loop and reused for every action in the
                // DelugeUtil branch. It targets the edited record by primary key and uses script
                // type 2, the same code passed when user messages are read below. sharedBy must
                // parse as a long; a NumberFormatException is not caught here.
                ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, formID, Long.parseLong(sharedBy));
            	clientObject.setEditRecordDetails(true, formrecordContext.getRecordPKId());
            	clientObject.setUserLocale(locale);
            	clientObject.setUserTimeZone(timeZone);
            	clientObject.setActionScriptType(2);
                ZCForm form = mainContext.getForm();
                Iterator<App_Workflow_Actions> wfActionItr = fieldUpdateList.iterator();
                while(wfActionItr.hasNext()) {
                    App_Workflow_Actions wfAction = wfActionItr.next();
                    // Only the first field child of each action is read; an action with no field
                    // child is skipped.
                    Iterator<App_Workflow_Action_Fields> fieldItr = wfAction.getChildEntities("App_Workflow_Action_Fields", new String[] {"ACTION_ID"});
                    boolean doOnUpdate = false;
                    App_Workflow_Action_Fields wfActionField = fieldItr.hasNext()?fieldItr.next():null;
                    if(wfActionField != null) {
                        Long formCompid = wfActionField.getFormComponentId();
                        ZCFormField formComp = form.getFormField(formCompid);
                        String relTableName = formComp.getMappingTableName();
                        String columnName = formComp.getColumnName();
                        // An action runs only when its field's column is in the updated column
                        // list or its relation table is in the updated relation list; a criteria
                        // ID on the group adds a predicate check on top of that.
                        if((columnName != null && recordContextResult.getUpdatedColumnNameList().contains(columnName)) || (relTableName != null && recordContextResult.getOnUpdateRelList().contains(relTableName))) {
                            if(wfAction.getGroupIdBean().getCriteriaId() != null) {
                                DelugeRulePredicate predicate = new DelugeRulePredicate(wfAction.getGroupIdBean().getCriteriaId());
                                doOnUpdate = predicate.evaluate(formrecordContext);
                            } else {
                                doOnUpdate = true;
                            }
                        }
                        if(doOnUpdate) {
                            if(isNewPopulation) {
                                logger.log(Level.INFO, "CUSTOMPROCCESS EXECUTION FORM COMPONENT UPDATE ::: {0} ::: {1}", new Object[] {formComp.getLabelName(), wfAction.getCustomProcessId()});
                                Long zuid = formrecordContext.getMainContext().getAdminUser().getZuid();
                                String applink = mainContext.getApplication().getApplicationLinkName();
                                ExecutionUtil.executeDelugeScriptOnFieldUpdate(zuid, applink, wfAction, formrecordContext, null, formComp, wfAction.getCustomProcessType());
                            } else {
                                // This branch appends per-instance entries to wfInstanceList;
                                // statusHash is replaced on each call.
                                statusHash = DelugeUtil.calculateOnUpdate(wfAction, formComp, appId, formrecordContext, formrecordContext.getRecordPKId(), clientObject, wfInstanceList);
                            }
                        }
                    }
                }
            } catch(WorkEngineException e) {
                errorMsg = ErrorMessage.getErrorMessage(e, sharedBy, loginUser, appId);
            }
            StringBuffer infoBuffer = new StringBuffer();
            // Each entry is itself a list read in a fixed order: message map, instance ID, type,
            // component name, error text. A shorter entry or a wrong type raises an exception,
            // which the catch below handles.
            for(Iterator wfInstanceItr = wfInstanceList.iterator(); wfInstanceItr.hasNext(); ) {
                try {
                    Iterator it1 = ((List)wfInstanceItr.next()).iterator();
                    HashMap map = (HashMap)it1.next();
                    Long wfInstanceID = (Long)it1.next();
                    Integer wfType = (Integer)it1.next();
                    String compName = (String)it1.next();
                    String errMsg = (String)it1.next();
                    if(mainContext.isHtmlLog()) {
                        infoBuffer.append(ErrorMessage.getUserMessages(map, 2, wfType.intValue(), compName, errMsg, wfInstanceItr.hasNext()));
                    } else {
                      	HashMap userInfoMap = ErrorMessage.getUserMsgsMap(map, 2, wfType.intValue(), compName,errMsg, wfInstanceItr.hasNext());
            			if(!userInfoMap.isEmpty()){
	                        // The first non-empty map becomes infoMsg1 with a header; later maps
	                        // only add their UserMsgs entries. For example, three instances with
	                        // one message each give one object holding the header and three
	                        // UserMsgs; any other keys in the later maps are dropped.
	                        if(infoMsg1.length() == 0){
	                            infoMsg1 = new JSONObject(userInfoMap);
	                            infoMsg1.put("HeaderMsg",AppCreatorUtil.getMessage(locale, "zc.formlive.onupdatelogmessage"));
	                           
	                        } else {
	                        	JSONObject infoMsgTemp = new JSONObject(userInfoMap);
	                        	JSONArray tempArray = infoMsgTemp.getJSONArray("UserMsgs");
	                        	for(int i=0;i<tempArray.length();i++){
	                        		infoMsg1.getJSONArray("UserMsgs").put(tempArray.get(i));
	                        	}
	                            
	                        }
            			}	
                    }
                } catch (Exception e) {
                	// A failure on one entry sets a generic text chosen by admin role, and the
                	// loop goes on to the next entry. The text replaces any earlier errorMsg,
                	// including a WorkEngineException message.
                	logger.log(Level.INFO, e.getMessage(), e);
                	if(mainContext.getBaseContext().isAdminRole()) {
                		 errorMsg = "Error at on update script.<br><br>Note: We are working on giving more meaningful error messages on script failures";
                	} else {
                		errorMsg = "Error occurred please contact application owner.";
                	}
                }
            }
       
            // The error is stored now but thrown only after the status and info are set, so the
            // results carry them when the OnSubmitException leaves.
            boolean throwExp = false;
            if(errorMsg != null && !"".equals(errorMsg)) {
                recordContextResult.getOnUpdateResults().setErrorMsg(errorMsg);
                throwExp = true;
            }
            if(mainContext.isHtmlLog() && !"".equals(infoBuffer.toString())) {
                // The HTML-log text goes under "onupdateinfo" in the same object as the JSON
                // messages.
                infoMsg1.put("onupdateinfo", infoBuffer);
            }
            // Status is set to true even when an exception is about to be thrown.
            recordContextResult.getOnUpdateResults().setStatus(true);
            // In the newer population branch, wfInstanceList is never passed to a script call, so
            // there are no per-instance messages to store.
            if(!isNewPopulation) {
                recordContextResult.getOnUpdateResults().setInfoMessage(infoMsg1);
            }
            if(throwExp) {
                throw new OnSubmitException();
            }
            return false;
        }
    /**
     * Returns true when the script failed and stores the failure messages itself. Every exception
     * from the script run is caught here, so only the message processing after the try can throw.
     */
    private boolean executeOnCommit(FormRecordContext formrecordContext) throws Exception {
        LiveUpdateContext mainContext = formrecordContext.getMainContext();
        RecordContextResult recordContextResult = formrecordContext.getRecordContextResult();
    	String adminUser = mainContext.getSharedBy();
    	String loginUser = mainContext.getLoginUserZuid();
    	Long appId = mainContext.getApplicationId();
    	Locale locale = mainContext.getLocale();
        List wfInstanceList = new ArrayList();
        Hashtable workflowReturnHash = new Hashtable();
        boolean isError = false;
        try {
            ZCForm form = mainContext.getForm();
            if(isNewPopulation) {
                Hashtable workflowTemplateVars = formrecordContext.getWorkflowTemplateVars();;
                ExecutionUtil.addSpecialFormComponentsValueIntoTemplateHash(formrecordContext, workflowTemplateVars);
                // When the workflow type is 2, actionTypeInt is 2; otherwise it is the custom
                // process type. For example, workflow type 1 with process type 5 gives 5, and
                // workflow type 2 with process type 5 gives 2.
                int actionTypeInt = wfAction.getGroupIdBean().getWorkflowIdBean().getType().intValue() == 2 ? 2 : wfAction.getCustomProcessType().intValue();
                Long fileID = wfAction.getCustomProcessId();
                Long zuid = formrecordContext.getMainContext().getAdminUser().getZuid();
                form.getFormLinkName();
                // The script text is generated from the custom process file ID. A failed Resultant
                // sets isError without storing any message here.
                String script = FilePopulationUtil.generateFileContent(fileID, zuid, Boolean.valueOf(true), true);
                Resultant resultant = ExecutionUtil.executeDelugeScriptOnValidateOrSuccess(formrecordContext, actionTypeInt, fileID, script);
                if(resultant.isFailure()) {
                	isError = true;
                }
            } else {
        		String timeZone = mainContext.getTimeZone();
                // The DelugeUtil branch passes the custom process type as the script type, unlike
                // the fixed 2 used for field updates.
                ClientInterfaceImpl clientObject = new ClientInterfaceImpl(mainContext.getApplicationId(), mainContext.getFormId(), Long.parseLong(mainContext.getSharedBy()));
                clientObject.setUserLocale(locale);
                clientObject.setUserTimeZone(timeZone);
                clientObject.setActionScriptType(wfAction.getCustomProcessType());;
            	// This call fills wfInstanceList and workflowReturnHash, which are read after the
            	// try.
            	DelugeUtil.executeOnCommit(wfAction, formrecordContext, wfInstanceList, clientObject, workflowReturnHash, formrecordContext.getWorkflowTemplateVars());
            }
        } catch (WorkEngineException e) {
            logger.log(Level.INFO, e.getMessage(), e);
            String errorMsg = ErrorMessage.getErrorMessage(e, adminUser, loginUser, appId);
            ZCForm form = mainContext.getForm();
            // The failure is also written to the application logs, with the action type mapped
            // from the custom process type.
            AppLogsUtil.formActionLog(appId, form.getFormId(), AppLogsEnums.ActionType.fromIntValue(wfAction.getCustomProcessType().intValue()), e, new HashMap<String,Object>());
            recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
            isError = true;;
        } catch (OnSubmitException oe){
            logger.log(Level.INFO, oe.getMessage(), oe);
            JSONObject infoMsg = new JSONObject();
            String errorMsg = oe.getErrorMessage(), statusMsg = oe.getStatusMessage();
            JSONArray infoMsgList = new JSONArray();
            String osexcep = oe.getInfoMessage();
            if (osexcep != null && !"".equals(osexcep)) {
                osexcep = AppCreatorUtil.replaceAmpersand(osexcep);
                infoMsgList.put(osexcep);
            }
            if (infoMsgList.length() > 0) {
                JSONObject infoMsgObj = new JSONObject();
                infoMsgObj.put("UserMsgs", infoMsgList);
                infoMsg.put("InfoMsg", infoMsgObj);
            }
            recordContextResult.getOnCommitResults().setScriptCancelSubmit(oe.isScriptCancelSubmit());
            recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
            recordContextResult.getOnCommitResults().setStatusMsg(statusMsg);
            recordContextResult.getOnCommitResults().setInfoMessage(infoMsg);
            recordContextResult.getOnCommitResults().setGeneratedJs(oe.getGeneratedJS());
            isError = true;;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            String errorMsg = null;
            if (isNewPopulation) {
                String errorType = "zc.alertmsg.scripterror";
                errorMsg = ErrorMessage.getErrorMessage(e, adminUser, loginUser, appId, locale, errorType);
            } else if (adminUser.equals(loginUser)) {
                errorMsg = AppCreatorUtil.getMessage(locale,"zc.alertmsg.scripterror");
            } else {
                errorMsg = AppCreatorUtil.getMessage(locale,"zc.formlive.contactappowner");
            }
            recordContextResult.getOnCommitResults().setErrorMsg(errorMsg);
            isError = true;;
        }
        // The generatedJs value from the return map is applied after the catches, so it replaces
        // any script copied from an OnSubmitException. Only the DelugeUtil branch receives this
        // map.
        if(workflowReturnHash.get("generatedJs") != null) {
            String generatedJs = String.valueOf(workflowReturnHash.get("generatedJs"));
            recordContextResult.getOnCommitResults().setGeneratedJs(generatedJs);
        }
        StringBuffer infoBuffer = new StringBuffer();
        // Unlike the field-update path, this list is flat: every three items form one instance
        // (map, ID, type). A length that is not a multiple of three raises NoSuchElementException,
        // which escapes to execute.
        for(Iterator it = wfInstanceList.iterator(); it.hasNext(); ) {
            HashMap map = (HashMap)it.next();
            Long wfInstanceID = (Long)it.next();
            Integer wfType = (Integer)it.next();
            // Unless the HTML log is on or the process type is 16, each non-empty map replaces the
            // info message, so the last one wins; otherwise the text is collected in the buffer.
            if((!mainContext.isHtmlLog()) && wfAction.getCustomProcessType().intValue() != 16) {
                Map userInfoMap = ErrorMessage.getUserMsgsMap(map, 2, wfType.intValue());
                if(!userInfoMap.isEmpty()){
                	recordContextResult.getOnCommitResults().setInfoMessage(new JSONObject(userInfoMap));
                }
            } else {
                infoBuffer.append(ErrorMessage.getUserMessages(map, 2, wfType.intValue()));
            }
            // In the success map, key 0 is the message and key 1 its duration; later instances
            // overwrite earlier ones.
            HashMap successMsgMap = ErrorMessage.getUserSuccessMessage(map, 4);
            if(successMsgMap.get(new Integer(0)) != null) {
                String successMsg = (String)successMsgMap.get(new Integer(0));
                recordContextResult.getOnCommitResults().setSuccessMsg(successMsg);
            }
            if(successMsgMap.get(new Integer(1)) != null) {
                String successMsgDuration = (String)successMsgMap.get(new Integer(1));
                recordContextResult.getOnCommitResults().setSuccessMsgDuration(successMsgDuration);
            }
        }
        // The buffered text is stored under "oncommitinfo" and replaces any info message set
        // earlier in this method, including one from an OnSubmitException.
        if((mainContext.isHtmlLog() || wfAction.getCustomProcessType().intValue() == 16) && !"".equals(infoBuffer.toString())) {
            JSONObject infoObject = new JSONObject();
            infoObject.put("oncommitinfo", infoBuffer);
            recordContextResult.getOnCommitResults().setInfoMessage(infoObject);
        }
        wfInstanceList.clear();
        return isError;
    }
    /**
     * Only logs, and returns false, so the chain does not treat any exception as handled by this
     * filter.
     */
    public boolean postprocess(Context context, Exception exception) {
        logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
        return false;
    }

}
