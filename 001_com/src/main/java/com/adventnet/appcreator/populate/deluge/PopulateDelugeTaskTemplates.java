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

/**
 * Writes a parsed workflow into a DataObject as rows: path definitions, the workflow template,
 * symbols and statement tables. Per-run state lives in instance fields, so each instance serves
 * one workflow.
 */
public class PopulateDelugeTaskTemplates{
	private static Logger out = Logger.getLogger(PopulateDelugeTaskTemplates.class.getName());
	
	DelugevalueObj valueObj= new DelugevalueObj();
    
	Row wfTemplatesRow=null;
	Row nextStatementTableRow=null;
	Row latestTaskRow=null;
	
	WorkFlow workflow=null;
	
	HashMap wfTemplateVarsHash=null;
    HashMap localwfTemplateVarsHash=null;
    HashMap symbolNameDeclarationHash = null;
	
    String globalClasspath="";
    HashMap externalAndWorkflowTaskRowHash = new HashMap();
    ArrayList workflowArrayVariableList=null;
    HashMap externalAndWorkflowTemplatesDataHash = new HashMap();
    HashMap relvarDeclarationHash = null;
    HashMap localVariableDecExpHash = new HashMap();
    
    boolean isTerminateWfTask = false;
    boolean isAddTerminateWfTask = false;
    boolean isRule = false;
    
    Row dummyTaskRowBeforeRule = null;
    HashMap relvarsRowHash = new HashMap();
    List iteratTaskContextList = new ArrayList();
    List collIteratTaskContextList = new ArrayList();
    HashMap workflowContextHash = null;
    HashMap workflowArgContextHash = new HashMap();
    List workflowArgContextList = new ArrayList();
    String ipAddress = null;
    
    Row lastBooleanRegExpRow = null;
    
    List dOContextList = new ArrayList();
    List iterateTableInDOContextList = new ArrayList();
    
    List persRowCache = new ArrayList();
    Hashtable tableDeclHash = new Hashtable();

    List collVariableList = null;
    HashMap collectionDeclHash = null;
    
    ArrayList declaredVarsList = new ArrayList();
    
    Long formID = null;
    Long appID = null;
    
    boolean ignoreFromAddress = false;
    
    public void setIgnoreFromAddress(boolean ignoreFromAddress) {
		this.ignoreFromAddress = ignoreFromAddress;
	}

	public boolean ignoreFromAddress() {
	    	return this.ignoreFromAddress;
	    }
    
    /**
     * A script counts as a form script exactly when a form id was given.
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
     * Resolved lazily from the form id and cached. A script without a form id gets back whatever
     * appID was supplied, possibly null.
     */
    public Long getAppID() throws DataAccessException {
    	if(appID == null) {
    		if(isFormScript()) {
    			appID = AppCreatorUtil.getAppIdForPageCompId(getScriptFormID());
    		}
    	}
    	return appID;
    }
    
    public DataObject writeToDB(WorkFlow workflow,DataObject dataObject,boolean dataAccess, Long formID, Long appID, CreatorRequest populateRequest) throws Exception {
        return writeToDB(workflow,dataObject, dataAccess, formID, appID, null, populateRequest);
    }
    public DataObject writeToDB(WorkFlow workflow,DataObject dataObject,boolean dataAccess, Long formID, Long appID, SymbolAliasImpl symbolAlias, CreatorRequest populateRequest) throws Exception {

       this.workflow=workflow;        
        workflow.getTaskHash();
        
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
        persistPathInfo(workflow.getPathVariableDeclarationHash(),dataObject);
        
        // Reads the workflow hashes assigned above, so those assignments must come first.
        initializeValueObj(dataObject, symbolAlias);
        addToWorkFlowTemplatesTable(workflow,dataObject, populateRequest);    
        
        addToStatementTables(workflow,dataObject,iteratTaskContextList, populateRequest);        
        
        // USER_DEFINED and HTML_PAGE workflows must end with a terminate task unless they return
        // VOID. Unused-variable pruning applies only to the other actions. It runs after the
        // statement tables are written, so variable usage is already recorded.
        if(workflow.getAction().equals("USER_DEFINED") || workflow.getAction().equals("HTML_PAGE")) {
        	if(!isTerminateWfTask && !workflow.getReturnType().equalsIgnoreCase("VOID")) {
        		throw new WELParserException("missing return statement");
        	}
        }
        else {
        	removeUnUsedVariables(dataObject, workflow);
        }
    	return dataObject;
    }
    
