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

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Static query builders that gather workflow, form component, event, and
 * page-related records from the persistence layer.
 */
public class FormFieldReferences {

    // Fetch the HTML views (with their page components) of the given workflow templates
    public static DataObject getHtmlViewThroughInsertRow(List<Long> intertRecWFTemIDList)throws DataAccessException{
        // Matches Html_Page rows whose WORKFLOW_ID is any of the given IDs. The Page_Component row
        // shares its key with HTML_PAGE_ID. This reads through getPersistence() rather than the
        // cached persistence used by the WC lookups below.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Html_Page"));
            selectQuery.addSelectColumn(new Column(null,"*"));
            
            Criteria criteria = new Criteria(new Column("Html_Page","WORKFLOW_ID"),intertRecWFTemIDList.toArray(),8);
            selectQuery.setCriteria(criteria);
            
            String[] baseTableColumns = {"HTML_PAGE_ID"};
            String[] referencedTableColumns = {"PAGE_COMPONENT_ID"};
            Join join = new Join("Html_Page","Page_Component",baseTableColumns,referencedTableColumns,2);
            selectQuery.addJoin(join);
            
            return AppCreatorUtil.getPersistence().get(selectQuery);
    }
    
    // Fetch the form events and custom events of the given workflow templates, merged into one DataObject
    public static DataObject getScheduleActionsThroughInsertRow(List<Long> intertRecWFTemIDList)throws DataAccessException{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Form_Event"));
            selectQuery.addSelectColumn(new Column(null,"*"));
            
            Criteria criteria = new Criteria(new Column("ZC_Form_Event","WORKFLOW_ID"),intertRecWFTemIDList.toArray(),8);
            selectQuery.setCriteria(criteria);
            
            String[] baseTableColumns = {"EVENT_ID"};
            String[] referencedTableColumns = {"EVENT_ID"};
            Join join = new Join("ZC_Form_Event","ZC_Event",baseTableColumns,referencedTableColumns,1);
            selectQuery.addJoin(join);
            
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
            
            // The custom-event rows are merged into the form-event result, and that same object is
            // returned.
            dataObject1.merge(dataObject2);
            return dataObject1;
    }
    
