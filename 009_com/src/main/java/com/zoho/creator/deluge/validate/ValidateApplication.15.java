package com.zoho.creator.deluge.validate;
import com.zoho.creator.bean.workflow.AppWorkflowBean;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.exception.IntegrationDelugeException;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.services.connection.IntegrationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.IntegrationContext;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dao.service.ZCIntegService;
import com.zoho.creator.iengine.dao.service.ZCIntegServiceVersion;
import com.zoho.creator.iengine.dto.connection.ConnectionInfo;
import com.zoho.creator.iengine.exception.ValidationException;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.ipaas.util.ModuleUtil;
import com.zoho.creator.taskbuilder.TaskBuilderForm;
import com.zoho.deluge.util.FunctionsUtil;
import com.zoho.deluge.util.RestrictionUtil;
import com.zoho.deluge.validate.WorkflowValidator;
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
import org.json.JSONArray;
import org.json.JSONObject;

public class ValidateApplication {
    private static final Logger LOGGER = Logger.getLogger(ValidateApplication.class.getName());
    /**
     * Starts null. The branches below dereference it and cast it to DelugeAppBean or
     * ApplicationBean, so it must be set to such an instance before validateAppWorkflowGroup runs.
     */
    SymbolTable symTable = null;

    /**
     * Checks the actions of an application workflow group: criteria, file attachments, record
     * summaries, custom functions, scheduled workflows and integration services.
     */
    public void validateAppWorkflowGroup(AppWorkflowBean.AppWorkflowGroupBean group, AppWorkflowBean appWFBean)
            throws Exception {
        // Group criteria are validated against the workflow's form, and the resulting table is
        // kept on the group; groups without a criteria tree skip this.
        if (group.getGroupCriteriaTree() != null) {
            WorkFlowSymbolTable wfSymTable = validateCriteria(group.getGroupCriteriaTree(), appWFBean.getFormBean());
            group.setGroupCriteriaWfsymtable(wfSymTable);
        }
        List<TaskBuilderForm> actions = group.getWorkflowActions();
        for (TaskBuilderForm taskBuilderForm : actions) {
            // For task type 7, the workflow type decides the checks. Types 4 and 3 check the
            // report attachment, type 3 also checks file fields, and any other type checks the
            // record summary template.
            if (taskBuilderForm.getTaskType() == 7) {
                DelugeFormBean formBean = appWFBean.getFormBean();
                String recordSummary = taskBuilderForm.getRecordSummary();
                String reportLinkName;
                if (appWFBean.getType() == 4) {
                    reportLinkName = taskBuilderForm.getReportAttachment();
                    // A null report attachment is allowed. A non-null name must exist as either a
                    // view or a report of the application.
                    if (reportLinkName != null && !symTable.hasView(reportLinkName) && !symTable.hasReports(reportLinkName)) {
                        throw new ApplicationException("ViewNotExistInApp", reportLinkName, taskBuilderForm.getDsLineNum());
                    }
                } else if (appWFBean.getType() == 3) {
                    reportLinkName = taskBuilderForm.getReportAttachment();
                    if (reportLinkName != null && !symTable.hasView(reportLinkName) && !symTable.hasReports(reportLinkName)) {
                        throw new ApplicationException("ViewNotExistInApp", reportLinkName, taskBuilderForm.getDsLineNum());
                    }
                    // Each attachment field is stored as a "${name}" placeholder and repeats are
                    // dropped while keeping first-seen order. For example, "a,b,a" becomes
                    // "${a},${b}".
                    List<String> fieldAttachmentList = new ArrayList();
                    if (taskBuilderForm.getFileAttachments() != null && !taskBuilderForm.getFileAttachments().isEmpty()) {
                        // Each comma-separated name must be a field of the workflow's form with
                        // component type 18; the first failure stops validation.
                        for (String eachField : taskBuilderForm.getFileAttachments().split(",")) {
                            if (!formBean.hasFormComponent(eachField)) {
                                throw new ApplicationException("fieldNotExistInForm", new String[]{eachField, formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                            }

                            if (((DelugeFormComponentBean) formBean.getFormComponentBean(eachField)).getComponentType() != 18) {
                                throw new ApplicationException("only file upload fields are supported", taskBuilderForm.getDsLineNum());
                            }

                            if (!fieldAttachmentList.contains("${" + eachField + "}")) {
                                fieldAttachmentList.add("${" + eachField + "}");
                            }
                        }

                        // Overwrites the attachment string with the placeholder form; a null or
                        // empty string is left unchanged.
                        taskBuilderForm.setFileAttachments(String.join(",", fieldAttachmentList));
                    }
                } else if (recordSummary != null && !recordSummary.isEmpty()) {
                    // "_default" and "_default1" are accepted even when the form has no template
                    // by that name; any other name must be a template of the workflow's form.
                    if (!formBean.hasTemplate(recordSummary) && !"_default".equals(recordSummary) && !"_default1".equals(recordSummary)) {
                        throw new ApplicationException("templateNotExistInForm", new String[]{recordSummary, formBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                    }

                    // A real form template named "_default" or "_default1" wins over these
                    // mappings. Only when no such template exists does "_default" become
                    // "-default-" and "_default1" become "default2", both sent inline.
                    if (!formBean.hasTemplate(recordSummary) && "_default".equals(recordSummary) && !"_default1".equals(recordSummary)) {
                        taskBuilderForm.setRecordSummary("-default-");
                        taskBuilderForm.setEmailTemplateStr("-default-");
                        taskBuilderForm.setEmailTemplateType("as_Inline");
                    } else if (!formBean.hasTemplate(recordSummary) && !"_default".equals(recordSummary) && "_default1".equals(recordSummary)) {
                        taskBuilderForm.setRecordSummary("default2");
                        taskBuilderForm.setEmailTemplateStr("default2");
                        taskBuilderForm.setEmailTemplateType("as_Inline");
                    }
                }
            } else if (taskBuilderForm.getTaskType() != 21 && taskBuilderForm.getTaskType() != 20) {
                if (taskBuilderForm.getTaskType() == 22) {
                    String formLinkName = taskBuilderForm.getFormLinkName();
                    // Criteria are validated against the form the action names, not the workflow's
                    // own form.
                    DelugeFormBean frmBean = (DelugeFormBean) ((DelugeAppBean) symTable).getFormBean(formLinkName);
                    WorkFlowSymbolTable wfSymTable = validateCriteria(taskBuilderForm.getCriteriaTree(), frmBean);
                    taskBuilderForm.setWfSymtable(wfSymTable);
                } else if (taskBuilderForm.getTaskType() == 17) {
                    // Function lookup and argument checks apply only to custom action functions;
                    // the workflow tree below is validated for every script type.
                    if (taskBuilderForm.getScriptType() == DelugeUtil.CustomProcessWorkflowType.CUSTOM_ACTION_FUNCTION.workflowType.intValue()) {
                        String functionName = taskBuilderForm.getFnName();
                        String nameSpace = taskBuilderForm.getNamespace();
                        String appLinkName = taskBuilderForm.getFnAppLinkName();
                        Hashtable<String, Object> functionDetail = null;
                        SymbolTable customActBean = symTable;
                        // Function lookup order starts here. An explicit app link name selects
                        // that participating application's symbol table. If none is found, the app
                        // name is prefixed to the namespace and the current table is searched. For
                        // example, app "crm" with namespace "util" becomes namespace "crm.util".
                        if (appLinkName != null) {
                            if (((ApplicationBean) symTable).hasApplication(appLinkName)) {
                                customActBean = symTable.getParticipatingSymbolTable(appLinkName);
                            }

                            if (customActBean == null) {
                                nameSpace = appLinkName + "." + nameSpace;
                                customActBean = symTable;
                            }
                        }

                        functionDetail = customActBean.getFunction(functionName, nameSpace);
                        // First fallback: if the namespace itself names an application, search
                        // that application with no namespace; otherwise search the current table
                        // with no namespace.
                        if (functionDetail == null) {
                            if (((ApplicationBean) symTable).hasApplication(nameSpace)) {
                                customActBean = symTable.getParticipatingSymbolTable(nameSpace);
                                nameSpace = null;
                            }

                            functionDetail = customActBean.getFunction(functionName, null);
                        }

                        // Last attempt qualifies the namespace with the app link name before
                        // giving up with functionNotExistInCurrentApp.
                        if (functionDetail == null) {
                            nameSpace = appLinkName + "." + nameSpace;
                            functionDetail = customActBean.getFunction(functionName, nameSpace);
                        }

                        if (functionDetail == null) {
                            throw new PopulateException("functionNotExistInCurrentApp", -1);
                        }

                        // Stores the application whose table actually held the function, which can
                        // differ from the app link name the action asked for.
                        taskBuilderForm.setFnAppLinkName(customActBean.getAppLinkName());
                        Hashtable<Integer, String> paramDetails = (Hashtable) functionDetail.get("params");
                        String[] argArray = taskBuilderForm.getArgumentList();
                        // A function that declares parameters cannot be called with no arguments.
                        if ((argArray == null || argArray.length == 0) && paramDetails != null && paramDetails.size() > 0) {
                            LOGGER.log(Level.SEVERE, "::::::::Parameter Mismatch for the Function::::::::::{0}", functionName);
                            throw new PopulateException("numArgMismatch", new String[]{functionName, String.valueOf(paramDetails.size())}, -1);
                        }

                        if (argArray != null && argArray.length > 0) {
                            List<FormComponentBean> argFormCompBeanList = new ArrayList();
                            DelugeFormBean frmSymTable = appWFBean.getFormBean();
                            // The argument count must equal the declared parameter count.
                            // Parameters are keyed by position from 0, so argument i is checked
                            // against parameter i.
                            if (paramDetails != null && argArray.length != paramDetails.size()) {
                                throw new PopulateException("numArgMismatch", new String[]{functionName, String.valueOf(paramDetails.size())}, -1);
                            }

                            if (argArray.length > 0 && paramDetails == null) {
                                throw new PopulateException("numArgMismatch", new String[]{functionName, "0"}, -1);
                            }

                            for (int argInd = 0; argInd < argArray.length; ++argInd) {
                                String compName = argArray[argInd];
                                String argType = paramDetails.get(argInd);
                                DelugeFormComponentBean formCompBean;
                                if (!frmSymTable.hasFormComponent(compName) && !frmSymTable.hasCompositeSubComponents(compName) && !compName.equals(frmSymTable.getFormLinkName())) {
                                    throw new PopulateException("fieldNotExistInForm", new String[]{compName, frmSymTable.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                                }

                                // Passing the form itself needs a parameter type equal to the
                                // form's link name, unless a field of the form shares that name.
                                if (compName.equals(frmSymTable.getFormLinkName()) && !argType.equals(compName) && !frmSymTable.hasFormComponent(compName)) {
                                    throw new PopulateException("expectingDatatype", new String[]{compName, argType}, -1);
                                }

                                if (!compName.equals(frmSymTable.getFormLinkName())) {
                                    if (frmSymTable.hasCompositeSubComponents(compName)) {
                                        formCompBean = (DelugeFormComponentBean) frmSymTable.getCompositeSubComponentsMap().get(compName);
                                    } else {
                                        formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean(compName);
                                    }

                                    String foundDataType = formCompBean.getDataType();
                                    // When the field's data type is not a Deluge type and the
                                    // field is not a subform, the type of the component it refers
                                    // to is compared instead.
                                    if (!OperatorConstants.isDelugeType(foundDataType) && !formCompBean.isSubForm()) {
                                        foundDataType = frmSymTable.getNViewCompDetail(compName).getRefNViewCompDataType();
                                    }

                                    // A list-typed field is accepted for any parameter type.
                                    if (!argType.equals(foundDataType) && !FunctionsUtil.isList(foundDataType)) {
                                        throw new PopulateException("expectingDatatype", new String[]{argType, foundDataType}, taskBuilderForm.getDsLineNum());
                                    }
                                } else {
                                    // The form itself is passed as its record ID
                                    formCompBean = (DelugeFormComponentBean) frmSymTable.getFormComponentBean("ID");
                                    // The form passed as an argument is rewritten to "ID" in the
                                    // action's own argument array, so later stages see the record
                                    // ID field instead of the form name.
                                    argArray[argInd] = "ID";
                                }

                                argFormCompBeanList.add(formCompBean);
                            }
                        }
                    }

                    if (taskBuilderForm.getWfTree() != null) {
                        WorkFlowSymbolTable wfSymtable = null;
                        int customProcessWfType = taskBuilderForm.getScriptType();
                        // Workflow type 5 always validates its script as type 2, whatever script
                        // type the action stores.
                        if (appWFBean.getType() == 5) {
                            customProcessWfType = 2;
                        }

                        if (19 == customProcessWfType) {
                            // Type 19 scripts use the schedule validator; its context is 102 when
                            // the workflow has no form and 101 when it has one.
                            wfSymtable = this.validateScheduleWorkflow(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), appWFBean.getFormBean() == null ? 102 : 101);
                        } else if (RestrictionUtil.isSubFormAction(customProcessWfType)) {
                            // Subform actions also pass the subform component's link name to the
                            // validator.
                            wfSymtable = (new WorkflowValidator(this.symTable, new WorkFlowInfoImpl())).validate(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), customProcessWfType, taskBuilderForm.getFormCompLinkName());
                        } else {
                            wfSymtable = (new WorkflowValidator(this.symTable, new WorkFlowInfoImpl())).validate(taskBuilderForm.getWfTree(), appWFBean.getFormBean(), customProcessWfType);
                        }

                        taskBuilderForm.setWfSymtable(wfSymtable);
                    }
                } else if (taskBuilderForm.getTaskType() == 16) {
                    String serviceName = taskBuilderForm.getServiceName();
                    String moduleName = taskBuilderForm.getModuleLinkName();
                    // Connection resolution runs only when no service name is set; an action that
                    // already names a service goes straight to the field checks with its stored
                    // module.
                    if (serviceName == null) {
                        ZCIntegServiceVersion integServiceVersion = null;
                        DelugeAppBean appBean = (DelugeAppBean) this.symTable;
                        // Without an app-level connection map, the connection is fetched by link
                        // name, or by system service when no name is given. Inside the app IDE, a
                        // missing system-service connection is created.
                        if (appBean.getConnections() == null) {
                            String connectionLinkName = taskBuilderForm.getConnectionName();
                            ZCConnection connection = null;

                            try {
                                if (connectionLinkName == null) {
                                    Connections.SystemService systemService = taskBuilderForm.getSystemService();
                                    connection = ZCConnection.getInstance(systemService);
                                    if (appBean.isFromAppIDE() && connection == null) {
                                        connection = ConnectionUtil.createIfNotExist(systemService);
                                    }
                                } else {
                                    connection = ZCConnection.getInstance(connectionLinkName);
                                }
                            } catch (Exception ex) {
                                LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection associated with Integration action", ex);
                                throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
                            }

                            // Checking the connection against the application happens only when
                            // validating from the app IDE.
                            if (appBean.isFromAppIDE()) {
                                try {
                                    IntegrationUtil.validateConnection(appBean.getAppID(), connection, false, true);
                                } catch (ValidationException exception) {
                                    throw new ApplicationException(this.getValidationError(exception), exception.getPrimaryEntityName(), taskBuilderForm.getDsLineNum());
                                }
                            }

                            integServiceVersion = connection.getConnector();
                            taskBuilderForm.setConnectionId(connection.getConnectionId());
                        } else {
                            ConnectionInfo connectionInfo = null;
                            String connectionLinkName = taskBuilderForm.getConnectionName();
                            Connections.SystemService systemService = taskBuilderForm.getSystemService();
                            // An internal system service with no connection name uses that
                            // service's public connector directly, and no connection lookup is
                            // done.
                            if (connectionLinkName == null && systemService != null && taskBuilderForm.isInternalService()) {
                                integServiceVersion = ZCIntegServiceVersion.getInstance(ZCIntegService.ProvisionType.PUBLIC, systemService.getConnectorLinkName());
                            } else {
                                try {
                                    validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.TaskService.WORKFLOW_ACTION);
                                    connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
                                    integServiceVersion = connectionInfo.getConnector();
                                } catch (IntegrationDelugeException ex) {
                                    // Only the two known integration errors are turned into
                                    // application errors with the action's line number.
                                    switch (ex.getIntegrationError()) {
                                        case CONNECTION_NOT_FOUND:
                                            throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
                                        case CONNECTION_MISMATCH_FOR_CONTEXT:
                                            connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
                                            throw new ApplicationException("integworkflow.unsupportedserviceconnection", new String[]{connectionLinkName, connectionInfo.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());
                                        default:
                                            break;
                                    }
                                }
                            }
                        }

                        // From here the connector decides the service: its display name is used
                        // for the field lookup below, and its IDs and link name are stored on the
                        // action.
                        assertConnectionForIntegrationAction(taskBuilderForm, integServiceVersion);
                        serviceName = integServiceVersion.getDisplayName();
                        taskBuilderForm.setServiceName(integServiceVersion.getDisplayName());
                        taskBuilderForm.setConnectorId(integServiceVersion.getVersionId());
                        taskBuilderForm.setConnectorLinkName(integServiceVersion.getLinkName());
                        // The module named by the action must exist for the resolved connector.
                        if (!ModuleUtil.isValidModule(integServiceVersion, moduleName)) {
                            throw new ApplicationException("integworkflow.invalidmodule", moduleName, taskBuilderForm.getDsLineNum());
                        }
                    }

                    JSONObject fieldDetails = taskBuilderForm.getFieldJson();
                    // The service and module supply the mandatory and optional API field names.
                    // Every mandatory API field must be mapped in the action's field JSON to a
                    // form field.
                    JSONObject zohCrtFieldDetails = com.zoho.creator.integration.IntegrationUtil.getMandAndOtherFields(serviceName, moduleName);
                    Iterator mandatoryFieldDetails = ((JSONArray) zohCrtFieldDetails.get("mandatoryFields")).iterator();
                    Iterator otherFieldDetails = ((JSONArray) zohCrtFieldDetails.get("otherFields")).iterator();
                    String formLinkName = appWFBean.getFormBean().getFormLinkName();
                    DelugeFormBean frmBean = (DelugeFormBean) ((DelugeAppBean) this.symTable).getFormBean(formLinkName);
                    ArrayList<String> mandApiFields = new ArrayList();
                    ArrayList<String> mandFormFields = new ArrayList();
                    ArrayList<String> otherApiFields = new ArrayList();
                    ArrayList<String> otherFormFields = new ArrayList();

                    while (mandatoryFieldDetails.hasNext()) {
                        String mandatoryField = (String) mandatoryFieldDetails.next();
                        mandApiFields.add(mandatoryField);
                        if (!fieldDetails.has(mandatoryField)) {
                            throw new PopulateException("mandatoryFieldNotExist", mandatoryField, taskBuilderForm.getDsLineNum());
                        }

                        String fieldLinkName = (String) fieldDetails.get(mandatoryField);
                        String parentField;
                        mandFormFields.add(fieldLinkName);
                        // A dotted name "parent.child" needs a group field "parent" in the form
                        // with a field labelled "child". For example, "Address.City" checks
                        // "Address" first and then the label "City".
                        if (fieldLinkName.contains(".")) {
                            parentField = fieldLinkName.substring(0, fieldLinkName.indexOf("."));
                            if (!frmBean.hasFormComponent(parentField) || !frmBean.getFormComponentBean(parentField).isGroupField()) {
                                throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                            }

                            if (!frmBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(fieldLinkName.substring(fieldLinkName.indexOf(".") + 1, fieldLinkName.length()))) {
                                throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                            }
                        } else if (!frmBean.hasFormComponent(fieldLinkName) && !frmBean.hasCompositeSubComponents(fieldLinkName) && !frmBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) {
                            throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                        }
                    }

                    // Optional API fields missing from the field JSON are skipped; mapped ones get
                    // the same form checks as mandatory fields.
                    while (otherFieldDetails.hasNext()) {
                        String otherField = (String) otherFieldDetails.next();
                        if (fieldDetails.has(otherField)) {
                            String fieldLinkName = (String) fieldDetails.get(otherField);
                            otherApiFields.add(otherField);
                            otherFormFields.add(fieldLinkName);
                            String parentField;
                            if (fieldLinkName.contains(".")) {
                                parentField = fieldLinkName.substring(0, fieldLinkName.indexOf("."));
                                if (!frmBean.hasFormComponent(parentField) || !frmBean.getFormComponentBean(parentField).isGroupField()) {
                                    throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                                }

                                if (!frmBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(fieldLinkName.substring(fieldLinkName.indexOf(".") + 1, fieldLinkName.length()))) {
                                    throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                                }
                            } else if (!frmBean.hasFormComponent(fieldLinkName) && !frmBean.hasCompositeSubComponents(fieldLinkName) && !frmBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) {
                                throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                            }
                        }
                    }

                    // These arrays are stored in parallel: the API field at index i is mapped to
                    // the form field at the same index.
                    taskBuilderForm.setMandApiFields(mandApiFields.toArray(new String[mandApiFields.size()]));
                    taskBuilderForm.setMandFormFields(mandFormFields.toArray(new String[mandFormFields.size()]));
                    taskBuilderForm.setOtherApiFields(otherApiFields.toArray(new String[otherApiFields.size()]));
                    taskBuilderForm.setOtherFormFields(otherFormFields.toArray(new String[otherFormFields.size()]));
                } else if (taskBuilderForm.getTaskType() == 8) {
                    String connectionLinkName = taskBuilderForm.getConnectionName();
                    DelugeAppBean appBean = (DelugeAppBean) this.symTable;
                    // Type 8 actions without a connection name skip all connection checks.
                    if (connectionLinkName != null) {
                        ConnectionInfo connectionInfo;
                        // With an app-level connection map, the named connection must exist there
                        // and support the notification service; its info is stored on the action.
                        if (appBean.getConnections() != null) {
                            try {
                                validateConnectionAvailabiltyAndContext(appBean, connectionLinkName, IntegrationContext.TaskService.NOTIFICATION_SERVICE);
                            } catch (IntegrationDelugeException ex) {
                                switch (ex.getIntegrationError()) {
                                    case CONNECTION_NOT_FOUND:
                                        throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
                                    case CONNECTION_MISMATCH_FOR_CONTEXT:
                                        connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
                                        throw new ApplicationException("workflow.sendsms.unsupportedserviceconnection", new String[]{connectionLinkName, connectionInfo.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());
                                    default:
                                        break;
                                }
                            }

                            connectionInfo = (ConnectionInfo) appBean.getConnections().get(connectionLinkName);
                            taskBuilderForm.setConnectionInfo(connectionInfo);
                        } else {
                            ZCConnection connection = null;

                            // Without the map, the connection is fetched by name and checked for
                            // the notification context, and also against the application inside
                            // the IDE. ValidationException and IntegrationDelugeException are
                            // caught before the general Exception so each gets its own message.
                            try {
                                connection = ZCConnection.getInstance(connectionLinkName);
                                assertConnectedServiceForContext(connection, IntegrationContext.TaskService.NOTIFICATION_SERVICE);
                                if (appBean.isFromAppIDE()) {
                                    IntegrationUtil.validateConnection(appBean.getAppID(), connection, false, true);
                                }

                                taskBuilderForm.setConnectionId(connection.getConnectionId());
                            } catch (ValidationException exception) {
                                throw new ApplicationException(this.getValidationError(exception), exception.getPrimaryEntityName(), taskBuilderForm.getDsLineNum());
                            } catch (IntegrationDelugeException ex) {
                                throw new ApplicationException("workflow.sendsms.unsupportedserviceconnection", new String[]{connectionLinkName, connection.getConnector().getDisplayName()}, taskBuilderForm.getDsLineNum());
                            } catch (Exception ex) {
                                LOGGER.log(Level.SEVERE, "Exception occurred while fetching connection associated with Send SMS action", ex);
                                throw new ApplicationException("datasource.connectionnotfound", connectionLinkName, taskBuilderForm.getDsLineNum());
                            }
                        }
                    }
                }
            } else {
                // Types 20 and 21 check that every set field exists in the form named by the
                // action, which can differ from the workflow's form. Only type 21 validates a
                // criteria tree.
                String formLinkName = taskBuilderForm.getFormLinkName();
                DelugeFormBean frmBean = (DelugeFormBean) ((DelugeAppBean) symTable).getFormBean(formLinkName);
                List<String> fieldsList = Arrays.asList(taskBuilderForm.getSetField());
                if (taskBuilderForm.getTaskType() == 21) {
                    WorkFlowSymbolTable wfSymTable = validateCriteria(taskBuilderForm.getCriteriaTree(), frmBean);
                    taskBuilderForm.setWfSymtable(wfSymTable);
                }

                Iterator fieldItr = fieldsList.iterator();

                while (fieldItr.hasNext()) {
                    String fieldLinkName = (String) fieldItr.next();
                    if (fieldLinkName.contains(".")) {
                        String parentField = fieldLinkName.substring(0, fieldLinkName.indexOf("."));
                        if (!frmBean.hasFormComponent(parentField) || !frmBean.getFormComponentBean(parentField).isGroupField()) {
                            throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                        }

                        if (!frmBean.getFormComponentBean(parentField).getGroupFieldsByLabelName().containsKey(fieldLinkName.substring(fieldLinkName.indexOf(".") + 1, fieldLinkName.length()))) {
                            throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                        }
                    } else if (!frmBean.hasFormComponent(fieldLinkName) && !frmBean.hasCompositeSubComponents(fieldLinkName) && !frmBean.getUniqueCompositeSubFieldComponentsMap().containsKey(fieldLinkName)) {
                        throw new PopulateException("fieldNotExistInForm", new String[]{fieldLinkName, frmBean.getFormLinkName()}, taskBuilderForm.getDsLineNum());
                    }
                }
            }
        }

    }
}
