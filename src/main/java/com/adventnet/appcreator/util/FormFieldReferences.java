/*
 * Finds the places in a Creator application that depend on a given form field (form component) and
 * reports them, mostly before a field or form is deleted or changed. The low-level methods each
 * build one SelectQuery. It walks a chain of joins from a referencing table (criteria terms,
 * workflow links, lookup options, schedule events and more) up to the owning form, report, page or
 * application, and the resulting DataObject comes from the cached, plain or lite persistence.
 * getReferredError runs most of these queries in a fixed order and turns their rows into one HTML
 * fragment. getRelatedError, getDataBlockReferences, getReportCreationReferences and the other
 * public collectors instead append one HashMap per reference, tagged with a reference_type key, to
 * a list the caller owns, while the hybrid-app and dev-zone methods return JSON. Apart from the
 * static logger the class keeps no state, and many queries take an optional excludeForm whose
 * condition is added only when it is non-null.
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
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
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
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.v2.util.PackageConstants;
import java.util.Map;
import java.util.SortedMap;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.canvas.CanvasUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import java.util.LinkedHashMap;
import com.adventnet.appcreator.integration.ReportsClient;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCAnalyticsTableField;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.impl.ZCAnalyticsReportImpl;
import com.zoho.creator.packages.v2.util.PackageUtil;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.metaobject.MetaException;
import java.util.Arrays;

/**
 * Query builders that look up view, form, and workflow references for form components.
 */
public class FormFieldReferences
{
	/**
	 * Static logger shared by every method. It records severe errors in fillLookupReferences and
	 * getZiaTriningCriteriaReferences, the related-block diagnostic in getDataBlockReferences, and
	 * the admin id at info level in getReportCreationReferences.
	 */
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


		// Walks from a criteria term up to the report that owns it, through Criteria_Components,
		// Boolean_Expressions, View_To_Criteria, AppCreator_Views and finally Page_Component.
		// getReferredError reads only the Page_Component rows of the result: DISPLAY_NAME gives
		// the report name and IS_SYSTEM_COMPONENT separates ordinary reports from personalized
		// ones.
		Table table=new Table("Criteria_Components");
		SelectQueryImpl selectQuery=new SelectQueryImpl(table);	
		// The wildcard column pulls in the columns of every joined table, including the
		// Page_Component fields the caller reads later.
		selectQuery.addSelectColumn (new Column  (null,"*"));
		String [] baseTableColumns ={"BOOLEAN_EXPRESSION_ID"};
		String [] referencedTableColumns={"BOOLEAN_EXPRESSION_ID"};
		Join join=new Join("Criteria_Components","Boolean_Expressions",baseTableColumns ,referencedTableColumns,2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] {"BOOLEAN_EXPRESSION_ID"};
		// Here the key names differ. A boolean expression's BOOLEAN_EXPRESSION_ID is matched to
		// View_To_Criteria.CRITERIA_EXPRESSION_ID, tying the expression to the view criterion that
		// stores it.
		referencedTableColumns = new String[] {"CRITERIA_EXPRESSION_ID"};
		join = new Join("Boolean_Expressions", "View_To_Criteria", baseTableColumns,referencedTableColumns,2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] {"VIEW_ID"};
		referencedTableColumns = new String[] {"VIEW_ID"};
		join = new Join("View_To_Criteria", "AppCreator_Views", baseTableColumns,referencedTableColumns,2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[] {"VIEW_ID"};
		// A view id is matched to PAGE_COMPONENT_ID, so the report's Page_Component row is the one
		// whose id equals the view id. The same id sharing is used throughout this class for
		// forms, where FORM_ID is matched to PAGE_COMPONENT_ID.
		referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		join = new Join("AppCreator_Views", "Page_Component", baseTableColumns,referencedTableColumns,2);        
		selectQuery.addJoin(join);

		// Only criteria terms stored against the given field qualify; every other table in the
		// chain comes in through a join.
		Criteria ct=new Criteria(new Column("Criteria_Components","FORM_COMPONENT_ID"),(Object)formCompID,0);
		// The Sub_View join is added only when excludeForm is given, because its sole use is to
		// reach Sub_View.FORM_ID for the extra condition. Without it, a view is not required to
		// have a Sub_View row at all.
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


		// Finds reports whose custom functions take the field as an argument. Each
		// Fn_Seq_Component_Config row for the field leads through View_Function to the report's
		// Page_Component, matched on the view id. Unlike the other view queries it has no
		// excludeForm parameter, so reports of every form are returned.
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

		// The argument configuration rows are filtered by the field id; View_Function and
		// Page_Component rows arrive only through the joins.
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
		// Same shape as getViewCustomCriteria, but the expression is reached through
		// View_To_BaseCriteria, so the result lists reports whose base criteria use the field. The
		// returned DataObject is merged into the combined view result by getReferredError.
		Table btable=new Table("Criteria_Components");
		SelectQueryImpl bselectQuery=new SelectQueryImpl(btable);	
		bselectQuery.addSelectColumn (new Column  (null,"*"));
		String [] bbaseTableColumns ={"BOOLEAN_EXPRESSION_ID"};
		String [] breferencedTableColumns={"BOOLEAN_EXPRESSION_ID"};
		Join bjoin=new Join("Criteria_Components","Boolean_Expressions",bbaseTableColumns ,breferencedTableColumns,2);
		bselectQuery.addJoin(bjoin);

		bbaseTableColumns = new String[] {"BOOLEAN_EXPRESSION_ID"};
		breferencedTableColumns = new String[] {"CRITERIA_EXPRESSION_ID"};
		// The boolean expression id is matched to View_To_BaseCriteria.CRITERIA_EXPRESSION_ID;
		// this join is the only one that differs from the custom criteria query.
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
		// As in the custom criteria query, Sub_View is joined only to apply the excludeForm
		// condition on Sub_View.FORM_ID; with a null excludeForm no Sub_View row is needed.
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
	public static DataObject getViewContionFormattingCriteria(Long formCompID,Long excludeForm) throws DataAccessException
	{
		// Same join chain as the base criteria query with Conditional_Formatting_Rule in the
		// middle, so the result names reports that have a conditional formatting rule whose
		// expression mentions the field.
		Table btable=new Table("Criteria_Components");
		SelectQueryImpl bselectQuery=new SelectQueryImpl(btable);	
		bselectQuery.addSelectColumn (new Column  (null,"*"));
		String [] bbaseTableColumns ={"BOOLEAN_EXPRESSION_ID"};
		String [] breferencedTableColumns={"BOOLEAN_EXPRESSION_ID"};
		Join bjoin=new Join("Criteria_Components","Boolean_Expressions",bbaseTableColumns ,breferencedTableColumns,2);
		bselectQuery.addJoin(bjoin);

		bbaseTableColumns = new String[] {"BOOLEAN_EXPRESSION_ID"};
		breferencedTableColumns = new String[] {"CRITERIA_EXPRESSION_ID"};
		// Conditional_Formatting_Rule stores the expression under CRITERIA_EXPRESSION_ID and
		// carries VIEW_ID itself, so the rule links straight to AppCreator_Views.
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
		// The excludeForm handling matches the other view queries: a Sub_View join plus a
		// condition on its FORM_ID.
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
		// Same chain again, routed through CustomAction_Criteria: reports that have a custom
		// action whose criteria mention the field.
		Table btable=new Table("Criteria_Components");
		SelectQueryImpl bselectQuery=new SelectQueryImpl(btable);	
		bselectQuery.addSelectColumn (new Column  (null,"*"));
		String [] bbaseTableColumns ={"BOOLEAN_EXPRESSION_ID"};
		String [] breferencedTableColumns={"BOOLEAN_EXPRESSION_ID"};
		Join bjoin=new Join("Criteria_Components","Boolean_Expressions",bbaseTableColumns ,breferencedTableColumns,2);
		bselectQuery.addJoin(bjoin);

		bbaseTableColumns = new String[] {"BOOLEAN_EXPRESSION_ID"};
		breferencedTableColumns = new String[] {"CRITERIA_EXPRESSION_ID"};
		// CustomAction_Criteria holds the expression id under CRITERIA_EXPRESSION_ID and the
		// VIEW_ID of the report that owns the custom action.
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
		// Sub_View is joined only for the excludeForm condition, as in the sibling queries.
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
		SelectQuery sql=new SelectQueryImpl(new Table("Form_Component"));
		sql.addSelectColumn(new Column(null, "*"));
		Join j=new Join("Form_Component","Form",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2);
		sql.addJoin(j);
		j=new Join("Form","Cr_DataObj_Order",new String[]{"TABLE_NAME"},new String[]{"TABLE_NAME"},2);
		sql.addJoin(j);
		Table formcomponenttable=new Table("Form_Component","Form_Component1");
		j=new Join(new Table("Cr_DataObj_Order","Cr_DataObj_Order"),formcomponenttable,new String[]{"COLUMN_NAME"},new String[]{"COLUMN_NAME"},2);
		sql.addJoin(j);
		j=new Join("Cr_DataObj_Order","Cr_DataObj_Task",new String[]{"TASK_TEMPLATE_ID"},new String[]{"TASK_TEMPLATE_ID"},2);
		sql.addJoin(j);
		j=new Join("Cr_DataObj_Task","Task_Templates",new String[]{"TASK_TEMPLATE_ID"},new String[]{"TASK_TEMPLATE_ID"},2);
		sql.addJoin(j);
		j=new Join("Task_Templates","Workflow_Templates",new String[]{"WORKFLOW_TEMPLATE_ID"},new String[]{"WORKFLOW_TEMPLATE_ID"},2);
		sql.addJoin(j);

		Criteria c=new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),(Object)formCompID,0);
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
		// Finds lookup fields whose related-field criteria workflow mentions the field. The
		// workflow link row leads to its template, to Form_Select_Workflow, to the lookup
		// (Form_Select) and on to its Form_Component, Form and Page_Component. getReferredError
		// reads the Form_Component row for the lookup's name and the Page_Component row for its
		// form's name.
		SelectQuery query = new SelectQueryImpl(new Table("Workflow_FormComponents"));

		query.addSelectColumn(new Column(null, "*"));

		//adding first join
		Table baseTable = new Table("Workflow_FormComponents");
		Table refTable = new Table("Workflow_Templates");

		String []baseCols = {"WORKFLOW_ID"};
		// The workflow link stores the template id under WORKFLOW_ID, which is matched to
		// Workflow_Templates.WORKFLOW_TEMPLATE_ID.
		String []refCols = {"WORKFLOW_TEMPLATE_ID"};

		Join join = new Join(baseTable, refTable, baseCols, refCols, 2);
		query.addJoin(join);
		
		baseTable = new Table("Workflow_Templates");
		refTable = new Table("Form_Select_Workflow");

		baseCols = new String[]{"WORKFLOW_TEMPLATE_ID"};
		// Form_Select_Workflow records the template under WORKFLOW_ID and the lookup field under
		// FORM_COMPONENT_ID, which the next joins follow.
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
		// FORM_ID is matched to PAGE_COMPONENT_ID because a form's page component shares its id.
		refCols = new String[]{"PAGE_COMPONENT_ID"};

		join = new Join(baseTable, refTable, baseCols, refCols, 2);
		query.addJoin(join);

