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

/**
 * Query builders that look up view, form, and workflow references for form components.
 */
public class FormFieldReferences
{
	private static Logger out = Logger.getLogger(FormFieldReferences.class.getName());
	private static final int SERVICE_ID = 1;
	private static final String REF_FORM_COMPONENT = "REF_Form_Component";
	private static final String REF_PAGE_COMPONENT = "REF_Page_Component";
	private static final String REF_WEBAPPLICATION = "REF_WebApplication";

	/*
	 * @param formCompID This is formCompID of deletedColumn
	 *  */
	private static DataObject getViewCustomCriteria(Long formCompID,Long excludeForm) throws DataAccessException
	{


		// Finds views whose custom criteria reference formCompID. The chain is
		// Criteria_Components, Boolean_Expressions, View_To_Criteria, AppCreator_Views,
		// Page_Component, and each join starts from the table the previous join added.
		Table table=new Table("Criteria_Components");
		SelectQueryImpl selectQuery=new SelectQueryImpl(table);	
		// A null table with "*" selects every column of every joined table. The returned
		// DataObject therefore carries the view and page component rows as well as the criteria
		// rows.
		selectQuery.addSelectColumn (new Column  (null,"*"));
		String [] baseTableColumns ={"BOOLEAN_EXPRESSION_ID"};
		String [] referencedTableColumns={"BOOLEAN_EXPRESSION_ID"};
		Join join=new Join("Criteria_Components","Boolean_Expressions",baseTableColumns ,referencedTableColumns,2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] {"BOOLEAN_EXPRESSION_ID"};
		// The expression id sits in View_To_Criteria under CRITERIA_EXPRESSION_ID, which is why
		// the column names differ across this join.
		referencedTableColumns = new String[] {"CRITERIA_EXPRESSION_ID"};
		join = new Join("Boolean_Expressions", "View_To_Criteria", baseTableColumns,referencedTableColumns,2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] {"VIEW_ID"};
		referencedTableColumns = new String[] {"VIEW_ID"};
		join = new Join("View_To_Criteria", "AppCreator_Views", baseTableColumns,referencedTableColumns,2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] {"VIEW_ID"};
		// A view's VIEW_ID is matched with PAGE_COMPONENT_ID, which ties each view to its page
		// component row.
		referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		join = new Join("AppCreator_Views", "Page_Component", baseTableColumns,referencedTableColumns,2);        
		selectQuery.addJoin(join);

		Criteria ct=new Criteria(new Column("Criteria_Components","FORM_COMPONENT_ID"),(Object)formCompID,0);
		// Sub_View is joined only inside this branch, because only the excludeForm condition
		// refers to it. Without excludeForm the query never touches Sub_View.
		if(excludeForm !=null)
		{
			baseTableColumns = new String[] {"VIEW_ID"};
			referencedTableColumns = new String[]{"VIEW_ID"};
			join = new Join("AppCreator_Views", "Sub_View", baseTableColumns,referencedTableColumns,2);        
			selectQuery.addJoin(join);

			ct=ct.and(new Criteria(new Column("Sub_View","FORM_ID"),(Object)excludeForm,1));
		}

		selectQuery.setCriteria (ct);

		//Get the Views
		DataObject dobj = AppCreatorUtil.getCachedPer().get (selectQuery);
		return dobj ;
	}


	/*
	 * @param formCompID This is formCompID of deletedColumn
	 *  */
	private static DataObject getViewCustomFunctionArgument(Long formCompID) throws DataAccessException
	{


		// Finds views whose functions take formCompID as an argument, through
		// Fn_Seq_Component_Config, View_Function and Page_Component. This lookup has no
		// excludeForm filter.
		Table table=new Table("Fn_Seq_Component_Config");
		SelectQueryImpl selectQuery=new SelectQueryImpl(table);	
		selectQuery.addSelectColumn (new Column  (null,"*"));
		String [] baseTableColumns ={"FUNCTION_ID"};
		String [] referencedTableColumns={"FUNCTION_ID"};
		Join join=new Join("Fn_Seq_Component_Config","View_Function",baseTableColumns ,referencedTableColumns,2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] {"VIEW_ID"};
		referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		join = new Join("View_Function", "Page_Component", baseTableColumns,referencedTableColumns,2);        
		selectQuery.addJoin(join);

		Criteria ct=new Criteria(new Column("Fn_Seq_Component_Config","FORM_COMPONENT_ID"),(Object)formCompID,0);

		selectQuery.setCriteria (ct);

		//Get the Views
		DataObject dobj = AppCreatorUtil.getCachedPer().get (selectQuery);
		return dobj ;
	}

