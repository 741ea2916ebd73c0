package com.adventnet.appcreator.wel.util;

import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class WELUtil
{
		
	/**
	 * Collects every place that still uses workflowID. The result is empty when nothing refers to
	 * it. Otherwise it always holds "retFormatList", plus either "reference" and "fnref" or only
	 * "viewact".
	 */
	public static Hashtable deleteWorkflowAccess(Long currentAppID, Long workflowID, boolean includeCurrentApp) throws DataAccessException
	{
		
		Hashtable returnHash = new Hashtable();
		List <String> refList = new ArrayList<String>();
		Criteria cr = new Criteria(new Column("Workflow_Task","WORKFLOW_TEMPLATE_ID"),workflowID,0);
		DataObject dataObject = AppCreatorUtil.getPersistence().get("Workflow_Task",cr);
		Iterator<Row> itr = dataObject.getRows("Workflow_Task");
		
		List problemList = new ArrayList();
		
		while(itr.hasNext())
		{
			Row workflowTaskRow = itr.next();
			Criteria taskTemp = new Criteria(new Column("Task_Templates","TASK_TEMPLATE_ID"),workflowTaskRow.get("TASK_TEMPLATE_ID"),0);
			Row taskTempRow = AppCreatorUtil.getPersistence().get("Task_Templates", taskTemp).getRow("Task_Templates");
			if(taskTempRow != null)
			{
				
				Criteria callingWF = new Criteria(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"), taskTempRow.get("WORKFLOW_TEMPLATE_ID"),0 );
				// A calling template that fails the ADMIN_STATUS condition is not found, and its
				// task is skipped.
				callingWF = callingWF.and(new Criteria(new Column("Workflow_Templates","ADMIN_STATUS"), Integer.valueOf(10), 1)); 
				Row row = AppCreatorUtil.getPersistence().get("Workflow_Templates", callingWF).getRow("Workflow_Templates");
				if(row != null )
				{
					Hashtable hash = new Hashtable();
					Criteria cr1 = new Criteria(new Column("Task_Templates","TASK_TEMPLATE_ID"),workflowTaskRow.get("TASK_TEMPLATE_ID"),0);
					DataObject taskTemplateObject = AppCreatorUtil.getPersistence().get("Task_Templates",cr1);
					
					// The name is taken from the workflow name, then the HTML page name, then the
					// action name. A null or empty result drops the entry.
					String workflowName = CommonUtil.getAppWorkflowName(currentAppID,(Long)taskTemplateObject.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID"), includeCurrentApp);
					
					if(workflowName == null){
						workflowName = AppScriptUtil.getHtmlPageNameForWorkflow(currentAppID,(Long)taskTemplateObject.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID"), includeCurrentApp);
					}
					if(workflowName == null){
						workflowName = AppScriptUtil.getActionNameForWorkflow(currentAppID,(Long)taskTemplateObject.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID"), includeCurrentApp);
					}
					if(workflowName != null && !"".equals(workflowName) )
					{
						hash.put("callingworkflow",workflowName);
						// Tasks that belong to the workflow being checked are not counted as
						// outside callers.
						if( ! taskTemplateObject.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID").equals(workflowID)  )
						{
							problemList.add(hash);
						}
					}
				}
			}
		} 
		
		cr = new Criteria(new Column("WorkFlow_Expr_In_Workflow", "FUNC_WORKFLOW_ID"), workflowID, 0);
		dataObject = AppCreatorUtil.getPersistence().get("WorkFlow_Expr_In_Workflow", cr);
		
		itr = dataObject.getRows("WorkFlow_Expr_In_Workflow");
		
		HashMap<Long, Hashtable> expHash = new HashMap<Long, Hashtable>();
		
		while(itr.hasNext())
		{
			Row funcWorkflow = itr.next(); 
			Long callingworkflow = (Long) funcWorkflow.get("CALLING_WORKFLOW_ID");
			Criteria callingWF = new Criteria(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"), callingworkflow, 0);
			callingWF = callingWF.and(new Criteria(new Column("Workflow_Templates","ADMIN_STATUS"), Integer.valueOf(10), 1));
			Row row = AppCreatorUtil.getPersistence().get("Workflow_Templates", callingWF).getRow("Workflow_Templates");
			if(row != null )
			{
				// The first time a caller is seen it is stored without "times", so the second
				// sighting sets 2 and each later one adds 1. Three rows from one caller read "- 3
				// times".
				if(expHash.containsKey(callingworkflow))
				{
					Hashtable hash = expHash.get(callingworkflow);
					if(hash.containsKey("times"))
					{
						int times = ((Integer)hash.get("times")).intValue()+1;
						hash.put("times", times);
						expHash.put(callingworkflow, hash);
					}
					else
					{
						hash.put("times", 2);
						expHash.put(callingworkflow, hash);
					}
				}
				else
				{
					// A workflow whose expressions call itself is never stored, so self-calls are
					// never reported.
					if( ! callingworkflow.equals(workflowID)  )
					{
						Hashtable hash = new Hashtable();
						String workflowName = CommonUtil.getAppWorkflowName(currentAppID,callingworkflow, includeCurrentApp);
						
						if(workflowName == null){
							workflowName = AppScriptUtil.getHtmlPageNameForWorkflow(currentAppID,callingworkflow, includeCurrentApp);
						}
						if(workflowName == null){
							workflowName = AppScriptUtil.getActionNameForWorkflow(currentAppID,callingworkflow, includeCurrentApp);
						}
						// A caller is stored only when a name resolves, so an unnamed caller is
						// looked up again on every row and never gets a count.
						if(workflowName != null && !"".equals(workflowName) )
						{
							hash.put("refer",workflowName);
							expHash.put(callingworkflow, hash);
						}
					}
				}
			}
		}
		
		cr = new Criteria(new Column("WorkFlow_Expr_In_View", "FUNC_WORKFLOW_ID"), workflowID, 0);
		dataObject = AppCreatorUtil.getPersistence().get("WorkFlow_Expr_In_View", cr);		
		itr = dataObject.getRows("WorkFlow_Expr_In_View");	
		while(itr.hasNext())
		{
			Row viewFuncWorkflow = itr.next(); 
			Long viewID = (Long) viewFuncWorkflow.get("VIEW_ID");
			
			if(expHash.containsKey(viewID))
			{
				Hashtable hash = expHash.get(viewID);
				if(hash.containsKey("times"))
				{
					int times = ((Integer)hash.get("times")).intValue()+1;
					hash.put("times", times);
					expHash.put(viewID, hash);
				}
				else
				{
					hash.put("times", 2);
					expHash.put(viewID, hash);
				}
			}
			else
			{
				Hashtable hash = new Hashtable();
				String referStr = "";
				// A view with no owning application row is skipped and never counted.
				Row appRow = AppScriptUtil.getAppRowForPageCompId(viewID);
				if(appRow != null )
				{
					String appLinkName = (String)appRow.get("LINK_NAME");
					Long appID = (Long) appRow.get("APPLICATION_ID");
					
					Criteria viewCr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),viewID,0);
					DataObject viewDO = AppCreatorUtil.getPersistence().get("Page_Component",viewCr);
					String viewName = (String) viewDO.getRow("Page_Component").get("COMPONENT_NAME");
					// The application prefix is added only for other applications. A view "Leads"
					// in an app linked "sales" reads "sales(application)-->Leads(view)--> Criteria
					// / Custom Filter(s)".
					if(!appID.equals( currentAppID))
						referStr += appLinkName+"(application)"+"-->";
					referStr += viewName+"(view)"+"--> Criteria / Custom Filter(s)" ;
					// references within the current application are skipped unless includeCurrentApp is set
					if(includeCurrentApp || !appID.equals( currentAppID))
					{
						hash.put("refer",referStr);
						expHash.put(viewID, hash);
					}
				}
			}
		}
		cr = new Criteria(new Column("WorkFlow_Expr_In_FC", "FUNC_WORKFLOW_ID"), workflowID, 0);
		dataObject = AppCreatorUtil.getPersistence().get("WorkFlow_Expr_In_FC", cr);		
		itr = dataObject.getRows("WorkFlow_Expr_In_FC");	
		Row webAppRow = null;
		while(itr.hasNext())
		{
			Row viewFuncWorkflow = itr.next(); 
			Long fcID = (Long) viewFuncWorkflow.get("FORM_COMPONENT_ID");
			
			if(expHash.containsKey(fcID))
			{
				Hashtable hash = expHash.get(fcID);
				if(hash.containsKey("times"))
				{
					int times = ((Integer)hash.get("times")).intValue()+1;
					hash.put("times", times);
					expHash.put(fcID, hash);
				}
				else
				{
					hash.put("times", 2);
					expHash.put(fcID, hash);
				}
			}
			else
			{
				Hashtable hash = new Hashtable();
				String referStr = "";
				
				List tableList = new ArrayList();
				tableList.add("Page_Component");
				tableList.add("Form");
				tableList.add("Form_Component");
				
				Criteria cr1 = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),fcID,0);
				DataObject fcDO = AppCreatorUtil.getPersistence().get(tableList, cr1);
				String formName = (String) fcDO.getRow("Page_Component").get("COMPONENT_NAME");
				String fieldName = (String) fcDO.getRow("Form_Component").get("LABEL_NAME");
				webAppRow = AppScriptUtil.getAppRowForPageCompId((Long) fcDO.getRow("Page_Component").get("PAGE_COMPONENT_ID"));
				if(webAppRow != null )
				{
					String appLinkName = (String)webAppRow.get("LINK_NAME");
					Long appID = (Long) webAppRow.get("APPLICATION_ID");
					
					if(! appID.equals( currentAppID))
						referStr = appLinkName+"(application)"+"-->";
					referStr += formName+"(form)"+"-->" + fieldName + "(field)"+"--> Criteria" ;
					// Matches the view branch: references inside the current application count
					// only when includeCurrentApp is set.
					if(includeCurrentApp || !appID.equals( currentAppID))
					{
						hash.put("refer",referStr);
						expHash.put(fcID, hash);
					}
				}
			}
		}
		
		// HashMap order is unspecified, so expression references may appear in any order after the
		// calling workflows.
		if(!expHash.isEmpty()){
			Iterator itr1 = expHash.keySet().iterator();
	        while (itr1.hasNext()) {
	        	Object key = itr1.next();
		    	Hashtable valueHash = expHash.get(key);
		    	if(!valueHash.isEmpty())
		    		problemList.add(valueHash);
	        }
		}
		cr = new Criteria(new Column("View_Function", "WORKFLOW_ID"), workflowID, 0);
		dataObject = AppCreatorUtil.getPersistence().get("View_Function", cr);
		Iterator <Row> itr1 = dataObject.getRows("View_Function");
			
		while(itr1.hasNext())
		{
			String viewNameStr = "";
			Hashtable hash = new Hashtable();
			Row viewFunctionRow = itr1.next(); 
			String functionName = (String)viewFunctionRow.get("DISPLAY_NAME");
			Row appRow = AppScriptUtil.getAppRowForPageCompId((Long)viewFunctionRow.get("VIEW_ID"));
			if(appRow != null )
			{
				String appLinkName = (String)appRow.get("LINK_NAME");
				Long workflowAppID = (Long) appRow.get("APPLICATION_ID");
				
				Criteria viewCr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),viewFunctionRow.get("VIEW_ID"),0);
				DataObject viewDO = AppCreatorUtil.getPersistence().get("Page_Component",viewCr);
				String viewName = (String) viewDO.getRow("Page_Component").get("DISPLAY_NAME");
				
				if(!workflowAppID.equals( currentAppID))
					viewNameStr += appLinkName+"(application)"+"-->";
				viewNameStr += viewName+"(view)"+"-->" + functionName + "(Custom Action)";
				
				// Custom actions in the current application are listed only when includeCurrentApp
				// is set.
				if(includeCurrentApp || !workflowAppID.equals( currentAppID))
				{
					hash.put("customaction", viewNameStr);
					problemList.add(hash);
				}
			}
			
			
		}
		
		if(problemList.size()!=0)
		{	
			String returnString = "";
			String returnString1 = "";
			// Each entry has exactly one of "customaction", "refer" or "callingworkflow". Entries
			// are checked in that order, and those without the first two are treated as calling
			// workflows.
			for(int i=0;i<problemList.size();i++)
			{
				Hashtable hash = (Hashtable)problemList.get(i);
				if(hash.containsKey("customaction"))
				{
					returnString1 = returnString1 + "\nIn "+ hash.get("customaction");		
						
					refList.add("In "+ hash.get("customaction"));
				}
				else if(hash.containsKey("refer"))
				{
					String addStr =  "In "+ hash.get("refer"); 
					returnString = returnString + "\nIn "+ hash.get("refer");	
					if(hash.containsKey("times"))
					{
						returnString = returnString +" - "+ hash.get("times")+" times";
						addStr = addStr +" - "+ hash.get("times")+" times";
					}
					refList.add(addStr);
				}
				else
				{
					returnString = returnString + "\nIn "+ hash.get("callingworkflow");	
					refList.add("In "+ hash.get("callingworkflow"));
				}
			}
			returnHash.put("retFormatList", refList);
			// Blocking references take precedence. Custom actions get the "viewact" confirmation
			// text only when there is no calling workflow and no expression reference.
			if(!returnString.equals("")){
				returnHash.put("reference", returnString);
				returnString = "Function cannot be deleted.\n This function is referred in the following places.\nPlease remove the reference,then try deleting the function.\n" +returnString ;
				returnHash.put("fnref", returnString);
			} else if(!returnString1.equals("")){
				returnString1 = "This function is refered in the following custom actions.\n"+returnString1+"\n\nThe custom actions will also be deleted if the function is deleted.\nDo You want to proceed?";
				returnHash.put("viewact", returnString1);
			}
		}

		return returnHash;
	}
	
	/**
	 * Returns the rows matching cr, ordered by the natural order of seqColumn. Rows sharing a
	 * sequence value keep only the last one read. A null sequence value makes TreeMap throw
	 * NullPointerException.
	 */
	private static SortedMap sortRowOnSequence (DataObject dataObject, String tableName, String seqColumn,
			Criteria cr) throws DataAccessException {
		SortedMap sortedMap = Collections.synchronizedSortedMap(new TreeMap());
		for (Iterator itr = dataObject.getRows(tableName, cr); itr.hasNext();) {
			Row row = (Row) itr.next();
			sortedMap.put(row.get(seqColumn), row);
		}
		return sortedMap;
	}
	
	/**
	 * Case-insensitive. Any other operator gives -1, and a null operator throws
	 * NullPointerException.
	 */
	public static int getExternalOperatorInt(String operator){
		int toReturnInt = -1;
		if(operator.equalsIgnoreCase("getExternalParams")){
			toReturnInt = 1;
		}
		return toReturnInt;
	}
	/**
	 * The subtype tables are tried in a fixed order and the first one holding a row for the
	 * expression decides the code. Reordering the checks changes the result for an expression
	 * present in several tables.
	 */
	public static int getExpressionPersonality(DataObject dataObject,Long expID)
	throws PopulateException, DataAccessException 
	{
		Criteria cr = new Criteria(new Column("Expressions","EXPRESSION_ID"),expID,0);
		Row expressionRow = dataObject.getRow("Expressions", cr);
		
		// Checking for Numeric expressions
		if (dataObject.getRow("Numeric_Expressions", expressionRow) != null) {
			Row numericExpression = dataObject.getRow("Numeric_Expressions",
					expressionRow);

			// Checking for integer expression
			if (dataObject.getRow("Integral_Expressions", numericExpression) != null) 
			{
				
				return 212;
			}
			// Checking for float expression
			if (dataObject.getRow("Decimal_Expressions", numericExpression) != null) 
			{
				
				return 213;
			}
			// A numeric expression with neither an integral nor a decimal row gets the same code
			// as a decimal one.
			return 213;
		}

		// Checking for String expression
		if (dataObject.getRow("String_Expressions", expressionRow) != null) 
		{
			
			return 33;
		}

		// Checking for Time expression
		if (dataObject.getRow("Time_Expressions", expressionRow) != null) 
		{
			return 351;
		}

		// Checking for Boolean expression
		if (dataObject.getRow("Boolean_Expressions", expressionRow) != null) 
		{
			return 32;
		}

		// Checking for Pattern_expression
		if (dataObject.getRow("Pattern_Expressions", expressionRow) != null) {
			return 352;
		}

		
			// Checking for Collection Expressions
		if (dataObject.getRow("Coll_Expressions", expressionRow) != null) 
		{
			return 353;
		}

		// Lists
		if(dataObject.getRow("List_Expressions", expressionRow) != null)
		{
			return 1200;
		}
		
		// Maps
		if(dataObject.getRow("Map_Expressions", expressionRow) != null)
		{
			return 502;
		}
			
		// Checking for DataObject expression
		if (dataObject.getRow("DataObj_Expressions", expressionRow) != null) 
		{
		
			return 290;
		}

		// Reached only when no subtype table has a row for the expression.
		throw new PopulateException("Unknown Expression Table/Type:"+expressionRow);
	}
	
	/**
	 * Loads one form component together with its form and, through the join back from Form, every
	 * component of that form. The optional tables are attached to each of those components.
	 * Results come from the cached persistence.
	 */
	public static DataObject getformDetailsFromComponentID(Long formComponentID) throws DataAccessException{
	
		String alias = "Ref";
		// The alias keeps the filtered component apart from the unaliased Form_Component reached
		// through Form, which the later joins use.
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component", alias+"Form_Component"));
		query.addSelectColumn(new Column(null,"*"));
		
                
		String[] baseCols1 = { "FORM_ID"};
		String[] refCols1 = { "FORM_ID"};
		Join j1 = new Join("Form_Component", "Form", baseCols1, refCols1, alias + "Form_Component","Form", 2);
		query.addJoin(j1);
		
		String[] baseCols2 = { "FORM_ID"};
		String[] refCols2 = { "FORM_ID"};
		Join j2 = new Join("Form", "Form_Component", baseCols2,refCols2, 2);
		query.addJoin(j2);
		
		String[] baseCols3 = { "FORM_COMPONENT_ID"};
		String[] refCols3 = { "FORM_COMPONENT_ID"};
		Join j3 = new Join("Form_Component", "Form_Number_Field", baseCols3,refCols3, 1); 
		query.addJoin(j3);
		
		String[] baseCols4 = { "FORM_COMPONENT_ID"};
		String[] refCols4 = { "FORM_COMPONENT_ID"};
		Join j4 = new Join("Form_Component", "Form_Select", baseCols4,refCols4, 1);
		query.addJoin(j4);
		
		String[] baseCols5 = { "FORM_COMPONENT_ID"};
		String[] refCols5 = { "FORM_COMPONENT_ID"};
		Join j5 = new Join("Form_Select", "Form_Select_Option", baseCols5,refCols5, 1);
		query.addJoin(j5);
		
		String[] baseCols6 = { "FORM_COMPONENT_ID"};
		String[] refCols6 = { "FORM_COMPONENT_ID"};
		Join j6 = new Join("Form_Component", "Form_Script_Field", baseCols6,refCols6, 1);
		query.addJoin(j6);
		
		// The filter is on the aliased table, so it picks the form while the sibling components
		// remain in the result.
		Criteria cr = new Criteria(new Column(alias+"Form_Component","FORM_COMPONENT_ID"),formComponentID,0 );
		query.setCriteria(cr);
		DataObject fcDO = AppCreatorUtil.getCachedPer().get(query);
		
		return fcDO;
	}
	
	
}