    /**
     * Deletes template variable data that nothing references. Rows are gathered first and deleted
     * after the loop, so the row iterator is never modified while in use.
     */
    public static void removeUnUsedVariables(DataObject dataObject, WorkFlow workflow) throws DataAccessException {
		Iterator<Row> itr = dataObject.getRows("Template_Variables");
		List<Row> delList = new ArrayList();
    	while(itr.hasNext()){
    		Row varRow = itr.next();
    		Row dataRow = dataObject.getRow("Template_Data", varRow);
    		String varType = (String) dataRow.get("VARIABLE_TYPE");
    		// NVIEW variables are dropped only in template-based workflows, and only when they
    		// name a declared subform field that the workflow never uses. Other NVIEW rows are
    		// always kept.
    		if(varType.equalsIgnoreCase("NVIEW")) {
    			String varName = (String) dataRow.get("VARIABLE_NAME");
    			if(workflow.getWorkflowType()!= null && workflow.getWorkflowType().intValue() == PopulateWorkflow.workflow_type_templatebased) {
    				if(workflow.getAllSubFormFields().containsKey(varName) && !workflow.getUsedSubFormFields().contains(varName)) {
        				delList.add(dataRow);
        			}
    			}
    			continue;
    		}
    		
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
    		// getDataObject over the listed child tables yields only the row's own table when no
    		// child row refers to it. At most one table, with no update row, is taken as unused.
    		if(localObject.getTableNames().size() <= 1 && uTempRow == null) {
    			delList.add(dataRow);
    		}
    	}
    	for(int i=0;i<delList.size();i++) {
    		dataObject.deleteRow(delList.get(i));
    	}
	}
    
    /**
     * Builds a helper with the workflow's hashes, value object and a dummy template row only. No
     * path rows or statement tables are written.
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
         pdt.initializeValueObj(dataObject, sym);
         pdt.addDummyWorkFlowTemplatesTable(workflow,dataObject);
         return pdt;
    } 
    
    private void persistPathInfo(HashMap pathDeclarationHash,DataObject dataObject) throws MetaDataException, DataAccessException, WELParserException {
		Iterator pathIter = pathDeclarationHash.keySet().iterator();
		while (pathIter.hasNext()) {
			Row secondRenameTableRow = null;
			List allTablesAliasList = new ArrayList();
        	String pathName = (String) pathIter.next();
        	Row pathDefinitionRow=addToPathDefinitionTable(pathName,dataObject);
        	PathVariableDeclaration pathVarDecl = (PathVariableDeclaration) pathDeclarationHash.get(pathName);
        	List tableNamesList = pathVarDecl.getTablesList();
        	HashMap tableNamesHash = pathVarDecl.getTableNamesHash();
        	// Walks consecutive table pairs, so a path of n tables gives n-1 hops. A path with one
        	// table, or none, writes only its Path_Definition row.
        	for(int i=0;i<tableNamesList.size()-1;i++) {
        		String tableName = (String) tableNamesList.get(i);
        		String secTableName = (String) tableNamesList.get(i+1);
        		// Column hints are keyed by hop index. Element 0 holds the first table's columns
        		// and element 1 the second's. A missing entry means no hint for that hop.
        		List columnsList = (List) tableNamesHash.get(i);
        		List leftColsList = null;
        		List rightColsList = null;
        		if(columnsList != null) {
	        		leftColsList = (List) columnsList.get(0);
	        		rightColsList = (List) columnsList.get(1);
        		}
        		
        		Row renameTablesInRow = null;
        		// The first hop creates alias rows for both tables. Later hops reuse the previous
        		// hop's right-hand row as their left side, so each table in the path gets one
        		// alias row whose SEQUENCE_ID is its position.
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
        		// A null list means the tables have no foreign key between them. One key is used
        		// as is. With several keys, the column hints must pick exactly one.
        		if(fkDefnList == null) {
        			throw new WELParserException("There is not direct relation between the tables "+tableName+" and "+secTableName);
        		}
        		/* If there is only one fk defn between the two tables */
        		else if(fkDefnList.size() == 1) {
        			fdn = (ForeignKeyDefinition) fkDefnList.get(0);
        		}
        		else {
        			fdn = validateColumns(fkDefnList, tableName, secTableName, leftColsList, rightColsList, pathName);
        		}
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
				
       		   	List tb1AttributeNames = fdn.getFkColumns();
       		   	List tb2AttributeNames = fdn.getFkRefColumns();
       		   	
       		   	// getFkColumns belongs to the slave table. When the first table is the master, the
       		   	// lists are swapped so tb1 always names the first table's columns and tb2 the
       		   	// second's.
       		   	if(masterTableName.equals(tableName)) {
       		   		// reversing it
       		   		List temp = tb1AttributeNames;
       		   		tb1AttributeNames = tb2AttributeNames;
       		   		tb2AttributeNames = temp;
        		}

        		if(leftColsList != null)
        			validateColumnsList(leftColsList,tb1AttributeNames,pathName,tableName);
        		if(rightColsList != null)
        			validateColumnsList(rightColsList,tb2AttributeNames,pathName,secTableName);
        		
