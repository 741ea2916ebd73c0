package com.adventnet.appcreator.util;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.gensrc.AppScriptCriteriaUtil;
import com.adventnet.appcreator.gensrc.AppScriptRuleEvaluator;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.deluge.DelugevalueObj;
import com.adventnet.appcreator.populate.deluge.UpdateDelugeExpressions;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.security.threadlocal.ZSecThreadLocal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AppScriptUtil
{
	private static Logger out = Logger.getLogger(AppScriptUtil.class.getName());
	
	public static void markWorkflowAsInvalid(Long workflowID) throws DataAccessException
	{
	   Criteria cr = new Criteria(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"),workflowID,0);
	   UpdateQuery uQuery = new UpdateQueryImpl("Workflow_Templates");
	   uQuery.setCriteria(cr);
	   uQuery.setUpdateColumn("ADMIN_STATUS", new Integer(10));
	   AppCreatorUtil.getPersistence().update(uQuery);
	}


	public static void deleteWorkflowThread(Long workflowID) throws DataAccessException
	{
		DeleteWorkflow deleteWorkflow = new DeleteWorkflow(workflowID);
		deleteWorkflow.start();
		// The cache key is "WorkFlow" plus the ID, e.g. "WorkFlow42" under "Html". It is dropped
		// right after start() returns.
		dropWorkflowCache("Html", "WorkFlow"+workflowID);
	}

	/**
	 * Per-thread state. It starts as an empty list and false, so formula IDs gathered on one
	 * thread are never visible to another.
	 */
	public static ThreadLocal<List> formulaList= ZSecThreadLocal.withInitial(ArrayList::new);
	public static ThreadLocal scriptMode= ZSecThreadLocal.withInitial(()->false);

	public static void updateFormula(Long scriptFormComponentID) throws DataAccessException, MetaDataException
	{
		// When scriptMode is true for this thread, IDs are only collected in formulaList for a
		// later updateFormulae call. Otherwise one task is scheduled at once, and any failure is
		// rethrown as DataAccessException carrying only the message.
		if((Boolean)scriptMode.get())
		{
			List formulaList = AppScriptUtil.formulaList.get();
			formulaList.add(scriptFormComponentID);
		}
		else
		{
			List formulaList = new ArrayList();
			formulaList.add(scriptFormComponentID);
			try 
			{
				addFormulaScheduler(formulaList);
			} 
			catch (Exception e)
			{
				out.log(Level.SEVERE, "Exception", e);
				throw new DataAccessException(e.getMessage());
			}
		}
	}

	public static void addFormulaScheduler(List formulaList) throws Exception
	{
		boolean isSchedlues = false;
		SelectQuery query = new SelectQueryImpl(new Table("Scheduler_Task_Input"));
		query.addSelectColumn(new Column(null,"*"));
		
		Timestamp currentTime = new Timestamp(System.currentTimeMillis());
		// Looks for an existing FormulaUpdationTask input with ADMIN_STATUS 3 whose SCHEDULE_TIME
		// matches the comparison against the current time. Any hit changes how the new tasks are
		// created below.
		Criteria cr = new Criteria(new Column("Scheduler_Task_Input","TASK_NAME"),"FormulaUpdationTask",0);
		cr = cr.and(new Criteria(new Column("Scheduler_Task_Input","ADMIN_STATUS"),Integer.valueOf(3),0));
		cr = cr.and(new Criteria(new Column("Scheduler_Task_Input","SCHEDULE_TIME"),currentTime,4));
		query.setCriteria(cr);
		
		DataObject formulaUpdationSched = (WritableDataObject)AppCreatorUtil.getPersistence().get(query);
		if(formulaUpdationSched.containsTable("Scheduler_Task_Input"))
		{
			isSchedlues = true;
		}
		
		for(int i = 0; i < formulaList.size(); i++)
		{
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			// Once a matching pending task exists, or after the first task this loop creates,
			// every later task is created after setStatus(false). Only the first item of a batch
			// with no pending match keeps the scheduler's default status.
			if(isSchedlues)
			{
				zcSystemSchedule.setStatus(false);
			}
			

			zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", ""+formulaList.get(i));
			// Each task is timed from its own clock reading. An item handled at t=1,000,000 ms is
			// due at 1,005,000 ms.
			zcSystemSchedule.create("FormulaUpdationTask", "com.zoho.creator.task.FormulaUpdationTask", System.currentTimeMillis()+5000L);
			
			isSchedlues = true;
		}
	}

	public static void updateFormulae() throws Exception
	{
		// Schedules everything collected on this thread while scriptMode was on.
		List formulaList = AppScriptUtil.formulaList.get();
		addFormulaScheduler(formulaList);
	}
	public static void disableDependentFormula(Row formComponentRow) throws DataAccessException
	{
		List tableList = new ArrayList();
		tableList.add("Form_Script_Field");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_FormComponents");
		
		Criteria cr = new Criteria(new Column("Workflow_FormComponents","FORM_COMPONENT_ID"),formComponentRow.get("FORM_COMPONENT_ID"),0);
		DataObject dataObject = AppCreatorUtil.getPersistence().get(tableList, cr);
		
		// Every script field linked through Workflow_FormComponents to this component is marked
		// INVALID and its expression cleared. With no matching rows, the update below still runs,
		// with nothing changed.
		Iterator<Row> itr = dataObject.getRows("Form_Script_Field");
		while(itr.hasNext())
		{
			Row formScriptRow = itr.next();
			
			formScriptRow.set("EXP_DATATYPE","INVALID");
			formScriptRow.set("EXPRESSION_STRING",null);
			
			dataObject.updateRow(formScriptRow);
		}
		// All edited rows are written back in a single update.
		AppCreatorUtil.getPersistence().update(dataObject);

	}

	
	/**
	 * This function returns the workflow structure of the boolean expression 
	 * of the boolean expression id
	 * 
	 * @param creatorMapper
	 * @param booleanExpressionID
	 * @return the loaded workflow structure
	 * @throws DataAccessException
	 */
	public static WorkFlowStructureImpl getBooleanWorkflowStruct(CreatorWorkflowMapper creatorMapper,Long booleanExpressionID) throws DataAccessException
	{
		// loadExpression takes an array, so the single ID is wrapped.
		Long[] expressionIDs = new Long[1];
		expressionIDs[0] = booleanExpressionID;
		WorkFlowStructureImpl wfStruct = WorkFlowStructureImpl.loadExpression(creatorMapper,expressionIDs);
		return wfStruct;
	}

	/**
	 * This function returns the string format of boolean expression.
	 * @param creatorMapper
	 * @param booleanExpressionID
	 * @param superDOName
	 * @param symbolAlias
	 * @return the criteria string
	 * @throws Exception
	 */
	public static String getBooleanExpressionString(CreatorWorkflowMapper creatorMapper,Long booleanExpressionID,String superDOName, SymbolAliasImpl symbolAlias) throws Exception
	{
		WorkFlowStructureImpl wfStruct = getBooleanWorkflowStruct(creatorMapper,booleanExpressionID);
		// A bare row carrying only the ID is enough to identify the expression for formCriteria.
		Row booleanExpressionRow = new Row("Boolean_Expressions");
		booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", booleanExpressionID);
		return AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct,false,new HashMap(),"-1",new Hashtable(), superDOName, symbolAlias);
	}

	/**
	 * This function returns the string/list format of the given expression
	 * @param wfStruct	The WorkFlowStructureImpl object of the expression
	 * @param expID	The ExpressionID of the expression
	 * @return the expression string, empty for an unknown personality
	 * @throws Exception
	 */
	public static String getExpressionString(WorkFlowStructureImpl wfStruct,Long expID) throws Exception
	{
		String expStr = "";
		// Each personality code selects its evaluator. An unknown code yields "" rather than an
		// exception.
		int expPersonality = wfStruct.getExpressionPersonality(expID);
		switch(expPersonality)
		{
			case 33 :
				expStr = AppScriptRuleEvaluator.getStringExpression(expID, wfStruct,false,new HashMap(),"");
				break;

			case 34 :
				expStr = AppScriptRuleEvaluator.getNumericExpression(expID, wfStruct,false,new HashMap(),"");
				break;

			case 1200 :
				expStr = AppScriptRuleEvaluator.getListExpression(expID,wfStruct,false,new HashMap(),"");
				break;

			case 351 :
				expStr = AppScriptRuleEvaluator.getDateExpression(expID, wfStruct,false,new HashMap(),"");
				break;
				
			case 502 :
				expStr = AppScriptRuleEvaluator.getMapExpression(expID, wfStruct,false,new HashMap(),"");
				break;
				
			case 290 :
				// This evaluator is the only one called without the flag, map and prefix
				// arguments.
				expStr = AppScriptRuleEvaluator.getDataObjExpression(expID, wfStruct);
				break;
				
			case 32 :
				expStr = AppScriptRuleEvaluator.evaluateRule(expID, wfStruct,false,new HashMap(),"");
				break;
			
			case 278 :
				expStr = AppScriptRuleEvaluator.getXmlExpression(expID, wfStruct,false,new HashMap(),"");
				break;
				
			case 225 :
				expStr = AppScriptRuleEvaluator.getNullTemplateVars(expID, wfStruct,false,new HashMap(),"");
				break;
				
			default :
				expStr = "";
				break;
		}
		return expStr;
	}
	
	/**
	 * Parses the expression into a fresh DataObject and persists it. Returns "expid",
	 * "hasLiveVariable" and "dataObject" only when the root generated row is a Boolean expression.
	 */
	public static Hashtable createCriteriaExpression(Object expression,String nViewName,com.adventnet.appcreator.alias.SymbolAliasImpl symbolAlias,int lines,Long appId,CreatorRequest populateRequest) throws Exception
	{
		DataObject dataObject = DataAccess.constructDataObject();
		Hashtable expidHash = new Hashtable();
		boolean hasLiveVariable = true;
		DelugevalueObj valueObj = new DelugevalueObj();
		valueObj.setDataObject(dataObject);
		valueObj.setNViewName(nViewName);
		
		UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expression, null, null, false, null, true,false,false,false, false,lines, null, symbolAlias, appId);
		
		Row genExprRow = updateExprTable.updateExpressions(populateRequest);

		//Check if there is any Templates_Var or livestream var 
		Criteria stringCR = new Criteria(new Column("String_Template_Vars","TEMPLATE_ID"),Integer.valueOf("0"),0);
		Criteria timeCR = new Criteria(new Column("Time_Template_Vars","TEMPLATE_ID"),Integer.valueOf("0"),0);
	   	Criteria strFnCr = new Criteria(new Column("Str_Function","FUNCTION_CONSTANT"),Integer.valueOf("5001"),0);

		Row stringRow = dataObject.getRow("String_Template_Vars",stringCR);
		Row timeRow = dataObject.getRow("Time_Template_Vars",timeCR);
		Row strFunctionRow=dataObject.getRow("Str_Function",strFnCr);
		
	   	Row boolWorkFlowRow =dataObject.getRow("Bool_WorkFlow_Expr");
		Row decWorkFlowRow = dataObject.getRow("Dec_WorkFlow_Expr");
		Row intWorkFlowRow =dataObject.getRow("Int_WorkFlow_Expr");	  	 		
		Row listWorkFlowRow =dataObject.getRow("List_WorkFlow_Expr");
		Row mapWoprkFlowRow= dataObject.getRow("Map_WorkFlow_Expr");
		Row strWorkFlowRow=dataObject.getRow("Str_WorkFlow_Expr");
		Row timeWorkFlowRow =dataObject.getRow("Time_WorkFlow_Expr");
		
	   	// hasLiveVariable ends up false only when there is no template-var row with TEMPLATE_ID 0,
	   	// no Str_Function row with constant 5001, and none of the seven workflow-expression tables
	   	// has a row. The initial true is always overwritten here.
	   	if(stringRow==null && timeRow==null && strFunctionRow==null )
	   	{
		  if(boolWorkFlowRow ==null && decWorkFlowRow ==null &&intWorkFlowRow ==null &&listWorkFlowRow ==null &&mapWoprkFlowRow== null &&strWorkFlowRow==null &&timeWorkFlowRow ==null)
		    {
	    	  hasLiveVariable = false;
		    }
	   	  else
	   	    {
	   		  hasLiveVariable = true;
	   	    }
	   	}
	   	else
		  {   
	 	    hasLiveVariable = true;
		  }
		
		// The generated rows are added before the Boolean_Expressions check below, so on the
		// WELParserException path they have already been persisted.
		AppCreatorUtil.getPersistence().add(dataObject);
		if(genExprRow.getTableName().equals("Boolean_Expressions"))
		{
			expidHash.put("expid", genExprRow.get("BOOLEAN_EXPRESSION_ID"));
			expidHash.put("hasLiveVariable",Boolean.valueOf(hasLiveVariable));
			expidHash.put("dataObject",dataObject);
			return expidHash;
		}
		else
		{
			throw new WELParserException(lines,"Error at line:"+lines+"\nCriteria should be a Boolean expression");
		}		
	}

	public static String SYSTEMVARPREFIX = "zoho";
	public static String CURRENT_TIME = SYSTEMVARPREFIX +".currenttime";
	public static String CURRENT_DATE = SYSTEMVARPREFIX +".currentdate";
	public static String NULL = "null";
	public static String MICKEY_USER  = SYSTEMVARPREFIX +".loginuser" ;
	public static String MICKEY_USERMAILID1  = SYSTEMVARPREFIX +".emailid";
	public static String MICKEY_USERMAILID = SYSTEMVARPREFIX +".loginuserid";
	public static String MICKEY_USERMAILID2 = SYSTEMVARPREFIX +".loginid";
	public static String MICKEY_ADMIN  = SYSTEMVARPREFIX +".adminuser";
	public static String MICKEY_ADMINMAILID = SYSTEMVARPREFIX +".adminuserid";
	public static String MICKEY_ADMINMAILID1 = SYSTEMVARPREFIX +".adminid";
	public static String CURRENT_APPNAME = SYSTEMVARPREFIX +".appname";
	public static String CURRENT_APPURI = SYSTEMVARPREFIX +".appuri";
	public static String CURRENT_IP_ADDRESS = SYSTEMVARPREFIX +".ipaddress";
	public static String NOW="now";
	public static String TODAY="today";
	public static String TOMORROW="tomorrow";
	public static String YESTERDAY="yesterday";
	
	/**
	 * Built once at class load from the current field values. Later reassignment of the public
	 * fields does not change this list. NULL is not included.
	 */
	private static List<String> sysConstList = Collections.unmodifiableList(new ArrayList<String>() {{
		add(CURRENT_TIME);
		add(CURRENT_DATE);
		add(MICKEY_USER);
		add(MICKEY_USERMAILID);
		add(MICKEY_USERMAILID1);
		add(MICKEY_USERMAILID2);
		add(MICKEY_ADMIN);
		add(MICKEY_ADMINMAILID);
		add(MICKEY_ADMINMAILID1);
		add(CURRENT_APPNAME);
		add(CURRENT_APPURI);
		add(CURRENT_IP_ADDRESS);
		add(NOW);
		add(TODAY);
		add(TOMORROW);
		add(YESTERDAY);
	}});

	/**
	 *  sysConst  - system variable of the App layer
	 *  will return the WE system variables
	 */
	public static String getWELSystemConstants(String sysConst)
	{
		String toReturn= null;
		if(sysConst.equalsIgnoreCase(CURRENT_TIME))
		{
			toReturn = OperatorConstants.CURRENT_TIME;
		}
		else if(sysConst.equalsIgnoreCase(CURRENT_DATE))
		{
			toReturn = OperatorConstants.CURRENT_DATE;
		}
		else if(sysConst.equalsIgnoreCase(NOW))
		{
			toReturn = "now";
		}
		else if(sysConst.equalsIgnoreCase(TODAY))
		{
			toReturn = "today";
		}
		else if(sysConst.equalsIgnoreCase(TOMORROW))
		{
			toReturn = "tomorrow";
		}
		else if(sysConst.equalsIgnoreCase(YESTERDAY))
		{
			toReturn = "yesterday";
		}
		else if(sysConst.equalsIgnoreCase(MICKEY_USER))
		{
			toReturn = OperatorConstants.MICKEY_USER ;
		}
		else if(sysConst.equalsIgnoreCase(MICKEY_USERMAILID) || sysConst.equalsIgnoreCase(MICKEY_USERMAILID1) || sysConst.equalsIgnoreCase(MICKEY_USERMAILID2))
		{
			toReturn = OperatorConstants.MICKEY_USERMAILID ;
		}
		else if(sysConst.equalsIgnoreCase(MICKEY_ADMIN))
		{
			toReturn = OperatorConstants.MICKEY_ADMIN ;
		}
		else if(sysConst.equalsIgnoreCase(MICKEY_ADMINMAILID) || sysConst.equalsIgnoreCase(MICKEY_ADMINMAILID1))
		{
			toReturn = OperatorConstants.MICKEY_ADMINMAILID ;
		}
		else if(sysConst.equalsIgnoreCase(CURRENT_APPNAME))
		{
			toReturn = "System.appName" ;
		}
		else if(sysConst.equalsIgnoreCase(CURRENT_APPURI))
		{
			toReturn = "System.appUri" ;
		}
		else if(sysConst.equalsIgnoreCase(CURRENT_IP_ADDRESS))
		{
			toReturn = "System.ipaddress";
		}
		else if(sysConst.equalsIgnoreCase(NULL))
		{
			toReturn = OperatorConstants.SYSTEM_NULL;
		}
		
		return toReturn ;
	}
	/**
	 *  templateVarString  - system variable of the WE layer
	 *  will return the App system variables
	 */
	public static String getAppSysConstFromWE(String templateVarString)
	{
		String toReturn = null;
		if(templateVarString.equalsIgnoreCase("CURRENT_TIME"))
		{
			toReturn = CURRENT_TIME;
		}
		else if(templateVarString.equalsIgnoreCase("CURRENT_DATE"))
		{
			toReturn = CURRENT_DATE;
		}
		else if(templateVarString.equalsIgnoreCase("MICKEY_USER"))
		{
			toReturn = MICKEY_USER;
		}
		else if(templateVarString.equalsIgnoreCase("MICKEY_USERMAILID"))
		{
			toReturn = MICKEY_USERMAILID;
		}
		else if(templateVarString.equalsIgnoreCase("MICKEY_ADMIN"))
		{
			toReturn = MICKEY_ADMIN;
		}
		else if(templateVarString.equalsIgnoreCase("MICKEY_ADMINMAILID"))
		{
			toReturn = MICKEY_ADMINMAILID;
		}
		else if(templateVarString.equalsIgnoreCase("CURRENT_APPNAME"))
		{
			toReturn = CURRENT_APPNAME;
		}
		else if(templateVarString.equalsIgnoreCase("CURRENT_APPURI")) 
		{
			toReturn = CURRENT_APPURI;
		}
		else if(templateVarString.equalsIgnoreCase("CURRENT_IP_ADDRESS")) 
		{
			toReturn = CURRENT_IP_ADDRESS;
		}
		else if(templateVarString.equalsIgnoreCase("WENULL"))
		{
			toReturn = NULL;
		}
		
		return toReturn;
	}
	
	/**
	 * Case-insensitive linear scan. A null var returns false, and "null" is not a system variable
	 * here even though getWELSystemConstants maps it.
	 */
	public static boolean isASystemVar(String var)
	{
		for(int i=0;i<sysConstList.size();i++)
		{
			String sysVar = sysConstList.get(i);
			if(sysVar.equalsIgnoreCase(var))
				return true;
		}
		return false;		
	}
}
