/*
 * Turns a parsed script workflow (a WorkFlow holding tasks, rules, variables and table paths) into
 * rows of a persistence DataObject: template, variable, statement, expression and per-task tables.
 * writeToDB is the entry point. It copies the workflow's lookup maps into fields, stores table
 * paths, and hands shared state to a DelugevalueObj that every UpdateDelugeExpressions call reads.
 * It then writes the workflow header and walks the statements in key order. Statements form a
 * linked chain: each gets a Statements row and a Workflow_Statements row naming its unit and the
 * next statement, and the next statement's row is reserved ahead and passed along. Loops and
 * if/else branches build their own sub-chains recursively through addNewTask and addNewRule, while
 * fields such as latestTaskRow, dummyTaskRowBeforeRule, dOContextList and isTerminateWfTask carry
 * state between calls, so one instance serves one workflow written in source order.
 */
package com.adventnet.appcreator.populate.deluge;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.PopulateWorkflow;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.wel.util.MetadataUtil;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.appcreator.wel.welobj.PathVariableDeclaration;
import com.adventnet.appcreator.wel.welobj.Rule;
import com.adventnet.appcreator.wel.welobj.WorkFlow;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.WELUtil;
import com.adventnet.appcreator.wel.welobj.Expression;
import com.adventnet.appcreator.wel.welobj.Task;
import com.adventnet.appcreator.wel.welobj.WorkFlowTemplateVariable;
import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;
import com.adventnet.appcreator.parser.expression.ExpressionParser;
import com.adventnet.appcreator.parser.page.PageCreator;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DelugePopulationUtil;
import com.adventnet.appcreator.util.ReportsUtil;
import com.adventnet.appcreator.wel.util.WorkEngineUtil;
import com.adventnet.appcreator.wel.welobj.CreateDOorCollectionTask;
import com.adventnet.appcreator.wel.welobj.DeleteRowTask;
import com.adventnet.appcreator.wel.welobj.DummyTask;
import com.adventnet.appcreator.wel.welobj.EmailAttachment;
import com.adventnet.appcreator.wel.welobj.ExternalTask;
import com.adventnet.appcreator.wel.welobj.FormJSTask;
import com.adventnet.appcreator.wel.welobj.GenerateJs;
import com.adventnet.appcreator.wel.welobj.GenerateJsListFns;
import com.adventnet.appcreator.wel.welobj.GenerateJsPopup;
import com.adventnet.appcreator.wel.welobj.GenerateJsSetValue;
import com.adventnet.appcreator.wel.welobj.HtmlContentTask;
import com.adventnet.appcreator.wel.welobj.InsertRowTask;
import com.adventnet.appcreator.wel.welobj.IterateDOArrayTask;
import com.adventnet.appcreator.wel.welobj.ListOperatorTask;
import com.adventnet.appcreator.wel.welobj.MapOperatorTask;
import com.adventnet.appcreator.wel.welobj.NViewCriteriaGenTask;
import com.adventnet.appcreator.wel.welobj.OpenUrlTask;
import com.adventnet.appcreator.wel.welobj.PrintTask;
import com.adventnet.appcreator.wel.welobj.SendMailTask;
import com.adventnet.appcreator.wel.welobj.ShareTask;
import com.adventnet.appcreator.wel.welobj.SubFormGenerateJsTask;
import com.adventnet.appcreator.wel.welobj.TerminateWorkflowTask;
import com.adventnet.appcreator.wel.welobj.UpdateVariablesTask;
import com.adventnet.appcreator.wel.welobj.WhileLoopTask;
import com.adventnet.appcreator.wel.welobj.WorkFlowTask;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.appcreator.wel.welobj.IteratorTask;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.appcreator.wel.welobj.Declaration;
import com.adventnet.appcreator.wel.welobj.AnnotationGroup;
import com.adventnet.appcreator.wel.welobj.RangeParams;
import com.adventnet.appcreator.wel.welobj.SortingParams;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.appcreator.wel.welobj.Comment;
import com.adventnet.appcreator.alias.CriteriaException;
import java.util.logging.Level;
import com.adventnet.appcreator.util.DataModelConstants;

public class PopulateDelugeTaskTemplates{
	/**
	 * Class logger; isFormDOVar logs unexpected symbol lookup failures through it before
	 * rethrowing them as WELParserException.
	 */
	private static Logger out = Logger.getLogger(PopulateDelugeTaskTemplates.class.getName());
	
	/**
	 * Shared context for expression building: initializeValueObj gives it the workflow, the target
	 * DataObject and the maps and lists held below, and every UpdateDelugeExpressions built in
	 * this class receives it. It must be filled before the first expression is built.
	 */
	DelugevalueObj valueObj= new DelugevalueObj();
    
	/**
	 * The Workflow_Templates row of the workflow being written. The header builders set it, and
	 * task templates, statements, rules, variables and symbols all take its WORKFLOW_TEMPLATE_ID
	 * as their owner, so it must be set before any statement is written.
	 */
	Row wfTemplatesRow=null;
	/**
	 * Statements row reserved for the first statement after the workflow header. The header
	 * builders set it, and addToStatementTables passes it to the first top-level statement; after
	 * that each statement hands its own reserved row to the next through return values instead.
	 */
	Row nextStatementTableRow=null;
	/**
	 * Templates row of the most recently created task. updateTaskTemplatesTable updates it as a
	 * side effect, and every UpdateDelugeExpressions constructor receives it, so expressions built
	 * after a task's template rows see that task.
	 */
	Row latestTaskRow=null;
	
	/**
	 * Workflow being written; set by writeToDB or getDummyWorkflow and read by the client-action
	 * checks, the variable order list and the subform field bookkeeping.
	 */
	WorkFlow workflow=null;
	
	/**
	 * Declared template variables of the workflow, filled from the WorkFlow in writeToDB and given
	 * to valueObj.
	 */
	HashMap wfTemplateVarsHash=null;
    HashMap localwfTemplateVarsHash=null;
    /**
     * Maps a symbol name to "TABLE.COLUMN" text; addToSymbolTable turns each entry into a
     * Table_Column_Symbols row.
     */
    HashMap symbolNameDeclarationHash = null;
	
    String globalClasspath="";
    /**
     * Maps a variable name to its Template_Variables row. Header variables and variables first
     * assigned in the body are put here, and assignments look names up to decide whether to create
     * a variable or check the new value against the existing type.
     */
    HashMap externalAndWorkflowTaskRowHash = new HashMap();
    ArrayList workflowArrayVariableList=null;
    /**
     * Maps a variable name to its Template_Data row, plus "name.TABLECOL" to the
     * Extended_Template_Data row of a table-column variable; valueObj receives this map too.
     */
    HashMap externalAndWorkflowTemplatesDataHash = new HashMap();
    HashMap relvarDeclarationHash = null;
    HashMap localVariableDecExpHash = new HashMap();
    
    /**
     * Return flag. It becomes true when a status-0 terminate is written, and when a rule ends with
     * every branch terminating; addNewRule clears it at the end of every rule before deciding.
     * writeToDB reads the final value to require a return in non-void functions and HTML pages.
     */
    boolean isTerminateWfTask = false;
    /**
     * Set by addNewRule when all its branches terminate, so that an enclosing addNewRule counts
     * the nested rule as one terminating statement and then clears the flag again.
     */
    boolean isAddTerminateWfTask = false;
    boolean isRule = false;
    
    /**
     * Templates row of the DummyTask that addDummyTask places before each rule; it is passed to
     * every expression built afterwards.
     */
    Row dummyTaskRowBeforeRule = null;
    HashMap relvarsRowHash = new HashMap();
    /**
     * Loop contexts handed to valueObj; the same list object is also passed through
     * addTaskAndRules and every nested addNewTask and addNewRule call.
     */
    List iteratTaskContextList = new ArrayList();
    List collIteratTaskContextList = new ArrayList();
    /**
     * Table context of the workflow; addToArgContext can also add tables to it when an annotation
     * group is both fetched and added to the context.
     */
    HashMap workflowContextHash = null;
    /**
     * Tables whose rows are known from the workflow's arguments, with their columns and keys, and
     * the order they were added; updateAnnotationGrp consults both to check the matching keyword.
     */
    HashMap workflowArgContextHash = new HashMap();
    List workflowArgContextList = new ArrayList();
    String ipAddress = null;
    
    /**
     * Passed unchanged to every UpdateDelugeExpressions constructor in this class.
     */
    Row lastBooleanRegExpRow = null;
    
    /**
     * Names of data-object variables that statements may reference at the current point. Header
     * nview and personality variables are added at start, created nview variables when their task
     * is written, and a loop variable only for the duration of its loop body.
     */
    List dOContextList = new ArrayList();
    List iterateTableInDOContextList = new ArrayList();
    
    List persRowCache = new ArrayList();
    /**
     * Fetched annotation groups keyed by table name, so that a later group whose matching resolves
     * to a parent table can check that table's group for uniqueness.
     */
    Hashtable tableDeclHash = new Hashtable();

    /**
     * Collection variables and their table names, taken from the workflow; the header writes the
     * workflow's own collection variables from collectionDeclHash.
     */
    List collVariableList = null;
    HashMap collectionDeclHash = null;
    
    ArrayList declaredVarsList = new ArrayList();
    
    /**
     * Id of the form whose script this is, or null for scripts not tied to a form; isFormScript,
     * getAppID, validateDefaultField and several form-field checks depend on it.
     */
    Long formID = null;
    /**
     * Application id; may be supplied to writeToDB or filled lazily by getAppID.
     */
    Long appID = null;
    
    boolean ignoreFromAddress = false;
    
    public void setIgnoreFromAddress(boolean ignoreFromAddress) {
		this.ignoreFromAddress = ignoreFromAddress;
	}

	public boolean ignoreFromAddress() {
	    	return this.ignoreFromAddress;
	    }
    
    /**
     * A script counts as a form script exactly when a form id was supplied, whatever the workflow
     * action.
     */
    public boolean isFormScript() {
    	if(getScriptFormID()==null) {
    		return false;
    	}
    	return true;
    }
    
    public Long getScriptFormID() {
    	return formID;
    }
    
    
    /**
     * Resolves the application id once: when none was supplied and the script belongs to a form,
     * it is looked up from the form id and cached in appID. Otherwise the stored value is
     * returned, which stays null for a script with neither id.
     */
    public Long getAppID() throws DataAccessException {
    	if(appID == null) {
    		if(isFormScript()) {
    			appID = AppCreatorUtil.getAppIdForPageCompId(getScriptFormID());
    		}
    	}
    	return appID;
    }
    
    /**
     * Overload without a SymbolAliasImpl; valueObj then carries a null symbol alias, so tasks that
     * read field metadata through it need the other overload.
     */
    public DataObject writeToDB(WorkFlow workflow,DataObject dataObject,boolean dataAccess, Long formID, Long appID, CreatorRequest populateRequest) throws Exception {
        return writeToDB(workflow,dataObject, dataAccess, formID, appID, null, populateRequest);
    }
    /**
     * Fills dataObject with every row for workflow and returns the same DataObject. Order matters:
     * paths first, then valueObj, then the header (which sets wfTemplatesRow and the first
     * reserved statement row), then the statements. Parse and type errors surface as
     * WELParserException or PopulateException and leave the rows added so far in dataObject.
     */
    public DataObject writeToDB(WorkFlow workflow,DataObject dataObject,boolean dataAccess, Long formID, Long appID, SymbolAliasImpl symbolAlias, CreatorRequest populateRequest) throws Exception {

       this.workflow=workflow;        
        // The returned map is not kept here; addToStatementTables asks the workflow for it again.
        workflow.getTaskHash();
        
        // Each lookup map is copied into a field because the header builders, addNewTask and
        // initializeValueObj read them from the fields rather than from the workflow.
        symbolNameDeclarationHash = workflow.getSymbolNameDeclarationHash();
        wfTemplateVarsHash = workflow.getWorkFlowTemplateVariableHash();
        localwfTemplateVarsHash = workflow.getVariableDeclarationHash();
        globalClasspath = workflow.getClasspath();
        relvarDeclarationHash = workflow.getRelvarVariableDeclarationHash();
        workflowContextHash = workflow.getWorkflowContextHash();
        workflowArrayVariableList = workflow.getWorkflowArrayVariableList();
        collVariableList = workflow.getCollectionVariableList();
        collectionDeclHash = workflow.getCollectionDeclHash();
        this.formID = formID;
        this.appID = appID;
        // Path declarations become Path_Definition, Rename_Table_In_Path and Tables_In_Path rows
        // and are checked against foreign keys before anything else is written; an invalid path
        // stops the whole write.
        persistPathInfo(workflow.getPathVariableDeclarationHash(),dataObject);
        
        // Must precede the header, because the header's given relvars are already built through
        // UpdateDelugeExpressions, which reads its context from valueObj.
        initializeValueObj(dataObject, symbolAlias);
        // Writes the header and sets wfTemplatesRow and nextStatementTableRow, both of which
        // addToStatementTables relies on.
        addToWorkFlowTemplatesTable(workflow,dataObject, populateRequest);    
        
        addToStatementTables(workflow,dataObject,iteratTaskContextList, populateRequest);        
        
        // Functions and HTML pages must end in a return unless they are void. isTerminateWfTask is
        // true only if the last relevant construct was a status-0 terminate or a rule whose every
        // branch terminates. Example: a function returning string whose body ends in an if without
        // an else fails with missing return statement, since that rule cannot count as
        // terminating.
        if(workflow.getAction().equals("USER_DEFINED") || workflow.getAction().equals("HTML_PAGE")) {
        	if(!isTerminateWfTask && !workflow.getReturnType().equalsIgnoreCase("VOID")) {
        		throw new WELParserException("missing return statement");
        	}
        }
        else {
        	// Other workflow actions drop variables nothing refers to; functions and HTML pages
        	// keep every declared variable.
        	removeUnUsedVariables(dataObject, workflow);
        }
    	return dataObject;
    }
    
    /**
     * Deletes the Template_Data rows of variables no task uses. Candidates are gathered in delList
     * and deleted only after the scan, so the Template_Variables iterator is never walking rows
     * that are being removed.
     */
    public static void removeUnUsedVariables(DataObject dataObject, WorkFlow workflow) throws DataAccessException {
		Iterator<Row> itr = dataObject.getRows("Template_Variables");
		List<Row> delList = new ArrayList();
    	while(itr.hasNext()){
    		Row varRow = itr.next();
    		// Each Template_Variables row is expected to have a matching Template_Data row whose
    		// VARIABLE_TYPE is set.
    		Row dataRow = dataObject.getRow("Template_Data", varRow);
    		String varType = (String) dataRow.get("VARIABLE_TYPE");
    		// NVIEW variables are decided separately: in a template-based workflow a subform field
    		// that is known but was never marked used is deleted; every other NVIEW variable is
    		// kept.
    		if(varType.equalsIgnoreCase("NVIEW")) {
    			String varName = (String) dataRow.get("VARIABLE_NAME");
    			if(workflow.getWorkflowType()!= null && workflow.getWorkflowType().intValue() == PopulateWorkflow.workflow_type_templatebased) {
    				if(workflow.getAllSubFormFields().containsKey(varName) && !workflow.getUsedSubFormFields().contains(varName)) {
        				delList.add(dataRow);
        			}
    			}
    			continue;
    		}
    		
    		// Tables whose rows may point at a variable's Template_Data row; getDataObject gathers
    		// those rows for dataRow into localObject.
    		List<String> handledFkList = new ArrayList();
    		handledFkList.add("Integral_Template_Vars");
    		handledFkList.add("Decimal_Template_Vars");
    		handledFkList.add("String_Template_Vars");
    		handledFkList.add("Time_Template_Vars");
    		handledFkList.add("Boolean_Template_Vars");
    		handledFkList.add("Pattern_Template_Vars");
    		handledFkList.add("Null_Template_Vars");
    		handledFkList.add("List_Template_Vars");
    		handledFkList.add("Iterate_List");

    		DataObject localObject = dataObject.getDataObject(handledFkList,dataRow);
    		
    		Row uTempRow = dataObject.getRow("Update_Template_Vars", varRow);
    		// The variable is deleted when localObject holds at most one table name and no
    		// Update_Template_Vars row is attached to its Template_Variables row.
    		if(localObject.getTableNames().size() <= 1 && uTempRow == null) {
    			delList.add(dataRow);
    		}
    	}
    	for(int i=0;i<delList.size();i++) {
    		dataObject.deleteRow(delList.get(i));
    	}
	}
    
    /**
     * Builds a separate instance that writes only a workflow header: templates, template
     * variables, workflow nview variables and one statement link, with no statements, comments,
     * personality or collection variables, annotations or relvars. appID is left unset, so
     * getAppID derives it from formID when one is given. The instance is returned so callers can
     * use its state, such as getValueObj.
     */
    public static PopulateDelugeTaskTemplates getDummyWorkflow(WorkFlow workflow,DataObject dataObject, Long formID, SymbolAliasImpl sym) throws Exception {
    	 PopulateDelugeTaskTemplates pdt = new PopulateDelugeTaskTemplates();
    	 pdt.workflow=workflow;        
         workflow.getTaskHash();
         pdt.wfTemplateVarsHash = workflow.getWorkFlowTemplateVariableHash();
         pdt.localwfTemplateVarsHash = workflow.getVariableDeclarationHash();
         pdt.symbolNameDeclarationHash = workflow.getSymbolNameDeclarationHash();
         pdt.wfTemplateVarsHash = workflow.getWorkFlowTemplateVariableHash();
         pdt.localwfTemplateVarsHash = workflow.getVariableDeclarationHash();
         pdt.globalClasspath = workflow.getClasspath();
         pdt.relvarDeclarationHash = workflow.getRelvarVariableDeclarationHash();
         pdt.workflowContextHash = workflow.getWorkflowContextHash();
         pdt.workflowArrayVariableList = workflow.getWorkflowArrayVariableList();
         pdt.collVariableList = workflow.getCollectionVariableList();
         pdt.collectionDeclHash = workflow.getCollectionDeclHash();
         pdt.formID = formID;
         // valueObj is filled before the header for the same reason as in writeToDB.
         pdt.initializeValueObj(dataObject, sym);
         pdt.addDummyWorkFlowTemplatesTable(workflow,dataObject);
         return pdt;
    } 
    
    /**
     * Stores each declared path. Each pair of adjacent tables must be joined by a foreign key, and
     * its FK columns become Tables_In_Path rows. Example: path A, B, C with B referencing A and C
     * referencing B gives pairs (A,B) and (B,C), three Rename_Table_In_Path rows with SEQUENCE_ID
     * 0, 1 and 2, and for each pair one Tables_In_Path row per FK column on each side.
     */
    private void persistPathInfo(HashMap pathDeclarationHash,DataObject dataObject) throws MetaDataException, DataAccessException, WELParserException {
		Iterator pathIter = pathDeclarationHash.keySet().iterator();
		while (pathIter.hasNext()) {
			Row secondRenameTableRow = null;
			// Aliases used so far in this path; it is reset per path, so aliases only need to be
			// unique within one path.
			List allTablesAliasList = new ArrayList();
        	String pathName = (String) pathIter.next();
        	// Added immediately so its generated PATH_ID can be copied into the rename and
        	// Tables_In_Path rows.
        	Row pathDefinitionRow=addToPathDefinitionTable(pathName,dataObject);
        	PathVariableDeclaration pathVarDecl = (PathVariableDeclaration) pathDeclarationHash.get(pathName);
        	List tableNamesList = pathVarDecl.getTablesList();
        	HashMap tableNamesHash = pathVarDecl.getTableNamesHash();
        	// Walks adjacent pairs: n tables give n-1 pairs, and a path of a single table writes
        	// only its Path_Definition row.
        	for(int i=0;i<tableNamesList.size()-1;i++) {
        		String tableName = (String) tableNamesList.get(i);
        		String secTableName = (String) tableNamesList.get(i+1);
        		// Optional explicit join columns for pair i, keyed by the pair index; element 0
        		// lists the columns on tableName and element 1 those on secTableName.
        		List columnsList = (List) tableNamesHash.get(i);
        		List leftColsList = null;
        		List rightColsList = null;
        		if(columnsList != null) {
	        		leftColsList = (List) columnsList.get(0);
	        		rightColsList = (List) columnsList.get(1);
        		}
        		
        		Row renameTablesInRow = null;
        		// Each table gets exactly one rename row: the first pair creates rows for both
        		// tables, and every later pair reuses the previous pair's second row as its first
        		// and creates only the new table's row, whose SEQUENCE_ID is the table's position
        		// in the path.
        		if(i==0) {
        			renameTablesInRow = addToRenameTableInPath(tableName,allTablesAliasList,pathDefinitionRow,dataObject,i);
        			secondRenameTableRow = addToRenameTableInPath(secTableName,allTablesAliasList,pathDefinitionRow,dataObject,i+1);
        		}
        		else {
        			renameTablesInRow = secondRenameTableRow;
        			secondRenameTableRow = addToRenameTableInPath(secTableName,allTablesAliasList,pathDefinitionRow,dataObject,i+1);
        		}
                
        		/* checking if table 1 is valid table */
        		if(!MetadataUtil.isTableNameValid(tableName)) {
        		   	// Rename rows are already in dataObject at this point; the exception aborts
        		   	// writeToDB as a whole.
        		   	throw new WELParserException(pathName+" is not valid. Table "+tableName+" is not present.");
        		}
        		/* checking if table 2 is valid table */
        		if(!MetadataUtil.isTableNameValid(secTableName)) {
        			throw new WELParserException(pathName+" is not valid. Table "+secTableName+" is not present.");
            	}

        		/* get foreign key definitions */
        		List fkDefnList = MetaDataUtil.getForeignKeys(tableName,secTableName);
        		/* checking if a relation exists between the given two tables */
        		ForeignKeyDefinition fdn = null;
        		// A null list means the tables are not related. An empty non-null list is passed
        		// on to validateColumns, which then finds no qualifying definition and rejects the
        		// path.
        		if(fkDefnList == null) {
        			throw new WELParserException("There is not direct relation between the tables "+tableName+" and "+secTableName);
        		}
        		/* If there is only one fk defn between the two tables */
        		else if(fkDefnList.size() == 1) {
        			fdn = (ForeignKeyDefinition) fkDefnList.get(0);
        		}
        		else {
        			// With several FKs between the same two tables, the explicit column lists must
        			// pick out exactly one of them.
        			fdn = validateColumns(fkDefnList, tableName, secTableName, leftColsList, rightColsList, pathName);
        		}
				// Whichever definition was chosen, its master and slave must be the two tables of
				// this pair, in either order.
				String masterTableName = fdn.getMasterTableName();
				String slaveTableName = fdn.getSlaveTableName();
				
        		/* checking if master table is the first table or second table in the path */
				if(!masterTableName.equals(tableName) && !(masterTableName.equals(secTableName))) {
					// the relation does not exist between the two tables
					throw new WELParserException("There is no relation between "+tableName+" and "+masterTableName);
				}
				if(!slaveTableName.equals(secTableName) && !(slaveTableName.equals(tableName))) {
					// the relation does not exist between the two tables
					throw new WELParserException("There is no relation between "+secTableName+" and "+slaveTableName);
				}
				
       		   	// The two lists are swapped when tableName is the master, so that
       		   	// tb1AttributeNames always belongs to tableName and tb2AttributeNames to
       		   	// secTableName; validateColumnsList and addToTablesInPath rely on that
       		   	// orientation.
       		   	List tb1AttributeNames = fdn.getFkColumns();
       		   	List tb2AttributeNames = fdn.getFkRefColumns();
       		   	
       		   	if(masterTableName.equals(tableName)) {
       		   		// reversing it
       		   		List temp = tb1AttributeNames;
       		   		tb1AttributeNames = tb2AttributeNames;
       		   		tb2AttributeNames = temp;
        		}

        		// Explicit columns are optional; when given, every listed column must appear among
        		// the FK columns on its own side of the pair.
        		if(leftColsList != null)
        			validateColumnsList(leftColsList,tb1AttributeNames,pathName,tableName);
        		if(rightColsList != null)
        			validateColumnsList(rightColsList,tb2AttributeNames,pathName,secTableName);
        		
        		// ATTRIBUTE_ORDER 0 marks the columns of the pair's first table and 1 those of the
        		// second, so an inner table of a longer path appears in two pairs, once as the
        		// right side and once as the left side.
        		if(i==0) {
        			// First table in path
        			addToTablesInPath(pathDefinitionRow,renameTablesInRow,0,tb1AttributeNames,dataObject);
        			addToTablesInPath(pathDefinitionRow,secondRenameTableRow,1,tb2AttributeNames,dataObject);
        		}
        		else if(i==tableNamesList.size()-2) {
        			// Last table in path
        			addToTablesInPath(pathDefinitionRow,renameTablesInRow,0,tb1AttributeNames,dataObject);
        			addToTablesInPath(pathDefinitionRow,secondRenameTableRow,1,tb2AttributeNames,dataObject);
        		}
        		else {
        			// table in between
        			addToTablesInPath(pathDefinitionRow,renameTablesInRow,0,tb1AttributeNames,dataObject);
        			addToTablesInPath(pathDefinitionRow,secondRenameTableRow,1,tb2AttributeNames,dataObject);
        		}
        	}
        }
	}
    
	/**
	 * Picks the single FK definition whose columns cover both explicit column lists. Every
	 * definition must still join the two tables, else WELParserException. A definition qualifies
	 * only when both leftColsList and rightColsList are non-null and fully contained, so with
	 * several FKs both sides must name their columns; zero or several qualifying definitions
	 * reject the path. Example: two FKs from B to A on columns X and Y; naming Y on B's side and
	 * its referenced column on A's side selects the Y definition.
	 */
	private ForeignKeyDefinition validateColumns(List fkDefnList,String tableName,String secTableName,List leftColsList,List rightColsList,String pathName) throws WELParserException {
		int validFKDefinitions = 0;
		ForeignKeyDefinition validFKDefn = null;
		for(int i=0;i<fkDefnList.size();i++) {
			ForeignKeyDefinition fdn = (ForeignKeyDefinition) fkDefnList.get(i);
			
    		// further validation required in case of multiple relations between the same two tables
			List tb1AttributeNames = fdn.getFkColumns();
	   		List tb2AttributeNames = fdn.getFkRefColumns();
	   		
	   		String masterTableName = fdn.getMasterTableName();
			String slaveTableName = fdn.getSlaveTableName();
			
			if(!masterTableName.equals(tableName) && !(masterTableName.equals(secTableName))) {
				// the relation does not exist between the two tables
				throw new WELParserException("There is no relation between "+tableName+" and "+masterTableName);
			}
			if(!slaveTableName.equals(secTableName) && !(slaveTableName.equals(tableName))) {
				// the relation does not exist between the two tables
				throw new WELParserException("There is no relation between "+secTableName+" and "+slaveTableName);
			}
			
			// Same orientation swap as in persistPathInfo, done per candidate before its columns
			// are compared.
			if(masterTableName.equals(tableName)) {
		   		List temp = tb1AttributeNames;
		   		tb1AttributeNames = tb2AttributeNames;
		   		tb2AttributeNames = temp;
    		}
			
			boolean validCol1Defn = false;
			if(leftColsList != null)
    			validCol1Defn = validateColumnsListInCaseOfMultipleFKDefn(leftColsList,tb1AttributeNames,pathName,tableName);
			
			boolean validCol2Defn = false;
    		if(rightColsList != null)
    			validCol2Defn = validateColumnsListInCaseOfMultipleFKDefn(rightColsList,tb2AttributeNames,pathName,secTableName);
    		
    		// Only the last qualifying definition is kept, but the count below rejects any result
    		// other than exactly one.
    		if(validCol1Defn && validCol2Defn) {
    			validFKDefinitions++;
    			validFKDefn = fdn;
    		}
		}
		if(validFKDefinitions == 0 || validFKDefinitions > 1) {
			throw new WELParserException("Path "+pathName+" not valid. Please check if you have specified the column names correctly");
		}
		
		return validFKDefn;
	}