        		// Each hop writes the left table's join columns with ATTRIBUTE_ORDER 0 and the
        		// right table's with 1.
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
			
			if(masterTableName.equals(tableName)) {
		   		List temp = tb1AttributeNames;
		   		tb1AttributeNames = tb2AttributeNames;
		   		tb2AttributeNames = temp;
    		}
			
			// Both flags start false and are set only when a hint list is given. With several keys
			// to choose from, a path that omits either side's columns therefore matches none and
			// is rejected below.
			boolean validCol1Defn = false;
			if(leftColsList != null)
    			validCol1Defn = validateColumnsListInCaseOfMultipleFKDefn(leftColsList,tb1AttributeNames,pathName,tableName);
			
			boolean validCol2Defn = false;
    		if(rightColsList != null)
    			validCol2Defn = validateColumnsListInCaseOfMultipleFKDefn(rightColsList,tb2AttributeNames,pathName,secTableName);
    		
    		if(validCol1Defn && validCol2Defn) {
    			validFKDefinitions++;
    			validFKDefn = fdn;
    		}
		}
		// Rejects both no match and an ambiguous match, so the returned key is the single one
		// fitting both column lists.
		if(validFKDefinitions == 0 || validFKDefinitions > 1) {
			throw new WELParserException("Path "+pathName+" not valid. Please check if you have specified the column names correctly");
		}
		
		return validFKDefn;
	}

	/**
	 * Reports a mismatch instead of throwing, so validateColumns can try the next key. An empty
	 * list always matches.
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
	 * Throws on the first hinted column that is not part of the chosen key's columns for that
	 * table.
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

    private Row addToRenameTableInPath(String tableName,List allTablesAliasList,Row pathRow,DataObject dataObject,int sequenceNo) throws DataAccessException, WELParserException {
    	Row renameTablesInPathRow = new Row("Rename_Table_In_Path");
    	// Links the alias row to the path row added just before it.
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

    private void addToTablesInPath(Row pathRow,Row renameTablesInRow,int i,List attributeNamesList,DataObject dataObject) throws DataAccessException {
		for(int j=0;j<attributeNamesList.size();j++) {
			Row tablesInPathRow = new Row("Tables_In_Path");
			tablesInPathRow.set("PATH_ID", pathRow.get("PATH_ID"));
			// Every join column of one table becomes its own row under that table's alias. A key
			// with no columns adds nothing.
			tablesInPathRow.set("TABLE_ALIAS_ID", renameTablesInRow.get("TABLE_ALIAS_ID"));
			tablesInPathRow.set("ATTRIBUTE_ORDER", new Integer(i));
			tablesInPathRow.set("ATTRIBUTE_NAME", (String) attributeNamesList.get(j));
			dataObject.addRow(tablesInPathRow);
		}
	}
	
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
	
	public DelugevalueObj getValueObj() {
		return valueObj;
	}
	
	private void addToStatementTables(WorkFlow workflow, DataObject dataObject, List iteratTaskContextList, CreatorRequest populateRequest) throws Exception {

	    HashMap taskHash = workflow.getTaskHash();
	    // An empty task map gets a parser dummy task, so taskids[0] below always exists.
	    if(taskHash.size() == 0){
	    	addParserDummyTask(taskHash);
	    }
	    Set set=taskHash.keySet();
	    Object[] taskids=set.toArray();
	    // Sorting needs mutually comparable keys. Mixed key types would throw ClassCastException
	    // here.
	    Arrays.sort(taskids);
	    
	    // Throws NumberFormatException if the smallest task key is not an integer string.
	    Integer.parseInt(taskids[0].toString());

	    // Only a Rule stored at key 0 gets a wrapping workflow unit and statement rows ahead of
	    // the normal task chain.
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
    	
    	// Runs after the workflow template row exists, because every symbol row copies its
    	// WORKFLOW_TEMPLATE_ID.
    	addToSymbolTable(dataObject,wfTemplatesRow);
    	
    	addTaskAndRules(dataObject, taskHash, taskids, nextStatementTableRow, iteratTaskContextList, populateRequest);
	}
	
	

	private void addToSymbolTable(DataObject dataObject, Row wfTemplatesRow) throws Exception {
		Iterator iterator=symbolNameDeclarationHash.keySet().iterator();
		while(iterator.hasNext()) {
			String symbolName=(String)iterator.next();
			String tableColName=(String)symbolNameDeclarationHash.get(symbolName);

			// The symbol value must be "Table.Column". It is split at the first dot, so "A.B.C"
			// gives table A and column "B.C". Without a dot, substring throws
			// StringIndexOutOfBoundsException.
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

}
