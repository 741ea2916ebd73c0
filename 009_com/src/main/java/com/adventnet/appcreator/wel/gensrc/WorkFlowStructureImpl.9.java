package com.adventnet.appcreator.wel.gensrc;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.ClassLoaderUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one DataObject per workflow area (statements, typed expressions, task templates, rules,
 * mail, pattern classes) and answers lookups against them. Every field starts null, so each
 * accessor assumes its DataObject has been assigned first; otherwise it throws
 * NullPointerException.
 */
public class WorkFlowStructureImpl
{

/********************************************************
 * Database elements
 ********************************************************/
	private DataObject workFlow_Statements = null;
	private DataObject workFlowUnit_PersDataObject = null;
	private DataObject workFlow_PersDataObject = null;
	private DataObject taskTemplate_PersDataObject = null;
	private DataObject comment_DataObject = null;

	private DataObject rule_PersDataObject = null;

	private DataObject expression_PersDataObject = null;
	private DataObject booleanExp_PersDataObject = null;
	private DataObject numericExp_PersDataObject = null;
	private DataObject stringExp_PersDataObject = null;
	private DataObject collExp_PersDataObject = null;
	private DataObject dateExp_PersDataObject = null;
	private DataObject relVars_PersDataObject = null;
	private DataObject relVarsWEL_PersDataObject = null;
	private DataObject userPath_PersDataObject = null;
	private DataObject views_PersDataObject = null;
	private DataObject mailServer_DataObject = null;
	private DataObject attachment_DataObject = null;
	private DataObject message_DataObject = null;
	private DataObject parameter_DataObject = null;
	private DataObject listExpPersDataObject = null;
	private DataObject doExpPersDataObject = null;
	private DataObject mapExpPersDataObject = null;
	private DataObject xmlExpPersDataObject = null;


	private DataObject statements = null;
	private DataObject metaData_DataObject = null;
	private DataObject patternExpr_PersDataObject = null;
	private DataObject parentClass_PersDataObject = null;
	private DataObject charClass_PersDataObject = null;
	private DataObject userDef_CharClass_PersDataObject = null;
	private DataObject userDef_CharClassExpr_persDataObject = null;
	private DataObject arguments_DataObject = null;

/********************************************************
 * End of Database elements
 ********************************************************/
	private List dataObjectList = null;
	/**
	 * Stays null until setClassLoaderUtil is called; getClassForName depends on it.
	 */
	private ClassLoaderUtil tempClassLoaderUtil = null;

