package com.adventnet.appcreator.populate.deluge;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.MetadataUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.appcreator.wel.util.WorkEngineUtil;
import com.adventnet.appcreator.wel.welobj.Comment;
import com.adventnet.appcreator.wel.welobj.CreateDOorCollectionTask;
import com.adventnet.appcreator.wel.welobj.Rule;
import com.adventnet.appcreator.wel.welobj.Task;
import com.adventnet.appcreator.wel.welobj.WhileLoopTask;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.Iterator;
import java.util.List;

/**
 * Builds deluge task template rows: variable, collection, email, attachment,
 * comment and print-related rows added to a data object.
 */
public class PopulateDelugeTaskTemplates
{
	/**
	 * Read only by addToIter_DataObj_TaskTable; the private helpers take a parameter of the same
	 * name that hides this field.
	 */
	Row wfTemplatesRow = null;

	private Row addToPersonalityVariableTable(DataObject dataObject, Row wfTemplatesRow, String persName, String persInstName, boolean isArray, int seqNo) throws Exception
	{
		Row addDataObjectVariableRow = new Row("DataObj_Variables");
		Row templatesRow = CommonUtil.getTemplatesForWorkFlowTemplatesRow(dataObject, wfTemplatesRow);

		//update the templates data table
		Row templatesDataRow = updateTemplatesData(dataObject, templatesRow, persInstName, OperatorConstants.getPersonalityVariableDatatype(), isArray, false);

		//update the templates data vars table
		updateTemplateDataVars(dataObject, templatesDataRow, persInstName, seqNo);

		// The templates data row is added only after its template data vars are updated. The
		// DataObj_Variables and Personality_Variables rows then copy its TEMPLATE_ID and
		// VARIABLE_NAME, so all three refer to the same variable.
		dataObject.addRow(templatesDataRow);
		addDataObjectVariableRow.set("TEMPLATE_ID", templatesDataRow.get("TEMPLATE_ID"));
		addDataObjectVariableRow.set("VARIABLE_NAME", templatesDataRow.get("VARIABLE_NAME"));

		//update the personality variables table
		Row personalityVariableRow = new Row("Personality_Variables");
		personalityVariableRow.set("PERSONALITY_NAME", persName);
		personalityVariableRow.set("TEMPLATE_ID", templatesDataRow.get("TEMPLATE_ID"));
		personalityVariableRow.set("VARIABLE_NAME", templatesDataRow.get("VARIABLE_NAME"));
		dataObject.addRow(personalityVariableRow);

		// The DataObj_Variables row is added last and returned to the caller.
		dataObject.addRow(addDataObjectVariableRow);
		return addDataObjectVariableRow;
	}

	private Row addToNViewVariableTable(DataObject dataObject, Row wfTemplatesRow, String persName, String persInstName, boolean isArray, boolean isNew, int seqNo) throws Exception
	{
		Row addDataObjectVariableRow = new Row("DataObj_Variables");
		Row templatesRow = CommonUtil.getTemplatesForWorkFlowTemplatesRow(dataObject, wfTemplatesRow);

		//update the templates data table
		Row templatesDataRow = updateTemplatesData(dataObject, templatesRow, persInstName, OperatorConstants.getNViewVariableDatatype(), isArray, false);

		//update the templates data vars table
		updateTemplateDataVars(dataObject, templatesDataRow, persInstName, seqNo);

		// As for personality variables, the DataObj_Variables and NView_Variables rows copy the id
		// and name from this templates data row.
		dataObject.addRow(templatesDataRow);
		addDataObjectVariableRow.set("TEMPLATE_ID", templatesDataRow.get("TEMPLATE_ID"));
		addDataObjectVariableRow.set("VARIABLE_NAME", templatesDataRow.get("VARIABLE_NAME"));

		//update the NView variables table
		Row nviewVariableRow = new Row("NView_Variables");
		nviewVariableRow.set("VIEW_NAME", persName);
		nviewVariableRow.set("TEMPLATE_ID", templatesDataRow.get("TEMPLATE_ID"));
		nviewVariableRow.set("VARIABLE_NAME", templatesDataRow.get("VARIABLE_NAME"));
		nviewVariableRow.set("IS_NEW", Boolean.valueOf(isNew));
		dataObject.addRow(nviewVariableRow);

		dataObject.addRow(addDataObjectVariableRow);
		return addDataObjectVariableRow;
	}

