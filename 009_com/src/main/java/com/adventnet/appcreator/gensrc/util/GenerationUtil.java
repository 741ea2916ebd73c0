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

/**
 * The class which manages getting a contextual information.
 */

public class GenerationUtil 
{

	private static Logger out= Logger.getLogger(GenerationUtil.class.getName());


	//where the path is given before the name, like this: OWN PAYMENT->
	public static final int PATH_SYNTAX_ARROW = 0;
	//where the path is given like this: in OWN PAYMENT
	public static final int PATH_SYNTAX_IN = 1;

	/**
	 * Obtain a list of Strings, where each String is equivalent to one Relvar of the given template.
	 * Enclosing parentheses are removed and each String is terminated by ";\n".
	 * Note that the values returned is valid for that specific point in time only.. It is not dynamic . If the rule is changed, call this method again.
	 * @param: wfStruct WorkFlowStructureImpl
	 * @param: workflowTemplateID long
	 * @param: isVerbose boolean
	 * @param: symbolNameHash HashMap
	 * @returns:List of Strings.
	 */
	public static List getGivenRelvarVarsList(WorkFlowStructureImpl wfStruct,long workflowTemplateID, boolean isVerbose, HashMap symbolNameHash ) throws Exception 
	{
		// Returns one entry per Templates_To_Relvars row of the template, in the order the rows
		// are returned.
		List toReturnList=new ArrayList();
		Table tb=new Table ("Templates_To_Relvars");
		SelectQuery query= new SelectQueryImpl(tb);
		Column cc = new Column("Templates_To_Relvars","*");
		query.addSelectColumn(cc);
		new Column ("Templates","TASK_TEMPLATE_ID");
		Criteria ct1 = new Criteria(new Column("Templates_To_Relvars","TEMPLATE_ID"),new Long(workflowTemplateID), 0);
		query.setCriteria(ct1);
		DataObject tt = AppCreatorUtil.getPersistence().get(query);
		Iterator iterator = tt.getRows("Templates_To_Relvars");//NO I18N
		while (iterator.hasNext())	
		{	
			//The Relvar is a given relvar.
			Row templatesToRelvarsRow=(Row)iterator.next();
			Long relvarID =(Long)templatesToRelvarsRow.get("RELVAR_ID");
			String fetchString = AppScriptCriteriaUtil.getViews(wfStruct,relvarID,true,true,isVerbose,symbolNameHash)	;
			// A leading "(" is assumed to have a matching final ")". For example, "(a == b)"
			// becomes "a == b;\n".
			if(fetchString.startsWith("("))
			{
				fetchString = fetchString.substring(1,fetchString.length()-1);
			}
			toReturnList.add(fetchString + ";\n");

		}//end while iterator
		return toReturnList;


	}//end getGivenRelvarVarsList

	/**
	 * Returns the path, to report out to user, if any. Eg: the AccSender Relvar will have an entry in path_for_relvar, which points to
	 * an entry in PATH_DEFINITION. That contex, if requried, is returned here. Example: from SENDER in OWN PAYMENT
	 * @param WorkFlowStructureImpl wfStruct
	 * @param Long relvarID
	 * @returns String relvarPathName
	 */