	// Returns the personality code of the date expression, or -1 if no table holds it
	public int getDatePersonality(Long dateExpID)
	{
			// Tables are probed in this fixed order, and the first one holding the ID decides the
			// code. An ID present in two tables always gets the earlier table's code, so
			// reordering these checks changes results.
			if (containsRow(dateExp_PersDataObject, "Time_Variables", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 53;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Template_Vars", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 54;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Operator_Delta", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 55;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Constants", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 62;
			}
			if (containsRow(dateExp_PersDataObject, "Date_Constants", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 701;
			}
			if (containsRow(dateExp_PersDataObject, "Date_Time_Constants", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 702;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Expr_To_Time", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 69;
			}
			if (containsRow(dateExp_PersDataObject, "Date_Expr_To_Date", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 227;
			}
			if (containsRow(dateExp_PersDataObject, "Time_DataObj_Vars", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 108;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Agg_Vars", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 111;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Coll_Vars", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 120;
			}

			if (containsRow(dateExp_PersDataObject, "Time_Task_To_Time", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 357;
			}

			if (containsRow(dateExp_PersDataObject, "Time_WorkFlow_Expr", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 362;
			}

			if (containsRow(dateExp_PersDataObject, "Date_List_Functions", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 1209;
			}

			if (containsRow(dateExp_PersDataObject, "Time_TExpr_Opr_IExpr", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 501;
			}

			if (containsRow(dateExp_PersDataObject, "Date_DOAgg_Vars", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 478;
			}
			if (containsRow(dateExp_PersDataObject, "Date_DO_Vars", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 1405;
			}
			if (containsRow(dateExp_PersDataObject, "Date_Cond_Expr", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 1415;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Time_Function", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 304;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Function", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 311;
			}
			if (containsRow(dateExp_PersDataObject, "Time_Static_Function", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 329;
			}
			if (containsRow(dateExp_PersDataObject, "Time_DOExpr_Agg_Vars", "TIME_EXPRESSION_ID", dateExpID))
			{
				return 342;
			}


			return -1;
	}

	public Iterator getAllRelVars(String tableName) throws DataAccessException
	{

				return relVars_PersDataObject.getRows(tableName);
	}

	public Row getRelVar(String tableName, Row pkRow) throws DataAccessException
	{
				return relVars_PersDataObject.getRow(tableName, pkRow);
	}
	public Row getMailServerDetails(Long serverID) throws DataAccessException {
		return getRowForGivenCriteria(mailServer_DataObject, "Mail_Server", "SERVER_ID", serverID);
	}

	public Row getEmailMessageDetails(Long messageID) throws DataAccessException {
		return getRowForGivenCriteria(message_DataObject, "Email_Message", "MESSAGE_ID", messageID);
	}


	/**
	 * Returns every row of tableName matching pkRow, whereas getRelVar returns a single row.
	 */
	public Iterator getRelVars(String tableName, Row pkRow) throws DataAccessException
	{
				return relVars_PersDataObject.getRows(tableName, pkRow);
	}


	/**
	 * Filters Templates_To_Relvars by an arbitrary Criteria; getTemplateRelvars passes an equality
	 * match on TEMPLATE_ID.
	 */
	public Iterator getTemplatesToRelVars(Criteria pkRow) throws DataAccessException
	{
				return taskTemplate_PersDataObject.getRows("Templates_To_Relvars", pkRow);
	}


	/**
	 * Each task-template getter starts from a Templates row keyed by TEMPLATE_ID and fetches rows
	 * across the listed tables. The list decides which task-specific child tables come back with
	 * it.
	 */
	public DataObject getConcatenatedTaskTemplate(Long templateID) throws DataAccessException
	{
		List ccList = new ArrayList();
		ccList.add("Templates");
		ccList.add("Task_Templates");
		ccList.add("Concat_Task_Template");
		ccList.add("Concat_Task_List");
		Row taskRow = new Row("Templates");
		taskRow.set("TEMPLATE_ID", templateID);
		return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	/**
	 * The request starts from and returns only Attachment rows keyed by ATTACHMENT_ID.
	 */
	public DataObject getEmailAttachments(Long attachmentID) throws DataAccessException
	{
		List attachList = new ArrayList();
		attachList.add("Attachment");
		Row attachRow = new Row("Attachment");
		attachRow.set("ATTACHMENT_ID", attachmentID);
		return attachment_DataObject.getDataObject(attachList, attachRow);
	}


	public DataObject getCreateTaskTemplate(Long templateID) throws DataAccessException
	{
        List ccList = new ArrayList();
        ccList.add("Templates");
        ccList.add("Task_Templates");
        ccList.add("Cr_Row_Task_Template");
        Row taskRow = new Row("Templates");
        taskRow.set("TEMPLATE_ID", templateID);

		return	taskTemplate_PersDataObject.getDataObject(ccList, taskRow);


	}

	public DataObject getCreateCollectionTaskTemplate(Long templateID) throws DataAccessException

	{
          List ccList = new ArrayList();
          ccList.add("Templates");
          ccList.add("Task_Templates");
          ccList.add("CrRow_CollectionTask");
          Row taskRow = new Row("Templates");
		      taskRow.set("TEMPLATE_ID", templateID);


		      return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}

	public DataObject getDeleteTaskTemplate(Long templateID) throws DataAccessException
	{

			List ccList = new ArrayList();
			ccList.add("Templates");
			ccList.add("Task_Templates");
			ccList.add("Del_Row_Task_Template");
			Row taskRow = new Row("Templates");
			taskRow.set("TEMPLATE_ID", templateID);


			return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}

	/**
	 * Unlike the single-row delete, this also pulls DelRow_Coll_Criteria rows for the template.
	 */
	public DataObject getDeleteCollectionTaskTemplate(Long templateID) throws DataAccessException
	{
		   List ccList = new ArrayList();
		   ccList.add("Templates");
		   ccList.add("Task_Templates");
		   ccList.add("DelRow_Coll_Task");
		   ccList.add("DelRow_Coll_Criteria");
		   Row taskRow = new Row("Templates");
		   taskRow.set("TEMPLATE_ID", templateID);


		   return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}


	/**
	 * Fetches only Templates and Task_Templates. getUpdateCollectionTaskTemplate,
	 * getInsertCollectionToTableTaskTemplate and getUpdateRowTaskTemplate build the identical
	 * request.
	 */
	public DataObject getUpdateTaskTemplate(Long templateID) throws DataAccessException
	{
			  List ccList = new ArrayList();
			  ccList.add("Templates");
			  ccList.add("Task_Templates");
			  Row taskRow = new Row("Templates");
			  taskRow.set("TEMPLATE_ID", templateID);

			  return	taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}
	public DataObject getUpdateCollectionTaskTemplate(Long templateID) throws DataAccessException
	{
	          List ccList = new ArrayList();
		      ccList.add("Templates");
		      ccList.add("Task_Templates");
		      Row taskRow = new Row("Templates");
		      taskRow.set("TEMPLATE_ID", templateID);


			  return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}


	public DataObject getUpdateRowCollectionTaskTemplate(Long templateID) throws DataAccessException
	{
	          List ccList = new ArrayList();
          	  ccList.add("Templates");
          	  ccList.add("Task_Templates");
			  ccList.add("UpRow_CollectionTask");
              Row taskRow = new Row("Templates");
        	  taskRow.set("TEMPLATE_ID", templateID);


			  return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}

	/**
	 * Pulls the IterRow_Coll_Crit rows along with the iteration task itself.
	 */
	public DataObject getIteratCollectionTaskTemplate(Long templateID) throws DataAccessException
	{
	           List ccList = new ArrayList();
	           ccList.add("Templates");
		       ccList.add("Task_Templates");
			   ccList.add("Iter_Collection_Task");
			   ccList.add("IterRow_Coll_Crit");
			   Row taskRow = new Row("Templates");
			   taskRow.set("TEMPLATE_ID", templateID);


			   return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}


	public DataObject getInsertCollectionToTableTaskTemplate(Long templateID) throws DataAccessException
	{
		      List ccList = new ArrayList();
		      ccList.add("Templates");
		      ccList.add("Task_Templates");
			  Row taskRow = new Row("Templates");
		  	  taskRow.set("TEMPLATE_ID", templateID);


			  return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}

	public DataObject getUpdateTemplateVariableTaskTemplate(Long templateID) throws DataAccessException
	{

		      List ccList = new ArrayList();
		      ccList.add("Templates");
		      ccList.add("Task_Templates");
		      ccList.add("Update_Template_Vars");
		      Row taskRow = new Row("Templates");
		      taskRow.set("TEMPLATE_ID", templateID);


		      return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}

	/**
	 * Brings back both Generatejs_Task and GenerateJS_SetValue rows for the template.
	 */
	public DataObject getGeneratejsTaskTemplate(Long templateID) throws DataAccessException
	{
		      List ccList = new ArrayList();
		      ccList.add("Templates");
		      ccList.add("Task_Templates");
		      ccList.add("Generatejs_Task");
		      ccList.add("GenerateJS_SetValue");
		      Row taskRow = new Row("Templates");
		      taskRow.set("TEMPLATE_ID", templateID);

			  return	taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}

	/**
	 * setClassLoaderUtil must have been given a non-null helper first. With the field still null
	 * this throws NullPointerException, not ClassNotFoundException.
	 */
	public   Class getClassForName(String className) throws ClassNotFoundException
	{
			return tempClassLoaderUtil.getClass(className);
	}
	public void setClassLoaderUtil(ClassLoaderUtil temp)
	{
			tempClassLoaderUtil = temp;
	}

	public ClassLoaderUtil getClassLoaderUtil()
	{
			return tempClassLoaderUtil;
	}
	/**
	 * Each call merges the held data objects into a newly constructed DataObject in this order.
	 * The metaData and collExp data objects are not part of the result.
	 */
	public DataObject mergeAll() throws DataAccessException ,RemoteException
	{

		DataObject convertedObject = AppCreatorUtil.getPersistence().constructDataObject();
		convertedObject.merge(statements );
		convertedObject.merge(workFlowUnit_PersDataObject);
		convertedObject.merge(workFlow_PersDataObject);
		convertedObject.merge(taskTemplate_PersDataObject);
		convertedObject.merge(workFlow_Statements);
		convertedObject.merge(expression_PersDataObject);
		convertedObject.merge(stringExp_PersDataObject);
		convertedObject.merge(numericExp_PersDataObject);
		convertedObject.merge(dateExp_PersDataObject);
		convertedObject.merge(booleanExp_PersDataObject);
		convertedObject.merge(listExpPersDataObject);
		convertedObject.merge(mapExpPersDataObject);
		convertedObject.merge(xmlExpPersDataObject);
		convertedObject.merge(rule_PersDataObject );
		convertedObject.merge(relVars_PersDataObject );
		convertedObject.merge(relVarsWEL_PersDataObject );
		convertedObject.merge(views_PersDataObject);
		convertedObject.merge(mailServer_DataObject);
		convertedObject.merge(attachment_DataObject);
		convertedObject.merge(message_DataObject);
		convertedObject.merge(parameter_DataObject);
		convertedObject.merge(parentClass_PersDataObject);
		convertedObject.merge(charClass_PersDataObject);
		convertedObject.merge(userDef_CharClass_PersDataObject);
		convertedObject.merge(userDef_CharClassExpr_persDataObject);
		convertedObject.merge(patternExpr_PersDataObject);
		convertedObject.merge(userPath_PersDataObject);
		convertedObject.merge(comment_DataObject);
		convertedObject.merge(doExpPersDataObject);
		convertedObject.merge(arguments_DataObject);
		return convertedObject;
	}

	public List getDataObjectList()
	{
			// The list is built on the first call and cached. Later reassignment of a field is not
			// reflected, and every caller gets the same list instance, so one caller's changes are
			// seen by all.
			if (dataObjectList != null)
			{
				return dataObjectList;
			}
			// Holds 29 entries in this order, and any entry is null if that field was never
			// assigned.
			dataObjectList = new ArrayList();
			dataObjectList.add(booleanExp_PersDataObject);
			dataObjectList.add(expression_PersDataObject);
			dataObjectList.add(numericExp_PersDataObject);
			dataObjectList.add(relVars_PersDataObject);
			dataObjectList.add(rule_PersDataObject);
			dataObjectList.add(stringExp_PersDataObject);
			dataObjectList.add(listExpPersDataObject);
			dataObjectList.add(mapExpPersDataObject);
			dataObjectList.add(xmlExpPersDataObject);
			dataObjectList.add(taskTemplate_PersDataObject);
			dataObjectList.add(views_PersDataObject);
			dataObjectList.add(workFlow_PersDataObject);
			dataObjectList.add(workFlow_Statements);
			dataObjectList.add(workFlowUnit_PersDataObject);
			dataObjectList.add(dateExp_PersDataObject);
			dataObjectList.add(mailServer_DataObject);
			dataObjectList.add(attachment_DataObject);
			dataObjectList.add(message_DataObject);
			dataObjectList.add(parameter_DataObject);
			dataObjectList.add(statements );
			dataObjectList.add(metaData_DataObject);
			dataObjectList.add(parentClass_PersDataObject);
			dataObjectList.add(charClass_PersDataObject);
			dataObjectList.add(userDef_CharClass_PersDataObject);
			dataObjectList.add(userDef_CharClassExpr_persDataObject);
			dataObjectList.add(patternExpr_PersDataObject);
			dataObjectList.add(comment_DataObject);
			dataObjectList.add(doExpPersDataObject);
			dataObjectList.add(arguments_DataObject);
			return dataObjectList;

	}

	/**
	 * True only when the numeric-expression data holds an Ext_Integral_Agg_Vars row with this
	 * INTEGRAL_EXPRESSION_ID.
	 */
	public boolean doesExtendedNumericAggVarsExist(Long numericExpID, String tableName) throws DataAccessException
	{
		Row numericExpressionRow = new Row("Ext_Integral_Agg_Vars");
		numericExpressionRow.set("INTEGRAL_EXPRESSION_ID", numericExpID);
		if (numericExp_PersDataObject.findRow(numericExpressionRow) != null)
		{
				return true;
		}
		return false;
	}

	/**
	 * Uses the same table list as getCreateTaskTemplate, so both return the same rows for a given
	 * ID.
	 */
	public DataObject getAddRowTaskTemplate(Long templateID) throws DataAccessException
	{

		List ccList = new ArrayList();
		   ccList.add("Templates");
		   ccList.add("Task_Templates");
		   ccList.add("Cr_Row_Task_Template");
		   Row taskRow = new Row("Templates");
		   taskRow.set("TEMPLATE_ID", templateID);


		return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}
	public DataObject getUpdDataObjTaskTemplate(Long templateID) throws DataAccessException
	{
	          List ccList = new ArrayList();
		      ccList.add("Templates");
		      ccList.add("Task_Templates");
			  ccList.add("Upd_DataObj_Var_Task");
			  Row taskRow = new Row("Templates");
			  taskRow.set("TEMPLATE_ID", templateID);


			  return	taskTemplate_PersDataObject.getDataObject(ccList, taskRow);

	}

	/**
	 * Uses the same table list as getDeleteTaskTemplate.
	 */
	public DataObject getDeleteRowTaskTemplate(Long templateID) throws DataAccessException
	{
		    List ccList = new ArrayList();
		    ccList.add("Templates");
		    ccList.add("Task_Templates");
		    ccList.add("Del_Row_Task_Template");
		    Row taskRow = new Row("Templates");
		    taskRow.set("TEMPLATE_ID", templateID);
		    return taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	public DataObject getUpdateRowTaskTemplate(Long templateID) throws DataAccessException
	{
		            List ccList = new ArrayList();
		            ccList.add("Templates");
		            ccList.add("Task_Templates");
		            Row taskRow = new Row("Templates");
		            taskRow.set("TEMPLATE_ID", templateID);


	             	return	taskTemplate_PersDataObject.getDataObject(ccList, taskRow);
	}

	public Iterator getTemplateRelvars(Long templateID) throws DataAccessException
	{
		Iterator temp = null;
		Column ccc = new Column("Templates_To_Relvars", "TEMPLATE_ID");
		// comparator 0: equality
		Criteria criteria = new Criteria(ccc, templateID, 0);
		temp = getTemplatesToRelVars(criteria);
		return temp;
	}

	/**
	 * Returns null when no Template_Variables row matches the template ID. Otherwise it returns a
	 * DataObject taken from every table the task-template data object knows, starting from that
	 * row.
	 */
	public DataObject getTemplateVariables(Long taskTemplateID) throws DataAccessException
	{
		DataObject temp = null;
		Row tempTaskConst = getRowForGivenCriteria(taskTemplate_PersDataObject, "Template_Variables", "TEMPLATE_ID", taskTemplateID);
		if (tempTaskConst != null)
		{
			temp = taskTemplate_PersDataObject.getDataObject(taskTemplate_PersDataObject.getTableNames(), tempTaskConst);
		}
		return temp;
	}

	/**
	 * Matches on the pair TEMPLATE_ID and VARIABLE_NAME. The result carries the DataObj_Variables
	 * row with its Personality_Variables and NView_Variables rows.
	 */
	public DataObject getTemplateDataObjVariables(Long taskTemplateID, String persInstName) throws DataAccessException
	{
		DataObject temp = null;

		Row dataObjVarRow = new Row("DataObj_Variables");
		dataObjVarRow.set("TEMPLATE_ID", taskTemplateID);
		dataObjVarRow.set("VARIABLE_NAME", persInstName);

		List tableList = new ArrayList();
		tableList.add("DataObj_Variables");
		tableList.add("Personality_Variables");
		tableList.add("NView_Variables");
		return taskTemplate_PersDataObject.getDataObject(tableList, dataObjVarRow);
	}

	/**
	 * Looks up one Collection_Variables row by the same template ID and variable name pair.
	 */
	public Row getTemplateCollectionVariables(Long taskTemplateID, String variableName) throws DataAccessException
	{
		DataObject temp = null;
		Row collVarRow = new Row("Collection_Variables");
		collVarRow.set("TEMPLATE_ID", taskTemplateID);
		collVarRow.set("VARIABLE_NAME", variableName);

		Row tempRow = taskTemplate_PersDataObject.getRow("Collection_Variables", collVarRow);
		return tempRow;
	}

	/**
	 * Builds a fresh list on every call, unlike getDataObjectList. Its members differ too: it adds
	 * the relVarsWEL, userPath and collExp data objects but leaves out the list, map, XML and
	 * arguments ones.
	 */
	public List getCompleteDataObjectList()
	{
			List toReturn = new ArrayList();
			toReturn.add(booleanExp_PersDataObject);
			toReturn.add(expression_PersDataObject);
			toReturn.add(numericExp_PersDataObject);
			toReturn.add(relVars_PersDataObject);
			toReturn.add(relVarsWEL_PersDataObject);
			toReturn.add(rule_PersDataObject);
			toReturn.add(userPath_PersDataObject);
			toReturn.add(stringExp_PersDataObject);
			toReturn.add(taskTemplate_PersDataObject);
			toReturn.add(views_PersDataObject);
			toReturn.add(workFlow_PersDataObject);
			toReturn.add(workFlow_Statements);
			toReturn.add(workFlowUnit_PersDataObject);
			toReturn.add(dateExp_PersDataObject);
			toReturn.add(mailServer_DataObject);
			toReturn.add(attachment_DataObject);
			toReturn.add(message_DataObject);
			toReturn.add(parameter_DataObject);
			toReturn.add(statements);
			toReturn.add(metaData_DataObject);
			toReturn.add(parentClass_PersDataObject);
			toReturn.add(charClass_PersDataObject);
			toReturn.add(userDef_CharClass_PersDataObject);
			toReturn.add(userDef_CharClassExpr_persDataObject);
			toReturn.add(patternExpr_PersDataObject);
			toReturn.add(collExp_PersDataObject);
			toReturn.add(comment_DataObject);
			toReturn.add(doExpPersDataObject);

			return toReturn;

	}


	/**
	 * Fetches the String_Expressions row for the ID together with its String_Coll_Vars and
	 * Str_Coll_Vars_Idx rows.
	 */
	public DataObject getStringCollVars(Long stringExpID) throws DataAccessException
	{
		Row stringExpressionRow = new Row("String_Expressions");
		stringExpressionRow.set("STRING_EXPRESSION_ID", stringExpID);
		List tabList = new ArrayList();
		tabList.add("String_Expressions");
		tabList.add("String_Coll_Vars");
		tabList.add("Str_Coll_Vars_Idx");
		return stringExp_PersDataObject.getDataObject(tabList, stringExpressionRow);
	}

}
