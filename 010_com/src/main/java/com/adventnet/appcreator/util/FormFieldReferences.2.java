package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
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

public class FormFieldReferences
{
	/**
	 * Looks up the workflows that use formCompID, together with the FormCompAction and
	 * SubFormComp_CompAction rows of those workflows and the forms and pages they belong to.
	 * Results can be narrowed by excluded component IDs and by an excluded form.
	 */
	public static DataObject getFormCompActionThroughWC(Long formCompID,java.util.List excludeFCList,Long excludeForm) throws DataAccessException
	{
		String SUBFORMCOMP = "SUBFORMCOMP_";
		String SUBFORM = "SUBFORM_";

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
		selectQuery.addSelectColumn(new Column(null,"*"));

		Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompID,QueryConstants.EQUAL);

		// The exclusion is added only for a non-empty list, so an empty list excludes nothing. A
		// null list throws before any query is built.
		if(excludeFCList.size()>0)
		{
			Criteria ct1 = new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"),excludeFCList.toArray(),QueryConstants.NOT_IN);
			Criteria ct2 = new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID"),excludeFCList.toArray(),QueryConstants.NOT_IN);

			// The two exclusion branches are combined with OR, so a row is kept if either path's
			// component ID is outside the list. With the LEFT JOINs, a branch that found no match
			// has a NULL column, and in SQL a NULL with NOT IN is not true. A row matched through
			// only one path therefore survives only if that path's ID is outside the list.
			ct = ct.and(ct1.or(ct2));
		}

		if(excludeForm != null)
		{
			Criteria ct1 = new Criteria(new Column("Form_Component","FORM_ID"),excludeForm,QueryConstants.NOT_EQUAL);
			Criteria ct2 = new Criteria(new Column(SUBFORMCOMP+"Form_Component","FORM_ID"),excludeForm,QueryConstants.NOT_EQUAL);
			// As with the ID list, either the direct form or the subform-component form must
			// differ from excludeForm.
			ct = ct.and(ct1.or(ct2));
		}

