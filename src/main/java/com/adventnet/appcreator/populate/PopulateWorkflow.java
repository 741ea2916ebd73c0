/*
 * Turns parsed Deluge WorkFlow objects into saved workflow templates and links each one to the
 * form, field, button, subform field, application or HTML page that runs it. Most add and modify
 * paths follow a similar sequence. They prefix the workflow name with a namespace built from form
 * and component ids, and replaceFormNamesToNViewNames swaps form names for NView names.
 * WriteDelugeToDB.start then builds a DataObject, fillWorkflowComponents adds
 * Workflow_FormComponents and Workflow_Forms rows to it, and WELPersistenceUtil.updateDatabase
 * writes it. When an earlier workflow exists, its component links are deleted and it is renamed
 * and marked invalid before the new one is written; after the new one is linked, the old thread is
 * deleted and the draft is recorded against the new id. The field, form and button methods keep
 * the resulting id in WorkFlow_ID, while the static methods handle application functions, HTML
 * pages, scheduled workflows and deletions.
 */
package com.adventnet.appcreator.populate;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.parser.expression.ExpressionParser;
import com.adventnet.appcreator.parser.page.Page;
import com.adventnet.appcreator.parser.page.PageCreator;
import com.adventnet.appcreator.populate.deluge.WriteDelugeToDB;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.WELPersistenceUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.wel.welobj.DOAggExpression;
import com.adventnet.appcreator.wel.welobj.Expression;
import com.adventnet.appcreator.wel.welobj.GenerateUniqueKey;
import com.adventnet.appcreator.wel.welobj.TerminateWorkflowTask;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.appcreator.wel.welobj.WorkFlowTemplateVariable;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.QueryConstructor;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PopulateWorkflow {
    /**
     * Passed as the workflow type to ExpressionParser.getExpressionParser and compared against
     * WorkFlow.getWorkflowType in addWorkflow; addScheduledWorkflow uses the template-based value
     * when no form id is given and the DO-based value otherwise.
     */
    public static int workflow_type_templatebased = 1;
    public static int workflow_type_dobased = 2;
    /**
     * Set to the new template id at the end of addOnUpdateWorkflow,
     * addSubFormCompOnUpdateWorkflow, addWorkflow and addActionComponentWorkflow, or through
     * setWorkFlowID; addPickListCriteriaWorkflow and addFormulaWorkflow hand their id back in the
     * return value instead and leave this field as it was.
     */
    public Long WorkFlow_ID = null;
    /**
     * Copied onto each WriteDelugeToDB created by the instance methods before the workflow is
     * written; the static function, HTML page and scheduled paths create their writers without
     * setting it.
     */
    boolean ignoreFromAddress = false;

    public void setIgnoreFromAddress(boolean ignoreFromAddress) {
        this.ignoreFromAddress = ignoreFromAddress;
    }

    public boolean ignoreFromAddress() {
        return ignoreFromAddress;
    }

    public void setWorkFlowID(Long newWorkid) {
        WorkFlow_ID = newWorkid;
    }

    public Long getWorkFlowID() {
        return WorkFlow_ID;
    }

    /**
     * Shared by the static paths: replaceFormNamesToNViewNames logs form lookups that fail during
     * a script import, deleteUserWorkflow logs JSON errors and deleteFormActionWorkflow logs each
     * deletion it performs.
     */
    private static Logger out = Logger.getLogger(PopulateWorkflow.class.getName());

    /**
     * Populates the picklist criteria workflow of a form component.
     *
     * @param workflow
     * @param formDataObject
     * @param formComponentRow
     * @param nViewName
     * @param populateRequest
     * @return map with the workflow id and whether it has live variables or is dynamic
     * @throws Exception
     */
    public Map<String, Object> addPickListCriteriaWorkflow(WorkFlow workflow, DataObject formDataObject, Row formComponentRow, String nViewName, CreatorRequest populateRequest) throws Exception {
        // The namespace ties the workflow to one field: FORM_ID 100 and FORM_COMPONENT_ID 7 give
        // the namespace "100.7", and a LABEL_NAME of "Country" then gives the workflow name
        // "100.7.Country".
        String namespace = formComponentRow.get("FORM_ID") + "." + formComponentRow.get("FORM_COMPONENT_ID");
        workflow.setNameSpace(namespace);
        workflow.setName(namespace + "." + formComponentRow.get("LABEL_NAME"));
        Row formRow = formDataObject.getRow("Form");
        // AppScriptUtil maps each form field name to a datatype string, and every entry becomes a
        // template variable of that datatype on the workflow; a null map leaves the workflow with
        // no template variables.
        HashMap workflowTemplateVars = AppScriptUtil.getFormComponentTypesAsHashForFormula(formDataObject, null);
        if (workflowTemplateVars != null) {
            Iterator iterat = workflowTemplateVars.keySet().iterator();
            while (iterat.hasNext()) {
                String key = (String) iterat.next();
                String value = (String) workflowTemplateVars.get(key);
                WorkFlowTemplateVariable wftv = new WorkFlowTemplateVariable();
                wftv.setType(true);
                wftv.setDatatype(value);
                wftv.setName(key);
                workflow.addWorkFlowTemplateVariable(key, wftv);
            }
        }
        // The writer turns the parsed workflow into a DataObject, and the SymbolAliasImpl collects
        // the form components that criteria refer to while start runs, so fillWorkflowComponents
        // has to be called after start to see them.
        WriteDelugeToDB writeToDB = new WriteDelugeToDB();
        writeToDB.setIgnoreFromAddress(ignoreFromAddress());
        SymbolAliasImpl sym = new SymbolAliasImpl(0);
        DataObject dataObject = writeToDB.start(workflow, false, (Long) formRow.get("FORM_ID"), null, sym, populateRequest);
        fillWorkflowComponents(dataObject, sym.getCriteriaFormComponentList(), formRow);
        // These lookups run against the DataObject before it is saved, and their results are used
        // for presence alone: String and Time template variable rows matching a TEMPLATE_ID
        // criteria with value 0, a Str_Function row matching FUNCTION_CONSTANT 5001, and any row
        // in the seven typed workflow-expression tables.
        Criteria stringCR = new Criteria(new Column("String_Template_Vars", "TEMPLATE_ID"), 0, 0);
        Criteria timeCR = new Criteria(new Column("Time_Template_Vars", "TEMPLATE_ID"), 0, 0);
        Criteria strFnCr = new Criteria(new Column("Str_Function", "FUNCTION_CONSTANT"), 5001, 0);
        Row stringRow = dataObject.getRow("String_Template_Vars", stringCR);
        Row timeRow = dataObject.getRow("Time_Template_Vars", timeCR);
        Row strFunctionRow = dataObject.getRow("Str_Function", strFnCr);
        Row boolWorkFlowRow = dataObject.getRow("Bool_WorkFlow_Expr");
        Row decWorkFlowRow = dataObject.getRow("Dec_WorkFlow_Expr");
        Row intWorkFlowRow = dataObject.getRow("Int_WorkFlow_Expr");
        Row listWorkFlowRow = dataObject.getRow("List_WorkFlow_Expr");
        Row mapWoprkFlowRow = dataObject.getRow("Map_WorkFlow_Expr");
        Row strWorkFlowRow = dataObject.getRow("Str_WorkFlow_Expr");
        Row timeWorkFlowRow = dataObject.getRow("Time_WorkFlow_Expr");
        Boolean hasLiveVariable = Boolean.FALSE;
        // Any one found row is enough: a DataObject whose sole match is a Bool_WorkFlow_Expr row
        // still reports haslivevariable as TRUE, while finding none of the ten leaves it FALSE.
        if ((stringRow != null) || (timeRow != null) || (strFunctionRow != null) || (boolWorkFlowRow != null) || (decWorkFlowRow != null) || (intWorkFlowRow != null) || (listWorkFlowRow != null) || (mapWoprkFlowRow != null) || (strWorkFlowRow != null) || (timeWorkFlowRow != null)) {
            hasLiveVariable = Boolean.TRUE;
        }
        // isdynamic reflects whether a Template_Data row in the same unsaved DataObject matches
        // dyCr.
        Criteria dyCr = new Criteria(new Column("Template_Data", "TEMPLATE_ID"), 0L, 1);
        Boolean iSDynamic = dataObject.getRow("Template_Data", dyCr) != null;
        // Both flags are computed before the save, while WORKFLOW_TEMPLATE_ID is read from the
        // Workflow_Templates row after updateDatabase, so the returned id is the value the
        // DataObject carries once written.
        WELPersistenceUtil.updateDatabase(false, dataObject, "appcreatorgen");
        Row wfTemplateRow = dataObject.getRow("Workflow_Templates");
        Long workflowid = (Long) wfTemplateRow.get("WORKFLOW_TEMPLATE_ID");
        // Callers read the keys "workflowid", "haslivevariable" and "isdynamic"; this method
        // leaves WorkFlow_ID untouched.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("workflowid", workflowid);
        map.put("haslivevariable", hasLiveVariable);
        map.put("isdynamic", iSDynamic);
        return map;
    }

    /**
     * Builds the workflow behind a formula field and replaces an earlier one when oldWorkflowID is
     * given. It returns a three-element list in a fixed order: the new template id, the column
     * type derived from the output variable, and oldWorkflowID, which is null for a new formula.
     */
    public List addFormulaWorkflow(HashMap workflowTemplateVars, WorkFlow workflow, Row formRow, Row formComponentRow, String formName, Long oldWorkflowID, CreatorRequest populateRequest) throws DataAccessException, Exception {
        String formidString = (Long) formRow.get("FORM_ID") + "";
        String namespace = formidString + "." + formComponentRow.get("FORM_COMPONENT_ID") + "";
        workflow.setNameSpace(namespace);

        String componentName = (String) formComponentRow.get("LABEL_NAME");
        workflow.setName(namespace + "." + componentName);
        if (workflowTemplateVars != null) {
            Iterator iterat = workflowTemplateVars.keySet().iterator();
            while (iterat.hasNext()) {
                String key = (String) iterat.next();
                // The formula's own field is the value being computed, so it is registered as an
                // uninitialised output variable and skipped as an input; every other entry becomes
                // a template variable of its datatype.
                if (key.equals(componentName)) {
                    workflow.addUninitialisedOutputVars(key);
                    continue;
                }
                String value = (String) workflowTemplateVars.get(key);
                WorkFlowTemplateVariable wftv = new WorkFlowTemplateVariable();
                wftv.setType(true);
                wftv.setDatatype(value);
                wftv.setName(key);
                workflow.addWorkFlowTemplateVariable(key, wftv);
            }
        }
        WriteDelugeToDB writeToDB = new WriteDelugeToDB();
        writeToDB.setIgnoreFromAddress(ignoreFromAddress());
        SymbolAliasImpl sym = new SymbolAliasImpl(0);
        DataObject dataObject = writeToDB.start(workflow, false, (Long) formRow.get("FORM_ID"), null, sym, populateRequest);
        // fillWorkflowComponents adds the Workflow_FormComponents and Workflow_Forms rows to
        // dataObject before it is saved, so the field links are written by the same updateDatabase
        // call as the workflow.
        fillWorkflowComponents(dataObject, sym.getCriteriaFormComponentList(), formRow);
        workflow.getName();
        // When a formula is being replaced, the old workflow's Workflow_FormComponents rows are
        // deleted and it is renamed and marked invalid before the new DataObject is written; both
        // branches then save the new workflow in the same way.
        if (oldWorkflowID != null) {
            Criteria cr = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), oldWorkflowID, 0);
            AppCreatorUtil.getPersistence().delete(cr);
            WELUtil.renameWorkflow(oldWorkflowID);
            AppScriptUtil.markWorkflowAsInvalid(oldWorkflowID);
            WELPersistenceUtil.updateDatabase(false, dataObject, "appcreatorgen");
        } else {
            WELPersistenceUtil.updateDatabase(false, dataObject, "appcreatorgen");
        }
        Row wfTemplateRow = dataObject.getRow("Workflow_Templates");
        Long workflowid = (Long) wfTemplateRow.get("WORKFLOW_TEMPLATE_ID");
        // findRow matches the Template_Data row of the new template whose VARIABLE_NAME is the
        // component's label, which is the output variable registered above; its VARIABLE_TYPE
        // decides the column type.
        Row templateDataRow = new Row("Template_Data");
        templateDataRow.set("TEMPLATE_ID", workflowid);
        templateDataRow.set("VARIABLE_NAME", componentName);
        templateDataRow = dataObject.findRow(templateDataRow);
        String datatype = (String) templateDataRow.get("VARIABLE_TYPE");

        // The match ignores case. STRING gives CHAR, TIMESTAMP gives DATETIME and DECIMAL gives
        // DOUBLE, while BIGINT and BOOLEAN keep their names; any other type leaves dtype as the
        // empty string. For example "timestamp" becomes "DATETIME".
        String dtype = "";
        if (datatype.equalsIgnoreCase("STRING")) {
            dtype = "CHAR";
        } else if (datatype.equalsIgnoreCase("BIGINT")) {
            dtype = "BIGINT";
        } else if (datatype.equalsIgnoreCase("TIMESTAMP")) {
            dtype = "DATETIME";
        } else if (datatype.equalsIgnoreCase("BOOLEAN")) {
            dtype = "BOOLEAN";
        } else if (datatype.equalsIgnoreCase("DECIMAL")) {
            dtype = "DOUBLE";
        }
        // Callers read this list by position, so the order of new id, type and old id has to stay
        // as it is.
        List toReturnList = new ArrayList();
        toReturnList.add(workflowid);
        toReturnList.add(dtype);
        toReturnList.add(oldWorkflowID);
        return toReturnList;
    }

    /**
     * Runs the writer over a workflow named "<formId>.dummy.dummy", so FORM_ID 42 gives
     * "42.dummy.dummy", and does not keep the DataObject it returns. No fillWorkflowComponents,
     * save or field link follows, and WorkFlow_ID is left as it was.
     */
    public void addFormulaWorkflowDummy(HashMap workflowTemplateVars, WorkFlow workflow, Row formRow, String formName, CreatorRequest populateRequest) throws DataAccessException, Exception {
        String formidString = (Long) formRow.get("FORM_ID") + "";
        String namespace = formidString + ".dummy";
        workflow.setNameSpace(namespace);

        String componentName = "dummy";
        workflow.setName(namespace + "." + componentName);

        WriteDelugeToDB writeToDB = new WriteDelugeToDB();
        writeToDB.setIgnoreFromAddress(ignoreFromAddress());
        SymbolAliasImpl sym = new SymbolAliasImpl(0);
        writeToDB.start(workflow, false, (Long) formRow.get("FORM_ID"), null, sym, populateRequest);
    }

    /**
     * Populates a field action workflow of a form component.
     *
     * @param actiontype
     * @param pageObject
     * @param workflow
     * @param formComponentRow
     * @param formRow
     * @param formName
     * @param populatePgData
     * @param populateRequest
     * @throws DataAccessException
     * @throws Exception
     */
    public void addOnUpdateWorkflow(int actiontype, DataObject pageObject, WorkFlow workflow, Row formComponentRow, Row formRow, String formName, PopulatePageData populatePgData, CreatorRequest populateRequest) throws DataAccessException, Exception {
        // A null workflow makes the call a no-op and leaves WorkFlow_ID as it was.
        if (workflow == null) {
            return;
        }
        Long oldWorkflowID = null;
        // The action type picks how the existing field script is looked up and how much context
        // the workflow gets. Type 10 just looks up the old script, 11 also adds the form's
        // component types and subform NViews, and 23 or 24 add those plus a row NView for the
        // subform field. Any other value leaves oldWorkflowID null, so the script is treated as
        // new.
        if (actiontype == 10) {
            oldWorkflowID = AppScriptUtil.getFieldScriptID(pageObject, (Long) formComponentRow.get("FORM_COMPONENT_ID"), 10);
        } else if (actiontype == 11) {
            oldWorkflowID = AppScriptUtil.getFieldScriptID(pageObject, (Long) formComponentRow.get("FORM_COMPONENT_ID"), 11);
            AppScriptUtil.getFormComponentTypesAsHash(pageObject, workflow, formRow, populatePgData);
            AppScriptUtil.addSubFormToNView(formRow, workflow, populatePgData);
        } else if (actiontype == 23 || actiontype == 24) {
            oldWorkflowID = AppScriptUtil.getFieldScriptID(pageObject, (Long) formComponentRow.get("FORM_COMPONENT_ID"), actiontype);
            AppScriptUtil.getFormComponentTypesAsHash(pageObject, workflow, formRow, populatePgData);
            AppScriptUtil.addSubFormToNView(formRow, workflow, populatePgData);
            // For 23 and 24 the field's LABEL_NAME is looked up among the form's subform
            // components, and the PAGE_COMPONENT_ID of that entry is what the row NView is
            // declared against.
            HashMap subFormFieldsMap = populatePgData.getSubFormComponentsFormHash(formRow);
            Row subFrmCmpPartPageCmpRow = (Row) subFormFieldsMap.get(formComponentRow.get("LABEL_NAME"));
            String formidString = subFrmCmpPartPageCmpRow.get("PAGE_COMPONENT_ID").toString();
            AppScriptUtil.addRowNView(workflow, formidString, (String) formComponentRow.get("LABEL_NAME"));
            // With this flag set, replaceFormNamesToNViewNames treats the row NView variable's
            // value as a numeric id to convert rather than a form name to look up, so it has to be
            // set before that call.
            workflow.setIsRowNViewNeeded(true);
        }
        // Fills the workflow's subform field map, which replaceFormNamesToNViewNames reads to
        // decide which declarations hold ids; calling it after the rename would send those ids
        // through the form-name lookup.
        AppScriptUtil.addToAllSubFormFields(formRow, workflow, populatePgData);

        String formidString = (Long) formRow.get("FORM_ID") + "";
        String namespace = formidString + "." + ((Long) formComponentRow.get("FORM_COMPONENT_ID")) + "";
        workflow.setNameSpace(namespace);
        // The parsed name is prefixed with the namespace: FORM_ID 100, FORM_COMPONENT_ID 7 and the
        // name "on_user_input" give "100.7.on_user_input".
        workflow.setName(namespace + "." + workflow.getName());

        // Resolves every declared form name to its NView name and rejects forms whose FORM_TYPE is
        // above 1. It runs before "this" is declared because "this" is bound to the form id
        // string, which would otherwise go through the form-name lookup.
        replaceFormNamesToNViewNames(workflow, populatePgData.getAppID());

        WorkFlowTemplateVariable wftv = new WorkFlowTemplateVariable();
        wftv.setDatatype(formidString);
        wftv.setType(true);

        // For type 10, "this" is declared as an NView of the current form, keyed by the form's id
        // string.
        if (actiontype == 10) {
            workflow.addToNViewDeclHash("this", formidString, true);
            workflow.addNViewVariable("this", false, false, null);
        }

        WriteDelugeToDB writeToDB = new WriteDelugeToDB();
        writeToDB.setIgnoreFromAddress(ignoreFromAddress());
        SymbolAliasImpl sym = new SymbolAliasImpl(0);
        // Gives the alias table the form id, the page DataObject and its subform component
        // details, which the writer uses while resolving field references during start.
        sym.setFormDetails((Long) formRow.get("FORM_ID"), pageObject, AppScriptUtil.getSubFormComponentDetailsForParentObject(pageObject));
        DataObject dataObject = writeToDB.start(workflow, false, (Long) formRow.get("FORM_ID"), null, sym, populateRequest);
        fillWorkflowComponents(dataObject, sym.getCriteriaFormComponentList(), formRow);

        workflow.getName();
        // The same retirement sequence as in addFormulaWorkflow: old component links are deleted
        // and the old workflow is renamed and marked invalid before the new DataObject is saved.
        if (oldWorkflowID != null) {
            Criteria cr = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), oldWorkflowID, 0);
            AppCreatorUtil.getPersistence().delete(cr);
            WELUtil.renameWorkflow(oldWorkflowID);
            AppScriptUtil.markWorkflowAsInvalid(oldWorkflowID);
            WELPersistenceUtil.updateDatabase(false, dataObject, "appcreatorgen");
        } else {
            WELPersistenceUtil.updateDatabase(false, dataObject, "appcreatorgen");
        }
        Row wfTemplateRow = dataObject.getRow("Workflow_Templates");
        Long workflowid = (Long) wfTemplateRow.get("WORKFLOW_TEMPLATE_ID");
        // The FormCompAction row links the field and action type to the new workflow id. If
        // pageObject already holds a matching row it is updated, otherwise the row is added, and
        // the whole pageObject is then saved.
        Row formCompActionRow = addToFormCompActionTable(actiontype, workflowid, (Long) formComponentRow.get("FORM_COMPONENT_ID"));
        if (pageObject.findRow(formCompActionRow) == null) {
            pageObject.addRow(formCompActionRow);
        } else {
            pageObject.updateRow(formCompActionRow);
        }
        AppCreatorUtil.getPersistence().update(pageObject);
        // The script text is recorded as a draft against the new id, together with the old id,
        // which is null when there was none.
        ScriptDraftUtil.addScriptToDraft(workflow.getWorkFlowString(), oldWorkflowID, workflowid);
        // The old workflow's thread is removed after the new workflow is saved and the field row
        // points at it.
        if (oldWorkflowID != null) {
            AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
        }
        WorkFlow_ID = workflowid;
    }

    /**
     * Subform field counterpart of addOnUpdateWorkflow. An onupdate of true uses action type 20
     * and just looks up the existing script, while false uses 21 and also adds the form's
     * component types and subform NViews. The row NView is declared in both cases, against the
     * FORM_ID of the subform component loaded by subFormComponentId.
     */
    public void addSubFormCompOnUpdateWorkflow(boolean onupdate, DataObject pageObject, WorkFlow workflow, Row formComponentRow, Row formRow, String formName, PopulatePageData populatePgData, Long subFormComponentId, CreatorRequest populateRequest) throws DataAccessException, Exception {
        if (workflow == null) {
            return;
        }
        Long oldWorkflowID = null;
        if (onupdate) {
            oldWorkflowID = AppScriptUtil.getFieldScriptID(pageObject, (Long) formComponentRow.get("FORM_COMPONENT_ID"), 20, subFormComponentId);
        } else {
            oldWorkflowID = AppScriptUtil.getFieldScriptID(pageObject, (Long) formComponentRow.get("FORM_COMPONENT_ID"), 21, subFormComponentId);
            AppScriptUtil.getFormComponentTypesAsHash(pageObject, workflow, formRow, populatePgData);
            AppScriptUtil.addSubFormToNView(formRow, workflow, populatePgData);
        }
        // The subform component row is read through persistence by its id; its FORM_ID names the
        // subform whose row NView is declared.
        Criteria subformCompCr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), subFormComponentId, 0);
        Row subFormCompRow = (AppCreatorUtil.getPersistence().get("Form_Component", subformCompCr)).getRow("Form_Component");
        String subformidString = subFormCompRow.get("FORM_ID").toString();
        AppScriptUtil.addRowNView(workflow, subformidString, (String) formComponentRow.get("LABEL_NAME"));
        workflow.setIsRowNViewNeeded(true);
        AppScriptUtil.addToAllSubFormFields(formRow, workflow, populatePgData);
        String formidString = (Long) formRow.get("FORM_ID") + "";
        String namespace = formidString + "." + ((Long) formComponentRow.get("FORM_COMPONENT_ID")) + "";
        workflow.setNameSpace(namespace);
        workflow.setName(namespace + "." + workflow.getName());
        replaceFormNamesToNViewNames(workflow, populatePgData.getAppID());
        WorkFlowTemplateVariable wftv = new WorkFlowTemplateVariable();
        wftv.setDatatype(formidString);
        wftv.setType(true);
        // "this" is declared for onupdate alone, after the form-name replacement, for the same
        // reason as in addOnUpdateWorkflow.
        if (onupdate) {
            workflow.addToNViewDeclHash("this", formidString, true);
            workflow.addNViewVariable("this", false, false, null);
        }
        WriteDelugeToDB writeToDB = new WriteDelugeToDB();
        writeToDB.setIgnoreFromAddress(ignoreFromAddress());
        SymbolAliasImpl sym = new SymbolAliasImpl(0);
        sym.setFormDetails((Long) formRow.get("FORM_ID"), pageObject, AppScriptUtil.getSubFormComponentDetailsForParentObject(pageObject));
        DataObject dataObject = writeToDB.start(workflow, false, (Long) formRow.get("FORM_ID"), null, sym, populateRequest);
        fillWorkflowComponents(dataObject, sym.getCriteriaFormComponentList(), formRow);
        workflow.getName();
        if (oldWorkflowID != null) {
            Criteria cr = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), oldWorkflowID, 0);
            AppCreatorUtil.getPersistence().delete(cr);
            WELUtil.renameWorkflow(oldWorkflowID);
            AppScriptUtil.markWorkflowAsInvalid(oldWorkflowID);
            WELPersistenceUtil.updateDatabase(false, dataObject, "appcreatorgen");
        } else {
            WELPersistenceUtil.updateDatabase(false, dataObject, "appcreatorgen");
        }
        Row wfTemplateRow = dataObject.getRow("Workflow_Templates");
        Long workflowid = (Long) wfTemplateRow.get("WORKFLOW_TEMPLATE_ID");
        // With a subFormComponentId the link goes into SubFormComp_CompAction, otherwise into
        // FormCompAction; in either case a matching row is updated or a new one is added before
        // pageObject is saved.
        Row formCompActionRow = addToSubFormCompActionTable(onupdate, workflowid, (Long) formComponentRow.get("FORM_COMPONENT_ID"), subFormComponentId);
        if (pageObject.findRow(formCompActionRow) == null) {
            pageObject.addRow(formCompActionRow);
        } else {
            pageObject.updateRow(formCompActionRow);
        }
        AppCreatorUtil.getPersistence().update(pageObject);
        ScriptDraftUtil.addScriptToDraft(workflow.getWorkFlowString(), oldWorkflowID, workflowid);
        if (oldWorkflowID != null) {
            AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
        }
        WorkFlow_ID = workflowid;
    }

    /**
     * Builds a new DataObject holding every row of the six typed template-variable tables in
     * dataObject together with its related Template_Data rows, by merging each row's
     * sub-DataObject in turn. An input with none of these rows gives an empty DataObject.
     */
    private DataObject getUsedTemplateDataObject(DataObject dataObject) throws DataAccessException {
        DataObject usedTemplateObject = AppCreatorUtil.getPersistence().constructDataObject();
        List<String> tableList = new ArrayList<String>();
        tableList.add("Integral_Template_Vars");
        tableList.add("Decimal_Template_Vars");
        tableList.add("String_Template_Vars");
        tableList.add("Time_Template_Vars");
        tableList.add("Boolean_Template_Vars");
        tableList.add("Pattern_Template_Vars");

        for (int i = 0; i < tableList.size(); i++) {
            List tableNameList = new ArrayList();
            tableNameList.add("Template_Data");
            tableNameList.add(tableList.get(i));
            Iterator<Row> itr = dataObject.getRows(tableList.get(i));
            while (itr.hasNext()) {
                usedTemplateObject.merge(dataObject.getDataObject(tableNameList, itr.next()));
            }
        }
        return usedTemplateObject;
    }

    /**
     * Links the workflow to the form components it uses. The ids of this form's components whose
     * labels match template variable names are appended to formComponentList in place, then one
     * Workflow_FormComponents row per id is written against the single Workflow_Templates row, and
     * finally the forms the workflow reads or writes are recorded. Callers pass the alias table's
     * criteria component list, so those ids are linked as well.
     */
    private static void fillWorkflowComponents(DataObject dataObject, List formComponentList, Row formRow) throws DataAccessException, PopulateException {
        Iterator itr = dataObject.getRows("Workflow_Templates");
        Iterator varItr = dataObject.getRows("Template_Data");
        // The label lookup needs at least one template variable and a form row; the function, HTML
        // page and scheduled paths pass a null formRow and so link just the ids already in
        // formComponentList.
        if (varItr.hasNext() && (formRow != null)) {
            List formComponentNameList = new ArrayList();
            while (varItr.hasNext()) {
                Row templateDataRow = (Row) varItr.next();
                formComponentNameList.add(templateDataRow.get("VARIABLE_NAME"));
            }
            // The criteria matches LABEL_NAME against the array of collected names and is
            // restricted to this form's FORM_ID, so a field with the same name on another form is
            // not picked up.
            Criteria cr = new Criteria(new Column("Form_Component", "LABEL_NAME"), formComponentNameList.toArray(), 8);
            cr = cr.and(new Column("Form_Component", "FORM_ID"), formRow.get("FORM_ID"), 0);
            DataObject formComponentObject = AppCreatorUtil.getPersistence().get("Form_Component", cr);
            Iterator<Row> fCItr = formComponentObject.getRows("Form_Component");
            while (fCItr.hasNext()) {
                formComponentList.add(fCItr.next().get("FORM_COMPONENT_ID"));
            }
        }
        // With no components, nothing is linked and the template row is not read.
        if (formComponentList.size() > 0) {
            Row workflowTemplatesRow = (Row) itr.next();
            // The links are keyed by a single template id, so a DataObject carrying two
            // Workflow_Templates rows is rejected with PopulateException.
            if (itr.hasNext()) {
                throw new PopulateException("Ambiguous workflows in dataobject");
            }
            for (int i = 0; i < formComponentList.size(); i++) {
                Row workflowFormCompRow = new Row("Workflow_FormComponents");
                workflowFormCompRow.set("WORKFLOW_ID", workflowTemplatesRow.get("WORKFLOW_TEMPLATE_ID"));
                workflowFormCompRow.set("FORM_COMPONENT_ID", formComponentList.get(i));
                // A component id that appears twice, for example once from the criteria list and
                // once from a template variable name, gets a single link row because existing rows
                // are skipped.
                if (dataObject.findRow(workflowFormCompRow) == null) {
                    dataObject.addRow(workflowFormCompRow);
                }
            }
        }
        // Form references are filled in whether or not any component was linked.
        fillWorkflowForms(dataObject, formComponentList);
    }

    /**
     * Collects Workflow_Forms rows from insert, delete and fetch/iterator tasks and from
     * expressions into a separate DataObject, and merges it into dObj when any were found so that
     * they are saved with the workflow.
     */
    private static void fillWorkflowForms(DataObject dObj, List formComponentList) throws DataAccessException, PopulateException {
        DataObject formRefDO = AppCreatorUtil.getPersistence().constructDataObject();
        addWorkflowFormsfromInsertTask(dObj, formRefDO);
        addWorkflowFormsfromDeleteTask(dObj, formRefDO);
        addWorkflowFormsfromFetchandIteratorTask(dObj, formRefDO);
        addWorkflowFormsfromExpressions(dObj, formRefDO);
        if (!formRefDO.isEmpty()) {
            dObj.merge(formRefDO);
        }
    }

    /**
     * Adds a Workflow_Forms row for one workflow and form. When formRefDO already has a row
     * matching formRefRow, updateRow replaces it, so for matching rows the value set by the call
     * made last in fillWorkflowForms is the one kept.
     */
    private static void addWorkflowFormsTable(DataObject formRefDO, Object workflowID, Long formID, boolean hasFieldReference) throws DataAccessException {
        Row formRefRow = new Row("Workflow_Forms");
        formRefRow.set("WORKFLOW_ID", workflowID);
        formRefRow.set("FORM_ID", formID);
        formRefRow.set("HAS_FIELD_REFERENCE", hasFieldReference);
        if (formRefDO.getRow("Workflow_Forms", formRefRow) != null) {
            formRefDO.updateRow(formRefRow);
        } else {
            formRefDO.addRow(formRefRow);
        }
    }

    /**
     * Caches component details per NView name in fcDOHash. The first call for a name loads them
     * through PersistenceUtil for formID and stores them, and later calls for the same name return
     * the stored DataObject without a query.
     */
    private static DataObject getFormComponentDetailsForFormId(HashMap<String, DataObject> fcDOHash, String nViewName, Long formID) throws DataAccessException {
        DataObject formCompDobj = AppCreatorUtil.getPersistence().constructDataObject();
        if (fcDOHash.get(nViewName) == null) {
            formCompDobj = PersistenceUtil.getFormComponentDetailsForFormId(formID, true);
            fcDOHash.put(nViewName, formCompDobj);
        } else {
            formCompDobj = fcDOHash.get(nViewName);
        }
        return formCompDobj;
    }

    /**
     * Returns true as soon as one Form_Component row's id is in formComponentList, and false when
     * there are no rows or none of them match.
     */
    private static boolean checkFieldhasReference(DataObject formCompDobj, List formComponentList) throws DataAccessException {
        boolean hasFieldReference = false;
        Iterator iter = formCompDobj.getRows("Form_Component");
        while (iter.hasNext()) {
            Row fcRow = (Row) iter.next();
            if (formComponentList.contains((Long) fcRow.get("FORM_COMPONENT_ID"))) {
                hasFieldReference = true;
                break;
            }
        }
        return hasFieldReference;
    }

    private static void addWorkflowFormsfromExpressions(DataObject dObj, DataObject formRefDO) throws DataAccessException {

        // Each Integral_DOAgg_Vars row names the NView that an aggregate reads; the form is marked
        // as field-referenced when an Integral_DOAgg_Crit row shares the aggregate's expression
        // id.
        Iterator intAggRowItr = dObj.getRows("Integral_DOAgg_Vars");
        while (intAggRowItr.hasNext()) {
            Row intAggRow = (Row) intAggRowItr.next();
            String NViewName = (String) intAggRow.get("NAME");
            boolean hasFieldReference = false;
            Long formID = AppCreatorUtil.getFormIDForNView(NViewName);

            Criteria cr = new Criteria(new Column("Integral_DOAgg_Crit", "INTEGRAL_EXPRESSION_ID"), intAggRow.get("INTEGRAL_EXPRESSION_ID"), 0);
            if (dObj.getRow("Integral_DOAgg_Crit", cr) != null) {
                hasFieldReference = true;
            }
            Object workflowID = dObj.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
            addWorkflowFormsTable(formRefDO, workflowID, formID, hasFieldReference);
        }

        // NView-typed template variables of this template are recorded as form references with no
        // field reference. This applies just to those for which a Template_Variables row with the
        // same template and name passes the SEQUENCE_ID condition; the form comes from the
        // variable's VIEW_NAME in NView_Variables.
        Criteria cr = new Criteria(new Column("Template_Data", "TEMPLATE_ID"), dObj.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID"), 0);
        cr = cr.and(new Criteria(new Column("Template_Data", "VARIABLE_TYPE"), "NVIEW", 0));
        Iterator tempDataItr = dObj.getRows("Template_Data", cr);
        while (tempDataItr.hasNext()) {
            Row tempRow = (Row) tempDataItr.next();
            if (tempRow != null) {
                Criteria cr1 = new Criteria(new Column("Template_Variables", "TEMPLATE_ID"), tempRow.get("TEMPLATE_ID"), 0);
                cr1 = cr1.and(new Criteria(new Column("Template_Variables", "VARIABLE_NAME"), tempRow.get("VARIABLE_NAME"), 0));
                cr1 = cr1.and(new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), -1, 1));
                if (dObj.getRow("Template_Variables", cr1) != null) {
                    Criteria cr2 = new Criteria(new Column("NView_Variables", "TEMPLATE_ID"), tempRow.get("TEMPLATE_ID"), 0);
                    cr2 = cr2.and(new Criteria(new Column("NView_Variables", "VARIABLE_NAME"), tempRow.get("VARIABLE_NAME"), 0));
                    Row nviewRow = dObj.getRow("NView_Variables", cr2);
                    String NViewName = (String) nviewRow.get("VIEW_NAME");
                    Long formID = AppCreatorUtil.getFormIDForNView(NViewName);
                    boolean hasFieldReference = false;
                    Object workflowID = dObj.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
                    addWorkflowFormsTable(formRefDO, workflowID, formID, hasFieldReference);
                }
            }
        }

    }

    /**
     * Fetch and iterator tasks are picked by their VARIABLE_NAME through autoVarCR. Each
     * variable's NView_Variables row gives the NView, and a task carrying a BOOLEAN_EXPRESSION_ID
     * marks the form as field-referenced.
     */
    private static void addWorkflowFormsfromFetchandIteratorTask(DataObject dObj, DataObject formRefDO) throws DataAccessException {
        Criteria autoVarCR = new Criteria(new Column("Cr_DataObj_Task", "VARIABLE_NAME"), "UVH@*iterator_auto_nview", 3);
        Iterator fetchRowItr = dObj.getRows("Cr_DataObj_Task", autoVarCR);
        while (fetchRowItr.hasNext()) {
            Row fetchRow = (Row) fetchRowItr.next();
            Criteria cr = new Criteria(new Column("NView_Variables", "VARIABLE_NAME"), fetchRow.get("VARIABLE_NAME"), 0);
            String NViewName = (String) dObj.getRow("NView_Variables", cr).get("VIEW_NAME");
            Long formID = AppCreatorUtil.getFormIDForNView(NViewName);
            boolean hasFieldReference = false;
            if (fetchRow.get("BOOLEAN_EXPRESSION_ID") != null) {
                hasFieldReference = true;
            }

            Object workflowID = dObj.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");

            addWorkflowFormsTable(formRefDO, workflowID, formID, hasFieldReference);
        }
    }

    /**
     * Delete tasks name their NView directly, and a BOOLEAN_EXPRESSION_ID on the task marks the
     * form as field-referenced.
     */
    private static void addWorkflowFormsfromDeleteTask(DataObject dObj, DataObject formRefDO) throws DataAccessException {
        Iterator delRowItr = dObj.getRows("DeleteRow_DataObj_Var_Task");
        while (delRowItr.hasNext()) {
            Row delRow = (Row) delRowItr.next();
            String NViewName = (String) delRow.get("NVIEW_NAME");
            Long formID = AppCreatorUtil.getFormIDForNView(NViewName);
            boolean hasFieldReference = false;
            if (delRow.get("BOOLEAN_EXPRESSION_ID") != null) {
                hasFieldReference = true;
            }
            Object workflowID = dObj.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
            addWorkflowFormsTable(formRefDO, workflowID, formID, hasFieldReference);
        }
    }

    /**
     * Insert tasks record their form with hasFieldReference set to false.
     */
    private static void addWorkflowFormsfromInsertTask(DataObject dObj, DataObject formRefDO) throws DataAccessException {
        Iterator insRowItr = dObj.getRows("InsertRow_NView_Task");
        while (insRowItr.hasNext()) {
            Row insRow = (Row) insRowItr.next();
            String NViewName = (String) insRow.get("NVIEW_NAME");
            Long formID = AppCreatorUtil.getFormIDForNView(NViewName);
            boolean hasFieldReference = false;
            Object workflowID = dObj.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
            addWorkflowFormsTable(formRefDO, workflowID, formID, hasFieldReference);
        }
    }

    /**
     * Rewrites a workflow's form references as NView names, in place. Declarations in the NView
     * hash come first: subform fields, and the row NView variable when a row NView is needed, hold
     * form ids that are turned into NView names directly. Every other declaration value is a form
     * name resolved within appID. Then each Expression in the NView expression list has its form
     * name replaced the same way, and forms with a FORM_TYPE above 1 raise PopulateException.
     */
    public static void replaceFormNamesToNViewNames(WorkFlow workflow, Long appID) throws PopulateException, DataAccessException {

        HashMap nViewObjectVariablesHash = workflow.getNViewDeclHash();
        Iterator iteratorNViewDOVars = nViewObjectVariablesHash.keySet().iterator();
        while (iteratorNViewDOVars.hasNext()) {
            // Putting a new value under an existing key is not a structural change to a HashMap,
            // so updating entries while iterating its keySet does not make the iterator fail.
            String nViewInstName = (String) iteratorNViewDOVars.next();
            String nViewName = (String) nViewObjectVariablesHash.get(nViewInstName);
            if (workflow.getAllSubFormFields().containsKey(nViewInstName) || (workflow.getIsRowNViewNeeded() && nViewInstName.equals(DataModelConstants.ROW_NVIEW_VARIABLE))) { //for Row NView variable
                // The stored value must parse as a long; a non-numeric value throws
                // NumberFormatException.
                nViewName = AppCreatorUtil.getNViewName(Long.parseLong(nViewName));
                nViewObjectVariablesHash.put(nViewInstName, nViewName);
                continue;
            }
            // Declarations are looked up with a script line of 0 and a fresh Hashtable on each
            // call.
            Row frmRow = AppScriptUtil.getFormRowFromAppID(appID, nViewName, 0, new Hashtable());
            int formType = (Integer) frmRow.get("FORM_TYPE");
            if (formType > 1) {
                throw new PopulateException("Form '" + nViewName + "' is an external which does not store data in creator." + "You can not fetch data from it.");
            }
            nViewName = AppCreatorUtil.getNViewName((Long) frmRow.get("FORM_ID"));
            nViewObjectVariablesHash.put(nViewInstName, nViewName);
        }
        // set the NView name in place of the form name in the expressions that refer to a form
        List expListForNView = workflow.getExpListForNView();
        for (int i = 0; i < expListForNView.size(); i++) {
            Object expObject = expListForNView.get(i);
            if (expObject instanceof Expression) {
                // Aggregate expressions carry their form in doName and are checked like
                // declarations; other expressions carry it in nviewName.
                if (expObject instanceof DOAggExpression) {
                    DOAggExpression exp = (DOAggExpression) expObject;
                    int lineNo = exp.getLineNumber();
                    Row frmRow = AppScriptUtil.getFormRowFromAppID(appID, exp.getDoName(), lineNo, new Hashtable());
                    int formType = (Integer) frmRow.get("FORM_TYPE");
                    if (formType > 1) {
                        throw new PopulateException("Form '" + exp.getDoName() + "' is an external which does not store data in creator." + "You can not fetch data from it.");
                    }
                    exp.setDoName(AppCreatorUtil.getNViewName((Long) frmRow.get("FORM_ID")));
                } else {
                    Expression exp = (Expression) expListForNView.get(i);
                    String nviewName = exp.getNviewName();
                    int lineNo = exp.getLineNumber();
                    // replace the form name with NView name
                    Row frmRow = null;
                    // During a script import, a failed form lookup is logged, that expression
                    // keeps its form name and processing moves on to the next one; otherwise the
                    // exception propagates to the caller.
                    if ((Boolean) AppScriptUtil.isScriptImport.get()) {
                        try {
                            frmRow = AppScriptUtil.getFormRowFromAppID(appID, nviewName, lineNo, new Hashtable());
                        } catch (Exception e) {
                            out.log(Level.SEVERE, "Exception", e);
                            continue;
                        }
                    } else {
                        frmRow = AppScriptUtil.getFormRowFromAppID(appID, nviewName, lineNo, new Hashtable());
                    }
                    int formType = (Integer) frmRow.get("FORM_TYPE");
                    if (formType > 1) {
                        throw new PopulateException("Form '" + nviewName + "' is an external which does not store data in creator." + "You can not fetch data from it.");
                    }
                    exp.setNviewName(AppCreatorUtil.getNViewName((Long) frmRow.get("FORM_ID")));
                }
            }
        }

    }

    /**
     * Shorthand that passes 1 for add_edit_del.
     */
    public void addWorkflow(boolean isNViewVariable, DataObject pageObject, DataObject deletionObject, WorkFlow workflow, Row formRow, String formName, PopulatePageData populatePgData, CreatorRequest populateRequest) throws DataAccessException, Exception {
        addWorkflow(isNViewVariable, pageObject, deletionObject, workflow, formRow, formName, populatePgData, 1, populateRequest);
    }

    /**
     * Builds a form-level event workflow. The form id alone is the namespace, getActionEvent
     * derives the event code from the workflow's name, and the FormAction row for that form and
     * event is pointed at the new template id.
     */
    public void addWorkflow(boolean isNViewVariable, DataObject pageObject, DataObject deletionObject, WorkFlow workflow, Row formRow, String formName, PopulatePageData populatePgData, int add_edit_del, CreatorRequest populateRequest) throws DataAccessException, Exception {
        if (workflow == null) {
            return;
        }
        // The int constant is autoboxed before equals, so the check holds when getWorkflowType
        // returns an Integer of 1; template-based workflows alone get the subform NViews here.
        if (workflow.getWorkflowType().equals(workflow_type_templatebased)) {
            AppScriptUtil.addSubFormToNView(formRow, workflow, populatePgData);
        }

        AppScriptUtil.addToAllSubFormFields(formRow, workflow, populatePgData);

        String formidString = (Long) formRow.get("FORM_ID") + "";
        String namespace = formidString;
        workflow.setNameSpace(namespace);
        // FORM_ID 100 and the name "on_success" give "100.on_success", and this namespaced name is
        // kept for the event lookup below.
        workflow.setName(namespace + "." + workflow.getName());
        String wfNameWithNameSpace = workflow.getName();

        replaceFormNamesToNViewNames(workflow, populatePgData.getAppID());
        if (isNViewVariable) {
            workflow.addToNViewDeclHash("this", formidString, true);
            workflow.addNViewVariable("this", false, false, null);
        }
        // An EDIT_ON_SUBMIT workflow, matched ignoring case, also gets an "old" NView of the same
        // form alongside "this"; both are declared after the name replacement so that the form id
        // strings are not treated as form names.
        if (workflow.getAction().equalsIgnoreCase("EDIT_ON_SUBMIT")) {
            workflow.addToNViewDeclHash("old", formidString, true);
            workflow.addNViewVariable("old", false, false, null);
        }
        WriteDelugeToDB writeToDB = new WriteDelugeToDB();
        writeToDB.setIgnoreFromAddress(ignoreFromAddress());
        SymbolAliasImpl sym = new SymbolAliasImpl(0);
        sym.setFormDetails((Long) formRow.get("FORM_ID"), pageObject, AppScriptUtil.getSubFormComponentDetailsForParentObject(pageObject));
        // Fields on this form with COMPONENT_TYPE 15 are entered in the workflow's declaration
        // hash under their label, mapped to that type, before the writer runs.
        HashMap variableDecHash = workflow.getVariableDeclarationHash();
        Criteria formulaCR = new Criteria(new Column("Form_Component", "FORM_ID"), formRow.get("FORM_ID"), 0);
        Iterator idIter = pageObject.getRows("Form_Component", formulaCR);
        while (idIter.hasNext()) {
            Row formCompRow = (Row) idIter.next();
            Integer type = (Integer) formCompRow.get("COMPONENT_TYPE");
            if (type.intValue() == 15) {
                variableDecHash.put((String) formCompRow.get("LABEL_NAME"), type);
            }
        }
        DataObject dataObject = writeToDB.start(workflow, false, (Long) formRow.get("FORM_ID"), null, sym, populateRequest);
        fillWorkflowComponents(dataObject, sym.getCriteriaFormComponentList(), formRow);
        // The event code comes from the namespaced name through CommonUtil.getWorkflowName and
        // getActionEvent; an unrecognised name throws PopulateException here, after start has run
        // but before updateDatabase.
        Long oldWorkflowID = AppScriptUtil.getFormScriptID(pageObject, (Long) formRow.get("FORM_ID"), getActionEvent(CommonUtil.getWorkflowName(wfNameWithNameSpace)));

        if (oldWorkflowID != null) {
            Criteria cr = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), oldWorkflowID, 0);
            AppCreatorUtil.getPersistence().delete(cr);
            WELUtil.renameWorkflow(oldWorkflowID);
            AppScriptUtil.markWorkflowAsInvalid(oldWorkflowID);
            WELPersistenceUtil.updateDatabase(false, dataObject, "appcreatorgen");
        } else {
            WELPersistenceUtil.updateDatabase(false, dataObject, "appcreatorgen");
        }
        Row wfTemplateRow = dataObject.getRow("Workflow_Templates");
        Long workflowid = (Long) wfTemplateRow.get("WORKFLOW_TEMPLATE_ID");
        Row formActionRow = addToFormActionTable(workflowid, (Long) formRow.get("FORM_ID"), getActionEvent(CommonUtil.getWorkflowName(wfNameWithNameSpace)));
        // An existing FormAction row for the form and event is updated and also passed to
        // deletionObject.deleteRow, where deletionObject is owned by the caller; a missing row is
        // added. pageObject is saved in either case.
        if (pageObject.findRow(formActionRow) == null) {
            pageObject.addRow(formActionRow);
        } else {
            pageObject.updateRow(formActionRow);
            deletionObject.deleteRow(formActionRow);
        }

        AppCreatorUtil.getPersistence().update(pageObject);
        ScriptDraftUtil.addScriptToDraft(workflow.getWorkFlowString(), oldWorkflowID, workflowid);
        if (oldWorkflowID != null) {
            AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
        }
        WorkFlow_ID = workflowid;
    }

    /**
     * Builds the workflow for a custom action button on a form. It follows addWorkflow, but the
     * old script is looked up by the button's BUTTON_ID and event, the form's component types are
     * added before writing, no "old" variable is declared, and the link goes into
     * Form_Button_WFlow.
     */
    public void addActionComponentWorkflow(boolean isNViewVariable, DataObject pageObject, WorkFlow workflow, Row formRow, Row formCustActRow, String formName, PopulatePageData populatePgData, CreatorRequest populateRequest) throws DataAccessException, Exception {
        if (workflow == null) {
            return;
        }
        String formidString = (Long) formRow.get("FORM_ID") + "";
        String namespace = formidString;
        workflow.setNameSpace(namespace);
        workflow.setName(namespace + "." + workflow.getName());
        String wfNameWithNameSpace = workflow.getName();

        replaceFormNamesToNViewNames(workflow, populatePgData.getAppID());
        if (isNViewVariable) {
            workflow.addToNViewDeclHash("this", formidString, true);
            workflow.addNViewVariable("this", false, false, null);
        }

        WriteDelugeToDB writeToDB = new WriteDelugeToDB();
        writeToDB.setIgnoreFromAddress(ignoreFromAddress());
        SymbolAliasImpl sym = new SymbolAliasImpl(0);
        sym.setFormDetails((Long) formRow.get("FORM_ID"), pageObject, AppScriptUtil.getSubFormComponentDetailsForParentObject(pageObject));
        HashMap variableDecHash = workflow.getVariableDeclarationHash();
        Criteria formulaCR = new Criteria(new Column("Form_Component", "FORM_ID"), formRow.get("FORM_ID"), 0);
        Iterator idIter = pageObject.getRows("Form_Component", formulaCR);
        while (idIter.hasNext()) {
            Row formCompRow = (Row) idIter.next();
            Integer type = (Integer) formCompRow.get("COMPONENT_TYPE");
            if (type.intValue() == 15) {
                variableDecHash.put((String) formCompRow.get("LABEL_NAME"), type);
            }
        }
        AppScriptUtil.getFormComponentTypesAsHash(pageObject, workflow, formRow, populatePgData);
        DataObject dataObject = writeToDB.start(workflow, false, (Long) formRow.get("FORM_ID"), null, sym, populateRequest);
        fillWorkflowComponents(dataObject, sym.getCriteriaFormComponentList(), formRow);
        Long oldWorkflowID = AppScriptUtil.getFormActionComponentScriptID(pageObject, (Long) formCustActRow.get("BUTTON_ID"), getActionEvent(CommonUtil.getWorkflowName(wfNameWithNameSpace)));

        if (oldWorkflowID != null) {
            Criteria cr = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), oldWorkflowID, 0);
            AppCreatorUtil.getPersistence().delete(cr);
            WELUtil.renameWorkflow(oldWorkflowID);
            AppScriptUtil.markWorkflowAsInvalid(oldWorkflowID);
            WELPersistenceUtil.updateDatabase(false, dataObject, "appcreatorgen");
        } else {
            WELPersistenceUtil.updateDatabase(false, dataObject, "appcreatorgen");
        }
        Row wfTemplateRow = dataObject.getRow("Workflow_Templates");
        Long workflowid = (Long) wfTemplateRow.get("WORKFLOW_TEMPLATE_ID");
        // The button row supplies BUTTON_ID; the new row is added to pageObject or replaces a
        // matching one there, and pageObject is then saved.
        Row formCompActWFlowRow = addToFormButtonWFlowTable(workflowid, formCustActRow, getActionEvent(CommonUtil.getWorkflowName(wfNameWithNameSpace)));
        if (pageObject.findRow(formCompActWFlowRow) == null) {
            pageObject.addRow(formCompActWFlowRow);
        } else {
            pageObject.updateRow(formCompActWFlowRow);
        }
        AppCreatorUtil.getPersistence().update(pageObject);
        ScriptDraftUtil.addScriptToDraft(workflow.getWorkFlowString(), oldWorkflowID, workflowid);
        if (oldWorkflowID != null) {
            AppScriptUtil.deleteWorkflowThread(oldWorkflowID);
        }
        WorkFlow_ID = workflowid;
    }

    // Maps a workflow name to its form action event code.
    private int getActionEvent(String name) throws PopulateException {
        name = name.toLowerCase();
        if (name.equals("pre_on_commit")) {
            return 22;
        } else if (name.contains("submit")) {
            if (name.contains("edit") || name.contains("delete")) {
                if (name.contains("edit")) {
                    return 12;
                } else if (name.contains("delete")) {
                    return 15;
                } else {
                    throw new PopulateException("Unknown action event");
                }
            } else {
                return 1;
            }
        } else if (name.contains("commit") || name.contains("success")) {
            if (name.contains("edit") || name.contains("delete")) {
                if (name.contains("edit")) {
                    return 13;
                } else if (name.contains("delete")) {
                    return 16;
                } else {
                    throw new PopulateException("Unknown action event");
                }
            } else {
                return 2;
            }
        } else if (name.contains("load")) {
            if (name.contains("edit")) {
                return 14;
            } else {
                return 3;
            }
        } else if (name.contains("click")) {
            return 51;
        } else if (name.contains("web")) {
            if (name.contains("edit")) {
                return 19;
            } else {
                return 18;
            }
        } else {
            throw new PopulateException("Unknown action event");
        }
    }

    /**
     * Builds the FormAction row that links a form and event to a workflow; the row is not added to
     * any DataObject here, so the caller decides whether to add or update it.
     */
    public Row addToFormActionTable(Long workflowid, Long formid, int event) {
        Row formActionRow = new Row("FormAction");
        formActionRow.set("FORM_ID", formid);
        formActionRow.set("WORKFLOW_ID", workflowid);
        formActionRow.set("EVENT", event);
        return formActionRow;
    }

    /**
     * Same for a button: the new Form_Button_WFlow row takes its BUTTON_ID from the given button
     * row.
     */
    public Row addToFormButtonWFlowTable(Long workflowid, Row formActCompRow, int event) {
        Row formCompActWFlowRow = new Row("Form_Button_WFlow");
        formCompActWFlowRow.set("BUTTON_ID", formActCompRow.get("BUTTON_ID"));
        formCompActWFlowRow.set("WORKFLOW_ID", workflowid);
        formCompActWFlowRow.set("EVENT", event);
        return formCompActWFlowRow;
    }

    /**
     * A FormCompAction row keyed by the field, with TYPE holding the action type unchanged.
     */
    public Row addToFormCompActionTable(int actiontype, Long workflowid, Long formCompId) {
        Row formCompActionRow = new Row("FormCompAction");
        formCompActionRow.set("FORM_COMPONENT_ID", formCompId);
        formCompActionRow.set("WORKFLOW_ID", workflowid);
        formCompActionRow.set("TYPE", actiontype);
        return formCompActionRow;
    }

    /**
     * A null subFormCompId gives a FormCompAction row for the field; otherwise a
     * SubFormComp_CompAction row stores formCompId as SUB_FORM_COMPONENT_ID and subFormCompId as
     * SUB_FORM_COMP_COMPONENT_ID. In both cases an onupdate of true sets TYPE to 20 and false sets
     * it to 21.
     */
    public Row addToSubFormCompActionTable(boolean onupdate, Long workflowid, Long formCompId, Long subFormCompId) {
        if (subFormCompId == null) {
            Row formCompActionRow = new Row("FormCompAction");
            formCompActionRow.set("FORM_COMPONENT_ID", formCompId);
            formCompActionRow.set("WORKFLOW_ID", workflowid);
            if (onupdate) {
                formCompActionRow.set("TYPE", 20);
            } else {
                formCompActionRow.set("TYPE", 21);
            }
            return formCompActionRow;
        } else {
            Row subFormCompActionRow = new Row("SubFormComp_CompAction");
            subFormCompActionRow.set("SUB_FORM_COMPONENT_ID", formCompId);
            subFormCompActionRow.set("SUB_FORM_COMP_COMPONENT_ID", subFormCompId);
            subFormCompActionRow.set("WORKFLOW_ID", workflowid);
            if (onupdate) {
                subFormCompActionRow.set("TYPE", 20);
            } else {
                subFormCompActionRow.set("TYPE", 21);
            }
            return subFormCompActionRow;
        }
    }

    /************************** Adding Custom Function for Application **************************/
    /**
     * Parses the deluge for the function
     * @param appID
     * @param inputStr
     * @param linesConsumed
     * @param colsConsumed
     * @return Hashtable
     * @throws Exception
     */
    public static Hashtable addUserWorkflow_Parser(Long appID, String inputStr, int linesConsumed, int colsConsumed) throws Exception {
        // The Page is built from the script, given the lines and columns already consumed, and
        // stored in PageCreator.currentPage before GetUserWorkflow is called; the parser runs in
        // USER_DEFINED mode for appID. The returned Hashtable holds the parsed workflow, the
        // parser's line and column, and the lookup name.
        Hashtable returnHash = new Hashtable();
        Page parentPage = PageCreator.createNewObject(inputStr);
        parentPage.setLinesConsumed(linesConsumed);
        parentPage.setColsConsumed(linesConsumed, colsConsumed);
        PageCreator.currentPage.set(parentPage);
        ExpressionParser wParser = ExpressionParser.getExpressionParser(inputStr, workflow_type_templatebased);
        wParser.setActionName("USER_DEFINED");
        wParser.setAppID(appID);
        WorkFlow workflow = wParser.GetUserWorkflow(parentPage);
        int line = wParser.getLineNo();
        int col = wParser.getColNo();
        workflow.getNameSpace();
        String wfNameWithNameSpace = null;
        // The lookup name leaves out an empty or null namespace, while the workflow's own name is
        // prefixed in every case. The namespace "util" with the name "calc" gives "util.calc" for
        // both, whereas an empty namespace gives "calc" for the lookup and ".calc" for the
        // workflow.
        if ((workflow.getNameSpace() != null) && (!(workflow.getNameSpace().equals("")))) {
            wfNameWithNameSpace = (workflow.getNameSpace()) + "." + (workflow.getName());

        } else {
            wfNameWithNameSpace = workflow.getName();
        }
        workflow.setName((workflow.getNameSpace()) + "." + (workflow.getName()));
        returnHash.put("workflowobject", workflow);
        returnHash.put("line", line);
        returnHash.put("col", col);
        returnHash.put("wfNameWithNameSpace", wfNameWithNameSpace);
        return returnHash;

    }

    /**
     * Parses the deluge for the html page function
     * @param appID
     * @param inputStr
     * @param linesConsumed
     * @param colsConsumed
     * @return Hashtable
     * @throws Exception
     */
    public static Hashtable addHtmlPageWorkflow_Parser(Long appID, String inputStr, int linesConsumed, int colsConsumed) throws Exception {
        // Same setup as addUserWorkflow_Parser, except that GetHtmlPageWorkflow parses the HTML
        // page with appID, the name is used as returned without a namespace prefix, and the
        // display name is added under "wfDisplayName".
        Hashtable returnHash = new Hashtable();
        Page parentPage = PageCreator.createNewObject(inputStr);
        parentPage.setLinesConsumed(linesConsumed);
        parentPage.setColsConsumed(linesConsumed, colsConsumed);
        PageCreator.currentPage.set(parentPage);
        ExpressionParser wParser = ExpressionParser.getExpressionParser(inputStr, workflow_type_templatebased);

        WorkFlow workflow = wParser.GetHtmlPageWorkflow(parentPage, appID);
        int line = wParser.getLineNo();
        int col = wParser.getColNo();
        String wfNameWithNameSpace = workflow.getName();

        returnHash.put("workflowobject", workflow);
        returnHash.put("line", line);
        returnHash.put("col", col);
        returnHash.put("wfNameWithNameSpace", wfNameWithNameSpace);
        returnHash.put("wfDisplayName", workflow.getDisplayName());
        return returnHash;

    }

    /**
     * Populate the parsed function.
     * @param appID
     * @param workflow
     * @param wfNameWithNameSpace
     * @param line
     * @param col
     * @param returnHash
     * @param populateRequest
     * @return Hashtable
     * @throws Exception
     */
    public static Hashtable addUserWorkflow_Populate(Long appID, WorkFlow workflow, String wfNameWithNameSpace, int line, int col, Hashtable returnHash, CreatorRequest populateRequest) throws Exception {

        WriteDelugeToDB writeToDB = new WriteDelugeToDB();
        SymbolAliasImpl sym = new SymbolAliasImpl(0);
        replaceFormNamesToNViewNames(workflow, appID);
        // Functions and HTML pages are written with no form id and with appID, and
        // fillWorkflowComponents gets a null form row, so their component links come from the
        // alias table's criteria list alone.
        DataObject dataObject = writeToDB.start(workflow, false, null, appID, sym, populateRequest);
        fillWorkflowComponents(dataObject, sym.getCriteriaFormComponentList(), null);
        Long oldWorkflowID = WELUtil.getAppWorkflowID(appID, wfNameWithNameSpace);
        String workflowAction = workflow.getAction();
        // The result of WELUtil.getAppWorkflowID counts as "not found" when it prints as "-1"; any
        // other value together with a non-HTML action means the name is in use.
        if (!("-1".equals(oldWorkflowID + "")) && !(workflowAction.equalsIgnoreCase("html_page"))) {
            throw new PopulateException("UserDefined function with the same name already exists");
        }
        WELPersistenceUtil.updateDatabase(false, dataObject, "appcreatorgen");
        Row wfTemplateRow = dataObject.getRow("Workflow_Templates");
        Long workflowid = (Long) wfTemplateRow.get("WORKFLOW_TEMPLATE_ID");

        // The Application_Workflows row is added after updateDatabase and is saved, along with the
        // rest of dataObject, by the persistence update below.
        if (!(workflowAction.equalsIgnoreCase("html_page"))) {

            Row appWorkflowRow = new Row("Application_Workflows");
            appWorkflowRow.set("APPLICATION_ID", appID);
            appWorkflowRow.set("WORKFLOW_ID", workflowid);
            dataObject.addRow(appWorkflowRow);
        } else {
            returnHash.put("printopt", (workflow.isPrint()) ? 1 : 0);
            returnHash.put("pdfopt", (workflow.isPdf()) ? 1 : 0);
        }
        AppCreatorUtil.getPersistence().update(dataObject);
        ScriptDraftUtil.addScriptToDraft(workflow.getWorkFlowString(), oldWorkflowID, workflowid);
        // addorUpdateWorkflowInfo receives true here and false from modifyUserWorkflow_Populate.
        WELUtil.addorUpdateWorkflowInfo(oldWorkflowID, workflowid, true);
        // "line" and "col" are written again with the values the caller passed, replacing any the
        // parser left in returnHash.
        returnHash.put("workflowid", workflowid);
        returnHash.put("line", line);
        returnHash.put("col", col);
        return returnHash;

    }

    /**
     * Add the custom function to the specified application
     * @par Paramters:
     * - Long appID
     * - String inputStr
     * - int linesConsumed
     * - int colsConsumed
     */
    public static Hashtable addUserWorkflow(Long appID, String inputStr, int linesConsumed, int colsConsumed, CreatorRequest populateRequest) throws Exception {
        // Parses and then saves a function; the parser's Hashtable is passed on and returned, so
        // callers see its keys plus "workflowid".
        Hashtable returnHash = addUserWorkflow_Parser(appID, inputStr, linesConsumed, colsConsumed);
        WorkFlow workflow = (WorkFlow) returnHash.get("workflowobject");
        String wfNameWithNameSpace = (String) returnHash.get("wfNameWithNameSpace");
        int line = (Integer) returnHash.get("line");
        int col = (Integer) returnHash.get("col");

        return addUserWorkflow_Populate(appID, workflow, wfNameWithNameSpace, line, col, returnHash, populateRequest);

    }

    public static Hashtable addHtmlPageWorkflow(Long appID, String inputStr, int linesConsumed, int colsConsumed, CreatorRequest populateRequest) throws Exception {
        // HTML page counterpart of addUserWorkflow; the returned Hashtable also carries
        // "wfDisplayName", "printopt" and "pdfopt".
        Hashtable returnHash = addHtmlPageWorkflow_Parser(appID, inputStr, linesConsumed, colsConsumed);
        WorkFlow workflow = (WorkFlow) returnHash.get("workflowobject");
        String wfNameWithNameSpace = (String) returnHash.get("wfNameWithNameSpace");
        int line = (Integer) returnHash.get("line");
        int col = (Integer) returnHash.get("col");

        return addUserWorkflow_Populate(appID, workflow, wfNameWithNameSpace, line, col, returnHash, populateRequest);
    }

    /**
     * Saves a copy of an HTML page workflow under a new name. The script is parsed as an HTML
     * page, and its name is replaced by one generated from vlabelName for appID, which also
     * becomes the lookup name. No lines or columns consumed are set on the Page here.
     */
    public static Hashtable copyHtmlViewWorkflow(Long appID, String inputStr, String vlabelName, int linesConsumed, int colsConsumed, CreatorRequest populateRequest) throws Exception {
        Hashtable returnHash = new Hashtable();

        Page parentPage = PageCreator.createNewObject(inputStr);
        PageCreator.currentPage.set(parentPage);
        ExpressionParser wParser = ExpressionParser.getExpressionParser(inputStr, workflow_type_templatebased);
        WorkFlow workflow = wParser.GetHtmlPageWorkflow(parentPage, appID);
        vlabelName = AppScriptUtil.generateDelugeFmNameWithAppid(appID, vlabelName, "htmlview");
        workflow.setName(vlabelName);

        int line = wParser.getLineNo();
        int col = wParser.getColNo();
        String wfNameWithNameSpace = workflow.getName();

        returnHash.put("workflowobject", workflow);
        returnHash.put("line", line);
        returnHash.put("col", col);
        returnHash.put("wfNameWithNameSpace", wfNameWithNameSpace);
        returnHash.put("wfDisplayName", workflow.getDisplayName());

        return addUserWorkflow_Populate(appID, workflow, wfNameWithNameSpace, line, col, returnHash, populateRequest);

    }

    /**
     * Returns a stub copy of the workflow. The duplicate gets an empty task map, and with
     * removeNview also empty NView declarations and an empty expression list, and then receives a
     * single terminate task. For a non-VOID return type the task returns a default parsed from a
     * literal: DECIMAL "0.0", BIGINT "0", STRING an empty string, TIMESTAMP zoho.currenttime,
     * BOOLEAN false, MAP Map() and LIST List().
     */
    public static WorkFlow removeWorkflowContent(WorkFlow workflow, boolean removeNview) throws Exception {
        WorkFlow localWorkflow = workflow.duplicate();
        // The return type is read from the duplicate before its task map is replaced.
        String returnType = WELUtil.getWorkFlowReturnType(localWorkflow.getReturnType());
        localWorkflow.setTaskHash(new HashMap());
        if (removeNview) {
            localWorkflow.setNViewDeclHash(new HashMap());
            localWorkflow.setExpListForNview(new ArrayList());
        }
        TerminateWorkflowTask terminateTask = new TerminateWorkflowTask();
        terminateTask.setLineNumber(-1);
        terminateTask.setStatus(0);

        localWorkflow.addTask(GenerateUniqueKey.getUniqueKey(), terminateTask);

        // return a default value of the declared return type
        if (!(returnType.equals("VOID"))) {
            String inputStr = null;
            if (returnType.equals("DECIMAL")) {
                inputStr = "0.0";
            } else if (returnType.equals("BIGINT")) {
                inputStr = "0";
            } else if (returnType.equals("STRING")) {
                inputStr = "\"\"";
            } else if (returnType.equals("TIMESTAMP")) {
                inputStr = "zoho.currenttime";
            } else if (returnType.equals("BOOLEAN")) {
                inputStr = "false";
            } else if (returnType.equals("MAP")) {
                inputStr = "Map()";
            } else if (returnType.equals("LIST")) {
                inputStr = "List()";
            }
            // The default literal is parsed DO-based with the stripped duplicate set as the
            // parser's workflow, and the resulting expression becomes what the terminate task
            // returns.
            ExpressionParser wParser = ExpressionParser.getExpressionParser(inputStr, workflow_type_dobased);
            wParser.setWorkFlowTask(localWorkflow);
            terminateTask.setExpression(wParser.getExpression());
        }
        return localWorkflow;
    }

    /**
     * Strips the application link name from the front of a namespace: the first segment must equal
     * the application's LINK_NAME in lower case, and the remainder is returned. With LINK_NAME
     * "MyApp", "myapp.utils.math" gives "utils.math" and "myapp" gives "". Both "other.x" and
     * "MyApp.x" throw PopulateException, the latter because the given segment is not lowercased. A
     * null namespace is returned as it is.
     */
    private static String getWorkflowPathNameSpace(Long appID, String nameSpace) throws PopulateException, DataAccessException {
        if (nameSpace == null) {
            return nameSpace;
        }
        Criteria cr = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
        DataObject dataObject = AppCreatorUtil.getCachedPer().get("WebApplication", cr);
        String linkName = ((String) dataObject.getRow("WebApplication").get("LINK_NAME")).toLowerCase();
        String givenLinkName = "";
        if (nameSpace.indexOf(".") == -1) {
            givenLinkName = nameSpace;
            nameSpace = "";
        } else {
            givenLinkName = nameSpace.substring(0, nameSpace.indexOf("."));
            nameSpace = nameSpace.substring(nameSpace.indexOf(".") + 1);
        }
        if (!(givenLinkName.equals(linkName))) {
            throw new PopulateException("application link name should be the starting namespace");
        }
        return nameSpace;
    }

    /**
     * Re-parses an edited function or HTML page script and replaces orgOldWorkflowID with it. With
     * htmlviewid the parser runs in HTML_PAGE mode and the name comes from the page component's
     * COMPONENT_NAME; otherwise it runs in USER_DEFINED mode for appID.
     */
    public static Hashtable modifyUserWorkflow(Long appID, Long orgOldWorkflowID, String inputStr, Long htmlviewid, CreatorRequest populateRequest) throws Exception {
        String dispName = "";
        Page parentPage = PageCreator.createNewObject(inputStr);
        ExpressionParser wParser = ExpressionParser.getExpressionParser(inputStr, workflow_type_templatebased);
        if (htmlviewid != null) {
            wParser.setActionName("HTML_PAGE");
        } else {
            wParser.setActionName("USER_DEFINED");
            wParser.setAppID(appID);
        }
        WorkFlow workflow = wParser.GetUserWorkflow(parentPage);
        if (htmlviewid != null) {
            Criteria cr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), htmlviewid, 0);
            DataObject dob = AppCreatorUtil.getCachedPer().get("Page_Component", cr);
            Row pagecompRow = dob.getRow("Page_Component");
            String viewName = (String) pagecompRow.get("COMPONENT_NAME");
            dispName = (String) pagecompRow.get("DISPLAY_NAME");
            workflow.setName(viewName);
        }
        workflow.getNameSpace();
        String wfNameWithNameSpace = null;
        if ((workflow.getNameSpace() != null) && (!(workflow.getNameSpace().equals("")))) {
            wfNameWithNameSpace = (workflow.getNameSpace()) + "." + (workflow.getName());
        } else {
            wfNameWithNameSpace = workflow.getName();
        }
        // Named the same way as in addUserWorkflow_Parser: the lookup name leaves out an empty
        // namespace, while the workflow's name is prefixed with the namespace in every case.
        workflow.setName((workflow.getNameSpace()) + "." + (workflow.getName()));
        //check for duplicate deluge when modifying the old updated Id//
        Long workflowIDFound = WELUtil.getAppWorkflowID(appID, wfNameWithNameSpace);
        // The workflow being edited must still be an application function or an HTML page
        // workflow; otherwise the save is refused before any name check.
        if (!WELUtil.isAppWorkflow(orgOldWorkflowID) && !WELUtil.isHtmlPageWorkflow(orgOldWorkflowID)) {
            throw new PopulateException("Unable to save the script.Kindly take a copy of the script, refresh the page and try again");
        }
        // A name clash is ignored when htmlviewid is given and when the workflow found under the
        // name is the one being edited, so saving a function under its own name passes.
        if (!("-1".equals(workflowIDFound + "")) && htmlviewid == null && !(orgOldWorkflowID.equals(workflowIDFound))) {
            throw new PopulateException("Cannot modify.Already a workflow with the same namespace and function name exists.");
        }
        // Passes headerOptChange as false and replaceNames as true; the display name stays empty
        // unless an HTML page component supplied one.
        return modifyUserWorkflow_Populate(appID, workflow, orgOldWorkflowID, dispName, "", false, true, populateRequest);
    }

    public static Hashtable modifyHtmlPageWorkflow(Long appID, Long orgOldWorkflowID, String inputStr, Long htmlviewid, CreatorRequest populateRequest) throws Exception {
        Page parentPage = PageCreator.createNewObject(inputStr);
        PageCreator.currentPage.set(parentPage);
        ExpressionParser wParser = ExpressionParser.getExpressionParser(inputStr, workflow_type_templatebased);
        WorkFlow workflow = wParser.GetHtmlPageWorkflow(parentPage, appID);
        return modifyHtmlPageWorkflow(appID, orgOldWorkflowID, workflow, htmlviewid, populateRequest);
    }

    /**
     * Updates the HTML page's stored names before replacing the workflow. A changed COMPONENT_NAME
     * is replaced by a unique name generated from the workflow name and returned as the link name,
     * a changed DISPLAY_NAME is copied over, and the row is saved once if either changed. The
     * workflow is then replaced with headerOptChange set to true, so an existing Html_Page row
     * takes its print and PDF options from the new script.
     */
    public static Hashtable modifyHtmlPageWorkflow(Long appID, Long orgOldWorkflowID, WorkFlow workflow, Long htmlviewid, CreatorRequest populateRequest) throws Exception {
        String dispName = "";
        String linkName = "";
        if (htmlviewid != null) {
            SelectQuery query = new SelectQueryImpl(new Table("Page_Component"));
            // Column(null, "*") selects every column of Page_Component.
            query.addSelectColumn(new Column(null, "*"));
            Criteria cr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), htmlviewid, 0);
            query.setCriteria(cr);
            DataObject dob = AppCreatorUtil.getPersistence().get(query);
            Row pagecompRow = dob.getRow("Page_Component");
            String oldViewName = (String) pagecompRow.get("COMPONENT_NAME");
            String oldDispName = (String) pagecompRow.get("DISPLAY_NAME");
            String viewName = workflow.getName();
            dispName = workflow.getDisplayName();
            boolean needUpdate = false;

            if (!(oldViewName.equals(viewName))) {
                viewName = AppScriptUtil.generateDelugeFmNameWithAppid(appID, viewName, "htmlview");
                pagecompRow.set("COMPONENT_NAME", viewName);
                needUpdate = true;
                linkName = viewName;
            }
            if (!(oldDispName.equals(dispName))) {
                pagecompRow.set("DISPLAY_NAME", dispName);
                needUpdate = true;
            }

            if (needUpdate) {
                dob.updateRow(pagecompRow);
                AppCreatorUtil.getPersistence().update(dob);
            }
        }

        workflow.getName();
        // The old id must still be an HTML page workflow; otherwise PopulateException is thrown.
        if (WELUtil.isHtmlPageWorkflow(orgOldWorkflowID)) {
            return modifyUserWorkflow_Populate(appID, workflow, orgOldWorkflowID, dispName, linkName, true, true, populateRequest);
        } else {
            throw new PopulateException("Unable to save the script.Kindly take a copy of the script, refresh the page and try again");
        }
    }

    /**
     * Edits the custom function in the specified application
     * @par Paramters:
     * - Long appID
     * - WorkFlow workflow
     * - Long orgOldWorkflowID
     */
    public static Hashtable modifyUserWorkflow_Populate(Long appID, WorkFlow workflow, Long orgOldWorkflowID, String dispName, String linkName, boolean headerOptChange, boolean replaceNames, CreatorRequest populateRequest) throws Exception {
        Criteria crit = new Criteria(new Column("Html_Page", "WORKFLOW_ID"), orgOldWorkflowID, 0);
        DataObject dob = AppCreatorUtil.getPersistence().get("Html_Page", crit);
        Long htmlPageId = null;
        WriteDelugeToDB writeToDB = null;
        DataObject dataObject = null;
        Long workflowid = null;
        // The print and PDF flags come from the new script as 1 or 0; they are written to the
        // Html_Page row when headerOptChange is set and are returned in either case.
        int printOpt = (workflow.isPrint()) ? 1 : 0;
        int pdfOpt = (workflow.isPdf()) ? 1 : 0;
        Row htmlPageRow = dob.getRow("Html_Page");
        if (htmlPageRow != null) {
            htmlPageId = (Long) htmlPageRow.get("HTML_PAGE_ID");
        }

        writeToDB = new WriteDelugeToDB();
        SymbolAliasImpl sym = new SymbolAliasImpl(0);
        if (replaceNames) {
            replaceFormNamesToNViewNames(workflow, appID);
        }
        dataObject = writeToDB.start(workflow, false, null, appID, sym, populateRequest);
        fillWorkflowComponents(dataObject, sym.getCriteriaFormComponentList(), null);
        Criteria cr = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), orgOldWorkflowID, 0);
        AppCreatorUtil.getPersistence().delete(cr);
        WELUtil.renameWorkflow(orgOldWorkflowID);
        AppScriptUtil.markWorkflowAsInvalid(orgOldWorkflowID);
        WELPersistenceUtil.updateDatabase(false, dataObject, "appcreatorgen");
        Row wfTemplateRow = dataObject.getRow("Workflow_Templates");
        workflowid = (Long) wfTemplateRow.get("WORKFLOW_TEMPLATE_ID");
        if (htmlPageId != null) {
            htmlPageRow.set("WORKFLOW_ID", workflowid);
            if (headerOptChange) {
                htmlPageRow.set("HEADER_OPTIONS", printOpt);
                htmlPageRow.set("PDF_OPTIONS", pdfOpt);
            }
            dob.updateRow(htmlPageRow);
            AppCreatorUtil.getPersistence().update(dob);
        } else {
            Row appWorkflowRow = new Row("Application_Workflows");
            appWorkflowRow.set("APPLICATION_ID", appID);
            appWorkflowRow.set("WORKFLOW_ID", workflowid);
            // For an external workflow, a Form_Default_Function row binds its external action to
            // the form named by the workflow, which is looked up within appID.
            if (workflow.isExternalWorkflow()) {
                Long formid = AppCreatorUtil.getFormIdForFormName(appID, workflow.getExternalFormName());
                Row row = new Row("Form_Default_Function");
                row.set("FUNCTION_TYPE", workflow.getExternalAction());
                row.set("FORM_ID", formid);
                row.set("WORKFLOW_ID", workflowid);
                dataObject.addRow(row);
            }

            dataObject.addRow(appWorkflowRow);
        }

        // View_Function and Custom_Related_List rows that still point at the old id are loaded and
        // re-pointed to the new id; an empty result leaves nothing to update.
        List tableList = new ArrayList();
        tableList.add("View_Function");
        SelectQuery query = QueryConstructor.get(tableList, (Criteria) null);
        query.addSelectColumn(new Column("View_Function", "*"));
        Criteria cr1 = new Criteria(new Column("View_Function", "WORKFLOW_ID"), orgOldWorkflowID, 0);
        query.setCriteria(cr1);
        DataObject fnObj = AppCreatorUtil.getPersistence().get(query);
        Iterator<Row> itr = fnObj.getRows("View_Function");
        while (itr.hasNext()) {
            Row fnRow = itr.next();
            fnRow.set("WORKFLOW_ID", workflowid);
            fnObj.updateRow(fnRow);
        }

        List customtableList = new ArrayList();
        customtableList.add("Custom_Related_List");
        SelectQuery customquery = QueryConstructor.get(customtableList, (Criteria) null);
        customquery.addSelectColumn(new Column("Custom_Related_List", "*"));
        Criteria customcr1 = new Criteria(new Column("Custom_Related_List", "WORKFLOW_ID"), orgOldWorkflowID, 0);
        customquery.setCriteria(customcr1);
        DataObject customObj = AppCreatorUtil.getPersistence().get(customquery);
        Iterator<Row> customitr = customObj.getRows("Custom_Related_List");
        while (customitr.hasNext()) {
            Row fnRow = customitr.next();
            fnRow.set("WORKFLOW_ID", workflowid);
            customObj.updateRow(fnRow);
        }

        // The three DataObjects are saved separately, dataObject first.
        AppCreatorUtil.getPersistence().update(dataObject);
        AppCreatorUtil.getPersistence().update(fnObj);
        AppCreatorUtil.getPersistence().update(customObj);
        String accessInfo = WELUtil.modifyWorkflowAccess(appID, orgOldWorkflowID, workflowid);
        ScriptDraftUtil.addScriptToDraft(workflow.getWorkFlowString(), orgOldWorkflowID, workflowid);
        WELUtil.addorUpdateWorkflowInfo(orgOldWorkflowID, workflowid, false);
        AppScriptUtil.deleteWorkflowThread(orgOldWorkflowID);
        Hashtable returnHash = new Hashtable();
        returnHash.put("workflowid", workflowid);
        returnHash.put("accessinfo", accessInfo);
        returnHash.put("printopt", printOpt);
        returnHash.put("pdfopt", pdfOpt);
        // Hashtable.put throws NullPointerException for a null value, so a null display name or
        // link name is left out of the result.
        if (dispName != null) {
            returnHash.put("dispname", dispName);
        }
        if (linkName != null) {
            returnHash.put("linkname", linkName);
        }
        return returnHash;

    }

    /**
     * Deletes an application function. Each View_Function row for it is removed, together with the
     * View_Actions rows keyed by its APP_WORKFLOW_ID and any View_Component row it names, and its
     * view is marked modified when the application needs package updates. The
     * Application_Workflows row is then deleted along with the workflow's thread, and a deletion
     * is recorded with the display name.
     */
    public static void deleteUserWorkflow(Long appID, Long workflowID) throws DataAccessException, PopulateException {
        Criteria fnCr = new Criteria(new Column("View_Function", "WORKFLOW_ID"), workflowID, 0);
        DataObject fnDO = AppCreatorUtil.getPersistence().get("View_Function", fnCr);
        if (!fnDO.isEmpty()) {
            List<Long> viewIDs = new ArrayList<Long>();
            Iterator fnRows = fnDO.getRows("View_Function");
            while (fnRows.hasNext()) {
                Row fnRow = (Row) fnRows.next();
                Long viewCompID = (Long) fnRow.get("VIEW_COMPONENT_ID");
                //Deleting the View Actions Table
                Criteria custFunCr = new Criteria(new Column("View_Actions", "ACTION_ID"), fnRow.get("APP_WORKFLOW_ID"), 0);
                PopulationUtil.getPersistence().delete(custFunCr);
                // View ids are collected here and marked modified once the View_Function rows have
                // been deleted and saved.
                if (AppUpdateManager.getInstance(appID).getIsUpdateNeeded()) {
                    viewIDs.add((Long) fnRow.get("VIEW_ID"));
                }
                if (viewCompID != null) {
                    Criteria vcCr = new Criteria(new Column("View_Component", "VIEW_COMPONENT_ID"), viewCompID, 0);
                    AppCreatorUtil.getPersistence().delete(vcCr);
                }
            }
            fnDO.deleteRows("View_Function", (Criteria) null);
            AppCreatorUtil.getPersistence().update(fnDO);
            for (Long viewId: viewIDs) {
                AppUpdateManager.getInstance(appID).updateModifiedTime(PackageConstants.PackageComponentType.REPORT, viewId, PackageConstants.PackageComponentStatus.MODIFIED.getStringValue(), null, null);
            }
        }
        Criteria cr = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"), appID, 0);
        cr = cr.and(new Criteria(new Column("Application_Workflows", "WORKFLOW_ID"), workflowID, 0));
        DataObject dataObject = AppCreatorUtil.getPersistence().get("Application_Workflows", cr);
        Row appRow = dataObject.getRow("Application_Workflows");
        if (appRow != null) {
            String displayName = CommonUtil.getAppWorkflowName(appID, workflowID);
            // A "thisapp." prefix is removed from the recorded display name, so "thisapp.calc"
            // becomes "calc".
            if (displayName != null && displayName.startsWith("thisapp.")) {
                displayName = displayName.replace("thisapp.", "");
            }
            dataObject.deleteRow(appRow);
            AppCreatorUtil.getPersistence().update(dataObject);
            AppScriptUtil.deleteWorkflowThread(workflowID);
            JSONObject moreInfo = new JSONObject();
            // A JSON error is logged and the deletion is still recorded, with moreInfo as far as
            // it was built.
            try {
                moreInfo.put("displayName", displayName);
            } catch (JSONException e) {
                out.log(Level.SEVERE, "exception " + e);
            }
            AppUpdateManager.getInstance(appID).updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION, workflowID, PackageConstants.PackageComponentStatus.DELETED.getStringValue(), null, moreInfo.toString());
        } else {
            // Raised when no Application_Workflows row links appID and workflowID.
            throw new PopulateException("Function does not exists");
        }
    }

    /**
     * @param workflowID
     * @throws DataAccessException
     */
    public static void deleteFormActionWorkflow(Long workflowID) throws DataAccessException {
        // The lookup runs before the template is retired, and false selects WORKFLOW_TEMPLATE_ID
        // as the column to match.
        Long appworkflowid = getWorkflowId(workflowID, false);
        out.log(Level.SEVERE, "C5 DELUGE SCRIPT MIGRATION FOR OLD POPULATION APP_WORKFLOW_ACTION DLETETION ::: 1835 : " + workflowID + " :: " + appworkflowid);
        Criteria cr = new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowID, 0);
        AppCreatorUtil.getPersistence().delete(cr);
        WELUtil.renameWorkflow(workflowID);
        AppScriptUtil.markWorkflowAsInvalid(workflowID);
        AppScriptUtil.deleteWorkflowThread(workflowID);
        validateWorkflow(appworkflowid);
    }

    /**
     * Deletes the App_Workflows row of workflowid when the joined query returns no
     * App_Workflow_Actions rows for it; a null id, or an id that still has an action, leaves
     * everything unchanged.
     */
    public static void validateWorkflow(Long workflowid) throws DataAccessException {
        if (workflowid != null) {
            Criteria criteria = new Criteria(new Column("App_Workflows", "WORKFLOW_ID"), workflowid, 0);
            DataObject appWorkflowObj = getWorkflowDataObj(criteria);
            int size = appWorkflowObj.size("App_Workflow_Actions");
            if (size <= 0) {
                Row appWorkflowRow = appWorkflowObj.getRow("App_Workflows");
                if (appWorkflowRow != null) {
                    appWorkflowObj.deleteRow(appWorkflowRow);
                    ZohoCreatorUtil.getPersistence().update(appWorkflowObj);
                }
            }
        }
    }

    /**
     * Matches App_Workflow_Actions of TYPE 17 against CUSTOM_PROCESS_ID when isNewPopulation is
     * true and against WORKFLOW_TEMPLATE_ID otherwise, and returns the WORKFLOW_ID of the
     * App_Workflows row found, or null when there is none.
     */
    public static Long getWorkflowId(Long customProcessId, boolean isNewPopulation) throws DataAccessException {

        Criteria criteria = new Criteria(new Column("App_Workflow_Actions", "TYPE"), 17, 0);
        if (isNewPopulation) {
            criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "CUSTOM_PROCESS_ID"), customProcessId, 0));
        } else {
            criteria = criteria.and(new Criteria(new Column("App_Workflow_Actions", "WORKFLOW_TEMPLATE_ID"), customProcessId, 0));
        }
        DataObject appWorkflowObj = getWorkflowDataObj(criteria);
        Row appWorkflowRow = appWorkflowObj.getRow("App_Workflows");
        Long workflowid = null;
        if (appWorkflowRow != null) {
            workflowid = (Long) appWorkflowRow.get("WORKFLOW_ID");
        }
        return workflowid;
    }

    /**
     * Joins App_Workflows to App_Workflow_Groups on WORKFLOW_ID and those to App_Workflow_Actions
     * on GROUP_ID, so the criteria may test columns of any of the three tables and the result
     * holds rows from all three.
     */
    public static DataObject getWorkflowDataObj(Criteria criteria) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("App_Workflows"));
        query.addSelectColumn(new Column(null, "*"));

        query.addJoin(new Join("App_Workflows", "App_Workflow_Groups", new String[] {
            "WORKFLOW_ID"
        }, new String[] {
            "WORKFLOW_ID"
        }, 1));
        query.addJoin(new Join("App_Workflow_Groups", "App_Workflow_Actions", new String[] {
            "GROUP_ID"
        }, new String[] {
            "GROUP_ID"
        }, 1));

        query.setCriteria(criteria);
        DataObject appWorkflowObj = ZohoCreatorUtil.getPersistence().get(query);
        return appWorkflowObj;
    }

    /**
     * The Html_Page row must match both the page id and the workflow id; it is then deleted along
     * with the workflow's thread, and a mismatch raises PopulateException.
     */
    public static void deleteHtmlPageWorkflow(Long htmlPageID, Long workflowID) throws DataAccessException, PopulateException {
        Criteria cr = new Criteria(new Column("Html_Page", "HTML_PAGE_ID"), htmlPageID, 0);
        cr = cr.and(new Criteria(new Column("Html_Page", "WORKFLOW_ID"), workflowID, 0));
        DataObject dataObject = AppCreatorUtil.getPersistence().get("Html_Page", cr);
        Row htmlPageRow = dataObject.getRow("Html_Page");
        if (htmlPageRow != null) {
            dataObject.deleteRow(htmlPageRow);
            AppCreatorUtil.getPersistence().update(dataObject);
            AppScriptUtil.deleteWorkflowThread(workflowID);
        } else {
            throw new PopulateException("Html Page does not exists");
        }
    }

    //------------------SCHEDULED WORKFLOWS --------------------------------
    /**
     * Parses the deluge for a particular schedule workflow
     * @param appID
     * @param parentPage
     * @param inputStr
     * @param workflowName
     * @param workflowType
     * @param populateRequest
     * @return
     * @throws Exception
     */
    public static Hashtable addScheduledWorkflow_Parser(Long appID, Page parentPage, String inputStr, String workflowName, int workflowType, CreatorRequest populateRequest) throws Exception {
        int linesConsumed = 0;
        int colsConsumed = 0;
        Hashtable returnHash = new Hashtable();

        if (parentPage == null) {
            parentPage = PageCreator.createNewObject(inputStr);
            parentPage.setLinesConsumed(linesConsumed);
            parentPage.setColsConsumed(linesConsumed, colsConsumed);
            PageCreator.currentPage.set(parentPage);
        }

        ExpressionParser wParser = ExpressionParser.getExpressionParser(inputStr, workflowType);
        wParser.setActionName("SCHEDULE_WORKFLOW");
        wParser.setAppID(appID);
        HashMap workflowTemplateVars = new HashMap();
        WorkFlow workflow = wParser.GetScheduledWorkflow(parentPage, workflowTemplateVars);
        int line = wParser.getLineNo();
        int col = wParser.getColNo();
        workflow.setName(workflowName);

        returnHash.put("workflowobject", workflow);
        returnHash.put("line", line);
        returnHash.put("col", col);

        return returnHash;
    }

    /**
     * Populates the parsed deluge for a particular schedule workflow
     * @par Parameters
     * -(Long appID ,Long formID, WorkFlow workflow, String wfNameWithNameSpace)
     */
    public static Long addScheduledWorkflow_Populate(Long appID, Long formID, WorkFlow workflow, String wfNameWithNameSpace, CreatorRequest populateRequest) throws Exception {

        int line = 0;
        int col = 0;
        WriteDelugeToDB writeToDB = new WriteDelugeToDB();
        SymbolAliasImpl sym = new SymbolAliasImpl(0);
        replaceFormNamesToNViewNames(workflow, appID);
        if (formID != null) {
            workflow.addToNViewDeclHash("this", formID + "", true);
            workflow.addNViewVariable("this", false, false, null);
        }

        DataObject dataObject = writeToDB.start(workflow, false, formID, appID, sym, populateRequest);
        fillWorkflowComponents(dataObject, sym.getCriteriaFormComponentList(), null);
        workflow.getAction();

        WELPersistenceUtil.updateDatabase(false, dataObject, "appcreatorgen");
        Row wfTemplateRow = dataObject.getRow("Workflow_Templates");
        Long workflowID = (Long) wfTemplateRow.get("WORKFLOW_TEMPLATE_ID");

        AppCreatorUtil.getPersistence().update(dataObject);
        return workflowID;
    }

    /**
     * Adds the particular schedule workflow.
     * @par Parmeters:<br>
     * - Long appID
     * - Long formID
     * - String inputStr
     * - WorkFlow workflow
     * - String workflowName
     */
    public static Long addScheduledWorkflow(Long appID, Long formID, String inputStr, WorkFlow workflow, String workflowName, CreatorRequest populateRequest) throws Exception {
        if (workflow == null) {
            inputStr = "{" + inputStr + "}";
            Hashtable returnHash = addScheduledWorkflow_Parser(appID, null, inputStr, workflowName, ((formID == null) ? workflow_type_templatebased : workflow_type_dobased), populateRequest);
            workflow = (WorkFlow) returnHash.get("workflowobject");
        }
        String ipAddress = populateRequest.getIpAddress();
        workflow.setipAddress(ipAddress);
        return addScheduledWorkflow_Populate(appID, formID, workflow, workflowName, populateRequest);
    }
}
