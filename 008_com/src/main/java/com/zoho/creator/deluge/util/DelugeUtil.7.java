package com.zoho.creator.deluge.util;

import com.adventnet.appcreator.applogs.AppLogsEnums;
import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CachedPersistenceWrapper;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.execute.ExecuteWorkFlow;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.connections.ConnectionInterfaceImpl;
import com.zoho.creator.deluge.datasource.SpecialVariableFactoryImpl;
import com.zoho.creator.deluge.execute.ExecutionUtil;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.AppVariableUtil;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.EvalExpression;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.execute.Resultant;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DelugeUtil {

    protected static Logger logger;

    public static HashMap getRelatedListFunction (Long sharedBy, long appID, long workflowID) throws Exception {
        // A null sharedBy falls back to the current space id for every lookup below.
        sharedBy  = sharedBy == null ? AppCreatorUtil.getZohoSpaceId() : sharedBy;
        DataObject dataObject = getFunctionsBasedOnNameSpaceForRl(sharedBy, appID, workflowID);
        Iterator<Row> customWorkflowItra = dataObject.getRows("Custom_Workflow");
        HashMap functionMap = new HashMap();
        while (customWorkflowItra.hasNext()) {
            Row functionRow = customWorkflowItra.next();
            String functionName = (String) functionRow.get("FUNCTION_NAME");
            dataObject.getRow("Workflow_Files", functionRow);
            String nameSpace = null;
            if (functionRow.get("NAMESPACE_ID") != null) {
                Row nameSpaceRow = dataObject.getRow("NameSpace", functionRow);
                nameSpace = (String) nameSpaceRow.get("NAMESPACE");
            }
            boolean haveFunction = true;
            String returnType = (String) functionRow.get("RETURNTYPE");
            Boolean isListFunction = false;
            // Only functions returning MAP are collected. Each one overwrites the same keys, so
            // the last MAP row read is the one returned, and an empty map comes back when there is
            // none.
            if( returnType.equals("MAP")){
            		isListFunction = true;
                Hashtable<String, Object> functionDet = getUserDefinedFunctionDetailsFromFile(sharedBy, appID, functionName, nameSpace);
                List<Map<String, Object>> paramDetail = (List) functionDet.get("paramDetail");
                List variableList = new ArrayList<>();
                if ((paramDetail != null)){
                    for (int argInd = 0; argInd < paramDetail.size(); argInd++) {
                        Map<String, Object> eachParam = paramDetail.get(argInd);
                        String paramType = (String) eachParam.get("paramType");
                        String dataType = paramType;
                        // A parameter tied to a form is typed NVIEW and named by that form's link
                        // name. Every other parameter type goes through
                        // getVariableDatatypeInReverse.
                        if(eachParam.containsKey("nviewID")){
                            Long formID = (Long)eachParam.get("nviewID");
                            ZCForm form = (ZCForm)BeanCreationUtil.getFormDetails(sharedBy+"", appID, formID);
                            paramType = form.getFormLinkName();
                            dataType = "NVIEW";
                        }
                        HashMap<String,Object> variableMap = new HashMap();
                        variableMap.put("name",eachParam.get("paramName"));                    
                        variableMap.put("type", (dataType.equals("NVIEW") ? paramType : CommonUtil.getVariableDatatypeInReverse(false, paramType)));
                        // seqid is the zero-based position of the parameter in the declared order.
                        variableMap.put("seqid",argInd);
                        variableMap.put("dataType",dataType);
                        variableList.add(variableMap);
                    }
                }
                Long fileID = (Long) functionRow.get("FILE_ID");
                String content = FilePopulationUtil.generateFileContent(fileID, sharedBy, false,false);
                // This stores the workflowID argument, not an id read from the function row.
                functionMap.put("functionId", workflowID);
                functionMap.put("functionName", functionName);
                functionMap.put("functionReturnType", returnType);
                functionMap.put("functionArugument", variableList);
                functionMap.put("functionNameSpace", nameSpace);
                // The file content is converted first, and the fields are swapped on the converted
                // text.
                functionMap.put("functionScript", FilePopulationUtil.swapFields(FilePopulationUtil.convertContent(content,false), workflowID, appID, sharedBy,false));
	        }
        }
        return functionMap;
    }
    


    public static Boolean getIsSpecialComponent(Integer componentType){
        // componentType is unboxed by the switch, so it must not be null. Only 38 yields true.
        switch(componentType){
            case 38:
                return true;
            default:
                return false;
        }
    }
    
    
    public static void executeOnCommit (App_Workflow_Actions wfAction, FormRecordContext formRecordContext,  List wfInstanceList,ClientInterfaceImpl clientObject,Hashtable workflowReturnHash,Hashtable workflowTemplateVars) throws Exception
    {
        Hashtable workflowTempHash = new Hashtable();
        LiveUpdateContext mainContext = (LiveUpdateContext) formRecordContext.getMainContext();
        
        Long pk = (Long) formRecordContext.getRecordPKId();
        String adminUserDisp = mainContext.getSharedByDisp();
        String adminMailID = mainContext.getAdminUserMailId();
        String loginUserDisp = mainContext.getLoginUserName();
        String loginMailID = mainContext.getLoginUserMailId();
        String ipAddress = mainContext.getIpAddress();
        
        String adminUserZuid = mainContext.getSharedBy();
        
        int customProcessType = wfAction.getCustomProcessType();
        DataObject formDetailsDO = (DataObject) formRecordContext.getFormDetailsDO();
        DataObject toaddObject = (DataObject) formRecordContext.getGlobalDO();
        DataObject resultantObject = (DataObject) formRecordContext.getRecordContextValObj().getResultantObject();
        
        clientObject.setActionScriptType(customProcessType);
        
        workflowTemplateVars.put(OperatorConstants.MICKEY_ADMIN, adminUserZuid);
        
        if(customProcessType != 16) //FIELD_VALUES is not set for customProcessType 16
        {
        		 String fieldValues = AppScriptUtil.getFieldValuesString(formDetailsDO, formDetailsDO, workflowTemplateVars, toaddObject, resultantObject, clientObject, pk);
            workflowTempHash.put(DataModelConstants.FIELD_VALUES, fieldValues);
            workflowTempHash.put("this", pk);
        }
        else
        {
            // For this process type the caller's table itself becomes the workflow input, so the
            // admin and login details set below are written into workflowTemplateVars, and the
            // workflow may change that table as well.
            workflowTempHash = workflowTemplateVars;
        }
        
        Long workflowID = wfAction.getWorkflowTemplateId();
        String message = "";

        ExecuteWorkFlow exec = new ExecuteWorkFlow();
        AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, adminUserDisp, adminMailID, loginUserDisp, loginMailID, ipAddress);

        try {
            exec.start("appcreatorgen", workflowID, workflowTempHash, clientObject, true, true,new ConnectionInterfaceImpl(clientObject.getAppId()));

            if(customProcessType != 16)//generated JS is read only when customProcessType is not 16
            {
                message = exec.getMessage().getGeneratedJS();

                // When a generatedJs value is already present, it is replaced only if the JS
                // buffer and the new message are both non-empty. Otherwise any non-empty message
                // is stored.
                if(workflowReturnHash.get("generatedJs")!=null){
                    String jsBufferStr = exec.getMessage().getJSBufferString();
                    if(!jsBufferStr.equals("")&&(message!=null&&!message.equals(""))){
                        workflowReturnHash.put("generatedJs", message);
                    }
                }
                else{

                    if(message!=null&&!message.equals("")){
                        workflowReturnHash.put("generatedJs", message);
                    }


                }
            }
        }
        catch (WorkEngineException te) {
            logger.log(Level.INFO,":::: APP SCRIPT UTIL -- STACK TRACE :::: " + te.getStackTrace());
            throw te;

        }
       
        catch (Exception e) {
            logger.log(Level.SEVERE, "Exception", e);
            // Exceptions other than WorkEngineException are logged and not rethrown, so the caller
            // cannot tell a failure from a run that produced no JS.
            return;
        }
        finally {

            // This runs even after the generic exception is swallowed below, so the caller always
            // gets exactly three flat entries per call: the print log map, 0L and the process
            // type. Readers depend on that position order.
            wfInstanceList.add(exec.getMessage().getPrintLogMap());
            wfInstanceList.add(0l);
            wfInstanceList.add(customProcessType);

        }
        

    
    }


    public static HashMap calculateOnUpdate(App_Workflow_Actions wfAction, ZCFormField formField,Long appId, FormRecordContext formRecordContext ,Long pk, ClientInterfaceImpl clientObject,List wfInstanceList) throws DataAccessException,WorkEngineException
    {    
        LiveUpdateContext mainContext = (LiveUpdateContext) formRecordContext.getMainContext();
        HashMap returnMap = new HashMap();
        mainContext.getSharedBy();
        ZCForm form = mainContext.getForm();
        Long formCompId = formField.getFormComponentId();
        String fieldName = formField.getDisplayName();
        formField.getLabelName();
        ExecuteWorkFlow exec = null;
        Hashtable workflowTempHash = new Hashtable();
        String formName = "this";
        // The workflow reaches the record being updated through the name "this".
        workflowTempHash.put(formName, pk);
        AppScriptUtil.setAdminAndLoginDetails(workflowTempHash, mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(),mainContext.getIpAddress());
        
        String errorMsg = "";
        String appLinkName = null;
        String dateFormat = null;
        String timeZone = null;
        String jarPath = null;
        try{
            clientObject.setFormComponentId(formCompId);
            clientObject.setActionScriptType(10);
            exec = new ExecuteWorkFlow();
            exec.start("appcreatorgen", wfAction.getWorkflowTemplateId(), workflowTempHash, clientObject, true, true,new ConnectionInterfaceImpl(clientObject.getAppId()));
        } 
            catch (WorkEngineException e) {
            
            // The failure is recorded in the app logs with the form, the component and the
            // on-update action type before it is rethrown.
            HashMap ErrorMap = new HashMap();
            AppLogsUtil.formFieldActionLog(appId, form.getFormId(), formCompId, AppLogsEnums.ActionType.FORM_COMPONENT_ON_UPDATE, e,ErrorMap);
            throw e;

            }
            catch (Exception e) {
                // The presence of errorMessage is what signals failure. A successful run returns
                // an empty map.
                returnMap.put("errorMessage","Error at on update script for the field <b>\"" + fieldName + "\"</b>.<br><br>Note: We are working on giving more meaningful error messages on script failures");
                logger.log(Level.SEVERE, "Exception", e);
                return returnMap;
            }
            finally{
                List wfInstance = new ArrayList();
                // exec stays null if the client setup above throws. In that case no log entry is
                // added.
                if(exec != null) 
                {
                    wfInstance.add(exec.getMessage().getPrintLogMap());
                    wfInstance.add(0l);
                    // Unlike the flat entries of the other methods, this call adds one nested list
                    // of five items. The 10 matches the action script type set before the run.
                    wfInstance.add(10);
                    wfInstance.add(fieldName);
                    wfInstance.add(errorMsg);
                    wfInstanceList.add(wfInstance);
                    
                }
            }
            return returnMap;
        }
    
    
    public static HashMap executeOnSubmit(FormRecordContext formRecordContext,Hashtable workflowTemplateVars,List wfInstanceList,ClientInterfaceImpl clientObject,App_Workflow_Actions appWorkflowAction) throws DataAccessException,WorkEngineException
    {              
        DataObject formDetailsDO = formRecordContext.getFormDetailsDO();
        Hashtable mulValTable = formRecordContext.getMultiValueTable();
        Long workflowid = appWorkflowAction.getWorkflowTemplateId();
        Criteria templateWFCri = new Criteria(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"), workflowid, 0);
        DataObject localObject = AppCreatorUtil.getCachedPer().get("Workflow_Templates", templateWFCri);
        Row templateRow = localObject.getRow("Workflow_Templates");
        HashMap onSubmitHash = new HashMap();
        // Without a template row, nothing runs, nothing is added to wfInstanceList, and the
        // returned map has no Status key.
        if (templateRow != null) {
            Long workflowID = (Long) localObject.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
            ExecuteWorkFlow exec = new ExecuteWorkFlow();
            try {
                exec.start("appcreatorgen", workflowID, workflowTemplateVars, clientObject, true, true,new ConnectionInterfaceImpl(clientObject.getAppId()));
                WorkFlowMessage wfMessage = exec.getMessage();
                workflowTemplateVars.keys();
                // copy the values the workflow left for each form component back into the template variables
                if (formDetailsDO.containsTable("Form")) {
                    Iterator it = formDetailsDO.getRows("Form");
                    while (it.hasNext()) 
                    {
                        Row formRow = (Row) it.next();
                        DataObject formComponent = PersistenceUtil.getFormComponentDetailsForFormId((Long) formRow.get("FORM_ID"), true);
                        Iterator itt = formComponent.getRows("Form_Component");
                        while (itt.hasNext()) 
                        {
                            Row formComponentRow = (Row) itt.next();
                            String tempLabelName = (String) formComponentRow.get("LABEL_NAME");
                            String labelName = AppCreatorUtil.replaceSpace(tempLabelName);
                            // Values are looked up by workflow name and by the label with spaces
                            // replaced, matching how the template variables are keyed.
                            Object value = wfMessage.getTemplateData((String) localObject.getFirstValue("Workflow_Templates", "WORKFLOW_NAME"), labelName);
                            if (value != null) {
                                Integer type = (Integer) formComponentRow.get("COMPONENT_TYPE");
                                String colName = "";
                                String tableName = "";
                                // For types 12 and 13 the table and column come from the
                                // referenced form component, not from this form. They are read
                                // only by the BigDecimal branch below.
                                if (type.equals(12) || type.equals(13)) {
                                        Criteria ctk = new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
                                        Row singleSelectOptionRow = formComponent.getRow("Form_Select_Option", ctk);
                                        DataObject refFormCompDO = CachedPersistenceWrapper.get("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), singleSelectOptionRow.get("REF_FORM_COMPONENT_ID"), 0));
                                        Row refFormCompRow = refFormCompDO.getRow("Form_Component");
                                        tableName = AppCreatorUtil.getTableNameOfForm((Long) refFormCompRow.get("FORM_ID"));
                                        colName = (String) refFormCompRow.get("COLUMN_NAME");
                                } else {
                                    tableName = (String) formRow.get("TABLE_NAME");
                                    colName = (String) formComponentRow.get("COLUMN_NAME");
                                }
                                // Only the class changes here: the millisecond value is kept. A
                                // java.sql.Date becomes a Timestamp for type 22, and a Timestamp
                                // becomes a java.sql.Date for type 10.
                                if (type.equals(22)) {
                                    if (value instanceof java.sql.Date) {
                                        java.sql.Date oldValue = (java.sql.Date) value;
                                        Timestamp newValue = new Timestamp(oldValue.getTime());
                                        workflowTemplateVars.put(labelName, newValue);
                                    }
                                    else
                                    {
                                        workflowTemplateVars.put(labelName, value);
                                    }
                                } else if (type.equals(10)) {
                                    if (value instanceof java.sql.Timestamp) {
                                        java.sql.Timestamp oldValue = (java.sql.Timestamp) value;
                                        java.sql.Date newValue = new java.sql.Date(oldValue.getTime());
                                        workflowTemplateVars.put(labelName, newValue);
                                    }
                                    else
                                    {
                                        workflowTemplateVars.put(labelName, value);
                                    }
                                } else if (value instanceof BigDecimal) 
                                {
                                   
                                    // A BigDecimal is written back only when the target column is
                                    // DOUBLE, as a Double. For any other column type the variable
                                    // keeps the value it had before the workflow ran.
                                    String dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(colName).getDataType();
                                    if (dataType.equals("DOUBLE")){
                                        Double d = ((BigDecimal) value).doubleValue();
                                        workflowTemplateVars.put(labelName, d);
                                    }
                                        
                                } else if (value instanceof ArrayList) {
                                    // Each list element is turned into a string for the
                                    // multi-value table. When that table is null, neither table is
                                    // updated, so the old value stays.
                                    String[] str = new String[((List) value).size()];
                                    for (int i = 0; i < ((List) value).size(); i++) {
                                        str[i] = "" + ((List) value).get(i);
                                    }
                                    if(mulValTable != null){
                                        mulValTable.put(labelName, str);
                                        workflowTemplateVars.put(labelName, value);
                                        
                                    }

                                } 
                                else {
                                    workflowTemplateVars.put(labelName, value);
                                }
                                
                                
                            }
                            else if(wfMessage.isTemplateVariable((String) localObject.getFirstValue("Workflow_Templates", "WORKFLOW_NAME"),labelName))
                            {
                            
                                // The workflow declared this variable but left it null, so it is
                                // dropped from both tables. The record id and the added/modified
                                // user, time and IP fields are kept as they were.
                                if(!labelName.equals(DataModelConstants.LABEL_RECORDLINKID) && !labelName.equals(DataModelConstants.LABEL_ADDEDUSER) && !labelName.equals(DataModelConstants.LABEL_ADDEDTIME) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDUSER) && !labelName.equals(DataModelConstants.LABEL_MODIFIEDTIME) && !labelName.equals(DataModelConstants.LABEL_ADDED_IP_ADDRESS) && !labelName.equals(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS))
                                {
                                    workflowTemplateVars.remove(labelName);
                                    if(mulValTable != null)
                                    {
                                        mulValTable.remove(labelName);
                                    }
                                }
                                
                            }
                        }
                    }
                }
                String message = exec.getMessage().getGeneratedJS();
                // A status of 0 counts as success. Both outcomes still return the generated JS.
                if (exec.getMessage().getStatus() == 0) 
                {
                    onSubmitHash.put("Status", true);
                    onSubmitHash.put("generatedJs", message);
                    return onSubmitHash;
                } else {
                    onSubmitHash.put("Status", false);
                    onSubmitHash.put("generatedJs", message);
                    return onSubmitHash;
                }
            }
            catch (WorkEngineException te) {
                throw te;
            }
            catch (Exception e) 
            {
                logger.log(Level.SEVERE, "Exception", e);
                // Only the message of the original exception is carried into the
                // DataAccessException.
                throw new DataAccessException(e.getMessage());
            }
            finally
            {

                // This also runs after the returns above, so three flat entries are appended on
                // success, on failure and on rethrow.
                wfInstanceList.add(exec.getMessage().getPrintLogMap());
                wfInstanceList.add(0l);
                wfInstanceList.add(appWorkflowAction.getCustomProcessType());

            }
        }
        return new HashMap();

    }


   public static void printResultantLogger(Resultant res){
       // Logs at INFO. The _Severe variant does the same at SEVERE.
       printResultantLogger(res, logger::info);
   }
    public static void printResultantLogger_Severe(Resultant res){
        printResultantLogger(res, logger::severe);
    }

    /**
     * A null logger list prints nothing. Each entry is passed on as "Log:::" followed by the type,
     * "#" and the message.
     */
    public static void printResultantLogger(Resultant res, Consumer<String> logLevel){
        if(res.getLoggers() != null){
            res.getLoggers().stream()
                .map(each -> "Log:::"+each.getType()+"#"+each.getMessage())
                .forEach(logLevel);
        }
    }

    public static boolean isValidCriteria(String criteriaString, ZCForm form) {
		boolean isValid = true;
		ExecutionReferencer referencer = null;
		try {
			String sharedBy = AppCreatorUtil.getZohoSpaceId().toString();
			ApplicationBean appBean = BeanCreationUtil.getAppBean(sharedBy , form.getApplication());
			FormBean formBean = appBean.getFormBean(form.getFormLinkName());
			List<Long> usedAppVarIds = new ArrayList<Long>();
			// This also collects the ids of the app variables the criteria uses. The variable
			// store built below needs that list, so this call has to come first.
			criteriaString = DelugePopulationUtil.populateCriteriaWorkflowString(criteriaString,formBean,usedAppVarIds);

			Hashtable workflowTempHash = ViewUtil.getWorkflowTempHash(form.getApplication());
	        HashMap<String, Object> systemProps = ExecutionUtil.getSystemPropertiesMap(workflowTempHash);
	        referencer = ExecutionUtil.getReferencerBasedApp(sharedBy, 
	        							  form.getApplication().getApplicationLinkName(), systemProps);

			VariableStore variableStore = AppVariableUtil.getVariableStoreForExec(usedAppVarIds, Boolean.TRUE);
			referencer.setSpecialVariableFactory(SpecialVariableFactoryImpl.getExecutionInstance(variableStore));
			
			
			EvalExpression evalExpr = EvalExpression.getInstance(referencer);
			// The criteria counts as valid when evaluation throws nothing. The evaluated result
			// itself is not inspected.
			evalExpr.evaluateCriteria(criteriaString);
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(),e);
			isValid = false;
		} finally{
			// This runs even when referencer is still null because an earlier step failed. A close
			// failure is only logged and leaves the result unchanged.
			try {
				ExecutionUtil.closeDependencies(referencer);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "DATAMANAGER CLOSE EXCEPTION : CLASS::{0} ::{1}", new Object[]{DelugeUtil.class.getName(), e.getMessage()});
			}
		}

		return isValid;
	}

	
	/**
	 * Returns true only for the component types listed below. Every other type gives false.
	 */
	public static boolean isNullValueNeededForZia(NViewComponent nviewComp){
		int comptype = nviewComp.getComponentType();
		switch(comptype){
			case  5 : 
			case  6 : 
			case  7 : 
			case  10 : 
			case  12 : 
			case  19 : 
			case  22 : 
			case  30 :
				return true;
		}
		return false;
	}
	
	
}
