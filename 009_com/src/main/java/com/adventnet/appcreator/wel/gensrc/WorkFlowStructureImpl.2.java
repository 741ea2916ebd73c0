package com.adventnet.appcreator.wel.gensrc;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.util.WELPersistenceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import java.util.ArrayList;
import java.util.List;

/**
 * Gathers expression IDs from workflow task templates, email tasks and string expressions,
 * then loads the matching expression data.
 */
public class WorkFlowStructureImpl{

	private long wfTemplateID=-1; // Workflow Template Id from which the object needs to be built.
	private DataObject workFlow_PersDataObject;
	private DataObject taskTemplate_PersDataObject; 
	private DataObject expression_PersDataObject;
	private DataObject stringExp_PersDataObject;
	private DataObject mailServer_DataObject;
	private DataObject attachment_DataObject;
	private DataObject message_DataObject;
	private DataObject parameter_DataObject;
	/**
	 * Starts empty rather than null so each fetch method can merge into it directly. It only ever
	 * grows, once for every non-empty batch of IDs.
	 */
	private Long[] taskExpressionList = new Long[0];


	/**
	 * Loads the mail server, message and attachment rows referenced by email tasks, then the
	 * expressions those rows and the address tables point to. Requires taskTemplate_PersDataObject
	 * to be loaded already.
	 */
	private void fetchEmailTaskSubsidaries() throws DataAccessException{
		Long[] serverIDList = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_Task","SERVER_ID");
		Long[] messageIDList = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_Task","MESSAGE_ID");
		Long[] attachmentIDList = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_Attachments","ATTACHMENT_ID");
		Long[] attachmentIDList1 = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_Attachment","ATTACHMENT_ID");

		if(serverIDList.length>0){
			mailServer_DataObject = WELPersistenceUtil.getMailServerDetails(serverIDList);
		}
		if(messageIDList.length>0){
			message_DataObject = WELPersistenceUtil.getMessageDetails(messageIDList);
		}
		if(attachmentIDList.length>0){
			attachment_DataObject = WELPersistenceUtil.getAttachmentDetails(attachmentIDList);
		}
		if(attachmentIDList1.length>0){
			attachment_DataObject = WELPersistenceUtil.getEmailAttachmentDetails(attachmentIDList1);
		}

		Long[] messageExpID1 = makeLongArrayFromTable(message_DataObject,"Email_Message","SUBJECT_EXPR_ID");
		Long[] messageExpID2 = makeLongArrayFromTable(message_DataObject,"Email_Message","MESSAGE_EXPR_ID");
		Long[] attachmentExpID1 = makeLongArrayFromTable(attachment_DataObject, "Attachment","FILE_PATH_ID");
		Long[] attachmentExpID2 = makeLongArrayFromTable(attachment_DataObject, "Attachment","FILE_TYPE_ID");
		Long[] attachmentExpID3 = makeLongArrayFromTable(attachment_DataObject, "View_Attachment","CRITERIA_EXPRESSION_ID");
		Long[] attachmentExpID4 = makeLongArrayFromTable(attachment_DataObject, "File_Attachment","STRING_EXPRESSION_ID");
		Long[] attachmentExpID5 = makeLongArrayFromTable(attachment_DataObject, "Report_Attachment","CRITERIA_EXPRESSION_ID");

		Long[] messageExpID = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(messageExpID1,messageExpID2),attachmentExpID1),attachmentExpID2),attachmentExpID3),attachmentExpID4),attachmentExpID5);

		// The lookup and merge run only when some ID was found. taskExpressionList grows by these
		// IDs before their rows are fetched.
		if(messageExpID.length>0){
			taskExpressionList = mergeArray(taskExpressionList,messageExpID);
			DataObject tempExpObject = getAllExpressions(messageExpID);
			// expression_PersDataObject is merged into here, never assigned, so it must already
			// hold a DataObject before this method runs. The same holds in
			// fetchExpressionFromTaskTemplates.
			expression_PersDataObject.merge(tempExpObject);
		}
		Long[] toExpID1 = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_To_Address","TO_ADDRESS_EXPR_ID");
		Long[] ccExpID1 = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_CC_Address","CC_ADDRESS_EXPR_ID");
		Long[] bccExpID1 = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_BCC_Address","BCC_ADDRESS_EXPR_ID");
		// FROM_ADDRESS_EXPR_ID is also collected in fetchExpressionFromTaskTemplates, so when both
		// methods run, these IDs are looked up and added to taskExpressionList in each.
		Long[] fromExpID1 = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_Task","FROM_ADDRESS_EXPR_ID");
		Long[] replytoExpID = makeLongArrayFromTable(taskTemplate_PersDataObject,"Email_ReplyTo_Address","REPLYTO_ADDRESS_EXPR_ID");
		Long[] toCCID = mergeArray(mergeArray(mergeArray(mergeArray(toExpID1,ccExpID1),fromExpID1),bccExpID1),replytoExpID);

		// Address expressions are handled in a separate batch from the message and attachment
		// ones, under the same empty check.
		if(toCCID.length>0){
			taskExpressionList = mergeArray(taskExpressionList,toCCID);
			DataObject tempExpObject1 = getAllExpressions(toCCID);
			expression_PersDataObject.merge(tempExpObject1);
		}
	}
	private void fetchWorkFlow() throws DataAccessException{
		// wfTemplateID is -1 until it is set, and this lookup uses whatever value it holds.
		Long[] workFlowPersTempIDs = {new Long(wfTemplateID)};
		workFlow_PersDataObject = WELPersistenceUtil.getWorkFlow_Pers(workFlowPersTempIDs);
		// Path and annotation-group rows are merged into the same object, so
		// workFlow_PersDataObject ends up holding all three result sets.
		workFlow_PersDataObject.merge(WELPersistenceUtil.getWorkflowPath(wfTemplateID));
		workFlow_PersDataObject.merge(WELPersistenceUtil.getAnnoatationGroup(wfTemplateID));
	}


	/**
	 * Collects every expression ID referenced by task template tables, including those reached
	 * through task parameter lists. Each non-empty batch is added to taskExpressionList and its
	 * rows are merged into expression_PersDataObject.
	 */
	private void fetchExpressionFromTaskTemplates() throws DataAccessException{

		Long[] expressionIDList1 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_Row_Task_Template", "EXPRESSION_ID");
		Long[] expressionIDList3 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Update_Template_Vars", "EXPRESSION_ID");
		Long[] expressionIDList4 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Email_Task", "FROM_ADDRESS_EXPR_ID");
		Long[] expressionIDList5 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_DataObj_Task", "BOOLEAN_EXPRESSION_ID");
		Long[] expressionIDList6 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Upd_DataObj_Var_Task", "VALUE_EXPRESSION_ID");

		Long[] expressionIDList7 = makeLongArrayFromTable(taskTemplate_PersDataObject, "CrRow_CollectionTask", "EXPRESSION_ID");
		Long[] expressionIDList10 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Iter_Table_Task", "BOOLEAN_EXPRESSION_ID");
		Long[] parameterList =  makeLongArrayFromTable(taskTemplate_PersDataObject, "Workflow_Task", "PARAMETER_ID");
		// Parameter values and hashes point to expressions too, so the parameter rows must be
		// fetched before their expression IDs can be read.
		DataObject localParameterObject = addToParameterObject(parameterList);
		Long[] expressionIDList11 = makeLongArrayFromTable(localParameterObject, "Parameter_List_Values", "EXPRESSION_ID");
		Long[] expressionIDList31 = makeLongArrayFromTable(localParameterObject, "Parameter_List_Hash", "EXPRESSION_ID");
		Long[] expressionIDList12 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Update_Coll_Var_Task", "COLL_EXPRESSION_ID");
		Long[] expressionIDList13 = makeLongArrayFromTable(taskTemplate_PersDataObject, "UpRow_CollectionTask", "COLL_EXPRESSION_ID");
		Long[] expressionIDList14 = makeLongArrayFromTable(taskTemplate_PersDataObject, "UpRow_CollectionTask", "INDEX_EXPRESSION_ID");
		Long[] expressionIDList16 = makeLongArrayFromTable(taskTemplate_PersDataObject, "GenerateJS_SetValue", "VALUE_ID");
		Long[] expressionIDList17 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Java_Api_Arguments", "EXPRESSION_ID");
		Long[] expressionIDList18 = makeLongArrayFromTable(taskTemplate_PersDataObject, "JSAlert_Task", "EXPRESSION_ID");
		Long[] expressionIDList19 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Terminate_Wf_ReturnVal", "RETURN_EXPRESSION_ID");
		Long[] expressionIDList20 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Task_List_Functions", "LIST_EXPRESSION_ID");
		Long[] parameterList1 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Task_List_Functions", "PARAMETER_ID");
		Long[] parameterList2 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Task_Map_Functions", "PARAMETER_ID");
		Long[] parameterList3 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Open_Url_Task", "PARAMETER_ID");
		// This reuses parameterList for a second lookup. The Workflow_Task parameter rows were
		// already read into expressionIDList11 and expressionIDList31 above.
		parameterList = mergeArray(mergeArray(parameterList1,parameterList2),parameterList3);
		localParameterObject = addToParameterObject(parameterList);
		Long[] expressionIDList21 = makeLongArrayFromTable(localParameterObject, "Parameter_List_Values", "EXPRESSION_ID");
		Long[] expressionIDList32 = makeLongArrayFromTable(localParameterObject, "Parameter_List_Hash", "EXPRESSION_ID");

		Long[] expressionIDList22 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Iterate_List", "LIST_EXPRESSION_ID");
		Long[] expressionIDList23 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Task_Map_Functions", "MAP_EXPRESSION_ID");
		Long[] expressionIDList24 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Html_Content_Task", "EXPRESSION_ID");
		Long[] expressionIDList26 = makeLongArrayFromTable(taskTemplate_PersDataObject, "InsertRow_NView_Expr_Task", "EXPRESSION_ID");
		Long[] expressionIDList27 = makeLongArrayFromTable(taskTemplate_PersDataObject, "DeleteRow_DataObj_Var_Task", "BOOLEAN_EXPRESSION_ID");
		// START_RANGE and END_RANGE are read as expression IDs, so their rows load alongside the
		// other task expressions.
		Long[] expressionIDList28 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_DataObj_Limit", "START_RANGE");
		Long[] expressionIDList29 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Cr_DataObj_Limit", "END_RANGE");
		Long[] expressionIDList30 = makeLongArrayFromTable(taskTemplate_PersDataObject, "ShareComponents_Task", "EMAIL_EXPRESSION_ID");
		Long[] expressionIDList33 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Iter_DataObject_Task", "DATAOBJ_EXPRESSION_ID");

		Long[] expressionIDList34 = makeLongArrayFromTable(taskTemplate_PersDataObject, "NView_Criteria_Task", "BOOLEAN_EXPRESSION_ID");
		Long[] expressionIDList35 = makeLongArrayFromTable(taskTemplate_PersDataObject, "Expression_Task", "EXPRESSION_ID");

		// All sources end up in one list, so the expressions load with a single getAllExpressions
		// call.
		Long[] expressionIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(expressionIDList1,expressionIDList3),expressionIDList4),expressionIDList5),expressionIDList6),expressionIDList7),expressionIDList10),expressionIDList11),expressionIDList31),expressionIDList12),expressionIDList13),expressionIDList14),expressionIDList16),expressionIDList17),expressionIDList18),expressionIDList19),expressionIDList20),expressionIDList21),expressionIDList32),expressionIDList22),expressionIDList23),expressionIDList24),expressionIDList26),expressionIDList27),expressionIDList28),expressionIDList29),expressionIDList30),expressionIDList33);
		expressionIDList = mergeArray(expressionIDList, expressionIDList34);
		expressionIDList = mergeArray(expressionIDList, expressionIDList35);
		if(expressionIDList.length>0){
			taskExpressionList = mergeArray(taskExpressionList,expressionIDList);
			DataObject tempExpObject = getAllExpressions(expressionIDList);
			expression_PersDataObject.merge(tempExpObject);
		}
	}
	/**
	 * Fetches Parameter_List rows for the given IDs together with their value and hash rows, and
	 * returns only this batch.
	 */
	private DataObject addToParameterObject(Long[] parameterList) throws DataAccessException {
		List tableList = new ArrayList();
		tableList.add("Parameter_List");
		tableList.add("Parameter_List_Values");
		tableList.add("Parameter_List_Hash");
		List optTableList = new ArrayList();
		optTableList.add("Parameter_List_Values");
		optTableList.add("Parameter_List_Hash");
		Criteria cr = new Criteria(new Column("Parameter_List","PARAMETER_ID"),parameterList,8);
		// The value and hash tables are also listed as optional, so Parameter_List rows are loaded
		// even when they have neither kind of child row.
		DataObject localObject =  AppCreatorUtil.getCachedPer().get(tableList, optTableList, cr);
		// parameter_DataObject collects the rows of every call, while the returned object holds
		// only this call's rows. Callers read expression IDs from the return value so each lookup
		// sees just its own parameters.
		parameter_DataObject.merge(localObject);
		return localObject;
	}
	/**
	 * Collects the expression IDs nested in the string-expression rows of tempPersDataObject,
	 * including those reached through parameter lists. It then loads them and passes them on to
	 * fetchInitialExpressions.
	 */
	private void fetchExpressionFromStringExpressions(DataObject tempPersDataObject) throws DataAccessException{
		Long[] expressionID1 = makeLongArrayFromTable(tempPersDataObject, "Str_Expr_To_Str", "EXPRESSION_ID");
		Long[] expressionID2 = makeLongArrayFromTable(tempPersDataObject, "String_Matcher_Group", "BOOLEAN_REG_EXPR_ID");
		Long[] expressionID3 = makeLongArrayFromTable(tempPersDataObject, "Replace_Reg_Expr_Str", "PATTERN_EXPR_ID");
		Long[] expressionID4 = makeLongArrayFromTable(tempPersDataObject, "Str_Coll_Vars_Idx", "INDEX_EXPRESSION_ID");
		Long[] expressionID5 = makeLongArrayFromTable(tempPersDataObject, "Str_String_Function", "INPUT_EXPRESSION_ID");
		Long[] parameterList1 = makeLongArrayFromTable(tempPersDataObject, "Str_String_Function", "PARAMETER_ID");
		Long[] parameterList2 = makeLongArrayFromTable(tempPersDataObject, "String_Url_Functions", "PARAMETER_ID");
		Long[] parameterList3 = makeLongArrayFromTable(tempPersDataObject, "Str_FieldValue_Functions", "PARAMETER_ID");
		Long[] parameterList4 = makeLongArrayFromTable(tempPersDataObject, "Str_Expr_To_Str", "PARAMETER_ID");
		Long[] parameterList5 = makeLongArrayFromTable(tempPersDataObject, "Str_WorkFlow_Expr", "PARAMETER_ID");
		Long[] parameterList6 = makeLongArrayFromTable(tempPersDataObject, "Bool_String_Function", "PARAMETER_ID");
		Long[] parameterList7 = makeLongArrayFromTable(tempPersDataObject, "Int_String_Function", "PARAMETER_ID");
		Long[] parameterList8 = makeLongArrayFromTable(tempPersDataObject, "String_Static_Function", "PARAMETER_ID");
		Long[] parameterList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(parameterList1,parameterList2),parameterList3),parameterList4),parameterList5),parameterList6),parameterList7),parameterList8);
		DataObject localParameterObject = addToParameterObject(parameterList);
		Long[] expressionID6 = makeLongArrayFromTable(localParameterObject, "Parameter_List_Values", "EXPRESSION_ID");
		Long[] expressionID11 = makeLongArrayFromTable(localParameterObject, "Parameter_List_Hash", "EXPRESSION_ID");
		Long[] expressionID7 = makeLongArrayFromTable(tempPersDataObject, "Str_List_Functions", "LIST_EXPRESSION_ID");
		// Str_List_Functions parameters get their own lookup. The earlier parameter object has
		// already given up its expression IDs.
		parameterList = makeLongArrayFromTable(tempPersDataObject, "Str_List_Functions", "PARAMETER_ID");
		localParameterObject = addToParameterObject(parameterList);
		Long[] expressionID8 = makeLongArrayFromTable(localParameterObject, "Parameter_List_Values", "EXPRESSION_ID");
		Long[] expressionID12 = makeLongArrayFromTable(localParameterObject, "Parameter_List_Hash", "EXPRESSION_ID");
		Long[] expressionID9 = makeLongArrayFromTable(tempPersDataObject, "Str_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID");
		Long[] expressionID10 = makeLongArrayFromTable(tempPersDataObject, "Str_XExpr_Opr_SExpr", "LEFT_EXPRESSION_ID");
		Long[] expressionID17 = makeLongArrayFromTable(tempPersDataObject, "Str_DO_Vars", "DATAOBJ_EXPRESSION_ID");
		Long[] expressionID14 = makeLongArrayFromTable(tempPersDataObject, "Str_Cond_Expr", "CONDITIONAL_EXPRESSION_ID");
		Long[] expressionID15 = makeLongArrayFromTable(tempPersDataObject, "Str_Cond_Expr", "TRUE_EXPRESSION_ID");
		Long[] expressionID16 = makeLongArrayFromTable(tempPersDataObject, "Str_Cond_Expr", "FALSE_EXPRESSION_ID");
		Long[] expressionID13 = makeLongArrayFromTable(tempPersDataObject, "Num_Expr_To_Str", "LEFT_EXPRESSION_ID");
		Long[] expressionID18 = makeLongArrayFromTable(tempPersDataObject, "Bool_String_Function", "INPUT_EXPRESSION_ID");
		Long[] expressionID19 = makeLongArrayFromTable(tempPersDataObject, "Int_String_Function", "INPUT_EXPRESSION_ID");
		Long[] expressionID20 = makeLongArrayFromTable(tempPersDataObject, "Str_System_DO_Vars", "DATAOBJ_EXPRESSION_ID");

		Long[] expressionIDList = mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(mergeArray(expressionID1,expressionID2),expressionID3),expressionID4),expressionID5),expressionID6),expressionID7),expressionID8),expressionID9),expressionID10),expressionID11),expressionID12),expressionID13),expressionID14),expressionID15),expressionID16),expressionID17),expressionID18),expressionID19),expressionID20);
		DataObject temp_exp_PersDataObject = getAllExpressions(expressionIDList);
		// These results go into stringExp_PersDataObject rather than expression_PersDataObject,
		// and their IDs are not added to taskExpressionList.
		stringExp_PersDataObject.merge(temp_exp_PersDataObject);
		// fetchInitialExpressions runs only when at least one nested ID was found.
		if(expressionIDList.length>0){
			fetchInitialExpressions(temp_exp_PersDataObject);
		}
	}
}