    // Get the references to a data object variable column of an NView
    public static DataObject getReferencesThroughDOVar(Hashtable infoHash)throws DataAccessException{
        
        // These prefixes build aliases for the second and third joins to Form_Component. One table
        // can join only once under its own name, and FormCompAction already uses the unaliased
        // one.
        final String SFF = "SFF_";
        final String SFC = "SFC_";

    	SelectQuery query = new SelectQueryImpl(new Table("DataObj_Var_Columns"));
    	query.addSelectColumn(new Column(null,"*"));
    	
    	String[] baseCols1 = {"DATAOBJ_VAR_TABLE_ID"};
    	String[] refCols1 = {"DATAOBJ_VAR_TABLE_ID"};
    	Join j1 = new Join("DataObj_Var_Columns","DataObj_Var_Tables",baseCols1,refCols1,2);
    	query.addJoin(j1);
    	
    	// Two-column join: TEMPLATE_ID pairs with TEMPLATE_ID and VARIABLE_NAME with
    	// VARIABLE_NAME, matched by array position.
    	String[] baseCols2 = {"TEMPLATE_ID", "VARIABLE_NAME"};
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
    	
    	String[] baseCols3_SFCA = {"TEMPLATE_ID"};
    	String[] refCols3_SFCA = {"WORKFLOW_ID"};
    	Join join3_SFCA = new Join("NView_Variables","SubFormComp_CompAction",baseCols3,refCols3,1);
    	query.addJoin(join3_SFCA);
    	
    	String[] baseCols4_SFCA_1 = {"SUB_FORM_COMPONENT_ID"};
    	String[] refCols4_SFCA_1 = {"FORM_COMPONENT_ID"};
    	// Alias SFF_Form_Component resolves the sub-form component. The next join,
    	// SFC_Form_Component, resolves the component inside the sub-form, so both can appear in
    	// one result.
    	Join join4_SFCA_1 = new Join("SubFormComp_CompAction","Form_Component", baseCols4_SFCA_1, refCols4_SFCA_1, "SubFormComp_CompAction", SFF+"Form_Component", 1);
    	query.addJoin(join4_SFCA_1);

        String[] baseCols4_SFCA_2 = {"SUB_FORM_COMP_COMPONENT_ID"};
        String[] refCols4_SFCA_2 = {"FORM_COMPONENT_ID"};
        Join join4_SFCA_2 = new Join("SubFormComp_CompAction","Form_Component", baseCols4_SFCA_2, refCols4_SFCA_2, "SubFormComp_CompAction", SFC+"Form_Component", 1);
        query.addJoin(join4_SFCA_2);  

    	
    	String[] baseCols5 = {"TEMPLATE_ID"};
    	String[] refCols5 = {"WORKFLOW_ID"};
    	Join join5 = new Join("NView_Variables","FormAction",baseCols3,refCols3,1);
    	query.addJoin(join5);
    	
        // The join through Rename_Table_In_Path to Form_Select_Option must stay in the query. The
        // PATH_ID criteria below filter on columns of both tables.
        String[] baseCols6 = {"PATH_ID"};
        String[] refCols6 = {"PATH_ID"};
        Join j6 = new Join("DataObj_Var_Tables","Rename_Table_In_Path",baseCols6,refCols6,1);
        query.addJoin(j6);

        String[] baseCols7 = {"TABLE_NAME"};
        String[] refCols7 = {"TABLE_NAME"};
        Join j7 = new Join("Rename_Table_In_Path","Form_Select_Option",baseCols7,refCols7,1);
        query.addJoin(j7);
        
        // NView_Variables.TEMPLATE_ID and Workflow_Templates.WORKFLOW_TEMPLATE_ID hold the same
        // key under different names. Later joins reach the application, path, HTML pages, buttons
        // and events through it.
        String baseTableColumns[] = {"TEMPLATE_ID"};
        String referencedTableColumns[] = {"WORKFLOW_TEMPLATE_ID"};     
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
        join = new Join("Workflow_Templates","Html_Page",baseTableColumns,referencedTableColumns,1);
        query.addJoin(join);    
        
        baseTableColumns = new String[] {"HTML_PAGE_ID"};
        referencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};       
        join = new Join("Html_Page","Page_Component",baseTableColumns,referencedTableColumns,1);
        query.addJoin(join);
        
         // Form Button Action information
        baseTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_ID"};
        join = new Join("Workflow_Templates","Form_Button_WFlow",baseTableColumns,referencedTableColumns,1);
        query.addJoin(join);
        
        
        baseTableColumns = new String[] {"BUTTON_ID"};
        referencedTableColumns = new String[] {"BUTTON_ID"};
        join = new Join("Form_Button_WFlow","Form_Button",baseTableColumns,referencedTableColumns,1);
        query.addJoin(join);
        
        // Script actions of form events and custom events
        baseTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_ID"};
        join = new Join("Workflow_Templates","ZC_Form_Event",baseTableColumns,referencedTableColumns,1);
        query.addJoin(join);
        
        baseTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_ID"};
        join = new Join("Workflow_Templates","ZC_Custom_Event",baseTableColumns,referencedTableColumns,1);
        query.addJoin(join);
        
    	// The infoHash values are compared as given. A missing key puts null into the criterion.
    	Criteria cr = new Criteria(new Column("DataObj_Var_Columns","COLUMN_NAME"),infoHash.get("column"),0);
    	cr = cr.and(new Criteria(new Column("DataObj_Var_Tables","TABLE_NAME"),infoHash.get("table"),0));
    	cr = cr.and(new Criteria(new Column("NView_Variables","VIEW_NAME"),infoHash.get("nview"),0));
    	