	private void addCreateCollectionInstanceTask(DataObject dataObject, Row createCollectionInstanceRow, Row wfTemplatesRow, String collName, String collInstName, boolean isNew, Row genExprRow, CreateDOorCollectionTask createDOorCollTask) throws Exception
	{
		// Collection instances are registered with sequence number -1.
		Row addCollectionVariableRow = addToCollectionVariableTable(dataObject, wfTemplatesRow, collName, collInstName, -1);

		Row addCollectionInstanceTaskRow = new Row("Cr_Coll_Vars_Task");
		addCollectionInstanceTaskRow.set("TASK_TEMPLATE_ID", createCollectionInstanceRow.get("TASK_TEMPLATE_ID"));
		addCollectionInstanceTaskRow.set("TEMPLATE_ID", addCollectionVariableRow.get("TEMPLATE_ID"));
		addCollectionInstanceTaskRow.set("VARIABLE_NAME", addCollectionVariableRow.get("VARIABLE_NAME"));
		addCollectionInstanceTaskRow.set("IS_NEW", new Boolean(isNew));
		// A Cr_CollVars_Criteria row is written only when a boolean expression was given; without
		// one the task has no criteria row.
		if(genExprRow != null)
		{
			//user has specified the criteria
			addToCreateCollectionCriteria(addCollectionInstanceTaskRow, genExprRow, dataObject);
		}
		dataObject.addRow(addCollectionInstanceTaskRow);
	}

	private void addToCreateCollectionCriteria(Row collectionInstanceTaskRow, Row genExprRow, DataObject dataObject) throws Exception
	{
		Row addCreateCollCriteriaRow = new Row("Cr_CollVars_Criteria");
		addCreateCollCriteriaRow.set("TASK_TEMPLATE_ID",collectionInstanceTaskRow.get("TASK_TEMPLATE_ID"));
		addCreateCollCriteriaRow.set("BOOLEAN_EXPRESSION_ID", genExprRow.get("BOOLEAN_EXPRESSION_ID"));
		dataObject.addRow(addCreateCollCriteriaRow);
	}

	private Row addToCollectionVariableTable(DataObject dataObject, Row wfTemplatesRow, String collName, String collInstName, int seqNo) throws Exception
	{
		Row addCollectionVariableRow = new Row("Collection_Variables");

		Row templatesRow = CommonUtil.getTemplatesForWorkFlowTemplatesRow(dataObject, wfTemplatesRow);

		//update the templates data table
		Row templatesDataRow = updateTemplatesData(dataObject, templatesRow, collInstName, OperatorConstants.getCollectionVariableDatatype(), false, false);

		// update the templates data vars table
		updateTemplateDataVars(dataObject, templatesDataRow, collInstName, seqNo);
		// The Collection_Variables row below copies TEMPLATE_ID and VARIABLE_NAME from this row,
		// tying the collection to its template data entry.
		dataObject.addRow(templatesDataRow);

		//update the collection variables table
		addCollectionVariableRow.set("TEMPLATE_ID", templatesDataRow.get("TEMPLATE_ID"));
		addCollectionVariableRow.set("VARIABLE_NAME", templatesDataRow.get("VARIABLE_NAME"));
		addCollectionVariableRow.set("TABLE_NAME", collName);
		dataObject.addRow(addCollectionVariableRow);
		return addCollectionVariableRow;
	}

	private void addToTemplatesToRelvars(DataObject dataObject, Row templatesRow, Row relvarsRow) throws Exception
	{


	Row templatesToRelvarsRow = new Row("Templates_To_Relvars");
	templatesToRelvarsRow.set("TEMPLATE_ID", templatesRow.get("TEMPLATE_ID"));
	templatesToRelvarsRow.set("RELVAR_ID", relvarsRow.get("RELVAR_ID"));

	// The add is skipped when an equal template-to-relvar pair is already in the data object, so
	// each pair is stored once.
	Row testIfRowAlreadyPresent = dataObject.findRow(templatesToRelvarsRow);
	if(testIfRowAlreadyPresent == null)
	{
		dataObject.addRow(templatesToRelvarsRow);
	}

	}

