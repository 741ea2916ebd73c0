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
 * Lookups for the places where a form field, form button or insert-row workflow is referenced
 * through workflows. Every query selects all columns of every joined table, and Form ids are
 * joined to PAGE_COMPONENT_ID throughout.
 */
public class FormFieldReferences
{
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
		// These prefixes build table aliases so that Form_Component, Form and Page_Component can
		// be joined a second and third time. Criteria must name the alias exactly as the joins
		// build it, e.g. "SUBFORMCOMP_" + "Form_Component".
		String SUBFORMCOMP =  "SUBFORMCOMP_";
		String SUBFORM = "SUBFORM_";
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents")); 
		selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompId,0);
		// excludeFCList must not be null because size() is called on it; an empty list adds no
		// condition at all.
		if(excludeFCList.size() > 0)
		{
			Criteria ct1 = new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"),excludeFCList.toArray(),9);
			Criteria ct2 = new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID"),excludeFCList.toArray(),9);
			// The two exclusions are ORed because a workflow reaches a component either through
			// FormCompAction or through SubFormComp_CompAction.
			ct = ct.and(ct1.or(ct2));
		}
		if(excludeForm != null)
		{
			Criteria ct1 = new Criteria(new Column("Form_Component","FORM_ID"),excludeForm,1);
			// This names the alias joined below through SUB_FORM_COMP_COMPONENT_ID, not the base
			// Form_Component table, so renaming that alias must be done in both places.
			Criteria ct2 = new Criteria(new Column(SUBFORMCOMP+"Form_Component","FORM_ID"),excludeForm,1);
			ct = ct.and(ct1.or(ct2));
		}
		
		// The criteria may be set before the joins; each table or alias it names only has to be
		// joined by the time the query runs.
		selectQuery.setCriteria(ct);
		String[] baseTableColumns = {"WORKFLOW_ID"};
        String[] referencedTableColumns = {"WORKFLOW_TEMPLATE_ID"};
        // Workflow_FormComponents is the only table filtered by formCompId, and every following
        // join hangs off Workflow_Templates or the tables joined from it.
        Join join = new Join("Workflow_FormComponents", "Workflow_Templates", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_ID"};
        // Both action tables are joined from Workflow_Templates on WORKFLOW_ID, so one workflow
        // row can bring in form component actions and sub form component actions together.
        join = new Join("Workflow_Templates", "FormCompAction",baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"FORM_COMPONENT_ID"};
        referencedTableColumns = new String[] {"FORM_COMPONENT_ID"};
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
        join = new Join("Workflow_Templates", "SubFormComp_CompAction",baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"SUB_FORM_COMP_COMPONENT_ID"};
        referencedTableColumns = new String[] {"FORM_COMPONENT_ID"};
        // Form_Component is joined twice from SubFormComp_CompAction through different columns;
        // the aliases keep the component itself apart from the sub form component that holds it.
        join = new Join("SubFormComp_CompAction", "Form_Component",baseTableColumns, referencedTableColumns, "SubFormComp_CompAction",SUBFORMCOMP+"Form_Component", 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"SUB_FORM_COMPONENT_ID"};
        referencedTableColumns = new String[] {"FORM_COMPONENT_ID"};
        join = new Join("SubFormComp_CompAction", "Form_Component",baseTableColumns, referencedTableColumns, "SubFormComp_CompAction",SUBFORM+"Form_Component", 1);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"FORM_ID"};
        referencedTableColumns = new String[] {"FORM_ID"};
        // This continues from the SUBFORM_ alias, so the Form and Page_Component found here belong
        // to the sub form component, not to the plain FormCompAction chain.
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
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component")); 
		selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria ct = new Criteria(new Column("Form_Component","FORM_ID"),formId,0);
		ct = ct.and(new Criteria(new Column("Generatejs_Task","FIELD_NAME"),labelName,0));
		if(excludeFCList.size() > 0)
		{
			// Same null rule as above: excludeFCList is required and an empty list adds nothing.
			ct = ct.and(new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"),excludeFCList.toArray(),9));
		}
		if(excludeForm != null)
		{
			// This condition is on the same column as the formId condition above.
			ct = ct.and(new Criteria(new Column("Form_Component","FORM_ID"),excludeForm,1));
		}
		String[] baseTableColumns = {"FORM_COMPONENT_ID"};
        String[] referencedTableColumns = {"FORM_COMPONENT_ID"};
        Join join = new Join("Form_Component", "FormCompAction", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"WORKFLOW_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        join = new Join("FormCompAction", "Task_Templates",baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"TASK_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"TASK_TEMPLATE_ID"};
        join = new Join("Task_Templates", "Generatejs_Task",baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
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
		// "Sub_" is the alias for the second Form_Component join, kept apart from the base table
		// the query starts from.
		String SUB = "Sub_";
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component")); 
		selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria ct = new Criteria(new Column("Form_Component","FORM_ID"),formId,0);
		ct = ct.and(new Criteria(new Column("Generatejs_Task","FIELD_NAME"),labelName,0));
		if(excludeFCList.size() > 0)
		{
			ct = ct.and(new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID"),excludeFCList.toArray(),9));
		}
		if(excludeForm != null)
		{
			ct = ct.and(new Criteria(new Column("Form_Component","FORM_ID"),excludeForm,1));
		}
		String[] baseTableColumns = {"FORM_COMPONENT_ID"};
        // Form_Component is matched on SUB_FORM_COMPONENT_ID here, so formId selects the form that
        // owns the sub form component.
        String[] referencedTableColumns = {"SUB_FORM_COMPONENT_ID"};
        Join join = new Join("Form_Component", "SubFormComp_CompAction", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        baseTableColumns = new String[] {"SUB_FORM_COMP_COMPONENT_ID"};
        referencedTableColumns = new String[] {"FORM_COMPONENT_ID"};
        join = new Join("SubFormComp_CompAction", "Form_Component",baseTableColumns, referencedTableColumns, "SubFormComp_CompAction",SUB+"Form_Component", 2);
        selectQuery.addJoin(join);

		baseTableColumns = new String[] {"WORKFLOW_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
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
	 * Returns the workflows referencing the given form component together with the form buttons
	 * whose workflows use them, the buttons' forms and page components. Unlike the component
	 * variant, no component list can be excluded.
	 */
	public static DataObject getFormButtonActionThroughWC(Long formCompId, Long excludeForm) throws DataAccessException{
		SelectQueryImpl selectQuery = null;
    	selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents") );
    	selectQuery.addSelectColumn(new Column(null,"*"));
    	Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompId,0);
    	if(excludeForm != null)
		{
    		// Form_Button is only reached through the joins below, so this alias must stay joined
    		// for the condition to resolve.
    		ct = ct.and(new Criteria(new Column("Form_Button","FORM_ID"),excludeForm,1));
		}
    	selectQuery.setCriteria(ct);

    	String[] baseTableColumns = {"WORKFLOW_ID"};
        String[] referencedTableColumns = {"WORKFLOW_TEMPLATE_ID"};
        Join join = new Join("Workflow_FormComponents", "Workflow_Templates", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"WORKFLOW_ID"};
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
	 * Returns the GenJs Tasks for the given field name reached through form button workflows. The
	 * value passed as formCompId is matched against Form_Button.FORM_ID.
	 */
	public static DataObject getFormButtonActionThroughGenJs(Long formCompId,String labelName,Long excludeForm) throws DataAccessException{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Button")); 
		selectQuery.addSelectColumn(new Column(null,"*"));
		Criteria ct = new Criteria(new Column("Form_Button","FORM_ID"),formCompId,0);
		ct = ct.and(new Criteria(new Column("Generatejs_Task","FIELD_NAME"),labelName,0));
		if(excludeForm != null)
		{
			// This condition is on the same column as the formCompId condition above.
			ct = ct.and(new Criteria(new Column("Form_Button","FORM_ID"),excludeForm,1));
		}
		selectQuery.setCriteria(ct);
		
		String[] baseTableColumns = {"BUTTON_ID"};
        String[] referencedTableColumns = {"BUTTON_ID"};
        Join join = new Join("Form_Button", "Form_Button_WFlow", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"BUTTON_ID"};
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
        // infoHash is read by key: "nview" always, "table" and "column" only when "reltable" is
        // absent, and "reltable" switches to matching by path.
        String relTable = (String) infoHash.get("reltable");

		SelectQuery selectQuery = new SelectQueryImpl(new Table("InsertRow_NView_Task"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        String[] baseTableColumns = {"TASK_TEMPLATE_ID"};
        String[] referencedTableColumns = {"TASK_TEMPLATE_ID"};

        Join join = new Join("InsertRow_NView_Task", "Task_Templates", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

		baseTableColumns = new String[] {"TASK_TEMPLATE_ID"};
        referencedTableColumns = new String[] {"TASK_TEMPLATE_ID"};

        join = new Join("InsertRow_NView_Task", "InsertRow_NView_Expr_Task", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

		Criteria ct = new Criteria(new Column("InsertRow_NView_Task", "NVIEW_NAME"), infoHash.get("nview"), 0);

		// Without "reltable" the table and column of the expression task are matched directly.
		if(relTable == null) {
			ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task", "TABLE_NAME"), infoHash.get("table"), 0));
			ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task", "COLUMN_NAME"), infoHash.get("column"), 0));
		}
		else {
			// Rename_Table_In_Path is joined only in this branch because only these criteria refer
			// to it.
			baseTableColumns = new String[] {"PATH_ID"};
	        referencedTableColumns = new String[] {"PATH_ID"};
	        join = new Join("InsertRow_NView_Expr_Task", "Rename_Table_In_Path", baseTableColumns, referencedTableColumns, 2);
	        selectQuery.addJoin(join);

			ct = ct.and(new Criteria(new Column("Rename_Table_In_Path", "TABLE_NAME"), relTable, 0));
			// SEQUENCE_ID 1 restricts the match to the first table in the path.
			ct = ct.and(new Criteria(new Column("Rename_Table_In_Path", "SEQUENCE_ID"), 1, 0));
		}
		
		selectQuery.setCriteria(ct);
		// This reads through getPersistence, while the form lookups above read through
		// getCachedPer.
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);
        Iterator<Row> ite = dobj.getRows("Task_Templates");
        List<Long> retList = new ArrayList<Long>();
        while (ite.hasNext()) {
            // Each Task_Templates row adds its WORKFLOW_TEMPLATE_ID, which is cast to Long; three
            // matching rows give a three-element list, and no match gives an empty list rather
            // than null.
            retList.add((Long) ite.next().get("WORKFLOW_TEMPLATE_ID"));
        }
        return retList;
    }
	
	/**
	 * Returns the application workflows for the given workflow template ids, together with their
	 * templates, web application and workflow path. The id list must not be null since toArray()
	 * is called on it.
	 */
	public static DataObject getFunctionsThroughInsertRow(List<Long> intertRecWFTemIDList) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Workflows"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria criteria = new Criteria(new Column("Application_Workflows", "WORKFLOW_ID"), intertRecWFTemIDList.toArray(), 8);
        selectQuery.setCriteria(criteria);

        String[] baseTableColumns = {"WORKFLOW_ID"};
        String[] referencedTableColumns = {"WORKFLOW_TEMPLATE_ID"};
        Join join = new Join("Application_Workflows", "Workflow_Templates", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"APPLICATION_ID"};
        referencedTableColumns = new String[] {"APPLICATION_ID"};
        join = new Join("Application_Workflows", "WebApplication", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

		baseTableColumns = new String[] {"PATH_ID"};
        referencedTableColumns = new String[] {"PATH_ID"};
        join = new Join("Workflow_Templates", "Workflow_Path", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        return AppCreatorUtil.getPersistence().get(selectQuery);
    }
	
	/**
	 * Returns the form actions running one of the given workflows, with their page components,
	 * leaving out the actions of excludeForm when it is set.
	 */
	public static DataObject getFormActionsThroughInsertRow(List<Long> intertRecWFTemIDList,Long excludeForm) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("FormAction"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria criteria = new Criteria(new Column("FormAction", "WORKFLOW_ID"), intertRecWFTemIDList.toArray(), 8);
        if(excludeForm != null)
        {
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
	 * Returns the form component actions running one of the given workflows, with their
	 * components, leaving out components of excludeForm when it is set.
	 */
	public static DataObject getFormCompActionsThroughInsertRow(List<Long> intertRecWFTemIDList,Long excludeForm) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("FormCompAction"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria criteria = new Criteria(new Column("FormCompAction", "WORKFLOW_ID"), intertRecWFTemIDList.toArray(), 8);
        if(excludeForm != null)
        {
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
	 * Returns the sub form component actions running one of the given workflows, with the owning
	 * form's component and page component and the inner component under the "Sub_" alias.
	 */
	public static DataObject getSubFormCompActionsThroughInsertRow(List<Long> intertRecWFTemIDList,Long excludeForm) throws DataAccessException {
		String SUB = "Sub_";
        SelectQuery selectQuery = new SelectQueryImpl(new Table("SubFormComp_CompAction"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria criteria = new Criteria(new Column("SubFormComp_CompAction", "WORKFLOW_ID"), intertRecWFTemIDList.toArray(), 8);
        if(excludeForm != null)
        {
        	// This names the "Sub_" alias joined below through SUB_FORM_COMP_COMPONENT_ID, so the
        	// excluded form is the one holding the inner component.
        	criteria = criteria.and(new Criteria(new Column(SUB+"Form_Component","FORM_ID"),excludeForm,1));
        }
        selectQuery.setCriteria(criteria);

        String[] baseTableColumns = {"SUB_FORM_COMPONENT_ID"};
        String[] referencedTableColumns = {"FORM_COMPONENT_ID"};
        Join join = new Join("SubFormComp_CompAction", "Form_Component", baseTableColumns, referencedTableColumns, 2);
        selectQuery.addJoin(join);

        baseTableColumns = new String[] {"FORM_ID"};
        referencedTableColumns = new String[] {"PAGE_COMPONENT_ID"};
        // The explicit alias names equal the table names so that this join stays distinct from the
        // "Sub_" Form_Component join added next.
        join = new Join("Form_Component", "Page_Component",baseTableColumns, referencedTableColumns,"Form_Component","Page_Component", 2);
        selectQuery.addJoin(join);
        
        baseTableColumns = new String[] {"SUB_FORM_COMP_COMPONENT_ID"};
        referencedTableColumns = new String[] {"FORM_COMPONENT_ID"};
        join = new Join("SubFormComp_CompAction", "Form_Component", baseTableColumns, referencedTableColumns,"SubFormComp_CompAction",SUB+"Form_Component", 2);
        selectQuery.addJoin(join);
        
        return AppCreatorUtil.getPersistence().get(selectQuery);
    }
	
	/**
	 * Returns the form button workflows running one of the given workflows, with their buttons and
	 * page components, leaving out buttons of excludeForm when it is set.
	 */
	public static DataObject getFormButtonActionsThroughInsertRow(List<Long> intertRecWFTemIDList,Long excludeForm) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Button_WFlow"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria criteria = new Criteria(new Column("Form_Button_WFlow", "WORKFLOW_ID"), intertRecWFTemIDList.toArray(), 8);
        if(excludeForm != null)
        {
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
}
