/*
 * Holds the symbol tables and parse-time state for one workflow script. It tracks declared
 * variables of each kind (template variables, personalities, nviews, collections, relvars, path
 * variables), maps from symbols to "table.column" strings, tasks keyed by integer id, and which
 * variables are uninitialised, initialised or output. Parsing code fills these through the add
 * methods and queries them through the is/get methods. Several add methods write to more than one
 * structure, so declarations should go through them rather than through the returned maps. The
 * such-that list works as a stack whose pushes and pops must pair, and duplicate gives a shallow
 * copy whose collections are shared.
 */
package com.adventnet.appcreator.wel.welobj;

import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.appcreator.wel.util.WELParserException;
import com.adventnet.persistence.DataAccessException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Logger;

public class WorkFlow implements Cloneable
{
	private static Logger out = Logger.getLogger(Rule.class.getName());
    String name = "";
    String wfDispName = "";
	boolean isExternal = false;
	String externalForm = "";
	Integer externalAction = -1;
	List expListForNView = new ArrayList();
    /**
     * Maps a symbol name to a "table.column" string; isTableColumnAlreadyDefined searches the
     * values of this map, and isSymbolAlreadyDefined and getTableColName look up its keys.
     */
    HashMap symbolNameDeclarationHash = new HashMap();
    HashMap workFlowTemplateVariableHash = new HashMap();
    /**
     * Keeps declaration order, which the HashMap above does not preserve. It also receives
     * personality, nview and collection instance names when their three-argument declare methods
     * are called with the flag set, so it can hold more names than workFlowTemplateVariableHash.
     */
    ArrayList workFlowTemplateVariablesOrderList = new ArrayList();
    HashMap variableDeclarationHash = new HashMap();
    HashMap variableAssignmentHash = new HashMap();
    HashMap relvarDeclarationHash = new HashMap();
    HashMap pathvarDeclarationHash = new HashMap();
    ArrayList workflowCollectionsList = new ArrayList();
    ArrayList workflowArrayVariableList = new ArrayList();
    /**
     * Every name in uninitialisedOutputVars is also put here by addUninitialisedOutputVars. Names
     * leave this list only through removeFromUninitialisedVarsList, which moves them to
     * initializedVarsList.
     */
    ArrayList uninitialisedVars = new ArrayList();
    ArrayList uninitialisedOutputVars = new ArrayList();
    ArrayList initializedVarsList = new ArrayList();
    /**
     * Keys are Integer task ids boxed by addTask, so a lookup must use an Integer key, not a Long
     * or a String.
     */
    HashMap taskHash = new HashMap();
    String classpath = "";
    String action = "CREATE";
    /**
     * The four comment lists stay null until their setters are called, so callers must handle a
     * null return from the getters.
     */
    List commentsAOList = null;
    List commentsBOList = null;
    List commentsAIList = null;
    List commentsBIList = null;
    /**
     * givenRelvarsList and lineNumberList are parallel: addGivenRelvars appends to both, so index
     * i of one gives the line number for index i of the other.
     */
    List givenRelvarsList = new ArrayList();
    List lineNumberList = new ArrayList();
    /**
     * Table name to a List of column names, built by addToWorkflowContextHash.
     */
    HashMap workflowContextHash = new HashMap();
    /**
     * Each entry is a Hashtable with keys "name" (String) and "isarray" (Boolean); the lookups
     * scan it from the end.
     */
    ArrayList persVariableList = new ArrayList();
    HashMap personalityHash = new HashMap();
    List workflowPersonalityList = new ArrayList();
    ArrayList nViewVariableList = new ArrayList();
    HashMap nViewHash = new HashMap();
    List workflowNViewList = new ArrayList();
    ArrayList collVariableList = new ArrayList();
    HashMap collectionHash = new HashMap();
    List workflowCollectionList = new ArrayList();
    /**
     * Stack of such-that contexts, top at the end. An entry is either a plain table-name String or
     * a Hashtable whose "type" is "personality", "nview" or "dummy", with an optional "name".
     */
    List suchThatTableList = new ArrayList();
    String namspace = null;
	String ipAddress=null;
    List outputVariables = new ArrayList();
    /**
     * These two stay null until set. getNameSpaceAliasRealPath calls get on nameSpaceAliasHash
     * directly, so setNameSpaceAliasHash must come first or a NullPointerException follows.
     */
    List namspaceIncludes = null;
    Hashtable nameSpaceAliasHash = null;
    String applicationName = null;

