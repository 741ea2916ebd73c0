package com.adventnet.appcreator.util;

import com.adventnet.appcreator.action.GenerateScriptUINew;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.gensrc.AppScriptCriteriaUtil;
import com.adventnet.appcreator.gensrc.AppScriptRuleEvaluator;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.workengine.services.config.Function;
import com.zoho.workengine.services.config.FunctionsConfig;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ScriptBuilderUtil {

	/**
	 * The DataObject that every lookup in the instance methods reads; it stays null until
	 * processTasks stores its argument here, so those lookups depend on processTasks having run
	 * first.
	 */
	DataObject dob = null;
	/**
	 * Accumulates every entry in output order. generateTask, the comment generators and the block
	 * branches all append here, and processTasks returns this same list, so a second processTasks
	 * call on one instance appends after the first run's entries.
	 */
	List<HashMap> taskList = new ArrayList<>();
	/**
	 * The entry under construction. generateTask replaces it at its start and block branches
	 * replace it again before recursing, so after a nested call returns it no longer points at the
	 * caller's entry; that is why block tasks add their own entries before recursing and turn off
	 * the final add.
	 */
	HashMap taskValues = new HashMap();
	/**
	 * Keyed by expression ID; processTasks replaces both tables with its arguments, and the HTML
	 * content branch reads the plain text and the span text for one expression from them.
	 */
	Hashtable htmlPlainStr = new Hashtable();
	Hashtable htmlSpanStr  = new Hashtable();
	/**
	 * Chooses script-type specific output: 0 adds the declaration entry in processTasks, 15 picks
	 * the delete cancel task, and 21, 23 and 24 write subform fields as row.<field>. It is read
	 * during the walk, so it must be set before processTasks.
	 */
	public Long workflowType = new Long(0);
	/**
	 * These constants are values of the COMMENT_POSITION column in Comments_WEL and are passed as
	 * the position argument of generateComment.
	 */
	public static int COMMENT_TEMPLATE = 4;
	public static int TASK_ABOVE = 5;
	public static int COMMENT_IN_ITER = 6;
	public static int COMMENT_BELOW_ITER = 7;
	/**
	 * The three rule positions are added to the rule row's SEQUENCE_NUMBER times 1000 where they
	 * are used, so comments of one branch stay apart from another's; the else positions are used
	 * without that offset.
	 */
	public static int COMMENT_ABOVE_RULE = 9;
	public static int COMMENT_IN_RULE = 10;
	public static int COMMENT_BELOW_RULE = 11;
	public static int COMMENT_ABOVE_ELSE = 12;
	public static int COMMENT_IN_ELSE = 13;
	public static int COMMENT_BELOW_ELSE = 14;
	/**
	 * Maps the LANGUAGE value stored on an email task, a character set name, to the language label
	 * put into the entry; the map is read-only once wrapped, and any other value looks up as null.
	 */
	public static Map<String, String> emailLanguages = new HashMap<String, String>();
	static{
		emailLanguages.put("UTF-8", "English");
		emailLanguages.put("ISO-2022-JP", "Japanese");
		emailLanguages.put("GB2312", "Chinese");
		emailLanguages = Collections.unmodifiableMap(emailLanguages);
	}

	/**
	 * Lower-case element type to list type name, used by getExpressionType and convertType; an
	 * element type missing here makes both fall back to plain "list". Example: "String" lowers to
	 * "string" and gives "stringlist".
	 */
	private static Map<String, String> listTypeExpressions = new HashMap<String, String>();
	static
	{
		listTypeExpressions.put("bigint", "bigintlist");
		listTypeExpressions.put("decimal", "decimallist");
		listTypeExpressions.put("string", "stringlist");
		listTypeExpressions.put("boolean", "boollist");
		listTypeExpressions.put("timestamp", "timestamplist");
		listTypeExpressions.put("xml", "xmllist");
		listTypeExpressions.put("map", "maplist");
		listTypeExpressions = Collections.unmodifiableMap(listTypeExpressions);
	}
	
	/**
	 * Lower-case declared variable type to script type name, read by convertType for types that
	 * are neither nview nor list; a type not listed here comes back as null. Example: "Decimal"
	 * lowers to "decimal" and gives "float".
	 */
	private static Map<String, String> primitiveDataType = new HashMap<String, String>();
	static
	{
		primitiveDataType.put("integer", "int");
		primitiveDataType.put("bigint", "int");
		primitiveDataType.put("decimal", "float");
		primitiveDataType.put("timestamp", "date");
		primitiveDataType.put("string", "string");
		primitiveDataType.put("boolean", "bool");
		primitiveDataType.put("void", "void");
		primitiveDataType.put("map", "map");
		primitiveDataType = Collections.unmodifiableMap(primitiveDataType);
	}
	
	/**
	 * List type name to the parameter type written into the declaration's paramList, so a
	 * parameter resolved as "stringlist" is stored as "list:string".
	 */
	private static Map<String, String> listParamTypes = new HashMap<String, String>();
	static
	{
		listParamTypes.put("bigintlist", "list:int");
		listParamTypes.put("decimallist", "list:float");
		listParamTypes.put("stringlist", "list:string");
		listParamTypes.put("boollist", "list:bool");
		listParamTypes.put("timestamplist", "list:date");
		listParamTypes.put("xmllist", "list:xml");
		listParamTypes.put("maplist", "list:map");
		listParamTypes = Collections.unmodifiableMap(listParamTypes);
	}
	
	/**
	 * Lower-case taskName values treated as HTML content. addOpenCloseTags lower-cases each
	 * entry's taskName before checking it here, so "Insert_Html_Rich" and "Workflow_Declaration"
	 * match.
	 */
	private static List<String> htmlViewTasks = new ArrayList<String>();
	static
	{
		htmlViewTasks.add("insert_html_rich");
		htmlViewTasks.add("insert_expression");
		htmlViewTasks.add("embed_widget");
		htmlViewTasks.add("embed_form_view");
		htmlViewTasks.add("workflow_declaration");
		htmlViewTasks = Collections.unmodifiableList(htmlViewTasks);
	}

	/**
	 * Action types checked by isFormAction with an exact, case-sensitive contains; the list is
	 * read-only once wrapped.
	 */
	public static List<String> formActions = new ArrayList<String>();
	static
	{
		formActions.add("onsubmit");
		formActions.add("onvalidate");
		formActions.add("onclick");
		formActions.add("onsuccess");
		formActions.add("createevent");
		formActions.add("onload");
		formActions.add("webcall");
		formActions.add("web call");
		formActions.add("webcall");
		formActions = Collections.unmodifiableList(formActions);
	}
	
	/**
	 * Action types checked by isFormCompAction, matched exactly and case-sensitively against the
	 * entries below.
	 */
	public static List<String> formCompActions = new ArrayList<String>();
	static
	{
		formCompActions.add("onupdate");
		formCompActions.add("onchange");
		formCompActions.add("onuserinput");
		formCompActions.add("onuserinput");
		formCompActions = Collections.unmodifiableList(formCompActions);
	}

	/**
	 * Action types checked by isSubFormCompAction, matched exactly and case-sensitively against
	 * the entries below.
	 */
	public static List<String> subFormCompActions = new ArrayList<String>();
	static
	{
		subFormCompActions.add("subform_onchange");
		subFormCompActions.add("onaddrow");
		subFormCompActions.add("ondeleterow");
		subFormCompActions.add("ondeleterow");
		subFormCompActions = Collections.unmodifiableList(subFormCompActions);
	}
	
	

	/**
	 * Form used by the data-object update branch to test whether a variable names a subform field;
	 * while it is null, no variable counts as a subform.
	 */
	public ZCForm zcform = null;
	/** If this is true, HTML view will be enabled, otherwise plain text view will be enabled **/
	public boolean isHtmlView = false;

	private static Logger logger = Logger.getLogger(ScriptBuilderUtil.class.getName());

	/**
	 * Fills and returns taskList for the workflow in dob. It reads the template row and the
	 * statement whose WORKFLOW_UNIT_ID is the template ID, emits the declaration for type 0, walks
	 * the chain from that statement's NEXT_STATEMENT_ID, appends template-level comments, then
	 * adds HTML open and close flags. Any exception is logged and the list built so far is
	 * returned.
	 */
	public List processTasks(DataObject dob, WorkFlowStructureImpl wfStruct, Hashtable htmlPlainStr, Hashtable htmlSpanStr, HttpServletRequest request){
		this.dob = dob;
		this.htmlPlainStr = htmlPlainStr;
		this.htmlSpanStr = htmlSpanStr;
		try{
			// The template row gives the ID used to find the template's own statement row and, in
			// the declaration block, the workflow name and return type.
			Row workflow_TemplateRow = dob.getRow("Workflow_Templates");
			Long workflow_ID = (Long)workflow_TemplateRow.get("WORKFLOW_TEMPLATE_ID");
			String workflow_Name = (String)workflow_TemplateRow.get("WORKFLOW_NAME");
			// The first statement row belongs to the template itself; only its NEXT_STATEMENT_ID
			// is used, so the walk begins with the first real task and the template is never
			// passed to generateTask.
			Criteria statementCri = new Criteria(new Column("Workflow_Statements", "WORKFLOW_UNIT_ID"),workflow_ID, 0);
			Row statementRow = dob.getRow("Workflow_Statements", statementCri);

			Long nextStatementID = (Long)statementRow.get("NEXT_STATEMENT_ID");
			// "parentdiv" is the root container ID; generateTask keeps it unchanged, and nested
			// blocks derive their own container IDs from their template and statement IDs.
			String parentID = "parentdiv";

			// Only workflow type 0 gets a Workflow_Declaration entry; failures inside this block
			// are caught on their own, so the task walk below still runs.
			if(workflowType == 0)
			{
				try{
					Row workflowPathRow = dob.getFirstRow("Workflow_Path");
					taskValues.put("taskName", "Workflow_Declaration");
					if(workflowPathRow != null){
						String nameSpace = (String)workflowPathRow.get("PATH");
						if(nameSpace != null && nameSpace.length() > 0){
							// A non-empty path gets a trailing dot so it can prefix the name
							// directly, e.g. "app.forms" becomes "app.forms."; an empty path is
							// stored as it is.
							nameSpace = nameSpace + ".";
						}
						taskValues.put("nameSpace", nameSpace);
					}
	
					Row workflowTemRow = dob.getFirstRow("Workflow_Templates");
					if(workflowTemRow != null){
						taskValues.put("workflowName", workflowTemRow.get("WORKFLOW_NAME"));
						String paramReturnType = (String)workflowTemRow.get("RETURN_TYPE");
						// convertType treats "return-type" as a marker instead of a variable name,
						// so a list return type becomes plain "list" without a List_Variables
						// lookup.
						taskValues.put("workflowReturnType", convertType(paramReturnType, "return-type"));
					}
	
					// Template variables are selected by SEQUENCE_ID against -1; each selected row
					// becomes one parameter map holding its name, sequence number, original type
					// and resolved parameter type.
					Iterator tmpVariableRowIter = dob.getRows("Template_Variables",new Criteria(new Column("Template_Variables", "SEQUENCE_ID"),-1, 1));
					List paramList = new ArrayList();
	
					List seqList = new ArrayList();
					while(tmpVariableRowIter.hasNext()){
						Row tmpVariableRow = (Row)tmpVariableRowIter.next();
	
						// The sequence number is kept twice: once in seqList for sorting and once
						// in the parameter map so the reordering loop below can match on it.
						int seqNo = (int)tmpVariableRow.get("SEQUENCE_ID");
						seqList.add(seqNo);
	
						String paramName = (String)tmpVariableRow.get("VARIABLE_NAME");
						HashMap paramDetails = new HashMap();
						paramDetails.put("paramName", paramName);
						paramDetails.put("seqNo", tmpVariableRow.get("SEQUENCE_ID"));
	
						// The declared type comes from the Template_Data row that has the same
						// VARIABLE_NAME as the template variable.
						Row tmpDataRow = dob.getRow("Template_Data",new Criteria(new Column("Template_Data", "VARIABLE_NAME"),paramName, 0));
	
						String paramOrgType = (String)tmpDataRow.get("VARIABLE_TYPE");
						paramDetails.put("paramOrgType", paramOrgType);
						// Resolution order: a known list type maps through listParamTypes, any
						// other type whose original text contains lower-case "list" becomes
						// "list", and everything else keeps convertType's result. Example: a list
						// variable whose List_Variables element type is String converts to
						// "stringlist" and is stored as "list:string".
						String paramType = convertType(paramOrgType, paramName);
						String tmpParamType = null;
						if(paramType != null)
							tmpParamType = paramType.toLowerCase();
						if(listParamTypes.containsKey(tmpParamType)){
							paramDetails.put("paramType", listParamTypes.get(tmpParamType));
						}
						else if(paramOrgType.contains("list")){
							paramDetails.put("paramType", "list");
						}
						else{
							paramDetails.put("paramType", paramType);
						}
						paramList.add(paramDetails);
					}
					// Reorders parameters by sequence number: the numbers are sorted, then each
					// number pulls in the matching parameters in read order. Example: sequences 3,
					// 1, 2 yield parameters 1, 2, 3. A number shared by two parameters appears
					// twice in the sorted array, so both parameters are appended on each of the
					// two passes.
					int[] seqArray = new int[seqList.size()];
					for(int i = 0 ; i < seqList.size() ;  i++){
						seqArray[i] = (int)seqList.get(i);
					}
					Arrays.sort(seqArray);
					List tmpParamList = paramList;
					paramList = new ArrayList();
					for(int i = 0 ; i < seqList.size() ;  i++){
						int seqNo = seqArray[i];
						for(int j = 0 ; j < tmpParamList.size() ; j++){
							HashMap paramDetail = (HashMap)tmpParamList.get(j);
							int paramSeqNo = (int)paramDetail.get("seqNo");
							if(paramSeqNo == seqNo){
								paramList.add(paramDetail);
							}
						}
					}
					taskValues.put("paramList", paramList);
					taskValues.put("totalParams", paramList.size());
					
					// The declaration entry is added before the task walk starts, so it is the
					// first entry in taskList.
					taskList.add(taskValues);
				}catch (Exception ex){
					logger.log(Level.SEVERE, "Exception", ex);
				}
			}
			// The walk starts at level 1 under "parentdiv"; template-level comments at
			// COMMENT_TEMPLATE are appended only after every task, so they come last.
			iterateWorkflowStatements(nextStatementID, parentID, 1, wfStruct, request);
			generateComment(workflow_ID, this.COMMENT_TEMPLATE, parentID, 1);
			// The flags depend on each entry's neighbours, so they are computed once over the
			// finished list, after the trailing template comments are in place.
			if(isHtmlView){
				addOpenCloseTags();
			}
		}catch(Exception ex){
			logger.log(Level.SEVERE, "Exception", ex);
		}
		// The shared taskList field itself is returned, the same object the instance keeps
		// filling.
		return taskList;
	}

	/**
	 * Follows the NEXT_STATEMENT_ID chain from statementID, emitting the above-task comments and
	 * then the task for each statement until the next ID is 0. Block tasks call back into this
	 * method for their child chains, so the recursion depth follows the nesting of rules and
	 * loops. An exception is logged and ends only this chain; the caller continues.
	 */
	public void iterateWorkflowStatements(Long statementID, String parentID, int level, WorkFlowStructureImpl wfStruct, HttpServletRequest request){
		try {
			Criteria statementCri = new Criteria(new Column("Workflow_Statements", "STATEMENT_ID"),statementID, 0);
			Row statementRow = dob.getRow("Workflow_Statements", statementCri);
			while(statementRow != null){
	
				Long templateID = (Long)statementRow.get("WORKFLOW_UNIT_ID");
				// Hidden status comes from Task_Templates; a unit with no row there is treated as
				// visible.
				Row taskTemplateRow = dob.getRow("Task_Templates", new Criteria(new Column("Task_Templates", "TASK_TEMPLATE_ID"),templateID, 0));
				boolean isHiddenTask = false;
				if(taskTemplateRow != null)
				{
					isHiddenTask = (boolean)taskTemplateRow.get("HIDDEN");
				}
	
				// A hidden task produces neither its above comments nor its entry, yet the chain
				// still advances past it.
				if(!isHiddenTask){
					generateComment(templateID, TASK_ABOVE, parentID, level);
					generateTask(templateID, parentID, level, wfStruct, request);
				}
	
				Long nextStatementID = (Long)statementRow.get("NEXT_STATEMENT_ID");
				Long taskID = (Long)statementRow.get("WORKFLOW_UNIT_ID");
	
				// A NEXT_STATEMENT_ID of 0 ends the chain; any other value is looked up as the
				// next statement row.
				if(nextStatementID == 0){
					statementRow = null;
				}
				else{
					statementCri = new Criteria(new Column("Workflow_Statements", "STATEMENT_ID"),nextStatementID, 0);
					statementRow = dob.getRow("Workflow_Statements", statementCri);
				}
			}
	
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception", ex);
		}
	}

	/**
	 * Builds the entry for one task template. It looks up the detail row of every known task table
	 * for templateID and uses the first non-null one in the if/else order below, fills taskValues,
	 * and appends it at the end when isAdd is still true and a taskName was set. Rules, loops and
	 * iterators add their own header and brace entries and recurse into child chains. Exceptions
	 * are logged, and whatever taskValues holds by then can still be added.
	 */
	public void generateTask(Long templateID, String parentID, int level, WorkFlowStructureImpl wfStruct, HttpServletRequest request){
		String newParentID = parentID;
		// Container IDs end in "div": a bare caller ID gains the suffix, e.g. "50-71" becomes
		// "50-71div", while "parentdiv" and any ID already containing "div" stay unchanged.
		if(!parentID.equalsIgnoreCase("parentdiv") && !parentID.contains("div")){
			newParentID = parentID + "div";
		}
		
		// Cleared by branches that append their own entries or replace the task with a placeholder
		// comment, so the final add at the end skips them.
		boolean isAdd = true;
		taskValues = new HashMap();
		taskValues.put("templateID", templateID);
		taskValues.put("parentID", newParentID);
		taskValues.put("level", level);
		taskValues.put("levelSpace", getLevelSpace(level));
		try {
			// Every lookup runs up front even though a task uses only one; the if/else chain below
			// decides by order, so a template with rows in two of these tables is handled by
			// whichever test comes first.
			Row templateRow = dob.getRow("Templates", new Criteria(new Column("Templates", "TEMPLATE_ID"),templateID, 0));
			Row jsAlertTaskRow = dob.getRow("JSAlert_Task", new Criteria(new Column("JSAlert_Task", "TASK_TEMPLATE_ID"),templateID, 0));
			Row generateJSTaskRow = dob.getRow("Generatejs_Task", new Criteria(new Column("Generatejs_Task", "TASK_TEMPLATE_ID"), templateID, 0));
			Row formJSTaskRow = dob.getRow("Form_Js_Task", new Criteria(new Column("Form_Js_Task", "TASK_TEMPLATE_ID"), templateID, 0));
			Row taskListFunctionsRow = dob.getRow("Task_List_Functions", new Criteria(new Column("Task_List_Functions", "TASK_TEMPLATE_ID"), templateID, 0));
			Row taskMapFunctionsRow = dob.getRow("Task_Map_Functions", new Criteria(new Column("Task_Map_Functions", "TASK_TEMPLATE_ID"), templateID, 0));
			Row openUrlTaskRow = dob.getRow("Open_Url_Task", new Criteria(new Column("Open_Url_Task", "TASK_TEMPLATE_ID"), templateID, 0));
			Row updateTemplateVarsRow = dob.getRow("Update_Template_Vars", new Criteria(new Column("Update_Template_Vars", "TASK_TEMPLATE_ID"), templateID, 0));
			Row crDataObjTask = dob.getRow("Cr_DataObj_Task", new Criteria(new Column("Cr_DataObj_Task", "TASK_TEMPLATE_ID"), templateID, 0));
			Row shareComponentsTask = dob.getRow("ShareComponents_Task", new Criteria(new Column("ShareComponents_Task", "TASK_TEMPLATE_ID"), templateID, 0));
			Row deleteRowTask = dob.getRow("DeleteRow_DataObj_Var_Task", new Criteria(new Column("DeleteRow_DataObj_Var_Task", "TASK_TEMPLATE_ID"), templateID, 0));
			Row updDataObjVarTask = dob.getRow("Upd_DataObj_Var_Task", new Criteria(new Column("Upd_DataObj_Var_Task", "TASK_TEMPLATE_ID"), templateID, 0));
			Row printTask = dob.getRow("Print_Task", new Criteria(new Column("Print_Task", "TASK_TEMPLATE_ID"), templateID, 0));
			Row workflowTask = dob.getRow("Workflow_Task", new Criteria(new Column("Workflow_Task", "TASK_TEMPLATE_ID"), templateID, 0));
			// Rules are keyed by RULE_ID rather than TASK_TEMPLATE_ID, with the template ID as the
			// rule ID.
			Row rulesTask = dob.getRow("Rules", new Criteria(new Column("Rules", "RULE_ID"), templateID, 0));
			Row iterDataObjTask = dob.getRow("Iter_DataObj_Task", new Criteria(new Column("Iter_DataObj_Task", "TASK_TEMPLATE_ID"), templateID, 0));
			Row iterDataObjectTask = dob.getRow("Iter_DataObject_Task", new Criteria(new Column("Iter_DataObject_Task", "TASK_TEMPLATE_ID"), templateID, 0));
			Row emailTask = dob.getRow("Email_Task", new Criteria(new Column("Email_Task", "TASK_TEMPLATE_ID"), templateID, 0));
			Row terminateWorkflow = dob.getRow("Terminate_Workflow", new Criteria(new Column("Terminate_Workflow", "TASK_TEMPLATE_ID"), templateID, 0));
			Row iterateList = dob.getRow("Iterate_List", new Criteria(new Column("Iterate_List", "TASK_TEMPLATE_ID"), templateID, 0));
			Row insertNViewTask = dob.getRow("InsertRow_NView_Task", new Criteria(new Column("InsertRow_NView_Task", "TASK_TEMPLATE_ID"), templateID, 0));			
			Row htmlContentTask = dob.getRow("Html_Content_Task", new Criteria(new Column("Html_Content_Task", "TASK_TEMPLATE_ID"), templateID, 0));
			// A Comments_WEL row for this unit marks a stand-alone comment task; it is tested last
			// in the chain.
			Row commentTask = dob.getRow("Comments_WEL", new Criteria(new Column("Comments_WEL", "WORKFLOW_UNIT_ID"), templateID, 0));
			
			// Holds the dotted function name for service-call tasks; it is split into its parts
			// once the operator has been recognised.
			String totalString = "";
			

			// The alert's value and type both come from its single expression.
			if (jsAlertTaskRow != null) {
				Long expressionID = (Long) jsAlertTaskRow.get("EXPRESSION_ID");
				Object expressionValue = getExpressionString(expressionID);
				taskValues.put("taskName", "Alert");
				taskValues.put("expressionValue", expressionValue);
				taskValues.put("type", getExpressionType(expressionID));
				taskValues.put("groupName", "jsTask");
				taskValues.put("delugeTaskName", "alert");
			}
			/*Client Script Related Tasks*/
			else if (generateJSTaskRow != null) {
				// TYPE selects one of the client-side actions listed in the comment below; the
				// subform handling that follows decides which field name the action targets.
				int type = (int) generateJSTaskRow.get("TYPE");
				taskValues.put("type", type);
				String fieldName = (String) generateJSTaskRow.get("FIELD_NAME");
				String subformfieldname = (String) generateJSTaskRow.get("SUB_FORM_FIELD_NAME");
				
				// For a subform field, the base field name can come from the data-object variable
				// behind argument 2 of this task's set-value rows, when such a variable row
				// exists.
				if (!subformfieldname.equals("")) {
					Criteria nViewCr = new Criteria(new Column("GenerateJS_SetValue", "ARG_NAME"), new Integer(2), 0);
					nViewCr = nViewCr.and(new Criteria(new Column("GenerateJS_SetValue", "GENERATE_TASK_ID"), generateJSTaskRow.get("TASK_TEMPLATE_ID"), 0));

					Long nViewExprID = (Long) dob.getValue("GenerateJS_SetValue", "VALUE_ID", nViewCr);
					Row doExprVarRow = wfStruct.getSpecificDOExpression(nViewExprID, "DataObj_Expr_Var");
					if(doExprVarRow != null){
						fieldName = (String) doExprVarRow.get("VARIABLE_NAME");
					}
				}
				// With a subform field name, fieldName becomes "<field>.<subfield>"; for workflow
				// types 21, 23 and 24 the next step replaces that with "row.<subfield>".
				if(!subformfieldname.equals("") && (workflowType != 23 || workflowType != 21 || workflowType != 24 )){
					fieldName = fieldName + "." + subformfieldname;
				}
				
				if(!subformfieldname.equals("") && (workflowType == 23 || workflowType == 21 || workflowType == 24)){
					fieldName = "row." + subformfieldname;
				}
				
				/** 9 - clear, 10/11 - hide/show, 13/1005 - add/append, 12 - set value, 14/15 - enable/disable,
				 * 1001/1003 - select, 1002/1004 - deselect */
				if (type == 9) {
					taskValues.put("groupName","jsTask");
					taskValues.put("taskName", "ClearPicklist");
					taskValues.put("expressionValue", fieldName);
					taskValues.put("delugeTaskName", "clear");
				}
				else if (type == 10 || type == 11) {
					// Types 10 and 11 share one task and differ only in the verb: 10 gives "hide"
					// and 11 gives "show".
					taskValues.put("groupName","jsTask");
					taskValues.put("expressionValue", fieldName);
					taskValues.put("taskName", "Hide_Show");
					String delugeTaskName = "hide";
					if (type == 11)
						delugeTaskName = "show";
					taskValues.put("delugeTaskName", delugeTaskName);
				}
				else if (type == 13 || type == 1005) {
					// Types 13 and 1005 add to a picklist, but the taskName is set only when a
					// set-value row supplies the expression, so without one the entry is not
					// added.
					Object expressionValue = "";
					String expressionType = "";
					Row generateJSSetValueRow = dob.getRow("GenerateJS_SetValue", new Criteria(new Column("GenerateJS_SetValue", "GENERATE_TASK_ID"), templateID, 0));
					taskValues.put("fieldName", fieldName);
					if (generateJSSetValueRow != null) {
						Long expressionID = (Long) generateJSSetValueRow.get("VALUE_ID");
						expressionValue = getExpressionString(expressionID);
						expressionType = getExpressionType(expressionID);
						taskValues.put("expressionValue", expressionValue);
						taskValues.put("expressionID", expressionID);
						taskValues.put("type", expressionType);
						taskValues.put("taskName", "AddToPicklist");
					}
					String delugeTaskName = "add";
					if (type == 1005)
						delugeTaskName = "append";
					taskValues.put("delugeTaskName", delugeTaskName);
				}
				else if (type == 12) {
						// Type 12 sets the field from the set-value expression and is emitted as
						// an ordinary assignment entry, without a groupName.
						Row generateJSSetValueRow = dob.getRow("GenerateJS_SetValue", new Criteria(new Column("GenerateJS_SetValue", "GENERATE_TASK_ID"), templateID, 0));
						if (generateJSSetValueRow != null) {
							Long expressionID = (Long) generateJSSetValueRow.get("VALUE_ID");
							taskValues.put("expressionValue", getExpressionString(expressionID));
							taskValues.put("expressionID", expressionID);
							taskValues.put("type", getExpressionType(expressionID));
						}
						taskValues.put("fieldName", fieldName);
						taskValues.put("taskName", "Update_Template_Vars");
				}
				else if (type == 14 || type == 15) {
						taskValues.put("groupName", "jsTask");
						taskValues.put("expressionValue", fieldName);
						taskValues.put("taskName", "Enable_Disable");
						String delugeTaskName = "enable";
						if (type == 15)
							delugeTaskName = "disable";
						taskValues.put("delugeTaskName", delugeTaskName);
				}
				else if (type == 1001 || type == 1003) {
					// Types 1001 and 1003 share this path. 1003 keeps "selectall" with expression
					// ID 0 and an empty value; 1001 switches to "select" only when a set-value row
					// supplies the expression and otherwise also stays "selectall".
					Long expressionID = new Long(0);
					Object expressionValue = "";
					String expressionType = "";
					String delugeTaskName = "selectall";
					if (type == 1001) {
						Row generateJSSetValueRow = dob.getRow("GenerateJS_SetValue", new Criteria(new Column("GenerateJS_SetValue", "GENERATE_TASK_ID"), templateID, 0));
						if (generateJSSetValueRow != null) {
							expressionID = (Long) generateJSSetValueRow.get("VALUE_ID");
							expressionValue = getExpressionString(expressionID);
							expressionType = getExpressionType(expressionID);
							delugeTaskName = "select";
						}
					}
					taskValues.put("type", expressionType);
					taskValues.put("expressionID", expressionID);
					taskValues.put("expressionValue", expressionValue);
					// The field name stored here is the raw FIELD_NAME column, not the
					// subform-adjusted fieldName built above.
					taskValues.put("fieldName", generateJSTaskRow.get("FIELD_NAME"));
					taskValues.put("taskName", "SelectList");
					taskValues.put("delugeTaskName", delugeTaskName);
				}
				else if (type == 1002 || type == 1004) {
					// Same pattern as the select branch: 1004 keeps "deselectall", and 1002
					// becomes "deselect" only when a set-value row exists.
					Long expressionID = new Long(0);
					Object expressionValue = "";
					String expressionType = "";
					String delugeTaskName = "deselectall";
					if (type == 1002) {
						Row generateJSSetValueRow = dob.getRow("GenerateJS_SetValue",
								new Criteria(new Column("GenerateJS_SetValue", "GENERATE_TASK_ID"), templateID,
										0));
						if (generateJSSetValueRow != null) {
							expressionID = (Long) generateJSSetValueRow.get("VALUE_ID");
							expressionValue = getExpressionString(expressionID);
							expressionType = getExpressionType(expressionID);
							delugeTaskName = "deselect";
						}
					}
					taskValues.put("type", expressionType);
					taskValues.put("expressionID", expressionID);
					taskValues.put("expressionValue", expressionValue);
					taskValues.put("fieldName", generateJSTaskRow.get("FIELD_NAME"));
					taskValues.put("taskName", "DeSelectList");
					taskValues.put("delugeTaskName", delugeTaskName);
				}
			}
			/*Form Script Related Tasks*/
			else if(formJSTaskRow != null)
			{
				// Any form script row, whatever it holds, maps to the single reload task.
				taskValues.put("groupName", "jsTask");
				taskValues.put("taskName", "ReloadForm");
				taskValues.put("delugeTaskName", "reload");
			}
			else if (taskListFunctionsRow != null) {
				int type = (int) taskListFunctionsRow.get("OPERATOR"); // enum for list update operations
				Long expressionID = (Long) taskListFunctionsRow.get("LIST_EXPRESSION_ID");
				// Every "input." inside the list expression text is removed and the result
				// trimmed, e.g. "input.items " gives "items".
				String listName = getExpressionString(expressionID).toString();
				listName = listName.replace("input.", "").trim();
				Long parameterID = (Long) taskListFunctionsRow.get("PARAMETER_ID"); // fetch from parameter_values
				taskValues.put("fieldName", listName);
				if (parameterID != null)
					taskValues.put("expressionValue", getParamValues(parameterID, false)); // fetch the parameter into a single variable
				String taskName = "";
				String delugeTaskName = "";
				// Operators 1 to 7 map to the list tasks; any other value leaves both names as "",
				// and since taskName is then present the entry is still added.
				switch (type) {
				case 1:
					taskName = "AddToArray";
					delugeTaskName = "add";
					break;
				case 2:
					taskName = "RemoveIndex_Array";
					delugeTaskName = "remove";
					break;
				case 3:
					taskName = "RemoveElement_Array";
					delugeTaskName = "removeelement";
					break;
				case 4:
					taskName = "AddAll_Array";
					delugeTaskName = "addall";
					break;
				case 5:
					taskName = "RemoveAll_Array";
					delugeTaskName = "removeall";
					break;
				case 6:
					taskName = "Clear_Array";
					delugeTaskName = "clear";
					break;
				case 7:
					taskName = "Sort_Array";
					delugeTaskName = "sort";
					break;
				}

				taskValues.put("taskName", taskName);
				taskValues.put("delugeTaskName", delugeTaskName);
				taskValues.put("groupName", "list");
				taskValues.put("operator", type);
			} else if (taskMapFunctionsRow != null) {
				// Map operators use their own codes; a code outside the four cases leaves both
				// names as "", as in the list branch.
				int type = (int) taskMapFunctionsRow.get("OPERATOR"); // enum for map update operations
				String mapName = getExpressionString((Long) taskMapFunctionsRow.get("MAP_EXPRESSION_ID")).toString();
				taskValues.put("fieldName", mapName);
				taskValues.put("expressionValue", getParamValues((Long) taskMapFunctionsRow.get("PARAMETER_ID"), true));
				String taskName = "";
				String delugeTaskName = "";
				switch (type) {
				case 252:
					taskName = "PutToMap";
					delugeTaskName = "put";
					break;
				case 261:
					taskName = "PutAllToMap";
					delugeTaskName = "putAll";
					break;
				case 259:
					taskName = "ClearMap";
					delugeTaskName = "clear";
					break;
				case 248:
					taskName = "RemoveFromMap";
					delugeTaskName = "remove";
					break;
				}
				taskValues.put("taskName", taskName);
				taskValues.put("delugeTaskName", delugeTaskName);
				taskValues.put("groupName", "map");
				taskValues.put("operator", type);
			} else if (openUrlTaskRow != null) {
				List expressionValues = new ArrayList();
				// Each parameter row of the URL task becomes one element of the expressionValue
				// list.
				taskValues.put("expressionValue", getParamValues((Long) openUrlTaskRow.get("PARAMETER_ID"), true));
				taskValues.put("taskName", "OpenUrl");
			} else if (updateTemplateVarsRow != null) {
				// Assignment task. The expression ID is probed against every expression table that
				// has a special rendering; the chain below takes the first match, and the final
				// else emits a plain assignment of the whole expression.
				taskValues.put("variableName", updateTemplateVarsRow.get("VARIABLE_NAME"));
				Long expressionID = (Long) updateTemplateVarsRow.get("EXPRESSION_ID");
				taskValues.put("expressionID", expressionID);

				Row mapUrlFunctionsRow = dob.getRow("Map_Url_Functions", new Criteria(new Column("Map_Url_Functions", "MAP_EXPRESSION_ID"), expressionID, 0));
				Row stringUrlFunctionsRow = dob.getRow("String_Url_Functions",
						new Criteria(new Column("String_Url_Functions", "STRING_EXPRESSION_ID"), expressionID,
								0));
				Row listUrlFunctionRow = dob.getRow("List_Url_Functions",
						new Criteria(new Column("List_Url_Functions", "LIST_EXPRESSION_ID"), expressionID,
								0));

				Row strXmlExptoStrExp = dob.getRow("Str_XExpr_Opr_SExpr",
						new Criteria(new Column("Str_XExpr_Opr_SExpr", "STRING_EXPRESSION_ID"), expressionID,
								0));

				Row intTaskToInt = dob.getRow("Int_Task_To_Int",
						new Criteria(new Column("Int_Task_To_Int", "INTEGRAL_EXPRESSION_ID"), expressionID,
								0));

				Row stringExpressionRow = dob.getRow("Str_Expr_Opr_Expr",
						new Criteria(new Column("Str_Expr_Opr_Expr", "STRING_EXPRESSION_ID"), expressionID,
								0));

				Row stringOprConstRow = dob.getRow("Str_Expr_Opr_Const",
						new Criteria(new Column("Str_Expr_Opr_Const", "STRING_EXPRESSION_ID"), expressionID,
								0));
				Row stringConstRow = dob.getRow("Str_Const_Opr_Expr",
						new Criteria(new Column("Str_Const_Opr_Expr", "STRING_EXPRESSION_ID"), expressionID,
								0));
				
				Row integralDoAggExpr = dob.getRow("Integral_DOAgg_Vars", new Criteria(new Column("Integral_DOAgg_Vars", "INTEGRAL_EXPRESSION_ID"), expressionID, 0));
				Row decimalDoAggExpr = dob.getRow("Decimal_DOAgg_Vars", new Criteria(new Column("Decimal_DOAgg_Vars", "DECIMAL_EXPRESSION_ID"), expressionID, 0));
				Row dateDoAggExpr = dob.getRow("Date_DOAgg_Vars", new Criteria(new Column("Date_DOAgg_Vars", "TIME_EXPRESSION_ID"), expressionID, 0));
				Row listDoAggExpr = dob.getRow("List_DOAgg_Vars", new Criteria(new Column("List_DOAgg_Vars", "LIST_EXPRESSION_ID"), expressionID, 0));

				Row strDoExpr = dob.getRow("Str_DO_Vars", new Criteria(new Column("Str_DO_Vars", "STRING_EXPRESSION_ID"), expressionID, 0));
				Row intDoExpr = dob.getRow("Int_DO_Vars", new Criteria(new Column("Int_DO_Vars", "INTEGRAL_EXPRESSION_ID"), expressionID, 0));
				Row decDoExpr = dob.getRow("Dec_DO_Vars", new Criteria(new Column("Dec_DO_Vars", "DECIMAL_EXPRESSION_ID"), expressionID, 0));
				Row boolDoExpr = dob.getRow("Bool_DO_Vars", new Criteria(new Column("Bool_DO_Vars", "BOOLEAN_EXPRESSION_ID"), expressionID, 0));
				Row dateDoExpr = dob.getRow("Date_DO_Vars", new Criteria(new Column("Date_DO_Vars", "TIME_EXPRESSION_ID"), expressionID, 0));
				Row listDoExpr = dob.getRow("List_DO_Vars", new Criteria(new Column("List_DO_Vars", "LIST_EXPRESSION_ID"), expressionID, 0));
 
				// Map-valued service calls: 281, 282 or 300, and 283 are the HTTP-style tasks,
				// with isDetailed set where shown, the rest name fixed service calls, and
				// FunctionsConfig supplies names for codes not listed. isDeprecated starts false
				// and is set true only for selected names.
				if (mapUrlFunctionsRow != null) {
					taskValues.put("isDeprecated", false);
					Long operator = (Long) mapUrlFunctionsRow.get("URL_OPERATOR");
					String taskName = "";
					if (operator == 281L) {
						taskName = "GetUrl";
						taskValues.put("isDetailed", true);
					} else if (operator == 282L
							|| operator == 300L) {
						taskName = "PostUrl";
						taskValues.put("isDetailed", true);
					} else if (operator == 283L) {
						taskName = "MultiPartPost_Expr";
					} else if (operator == 298L) {
						taskValues.put("delugeTaskName", "zoho.calendar.createEvent");
						totalString = "zoho.calendar.createEvent";
						taskName = "InvokeUrl";
					} else if (operator == 296L) {
						taskValues.put("delugeTaskName", "zoho.reports.createRow");
						totalString = "zoho.reports.createRow";
						taskName = "InvokeUrl";
					} else if (operator == 297L) {
						taskValues.put("delugeTaskName", "zoho.invoice.getInvoiceInfo");
						totalString = "zoho.invoice.getInvoiceInfo";
						taskName = "InvokeUrl";
					} else if (operator == 302L) {
						taskValues.put("delugeTaskName", "zoho.invoice.createinvoice");
						totalString = "zoho.invoice.createinvoice";
						taskName = "InvokeUrl";
					} else if (operator == 311L) {
						taskValues.put("delugeTaskName", "zoho.invoice.createpayment");
						totalString = "zoho.invoice.createpayment";
						taskName = "InvokeUrl";
					} else if (operator == 312L) {
						taskValues.put("delugeTaskName", "zoho.invoice.createestimate");
						totalString = "zoho.invoice.createestimate";
						taskName = "InvokeUrl";
					} else if (operator == 313L) {
						taskValues.put("delugeTaskName", "zoho.invoice.createexpense");
						totalString = "zoho.invoice.createexpense";
						taskName = "InvokeUrl";
					} else if (operator == 314L) {
						taskValues.put("delugeTaskName", "zoho.invoice.createexpensecategory");
						taskValues.put("isDeprecated", true);
						totalString = "zoho.invoice.createexpensecategory";
						taskName = "InvokeUrl";
					} else if (operator == 316L) {
						taskValues.put("delugeTaskName", "zoho.invoice.additems");
						totalString = "zoho.invoice.additems";
						taskName = "InvokeUrl";
					} else if (operator == 327L) {
						taskValues.put("delugeTaskName", "zoho.recruit._addRecord");
						totalString = "zoho.recruit._addRecord";
						taskName = "InvokeUrl";
					} else if (operator == 324L) {
						taskValues.put("delugeTaskName", "zoho.recruit._updateRecord");
						totalString = "zoho.recruit._updateRecord";
						taskName = "InvokeUrl";
					} else if (operator == 325L) {
						taskValues.put("delugeTaskName", "zoho.recruit._getRecordById");
						totalString = "zoho.recruit._getRecordById";
						taskName = "InvokeUrl";
					} else if (operator == 326L) {
						taskValues.put("delugeTaskName", "zoho.recruit._uploadDocument");
						totalString = "zoho.recruit._uploadDocument";
						taskName = "InvokeUrl";
					} else if (operator == 420L) {
						taskValues.put("delugeTaskName", "zoho.sdpod.create");
						taskValues.put("isDeprecated", false);
						totalString = "zoho.sdpod.create";
						taskName = "InvokeUrl";
					} else if (operator == 421L) {
						taskValues.put("delugeTaskName", "zoho.sdpod.update");
						taskValues.put("isDeprecated", false);
						totalString = "zoho.sdpod.update";
						taskName = "InvokeUrl";
					} else if (operator == 422L) {
						taskValues.put("delugeTaskName", "zoho.sdpod.replyRequest");
						taskValues.put("isDeprecated", false);
						totalString = "zoho.sdpod.replyRequest";
						taskName = "InvokeUrl";
					} else if (operator == 423L) {
						taskValues.put("delugeTaskName", "zoho.sdpod.closeRequest");
						taskValues.put("isDeprecated", false);
						totalString = "zoho.sdpod.closeRequest";
						taskName = "InvokeUrl";
					} else if (operator == 424L) {
						taskValues.put("delugeTaskName", "zoho.sdpod.associate");
						taskValues.put("isDeprecated", false);
						totalString = "zoho.sdpod.associate";
						taskName = "InvokeUrl";
					} else if (operator == 304L) {
						taskValues.put("delugeTaskName", "zoho.invoice.createdraft");
						totalString = "zoho.invoice.createdraft";
						taskName = "InvokeUrl";
					} else if (operator == 305L) {
						taskValues.put("delugeTaskName", "zoho.invoice.createcustomer");
						totalString = "zoho.invoice.createcustomer";
						taskName = "InvokeUrl";
					} else if (operator == 306L) {
						taskValues.put("delugeTaskName", "zoho.reports.updatedata");
						totalString = "zoho.reports.updatedata";
						taskName = "InvokeUrl";
					} else if (operator == 307L) {
						taskValues.put("delugeTaskName", "zoho.reports.deleteRow");
						totalString = "zoho.reports.deleteRow";
						taskName = "InvokeUrl";
					}else if (FunctionsConfig.isFunctionConfigurationAvailable(Integer.valueOf(operator.intValue())))
					{
						// An operator outside the fixed list but known to FunctionsConfig takes
						// its full name from there; a name whose lower-case form starts with the
						// prefix tested below is flagged deprecated.
						Function function = FunctionsConfig.getFunction(Integer.valueOf(operator.intValue()));
						taskValues.put("delugeTaskName", function.getFullName());
						totalString = function.getFullName();
						if(totalString.toLowerCase().startsWith("zoho.creator."))
						{
							taskValues.put("isDeprecated", true);
						}
						taskName = "InvokeUrl";
					}
					// When no case matched, taskName stays "" and the entry is still added with
					// that empty name.
					taskValues.put("taskName", taskName);
					// getParamValues returns null when its lookup throws; the size call here then
					// throws into this method's catch.
					List paramList = (List) getParamValues((Long) mapUrlFunctionsRow.get("PARAMETER_ID"), true);
					taskValues.put("expressionValue", paramList);
					taskValues.put("paramSize", paramList.size());
					taskValues.put("type", getExpressionType(expressionID));
					// A dotted name is split into parts. With three parts, "a.b.c" stores "a", "b"
					// and "c"; with two, "b.c" stores an empty first part, service "b" and
					// function "c".
					if (taskName.equals("InvokeUrl")) {
						String[] dataArray = totalString.split("\\.");
						if (dataArray.length < 3) {
							taskValues.put("zoho", "");
							taskValues.put("service", dataArray[0]);
							taskValues.put("function", dataArray[1]);
						} else {
							taskValues.put("zoho", dataArray[0]);
							taskValues.put("service", dataArray[1]);
							taskValues.put("function", dataArray[2]);
						}
					}

				} else if (stringUrlFunctionsRow != null) {
					// String-valued service calls: operator 286 is rendered as an assignment whose
					// value is the whole expression; every other code follows the same name-table
					// approach as the map branch.
					Long operator = (Long) stringUrlFunctionsRow.get("URL_OPERATOR");
					taskValues.put("isDeprecated", false);
					if (operator == 286L) {
						taskValues.put("expressionValue", getExpressionString(expressionID));
						taskValues.put("type", getExpressionType(expressionID));
						taskValues.put("delugeTaskName", "encodeUrl");
						taskValues.put("taskName", "Update_Template_Vars");
					} else {
						String taskName = "";
						if (operator == 281L) {
							taskName = "GetUrl";
							taskValues.put("isDetailed", false);
						} else if (operator == 282L
								|| operator == 300L) {
							taskName = "PostUrl";
							taskValues.put("isDetailed", false);
						} else if (operator == 283L) {
							taskName = "MultiPartPost_Expr";
						} else if (operator == 285L) {
							taskValues.put("delugeTaskName", "zoho.invoice._createinvoice");
							taskValues.put("isDeprecated", true);
							totalString = "zoho.invoice._createinvoice";
							taskName = "InvokeUrl";
						} else if (operator == 293L) {
							taskValues.put("delugeTaskName", "zoho.invoice._createdraft");
							taskValues.put("isDeprecated", true);
							totalString = "zoho.invoice._createdraft";
							taskName = "InvokeUrl";
						} else if (operator == 295L) {
							taskValues.put("delugeTaskName", "zoho.invoice._createcustomer");
							taskValues.put("isDeprecated", true);
							totalString = "zoho.invoice._createcustomer";
							taskName = "InvokeUrl";
						} else if (operator == 289L) {
							taskValues.put("delugeTaskName", "zoho.crm._create");
							taskValues.put("isDeprecated", true);
							totalString = "zoho.crm._create";
							taskName = "InvokeUrl";
						} else if (operator == 308L) {
							taskValues.put("delugeTaskName", "zoho.gapps.createEvent");
							totalString = "zoho.gapps.createEvent";
							taskName = "InvokeUrl";
						} else if (operator == 333L) {
							taskValues.put("delugeTaskName", "zoho.encryption.base64Encode");
							totalString = "zoho.encryption.base64Encode";
							taskName = "Encryption";
						}else if (operator == 334L) {
							taskValues.put("delugeTaskName", "zoho.encryption.base64Decode");
							totalString = "zoho.encryption.base64Decode";
							taskName = "Encryption";
						} else if (operator == 335L) {
							taskValues.put("delugeTaskName", "zoho.encryption.urlEncode");
							totalString = "zoho.encryption.urlEncode";
							taskName = "Encryption";
						} else if (operator == 336L) {
							taskValues.put("delugeTaskName", "zoho.encryption.urlDecode");
							totalString = "zoho.encryption.urlDecode";
							taskName = "Encryption";
						} else if (operator == 432L) {
							taskValues.put("delugeTaskName", "zoho.encryption.aesEncode");
							totalString = "zoho.encryption.aesEncode";
							taskName = "Encryption";
						} else if (operator == 433L) {
							taskValues.put("delugeTaskName", "zoho.encryption.aesDecode");
							totalString = "zoho.encryption.aesDecode";
							taskName = "Encryption";
						} else if (operator == 434L) {
							taskValues.put("delugeTaskName", "zoho.encryption.sha512");
							totalString = "zoho.encryption.sha512";
							taskName = "Encryption";
						} else if (operator == 435L) {
							taskValues.put("delugeTaskName", "zoho.encryption.hmacsha1");
							totalString = "zoho.encryption.hmacsha1";
							taskName = "Encryption";
						} else if (operator == 436L) {
							taskValues.put("delugeTaskName", "zoho.encryption.md5");
							totalString = "zoho.encryption.md5";
							taskName = "Encryption";
						}
						else if (FunctionsConfig.isFunctionConfigurationAvailable(Integer.valueOf(operator.intValue())))
						{
							Function function = FunctionsConfig.getFunction(Integer.valueOf(operator.intValue()));
							taskValues.put("delugeTaskName", function.getFullName());
							totalString = function.getFullName();
							if(totalString.toLowerCase().startsWith("zoho.creator."))
							{
								taskValues.put("isDeprecated", true);
							}
							taskName = "InvokeUrl";
						}
						taskValues.put("taskName", taskName);
						List paramList = (List) getParamValues((Long) stringUrlFunctionsRow.get("PARAMETER_ID"), true);
						taskValues.put("expressionValue", paramList);
						taskValues.put("paramSize", paramList.size());
						taskValues.put("type", getExpressionType(expressionID));
						// Names in this branch are read as exactly three dotted parts.
						if(taskName.equals("InvokeUrl"))
						{
							String[] dataArray = totalString.split("\\.");
							taskValues.put("zoho", dataArray[0]);
							taskValues.put("service", dataArray[1]);
							taskValues.put("function", dataArray[2]);
						}
						else if(taskName.equals("Encryption"))
						{
							// Every encryption call is marked deprecated, whatever was set above,
							// and its name is split into three parts.
							taskValues.put("isDeprecated", true);
							String[] dataArray = totalString.split("\\.");
							taskValues.put("zoho", dataArray[0]);
							taskValues.put("service", dataArray[1]);
							taskValues.put("function", dataArray[2]);
						}
					}
				} else if (listUrlFunctionRow != null) {
					// List-valued service calls always emit an InvokeUrl task; the operator only
					// chooses the name, and a code that is neither listed nor configured leaves
					// the name "".
					Long operator = (Long) listUrlFunctionRow.get("URL_OPERATOR");
					String taskName = "InvokeUrl";
					String delugeTaskName = "";
					taskValues.put("isDeprecated", false);
					if (operator == 288L) {
						delugeTaskName = "zoho.gapps.users";
						totalString = "zoho.gapps.users";
					}else if (operator == 309L) {
						delugeTaskName = "zoho.gapps.createEvents";
						totalString = "zoho.gapps.createEvents";
					} else if (operator == 317L) {
						taskValues.put("isDeprecated", true);
						delugeTaskName = "zoho.invoice.getitems";
						totalString = "zoho.invoice.getitems";
					} else if (operator == 320L) {
						delugeTaskName = "zoho.invoice._getInvoices";
						totalString = "zoho.invoice._getInvoices";
					} else if (operator == 328L) {
						delugeTaskName = "zoho.invoice.getInvoices";
						totalString = "zoho.invoice.getInvoices";
					} else if (operator == 318L) {
						delugeTaskName = "zoho.invoice.searchitems";
						totalString = "zoho.invoice.searchitems";
					} else if (operator == 322L) {
						delugeTaskName = "zoho.recruit._getRecords";
						totalString = "zoho.recruit._getRecords";
					} else if (operator == 323L) {
						delugeTaskName = "zoho.recruit._searchRecords";
						totalString = "zoho.recruit._searchRecords";
					}else if (FunctionsConfig.isFunctionConfigurationAvailable(Integer.valueOf(operator.intValue())))
					{
						Function function = FunctionsConfig.getFunction(Integer.valueOf(operator.intValue()));
						delugeTaskName = function.getFullName();
						totalString = function.getFullName();
						taskName = "InvokeUrl";
						if(delugeTaskName.toLowerCase().startsWith("zoho.creator."))
						{
							taskValues.put("isDeprecated", true);
						}
					}
					taskValues.put("taskName", taskName);
					taskValues.put("delugeTaskName", delugeTaskName);
					List paramList = (List) getParamValues((Long) listUrlFunctionRow.get("PARAMETER_ID"), true);
					taskValues.put("expressionValue", paramList);
					taskValues.put("paramSize", paramList.size());
					taskValues.put("type", getExpressionType(expressionID));
					// The dotted name is read as three parts, as in the string branch.
					String[] dataArray = totalString.split("\\.");
					taskValues.put("zoho", dataArray[0]);
					taskValues.put("service", dataArray[1]);
					taskValues.put("function", dataArray[2]);

				} else if (strXmlExptoStrExp != null) {
					// Only operator 276 gives a taskName here; the left and right expressions are
					// still stored as the two values.
					int operator = (int) strXmlExptoStrExp.get("OPERATOR");
					String taskName = "";
					switch (operator) {
					case 276:
						taskName = "XmlExecute";
						break;
					}
					taskValues.put("taskName", taskName);
					List expressionValues = new ArrayList();
					expressionValues.add(getExpressionString((Long) strXmlExptoStrExp.get("LEFT_EXPRESSION_ID")));
					expressionValues.add(getExpressionString((Long) strXmlExptoStrExp.get("RIGHT_EXPRESSION_ID")));
					taskValues.put("expressionValue", expressionValues);

				} else if (intTaskToInt != null) {
					// An integer produced by a task: the insert task named in this row is rendered
					// into the current entry, and this assignment's variable becomes its target.
					Long taskTemplateID = (Long) intTaskToInt.get("TASK_TEMPLATE_ID");
					addInsertRecordTask(taskTemplateID,templateID);
				} else if (stringExpressionRow != null) {
					// Operator 276 renders as XmlExecute over the left and right expressions; any
					// other operator falls back to a plain assignment of the whole expression.
					int operator = (int) stringExpressionRow.get("OPERATOR");
					if (operator == 276) {
						taskValues.put("taskName", "XmlExecute");
						List expressionValues = new ArrayList();
						expressionValues.add(getExpressionString((Long) stringExpressionRow.get("LEFT_EXPRESSION_ID")));
						expressionValues.add(getExpressionString((Long) stringExpressionRow.get("RIGHT_EXPRESSION_ID")));
						taskValues.put("expressionValue", expressionValues);
					} else {
						taskValues.put("taskName", "Update_Template_Vars");
						taskValues.put("expressionValue", getExpressionString(expressionID));
						taskValues.put("type", getExpressionType(expressionID));
					}
				} else if (stringOprConstRow != null) {
					int operator = (int) stringOprConstRow.get("OPERATOR");
					if (operator == 276) {
						taskValues.put("taskName", "XmlExecute");
						List expressionValues = new ArrayList();
						expressionValues.add(getExpressionString((Long) stringOprConstRow.get("LEFT_EXPRESSION_ID")));
						// The constant is wrapped in double quotes so it appears as a string
						// literal beside the left expression.
						expressionValues.add("\"" + (String) stringOprConstRow.get("STRING_CONSTANT") + "\"");
						taskValues.put("expressionValue", expressionValues);
					} else {
						taskValues.put("taskName", "Update_Template_Vars");
						taskValues.put("expressionValue", getExpressionString(expressionID));
						taskValues.put("type", getExpressionType(expressionID));
					}
				} else if (stringConstRow != null) {
					int operator = (int) stringConstRow.get("OPERATOR");
					if (operator == 276) {
						taskValues.put("taskName", "XmlExecute");
						List expressionValues = new ArrayList();
						expressionValues.add("\"" + (String) stringConstRow.get("STRING_CONSTANT") + "\"");
						expressionValues.add(getExpressionString((Long) stringConstRow.get("RIGHT_EXPRESSION_ID")));
						taskValues.put("expressionValue", expressionValues);
					} else {
						taskValues.put("taskName", "Update_Template_Vars");
						taskValues.put("expressionValue", getExpressionString(expressionID));
						taskValues.put("type", getExpressionType(expressionID));
					}
				} else if (integralDoAggExpr != null || decimalDoAggExpr != null || dateDoAggExpr != null || listDoAggExpr != null) {
					// Aggregate over a data view. Whichever of the four typed rows exists supplies
					// the view name, operator code, table, column and optional path, and an
					// optional criteria row becomes a criteria string through
					// AppScriptCriteriaUtil.
					taskValues.put("taskName", "Group_Functions");
					taskValues.put("type", getExpressionType(expressionID));
					String cr = "";
					String formName = "";
					String nViewName = "";
					int operator = 0;
					String tableName = "";
					String columnName = "";
					Hashtable infoHash = new Hashtable();
					SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
					DataObject pathObject = null;
					// The four branches differ only in table and ID column names; each resolves
					// the form name for the view and renders the criteria when a criteria row
					// exists.
					if(integralDoAggExpr != null)
					{
						nViewName = (String)integralDoAggExpr.get("NAME");
						operator = (int)integralDoAggExpr.get("AGGREGATE_OPERATOR");
						tableName = (String)integralDoAggExpr.get("TABLE_NAME");
						columnName = (String)integralDoAggExpr.get("ATTRIBUTE_NAME");
						Long pathID = (Long)integralDoAggExpr.get("PATH_ID");
						if(pathID != null)
						{
							pathObject = wfStruct.getSpecificPathObject(pathID);
						}
						formName = AppCreatorUtil.getFormNameForNView(nViewName, infoHash);
						Row criteriaRow = dob.getRow("Integral_DOAgg_Crit",new Criteria(new Column("Integral_DOAgg_Crit","INTEGRAL_EXPRESSION_ID"),expressionID,0));
						if(criteriaRow != null)
						{
							Long boolExpressionID = (Long)criteriaRow.get("CRITERIA_EXPRESSION_ID");
							// The new Row only carries the BOOLEAN_EXPRESSION_ID into
							// formCriteria.
							Row booleanExpressionRow = new Row("Boolean_Expressions");
							booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
							cr = AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, false, new HashMap<>(), null, new Hashtable<>(), nViewName,  new SymbolAliasImpl());
						}
					}
					else if(decimalDoAggExpr != null)
					{
						nViewName = (String)decimalDoAggExpr.get("NAME");
						operator = (int)decimalDoAggExpr.get("AGGREGATE_OPERATOR");
						tableName = (String)decimalDoAggExpr.get("TABLE_NAME");
						columnName = (String)decimalDoAggExpr.get("ATTRIBUTE_NAME");
						Long pathID = (Long)decimalDoAggExpr.get("PATH_ID");
						if(pathID != null)
						{
							pathObject = wfStruct.getSpecificPathObject(pathID);
						}
						formName = AppCreatorUtil.getFormNameForNView(nViewName, infoHash);
						Row criteriaRow = dob.getRow("Decimal_DOAgg_Crit",new Criteria(new Column("Decimal_DOAgg_Crit","DECIMAL_EXPRESSION_ID"),expressionID,0));
						if(criteriaRow != null)
						{
							Long boolExpressionID = (Long)criteriaRow.get("CRITERIA_EXPRESSION_ID");
							Row booleanExpressionRow = new Row("Boolean_Expressions");
							booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
							cr = AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, false, new HashMap<>(), null, new Hashtable<>(), nViewName,  new SymbolAliasImpl());
						}
					}
					else if(dateDoAggExpr != null)
					{
						nViewName = (String)dateDoAggExpr.get("NAME");
						operator = (int)dateDoAggExpr.get("AGGREGATE_OPERATOR");
						tableName = (String)dateDoAggExpr.get("TABLE_NAME");
						columnName = (String)dateDoAggExpr.get("ATTRIBUTE_NAME");
						Long pathID = (Long)dateDoAggExpr.get("PATH_ID");
						if(pathID != null)
						{
							pathObject = wfStruct.getSpecificPathObject(pathID);
						}
						formName = AppCreatorUtil.getFormNameForNView(nViewName, infoHash);
						Row criteriaRow = dob.getRow("Date_DOAgg_Crit",new Criteria(new Column("Date_DOAgg_Crit","TIME_EXPRESSION_ID"),expressionID,0));
						if(criteriaRow != null)
						{
							Long boolExpressionID = (Long)criteriaRow.get("CRITERIA_EXPRESSION_ID");
							Row booleanExpressionRow = new Row("Boolean_Expressions");
							booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
							cr = AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, false, new HashMap<>(), null, new Hashtable<>(), nViewName,  new SymbolAliasImpl());
						}
					}
					else if(listDoAggExpr != null)
					{
						nViewName = (String)listDoAggExpr.get("NAME");
						operator = (int)listDoAggExpr.get("AGGREGATE_OPERATOR");
						tableName = (String)listDoAggExpr.get("TABLE_NAME");
						columnName = (String)listDoAggExpr.get("ATTRIBUTE_NAME");
						Long pathID = (Long)listDoAggExpr.get("PATH_ID");
						if(pathID != null)
						{
							pathObject = wfStruct.getSpecificPathObject(pathID);
						}
						formName = AppCreatorUtil.getFormNameForNView(nViewName, infoHash);
						Row criteriaRow = dob.getRow("List_DOAgg_Crit",new Criteria(new Column("List_DOAgg_Crit","LIST_EXPRESSION_ID"),expressionID,0));
						if(criteriaRow != null)
						{
							Long boolExpressionID = (Long)criteriaRow.get("CRITERIA_EXPRESSION_ID");
							Row booleanExpressionRow = new Row("Boolean_Expressions");
							booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID",boolExpressionID);
							cr = AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, false, new HashMap<>(), null, new Hashtable<>(), nViewName,  new SymbolAliasImpl());
						}
					}
					taskValues.put("formName", formName);
					// A non-empty criteria is wrapped in brackets, e.g. "Status == 1" becomes
					// "[Status == 1]"; an empty one is stored as "".
					if(cr.equals(""))
						taskValues.put("criteria", cr);
					else
						taskValues.put("criteria","["+cr+"]");
					
					// Code 62 turns the entry back into a plain assignment; 63 to 69 name the
					// aggregate function and resolve the column to its symbol name through
					// SymbolAliasImpl. Any other code leaves the Group_Functions entry without a
					// function.
					switch (operator) {
					case 62:
						taskValues.put("taskName", "Update_Template_Vars");
						taskValues.put("expressionValue", getExpressionString(expressionID));
						taskValues.put("type", getExpressionType(expressionID));
						break;
					case 63:
						taskValues.put("function", "sum");
						String symbolName = symbolAlias.getSymbolNameFromNView(nViewName, tableName, columnName, pathObject);
						taskValues.put("fieldName", symbolName);
						break;
					case 64:
						taskValues.put("function", "avg");
						symbolName = symbolAlias.getSymbolNameFromNView(nViewName, tableName, columnName, pathObject);
						taskValues.put("fieldName", symbolName);
						break;
					case 65:
						taskValues.put("function", "maximum");
						symbolName = symbolAlias.getSymbolNameFromNView(nViewName, tableName, columnName, pathObject);
						taskValues.put("fieldName", symbolName);
						break;
					case 66:
						taskValues.put("function", "minimum");
						symbolName = symbolAlias.getSymbolNameFromNView(nViewName, tableName, columnName, pathObject);
						taskValues.put("fieldName", symbolName);
						break;
					case 67:
						taskValues.put("function", "count");
						String returnValue = "";
						// A column whose name contains "<view>_PK" leaves fieldName empty; any
						// other column is resolved to its symbol name.
						if(columnName.indexOf(nViewName + "_PK") != -1)
						{
							taskValues.put("fieldName", "");
						}
						else
						{
							symbolName = symbolAlias.getSymbolNameFromNView(nViewName, tableName, columnName, pathObject);
							taskValues.put("fieldName", symbolName);
						}
						break;
					case 68:
						taskValues.put("function", "distinct");
						symbolName = symbolAlias.getSymbolNameFromNView(nViewName, tableName, columnName, pathObject);
						taskValues.put("fieldName", symbolName);
						break;
					case 69:
						taskValues.put("function", "median");
						symbolName = symbolAlias.getSymbolNameFromNView(nViewName, tableName, columnName, pathObject);
						taskValues.put("fieldName", symbolName);
						break;
					}
				
				} else if (strDoExpr != null || intDoExpr != null || decDoExpr != null || boolDoExpr != null || dateDoExpr != null || listDoExpr != null) {
					
					// Fetch of one column from a data view; whichever typed row exists supplies
					// the data-object expression ID, table, column and optional path.
					taskValues.put("taskName", "Fetch_Data");
				
					Long dobjExprID = null;
					String tableName = null;
					String columnName = null;
					Long path = null;
					String sortColumn = null;
					String fieldName = null;
					String startRange = null;
					String endRange = null;
					String listEnable = null;
					
					if(strDoExpr != null)
					{
						dobjExprID = (Long)strDoExpr.get("DATAOBJ_EXPRESSION_ID");
						tableName = (String)strDoExpr.get("TABLE_NAME");
						columnName = (String)strDoExpr.get("COLUMN_NAME");
						path = (Long)strDoExpr.get("PATH_ID");
					}
					else if(intDoExpr != null)
					{
						dobjExprID = (Long)intDoExpr.get("DATAOBJ_EXPRESSION_ID");
						tableName = (String)intDoExpr.get("TABLE_NAME");
						columnName = (String)intDoExpr.get("COLUMN_NAME");
						path = (Long)intDoExpr.get("PATH_ID");
					}
					else if(decDoExpr != null)
					{
						dobjExprID = (Long)decDoExpr.get("DATAOBJ_EXPRESSION_ID");
						tableName = (String)decDoExpr.get("TABLE_NAME");
						columnName = (String)decDoExpr.get("COLUMN_NAME");
						path = (Long)decDoExpr.get("PATH_ID");
					}
					else if(boolDoExpr != null)
					{
						dobjExprID = (Long)boolDoExpr.get("DATAOBJ_EXPRESSION_ID");
						tableName = (String)boolDoExpr.get("TABLE_NAME");
						columnName = (String)boolDoExpr.get("COLUMN_NAME");
						path = (Long)boolDoExpr.get("PATH_ID");
					}
					else if(dateDoExpr != null)
					{
						dobjExprID = (Long)dateDoExpr.get("DATAOBJ_EXPRESSION_ID");
						tableName = (String)dateDoExpr.get("TABLE_NAME");
						columnName = (String)dateDoExpr.get("COLUMN_NAME");
						path = (Long)dateDoExpr.get("PATH_ID");
					}
					else if(listDoExpr != null)
					{
						dobjExprID = (Long)listDoExpr.get("DATAOBJ_EXPRESSION_ID");
						tableName = (String)listDoExpr.get("TABLE_NAME");
						columnName = (String)listDoExpr.get("COLUMN_NAME");
						path = (Long)listDoExpr.get("PATH_ID");
						// Only the list-typed variant sets listEnable, so the other variants store
						// null for it.
						listEnable = "Enable";
					}
					// The data-object expression's definition rows give the view name, its boolean
					// criteria and, when present, the sort and limit tables.
					DataObject dataObject = wfStruct.getDataObjExprVars(dobjExprID);
					Hashtable hash = new Hashtable();

					Row nViewRow = dataObject.getRow("NViewObj_Expr_Define");
					String nViewName = (String) nViewRow.get("NVIEW_NAME");
					String formName = AppCreatorUtil.getFormNameForNView(nViewName, hash);
					Row boolExprRow = dataObject.getRow("DataObj_Expr_Define");
					Long boolExpressionID = (Long) boolExprRow.get("BOOLEAN_EXPRESSION_ID");
					Row booleanExpressionRow = new Row("Boolean_Expressions");
					booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", boolExpressionID);
					
					// The data object's criteria rendered for this view; it is stored as boolExpr
					// below.
					String cr = AppScriptCriteriaUtil.formCriteria(booleanExpressionRow, wfStruct, false, new HashMap(), null, new Hashtable(), nViewName, new SymbolAliasImpl());
					DataObject pathObject = null;
					if(path != null)
					{
						pathObject = wfStruct.getSpecificPathObject(path);
					}
					
					SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
					// Symbol name of the fetched column within the view, resolved along the
					// optional path.
					String symbolName = symbolAlias.getSymbolNameFromNView(nViewName, tableName, columnName, pathObject);
				
					// Sort columns are rebuilt in POSITION order by draining a sorted map.
					// Example: position 2 (Age, descending) and position 1 (Name, ascending) give
					// "Name ,Age desc". Two rows with the same POSITION keep only the one read
					// later.
					if (dataObject.containsTable("DO_Expr_Order")) 
					{
						sortColumn = "";
						SortedMap orderMap = Collections.synchronizedSortedMap(new TreeMap());
						Iterator<Row> itr = dataObject.getRows("DO_Expr_Order");
						while (itr.hasNext()) {
							Row doExprOrderRow = itr.next();
							orderMap.put(doExprOrderRow.get("POSITION"), doExprOrderRow);
						}
						while (orderMap.size() > 0) {
							Object orderKey = orderMap.firstKey();
							Row orderRow = (Row) orderMap.remove(orderKey);
							Long pathID = (Long) orderRow.get("PATH_ID");
							DataObject rootPath = null;
							if (pathID != null) 
							{
								rootPath = wfStruct.getSpecificPathObject(pathID);
							}
							fieldName = wfStruct.getSymbolAlias().getSymbolNameFromNView(nViewName, (String) orderRow.get("TABLE_NAME"), (String) orderRow.get("COLUMN_NAME"), rootPath);
							// An ascending column adds nothing after its name and a descending one
							// adds " desc"; the " ," separator follows all but the last column.
							sortColumn = sortColumn +fieldName + (((Boolean) orderRow.get("IS_ASCENDING")).booleanValue() ? "" : " desc");
							if (orderMap.size() > 0) 
							{
								sortColumn = sortColumn + " ,";
							}
						}
					}
					// startRange is computed whenever a limit row exists; endRange only when
					// END_RANGE is set, otherwise it stays null.
					if (dataObject.containsTable("DO_Expr_Limit")) 
					{
						Row doExprLimitRow = dataObject.getRow("DO_Expr_Limit");
						// Range bounds are rendered as numeric expression strings through
						// AppScriptRuleEvaluator with this workflow structure.
						startRange = AppScriptRuleEvaluator.getNumericExpression((Long) doExprLimitRow.get("START_RANGE"), wfStruct, false, new HashMap(), "");
						endRange = null;
						if (doExprLimitRow.get("END_RANGE") != null) 
						{
							endRange = AppScriptRuleEvaluator.getNumericExpression((Long) doExprLimitRow.get("END_RANGE"), wfStruct, false, new HashMap(), "");
						}
					}
					
					taskValues.put("type", getExpressionType(expressionID));
					taskValues.put("formName", formName);
					taskValues.put("boolExpr",cr);
					taskValues.put("fieldName",symbolName);
					taskValues.put("sortColumn",sortColumn);
					taskValues.put("startRange",startRange);
					taskValues.put("endRange",endRange);
					taskValues.put("listEnable", listEnable);
				} else {
					taskValues.put("taskName", "Update_Template_Vars");
					taskValues.put("expressionValue", getExpressionString(expressionID));
					taskValues.put("type", getExpressionType(expressionID));
				}

				// Only the exact results "list", from a list whose element type is not mapped, and
				// "map" add a child task; typed lists such as "stringlist" do not.
				if(getExpressionType(expressionID) == "list")
				{
					taskValues.put("childTaskName", "DefineList");
				}
				else if(getExpressionType(expressionID) == "map")
				{
					taskValues.put("childTaskName", "DefineMap");
				}
			} else if (crDataObjTask != null) {
				// NAME holds "<form>" or "<form>$<criteria>"; the value "IGNORE_THIS_TASK" sets no
				// taskName, so nothing is added.
				String genString = (String) templateRow.get("NAME");
				String fieldName = null;
				if(!"IGNORE_THIS_TASK".equals(genString)) {
					taskValues.put("variableName", crDataObjTask.get("VARIABLE_NAME"));
					taskValues.put("taskName", "Fetch_Data");
					taskValues.put("fieldName", fieldName);
					// Example: "Orders$Status == 1" gives formName "Orders" and boolExpr "Status
					// == 1", and only this form also reads sort and range details; without "$" the
					// whole NAME is the form.
					int formNameInd = genString.indexOf("$");
					if (formNameInd == -1) {
						taskValues.put("formName", genString);
					} else {
						taskValues.put("formName", genString.substring(0, formNameInd));
						taskValues.put("boolExpr", genString.substring(formNameInd + 1));
						taskValues.put("type", getExpressionType((Long) crDataObjTask.get("BOOLEAN_EXPRESSION_ID")));
						taskValues.putAll(getSortAndRangeDetails(templateID));
					}
				}

			} else if (shareComponentsTask != null) {
				// SHARE_ACTION 1 shares and any other value unshares; the target is the first of
				// the application, section and component rows that exists.
				String emailId = (String) getExpressionString((Long) shareComponentsTask.get("EMAIL_EXPRESSION_ID"));
				taskValues.put("emailString", emailId);
				int act = (int) shareComponentsTask.get("SHARE_ACTION");
				String delugeTaskName = "unshare";
				if (act == 1)
					delugeTaskName = "share";
				taskValues.put("delugeTaskName", delugeTaskName);
				taskValues.put("taskName", "Share_UnShare");
				Row shareAppImplTask = dob.getRow("ShareAppImpl_Task", new Criteria(new Column(
						"ShareAppImpl_Task", "TASK_TEMPLATE_ID"), templateID, 0));
				Row sharePageImplTask = dob.getRow("SharePageImpl_Task", new Criteria(new Column("SharePageImpl_Task", "TASK_TEMPLATE_ID"),
						templateID, 0));
				Row sharePageCompImplTask = dob.getRow("SharePageCompImpl_Task", new Criteria(new Column(
						"SharePageCompImpl_Task", "TASK_TEMPLATE_ID"), templateID, 0));
				if (shareAppImplTask != null) {
					taskValues.put("moduleName", "application");
				} else if (sharePageImplTask != null) {
					Long pageId = (Long) sharePageImplTask.get("PAGE_ID");
					Row pageDet = AppScriptUtil.getPageDetailsFromPageID(pageId);
					String pageName = "";
					// When the section's page no longer resolves, a placeholder comment stands in
					// for the task and the entry itself is not added.
					if (pageDet != null) {
						pageName = (String) pageDet.get("PAGE_LINK_NAME");
					} else {
						String commentString = "share section(<section deleted>, " + emailId + ");";
						generateEmptyComment(templateID, parentID, level, commentString);
						isAdd = false;
					}
					taskValues.put("moduleName", "section");
					taskValues.put("pageId", pageId);
					taskValues.put("pageName", "\"" + pageName + "\"");
				} else if (sharePageCompImplTask != null) {
					int compType = (int) sharePageCompImplTask.get("COMPONENT_TYPE");
					Long compID = (Long) sharePageCompImplTask.get("PAGE_COMPONENT_ID");
					String compTypeStr = "form";
					String compCommStr = "<form deleted>";
					// COMPONENT_TYPE 1 is a form; every other value is treated as a view.
					if (compType == 1) {
						taskValues.put("moduleName", "form");
					} else {
						taskValues.put("moduleName", "view");
						compTypeStr = "view";
						compCommStr = "<view deleted>";
					}
					Row compDet = AppScriptUtil.getFormOrViewNameFromID(compID);
					// compName stays null when the component is gone, and a placeholder comment
					// replaces the entry, as for sections.
					String compName = null;
					if (compDet != null) {
						compName = (String) compDet.get("COMPONENT_NAME");
					} else {
						String commentString = "share " + compTypeStr + "(" + compCommStr + "" + ", " + emailId + ");";
						generateEmptyComment(templateID, parentID, level, commentString);
						isAdd = false;
					}
					taskValues.put("pageID", compID);
					taskValues.put("pageName", "\"" + compName + "\"");
				}
			} else if (deleteRowTask != null) {
				// NVIEW_NAME is expected to hold a numeric form ID; if parsing or the field lookup
				// fails, the exception is ignored and formName stays "".
				String formName = (String) deleteRowTask.get("NVIEW_NAME");
				Long boolExprID = (Long) deleteRowTask.get("BOOLEAN_EXPRESSION_ID");
				Long formID = new Long(0);
				String orgFormName = "";
				try {
					formID = Long.valueOf(formName);
					JSONObject formFieldDetails = GenerateScriptUINew.getFormFieldDetails(null, formID, false);
					if (formFieldDetails != null && formFieldDetails.has("formLinkName")) {
						orgFormName = (String) formFieldDetails.get("formLinkName");
					}
				} catch (Exception e) {

				}
				taskValues.put("formName", orgFormName);
				taskValues.put("expressionValue", getExpressionString(boolExprID));
				taskValues.put("taskName", "Delete_Record");
			} else if (updDataObjVarTask != null) {
				// Field update. The column and the record variable it belongs to come from the
				// DataObj_Var_Columns and DataObj_Var_Tables rows, and the variable decides how
				// the target is written.
				Long expressionID = (Long) updDataObjVarTask.get("VALUE_EXPRESSION_ID");
				taskValues.put("expressionValue", getExpressionString(expressionID));
				Long columnID = (Long) updDataObjVarTask.get("DATAOBJ_VAR_COLUMN_ID");
				Row dataObjColumnRow = dob.getRow("DataObj_Var_Columns", new Criteria(new Column("DataObj_Var_Columns", "DATAOBJ_VAR_COLUMN_ID"), columnID,
						0));
				String columnName = (String) dataObjColumnRow.get("COLUMN_NAME");
				Long tableID = (Long) dataObjColumnRow.get("DATAOBJ_VAR_TABLE_ID");

				Row dataObjTableRow = dob.getRow("DataObj_Var_Tables", new Criteria(new Column("DataObj_Var_Tables", "DATAOBJ_VAR_TABLE_ID"), tableID,
						0));
				String formVarName = (String) dataObjTableRow.get("VARIABLE_NAME");
				boolean isSubform = false;
				// A variable that names no field of zcform, or any variable while zcform is null,
				// is not a subform.
				if(zcform != null)
				{
					isSubform = zcform.getFormField(formVarName) != null ? zcform.getFormField(formVarName).isSubForm() : false;
				}
				
				// Three target forms: "this" writes input.<column>; "row" in workflow types 21, 23
				// and 24, or any subform field of zcform, writes <variable>.<column>; everything
				// else becomes an Update_Data task on the named record variable.
				if (formVarName.equalsIgnoreCase("this")) {
					taskValues.put("taskName", "Update_Template_Vars");
					taskValues.put("variableName", "input." + columnName);
				}else if( (((workflowType == 23) || (workflowType == 24) || (workflowType == 21))&& formVarName.equalsIgnoreCase("row")) || isSubform){
					taskValues.put("taskName", "Update_Template_Vars");
					taskValues.put("variableName", formVarName + "." + columnName);
				}
				else {
					taskValues.put("taskName", "Update_Data");
					taskValues.put("formVarName", formVarName);
					taskValues.put("variableName", columnName);
				}
				taskValues.put("expressionID", expressionID);
				taskValues.put("type", getExpressionType(expressionID));

			} else if (printTask != null) {
				taskValues.put("groupName", "jsTask");
				// TYPE 2, 3 and 4 choose info, alert and success message; any other value leaves
				// both names "".
				int taskType = (int) printTask.get("TYPE");
				String taskName = "";
				String delugeTaskName = "";
				switch (taskType) {
				case 2:
					taskName = "Info";
					delugeTaskName = "Info";
					break;
				case 3:
					taskName = "Alert";
					delugeTaskName = "alert";
					break;
				case 4:
					taskName = "Success_Message";
					delugeTaskName = "Success Message";
					break;
				}
				// The main message comes from a Print_Task_Expr row for this template; the row
				// with SEQUENCE_NUMBER 1, when present, is stored separately as exprDurationValue.
				Row printTaskExpr = dob.getRow("Print_Task_Expr", new Criteria(new Column("Print_Task_Expr", "TASK_TEMPLATE_ID"), templateID, 0));
				Long expressionID = (Long) printTaskExpr.get("EXPRESSION_ID");

				Criteria crit = new Criteria(new Column("Print_Task_Expr", "TASK_TEMPLATE_ID"), templateID, 0);
				crit = crit.and(new Criteria(new Column("Print_Task_Expr", "SEQUENCE_NUMBER"), new Integer(1), 0));
				Row printTaskExprRow = dob.getRow("Print_Task_Expr", crit);
				if(printTaskExprRow != null)
				{
					Long exprID = (Long) printTaskExprRow.get("EXPRESSION_ID");
					taskValues.put("exprDurationValue",getExpressionString(exprID));
				}
				
				taskValues.put("expressionValue", getExpressionString(expressionID));
				taskValues.put("taskName", taskName);
				taskValues.put("delugeTaskName", delugeTaskName);
				taskValues.put("type", getExpressionType(expressionID));

			} else if (workflowTask != null) {
				// Call to another workflow; its template NAME is "<app>.<name>" or
				// "<app>.<namespace>.<rest>".
				taskValues.put("taskName", "Workflow");
				Long parameterID = (Long) workflowTask.get("PARAMETER_ID");
				// Parameter rows for the called workflow are fetched by PARAMETER_ID before NAME
				// is parsed.
				Iterator paramRowsIter = dob.getRows("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values", "PARAMETER_ID"), parameterID,0));

				String fullName = (String) templateRow.get("NAME");
				String tmpFullName = fullName;
				// Example: "app.ns.fn" gives nameSpace "app.ns" and name "fn"; "app.fn" gives
				// "app" and "fn"; "a.b.c.d" gives "a.b" and "c.d".
				int separatorInd = tmpFullName.indexOf(".");
				String appName = tmpFullName.substring(0, separatorInd);
				tmpFullName = tmpFullName.substring(separatorInd + 1);
				String nameSpace = "";
				nameSpace = appName;
				if (tmpFullName.contains(".")) {
					nameSpace = nameSpace + "." + tmpFullName.substring(0, tmpFullName.indexOf("."));
					tmpFullName = tmpFullName.substring(tmpFullName.indexOf(".") + 1);
				}
				taskValues.put("nameSpace", nameSpace);
				taskValues.put("name", tmpFullName);
				List expressionValues = new ArrayList();
				// Each parameter is stored as a two-element list of its SEQUENCE_ID and expression
				// text, in the order getRows yields them.
				while (paramRowsIter.hasNext()) {
					Row paramRow = (Row) paramRowsIter.next();
					List paramDetail = new ArrayList();
					paramDetail.add(paramRow.get("SEQUENCE_ID"));
					paramDetail.add(getExpressionString((Long) paramRow.get("EXPRESSION_ID")));
					expressionValues.add(paramDetail);
				}
				taskValues.put("expressionValue", expressionValues);
				taskValues.put("paramSize", expressionValues.size());

			} else if (rulesTask != null) {
				// Each Rules_To_Statements row is one branch, rendered as Rules when its
				// SEQUENCE_NUMBER is 1 and as ElseIf above that, in the order the rows are read.
				Iterator rulesIter = dob.getRows("Rules_To_Statements", new Criteria(new Column("Rules_To_Statements", "RULE_ID"), templateID, 0));
				while (rulesIter.hasNext()) {
					Row ruleStatement = (Row) rulesIter.next();
					Long boolExpressionID = (Long) ruleStatement.get("BOOLEAN_EXPRESSION_ID");
					Long trueStatementID = (Long) ruleStatement.get("TRUE_STATEMENT_ID");
					Long falseStatementID = (Long) ruleStatement.get("FALSE_STATEMENT_ID");
					Long seqID = (Long) ruleStatement.get("SEQUENCE_NUMBER");
					// comment positions of each if / else-if branch are offset by its sequence number
					Long tmpSeqID = seqID * 1000L;
					// Example: SEQUENCE_NUMBER 2 reads comments at positions 2009 above and 2010
					// inside the branch header, and 2011 below its body.
					generateComment(templateID, COMMENT_ABOVE_RULE + tmpSeqID, newParentID, level);
					generateComment(templateID, COMMENT_IN_RULE + tmpSeqID, newParentID, level);
					// Comment tasks at the head of the true chain are emitted before the header at
					// the outer level, and the chain start moves past them so the body walk does
					// not repeat them.
					Long workflowUnitID = getWorkflowUnitID(trueStatementID);
					while (isCommentTask(workflowUnitID, 1)) {
						generateCommentTask(workflowUnitID, 1L, newParentID, level);
						trueStatementID = getNextStatementID(trueStatementID);
						workflowUnitID = getWorkflowUnitID(trueStatementID);
					}
					// A fresh map is needed because each branch gets its own header entry; the map
					// generateTask started is dropped.
					taskValues = new HashMap();
					taskValues.put("parentID", newParentID);
					taskValues.put("level", level);
					taskValues.put("levelSpace", getLevelSpace(level));
					taskValues.put("seqID", seqID);
					taskValues.put("trueStatementID", trueStatementID);
					taskValues.put("falseStatementID", falseStatementID);
					taskValues.put("boolExpr", getExpressionString(boolExpressionID));
					taskValues.put("isBlock", true);
					// The branch gets its own container ID "<rule>-<statement>", e.g. "50-71",
					// with body "50-71div" and braces "50-71i1" and "50-71i2"; the parameter is
					// reused since the caller's value is no longer needed here.
					parentID = templateID + "-" + trueStatementID;
					if (seqID > 1L) {
						taskValues.put("taskName", "ElseIf");
					} else {
						taskValues.put("taskName", "Rules");
					}
					taskValues.put("templateID", parentID);
					taskList.add(taskValues);
					taskValues = new HashMap();
					taskValues.put("templateID", parentID + "i1");
					taskValues.put("taskName", "Open_Brace");
					taskValues.put("parentID", parentID + "div");
					taskValues.put("level", level);
					taskValues.put("levelSpace", getLevelSpace(level));
					taskValues.put("isBlock", true);
					taskList.add(taskValues);
					// The body is walked one level deeper inside the branch's container; comments
					// below the body follow before the closing brace.
					iterateWorkflowStatements(trueStatementID, parentID + "div", level + 1, wfStruct, request);
					generateComment(templateID, COMMENT_BELOW_RULE + tmpSeqID, parentID + "div", level + 1);
					taskValues = new HashMap();
					taskValues.put("taskName", "Close_Brace");
					taskValues.put("templateID", parentID + "i2");
					taskValues.put("parentID", parentID + "div");
					taskValues.put("level", level);
					taskValues.put("levelSpace", getLevelSpace(level));
					taskList.add(taskValues);
					// The rule's entries are already in taskList, so the trailing add is turned
					// off.
					isAdd = false;
					// A false chain with an ID above 0 gets an Else block right after this
					// branch's braces, with the same hoisting of leading comment tasks.
					if (falseStatementID != null && falseStatementID > 0L) {
						workflowUnitID = getWorkflowUnitID(falseStatementID);
						while (isCommentTask(workflowUnitID, 1)) {
							generateCommentTask(workflowUnitID, 1L, newParentID, level);
							falseStatementID = getNextStatementID(falseStatementID);
							workflowUnitID = getWorkflowUnitID(falseStatementID);
						}
						generateComment(templateID, COMMENT_ABOVE_ELSE, newParentID, level);
						generateComment(templateID, COMMENT_IN_ELSE, newParentID, level);
						taskValues = new HashMap();
						taskValues.put("parentID", newParentID);
						taskValues.put("level", level);
						taskValues.put("levelSpace", getLevelSpace(level));
						taskValues.put("taskName", "Else");
						parentID = templateID + "-" + falseStatementID;
						taskValues.put("templateID", parentID);
						taskValues.put("isBlock", true);
						taskList.add(taskValues);
						taskValues = new HashMap();
						taskValues.put("taskName", "Open_Brace");
						taskValues.put("templateID", parentID + "i1");
						taskValues.put("parentID", parentID + "div");
						taskValues.put("level", level);
						taskValues.put("levelSpace", getLevelSpace(level));
						taskValues.put("isBlock", true);
						taskList.add(taskValues);
						iterateWorkflowStatements(falseStatementID, parentID + "div", level + 1, wfStruct, request);
						generateComment(templateID, COMMENT_BELOW_ELSE, parentID + "div", level + 1);
						taskValues = new HashMap();
						taskValues.put("taskName", "Close_Brace");
						taskValues.put("templateID", parentID + "i2");
						taskValues.put("parentID", parentID + "div");
						taskValues.put("level", level);
						taskValues.put("levelSpace", getLevelSpace(level));
						taskList.add(taskValues);
					}
				}
			} else if (iterDataObjTask != null) {
				// The loop adds its header and braces itself, so the trailing add is turned off.
				isAdd = false;
				// NAME is "<var>$<form>[criteria]" when it holds exactly one "$" and is otherwise
				// read as "<field>$<var>$<form>[criteria]"; the bracketed criteria is optional.
				String genString = (String) templateRow.get("NAME");
				int varInd = genString.indexOf("$");
				String boolExpr = null;
				Long childStatementID = (Long) iterDataObjTask.get("STATEMENT_ID");
				
				Long workflowUnitID = getWorkflowUnitID(childStatementID);
				while (isCommentTask(workflowUnitID, 1)) {
					generateCommentTask(workflowUnitID, 1L, newParentID, level);
					childStatementID = getNextStatementID(childStatementID);
					workflowUnitID = getWorkflowUnitID(childStatementID);
				}
				// Comments at the in-loop position come after any hoisted comment tasks and before
				// the loop header.
				generateComment(templateID, this.COMMENT_IN_ITER, newParentID, level);
				
				// Example with one "$": "rec$Orders[Status == 1]" gives variableName "rec",
				// formName "Orders" and boolExpr "Status == 1"; the criteria is the text between
				// the first "[" and the last character.
				if(genString.contains("$") && genString.indexOf("$") == genString.lastIndexOf("$"))
				{
					taskValues.put("variableName", genString.substring(0, varInd));
					String formName = genString.substring(varInd+1);
					if (formName.contains("[")) {
						varInd = formName.indexOf("[");
						boolExpr = formName.substring(varInd + 1, formName.length() - 1);
						formName = formName.substring(0, varInd).trim();
					}
					taskValues.put("boolExpr", boolExpr);
					taskValues.put("formName", formName);
					taskValues.put("isBlock", true);
					taskValues.put("taskName", "IteratorTask1");
					String nviewVar = (String)iterDataObjTask.get("VARIABLE_NAME");
					if(nviewVar.contains("iterator_auto_nview") && nviewVar.contains("@"))
					{
						Row criTask = dob.getRow("Cr_DataObj_Task", new Criteria(new Column("Cr_DataObj_Task", "VARIABLE_NAME"), nviewVar, 0));
						taskValues.putAll(getSortAndRangeDetails((Long)criTask.get("TASK_TEMPLATE_ID")));
					}
					else
					{
						taskValues.put("type", "nview");
					}
					taskList.add(taskValues);
					taskValues = new HashMap();
					taskValues.put("templateID",templateID + "i1");
					taskValues.put("parentID", templateID + "div");
					taskValues.put("taskName", "Open_Brace");
					taskValues.put("level",level);
					taskValues.put("levelSpace", getLevelSpace(level));
					taskValues.put("isBlock", true);
					taskList.add(taskValues);
					// The body container is "<template>div", the same ID the braces use.
					iterateWorkflowStatements(childStatementID, templateID + "div", level + 1, wfStruct, request);
					generateComment(templateID, this.COMMENT_BELOW_ITER, newParentID, level + 1);
					taskValues = new HashMap();
					taskValues.put("taskName", "Close_Brace");
					taskValues.put("templateID",templateID + "i2");
					taskValues.put("parentID", templateID + "div");
					taskValues.put("level",level);
					taskValues.put("levelSpace", getLevelSpace(level));
					taskList.add(taskValues);
				}
				else
				{
					// Example with two "$": "fld$rec$Orders" gives fieldName "fld", variableName
					// "rec" and formName "Orders", with boolExpr left null.
					taskValues.put("fieldName", genString.substring(0, varInd));
					genString = genString.substring(varInd + 1);
					
					varInd = genString.indexOf("$");
					taskValues.put("variableName", genString.substring(0, varInd));
					
					String formRowVar = genString.substring(varInd + 1);
					if(formRowVar.contains("[")){
						varInd = formRowVar.indexOf("[");			
						boolExpr = formRowVar.substring(varInd+1,formRowVar.length()-1);
						formRowVar = formRowVar.substring(0, varInd).trim();
					}
					taskValues.put("formName", formRowVar);
					taskValues.put("boolExpr", boolExpr);
					taskValues.put("taskName", "IteratorTask2");
					taskValues.put("isBlock", true);
					String nviewVar = (String)iterDataObjTask.get("VARIABLE_NAME");
					if(nviewVar.contains("iterator_auto_nview") && nviewVar.contains("@"))
					{
						Row criTask = dob.getRow("Cr_DataObj_Task", new Criteria(new Column("Cr_DataObj_Task", "VARIABLE_NAME"), nviewVar, 0));
						taskValues.putAll(getSortAndRangeDetails((Long)criTask.get("TASK_TEMPLATE_ID")));
					}
					else
					{
						taskValues.put("type", "nview");
					}
					taskList.add(taskValues);
					taskValues = new HashMap();
					taskValues.put("taskName", "Open_Brace");
					taskValues.put("templateID",templateID + "i1");
					taskValues.put("parentID", templateID + "div");
					taskValues.put("level",level);
					taskValues.put("levelSpace", getLevelSpace(level));
					taskValues.put("isBlock", true);
					taskList.add(taskValues);
					iterateWorkflowStatements(childStatementID, templateID + "div", level + 1, wfStruct, request);
					generateComment(templateID, this.COMMENT_BELOW_ITER, newParentID, level + 1);
					taskValues = new HashMap();
					taskValues.put("taskName", "Close_Brace");
					taskValues.put("templateID",templateID + "i2");
					taskValues.put("parentID", templateID + "div");
					taskValues.put("level",level);
					taskValues.put("levelSpace", getLevelSpace(level));
					taskList.add(taskValues);
				}
			} else if (iterDataObjectTask != null) {
				// Loop over a data-object expression: the view comes from the NAME of the
				// Expressions row for DATAOBJ_EXPRESSION_ID and the loop variable from
				// OUT_VARIABLE_NAME; header and braces are added here.
				isAdd = false;
				Long childStatementID = (Long) iterDataObjectTask.get("STATEMENT_ID");
				Long workflowUnitID = getWorkflowUnitID(childStatementID);
				while (isCommentTask(workflowUnitID, 1)) {
					generateCommentTask(workflowUnitID, 1L, newParentID, level);
					childStatementID = getNextStatementID(childStatementID);
					workflowUnitID = getWorkflowUnitID(childStatementID);
				}
				generateComment(templateID, this.COMMENT_IN_ITER, newParentID, level);
				
				taskValues.put("taskName", "IteratorTask1");
				taskValues.put("variableName", iterDataObjectTask.get("OUT_VARIABLE_NAME"));
				Long outExprID = (Long)iterDataObjectTask.get("DATAOBJ_EXPRESSION_ID");
				Criteria cr = new Criteria(new Column("Expressions", "EXPRESSION_ID"), outExprID, 0);
				String inNViewExpr = (String)dob.getValue("Expressions", "NAME", cr);
				taskValues.put("formName", inNViewExpr);
				taskValues.put("isBlock", true);
				taskValues.put("type", "nview");
				taskList.add(taskValues);
				taskValues = new HashMap();
				taskValues.put("templateID",templateID + "i1");
				taskValues.put("parentID", templateID + "div");
				taskValues.put("taskName", "Open_Brace");
				taskValues.put("level",level);
				taskValues.put("levelSpace", getLevelSpace(level));
				taskValues.put("isBlock", true);
				taskList.add(taskValues);
				iterateWorkflowStatements(childStatementID, templateID + "div", level + 1, wfStruct, request);
				generateComment(templateID, this.COMMENT_BELOW_ITER, newParentID, level + 1);
				taskValues = new HashMap();
				taskValues.put("taskName", "Close_Brace");
				taskValues.put("templateID",templateID + "i2");
				taskValues.put("parentID", templateID + "div");
				taskValues.put("level",level);
				taskValues.put("levelSpace", getLevelSpace(level));
				taskList.add(taskValues);
				

			} else if (emailTask != null) {

				// Email task; each address group is read from its own table and joined with
				// commas, each part being one expression's text.
				taskValues.put("taskName", "Email");
				Iterator toIter = dob.getRows("Email_To_Address", new Criteria(new Column("Email_To_Address", "TASK_TEMPLATE_ID"), templateID,
						0));
				// The sender is a single expression, while the recipient groups below can have any
				// number of rows.
				taskValues.put("fromEmailAddress", getExpressionString((Long) emailTask.get("FROM_ADDRESS_EXPR_ID")));

				String toEmailAddress = "", ccEmailAddress = "", bccEmailAddress = "", replyToEmailAddress = "";
				String emailAttachment = "";
				// A comma goes before every address after the first, so To rows A and B give
				// "A,B".
				while (toIter.hasNext()) {
					if (toEmailAddress != "")
						toEmailAddress = toEmailAddress + ",";
					Row toAddressRow = (Row) toIter.next();
					toEmailAddress = toEmailAddress + getExpressionString((Long) toAddressRow.get("TO_ADDRESS_EXPR_ID"));
				}
				taskValues.put("toEmailAddress", toEmailAddress);
				Iterator ccIter = dob.getRows("Email_CC_Address", new Criteria(new Column("Email_CC_Address", "TASK_TEMPLATE_ID"), templateID,
						0));
				while (ccIter.hasNext()) {
					if (ccEmailAddress != "")
						ccEmailAddress = ccEmailAddress + ",";
					Row ccAddress = (Row) ccIter.next();
					ccEmailAddress = ccEmailAddress + getExpressionString((Long) ccAddress.get("CC_ADDRESS_EXPR_ID"));
				}
				taskValues.put("ccEmailAddress", ccEmailAddress);

				Iterator bccIter = dob.getRows("Email_BCC_Address", new Criteria(new Column("Email_BCC_Address", "TASK_TEMPLATE_ID"), templateID,
						0));
				while (bccIter.hasNext()) {
					if (bccEmailAddress != "")
						bccEmailAddress = bccEmailAddress + ",";
					Row bccAddress = (Row) bccIter.next();
					bccEmailAddress = bccEmailAddress + getExpressionString((Long) bccAddress.get("BCC_ADDRESS_EXPR_ID"));
				}
				taskValues.put("bccEmailAddress", bccEmailAddress);

				Iterator replyToIter = dob.getRows("Email_ReplyTo_Address", new Criteria(new Column("Email_ReplyTo_Address", "TASK_TEMPLATE_ID"),
						templateID, 0));
				while (replyToIter.hasNext()) {
					if (replyToEmailAddress != "")
						replyToEmailAddress = replyToEmailAddress + ",";
					Row replyToAddress = (Row) replyToIter.next();
					replyToEmailAddress = replyToEmailAddress + getExpressionString((Long) replyToAddress.get("REPLYTO_ADDRESS_EXPR_ID"));
				}
				taskValues.put("replyToEmailAddress", replyToEmailAddress);

				// Attachments are joined the same way from their ATTACHMENT_ID expressions.
				Iterator attachmentIter = dob.getRows("Email_Attachment", new Criteria(new Column("Email_Attachment", "TASK_TEMPLATE_ID"), templateID,
						0));
				while (attachmentIter.hasNext()) {
					if (emailAttachment != "") {
						emailAttachment = emailAttachment + ",";
					}
					Row emailAttachmentRow = (Row) attachmentIter.next();
					emailAttachment = emailAttachment + getExpressionString((Long) emailAttachmentRow.get("ATTACHMENT_ID"));
				}
				taskValues.put("emailAttachment", emailAttachment);
				
				// Subject and body come from the Email_Message row named by MESSAGE_ID.
				Long messageID = (Long) emailTask.get("MESSAGE_ID");
				String languageStr = (String) emailTask.get("LANGUAGE");
				Row messageRow = dob.getRow("Email_Message",new Criteria(new Column("Email_Message", "MESSAGE_ID"), messageID, 0));
				taskValues.put("subject", getExpressionString((Long) messageRow.get("SUBJECT_EXPR_ID")));
				String message = (String)getExpressionString((Long) messageRow.get("MESSAGE_EXPR_ID"));
				// A trimmed message that starts with "+" gets "null " in front, e.g. "+ name"
				// becomes "null + name".
				message = message.trim();
				if(message.startsWith("+"))
					message = "null "+message;
				taskValues.put("message", message);
				// emailLanguages turns the stored character set name into a label, giving null for
				// names it lacks.
				taskValues.put("language", emailLanguages.get(languageStr));
				// CONTENT_TYPE 1 is plain text with trimtags true, 2 is plain text with trimtags
				// false, and any other value keeps HTML with trimtags true.
				String contentType = "HTML";
				int contentTyp = (int) messageRow.get("CONTENT_TYPE");
				taskValues.put("trimtags", true);
				if (contentTyp == 1)
				{
					contentType = "Plain Text";	
				}
				else if(contentTyp == 2)
				{
					contentType = "Plain Text";
					taskValues.put("trimtags", false);	
				}
				taskValues.put("contentType", contentType);
			} else if (terminateWorkflow != null) {
				taskValues.put("groupName", "jsTask");
				// STATUS 0 is a return and gets a taskName only when a return-value row exists, so
				// without one nothing is added; any other status cancels.
				int status = (int) terminateWorkflow.get("STATUS");
				if (status == 0) {
					Row terimateReturn = dob.getRow("Terminate_Wf_ReturnVal", new Criteria(new Column("Terminate_Wf_ReturnVal", "TASK_TEMPLATE_ID"), templateID,
							0));
					if (terimateReturn != null) {
						taskValues.put("expressionValue", getExpressionString((Long) terimateReturn.get("RETURN_EXPRESSION_ID")));
						taskValues.put("taskName", "Terminate_Workflow_Return");
						taskValues.put("delugeTaskName", "return");
					}
				} else {
					// Cancel tasks move to the validationTask group, replacing jsTask; workflow
					// type 15 cancels a delete and every other type cancels a submit.
					taskValues.put("groupName", "validationTask");
					if(workflowType == 15)
					{
						taskValues.put("taskName", "Terminate_Workflow_Delete");
						taskValues.put("delugeTaskName", "cancel delete");
					}
					else
					{
						taskValues.put("taskName", "Terminate_Workflow");
						taskValues.put("delugeTaskName", "cancel submit");
					}
				}
			} else if (iterateList != null) {
				// List loop; its header and braces are added here, so the trailing add is turned
				// off.
				isAdd = false;
				Long childStatementID = (Long) iterateList.get("STATEMENT_ID");
				Long workflowUnitID = getWorkflowUnitID(childStatementID);
				while (isCommentTask(workflowUnitID, 1)) {
					generateCommentTask(workflowUnitID, 1L, newParentID, level);
					childStatementID = getNextStatementID(childStatementID);
					workflowUnitID = getWorkflowUnitID(childStatementID);
				}
				// OPERATOR 1 iterates values; any other value iterates by index.
				int type = (int) iterateList.get("OPERATOR");
				
				if (type == 1) {
					taskValues.put("taskName", "IterateList");
					taskValues.put("delugeTaskName", "for each");
				} else {
					taskValues.put("taskName", "IterateList_Index");
					taskValues.put("delugeTaskName", "for each index");
				}
				String genString = (String) templateRow.get("NAME");	
				int varInd = genString.indexOf("$");
				String variableName = genString.substring(0, varInd);		
				// NAME is "<var>$<list>"; a part that contains "input." loses its first six
				// characters, e.g. "input.items" becomes "items".
				variableName = variableName.contains("input.") ? variableName.substring(6, variableName.length()) : variableName;
				
				String listName = genString.substring(varInd + 1);
				listName = listName.contains("input.") ? listName.substring(6, listName.length()) : listName;
				
				taskValues.put("variableName", variableName);
				taskValues.put("listName", listName);
				taskValues.put("groupName","listIterators");
				taskValues.put("isBlock", true);
				// The header goes in before the opening brace and the body, keeping the output
				// order.
				taskList.add(taskValues);
				taskValues = new HashMap();
				taskValues.put("taskName", "Open_Brace");
				taskValues.put("templateID",templateID + "i1");
				taskValues.put("parentID",templateID + "div");
				taskValues.put("level",level);
				taskValues.put("levelSpace", getLevelSpace(level));
				taskValues.put("isBlock", true);
				taskList.add(taskValues);
				// The body is walked one level deeper in the "<template>div" container.
				iterateWorkflowStatements(childStatementID, templateID + "div", level + 1, wfStruct, request);
				generateComment(templateID, this.COMMENT_BELOW_ITER, newParentID, level + 1);
				taskValues = new HashMap();
				taskValues.put("taskName", "Close_Brace");
				taskValues.put("templateID",templateID + "i2");
				taskValues.put("parentID",templateID + "div");
				taskValues.put("level",level);
				taskValues.put("levelSpace", getLevelSpace(level));
				taskList.add(taskValues);
				
			}
			else if(insertNViewTask != null){
				// addInsertRecordTask fills formName and the field list; passing null skips its
				// variable-name step.
				taskValues.put("taskName", "Insert_Record");
				addInsertRecordTask(templateID,null);
			}
			else if(htmlContentTask != null){
				// HTML content: TASK_TYPE 2 embeds a form or view, 3 a widget, 4 an expression,
				// and any other value inserts rich HTML.
				taskValues.put("groupName", "htmlViewTasks");
				int taskType = (int)htmlContentTask.get("TASK_TYPE");
				Long exprID = (Long)htmlContentTask.get("EXPRESSION_ID");
				String exprVal = (String)getExpressionString(exprID);
				taskValues.put("expressionValue", exprVal);
				
				int editorType = (int)htmlContentTask.get("EDITOR_TYPE");
				// richTextStr feeds the embed and widget cases, which read attributes out of it.
				String richTextStr = AppScriptUtil.getRichTextString(exprVal);

				// The default label is written first, but a switch selects by value, so types 2, 3
				// and 4 still reach their own cases.
				switch(taskType)
				{	
					default:
						taskValues.put("taskName", "Insert_Html_Rich");
						// The ampersand must be escaped first. Done after the angle brackets, it
						// would turn "&lt;" into "&amp;lt;". Example: "a<b & c" becomes "a&lt;b
						// &amp; c".
						exprVal = exprVal.replaceAll("&", "&amp;");
						exprVal = exprVal.replaceAll("<", "&lt;");
						exprVal = exprVal.replaceAll(">", "&gt;");						
						taskValues.put("delugeExpressionVal", exprVal);		
					    // The plain and span texts come from the tables passed into processTasks,
					    // keyed by this expression ID; expressionValue is replaced by the plain
					    // text.
					    String plainStr = (String)htmlPlainStr.get(exprID);				   
					    String spanStr = (String)htmlSpanStr.get(exprID);				    
				    	if(spanStr != null){					    		
				    		String originalSpanContent = spanStr;				    		
				    		// Spaces become &nbsp; first, and only then does the "&delugespace;"
				    		// placeholder turn into a plain space, so that space survives. The
				    		// pattern "\\\\n" matches a literal backslash followed by n, not a
				    		// newline character.
				    		originalSpanContent = originalSpanContent.replaceAll(" ", "&nbsp;");
				    		originalSpanContent = originalSpanContent.replaceAll("\\\\n", "<br>");
				    		originalSpanContent = originalSpanContent.replaceAll("&delugespace;", " ");				    						    		
				    		// Example: "a b&delugespace;c" followed by a literal backslash-n
				    		// becomes "a&nbsp;b c<br>".
				    		taskValues.put("spanContent", originalSpanContent);
				    	}					    
						taskValues.put("expressionValue", plainStr);
						taskValues.put("mode", editorType);
						break;
					case 2:
						taskValues.put("taskName", "Embed_Form_View");
						 // The rich text is expected to start with "<div" and to contain
						 // ">Loading". The text between those two points (the div's attributes)
						 // has its angle brackets escaped so the markup parses as XML. Example:
						 // <div a="<x>">Loading… becomes <div a="&lt;x&gt;">Loading….
						 String tempVal1 = richTextStr.substring(4,richTextStr.indexOf(">Loading"));
						 String tempVal2 = richTextStr.substring(richTextStr.indexOf(">Loading"));
						 tempVal1 = tempVal1.replace("<", "&lt;").replace(">", "&gt;");
						 richTextStr = "<div"+tempVal1+tempVal2;
						// The div's attributes become embedAttr; markup that does not parse gives
						// an empty map.
						HashMap embedAttr = getHtmlAttributes(richTextStr,"div");
						taskValues.put("embedAttr", embedAttr);
						break;
					case 3:
						taskValues.put("taskName", "Embed_Widget");						
						// Width examples: "100%" gives 100 and "%", "300px" gives 300 and "px",
						// and a bare "300" gives 300 with "%" assumed.
						HashMap widgetAttr = getHtmlAttributes(richTextStr,"iframe");
						if(widgetAttr.containsKey("width"))
						{
							String frameWidth = (String)widgetAttr.get("width");
							int framelen = frameWidth.length();
							if(frameWidth.substring(framelen-1, framelen).equalsIgnoreCase("%"))
							{
								taskValues.put("frameWidth", frameWidth.substring(0,framelen-1));
								taskValues.put("widthUnit", "%");
							}
							else if(frameWidth.substring(framelen-2, framelen).equalsIgnoreCase("px"))
							{
								taskValues.put("frameWidth", frameWidth.substring(0,framelen-2));
								taskValues.put("widthUnit", "px");
							}
							else
							{
								taskValues.put("frameWidth", frameWidth);
								taskValues.put("widthUnit", "%");
							}
						}
						taskValues.put("widgetAttr", widgetAttr);
						break;
					case 4:
						taskValues.put("taskName", "Insert_Expression");												
						// Example: "<%=input.Name%>" becomes "input.Name".
						String expr_PlainStr = (String)htmlPlainStr.get(exprID);
						expr_PlainStr = expr_PlainStr.replace("<%=", "");
						expr_PlainStr = expr_PlainStr.replace("%>", "");
						taskValues.put("expressionValue", expr_PlainStr);
						break;
				}
			}
			else if(commentTask != null) {
				// A stand-alone comment task is read at position 0 and appended under the parentID
				// the caller passed.
				generateCommentTask(templateID, 0L, parentID, level);
			}

		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception", ex);
		}
		// Entries without a taskName, such as an ignored fetch or a picklist add with no set-value
		// row, are dropped here.
		if (isAdd && taskValues.containsKey("taskName")) {
			taskList.add(taskValues);
		}
	}

	/**
	 * Returns the NAME text of the Expressions row for the ID; callers cast it to String or call
	 * toString on it, so a matching row is assumed.
	 */
	public Object getExpressionString(Long expressionID) {
		Row expressionRow = null;
		try {
			expressionRow = dob.getRow("Expressions", new Criteria(new Column(
					"Expressions", "EXPRESSION_ID"), expressionID, 0));
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception", ex);
		}
		return expressionRow.get("NAME");
	}

	/**
	 * Reports an expression's type by probing typed expression tables in a fixed order and
	 * returning the first hit: string, date, long, float, bool, a list name, map, xml, then null.
	 * No hit, or an exception, returns null.
	 */
	public String getExpressionType(Long expressionID) {
		String expressionType = null;
		try {
			Row expressionRow = dob.getRow("String_Expressions", new Criteria(new Column(
					"String_Expressions", "STRING_EXPRESSION_ID"), expressionID, 0));
			if(expressionRow != null){
				return "" + "string";
			}
			expressionRow = dob.getRow("Time_Expressions", new Criteria(new Column(
					"Time_Expressions", "TIME_EXPRESSION_ID"), expressionID, 0));
			if(expressionRow != null){
				return "" + "date";
			}
			expressionRow = dob.getRow("Integral_Expressions", new Criteria(new Column(
					"Integral_Expressions", "INTEGRAL_EXPRESSION_ID"), expressionID, 0));
			if (expressionRow != null) {
				return "" + "long";
			}
			expressionRow = dob.getRow("Numeric_Expressions", new Criteria(new Column(
					"Numeric_Expressions", "NUMERIC_EXPRESSION_ID"), expressionID, 0));
			if (expressionRow != null) {
				return "" + "float";
			}
			expressionRow = dob.getRow("Boolean_Expressions", new Criteria(new Column(
					"Boolean_Expressions", "BOOLEAN_EXPRESSION_ID"), expressionID, 0));
			if (expressionRow != null) {
				return "" + "bool";
			}
			expressionRow = dob.getRow("List_Expressions", new Criteria(new Column(
					"List_Expressions", "LIST_EXPRESSION_ID"), expressionID, 0));
			// A list's ELEMENT_TYPE maps through listTypeExpressions, e.g. "Decimal" gives
			// "decimallist"; an element type not in the map gives "list".
			if (expressionRow != null) {
				String elemType = (String) expressionRow.get("ELEMENT_TYPE");
				elemType = listTypeExpressions.get(elemType.toLowerCase());
				if (elemType == null)
					elemType = "" + "list";
				return elemType;
			}
			expressionRow = dob.getRow("Map_Expressions", new Criteria(new Column(
					"Map_Expressions", "MAP_EXPRESSION_ID"), expressionID, 0));
			if (expressionRow != null) {
				return "" + "map";
			}
			expressionRow = dob.getRow("Xml_Node_Expressions", new Criteria(new Column(
					"Xml_Node_Expressions", "XML_NODE_EXPRESSION_ID"), expressionID, 0));
			if (expressionRow != null) {
				return "" + "xml";
			}
			// The null type spans two tables; the same combined criteria is run against each of
			// them.
			Criteria nullCr = new Criteria(new Column(
					"Null_Template_Vars", "NULL_EXPRESSION_ID"), expressionID, 0);
			nullCr = nullCr.or(new Criteria(new Column(
					"Null_Expressions", "NULL_EXPRESSION_ID"), expressionID, 0));
			expressionRow = dob.getRow("Null_Template_Vars", nullCr);
			if (expressionRow != null || dob.getRow("Null_Expressions", nullCr) != null) {
				return "" + "null";
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception", ex);
		}
		return expressionType;
	}

	/**
	 * Resolves a parameter set to expression text: with isMultiple, a list with one text per
	 * Parameter_List_Values row in read order; otherwise the text of a single matching row. An
	 * exception returns null.
	 */
	public Object getParamValues(Long parameterID, boolean isMultiple) {
		try {
			if (isMultiple) {
				List expressionValues = new ArrayList();
				Iterator paramRows = dob.getRows("Parameter_List_Values",
						new Criteria(new Column("Parameter_List_Values", "PARAMETER_ID"), parameterID, 0));
				while (paramRows.hasNext()) {
					Row parameterRow = (Row) paramRows.next();
					Long paramExpressionID = (Long) parameterRow.get("EXPRESSION_ID");
					expressionValues.add(getExpressionString(paramExpressionID));
				}
				return expressionValues;
			} else {
				Row parameterRow = dob.getRow("Parameter_List_Values", new Criteria(new Column("Parameter_List_Values",
						"PARAMETER_ID"), parameterID, 0));
				Long paramExpressionID = (Long) parameterRow.get("EXPRESSION_ID");
				return getExpressionString(paramExpressionID);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception", ex);
		}
		return null;
	}

	/**
	 * Adds three &nbsp; for each level above 1. Level 1 gives "", and level 3 gives six &nbsp;.
	 */
	public String getLevelSpace(int level) {
		String levelSpace = "";
		for (int i = 1; i < level; i++) {
			levelSpace += "&nbsp;&nbsp;&nbsp;";
		}
		return levelSpace;
	}

	/**
	 * Collects the sort and limit settings of a fetch task. Sort columns are joined with " , " and
	 * marked " desc" when descending, e.g. Name ascending then Age descending gives "Name , Age
	 * desc"; startRange and endRange are expression texts.
	 */
	public HashMap getSortAndRangeDetails(Long templateID) {
		HashMap sortAndRange = new HashMap();
		try {
			Iterator sortIterator = dob.getRows("Cr_DataObj_Order", new Criteria(new Column(
					"Cr_DataObj_Order", "TASK_TEMPLATE_ID"), templateID, 0));
			Row limitRow = dob.getRow("Cr_DataObj_Limit", new Criteria(new Column(
					"Cr_DataObj_Limit", "TASK_TEMPLATE_ID"), templateID, 0));
			String sortColumn = null;
			while (sortIterator.hasNext()) {
				Row sortRow = (Row) sortIterator.next();
				if (sortColumn != null)
					sortColumn = sortColumn + " , " + sortRow.get("COLUMN_NAME");
				else
					sortColumn = (String) sortRow.get("COLUMN_NAME");
				boolean isAsc = (boolean) sortRow.get("IS_ASCENDING");
				if (!isAsc)
					sortColumn += " desc";
			}

			// sortColumn is stored even when null, so the key is always present after a successful
			// lookup.
			sortAndRange.put("sortColumn", sortColumn);

			// endRange is added only when END_RANGE is set, so the map can lack that key.
			if (limitRow != null) {
				sortAndRange.put("startRange", getExpressionString((Long) limitRow.get("START_RANGE")));
				Long endRange = (Long) limitRow.get("END_RANGE");
				if (endRange != null)
					sortAndRange.put("endRange", getExpressionString(endRange));
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception", ex);
		}
		return sortAndRange;
	}

	/**
	 * Emits one Comment entry for a unit's comment at one position, with templateID
	 * "<unit>-<position>", e.g. "42-1". Position 1 is used for comment tasks lifted ahead of a
	 * block header and 0 for stand-alone comment tasks.
	 */
	public void generateCommentTask(Long workflowUnitID, long position, String parentID, int level) throws DataAccessException {
		Criteria commentCri = new Criteria(new Column("Comments_WEL", "WORKFLOW_UNIT_ID"), workflowUnitID, 0);
		commentCri = commentCri.and(new Criteria(new Column("Comments_WEL", "COMMENT_POSITION"), position, 0));
		Row commentRow = dob.getRow("Comments_WEL", commentCri);
		String commentStr = (String) commentRow.get("COMMENT_STRING");
		HashMap commentTaskValues = new HashMap();
		commentTaskValues.put("taskName", "Comment");
		commentTaskValues.put("templateID", workflowUnitID + "-" + position);
		commentTaskValues.put("parentID", parentID);
		commentTaskValues.put("levelSpace", getLevelSpace(level));
		commentTaskValues.put("level", level);

		String expressionVal = commentStr.substring(2);
		if (commentStr.startsWith("/*")) {
			commentTaskValues.put("beginStr", "/*");
			commentTaskValues.put("endStr", "*/");
			expressionVal = commentStr.substring(2, commentStr.length() - 2);
			expressionVal = expressionVal.replaceAll("<br><mybr></mybr>", "\n");
			expressionVal = expressionVal.replaceAll("<BR><MYBR></MYBr>", "\n");
			commentTaskValues.put("expressionValue", expressionVal);
		} else {
			commentTaskValues.put("beginStr", "//");
			commentTaskValues.put("expressionValue", expressionVal);
		}
		taskList.add(commentTaskValues);
	}

	/**
	 * Emits every stored comment of a unit at one position; the counter i keeps IDs distinct, e.g.
	 * template 42 at position 5 yields "42-5-0" and "42-5-1". No matching rows add nothing.
	 */
	public void generateComment(Long templateID, long type, String parentID, int level) {
		try {
			Criteria commentCri = new Criteria(new Column("Comments_WEL", "WORKFLOW_UNIT_ID"), templateID, 0);
			commentCri = commentCri.and(new Criteria(new Column("Comments_WEL", "COMMENT_POSITION"), type, 0));
			Iterator<Row> commentIter = dob.getRows("Comments_WEL", commentCri);
			int i = 0;
			HashMap commentTaskValues = new HashMap();
			while (commentIter.hasNext()) {

				Row commentRow = commentIter.next();
				String commentStr = (String) commentRow.get("COMMENT_STRING");

				commentTaskValues = new HashMap();
				commentTaskValues.put("taskName", "Comment");
				commentTaskValues.put("templateID", templateID + "-" + type + "-" + i);
				commentTaskValues.put("parentID", parentID);
				commentTaskValues.put("levelSpace", getLevelSpace(level));
				commentTaskValues.put("level", level);

				String expressionVal = commentStr.substring(2);
				if (commentStr.startsWith("/*")) {
					commentTaskValues.put("beginStr", "/*");
					commentTaskValues.put("endStr", "*/");
					expressionVal = commentStr.substring(2, commentStr.length() - 2);
					expressionVal = expressionVal.replaceAll("<br><mybr></mybr>", "\n");
					expressionVal = expressionVal.replaceAll("<BR><MYBR></MYBr>", "\n");
					commentTaskValues.put("expressionValue", expressionVal);
				} else {
					commentTaskValues.put("beginStr", "//");
					commentTaskValues.put("expressionValue", expressionVal);
				}
				taskList.add(commentTaskValues);
				i++;
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception", ex);
		}
	}

	/**
	 * Emits a line comment with fixed text in place of a task whose target no longer exists; its
	 * templateID is the raw ID, without a position suffix.
	 */
	public void generateEmptyComment(Long templateID, String parentID, int level, String commentString) {
		try {
			HashMap commentTaskValues = new HashMap();
			commentTaskValues.put("taskName", "Comment");
			commentTaskValues.put("templateID", templateID);
			commentTaskValues.put("parentID", parentID);
			commentTaskValues.put("levelSpace", getLevelSpace(level));
			commentTaskValues.put("level", level);
			commentTaskValues.put("beginStr", "//");
			commentTaskValues.put("expressionValue", commentString);
			taskList.add(commentTaskValues);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception", ex);
		}
	}

	/**
	 * Fills taskValues for an insert: formName comes from the form field details of the numeric
	 * NVIEW_NAME, and fieldsList holds one map per form field that has a value expression. When
	 * taskID is given, that assignment task's variable becomes variableName.
	 */
	public void addInsertRecordTask(Long templateID, Long taskID) {
		try{
			// Called from both the Insert_Record branch and the integer-task branch; with no
			// insert row, only the variable-name step runs.
			Row insertNViewTask = dob.getRow("InsertRow_NView_Task", new Criteria(new Column("InsertRow_NView_Task", "TASK_TEMPLATE_ID"), templateID, 0));
			if(insertNViewTask != null){
				taskValues.put("taskName", "Insert_Record");
				String strFormID = (String) insertNViewTask.get("NVIEW_NAME");
				// NVIEW_NAME holds the form ID as text; a non-numeric value throws, and the catch
				// leaves taskValues with what was set before.
				Long formID = new Long(strFormID);
				JSONObject formFieldDetails = GenerateScriptUINew.getFormFieldDetails(null, formID, false);
				taskValues.put("formName", formFieldDetails.get("formLinkName"));				
				Iterator<Row> exprRows = dob.getRows("InsertRow_NView_Expr_Task",new Criteria(new Column("InsertRow_NView_Expr_Task", "TASK_TEMPLATE_ID"), templateID, 0));
				HashMap fieldValues = new HashMap();
				while(exprRows.hasNext()){
					Row fieldValue = exprRows.next();
					String tName = (String) fieldValue.get("TABLE_NAME");
					String talias = tName;
					String colName = (String)fieldValue.get("COLUMN_NAME");
					Long fieldExprID = (Long)fieldValue.get("EXPRESSION_ID");
					Long pathID = (Long)fieldValue.get("PATH_ID");
					// For a field reached through a path, the TABLE_ALIAS of the third
					// Rename_Table_In_Path row read replaces the table name in the key.
					if(pathID != null && pathID > 0){
						Iterator<Row> pathRowsIter = dob.getRows("Rename_Table_In_Path", new Criteria(new Column("Rename_Table_In_Path", "PATH_ID"), pathID, 0));
						int i = 0;
						while(pathRowsIter.hasNext()){
							Row pathRow = pathRowsIter.next();
							if(i == 2)
								talias = (String)pathRow.get("TABLE_ALIAS");
							i++;
						}
					}
					// Keys join the table or alias with the column without a separator, e.g.
					// "Orders" and "Amount" give "OrdersAmount", and are matched the same way
					// below.
					fieldValues.put(talias+colName, getExpressionString(fieldExprID));
				}				
				// The field list is a JSON array in the same details object that supplied
				// formLinkName.
				JSONArray fieldsArray = (JSONArray) formFieldDetails.get("fields");
				List fieldsList = new ArrayList();
				for(int i =0; i < fieldsArray.length() ; i++){
					HashMap fieldDetailsMap = new HashMap();
					JSONObject fieldDetails = (JSONObject) fieldsArray.get(i);
					String colName = null;
					String tname = String.valueOf(fieldDetails.get("tname"));
					if(fieldDetails.has("colName"))
						colName = String.valueOf(fieldDetails.get("colName"));
					// A field that has a talias uses it instead of tname to build its key, so
					// values stored under a path alias are found.
					String fieldValKey = tname+colName;
					if(fieldDetails.has("talias"))
						fieldValKey = String.valueOf(fieldDetails.get("talias"))+colName;
					// Only fields with a value reach fieldsList; each copy carries every JSON key
					// of the field plus fieldValue.
					if(fieldValues.containsKey(fieldValKey)){
						Iterator<String> jsonKeys = fieldDetails.keys();
						while(jsonKeys.hasNext()){
							String fieldDetName = jsonKeys.next();
							fieldDetailsMap.put(fieldDetName, fieldDetails.get(fieldDetName));
						}
						fieldDetailsMap.put("fieldValue",fieldValues.get(fieldValKey));
						fieldsList.add(fieldDetailsMap);
					}
				}
				taskValues.put("fieldsList", fieldsList);
			}
			if(taskID != null){
				Row updTemplVars = dob.getRow("Update_Template_Vars",new Criteria(new Column("Update_Template_Vars", "TASK_TEMPLATE_ID"), taskID, 0));
				taskValues.put("variableName",updTemplVars.get("VARIABLE_NAME"));
			}					
		}catch(Exception ex){
			logger.log(Level.SEVERE, "Exception", ex);
		}

	}

	/**
	 * Parses an HTML fragment as XML and returns the attributes of every element named tagName; a
	 * later element's attribute overwrites an earlier one of the same name. A fragment that fails
	 * to parse is logged and gives an empty map.
	 */
	public static HashMap getHtmlAttributes(String htmlContent, String tagName) {
		// Escape & so that attribute values parse properly
		htmlContent = htmlContent.replaceAll("&", "&amp;");

		HashMap attrList = new HashMap();

		InputSource strRead = new InputSource(new StringReader(htmlContent));
		try {
			DocumentBuilder db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
			Document dom = db.parse(strRead);
			// getElementsByTagName searches the whole document, so nested elements with the name
			// are included.
			NodeList nodeList = dom.getElementsByTagName(tagName);
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node elem = nodeList.item(i);
				NamedNodeMap namedNodeMap = elem.getAttributes();
				for (int j = 0; j < namedNodeMap.getLength(); j++) {
					Node attrNode = namedNodeMap.item(j);
					String attrNodeVal = attrNode.getNodeValue().toString();
					// The parser resolves each &amp; once, which leaves the entities that were in
					// the original text. These lines then decode them. Example: the attribute text
					// a&lt;b is escaped to a&amp;lt;b, parsed to a&lt;b, and returned as a<b.
					attrNodeVal = attrNodeVal.replaceAll("&amp;", "&");
					attrNodeVal = attrNodeVal.replaceAll("&lt;", "<");
					attrNodeVal = attrNodeVal.replaceAll("&gt;", ">");
					attrList.put(attrNode.getNodeName(), attrNodeVal);
				}
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception", ex);
		}
		return attrList;
	}
	
	/**
	 * Parses an XML string and returns the text content of each top-level node of the document,
	 * e.g. "<a><b>x</b><c>y</c></a>" gives ["xy"]. A parse failure is logged and gives an empty
	 * list.
	 */
	public static List getXmlContentValue(String xmlContent){
		List contentList = new ArrayList();
		InputSource strRead = new InputSource(new StringReader(xmlContent));
		try{
			DocumentBuilder db = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
			Document dom = db.parse(strRead);
			NodeList nodeList = dom.getChildNodes();
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node elem = nodeList.item(i);
				String nodeVal = elem.getTextContent();
				contentList.add(nodeVal);
			}
		}catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception", ex);
		}
		return contentList;
	}


	/**
	 * Maps a declared variable type to a script type: types containing "nview" drop their first
	 * six characters, list types resolve their element type through List_Variables, and other
	 * types go through primitiveDataType. Any exception returns null.
	 */
	private String convertType(String type, String listVariableName){
		String tmpType = type.toLowerCase();
		try{
			if(tmpType.contains("nview")){
				return type.substring(6);
			}
			else if(tmpType.contains("list")){
				// "return-type" is a marker rather than a List_Variables name, so a list return
				// type is just "list".
				if(listVariableName.equalsIgnoreCase("return-type")){
					return "list";
				}
				Row listVarRow = dob.getRow("List_Variables",new Criteria(new Column("List_Variables", "VARIABLE_NAME"),listVariableName, 0));
				String listElemType = (String)listVarRow.get("ELEMENT_TYPE");

				String listExprType = listTypeExpressions.get(listElemType.toLowerCase());
				if (listExprType == null)
					listExprType = "list";
				return listExprType;
			}
			return primitiveDataType.get(tmpType);
		}
		catch(Exception e){
			return null;
		}
	}

	/**
	 * Adds OpenTag and CloseTag flags to every non-HTML entry so a run of plain entries between
	 * HTML entries is opened by its first and closed by its last; HTML entries get no flags. Each
	 * entry needs a taskName. Example: HTML, A, B, HTML gives A open only and B close only; a lone
	 * plain entry both opens and closes.
	 */
	public void addOpenCloseTags() {
		HashMap currentTaskValue = new HashMap();
		HashMap previousTaskValue = new HashMap();
		HashMap nextTaskValue = new HashMap();
		String currentTaskName = null;
		String previousTaskName = null;
		String nextTaskName = null;
		boolean openTag = false;
		boolean closeTag = false;
		int tasklen = taskList.size();
		for (int i = 0; i < tasklen; i++) {
			openTag = false;
			closeTag = false;
			currentTaskValue = (HashMap) taskList.get(i);
			currentTaskName = (String) currentTaskValue.get("taskName");
			// Middle entries look at both neighbours; the last and first entries are handled below
			// because each lacks one neighbour.
			if (i > 0 && i <= tasklen - 2 && !htmlViewTasks.contains(currentTaskName.toLowerCase())) {
				previousTaskValue = (HashMap) taskList.get(i - 1);
				previousTaskName = (String) previousTaskValue.get("taskName");
				nextTaskValue = (HashMap) taskList.get(i + 1);
				nextTaskName = (String) nextTaskValue.get("taskName");
				if (htmlViewTasks.contains(previousTaskName.toLowerCase()))
					openTag = true;
				if (htmlViewTasks.contains(nextTaskName.toLowerCase()))
					closeTag = true;
			} else if (i == tasklen - 1 && !htmlViewTasks.contains(currentTaskName.toLowerCase())) {
				// The last entry always closes, and opens when it is also the first or follows an
				// HTML entry.
				previousTaskValue = i > 0 ? (HashMap) taskList.get(i - 1) : new HashMap();
				previousTaskName = (String) previousTaskValue.get("taskName");
				if (i == 0 || htmlViewTasks.contains(previousTaskName.toLowerCase()))
					openTag = true;
				closeTag = true;
			} else if (i == 0 && !htmlViewTasks.contains(currentTaskName.toLowerCase())) {
				// The first entry of a longer list always opens, and also closes when the next
				// entry is HTML.
				openTag = true;
				nextTaskValue = (HashMap) taskList.get(i + 1);
				nextTaskName = (String) nextTaskValue.get("taskName");
				if (htmlViewTasks.contains(nextTaskName.toLowerCase()))
					closeTag = true;
			}
			// HTML entries are left untouched; set writes back the same map that was just changed
			// in place.
			if (!htmlViewTasks.contains(currentTaskName.toLowerCase())) {
				currentTaskValue.put("OpenTag", openTag);
				currentTaskValue.put("CloseTag", closeTag);
				taskList.set(i, currentTaskValue);
			}
		}
	}
	
	/**
	 * True when Comments_WEL has a comment for this unit at this position; used with position 1 to
	 * spot comment tasks at the head of a child chain.
	 */
	private boolean isCommentTask(Long workflowUnitID, int position) throws DataAccessException
	{
		Criteria cr = new Criteria(new Column("Comments_WEL", "WORKFLOW_UNIT_ID"), workflowUnitID, 0);
		cr = cr.and(new Criteria(new Column("Comments_WEL", "COMMENT_POSITION"), position, 0));
		if (dob.getRow("Comments_WEL", cr) != null)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the unit ID of a statement; the statement row is expected to exist.
	 */
	private Long getWorkflowUnitID(Long statementID) throws DataAccessException
	{
		Row workflowStatementRow = dob.getRow("Workflow_Statements", new Criteria(new Column("Workflow_Statements", "STATEMENT_ID"), statementID, 0));
		return (Long)workflowStatementRow.get("WORKFLOW_UNIT_ID"); 
	}
	
	/**
	 * Returns the next statement ID, which is 0 at the end of a chain.
	 */
	private Long getNextStatementID(Long statementID) throws DataAccessException
	{
		Row workflowStatementRow = dob.getRow("Workflow_Statements", new Criteria(new Column("Workflow_Statements", "STATEMENT_ID"), statementID, 0));
		return (Long)workflowStatementRow.get("NEXT_STATEMENT_ID");
	}
	
	/**
	 * Exact, case-sensitive membership in formActions.
	 */
	public static boolean isFormAction(String actionType)
	{
		return formActions.contains(actionType) ;
	}
	/**
	 * Exact, case-sensitive membership in formCompActions.
	 */
	public static boolean isFormCompAction(String actionType)
	{
		return formCompActions.contains(actionType) ;
	}
	/**
	 * Exact, case-sensitive membership in subFormCompActions.
	 */
	public static boolean isSubFormCompAction(String actionType)
	{
		return subFormCompActions.contains(actionType) ;
	}
}
