package com.adventnet.appcreator.populate.deluge;

import com.adventnet.appcreator.alias.CriteriaException;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.populate.PopulateWorkflow;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.MetadataUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.wel.welobj.AnnotationGroup;
import com.adventnet.appcreator.wel.welobj.DummyTask;
import com.adventnet.appcreator.wel.welobj.UpdateVariablesTask;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PopulateDelugeTaskTemplates 
{

	private static Logger out = Logger.getLogger(PopulateDelugeTaskTemplates.class.getName());
	
	DelugevalueObj valueObj = new DelugevalueObj();
	
	Row latestTaskRow = null;
	Row dummyTaskRowBeforeRule = null;
	
	Row lastBooleanRegExpRow = null;
	
	Row wfTemplatesRow = null;
	

	void addToIter_Table_TaskTable(DataObject dataObject, Row templateRow,
			Row dataObj_VariableRow, String tableName, Row nextStatementRow) throws Exception {

		Row iter_Table_TaskRow = new Row("Iter_Table_Task");
		iter_Table_TaskRow.set("TASK_TEMPLATE_ID", templateRow.get("TEMPLATE_ID"));
		iter_Table_TaskRow.set("TEMPLATE_ID", dataObj_VariableRow.get("TEMPLATE_ID"));
		iter_Table_TaskRow.set("VARIABLE_NAME", dataObj_VariableRow.get("VARIABLE_NAME"));
		iter_Table_TaskRow.set("TABLE_NAME", tableName);

		iter_Table_TaskRow.set("STATEMENT_ID", nextStatementRow.get("STATEMENT_ID"));        
		dataObject.addRow(iter_Table_TaskRow);
	}




	/**
	 * True when the annotation is declared unique. Otherwise the annotated variables are mapped to
	 * their column names, and the result is true if those columns match a primary key or unique
	 * constraint of the table.
	 */
	private boolean checkIfPKArg(String tableName, AnnotationGroup annGrp) throws Exception
	{
		if( annGrp.assumeUnique() )
		{
			return true;
		}
		else
		{
			List varList = annGrp.getVariableList();
			List colList = new ArrayList();
			for( int i = 0; i < varList.size(); i++ )
			{
				colList.add( annGrp.getColName( (String)varList.get(i) ) );
			}
			boolean isPK = MetadataUtil.containsPK(tableName, colList);
			boolean isUnique = MetadataUtil.containsUnique(tableName, colList);
			if( isPK || isUnique )
			{
				return true;
			}
			return false;
		}
	}

	/**
	 * Does nothing when no path id is present. PATHID can be a List, giving one PathForWorkflows
	 * row per id, or a single Long. Requires a Workflow_Templates row in the data object.
	 */
	public static void addToPathForWorkflow( DataObject dataObject, Hashtable pathInfoHash ) throws DataAccessException
	{
		if(  pathInfoHash.get( WELUtil.PATHID ) != null )
		{
			Object workflowTemplateID = dataObject.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
			if( pathInfoHash.get( WELUtil.PATHID ) instanceof  List)
			{
				List pathIDList = (List)pathInfoHash.get( WELUtil.PATHID );
				for( int i = 0; i< pathIDList.size(); i++ )
				{
					Row pathForWorkflowRow = new Row("PathForWorkflows");
					pathForWorkflowRow.set("PATH_ID", pathIDList.get(i));
					pathForWorkflowRow.set("WORKFLOW_TEMPLATE_ID", workflowTemplateID);
					dataObject.addRow( pathForWorkflowRow );
				}
			}
			else
			{
				Long pathID = (Long)pathInfoHash.get( WELUtil.PATHID );
				Row pathForWorkflowRow = new Row("PathForWorkflows");
				pathForWorkflowRow.set("PATH_ID", pathID);
				pathForWorkflowRow.set("WORKFLOW_TEMPLATE_ID", workflowTemplateID);
				dataObject.addRow( pathForWorkflowRow );
			}
		}

	}



	/**
	 * Uses the current size as the key, so the dummy task lands at the next index when the
	 * existing keys are 0 to size-1.
	 */
	private static void addParserDummyTask(HashMap taskHash) 
	{
		taskHash.put( taskHash.size(), new DummyTask() );

	}


	/**
	 * A name with no data object variable can still be iterated if it names a page component of
	 * one of the application's forms. That row is returned under "pagecomponent". Otherwise the
	 * error distinguishes an undeclared name from a declared variable of the wrong type.
	 */
	public static void validateItrNviewRef( DataObject dataObject, Long appID, String nviewInstName, int lineNo, List dOContextList, Hashtable returnHash) throws Exception
	{

		Row dataObj_VariableRow = CommonUtil.getLastDataObjectRow( dataObject, nviewInstName);
		Row nviewObjRow = dataObject.getRow("NView_Variables", dataObj_VariableRow);
		
		if( dataObj_VariableRow == null )
		{
			List formIDs = AppCreatorUtil.getFormIdsForAppId( appID );
			Criteria cr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), formIDs.toArray(), 8);
			DataObject formObject = AppCreatorUtil.getPersistence().get( "Page_Component", cr );

			Criteria pageCompCr = new Criteria( new Column("Page_Component", "COMPONENT_NAME"), nviewInstName, 0);
			Row pageCompRow = formObject.getRow("Page_Component", pageCompCr);

			if( pageCompRow == null )
			{
				Criteria templateCr = new Criteria( new Column("Template_Variables", "VARIABLE_NAME"), nviewInstName, 0);
				Row templateRow = dataObject.getRow("Template_Variables", templateCr );
				if( templateRow == null )
					throw new WELParserException( "Error at line :" + lineNo + System.getProperty("line.separator") + "Variable '" + nviewInstName + "' is not declared" );
				else
					throw new WELParserException( "Error at line :" + lineNo + System.getProperty("line.separator") + "Variable '" + nviewInstName + "' cannot be iterated.It is not of required type.");
			}
			returnHash.put("pagecomponent", pageCompRow);
		}
		// The in-context check applies only to data object variables, not to form page components.
		if( returnHash.get("pagecomponent") == null )
		{
			String persName = (String)nviewObjRow.get("VIEW_NAME");
			if( !WELUtil.isDoInContext(dOContextList, nviewInstName ) )
			{
				throw new WELParserException( "Error at line :" + lineNo + System.getProperty("line.separator") + "The variable '" + nviewInstName + "' cannot be accessed at this point.");
			}
		}
	}


	/**
	 * The variable must be declared as a data object variable and also be in the current data
	 * object context.
	 */
	public static void validateNviewRef( DataObject dataObject, String nviewInstName, int lineNo, List dOContextList) throws Exception
	{

		Row dataObj_VariableRow = CommonUtil.getLastDataObjectRow( dataObject, nviewInstName);
		Row nviewObjRow = dataObject.getRow("NView_Variables", dataObj_VariableRow);
		if( dataObj_VariableRow == null )
		{
			throw new WELParserException( "Error at line :" + lineNo + System.getProperty("line.separator") + "Variable '" + nviewInstName + "' is not declared" );
		}


		String persName = (String)nviewObjRow.get("VIEW_NAME");

		if( !WELUtil.isDoInContext(dOContextList, nviewInstName ) )
		{
			throw new WELParserException( "Error at line :" + lineNo + System.getProperty("line.separator") + "The variable '" + nviewInstName + "' cannot be accessed at this point.");
		}
	}

	/**
	 * Rejects a scalar assignment only to a name already declared as a collection or a data
	 * object. Undeclared names and plain variables pass.
	 */
	public static void validatePlainTemplateVariable(DataObject dataObject, String variableName, Integer lineNO) throws DataAccessException, WELParserException
	{
		Criteria cr = new Criteria(new Column("Template_Data", "VARIABLE_NAME"), variableName, 0);
		Row templateDataRow = dataObject.getRow("Template_Data", cr);
		if( templateDataRow != null )
		{
			Row collVar = dataObject.getRow("Collection_Variables", templateDataRow);
			if( collVar != null )
			{
				throw new WELParserException( lineNO, "Error at line:"+lineNO+"\nCannot assign a single value to a collection");
			}
			Row doVar = dataObject.getRow("DataObj_Variables", templateDataRow );
			if( doVar != null )
			{
				throw new WELParserException( lineNO, "Error at line:"+lineNO+"\nCannot assign a single value to a dataobject");
			}
		}
	}

	/**
	 * An existing declaration with the same view name is reused and no new row is created. Any
	 * other existing declaration with this name throws.
	 */
	public void checkAndAddNviewVariable( WorkFlow workflow, DataObject dataObject, Row wfTemplatesRow, String identifier, String nviewName, boolean isArray , boolean isNew, Long formID, Integer lineNO ) throws Exception
	{
		Criteria cr = new Criteria(new Column("Template_Data", "VARIABLE_NAME"), identifier, 0);
		boolean doCreation=true;
		

		Row tempData = dataObject.getRow("Template_Data", cr);
		if( tempData != null )
		{
			Row dataObjVar = dataObject.getRow("DataObj_Variables", tempData );
			Row nviewObjVar = null;
			if( dataObjVar != null )
			{
				nviewObjVar = dataObject.getRow("NView_Variables", dataObjVar );
			}
			if( nviewObjVar == null )
			{
				throw new WELParserException(lineNO, "Error at line:"+lineNO+"\nVariable '"+identifier+"' is already declared");
			}
			if( !nviewObjVar.get("VIEW_NAME").equals(nviewName) )
			{
				throw new WELParserException(lineNO, "Error at line:"+lineNO+"\nVariable '"+identifier+"' is already declared");
			}
			doCreation=false;
		}
		// Form field shadowing is checked only for data-object-based workflows that have a form.
		if( formID != null )
		{
			if( workflow.getWorkflowType() == PopulateWorkflow.workflow_type_dobased )
			{
				Criteria formCr = new Criteria( new Column("Form_Component", "FORM_ID"), formID, 0 );
				formCr = formCr.and( new Criteria( new Column("Form_Component", "LABEL_NAME"), identifier, 0 ));
				DataObject formObject = AppCreatorUtil.getPersistence().get("Form_Component", formCr);
				if( !formObject.isEmpty() )
				{
					throw new WELParserException(lineNO, "Error at line:"+lineNO+"\nVariable '"+identifier+"' shadows the field in the form");
				}
			}
		}
		if( doCreation )
		{
			// The variable's position is taken from the workflow's declaration order. indexOf
			// gives -1 when the name is not in that list.
			addToNViewVariableTable( dataObject, wfTemplatesRow, nviewName, identifier, isArray, isNew, workflow.getWorkFlowTemplateVariablesOrderList().indexOf(identifier) );
		}
	}


	/**
	 * With throwException false, the method reports a clash as true instead of throwing. A name is
	 * taken if it is already a template variable or, in a data-object-based workflow, a field
	 * label of the form.
	 */
	public static boolean isIdentifierExists( WorkFlow workflow, DataObject dataObject, String identifier, Long formID, boolean throwException, Integer lineNO) throws DataAccessException, WELParserException
	{
		Criteria cr = new Criteria(new Column("Template_Data", "VARIABLE_NAME"), identifier, 0);
		if( dataObject.getRow("Template_Data", cr) != null )
		{
			if( throwException )
			{
				throw new WELParserException( lineNO, "Error at line:"+lineNO+"\nVariable '"+identifier+"' is already declared");
			}
			return true;
		}
		if( formID != null )
		{
			if( workflow.getWorkflowType() == PopulateWorkflow.workflow_type_dobased )
			{
				Criteria formCr = new Criteria( new Column("Form_Component", "FORM_ID"), formID, 0 );
				formCr = formCr.and( new Criteria( new Column("Form_Component", "LABEL_NAME"), identifier, 0 ));
				DataObject formObject = AppCreatorUtil.getPersistence().get("Form_Component", formCr);
				if( !formObject.isEmpty() )
				{
					if( throwException )
					{
						throw new WELParserException(lineNO, "Error at line:"+lineNO+"\nVariable '"+identifier+"' shadows the field in the form");
					}
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * True when the identifier resolves to a field of the form's view. A CriteriaException means
	 * it does not resolve and gives false. Any other failure is rethrown as a WELParserException
	 * for this line. Workflows that are not data-object-based always give false.
	 */
	public static boolean isFormDOVar( WorkFlow workflow, String identifier, Long formID, Integer lineNO) throws DataAccessException, WELParserException
	{
		if( workflow.getWorkflowType() == PopulateWorkflow.workflow_type_dobased )
		{
			SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
			try
			{
				symbolAlias.getTableColFromNView( 
						AppCreatorUtil.getNViewName(formID), 
						identifier, 
						DataAccess.constructDataObject(),
						lineNO.intValue(),
						new Hashtable() );
				return true;
			}
			catch( CriteriaException e )
			{
				System.err.println(e.getMessage());
				return false;
			}
			catch (Exception ex) {
				out.log(Level.SEVERE,"Exception",ex);
				throw new WELParserException( lineNO, ex.getMessage() );	
			}
		}
		return false;
	}



	/**
	 * True when the named view is linked through Form_To_SuperDO to a form configured in
	 * Pmt_Tracking_Form_Config. Such forms cannot be updated by a task.
	 */
	public boolean isPaymentFormNView(String nViewName) throws DataAccessException {
		SelectQuery sq = new SelectQueryImpl(new Table("NviewConfiguration"));
		sq.addSelectColumn(new Column(null, "*"));
		Criteria cr = new Criteria(new Column("NviewConfiguration", "VIEWNAME"), nViewName, 0);
		sq.setCriteria(cr);
		Join join1 = new Join("NviewConfiguration","Form_To_SuperDO",new String[]{"VIEWID"},new String[]{"NVIEW_ID"},2);
		sq.addJoin(join1);
		Join join2 = new Join("Form_To_SuperDO","Pmt_Tracking_Form_Config",new String[]{"FORM_ID"},new String[]{"TRACKING_FORM_ID"},2);
		sq.addJoin(join2);
		DataObject dataObj = AppCreatorUtil.getPersistence().get(sq);
		if(dataObj.isEmpty()){
			return false;
		}else{
			return true;
		}
	}
	public Long addNviewObjectUpdateVariableTask(
			DataObject dataObject,
			UpdateVariablesTask updateTemplateVariablesTask, 
			String nViewInstance, 
			Row updateVarsTemplateRow,
			CreatorRequest populateRequest) throws PopulateException, Exception 
	{

		// Names of system fields that every record carries. An update to one of them is rejected
		// only when validateDefaultField returns true for that name. Any other identifier skips
		// this check.
		if(updateTemplateVariablesTask.getIdentifier().equals("ID")
				|| updateTemplateVariablesTask.getIdentifier().equals("Added_User")
				|| updateTemplateVariablesTask.getIdentifier().equals("Added_Time")
				|| updateTemplateVariablesTask.getIdentifier().equals("Modified_User")
				|| updateTemplateVariablesTask.getIdentifier().equals("Modified_Time")
				|| updateTemplateVariablesTask.getIdentifier().equals("Added_User_IP_Address")
				|| updateTemplateVariablesTask.getIdentifier().equals("Modified_User_IP_Address"))
		{
			if(validateDefaultField(updateTemplateVariablesTask.getIdentifier()))
			{
				throw new PopulateException("Error at line : "+ updateTemplateVariablesTask.getLineNumber()+"\nField "+updateTemplateVariablesTask.getIdentifier()+" cannot be modified");
			}
		}
		
		int lineNumber = updateTemplateVariablesTask.getLineNumber();
		HashMap allSubFormFields = valueObj.getWorkflow().getAllSubFormFields();
		List usedSubFormFields = valueObj.getWorkflow().getUsedSubFormFields();
		// Records that this subform view is used. The list never gets the same name twice.
		if( allSubFormFields.containsKey( nViewInstance ) )
		{
			if( !usedSubFormFields.contains(nViewInstance) )
			{
				usedSubFormFields.add(nViewInstance);
			}
		}
		//nViewname is fetched here
		Row dataObj_VariableRow = CommonUtil.getLastDataObjectRow( dataObject, nViewInstance);
		Row nViewObjRow = dataObject.getRow("NView_Variables", dataObj_VariableRow);
		String nViewName = (String)nViewObjRow.get("VIEW_NAME");

		if( isPaymentFormNView(nViewName) )
		{
			throw new PopulateException("Error at line : "+ updateTemplateVariablesTask.getLineNumber()+"\nPayment Tracking Form cannot be updated");
		}
		SymbolAliasImpl symbolAlias = new SymbolAliasImpl(lineNumber);
		Object pathID = null;
		DataObject rootPath = DataAccess.constructDataObject();
		Hashtable infoHash = new Hashtable();
		String originalTableCol = symbolAlias.getTableColFromNView( 
				nViewName, 
				updateTemplateVariablesTask.getIdentifier(), 
				rootPath, 
				lineNumber,
				infoHash,
				false);
		HashMap<String,Boolean> isMultiSelAndIsSubFrm = AppScriptUtil.isMultiSelAndIsSubFrm(nViewName,updateTemplateVariablesTask.getIdentifier());
		boolean isMultiSelect = isMultiSelAndIsSubFrm.get("ismultiselect");
		// A Path_Definition row appears only when the field is reached through a path from the
		// view's base table. Its PATH_ID is kept and the path rows are merged into the main data
		// object so the task can refer to them.
		if( rootPath.getRow("Path_Definition") != null )
		{
			pathID = rootPath.getRow("Path_Definition").get("PATH_ID");
			mergePathObject( dataObject, rootPath );
		}

		// The resolved reference has the form "Table.Column" and is split at the last dot. For
		// example, "Orders.Amount" gives table "Orders" and column "Amount". A value with no dot
		// makes substring throw StringIndexOutOfBoundsException.
		String tableName = originalTableCol.substring(0, originalTableCol.lastIndexOf( "."));
		String columnName = originalTableCol.substring( originalTableCol.lastIndexOf( ".")+1, originalTableCol.length() );
		int index=-1;

		Object expression = updateTemplateVariablesTask.getExpression();

		Row expressionRow = null;

		UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expression,null, latestTaskRow, false,dummyTaskRowBeforeRule,false,false,false,false,false,lineNumber,lastBooleanRegExpRow,getAppID());

		Row genExprRow = updateExprTable.updateExpressions( populateRequest );
		// The value's type is checked against the column before any expression or task row is
		// linked. A mismatch therefore throws before the update task is added.
		checkIfColTypeIsCorrect(dataObject,genExprRow, tableName, columnName, isMultiSelect,lineNumber, nViewInstance, updateTemplateVariablesTask.getIdentifier());
		expressionRow = WELUtil.getExpRow(dataObject,genExprRow);
		addAddRowIntoDOTask( dataObject, wfTemplatesRow, updateVarsTemplateRow, nViewInstance, tableName, index, columnName, expressionRow, 0, pathID,infoHash );
		// Returns the form component id that getTableColFromNView stored in infoHash. It is null
		// if that key was never set.
		return (Long)infoHash.get( "formcomponentidvalue");		
	}
	
	
	public void checkIfColTypeIsCorrect( DataObject dataObject, Row genExprRow, String tableName, String columnName, boolean isMultiSelect , int lineNumber,String viewInstance,String fieldName) throws Exception 
	{
		// CHAR columns are compared as STRING. A multi-select column expects the list form of its
		// element type.
		String dataType = MetadataUtil.getColumnDataType( tableName, columnName );
		if(dataType.equalsIgnoreCase("CHAR"))
		{
			dataType = "STRING";
		}
		if( isMultiSelect )
		{
			dataType = WELUtil.getListTypeFromElement( dataType );
		}
		String rowDataType = WELUtil.getDataTypeFromRow( dataObject, genExprRow );
		if( !dataType.equalsIgnoreCase( rowDataType ) )
		{
			// Accepted mismatches: BIGINT into DECIMAL, TIMESTAMP into DATETIME, and a null value
			// into TIMESTAMP.
			if (dataType.equalsIgnoreCase("DECIMAL") && rowDataType.equalsIgnoreCase("BIGINT")) {
				//do nothing
			} else if (dataType.equalsIgnoreCase("DATETIME") && rowDataType.equalsIgnoreCase("TIMESTAMP")) {
				//do nothing
			} else if (dataType.equalsIgnoreCase("TIMESTAMP") && rowDataType.equalsIgnoreCase("NULLTYPE")) {
				//do nothing
			} else
			{
				String dummy = "";
				// A null value passes for any column type except BOOLEAN. A LIST column accepts
				// any type listed in OperatorConstants.getListTypes().
				if( !rowDataType.equalsIgnoreCase("NULLTYPE") || dataType.equalsIgnoreCase("BOOLEAN") )
				{	
					if( !(dataType.equalsIgnoreCase( "LIST" ) && OperatorConstants.getListTypes().contains(rowDataType.toLowerCase())) )
					{
						// The current record is reported to the user as "input" instead of "this".
						if(viewInstance.equalsIgnoreCase("this")){
							viewInstance = "input";
						}
						throw new WELParserException("Error in statement at line number " + lineNumber +
								"\nThe field " + viewInstance + "." + fieldName + " is of type " + dataType + ". But you are trying to update it with data of type " + rowDataType);
					}
				}
			}
		}
	}

	

	public void addAddRowIntoDOTask( 
			DataObject dataObject,
			Row wfTemplatesRow,
			Row addRowIntoDORow,
			String persInstName,
			String tableName,
			int tableArrIndex,
			String columnName,
			Row expressionRow,
			int seqno,
			Object pathID,
			Hashtable infoHash
	) throws Exception 
	{
		// Rows are built in a chain: the data object variable, then its table entry, then its
		// column entry, then the update task pointing at that column and the value expression.
		Row doVarsRow = CommonUtil.getDOVariableRowFowGivenWorkFlowTemplate(dataObject, wfTemplatesRow, persInstName);
		Row doVarTablesRow = addToDataObjectVarTables( dataObject, doVarsRow, tableName, tableArrIndex, pathID );
		Row doVarColumnsRow = addToDataObjectVarColumns( dataObject, doVarTablesRow.get("DATAOBJ_VAR_TABLE_ID"), columnName ); 
		Row updatePersonalityVarsTaskRow = new Row("Upd_DataObj_Var_Task");

		updatePersonalityVarsTaskRow.set("TASK_TEMPLATE_ID", addRowIntoDORow.get("TASK_TEMPLATE_ID"));
		updatePersonalityVarsTaskRow.set("DATAOBJ_VAR_COLUMN_ID", doVarColumnsRow.get("DATAOBJ_VAR_COLUMN_ID"));
		updatePersonalityVarsTaskRow.set("VALUE_EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		updatePersonalityVarsTaskRow.set("SEQUENCE_NUMBER", new Integer(seqno));
		Long formCompID = (Long)infoHash.get("formcomponentidvalue");
		// The form component id is stored as text. A null id becomes the string "null" through
		// concatenation.
		Row argListRow = WELUtil.addToArgumentTable( "FORMCOMPONENTID", ""+formCompID, dataObject  );
		updatePersonalityVarsTaskRow.set("ARGUMENT_ID", argListRow.get("ARGUMENT_ID") );
		dataObject.addRow(updatePersonalityVarsTaskRow);
	}

}