	public static String getUserPathName(WorkFlowStructureImpl wfStruct,Long relvarID, int pathSyntax ) throws DataAccessException
	{
		// Returns "" when the relvar has no Relvars_To_Tables row, has no Path_For_Relvar row, or
		// pathSyntax is neither constant. With a path named OWN PAYMENT, ARROW gives "OWN
		// PAYMENT->" and IN gives " in OWN PAYMENT".
		String returnString="";
		Row relvarsToTableRow = wfStruct.getSpecificRelVars(relvarID,"Relvars_To_Tables");	// NO I18N
		if (relvarsToTableRow!=null )//have got details about the relVAr
		{
			Row pathForRelvar = wfStruct.getRelVar("Path_For_Relvar",relvarsToTableRow);	// NO I18N
			if (pathForRelvar!=null)
			{
				switch(pathSyntax)
				{
				case PATH_SYNTAX_ARROW:
					returnString = wfStruct.getSpecificPathObject((Long)pathForRelvar.get("PATH_ID")).getRow("Path_Definition").get("PATH_NAME") + "->";		// NO I18N
					break;	// NO I18N
				case PATH_SYNTAX_IN:
					returnString = " in " + wfStruct.getSpecificPathObject((Long)pathForRelvar.get("PATH_ID")).getRow("Path_Definition").get("PATH_NAME");	// NO I18N
					break;	// NO I18N
				}
			}

		}
		return returnString;	
	}
	/**
	 * Returns the context, to report out to user, if any. Eg: the from_accid_symbol_1234 Relvar will have an entry in PATH_FOR_RELVAR, which points to
	 * an entry in PATH_DEFINITION. That contex, if requried, is returned here. Example: SENDER in OWN PAYMENT, if SENDER is the path for this Relvar.
	 *
	 * @api
	 *
	 * @param WorkFlowStructureImpl The WorkFlowStructureImpl object.
	 * @param Long relvarID The relvar for which the Context is being requested.
	 * @param int pathSyntax Where the path syntax is.
	 *
	 * @return String relvarPathName The relvarName in context.
	 */
	public static String getContextInfo(WorkFlowStructureImpl wfStruct,Long relvarID,int pathSyntax) throws Exception
	{
		// The relvar must have a Relvars_To_Tables row; a missing row fails on the next line. With
		// context "this.", table PAYMENT and path OWN PAYMENT, ARROW gives "OWN
		// PAYMENT->this.PAYMENT" and IN gives "this.PAYMENT in OWN PAYMENT".
		Row relvarToTableRow = wfStruct.getSpecificRelVars(relvarID,"Relvars_To_Tables");	// NO I18N
		String tableName = (String)(relvarToTableRow.get("TABLE_NAME"));
		String returnString = getUserPathName(wfStruct,relvarID,pathSyntax);
		switch(pathSyntax)
		{
		case PATH_SYNTAX_ARROW:
			returnString = returnString + getContextInfo(wfStruct,relvarID) + tableName;
			break;
		case PATH_SYNTAX_IN:
			returnString = getContextInfo(wfStruct,relvarID) + tableName + returnString;
		}

		return returnString;
	}

	/**
	 * Same as above, with the attribute name appended to the table name.
	 */

	public static String getContextInfo(WorkFlowStructureImpl wfStruct,Long relvarID,String attribName,int pathSyntax) throws Exception
	{
		// A null attribute name falls back to the table-only form.
		if ( attribName == null )
		{
			return getContextInfo(wfStruct,relvarID,pathSyntax);
		}

		Row relvarToTableRow = wfStruct.getSpecificRelVars(relvarID,"Relvars_To_Tables");	// NO I18N
		// For example, table PAYMENT with attribute AMOUNT gives "PAYMENT.AMOUNT".
		String tableColName = (String)relvarToTableRow.get("TABLE_NAME") + "." + attribName;
		String returnString = getUserPathName(wfStruct,relvarID,pathSyntax);
		switch(pathSyntax)
		{
		case PATH_SYNTAX_ARROW:
			returnString = returnString + getContextInfo(wfStruct,relvarID) + tableColName;
			break;
		case PATH_SYNTAX_IN:
			returnString = getContextInfo(wfStruct,relvarID) + tableColName + returnString;
		}

		return returnString;
	}
	/**
	 * Returns the context reference ("this" or "my") used for an iterator, or an empty string.
	 */