	/*
	 * @param formCompID This is formCompID of deletedColumn
	 * @param excludeForm When view is deleted no need check their forms view
	 *  */
	public static DataObject getViewBaseCriteria(Long formCompID,Long excludeForm) throws DataAccessException
	{
		// Same chain as the custom criteria lookup, but it goes through View_To_BaseCriteria, so
		// it covers a view's base criteria.
		Table btable=new Table("Criteria_Components");
		SelectQueryImpl bselectQuery=new SelectQueryImpl(btable);	
		bselectQuery.addSelectColumn (new Column  (null,"*"));
		String [] bbaseTableColumns ={"BOOLEAN_EXPRESSION_ID"};
		String [] breferencedTableColumns={"BOOLEAN_EXPRESSION_ID"};
		Join bjoin=new Join("Criteria_Components","Boolean_Expressions",bbaseTableColumns ,breferencedTableColumns,2);
		bselectQuery.addJoin(bjoin);

		bbaseTableColumns = new String[] {"BOOLEAN_EXPRESSION_ID"};
		breferencedTableColumns = new String[] {"CRITERIA_EXPRESSION_ID"};
		bjoin = new Join("Boolean_Expressions", "View_To_BaseCriteria", bbaseTableColumns,breferencedTableColumns,2);
		bselectQuery.addJoin(bjoin);

		bbaseTableColumns = new String[] {"VIEW_ID"};
		breferencedTableColumns = new String[] {"VIEW_ID"};
		bjoin = new Join("View_To_BaseCriteria", "AppCreator_Views", bbaseTableColumns,breferencedTableColumns,2);
		bselectQuery.addJoin(bjoin);

		bbaseTableColumns = new String[] {"VIEW_ID"};
		breferencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		bjoin = new Join("AppCreator_Views", "Page_Component", bbaseTableColumns,breferencedTableColumns,2);        
		bselectQuery.addJoin(bjoin);
		
		Criteria bct=new Criteria(new Column("Criteria_Components","FORM_COMPONENT_ID"),(Object)formCompID,0);
		if(excludeForm !=null)
		{
			bbaseTableColumns = new String[] {"VIEW_ID"};
			breferencedTableColumns = new String[]{"VIEW_ID"};
			// As in the other view lookups, Sub_View joins only when excludeForm is given.
			bjoin = new Join("AppCreator_Views", "Sub_View", bbaseTableColumns,breferencedTableColumns,2);        
			bselectQuery.addJoin(bjoin);

			bct=bct.and(new Criteria(new Column("Sub_View","FORM_ID"),(Object)excludeForm,1));
		}
		bselectQuery.setCriteria (bct);

		//Get the Views
		DataObject bdobj = AppCreatorUtil.getCachedPer().get (bselectQuery);
		return bdobj ;
	}
	
	
	/*
	 * @param formCompID This is formCompID of deletedColumn
	 * @param excludeForm When view is deleted no need check their forms view
	 *  */
	public static DataObject getViewContionFormattingCriteria(Long formCompID,Long excludeForm) throws DataAccessException
	{
		// Same chain again, through Conditional_Formatting_Rule, for conditional formatting
		// conditions on a view.
		Table btable=new Table("Criteria_Components");
		SelectQueryImpl bselectQuery=new SelectQueryImpl(btable);	
		bselectQuery.addSelectColumn (new Column  (null,"*"));
		String [] bbaseTableColumns ={"BOOLEAN_EXPRESSION_ID"};
		String [] breferencedTableColumns={"BOOLEAN_EXPRESSION_ID"};
		Join bjoin=new Join("Criteria_Components","Boolean_Expressions",bbaseTableColumns ,breferencedTableColumns,2);
		bselectQuery.addJoin(bjoin);

		bbaseTableColumns = new String[] {"BOOLEAN_EXPRESSION_ID"};
		breferencedTableColumns = new String[] {"CRITERIA_EXPRESSION_ID"};
		bjoin = new Join("Boolean_Expressions", "Conditional_Formatting_Rule", bbaseTableColumns,breferencedTableColumns,2);
		bselectQuery.addJoin(bjoin);

		bbaseTableColumns = new String[] {"VIEW_ID"};
		breferencedTableColumns = new String[] {"VIEW_ID"};
		bjoin = new Join("Conditional_Formatting_Rule", "AppCreator_Views", bbaseTableColumns,breferencedTableColumns,2);
		bselectQuery.addJoin(bjoin);

		bbaseTableColumns = new String[] {"VIEW_ID"};
		breferencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		bjoin = new Join("AppCreator_Views", "Page_Component", bbaseTableColumns,breferencedTableColumns,2);        
		bselectQuery.addJoin(bjoin);

		Criteria bct=new Criteria(new Column("Criteria_Components","FORM_COMPONENT_ID"),(Object)formCompID,0);
		if(excludeForm !=null)
		{
			bbaseTableColumns = new String[] {"VIEW_ID"};
			breferencedTableColumns = new String[]{"VIEW_ID"};
			bjoin = new Join("AppCreator_Views", "Sub_View", bbaseTableColumns,breferencedTableColumns,2);        
			bselectQuery.addJoin(bjoin);

			bct=bct.and(new Criteria(new Column("Sub_View","FORM_ID"),(Object)excludeForm,1));
		}
		bselectQuery.setCriteria (bct);

		//Get the Views
		DataObject bdobj = AppCreatorUtil.getCachedPer().get (bselectQuery);
		return bdobj ;
	}

	

