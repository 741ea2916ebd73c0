/*
 * Builds text fragments for generated script code from workflow metadata held in a
 * WorkFlowStructureImpl and from the persistence layer. View strings for a template's relvars come
 * from AppScriptCriteriaUtil. The getContextInfo overloads join three parts: a context prefix read
 * from Relvars_Context, a table or table.column name, and a path name from getUserPathName in
 * either arrow or "in" syntax. The other helpers indent buffered output lines, turn a column of
 * rows into a Long array, resolve a form label between two views, and quote or escape strings for
 * embedding in generated code.
 */
package com.adventnet.appcreator.gensrc.util;

import com.adventnet.appcreator.gensrc.AppScriptCriteriaUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

public class GenerationUtil
{
    private static Logger out = Logger.getLogger(GenerationUtil.class.getName());
	/**
	 * The pathSyntax value that getUserPathName and getContextInfo switch on to choose where the
	 * path name goes.
	 */
	public static final int PATH_SYNTAX_ARROW = 0; // a->b
   	public static final int PATH_SYNTAX_IN	  = 1; // a in b
    
	
    /**
     *will put all the valid views corresponding to a particular Workflow into a list
     */
     public static List getGivenRelvarVarsList(WorkFlowStructureImpl wfStruct,long workflowTemplateID, boolean isVerbose,HashMap symbolNameHash) throws Exception
    {
        List toReturnList = new ArrayList();
        Table tb = new Table("Templates_To_Relvars");
        SelectQuery query = new SelectQueryImpl(tb);
        Column cc = new Column("Templates_To_Relvars", "*");
        query.addSelectColumn(cc);
        Column renameCol = new Column("Templates", "TASK_TEMPLATE_ID");
        // 0: equal comparison
        Criteria ct1 = new Criteria(new Column("Templates_To_Relvars","TEMPLATE_ID"), new Long(workflowTemplateID), 0);
        query.setCriteria(ct1);
        // Loads every Templates_To_Relvars row whose TEMPLATE_ID equals the workflow template, one
        // row per relvar linked to it.
        DataObject tt = (DataObject) AppCreatorUtil.getPersistence().get(query);
        Iterator iterator = tt.getRows("Templates_To_Relvars");
        while(iterator.hasNext())
        {
            String fetchString = "";
            Row templatesToRelvarsRow = (Row)iterator.next();
            Long relvarID = (Long) templatesToRelvarsRow.get("RELVAR_ID");
            // Each relvar adds one list entry: its views as rendered by
            // AppScriptCriteriaUtil.getViews with both boolean flags set.
            fetchString = AppScriptCriteriaUtil.getViews(wfStruct,relvarID, true, true,isVerbose,symbolNameHash);
            // A result that starts with a parenthesis loses its first and last characters, so "(a
            // and b)" becomes "a and b". The terminator is then appended, giving "a and b;\n".
            if (fetchString.startsWith("("))
            {
               fetchString = fetchString.substring(1,fetchString.length()-1);
            }
            toReturnList.add(fetchString+";\n");
        }
        return toReturnList;
    }
/**
     *This method returns the username of the path object which is related to the table defined by the relvar_id as a string.
     */
    public static String getUserPathName(WorkFlowStructureImpl wfStruct, Long relvarID, int pathSyntax) throws DataAccessException{
        // return path_name as "a in b" or "a->b"

        String  returnString = "";
        // The result is an empty string when the relvar has no Relvars_To_Tables row, has no
        // linked Path_For_Relvar row, or pathSyntax matches neither constant.
        Row relvarsToTableRow = wfStruct.getSpecificRelVars(relvarID,"Relvars_To_Tables");
        if(relvarsToTableRow != null){
            Row pathForRelvarRow = wfStruct.getRelVar("Path_For_Relvar", relvarsToTableRow);
            if(pathForRelvarRow != null){
                switch (pathSyntax){
                case PATH_SYNTAX_ARROW :
                    // Arrow syntax gives a prefix such as "orders->", which callers put before the
                    // context and table.
                    returnString = wfStruct.getSpecificPathObject((Long)pathForRelvarRow.get("PATH_ID"))
                            .getRow("Path_Definition").get("PATH_NAME")+"->";
                    break;
                case PATH_SYNTAX_IN :
                    // In syntax gives a suffix such as " in orders", which callers append after
                    // the table.
                    returnString = " in " + wfStruct.getSpecificPathObject((Long)pathForRelvarRow.get("PATH_ID"))
                            .getRow("Path_Definition").get("PATH_NAME");
                    break;
                }
            }
        }
        return returnString;
    }

