/*
 * Finds every place in the application metadata that uses a form field (form component): report
 * criteria and filters, lookups, sub-forms, workflows and their script actions, buttons, HTML
 * pages, schedules, formulas, sorting, pivot reports and prediction models. The private and public
 * get…Through… and get…Criteria methods each build one SelectQuery. The query starts at the table
 * that stores the reference, keyed by FORM_COMPONENT_ID, by workflow template ids or by FILE_ID,
 * and joins outward to Page_Component or WebApplication so display and link names are available.
 * getReferredError runs many of those queries and turns the rows into an HTML fragment with one
 * heading per kind of reference. The other report methods append one HashMap per reference to a
 * list the caller passes in, so a caller can collect several kinds of reference into the same
 * list. The class keeps no instance state; its static state is a logger and a few constant
 * strings.
 */
package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import java.util.logging.Logger;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import java.util.logging.Level;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import com.adventnet.appcreator.scheduler.utils.CommonScheduleUtil;
import com.zoho.creator.edit.util.ReferenceUtil;
import java.util.HashMap;
import java.util.ResourceBundle;
import com.adventnet.persistence.Persistence;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedMap;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.adventnet.appcreator.integration.ReportsClient;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.packages.v2.util.PackageUtil;
import java.util.Set;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.metaobject.ZCPage;
import java.util.Collections;
import java.util.HashSet;

// Query builders that look up the places where a form component is referenced:
// views, criteria, workflows and form actions.
public class FormFieldReferences {
    /**
     * Shared logger: fillLookupReferences and getDataBlockReferences log SEVERE through it,
     * getZiaTriningCriteriaReferences logs the exception it swallows, and
     * getReportCreationReferences logs the admin zuid at INFO.
     */
    private static Logger out = Logger.getLogger(FormFieldReferences.class.getName());

    private static final int SERVICE_ID = 1;

    /**
     * These strings are the same as the aliases that getOtherAppLookupReferences and
     * fillLookupReferences give to the second copies of Form_Component, Page_Component, Tab_Layout
     * and WebApplication. The queries spell the aliases out as literals, so renaming a constant
     * does not change them.
     */
    private static final String REF_FORM_COMPONENT = "REF_Form_Component";
    private static final String REF_PAGE_COMPONENT = "REF_Page_Component";
    private static final String REF_TAB_LAYOUT = "REF_Tab_Layout";
    private static final String REF_WEBAPPLICATION = "REF_WebApplication";

    /**
     * Returns the report filter (custom criteria) rows that mention formCompID. The result holds
     * Criteria_Components, Boolean_Expressions, View_To_Criteria, AppCreator_Views and
     * Page_Component rows, because every column of every joined table is selected.
     * getReferredError clones this result and merges the other view-criteria queries into it, then
     * reads only its Page_Component rows to name the reports.
     */
    private static DataObject getViewCustomCriteria(Long formCompID, Long excludeForm) throws DataAccessException{//View Custom criteria for ex: emp[row][what

        Table table = new Table("Criteria_Components");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);