		// The starting filter selects workflow links stored against the field being checked.
		Criteria ct=new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),(Object)formCompID,0);
		if(excludeForm !=null)
		{
			// The excludeForm condition is on the lookup field's own form
			// (Form_Component.FORM_ID), not on the form of the field being checked.
			ct=ct.and(new Criteria(new Column("Form_Component","FORM_ID"),(Object)excludeForm,1));
		}
		query.setCriteria(ct);

		// Unlike most queries here, this one goes through AppCreatorUtil.getPersistence() rather
		// than the cached persistence.
		DataObject bdobj = AppCreatorUtil.getPersistence().get (query);
		return bdobj;
	}


	/*
	 * @param formCompID This is formCompID of deletedColumn
	 * @param excludeForm When view is deleted no need check their forms view
	 *  */
	public static DataObject getFormSelectCriteria(Long formCompID,Long excludeForm) throws DataAccessException
	{
		// Finds lookup fields whose filter criteria mention the field: criteria term, boolean
		// expression, Form_Select_Criteria, the lookup (Form_Select), its Form_Component, Form and
		// Page_Component. getReferredError reads only the Page_Component rows and lists them under
		// Forms.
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
		// Form_Select_Criteria keeps the expression id under CRITERIA_EXPRESSION_ID and the lookup
		// field under FORM_COMPONENT_ID.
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

		// Criteria terms are selected by the field they mention.
		Criteria ct = new Criteria (new Column("Criteria_Components", "FORM_COMPONENT_ID"), (Object)formCompID,0);

		if(excludeForm !=null)
		{
			// The condition is on the lookup's form, taken from Form_Component.FORM_ID.
			ct=ct.and(new Criteria(new Column("Form_Component","FORM_ID"),(Object)excludeForm,1));
		}

		selectQuery.setCriteria (ct);
	
		DataObject dobj = AppCreatorUtil.getCachedPer().get (selectQuery);
		return dobj;
	}

	
	public static DataObject getFormActionThroughWC(Long formCompID,Long excludeForm) throws DataAccessException
	{
		// Finds form-level actions (FormAction rows) whose workflow mentions the field. The
		// workflow link leads to its template and then to FormAction by WORKFLOW_ID. No
		// Page_Component is joined, so getReferredError fetches each action's form name with a
		// separate query.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria ct = new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), (Object)formCompID,0);
		if(excludeForm !=null)
		{
			// The excludeForm condition is on FormAction.FORM_ID, the form that owns the action;
			// FormAction itself is joined further down.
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

	/**
	 * Finds form-level actions whose workflow has a Generatejs_Task naming labelName. The first
	 * argument is compared with FormAction.FORM_ID; getReferredError passes the field id in one
	 * call and the form id in another.
	 */
	public static DataObject getFormActionThroughGenJs(Long formCompID, String labelName,Long excludeForm) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("FormAction"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria ct = new Criteria(new Column("FormAction", "FORM_ID"), (Object)formCompID, 0);
		// The task's FIELD_NAME must equal labelName exactly.
		ct = ct.and(new Criteria(new Column("Generatejs_Task", "FIELD_NAME"), labelName, 0));
		if(excludeForm !=null)
		{
			// When excludeForm is given it is tested against the same FormAction.FORM_ID column as
			// the first condition.
			ct=ct.and(new Criteria(new Column("FormAction","FORM_ID"),(Object)excludeForm,1));
		}
		selectQuery.setCriteria(ct);
		String []baseTableColumns = new String[]{"WORKFLOW_ID"};
		String []referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		// FormAction.WORKFLOW_ID is matched to Task_Templates.WORKFLOW_TEMPLATE_ID, so every task
		// of the action's workflow is a candidate; the Generatejs_Task join then narrows them to
		// tasks that have a row there.
		Join join = new Join("FormAction", "Task_Templates", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
		join = new Join("Task_Templates", "Generatejs_Task", baseTableColumns, referencedTableColumns, 2);
		selectQuery.addJoin(join);

		DataObject dobj = AppCreatorUtil.getCachedPer().get (selectQuery);
		return dobj;
	}

	/**
	 * Finds field-level actions whose workflow mentions the field, both for ordinary fields
	 * (FormCompAction) and for fields inside a subform (SubFormComp_CompAction). Both action
	 * tables are left joined from the workflow template, so a row survives when only one of them
	 * matches. getReferredError walks the FormCompAction rows and the SubFormComp_CompAction rows
	 * separately. excludeFCList must not be null, since its size is read.
	 */
	public static DataObject getFormCompActionThroughWC(Long formCompID,java.util.List excludeFCList,Long excludeForm) throws DataAccessException
	{
		// Alias prefixes for the second and third copies of Form_Component, and for Form and
		// Page_Component, in the subform part; getReferredError reads those rows under the same
		// prefixes.
		String SUBFORMCOMP = "SUBFORMCOMP_";
		String SUBFORM = "SUBFORM_";

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
		selectQuery.addSelectColumn(new Column(null,"*"));

		// The starting filter selects workflow links stored against the field being checked.
		Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompID,QueryConstants.EQUAL);

		// Fields in excludeFCList are left out on either side. The two NOT_IN tests are OR-ed, so
		// a row passes when at least one of the two action field ids is outside the list. An empty
		// list adds no condition at all.
		if(excludeFCList.size()>0)
		{
			Criteria ct1 = new Criteria(new Column("FormCompAction","FORM_COMPONENT_ID"),excludeFCList.toArray(),QueryConstants.NOT_IN);
			Criteria ct2 = new Criteria(new Column("SubFormComp_CompAction","SUB_FORM_COMP_COMPONENT_ID"),excludeFCList.toArray(),QueryConstants.NOT_IN);

			ct = ct.and(ct1.or(ct2));
		}

		// excludeForm is checked the same way, against the ordinary field's form and against the
		// inner subform field's form, OR-ed.
		if(excludeForm != null)
		{
			Criteria ct1 = new Criteria(new Column("Form_Component","FORM_ID"),excludeForm,QueryConstants.NOT_EQUAL);
			Criteria ct2 = new Criteria(new Column(SUBFORMCOMP+"Form_Component","FORM_ID"),excludeForm,QueryConstants.NOT_EQUAL);
			ct = ct.and(ct1.or(ct2));
		}

		selectQuery.setCriteria(ct);
		String baseTableColumns[] = {"WORKFLOW_ID"}, referencedTableColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		// Only the template join is inner; the rest are left joins so that the FormCompAction
		// chain and the SubFormComp_CompAction chain can each be absent from a row.
		Join join =  new Join("Workflow_FormComponents" , "Workflow_Templates",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_ID"};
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
		// The ordinary field's form page component is joined so getReferredError can prefix the
		// form name.
		join =  new Join("Form" , "Page_Component",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
		selectQuery.addJoin(join);
//SubForm start

        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_ID"};
		join =  new Join("Workflow_Templates" , "SubFormComp_CompAction",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"SUB_FORM_COMP_COMPONENT_ID"};
		referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
		// The inner field of a subform action (SUB_FORM_COMP_COMPONENT_ID) becomes
		// SUBFORMCOMP_Form_Component.
		join =  new Join("SubFormComp_CompAction" , "Form_Component",baseTableColumns,referencedTableColumns,"SubFormComp_CompAction",SUBFORMCOMP+"Form_Component",Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"SUB_FORM_COMPONENT_ID"};
		referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
		// The subform field itself (SUB_FORM_COMPONENT_ID) becomes SUBFORM_Form_Component; its
		// form and page component follow under SUBFORM_ aliases so the subform's parent form name
		// can be shown.
		join =  new Join("SubFormComp_CompAction" , "Form_Component",baseTableColumns,referencedTableColumns,"SubFormComp_CompAction",SUBFORM+"Form_Component",Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"FORM_ID"};
		referencedTableColumns = new String[]{"FORM_ID"};
		join =  new Join("Form_Component" , "Form",baseTableColumns,referencedTableColumns,SUBFORM+"Form_Component",SUBFORM+"Form",Join.LEFT_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"FORM_ID"};
		referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		// The explicit base and reference aliases keep this chain on the SUBFORM_ copies rather
		// than on the unaliased Form and Page_Component.
		join =  new Join("Form" , "Page_Component",baseTableColumns,referencedTableColumns,SUBFORM+"Form",SUBFORM+"Page_Component",Join.LEFT_JOIN);
		selectQuery.addJoin(join);

//SubForm end.

		return AppCreatorUtil.getCachedPer().get(selectQuery);

	}
	/**
	 * Finds field actions in form formID whose workflow has a Generatejs_Task naming labelName.
	 * The chain Form_Component, FormCompAction, Task_Templates, Generatejs_Task uses inner joins,
	 * so every returned action has such a task. getReferredError reads the FormCompAction rows and
	 * the task's FORM_NAME.
	 */
	public static DataObject getGeneratejsTask(Long formID,String labelName,java.util.List excludeFCList,Long excludeForm) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column(null,"*"));

		// When excludeForm equals formID, this condition and the NOT_EQUAL one below cannot both
		// hold, and the result is empty.
		Criteria ct = new Criteria(new Column("Form_Component","FORM_ID"),formID,QueryConstants.EQUAL);
		ct = ct.and(new Criteria(new Column("Generatejs_Task","FIELD_NAME"),labelName,QueryConstants.EQUAL));

		if(excludeFCList.size()>0)
		{
			// Excluded fields are compared with FormCompAction.FORM_COMPONENT_ID, the field that
			// owns the action; excludeFCList must not be null.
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
		// FormCompAction.WORKFLOW_ID is matched to Task_Templates.WORKFLOW_TEMPLATE_ID to list
		// every task of the action's workflow.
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
	 * Subform counterpart of getGeneratejsTask. The unaliased Form_Component row is the subform
	 * field in form formID, matched to SUB_FORM_COMPONENT_ID, and the Sub_Form_Component alias is
	 * the field inside the subform that owns the action. All joins are inner.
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
			// Excluded ids are compared with the subform field, SUB_FORM_COMPONENT_ID, not with
			// the inner field.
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
		// Second copy of Form_Component under the Sub_ prefix; getReferredError reads it under the
		// same alias to name the inner field.
		join =  new Join("SubFormComp_CompAction" , "Form_Component",baseTableColumns,referencedTableColumns,"SubFormComp_CompAction",SUB+"Form_Component",Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"WORKFLOW_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		// The action's WORKFLOW_ID leads to every task of its workflow, which Generatejs_Task then
		// narrows.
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
	 * Finds form buttons whose workflow mentions the field: workflow link, template,
	 * Form_Button_WFlow, Form_Button, Form and Page_Component, all inner joins. getReferredError
	 * reads the Form_Button_WFlow rows, the matching Form_Button row for the button name, and a
	 * Page_Component row for the form name.
	 */
	public static DataObject getFormButtonActionThroughWC(Long formCompID,Long excludeForm) throws DataAccessException
	{
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
		selectQuery.addSelectColumn(new Column(null,"*"));

		Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formCompID,QueryConstants.EQUAL);
		if(excludeForm != null)
		{
			// The excludeForm condition is on the form that owns the button.
			ct = ct.and(new Criteria(new Column("Form_Button","FORM_ID"),excludeForm,QueryConstants.NOT_EQUAL));
		}
		selectQuery.setCriteria(ct);

		String baseTableColumns[] = {"WORKFLOW_ID"}, referencedTableColumns[] = {"WORKFLOW_TEMPLATE_ID"};
		Join join =  new Join("Workflow_FormComponents","Workflow_Templates",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_ID"};
		// Form_Button_WFlow stores the template under WORKFLOW_ID and the button under BUTTON_ID.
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
	 * Finds buttons of a form whose workflow has a Generatejs_Task naming labelName. The first
	 * argument is compared with Form_Button.FORM_ID; getReferredError passes the field id here.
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
		// Button to its workflow link, then Form_Button_WFlow.WORKFLOW_ID to
		// Task_Templates.WORKFLOW_TEMPLATE_ID, then to Generatejs_Task.
		Join join =  new Join("Form_Button","Form_Button_WFlow",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"WORKFLOW_ID"};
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
	 * Returns the template ids of workflows whose insert-row task writes to the field. infoHash
	 * supplies nview, table, column and optionally reltable. With no reltable, the table and
	 * column must match the task expression directly; otherwise the expression's path must start
	 * (SEQUENCE_ID 1) at table reltable. The list is empty when nothing matches and keeps the
	 * DataObject's row order.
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

		// Every case requires the insert-row task to target the same nview as the field.
		Criteria ct = new Criteria(new Column("InsertRow_NView_Task","NVIEW_NAME"),infoHash.get("nview"),QueryConstants.EQUAL);
		if(relTable == null)
		{
			// Without a related table the expression must name exactly the field's table and
			// column.
			ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task","TABLE_NAME"),infoHash.get("table"),QueryConstants.EQUAL));
			ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task","COLUMN_NAME"),infoHash.get("column"),QueryConstants.EQUAL));

		}
		else
		{
			// Rename_Table_In_Path is joined only in the reltable case, since only that branch
			// filters on it.
			join =  new Join("InsertRow_NView_Expr_Task","Rename_Table_In_Path",new String[]{"PATH_ID"},new String[]{"PATH_ID"},Join.INNER_JOIN);
			selectQuery.addJoin(join);

			ct = ct.and(new Criteria(new Column("Rename_Table_In_Path","TABLE_NAME"),relTable,QueryConstants.EQUAL));
			// Only the first step of the path counts; a path that meets reltable at a later step
			// does not match.
			ct = ct.and(new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),Integer.valueOf(1),QueryConstants.EQUAL));

		}

		selectQuery.setCriteria(ct);

		// This query uses the plain persistence, not the cached one.
		DataObject dobj = AppCreatorUtil.getPersistence().get(selectQuery);

		Iterator ite = dobj.getRows("Task_Templates");
		java.util.List<Long> retList = new ArrayList<>();
		while(ite.hasNext())
		{
			// Each Task_Templates row contributes its WORKFLOW_TEMPLATE_ID; the insert-row queries
			// below use these as workflow ids.
			retList.add((Long)(((Row)ite.next()).get("WORKFLOW_TEMPLATE_ID")));

		}

		return retList;

	}


	/**
	 * Finds application-level functions among the given workflow template ids.
	 * Application_Workflows is filtered by WORKFLOW_ID, then joined to the template, the owning
	 * WebApplication and the template's Workflow_Path. getReferredError builds names such as
	 * path.name() from the Workflow_Path and Workflow_Templates rows, and calls this only with a
	 * non-empty list.
	 */
	public static DataObject getFunctionsThroughInsertRow(java.util.List<Long> intertRecWFTemIDList) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Workflows"));
		selectQuery.addSelectColumn(new Column(null,"*"));

		// The whole list goes into one IN condition.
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

	/**
	 * Form-level actions among the given workflow ids, with each action's form page component.
	 * excludeForm, when given, is compared with FormAction.FORM_ID.
	 */
	public static DataObject getFormActionsThroughInsertRow(java.util.List<Long> intertRecWFTemIDList,Long excludeForm) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("FormAction"));
		selectQuery.addSelectColumn(new Column(null,"*"));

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

	/**
	 * Field actions among the given workflow ids, joined to the owning field and to its form's
	 * page component; excludeForm is compared with that field's form.
	 */
	public static DataObject getFormCompActionsThroughInsertRow(java.util.List<Long> intertRecWFTemIDList,Long excludeForm) throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("FormCompAction"));
		selectQuery.addSelectColumn(new Column(null,"*"));

		Criteria criteria = new Criteria(new Column("FormCompAction","WORKFLOW_ID"),intertRecWFTemIDList.toArray(),QueryConstants.IN);
		if(excludeForm != null)
		{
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

	/**
	 * Subform field actions among the given workflow ids. The unaliased Form_Component is the
	 * subform field and supplies Page_Component; the Sub_Form_Component alias is the inner field,
	 * and excludeForm is compared with the inner field's form.
	 */
	public static DataObject getSubFormCompActionsThroughInsertRow(java.util.List<Long> intertRecWFTemIDList,Long excludeForm) throws DataAccessException
	{
		String SUB = "Sub_";
		SelectQuery selectQuery = new SelectQueryImpl(new Table("SubFormComp_CompAction"));
		selectQuery.addSelectColumn(new Column(null,"*"));

		Criteria criteria = new Criteria(new Column("SubFormComp_CompAction","WORKFLOW_ID"),intertRecWFTemIDList.toArray(),QueryConstants.IN);
		if(excludeForm != null)
		{
			criteria = criteria.and(new Criteria(new Column(SUB+"Form_Component","FORM_ID"),excludeForm,QueryConstants.NOT_EQUAL));
		}

		selectQuery.setCriteria(criteria);

		String baseTableColumns[] = {"SUB_FORM_COMPONENT_ID"}, referencedTableColumns[] = {"FORM_COMPONENT_ID"};
		Join join =  new Join("SubFormComp_CompAction","Form_Component",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"FORM_ID"};
		referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
		// The explicit base and reference aliases keep this join on the unaliased Form_Component,
		// separate from the Sub_ copy added next.
		join =  new Join("Form_Component","Page_Component",baseTableColumns,referencedTableColumns,"Form_Component","Page_Component",Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"SUB_FORM_COMP_COMPONENT_ID"};
		referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
		// The inner field, read by getReferredError under the Sub_ alias.
		join =  new Join("SubFormComp_CompAction","Form_Component",baseTableColumns,referencedTableColumns,"SubFormComp_CompAction",SUB+"Form_Component",Join.INNER_JOIN);
		selectQuery.addJoin(join);

		return AppCreatorUtil.getPersistence().get(selectQuery);

	}

    /**
     * Button workflows among the given ids, with the button and its form's page component;
     * excludeForm is compared with the button's form.
     */
    public static DataObject getFormButtonActionsThroughInsertRow(List<Long> intertRecWFTemIDList, Long excludeForm) throws DataAccessException
    {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Button_WFlow"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria criteria = new Criteria(new Column("Form_Button_WFlow", "WORKFLOW_ID"),
                intertRecWFTemIDList.toArray(), 8);
        if(excludeForm != null) {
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
        return AppCreatorUtil.getPersistence().get(selectQuery);
    }
    /**
     * HTML pages whose WORKFLOW_ID is in the list, joined to their page component through
     * HTML_PAGE_ID; getReferredError reads the page name and APPLICATION_ID.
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
     * Schedules among the given workflow ids. Form-event schedules and custom-event schedules live
     * in different tables, so two queries are run, each joined to ZC_Event, and the second result
     * is merged into the first. Callers read the combined ZC_Event rows.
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
        // The second query is built afresh on ZC_Custom_Event with the same list.
        selectQuery = new SelectQueryImpl(new Table("ZC_Custom_Event"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        criteria = new Criteria(new Column("ZC_Custom_Event", "WORKFLOW_ID"), intertRecWFTemIDList.toArray(), 8);
        selectQuery.setCriteria(criteria);
        baseTableColumns = new String[]{"EVENT_ID"};
        referencedTableColumns = new String[]{"EVENT_ID"};
        join = new Join("ZC_Custom_Event", "ZC_Event", baseTableColumns, referencedTableColumns, 1);
        selectQuery.addJoin(join);
        DataObject dataObject2 = AppCreatorUtil.getPersistence().get(selectQuery);
        // merge adds the custom-event rows into dataObject1, which came from the plain
        // persistence, and that merged object is returned.
        dataObject1.merge(dataObject2);
        return dataObject1;
    }
    /**
     * Finds everything that reads the field through a data object variable in a script. It starts
     * from the variable's column (DataObj_Var_Columns) and table, joins the NView_Variables
     * declaration, then joins every kind of owner a script template can have: field actions,
     * subform field actions, form actions, functions, HTML pages, buttons and schedules.
     * getReferredError reads each owner table separately.
     */
    public static DataObject getReferencesThroughDOVar(Hashtable infoHash) throws DataAccessException
    {
        // Alias prefixes for the two extra Form_Component copies of subform actions: SFF_ for the
        // subform field and SFC_ for the inner field. getReferredError reads them under the same
        // names.
        String SFF = "SFF_";
        String SFC = "SFC_";
        SelectQuery query=new SelectQueryImpl(new Table ("DataObj_Var_Columns"));
        query.addSelectColumn(new Column(null,"*"));
        String[] baseCols1 = {"DATAOBJ_VAR_TABLE_ID"};
        String[] refCols1 = {"DATAOBJ_VAR_TABLE_ID"};
        Join j1 = new Join("DataObj_Var_Columns","DataObj_Var_Tables",baseCols1,refCols1,2);
        query.addJoin(j1);
        // A variable is identified by its template and its name together, so this join matches
        // both columns.
        String[] baseCols2 = {"TEMPLATE_ID","VARIABLE_NAME"};
        String[] refCols2 = {"TEMPLATE_ID","VARIABLE_NAME"};
        Join j2 = new Join("DataObj_Var_Tables","NView_Variables",baseCols2,refCols2,2);
        query.addJoin(j2);
        
        String[] baseCols3 = {"TEMPLATE_ID"};
        String[] refCols3 = {"WORKFLOW_ID"};
        // NView_Variables.TEMPLATE_ID is matched to the WORKFLOW_ID of each possible owner; the
        // same template id is tried against several owner tables below.
        Join join3 = new Join("NView_Variables","FormCompAction",baseCols3,refCols3,1);
        query.addJoin(join3);
        
        String[] baseCols4 = {"FORM_COMPONENT_ID"};
        String[] refCols4 = {"FORM_COMPONENT_ID"};
        Join join4 = new Join("FormCompAction","Form_Component",baseCols4,refCols4,1);
        query.addJoin(join4);
        
        //SubFormComp_CompAction
        String[] baseCols3_SFCA = {"TEMPLATE_ID"};
        String[] refCols3_SFCA = {"WORKFLOW_ID"};
        Join join3_SFCA = new Join("NView_Variables","SubFormComp_CompAction",baseCols3,refCols3,1);
        query.addJoin(join3_SFCA);
        
        String[] baseCols4_SFCA_1 = {"SUB_FORM_COMPONENT_ID"};
        String[] refCols4_SFCA_1 = {"FORM_COMPONENT_ID"};
        // The subform field of a subform action becomes SFF_Form_Component.
        Join join4_SFCA_1 = new Join("SubFormComp_CompAction","Form_Component",baseCols4_SFCA_1,refCols4_SFCA_1,"SubFormComp_CompAction",SFF+"Form_Component",1);
        query.addJoin(join4_SFCA_1);
        
        String[] baseCols4_SFCA_2 = {"SUB_FORM_COMP_COMPONENT_ID"};
        String[] refCols4_SFCA_2 = {"FORM_COMPONENT_ID"};
        // The inner field of a subform action becomes SFC_Form_Component.
        Join join4_SFCA_2 = new Join("SubFormComp_CompAction","Form_Component",baseCols4_SFCA_2,refCols4_SFCA_2,"SubFormComp_CompAction",SFC+"Form_Component",1);
        query.addJoin(join4_SFCA_2);
        //FormAction:
        String[] baseCols5 = {"TEMPLATE_ID"};
        String[] refCols5 = {"WORKFLOW_ID"};
        Join join5 = new Join("NView_Variables","FormAction",baseCols3,refCols3,1);
        query.addJoin(join5);
        
        String[] baseCols6 = {"PATH_ID"};
        String[] refCols6 = {"PATH_ID"};
        // The variable's table may come through a path; Rename_Table_In_Path and
        // Form_Select_Option are joined so the criteria below can tie that path to the field's
        // lookup.
        Join j6 = new Join("DataObj_Var_Tables","Rename_Table_In_Path",baseCols6,refCols6,1);
        query.addJoin(j6);
        
        String[] baseCols7 = {"TABLE_NAME"};
        String[] refCols7 = {"TABLE_NAME"};
        Join j7 = new Join("Rename_Table_In_Path","Form_Select_Option",baseCols7,refCols7,1);
        query.addJoin(j7);
        
        String[] baseTableColumns = { "TEMPLATE_ID" };
        String[] referencedTableColumns = { "WORKFLOW_TEMPLATE_ID" };
        // From the template: its Application_Workflows entry, WebApplication and Workflow_Path for
        // functions; Html_Page and Page_Component for HTML pages; Form_Button_WFlow and
        // Form_Button for buttons; ZC_Form_Event and ZC_Custom_Event for schedules.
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
        // The variable must name the field's column and table within the field's nview, all taken
        // from infoHash.
        Criteria cr= new Criteria(new Column("DataObj_Var_Columns","COLUMN_NAME"),infoHash.get("column"),0);
        cr= cr.and(new Criteria(new Column("DataObj_Var_Tables","TABLE_NAME"),infoHash.get("table"),0));
        cr= cr.and(new Criteria(new Column("NView_Variables","VIEW_NAME"),infoHash.get("nview"),0));
        // cr1 and cr2 test DataObj_Var_Tables.PATH_ID against null with different comparators and
        // are OR-ed. The cr1 branch also needs the path's first table (SEQUENCE_ID 1) to be a
        // Form_Select_Option table of the field in infoHash's fcid, which getReferredError puts
        // there before calling.
        Criteria cr1=new Criteria(new Column("DataObj_Var_Tables","PATH_ID"),null,1);
        cr1 = cr1.and(new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),infoHash.get("fcid"),0));
        cr1 = cr1.and(new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),1,0));
        Criteria cr2=new Criteria(new Column("DataObj_Var_Tables","PATH_ID"),null,0);
        cr1=cr1.or(cr2);
        cr=cr.and(cr1);
        query.setCriteria(cr);
        // The cached result is cloned before ZC_Event rows are merged into it, so the object held
        // by the cache stays unchanged.
        DataObject dataObject = (DataObject) AppCreatorUtil.getCachedPer().get(query).clone();
        List eventIDList = new ArrayList();
        // Event ids are gathered from both form-event and custom-event schedules; the matching
        // ZC_Event rows are then fetched in one cached query and merged in.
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
     * Finds formula fields whose script mentions the field. The workflow link's WORKFLOW_ID is
     * matched to Form_Script_Field.WORKFLOW_ID, and Form_Script_Field.FORM_COMPONENT_ID names the
     * formula field, whose form and page component follow. getReferredError lists the
     * Form_Component rows, skipping the field itself on delete.
     */
    public static DataObject getFormulasThroughWC(Long formCompID, Long excludeForm) throws DataAccessException
    {
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria ct = new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), formCompID, 0);
        if(excludeForm != null) {
            // The excludeForm condition is on the formula field's form.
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
     * Functions whose workflow mentions the field: workflow link, template, Application_Workflows,
     * WebApplication and Workflow_Path, all from the cached persistence.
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
     * HTML pages whose workflow mentions the field: workflow link, template, Html_Page by the
     * template id, and the page component matched on HTML_PAGE_ID.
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
     * Lookup fields whose options come from the given field.
     * Form_Select_Option.REF_FORM_COMPONENT_ID points at the field, and the lookup field owning
     * the option, its form, page component and application are joined. Rows must also satisfy
     * AppCreatorUtil.filterBasicExcludableAppsCriteria() and come from non-system page components.
     * getReferredError and getRefferedErrorNew list these as Imported Fields.
     */
    public static DataObject getLookUpReferences(Long formCompID) throws DataAccessException
    {
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria ct = new Criteria(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"), formCompID, 0);
        ct = ct.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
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

	// Collects lookup fields of other, non-deleted applications whose options point at fields of the given application.
	public static JSONArray getOtherAppLookupReferences(Long appId) throws Exception 
	{
		JSONArray lookupRef = new JSONArray();
		SelectQuery lookupQuery = new SelectQueryImpl(Table.getTable("Form_Select_Option")); // Option rows store the referenced field id in REF_FORM_COMPONENT_ID
		lookupQuery.addSelectColumn(Column.getColumn("Form_Select_Option","OPTION_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("Form_Select_Option","FORM_COMPONENT_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("Form_Select_Option","REF_FORM_COMPONENT_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_Form_Component","FORM_COMPONENT_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_Form_Component","FORM_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_Page_Component","PAGE_COMPONENT_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_Page_Component","APPLICATION_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_FORM","FORM_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_FORM","CATEGORY"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication","APPLICATION_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication","STATUS"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication","APPLICATION_NAME"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication","LINK_NAME"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_Page_Component","DISPLAY_NAME"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_Page_Component","COMPONENT_NAME"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_Form_Component","DISPLAY_NAME"));
		lookupQuery.addSelectColumn(Column.getColumn("REF_Form_Component","LABEL_NAME"));
		lookupQuery.addSelectColumn(Column.getColumn("Form_Component","FORM_COMPONENT_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("Form_Component","FORM_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("Form_Component","DISPLAY_NAME"));
		lookupQuery.addSelectColumn(Column.getColumn("Page_Component","PAGE_COMPONENT_ID"));
		lookupQuery.addSelectColumn(Column.getColumn("WebApplication","APPLICATION_ID"));
		// The REF_ aliases describe the lookup field that owns the option, reached through
		// Form_Select_Option.FORM_COMPONENT_ID, along with its form, page component and
		// application. The unaliased tables describe the field being pointed at, reached through
		// REF_FORM_COMPONENT_ID.
		Table refFormCompTable=Table.getTable("Form_Component", "REF_Form_Component");
		Table refFormTable=Table.getTable("Form", "REF_FORM");
		Table refPageCompTable=Table.getTable("Page_Component", "REF_Page_Component");
		Table refWebAppTable=Table.getTable("WebApplication", "REF_WebApplication");
		// Join from option row -> lookup field -> its form -> its page component -> owning application
		lookupQuery.addJoin(new Join(Table.getTable("Form_Select_Option"),refFormCompTable,new String[] {"FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},Join.INNER_JOIN));
		// REF_FORM supplies CATEGORY, which fillLookupReferences uses to spot inline (subform)
		// forms.
		lookupQuery.addJoin(new Join(refFormCompTable,refFormTable,new String[] {"FORM_ID"},new String[] {"FORM_ID"},Join.INNER_JOIN));
		lookupQuery.addJoin(new Join(refFormCompTable,refPageCompTable,new String[] {"FORM_ID"},new String[] {"PAGE_COMPONENT_ID"},Join.INNER_JOIN));
		lookupQuery.addJoin(new Join(refPageCompTable,refWebAppTable,new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},Join.INNER_JOIN));
		//same as above but for the current field which is having the lookup references as options
		lookupQuery.addJoin(new Join("Form_Select_Option","Form_Component",new String[] {"REF_FORM_COMPONENT_ID"},new String[] {"FORM_COMPONENT_ID"},Join.INNER_JOIN));
		lookupQuery.addJoin(new Join("Form_Component","Page_Component",new String[] {"FORM_ID"},new String[] {"PAGE_COMPONENT_ID"},Join.INNER_JOIN));
		lookupQuery.addJoin(new Join("Page_Component","WebApplication",new String[] {"APPLICATION_ID"},new String[] {"APPLICATION_ID"},Join.INNER_JOIN));
		// appId selects the application of the field being pointed at; references coming from
		// appId itself are dropped later in fillLookupReferences, not in this query.
		Criteria criteria=ZCCriteria.get(Column.getColumn("WebApplication","APPLICATION_ID"), appId, 0);
		criteria=criteria.and(ZCCriteria.get(Column.getColumn("Page_Component","IS_SYSTEM_COMPONENT"), false, 0));	//ignore references from system components
		// Lookup fields in applications whose STATUS is DELETED are not reported.
		criteria=criteria.and(ZCCriteria.get(Column.getColumn("REF_WebApplication","STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(),QueryConstants.NOT_EQUAL));
		lookupQuery.setCriteria(criteria);
		// fillLookupReferences runs the query and appends one JSON object per cross-application
		// reference to lookupRef, which is returned empty when there are none.
		fillLookupReferences(lookupQuery, lookupRef);
		return lookupRef;
	}
	
	public static void fillLookupReferences(SelectQuery lookupQuery, JSONArray lookupRef) throws Exception
	{
		// Runs the caller's query through the lite persistence. The query must select the REF_
		// aliases and the unaliased Form_Select_Option, Form_Component and WebApplication tables
		// as getOtherAppLookupReferences does, because each is read below.
		DataObject dobj = AppCreatorUtil.getPersistenceLite().get(lookupQuery);
		// No WebApplication row means nothing matched, so lookupRef is left unchanged.
		if(dobj.getRow("WebApplication") ==  null) {
			return;
		}
		// Only the first WebApplication row is read; getOtherAppLookupReferences restricts the
		// query to one application, so that row is the application being checked.
		Long curAppId = (Long)dobj.getRow("WebApplication").get("APPLICATION_ID");
		String screenName = null;
		// Each REF_Form_Component row is one lookup field. Its form, page component and
		// application rows are found by its FORM_ID, which doubles as the page component id.
		for(Iterator iter1 = dobj.getRows("REF_Form_Component");iter1.hasNext();) {
			Row refFormCompRow = (Row) iter1.next();
			Long refFormId = refFormCompRow.getLong("FORM_ID");
			Row refFormRow = dobj.getRow("REF_FORM",ZCCriteria.get(Column.getColumn("REF_FORM", "FORM_ID"), refFormId, QueryConstants.EQUAL));
			Row refPageCompRow = dobj.getRow("REF_Page_Component",ZCCriteria.get(Column.getColumn("REF_Page_Component", "PAGE_COMPONENT_ID"), refFormId, QueryConstants.EQUAL));
			Row refWebAppRow = dobj.getRow("REF_WebApplication",refPageCompRow);
			DataObject refDO = null;

			// For an inline (subform) form, the page component and application rows are taken
			// instead from the DataObject of FormDBQueryUtil.getParentFormDetails, read under the
			// same REF_ alias names. Any failure there is logged together with the rows involved
			// and rethrown.
			if(FormEnums.FormCategory.isInlineForm((Integer) refFormRow.get("CATEGORY")))
			{
				try 
				{
					refDO=FormDBQueryUtil.getParentFormDetails(refFormId);
					refPageCompRow = refDO.getRow("REF_Page_Component");
					refWebAppRow = refDO.getRow("REF_WebApplication");
				} 
				catch (Exception exp) 
				{
					out.log(Level.SEVERE, "Exception while trying to delete App with refFormCompRow -> {0,e} in dataobject {1,e}::::", new Object[] { refFormCompRow, dobj });
					throw exp;
				}
			}
			try 
			{
				// A failure while comparing the applications is logged with the current and
				// reference DataObjects and rethrown, so the whole collection stops.
				if(curAppId.equals((Long)refWebAppRow.get("APPLICATION_ID")))
				{
					continue; // same app references are skipped
				}
			} 
			catch (Exception appEx) 
			{
				out.log(Level.SEVERE, "Exception while trying to ignore delete App with curAppId -> {0} and refFormCompRow-{1,e} refWebAppRow {2,e}  where the mainform dataObject is {3,e}  && referenceForm dataObject is {4,e}::::", new Object[] { curAppId, refFormCompRow, refWebAppRow, dobj, refDO });
				throw appEx;
			}
			// Each reference is a JSON object with fixed ComponentName and ReferredTagType values
			// plus the names set below.
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("ComponentName","lookup");
			jsonObj.put("ReferredTagType","Lookup Field");
			// The account's screen name is looked up once, on the first reference that reaches
			// this point, and reused for the later ones.
			if(StringUtils.isBlank(screenName)) {
				screenName = SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
			}
			String refAppLinkName = refWebAppRow.get("LINK_NAME").toString();
                        // ViewLink is set only when environments are not enabled for the referring
                        // application or it is an IDE app; otherwise the JSON object has no
                        // ViewLink key. The link is a form-builder edit link built from the screen
                        // name and the HTML-encoded application link name, form component name and
                        // field label name.
                        if(!EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName) || EnvironmentUtil.isIdeApp(refAppLinkName)) {
			jsonObj.put("ViewLink",String.format("/appbuilder/%s/%s/formbuilder/%s/edit#field:%s",screenName,IAMEncoder.encodeHTML(refWebAppRow.get("LINK_NAME").toString()),IAMEncoder.encodeHTML(refPageCompRow.get("COMPONENT_NAME").toString()),IAMEncoder.encodeHTML(refFormCompRow.get("LABEL_NAME").toString())));
                        }
			// The display names are stored without HTML encoding.
			jsonObj.put("ReferredAppDisplayName", refWebAppRow.get("APPLICATION_NAME"));
			jsonObj.put("ReferredFormDisplayName", refPageCompRow.get("DISPLAY_NAME"));
			jsonObj.put("ReferredFieldDisplayName", refFormCompRow.get("DISPLAY_NAME"));		
			// The option row tied to this lookup field leads to the unaliased Form_Component, the
			// field being pointed at, whose name becomes CurrentFieldDisplayName.
			Row curFormSelectOptionRow = dobj.getRow("Form_Select_Option",refFormCompRow);
			Row curFormCompRow = dobj.getRow("Form_Component",curFormSelectOptionRow);
			jsonObj.put("CurrentFieldDisplayName", curFormCompRow.get("DISPLAY_NAME"));
			lookupRef.put(jsonObj);
		}
	}

	// Subform fields that refer to the given form component and live in a non-system page component.
	/**
	 * Every lookup option row that points at the given field.
	 */
	public static DataObject getIntegFormRefDO(Long primaryFCId) throws DataAccessException {
		// Single-table query through the lite persistence: the result holds only
		// Form_Select_Option rows, with no join to their fields or forms.
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(new Criteria(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"), primaryFCId, QueryConstants.EQUAL));
		return AppCreatorUtil.getPersistenceLite().get(selectQuery);
	}

	/**
	 * Subform fields built from the given field (Sub_Form_Field.REF_FORM_COMPONENT_ID), joined up
	 * to their form, page component and application. Rows must satisfy
	 * filterBasicExcludableAppsCriteria, and getReferredError lists them as SubForm Fields.
	 */
	public static DataObject getSubFormFields(Long formCompID)throws DataAccessException
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Sub_Form_Field"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        Criteria ct = new Criteria(new Column("Sub_Form_Field","REF_FORM_COMPONENT_ID"), formCompID,QueryConstants.EQUAL);
        ct = ct.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
        ct = ct.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, QueryConstants.EQUAL));	//ignore references from system components
        selectQuery.setCriteria(ct);
        String []baseTableColumns = {"FORM_COMPONENT_ID"};
        String []refTableColumns = {"FORM_COMPONENT_ID"};
        Join join = new Join("Sub_Form_Field","Form_Component",baseTableColumns,refTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_ID"};
        refTableColumns = new String[]{"FORM_ID"};
        join = new Join("Form_Component", "Form",baseTableColumns,refTableColumns,Join.INNER_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"FORM_ID"};
        refTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join("Form", "Page_Component",baseTableColumns,refTableColumns,Join.INNER_JOIN);
        selectQuery.addJoin(join);
        baseTableColumns = new String[]{"APPLICATION_ID"};
        refTableColumns = new String[]{"APPLICATION_ID"};
        join = new Join("Page_Component", "WebApplication",baseTableColumns,refTableColumns,Join.INNER_JOIN);
        selectQuery.addJoin(join);
        // Uses the plain persistence rather than the cached one.
        return AppCreatorUtil.getPersistence().get(selectQuery);
	}
	
	// Workflows that reference this form component, together with their form events, custom events and events.
	public static DataObject getScheduleActionsThroughWC(Long formCompID) throws DataAccessException
	{
		// The starting filter selects workflow links stored against the field.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		Criteria ct = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"), formCompID,QueryConstants.EQUAL);
		selectQuery.setCriteria(ct);
		String []baseTableColumns = {"WORKFLOW_ID"};
        String []referencedTableColumns = {"WORKFLOW_TEMPLATE_ID"};
    	Join join = new Join("Workflow_FormComponents","Workflow_Templates",baseTableColumns,referencedTableColumns, Join.INNER_JOIN);
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_ID"};
		// Both event tables are left joined, so a workflow linked to only one kind of schedule
		// still yields that table's rows.
		join = new Join("Workflow_Templates", "ZC_Form_Event",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);	
		selectQuery.addJoin(join);

		baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
		referencedTableColumns = new String[]{"WORKFLOW_ID"};
		join = new Join("Workflow_Templates", "ZC_Custom_Event",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);	
		selectQuery.addJoin(join);

		// The cached result is cloned before the ZC_Event rows are merged into it, leaving the
		// cached object unchanged.
		DataObject dataObject=(DataObject)AppCreatorUtil.getCachedPer().get(selectQuery).clone();
		List eventIDList = new ArrayList();
		Row row = null;
		Iterator<Row> itr=dataObject.getRows("ZC_Form_Event");
		while (itr.hasNext()) {
			row = itr.next();
			eventIDList.add(row.get("EVENT_ID"));
		}
		itr=dataObject.getRows("ZC_Custom_Event");
		while (itr.hasNext()) {
			row = itr.next();
			eventIDList.add(row.get("EVENT_ID"));
		}	

		// ZC_Event rows for all gathered event ids are fetched in a second cached query and merged
		// into the clone; getReferredError reads only those ZC_Event rows.
		Criteria cr=new Criteria(new Column("ZC_Event","EVENT_ID"), eventIDList.toArray(), QueryConstants.IN);
		dataObject.merge(AppCreatorUtil.getCachedPer().get("ZC_Event",cr));
		return dataObject;
	}
	
	// Criteria components bound to this field, with their boolean expressions, form events and events.
	public static DataObject getScheduleCriteria(Long formCompID) throws DataAccessException
	{
		// All joins are inner, so only criteria that belong to a form-event schedule count.
		Table btable = new Table("Criteria_Components");
		SelectQueryImpl bselectQuery = new SelectQueryImpl(btable);
		bselectQuery.addSelectColumn(new Column(null, "*"));
		
		String []bbaseTableColumns = {"BOOLEAN_EXPRESSION_ID"};
		String []breferencedTableColumns = {"BOOLEAN_EXPRESSION_ID"};
		Join bjoin = new Join("Criteria_Components","Boolean_Expressions",bbaseTableColumns,breferencedTableColumns, Join.INNER_JOIN);
		bselectQuery.addJoin(bjoin);
		
		bbaseTableColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};
		breferencedTableColumns = new String[]{"CRITERIA_EXPRESSION_ID"};
		// The boolean expression id is matched to ZC_Form_Event.CRITERIA_EXPRESSION_ID, the
		// schedule's criteria.
		bjoin = new Join("Boolean_Expressions", "ZC_Form_Event",bbaseTableColumns,breferencedTableColumns,Join.INNER_JOIN);	
		bselectQuery.addJoin(bjoin);
		
		bbaseTableColumns = new String[]{"EVENT_ID"};
		breferencedTableColumns = new String[]{"EVENT_ID"};
		bjoin = new Join("ZC_Form_Event", "ZC_Event",bbaseTableColumns,breferencedTableColumns,Join.INNER_JOIN);	
		bselectQuery.addJoin(bjoin);
		
		// Unlike the other criteria queries there is no excludeForm condition, so schedules of
		// every form are returned.
		Criteria bct = new Criteria(new Column("Criteria_Components","FORM_COMPONENT_ID"), formCompID,QueryConstants.EQUAL);
		bselectQuery.setCriteria(bct);
		DataObject bdobj=AppCreatorUtil.getCachedPer().get(bselectQuery);
		return bdobj;
	}
	
	// Events of the given form whose schedule start or end date (ZC_Scheduler_CDate) refers to this field;
	//     when <excludeForm> equals the form, the field filter is skipped and all of the form's events are returned.
	public static DataObject getScheduleConfiguration(Long formID, Long formCompID, Long excludeForm) throws DataAccessException
	{
		// Only ZC_Event columns are selected; the other tables serve the joins and conditions.
		SelectQuery query = new SelectQueryImpl(new Table("ZC_Form_Event"));
		query.addSelectColumn(new Column("ZC_Event",  "*"));

		String[] baseTableColumns = { "EVENT_ID" };
		String[] referencedTableColumns = { "EVENT_ID" };
		Join join = new Join("ZC_Form_Event", "ZC_Event", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
		query.addJoin(join);
		
		// Each form event links to a ZC_Data_Event, whose START_DATE and END_DATE are matched to
		// ZC_Scheduler_CDate component ids.
		baseTableColumns = new String[]{"DEVENT_ID"};
		referencedTableColumns = new String[]{"DEVENT_ID"};
		join = new Join("ZC_Form_Event", "ZC_Data_Event",baseTableColumns,referencedTableColumns,Join.INNER_JOIN);	
		query.addJoin(join);
		
	    baseTableColumns = new String[]{"START_DATE"};
		referencedTableColumns = new String[]{"COMPONENT_ID"};
		join = new Join("ZC_Data_Event", "ZC_Scheduler_CDate",baseTableColumns,referencedTableColumns,Join.LEFT_JOIN);	
		query.addJoin(join);
		
		baseTableColumns = new String[]{"END_DATE"};
		referencedTableColumns = new String[]{"COMPONENT_ID"};
		// Second copy of ZC_Scheduler_CDate for the end date, under the alias
		// END_DATE_ZC_Scheduler_CDate. Both date joins are left joins, so an event without an end
		// date can still qualify through its start date.
		join = new Join("ZC_Data_Event", "ZC_Scheduler_CDate",baseTableColumns,referencedTableColumns,"ZC_Data_Event","END_DATE_ZC_Scheduler_CDate",Join.LEFT_JOIN);	
		query.addJoin(join);	
		Criteria cr,baseCr = new Criteria(new Column("ZC_Form_Event", "FORM_ID"), formID, QueryConstants.EQUAL);
		// Example: formID 10 with excludeForm 10 keeps every event of form 10. With excludeForm
		// null or 20, an event qualifies only if the field id equals DATE or LAPSE_TIME_FIELD of
		// its start or end date entry.
		if(excludeForm == null || !excludeForm.equals(formID))
		{
			cr = new Criteria(new Column("ZC_Scheduler_CDate", "DATE"), formCompID, QueryConstants.EQUAL);
			cr = cr.or(new Criteria(new Column("ZC_Scheduler_CDate", "LAPSE_TIME_FIELD"), formCompID, QueryConstants.EQUAL));
			cr = cr.or(new Criteria(new Column("END_DATE_ZC_Scheduler_CDate", "DATE"), formCompID, QueryConstants.EQUAL));
			cr = cr.or(new Criteria(new Column("END_DATE_ZC_Scheduler_CDate", "LAPSE_TIME_FIELD"), formCompID, QueryConstants.EQUAL));
			baseCr = baseCr.and(cr);
		}
		query.setCriteria(baseCr);
		return AppCreatorUtil.getCachedPer().get(query);
	}

    // Builds an HTML summary of every report, form, script, formula, schedule and field that refers to the given field.
    public static String getReferredError(Long fcId, Long fId, String labelName, String opn, List excludeFCList,
            Long excludeForm) throws Exception
    {
        // FORM_TYPE of form fId later decides whether the insert-row and data object variable
        // checks run; they run only when it is 1 or less.
        Criteria formcr = new Criteria(new Column("Form", "FORM_ID"), fId, 0);
        DataObject formObject = AppCreatorUtil.getCachedPer().get("Form", formcr);
        int formType = (Integer) formObject.getFirstValue("Form", "FORM_TYPE");
        // The MessageResources bundle provides the alert shown above the personalized report list.
        ResourceBundle rb = ResourceBundle.getBundle("MessageResources");
        // The five view queries are combined into one DataObject. The first cached result is
        // cloned so that merging the other four into it leaves the cached object unchanged.
        DataObject dobj = (DataObject) getViewCustomCriteria(fcId, excludeForm).clone();
        dobj.merge(getViewBaseCriteria(fcId, excludeForm));
        dobj.merge(getViewCustomFunctionArgument(fcId));
        dobj.merge(getViewContionFormattingCriteria(fcId, excludeForm));
        dobj.merge(getViewCustomActionCriteria(fcId, excludeForm));
        List viewNames = new ArrayList<>();
        List savedViewNames = new ArrayList<>();
        // Each Page_Component row is a report that uses the field. System components are listed
        // under Personalized Reports using the owner email and component name from ReferenceUtil,
        // HTML-encoded and joined by an angle-right icon. When ReferenceUtil returns nothing, an
        // empty string is still added, which gives an empty list item.
        Iterator iter = dobj.getRows("Page_Component");
        while (iter.hasNext()) {
            Row row = (Row) iter.next();
            boolean isSystemComponent = (Boolean) row.get("IS_SYSTEM_COMPONENT");
            if (isSystemComponent) {
                String savedViewStr = "";
                HashMap savedViewObj = ReferenceUtil.getSavedViewReferences((Long) row.get("PAGE_COMPONENT_ID"));
                if (savedViewObj.size() > 0) {
                    savedViewStr = IAMEncoder.encodeHTML(String.valueOf(savedViewObj.get("email")))
                            + " <i class=\"zc-em zc-common-angle-right\"></i> "
                            + IAMEncoder.encodeHTML(String.valueOf(savedViewObj.get("component_name")));
                }
                savedViewNames.add(savedViewStr);
                continue;
            }
            viewNames.add(row.get("DISPLAY_NAME"));
        }
        // Sections are appended in this order, each only when its list is non-empty: Reports,
        // Personalized Reports, Forms, Script actions, Formula, Functions, Html Page, the three
        // Schedules lists, Imported Fields, SubForm Fields and Payment Field.
        StringBuffer buff = new StringBuffer();
        if (viewNames.size() > 0) {
            buff.append("<h4>Reports</h4><ul>");
            for (int i = 0; i < viewNames.size(); i++) {
                // Report names are encoded as they are written out; the saved view strings were
                // encoded when they were built.
                buff.append("<li>" + IAMEncoder.encodeHTML(viewNames.get(i).toString()) + "</li>");
            }
            buff.append("</ul>");
        }
        if (savedViewNames.size() > 0) {
            buff.append("<h4>Personalized Reports</h4>");
            // The alert text from the bundle is placed inside the list, before the items.
            String msg = rb.getString("zc.formedit.field.deletealert");
            buff.append("<ul>" + msg);
            for (int i = 0; i < savedViewNames.size(); i++) {
                buff.append("<li>" + savedViewNames.get(i) + "</li>");
            }
            buff.append("</ul>");
        }
        // Lookup fields whose filter criteria use the field are listed under Forms by their form's
        // display name.
        dobj = getFormSelectCriteria(fcId, excludeForm);
        List formNames = new ArrayList<>();
        Iterator iter1 = dobj.getRows("Page_Component");
        while (iter1.hasNext()) {
            Row row = (Row) iter1.next();
            formNames.add(row.get("DISPLAY_NAME"));
        }
        if (formNames.size() > 0) {
            buff.append("<h4>Forms</h4><ul>");
            for (int i = 0; i < formNames.size(); i++) {
                buff.append("<li>" + IAMEncoder.encodeHTML(formNames.get(i).toString()) + "</li>");
            }
            buff.append("</ul>");
        }
        // From here to the Script actions heading, every kind of script reference is collected
        // into actionNames as a ready-made HTML string, so values are encoded as each entry is
        // built. Related-field criteria entries read page > lookup field > Related Field Criteria.
        dobj = getFormSelectWorkFlow(fcId, excludeForm);
        List<String> actionNames = new ArrayList<>();
        Iterator<Row> iterator = dobj.getRows("Form_Component");
        while (iterator.hasNext()) {
            Row formCompRow = iterator.next();
            String formCompName = (String) formCompRow.get("DISPLAY_NAME");
            // The lookup's page component is found by its FORM_ID, since the form id doubles as
            // the page component id.
            Criteria pageCompCr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                    formCompRow.get("FORM_ID"), 0);
            String pageCompName = (String) dobj.getRow("Page_Component", pageCompCr).get("DISPLAY_NAME");
            actionNames.add(IAMEncoder.encodeHTML(pageCompName) + " <i class=\"zc-em zc-common-angle-right\"></i> "
                    + IAMEncoder.encodeHTML(formCompName)
                    + " <i class=\"zc-em zc-common-angle-right\"></i> Related Field Criteria");
        }
        dobj = getFormActionThroughWC(fcId, excludeForm);
        Iterator iter2 = dobj.getRows("FormAction");
        while (iter2.hasNext()) {
            Row row = (Row) iter2.next();
            // Form actions whose EVENT code is 22 are not listed.
            if (((Integer) row.get("EVENT")).intValue() == 22) {
                continue;
            }
            // getFormActionString gives the action label, and each hyphen in it becomes the
            // angle-right icon markup. The form's display name, fetched in a separate cached
            // query, is prefixed when found.
            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT"))
                    .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
            if (actionString != null) {
                Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                        (Long) row.get("FORM_ID"), 0);
                DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                Row actionFormRow = formDO.getRow("Page_Component");
                if (actionFormRow != null) {
                    actionString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                            + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                }
                actionNames.add(actionString);
            }
        }
        // Generated JavaScript actions reached with the field id are added without a form prefix,
        // and only if the same string is not already present.
        dobj = getFormActionThroughGenJs(fcId, labelName, excludeForm);
        Iterator iter3 = dobj.getRows("FormAction");
        while (iter3.hasNext()) {
            Row row = (Row) iter3.next();
            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT"))
                    .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
            if (actionString != null && !actionNames.contains(actionString)) {
                actionNames.add(actionString);
            }
        }
        // Field actions whose workflow mentions the field. On delete, actions owned by the field
        // itself (fcId) are skipped.
        dobj = getFormCompActionThroughWC(fcId, excludeFCList, excludeForm);
        Iterator iter4 = dobj.getRows("FormCompAction");
        while (iter4.hasNext()) {
            Row row = (Row) iter4.next();
            Row formCompRow = dobj.getRow("Form_Component", row);
            if (fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                continue;
            }
            // The entry reads field > action, prefixed with the first Page_Component row of the
            // result when there is one.
            String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString())
                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                if (dobj.getRow("Page_Component") != null) {
                    Row actionFormRow = dobj.getRow("Page_Component");
                    addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                            + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                }
                actionNames.add(addString);
            }
        }
        // Table aliases used for the sub form joins
        String SUBFORMCOMP = "SUBFORMCOMP_";
        String SUBFORM = "SUBFORM_";
        iter4 = dobj.getRows("SubFormComp_CompAction");
        // Subform field actions from the same result. The subform field and its page come from the
        // SUBFORM_ rows and the inner field from the SUBFORMCOMP_ row, giving page > subform field
        // > inner field > action. On delete, actions owned by the field itself are skipped.
        while (iter4.hasNext()) {
            Row row = (Row) iter4.next();
            Criteria ct = new Criteria(new Column(SUBFORM + "Form_Component", "FORM_COMPONENT_ID"),
                    row.get("SUB_FORM_COMPONENT_ID"), 0);
            Row subFormCompRow = dobj.getRow(SUBFORM + "Form_Component", ct);
            ct = new Criteria(new Column(SUBFORM + "Page_Component", "PAGE_COMPONENT_ID"),
                    subFormCompRow.get("FORM_ID"), 0);
            Row pageCompRow = dobj.getRow(SUBFORM + "Page_Component", ct);
            ct = new Criteria(new Column(SUBFORMCOMP + "Form_Component", "FORM_COMPONENT_ID"),
                    row.get("SUB_FORM_COMP_COMPONENT_ID"), 0);
            Row formCompRow = dobj.getRow(SUBFORMCOMP + "Form_Component", ct);
            if (fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                continue;
            }
            String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML((String) pageCompRow.get("DISPLAY_NAME"));
                addString = addString + " <i class=\"zc-em zc-common-angle-right\"></i> "
                        + IAMEncoder.encodeHTML(subFormCompRow.get("DISPLAY_NAME").toString());
                addString = addString + "<i class=\"zc-em zc-common-angle-right\"></i> "
                        + IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString());
                addString = addString + "<i class=\"zc-em zc-common-angle-right\"></i> " + actionString;
                actionNames.add(addString);
            }
        }
        // Generated JavaScript tasks in form fId naming labelName, reached through field actions.
        // Entries are added only when a Generatejs_Task row exists, are prefixed with that task's
        // FORM_NAME, and duplicates are dropped.
        dobj = getGeneratejsTask(fId, labelName, excludeFCList, excludeForm);
        iter4 = dobj.getRows("FormCompAction");
        while (iter4.hasNext()) {
            Row row = (Row) iter4.next();
            Row formCompRow = dobj.getRow("Form_Component", row);
            if (fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                continue;
            }
            String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString())
                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                if (dobj.getRow("Generatejs_Task") != null) {
                    Row actionFormRow = dobj.getRow("Generatejs_Task");
                    addString = IAMEncoder.encodeHTML(actionFormRow.get("FORM_NAME").toString())
                            + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                    if (!actionNames.contains(addString)) {
                        actionNames.add(addString);
                    }
                }
            }
        }
        // Same for subform actions. The unaliased Form_Component row is the subform field and the
        // Sub_ row the inner field, so the entry reads task form > subform field > inner field >
        // action. The delete skip here compares fcId with the subform field.
        dobj = getGeneratejsTaskForSubForm(fId, labelName, excludeFCList, excludeForm);
        iter4 = dobj.getRows("SubFormComp_CompAction");
        while (iter4.hasNext()) {
            String SUB = "Sub_";
            Row row = (Row) iter4.next();
            Criteria ct = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),
                    row.get("SUB_FORM_COMPONENT_ID"), 0);
            Row formCompRow = dobj.getRow("Form_Component", ct);
            ct = new Criteria(new Column(SUB + "Form_Component", "FORM_COMPONENT_ID"),
                    row.get("SUB_FORM_COMP_COMPONENT_ID"), 0);
            Row subformCompRow = dobj.getRow(SUB + "Form_Component", ct);
            if (fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                continue;
            }
            String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML(subformCompRow.get("DISPLAY_NAME").toString())
                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString())
                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                if (dobj.getRow("Generatejs_Task") != null) {
                    Row actionFormRow = dobj.getRow("Generatejs_Task");
                    addString = IAMEncoder.encodeHTML(actionFormRow.get("FORM_NAME").toString())
                            + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                    if (!actionNames.contains(addString)) {
                        actionNames.add(addString);
                    }
                }
            }
        }
        // Form-level actions of form fId whose generated JavaScript names labelName; each gets the
        // task's FORM_NAME prefix and is added once.
        dobj = getFormActionThroughGenJs(fId, labelName, excludeForm);
        Iterator iter11 = dobj.getRows("FormAction");
        while (iter11.hasNext()) {
            Row row = (Row) iter11.next();
            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT"))
                    .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
            if (actionString != null && !actionNames.contains(actionString) && dobj.getRow("Generatejs_Task") != null) {
                Row actionFormRow = dobj.getRow("Generatejs_Task");
                actionString = IAMEncoder.encodeHTML(actionFormRow.get("FORM_NAME").toString())
                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                if (!actionNames.contains(actionString)) {
                    actionNames.add(actionString);
                }
            }
        }
        // Buttons whose workflow mentions the field, written as button > action and prefixed with
        // the first Page_Component row of the result when present.
        dobj = getFormButtonActionThroughWC(fcId, excludeForm);
        iter4 = dobj.getRows("Form_Button_WFlow");
        while (iter4.hasNext()) {
            Row row = (Row) iter4.next();
            Criteria actCR = new Criteria(new Column("Form_Button", "BUTTON_ID"), row.get("BUTTON_ID"), 0);
            Row buttonRow = dobj.getRow("Form_Button", actCR);
            String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT"))
                    .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
            if (actionString != null) {
                String addString = IAMEncoder.encodeHTML(buttonRow.get("DISPLAY_NAME").toString())
                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                if (dobj.getRow("Page_Component") != null) {
                    Row actionFormRow = dobj.getRow("Page_Component");
                    addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                            + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                }
                actionNames.add(addString);
            }
        }
        // Buttons reached through generated JavaScript are listed only when opn is delete, as
        // button > action, without duplicates.
        dobj = getFormButtonActionThroughGenJs(fcId, labelName, excludeForm);
        iter4 = dobj.getRows("Form_Button_WFlow");
        while (iter4.hasNext()) {
            Row row = (Row) iter4.next();
            Row buttonRow = dobj.getRow("Form_Button", row);
            if (opn.equals("delete")) {
                String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT"))
                        .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                if (actionString != null) {
                    String addString = IAMEncoder.encodeHTML(buttonRow.get("DISPLAY_NAME").toString())
                            + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                    if (!actionNames.contains(addString)) {
                        actionNames.add(addString);
                    }
                }
            }
        }
        // These lists are filled in the insert-row branch below and again by the workflow and
        // schedule queries after it, so their duplicate checks span all sources.
        List usdList = new ArrayList<>();
        List htmlPageList = new ArrayList<>();
        List scheduleActionList = new ArrayList<>();
        List scheduleConfList = new ArrayList<>();
        List scheduleCritList = new ArrayList<>();
        // infoHash holds the field's table, column and nview; fcid is added for
        // getReferencesThroughDOVar. Nothing in this branch runs when there is no column entry.
        if (formType <= 1) {
            Hashtable infoHash = AppCreatorUtil.getFormComponentMetaInformation(fId, fcId);
            infoHash.put("fcid", fcId);
            if (infoHash.get("column") != null) {
                // The insert-row workflow ids drive seven follow-up queries, each adding to lists
                // shared with the rest of the method; all seven are skipped when the list is
                // empty.
                List<Long> intertRecWFTemIDList = getWorkFlowForInsertRow(infoHash);
                if (intertRecWFTemIDList.size() > 0) {
                    dobj = getFunctionsThroughInsertRow(intertRecWFTemIDList);
                    iter4 = dobj.getRows("Workflow_Templates");
                    while (iter4.hasNext()) {
                        Row workflowRow = (Row) iter4.next();
                        Row appWorkflowRow = dobj.getRow("Application_Workflows", workflowRow);
                        dobj.getRow("WebApplication", appWorkflowRow);
                        Row pathRow = dobj.getRow("Workflow_Path", workflowRow);
                        String addString = "";
                        // A function entry is its Workflow_Path PATH plus a dot when the path is
                        // not empty, then WORKFLOW_NAME and a pair of parentheses. For example,
                        // PATH util and name total give util.total(), while an empty PATH gives
                        // total().
                        if (!pathRow.get("PATH").equals("")) {
                            addString = addString + IAMEncoder.encodeHTML(pathRow.get("PATH").toString()) + ".";
                        }
                        addString = addString + IAMEncoder.encodeHTML(workflowRow.get("WORKFLOW_NAME").toString())
                                + "()";
                        if (!usdList.contains(addString)) {
                            usdList.add(addString);
                        }
                    }
                    dobj = getFormActionsThroughInsertRow(intertRecWFTemIDList, excludeForm);
                    iter4 = dobj.getRows("FormAction");
                    while (iter4.hasNext()) {
                        Row row = (Row) iter4.next();
                        // Form actions reached through insert-row workflows are listed only for
                        // the delete and typechange operations.
                        if (!opn.equals("delete") && !opn.equals("typechange")) {
                            continue;
                        }
                        String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT"))
                                .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                        if (actionString != null) {
                            Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                                    (Long) row.get("FORM_ID"), 0);
                            DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                            Row actionFormRow = formDO.getRow("Page_Component");
                            if (actionFormRow != null) {
                                actionString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                            }
                            if (!actionNames.contains(actionString)) {
                                actionNames.add(actionString);
                            }
                        }
                    }
                    dobj = getFormCompActionsThroughInsertRow(intertRecWFTemIDList, excludeForm);
                    iter4 = dobj.getRows("FormCompAction");
                    while (iter4.hasNext()) {
                        Row row = (Row) iter4.next();
                        Row formCompRow = dobj.getRow("Form_Component", row);
                        // On delete, actions owned by the field itself are skipped. Each remaining
                        // entry reads page > field > action, with the page name fetched per row.
                        if (fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                            continue;
                        }
                        String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
                        if (actionString != null) {
                            String addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString())
                                    + "<i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                            Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                                    (Long) formCompRow.get("FORM_ID"), 0);
                            DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                            Row actionFormRow = formDO.getRow("Page_Component");
                            if (actionFormRow != null) {
                                addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                            }
                            actionNames.add(addString);
                        }
                    }
                    dobj = getSubFormCompActionsThroughInsertRow(intertRecWFTemIDList, excludeForm);
                    iter4 = dobj.getRows("SubFormComp_CompAction");
                    while (iter4.hasNext()) {
                        String SUB = "Sub_";
                        Row row = (Row) iter4.next();
                        Criteria ct = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),
                                row.get("SUB_FORM_COMPONENT_ID"), 0);
                        Row formCompRow = dobj.getRow("Form_Component", ct);
                        ct = new Criteria(new Column(SUB + "Form_Component", "FORM_COMPONENT_ID"),
                                row.get("SUB_FORM_COMP_COMPONENT_ID"), 0);
                        Row subFormCompRow = dobj.getRow(SUB + "Form_Component", ct);
                        // Here the delete skip compares fcId with the inner field (the Sub_ row).
                        // The entry reads page > subform field > inner field > action, where the
                        // page row is found inside this result by the subform field's FORM_ID.
                        if (fcId.equals(subFormCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                            continue;
                        }
                        String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
                        if (actionString != null) {
                            String addString = IAMEncoder.encodeHTML(subFormCompRow.get("DISPLAY_NAME").toString())
                                    + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                            addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString())
                                    + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                            Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                                    formCompRow.get("FORM_ID"), 0);
                            Row pageRow = dobj.getRow("Page_Component", formCR);
                            addString = IAMEncoder.encodeHTML(pageRow.get("DISPLAY_NAME").toString())
                                    + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                            actionNames.add(addString);
                        }
                    }
                    dobj = getFormButtonActionsThroughInsertRow(intertRecWFTemIDList, excludeForm);
                    iter4 = dobj.getRows("Form_Button_WFlow");
                    while (iter4.hasNext()) {
                        Row row = (Row) iter4.next();
                        Row buttonRow = dobj.getRow("Form_Button", row);
                        // Buttons reached through insert-row workflows are also listed only for
                        // delete and typechange.
                        if (!opn.equals("delete") && !opn.equals("typechange")) {
                            continue;
                        }
                        String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT"))
                                .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                        if (actionString != null) {
                            String addString = IAMEncoder.encodeHTML(buttonRow.get("DISPLAY_NAME").toString())
                                    + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                            Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                                    (Long) buttonRow.get("FORM_ID"), 0);
                            DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                            Row actionFormRow = formDO.getRow("Page_Component");
                            if (actionFormRow != null) {
                                addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                            }
                            actionNames.add(addString);
                        }
                    }
                    dobj = getHtmlViewThroughInsertRow(intertRecWFTemIDList);
                    Iterator iter12 = dobj.getRows("Html_Page");
                    while (iter12.hasNext()) {
                        Row htmlPageRow = (Row) iter12.next();
                        Row pageCompRow = dobj.getRow("Page_Component", htmlPageRow);
                        String addString = "";
                        Long applicationID = pageCompRow.getLong("APPLICATION_ID");
                        // HTML page entries read page name in the application app name, and each
                        // is added once.
                        addString = IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString())
                                + " in the application "
                                + IAMEncoder.encodeHTML(AppCreatorUtil.getAppName(applicationID));
                        if (!htmlPageList.contains(addString)) {
                            htmlPageList.add(addString);
                        }
                    }
                    dobj = getScheduleActionsThroughInsertRow(intertRecWFTemIDList);
                    Iterator iter13 = dobj.getRows("ZC_Event");
                    while (iter13.hasNext()) {
                        Row eventRow = (Row) iter13.next();
                        String addString = "";
                        // Schedule entries read the event name followed by its schedule type
                        // string in parentheses, and each distinct string is added once.
                        addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( "
                                + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " ) ";
                        if (!scheduleActionList.contains(addString)) {
                            scheduleActionList.add(addString);
                        }
                    }
                }
                // Data object variable references are checked whenever the field has a column,
                // even when no insert-row workflows were found.
                DataObject dataObject = getReferencesThroughDOVar(infoHash);
                Iterator iter12 = dataObject.getRows("FormAction");
                while (iter12.hasNext()) {
                    Row row = (Row) iter12.next();
                    Long actFormID = (Long) row.get("FORM_ID");
                    // This query has no excludeForm condition, so actions of the excluded form are
                    // skipped here instead.
                    if (excludeForm != null && actFormID.equals(excludeForm)) {
                        continue;
                    }
                    String actionString = DataModelConstants.getFormActionString((Integer) row.get("EVENT"))
                            .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                    Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                            (Long) row.get("FORM_ID"), 0);
                    DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                    Row actionFormRow = formDO.getRow("Page_Component");
                    if (actionFormRow != null) {
                        actionString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                                + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                    }
                    if (actionString != null && !actionNames.contains(actionString)) {
                        actionNames.add(actionString);
                    }
                }
                Iterator iter13 = dataObject.getRows("FormCompAction");
                while (iter13.hasNext()) {
                    Row row = (Row) iter13.next();
                    Row formCompRow = dataObject.getRow("Form_Component", row);
                    Long actFormID = (Long) formCompRow.get("FORM_ID");
                    // && binds tighter than ||: a row is skipped if its form is the excluded one,
                    // or if it belongs to fcId during a delete.
                    if (excludeForm != null && actFormID.equals(excludeForm)
                            || fcId.equals(formCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                        continue;
                    }
                    String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
                    if (actionString != null) {
                        String addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString())
                                + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                        Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                                (Long) formCompRow.get("FORM_ID"), 0);
                        DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                        Row actionFormRow = formDO.getRow("Page_Component");
                        if (actionFormRow != null) {
                            addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                                    + " <i class=\" zc-em zc-common-angle-right\"></i>" + addString;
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
                    // The subform field and inner field rows are taken from the SFF_ and SFC_
                    // copies of Form_Component; both the exclusion and the delete skip test the
                    // inner field.
                    Row row = (Row) iter14.next();
                    Criteria ct = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"),
                            row.get("SUB_FORM_COMPONENT_ID"), 0);
                    Row formCompRow = dataObject.getRow(SFF + "Form_Component", ct);
                    ct = new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"),
                            row.get("SUB_FORM_COMP_COMPONENT_ID"), 0);
                    Row subFormCompRow = dataObject.getRow(SFC + "Form_Component", ct);
                    Long actFormID = (Long) subFormCompRow.get("FORM_ID");
                    if (excludeForm != null && actFormID.equals(excludeForm)
                            || fcId.equals(subFormCompRow.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                        continue;
                    }
                    String actionString = DataModelConstants.getFormCompActionString((Integer) row.get("TYPE"));
                    if (actionString != null) {
                        String addString = IAMEncoder.encodeHTML(subFormCompRow.get("DISPLAY_NAME").toString())
                                + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                        addString = IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString())
                                + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                        Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                                (Long) formCompRow.get("FORM_ID"), 0);
                        DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                        Row actionFormRow = formDO.getRow("Page_Component");
                        if (actionFormRow != null) {
                            addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                                    + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                        }
                        if (!actionNames.contains(addString)) {
                            actionNames.add(addString);
                        }
                    }
                }
                // Functions found through the variable are merged into usdList with the same
                // path.name() format; the outer if only guards the loop.
                Iterator iter15 = dataObject.getRows("Application_Workflows");
                if (iter15.hasNext()) {
                    while (iter15.hasNext()) {
                        Row appWorkflowRow = (Row) iter15.next();
                        Row workflowRow = dataObject.getRow("Workflow_Templates", appWorkflowRow);
                        dataObject.getRow("WebApplication", appWorkflowRow);
                        Row pathRow = dataObject.getRow("Workflow_Path", workflowRow);
                        String addString = "";
                        if (!pathRow.get("PATH").equals("")) {
                            addString = addString + IAMEncoder.encodeHTML(pathRow.get("PATH").toString()) + ".";
                        }
                        addString = addString + IAMEncoder.encodeHTML(workflowRow.get("WORKFLOW_NAME").toString())
                                + "()";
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
                        Long applicationID = pageCompRow.getLong("APPLICATION_ID");
                        addString = IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString())
                                + " in the application "
                                + IAMEncoder.encodeHTML(AppCreatorUtil.getAppName(applicationID));
                        if (!htmlPageList.contains(addString)) {
                            htmlPageList.add(addString);
                        }
                    }
                }
                iter15 = dataObject.getRows("Form_Button_WFlow");
                if (iter15.hasNext()) {
                    while (iter15.hasNext()) {
                        Row formButtonWflowRow = (Row) iter15.next();
                        Row formButtonRow = dataObject.getRow("Form_Button", formButtonWflowRow);
                        Long buttonFormID = (Long) formButtonRow.get("FORM_ID");
                        // As with form actions above, buttons of the excluded form are skipped
                        // here because the query does not filter them.
                        if (excludeForm != null && buttonFormID.equals(excludeForm)) {
                            continue;
                        }
                        String actionString = DataModelConstants.getFormActionString((Integer) formButtonWflowRow.get("EVENT"))
                                .replace("-", "<i class=\"zc-em zc-common-angle-right\"></i>");
                        if (actionString != null) {
                            String addString = IAMEncoder.encodeHTML(formButtonRow.get("DISPLAY_NAME").toString())
                                    + " <i class=\"zc-em zc-common-angle-right\"></i>" + actionString;
                            Criteria formCR = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"),
                                    buttonFormID, 0);
                            DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", formCR);
                            Row actionFormRow = formDO.getRow("Page_Component");
                            if (actionFormRow != null) {
                                addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
                            }
                            if (!actionNames.contains(addString)) {
                                actionNames.add(addString);
                            }
                        }
                    }
                }
                // Schedules reached through the variable share scheduleActionList with the
                // insert-row schedules.
                iter15 = dataObject.getRows("ZC_Event");
                while (iter15.hasNext()) {
                    Row eventRow = (Row) iter15.next();
                    String addString = "";
                    addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( "
                            + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " )";
                    if (!scheduleActionList.contains(addString)) {
                        scheduleActionList.add(addString);
                    }
                }
            }
        }
        // All script references collected above are written as one list, already encoded.
        if (actionNames.size() > 0) {
            buff.append("<h4>Script actions</h4><ul>");
            for (int i = 0; i < actionNames.size(); i++) {
                buff.append("<li>" + (String) actionNames.get(i) + "</li>");
            }
            buff.append("</ul>");
        }
        // Formula fields whose script uses the field.
        dobj = getFormulasThroughWC(fcId, excludeForm);
        List formulaFields = new ArrayList<>();
        Iterator iter12 = dobj.getRows("Form_Component");
        while (iter12.hasNext()) {
            Row row = (Row) iter12.next();
            // On delete, the field itself is not listed as a formula that uses it.
            if (fcId.equals(row.get("FORM_COMPONENT_ID")) && opn.equals("delete")) {
                continue;
            }
            String addString = IAMEncoder.encodeHTML((String) row.get("DISPLAY_NAME"));
            // The form prefix is the first Page_Component row of the result.
            if (dobj.getRow("Page_Component") != null) {
                Row actionFormRow = dobj.getRow("Page_Component");
                addString = IAMEncoder.encodeHTML(actionFormRow.get("DISPLAY_NAME").toString())
                        + " <i class=\"zc-em zc-common-angle-right\"></i>" + addString;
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
        // Functions whose workflow mentions the field directly join those found through insert-row
        // tasks and variables in usdList, deduplicated by their rendered name.
        dobj = getFunctionsThroughWC(fcId, excludeForm);
        iter4 = dobj.getRows("Workflow_Templates");
        if (iter4.hasNext()) {
            while (iter4.hasNext()) {
                Row workflowRow = (Row) iter4.next();
                Row appWorkflowRow = dobj.getRow("Application_Workflows", workflowRow);
                dobj.getRow("WebApplication", appWorkflowRow);
                Row pathRow = dobj.getRow("Workflow_Path", workflowRow);
                String addString = "";
                if (!pathRow.get("PATH").equals("")) {
                    addString = addString + IAMEncoder.encodeHTML(pathRow.get("PATH").toString()) + ".";
                }
                addString = addString + IAMEncoder.encodeHTML(workflowRow.get("WORKFLOW_NAME").toString()) + "()";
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
        // HTML pages whose workflow mentions the field are added to htmlPageList with the same
        // duplicate check.
        dobj = getHtmlViewThroughWC(fcId, excludeForm);
        iter4 = dobj.getRows("Workflow_Templates");
        if (iter4.hasNext()) {
            while (iter4.hasNext()) {
                Row workflowRow = (Row) iter4.next();
                Row htmlPageRow = dobj.getRow("Html_Page", workflowRow);
                Row pageCompRow = dobj.getRow("Page_Component", htmlPageRow);
                Long applicationID = pageCompRow.getLong("APPLICATION_ID");
                String addString = IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString())
                        + " in the application " + IAMEncoder.encodeHTML(AppCreatorUtil.getAppName(applicationID));
                if (!htmlPageList.contains(addString)) {
                    htmlPageList.add(addString);
                }
            }
        }
        // Schedules with criteria on the field, schedules whose action script mentions it, and
        // schedules configured on its date fields fill three separate lists, each printed under
        // its own heading.
        dobj = getScheduleCriteria(fcId);
        Iterator iter13 = dobj.getRows("ZC_Event");
        while (iter13.hasNext()) {
            Row eventRow = (Row) iter13.next();
            String addString = "";
            addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( "
                    + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " )";
            if (!scheduleCritList.contains(addString)) {
                scheduleCritList.add(addString);
            }
        }
        dobj = getScheduleActionsThroughWC(fcId);
        Iterator iter14 = dobj.getRows("ZC_Event");
        while (iter14.hasNext()) {
            Row eventRow = (Row) iter14.next();
            String addString = "";
            addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( "
                    + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " )";
            if (!scheduleActionList.contains(addString)) {
                scheduleActionList.add(addString);
            }
        }
        dobj = getScheduleConfiguration(fId, fcId, excludeForm);
        Iterator iter15 = dobj.getRows("ZC_Event");
        while (iter15.hasNext()) {
            Row eventRow = (Row) iter15.next();
            String addString = "";
            addString = IAMEncoder.encodeHTML(eventRow.get("EVENT_NAME").toString()) + " ( "
                    + CommonScheduleUtil.getScheduleTypeString((Integer) eventRow.get("TYPE")) + " ) ";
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
        // Lookup fields built on the field, listed as Imported Fields.
        dobj = getLookUpReferences(fcId);
        List referredFields = new ArrayList<>();
        Iterator iter16 = dobj.getRows("Form_Component");
        while (iter16.hasNext()) {
            Row row = (Row) iter16.next();
            // Each lookup field's form name comes from the Page_Component row whose id is the
            // field's FORM_ID.
            Object formId = row.get("FORM_ID");
            Row formRow = dobj.getRow("Page_Component",
                    new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
            Object formName = formRow.get("DISPLAY_NAME");
            Object columnName = row.get("DISPLAY_NAME");
            referredFields.add(IAMEncoder.encodeHTML(formName.toString())
                    + " <i class=\"zc-em zc-common-angle-right\"></i> " + IAMEncoder.encodeHTML(columnName.toString()));
        }
        if (referredFields.size() > 0) {
            buff.append("<h4>Imported Fields</h4><ul>");
            for (int i = 0; i < referredFields.size(); i++) {
                buff.append("<li>" + referredFields.get(i) + "</li>");
            }
            buff.append("</ul>");
        }
        dobj = getSubFormFields(fcId);
        // referredFields is cleared and reused for subform fields, since the imported fields have
        // already been written out.
        referredFields.clear();
        Iterator iter17 = dobj.getRows("Form_Component");
        while (iter17.hasNext()) {
            Row row = (Row) iter17.next();
            Object formId = row.get("FORM_ID");
            Row formRow = dobj.getRow("Page_Component",
                    new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
            Object formName = formRow.get("DISPLAY_NAME");
            Object columnName = row.get("DISPLAY_NAME");
            referredFields.add(IAMEncoder.encodeHTML(formName.toString())
                    + " <i class=\"zc-em zc-common-angle-right\"></i> " + IAMEncoder.encodeHTML(columnName.toString()));
        }
        if (referredFields.size() > 0) {
            buff.append("<h4>SubForm Fields</h4><ul>");
            for (int i = 0; i < referredFields.size(); i++) {
                buff.append("<li>" + referredFields.get(i) + "</li>");
            }
            buff.append("</ul>");
        }
        String paymentFeature = null;
        // Payment Field is appended once for every payment attribute whose
        // attributeFormComponentId equals fcId, and only when payment is enabled for form fId.
        HashMap paymentSettings = PaymentFeatureUtil.getPaymentSettings(fId);
        Boolean isEnabled = (Boolean) paymentSettings.get("isEnabled");
        HashMap pmtBasicAttrMap = (HashMap) paymentSettings.get("pmtBasicAttrMap");
        if (pmtBasicAttrMap != null && isEnabled) {
            Iterator pmtAttrMap = pmtBasicAttrMap.values().iterator();
            while (pmtAttrMap.hasNext()) {
                HashMap pmtAttr = (HashMap) pmtAttrMap.next();
                Long attrFCId = (Long) pmtAttr.get("attributeFormComponentId");
                if (fcId.equals(attrFCId)) {
                    buff.append("<h4>Payment Field</h4>");
                }
            }
        }
        // An empty string means no reference was found.
        return buff.toString();
    }

	/**
	 * Overload with no current element name.
	 */
	public static void getRelatedError(ZCFormField field, boolean isFormDeletion, List lookupRefList,ResourceBundle rb) throws Exception
	{
		getRelatedError(field, isFormDeletion, lookupRefList, rb, null);
	}

	/**
	 * Wraps one field in a list for the list-based overload.
	 */
	public static void getRelatedError(ZCFormField field, boolean isFormDeletion, List lookupRefList,ResourceBundle rb, String curElemName) throws Exception
	{
		List<ZCFormField> fieldList = new ArrayList<ZCFormField>();
		fieldList.add(field);
		getRelatedError(fieldList, isFormDeletion, lookupRefList, rb, curElemName);
	}

	public static void getRelatedError(List<ZCFormField> fieldList, boolean isFormDeletion, List lookupRefList, ResourceBundle rb, String curElemName) throws Exception
	{
		// Each field's own id and the ids of its composite group subfields are checked together.
		List<Long> formCompIds = new ArrayList<Long>();
		for(ZCFormField field : fieldList)
    	{
			formCompIds.add(field.getFormComponentId());
			SortedMap<Integer, ZCFormField> groupFields = field.getCompositeGroupFields();
			for(Map.Entry<Integer, ZCFormField> subField : groupFields.entrySet())
			{
				formCompIds.add(subField.getValue().getFormComponentId());
			}
    	}
		
		//Old Lookup selection related fields dataobject
		DataObject oldLookupDobj = getOldLookUpIDRelatedReferences(formCompIds);
		// lookupRelatedFields is shared by both passes: a lookup field reported by the first pass
		// is skipped by the second, so the first pass's map, with its old-lookup marker, is the
		// one kept.
		HashMap<Long, HashMap<String, Object>> lookupRelatedFields= new HashMap<>();
		
		// The first pass covers lookups whose options point at these fields and runs on form
		// deletion too.
		getReferredFields(oldLookupDobj, isFormDeletion, curElemName, lookupRelatedFields, true, rb, lookupRefList);
	
		// The second pass, only when the form itself is not being deleted, covers lookups whose
		// Form_Select_Fields entries use these fields.
		if(!isFormDeletion)
		{
			//Check for dependant fields for new lookup
			DataObject lookupDobj = getRelatedLookUpReferences(formCompIds);
			getReferredFields(lookupDobj, isFormDeletion, curElemName, lookupRelatedFields, false, rb, lookupRefList);
		}
		
	}
	
	private static DataObject getRelatedLookUpReferences(List<Long> formCompIds) throws DataAccessException
	{
	  // Lookups that show one of the given fields: Form_Select_Fields filtered by the ids, its
	  // option, and the lookup field owning the option, with that field's form and page component.
	  // No curFormComponent alias is joined here, so the blueprint check in getReferredFields does
	  // not apply to these rows.
	  SelectQueryImpl selectQuery = 
			  new SelectQueryImpl(new Table("Form_Select_Fields"));
	
	  selectQuery.addSelectColumn(new Column(null,"*"));

	  String [] baseTableColumns = { "OPTION_ID"};
	  String [] referencedTableColumns = { "OPTION_ID"};
	
	  Join join =new Join("Form_Select_Fields","Form_Select_Option",baseTableColumns,referencedTableColumns,2);
	
	  selectQuery.addJoin(join);

	  baseTableColumns = new String[] { "FORM_COMPONENT_ID" };
	  referencedTableColumns = new String[] { "FORM_COMPONENT_ID" };
	  join =new Join("Form_Select_Option","Form_Component",baseTableColumns,referencedTableColumns,2);

	  selectQuery.addJoin(join); 
	  
	  // Form_Integration_Field is joined so getReferredFields can tell integration lookup fields
	  // apart.
	  selectQuery.addJoin(new Join(Table.getTable("Form_Component"),Table.getTable("Form_Integration_Field"),new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
	  
	  // ----- *START* below join added to ignore checking integration form field's deleted referred form --------
	  selectQuery.addJoin(new Join(Table.getTable("Form_Select_Option"),Table.getTable("Form_Component","deleteRequestedFormComponent"),new String[]{"REF_FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},2));
	  // deleteRequestedFormComponent is the field the option points at, and deleteRequestedForm is
	  // that field's form.
	  selectQuery.addJoin(new Join(Table.getTable("Form_Component","deleteRequestedFormComponent"),Table.getTable("Form","deleteRequestedForm"),new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));
	  // ----- *E N D* ----- //
	  
	  baseTableColumns = new String[] { "FORM_ID" };
	  referencedTableColumns = new String[] { "FORM_ID" };
	  join = new Join("Form_Component","Form",baseTableColumns,referencedTableColumns,2);
	  selectQuery.addJoin(join);
	  baseTableColumns = new String[] { "FORM_ID" };
	  referencedTableColumns = new String[] { "PAGE_COMPONENT_ID" };
	  join = new Join("Form","Page_Component",baseTableColumns,referencedTableColumns,2);
	  selectQuery.addJoin(join); 
	  // The given ids are matched against Form_Select_Fields.FORM_COMPONENT_ID.
	  selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Select_Fields", "FORM_COMPONENT_ID"),
			  formCompIds.toArray(),8));
	  
	  return AppCreatorUtil.getCachedPer().get(selectQuery);
	}

	private static DataObject getOldLookUpIDRelatedReferences(List<Long> formCompIds) throws DataAccessException
	{
		// Lookup options that point at one of the given fields. Form_Component is the lookup field
		// owning the option, curFormComponent is the field pointed at, and deleteRequestedForm is
		// that field's form; getReferredFields reads all three.
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
	    selectQuery.addSelectColumn(new Column(null, "*"));
	    selectQuery.addJoin(new Join("Form_Select_Option", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
	    selectQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "curFormComponent"), new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2));
	    
	    // ----- *START* below join added to ignore checking integration form field's deleted referred form --------
	    selectQuery.addJoin(new Join(Table.getTable("Form_Component"),Table.getTable("Form_Integration_Field"),new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},1));
	    selectQuery.addJoin(new Join(Table.getTable("Form_Component", "curFormComponent"),Table.getTable("Form","deleteRequestedForm"),new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));
	    // ----- *E N D* ----- //

	    selectQuery.addJoin(new Join("Form_Component", "Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
	    selectQuery.addJoin(new Join("Form", "Page_Component", new String[] { "FORM_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
	    // Each of the given ids is matched against REF_FORM_COMPONENT_ID.
	    selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"), formCompIds.toArray(), 8));
	    return AppCreatorUtil.getCachedPer().get(selectQuery);
	}

	private static void getReferredFields(DataObject dobj, boolean isFormDeletion, String curElemName, HashMap<Long, HashMap<String, Object>> existingReferredFields, boolean isOldLookupReference, ResourceBundle rb, List lookupRefList) throws Exception
	{
		// Each Form_Component row is a lookup field that depends on the fields being checked. A
		// row is dropped if it was already reported, belongs to the blueprint copy of the referred
		// form, lies in the form being deleted, is an integration field whose referred form is
		// third-party, or sits in an excluded app or a system component. Otherwise one map is
		// added to lookupRefList and remembered by field id.
		Iterator iter1 = dobj.getRows("Form_Component");
		while (iter1.hasNext())
		{
			Row row = (Row)iter1.next();
			Object formId = row.get("FORM_ID");
			
			// The Form row supplies CATEGORY, and the page component supplies the form's display
			// and link names, both matched by the field's FORM_ID.
			Row formRow = dobj.getRow("Form", new Criteria(new Column("Form",
					"FORM_ID"), formId, 0));
			
			Row pageComp = dobj.getRow("Page_Component", new Criteria(new Column(
					"Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
			Object formDisplayName = pageComp.get("DISPLAY_NAME");
			Object formLinkName = pageComp.get("COMPONENT_NAME");
			String subFormDisplayName = "";
			String subFormLinkName = "";
			
			String fieldDisplayName = row.get("DISPLAY_NAME").toString();
			String fieldLinkName = row.get("LABEL_NAME").toString();
			Long fcId = (Long) row.get("FORM_COMPONENT_ID");
			// Already reported by an earlier pass, in which case the earlier map stays.
			if(existingReferredFields.get(fcId) != null)
			{
				continue;
			}

			//The field which is having lookup configured for a form field, the system blueprint form fields should not be
			//picked up, since they have already created other copy of the field for actual usage.
			if(dobj.getRow("curFormComponent") != null)
			{
				// The form of the curFormComponent row gives the blueprint form to compare
				// against.
				Long curFormId = Long.valueOf(dobj.getRow("curFormComponent").get("FORM_ID").toString());
				ZCForm bluePrintForm = MetaManagerBeanImpl.getInstance().getForm(curFormId).getRefBlueprintJobForm();
				if(bluePrintForm != null && bluePrintForm.getFormId().equals(formId))
				{
					continue;
				}
			}
	
			// For an inline (subform) form the names shown are those of the parent. A query finds
			// the hidden form's record-link-id field, the option pointing at it, and the subform
			// field owning that option; formId and the form names switch to the parent form, and
			// the subform field's names are kept for subform_display_name.
			if(FormEnums.FormCategory.isInlineForm((Integer) formRow.get("CATEGORY")))
			{
				Table refFCTable = new Table("Form_Component","referenceFormComponent");//No i18n
				SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Component"));
				selectQuery.addSelectColumn(new Column(null,"*"));//No i18n
				// The hidden form's field labelled with DataModelConstants.LABEL_RECORDLINKID is
				// the one that lookup options point at.
				Criteria ct = ZCCriteria.get(new Column("Form_Component","FORM_ID"), row.get("FORM_ID"), 0);
				ct = ct.and(ZCCriteria.get(new Column("Form_Component","LABEL_NAME"), DataModelConstants.LABEL_RECORDLINKID, 0));
				selectQuery.setCriteria(ct);
	
				String [] baseTableColumns = { "FORM_COMPONENT_ID"};
				String[] referencedTableColumns = { "REF_FORM_COMPONENT_ID" };
				Join join =new Join("Form_Component","Form_Select_Option",baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				
				baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
				referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
				join =new Join(new Table("Form_Select_Option"),refFCTable,baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				
				baseTableColumns = new String[]{"FORM_ID"};
				referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
				join =new Join(refFCTable,new Table("Page_Component","referencePageComponent"),baseTableColumns,referencedTableColumns,2);
				selectQuery.addJoin(join);
				
				DataObject refDO = AppCreatorUtil.getCachedPer().get(selectQuery);
				Row formCompRow = refDO.getRow("referenceFormComponent");
				formId = formCompRow.get("FORM_ID");
				Row pageCompRow = refDO.getRow("referencePageComponent");
				formDisplayName = pageCompRow.get("DISPLAY_NAME");
				formLinkName = pageCompRow.get("COMPONENT_NAME");
				subFormDisplayName = formCompRow.get("DISPLAY_NAME").toString();
				subFormLinkName = formCompRow.get("LABEL_NAME").toString();
			}
			
			// Form which is being deleted, we have to ignore all the the field references in itself.
			Row curFormComponentRow = dobj.getRow("curFormComponent");
			// On form deletion, FormUtil.isFormSameAsReferredForm compares the form, switched to
			// the parent for subforms, with the referred field's form.
			if(isFormDeletion && FormUtil.isFormSameAsReferredForm(formId, curFormComponentRow.get("FORM_ID")))
			{
				continue;
			}
			
			Row formIntegrationFieldRow = dobj.getRow("Form_Integration_Field", row);
			if(formIntegrationFieldRow != null)
			{
				// ----- *START* below code block added to ignore checking integration form field's deleted referred form --------
				Row deleteRequestedFormRow = dobj.getRow("deleteRequestedForm", curFormComponentRow);
				
				// deleteRequestedForm is found through the referred field row; when its CATEGORY
				// is a third-party form the integration field is skipped.
				int formCategoryInteger = deleteRequestedFormRow.getInt("CATEGORY");
				boolean isIntegrationForm  = FormEnums.FormCategory.isThirdPartyForm(formCategoryInteger);
				
				if(isIntegrationForm)
				{
					continue;
				}
				// ----- *E N D* ----- //
			 }
		
			//To remove system forms like system_log_sheet
			SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Page_Component"));
	        selectQuery.addSelectColumn(new Column(null,"*"));//No i18n
	        String [] baseTableColumns = { "APPLICATION_ID" };
	        String [] referencedTableColumns = { "APPLICATION_ID" };
	        Join join =new Join("Page_Component","WebApplication",baseTableColumns,referencedTableColumns,2);
	        selectQuery.addJoin(join);
	        Criteria ct = AppCreatorUtil.filterAllExcludableAppsCriteria();
	        ct = ct.and(ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"), formId, 0));
	        ct = ct.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), false, 0));
	        selectQuery.setCriteria(ct);
	        
	        DataObject dobj1 = AppCreatorUtil.getCachedPer().get(selectQuery);
	        if(!dobj1.isEmpty())
	        {
	        	Row webAppRow = dobj1.getRow("WebApplication");
	        	
	        	HashMap<String, Object> valueMap = new HashMap<>();
	        	valueMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.FORMFIELD);
	        	// The referring field's bean decides the labels: subforms are labelled as used as
	        	// subform, other fields as lookup fields. The old-lookup marker and message are
	        	// added only in the first pass, outside form deletion, and not for subforms.
	        	ZCFormField field = BeanCreationUtil.getFormField(fcId);
	        	if(isOldLookupReference && !isFormDeletion && field != null && !field.isSubForm())
	        	{
	        		valueMap.put("is_lookup_base_component", Boolean.toString(isOldLookupReference));
	        		valueMap.put("lookup_base_component_message", PopulationUtil.getMessage(rb,"zc.form.builder.field.oldLookupReferredError", null)  );
	        	}
	        	
	        	valueMap.put("reference_type", "lookup_reference");
	        	
 	            if(field != null && field.isSubForm())
 	            {
 	            	valueMap.put("base_component_usage_type", PopulationUtil.getMessage(rb,"zc.formedit.usedassubform", null));
 	            }
 	            else
 	            {
 	            	valueMap.put("base_component_usage_type", PopulationUtil.getMessage(rb,"zc.formedit.lookupfld", null));
 	            }
	        	
 	            if(curElemName != null)
	        	{
	        		valueMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
	        	}
	        	// Display names are HTML-encoded, while link names are stored as they are.
	        	valueMap.put("field_display_name", IAMEncoder.encodeHTML(fieldDisplayName));
	        	valueMap.put("field_link_name",fieldLinkName);
	        	if(!subFormDisplayName.isEmpty())
	        	{
	        		valueMap.put("subform_display_name", IAMEncoder.encodeHTML(subFormDisplayName));
	        		valueMap.put("subform_link_name", subFormLinkName);
	        	}
	        	valueMap.put("form_display_name", IAMEncoder.encodeHTML(formDisplayName.toString()));
	        	valueMap.put("form_link_name", formLinkName.toString());
	        	valueMap.put("app_display_name", IAMEncoder.encodeHTML(webAppRow.get("APPLICATION_NAME").toString()));
	        	valueMap.put("app_link_name",webAppRow.get("LINK_NAME").toString());
	        	valueMap.put("app_id",webAppRow.get("APPLICATION_ID"));
	        	
	        	lookupRefList.add(valueMap);
	        	// Recording the map by field id stops the second pass from adding the same field
	        	// again.
	        	existingReferredFields.put(fcId, valueMap);
	        }
			
		}
	}
	
	public static String getRefferedErrorNew(Long fcId) throws Exception
	{
		// Builds only the Imported Fields part of getReferredError's output from
		// getLookUpReferences; String.valueOf renders a missing name as the text null. Returns an
		// empty string when no lookup uses the field.
		StringBuilder buff = new StringBuilder();
		DataObject dobj = getLookUpReferences(fcId);
		List<String> referredFields = new ArrayList<>();
		Iterator iter1 = dobj.getRows("Form_Component");
		while (iter1.hasNext())
		{
			Row row = (Row)iter1.next();
			Object formId = row.get("FORM_ID");
			Row formRow = dobj.getRow("Page_Component", new Criteria(new Column(
					"Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
			Object formName = formRow.get("DISPLAY_NAME");
			Object columnName = row.get("DISPLAY_NAME");
			
			referredFields.add(IAMEncoder.encodeHTML(String.valueOf(formName)) + " <i class=\"zc-em zc-common-angle-right\"></i> " + IAMEncoder.encodeHTML(String.valueOf(columnName))); //No I18N
		}
		if(referredFields.size() > 0)
		{
			buff.append("<h4>Imported Fields</h4><ul>");
			for(int i =0; i < referredFields.size(); i++)
			{
				buff.append("<li>"+referredFields.get(i)+"</li>");
			}
			buff.append("</ul>");
		}
		return buff.toString();
	}
	
	public static DataObject getDataBlockReferenceDO(Long viewId) throws DataAccessException
	{
	    // Maps a related-list view to the report that shows it: the Page_Component id is matched
	    // to Internal_Related_List.AUTO_VIEW_ID, then Template_Config_Related_List,
	    // View_Template_Config, View_Device_Config and AppCreator_Views follow. The result is
	    // empty when viewId is not used as a related list, and callers read the AppCreator_Views
	    // row's VIEW_ID as the host report.
	    Persistence persistence = AppCreatorUtil.getPersistence();
	    SelectQuery baseViewSelQuery = new SelectQueryImpl(new Table("Page_Component"));
	    baseViewSelQuery.addSelectColumn(new Column(null, "*"));
	    baseViewSelQuery.addJoin(new Join("Page_Component", "Internal_Related_List", new String[] {
	            "PAGE_COMPONENT_ID" }, new String[] { "AUTO_VIEW_ID" }, 2));
	    baseViewSelQuery.addJoin(new Join("Internal_Related_List", "Template_Config_Related_List", new String[] {
	            "RELATED_LIST_ID" }, new String[] { "RELATED_LIST_ID" }, 2));
	    baseViewSelQuery.addJoin(new Join("Template_Config_Related_List", "View_Template_Config", new String[] {
	            "VIEW_TEMPLATE_CONFIG_ID" }, new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, 2));
	    baseViewSelQuery.addJoin(new Join("View_Template_Config", "View_Device_Config", new String[] {
	            "VIEW_DEVICE_CONFIG_ID" }, new String[] { "VIEW_DEVICE_CONFIG_ID" }, 2));
	    baseViewSelQuery.addJoin(new Join("View_Device_Config", "AppCreator_Views", new String[] {
	            "VIEW_ID" }, new String[] { "VIEW_ID" }, 2));
	    baseViewSelQuery.setCriteria(ZCCriteria.get(new Column("Page_Component","PAGE_COMPONENT_ID"),viewId,0));
	
	    return persistence.get(baseViewSelQuery);
	}
	
	public static void getDataBlockReferences(ZCFormField field, ZCForm form, List dataBlockList, ResourceBundle resourceBundle, Boolean isFormDeletion) throws Exception  //No I18N
	{
		// Overload with no current component name.
		getDataBlockReferences(field, form, dataBlockList, resourceBundle, null, isFormDeletion);
	}

	public static void getDataBlockReferences(ZCFormField field, ZCForm form, List dataBlockList, ResourceBundle resourceBundle) throws Exception  //No I18N
	{
		// Overload with no name, treated as not a form deletion.
		getDataBlockReferences(field, form, dataBlockList, resourceBundle, null, false);
	}

	public static void getDataBlockReferences(ZCFormField field, ZCForm form, List dataBlockList, ResourceBundle resourceBundle, String curElemName) throws Exception  //No I18N
	{
		// Overload treated as not a form deletion.
		getDataBlockReferences(field, form, dataBlockList, resourceBundle, curElemName, false);
	}

	public static void getDataBlockReferences(ZCFormField field, ZCForm baseForm, List dataBlockList, ResourceBundle rb, String currentCompName, Boolean isFormDeletion) throws Exception {
		// Only fields that take part in a related list are checked; for others dataBlockList is
		// left unchanged.
		if (field.isInvolvedRelatedList()) {
			ZCApplication app = baseForm.getApplication();
			app.getApplicationName();
			app.getApplicationLinkName();
			String relatedViewLinkNames = "";
			// Each view of the base form is examined, and a system view is replaced by the report
			// that hosts it as a related block.
			Iterator<Long> viewIdItr = baseForm.getViewIds();
			List<Long> viewList = new ArrayList<>();
			while (viewIdItr.hasNext()) {
				ZCView validView = MetaManagerBeanImpl.getInstance().getView(viewIdItr.next());
				if (validView.isSystemComponent()) {
					DataObject baseViewDO = getDataBlockReferenceDO(validView.getViewId());
					// A system view with no host report is skipped; viewList holds the host
					// reports already handled, so each is reported once.
					if(baseViewDO.isEmpty()) {
						continue;
					}
					Row baseViewRow = baseViewDO.getRow("AppCreator_Views");
					Long viewId = (Long)baseViewRow.get("VIEW_ID");
					if(viewList.contains(viewId)) {
						continue;
					}
					validView = MetaManagerBeanImpl.getInstance().getView(viewId);
				}
				if (!validView.isSystemComponent()) {
					// On form deletion, related blocks whose report is based on the form being
					// deleted are skipped.
					Boolean isSameFormRelBlock = validView.getBaseFormId().equals(baseForm.getFormId());
					if(isFormDeletion && isSameFormRelBlock) {
						continue;
					}
					viewList.add(validView.getViewId());
					LinkedHashMap<Long, Map<String, Object>> deviceBaseRelatedViewConf = new LinkedHashMap<Long,Map<String,Object>>();
					// setDeviceBasedRelatedViews is asked for three device configurations and
					// fills deviceBaseRelatedViewConf. In each entry, the keys 1, 2 and 3 mark
					// presence on web, mobile and tablet, as the checks below read them.
					PopulationUtil.setDeviceBasedRelatedViews(validView, 1, 2, deviceBaseRelatedViewConf, field);
					PopulationUtil.setDeviceBasedRelatedViews(validView, 2, 4, deviceBaseRelatedViewConf, field);
					PopulationUtil.setDeviceBasedRelatedViews(validView, 3, 6, deviceBaseRelatedViewConf, field);
					
					for (Map.Entry<Long, Map<String,Object>> entry : deviceBaseRelatedViewConf.entrySet()) {
						Map<String, Object> deviceConf = entry.getValue();
						Boolean isPresentedInWeb = deviceConf.containsKey("1")?true:false;
						Boolean isPresentedInMobile = deviceConf.containsKey("2")?true:false;
						Boolean isPresentedInTablet = deviceConf.containsKey("3")?true:false;
						// The label is the related view's display name followed by the device
						// names in parentheses, comma-separated. For example, an entry with keys 1
						// and 3 gives the name, then the web text and the tablet text in
						// parentheses, with both texts taken from the bundle.
						relatedViewLinkNames = deviceConf.get("display_name")+" (";
						if(isPresentedInWeb) {
							relatedViewLinkNames += PopulationUtil.getMessage(rb,"zc.dem.customization.web", null);
						}
						if(isPresentedInMobile) {
							if(isPresentedInWeb)
								relatedViewLinkNames += ",";
							relatedViewLinkNames += PopulationUtil.getMessage(rb,"zc.dem.customization.mobile", null);
						}
						if(isPresentedInTablet) {
							if(isPresentedInWeb || isPresentedInMobile)
								relatedViewLinkNames += ",";
							relatedViewLinkNames += PopulationUtil.getMessage(rb,"zc.dem.customization.tablet", null);
						}
						relatedViewLinkNames += ")";
						
						HashMap dataBlockMap = new HashMap();
						// One map per related block entry. app_id is the base form's application,
						// while app_link_name comes from the report's application.
						dataBlockMap.put("reference_type", "related_block_reference");
						if(currentCompName != null) {
							dataBlockMap.put("current_component_name", IAMEncoder.encodeHTML(currentCompName));
						}
						dataBlockMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.VIEW);		
						dataBlockMap.put("related_report_link_name", IAMEncoder.encodeHTML(relatedViewLinkNames));
						dataBlockMap.put("report_link_name", validView.getViewLinkName());
						dataBlockMap.put("app_link_name", validView.getApplication().getApplicationLinkName());
						dataBlockMap.put("app_id", app.getApplicationId());
						dataBlockList.add(dataBlockMap);
					}
					// Outside form deletion, a host report with no entry for the field has the
					// field's references removed from its canvas, a side effect of this lookup.
					if(!isFormDeletion && deviceBaseRelatedViewConf.isEmpty()) {
						CanvasUtil.removeReferencesFromCanvas(validView.getViewId(), field.getFormComponentId());
					}
				}
			}
			// Host reports were found but no entry was produced; this case is only logged.
			if(dataBlockList.isEmpty() && !viewList.isEmpty()) {
				out.log(Level.SEVERE, "DELETE FIELD ::: RELATED BLOCK CORRUPTION DEBUG PURPOSE  :::::: DELETE FIELD");
			}
		}
	}
	
	/**
	 * Maps an action's context segment to the message for where the action appears. For header, an
	 * even templateType selects the selected-record text and an odd one the multiple-records text;
	 * unknown keys give an empty string.
	 */
	private static String getCustomActionRecordType(ResourceBundle rb, String key, int templateType) throws Exception{
		switch(key){
		case "header":
			return templateType%2==0?(PopulationUtil.getMessage(rb, "zc.report.selectedrecord", null)):PopulationUtil.getMessage(rb, "zc.report.multiplerecords", null);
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

	private static void fillCustomActionReferences(DataObject customActionDataObj, List customActionRefList,
			boolean isCustomActionCriteria, String curComp) throws Exception {
		// Turns the View_Actions rows of a custom action query into one map each, describing where
		// the action appears: on action bars (actions), in a layout (layout) or nowhere (hidden).
		// The DataObject must carry the alias tables built by getCustActionReferences or
		// getCustActionMessageReferences.
		Row viewCARow;
		Row viewComponentActionRow;
		Row viewTemplateConfigRow;
		Row templateConfigRow;
		Row viewDeviceConfigRow;
		Row layoutTemplateRow;
		Iterator<Row> viewCARows = customActionDataObj.getRows("View_Actions");
		List deviceList;
		// Messages are read from AppMessageResources in the locale of the current request.
		ResourceBundle rb = ResourceBundle.getBundle("AppMessageResources", AppCreatorUtil.getLocale(CreatorIAMUtil.getCurrentRequest()));
		while (viewCARows.hasNext()) {
			String customActionType = "";
			viewCARow = viewCARows.next();
			Long viewId = (Long)viewCARow.get("VIEW_ID");
			ZCView view = MetaManagerBeanImpl.getInstance().getView(viewId);
			HashMap actionMap = new HashMap();
			Map<String, List> fieldsMap = new HashMap<>();
			// Action bar placements come from this action's Template_Config_Actions rows; layout
			// placement comes from its View_Component_Action row and that row's
			// Template_Config_Fields.
			Iterator<Row> templateConfigActionRows = customActionDataObj.getRows("Template_Config_Actions", viewCARow);
			viewComponentActionRow = customActionDataObj.getRow("View_Component_Action", viewCARow);
			Iterator<Row> templateConfigFieldRows = customActionDataObj.getRows("Template_Config_Fields", viewComponentActionRow);

			// With neither, the action is hidden; when both exist the type ends as layout, because
			// that branch runs second.
			if (!templateConfigActionRows.hasNext() && viewComponentActionRow == null) {
				customActionType = "hidden";
			} else {
				if (templateConfigActionRows.hasNext()) {
					customActionType = "actions";
					while (templateConfigActionRows.hasNext()) {
						templateConfigRow = templateConfigActionRows.next();
						String actionIdentifier = templateConfigRow.get("ACTION_IDENTIFIER").toString();
						// The context is the second-to-last dot-separated part of
						// ACTION_IDENTIFIER, so a.header.b gives header. Identifiers with fewer
						// than two parts are ignored.
						String[] actionArr = actionIdentifier.split("\\.");
						if(actionArr.length>=2) {
							String actionContext = actionArr[actionArr.length-2];
							viewTemplateConfigRow = customActionDataObj.getRow("actionTemplateConfig", templateConfigRow);
							if(viewTemplateConfigRow != null) {
								// The device row is matched by the template config's
								// VIEW_DEVICE_CONFIG_ID under the actionDeviceConfig alias.
								viewDeviceConfigRow = customActionDataObj.getRow("actionDeviceConfig", new Criteria(new Column("actionDeviceConfig", "VIEW_DEVICE_CONFIG_ID"), viewTemplateConfigRow.get("VIEW_DEVICE_CONFIG_ID"), 0));
								if(actionContext.equals("header")) {
									layoutTemplateRow = customActionDataObj.getRow("actionLayoutTemplate", new Criteria(new Column("actionLayoutTemplate", "TEMPLATE_ID"), viewTemplateConfigRow.get("TEMPLATE_ID"), 0));
									int templateType = (int)layoutTemplateRow.get("TEMPLATE_TYPE");
									// Multi-record header actions only count for criteria references
									if(!isCustomActionCriteria && templateType % 2 != 0) {
										continue;
									}
									// Header placements are labelled by templateType parity; other
									// contexts are labelled with templateType 0.
									actionContext = getCustomActionRecordType(rb, actionContext, templateType);
								}else {
									actionContext = getCustomActionRecordType(rb, actionContext, 0);
								}
								// actionMap collects, per context label, the device names where
								// the action appears, one per placement.
								deviceList = new ArrayList<>();
								if(actionMap.containsKey(actionContext)) {
									deviceList = (List)actionMap.get(actionContext);
								}
								deviceList.add(DataModelConstants.getDeviceNameString((int)viewDeviceConfigRow.get("DEVICE_TYPE")));
								actionMap.put(actionContext, deviceList);
							}
						}
					}
				} 
				if (viewComponentActionRow != null) {
					customActionType = "layout";
					while (templateConfigFieldRows.hasNext()) {
						templateConfigRow = templateConfigFieldRows.next();
						viewTemplateConfigRow = customActionDataObj.getRow("fieldsTemplateConfig", templateConfigRow);
						if(viewTemplateConfigRow != null) {
							layoutTemplateRow = customActionDataObj.getRow("fieldsLayoutTemplate", new Criteria(new Column("fieldsLayoutTemplate", "TEMPLATE_ID"), viewTemplateConfigRow.get("TEMPLATE_ID"), 0));
							int templateType = (int)layoutTemplateRow.get("TEMPLATE_TYPE");
							String keyName;
							// Even template types count as Detail View and odd ones as Quick View;
							// fieldsMap lists the device names per view kind.
							if(templateType % 2 == 0) {
								keyName = "Detail View";
							}else {
								keyName = "Quick View";
							}
							viewDeviceConfigRow = customActionDataObj.getRow("fieldsDeviceConfig", new Criteria(new Column("fieldsDeviceConfig", "VIEW_DEVICE_CONFIG_ID"), viewTemplateConfigRow.get("VIEW_DEVICE_CONFIG_ID"), 0));
							List<String> list = new ArrayList<>();
							if(fieldsMap.containsKey(keyName)) {
								list = fieldsMap.get(keyName);
							}
							list.add(DataModelConstants.getDeviceNameString((int)viewDeviceConfigRow.get("DEVICE_TYPE")));
							fieldsMap.put(keyName, list);
						}
					}
				}
			}

			HashMap valMap = new HashMap();
			// reference_type tells the two callers apart: criteria references from
			// getCustActionReferences, message references from getCustActionMessageReferences.
			if(isCustomActionCriteria) {
				valMap.put("reference_type", "custom_action_criteria");
			}else {
				valMap.put("reference_type", "custom_action_message");
			}
			if(curComp!=null) {
				valMap.put("current_component_name", IAMEncoder.encodeHTML(curComp));
			}
			valMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.VIEW);
			valMap.put("custom_action_type", customActionType);
			valMap.put("custom_action_name", IAMEncoder.encodeHTML(viewCARow.get("ACTION_NAME").toString()));			
			valMap.put("report_display_name", IAMEncoder.encodeHTML(view.getDisplayName()));
			valMap.put("report_link_name", view.getViewLinkName());
			valMap.put("app_display_name", IAMEncoder.encodeHTML(view.getApplication().getApplicationName()));
			valMap.put("app_link_name", view.getApplication().getApplicationLinkName());
			valMap.put("app_id", view.getApplication().getApplicationId());
			// Device maps are added only when non-empty, so a hidden action has neither key.
			if(!actionMap.isEmpty()) {
				valMap.put("action_device_config", actionMap);
			}
			if(!fieldsMap.isEmpty()) {
				valMap.put("layout_device_config", fieldsMap);
			}
			customActionRefList.add(valMap);
		}
	}
	
	public static void getCustActionReferences(List<Long> fileIdList, List customActionRefList, String curComp, ZCApplication app) throws Exception {
		
		// Custom actions whose criteria workflow file is in fileIdList and whose View_Actions.TYPE
		// is 0.
		Criteria fileIdCri = ZCCriteria.get(new Column("CustomAction_Criteria_Workflow", "FILE_ID"), fileIdList.toArray(), 8);

		Criteria viewActionCri = ZCCriteria.get(new Column("View_Actions", "TYPE"), 0, 0);
		
		SelectQuery viewCACriQry = new SelectQueryImpl(new Table("CustomAction_Criteria_Workflow"));
		viewCACriQry.addSelectColumn(new Column(null, "*"));
		viewCACriQry.setCriteria(fileIdCri.and(viewActionCri));

		// The criteria workflow leads to View_Function, then View_Function.APP_WORKFLOW_ID is
		// matched to View_Actions.ACTION_ID; the remaining joins bring in layout and action bar
		// placements under the alias names fillCustomActionReferences reads.
		viewCACriQry.addJoin(new Join("CustomAction_Criteria_Workflow", "View_Function", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" },
				2));
		
		viewCACriQry.addJoin(new Join("View_Function", "View_Actions", new String[] { "APP_WORKFLOW_ID" }, new String[] { "ACTION_ID" },
				2));
		
		viewCACriQry.addJoin(new Join("View_Actions", "View_Component_Action", new String[] { "VIEW_ACTION_ID" }, new String[] { "VIEW_ACTION_ID" }, 1));
		viewCACriQry.addJoin(new Join("View_Component_Action", "Template_Config_Fields", new String[] { "VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" },1));

		viewCACriQry.addJoin(new Join("View_Actions", "Template_Config_Actions", new String[] { "VIEW_ACTION_ID" }, new String[] { "VIEW_ACTION_ID" }, 1));
		
		viewCACriQry.addJoin(new Join(new Table("Template_Config_Actions"),new Table("View_Template_Config", "actionTemplateConfig"), new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, 1));
		
		viewCACriQry.addJoin(new Join(new Table("Template_Config_Fields"),new Table("View_Template_Config", "fieldsTemplateConfig"), new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, new String[] { "VIEW_TEMPLATE_CONFIG_ID" }, 1));
		
		viewCACriQry.addJoin(new Join(Table.getTable("View_Template_Config", "actionTemplateConfig"), new Table("View_Device_Config", "actionDeviceConfig"), new String[] { "VIEW_DEVICE_CONFIG_ID" }, new String[] { "VIEW_DEVICE_CONFIG_ID" }, 1));
		
		viewCACriQry.addJoin(new Join(Table.getTable("View_Template_Config", "fieldsTemplateConfig"), new Table("View_Device_Config", "fieldsDeviceConfig"), new String[] { "VIEW_DEVICE_CONFIG_ID" }, new String[] { "VIEW_DEVICE_CONFIG_ID" }, 1));
		
		viewCACriQry.addJoin(new Join(Table.getTable("View_Template_Config", "actionTemplateConfig"), new Table("Layout_Templates", "actionLayoutTemplate"), new String[] { "TEMPLATE_ID" }, new String[] { "TEMPLATE_ID" }, 1));
		
		viewCACriQry.addJoin(new Join(Table.getTable("View_Template_Config", "fieldsTemplateConfig"), new Table("Layout_Templates", "fieldsLayoutTemplate"), new String[] { "TEMPLATE_ID" }, new String[] { "TEMPLATE_ID" }, 1));
				
		// Runs through the lite persistence and reports the rows as criteria references.
		DataObject viewCACriDO = ZohoCreatorUtil.getPersistenceLite().get(viewCACriQry);
		fillCustomActionReferences(viewCACriDO, customActionRefList, true, curComp);
	}
	
	public static void getCustActionMessageReferences(Long formCompId, List customActionRefList, boolean isSingleSelectLookupField) throws Exception{
		// Overload with no current element name.
		getCustActionMessageReferences(formCompId, customActionRefList, isSingleSelectLookupField, null);
	}

	public static void getCustActionMessageReferences(Long formCompId ,List customActionRefList , boolean isSingleSelectLookupField , String curElemName) throws Exception
	{
		SelectQuery viewCAMsgQry = null;

		// For a single-select lookup field the search starts at SubView_Path rows that map through
		// that field and then moves to the sub view's components; otherwise it starts at sub view
		// components bound directly to the field.
		if(isSingleSelectLookupField)
		{
			viewCAMsgQry = new SelectQueryImpl(new Table("SubView_Path"));
		}
		else
		{
			viewCAMsgQry = new SelectQueryImpl(new Table("SubView_Components"));
		}

		viewCAMsgQry.addSelectColumn(new Column(null, "*"));

		// This condition compares two columns, tying the message field mapping to the same view
		// component as the sub view component.
		Criteria subViewViewCompAndFormCompCri = ZCCriteria.get(new Column("SubView_Components", "VIEW_COMPONENT_ID"), new Column("Action_Message_Field_Mapping", "VIEW_COMPONENT_ID"), 0);

		if(isSingleSelectLookupField)
		{
			subViewViewCompAndFormCompCri = subViewViewCompAndFormCompCri.and(ZCCriteria.get(new Column("SubView_Path", "MAPPING_SELECT_COMPONENT"), formCompId, 0));

			viewCAMsgQry.addJoin((new Join("SubView_Path", "SubView_Components", new String[] {"REFERENCE_SUBVIEW_ID"}, new String[] {"SUBVIEW_ID"}, Join.INNER_JOIN)));
		}
		else
		{
			subViewViewCompAndFormCompCri = subViewViewCompAndFormCompCri.and(ZCCriteria.get(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompId, 0));
		}

		viewCAMsgQry.setCriteria(subViewViewCompAndFormCompCri);
		// Sub view component, view component, the view's actions, their custom messages and those
		// messages' field mappings are inner joins; the placement tables are left joins so actions
		// without them remain.
		viewCAMsgQry.addJoin(new Join("SubView_Components" , "View_Component" , new String[] {"VIEW_COMPONENT_ID"} , new String[] {"VIEW_COMPONENT_ID"} , Join.INNER_JOIN));
		viewCAMsgQry.addJoin(new Join("View_Component" , "View_Actions" , new String[] {"VIEW_ID"} , new String[] {"VIEW_ID"} , Join.INNER_JOIN));
		viewCAMsgQry.addJoin(new Join("View_Actions" , "View_CustomAction_Message" , new String[] {"VIEW_ACTION_ID"} , new String[] {"VIEW_ACTION_ID"} , Join.INNER_JOIN));
		viewCAMsgQry.addJoin(new Join("View_CustomAction_Message" , "Action_Message_Field_Mapping" , new String[] {"MESSAGE_ID"} ,new String[] {"MESSAGE_ID"} , Join.INNER_JOIN));
		viewCAMsgQry.addJoin(new Join("View_Actions" , "View_Component_Action" , new String[] {"VIEW_ACTION_ID"} , new String[] {"VIEW_ACTION_ID"} , Join.LEFT_JOIN));
		viewCAMsgQry.addJoin(new Join("View_Component_Action" , "Template_Config_Fields" , new String[] {"VIEW_COMPONENT_ID"} , new String[] {"VIEW_COMPONENT_ID"} , Join.LEFT_JOIN));
		viewCAMsgQry.addJoin(new Join("View_Actions" , "Template_Config_Actions" , new String[] {"VIEW_ACTION_ID"} , new String[] {"VIEW_ACTION_ID"} , Join.LEFT_JOIN));
		viewCAMsgQry.addJoin(new Join(new Table("Template_Config_Actions") , new Table("View_Template_Config", "actionTemplateConfig") , new String[] {"VIEW_TEMPLATE_CONFIG_ID"} , new String[] {"VIEW_TEMPLATE_CONFIG_ID"} , Join.LEFT_JOIN));
		viewCAMsgQry.addJoin(new Join(new Table("Template_Config_Fields") , new Table("View_Template_Config", "fieldsTemplateConfig") , new String[] {"VIEW_TEMPLATE_CONFIG_ID"} , new String[] {"VIEW_TEMPLATE_CONFIG_ID"} , Join.LEFT_JOIN));
		viewCAMsgQry.addJoin(new Join(Table.getTable("View_Template_Config", "actionTemplateConfig") , new Table("View_Device_Config", "actionDeviceConfig") , new String[] {"VIEW_DEVICE_CONFIG_ID"} , new String[] {"VIEW_DEVICE_CONFIG_ID"} , Join.LEFT_JOIN));
		viewCAMsgQry.addJoin(new Join(Table.getTable("View_Template_Config", "fieldsTemplateConfig") , new Table("View_Device_Config", "fieldsDeviceConfig") , new String[] {"VIEW_DEVICE_CONFIG_ID"} , new String[] {"VIEW_DEVICE_CONFIG_ID"} , Join.LEFT_JOIN));
		viewCAMsgQry.addJoin(new Join(Table.getTable("View_Template_Config", "actionTemplateConfig") , new Table("Layout_Templates", "actionLayoutTemplate") , new String[] {"TEMPLATE_ID"} , new String[] {"TEMPLATE_ID"} , Join.LEFT_JOIN));
		viewCAMsgQry.addJoin(new Join(Table.getTable("View_Template_Config", "fieldsTemplateConfig") , new Table("Layout_Templates", "fieldsLayoutTemplate") , new String[] {"TEMPLATE_ID"} , new String[] {"TEMPLATE_ID"} , Join.LEFT_JOIN));

		DataObject viewCACriDO =  ZohoCreatorUtil.getPersistenceLite().get(viewCAMsgQry);
		// Reported as message references.
		fillCustomActionReferences(viewCACriDO, customActionRefList, false, curElemName);
	}

	public static void getMapForReportFilter(Long viewId, String criteriaType, String filterName, List criteriaRefList, String curElemName) throws Exception
	{
		// Builds one map for a report criterion or filter and appends it to criteriaRefList. When
		// the view is not found, the map keeps only the reference type and names, without report
		// or application details.
		ZCView view = MetaManagerBeanImpl.getInstance().getView(viewId);

		HashMap<String, Object> valueMap = new HashMap<>();
		valueMap.put("reference_type" , criteriaType);

		if(filterName != null)
			valueMap.put("criteria_name" , IAMEncoder.encodeHTML(filterName));

		if(curElemName != null)
			valueMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));

		if(view!=null) {
			valueMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.VIEW);
			valueMap.put("report_display_name" , IAMEncoder.encodeHTML(view.getDisplayName()));
			valueMap.put("report_link_name" , view.getViewLinkName());
			valueMap.put("app_display_name" , IAMEncoder.encodeHTML(view.getApplication().getApplicationName()));
			valueMap.put("app_link_name" , view.getApplication().getApplicationLinkName());
			valueMap.put("app_id" , view.getApplication().getApplicationId());
		}

		criteriaRefList.add(valueMap);
	}

	public static void getReportReferences(List<Long> fileIDList, ZCApplication app , List<HashMap<String, Object>> resList) throws Exception {
		// Overload with no current element name; it appends to resList, while the two-argument
		// overload returns a map.
		getReportReferences(fileIDList, app, resList, null);
	}

	public static void getReportReferences(List<Long> fileIDList, ZCApplication app , List<HashMap<String, Object>> resList, String curElemName) throws Exception
	{
		// With no file ids nothing is added.
		if(!fileIDList.isEmpty())
		{
			// Report filters whose workflow file is in the list, one map each with the filter
			// name, typed report_filter.
			SelectQuery viewFilQuery = new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
			viewFilQuery.addSelectColumn(new Column(null, "*"));
			viewFilQuery.setCriteria(ZCCriteria.get(new Column("View_To_Criteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
			DataObject viewFilDO = ZohoCreatorUtil.getPersistenceLite().get(viewFilQuery);
			Iterator<Row> viewFilRows = viewFilDO.getRows("View_To_Criteria_Workflow");
			while(viewFilRows.hasNext())
			{
				Row viewFilRow = viewFilRows.next();
				Long viewID = (Long)viewFilRow.get("VIEW_ID");
				String filterName = viewFilRow.get("CRITERIA_NAME").toString();
				getMapForReportFilter(viewID, "report_filter" , filterName, resList, curElemName);
			}

			// Base criteria: a view with saved-view details is grouped by its parent report; a
			// system view is replaced by its host report when it has one; any other view is
			// reported directly as report_criteria.
			SelectQuery viewCriQuery = new SelectQueryImpl(new Table("View_To_BaseCriteria_Workflow"));
			viewCriQuery.addSelectColumn(new Column(null, "*"));
			viewCriQuery.setCriteria(ZCCriteria.get(new Column("View_To_BaseCriteria_Workflow", "FILE_ID"), fileIDList.toArray(), 8));
			DataObject viewCriDO = PopulationUtil.getPersistence().get(viewCriQuery);
			Iterator<Row> viewCriRows = viewCriDO.getRows("View_To_BaseCriteria_Workflow");
			HashMap savedViewMap = new HashMap();
			while(viewCriRows.hasNext())
			{
				Row viewCriRow = viewCriRows.next();
				Long viewID = (Long)viewCriRow.get("VIEW_ID");
				ZCView view = MetaManagerBeanImpl.getInstance().getView(viewID);
				HashMap savedViewObj = ReferenceUtil.getSavedViewReferences(viewID);
				if(savedViewObj.size()>0)
				{
					// Example: parent link name orders and display name Orders give the key
					// orders-Orders, and every saved view of that parent lands in the same list.
					String keyName = savedViewObj.get("parent_report_link_name")+"-"+savedViewObj.get("parent_report_display_name");
					List valList = new ArrayList();
					if(savedViewMap.containsKey(keyName))
						valList = (List) savedViewMap.get(keyName);
					valList.add(savedViewObj);
					savedViewMap.put(keyName, valList);
					continue;
				}
				if (view.isSystemComponent()) {
					//We need to check if it is created from the base criteria.
					//So, get the base view and add it in the list.
					DataObject baseViewDO = getDataBlockReferenceDO(view.getViewId());
					if (!baseViewDO.isEmpty()) {
						Row baseViewRow = baseViewDO.getRow("AppCreator_Views");
						Long baseViewId = (Long)baseViewRow.get("VIEW_ID");
						getMapForReportFilter(baseViewId, "report_criteria" , null, resList, curElemName);
					}
				} else {
					getMapForReportFilter(viewID, "report_criteria" , null, resList, curElemName);
				}

			}
			if(!savedViewMap.isEmpty())
			{
				// All saved views go into one map typed saved_report_criteria, carrying the delete
				// alert message.
				HashMap savedViewhashMap = new HashMap();
				savedViewhashMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.VIEW);
				savedViewhashMap.put("saved_report_criteria_message", AppCreatorUtil.getMessage(CreatorIAMUtil.getCurrentRequest(), "zc.formedit.field.deletealert"));
				savedViewhashMap.put("reference_type" , "saved_report_criteria");
				savedViewhashMap.put("saved_report_details" , savedViewMap);
				savedViewhashMap.put("app_id" , app.getApplicationId());
				if(curElemName != null)
					savedViewhashMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
				resList.add(savedViewhashMap);
			}

			// Conditional formatting rules follow, named by RULE_NAME, then custom action
			// criteria, all appended to resList.
			SelectQuery viewCFCriQry = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
			viewCFCriQry.addSelectColumn(new Column(null, "*"));
			viewCFCriQry.setCriteria(ZCCriteria.get(new Column("Conditional_Formatting_Rule", "FILE_ID"), fileIDList.toArray(), 8));
			DataObject viewCFCriDO = PopulationUtil.getPersistence().get(viewCFCriQry);
			Iterator<Row> viewCFCriRows = viewCFCriDO.getRows("Conditional_Formatting_Rule");
			while(viewCFCriRows.hasNext())
			{
				Row viewCFCriRow = viewCFCriRows.next();
				Long viewID = (Long)viewCFCriRow.get("VIEW_ID");
				String filterName = viewCFCriRow.get("RULE_NAME").toString();
				getMapForReportFilter(viewID, "conditional_formatting_criteria", filterName, resList, curElemName);
			}
			getCustActionReferences(fileIDList, resList, curElemName, app);
		}
	}

	public static String getTranslatedKeyForReportName(String name, ResourceBundle rb) throws Exception
	{
		// Translates the seven known report kinds through the bundle; any other name, or a null
		// bundle, is returned unchanged.
		if(rb!=null)
		{
			switch (name) {
				case "Map Report":
					return PopulationUtil.getMessage(rb, "zc.report.map", null);
				case "Kanban Report":
					return PopulationUtil.getMessage(rb, "zc.report.kanban", null);
				case "Calendar Report":
					return PopulationUtil.getMessage(rb, "zc.report.calendar", null);
				case "Timeline Report":
					return PopulationUtil.getMessage(rb, "zc.report.timeline", null);
				case "Pivot Table":
					return PopulationUtil.getMessage(rb, "zc.report.pivottable", null);
				case "Pivot Chart":
					return PopulationUtil.getMessage(rb, "zc.report.pivotchart", null);
				case "Linked View":
					return PopulationUtil.getMessage(rb, "zc.report.linkedview", null);
			}
		}
		return name;
	}

	private static void getMapForReportRef(ZCApplication app, ZCView view, List reportRefList, String reportRelation, String subformName, String curElemName) throws Exception
	{
		// One report_creation map for a report built on the field; reportRelation names the report
		// kind and is HTML-encoded, as are the display names.
		HashMap reportMap = new HashMap();

		reportMap.put("reference_type" , "report_creation");
		reportMap.put("report_type", IAMEncoder.encodeHTML(reportRelation));

		if(subformName != null)
			reportMap.put("subform_name", IAMEncoder.encodeHTML(subformName));

		if(curElemName != null)
			reportMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));

		reportMap.put("CreatorComponentType",PackageConstants.CreatorComponentType.VIEW);
		reportMap.put("report_display_name", IAMEncoder.encodeHTML(view.getDisplayName()));
		reportMap.put("report_link_name", view.getViewLinkName());
		reportMap.put("app_display_name", IAMEncoder.encodeHTML(app.getApplicationName()));
		reportMap.put("app_link_name", app.getApplicationLinkName());
		reportMap.put("app_id", app.getApplicationId());

		reportRefList.add(reportMap);
	}

	public static void getMapForReportReference(ZCApplication app, JSONObject report , List reportRefList,String reportRelation, String curElemName) throws Exception
	{
		// Variant for analytics reports described by a JSON object with REPORT_NAME and
		// REPORT_LINKNAME. It carries no app_id, and getReportCreationReferences passes the report
		// column name as curElemName.
		HashMap reportMap = new HashMap();
		reportMap.put("CreatorComponentType",PackageConstants.CreatorComponentType.REPORT);
		reportMap.put("reference_type" , "report_creation");
		reportMap.put("report_type", IAMEncoder.encodeHTML(reportRelation));
		reportMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
		reportMap.put("report_display_name", IAMEncoder.encodeHTML(report.getString("REPORT_NAME")));
		reportMap.put("report_link_name", report.getString("REPORT_LINKNAME"));
		reportMap.put("app_display_name", IAMEncoder.encodeHTML(app.getApplicationName()));
		reportMap.put("app_link_name", app.getApplicationLinkName());
		reportRefList.add(reportMap);
	}

	@SuppressWarnings("unchecked")
	public static void getMapForReportPackageReference(ZCApplication app, JSONObject dependentPackageJSON, List reportPackageRefList) throws Exception
	{
		// Expects a JSON object keyed by package id, whose values hold a title and an apps array
		// of single-key objects mapping app name to a version string. Each package becomes one
		// report_packages map; an app entry with name Sales and version 3 is listed as Sales - V3.
		// An empty object adds nothing.
		if(dependentPackageJSON.length() > 0)
		{
			Iterator packageJSONIterator = dependentPackageJSON.keySet().iterator();
			while (packageJSONIterator.hasNext())
			{
				String packageId = (String) packageJSONIterator.next();
				JSONObject pacakgeJSONObject = dependentPackageJSON.getJSONObject(packageId);
				String packageTitle = pacakgeJSONObject.getString("title");
				JSONArray appsJSONArray = pacakgeJSONObject.getJSONArray("apps");

				List <String> appsList = new ArrayList<String>();

				for(int i = 0; i < appsJSONArray.length(); i++)
				{
					JSONObject appJSONObject = appsJSONArray.getJSONObject(i);
					String appName = (String) appJSONObject.keySet().iterator().next();
					String version = (String) appJSONObject.get(appName);
					appsList.add(appName + " - V" + version);
				}

				HashMap reportMap = new HashMap();
				reportMap.put("reference_type" , "report_packages");
				reportMap.put("package_app_list", appsList);
				reportMap.put("package_display_name",packageTitle);
				reportPackageRefList.add(reportMap);
			}
		}
	}

	public static void getReportCreationReferences(ZCFormField zcfield, ZCForm form, ResourceBundle rb, List reportRefList, List reportPackageRefList) throws Exception
	{
		// Overload with no current element name.
		getReportCreationReferences(zcfield, form, rb, reportRefList, reportPackageRefList, null);
	}

	public static void getReportCreationReferences(ZCFormField zcfield,ZCForm form, ResourceBundle rb, List reportRefList, List reportPackageRefList, String curElemName) throws Exception
	{
		// Overload for an ordinary, non-encryption check.
		getReportCreationReferences(zcfield, form, rb, reportRefList, reportPackageRefList, curElemName, false);
	}

  /**
   * Collects reports created on top of the field: map reports, pivot reports in analytics, kanban,
   * calendar or timeline reports, and linked subform views. When isEncryptionReference is true,
   * the linked view check is skipped.
   */
  public static void getReportCreationReferences(ZCFormField zcfield, ZCForm form, ResourceBundle rb,List reportRefList,List reportPackageRefList,String curElemName,boolean isEncryptionReference) throws Exception {
    MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    ZCApplication app = form.getApplicationMeta();
    mmb.getAccount();
    Long zuid = mmb.getSuperAdminZuid();
    out.log(Level.INFO,"AdminZuid :: {0}",new Object[]{zuid});
    // Map reports are checked with the field as passed, before a composite field is swapped for
    // its primary field.
    Set<Long> mapViewIds = zcfield.getReferingMapViewIds();
    for(Long viewId : mapViewIds){
      ZCView view = mmb.getView(viewId);
      getMapForReportRef(app,view, reportRefList, getTranslatedKeyForReportName("Map Report", rb),null,curElemName);
    }
    zcfield = zcfield.isCompositeField() ? zcfield.getPrimaryField() : zcfield;
    // Sub view component ids bound to the field, used below for the kanban, calendar and linked
    // view checks; an empty list means none of those checks can match.
    List<Long> subViewCompIds = getSubViewComponentIds(zcfield);
    // reportIDMap indexes the application's analytics reports by their analytics report id, so
    // dependent columns returned by the reports service can be matched to names and types.
    Iterator<ZCAnalyticsReport> zcReports = app.getReports();
    HashMap<Long, JSONObject> reportIDMap = new HashMap<Long, JSONObject>();
    while (zcReports.hasNext()) {
      ZCAnalyticsReport zcReport = zcReports.next();
      JSONObject reportDetails = new JSONObject();
      reportDetails.put("REPORT_NAME", zcReport.getReportName());
      reportDetails.put("REPORT_LINKNAME", zcReport.getReportLinkName());
      reportDetails.put("REPORT_TYPE", zcReport.getReportType());
      reportIDMap.put(zcReport.getZrReportId(), reportDetails);
    }
    List<Long> viewIds = zcfield.getViewIds();
    for(Long viewId : viewIds){
      ZCView view = mmb.getView(viewId);
      ZCAnalyticsTable zcReport = view.getReportTable();
      // The labeled block lets the loop below leave after the first report field that maps to this
      // form field. The whole block is skipped while AppScriptUtil.isADLMPublish is set.
      reportFieldSearch: if (zcReport != null && AppScriptUtil.isADLMPublish.get() == false) {
        ZCApplication appOfView = !zcReport.getApplicationId().equals(app.getApplicationId()) ? mmb.getApplication(zcReport.getApplicationId()) : app;
        ZCForm formOfView = view.getBaseForm();
        // A report table from another application brings that application's pivot reports into
        // reportIDMap first.
        if(!zcReport.getApplicationId().equals(app.getApplicationId())) {
          List<Long> pivotReports = zcReport.getReportIds();
          Iterator<Long> reportsItr = pivotReports.iterator();
          while(reportsItr.hasNext()) {
            ZCAnalyticsReport report = ZCAnalyticsReportImpl.getInstance(reportsItr.next());
            JSONObject reportDetails = new JSONObject();
            reportDetails.put("REPORT_NAME", report.getReportName());
            reportDetails.put("REPORT_LINKNAME", report.getReportLinkName());
            reportDetails.put("REPORT_TYPE", report.getReportType());
            reportIDMap.put(report.getZrReportId(), reportDetails);
          }
        }
        // Only the first report-table field mapped to this form field is processed
        Iterator<ZCAnalyticsTableField> reportFields = zcReport.getFields().iterator();
        while(reportFields.hasNext()) {
          ZCAnalyticsTableField zcReportField = reportFields.next();
          // Fields are matched by label name, and the dependent columns of the matching report
          // column are fetched from the reports service.
          if(zcReportField != null && zcReportField.getFormField() != null && zcReportField.getFormField().getLabelName().equals(zcfield.getLabelName())) {
            JSONArray dependentColumns = ReportsClient.getDependentColumnsZohoReports(appOfView.getReportDBId(), zcReport.getZRTableId(), zcReportField.getColumnName());
            if(dependentColumns != null) {
              Boolean isPackageReferencePresent = false;
              JSONArray dependentColArray = dependentColumns;
              if(dependentColArray != null) {
                for (int i = 0; i < dependentColArray.length(); i++) {
                  JSONObject viewJSON = dependentColArray.getJSONObject(i);
                  if(viewJSON != null) {
                    // A dependent entry's report id is read from viewId when present, else from
                    // ID. Known ids become pivot references, with REPORT_TYPE 2 shown as Pivot
                    // Table and anything else as Pivot Chart; an unknown id marks a dependency in
                    // a package.
                    Long zrReportID = viewJSON.has("viewId") ? viewJSON.getLong("viewId") : viewJSON.getLong("ID");
                    if(reportIDMap.containsKey(zrReportID)) {
                      JSONObject reportDetailsJSON = reportIDMap.get(zrReportID);
                      getMapForReportReference(appOfView, reportDetailsJSON, reportRefList, getTranslatedKeyForReportName(reportDetailsJSON.getInt("REPORT_TYPE") == 2 ? "Pivot Table" : "Pivot Chart", rb), zcReportField.getColumnName());
                    } else {
                      isPackageReferencePresent = true;
                    }
                  }
                }
                // Package references are gathered only when a list was passed,
                // SpaceUtil.isC6Account holds, environments are enabled for the app and some
                // dependency was unknown.
                if (reportPackageRefList != null && SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(app.getApplicationId()) && isPackageReferencePresent) {
                  getMapForReportPackageReference(appOfView,PackageUtil.getStackedVersionsWithAnalyticsReport(appOfView.getApplicationId(),formOfView.getFormId()), reportPackageRefList);
                }
              }
            }
            break reportFieldSearch;
          }
        }
      }
      // Only non-system views are checked for kanban, calendar and linked view use.
      if(!view.isSystemComponent()) {
        if (view.getKanbanConfEntity() != null) {
          Long kanbanCompId = view.getKanbanConfEntity().getGroupingComponentId();
          for (Long subViewCompId : subViewCompIds) {
            if (subViewCompId.equals(kanbanCompId)) {
              getMapForReportRef(app, view, reportRefList,getTranslatedKeyForReportName("Kanban Report",rb), null, curElemName);
            }
          }
        }
        if (view.getCalViewConfEntity() != null) {
          Long startDateId = view.getCalViewConfEntity().getSubviewComponentId();
          Long dispCompId = view.getCalViewConfEntity().getDisplayComponentId();
          for (Long subViewCompId : subViewCompIds) {
            if (subViewCompId.equals(startDateId) || subViewCompId.equals(dispCompId)) {
              // View type 2 is labelled Calendar Report and any other type Timeline Report.
              getMapForReportRef(app, view, reportRefList,getTranslatedKeyForReportName(view.getType() == 2 ? "Calendar Report" : "Timeline Report",rb), null, curElemName);
            }
          }
        }
        if(!isEncryptionReference){
          for(Long subViewCompId : subViewCompIds ){
            SubView_Components subViewComp = view.getSubViewComponentEntity(subViewCompId);
            // A linked view is reported when the sub view component maps through a subform field
            // and the view field has no primary view component.
            if(subViewComp != null && view.getField(subViewComp.getViewComponentId()) != null){
              boolean isSubform = false;
              ZCViewField subformField = view.getViewFieldForSubViewComponent(subViewCompId);
              if(subformField.getMappingSelectField() != null &&  subformField.getMappingSelectField().isSubForm()){
                isSubform = true;
              }
              ZCViewField viewField = mmb.getViewField(subViewComp.getViewComponentId());
              if(viewField != null && viewField.getPrimaryViewComponentId(subViewComp.getViewComponentId()) == null && isSubform){
                getMapForReportRef(app, view, reportRefList,getTranslatedKeyForReportName("Linked View",rb), subformField.getDisplayName(), curElemName);
              }
            }
          }
        }
      }
    }
  }

  public static List getReportLinkedViewReferences(ZCView view) throws Exception{
    // Returns one linkedViews map per Linked_View_Components row whose LINKED_TO is the given
    // view, skipping links from system components. The ref_ keys describe the report holding the
    // link, while app_id is the given view's application.
    List linkedViewRefList = new ArrayList();
    SelectQuery sql = new SelectQueryImpl(new Table("Linked_View_Components"));
    sql.addSelectColumn(new Column(null, "*"));
    sql.addJoin(new Join("Linked_View_Components", "View_Component", new String[] { "VIEW_COMPONENT_ID" }, new String[] { "VIEW_COMPONENT_ID" }, 2));
    sql.addJoin(new Join("View_Component", "Page_Component", new String[] { "VIEW_ID" }, new String[] { "PAGE_COMPONENT_ID" }, 2));
    sql.addJoin(new Join("Page_Component", "WebApplication", new String[] { "APPLICATION_ID" }, new String[] { "APPLICATION_ID" }, 2));
    Criteria criteria = ZCCriteria.get(new Column("Linked_View_Components", "LINKED_TO"), view.getViewId(), 0);
    criteria = criteria.and(ZCCriteria.get(new Column("Page_Component", "IS_SYSTEM_COMPONENT"), Boolean.valueOf(false), 0));
    sql.setCriteria(criteria);
    DataObject linkedviewDo = PopulationUtil.getPersistence().get(sql);
    Iterator<Row> linkedViewItr = linkedviewDo.getRows("Linked_View_Components");
    while (linkedViewItr.hasNext()) {
      HashMap valueMap = new HashMap();
      Row linkedViewRow = linkedViewItr.next();
      Row viewCompRow = linkedviewDo.getRow("View_Component", linkedViewRow);
      Row pageCompRow = linkedviewDo.getRow("Page_Component",viewCompRow);
      Row webAppRow = linkedviewDo.getRow("WebApplication", pageCompRow);
      valueMap.put("CreatorComponentType",PackageConstants.CreatorComponentType.VIEW);
      valueMap.put("reference_type", "linkedViews");
      valueMap.put("ref_app_display_name", IAMEncoder.encodeHTML((String)webAppRow.get("APPLICATION_NAME")));
      valueMap.put("ref_app_link_name", webAppRow.get("LINK_NAME").toString());
      valueMap.put("ref_report_display_name", IAMEncoder.encodeHTML((String)pageCompRow.get("DISPLAY_NAME")));
      valueMap.put("ref_report_link_name", pageCompRow.get("COMPONENT_NAME").toString());
      valueMap.put("ref_field_display_name", IAMEncoder.encodeHTML((String)viewCompRow.get("DISPLAY_NAME")));
      valueMap.put("app_id", view.getApplication().getApplicationId());
      linkedViewRefList.add(valueMap);
    }
    return linkedViewRefList;
  }

  public static void getZiaFieldReferences(ZCFormField field,List ziaRefList,List<Long> fileIDList) throws Exception {
    // A set collects the ids of fields tied to this one through predictions or AI vertical fields,
    // so each appears once.
    Set<Long> referenceFieldIds = new HashSet<Long>();
    if(field.isPredictionBaseField()) {
      referenceFieldIds.addAll(field.getDerivedPredictionFields());
    }
    // When the AI microservice is not supported, derived prediction fields are also read through
    // ZCFormFieldWrapper.
    if (!FormAIUtil.isAIMicroServiceSupported()) {
      referenceFieldIds.addAll(ZCFormFieldWrapper.getDerivedPredictionFields(field));
    }
    if(field.isZiaBaseField()){
      referenceFieldIds.addAll(field.getDependentZiaVerticalFieldIds());
    }
    if(field.isPredictionDependentField()) {
      referenceFieldIds.addAll(field.getDependentPredictionFieldIds());
    }
    ZCForm form = field.getForm();
    // For an inline subform, form and application names come from the parent form of the subform
    // field, while the referenced fields are still looked up in the subform itself.
    ZCForm parentForm = form.isInlineSubForm().booleanValue() ? form.getParentFieldForInlineSubForm().getForm() : form;
    ZCApplication app = parentForm.getApplicationMeta();
    if (!referenceFieldIds.isEmpty()) {
      for (Long id : referenceFieldIds) {
        ZCFormField refField = form.getFormField(id);
        HashMap ziaMap = new HashMap();
        ziaMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.FORMFIELD);
        ziaMap.put("reference_type", "ai_fields_reference");
        ziaMap.put("current_component_name", IAMEncoder.encodeHTML(field.getDisplayName()));
        ziaMap.put("field_display_name", IAMEncoder.encodeHTML(refField.getDisplayName()));
        ziaMap.put("field_link_name", refField.getLabelName());
        ziaMap.put("form_display_name", IAMEncoder.encodeHTML(parentForm.getDisplayName()));
        ziaMap.put("form_link_name", parentForm.getLinkName());
        ziaMap.put("app_display_name", IAMEncoder.encodeHTML(app.getApplicationName()));
        ziaMap.put("app_link_name", app.getApplicationLinkName());
        ziaMap.put("app_id", app.getApplicationId());
        if(form.isInlineSubForm()){
          ZCFormField subFormField = form.getParentFieldForInlineSubForm();
          ziaMap.put("subform_display_name", IAMEncoder.encodeHTML(subFormField.getDisplayName()));
          ziaMap.put("subform_link_name", subFormField.getLabelName());
        }
        ziaRefList.add(ziaMap);
      }
    }
    // Training criteria that use the workflow files add further fields, reported with the same map
    // shape.
    if (fileIDList != null && !fileIDList.isEmpty()) {
      Set<Long> criteriaReferenceFieldIds = getZiaTriningCriteriaReferences(field,fileIDList);
      if (!criteriaReferenceFieldIds.isEmpty()) {
        for (Long id : criteriaReferenceFieldIds) {
          ZCFormField refField = form.getFormField(id);
          HashMap ziaMap = new HashMap();
          ziaMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.FORMFIELD);
          ziaMap.put("reference_type", "ai_fields_reference");
          ziaMap.put("current_component_name", IAMEncoder.encodeHTML(field.getDisplayName()));
          ziaMap.put("field_display_name", IAMEncoder.encodeHTML(refField.getDisplayName()));
          ziaMap.put("field_link_name", refField.getLabelName());
          ziaMap.put("form_display_name", IAMEncoder.encodeHTML(parentForm.getDisplayName()));
          ziaMap.put("form_link_name", parentForm.getLinkName());
          ziaMap.put("app_display_name", IAMEncoder.encodeHTML(app.getApplicationName()));
          ziaMap.put("app_link_name", app.getApplicationLinkName());
          ziaMap.put("app_id", app.getApplicationId());
          if(form.isInlineSubForm()){
            ZCFormField subFormField = form.getParentFieldForInlineSubForm();
            ziaMap.put("subform_display_name", IAMEncoder.encodeHTML(subFormField.getDisplayName()));
            ziaMap.put("subform_link_name", subFormField.getLabelName());
          }
          ziaRefList.add(ziaMap);
        }
      }
    }
  }

  public static Set<Long> getZiaTriningCriteriaReferences(ZCFormField field,List<Long> fileIDList) throws Exception {
    // Returns the FORM_COMPONENT_ID of each field whose prediction model's TRAINING_CRITERIA_ID is
    // in fileIDList, as an unmodifiable set. Any exception is logged and the empty set is returned
    // instead.
    Set<Long> criteriaReferenceFieldIds = Collections.emptySet();
    try
    {
      SelectQuery query = new SelectQueryImpl(Table.getTable("Field_Zia_Model"));
      Join join = new Join("Field_Zia_Model", "Zia_Prediction_Models", new String[] { "MODEL_ID" }, new String[] { "ZIA_PREDICTION_MODEL_ID" }, 2);
      query.addJoin(join);
      query.addSelectColumn(new Column("Field_Zia_Model", "FORM_COMPONENT_ID"));
      Criteria criteria = new Criteria(new Column("Zia_Prediction_Models", "TRAINING_CRITERIA_ID"), fileIDList.toArray(), 8);
      query.setCriteria(criteria);
      criteriaReferenceFieldIds = Collections.unmodifiableSet(CPAUtil.getFirstIndexValueSetForQuery(query));
    }
    catch (Exception e)
    {
      out.log(Level.SEVERE, "EXCEPTION", e);
    }
    return criteriaReferenceFieldIds;
  }

  public static void getFormulaFieldReferences(List<Long> fileIDList,List formulaRefList) throws Exception {
    // Overload with no current element name.
    getFormulaFieldReferences(fileIDList,formulaRefList,null);
  }

  public static void getFormulaFieldReferences(List<Long> fileIDList,List formulaRefList,String curElemName) throws Exception {
    // Formula fields whose script workflow file is in the list, one formula_reference map each;
    // the field's form and application come from ReferenceUtil.getApplicationForFormID.
    if(!fileIDList.isEmpty()){
      SelectQuery formulaQuery = new SelectQueryImpl(new Table("Form_Script_Workflow"));
      formulaQuery.addSelectColumn(new Column(null, "*"));
      formulaQuery.setCriteria(ZCCriteria.get(new Column("Form_Script_Workflow", "FILE_ID"),  fileIDList.toArray(), 8));
      formulaQuery.addJoin(new Join("Form_Script_Workflow", "Form_Component", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
      DataObject formulaDO = PopulationUtil.getPersistence().get(formulaQuery);
      Iterator<Row> formulaRows = formulaDO.getRows("Form_Script_Workflow");
      while (formulaRows.hasNext()) {
        Row formulaRow = formulaRows.next();
        Long formCompID = (Long)formulaRow.get("FORM_COMPONENT_ID");
        Row formCompRow = formulaDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompID, 0));
        Long formID = (Long)formCompRow.get("FORM_ID");
        ZCApplication newApp = ReferenceUtil.getApplicationForFormID(formID);
        ZCForm refForm = newApp.getForm(formID);
        HashMap formulaMap = new HashMap();
        formulaMap.put("CreatorComponentType",PackageConstants.CreatorComponentType.FORMFIELD);
        formulaMap.put("reference_type", "formula_reference");
        if( curElemName != null) {
          formulaMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
        }
        formulaMap.put("field_display_name", IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()));
        formulaMap.put("field_link_name", formCompRow.get("LABEL_NAME").toString());
        formulaMap.put("form_display_name", IAMEncoder.encodeHTML(refForm.getDisplayName()));
        formulaMap.put("form_link_name", refForm.getLinkName());
        formulaMap.put("app_display_name", IAMEncoder.encodeHTML(newApp.getApplicationName()));
        formulaMap.put("app_link_name", newApp.getApplicationLinkName());
        formulaMap.put("app_id", newApp.getApplicationId());
        formulaRefList.add(formulaMap);
      }
    }
  }

  public static void getLookupCriteriaReferences(List<Long> fileIDList,List setFilterRefList) throws Exception {
    // Overload with no current element name.
    getLookupCriteriaReferences(fileIDList,setFilterRefList,null);
  }

	public static void getLookupCriteriaReferences(List<Long> fileIDList,
												   List setFilterRefList, String curElemName) throws Exception 
	{
		// Lookup fields whose filter criteria workflow file is in the list; each becomes one
		// lookup_filter map.
		if(!fileIDList.isEmpty())
		{
			SelectQuery lookupCriQuery = new SelectQueryImpl(new Table("Form_Select_Criteria_Workflow"));
			lookupCriQuery.addSelectColumn(new Column(null, "*"));
			lookupCriQuery.setCriteria(ZCCriteria.get(new Column("Form_Select_Criteria_Workflow", "FILE_ID"), fileIDList.toArray(),8));
			lookupCriQuery.addJoin(new Join("Form_Select_Criteria_Workflow", "Form_Component", 
										new String[]{"FORM_COMPONENT_ID"}, 
										new String[]{"FORM_COMPONENT_ID"}, 1));
			DataObject lookupDO = PopulationUtil.getPersistence().get(lookupCriQuery);
			Iterator<Row> lookupRows = lookupDO.getRows("Form_Select_Criteria_Workflow");
			while(lookupRows.hasNext())
			{
				String subformLinkName="", subformDisplayName="";
				
				Row lookupRow = lookupRows.next();
				Long lookupCompID = (Long) lookupRow.get("FORM_COMPONENT_ID");

				Row formCompRow = lookupDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), lookupCompID, 0));
				Long formID = (Long) formCompRow.get("FORM_ID");
				ZCForm refForm = BeanCreationUtil.getForm(formID);
				ZCApplication newApp = refForm.getApplication();
				
				// A lookup inside an inline subform is reported under the subform field's parent
				// form and application, with the subform field's names added.
				if(refForm.isInlineSubForm())
				{
					ZCFormField subFormField = refForm.getParentFieldForInlineSubForm();
					subformDisplayName = subFormField.getDisplayName();
					subformLinkName = subFormField.getLabelName();
					refForm = subFormField.getForm();
					newApp = refForm.getApplication();
				}	
	
				// Applications whose status is PRIVATEPUBLISH_CLONED_APP or excludable are left
				// out.
				if(newApp.getWebApplicationEntity().getStatus().intValue() != DataModelConstants.WebApplicationStatus.PRIVATEPUBLISH_CLONED_APP.getIntValue() &&
					!AppCreatorUtil.isExcludableApp(newApp.getWebApplicationEntity().getStatus()))
				{
					HashMap lookupFilterMap = new HashMap();
					lookupFilterMap.put("CreatorComponentType",PackageConstants.CreatorComponentType.FORMFIELD);
					lookupFilterMap.put("reference_type", "lookup_filter");
					if(curElemName != null) {
						lookupFilterMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
					}
					lookupFilterMap.put("field_display_name", IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()));
					lookupFilterMap.put("field_link_name", ((formCompRow.get("LABEL_NAME").toString())));
					
					if(!subformDisplayName.isEmpty())
					{
						lookupFilterMap.put("subform_display_name", IAMEncoder.encodeHTML(subformDisplayName));
						lookupFilterMap.put("subform_link_name", ((subformLinkName)));
					}	       
					lookupFilterMap.put("form_display_name", IAMEncoder.encodeHTML(refForm.getDisplayName()));
					lookupFilterMap.put("form_link_name", ((refForm.getLinkName())));
					lookupFilterMap.put("app_display_name", IAMEncoder.encodeHTML(newApp.getApplicationName()));
					lookupFilterMap.put("app_link_name", ((newApp.getApplicationLinkName())));
					lookupFilterMap.put("app_id", newApp.getApplicationId());
					setFilterRefList.add(lookupFilterMap);
				}    																																				
			}
		}
	}
	public static void getSubFormSortingReferences(ZCFormField field, List sortingRefList) throws Exception 
	{
		// The criterion depends on the field kind. A lookup is matched against reference sort
		// fields by RELATED_FORM_COMPONENT_ID; a composite field, with all its subfields, is
		// matched against direct and reference sort fields; any other field is matched by its own
		// id on both.
		Criteria sortingCriteria ;
		if(field.isLookupField())
		{
			sortingCriteria = ZCCriteria.get(new Column("SubForm_Sorting_Reference_Field", "RELATED_FORM_COMPONENT_ID"), field.getFormComponentId(), 0);
		}
		else if(field.isCompositeField())
		{
			List<Long> formCompIds = new ArrayList<Long>();
			formCompIds.add(field.getFormComponentId());
			SortedMap<Integer, ZCFormField> groupFields = field.getCompositeGroupFields();
			for(Map.Entry<Integer, ZCFormField> subField: groupFields.entrySet())
			{
				formCompIds.add(subField.getValue().getFormComponentId());
			}
			sortingCriteria = ZCCriteria.get(new Column("SubForm_Sorting_Direct_Field", "SORTING_FORM_COMPONENT_ID"), formCompIds.toArray(),  8);
			sortingCriteria = sortingCriteria.or(ZCCriteria.get(new Column("SubForm_Sorting_Reference_Field", "REF_FORM_COMPONENT_ID"), formCompIds.toArray(),  8));
		}
		else
		{
			sortingCriteria = ZCCriteria.get(new Column("SubForm_Sorting_Direct_Field", "SORTING_FORM_COMPONENT_ID"), field.getFormComponentId(),  0);
			sortingCriteria = sortingCriteria.or(ZCCriteria.get(new Column("SubForm_Sorting_Reference_Field", "REF_FORM_COMPONENT_ID"), field.getFormComponentId(),  0));
		}
		// Form_Component rows are the subform fields whose sorting uses the field, since
		// SubForm_Sorting_Field joins on SUB_FORM_COMPONENT_ID.
		SelectQuery sortingQuery = new SelectQueryImpl(new Table("Form_Component"));
		sortingQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		sortingQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
		sortingQuery.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
		sortingQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
		sortingQuery.addSelectColumn(new Column("SubForm_Sorting_Field", "SORTING_FIELD_ID"));
		sortingQuery.addSelectColumn(new Column("SubForm_Sorting_Field", "SUB_FORM_COMPONENT_ID"));
		sortingQuery.addJoin(new Join("Form_Component", "SubForm_Sorting_Field", new String[]{"FORM_COMPONENT_ID"}, new String[]{"SUB_FORM_COMPONENT_ID"}, 1));
		sortingQuery.addJoin(new Join("SubForm_Sorting_Field", "SubForm_Sorting_Direct_Field", new String[]{"SORTING_FIELD_ID"}, new String[]{"SORTING_FIELD_ID"}, 1));
		sortingQuery.addJoin(new Join("SubForm_Sorting_Field", "SubForm_Sorting_Reference_Field", new String[]{"SORTING_FIELD_ID"}, new String[]{"SORTING_FIELD_ID"}, 1));
		sortingQuery.setCriteria(sortingCriteria);
		DataObject subFormSortingDO = PopulationUtil.getPersistence().get(sortingQuery);
		Iterator<Row> formCompRows = subFormSortingDO.getRows("Form_Component");
		while(formCompRows.hasNext())
		{
			Row formCompRow = formCompRows.next();
			Long formID = (Long) formCompRow.get("FORM_ID");
			// One subform_sort map per subform field, with form and application from
			// ReferenceUtil.
			ZCApplication newApp = ReferenceUtil.getApplicationForFormID(formID);
			ZCForm refForm = newApp.getForm(formID);
			
			HashMap subFormSortingMap = new HashMap();
			subFormSortingMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.FORMFIELD);
			subFormSortingMap.put("reference_type", "subform_sort");
			subFormSortingMap.put("field_display_name", IAMEncoder.encodeHTML(formCompRow.get("DISPLAY_NAME").toString()));
			subFormSortingMap.put("field_link_name", formCompRow.get("LABEL_NAME").toString());

			subFormSortingMap.put("form_display_name", IAMEncoder.encodeHTML(refForm.getDisplayName()));
			subFormSortingMap.put("form_link_name", refForm.getLinkName());
			subFormSortingMap.put("app_display_name", IAMEncoder.encodeHTML(newApp.getApplicationName()));
			subFormSortingMap.put("app_link_name",newApp.getApplicationLinkName());
			subFormSortingMap.put("app_id",newApp.getApplicationId());
			sortingRefList.add(subFormSortingMap);		
		}

	}
	public static void getHTMLPageReferences(List<Long> fileIDList, List htmlPageRefList, ZCApplication app) throws Exception 
	{	
		// Overload with no current element name.
		getHTMLPageReferences(fileIDList,htmlPageRefList,null, app);
	}

	public static void getHTMLPageReferences(List<Long> fileIDList, List htmlPageRefList, String curElemName, ZCApplication app) throws Exception 
	{	
		// HTML snippets whose workflow file is in the list; each becomes an html_page_reference
		// map with its component name as error_component_link_name.
		if(!fileIDList.isEmpty())
		{

			SelectQuery htmlQuery = new SelectQueryImpl(new Table("Workflow_Page"));
			htmlQuery.addSelectColumn(new Column(null, "*"));
			htmlQuery.setCriteria(ZCCriteria.get(new Column("Workflow_Page", "FILE_ID"), fileIDList.toArray(),8));
			htmlQuery.addJoin(new Join("Workflow_Page", "Page_Component", 
					new String[]{"WORKFLOW_PAGE_ID"}, 
					new String[]{"PAGE_COMPONENT_ID"}, 1));
			
			DataObject htmlDO = PopulationUtil.getPersistence().get(htmlQuery);
			Iterator<Row> htmlRows = htmlDO.getRows("Page_Component");
			List<String>  errorComponents = new ArrayList<>();
			boolean isCreator5 = ZohoCreatorUtil.isAccountCreator5();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
			while(htmlRows.hasNext())
			{
				Row htmlRow = htmlRows.next();
				
				String errorElemName = IAMEncoder.encodeHTML((String)htmlRow.get("COMPONENT_NAME"));
				// The parent page's display name is added when ReferenceUtil finds one; on Creator
				// 5 accounts the page and application details and the PAGE component type are
				// added as well.
				HashMap<String, Object> pageMap = ReferenceUtil.getParentPageOfHtmlSnippet(htmlRow.get("PAGE_COMPONENT_ID"));
				HashMap htmlPageMap = new HashMap();
				htmlPageMap.put("reference_type", "html_page_reference");
				if(curElemName != null)
				{
					htmlPageMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
				}
				if(!pageMap.isEmpty())
				{
					htmlPageMap.put("parent_page_display_name", IAMEncoder.encodeHTML(pageMap.get("page_display_name").toString()));   
					
					if(isCreator5)
					{
						ZCPage page = mmb.getZCPage((Long)pageMap.get("pageCompId"));
						htmlPageMap.put("page_display_name", IAMEncoder.encodeHTML(page.getDisplayName()));
						htmlPageMap.put("page_link_name", IAMEncoder.encodeHTML(page.getLinkName()));
						htmlPageMap.put("app_display_name", IAMEncoder.encodeHTML(page.getApplication().getApplicationName()));
						htmlPageMap.put("app_link_name", IAMEncoder.encodeHTML(page.getApplication().getApplicationLinkName()));
						htmlPageMap.put("app_id",page.getApplication().getApplicationId());
						htmlPageMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.PAGE);
					}
				}
				htmlPageMap.put("error_component_link_name",errorElemName);
				htmlPageRefList.add(htmlPageMap);
			}
			// On Creator 5 accounts, pages whose on-load script uses the files are appended too.
			if(isCreator5)
			{
				getPageOnLoadScriptReferences(fileIDList, htmlPageRefList, curElemName, app);
			}
		}

	}

	public static void getPageOnLoadScriptReferences(List<Long> fileIDList, List pageRefList, String curElemName, ZCApplication app) throws Exception {
		// Pages whose on-load script is one of the given ids, matched on
		// Page_Onload_Script.WORKFLOW_ID; each becomes an html_page_reference map with page and
		// app details from the page metadata.
		SelectQuery query = new SelectQueryImpl(new Table("Page_Onload_Script"));
		query.addSelectColumn(new Column(null, "*"));
		query.setCriteria(ZCCriteria.get(new Column("Page_Onload_Script", "WORKFLOW_ID"), fileIDList.toArray(),8));
		query.addJoin(new Join("Page_Onload_Script", "Page_Component",new String[]{"ZCPAGES_ID"},new String[]{"PAGE_COMPONENT_ID"}, 1));
		DataObject dataObject = PopulationUtil.getPersistence().get(query);
		Iterator<Row> rows = dataObject.getRows("Page_Component");
		while(rows.hasNext()) {
			HashMap pageMap = new HashMap();
			Row row = rows.next();
			Long pageId = (Long)row.get("PAGE_COMPONENT_ID");
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCPage page = mmb.getZCPage(pageId);
			pageMap.put("reference_type", "html_page_reference");
			pageMap.put("page_display_name", IAMEncoder.encodeHTML(page.getDisplayName()));
			pageMap.put("page_link_name", IAMEncoder.encodeHTML(page.getLinkName()));
			pageMap.put("app_display_name", IAMEncoder.encodeHTML(page.getApplication().getApplicationName()));
			pageMap.put("app_link_name", IAMEncoder.encodeHTML(page.getApplication().getApplicationLinkName()));
			pageMap.put("app_id",page.getApplication().getApplicationId());
			pageMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.PAGE);
			pageRefList.add(pageMap);
		}
	}
	public static boolean  getZohoReportsReference(Long formCompId, ResourceBundle rb, List refList) throws Exception {
		
		// Pivot reports built on a column of the field: sub view component, report table select
		// column, report table column, AppCreator_Reports (ZC_TABLE_ID matched to BASED_ON), its
		// page component and application, ignoring system components.
		SelectQuery subquery = new  SelectQueryImpl(new Table("SubView_Components"));
		subquery.addSelectColumn(new Column(null, "*"));
		subquery.addJoin(new Join("SubView_Components","ZRTable_Select_Columns",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));
		subquery.addJoin(new Join("ZRTable_Select_Columns","ZRTable_Columns",new String[]{"COLUMN_ID"},new String[]{"COLUMN_ID"},2));
		subquery.addJoin(new Join("ZRTable_Columns","AppCreator_Reports",new String[]{"ZC_TABLE_ID"},new String[]{"BASED_ON"},2));
		subquery.addJoin(new Join("AppCreator_Reports","Page_Component",new String[]{"ZC_REPORT_ID"},new String[]{"PAGE_COMPONENT_ID"},2));
		subquery.addJoin(new Join("Page_Component","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},2));
			
		Criteria criteria = ZCCriteria.get(new Column("Page_Component","IS_SYSTEM_COMPONENT"), false, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("SubView_Components", "FORM_COMPONENT_ID"), formCompId, 0));
		subquery.setCriteria(criteria);
		DataObject zohoReportsDo = AppCreatorUtil.getPersistence().get(subquery);
		Iterator<Row> rowItr = zohoReportsDo.getRows("AppCreator_Reports");
		boolean hasReferences = false;
		while(rowItr.hasNext()) {
		  Row appCreatorRow = rowItr.next();
		  Row pageCompRow = zohoReportsDo.getRow("Page_Component",appCreatorRow);
		  Row webAppRow = zohoReportsDo.getRow("WebApplication",pageCompRow);
		  
		  HashMap reportMap = new HashMap();
		  reportMap.put("reference_type", "report_creation");
		  // REPORT_TYPE 1 is shown as Pivot Chart and anything else as Pivot Table.
		  reportMap.put("report_type", getTranslatedKeyForReportName((((Integer) appCreatorRow.get("REPORT_TYPE")).intValue())==1 ? "Pivot Chart": "Pivot Table", rb));
		  reportMap.put("report_display_name", IAMEncoder.encodeHTML(pageCompRow.get("DISPLAY_NAME").toString()));
		  reportMap.put("report_link_name",pageCompRow.get("COMPONENT_NAME").toString());
		  reportMap.put("app_display_name", IAMEncoder.encodeHTML(webAppRow.get("APPLICATION_NAME").toString()));
		  reportMap.put("app_link_name", webAppRow.get("LINK_NAME").toString());
		  refList.add(reportMap);
		  hasReferences = true;
		}
		// True when at least one map was added.
		return hasReferences;
	}
	public static void getGroupinSortingReferences(ZCFormField formField,List groupAndSortFieldViewList) throws Exception {
		// Overload with no current element name.
		getGroupinSortingReferences(formField,groupAndSortFieldViewList,null);
	}

	public static void getGroupinSortingReferences(ZCFormField formField,List groupAndSortFieldViewList,String curElemName) throws Exception {

		// Every view of the field's form is checked; a view that both groups and sorts by the
		// field adds two maps, group_report then sort_report.
		Iterator viewIdItr = formField.getForm().getViewIds();
		while(viewIdItr.hasNext()) {
		ZCView view = MetaManagerBeanImpl.getInstance().getView((Long)viewIdItr.next());
		ZCViewField viewField = view.getViewField(formField.getFormComponentId());
		if(viewField != null) {
			if(viewField.isGroupField()) {
				HashMap valMap = new HashMap();
				valMap.put("reference_type", "group_report");
				if(curElemName != null) {
					valMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
				}
				valMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.VIEW);
				valMap.put("report_display_name", IAMEncoder.encodeHTML(view.getDisplayName()));
				valMap.put("report_link_name", view.getViewLinkName());
				valMap.put("app_display_name", IAMEncoder.encodeHTML(view.getApplication().getApplicationName()));
				valMap.put("app_link_name", view.getApplication().getApplicationLinkName());
				valMap.put("app_id",view.getApplication().getApplicationId());
				groupAndSortFieldViewList.add(valMap);
			}
			if(viewField.isSortField()) {
				HashMap valMap = new HashMap();
				valMap.put("reference_type", "sort_report");
				if(curElemName != null) {
				valMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
				}
				valMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.VIEW);
				valMap.put("report_display_name", IAMEncoder.encodeHTML(view.getDisplayName()));
				valMap.put("report_link_name", view.getViewLinkName());
				valMap.put("app_display_name", IAMEncoder.encodeHTML(view.getApplication().getApplicationName()));
				valMap.put("app_link_name", view.getApplication().getApplicationLinkName());
				valMap.put("app_id",view.getApplication().getApplicationId());
				groupAndSortFieldViewList.add(valMap);
			}
		}
		}
	}
	public static void getFieldRenameReferences(ZCApplication app, ZCForm form, ZCFormField zcField, String columnName, List resList) throws Exception {
		// For each view of the field with a report table, the field's report column replaces
		// columnName when found, then ReportBuilderUtil looks up pivot dependencies for that
		// column. columnName keeps the last value found for later views. The first non-empty
		// result adds its dependent_packages list to resList and ends the search.
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<Long> viewIds = zcField.getViewIds();
		for(Long viewId : viewIds) {
			ZCView view = mmb.getView(viewId);
			ZCAnalyticsTable zcReport = view.getReportTable();
			if(zcReport != null) {
				for(ZCAnalyticsTableField reportField : zcReport.getFields()) {
					if(reportField.getFormField() != null && reportField.getFormField().getFormComponentId().equals(zcField.getFormComponentId())) {
						columnName= reportField.getColumnName();
						break;
					}	
				}
				HashMap refMap = ReportBuilderUtil.getRenameRefsOfPivotReport(app, form.getFormId(), zcReport.getZRTableId(), columnName);
				if(!refMap.isEmpty()) {
					resList.addAll((List) refMap.get("dependent_packages"));
					break;
				}	
			}	
		}
	}

    public static JSONObject getHybridAppAssociateReferences(Long appId) throws Exception {
        // For a stage app only a has-references flag is returned; otherwise each kind of dependent
        // component in the DataObject from FormDBQueryUtil is listed under DEVELOPMENT_REFERENCES.
        boolean isStageApp = EnvironmentUtil.isStageApp(appId);
        JSONObject hybridAppRef = FormDBQueryUtil.getHybridAppReferences(appId, !isStageApp);
        JSONObject referencesOutput = new JSONObject();
        if (isStageApp) {
            referencesOutput.put("HAS_STAGE_REFERENCES", hybridAppRef.getBoolean("has_referenes"));
        } else {
            DataObject dataObject = (DataObject) hybridAppRef.get("referenes_data_obect");
            JSONArray referencesList = new JSONArray();
            // referenceInputs is reused for every kind: reference_type is overwritten before each
            // call, and parent_form_details acts as a cache of parent subform details shared
            // across calls.
            JSONObject referenceInputs = new JSONObject();
            if(dataObject.getRow("WebApplication") != null) {
                String screenName = SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
                String appLinkName = dataObject.getRow("WebApplication").getString("LINK_NAME");
                referenceInputs.put("screen_name", screenName);
                referenceInputs.put("app_link_name", appLinkName);
                referenceInputs.put("parent_form_details", new JSONObject());
                Iterator<Row> arFields = dataObject.getRows("Form_AR_Field");
                if(arFields.hasNext()) {
                    referenceInputs.put("reference_type", "ar_field");
                    fillHybridReferences(dataObject,referencesList,arFields,referenceInputs);
                }
                Iterator<Row> ziaFields = dataObject.getRows("Zia_Field");
                if(ziaFields.hasNext()) {
                    referenceInputs.put("reference_type", "ai_field");
                    fillHybridReferences(dataObject,referencesList,ziaFields,referenceInputs);
                }
                Iterator<Row> oldIntegFields = dataObject.getRows("Form_Integ_Field");
                if(oldIntegFields.hasNext()) {
                    referenceInputs.put("reference_type", "integration_field");
                    fillHybridReferences(dataObject,referencesList,oldIntegFields,referenceInputs);
                }
                Iterator<Row> integFields = dataObject.getRows("Form_Integration_Field");
                if(integFields.hasNext()) {
                    referenceInputs.put("reference_type", "integration_field");
                    fillHybridReferences(dataObject,referencesList,integFields,referenceInputs);
                }
                Iterator<Row> fileUplFields = dataObject.getRows("Form_File_Upload");
                if(fileUplFields.hasNext()) {
                    referenceInputs.put("reference_type", "file_upload_field");
                    fillHybridReferences(dataObject,referencesList,fileUplFields,referenceInputs);
                }
                Iterator<Row> lookupFields = dataObject.getRows("Form_Select_Option");
                if(lookupFields.hasNext()) {
                    referenceInputs.put("reference_type", "lookup_field");
                    fillHybridReferences(dataObject,referencesList,lookupFields,referenceInputs);
                }
                // Integration forms are the Form rows whose CATEGORY is the third-party form
                // category.
                Iterator<Row> integForms = dataObject.getRows("Form",ZCCriteria.get(new Column("Form","CATEGORY"),Integer.valueOf(FormEnums.FormCategory.THIRD_PARTY_FORM.getFormCategory()),0));
                if(integForms.hasNext()) {
                    referenceInputs.put("reference_type", "integration_form");
                    fillHybridReferences(dataObject,referencesList,integForms,referenceInputs);
                }
            }            
            referencesOutput.put("DEVELOPMENT_REFERENCES", referencesList);
        }
        return referencesOutput;
    }

    public static JSONObject getHybridAppDisAssociateReferences(Long appId) throws Exception {
        // Combines lookup references from FormDBQueryUtil with cross-application lookups from
        // getOtherAppLookupReferences. For a stage app the flag is true when either source has
        // references.
        boolean isStageApp = EnvironmentUtil.isStageApp(appId);
        JSONObject otherAppRelatedLookupRef = FormDBQueryUtil.getOtherAppRelatedLookupReferences(appId, !isStageApp);
        JSONArray otherAppLookupRef = getOtherAppLookupReferences(appId);
        JSONObject referencesOutput = new JSONObject();
        if (isStageApp) {
            referencesOutput.put("HAS_STAGE_REFERENCES", otherAppRelatedLookupRef.getBoolean("has_referenes") || otherAppLookupRef.length() > 0);
        } else {
            DataObject dataObject = (DataObject) otherAppRelatedLookupRef.get("referenes_data_obect");
            JSONArray referencesList = new JSONArray();
            if(dataObject.getRow("WebApplication") != null) {
                String screenName = SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
                String appLinkName = dataObject.getRow("WebApplication").getString("LINK_NAME");
                JSONObject referenceInputs = new JSONObject();
                referenceInputs.put("screen_name", screenName);
                referenceInputs.put("app_link_name", appLinkName);
                referenceInputs.put("parent_form_details", new JSONObject());
                Iterator<Row> lookupFields = dataObject.getRows("Form_Select_Option");
                if (lookupFields.hasNext()) {
                    referenceInputs.put("reference_type", "lookup_field");
                    fillHybridReferences(dataObject, referencesList, lookupFields, referenceInputs);
                }
            }
            // Each cross-application lookup is copied into the same shape as the other entries,
            // using its ViewLink as the URL.
            for(Object otherAppLookup: otherAppLookupRef) {
                JSONObject reference = (JSONObject)otherAppLookup;
                JSONObject fieldDetails = new JSONObject();
                fieldDetails.put("COMPONENT_DISPLAY_NAME", reference.get("ReferredFieldDisplayName"));
                fieldDetails.put("COMPONENT_FORM_DISPLAY_NAME", reference.get("ReferredFormDisplayName"));
                fieldDetails.put("COMPONENT_URL", reference.get("ViewLink"));
                fieldDetails.put("COMPONENT_TYPE", "lookup_field");
                referencesList.put(fieldDetails);
            }
            referencesOutput.put("DEVELOPMENT_REFERENCES", referencesList);
        }
        return referencesOutput;
    } 

    private static void fillHybridReferences(DataObject dataObject,JSONArray referencesList,Iterator<Row> rows,JSONObject referenceInputs) throws com.adventnet.persistence.DataAccessException {
        // Adds one JSON entry per row. Integration forms link to the form builder; other rows are
        // fields, linked to the field in the builder. For a field in an inline subform, the parent
        // form's names and the subform field come from FormDBQueryUtil.getChildFormsFormId, cached
        // in parent_form_details by form id, and the field link becomes subform field dot field,
        // for example Items.Qty.
        while(rows.hasNext()) {
            String referenceType = referenceInputs.getString("reference_type");
            String screenName = referenceInputs.getString("screen_name");
            String appLinkName = referenceInputs.getString("app_link_name");
            JSONObject parentFormDetails = referenceInputs.getJSONObject("parent_form_details");
            JSONObject fieldDetails = new JSONObject();
            String formLinkName;
            String formDisplayName;
            Row row = rows.next();
            if("integration_form".equals(referenceType)) {
                Row pageCompRow = dataObject.getRow("Page_Component", row);
                fieldDetails.put("COMPONENT_DISPLAY_NAME", pageCompRow.getString("DISPLAY_NAME"));
                fieldDetails.put("COMPONENT_URL", FormBuilderUtil.getFormBuilderUrl(screenName, appLinkName, pageCompRow.getString("COMPONENT_NAME")));
            } else {
                Row formCompRow = dataObject.getRow("Form_Component", row);
                fieldDetails.put("COMPONENT_DISPLAY_NAME", formCompRow.getString("DISPLAY_NAME"));
                Row formRow = dataObject.getRow("Form", formCompRow);
                String fieldLinkName = formCompRow.getString("LABEL_NAME");
                if(FormEnums.FormCategory.isInlineForm(formRow.getInt("CATEGORY"))) {
                    String formId = String.valueOf(formRow.getLong("FORM_ID"));
                    if(!parentFormDetails.has(formId)) {
                        parentFormDetails.put(formId, FormDBQueryUtil.getChildFormsFormId(new HashSet<>(Arrays.asList(new Long[]{formRow.getLong("FORM_ID")}))).get(0));
                    }
                    JSONObject currentFormDetail =  parentFormDetails.getJSONObject(formId);
                    formLinkName = currentFormDetail.getString("COMPONENT_NAME");
                    formDisplayName = currentFormDetail.getString("FORM_DISPLAY_NAME");
                    fieldLinkName = currentFormDetail.getString("FIELD_LINK_NAME") + "." + fieldLinkName;
                    fieldDetails.put("COMPONENT_SUBFORM_DISPLAY_NAME", currentFormDetail.getString("FIELD_DISPLAY_NAME"));
                } else {
                    Row pageCompRow = dataObject.getRow("Page_Component", formRow);
                    formLinkName = pageCompRow.getString("COMPONENT_NAME");
                    formDisplayName = pageCompRow.getString("DISPLAY_NAME");
                }
                fieldDetails.put("COMPONENT_FORM_DISPLAY_NAME", formDisplayName);
                fieldDetails.put("COMPONENT_URL", FormBuilderUtil.getBuilderURL(screenName, appLinkName, formLinkName, fieldLinkName));
            }
            fieldDetails.put("COMPONENT_TYPE", referenceType);
            referencesList.put(fieldDetails);
        }
    }

    public static void getFormTemplateFieldReferences(Long formCompId, List templateFieldRefList, String curElemName) throws ZCLSQLException {
        // A null field id adds nothing.
        if(formCompId==null) {
            return;
        }
        // Fields whose template placeholders refer to the given field, joined up to their form,
        // page component and application. The two DISPLAY_NAME columns get distinct aliases so the
        // data set can tell them apart by name.
        SelectQuery templateFieldQuery = new SelectQueryImpl(new Table("Form_Field_Template_PlaceHolders"));
        templateFieldQuery.addSelectColumn(new Column("Form_Component", "COMPONENT_TYPE"));
        templateFieldQuery.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME", "Form_ComponentDISPLAY_NAME"));
        templateFieldQuery.addSelectColumn(new Column("Form_Component", "LABEL_NAME"));
        templateFieldQuery.addSelectColumn(new Column("Form", "FORM_ID"));
        templateFieldQuery.addSelectColumn(new Column("Form", "CATEGORY"));
        templateFieldQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME", "Page_ComponentDISPLAY_NAME"));
        templateFieldQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
        templateFieldQuery.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
        templateFieldQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_NAME"));
        templateFieldQuery.addSelectColumn(new Column("WebApplication", "LINK_NAME"));
        templateFieldQuery.addSelectColumn(new Column("WebApplication", "STATUS"));
        templateFieldQuery.setCriteria(ZCCriteria.get(new Column("Form_Field_Template_PlaceHolders","REFERRED_FORM_COMPONENT_ID"),formCompId,0));
        templateFieldQuery.addJoin(new Join("Form_Field_Template_PlaceHolders","Form_Field_Template",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},Join.INNER_JOIN));
        templateFieldQuery.addJoin(new Join("Form_Field_Template","Form_Component",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},Join.INNER_JOIN));
        templateFieldQuery.addJoin(new Join("Form_Component","Form",new String[]{"FORM_ID"},new String[]{"FORM_ID"},Join.INNER_JOIN));
        templateFieldQuery.addJoin(new Join("Form","Page_Component",new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.INNER_JOIN));
        templateFieldQuery.addJoin(new Join("Page_Component", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.INNER_JOIN));
        HashMap<Long,HashMap<String,Object>> parentFormDetails=new HashMap<>();
        // try-with-resources closes the data set even when reading a row fails.
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(templateFieldQuery)) {
            while(zcDataSet.next()) {
                // Rows in excludable applications are skipped.
                if(AppCreatorUtil.isExcludableApp((Integer) zcDataSet.getValue("STATUS"))) {
                    continue;
                }
                HashMap templateFieldMap=new HashMap();
                templateFieldMap.put("CreatorComponentType", PackageConstants.CreatorComponentType.FORMFIELD);
                // component type 42 is the barcode field
                if(((Integer) zcDataSet.getValue("COMPONENT_TYPE")).intValue() == 42){
                    templateFieldMap.put("reference_type","barcode_reference");
                }
                if(curElemName!=null){
                    templateFieldMap.put("current_component_name", IAMEncoder.encodeHTML(curElemName));
                }
                templateFieldMap.put("field_display_name", IAMEncoder.encodeHTML(zcDataSet.getValue("Form_ComponentDISPLAY_NAME").toString()));
                templateFieldMap.put("field_link_name", zcDataSet.getValue("LABEL_NAME").toString());
                // For a field inside an inline subform, the parent form and subform field names
                // come from FormDBQueryUtil.getParentSubformDetails, cached per hidden form id for
                // this call.
                if(FormEnums.FormCategory.isInlineForm((Integer)zcDataSet.getValue("CATEGORY"))){
                    Long subformHiddenFormId = (Long)zcDataSet.getValue("FORM_ID");
                    if(!parentFormDetails.containsKey(subformHiddenFormId)) {
                        parentFormDetails.put(subformHiddenFormId, FormDBQueryUtil.getParentSubformDetails((Long)zcDataSet.getValue("FORM_ID")));
                    }
                    HashMap<String,Object> mainDetails=parentFormDetails.get(subformHiddenFormId);
                    templateFieldMap.put("subform_display_name",IAMEncoder.encodeHTML(mainDetails.get("SubFormDisplayName").toString()));
                    templateFieldMap.put("subform_link_name",mainDetails.get("SubFormLinkName"));
                    templateFieldMap.put("form_display_name",IAMEncoder.encodeHTML(mainDetails.get("MainFormDisplayName").toString()));
                    templateFieldMap.put("form_link_name",mainDetails.get("MainFormLinkName"));
                }else{
                    templateFieldMap.put("form_display_name",IAMEncoder.encodeHTML(zcDataSet.getValue("Page_ComponentDISPLAY_NAME").toString()));
                    templateFieldMap.put("form_link_name",zcDataSet.getValue("COMPONENT_NAME"));
                }
                templateFieldMap.put("app_display_name", IAMEncoder.encodeHTML(zcDataSet.getValue("APPLICATION_NAME").toString()));
                templateFieldMap.put("app_link_name", zcDataSet.getValue("LINK_NAME"));
                templateFieldMap.put("app_id", zcDataSet.getValue("APPLICATION_ID"));
                templateFieldRefList.add(templateFieldMap);
            }
        }
    }

    private static List<Long> getSubViewComponentIds(ZCFormField formField) throws MetaException {
        // Returns the SUBVIEW_COMPONENT_ID of every sub view component bound to the field, or an
        // immutable empty list when there are none or the query fails.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("SubView_Components"));
        selectQuery.addSelectColumn(new Column("SubView_Components", "SUBVIEW_COMPONENT_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("SubView_Components", "FORM_COMPONENT_ID"), formField.getFormComponentId(), 0));
        try {
            try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                if (dataSet.next()) {
                    List<Long> subViewCompIds = new ArrayList<>();
                    do {
                        subViewCompIds.add((Long) dataSet.getValue("SUBVIEW_COMPONENT_ID"));
                    } while (dataSet.next());
                    return subViewCompIds;
                }
                return List.of();
            }
        } catch (ZCLSQLException exception) {
            // On a query error the exception is passed to MetaException.wrapException and the
            // empty list is returned.
            MetaException.wrapException(exception);
            return List.of();
        }
    }

    public static JSONObject getOldDevZoneUnsupportedComponentReferences() throws Exception{
        // Groups the fields reported by FormDBQueryUtil.getOldDevZoneUnsupportedComponents into
        // AI, integration and user-choice lists. A list's key is present only when it has rows,
        // and the output is empty when there are no Form_Component rows.
        DataObject dataObject = FormDBQueryUtil.getOldDevZoneUnsupportedComponents();
        JSONObject referencesOutput = new JSONObject();
        if(dataObject.getRow("Form_Component") != null) {
            // fillDevZoneReferences reads its inputs from this object; rows is replaced before
            // each call, while the parent details cache is shared.
            JSONObject referenceInputs = new JSONObject();
            referenceInputs.put("screen_name", SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId()));
            referenceInputs.put("parent_form_details", new JSONObject());
            referenceInputs.put("data_object", dataObject);
            Iterator<Row> ziaFields = dataObject.getRows("Zia_Field");
            if(ziaFields.hasNext()) {
                referenceInputs.put("rows", ziaFields);
                referencesOutput.put("zia_field_references", fillDevZoneReferences(referenceInputs));
            }
            Iterator<Row> oldIntegFields = dataObject.getRows("Form_Integ_Field");
            Iterator<Row> integFields = dataObject.getRows("Form_Integration_Field");
            if (oldIntegFields.hasNext() || integFields.hasNext()) {
                JSONArray integReferencesList = new JSONArray();
                // Newer integration fields come first, then the older ones are appended to the
                // same array.
                if(integFields.hasNext()) {
                    referenceInputs.put("rows", integFields);
                    integReferencesList = fillDevZoneReferences(referenceInputs);
                }
                if (oldIntegFields.hasNext()) {
                    referenceInputs.put("rows", oldIntegFields);
                    JSONArray oldIntegReferencesList = fillDevZoneReferences(referenceInputs);
                    for (int i = 0; i < oldIntegReferencesList.length(); i++) {
                        integReferencesList.put(oldIntegReferencesList.getJSONObject(i));
                    }
                }
                referencesOutput.put("integ_field_references", integReferencesList);
            }
            Iterator<Row> userChoiceFields = dataObject.getRows("System_Lookup_Values");
            if(userChoiceFields.hasNext()) {
                referenceInputs.put("rows", userChoiceFields);
                referencesOutput.put("user_field_references", fillDevZoneReferences(referenceInputs));
            }
        }
        return  referencesOutput;   
    }

    private static JSONArray fillDevZoneReferences(JSONObject referenceInputs) throws com.adventnet.persistence.DataAccessException {
        // Builds one entry per row with the field, form and app names and a builder link. Fields
        // in inline subforms use parent details cached in parent_form_details, with the link made
        // from the subform field and field link names.
        Iterator<Row> rows = (Iterator<Row>) referenceInputs.get("rows");
        JSONArray referencesList = new JSONArray();
        String screenName = referenceInputs.getString("screen_name");
        JSONObject parentFormDetails = referenceInputs.getJSONObject("parent_form_details");
        DataObject dataObject = (DataObject) referenceInputs.get("data_object");
        while(rows.hasNext()) {
            JSONObject fieldDetails = new JSONObject();
            Row row = rows.next();
            Row formCompRow = dataObject.getRow("Form_Component", row);
            Row formRow = dataObject.getRow("Form", formCompRow);
            Row pageCompRow = dataObject.getRow("Page_Component", formRow);
            Row webAppRow = dataObject.getRow("WebApplication", pageCompRow);
            fieldDetails.put("field_name", formCompRow.getString("DISPLAY_NAME"));
            String fieldLinkName = formCompRow.getString("LABEL_NAME");
            String formLinkName;
            String formDisplayName;
            if(FormEnums.FormCategory.isInlineForm(formRow.getInt("CATEGORY"))) {
                String formId = String.valueOf(formRow.getLong("FORM_ID"));
                if(!parentFormDetails.has(formId)) {
                    parentFormDetails.put(formId, FormDBQueryUtil.getChildFormsFormId(new HashSet<>(Arrays.asList(new Long[]{formRow.getLong("FORM_ID")}))).get(0));
                }
                JSONObject currentFormDetail =  parentFormDetails.getJSONObject(formId);
                formLinkName = currentFormDetail.getString("COMPONENT_NAME");
                formDisplayName = currentFormDetail.getString("FORM_DISPLAY_NAME");
                fieldLinkName = currentFormDetail.getString("FIELD_LINK_NAME") + "." + fieldLinkName;
                fieldDetails.put("subform_field_name", currentFormDetail.getString("FIELD_DISPLAY_NAME"));
            } else {
                formLinkName = pageCompRow.getString("COMPONENT_NAME");
                formDisplayName = pageCompRow.getString("DISPLAY_NAME");
            }
            fieldDetails.put("form_name", formDisplayName);
            fieldDetails.put("app_name", webAppRow.getString("APPLICATION_NAME"));
            fieldDetails.put("component_url", FormBuilderUtil.getBuilderURL(screenName, webAppRow.getString("LINK_NAME"), formLinkName, fieldLinkName));
            referencesList.put(fieldDetails);
        }
        return referencesList;
    }    

    public static HashMap getReportReferences(List<Long> fileIDList, ZCApplication app) throws Exception
    {
    	// null is cast to String to pick the map-returning overload; an untyped null would match
    	// both three-argument overloads.
    	return getReportReferences(fileIDList, app, (String) null);
    }

	public static HashMap getReportReferences(List<Long> fileIDList,ZCApplication app,String curElemName) throws Exception {
		// Returns a map with keys customfilter, criteriafilter, ConditionalFormattingCriteria,
		// CustomActionCriteria and savedViewCriRef, each present only when it has entries; the map
		// is empty when fileIDList is empty.
		HashMap criteriaMap = new HashMap();
		if(!fileIDList.isEmpty()){

			List criteriaRefList = new ArrayList();
			List filterRefList = new ArrayList();
			List conditionalFormatRefList = new ArrayList();
			List customActionRefList = new ArrayList();
			List reportCreationErrorList = new ArrayList();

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
				HashMap savedViewObj = ReferenceUtil.getSavedViewReferences(viewID);
				if(savedViewObj.size()>0){
					// Saved views are grouped under parentViewLinkName-parentViewDisplayName.
					String keyName = savedViewObj.get("parentViewLinkName")+ "-" + savedViewObj.get("parentViewDisplayName");
					List valList = new ArrayList();
					if(savedViewMap.containsKey(keyName)){
						valList = (List) savedViewMap.get(keyName);
					}
					valList.add(savedViewObj);
					savedViewMap.put(keyName,valList);
				}else{
					// A view with page id 0 is resolved to its host report through
					// getDataBlockReferenceDO and skipped when none is found.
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
				// The saved view group carries the delete alert message for the current request.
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

}