    /**
     * This method returns details of all context corresponding to a particular relvar id
     */
    public static String getContextInfo(WorkFlowStructureImpl wfStruct, Long relvarID,int pathSyntax) throws Exception
    {
        String returnString = "";
        Row relvarToTableRow = wfStruct.getSpecificRelVars(relvarID,"Relvars_To_Tables");
        String tableName = (String)relvarToTableRow.get("TABLE_NAME");
        // The path text is fetched first, then placed before or after the context and table,
        // depending on the syntax.
        returnString = getUserPathName(wfStruct,relvarID, pathSyntax);

        // Example with path orders, CONTEXT_TYPE 2 and table Item: arrow gives "orders->this.Item"
        // and in gives "this.Item in orders". With no path, both give "this.Item".
        switch(pathSyntax) {
        case PATH_SYNTAX_ARROW :
            returnString = returnString+getContextInfo(wfStruct,relvarID)+tableName ;
            break;
        case PATH_SYNTAX_IN :
            returnString = getContextInfo(wfStruct,relvarID)+tableName+returnString;
            break;

        }
        return returnString;
    }

    /**
     * Builds the same result as the three-argument overload but names a column as table.column. A
     * null attribName falls back to the table-only form.
     */
    public static String getContextInfo(WorkFlowStructureImpl wfStruct, Long relvarID,String attribName,int pathSyntax) throws Exception
    {
        if (attribName == null) {
            return getContextInfo(wfStruct, relvarID, pathSyntax);
        }else{
            String returnString = "";
            Row relvarToTableRow = wfStruct.getSpecificRelVars(relvarID,"Relvars_To_Tables");
            // For example, table Item and attribute qty give "Item.qty".
            String tableColName = (String)relvarToTableRow.get("TABLE_NAME") + "." + attribName;
            returnString = getUserPathName(wfStruct,relvarID, pathSyntax);

            // With path orders and CONTEXT_TYPE 3, arrow gives "orders->my.Item.qty" and in gives
            // "my.Item.qty in orders".
            switch(pathSyntax) {
            case PATH_SYNTAX_ARROW :
                returnString = returnString+getContextInfo(wfStruct,relvarID)+tableColName ;
                break;
            case PATH_SYNTAX_IN :
                returnString = getContextInfo(wfStruct,relvarID)+tableColName+returnString;
                break;

            }
            return returnString;
        }

    }
/**
     * This method returns details of this(or)my context corresponding to a particular relvar id
     */
    public static String getContextInfoForIterator(WorkFlowStructureImpl wfStruct, Long relvarID) throws Exception
    {
        // The key row holds only RELVAR_ID, so getRow finds the Relvars_Context row with that id.
        // If there is no such row, the relvar has no context.
        Row relvarContextRow = new Row("Relvars_Context");
        relvarContextRow.set("RELVAR_ID",relvarID);
        relvarContextRow = wfStruct.getRelVars().getRow("Relvars_Context",relvarContextRow); 
        if (relvarContextRow==null)
        {
            return "";
        }
        // Unlike getContextInfo, this returns bare keywords with no trailing dot. Any type other
        // than 2 or 3 gives an empty string.
        Integer accessInfo = (Integer) relvarContextRow.get("CONTEXT_TYPE");
        // 2: this context, 3: my context
        if (accessInfo.intValue()==2)
        {
            return "this";
        }
        else if(accessInfo.intValue()==3)
        {
            return "my";
        }
        else
        {
            return "";
        }
    }