    	// cr1 and cr2 test PATH_ID against null with different comparators and are OR-ed. Only
    	// cr1's branch also requires the "fcid" select option and SEQUENCE_ID 1.
    	Criteria cr1 = new Criteria(new Column("DataObj_Var_Tables","PATH_ID"), null , 1);
        cr1 = cr1.and(new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),infoHash.get("fcid"),0));
        cr1 = cr1.and(new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),1,0));
        
        Criteria cr2 = new Criteria(new Column("DataObj_Var_Tables","PATH_ID"), null , 0);
        cr1 = cr1.or(cr2);
        
    	cr = cr.and(cr1);
        query.setCriteria(cr);
        
        // The ZC_Event merge below is applied to this clone, not to the object returned by
        // getCachedPer().
        DataObject dataObject = (DataObject)AppCreatorUtil.getCachedPer().get(query).clone();
        // For schedule scripts: add the ZC_Event rows of the fetched events
        List eventIDList = new ArrayList();
        
        Iterator<Row> itr = dataObject.getRows("ZC_Form_Event");
        
        while(itr.hasNext()) {
			eventIDList.add(itr.next().get("EVENT_ID"));
		}
        
        itr = dataObject.getRows("ZC_Custom_Event");
        while(itr.hasNext()) {
            eventIDList.add(itr.next().get("EVENT_ID"));
        }
        
        // Fetches every ZC_Event row for the collected IDs in one cached read, then folds them
        // into the result.
        Criteria schCr = new Criteria(new Column("ZC_Event","EVENT_ID"),eventIDList.toArray(),8);
        
        dataObject.merge(AppCreatorUtil.getCachedPer().get("ZC_Event", schCr));
        
        return dataObject;
    }
    
    
    // Get the Formulas included the workflow of the Given Form Component
    public static DataObject getFormulasThroughWC(Long formCompID, Long excludeForm)throws DataAccessException{
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
        selectQuery.addSelectColumn(new Column(null,"*"));
        
        Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompID,0);
        if(excludeForm != null) {
            // Filters on Form_Component.FORM_ID. That column is only reachable because
            // Form_Component is joined below.
            ct = ct.and(new Criteria(new Column("Form_Component","FORM_ID"),excludeForm, 1));
        }
        selectQuery.setCriteria(ct);
        
        // Any workflow containing the component is linked to all Form_Script_Field rows of that
        // workflow, so formulas on other components are returned too.
        String[] baseTableColumns = {"WORKFLOW_ID"};
        String[] referencedTableColumns = {"WORKFLOW_ID"};

        Join join = new Join("Workflow_FormComponents","Form_Script_Field",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
        join = new Join("Form_Script_Field","Form_Component",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);
    
        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"FORM_ID"};
        join = new Join("Form_Component","Form",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);

        // A form's FORM_ID is also its PAGE_COMPONENT_ID, which links the form to its page
        // component.
        baseTableColumns = new String[]{"FORM_ID"};
        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join("Form","Page_Component",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);
        return AppCreatorUtil.getCachedPer().get(selectQuery);
    }
    
    // Extract the workflow templates, with their applications and paths, that use the Form Component
    public static DataObject getFunctionsThroughWC(Long formCompID, Long excludeForm)throws DataAccessException{
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
        
        selectQuery.addSelectColumn(new Column(null,"*"));
        
        Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompID,0);
        
        selectQuery.setCriteria(ct);
        
        // Workflow_FormComponents.WORKFLOW_ID holds the workflow template key,
        // WORKFLOW_TEMPLATE_ID.
        String[] baseTableColumns = {"WORKFLOW_ID"};
        String[] referencedTableColumns = {"WORKFLOW_TEMPLATE_ID"};
        
        Join join = new Join("Workflow_FormComponents","Workflow_Templates",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);
    
        // Application_Workflows names the template by WORKFLOW_ID. This hop leads from the
        // template to its application.
        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[]{"WORKFLOW_ID"};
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
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
        selectQuery.addSelectColumn(new Column(null,"*"));
        
        Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompID,0);
        selectQuery.setCriteria(ct);
        
        String[] baseTableColumns = {"WORKFLOW_ID"};
        String[] referencedTableColumns = {"WORKFLOW_TEMPLATE_ID"};
        
        Join join = new Join("Workflow_FormComponents","Workflow_Templates",baseTableColumns,referencedTableColumns,2);
        selectQuery.addJoin(join);
    
        // Html_Page rows carry the template key in WORKFLOW_ID.
        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[]{"WORKFLOW_ID"};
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
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        
        Criteria ct = new Criteria(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"), formCompID, 0);
        // Adds AppCreatorUtil's app-exclusion criterion to the component filter.
        ct = ct.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
        
        selectQuery.setCriteria(ct);
        
        // Joins on the lookup field's own FORM_COMPONENT_ID, so the forms found are the
        // referencing forms.
        String[] baseTableColumns = {"FORM_COMPONENT_ID"};
        String[] referencedTableColumns = {"FORM_COMPONENT_ID"};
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
    
}