        // A null table with "*" selects all columns of every table in the query, so the DataObject
        // also carries the joined Page_Component rows that callers later read with getRows.
        selectQuery.addSelectColumn(new Column(null,"*"));
        String baseTableColumns[] = {"BOOLEAN_EXPRESSION_ID"};
        String referencedTableColumns[] = {"BOOLEAN_EXPRESSION_ID"};
        // Each criteria component belongs to one boolean expression. The first hop keeps the
        // expression id so the next join can find which criteria record owns the expression.
        Join join = new Join("Criteria_Components", "Boolean_Expressions", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"BOOLEAN_EXPRESSION_ID"};
        referencedTableColumns = new String[] {"CRITERIA_EXPRESSION_ID"};
        // View_To_Criteria stores the top expression under CRITERIA_EXPRESSION_ID, so the
        // expression id is matched against that column and not against a column of the same name.
        join = new Join("Boolean_Expressions", "View_To_Criteria", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"VIEW_ID"};
        referencedTableColumns = new String[] {"VIEW_ID"};
        join = new Join("View_To_Criteria", "AppCreator_Views", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"VIEW_ID"};
        referencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};
        // A report's Page_Component row uses the view id as its PAGE_COMPONENT_ID. This join is
        // where the report DISPLAY_NAME and PAGE_ID come from; getReferredError treats PAGE_ID 0
        // as a personalized (saved) report.
        join = new Join("AppCreator_Views", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        // Only criteria components whose FORM_COMPONENT_ID matches the requested component are
        // kept; every other join exists to name the report that owns them.
        Criteria ct = new Criteria(new Column("Criteria_Components","FORM_COMPONENT_ID"),formCompID,0);
        // The Sub_View join is added only when there is a form to leave out. When excludeForm is
        // null the query has no Sub_View table, so no condition or join can refer to it.
        if (excludeForm != null) {
            baseTableColumns = new String[] {"VIEW_ID"};
            referencedTableColumns = new String[] {"VIEW_ID"};
            join = new Join("AppCreator_Views", "Sub_View", baseTableColumns, referencedTableColumns, 2);
            selectQuery.addJoin(join);
            ct = ct.and(new Criteria(new Column("Sub_View","FORM_ID"),excludeForm,1));
        }
        selectQuery.setCriteria(ct);

        // The finished query runs through AppCreatorUtil.getCachedPer(); callers that merge into
        // the result clone it first.
        DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);

        return dobj;
    }

    /**
     * Returns the view functions whose sequence configuration uses formCompID as an argument,
     * joined to the report Page_Component. Fn_Seq_Component_Config reaches View_Function through
     * FUNCTION_ID, and View_Function.VIEW_ID doubles as the PAGE_COMPONENT_ID. There is no
     * excludeForm parameter, so getReferredError merges these rows with no Sub_View condition.
     */
    private static DataObject getViewCustomFunctionArgument(Long formCompID) throws DataAccessException{


        Table table = new Table("Fn_Seq_Component_Config");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);

        selectQuery.addSelectColumn(new Column(null,"*"));
        String baseTableColumns[] = {"FUNCTION_ID"};
        String referencedTableColumns[] = {"FUNCTION_ID"};
        // Links the sequence configuration row to its view function; the function row supplies the
        // VIEW_ID for the next hop.
        Join join = new Join("Fn_Seq_Component_Config", "View_Function", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"VIEW_ID"};
        referencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};
        // Uses the same VIEW_ID = PAGE_COMPONENT_ID link as the criteria queries, so the merged
        // DataObject in getReferredError has Page_Component rows of one shape no matter which
        // query found the report.
        join = new Join("View_Function", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        Criteria ct = new Criteria(new Column("Fn_Seq_Component_Config","FORM_COMPONENT_ID"),formCompID,0);
        selectQuery.setCriteria(ct);

        DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);

        return dobj;
    }


    /**
     * Same chain as getViewCustomCriteria, except that the boolean expression is reached through
     * View_To_BaseCriteria, the report's base criteria, instead of View_To_Criteria. The aliases
     * and result tables are identical, so getReferredError can merge this result into the
     * custom-criteria one and walk a single set of Page_Component rows.
     */
    public static DataObject getViewBaseCriteria(Long formCompID, Long excludeForm) throws DataAccessException{//View Basecriteria for ex: emp[row][what

        Table btable = new Table("Criteria_Components");
        SelectQueryImpl bselectQuery = new SelectQueryImpl(btable);

        bselectQuery.addSelectColumn(new Column(null,"*"));
        String bbaseTableColumns[] = {"BOOLEAN_EXPRESSION_ID"};
        String breferencedTableColumns[] = {"BOOLEAN_EXPRESSION_ID"};
        Join bjoin = new Join("Criteria_Components", "Boolean_Expressions", bbaseTableColumns, breferencedTableColumns, 2);
        bselectQuery.addJoin(bjoin);

        bbaseTableColumns = new String[] {"BOOLEAN_EXPRESSION_ID"};
        breferencedTableColumns = new String[] {"CRITERIA_EXPRESSION_ID"};
        // The only table that differs from getViewCustomCriteria; its CRITERIA_EXPRESSION_ID holds
        // the root expression of the report's base criteria.
        bjoin = new Join("Boolean_Expressions", "View_To_BaseCriteria", bbaseTableColumns, breferencedTableColumns, 2);
        bselectQuery.addJoin(bjoin);

        bbaseTableColumns = new String[] {"VIEW_ID"};
        breferencedTableColumns = new String[] {"VIEW_ID"};
        bjoin = new Join("View_To_BaseCriteria", "AppCreator_Views", bbaseTableColumns, breferencedTableColumns, 2);
        bselectQuery.addJoin(bjoin);

        bbaseTableColumns = new String[] {"VIEW_ID"};
        breferencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};
        // Gives the report's Page_Component row, which getReferredError reads for DISPLAY_NAME and
        // PAGE_ID.
        bjoin = new Join("AppCreator_Views", "Page_Component", bbaseTableColumns, breferencedTableColumns, 2);
        bselectQuery.addJoin(bjoin);

        Criteria bct = new Criteria(new Column("Criteria_Components","FORM_COMPONENT_ID"),formCompID,0);
        // As in the custom-criteria query, Sub_View joins the query only when a form is to be left
        // out, and the second condition on Sub_View.FORM_ID is ANDed onto the component condition.
        if (excludeForm != null) {
            bbaseTableColumns = new String[] {"VIEW_ID"};
            breferencedTableColumns = new String[] {"VIEW_ID"};
            bjoin = new Join("AppCreator_Views", "Sub_View", bbaseTableColumns, breferencedTableColumns, 2);
            bselectQuery.addJoin(bjoin);
            bct = bct.and(new Criteria(new Column("Sub_View","FORM_ID"),excludeForm,1));
        }
        bselectQuery.setCriteria(bct);

        DataObject bdobj = AppCreatorUtil.getCachedPer().get(bselectQuery);

        return bdobj;
    }

    /**
     * Returns conditional formatting rules of reports whose criteria mention formCompID. The chain
     * matches the base-criteria query, with Conditional_Formatting_Rule holding the expression id
     * and the VIEW_ID. The result is merged into the same DataObject in getReferredError, so these
     * rules show up under the same "Reports" heading as filters and base criteria.
     */
    public static DataObject getViewContionFormattingCriteria(Long formCompID, Long excludeForm) throws DataAccessException {

        Table btable = new Table("Criteria_Components");
        SelectQueryImpl bselectQuery = new SelectQueryImpl(btable);

        bselectQuery.addSelectColumn(new Column(null,"*"));
        String bbaseTableColumns[] = {"BOOLEAN_EXPRESSION_ID"};
        String breferencedTableColumns[] = {"BOOLEAN_EXPRESSION_ID"};
        Join bjoin = new Join("Criteria_Components", "Boolean_Expressions", bbaseTableColumns, breferencedTableColumns, 2);
        bselectQuery.addJoin(bjoin);

        bbaseTableColumns = new String[] {"BOOLEAN_EXPRESSION_ID"};
        breferencedTableColumns = new String[] {"CRITERIA_EXPRESSION_ID"};
        // The rule row holds both the root expression (CRITERIA_EXPRESSION_ID) and the VIEW_ID of
        // the report it formats, which the next join uses.
        bjoin = new Join("Boolean_Expressions", "Conditional_Formatting_Rule", bbaseTableColumns, breferencedTableColumns, 2);
        bselectQuery.addJoin(bjoin);

        bbaseTableColumns = new String[] {"VIEW_ID"};
        breferencedTableColumns = new String[] {"VIEW_ID"};
        bjoin = new Join("Conditional_Formatting_Rule", "AppCreator_Views", bbaseTableColumns, breferencedTableColumns, 2);
        bselectQuery.addJoin(bjoin);

        bbaseTableColumns = new String[] {"VIEW_ID"};
        breferencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};
        bjoin = new Join("AppCreator_Views", "Page_Component", bbaseTableColumns, breferencedTableColumns, 2);
        bselectQuery.addJoin(bjoin);

        Criteria bct = new Criteria(new Column("Criteria_Components","FORM_COMPONENT_ID"),formCompID,0);
        // The optional Sub_View join and the excludeForm condition work as in the other
        // view-criteria queries.
        if (excludeForm != null) {
            bbaseTableColumns = new String[] {"VIEW_ID"};
            breferencedTableColumns = new String[] {"VIEW_ID"};
            bjoin = new Join("AppCreator_Views", "Sub_View", bbaseTableColumns, breferencedTableColumns, 2);
            bselectQuery.addJoin(bjoin);
            bct = bct.and(new Criteria(new Column("Sub_View","FORM_ID"),excludeForm,1));
        }
        bselectQuery.setCriteria(bct);

        DataObject bdobj = AppCreatorUtil.getCachedPer().get(bselectQuery);

        return bdobj;
    }

    /**
     * Returns the custom action criteria of reports that test formCompID, again with
     * Criteria_Components → Boolean_Expressions → a holder table → AppCreator_Views →
     * Page_Component. Here the holder table is CustomAction_Criteria. The row shapes match the
     * other view-criteria queries, which lets getReferredError merge all five.
     */
    public static DataObject getViewCustomActionCriteria(Long formCompID, Long excludeForm) throws DataAccessException {

        Table btable = new Table("Criteria_Components");
        SelectQueryImpl bselectQuery = new SelectQueryImpl(btable);

        bselectQuery.addSelectColumn(new Column(null,"*"));
        String bbaseTableColumns[] = {"BOOLEAN_EXPRESSION_ID"};
        String breferencedTableColumns[] = {"BOOLEAN_EXPRESSION_ID"};
        Join bjoin = new Join("Criteria_Components", "Boolean_Expressions", bbaseTableColumns, breferencedTableColumns, 2);
        bselectQuery.addJoin(bjoin);

        bbaseTableColumns = new String[] {"BOOLEAN_EXPRESSION_ID"};
        breferencedTableColumns = new String[] {"CRITERIA_EXPRESSION_ID"};
        // CustomAction_Criteria stores the expression and the VIEW_ID of the report that owns the
        // action.
        bjoin = new Join("Boolean_Expressions", "CustomAction_Criteria", bbaseTableColumns, breferencedTableColumns, 2);
        bselectQuery.addJoin(bjoin);

        bbaseTableColumns = new String[] {"VIEW_ID"};
        breferencedTableColumns = new String[] {"VIEW_ID"};
        bjoin = new Join("CustomAction_Criteria", "AppCreator_Views", bbaseTableColumns, breferencedTableColumns, 2);
        bselectQuery.addJoin(bjoin);

        bbaseTableColumns = new String[] {"VIEW_ID"};
        breferencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};
        bjoin = new Join("AppCreator_Views", "Page_Component", bbaseTableColumns, breferencedTableColumns, 2);
        bselectQuery.addJoin(bjoin);

        Criteria bct = new Criteria(new Column("Criteria_Components","FORM_COMPONENT_ID"),formCompID,0);
        // The optional Sub_View join and excludeForm condition work as in the other view-criteria
        // queries.
        if (excludeForm != null) {
            bbaseTableColumns = new String[] {"VIEW_ID"};
            breferencedTableColumns = new String[] {"VIEW_ID"};
            bjoin = new Join("AppCreator_Views", "Sub_View", bbaseTableColumns, breferencedTableColumns, 2);
            bselectQuery.addJoin(bjoin);
            bct = bct.and(new Criteria(new Column("Sub_View","FORM_ID"),excludeForm,1));
        }
        bselectQuery.setCriteria(bct);

        DataObject bdobj = AppCreatorUtil.getCachedPer().get(bselectQuery);

        return bdobj;
    }

    /**
     * Builds a query that links a form component to workflow data-object order tasks. The path is
     * Form_Component → Form → Cr_DataObj_Order by the form's TABLE_NAME. It then goes back to a
     * second Form_Component copy aliased Form_Component1 by COLUMN_NAME, and then up through
     * Cr_DataObj_Task and Task_Templates to Workflow_Templates.
     */
    private static DataObject getOrderByColumnInfo(Long formCompID, Long excludeForm) throws DataAccessException{
        SelectQuery sql = new SelectQueryImpl(new Table("Form_Component"));
        sql.addSelectColumn(new Column(null,"*"));
        Join j = new Join("Form_Component","Form",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2);
        sql.addJoin(j);
        j = new Join("Form","Cr_DataObj_Order",new String[]{"TABLE_NAME"},new String[]{"TABLE_NAME"},2);
        sql.addJoin(j);
        // The second copy of Form_Component needs its own alias because the query already uses
        // Form_Component as the base table; the alias lets the COLUMN_NAME join and the criterion
        // below name it.
        Table formcomponenttable = new Table("Form_Component","Form_Component1");
        // The Join constructor that takes Table objects is used here so the referenced side can
        // carry the Form_Component1 alias.
        j =new Join(new Table("Cr_DataObj_Order","Cr_DataObj_Order"),formcomponenttable,new String[]{"COLUMN_NAME"},new String[]{"COLUMN_NAME"},2);
        sql.addJoin(j);
        j = new Join("Cr_DataObj_Order","Cr_DataObj_Task",new String[]{"TASK_TEMPLATE_ID"},new String[]{"TASK_TEMPLATE_ID"},2);
        sql.addJoin(j);
        j = new Join("Cr_DataObj_Task","Task_Templates",new String[]{"TASK_TEMPLATE_ID"},new String[]{"TASK_TEMPLATE_ID"},2);
        sql.addJoin(j);
        j = new Join("Task_Templates","Workflow_Templates",new String[]{"WORKFLOW_TEMPLATE_ID"},new String[]{"WORKFLOW_TEMPLATE_ID"},2);
        sql.addJoin(j);
        // Both the base Form_Component and the aliased copy are tied to formCompID, so a row
        // appears only when the order column belongs to that same component.
        Criteria c = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompID,0);
        c= c.and(new Criteria(new Column(formcomponenttable.getTableAlias(),"FORM_COMPONENT_ID"),formCompID,0));
        // Form.FORM_ID is tested against excludeForm here.
        c = c.and(new Criteria(new Column("Form","FORM_ID"),excludeForm,1));
        sql.setCriteria(c);
        DataObject bdobj = AppCreatorUtil.getCachedPer().get(sql);
        return bdobj;
    }

    /**
     * Returns the workflows that mention formCompID and are attached to lookup (Form_Select)
     * fields through Form_Select_Workflow. Each match is joined out to the owning Form_Component,
     * Form and Page_Component. getReferredError lists each Form_Component row as "form > field >
     * Related Field Criteria", finding the form name in the same DataObject by PAGE_COMPONENT_ID =
     * FORM_ID.
     */
    public static DataObject  getFormSelectWorkFlow (Long formCompID,Long excludeForm) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Workflow_FormComponents"));
        query.addSelectColumn(new Column(null,"*"));
        Table baseTable = new Table("Workflow_FormComponents");
        Table refTable = new Table("Workflow_Templates");
        String baseCols[] = {"WORKFLOW_ID"};
        String refCols[] = {"WORKFLOW_TEMPLATE_ID"};
        // Workflow_FormComponents.WORKFLOW_ID refers to a workflow template id, so it is matched
        // to Workflow_Templates.WORKFLOW_TEMPLATE_ID and not to a WORKFLOW_ID column.
        Join join = new Join(baseTable,refTable,baseCols,refCols,2);
        query.addJoin(join);

        baseTable= new Table("Workflow_Templates");
        refTable = new Table("Form_Select_Workflow");
        baseCols = new String[]{"WORKFLOW_TEMPLATE_ID"};
        refCols = new String[]{"WORKFLOW_ID"};
        join = new Join(baseTable,refTable,baseCols,refCols,2);
        query.addJoin(join);

        baseTable = new Table("Form_Select_Workflow");
        refTable = new Table ("Form_Select");
        baseCols = new String[]{"FORM_COMPONENT_ID"};
        refCols = new String[]{"FORM_COMPONENT_ID"};
        // The Form_Select_Workflow row names the lookup field that owns the workflow; the next two
        // joins climb from that field to its form.
        join = new Join (baseTable,refTable,baseCols,refCols,2);
        query.addJoin(join);

        baseTable = new Table("Form_Select");
        refTable = new Table("Form_Component");
        baseCols = new String[]{"FORM_COMPONENT_ID"};
        refCols = new String[]{"FORM_COMPONENT_ID"};
        join = new Join (baseTable,refTable,baseCols,refCols,2);
        query.addJoin(join);

        baseTable = new Table("Form_Component");
        refTable = new Table ("Form");
        baseCols = new String[] {"FORM_ID"};
        refCols = new String[] {"FORM_ID"};
        join = new Join(baseTable,refTable,baseCols,refCols,2);
        query.addJoin(join);

        baseTable = new Table("Form");
        refTable = new Table ("Page_Component");
        baseCols = new String[] {"FORM_ID"};
        refCols = new String[]{"PAGE_COMPONENT_ID"};
        // A form's Page_Component row shares its id with FORM_ID, so this join yields the form's
        // DISPLAY_NAME for the caller.
        join = new Join (baseTable,refTable,baseCols,refCols,2);
        query.addJoin(join);

        Criteria ct = new Criteria (new Column ("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompID,0);
        // The excludeForm condition tests Form_Component.FORM_ID, the form that holds the lookup
        // field, and not the form of the referenced component.
        if(excludeForm != null) {
            ct = ct.and(new Criteria(new Column("Form_Component","FORM_ID"),excludeForm,1));
        }
        query.setCriteria(ct);
        // Runs through getPersistence() rather than getCachedPer(); getReferredError only reads
        // the result and never merges into it.
        return AppCreatorUtil.getPersistence().get(query);
    }

    /**
     * Returns lookup-field filter criteria that test formCompID. Each expression found through
     * Form_Select_Criteria is joined to its Form_Select lookup field, that field's Form_Component,
     * its Form and its Page_Component. getReferredError lists the Page_Component display names of
     * these rows under "Forms".
     */
    public static DataObject getFormSelectCriteria(Long formCompID,Long excludeForm) throws DataAccessException {//FormSelect Purpose For: [viewName][funcName][what]

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Criteria_Components"));
        selectQuery.addSelectColumn(new Column(null,"*"));
        String baseTableColumns[] = {"BOOLEAN_EXPRESSION_ID"};
        String referencedTableColumns[] = {"BOOLEAN_EXPRESSION_ID"};
        Join join = new Join("Criteria_Components", "Boolean_Expressions",baseTableColumns,referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"BOOLEAN_EXPRESSION_ID"};
        referencedTableColumns = new String[] {"CRITERIA_EXPRESSION_ID"};
        // Form_Select_Criteria keeps the root expression of a lookup field's filter; its
        // FORM_COMPONENT_ID names the lookup field itself.
        join = new Join("Boolean_Expressions", "Form_Select_Criteria", baseTableColumns, referencedTableColumns,2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[] {"FORM_COMPONENT_ID"};
        join = new Join("Form_Select_Criteria", "Form_Select", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[] {"FORM_COMPONENT_ID"};
        join = new Join("Form_Select", "Form_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"FORM_ID"};
        referencedTableColumns = new String[] {"FORM_ID"};
        join = new Join("Form_Component", "Form", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"FORM_ID"};
        referencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};
        join = new Join("Form", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        Criteria ct = new Criteria(new Column("Criteria_Components","FORM_COMPONENT_ID"),formCompID,0);
        // When set, excludeForm drops matches whose lookup field sits on that form.
        if (excludeForm != null) {
            ct = ct.and(new Criteria(new Column("Form_Component","FORM_ID"),excludeForm,1));
        }
        selectQuery.setCriteria(ct);
        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }

    /**
     * Returns the form-level actions (FormAction) whose workflow mentions formCompID, via
     * Workflow_FormComponents → Workflow_Templates → FormAction. getReferredError reads the
     * FormAction rows for EVENT and FORM_ID and then looks up each form's name in a separate
     * query, because this query does not join Page_Component.
     */
    public static DataObject getFormActionThroughWC(Long formCompID,Long excludeForm) throws DataAccessException{//FormAction through Wrkflow Criteria

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
        selectQuery.addSelectColumn(new Column(null,"*"));
        Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompID,0);
        if (excludeForm != null) {
            // The condition on FormAction.FORM_ID is set before the FormAction join is added. The
            // query only runs after both are in place, so the order of setCriteria and addJoin
            // here does not matter.
            ct = ct.and(new Criteria(new Column("FormAction","FORM_ID"),excludeForm,1));
        }
        selectQuery.setCriteria(ct);

        String baseTableColumns[] = {"WORKFLOW_ID"};
        String referencedTableColumns[] = {"WORKFLOW_TEMPLATE_ID"};
        Join join = new Join("Workflow_FormComponents", "Workflow_Templates", baseTableColumns, referencedTableColumns,2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_ID"};
        // FormAction.WORKFLOW_ID holds the template id, which the Workflow_Templates row supplies.
        join = new Join("Workflow_Templates", "FormAction", baseTableColumns, referencedTableColumns,2);
        selectQuery.addJoin(join);
        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }

    public static DataObject getFormActionThroughGenJs(Long formCompID,String labelName,Long excludeForm) throws DataAccessException{//FormAction through Generate Js
        SelectQuery selectQuery = new SelectQueryImpl(new Table("FormAction"));
        selectQuery.addSelectColumn(new Column(null,"*"));
        Criteria ct = new Criteria(new Column("FormAction","FORM_ID"),formCompID,0);
        // Generatejs_Task.FIELD_NAME is compared with the field's label name, not with its id, so
        // a rename of the field changes what this finds.
        ct = ct.and(new Criteria(new Column("Generatejs_Task","FIELD_NAME"),labelName,0));
        if (excludeForm != null) {
            ct = ct.and(new Criteria(new Column("FormAction","FORM_ID"),excludeForm,1));
        }
        selectQuery.setCriteria(ct);
        String baseTableColumns[] = {"WORKFLOW_ID"};
        String referencedTableColumns[] = {"WORKFLOW_TEMPLATE_ID"};

        // FormAction.WORKFLOW_ID goes straight to Task_Templates.WORKFLOW_TEMPLATE_ID, skipping
        // Workflow_Templates, because the task table already carries the template id.
        Join join = new Join("FormAction", "Task_Templates", baseTableColumns, referencedTableColumns,2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"TASK_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"TASK_TEMPLATE_ID"};
        join = new Join("Task_Templates", "Generatejs_Task", baseTableColumns, referencedTableColumns,2);
        selectQuery.addJoin(join);

        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }

	/**
	 * Returns the DataObject having the workflows which reference the given form component,
	 * together with the form components, forms and page components (also of sub forms) whose actions use them.
	 * @param formCompId form component looked up in Workflow_FormComponents
	 * @param excludeFCList form components whose actions are left out
	 * @param excludeForm form whose components are left out, may be null
	 * @return the matching rows
	 * @throws DataAccessException
	 */
	public static DataObject getFormCompActionThroughWC(Long formCompId, List excludeFCList, Long excludeForm) throws DataAccessException{
		String SUBFORMCOMP =  "SUBFORMCOMP_";
		String SUBFORM = "SUBFORM_";
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents")); 
		selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompId,0);
		// excludeFCList must be non-null because size() is called on it directly; an empty list
		// adds no condition. The exclusion is an OR of two columns because a workflow can reach a
		// component action either directly (FormCompAction) or through a sub-form
		// (SubFormComp_CompAction).
		if(excludeFCList.size() > 0)
		{
			Criteria ct1 = new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"),excludeFCList.toArray(),9);
			Criteria ct2 = new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID"),excludeFCList.toArray(),9);
			ct = ct.and(ct1.or(ct2));
		}
		// The excludeForm test is likewise ORed across the direct branch (Form_Component.FORM_ID)
		// and the sub-form branch (SUBFORMCOMP_Form_Component.FORM_ID), then ANDed onto the
		// component condition.
		if(excludeForm != null)
		{
			Criteria ct1 = new Criteria(new Column("Form_Component","FORM_ID"),excludeForm,1);
			Criteria ct2 = new Criteria(new Column(SUBFORMCOMP+"Form_Component","FORM_ID"),excludeForm,1);
			ct = ct.and(ct1.or(ct2));
		}
		
		selectQuery.setCriteria(ct);
		String[] baseTableColumns = {"WORKFLOW_ID"};
        String[] referencedTableColumns = {"WORKFLOW_TEMPLATE_ID"};
        // Every result starts from a Workflow_FormComponents row for the component and its
        // workflow template; the joins below hang the two action branches off that template.
        Join join = new Join("Workflow_FormComponents", "Workflow_Templates", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_ID"};
        // Direct branch: the component actions whose WORKFLOW_ID is this template, then their
        // component, form and form page.
        join = new Join("Workflow_Templates", "FormCompAction",baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[] {"FORM_COMPONENT_ID"};
        // getReferredError reads this Form_Component row for each FormCompAction with
        // getRow("Form_Component", row), using this join.
        join = new Join("FormCompAction", "Form_Component",baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"FORM_ID"};
        referencedTableColumns = new String[] {"FORM_ID"};
        join = new Join("Form_Component", "Form",baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"FORM_ID"};
        referencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};
        join = new Join("Form", "Page_Component",baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_ID"};
        // Sub-form branch: the same template may drive a SubFormComp_CompAction row, which holds
        // two component ids — SUB_FORM_COMP_COMPONENT_ID and SUB_FORM_COMPONENT_ID.
        join = new Join("Workflow_Templates", "SubFormComp_CompAction",baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"SUB_FORM_COMP_COMPONENT_ID"};
        referencedTableColumns = new String[] {"FORM_COMPONENT_ID"};
        // This Join form takes the base and referenced aliases as extra arguments. Form_Component
        // is already in the query, so this copy needs its own alias, SUBFORMCOMP_Form_Component,
        // keyed by SUB_FORM_COMP_COMPONENT_ID.
        join = new Join("SubFormComp_CompAction", "Form_Component",baseTableColumns, referencedTableColumns, "SubFormComp_CompAction",SUBFORMCOMP+"Form_Component", 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"SUB_FORM_COMPONENT_ID"};
        referencedTableColumns = new String[] {"FORM_COMPONENT_ID"};
        // A third copy, SUBFORM_Form_Component, keyed by SUB_FORM_COMPONENT_ID. getReferredError
        // uses its FORM_ID to find the page name shown first in the sub-form entry.
        join = new Join("SubFormComp_CompAction", "Form_Component",baseTableColumns, referencedTableColumns, "SubFormComp_CompAction",SUBFORM+"Form_Component", 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"FORM_ID"};
        referencedTableColumns = new String[] {"FORM_ID"};
        // The SUBFORM_ form and page copies hang off SUBFORM_Form_Component only, so the page name
        // in a sub-form entry belongs to the form that holds the sub-form field.
        join = new Join("Form_Component", "Form",baseTableColumns, referencedTableColumns, SUBFORM+"Form_Component",SUBFORM+"Form", 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"FORM_ID"};
        referencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};
        join = new Join("Form", "Page_Component",baseTableColumns, referencedTableColumns, SUBFORM+"Form", SUBFORM+"Page_Component", 1);
        selectQuery.addJoin(join);

		return AppCreatorUtil.getCachedPer().get(selectQuery);
	}

	/**
	 * Returns the DataObject having the GenJs Tasks for the given field name that are reached
	 * through the actions of the components of the given form.
	 * @param formId form whose components are looked up
	 * @param labelName field name of the GenJs Task
	 * @param excludeFCList form components whose actions are left out
	 * @param excludeForm form that is left out, may be null
	 * @return the matching rows
	 * @throws DataAccessException
	 */
	public static DataObject getGeneratejsTask(Long formId,String labelName,List excludeFCList,Long excludeForm) throws DataAccessException{
		// The query starts from the components of formId rather than from a component id. It keeps
		// those whose actions (FormCompAction → Task_Templates) contain a Generatejs_Task on
		// labelName. getReferredError prefixes each hit with the FORM_NAME of the first
		// Generatejs_Task row and adds it only when that exact text is not listed already.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component")); 
		selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria ct = new Criteria(new Column("Form_Component","FORM_ID"),formId,0);
		ct = ct.and(new Criteria(new Column("Generatejs_Task","FIELD_NAME"),labelName,0));
		// As in getFormCompActionThroughWC, excludeFCList must not be null; a non-empty list adds
		// a condition on the acting component's id.
		if(excludeFCList.size() > 0)
		{
			ct = ct.and(new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"),excludeFCList.toArray(),9));
		}
		if(excludeForm != null)
		{
			ct = ct.and(new Criteria(new Column("Form_Component","FORM_ID"),excludeForm,1));
		}
		String[] baseTableColumns = {"FORM_COMPONENT_ID"};
        String[] referencedTableColumns = {"FORM_COMPONENT_ID"};
        Join join = new Join("Form_Component", "FormCompAction", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"WORKFLOW_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        // FormCompAction.WORKFLOW_ID is the template id, matched straight to
        // Task_Templates.WORKFLOW_TEMPLATE_ID.
        join = new Join("FormCompAction", "Task_Templates",baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"TASK_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"TASK_TEMPLATE_ID"};
        join = new Join("Task_Templates", "Generatejs_Task",baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
		// The criteria are set after the joins here, which is allowed because nothing runs before
		// get().
		selectQuery.setCriteria(ct);
		return AppCreatorUtil.getCachedPer().get(selectQuery);
	}
	
	/**
	 * Returns the DataObject having the GenJs Tasks for the given field name that are reached
	 * through the actions of the sub form components of the given form.
	 * @param formId form whose components are looked up
	 * @param labelName field name of the GenJs Task
	 * @param excludeFCList sub form components whose actions are left out
	 * @param excludeForm form that is left out, may be null
	 * @return the matching rows
	 * @throws DataAccessException
	 */
	public static DataObject getGeneratejsTaskForSubForm(Long formId,String labelName,List excludeFCList,Long excludeForm) throws DataAccessException{
		String SUB = "Sub_";
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component")); 
		selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria ct = new Criteria(new Column("Form_Component","FORM_ID"),formId,0);
		ct = ct.and(new Criteria(new Column("Generatejs_Task","FIELD_NAME"),labelName,0));
		// A non-empty excludeFCList adds a condition on
		// SubFormComp_CompAction.SUB_FORM_COMPONENT_ID, the sub-form field, rather than on the
		// inner field.
		if(excludeFCList.size() > 0)
		{
			ct = ct.and(new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID"),excludeFCList.toArray(),9));
		}
		if(excludeForm != null)
		{
			ct = ct.and(new Criteria(new Column("Form_Component","FORM_ID"),excludeForm,1));
		}
		String[] baseTableColumns = {"FORM_COMPONENT_ID"};
        String[] referencedTableColumns = {"SUB_FORM_COMPONENT_ID"};
        // The base Form_Component rows of formId are matched on SUB_FORM_COMPONENT_ID, so they are
        // the sub-form fields on that form whose inner fields have actions.
        Join join = new Join("Form_Component", "SubFormComp_CompAction", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] {"SUB_FORM_COMP_COMPONENT_ID"};
        referencedTableColumns = new String[] {"FORM_COMPONENT_ID"};
        // The inner field of each action gets its own alias so its row can sit beside the base
        // Form_Component rows in one DataObject.
        join = new Join("SubFormComp_CompAction", "Form_Component",baseTableColumns, referencedTableColumns, "SubFormComp_CompAction",SUB+"Form_Component", 2);
        selectQuery.addJoin(join);

		baseTableColumns = new String[] {"WORKFLOW_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        // The sub-form action's WORKFLOW_ID leads to the task templates and then to the
        // Generatejs_Task rows filtered by labelName.
        join = new Join("SubFormComp_CompAction", "Task_Templates", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"TASK_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"TASK_TEMPLATE_ID"};
        join = new Join("Task_Templates", "Generatejs_Task",baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
		selectQuery.setCriteria(ct);
		return AppCreatorUtil.getCachedPer().get(selectQuery);
	}
	
	/**
	 * Returns button workflows that mention formCompId: Workflow_FormComponents →
	 * Workflow_Templates → Form_Button_WFlow → Form_Button → Form → Page_Component.
	 * getReferredError reads each Form_Button_WFlow row and its button by BUTTON_ID, and prefixes
	 * the first Page_Component row's name.
	 */
	public static DataObject getFormButtonActionThroughWC(Long formCompId, Long excludeForm) throws DataAccessException{
		SelectQueryImpl selectQuery = null;
    	selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents") );
    	selectQuery.addSelectColumn(new Column(null,"*"));
    	Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompId,0);
    	if(excludeForm != null)
		{
    		// The excludeForm test is on Form_Button.FORM_ID, the form that owns the button.
    		ct = ct.and(new Criteria(new Column("Form_Button","FORM_ID"),excludeForm,1));
		}
    	selectQuery.setCriteria(ct);

    	String[] baseTableColumns = {"WORKFLOW_ID"};
        String[] referencedTableColumns = {"WORKFLOW_TEMPLATE_ID"};
        Join join = new Join("Workflow_FormComponents", "Workflow_Templates", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_ID"};
        // Form_Button_WFlow.WORKFLOW_ID carries the template id; each row also has the EVENT value
        // that getReferredError turns into action text.
        join = new Join("Workflow_Templates", "Form_Button_WFlow", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"BUTTON_ID"};
        referencedTableColumns = new String[] {"BUTTON_ID"};
        join = new Join("Form_Button_WFlow", "Form_Button",baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"FORM_ID"};
        referencedTableColumns = new String[] {"FORM_ID"};
        join = new Join("Form_Button", "Form",baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"FORM_ID"};
        referencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};
        join = new Join("Form", "Page_Component",baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

		return AppCreatorUtil.getCachedPer().get(selectQuery);
	}
	
	/**
	 * Like getFormActionThroughGenJs, but for buttons. Form_Button rows whose FORM_ID is compared
	 * with formCompId are joined through their workflows to Generatejs_Task rows on labelName.
	 * getReferredError adds these entries only when opn is "delete".
	 */
	public static DataObject getFormButtonActionThroughGenJs(Long formCompId,String labelName,Long excludeForm) throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Button")); 
		selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria ct = new Criteria(new Column("Form_Button","FORM_ID"),formCompId,0);
		ct = ct.and(new Criteria(new Column("Generatejs_Task","FIELD_NAME"),labelName,0));
		if(excludeForm != null)
		{
			ct = ct.and(new Criteria(new Column("Form_Button","FORM_ID"),excludeForm,1));
		}
		selectQuery.setCriteria(ct);
		
		String[] baseTableColumns = {"BUTTON_ID"};
        String[] referencedTableColumns = {"BUTTON_ID"};
        // Button to button-workflow by BUTTON_ID, then the workflow's template id to
        // Task_Templates.
        Join join = new Join("Form_Button", "Form_Button_WFlow", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"WORKFLOW_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        join = new Join("Form_Button_WFlow", "Task_Templates", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"TASK_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"TASK_TEMPLATE_ID"};
        join = new Join("Task_Templates", "Generatejs_Task",baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
		return AppCreatorUtil.getCachedPer().get(selectQuery);
	}
	
	/**
	 * Returns the workflow template ids of the insert-row tasks on the native view in infoHash,
	 * matched either by table and column or, when "reltable" is set, by the first table in the path.
	 */
	public static List<Long> getWorkFlowForInsertRow(Hashtable infoHash) throws DataAccessException {
        // When infoHash has a "reltable" entry the match goes through the renamed-table path;
        // otherwise it uses the "table" and "column" entries directly. infoHash must also carry
        // "nview", which every branch uses.
        String relTable = (String) infoHash.get("reltable");

		SelectQuery selectQuery = new SelectQueryImpl(new Table("InsertRow_NView_Task"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        String[] baseTableColumns = {"TASK_TEMPLATE_ID"};
        String[] referencedTableColumns = {"TASK_TEMPLATE_ID"};

        // Joined only so that the Task_Templates rows, read after the query, carry the
        // WORKFLOW_TEMPLATE_ID values returned to the caller.
        Join join = new Join("InsertRow_NView_Task", "Task_Templates", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

		baseTableColumns = new String[] {"TASK_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"TASK_TEMPLATE_ID"};

        // The expression table holds the TABLE_NAME, COLUMN_NAME and PATH_ID that the two branches
        // below test.
        join = new Join("InsertRow_NView_Task", "InsertRow_NView_Expr_Task", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

		// The native view name filter applies in both branches.
		Criteria ct = new Criteria(new Column("InsertRow_NView_Task", "NVIEW_NAME"), infoHash.get("nview"), 0);

		if(relTable == null) {
			// Direct case: the insert-row expression must name exactly this table and column from
			// infoHash.
			ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task", "TABLE_NAME"), infoHash.get("table"), 0));
			ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task", "COLUMN_NAME"), infoHash.get("column"), 0));
		}
		else {
			baseTableColumns = new String[] {"PATH_ID"};
	        referencedTableColumns = new String[] {"PATH_ID"};
	        // Path case: Rename_Table_In_Path rows of the expression's PATH_ID are joined so the
	        // table can be found inside the path.
	        join = new Join("InsertRow_NView_Expr_Task", "Rename_Table_In_Path", baseTableColumns, referencedTableColumns, 2);
	        selectQuery.addJoin(join);

			ct = ct.and(new Criteria(new Column("Rename_Table_In_Path", "TABLE_NAME"), relTable, 0));
			// SEQUENCE_ID 1 keeps only the entry in position 1 of the path, so a table further
			// along the path does not match.
			ct = ct.and(new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), 1, 0));
		}
		
		selectQuery.setCriteria(ct);
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
        // Returns the template id of each Task_Templates row in the result. With no matches the
        // list is empty, and getReferredError then skips all the follow-up InsertRow queries.
        Iterator<Row> ite = dobj.getRows("Task_Templates");
        List<Long> retList = new ArrayList<Long>();
        while (ite.hasNext()) {
            retList.add((Long) ite.next().get("WORKFLOW_TEMPLATE_ID"));
        }
        return retList;
    }
	
	/**
	 * Takes the template ids from getWorkFlowForInsertRow and returns the application workflows
	 * (functions) among them, with their Workflow_Templates, WebApplication and Workflow_Path
	 * rows. getReferredError prints each as "path.name()". The list is turned into an array for
	 * the criterion; the only caller passes a non-empty list.
	 */
	public static DataObject getFunctionsThroughInsertRow(List<Long> intertRecWFTemIDList) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Workflows"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria criteria = new Criteria(new Column("Application_Workflows", "WORKFLOW_ID"), intertRecWFTemIDList.toArray(), 8);
        selectQuery.setCriteria(criteria);

        String[] baseTableColumns = {"WORKFLOW_ID"};
        String[] referencedTableColumns = {"WORKFLOW_TEMPLATE_ID"};
        // Application_Workflows.WORKFLOW_ID is matched to the template id, so the
        // Workflow_Templates row supplies WORKFLOW_NAME and PATH_ID.
        Join join = new Join("Application_Workflows", "Workflow_Templates", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"APPLICATION_ID"};
        referencedTableColumns = new String[] {"APPLICATION_ID"};
        join = new Join("Application_Workflows", "WebApplication", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

		baseTableColumns = new String[] {"PATH_ID"};
        referencedTableColumns = new String[] {"PATH_ID"};
        // Workflow_Path gives the PATH text; getReferredError prints it before the name only when
        // it is not empty.
        join = new Join("Workflow_Templates", "Workflow_Path", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        return AppCreatorUtil.getPersistence().get(selectQuery);
    }
	
	/**
	 * Returns the form actions whose WORKFLOW_ID is one of the insert-row templates, with the
	 * form's Page_Component. getReferredError uses them only when opn is "delete" or "typechange",
	 * and it still looks up each form name in a separate query.
	 */
	public static DataObject getFormActionsThroughInsertRow(List<Long> intertRecWFTemIDList,Long excludeForm) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("FormAction"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria criteria = new Criteria(new Column("FormAction", "WORKFLOW_ID"), intertRecWFTemIDList.toArray(), 8);
        if(excludeForm != null)
        {
        	// excludeForm drops actions defined on that form, tested on FormAction.FORM_ID.
        	criteria = criteria.and(new Criteria(new Column("FormAction","FORM_ID"),excludeForm,1));
        }
        selectQuery.setCriteria(criteria);
        
        String[] baseTableColumns = {"FORM_ID"};
        String[] referencedTableColumns = {"PAGE_COMPONENT_ID"};
        Join join = new Join("FormAction", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        return AppCreatorUtil.getPersistence().get(selectQuery);
    }
	
	/**
	 * Returns component actions (FormCompAction) driven by the insert-row templates, joined to the
	 * acting Form_Component. getReferredError reads each action's component with getRow and then
	 * fetches that form's Page_Component in its own query.
	 */
	public static DataObject getFormCompActionsThroughInsertRow(List<Long> intertRecWFTemIDList,Long excludeForm) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("FormCompAction"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria criteria = new Criteria(new Column("FormCompAction", "WORKFLOW_ID"), intertRecWFTemIDList.toArray(), 8);
        if(excludeForm != null)
        {
        	// The excludeForm test is on the acting component's form, Form_Component.FORM_ID.
        	criteria = criteria.and(new Criteria(new Column("Form_Component","FORM_ID"),excludeForm,1));
        }
        selectQuery.setCriteria(criteria);

        String[] baseTableColumns = {"FORM_COMPONENT_ID"};
        String[] referencedTableColumns = {"FORM_COMPONENT_ID"};
        Join join = new Join("FormCompAction", "Form_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"FORM_ID"};
        referencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};
        join = new Join("Form_Component", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        return AppCreatorUtil.getPersistence().get(selectQuery);
    }
	
	/**
	 * Returns sub-form component actions driven by the insert-row templates. The plain
	 * Form_Component copy is the sub-form field (SUB_FORM_COMPONENT_ID) and Sub_Form_Component is
	 * the field inside it (SUB_FORM_COMP_COMPONENT_ID). getReferredError builds "page > sub-form
	 * field > inner field > action" from them.
	 */
	public static DataObject getSubFormCompActionsThroughInsertRow(List<Long> intertRecWFTemIDList,Long excludeForm) throws DataAccessException {
		String SUB = "Sub_";
        SelectQuery selectQuery = new SelectQueryImpl(new Table("SubFormComp_CompAction"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria criteria = new Criteria(new Column("SubFormComp_CompAction", "WORKFLOW_ID"), intertRecWFTemIDList.toArray(), 8);
        if(excludeForm != null)
        {
        	// The excludeForm test is on the inner field's form (Sub_Form_Component.FORM_ID).
        	criteria = criteria.and(new Criteria(new Column(SUB+"Form_Component","FORM_ID"),excludeForm,1));
        }
        selectQuery.setCriteria(criteria);

        String[] baseTableColumns = {"SUB_FORM_COMPONENT_ID"};
        String[] referencedTableColumns = {"FORM_COMPONENT_ID"};
        Join join = new Join("SubFormComp_CompAction", "Form_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"FORM_ID"};
        referencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};
        // The alias form of Join is used with the plain names, so Page_Component here is the page
        // of the form that holds the sub-form field; getReferredError finds it by
        // PAGE_COMPONENT_ID = that field's FORM_ID.
        join = new Join("Form_Component", "Page_Component",baseTableColumns, referencedTableColumns,"Form_Component","Page_Component", 2);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"SUB_FORM_COMP_COMPONENT_ID"};
        referencedTableColumns = new String[] {"FORM_COMPONENT_ID"};
        // The inner field gets the Sub_ alias because the plain Form_Component name is already
        // taken by the sub-form field.
        join = new Join("SubFormComp_CompAction", "Form_Component", baseTableColumns, referencedTableColumns,"SubFormComp_CompAction",SUB+"Form_Component", 2);
        selectQuery.addJoin(join);
        
        return AppCreatorUtil.getPersistence().get(selectQuery);
    }
	
	/**
	 * Returns button workflows driven by the insert-row templates, with their Form_Button and
	 * page. getReferredError uses them only for "delete" and "typechange", reading the button by
	 * BUTTON_ID and the form name through a separate Page_Component query.
	 */
	public static DataObject getFormButtonActionsThroughInsertRow(List<Long> intertRecWFTemIDList,Long excludeForm) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Button_WFlow"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria criteria = new Criteria(new Column("Form_Button_WFlow", "WORKFLOW_ID"), intertRecWFTemIDList.toArray(), 8);
        if(excludeForm != null)
        {
        	// excludeForm drops buttons that belong to that form.
        	criteria = criteria.and(new Criteria(new Column("Form_Button","FORM_ID"),excludeForm,1));
        }
        selectQuery.setCriteria(criteria);
        
        String[] baseTableColumns = {"BUTTON_ID"};
        String[] referencedTableColumns = {"BUTTON_ID"};
        Join join = new Join("Form_Button_WFlow", "Form_Button", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"FORM_ID"};
        referencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};
        join = new Join("Form_Button", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        
        return AppCreatorUtil.getPersistence().get(selectQuery);
    }

    // Fetch the HTML views (with their page components) of the given workflow templates
    public static DataObject getHtmlViewThroughInsertRow(List<Long> intertRecWFTemIDList)throws DataAccessException{
        // getReferredError lists each HTML page found here as "page in the application app",
        // getting the app through the page component's PAGE_ID.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Html_Page"));
            selectQuery.addSelectColumn(new Column(null,"*"));
            
            Criteria criteria = new Criteria(new Column("Html_Page","WORKFLOW_ID"),intertRecWFTemIDList.toArray(),8);
            selectQuery.setCriteria(criteria);
            
            String[] baseTableColumns = {"HTML_PAGE_ID"};
            String[] referencedTableColumns = {"PAGE_COMPONENT_ID"};
            // An Html_Page row's HTML_PAGE_ID equals the PAGE_COMPONENT_ID of its page component,
            // which supplies DISPLAY_NAME and PAGE_ID.
            Join join = new Join("Html_Page","Page_Component",baseTableColumns,referencedTableColumns,2);
            selectQuery.addJoin(join);
            
            return AppCreatorUtil.getPersistence().get(selectQuery);
    }
    
    // Fetch the form events and custom events of the given workflow templates, merged into one DataObject
    public static DataObject getScheduleActionsThroughInsertRow(List<Long> intertRecWFTemIDList)throws DataAccessException{
        // Both event kinds carry their schedule in ZC_Event, so each query joins ZC_Event by
        // EVENT_ID and the caller reads only ZC_Event rows.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Form_Event"));
            selectQuery.addSelectColumn(new Column(null,"*"));
            
            Criteria criteria = new Criteria(new Column("ZC_Form_Event","WORKFLOW_ID"),intertRecWFTemIDList.toArray(),8);
            selectQuery.setCriteria(criteria);
            
            String[] baseTableColumns = {"EVENT_ID"};
            String[] referencedTableColumns = {"EVENT_ID"};
            Join join = new Join("ZC_Form_Event","ZC_Event",baseTableColumns,referencedTableColumns,1);
            selectQuery.addJoin(join);
            
            // The form-event result becomes the object that is returned; the custom-event result
            // is merged into it.
            DataObject dataObject1 =  AppCreatorUtil.getPersistence().get(selectQuery);
            
            selectQuery = new SelectQueryImpl(new Table("ZC_Custom_Event"));
            selectQuery.addSelectColumn(new Column(null,"*"));
            
            criteria = new Criteria(new Column("ZC_Custom_Event","WORKFLOW_ID"),intertRecWFTemIDList.toArray(),8);
            selectQuery.setCriteria(criteria);
            
            baseTableColumns = new String[] {"EVENT_ID"};
            referencedTableColumns = new String[] {"EVENT_ID"};
            join = new Join("ZC_Custom_Event","ZC_Event",baseTableColumns,referencedTableColumns,1);
            selectQuery.addJoin(join);

            DataObject dataObject2 =  AppCreatorUtil.getPersistence().get(selectQuery);
            
            // After the merge, ZC_Event rows from both queries sit in one table, which
            // getReferredError walks to build "event ( type )" entries.
            dataObject1.merge(dataObject2);
            return dataObject1;
    }
    
    // Get the references to a data object variable column of an NView
    public static DataObject getReferencesThroughDOVar(Hashtable infoHash)throws DataAccessException{
        
        final String SFF = "SFF_";
        final String SFC = "SFC_";

    	// The query starts from the column rows of data-object variables and climbs to the
    	// variable, its workflow template, and everything that can run that template. Those are
    	// component actions, sub-form actions, form actions, functions, HTML pages, buttons and
    	// schedule events. getReferredError reads each of those tables from the one result.
    	SelectQuery query = new SelectQueryImpl(new Table("DataObj_Var_Columns"));
    	query.addSelectColumn(new Column(null,"*"));
    	
    	String[] baseCols1 = {"DATAOBJ_VAR_TABLE_ID"};
    	String[] refCols1 = {"DATAOBJ_VAR_TABLE_ID"};
    	// Each variable column belongs to one variable table, which holds TEMPLATE_ID,
    	// VARIABLE_NAME, TABLE_NAME and PATH_ID.
    	Join j1 = new Join("DataObj_Var_Columns","DataObj_Var_Tables",baseCols1,refCols1,2);
    	query.addJoin(j1);
    	
    	String[] baseCols2 = {"TEMPLATE_ID", "VARIABLE_NAME"};
    	String[] refCols2 = {"TEMPLATE_ID","VARIABLE_NAME"};
    	// The match uses two columns: a variable table belongs to the NView_Variables row with the
    	// same template and variable name, which supplies VIEW_NAME for the filter below.
    	Join j2 = new Join("DataObj_Var_Tables","NView_Variables",baseCols2,refCols2,2);
    	query.addJoin(j2);
    	
    	String[] baseCols3 = {"TEMPLATE_ID"};
    	String[] refCols3 = {"WORKFLOW_ID"};
    	// NView_Variables.TEMPLATE_ID is the workflow template; it is matched to the WORKFLOW_ID
    	// of component actions that use it.
    	Join join3 = new Join("NView_Variables","FormCompAction",baseCols3,refCols3,1);
    	query.addJoin(join3);
    	
    	String[] baseCols4 = {"FORM_COMPONENT_ID"};
    	String[] refCols4 = {"FORM_COMPONENT_ID"};
    	Join join4 = new Join("FormCompAction","Form_Component",baseCols4,refCols4,1);
    	query.addJoin(join4);
    	
    	String[] baseCols3_SFCA = {"TEMPLATE_ID"};
    	String[] refCols3_SFCA = {"WORKFLOW_ID"};
    	// The same template may also run as a sub-form component action; the two Form_Component
    	// copies for that branch are added next under the SFF_ and SFC_ aliases.
    	Join join3_SFCA = new Join("NView_Variables","SubFormComp_CompAction",baseCols3,refCols3,1);
    	query.addJoin(join3_SFCA);
    	
    	String[] baseCols4_SFCA_1 = {"SUB_FORM_COMPONENT_ID"};
    	String[] refCols4_SFCA_1 = {"FORM_COMPONENT_ID"};
    	Join join4_SFCA_1 = new Join("SubFormComp_CompAction","Form_Component", baseCols4_SFCA_1, refCols4_SFCA_1, "SubFormComp_CompAction", SFF+"Form_Component", 1);
    	query.addJoin(join4_SFCA_1);

        String[] baseCols4_SFCA_2 = {"SUB_FORM_COMP_COMPONENT_ID"};
        String[] refCols4_SFCA_2 = {"FORM_COMPONENT_ID"};
        Join join4_SFCA_2 = new Join("SubFormComp_CompAction","Form_Component", baseCols4_SFCA_2, refCols4_SFCA_2, "SubFormComp_CompAction", SFC+"Form_Component", 1);
        query.addJoin(join4_SFCA_2);  

    	
    	String[] baseCols5 = {"TEMPLATE_ID"};
    	String[] refCols5 = {"WORKFLOW_ID"};
    	// Form-level actions that run the same template.
    	Join join5 = new Join("NView_Variables","FormAction",baseCols3,refCols3,1);
    	query.addJoin(join5);
    	
        String[] baseCols6 = {"PATH_ID"};
        String[] refCols6 = {"PATH_ID"};
        // The rename path of the variable table, used by the criteria below to tie a path-based
        // variable to the lookup field "fcid".
        Join j6 = new Join("DataObj_Var_Tables","Rename_Table_In_Path",baseCols6,refCols6,1);
        query.addJoin(j6);

        String[] baseCols7 = {"TABLE_NAME"};
        String[] refCols7 = {"TABLE_NAME"};
        // A path entry's TABLE_NAME is matched to the lookup option that points at that table,
        // which carries the FORM_COMPONENT_ID compared with "fcid".
        Join j7 = new Join("Rename_Table_In_Path","Form_Select_Option",baseCols7,refCols7,1);
        query.addJoin(j7);
        
        String baseTableColumns[] = {"TEMPLATE_ID"};
        String referencedTableColumns[] = {"WORKFLOW_TEMPLATE_ID"};     
        // From here the template is joined to the function, app and path rows that
        // getReferredError prints under "Functions".
        Join join = new Join("NView_Variables","Workflow_Templates",baseTableColumns,referencedTableColumns,1);
        query.addJoin(join);    
        
        baseTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_ID"};      
        join = new Join("Workflow_Templates","Application_Workflows",baseTableColumns,referencedTableColumns,1);
        query.addJoin(join);    
        
        baseTableColumns = new String[] {"APPLICATION_ID"};
        referencedTableColumns = new String[] {"APPLICATION_ID"};       
        join = new Join("Application_Workflows","WebApplication",baseTableColumns,referencedTableColumns,1);
        query.addJoin(join);
        
        baseTableColumns = new String[] {"PATH_ID"};
        referencedTableColumns = new String[] {"PATH_ID"};       
        join = new Join("Workflow_Templates","Workflow_Path",baseTableColumns,referencedTableColumns,1);
        query.addJoin(join);
        
        baseTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_ID"};
        // HTML pages driven by the template, with their page components for the name and PAGE_ID.
        join = new Join("Workflow_Templates","Html_Page",baseTableColumns,referencedTableColumns,1);
        query.addJoin(join);    
        
        baseTableColumns = new String[] {"HTML_PAGE_ID"};
        referencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};       
        join = new Join("Html_Page","Page_Component",baseTableColumns,referencedTableColumns,1);
        query.addJoin(join);
        
         // Form Button Action information
        baseTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_ID"};
        // Buttons driven by the template; getReferredError reads the Form_Button row to skip
        // buttons on excludeForm.
        join = new Join("Workflow_Templates","Form_Button_WFlow",baseTableColumns,referencedTableColumns,1);
        query.addJoin(join);
        
        
        baseTableColumns = new String[] {"BUTTON_ID"};
        referencedTableColumns = new String[] {"BUTTON_ID"};
        join = new Join("Form_Button_WFlow","Form_Button",baseTableColumns,referencedTableColumns,1);
        query.addJoin(join);
        
        // Script actions of form events and custom events
        baseTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_ID"};
        // Both form events and custom events may run the template; their ZC_Event rows are fetched
        // after the query and merged in.
        join = new Join("Workflow_Templates","ZC_Form_Event",baseTableColumns,referencedTableColumns,1);
        query.addJoin(join);
        
        baseTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_ID"};
        join = new Join("Workflow_Templates","ZC_Custom_Event",baseTableColumns,referencedTableColumns,1);
        query.addJoin(join);
        
    	// The variable column must be exactly the "column" of "table" inside NView "nview" from
    	// infoHash.
    	Criteria cr = new Criteria(new Column("DataObj_Var_Columns","COLUMN_NAME"),infoHash.get("column"),0);
    	cr = cr.and(new Criteria(new Column("DataObj_Var_Tables","TABLE_NAME"),infoHash.get("table"),0));
    	cr = cr.and(new Criteria(new Column("NView_Variables","VIEW_NAME"),infoHash.get("nview"),0));
    	
    	// Two alternatives follow, differing only in the operator used to compare PATH_ID with
    	// null. The first also requires the lookup option joined through the path to belong to
    	// "fcid" and the path entry to be in position 1. The second has no further condition.
    	Criteria cr1 = new Criteria(new Column("DataObj_Var_Tables","PATH_ID"), null , 1);
        cr1 = cr1.and(new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),infoHash.get("fcid"),0));
        cr1 = cr1.and(new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),1,0));
        
        Criteria cr2 = new Criteria(new Column("DataObj_Var_Tables","PATH_ID"), null , 0);
        cr1 = cr1.or(cr2);
        
    	// The ORed path alternatives are ANDed with the column, table and view conditions.
    	cr = cr.and(cr1);
        query.setCriteria(cr);
        
        // The result is cloned before merge so the ZC_Event rows go into the clone and not into
        // the DataObject that getCachedPer returned.
        DataObject dataObject = (DataObject)AppCreatorUtil.getCachedPer().get(query).clone();
        // For schedule scripts: add the ZC_Event rows of the fetched events
        List eventIDList = new ArrayList();
        
        // Event ids from both event tables go into one list, which is used as the value list for
        // the ZC_Event query.
        Iterator<Row> itr = dataObject.getRows("ZC_Form_Event");
        
        while(itr.hasNext()) {
			eventIDList.add(itr.next().get("EVENT_ID"));
		}
        
        itr = dataObject.getRows("ZC_Custom_Event");
        while(itr.hasNext()) {
            eventIDList.add(itr.next().get("EVENT_ID"));
        }
        
        Criteria schCr = new Criteria(new Column("ZC_Event","EVENT_ID"),eventIDList.toArray(),8);
        
        // This get takes a table name and criteria and returns only ZC_Event rows. Merging them
        // adds the EVENT_NAME and TYPE that getReferredError prints under "Schedules (In Action
        // Script)".
        dataObject.merge(AppCreatorUtil.getCachedPer().get("ZC_Event", schCr));
        
        return dataObject;
    }
    
    
    // Get the Formulas included the workflow of the Given Form Component
    public static DataObject getFormulasThroughWC(Long formCompID, Long excludeForm)throws DataAccessException{
        // getReferredError lists each Form_Component row found here under "Formula", prefixed with
        // the first Page_Component row's name, and skips the component itself when deleting.
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
        selectQuery.addSelectColumn(new Column(null,"*"));
        
        // The workflow must mention formCompID; excludeForm, when given, drops formula fields on
        // that form.
        Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompID,0);
        if(excludeForm != null) {
            ct = ct.and(new Criteria(new Column("Form_Component","FORM_ID"),excludeForm, 1));
        }
        selectQuery.setCriteria(ct);
        
        String[] baseTableColumns = {"WORKFLOW_ID"};
        String[] referencedTableColumns = {"WORKFLOW_ID"};

        // Unlike the other workflow queries, the formula link matches WORKFLOW_ID to WORKFLOW_ID
        // directly, with no Workflow_Templates hop.
        Join join = new Join("Workflow_FormComponents","Form_Script_Field",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
        // Form_Script_Field names the formula field whose script is the workflow; that field's
        // form and page follow.
        join = new Join("Form_Script_Field","Form_Component",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);
    
        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Form_Component","Form",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join("Form","Page_Component",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);
        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }
    
    // Extract the workflow templates, with their applications and paths, that use the Form Component
    public static DataObject getFunctionsThroughWC(Long formCompID, Long excludeForm)throws DataAccessException{
        // getReferredError prints each Workflow_Templates row found here as "path.name()" under
        // "Functions", merged with the insert-row and data-object-variable functions and
        // deduplicated by that text.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
        
        selectQuery.addSelectColumn(new Column(null,"*"));
        
        // Only the component condition is applied here.
        Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompID,0);
        
        selectQuery.setCriteria(ct);
        
        String[] baseTableColumns = {"WORKFLOW_ID"};
        String[] referencedTableColumns = {"WORKFLOW_TEMPLATE_ID"};
        
        Join join = new Join("Workflow_FormComponents","Workflow_Templates",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);
    
        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[]{"WORKFLOW_ID"};
        // The template must belong to an application workflow, so form actions and other
        // non-function workflows that mention the component are not returned by this query.
        join = new Join("Workflow_Templates","Application_Workflows",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[]{"APPLICATION_ID"};
        referencedTableColumns = new String[]{"APPLICATION_ID"};
        join = new Join("Application_Workflows","WebApplication",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[]{"PATH_ID"};
        referencedTableColumns = new String[]{"PATH_ID"};
        join = new Join("Workflow_Templates","Workflow_Path",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);
        
        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }
    
    // Extract the information of the Html Views which contain the Given Form Component in the Workflow
    public static DataObject getHtmlViewThroughWC(Long formCompID, Long excludeForm)throws DataAccessException{
        // getReferredError prints each page found here as "page in the application app",
        // deduplicated against pages found by the other queries.
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
        selectQuery.addSelectColumn(new Column(null,"*"));
        
        Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompID,0);
        selectQuery.setCriteria(ct);
        
        String[] baseTableColumns = {"WORKFLOW_ID"};
        String[] referencedTableColumns = {"WORKFLOW_TEMPLATE_ID"};
        
        Join join = new Join("Workflow_FormComponents","Workflow_Templates",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);
    
        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[]{"WORKFLOW_ID"};
        // Only templates that are HTML page workflows pass this join; the page row then leads to
        // its Page_Component.
        join = new Join("Workflow_Templates","Html_Page",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"HTML_PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join("Html_Page","Page_Component",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);
        
        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }
    
    // Extract the LookUp field references for the Given Form component
    public static DataObject getLookUpReferences(Long formCompID)throws DataAccessException{
        // Finds the lookup fields that point at formCompID
        // (Form_Select_Option.REF_FORM_COMPONENT_ID). Each is joined to its own Form_Component,
        // form, page, and through Application_Page, Tab_Layout and Layout to its WebApplication.
        // getReferredError and getRefferedErrorNew list them under "Imported Fields" as "form >
        // field".
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        
        Criteria ct = new Criteria(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"), formCompID, 0);
        // Criteria from AppCreatorUtil.filterBasicExcludableAppsCriteria() are ANDed on, so the
        // query also depends on the app tables joined below.
        ct = ct.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
        
        selectQuery.setCriteria(ct);
        
        String[] baseTableColumns = {"FORM_COMPONENT_ID"};
        String[] referencedTableColumns = {"FORM_COMPONENT_ID"};
        // The joined Form_Component is the lookup field (FORM_COMPONENT_ID of the option), not the
        // referenced component.
        Join join = new Join("Form_Select_Option", "Form_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
    
        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Form_Component", "Form", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join("Form", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        
        // The page component's PAGE_ID leads through the application page and tab layout to the
        // layout and its WebApplication.
        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Page_Component", "Application_Page", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Application_Page", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"LAYOUT_ID"};
        referencedTableColumns = new String[]{"LAYOUT_ID"};
        join = new Join("Tab_Layout", "Layout", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"LAYOUT_ID"};
        referencedTableColumns = new String[]{"LAYOUT_ID"};
        join = new Join("Layout", "WebApplication", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        
        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }

    /**
     * Lists lookup fields in other applications that point at fields of appId, as JSON for
     * fillLookupReferences. The plain tables follow REF_FORM_COMPONENT_ID, the referenced field,
     * up to the WebApplication of appId. The REF_-aliased copies follow the option's own
     * FORM_COMPONENT_ID, the lookup field, up to the app that holds it, so in this method the REF_
     * prefix marks the referring side.
     */
    public static JSONArray getOtherAppLookupReferences(Long appId) throws Exception {
        JSONArray lookupRef = new JSONArray();
        SelectQuery lookupQuery = new SelectQueryImpl(Table.getTable("Form_Select_Option"));

        // Only these columns are selected. fillLookupReferences reads FORM_ID, PAGE_ID, LINK_NAME,
        // STATUS, APPLICATION_NAME, COMPONENT_NAME, DISPLAY_NAME and LABEL_NAME, and uses the id
        // columns to follow rows with getRow. Dropping one of them breaks that loop.
        lookupQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "OPTION_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "FORM_COMPONENT_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "REF_FORM_COMPONENT_ID"));

        lookupQuery.addSelectColumn(Column.getColumn("REF_Form_Component", "FORM_COMPONENT_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_Form_Component", "FORM_ID"));

        lookupQuery.addSelectColumn(Column.getColumn("REF_Page_Component", "PAGE_COMPONENT_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_Page_Component", "PAGE_ID"));

        lookupQuery.addSelectColumn(Column.getColumn("REF_Tab_Layout", "PAGE_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_Tab_Layout", "LAYOUT_ID"));

        lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "LAYOUT_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "APPLICATION_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "STATUS"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "APPLICATION_NAME"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "LINK_NAME"));

        lookupQuery.addSelectColumn(Column.getColumn("REF_Page_Component", "DISPLAY_NAME"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_Page_Component", "COMPONENT_NAME"));

        lookupQuery.addSelectColumn(Column.getColumn("REF_Form_Component", "DISPLAY_NAME"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_Form_Component", "LABEL_NAME"));

        lookupQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("Form_Component", "DISPLAY_NAME"));

        lookupQuery.addSelectColumn(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("Page_Component", "PAGE_ID"));

        lookupQuery.addSelectColumn(Column.getColumn("Tab_Layout", "PAGE_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("Tab_Layout", "LAYOUT_ID"));

        lookupQuery.addSelectColumn(Column.getColumn("WebApplication", "LAYOUT_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));

        // Table.getTable with a second name gives an aliased copy, so each of the four tables can
        // appear twice in one query.
        Table refFormCompTable = Table.getTable("Form_Component", "REF_Form_Component");
        Table refPageCompTable = Table.getTable("Page_Component", "REF_Page_Component");
        Table refTabLayoutTable = Table.getTable("Tab_Layout", "REF_Tab_Layout");
        Table refWebAppTable = Table.getTable("WebApplication", "REF_WebApplication");

        // The option's own component is the lookup field; its form's page is found through
        // PAGE_COMPONENT_ID = FORM_ID.
        lookupQuery.addJoin(new Join(Table.getTable("Form_Select_Option"), refFormCompTable, new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
        lookupQuery.addJoin(new Join(refFormCompTable, refPageCompTable, new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
        // These two hops use LEFT_JOIN, so a referring form whose page has no Tab_Layout (PAGE_ID
        // 0) still returns rows. fillLookupReferences resolves such pages in its second query.
        lookupQuery.addJoin(new Join(refPageCompTable, refTabLayoutTable, new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, Join.LEFT_JOIN));
        lookupQuery.addJoin(new Join(refTabLayoutTable, refWebAppTable, new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, Join.LEFT_JOIN));

        // The unaliased chain starts from the referenced field and uses INNER_JOIN throughout, so
        // that field must sit in an app layout.
        lookupQuery.addJoin(new Join("Form_Select_Option", "Form_Component", new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
        lookupQuery.addJoin(new Join("Form_Component", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
        lookupQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, Join.INNER_JOIN));
        lookupQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, Join.INNER_JOIN));

        // Restricts the referenced side to appId, so every plain WebApplication row in the result
        // is appId's row.
        lookupQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, 0));

        fillLookupReferences(lookupQuery, lookupRef);

        return lookupRef;
    }

    public static void fillLookupReferences(SelectQuery lookupQuery, JSONArray lookupRef) throws Exception {
        // The query runs once and every reference is read from this DataObject, except for pages
        // that need the follow-up query below.
        DataObject dobj = AppCreatorUtil.getCachedPer().get(lookupQuery);
        JSONObject jsonObj;

        // No WebApplication row means the query matched nothing, so no entries are added and
        // lookupRef stays as passed in.
        if (dobj.getRow("WebApplication") == null) {
            return;
        }

        // The current app id comes from the first WebApplication row; with the query from
        // getOtherAppLookupReferences every such row is appId's.
        Long curAppId = (Long) dobj.getRow("WebApplication").get("APPLICATION_ID");
        // The screen name is looked up lazily, at most once per call, and only when an entry is
        // about to be written.
        String screenName = null;

        Iterator iter1 = dobj.getRows("REF_Form_Component");
        while (iter1.hasNext()) {
            Row refFormCompRow = (Row) iter1.next();
            Object refFormId = refFormCompRow.get("FORM_ID");
            // The referring form's page is found by PAGE_COMPONENT_ID = FORM_ID, the same link the
            // query used.
            Row refPageCompRow = dobj.getRow("REF_Page_Component", ZCCriteria.get(Column.getColumn("REF_Page_Component", "PAGE_COMPONENT_ID"), refFormId, 0));
            Row refTabLayoutRow = dobj.getRow("REF_Tab_Layout", refPageCompRow);
            // REF_WebApplication is only looked up when a Tab_Layout row exists, since that hop
            // was a LEFT_JOIN.
            Row refWebAppRow = refTabLayoutRow == null ? null : dobj.getRow("REF_WebApplication", refTabLayoutRow);

            if ((Long) refPageCompRow.get("PAGE_ID") == 0) {
                //Delete case. Get the referenced rows for secondary object.
                try {
                    // The second query starts from the record-link field (LABEL_NAME
                    // DataModelConstants.LABEL_RECORDLINKID) of the pageless form. It finds the
                    // lookup option that references that field, then climbs from the option's own
                    // component through the REF_ aliases to the form and app that hold it.
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
                    selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "OPTION_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "REF_FORM_COMPONENT_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "FORM_COMPONENT_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_Form_Component", "FORM_COMPONENT_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_Form_Component", "FORM_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_Page_Component", "PAGE_COMPONENT_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_Page_Component", "PAGE_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_Tab_Layout", "PAGE_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_Tab_Layout", "LAYOUT_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "LAYOUT_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "APPLICATION_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "STATUS"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "APPLICATION_NAME"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "LINK_NAME"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_Page_Component", "DISPLAY_NAME"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_Page_Component", "COMPONENT_NAME"));

                    selectQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"REF_FORM_COMPONENT_ID"}, Join.INNER_JOIN));
                    Table refFormCompTable = Table.getTable("Form_Component", "REF_Form_Component");
                    Table refPageCompTable = Table.getTable("Page_Component", "REF_Page_Component");
                    Table refTabLayoutTable = Table.getTable("Tab_Layout", "REF_Tab_Layout");
                    Table refWebAppTable = Table.getTable("WebApplication", "REF_WebApplication");

                    selectQuery.addJoin(new Join(Table.getTable("Form_Select_Option"), refFormCompTable, new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
                    selectQuery.addJoin(new Join(refFormCompTable, refPageCompTable, new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
                    selectQuery.addJoin(new Join(refPageCompTable, refTabLayoutTable, new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, Join.INNER_JOIN));
                    selectQuery.addJoin(new Join(refTabLayoutTable, refWebAppTable, new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, Join.INNER_JOIN));

                    //Handle recordlink fields, skipping apps that are deleted
                    Criteria crit = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), refFormId, 0);
                    crit = crit.and(ZCCriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"), DataModelConstants.LABEL_RECORDLINKID, 0));
                    crit = crit.and(ZCCriteria.get(Column.getColumn("REF_WebApplication", "STATUS"), Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()), 1));
                    selectQuery.setCriteria(crit);

                    // Only the first REF_Page_Component and REF_WebApplication rows of this result
                    // are taken, even if several forms link to the pageless one.
                    DataObject refDO = AppCreatorUtil.getCachedPer().get(selectQuery);
                    refPageCompRow = refDO.getRow("REF_Page_Component");
                    refWebAppRow = refDO.getRow("REF_WebApplication");
                } catch (Exception exp) {
                    out.log(Level.SEVERE, "Exception while trying to delete App with formRow -> {0} in dataobject {1}::::", new Object[]{refFormCompRow, dobj});
                    throw exp;
                }
            }

            // An entry is written only when the referring app is a different app and its STATUS is
            // not the DELETED value.
            if (!curAppId.equals((Long) refWebAppRow.get("APPLICATION_ID")) && ((Integer) refWebAppRow.get("STATUS")) != DataModelConstants.WebApplicationStatus.DELETED.getIntValue()) {
                jsonObj = new JSONObject();
                jsonObj.put("ComponentName", "lookup");
                jsonObj.put("ReferredTagType", "Lookup Field");
                // StringUtils.isBlank covers both null and empty, so the screen name is fetched
                // the first time an entry is written and reused after that.
                if (StringUtils.isBlank(screenName)) {
                    screenName = SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
                }
                String refAppLinkName = refWebAppRow.get("LINK_NAME").toString();
                // ViewLink is set only for apps that have no environment enabled or that
                // EnvironmentUtil.isIdeApp reports as IDE apps. Each path part is HTML-encoded,
                // for example "/appbuilder/<screen>/<app link>/formbuilder/<form
                // link>/edit#field:<label>".
                if (!EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName) || EnvironmentUtil.isIdeApp(refAppLinkName)) {
                    jsonObj.put("ViewLink", String.format("/appbuilder/%s/%s/formbuilder/%s/edit#field:%s", screenName, IAMEncoder.encodeHTML((refWebAppRow.get("LINK_NAME").toString())), IAMEncoder.encodeHTML((refPageCompRow.get("COMPONENT_NAME").toString())), IAMEncoder.encodeHTML((refFormCompRow.get("LABEL_NAME").toString()))));
                }
                jsonObj.put("ReferredAppDisplayName", refWebAppRow.get("APPLICATION_NAME"));
                jsonObj.put("ReferredFormDisplayName", refPageCompRow.get("DISPLAY_NAME"));
                jsonObj.put("ReferredFieldDisplayName", refFormCompRow.get("DISPLAY_NAME"));

                // The option row is found from the lookup field row through the FORM_COMPONENT_ID
                // join, and the referenced field row from the option through the
                // REF_FORM_COMPONENT_ID join; its DISPLAY_NAME names the current field.
                Row curFormSelectOptionRow = dobj.getRow("Form_Select_Option", refFormCompRow);
                Row curFormCompRow = dobj.getRow("Form_Component", curFormSelectOptionRow);

                jsonObj.put("CurrentFieldDisplayName", curFormCompRow.get("DISPLAY_NAME"));
                lookupRef.put(jsonObj);
            }
        }
    }

    public static DataObject getIntegFormRefDO(Long primaryFCId) throws DataAccessException {
        // Returns only the lookup option rows that point at primaryFCId, with no joins, through
        // getPersistenceLite().
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(new Criteria(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"), primaryFCId, QueryConstants.EQUAL));
        return AppCreatorUtil.getPersistenceLite().get(selectQuery);
    }

    public static DataObject getSubFormFields(Long formCompID) throws DataAccessException {
        // Finds Sub_Form_Field rows that point at formCompID, joined to their field, form, page,
        // application page, tab layout, layout and WebApplication. getReferredError lists each
        // field under "SubForm Fields" as "form > field".
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Sub_Form_Field"));

        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria ct = new Criteria(new Column("Sub_Form_Field", "REF_FORM_COMPONENT_ID"), formCompID, QueryConstants.EQUAL);
        // The basic excludable-app criteria are ANDed on, as in getLookUpReferences.
        ct = ct.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
        selectQuery.setCriteria(ct);

        String[] baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
        String[] refTableColumns = new String[]{"FORM_COMPONENT_ID"};
        // The joined Form_Component is the field that owns the Sub_Form_Field row, so its FORM_ID
        // and DISPLAY_NAME are what getReferredError shows.
        Join join = new Join("Sub_Form_Field", "Form_Component", baseTableColumns, refTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"FORM_ID"};
        refTableColumns = new String[]{"FORM_ID"};
        join = new Join("Form_Component", "Form", baseTableColumns, refTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"FORM_ID"};
        refTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join("Form", "Page_Component", baseTableColumns, refTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_ID"};
        refTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Page_Component", "Application_Page", baseTableColumns, refTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_ID"};
        refTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Application_Page", "Tab_Layout", baseTableColumns, refTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"LAYOUT_ID"};
        refTableColumns = new String[]{"LAYOUT_ID"};
        join = new Join("Tab_Layout", "Layout", baseTableColumns, refTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"LAYOUT_ID"};
        refTableColumns = new String[]{"LAYOUT_ID"};
        join = new Join("Layout", "WebApplication", baseTableColumns, refTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        return AppCreatorUtil.getPersistence().get(selectQuery);
    }

    public static DataObject getScheduleActionsThroughWC(Long formCompID) throws DataAccessException {
        // Finds workflows that mention formCompID and are run by form events or custom events.
        // After the query it adds the ZC_Event rows of those events, as getReferencesThroughDOVar
        // does. getReferredError lists the events under "Schedules (In Action Script)".
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria ct = new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), formCompID, QueryConstants.EQUAL);
        selectQuery.setCriteria(ct);

        String[] baseTableColumns = new String[]{"WORKFLOW_ID"};
        String[] referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        Join join = new Join("Workflow_FormComponents", "Workflow_Templates", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);


        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[]{"WORKFLOW_ID"};
        // Both event joins are LEFT_JOIN, so a workflow that is run by only one event kind still
        // matches.
        join = new Join("Workflow_Templates", "ZC_Form_Event", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[]{"WORKFLOW_ID"};
        join = new Join("Workflow_Templates", "ZC_Custom_Event", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);

        // Cloned so that the ZC_Event merge below changes the copy and not the object getCachedPer
        // returned.
        DataObject dataObject = (DataObject) AppCreatorUtil.getCachedPer().get(selectQuery).clone();
        List eventIDList = new ArrayList();
        Iterator<Row> itr = dataObject.getRows("ZC_Form_Event");
        while (itr.hasNext()) {
            eventIDList.add(itr.next().get("EVENT_ID"));
        }
        itr = dataObject.getRows("ZC_Custom_Event");
        while (itr.hasNext()) {
            eventIDList.add(itr.next().get("EVENT_ID"));
        }
        // Event ids from both tables are fetched in one IN query on ZC_Event.EVENT_ID.
        Criteria cr = new Criteria(new Column("ZC_Event", "EVENT_ID"), eventIDList.toArray(), QueryConstants.IN);
        dataObject.merge(AppCreatorUtil.getCachedPer().get("ZC_Event", cr));// No I18N
        return dataObject;

    }

    static public DataObject getScheduleCriteria(Long formCompID) throws DataAccessException {
        // Finds form-event schedules whose criteria expression contains formCompID:
        // Criteria_Components → Boolean_Expressions → ZC_Form_Event (CRITERIA_EXPRESSION_ID) →
        // ZC_Event. getReferredError lists the ZC_Event rows under "Schedules (In Criteria)".
        Table btable = new Table("Criteria_Components");
        com.adventnet.ds.query.SelectQueryImpl bselectQuery = new com.adventnet.ds.query.SelectQueryImpl(btable);
        bselectQuery.addSelectColumn(new com.adventnet.ds.query.Column(null, "*"));

        String[] bbaseTableColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};

        String[] breferencedTableColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};

        com.adventnet.ds.query.Join bjoin = new com.adventnet.ds.query.Join("Criteria_Components", "Boolean_Expressions", bbaseTableColumns, breferencedTableColumns, com.adventnet.ds.query.Join.INNER_JOIN);

        bselectQuery.addJoin(bjoin);
        bbaseTableColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};

        breferencedTableColumns = new String[]{"CRITERIA_EXPRESSION_ID"};

        // The schedule stores its root criteria expression in
        // ZC_Form_Event.CRITERIA_EXPRESSION_ID.
        bjoin = new com.adventnet.ds.query.Join("Boolean_Expressions", "ZC_Form_Event", bbaseTableColumns, breferencedTableColumns, com.adventnet.ds.query.Join.INNER_JOIN);

        bselectQuery.addJoin(bjoin);
        bbaseTableColumns = new String[]{"EVENT_ID"};

        breferencedTableColumns = new String[]{"EVENT_ID"};

        bjoin = new com.adventnet.ds.query.Join("ZC_Form_Event", "ZC_Event", bbaseTableColumns, breferencedTableColumns, com.adventnet.ds.query.Join.INNER_JOIN);

        bselectQuery.addJoin(bjoin);
        Criteria bct = new Criteria(new com.adventnet.ds.query.Column("Criteria_Components", "FORM_COMPONENT_ID"), formCompID, com.adventnet.ds.query.QueryConstants.EQUAL);
        bselectQuery.setCriteria(bct);
        DataObject bdobj = AppCreatorUtil.getCachedPer().get(bselectQuery);
        return bdobj;

    }

    static public DataObject getScheduleConfiguration(Long formID, Long formCompID, Long excludeForm) throws DataAccessException {
        // Finds form-event schedules on formID whose start or end date configuration uses
        // formCompID. Only ZC_Event columns are selected, so only ZC_Event rows are read from the
        // result; getReferredError lists them under "Schedules (In Configuration)".
        SelectQuery query = new SelectQueryImpl(new Table("ZC_Form_Event"));
        query.addSelectColumn(new Column("ZC_Event", "*"));

        String[] baseTableColumns = new String[]{"EVENT_ID"};
        String[] referencedTableColumns = new String[]{"EVENT_ID"};
        Join join = new Join("ZC_Form_Event", "ZC_Event", baseTableColumns, referencedTableColumns, 2);
        query.addJoin(join);

        baseTableColumns = new String[]{"DEVENT_ID"};
        referencedTableColumns = new String[]{"DEVENT_ID"};
        // Each form event has a data event with START_DATE and END_DATE ids pointing at scheduler
        // date components.
        join = new Join("ZC_Form_Event", "ZC_Data_Event", baseTableColumns, referencedTableColumns, 2);
        query.addJoin(join);

        baseTableColumns = new String[]{"START_DATE"};
        referencedTableColumns = new String[]{"COMPONENT_ID"};
        // The start date component keeps the table name ZC_Scheduler_CDate; LEFT_JOIN keeps events
        // that have no start date configuration.
        join = new Join("ZC_Data_Event", "ZC_Scheduler_CDate", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query.addJoin(join);

        baseTableColumns = new String[]{"END_DATE"};
        referencedTableColumns = new String[]{"COMPONENT_ID"};
        // The end date component needs the alias END_DATE_ZC_Scheduler_CDate because
        // ZC_Scheduler_CDate is already in the query for the start date.
        join = new Join("ZC_Data_Event", "ZC_Scheduler_CDate", baseTableColumns, referencedTableColumns, "ZC_Data_Event", "END_DATE_ZC_Scheduler_CDate", Join.LEFT_JOIN);
        query.addJoin(join);

        Criteria baseCr = new Criteria(new Column("ZC_Form_Event", "FORM_ID"), formID, QueryConstants.EQUAL);
        // The date conditions are added unless excludeForm equals formID. For example, formID 10
        // and excludeForm 10 leave only the FORM_ID condition, so every schedule on form 10 is
        // returned. With excludeForm null or 20, a schedule is returned only if one of its four
        // DATE or LAPSE_TIME_FIELD columns equals formCompID.
        if (excludeForm == null || !excludeForm.equals(formID)) {
            Criteria cr = new Criteria(new Column("ZC_Scheduler_CDate", "DATE"), formCompID, QueryConstants.EQUAL);
            cr = cr.or(new Criteria(new Column("ZC_Scheduler_CDate", "LAPSE_TIME_FIELD"), formCompID, QueryConstants.EQUAL));
            cr = cr.or(new Criteria(new Column("END_DATE_ZC_Scheduler_CDate", "DATE"), formCompID, QueryConstants.EQUAL));
            cr = cr.or(new Criteria(new Column("END_DATE_ZC_Scheduler_CDate", "LAPSE_TIME_FIELD"), formCompID, QueryConstants.EQUAL));
            baseCr = baseCr.and(cr);
        }
        query.setCriteria(baseCr);
        return AppCreatorUtil.getCachedPer().get(query);
    }

    // Builds the HTML summary of every place a form field is referenced (reports, forms, actions,
    // workflows, schedules, lookups, sub-form fields and payment fields).
    public static String getReferredError(Long fcId, Long fId, String labelName, String opn, List excludeFCList, Long excludeForm) throws Exception
    {
        // FORM_TYPE decides below whether the insert-row and data-object-variable searches run;
        // those searches happen only for forms whose type is at most 1.
        Criteria formcr = new Criteria(new Column("Form", "FORM_ID"), fId, QueryConstants.EQUAL);
        DataObject formObject = AppCreatorUtil.getCachedPer().get("Form", formcr);
        int formType = (Integer) formObject.getFirstValue("Form", "FORM_TYPE");
        // MessageResources supplies the alert text shown under "Personalized Reports".
        ResourceBundle rb = ResourceBundle.getBundle("MessageResources");

        // The five view-criteria queries are merged into one clone, so one walk of Page_Component
        // rows covers filters, base criteria, function arguments, conditional formatting and
        // custom action criteria.
        DataObject dobj = (DataObject) getViewCustomCriteria(fcId, excludeForm).clone();
        dobj.merge(getViewBaseCriteria(fcId, excludeForm));
        dobj.merge(getViewCustomFunctionArgument(fcId));
        dobj.merge(getViewContionFormattingCriteria(fcId, excludeForm));
        dobj.merge(getViewCustomActionCriteria(fcId, excludeForm));

        Row row;
        List viewNames = new ArrayList();
        List savedViewNames = new ArrayList();
        // A Page_Component with PAGE_ID 0 is treated as a personalized view. Its owner and name
        // come from ReferenceUtil.getSavedViewReferences. Other rows are listed by DISPLAY_NAME
        // under "Reports".
        Iterator iter = dobj.getRows("Page_Component");
        while (iter.hasNext()) {
            row = (Row) iter.next();
            Long pageId = (Long)row.get("PAGE_ID");
            if(pageId.longValue() == 0){
                String savedViewStr = "";
                HashMap savedViewObj = ReferenceUtil.getSavedViewReferences((Long)row.get("PAGE_COMPONENT_ID"));
                // When the map has entries the item is "email > compName", both HTML-encoded. An
                // empty map still adds an empty string, so each such page component gives one list
                // item.
                if(savedViewObj.size() > 0){
                    savedViewStr = IAMEncoder.encodeHTML(String.valueOf(savedViewObj.get("email")))+" <i class=\"zc-em zc-common-angle-right\"></i> "+IAMEncoder.encodeHTML(String.valueOf(savedViewObj.get("compName"))) ;
                }
                savedViewNames.add(savedViewStr);
            } else {
                viewNames.add(row.get("DISPLAY_NAME"));
            }
        }
        // Sections are appended in a fixed order: Reports, Personalized Reports, Forms, Script
        // actions, Formula, Functions, Html Page, the three schedule lists, Imported Fields,
        // SubForm Fields, and Payment Field. A section whose list is empty is left out entirely.
        StringBuffer buff = new StringBuffer();
        if(viewNames.size() > 0)
        {
            buff.append("<h4>Reports</h4><ul>");
            for (int i = 0; i < viewNames.size(); i++) {
                buff.append("<li>"+ IAMEncoder.encodeHTML(viewNames.get(i).toString()) +"</li>");
            }
            buff.append("</ul>");
        }

        if(savedViewNames.size() >0)
        {
            buff.append("<h4>Personalized Reports</h4>");
            // The alert text goes inside the <ul> before the saved-view items.
            String msg = (String) rb.getString("zc.formedit.field.deletealert");
            buff.append("<ul>"+ msg);
            for (int i = 0; i < savedViewNames.size(); i++) {
                buff.append("<li>" + savedViewNames.get(i) + "</li>");
            }
            buff.append("</ul>");
        }
        // dobj is replaced, not merged; from here on each block reads only its own query's result.
        dobj = getFormSelectCriteria(fcId, excludeForm);
        List formNames = new ArrayList();
        Iterator iter1 = dobj.getRows("Page_Component");
        while (iter1.hasNext()) {
            row = (Row) iter1.next();
            formNames.add(row.get("DISPLAY_NAME"));
        }
        if(formNames.size() > 0)
        {
            buff.append("<h4>Forms</h4><ul>");
            for (int i = 0; i < formNames.size(); i++) {
                buff.append("<li>"+ IAMEncoder.encodeHTML(formNames.get(i).toString()) +"</li>");
            }
            buff.append("</ul>");
        }

        dobj = getFormSelectWorkFlow(fcId, excludeForm);
        List<String> actionNames = new ArrayList<String>();
        Iterator<Row> iterator = dobj.getRows("Form_Component");
        while (iterator.hasNext()) {
            Row formCompRow = iterator.next();
            String formCompName = (String) formCompRow.get("DISPLAY_NAME");
            // The form name is found in the same DataObject by PAGE_COMPONENT_ID = the field's
            // FORM_ID, the link the query joined on.
            Criteria pageCompCr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formCompRow.get("FORM_ID"), QueryConstants.EQUAL);
            String pageCompName = (String) dobj.getRow("Page_Component", pageCompCr).get("DISPLAY_NAME");
            actionNames.add(IAMEncoder.encodeHTML(pageCompName) + " <i class=\"zc-em zc-common-angle-right\"></i> "+ IAMEncoder.encodeHTML(formCompName) + " <i class=\"zc-em zc-common-angle-right\"></i> Related Field Criteria");
        }


        // Form actions whose workflow mentions the component.
        dobj = getFormActionThroughWC(fcId, excludeForm);
        Iterator iter2 = dobj.getRows("FormAction");
        while (iter2.hasNext()) {
            row = (Row) iter2.next();
            // Rows with EVENT 22 are skipped, so they produce no entry.
            if(((Integer)row.get("EVENT")).intValue() == 22){
                continue;
            }
            // The action text from DataModelConstants has each "-" turned into the arrow icon
            // markup, so "A-B" is shown as "A", arrow, "B".
            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
            if (actionString != null) {
                // The form name is fetched separately because getFormActionThroughWC does not join
                // Page_Component; when it is missing the entry shows only the action text.
                Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), (Long) row.get("FORM_ID"), QueryConstants.EQUAL);
                DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                Row actionFormRow = formDO.getRow("Page_Component");
                if (actionFormRow != null) {
                    actionString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                }
                actionNames.add(actionString);
            }
        }

        // GenJs form actions filtered by the component id; an entry is skipped when the same text
        // is already listed.
        dobj = getFormActionThroughGenJs(fcId, labelName, excludeForm);
        iter2 = dobj.getRows("FormAction");
        while (iter2.hasNext()) {
            row = (Row) iter2.next();
            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
            if (actionString != null && !actionNames.contains(actionString)) {
                actionNames.add(actionString);
            }
        }

        dobj = getFormCompActionThroughWC(fcId, excludeFCList, excludeForm);
        iter = dobj.getRows("FormCompAction");
        while (iter.hasNext()) {
            row = (Row) iter.next();
            Row formCompRow = dobj.getRow("Form_Component", row);
            // On "delete", actions defined on the component being deleted are left out, since they
            // go away with it.
            if(fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")){
                continue;
            }
            String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                // The prefix is the first Page_Component row of the whole result, not a row looked
                // up for this action.
                if (dobj.getRow("Page_Component") != null) {
                    Row actionFormRow = dobj.getRow("Page_Component");
                    addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                }
                actionNames.add(addString);

            }
        }

        // Must match the alias prefixes inside getFormCompActionThroughWC.
        String SUBFORMCOMP = "SUBFORMCOMP_";
        String SUBFORM = "SUBFORM_";
        iter = dobj.getRows("SubFormComp_CompAction");
        while (iter.hasNext()) {
            row = (Row) iter.next();
            // The sub-form field is found by SUB_FORM_COMPONENT_ID in the SUBFORM_ copy, and its
            // page by that field's FORM_ID in SUBFORM_Page_Component.
            Criteria ct = new Criteria(new Column(SUBFORM + "Form_Component", "FORM_COMPONENT_ID"), row.get("SUB_FORM_COMPONENT_ID"), QueryConstants.EQUAL);
            Row subFormCompRow = dobj.getRow(SUBFORM + "Form_Component", ct);
            ct = new Criteria(new Column(SUBFORM + "Page_Component", "PAGE_COMPONENT_ID"), subFormCompRow.get("FORM_ID"), QueryConstants.EQUAL);
            Row pageCompRow = dobj.getRow(SUBFORM + "Page_Component", ct);

            // The field inside the sub-form is found by SUB_FORM_COMP_COMPONENT_ID in the
            // SUBFORMCOMP_ copy; it is the one compared with fcId for the delete check.
            ct = new Criteria(new Column(SUBFORMCOMP + "Form_Component", "FORM_COMPONENT_ID"), row.get("SUB_FORM_COMP_COMPONENT_ID"), QueryConstants.EQUAL);
            Row formCompRow = dobj.getRow(SUBFORMCOMP + "Form_Component", ct);

            if(fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")){
                continue;
            }
            String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
            if (actionString != null) {
                // The entry reads "page > sub-form field > inner field > action", each name
                // HTML-encoded.
                String addString = IAMEncoder.encodeHTML((String) pageCompRow.get("DISPLAY_NAME"));
                addString = addString+ " <i class=\"zc-em zc-common-angle-right\"></i> "+IAMEncoder.encodeHTML(subFormCompRow.get("DISPLAY_NAME").toString());
                addString = addString + "<i class=\"zc-em zc-common-angle-right\"></i> "+IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString());
                addString = addString + "<i class=\"zc-em zc-common-angle-right\"></i> "+actionString;
                actionNames.add(addString);
            }
        }

        // GenJs tasks on labelName reached through actions of components of the same form fId.
        dobj = getGeneratejsTask(fId, labelName, excludeFCList, excludeForm);
        iter = dobj.getRows("FormCompAction");
        while (iter.hasNext()) {
            row = (Row) iter.next();
            Row formCompRow = dobj.getRow("Form_Component", row);
            if(fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")){
                continue;
            }
            String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                // The entry is added only when a Generatejs_Task row exists, prefixed with that
                // first row's FORM_NAME, and only if the same text is not listed already.
                if (dobj.getRow("Generatejs_Task") != null) {
                    Row actionFormRow = dobj.getRow("Generatejs_Task");
                    addString = IAMEncoder.encodeHTML(actionFormRow.get("FORM_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                    if (!actionNames.contains(addString)) {
                        actionNames.add(addString);
                    }
                }
            }
        }

        // The sub-form variant: the plain Form_Component row is the sub-form field, and the Sub_
        // alias is the inner field.
        dobj = getGeneratejsTaskForSubForm(fId, labelName, excludeFCList, excludeForm);
        iter = dobj.getRows("SubFormComp_CompAction");
        while (iter.hasNext()) {
            String SUB = "Sub_";
            row = (Row) iter.next();
            
            Criteria ct = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), row.get("SUB_FORM_COMPONENT_ID"), QueryConstants.EQUAL);
            Row formCompRow = dobj.getRow("Form_Component", ct);
            
            ct = new Criteria(new Column(SUB + "Form_Component", "FORM_COMPONENT_ID"), row.get("SUB_FORM_COMP_COMPONENT_ID"), QueryConstants.EQUAL);
            Row subformCompRow = dobj.getRow(SUB + "Form_Component", ct);
            // Here the delete check compares fcId with the sub-form field, not the inner field.
            if(fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")){
                continue;
            }

            String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML(subformCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                // The entry reads "FORM_NAME > sub-form field > inner field > action".
                addString =    IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                if (dobj.getRow("Generatejs_Task") != null) {
                    Row actionFormRow = dobj.getRow("Generatejs_Task");
                    addString = IAMEncoder.encodeHTML(actionFormRow.get("FORM_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                    if (!actionNames.contains(addString)) {
                        actionNames.add(addString);
                    }
                }
            }
        }

        // GenJs form actions looked up by the form id fId. These are added only when the raw text
        // is new and a Generatejs_Task row exists, and then prefixed with its FORM_NAME.
        dobj = getFormActionThroughGenJs(fId, labelName, excludeForm);
        iter2 = dobj.getRows("FormAction");
        while (iter2.hasNext()) {
            row = (Row) iter2.next();
            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
            if (actionString != null && !actionNames.contains(actionString) && dobj.getRow("Generatejs_Task") != null) {
                Row actionFormRow = dobj.getRow("Generatejs_Task");
                actionString = IAMEncoder.encodeHTML(actionFormRow.get("FORM_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                if (!actionNames.contains(actionString)) {
                    actionNames.add(actionString);
                }
            }
        }

        // Button actions whose workflow mentions the component; the button is found by BUTTON_ID
        // and the prefix is the first Page_Component row.
        dobj = getFormButtonActionThroughWC(fcId, excludeForm);
        iter = dobj.getRows("Form_Button_WFlow");
        while (iter.hasNext()) {
            row = (Row) iter.next();
            Criteria actCR = new Criteria(new Column("Form_Button", "BUTTON_ID"), row.get("BUTTON_ID"), QueryConstants.EQUAL);
            Row buttonRow = dobj.getRow("Form_Button", actCR);
            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML(buttonRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                if (dobj.getRow("Page_Component") != null) {
                    Row actionFormRow = dobj.getRow("Page_Component");
                    addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                }
                actionNames.add(addString);
            }
        }
        // GenJs button actions are added only when opn is "delete", and a repeat of the same text
        // is skipped.
        dobj = getFormButtonActionThroughGenJs(fcId, labelName, excludeForm);
        iter = dobj.getRows("Form_Button_WFlow");
        while (iter.hasNext()) {
            row = (Row) iter.next();
            Row buttonRow = dobj.getRow("Form_Button", row);
            if(opn.equals("delete")){
                String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                if (actionString != null) {
                    String addString = IAMEncoder.encodeHTML(buttonRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                    if(!actionNames.contains(addString)){
                        actionNames.add(addString);
                    }
                }
            }
        }

        // Gathered here and printed after the action list: usdList for functions, htmlPageList,
        // and three schedule lists — scheduleActionList for action scripts, scheduleConfList for
        // date configuration and scheduleCritList for criteria.
        List usdList = new ArrayList();
        List htmlPageList = new ArrayList();
        List scheduleActionList = new ArrayList();
        List scheduleConfList = new ArrayList();
        List scheduleCritList = new ArrayList();

        if(formType <= 1) {
            // infoHash comes from AppCreatorUtil with entries such as "table", "column", "nview"
            // and "reltable". "fcid" is added because getReferencesThroughDOVar reads it.
            Hashtable infoHash = AppCreatorUtil.getFormComponentMetaInformation(fId, fcId);
            infoHash.put("fcid", fcId);
            // Without a "column" entry the insert-row and data-object-variable searches are both
            // skipped.
            if(infoHash.get("column")!= null){
                List<Long> intertRecWFTemIDList = getWorkFlowForInsertRow(infoHash);
                // The InsertRow follow-up queries put the id list into an IN criterion, so they
                // run only when at least one template was found.
                if (intertRecWFTemIDList.size() > 0) {
                    dobj = getFunctionsThroughInsertRow(intertRecWFTemIDList);
                    iter = dobj.getRows("Workflow_Templates");
                    while (iter.hasNext()) {
                        Row workflowRow = (Row) iter.next();
                        Row appWorkflowRow = dobj.getRow("Application_Workflows", workflowRow);
                        dobj.getRow("WebApplication", appWorkflowRow);
                        Row pathRow = dobj.getRow("Workflow_Path", workflowRow);
                        String addString = "";
                        // A non-empty PATH is printed before the name with a dot: PATH "a.b" and
                        // WORKFLOW_NAME "f" give "a.b.f()", an empty PATH gives "f()".
                        if (!(pathRow.get("PATH")).equals("")) {
                            addString += IAMEncoder.encodeHTML(pathRow.get("PATH").toString()) + ".";
                        }
                        addString += IAMEncoder.encodeHTML(workflowRow.get("WORKFLOW_NAME").toString()) + "()";
                        if (!usdList.contains(addString)) {
                            usdList.add(addString);
                        }
                    }

                    dobj = getFormActionsThroughInsertRow(intertRecWFTemIDList, excludeForm);
                    iter = dobj.getRows("FormAction");
                    while (iter.hasNext()) {
                        row = (Row) iter.next();
                        // Form actions through insert-row are listed only for "delete" and
                        // "typechange".
                        if(opn.equals("delete") || opn.equals("typechange")){
                            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                            if (actionString != null) {
                                Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), (Long) row.get("FORM_ID"), QueryConstants.EQUAL);
                                DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                                Row actionFormRow = formDO.getRow("Page_Component");
                                if(actionFormRow != null){
                                    actionString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                                }
                                if (!actionNames.contains(actionString)) {
                                    actionNames.add(actionString);
                                }
                            }
                        }
                    }

                    dobj = getFormCompActionsThroughInsertRow(intertRecWFTemIDList, excludeForm);
                    iter = dobj.getRows("FormCompAction");
                    while (iter.hasNext()) {
                        row = (Row) iter.next();
                        Row formCompRow = dobj.getRow("Form_Component", row);
                        if(fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")){
                            continue;
                        }
                        String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
                        if (actionString != null) {
                            String addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()) + "<i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                            // The form name is fetched per row because the insert-row query result
                            // has no Page_Component row to read.
                            Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), (Long) formCompRow.get("FORM_ID"), QueryConstants.EQUAL);
                            DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                            Row actionFormRow = formDO.getRow("Page_Component");
                            if (actionFormRow != null) {
                                addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                            }
                            actionNames.add(addString);
                        }

                    }

                    dobj = getSubFormCompActionsThroughInsertRow(intertRecWFTemIDList, excludeForm);
                    iter = dobj.getRows("SubFormComp_CompAction");
                    while (iter.hasNext()) {
                        String SUB = "Sub_";
                        row = (Row) iter.next();

                        // The sub-form field comes from the plain Form_Component copy and the
                        // inner field from the Sub_ alias, matching
                        // getSubFormCompActionsThroughInsertRow.
                        Criteria ct = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), row.get("SUB_FORM_COMPONENT_ID"), QueryConstants.EQUAL);
                        Row formCompRow = dobj.getRow("Form_Component", ct);

                        ct = new Criteria(new Column(SUB + "Form_Component", "FORM_COMPONENT_ID"), row.get("SUB_FORM_COMP_COMPONENT_ID"), QueryConstants.EQUAL);
                        Row subFormCompRow = dobj.getRow(SUB + "Form_Component", ct);
                        // The delete check here compares fcId with the inner field.
                        if(fcId.equals(subFormCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")){
                            continue;
                        }
                        String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
                        if (actionString != null) {
                            String addString = IAMEncoder.encodeHTML(subFormCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                            addString =    IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;

                            Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formCompRow.get("FORM_ID"), QueryConstants.EQUAL);
                            // The page comes from the same DataObject, by the sub-form field's
                            // FORM_ID.
                            Row pageRow = dobj.getRow("Page_Component", formCR);
                            addString =  IAMEncoder.encodeHTML(pageRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                            actionNames.add(addString);
                        }
                    }


                    dobj = getFormButtonActionsThroughInsertRow(intertRecWFTemIDList, excludeForm);
                    iter = dobj.getRows("Form_Button_WFlow");
                    while (iter.hasNext()) {
                        row = (Row) iter.next();
                        Row buttonRow = dobj.getRow("Form_Button", row);
                        // Button actions through insert-row are listed only for "delete" and
                        // "typechange".
                        if(opn.equals("delete") || opn.equals("typechange")) {
                            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                            if (actionString != null) {
                                String addString = IAMEncoder.encodeHTML(buttonRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                                Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), (Long) buttonRow.get("FORM_ID"), QueryConstants.EQUAL);
                                DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                                Row actionFormRow = formDO.getRow("Page_Component");
                                if(actionFormRow != null){
                                    addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                                }
                                actionNames.add(addString);
                            }
                        }

                    }
                    dobj = getHtmlViewThroughInsertRow(intertRecWFTemIDList);
                    Iterator iter12 = dobj.getRows("Html_Page");
                    while (iter12.hasNext()) {
                        Row htmlPageRow = (Row) iter12.next();
                        Row pageCompRow = dobj.getRow("Page_Component", htmlPageRow);
                        String addString = "";
                        // The app name is found through the page component's PAGE_ID, and the text
                        // is deduplicated across all HTML page sources.
                        Long applicationID = AppCreatorUtil.getAppIdForPageId((Long) pageCompRow.get("PAGE_ID"));
                        addString = IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()) + " in the application " + IAMEncoder.encodeHTML(AppCreatorUtil.getAppName(applicationID));
                        if (!htmlPageList.contains(addString)) {
                            htmlPageList.add(addString);
                        }
                    }

                    dobj = getScheduleActionsThroughInsertRow(intertRecWFTemIDList);
                    Iterator iter13 = dobj.getRows("ZC_Event");
                    while (iter13.hasNext()) {
                        Row eventRow = (Row) iter13.next();
                        String addString = "";
                        addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( " + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " ) ";
                        if (!scheduleActionList.contains(addString)) {
                            scheduleActionList.add(addString);
                        }
                    }

                }
                // The data-object-variable search runs whenever "column" is set, even if no
                // insert-row template was found.
                DataObject dataObject = getReferencesThroughDOVar(infoHash);
                Iterator iter12 = dataObject.getRows("FormAction");
                while (iter12.hasNext()) {
                    row = (Row) iter12.next();
                    Long actFormID = (Long) row.get("FORM_ID");
                    // This query takes no excludeForm, so rows on that form are skipped here
                    // instead.
                    if (excludeForm != null && actFormID.equals(excludeForm)) {
                        continue;
                    }
                    String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                    Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), (Long) row.get("FORM_ID"), QueryConstants.EQUAL);
                    DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                    Row actionFormRow = formDO.getRow("Page_Component");
                    if (actionFormRow != null) {
                        actionString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                    }
                    if (actionString != null && !actionNames.contains(actionString)) {
                        actionNames.add(actionString);
                    }
                }
                Iterator iter13 = dataObject.getRows("FormCompAction");
                while (iter13.hasNext()) {
                    row = (Row) iter13.next();
                    Row formCompRow = dataObject.getRow("Form_Component", row);
                    Long actFormID = (Long) formCompRow.get("FORM_ID");
                    // A component action is skipped when its form is excludeForm, or when it is
                    // the deleted component itself.
                    if ((excludeForm != null && actFormID.equals(excludeForm)) || (fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete"))) {
                        continue;
                    }

                    String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
                    if (actionString != null) {
                        String addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                        Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), (Long) formCompRow.get("FORM_ID"), QueryConstants.EQUAL);
                        DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                        Row actionFormRow = formDO.getRow("Page_Component");
                        if (actionFormRow != null) {
                            addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\" zc-em zc-common-angle-right\"></i>" + addString;
                        }
                        if (!actionNames.contains(addString)) {
                            actionNames.add(addString);
                        }
                    }
                }

                Iterator iter14 = dataObject.getRows("SubFormComp_CompAction");
                while (iter14.hasNext()) {
                    String SFF = "SFF_";
                    String SFC = "SFC_";
                    row = (Row) iter14.next();

                    Criteria ct = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), row.get("SUB_FORM_COMPONENT_ID"), QueryConstants.EQUAL);
                    // The sub-form field row comes from the SFF_ alias and the inner field row
                    // from the SFC_ alias; the excludeForm and delete checks use the inner field.
                    Row formCompRow = dataObject.getRow(SFF + "Form_Component", ct);

                    ct = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), row.get("SUB_FORM_COMP_COMPONENT_ID"), QueryConstants.EQUAL);
                    Row subFormCompRow = dataObject.getRow(SFC + "Form_Component", ct);
                    Long actFormID = (Long) subFormCompRow.get("FORM_ID");
                    if ((excludeForm != null && actFormID.equals(excludeForm)) || (fcId.equals(subFormCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete"))) {
                        continue;
                    }

                    String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
                    if (actionString != null) {
                        String addString = IAMEncoder.encodeHTML(subFormCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                        addString =    IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                        Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), (Long) formCompRow.get("FORM_ID"), QueryConstants.EQUAL);
                        DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                        Row actionFormRow = formDO.getRow("Page_Component");
                        if (actionFormRow != null) {
                            addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                        }
                        if (!actionNames.contains(addString)) {
                            actionNames.add(addString);
                        }
                    }
                }
                // Functions from the variable search join usdList, deduplicated against the
                // insert-row and workflow functions by their printed text.
                Iterator iter15 = dataObject.getRows("Application_Workflows");
                if (iter15.hasNext()) {
                    while (iter15.hasNext()) {
                        Row appWorkflowRow = (Row) iter15.next();
                        Row workflowRow = dataObject.getRow("Workflow_Templates", appWorkflowRow);
                        dataObject.getRow("WebApplication", appWorkflowRow);
                        Row pathRow = dataObject.getRow("Workflow_Path", workflowRow);
                        String addString = "";
                        if (!(pathRow.get("PATH")).equals("")) {
                            addString += IAMEncoder.encodeHTML(pathRow.get("PATH").toString()) + ".";
                        }
                        addString += IAMEncoder.encodeHTML(workflowRow.get("WORKFLOW_NAME").toString()) + "()";
                        if (!usdList.contains(addString)) {
                            usdList.add(addString);
                        }
                    }
                }
                iter15 = dataObject.getRows("Html_Page");
                if (iter15.hasNext()) {
                    while (iter15.hasNext()) {
                        Row htmlPageRow = (Row) iter15.next();
                        Row pageCompRow = dataObject.getRow("Page_Component", htmlPageRow);
                        String addString = "";
                        Long applicationID = AppCreatorUtil.getAppIdForPageId((Long) pageCompRow.get("PAGE_ID"));
                        addString = IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()) + " in the application " + IAMEncoder.encodeHTML(AppCreatorUtil.getAppName(applicationID));
                        if (!htmlPageList.contains(addString)) {
                            htmlPageList.add(addString);
                        }
                    }
                }
                // Buttons on excludeForm are skipped; others get the form name from a separate
                // Page_Component query.
                iter15 = dataObject.getRows("Form_Button_WFlow");
                if (iter15.hasNext()) {
                    while (iter15.hasNext()) {
                        Row formButtonWflowRow = (Row) iter15.next();
                        Row formButtonRow = dataObject.getRow("Form_Button", formButtonWflowRow);
                        Long buttonFormID = (Long) formButtonRow.get("FORM_ID");
                        if (excludeForm != null && buttonFormID.equals(excludeForm)) {
                            continue;
                        }
                        String actionString = DataModelConstants.getFormActionString((Integer) formButtonWflowRow.get("EVENT")).replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                        if (actionString != null) {
                            String addString = IAMEncoder.encodeHTML(formButtonRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                            Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), buttonFormID, QueryConstants.EQUAL);
                            DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                            Row actionFormRow = formDO.getRow("Page_Component");
                            if (actionFormRow != null) {
                                addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                            }
                            if (!actionNames.contains(addString)) {
                                actionNames.add(addString);
                            }
                        }
                    }
                }
                // These ZC_Event rows are the ones merged into the result by
                // getReferencesThroughDOVar.
                iter15 = dataObject.getRows("ZC_Event");
                while (iter15.hasNext()) {
                    Row eventRow = (Row) iter15.next();
                    String addString = "";
                    addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( " + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " )";
                    if (!scheduleActionList.contains(addString)) {
                        scheduleActionList.add(addString);
                    }
                }
            }

        }

        // By now actionNames holds entries from every action source, in the order they were found.
        if (actionNames.size() > 0) {
            buff.append("<h4>Script actions</h4><ul>");
            for (int i = 0; i < actionNames.size(); i++) {
                buff.append("<li>" + (String) actionNames.get(i) + "</li>");
            }
            buff.append("</ul>");
        }
        dobj = getFormulasThroughWC(fcId, excludeForm);
        List formulaFields = new ArrayList();
        Iterator iter12 = dobj.getRows("Form_Component");
        while (iter12.hasNext()) {
            row = (Row) iter12.next();
            // On "delete" the deleted formula field itself is not listed.
            if(fcId.equals(row.get("FORM_COMPONENT_ID")) && opn.equals("delete")){
                continue;
            }
            String addString = IAMEncoder.encodeHTML((String) row.get("DISPLAY_NAME"));
            // The form prefix is the first Page_Component row of the result, so it is the same for
            // every formula entry.
            if (dobj.getRow("Page_Component") != null) {
                Row actionFormRow = dobj.getRow("Page_Component");
                addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString()) + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
            }
            formulaFields.add(addString);
        }
        if (formulaFields.size() > 0) {
            buff.append("<h4>Formula</h4><ul>");
            for (int i = 0; i < formulaFields.size(); i++) {
                buff.append("<li>" + formulaFields.get(i) + "</li>");
            }
            buff.append("</ul>");
        }
        dobj = getFunctionsThroughWC(fcId, excludeForm);
        iter = dobj.getRows("Workflow_Templates");
        // Workflow functions are added to usdList before it is printed, so functions found here
        // and earlier appear in one "Functions" list.
        if (iter.hasNext()) {
            while (iter.hasNext()) {
                Row workflowRow = (Row) iter.next();
                Row appWorkflowRow = dobj.getRow("Application_Workflows", workflowRow);
                dobj.getRow("WebApplication", appWorkflowRow);
                Row pathRow = dobj.getRow("Workflow_Path", workflowRow);
                String addString = "";
                if (!(pathRow.get("PATH")).equals("")) {
                    addString += IAMEncoder.encodeHTML(pathRow.get("PATH").toString()) + ".";
                }
                addString += IAMEncoder.encodeHTML(workflowRow.get("WORKFLOW_NAME").toString()) + "()";
                if (!usdList.contains(addString)) {
                    usdList.add(addString);
                }
            }
        }
        if (usdList.size() > 0) {
            buff.append("<h4>Functions</h4><ul>");
            for (int i = 0; i < usdList.size(); i++) {
                String addString = (String) usdList.get(i);
                buff.append("<li>" + addString + "</li>");
            }
            buff.append("</ul>");
        }

        dobj = getHtmlViewThroughWC(fcId, excludeForm);
        iter = dobj.getRows("Workflow_Templates");
        if (iter.hasNext()) {
            while (iter.hasNext()) {
                Row workflowRow = (Row) iter.next();
                Row htmlPageRow = dobj.getRow("Html_Page", workflowRow);
                Row pageCompRow = dobj.getRow("Page_Component", htmlPageRow);
                // The app name is resolved from the page's PAGE_ID, as for the insert-row HTML
                // pages.
                Long applicationID = AppCreatorUtil.getAppIdForPageId((Long) pageCompRow.get("PAGE_ID"));
                String addString = IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()) + " in the application " + IAMEncoder.encodeHTML(AppCreatorUtil.getAppName(applicationID));
                if (!htmlPageList.contains(addString)) {
                    htmlPageList.add(addString);
                }
            }
        }

        // Schedules whose criteria test the component fill scheduleCritList.
        dobj = getScheduleCriteria(fcId);
        Iterator iter13 = dobj.getRows("ZC_Event");
        while (iter13.hasNext()) {
            Row eventRow = (Row) iter13.next();
            String addString = "";
            addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( " + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " )";
            if (!scheduleCritList.contains(addString)) {
                scheduleCritList.add(addString);
            }
        }

        // Schedules whose action workflows mention the component fill scheduleActionList, after
        // any entries from the insert-row and variable searches.
        dobj = getScheduleActionsThroughWC(fcId);
        Iterator iter14 = dobj.getRows("ZC_Event");
        while (iter14.hasNext()) {
            Row eventRow = (Row) iter14.next();
            String addString = "";
            addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( " + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " )";
            if (!scheduleActionList.contains(addString)) {
                scheduleActionList.add(addString);
            }
        }

        // Schedules on form fId whose date configuration uses the component fill scheduleConfList.
        dobj = getScheduleConfiguration(fId, fcId, excludeForm);
        Iterator iter15 = dobj.getRows("ZC_Event");
        while (iter15.hasNext()) {
            Row eventRow = (Row) iter15.next();
            String addString = "";
            addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( " + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " ) ";
            if (!scheduleConfList.contains(addString)) {
                scheduleConfList.add(addString);
            }
        }
        if (htmlPageList.size() > 0) {
            buff.append("<h4>Html Page</h4><ul>");
            for (int i = 0; i < htmlPageList.size(); i++) {
                String addString = (String) htmlPageList.get(i);
                buff.append("<li>" + addString + "</li>");
            }
            buff.append("</ul>");
        }
        if (scheduleActionList.size() > 0) {
            buff.append("<h4>Schedules (In Action Script)</h4><ul>");
            for (int i = 0; i < scheduleActionList.size(); i++) {
                String addString = (String) scheduleActionList.get(i);
                buff.append("<li>" + addString + "</li>");
            }
            buff.append("</ul>");
        }
        if (scheduleConfList.size() > 0) {      
            buff.append("<h4>Schedules (In Configuration)</h4><ul>");
            for (int i = 0; i < scheduleConfList.size(); i++) {
                String addString = (String) scheduleConfList.get(i);
                buff.append("<li>" + addString + "</li>");
            }
            buff.append("</ul>");
        }
        if (scheduleCritList.size() > 0) {      
            buff.append("<h4>Schedules (In Criteria)</h4><ul>");
            for (int i = 0; i < scheduleCritList.size(); i++) {
                String addString = (String) scheduleCritList.get(i);
                buff.append("<li>" + addString + "</li>");
            }
            buff.append("</ul>");
        }

        dobj = getLookUpReferences(fcId);
        List referredFields = new ArrayList();
        Iterator iter16 = dobj.getRows("Form_Component");
        while (iter16.hasNext()) {
            row = (Row) iter16.next();
            Object formId = row.get("FORM_ID");
            // The form name is found in the same DataObject by PAGE_COMPONENT_ID = the lookup
            // field's FORM_ID.
            Row formRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),formId, QueryConstants.EQUAL));
            Object formName = formRow.get("DISPLAY_NAME");
            Object columnName = row.get("DISPLAY_NAME");
            referredFields.add(IAMEncoder.encodeHTML(formName.toString()) +" <i class=\"zc-em zc-common-angle-right\"></i> " + IAMEncoder.encodeHTML(columnName.toString()));
        }
        if (referredFields.size() > 0) {
            buff.append("<h4>Imported Fields</h4><ul>");
            for (int i = 0; i < referredFields.size(); i++) {
                buff.append("<li>" + referredFields.get(i) + "</li>");
            }
            buff.append("</ul>");
        }

        dobj = getSubFormFields(fcId);
        // referredFields is reused for the sub-form section, so it is cleared after the
        // imported-fields section is written.
        referredFields.clear();
        Iterator iter17 = dobj.getRows("Form_Component");
        while (iter17.hasNext()) {
            row = (Row) iter17.next();
            Object formId = row.get("FORM_ID");
            Row formRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),formId, QueryConstants.EQUAL));
            Object formName = formRow.get("DISPLAY_NAME");
            Object columnName = row.get("DISPLAY_NAME");
            referredFields.add(IAMEncoder.encodeHTML(formName.toString()) +" <i class=\"zc-em zc-common-angle-right\"></i> " + IAMEncoder.encodeHTML(columnName.toString()));
        }
        if (referredFields.size() > 0) {
            buff.append("<h4>SubForm Fields</h4><ul>");
            for (int i = 0; i < referredFields.size(); i++) {
                buff.append("<li>" + referredFields.get(i) + "</li>");
            }
            buff.append("</ul>");
        }

        String paymentFeature = null;
        // PaymentFeatureUtil returns "isEnabled" and "pmtBasicAttrMap". When payments are on, a
        // "Payment Field" heading is appended for each payment attribute whose
        // attributeFormComponentId equals fcId.
        HashMap paymentSettings = PaymentFeatureUtil.getPaymentSettings(fId);
        Boolean isEnabled = (Boolean)paymentSettings.get("isEnabled");
        HashMap pmtBasicAttrMap = (HashMap)paymentSettings.get("pmtBasicAttrMap");

        if(pmtBasicAttrMap != null && isEnabled){
            Iterator itr = pmtBasicAttrMap.values().iterator();
            while(itr.hasNext()){
                HashMap pmtAttr = (HashMap)itr.next();
                Long attrFCId = (Long)pmtAttr.get("attributeFormComponentId");
                if(fcId.equals(attrFCId)){
                    buff.append("<h4>Payment Field</h4>");
                }
            }
        }

        return buff.toString();
    }

    public static void getRelatedError( ZCFormField field, boolean isFormDeletion,  List lookupRefList, ResourceBundle rb ) throws Exception
    {
        // Same as the five-argument form with curElemName null.
        getRelatedError(field, isFormDeletion, lookupRefList, rb, null);
    }

    public static void getRelatedError(ZCFormField field, boolean isFormDeletion,  List lookupRefList, ResourceBundle rb, String curElemName ) throws Exception{
        // A single field is wrapped in a list so that the single-field and list forms use one code
        // path.
        List<ZCFormField> fieldList = new ArrayList<>();
        fieldList.add(field);
        getRelatedError(fieldList, isFormDeletion, lookupRefList, rb, curElemName);
    }

    public static void getRelatedError(List<ZCFormField> fieldList, boolean isFormDeletion,  List lookupRefList, ResourceBundle rb, String curElemName ) throws Exception
    {
        // The ids of each field and of its composite group sub-fields are gathered, so lookups
        // pointing at any part of a composite field are found.
        List<Long> formCompIds = new ArrayList<>();
        for(ZCFormField field : fieldList){
            formCompIds.add(field.getFormComponentId());
            SortedMap<Integer, ZCFormField> groupFields =  field.getCompositeGroupFields();
            for(Map.Entry<Integer, ZCFormField> subField : groupFields.entrySet()){
                formCompIds.add(subField.getValue().getFormComponentId());
            }
        }
        // Lookup options that point straight at the fields are checked first, then, unless the
        // form is being deleted, lookups that show the fields through Form_Select_Fields.
        // lookupRelatedFields is shared by both passes and keyed by the lookup field's id. A
        // lookup found in the first pass keeps the map it got there, including the isOldLookup
        // flag, and is not added again.
        DataObject oldLookupDobj = getOldLookUpIDRelatedReferences(formCompIds);
        HashMap<Long,HashMap<String,String>> lookupRelatedFields = new HashMap<Long,HashMap<String,String>>();
        getReferredFields(oldLookupDobj, isFormDeletion, curElemName, lookupRelatedFields,true, rb, lookupRefList);
        
        if(!isFormDeletion){
            DataObject lookupDobj = getRelatedLookUpReferences(formCompIds);
            getReferredFields(lookupDobj, isFormDeletion, curElemName, lookupRelatedFields, false, rb, lookupRefList);
        }
    }
    
    
    private static DataObject getRelatedLookUpReferences(List<Long> formCompIds)throws DataAccessException
    {
        // Finds Form_Select_Fields rows for the given ids, joined to their lookup option and the
        // option's Form_Component, which is the lookup field, then that field's form and page. No
        // curFormComponent alias is joined here; getReferredFields only needs it on form deletion,
        // and this pass does not run then.
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Select_Fields"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        String[] baseTableColumns = {"OPTION_ID"};
        String[] referencedTableColumns = {"OPTION_ID"};
        Join join = new Join("Form_Select_Fields", "Form_Select_Option", baseTableColumns, referencedTableColumns,2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
        join = new Join("Form_Select_Option", "Form_Component", baseTableColumns, referencedTableColumns,2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Form_Component", "Form", baseTableColumns, referencedTableColumns,2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join("Form", "Page_Component", baseTableColumns, referencedTableColumns,2);
        selectQuery.addJoin(join);
        // The ids go into a single IN-style condition on Form_Select_Fields.FORM_COMPONENT_ID.
        selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Select_Fields", "FORM_COMPONENT_ID"), formCompIds.toArray(), 8));
        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }
    
    private static DataObject getOldLookUpIDRelatedReferences(List<Long> formCompIds)throws DataAccessException
    {
        // Finds lookup options that point at the given ids. Form_Component is the lookup field,
        // with its form and page, and the aliased copy curFormComponent is the referenced field.
        // getReferredFields reads curFormComponent's FORM_ID for the blueprint and same-form
        // checks.
        SelectQueryImpl sQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
        sQuery.addSelectColumn(new Column(null, "*"));
        sQuery.addJoin(new Join("Form_Select_Option", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"},2));
        // The aliased copy is joined through REF_FORM_COMPONENT_ID so it holds the field being
        // referenced, not the lookup field.
        sQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "curFormComponent"), new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"},2));
        sQuery.addJoin(new Join("Form_Component", "Form", new String []{"FORM_ID"}, new String []{"FORM_ID"},2));
        sQuery.addJoin(new Join("Form", "Page_Component", new String []{"FORM_ID"}, new String []{"PAGE_COMPONENT_ID"},2));
        sQuery.setCriteria(ZCCriteria.get(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"),formCompIds.toArray(), 8));
        return AppCreatorUtil.getCachedPer().get(sQuery);
    }
    
    private static void getReferredFields(DataObject dobj,boolean isFormDeletion,String curElemName,HashMap<Long,HashMap<String,String>> existingReferredFields, boolean isOldLookupReference, ResourceBundle rb, List lookupRefList) throws Exception
    {
        // Each Form_Component row is a lookup field that refers to one of the fields; it yields at
        // most one map, added to both lookupRefList and existingReferredFields.
        for (Iterator iter1 = dobj.getRows("Form_Component"); iter1.hasNext();)
        {
            Row row = (Row) iter1.next();
            
            Object formId   = row.get("FORM_ID");
            // The lookup field's form page is found by PAGE_COMPONENT_ID = FORM_ID; its names
            // become the form part of the reference.
            Row formRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
            Object formDisplayName = formRow.get("DISPLAY_NAME");
            Object formLinkName = formRow.get("COMPONENT_NAME");
            String subFormDisplayName = "";
            String subFormLinkName = "";
            
            String fieldDisplayName = row.get("DISPLAY_NAME").toString();
            String fieldLinkName = row.get("LABEL_NAME").toString();
            
            Long fcId =(Long)row.get("FORM_COMPONENT_ID");
            // A lookup field already reported, by this pass or the earlier one, is skipped.
            if (existingReferredFields.get(fcId) != null)
            {
                continue;
            }
            
            // When curFormComponent is present, a lookup on the blueprint job form of the
            // referenced field's form is skipped. Only the first curFormComponent row is used.
            if(dobj.getRow("curFormComponent")!=null){
                Long curFormId = Long.valueOf(dobj.getRow("curFormComponent").get("FORM_ID").toString());
                ZCForm form = MetaManagerBeanImpl.getInstance().getForm(curFormId);
				ZCForm bluePrintForm = form.getRefBlueprintJobForm();
                if(bluePrintForm!=null && bluePrintForm.getFormId().equals(formId)){
                    continue;
                }
            }
            // Form without a page: resolve the form that refers to it through its record link field
            if ( ((Long) formRow.get("PAGE_ID"))  == 0)
            {
                // Follow-up query: the pageless form's record-link field, the lookup options that
                // reference it, the component holding each option (referenceFormComponent) and its
                // page (referencePageComponent). formId and the form names are replaced by that
                // form's, and the holding component becomes the sub-form names of the reference.
                SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Component"));
                selectQuery.addSelectColumn(new Column(null, "*"));
                Criteria ct = ZCCriteria.get(new Column("Form_Component","FORM_ID"),row.get("FORM_ID"),0).and(ZCCriteria.get(new Column("Form_Component","LABEL_NAME"),DataModelConstants.LABEL_RECORDLINKID,0));
                selectQuery.setCriteria(ct);
                String[] baseTableColumns = { "FORM_COMPONENT_ID" };
                String[] referencedTableColumns = { "REF_FORM_COMPONENT_ID" };
                Join join = new Join("Form_Component", "Form_Select_Option", baseTableColumns,referencedTableColumns, 2);
                selectQuery.addJoin(join);
                baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
                referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
                join = new Join(new Table("Form_Select_Option"), new Table("Form_Component", "referenceFormComponent"), baseTableColumns, referencedTableColumns, 2);
                selectQuery.addJoin(join);
                baseTableColumns = new String[] { "FORM_ID" };
                referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
                join = new Join(new Table("referenceFormComponent"), new Table("Page_Component", "referencePageComponent"), baseTableColumns, referencedTableColumns, 2);
                selectQuery.addJoin(join);
                DataObject refDO = AppCreatorUtil.getCachedPer().get(selectQuery);
                Row formCompRow = refDO.getRow("referenceFormComponent");
                formId = formCompRow.get("FORM_ID");
                Row pageCompRow = refDO.getRow("referencePageComponent");
                formDisplayName = pageCompRow.get("DISPLAY_NAME");
                formLinkName =  pageCompRow.get("COMPONENT_NAME");
                subFormDisplayName = formCompRow.get("DISPLAY_NAME").toString();
                subFormLinkName = formCompRow.get("LABEL_NAME").toString();
            }
            
            // On form deletion, a lookup on the form being deleted is skipped. The first
            // curFormComponent row is read here, and it is present because only the old-lookup
            // pass runs on deletion.
            if (isFormDeletion && FormUtil.isFormSameAsReferredForm(formId, dobj.getRow("curFormComponent").get("FORM_ID")))
            {
                continue;
            }
            
            // The lookup field's form page is joined to its Tab_Layout and WebApplication under
            // the all-excludable-apps criteria; an empty result drops the reference.
            SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Page_Component"));
            selectQuery.addSelectColumn(new Column(null, "*"));
            String[] baseTableColumns = { "PAGE_ID" };
            String[] referencedTableColumns = { "PAGE_ID" };
            Join join = new Join("Page_Component", "Tab_Layout", baseTableColumns, referencedTableColumns, 2);
            selectQuery.addJoin(join);
            baseTableColumns = new String[] { "LAYOUT_ID" };
            referencedTableColumns = new String[] { "LAYOUT_ID" };
            join = new Join("Tab_Layout", "WebApplication", baseTableColumns, referencedTableColumns, 2);
            selectQuery.addJoin(join);
            Criteria ct = AppCreatorUtil.filterAllExcludableAppsCriteria();
            ct = ct.and(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
            selectQuery.setCriteria(ct);
            DataObject dobj1 = AppCreatorUtil.getCachedPer().get(selectQuery);
            if (!dobj1.isEmpty())
            {
                Row  webAppRow = dobj1.getRow("WebApplication");
                HashMap<String,String> valueMap = new HashMap<String,String>();
                // The lookup field's bean decides two things: the old-lookup message is added only
                // on the first pass, when not deleting, for fields that are not sub-forms; and the
                // tag text says sub-form or lookup field.
                ZCFormField field = BeanCreationUtil.getFormField(fcId);
                if(isOldLookupReference && !isFormDeletion && field != null && !field.isSubForm() ){
                    valueMap.put("isOldLookup", Boolean.toString(isOldLookupReference)); 
                    valueMap.put("msg",PopulationUtil.getMessage(rb, "zc.form.builder.field.oldLookupReferredError", null));
                }
                valueMap.put("referenceType","lookupRef");
                if(field != null && field.isSubForm()){
                    valueMap.put("tagName", PopulationUtil.getMessage(rb, "zc.formedit.usedassubform", null));
                }else{
                    valueMap.put("tagName", PopulationUtil.getMessage(rb, "zc.formedit.lookupfld", null));
                }
                if(curElemName != null){
                    valueMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
                }
                valueMap.put("fieldDisplayName", IAMEncoder.encodeHTML(fieldDisplayName));
                // Display names are HTML-encoded, while link names are stored as they are.
                valueMap.put("fieldLinkName", fieldLinkName);
                // Sub-form names are set only when the pageless-form branch filled them.
                if(!subFormDisplayName.isEmpty()){
                    valueMap.put("subFormDisplayName", IAMEncoder.encodeHTML(subFormDisplayName));
                    valueMap.put("subFormLinkName", subFormLinkName);
                }
                valueMap.put("formDisplayName", IAMEncoder.encodeHTML(formDisplayName.toString()));
                valueMap.put("formLinkName", formLinkName.toString());
                valueMap.put("appDisplayName", IAMEncoder.encodeHTML(webAppRow.get("APPLICATION_NAME").toString()));
                valueMap.put("appLinkName", webAppRow.get("LINK_NAME").toString());
                lookupRefList.add(valueMap);
                existingReferredFields.put(fcId, valueMap);
            }
        }
    }
    
    
    
    public static String getRefferedErrorNew(Long fcId) throws Exception {
        
        // Builds only the "Imported Fields" section of getReferredError from getLookUpReferences.
        // String.valueOf turns a null name into the text "null" rather than throwing.
        StringBuilder buff = new StringBuilder();
        DataObject dobj = FormFieldReferences.getLookUpReferences(fcId);
        List referredFields = new ArrayList();
        for (Iterator iter1 = dobj.getRows("Form_Component"); iter1.hasNext();)
        {
            Row row = (Row) iter1.next();
            Object formId   = row.get("FORM_ID");
            Row formRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
            Object formName = formRow.get("DISPLAY_NAME");
            Object columnName = row.get("DISPLAY_NAME");
            referredFields.add(IAMEncoder.encodeHTML(String.valueOf(formName)) + " <i class=\"zc-em zc-common-angle-right\"></i> " + IAMEncoder.encodeHTML(String.valueOf(columnName)));
        }
        if(referredFields.size()>0){
            buff.append("<h4>Imported Fields</h4><ul>");
            for(int i=0;i < referredFields.size(); i++){
                buff.append("<li>"+referredFields.get(i)+"</li>");
            }
            buff.append("</ul>");
        }
        return buff.toString();
    }

    
    private static DataObject getDataBlockReferenceDO(Long viewId)throws DataAccessException
    {
        // Given the id of a pageless auto view, finds the view whose layout shows it as a related
        // list: Internal_Related_List (AUTO_VIEW_ID) → Template_Config_Related_List →
        // View_Template_Config → View_Device_Config → AppCreator_Views.
        Persistence persistence = AppCreatorUtil.getPersistence();

        SelectQuery baseViewSelQuery = new SelectQueryImpl(new Table("Page_Component"));
        baseViewSelQuery.addSelectColumn(new Column(null, "*"));

        baseViewSelQuery.addJoin(new Join("Page_Component", "Internal_Related_List", new String[]{"PAGE_COMPONENT_ID"},
                new String[]{"AUTO_VIEW_ID"}, 2));

        baseViewSelQuery.addJoin(new Join("Internal_Related_List", "Template_Config_Related_List",
                new String[]{"RELATED_LIST_ID"},
                new String[]{"RELATED_LIST_ID"}, 2));

        baseViewSelQuery.addJoin(new Join("Template_Config_Related_List", "View_Template_Config",
                new String[]{"VIEW_TEMPLATE_CONFIG_ID"},
                new String[]{"VIEW_TEMPLATE_CONFIG_ID"}, 2));

        baseViewSelQuery.addJoin(new Join("View_Template_Config", "View_Device_Config",
                new String[]{"VIEW_DEVICE_CONFIG_ID"},
                new String[]{"VIEW_DEVICE_CONFIG_ID"}, 2));

        baseViewSelQuery.addJoin(new Join("View_Device_Config", "AppCreator_Views",
                new String[]{"VIEW_ID"},
                new String[]{"VIEW_ID"}, 2));

        
        // The start is the auto view's page component, whose id equals the view id.
        baseViewSelQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"),viewId, 0));
        
        return persistence.get(baseViewSelQuery);
    }
    
    
    public static void getDataBlockReferences(ZCFormField field, ZCForm form, List dataBlockList, ResourceBundle resourceBundle,Boolean isFormDeletion) throws Exception
    {
        // Same as the full form with curElemName null.
        getDataBlockReferences(field, form, dataBlockList, resourceBundle, null,isFormDeletion);
    }

    public static void getDataBlockReferences(ZCFormField field, ZCForm form, List dataBlockList, ResourceBundle resourceBundle) throws Exception
    {
        // Same as the full form with curElemName null and isFormDeletion false.
        getDataBlockReferences(field, form, dataBlockList, resourceBundle, null,false);
    }

    public static void getDataBlockReferences(ZCFormField field, ZCForm form, List dataBlockList, ResourceBundle resourceBundle, String curElemName) throws Exception
    {
        // Same as the full form with isFormDeletion false.
        getDataBlockReferences(field, form, dataBlockList, resourceBundle, curElemName,false);
    }

    public static void getDataBlockReferences(ZCFormField field, ZCForm form, List dataBlockList, ResourceBundle resourceBundle, String curElemName,Boolean isFormDeletion) throws Exception
    {
        // Nothing is added unless the field takes part in a related list.
        if (field.isInvolvedRelatedList())
        {
            ZCApplication app = form.getApplication();
            app.getApplicationName();
            app.getApplicationLinkName();
            String relatedViewLinkNames = "";
            Iterator<Long> viewIdItr = form.getViewIds();
            // viewList records the views already handled, so a parent view reached from several
            // auto views is reported once.
            List<Long> viewList = new ArrayList<>();
            while (viewIdItr.hasNext())
            {
                ZCView view = MetaManagerBeanImpl.getInstance().getView(viewIdItr.next());
                // Views without a page are auto views; use the view that holds the related block
                if(view.getPageId().longValue()==0){
                    DataObject baseViewDO = getDataBlockReferenceDO(view.getViewId());
                    if(baseViewDO.isEmpty()){
                        continue;
                    }
                    Row baseViewRow = baseViewDO.getRow("AppCreator_Views");
                    Long viewId = (Long) baseViewRow.get("VIEW_ID");
                    if(viewList.contains(viewId)){
                        continue;
                    }
                    view = MetaManagerBeanImpl.getInstance().getView(viewId);
                }
                if(view.getPageId().longValue()!=0){
                    // On form deletion, related blocks whose report is based on the same form are
                    // skipped.
                    Boolean isSameFormRelBlock = view.getBaseFormId().equals(form.getFormId());
                    if(isFormDeletion && isSameFormRelBlock){
                        continue;
                    }
                    viewList.add(view.getViewId());
                    LinkedHashMap<Long, Map<String, Object>> deviceBaseRelatedViewConf = new LinkedHashMap<>();
                    // PopulationUtil.setDeviceBasedRelatedViews is called three times with
                    // different device arguments and fills one map keyed by related-view id. Each
                    // value holds "display_name" and a key "1", "2" or "3" for each device where
                    // the block is shown.
                    PopulationUtil.setDeviceBasedRelatedViews(view, 1, 2, deviceBaseRelatedViewConf, field);
                    PopulationUtil.setDeviceBasedRelatedViews(view, 2, 4, deviceBaseRelatedViewConf, field);
                    PopulationUtil.setDeviceBasedRelatedViews(view, 3, 6, deviceBaseRelatedViewConf, field);
                    
                    for (Map.Entry<Long, Map<String, Object>> entry : deviceBaseRelatedViewConf.entrySet())
                    {                    
                        Map<String, Object> deviceConf = entry.getValue();
                        Boolean isPresentedInWeb = deviceConf.containsKey("1");
                        Boolean isPresentedInMobile = deviceConf.containsKey("2");
                        Boolean isPresentedInTablet = deviceConf.containsKey("3");
                        // The entry reads "name (devices)" using the web, mobile and tablet
                        // messages. For example, keys "1" and "3" give "Orders (<web>,<tablet>)".
                        // A comma goes in only when a device is already listed.
                        relatedViewLinkNames = deviceConf.get("display_name") + " (";
                        if (isPresentedInWeb)
                        {
                            relatedViewLinkNames += PopulationUtil.getMessage(resourceBundle, "zc.dem.customization.web", null);
                        }
                        if (isPresentedInMobile)
                        {
                            if (isPresentedInWeb)
                            {
                                relatedViewLinkNames += ",";
                            }
                            relatedViewLinkNames += PopulationUtil.getMessage(resourceBundle, "zc.dem.customization.mobile", null);
                        }
                        if (isPresentedInTablet)
                        {
                            if (isPresentedInWeb || isPresentedInMobile)
                            {
                                relatedViewLinkNames += ",";
                            }
                            relatedViewLinkNames +=  PopulationUtil.getMessage(resourceBundle, "zc.dem.customization.tablet", null);
                        }
                        relatedViewLinkNames += ")";
                        // One map is added per related view, each carrying the report and app link
                        // names of the base view.
                        HashMap dataBlockMap = new HashMap();
                        dataBlockMap.put("referenceType", "relatedBlock");
                        if (curElemName != null)
                        {
                            dataBlockMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
                        }
                        dataBlockMap.put("relatedViewLinkName", IAMEncoder.encodeHTML(relatedViewLinkNames));
                        dataBlockMap.put("reportLinkName", view.getViewLinkName());
                        dataBlockMap.put("appLinkName", view.getApplication().getApplicationLinkName());
                        dataBlockList.add(dataBlockMap);
                    }
                }
            }
            // Views were found but no device configuration was, so the SEVERE line records that
            // the related block did not turn into any reference.
            if(dataBlockList.isEmpty() && !viewList.isEmpty()){
                out.log(Level.SEVERE, "DELETE FIELD ::: RELATED BLOCK CORRUPTION DEBUG PURPOSE  :::::: DELETE FIELD" );
            }
        }
    }
    
    private static String getCustomActionRecordType(ResourceBundle rb, String keyName, int templateType) throws Exception {
        // Maps the context segment of an action identifier to the record-type message. "header"
        // depends on the layout template type: an even type gives the selected-record message and
        // an odd type the multiple-records message, so type 4 gives selected record. An unknown
        // key returns an empty string.
        switch (keyName) {
            case "header":
                return templateType % 2 == 0 ? PopulationUtil.getMessage(rb, "zc.report.selectedrecord", null) : PopulationUtil.getMessage(rb, "zc.report.multiplerecords", null);
            case "bottom":
                return PopulationUtil.getMessage(rb, "zc.report.singlerecord", null);
            case "ontap":
                return PopulationUtil.getMessage(rb, "zc.report.tapofrecord", null);
            case "onlongpress":
                return PopulationUtil.getMessage(rb, "zc.report.longpressofrecord", null);
            case "onleftswipe":
                return PopulationUtil.getMessage(rb, "zc.report.swipeleftofrecord", null);
            case "onrightswipe":
                return PopulationUtil.getMessage(rb, "zc.report.swiperightofrecord", null);
            case "onclick":
                return PopulationUtil.getMessage(rb, "zc.report.onclickofrecord", null);
            case "onrightclick":
                return PopulationUtil.getMessage(rb, "zc.report.rightclickofrecord", null);
        }
        return "";
    }

    /**
     * Adds one reference map per custom action row, noting where the action is shown
     * (actions menu, layout buttons or hidden) and on which devices.
     */
    private static void fillCustomActionReferences(DataObject customActionDataObj, List customActionRefList, boolean isCustomActionCriteria, String curElemName) throws Exception {
        // The DataObject must use the table aliases that getCustActionReferences and
        // getCustActionMessageReferences give it. Each View_Actions row yields one map, added to
        // customActionRefList.
        Iterator viewCARows = customActionDataObj.getRows("View_Actions");
        // Messages are looked up in AppMessageResources for the locale of the current request.
        ResourceBundle resourceBundle = ResourceBundle.getBundle("AppMessageResources",AppCreatorUtil.getLocale(CreatorIAMUtil.getCurrentRequest()));
                
        while (viewCARows.hasNext()) {
            String customActionType = "";
            Row viewActionRow = (Row) viewCARows.next();
            Long viewId = (Long) viewActionRow.get("VIEW_ID");
            ZCView view = MetaManagerBeanImpl.getInstance().getView(viewId);
            HashMap actionMap = new HashMap();
            Map<String, List> fieldsMap = new HashMap();
            
           // The action's template configs (menu placement) and its View_Component_Action row
           // (layout button) decide where it is shown.
           Iterator templateConfigActionRows = customActionDataObj.getRows("Template_Config_Actions", viewActionRow);
            
            Row viewComponentActionRow = customActionDataObj.getRow("View_Component_Action", viewActionRow);
            Iterator templateConfigFieldRows = customActionDataObj.getRows("Template_Config_Fields", viewComponentActionRow);
            
            // With neither, the action is "hidden". Otherwise it is "actions" if it has template
            // configs, and "layout" overrides that when a component action exists.
            if (!templateConfigActionRows.hasNext() && viewComponentActionRow == null) {
                customActionType = "hidden";
            } else {
                if (templateConfigActionRows.hasNext()) {
                    customActionType = "actions";
                    while (templateConfigActionRows.hasNext()) {
                        Row templateConfigActionRow = (Row) templateConfigActionRows.next();
                        String actionIdentifier = templateConfigActionRow.get("ACTION_IDENTIFIER").toString();
                        // The context is the second-to-last dot-separated segment, for example
                        // "a.header.b" gives "header"; an identifier with fewer than two segments
                        // is ignored.
                        String[] actionArr = actionIdentifier.split("\\."); //NO I18N
                        if(actionArr.length >= 2) {
                            String actionContext = actionArr[actionArr.length - 2];
                        
                            Row viewTemplateConfigRow = customActionDataObj.getRow("actionTemplateConfig", templateConfigActionRow);
                            if (viewTemplateConfigRow != null) {
                                Row viewDeviceConfigRow = customActionDataObj.getRow("actionDeviceConfig", new Criteria(new Column("actionDeviceConfig", "VIEW_DEVICE_CONFIG_ID"), viewTemplateConfigRow.get("VIEW_DEVICE_CONFIG_ID"),
                                                                                                                       0));
                                if (actionContext.equals("header")) {
                                    Row layoutTemplateRow = customActionDataObj.getRow("actionLayoutTemplate", new Criteria(new Column("actionLayoutTemplate", "TEMPLATE_ID"), viewTemplateConfigRow.get("TEMPLATE_ID"),
                                                                                                                            0));
                                    int templateType = (Integer) layoutTemplateRow.get("TEMPLATE_TYPE");
                                  
                                    // For message references (isCustomActionCriteria false),
                                    // header actions on odd template types are skipped.
                                    if (!isCustomActionCriteria && (templateType % 2 != 0)) {
                                        continue;
                                    }
                                    actionContext = getCustomActionRecordType(resourceBundle, actionContext, templateType);
                                } else {
                                    actionContext = getCustomActionRecordType(resourceBundle, actionContext, 0);
                                }
                                                    
                                // actionMap maps each context message to the device names it
                                // appears on. One name is added per config row, so the same device
                                // can appear more than once.
                                List deviceList = new ArrayList();
                                if (actionMap.containsKey(actionContext)) {
                                    deviceList = (List) actionMap.get(actionContext);
                                }
                                deviceList.add(DataModelConstants.getDeviceNameString((Integer) viewDeviceConfigRow.get("DEVICE_TYPE")));
                                actionMap.put(actionContext, deviceList);
                            }
                        }
                    }
                }
                if (viewComponentActionRow != null) {                
                    customActionType = "layout";
                    while (templateConfigFieldRows.hasNext()) {
                        Row templateConfigFieldRow = (Row) templateConfigFieldRows.next();
                        Row viewTemplateConfigRow = customActionDataObj.getRow("fieldsTemplateConfig", templateConfigFieldRow);
                        if(viewTemplateConfigRow != null) {
                                String keyName = "";
                                Row layoutTemplateRow = customActionDataObj.getRow("fieldsLayoutTemplate", new Criteria(new Column("fieldsLayoutTemplate", "TEMPLATE_ID"), viewTemplateConfigRow.get("TEMPLATE_ID"), 0));
                                int templateType = (Integer) layoutTemplateRow.get("TEMPLATE_TYPE");
                                // An even template type is listed as "Detail View" and an odd one
                                // as "Quick View", each with the devices where the button appears.
                                if (templateType % 2 == 0) {
                                        keyName = "Detail View";
                                } else {
                                        keyName = "Quick View";
                                }
                                Row viewDeviceConfigRow = customActionDataObj.getRow("fieldsDeviceConfig", new Criteria(new Column("fieldsDeviceConfig", "VIEW_DEVICE_CONFIG_ID"), viewTemplateConfigRow.get("VIEW_DEVICE_CONFIG_ID"),
                                                                                                                         0));
                                List<String> deviceList = new ArrayList();
                                if (fieldsMap.containsKey(keyName)) {
                                        deviceList = fieldsMap.get(keyName);
                                }
                                deviceList.add(DataModelConstants.getDeviceNameString((Integer) viewDeviceConfigRow.get("DEVICE_TYPE")));
                                fieldsMap.put(keyName, deviceList);
                        }
                    }
                }
            }
            HashMap valMap = new HashMap();

            // The reference type says whether the action was found through its criteria or through
            // its message.
            if (isCustomActionCriteria) {
                valMap.put("referenceType", "Custom Action Criteria");
            }
            else {
                valMap.put("referenceType", "Custom Action Message");
            }
                        
            if(curElemName != null) {
                valMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
            }
                          
            valMap.put("customActionType", customActionType);

            valMap.put("customActionName", IAMEncoder.encodeHTML(viewActionRow.get("ACTION_NAME").toString()));
            valMap.put("reportDisplayName", IAMEncoder.encodeHTML(view.getDisplayName()));
            valMap.put("reportLinkName", view.getViewLinkName());
            valMap.put("appDisplayName", IAMEncoder.encodeHTML(view.getApplication().getApplicationName()));
            valMap.put("appLinkName", view.getApplication().getApplicationLinkName());
            

            // The actions and buttons keys are set only when they have entries.
            if (!actionMap.isEmpty()) {
                valMap.put("actions", actionMap);
            }
            
            if (!fieldsMap.isEmpty()) {
                valMap.put("buttons", fieldsMap);
            }
            
            customActionRefList.add(valMap);
        }
    }


    /** Accepts a list of fileIDs 
     * of the CustomAction_Criteria_Workflow table 
     *  and adds the custom action criteria references to customActionRefList */
    
    public static void getCustActionReferences(List<Long> fileIdList, List customActionRefList, String curElemName,ZCApplication app) throws Exception { // CA criteria
        // Apps that pass isCreator5App get the full layout query. Only actions whose
        // View_Actions.TYPE equals 0 are kept, and fillCustomActionReferences records where each
        // is shown. Other apps get a short query and one plain report filter map per row.
        if (ZohoCreatorUtil.isCreator5App(app)) {
            Criteria fileIdCri = ZCCriteria.get(new Column("CustomAction_Criteria_Workflow", "FILE_ID"), fileIdList.toArray(), 8);
            Criteria viewActionCri = ZCCriteria.get(new Column("View_Actions", "TYPE"), 0, 0);

            SelectQuery viewCACriQry = new SelectQueryImpl(new Table("CustomAction_Criteria_Workflow"));
            viewCACriQry.addSelectColumn(new Column(null, "*"));
            viewCACriQry.setCriteria(fileIdCri.and(viewActionCri));
            // The criteria workflow names a view function, whose APP_WORKFLOW_ID is the ACTION_ID
            // of the View_Actions row.
            viewCACriQry.addJoin(new Join("CustomAction_Criteria_Workflow", "View_Function", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2));
            viewCACriQry.addJoin(new Join("View_Function", "View_Actions", new String[] { "APP_WORKFLOW_ID" }, new String[] { "ACTION_ID" }, 2));
            viewCACriQry.addJoin(new Join("View_Actions", "View_Component_Action", new String[] { "VIEW_ACTION_ID" }, new String[] { "VIEW_ACTION_ID" }, 1));
            viewCACriQry.addJoin(new Join("View_Component_Action", "Template_Config_Fields", new String[] { "VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" }, 1));
            viewCACriQry.addJoin(new Join("View_Actions", "Template_Config_Actions", new String[] { "VIEW_ACTION_ID" }, new String[] { "VIEW_ACTION_ID" }, 1));
            // The aliases actionTemplateConfig, fieldsTemplateConfig, actionDeviceConfig,
            // fieldsDeviceConfig, actionLayoutTemplate and fieldsLayoutTemplate must match the
            // names fillCustomActionReferences reads.
            viewCACriQry.addJoin(new Join(new Table("Template_Config_Actions"), new Table("View_Template_Config", "actionTemplateConfig"), new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, new String[] { "VIEW_TEMPLATE_CONFIG_ID" },
                                          1));
            viewCACriQry.addJoin(new Join(new Table("Template_Config_Fields"), new Table("View_Template_Config", "fieldsTemplateConfig"), new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, new String[] { "VIEW_TEMPLATE_CONFIG_ID" },
                                          1));
            viewCACriQry.addJoin(new Join(Table.getTable("View_Template_Config", "actionTemplateConfig"), new Table("View_Device_Config", "actionDeviceConfig"), new String[] { "VIEW_DEVICE_CONFIG_ID" },
                                          new String[] { "VIEW_DEVICE_CONFIG_ID" }, 1));
            viewCACriQry.addJoin(new Join(Table.getTable("View_Template_Config", "fieldsTemplateConfig"), new Table("View_Device_Config", "fieldsDeviceConfig"), new String[] { "VIEW_DEVICE_CONFIG_ID" },
                                          new String[] { "VIEW_DEVICE_CONFIG_ID" }, 1));
            viewCACriQry.addJoin(new Join(Table.getTable("View_Template_Config", "actionTemplateConfig"), new Table("Layout_Templates", "actionLayoutTemplate"), new String[] { "TEMPLATE_ID" }, new String[] { "TEMPLATE_ID" },
                                          1));
            viewCACriQry.addJoin(new Join(Table.getTable("View_Template_Config", "fieldsTemplateConfig"), new Table("Layout_Templates", "fieldsLayoutTemplate"), new String[] { "TEMPLATE_ID" }, new String[] { "TEMPLATE_ID" },
                                          1));

            DataObject viewCACriDO = ZohoCreatorUtil.getPersistenceLite().get(viewCACriQry);
            fillCustomActionReferences(viewCACriDO, customActionRefList, true, curElemName);
        } else {
            SelectQuery viewCACriQry = new SelectQueryImpl(new Table("CustomAction_Criteria_Workflow"));
            viewCACriQry.addSelectColumn(new Column(null, "*"));
            viewCACriQry.setCriteria(ZCCriteria.get(new Column("CustomAction_Criteria_Workflow", "FILE_ID"), fileIdList.toArray(), 8));
            viewCACriQry.addJoin(new Join("CustomAction_Criteria_Workflow", "View_Function", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 2));
            DataObject viewCACriDO = PopulationUtil.getPersistence().get(viewCACriQry);

            Iterator viewCACriRows = viewCACriDO.getRows("CustomAction_Criteria_Workflow");
            while (viewCACriRows.hasNext()) {
                Row viewCACriRow = (Row) viewCACriRows.next();
                // The view and the function's DISPLAY_NAME are all that is used to build the
                // reference.
                Long viewID = (Long) viewCACriRow.get("VIEW_ID");
                Long functionId = (Long) viewCACriRow.get("FUNCTION_ID");
                Row customFuncRow = viewCACriDO.getRow("View_Function", viewCACriRow);
                String filterName = customFuncRow.get("DISPLAY_NAME").toString();
                getMapForReportFilter(viewID, "Custom Action Criteria", filterName, customActionRefList, curElemName);
            }
        }
    }

public static void getCustActionMessageReferences(Long formCompId, List customActionRefList, boolean isSingleSelectLookupField) throws Exception { // CA message
  // Same as the four-argument form with curElemName null.
  getCustActionMessageReferences(formCompId,customActionRefList,isSingleSelectLookupField,null);
} 

    public static void getCustActionMessageReferences(Long formCompId, List customActionRefList, boolean isSingleSelectLookupField, String curElemName) throws Exception {
        // For a single-select lookup field the search starts at SubView_Path rows mapped through
        // that field, and reaches SubView_Components through REFERENCE_SUBVIEW_ID. Otherwise it
        // starts at SubView_Components of the field directly.
        SelectQuery viewCAMsgQry;
        if (isSingleSelectLookupField) {
            viewCAMsgQry = new SelectQueryImpl(new Table("SubView_Path"));
        }
        else {
            viewCAMsgQry = new SelectQueryImpl(new Table("SubView_Components"));
        }
        viewCAMsgQry.addSelectColumn(new Column(null, "*"));
        // This condition compares two columns: the message field mapping must use the same view
        // component as the subview component found.
        Criteria subViewViewCompAndFormCompCri = ZCCriteria.get(new Column("SubView_Components", "VIEW_COMPONENT_ID"), new Column("Action_Message_Field_Mapping", "VIEW_COMPONENT_ID"), 0);

        if (isSingleSelectLookupField) {
            subViewViewCompAndFormCompCri = subViewViewCompAndFormCompCri.and(ZCCriteria.get(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), formCompId, 0));
            viewCAMsgQry.addJoin(new Join("SubView_Path", "SubView_Components", new String[] { "REFERENCE_SUBVIEW_ID" }, new String[] { "SUBVIEW_ID" }, 2));
        }
        else {
            subViewViewCompAndFormCompCri = subViewViewCompAndFormCompCri.and(ZCCriteria.get(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompId, 0));
        }
        viewCAMsgQry.setCriteria(subViewViewCompAndFormCompCri);
        // From the view component: its view's actions, their custom action messages and the field
        // mappings of those messages, then the same aliased layout joins as in
        // getCustActionReferences.
        viewCAMsgQry.addJoin(new Join("SubView_Components", "View_Component", new String[] { "VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" }, 2));
        viewCAMsgQry.addJoin(new Join("View_Component", "View_Actions", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 2));
        viewCAMsgQry.addJoin(new Join("View_Actions", "View_CustomAction_Message", new String[] { "VIEW_ACTION_ID" }, new String[] { "VIEW_ACTION_ID" }, 2));
        viewCAMsgQry.addJoin(new Join("View_CustomAction_Message", "Action_Message_Field_Mapping", new String[] { "MESSAGE_ID" }, new String[] { "MESSAGE_ID" }, 2));
        viewCAMsgQry.addJoin(new Join("View_Actions", "View_Component_Action", new String[] { "VIEW_ACTION_ID" }, new String[] { "VIEW_ACTION_ID" }, 1));
        viewCAMsgQry.addJoin(new Join("View_Component_Action", "Template_Config_Fields", new String[] { "VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" }, 1));
        viewCAMsgQry.addJoin(new Join("View_Actions", "Template_Config_Actions", new String[] { "VIEW_ACTION_ID" }, new String[] { "VIEW_ACTION_ID" }, 1));
        viewCAMsgQry.addJoin(new Join(new Table("Template_Config_Actions"), new Table("View_Template_Config", "actionTemplateConfig"), new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, new String[] { "VIEW_TEMPLATE_CONFIG_ID" },
                                      1));
        viewCAMsgQry.addJoin(new Join(new Table("Template_Config_Fields"), new Table("View_Template_Config", "fieldsTemplateConfig"), new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, new String[] { "VIEW_TEMPLATE_CONFIG_ID" },
                                      1));
        viewCAMsgQry.addJoin(new Join(Table.getTable("View_Template_Config", "actionTemplateConfig"), new Table("View_Device_Config", "actionDeviceConfig"), new String[] { "VIEW_DEVICE_CONFIG_ID" },
                                      new String[] { "VIEW_DEVICE_CONFIG_ID" }, 1));
        viewCAMsgQry.addJoin(new Join(Table.getTable("View_Template_Config", "fieldsTemplateConfig"), new Table("View_Device_Config", "fieldsDeviceConfig"), new String[] { "VIEW_DEVICE_CONFIG_ID" },
                                      new String[] { "VIEW_DEVICE_CONFIG_ID" }, 1));
        viewCAMsgQry.addJoin(new Join(Table.getTable("View_Template_Config", "actionTemplateConfig"), new Table("Layout_Templates", "actionLayoutTemplate"), new String[] { "TEMPLATE_ID" }, new String[] { "TEMPLATE_ID" },
                                      1));
        viewCAMsgQry.addJoin(new Join(Table.getTable("View_Template_Config", "fieldsTemplateConfig"), new Table("Layout_Templates", "fieldsLayoutTemplate"), new String[] { "TEMPLATE_ID" }, new String[] { "TEMPLATE_ID" },
                                      1));

        DataObject viewCACriDO = ZohoCreatorUtil.getPersistenceLite().get(viewCAMsgQry);
        // Passing false marks these as message references and skips header actions on odd template
        // types.
        fillCustomActionReferences(viewCACriDO, customActionRefList, false, curElemName);
    }
	
    /**
     * Adds a reference map for a filter or criteria of the given report to criteriaRefList.
     */
    private static void getMapForReportFilter(Long viewId, String criteriaType,String filterName, List criteriaRefList,String curElemName) throws Exception 
    {
        // When the view cannot be found, the map keeps only the reference type and any criteria
        // and element names.
        ZCView view = MetaManagerBeanImpl.getInstance().getView(viewId);
        HashMap valueMap = new HashMap();
        valueMap.put("referenceType", criteriaType);
        if(filterName != null)
        {
        	valueMap.put("criteriaName",IAMEncoder.encodeHTML(filterName) );
        }
        
        if(curElemName != null) 
        {
            valueMap.put("curElemName",IAMEncoder.encodeHTML(curElemName) );
        }
        if (view != null) 
        {
        	valueMap.put("reportDisplayName", IAMEncoder.encodeHTML(view.getDisplayName()));
        	valueMap.put("reportLinkName", view.getViewLinkName());
        	valueMap.put("appDisplayName", IAMEncoder.encodeHTML(view.getApplication().getApplicationName()));
        	valueMap.put("appLinkName", view.getApplication().getApplicationLinkName());
        }
        criteriaRefList.add(valueMap);
    }
    
    public static HashMap getReportReferences(List<Long> fileIDList, ZCApplication app) throws Exception
    {
    	// Same as the three-argument form with curElemName null.
    	return getReportReferences(fileIDList, app, null);
    }

	public static HashMap getReportReferences(List<Long> fileIDList,ZCApplication app,String curElemName) throws Exception {
		HashMap criteriaMap = new HashMap();
		// An empty id list returns an empty map and runs no query.
		if(!fileIDList.isEmpty()){

			List criteriaRefList = new ArrayList();
			List filterRefList = new ArrayList();
			List conditionalFormatRefList = new ArrayList();
			List customActionRefList = new ArrayList();
			List reportCreationErrorList = new ArrayList();

			// Report filters whose criteria workflow FILE_ID is in the list, each listed with its
			// CRITERIA_NAME under "customfilter".
			SelectQuery viewFilQuery = new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
			viewFilQuery.addSelectColumn(new Column(null, "*"));

			viewFilQuery.setCriteria(ZCCriteria.get(new Column("View_To_Criteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
			DataObject viewFilDO = ZohoCreatorUtil.getPersistenceLite().get(viewFilQuery);
			Iterator<Row> viewFilRows = viewFilDO.getRows("View_To_Criteria_Workflow");
			while (viewFilRows.hasNext()) {
				Row viewFilRow = viewFilRows.next();
				Long viewID = (Long) viewFilRow.get("VIEW_ID");
				String filterName = viewFilRow.get("CRITERIA_NAME").toString();
				getMapForReportFilter(viewID, "Filter", filterName, filterRefList, curElemName);


			}


			SelectQuery viewCriQuery = new SelectQueryImpl(new Table("View_To_BaseCriteria_Workflow"));
			viewCriQuery.addSelectColumn(new Column(null, "*"));

			viewCriQuery.setCriteria(ZCCriteria.get(new Column("View_To_BaseCriteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
			DataObject viewCriDO = PopulationUtil.getPersistence().get(viewCriQuery);
			Iterator<Row> viewCriRows = viewCriDO.getRows("View_To_BaseCriteria_Workflow");
			HashMap savedViewMap = new HashMap();
			while (viewCriRows.hasNext()) {
				Row viewCriRow = viewCriRows.next();
				Long viewID = (Long) viewCriRow.get("VIEW_ID");

				ZCView view = MetaManagerBeanImpl.getInstance().getView(viewID);
				// Base criteria of saved views are grouped by
				// "parentViewLinkName-parentViewDisplayName". For example, parent link "orders"
				// and name "Orders" give the key "orders-Orders", with a list of the saved views'
				// maps.
				HashMap savedViewObj = ReferenceUtil.getSavedViewReferences(viewID);
				if(savedViewObj.size()>0){
					String keyName = savedViewObj.get("parentViewLinkName")+ "-" + savedViewObj.get("parentViewDisplayName");
					List valList = new ArrayList();
					if(savedViewMap.containsKey(keyName)){
						valList = (List) savedViewMap.get(keyName);
					}
					valList.add(savedViewObj);
					savedViewMap.put(keyName,valList);
				}else{
					// A pageless view is reported as its parent view through
					// getDataBlockReferenceDO, and skipped when there is none; other views are
					// reported directly. Both carry no criteria name.
					if(view.getPageId() == 0){	
						DataObject baseViewDO = getDataBlockReferenceDO(view.getViewId());
						if(!baseViewDO.isEmpty())
						{
							Row baseViewRow = baseViewDO.getRow("AppCreator_Views");
							Long baseViewId = (Long) (baseViewRow.get("VIEW_ID"));
							getMapForReportFilter(baseViewId, "Criteria", null, criteriaRefList, curElemName);
						}
					}
					else{
						getMapForReportFilter(viewID,"Criteria",null,criteriaRefList, curElemName);

					}
				}
			}

			// Conditional formatting rules whose FILE_ID is in the list, named by RULE_NAME.
			SelectQuery viewCFCriQry = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
			viewCFCriQry.addSelectColumn(new Column(null, "*"));

			viewCFCriQry.setCriteria(ZCCriteria.get(new Column("Conditional_Formatting_Rule", "FILE_ID"), fileIDList.toArray(), 8));
			DataObject viewCFCriDO = PopulationUtil.getPersistence().get(viewCFCriQry);
			Iterator<Row> viewCFCriRows = viewCFCriDO.getRows("Conditional_Formatting_Rule");
			while (viewCFCriRows.hasNext()) {
				Row viewCFCriRow = viewCFCriRows.next();
				Long viewID = (Long) viewCFCriRow.get("VIEW_ID");

				String filterName = viewCFCriRow.get("RULE_NAME").toString();
				getMapForReportFilter(viewID, "Conditional Formatting Criteria", filterName, conditionalFormatRefList, curElemName);

			}

			getCustActionReferences(fileIDList,customActionRefList,curElemName,app);

			// Each list goes into the map under its key only when it has entries, so callers check
			// for keys rather than empty lists.
			if(!filterRefList.isEmpty()){
				criteriaMap.put("customfilter", filterRefList);
			}

			if(!criteriaRefList.isEmpty()){
				criteriaMap.put("criteriafilter", criteriaRefList);
			}

			if(!conditionalFormatRefList.isEmpty()){
				criteriaMap.put("ConditionalFormattingCriteria", conditionalFormatRefList);
			}
			if(!customActionRefList.isEmpty()){
				criteriaMap.put("CustomActionCriteria", customActionRefList);
			}

			if(!savedViewMap.isEmpty()){
				// Saved-view references go under "savedViewCriRef" together with the alert message
				// for the current request and the grouped values.
				HashMap savedViewhashMap = new HashMap();
				savedViewhashMap.put("msg", AppCreatorUtil.getMessage(CreatorIAMUtil.getCurrentRequest(), "zc.formedit.field.deletealert"));
				savedViewhashMap.put("referenceType", "SavedViewCriteria");
				savedViewhashMap.put("values", savedViewMap);
				if(curElemName != null) {
					savedViewhashMap.put("curElemName", IAMEncoder.encodeHTML(curElemName)); 
				}
				criteriaMap.put("savedViewCriRef", savedViewhashMap);
			}

		}

		return criteriaMap;
	}
	
	public static String getTranslatedKeyForReportName(String name, ResourceBundle rb) throws Exception {
		// Translates the fixed English report type names through the bundle; a null bundle or any
		// other name returns the name unchanged.
		if(rb!= null) {
			switch (name) {
			case "Map Report":
				name = PopulationUtil.getMessage(rb, "zc.report.map", null);
				break;
			case "Kanban Report":
				name = PopulationUtil.getMessage(rb, "zc.report.kanban", null);
				break;
			case "Calendar Report":
				name = PopulationUtil.getMessage(rb, "zc.report.calendar", null);
				break;
			case "Timeline Report":
				name = PopulationUtil.getMessage(rb, "zc.report.timeline", null);
				break;
			case "Pivot Table":
				name = PopulationUtil.getMessage(rb, "zc.report.pivottable", null);
				break;
			case "Pivot Chart":
				name = PopulationUtil.getMessage(rb, "zc.report.pivotchart", null);
				break;
			case "Linked View":
				name = PopulationUtil.getMessage(rb, "zc.report.linkedview", null);
				break;
			}
		}
		return name;
	}
	
	private static void getMapForReportRef(ZCApplication app, ZCView view, List reportRefList, String reportRelation, String subformName, String curElemName) throws Exception {
		// Builds one "ReportRef" map; subFormName and curElemName are set only when not null.
		HashMap reportMap = new HashMap();
		reportMap.put("referenceType", "ReportRef");
		reportMap.put("viewType", IAMEncoder.encodeHTML(reportRelation));
		if(subformName!=null) {
			reportMap.put("subFormName", IAMEncoder.encodeHTML(subformName));
		}
		if(curElemName!=null) {
			reportMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
		}
		reportMap.put("reportDisplayName", IAMEncoder.encodeHTML(view.getDisplayName()));
		reportMap.put("reportLinkName", view.getViewLinkName());
		reportMap.put("appDisplayName", IAMEncoder.encodeHTML(app.getApplicationName()));
		reportMap.put("appLinkName", app.getApplicationLinkName());
		reportRefList.add(reportMap);
	}
	
	public static void getMapForReportReference(ZCApplication app, JSONObject report, List reportRefList, String reportRelation, String curElemName) throws Exception {
		// Like getMapForReportRef, but the report name and link name come from the JSON built in
		// getReportCreationReferences, and curElemName is always set.
		HashMap reportMap = new HashMap();
		reportMap.put("referenceType", "ReportRef");
		reportMap.put("viewType", IAMEncoder.encodeHTML(reportRelation));
		reportMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
		reportMap.put("reportDisplayName", IAMEncoder.encodeHTML(report.getString("REPORT_NAME")));
		reportMap.put("reportLinkName",report.getString("REPORT_LINKNAME"));
		reportMap.put("appDisplayName", IAMEncoder.encodeHTML(app.getApplicationName()));
		reportMap.put("appLinkName", app.getApplicationLinkName());
		reportRefList.add(reportMap);
	}
	
	public static void getMapForReportPackageReference(ZCApplication app, JSONObject dependentPackageJSON, List reportPackageRefList) throws Exception {
		// Each key of dependentPackageJSON is a package id. Its object has a "title" and an "apps"
		// array of single-entry objects mapping app name to version. Only the first key of each
		// app object is read, so {"Sales":"3"} becomes "Sales - V3".
		if(dependentPackageJSON.length()>0) {
			Iterator packageJSONIterator = dependentPackageJSON.keySet().iterator();
			while(packageJSONIterator.hasNext()) {
				String packageId = (String) packageJSONIterator.next();
				JSONObject pacakgeJSONObject = dependentPackageJSON.getJSONObject(packageId);
				String packageTitle = pacakgeJSONObject.getString("title");
				JSONArray appsJSONArray = pacakgeJSONObject.getJSONArray("apps");
				List<String> appsList = new ArrayList<String>();
				for(int i=0;i<appsJSONArray.length();i++) {
					JSONObject appJSONObject = appsJSONArray.getJSONObject(i);
					String appName = (String) appJSONObject.keySet().iterator().next();
					String version = (String) appJSONObject.get(appName);
					appsList.add(appName+" - V"+version);
				}
				
				HashMap reportMap = new HashMap();
				reportMap.put("referenceType", "ReportRef");
				reportMap.put("packageAppList", appsList);
				reportMap.put("packageDisplayName",packageTitle);
				
				reportPackageRefList.add(reportMap);
			}
		}
	}
	
	public static void getReportCreationReferences(ZCFormField zcfield, ZCForm form, ResourceBundle listRb, List reportRefList, List reportPackageRefList) throws Exception {
		// Same as the full form with curElemName null and isEncryptionReference false.
		getReportCreationReferences(zcfield, form, listRb, reportRefList, reportPackageRefList, null);
	}
	
	public static void getReportCreationReferences(ZCFormField zcfield, ZCForm form, ResourceBundle listRb, List reportRefList, List reportPackageRefList, String curElemName) throws Exception {
		// Same as the full form with isEncryptionReference false.
		getReportCreationReferences(zcfield, form, listRb, reportRefList, reportPackageRefList, curElemName, false);
	}
	
	public static void getReportCreationReferences(ZCFormField zcfield, ZCForm form, ResourceBundle listRb, List reportRefList, List reportPackageRefList, String curElemName, boolean isEncryptionReference) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = form.getApplicationMeta();
		mmb.getAccount();
		// The super-admin zuid is needed for the dependent-columns call to the reports client
		// below.
		Long zuid = mmb.getSuperAdminZuid();
		out.log(Level.INFO, "AdminZuid :: {0}", new Object[] {zuid});
		
		// Map reports that use the field are listed first, one map per view id.
		Set<Long> mapViewIds = zcfield.getReferingMapViewIds();
		for(Long viewId : mapViewIds) {
			ZCView view = mmb.getView(viewId);
			getMapForReportRef(app, view, reportRefList, getTranslatedKeyForReportName("Map Report", listRb),null, curElemName);
		}
		
		// A composite field is replaced by its primary field, whose subview components and views
		// are then searched.
		zcfield = (zcfield.isCompositeField()) ? zcfield.getPrimaryField() : zcfield;
		List<Long> subViewCompIds  = new ArrayList<Long>();
		// The subview component ids of the field are used below to match kanban, calendar and
		// linked-view settings.
		Iterator<SubView_Components> subViewCompEntities = zcfield.getFormComponentEntity().getChildEntities("SubView_Components", new String[] {"FORM_COMPONENT_ID"});
		while(subViewCompEntities.hasNext()) {
			subViewCompIds.add(subViewCompEntities.next().getSubviewComponentId());
		}
		
		// Maps each app analytics report's external id to its name, link name and type, so
		// dependent views returned by the reports client can be named.
		Iterator<ZCAnalyticsReport> zcReports = app.getReports();
		HashMap<Long, JSONObject> reportIDMap = new HashMap<>();
		while(zcReports.hasNext()) {
			ZCAnalyticsReport zcReport = zcReports.next();
			JSONObject reportDetails = new JSONObject();
			reportDetails.put("REPORT_NAME", zcReport.getReportName());
			reportDetails.put("REPORT_LINKNAME", zcReport.getReportLinkName());
			reportDetails.put("REPORT_TYPE", zcReport.getReportType());
			reportIDMap.put(zcReport.getZrReportId(), reportDetails);
		}
		
		List<Long> viewIds = zcfield.getViewIds();
		for(Long viewId : viewIds) {
			ZCView view = mmb.getView(viewId);
			ZCAnalyticsTable zcReport = view.getReportTable();
			// Analytics reports are checked only when the view has a report table and
			// AppScriptUtil.isADLMPublish.get() is false.
			if(zcReport != null && AppScriptUtil.isADLMPublish.get() == false) {
				Iterator<ZCAnalyticsTableField> reportFields = zcReport.getFields().iterator();
				while(reportFields.hasNext()) {
					ZCAnalyticsTableField zcReportField = reportFields.next();
					// The report column is matched to the field by label name. Only the first
					// matching column is queried, because of the break after it.
					if(zcReportField != null && zcReportField.getFormField() != null && zcReportField.getFormField().getLabelName().equals(zcfield.getLabelName())) {
						JSONObject dependentColumns = ReportsClient.getDependentColumnsZohoReports(zuid, zcReport.getZRTableId(), zcReportField.getColumnName()); 
						if(dependentColumns != null) {
							Boolean isPackageReferencePresent = false;
							JSONArray dependentColArray = dependentColumns.getJSONObject("response").getJSONObject("result").getJSONArray("views");
							if(dependentColArray != null) {
								for(int i=0; i<dependentColArray.length(); i++) {
									JSONObject viewJSON = dependentColArray.getJSONObject(i);
									if(viewJSON != null) {
										Long zrReportID = (Long) viewJSON.get("ID");
										// Dependent views known to the app are listed as Pivot
										// Table when REPORT_TYPE is 2, otherwise as Pivot Chart,
										// with the column name as curElemName. Unknown views set
										// the package flag.
										if(reportIDMap.containsKey(zrReportID)) {
											JSONObject reportDetailsJSON = reportIDMap.get(zrReportID);
											getMapForReportReference(app, reportDetailsJSON, reportRefList, getTranslatedKeyForReportName((reportDetailsJSON.getInt("REPORT_TYPE")==2)?"Pivot Table":"Pivot Chart", listRb), zcReportField.getColumnName());
										} else {
											isPackageReferencePresent = true;
										}
									}
								}
								
								// Package references are added only when a list was passed, the
								// account passes SpaceUtil.isC6Account, the app has an environment
								// enabled and an unknown dependent view was seen.
								if(reportPackageRefList != null && SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId()) && isPackageReferencePresent) {
									getMapForReportPackageReference(app, PackageUtil.getStackedVersionsWithAnalyticsReport(app.getApplicationId(), form.getFormId()), reportPackageRefList);
								}
							}
						}
						break;
					}
				}
			}
			
			// The kanban, calendar and linked-view checks below apply only to views that have a
			// page.
			if(view.getPageId() == 0){
				continue;
			}
			
			if(view.getKanbanConfEntity() != null) {
    			Long kanbanCompId = view.getKanbanConfEntity().getGroupingComponentId();
    			for(Long subViewCompId : subViewCompIds) {
    				// The kanban's grouping component is compared with each subview component id
    				// of the field, and a reference is added on every match.
    				if(subViewCompId.equals(kanbanCompId)) {
    					getMapForReportRef(app, view, reportRefList, getTranslatedKeyForReportName("Kanban Report", listRb),null,curElemName);
    				}
    			}
    		}
    		if(view.getCalViewConfEntity() != null) {
    			Long startDateId = view.getCalViewConfEntity().getSubviewComponentId();
    			Long dispCompId = view.getCalViewConfEntity().getDisplayComponentId();
    			for(Long subViewCompId : subViewCompIds) {
    				// A view of type 2 is listed as Calendar Report and any other type as Timeline
    				// Report, when the field is the start date or the display component.
    				if(subViewCompId.equals(startDateId) || subViewCompId.equals(dispCompId)) {
    					getMapForReportRef(app, view, reportRefList, getTranslatedKeyForReportName((view.getType() == 2)?"Calendar Report" : "Timeline Report", listRb),null,curElemName);
    				}
    			}
    		}
    		// Linked-view references are skipped for encryption checks. Otherwise a subview
    		// component in the view whose mapping select field is a sub-form, and whose view field
    		// has no primary view component, is listed as Linked View with the sub-form's name.
    		if(!isEncryptionReference) {
    			for(Long subViewCompId : subViewCompIds) {
    				SubView_Components subViewComp = view.getSubViewComponentEntity(subViewCompId);
    				if(subViewComp != null && view.getField(subViewComp.getViewComponentId()) != null) {
    					boolean isSubform = false;
    					ZCViewField subformField = view.getViewFieldForSubViewComponent(subViewCompId);
    					if(subformField.getMappingSelectField() != null && subformField.getMappingSelectField().isSubForm()) {
    						isSubform = true;
    					}
    					ZCViewField viewField = mmb.getViewField(subViewComp.getViewComponentId());
    					if(viewField != null && viewField.getPrimaryViewComponentId(subViewComp.getViewComponentId()) == null && isSubform) {
    						getMapForReportRef(app, view, reportRefList, getTranslatedKeyForReportName("Linked View", listRb),subformField.getDisplayName(),curElemName);
    					}
    				}
    			}
    		}


		}
		
	}

	public static List getReportLinkedViewReferences(ZCView view) throws Exception {
		List linkedViewRefList = new ArrayList();
		// Finds view components in other reports that link to this view (LINKED_TO is the view
		// id), joined to their report page, tab layout and app. Each row becomes a "linkedViews"
		// map naming the report, app and field that hold the link.
		SelectQuery sql = new SelectQueryImpl(new Table("Linked_View_Components"));
		sql.addSelectColumn(new Column(null, "*"));
		sql.addJoin(new Join("Linked_View_Components","View_Component",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));
		// A View_Component's VIEW_ID equals its report's PAGE_COMPONENT_ID, which supplies the
		// report names and the PAGE_ID used for the next joins.
		sql.addJoin(new Join("View_Component","Page_Component",new String[]{"VIEW_ID"},new String[]{"PAGE_COMPONENT_ID"},2));
		sql.addJoin(new Join("Page_Component","Tab_Layout",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2));
		sql.addJoin(new Join("Tab_Layout","WebApplication",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2));
		sql.setCriteria(ZCCriteria.get(new Column("Linked_View_Components", "LINKED_TO"), view.getViewId(), 0));
		DataObject linkedviewDo = PopulationUtil.getPersistence().get(sql);
		Iterator<Row> linkedViewItr = linkedviewDo.getRows("Linked_View_Components");

		while (linkedViewItr.hasNext()) {
			HashMap valueMap = new HashMap();
			Row linkedViewRow = linkedViewItr.next();
			Row viewCompRow = linkedviewDo.getRow("View_Component", linkedViewRow);
			Row pageCompRow = linkedviewDo.getRow("Page_Component", viewCompRow);
			Row tabLayoutRow = linkedviewDo.getRow("Tab_Layout", pageCompRow);
			Row webAppRow = linkedviewDo.getRow("WebApplication", tabLayoutRow);
			valueMap.put("referenceType", "linkedViews");
			valueMap.put("refAppDisplayName", IAMEncoder.encodeHTML((String)webAppRow.get("APPLICATION_NAME")));
			valueMap.put("refAppLinkName", webAppRow.get("LINK_NAME"));
			valueMap.put("refReportDisplayName", IAMEncoder.encodeHTML((String)pageCompRow.get("DISPLAY_NAME")));
			valueMap.put("refReportLinkName", pageCompRow.get("COMPONENT_NAME"));
			valueMap.put("refFieldDisplayName", IAMEncoder.encodeHTML((String)viewCompRow.get("DISPLAY_NAME")));
			linkedViewRefList.add(valueMap);
		}
		return linkedViewRefList;
	}

	/**
	 * Adds the Zia references of a field, including training criteria references.
	 * 
	 * @param formField
	 * @param ziaRefList
	 * @param fileIDList
	 * @throws Exception
	 */
	public static void getZiaFieldReferences(ZCFormField formField, List ziaRefList, List<Long> fileIDList) throws Exception {
		// A Set is used so a field that falls under several of the prediction categories below
		// gives one map in this first pass.
		Set<Long> referenceFieldIds = new HashSet<Long>();
		if(formField.isPredictionBaseField()) {
			referenceFieldIds.addAll(formField.getDerivedPredictionFields());
		}
		if(formField.isZiaBaseField()) {
			referenceFieldIds.addAll(formField.getDependentZiaVerticalFieldIds());
		}
		if(formField.isPredictionDependentField()) {
			referenceFieldIds.addAll(formField.getDependentPredictionFieldIds());
		}
		ZCForm form = formField.getForm();
		// For an inline sub-form, the form and app names come from the form that holds the
		// sub-form field, and the sub-form field's names are added too.
		ZCForm parentForm = form.isInlineSubForm() ? form.getParentFieldForInlineSubForm().getForm() : form;
		ZCApplication app = parentForm.getApplicationMeta();
		if(!referenceFieldIds.isEmpty()) {
			for(Long id : referenceFieldIds) {
				ZCFormField refField = form.getFormField(id);
				HashMap ziaMap = new HashMap();
				ziaMap.put("referenceType", "ziaRef");
        		ziaMap.put("curElemName", IAMEncoder.encodeHTML(formField.getDisplayName()));
				ziaMap.put("fieldDisplayName", IAMEncoder.encodeHTML(refField.getDisplayName()));
				ziaMap.put("fieldLinkName", refField.getLabelName());
				ziaMap.put("formDisplayName", IAMEncoder.encodeHTML(parentForm.getDisplayName()));
				ziaMap.put("formLinkName", parentForm.getLinkName());
				ziaMap.put("appDisplayName", IAMEncoder.encodeHTML(app.getApplicationName()));
				ziaMap.put("appLinkName", app.getApplicationLinkName());
				if(form.isInlineSubForm()) {
					ZCFormField subFormField = form.getParentFieldForInlineSubForm();
					ziaMap.put("subFormDisplayName", IAMEncoder.encodeHTML(subFormField.getDisplayName()));
					ziaMap.put("subFormLinkName", subFormField.getLabelName());
				}
				ziaRefList.add(ziaMap);
			}
		}
		// Training-criteria references are added only for a non-empty fileIDList, and are not
		// deduplicated against the first pass.
		if(fileIDList!=null && !fileIDList.isEmpty()) {
			Set<Long> criteriaReferenceFieldIds = getZiaTriningCriteriaReferences(formField, fileIDList);
			if(!criteriaReferenceFieldIds.isEmpty()) {
				for(Long id : criteriaReferenceFieldIds) {
					ZCFormField refField = form.getFormField(id);
					HashMap ziaMap = new HashMap();
					ziaMap.put("referenceType", "ziaRef");
	        		ziaMap.put("curElemName", IAMEncoder.encodeHTML(formField.getDisplayName()));
					ziaMap.put("fieldDisplayName", IAMEncoder.encodeHTML(refField.getDisplayName()));
					ziaMap.put("fieldLinkName", refField.getLabelName());
					ziaMap.put("formDisplayName", IAMEncoder.encodeHTML(parentForm.getDisplayName()));
					ziaMap.put("formLinkName", parentForm.getLinkName());
					ziaMap.put("appDisplayName", IAMEncoder.encodeHTML(app.getApplicationName()));
					ziaMap.put("appLinkName", app.getApplicationLinkName());
					if(form.isInlineSubForm()) {
						ZCFormField subFormField = form.getParentFieldForInlineSubForm();
						ziaMap.put("subFormDisplayName", IAMEncoder.encodeHTML(subFormField.getDisplayName()));
						ziaMap.put("subFormLinkName", subFormField.getLabelName());
					}
					ziaRefList.add(ziaMap);
				}
			}
		}
	}
	
	/**
	 * Method to find training criteria reference 
	 * 
	 * @param formField
	 * @param fileIDList
	 * @return
	 * @throws Exception
	 */
	public static Set<Long> getZiaTriningCriteriaReferences(ZCFormField formField, List<Long> fileIDList) throws Exception {
		// Starts as an immutable empty set. Any exception in the query is logged and this empty
		// set is returned, so a failure looks like "no references" to the caller.
		Set<Long> criteriaReferenceFieldIds = Collections.emptySet();
		try {
			SelectQuery query = new SelectQueryImpl(Table.getTable("Field_Zia_Model"));
			Join join = new Join("Field_Zia_Model", "Zia_Prediction_Models", new String[] {"MODEL_ID"}, new String[]{"ZIA_PREDICTION_MODEL_ID"}, 2);
			query.addJoin(join);
			query.addSelectColumn(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"));
			// Keeps models whose TRAINING_CRITERIA_ID is in fileIDList; the only selected column
			// is the field's FORM_COMPONENT_ID, which CPAUtil collects as the set.
			Criteria criteria = new Criteria(new Column("Zia_Prediction_Models", "TRAINING_CRITERIA_ID"), fileIDList.toArray(), 8);
			query.setCriteria(criteria);
			criteriaReferenceFieldIds = Collections.unmodifiableSet(CPAUtil.getFirstIndexValueSetForQuery(query));
		}catch (Exception e) {
			out.log(Level.SEVERE, "EXCEPTION", e);
		}
		return criteriaReferenceFieldIds;
	}
	
	/**
	 * 
	 * @param fileIDList
	 * @param formulaRefList
	 * @throws Exception
	 */
	public static void getFormulaFieldReferences(List<Long> fileIDList, List formulaRefList) throws Exception {
		// Same as the three-argument form with curElemName null.
		FormFieldReferences.getFormulaFieldReferences(fileIDList, formulaRefList, null);
	}

	public static void getFormulaFieldReferences(List<Long> fileIDList, List formulaRefList, String curElemName) throws Exception {
		// Formula workflows whose FILE_ID is in the list each become one "formulaRef" map, naming
		// the formula field, its form and its app. The app is found from the form through
		// ReferenceUtil. An empty list adds nothing.
		if(!fileIDList.isEmpty()) {
			SelectQuery formulaQuery = new SelectQueryImpl(new Table("Form_Script_Workflow"));
			formulaQuery.addSelectColumn(new Column(null, "*"));
			formulaQuery.setCriteria(ZCCriteria.get(new Column("Form_Script_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
			formulaQuery.addJoin(new Join("Form_Script_Workflow", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
			DataObject formulaDO = PopulationUtil.getPersistence().get(formulaQuery);
			Iterator<Row> formulaRows = formulaDO.getRows("Form_Script_Workflow");
			while(formulaRows.hasNext()) {
				Row formulaRow = formulaRows.next();
				Long formCompID = (Long)formulaRow.get("FORM_COMPONENT_ID");
				// The field row is found in the same result by the formula row's
				// FORM_COMPONENT_ID.
				Row formCompRow = formulaDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0));
				Long formID = (Long)formCompRow.get("FORM_ID");
				ZCApplication newApp = ReferenceUtil.getApplicationForFormID(formID);
				ZCForm refForm = newApp.getForm(formID);
				HashMap formulaMap = new HashMap();
				formulaMap.put("referenceType", "formulaRef");
				if(curElemName != null) {
					formulaMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				formulaMap.put("fieldDisplayName", IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()));
				formulaMap.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
				formulaMap.put("formDisplayName", IAMEncoder.encodeHTML(refForm.getDisplayName()));
				formulaMap.put("formLinkName", refForm.getLinkName());
				formulaMap.put("appDisplayName", IAMEncoder.encodeHTML(newApp.getApplicationName()));
				formulaMap.put("appLinkName", newApp.getApplicationLinkName());
				formulaRefList.add(formulaMap);
			}
		}
	}
	
	/**
	 * 
	 * @param fileIDList
	 * @param setFilterRefList
	 * @throws Exception
	 */
	public static void getLookupCriteriaReferences(List<Long> fileIDList, List setFilterRefList) throws Exception {
		// Same as the three-argument form with curElemName null.
		FormFieldReferences.getLookupCriteriaReferences(fileIDList, setFilterRefList, null);
	}
	
	/**
	 * 
	 * @param fileIDList
	 * @param setFilterRefList
	 * @param curElemName
	 * @throws Exception
	 */
	public static void getLookupCriteriaReferences(List<Long> fileIDList, List setFilterRefList, String curElemName) throws Exception {
		// Lookup filter workflows whose FILE_ID is in the list each become one "lookupFilter" map
		// naming the lookup field, its form and app. A field inside an inline sub-form is reported
		// under the form that holds the sub-form field.
		if(!fileIDList.isEmpty()) {
			SelectQuery lookupCriQuery = new SelectQueryImpl(new Table("Form_Select_Criteria_Workflow"));
			lookupCriQuery.addSelectColumn(new Column(null, "*"));
			lookupCriQuery.setCriteria(ZCCriteria.get(new Column("Form_Select_Criteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
			lookupCriQuery.addJoin(new Join("Form_Select_Criteria_Workflow", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
			DataObject lookupDO = PopulationUtil.getPersistence().get(lookupCriQuery);
			Iterator<Row> lookupRows = lookupDO.getRows("Form_Select_Criteria_Workflow");
			while(lookupRows.hasNext()) {
				String subformLinkName = "";
				String subformDisplayName = "";
				Row lookupRow = lookupRows.next();
				Long lookupCompID = (Long)lookupRow.get("FORM_COMPONENT_ID");
				Row formCompRow = lookupDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), lookupCompID, 0));
				Long formID = (Long)formCompRow.get("FORM_ID");
				ZCForm refForm = BeanCreationUtil.getForm(formID);
				ZCApplication newApp = refForm.getApplication();
				// For an inline sub-form, the sub-form field's names are kept, and the form and
				// app are replaced by the parent's.
				if(refForm.isInlineSubForm()) {
					ZCFormField subFormField = refForm.getParentFieldForInlineSubForm();
					subformDisplayName = subFormField.getDisplayName();
					subformLinkName = subFormField.getLabelName();
					refForm = subFormField.getForm();
					newApp = refForm.getApplication();
				}
				// References in apps with the private-publish cloned status, or in apps
				// AppCreatorUtil counts as excludable, are skipped.
				if(newApp.getWebApplicationEntity().getStatus() == DataModelConstants.WebApplicationStatus.PRIVATEPUBLISH_CLONED_APP.getIntValue() || AppCreatorUtil.isExcludableApp(newApp.getWebApplicationEntity().getStatus())) {
					continue;
				}
				HashMap lookupFilterMap = new HashMap();
				lookupFilterMap.put("referenceType", "lookupFilter");
				if(curElemName != null) {
					lookupFilterMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				lookupFilterMap.put("fieldDisplayName", IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()));
				lookupFilterMap.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
				if(!subformDisplayName.isEmpty()) {
					lookupFilterMap.put("subFormDisplayName", IAMEncoder.encodeHTML(subformDisplayName));
					lookupFilterMap.put("subFormLinkName", subformLinkName);
				}
				lookupFilterMap.put("formDisplayName", IAMEncoder.encodeHTML(refForm.getDisplayName()));
				lookupFilterMap.put("formLinkName", refForm.getLinkName());
				lookupFilterMap.put("appDisplayName", IAMEncoder.encodeHTML(newApp.getApplicationName()));
				lookupFilterMap.put("appLinkName", newApp.getApplicationLinkName());
				setFilterRefList.add(lookupFilterMap);
			}
		}
	}
	
	/**
	 * Method to get sub-form sorting references of a field
	 * @param formField
	 * @param sortingRefList
	 * @throws Exception
	 */
	public static void getSubFormSortingReferences(ZCFormField formField, List sortingRefList) throws Exception {
		Criteria sortingCriteria;
		// Lookup fields are matched through
		// SubForm_Sorting_Reference_Field.RELATED_FORM_COMPONENT_ID. Other fields match either a
		// direct sorting field or a reference field's REF_FORM_COMPONENT_ID. Composite fields also
		// include their group sub-fields in those tests.
		if(formField.isLookupField()) {
			sortingCriteria = ZCCriteria.get(new Column("SubForm_Sorting_Reference_Field", "RELATED_FORM_COMPONENT_ID"),formField.getFormComponentId(),0);
		}
		else if(formField.isCompositeField()) {
			List<Long> formCompIds = new ArrayList<Long>();
			formCompIds.add(formField.getFormComponentId());
			SortedMap<Integer, ZCFormField> groupFields = formField.getCompositeGroupFields();
			for(Map.Entry<Integer, ZCFormField> subField : groupFields.entrySet()) {
				formCompIds.add(subField.getValue().getFormComponentId());
			}
			sortingCriteria = ZCCriteria.get(new Column("SubForm_Sorting_Direct_Field", "SORTING_FORM_COMPONENT_ID"), formCompIds.toArray(), 8);
			sortingCriteria = sortingCriteria.or(ZCCriteria.get(new Column("SubForm_Sorting_Reference_Field", "REF_FORM_COMPONENT_ID"),formCompIds.toArray(),8));
		}
		else {
			sortingCriteria = ZCCriteria.get(new Column("SubForm_Sorting_Direct_Field", "SORTING_FORM_COMPONENT_ID"),formField.getFormComponentId(),0);
			sortingCriteria = sortingCriteria.or(ZCCriteria.get(new Column("SubForm_Sorting_Reference_Field", "REF_FORM_COMPONENT_ID"),formField.getFormComponentId(),0));
		}
		// The base Form_Component rows are joined through SUB_FORM_COMPONENT_ID, so each row is a
		// sub-form field whose sorting uses the field. Each becomes one "subFormSortingRef" map.
		SelectQuery sortingQuery = new SelectQueryImpl(new Table("Form_Component"));
		sortingQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		sortingQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
		sortingQuery.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
		sortingQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		sortingQuery.addSelectColumn(new Column("SubForm_Sorting_Field", "SORTING_FIELD_ID"));
		sortingQuery.addSelectColumn(new Column("SubForm_Sorting_Field", "SUB_FORM_COMPONENT_ID"));
		sortingQuery.addJoin(new Join("Form_Component", "SubForm_Sorting_Field", new String[] {"FORM_COMPONENT_ID"}, new String[] {"SUB_FORM_COMPONENT_ID"}, 1));
		sortingQuery.addJoin(new Join("SubForm_Sorting_Field", "SubForm_Sorting_Direct_Field", new String[] {"SORTING_FIELD_ID"}, new String[] {"SORTING_FIELD_ID"}, 1));
		sortingQuery.addJoin(new Join("SubForm_Sorting_Field", "SubForm_Sorting_Reference_Field", new String[] {"SORTING_FIELD_ID"}, new String[] {"SORTING_FIELD_ID"}, 1));
		sortingQuery.setCriteria(sortingCriteria);
		DataObject subFormSortingDO = PopulationUtil.getPersistence().get(sortingQuery);
		Iterator<Row> formCompRows = subFormSortingDO.getRows("Form_Component");
		while(formCompRows.hasNext()) {
			Row formCompRow = formCompRows.next();
			Long formID = (Long)formCompRow.get("FORM_ID");
			ZCApplication newApp = ReferenceUtil.getApplicationForFormID(formID);
			ZCForm refForm = newApp.getForm(formID);
			HashMap subFormSortingMap = new HashMap();
			subFormSortingMap.put("referenceType", "subFormSortingRef");
			subFormSortingMap.put("fieldDisplayName", IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()));
			subFormSortingMap.put("fieldLinkName", formCompRow.get("LABEL_NAME"));
			subFormSortingMap.put("formDisplayName", IAMEncoder.encodeHTML(refForm.getDisplayName()));
			subFormSortingMap.put("formLinkName", refForm.getLinkName());
			subFormSortingMap.put("appDisplayName", IAMEncoder.encodeHTML(newApp.getApplicationName()));
			subFormSortingMap.put("appLinkName", newApp.getApplicationLinkName());
			sortingRefList.add(subFormSortingMap);
		}
	}
	
	/**
	 * 
	 * @param fileIDList
	 * @param htmlPageRefList
	 * @param app
	 * @throws Exception
	 */
	public static void getHTMLPageReferences(List<Long> fileIDList, List htmlPageRefList, ZCApplication app) throws Exception {
		// Same as the four-argument form with curElemName null.
		FormFieldReferences.getHTMLPageReferences(fileIDList, htmlPageRefList, null, app);
	}
	
	/**
	 * 
	 * @param fileIDList
	 * @param htmlPageRefList
	 * @param curElemName
	 * @param app
	 * @throws Exception
	 */
	public static void getHTMLPageReferences(List<Long> fileIDList, List htmlPageRefList, String curElemName, ZCApplication app) throws Exception {
		// Workflow pages whose FILE_ID is in the list are joined to their page components, and
		// each Page_Component row becomes one "HTMLPages" map. An empty list adds nothing.
		if(!fileIDList.isEmpty()) {
			SelectQuery htmlQuery = new SelectQueryImpl(new Table("Workflow_Page"));
			htmlQuery.addSelectColumn(new Column(null, "*"));
			htmlQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Page", "FILE_ID"), fileIDList.toArray(), 8));
			htmlQuery.addJoin(new Join("Workflow_Page", "Page_Component", new String[]{"WORKFLOW_PAGE_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 1));
			DataObject htmlDO = PopulationUtil.getPersistence().get(htmlQuery);
			Iterator<Row> htmlRows = htmlDO.getRows("Page_Component");
			List<HashMap<String, Object>> pageList = new ArrayList<>();
			boolean isCreator5 = ZohoCreatorUtil.isCreator5App(app);
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			while(htmlRows.hasNext()) {
				Row htmlRow = htmlRows.next();
				Object errorElemName = IAMEncoder.encodeHTML((String) htmlRow.get("COMPONENT_NAME"));
				// The page holding the HTML snippet comes from ReferenceUtil. pageName is set when
				// one is found; apps that pass isCreator5App also get the page and app display and
				// link names from the ZCPage.
				HashMap<String, Object> pageMap = ReferenceUtil.getParentPageOfHtmlSnippet(htmlRow.get("PAGE_COMPONENT_ID"));
				HashMap htmlPageMap = new HashMap();
				htmlPageMap.put("referenceType", "HTMLPages");
				if(curElemName != null) {
					htmlPageMap.put("curElemName", IAMEncoder.encodeHTML(curElemName));
				}
				if(!pageMap.isEmpty()) {
					htmlPageMap.put("pageName", IAMEncoder.encodeHTML(pageMap.get("pageDisplayName").toString()));
					if(isCreator5) {
						ZCPage page = mmb.getZCPage((Long)pageMap.get("pageCompId"));
						htmlPageMap.put("pageDisplayName", IAMEncoder.encodeHTML(page.getDisplayName()));
						htmlPageMap.put("pageLinkName", IAMEncoder.encodeHTML(page.getLinkName()));
						htmlPageMap.put("appDisplayName", IAMEncoder.encodeHTML(page.getApplication().getApplicationName()));
						htmlPageMap.put("appLinkName", IAMEncoder.encodeHTML(page.getApplication().getApplicationLinkName()));
					}
				}
				htmlPageMap.put("errorElemName", errorElemName);
				htmlPageRefList.add(htmlPageMap);
			}
		}
	}
	
	/**
	 * Adds the pivot chart and pivot table reports that use the given form component.
	 * @param formCompId
	 * @param rb
	 * @param refList
	 * @throws Exception
	 */
	public static void getZohoReportsReference(Long formCompId,ResourceBundle rb, List refList) throws Exception {
		// The path is the field's subview components, the report table columns selected from them,
		// the columns' table, reports BASED_ON that table, and each report's page, tab layout and
		// app.
		SelectQuery subquery=new SelectQueryImpl(new Table("SubView_Components"));
		subquery.addSelectColumn(new Column(null,"*"));
		subquery.addJoin(new Join("SubView_Components","ZRTable_Select_Columns",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));    		
		subquery.addJoin(new Join("ZRTable_Select_Columns","ZRTable_Columns",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},2));    		
		subquery.addJoin(new Join("ZRTable_Columns","AppCreator_Reports",new String[]{"ZC_TABLE_ID"},new String[]{"BASED_ON"},2));
		subquery.addJoin(new Join("AppCreator_Reports","Page_Component",new String[]{"ZC_REPORT_ID"},new String[]{"PAGE_COMPONENT_ID"},2));
		subquery.addJoin(new Join("Page_Component","Tab_Layout",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2));
		subquery.addJoin(new Join("Tab_Layout","WebApplication",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2));
		subquery.setCriteria(ZCCriteria.get(new Column("SubView_Components", "FORM_COMPONENT_ID"),formCompId ,0));
		DataObject zohoReportsDo = AppCreatorUtil.getPersistence().get(subquery);
		 Iterator<Row> rowItr = zohoReportsDo.getRows("AppCreator_Reports");
		 while(rowItr.hasNext())
		 {
			 Row appCreatorRow = rowItr.next();
			 Row pageCompRow=zohoReportsDo.getRow("Page_Component",appCreatorRow);
			 Row tablayoutRow=zohoReportsDo.getRow("Tab_Layout",pageCompRow);
			 Row webAppRow=zohoReportsDo.getRow("WebApplication",tablayoutRow);
			 HashMap reportMap = new HashMap();
			 reportMap.put("referenceType", "ReportRef");
				// REPORT_TYPE 1 is listed as Pivot Chart and every other value as Pivot Table.
				reportMap.put("viewType",getTranslatedKeyForReportName((((Integer)appCreatorRow.get("REPORT_TYPE"))==1? "Pivot Chart" : "Pivot Table"),rb));
				reportMap.put("reportDisplayName", IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
				reportMap.put("reportLinkName", pageCompRow.get("COMPONENT_NAME"));
				reportMap.put("appDisplayName", IAMEncoder.encodeHTML(webAppRow.get("APPLICATION_NAME").toString()));
				reportMap.put("appLinkName", webAppRow.get("LINK_NAME"));
				refList.add(reportMap);
				
		 }
	}
	
	/**
	 * Adds the grouping and sorting references of a field, without a current element name.
	 * @param formField
	 * @param groupAndSortFieldViewList
	 * @throws Exception
	 */
	public static void getGroupinSortingReferences(ZCFormField formField,List groupAndSortFieldViewList)throws Exception {
		// Same as the three-argument form with curElemName null.
		getGroupinSortingReferences(formField,groupAndSortFieldViewList,null);
	}

	// Collects the reports in which a form field is used for grouping or sorting and adds
	// a reference map for each such use to the supplied list.
	public static void getGroupinSortingReferences(ZCFormField formField,List groupAndSortFieldViewList,String curElemName) throws Exception {
		// Every view of the field's form is checked; a view field that is both a group field and a
		// sort field adds two maps, one "group" and one "sort".
		Iterator formViewItr = formField.getForm().getViewIds();
		while(formViewItr.hasNext()) {
			ZCView formView = MetaManagerBeanImpl.getInstance().getView((Long) formViewItr.next());
			// The view field is looked up by form component id; views that do not show the field
			// are skipped.
			ZCViewField viewField = formView.getViewField(formField.getFormComponentId());
			if(viewField != null) {
				if(viewField.isGroupField()) {
					Map valMap = new HashMap();
					valMap.put("referenceType","group");
					if(curElemName != null) {
						valMap.put("curElemName",IAMEncoder.encodeHTML(curElemName));
					}
					valMap.put("reportDisplayName",IAMEncoder.encodeHTML(formView.getDisplayName()));
					valMap.put("reportLinkName",formView.getViewLinkName());
					valMap.put("appDisplayName",IAMEncoder.encodeHTML(formView.getApplication().getApplicationName()));
					valMap.put("appLinkName",formView.getApplication().getApplicationLinkName());
					groupAndSortFieldViewList.add(valMap);
				}
				if(viewField.isSortField()) {
					Map valMap = new HashMap();
					valMap.put("referenceType","sort");
					if(curElemName != null) {
						valMap.put("curElemName",IAMEncoder.encodeHTML(curElemName));
					}
					valMap.put("reportDisplayName",IAMEncoder.encodeHTML(formView.getDisplayName()));
					valMap.put("reportLinkName",formView.getViewLinkName());
					valMap.put("appDisplayName",IAMEncoder.encodeHTML(formView.getApplication().getApplicationName()));
					valMap.put("appLinkName",formView.getApplication().getApplicationLinkName());
					groupAndSortFieldViewList.add(valMap);
				}
			}
		}
	}
}
