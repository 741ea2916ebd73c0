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

// Query builders that look up the places where a form component is referenced:
// views, criteria, workflows and form actions.
public class FormFieldReferences {
    private static Logger out = Logger.getLogger(FormFieldReferences.class.getName());

    private static final int SERVICE_ID = 1;

    private static final String REF_FORM_COMPONENT = "REF_Form_Component";
    private static final String REF_PAGE_COMPONENT = "REF_Page_Component";
    private static final String REF_TAB_LAYOUT = "REF_Tab_Layout";
    private static final String REF_WEBAPPLICATION = "REF_WebApplication";

    /**
     * Finds Criteria_Components rows for formCompID that sit in a view's criteria through
     * View_To_Criteria. When excludeForm is non-null, the query also joins Sub_View and adds a
     * condition on Sub_View.FORM_ID.
     */
    private static DataObject getViewCustomCriteria(Long formCompID, Long excludeForm) throws DataAccessException{//View Custom criteria for ex: emp[row][what

        Table table = new Table("Criteria_Components");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);

        // A null table with "*" selects the columns of every joined table. The returned DataObject
        // thus carries rows from each table in the chain, not just Criteria_Components.
        selectQuery.addSelectColumn(new Column(null,"*"));
        String baseTableColumns[] = {"BOOLEAN_EXPRESSION_ID"};
        String referencedTableColumns[] = {"BOOLEAN_EXPRESSION_ID"};
        Join join = new Join("Criteria_Components", "Boolean_Expressions", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"BOOLEAN_EXPRESSION_ID"};
        referencedTableColumns = new String[] {"CRITERIA_EXPRESSION_ID"};
        // Each criteria holder stores its boolean expression id in CRITERIA_EXPRESSION_ID, which
        // is why the column names differ across this join.
        join = new Join("Boolean_Expressions", "View_To_Criteria", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"VIEW_ID"};
        referencedTableColumns = new String[] {"VIEW_ID"};
        join = new Join("View_To_Criteria", "AppCreator_Views", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"VIEW_ID"};
        referencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};
        // This join equates VIEW_ID with PAGE_COMPONENT_ID, so it relies on a view's id being its
        // page component id.
        join = new Join("AppCreator_Views", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        Criteria ct = new Criteria(new Column("Criteria_Components","FORM_COMPONENT_ID"),formCompID,0);
        if (excludeForm != null) {
            baseTableColumns = new String[] {"VIEW_ID"};
            referencedTableColumns = new String[] {"VIEW_ID"};
            // Sub_View is joined only when excludeForm is given, and its FORM_ID condition must
            // stay in the same branch. If either moves out alone, the criteria names a table that
            // is not in the query.
            join = new Join("AppCreator_Views", "Sub_View", baseTableColumns, referencedTableColumns, 2);
            selectQuery.addJoin(join);
            ct = ct.and(new Criteria(new Column("Sub_View","FORM_ID"),excludeForm,1));
        }
        selectQuery.setCriteria(ct);

        DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);

        return dobj;
    }

    /**
     * Finds function-sequence configurations that take formCompID as an argument and whose
     * function belongs to a view. This lookup has no excludeForm parameter.
     */
    private static DataObject getViewCustomFunctionArgument(Long formCompID) throws DataAccessException{


        Table table = new Table("Fn_Seq_Component_Config");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);

        selectQuery.addSelectColumn(new Column(null,"*"));
        String baseTableColumns[] = {"FUNCTION_ID"};
        String referencedTableColumns[] = {"FUNCTION_ID"};
        Join join = new Join("Fn_Seq_Component_Config", "View_Function", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"VIEW_ID"};
        referencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};
        join = new Join("View_Function", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        Criteria ct = new Criteria(new Column("Fn_Seq_Component_Config","FORM_COMPONENT_ID"),formCompID,0);
        selectQuery.setCriteria(ct);

        DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);

        return dobj;
    }


    /**
     * Works like getViewCustomCriteria, but reaches the view through View_To_BaseCriteria.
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
        bjoin = new Join("Boolean_Expressions", "View_To_BaseCriteria", bbaseTableColumns, breferencedTableColumns, 2);
        bselectQuery.addJoin(bjoin);

        bbaseTableColumns = new String[] {"VIEW_ID"};
        breferencedTableColumns = new String[] {"VIEW_ID"};
        bjoin = new Join("View_To_BaseCriteria", "AppCreator_Views", bbaseTableColumns, breferencedTableColumns, 2);
        bselectQuery.addJoin(bjoin);

        bbaseTableColumns = new String[] {"VIEW_ID"};
        breferencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};
        bjoin = new Join("AppCreator_Views", "Page_Component", bbaseTableColumns, breferencedTableColumns, 2);
        bselectQuery.addJoin(bjoin);

        Criteria bct = new Criteria(new Column("Criteria_Components","FORM_COMPONENT_ID"),formCompID,0);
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
     * The same criteria chain as getViewBaseCriteria, with Conditional_Formatting_Rule as the link
     * between expression and view.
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
     * The same criteria chain again, reaching the view through CustomAction_Criteria.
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
     * Walks from the component's form to its table's Cr_DataObj_Order rows, then on to the owning
     * task, task template and workflow template. excludeForm is applied without a null check.
     */
    private static DataObject getOrderByColumnInfo(Long formCompID, Long excludeForm) throws DataAccessException{
        SelectQuery sql = new SelectQueryImpl(new Table("Form_Component"));
        sql.addSelectColumn(new Column(null,"*"));
        Join j = new Join("Form_Component","Form",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2);
        sql.addJoin(j);
        j = new Join("Form","Cr_DataObj_Order",new String[]{"TABLE_NAME"},new String[]{"TABLE_NAME"},2);
        sql.addJoin(j);
        // Form_Component appears twice in this query. The first copy is the component whose form's
        // table is ordered. The second, under the alias Form_Component1, is the component named by
        // Cr_DataObj_Order.COLUMN_NAME. The alias keeps the two copies apart in the joins and in
        // the criteria.
        Table formcomponenttable = new Table("Form_Component","Form_Component1");
        // Table objects are passed here so the referenced side can carry its alias. The base table
        // is aliased to its own name, so the later joins that name Cr_DataObj_Order as a plain
        // string still resolve to it.
        j =new Join(new Table("Cr_DataObj_Order","Cr_DataObj_Order"),formcomponenttable,new String[]{"COLUMN_NAME"},new String[]{"COLUMN_NAME"},2);
        sql.addJoin(j);
        j = new Join("Cr_DataObj_Order","Cr_DataObj_Task",new String[]{"TASK_TEMPLATE_ID"},new String[]{"TASK_TEMPLATE_ID"},2);
        sql.addJoin(j);
        j = new Join("Cr_DataObj_Task","Task_Templates",new String[]{"TASK_TEMPLATE_ID"},new String[]{"TASK_TEMPLATE_ID"},2);
        sql.addJoin(j);
        j = new Join("Task_Templates","Workflow_Templates",new String[]{"WORKFLOW_TEMPLATE_ID"},new String[]{"WORKFLOW_TEMPLATE_ID"},2);
        sql.addJoin(j);
        Criteria c = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompID,0);
        // Both copies of Form_Component must equal formCompID. A row therefore comes back only
        // when the order column, matched by COLUMN_NAME, resolves to the same component that owns
        // the form.
        c= c.and(new Criteria(new Column(formcomponenttable.getTableAlias(),"FORM_COMPONENT_ID"),formCompID,0));
        c = c.and(new Criteria(new Column("Form","FORM_ID"),excludeForm,1));
        sql.setCriteria(c);
        DataObject bdobj = AppCreatorUtil.getCachedPer().get(sql);
        return bdobj;
    }

    /**
     * Finds workflow templates that use formCompID and are attached to a Form_Select component,
     * together with that component's form.
     */
    public static DataObject  getFormSelectWorkFlow (Long formCompID,Long excludeForm) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("Workflow_FormComponents"));
        query.addSelectColumn(new Column(null,"*"));
        Table baseTable = new Table("Workflow_FormComponents");
        Table refTable = new Table("Workflow_Templates");
        String baseCols[] = {"WORKFLOW_ID"};
        // Workflow_FormComponents.WORKFLOW_ID holds a workflow template id, so it is joined on
        // WORKFLOW_TEMPLATE_ID.
        String refCols[] = {"WORKFLOW_TEMPLATE_ID"};
        Join join = new Join(baseTable,refTable,baseCols,refCols,2);
        query.addJoin(join);

        baseTable= new Table("Workflow_Templates");
        refTable = new Table("Form_Select_Workflow");
        baseCols = new String[]{"WORKFLOW_TEMPLATE_ID"};
        // Form_Select_Workflow names the same template id WORKFLOW_ID, which reverses the column
        // pairing of the join above.
        refCols = new String[]{"WORKFLOW_ID"};
        join = new Join(baseTable,refTable,baseCols,refCols,2);
        query.addJoin(join);

        baseTable = new Table("Form_Select_Workflow");
        refTable = new Table ("Form_Select");
        baseCols = new String[]{"FORM_COMPONENT_ID"};
        refCols = new String[]{"FORM_COMPONENT_ID"};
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
        // A form's FORM_ID is matched to PAGE_COMPONENT_ID in the same way, relying on the form's
        // id being its page component id.
        join = new Join (baseTable,refTable,baseCols,refCols,2);
        query.addJoin(join);

        Criteria ct = new Criteria (new Column ("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompID,0);
        if(excludeForm != null) {
            // The form filtered here is the one holding the Form_Select component, reached through
            // the existing Form_Component join. No Sub_View join is needed.
            ct = ct.and(new Criteria(new Column("Form_Component","FORM_ID"),excludeForm,1));
        }
        query.setCriteria(ct);
        // Unlike the other lookups in this class, this one reads through getPersistence() instead
        // of getCachedPer().
        return AppCreatorUtil.getPersistence().get(query);
    }

    /**
     * Finds Form_Select criteria that test formCompID, together with the Form_Select component,
     * its form and the form's page component.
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
        if (excludeForm != null) {
            // As in getFormSelectWorkFlow, the filter is on the form that owns the Form_Select
            // component, not on the component named in Criteria_Components.
            ct = ct.and(new Criteria(new Column("Form_Component","FORM_ID"),excludeForm,1));
        }
        selectQuery.setCriteria(ct);
        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }

    /**
     * Finds form actions whose workflow template uses formCompID.
     */
    public static DataObject getFormActionThroughWC(Long formCompID,Long excludeForm) throws DataAccessException{//FormAction through Wrkflow Criteria

        SelectQuery selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
        selectQuery.addSelectColumn(new Column(null,"*"));
        Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompID,0);
        if (excludeForm != null) {
            // This criteria names FormAction before FormAction is joined below. Both are in place
            // by the time get runs, so the statement order here has no effect on the result.
            ct = ct.and(new Criteria(new Column("FormAction","FORM_ID"),excludeForm,1));
        }
        selectQuery.setCriteria(ct);

        String baseTableColumns[] = {"WORKFLOW_ID"};
        String referencedTableColumns[] = {"WORKFLOW_TEMPLATE_ID"};
        Join join = new Join("Workflow_FormComponents", "Workflow_Templates", baseTableColumns, referencedTableColumns,2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_ID"};
        join = new Join("Workflow_Templates", "FormAction", baseTableColumns, referencedTableColumns,2);
        selectQuery.addJoin(join);
        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }

    /**
     * Finds form actions with a Generatejs task whose FIELD_NAME equals labelName.
     */
    public static DataObject getFormActionThroughGenJs(Long formCompID,String labelName,Long excludeForm) throws DataAccessException{//FormAction through Generate Js
        SelectQuery selectQuery = new SelectQueryImpl(new Table("FormAction"));
        selectQuery.addSelectColumn(new Column(null,"*"));
        Criteria ct = new Criteria(new Column("FormAction","FORM_ID"),formCompID,0);
        // labelName is matched against Generatejs_Task.FIELD_NAME. That table only enters the
        // query through the Task_Templates join further down.
        ct = ct.and(new Criteria(new Column("Generatejs_Task","FIELD_NAME"),labelName,0));
        if (excludeForm != null) {
            ct = ct.and(new Criteria(new Column("FormAction","FORM_ID"),excludeForm,1));
        }
        selectQuery.setCriteria(ct);
        // FormAction.WORKFLOW_ID is joined to Task_Templates.WORKFLOW_TEMPLATE_ID. That yields one
        // row per task template of the action's workflow, narrowed to Generatejs tasks by the join
        // below.
        String baseTableColumns[] = {"WORKFLOW_ID"};
        String referencedTableColumns[] = {"WORKFLOW_TEMPLATE_ID"};

        Join join = new Join("FormAction", "Task_Templates", baseTableColumns, referencedTableColumns,2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"TASK_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"TASK_TEMPLATE_ID"};
        join = new Join("Task_Templates", "Generatejs_Task", baseTableColumns, referencedTableColumns,2);
        selectQuery.addJoin(join);

        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }

}