	/**
	 * Returns false at the first listed column that is not among the FK columns of that side; an
	 * empty list returns true.
	 */
	private boolean validateColumnsListInCaseOfMultipleFKDefn(List colsList, List tblAttributeNames, String pathName, String tableName) {
		for(int i=0;i<colsList.size();i++) {
			String colName = (String) colsList.get(i);
			if(!tblAttributeNames.contains(colName)) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Same test as validateColumnsListInCaseOfMultipleFKDefn, but throws WELParserException naming
	 * the first offending column and table.
	 */
	private void validateColumnsList(List colsList,List tblAttributeNames,String pathName,String tableName) throws WELParserException {
		for(int i=0;i<colsList.size();i++) {
			String colName = (String) colsList.get(i);
			if(!tblAttributeNames.contains(colName)) {
				throw new WELParserException("Path "+pathName+" not valid. "+colName+" does not participate in the FK definitions in the table "+tableName);
			}
		}
	}
	
    private Row addToPathDefinitionTable(String pathName,DataObject dataObject) throws DataAccessException, WELParserException {
		Row pathRow = new Row("Path_Definition");
		pathRow.set("PATH_NAME", pathName);
		dataObject.addRow(pathRow);
		return pathRow;
	}

    /**
     * Aliases are made unique within the path by appending the counter to the current alias: for
     * tables Emp, Emp, Emp the aliases are Emp, Emp2 and Emp23, because the third try appends 3 to
     * the already taken Emp2. The row is added at once so its TABLE_ALIAS_ID can be read by
     * addToTablesInPath.
     */
    private Row addToRenameTableInPath(String tableName,List allTablesAliasList,Row pathRow,DataObject dataObject,int sequenceNo) throws DataAccessException, WELParserException {
    	Row renameTablesInPathRow = new Row("Rename_Table_In_Path");
    	renameTablesInPathRow.set("PATH_ID", pathRow.get("PATH_ID"));
    	renameTablesInPathRow.set("TABLE_NAME", tableName);
    	renameTablesInPathRow.set("SEQUENCE_ID",new Integer(sequenceNo));
    	int count = 1;
		String tableAlias = tableName;
		// keep appending the counter until the alias is unique within the path
		while(allTablesAliasList.contains(tableAlias)) {
			count++;
			tableAlias = tableAlias + count;
		}
		allTablesAliasList.add(tableAlias);
    	renameTablesInPathRow.set("TABLE_ALIAS", tableAlias);
		dataObject.addRow(renameTablesInPathRow);
		return renameTablesInPathRow;
    }

    /**
     * Writes one Tables_In_Path row per attribute name for a single table alias, with i stored as
     * ATTRIBUTE_ORDER; an empty attribute list writes nothing.
     */
    private void addToTablesInPath(Row pathRow,Row renameTablesInRow,int i,List attributeNamesList,DataObject dataObject) throws DataAccessException {
		for(int j=0;j<attributeNamesList.size();j++) {
			Row tablesInPathRow = new Row("Tables_In_Path");
			tablesInPathRow.set("PATH_ID", pathRow.get("PATH_ID"));
			tablesInPathRow.set("TABLE_ALIAS_ID", renameTablesInRow.get("TABLE_ALIAS_ID"));
			tablesInPathRow.set("ATTRIBUTE_ORDER", new Integer(i));
			tablesInPathRow.set("ATTRIBUTE_NAME", (String) attributeNamesList.get(j));
			dataObject.addRow(tablesInPathRow);
		}
	}
	
    /**
     * Hands the workflow, the target DataObject and the shared maps and lists to valueObj. It must
     * run before any UpdateDelugeExpressions is created, because those read their context from
     * valueObj.
     */
    private void initializeValueObj(DataObject dataObject, SymbolAliasImpl symbolAlias) {
    	valueObj.setWorkflow(workflow);
    	valueObj.setDataObject(dataObject);
    	valueObj.setWfTemplateVarsHash(wfTemplateVarsHash);
    	valueObj.setRelvarDeclarationHash(relvarDeclarationHash);
    	valueObj.setRelvarsRowHash(relvarsRowHash);
    	valueObj.setExternalAndWorkflowTemplatesDataHash(externalAndWorkflowTemplatesDataHash);
    	valueObj.setWorkflowArrayVariableList(workflowArrayVariableList);
    	valueObj.setWorkflowContextHash(workflowContextHash);
    	valueObj.setIteratTaskContextList(iteratTaskContextList);
    	valueObj.setCollIteratTaskContextList(collIteratTaskContextList);
    	valueObj.setDOContextList(dOContextList);
    	valueObj.setIterateTableInDOContextList(iterateTableInDOContextList);
    	valueObj.setSymbolNameDeclarationHash(symbolNameDeclarationHash);
    	valueObj.setCollectionVariableList(collVariableList);
    	valueObj.setCollectionDeclHash(collectionDeclHash);
    	valueObj.setIndexExpressionHash(workflow.getIndexExpressionHash());
        valueObj.setSymbolAlias(symbolAlias);
        
    }
	
	/**
	 * Lets a caller of getDummyWorkflow reuse the filled context for its own expression building.
	 */
	public DelugevalueObj getValueObj() {
		return valueObj;
	}
	
	/**
	 * Writes the symbol table and every top-level statement after the header.
	 */
	private void addToStatementTables(WorkFlow workflow, DataObject dataObject, List iteratTaskContextList, CreatorRequest populateRequest) throws Exception {

	    HashMap taskHash = workflow.getTaskHash();
	    // An empty task map gets one DummyTask under key 0, so at least one statement exists to
	    // receive the header's reserved row.
	    if(taskHash.size() == 0){
	    	addParserDummyTask(taskHash);
	    }
	    Set set=taskHash.keySet();
	    Object[] taskids=set.toArray();
	    // Keys are Integer statement numbers; sorting them gives the source order in which
	    // statements are chained.
	    Arrays.sort(taskids);
	    
	    // Only checks that the smallest key parses as an int; the parsed value is not used.
	    Integer.parseInt(taskids[0].toString());

	    // When the statement under key 0 is a Rule, a further header unit from
	    // addToWorkFlowTemplatesTable is linked into the chain ahead of it, with a row reserved
	    // for what follows. This branch reads taskids[1], so it needs at least two keys.
	    Object ruleOrTaskObj = taskHash.get(new Integer(0));
    	if(ruleOrTaskObj instanceof Rule) {
	    	Row workflowUnitRow = addToWorkFlowTemplatesTable(workflow,dataObject, populateRequest);

	    	dataObject.addRow(workflowUnitRow);
	    	
        	Row statementTableRow = updateStatementTableRow(dataObject);
        	
        	if(taskids[1]!=null){
                    nextStatementTableRow=updateStatementTableRow(dataObject); 
                }
        	
        	updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow,workflowUnitRow,nextStatementTableRow);
    	}
    	
    	// Symbols are stored against wfTemplatesRow, which the header builders have already set.
    	addToSymbolTable(dataObject,wfTemplatesRow);
    	
    	// The chain starts from nextStatementTableRow, the row the header reserved, so the first
    	// statement's link becomes the header's successor.
    	addTaskAndRules(dataObject, taskHash, taskids, nextStatementTableRow, iteratTaskContextList, populateRequest);
	}
	
	

	/**
	 * Stores each symbol as a Table_Column_Symbols row, splitting its value at the first dot:
	 * "Emp.Dept.Name" becomes table Emp and column Dept.Name. A value without a dot makes indexOf
	 * return -1 and substring fail.
	 */
	private void addToSymbolTable(DataObject dataObject, Row wfTemplatesRow) throws Exception {
		Iterator iterator=symbolNameDeclarationHash.keySet().iterator();
		while(iterator.hasNext()) {
			String symbolName=(String)iterator.next();
			String tableColName=(String)symbolNameDeclarationHash.get(symbolName);

			int tableindex=tableColName.indexOf(".");
			String tbName=tableColName.substring(0, tableindex);
			String colName=tableColName.substring(tableindex+1);
			Row symbolTableRow = new Row("Table_Column_Symbols");
			symbolTableRow.set("WORKFLOW_TEMPLATE_ID", wfTemplatesRow.get("WORKFLOW_TEMPLATE_ID"));
			symbolTableRow.set("SYMBOL_NAME", symbolName);
			symbolTableRow.set("TABLE_NAME", tbName);
			symbolTableRow.set("COLUMN_NAME",colName);
			dataObject.addRow(symbolTableRow);
		}
	}

	/**
	 * Header builder used by getDummyWorkflow. It repeats the first part of
	 * addToWorkFlowTemplatesTable (template rows, template variables, workflow nview variables and
	 * the first statement link) and skips comments, personality and collection variables,
	 * annotations and relvars. Like the full version it sets wfTemplatesRow and
	 * nextStatementTableRow and returns the header unit.
	 */
	private Row addDummyWorkFlowTemplatesTable(WorkFlow workflow,DataObject dataObject) throws Exception
	{
		String fullWorkflowName = workflow.getName();
		String returnType = workflow.getReturnType();
		returnType = WELUtil.getWorkFlowReturnType(returnType);

		String workflowName = CommonUtil.getWorkflowName(fullWorkflowName);
		// The unit is added at once, and the Templates row reuses its generated id, which
		// Workflow_Templates and Task_Templates then reuse again.
		Row workflowUnitRow = createNewWorkFlow_Unit(dataObject);
		Row workFlowTemplatesRow = updateTemplatesTable(workflowUnitRow, workflowName);
		dataObject.addRow(workFlowTemplatesRow);
		wfTemplatesRow = updateWorkFlowTemplatesTable(dataObject,workFlowTemplatesRow,fullWorkflowName,returnType);
		dataObject.addRow(wfTemplatesRow);
		Row taskTemplatesRow = updateTaskTemplatesTable(wfTemplatesRow,workFlowTemplatesRow,true,false);
		dataObject.addRow(taskTemplatesRow);
		HashMap workFlowTemplateVariableHash = workflow.getWorkFlowTemplateVariableHash();
		Iterator iterator = (workFlowTemplateVariableHash.keySet()).iterator();
		// template variables are added in their declaration order
		SortedMap sortedTasks = Collections.synchronizedSortedMap(new TreeMap());
		while(iterator.hasNext())
		{
			String variableName = (String)iterator.next();
			// The key is the variable's position in the declaration order list, so the TreeMap
			// yields the variables in declaration order; with order list [a, b, c] the rows get
			// SEQUENCE_ID 0, 1 and 2.
			sortedTasks.put(new Integer(workflow.getWorkFlowTemplateVariablesOrderList().indexOf(variableName)), variableName);
		}
			// Drains the map from the smallest key, writing the Template_Data and
			// Template_Variables rows and remembering each Template_Variables row by name for
			// later assignments.
			while(sortedTasks.size() > 0)
			{
				Object key = sortedTasks.firstKey();
				String variableName = (String)sortedTasks.remove(key);
				WorkFlowTemplateVariable workFlowTempVar = (WorkFlowTemplateVariable)workFlowTemplateVariableHash.get(variableName);
				String datatype = workFlowTempVar.getDatatype();
				datatype =  WELUtil.getVariableDatatype(datatype);
				Row updateTemplateVariablesRow = updateTemplateVariables(dataObject,workFlowTemplatesRow,variableName,datatype,workflow.getWorkFlowTemplateVariablesOrderList().indexOf(variableName),false, workFlowTempVar);
				externalAndWorkflowTaskRowHash.put(variableName,updateTemplateVariablesRow);
			}

		// Maps nview variable names to view names; isArray and isNew come from the workflow per
		// variable.
		HashMap nViewObjectVariablesHash = workflow.getNViewDeclHash();
		Iterator iteratorNViewDOVars = (nViewObjectVariablesHash.keySet()).iterator();
		while(iteratorNViewDOVars.hasNext())
		{
			String nViewInstName = (String)iteratorNViewDOVars.next();
			String nViewName = (String)nViewObjectVariablesHash.get(nViewInstName);
			boolean isArray = workflow.isNViewArray(nViewInstName);
			boolean isNew = workflow.isNewNViewVariable(nViewInstName);
			// Only nview variables that belong to the workflow itself are written here, and they
			// enter dOContextList so statements may reference them.
			if(workflow.isWorkflowNViewVariable(nViewInstName))
			{
				addToNViewVariableTable(dataObject,wfTemplatesRow,nViewName,nViewInstName,isArray,isNew,workflow.getWorkFlowTemplateVariablesOrderList().indexOf(nViewInstName));
				WELUtil.addToDOContextList(dOContextList,nViewInstName);
			}
		}
			Row statementTableRow = null;
			// The header's statement takes a previously reserved row when one exists and always
			// reserves a successor, so the first real statement has a place in the chain.
			if(nextStatementTableRow != null)
			{
				statementTableRow = nextStatementTableRow;
				nextStatementTableRow = null;
			}
			else
			{
				statementTableRow = updateStatementTableRow(dataObject);
			}
			nextStatementTableRow = updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow,workflowUnitRow,nextStatementTableRow);
		return workflowUnitRow;
	}
	/**
	 * Writes the workflow header: a Workflow_Unit with the workflow's comments, a Templates row
	 * named after the short workflow name, the Workflow_Templates and Task_Templates rows, every
	 * declared variable, annotation groups and given relvars, and finally a Workflow_Statements
	 * row linking the header to a newly reserved next statement. Returns the header unit and
	 * leaves wfTemplatesRow and nextStatementTableRow set for the statement writers.
	 */
	private Row addToWorkFlowTemplatesTable(WorkFlow workflow,DataObject dataObject,CreatorRequest populateRequest) throws Exception
	{
		String fullWorkflowName = workflow.getName();
		String returnType = workflow.getReturnType();
		returnType = WELUtil.getWorkFlowReturnType(returnType);

		String workflowName = CommonUtil.getWorkflowName(fullWorkflowName);
		Row workflowUnitRow = createNewWorkFlow_Unit(dataObject);
		// Four comment lists of the workflow are attached to the header unit, each written in
		// reversed order by addToCommentsTable.
		addToCommentsTable(dataObject, workflowUnitRow, workflow.getCommentsAOList());
		addToCommentsTable(dataObject, workflowUnitRow, workflow.getCommentsBOList());
		addToCommentsTable(dataObject, workflowUnitRow, workflow.getCommentsAIList());
		addToCommentsTable(dataObject, workflowUnitRow, workflow.getCommentsBIList());
		// The Templates row reuses the unit's generated id as TEMPLATE_ID; Workflow_Templates and
		// Task_Templates reuse that id again, so one id identifies the workflow across these
		// tables.
		Row workFlowTemplatesRow = updateTemplatesTable(workflowUnitRow, workflowName);
		dataObject.addRow(workFlowTemplatesRow);
		// Also resolves or creates the Workflow_Path row of the workflow's namespace, rejecting a
		// new namespace that starts with a reserved word.
		wfTemplatesRow = updateWorkFlowTemplatesTable(dataObject,workFlowTemplatesRow,fullWorkflowName,returnType);
		dataObject.addRow(wfTemplatesRow);
		Row taskTemplatesRow = updateTaskTemplatesTable(wfTemplatesRow,workFlowTemplatesRow,true,false);
		dataObject.addRow(taskTemplatesRow);
		// Same declaration-order write of template variables as in addDummyWorkFlowTemplatesTable.
		HashMap workFlowTemplateVariableHash = workflow.getWorkFlowTemplateVariableHash();
		Iterator iterator = (workFlowTemplateVariableHash.keySet()).iterator();
		// template variables are added in their declaration order
		SortedMap sortedTasks = Collections.synchronizedSortedMap(new TreeMap());
		while(iterator.hasNext())
		{
			String variableName = (String)iterator.next();
			sortedTasks.put(new Integer(workflow.getWorkFlowTemplateVariablesOrderList().indexOf(variableName)), variableName);
		}
			while(sortedTasks.size() > 0)
			{
				Object key = sortedTasks.firstKey();
				String variableName = (String)sortedTasks.remove(key);
				WorkFlowTemplateVariable workFlowTempVar = (WorkFlowTemplateVariable)workFlowTemplateVariableHash.get(variableName);
				String datatype = workFlowTempVar.getDatatype();
				datatype =  WELUtil.getVariableDatatype(datatype);
				Row updateTemplateVariablesRow = updateTemplateVariables(dataObject,workFlowTemplatesRow,variableName,datatype,workflow.getWorkFlowTemplateVariablesOrderList().indexOf(variableName),false, workFlowTempVar);
				externalAndWorkflowTaskRowHash.put(variableName,updateTemplateVariablesRow);
			}
		// Personality variables declared by the workflow get Template_Data, Template_Variables,
		// Personality_Variables and DataObj_Variables rows, and enter dOContextList.
		HashMap persObjectVariablesHash = workflow.getPersonalityDeclHash();
		Iterator iteratorPersDOVars = (persObjectVariablesHash.keySet()).iterator();
		while(iteratorPersDOVars.hasNext())
		{
			String persInstName = (String)iteratorPersDOVars.next();
			String persName = (String)persObjectVariablesHash.get(persInstName);
			boolean isArray = workflow.isPersonalityArray(persInstName);
			if(workflow.isWorkflowPersonalityVariable(persInstName))
			{
				addToPersonalityVariableTable(dataObject,wfTemplatesRow,persName,persInstName,isArray,workflow.getWorkFlowTemplateVariablesOrderList().indexOf(persInstName));
				WELUtil.addToDOContextList(dOContextList,persInstName);
			}
		}
		HashMap nViewObjectVariablesHash = workflow.getNViewDeclHash();
		Iterator iteratorNViewDOVars = (nViewObjectVariablesHash.keySet()).iterator();
		while(iteratorNViewDOVars.hasNext())
		{
			String nViewInstName = (String)iteratorNViewDOVars.next();
			String nViewName = (String)nViewObjectVariablesHash.get(nViewInstName);
			boolean isArray = workflow.isNViewArray(nViewInstName);
			boolean isNew = workflow.isNewNViewVariable(nViewInstName);
			if(workflow.isWorkflowNViewVariable(nViewInstName))
			{
				addToNViewVariableTable(dataObject,wfTemplatesRow,nViewName,nViewInstName,isArray,isNew,workflow.getWorkFlowTemplateVariablesOrderList().indexOf(nViewInstName));
				WELUtil.addToDOContextList(dOContextList,nViewInstName);
			}
		}
		// Collection variables of the workflow are written with their table name; unlike nview
		// variables they do not enter dOContextList.
		Iterator iteratorCollVars = (collectionDeclHash.keySet()).iterator();;
		while(iteratorCollVars.hasNext())
		{
			String collName = (String)iteratorCollVars.next();
			String tableName = (String)collectionDeclHash.get(collName);
			boolean isWorkflowCollVar = workflow.isWorkflowCollectionVariable(collName);
			if(isWorkflowCollVar)
			{
				addToCollectionVariableTable(dataObject,wfTemplatesRow,tableName,collName,workflow.getWorkFlowTemplateVariablesOrderList().indexOf(collName));

			}

		}
		// Annotation groups run after all variables exist, because they refer to template
		// variables by name and may add tables to the argument and workflow contexts.
		updateAnnotationGrp(dataObject);

		// Each given relvar is paired by index with the source line it came from, so both lists
		// must be the same length. Its table must exist, and the resulting relvar row is linked to
		// the template once through Templates_To_Relvars.
		List givenRelvarsList = workflow.getGivenRelvarsList();
		List lineNumbersList = workflow.getLineNumbersList();
		for(int i=0; i < givenRelvarsList.size(); i++)
		{
			Expression expressionObject = (Expression)givenRelvarsList.get(i);
			Row expressionRow = updateExpressionTable();;
			dataObject.addRow(expressionRow);
			int lineNo = Integer.parseInt((lineNumbersList.get(i).toString()));
			validateTableName(expressionObject.getTableName(),lineNo);
			// Relvars are built through the same expression machinery as statements, with the
			// current latestTaskRow and the resolved application id.
			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expressionObject,null,latestTaskRow,false,dummyTaskRowBeforeRule,false,false,true,false,false,lineNo,lastBooleanRegExpRow, getAppID());;
			Row relvarRow = updateExprTable.createRelvars(expressionObject,true,true,populateRequest);
			addToTemplatesToRelvars(dataObject,workFlowTemplatesRow,relvarRow);;
		}
			// Same handoff as the dummy header: reuse a reserved row if any, then always reserve
			// the successor that addToStatementTables passes to the first statement.
			Row statementTableRow = null;
			if(nextStatementTableRow != null)
			{
				statementTableRow = nextStatementTableRow;
				nextStatementTableRow = null;
			}
			else
			{
				statementTableRow = updateStatementTableRow(dataObject);
			}
			nextStatementTableRow = updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow,workflowUnitRow,nextStatementTableRow);
		return workflowUnitRow;
	}
	/**
	 * Records tableName with its column and primary key lists in the argument context used for
	 * matching checks, and, when addToWorkflowContext is true, also in workflowContextHash so
	 * statements can use the table.
	 */
	private void addToArgContext(String tableName,boolean addToWorkflowContext) throws Exception
	{
		List pkList = MetadataUtil.getPKListForTable(tableName);
		List colList = MetadataUtil.getColNameHash(tableName);
		WELUtil.addToWorkflowContextHash(workflowArgContextHash,tableName,colList,pkList);
		workflowArgContextList.add(tableName);
		if(addToWorkflowContext){
			WELUtil.addToWorkflowContextHash(workflowContextHash,tableName,colList,pkList);
		}
	}

	/**
	 * Writes the top-level statements in key order, threading the reserved statement row: each
	 * call receives the row reserved by the previous statement and returns the one it reserved for
	 * the next, or null after the last. Unlike loop bodies, this loop starts at sorted position 0.
	 */
	private void addTaskAndRules(DataObject dataObject, HashMap taskHash, Object[] taskids,Row nextStmtRow,List iteratTaskContextList,CreatorRequest populateRequest) throws Exception
	{
		Row nxtStmtRow = nextStmtRow;
		for(int i=0; i < taskids.length; i++)
		{
			int taskid = Integer.parseInt(taskids[i].toString());

			Object ruleOrTaskObj = taskHash.get(new Integer(taskid));
			boolean nextStmtExists = false;
			if(ruleOrTaskObj instanceof Task)
			{
				// A successor row is reserved only when another key follows, so the last
				// statement's link records NEXT_STATEMENT_ID 0.
				if((taskids.length-1) > i){
					nextStmtExists = true;
				}
				// Rejects any statement that directly follows a terminate in the same list.
				validateTerminateWFTask(taskids, taskHash, i, ruleOrTaskObj);
				nxtStmtRow = addNewTask(dataObject, (Task)ruleOrTaskObj, nextStmtExists, nxtStmtRow, iteratTaskContextList, populateRequest);
			}
			else if(ruleOrTaskObj instanceof Rule)
			{
				if((taskids.length-1) > i){
					nextStmtExists = true;
				}
				// The next statement's source line lets addNewRule name it in an
				// unreachable-statement error when every branch of the rule terminates.
				nxtStmtRow = addNewRule(dataObject, (Rule)ruleOrTaskObj, nextStmtExists, nxtStmtRow, iteratTaskContextList,getNextStatementLineNumber(taskids,taskHash,i),populateRequest);
			}
		}
	}

	// Adds the template, statement and task rows for one task and returns the statement row reserved for the next statement.
	private Row addNewTask(DataObject dataObject, Task task, boolean nextStmtExists,Row nextStatementTableRow,List iteratTaskContextList,CreatorRequest populateRequest) throws Exception
	{
		// Every branch follows one pattern: create a Workflow_Unit with its comments, a Templates
		// row naming the task kind and a Task_Templates row; take the incoming reserved row as
		// this statement's row or create one; reserve a successor only when nextStmtExists; link
		// both in Workflow_Statements; then write the task-specific rows. The method returns the
		// reserved successor, or null, for the caller to pass on.
		Row statementTableRow=null;
		int lineNumber=task.getLineNumber();
		// A DummyTask is stored under the template name PrintTask but gets no Print_Task rows, so
		// it only occupies a place in the statement chain.
		if(task instanceof DummyTask)
		{
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);
			Row templatesRow=updateTemplatesTable(workflowUnitRow,"PrintTask");
			dataObject.addRow(templatesRow);
			Row printTaskTemplateRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(printTaskTemplateRow);
			// Handoff example: statement 1 receives row S1 and reserves S2; statement 2 receives
			// S2 and, being last, reserves nothing, so its link records NEXT_STATEMENT_ID 0.
			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);
		}
		else if(task instanceof NViewCriteriaGenTask)
		{
			// Builds a criteria expression over a named view; valueObj is pointed at that view
			// first because the expression builder resolves field names through it.
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			Row templatesRow=updateTemplatesTable(workflowUnitRow,"NViewCriteriaTask");
			dataObject.addRow(templatesRow);
			Row nViewCriteriaGenTaskRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			boolean hasLiveVariable = true;

			valueObj.setDataObject(dataObject);

			valueObj.setNViewName(((NViewCriteriaGenTask)task).getNViewName());
			Object expression=((NViewCriteriaGenTask)task).getExpression();
			// The application id here comes from the task rather than getAppID, and the symbol
			// alias is passed explicitly.
			Long appID = ((NViewCriteriaGenTask)task).getAppID();
			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expression, null, latestTaskRow, false, dummyTaskRowBeforeRule, true, false, false, false, false, lineNumber, null, valueObj.getSymbolAlias(), appID);
			Row genExprRow= updateExprTable.updateExpressions(populateRequest);
			// The criteria must be BOOLEAN; the Task_Templates row is added only after this check.
			checkIfBooleanExp(dataObject, genExprRow, lineNumber);
			dataObject.addRow(nViewCriteriaGenTaskRow);
			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			// NView_Criteria_Task ties the task template to the boolean expression built above.
			Row nViewCrTaskRow = new Row("NView_Criteria_Task");
			nViewCrTaskRow.set("TASK_TEMPLATE_ID",templatesRow.get("TEMPLATE_ID"));
			nViewCrTaskRow.set("BOOLEAN_EXPRESSION_ID",genExprRow.get("BOOLEAN_EXPRESSION_ID"));
			dataObject.addRow(nViewCrTaskRow);
		}
		else if(task instanceof PrintTask)
		{
			// A print statement stores one or two expressions, as Print_Task rows or as a JS
			// alert.
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row templatesRow=updateTemplatesTable(workflowUnitRow,"PrintTask");
			dataObject.addRow(templatesRow);
			Row printTaskTemplateRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(printTaskTemplateRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);


			PrintTask printTask=(PrintTask)task;
			HashMap expressionHash=printTask.getExpressionHash();
			// Sequence 0 holds the message; the optional sequence 1 must be BIGINT, which the
			// error text calls the duration.
			Object[] sequenceNo={0,1};
			Object expressionObject=expressionHash.get((Integer)sequenceNo[0]);


			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expressionObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
			Row genExprRow= updateExprTable.updateExpressions(populateRequest);

			Row expressionRow=WELUtil.getExpRow(dataObject, genExprRow);

			Row genExprRow1 =null;
			Row expressionRow1 = null;
			// From here expressionObject holds the second expression, which is why the later null
			// check decides whether a second Print_Task_Expr row is written.
			expressionObject=expressionHash.get((Integer)sequenceNo[1]);
			if(expressionObject!=null)
			{
				UpdateDelugeExpressions updateExprTable1 = new UpdateDelugeExpressions(valueObj, expressionObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
				genExprRow1 = updateExprTable1.updateExpressions(populateRequest);
				expressionRow1=WELUtil.getExpRow(dataObject, genExprRow1);

				String exprType=WELUtil.getDataTypeFromRow(dataObject, genExprRow1);
				if(!exprType.equalsIgnoreCase("BIGINT"))
				{
					throw new WELParserException("Error in Success Message Task at line number "+lineNumber+"\nThe Duration specified in Success Message Task is of type "+exprType+". It should be of type BIGINT");
				}


			}
			// In JS mode only the first expression is stored, as a JSAlert_Task; otherwise a
			// Print_Task row with the type constant plus one or two Print_Task_Expr rows.
			if(printTask.getIsGenerateJsTask())
			{
				addToGenerateJSAlertTask(dataObject, templatesRow, expressionRow);
			}
			else
			{
				addToPrintTaskTable(dataObject, templatesRow,printTask.getType());
				addToPrintTaskExprTable(dataObject, templatesRow,sequenceNo[0],expressionRow);
				if(expressionObject!=null)
				{
					addToPrintTaskExprTable(dataObject, templatesRow,sequenceNo[1],expressionRow1);
				}
			}
		}
		else if(task instanceof WhileLoopTask)
		{
			// The while statement sits in the outer chain like any other. Its body is a separate
			// chain whose first statement id is stored in While_Loop_Tasks and whose last
			// statement records NEXT_STATEMENT_ID 0; the outer reserved row is not touched by the
			// body.
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row templatesRow=updateTemplatesTable(workflowUnitRow,"WhileLoopTask");
			dataObject.addRow(templatesRow);
			Row whileLoopTaskRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(whileLoopTaskRow);
			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			WhileLoopTask whileLoopTask=(WhileLoopTask)task;
			boolean isWhileDO=((WhileLoopTask)task).getIfWhileDO();

			Object expressionObject=whileLoopTask.getExpression();
			// A standalone Expressions row is added here; the condition itself is built by
			// updateExpressions below.
			Row expressionRow=updateExpressionTable();
			dataObject.addRow(expressionRow);
			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expressionObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
			Row genExprRow = updateExprTable.updateExpressions(populateRequest);
			String rowDataType=WELUtil.getDataTypeFromRow(dataObject, genExprRow);
			// The loop condition must be BOOLEAN.
			if(!rowDataType.equalsIgnoreCase("BOOLEAN"))
				throw new WELParserException("Error in while statement at line number "+lineNumber+"\nThe conditional expression in While statement is of type "+rowDataType+" It should be of type BOOLEAN");

			// Bodies with at most one entry get a DummyTask appended under key size, so the loop
			// from position 1 always has something to write. Writing starts at sorted position 1,
			// so the entry at the lowest key is not written as a body statement here. Example:
			// body keys {0, 1, 2} write keys 1 and 2; body {0} becomes {0, 1} and writes only the
			// DummyTask.
			HashMap whileTaskHash=whileLoopTask.getRulesAndTaskExpressionHash();
			if(whileTaskHash.size()<=1)
				addParserDummyTask(whileTaskHash);

			Set set=(Set)whileTaskHash.keySet();
			Object[] rulesTaskids=set.toArray();
			Arrays.sort(rulesTaskids);
			Row nextStatementTableRow1 = null;
			Row nxtStmtRow = null;
			for (int i=1;i<rulesTaskids.length ;i++ )
			{
				int rulesTaskid = Integer.parseInt(rulesTaskids[i].toString());

				Object ruleOrTaskObj = whileTaskHash.get(new Integer(rulesTaskid));
				boolean nextStmtExists1 = false;
				if(ruleOrTaskObj instanceof Task)
				{
					if((rulesTaskids.length-1) > i)
					{
						nextStmtExists1 = true;
					}
					// The body's first statement row is created lazily and kept in
					// nextStatementTableRow1 as the loop's entry point; later statements receive
					// the row reserved by their predecessor.
					if(nxtStmtRow == null)
						nxtStmtRow = updateStatementTableRow(dataObject);
					if(i==1){
						nextStatementTableRow1 = nxtStmtRow;
					}
					// A statement right after a terminate inside the body is rejected as
					// unreachable.
					validateTerminateWFTask(rulesTaskids, whileTaskHash, i, ruleOrTaskObj);
					nxtStmtRow = addNewTask(dataObject, (Task)ruleOrTaskObj, nextStmtExists1, nxtStmtRow, iteratTaskContextList, populateRequest);
				}
				else if(ruleOrTaskObj instanceof Rule)
				{
					if((rulesTaskids.length-1) > i)
					{
						nextStmtExists1 = true;
					}
					if(nxtStmtRow == null)
						nxtStmtRow = updateStatementTableRow(dataObject);
					if(i==1){
						nextStatementTableRow1 = nxtStmtRow;
					}
					nxtStmtRow = addNewRule(dataObject, (Rule)ruleOrTaskObj, nextStmtExists1, nxtStmtRow, iteratTaskContextList, getNextStatementLineNumber(rulesTaskids, whileTaskHash, i), populateRequest);
				}


			}

			// Written after the body so its first statement row is known; CHECK_CONDITION_FIRST
			// stores the isWhileDO flag as given.
			updateWhileLoopTask(dataObject,whileLoopTaskRow, nextStatementTableRow1, genExprRow, isWhileDO);

		}

		else if(task instanceof IterateDOArrayTask)
		{
			// A for-each statement takes one of three forms: over a list (Iterate_List via
			// addIterateListTask), over subform rows given by an NVIEW-typed expression, or over
			// records of a view (Iter_DataObj_Task), possibly fetched first by an inserted create
			// task.
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row templatesRow=updateTemplatesTable(workflowUnitRow,"IteratorDOArrayTask");
			dataObject.addRow(templatesRow);
			Row iteratorTaskRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());

			dataObject.addRow(iteratorTaskRow);

			IterateDOArrayTask iteratorTask=(IterateDOArrayTask)task;

			boolean isSubFormIteration=false;
			Row exprRow=null;
			Object dataObjExprID=null;
			//For subform field iteration in template based workflows
			if(this.workflow.getWorkflowType() != null && this.workflow.getWorkflowType().equals(PopulateWorkflow.workflow_type_templatebased) && iteratorTask.getExpression() instanceof String && this.workflow.getAllSubFormFields().containsKey(iteratorTask.getExpression()))
			{
				iteratorTask.setDOArrayName((String) iteratorTask.getExpression());
				iteratorTask.setExpression(null);
			}
			else if(iteratorTask.getExpression()!=null && iteratorTask.getExpression() instanceof Expression)
			{
				UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, iteratorTask.getExpression(), null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
				exprRow = updateExprTable.updateExpressions(populateRequest);
				String type=WELUtil.getDataTypeFromRow(dataObject, exprRow);
				if(type.equals("NVIEW"))
				{
					dataObjExprID=exprRow.get(1);
					isSubFormIteration=true;
				}
				else
					iteratorTask.setExpressionRow(exprRow);
			}

			// List iteration is chosen when not iterating subform rows and one test passes. The
			// tests run left to right and stop at the first success; isListExpression and
			// isListNviewVariable store the list row on the task when they succeed.
			if (!isSubFormIteration && (iteratorTask.getExpression() != null || isListVariable(dataObject, iteratorTask.getDOArrayName()) || isListExpression(dataObject, iteratorTask, populateRequest) || isListNviewVariable(workflow, dataObject, iteratorTask, populateRequest) || iteratorTask.hasIndexKeyword() ))
			{
				if(nextStatementTableRow!=null)
				{
					statementTableRow=nextStatementTableRow;
					nextStatementTableRow=null;
				}
				else
				{
					statementTableRow=updateStatementTableRow(dataObject);
				}
				if(nextStmtExists)
					nextStatementTableRow=updateStatementTableRow(dataObject);
				updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);
				Object listExpression = null;
				// When no list row was stored, the expression, or failing that the array name, is
				// passed on for addIterateListTask to build.
				if(iteratorTask.getExpressionRow() == null)
				{
					if(iteratorTask.getExpression() != null)
					{
						listExpression = iteratorTask.getExpression();
					}
					else
					{
						listExpression = iteratorTask.getDOArrayName();
					}

				}

				addIterateListTask(dataObject, iteratorTask.getPersInstTemplateVarName(), listExpression, iteratorTask, iteratorTaskRow, populateRequest);
			}
			else
			{
				Hashtable returnHash=new Hashtable();
				// Record iteration: the array name must be a data-object variable in context or a
				// form of the application.
				if(!isSubFormIteration)
					validateItrNviewRef(dataObject, getAppID(), iteratorTask.getDOArrayName(), iteratorTask.getLineNumber(), dOContextList, returnHash);
				String nviewInstName = iteratorTask.getPersInstTemplateVarName();
				String parentNviewName=null;
				String nviewArrayName=iteratorTask.getDOArrayName();
				Row nVariableRow=dataObject.getRow("NView_Variables", new Criteria(new Column("NView_Variables", "VARIABLE_NAME"), iteratorTask.getDOArrayName(),0));
				boolean isNewNView = false;

				// Looping over a new nview variable makes the loop variable new too, tied to the
				// same field name.
				if(workflow.isNewNViewVariable(nviewArrayName))
				{
					isNewNView = true;
					String fieldName = workflow.getNewNViewFieldName(nviewArrayName);
					this.workflow.addNewNViewVariable(nviewInstName, fieldName);
				}
				// The view to iterate comes from the subform's table via its Form row, from an
				// existing NView_Variables row (also marking a subform field used), or from an
				// inserted create task.
				if(isSubFormIteration)
				{
					String tableName=(String)(dataObject.getRow("NView_DataObj_Vars", exprRow)).get(4);
					SelectQuery sq=new SelectQueryImpl(new Table("Form"));
					sq.addSelectColumn(new Column("Form","*"));
					Criteria cr=new Criteria(new Column("Form", "TABLE_NAME"),tableName, 0);
					sq.setCriteria(cr);
					parentNviewName=AppCreatorUtil.getPersistence().get(sq).getFirstValue("Form", "FORM_ID").toString();
				}
				else if(nVariableRow != null)
				{
					parentNviewName=(String)nVariableRow.get("VIEW_NAME");
					if(workflow.getAllSubFormFields().containsKey(nVariableRow.get("VARIABLE_NAME")) && !workflow.getUsedSubFormFields().contains(nVariableRow.get("VARIABLE_NAME")))
					{
						workflow.addToUsedSubFormFields((String) nVariableRow.get("VARIABLE_NAME"));
					}
				}
				else
				{
					// No variable of that name exists, so a CreateDOorCollectionTask for the view,
					// named from the unit id plus iterator_auto_nview and carrying the loop's
					// such-that criteria, sorting and range, is written first as its own
					// statement. It consumes the incoming reserved row and returns a fresh one,
					// which the iterator then uses, so the fetch runs right before the loop.
					CreateDOorCollectionTask createDOorCollTask = new CreateDOorCollectionTask();
					createDOorCollTask.setIsNView(true);
					createDOorCollTask.setIsCollection(false);
					createDOorCollTask.setInstName(workflowUnitRow.get("WORKFLOW_UNIT_ID")+"iterator_auto_nview");
					createDOorCollTask.setName(iteratorTask.getDOArrayName());
					if(iteratorTask.isSuchthatExpPresent())
					{
						createDOorCollTask.setWhereClauseExpression(iteratorTask.getSuchthatExpression());
						createDOorCollTask.setWhereClausePresent(true);
					}
					createDOorCollTask.setLineNumber(iteratorTask.getLineNumber());
					if(iteratorTask.hasSorting())
					{
						createDOorCollTask.setSortingConf(iteratorTask.getSortingConf());
					}
					if(iteratorTask.hasRange())
					{
						createDOorCollTask.setRangeConf(iteratorTask.getRangeConf());
					}
					nextStatementTableRow = addNewTask(dataObject, createDOorCollTask, true, nextStatementTableRow, iteratTaskContextList, populateRequest);
					iteratorTask.setDOArrayName(createDOorCollTask.getInstName());
					nviewArrayName=iteratorTask.getDOArrayName();
					nVariableRow=dataObject.getRow("NView_Variables", new Criteria(new Column("NView_Variables", "VARIABLE_NAME"), iteratorTask.getDOArrayName(),0));
					parentNviewName=(String)nVariableRow.get("VIEW_NAME");
				}

				// The iterator's own statement link, taken after any inserted create task.
				if(nextStatementTableRow!=null)
				{
					statementTableRow=nextStatementTableRow;
					nextStatementTableRow=null;
				}
				else
				{
					statementTableRow=updateStatementTableRow(dataObject);
				}
				if(nextStmtExists)
					nextStatementTableRow=updateStatementTableRow(dataObject);
				updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

				//Creating NView_Instance
				Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
				// The CreateNviewInstanceTask gets template and task-template rows but no
				// Workflow_Statements row of its own; its Cr_DataObj_Task row declares the loop
				// variable.
				Row templatesRow1=updateTemplatesTable(workflowUnitRow1,"CreateNviewInstanceTask");
				dataObject.addRow(templatesRow1);
				Row createNviewInstanceRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow1,true, task.isHiddenTask());
				dataObject.addRow(createNviewInstanceRow);

				String outNviewName = parentNviewName;
				// A personality on the loop narrows the view used for the loop variable.
				if(iteratorTask.getPersonalityName() != null)
				{
					outNviewName = DelugePopulationUtil.getIteratorTaskOutNview(parentNviewName,iteratorTask.getPersonalityName(), lineNumber);
				}
				// The loop variable is created when new, or reused when it already names the same
				// view; a name taken by anything else is an error.
				checkAndAddNviewVariable(workflow,dataObject,wfTemplatesRow,nviewInstName,outNviewName,false,isNewNView, getScriptFormID(), lineNumber);
				addCreateNViewInstanceTask(dataObject,createNviewInstanceRow,wfTemplatesRow,nviewInstName,false,false,null, null, null, lineNumber, populateRequest);

				// Looked up after the loop variable is written, so it returns that variable's
				// newest DataObj_Variables row.
				Row dataObj_VariableRow = CommonUtil.getLastDataObjectRow(dataObject,nviewInstName);

				// The loop variable is visible only inside the body: it is added to dOContextList
				// here and removed right after the body is written.
				WELUtil.addToDOContextList(dOContextList,nviewInstName);
				HashMap iteratorHash=iteratorTask.getRulesAndTaskExpressionHash();
				// Same body rule as the while loop: short bodies get a DummyTask and writing
				// starts at sorted position 1.
				if(iteratorHash.size()<=1)
					addParserDummyTask(iteratorHash);

				Set set=(Set)iteratorHash.keySet();
				Object[] rulesTaskids=set.toArray();
				Arrays.sort(rulesTaskids);
				Row nextStatementTableRow1 = null;
				Row nxtStmtRow = null;
				for (int i=1;i<rulesTaskids.length ;i++ )
				{
					int rulesTaskid = Integer.parseInt(rulesTaskids[i].toString());

					Object ruleOrTaskObj = iteratorHash.get(new Integer(rulesTaskid));
					boolean nextStmtExists1 = false;
					if(ruleOrTaskObj instanceof Task)
					{
						if((rulesTaskids.length-1) > i)
						{
							nextStmtExists1 = true;
						}
						if(nxtStmtRow == null)
							nxtStmtRow = updateStatementTableRow(dataObject);
						if(i==1)
							nextStatementTableRow1 = nxtStmtRow;
						validateTerminateWFTask(rulesTaskids, iteratorHash, i, ruleOrTaskObj);
						nxtStmtRow = addNewTask(dataObject, (Task)ruleOrTaskObj, nextStmtExists1, nxtStmtRow, iteratTaskContextList, populateRequest);
					}
					else if(ruleOrTaskObj instanceof Rule)
					{
						if((rulesTaskids.length-1) > i)
						{
							nextStmtExists1 = true;
						}
						if(nxtStmtRow == null)
							nxtStmtRow = updateStatementTableRow(dataObject);
						if(i==1)
							nextStatementTableRow1 = nxtStmtRow;
						nxtStmtRow = addNewRule(dataObject, (Rule)ruleOrTaskObj, nextStmtExists1, nxtStmtRow, iteratTaskContextList, getNextStatementLineNumber(rulesTaskids, iteratorHash, i), populateRequest);
					}


				}
				WELUtil.removeFromDOContextList(dOContextList,nviewInstName);
				// Recorded last, once the body's first statement row is known; a subform iteration
				// passes its data-object expression id and goes to Iter_DataObject_Task instead.
				addToIter_DataObj_TaskTable(dataObject,templatesRow,nviewArrayName,dataObj_VariableRow, nextStatementTableRow1, dataObjExprID);
			}

		}
		else if(task instanceof CreateDOorCollectionTask)
		{
			// Declares a collection or nview variable and the task that fills it, with an optional
			// boolean where clause.
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			CreateDOorCollectionTask createDOorCollTask=(CreateDOorCollectionTask)task;
			boolean isCollection = createDOorCollTask.getIsCollection();
			Row templatesRow=null;
			if(isCollection)
				templatesRow=updateTemplatesTable(workflowUnitRow,"CreateCollectionTask");
			else
				templatesRow=updateTemplatesTable(workflowUnitRow,"CreateNViewTask");
			dataObject.addRow(templatesRow);
			Row createPersCollInstanceRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(createPersCollInstanceRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			String name=createDOorCollTask.getName();
			String instName=createDOorCollTask.getInstName();
			boolean isArray=createDOorCollTask.isArray();
			Object whereClauseExpression = createDOorCollTask.getWhereClauseExpression();
			boolean whereClauseExists = createDOorCollTask.isWhereClausePresent();
			boolean isNew = createDOorCollTask.isNew();

			// Only nview variables enter dOContextList here.
			if(!isCollection) {
				WELUtil.addToDOContextList(dOContextList,instName);				
			}

			Row expressionRow = null;
			Row genExprRow = null;
			// A where clause must be BOOLEAN; its boolean expression row is then stored with the
			// create task.
			if(whereClauseExists)
			{
				UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, whereClauseExpression, null, latestTaskRow, false, dummyTaskRowBeforeRule, true, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
				genExprRow= updateExprTable.updateExpressions(populateRequest);
				checkIfBooleanExp(dataObject, genExprRow, lineNumber);
			}
			if(isCollection)
			{
				// The collection variable is written with its declaration-order position, then
				// addCreateCollectionInstanceTask writes the Cr_Coll_Vars_Task row, itself calling
				// addToCollectionVariableTable with sequence -1.
				addToCollectionVariableTable(dataObject,wfTemplatesRow,name,instName,workflow.getWorkFlowTemplateVariablesOrderList().indexOf(instName));
				addCreateCollectionInstanceTask(dataObject,createPersCollInstanceRow,wfTemplatesRow,name,instName,isNew,genExprRow,createDOorCollTask);
			}
			else
			{
				// The view name is resolved from the given name within the application; sorting
				// and range options are passed only when present.
				String nviewName = DelugePopulationUtil.getNviewName(getAppID(),name,lineNumber);
				checkAndAddNviewVariable(workflow,dataObject,wfTemplatesRow,instName,nviewName,isArray,false, getScriptFormID(), lineNumber);
				addCreateNViewInstanceTask(dataObject,createPersCollInstanceRow,wfTemplatesRow,instName,isArray,isNew,genExprRow, createDOorCollTask.hasSorting()?createDOorCollTask.getSortingConf():null, createDOorCollTask.hasRange()?createDOorCollTask.getRangeConf():null, lineNumber, populateRequest);
			}
		}
		else if(task instanceof UpdateVariablesTask)
		{
			// An assignment targets either a workflow variable (Update_Template_Vars) or a field
			// of a data-object variable (Upd_DataObj_Var_Task followed by a hidden
			// DOUpdationHandler external task).
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row templatesRow=updateTemplatesTable(workflowUnitRow,"UpdateTemplateVarsTask");
			dataObject.addRow(templatesRow);
			Row updateTempVarsTemplateRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(updateTempVarsTemplateRow);
			UpdateVariablesTask updateTemplateVariablesTask=(UpdateVariablesTask)task;

			// When the parser left the target undecided, a form script whose form data object has
			// the identifier as a field treats it as a field update; anything else becomes a
			// variable update.
			if(updateTemplateVariablesTask.getIsUpdateTemplateVariable() == null)
			{
				if(isFormScript() && isFormDOVar(workflow,updateTemplateVariablesTask.getIdentifier(), getScriptFormID(), lineNumber))
				{
					updateTemplateVariablesTask.setIsUpdateTemplateVariable(false);
				}
				else
				{
					updateTemplateVariablesTask.setIsUpdateTemplateVariable(true);
				}
			}

			if(updateTemplateVariablesTask.getIsUpdateTemplateVariable())
			{
				boolean isGenerateJsSetValueTask = false;
				HashMap workFlowTemplateVariableHash = workflow.getWorkFlowTemplateVariableHash();
				Iterator iterator = workFlowTemplateVariableHash.keySet().iterator();
				// For a workflow template variable: in client actions the new value must also
				// reach the form, so a GenerateJsSetValue follows; in the Delete_ON_COMMIT action
				// the current record cannot be changed.
				while(iterator.hasNext())
				{
					if(updateTemplateVariablesTask.getIdentifier().equals((String) iterator.next())){
						if(isAClientAction())
						{
							isGenerateJsSetValueTask = true;
						}
						if(workflow.getAction().equalsIgnoreCase("Delete_ON_COMMIT"))
							throw new PopulateException(lineNumber,"Error at line "+lineNumber+" :"+"Current record value can not be modified during the On delete action");
					}
				}
				// A successor row is always reserved here because the generated set-value
				// statement follows; that statement then honours nextStmtExists.
				if(isGenerateJsSetValueTask)
				{
					if(nextStatementTableRow!=null)
					{
						statementTableRow=nextStatementTableRow;
						nextStatementTableRow=null;
					}
					else
					{
						statementTableRow=updateStatementTableRow(dataObject);
					}
					nextStatementTableRow=updateStatementTableRow(dataObject);
					updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

					addUpdateTemplateVariableTask(dataObject,updateTemplateVariablesTask,updateTempVarsTemplateRow,populateRequest);
					GenerateJsSetValue generateJsSetValueTask = new GenerateJsSetValue();

					generateJsSetValueTask.setType(updateTemplateVariablesTask.getType());
					generateJsSetValueTask.setLineNumber(updateTemplateVariablesTask.getLineNumber());
					generateJsSetValueTask.setFieldName(updateTemplateVariablesTask.getIdentifier());
					generateJsSetValueTask.setFormName(updateTemplateVariablesTask.getFormName());
					generateJsSetValueTask.setExpression(updateTemplateVariablesTask.getIdentifier());
					nextStatementTableRow = addNewTask(dataObject, generateJsSetValueTask, nextStmtExists, nextStatementTableRow, iteratTaskContextList, populateRequest);
				}
				else
				{
					if(nextStatementTableRow!=null)
					{
						statementTableRow=nextStatementTableRow;
						nextStatementTableRow=null;
					}
					else
					{
						statementTableRow=updateStatementTableRow(dataObject);
					}
					if(nextStmtExists)
						nextStatementTableRow=updateStatementTableRow(dataObject);
					updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);
					addUpdateTemplateVariableTask(dataObject,updateTemplateVariablesTask,updateTempVarsTemplateRow,populateRequest);
				}
			}
			else{
				// Field update on a data-object variable; the prefix defaults to this.
				if(nextStatementTableRow!=null)
				{
					statementTableRow=nextStatementTableRow;
					nextStatementTableRow=null;
				}
				else
				{
					statementTableRow=updateStatementTableRow(dataObject);
				}
				// In the Delete_ON_SUBMIT action, updating the current record (no prefix, this, or
				// a subform variable) is refused.
				if(workflow.getAction().equalsIgnoreCase("Delete_ON_SUBMIT") && (updateTemplateVariablesTask.getPrefix()==null || updateTemplateVariablesTask.getPrefix().equalsIgnoreCase("this") || workflow.isSubFormVariable(updateTemplateVariablesTask.getPrefix()) ) )
					throw new PopulateException(lineNumber,"Error at line "+lineNumber+" :"+"Current record value can not be modified during the On delete action");

				// Always reserved, since the DOUpdationHandler statement follows.
				nextStatementTableRow=updateStatementTableRow(dataObject);
				updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);
				String nViewInstance=updateTemplateVariablesTask.getPrefix();
				if(nViewInstance == null)
					nViewInstance ="this";
				Long formComponentID = addNviewObjectUpdateVariableTask(dataObject,updateTemplateVariablesTask,nViewInstance,updateTempVarsTemplateRow,populateRequest);

				// The handler receives the variable name and the form component id as constant
				// arguments written with a -CONST suffix, and is hidden.
				ExternalTask externalTask = new ExternalTask();
				externalTask.setTaskName("com.adventnet.appcreator.wel.util.DOUpdationHandler");
 				externalTask.addValue("nviewvariable", "\""+nViewInstance+"\"-CONST");
				externalTask.addValue("formcomponentid", formComponentID+"-CONST");
				externalTask.setIsHiddenTask(true);
				// For a new nview variable in the listed client actions, a SubFormGenerateJsTask
				// with operation 12 follows to push the field value; the handler reserves a
				// successor when that task or a following statement exists.
				boolean needSubFormCmpJSTask = workflow.isNewNViewVariable(nViewInstance)&&(workflow.getAction().equalsIgnoreCase("on_load") || workflow.getAction().equalsIgnoreCase("edit_on_load") || workflow.getAction().equalsIgnoreCase("on_change") || workflow.getAction().equalsIgnoreCase("ON_ADD_ROW") || workflow.getAction().equalsIgnoreCase("ON_DELETE_ROW") || workflow.getAction().equalsIgnoreCase("SUB_FORM_COMP_ON_CHANGE") );
				nextStatementTableRow = addNewTask(dataObject, externalTask, nextStmtExists || needSubFormCmpJSTask, nextStatementTableRow, iteratTaskContextList, populateRequest);

				if(needSubFormCmpJSTask)//generate js task for 'on_load & on_change'ex: #parent.xxxxx
				{
					String subFormCmpCmpName = updateTemplateVariablesTask.getIdentifier();
					Object nviewCmpExpr = Expression.getNviewSymbolExpression(nViewInstance + "." + subFormCmpCmpName);
					SubFormGenerateJsTask subFormJsTask = new SubFormGenerateJsTask();
					subFormJsTask.setFormName(updateTemplateVariablesTask.getFormName());
					subFormJsTask.setSubFormCompCompName(subFormCmpCmpName);
					subFormJsTask.setNViewVariableName(nViewInstance);
					subFormJsTask.setExpression(nviewCmpExpr);
					subFormJsTask.setOperation(12);
					subFormJsTask.setLineNumber(lineNumber);
					subFormJsTask.setIsHiddenTask(true);
					nextStatementTableRow = addNewTask(dataObject, subFormJsTask, nextStmtExists, nextStatementTableRow, iteratTaskContextList, populateRequest);
				}
			}
		}
		else if(task instanceof SendMailTask)
		{
			// A send-mail statement writes a Mail_Server row, address rows, a message,
			// attachments, and finally Email_Task tying them together.
			boolean isAdminMailID = false;
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row templatesRow=updateTemplatesTable(workflowUnitRow,"SendMail");
			dataObject.addRow(templatesRow);
			Row sendMailTaskRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(sendMailTaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			SendMailTask sendMailTask=(SendMailTask)task;
			Row serverIDRow=addToServerConfigTable(dataObject);

			Object fromAddrExp=sendMailTask.getFromAddress();
			List toAddressList=sendMailTask.getToAddressList();
			List ccAddressList=sendMailTask.getCCAddressList();
			List bccAddressList=sendMailTask.getBCCAddressList();

			// With no from address the admin mail id is used. Any other sender not equal to the
			// two system ids is normalised by removing -CONST, spaces, quotes and plus signs, and
			// must contain at most one < and one >, both or neither, with < first. Example: "Sales
			// <System.adminMailID>" becomes Sales<System.adminMailID>, passes, and counts as a
			// system sender because of its ending.
			if(fromAddrExp == null)
			{
				fromAddrExp = "System.adminMailID";
				isAdminMailID = true;
			}
			else if(!fromAddrExp.equals("System.adminMailID") && !fromAddrExp.equals("System.loginMailID"))
			{
				String fromMailIDStr = fromAddrExp.toString();
				String emailId = fromMailIDStr;
				fromMailIDStr = fromMailIDStr.replace("-CONST","").replace(" ","").replace("\"","").replace("+","");
				if(fromMailIDStr.contains("<") != fromMailIDStr.contains(">") || fromMailIDStr.indexOf("<") != fromMailIDStr.lastIndexOf("<") || fromMailIDStr.indexOf(">") != fromMailIDStr.lastIndexOf(">") || fromMailIDStr.indexOf("<") > fromMailIDStr.indexOf(">")) //No i18N
				{
					throw new PopulateException(lineNumber,"Invalid from address format:\n The correct format is \"DisplayName&lt;Email Address&gt;\" or \"Email Address\"");
				}
				else if(fromMailIDStr.endsWith("<System.adminMailID>") || fromMailIDStr.endsWith("<System.loginMailID>"))
				{
					isAdminMailID = true;
				}
				// When from-address validation is switched off globally, any sender is treated as
				// a system sender.
				if(!isAdminMailID && AppCreatorUtil.isIgnoreFromAddrValidation())
				{
					isAdminMailID = true;
				}
				// A custom sender may not have CC or BCC addresses; below it must also have
				// exactly one To address, System.adminMailID.
				if(!isAdminMailID)
				{
					if(ccAddressList.size() != 0)
						throw new PopulateException(lineNumber,"Invalid CC address:\nIn cases where From: address is not "+AppScriptUtil.MICKEY_ADMINMAILID+" or "+AppScriptUtil.MICKEY_USERMAILID+", the To: address can only be zoho.adminuserid and the sendmail task cannot have any CC: or BCC: address."); //No i18N
					if(bccAddressList.size() != 0)
						throw new PopulateException(lineNumber,"Invalid BCC address:\nIn cases where From: address is not "+AppScriptUtil.MICKEY_ADMINMAILID+" or "+AppScriptUtil.MICKEY_USERMAILID+", the To: address can only be zoho.adminuserid and the sendmail task cannot have any CC: or BCC: address."); //No i18N
				}
			}
			else //sysadmin.adminMailID or sys.loginMailID
			{
				isAdminMailID = true;
			}
			// The from expression must build a string expression, since the mail rows store
			// STRING_EXPRESSION_ID.
			Row fromAddrExpRow=getStringExpressionRowForEmail(dataObject, fromAddrExp,lineNumber, populateRequest);


			if(toAddressList.size() != 1 && !isAdminMailID)
			{
				throw new PopulateException(lineNumber,"Invalid FROM/TO address:\nIn cases where From: address is not "+AppScriptUtil.MICKEY_ADMINMAILID+" or "+AppScriptUtil.MICKEY_USERMAILID+", the To: address can only be zoho.adminuserid and the sendmail task cannot have any CC: or BCC: address."); //No i18N
			}

			for(int i=0;i<toAddressList.size();i++)
			{
				if(!toAddressList.get(i).equals("System.adminMailID") && !isAdminMailID)
					throw new PopulateException(lineNumber,"Invalid TO address:\nIn cases where From: address is not a "+AppScriptUtil.MICKEY_ADMINMAILID+" or "+AppScriptUtil.MICKEY_USERMAILID+", the To: address can only be zoho.adminuserid and the sendmail task cannot have any CC: or BCC: address."); //No i18N
				if(toAddressList.get(i) instanceof String && (toAddressList.get(i)).equals("\"yourname@domain.com\"-CONST")) continue; // the placeholder address is skipped
				Row toAddressExpRow=getMailStringExpressionRow(dataObject, toAddressList.get(i),lineNumber,"To Address:", populateRequest);
				addToAddressTable(dataObject, sendMailTaskRow,toAddressExpRow);

			}
			for(int i=0;i<ccAddressList.size();i++)
			{
				Row ccAddressExpRow=getMailStringExpressionRow(dataObject, ccAddressList.get(i),lineNumber,"cc Address:",populateRequest);
				addToCCAddressTable(dataObject, sendMailTaskRow,ccAddressExpRow);

			}
			for(int i=0;i<bccAddressList.size();i++)
			{
				Row bccAddressExpRow=getMailStringExpressionRow(dataObject, bccAddressList.get(i),lineNumber,"bcc Address:",populateRequest);
				addToBCCAddressTable(dataObject, sendMailTaskRow,bccAddressExpRow);
			}

			List replytoAddressList=sendMailTask.getReplyToAddressList();
			for(int i=0;i<replytoAddressList.size();i++)
			{
				Row replytoAddressExpRow=getMailStringExpressionRow(dataObject, replytoAddressList.get(i),lineNumber,"replyto Address:",populateRequest);
				addToReplyToAddressTable(dataObject, sendMailTaskRow,replytoAddressExpRow);

			}
			// Subject and message go through getMailStringExpressionRow, which converts non-string
			// expressions to strings; addresses in contrast must already be strings.
			Object subjectExp=sendMailTask.getSubject();
			Row subjectExpRow=getMailStringExpressionRow(dataObject, subjectExp,lineNumber,"Mail Subject:",populateRequest);

			Object messageExp=sendMailTask.getMessage();
			Row messageExpRow=getMailStringExpressionRow(dataObject, messageExp,lineNumber,"Mail Message:",populateRequest);
			String conttype = sendMailTask.getContentType();
			int conttype_int = 0;

			// A content type is optional and defaults to 0; WorkEngineUtil maps the trimmed name
			// and the trim-tags flag, and -1 means unsupported.
			if(conttype!=null)
			{
				conttype_int = WorkEngineUtil.getContTypeInt(conttype.trim(),sendMailTask.getTrimTags());
				if(conttype_int == -1)
					throw new PopulateException(lineNumber,"Error at line : "+  lineNumber +"\nContent Type '"+conttype+"' is not support");
			}
			Row messageIDRow=addToMessageTable(dataObject,subjectExpRow,messageExpRow,conttype_int);

			String language =sendMailTask.getLanguage();
			String encode ="UTF-8";

			// A language must be in WorkEngineUtil.languageList; its encoding replaces UTF-8 when
			// one is known, and Email_Task stores the result under LANGUAGE.
			if((language != null))
			{
				if(!WorkEngineUtil.languageList.contains(language))
					throw new PopulateException(lineNumber,"Error at line : "+  lineNumber +"\nLanguage '"+language+"' is not support");

				String lang_encode = WorkEngineUtil.getEncodeforLanguage(language);
				if(lang_encode !=null)
						encode =lang_encode;
			}
			if(sendMailTask.getAttachmentList()!=null)
			{
				List attachmentList = sendMailTask.getAttachmentList();
				// Each attachment list numbers its Email_Attachment rows from 0, so view, file and
				// report attachments can share SEQUENCE_NUMBER values. The Email_Attachment row is
				// added before the type check, so an entry of another type leaves a bare row.
				for(int i=0;i<attachmentList.size();i++)
				{
					Row attachmentRow = addEmailAttachmentRow(dataObject,sendMailTaskRow,new Integer(i));
					EmailAttachment emailAttach=(EmailAttachment)(attachmentList.get(i));
					if(emailAttach.getAttachmentType().intValue()==1) // only for View Attachment
					{
						String viewLinkName=emailAttach.getViewLinkName();
						// An optional criteria on the attached view must be BOOLEAN; the view id
						// is looked up by link name in the application.
						Object criExpr = emailAttach.getCriteriaExpr();
						Row criExprRow = null;
						if(criExpr!=null)
						{
							UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, criExpr, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, true, false, lineNumber, lastBooleanRegExpRow, getAppID());
							Row genExprRow= updateExprTable.updateExpressions(populateRequest);

							criExprRow=WELUtil.getExpRow(dataObject, genExprRow);

							String rowDataType=WELUtil.getDataTypeFromRow(dataObject, genExprRow);
							if(!rowDataType.equalsIgnoreCase("BOOLEAN"))
							{
								throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expect Boolean Expression, Found "+rowDataType);
							}
						}
						Long viewID = AppCreatorUtil.getViewIdForViewName(getAppID(), viewLinkName);
 						Integer viewType = emailAttach.getViewType();
						addViewAttachmentRow(dataObject,attachmentRow,viewID,criExprRow,viewType);
					}
				}
			}
			// A file attachment must refer to a form field: its string expression must come from a
			// String_DataObj_Vars row, and that column's component type must be 18, otherwise the
			// error reports it is not a file upload field.
			if(sendMailTask.getFileAttachmentList()!=null) {
				List fileAttachmentList = sendMailTask.getFileAttachmentList();
				for(int i=0;i<fileAttachmentList.size();i++)
				{
					Row attachmentRow = addEmailAttachmentRow(dataObject,sendMailTaskRow,new Integer(i));
					EmailAttachment emailAttach=(EmailAttachment)(fileAttachmentList.get(i));
					Object fileExp = emailAttach.getFileAttchmentExpr();
					Row fileExpRow = getMailStringExpressionRow(dataObject, fileExp,lineNumber,"Mail Message:",populateRequest);
					Criteria cri = new Criteria(new Column("String_DataObj_Vars","STRING_EXPRESSION_ID"), fileExpRow.get("STRING_EXPRESSION_ID"), 0);
					Row dataObjRow = dataObject.getRow("String_DataObj_Vars", cri);
					if(dataObjRow == null)
					{
						throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n'"+fileExp+"' is not Fileupload field");
					}
					String tableName = (String) dataObjRow.get("TABLE_NAME");
					String colName = (String) dataObjRow.get("COLUMN_NAME");
					Integer componentType = AppScriptUtil.getComponentTypefromTableName(tableName, colName);
					if(componentType.intValue()!=18)
					{
						throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n"+colName+"' is not Fileupload field");
					}
					addFileAttachmentTable(dataObject, attachmentRow, fileExpRow);

				}
			}
			if(sendMailTask.getReportAttachmentList()!=null) {
			List attachmentList = sendMailTask.getReportAttachmentList();
				for(int i=0;i<attachmentList.size();i++)
				{
					Row attachmentRow = addEmailAttachmentRow(dataObject,sendMailTaskRow,new Integer(i));
					EmailAttachment emailAttach=(EmailAttachment)(attachmentList.get(i));
					// Only report attachments of type 3 get a Report_Attachment row.
					if(emailAttach.getReportAttachmentType().intValue()==3)
					{
						String reportLinkName= emailAttach.getReportLinkName();
						String criteriaExp = emailAttach.getReportCriteriaExprStr();
						Row criExprRow = null;
						Long exprId = null;
 						HashMap reportMap = ReportsUtil.getReportDetailsForReportName(getAppID(), reportLinkName);
						Long reportID = (Long)reportMap.get("reportId");
						Long viewID = (Long)reportMap.get("viewId");
						String formName = (String)reportMap.get("formName");
						emailAttach.getReportCriteriaExpr();
						// A non-empty criteria string is parsed afresh as a such-that clause over
						// the report's form view, using a throwaway WorkFlow named
						// appcreator.viewCriteria; inside this block that local workflow hides the
						// field. AppScriptUtil persists the resulting criteria and only its id is
						// stored.
						if(!"".equals(criteriaExp))
						{
							boolean hasLiveVariable = true;
							Hashtable expidHash = new Hashtable();
 							String nViewName = AppCreatorUtil.getNViewName(AppScriptUtil.getFormIdForFormName(getAppID(), formName));
 							PageCreator parentPage = PageCreator.createNewObject(criteriaExp);
 							ExpressionParser wParser = ExpressionParser.getExpressionParser(criteriaExp,PopulateWorkflow.workflow_type_dobased);
 							wParser.setParentPage(parentPage);
 							WorkFlow workflow = new WorkFlow();
 							workflow.setName("appcreator.viewCriteria");
 							wParser.setWorkFlowTask(workflow);
 							Object expressionObject=wParser.getNViewSuchThat(null);
 							SymbolAliasImpl sym = new SymbolAliasImpl();
							expidHash = AppScriptUtil.createCriteriaExpression(expressionObject, nViewName, sym, 0,getAppID(), populateRequest);
 							exprId = (Long)expidHash.get("expid");
							hasLiveVariable = ((Boolean)expidHash.get("hasLiveVariable")).booleanValue();

						}
						Integer reportType = emailAttach.getReportType();
						addReportAttachmentRow(dataObject,attachmentRow,reportID,exprId,reportType);
					}
				}
			}
			// Written last so it can reference the from expression, the message and the server
			// rows created above.
			addToEmailTaskTable(dataObject,sendMailTaskRow,fromAddrExpRow,messageIDRow,serverIDRow,encode);

		}
	else if(task instanceof TerminateWorkflowTask)
		{
			// Terminate statements are stored under template name WorkflowTask with a
			// Terminate_Workflow row holding their status.
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);


			Row templatesRow=updateTemplatesTable(workflowUnitRow,"WorkflowTask");
			dataObject.addRow(templatesRow);
			Row terminateWorkflowtaskRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(terminateWorkflowtaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);


			TerminateWorkflowTask terminateTask = (TerminateWorkflowTask)task;

			// Status 0 is a return: it sets isTerminateWfTask and checks the value against the
			// declared return type. A void function may not return a value, a non-void one must,
			// and types must match, except that a LIST return accepts any type containing LIST.
			// Example: return type LIST with a STRINGLIST value passes; return type STRING with
			// BIGINT fails.
			if(terminateTask.getStatus().intValue() == 0)
			{
				isTerminateWfTask = true;
				Object expressionObject = terminateTask.getExpression();
				String returnType=this.workflow.getReturnType();
				returnType=WELUtil.getWorkFlowReturnType(returnType);
				if(expressionObject!=null)
				{
					UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expressionObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
					Row genExprRow= updateExprTable.updateExpressions(populateRequest);
					String rowDataType=WELUtil.getDataTypeFromRow(dataObject, genExprRow);
					if(returnType.equalsIgnoreCase("VOID"))
						throw new PopulateException(lineNumber,"Error in return statement at line number "+lineNumber+"\ncannot return a value from function whose result type is void");
					else if(!rowDataType.equalsIgnoreCase(returnType) && !(returnType.equalsIgnoreCase("LIST") && rowDataType.toUpperCase().contains("LIST")))
						throw new PopulateException(lineNumber,"Error in return statement at line number "+lineNumber+"\nThe expression in return statement is of type "+rowDataType+" It should be of type "+returnType);
					Row expressionRow=WELUtil.getExpRow(dataObject, genExprRow);
					addToTerminateWorkflowTask(dataObject,templatesRow,expressionRow);
				}
				if(expressionObject==null && !returnType.equalsIgnoreCase("VOID"))
				{
					throw new PopulateException(lineNumber,"Error in return statement at line number "+lineNumber+"\nIn the function declaration return type is declared as "+returnType+".But there is no expression in return statement.");
				}

			}
			Row terminateWorkflowRow = new Row("Terminate_Workflow");

			terminateWorkflowRow.set("TASK_TEMPLATE_ID",templatesRow.get("TEMPLATE_ID"));
			terminateWorkflowRow.set("STATUS",terminateTask.getStatus());
			dataObject.addRow(terminateWorkflowRow);

 		}
		else if(task instanceof GenerateJsPopup)
		{
			// Stored as a Generatejs_Task of type 1005 whose value, argument 1, is a required
			// expression; without one the task is rejected.
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row generateJsPopUpRow=updateTemplatesTable(workflowUnitRow,"GenerateJsPopUp");
			dataObject.addRow(generateJsPopUpRow);
			Row terminateWorkflowtaskRow=updateTaskTemplatesTable(wfTemplatesRow,generateJsPopUpRow,true, task.isHiddenTask());
			dataObject.addRow(terminateWorkflowtaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			GenerateJsPopup generateJsPopUp = (GenerateJsPopup)task;
			String formName = generateJsPopUp.getFormName();
			String fieldName = generateJsPopUp.getFieldName();

			Row generateJsTaskRow = new Row("Generatejs_Task");
			generateJsTaskRow.set("TASK_TEMPLATE_ID",generateJsPopUpRow.get("TEMPLATE_ID"));
			generateJsTaskRow.set("FORM_NAME",formName);
			generateJsTaskRow.set("FIELD_NAME",fieldName);
			generateJsTaskRow.set("TYPE",new Integer(1005));
			dataObject.addRow(generateJsTaskRow);

			int lineNo = generateJsPopUp.getLineNumber();
			Object expObject = generateJsPopUp.getExpression();
			if(expObject!=null)
			{
				UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, true, false, lineNumber, lastBooleanRegExpRow, getAppID());
				Row genExprRow= updateExprTable.updateExpressions(populateRequest);
				Row expressionRow=WELUtil.getExpRow(dataObject,genExprRow);
				Row setValueRow = new Row("GenerateJS_SetValue");
				setValueRow.set("GENERATE_TASK_ID",generateJsPopUpRow.get("TEMPLATE_ID"));
				setValueRow.set("VALUE_ID",expressionRow.get("EXPRESSION_ID"));
				setValueRow.set("ARG_NAME",new Integer(1));
				dataObject.addRow(setValueRow);
			}
			else
			{
				throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n 'fillpopup' is only applicable for external field variable"); //No I18N
			}
		}
		else if(task instanceof GenerateJs)
		{
			// A UI action on a form field, stored as a Generatejs_Task with the task's numeric
			// type; the type decides which checks run.
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row generateJsRow=updateTemplatesTable(workflowUnitRow,"GenerateJs");
			dataObject.addRow(generateJsRow);
			Row terminateWorkflowtaskRow=updateTaskTemplatesTable(wfTemplatesRow,generateJsRow,true, task.isHiddenTask());
			dataObject.addRow(terminateWorkflowtaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			GenerateJs generateJsTask = (GenerateJs)task;
			String formName = generateJsTask.getFormName();
			String fieldName = generateJsTask.getFieldName();
			String subFormFieldName = generateJsTask.getSubFormFieldName();
			int type = generateJsTask.getType();

			Row generateJsTaskRow = new Row("Generatejs_Task");
			generateJsTaskRow.set("TASK_TEMPLATE_ID",generateJsRow.get("TEMPLATE_ID"));
			generateJsTaskRow.set("FORM_NAME", formName);
			generateJsTaskRow.set("FIELD_NAME",fieldName);
			generateJsTaskRow.set("TYPE", new Integer(type));
			// A subform-field action must name a valid component inside a multi-select subform;
			// see validateSubFormCmpGenJSTask.
			if(generateJsTask.isSubFormFieldJSTask()) {
				validateSubFormCmpGenJSTask(generateJsTask);
			}
			generateJsTaskRow.set("SUB_FORM_FIELD_NAME", (subFormFieldName == null) ? "" : subFormFieldName);
			dataObject.addRow(generateJsTaskRow);

			int lineNo = generateJsTask.getLineNumber();
			// Type 9 goes through isClearTaskApplicable and may not target a subform field; the
			// error text calls it the clear task.
			if(type == 9)
			{
				if(generateJsTask.isSubFormFieldJSTask()) {
					throw new PopulateException(lineNo,"Error at line : "+lineNo+"\nClear Task cannot be applied for the form Component '"+fieldName+"."+subFormFieldName+"'");
				}
				isClearTaskApplicable(dataObject, formName, fieldName, lineNo);
			}
			else
			{
				// For types 10, 11, 14 and 15 on the listed system fields in a form script,
				// validateDefaultField decides whether the field is refused.
				if ((type == 10 || type == 11 || type == 14 || type == 15 )&&(fieldName.equalsIgnoreCase("ID")||fieldName.equals("Added_User")||fieldName.equals("Added_Time")||fieldName.equals("Modified_User")||fieldName.equals("Modified_Time")||fieldName.equals("Added_User_IP_Address")||fieldName.equals("Modified_User_IP_Address")) )
				{
					if(isFormScript())
					{
						if(!generateJsTask.isSubFormFieldJSTask() && validateDefaultField(fieldName))
							throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n hide | show | enable | disable | set | clear fields is not applicable for "+fieldName+" field"); //No I18N
					}

				}
				// Main-form fields must exist and allow the action; types 14 and 15 also go
				// through validateGenerateTaskEnableDisableJsTask.
				if(!generateJsTask.isSubFormFieldJSTask()) {
					validateGenerateJsTask(dataObject,formName,fieldName,lineNo);
					if(type == 14 || type == 15 )
					{
						validateGenerateTaskEnableDisableJsTask(dataObject,formName,fieldName,lineNo);
					}
				}
			}
		}
		else if(task instanceof GenerateJsListFns)
		{
			// Select-type actions on choice fields. Types 1001 to 1004 map to the names select,
			// deselect, selectall and deselectall for error messages, and the checks depend on
			// whether a subform and a field are named.
			GenerateJsListFns genListFns =  (GenerateJsListFns)task;
			String fieldName = genListFns.getFieldName();
			int listType = genListFns.getType();
			int lineNo = genListFns.getLineNumber();

			String fnsName = "";
			if(listType == 1001)
				fnsName = "select";
			else if(listType == 1002)
				fnsName = "deselect";
			else if(listType == 1003)
				fnsName = "selectall";
			else if(listType == 1004)
				fnsName = "deselectall";

			SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
			DataObject subFormsPageObject = symbolAlias.getSubFormPageObject();

			String subFormFieldName = genListFns.getSubFormFieldName();
			Boolean containsSubForm = !subFormFieldName.equals("");
			Boolean containsField = !fieldName.equals("");
			// Subform field: the subform's page component gives its id, the field is found by
			// label among its components, and selectall or deselectall need component type 13
			// while select or deselect accept 12 or 13.
			if(containsSubForm && containsField)
			{
				Row pageCompRow = subFormsPageObject.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), genListFns.getSubFormName(), 0));
				Long subFormId = null; 
				if(pageCompRow != null) {
					subFormId = (Long)pageCompRow.get("PAGE_COMPONENT_ID");
				}
				Criteria fcCR = new Criteria(new Column("Form_Component", "FORM_ID"), subFormId, 0);
				fcCR = fcCR.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), fieldName, 0));

				Row fcRow = subFormsPageObject.getRow("Form_Component", fcCR);
				if(fcRow == null)
				{
					throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n '"+fnsName+"' is only applicable for form variable. ");
				}
				Integer componentType = (Integer)fcRow.get("COMPONENT_TYPE");
				if((listType == 1003 || listType == 1004))
				{
					if(!componentType.equals(13))
					{
						throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n selectall | deselectall field is only applicable for multiselect field");
					}

				}
				else if((listType == 1001 || listType == 1002))
				{
					if(fcRow!=null && !componentType.equals(12) && !componentType.equals(13))
					{
						throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n select | deselect field is only applicable for singleselect and multiselect field");
					}
				}
			}
			else if(containsSubForm && !containsField)
			{
				// A subform name without a field is always rejected for types 1001 to 1004.
				if(listType == 1003 || listType == 1004)
				{
					throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n selectall | deselectall field is only applicable for multiselect field");
				}
				else if(listType == 1001 || listType == 1002)
				{
					throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n select | deselect field is only applicable for singleselect and multiselect field");
				}
			}
			else
			{
				// Main form: the form's components with their select settings are loaded from
				// cached persistence, limited to forms of this application with the given name,
				// and the field is found by label.
				Table table = new Table("Page_Component"); //No I18N
				SelectQueryImpl selectQuery = new SelectQueryImpl(table);
				selectQuery.addSelectColumn(new Column(null, "*"));
				String[] baseTableColumns = {"PAGE_COMPONENT_ID"};
				String[] referencedTableColumns={"FORM_ID"};
				String[] baseTableColumns1 = {"FORM_COMPONENT_ID"};
				String[] referencedTableColumns1={"FORM_COMPONENT_ID"};
				Join join = new Join("Page_Component", "Form_Component",baseTableColumns, referencedTableColumns, 2);
				Join join1 = new Join("Form_Component", "Form_Select",baseTableColumns1, referencedTableColumns1, 1);
				selectQuery.addJoin(join);
				selectQuery.addJoin(join1);


				appID = getAppID();
				List formIDs = AppCreatorUtil.getFormIdsForAppId(appID);
				Criteria cr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), formIDs.toArray(), 8);
				selectQuery.setCriteria(cr.and(new Criteria(new Column("Page_Component", "COMPONENT_NAME"), genListFns.getFormName(), 0)));

				DataObject dobj = AppCreatorUtil.getCachedPer().get(selectQuery);

				Criteria fcCR = new Criteria(new Column("Form_Component", "LABEL_NAME"), fieldName, 0);

				Row fcRow = dobj.getRow("Form_Component", fcCR);
				if(fcRow == null)
				{
					throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n '"+fnsName+"' is only applicable for form variable. ");
				}

				// selectall and deselectall need the field to be a Template_Variables entry that
				// also has a List_Variables row.
				if((listType == 1003 || listType == 1004))
				{
					Criteria listCR = new Criteria(new Column("Template_Variables","VARIABLE_NAME"), fieldName, 0);
					listCR.and(new Criteria(new Column("Template_Variables","SEQUENCE_ID"), Integer.valueOf(0), 4));
					Row listRow = null;
					if((dataObject.getRow("Template_Variables", listCR)) != null)
					{
						listCR =new Criteria(new Column("List_Variables","VARIABLE_NAME"),fieldName,0);
						listRow =dataObject.getRow("List_Variables",listCR);
					}
					if(listRow == null)
					{

						throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n selectall | deselectall field is only applicable for multiselect field");
					}
				}
				else if((listType == 1001 || listType == 1002))
				{
					if(fcRow!=null && ((Integer)fcRow.get("COMPONENT_TYPE")).intValue() != 12 && ((Integer)fcRow.get("COMPONENT_TYPE")).intValue() != 13)
					{
						throw new PopulateException(lineNo,"Error at line : "+lineNo+"\n select | deselect field is only applicable for singleselect and multiselect field");
					}
				}
			}

			//Entry in workflow table
			Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
			// Only after validation are the unit, template and statement rows written; the action
			// is stored as a Generatejs_Task under template name ListOperatorTask, with an
			// optional value as argument 1.
			addToCommentsTable(dataObject,workflowUnitRow1,task);

			Row genListFnsRow=updateTemplatesTable(workflowUnitRow1,"ListOperatorTask");
			dataObject.addRow(genListFnsRow);
			Row genListFnsTaskRow = updateTaskTemplatesTable(wfTemplatesRow, genListFnsRow, false, task.isHiddenTask());
			dataObject.addRow(genListFnsTaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);

			Row generateJsTaskRow = new Row("Generatejs_Task");
			generateJsTaskRow.set("TASK_TEMPLATE_ID",genListFnsRow.get("TEMPLATE_ID"));
			generateJsTaskRow.set("FORM_NAME",genListFns.getFormName());
			generateJsTaskRow.set("TYPE",new Integer(genListFns.getType()));
			generateJsTaskRow.set("FIELD_NAME",genListFns.getFieldName());
			generateJsTaskRow.set("SUB_FORM_FIELD_NAME", subFormFieldName);
			dataObject.addRow(generateJsTaskRow);

			Object expObject = genListFns.getExpression();
			if(expObject!=null)
			{
				UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, true, false, lineNumber, lastBooleanRegExpRow, getAppID());
				Row genExprRow= updateExprTable.updateExpressions(populateRequest);
				Row expressionRow=WELUtil.getExpRow(dataObject,genExprRow);
				Row setValueRow = new Row("GenerateJS_SetValue");
				setValueRow.set("GENERATE_TASK_ID",genListFnsRow.get("TEMPLATE_ID"));
				setValueRow.set("VALUE_ID",expressionRow.get("EXPRESSION_ID"));
				setValueRow.set("ARG_NAME",new Integer(1));
				dataObject.addRow(setValueRow);
			}
		}
		else if(task instanceof GenerateJsSetValue)
		{
			GenerateJsSetValue generateJsSetValueTask = (GenerateJsSetValue)task;
			String fieldName = generateJsSetValueTask.getFieldName();
			// A type 13 set-value that is not a :ui operation, whose target is a list variable and
			// not a client-visible form field, is treated as a list append and rewritten as a
			// ListOperatorTask with operator add.
			if(!generateJsSetValueTask.isUI() && (!isAClientAction() || !isAFormField(fieldName)) && isListVariable(dataObject, fieldName) && generateJsSetValueTask.getType() == 13)
			{
				ListOperatorTask listOperatorTask = convertToListTask(generateJsSetValueTask);
				//Entry in workflow table
				Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
				addToCommentsTable(dataObject,workflowUnitRow1,task);

				Row listOperatorTemplatesRow=updateTemplatesTable(workflowUnitRow1,"ListOperatorTask");
				dataObject.addRow(listOperatorTemplatesRow);
				Row listOperatorTaskRow = updateTaskTemplatesTable(wfTemplatesRow, listOperatorTemplatesRow, false, task.isHiddenTask());
				dataObject.addRow(listOperatorTaskRow);

				if(nextStatementTableRow!=null)
				{
					statementTableRow=nextStatementTableRow;
					nextStatementTableRow=null;
				}
				else
				{
					statementTableRow=updateStatementTableRow(dataObject);
				}
				if(nextStmtExists)
					nextStatementTableRow=updateStatementTableRow(dataObject);
				updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);
				addListOperators(dataObject,listOperatorTask,listOperatorTaskRow,populateRequest);
			}
			else
			{
				// Type 12 set-value tasks are always written hidden.
				if(generateJsSetValueTask.getType() == 12)
				{
					task.setIsHiddenTask(true);
				}
				Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
				addToCommentsTable(dataObject,workflowUnitRow,task);

				Row generateJsSetValueRow=updateTemplatesTable(workflowUnitRow,"GenerateJsSetValue");
				dataObject.addRow(generateJsSetValueRow);
				Row terminateWorkflowtaskRow=updateTaskTemplatesTable(wfTemplatesRow,generateJsSetValueRow,true, task.isHiddenTask());
				dataObject.addRow(terminateWorkflowtaskRow);

				if(nextStatementTableRow!=null)
				{
					statementTableRow=nextStatementTableRow;
					nextStatementTableRow=null;
				}
				else
				{
					statementTableRow=updateStatementTableRow(dataObject);
				}
				if(nextStmtExists)
					nextStatementTableRow=updateStatementTableRow(dataObject);
				updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

				Row generateJsTaskRow = new Row("Generatejs_Task");
				generateJsTaskRow.set("TASK_TEMPLATE_ID",generateJsSetValueRow.get("TEMPLATE_ID"));
				generateJsTaskRow.set("FORM_NAME",generateJsSetValueTask.getFormName());
				generateJsTaskRow.set("TYPE",new Integer(generateJsSetValueTask.getType()));
				generateJsTaskRow.set("FIELD_NAME",generateJsSetValueTask.getFieldName());
				String subFormFieldName = generateJsSetValueTask.getSubFormFieldName();
				generateJsTaskRow.set("SUB_FORM_FIELD_NAME", subFormFieldName);
				dataObject.addRow(generateJsTaskRow);

				// The value expression becomes argument 1 of the generated task.
				Object expObject = generateJsSetValueTask.getExpression();
				UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, true, false, lineNumber, lastBooleanRegExpRow, getAppID());
				Row genExprRow= updateExprTable.updateExpressions(populateRequest);
				Row expressionRow=WELUtil.getExpRow(dataObject,genExprRow);
				Row setValueRow = new Row("GenerateJS_SetValue");
				setValueRow.set("GENERATE_TASK_ID",generateJsSetValueRow.get("TEMPLATE_ID"));
				setValueRow.set("VALUE_ID",expressionRow.get("EXPRESSION_ID"));
				setValueRow.set("ARG_NAME",new Integer(1));
				dataObject.addRow(setValueRow);
				// Validation runs after the rows are written; a failure throws and aborts the
				// whole write.
				validateSetValueJsTask(dataObject,generateJsSetValueTask,generateJsSetValueTask.getFormName(),genExprRow);
			}
		}
		else if(task instanceof SubFormGenerateJsTask)
		{
			SubFormGenerateJsTask subFormGenerateJsTask =  (SubFormGenerateJsTask)task;
			// Allowed only in the client actions listed; the task writes a Generatejs_Task on the
			// subform field with the nview variable as argument 2 and the optional value as
			// argument 1.
			if(!workflow.getAction().equalsIgnoreCase("on_load") && !workflow.getAction().equalsIgnoreCase("edit_on_load") && !workflow.getAction().equalsIgnoreCase("on_change") && !workflow.getAction().equalsIgnoreCase("ON_ADD_ROW") && !workflow.getAction().equalsIgnoreCase("ON_DELETE_ROW") && !workflow.getAction().equalsIgnoreCase("SUB_FORM_COMP_ON_CHANGE"))
			{
				throw new PopulateException(lineNumber,"Error at line : "+lineNumber+"\n'SubForm JS Task is not allowed in this workflow'");
			}

			String nViewVariable = subFormGenerateJsTask.getNViewVariableName();
			// The form component name is the field the new nview variable was tied to, and the
			// view name comes from that variable's NView_Variables row.
			String formCompName = workflow.getNewNViewFieldName(nViewVariable);

			Criteria nViewCr = new Criteria(new Column("NView_Variables", "VARIABLE_NAME"), nViewVariable, 0);
			String nViewName = (String)dataObject.getValue("NView_Variables", "VIEW_NAME", nViewCr);

			String subFormCompCompName = subFormGenerateJsTask.getSubFormCompCompName();
			subFormGenerateJsTask.getFormName();
			Object valueExpr = subFormGenerateJsTask.getExpression();
			int operation = subFormGenerateJsTask.getOperation();
			int cmpType = 1;
			Long subFormCmpCmpID = null;
			lineNumber = subFormGenerateJsTask.getLineNumber();
			ipAddress = workflow.getipAddress();

			//WorkFlow-Unit row
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row generateJsTemplateRow=updateTemplatesTable(workflowUnitRow,"GenerateJsSetValue");
			dataObject.addRow(generateJsTemplateRow);
			Row terminateWorkflowtaskRow=updateTaskTemplatesTable(wfTemplatesRow,generateJsTemplateRow,true, task.isHiddenTask());
			dataObject.addRow(terminateWorkflowtaskRow);

			//Statement table
			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			//Generate Js task Row
			Row generateJsTaskRow = new Row("Generatejs_Task");
			generateJsTaskRow.set("TYPE",new Integer(operation));
			generateJsTaskRow.set("TASK_TEMPLATE_ID", generateJsTemplateRow.get("TEMPLATE_ID"));
			generateJsTaskRow.set("FORM_NAME", subFormGenerateJsTask.getFormName());
			generateJsTaskRow.set("FIELD_NAME", formCompName);
			generateJsTaskRow.set("SUB_FORM_FIELD_NAME", subFormCompCompName);
			dataObject.addRow(generateJsTaskRow);

			// Finds the subform component by view name and label through the view's form; an empty
			// result means the component name is invalid.
			SelectQuery sq = new SelectQueryImpl(new Table("NviewConfiguration"));//No I18N
			sq.addSelectColumn(new Column("Form_Component", "*"));
			Join join1 = new Join("NviewConfiguration", "Form_To_SuperDO", new String[] {"VIEWID"}, new String[] {"NVIEW_ID"}, 2);// No I18N
			sq.addJoin(join1);
			Join join2 = new Join("Form_To_SuperDO", "Form_Component", new String[] {"FORM_ID"}, new String[] {"FORM_ID"}, 2);// No I18N
			sq.addJoin(join2);
			Criteria cr1 = new Criteria(new Column("NviewConfiguration", "VIEWNAME"), nViewName, 0); // No I18N
			Criteria cr2 = new Criteria(new Column("Form_Component", "LABEL_NAME"), subFormCompCompName, 0);// No I18N
			sq.setCriteria(cr1.and(cr2));
			DataObject dataObj = AppCreatorUtil.getCachedPer().get(sq);
			if(dataObj.isEmpty()) {
				throw new PopulateException(lineNumber, "Error at line : "+lineNumber+"\n'Invalid subform Comp Name "+subFormCompCompName+"'");
			}
			Row formCompRow = dataObj.getRow("Form_Component");
			cmpType = (Integer)formCompRow.get("COMPONENT_TYPE");
			subFormCmpCmpID = (Long)formCompRow.get("FORM_COMPONENT_ID");
			// The component id is recorded once in the symbol alias's criteria component list.
			if(!valueObj.getSymbolAlias().getCriteriaFormComponentList().contains(subFormCmpCmpID)) {
				valueObj.getSymbolAlias().getCriteriaFormComponentList().add(subFormCmpCmpID);
			}
			// Operations 1005 and 9 need component type 12 or 13.
			if(Arrays.asList(new Integer[]{1005, 9}).contains(operation))
			{
				if(cmpType != 12 && cmpType != 13) {
					throw new PopulateException(lineNumber, "Error at line : "+lineNumber+"\n'Invalid subform Comp Name "+subFormCompCompName+"'");
				}
			}

			//Expression Row
			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, nViewVariable, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, true, false, lineNumber, lastBooleanRegExpRow, getAppID());
			Row nViewExprRow = updateExprTable.updateExpressions(populateRequest);
			Row nViewexpressionRow = WELUtil.getExpRow(dataObject,nViewExprRow);
			WELUtil.getDataTypeFromRow(dataObject, nViewExprRow);

			Row generateJsSetValueRowNViewExpr = new Row("GenerateJS_SetValue");
			generateJsSetValueRowNViewExpr.set("GENERATE_TASK_ID",generateJsTemplateRow.get("TEMPLATE_ID"));
			generateJsSetValueRowNViewExpr.set("ARG_NAME",new Integer(2));
			generateJsSetValueRowNViewExpr.set("VALUE_ID",nViewexpressionRow.get("EXPRESSION_ID"));
			dataObject.addRow(generateJsSetValueRowNViewExpr);

			if(valueExpr!=null)
			{
				updateExprTable = new UpdateDelugeExpressions(valueObj, valueExpr, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, true, false, lineNumber, lastBooleanRegExpRow, getAppID());
				Row valueRow= updateExprTable.updateExpressions(populateRequest);
				Row valueExprRow=WELUtil.getExpRow(dataObject,valueRow);
				WELUtil.getDataTypeFromRow(dataObject, valueRow);

				Row generateJsSetValueRowValueExpr = new Row("GenerateJS_SetValue");
				generateJsSetValueRowValueExpr.set("GENERATE_TASK_ID", generateJsTemplateRow.get("TEMPLATE_ID"));//No I18N
				generateJsSetValueRowValueExpr.set("ARG_NAME", new Integer(1));//No I18N
				generateJsSetValueRowValueExpr.set("VALUE_ID", valueExprRow.get("EXPRESSION_ID"));//No I18N
				dataObject.addRow(generateJsSetValueRowValueExpr);

			}

		}
		else if(task instanceof ListOperatorTask)
		{
			ListOperatorTask listOperatorTask =  (ListOperatorTask)task;
			// List operations on a map variable are converted into a MapOperatorTask; all others
			// become a ListOperatorTask with Task_List_Functions rows.
			if(isMapVariable(dataObject,listOperatorTask.getListName())) // operations on a map variable become map operator tasks
			{
				MapOperatorTask mapOperatorTask = convertToMapTaskFromListTask(listOperatorTask);
				//Entry in workflow table
				Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
				addToCommentsTable(dataObject,workflowUnitRow1,task);

				Row mapOperatorTemplatesRow=updateTemplatesTable(workflowUnitRow1,"MapOperatorTask");
				dataObject.addRow(mapOperatorTemplatesRow);
				Row mapOperatorTaskRow = updateTaskTemplatesTable(wfTemplatesRow, mapOperatorTemplatesRow, false, task.isHiddenTask());
				dataObject.addRow(mapOperatorTaskRow);

				if(nextStatementTableRow!=null)
				{
					statementTableRow=nextStatementTableRow;
					nextStatementTableRow=null;
				}
				else
				{
					statementTableRow=updateStatementTableRow(dataObject);
				}
				if(nextStmtExists)
					nextStatementTableRow=updateStatementTableRow(dataObject);
				updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);
				addMapOperators(dataObject,mapOperatorTask,mapOperatorTaskRow,populateRequest);
			}
			else
			{
				//Entry in workflow table
				Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
				addToCommentsTable(dataObject,workflowUnitRow1,task);

				Row listOperatorTemplatesRow=updateTemplatesTable(workflowUnitRow1,"ListOperatorTask");
				dataObject.addRow(listOperatorTemplatesRow);
				Row listOperatorTaskRow = updateTaskTemplatesTable(wfTemplatesRow, listOperatorTemplatesRow, false, task.isHiddenTask());
				dataObject.addRow(listOperatorTaskRow);

				if(nextStatementTableRow!=null)
				{
					statementTableRow=nextStatementTableRow;
					nextStatementTableRow=null;
				}
				else
				{
					statementTableRow=updateStatementTableRow(dataObject);
				}
				if(nextStmtExists)
					nextStatementTableRow=updateStatementTableRow(dataObject);
				updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);
				addListOperators(dataObject,listOperatorTask,listOperatorTaskRow,populateRequest);
			}
		}
		else if(task instanceof MapOperatorTask)
		{
			MapOperatorTask mapOperatorTask= (MapOperatorTask)task;
			//Entry in workflow table
			Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow1,task);

			Row mapOperatorTemplatesRow=updateTemplatesTable(workflowUnitRow1,"MapOperatorTask");
			dataObject.addRow(mapOperatorTemplatesRow);
			Row mapOperatorTaskRow = updateTaskTemplatesTable(wfTemplatesRow, mapOperatorTemplatesRow, false, task.isHiddenTask());
			dataObject.addRow(mapOperatorTaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);
			// Checks the map operation's arguments and writes its Task_Map_Functions row.
			addMapOperators(dataObject,mapOperatorTask,mapOperatorTaskRow,populateRequest);
		}
		else if(task instanceof OpenUrlTask)
		{
			OpenUrlTask openUrlTask = (OpenUrlTask)task;
			//Entry in workflow table
			Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow1,task);

			Row openUrlTaskTemplatesRow = updateTemplatesTable(workflowUnitRow1,"OpenUrlTask");
			dataObject.addRow(openUrlTaskTemplatesRow);
			Row openUrlTaskRow = updateTaskTemplatesTable(wfTemplatesRow, openUrlTaskTemplatesRow, false, task.isHiddenTask());
			dataObject.addRow(openUrlTaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);
			// Checks the two or three string arguments and writes Open_Url_Task with the parameter
			// list.
			addOpenUrlTask(dataObject,openUrlTask,openUrlTaskRow,populateRequest);
		}
		else if(task instanceof InsertRowTask)
		{
			InsertRowTask insertRowTask = (InsertRowTask)task;
			Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow1,task);

			Row insertRowTaskTemplatesRow = updateTemplatesTable(workflowUnitRow1,"InsertRowTask");
			dataObject.addRow(insertRowTaskTemplatesRow);
			Row insertRowTaskRow = updateTaskTemplatesTable(wfTemplatesRow, insertRowTaskTemplatesRow, false, task.isHiddenTask());
			dataObject.addRow(insertRowTaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);
			// Validates each assigned field of the target form and writes one expression row per
			// field.
			addInsertRowTask(dataObject,insertRowTask,insertRowTaskRow,populateRequest);
		}
		else if(task instanceof DeleteRowTask)
		{
			DeleteRowTask deleteRowTask = (DeleteRowTask)task;
			Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow1,task);

			Row deleteRowTaskTemplatesRow = updateTemplatesTable(workflowUnitRow1,"DeleteRowTask");
			dataObject.addRow(deleteRowTaskTemplatesRow);
			Row deleteRowTaskRow = updateTaskTemplatesTable(wfTemplatesRow, deleteRowTaskTemplatesRow, false, task.isHiddenTask());
			dataObject.addRow(deleteRowTaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);
			// The criteria must be BOOLEAN; the row records the form's view name.
			addDeleteRowTask(dataObject,deleteRowTask,deleteRowTaskRow,populateRequest);
		}
		else if(task instanceof FormJSTask)
		{
			FormJSTask formJSTask= (FormJSTask)task;
			Row workflowUnitRow1=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow1,task);

			Row formJSTaskTemplatesRow = updateTemplatesTable(workflowUnitRow1,"FormJSTask");
			dataObject.addRow(formJSTaskTemplatesRow);
			Row formJSTaskRow = updateTaskTemplatesTable(wfTemplatesRow, formJSTaskTemplatesRow, false, task.isHiddenTask());
			dataObject.addRow(formJSTaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow1, nextStatementTableRow);
			// Only the reload task name is accepted.
			addFormJSTask(dataObject,formJSTask,formJSTaskRow);
		}

		else if(task instanceof ExternalTask)
		{
			//Entry in workflow table and workflowtask template table
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row templatesRow=updateTemplatesTable(workflowUnitRow,"ExternalTask");
			dataObject.addRow(templatesRow);
			Row externaltaskTaskRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(externaltaskTaskRow);

			//Entry in statement table
			if(nextStatementTableRow!=null)
			{
				statementTableRow = nextStatementTableRow;
				nextStatementTableRow = null;
			}
			else
			{
				statementTableRow = updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow = updateStatementTableRow(dataObject);

			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			ExternalTask externalTask = (ExternalTask)task;
			// One Java_Api row plus one argument row per named value.
			addExternalTask(dataObject, externalTask, externaltaskTaskRow,populateRequest);
		}
		else if(task instanceof WorkFlowTask)
		{
			//Entry in workflow table and workflowtask template table
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);
		
			Row templatesRow=updateTemplatesTable(workflowUnitRow,"WorkflowTask");
			dataObject.addRow(templatesRow);
			Row ExecuteWFTaskTemplateRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,true, task.isHiddenTask());
			dataObject.addRow(ExecuteWFTaskTemplateRow);

			//Entry in statement table

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);

			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);
			// Resolves the called function and writes Workflow_Task with its argument list.
			populateWorkflowTask(dataObject,task,wfTemplatesRow,templatesRow, valueObj, getAppID(), workflow, latestTaskRow, dummyTaskRowBeforeRule, lastBooleanRegExpRow, populateRequest);
		}
		else if(task instanceof HtmlContentTask)
		{
			HtmlContentTask htmlContentTask = (HtmlContentTask)task;
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row htmlContentTaskTemplatesRow = updateTemplatesTable(workflowUnitRow,"HtmlContentTask");
			dataObject.addRow(htmlContentTaskTemplatesRow);
			Row htmlContentTaskRow = updateTaskTemplatesTable(wfTemplatesRow, htmlContentTaskTemplatesRow, false, task.isHiddenTask());
			dataObject.addRow(htmlContentTaskRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);
			Object expressionObject = htmlContentTask.getExpression();
			int editorType = htmlContentTask.getEditorType();
			int taskType = htmlContentTask.getTaskType();

			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expressionObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
			Row genExprRow= updateExprTable.updateExpressions(populateRequest);
			Row expressionRow=WELUtil.getExpRow(dataObject, genExprRow);
			// The content expression is stored with the editor and task type numbers as given.
			addHtmlContentTask(dataObject,htmlContentTaskRow,expressionRow,editorType,taskType);
		}
		else if(task instanceof ShareTask)
		{
			ShareTask shareTask= (ShareTask)task;
			Row workflowUnitRow=createNewWorkFlow_Unit(dataObject);
			addToCommentsTable(dataObject,workflowUnitRow,task);

			Row templatesRow = updateTemplatesTable(workflowUnitRow,"ShareTask");
			dataObject.addRow(templatesRow);

			Row taskTemplatesRow=updateTaskTemplatesTable(wfTemplatesRow,templatesRow,false, task.isHiddenTask());
			dataObject.addRow(taskTemplatesRow);

			if(nextStatementTableRow!=null)
			{
				statementTableRow=nextStatementTableRow;
				nextStatementTableRow=null;
			}
			else
			{
				statementTableRow=updateStatementTableRow(dataObject);
			}
			if(nextStmtExists)
				nextStatementTableRow=updateStatementTableRow(dataObject);
			updateWorkflow_StatementsTable(dataObject,wfTemplatesRow,statementTableRow, workflowUnitRow, nextStatementTableRow);

			Object emailExpr = shareTask.getEmailExpr();
			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, emailExpr, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
			Row genExprRow= updateExprTable.updateExpressions(populateRequest);
			Row expressionRow=WELUtil.getExpRow(dataObject,genExprRow);
			// The email expression says whom to share with; the component type picks the target
			// row.
			addShareTask(dataObject,taskTemplatesRow,expressionRow,shareTask);
		}
		// Returns the reserved successor row, or null when this was the last statement of its
		// list.
		return nextStatementTableRow;
	}

	/**
	 * Probes whether the iterator's array name builds a list expression. On success the row is
	 * stored on the task for addIterateListTask. Otherwise the Expressions row the probe created
	 * is deleted, and any exception, such as an unknown name, simply yields false. The line number
	 * is -1 because errors from the probe are never reported.
	 */
	private boolean isListExpression(DataObject dataObject,IterateDOArrayTask iteratorTask,CreatorRequest populateRequest )
	{
		String expressionName= iteratorTask.getDOArrayName();
		try
		{
			UpdateDelugeExpressions updateExprTable= new UpdateDelugeExpressions(valueObj,expressionName,null,latestTaskRow,false,dummyTaskRowBeforeRule,false,false,false,true,false,-1,lastBooleanRegExpRow,getAppID());

			Row listExprRow= updateExprTable.updateExpressions(populateRequest);

			if ( (listExprRow.getTableName()).equals("List_Expressions"))
			{
				iteratorTask.setExpressionRow(listExprRow);
				return true;
			}	
			else 
			{
				Row expressionRow= dataObject.getRow("Expressions",listExprRow);
				dataObject.deleteRow(expressionRow);	
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}




	/**
	 * Copies name, form, comments, operator, line and expression into a MapOperatorTask so the map
	 * branch can reuse the list task's parsed data.
	 */
	private MapOperatorTask convertToMapTaskFromListTask(ListOperatorTask listOperatorTask) 
	{
		MapOperatorTask mapOperatorTask = new MapOperatorTask();
		mapOperatorTask.setMapName(listOperatorTask.getListName()) ;
		mapOperatorTask.setFormName(listOperatorTask.getFormName()) ;
		mapOperatorTask.setCommentsAOList(listOperatorTask.getCommentsAOList());
		mapOperatorTask.setOperator(listOperatorTask.getOperator());
		mapOperatorTask.setLineNumber(listOperatorTask.getLineNumber());
		mapOperatorTask.addExpression(listOperatorTask.getExpression());
		return mapOperatorTask;
	}
	/**
	 * Turns a set-value into a list add on the same field, keeping form, comments, line and value
	 * expression.
	 */
	private ListOperatorTask convertToListTask(GenerateJsSetValue generateJsSetValueTask) {
		ListOperatorTask listOperatorTask = new ListOperatorTask();
		listOperatorTask.setListName(generateJsSetValueTask.getFieldName()) ;
		listOperatorTask.setFormName(generateJsSetValueTask.getFormName()) ;
		listOperatorTask.setCommentsAOList(generateJsSetValueTask.getCommentsAOList());
		listOperatorTask.setOperator("add");
		listOperatorTask.setLineNumber(generateJsSetValueTask.getLineNumber());
		listOperatorTask.setExpression(generateJsSetValueTask.getExpression());
		return listOperatorTask;
	}
	/**
	 * Writes a list for-each: the list expression, the loop variable and its body chain, and an
	 * Iterate_List row pointing at the body's first statement.
	 */
	private void addIterateListTask(DataObject dataObject,String instanceVariable,Object listExpression,IteratorTask iteratorTask, Row iteratorTaskRow, CreatorRequest populateRequest) throws Exception 
	{

		Hashtable listOperatorVariable= new Hashtable();
		String parentNviewName=null;

		int lineNumber= iteratorTask.getLineNumber();

		Row listExprRow= null; 
		
		// A list row stored earlier by the probes is reused instead of building the expression
		// again.
		if(iteratorTask.getExpressionRow() == null){
			UpdateDelugeExpressions updateExprTable= new UpdateDelugeExpressions(valueObj,listExpression,null,latestTaskRow,false,dummyTaskRowBeforeRule,false,false,false,true,false,lineNumber,lastBooleanRegExpRow,getAppID());

			listExprRow= updateExprTable.updateExpressions(populateRequest);
		}else{
			listExprRow = iteratorTask.getExpressionRow();
		}

		String expectedVariableType="STRING";

		/*
		 * If the iterator instance variable is list.index - then check type to be BIGINT else the list elements can be STRING/BIGINT/DECIMAL
		 */
		if(iteratorTask.hasIndexKeyword())
		{ 
			expectedVariableType="BIGINT";
		}
		else
		{	
			// The element type gives the loop variable's type; element type VOID or missing yields
			// STRING.
			String elementType= (String)listExprRow.get("ELEMENT_TYPE");
			if(elementType != null && !elementType.equalsIgnoreCase("VOID"))
			{
				expectedVariableType=elementType;
			}
			else
			{
				expectedVariableType="STRING";
			}
		}
		// A new loop variable is created with the expected type after checking the name is not a
		// collection or data object; an existing one must have a compatible type, DECIMAL
		// accepting BIGINT.
		Row templateVariablesRow =(Row)externalAndWorkflowTaskRowHash.get(instanceVariable);
		if(templateVariablesRow == null)
		{
			PopulateDelugeTaskTemplates.validatePlainTemplateVariable(dataObject, instanceVariable,lineNumber);
			templateVariablesRow=	addAsTemplateVariable(dataObject,wfTemplatesRow,instanceVariable,expectedVariableType);
		}
		else
		{
			checkTypeForListItr(dataObject,expectedVariableType,templateVariablesRow,lineNumber);
		}
		HashMap iteratorHash = iteratorTask.getRulesAndTaskExpressionHash();
		// Same body rule as the other loops: short bodies get a DummyTask and writing starts at
		// sorted position 1.
		if (iteratorHash.size() <= 1)
		{
			addParserDummyTask(iteratorHash);
		}
		Set s2 = iteratorHash.keySet();
		Object arr2[] = s2.toArray();
		Arrays.sort(arr2); 	
		Row nextStatementTableRow1=null;
		Row nxtStmtRow = null; 
		for(int i=1; i<arr2.length;i++)
		{
			int srcTrnsId= Integer.parseInt(arr2[i].toString());
			Object ruleOrTaskObj =(Object) iteratorHash.get(new Integer(srcTrnsId));
			boolean nextStmtExists = false;
			if(ruleOrTaskObj instanceof Task) 
			{
				if(arr2.length-1 > i)
				{
					nextStmtExists=true;
				}
				if (nxtStmtRow==null)
				{
					nxtStmtRow = updateStatementTableRow(dataObject);
				}
				if(i==1)
				{
					nextStatementTableRow1=nxtStmtRow;
				}
				validateTerminateWFTask(arr2, iteratorHash, i, ruleOrTaskObj);	
				nxtStmtRow = addNewTask(dataObject,(Task)ruleOrTaskObj, nextStmtExists, nxtStmtRow,iteratTaskContextList,populateRequest); 
			}	
			else if (ruleOrTaskObj instanceof Rule)
			{
				if(arr2.length-1 > i)
				{
					nextStmtExists=true;
				}
				if (nxtStmtRow==null)
				{
					nxtStmtRow = updateStatementTableRow(dataObject);
				}
				if(i==1)
				{
					nextStatementTableRow1=nxtStmtRow;
				}
				nxtStmtRow = addNewRule(dataObject,(Rule) ruleOrTaskObj, nextStmtExists, nxtStmtRow, iteratTaskContextList,getNextStatementLineNumber(arr2,iteratorHash, i), populateRequest);
			}
		}
		// OPERATOR 2 is written when the index keyword is used and 1 otherwise; STATEMENT_ID is
		// the body's entry statement.
		if(iteratorTask.hasIndexKeyword())
		{
			addToIterateListTable(dataObject,iteratorTaskRow,listExprRow,instanceVariable,2,nextStatementTableRow1.get("STATEMENT_ID"));
		}else
		{
			addToIterateListTable(dataObject,iteratorTaskRow,listExprRow,instanceVariable,1,nextStatementTableRow1.get("STATEMENT_ID"));
		}
	}

	private void addToIterateListTable(DataObject dataObject,Row taskRow,Row listExprRow,String instanceVariable, int operator,Object statementID) throws DataAccessException
	{
		Row iterateListRow= new Row("Iterate_List");
		iterateListRow.set("TASK_TEMPLATE_ID",taskRow.get("TASK_TEMPLATE_ID"));
		iterateListRow.set("LIST_EXPRESSION_ID",listExprRow.get("LIST_EXPRESSION_ID"));
		iterateListRow.set("OPERATOR",Integer.valueOf(operator));
		iterateListRow.set("OUT_TEMPLATE_ID",wfTemplatesRow.get("WORKFLOW_TEMPLATE_ID"));
		iterateListRow.set("OUT_VARIABLE_NAME",instanceVariable);
		iterateListRow.set("STATEMENT_ID",statementID);
		dataObject.addRow(iterateListRow);
	}
	/**
	 * True when List_Variables has a row for this workflow's template, taken from the first
	 * Workflow_Templates row in dataObject, and the given name.
	 */
	private static boolean isListVariable(DataObject dataObject ,String listName) throws DataAccessException
	{
		Row workflowTemplatesTable = dataObject.getRow("Workflow_Templates");
		Object workflowTemplateID=workflowTemplatesTable.get("WORKFLOW_TEMPLATE_ID");
		Criteria cr= new Criteria(new Column("List_Variables","TEMPLATE_ID"),workflowTemplateID,0);
		cr=cr.and(new Criteria(new Column("List_Variables","VARIABLE_NAME"),listName,0));
		return dataObject.getRow("List_Variables",cr) !=null;
	}

	/**
	 * In data-object based workflows, probes whether a plain name without a dot, read as an nview
	 * symbol, builds a list; same store, delete and swallow rules as isListExpression.
	 */
	private boolean isListNviewVariable(WorkFlow workflow,DataObject dataObject,IterateDOArrayTask iteratorTask,CreatorRequest populateRequest)
	{
		if(workflow.getWorkflowType() != null && workflow.getWorkflowType().intValue() == PopulateWorkflow.workflow_type_dobased )
		{
			String expressionName= iteratorTask.getDOArrayName();
			if( expressionName !=null && expressionName.indexOf(".")== -1)
			{
				Object nViewExpression= Expression.getNviewSymbolExpression(expressionName);
				try
				{
					UpdateDelugeExpressions updateExprTable= new UpdateDelugeExpressions(valueObj,nViewExpression,null,latestTaskRow,false,dummyTaskRowBeforeRule,false,false,false,true,false,-1,lastBooleanRegExpRow,getAppID());

					Row listExprRow= updateExprTable.updateExpressions(populateRequest);

					if ( (listExprRow.getTableName()).equals("List_Expressions"))
					{
						iteratorTask.setExpressionRow(listExprRow);
						return true;
					}	
					else 
					{
						Row expressionRow= dataObject.getRow("Expressions",listExprRow);
						dataObject.deleteRow(expressionRow);	
					}
				}
				catch (Exception e)
				{}
			}	
		}
		return false;
	}
	/**
	 * True when a Template_Data row of this workflow has the name and VARIABLE_TYPE MAP.
	 */
	private static boolean isMapVariable(DataObject dataObject ,String mapName) throws DataAccessException
	{
		Row workflowTemplatesTable = dataObject.getRow("Workflow_Templates");
		Object workflowTemplateID=workflowTemplatesTable.get("WORKFLOW_TEMPLATE_ID");
		Criteria cr= new Criteria(new Column("Template_Data","TEMPLATE_ID"),workflowTemplateID,0);
		cr=cr.and(new Criteria(new Column("Template_Data","VARIABLE_NAME"),mapName,0));
		cr=cr.and(new Criteria(new Column("Template_Data","VARIABLE_TYPE"),"MAP",0));
		return dataObject.getRow("Template_Data",cr) !=null;
	}
	private static boolean isXmlVariable(DataObject dataObject ,String mapName) throws DataAccessException
	{
		Row workflowTemplatesTable = dataObject.getRow("Workflow_Templates");
		Object workflowTemplateID=workflowTemplatesTable.get("WORKFLOW_TEMPLATE_ID");
		Criteria cr= new Criteria(new Column("Template_Data","TEMPLATE_ID"),workflowTemplateID,0);
		cr=cr.and(new Criteria(new Column("Template_Data","VARIABLE_NAME"),mapName,0));
		cr=cr.and(new Criteria(new Column("Template_Data","VARIABLE_TYPE"),"XML",0));
		return dataObject.getRow("Template_Data",cr) !=null;
	}
	/**
	 * PARAMETER_ID may be null, as for clear, which takes no arguments.
	 */
	private void updateTaskList_Functions(DataObject dataObject ,Row listOperatorTaskRow ,Object listExpressionID ,int operator ,Object parameterID) throws DataAccessException
	{
		Row taskListFunctionsRow= new Row("Task_List_Functions");
		taskListFunctionsRow.set("TASK_TEMPLATE_ID",listOperatorTaskRow.get("TASK_TEMPLATE_ID")); 	
		taskListFunctionsRow.set("LIST_EXPRESSION_ID",listExpressionID); 
		taskListFunctionsRow.set("OPERATOR",new Integer(operator)); 
		taskListFunctionsRow.set("PARAMETER_ID",parameterID);
		dataObject.addRow(taskListFunctionsRow);
	}
	private void  updateTaskMap_Functions(DataObject dataObject ,Row mapOperatorTaskRow ,Object listExpressionID ,int operator ,Object parameterID) throws DataAccessException
	{
		Row taskMapFunctionsRow= new Row("Task_Map_Functions");
		taskMapFunctionsRow.set("TASK_TEMPLATE_ID",mapOperatorTaskRow.get("TASK_TEMPLATE_ID")); 	
		taskMapFunctionsRow.set("MAP_EXPRESSION_ID",listExpressionID); 
		taskMapFunctionsRow.set("OPERATOR",new Integer(operator)); 
		taskMapFunctionsRow.set("PARAMETER_ID",parameterID);
		dataObject.addRow(taskMapFunctionsRow);
	}
	private void updateOpenUrlTaskTable(DataObject dataObject, Row openUrlTaskTemplateRow, Object parameterID) throws DataAccessException
	{
		Row openUrlTaskRow = new Row("Open_Url_Task");
		openUrlTaskRow.set("TASK_TEMPLATE_ID", openUrlTaskTemplateRow.get("TASK_TEMPLATE_ID"));
		openUrlTaskRow.set("PARAMETER_ID", parameterID);
		dataObject.addRow(openUrlTaskRow);
	}	
	private Row addInsertRowNViewTaskTable(DataObject dataObject, Row insertRowTaskTemplateRow, String nViewName) throws DataAccessException
	{
		Row insertRowNViewTask = new Row("InsertRow_NView_Task");
		insertRowNViewTask.set("TASK_TEMPLATE_ID", insertRowTaskTemplateRow.get("TASK_TEMPLATE_ID"));
		insertRowNViewTask.set("NVIEW_NAME", nViewName);
		dataObject.addRow(insertRowNViewTask);
		return insertRowNViewTask;
	}
	private Row addInsertRowNViewCExprTaskTable(DataObject dataObject, Row taskTemplate, Integer sequenceNo, String tableName,String columnName, Row expressionRow,Object pathID) throws DataAccessException
	{
		Row insertRowNViewCExprRow = new Row("InsertRow_NView_Expr_Task");
		insertRowNViewCExprRow.set("TASK_TEMPLATE_ID", taskTemplate.get("TASK_TEMPLATE_ID"));
		insertRowNViewCExprRow.set("SEQUENCE_NUMBER", sequenceNo);
		insertRowNViewCExprRow.set("TABLE_NAME", tableName);
		insertRowNViewCExprRow.set("COLUMN_NAME", columnName);  
		insertRowNViewCExprRow.set("EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		if(pathID != null){
			insertRowNViewCExprRow.set("PATH_ID", pathID);
		}
		dataObject.addRow(insertRowNViewCExprRow);
		return insertRowNViewCExprRow;
	}

	private Row addDeleteRowDataObjVarTaskRow(DataObject dataObject, Row taskTemplateRow, String nViewName,Row expressionRow) throws DataAccessException
	{
		Row deleteRowNViewTask = new Row("DeleteRow_DataObj_Var_Task");
		deleteRowNViewTask.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
		deleteRowNViewTask.set("NVIEW_NAME", nViewName);
		deleteRowNViewTask.set("BOOLEAN_EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		dataObject.addRow(deleteRowNViewTask);
		return deleteRowNViewTask;
	}

	private Row addEmailAttachmentRow(DataObject dataObject, Row taskTemplateRow, Integer sequenceNo) throws DataAccessException
	{
		Row emailAttachmentRow = new Row("Email_Attachment");
		emailAttachmentRow.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
		emailAttachmentRow.set("SEQUENCE_NUMBER", sequenceNo);
		dataObject.addRow(emailAttachmentRow);
		return emailAttachmentRow;
	}
	private Row addViewAttachmentRow(DataObject dataObject,Row attachmentRow,Long viewID,Row expressionRow,Integer viewType) throws DataAccessException
	{
		Row viewAttachment =  new Row("View_Attachment");
		viewAttachment.set("ATTACHMENT_ID", attachmentRow.get("ATTACHMENT_ID"));
		viewAttachment.set("VIEW_ID", viewID);
		if (expressionRow != null)
		{
			viewAttachment.set("CRITERIA_EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		}
		viewAttachment.set("FILE_TYPE", viewType);
		dataObject.addRow(viewAttachment);
		return viewAttachment;
	}
	private Row addReportAttachmentRow(DataObject dataObject,Row attachmentRow,Long reportID,Long expressionId,Integer reportType) throws DataAccessException
	{
		Row reportAttachment =  new Row("Report_Attachment");
		reportAttachment.set("ATTACHMENT_ID", attachmentRow.get("ATTACHMENT_ID"));
		reportAttachment.set("REPORT_ID", reportID);
		if(expressionId != null)
		{
			reportAttachment.set("CRITERIA_EXPRESSION_ID",expressionId);
		}
		reportAttachment.set("FILE_TYPE", reportType);
		dataObject.addRow(reportAttachment);
		return reportAttachment;
	}

	private Row addFormJSTaskTable(DataObject dataObject, Row formJSTaskTemplateRow, int taskType) throws DataAccessException
	{
		Row formJSTaskRow = new Row("Form_Js_Task");
		formJSTaskRow.set("TASK_TEMPLATE_ID", formJSTaskTemplateRow.get("TASK_TEMPLATE_ID"));
		formJSTaskRow.set("TYPE", new Integer(taskType));
		dataObject.addRow(formJSTaskRow);
		return formJSTaskRow;
	}	

	/**
	 * Adds an empty Parameter_List row; callers read its generated PARAMETER_ID right after.
	 */
	static public Row updateParameterListRow(DataObject dataObject) throws DataAccessException
	{
		Row parameterRow =  new Row("Parameter_List");
		dataObject.addRow(parameterRow);
		return parameterRow;
	}
	//PARAMETER_ID	SEQUENCE_ID	EXPRESSION_ID
	public static void updateParameterValuesTable(DataObject dataObject,Row parameterListRow, Object seqID,Row exprRow) throws Exception
	{
		// One Parameter_List_Values row per argument; seqID orders the arguments of one call.
		Row parameterValuesRow =      new Row("Parameter_List_Values");     
		parameterValuesRow.set("PARAMETER_ID", parameterListRow.get("PARAMETER_ID"));
		parameterValuesRow.set("SEQUENCE_ID",seqID);
		parameterValuesRow.set("EXPRESSION_ID",exprRow.get("EXPRESSION_ID"));
		dataObject.addRow(parameterValuesRow);
	}
	/**
	 * Builds the named list and accepts only list types: STRINGLIST passes, while a STRING name
	 * fails with a should-be-list error.
	 */
	public Row updateListExpressions(DataObject dataObject, String listName, int lineNumber,CreatorRequest populateRequest) throws Exception
	{
		UpdateDelugeExpressions updateExprTable= new UpdateDelugeExpressions(valueObj,listName,null,latestTaskRow,false,dummyTaskRowBeforeRule,false,false,false,true,false,lineNumber,lastBooleanRegExpRow,getAppID());
		Row genExprRow= updateExprTable.updateExpressions(populateRequest);          
		String dataType= WELUtil.getDataTypeFromRow(dataObject,genExprRow);
		if(dataType.equalsIgnoreCase("LIST") || dataType.equalsIgnoreCase("BIGINTLIST") ||
				dataType.equalsIgnoreCase("DECIMALLIST") || dataType.equalsIgnoreCase("STRINGLIST") ||
				dataType.equalsIgnoreCase("BOOLLIST") || dataType.equalsIgnoreCase("TIMESTAMPLIST") ||
				dataType.equalsIgnoreCase("LIST") || dataType.equalsIgnoreCase("XMLLIST") ||
				dataType.equalsIgnoreCase("MAPLIST"))
		{
			return genExprRow;
		}

		throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n'"+listName+"' should be of type "+"LIST".toLowerCase());

	}
	/**
	 * Same as updateListExpressions but only type MAP passes.
	 */
	public Row updateMapExpressions(DataObject dataObject, String mapName, int lineNumber, CreatorRequest populateRequest) throws Exception
	{
		UpdateDelugeExpressions updateExprTable= new UpdateDelugeExpressions(valueObj,mapName,null,latestTaskRow,false,dummyTaskRowBeforeRule,false,false,false,true,false,lineNumber,lastBooleanRegExpRow,getAppID());
		Row genExprRow= updateExprTable.updateExpressions(populateRequest);          
		String dataType= WELUtil.getDataTypeFromRow(dataObject,genExprRow);
		if(dataType.equalsIgnoreCase("MAP"))
		{
			return genExprRow;
		}
		throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n'"+mapName+"' should be of type MAP Expression");
	}

    /**
     * Writes an insert-record statement for a form of this application: an InsertRow_NView_Task
     * row with the form's view name, then one InsertRow_NView_Expr_Task per field, numbered by its
     * position in the column list. An unknown form name is rejected.
     */
    private void addInsertRowTask(DataObject dataObject, InsertRowTask insertRowTask,Row insertRowTaskRow,CreatorRequest populateRequest)throws Exception
    {
        Long  appid                    = getAppID(); 
        String formName                =  insertRowTask.getFormName();
        DataObject formObject          =  AppScriptUtil.getFormDetailFromAppidandFormName(appid,formName);
        Row formRow                    =  formObject.getRow("Form");
        if(formRow !=null)
        {
            String baseTableName           =   (String)formRow.get("TABLE_NAME");
            // Form to view: Form_To_SuperDO gives the view id and NviewConfiguration its name.
            Criteria cri = new Criteria(new Column("Form_To_SuperDO","FORM_ID"),formRow.get("FORM_ID"),0);
            Row superDO =formObject.getRow("Form_To_SuperDO",cri);
            cri = new Criteria(new Column("NviewConfiguration","VIEWID"),superDO.get("NVIEW_ID"),0);
            Row nviewConfRow =formObject.getRow("NviewConfiguration",cri);
            String viewName =(String)nviewConfRow.get("VIEWNAME");
            
            SymbolAliasImpl symbolAlias = new SymbolAliasImpl();
            symbolAlias.setFormDetails((Long)formRow.get("FORM_ID"),null);
            
            ArrayList columnList             =  insertRowTask.getColumnList();
            ArrayList columnLineNoList       = insertRowTask.getColumnLineNoList();
      
            if(!insertRowTask.isAddedUser())
            {
                // When the script does not set Added_User, it is filled with the login user
                HashMap addedUserMap = new HashMap();
                addedUserMap.put("Added_User","System.loginUser");
                columnList.add(addedUserMap);
                // The appended Added_User entry has line -1, as it has no source line.
                columnLineNoList.add(Integer.valueOf(-1));
            }
      
            Row insertRowNViewTaskRow = addInsertRowNViewTaskTable(dataObject,insertRowTaskRow,viewName);
            HashMap varHash = AppScriptUtil.getFormComponentTypesAsHash(formObject, formRow, true,new ArrayList());         
      
            // Each column entry is a map whose first key is the field label and whose value is the
            // expression; further keys in the same map are not read.
            for(int index =0 ; index < columnList.size();index++)
            {
                int columnLine        =   (Integer)columnLineNoList.get(index);
                HashMap map           =   (HashMap) columnList.get(index);
                Iterator key          =   map.keySet().iterator();

                if(key.hasNext())
                {
                    String labelName = (String)key.next();
                    
                    // ID, Added_Time, Modified_User and Modified_Time cannot be assigned by the
                    // script.
                    if(labelName.equalsIgnoreCase("ID") || labelName.equalsIgnoreCase("Added_Time") || labelName.equalsIgnoreCase("Modified_User") ||  labelName.equalsIgnoreCase("Modified_Time"))
                    {
                      throw new WELParserException(columnLine,"Error at line : "+columnLine+ "\n The auto generated field '"+labelName+"' cannot be specified in the script");
                    }
                    
                    Object expression =   (Object)map.get(labelName); //No I18N
                    String tableName =null;
                    String columnName =null;
            
                    if(!varHash.containsKey(labelName))
                    {
                        throw new WELParserException(columnLine,"Error at line : "+columnLine+ "\n'"+labelName+ "' is invalid FieldName");
                    }
                    
                    String dataType = (String)varHash.get(labelName);
                    DataObject rootPath = DataAccess.constructDataObject();
                    // Resolves the label to TABLE.COLUMN through the view; a Path_Definition row
                    // in rootPath means a join path was needed, which is merged into dataObject
                    // and referenced by PATH_ID.
                    String symbolName = symbolAlias.getTableColFromNView(viewName,labelName,rootPath,columnLine,new Hashtable());
                    Criteria colCriteria  = new Criteria(new Column("Form_Component","LABEL_NAME"),labelName,0);
                    Row componentRow = formObject.getRow("Form_Component",colCriteria); //No I18N
                   
                    
                    if(componentRow != null)
                    {
                        Integer componentType = (Integer)componentRow.get("COMPONENT_TYPE"); //No I18N
                        // 15: formula field
                        if (componentType.intValue() == 15)
                        {
                            throw new WELParserException(columnLine,"Error at line : "+columnLine+ "\n Formula field '"+labelName+ "' can not add while insert record");
                        }
                    }
           
                    Object pathID = null;
            
                   if(rootPath.getRow("Path_Definition") != null)
                   {
                       pathID = rootPath.getRow("Path_Definition").get("PATH_ID"); // NO I18N
                       mergePathObject(dataObject, rootPath);
                   }
                    
                    if(symbolName == null)
                    {
                        throw new WELParserException(columnLine,"Error at line : "+columnLine+ "\n'"+labelName+ "' is invalid FieldName");
                    }
                    
                    // Without a dot, tableName and columnName stay null in the stored row.
                    int dotindex = symbolName.indexOf("."); 
                    if(dotindex != -1)
                    {
                        tableName =  symbolName.substring(0,dotindex);
                        columnName = symbolName.substring(dotindex+1);
                    }
                    // Added_User accepts only the two system user constants.
                    if(labelName.equals("Added_User"))
                    {
                        String expressionStr = (String)expression;
                        if(!(expressionStr.equals("System.adminname")) && !(expressionStr.equals("System.loginUser")))
                        {
                            throw new WELParserException(columnLine,"Error at line : "+columnLine+ "\n'"+labelName+ "' accepts only zoho.adminuser/zoho.loginuser");
                        }
                    }
                      
                    UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expression,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,columnLine,lastBooleanRegExpRow,getAppID());
                    Row genExprRow = updateExprTable.updateExpressions(populateRequest);
                    Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
                    String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
                    
                    // The expression type must fit the field's declared type, as decided by
                    // WELUtil.
                    WELUtil.checkColumnDataTypeWithDelugeExpression(dataType, rowDataType, columnLine, labelName);
                    
                    addInsertRowNViewCExprTaskTable(dataObject,insertRowNViewTaskRow,new Integer(index),tableName,columnName,expressionRow,pathID);  
                }
            }
        }else
        {
            throw new WELParserException(insertRowTask.getLineNumber(),"Error at line : "+insertRowTask.getLineNumber()+ "\n'"+formName+ "' is invalid Form");
        }
    }
    
    
    
    /**
     * The criteria must be BOOLEAN; the row records the form's view name and the criteria
     * expression.
     */
    private void addDeleteRowTask(DataObject dataObject, DeleteRowTask deleteRowTask,Row deleteRowTaskRow,CreatorRequest populateRequest)throws Exception
    {
        Long  appid                     = getAppID(); 
        String formName                 =  deleteRowTask.getFormName();
        Object expression               =  deleteRowTask.getCriteria();
        int      lineNumber             =   deleteRowTask.getLineNumber();
      
        DataObject formObject        = AppScriptUtil.getFormDetailFromAppidandFormName(appid,formName);
        Row formRow                  = formObject.getRow("Form");
      
        if(formRow != null)
        {
            String baseTableName         = (String)formRow.get("TABLE_NAME");
            Criteria cri                 = new Criteria(new Column("Form_To_SuperDO","FORM_ID"),formRow.get("FORM_ID"),0);
            Row superDO                  = formObject.getRow("Form_To_SuperDO",cri);
            cri                          = new Criteria(new Column("NviewConfiguration","VIEWID"),superDO.get("NVIEW_ID"),0);
            Row nviewConfRow             = formObject.getRow("NviewConfiguration",cri);
            String viewName              =(String)nviewConfRow.get("VIEWNAME");
        
            UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expression,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,lineNumber,lastBooleanRegExpRow,getAppID());
            Row genExprRow = updateExprTable.updateExpressions(populateRequest);
            Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
            
            String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
            
            if(rowDataType.equalsIgnoreCase("BOOLEAN"))
            {
                addDeleteRowDataObjVarTaskRow(dataObject,deleteRowTaskRow,viewName,expressionRow);
            }else
            {
                throw new WELParserException(deleteRowTask.getLineNumber(),"Error at line : "+deleteRowTask.getLineNumber()+ "\n Expect Boolean Expression, Found "+rowDataType);
            }
        }else
        {
            throw new WELParserException(deleteRowTask.getLineNumber(),"Error at line : "+deleteRowTask.getLineNumber()+ "\n'"+formName+ "' is invalid Form");
        }
    }
    
    private void addFormJSTask(DataObject dataObject,FormJSTask formJSTask,Row formJSTaskRow)throws Exception
    {
       
        String taskName = formJSTask.getTaskName();
      
        if(taskName.equals("reload"))
        {
            addFormJSTaskTable(dataObject,formJSTaskRow,1);
        }else
        {
            throw new WELParserException(formJSTask.getLineNumber(),"Error at line : "+formJSTask.getLineNumber()+ "\n"+taskName+ " is invalid task");
        }
    }
    
    /**
     * openUrl takes two or three string arguments, stored as parameters 0, 1 and optionally 2; any
     * other task name is rejected.
     */
    private void addOpenUrlTask(DataObject dataObject,OpenUrlTask openUrlTask,Row openUrlTaskRow,CreatorRequest populateRequest)throws Exception{
        String taskName = openUrlTask.getTaskName();
        if(taskName.equalsIgnoreCase("openUrl") )
        {   
            Row  parameterListRow = updateParameterListRow(dataObject);
            List expressionList =  openUrlTask.getExpressionList();
            Object expressionObject1 = (Object)expressionList.get(0);
            
            UpdateDelugeExpressions  updateExprTable = new UpdateDelugeExpressions(valueObj,expressionObject1,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,openUrlTask.getLineNumber(),lastBooleanRegExpRow,getAppID());
            Row genExprRow = updateExprTable.updateExpressions(populateRequest);
            Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
            
            String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
            
            if(!rowDataType.equalsIgnoreCase("STRING"))
            {
                throw new WELParserException(openUrlTask.getLineNumber(),"Error at line : "+openUrlTask.getLineNumber()+ "\n Expected String Expression, Found "+rowDataType+" Expression for '"+taskName+"'");
            }else
            {
                 updateParameterValuesTable(dataObject,parameterListRow, 0, expressionRow);
            }
            
            Object expressionObject2= (Object) expressionList.get(1);
           updateExprTable = new UpdateDelugeExpressions(valueObj,expressionObject2,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,openUrlTask.getLineNumber(),lastBooleanRegExpRow,getAppID());
           genExprRow = updateExprTable.updateExpressions(populateRequest);
           expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
           
           
           rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
            
            if(rowDataType.equalsIgnoreCase("STRING"))
            {
                updateParameterValuesTable(dataObject,parameterListRow, 1, expressionRow);
               
            }else
            {
                throw new WELParserException(openUrlTask.getLineNumber(),"Error at line : "+openUrlTask.getLineNumber()+ "\n Expected String Expression, Found "+rowDataType+" Expression for operator '"+taskName+"'");
            }
            
          // More than two arguments is allowed only when there are exactly three.
          if(openUrlTask.argumentLength() > 2)
          {
              if(openUrlTask.argumentLength() != 3)
              {
                  throw new WELParserException(openUrlTask.getLineNumber(),"Error at line : "+openUrlTask.getLineNumber()+ "\n"+taskName+ " only accepts two/three arguments");
              }
            
              Object expressionObject3= (Object) expressionList.get(2);
                updateExprTable = new UpdateDelugeExpressions(valueObj,expressionObject3,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,openUrlTask.getLineNumber(),lastBooleanRegExpRow,getAppID());
                genExprRow = updateExprTable.updateExpressions(populateRequest);
                expressionRow = WELUtil.getExpRow(dataObject, genExprRow);

                rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
                
                if(rowDataType.equalsIgnoreCase("STRING"))
                {
                     updateParameterValuesTable(dataObject,parameterListRow, 2, expressionRow);
           
                }else
                {
                    throw new WELParserException(openUrlTask.getLineNumber(),"Error at line : "+openUrlTask.getLineNumber()+ "\n Expected String Expression, Found "+rowDataType+" Expression for '"+taskName+"'");   
                }
          }
          
          
          updateOpenUrlTaskTable(dataObject,openUrlTaskRow,parameterListRow.get("PARAMETER_ID"));
            
        }else
        {
            throw new WELParserException(openUrlTask.getLineNumber(),"Error at line : "+openUrlTask.getLineNumber()+ "\nNo of Argument Two/Three expected for the operation '"+taskName);
        }
    }
    /**
     * Validates a map operation and writes a Task_Map_Functions row. put with one argument merges
     * a map (operator 261); put with two takes a string key and a value of any type; remove takes
     * one string; clear takes none; other names are rejected.
     */
    private void addMapOperators(DataObject dataObject,MapOperatorTask mapOperatorTask,Row mapOperatorTaskRow,CreatorRequest populateRequest)throws Exception{
      
        Row baseMapRow =  updateMapExpressions(dataObject,mapOperatorTask.getMapName(),mapOperatorTask.getLineNumber(),populateRequest);  
      
        Object mapExpressionID  = baseMapRow.get("MAP_EXPRESSION_ID");
      
        UpdateDelugeExpressions updateExprTable = null;
      
        String operator = mapOperatorTask.getOperator();
      
        if(operator.equalsIgnoreCase("put"))
        {
            int len           = mapOperatorTask.getExpressionLength();
            List expressionObject = (ArrayList)mapOperatorTask.getExpressionList();
            Object exp1 = null; 
            switch(len)
            {
                case 1 : {
                          exp1 =  expressionObject.get(0);
                
                          updateExprTable = new UpdateDelugeExpressions(valueObj,exp1,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,mapOperatorTask.getLineNumber(),lastBooleanRegExpRow,getAppID());
                          Row genExprRow = updateExprTable.updateExpressions(populateRequest);
                          Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
                          String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
                          if(!rowDataType.equalsIgnoreCase("MAP"))
                          {
                              throw new WELParserException(mapOperatorTask.getLineNumber(),"Error at line : "+mapOperatorTask.getLineNumber()+ "\n Expected Map Expression, Found "+rowDataType+" Expression for operator '"+operator+"'");
                          }else
                          {   
                              Row  parameterListRow = updateParameterListRow(dataObject);
                              updateParameterValuesTable(dataObject,parameterListRow, 0, expressionRow);
                              updateTaskMap_Functions(dataObject,mapOperatorTaskRow,mapExpressionID,261,parameterListRow.get("PARAMETER_ID"));                                   
                          }
                          
                         break;
                }
                
                case 2 : {
                           exp1 =  expressionObject.get(0); 
                           updateExprTable = new UpdateDelugeExpressions(valueObj,exp1,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,mapOperatorTask.getLineNumber(),lastBooleanRegExpRow,getAppID());
                           Row   genExprRow = updateExprTable.updateExpressions(populateRequest);
                           Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
                           String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
                           if(!rowDataType.equalsIgnoreCase("STRING"))
                           {
                              throw new WELParserException(mapOperatorTask.getLineNumber(),"Error at line : "+mapOperatorTask.getLineNumber()+ "\n Expected String Expression, Found "+rowDataType+" Expression for operator '"+operator+"'");
                           }else
                           {
                               Row  parameterListRow = updateParameterListRow(dataObject);
                               updateParameterValuesTable(dataObject,parameterListRow, 0, expressionRow);
                           
                               // The key must be a string; the value's type is not checked.
                               Object exp2 =  expressionObject.get(1);
                               updateExprTable = new UpdateDelugeExpressions(valueObj,exp2,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,mapOperatorTask.getLineNumber(),lastBooleanRegExpRow,getAppID());
                               genExprRow      = updateExprTable.updateExpressions(populateRequest);
                               Row expressionRow1 = WELUtil.getExpRow(dataObject, genExprRow);
                               rowDataType     = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
                               updateParameterValuesTable(dataObject,parameterListRow, 1, expressionRow1);
                               
                               updateTaskMap_Functions(dataObject,mapOperatorTaskRow,mapExpressionID,OperatorConstants.getTaskMapFunctionOperator(operator),parameterListRow.get("PARAMETER_ID"));     
                           }
                           break;
                }
                
                default  : throw new WELParserException(mapOperatorTask.getLineNumber(),"Error at line : "+mapOperatorTask.getLineNumber()+ "\nNo of Argument One/Two expected for the operation '"+operator);
            }
            
        }else if(operator.equalsIgnoreCase("remove"))
        {
            int len           = mapOperatorTask.getExpressionLength();
            if(len != 1)
            {
                throw new WELParserException(mapOperatorTask.getLineNumber(),"Error at line : "+mapOperatorTask.getLineNumber()+ "\nOperator '"+operator+"' is required Only one String Expression Argument");
            }
          
            List expressionObject = (ArrayList)mapOperatorTask.getExpressionList();
            Object exp1 = expressionObject.get(0);
            updateExprTable = new UpdateDelugeExpressions(valueObj,exp1,null,latestTaskRow,false,dummyTaskRowBeforeRule, false,false,false,true,false,mapOperatorTask.getLineNumber(),lastBooleanRegExpRow,getAppID());
            Row genExprRow = updateExprTable.updateExpressions(populateRequest);
            Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
            String rowDataType =  WELUtil.getDataTypeFromRow(dataObject, genExprRow);
            
            if(!rowDataType.equalsIgnoreCase("STRING"))
            {
                throw new WELParserException(mapOperatorTask.getLineNumber(),"Error at line : "+mapOperatorTask.getLineNumber()+ "\n Expected String Expression, Found "+rowDataType+" Expression for operator '"+operator+"'");
            }
            Row  parameterListRow = updateParameterListRow(dataObject);
            updateParameterValuesTable(dataObject,parameterListRow, 0, expressionRow);
            updateTaskMap_Functions(dataObject,mapOperatorTaskRow,mapExpressionID,OperatorConstants.getTaskMapFunctionOperator(operator),parameterListRow.get("PARAMETER_ID"));     
        }else if(operator.equalsIgnoreCase("clear"))
        {   
            updateTaskMap_Functions(dataObject,mapOperatorTaskRow,mapExpressionID,OperatorConstants.getTaskMapFunctionOperator(operator),null);     
        }else
        {
            throw new WELParserException(mapOperatorTask.getLineNumber(),"Error at line : "+mapOperatorTask.getLineNumber()+ "\nOperator '"+operator+"' is not found for MAP Expression");
        }
    }

	/**
	 * <p> Method which updates the list expression, validates the argument of the list operation
	 * and records the operation as a task list function
	 * </p>
	 * @param dataObject
	 * @param listOperatorTask
	 * @param listOperatorTaskRow
	 * @param populateRequest
	 * @throws Exception
	 */
	private void addListOperators(DataObject dataObject,ListOperatorTask listOperatorTask,Row listOperatorTaskRow, CreatorRequest populateRequest) throws Exception{

		//updating the list 
		Row baseListRow = updateListExpressions(dataObject,listOperatorTask.getListName(),listOperatorTask.getLineNumber(), populateRequest);

		// baseElementType is the element type of the target list, VOID when unknown, and drives
		// the argument checks below.
		Object listExpressionID = baseListRow.get("LIST_EXPRESSION_ID");

		String baseElementType = (String)baseListRow.get("ELEMENT_TYPE");

		// The operator is compared ignoring case; a name matching no branch below writes no
		// Task_List_Functions row.
		String operator = listOperatorTask.getOperator();

		// In client actions a list that is also a form field cannot be changed by these
		// operations.
		if((dataObject.getRow("List_Template_Vars",baseListRow)) != null){
			String listVarName = (String)dataObject.getRow("List_Template_Vars",baseListRow).get("VARIABLE_NAME");

			if(this.isAClientAction() && this.isAFormField(listVarName))
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nThe operator '"+operator+"' is not applicable for the field '"+listVarName+"' (as this is a client side action)");
		}

		if(operator.equalsIgnoreCase("add")){

			//Argument is neccessary. list.add(element)
			Object expObject = listOperatorTask.getExpression();

			if(expObject == null)
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\n Missing argument for the operation '"+operator+"'");

			//updating the expression table and getting the row
			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expObject,null,latestTaskRow,false,dummyTaskRowBeforeRule, false, false,false,true,false,listOperatorTask.getLineNumber(), lastBooleanRegExpRow, getAppID());
			Row genExprRow = updateExprTable.updateExpressions(populateRequest);
			Row expressionRow = WELUtil.getExpRow(dataObject,genExprRow);

			String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);

			// add: a VOID list accepts any element; otherwise types must match, DECIMAL also
			// accepting BIGINT. Example: a DECIMAL list with a BIGINT argument passes, a STRING
			// list with BIGINT fails.
			if(!baseElementType.equalsIgnoreCase("VOID") && (!baseElementType.equalsIgnoreCase(rowDataType) && !(baseElementType.equalsIgnoreCase("DECIMAL") && rowDataType.equalsIgnoreCase("BIGINT"))))
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nArgument type expected for the operation '"+operator+"' is "+baseElementType+". But an expression of type "+rowDataType+" was found");
			
			// Lists and nview values cannot be added as single elements.
			if(("" + rowDataType).contains("LIST") || ("" + rowDataType).contains(OperatorConstants.nviewVarDatatype)) {
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\n Unsupported type given as argument");
			}

			Row parameterListRow = updateParameterListRow(dataObject);

			updateParameterValuesTable(dataObject, parameterListRow, 0, expressionRow);
			
			updateTaskList_Functions(dataObject, listOperatorTaskRow, listExpressionID, OperatorConstants.getTaskListFunctionOperator(operator), parameterListRow.get("PARAMETER_ID"));
		}
		else if(operator.equalsIgnoreCase("remove")){

			Object expObject = listOperatorTask.getExpression();

			if(expObject == null)
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nMissing argument for the operation '"+operator+"'");

			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expObject,null,latestTaskRow,false,dummyTaskRowBeforeRule, false, false,false,true,false,listOperatorTask.getLineNumber(), lastBooleanRegExpRow, getAppID());
			Row genExprRow = updateExprTable.updateExpressions(populateRequest);
			Row expressionRow = WELUtil.getExpRow(dataObject,genExprRow);

			String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);

			// remove takes a BIGINT index.
			if(!rowDataType.equals("BIGINT"))
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nArgument type expected for the operation '"+operator+"' is BIGINT. But an expression of type "+rowDataType+" was found");


			Row parameterListRow = updateParameterListRow(dataObject);

			updateParameterValuesTable(dataObject, parameterListRow, 0, expressionRow);
			
			updateTaskList_Functions(dataObject, listOperatorTaskRow, listExpressionID, OperatorConstants.getTaskListFunctionOperator(operator), parameterListRow.get("PARAMETER_ID"));
		}
		else if(operator.equalsIgnoreCase("removeelement")){

			// removeelement takes an argument of any type.
			Object expObject = listOperatorTask.getExpression();

			if(expObject == null)
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\n Missing argument for the operation '"+operator+"'");

			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expObject,null,latestTaskRow,false,dummyTaskRowBeforeRule, false, false,false,true,false,listOperatorTask.getLineNumber(), lastBooleanRegExpRow, getAppID());
			Row genExprRow = updateExprTable.updateExpressions(populateRequest);
			Row expressionRow = WELUtil.getExpRow(dataObject,genExprRow);

			Row parameterListRow = updateParameterListRow(dataObject);

			updateParameterValuesTable(dataObject, parameterListRow, 0, expressionRow);
			
			updateTaskList_Functions(dataObject, listOperatorTaskRow, listExpressionID, OperatorConstants.getTaskListFunctionOperator(operator), parameterListRow.get("PARAMETER_ID"));
		}
		else if(operator.equalsIgnoreCase("addall")){
			/*
			 * Argument is neccessary and must be of a list type.
			 * Argument is appended to the base list.
			 */
										
			Object expObject = listOperatorTask.getExpression();

			if(expObject == null)
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nMissing argument for the operation '"+operator+"'");

			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expObject,null,latestTaskRow,false,dummyTaskRowBeforeRule, false, false,false,true,false,listOperatorTask.getLineNumber(), lastBooleanRegExpRow, getAppID());
			Row genExprRow = updateExprTable.updateExpressions(populateRequest);
			Row expressionRow = WELUtil.getExpRow(dataObject,genExprRow);

			String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);

			// addall and removeall need a list argument whose type equals the list type of the
			// base elements, unless that type is plain LIST.
			String baseListType = WELUtil.getListTypeFromElement(baseElementType);

			if(!OperatorConstants.getListTypes().contains(rowDataType.toLowerCase()) || !(baseListType.equalsIgnoreCase("LIST") || baseListType.equalsIgnoreCase(rowDataType)))
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nArgument type expected for the operation '"+operator+"' is "+baseListType+". But an expression of type "+rowDataType+" was found");

			Row parameterListRow = updateParameterListRow(dataObject);

			updateParameterValuesTable(dataObject, parameterListRow, 0, expressionRow);
			
			updateTaskList_Functions(dataObject, listOperatorTaskRow, listExpressionID, OperatorConstants.getTaskListFunctionOperator(operator), parameterListRow.get("PARAMETER_ID"));
		}
		else if(operator.equalsIgnoreCase("removeall")){

			Object expObject = listOperatorTask.getExpression();

			if(expObject == null)
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nMissing argument for the operation '"+operator+"'");

			UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expObject,null,latestTaskRow,false,dummyTaskRowBeforeRule, false, false,false,true,false,listOperatorTask.getLineNumber(), lastBooleanRegExpRow, getAppID());
			Row genExprRow = updateExprTable.updateExpressions(populateRequest);
			Row expressionRow = WELUtil.getExpRow(dataObject,genExprRow);

			String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);

			String baseListType = WELUtil.getListTypeFromElement(baseElementType);

			if(!OperatorConstants.getListTypes().contains(rowDataType.toLowerCase()) || !(baseListType.equalsIgnoreCase("LIST") || baseListType.equalsIgnoreCase(rowDataType)))
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nArgument type expected for the operation '"+operator+"' is "+baseListType+". But an expression of type "+rowDataType+" was found");

			
			Row parameterListRow = updateParameterListRow(dataObject);

			updateParameterValuesTable(dataObject, parameterListRow, 0, expressionRow);
			
			updateTaskList_Functions(dataObject, listOperatorTaskRow, listExpressionID, OperatorConstants.getTaskListFunctionOperator(operator), parameterListRow.get("PARAMETER_ID"));
		}
		else if(operator.equalsIgnoreCase("clear")){

			Object expObject = listOperatorTask.getExpression();

			// clear must have no argument.
			if(expObject != null)
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nArguments not expected for the operation '"+operator+"'");

			updateTaskList_Functions(dataObject, listOperatorTaskRow, listExpressionID, OperatorConstants.getTaskListFunctionOperator(operator), null);

		}
		else if(operator.equalsIgnoreCase("sort"))
		{

			// sort is refused for lists of maps and takes an optional BOOLEAN argument; without
			// one the parameter id stays null.
			if(baseElementType.equalsIgnoreCase("MAP"))
				throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\n sort task cannot be applied to '"+baseElementType+"'");

			Object expObject = listOperatorTask.getExpression();

			Object parameterID = null;
			
			if(expObject != null){
				
				UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expObject,null,latestTaskRow,false,dummyTaskRowBeforeRule, false, false,false,true,false,listOperatorTask.getLineNumber(), lastBooleanRegExpRow, getAppID());
				Row genExprRow = updateExprTable.updateExpressions(populateRequest);
				Row expressionRow = WELUtil.getExpRow(dataObject,genExprRow);
				String rowDataType = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
							
				if(!rowDataType.equals("BOOLEAN"))
					throw new WELParserException(listOperatorTask.getLineNumber(), "Error at line : "+listOperatorTask.getLineNumber()+"\nArgument type expected for the operation '"+operator+"' is BOOLEAN. But an expression of type "+rowDataType+" was found");
				
				Row parameterListRow = updateParameterListRow(dataObject);

				updateParameterValuesTable(dataObject, parameterListRow, 0, expressionRow);
				
				parameterID = parameterListRow.get("PARAMETER_ID");
			}
			
			
			updateTaskList_Functions(dataObject, listOperatorTaskRow, listExpressionID, OperatorConstants.getTaskListFunctionOperator(operator), parameterID);
		}
	}

	/**
	 * <p> Method which updates the Html_Content_Task table
	 * </p>
	 * @param dataObject
	 * @param htmlContentRow
	 * @param expressionRow
	 * @param editorType
	 * @param taskType
	 * @throws Exception
	 */
	private void addHtmlContentTask(DataObject dataObject, Row htmlContentRow, Row expressionRow, int editorType, int taskType) throws Exception{

		Row htmlContentTaskRow = new Row("Html_Content_Task");
		htmlContentTaskRow.set("TASK_TEMPLATE_ID", htmlContentRow.get("TASK_TEMPLATE_ID"));
		htmlContentTaskRow.set("EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		htmlContentTaskRow.set("EDITOR_TYPE", editorType);
		htmlContentTaskRow.set("TASK_TYPE", taskType);
		dataObject.addRow(htmlContentTaskRow);
	}

	/**
	 * SHARE and UNSHARE map to 1 and 2; another action leaves SHARE_ACTION unset. The component
	 * type picks the target: the whole application, a page by name for SECTION, PAGE or TAB, or a
	 * form (component type 1) or view (2), each looked up by name in this application.
	 */
	private void addShareTask(DataObject dataObject, Row taskTemplateRow, Row expressionRow, ShareTask shareTask) throws Exception
	{

		String type = shareTask.getCompType();
		String action = shareTask.getShareAction();
		Long appid = this.getAppID();


		String compName = "";
		if(shareTask.getCompExpr() != null)
			compName = (shareTask.getCompExpr().toString());

		Row shareComponents_Task = new Row("ShareComponents_Task");
		shareComponents_Task.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
		shareComponents_Task.set("EMAIL_EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		
		if(action.equalsIgnoreCase("SHARE")){
			shareComponents_Task.set("SHARE_ACTION", 1);
		}
		else if(action.equalsIgnoreCase("UNSHARE")){
			shareComponents_Task.set("SHARE_ACTION", 2);
		}

		dataObject.addRow(shareComponents_Task);
		
		if(type.equalsIgnoreCase("APPLICATION")){

				  Row shareAppImpl_Task = new Row("ShareAppImpl_Task");
				  shareAppImpl_Task.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
				  shareAppImpl_Task.set("APPLICATION_ID", appid);
				  dataObject.addRow(shareAppImpl_Task);				  
		}
		else if(type.equalsIgnoreCase("SECTION") || type.equalsIgnoreCase("PAGE") || type.equalsIgnoreCase("TAB"))			
		{
				Row sharePageImpl_Task = new Row("SharePageImpl_Task");
				sharePageImpl_Task.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
				Long pageId = AppCreatorUtil.getPageIdForPageName(appid, compName);
				
				if(pageId == null)
					throw new PopulateException(shareTask.getLineNumber(), "Error at line : "+shareTask.getLineNumber()+"\nThe "+type+ " '"+compName+"' is not present in this application");
				
				sharePageImpl_Task.set("PAGE_ID", pageId);
				dataObject.addRow(sharePageImpl_Task);
				  
		}
		else if(type.equalsIgnoreCase("FORM"))
		{
			  Row sharePageCompImpl_Task = new Row("SharePageCompImpl_Task");
			  sharePageCompImpl_Task.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
			  sharePageCompImpl_Task.set("COMPONENT_TYPE", Integer.valueOf(1));
			  Long pageCompId = AppCreatorUtil.getFormIdForFormName(appid,compName);
			  if(pageCompId == null)
					throw new PopulateException(shareTask.getLineNumber(), "Error at line : "+shareTask.getLineNumber()+"\nThe "+type+ " '"+compName+"' is not present in this application");

			  sharePageCompImpl_Task.set("PAGE_COMPONENT_ID", pageCompId);
			  dataObject.addRow(sharePageCompImpl_Task);
		}
		else if(type.equalsIgnoreCase("VIEW"))
		{
			  Row sharePageCompImpl_Task = new Row("SharePageCompImpl_Task");
			  sharePageCompImpl_Task.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
			  sharePageCompImpl_Task.set("COMPONENT_TYPE", Integer.valueOf(2));
			  Long pageCompId = AppCreatorUtil.getViewIdForViewName(appid,compName);
			  if(pageCompId == null)
					throw new PopulateException(shareTask.getLineNumber(), "Error at line : "+shareTask.getLineNumber()+"\nThe "+type+ " '"+compName+"' is not present in this application");

			  sharePageCompImpl_Task.set("PAGE_COMPONENT_ID", pageCompId);
			  dataObject.addRow(sharePageCompImpl_Task);
		  }
	}

	/**
	 * Resolves a function call used inside an expression and stores its arguments, returning
	 * workflowID and, when there is at least one argument, parameterID. Only call type 0 is
	 * handled.
	 */
	public static Hashtable<String,Object> populateFunctionExpression(DataObject dataObject,Task task, DelugevalueObj valueObj, Long appID, WorkFlow workflow, Row latestTaskRow, Row dummyTaskRowBeforeRule, Row lastBooleanRegExpRow, CreatorRequest populateRequest)throws Exception{

		WorkFlowTask executeWFTask = (WorkFlowTask)task;

		Hashtable<String, Object> returnHash = new Hashtable<String, Object>();

		Long workFlowTemplateID = null;
		
		boolean isOtherApp = false;
		
		switch(WELUtil.getWorkflowCallType((String)executeWFTask.getWorkFlowName()))
		{
		case 0:
			Hashtable nameSpaceDetails = WELUtil.getResolveNSpaceDetails(appID, workflow.getNameSpace(), workflow.getNameSpaceIncludes(), (String)executeWFTask.getWorkFlowName(), true, task.getLineNumber());
			
			// Namespace and function name are joined with exactly one dot: namespace sales or
			// sales. with function calc both give sales.calc.
			String dummyWFName = (String)nameSpaceDetails.get("namespace");
			
			if(!dummyWFName.substring(dummyWFName.length() - 1, dummyWFName.length()).equals(".")){
				dummyWFName += ".";
			}
			
			dummyWFName += nameSpaceDetails.get("workflowname");
			
			executeWFTask.setWorkFlowName(dummyWFName);
			workFlowTemplateID = (Long)nameSpaceDetails.get("workflowid");
			
			if(nameSpaceDetails.get("otherapp") != null){
				
				isOtherApp = (Boolean)nameSpaceDetails.get("otherapp");
			
				// A function of a development application may not be called from another
				// application.
				if(isOtherApp && WELUtil.isDevelopmentApp(workFlowTemplateID, appID)){
					throw new WELParserException(task.getLineNumber(), "Error at line:"+task.getLineNumber()+"\nYou can not call the function \""+nameSpaceDetails.get("workflowname")+"\" defined in development application from other application.");
				}
			
			}
			
			Row wfTaskRow = null;

			Hashtable argHash = executeWFTask.getArgHash();

			Hashtable expHash = new Hashtable();	
			Hashtable parentExpHash = new Hashtable();
			
			// Arguments are built in index order 0..n-1; the typed row goes to the type check and
			// its Expressions row to the parameter list.
			for(int i=0;i<argHash.size();i++){
				Object expressionObject = argHash.get(new Integer(i));
				UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expressionObject,null,latestTaskRow,false, dummyTaskRowBeforeRule,false, false, false, false, false, task.getLineNumber(), lastBooleanRegExpRow, appID);
				Row genExprRow = updateExprTable.updateExpressions(populateRequest);
				Row expressionRow = WELUtil.getExpRow(dataObject,genExprRow);
				expHash.put(new Integer(i), genExprRow);
				parentExpHash.put(new Integer(i), expressionRow);
			}

			// tempHash maps each parameter position to the declared type name of the called
			// function.
			Hashtable tempHash = new Hashtable(WELUtil.getWorkflowTemplateVariablesList_SeqNo(workFlowTemplateID));

			Hashtable NViewHash = new Hashtable();

			Object parameterID = null;

			checkArgConsistency(expHash, tempHash, (String)executeWFTask.getWorkFlowName(), task.getLineNumber(),NViewHash, dataObject);

			for(int i=0;i< parentExpHash.size();i++){

				Row expressionRow = (Row)parentExpHash.get(new Integer(i));

				Integer seqID = new Integer(i);

				// Form-typed parameters get their argument rebuilt by populateExprToDOExpr into a
				// data-object expression over the form's ID column; this is refused for a function
				// of another application.
				if(NViewHash.get(new Integer(i)) != null){
					//Populate the domain objects for this expression
					
					if(isOtherApp){
						throw new WELParserException("Error at line number: "+task.getLineNumber()+", You can not call the function define in another application if it has a form object argument");
					}
					
					Hashtable tempNViewHash = (Hashtable)NViewHash.get(new Integer(i));
					Row argExpRow = (Row)tempNViewHash.get("expression");

					Row argRow = populateExprToDOExpr(dataObject, argExpRow, i, null, appID, (String)tempNViewHash.get("nview") );

					expressionRow = WELUtil.getExpRow(dataObject, argRow);
				}
				

				// The Parameter_List is created on the first argument, so a call with no arguments
				// returns no parameterID.
				if(parameterID == null){
					Row parameterRow = new Row("Parameter_List");
					dataObject.addRow(parameterRow);
					parameterID = parameterRow.get("PARAMETER_ID");
				}


				addToParameterTable(dataObject, workFlowTemplateID, parameterID, seqID, expressionRow);
			}

			returnHash.put("workflowID", workFlowTemplateID);
			if(parameterID != null) returnHash.put("parameterID", parameterID);

			break;

		default:
			throw new WELParserException("Internal Error:Unknown Workflow Call type");	
		}

		return returnHash;
	}

    /**
     * Statement form of a function call: resolves the function as populateFunctionExpression does,
     * writes a Workflow_Task row, then one parameter value per argument, creating the
     * Parameter_List on the first. For call type 1 nothing is resolved and workFlowTemplateID
     * stays null.
     */
    public static void populateWorkflowTask(DataObject dataObject, Task task, Row wfTemplatesRow, Row templatesRow, DelugevalueObj valueObj, java.lang.Long appID, WorkFlow workflow, Row latestTaskRow, Row dummyTaskRowBeforeRule, Row lastBooleanRegExpRow, CreatorRequest populateRequest) throws java.lang.Exception {
        WorkFlowTask executeWFTask = (WorkFlowTask) task;
        java.lang.Long workFlowTemplateID = null;
        Row wfTaskRow = null;
        Hashtable expHash = new Hashtable();
        Hashtable parentExpHash = new Hashtable();
        boolean isOtherApp = false;
        int workFlowCallType = WELUtil.getWorkflowCallType((String) executeWFTask.getWorkFlowName());
        switch (workFlowCallType) {
            case 0:
                // resolve the called function through its namespace to get its template id
                Hashtable nameSpaceDetails = WELUtil.getResolveNSpaceDetails(appID, workflow.getNameSpace(), workflow.getNameSpaceIncludes(), (String) executeWFTask.getWorkFlowName(), true, task.getLineNumber());
                String dummyWFName = (String) nameSpaceDetails.get("namespace");
                if (!dummyWFName.substring(dummyWFName.length() - 1, dummyWFName.length()).equals(".")) {
                    dummyWFName = dummyWFName + ".";
                }
                dummyWFName = dummyWFName + nameSpaceDetails.get("workflowname");
                executeWFTask.setWorkFlowName(dummyWFName);
                workFlowTemplateID = (java.lang.Long) nameSpaceDetails.get("workflowid");
                if (nameSpaceDetails.get("otherapp") != null) {
                    isOtherApp = (Boolean) nameSpaceDetails.get("otherapp");
                    if (isOtherApp && WELUtil.isDevelopmentApp(workFlowTemplateID, appID)) {
                        throw new WELParserException(task.getLineNumber(), "Error at line:" + task.getLineNumber() + "\nYou can not call the function \"" + nameSpaceDetails.get("workflowname") + "\" defined in development application from other application.");
                    }
                }
                break;
            case 1:
                break;
            default:
                throw new WELParserException("Internal Error:Unknown Workflow Call type");
        }
        wfTaskRow = addToWorkflow_TaskTable(dataObject, templatesRow, workFlowTemplateID);
        Hashtable argHash = executeWFTask.getArgHash();
        for (int i = 0; i < argHash.size(); i++) {
            Object expressionObject = argHash.get(new java.lang.Integer(i));
            UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expressionObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, task.getLineNumber(), lastBooleanRegExpRow, appID);
            Row genExprRow = updateExprTable.updateExpressions(populateRequest);
            Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
            expHash.put(new java.lang.Integer(i), genExprRow);
            parentExpHash.put(new java.lang.Integer(i), expressionRow);
        }
        Hashtable tempHash = new Hashtable(WELUtil.getWorkflowTemplateVariablesList_SeqNo(workFlowTemplateID));
        Hashtable NViewHash = new Hashtable();
        // Argument count and types must match the declaration before any parameter values are
        // written.
        checkArgConsistency(expHash, tempHash, (String) executeWFTask.getWorkFlowName(), task.getLineNumber(), NViewHash, dataObject);
        for (int i = 0; i < parentExpHash.size(); i++) {
            Row expressionRow = ((Row) parentExpHash.get(new java.lang.Integer(i)));
            java.lang.Integer seqID = new java.lang.Integer(i);
            if (NViewHash.get(new java.lang.Integer(i)) != null) {
                if (isOtherApp) {
                    throw new com.adventnet.appcreator.wel.util.WELParserException("Error at line number: " + task.getLineNumber() + ", You can not call the function define in another application if it has a form object argument");
                }
                Hashtable tempNViewHash = (Hashtable) NViewHash.get(new java.lang.Integer(i));
                Row argExpRow = (Row) tempNViewHash.get("expression");
                // The templates row is passed so the data-object expression can be tied to this
                // task.
                Row argRow = populateExprToDOExpr(dataObject, argExpRow, i, templatesRow, appID, (String) tempNViewHash.get("nview"));
                expressionRow = WELUtil.getExpRow(dataObject, argRow);
            }
            addToParameterTable(dataObject, templatesRow, workFlowTemplateID, wfTaskRow, seqID, expressionRow);
        }
    }

    /**
     * The field must exist in the form and allow clearing, as SymbolAliasImpl decides.
     */
    public void isClearTaskApplicable(DataObject dataObject, String formName, String fieldName, int lineNumber) throws PopulateException, DataAccessException {
        SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
        if (!symbolAlias.isAValidField(fieldName)) {
            throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nThe field " + fieldName + " is not present in the form " + formName);
        }
        boolean isClearTaskApplicable = symbolAlias.isClearTaskApplicable(fieldName);
        if (!isClearTaskApplicable) {
            throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\n" + "clear fields is applicable only for picklist/radio/checkboxes/multiselect types");
        }
    }

    /**
     * The field must exist in the form and allow show/hide style actions, as SymbolAliasImpl
     * decides.
     */
    public void validateGenerateJsTask(DataObject dataObject, String formName, String fieldName, int lineNumber) throws PopulateException, DataAccessException {
        SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
        if (!symbolAlias.isAValidField(fieldName)) {
            throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nThe field " + fieldName + " is not present in the form " + formName);
        }
        boolean isShowHideTaskApplicable = symbolAlias.isShowHideTaskApplicable(fieldName);
        if (!isShowHideTaskApplicable) {
            throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nhide/show/enable/disable fields is not applicable for formula field");
        }
    }

    public void validateGenerateJsTaskForSubFormField(String formName, String fieldName, int lineNumber) throws PopulateException, DataAccessException {
        SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
        if (!symbolAlias.isAValidSubFormField(formName, fieldName)) {
            throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nThe field " + fieldName + " is not present in the form " + formName);
        }
        boolean isShowHideTaskApplicable = symbolAlias.isShowHideTaskApplicableForSubFormField(formName, fieldName);
        if (!isShowHideTaskApplicable) {
            throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nhide/show/enable/disable fields is not applicable for formula field");
        }
    }

    /**
     * True for the form actions listed, compared ignoring case: load, edit load, change, click,
     * edit click, init, add row, delete row and subform component change. Several checks use it to
     * decide whether form UI tasks are allowed.
     */
    public boolean isAClientAction() {
        if (!workflow.getAction().equalsIgnoreCase("on_load") && !workflow.getAction().equalsIgnoreCase("edit_on_load") && !workflow.getAction().equalsIgnoreCase("on_change") && !workflow.getAction().equalsIgnoreCase("on_click") && !workflow.getAction().equalsIgnoreCase("edit_on_click") && !workflow.getAction().equalsIgnoreCase("on_init") && !workflow.getAction().equalsIgnoreCase("on_add_row") && !workflow.getAction().equalsIgnoreCase("on_delete_row") && !workflow.getAction().equalsIgnoreCase("SUB_FORM_COMP_ON_CHANGE")) {
            return false;
        }
        return true;
    }

    public boolean isAFormField(String fieldName) throws DataAccessException {
        SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
        return symbolAlias.isAValidField(fieldName);
    }

    /**
     * Checks a set-value target in three shapes: a field inside a subform, a subform field of the
     * main form, or a plain field. Type 13 (the error text calls it .add()) is refused outside
     * client actions; type 12 cannot target a formula field; type 13 on a multi-select needs :ui
     * in client actions. For single-select targets without :ui the value type must match, LIST
     * accepting list types and DECIMAL accepting BIGINT.
     */
    public void validateSetValueJsTask(DataObject dataObject, GenerateJsSetValue generateJsSetValueTask, String formName, Row genExprRow) throws PopulateException, DataAccessException {
        int type = generateJsSetValueTask.getType();
        int lineNumber = generateJsSetValueTask.getLineNumber();
        String fieldName = generateJsSetValueTask.getFieldName();
        String subFormFieldName = generateJsSetValueTask.getSubFormFieldName();
        String subFormName = generateJsSetValueTask.getSubFormName();
        Boolean containsSubForm = !subFormFieldName.equals("");
        Boolean containsField = !fieldName.equals("");
        if (!isAClientAction() && generateJsSetValueTask.getType() == 13) {
            String uiStr = "";
            if (generateJsSetValueTask.isUI()) {
                uiStr = ":ui";
            }
            throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\n'" + fieldName + uiStr + ".add()' is not supported.");
        }
        SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
        if (containsSubForm && containsField) {
            if (!symbolAlias.isAValidSubFormField(subFormName, fieldName)) {
                throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nThe field " + fieldName + " is not present in the form " + subFormName);
            }
            if (type == 12) {
                boolean isSetValueApplicable = symbolAlias.isSetValueApplicableForSubFormField(subFormName, fieldName);
                if (!isSetValueApplicable) {
                    throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nValues cannot be set for formula field");
                }
            } else if (type == 13) {
                boolean isASingleSelectComp = symbolAlias.isASingleSelectComponentOfSubForm(subFormName, fieldName);
                if (!isASingleSelectComp && !generateJsSetValueTask.isUI() && isAClientAction()) {
                    throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\n'field.add()' is not a valid syntax for multiple select component.\nIt has to be either 'field:ui.add()' or 'field.select()' depending on the requirement.");
                }
            }
            // A field inside a subform takes its declared type from the subform's component types.
            String typeOfExpression = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
            DataObject subFormsPageObject = symbolAlias.getSubFormPageObject();
            Row pageCompRow = subFormsPageObject.getRow("Page_Component", new Criteria(new Column("Page_Component", "COMPONENT_NAME"), subFormName, 0));
            Row subFormRow = null;
            if (pageCompRow != null) {
                subFormRow = subFormsPageObject.getRow("Form", pageCompRow);
            }
            HashMap workflowTemplateVars = AppScriptUtil.getFormComponentTypesAsHash(symbolAlias.getSubFormPageObject(), subFormRow, false, new ArrayList());
            String datatype = (String) workflowTemplateVars.get(fieldName);
            datatype = WELUtil.getVariableDatatype(datatype);
            if (symbolAlias.isASingleSelectComponentOfSubForm(subFormName, fieldName) && !generateJsSetValueTask.isUI() && (!datatype.equalsIgnoreCase(typeOfExpression)) && !(datatype.equalsIgnoreCase("LIST") && OperatorConstants.getListTypes().contains(typeOfExpression.toLowerCase())) && !(datatype.equalsIgnoreCase("DECIMAL") && typeOfExpression.equalsIgnoreCase("BIGINT"))) {
                throw new PopulateException(lineNumber, "Error at line : " + generateJsSetValueTask.getLineNumber() + "\n" + "The " + fieldName + " is of type " + datatype + ". It is not possible to update it with expression of type " + typeOfExpression);
            }
        } else if (containsSubForm && !containsField) {
            if (!symbolAlias.isAValidField(subFormFieldName)) {
                throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nThe field " + subFormFieldName + " is not present in the form " + formName);
            }
            if (type == 12) {
                boolean isSetValueApplicable = symbolAlias.isSetValueApplicable(subFormFieldName);
                if (!isSetValueApplicable) {
                    throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nValues cannot be set for formula field");
                }
            } else if (type == 13) {
                boolean isASingleSelectComp = symbolAlias.isASingleSelectComponent(subFormFieldName);
                if (!isASingleSelectComp && !generateJsSetValueTask.isUI() && isAClientAction()) {
                    throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\n'field.add()' is not a valid syntax for multiple select component.\nIt has to be either 'field:ui.add()' or 'field.select()' depending on the requirement.");
                }
            }
            String typeOfExpression = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
            // Main-form field types come from the template variables written with the header.
            Row templateVariablesRow = (Row) externalAndWorkflowTaskRowHash.get(subFormFieldName);
            String datatype = WELUtil.getDataTypeFromTemplateData(dataObject, templateVariablesRow);
            if (symbolAlias.isASingleSelectComponent(subFormFieldName) && !generateJsSetValueTask.isUI() && (!datatype.equalsIgnoreCase(typeOfExpression)) && !(datatype.equalsIgnoreCase("LIST") && OperatorConstants.getListTypes().contains(typeOfExpression.toLowerCase())) && !(datatype.equalsIgnoreCase("DECIMAL") && typeOfExpression.equalsIgnoreCase("BIGINT"))) {
                throw new PopulateException(lineNumber, "Error at line : " + generateJsSetValueTask.getLineNumber() + "\n" + "The " + subFormFieldName + " is of type " + datatype + ". It is not possible to update it with expression of type " + typeOfExpression);
            }
        } else {
            if (!symbolAlias.isAValidField(fieldName)) {
                throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nThe field " + fieldName + " is not present in the form " + formName);
            }
            if (type == 12) {
                boolean isSetValueApplicable = symbolAlias.isSetValueApplicable(fieldName);
                if (!isSetValueApplicable) {
                    throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\nValues cannot be set for formula field");
                }
            } else if (type == 13) {
                boolean isASingleSelectComp = symbolAlias.isASingleSelectComponent(fieldName);
                if (!isASingleSelectComp && !generateJsSetValueTask.isUI() && isAClientAction()) {
                    throw new PopulateException(lineNumber, "Error at line : " + lineNumber + "\n'field.add()' is not a valid syntax for multiple select component.\nIt has to be either 'field:ui.add()' or 'field.select()' depending on the requirement.");
                }
            }
            String typeOfExpression = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
            Row templateVariablesRow = (Row) externalAndWorkflowTaskRowHash.get(fieldName);
            String datatype = WELUtil.getDataTypeFromTemplateData(dataObject, templateVariablesRow);
            if (symbolAlias.isASingleSelectComponent(fieldName) && !generateJsSetValueTask.isUI() && (!datatype.equalsIgnoreCase(typeOfExpression)) && !(datatype.equalsIgnoreCase("LIST") && OperatorConstants.getListTypes().contains(typeOfExpression.toLowerCase())) && !(datatype.equalsIgnoreCase("DECIMAL") && typeOfExpression.equalsIgnoreCase("BIGINT"))) {
                throw new PopulateException(lineNumber, "Error at line : " + generateJsSetValueTask.getLineNumber() + "\n" + "The " + fieldName + " is of type " + datatype + ". It is not possible to update it with expression of type " + typeOfExpression);
            }
        }
    }

    /**
     * Stores a Java_Api row naming the class from getTaskName, and one Java_Api_Arguments row per
     * named argument with its expression.
     */
    public void addExternalTask(DataObject dataObject, ExternalTask task, Row taskTemplateRow, CreatorRequest populateRequest) throws DataAccessException, java.lang.Exception {
        Row javaApi = new Row("Java_Api");
        javaApi.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
        javaApi.set("CLASS_NAME", task.getTaskName());
        javaApi.set("DESCRIPTION", "");
        dataObject.addRow(javaApi);
        Hashtable argumentHash = task.getValueHash();
        Iterator itr = argumentHash.keySet().iterator();
        while (itr.hasNext()) {
            String varName = (String) itr.next();
            Object expressionObject = argumentHash.get(varName);
            UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expressionObject, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, task.getLineNumber(), lastBooleanRegExpRow, getAppID());
            Row genExprRow = updateExprTable.updateExpressions(populateRequest);
            Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
            Row javaApiArgument = new Row("Java_Api_Arguments");
            javaApiArgument.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
            javaApiArgument.set("EXTERNAL_VARIABLE_NAME", varName);
            javaApiArgument.set("EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
            dataObject.addRow(javaApiArgument);
        }
    }

    /**
     * Creates a variable first assigned in the body, with sequence -1. A type containing list is
     * stored as LIST plus a List_Variables row for the element type that WELUtil derives, e.g.
     * STRINGLIST becomes LIST with its element type. The row is remembered by name.
     */
    private Row addAsTemplateVariable(DataObject dataObject, Row workFlowTemplatesRow, String variableName, String datatype) throws java.lang.Exception {
        Row updateTemplateVariablesRow = null;
        String listElementType = null;
        if (!(datatype == null)) {
            if (datatype.toLowerCase().contains("list")) {
                listElementType = WELUtil.getElementTypeFromList(datatype);
                datatype = "LIST";
            }
        }
        updateTemplateVariablesRow = updateTemplateVariables(dataObject, workFlowTemplatesRow, variableName, datatype, -1);
        if (listElementType != null) {
            updateListVariablesRow(dataObject, workFlowTemplatesRow.get("WORKFLOW_TEMPLATE_ID"), variableName, listElementType);
        }
        externalAndWorkflowTaskRowHash.put(variableName, updateTemplateVariablesRow);
        return updateTemplateVariablesRow;
    }

    private void updateListVariablesRow(DataObject dataObject, Object templateID, String variableName, String dataType) throws DataAccessException {
        Row listVariablesRow = new Row("List_Variables");
        listVariablesRow.set("TEMPLATE_ID", templateID);
        listVariablesRow.set("VARIABLE_NAME", variableName);
        listVariablesRow.set("ELEMENT_TYPE", dataType);
        dataObject.addRow(listVariablesRow);
    }

    /**
     * Names the type of a data-object expression for signature checks: a variable's declared type,
     * or for defined and nview expressions the form name of the view or table. Returns an empty
     * string when none of the three rows exists.
     */
    public static String getDataTypeforDOExpression(DataObject dataObject, Row dataObjExpRow) throws java.lang.Exception {
        Row dataObjExpVarRow = dataObject.getRow("DataObj_Expr_Var", dataObjExpRow);
        Row dataObjExpDefRow = dataObject.getRow("DataObj_Expr_Define", dataObjExpRow);
        Row dataObjExpNViewRow = dataObject.getRow("NView_DataObj_Vars", dataObjExpRow);
        if (dataObjExpVarRow != null) {
            CommonUtil.getLastDataObjectRow(dataObject, (String) dataObjExpVarRow.get("VARIABLE_NAME"));
            Criteria tdCR = new Criteria(new Column("Template_Data", "TEMPLATE_ID"), (dataObjExpVarRow.get("TEMPLATE_ID")), 0);
            tdCR = tdCR.and(new Criteria(new Column("Template_Data", "VARIABLE_NAME"), (dataObjExpVarRow.get("VARIABLE_NAME")), 0));
            Row templateDataRow = dataObject.getRow("Template_Data", tdCR);
            // A Template_Data row not in the current DataObject is read from cached persistence.
            if (templateDataRow == null) {
                DataObject tpDataObject = AppCreatorUtil.getCachedPer().get("Template_Data", tdCR);
                templateDataRow = tpDataObject.getRow("Template_Data");
            }
            return CommonUtil.getVariableDatatypeInReverse(false, dataObject, templateDataRow);
        } else if (dataObjExpDefRow != null) {
            final Row NVObjExpDefRow = dataObject.getRow("NViewObj_Expr_Define", dataObjExpDefRow);
            return AppCreatorUtil.getFormNameForNView((String) NVObjExpDefRow.get("NVIEW_NAME"), (new Hashtable<>()));
        } else if (dataObjExpNViewRow != null) {
            return AppCreatorUtil.getFormNameForTableName((String) dataObjExpNViewRow.get("TABLE_NAME"));
        }
        return "";
    }

    /**
     * Validates a call against the callee's parameter types. Both signatures are built for the
     * message, e.g. calc(string ,int) cannot be applied to calc(string), then the count is
     * checked, then each argument by personality code: 32 bool, 33 string, 34 and 213 float, 212
     * int, long or a form parameter, 290 matching its own type name, 351 date, 352 pattern, 353
     * collection, 502 map, 1200 a list or form parameter; other codes throw.
     */
    static void checkArgConsistency(Hashtable expHash,Hashtable tempHash,String workFlowName,int lineNumber, Hashtable nviewHash, DataObject dataObject)throws Exception,WELParserException{
        Hashtable gvnArgDataTypeHash=new Hashtable();
        StringBuffer gvnArgSyntax=new StringBuffer(workFlowName+"(");
        for(int i=0;i<expHash.size();i++){
            Row expressionRow=(Row)expHash.get(new Integer(i));
            int expPersonality=CommonUtil.getExpressionPersonality(expressionRow);
            //for nview arguments the datatype is taken from the data object expression
            String temp = CommonUtil.getVariableDatatypeInReverse(expPersonality);
            if(temp.equals("nview"))
            {
                temp = getDataTypeforDOExpression(dataObject, expressionRow);
            }
            gvnArgDataTypeHash.put(new Integer(i),temp);
            gvnArgSyntax.append(temp);
            if(i!=expHash.size()-1){
                gvnArgSyntax.append(" ,");
            }
        }
        gvnArgSyntax.append(")");

        StringBuffer orgArgSyntax=new StringBuffer(workFlowName+"(");
        for(int i=0;i<tempHash.size();i++){
            String varType=(String)tempHash.get(new Integer(i));
            orgArgSyntax.append(varType);
            if(i!=tempHash.size()-1){
                orgArgSyntax.append(" ,");
            }
        }
        orgArgSyntax.append(")");

        String errorMsg="\n"+orgArgSyntax.toString()+" cannot be applied to "+gvnArgSyntax.toString();
        String errorMsg2="Error at lineNumber:"+lineNumber+"\n";
        if(expHash.size()!=tempHash.size()){
            throw new WELParserException(errorMsg2+"Number Argument mismatch calling function:"+workFlowName+errorMsg);
        }
        for(int i=0;i<expHash.size();i++){
            Row expressionRow = (Row)expHash.get(new Integer(i));
            int expPersonality=CommonUtil.getExpressionPersonality(expressionRow);
            String varType=(String)tempHash.get(new Integer(i));
            String exprVarType=(String)gvnArgDataTypeHash.get(new Integer(i));
            String NViewDataType = WELUtil.getNViewDataType(varType);
            
            // Form parameters whose argument is not personality 290 are reported through nviewHash
            // so the caller converts them.
            if(NViewDataType.equals(OperatorConstants.nviewVarDatatype) && expPersonality!=290)
            {
            	Hashtable nviewTempHash = new Hashtable();
            	nviewTempHash.put("nview", varType);
            	nviewTempHash.put("expression", expressionRow);
            	nviewHash.put(new Integer(i), nviewTempHash);
            }
            switch(expPersonality){
              case 32:
                if(!varType.equals("bool")){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 33:
                if(!varType.equals("string")){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 34:
                if(!varType.equals("float")){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 212:
                if(!varType.equals("int") && !varType.equals("long") && !NViewDataType.equals(OperatorConstants.nviewVarDatatype)){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 213:
                if(!varType.equals("float")){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 290:
                if(!varType.equals(exprVarType)){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 351:
                if(!varType.equals("date")){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 352:
                if(!varType.equals("pattern")){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 353:
                if(!varType.equalsIgnoreCase("collection")){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 502:
                if(!varType.equalsIgnoreCase("map")){
                    throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                }
                break;
              case 1200:
               {
                  String eleType = (String)expressionRow.get("ELEMENT_TYPE");
                  if(!varType.toLowerCase().contains("list") && !NViewDataType.equals(OperatorConstants.nviewVarDatatype)){
                      throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                  }
                  // A list passed to a form parameter must hold BIGINT elements.
                  if(NViewDataType.equals(OperatorConstants.nviewVarDatatype) && ! eleType.equals("BIGINT")){
                      throw new WELParserException(errorMsg2+"Argument Type Mismatch calling function:"+workFlowName+"\nArgument "+(i+1)+" should be : "+varType+errorMsg);
                  }
              	break;

               }
              default: throw new Exception("Unknown Expression Type");
            }
        }
    }
    
    
    
    
    void addToGenerate_Workflow_Task(DataObject dataObject,Row templatesRow1,int genType) throws DataAccessException{
        Row generate_Workflow_TaskRow = new Row("Generate_Workflow_Task");
        generate_Workflow_TaskRow.set("TASK_TEMPLATE_ID",templatesRow1.get("TEMPLATE_ID"));
        generate_Workflow_TaskRow.set("GENERATION_TYPE",new Integer(genType));
        dataObject.addRow(generate_Workflow_TaskRow);
    }

    /**
     * Reuses a persisted NameSpace_Alias with the same name and path id, otherwise creates one
     * whose path id is that of the real path plus the workflow name; then links the alias to the
     * template.
     */
    void addToNameSpaceAliasTables(DataObject dataObject,Row templatesRow1,String realPath,String fullWorkflowName)throws DataAccessException{
         String alias = getWorkflowPath(fullWorkflowName);
         //check if a NameSpace_Alias row with this name and path id exists
         Criteria ct = new Criteria(new Column("NameSpace_Alias","NAME"),alias,0);
         ct = ct.and(new Criteria(new Column("NameSpace_Alias","PATH_ID"),getWorkflowPathID(fullWorkflowName),0));
         DataObject dataObject2 = AppCreatorUtil.getPersistence().get("NameSpace_Alias",ct);
         Row row = dataObject2.getRow("NameSpace_Alias");
          if(row == null)  {
             row = new Row("NameSpace_Alias");
		      row.set("NAME",alias);
		      row.set("PATH_ID",getWorkflowPathID(realPath +"."+ CommonUtil.getWorkflowName(fullWorkflowName)));//path id of realPath + workflow name
		      dataObject.addRow(row);
          }
        
		Row generate_NameSpace_AliasRow = new Row("Generate_NameSpace_Alias");
		generate_NameSpace_AliasRow.set("TASK_TEMPLATE_ID",templatesRow1.get("TEMPLATE_ID"));
		generate_NameSpace_AliasRow.set("ALIAS_ID",row.get("ALIAS_ID"));
		dataObject.addRow(generate_NameSpace_AliasRow);
    }

    /**
     * Returns the row as found in dataObject after adding it, rather than the local instance.
     */
    static Row addToWorkflow_TaskTable(DataObject dataObject,Row templatesRow,Object workFlowTemplateID)throws Exception{
         Row WorkflowTaskRow = new Row("Workflow_Task");
         WorkflowTaskRow.set("TASK_TEMPLATE_ID",templatesRow.get("TEMPLATE_ID"));
         WorkflowTaskRow.set("WORKFLOW_TEMPLATE_ID",workFlowTemplateID);
         dataObject.addRow(WorkflowTaskRow);
         return dataObject.getRow("Workflow_Task", WorkflowTaskRow);
     }

    /**
     * Creates the call's Parameter_List on first use and saves its id on the Workflow_Task row, so
     * later arguments share it.
     */
    static void addToParameterTable(DataObject dataObject, Row templatesRow,Object workFlowTemplateID,Row wfTaskRow,Object seqID,Row exprRow)throws Exception{
        if(wfTaskRow.get("PARAMETER_ID")== null){
              Row parameterRow = new Row("Parameter_List");
              dataObject.addRow(parameterRow);
              Object parameterID = parameterRow.get("PARAMETER_ID");
              wfTaskRow.set("PARAMETER_ID",parameterID);
              dataObject.updateRow(wfTaskRow);
        }
        Row parameterValuesRow = new Row("Parameter_List_Values");
        parameterValuesRow.set("PARAMETER_ID", wfTaskRow.get("PARAMETER_ID"));
        parameterValuesRow.set("SEQUENCE_ID",seqID);
        parameterValuesRow.set("EXPRESSION_ID",exprRow.get("EXPRESSION_ID"));
        dataObject.addRow(parameterValuesRow);

     }

    static void addToParameterTable(DataObject dataObject,Object workFlowTemplateID,Object parameterID,Object seqID,Row exprRow)throws Exception{
        Row parameterValuesRow = new Row("Parameter_List_Values");
        parameterValuesRow.set("PARAMETER_ID", parameterID);
        parameterValuesRow.set("SEQUENCE_ID",seqID);
        parameterValuesRow.set("EXPRESSION_ID",exprRow.get("EXPRESSION_ID"));
        dataObject.addRow(parameterValuesRow);
     }
    
 /**
  * Converts an argument for a form-typed parameter into a data-object expression over the form's
  * view. An integral expression reads the form's ID column through a new relvar, and a boolean
  * expression relates it to the argument: for a list (personality 1200) Bool_List_Functions
  * operator 1308 with the ID expression as parameter, for an integral argument (212)
  * Bool_Expr_Comp_Expr operator 15. The result is a DataObj_Expressions row defined by that
  * boolean over the view.
  */
 public static Row populateExprToDOExpr(DataObject dataObject, Row argExpRow, int seqID, Row tempRow, Long appID, String formName)throws Exception {
		 Long nViewformID = AppCreatorUtil.getFormIdForFormName(appID, formName);
		 String NViewName = AppCreatorUtil.getNViewName(nViewformID);
		 // fcDet holds [column name, table name] of the form's ID field.
		 List fcDet = getFCDetailForLabelName(nViewformID, "ID");
                 Row intExpRow = new Row("Expressions");
                 intExpRow.set("NAME", "Expression");
                 dataObject.addRow(intExpRow);
                 Row numericExpRow = new Row("Numeric_Expressions");
                 numericExpRow.set("NUMERIC_EXPRESSION_ID", intExpRow.get("EXPRESSION_ID"));
                 dataObject.addRow(numericExpRow);
                 Row integralExpRow = new Row("Integral_Expressions");
                 integralExpRow.set("INTEGRAL_EXPRESSION_ID", numericExpRow.get("NUMERIC_EXPRESSION_ID"));
                 dataObject.addRow(integralExpRow);
                 int expressionPers = CommonUtil.getExpressionPersonality(argExpRow);
                 Row booleanExpressionRow = null;
                 switch(expressionPers){
                        case 1200 ://listExpression
						dataObject.getRow("List_DataObj_Vars", argExpRow);
                       	Row relvarRow = addToRelvars(dataObject, (String) fcDet.get(1));
						 Row relvarTableRow = addToRelvarsToTable(dataObject, relvarRow);
						addToIntegralVariables(dataObject, integralExpRow.get("INTEGRAL_EXPRESSION_ID"), relvarRow.get("RELVAR_ID"), (String) fcDet.get(0));
						Row boolExpRow = addToExpressions(dataObject);
						booleanExpressionRow = addToBooleanExp(dataObject, boolExpRow);
						Row parameterListRow = updateParameterListRow(dataObject);
						updateParameterValuesTable(dataObject, parameterListRow, seqID, intExpRow);
						Object parameterID = parameterListRow.get("PARAMETER_ID");
						Row boolListFunctions = new Row("Bool_List_Functions");
						boolListFunctions.set("BOOLEAN_EXPRESSION_ID", booleanExpressionRow.get("BOOLEAN_EXPRESSION_ID"));
						boolListFunctions.set("LIST_EXPRESSION_ID", argExpRow.get("LIST_EXPRESSION_ID"));
						boolListFunctions.set("OPERATOR", Integer.valueOf(1308));
						boolListFunctions.set("PARAMETER_ID", parameterID);
						dataObject.addRow(boolListFunctions);

                        break;
                        case 212: //ID mutable integer
                                 dataObject.getRow("Integral_DataObj_Vars", argExpRow);
                                 relvarRow = addToRelvars(dataObject, (String) fcDet.get(1));
			         relvarTableRow = addToRelvarsToTable(dataObject, relvarRow);
                                 CommonUtil.addToRelvarsContext(dataObject, relvarTableRow, "insidecriteria");
                                 addToIntegralVariables(dataObject, integralExpRow.get("INTEGRAL_EXPRESSION_ID"), relvarRow.get("RELVAR_ID"), (String) fcDet.get(0));
                                 boolExpRow = addToExpressions(dataObject);
                                 booleanExpressionRow = addToBooleanExp(dataObject, boolExpRow);
                                 // Only this row's id is used: the comparison's right side is the
                                 // argument's own INTEGRAL_EXPRESSION_ID.
                                 Row rightNumExpRow = new Row("Numeric_Expressions");
                                 rightNumExpRow.set("NUMERIC_EXPRESSION_ID", argExpRow.get("INTEGRAL_EXPRESSION_ID"));
                                 Row boolCompExprRow = new Row("Bool_Expr_Comp_Expr");
                                 boolCompExprRow.set("BOOLEAN_EXPRESSION_ID", booleanExpressionRow.get("BOOLEAN_EXPRESSION_ID"));
                                 boolCompExprRow.set("LEFT_EXPRESSION_ID",numericExpRow.get("NUMERIC_EXPRESSION_ID"));
                                 boolCompExprRow.set("OPERATOR", Integer.valueOf(15));
                                 boolCompExprRow.set("RIGHT_EXPRESSION_ID", rightNumExpRow.get("NUMERIC_EXPRESSION_ID"));
                                 dataObject.addRow(boolCompExprRow);

                        break;
                 }
                Row newExpRow = new Row("Expressions");
                newExpRow.set("NAME", "Expression");
                dataObject.addRow(newExpRow);
                Row dataObjRow = addToDataObjExp(dataObject, newExpRow);
                addToRelatedDataObjExprDefine(dataObject, dataObjRow, booleanExpressionRow, NViewName);
                return dataObjRow;
 }

	 /**
	  * Returns [COLUMN_NAME, TABLE_NAME] of the form component with the given label, read from
	  * cached persistence.
	  */
	 public static List getFCDetailForLabelName(Long nViewformID, String labelName) throws Exception
		{
			List returnList = new ArrayList();
				List tableList = new ArrayList();
				tableList.add("Form");
				tableList.add("Form_Component");
				Criteria fcCR = new Criteria(new Column("Form_Component", "FORM_ID"), nViewformID, 0);
				fcCR = fcCR.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), labelName, 0));
				DataObject fcDO = AppCreatorUtil.getCachedPer().get(tableList, fcCR);
			returnList.add((String) fcDO.getRow("Form_Component").get("COLUMN_NAME"));
			returnList.add((String) fcDO.getRow("Form").get("TABLE_NAME"));
			return returnList;
		}

 public static Row addToExpressions(DataObject dataObject)throws Exception{
		Row expRow = new Row("Expressions");
		expRow.set("NAME", "Expression");
		dataObject.addRow(expRow);
		return expRow;
 }

 public static Row addToBooleanExp(DataObject dataObject, Row exprRow)throws Exception{
		Row booleanExpressionRow = new Row("Boolean_Expressions");
		booleanExpressionRow.set("BOOLEAN_EXPRESSION_ID", exprRow.get("EXPRESSION_ID"));
		dataObject.addRow(booleanExpressionRow);
		return booleanExpressionRow;
	}

 public static Row addToDataObjExp(DataObject dataObject, Row exprRow)throws Exception{
		Row doExpRow = new Row("DataObj_Expressions");
		doExpRow.set("DATAOBJ_EXPRESSION_ID", exprRow.get("EXPRESSION_ID"));
		dataObject.addRow(doExpRow);
		return (doExpRow);
	}

 public static void addToRelatedDataObjExprDefine(DataObject dataObject, Row dataObjRow, Row booleanExpRow, String view_name)throws Exception{
		Row doExpDefRow = new Row("DataObj_Expr_Define");
		doExpDefRow.set("DATAOBJ_EXPRESSION_ID", dataObjRow.get("DATAOBJ_EXPRESSION_ID"));
		doExpDefRow.set("BOOLEAN_EXPRESSION_ID", booleanExpRow.get("BOOLEAN_EXPRESSION_ID"));
		dataObject.addRow(doExpDefRow);
		Row nviewExpRow = new Row("NViewObj_Expr_Define");
		nviewExpRow.set("DATAOBJ_EXPRESSION_ID", dataObjRow.get("DATAOBJ_EXPRESSION_ID"));
		nviewExpRow.set("NVIEW_NAME", view_name);
		dataObject.addRow(nviewExpRow);
	}

 public static Row addToRelvars(DataObject dataObject, String tableName)throws Exception{
		Row relvarsRow = new Row("Relvars");
		relvarsRow.set("RELVAR_NAME", tableName);
		dataObject.addRow(relvarsRow);
		return relvarsRow;
	}

 public static Row addToRelvarsToTable(DataObject dataObject, Row relvarsRow)throws Exception{
		Row relvarsToTableRow = new Row("Relvars_To_Tables");
		relvarsToTableRow.set("RELVAR_ID", relvarsRow.get("RELVAR_ID"));
		relvarsToTableRow.set("TABLE_NAME", relvarsRow.get("RELVAR_NAME"));
		dataObject.addRow(relvarsToTableRow);
		return relvarsToTableRow;
	}

 public static Row addToIntegralVariables(DataObject dataObject, Object exprID, Object relID, String attrName)throws Exception{
		Row integralVarRow = new Row("Integral_Variables");
		integralVarRow.set("INTEGRAL_EXPRESSION_ID", exprID);
		integralVarRow.set("RELVAR_ID", relID);
		integralVarRow.set("ATTRIBUTE_NAME", attrName);
		dataObject.addRow(integralVarRow);
		return integralVarRow;
	}

 /**
  * Address parts must build string expressions; subject, message and file parts are converted to
  * strings when needed. In mail scripts errors are rewrapped as Problem with followed by the part
  * name and the message without its first line when that line names the line.
  */
 private Row getMailStringExpressionRow(DataObject dataObject, Object expression, int lineNumber, String type, CreatorRequest populateRequest)throws Exception{
		if(workflow.isMailScript()){
			try{
				if(type.equals("To Address:") || type.equals("replyto Address:") || type.equals("cc Address:") || type.equals("bcc Address:")){
					return getStringExpressionRowForEmail(dataObject, expression, lineNumber, populateRequest);
				}
				return getStringExpressionRow(dataObject, expression, lineNumber, populateRequest);
			}catch(Exception e){
				String error = e.getMessage();
				error = getErrorSubString(error);
				throw new Exception("Problem with "+type+"\n"+error);
			}catch(Error e){
				String error = e.getMessage();
				error = getErrorSubString(error);
				throw new Exception("Problem with "+type+"\n"+error);
			}
		}
		if(!type.equals("To Address:") && !type.equals("replyto Address:") && !type.equals("cc Address:") && !type.equals("bcc Address:")){
			return getStringExpressionRow(dataObject, expression, lineNumber, populateRequest);
		}
		return getStringExpressionRowForEmail(dataObject, expression, lineNumber, populateRequest);
	}

 //drops the first line of the message when it only carries the line information
 private static String getErrorSubString(String error){
		if(error != null && error.contains("\n")){
			String beginLine = error.substring(0, error.indexOf("\n"));
			if(beginLine.contains("line") || beginLine.contains("Line")){
				error = error.substring(error.indexOf("\n")+1);
			}
		}
		return error;
	}

 /**
  * Address expressions must already be String_Expressions; anything else throws naming its type.
  */
 private Row getStringExpressionRowForEmail(DataObject dataObject, Object expression, int lineNumber, CreatorRequest populateRequest)throws Exception{
		Row expressionRow = updateExpressionTable();
		dataObject.addRow(expressionRow);
		UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expression, null, latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber, lastBooleanRegExpRow, getAppID());
		Row stringExpRow = updateExprTable.updateExpressions(populateRequest);
		if(!stringExpRow.getTableName().equals("String_Expressions")){
			String rowDataType = WELUtil.getDataTypeFromRow(dataObject, stringExpRow);
			throw new PopulateException(lineNumber, "Error in statement at line number "+lineNumber+"\n Email Address cannot be '"+rowDataType+"'");
		}
		return stringExpRow;
	}

	private Row getStringExpressionRow(DataObject dataObject, Object expression, int lineNumber, CreatorRequest populateRequest) throws Exception
	{
		// A standalone Expressions row is added first; a non-string result is then wrapped in a
		// new string expression whose value is the original expression.
		Row expressionRow = updateExpressionTable();
		dataObject.addRow(expressionRow);
		
		UpdateDelugeExpressions updateExprTable=new UpdateDelugeExpressions(valueObj, expression, null,latestTaskRow, false, dummyTaskRowBeforeRule, false, false, false, false, false, lineNumber,lastBooleanRegExpRow, getAppID());
		
		Row stringExpRow = updateExprTable.updateExpressions(populateRequest);
	
		
		//If it is not string expression updating it as String_expression.
		if(!stringExpRow.getTableName().equals("String_Expressions"))
		{
			Row pexpRow =  new Row("Expressions");
			dataObject.addRow(pexpRow);
			Row parentExpressionRow = updateExprTable.addToStringExpressionTable(pexpRow); 
			dataObject.addRow(parentExpressionRow);
			
			Row expRow = WELUtil.getExpRow(dataObject, stringExpRow);
			updateExprTable.updateToStringExpressionRow(parentExpressionRow, expRow,null);
			return parentExpressionRow;
		}
		return stringExpRow;
	}
	
	/**
	 * Where clauses must be BOOLEAN.
	 */
	private void checkIfBooleanExp(DataObject dataObject , Row genExprRow, int lineNumber) throws Exception
	{

		String dataType = "BOOLEAN";
		
		String rowDataType  = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
		
		if(!dataType.equalsIgnoreCase(rowDataType))
		{
			throw new WELParserException("Error in statement at line number "+lineNumber +"\n A Boolean expression is expected in the where clause. and but an expression of type "+ rowDataType +" is specified here");
		}
		
	}
	
	
	/**
	 * Range bounds must be BIGINT.
	 */
	private void checkIfRangeExp(DataObject dataObject , Row genExprRow, int lineNumber) throws Exception
	{

		String dataType =  "BIGINT";
		
		String rowDataType  = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
		
		if(!dataType.equalsIgnoreCase(rowDataType))
		{
			throw new WELParserException(lineNumber, "Error in statement at line number "+lineNumber +"\n A numeric expression is expected for range but an expression of type "+ rowDataType +" is given.");
		}
		
	}
	
	
	/**
	 * Checks an assignment to an existing variable. TABLECOL and LIST types are first resolved to
	 * their real types; then DECIMAL accepts BIGINT, LIST accepts any type containing LIST, XML
	 * any containing XML, and a form field accepts NULLTYPE unless it is BOOLEAN.
	 */
	private void checkIfExpTypeIsCorrect(DataObject dataObject, Row genExprRow, Row templateVariablesRow, int lineNumber) throws Exception
	{
		String dataType = WELUtil.getDataTypeFromTemplateData(dataObject, templateVariablesRow);
		
		if(dataType.equalsIgnoreCase("TABLECOL"))
		{
			dataType = WELUtil.getTableColDataType(dataObject, templateVariablesRow);
		}
		
		else if(dataType.equalsIgnoreCase("LIST"))
		{
			dataType = WELUtil.getListDataType(dataObject, templateVariablesRow);
		}
		
		String rowDataType  = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
		String varName = (String) templateVariablesRow.get("VARIABLE_NAME");
		if(!dataType.equalsIgnoreCase(rowDataType))
		{
			if(!(dataType.equalsIgnoreCase("DECIMAL") && rowDataType.equalsIgnoreCase("BIGINT")))
			{
				if(dataType.equalsIgnoreCase("LIST") && rowDataType.toUpperCase().contains("LIST"))
				{
					return;
				}
				
				else if(dataType.equalsIgnoreCase("XML") && rowDataType.toUpperCase().contains("XML"))
				{
					return;
				}
				
				String dummy = "dummy" ;
				
				if(AppScriptUtil.getFormCompID(formID,varName) !=null  && rowDataType.toUpperCase().contains("NULLTYPE") && !dataType.equalsIgnoreCase("BOOLEAN"))
				{
					//All is well
				}
				else
				{
					
					throw new WELParserException("Error in statement at line number "+lineNumber +"\nThe template variable "+varName+" is of type " + dataType +". But you are trying to update it with an expression of type "+ rowDataType);
				
				}
				
			}
		}
				
	}
	
	
	/**
	 * The loop variable's type must equal the list's element type, DECIMAL also accepting BIGINT.
	 */
	private void checkTypeForListItr(DataObject dataObject, String elementDataType, Row templateVariablesRow, int lineNumber) throws Exception
	{
		String dataType = WELUtil.getDataTypeFromTemplateData(dataObject, templateVariablesRow);
		
		if(dataType.equalsIgnoreCase("TABLECOL"))
		{
			dataType = WELUtil.getTableColDataType(dataObject, templateVariablesRow);
		}
		String varName = (String) templateVariablesRow.get("VARIABLE_NAME");
		if(!dataType.equalsIgnoreCase(elementDataType))
		{
			if(!(dataType.equalsIgnoreCase("DECIMAL") && elementDataType.equalsIgnoreCase("BIGINT")))
			{
				throw new WELParserException("Error in list iteration at line number "+lineNumber +"\nThe template variable "+ varName +" is of type " + dataType +".But a variable of type "+ elementDataType + " is expected");
			}
		}
		
	}
	
	/**
	 * Places a DummyTask statement in front of a rule: it takes the incoming reserved row as its
	 * own and reserves the next, which the rule then uses. Its Templates row becomes
	 * dummyTaskRowBeforeRule for later expressions. The incoming row must not be null.
	 */
	private Hashtable addDummyTask(DataObject dataObject, Row statementTableRow, Row nextStatementTableRow) throws Exception
	{
		Hashtable statementHash = new Hashtable();
		boolean isHiddenTask = false;
		Row workflowUnitRow1 = createNewWorkFlow_Unit(dataObject);
		Row templatesRow1 = updateTemplatesTable(workflowUnitRow1, "DummyTask");
		dummyTaskRowBeforeRule = templatesRow1;
		dataObject.addRow(templatesRow1);
		
		Row dummyTaskTemplateRow1 =  updateTaskTemplatesTable(wfTemplatesRow, templatesRow1,true,isHiddenTask);
		dataObject.addRow(dummyTaskTemplateRow1);
		
		statementTableRow = nextStatementTableRow;
		nextStatementTableRow = updateStatementTableRow(dataObject);
		
		updateWorkflow_StatementsTable(dataObject, wfTemplatesRow, statementTableRow, workflowUnitRow1, nextStatementTableRow);
		
		statementHash.put("statementRow",statementTableRow);
		statementHash.put("nextStatementRow",nextStatementTableRow);
		
		return statementHash;
	}
	
	
	/**
	 * Writes an if / else-if / else: a DummyTask statement, a Rules unit in the chain, and each
	 * branch as its own sub-chain. The else branch is written first so its entry row is known;
	 * then each condition 1..n gets a boolean expression and a Rules_To_Statements row pointing at
	 * its branch, and only the last also points at the else branch. Returns the reserved
	 * successor.
	 */
	private Row addNewRule(DataObject dataObject , Rule rule, boolean nextStmtExists, Row nextStatementTableRow, List iteratTaskContextList,int nextStmtLineNumber, CreatorRequest populateRequest) throws Exception
	{
		
		int lineNumber = rule.getLineNumber();
		int TerminateWfTaskCount = 0;
		boolean isStatementAfterRule = false;
		
		Row statementTableRow = null;
		Row dummyTaskRow = null;
		
		Hashtable statementHash = addDummyTask(dataObject, statementTableRow, nextStatementTableRow);
		
		statementTableRow = (Row)statementHash.get("statementRow");
		nextStatementTableRow = (Row)statementHash.get("nextStatementRow");
		
		Row workflowUnitRow = createNewWorkFlow_Unit(dataObject);
		
		addToCommentsTable(dataObject,workflowUnitRow, rule);
		
		Row rulesRow = updateRulesTable(workflowUnitRow);
		
		dataObject.addRow(rulesRow);
		
		if(nextStatementTableRow != null)
		{
			statementTableRow = nextStatementTableRow;
		
			nextStatementTableRow = null;
		}
		else
		{
			statementTableRow = updateStatementTableRow(dataObject);
		}
		
		if(nextStmtExists)
		{
			isStatementAfterRule = true;
			nextStatementTableRow = updateStatementTableRow(dataObject);
		}
		
		updateWorkflow_StatementsTable(dataObject, wfTemplatesRow, statementTableRow, workflowUnitRow, nextStatementTableRow);
		
		HashMap expressionHash = rule.getExpressionHash();
		HashMap rulesExpressionHash = rule.getRulesExpressionHash();
		
		Set set = expressionHash.keySet();
			
		Object[] expids = set.toArray();
		Arrays.sort(expids);
		Row falseStatementTableRow = null;
		
		for(int j = 0; j < expids.length; j++)
		{
		}
		
		HashMap rulesFalseExpHash;
		// The else branch is stored under key FALSE; an empty else gets a DummyTask, a missing one
		// writes nothing.
		rulesFalseExpHash = (HashMap) rulesExpressionHash.get("FALSE");
		if(rulesFalseExpHash != null)	
		{
			if(rulesFalseExpHash.isEmpty())
			{
				addParserDummyTask(rulesFalseExpHash);
			}
			Object[] rulesTaskids2 = null;

			if(rulesFalseExpHash != null)
			{
				Set set2 = rulesFalseExpHash.keySet();
				rulesTaskids2 = set2.toArray();
				Arrays.sort(rulesTaskids2);
			}

			if(rulesTaskids2 != null)
			{
				Row nxtStmtRow = null;
				for(int i=0;i<rulesTaskids2.length;i++)
				{
					int rulesTaskid2 = Integer.parseInt(rulesTaskids2[i].toString());
					Object ruleOrTaskObj = rulesFalseExpHash.get(new Integer(rulesTaskid2));

					boolean nextStmtExists2 = false;

					if(ruleOrTaskObj instanceof Task)
					{						
						if((rulesTaskids2.length -1) > i)
						{
							nextStmtExists2 = true;
						}
						if(nxtStmtRow == null)
						{
							nxtStmtRow = updateStatementTableRow(dataObject);
						}
						if(i == 0)
						{
							falseStatementTableRow = nxtStmtRow;
						}
						
						// Each terminate in the branch, and each nested rule that fully
						// terminates, adds to the count.
						if(ruleOrTaskObj instanceof TerminateWorkflowTask)
						{
							TerminateWfTaskCount++;
						}
				
						validateTerminateWFTask(rulesTaskids2, rulesFalseExpHash, i, ruleOrTaskObj);
					
						nxtStmtRow = addNewTask(dataObject, (Task)ruleOrTaskObj, nextStmtExists2, nxtStmtRow, iteratTaskContextList, populateRequest);
					}
					else if(ruleOrTaskObj instanceof Rule)
					{
						if((rulesTaskids2.length -1) > i)
						{
							nextStmtExists2 = true;
						}
						if(nxtStmtRow == null)
						{
							nxtStmtRow = updateStatementTableRow(dataObject);
						}
						if(i == 0)
						{
							falseStatementTableRow = nxtStmtRow;
						}

						nxtStmtRow = addNewRule(dataObject, (Rule)ruleOrTaskObj, nextStmtExists2, nxtStmtRow, iteratTaskContextList,getNextStatementLineNumber(rulesTaskids2, rulesFalseExpHash, i), populateRequest);

						if(isAddTerminateWfTask)
						{
							TerminateWfTaskCount++;
							isAddTerminateWfTask=false;
						}

					}
				}
			}
		}

		int expIndex=1;
		Row trueStatementTableRow = null;
		// Condition branches are stored under keys 1TRUE, 2TRUE and so on; each must exist, and an
		// empty one gets a DummyTask.
		while(expIndex<=expressionHash.size())
		{
			Row booleanExpRow = addRule(dataObject,expressionHash.get(new Integer(expIndex)), 1, rulesRow, lineNumber, populateRequest);
			
			HashMap rulesTrueExpHash = (HashMap) rulesExpressionHash.get(expIndex+"TRUE");
				
			if(rulesTrueExpHash.isEmpty())
			{
				addParserDummyTask(rulesTrueExpHash);
			}
			Object[] rulesTaskids1 = null;
			
			if(rulesTrueExpHash != null)
			{
				Set set1 = rulesTrueExpHash.keySet();
				rulesTaskids1 = set1.toArray();
				Arrays.sort(rulesTaskids1);
			}

			trueStatementTableRow = null;
			if(rulesTaskids1 !=null)
			{
				Row nxtStmtRow = null;
				for(int i=0;i<rulesTaskids1.length;i++)
				{	
					int rulesTaskid1 = Integer.parseInt(rulesTaskids1[i].toString());
					Object ruleOrTaskObj = rulesTrueExpHash.get(new Integer(rulesTaskid1));

					boolean nextStmtExists1 = false;

					//For every statement
					if(ruleOrTaskObj instanceof Task)
					{						
						if((rulesTaskids1.length -1) > i)
						{
							nextStmtExists1 = true;
						}
						if(nxtStmtRow == null)
						{
							nxtStmtRow = updateStatementTableRow(dataObject);
						}
						if(i == 0)
						{
							trueStatementTableRow = nxtStmtRow;
						}

						if(ruleOrTaskObj instanceof TerminateWorkflowTask)
						{
							TerminateWfTaskCount++;
						}
						
						validateTerminateWFTask(rulesTaskids1, rulesTrueExpHash, i, ruleOrTaskObj);

						nxtStmtRow = addNewTask(dataObject, (Task)ruleOrTaskObj, nextStmtExists1, nxtStmtRow, iteratTaskContextList,populateRequest);
					}
					else if(ruleOrTaskObj instanceof Rule)
					{
						if((rulesTaskids1.length -1) > i)
						{
							nextStmtExists1 = true;
						}
						if(nxtStmtRow == null)
						{
							nxtStmtRow = updateStatementTableRow(dataObject);
						}
						if(i == 0)
						{
							trueStatementTableRow = nxtStmtRow;
						}

						nxtStmtRow = addNewRule(dataObject, (Rule)ruleOrTaskObj,  nextStmtExists1, nxtStmtRow, iteratTaskContextList, getNextStatementLineNumber(rulesTaskids1, rulesTrueExpHash, i), populateRequest);

						if(isAddTerminateWfTask)
						{
							TerminateWfTaskCount++;
							isAddTerminateWfTask=false;
						}
					}
				}
			}

			Row rulesToTaskRow;
			// Only the last condition carries the else branch; earlier ones fall through to the
			// next condition.
			if(expIndex == expressionHash.size())
			{
				rulesToTaskRow = updateRulesToTaskTable(rulesRow, booleanExpRow, trueStatementTableRow, falseStatementTableRow,expIndex);
			}
			else
			{
				rulesToTaskRow = updateRulesToTaskTable(rulesRow, booleanExpRow, trueStatementTableRow, null,expIndex);
			}
			dataObject.addRow(rulesToTaskRow);
			expIndex++;
		}

		// After the loop expIndex is n + 1 for n conditions, so the rule terminates only with n +
		// 1 counted terminations, one per condition branch plus the else. Example: if/else that
		// both return gives count 2 equal to expIndex 2; the rule then counts as terminating and
		// any statement after it is unreachable.
		isTerminateWfTask=false;
		// every branch, including the false branch, ends with a terminate
		if(TerminateWfTaskCount == expIndex)
		{
			if(isStatementAfterRule)
			{
				throw new PopulateException(nextStmtLineNumber,"Statement at line number "+nextStmtLineNumber+ " is Unreachable");   
			}
			isAddTerminateWfTask = true;
			isTerminateWfTask=true;
		}
		return nextStatementTableRow;
	}
	
	/**
	 * Added at once so its generated WORKFLOW_UNIT_ID can serve as the id of the Templates or
	 * Rules row built from it.
	 */
	static Row createNewWorkFlow_Unit(DataObject dataObject) throws Exception
	{
		Row workflowUnitRow = new Row("Workflow_Unit");
		dataObject.addRow(workflowUnitRow);
		return workflowUnitRow;
	}
	
	/**
	 * Returns the Templates row without adding it; callers add it.
	 */
	static Row updateTemplatesTable(Row workflowUnitRow, String name) throws Exception
	{
		Row templatesRow = new Row("Templates");
		templatesRow.set("TEMPLATE_ID", workflowUnitRow.get("WORKFLOW_UNIT_ID"));
		templatesRow.set("DESCRIPTION", "No Description");
		templatesRow.set("NAME", name);
		return templatesRow;
	}
	
	/**
	 * The workflow template id equals the template id, and PATH_ID comes from addPath for the
	 * workflow's namespace.
	 */
	private Row updateWorkFlowTemplatesTable(DataObject dataObject, Row templatesRow, String fullWorkflowName, String returnType) throws Exception
	{
		Row workflowTemplatesRow = new Row("Workflow_Templates");
		workflowTemplatesRow.set("WORKFLOW_TEMPLATE_ID", templatesRow.get("TEMPLATE_ID"));
		workflowTemplatesRow.set("HUMAN_IN_THE_LOOP", "false");
		workflowTemplatesRow.set("WORKFLOW_NAME", CommonUtil.getWorkflowName(fullWorkflowName));
		workflowTemplatesRow.set("RETURN_TYPE", returnType);
		workflowTemplatesRow.set("CREATED_BY", "Not Available");
		workflowTemplatesRow.set("PRINT_FLAG", new Boolean(true));
		
		workflowTemplatesRow.set("PATH_ID", addPath(dataObject, getWorkflowPath(fullWorkflowName)).get("PATH_ID"));
		
		return workflowTemplatesRow;
	}
	
	/**
	 * Everything before the last dot: a.b.calc gives a.b, and a name without a dot gives an empty
	 * path.
	 */
	private static String getWorkflowPath(String fullWorkflowPath)
	{
		if(fullWorkflowPath.lastIndexOf(".")==-1){
			return "";
		}
		return fullWorkflowPath.substring(0, fullWorkflowPath.lastIndexOf("."));
	}
	
	/**
	 * Looks up the persisted id of the workflow's namespace; null when it is not stored.
	 */
	private static Long getWorkflowPathID(String fullWorkflowName) throws DataAccessException
	{
		String path = getWorkflowPath(fullWorkflowName);
		Criteria ct = new Criteria(new Column("Workflow_Path", "PATH"), path, 0);
		DataObject dataObject = AppCreatorUtil.getPersistence().get("Workflow_Path", ct);
		Row row = dataObject.getRow("Workflow_Path");
		
		if(row != null)
		{
			return (Long) row.get("PATH_ID");
		}
		return null;
	}
	
	/**
	 * Lowercases the namespace and reuses a persisted Workflow_Path row. A new dotted namespace is
	 * rejected when its first segment is reserved, e.g. crm.util checks crm; a new row is added
	 * otherwise.
	 */
	private Row addPath(DataObject dataObject, String workflowPath) throws DataAccessException, PopulateException {
		workflowPath = workflowPath.toLowerCase();
		Criteria ct = new Criteria(new Column("Workflow_Path", "PATH"), workflowPath, 0);
		DataObject dataObject2 = AppCreatorUtil.getPersistence().get("Workflow_Path", ct);
		Row workflowPathRowExists = dataObject2.getRow("Workflow_Path");
		if(workflowPathRowExists == null){
			String firstPath = workflowPath;
			if(firstPath.indexOf(".")!=-1){
				firstPath = firstPath.substring(0, workflowPath.indexOf("."));
				if(OperatorConstants.reservedNameList.contains(firstPath)){
				throw new PopulateException("\""+firstPath+"\" is a reserved word. You can not give namespace starts with reserved word.");
				}
			}
			Row workflowPathRow = new Row("Workflow_Path");
			workflowPathRow.set("PATH", workflowPath);
			dataObject.addRow(workflowPathRow);
			return workflowPathRow;
		}
		return workflowPathRowExists;
	}
	
	/**
	 * Writes a declared variable. A type containing list is stored as LIST with a List_Variables
	 * row for its element type. A table-column type such as Emp.Salary is stored as TABLECOL with
	 * an Extended_Template_Data row for table Emp and column Salary, split at the first dot and
	 * remembered under name.TABLECOL.
	 */
	private Row updateTemplateVariables(DataObject dataObject, Row templatesRow, String variableName, String datatype, int sequenceID, boolean isArray, Declaration decl) throws Exception
	{
		String listElementType =null;
		
		if(datatype != null && datatype.toLowerCase().contains("list"))
		{
			listElementType = WELUtil.getElementTypeFromList(datatype);
			datatype = "LIST";
		}
		
		Row templatesDataRow = updateTemplatesData(dataObject ,templatesRow, variableName, datatype, isArray, decl.isTableCol());
		
		externalAndWorkflowTemplatesDataHash.put(variableName,templatesDataRow);

		dataObject.addRow(templatesDataRow);
		
		if(decl.isTableCol())
		{
			int index = datatype.indexOf(".");		//Get index of "."
			String tableName = datatype.substring(0,index);
			String colName = datatype.substring(index+1);
			Row extendedTemplatesDataRow = updateExtendedTemplatesData(dataObject, templatesDataRow, tableName, colName);
			dataObject.addRow(extendedTemplatesDataRow);
			
			externalAndWorkflowTemplatesDataHash.put(variableName +".TABLECOL",extendedTemplatesDataRow);
		}
		
		Row returnRow = updateTemplateDataVars(dataObject ,templatesDataRow, variableName, sequenceID);
		
		if(listElementType != null)
		{
			updateListVariablesRow(dataObject, templatesDataRow.get("TEMPLATE_ID"),variableName,  listElementType);
		}
		
		return returnRow;
	}
	
	/**
	 * Variant for variables created in the body: owned by the Workflow_Templates id, never an
	 * array, no table-column handling.
	 */
	private Row updateTemplateVariables(DataObject dataObject, Row wfTemplatesRow, String variableName, String datatype, int sequenceID) throws Exception
	{
		Row templatesDataRow = updateTemplatesData(dataObject ,wfTemplatesRow, variableName, datatype);
		externalAndWorkflowTemplatesDataHash.put(variableName,templatesDataRow);

		dataObject.addRow(templatesDataRow);
		return updateTemplateDataVars(dataObject ,templatesDataRow, variableName, sequenceID);
	}

	/**
	 * Processes annotation groups in order. Groups with annotations get Annotation_Group rows;
	 * with matching, a related row must exist in the argument context; a fetch group added to the
	 * context must be unique, either by its own primary or unique columns or through matching to a
	 * table whose group is. Fetch groups are remembered in tableDeclHash, and path ids found while
	 * matching are linked to the workflow.
	 */
	private void updateAnnotationGrp(DataObject dataObject) throws Exception //No I18n
	{
		List returnList = new ArrayList();
		List annGrpList = workflow.getAnnotationGroupList();
		for(int i=0;i<annGrpList.size();i++){
			Hashtable returnHash = new Hashtable();
			AnnotationGroup annGrp = (AnnotationGroup)annGrpList.get(i);
			String tableName = annGrp.getTableName();
			List variableList = annGrp.getVariableList();

			//Check WorkflowArgContext to ensure if the keyword matching can be used
			List colList = new ArrayList();
			for(int varIndex=0;varIndex<variableList.size();varIndex++){
				colList.add(annGrp.getColName((String)variableList.get(varIndex)));
			}

			if(annGrp.hasAnnotations())
			{
				updateAnnotations(dataObject,annGrp);
				//If the keyword matching is used, check if a row from parent table is present in the context and throw an exception if not present.
				if(annGrp.isMatching())
				{
					//Check if rows from parent tables are present in the WorkflowArgContextHash
					boolean anyMatchingRowPresent = WELUtil.checkIfValIsDeterminableInArguments(tableName,workflowArgContextHash,workflowArgContextList,returnHash);

					if(!anyMatchingRowPresent){ //Throw exception if the parent table rows do not exist in the context
						if(variableList.size()>1){
							throw new WELParserException("Error in Workflow argument: The keyword matching cannot be used for template variables :"+variableList+" as there are no related rows available for table: "+tableName+" in the context "); //No I18N
						}
						else{
							throw new WELParserException("Error in Workflow argument: The keyword matching cannot be used for template variable :"+variableList.get(0)+" as there are no related rows available for table: "+tableName+" in the context "); //No I18N
						}
					}
				}

				//If the group is added to the context, check if only one row from parent table is present in the context and throw an exception if not.
				if(annGrp.isFetch()){
					if(annGrp.addToContext()){
						if(checkIfPKArg(tableName,annGrp)) //If it's PK row, it's unique and this is added to the workflowArgContext
						{
							addToArgContext(tableName,true);
						}
						else{
							//If it's not unique/has multiple rows gotten using unique keys, throw error.
							if(annGrp.isMatching() && WELUtil.checkIfValIsUniquelyDeterminableInArguments(tableName,colList,workflowArgContextHash,workflowArgContextList,returnList,returnHash)){
								String destTableName = (String)returnList.get(0);
								//Check if destTableName is a PK arg. If it's also, it's representing a single row.
								AnnotationGroup parentAnnGrp = (AnnotationGroup)tableDeclHash.get(destTableName);
								if(checkIfPKArg(destTableName,parentAnnGrp)){
									addToArgContext(tableName,true);
								}
								else{
									if(variableList.size()>1){
									throw new WELParserException("Error in Workflow Argument declartion for the table variables:"+annGrp.getVariableList()+"\nDo not select more than one row in the Workflow context."); //No I18N
									}
									else{
										throw new WELParserException("Error in Workflow Argument declartion for the table variable:"+annGrp.getVariableList().get(0)+"\nDo not select more than one row in the Workflow context."); //No I18N
									}
								}
							}
							else{
								if(variableList.size()>1){
									throw new WELParserException("Error in Workflow Argument declartion for the table variables:"+annGrp.getVariableList()+"\nDo not select more than one row in the Workflow context."); //No I18N
								}
								else{
									throw new WELParserException("Error in Workflow Argument declartion for the table variable:"+annGrp.getVariableList().get(0)+"\nDo not select more than one row in the Workflow context."); //No I18N
								}
							}
						}
					}
					else{
						addToArgContext(tableName,false);
					}
				}
			}
			if(annGrp.isFetch()){
				tableDeclHash.put(tableName,annGrp);//Add fetched table declarations even when the group has no annotations.
			}
			PopulateDelugeTaskTemplates.addToPathForWorkflow(dataObject,returnHash);
		}
	}

	/**
	 * Writes the Annotation_Group with its fetch or insert details, then one Annotate_Grp_Temp_Var
	 * row per variable sharing the group id.
	 */
	private void updateAnnotations(DataObject dataObject,AnnotationGroup annGrp)throws DataAccessException
	{
		List varList = annGrp.getVariableList();
		Row workflowTemplatesRow = dataObject.getRow("Workflow_Templates"); //No I18n
		Row annotationGroup = null;
		annotationGroup = new Row("Annotation_Group");
		annotationGroup.set("WORKFLOW_TEMPLATE_ID",((Row)workflowTemplatesRow).get("WORKFLOW_TEMPLATE_ID")); //No I18n

		if(annGrp.isFetch()){
			annotationGroup.set("ANNOTATION_TYPE","FETCH"); //No I18n
			updateAnnotationFetch(dataObject,annotationGroup,annGrp);
		}
		else{
			annotationGroup.set("ANNOTATION_TYPE","INSERT"); //No I18n
			updateAnnotationIntroduce(dataObject,annotationGroup,annGrp);
		}
		dataObject.addRow(annotationGroup);

		for(int i=0;i<varList.size();i++){
			String varName = (String)varList.get(i);
			Row annotate_Template_VariablesRow = null;
			annotate_Template_VariablesRow = new Row("Annotate_Grp_Temp_Var"); //No I18n
			annotate_Template_VariablesRow.set("VARIABLE_GROUP_ID", annotationGroup.get("VARIABLE_GROUP_ID")); //No I18n
			//The variablegroup Id of Annotation_grp and Annotate_grp_temp should be same. The same Annotation_group_id is used for column variables.
			annotate_Template_VariablesRow.set("TEMPLATE_ID", workflowTemplatesRow.get("WORKFLOW_TEMPLATE_ID")); //No I18n
			annotate_Template_VariablesRow.set("VARIABLE_NAME",varName); //No I18n
			dataObject.addRow(annotate_Template_VariablesRow);
		}
	}

	private void updateAnnotationFetch(DataObject dataObject,Row annotationGroupRow,AnnotationGroup annGrp)throws DataAccessException{
		Row annotation_Type_FetchRow = null;
		annotation_Type_FetchRow = new Row("Annotation_Type_Fetch"); //No I18n
		annotation_Type_FetchRow.set("VARIABLE_GROUP_ID", annotationGroupRow.get("VARIABLE_GROUP_ID")); //No I18n
		annotation_Type_FetchRow.set("ASSUMED_UNIQUE",new Boolean(annGrp.assumeUnique())); //No I18n
		annotation_Type_FetchRow.set("DEPENDENT",new Boolean(annGrp.isMatching())); //No I18n
		annotation_Type_FetchRow.set("ADD_TO_CONTEXT",new Boolean(annGrp.addToContext())); //No I18n
		dataObject.addRow(annotation_Type_FetchRow);
	}

	private void updateAnnotationIntroduce(DataObject dataObject, Row annotationGroupRow,AnnotationGroup annGrp) throws DataAccessException
	{
		Row annotation_Type_IntroduceRow = null;
		annotation_Type_IntroduceRow = new Row("Annotation_Type_Introduce"); //No I18n
		annotation_Type_IntroduceRow.set("VARIABLE_GROUP_ID", annotationGroupRow.get("VARIABLE_GROUP_ID")); //No I18n
		annotation_Type_IntroduceRow.set("ENSURE_UNIQUE",new Boolean(annGrp.isEnsureNew())); //No I18n
		dataObject.addRow(annotation_Type_IntroduceRow);
	}


	private Row updateExtendedTemplatesData(DataObject dataObject,Row templatesDataRow,String tableName, String columnName) throws  Exception //No I18n
	{
		Row extendedTemplatesDataRow = new Row("Extended_Template_Data"); //No I18N
		extendedTemplatesDataRow.set("TEMPLATE_ID",templatesDataRow.get("TEMPLATE_ID"));

		extendedTemplatesDataRow.set("VARIABLE_NAME",templatesDataRow.get("VARIABLE_NAME"));
		extendedTemplatesDataRow.set("TABLE_NAME",tableName);
		extendedTemplatesDataRow.set("COLUMN_NAME",columnName);
		return extendedTemplatesDataRow;
	}


	private Row updateTemplatesData(DataObject dataObject,Row templatesRow,String variableName,String variableType,boolean isArray,boolean isTableColType) throws  Exception //No I18n
	{
		Row templatesDataRow = new Row("Template_Data"); //No I18N
		templatesDataRow.set("TEMPLATE_ID",templatesRow.get("TEMPLATE_ID"));

		templatesDataRow.set("VARIABLE_NAME",variableName);
		if(isTableColType)
		{
			templatesDataRow.set("VARIABLE_TYPE","TABLECOL");
		}
		else
		{
			templatesDataRow.set("VARIABLE_TYPE",variableType);
		}
		templatesDataRow.set("IS_ARRAY",new Boolean(isArray));
		return templatesDataRow;
	}

	private Row updateTemplatesData(DataObject dataObject,Row wfTemplatesRow, String variableName,String variableType) throws  Exception //No I18n
	{
		Row templatesDataRow = new Row("Template_Data"); //No I18N
		templatesDataRow.set("TEMPLATE_ID",wfTemplatesRow.get("WORKFLOW_TEMPLATE_ID"));

		templatesDataRow.set("VARIABLE_NAME",variableName);
		templatesDataRow.set("VARIABLE_TYPE",variableType);
		templatesDataRow.set("IS_ARRAY",new Boolean(false));
		return templatesDataRow;
	}

	/**
	 * Writes the Template_Variables row and, for an output variable, an Out_Template_Vars row.
	 */
	private Row updateTemplateDataVars(DataObject dataObject,Row templateDataRow,String variableName,int sequenceID) throws Exception //No I18N
	{
		Row templateVariablesRow = new Row("Template_Variables"); //No I18n
		templateVariablesRow.set("TEMPLATE_ID",templateDataRow.get("TEMPLATE_ID")); //No I18n
		templateVariablesRow.set("VARIABLE_NAME",variableName); //No I18n
		templateVariablesRow.set("SEQUENCE_ID",new Integer(sequenceID)); //No I18n
		dataObject.addRow(templateVariablesRow);

		if(workflow.isOutputVariable(variableName))
		{
			updateOutputTemplateVariablesTable(dataObject,templateVariablesRow);
		}
		return templateVariablesRow;
	}

	private void updateOutputTemplateVariablesTable(DataObject dataObject,Row updateTemplateVariablesRow) throws DataAccessException
	{
		Row out_Template_VarsRow = new Row("Out_Template_Vars");
		out_Template_VarsRow.set("TEMPLATE_ID",updateTemplateVariablesRow.get("TEMPLATE_ID")); //No I18n
		out_Template_VarsRow.set("VARIABLE_NAME",updateTemplateVariablesRow.get("VARIABLE_NAME")); //No I18n
		dataObject.addRow(out_Template_VarsRow);
	}

	/**
	 * Also records templatesRow in latestTaskRow; the Task_Templates row is returned unadded.
	 */
	private Row updateTaskTemplatesTable(Row workFlowTemplatesRow,Row templatesRow, boolean isStartTask,boolean isHiddenTask) throws Exception
	{
		latestTaskRow = templatesRow;
		Row taskTemplatesRow = new Row("Task_Templates"); //No I18n
		taskTemplatesRow.set("TASK_TEMPLATE_ID",templatesRow.get("TEMPLATE_ID")); //No I18n
		taskTemplatesRow.set("WORKFLOW_TEMPLATE_ID",workFlowTemplatesRow.get("WORKFLOW_TEMPLATE_ID")); //No I18n
		taskTemplatesRow.set("HIDDEN", new Boolean(isHiddenTask)); //No I18n
		return taskTemplatesRow;
	}

	private Row updateRulesTable(Row workflowUnitRow) throws Exception //No I18N
	{
		Row rulesRow = updateRulesTable(workflowUnitRow,false);
		return rulesRow;
	}

	/**
	 * The rule condition must be BOOLEAN.
	 */
	private Row addRule(DataObject dataObject,Object expression,int i,Row rulesRow,int lineNumber,CreatorRequest populateRequest) throws Exception //No I18n
	{	//Build the expression rows for the rule condition
		UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,expression,null,latestTaskRow,true,dummyTaskRowBeforeRule,false,false,false,false,false,lineNumber,lastBooleanRegExpRow,getAppID()); //No I18N
		Row boolExprRow = updateExprTable.updateExpressions(populateRequest);

		// ******** Check if the expression is of boolean datatype if not throw error ***********//
		String rowDataType = WELUtil.getDataTypeFromRow(dataObject,boolExprRow);

		if(!rowDataType.equalsIgnoreCase("BOOLEAN")) //No I18n
		{
			throw new WELParserException("Error in  IF statement at line number "+lineNumber+"\nThe conditional expression in If Statement is of type "+rowDataType+" It should be of type BOOLEAN"); //No I18n
		}
		return boolExprRow;
	}

	private Row updateRulesTable(Row workflowUnitRow,boolean breakOnFirstTrue) throws Exception //No I18N
	{
		Row rulesRow = new Row("Rules"); //No I18N
		rulesRow.set("RULE_ID",workflowUnitRow.get("WORKFLOW_UNIT_ID")); //No I18N
		rulesRow.set("WORKFLOW_TEMPLATE_ID",wfTemplatesRow.get("WORKFLOW_TEMPLATE_ID")); //No I18N
		rulesRow.set("EVALUATE_SEQ",new Boolean(true)); //No I18N
		return rulesRow;
	}

	/**
	 * Added at once so its STATEMENT_ID can be referenced before the statement it belongs to is
	 * written.
	 */
	private static Row updateStatementTableRow(DataObject dataObject) throws Exception
	{
		Row statementRow = new Row("Statements");
		dataObject.addRow(statementRow);
		return statementRow;
	}

	/**
	 * NEXT_STATEMENT_ID 0 marks the end of a chain.
	 */
	private void updateWorkflow_StatementsTable(DataObject dataObject,Row wfTemplatesRow,Row statementTableRow,Row workflowUnitRow,Row nextStatementTableRow) throws Exception
	{
		Row workflowStatementsRow = new Row("Workflow_Statements");
		workflowStatementsRow.set("WORKFLOW_TEMPLATE_ID",wfTemplatesRow.get("WORKFLOW_TEMPLATE_ID"));
		workflowStatementsRow.set("STATEMENT_ID",statementTableRow.get("STATEMENT_ID"));
		workflowStatementsRow.set("WORKFLOW_UNIT_ID",workflowUnitRow.get("WORKFLOW_UNIT_ID"));
		if(nextStatementTableRow!=null){
			workflowStatementsRow.set("NEXT_STATEMENT_ID",nextStatementTableRow.get("STATEMENT_ID"));
		}
		else{
			workflowStatementsRow.set("NEXT_STATEMENT_ID",new Long(0));
		}
		dataObject.addRow(workflowStatementsRow);

	}

	/**
	 * FALSE_STATEMENT_ID is set only for the last condition; SEQUENCE_NUMBER is the condition's
	 * index from 1.
	 */
	private Row updateRulesToTaskTable(Row rulesRow,Row booleanExprRow, Row trueStatementRow, Row falseStatementRow,int seqid)
	{
		Row rulesToTaskRow = new Row("Rules_To_Statements"); //No I18N
		rulesToTaskRow.set("RULE_ID",rulesRow.get("RULE_ID")); //No I18N
		rulesToTaskRow.set("BOOLEAN_EXPRESSION_ID",booleanExprRow.get("BOOLEAN_EXPRESSION_ID")); //No I18N
		rulesToTaskRow.set("TRUE_STATEMENT_ID",trueStatementRow.get("STATEMENT_ID")); //No I18N
		if(falseStatementRow!=null)
		{
			rulesToTaskRow.set("FALSE_STATEMENT_ID",falseStatementRow.get("STATEMENT_ID")); //No I18N
		}
		rulesToTaskRow.set("SEQUENCE_NUMBER",new Integer(seqid)); //No I18N

		return rulesToTaskRow;
	}

	/**
	 * Writes the Cr_DataObj_Task for the newest data-object row of instName, with the optional
	 * where clause, sorting and range.
	 */
	private void addCreateNViewInstanceTask(DataObject dataObject, Row createNViewInstanceRow,Row wfTemplatesRow,String instName, boolean isArray,boolean isNew,Row genExprRow, SortingParams sortingParams, RangeParams rangeParams, int lineNumber,CreatorRequest populateRequest) throws Exception
	{
		Row dataObjVariableRow = CommonUtil.getLastDataObjectRow(dataObject,instName); //Contains the template id of the last dataobject row corresponds to the view in the given name.
		Row nviewVariableRow = dataObject.getRow("NView_Variables",dataObjVariableRow);
		Row addNViewInstanceTaskRow = new Row("Cr_DataObj_Task");
		addNViewInstanceTaskRow.set("TASK_TEMPLATE_ID",createNViewInstanceRow.get("TASK_TEMPLATE_ID"));
		addNViewInstanceTaskRow.set("TEMPLATE_ID",dataObjVariableRow.get("TEMPLATE_ID"));
		addNViewInstanceTaskRow.set("VARIABLE_NAME",dataObjVariableRow.get("VARIABLE_NAME"));
		addNViewInstanceTaskRow.set("IS_NEW",new Boolean(isNew));
		if(genExprRow!=null){
			addNViewInstanceTaskRow.set("BOOLEAN_EXPRESSION_ID",genExprRow.get("BOOLEAN_EXPRESSION_ID"));
		}
		dataObject.addRow(addNViewInstanceTaskRow);
		if(sortingParams != null){
			addToCreateDoSort(createNViewInstanceRow,sortingParams,dataObject,(String)nviewVariableRow.get("VIEW_NAME"),lineNumber);
		}
		if(rangeParams!=null)
		{
			addToCreateDoRange(createNViewInstanceRow,rangeParams,dataObject,lineNumber,populateRequest);
		}
	}

	/**
	* This method merges the Path_Definition object to the existing one.
	*
	*/
	public static void mergePathObject(DataObject dataObject,DataObject rootPath) throws DataAccessException
	{
		//Merge only when the path object holds pending operations.
		if(rootPath instanceof WritableDataObject)
		{
			// Merges only when rootPath holds pending operations, so an untouched path object
			// changes nothing.
			List operationList = ((WritableDataObject)rootPath).getOperations();
			if(operationList != null && !operationList.isEmpty())
			{
				dataObject.merge(rootPath);
			}
		}
	}

	/**
	 * One Cr_DataObj_Order row per sort field, POSITION being its index. Each field resolves to
	 * TABLE.COLUMN split at the last dot, e.g. Emp.Dept.Name gives table Emp.Dept and column Name;
	 * system fields get OPERATOR 1, and a join path is merged and referenced.
	 */
	private void addToCreateDoSort(Row taskTemplateRow,SortingParams sortParams, DataObject dataObject,String nViewName,int lineNumber) throws Exception
	{
		List<String> fields = sortParams.getFields();
		for(int i=0 ; i<fields.size() ; i++)
		{
			String fieldName = fields.get(i);
			SymbolAliasImpl symbolAlias =  new SymbolAliasImpl(lineNumber);
			DataObject rootPath = DataAccess.constructDataObject();
			Hashtable infoHash = new Hashtable();
			String originalTableCol = symbolAlias.getTableColFromNView(nViewName,fieldName,rootPath,lineNumber,infoHash,false);
			valueObj.getSymbolAlias().getCriteriaFormComponentList().add(infoHash.get("formcomponentidvalue"));//no i18n
			Object pathID = null;
			if(rootPath.getRow("Path_Definition") != null)
			{
				pathID = rootPath.getRow("Path_Definition").get("PATH_ID");
				mergePathObject(dataObject,rootPath);
			}
			String tableName = originalTableCol.substring(0,originalTableCol.lastIndexOf("."));//No I18N
			String columnName = originalTableCol.substring(originalTableCol.lastIndexOf(".")+1,originalTableCol.length());//No I18N
			Row doTaskSort = new Row("Cr_DataObj_Order");//No I18N
			doTaskSort.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
			doTaskSort.set("POSITION",Integer.valueOf(i));
			doTaskSort.set("TABLE_NAME",tableName);
			doTaskSort.set("COLUMN_NAME",columnName);
			if(symbolAlias.isSystemField(columnName))
			{
				doTaskSort.set("OPERATOR",Integer.valueOf(1));//No I18N
			}
			doTaskSort.set("IS_ASCENDING",Boolean.valueOf(sortParams.isAscending(fieldName)));//No I18N
			doTaskSort.set("PATH_ID",pathID);//No I18N
			dataObject.addRow(doTaskSort);
		}
	}

	/**
	 * The start bound is required and the end optional; both must be BIGINT.
	 */
	private void addToCreateDoRange(Row taskTemplateRow,RangeParams rangeParams,DataObject dataObject,int lineNumber,CreatorRequest populateRequest) throws Exception
	{
		Row doTaskRange = new Row("Cr_DataObj_Limit");
		doTaskRange.set("TASK_TEMPLATE_ID", taskTemplateRow.get("TASK_TEMPLATE_ID"));
		//Create Boolean_Expression for the Ranges and do processing.
		UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj,rangeParams.getStartRange(),null,latestTaskRow,false,dummyTaskRowBeforeRule,false,false,false,false,false,lineNumber,lastBooleanRegExpRow,getAppID());
		Row genExprRowRange1 = updateExprTable.updateExpressions(populateRequest);
		checkIfRangeExp(dataObject,genExprRowRange1,lineNumber);
		Row startRangeExpRow = WELUtil.getExpRow(dataObject,genExprRowRange1);
		doTaskRange.set("START_RANGE",startRangeExpRow.get("EXPRESSION_ID"));
		if(rangeParams.getEndRange()!=null){
			updateExprTable = new UpdateDelugeExpressions(valueObj,rangeParams.getEndRange(),null,latestTaskRow,false,dummyTaskRowBeforeRule,false,false,false,false,false,lineNumber,lastBooleanRegExpRow,getAppID());
			Row genExprRowRange2 = updateExprTable.updateExpressions(populateRequest);
			checkIfRangeExp(dataObject,genExprRowRange2,lineNumber);
			Row endRangeExpRow = WELUtil.getExpRow(dataObject,genExprRowRange2);
			doTaskRange.set("END_RANGE",endRangeExpRow.get("EXPRESSION_ID")); //no i18n
		}
	 	dataObject.addRow(doTaskRange);
	}
	private void addCreatePersonalityInstanceTask(DataObject dataObject,Row createPersonalityInstanceRow,Row wfTemplatesRow,String persName,String persInstName, boolean isArray,boolean isNew, Row expressionRow) throws Exception
	{
		Row addPersonalityVariableRow = CommonUtil.getLastDataObjectRow(dataObject,persInstName); //Contains the template id of the last dataobject row corresponds to the personality in the given name.
		Row addPersonalityInstanceTaskRow = new Row("Cr_DataObj_Task");
		addPersonalityInstanceTaskRow.set("TASK_TEMPLATE_ID",createPersonalityInstanceRow.get("TASK_TEMPLATE_ID"));
		addPersonalityInstanceTaskRow.set("TEMPLATE_ID",addPersonalityVariableRow.get("TEMPLATE_ID"));
		addPersonalityInstanceTaskRow.set("VARIABLE_NAME",addPersonalityVariableRow.get("VARIABLE_NAME"));
		addPersonalityInstanceTaskRow.set("IS_NEW",new Boolean(isNew));
		if(expressionRow!=null){
			addPersonalityInstanceTaskRow.set("BOOLEAN_EXPRESSION_ID",expressionRow.get("BOOLEAN_EXPRESSION_ID"));
		}
		dataObject.addRow(addPersonalityInstanceTaskRow);
	}

	private Row addToPersonalityVariableTable(DataObject dataObject, Row wfTemplatesRow, String persName, String persInstName, boolean isArray, int seqNo) throws Exception
	{
		Row addDataObjectVariableRow = new Row("DataObj_Variables");
		Row templatesRow = CommonUtil.getTemplatesForWorkFlowTemplatesRow(dataObject, wfTemplatesRow);

		//update the templates data table
		Row templatesDataRow = updateTemplatesData(dataObject, templatesRow, persInstName, OperatorConstants.getPersonalityVariableDatatype(), isArray, false);

		//update the templates data vars table
		updateTemplateDataVars(dataObject, templatesDataRow, persInstName, seqNo);

		dataObject.addRow(templatesDataRow);
		addDataObjectVariableRow.set("TEMPLATE_ID", templatesDataRow.get("TEMPLATE_ID"));
		addDataObjectVariableRow.set("VARIABLE_NAME", templatesDataRow.get("VARIABLE_NAME"));

		//update the personality variables table
		Row personalityVariableRow = new Row("Personality_Variables");
		personalityVariableRow.set("PERSONALITY_NAME", persName);
		personalityVariableRow.set("TEMPLATE_ID", templatesDataRow.get("TEMPLATE_ID"));
		personalityVariableRow.set("VARIABLE_NAME", templatesDataRow.get("VARIABLE_NAME"));
		dataObject.addRow(personalityVariableRow);

		dataObject.addRow(addDataObjectVariableRow);
		return addDataObjectVariableRow;
	}

	/**
	 * Writes an nview variable: Template_Data, Template_Variables, NView_Variables with its view
	 * and IS_NEW, and DataObj_Variables, which is returned.
	 */
	private Row addToNViewVariableTable(DataObject dataObject, Row wfTemplatesRow, String persName, String persInstName, boolean isArray, boolean isNew, int seqNo) throws Exception
	{
		Row addDataObjectVariableRow = new Row("DataObj_Variables");
		Row templatesRow = CommonUtil.getTemplatesForWorkFlowTemplatesRow(dataObject, wfTemplatesRow);

		//update the templates data table
		Row templatesDataRow = updateTemplatesData(dataObject, templatesRow, persInstName, OperatorConstants.getNViewVariableDatatype(), isArray, false);

		//update the templates data vars table
		updateTemplateDataVars(dataObject, templatesDataRow, persInstName, seqNo);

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

	/**
	 * Writes the collection variable with sequence -1, then the Cr_Coll_Vars_Task row and an
	 * optional criteria row.
	 */
	private void addCreateCollectionInstanceTask(DataObject dataObject, Row createCollectionInstanceRow, Row wfTemplatesRow, String collName, String collInstName, boolean isNew, Row genExprRow, CreateDOorCollectionTask createDOorCollTask) throws Exception
	{
		Row addCollectionVariableRow = addToCollectionVariableTable(dataObject, wfTemplatesRow, collName, collInstName, -1);

		Row addCollectionInstanceTaskRow = new Row("Cr_Coll_Vars_Task");
		addCollectionInstanceTaskRow.set("TASK_TEMPLATE_ID", createCollectionInstanceRow.get("TASK_TEMPLATE_ID"));
		addCollectionInstanceTaskRow.set("TEMPLATE_ID", addCollectionVariableRow.get("TEMPLATE_ID"));
		addCollectionInstanceTaskRow.set("VARIABLE_NAME", addCollectionVariableRow.get("VARIABLE_NAME"));
		addCollectionInstanceTaskRow.set("IS_NEW", new Boolean(isNew));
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

	// A matching Templates_To_Relvars row is not added twice.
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
		updateTemplateVariablesRow.set("SEQUENCE_NUMBER", new Integer(0));

		dataObject.addRow(updateTemplateVariablesRow);

	}

	private void updateWhileLoopTask(DataObject dataObject, Row whileLoopTaskTemplatesRow, Row statementRow, Row booleanExpressionRow, boolean isWhileDo) throws Exception
	{
		Row whileLoopRow = new Row("While_Loop_Tasks");
		whileLoopRow.set("WHILE_TASK_TEMPLATE_ID", whileLoopTaskTemplatesRow.get("TASK_TEMPLATE_ID"));
		whileLoopRow.set("STATEMENT_ID", statementRow.get("STATEMENT_ID"));
		whileLoopRow.set("BOOLEAN_EXPRESSION_ID", booleanExpressionRow.get("BOOLEAN_EXPRESSION_ID"));
		whileLoopRow.set("CHECK_CONDITION_FIRST", new Boolean(isWhileDo));

		dataObject.addRow(whileLoopRow);


	}

	/**
	 * Returns an Expressions row without adding it; callers add it.
	 */
	private Row updateExpressionTable()
	{
		Row expressionRow = new Row("Expressions");
		expressionRow.set("NAME", "Expression");
		return expressionRow;
	}


	// Email tasks starts


	private Row addToServerConfigTable(DataObject dataObject) throws Exception
	{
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
		emailAttachmentRow.set("ATTACHMENT_ID",attachmentRow.get("ATTACHMENT_ID"));

		dataObject.addRow(emailAttachmentRow);

	}

	/**
	 * Writes the comments after, inside and before; comments before are written only for a while
	 * loop that is not a while-do.
	 */
	static void addToCommentsTable(DataObject dataObject, Row workflowUnitRow, Task task) throws Exception
	{
		addToCommentsTable(dataObject, workflowUnitRow, task.getCommentsAOList());
		addToCommentsTable(dataObject, workflowUnitRow, task.getCommentsAIList());
		addToCommentsTable(dataObject, workflowUnitRow, task.getCommentsBIList());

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
		addToCommentsTable(dataObject, workflowUnitRow, rule.getComments_IF_AOList());
		addToCommentsTable(dataObject, workflowUnitRow, rule.getComments_IF_AIList());
		addToCommentsTable(dataObject, workflowUnitRow, rule.getComments_IF_BIList());

		addToCommentsTable(dataObject, workflowUnitRow, rule.getComments_ELSE_AOList());
		addToCommentsTable(dataObject, workflowUnitRow, rule.getComments_ELSE_AIList());
		addToCommentsTable(dataObject, workflowUnitRow, rule.getComments_ELSE_BIList());
	}

	/**
	 * Writes one list in reverse order: [c0, c1, c2] becomes c2, c1, c0 with SEQUENCE_NUMBER 0, 1,
	 * 2. A null list writes nothing.
	 */
	private static void addToCommentsTable(DataObject dataObject, Row workflowUnitRow, List commentsList) throws Exception
	{
		if(commentsList == null)
		{
			return;
		}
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
			throw new WELParserException("Error in statement at line number " + lineNumber +"\n" + "The table " +tableName + " is not defined.");
		}
	}

	void addToTerminateWorkflowTask(DataObject dataObject, Row templatesRow, Row expressionRow) throws Exception
	{
		Row terminatewfreturnRow = new Row("Terminate_Wf_ReturnVal");
		terminatewfreturnRow.set("TASK_TEMPLATE_ID",templatesRow.get("TEMPLATE_ID"));
		terminatewfreturnRow.set("RETURN_EXPRESSION_ID",expressionRow.get("EXPRESSION_ID"));

		dataObject.addRow(terminatewfreturnRow);
	}
	
	void addToGenerateJSAlertTask(DataObject dataObject, Row templatesRow, Row expressionRow) throws Exception
	{
		Row jsAlertTaskRow = new Row("JSAlert_Task");
		jsAlertTaskRow.set("TASK_TEMPLATE_ID",templatesRow.get("TEMPLATE_ID"));
		jsAlertTaskRow.set("EXPRESSION_ID",expressionRow.get("EXPRESSION_ID"));

		dataObject.addRow(jsAlertTaskRow);
	}

	void addToPrintTaskTable(DataObject dataObject, Row templatesRow, String type) throws Exception
	{    
		Row printTaskRow = new Row("Print_Task");
		printTaskRow.set("TASK_TEMPLATE_ID",templatesRow.get("TEMPLATE_ID"));
		printTaskRow.set("TYPE",Integer.valueOf(WorkEngineUtil.getPrintConstant(type)));
		dataObject.addRow(printTaskRow);
	}

	void addToPrintTaskExprTable(DataObject dataObject, Row templatesRow, Object sequenceNo, Row expressionRow) throws Exception
	{    
		Row printTaskExprRow = new Row("Print_Task_Expr");
		printTaskExprRow.set("TASK_TEMPLATE_ID",templatesRow.get("TEMPLATE_ID"));
		printTaskExprRow.set("SEQUENCE_NUMBER",sequenceNo);
		printTaskExprRow.set("EXPRESSION_ID",expressionRow.get("EXPRESSION_ID"));

		dataObject.addRow(printTaskExprRow);
	}

	void enablePrintTask(DataObject dataObject) throws Exception
	{
		Boolean print_flag = new Boolean(true);
		dataObject.set("Workflow_Templates","PRINT_FLAG",print_flag);
	}


	/**
	 * Subform iteration goes to Iter_DataObject_Task with the expression id; record iteration goes
	 * to Iter_DataObj_Task, whose OUT_TEMPLATE_ID is that of the last DataObj_Variables row with
	 * the array name, or -1 when there is none.
	 */
	void addToIter_DataObj_TaskTable(DataObject dataObject, Row templateRow, String doArrayName, Row dataObj_VariableRow, Row nextStatementRow, Object dataObjExprID) throws Exception
	{
		Row iter_DataObj_TaskRow = null;
		if(dataObjExprID != null)
		{       
			iter_DataObj_TaskRow = new Row("Iter_DataObject_Task");
			iter_DataObj_TaskRow.set("TASK_TEMPLATE_ID",templateRow.get("TEMPLATE_ID"));
			iter_DataObj_TaskRow.set("DATAOBJ_EXPRESSION_ID",dataObjExprID);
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
	 * True when the group assumes uniqueness, or when its columns include a primary or unique key
	 * of the table.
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
	 * The PATHID entry may be a single Long or a List of ids; each becomes a PathForWorkflows row.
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
	 * Appends a DummyTask under key size: {} becomes {0} and {0} becomes {0, 1}.
	 */
	private static void addParserDummyTask(HashMap taskHash) 
	{
		taskHash.put( taskHash.size(), new DummyTask() );

	}


	/**
	 * Without a data-object variable, the name must be a form of the application; the errors tell
	 * an undeclared name from one of the wrong type. A declared variable must also be in context.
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
		if( returnHash.get("pagecomponent") == null )
		{
			String persName = (String)nviewObjRow.get("VIEW_NAME");
			if( !WELUtil.isDoInContext(dOContextList, nviewInstName ) )
			{
				throw new WELParserException( "Error at line :" + lineNo + System.getProperty("line.separator") + "The variable '" + nviewInstName + "' cannot be accessed at this point.");
			}
		}
	}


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
	 * A name already used by a collection or data-object variable cannot receive a single value.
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
	 * An existing name must be an nview variable of the same view, which is then reused; otherwise
	 * already declared. In form scripts of data-object based workflows the name may not equal a
	 * form field label.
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
			addToNViewVariableTable( dataObject, wfTemplatesRow, nviewName, identifier, isArray, isNew, workflow.getWorkFlowTemplateVariablesOrderList().indexOf(identifier) );
		}
	}


	/**
	 * Same checks as checkAndAddNviewVariable, returning true or throwing instead of creating
	 * anything.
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
	 * In data-object based workflows, true when the identifier resolves as a field of the form's
	 * view; a CriteriaException means false, and other failures become WELParserException.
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
	 * True when the view's form is configured as a payment tracking form.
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
	/**
	 * Writes a field update on a data-object variable and returns the field's form component id.
	 * System fields are refused when validateDefaultField says so, which is always the case
	 * without a form id. Payment tracking forms cannot be updated. The value type is checked
	 * against the column.
	 */
	public Long addNviewObjectUpdateVariableTask(
			DataObject dataObject,
			UpdateVariablesTask updateTemplateVariablesTask, 
			String nViewInstance, 
			Row updateVarsTemplateRow,
			CreatorRequest populateRequest) throws PopulateException, Exception 
	{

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
		if( rootPath.getRow("Path_Definition") != null )
		{
			pathID = rootPath.getRow("Path_Definition").get("PATH_ID");
			mergePathObject( dataObject, rootPath );
		}

		String tableName = originalTableCol.substring(0, originalTableCol.lastIndexOf( "."));
		String columnName = originalTableCol.substring( originalTableCol.lastIndexOf( ".")+1, originalTableCol.length() );
		int index=-1;

		Object expression = updateTemplateVariablesTask.getExpression();

		Row expressionRow = null;

		UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expression,null, latestTaskRow, false,dummyTaskRowBeforeRule,false,false,false,false,false,lineNumber,lastBooleanRegExpRow,getAppID());

		Row genExprRow = updateExprTable.updateExpressions( populateRequest );
		checkIfColTypeIsCorrect(dataObject,genExprRow, tableName, columnName, isMultiSelect,lineNumber, nViewInstance, updateTemplateVariablesTask.getIdentifier());
		expressionRow = WELUtil.getExpRow(dataObject,genExprRow);
		addAddRowIntoDOTask( dataObject, wfTemplatesRow, updateVarsTemplateRow, nViewInstance, tableName, index, columnName, expressionRow, 0, pathID,infoHash );
		return (Long)infoHash.get( "formcomponentidvalue");		
	}
	
	
	/**
	 * Checks a field value type: CHAR counts as STRING and multi-select fields as lists. DECIMAL
	 * accepts BIGINT, DATETIME TIMESTAMP, TIMESTAMP NULLTYPE, other non-BOOLEAN columns NULLTYPE,
	 * and LIST any list type. Errors show this as input.
	 */
	public void checkIfColTypeIsCorrect( DataObject dataObject, Row genExprRow, String tableName, String columnName, boolean isMultiSelect , int lineNumber,String viewInstance,String fieldName) throws Exception 
	{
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
			if (dataType.equalsIgnoreCase("DECIMAL") && rowDataType.equalsIgnoreCase("BIGINT")) {
				//do nothing
			} else if (dataType.equalsIgnoreCase("DATETIME") && rowDataType.equalsIgnoreCase("TIMESTAMP")) {
				//do nothing
			} else if (dataType.equalsIgnoreCase("TIMESTAMP") && rowDataType.equalsIgnoreCase("NULLTYPE")) {
				//do nothing
			} else
			{
				String dummy = "";
				if( !rowDataType.equalsIgnoreCase("NULLTYPE") || dataType.equalsIgnoreCase("BOOLEAN") )
				{	
					if( !(dataType.equalsIgnoreCase( "LIST" ) && OperatorConstants.getListTypes().contains(rowDataType.toLowerCase())) )
					{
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

	

	/**
	 * Writes the DataObj_Var_Tables and DataObj_Var_Columns rows for the column and the
	 * Upd_DataObj_Var_Task carrying the value and a FORMCOMPONENTID argument.
	 */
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
		Row doVarsRow = CommonUtil.getDOVariableRowFowGivenWorkFlowTemplate(dataObject, wfTemplatesRow, persInstName);
		Row doVarTablesRow = addToDataObjectVarTables( dataObject, doVarsRow, tableName, tableArrIndex, pathID );
		Row doVarColumnsRow = addToDataObjectVarColumns( dataObject, doVarTablesRow.get("DATAOBJ_VAR_TABLE_ID"), columnName ); 
		Row updatePersonalityVarsTaskRow = new Row("Upd_DataObj_Var_Task");

		updatePersonalityVarsTaskRow.set("TASK_TEMPLATE_ID", addRowIntoDORow.get("TASK_TEMPLATE_ID"));
		updatePersonalityVarsTaskRow.set("DATAOBJ_VAR_COLUMN_ID", doVarColumnsRow.get("DATAOBJ_VAR_COLUMN_ID"));
		updatePersonalityVarsTaskRow.set("VALUE_EXPRESSION_ID", expressionRow.get("EXPRESSION_ID"));
		updatePersonalityVarsTaskRow.set("SEQUENCE_NUMBER", new Integer(seqno));
		Long formCompID = (Long)infoHash.get("formcomponentidvalue");
		Row argListRow = WELUtil.addToArgumentTable( "FORMCOMPONENTID", ""+formCompID, dataObject  );
		updatePersonalityVarsTaskRow.set("ARGUMENT_ID", argListRow.get("ARGUMENT_ID") );
		dataObject.addRow(updatePersonalityVarsTaskRow);
	}

	/**
	 * Reuses an existing row for the same table entry and column.
	 */
	public Row addToDataObjectVarColumns(DataObject dataObject, Object dOVarTableID, String columnName) throws Exception
	{
		Row dataObjectVarTableRow = new Row("DataObj_Var_Columns");
		dataObjectVarTableRow.set("DATAOBJ_VAR_TABLE_ID", dOVarTableID);
		dataObjectVarTableRow.set("COLUMN_NAME", columnName);
		
		Column cc1 = new Column("DataObj_Var_Columns", "DATAOBJ_VAR_TABLE_ID");
		Criteria cr1 = new Criteria(cc1, dOVarTableID, 0);
		Column cc2 = new Column("DataObj_Var_Columns", "COLUMN_NAME");
		Criteria cr2 = new Criteria(cc2, columnName, 0);
		Criteria cr = cr1.and(cr2);
		
		Row newdataObjVarRow = dataObject.getRow("DataObj_Var_Columns", cr);
		
		if(newdataObjVarRow != null)
			return newdataObjVarRow;
		dataObject.addRow(dataObjectVarTableRow);
		return dataObjectVarTableRow;
	}

	public Row addToDataObjectVarTables(DataObject dataObject,Row doVarsRow, String tableName, int tableArrIndex, Object pathID) throws Exception
	{
		Row dataObjectVarTableRow = new Row("DataObj_Var_Tables");
		
		dataObjectVarTableRow.set("TEMPLATE_ID", doVarsRow.get("TEMPLATE_ID"));
		dataObjectVarTableRow.set("VARIABLE_NAME", doVarsRow.get("VARIABLE_NAME"));
		dataObjectVarTableRow.set("TABLE_NAME", tableName);
		dataObjectVarTableRow.set("TABLE_ARRAY_INDEX", new Integer(tableArrIndex));
		dataObjectVarTableRow.set("PATH_ID", pathID);
		dataObject.addRow(dataObjectVarTableRow);
		return dataObjectVarTableRow;
	}

	/**
	 * Writes a variable update. Variables from the declaration hash are refused as formula fields,
	 * and system fields when the form script's validateDefaultField says so. A new name takes the
	 * expression's type, or for an NVIEW value becomes an nview variable of the same view; an
	 * existing name must have a compatible type.
	 */
	public void addUpdateTemplateVariableTask(DataObject dataObject, UpdateVariablesTask updateTemplateVariablesTask, Row updateTempVarsTemplateRow,CreatorRequest populateRequest) throws PopulateException, Exception
	{
		int lineNumber = updateTemplateVariablesTask.getLineNumber();
		String variableName = updateTemplateVariablesTask.getIdentifier();
		//to check restrict the assignment of a value to formula fields of the form type
		if(workflow.getVariableDeclarationHash().get(variableName) != null){
			throw new PopulateException("Error at line : "+updateTemplateVariablesTask.getLineNumber()+"\nFormula field " +variableName +" cannot be updated.");
		}

		//to check whether it is trying to update the default fields

		if(!(variableName.equals("ID") || variableName.equals("Added_User") || variableName.equals("Added_Time") || variableName.equals("Modified_User") || variableName.equals("Modified_Time") || variableName.equals("Added_User_IP_Address") || variableName.equals("Modified_User_IP_Address")) || !(isFormScript()) || !validateDefaultField(variableName)) {

		Object expObject = null;
		List expList = null;

		//expression can never be a list in the case of a task
		expObject = updateTemplateVariablesTask.getExpression();
		//list is always null
		UpdateDelugeExpressions updateExprTable = new UpdateDelugeExpressions(valueObj, expObject, null, latestTaskRow,false,dummyTaskRowBeforeRule,false,false,false,true,false,lineNumber,lastBooleanRegExpRow,getAppID());
		Row genExprRow = updateExprTable.updateExpressions(populateRequest);

		Row expressionRow = WELUtil.getExpRow(dataObject, genExprRow);
		String typeOfExpression = WELUtil.getDataTypeFromRow(dataObject, genExprRow);
		Row templateVariablesRow = null;

		templateVariablesRow = (Row)externalAndWorkflowTaskRowHash.get(variableName);
		//If this variable is not already present in the workflow
		if(templateVariablesRow == null){

			//If expression is of NVIEW  type -
			if(typeOfExpression.equals("NVIEW")){
				Row rightExpDataObjVarExpRow = dataObject.getRow("DataObj_Expr_Var", genExprRow);
				Row rightExpDataObjVarRow = dataObject.getRow("DataObj_Variables", rightExpDataObjVarExpRow);
				Row rightExpNViewVarRow = dataObject.getRow("NView_Variables", rightExpDataObjVarRow);
				Criteria cr = new Criteria(new Column("NView_DataObj_Vars", "DATAOBJ_EXPRESSION_ID"), expressionRow.get("EXPRESSION_ID"), 0);
				Row nview_Dataobj_Expr_Row = dataObject.getRow("NView_DataObj_Vars" ,cr);
				cr = new Criteria(new Column("DataObj_DO_Vars", "RETURN_EXPRESSION_ID"), expressionRow.get("EXPRESSION_ID"), 0);
				Row dataObjectExprVarsRow =dataObject.getRow( "DataObj_DO_Vars" , cr);
				Row dataObjVarRow =null;

				if((nview_Dataobj_Expr_Row == null) && (dataObjectExprVarsRow == null) ){
					if((Boolean)rightExpNViewVarRow.get("IS_NEW")){
						String rtVarName = (String)rightExpNViewVarRow.get("VARIABLE_NAME");
						String fieldName = workflow.getNewNViewFieldName(rtVarName);
						workflow.addNewNViewVariable(variableName,fieldName);
					}
					//If rightTable is not a dataObject or PublisherOutput , add it to the nviewVariables table
					dataObjVarRow = addToNViewVariableTable(dataObject, wfTemplatesRow, (String)rightExpNViewVarRow.get("VIEW_NAME"), variableName, false, (Boolean)rightExpNViewVarRow.get("IS_NEW"), -1);
				}
				else{
					SelectQuery sq = new SelectQueryImpl(new Table("Form"));
					sq.addSelectColumn(new Column("Form","*"));
					String tableName = (String)((nview_Dataobj_Expr_Row == null) ? dataObjectExprVarsRow.get("TABLE_NAME") : nview_Dataobj_Expr_Row.get("TABLE_NAME"));
					cr = new Criteria(new Column("Form","TABLE_NAME"), tableName , 0);
					sq.setCriteria(cr);
					Object formid = AppCreatorUtil.getPersistence().get(sq).getFirstValue("Form","FORM_ID");
					dataObjVarRow = addToNViewVariableTable(dataObject, wfTemplatesRow, formid.toString(), variableName, false, false, -1);
				}

				Criteria tmpVarCR = new Criteria(new Column("Template_Variables","TEMPLATE_ID"), dataObjVarRow.get("TEMPLATE_ID"), 0);
				tmpVarCR = tmpVarCR.and(new Column("Template_Variables","VARIABLE_NAME"), (String)dataObjVarRow.get("VARIABLE_NAME"), 0);
				templateVariablesRow = dataObject.getRow("Template_Variables", tmpVarCR);
				externalAndWorkflowTaskRowHash.put(variableName, templateVariablesRow);

				Criteria tmpDataCR = new Criteria(new Column("Template_Data","TEMPLATE_ID"), dataObjVarRow.get("TEMPLATE_ID"), 0);
				tmpDataCR = tmpDataCR.and(new Column("Template_Data","VARIABLE_NAME"), (String)dataObjVarRow.get("VARIABLE_NAME"), 0);
				Row templateDataRow = dataObject.getRow("Template_Data", tmpDataCR);
				externalAndWorkflowTemplatesDataHash.put(variableName,templateDataRow);

				WELUtil.addToDOContextList(dOContextList, variableName);
			}
			else{

				//if this is a new variable - please see what the variable is
				validatePlainTemplateVariable(dataObject, variableName, lineNumber);
				//then add the variable to the above table,  as typeOfTemplate
				templateVariablesRow = addAsTemplateVariable(dataObject, wfTemplatesRow, variableName, typeOfExpression);
			}
		}
		else{
			//if this variable already exists in hash
			// check whether the typeOfExpression is equal to the template variable Type , ie put
			//templateVariableRow type and check whether it is same
			checkIfExpTypeIsCorrect(dataObject, genExprRow, templateVariablesRow, lineNumber);

		}
		updateUpdateTemplateVariablesRow(dataObject, updateTempVarsTemplateRow, templateVariablesRow, expressionRow);

		}
		else{
				throw new PopulateException("Error at line : "+updateTemplateVariablesTask.getLineNumber()+"\nField "+variableName+" cannot be modified");
		}

	}

	/**
	 * A terminate that is not last in its list makes the next statement unreachable: keys [0, 1,
	 * 2] with a terminate at position 1 report the line of the statement at position 2.
	 */
	public static void validateTerminateWFTask(Object[] taskids,HashMap taskHash,int i,Object ruleOrTaskObj) throws Exception{
		// A statement following "terminate workflow" is unreachable
		if(ruleOrTaskObj instanceof TerminateWorkflowTask && taskids.length-1!=i){
			int taskid = Integer.parseInt(taskids[i+1].toString());
			ruleOrTaskObj = taskHash.get(new Integer(taskid));
			if(ruleOrTaskObj instanceof Task){
				Task obj = (Task)ruleOrTaskObj;
				throw new PopulateException(obj.getLineNumber(),"Statement at line number "+obj.getLineNumber()+" is Unreachable");
			}
			if(ruleOrTaskObj instanceof Rule){
				Rule obj = (Rule)ruleOrTaskObj;
				throw new PopulateException(obj.getLineNumber(),"Statement at line number "+obj.getLineNumber()+" is Unreachable");
			}
		}
	}
	/**
	 * Returns the next statement's source line, or 0 when i is the last position.
	 */
	public int getNextStatementLineNumber(Object[] taskids,HashMap taskHash,int i){
		int lineNumber = 0;
		if(!(taskids.length-1==i)){
			int taskid = Integer.parseInt(taskids[i+1].toString());
			Object nextStmtObj = taskHash.get(new Integer(taskid));
			if(nextStmtObj instanceof Task){
				Task obj = (Task)nextStmtObj;
				lineNumber = obj.getLineNumber();
			}
			if(nextStmtObj instanceof Rule){
				Rule obj = (Rule)nextStmtObj;
				lineNumber = obj.getLineNumber();
			}
			return lineNumber;
		}
		return lineNumber;
	}

	/**
	 * Delegates to isFileUploadField; its return value is not used, so only an exception from that
	 * call affects the result.
	 */
	private void validateGenerateTaskEnableDisableJsTask(DataObject dataObject, String formName, String fieldName, int lineNumber) throws PopulateException, DataAccessException{
		SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
		symbolAlias.isFileUploadField(fieldName);
	}
	
	private void validateGenerateTaskEnableDisableJsTaskForSubForm(String formName, String fieldName, int lineNumber) throws PopulateException, DataAccessException{
		SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
		symbolAlias.isSubFormFileUploadField(formName, fieldName);
	}
	
	/**
	 * True when no form id is known or the form has no component with that label passing the
	 * SEQUENCE_NUMBER criterion against 0.
	 */
	public boolean validateDefaultField(String fieldName) throws Exception
	{
		boolean isDefaultField = false;
		Long formid = getScriptFormID();
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(new Column("Form_Component","*"));
		Criteria criteria = new Criteria(new Column("Form_Component","FORM_ID"),formid,0);
		criteria = criteria.and(new Criteria(new Column("Form_Component","LABEL_NAME"),fieldName,0));
		DataObject formCompObject = AppCreatorUtil.getPersistence().get("Form_Component",criteria);
		Criteria crit = new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), new Integer(0), 5);
		Row formCompRow = formCompObject.getRow("Form_Component", crit);
		if(formCompRow == null || formid == null)
		{
			isDefaultField = true;
		}
		return isDefaultField;
	}
	
	public boolean validateDefaultFieldForSubForm(Long subFormId,String fieldName) throws Exception
	{
		SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
		Criteria cr = new Criteria(new Column("Form_Component", "FORM_ID"), subFormId, 0); 
		cr =  cr.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), fieldName, 0));
		cr = cr.and(new Criteria(new Column("Form_Component", "SEQUENCE_NUMBER"), new Integer(0), 5));
		Row fieldRow = symbolAlias.getSubFormPageObject().getRow("Form_Component", cr);
		if(fieldRow != null){
			return true;
		}
		return false;
	}

	/**
	 * The field must be a multi-select component of this form whose display type is in the subform
	 * type list; the component its option refers to gives the subform, where the subform name must
	 * label a component that is not type 15 and has a non-negative sequence number. A found id is
	 * registered first; otherwise the prebuilt exception is thrown.
	 */
	public void validateSubFormCmpGenJSTask(GenerateJs generateJsTask) throws PopulateException, DataAccessException
	{
		String formCompName = generateJsTask.getFieldName();
		String subFormCompName = generateJsTask.getSubFormFieldName();
		int lineNo = generateJsTask.getLineNumber();
		generateJsTask.getType();
		PopulateException exception = new PopulateException(lineNo, "Error at line : "+lineNo+"\n Invalid formComponent Name '"+formCompName+"."+subFormCompName+"'");
		SymbolAliasImpl symbolAlias = valueObj.getSymbolAlias();
		Criteria cr = new Criteria(new Column("Form_Component","FORM_ID"), formID, 0);
		cr = cr.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), formCompName, 0));
		cr = cr.and(new Criteria(new Column("Form_Component", "COMPONENT_TYPE"), Integer.valueOf(13), 0 ));
		Row formCmpRow = symbolAlias.getPageObject().getRow("Form_Component",cr);
		Row formSelRow = null;
		Row formSelOptionRow = null;
		Row multiSelRow = null;
		if(formCmpRow != null){
			formSelRow = symbolAlias.getPageObject().getRow("Form_Select",formCmpRow);
			formSelOptionRow = symbolAlias.getPageObject().getRow("Form_Select_Option",formSelRow);
			multiSelRow = symbolAlias.getPageObject().getRow("Form_Multi_Select",formSelRow);
		}
		if(formCmpRow != null && Arrays.asList(DataModelConstants.getMulSelSubFormTypeList()).contains(multiSelRow.get("DISPLAY_TYPE")) ){
			Criteria refFiledCr;
			Row refFieldRow;
			refFiledCr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), (Object)formSelOptionRow.get("REF_FORM_COMPONENT_ID"), 0);
			refFieldRow = symbolAlias.getSubFormPageObject().getRow("Form_Component",refFiledCr);
			cr = new Criteria(new Column("Form_Component", "FORM_ID"), refFieldRow.get("FORM_ID"), 0);
			cr = cr.and(new Criteria(new Column("Form_Component", "LABEL_NAME"), subFormCompName, 0));
			Row subFormActCompRow = symbolAlias.getSubFormPageObject().getRow("Form_Component",cr);
			
			if(subFormActCompRow != null && !symbolAlias.getCriteriaFormComponentList().contains(subFormActCompRow.get("FORM_COMPONENT_ID"))){
				symbolAlias.getCriteriaFormComponentList().add(subFormActCompRow.get("FORM_COMPONENT_ID"));
			}
			
			if(!(subFormActCompRow == null || subFormActCompRow.get("COMPONENT_TYPE").equals(15) ||  ((Integer)subFormActCompRow.get("SEQUENCE_NUMBER")).intValue() < 0)){
				return;
			}
		}
		throw exception;
	}

	public static void main(String[] args)
	{
	}
}
