package com.zoho.creator.deluge.validate;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.service.DelugeValidate;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.ApplicationVariableStore;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.application.deluge.VariableStore;
import com.zoho.creator.edit.batchprocess.util.BatchProcessUtil;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.iengine.dao.action.ZCIntegServiceAction;
import com.zoho.creator.iengine.dao.connector.ZCConnector;
import com.zoho.creator.iengine.dao.connector.ZCConnectorResource;
import com.zoho.creator.iengine.executor.ApiExecutor;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.packages.v2.Exception.ErrorComponent;
import com.zoho.creator.packages.v2.util.ServiceADLMUtil;
import com.zoho.creator.packages.v2.workflowdserrors.WorkflowDSErrorUtil;
import com.zoho.creator.service.util.PlatformUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.deluge.util.RestrictionUtil;
import com.zoho.workengine.parser.exception.PopulateException;
import com.zoho.workengine.parser.symbolTable.SymbolTable;
import com.zoho.workengine.parser.symbolTable.WorkFlowSymbolTable;
import com.zoho.workengine.parser.util.OperatorConstants;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Validates the workflow groups and their actions of an application: criteria, custom function calls,
 * workflow scripts, integration tasks and connection references.
 */
public class ValidateApplication {
    private static final Logger LOGGER=Logger.getLogger(ValidateApplication.class.getName());

    /**
     * This field must be set before validateAppWorkflowGroup runs. Depending on the task type, it
     * is cast to DelugeAppBean or ApplicationBean, so it must be an instance of both.
     */
    SymbolTable symTable;