		selectQuery.setCriteria(ct);
		String baseTableColumns[] = {"WORKFLOW_ID"}, referencedTableColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		Join join =  new Join("Workflow_FormComponents" , "Workflow_Templates",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_ID"};
		// From here on every join is LEFT, so a workflow with only form-component actions or only
		// subform actions still returns its Workflow_FormComponents row.
		join =  new Join("Workflow_Templates" , "FormCompAction",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
		referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
		join =  new Join("FormCompAction" , "Form_Component",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"FORM_ID"};
		referencedTableColumns = new String[]{"FORM_ID"};
		join =  new Join("Form_Component" , "Form",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"FORM_ID"};
		referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		join =  new Join("Form" , "Page_Component",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
		selectQuery.addJoin(join);
//SubForm start

        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_ID"};
		join =  new Join("Workflow_Templates" , "SubFormComp_CompAction",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"SUB_FORM_COMP_COMPONENT_ID"};
		referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
		// Form_Component is joined twice from SubFormComp_CompAction, so each copy needs its own
		// alias. This one, SUBFORMCOMP_Form_Component, is the copy reached through
		// SUB_FORM_COMP_COMPONENT_ID, and the excludeForm filter refers to it by that name.
		join =  new Join("SubFormComp_CompAction" , "Form_Component",baseTableColumns,referencedTableColumns,"SubFormComp_CompAction",SUBFORMCOMP+"Form_Component",Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"SUB_FORM_COMPONENT_ID"};
		referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
		// This is the second copy of Form_Component, reached through SUB_FORM_COMPONENT_ID.
		// Renaming either alias breaks the joins and criteria that use it.
		join =  new Join("SubFormComp_CompAction" , "Form_Component",baseTableColumns,referencedTableColumns,"SubFormComp_CompAction",SUBFORM+"Form_Component",Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"FORM_ID"};
		referencedTableColumns = new String[]{"FORM_ID"};
		// The base of this join is the SUBFORM_ alias, not the plain Form_Component, so the
		// subform's Form and Page_Component rows never merge with the ones from the FormCompAction
		// path.
		join =  new Join("Form_Component" , "Form",baseTableColumns,referencedTableColumns,SUBFORM+"Form_Component",SUBFORM+"Form",Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"FORM_ID"};
		referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		join =  new Join("Form" , "Page_Component",baseTableColumns,referencedTableColumns,SUBFORM+"Form",SUBFORM+"Page_Component",Join.LEFT_JOIN);
		selectQuery.addJoin(join);

//SubForm end.

		return AppCreatorUtil.getCachedPer().get(selectQuery);

	}
	/**
	 * Returns the components of formID whose FormCompAction workflow has a Generatejs task for
	 * labelName.
	 */
	public static DataObject getGeneratejsTask(Long formID,String labelName,java.util.List excludeFCList,Long excludeForm) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column(null,"*"));

		Criteria ct = new Criteria(new Column("Form_Component","FORM_ID"),formID,QueryConstants.EQUAL);
		// This filters on a joined table. It only works because the INNER JOINs below chain to
		// Generatejs_Task, so components without a matching task are dropped.
		ct = ct.and(new Criteria(new Column("Generatejs_Task","FIELD_NAME"),labelName,QueryConstants.EQUAL));

		if(excludeFCList.size()>0)
		{
			ct = ct.and(new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"),excludeFCList.toArray(),QueryConstants.NOT_IN));
		}

		if(excludeForm != null)
		{
			ct = ct.and(new Criteria(new Column("Form_Component","FORM_ID"),excludeForm,QueryConstants.NOT_EQUAL));
		}

		String baseTableColumns[] = {"FORM_COMPONENT_ID"}, referencedTableColumns[] = {"FORM_COMPONENT_ID"};
		Join join = new Join("Form_Component" , "FormCompAction" ,baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"WORKFLOW_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		join =  new Join("FormCompAction" , "Task_Templates",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		join =  new Join("Task_Templates" , "Generatejs_Task",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		selectQuery.setCriteria(ct);

		return AppCreatorUtil.getCachedPer().get(selectQuery);

	}

	/**
	 * This is the subform variant of getGeneratejsTask. The base Form_Component row is the subform
	 * component, matched through SUB_FORM_COMPONENT_ID.
	 */
	public static DataObject getGeneratejsTaskForSubForm(Long formID,String labelName,java.util.List excludeFCList,Long excludeForm) throws DataAccessException
	{
		String SUB = "Sub_";
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column(null,"*"));

		Criteria ct = new Criteria(new Column("Form_Component","FORM_ID"),formID,QueryConstants.EQUAL);
		ct = ct.and(new Criteria(new Column("Generatejs_Task","FIELD_NAME"),labelName,QueryConstants.EQUAL));

		if(excludeFCList.size()>0)
		{
			// Unlike getGeneratejsTask, exclusion here is by the subform's component ID, not by
			// FormCompAction.
			ct = ct.and(new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMPONENT_ID"),excludeFCList.toArray(),QueryConstants.NOT_IN));
		}

		if(excludeForm != null)
		{
			ct = ct.and(new Criteria(new Column("Form_Component","FORM_ID"),excludeForm,QueryConstants.NOT_EQUAL));
		}

		String baseTableColumns[] = {"FORM_COMPONENT_ID"}, referencedTableColumns[] = {"SUB_FORM_COMPONENT_ID"};
		Join join = new Join("Form_Component" , "SubFormComp_CompAction" ,baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"SUB_FORM_COMP_COMPONENT_ID"};
		referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
		// Sub_Form_Component is a separate alias for the component on the
		// SUB_FORM_COMP_COMPONENT_ID side. Without it, this join would clash with the base
		// Form_Component table that formID filters.
		join =  new Join("SubFormComp_CompAction" , "Form_Component",baseTableColumns,referencedTableColumns,"SubFormComp_CompAction",SUB+"Form_Component",Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"WORKFLOW_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		join =  new Join("SubFormComp_CompAction" ,"Task_Templates",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		join =  new Join("Task_Templates" , "Generatejs_Task",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		selectQuery.setCriteria(ct);

		return AppCreatorUtil.getCachedPer().get(selectQuery);

	}

	/**
	 * Follows formCompID's workflows to the form buttons that use them. Every join is INNER, so
	 * the result holds only buttons with a complete chain through Form and Page_Component.
	 */
	public static DataObject getFormButtonActionThroughWC(Long formCompID,Long excludeForm) throws DataAccessException
	{
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
		selectQuery.addSelectColumn(new Column(null,"*"));

		Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompID,QueryConstants.EQUAL);
		if(excludeForm != null)
		{
			ct = ct.and(new Criteria(new Column("Form_Button","FORM_ID"),excludeForm,QueryConstants.NOT_EQUAL));
		}
		selectQuery.setCriteria(ct);

		String baseTableColumns[] = {"WORKFLOW_ID"}, referencedTableColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		Join join =  new Join("Workflow_FormComponents","Workflow_Templates",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_ID"};
		join =  new Join("Workflow_Templates","Form_Button_WFlow",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"BUTTON_ID"};
		referencedTableColumns = new String[]{"BUTTON_ID"};
		join =  new Join("Form_Button_WFlow","Form_Button",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"FORM_ID"};
		referencedTableColumns = new String[]{"FORM_ID"};
		join =  new Join("Form_Button","Form",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"FORM_ID"};
		referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		join =  new Join("Form","Page_Component",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		return AppCreatorUtil.getCachedPer().get(selectQuery);

	}

	/**
	 * The first argument is compared with Form_Button.FORM_ID, so it must be a form ID despite its
	 * name.
	 */
	public static DataObject getFormButtonActionThroughGenJs(Long formCompID,String labelName,Long excludeForm) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Button"));
		selectQuery.addSelectColumn(new Column(null,"*"));

		Criteria ct = new Criteria(new Column("Form_Button","FORM_ID"),formCompID,QueryConstants.EQUAL);

		ct = ct.and(new Criteria(new Column("Generatejs_Task","FIELD_NAME"),labelName,QueryConstants.EQUAL));

		if(excludeForm != null)
		{
			ct = ct.and(new Criteria(new Column("Form_Button","FORM_ID"),excludeForm,QueryConstants.NOT_EQUAL));
		}
		selectQuery.setCriteria(ct);

		String baseTableColumns[] = {"BUTTON_ID"}, referencedTableColumns[] = {"BUTTON_ID"};
		Join join =  new Join("Form_Button","Form_Button_WFlow",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"BUTTON_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		join =  new Join("Form_Button_WFlow","Task_Templates",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		join =  new Join("Task_Templates","Generatejs_Task",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		return AppCreatorUtil.getCachedPer().get(selectQuery);
	}

	/**
	 * Reads "reltable", "nview", "table" and "column" from infoHash. The last two are used only
	 * when "reltable" is absent. Returns the WORKFLOW_TEMPLATE_ID of every matching task template,
	 * or an empty list when nothing matches.
	 */
	public static List<Long> getWorkFlowForInsertRow(Hashtable infoHash) throws DataAccessException
	{
		String relTable = (String)infoHash.get("reltable");

		SelectQuery selectQuery = new SelectQueryImpl(new Table("InsertRow_NView_Task"));
		selectQuery.addSelectColumn(new Column(null,"*"));

		String baseTableColumns[] = {"TASK_TEMPLATE_ID"}, referencedTableColumns[] = {"TASK_TEMPLATE_ID"};
		Join join =  new Join("InsertRow_NView_Task","Task_Templates",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		join =  new Join("InsertRow_NView_Task","InsertRow_NView_Expr_Task",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		Criteria ct = new Criteria(new Column("InsertRow_NView_Task","NVIEW_NAME"),infoHash.get("nview"),QueryConstants.EQUAL);
		if(relTable == null)
		{
			ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task","TABLE_NAME"),infoHash.get("table"),QueryConstants.EQUAL));
			ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task","COLUMN_NAME"),infoHash.get("column"),QueryConstants.EQUAL));

		}
		else
		{
			// When a related table is given, the match goes through the renamed-table path instead
			// of the table and column names.
			join =  new Join("InsertRow_NView_Expr_Task","Rename_Table_In_Path",new String[]{"PATH_ID"},new String[]{"PATH_ID"},Join.INNER_JOIN);
			selectQuery.addJoin(join);

			ct = ct.and(new Criteria(new Column("Rename_Table_In_Path","TABLE_NAME"),relTable,QueryConstants.EQUAL));
			// Only the path entry with SEQUENCE_ID 1 is compared with relTable.
			ct = ct.and(new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),Integer.valueOf(1),QueryConstants.EQUAL));

		}

		selectQuery.setCriteria(ct);

		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);

		Iterator ite = dobj.getRows("Task_Templates");
		java.util.List<Long> retList = new ArrayList<>();
		while(ite.hasNext())
		{
			// The cast assumes WORKFLOW_TEMPLATE_ID holds a Long. Any other type fails with
			// ClassCastException.
			retList.add((Long)(((Row)ite.next()).get("WORKFLOW_TEMPLATE_ID")));

		}

		return retList;

	}


	/**
	 * The ID list becomes an IN filter on Application_Workflows.WORKFLOW_ID. A null list throws at
	 * toArray.
	 */
	public static DataObject getFunctionsThroughInsertRow(java.util.List<Long> intertRecWFTemIDList) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Workflows"));
		selectQuery.addSelectColumn(new Column(null,"*"));

		Criteria criteria = new Criteria(new Column("Application_Workflows","WORKFLOW_ID"),intertRecWFTemIDList.toArray(),QueryConstants.IN);

		selectQuery.setCriteria(criteria);

		String baseTableColumns[] = {"WORKFLOW_ID"}, referencedTableColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		Join join =  new Join("Application_Workflows","Workflow_Templates",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"APPLICATION_ID"};
		referencedTableColumns = new String[]{"APPLICATION_ID"};
		join =  new Join("Application_Workflows","WebApplication",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"PATH_ID"};
		referencedTableColumns = new String[]{"PATH_ID"};
		join =  new Join("Workflow_Templates","Workflow_Path",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		return AppCreatorUtil.getPersistence().get(selectQuery);

	}

	public static DataObject getFormActionsThroughInsertRow(java.util.List<Long> intertRecWFTemIDList,Long excludeForm) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("FormAction"));
		selectQuery.addSelectColumn(new Column(null,"*"));

		// Only form actions whose workflow is in the list are returned, optionally excluding one
		// form.
		Criteria criteria = new Criteria(new Column("FormAction","WORKFLOW_ID"),intertRecWFTemIDList.toArray(),QueryConstants.IN);
		if(excludeForm != null)
		{
			criteria = criteria.and(new Criteria(new Column("FormAction","FORM_ID"),excludeForm,QueryConstants.NOT_EQUAL));
		}

		selectQuery.setCriteria(criteria);

		String baseTableColumns[] = {"FORM_ID"}, referencedTableColumns[] = {"PAGE_COMPONENT_ID"};
		Join join =  new Join("FormAction","Page_Component",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		return AppCreatorUtil.getPersistence().get(selectQuery);

	}

	public static DataObject getFormCompActionsThroughInsertRow(java.util.List<Long> intertRecWFTemIDList,Long excludeForm) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("FormCompAction"));
		selectQuery.addSelectColumn(new Column(null,"*"));

		Criteria criteria = new Criteria(new Column("FormCompAction","WORKFLOW_ID"),intertRecWFTemIDList.toArray(),QueryConstants.IN);
		if(excludeForm != null)
		{
			// This filter refers to Form_Component, which is present only through the INNER JOIN
			// added below.
			criteria = criteria.and(new Criteria(new Column("Form_Component","FORM_ID"),excludeForm,QueryConstants.NOT_EQUAL));
		}

		selectQuery.setCriteria(criteria);

		String baseTableColumns[] = {"FORM_COMPONENT_ID"}, referencedTableColumns[] = {"FORM_COMPONENT_ID"};
		Join join =  new Join("FormCompAction","Form_Component",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"FORM_ID"};
		referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		join =  new Join("Form_Component","Page_Component",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		return AppCreatorUtil.getPersistence().get(selectQuery);

	}

	public static DataObject getSubFormCompActionsThroughInsertRow(java.util.List<Long> intertRecWFTemIDList,Long excludeForm) throws DataAccessException
	{
		String SUB = "Sub_";
		SelectQuery selectQuery = new SelectQueryImpl(new Table("SubFormComp_CompAction"));
		selectQuery.addSelectColumn(new Column(null,"*"));

		Criteria criteria = new Criteria(new Column("SubFormComp_CompAction","WORKFLOW_ID"),intertRecWFTemIDList.toArray(),QueryConstants.IN);
		if(excludeForm != null)
		{
			// excludeForm is checked against Sub_Form_Component, the component reached through
			// SUB_FORM_COMP_COMPONENT_ID, not against the subform's own component.
			criteria = criteria.and(new Criteria(new Column(SUB+"Form_Component","FORM_ID"),excludeForm,QueryConstants.NOT_EQUAL));
		}

		selectQuery.setCriteria(criteria);

		String baseTableColumns[] = {"SUB_FORM_COMPONENT_ID"}, referencedTableColumns[] = {"FORM_COMPONENT_ID"};
		Join join =  new Join("SubFormComp_CompAction","Form_Component",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"FORM_ID"};
		referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		// The aliases are spelled out equal to the table names, so the Page_Component joined here
		// belongs to the SUB_FORM_COMPONENT_ID side, not to the Sub_ alias.
		join =  new Join("Form_Component","Page_Component",baseTableColumns,referencedTableColumns,"Form_Component","Page_Component",Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"SUB_FORM_COMP_COMPONENT_ID"};
		referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
		join =  new Join("SubFormComp_CompAction","Form_Component",baseTableColumns,referencedTableColumns,"SubFormComp_CompAction",SUB+"Form_Component",Join.INNER_JOIN);
		selectQuery.addJoin(join);

		return AppCreatorUtil.getPersistence().get(selectQuery);

	}
}
