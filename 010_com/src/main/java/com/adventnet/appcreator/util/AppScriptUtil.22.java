package com.adventnet.appcreator.util;

import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers that read and write the script (workflow) links of forms, fields, buttons and
 * views, and build XML strings from them.
 */
public class AppScriptUtil
{

    private static Logger out = Logger.getLogger(AppScriptUtil.class.getName());

    /**
     * Builds an <argvariables> XML list of the arguments of one workflow, chosen by application
     * id, workflow name and path.
     */
    public static String getXmlFunctionArgs(long appID, String nameSpace, String functionName) throws DataAccessException
    {
        List tableList = new ArrayList();
        tableList.add("Application_Workflows");
        tableList.add("Workflow_Templates");
        tableList.add("Workflow_Path");
        // The criteria is left null here because the full criteria is set on the query further
        // down, once every join is added.
        SelectQuery query = com.adventnet.persistence.QueryConstructor.get(tableList, (Criteria) null);

        String[] baseCols1 = new String[]{"WORKFLOW_TEMPLATE_ID"};
        String[] refCols1 = new String[]{"TEMPLATE_ID"};
        Join j1 = new Join("Workflow_Templates", "Template_Data", baseCols1, refCols1, 2);
        query.addJoin(j1);

        String[] baseCols2 = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
        String[] refCols2 = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
        Join j2 = new Join("Template_Data", "Template_Variables", baseCols2, refCols2, 2);
        query.addJoin(j2);

        String[] baseCols3 = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
        String[] refCols3 = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
        Join j3 = new Join("Template_Variables", "List_Variables", baseCols3, refCols3, 1);
        query.addJoin(j3);

        query.addSelectColumn(new Column("Template_Data", "*"));
        query.addSelectColumn(new Column("Template_Variables", "*"));
        query.addSelectColumn(new Column("List_Variables", "*"));

        // All four conditions must hold together. The SEQUENCE_ID condition against -1 acts on
        // Template_Variables, so it relies on join j2 having been added first.
        Criteria cr = new Criteria(new Column("Application_Workflows", "APPLICATION_ID"), Long.valueOf(appID), 0);
        cr = cr.and(new Criteria(new Column("Workflow_Templates", "WORKFLOW_NAME"), functionName, 0));
        cr = cr.and(new Criteria(new Column("Workflow_Path", "PATH"), nameSpace, 0));
        cr = cr.and(new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), -1, 1));

        query.setCriteria(cr);
        query.addSortColumn(new SortColumn("Template_Variables", "SEQUENCE_ID", true));
        DataObject dataObject = com.adventnet.appcreator.util.AppCreatorUtil.getCachedPer().get(query);

        String xmlString = "<argvariables>";
        // The emitted seqid is this running counter, not the stored SEQUENCE_ID. Three variables
        // always get 0, 1 and 2, whatever their stored sequence values are.
        int seqid = 0;
        Iterator<Row> itr = dataObject.getRows("Template_Data");

        while (itr.hasNext())
        {
            Row row = itr.next();
            xmlString += "<variable>";
            xmlString += "<name>" + row.get("VARIABLE_NAME") + "</name>";
            xmlString += "<type>" + com.adventnet.appcreator.wel.util.CommonUtil.getVariableDatatypeInReverse(true, dataObject, row) + "</type>";
            xmlString+="<seqid>"+(seqid++)+"</seqid>";
            String dataType = (String) row.get("VARIABLE_TYPE");
            // For a LIST variable the datatype written is derived from the element type of its
            // List_Variables row, not the raw "LIST".
            if (dataType.equalsIgnoreCase("LIST"))
            {
                // Walks from the Template_Data row to its Template_Variables row and then to that
                // row's List_Variables row. Both lookups use rows already in the fetched
                // DataObject.
                Row tVarRow = dataObject.getRow("Template_Variables", row);
                Row listVarRow = dataObject.getRow("List_Variables", tVarRow);
                String elType = (String) listVarRow.get("ELEMENT_TYPE");
                dataType = WELUtil.getListTypeFromElement(elType);
            }
            xmlString += "<datatype>" + dataType + "</datatype>";
            xmlString += "</variable>";
        }
        xmlString += "</argvariables>";
        return xmlString;
    }

    /**
     * Returns "<forms>…</forms><views>…</views><reports>…</reports>" for an application. These are
     * three sibling elements with no single root.
     */
    public static String getFormAndViewDetailsStr(Long appid)
    {
        try{
            List formList= getFormIdsList(appid,false);
            List viewList= getAllViewIdsListForApp(appid,false);
            List reportList= getAllViewIdsListForApp(appid,false,true);
            String formsxmlStr="";
            String viewsxmlstr="";
            String reportsxmlstr="";

            for(int i=0;i<formList.size();i++)
            {
                List indi=(List)formList.get(i);
                // Form entries are positional lists: index 1 is the code name and index 4 is the
                // display name. Only the display name is wrapped in CDATA.
                formsxmlStr+="<form><cname>"+indi.get(1)+"</cname><dname><![CDATA["+indi.get(4)+"]]></dname></form>";
            }
            for(int i=0;i<viewList.size();i++)
            {
                List indi=(List)viewList.get(i);
                // A view entry of size 6 carries a form name at index 5. Shorter entries are
                // written without <fname>.
                if(indi.size()==6)
                    viewsxmlstr+="<view><cname>"+indi.get(2)+"</cname><dname><![CDATA["+indi.get(1)+"]]></dname><ctype>"+indi.get(4)+"</ctype><fname>"+indi.get(5)+"</fname></view>";
                else
                    viewsxmlstr+="<view><cname>"+indi.get(2)+"</cname><dname><![CDATA["+indi.get(1)+"]]></dname><ctype>"+indi.get(4)+"</ctype></view>";
            }
            // A null report list still yields an empty "<reports></reports>" element.
            if(reportList!=null){
                for(int i=0;i<reportList.size();i++)
                {
                    List indi=(List)reportList.get(i);
                    // Report entries use index 2 for the name, 1 for the display name, 4 for the
                    // type and 3 for the form name.
                    reportsxmlstr+="<report><crname>"+indi.get(2)+"</crname><drname><![CDATA["+indi.get(1)+"]]></drname><crtype>"+indi.get(4)+"</crtype><frname>"+indi.get(3)+"</frname></report>";
                }
            }
            formsxmlStr="<forms>"+formsxmlStr+"</forms>";
            viewsxmlstr="<views>"+viewsxmlstr+"</views>";
            reportsxmlstr="<reports>"+reportsxmlstr+"</reports>";

            return formsxmlStr+viewsxmlstr+reportsxmlstr;
        }
        catch(Exception dae)
        {
            out.log(Level.SEVERE,"Exception",dae);
            return null;
        }
    }

    /**
     * Searches only the rows already held in the given DataObject and runs no query. Returns null
     * when no FormAction row matches both the event type and the form id.
     */
    public static Long getFormScriptID(DataObject dataObject, Long formID, int type) throws DataAccessException
    {
        Criteria cr = new Criteria(new Column("FormAction", "EVENT"), type, 0);
        cr = cr.and(new Criteria(new Column("FormAction","FORM_ID"),(Long)formID,0));

        Row formActionRow = dataObject.getRow("FormAction", cr);

        if (formActionRow == null)
        {
            return null;
        }
        return (Long) formActionRow.get("WORKFLOW_ID");

    }

    /**
     * Same lookup as getFormScriptID, but it matches Form_Button_WFlow rows on event and button
     * id.
     */
    public static Long getFormActionComponentScriptID(DataObject dataObject, Long buttonID, int type) throws DataAccessException
    {
        Criteria cr = new Criteria(new Column("Form_Button_WFlow", "EVENT"), type, 0);
        cr = cr.and(new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), (Long) buttonID, 0));

        Row formCustActionRow = dataObject.getRow("Form_Button_WFlow", cr);

        if (formCustActionRow == null)
        {
            return null;
        }
        return (Long) formCustActionRow.get("WORKFLOW_ID");
    }

    public static Long getFieldScriptID(DataObject dataObject, Long formComponentID, int type) throws DataAccessException
    {
        return getFieldScriptID(dataObject, formComponentID, type, null);
    }

    /**
     * A null subFormComponentId searches FormCompAction. Otherwise it searches
     * SubFormComp_CompAction.
     */
    public static Long getFieldScriptID(DataObject dataObject, Long formComponentID, int type, Long subFormComponentId) throws DataAccessException
    {
        if(subFormComponentId == null) {
            Criteria cr = new Criteria(new Column("FormCompAction", "TYPE"), type, 0);

            cr = cr.and(new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), (Long) formComponentID, 0));
            Row formCompActionRow = dataObject.getRow("FormCompAction", cr);

            if (formCompActionRow == null) {
                return null;
            }
            return (Long) formCompActionRow.get("WORKFLOW_ID");
        }
        else {
            Criteria cr = new Criteria(new Column("SubFormComp_CompAction", "TYPE"), type, 0);

            // In the sub-form branch, formComponentID is matched against SUB_FORM_COMPONENT_ID and
            // subFormComponentId against SUB_FORM_COMP_COMPONENT_ID.
            cr = cr.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), (Long) formComponentID, 0));
            cr = cr.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), (Long) subFormComponentId, 0));

            Row subFormCompActionRow = dataObject.getRow("SubFormComp_CompAction", cr);

            if (subFormCompActionRow == null) {
                return null;
            }
            return (Long) subFormCompActionRow.get("WORKFLOW_ID");
        }
    }

    /**
     * Resolves a view to the COMPONENT_NAME of its first sub-view's form. Returns null when there
     * is no sub-view with VIEW_ORDER 1, when no Page_Component row matches, or on a
     * DataAccessException.
     */
    public static String getFormNameforView(Long viewid){
        SelectQueryImpl selectQuery= new SelectQueryImpl(new Table("Sub_View"));
        selectQuery.addSelectColumn(new Column(null,"*"));
        Criteria cr=new Criteria(new Column("Sub_View","VIEW_ID"),(Long)viewid,0);
        cr=cr.and(new Criteria(new Column("Sub_View","VIEW_ORDER"),1,0));
        selectQuery.setCriteria(cr);
        try{
            DataObject dobj=com.adventnet.appcreator.util.AppCreatorUtil.getCachedPer().get(selectQuery);
            Row row=dobj.getRow("Sub_View");
            Long formid=null;
            if(row==null)return null;
            formid = (Long)row.get("FORM_ID");
            selectQuery= new SelectQueryImpl(new Table("Page_Component"));
            selectQuery.addSelectColumn(new Column(null,"*"));
            // The FORM_ID taken from the sub-view is looked up as a PAGE_COMPONENT_ID.
            selectQuery.setCriteria(new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),(Long)formid,0));
            DataObject formObj=com.adventnet.appcreator.util.AppCreatorUtil.getCachedPer().get(selectQuery);
            Row formRow=formObj.getRow("Page_Component");
            if(formRow==null)return null;

            return (String) formRow.get("COMPONENT_NAME");

        }
        catch(DataAccessException dae)
        {
            out.log(Level.SEVERE,"Exception",dae);
            return null;
        }
    }
    /**
     * Stores the flag as a Boolean in the named column of the given row. Nothing is persisted
     * here.
     */
    public static void addLiveVariableColumn(Row criteriaRow, String columnName, boolean hasLiveVariable) throws Exception
    {
        criteriaRow.set(columnName, hasLiveVariable);
    }

    /**
     * Adds a Criteria_Components row for this form component and expression to viewObj only when
     * no row with the same values is already present. Repeated calls therefore leave one row.
     */
    public static void addToCriteriaComponents(DataObject viewObj, Long formComponentID, Object boolExprID)throws DataAccessException {
        Row criteriaRow = new Row("Criteria_Components");
        criteriaRow.set("FORM_COMPONENT_ID", formComponentID);
        criteriaRow.set("BOOLEAN_EXPRESSION_ID", boolExprID);

        Row criteriaComp = viewObj.findRow(criteriaRow);
        if(criteriaComp == null){
            viewObj.addRow(criteriaRow);
        }
    }

    /**
     * Copies every workflow-expression link found in exprObj into WorkFlow_Expr_In_View rows for
     * one view. Seven typed tables are checked, and any that are absent are skipped.
     */
    public static void addWorkFlowExprToViewTable(DataObject dataObject, Object viewid, DataObject exprObj, int criteriaType) throws Exception
    {
        if (exprObj.containsTable("Bool_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Bool_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row viewWFRow = new Row("WorkFlow_Expr_In_View");
                viewWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                viewWFRow.set("VIEW_ID", viewid);
                // Each typed table names its expression id column differently. For example, the
                // Bool table uses BOOLEAN_EXPRESSION_ID and the Dec table uses
                // DECIMAL_EXPRESSION_ID. All of them land in the one EXPRESSION_ID column.
                viewWFRow.set("EXPRESSION_ID", row.get("BOOLEAN_EXPRESSION_ID"));
                viewWFRow.set("CRITERIA_TYPE", criteriaType);
                dataObject.addRow(viewWFRow);
            }
        }
        if (exprObj.containsTable("Dec_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Dec_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row viewWFRow = new Row("WorkFlow_Expr_In_View");
                viewWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                viewWFRow.set("VIEW_ID", viewid);
                viewWFRow.set("EXPRESSION_ID", row.get("DECIMAL_EXPRESSION_ID"));
                viewWFRow.set("CRITERIA_TYPE", criteriaType);
                dataObject.addRow(viewWFRow);
            }
        }
        if (exprObj.containsTable("Int_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Int_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row viewWFRow = new Row("WorkFlow_Expr_In_View");
                viewWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                viewWFRow.set("VIEW_ID", viewid);
                viewWFRow.set("EXPRESSION_ID", row.get("INTEGRAL_EXPRESSION_ID"));
                viewWFRow.set("CRITERIA_TYPE", criteriaType);
                dataObject.addRow(viewWFRow);
            }
        }
        if (exprObj.containsTable("List_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("List_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row viewWFRow = new Row("WorkFlow_Expr_In_View");
                viewWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                viewWFRow.set("VIEW_ID", viewid);
                viewWFRow.set("EXPRESSION_ID", row.get("LIST_EXPRESSION_ID"));
                viewWFRow.set("CRITERIA_TYPE", criteriaType);
                dataObject.addRow(viewWFRow);
            }
        }
        if (exprObj.containsTable("Map_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Map_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row viewWFRow = new Row("WorkFlow_Expr_In_View");
                viewWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                viewWFRow.set("VIEW_ID", viewid);
                viewWFRow.set("EXPRESSION_ID", row.get("MAP_EXPRESSION_ID"));
                viewWFRow.set("CRITERIA_TYPE", criteriaType);
                dataObject.addRow(viewWFRow);
            }
        }
        if (exprObj.containsTable("Str_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Str_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row viewWFRow = new Row("WorkFlow_Expr_In_View");
                viewWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                viewWFRow.set("VIEW_ID", viewid);
                viewWFRow.set("EXPRESSION_ID", row.get("STRING_EXPRESSION_ID"));
                viewWFRow.set("CRITERIA_TYPE", criteriaType);
                dataObject.addRow(viewWFRow);
            }
        }
        if (exprObj.containsTable("Time_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Time_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row viewWFRow = new Row("WorkFlow_Expr_In_View");
                viewWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                viewWFRow.set("VIEW_ID", viewid);
                viewWFRow.set("EXPRESSION_ID", row.get("TIME_EXPRESSION_ID"));
                viewWFRow.set("CRITERIA_TYPE", criteriaType);
                dataObject.addRow(viewWFRow);
            }
        }

    }

    /**
     * Same copy as addWorkFlowExprToViewTable, but it targets WorkFlow_Expr_In_FC keyed by form
     * component and has no criteria type.
     */
    public static void addWorkFlowExprToFormCompTable(DataObject dataObject, Object fcid, DataObject exprObj) throws Exception
    {
        if (exprObj.containsTable("Bool_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Bool_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row formCompWFRow = new Row("WorkFlow_Expr_In_FC");
                formCompWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                formCompWFRow.set("FORM_COMPONENT_ID", fcid);
                formCompWFRow.set("EXPRESSION_ID", row.get("BOOLEAN_EXPRESSION_ID"));
                dataObject.addRow(formCompWFRow);
            }
        }
        if (exprObj.containsTable("Dec_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Dec_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row formCompWFRow = new Row("WorkFlow_Expr_In_FC");
                formCompWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                formCompWFRow.set("FORM_COMPONENT_ID", fcid);
                formCompWFRow.set("EXPRESSION_ID", row.get("DECIMAL_EXPRESSION_ID"));
                dataObject.addRow(formCompWFRow);
            }
        }
        if (exprObj.containsTable("Int_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Int_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row formCompWFRow = new Row("WorkFlow_Expr_In_FC");
                formCompWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                formCompWFRow.set("FORM_COMPONENT_ID", fcid);
                formCompWFRow.set("EXPRESSION_ID", row.get("INTEGRAL_EXPRESSION_ID"));
                dataObject.addRow(formCompWFRow);
            }
        }
        if (exprObj.containsTable("List_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("List_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row formCompWFRow = new Row("WorkFlow_Expr_In_FC");
                formCompWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                formCompWFRow.set("FORM_COMPONENT_ID", fcid);
                formCompWFRow.set("EXPRESSION_ID", row.get("LIST_EXPRESSION_ID"));
                dataObject.addRow(formCompWFRow);
            }
        }
        if (exprObj.containsTable("Map_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Map_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row formCompWFRow = new Row("WorkFlow_Expr_In_FC");
                formCompWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                formCompWFRow.set("FORM_COMPONENT_ID", fcid);
                formCompWFRow.set("EXPRESSION_ID", row.get("MAP_EXPRESSION_ID"));
                dataObject.addRow(formCompWFRow);
            }
        }
        if (exprObj.containsTable("Str_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Str_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row formCompWFRow = new Row("WorkFlow_Expr_In_FC");
                formCompWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                formCompWFRow.set("FORM_COMPONENT_ID", fcid);
                formCompWFRow.set("EXPRESSION_ID", row.get("STRING_EXPRESSION_ID"));
                dataObject.addRow(formCompWFRow);
            }
        }
        if (exprObj.containsTable("Time_WorkFlow_Expr"))
        {
            Iterator<Row> itr = exprObj.getRows("Time_WorkFlow_Expr");
            while (itr.hasNext())
            {
                Row row = itr.next();
                Row formCompWFRow = new Row("WorkFlow_Expr_In_FC");
                formCompWFRow.set("FUNC_WORKFLOW_ID", row.get("WORKFLOW_TEMPLATE_ID"));
                formCompWFRow.set("FORM_COMPONENT_ID", fcid);
                formCompWFRow.set("EXPRESSION_ID", row.get("TIME_EXPRESSION_ID"));
                dataObject.addRow(formCompWFRow);
            }
        }
    }

    /**
     * Sets IS_HIDDEN on one Application_Page row and writes it back. If no page has this id,
     * nothing is changed and no error is raised.
     */
    public static void setHiddenPropertyforPage(Long pageid , Boolean isHidden) throws Exception{
        Table table = new Table("Application_Page");
        SelectQueryImpl selectQuery = new SelectQueryImpl(table);
        selectQuery.addSelectColumn(new Column(null,"*"));
        Criteria c = new Criteria(new Column("Application_Page","PAGE_ID"),pageid,0);
        selectQuery.setCriteria(c);
        // The row is read through the same persistence that is then used to update it, so the
        // changed DataObject can be passed straight to update.
        DataObject dObj1=com.adventnet.appcreator.util.AppCreatorUtil.getPersistence().get(selectQuery);
        Row r = dObj1.getRow("Application_Page");
        if(r != null){
            r.set("IS_HIDDEN",isHidden);
            // updateRow records the change in dObj1 before update writes that DataObject back.
            dObj1.updateRow(r);
            com.adventnet.appcreator.util.AppCreatorUtil.getPersistence().update(dObj1);
        }
    }
}
