package com.adventnet.appcreator.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Each method builds one query that finds what refers to a form component, workflow or data-object
 * variable. The rows come back as a DataObject.
 */
public class FormFieldReferences 
{
    /**
     * Finds form buttons whose workflow is in the given list, together with their Form_Button and
     * Page_Component rows. The list is turned into an array for the criterion, so a null list
     * throws NullPointerException.
     */
    public static DataObject getFormButtonActionsThroughInsertRow(List<Long> intertRecWFTemIDList, Long excludeForm) throws DataAccessException
    {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Button_WFlow"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria criteria = new Criteria(new Column("Form_Button_WFlow", "WORKFLOW_ID"),
                intertRecWFTemIDList.toArray(), 8);
        // A null excludeForm means buttons on every form are returned.
        if(excludeForm != null) {
            // This criterion is on Form_Button, which is only reachable through the join added
            // below. That join must stay if this filter is kept.
            criteria = criteria.and(new Criteria(new Column("Form_Button", "FORM_ID"), excludeForm, 1));
        }
        selectQuery.setCriteria(criteria);
        String[] baseTableColumns = { "BUTTON_ID" };
        String[] referencedTableColumns = { "BUTTON_ID" };
        Join join = new Join("Form_Button_WFlow", "Form_Button", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join("Form_Button", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        // This reads through getPersistence(), while most lookups in this class use
        // getCachedPer().
        return AppCreatorUtil.getPersistence().get(selectQuery);
    }
    /**
     * Finds HTML pages whose workflow is in the given list. The Page_Component row comes from the
     * join on HTML_PAGE_ID. A null list throws NullPointerException.
     */
    public static DataObject getHtmlViewThroughInsertRow(List<Long> intertRecWFTemIDList) throws DataAccessException
    {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Html_Page"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria criteria = new Criteria(new Column("Html_Page", "WORKFLOW_ID"), intertRecWFTemIDList.toArray(), 8);
        selectQuery.setCriteria(criteria);
        String[] baseTableColumns = { "HTML_PAGE_ID" };
        String[] referencedTableColumns = { "PAGE_COMPONENT_ID" };
        Join join = new Join("Html_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        return AppCreatorUtil.getPersistence().get(selectQuery);
    }
    /**
     * Schedule actions live in two tables, ZC_Form_Event and ZC_Custom_Event. Each is queried with
     * its own ZC_Event join, and the two results are combined.
     */
    public static DataObject getScheduleActionsThroughInsertRow(List<Long> intertRecWFTemIDList) throws DataAccessException
    {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Form_Event"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria criteria = new Criteria(new Column("ZC_Form_Event", "WORKFLOW_ID"), intertRecWFTemIDList.toArray(), 8);
        selectQuery.setCriteria(criteria);
        String[] baseTableColumns = { "EVENT_ID" };
        String[] referencedTableColumns = { "EVENT_ID" };
        Join join = new Join("ZC_Form_Event", "ZC_Event", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        DataObject dataObject1 = AppCreatorUtil.getPersistence().get(selectQuery);
        selectQuery = new SelectQueryImpl(new Table("ZC_Custom_Event"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        criteria = new Criteria(new Column("ZC_Custom_Event", "WORKFLOW_ID"), intertRecWFTemIDList.toArray(), 8);
        selectQuery.setCriteria(criteria);
        baseTableColumns = new String[]{"EVENT_ID"};
        referencedTableColumns = new String[]{"EVENT_ID"};
        join = new Join("ZC_Custom_Event", "ZC_Event", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        DataObject dataObject2 = AppCreatorUtil.getPersistence().get(selectQuery);
        // The custom-event rows are merged into the form-event result, and that result is
        // returned.
        dataObject1.merge(dataObject2);
        return dataObject1;
    }
    /**
     * Finds what refers to one column of a data-object variable, matched by table, column and view
     * name from infoHash. The referrers are form and sub-form field actions, form actions, HTML
     * pages, form buttons and schedule events, plus the owning application and path.
     */
    public static DataObject getReferencesThroughDOVar(Hashtable infoHash) throws DataAccessException
    {
        String SFF = "SFF_";
        String SFC = "SFC_";
        SelectQuery query=new SelectQueryImpl(new Table ("DataObj_Var_Columns"));
        query.addSelectColumn(new Column(null,"*"));
        String[] baseCols1 = {"DATAOBJ_VAR_TABLE_ID"};
        String[] refCols1 = {"DATAOBJ_VAR_TABLE_ID"};
        Join j1 = new Join("DataObj_Var_Columns","DataObj_Var_Tables",baseCols1,refCols1,2);
        query.addJoin(j1);
        String[] baseCols2 = {"TEMPLATE_ID","VARIABLE_NAME"};
        String[] refCols2 = {"TEMPLATE_ID","VARIABLE_NAME"};
        Join j2 = new Join("DataObj_Var_Tables","NView_Variables",baseCols2,refCols2,2);
        query.addJoin(j2);
        
        String[] baseCols3 = {"TEMPLATE_ID"};
        String[] refCols3 = {"WORKFLOW_ID"};
        Join join3 = new Join("NView_Variables","FormCompAction",baseCols3,refCols3,1);
        query.addJoin(join3);
        
        String[] baseCols4 = {"FORM_COMPONENT_ID"};
        String[] refCols4 = {"FORM_COMPONENT_ID"};
        Join join4 = new Join("FormCompAction","Form_Component",baseCols4,refCols4,1);
        query.addJoin(join4);
        
        //SubFormComp_CompAction
        String[] baseCols3_SFCA = {"TEMPLATE_ID"};
        String[] refCols3_SFCA = {"WORKFLOW_ID"};
        // This uses baseCols3/refCols3 rather than the _SFCA arrays. They hold the same column
        // names, so the join is the same either way.
        Join join3_SFCA = new Join("NView_Variables","SubFormComp_CompAction",baseCols3,refCols3,1);
        query.addJoin(join3_SFCA);
        
        String[] baseCols4_SFCA_1 = {"SUB_FORM_COMPONENT_ID"};
        String[] refCols4_SFCA_1 = {"FORM_COMPONENT_ID"};
        // The sub-form field and the component inside it both point at Form_Component, so each
        // join gets its own alias (SFF_ and SFC_ prefixes). Without distinct aliases the two joins
        // to the same table would clash.
        Join join4_SFCA_1 = new Join("SubFormComp_CompAction","Form_Component",baseCols4_SFCA_1,refCols4_SFCA_1,"SubFormComp_CompAction",SFF+"Form_Component",1);
        query.addJoin(join4_SFCA_1);
        
        String[] baseCols4_SFCA_2 = {"SUB_FORM_COMP_COMPONENT_ID"};
        String[] refCols4_SFCA_2 = {"FORM_COMPONENT_ID"};
        Join join4_SFCA_2 = new Join("SubFormComp_CompAction","Form_Component",baseCols4_SFCA_2,refCols4_SFCA_2,"SubFormComp_CompAction",SFC+"Form_Component",1);
        query.addJoin(join4_SFCA_2);
        //FormAction:
        String[] baseCols5 = {"TEMPLATE_ID"};
        String[] refCols5 = {"WORKFLOW_ID"};
        // This also reuses baseCols3/refCols3, which match baseCols5/refCols5.
        Join join5 = new Join("NView_Variables","FormAction",baseCols3,refCols3,1);
        query.addJoin(join5);
        
        String[] baseCols6 = {"PATH_ID"};
        String[] refCols6 = {"PATH_ID"};
        Join j6 = new Join("DataObj_Var_Tables","Rename_Table_In_Path",baseCols6,refCols6,1);
        query.addJoin(j6);
        
        String[] baseCols7 = {"TABLE_NAME"};
        String[] refCols7 = {"TABLE_NAME"};
        Join j7 = new Join("Rename_Table_In_Path","Form_Select_Option",baseCols7,refCols7,1);
        query.addJoin(j7);
        
        String[] baseTableColumns = { "TEMPLATE_ID" };
        String[] referencedTableColumns = { "WORKFLOW_TEMPLATE_ID" };
        Join join = new Join("NView_Variables", "Workflow_Templates", baseTableColumns, referencedTableColumns, 1);
        query.addJoin(join);
        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[]{"WORKFLOW_ID"};
        join = new Join("Workflow_Templates", "Application_Workflows", baseTableColumns, referencedTableColumns, 1);
        query.addJoin(join);
        baseTableColumns = new String[]{"APPLICATION_ID"};
        referencedTableColumns = new String[]{"APPLICATION_ID"};
        join = new Join("Application_Workflows", "WebApplication", baseTableColumns, referencedTableColumns, 1);
        query.addJoin(join);
        baseTableColumns = new String[]{"PATH_ID"};
        referencedTableColumns = new String[]{"PATH_ID"};
        join = new Join("Workflow_Templates", "Workflow_Path", baseTableColumns, referencedTableColumns, 1);
        query.addJoin(join);
        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[]{"WORKFLOW_ID"};
        join = new Join("Workflow_Templates", "Html_Page", baseTableColumns, referencedTableColumns, 1);
        query.addJoin(join);
        baseTableColumns = new String[]{"HTML_PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join("Html_Page", "Page_Component", baseTableColumns, referencedTableColumns, 1);
        query.addJoin(join);
        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[]{"WORKFLOW_ID"};
        join = new Join("Workflow_Templates", "Form_Button_WFlow", baseTableColumns, referencedTableColumns, 1);
        query.addJoin(join);
        baseTableColumns = new String[]{"BUTTON_ID"};
        referencedTableColumns = new String[]{"BUTTON_ID"};
        join = new Join("Form_Button_WFlow", "Form_Button", baseTableColumns, referencedTableColumns, 1);
        query.addJoin(join);
        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[]{"WORKFLOW_ID"};
        join = new Join("Workflow_Templates", "ZC_Form_Event", baseTableColumns, referencedTableColumns, 1);
        query.addJoin(join);
        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[]{"WORKFLOW_ID"};
        join = new Join("Workflow_Templates", "ZC_Custom_Event", baseTableColumns, referencedTableColumns, 1);
        query.addJoin(join);
        // The keys "column", "table", "nview" and "fcid" are read from infoHash. A missing key
        // gives null from Hashtable.get, and that null becomes the criterion value.
        Criteria cr= new Criteria(new Column("DataObj_Var_Columns","COLUMN_NAME"),infoHash.get("column"),0);
        cr= cr.and(new Criteria(new Column("DataObj_Var_Tables","TABLE_NAME"),infoHash.get("table"),0));
        cr= cr.and(new Criteria(new Column("NView_Variables","VIEW_NAME"),infoHash.get("nview"),0));
        // cr1 and cr2 compare PATH_ID against null with different comparators. A variable row
        // passes through one branch or the other. The path branch also requires the renamed table
        // to belong to the lookup field in "fcid" and to be the first step of the path
        // (SEQUENCE_ID 1).
        Criteria cr1=new Criteria(new Column("DataObj_Var_Tables","PATH_ID"),null,1);
        cr1 = cr1.and(new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),infoHash.get("fcid"),0));
        cr1 = cr1.and(new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),1,0));
        Criteria cr2=new Criteria(new Column("DataObj_Var_Tables","PATH_ID"),null,0);
        cr1=cr1.or(cr2);
        cr=cr.and(cr1);
        query.setCriteria(cr);
        // The result is cloned because it is merged into below. This leaves the object returned by
        // the cached persistence unchanged.
        DataObject dataObject = (DataObject) AppCreatorUtil.getCachedPer().get(query).clone();
        // ZC_Event is not joined in the query above, so its rows are fetched separately. The fetch
        // uses the event ids from both ZC_Form_Event and ZC_Custom_Event and is merged in. The id
        // list may contain repeats.
        List eventIDList = new ArrayList();
        Iterator<Row> itr = dataObject.getRows("ZC_Form_Event");
        while (itr.hasNext()) {
            eventIDList.add(itr.next().get("EVENT_ID"));
        }
        itr = dataObject.getRows("ZC_Custom_Event");
        while (itr.hasNext()) {
            eventIDList.add(itr.next().get("EVENT_ID"));
        }
        Criteria schCr = new Criteria(new Column("ZC_Event", "EVENT_ID"), eventIDList.toArray(), 8);
        dataObject.merge(AppCreatorUtil.getCachedPer().get("ZC_Event", schCr));
        return dataObject;
    }
    /**
     * Finds formula fields whose workflow uses the given form component, with their
     * Form_Component, Form and Page_Component rows.
     */
    public static DataObject getFormulasThroughWC(Long formCompID, Long excludeForm) throws DataAccessException
    {
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria ct = new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), formCompID, 0);
        if(excludeForm != null) {
            // This FORM_ID belongs to the Form_Component reached through Form_Script_Field, that
            // is, the form holding the formula. It relies on the join two steps below.
            ct = ct.and(new Criteria(new Column("Form_Component", "FORM_ID"), excludeForm, 1));
        }
        selectQuery.setCriteria(ct);
        String[] baseTableColumns = { "WORKFLOW_ID" };
        String[] referencedTableColumns = { "WORKFLOW_ID" };
        Join join = new Join("Workflow_FormComponents", "Form_Script_Field", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
        join = new Join("Form_Script_Field", "Form_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Form_Component", "Form", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join("Form", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }
    
    /**
     * Finds the workflow templates that use the given component, with their application and path
     * rows.
     */
    public static DataObject getFunctionsThroughWC(Long formCompID, Long excludeForm) throws DataAccessException
    {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria ct = new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), formCompID, 0);
        selectQuery.setCriteria(ct);
        String[] baseTableColumns = { "WORKFLOW_ID" };
        String[] referencedTableColumns = { "WORKFLOW_TEMPLATE_ID" };
        Join join = new Join("Workflow_FormComponents", "Workflow_Templates", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[]{"WORKFLOW_ID"};
        join = new Join("Workflow_Templates", "Application_Workflows", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"APPLICATION_ID"};
        referencedTableColumns = new String[]{"APPLICATION_ID"};
        join = new Join("Application_Workflows", "WebApplication", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"PATH_ID"};
        referencedTableColumns = new String[]{"PATH_ID"};
        join = new Join("Workflow_Templates", "Workflow_Path", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }
    
    /**
     * Finds HTML pages whose workflow uses the given form component, with their Page_Component
     * rows.
     */
    public static DataObject getHtmlViewThroughWC(Long formCompID, Long excludeForm) throws DataAccessException
    {
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria ct = new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), formCompID, 0);
        selectQuery.setCriteria(ct);
        String[] baseTableColumns = { "WORKFLOW_ID" };
        String[] referencedTableColumns = { "WORKFLOW_TEMPLATE_ID" };
        Join join = new Join("Workflow_FormComponents", "Workflow_Templates", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[]{"WORKFLOW_ID"};
        join = new Join("Workflow_Templates", "Html_Page", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"HTML_PAGE_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join("Html_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }
    
    /**
     * Finds lookup fields that point at the given component through REF_FORM_COMPONENT_ID,
     * together with their field, form, page and application rows.
     */
    public static DataObject getLookUpReferences(Long formCompID) throws DataAccessException
    {
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria ct = new Criteria(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"), formCompID, 0);
        // The shared exclusion criteria from AppCreatorUtil are added to the lookup match.
        ct = ct.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
        // This drops lookups on system components. The criterion is on Page_Component, so it
        // depends on the join from Form below.
        ct = ct.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));
        selectQuery.setCriteria(ct);
        String[] baseTableColumns = { "FORM_COMPONENT_ID" };
        String[] referencedTableColumns = { "FORM_COMPONENT_ID" };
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
        baseTableColumns = new String[]{"APPLICATION_ID"};
        referencedTableColumns = new String[]{"APPLICATION_ID"};
        join = new Join("Page_Component", "WebApplication", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }
    
}