	/*
	 * @param formCompID This is formCompID of deletedColumn
	 * @param excludeForm When view is deleted no need check their forms view
	 *  */
	public static DataObject getViewCustomActionCriteria(Long formCompID,Long excludeForm) throws DataAccessException
	{	
		// Same chain again, through CustomAction_Criteria, for the criteria of a view's custom
		// actions.
		Table btable=new Table("Criteria_Components");
		SelectQueryImpl bselectQuery=new SelectQueryImpl(btable);	
		bselectQuery.addSelectColumn (new Column  (null,"*"));
		String [] bbaseTableColumns ={"BOOLEAN_EXPRESSION_ID"};
		String [] breferencedTableColumns={"BOOLEAN_EXPRESSION_ID"};
		Join bjoin=new Join("Criteria_Components","Boolean_Expressions",bbaseTableColumns ,breferencedTableColumns,2);
		bselectQuery.addJoin(bjoin);

		bbaseTableColumns = new String[] {"BOOLEAN_EXPRESSION_ID"};
		breferencedTableColumns = new String[] {"CRITERIA_EXPRESSION_ID"};
		bjoin = new Join("Boolean_Expressions", "CustomAction_Criteria", bbaseTableColumns,breferencedTableColumns,2);
		bselectQuery.addJoin(bjoin);

		bbaseTableColumns = new String[] {"VIEW_ID"};
		breferencedTableColumns = new String[] {"VIEW_ID"};
		bjoin = new Join("CustomAction_Criteria", "AppCreator_Views", bbaseTableColumns,breferencedTableColumns,2);
		bselectQuery.addJoin(bjoin);

		bbaseTableColumns = new String[] {"VIEW_ID"};
		breferencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		bjoin = new Join("AppCreator_Views", "Page_Component", bbaseTableColumns,breferencedTableColumns,2);        
		bselectQuery.addJoin(bjoin);

		Criteria bct=new Criteria(new Column("Criteria_Components","FORM_COMPONENT_ID"),(Object)formCompID,0);
		if(excludeForm !=null)
		{
			bbaseTableColumns = new String[] {"VIEW_ID"};
			breferencedTableColumns = new String[]{"VIEW_ID"};
			bjoin = new Join("AppCreator_Views", "Sub_View", bbaseTableColumns,breferencedTableColumns,2);        
			bselectQuery.addJoin(bjoin);

			bct=bct.and(new Criteria(new Column("Sub_View","FORM_ID"),(Object)excludeForm,1));
		}
		bselectQuery.setCriteria (bct);

		//Get the Views
		DataObject bdobj = AppCreatorUtil.getCachedPer().get (bselectQuery);
		return bdobj ;
	}

	
	private static DataObject getOrderByColumnInfo(Long formCompID,Long excludeForm) throws DataAccessException
	{
		// Finds workflow ordering entries that point at formCompID's column. The chain is
		// Form_Component, then Form, then Cr_DataObj_Order by TABLE_NAME, then Form_Component1 by
		// COLUMN_NAME, then Cr_DataObj_Task, Task_Templates and Workflow_Templates.
		SelectQuery sql=new SelectQueryImpl(new Table("Form_Component"));
		sql.addSelectColumn(new Column(null, "*"));
		Join j=new Join("Form_Component","Form",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2);
		sql.addJoin(j);
		j=new Join("Form","Cr_DataObj_Order",new String[]{"TABLE_NAME"},new String[]{"TABLE_NAME"},2);
		sql.addJoin(j);
		// Form_Component appears twice in this query. The alias Form_Component1 keeps the second
		// copy's columns apart from the first copy's columns in the criteria below.
		Table formcomponenttable=new Table("Form_Component","Form_Component1");
		// The Table-based Join constructor is used so the aliased Form_Component1 can be named.
		// Cr_DataObj_Order is given its own name as alias so both sides are Table objects.
		j=new Join(new Table("Cr_DataObj_Order","Cr_DataObj_Order"),formcomponenttable,new String[]{"COLUMN_NAME"},new String[]{"COLUMN_NAME"},2);
		sql.addJoin(j);
		j=new Join("Cr_DataObj_Order","Cr_DataObj_Task",new String[]{"TASK_TEMPLATE_ID"},new String[]{"TASK_TEMPLATE_ID"},2);
		sql.addJoin(j);
		j=new Join("Cr_DataObj_Task","Task_Templates",new String[]{"TASK_TEMPLATE_ID"},new String[]{"TASK_TEMPLATE_ID"},2);
		sql.addJoin(j);
		j=new Join("Task_Templates","Workflow_Templates",new String[]{"WORKFLOW_TEMPLATE_ID"},new String[]{"WORKFLOW_TEMPLATE_ID"},2);
		sql.addJoin(j);

		Criteria c=new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),(Object)formCompID,0);
		// Both copies of Form_Component are pinned to the same formCompID. A row matches only when
		// the component whose form owns the ordered table is also the component the order entry
		// names by COLUMN_NAME.
		c=c.and(new Criteria(new Column(formcomponenttable.getTableAlias(),"FORM_COMPONENT_ID"),(Object)formCompID,0));
		c=c.and(new Criteria(new Column("Form","FORM_ID"),(Object)excludeForm,1));
		sql.setCriteria(c);
		DataObject bdobj = AppCreatorUtil.getCachedPer().get (sql);
		return bdobj;
	}

	
	/*
	 * @param formCompID This is formCompID of deletedColumn
	 * @param excludeForm When view is deleted no need check their forms view
	 *  */
	public static DataObject getFormSelectWorkFlow(Long formCompID,Long excludeForm) throws DataAccessException
	{
		// Finds select fields whose workflow uses formCompID. The chain is
		// Workflow_FormComponents, Workflow_Templates, Form_Select_Workflow, Form_Select,
		// Form_Component, Form, Page_Component.
		SelectQuery query = new SelectQueryImpl(new Table("Workflow_FormComponents"));

		query.addSelectColumn(new Column(null, "*"));

		//adding first join
		Table baseTable = new Table("Workflow_FormComponents");
		Table refTable = new Table("Workflow_Templates");

		String []baseCols = {"WORKFLOW_ID"};
		// Workflow_FormComponents stores the template id under WORKFLOW_ID, so it is matched
		// against WORKFLOW_TEMPLATE_ID.
		String []refCols = {"WORKFLOW_TEMPLATE_ID"};

		Join join = new Join(baseTable, refTable, baseCols, refCols, 2);
		query.addJoin(join);
		
		baseTable = new Table("Workflow_Templates");
		refTable = new Table("Form_Select_Workflow");

		baseCols = new String[]{"WORKFLOW_TEMPLATE_ID"};
		refCols = new String[]{"WORKFLOW_ID"};

		join = new Join(baseTable, refTable, baseCols, refCols, 2);
		query.addJoin(join);

			
		baseTable = new Table("Form_Select_Workflow");
		refTable = new Table("Form_Select");

		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};

		join = new Join(baseTable, refTable, baseCols, refCols, 2);
		query.addJoin(join);
		


		baseTable = new Table("Form_Select");
		refTable = new Table("Form_Component");

		baseCols = new String[]{"FORM_COMPONENT_ID"};
		refCols = new String[]{"FORM_COMPONENT_ID"};

		join = new Join(baseTable, refTable, baseCols, refCols, 2);
		query.addJoin(join);
		

		baseTable = new Table("Form_Component");
		refTable = new Table("Form");

		baseCols = new String[]{"FORM_ID"};
		refCols = new String[]{"FORM_ID"};

		join = new Join(baseTable, refTable, baseCols, refCols, 2);
		query.addJoin(join);
		
		baseTable = new Table("Form");
		refTable = new Table("Page_Component");

		baseCols = new String[]{"FORM_ID"};
		// A form's FORM_ID is matched with PAGE_COMPONENT_ID, which links the form to its page
		// component row.
		refCols = new String[]{"PAGE_COMPONENT_ID"};

		join = new Join(baseTable, refTable, baseCols, refCols, 2);
		query.addJoin(join);

		Criteria ct=new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),(Object)formCompID,0);
		if(excludeForm !=null)
		{
			// Form_Component here is the component reached from Form_Select. The excludeForm
			// filter therefore applies to the form that holds the select field.
			ct=ct.and(new Criteria(new Column("Form_Component","FORM_ID"),(Object)excludeForm,1));
		}
		query.setCriteria(ct);

		// This builder reads through getPersistence(). Every other builder in this class reads
		// through getCachedPer().
		DataObject bdobj = AppCreatorUtil.getPersistence().get (query);
		return bdobj;
	}


	/*
	 * @param formCompID This is formCompID of deletedColumn
	 * @param excludeForm When view is deleted no need check their forms view
	 *  */
	public static DataObject getFormSelectCriteria(Long formCompID,Long excludeForm) throws DataAccessException
	{
		// Finds select fields whose criteria reference formCompID. From there it walks to the
		// select field's component, form and page component.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Criteria_Components"));

		selectQuery.addSelectColumn(new Column(null, "*"));

		// First Join
		String[] baseTableColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		String[] referencedTableColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		Join join = new Join("Criteria_Components", "Boolean_Expressions", baseTableColumns,referencedTableColumns,2);
		selectQuery.addJoin(join);

		// 2nd Join
		baseTableColumns = new String[] {"BOOLEAN_EXPRESSION_ID"};
		referencedTableColumns = new String[] {"CRITERIA_EXPRESSION_ID"};
		// Form_Select_Criteria keeps the expression id under CRITERIA_EXPRESSION_ID.
		join = new Join("Boolean_Expressions", "Form_Select_Criteria", baseTableColumns,referencedTableColumns,2);
		selectQuery.addJoin(join);

		// Third Join
		baseTableColumns = new String[] {"FORM_COMPONENT_ID"};
		referencedTableColumns = new String[] {"FORM_COMPONENT_ID"};
		join = new Join("Form_Select_Criteria", "Form_Select", baseTableColumns,referencedTableColumns,2);
		selectQuery.addJoin(join);


		// 4th Join
		baseTableColumns=new String[]{"FORM_COMPONENT_ID"};
		referencedTableColumns=new String[]{"FORM_COMPONENT_ID"};
		join=new Join("Form_Select","Form_Component", baseTableColumns,referencedTableColumns,2);
		selectQuery.addJoin(join);

		baseTableColumns=new String[]{"FORM_ID"};
		referencedTableColumns=new String[]{"FORM_ID"};
		join=new Join("Form_Component","Form", baseTableColumns,referencedTableColumns,2);
		selectQuery.addJoin(join);

		baseTableColumns=new String[]{"FORM_ID"};
		referencedTableColumns=new String[]{"PAGE_COMPONENT_ID"};
		join=new Join("Form","Page_Component", baseTableColumns,referencedTableColumns,2);
		selectQuery.addJoin(join);

		Criteria ct = new Criteria (new Column("Criteria_Components", "FORM_COMPONENT_ID"), (Object)formCompID,0);

		if(excludeForm !=null)
		{
			// No extra join is needed for this filter, because Form_Component is already in the
			// chain.
			ct=ct.and(new Criteria(new Column("Form_Component","FORM_ID"),(Object)excludeForm,1));
		}

		selectQuery.setCriteria (ct);
	
		DataObject dobj = AppCreatorUtil.getCachedPer().get (selectQuery);
		return dobj;
	}

	
	public static DataObject getFormActionThroughWC(Long formCompID,Long excludeForm) throws DataAccessException
	{
		// Finds form actions whose workflows use formCompID, through Workflow_FormComponents,
		// Workflow_Templates and FormAction.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// This criteria refers to FormAction before the join that brings it in. That works because
		// the query is only run at get(), after both joins below have been added.
		Criteria ct = new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), (Object)formCompID,0);
		if(excludeForm !=null)
		{
			ct=ct.and(new Criteria(new Column("FormAction","FORM_ID"),(Object)excludeForm,1));
		}
		selectQuery.setCriteria (ct);

		String []baseTableColumns = new String[]{"WORKFLOW_ID"};
		String []referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		Join join = new Join("Workflow_FormComponents", "Workflow_Templates", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_ID"};
		join = new Join("Workflow_Templates", "FormAction", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		DataObject dobj = AppCreatorUtil.getCachedPer().get (selectQuery);
		return dobj;

	}

	public static DataObject getFormActionThroughGenJs(Long formCompID, String labelName,Long excludeForm) throws DataAccessException
	{
		// Finds form actions whose generate-js tasks name labelName, through Task_Templates and
		// Generatejs_Task.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("FormAction"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// Here the formCompID argument is compared with FormAction.FORM_ID, not with a component
		// column.
		Criteria ct = new Criteria(new Column("FormAction", "FORM_ID"), (Object)formCompID, 0);
		// Generatejs_Task is filtered here but joined only further down. The query is run at
		// get(), once every join exists.
		ct = ct.and(new Criteria(new Column("Generatejs_Task", "FIELD_NAME"), labelName, 0));
		if(excludeForm !=null)
		{
			ct=ct.and(new Criteria(new Column("FormAction","FORM_ID"),(Object)excludeForm,1));
		}
		selectQuery.setCriteria(ct);
		String []baseTableColumns = new String[]{"WORKFLOW_ID"};
		String []referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		// FormAction.WORKFLOW_ID is matched to Task_Templates.WORKFLOW_TEMPLATE_ID, so the two
		// column names differ.
		Join join = new Join("FormAction", "Task_Templates", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		join = new Join("Task_Templates", "Generatejs_Task", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		DataObject dobj = AppCreatorUtil.getCachedPer().get (selectQuery);
		return dobj;
	}
}
