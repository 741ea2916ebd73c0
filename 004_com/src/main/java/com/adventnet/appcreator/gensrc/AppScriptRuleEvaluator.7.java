package com.adventnet.appcreator.gensrc;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.appcreator.wel.util.WorkEngineUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Turns a stored date expression, looked up by its id, into script text. The personality read
 * first picks the table that defines the expression, and nested ids are resolved by calling this
 * method again.
 */
public class AppScriptRuleEvaluator 
{
	
	/***
	 * API to build the script expression of a date based on its personality id
	 * 
	 * 54 - template or system time variable
	 * 55 - time with a delta
	 * 329 - Static time function 
	 ****/
	

	public static String getDateExpression(Long timeExpressionID, WorkFlowStructureImpl workFlowStruct,boolean isEdit,HashMap symbolNameHash,String appName)throws Exception
	{
		// A personality not listed below falls out of the switch, and the method returns null.
		int timePer = workFlowStruct.getDatePersonality(timeExpressionID);
		switch (timePer)
		{
		case 311:
        	Row timeFuncRow = workFlowStruct.getSpecificDateExpression(timeExpressionID,"Time_Function");
        	// Unboxing a null FUNCTION_CONSTANT throws a NullPointerException.
        	int timeFunction = (Integer) timeFuncRow.get("FUNCTION_CONSTANT");
			switch (timeFunction){
				case 5007:
					return AppScriptUtil.getAppSysConstFromWE(OperatorConstants.getWESystemConstants(OperatorConstants.CURRENT_DATE));
				case 5008:
					return AppScriptUtil.getAppSysConstFromWE(OperatorConstants.getWESystemConstants(OperatorConstants.CURRENT_TIME));	
				case 5009:
					return AppScriptUtil.getWELSystemConstants("now");
				case 5010:
					return AppScriptUtil.getWELSystemConstants("today");
				case 5011:
					return AppScriptUtil.getWELSystemConstants("tomorrow");
				case 5012:
					return AppScriptUtil.getWELSystemConstants("yesterday");
			}
            // A function constant other than 5007 to 5012 ends up here, and the method returns
            // null.
            break;
		case 54:
		   Row  templateVarRow = workFlowStruct.getSpecificDateExpression(timeExpressionID, "Time_Template_Vars");
		   Long templateID = (Long)templateVarRow.get("TEMPLATE_ID");
		   String variableName = (String)templateVarRow.get("VARIABLE_NAME");
		   // template id 0 denotes a system constant
		   if(templateID.longValue() == 0L)
		   {
			   return AppScriptUtil.getAppSysConstFromWE(variableName);
		   }
		   String prefix = "";
		   // The variable prefix is added only when getWorkflowNameIfDifferent returns an empty
		   // string. Otherwise its result leads the expression and no prefix is added.
		   if(getWorkflowNameIfDifferent(workFlowStruct.getWorkflowID(), templateID).equals(""))
		   {
			   prefix = workFlowStruct.getVariablePrefix(variableName);
		   }
		   return prefix + getWorkflowNameIfDifferent(workFlowStruct.getWorkflowID(), templateID) + variableName;
		case 120 :
			Row   collVarRow   = workFlowStruct.getSpecificDateExpression(timeExpressionID,"Time_Coll_Vars");
			Long wfTimeID = (Long)collVarRow.get("TEMPLATE_ID");
			String    varName     = (String)collVarRow.get("VARIABLE_NAME");
			String  colName     = (String)collVarRow.get("ATTRIBUTE_NAME");
			String dont="";
			DataObject indexDataObject= workFlowStruct.getTimeCollVars(timeExpressionID);
			// The index table is optional. With it, the index expression goes in brackets, e.g.
			// varName "items", index "2" and colName "amount" give "items[2].amount" when the
			// workflow name part is empty.
			if(indexDataObject.containsTable("Time_Coll_Vars_Idx"))
			{
				Row indexRow =indexDataObject.getRow("Time_Coll_Vars_Idx");
				Long  indexExpressionId=(Long)indexRow.get("INDEX_EXPRESSION_ID");
				dont="["+ getNumericExpression(indexExpressionId, workFlowStruct, isEdit, symbolNameHash, appName)+"]";
			}
			return getWorkflowNameIfDifferent(workFlowStruct.getWorkflowID(),wfTimeID)+ varName + dont + "." + colName ;
 		case 329:
			String  selExpression  = "";
 	 		Row     timeStaticRow  = workFlowStruct.getSpecificDateExpression(timeExpressionID,"Time_Static_Function");
			int  Opr = (Integer)timeStaticRow.get("OPERATOR");
			Long timeSParamID   = (Long)timeStaticRow.get("PARAMETER_ID");
 			List timeSParamList = new ArrayList();
			if(timeSParamID != null)
			{
				timeSParamList = TaskManagerImpl.getParameterList(timeSParamID,workFlowStruct,isEdit,symbolNameHash,appName);
			}
			// Commas go only between parameters, e.g. operator string "op" with parameters a and b
			// gives "op(a,b)". No parameters gives "op()".
			selExpression = OperatorConstants.getStaticOperator(Opr)+"(";
			for(int pInd=0;pInd<timeSParamList.size();pInd++)
			{
				selExpression = selExpression + timeSParamList.get(pInd);
				selExpression = pInd < timeSParamList.size() - 1? selExpression + "," : selExpression;
			}
			selExpression = selExpression + ")";
			return selExpression;
 		case 55:
 			Row timeOpRow = workFlowStruct.getSpecificDateExpression(timeExpressionID,"Time_Operator_Delta");
 			Long timeLEID = (Long)timeOpRow.get("BASE_TIME_EXPRESSION_ID");
 			int operator = (Integer)timeOpRow.get("OPERATOR");
 			int timeDelta = (Integer)timeOpRow.get("DELTA_TIME");
 			int timeUnit = (Integer)timeOpRow.get("TIME_UNIT");
 			// The base time is resolved first, and the delta is applied to its script text.
 			String timeLE = getDateExpression(timeLEID, workFlowStruct,isEdit,symbolNameHash, appName);
 			timeLE = WorkEngineUtil.getDateExpressionString(timeLE, operator, timeUnit, timeDelta);
 	 		return timeLE;
 		case 362:
			Row		WFTimeRow		= workFlowStruct.getSpecificDateExpression(timeExpressionID, "Time_WorkFlow_Expr");
			Long	wfID			= (Long)WFTimeRow.get("WORKFLOW_TEMPLATE_ID");
			Long	wfParamID		= (Long)WFTimeRow.get("PARAMETER_ID");
			String	workflowString = TaskManagerImpl.generateWorkflowExpression(workFlowStruct, wfID,wfParamID, isEdit,symbolNameHash, appName);
			return workflowString;
 		case 304:
 			String selExpression1 = "";
 		    Row	   timeFuncationRow = workFlowStruct.getSpecificDateExpression(timeExpressionID, "Time_Time_Function");
 		    // A local declared in an earlier case stays in scope in later cases but is not
 		    // initialised there, so every case that uses operator assigns it first.
 		    operator 				= (Integer)timeFuncationRow.get("OPERATOR");
 		    Long lSelExpression 	= (Long)timeFuncationRow.get("INPUT_EXPRESSION_ID");
	  	   	List timePerList = new ArrayList();
	  	   	selExpression1 		=  getDateExpression(lSelExpression, workFlowStruct,isEdit,symbolNameHash, appName);
	  	   	Long timeSParamId   = (Long)timeFuncationRow.get("PARAMETER_ID");
	  	   	if(timeSParamId != null)
			{
	  	   		timePerList = TaskManagerImpl.getParameterList(timeSParamId,workFlowStruct,isEdit,symbolNameHash,appName);
			}
	  	   	// The function is called on the input expression, e.g. input "d", operator string "op"
	  	   	// and parameter 3 give "d.op(3)".
	  	   	selExpression1 = selExpression1 + "." + OperatorConstants.getOperatorString(operator)+"(";
			for(int pInd=0;pInd<timePerList.size();pInd++)
			{
				selExpression1 = selExpression1 + timePerList.get(pInd);
				selExpression1 = pInd < timePerList.size() - 1? selExpression1 + "," : selExpression1;
			}
			selExpression1 = selExpression1 + ")";
			return selExpression1;
 		case 357:
 			Row  TaskTimeRow   = workFlowStruct.getSpecificDateExpression(timeExpressionID, "Time_Task_To_Time");
 			Long taskID = (Long)TaskTimeRow.get("TASK_TEMPLATE_ID");
 			String taskString  = TaskManagerImpl.generateWorkflowTask(workFlowStruct, taskID, isEdit,symbolNameHash, appName);
 			return taskString;
 		case 108:
 			Row temdobjVarRow=workFlowStruct.getSpecificDateExpression(timeExpressionID,"Time_DataObj_Vars" );
			Long   tem_ID = (Long)temdobjVarRow.get("TEMPLATE_ID");
			String varname = (String)temdobjVarRow.get("VARIABLE_NAME");
			String tabName = (String)temdobjVarRow.get("TABLE_NAME");
			String dobjColName   = (String)temdobjVarRow.get("COLUMN_NAME");
			Integer fieldPos = (Integer)temdobjVarRow.get("TABLE_ARRAY_INDEX");
			Long pathID     = (Long)temdobjVarRow.get("PATH_ID");
			DataObject dataObjDO = workFlowStruct.getTemplateDataObjVariables(tem_ID, varname);
			// An NView variable takes precedence. Otherwise the variable is read as a personality
			// variable.
			if(dataObjDO.containsTable("NView_Variables")){
				Row nViewObjVarRow=dataObjDO.getRow("NView_Variables");
				String nViewName=(String)nViewObjVarRow.get("VIEW_NAME");
				return getNviewObjectVars(workFlowStruct,nViewName,isEdit,varname,tabName,dobjColName,fieldPos,appName,false,pathID);
			}else{
				Row persObjVarRow=dataObjDO.getRow("Personality_Variables");
				String persName=(String)persObjVarRow.get("PERSONALITY_NAME");
				return getPersObjectVars(persName,symbolNameHash,isEdit,varname,tabName,dobjColName,fieldPos);
			}
			
 		case 1405:
 			Row dateFieldExprRow = workFlowStruct.getSpecificDateExpression(timeExpressionID,"Date_DO_Vars");
 			Long dobjExprID = (Long)dateFieldExprRow.get("DATAOBJ_EXPRESSION_ID");
 			DataObject fieldDataObject = workFlowStruct.getDataObjExprVars(dobjExprID);
 			Hashtable infoHash = new Hashtable();
 			Row nViewRow = fieldDataObject.getRow("NViewObj_Expr_Define");
 			String fieldNViewName = (String)nViewRow.get("NVIEW_NAME");
 			String formName = AppCreatorUtil.getFormNameForNView(fieldNViewName,infoHash);
 			Row boolExprRow = fieldDataObject.getRow("DataObj_Expr_Define");
 			Long boolExpressionID = (Long)boolExprRow.get("BOOLEAN_EXPRESSION_ID");
 			Row booleanExpressionRow = new Row("Boolean_Expressions");
 			booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
 			// The criteria go in brackets after the form name. The result has the shape
 			// form[criteria].symbol, followed by any sort and range clauses.
 			String fieldCriteria = "["+AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, workFlowStruct, isEdit, symbolNameHash, null, new Hashtable(), fieldNViewName,new SymbolAliasImpl())+"]";
 			String fieldTableName = (String)dateFieldExprRow.get("TABLE_NAME");
 			String fieldColumnName = (String)dateFieldExprRow.get("COLUMN_NAME");
 			Long fieldPathID = (Long)dateFieldExprRow.get("PATH_ID");
 			DataObject fieldPathObject = null;
 			if(fieldPathID != null)
 			{
 				fieldPathObject = workFlowStruct.getSpecificPathObject(fieldPathID);
 			}
 			SymbolAliasImpl fieldSymbolAlias = new SymbolAliasImpl();
 			String fieldSymbolName = fieldSymbolAlias.getSymbolNameFromNView(fieldNViewName,fieldTableName,fieldColumnName,fieldPathObject);
 			String sortString = "";
 			String limitString = "";
 			if(fieldDataObject.containsTable("DO_Expr_Order"))
 			{
 				// order rows keyed by their position
 				SortedMap orderMap = Collections.synchronizedSortedMap(new TreeMap());
 				Iterator<Row> itr = fieldDataObject.getRows("DO_Expr_Order");
 				sortString = " sort by ";
 				while(itr.hasNext())
 				{
 					Row doExprOrderRow = itr.next();
 					orderMap.put(doExprOrderRow.get("POSITION"),doExprOrderRow);
 				}
 				// The map is drained smallest key first. A separator is added only while entries
 				// remain, so none trails the list. E.g. position 1 (a, ascending) and position 2
 				// (b, descending) give " sort by a  ,b desc".
 				while(orderMap.size() > 0)
 				{
 					Object orderKey = orderMap.firstKey();
 					Row orderRow = (Row)orderMap.remove(orderKey);
 					Long pathID1 = (Long)orderRow.get("PATH_ID");
 					DataObject rootPath = null;
 					if(pathID1 != null)
 					{
 						rootPath = workFlowStruct.getSpecificPathObject(pathID1);
 					}
 					String fieldName = workFlowStruct.getSymbolAlias().getSymbolNameFromNView(fieldNViewName,(String)orderRow.get("TABLE_NAME"),(String)orderRow.get("COLUMN_NAME"),rootPath);
 					sortString = sortString + fieldName + " " + (((Boolean)orderRow.get("IS_ASCENDING")).booleanValue() ? "" : "desc");
 					if(orderMap.size() > 0)
 					{
 						sortString = sortString + " ,";
 					}
 				}
 			}
 			if(fieldDataObject.containsTable("DO_Expr_Limit"))
 			{
 				Row doExprLimitRow = fieldDataObject.getRow("DO_Expr_Limit");
 				String startRange = getNumericExpression((Long)doExprLimitRow.get("START_RANGE"), workFlowStruct, isEdit, symbolNameHash, appName);
 				String endRange = null;
 				// END_RANGE is optional. Without it the clause is " range from s", and with it "
 				// range from s to e". START_RANGE is always evaluated.
 				if(doExprLimitRow.get("END_RANGE") != null)
 				{
 					endRange = getNumericExpression((Long)doExprLimitRow.get("END_RANGE"), workFlowStruct, isEdit, symbolNameHash, appName);
 				}
 				if(endRange == null)
 				{
 					limitString = " range from " + startRange;
 				}
 				else
 				{
 					limitString = " range from " + startRange + " to " + endRange;
 				}
 			}
 			return formName + fieldCriteria + "." + fieldSymbolName + sortString + limitString;
 		case 1209:
 			Row dateListFunctionRow = workFlowStruct.getSpecificDateExpression(timeExpressionID,"Date_List_Functions"); 
 			Long stringExptID=(Long)dateListFunctionRow.get("LIST_EXPRESSION_ID");
 			operator = (Integer)dateListFunctionRow.get("OPERATOR"); 
 			Long dparamID = (Long)dateListFunctionRow.get("PARAMETER_ID");
 			List paramList = TaskManagerImpl.getParameterList(dparamID, workFlowStruct,isEdit, symbolNameHash, appName);
 			String listExpressionStr = getListExpression(stringExptID, workFlowStruct,isEdit,symbolNameHash, appName);
 			String selectedExpression = WorkEngineUtil.getListBasedFunctions(listExpressionStr,operator,paramList);  
 			return selectedExpression;
 		case 69:
 			Row timeofStringEx = workFlowStruct.getSpecificDateExpression(timeExpressionID, "Time_Expr_To_Time");
			Long exptID = (Long)timeofStringEx.get("EXPRESSION_ID");
 			Long datetimeFormatID = (Long)timeofStringEx.get("DATE_FORMAT_EXPRESSION"); 
 			Long timezoneExprID = (Long)timeofStringEx.get("TIME_ZONE_EXPRESSION");
 			String timeformat ="";
 			// The format defaults to an empty string, but the time zone stays null when no
 			// expression is given. Both are passed to getToTimeExpressionString as they are.
 			String timezone =null;
 			if(datetimeFormatID != null )
 			{
			timeformat = getStringExpression(datetimeFormatID, workFlowStruct, isEdit, symbolNameHash, appName);
 			}
 			if(timezoneExprID != null){
 				timezone = getStringExpression(timezoneExprID, workFlowStruct, isEdit, symbolNameHash, appName);
} 			String expvalue ="";
			// The id is tried as a date expression, then as a numeric one, then as a string one,
			// and the first that exists is used. If none exists, an empty string is returned with
			// no conversion wrapper.
			Row timeofexpr = workFlowStruct.getDateExpression(exptID);
			if(timeofexpr == null)
			{
				Row expr = workFlowStruct.getNumericExpression(exptID);
				if(expr == null){
					Row strexpr = workFlowStruct.getStringExpression(exptID);
					if(strexpr == null)
					{
						return "";
					}
					else{
						expvalue = getStringExpression(exptID, workFlowStruct, isEdit, symbolNameHash, appName);
					}
				}
				else{
					expvalue = getNumericExpression(exptID, workFlowStruct, isEdit, symbolNameHash, appName);
				}
			}
			else
			{
				expvalue = 	getDateExpression(exptID, workFlowStruct, isEdit, symbolNameHash, appName);
			}
 			selectedExpression = WorkEngineUtil.getToTimeExpressionString(expvalue, timeformat, timezone);
 			return selectedExpression;
 		case 227:
 			Row dateofStringEx = workFlowStruct.getSpecificDateExpression(timeExpressionID, "Date_Expr_To_Date");
			Long dateExptID = (Long)dateofStringEx.get("EXPRESSION_ID");
 			Long dateFormatID = (Long)dateofStringEx.get("DATE_FORMAT_EXPRESSION"); 
 			String dateexpvalue ="";
 			String dateFormatStr ="";
			// The same date, numeric, string lookup order applies here. A missing format is passed
			// on as an empty string.
			Row dateofexpr = workFlowStruct.getDateExpression(dateExptID);
 			if(dateFormatID == null)
 			{
 				dateFormatStr = "";
 			}
 			else
 			{
 				dateFormatStr = getStringExpression(dateFormatID, workFlowStruct, isEdit, symbolNameHash, appName);
 			}
			if(dateofexpr == null)
			{
				Row expr = workFlowStruct.getNumericExpression(dateExptID);
				if(expr == null){
					Row strexpr = workFlowStruct.getStringExpression(dateExptID);
					if(strexpr == null)
					{
						return "";
					}
					else{
						dateexpvalue = getStringExpression(dateExptID, workFlowStruct, isEdit, symbolNameHash, appName);
					}
				}
				else{
					dateexpvalue = getNumericExpression(dateExptID, workFlowStruct, isEdit, symbolNameHash, appName);
				}
			}
			else
			{
				dateexpvalue = 	getDateExpression(dateExptID, workFlowStruct, isEdit, symbolNameHash, appName);
			}
 			return WorkEngineUtil.getToDateExpressionString(dateexpvalue, dateFormatStr);
		case 62:
			   String dateTimeString = "";
			   Row  TimestampDatTypeRow =workFlowStruct.getSpecificDateExpression(timeExpressionID, "Time_Constants");
			   Timestamp getTimestamp=(Timestamp)TimestampDatTypeRow.get("TIME_CONSTANT");
			   // Only values that WorkEngineUtil.isDateTime accepts are shifted into the
			   // application's time zone. Others are formatted as stored.
			   if(WorkEngineUtil.isDateTime(getTimestamp)){
				    ClientInterfaceImpl clientIntfchImpl = new ClientInterfaceImpl(workFlowStruct.getCreatorMapper().getAppID(),null,null);
					getTimestamp = (Timestamp) clientIntfchImpl.getConvertedTimeZone(getTimestamp,false);
			   }
			   dateTimeString = WorkEngineUtil.getDateString(getTimestamp);
			   return dateTimeString;
		case 701:
			   String getdateconstant = "";
			   Row  dateDatTypeRow =workFlowStruct.getSpecificDateExpression(timeExpressionID, "Date_Constants");
			   Date getDateconstant=(Date)dateDatTypeRow.get("DATE_CONSTANT");
			   Timestamp dateConstant=getTimestamp(getDateconstant);		   
			   ClientInterfaceImpl clientIntfchImpl = new ClientInterfaceImpl(workFlowStruct.getCreatorMapper().getAppID(),null,null);
			   String dateFormat=clientIntfchImpl.getApplicationDateFormat();
			   // The date constant gets the application date format with the false flag, whereas
			   // the date-time case below always converts the zone and passes true.
			   getdateconstant = WorkEngineUtil.getDateString(dateConstant,dateFormat,false);
			   return getdateconstant;
		case 702:
			   Row  dateTimeConstRow =workFlowStruct.getSpecificDateExpression(timeExpressionID, "Date_Time_Constants");
			   Timestamp dateTimeConstant=(Timestamp)dateTimeConstRow.get("DATE_TIME_CONSTANT");
			   ClientInterfaceImpl dateTimeClient = new ClientInterfaceImpl(workFlowStruct.getCreatorMapper().getAppID(),null,null);
			   dateTimeConstant = (Timestamp) dateTimeClient.getConvertedTimeZone(dateTimeConstant,false);
			   String dateTimeFormat=dateTimeClient.getApplicationDateFormat();
			   return WorkEngineUtil.getDateString(dateTimeConstant,dateTimeFormat,true);
 		case 501:
 		    Row timeExprIExprRow = workFlowStruct.getSpecificDateExpression(timeExpressionID,"Time_TExpr_Opr_IExpr"); 
 			operator = (Integer)timeExprIExprRow.get("OPERATOR");
 			Long leftExpID=(Long)timeExprIExprRow.get("LEFT_EXPRESSION_ID");
 			Long rightExpid = (Long)timeExprIExprRow.get("RIGHT_EXPRESSION_ID");
 			String leftExp = getDateExpression(leftExpID, workFlowStruct,isEdit,symbolNameHash, appName);
 			String rightExp = getNumericExpression(rightExpid, workFlowStruct, isEdit, symbolNameHash, appName);
 			String selectedExpresssion = WorkEngineUtil.getTimeManipulateExpressionString(leftExp,operator,rightExp);  
 			return selectedExpresssion;
 		case 478:
 			DataObject dateDataObjectExpr = workFlowStruct.getDateDOAggExpression(timeExpressionID);
 			Row dateExprDefine = dateDataObjectExpr.getRow("Date_DOAgg_Vars");
			boolean isPersonality=(Boolean) dateExprDefine.get("ISPERSONALITY");
				String formCriteria ="";
				String cr = "";
				// Personality-based aggregates produce an empty string.
				if(isPersonality)
				{
					return "";
				}
				else
				{
				 String tableName = (String)dateExprDefine.get("TABLE_NAME");
				 String attrName = (String)dateExprDefine.get("ATTRIBUTE_NAME");
				 operator = (Integer)dateExprDefine.get("AGGREGATE_OPERATOR");
				 String name = (String)dateExprDefine.get("NAME");
				 Long pathD=(Long)dateExprDefine.get("PATH_ID");
                 DataObject pathObj = null;
                 if( pathD!= null )
                 {
                	 pathObj= workFlowStruct.getSpecificPathObject(pathD);   
                 }

				if(dateDataObjectExpr.containsTable("Date_DOAgg_Crit"))
				{
					Row numericDODoAggCrit = dateDataObjectExpr.getRow("Date_DOAgg_Crit");
					Long boolexp = (Long)numericDODoAggCrit.get("CRITERIA_EXPRESSION_ID");
					Row boolean_criteria = new Row("Boolean_Expressions");
					boolean_criteria.set("BOOLEAN_EXPRESSION_ID",boolexp);
					formCriteria = AppScriptCriteriaUtil.formCriteria(boolean_criteria, workFlowStruct, isEdit, symbolNameHash, null, new Hashtable(), name,new SymbolAliasImpl());
					cr = "["+formCriteria+"]";
				}
				// Only operators 65 and 66 produce output. Any other operator reaches the
				// empty-string return below. E.g. form F, criteria c and symbol s give
				// "F[c].maximum(s)".
				switch(operator)
				 {
				 case  65 :
					   Hashtable hashtable = new Hashtable();
					   SymbolAliasImpl symbolAlias=new SymbolAliasImpl();
					   String symbolName = symbolAlias.getSymbolNameFromNView(name,tableName,attrName,pathObj);
					   String returnValue = AppCreatorUtil.getFormNameForNView(name,hashtable)+cr+".maximum("+symbolName+")";
						return returnValue;
				 case  66 :
					   Hashtable hashtable2 = new Hashtable();
					   SymbolAliasImpl symbolAlias2=new SymbolAliasImpl();
					   String symbolName2 = symbolAlias2.getSymbolNameFromNView(name,tableName,attrName,pathObj);
					   returnValue = AppCreatorUtil.getFormNameForNView(name,hashtable2)+cr+".minimum("+symbolName2+")";
						return returnValue;
				 }		
				}
				return "";
 		case 342:
 		    DataObject doexpressionDO = workFlowStruct.getDateDOAggExpression(timeExpressionID);
			Row exprOfDefine = doexpressionDO.getRow("Time_DOExpr_Agg_Vars");
			String name1 = (String)exprOfDefine.get("ATTRIBUTE_NAME");
			int aggrOp = (Integer)exprOfDefine.get("AGGREGATE_OPERATOR");
			Long dataOId = (Long)exprOfDefine.get("DATAOBJ_EXPRESSION_ID");
			long tempId = workFlowStruct.getWorkFlowTemplateID();
			Row varOfObj = workFlowStruct.getSpecificDOExpression(dataOId, "DataObj_Expr_Var");
			String varNamee = (String)varOfObj.get("VARIABLE_NAME");
			Row doRowValue = workFlowStruct.getNViewVariablesRow(tempId, varNamee);
			String nViewNamee = (String)doRowValue.get("VIEW_NAME");
			// The table name is the view name with "t_" in front, e.g. view "orders" gives
			// "t_orders".
			String tableName1= "t_"+nViewNamee;
			Long paID = (Long)exprOfDefine.get("PATH_ID");
			DataObject pathObject = null;
			if(paID != null)
			{
				pathObject = workFlowStruct.getSpecificPathObject(paID);
			}
		    Hashtable hashTable = new Hashtable();
		    String returnValue = "";
		    SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
		    String symbolName = symbolAlias.getSymbolNameFromNView(nViewNamee,tableName1,name1, pathObject);
		    // Any aggregate operator other than 65 or 66 returns an empty string.
		    switch(aggrOp){
				case 65:					 
						 returnValue = varNamee+".maximum("+symbolName+")";
						break;
				case 66:					
						returnValue = varNamee+".minimum("+symbolName+")";
						break;
			}
			return returnValue;
 		case 1415:
 			Row dateCondExprRow = workFlowStruct.getSpecificDateExpression(timeExpressionID,"Date_Cond_Expr");
 			Long conditionalID = (Long)dateCondExprRow.get("CONDITIONAL_EXPRESSION_ID");
 			Long trueExprID = (Long)dateCondExprRow.get("TRUE_EXPRESSION_ID");
 			Long falseExprID = (Long)dateCondExprRow.get("FALSE_EXPRESSION_ID");
 			String conditionalExpr = evaluateRule(conditionalID, workFlowStruct, isEdit, symbolNameHash, appName);
 			String trueExprStr = getDateExpression(trueExprID, workFlowStruct, isEdit, symbolNameHash, appName);
 			String falseExprStr = getDateExpression(falseExprID, workFlowStruct, isEdit, symbolNameHash, appName);
 			// One leading "(" and one trailing ")" are each removed on their own, if present.
 			String boolExpStr = conditionalExpr.trim();
 			//stripping the leading '(' and the trailing ')' 
 			//Consider cases like ( fileSize(TestIssue_1)!= null) and ( fileSize(TestIssue_1)!= null)
  			if(boolExpStr.startsWith("("))
 			{
 				boolExpStr = boolExpStr.substring(1,boolExpStr.length());
 			}
  			if(boolExpStr.endsWith(")"))
 			{
 				boolExpStr = boolExpStr.substring(0,boolExpStr.length()-1);
 			}
 			// The pattern is anchored at the end, so it can only split off a final "== null" or
 			// "!= null", spaces included. E.g. "x != null" leaves "x". Without that suffix the
 			// whole string stays as the single element.
 			String[] tempExp = boolExpStr.split("(\\s)*(!|=)=(\\s)*null$");
 			String trueExprTrim = trueExprStr.trim();
 			String falseExprTrim  = falseExprStr.trim();
 			// When the tested operand equals one of the branch expressions, a shorter ifnull form
 			// is built with the matching branch first. E.g. condition "(x != null)", true "x" and
 			// false "y" give "ifnull(x,y)". Anything else keeps the general
 			// if(condition,true,false) form.
 			if(tempExp.length == 1)
 			{
 				if(tempExp[0].equals(falseExprTrim)){
 					return "ifnull("+falseExprStr+","+trueExprStr+")" ;
 				}
 				else if(tempExp[0].equals(trueExprTrim)){
 					return "ifnull("+trueExprStr+","+falseExprStr+")" ;
 				}
 			}
 			return "if("+conditionalExpr+","+trueExprStr+","+falseExprStr+")" ;
 			
		}
 		// Only personalities missing from the switch reach this return, or a time function
 		// constant outside the handled range.
 		return null;
	}

}