    /**
     * Validates the group criteria, then each action according to its task type. Resolved symbol
     * tables and normalized values are stored back on the group and its actions. The first failing
     * action throws, so later actions are not validated.
     */
    public void validateAppWorkflowGroup(AppWorkflowBean.AppWorkflowGroupBean group, AppWorkflowBean appWFBean) throws Exception{
        if(group.getGroupCriteriaTree() != null){
            WorkFlowSymbolTable wfSymTable = validateCriteria(group.getGroupCriteriaTree(), appWFBean.getFormBean());
            group.setGroupCriteriaWfsymtable(wfSymTable);
        }
        List<TaskBuilderForm> actions = group.getWorkflowActions();
        int actionSeqNo=1;
        int startingLineNumberOfScript=-1;
        // The starting script line is refreshed for every action before it is validated, so the
        // error component built in the catch below points at the current action.
        for(TaskBuilderForm taskBuilderForm : actions){
            startingLineNumberOfScript=taskBuilderForm.getDsLineNum();
            if(taskBuilderForm.getTaskType()==7){
                DelugeFormBean formBean = appWFBean.getFormBean();
                String recordSummary = taskBuilderForm.getRecordSummary();
                if(appWFBean.getType()==4){
                    String reportLinkName = taskBuilderForm.getReportAttachment();
                    // A null report attachment is allowed. Otherwise it must name a view or a
                    // report of this application.
                    if(reportLinkName!=null&&!symTable.hasView(reportLinkName)&&!symTable.hasReports(reportLinkName)){
                        throw new ApplicationException("ViewNotExistInApp",reportLinkName,taskBuilderForm.getDsLineNum());
                    }
                }
                else if(appWFBean.getType()==3){
                    String reportLinkName = taskBuilderForm.getReportAttachment();
                    if(reportLinkName!=null&&!symTable.hasView(reportLinkName)&&!symTable.hasReports(reportLinkName)){
                        throw new ApplicationException("ViewNotExistInApp",reportLinkName,taskBuilderForm.getDsLineNum());
                    }
                    List<String> fieldAttachmentList = new ArrayList<>();
                    // A null or empty attachment list leaves the task's attachments untouched.
                    if(taskBuilderForm.getFileAttachments()!=null&&!taskBuilderForm.getFileAttachments().isEmpty()){
                        // Duplicate names are kept once and wrapped as "${name}". For example,
                        // "a,b,a" with two file upload fields becomes "${a},${b}". A non-file
                        // field or an unknown name throws.
                        for(String eachField : taskBuilderForm.getFileAttachments().split(",")){
                            if(formBean.hasFormComponent(eachField)){
                                if(formBean.getFormComponentBean(eachField).getComponentType()==18){
                                    if(!fieldAttachmentList.contains("${"+eachField+"}")){
                                        fieldAttachmentList.add("${"+eachField+"}");
                                    }
                                }
                                else{
                                    throw new ApplicationException("only file upload fields are supported", taskBuilderForm.getDsLineNum());
                                }
                            }
                            else{
                                throw new ApplicationException("fieldNotExistInForm", new String[] {eachField, formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                            }
                        }
                        taskBuilderForm.setFileAttachments(String.join(",", fieldAttachmentList));
                    }
                }
                else{
                    if(recordSummary!=null && !recordSummary.isEmpty()){
                        if(formBean.hasTemplate(recordSummary)|| "_default".equals(recordSummary) || "_default1".equals(recordSummary)){
                            // A real template named "_default" or "_default1" takes precedence;
                            // the names are rewritten only when the form has no template of that
                            // name. "_default" becomes "-default-" and "_default1" becomes
                            // "default2", both sent inline. A named template is left unchanged.
                            if(!formBean.hasTemplate(recordSummary) && "_default".equals(recordSummary) && !"_default1".equals(recordSummary)){
                                taskBuilderForm.setRecordSummary("-default-");
                                taskBuilderForm.setEmailTemplateStr("-default-");
                                taskBuilderForm.setEmailTemplateType("as_Inline");
                            }
                            else if(!formBean.hasTemplate(recordSummary) && !"_default".equals(recordSummary) && "_default1".equals(recordSummary)){
                                taskBuilderForm.setRecordSummary("default2");
                                taskBuilderForm.setEmailTemplateStr("default2");
                                taskBuilderForm.setEmailTemplateType("as_Inline");
                            }
                        }
                        else{
                            throw new ApplicationException("templateNotExistInForm", new String[] {recordSummary, formBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
                        }
                    }
                }
            }
            else if(taskBuilderForm.getTaskType() == 22){
                String formLinkName = taskBuilderForm.getFormLinkName();
                DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean) symTable).getFormBean(formLinkName);
                WorkFlowSymbolTable wfSymTable = null;
                // When the target form differs from the workflow's own form, criteria are
                // validated against both forms. Without a workflow form, only the target form is
                // used.
                if(appWFBean.getFormBean()!=null&& !formLinkName.equals(appWFBean.getFormBean().getFormLinkName())){
                    wfSymTable = validateCriteriaWithRefNView(taskBuilderForm.getCriteriaTree(), appWFBean.getFormBean(), frmBean);
                }else{
                    wfSymTable = validateCriteria(taskBuilderForm.getCriteriaTree(), frmBean);
                }
                taskBuilderForm.setWfSymtable(wfSymTable);
            }
            else if(taskBuilderForm.getTaskType() == 21 || taskBuilderForm.getTaskType()==20){
                String formLinkName = taskBuilderForm.getFormLinkName();
                DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean) symTable).getFormBean(formLinkName);
                List<String> fieldsList = Arrays.asList(taskBuilderForm.getSetField());
                if (taskBuilderForm.getTaskType() == 21) {
                    WorkFlowSymbolTable wfSymTable = null;
                    if (appWFBean.getFormBean() != null && !formLinkName.equals(
                            appWFBean.getFormBean().getFormLinkName())) {
                        wfSymTable = validateCriteriaWithRefNView(taskBuilderForm.getCriteriaTree(), appWFBean.getFormBean(), frmBean);
                    } else {
                        wfSymTable = validateCriteria(taskBuilderForm.getCriteriaTree(), frmBean);
                    }
                    taskBuilderForm.setWfSymtable(wfSymTable);
                }

                Iterator fieldItr = fieldsList.iterator();

                while(fieldItr.hasNext()) {
                    String fieldLinkName = (String) fieldItr.next();
                    // "parent.child" needs parent to be a group field whose group fields contain
                    // child by label name. The split is at the first dot, so "a.b.c" looks up
                    // child "b.c".
                    if(fieldLinkName.contains(".")){
                        String parentField = fieldLinkName.substring(0, fieldLinkName.indexOf("."));
                        if(!frmBean.hasFormComponent(parentField) || !frmBean.getFormComponentBean(parentField).isGroupField()){
                            throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
                        }else if(!frmBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(fieldLinkName.substring(fieldLinkName.indexOf(".") + 1))){
                            throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
                        }
                    }
                    else if(!frmBean.hasFormComponent(fieldLinkName) && !frmBean.hasCompositeSubComponents(fieldLinkName)&& !frmBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) {
                        throw new PopulateException("fieldNotExistInForm",new String[]{fieldLinkName,frmBean.getFormLinkName()},taskBuilderForm.getDsLineNum());
                    }
                }
            }
            else if(taskBuilderForm.getTaskType() == 17){
                try{
                    if(taskBuilderForm.getScriptType() == DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType.intValue()){
                        String functionName = taskBuilderForm.getFnName();
                        String nameSpace = taskBuilderForm.getNamespace();
                        String appLinkName = taskBuilderForm.getFnAppLinkName();
                        Hashtable<String, Object> functionDetail = null;
                        SymbolTable customActBean = symTable;
                        // With an app link name, the function is looked up in that participating
                        // app's symbol table. If no table comes back, lookup stays in the current
                        // app and the namespace is qualified instead. For example, app "crm" with
                        // namespace "util" searches "crm.util".
                        if(appLinkName != null){
                            if(((ApplicationBean) symTable).hasApplication(appLinkName)){
                                customActBean = symTable.getParticipatingSymbolTable(appLinkName);
                            }
                            if(customActBean == null){
                                nameSpace = appLinkName + "." + nameSpace;
                                customActBean = symTable;
                            }
                        }
                        functionDetail = customActBean.getFunction(functionName, nameSpace);
                        // Second attempt: the namespace is tried as an application link name,
                        // searched with no namespace. Otherwise the same table is searched without
                        // a namespace.
                        if (functionDetail == null) {
                            if(((ApplicationBean) symTable).hasApplication(nameSpace)){
                                customActBean = symTable.getParticipatingSymbolTable(nameSpace);
                                nameSpace = null;
                            }
                            functionDetail = customActBean.getFunction(functionName, null);
                        }
                        // Last attempt: the namespace is qualified with the app link name.
                        if (functionDetail == null) {
                            nameSpace = appLinkName + "." + nameSpace;
                            functionDetail = customActBean.getFunction(functionName, nameSpace);
                        }
                        if (functionDetail == null) {
                            throw new PopulateException("functionNotExistInCurrentApp",-1);
                        }
                        // The resolved app and namespace are written back to the task, so later
                        // stages use the resolved location.
                        taskBuilderForm.setFnAppLinkName(customActBean.getAppLinkName());
                        taskBuilderForm.setNamespace(nameSpace);
                        // In developer zone or extension accounts, the function must belong to the
                        // workflow's own application.
                        if(com.zoho.creator.service.util.PlatformUtil.isDevZoneOrExtensionAccount()){
                            if(customActBean.getAppLinkName() != null && !customActBean.getAppLinkName().equals(appWFBean.getAppBean().getAppLinkName())){
                                LOGGER.log(Level.SEVERE, "Error while validating report workflows for form. Formlinkname : {0}, ReportLinkName {1}", new Object[]{appWFBean.getFormLinkName(), appWFBean.getWorkflowLinkName()});
                                LOGGER.log(Level.SEVERE, "ERROR ROOT CAUSE : Function from other application used in this workflow");
                                throw new ApplicationException("zc.workflow.developerzone.otherAppReferenceException");
                            }
                        }
                        Hashtable<Integer, String> paramDetails = (Hashtable<Integer, String>) functionDetail.get("params");
                        String[] argArray = taskBuilderForm.getArgumentList();
                        // Arity rules: no arguments only when the function has no parameters, the
                        // counts must match, and arguments are rejected if the function has no
                        // parameter list.
                        if ((argArray == null || argArray.length == 0) && paramDetails != null && paramDetails.size() > 0) {
                            LOGGER.log(Level.SEVERE, "::::::::Parameter Mismatch for the Function::::::::::{0}", functionName);
                            throw new PopulateException("numArgMismatch",new String[] { functionName, String.valueOf(paramDetails.size()) }, -1);
                        }
                        if(argArray != null && argArray.length > 0){
                            List<FormComponentBean> argFormCompBeanList = new ArrayList<>();
                            DelugeFormBean frmSymTable = (DelugeFormBean)appWFBean.getFormBean();
                            String compName = null;
                            String argType = null;
                            if(paramDetails != null&& argArray.length != paramDetails.size()){
                                throw new PopulateException("numArgMismatch",new String[] { functionName, String.valueOf(paramDetails.size()) }, -1);
                            }
                            if(argArray.length > 0 && paramDetails == null){
                                throw new PopulateException("numArgMismatch",new String[] { functionName, "0" }, -1);
                            }
                            // Each argument names a field of the workflow form, a "parent.child"
                            // group field, or the form link name itself. Parameter types are
                            // matched by position.
                            for(int argInd = 0; argInd < argArray.length; argInd++){
                                compName = argArray[argInd];
                                argType = paramDetails.get(argInd);
                                if(compName.contains(".")){
                                    // Only the first two dot-separated parts are checked.
                                    String[] compNameArr = compName.split("\\.");
                                    String parentField = compNameArr[0];
                                    String childField = compNameArr[1];
                                    if(!frmSymTable.hasFormComponent(parentField) || !frmSymTable.getFormComponentBean(parentField).hasGroupComponent(childField)){
                                        throw new PopulateException("fieldNotExistInForm",new String[]{compName,frmSymTable.getFormLinkName()},taskBuilderForm.getDsLineNum());
                                    }
                                }
                                else if(!frmSymTable.hasFormComponent(compName) && !frmSymTable.hasCompositeSubComponents(compName) && !compName.equals(frmSymTable.getFormLinkName()) && !frmSymTable.hasUniqueCompositeSubFieldComponent(compName)){
                                    throw new PopulateException("fieldNotExistInForm",new String[]{compName,frmSymTable.getFormLinkName()},taskBuilderForm.getDsLineNum());
                                }
                                // Passing the form link name requires the parameter type to equal
                                // that name, unless a field of the same name exists.
                                if(compName.equals(frmSymTable.getFormLinkName()) && !argType.equals(compName) && !frmSymTable.hasFormComponent(compName)){
                                    throw new PopulateException("expectingDatatype", new String[]{compName, argType}, -1);
                                }
                                DelugeFormComponentBean formCompBean = null;
                                if(!compName.equals(frmSymTable.getFormLinkName())) {
                                    if (compName.contains(".")) {
                                        String[] compNameArr = compName.split("\\.");
                                        FormComponentBean parentComponentBean = frmSymTable.getFormComponentBean(compNameArr[0]);
                                        formCompBean = (DelugeFormComponentBean) parentComponentBean.getGroupComponentBean(compNameArr[1]);
                                    } else if(frmSymTable.hasUniqueCompositeSubFieldComponent(compName)){
                                        formCompBean = (DelugeFormComponentBean) frmSymTable.getUniqueCompositeSubFieldComponentsMap().get(compName);
                                    } else {
                                        formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(compName);
                                    }
                                    String foundDataType = formCompBean.getDataType();
                                    // Non-Deluge, non-subform fields take their data type from the
                                    // lookup display component.
                                    if(!OperatorConstants.isDelugeType(foundDataType)&& !formCompBean.isSubForm()){
                                        foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
                                    }
                                    // List-typed fields are accepted for any parameter type.
                                    if(!argType.equals(foundDataType) && !FunctionsUtil.isList(foundDataType)){
                                        throw new PopulateException("expectingDatatype", new String[]{argType, foundDataType}, taskBuilderForm.getDsLineNum());
                                    }
                                }else{
                                    // The form link name as an argument means the record itself.
                                    // It is replaced in argArray by "ID", so the record's ID field
                                    // is passed, and its type is not checked.
                                    formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("ID");
                                    argArray[argInd] = "ID";
                                }
                                argFormCompBeanList.add(formCompBean);
                            }
                        }
                    }

                    // Validate the workflow script attached to the action, if any
                    if(taskBuilderForm.getWfTree() != null) {
                        WorkFlowSymbolTable wfSymtable = null;
                         // For batch workflows, the execution type comes from the workflow type.
                         // Type 12 is validated against the form, and the others as custom
                         // workflows.
                         if(WorkflowUtil.isBatchWorkflow(appWFBean.getType())){
                            int actionType = BatchProcessUtil.getDelugeExecutionType(appWFBean.getType());
                            VariableStore batchVariableStore = BatchProcessUtil.getVariableStoreFromWFBean(appWFBean);
                            ApplicationVariableStore appVarStore = ((DelugeAppBean)this.symTable).getVariableStore(DelugeUtil.isUpdateRestrictedActions(actionType));
                            if(appWFBean.getType() == 12) {
                                wfSymtable = DelugeValidate.getInstance(this.symTable, actionType, appVarStore, batchVariableStore).validateFormWorkflow(taskBuilderForm.getWfTree(), appWFBean.getFormBean());
                            } else {
                                wfSymtable = DelugeValidate.getInstance(this.symTable, actionType, appVarStore, batchVariableStore).validateCustomWorkflow(taskBuilderForm.getWfTree());
                            }
                        } else {
                            int customProcessWfType = taskBuilderForm.getScriptType();
                            // Default-script-action workflows always use script type 6, whatever
                            // the task says.
                            if(WorkflowUtil.isDefaultScriptActionWorkflow(appWFBean.getType())){
                                customProcessWfType=6;
                            }
                            if(19==customProcessWfType){
                                // Uses 101 when the workflow has a form and 102 when it has none.
                                wfSymtable = validateScheduleWorkflow(taskBuilderForm.getWfTree(), appWFBean.getFormBean(),appWFBean.getFormBean()==null?102:101);
                            }
                            else if(RestrictionUtil.isSubFormAction(customProcessWfType)) {
                                // Subform actions are validated in the scope of the subform field
                                // named by the task.
                                wfSymtable = DelugeValidate.getInstance(this.symTable, customProcessWfType).validateFormWorkflow(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), taskBuilderForm.getFormCompLinkName());
                            } else {
                                wfSymtable = DelugeValidate.getFormScopedInstance(this.symTable, customProcessWfType, appWFBean.getFormBean()).validateFormBasedWorkflow(taskBuilderForm.getWfTree());
                            }
                        }
                        taskBuilderForm.setWfSymtable(wfSymtable);
                    }
                }catch(Exception exception){
                    LOGGER.log(Level.SEVERE, "Exception occured during workflow action validation. Exception is "+exception.getStackTrace().toString());
                    // Only during ADLM publish, a PopulateException is annotated before being
                    // rethrown. It gets an error component with the action's starting script line
                    // and the group sequence number. Other exceptions are rethrown unchanged.
                    if(AppScriptUtil.isADLMPublish.get() && exception instanceof PopulateException){
                        PopulateException populateException = (PopulateException)exception;
                        ErrorComponent errorComponent =WorkflowDSErrorUtil.getWorkflowErrorComponentInstance(appWFBean,startingLineNumberOfScript,populateException);
                        WorkflowDSErrorUtil.addGroupAndActionSequenceNumber(errorComponent, group.getSequenceNumber(),actionSeqNo);
                        populateException.dsErroCompDetails=errorComponent;
                    }
                    throw exception;
                }
            }
            else if(taskBuilderForm.getTaskType() == 16) {
                String serviceName = taskBuilderForm.getServiceName();
                String moduleName = taskBuilderForm.getModuleLinkName();
                ZCConnector connector = null;
                boolean isDynamic = false;
                // With no service name, the integration is connection based and the connector is
                // resolved here. Otherwise isDynamic stays false and the connector link name comes
                // from the task.
                if(serviceName == null) {
                    DelugeAppBean appBean = (DelugeAppBean) symTable;
                    String connectionLinkName = taskBuilderForm.getConnectionName();
                    // Outside the C6 developer zone, for apps without an ID or not C6 managed, the
                    // app bean's connections are used when loaded, and the database otherwise. In
                    // the other case, the app bean is used only if it holds this link name.
                    if (!PlatformUtil.isC6DeveloperZoneAccount() && (appBean.getAppID() == null  || !ServiceADLMUtil.isC6ManagedApp(appBean.getAppID()))) {
                        if (appBean.getConnections() == null) {
                            connector = validateConnectionFromDB(appBean, taskBuilderForm, connector, false);
                        } else {
                            connector = validateConnectionFromAppBean(appBean, taskBuilderForm, connectionLinkName, connector);
                        }
                    } else {
                        if (appBean.getConnections() != null && appBean.getConnections().containsKey(connectionLinkName)) {
                            connector = validateConnectionFromAppBean(appBean, taskBuilderForm, connectionLinkName, connector);
                        } else {
                            connector = validateConnectionFromDB(appBean, taskBuilderForm, connector, !PlatformUtil.isC6DeveloperZoneAccount());
                        }
                    }
                    // The connector is dereferenced right after, so it must be resolved by this
                    // point.
                    assertConnectionForIntegrationAction(taskBuilderForm, connector);
                    validateConnectedPermission(appBean, taskBuilderForm, connector, connectionLinkName);
                    serviceName = connector.getDisplayName();
                    taskBuilderForm.setServiceName(connector.getDisplayName());
                    taskBuilderForm.setConnectorId(connector.getVersionId());
                    taskBuilderForm.setConnectorLinkName(connector.getLinkName());
                    // Without an action link name, the module's CREATE action is used, and the
                    // module must be valid and not dynamic.
                    if (taskBuilderForm.getActionLinkName() == null) {
                        ZCConnectorResource connectorResource = connector.getResourceForApiLinkName(taskBuilderForm.getModuleLinkName(), false);
                        ZCIntegServiceAction actionInstance = connectorResource.getAction(ApiExecutor.ExecutionType.CREATE);
                        taskBuilderForm.setActionLinkName(actionInstance.getLinkName());
                        if (!ModuleUtil.isValidModule(connector, moduleName)) {
                            throw new ApplicationException("integworkflow.invalidmodule", moduleName, taskBuilderForm.getDsLineNum());
                        }else if (ModuleUtil.isDynamicModule(connector, moduleName)) {
                            throw new ApplicationException("integworkflow.invalidmodule", moduleName, taskBuilderForm.getDsLineNum());
                        }
                    } else {
                        // With an explicit action, the task is dynamic when its resource defines a
                        // dynamic field API.
                        isDynamic = connector.getActionInstance(taskBuilderForm.getActionLinkName()).getResourceInstance().getDynamicFieldApi() != null;
                    }
                }
                JSONObject taskFieldDetails = taskBuilderForm.getFieldJson();
                // Requires the workflow to have a form.
                String formLinkName = appWFBean.getFormBean().getFormLinkName();
                DelugeFormBean frmBean = (DelugeFormBean)((DelugeAppBean) symTable).getFormBean(formLinkName);
                ArrayList<String> mandApiFields = new ArrayList<>();
                ArrayList<String> mandFormFields = new ArrayList<>();
                ArrayList<String> otherApiFields = new ArrayList<>();
                ArrayList<String> otherFormFields = new ArrayList<>();
                List<Object> mandatoryFieldsArray = new ArrayList<>();
                // Dynamic modules have no known field list, so every mapped field is treated as
                // mandatory.
                if (isDynamic) {
                    for (String apiFieldLinkName : taskFieldDetails.keySet()) {
                        String formFieldLinkName = taskFieldDetails.getString(apiFieldLinkName);
                        mandApiFields.add(apiFieldLinkName);
                        mandFormFields.add(formFieldLinkName);
                        validateWFIntegTaskFormField(formFieldLinkName, frmBean, taskBuilderForm);
                        mandatoryFieldsArray.remove(apiFieldLinkName);
                    }
                } else {
                    // Every mapped API field must be a mandatory or optional field of the
                    // connector action. An unknown field throws.
                    JSONObject fieldDetails = com.zoho.creator.integration.IntegrationUtil.getMandAndOtherFields(taskBuilderForm.getConnectorLinkName(), taskBuilderForm.getActionLinkName());
                    mandatoryFieldsArray = fieldDetails.getJSONArray("mandatoryFields").toList();
                    List<Object> nonMandatoryFieldsArray = fieldDetails.getJSONArray("otherFields").toList();
                    for (String apiFieldLinkName : taskFieldDetails.keySet()) {
                        if(!mandatoryFieldsArray.contains(apiFieldLinkName) && !nonMandatoryFieldsArray.contains(apiFieldLinkName)){
                            throw new ApplicationException("integworkflow.invalidmodulefield", new String[]{apiFieldLinkName, moduleName, serviceName}, taskBuilderForm.getDsLineNum());
                        }
                        String formFieldLinkName = taskFieldDetails.getString(apiFieldLinkName);
                        if(mandatoryFieldsArray.contains(apiFieldLinkName)){
                            mandApiFields.add(apiFieldLinkName);
                            mandFormFields.add(formFieldLinkName);
                            validateWFIntegTaskFormField(formFieldLinkName, frmBean, taskBuilderForm);
                            // Each mandatory field that gets mapped is removed from the list, so
                            // whatever remains afterwards is unmapped. For example, with mandatory
                            // [Last_Name, Email] and only Last_Name mapped, the check below
                            // reports Email.
                            mandatoryFieldsArray.remove(apiFieldLinkName);
                        }
                        else {
                            otherApiFields.add(apiFieldLinkName);
                            otherFormFields.add(formFieldLinkName);
                            validateWFIntegTaskFormField(formFieldLinkName, frmBean, taskBuilderForm);
                        }
                    }
                }
                if (!mandatoryFieldsArray.isEmpty()) {
                    throw new PopulateException("mandatoryFieldNotExist", mandatoryFieldsArray.get(0).toString(), taskBuilderForm.getDsLineNum());
                }
                // The API and form arrays are parallel: the same index pairs an API field with its
                // form field.
                taskBuilderForm.setMandApiFields(mandApiFields.toArray(new String[mandApiFields.size()]));
                taskBuilderForm.setMandFormFields(mandFormFields.toArray(new String[mandFormFields.size()]));
                taskBuilderForm.setOtherApiFields(otherApiFields.toArray(new String[otherApiFields.size()]));
                taskBuilderForm.setOtherFormFields(otherFormFields.toArray(new String[otherFormFields.size()]));
            }
            else if(taskBuilderForm.getTaskType() == 8) {
                String connectionLinkName = taskBuilderForm.getConnectionName();
                DelugeAppBean appBean = (DelugeAppBean) symTable;
                // A connection is checked only when one is named, using the same source rules as
                // connection-based integrations.
                if(connectionLinkName != null) {
                    if (!PlatformUtil.isC6DeveloperZoneAccount() && (appBean.getAppID() == null  || !ServiceADLMUtil.isC6ManagedApp(appBean.getAppID()))) {
                        if (appBean.getConnections() != null) {
                            validateConnectionFromAppBean(appBean, taskBuilderForm, connectionLinkName);
                        } else{
                            validateConnectionFromDB(appBean, taskBuilderForm, connectionLinkName, false);
                        }
                    } else{
                        if (appBean.getConnections() != null && appBean.getConnections().containsKey(connectionLinkName)) {
                            validateConnectionFromAppBean(appBean, taskBuilderForm, connectionLinkName);
                        } else {
                            validateConnectionFromDB(appBean, taskBuilderForm, connectionLinkName, !PlatformUtil.isC6DeveloperZoneAccount());
                        }
                    }
                }
            }
        }
    }

}
