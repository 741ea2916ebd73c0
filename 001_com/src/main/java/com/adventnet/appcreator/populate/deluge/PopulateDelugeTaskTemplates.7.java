package com.adventnet.appcreator.populate.deluge;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.wel.welobj.ExternalTask;
import com.adventnet.appcreator.wel.welobj.GenerateJsSetValue;
import com.adventnet.appcreator.wel.welobj.Task;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.appcreator.wel.welobj.WorkFlowTask;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Turns parsed Deluge tasks into DataObject rows. Field state is shared across tasks of one
 * script: externalAndWorkflowTaskRowHash maps variable names to their template-variable rows.
 */
public class PopulateDelugeTaskTemplates {
    DelugevalueObj valueObj = new DelugevalueObj();
    Row latestTaskRow = null;
    WorkFlow workflow = null;

    HashMap externalAndWorkflowTaskRowHash = new HashMap();

    Row dummyTaskRowBeforeRule = null;


    Row lastBooleanRegExpRow = null;

    /**
     * Static, so all parse state comes in as parameters rather than fields. The steps run in
     * order: resolve the callee, add the task row, build the argument expressions, check them
     * against the callee's variables, then add parameter rows. A later throw leaves the task row
     * already in dataObject.
     */
    public static void populateWorkflowTask(DataObject dataObject, Task task, Row wfTemplatesRow, Row templatesRow, DelugevalueObj valueObj, java.lang.Long appID, WorkFlow workflow, Row latestTaskRow, Row dummyTaskRowBeforeRule, Row lastBooleanRegExpRow, CreatorRequest populateRequest) throws java.lang.Exception {
        WorkFlowTask executeWFTask = (WorkFlowTask) task;
        java.lang.Long workFlowTemplateID = null;
        Row wfTaskRow = null;
        Hashtable expHash = new Hashtable();
        Hashtable parentExpHash = new Hashtable();
        boolean isOtherApp = false;
        // Only call types 0 and 1 are accepted. For type 1 no namespace lookup happens and
        // workFlowTemplateID stays null for every later call.
        int workFlowCallType = WELUtil.getWorkflowCallType((String) executeWFTask.getWorkFlowName());
        switch (workFlowCallType) {
            case 0:
                // resolve the called function through its namespace to get its template id
                Hashtable nameSpaceDetails = WELUtil.getResolveNSpaceDetails(appID, workflow.getNameSpace(), workflow.getNameSpaceIncludes(), (String) executeWFTask.getWorkFlowName(), true, task.getLineNumber());
                String dummyWFName = (String) nameSpaceDetails.get("namespace");
                // Exactly one dot joins namespace and name: both "a.b" and "a.b." with "f" give
                // "a.b.f".
                if (!dummyWFName.substring(dummyWFName.length() - 1, dummyWFName.length()).equals(".")) {
                    dummyWFName = dummyWFName + ".";
                }
                dummyWFName = dummyWFName + nameSpaceDetails.get("workflowname");
                // The task keeps the qualified name, so checkArgConsistency receives it below.
                executeWFTask.setWorkFlowName(dummyWFName);
                workFlowTemplateID = (java.lang.Long) nameSpaceDetails.get("workflowid");
                if (nameSpaceDetails.get("otherapp") != null) {
                    isOtherApp = (Boolean) nameSpaceDetails.get("otherapp");
                    // Calling a function from another application is allowed unless the function
                    // is defined in a development application.
                    if (isOtherApp && WELUtil.isDevelopmentApp(workFlowTemplateID, appID)) {
                        throw new WELParserException(task.getLineNumber(), "Error at line:" + task.getLineNumber() + "\nYou can not call the function \"" + nameSpaceDetails.get("workflowname") + "\" defined in development application from other application.");
                    }
                }
                break;
            case 1:
                break;
            default:
                throw new WELParserException("Internal Error:Unknown Workflow Call type");
        }
        wfTaskRow = addToWorkflow_TaskTable(dataObject, templatesRow, workFlowTemplateID);
        Hashtable argHash = executeWFTask.getArgHash();
        // Arguments are read by Integer keys 0 to size()-1. A key outside that range is never
        // read.
        for (int i = 0; i < argHash.size(); i++) {
            Object expressionObject = argHash.get(new java.lang.Integer(i));
            UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expressionObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, task.getLineNumber(), lastBooleanRegExpRow, appID);
            Row genExprRow = updateExprTable.updateExpressions(populateRequest);
            Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
            // Both tables share the argument index i. expHash holds the generated rows for the
            // consistency check, and parentExpHash holds the Expression rows that become
            // parameters.
            expHash.put(new java.lang.Integer(i), genExprRow);
            parentExpHash.put(new java.lang.Integer(i), expressionRow);
        }
        // A new Hashtable built from the callee's variables keyed by sequence number.
        Hashtable tempHash = new Hashtable(WELUtil.getWorkflowTemplateVariablesList_SeqNo(workFlowTemplateID));
        Hashtable NViewHash = new Hashtable();
        // NViewHash is filled by index. Each entry read below holds an "expression" row and an
        // "nview" name.
        checkArgConsistency(expHash, tempHash, (String) executeWFTask.getWorkFlowName(), task.getLineNumber(), NViewHash, dataObject);
        for (int i = 0; i < parentExpHash.size(); i++) {
            Row expressionRow = ((Row) parentExpHash.get(new java.lang.Integer(i)));
            java.lang.Integer seqID = new java.lang.Integer(i);
            // An argument with an NViewHash entry is repopulated as a data-object expression, and
            // its Expression row replaces the original. Such arguments are refused when the callee
            // belongs to another application.
            if (NViewHash.get(new java.lang.Integer(i)) != null) {
                if (isOtherApp) {
                    throw new com.adventnet.appcreator.wel.util.WELParserException("Error at line number: " + task.getLineNumber() + ", You can not call the function define in another application if it has a form object argument");
                }
                Hashtable tempNViewHash = (Hashtable) NViewHash.get(new java.lang.Integer(i));
                Row argExpRow = (Row) tempNViewHash.get("expression");
                Row argRow = populateExprToDOExpr(dataObject, argExpRow, i, templatesRow, appID, (String) tempNViewHash.get("nview"));
                expressionRow = WELUtil.getExpRow(dataObject, argRow);
            }
            // Parameter rows are added in index order, and seqID equals the argument position.
            addToParameterTable(dataObject, templatesRow, workFlowTemplateID, wfTaskRow, seqID, expressionRow);
        }
    }

    /**
     * Returns nothing. It throws when the field is not in the form or does not allow clearing, and
     * checks existence first so the message names the missing field.
     */
    public void isClearTaskApplicable(DataObject dataObject, String formName, String fieldName, int lineNumber) throws PopulateException, DataAccessException {
        SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
        if (!symbolAlias.isAValidField(fieldName)) {
            throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nThe field " + fieldName + " is not present in the form " + formName);
        }
        boolean isClearTaskApplicable = symbolAlias.isClearTaskApplicable(fieldName);
        if (!isClearTaskApplicable) {
            throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\n" + "clear fields is applicable only for picklist/radio/checkboxes/multiselect types");
        }
    }

    /**
     * Throws when the field is missing, or when show/hide/enable/disable cannot apply to it.
     */
    public void validateGenerateJsTask(DataObject dataObject, String formName, String fieldName, int lineNumber) throws PopulateException, DataAccessException {
        SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
        if (!symbolAlias.isAValidField(fieldName)) {
            throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nThe field " + fieldName + " is not present in the form " + formName);
        }
        boolean isShowHideTaskApplicable = symbolAlias.isShowHideTaskApplicable(fieldName);
        if (!isShowHideTaskApplicable) {
            throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nhide/show/enable/disable fields is not applicable for formula field");
        }
    }

    /**
     * Same checks as validateGenerateJsTask, but for a field inside the named subform.
     */
    public void validateGenerateJsTaskForSubFormField(String formName, String fieldName, int lineNumber) throws PopulateException, DataAccessException {
        SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
        if (!symbolAlias.isAValidSubFormField(formName, fieldName)) {
            throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nThe field " + fieldName + " is not present in the form " + formName);
        }
        boolean isShowHideTaskApplicable = symbolAlias.isShowHideTaskApplicableForSubFormField(formName, fieldName);
        if (!isShowHideTaskApplicable) {
            throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nhide/show/enable/disable fields is not applicable for formula field");
        }
    }

    /**
     * True only for the listed actions, compared case-insensitively. workflow and its action must
     * be non-null.
     */
    public boolean isAClientAction() {
        if (!workflow.getAction().equalsIgnoreCase("on_load") && !workflow.getAction().equalsIgnoreCase("edit_on_load") && !workflow.getAction().equalsIgnoreCase("on_change") && !workflow.getAction().equalsIgnoreCase("on_click") && !workflow.getAction().equalsIgnoreCase("edit_on_click") && !workflow.getAction().equalsIgnoreCase("on_init") && !workflow.getAction().equalsIgnoreCase("on_add_row") && !workflow.getAction().equalsIgnoreCase("on_delete_row") && !workflow.getAction().equalsIgnoreCase("SUB_FORM_COMP_ON_CHANGE")) {
            return false;
        }
        return true;
    }

    public boolean isAFormField(String fieldName) throws DataAccessException {
        SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
        return symbolAlias.isAValidField(fieldName);
    }

    /**
     * Three cases, chosen by which names are non-empty: a subform with a field, a subform field
     * alone, or a plain form field. fieldName and subFormFieldName must be non-null, since
     * equals("") is called on them. Each case checks existence, then applicability for type 12 or
     * 13, then the expression type.
     */
    public void validateSetValueJsTask(DataObject dataObject, GenerateJsSetValue generateJsSetValueTask, String formName, Row genExprRow) throws PopulateException, DataAccessException {
        int type = generateJsSetValueTask.getType();
        int lineNumber = generateJsSetValueTask.getLineNumber();
        String fieldName = generateJsSetValueTask.getFieldName();
        String subFormFieldName = generateJsSetValueTask.getSubFormFieldName();
        String subFormName = generateJsSetValueTask.getSubFormName();
        Boolean containsSubForm = !subFormFieldName.equals("");
        Boolean containsField = !fieldName.equals("");
        // This runs before any field lookup, so an unsupported type 13 task is reported even for a
        // field that does not exist.
        if (!isAClientAction() && generateJsSetValueTask.getType() == 13) {
            String uiStr = "";
            if (generateJsSetValueTask.isUI()) {
                uiStr = ":ui";
            }
            throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\n'" + fieldName + uiStr + ".add()' is not supported.");
        }
        SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
        if (containsSubForm && containsField) {
            if (!symbolAlias.isAValidSubFormField(subFormName, fieldName)) {
                throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nThe field " + fieldName + " is not present in the form " + subFormName);
            }
            if (type == 12) {
                boolean isSetValueApplicable = symbolAlias.isSetValueApplicableForSubFormField(subFormName, fieldName);
                if (!isSetValueApplicable) {
                    throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nValues cannot be set for formula field");
                }
            } else if (type == 13) {
                boolean isASingleSelectComp = symbolAlias.isASingleSelectComponentOfSubForm(subFormName, fieldName);
                if (!isASingleSelectComp && !generateJsSetValueTask.isUI() && isAClientAction()) {
                    throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\n'field.add()' is not a valid syntax for multiple select component.\nIt has to be either 'field:ui.add()' or 'field.select()' depending on the requirement.");
                }
            }
            String typeOfExpression = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
            DataObject subFormsPageObject = symbolAlias.getSubFormPageObject();
            // Finds the subform's component row by name. When none exists, subFormRow stays null
            // and is passed on as null.
            Row pageCompRow = subFormsPageObject.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), subFormName, 0));
            Row subFormRow = null;
            if (pageCompRow != null) {
                subFormRow = subFormsPageObject.getRow("Form", pageCompRow);
            }
            HashMap workflowTemplateVars = AppScriptUtil.getFormComponentTypesAsHash(symbolAlias.getSubFormPageObject(), subFormRow, false, new ArrayList());
            String datatype = (String) workflowTemplateVars.get(fieldName);
            datatype = WELUtil.getVariableDatatype(datatype);
            // The expression type must match the field type, ignoring case. There are two
            // exceptions: a LIST field accepts any of OperatorConstants' list types, and a DECIMAL
            // field accepts a BIGINT expression. For example, assigning a BIGINT expression to a
            // DECIMAL field passes. The check applies only to single-select components written
            // without :ui.
            if (symbolAlias.isASingleSelectComponentOfSubForm(subFormName, fieldName) && !generateJsSetValueTask.isUI() && (!datatype.equalsIgnoreCase(typeOfExpression)) && !(datatype.equalsIgnoreCase("LIST") && OperatorConstants.getListTypes().contains(typeOfExpression.toLowerCase())) && !(datatype.equalsIgnoreCase("DECIMAL") && typeOfExpression.equalsIgnoreCase("BIGINT"))) {
                throw new PopulateException(lineNumber, "Error at line : " + generateJsSetValueTask.getLineNumber() + "\n" + "The " + fieldName + " is of type " + datatype + ". It is not possible to update it with expression of type " + typeOfExpression);
            }
        } else if (containsSubForm && !containsField) {
            if (!symbolAlias.isAValidField(subFormFieldName)) {
                throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nThe field " + subFormFieldName + " is not present in the form " + formName);
            }
            if (type == 12) {
                boolean isSetValueApplicable = symbolAlias.isSetValueApplicable(subFormFieldName);
                if (!isSetValueApplicable) {
                    throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nValues cannot be set for formula field");
                }
            } else if (type == 13) {
                boolean isASingleSelectComp = symbolAlias.isASingleSelectComponent(subFormFieldName);
                if (!isASingleSelectComp && !generateJsSetValueTask.isUI() && isAClientAction()) {
                    throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\n'field.add()' is not a valid syntax for multiple select component.\nIt has to be either 'field:ui.add()' or 'field.select()' depending on the requirement.");
                }
            }
            String typeOfExpression = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
            // The field type comes from the template-variable row that addAsTemplateVariable
            // registered under this name.
            Row templateVariablesRow = (Row) externalAndWorkflowTaskRowHash.get(subFormFieldName);
            String datatype = WELUtil.getDataTypeFromTemplateData(dataObject, templateVariablesRow);
            if (symbolAlias.isASingleSelectComponent(subFormFieldName) && !generateJsSetValueTask.isUI() && (!datatype.equalsIgnoreCase(typeOfExpression)) && !(datatype.equalsIgnoreCase("LIST") && OperatorConstants.getListTypes().contains(typeOfExpression.toLowerCase())) && !(datatype.equalsIgnoreCase("DECIMAL") && typeOfExpression.equalsIgnoreCase("BIGINT"))) {
                throw new PopulateException(lineNumber, "Error at line : " + generateJsSetValueTask.getLineNumber() + "\n" + "The " + subFormFieldName + " is of type " + datatype + ". It is not possible to update it with expression of type " + typeOfExpression);
            }
        } else {
            if (!symbolAlias.isAValidField(fieldName)) {
                throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nThe field " + fieldName + " is not present in the form " + formName);
            }
            if (type == 12) {
                boolean isSetValueApplicable = symbolAlias.isSetValueApplicable(fieldName);
                if (!isSetValueApplicable) {
                    throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nValues cannot be set for formula field");
                }
            } else if (type == 13) {
                boolean isASingleSelectComp = symbolAlias.isASingleSelectComponent(fieldName);
                if (!isASingleSelectComp && !generateJsSetValueTask.isUI() && isAClientAction()) {
                    throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\n'field.add()' is not a valid syntax for multiple select component.\nIt has to be either 'field:ui.add()' or 'field.select()' depending on the requirement.");
                }
            }
            String typeOfExpression = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
            Row templateVariablesRow = (Row) externalAndWorkflowTaskRowHash.get(fieldName);
            String datatype = WELUtil.getDataTypeFromTemplateData(dataObject, templateVariablesRow);
            if (symbolAlias.isASingleSelectComponent(fieldName) && !generateJsSetValueTask.isUI() && (!datatype.equalsIgnoreCase(typeOfExpression)) && !(datatype.equalsIgnoreCase("LIST") && OperatorConstants.getListTypes().contains(typeOfExpression.toLowerCase())) && !(datatype.equalsIgnoreCase("DECIMAL") && typeOfExpression.equalsIgnoreCase("BIGINT"))) {
                throw new PopulateException(lineNumber, "Error at line : " + generateJsSetValueTask.getLineNumber() + "\n" + "The " + fieldName + " is of type " + datatype + ". It is not possible to update it with expression of type " + typeOfExpression);
            }
        }
    }

    /**
     * Adds one Java_Api row for the task template, then one Java_Api_Arguments row per argument
     * that links the external variable name to its Expression row. Argument rows follow Hashtable
     * iteration order, not the order in which arguments were written.
     */
    public void addExternalTask(DataObject dataObject, ExternalTask task, Row taskTemplateRow, CreatorRequest populateRequest) throws DataAccessException, java.lang.Exception {
        Row javaApi = new Row("Java_Api");
        javaApi.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
        javaApi.set("CLASS_NAME", task.getTaskName());
        javaApi.set("DESCRIPTION", "");
        dataObject.addRow(javaApi);
        Hashtable argumentHash = task.getValueHash();
        Iterator itr = argumentHash.keySet().iterator();
        while (itr.hasNext()) {
            String varName = (String) itr.next();
            Object expressionObject = argumentHash.get(varName);
            UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expressionObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, task.getLineNumber(), lastBooleanRegExpRow, getAppID());
            Row genExprRow = updateExprTable.updateExpressions(populateRequest);
            Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
            Row javaApiArgument = new Row("Java_Api_Arguments");
            javaApiArgument.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
            javaApiArgument.set("EXTERNAL_VARIABLE_NAME", varName);
            javaApiArgument.set("EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
            dataObject.addRow(javaApiArgument);
        }
    }

    /**
     * A datatype containing "list" in any case is stored as LIST, and its element type goes into a
     * List_Variables row. A null datatype is passed through unchanged. The row is registered by
     * name for later type checks, and reusing a name replaces the earlier entry.
     */
    private Row addAsTemplateVariable(DataObject dataObject, Row workFlowTemplatesRow, String variableName, String datatype) throws java.lang.Exception {
        Row updateTemplateVariablesRow = null;
        String listElementType = null;
        if (!(datatype == null)) {
            if (datatype.toLowerCase().contains("list")) {
                listElementType = WELUtil.getElementTypeFromList(datatype);
                datatype = "LIST";
            }
        }
        updateTemplateVariablesRow = updateTemplateVariables(dataObject, workFlowTemplatesRow, variableName, datatype, -1);
        if (listElementType != null) {
            updateListVariablesRow(dataObject, workFlowTemplatesRow.get("WORKFLOW_TEMPLATE_ID"), variableName, listElementType);
        }
        externalAndWorkflowTaskRowHash.put(variableName, updateTemplateVariablesRow);
        return updateTemplateVariablesRow;
    }

    private void updateListVariablesRow(DataObject dataObject, Object templateID, String variableName, String dataType) throws DataAccessException {
        Row listVariablesRow = new Row("List_Variables");
        listVariablesRow.set("TEMPLATE_ID", templateID);
        listVariablesRow.set("VARIABLE_NAME", variableName);
        listVariablesRow.set("ELEMENT_TYPE", dataType);
        dataObject.addRow(listVariablesRow);
    }

    /**
     * Checks the child rows in order: variable, then define, then NView. The first one present
     * decides the result, and "" is returned when none is present. The variable case yields a
     * datatype, while the other two yield a form name.
     */
    public static String getDataTypeforDOExpression(DataObject dataObject, Row dataObjExpRow) throws java.lang.Exception {
        Row dataObjExpVarRow = dataObject.getRow("DataObj_Expr_Var", dataObjExpRow);
        Row dataObjExpDefRow = dataObject.getRow("DataObj_Expr_Define", dataObjExpRow);
        Row dataObjExpNViewRow = dataObject.getRow("NView_DataObj_Vars", dataObjExpRow);
        if (dataObjExpVarRow != null) {
            CommonUtil.getLastDataObjectRow(dataObject, (String) dataObjExpVarRow.get("VARIABLE_NAME"));
            Criteria tdCR = new Criteria(new Column("Template_Data", "TEMPLATE_ID"), (dataObjExpVarRow.get("TEMPLATE_ID")), 0);
            tdCR = tdCR.and(new Criteria(new Column("Template_Data", "VARIABLE_NAME"), (dataObjExpVarRow.get("VARIABLE_NAME")), 0));
            Row templateDataRow = dataObject.getRow("Template_Data", tdCR);
            if (templateDataRow == null) {
                // Used only when the Template_Data row is not already in this DataObject.
                DataObject tpDataObject = AppCreatorUtil.getCachedPer().get("Template_Data", tdCR);
                templateDataRow = tpDataObject.getRow("Template_Data");
            }
            return CommonUtil.getVariableDatatypeInReverse(false, dataObject, templateDataRow);
        } else if (dataObjExpDefRow != null) {
            final Row NVObjExpDefRow = dataObject.getRow("NViewObj_Expr_Define", dataObjExpDefRow);
            return AppCreatorUtil.getFormNameForNView((String) NVObjExpDefRow.get("NVIEW_NAME"), (new Hashtable<>()));
        } else if (dataObjExpNViewRow != null) {
            return AppCreatorUtil.getFormNameForTableName((String) dataObjExpNViewRow.get("TABLE_NAME"));
        }
        return "";
    }
}