	private void updateUpdateTemplateVariablesRow(DataObject dataObject, Row taskTemplatesRow, Row templateVariablesRow, Row expressionRow) throws Exception
	{
		Row updateTemplateVariablesRow = new Row("Update_Template_Vars");
		updateTemplateVariablesRow.set("TASK_TEMPLATE_ID", taskTemplatesRow.get("TASK_TEMPLATE_ID"));
		updateTemplateVariablesRow.set("VARIABLE_TEMPLATE_ID", templateVariablesRow.get("TEMPLATE_ID"));
		updateTemplateVariablesRow.set("VARIABLE_NAME", templateVariablesRow.get("VARIABLE_NAME"));
		updateTemplateVariablesRow.set("EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		// Every update-variable row gets sequence number 0.
		updateTemplateVariablesRow.set("SEQUENCE_NUMBER", new Integer(0));

		dataObject.addRow(updateTemplateVariablesRow);

	}

	private void updateWhileLoopTask(DataObject dataObject, Row whileLoopTaskTemplatesRow, Row statementRow, Row booleanExpressionRow, boolean isWhileDo) throws Exception
	{
		Row whileLoopRow = new Row("While_Loop_Tasks");
		whileLoopRow.set("WHILE_TASK_TEMPLATE_ID", whileLoopTaskTemplatesRow.get("TASK_TEMPLATE_ID"));
		whileLoopRow.set("STATEMENT_ID", statementRow.get("STATEMENT_ID"));
		whileLoopRow.set("BOOLEAN_EXPRESSION_ID", booleanExpressionRow.get("BOOLEAN_EXPRESSION_ID"));
		// isWhileDo is stored unchanged as CHECK_CONDITION_FIRST.
		whileLoopRow.set("CHECK_CONDITION_FIRST", new Boolean(isWhileDo));

		dataObject.addRow(whileLoopRow);


	}

	private Row updateExpressionTable()
	{
		Row expressionRow = new Row("Expressions");
		// The row is returned without being added to the data object; the caller has to add it.
		expressionRow.set("NAME", "Expression");
		return expressionRow;
	}


	// Email tasks starts


	private Row addToServerConfigTable(DataObject dataObject) throws Exception
	{
		// The row is added with no columns set; its SERVER_ID is what addToEmailTaskTable links
		// the email task to.
		Row serverTemplateRow = new Row("Mail_Server");
		dataObject.addRow(serverTemplateRow);

		return serverTemplateRow;
	}


	private void addToAddressTable(DataObject dataObject, Row sendMailTaskRow, Row toAddressExpRow) throws Exception
	{
		Row toAddressRow = new Row("Email_To_Address");
		toAddressRow.set("TASK_TEMPLATE_ID",sendMailTaskRow.get("TASK_TEMPLATE_ID"));
		toAddressRow.set("TO_ADDRESS_EXPR_ID",toAddressExpRow.get("STRING_EXPRESSION_ID"));

		dataObject.addRow(toAddressRow);

	}

	private void addToCCAddressTable(DataObject dataObject, Row sendMailTaskRow, Row ccAddressExpRow) throws Exception
	{
		Row ccAddressRow = new Row("Email_CC_Address");
		ccAddressRow.set("TASK_TEMPLATE_ID",sendMailTaskRow.get("TASK_TEMPLATE_ID"));
		ccAddressRow.set("CC_ADDRESS_EXPR_ID",ccAddressExpRow.get("STRING_EXPRESSION_ID"));

		dataObject.addRow(ccAddressRow);

	}

	private void addToBCCAddressTable(DataObject dataObject, Row sendMailTaskRow, Row bccAddressExpRow) throws Exception
	{
		Row bccAddressRow = new Row("Email_BCC_Address");
		bccAddressRow.set("TASK_TEMPLATE_ID",sendMailTaskRow.get("TASK_TEMPLATE_ID"));
		bccAddressRow.set("BCC_ADDRESS_EXPR_ID",bccAddressExpRow.get("STRING_EXPRESSION_ID"));

		dataObject.addRow(bccAddressRow);

	}

	private void addToReplyToAddressTable(DataObject dataObject, Row sendMailTaskRow, Row replytoAddressExpRow) throws Exception
	{
		Row replytoAddressRow = new Row("Email_ReplyTo_Address");
		replytoAddressRow.set("TASK_TEMPLATE_ID",sendMailTaskRow.get("TASK_TEMPLATE_ID"));
		replytoAddressRow.set("REPLYTO_ADDRESS_EXPR_ID",replytoAddressExpRow.get("STRING_EXPRESSION_ID"));

		dataObject.addRow(replytoAddressRow);
	}

	private Row addToMessageTable(DataObject dataObject, Row subjectExpRow, Row messageIDRow, int conttype) throws Exception
	{
		Row messageRow = new Row("Email_Message");
		messageRow.set("MESSAGE_EXPR_ID",messageIDRow.get("STRING_EXPRESSION_ID"));
		messageRow.set("SUBJECT_EXPR_ID",subjectExpRow.get("STRING_EXPRESSION_ID"));
		messageRow.set("CONTENT_TYPE",Integer.valueOf(conttype));

		dataObject.addRow(messageRow);

		// Returned so its MESSAGE_ID can be stored in the Email_Task row.
		return messageRow;

	}

	private void addToEmailTaskTable(DataObject dataObject, Row sendMailTaskRow, Row fromAddrExpRow, Row messageIDRow, Row serverIDRow, String encode) throws Exception
	{
		Row emailTaskRow = new Row("Email_Task");
		emailTaskRow.set("TASK_TEMPLATE_ID",sendMailTaskRow.get("TASK_TEMPLATE_ID"));
		emailTaskRow.set("SERVER_ID",serverIDRow.get("SERVER_ID"));
		emailTaskRow.set("FROM_ADDRESS_EXPR_ID",fromAddrExpRow.get("STRING_EXPRESSION_ID"));
		emailTaskRow.set("MESSAGE_ID",messageIDRow.get("MESSAGE_ID"));
		emailTaskRow.set("LANGUAGE",encode);

		dataObject.addRow(emailTaskRow);

	}

	private void addFileAttachmentTable(DataObject dataObject, Row attachmentRow, Row fileExpRow) throws DataAccessException
	{
		Row fileAttachmentRow = new Row("File_Attachment");
		fileAttachmentRow.set("ATTACHMENT_ID",attachmentRow.get("ATTACHMENT_ID"));
		fileAttachmentRow.set("STRING_EXPRESSION_ID",fileExpRow.get("STRING_EXPRESSION_ID"));

		dataObject.addRow(fileAttachmentRow);

	}

	private void addToAttachmentTable(DataObject dataObject, Row filePathExpRow, Row fileTypeExpRow, Row sendMailTaskRow) throws DataAccessException
	{
		Row attachmentRow = new Row("Attachment");
		attachmentRow.set("FILE_PATH_ID", filePathExpRow.get("STRING_EXPRESSION_ID"));
		attachmentRow.set("FILE_TYPE_ID",fileTypeExpRow.get("STRING_EXPRESSION_ID"));

		dataObject.addRow(attachmentRow);

		Row emailAttachmentRow = new Row("Email_Attachments");
		emailAttachmentRow.set("TASK_TEMPLATE_ID",sendMailTaskRow.get("TASK_TEMPLATE_ID"));
		// The attachment id is read from the row just added, linking the email task to that
		// attachment.
		emailAttachmentRow.set("ATTACHMENT_ID",attachmentRow.get("ATTACHMENT_ID"));

		dataObject.addRow(emailAttachmentRow);

	}

	static void addToCommentsTable(DataObject dataObject, Row workflowUnitRow, Task task) throws Exception
	{
		// Task comment lists are written in the order AO, AI, BI.
		addToCommentsTable(dataObject, workflowUnitRow, task.getCommentsAOList());
		addToCommentsTable(dataObject, workflowUnitRow, task.getCommentsAIList());
		addToCommentsTable(dataObject, workflowUnitRow, task.getCommentsBIList());

		// The BO comment list is written only for a while-loop task whose getIfWhileDO() is false;
		// for every other task it is never added.
		if(task instanceof WhileLoopTask)
		{
			WhileLoopTask whileLoopTask = (WhileLoopTask) task;
			boolean isWhileDO = whileLoopTask.getIfWhileDO();
			if(isWhileDO == false)
			{
				addToCommentsTable(dataObject, workflowUnitRow, task.getCommentsBOList());
			}
		}
	}

	private void addToCommentsTable(DataObject dataObject, Row workflowUnitRow, Rule rule) throws Exception
	{
		// Comments of the IF branch are added before those of the ELSE branch, each in the order
		// AO, AI, BI.
		addToCommentsTable(dataObject, workflowUnitRow, rule.getComments_IF_AOList());
		addToCommentsTable(dataObject, workflowUnitRow, rule.getComments_IF_AIList());
		addToCommentsTable(dataObject, workflowUnitRow, rule.getComments_IF_BIList());

		addToCommentsTable(dataObject, workflowUnitRow, rule.getComments_ELSE_AOList());
		addToCommentsTable(dataObject, workflowUnitRow, rule.getComments_ELSE_AIList());
		addToCommentsTable(dataObject, workflowUnitRow, rule.getComments_ELSE_BIList());
	}

	private static void addToCommentsTable(DataObject dataObject, Row workflowUnitRow, List commentsList) throws Exception
	{
		if(commentsList == null)
		{
			return;
		}
		// Walks the list from its last element to its first while the sequence number counts up
		// from 0, so with three comments the last one is stored as 0 and the first as 2. A null or
		// empty list adds no rows, and numbering restarts at 0 on every call.
		int i=commentsList.size()-1, j=0;
		while(i >= 0)
		{
			Comment comment = (Comment)commentsList.get(i);
			Row commentsRow = new Row("Comments_WEL");
			commentsRow.set("WORKFLOW_UNIT_ID", workflowUnitRow.get("WORKFLOW_UNIT_ID"));
			commentsRow.set("SEQUENCE_NUMBER", new Integer(j));
			commentsRow.set("COMMENT_POSITION", new Integer(comment.getPosition()));
			commentsRow.set("COMMENT_STRING", comment.getCommentString());
			dataObject.addRow(commentsRow);

			--i;
			++j;
		}
	}

	private void validateTableName(String tableName, int lineNumber) throws Exception
	{
		//validate the tablename..
		if(!MetadataUtil.isTableNameValid(tableName))
		{
			// The message carries the statement's line number and the table name that failed the
			// metadata check.
			throw new WELParserException("Error in statement at line number " + lineNumber +"\n" + "The table " +tableName + " is not defined.");
		}
	}

	void addToTerminateWorkflowTask(DataObject dataObject, Row templatesRow, Row expressionRow) throws Exception
	{
		Row terminatewfreturnRow = new Row("Terminate_Wf_ReturnVal");
		// The task template id comes from the TEMPLATE_ID column of the passed row, so callers
		// must pass a row that carries it.
		terminatewfreturnRow.set("TASK_TEMPLATE_ID",templatesRow.get("TEMPLATE_ID"));
		terminatewfreturnRow.set("RETURN_EXPRESSION_ID",expressionRow.get("EXPRESSION_ID"));

		dataObject.addRow(terminatewfreturnRow);
	}
	
	void addToGenerateJSAlertTask(DataObject dataObject, Row templatesRow, Row expressionRow) throws Exception
	{
		Row jsAlertTaskRow = new Row("JSAlert_Task");
		// As in the terminate task, the task template id is read from TEMPLATE_ID.
		jsAlertTaskRow.set("TASK_TEMPLATE_ID",templatesRow.get("TEMPLATE_ID"));
		jsAlertTaskRow.set("EXPRESSION_ID",expressionRow.get("EXPRESSION_ID"));

		dataObject.addRow(jsAlertTaskRow);
	}

	void addToPrintTaskTable(DataObject dataObject, Row templatesRow, String type) throws Exception
	{    
		Row printTaskRow = new Row("Print_Task");
		// The task template id is read from TEMPLATE_ID of the passed row.
		printTaskRow.set("TASK_TEMPLATE_ID",templatesRow.get("TEMPLATE_ID"));
		// The print type string is stored as the integer WorkEngineUtil.getPrintConstant returns
		// for it.
		printTaskRow.set("TYPE",Integer.valueOf(WorkEngineUtil.getPrintConstant(type)));
		dataObject.addRow(printTaskRow);
	}

	void addToPrintTaskExprTable(DataObject dataObject, Row templatesRow, Object sequenceNo, Row expressionRow) throws Exception
	{    
		Row printTaskExprRow = new Row("Print_Task_Expr");
		printTaskExprRow.set("TASK_TEMPLATE_ID",templatesRow.get("TEMPLATE_ID"));
		// The sequence number is stored as given, with no type conversion.
		printTaskExprRow.set("SEQUENCE_NUMBER",sequenceNo);
		printTaskExprRow.set("EXPRESSION_ID",expressionRow.get("EXPRESSION_ID"));

		dataObject.addRow(printTaskExprRow);
	}

	void enablePrintTask(DataObject dataObject) throws Exception
	{
		Boolean print_flag = new Boolean(true);
		// Marks the workflow template in this data object for printing.
		dataObject.set("Workflow_Templates","PRINT_FLAG",print_flag);
	}


	void addToIter_DataObj_TaskTable(DataObject dataObject, Row templateRow, String doArrayName, Row dataObj_VariableRow, Row nextStatementRow, Object dataObjExprID) throws Exception
	{
		Row iter_DataObj_TaskRow = null;
		// A non-null data object expression id selects the Iter_DataObject_Task table; otherwise
		// the variable-based Iter_DataObj_Task table is filled.
		if(dataObjExprID != null)
		{       
			iter_DataObj_TaskRow = new Row("Iter_DataObject_Task");
			iter_DataObj_TaskRow.set("TASK_TEMPLATE_ID",templateRow.get("TEMPLATE_ID"));
			iter_DataObj_TaskRow.set("DATAOBJ_EXPRESSION_ID",dataObjExprID);
			// This branch reads the class field wfTemplatesRow, not a parameter, so that field
			// must be set before this method runs or a NullPointerException is thrown.
			Object outTemplateID = wfTemplatesRow.get("WORKFLOW_TEMPLATE_ID");
			iter_DataObj_TaskRow.set("OUT_TEMPLATE_ID",outTemplateID);
			iter_DataObj_TaskRow.set("OUT_VARIABLE_NAME",dataObj_VariableRow.get("VARIABLE_NAME"));
			iter_DataObj_TaskRow.set("STATEMENT_ID",nextStatementRow.get("STATEMENT_ID"));
		}
		else
		{       
			iter_DataObj_TaskRow = new Row("Iter_DataObj_Task");
			iter_DataObj_TaskRow.set("TASK_TEMPLATE_ID",templateRow.get("TEMPLATE_ID"));
			iter_DataObj_TaskRow.set("TEMPLATE_ID",dataObj_VariableRow.get("TEMPLATE_ID"));
			iter_DataObj_TaskRow.set("VARIABLE_NAME",doArrayName);
			// the last matching data object variable supplies the out template id
			Iterator itr = dataObject.getRows("DataObj_Variables", new Criteria(new Column("DataObj_Variables", "VARIABLE_NAME"), doArrayName, 0));
			// If no DataObj_Variables row matches doArrayName, -1 is stored as the out template
			// id.
			Object outTemplateID = new Long(-1);
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				outTemplateID = row.get("TEMPLATE_ID");
			}
			iter_DataObj_TaskRow.set("OUT_TEMPLATE_ID",outTemplateID);
			iter_DataObj_TaskRow.set("OUT_VARIABLE_NAME",dataObj_VariableRow.get("VARIABLE_NAME"));
			iter_DataObj_TaskRow.set("STATEMENT_ID",nextStatementRow.get("STATEMENT_ID"));
		}
		dataObject.addRow(iter_DataObj_TaskRow);
	}
}