	public static String getContextInfoForIterator(WorkFlowStructureImpl wfStruct,Long relvarID) throws Exception
	{
		// CONTEXT_TYPE 2 gives "this" and 3 gives "my". A missing row or any other type gives "".
		// Unlike the method below, no trailing dot is added.
		Row relvarContextRow = new Row("Relvars_Context");
		relvarContextRow.set("RELVAR_ID",relvarID);	// NO I18N
		relvarContextRow = wfStruct.getRelVars().getRow("Relvars_Context",relvarContextRow);	// NO I18N
		if (relvarContextRow==null)
		{
			return "";
		}
		Integer  accessInfo = (Integer)relvarContextRow.get("CONTEXT_TYPE");
		if(accessInfo.intValue()==2)
		{
			return "this" ;
		}
		else if (accessInfo.intValue()==3)
		{
			return "my";
		}
		else
		{
			return "";	
		}

	}
	/**
	 * Returns a prefix ready to put before a name: 1 gives "", 2 "this.", 3 "my." and 4
	 * "criteria.". A missing context row also gives "".
	 */
	public static String getContextInfo(WorkFlowStructureImpl wfStruct,Long relvarID) throws Exception
	{
		Row relvarContextRow = new Row("Relvars_Context");
		relvarContextRow.set("RELVAR_ID",relvarID);	// NO I18N
		relvarContextRow = wfStruct.getRelVars().getRow("Relvars_Context",relvarContextRow);	// NO I18N
		if (relvarContextRow==null)
		{
			return "";
		}
		Integer  accessInfo = (Integer)relvarContextRow.get("CONTEXT_TYPE");
		if(accessInfo.intValue()==2)
		{
			return "this." ;
		}
		else if (accessInfo.intValue()==3)
		{
			return "my.";	// NO I18N
		}
		else if (accessInfo.intValue()==1)
		{
			return "";
		}
		else if (accessInfo.intValue()==4)
		{
			return "criteria.";
			//criteria.<fieldName>
		}
		else
		{

			// Any other CONTEXT_TYPE is reported with a stack trace and returned as its number
			// plus a dot, so generation continues. For example, 7 gives "7.".
			try
			{
				throw new Exception("Unknown CONTEXT_TYPE in RELVARS_CONTEXT row:" + relvarContextRow);
			}
			catch(Exception e)
			{
				e.printStackTrace();
				return accessInfo +".";
			}
		}

	}
	/**
	 * Duplicates are dropped and the order is that of the HashSet. A null DataObject or absent
	 * table gives an empty array. On an exception, the ids gathered so far are still returned.
	 */
	public static Long[] makeLongArrayFromTable(DataObject db,String tbName,String columnName)
	{
		HashSet temphashset= new HashSet();
		try 
		{
			if ((db!=null)&&(db.containsTable(tbName)))//NO I18N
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
	 * The set must hold only Long values. The array follows the set's iteration order.
	 */
	public static Long[] createLongArray(Set set)
	{
		int numElems=set.size();
		int i=0;
		Long[] tempIDs= new Long[numElems];	
		Iterator itr=set.iterator();
		while (itr.hasNext())
		{
			Long temp=(Long)itr.next();
			tempIDs[i]=temp;
			i++;
		}
		return tempIDs;
	}
	/**
	 * Four spaces per level; for example, 2 gives eight spaces. Zero or a negative value gives "".
	 */
	public static String getTabString(int tabLength ){
		String toReturn = "";//NO I18N
		for(int i = 0;i<tabLength;i++){
			toReturn+="    ";
		}
		return toReturn;
	}

	public final static String getNewLineString()
	{
		return "\n";
	}
	/**
	 * Re-indents generated lines into sb. Opening lines ({, <%{, [, () print at the current depth
	 * and then raise it; closing lines lower the depth before printing. tabLength is a local copy,
	 * so the caller's value is unchanged. The vector may be modified.
	 */
	public static void generateBufferFromVector(StringBuffer sb, Vector sbVector,int tabLength)
	{
		String previousLine = "";
		for (int i =0;i<sbVector.size();i++)
		{
			String line = (String)sbVector.elementAt(i);
			if (line.startsWith("{") || line.startsWith("<%{") || line.startsWith("[") || line.startsWith("("))
			{
				sb.append(getTabString(tabLength) + line );
				tabLength++;
			}
			else if (line.contains("insert into") && line.contains("[") && line.contains("]")){
				String tabStr = getTabString(tabLength);
				// The order matters: tabs directly before a bracket are replaced by the indent,
				// and only then do the remaining tabs get the indent added after them. With
				// tabLength 1, "\t[" becomes "    [" and "\tx" becomes "\t    x".
				line  = line.replace("\t[",tabStr+"[");
				line  = line.replace("\t]",tabStr+"]");
				line  = line.replace("\t","\t"+tabStr);
				sb.append(getTabString(tabLength) + line );
			}
			else if (line.startsWith("}") || line.startsWith("<%}") || line.startsWith("]") || (line.startsWith(")")))
			{
				tabLength = tabLength - 1;
				sb.append(getTabString(tabLength) + line );
			}
			else if((line.equalsIgnoreCase("<%")) && (i+1 < sbVector.size()) )
			{
				// merge a lone "<%" into the following line
				String tempStr = (String)sbVector.elementAt(i+1);
				tempStr= "<%" + tempStr;
				sbVector.removeElementAt(i+1);
				sbVector.insertElementAt(tempStr,i+1);
			}
			else if(previousLine.endsWith("%>\n") )
			{
				sb.append(line );
			}
			else if(line.startsWith("<%"))
			{
				sb.append(line );
			}
			else
			{
				sb.append(getTabString(tabLength) + line );
			}
			previousLine = line;
		}
	}
	
/**
 * Returns the label of the parent form's select component whose option references a component of
 * the child view. The first Form_Component row of the child result is used, so the child must
 * contain such a component.
 */
public static String getIteratorTaskOutNview(String parentNview,String childNview) throws DataAccessException{
			List tableList = new ArrayList();
			tableList.add("Form_Select");
			tableList.add("Form_Select_Option");
			tableList.add("Form_Component");
			tableList.add("Form");
			tableList.add("Form_To_SuperDO");
			tableList.add("NviewConfiguration");
			Criteria cr = new Criteria(new Column("NviewConfiguration","VIEWNAME"),parentNview,0);//NO i18n
			
			/* With the Select Option we will get the Ref Search Component */
			
			DataObject parentObject = AppCreatorUtil.getPersistence().get(tableList,cr);
			Criteria refCr = new Criteria(new Column("NviewConfiguration","VIEWNAME"),childNview,0);
			List  refIDList = new ArrayList();
			java.util.Iterator<Row> itr = parentObject.getRows("Form_Select_Option");//NO i18n
			
			while(itr.hasNext()){
			refIDList.add(itr.next().get("REF_FORM_COMPONENT_ID"));
			}
			
			refCr = refCr.and(new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refIDList.toArray(),8));
			
			tableList = new ArrayList();
			tableList.add("Form_Component");
			tableList.add("Form");
			tableList.add("Page_Component");
			tableList.add("Form_To_SuperDO");
			tableList.add("NviewConfiguration");
			DataObject childObject = AppCreatorUtil.getPersistence().get(tableList,refCr);
			
				/* Label name of the parent's select component that refers to the child */
				
				Long refComponentID = (Long)childObject.getRow("Form_Component").get("FORM_COMPONENT_ID");
				Criteria compCr = new Criteria(new Column("Form_Select_Option","REF_FORM_COMPONENT_ID"),(Long)refComponentID,0);
				Row returnFormSelectOption = parentObject.getRow("Form_Select_Option",compCr);
				Row returnFormSelectRow = parentObject.getRow("Form_Select",returnFormSelectOption);
				Row returnFormComponentRow = parentObject.getRow("Form_Component",returnFormSelectRow);
				return (String)returnFormComponentRow.get("LABEL_NAME");
		}

	public static String checkAndAddQuotes(String labelName){
		// Names that pass component-name validation are left bare; all others are quoted.
		if(!AppScriptUtil.validateFormComponentName(labelName)){
			labelName = addQuotes(labelName);
		}
		return  labelName;
	}
	public static String escapeString(String str)
         {
		// Double quotes are escaped, carriage returns removed and line feeds turned into the two
		// characters \n. For example, say "hi" followed by a newline gives say \"hi\"\n.
		return str.replace("\"","\\\"").replace("\r","").replace("\n","\\n");
         }

	/**
	 * For example, Total Amount becomes "Total Amount", quotes included.
	 */
	public static String addQuotes(String displayName)
	{
		return "\""+escapeString(displayName)+"\"";//NO I18N
	}

}
