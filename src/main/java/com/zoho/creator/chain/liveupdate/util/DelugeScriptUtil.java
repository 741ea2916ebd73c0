/*
 * Runs the workflows tied to a form's FormAction rows for the submit, edit-submit, delete-submit,
 * commit, pre-commit and delete-commit events, and builds an HTML summary of a record's field
 * values. Each executor finds the FormAction row for its EVENT code in the form's details
 * DataObject, loads the joined Workflow_Templates row through the cached persistence layer, and
 * starts that template with ExecuteWorkFlow. In its finally block, each executor appends three
 * entries to the caller's wfInstanceList: the print log map, a zero Long and the event code. The
 * submit paths copy values the workflow produced back into the record's field values and return a
 * Status and generatedJs map. The commit paths instead pass the HTML table from
 * getFieldValuesString to the workflow and store any generated script in workflowReturnHash.
 * executeOnCommit runs executeOnPreCommit first for non-edit commits when an event-22 action
 * exists.
 */
package com.zoho.creator.chain.liveupdate.util;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorHttpRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.GeneralUtil;
import com.adventnet.appcreator.util.OnSubmitException;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.TableGenerationUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.zoho.platform.util.Util;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DelugeScriptUtil {
   
    private static Logger logger = Logger.getLogger(DelugeScriptUtil.class.getName());
    /**
     * Key under which the record's primary key is handed to the delete-submit, pre-commit and
     * commit workflows.
     */
    public static final String DEFAULT_FORM_DOVARIABLE = "this";
    
    /**
     * Runs the workflow bound to FormAction event 12 when isEditSubmit is true, and event 1
     * otherwise, using the record's field values as template variables. It then writes the values
     * the workflow produced into that map, keyed by field label. It returns Status true with
     * generatedJs when the workflow message status is 0, and Status false otherwise. When no
     * action matches, it returns an empty map, so callers read a missing Status key as nothing
     * having run.
     */
    public static HashMap<String, Object> executeOnSubmit(FormRecordContext formRecordContext,List wfInstanceList,boolean isEditSubmit,ClientInterfaceImpl clientObject) throws Exception
    {
        DataObject formDetailsDO = formRecordContext.getFormDetailsDO();
        Map<String, Object> workflowTemplateVars = formRecordContext.getFieldValues();
        // The chosen code selects the FormAction row and is also the code recorded in
        // wfInstanceList by the finally block below.
        int eventConstants = isEditSubmit? 12: 1;
    	Criteria cr = new Criteria(new Column("FormAction", "EVENT"), eventConstants, 0);
        Row formActionRow = formDetailsDO.getRow("FormAction", cr);
    	HashMap<String, Object> onSubmitHash = new HashMap<String, Object>();
    	if (formActionRow != null) {
            List tableList = new ArrayList();
            tableList.add("FormAction");
            tableList.add("Workflow_Templates");
            // Fetches the FormAction row together with its Workflow_Templates row from the cached
            // persistence layer, keyed by the action row found above.
            DataObject templateDO = AppCreatorUtil.getCachedPer().get(tableList, formActionRow);
            Long workflowID = (Long) templateDO.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
    		ExecuteWorkFlow exec = new ExecuteWorkFlow();
    		try   {

                // The field values map is given to the workflow as its template variables, and the
                // results are read back from the workflow message by workflow name and label.
                exec.start("appcreatorgen", workflowID, workflowTemplateVars, clientObject, true, true, new ConnectionInterfaceImpl(clientObject.getAppId()));
                WorkFlowMessage wfMessage = exec.getMessage();
                ZCForm form = formRecordContext.getMainContext().getForm();
                Iterator<ZCFormField> formFieldItr = form.getFormFields();
                // Copy the values changed by the workflow back into the field values
                while(formFieldItr.hasNext()){
                    ZCFormField field = (ZCFormField)formFieldItr.next();
                    String tempLabelName = field.getLabelName();
                    // The label is passed through AppCreatorUtil.replaceSpace, and the result
                    // serves as the key both for the workflow lookup and for the entry written
                    // back.
                    String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
                    // A null result means the workflow holds no value for this label; the else
                    // branch below decides whether to drop the entry.
                    Object value = wfMessage.getTemplateData((String) templateDO.getFirstValue("Workflow_Templates", "WORKFLOW_NAME"), labelName);
                    if(value != null){
                        int fieldType = field.getComponentType().getIntValue();
                        String colName = "";
                        String tableName = "";
                        // Fields of types 12 and 13 keep their column in a referenced form, so
                        // table and column come from the ref form. This pair is used only to find
                        // the declared data type when the value is a BigDecimal.
                        if(fieldType == 12 || fieldType == 13){
                            tableName = field.getRefForm().getTableName();
                            colName = field.getRefFieldColumnName();
                        }
                        else{
                            tableName = field.getTableName();
                            colName = field.getColumnName();
                        }
                        // For type 22, a java.sql.Date from the workflow is widened to a Timestamp
                        // with the same epoch milliseconds; any other value is stored unchanged.
                        if(fieldType == 22){
                            if (value instanceof Date) {
                                Date oldValue = (Date)value;
                                Timestamp newValue = new Timestamp(oldValue.getTime());
                                workflowTemplateVars.put(labelName, newValue);
                            }
                            else{
                                workflowTemplateVars.put(labelName, value);
                            }
                        }
                        else if(fieldType == 10){
                            if (value instanceof Timestamp) {
                                Timestamp oldValue = (Timestamp)value;
                                Date newValue = new Date(oldValue.getTime());
                                workflowTemplateVars.put(labelName, newValue);
                            }
                            else{
                                workflowTemplateVars.put(labelName, value);
                            }                    
                        }
                        else if(value instanceof BigDecimal){
                            String dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(colName).getDataType();
                            if(dataType.equals("DOUBLE")){
                                Double doubleValue = ((BigDecimal)value).doubleValue();
                                workflowTemplateVars.put(labelName, doubleValue);
                            }
                            else{
                                workflowTemplateVars.put(labelName, value);
                            }
                        }
                        else if(value instanceof ArrayList){
                            String[] valueArray = new String[((List) value).size()];
                            for (int i = 0; i < ((List) value).size(); i++) {
                                valueArray[i] = "" + ((List) value).get(i);
                            }
                            workflowTemplateVars.put(labelName, valueArray);
                        }
                        else{
                            workflowTemplateVars.put(labelName, value);
                        }
                        
                    }
                    else{
                        // When the workflow produced no value but the label is one of its template
                        // variables, the entry is removed, so the field stops carrying its
                        // pre-workflow value. The record-link, added and modified user, time and
                        // IP labels are kept.
                        if(wfMessage.isTemplateVariable((String) templateDO.getFirstValue("Workflow_Templates", "WORKFLOW_NAME"), labelName)){
                            if(!labelName.equals(DataModelConstants.LABEL_RECORDLINKID) && !labelName.equals(DataModelConstants.LABEL_ADDEDUSER) && !labelName.equals(DataModelConstants.LABEL_ADDEDTIME) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDTIME)
                            && !labelName.equals(DataModelConstants.LABEL_ADDED_IP_ADDRESS) && !labelName.equals(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS)){
                                workflowTemplateVars.remove(labelName);
                            }
                        }
                    }
                }
                // Read before the status check, so success and failure both return the same
                // generated script.
                String message = exec.getMessage().getGeneratedJS();
                // A workflow message status of 0 counts as success; every other status returns
                // Status false.
                if(exec.getMessage().getStatus() == 0){
                    onSubmitHash.put("Status", true);
                    onSubmitHash.put("generatedJs", message);
                    return onSubmitHash;
                }
                else{
                    onSubmitHash.put("Status", false);
                    onSubmitHash.put("generatedJs", message);
                    return onSubmitHash;
                }
            }
    		catch (WorkEngineException te){
    			throw te;
    		} 
    		catch (Exception e){
                  logger.log(Level.INFO, e.getMessage(), e);
                    throw new DataAccessException(e.getMessage());
            }
    		finally {                
                // Runs whether the workflow succeeded, reported a failed status or threw. It
                // appends three entries per run: the print log map, a zero Long and event 12 or 1.
                wfInstanceList.add(exec.getMessage().getPrintLogMap());
                wfInstanceList.add(new Long(0L));
                if(isEditSubmit){
                    wfInstanceList.add(12);
                }
                else{
                    wfInstanceList.add(1);
                }
    			
    		}
    	}
    	// Reached only when no FormAction row matches the chosen event code.
    	return new HashMap<String, Object>();
    }
    
    /**
     * Runs the event-12 submit workflow for an edited record and turns every failure into an
     * OnSubmitException. It builds a ClientInterfaceImpl for the application and form with the
     * sharing user's id and IAM time zone. Engine errors and other exceptions are thrown with a
     * localized failed-to-update message, and a returned Status of false also throws, carrying the
     * generated script and a trailing true flag. A null status, as when no event-12 action exists,
     * falls through and returns the empty map.
     */
    public static HashMap<String, Object> executeOnEditSubmit(FormRecordContext formRecordContext,List wfInstanceList) throws Exception
    {
        LiveUpdateContext mainContext = formRecordContext.getMainContext();
        String loginUser = mainContext.getLoginUserZuid();
        String sharedBy = mainContext.getSharedBy();
        DataObject formComponent = formRecordContext.getFormDetailsDO();
        Long appID = mainContext.getApplicationId();
        Long formID = mainContext.getFormId();
        String errorMsg = "";
        Boolean status = null;
        String generatedJs = "";
        Locale usrLocale = GeneralUtil.getLocale(loginUser);
        String failedUpdateMsg = AppCreatorUtil.getMessage(usrLocale, "zc.formlive.failedtoupdate");
    	String errorMessage = AppCreatorUtil.getMessage(usrLocale, "zc.formlive.erroronsubmit");
        HashMap<String, Object> statusHash = new HashMap<String, Object>();
        try{
            // sharedBy must parse as a long; a NumberFormatException lands in the generic catch
            // below and becomes an OnSubmitException.
            ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID, formID, Long.parseLong(sharedBy));
            clientObject.setUserTimeZone(AppScriptUtil.getUserTimeZoneFromIAM(sharedBy));
            // Script type 12 matches the event code that executeOnSubmit picks when isEditSubmit
            // is true.
            clientObject.setActionScriptType(12);
            clientObject.setInvokedBy("creator");
            statusHash = executeOnSubmit(formRecordContext, wfInstanceList,true,clientObject);
            // Both keys are absent when no event-12 action exists, which leaves status null and
            // generatedJs empty.
            if(statusHash.get("Status") != null){
                status = (Boolean)statusHash.get("Status");
            }
            if(statusHash.get("generatedJs") != null){
                generatedJs = (String)statusHash.get("generatedJs");
            }
        }
        catch (WorkEngineException e){
            logger.log(Level.INFO, e.getMessage(), e);
            StringBuffer statusMsg = new StringBuffer();
            // Builds the user-facing error text from the engine exception for the sharing user,
            // the login user and the application.
            errorMsg = ErrorMessage.getErrorMessage(e, sharedBy, loginUser, appID);
            Row tempRow = new Row("Page_Component");
            tempRow.set("PAGE_COMPONENT_ID", formID);
            formComponent.findRow(tempRow);
            HashMap ErrorMap = new HashMap();
            // Records the failure in the application log under the edit-form on-submit action
            // type, with an empty extra map.
            AppLogsUtil.formActionLog(appID, formID, AppLogsEnums.ActionType.EDIT_FORM_EVENT_ON_SUBMIT, e, ErrorMap);
            if(statusMsg.length() == 0)
            {
                statusMsg.append("<br><strong>"+failedUpdateMsg+"</strong>");
            }
            // generatedJs is still empty here, because the assignments after executeOnSubmit are
            // skipped when it throws.
            throw new OnSubmitException(errorMsg, statusMsg.toString(), e,generatedJs);
        }
        catch (Exception e){
            logger.log(Level.INFO, e.getMessage(), e);
            errorMsg = "<h2><strong>" + failedUpdateMsg + "</strong></h2><br>";
            // The raw exception message replaces the localized erroronsubmit text as the second
            // OnSubmitException argument.
            errorMessage = e.getMessage();
            throw new OnSubmitException(errorMsg, errorMessage, e,generatedJs);
    	}
        // A run that finished with a non-zero workflow status still fails the edit, with the
        // failed-update message in both message slots.
        if(status != null && !status){
            throw new OnSubmitException("<strong>"+failedUpdateMsg+"</strong>","<strong>"+failedUpdateMsg+"</strong>", null,generatedJs, true);
        }
        return statusHash;
    }
    
    
    /**
     * Runs the event-15 workflow for a record being deleted, with the field values map plus the
     * record's primary key under "this" as template variables. It returns a Status and generatedJs
     * map as executeOnSubmit does. Unlike executeOnSubmit, it returns null when no event-15 action
     * exists, so callers must check for null before reading keys.
     */
    public static HashMap<String, Object> executeOnDeleteSubmit(FormRecordContext formRecordContext,List wfInstanceList,ClientInterfaceImpl clientObject) throws Exception
    {
        DataObject formDetailsDO =formRecordContext.getFormDetailsDO();
        Long pk = formRecordContext.getRecordPKId();
        Map<String, Object> workflowTempHash = formRecordContext.getFieldValues();
        Criteria cr = new Criteria(new Column("FormAction", "EVENT"), 15, 0);
    	Row formActionRow = formDetailsDO.getRow("FormAction", cr);
        HashMap<String, Object> toReturnMap =new HashMap<String, Object> ();
    	if (formActionRow != null) {
    	    List<String> tableList = new ArrayList<String>();
	        tableList.add("FormAction");
	        tableList.add("Workflow_Templates");
	        DataObject templateDO=AppCreatorUtil.getCachedPer().get(tableList,formActionRow);
	        Long workflowID = (Long) templateDO.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
	        ExecuteWorkFlow exec = new ExecuteWorkFlow();
            // The key is added before start so the workflow receives the record being deleted
            // under the DEFAULT_FORM_DOVARIABLE name.
            workflowTempHash.put(DEFAULT_FORM_DOVARIABLE, pk);
            try  {
                 exec.start("appcreatorgen",workflowID,workflowTempHash,clientObject,true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));
                 String message = exec.getMessage().getGeneratedJS();
                 if(exec.getMessage().getStatus() == 0){
                    toReturnMap.put("Status", true);
                    toReturnMap.put("generatedJs", message);
                    return toReturnMap;
                 }
                 else{
                    toReturnMap.put("Status", false);
                    toReturnMap.put("generatedJs", message);
                    return toReturnMap;
                 }
        	}
        	catch (WorkEngineException te){
	        	throw te;
	        } 
        	catch (Exception e){
	              logger.log(Level.INFO, e.getMessage(), e);
                  throw new DataAccessException(e.getMessage());
	        }
			finally {
			    // Records the print log, a zero and event 15 whatever the outcome.
			    wfInstanceList.add(exec.getMessage().getPrintLogMap());
				wfInstanceList.add(new Long(0L));
			    wfInstanceList.add(15);
	 		}
    	 }
    	 return null;
    }
    
    
    /**
     * Runs the commit workflow for a saved record: event 13 with script type 13 after an edit, and
     * event 2 otherwise. A non-edit commit is preceded by the event-22 pre-commit workflow when
     * one is configured. Template variables are a fresh Hashtable holding the HTML summary from
     * getFieldValuesString, the record key under "this", and the admin and login details.
     * Exceptions other than engine errors are only logged, so the caller continues, and any
     * generated script ends up under generatedJs in workflowReturnHash.
     */
    public static void executeOnCommit(FormRecordContext formRecordContext,List wfInstanceList,boolean isEditSuccess,ClientInterfaceImpl clientObject,Hashtable workflowReturnHash) throws Exception
    {
        LiveUpdateContext mainContext = formRecordContext.getMainContext();
        DataObject formDetailsDO = formRecordContext.getFormDetailsDO();
        // formComponent is the same DataObject as formDetailsDO; it is passed on as the source of
        // Form_Component rows for the HTML summary.
        DataObject formComponent =formRecordContext.getFormDetailsDO();
        Long pk = formRecordContext.getRecordPKId();
        Long appId = mainContext.getApplicationId();
        String adminUserZuid = mainContext.getSharedBy();
        String adminUserDisp = mainContext.getSharedByDisp();
        String adminMailID = mainContext.getAdminUserMailId();
        String loginUserDisp = mainContext.getLoginUserName();
        String loginMailID = mainContext.getLoginUserMailId();
        String ipAddress = mainContext.getIpAddress();
        DataObject toaddObject = formRecordContext.getGlobalDO();
        DataObject resultantObject = formRecordContext.getRecordContextValObj().getResultantObject();
        Map<String, Object> workflowTemplateVars = formRecordContext.getFieldValues();
        // One Hashtable serves both the pre-commit and the commit run. Keys that
        // executeOnPreCommit sets stay visible to the commit workflow unless the commit run
        // overwrites them.
        Hashtable workflowTempHash = new Hashtable();
    	Criteria cr = null;
    	Criteria preCri = null;
    	// The pre-commit step applies only to commits that are not edits.
    	if(!isEditSuccess){
	       preCri = new Criteria(new Column("FormAction", "EVENT"), 22, 0);
	       Row formActRow = formDetailsDO.getRow("FormAction", preCri);
	       if (formActRow != null) {
    	       // The script type is switched to 22 for the pre-commit run, then to 2 for the
    	       // commit run that follows. With no event-22 row, the type stays as the caller set
    	       // it.
    	       clientObject.setActionScriptType(22);
    	       executeOnPreCommit(formDetailsDO, pk, wfInstanceList, appId, adminUserDisp, adminMailID, loginUserDisp, loginMailID, ipAddress, workflowTempHash, formComponent, formRecordContext.getWorkflowTemplateVars(),toaddObject, resultantObject,clientObject,workflowReturnHash,adminUserZuid);
    	       clientObject.setActionScriptType(2);
	       }
    	}
    	if(isEditSuccess){
    	    // Edit commits use script type and event code 13 and skip the pre-commit step.
    	    clientObject.setActionScriptType(13);
    		cr = new Criteria(new Column("FormAction", "EVENT"), 13, 0);
    	}
    	else{
    	    cr = new Criteria(new Column("FormAction", "EVENT"), 2, 0);
    	}
    	Row formActionRow = formDetailsDO.getRow("FormAction", cr);
        if (formActionRow != null) {
            List<String> tableList = new ArrayList<String>();
            tableList.add("FormAction");
            tableList.add("Workflow_Templates");
            DataObject templateDO=AppCreatorUtil.getCachedPer().get(tableList,formActionRow);
            // The admin ZUID must be in the map before getFieldValuesString runs, because that
            // method reads it back to pick the locale for the table heading.
            workflowTemplateVars.put(OperatorConstants.MICKEY_ADMIN, adminUserZuid);
            String fieldValues = getFieldValuesString(formDetailsDO,formComponent,workflowTemplateVars,toaddObject,resultantObject,clientObject);
            workflowTempHash.put(DataModelConstants.FIELD_VALUES, fieldValues);
            Long workflowID = (Long) templateDO.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
            ExecuteWorkFlow exec = new ExecuteWorkFlow();
    	    workflowTempHash.put(DEFAULT_FORM_DOVARIABLE, pk);
    		AppScriptUtil.setAdminAndLoginDetails(workflowTempHash,adminUserDisp,adminMailID,loginUserDisp,loginMailID,ipAddress);
            try   {
    		     exec.start("appcreatorgen",workflowID,workflowTempHash,clientObject,true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));
    		     String message = exec.getMessage().getGeneratedJS();
    		     // If a script is already stored, for example by the pre-commit run, it is
    		     // replaced only when both the workflow's JS buffer and the generated script are
    		     // non-empty. Otherwise any non-empty script is stored.
    		     if(workflowReturnHash.get("generatedJs") != null ){
                     String jsBufferStr = exec.getMessage().getJSBufferString();
                     if(!jsBufferStr.equals("") && message != null && !message.equals("")){
                         workflowReturnHash.put("generatedJs",message);
                     }
                 }else{
                     if(message != null && !message.equals("")){
                         workflowReturnHash.put("generatedJs",message);
                     }
    		     }
    		}  
            catch (WorkEngineException te){
    			throw te;
            }
    		catch (Exception e){
    		    logger.log(Level.INFO, e.getMessage(), e);
            }
    		finally {                
    		    // Appends the print log, a zero and event 13 or 2, even after a swallowed failure.
    		    wfInstanceList.add(exec.getMessage().getPrintLogMap());
    			wfInstanceList.add(new Long(0L));
    			if(isEditSuccess){
        		    wfInstanceList.add(13);
        		}
        		else{
        		    wfInstanceList.add(2);
        		}
    		}
        }
    }
    
    /**
     * Runs the event-22 workflow with template variables built the same way as in executeOnCommit,
     * all written into the caller's workflowTempHash: the field-value HTML from
     * getFieldValuesString, the record key under "this", and the admin and login details. A
     * non-empty generated script is stored in workflowReturnHash, where the following commit run
     * may replace it. Engine errors propagate, while other exceptions are logged at SEVERE and
     * swallowed.
     */
    public static void executeOnPreCommit(DataObject formDetailsDO, Long pk, List wfInstanceList, Long appId, String adminUserDisp,String adminMailID,String loginUserDisp, String loginMailID, String ipAddress,Hashtable workflowTempHash,DataObject formComponent,Hashtable workflowTemplateVars,DataObject toaddObject, DataObject resultantObject,ClientInterfaceImpl clientObject,Hashtable workflowReturnHash,String adminUserZuid) throws DataAccessException, WorkEngineException
    {
    	Criteria preCri = new Criteria(new Column("FormAction", "EVENT"), 22, 0);
    	Row formActionRow = formDetailsDO.getRow("FormAction", preCri);
        if (formActionRow != null) {
        	List<String> tableList = new ArrayList<String>();
        	tableList.add("FormAction");
        	tableList.add("Workflow_Templates");
        	DataObject templateDO = AppCreatorUtil.getCachedPer().get(tableList,formActionRow);
            // The admin ZUID is put into the passed template variables so that
            // getFieldValuesString can derive the heading locale from it.
            workflowTemplateVars.put(OperatorConstants.MICKEY_ADMIN, adminUserZuid);
            String fieldValues = getFieldValuesString(formDetailsDO,formComponent,workflowTemplateVars,toaddObject,resultantObject,clientObject);
        	workflowTempHash.put(DataModelConstants.FIELD_VALUES, fieldValues);
            Long workflowID = (Long) templateDO.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
            ExecuteWorkFlow exec = new ExecuteWorkFlow();
            workflowTempHash.put(DEFAULT_FORM_DOVARIABLE, pk);
            AppScriptUtil.setAdminAndLoginDetails(workflowTempHash,adminUserDisp,adminMailID,loginUserDisp,loginMailID,ipAddress);
    		try   {
                exec.start("appcreatorgen",workflowID,workflowTempHash,clientObject,true,true,new ConnectionInterfaceImpl(clientObject.getAppId()));
                String message = exec.getMessage().getGeneratedJS();
                // Null or empty scripts leave workflowReturnHash untouched.
                if(message != null && !message.equals("")){
                    workflowReturnHash.put("generatedJs",message);
                }
            }   catch (WorkEngineException te){
				throw te;
			} 
			catch (Exception e){
				logger.log( Level.SEVERE, "Exception", e);
			}
    		finally {                
    		    // The print log, a zero and event 22 are appended in every case once an event-22
    		    // action exists.
    		    wfInstanceList.add(exec.getMessage().getPrintLogMap());
      			wfInstanceList.add(new Long(0L));
      		    wfInstanceList.add(22);
  	        }               
        }
    }
    
    /**
     * Runs the event-16 workflow with the caller's template variables as given; it adds nothing to
     * them and ignores the generated script and status. Engine errors propagate and other
     * exceptions are logged and swallowed. Once an event-16 action exists, the print log, a zero
     * and 16 are appended in every case.
     */
    public static void executeOnDeleteCommit(DataObject formDetailsDO, Hashtable workflowTemplateVars, List wfInstanceList, ClientInterfaceImpl clientObject) throws DataAccessException, WorkEngineException
    {
        Criteria cr = new Criteria(new Column("FormAction", "EVENT"), 16, 0);
        Row formActionRow = formDetailsDO.getRow("FormAction", cr);
        if (formActionRow != null) {
    	    List tableList = new ArrayList();
    	    tableList.add("FormAction");
    	    tableList.add("Workflow_Templates");
    	    DataObject templateDO = AppCreatorUtil.getCachedPer().get(tableList, formActionRow);
    	    Long workflowID = (Long) templateDO.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
    	    ExecuteWorkFlow exec = new ExecuteWorkFlow();
            try   {
                exec.start("appcreatorgen", workflowID, workflowTemplateVars, clientObject, true, true, new ConnectionInterfaceImpl(clientObject.getAppId()));
            }
            catch (WorkEngineException te){
                throw te;
            } 
            catch (Exception e){
                logger.log(Level.INFO, e.getMessage(), e);
            }
            finally {
                wfInstanceList.add(exec.getMessage().getPrintLogMap());
                wfInstanceList.add(new Long(0L));
                wfInstanceList.add(16);
            }
        }
    	
    }
    
    /**
     * Renders the record as an HTML table of display-name and value rows under a localized
     * caption, for use as the field-values template variable. Rows follow the iteration order of
     * the Form_Component rows in formComponent. Type-13 fields read related values from
     * toaddObject and resultantObject, types 10 and 22 are formatted with the application date
     * format, type 3 turns line breaks into <br>, and every other field prints its escaped value.
     */
    public static String getFieldValuesString(DataObject pageComponent, DataObject formComponent, Map<String, Object> workflowTemplateVars, DataObject toaddObject, DataObject resultantObject, ClientInterfaceImpl clientObject) throws DataAccessException
    {
        // Related Timestamp values are converted from the platform default zone to the
        // application's time zone.
        String fromTimeZone = DataModelConstants.DEFAULTTIMEZONE;
        String toTimeZone = clientObject.getApplicationTimeZone();
        String appDateFormat = clientObject.getApplicationDateFormat();
        // Fallback pattern, used only when a date field's value arrives as a String instead of a
        // java.util.Date.
        String formatDate = "dd-MMM-yyyy";
    	String returnString;
        // The locale comes from the MICKEY_ADMIN entry, which is why both commit paths put the
        // admin ZUID there before calling this method.
        Locale loc = GeneralUtil.getLocale((String) workflowTemplateVars.get(OperatorConstants.MICKEY_ADMIN));
    	returnString = "<br><br><table style='font-size:13px;'><tr><th colspan=2 align=left>"+AppCreatorUtil.getMessage(loc, "zc.formedit.usersubmitteddata")+"</th></tr>";
    	Iterator<Row> itr = formComponent.getRows("Form_Component");
        while (itr.hasNext()) {
            Row formComponentRow = (Row) itr.next();
			int type = ((Integer) formComponentRow.get("COMPONENT_TYPE")).intValue();
            String labelName = (String) formComponentRow.get("LABEL_NAME");
            // Types 14, 18 and 20 and a label of "id" in any case are left out; labelName must be
            // non-null, since equalsIgnoreCase is called on it.
            if (type == 14 || type == 18 || labelName.equalsIgnoreCase("id") || type == 20) {
                continue;
            }
                String dispName = (String) formComponentRow.get("DISPLAY_NAME");
                if (type == 13) {
                    // Multi-value field: collect the related values from the option table
                    try{
                        // The main record row is found in toaddObject by the form's table name,
                        // and its primary key value selects the link rows in the option table.
                        String tableName = (String) pageComponent.getRow("Form").get("TABLE_NAME");
                        Row tableRow = toaddObject.getRow(tableName);
                        // The Form_Select_Option row for this component names the referenced
                        // component and the link table; a missing row throws, and the catch below
                        // skips the field.
                        Criteria ctk = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
                        Row singleSelectOptionRow = pageComponent.getRow("Form_Select_Option", ctk);
                        Long refFormComponentID = (Long) singleSelectOptionRow.get("REF_FORM_COMPONENT_ID");
                        String relOptionTableName = (String)singleSelectOptionRow.get("TABLE_NAME");
                        PrimaryKeyDefinition origPKD = MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey();
                        // Only the first primary-key column is used, both for the main table and
                        // for the related table.
                        String theOrigColPK = (String) origPKD.getColumnList().get(0);
                        Object origPKVal = tableRow.get(theOrigColPK);
                        DataObject refDataObject = PersistenceUtil.getFormComponent(refFormComponentID);
                        String relColumnName = "";
                        relColumnName = (String) refDataObject.getRow("Form_Component").get("COLUMN_NAME");
                        String relTableName = TableGenerationUtil.getTableNameForFormComponent(refFormComponentID);
                        PrimaryKeyDefinition origColPKD = MetaDataUtil.getTableDefinitionByName(relTableName).getPrimaryKey();
                        String OrigColPKName = (String) origColPKD.getColumnList().get(0);
                        String rel_table_name=relOptionTableName;
                        // Link rows are matched on the main table's primary-key column name, so
                        // each option-table row carries the owning record's key under that same
                        // name.
                        Criteria delCrit = new Criteria( new Column(rel_table_name, theOrigColPK), origPKVal, 0);
                        Iterator rowIter=toaddObject.getRows(rel_table_name,delCrit);
                        // multistr stays null when no link rows match, and the concatenation below
                        // then prints "null" for this field.
                        String multistr = null;
                        int rowCount = 0;
                        while(rowIter.hasNext()){
                            if(multistr == null){
                                multistr = "";
                            }
                            Row rowPKVal = (Row)rowIter.next();
                            Object rowPKID = rowPKVal.get(OrigColPKName);
                            Criteria cts = new Criteria(new Column(relTableName, OrigColPKName),rowPKID, 0);
                            // Each link row's related key is looked up in resultantObject; rows
                            // missing there, or with a null display column, are skipped without
                            // adding a separator.
                            Row  valRow=(Row)resultantObject.getRow(relTableName, cts);
                            if(valRow != null && valRow.get(relColumnName) != null){
                            	// The payment field is rendered as separate Payment Id and Payment
                            	// Status rows. Each column of the related row is matched to a
                            	// Form_Component of the payment form by COLUMN_NAME, and then
                            	// chosen by its LABEL_NAME.
                            	if(labelName.equals("ZC_Payment")){
									List keysList=valRow.getColumns();
									Criteria cr = new Criteria(new Column("Form", "TABLE_NAME"), relTableName, 0);
									Long paymentFormId = (Long)pageComponent.getRow("Form", cr).get("FORM_ID");
									for(int keyCnt=0;keyCnt<keysList.size();keyCnt++){
										String key=(String)keysList.get(keyCnt);
										cr = new Criteria(new Column("Form_Component", "FORM_ID"), paymentFormId, 0);
										cr = cr.and(new Criteria(new Column("Form_Component","COLUMN_NAME" ),key, 0));
										Row compRow = pageComponent.getRow("Form_Component",cr);
										if(compRow != null){
											String paymentDispName = (String) compRow.get("LABEL_NAME");	
											if(paymentDispName.equals("payment_id")){
                                                multistr = multistr+"<tr><td>Payment Id </td><td>: "+escapeHtml(valRow.get(key))+"</td></tr>";
                                            }
                                            else if(paymentDispName.equals("payment_status")){
                                                multistr = multistr+"<tr><td>Payment Status </td><td>: "+escapeHtml(valRow.get(key))+"</td></tr>";
                                            }
										}
									}
									// Skips the comma-joined path, so rowCount does not grow for
									// payment rows.
									continue;
                                }
                                Object relPKVal = valRow.get(relColumnName);
                                // A separator is added only after the first printed value, so A, B
                                // and C give "A, B, C".
                                if(rowCount > 0){
                                    multistr = multistr+", ";
                                }
                                if(relPKVal instanceof Timestamp){
                                    // Timestamps are converted to the application zone and added
                                    // unescaped; all other values are escaped.
                                    multistr = multistr+DateTimeUtil.convertTimeZone((Timestamp)relPKVal, fromTimeZone, toTimeZone);
                                }
                                else{
                                    multistr = multistr+escapeHtml(relPKVal.toString());
                                }
                                rowCount++;
                            }
                        }
                        // Payment rows are appended directly, without an outer name/value row, and
                        // nothing is added when no link rows matched.
                        if(labelName.equals("ZC_Payment")){
                            if(multistr != null){
                                returnString = returnString+multistr;
                            }
                            continue;
                        }
                        returnString=returnString+"<tr><td>"+dispName+" </td><td>: "+ multistr+"</td></tr>";
                    }
                    catch(Exception e){
                        logger.log( Level.INFO, "Error", e);
                    }
                }
                else if(!labelName.equals(DataModelConstants.LABEL_ADDEDUSER) && !labelName.equals(DataModelConstants.LABEL_ADDEDTIME) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDTIME)
                        && !labelName.equals(DataModelConstants.LABEL_ADDED_IP_ADDRESS) && !labelName.equals(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS))
                {					
                    // Values come from the passed template variables by label name; a missing
                    // value prints as "null" through escapeHtml.
                    Object value =  workflowTemplateVars.get(labelName);
                    if(value != null && (type == 10 || type == 22)){
                        java.util.Date dateValueTable = null;
                        String dateValue = "";
                        // A non-Date value is logged as a format mismatch and then parsed as a
                        // String with the dd-MMM-yyyy pattern.
                        if(value instanceof java.util.Date){
                            dateValueTable = (java.util.Date)value;
                        }
                        else{
                            logger.log(Level.SEVERE, "DateFormat mismatch error \tApplication owner : "+AppCreatorUtil.getOwnerZuid(), new Exception("DateFormat mismatch error"));
                            dateValueTable = DateTimeUtil.getDateAndTimeObject((String)value, formatDate);
                        }
                        // Type 10 shows the date only, while type 22 appends HH:mm:ss to the
                        // application format, so dd/MM/yyyy becomes dd/MM/yyyy HH:mm:ss.
                        if(type == 10){
                            SimpleDateFormat sdf = new SimpleDateFormat(appDateFormat);
                            dateValue = sdf.format(dateValueTable);
                        }
                        else{
                            SimpleDateFormat sdf = new SimpleDateFormat(appDateFormat+" HH:mm:ss");
                            dateValue = sdf.format(dateValueTable);
                        }
                        returnString = returnString+"<tr><td>"+dispName+" </td><td>: "+dateValue+"</td></tr>";
                    }
					else if(value != null && type == 3){
                        // "\r\n" is tried before a single "\r" or "\n", so a CRLF pair yields one
                        // <br>. Escaping runs first so the inserted <br> tags survive. For
                        // example, "a b\r\nc" becomes "a&nbsp;b<br>c".
                        Pattern repstr = Pattern.compile("(\r\n|\r|\n|\n\r)");
						Matcher m = repstr.matcher(escapeHtml(value.toString()));
						// Spaces become &nbsp; only when the text contains a line break.
						// Single-line text is only escaped.
						if ( m.find() )
                        {
							String newvalue = m.replaceAll("<br>");
							newvalue=newvalue.replaceAll(" ","&nbsp;");
							returnString=returnString+"<tr><td>"+dispName+" </td><td>: "+newvalue+"</td></tr>";
						} else
                        {
							returnString=returnString+"<tr><td>"+dispName+" </td><td>: "+escapeHtml(value)+"</td></tr>";
						}
					}
                    else{
                        returnString = returnString+"<tr><td>"+dispName+" </td><td>: "+escapeHtml(value)+"</td></tr>";
                    }
                }
        }
        // Closes the table opened with the heading row; the result always starts with two <br>
        // tags and the caption.
        returnString =returnString+"</table>";
        return returnString;
    }

    /**
     * Escapes &, <, >, " and ', so "<b>" becomes "&lt;b&gt;". A null argument yields "null"
     * through String.valueOf.
     */
    private static String escapeHtml(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                // Every character is handled in a single pass, so the entities produced for other
                // characters are never escaped a second time.
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
        /**
         * Puts the admin and login display names, mail IDs and IP address from the live-update
         * context into a workflow variable map. For demo admin accounts without "-org" in the
         * name, both the admin and login identities are replaced by the shared demo name and mail
         * ID. The admin name and mail are put even when null, while the login name, login mail and
         * IP address are added only when non-null.
         */
        public static void setAdminAndLoginDetails(Map<String, Object> workflowTempHash,LiveUpdateContext mainContext){
        String adminUserDisp = mainContext.getSharedByDisp();
        String adminMailID = mainContext.getAdminUserMailId();
        String loginUserDisp = mainContext.getLoginUserName();
        String loginMailID = mainContext.getLoginUserMailId();
        String ipAddress = mainContext.getIpAddress();
        if (Util.isDemoAccount(adminUserDisp) && !adminUserDisp.contains("-org")) {
            adminUserDisp = AppCreatorHttpRequest.DEMO_ACCOUNT_NAME;
            loginUserDisp = AppCreatorHttpRequest.DEMO_ACCOUNT_NAME;
            adminMailID = AppCreatorHttpRequest.DEMO_EMAILID;
            loginMailID = AppCreatorHttpRequest.DEMO_EMAILID;
        }
        workflowTempHash.put(OperatorConstants.MICKEY_ADMIN, adminUserDisp);
        workflowTempHash.put(OperatorConstants.MICKEY_ADMINMAILID, adminMailID);
        if(loginUserDisp != null){
            workflowTempHash.put(OperatorConstants.MICKEY_USER, loginUserDisp);
        }
        if(loginMailID != null){
            workflowTempHash.put(OperatorConstants.MICKEY_USERMAILID, loginMailID);
        }
        if(ipAddress != null){
            // Stored under the literal key System.ipaddress, not under an OperatorConstants name.
            workflowTempHash.put("System.ipaddress", ipAddress);
        }
    }
}
