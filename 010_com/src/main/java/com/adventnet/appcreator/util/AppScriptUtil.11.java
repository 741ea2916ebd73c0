package com.adventnet.appcreator.util;

import com.adventnet.appcreator.populate.PopulateException;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Static checks on where application components are referenced before an operation on them is
 * allowed.
 */
public class AppScriptUtil 
{
	
	//This method is used to validate whether a particular formcomponent is used in any scripts/filters etc
        public static void validateFormComponentOpn(Long excludedPage, Long excludeForm, Row pageComponentRow, Row formComponentRow, String msg ) throws DataAccessException,PopulateException
        {
                // fcId is compared against rows found below so the component's own entries are
                // skipped, and against payment attributes. fId selects the form type and the
                // payment settings.
                Long fId = (Long)formComponentRow.get("FORM_ID");
                Long fcId = (Long)formComponentRow.get("FORM_COMPONENT_ID");

                Criteria formcr = new Criteria(new Column("Form", "FORM_ID"), fId, 0);
                DataObject formObject = AppCreatorUtil.getCachedPer().get("Form", formcr);
                // formType gates the task checks further down. The cast and unboxing need a Form
                // row with a non-null FORM_TYPE.
                int formType = (Integer) formObject.getFirstValue("Form", "FORM_TYPE");

                //Check for the component's usage in View filter
                String viewNames=null;
                String viewPostFix = "";
                List tableList = new ArrayList();
                tableList.add("Application_Page");
                tableList.add("Page_Component");
                tableList.add("AppCreator_Views");
                tableList.add("View_To_Criteria");
                tableList.add("Boolean_Expressions");
                tableList.add("Criteria_Components");
                tableList.add("Form_Component");

                // Every usage query with this condition compares PAGE_ID against excludedPage. The
                // function and html page checks have no such condition.
                Criteria cr = new Criteria(new Column("Application_Page", "PAGE_ID"), excludedPage, 1);
                cr = cr.and(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));

                DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList, cr);

                tableList = new ArrayList();
                tableList.add("Application_Page");
                tableList.add("Page_Component");
                tableList.add("AppCreator_Views");
                tableList.add("View_To_BaseCriteria");
                tableList.add("Boolean_Expressions");
                tableList.add("Criteria_Components");
                tableList.add("Form_Component");

                cr = new Criteria(new Column("Application_Page", "PAGE_ID"), excludedPage, 1);
                cr = cr.and(new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));

                // The two queries differ only in View_To_Criteria versus View_To_BaseCriteria.
                // Merging the results lets one pass over Page_Component cover views that use the
                // component through either kind of criteria.
                dataObject.merge(AppCreatorUtil.getPersistence().get(tableList, cr));

                Iterator itr = dataObject.getRows("Page_Component");
                while (itr.hasNext())
                {
                        Row row = (Row) itr.next();
                        // The first match uses the singular heading. Each further match switches
                        // to the plural heading and appends its name after a comma. For views 'A'
                        // and 'B' the result is the plural heading followed by "A, B".
                        if (viewNames == null)
                        {
                                viewPostFix = "\nIt is used in atleast one of the filters of view : ";
                                viewNames = row.get("COMPONENT_NAME")+"";
                        }
                        else
                        {
                                viewPostFix = "\nIt is used in filters of the following views : \n";
                                viewNames += ", " + "" + row.get("COMPONENT_NAME");
                        }
                }

                //Check for the component's usage in form select filters
                String formSelectCriteriaNames=null;
                String formSelectCriteriaPostFix = "";
                List tableList1 = new ArrayList();
                tableList1.add("Application_Page");
                tableList1.add("Page_Component");
                tableList1.add("Form");
                tableList1.add("Form_Component");
                tableList1.add("Form_Select");
                tableList1.add("Form_Select_Criteria");
                tableList1.add("Boolean_Expressions");

                Criteria cr1 = null;
                SelectQuery query = QueryConstructor.get(tableList1, cr1);

                // Criteria_Components is not in tableList1, so it is joined here on
                // BOOLEAN_EXPRESSION_ID. Without this join, the FORM_COMPONENT_ID condition set
                // below would name a table that is not part of the query.
                Join j = new Join("Boolean_Expressions", "Criteria_Components", new String[] { "BOOLEAN_EXPRESSION_ID" }, new String[] {"BOOLEAN_EXPRESSION_ID"}, 2);
                query.addJoin(j);

                cr1 = new Criteria(new Column("Application_Page", "PAGE_ID"), excludedPage, 1);
		// excludeForm is optional. When it is null, no form condition is added.
		if(excludeForm!=null)
		{
	                cr1 = cr1.and(new Criteria(new Column("Form","FORM_ID"),excludeForm,1));
		}
                cr1 = cr1.and(new Criteria(new Column("Criteria_Components", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));

                query.setCriteria(cr1);

                DataObject dataObject1 = AppCreatorUtil.getPersistence().get(query);
                Iterator itr1 = dataObject1.getRows("Form_Component");
                while (itr1.hasNext())
                {
                        Row formCompRow = (Row) itr1.next();
			// The query can return the checked component's own row. Skipping it keeps a select
			// field from being reported as using itself.
			if(!formComponentRow.get("FORM_COMPONENT_ID").equals(formCompRow.get("FORM_COMPONENT_ID")))
			{
	                        Row formRow = dataObject1.getRow("Form", formCompRow);
	                        Row pageCompRow = dataObject1.getRow("Page_Component", formRow);
	                        if (formSelectCriteriaNames == null)
	                        {
	                                formSelectCriteriaPostFix = "\nIt is used in the import criteria of the form select field : ";
	                                formSelectCriteriaNames = pageCompRow.get("COMPONENT_NAME") + "." +  formCompRow.get("LABEL_NAME");
	                        }
	                        else
	                        {
	                                formSelectCriteriaPostFix = "\nIt is used in the import criteria of the following form select fields : \n";
	                                formSelectCriteriaNames +=  ", " + pageCompRow.get("COMPONENT_NAME") + "." + formCompRow.get("LABEL_NAME");
	                        }
			}
                }

                //Check for the component's usage in the form action scripts
                String scriptName=null;
                String scriptPostFix = "";

                List tableList2 = new ArrayList();
                tableList2.add("Workflow_Templates");
                tableList2.add("Workflow_FormComponents");
                tableList2.add("FormAction");
                tableList2.add("Form");
                tableList2.add("Page_Component");
                tableList2.add("Application_Page");

                cr = new Criteria(new Column("Application_Page", "PAGE_ID"), excludedPage, 1);
                cr = cr.and(new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
		if(excludeForm!=null)
		{
	                cr = cr.and(new Criteria(new Column("Form","FORM_ID"),excludeForm,1));
		}

                DataObject dataObject2 = AppCreatorUtil.getPersistence().get(tableList2, cr);
                Iterator actionsList = dataObject2.getRows("FormAction");

                while (actionsList.hasNext())
                {
                        Row actionRow = (Row) actionsList.next();
                        Row pageRow = dataObject2.getRow("Page_Component", dataObject2.getRow("Form", actionRow));

                        if (scriptName == null)
                        {
                                scriptPostFix = "\nIt is used in ";
                                // EVENT is cast to Integer and turned into display text. The first
                                // match uses the singular heading, and later matches add one line
                                // each under the plural heading.
                                scriptName = "'" + DataModelConstants.getFormActionString((Integer)actionRow.get("EVENT"))+ "' script of the form " + pageRow.get("COMPONENT_NAME");
                        }
                        else
                        {
                                scriptPostFix = "\nIt is used in the following scipts : \n";
                                scriptName += "\n'" + DataModelConstants.getFormActionString((Integer)actionRow.get("EVENT"))+ "' script of the form " + pageRow.get("COMPONENT_NAME");
                        }
                }

		//Check for the usage of the component in the form button scripts
                String actionName=null;
                String actionPostFix = "";

                List tableList3 = new ArrayList();
                tableList3.add("Workflow_Templates");
                tableList3.add("Workflow_FormComponents");
                tableList3.add("Form_Button_WFlow");
		tableList3.add("Form_Button");
                tableList3.add("Form");
                tableList3.add("Page_Component");
                tableList3.add("Application_Page");

                cr = new Criteria(new Column("Application_Page", "PAGE_ID"), excludedPage, 1);
                cr = cr.and(new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
		if(excludeForm!=null)
		{
	                cr = cr.and(new Criteria(new Column("Form","FORM_ID"),excludeForm,1));
		}

                DataObject dataObject3 = AppCreatorUtil.getPersistence().get(tableList3, cr);
                Iterator actionsList1 = dataObject3.getRows("Form_Button_WFlow");

                while (actionsList1.hasNext())
                {
                        Row actionRow = (Row) actionsList1.next();
			// The Form_Button row is found by BUTTON_ID, and its FORM_ID then leads to the Form
			// and Page_Component rows.
			Criteria actCR = new Criteria(new Column("Form_Button","BUTTON_ID"),actionRow.get("BUTTON_ID"),0);
			Row buttonRow = dataObject3.getRow("Form_Button",actCR);
                        Row pageRow = dataObject3.getRow("Page_Component", dataObject3.getRow("Form", buttonRow));

                        if (actionName == null)
                        {
                                actionPostFix = "\nIt is used in ";
                                actionName = "'" + DataModelConstants.getFormActionString((Integer)actionRow.get("EVENT"))+ "' script of the '" + (String) buttonRow.get("LABEL_NAME") + "' in form '" + pageRow.get("COMPONENT_NAME") + "'";
                        }
                        else
                        {
                                actionPostFix = "\nIt is used in the following scipts : \n";
				actionName += "\n'" + DataModelConstants.getFormActionString((Integer)actionRow.get("EVENT")) + "' script of the '" + (String) buttonRow.get("LABEL_NAME") + "' in form '" + pageRow.get("COMPONENT_NAME") + "'";
			}
                }

                //Check for the component's usage in the application workflow functions
                String functionName = null;
                List functionNameList=new ArrayList();
                String functionPostFix = "";

                List tableList4 = new ArrayList();
                tableList4.add("Application_Workflows");
                tableList4.add("Workflow_Templates");
                tableList4.add("Workflow_FormComponents");
                tableList4.add("Form_Component");
                tableList4.add("Form");
                tableList4.add("Page_Component");

                // Unlike the script and view checks, this query has no excludedPage or excludeForm
                // condition. Functions are reported no matter which page or form they belong to.
                cr = new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);

                DataObject dataObject4 = AppCreatorUtil.getPersistence().get(tableList4, cr);
                Iterator functionList = dataObject4.getRows("Workflow_Templates");

                while (functionList.hasNext())
                {
                        Row functionRow = (Row) functionList.next();
                        Row fcRow = dataObject4.getRow("Form_Component", dataObject4.getRow("Workflow_FormComponents", functionRow));
                        Row pageRow = dataObject4.getRow("Page_Component", dataObject4.getRow("Form", fcRow));
                        Long applicationID = AppCreatorUtil.getAppIdForPageId((Long)pageRow.get("PAGE_ID"));

                        functionName = "function '" + AppCreatorUtil.getAppName(applicationID) + "." + functionRow.get("WORKFLOW_NAME") + "'";
                        // functionName is only a scratch value here. The de-duplicated list is
                        // what reaches the message.
                        if(!functionNameList.contains(functionName))
                        {
                                // The size is checked before the add. So the heading switches to
                                // the plural form when the second distinct name arrives, and
                                // repeated names change nothing.
                                if(functionNameList.size() <= 0 )
                                {
                                        functionPostFix = "\nIt is used in ";
                                }
                                else
                                {
                                        functionPostFix = "\nIt is used in the following functions : \n";
                                }
                                functionNameList.add(functionName);
                        }
                }

               //Check for the component's usage in the html pages
               String htmlPage = null;
               String htmlPagePostFix = "";
               List htmlPageList = new ArrayList();
               List tableList5 = new ArrayList();
               tableList5.add("Html_Page");
               tableList5.add("Workflow_Templates");
               tableList5.add("Workflow_FormComponents");
               tableList5.add("Form_Component");
               tableList5.add("Page_Component");

               // Like the function check, this query has no excludedPage or excludeForm condition.
               // Every html page whose workflow uses the component is reported.
               cr = new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);

               DataObject dataObject5 = AppCreatorUtil.getPersistence().get(tableList5, cr);
               Iterator htmlPageItr = dataObject5.getRows("Workflow_Templates");
               while (htmlPageItr.hasNext())
               {
                       Row htmlPageRow = (Row) htmlPageItr.next();
                       Row pageRow = dataObject5.getRow("Page_Component", dataObject5.getRow("Html_Page", htmlPageRow));
                       Long applicationID = AppCreatorUtil.getAppIdForPageId((Long)pageRow.get("PAGE_ID"));
                       String htmlPageStr = "'" + pageRow.get("DISPLAY_NAME") + "' in the application '" + AppCreatorUtil.getAppName(applicationID) + "'";
                       if(!htmlPageList.contains(htmlPageStr))
                       {
                               if(htmlPageList.size() <=0)
                               {
                                       htmlPagePostFix = "\nIt is used in the Html Page ";
                               }
                               else
                               {
                                       htmlPagePostFix = "\nIt is used in the following Html Page : \n";
                               }
                               htmlPageList.add(htmlPageStr);
                       }
               }

		//Check for the component's usage in the 'On User Input' scripts of other form components
                Table tb = new Table("Workflow_Templates");
                SelectQuery sq = new SelectQueryImpl(tb);
                cr = null;

                Join j0 = new Join ("Workflow_Templates", "Workflow_FormComponents", new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[] {"WORKFLOW_ID"}, 2);
                Join j1 = new Join ("Workflow_Templates", "FormCompAction", new String[]{"WORKFLOW_TEMPLATE_ID"}, new String[] {"WORKFLOW_ID"}, 2);
                Join j2 = new Join ("FormCompAction", "Form_Component", new String[]{"FORM_COMPONENT_ID"}, new String[] {"FORM_COMPONENT_ID"}, 2);
                Join j3 = new Join ("Form_Component", "Form", new String[]{"FORM_ID"}, new String[] {"FORM_ID"}, 2);
                // A form's FORM_ID is matched to the PAGE_COMPONENT_ID of the page component that
                // holds it. The Page_Component lookups by FORM_ID elsewhere in this method rely on
                // the same mapping.
                Join j4 = new Join ("Form", "Page_Component", new String[]{"FORM_ID"}, new String[] {"PAGE_COMPONENT_ID"}, 2);
                Join j5 = new Join ("Page_Component", "Application_Page", new String[]{"PAGE_ID"}, new String[] {"PAGE_ID"}, 2);

                // All columns of every joined table are selected so their rows land in
                // dataObject6. The getRow lookups from Form_Component to Form and Page_Component
                // need them.
                sq.addSelectColumn(new Column("Workflow_Templates", "*"));
                sq.addSelectColumn(new Column("Workflow_FormComponents", "*"));
                sq.addSelectColumn(new Column("FormCompAction", "*"));
                sq.addSelectColumn(new Column("Form_Component", "*"));
                sq.addSelectColumn(new Column("Form", "*"));
                sq.addSelectColumn(new Column("Page_Component", "*"));
                sq.addSelectColumn(new Column("Application_Page", "*"));
                sq.addJoin(j0);
                sq.addJoin(j1);
                sq.addJoin(j2);
                sq.addJoin(j3);
                sq.addJoin(j4);
                sq.addJoin(j5);

                cr = new Criteria(new Column("Application_Page", "PAGE_ID"), excludedPage, 1);
                cr = cr.and(new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
                if(excludeForm!=null)
		{
	                cr = cr.and(new Criteria(new Column("Form","FORM_ID"),excludeForm,1));
		}
                sq.setCriteria(cr);

                DataObject dataObject6 = AppCreatorUtil.getPersistence().get(sq);
                Iterator actionsList2 = dataObject6.getRows("Form_Component");

                while (actionsList2.hasNext())
                {
                        Row inCompRow = (Row) actionsList2.next();
			// The checked component's own On User Input script is not reported as a use of it.
			if(!formComponentRow.get("FORM_COMPONENT_ID").equals(inCompRow.get("FORM_COMPONENT_ID")))
			{
	                        Row pageRow = dataObject6.getRow("Page_Component", dataObject6.getRow("Form", inCompRow));

	                        // scriptName is shared with the form action scripts found earlier. An
	                        // On User Input match that follows one of those is added to the same
	                        // list, and the heading becomes plural.
	                        if (scriptName == null)
	                        {
	                                scriptPostFix = "\nIt is used in ";
	                                scriptName = "'On User Input' script of the form component '"+inCompRow.get("LABEL_NAME")+"' in the form " + pageRow.get("COMPONENT_NAME");
	                        }
	                        else
	                        {
	                                scriptPostFix = "\nIt is used in the following scipts : \n";
	                                scriptName += "\n'On User Input' script of the form component '"+inCompRow.get("LABEL_NAME")+"' in the form " + pageRow.get("COMPONENT_NAME");
	                        }
			}
                }

                //Check for the component's usage in lookup referenced fields
                String childNames=null;
                String childPostFix = "";

                List tableList6 = new ArrayList();
                tableList6.add("Form_Select");
                tableList6.add("Form_Select_Option");
                tableList6.add("Form_Component");
                tableList6.add("Form");
                tableList6.add("Page_Component");
                tableList6.add("Application_Page");

                cr = new Criteria(new Column("Application_Page", "PAGE_ID"), excludedPage, 1);
                cr = cr.and(new Criteria(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0));
		if(excludeForm!=null)
		{
	                cr = cr.and(new Criteria(new Column("Form","FORM_ID"),excludeForm,1));
		}

                DataObject dataObject7 = AppCreatorUtil.getPersistence().get(tableList6, cr);

                for(Iterator itr2 = dataObject7.getRows("Form_Component") ; itr2.hasNext();)
                {
                        Row formCompRow = (Row)itr2.next();
                        // The form's Page_Component row is the one whose PAGE_COMPONENT_ID equals
                        // the field's FORM_ID.
                        Criteria pageCompCr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),formCompRow.get("FORM_ID"),0);
                        Row pageCompRow = dataObject7.getRow("Page_Component", pageCompCr);

                        if (childNames == null )
                        {
                                childPostFix = "\nIt is referred in the following field : ";
                                childNames = pageCompRow.get("COMPONENT_NAME")+"."+formCompRow.get("LABEL_NAME");
                        }
                        else
                        {
                                childPostFix = "\nIt is referred in the following fields : \n";
                                childNames += ", " + pageCompRow.get("COMPONENT_NAME") + "." + formCompRow.get("LABEL_NAME");
                        }
                }

                List updateTaskList = new ArrayList();
                List addTaskList = new ArrayList();

                //Update task referred field

                String updateTask = null;
                String addTask = null;
                String updateTaskPostFix = "";
                String addTaskPostFix = "";

                // Task references are searched only when formType is at most 1 and COMPONENT_TYPE
                // is not 14. Otherwise updateTaskList and addTaskList stay empty and their
                // sections are left out of the message. COMPONENT_TYPE is unboxed, so a null value
                // ends the check with a NullPointerException.
                if(formType<=1 && ((Integer)formComponentRow.get("COMPONENT_TYPE")).intValue() != 14)
                {
                        // The nview, table and column entries of infoHash drive every task query
                        // in this block. The component's column is matched by these names, not by
                        // its id.
                        Hashtable infoHash = AppCreatorUtil.getFormComponentMetaInformation((Long)formComponentRow.get("FORM_ID"),((Long)formComponentRow.get("FORM_COMPONENT_ID")));
                        SelectQuery selectQuery = new SelectQueryImpl(new Table("InsertRow_NView_Task"));

                        // A null table with "*" selects every column of every joined table. The
                        // loops below read rows of FormAction, FormCompAction, Form_Button_WFlow,
                        // Form_Button and Page_Component from the result.
                        selectQuery.addSelectColumn(new Column(null, "*"));
                        Criteria ct = new Criteria(new Column("InsertRow_NView_Task","NVIEW_NAME"),infoHash.get("nview"),0);
                        // The condition names InsertRow_NView_Expr_Task, which is joined in
                        // further down. This works because the query only runs after all joins are
                        // added.
                        ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task","TABLE_NAME"),infoHash.get("table"),0));
                        ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task","COLUMN_NAME"),infoHash.get("column"),0));
                        selectQuery.setCriteria(ct);

                        String baseTableColumns[] = {"TASK_TEMPLATE_ID"};
                        String referencedTableColumns[] = {"TASK_TEMPLATE_ID"};
                        Join join = new Join("InsertRow_NView_Task", "Task_Templates", baseTableColumns, referencedTableColumns, 2);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        join = new Join("InsertRow_NView_Task", "InsertRow_NView_Expr_Task", baseTableColumns, referencedTableColumns, 2);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join( "Task_Templates", "FormAction", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join( "Task_Templates", "Application_Workflows", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        join = new Join( "Application_Workflows", "Workflow_Templates", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join( "Task_Templates", "FormCompAction", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
                        referencedTableColumns = new String[]{"FORM_COMPONENT_ID"};
                        join = new Join( "FormCompAction", "Form_Component", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join( "Task_Templates", "Form_Button_WFlow", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"BUTTON_ID"};
                        referencedTableColumns = new String[]{"BUTTON_ID"};
                        join = new Join( "Form_Button_WFlow", "Form_Button", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"FORM_ID"};
                        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
                        join = new Join( "Form_Button", "Page_Component", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        DataObject dataObject8 = AppCreatorUtil.getCachedPer().get(selectQuery);
                        Iterator iter1 = dataObject8.getRows("FormAction");

                        while(iter1.hasNext())
                        {
                                Row row = (Row)iter1.next();
                                Long actFormID = (Long)row.get("FORM_ID");
				// This query has no form condition, so rows on excludeForm are dropped here
				// instead. A null excludeForm drops nothing.
				if((excludeForm!=null) && actFormID.equals(excludeForm))
					continue;
                                String actionString = "'"+DataModelConstants.getFormActionString((Integer)row.get("EVENT"))+"'";
                                Criteria cr8 = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),actFormID,0);
                                DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", cr8);
                                Row actionFormRow = formDO.getRow("Page_Component");
                                if(actionFormRow != null)
                                {
                                        actionString = actionString + " in form '"+ actionFormRow.get("COMPONENT_NAME") + "'";
                                }
                                if(actionString != null)
                                {
                                        if(!addTaskList.contains(actionString))
                                        {
                                        	actionName = "";
                                                addTaskList.add(actionString);
                                        }
                                }
                        }

                        Iterator iter11 = dataObject8.getRows("FormCompAction");
                        while(iter11.hasNext())
                        {
                                Row row = (Row)iter11.next();
                                Row formCompRow = dataObject8.getRow("Form_Component", row);
                                Long actFormID = (Long)formCompRow.get("FORM_ID");
				// Also skips actions attached to the component itself, so its own scripts never
				// count as a use of it.
				if(((excludeForm!=null) && actFormID.equals(excludeForm)) || fcId.equals(formCompRow.get("FORM_COMPONENT_ID")))
					continue;
                                String actionString = "'"+DataModelConstants.getFormCompActionString((Integer)row.get("TYPE"))+"'";
                                if(actionString != null )
                                {
                                        String addString = actionString + " script of the '"+ formCompRow.get("LABEL_NAME") + "'";
                                        Criteria cr8 = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), actFormID, 0);
                                        DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", cr8);
                                        Row actionFormRow = formDO.getRow("Page_Component");
                                        if(actionFormRow != null)
                                        {
                                                addString += " in form '"+ actionFormRow.get("COMPONENT_NAME") + "'";
                                        }
                                        if(!addTaskList.contains(addString))
                                        {
                                        	actionName = "";
                                                addTaskList.add(addString);
                                        }
                                }
                        }

                        Iterator iter12 = dataObject8.getRows("Form_Button_WFlow");
                        while(iter12.hasNext())
                        {
                                Row formButtonWflowRow = (Row)iter12.next();
                                Row formButtonRow = dataObject8.getRow("Form_Button",formButtonWflowRow);
                                Long buttonFormID = (Long)formButtonRow.get("FORM_ID");
				if((excludeForm!=null) && buttonFormID.equals(excludeForm))
					continue;
                                String actionString = "'"+DataModelConstants.getFormActionString((Integer)formButtonWflowRow.get("EVENT"))+"'";
                                if(actionString != null )
                                {
                                        String addString = actionString + " script of the '"+ formButtonRow.get("LABEL_NAME") + "'";
                                        Criteria cr8 = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), buttonFormID, 0);
                                        // Uses the Page_Component rows already joined into this
                                        // query through Form_Button, instead of a separate cached
                                        // fetch as in the loops above.
                                        Row actionFormRow = dataObject8.getRow("Page_Component", cr8);
                                        if(actionFormRow != null)
                                        {
                                                addString += " in form '"+ actionFormRow.get("COMPONENT_NAME") + "'";
                                        }
                                        if(!addTaskList.contains(addString))
                                        {
                                        	actionName = "";
                                                addTaskList.add(addString);
                                        }
                                }
                        }

                        //Find the workflow functions whose insert row tasks refer to the component's column
                        selectQuery = new SelectQueryImpl(new Table("InsertRow_NView_Task"));
                        selectQuery.addSelectColumn(new Column(null, "*"));
                        ct = new Criteria(new Column("InsertRow_NView_Task","NVIEW_NAME"),infoHash.get("nview"),0);
                        ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task","TABLE_NAME"),infoHash.get("table"),0));
                        ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task","COLUMN_NAME"),infoHash.get("column"),0));
                        selectQuery.setCriteria(ct);

                        baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        join = new Join("InsertRow_NView_Task", "Task_Templates", baseTableColumns, referencedTableColumns, 2);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        join = new Join("InsertRow_NView_Task", "InsertRow_NView_Expr_Task", baseTableColumns, referencedTableColumns, 2);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join( "Task_Templates", "Application_Workflows", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        join = new Join( "Application_Workflows", "Workflow_Templates", baseTableColumns, referencedTableColumns, 1);
                        selectQuery.addJoin(join);

                        dataObject8 = AppCreatorUtil.getCachedPer().get(selectQuery);
                        Iterator iter13 = dataObject8.getRows("Workflow_Templates");
                        while(iter13.hasNext())
                        {
                                Row functionRow = (Row)iter13.next();
                                // The Application_Workflows row is found by equating its
                                // WORKFLOW_ID with the template's WORKFLOW_TEMPLATE_ID, the same
                                // pairing as the join above.
                                Criteria appcr = new Criteria(new Column("Application_Workflows","WORKFLOW_ID"),(Long)functionRow.get("WORKFLOW_TEMPLATE_ID"),0);
                                Row appWfRow = dataObject8.getRow("Application_Workflows",appcr);
                                // Here the application comes from the workflow row, not from a
                                // page as in the earlier function check. Names from both checks go
                                // into the same list, so a function found by both is listed once.
                                Long applicationID = (Long)appWfRow.get("APPLICATION_ID");

                                functionName = "function '"+ AppCreatorUtil.getAppName(applicationID) + "." + functionRow.get("WORKFLOW_NAME") + "'";
                                if(!functionNameList.contains(functionName))
                                {
                                        if(functionNameList.size() <= 0 )
                                        {
                                                functionPostFix = "\nIt is used in ";
                                        }
                                        else
                                        {
                                                functionPostFix = "\nIt is used in the following functions : \n";
                                        }
                                        functionNameList.add(functionName);
                                }
                        }

                        selectQuery = new SelectQueryImpl(new Table("InsertRow_NView_Task"));
                        selectQuery.addSelectColumn(new Column(null, "*"));
                        ct = new Criteria(new Column("InsertRow_NView_Task","NVIEW_NAME"),infoHash.get("nview"),0);
                        ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task","TABLE_NAME"),infoHash.get("table"),0));
                        ct = ct.and(new Criteria(new Column("InsertRow_NView_Expr_Task","COLUMN_NAME"),infoHash.get("column"),0));
                        selectQuery.setCriteria(ct);

                        baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        join = new Join("InsertRow_NView_Task", "Task_Templates", baseTableColumns, referencedTableColumns, 2);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"TASK_TEMPLATE_ID"};
                        join = new Join("InsertRow_NView_Task", "InsertRow_NView_Expr_Task", baseTableColumns, referencedTableColumns, 2);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join("Task_Templates", "Html_Page", baseTableColumns, referencedTableColumns, 2);
                        selectQuery.addJoin(join);

                        baseTableColumns = new String[]{"HTML_PAGE_ID"};
                        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
                        join = new Join("Html_Page", "Page_Component", baseTableColumns, referencedTableColumns, 2);
                        selectQuery.addJoin(join);

                        dataObject8 = AppCreatorUtil.getCachedPer().get(selectQuery);
                        Iterator iter14 = dataObject8.getRows("Html_Page");
                        while(iter14.hasNext())
                        {
                                Row htmlPageRow = (Row)iter14.next();
                                Row pageCompRow = dataObject8.getRow("Page_Component", htmlPageRow);
                                String addString = "";
                                Long applicationID = AppCreatorUtil.getAppIdForPageId((Long)pageCompRow.get("PAGE_ID"));
                                addString = "'" + pageCompRow.get("DISPLAY_NAME") + "' in the application '" + AppCreatorUtil.getAppName(applicationID) + "'";
                                if(!htmlPageList.contains(addString))
                                {
                                        if(htmlPageList.size() <= 0 )
                                        {
                                                htmlPagePostFix = "\nIt is used in the Html Page";
                                        }
                                        else
                                        {
                                                htmlPagePostFix = "\nIt is used in the following Html Page : \n";
                                        }
                                        htmlPageList.add(addString);
                                }
                        }

			/*To find if any data object variables are being used in the update task action, which are created through
			rename on lookup table operation*/

			SelectQuery query1 = new SelectQueryImpl(new Table("DataObj_Var_Columns"));
			query1.addSelectColumn(new Column(null, "*"));

			String baseCols1[] = new String[]{"DATAOBJ_VAR_TABLE_ID"};
			String refCols1[] = new String[]{"DATAOBJ_VAR_TABLE_ID"};
			Join j11 = new Join( "DataObj_Var_Columns", "DataObj_Var_Tables", baseCols1, refCols1, 2);
			query1.addJoin(j11);

			String baseCols2[] = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
			String refCols2[] = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
			Join j21 = new Join( "DataObj_Var_Tables", "NView_Variables", baseCols2, refCols2, 2);
			query1.addJoin(j21);

			String baseCols3[] = new String[]{"TEMPLATE_ID"};
			String refCols3[] = new String[]{"WORKFLOW_ID"};
			Join join3 = new Join( "NView_Variables", "FormCompAction", baseCols3, refCols3, 1);
			query1.addJoin(join3);

			String baseCols4[] = new String[]{"FORM_COMPONENT_ID"};
			String refCols4[] = new String[]{"FORM_COMPONENT_ID"};
			Join join4 = new Join( "FormCompAction", "Form_Component", baseCols4, refCols4, 1);
			query1.addJoin(join4);

			String baseCols5[] = new String[]{"TEMPLATE_ID"};
			String refCols5[] = new String[]{"WORKFLOW_ID"};
			Join join5 = new Join( "NView_Variables", "FormAction", baseCols3, refCols3, 1);
			query1.addJoin(join5);

			String baseCols6[] = new String[]{"PATH_ID"};
			String refCols6[] = new String[]{"PATH_ID"};
			Join j6 = new Join( "DataObj_Var_Tables", "Rename_Table_In_Path", baseCols6, refCols6, 1);
			query1.addJoin(j6);

			String baseCols7[] = new String[]{"TABLE_NAME"};
			String refCols7[] = new String[]{"TABLE_NAME"};
			Join j7 = new Join( "Rename_Table_In_Path", "Form_Select_Option", baseCols7, refCols7, 1);
			query1.addJoin(j7);

			baseTableColumns= new String[]{"TEMPLATE_ID"};
			referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
			join = new Join( "NView_Variables", "Workflow_Templates", baseTableColumns, referencedTableColumns, 1);
                        query1.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join( "Workflow_Templates", "Application_Workflows", baseTableColumns, referencedTableColumns, 1);
                        query1.addJoin(join);

                        baseTableColumns = new String[]{"APPLICATION_ID"};
                        referencedTableColumns = new String[]{"APPLICATION_ID"};
                        join = new Join( "Application_Workflows", "WebApplication", baseTableColumns, referencedTableColumns, 1);
                        query1.addJoin(join);

                        baseTableColumns = new String[]{"PATH_ID"};
			referencedTableColumns = new String[]{"PATH_ID"};
                        join = new Join( "Workflow_Templates", "Workflow_Path", baseTableColumns, referencedTableColumns, 1);
			query1.addJoin(join);

			baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join( "Workflow_Templates", "Html_Page", baseTableColumns, referencedTableColumns, 1);
                        query1.addJoin(join);

                        baseTableColumns = new String[]{"HTML_PAGE_ID"};
                        referencedTableColumns = new String[]{"PAGE_COMPONENT_ID"};
                        join = new Join( "Html_Page", "Page_Component", baseTableColumns, referencedTableColumns, 1);
                        query1.addJoin(join);

                        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
                        referencedTableColumns = new String[]{"WORKFLOW_ID"};
                        join = new Join( "Workflow_Templates", "Form_Button_WFlow", baseTableColumns, referencedTableColumns, 1);
                        query1.addJoin(join);

                        baseTableColumns = new String[]{"BUTTON_ID"};
                        referencedTableColumns = new String[]{"BUTTON_ID"};
                        join = new Join( "Form_Button_WFlow", "Form_Button", baseTableColumns, referencedTableColumns, 1);
                        query1.addJoin(join);

                        // NView_Variables names its column VIEW_NAME, while InsertRow_NView_Task
                        // uses NVIEW_NAME. Both are matched against the same infoHash value.
                        Criteria cr8 = new Criteria(new Column("DataObj_Var_Columns", "COLUMN_NAME"), infoHash.get("column"), 0);
                        cr8 = cr8.and(new Criteria(new Column("DataObj_Var_Tables", "TABLE_NAME"), infoHash.get("table"), 0));
			cr8 = cr8.and(new Criteria(new Column("NView_Variables", "VIEW_NAME"), infoHash.get("nview"), 0));

			// crit1 joins the two PATH_ID tests with OR. The first test also requires the rename
			// path's Form_Select_Option to belong to this component and its Rename_Table_In_Path
			// row to have SEQUENCE_ID 1. The second test has no further condition. The column,
			// table and view-name checks in cr8 apply to both.
			Criteria crit1 = new Criteria(new Column("DataObj_Var_Tables","PATH_ID"),null,1);
			crit1 = crit1.and(new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0));
			crit1 = crit1.and(new Criteria(new Column("Rename_Table_In_Path","SEQUENCE_ID"),Integer.valueOf(1),0));

			Criteria crit2 = new Criteria(new Column("DataObj_Var_Tables","PATH_ID"),null,0);
			crit1 = crit1.or(crit2);

			cr8 = cr8.and(crit1);
                        query1.setCriteria(cr8);

                        dataObject8 = AppCreatorUtil.getCachedPer().get(query1);

                        Iterator iter15 = dataObject8.getRows("FormAction");
                        while(iter15.hasNext())
                        {
                                Row row = (Row)iter15.next();
                                Long actFormID = (Long)row.get("FORM_ID");
                                if((excludeForm!=null) && actFormID.equals(excludeForm))
                                        continue;
                                // Update task entries carry no quotes around the event name,
                                // unlike the addTaskList entries.
                                String actionString = DataModelConstants.getFormActionString((Integer)row.get("EVENT"));
                                Criteria cr11 = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),actFormID,0);
                                DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", cr11);
                                Row actionFormRow = formDO.getRow("Page_Component");
                                if(actionFormRow != null)
                                {
                                        actionString = actionString + " in form '"+ actionFormRow.get("COMPONENT_NAME") + "'";
                                }
                                if(actionString != null)
                                {
                                        if(!updateTaskList.contains(actionString))
                                        {
                                                updateTaskList.add(actionString);
                                        }
                                }
                        }

                        Iterator iter16 = dataObject8.getRows("FormCompAction");

                        while(iter16.hasNext())
                        {
                                Row row = (Row)iter16.next();
                                Row formCompRow = dataObject8.getRow("Form_Component", row);
                                Long actFormID = (Long)formCompRow.get("FORM_ID");
				// The same skips as for task actions: rows on excludeForm and the component's own
				// scripts are not reported.
				if(((excludeForm!=null) && actFormID.equals(excludeForm)) || fcId.equals(formCompRow.get("FORM_COMPONENT_ID")))
					continue;

                                String actionString = DataModelConstants.getFormCompActionString((Integer)row.get("TYPE"));

                                if(actionString != null )
                                {
                                        String addString = actionString + " script of the '"+ formCompRow.get("LABEL_NAME") + "'";
                                        Criteria cr11 = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),actFormID,0);
                                        DataObject formDO = AppCreatorUtil.getCachedPer().get("Page_Component", cr11);
                                        Row actionFormRow = formDO.getRow("Page_Component");
                                        if(actionFormRow != null)
                                        {
                                                addString += " in form '"+ actionFormRow.get("COMPONENT_NAME") + "'";
                                        }
                                        if(!updateTaskList.contains(addString))
                                        {
                                                updateTaskList.add(addString);
                                        }
                                }
                        }
			Iterator iter17 = dataObject8.getRows("Application_Workflows");

			if(iter17.hasNext())
			{
				while(iter17.hasNext())
                        	{
					Row appWorkflowRow = (Row)iter17.next();
					Row workflowRow = dataObject8.getRow("Workflow_Templates", appWorkflowRow);
					dataObject8.getRow("WebApplication", appWorkflowRow);
					Row pathRow = dataObject8.getRow("Workflow_Path", workflowRow);
					String addString = "";
					if(!pathRow.get("PATH").equals(""))
					{
						addString += pathRow.get("PATH") + ".";
					}
					// The entry reads PATH.WORKFLOW_NAME(), with the dot only when PATH is not
					// empty. For PATH "lib" and name "calc" it is "lib.calc()\n". Joining the list
					// adds another newline after it.
					addString += workflowRow.get("WORKFLOW_NAME")+"()\n";
					if(!updateTaskList.contains(addString))
					{
						updateTaskList.add(addString);
					}
				}

			}
			iter17 = dataObject8.getRows("Html_Page");

			if(iter17.hasNext())
			{
				while(iter17.hasNext())
                        	{
					Row htmlPageRow = (Row)iter17.next();
					Row pageCompRow = dataObject8.getRow("Page_Component", htmlPageRow);
					String addString = "";
					Long applicationID = AppCreatorUtil.getAppIdForPageId((Long)pageCompRow.get("PAGE_ID"));
					addString = "'" + pageCompRow.get("DISPLAY_NAME") + "' in the application '" + AppCreatorUtil.getAppName(applicationID) + "'";
					if(!updateTaskList.contains(addString))
                                	{
						updateTaskList.add(addString);
                                	}
				}
			}
			iter17 = dataObject8.getRows("Form_Button_WFlow");

			if(iter17.hasNext())
			{
				while(iter17.hasNext())
				{
					Row formButtonWflowRow = (Row)iter17.next();
					Row formButtonRow = dataObject8.getRow("Form_Button",formButtonWflowRow);
					Long actFormID = (Long)formButtonRow.get("FORM_ID");
					if((excludeForm!=null) && actFormID.equals(excludeForm))
						continue;

					String actionString = DataModelConstants.getFormActionString((Integer)formButtonWflowRow.get("EVENT"));
					if(actionString != null )
					{
						String addString = actionString + " script of the '"+ formButtonRow.get("LABEL_NAME") + "'";
						Criteria cr11 = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),actFormID,0);
						Row actionFormRow = dataObject8.getRow("Page_Component", cr11);

						if(actionFormRow != null)
						{
							addString += " in form '"+ actionFormRow.get("COMPONENT_NAME") + "'";
						}
						if(!updateTaskList.contains(addString))
						{
							updateTaskList.add(addString);
						}
					}
				}
			}
                }
                // Entries are joined with a newline after each. For entries "e1" and "e2" the text
                // is "e1\ne2\n", under the plural heading. A single entry gets the singular
                // heading.
                if(updateTaskList.size() > 0)
                {
                        for(int i = 0;i < updateTaskList.size();i++)
                        {
                                if(updateTask == null)
                                {
                                        updateTask = updateTaskList.get(i) + "\n";
                                }
                                else
                                {
                                        updateTask += updateTaskList.get(i) + "\n";
                                }
                        }
                        updateTaskPostFix = "\nIt is referred in the update task ";
                        if(updateTaskList.size() > 1)
                        {
                                updateTaskPostFix = "\nIt is referred in the following update tasks :\n";
                        }
                }

                if(addTaskList.size() > 0)
                {
                        if(actionName == null )
                        {
                                actionPostFix = "\nIt is used in ";
                        }
                        else
                        {
                                actionPostFix = "\nIt is used in the following scipts : \n";
                        }
                        for(int i = 0;i < addTaskList.size();i++)
                        {
				if(actionName == null)
					actionName = addTaskList.get(i) + "\n";
				else
	                                actionName += addTaskList.get(i) + "\n";
                        }
                }
                // functionName still holds the last name built in the loops above, so it is
                // cleared and rebuilt from the de-duplicated list, one name per line. For example,
                // two entries give "function 'App.f1'\nfunction 'App.f2'\n".
                functionName = null;
                if(functionNameList.size() > 0)
                {
                        for(int i = 0;i < functionNameList.size(); i++)
                        {
                                if(functionName == null )
                                {
                                        functionName = functionNameList.get(i) + "\n";
                                }
                                else
                                {
                                        functionName += functionNameList.get(i) + "\n";
                                }
                        }
                }
                htmlPage = null;
                if(htmlPageList.size() > 0)
                {
                       for(int i=0;i<htmlPageList.size(); i++)
                       {
                                if(htmlPage == null )
                               {
                                       htmlPage = htmlPageList.get(i) + "\n";
                               }
                               else
                               {
                                       htmlPage += htmlPageList.get(i) + "\n";
                               }
                       }
               }
		//Check payment feature usage
		String paymentFeature = null;
		HashMap paymentSettings = PaymentFeatureUtil.getPaymentSettings(fId);
		Boolean isEnabled = (Boolean) paymentSettings.get("isEnabled");
		HashMap pmtBasicAttrMap = (HashMap) paymentSettings.get("pmtBasicAttrMap");
		// isEnabled is unboxed. Whenever pmtBasicAttrMap is present, the settings must also hold a
		// non-null isEnabled, or this line throws NullPointerException.
		if (pmtBasicAttrMap != null && isEnabled) {
			Iterator pmtAttrMap = pmtBasicAttrMap.values().iterator();
			while (pmtAttrMap.hasNext()) {
				HashMap pmtAttr = (HashMap) pmtAttrMap.next();
				Long attrFCId = (Long) pmtAttr.get("attributeFormComponentId");
				// The loop keeps going after a match. Several matching attributes still give the
				// same single line. A null attrFCId never matches.
				if (fcId.equals(attrFCId)) {
					paymentFeature = "\nIt is used as a Payment Field\n";
				}
			}
		}

                // Any section that found a usage makes this method throw. When nothing refers to
                // the component it returns normally, so for a caller a plain return means the
                // operation may go ahead. Below, each non-empty section gets a trailing newline so
                // the next heading starts on its own line. formSelectCriteriaNames gets no
                // newline, and paymentFeature already ends with one.
                if(viewNames != null || childNames != null || scriptName != null || formSelectCriteriaNames != null || functionName !=null || actionName != null || htmlPage != null || updateTask != null || paymentFeature != null)
                {
                        if( childNames == null)
                                childNames = "";
                        else
                                childNames += "\n";
                        if( scriptName == null)
                                scriptName = "";
                        else
                                scriptName += "\n";
                        if(actionName == null)
                                actionName = "";
                        else
                                actionName += "\n";
                        if( functionName == null)
                                functionName = "";
                        else
                               functionName += "\n";
                        if(htmlPage == null)
                                htmlPage = "";
                        else
                                htmlPage += "\n";
                        if(updateTask == null)
                                updateTask = "";
                        else
                                updateTask += "\n";
                        if(viewNames == null)
                                viewNames = "";
                        else
                                viewNames += "\n";
                        // This section is the last text before the update tasks and gets no
                        // newline here.
                        if(formSelectCriteriaNames == null)
                                formSelectCriteriaNames = "";
			if(paymentFeature == null)
				paymentFeature = "";

                        // The message is msg, then COMPONENT_NAME.LABEL_NAME, then each section as
                        // its heading followed by its text, in a fixed order: referring fields,
                        // scripts, button and task scripts, views, functions, html pages, form
                        // select criteria, update tasks, payment. A section with no usage adds
                        // nothing, because its heading and its text are both empty strings. For
                        // example, if only view 'V1' uses field 'Qty' of form 'Orders', the text
                        // after msg is "Orders.Qty\nIt is used in atleast one of the filters of
                        // view : V1\n".
                        throw new PopulateException(msg +pageComponentRow.get("COMPONENT_NAME") +"."+ formComponentRow.get("LABEL_NAME") + childPostFix + childNames + scriptPostFix + scriptName + actionPostFix + actionName + viewPostFix + viewNames + functionPostFix + functionName + htmlPagePostFix + htmlPage + formSelectCriteriaPostFix + formSelectCriteriaNames + updateTaskPostFix + updateTask + paymentFeature);
               }

	}

}