    String returnType = "VOID"; //default Return type
    boolean allowWorkFlowExpr = true;
    boolean isPrint = false;
    boolean isPdf = false;
    boolean hasFormObjArg = false;
    private boolean isRowNViewNeeded = false;
    private Boolean dynamicCrWorkflow = Boolean.FALSE;
    
    /**
     * Keyed by Integer index through addToIndexExpressionHash.
     */
    Hashtable indexExpressionHash = new Hashtable();
    List annotationGroupList = new ArrayList();
    Integer workflowType = null;

    private boolean mailScript = false;

    String workFlowString;
    public void setWorkFlowString(String workFlowString)
    {
        this.workFlowString = workFlowString;
    }
    public String getWorkFlowString()
    {
        return this.workFlowString;
    }
    public void setIsDynamicCrWorkFlow(Boolean dynamicCrWorkflow)
    {
        this.dynamicCrWorkflow = dynamicCrWorkflow;
    }
    public Boolean getIsDynamicCrWorkFlow()
    {
        return this.dynamicCrWorkflow;
    }
    public void setIsRowNViewNeeded(boolean val)
	{
		isRowNViewNeeded = val;
	}
	public boolean getIsRowNViewNeeded()
	{
		return isRowNViewNeeded;
	}
    public void addToAnnotationGroupList(AnnotationGroup annObj)
    {
        this.annotationGroupList.add(annObj);
    }
    public List getAnnotationGroupList()
    {
        return annotationGroupList;
    }
    public void setNameSpaceIncludes(List namspaceIncludes)
    {
        this.namspaceIncludes = namspaceIncludes;
    }
    public List getNameSpaceIncludes()
    {
        return this.namspaceIncludes;
    }
    public void setNameSpaceAliasHash(Hashtable nameSpaceAliasHash)
    {
        this.nameSpaceAliasHash = nameSpaceAliasHash;
    }
    public String getNameSpaceAliasRealPath(String aliasName)
    {
        // The alias hash must already be set. Because it is a Hashtable, a null aliasName also
        // throws NullPointerException, and an unknown alias returns null.
        return (String)this.nameSpaceAliasHash.get(aliasName);
    }
    public void setNameSpace(String namspace)
    {
        this.namspace = namspace;
    }
    public String getNameSpace()
    {
        return this.namspace;
    }
	public void setAppName(String applicationName)
    {
        this.applicationName = applicationName;
    }
    public String getAppName()
    {
        return this.applicationName;
    }
    public void setAction(String action)
    {
        this.action = action;
    }
    public String getAction()
    {
        return this.action;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    public String getName()
    {
        return this.name;
    }
    public void setDisplayName(String name){
        wfDispName=name;
    }
    public String getDisplayName(){
        return wfDispName;
    }
    public void setClasspath(String classpath)
    {
        this.classpath = classpath;
    }
    public String getClasspath()
    {
        return this.classpath;
    }
    public void setReturnType(String type)
    {
        this.returnType = type;
    }
    public String getReturnType()
    {
        return this.returnType;
    }
    public void addWorkFlowTemplateVariable(String name, WorkFlowTemplateVariable wfObject)
    {
        // A put replaces any earlier object under the same name, but the order list only appends.
        // Adding the same name twice leaves one map entry and two order-list entries.
        workFlowTemplateVariableHash.put(name,wfObject );
        workFlowTemplateVariablesOrderList.add(name);
    }
    public void changeWorkFlowTemplateVariableType(String name,String type)
    {
        // Unknown names are ignored silently. The object's type is changed in place, so any other
        // holder of the same WorkFlowTemplateVariable sees the new type.
        WorkFlowTemplateVariable wfObject = (WorkFlowTemplateVariable)workFlowTemplateVariableHash.get(name);
        if(wfObject != null)
            wfObject.setDatatype(type);
    }
    public void removeAllWorkFlowTemplateVariables()
    {
        // Clears the map and the order list together so they stay consistent. Personality, nview
        // and collection names that were added to the order list are dropped as well.
        workFlowTemplateVariableHash.clear();
        workFlowTemplateVariablesOrderList.clear();
    }
    public void addToOutputVariables(String name)
    {
        outputVariables.add(name);
    }
    public boolean isOutputVariable(String name)
    {
        // A name counts as output if it was added as an output variable or was recorded as an
        // uninitialised output variable. Initialising it later does not change this, because
        // removeFromUninitialisedVarsList leaves uninitialisedOutputVars unchanged.
        return outputVariables.contains(name) || uninitialisedOutputVars.contains(name);
    }
    public HashMap getWorkFlowTemplateVariableHash()
    {
        return workFlowTemplateVariableHash;
    }
    public ArrayList getWorkFlowTemplateVariablesOrderList()
    {
        return this.workFlowTemplateVariablesOrderList;
    }
    public void addVariableDeclaration(String name,VariableDeclaration tObject)
    {
        variableDeclarationHash.put(name,tObject );
    }
    public HashMap getVariableDeclarationHash()
    {
        return variableDeclarationHash;
    }
	public void addWorkflowArrayVariableList(String variable)
	{
		workflowArrayVariableList.add(variable);
	}
	public ArrayList getWorkflowArrayVariableList()
	{
		return workflowArrayVariableList;
	}
    public void addToWorkflowCollectionsList(String variable)
    {
        workflowCollectionsList.add(variable);
    }
    public ArrayList getWorkflowCollectionsList()
    {
        return workflowCollectionsList;
    }
    public boolean isArray(String variableName)
    {
        // Returns true only for names added through addToWorkflowCollectionsList; names added
        // through addWorkflowArrayVariableList are not consulted here.
        return workflowCollectionsList.contains(variableName);
    }
	public void addRelvarVariableDeclaration(String name, VariableDeclaration tObject)
	{
		relvarDeclarationHash.put(name,tObject );
	}
	public HashMap getRelvarVariableDeclarationHash()
	{
		return this.relvarDeclarationHash;
	}
	public void addPathVariableDeclaration(String name, PathVariableDeclaration tObject)
	{
		pathvarDeclarationHash.put(name,tObject );
	}
	public HashMap getPathVariableDeclarationHash()
	{
		return this.pathvarDeclarationHash;
	}
    public void addVariableAssignment(String name, VariableAssignment vObject)
    {
        variableAssignmentHash.put(name,vObject);
    }
    public void addTask(int id, Object task)
    {
        taskHash.put(new Integer(id), task);
    }
    public void setTaskHash(HashMap taskHash)
    {
        // Replaces the map reference rather than copying it, so later addTask calls write into the
        // caller's map.
        this.taskHash = taskHash;
    }
    public HashMap getTaskHash()
    {
        return this.taskHash;
    }
    public boolean isVariableAlreadyDeclared(String variableName)
    {
		// A name counts as declared if it is an nview, personality, template variable or
		// collection instance, or has been moved to the initialised list. Names present only in
		// variableDeclarationHash, relvarDeclarationHash or pathvarDeclarationHash are not checked
		// here.
		return (nViewHash.containsKey(variableName) || personalityHash.containsKey(variableName) || workFlowTemplateVariableHash.containsKey(variableName) || collectionHash.containsKey(variableName) || initializedVarsList.contains(variableName));
    }
	public boolean isRelvarAlreadyDeclared(String relvarName)
	{
		return (relvarDeclarationHash.containsKey(relvarName));
	}
	public boolean isPathAlreadyDeclared(String pathVarName)
	{
		return (pathvarDeclarationHash.containsKey(pathVarName));
	}
    public void addGivenRelvars(Expression expression,int lineno)
    {
        // Both lists are appended together to keep them index-aligned.
        givenRelvarsList.add(expression);
        lineNumberList.add(new Integer(lineno));
    }
    public List getGivenRelvarsList()
    {
        return givenRelvarsList;
    }
    public List getLineNumbersList()
    {
        return lineNumberList;
    }
    public void setCommentsAOList(List commentsAOList)
    {
        this.commentsAOList = commentsAOList;
    }
    public List getCommentsAOList()
    {
        return this.commentsAOList;
    }
    public void setCommentsBOList(List commentsBOList)
    {
        this.commentsBOList = commentsBOList;
    }
    public List getCommentsBOList()
    {
        return this.commentsBOList;
    }
    public void setCommentsAIList(List commentsAIList)
    {
        this.commentsAIList = commentsAIList;
    }
    public List getCommentsAIList()
    {
        return this.commentsAIList;
    }
    public void setCommentsBIList(List commentsBIList)
    {
        this.commentsBIList = commentsBIList;
    }
    public List getCommentsBIList()
    {
        return this.commentsBIList;
    }
    public HashMap getSymbolNameDeclarationHash()
    {
        return this.symbolNameDeclarationHash;
    }
    public void addToSymbolNameDeclarationHash(String symbolName, String tableNameColName)
    {
        symbolNameDeclarationHash.put(symbolName, tableNameColName);
    }
    public boolean isSymbolAlreadyDefined(String symbolName)
    {
        if(symbolNameDeclarationHash.containsKey(symbolName))
        {
            return true;
        }
        else{return false;}
    }
    public boolean isTableColumnAlreadyDefined(String tableName, String columnName)
    {
        // This is a linear scan over all values. For example, tableName "Emp" and columnName
        // "Name" match only a stored value of exactly "Emp.Name".
        if(symbolNameDeclarationHash.containsValue(tableName +"."+columnName))
        {
            return true;
        }
        else{return false;}
    }
    public String getTableColName(String symbolName)
    {
        return (String)symbolNameDeclarationHash.get(symbolName);
    }
	public void addToPersonalityDeclHash(String persInstName, String persName)
	{
        personalityHash.put(persInstName, persName);
	}
	public void addToPersonalityDeclHash(String persInstName, String persName, boolean wfPersonality)
	{
        // The mapping is recorded in every case. Only with wfPersonality true is the name also
        // added to the order list and to workflowPersonalityList, which
        // isWorkflowPersonalityVariable reads.
        personalityHash.put(persInstName, persName);
		if(wfPersonality)
		{
			workFlowTemplateVariablesOrderList.add(persInstName);
			workflowPersonalityList.add(persInstName);
		}
	}
	public HashMap getPersonalityDeclHash()
	{
		return this.personalityHash;
	}
    public String getPersonalityNameForInstance(String persInstName)
    {
        return (String)personalityHash.get(persInstName);
    }
	public boolean isWorkflowPersonalityVariable(String persInstName)
	{
		if(workflowPersonalityList.contains(persInstName))
		{
			 return true;
		}
		else{return false;}
	}
	public void addToNViewDeclHash(String nViewInstName, String nViewName)
	{
        nViewHash.put(nViewInstName, nViewName);
	}
	public void addToNViewDeclHash(String nViewInstName, String nViewName, boolean wfNView)
	{
        // Same pattern as the personality overload: the flag decides whether the name joins the
        // template order list and workflowNViewList.
        nViewHash.put(nViewInstName, nViewName);
		if(wfNView)
		{
			workFlowTemplateVariablesOrderList.add(nViewInstName);
			workflowNViewList.add(nViewInstName);
		}
	}
	public void setNViewDeclHash(HashMap nViewHash)
	{
		// Replaces the map reference, so the nview entries later checked by
		// isVariableAlreadyDeclared come from the supplied map.
		this.nViewHash = nViewHash;
	}
	public HashMap getNViewDeclHash()
	{
		return this.nViewHash;
	}
    public String getNViewNameForInstance(String nViewInstName)
    {
        return (String)nViewHash.get(nViewInstName);
    }
	public boolean isWorkflowNViewVariable(String nViewInstName)
	{
		if(workflowNViewList.contains(nViewInstName))
		{
			 return true;
		}
		else{return false;}
	}
	
	/**
	 * allSubFormFields maps a subform field to its subform name and is what isSubFormVariable
	 * checks. usedSubFormFields is a plain list and accepts duplicates.
	 */
	HashMap allSubFormFields = new HashMap();
	List usedSubFormFields = new ArrayList();
    
    public void addToAllSubFormFields(String subFormField, String subFormName)
    {
        allSubFormFields.put(subFormField,subFormName);
    }
    
    public HashMap getAllSubFormFields()
    {
        return allSubFormFields;
    }
    
    public void addToUsedSubFormFields(String subFormField)
    {
        usedSubFormFields.add(subFormField);
    }
    
    public List getUsedSubFormFields()
    {
        return usedSubFormFields;
    }

	
	public void addToWorkflowContextHash(String tableName, String columnName, boolean isPK)
	{
		 // Appends the column to the table's existing list, or creates the list on first use. For
		 // example, adding ("T","A") and then ("T","B") gives T -> [A, B]. Repeated columns are
		 // not filtered out.
		 Object hashObject = workflowContextHash.get(tableName);
		 List wfColsList = null;
		 if(hashObject != null)
		 {
		 	wfColsList = (List)hashObject;
			wfColsList.add(columnName);
		 }
		 else
		 {
		 	wfColsList = new ArrayList();
			wfColsList.add(columnName);
			workflowContextHash.put(tableName,wfColsList);
		 }
	}
	public HashMap getWorkflowContextHash()
	{
		return this.workflowContextHash;
	}
	
	public void addPersVariable(String persVariableName, boolean isArray)
    {
		// Hashtable rejects null values, so a null persVariableName throws NullPointerException
		// here.
		Hashtable variablePropertyHash = new Hashtable();
        variablePropertyHash.put("name",persVariableName);
        variablePropertyHash.put("isarray",new Boolean(isArray));
        persVariableList.add(variablePropertyHash);
    }
    public boolean isPersonalityArray(String persVariableName) throws Exception
    {
        Hashtable variablePropertyHash = null;
        // Scanning backwards makes the most recent declaration of a name win. If "p" was added
        // first as an array and later as a non-array, this returns false. An undeclared name
        // throws WELParserException instead of returning false.
        for(int i=persVariableList.size()-1; i>=0; i--)
        {
            variablePropertyHash = (Hashtable)persVariableList.get(i);
            if(((String)variablePropertyHash.get("name")).equals(persVariableName))
		    {
                return ((Boolean)variablePropertyHash.get("isarray")).booleanValue();
		    }
        }
        throw new WELParserException("Personality not defined in the Workflow");
    }	
    public boolean isPersonality(String persVariableName) throws Exception
    {
        // Same backward scan as isPersonalityArray, but a missing name returns false instead of
        // throwing.
        Hashtable variablePropertyHash = null;
        for(int i=persVariableList.size()-1; i>=0; i--)
        {
            variablePropertyHash = (Hashtable)persVariableList.get(i);
            if(((String)variablePropertyHash.get("name")).equals(persVariableName))
		    {
                return true;
		    }
        }
        return false;
    }	
	public void addNViewVariable(String nViewVariableName,boolean isArray, boolean isNew, String subFormCompName)
	{
		Hashtable variablePropertyHash = new Hashtable();
		variablePropertyHash.put("name",nViewVariableName);
        variablePropertyHash.put("isarray",new Boolean(isArray));
		// With isNew set, the name is also registered through the same two structures that
		// addNewNViewVariable fills. A null subFormCompName is kept as a null value, so
		// getNewNViewFieldName then returns null rather than throwing.
		if(isNew)
		{
			newNViewVariableList.add(nViewVariableName);
			nViewSubFormCompHash.put(nViewVariableName,subFormCompName);
		}
		nViewVariableList.add(variablePropertyHash);
	}
	
	/**
	 * These fields are used by addNViewVariable above. Field initialisers run at construction
	 * regardless of where they appear in the class, so the collections exist before any method
	 * call.
	 */
	List<String> newNViewVariableList = new ArrayList<String>();
	HashMap<String,String> nViewSubFormCompHash = new HashMap<String,String>();
	
	public void addNewNViewVariable(String nViewVariableName, String fieldName)
	{
		newNViewVariableList.add(nViewVariableName);
		nViewSubFormCompHash.put(nViewVariableName,fieldName);
    }

	public boolean isNewNViewVariable(String nViewVariableName) throws Exception
	{
		return newNViewVariableList.contains(nViewVariableName);
	}
	
	public String getNewNViewFieldName(String nViewVariableName) throws Exception
	{
		// The containsKey check separates an unknown name, which throws WELParserException, from a
		// name mapped to null, which returns null.
		if(nViewSubFormCompHash.containsKey(nViewVariableName))
		{
			return nViewSubFormCompHash.get(nViewVariableName);
		}
		else
		{
			throw new WELParserException("NView not defined in the Workflow");
		}
	}

    public boolean isNViewArray(String nViewVariableName) throws Exception
    {
        Hashtable variablePropertyHash = null;
        // Same backward, latest-wins scan as the personality lookup; an unknown nview throws
        // WELParserException.
        for(int i=nViewVariableList.size()-1; i>=0; i--)
        {
            variablePropertyHash = (Hashtable)nViewVariableList.get(i);
            if(((String)variablePropertyHash.get("name")).equals(nViewVariableName))
		    {
                return ((Boolean)variablePropertyHash.get("isarray")).booleanValue();
		    }
        }
		throw new WELParserException("NView not defined in the Workflow");
    }	

	public boolean isNView(String nViewVariableName) throws Exception
    {
        Hashtable variablePropertyHash = null;
        // Returns false for an unknown name instead of throwing, unlike isNViewArray.
        for(int i=nViewVariableList.size()-1; i>=0; i--)
        {
            variablePropertyHash = (Hashtable)nViewVariableList.get(i);
            if(((String)variablePropertyHash.get("name")).equals(nViewVariableName))
		    {
                return true;
		    }
        }
		return false;
    }	

	public boolean isSubFormVariable(String variableName)
    {
		if(allSubFormFields.containsKey(variableName)){return true;}
		return false;
    }
	
	public void addToCollectionDeclHash(String collInstName, String tableName)
	{
        collectionHash.put(collInstName, tableName);
	}
	public void addToCollectionDeclHash(String collInstName, String tableName, boolean wfCollection)
	{
        collectionHash.put(collInstName, tableName);
		// Same pattern as the personality and nview overloads: with the flag set, the instance
		// name also joins the template order list and workflowCollectionList.
		if(wfCollection)
		{
			workFlowTemplateVariablesOrderList.add(collInstName);
			workflowCollectionList.add(collInstName);
		}
	}
	public HashMap getCollectionDeclHash()
	{
		return this.collectionHash;
	}
    public String getCollectionNameForInstance(String collInstName)
    {
        return (String)collectionHash.get(collInstName);
    }
	public boolean isWorkflowCollectionVariable(String collInstName)
	{
		if(workflowCollectionList.contains(collInstName))
		{
			 return true;
		}
		else{return false;}
	}
    public void addCollVariable(String collVariableName)
    {
        collVariableList.add(collVariableName);
    }
    public boolean isCollection(String collVariableName) throws Exception
    {
        if(collVariableList.contains(collVariableName))
        {
            return true;
   		}
		else{return false;}
    }	
    public List getCollectionVariableList()
    {
        return this.collVariableList;
    }
	public boolean isInsideSuchThat()
	{
		// A non-empty stack means at least one such-that block is open; a dummy entry also counts.
		if(suchThatTableList.size() > 0)
		{
			return true;
		}
		return false;
	}
    
    public boolean isInsideSuchThatDO()
    {
        if(isInsideSuchThat())
        {
            // Only the innermost (top) context is examined. A plain String entry from setSuchThat,
            // or a dummy or nview entry, gives false even if a personality context lies below it.
            Object suchThatObject = suchThatTableList.get(suchThatTableList.size() -1);
            if(suchThatObject instanceof Hashtable)
            {
                if(((Hashtable)suchThatObject).get("type").equals("personality"))
                {
                    return true;
                }
            }
        }
        return false;
    }
	
	public boolean isInsideSuchThatNView()
    {
        if(isInsideSuchThat())
        {
            // Mirrors isInsideSuchThatDO but tests for type "nview".
            Object suchThatObject = suchThatTableList.get(suchThatTableList.size() -1);
            if(suchThatObject instanceof Hashtable)
            {
                if(((Hashtable)suchThatObject).get("type").equals("nview"))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    public void setSuchThat(String suchThatTable)
    {
        // Pushes the bare table name. Callers must pair every push, including this one, with
        // unSetSuchThat.
        suchThatTableList.add(suchThatTable);
    }
    
    public void setSuchThatDO(String persName)
    {
        Hashtable hashTable = new Hashtable();
        hashTable.put("type","personality");
        hashTable.put("name",persName);
        suchThatTableList.add(hashTable);
    }
	
	public void setDummySuchThatNView()
	{
		// The dummy entry carries no "name". It makes isInsideSuchThat true while both the DO and
		// NView checks stay false.
		Hashtable hashTable = new Hashtable();
        hashTable.put("type","dummy");
		suchThatTableList.add(hashTable);
	}
	
	public void setSuchThatNView(String nViewName)
    {
        Hashtable hashTable = new Hashtable();
        hashTable.put("type","nview");
		// Hashtable cannot hold null values, so a null name is left out. getSuchThatNView then
		// returns null for this context.
		if(nViewName != null)
		{
       		hashTable.put("name",nViewName);
		}
		suchThatTableList.add(hashTable);
    }
    
	public void unSetSuchThat()
    {
        // Pops the top context. On an empty stack, remove(-1) throws IndexOutOfBoundsException.
        suchThatTableList.remove(suchThatTableList.size() -1 );
    }
	public String getSuchThatTable() throws DataAccessException
	{
		// Reads the top context, which must exist or IndexOutOfBoundsException is thrown. Any
		// Hashtable entry, whether personality, nview or dummy, has its "name" passed to
		// CommonUtil.getDominantTable. A String entry is returned as it is.
		Object suchThatObject = suchThatTableList.get(suchThatTableList.size() -1);
		if(suchThatObject instanceof Hashtable)
		{
			String persName = (String)((Hashtable)suchThatObject).get("name");
			return CommonUtil.getDominantTable(persName);
		}
		else
		{	
			return (String)suchThatObject;
		}
	}
	
	public String getSuchThatPersonality() throws DataAccessException
	{
		// Returns the personality name only when the innermost context is a personality one;
		// otherwise returns null.
		if(isInsideSuchThatDO())
        {
            Object suchThatObject = (Hashtable)suchThatTableList.get(suchThatTableList.size() -1);
			return (String)((Hashtable)suchThatObject).get("name");
        }
        return null;
	}
	public String getSuchThatNView() throws DataAccessException
	{
		if(isInsideSuchThatNView())
        {
            Object suchThatObject = (Hashtable)suchThatTableList.get(suchThatTableList.size() -1);
			return (String)((Hashtable)suchThatObject).get("name");
        }
        return null;
	}
	public void addToIndexExpressionHash(int index, Object expression)
    {
        indexExpressionHash.put(new Integer(index), expression);
    }
    public Hashtable getIndexExpressionHash()
    {
        return this.indexExpressionHash;
    }
        
    public void addUninitialisedVars(String varName)
    {
        // The contains check keeps the list free of duplicates, so repeated calls for the same
        // variable are harmless.
        if (!uninitialisedVars.contains(varName))
            uninitialisedVars.add(varName);
    }

    public List getUninitialisedVars()
    {
        return this.uninitialisedVars;
    }
    public void addUninitialisedOutputVars(String varName)
    {
        // The name is recorded both as an uninitialised output and as uninitialised, each without
        // duplicates. A later isUninitialisedVariable or isOutputVariable check therefore
        // succeeds.
        if (!uninitialisedOutputVars.contains(varName))
            uninitialisedOutputVars.add(varName);
        if (!uninitialisedVars.contains(varName))
            uninitialisedVars.add(varName);
    }
    public List getUninitialisedOutputVars()
    {
        return this.uninitialisedOutputVars;
    }
    public boolean isUninitialisedVariable(String name)
    {
        return uninitialisedVars.contains(name);
    }
    public void removeFromUninitialisedVarsList(String variableName)
    {
        // ArrayList.remove(Object) removes one occurrence, and a missing name is ignored. The name
        // is still appended to initializedVarsList, so isVariableAlreadyDeclared returns true
        // afterwards even if the name was never uninitialised.
        uninitialisedVars.remove(variableName);
        initializedVarsList.add(variableName);
    }
    public void addToExpListForNView(Expression exp)
	{
		expListForNView.add(exp);
	}

	public void setExpListForNview(List expListForNView) {
		this.expListForNView = expListForNView;
	}
	public List getExpListForNView()
	{
		return this.expListForNView;
	}

    public void setWorkflowType(Integer workFlowType) {
        this.workflowType = workFlowType;
    }
	public Integer getWorkflowType()
	{
		return this.workflowType;
	}
    
    public static void main(String[] args)
    {
    }
    public void setMailScript(boolean value)
    {
        this.mailScript = value;
    }
    
    public boolean isMailScript()
    {
        return this.mailScript;
    }
    
    /**
     * WorkFlow adds no clone override, so Object.clone makes a shallow copy. The copy and the
     * original share every list, map and Hashtable, and an add on either one is seen by both.
     */
    public WorkFlow duplicate() throws CloneNotSupportedException 
    {
		return (WorkFlow) this.clone();
    }
    public void setPrintOption(boolean isPrint) {
        this.isPrint = isPrint;
    }
    public boolean isPrint() {
        return this.isPrint;
    }
    public void setPdfOption(boolean isPdf) {
        this.isPdf = isPdf;
    }
    public boolean isPdf() {
        return this.isPdf;
    }
	 public void setIsExternal(boolean value)
    {
        this.isExternal = value;
    }
    public boolean isExternalWorkflow()
    {
        return this.isExternal;
    }
	public void setExternalFormName(String formName)
	{
		this.externalForm = formName;
	}
	public String getExternalFormName()
	{
		return this.externalForm;
	}
	public void setExternalAction(Integer actionType)
	{
		this.externalAction = actionType;
	}
	public Integer getExternalAction()
	{
		return this.externalAction;
	}
    public void setAllowWorkFlowExpr(boolean allowWorkFlowExpr) {
        this.allowWorkFlowExpr = allowWorkFlowExpr;
    }
	public boolean isAllowWorkFlowExpr() {
        return this.allowWorkFlowExpr;
    }
	public void setFormObjArg(boolean hasFormObjArg) {
        this.hasFormObjArg = hasFormObjArg;
    }
    public boolean hasFormObjArgument() {
        return this.hasFormObjArg;
    }
	public void setipAddress(String ipAddress)
	{
		this.ipAddress=ipAddress;
	}
	public String getipAddress()
	{
		return this.ipAddress;
	}
}
