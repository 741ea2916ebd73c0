/*
 * Static helpers that turn stored datatype and expression metadata into script type names, look up
 * workflow, template, relvar and form records, and check how a personality's tables are linked by
 * foreign keys. Lookups either read rows from a DataObject the caller already holds or run queries
 * through AppCreatorUtil.getPersistence() or the cached AppCreatorUtil.getCachedPer(). The
 * row-based reverse-type method resolves list and nview types itself and hands every other type to
 * the string-based one. Personality checks go through getPersColsAndRelation, which builds a set
 * of accepted tables outward from the dominant table's primary key. The only shared state is the
 * class logger, which the two deprecated form lookups write to.
 */
package com.adventnet.appcreator.wel.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CommonUtil
{
    /**
     * Used only by the deprecated form lookups, which log a SEVERE entry with a fresh exception so
     * the stack trace shows who called them.
     */
    private static Logger out = Logger.getLogger(CommonUtil.class.getName());
    /**
     * Reads through the cached persistence and returns WORKFLOW_NAME of the Workflow_Templates row
     * with the given ID, or null when the DataObject holds no such row.
     */
    public static String getWorkflowNameWithoutNSpace(Long workflowID) throws DataAccessException{
        Criteria cr = new Criteria(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"), workflowID, 0);
        DataObject dataObject = AppCreatorUtil.getCachedPer().get("Workflow_Templates", cr);
        Row row = dataObject.getRow("Workflow_Templates");

        if (row == null) {
            return null;
        }

        return (String) row.get("WORKFLOW_NAME");
    }

    
    /**
     * Same as the two-argument string variant with the flag set to false, so unknown names come
     * back as an empty string.
     */
    public static String getVariableDatatypeInReverse(String datatype) 
    {
		return getVariableDatatypeInReverse( false,datatype);
	}

    /**
     * An unknown or unmapped type gives an empty string, which is turned into "void" here; for
     * example "VOID" and "FOO" both return "void", while "BIGINT" returns "int".
     */
    public static String getWorkflowReturnTypeInReverse(String returnType) 
    {
		String toReturn =  getVariableDatatypeInReverse(false, returnType);
		if(toReturn.equals("")) {
			toReturn = "void";
		}
		return toReturn;
	}
    
    /**
     * Expects the List_Expressions row for expID to be in the given DataObject already; no query
     * is made. An ELEMENT_TYPE of "VOID" gives plain "list", while "DECIMAL" gives "list:float"
     * through the string mapping. An element type that mapping does not know gives "list:".
     */
    public static String getListTypeInReverse(DataObject dataObject, Long expID) throws DataAccessException {
        Criteria expCr = new Criteria(new Column("List_Expressions", "LIST_EXPRESSION_ID"), expID, 0);
        Row listExpRow = dataObject.getRow("List_Expressions", expCr);
        String expElementType = (String)listExpRow.get("ELEMENT_TYPE");
        if(expElementType.equals("VOID")) {
            return "list";
        }
        return "list:" + CommonUtil.getVariableDatatypeInReverse(expElementType);
    }
    
    /**
     * Maps a stored type name to its script name after upper-casing, so "bigint" and "BIGINT" both
     * give "int". Several stored types share one result: INTEGER, BIGINT, NVIEW and PERSONALITY
     * all map to "int". Any name not listed returns an empty string, which callers such as
     * getWorkflowReturnTypeInReverse treat as "not known". The flag argument does not change the
     * result.
     */
    public static String getVariableDatatypeInReverse(boolean isWorkflowTempVar, String datatype) 
    {
		String toReturn = "";
		datatype = datatype.toUpperCase();
		if(datatype.equals("INTEGER"))
		{
			toReturn = "int";
		}
		else if(datatype.equals("BIGINT"))
        {
            toReturn = "int";
        } 
		else if(datatype.equals("VOID"))
        {
            toReturn = "void";
        } 
		else if(datatype.equals("DECIMAL"))
        {
            toReturn = "float";
        } 
		else if(datatype.equals("BOOLEAN"))
        {
            toReturn = "bool";
        } 
        else if(datatype.equals("TIMESTAMP"))
        {
            toReturn = "date";
        } 
        else if(datatype.equals("STRING"))
        {
            toReturn = "string";
        } 
        else if(datatype.equals("TIME"))
        {
            toReturn = "time";
        }
        else if(datatype.equals("LIST")) {
            toReturn = "list";
        } else if(datatype.equals("DECIMALLIST")) {
	     	toReturn = "list:float";
         } else if(datatype.equals("BIGINTLIST")) {
        	 toReturn = "list:int";
         }  else if(datatype.equals("STRINGLIST")) {
        	 toReturn = "list:string";
         } else if(datatype.equals("TIMESTAMPLIST")) {
           	toReturn = "list:date";
         } else if(datatype.equals("BOOLLIST")) {
           	toReturn = "list:bool";
         } else if(datatype.equals("XMLLIST")) {
           	toReturn = "list:xml";
         } else if (datatype.equals("COLLECTION")) {
                toReturn = "collection";
            }
         else if(datatype.equals("NVIEW")) {
         	toReturn = "int";
         } else if(datatype.equals("PERSONALITY")) {
        	 toReturn = "int";
         } else if(datatype.equals("MAP")) {
        	 toReturn = "map";
         } else if(datatype.equals("XML")) {
        	 toReturn = "xml";
         }
		
		return toReturn;
	}
    /**
     * Calls the four-argument variant with the last flag set to false.
     */
    public static String getVariableDatatypeInReverse(boolean isWorkflowTempVar, DataObject dataObject, Row tempDataRow) throws DataAccessException  {
		return getVariableDatatypeInReverse(isWorkflowTempVar, dataObject, tempDataRow, false);
	}

    /**
     * Reads VARIABLE_TYPE from a Template_Data row. It then takes one of three routes: list types,
     * nview types, or the plain string mapping for everything else.
     */
    public static String getVariableDatatypeInReverse(boolean isWorkflowTempVar, DataObject dataObject, Row tempDataRow, boolean isNewPopMigration) throws DataAccessException  {
        String datatype = (String) tempDataRow.get("VARIABLE_TYPE");
      
        // The match is a case-insensitive substring test, so "BIGINTLIST" and "list" both take
        // this branch. It runs before the nview test, so a type containing both words is treated
        // as a list.
        if(datatype.toLowerCase().contains("list")) {
        	// Walks from the Template_Data row to its Template_Variables row and then to the
        	// List_Variables row, all inside the given DataObject, to read the list's element
        	// type.
        	Row templateVarRow = dataObject.getRow("Template_Variables", tempDataRow);
            Row listVarRow = dataObject.getRow("List_Variables", templateVarRow);
            String elementType = (String) listVarRow.get("ELEMENT_TYPE");
            
            if(elementType.equalsIgnoreCase("BIGINT")) {
            	return "list:int";
            } else if(elementType.equalsIgnoreCase("DECIMAL")) {
            	return "list:float";
            } else if(elementType.equalsIgnoreCase("STRING")) {
            	return "list:string";
            } else if(elementType.equalsIgnoreCase("BOOLEAN")) {
            	return "list:bool";
            } else if(elementType.equalsIgnoreCase("TIMESTAMP")) {
            	return "list:date";
            } else if(elementType.equalsIgnoreCase("XML")) {
                return "list:xml";
            } else {
            	return "list";
            }
        } else if(datatype.toLowerCase().contains("nview")){
            Criteria nviewCR = new Criteria(new Column("NView_Variables", "TEMPLATE_ID"), tempDataRow.get("TEMPLATE_ID"), 0);
            nviewCR = nviewCR.and(new Criteria(new Column("NView_Variables", "VARIABLE_NAME"), tempDataRow.get("VARIABLE_NAME"), 0));
            // Checks whether the caller's DataObject already holds the NView_Variables row; this
            // decides which query is built.
            Row nviewVarRow = dataObject.getRow("NView_Variables", nviewCR);
            SelectQuery sq =null;
            Criteria cr=null;
            // The row is not in memory, so the query starts at NView_Variables, filtered by
            // template ID and variable name. It joins through Template_Data, NviewConfiguration
            // and Form_To_SuperDO to reach Page_Component.
            if(nviewVarRow == null){
                Table tb = new Table("NView_Variables");
                sq = new SelectQueryImpl(tb);
                Join j0 = new Join("NView_Variables","Template_Data",new String[]{"TEMPLATE_ID"},new String[]{"TEMPLATE_ID"},2);
                Join j1 = new Join("NView_Variables","NviewConfiguration",new String[]{"VIEW_NAME"},new String[]{"VIEWNAME"},2);
                Join j2 = new Join("NviewConfiguration","Form_To_SuperDO",new String[]{"VIEWID"},new String[]{"NVIEW_ID"},2);
                Join j3 = new Join("Form_To_SuperDO","Page_Component",new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},2);
                sq.addSelectColumn(new Column("Page_Component", "*"));
                sq.addJoin(j0);    sq.addJoin(j1);   sq.addJoin(j2);   sq.addJoin(j3);
                cr =new Criteria(new Column("NView_Variables", "TEMPLATE_ID"), tempDataRow.get("TEMPLATE_ID"), 0);
                cr = cr.and(new Criteria(new Column("NView_Variables", "VARIABLE_NAME"), tempDataRow.get("VARIABLE_NAME"), 0));
            }else{
                Table tb = new Table("NviewConfiguration");
                sq = new SelectQueryImpl(tb);
                Join j1 = new Join("NviewConfiguration","Form_To_SuperDO",new String[]{"VIEWID"},new String[]{"NVIEW_ID"},2);
                Join j2 = new Join("Form_To_SuperDO","Page_Component",new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},2);
                sq.addSelectColumn(new Column("Page_Component", "*"));
                sq.addJoin(j1);  sq.addJoin(j2);
                cr =new Criteria(new Column("NviewConfiguration", "VIEWNAME"), nviewVarRow.get("VIEW_NAME"), 0);
            }
		   sq.setCriteria(cr);
		   DataObject pageCompDO = AppCreatorUtil.getPersistence().get(sq);

			// Reads COMPONENT_NAME from the first Page_Component row and returns it HTML-encoded.
			return IAMEncoder.encodeHTML((String)pageCompDO.getRow("Page_Component").get("COMPONENT_NAME"));
		}
        // Covers every type that is neither list nor nview. The original, not lower-cased,
        // VARIABLE_TYPE is passed; the string mapping upper-cases it itself.
        return getVariableDatatypeInReverse(isWorkflowTempVar, datatype);
    }
	
	/**
	 * The match is exact and case-sensitive, and the default is "STRING". So "long" gives
	 * "BIGINT", but "Long", "int" or any other value gives "STRING".
	 */
	public static String getPrimitiveDatatype(String datatype) 
	{
		String toReturn = "STRING";
		if(datatype.equals("long"))
        {
            toReturn = "BIGINT";
        } 
        else if(datatype.equals("float"))
        {
            toReturn = "DECIMAL";
        } 
        else if(datatype.equals("date"))
        {
            toReturn = "TIMESTAMP";
        } 
        else if(datatype.equals("bool"))
        {
            toReturn = "BOOLEAN";
        }
		return toReturn;
	}
	
	/**
	 * Maps an expression type code to a script type name. The codes match those returned by
	 * getExpressionPersonality: a String_Expressions row yields 33, which maps back to "string",
	 * and a List_Expressions row yields 1200, which maps to "list". A code not listed here,
	 * including 278 from Xml_Node_Expressions, gives an empty string.
	 */
	private static String getVariableDatatypeInReverse(boolean isWorkflowTempVar, int exptype)
    {
        String toReturn = "";
        if(exptype == 34)
            {
                toReturn = "float";
            }
        else if(exptype == 212)
            {
                toReturn = "int";
            }
        else if(exptype == 213)
            {
                toReturn = "float";
            }
        else if(exptype == 33)
            {
                toReturn = "string";
            }
        else if(exptype == 32)
            {
                toReturn = "bool";
            }
        else if(exptype == 351)
            {
                toReturn = "date";
            }
        else if(exptype == 352)
            {
                toReturn = "pattern";
            } 
        else if(exptype == 353)
        {
            toReturn = "collection";
        }    
        else if(exptype == 1200)
        {
            toReturn = "list";
        }    
        else if(exptype == 502)
        {
            toReturn = "map";
        }    
            
        else if(exptype == 290)
        {
            toReturn = "nview";
        }
		return toReturn;
		
    }
	
	/**
     * Maps an expression type code to its script datatype name.
     * @param exptype expression type code
     * @return the datatype name, or an empty string if the code is unknown
     */
    public static String getVariableDatatypeInReverse(int exptype) 
    {
		return getVariableDatatypeInReverse(false, exptype);			
    }
    
	/**
	 * Chooses the code only from the row's table name, with exact matching. The codes are the ones
	 * getVariableDatatypeInReverse(int) translates back to names. A row from any table not listed
	 * throws a generic Exception instead of returning a default.
	 */
	public static int getExpressionPersonality(Row expressionRow) throws Exception {
		if(expressionRow.getTableName().equals("Numeric_Expressions"))
        {
            return 34;
        }	
		if(expressionRow.getTableName().equals("Integral_Expressions"))
        {
            return 212;
        }	
		if(expressionRow.getTableName().equals("Decimal_Expressions"))
        {
            return 213;
        }	
		if(expressionRow.getTableName().equals("String_Expressions"))
        {
            return 33;
        }	
		if(expressionRow.getTableName().equals("Time_Expressions"))
        {
            return 351;
        }	
		if(expressionRow.getTableName().equals("Boolean_Expressions"))
        {
            return 32;
        }	
		if(expressionRow.getTableName().equals("Pattern_Expressions"))
        {
            return 352;
        }
		if(expressionRow.getTableName().equals("Coll_Expressions"))
        {
            return 353;
        }	
		if(expressionRow.getTableName().equals("List_Expressions"))
        {
            return 1200;
        }
		if(expressionRow.getTableName().equals("Map_Expressions"))
        {
            return 502;
        }
       
        if(expressionRow.getTableName().equals("Xml_Node_Expressions"))
        {
            return 278;
        }	

		if(expressionRow.getTableName().equals("DataObj_Expressions"))
        {
            return 290;
        }	

        throw new Exception("Unknown Expression Table/Type");  
	}
	
	/**
	 * Queries uncached persistence for Workflow_Statements rows whose WORKFLOW_UNIT_ID is the
	 * template ID. It returns WORKFLOW_TEMPLATE_ID of the first row the iterator gives, or null
	 * when there are none.
	 */
	public static Long getWorkflowTemplateIDFromTemplateID(Long templateID) throws DataAccessException
	{
		Criteria criteria = new Criteria(new Column("Workflow_Statements", "WORKFLOW_UNIT_ID"), templateID, 0);
        DataObject dataObject = AppCreatorUtil.getPersistence().get("Workflow_Statements", criteria);
        Iterator itr = dataObject.getRows("Workflow_Statements");
        if(itr.hasNext())
        {
            Row row = (Row) itr.next();
            return (Long) row.get("WORKFLOW_TEMPLATE_ID");
        }
        else
        {
        	return null;
        }
	}
   /**
    * Same as the three-argument form with includeCurrentApp set to true, so a workflow in the
    * current app is prefixed with "thisapp".
    */
   public static String getAppWorkflowName(Long currentAppID, Long workflowID) throws DataAccessException {
            return getAppWorkflowName(currentAppID, workflowID, true);
   }

    /**
     * Builds a dotted name of the form app.path.workflow from the WebApplication,
     * Application_Workflows, Workflow_Templates and Workflow_Path rows. Apps excluded by
     * AppCreatorUtil.filterBasicExcludableAppsCriteria() are left out.
     */
    public static String getAppWorkflowName(Long currentAppID, Long workflowID, boolean includeCurrentApp) throws DataAccessException {
        List tableList = new ArrayList();
        tableList.add("WebApplication");
        tableList.add("Application_Workflows");
        tableList.add("Workflow_Templates");
        tableList.add("Workflow_Path");

        Criteria crit = AppCreatorUtil.filterBasicExcludableAppsCriteria();
        crit = crit.and(new Criteria(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"), workflowID, 0));
        DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList, crit);

        // No WebApplication row means the workflow was not found under the filter, and null is
        // returned.
        if(dataObject.containsTable("WebApplication")){
            String fullWorkflowName = "";
            String linkName = "";

            // For example, a workflow "notify" under path "hr.tasks" gives
            // "thisapp.hr.tasks.notify" when it belongs to currentAppID. In another app it gives
            // the app name from AppScriptUtil.getDelugeAppNameFromLinkName(), followed by the same
            // suffix.
            if(currentAppID.equals(dataObject.getRow("WebApplication").get("APPLICATION_ID"))){
                // Callers that want names relative to the current app get an empty string rather
                // than null, so they can tell "same app" apart from "not found".
                if(!includeCurrentApp) {
                    return "";
                }

                linkName = "thisapp";
            }
            else {
                linkName = AppScriptUtil.getDelugeAppNameFromLinkName((String)dataObject.getRow("WebApplication").get("LINK_NAME"));
            }

            String path = (String)dataObject.getRow("Workflow_Path").get("PATH");
            String workflowName = (String)dataObject.getRow("Workflow_Templates").get("WORKFLOW_NAME");

            // An empty path drops the middle segment, giving "thisapp.notify" instead of a name
            // with two dots.
            if(path.equals("")){
                return linkName + "." + workflowName ;
            }
            else{
                return linkName + "." + path + "." + workflowName;
            }
        }
        return null;

    }
	
    /**
     * Deduplicates in place and keeps the first occurrence of each element in its original order.
     * For example, [a, b, a, c, b] becomes [a, b, c]. Equality follows the elements' equals
     * through List.contains, so the cost grows with the square of the list size. The caller's list
     * object is cleared and refilled rather than replaced.
     */
    public static void removeDuplicates(List orgList) {

		List valueList = new ArrayList();
		
		for(int i=0;i<orgList.size();i++) {
			if(!valueList.contains(orgList.get(i))) {
				valueList.add(orgList.get(i));
			}
		}
		orgList.clear();
		orgList.addAll(valueList);

    }



	/**
	 * Joins DataObj_Variables to Personality_Variables on TEMPLATE_ID and VARIABLE_NAME, filtered
	 * by personality name. It returns the TEMPLATE_ID of each matching variable row. The same
	 * template appears once per matching variable, so the list can contain repeats.
	 */
	public static List getWorkflowsUsingPersonality(Object persName) throws DataAccessException {
		List workflowList = new ArrayList();

	    SelectQuery query = new SelectQueryImpl(new Table("DataObj_Variables"));
	    Column column = new Column("DataObj_Variables","*");
	    query.addSelectColumn(column);
	    String baseCols[] = {"TEMPLATE_ID", "VARIABLE_NAME"};
	    String refCols[] = {"TEMPLATE_ID", "VARIABLE_NAME"};
	    Join j = new Join("DataObj_Variables", "Personality_Variables", baseCols, refCols, 2);
	    query.addJoin(j);
	  
	    Criteria criteria = new Criteria(new Column("Personality_Variables", "PERSONALITY_NAME"), persName, 0);
	    query.setCriteria(criteria);
            
        DataObject dO = AppCreatorUtil.getPersistence().get(query);
        Iterator iterator = dO.getRows("DataObj_Variables");
        while(iterator.hasNext()){
        	Row row = (Row)iterator.next();
        	Object value = row.get("TEMPLATE_ID");
        	workflowList.add(value);
        }
	    return workflowList;
	}
	  
	/**
	 * Finds the Templates row whose TEMPLATE_ID equals the workflow template's
	 * WORKFLOW_TEMPLATE_ID, looking only inside the given DataObject.
	 */
	public static Row getTemplatesForWorkFlowTemplatesRow(DataObject dataObject, Row wfTemplatesRow) throws Exception {
		Row templatesRow = new Row("Templates");
		
		templatesRow.set("TEMPLATE_ID", wfTemplatesRow.get("WORKFLOW_TEMPLATE_ID"));
		
		templatesRow = dataObject.getRow("Templates", templatesRow);
		return templatesRow;
	}
	
	/**
	 * Looks first in the caller's DataObject and queries persistence only when the
	 * Relvars_To_Tables row is not there. In-memory rows that are not yet stored are therefore
	 * still found.
	 */
	public static String getRelvarTablename(DataObject dataObject, Row relvarsRow) throws Exception {
		Row relVar = new Row("Relvars_To_Tables");
		relVar.set("RELVAR_ID", relvarsRow.get("RELVAR_ID"));
		Row relvars_To_TableRow = dataObject.findRow(relVar);
		if (relvars_To_TableRow == null) {
			DataObject dObject = AppCreatorUtil.getPersistence().get("Relvars_To_Tables", relVar);
			relvars_To_TableRow = dObject.getRow("Relvars_To_Tables",relVar);
		}	
		return (String)relvars_To_TableRow.get("TABLE_NAME");
	}
	
	/**
	 * Returns MODULE_NAME of every WorkEngine_Config row, in the order the DataObject gives them.
	 */
	public static List getAllModules() throws DataAccessException{
		ArrayList list = new ArrayList();
	    Table tb = new Table("WorkEngine_Config");
	    SelectQuery query = new SelectQueryImpl(tb);
	    Column cc = new Column("WorkEngine_Config","*");  
	    query.addSelectColumn(cc);
	    DataObject bv = AppCreatorUtil.getPersistence().get(query);
	    Iterator it = bv.getRows("WorkEngine_Config");

	    while(it.hasNext()){
	    	Row tempRow = (Row) it.next();
	    	String name = (String) tempRow.get("MODULE_NAME");
	    	list.add(name);
	    }
	    return list;
	}
    
    /**
     * The module name selects which DataDictionary holds the table's definition in getNoOfColumns
     * and getColumns.
     */
    private static String getModule(String tableName) throws MetaDataException{
    	return MetaDataUtil.getModuleNameOfTable(tableName);
    }

	/**
	 * The membership test is exact and case-sensitive. The dominant table counts too, because
	 * getConstituentTableForUserTablePers puts it first in the list.
	 */
	static boolean isConstituentTable (String persName, String tableName) throws Exception {
		List constTableNameList = getConstituentTableForUserTablePers(persName);
		
		if (constTableNameList.contains(tableName)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * persName must be a numeric form ID, since it is parsed with new Long and a non-numeric value
	 * throws NumberFormatException. This is the cached-persistence counterpart of the deprecated
	 * getDominantTableForUserTablePers and does not log.
	 */
	public static String getDominantTable(String persName) throws DataAccessException{
		
        SelectQuery query = new SelectQueryImpl(new Table("Form"));
        query.addSelectColumn(new Column(null,"*"));
        query.setCriteria(new Criteria(new Column("Form", "FORM_ID"), new Long(persName), 0));
        DataObject dataObj = AppCreatorUtil.getCachedPer().get(query);
        Row formRow = dataObj.getRow("Form");
        return (String) formRow.get("TABLE_NAME");
	}
	
	
	/**
	 * Counts the column names in the table's definition, taken from the DataDictionary of the
	 * module that owns the table.
	 */
	public static int getNoOfColumns(String tableName) throws Exception {
		DataDictionary d = MetaDataUtil.getDataDictionary(getModule(tableName));
		TableDefinition td = d.getTableDefinitionByName(tableName);
		List colList = td.getColumnNames();
		return colList.size();
	}
	
	/**
	 * Returns the column-name list from the table's definition as that definition gives it.
	 */
	public static List getColumns(String tableName) throws Exception {
		DataDictionary d = MetaDataUtil.getDataDictionary(getModule(tableName));
		TableDefinition td = d.getTableDefinitionByName(tableName);
		List colList = td.getColumnNames();
		return colList;
	}

	
	/**
	 * Reads the Relvars_WEL row that matches both the workflow template ID and the relvar ID, and
	 * returns its RELVAR_NAME.
	 */
	public static String getUserGivenRelvarName(Long wfTemplateID, Long relVarID) throws Exception {
		
		Table tb = new Table("Relvars_WEL");
        SelectQuery query = new SelectQueryImpl(tb);
        Column cc = new Column("Relvars_WEL","*");
        query.addSelectColumn(cc);
        Object criteriaValue = wfTemplateID;
        Column column = new Column("Relvars_WEL", "WORKFLOW_TEMPLATE_ID");
        Criteria criteria = new Criteria(column, criteriaValue, 0);
        criteriaValue = relVarID;
        column = new Column("Relvars_WEL", "RELVAR_ID");
        criteria = criteria.and(new Criteria(column, criteriaValue, 0));
        query.setCriteria(criteria);
        DataObject tt = AppCreatorUtil.getPersistence().get(query);
        Row row = tt.getRow("Relvars_WEL");
        return (String) row.get("RELVAR_NAME");
	}
	
	/**
	 * Looks up the Template_Data row keyed by template ID and variable name in the given
	 * DataObject and returns its IS_ARRAY flag.
	 */
	public static Boolean isArray(DataObject dataObject, Object templateID, Object varName) throws Exception {
		Row template_DataRow = new Row("Template_Data");
		template_DataRow.set("TEMPLATE_ID", templateID);
		template_DataRow.set("VARIABLE_NAME", varName);
    	template_DataRow = dataObject.getRow("Template_Data", template_DataRow);
    	return (Boolean)template_DataRow.get("IS_ARRAY");

	}
	
	/**
	 * True only when tableName already has an accepted entry and that entry's recorded column
	 * equals colName, compared case-sensitively.
	 */
	private static boolean isMatchesTableCol(HashMap constTablesAccepted, String tableName, String colName) {
		if (constTablesAccepted.get(tableName) != null){
			HashMap tempHash = (HashMap) constTablesAccepted.get(tableName);
			String tempColName = (String) tempHash.get("colName");
			if (colName.equals(tempColName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Scans each foreign key of tableName and each column within it. It returns at the first
	 * column whose master table and referenced column match an accepted entry. The result records
	 * the local column and the relation: "One-To-One" when that column is the table's only
	 * primary-key column, otherwise "One-To-Many". It returns null when no column links to an
	 * accepted table, including when the table has no foreign keys.
	 */
	private static HashMap getColRelatedToTables(String tableName, HashMap constTablesAccepted) throws MetaDataException,
			WELParserException {
		TableDefinition tableDfn = MetaDataUtil.getTableDefinitionByName(tableName);
		if(tableDfn==null){
			throw new WELParserException("Table " + tableName + " not defined");
		}
		PrimaryKeyDefinition pk = tableDfn.getPrimaryKey();
		List pkList = pk.getColumnList();
		if (tableDfn.getForeignKeyList() != null) {
			List fkList = tableDfn.getForeignKeyList();
			for (int fkIndex = 0; fkIndex < fkList.size(); fkIndex++) {
				ForeignKeyDefinition fkDfn = (ForeignKeyDefinition) fkList.get(fkIndex);
				String masterTable = fkDfn.getMasterTableName();
				List fColList = fkDfn.getForeignKeyColumns();
				for (int k = 0; k < fColList.size(); k++) {
					ForeignKeyColumnDefinition fkcd = (ForeignKeyColumnDefinition) fColList.get(k);
					String localCol = fkcd.getLocalColumnDefinition().getColumnName();
					String refCol = fkcd.getReferencedColumnDefinition().getColumnName();
					if (isMatchesTableCol(constTablesAccepted, masterTable,refCol)) {
						HashMap tempHash = new HashMap();
						tempHash.put("colName", localCol);
						if (pkList.contains(localCol) && pkList.size()==1) {
							tempHash.put("relation", "One-To-One");
						} else {
							tempHash.put("relation", "One-To-Many");
						}
						return tempHash;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Starts with the dominant table, accepted under its first primary-key column as "One-To-One".
	 * Each pass then accepts the first pending table that getColRelatedToTables can link to a
	 * table already accepted. A pass that accepts nothing throws and lists the tables left over,
	 * so each pass shrinks the pending list by one or ends the loop.
	 */
	private static HashMap getPersColsAndRelation(String domTableName, List constTables) throws MetaDataException, WELParserException {
		HashMap constTablesAccepted = new HashMap();
		
		TableDefinition td = MetaDataUtil.getTableDefinitionByName(domTableName);
		PrimaryKeyDefinition pk = td.getPrimaryKey();
		List pkList = pk.getColumnList();
		
		String pkName = (String) pkList.get(0);
		HashMap tempHash = new HashMap();
		tempHash.put("colName", pkName);
		tempHash.put("relation", "One-To-One");
		constTablesAccepted.put(domTableName, tempHash);
		
		// Removes the dominant table from the caller's own list, so callers see the list changed
		// after this call.
		if (constTables.contains(domTableName)) {
			int index = constTables.indexOf(domTableName);
			constTables.remove(index);
		}
		
		List constTablesPending = new ArrayList(constTables);
		
		// The order matters. For example, dominant A has primary key ID, B has an A_ID column
		// referencing A.ID, and C references B.A_ID. With pending list [C, B], the first pass
		// skips C and accepts B under A_ID. The second pass then accepts C, because B's recorded
		// column is now A_ID.
		while (constTablesPending.size()>0) {
			int listSize = constTablesPending.size();
			for(int i=0;i < constTablesPending.size();i++) {
				String tableName = (String) constTablesPending.get(i);
				if (getColRelatedToTables(tableName, constTablesAccepted) != null) {
					constTablesAccepted.put(tableName, getColRelatedToTables(tableName, constTablesAccepted));
					// The break restarts the scan from the front after each acceptance, so a table
					// passed over earlier is tried again once new tables are accepted.
					constTablesPending.remove(i);
					break;
				}
			}
			if (listSize == constTablesPending.size()) {
				throw new WELParserException("The following tables cannot be related to PK of DominantTable:\n"+constTablesPending);
			}
		}
		return constTablesAccepted;
	}
	
	/**
	 * The result map is discarded; the call only throws when a table is undefined or cannot be
	 * linked. Like getPersColsAndRelation, it removes domTableName from constTables.
	 */
	public static void validateTablesForPersonality(String domTableName, List constTables) throws MetaDataException, WELParserException{
		getPersColsAndRelation(domTableName, constTables);
	}

	
	/**
	 * Rebuilds the whole relation map for the personality and reads the entry for tableName. The
	 * dominant table is always "One-To-One". A table outside the personality throws before any
	 * metadata is read.
	 */
	static boolean isOneToOne(String persName, String tableName) throws Exception {
		
		if (!isConstituentTable(persName, tableName)) {
			throw new Exception(tableName+" is not a part of Personality "+persName);
		}

		String domTable = getDominantTableForUserTablePers(persName);
		List constTableNameList = getConstituentTableForUserTablePers(persName);
		HashMap tablesHash = getPersColsAndRelation(domTable, constTableNameList); 
		HashMap tableHash = (HashMap) tablesHash.get(tableName);
		String relation = (String) tableHash.get("relation");
	
		if (relation.equals("One-To-One")) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * True only when exactly one constituent table, the dominant table included, has a column with
	 * this exact name. For example, a column in no table or in two tables gives false, and a
	 * column in one table gives true.
	 */
	public static boolean isColumnUniqueInPersonality(String persName, String columnName) throws MetaDataException, DataAccessException
	{
		boolean toReturn = false;
		List constTablesList = getConstituentTableForUserTablePers(persName);
		int i =0;
		for(int k =0;k < constTablesList.size();k++){
			TableDefinition td = MetaDataUtil.getTableDefinitionByName((String) constTablesList.get(k));
			List columnNamesList = td.getColumnNames();
			if(columnNamesList.contains(columnName)){
				i++;
				toReturn = true;
			}
		}
		if(i>1){
			toReturn = false;
		}
		return toReturn;
	}

    /**
     * Runs two queries that differ only in the operator table, Selection_Operator and then
     * Projection_Operator. Each collects RELVAR_ID of the views built on relvars of the named
     * table. Results are appended in that order without deduplication, so a view reachable both
     * ways appears twice.
     */
    public static List getRelvarToViewsFromTable(String tableName) throws DataAccessException{
    	List tempList = new ArrayList();
    	
    	Table table1 = new Table("Relvars_To_Tables");
    	SelectQuery query1 = new SelectQueryImpl(table1);
    	Column column1 = new Column("Relvars_To_Views", "*");
    	query1.addSelectColumn(column1);
    	String[] baseTableColumns1 = {"RELVAR_ID"};
    	String[] refTableColumns1 = {"INPUT_RELVAR_ID"};
    	Join jon1 = new Join("Relvars_To_Tables", "Selection_Operator", baseTableColumns1, refTableColumns1, 2);
    	query1.addJoin(jon1);
    	String[] baseTableColumns2 = {"VIEW_ID"};
    	String[] refTableColumns2 = {"VIEW_ID"};
    	jon1 = new Join("Selection_Operator", "Relvars_To_Views", baseTableColumns2, refTableColumns2, 2);
    	query1.addJoin(jon1);
    	Criteria criteria1 = new Criteria(new Column("Relvars_To_Tables", "TABLE_NAME"), tableName, 0);
    	query1.setCriteria(criteria1);
    	
    	DataObject tt1 = AppCreatorUtil.getPersistence().get(query1);            	

    	Iterator itr1 = tt1.getRows("Relvars_To_Views");
    	while(itr1.hasNext()) {
    		Row row = (Row) itr1.next();
    		tempList.add(row.get("RELVAR_ID") );
    	}
    	
		table1 = new Table("Relvars_To_Tables");
    	query1 = new SelectQueryImpl(table1);
    	column1 = new Column("Relvars_To_Views", "*");
    	query1.addSelectColumn(column1);
    	String[] baseTableColumns3 = {"RELVAR_ID"};
    	String[] refTableColumns3 = {"INPUT_RELVAR_ID"};
    	jon1 = new Join("Relvars_To_Tables", "Projection_Operator", baseTableColumns3, refTableColumns3, 2);
    	query1.addJoin(jon1);
    	String[] baseTableColumns4 = {"VIEW_ID"};
    	String[] refTableColumns4 = {"VIEW_ID"};
    	jon1 = new Join("Projection_Operator", "Relvars_To_Views", baseTableColumns4, refTableColumns4, 2);
    	query1.addJoin(jon1);
    	criteria1 = new Criteria(new Column("Relvars_To_Tables", "TABLE_NAME"), tableName, 0);
    	query1.setCriteria(criteria1);
    	
    	tt1 = AppCreatorUtil.getPersistence().get(query1);            	

    	itr1 = tt1.getRows("Relvars_To_Views");
    	while(itr1.hasNext()) {
    		Row row = (Row) itr1.next();
    		tempList.add(row.get("RELVAR_ID") );
    	}

    	return tempList;
    }

	/**
	 * A relvar that is a view has no Relvars_To_Tables row. In that case it follows the view's
	 * Selection_Operator to its input relvar and returns that relvar's table row. Everything is
	 * read from the given DataObject, and the tableName argument does not affect the result.
	 */
	public static Row getRelvarToTableRow(DataObject dataObject, Row relvarsRow, String tableName) throws DataAccessException {
		Row returnRelvarToTableRow = dataObject.getRow("Relvars_To_Tables", relvarsRow);
		if (returnRelvarToTableRow == null){
			Row relvarViewRow = dataObject.getRow("Relvars_To_Views", relvarsRow);
			Criteria cr = new Criteria(new Column("Selection_Operator","VIEW_ID"), relvarViewRow.get("VIEW_ID"), 0);
			Row selectionRow = dataObject.getRow("Selection_Operator", cr);
			cr = new Criteria(new Column("Relvars_To_Tables","RELVAR_ID"), selectionRow.get("INPUT_RELVAR_ID"), 0);
			return dataObject.getRow("Relvars_To_Tables", cr);
		} else { 
			return returnRelvarToTableRow;
		}
	}

	/**
	 * Links the relvar to the path by adding a Path_For_Relvar row to the DataObject; nothing is
	 * written to persistence here.
	 */
	public static void addToPathForRelvars_Table(Row pathRow, Row relvarsToTableRow, DataObject dataObject) throws DataAccessException {
		Row pathForRelvarRow = new Row("Path_For_Relvar");
		pathForRelvarRow.set("PATH_ID", pathRow.get("PATH_ID"));
		pathForRelvarRow.set("RELVAR_ID", relvarsToTableRow.get("RELVAR_ID"));
		dataObject.addRow(pathForRelvarRow);  
	}
	
	/**
	 * A null context type adds nothing. Otherwise the text value is converted by
	 * WorkEngineUtil.getModelValueForCriteria before it is stored in CONTEXT_TYPE.
	 */
	public static void addToRelvarsContext(DataObject dataObject, Row relvarsToTableRow, String contextType) throws DataAccessException {
		if (contextType != null) {
			Row relvarsContextRow = new Row("Relvars_Context");
			relvarsContextRow.set("RELVAR_ID", relvarsToTableRow.get("RELVAR_ID"));
			relvarsContextRow.set("CONTEXT_TYPE", WorkEngineUtil.getModelValueForCriteria(contextType));
			dataObject.addRow(relvarsContextRow); 
		}
	}

	/**
	 * Returns the text after the last dot, for example "app.hr.notify" gives "notify"; a name with
	 * no dot is returned whole.
	 */
	public static String getWorkflowName(String fullWorkflowPath) {
		if(fullWorkflowPath.lastIndexOf(".")==-1) {
			return fullWorkflowPath;
		}
		return fullWorkflowPath.substring(fullWorkflowPath.lastIndexOf(".")+1,fullWorkflowPath.length());
	}

    /**
     * Compares case-insensitively, so "Orders" matches "ORDERS". Elements are cast to String, so a
     * list holding other types throws ClassCastException.
     */
    public static boolean contains(List list, String element){
            for(int i=0;i<list.size();i++){
                    if(element.equalsIgnoreCase((String)list.get(i))){
                            return true;
                    }
            }
            return false;
    }
    
    /**
     * Casts the table definition's column-name list to ArrayList.
     */
    public static ArrayList getColNameList(String tableName) throws MetaDataException{
    		
    		TableDefinition tableDfn = MetaDataUtil.getTableDefinitionByName(tableName);
    		List colNamesList = tableDfn.getColumnNames();
    		
    		return (ArrayList) colNamesList;
    }
    
    /**
     * Keeps overwriting the result while iterating, so it returns the last matching
     * DataObj_Variables row in iteration order, or null when no row has that variable name.
     */
    public static Row getLastDataObjectRow(DataObject dataObject, String varName) throws Exception {
    	Row dataObj_VariableRow = null;
    	Iterator itr = dataObject.getRows("DataObj_Variables",(new Criteria(new Column("DataObj_Variables", "VARIABLE_NAME"), varName, 0)));
    	while(itr.hasNext()) {
    		dataObj_VariableRow = (Row) itr.next();
    	}
    	return dataObj_VariableRow;
    }

	/**
	 * Chains three in-memory lookups: the workflow template gives its Templates row, that row plus
	 * the variable name gives the Template_Data row, and that row's key fields find the
	 * DataObj_Variables row.
	 */
	public static Row getDOVariableRowFowGivenWorkFlowTemplate(DataObject dataObject, Row wfTemplatesRow, String persInstName) throws Exception {
		Row doVariableRow = new Row("DataObj_Variables"); 
		
		Row templatesRow = getTemplatesForWorkFlowTemplatesRow(dataObject, wfTemplatesRow);
		
		Row templateDataRow = getTemplateDataForGivenTemplateRow(dataObject, templatesRow,persInstName);
		
		doVariableRow.set("TEMPLATE_ID", templateDataRow.get("TEMPLATE_ID"));
		doVariableRow.set("VARIABLE_NAME", templateDataRow.get("VARIABLE_NAME"));
		
		doVariableRow = dataObject.getRow("DataObj_Variables", doVariableRow);
		
		return doVariableRow;

	}
	
	/**
	 * Builds a probe row keyed by TEMPLATE_ID and VARIABLE_NAME and looks it up in the given
	 * DataObject only.
	 */
	public static Row getTemplateDataForGivenTemplateRow(DataObject dataObject, Row templatesRow, String persInstName) throws Exception {
		Row templateDataRow = new Row("Template_Data"); 
		templateDataRow.set("TEMPLATE_ID", templatesRow.get("TEMPLATE_ID"));
		templateDataRow.set("VARIABLE_NAME", persInstName);
		
		templateDataRow = dataObject.getRow("Template_Data", templateDataRow);
		
		return templateDataRow;
	}

	/**
	 * Method to get TableName
	 * @param persName -- PersonalityName
	 * @return -- DominantTable of Personality
	 * @throws DataAccessException 
	 */
	@Deprecated
	public static String getDominantTableForUserTablePers(String persName) throws DataAccessException {
    	// The exception is never thrown; it is passed to the logger only so each use records a
    	// stack trace.
    	out.log(Level.SEVERE, "Dynamic personality dependent code in use", new Exception("Dynamic personality dependent code in use"));
		
		SelectQuery query = new SelectQueryImpl(new Table("Form"));
        query.addSelectColumn(new Column(null,"*"));
        query.setCriteria(new Criteria(new Column("Form", "FORM_ID"), new Long(persName), 0));
        // Same query as getDominantTable, but it uses uncached persistence.
        DataObject dataObj = AppCreatorUtil.getPersistence().get(query);        
        Row formRow = dataObj.getRow("Form");        
        return (String) formRow.get("TABLE_NAME");
	}
	
	@Deprecated
	public static List getConstituentTableForUserTablePers(String persName) throws DataAccessException {
    	out.log(Level.SEVERE, "Dynamic personality dependent code in use", new Exception("Dynamic personality dependent code in use"));
		
        SelectQuery query = new SelectQueryImpl(new Table("Form"));
        query.setCriteria(new Criteria(new Column("Form", "FORM_ID"), new Long(persName), 0));
        query.addJoin(new Join("Form", "Form_Component", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 1));
        query.addJoin(new Join("Form_Component", "Form_Select", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        query.addJoin(new Join("Form_Select", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
        query.addSelectColumn(new Column("Form","*"));
        query.addSelectColumn(new Column("Form_Select_Option","*"));
        DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
        List returnList = new ArrayList();
        
        Row formRow = dataObj.getRow("Form");
        returnList.add((String) formRow.get("TABLE_NAME"));
        Iterator<Row> iter = dataObj.getRows("Form_Select_Option");
        while (iter.hasNext()) {
            returnList.add(iter.next().get("TABLE_NAME"));
        }
        return returnList;
	}
}