    /**
     * Maps the relvar's CONTEXT_TYPE to the prefix placed before a table name in generated paths.
     * A missing Relvars_Context row, like type 1, gives no prefix.
     */
    public static String getContextInfo(WorkFlowStructureImpl wfStruct, Long relvarID) throws Exception
    {
        Row relvarContextRow = new Row("Relvars_Context");
        relvarContextRow.set("RELVAR_ID",relvarID);
        relvarContextRow = wfStruct.getRelVars().getRow("Relvars_Context",relvarContextRow);
        if (relvarContextRow==null)
        {
            return "";
        }
        else
        {
            Integer accessInfo = (Integer) relvarContextRow.get("CONTEXT_TYPE");
            // 2: this context, 3: my context, 1: all context, 4: criteria context
            if (accessInfo.intValue()==2)
            {
                return "this.";
            }
            else if(accessInfo.intValue()==3)
            {
                return "my.";
            }
            else if(accessInfo.intValue()==1)
            {
                return "";
            }
            else if(accessInfo.intValue()==4)
            {
                return "criteria.";
            }
            else
            {
                // An unrecognised type is reported by printing the stack trace of an exception
                // caught right here. Generation then continues with the raw number as the prefix,
                // e.g. 7 becomes "7.".
                try{
                throw new Exception("Unknown CONTEXT_TYPE in RELVARS_CONTEXT row:"+relvarContextRow);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    return accessInfo+".";
                }
            }
        }
    }
    /**
     * Collects the distinct Long values of one column across all rows of a table. A null
     * DataObject or an absent table gives an empty array, and duplicates collapse because the
     * values pass through a HashSet.
     */
    public static Long[] makeLongArrayFromTable(DataObject db,String tbName,String columnName)
    {
        HashSet temphashset = new HashSet();
        try{
        if(db != null && db.containsTable(tbName) )
        {
            Iterator itr = db.getRows(tbName);
            while (itr.hasNext())
            {
                Row rowTemp = (Row)itr.next();
                temphashset.add((Long)rowTemp.get(columnName));
            }
        }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return createLongArray(temphashset);
    }
    /**
     * Copies the set into an array sized by set.size(), in the set's iteration order, which for a
     * HashSet is unspecified. Every element must be a Long, or the cast fails.
     */
    public static Long[] createLongArray(Set set)
    {
        int numElems = set.size();
        int i = 0;
        Long tempIDs[] = new Long[numElems];
        Long temp;
        Iterator itr = set.iterator();
        while (itr.hasNext())
        {
            temp = (Long)itr.next();
            tempIDs[i] = temp;
            i++;
        }

        return (tempIDs);

    }
    /*
     * Returns four spaces of indentation per tab level for the generated code
     */
    public static String getTabString(int tabLength) {
        String toReturn = "";
        // A level of zero or below gives an empty string; level 2 gives eight spaces.
        for(int i =0;i<tabLength;i++){
            toReturn = toReturn + "    ";
        }
        return toReturn;
    }

    public static final String getNewLineString() {
        return "\n";
    }
    
    
    /**
     * Appends each element of sbVector to sb, tracking the indentation level in tabLength as
     * opening and closing lines pass. No line breaks are added, so elements must carry their own,
     * and the vector itself can be modified.
     */
    public static void generateBufferFromVector(StringBuffer sb , Vector sbVector, int tabLength)
    {
        String previousLine = "";
        for (int i = 0; i< sbVector.size(); i++)
        {
            String line = (String)sbVector.elementAt(i);
            // An opening line is written at the current level and then deepens the level for the
            // lines after it. For example, "{\n" at level 1 gets four spaces and the next line
            // gets eight.
            if(line.startsWith("{") || line.startsWith("<%{") || line.startsWith("[") || line.startsWith("(") )
            {
                sb.append(getTabString(tabLength) + line);
                tabLength++;
            }
            else if(line.contains("insert into") && line.contains("[") && line.contains("]")){
                String tabStr = getTabString(tabLength);
                line = line.replace("\t[",tabStr+"[");
                line = line.replace("\t]",tabStr+"]");
                line = line.replace("\t", "\t"+tabStr);
                sb.append(getTabString(tabLength) + line);
            }
            else if(line.startsWith("}") || line.startsWith("<%}") || line.startsWith("]") || line.startsWith(")"))
            {
                tabLength--;
                sb.append(getTabString(tabLength) + line);
            }
            else if(line.equalsIgnoreCase("<%") && i+1<sbVector.size())
            {
                String tempStr = (String)sbVector.elementAt(i+1);
                tempStr = "<%" + tempStr;
                sbVector.removeElementAt(i+1);
                sbVector.insertElementAt(tempStr, i+1);
            }
            else if(previousLine.endsWith("%>\n"))
            {
                sb.append(line);
            }
            else if(line.startsWith("<%"))
            {
                sb.append(line);
            }
            else
            {
                sb.append(getTabString(tabLength)+line);
            }
            previousLine = line;
        }
    }

    /**
     * Finds the label of the parent view's form component whose select option refers to a
     * component in the child view's form.
     */
    public static String getIteratorTaskOutNview(String parentNview, String childNview) throws DataAccessException
    {
        List tableList = new ArrayList();
        tableList.add("Form_Select");
        tableList.add("Form_Select_Option");
        tableList.add("Form_Component");
        tableList.add("Form");
        tableList.add("Form_To_SuperDO");
        tableList.add("NviewConfiguration");
        // 0: equal comparison
        Criteria cr = new Criteria(new Column("NviewConfiguration", "VIEWNAME"), parentNview, 0);
        // Loads the parent view's form structure, select options included, into one DataObject.
        DataObject parentObject = AppCreatorUtil.getPersistence().get(tableList, cr);

        Criteria refCr = new Criteria(new Column("NviewConfiguration","VIEWNAME") , childNview , 0);
        List refIDList = new ArrayList();
        // Gathers every component id referenced by the parent's select options, which limits the
        // child lookup to those ids.
        Iterator<Row> itr = parentObject.getRows("Form_Select_Option");
        while(itr.hasNext())
        {
            Row componentRow = itr.next();
            refIDList.add(componentRow.get("REF_FORM_COMPONENT_ID"));
        }
        // 8: in comparison
        refCr = refCr.and(new Criteria( new Column("Form_Component", "FORM_COMPONENT_ID"), refIDList.toArray(), 8));

        tableList = new ArrayList();
        tableList.add("Form_Component");
        tableList.add("Form");
        tableList.add("Page_Component");
        tableList.add("Form_To_SuperDO");
        tableList.add("NviewConfiguration");
        // Loads the child view's components restricted to the referenced ids, and takes its first
        // Form_Component row as the match.
        DataObject childObject = AppCreatorUtil.getPersistence().get(tableList, refCr);
        Long refComponentID = (Long) childObject.getRow("Form_Component").get("FORM_COMPONENT_ID");
        Criteria compCr = new Criteria(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"), refComponentID, 0);
        // Walks back through the parent object from the matching select option to its Form_Select
        // row and then to its Form_Component row. That row's LABEL_NAME is the result.
        Row returnFormSelectOption = parentObject.getRow("Form_Select_Option", compCr);
        Row returnFormSelectRow = parentObject.getRow("Form_Select", returnFormSelectOption);
        Row returnFormComponentRow = parentObject.getRow("Form_Component", returnFormSelectRow);
        return (String) returnFormComponentRow.get("LABEL_NAME");
    }
    /**
     * Returns the name unchanged when AppScriptUtil accepts it as a form component name; otherwise
     * wraps it in double quotes with quotes and line breaks escaped.
     */
    public static String checkAndAddQuotes(String labelName)
    {
        if(!AppScriptUtil.validateFormComponentName(labelName))
        {
            labelName = addQuotes(labelName);
        }
        return labelName;
    }
    /**
     * This method will add quotes and escape Character if its contains any special characters 
     * like \, ", \r,\n etc..
     */
    public static String addQuotesAndEscapeSpecialCharacter(String str) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again. The characters a\"b become "a\\\"b".
        return addQuotes(escapeBackSlash(str));
    }
    /**
     * This method will escape ",\r and \n
     * " is replaced with \", \r is removed and a newline is replaced with the characters \n
     */
    public static String escapeString(String str) {
        return str.replace("\"", "\\\"") // adding back slash before double quotes.
                .replace("\r", "") // Removing '\r' character.
                .replace("\n", "\\n"); // replacing new line characters to '\n'
    }
    /**
     * This method will add quotes in before and after of the display name
     */
    public static String addQuotes(String displayName) {
        // Escapes quotes and line breaks but leaves backslashes alone;
        // addQuotesAndEscapeSpecialCharacter also doubles those.
        return "\""+escapeString(displayName)+"\"";
    }
    /**
     * This method doubles each back slash so that "\" will be shown as "\\" in the generated code.
     */
    public static String escapeBackSlash(String str) {
        return str.replace("\\", "\\\\");
    }
}
