/*
 * Static helpers for the workflow script layer. They turn script type and operator names into the
 * internal type strings and integer codes, parse date constants, and resolve workflow names
 * against applications and namespaces. They also decide whether a table can be reached from the
 * tables in scope through stored foreign-key paths, and they check or re-point every caller when a
 * workflow is replaced or deleted. Most lookups go through AppCreatorUtil, using either the plain
 * or the cached persistence handle, and results come back as Rows, DataObjects or small Hashtable
 * records keyed by strings such as "isvalid", "namespace" or "callingworkflowid". Path checks
 * report through a caller-supplied Hashtable keyed by PATHID and REASON_FOR_PATHFAILURE.
 * modifyWorkflowAccess gathers all references into one DataObject, edits and validates it in
 * memory, and writes it back in a single update.
 */
package com.adventnet.appcreator.wel.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ScheduleUtil;
import com.adventnet.appcreator.wel.gensrc.WorkFlowStructureImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import com.adventnet.appcreator.wel.exception.PathValidationException;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.welobj.IteratorTask;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.persistence.DataAccess;
import java.util.Enumeration;
import com.adventnet.appcreator.populate.PopulateException;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.adventnet.appcreator.populate.deluge.PopulateDelugeTaskTemplates;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.Persistence;

public class WELUtil {

    static int printTaskInt = 0;
    public static String instanceID = "instanceid103403503-!22-y33";
    public static String templateID = "templateid103403503-!22-y33";

    /**
     * Package-private constructor; every member of the class is static, so instances serve no
     * purpose.
     */
    WELUtil() {}

    /**
     * Works only on rows already held in dataObject, and nothing is fetched here. It returns the
     * Path_Definition row named pathName when that path also has a Rename_Table_In_Path row for
     * tableName, and null when it has none.
     */
    public static Row getPathRow(DataObject dataObject, String pathName, String tableName) throws DataAccessException {
        Criteria criteria = new Criteria(new Column("Path_Definition", "PATH_NAME"), pathName, 0);
        
        Row pathRow = dataObject.getRow("Path_Definition", criteria);
        // The path itself must be present in dataObject: its PATH_ID is read without a null check,
        // so an unknown pathName fails here instead of returning null.
        Criteria crit1 = new Criteria(new Column("Rename_Table_In_Path", "PATH_ID"), pathRow.get("PATH_ID"), 0);
        Criteria crit2 = new Criteria(new Column("Rename_Table_In_Path", "TABLE_NAME"), tableName, 0);
        Criteria crit = crit1.and(crit2);
        Row renameTableInRow = dataObject.getRow("Rename_Table_In_Path", crit);
        // A defined path that never renames tableName counts as not applicable, so the caller gets
        // null just as it would for a missing rename row.
        if(renameTableInRow == null) {
            return null;
        }
        return pathRow;
    }

    
    /**
     * Resolves the full workflow name through getAppWorkflowID and reads that template's
     * Template_Data rows. It maps each VARIABLE_NAME to the script-level type name that
     * CommonUtil.getVariableDatatypeInReverse gives for the stored VARIABLE_TYPE.
     */
    public static HashMap getTemplateVariables(String fullWorkflowName) throws Exception {
        Long wfID = getAppWorkflowID(fullWorkflowName);
        Table tb = new Table("Template_Data");
        SelectQuery query = new SelectQueryImpl(tb);
        Column cc = new Column("Template_Data", "*");
        query.addSelectColumn(cc);
        String[] baseTableColumns = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
        String[] refTableColumns = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
        // The join on both TEMPLATE_ID and VARIABLE_NAME pairs each data row with its own variable
        // row, and the sort column added below needs that pairing.
        Join j = new Join("Template_Data", "Template_Variables", baseTableColumns, refTableColumns, 2);
        query.addJoin(j);
        
        Column c = new Column("Template_Data", "TEMPLATE_ID");
        Criteria ct = new Criteria(c, wfID, 0);
        query.setCriteria(ct);
        // Rows are requested in SEQUENCE_ID order, but the result is a HashMap, so that order is
        // not kept in the map's iteration order.
        query.addSortColumn(new SortColumn(new Column("Template_Variables", "SEQUENCE_ID"), true));
        DataObject bv = AppCreatorUtil.getPersistence().get(query);
        Iterator iterator = bv.getRows("Template_Data");
        HashMap toReturnHash = new HashMap();
        while (iterator.hasNext()) {
            Row templateDataRow = (Row) iterator.next();
            String varName = (String) templateDataRow.get("VARIABLE_NAME");
            String varType = (String) templateDataRow.get("VARIABLE_TYPE");
            // If a variable name repeats, the later row overwrites the earlier entry.
            toReturnHash.put(varName, CommonUtil.getVariableDatatypeInReverse(varType));
        }
        return toReturnHash;
    }

    

    /**
     * Renames a workflow's template to "<name>_<id>", sets its description to "Backup file", and
     * writes Templates.NAME and Workflow_Templates.WORKFLOW_NAME in one persistence update. The ID
     * passed in is returned unchanged.
     */
    public static Long renameWorkflow(Long workflowID) throws DataAccessException {
        String workflowName = CommonUtil.getWorkflowNameWithoutNSpace(workflowID);
        String newName = workflowName + "_" + workflowID;
        // Keeps the new name under 100 characters. A name long enough to reach this branch already
        // has at least 80 characters, since a Long ID has at most 19 digits, so cutting it to 20
        // is always in range. Example: a 95-character name with ID 12345 gives 101 characters and
        // becomes the first 20 characters plus "_12345", 26 in all.
        if(newName.length()>99)
        {
            newName=newName.substring(0, 20)+"_"+workflowID;
        }
        Table tb = new Table("Workflow_Templates");
        SelectQuery query = new SelectQueryImpl(tb);
        Column cc1 = new Column("Templates", "*");
        Column cc2 = new Column("Workflow_Templates", "*");
        
        query.addSelectColumn(cc1);
        query.addSelectColumn(cc2);
        
        String[] baseTableColumns = new String[] { "WORKFLOW_TEMPLATE_ID" };
        String[] refTableColumns = new String[] { "TEMPLATE_ID" };
        // Workflow_Templates.WORKFLOW_TEMPLATE_ID is joined to Templates.TEMPLATE_ID, so one query
        // brings back both rows that must carry the new name.
        Join j = new Join("Workflow_Templates", "Templates", baseTableColumns, refTableColumns, 2);
        query.addJoin(j);
        
        Column c = new Column("Templates", "TEMPLATE_ID");
        Column c1 = new Column("Templates", "NAME");
        Criteria ct = new Criteria(c, workflowID, 0);
        query.setCriteria(ct);
        DataObject templatesDO = AppCreatorUtil.getPersistence().get(query);
        // The workflow must exist. Both rows are used without null checks, so an unknown ID fails
        // at the first set call.
        Row templatesRow = (Row) templatesDO.getRow("Templates");
        templatesRow.set("DESCRIPTION", "Backup file");
        templatesRow.set("NAME", newName);
        
        Row workflowTemplatesRow = (Row) templatesDO.getRow("Workflow_Templates");
        workflowTemplatesRow.set("WORKFLOW_NAME", newName);
        
        templatesDO.updateRow(templatesRow);
        templatesDO.updateRow(workflowTemplatesRow);
        // Both rows were marked with updateRow above, so this single update writes the template
        // and the workflow record together.
        AppCreatorUtil.getPersistence().update(templatesDO);
        return workflowID;
    }

    
    
    private static Logger logger = Logger.getLogger(WELUtil.class.getName());
    
    /**
     * Builds a task input list holding the workflow ID as text, with the type BIGINT, and hands it
     * to ScheduleUtil.scheduleNow under the task name DeleteWorkflowAsyncTask. Nothing is removed
     * here directly.
     */
    public static void deleteWorkflowSchedule(Long workflowID) throws DataAccessException {
        List defTaskInputList = new ArrayList();
        
        try {
            ScheduleUtil.getDefTaskInputList(defTaskInputList, workflowID + "", "BIGINT", workflowID + "");
            ScheduleUtil.scheduleNow(defTaskInputList, "DeleteWorkflowAsyncTask");
        } catch (Exception e) {
            // Any failure while building or scheduling the task is logged with the workflow ID and
            // swallowed, so callers see no exception from this path even though
            // DataAccessException is declared.
            logger.log(Level.SEVERE,"Exception in deleteWorkflowSchedule " + workflowID,e);
        }
    }

    
    

    /**
     * Delegates entirely to WorkFlowStructureImpl.deleteWorkflow, in the calling thread.
     */
    public static void deleteWorkflowComplete(Long workflowID) throws DataAccessException {
        WorkFlowStructureImpl.deleteWorkflow(workflowID);
        
    }

    /**
     * Looks up the Relvars row whose RELVAR_NAME equals tableName, fetching only RELVAR_ID and
     * RELVAR_NAME, and returns it. It returns null when no row matches.
     */
    public static Row getRowForTableFromDB(String tableName) throws Exception {
        Row selectedRow = new Row("Relvars");
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Relvars"));
        selectQuery.addSelectColumn(new Column("Relvars", "RELVAR_ID"));
        selectQuery.addSelectColumn(new Column("Relvars", "RELVAR_NAME"));
        Criteria c = new Criteria(new Column("Relvars", "RELVAR_NAME"), tableName, 0);
        selectQuery.setCriteria(c);
        DataObject relvarDO = AppCreatorUtil.getPersistence().get(selectQuery);
        // An empty result is checked first, because getRow on an empty DataObject would not give a
        // usable row.
        if(relvarDO.isEmpty()) {
            return null;
        }
        Row toReturnRow = relvarDO.getRow("Relvars");
        return toReturnRow;
    }

   

    /**
     * Keys for the returnHash that the path checks fill in. PATHID holds the PATH_ID found, or a
     * List of them for composite keys. REASON_FOR_PATHFAILURE holds one of the three codes below.
     */
    public static final Integer PATHID = 1;

    public static final Integer REASON_FOR_PATHFAILURE = 1000;
    /**
     * NOPATHEXISTS means no Fk_Paths row joins the tables. NO_ONO_ONE_PATHEXISTS means a path
     * exists but some pointer on it is not unique. MORE_THAN_ONE_PATHEXISTS means several Fk_Paths
     * rows join the two tables.
     */
    public static final Integer NOPATHEXISTS = 1001;
    public static final Integer NO_ONO_ONE_PATHEXISTS = 1002;
    public static final Integer MORE_THAN_ONE_PATHEXISTS = 1003;
    
    public static final long SYSTEM_CONSTANTS_TEMPLATE_ID = 0;
    
    /**
     * Translates a script type name into the internal type string, comparing fixed names without
     * regard to case. "int" and "long" both give BIGINT, "float" gives DECIMAL, "bool" gives
     * BOOLEAN, and "date" gives TIMESTAMP. Anything unrecognised gives an empty string, which the
     * two wrappers below treat as "not a plain type".
     */
    public static String getVariableDatatype(String datatype) {
        String toReturn = "";
        // The datatype must not be null; equalsIgnoreCase is called on it directly.
        if((datatype.equalsIgnoreCase("long")) || (datatype.equalsIgnoreCase("int"))) {
            toReturn = "BIGINT";
        } else if(datatype.equalsIgnoreCase("float")) {
            toReturn = "DECIMAL";
        } else if(datatype.equalsIgnoreCase("bool")) {
            toReturn = "BOOLEAN";
        } else if(datatype.equalsIgnoreCase("date")) {
            toReturn = "TIMESTAMP";
        } else if(datatype.equalsIgnoreCase("string")) {
            toReturn = "STRING";
        } else if(datatype.equalsIgnoreCase("pattern")) {
            toReturn = "PATTERN";
        } else if(datatype.equalsIgnoreCase("map")) {
            toReturn = "MAP";
        } else if(datatype.equalsIgnoreCase("xml")) {
            toReturn = "XML";
        } else if(datatype.indexOf(".") != -1) {
            // A dotted name passes through unchanged, in its original case. This test runs after
            // the fixed names, so "map" and "xml" are still translated first.
            toReturn = datatype;
        }else if(datatype.toLowerCase().contains("list")){
            // Any name containing "list", such as "list:int" or "LIST:string", also passes through
            // unchanged. The containment test is done on the lower-cased text.
            toReturn = datatype;
        } else if(datatype.equalsIgnoreCase(DataModelConstants.SUB_FORM_TYPE)){
            // The sub-form type constant maps to NVIEW; it is tested last, so a sub-form name
            // containing "list" or a dot would be passed through by the earlier branches instead.
            toReturn = "NVIEW";
        }
        return toReturn;
    }
    
    /**
     * Same mapping, with an unrecognised name such as "void" or an empty string becoming VOID.
     */
    public static String getWorkFlowReturnType(String returnType){
        String toReturn = getVariableDatatype(returnType);
        if(toReturn.equals("")){
            toReturn = "VOID";
        }
        return toReturn;
    }
    /**
     * Same mapping, but an unrecognised name falls back to the NView datatype supplied by
     * OperatorConstants rather than VOID.
     */
    public static String getNViewDataType(String returnType){
        String toReturn = getVariableDatatype(returnType);
        if(toReturn.equals("")){
            return OperatorConstants.getNViewVariableDatatype();
        }
        return toReturn;
    }
    
    // Maps an operator or function name to its internal operator code; 0 if unknown.
    public static int getOperatorInt(String operator)
    {
        // Tests run from top to bottom and the first match wins, so an earlier branch shadows any
        // later one with the same text. Symbols are compared case-sensitively, names ignoring
        // case, and an unknown operator gives 0.
        int toReturnInt=0;
        if(operator.equals("<"))
        {
            // Comparison operators use codes 11 to 16: "<" 11, ">" 12, "<=" 13, ">=" 14, "==" 15
            // and "!=" 16. Several named operators further down reuse these same codes.
            toReturnInt=11;
        }
        else if(operator.equals(">"))
        {
            toReturnInt=12;
        }
        else if(operator.equals("<="))
        {             
            toReturnInt=13;
        }
        else if(operator.equals(">="))
        {
            toReturnInt=14;
        }
        else if(operator.equals("=="))
        {
            toReturnInt=15;
        }
        else if(operator.equals("="))
        {
            // A single "=" gets 30, distinct from the 15 that "==" receives.
            toReturnInt=30;
        }
        else if(operator.equals("!="))
        {
            toReturnInt=16;
        }
        else if(operator.equals("+"))
        {
            // Arithmetic operators use codes 1 to 5, in the order "+", "-", "*", "/", "%".
            toReturnInt=1;
        }
        else if(operator.equals("-"))
        {
            toReturnInt=2;
        }
        else if(operator.equals("*"))
        {
            toReturnInt=3;
        }
        else if(operator.equals("/"))
        {
            toReturnInt=4;
        }
        else if(operator.equals("%"))
        {
            toReturnInt=5;
        }
        else if(operator.equals("&&"))
        {
            // Logical "&&" and "||" get 21 and 22. STARTS_WITH and ENDS_WITH below reuse these
            // same two codes, and getRegExOperatorInt gives 22 to "|".
            toReturnInt=21;
        }
        else if(operator.equals("||"))
        {
            toReturnInt=22;
        } else if(operator.equalsIgnoreCase(OperatorConstants.CONCATENATE)) {
            // String functions mostly fall in 31 to 47: CONCATENATE 31, "remove" 32,
            // ELIMINATE_FIRST/LAST_OCCURANCE 33 and 34, GET_SUFFIX 35, GET_PREFIX 36,
            // TO_UPPER_CASE 37, and later TO_LOWER_STRING 38 through INDEXOF 45 and LAST_INDEX_OF
            // 47.
            toReturnInt=31;
        } else if(operator.equalsIgnoreCase("remove")) {
            toReturnInt=32;
        } else if(operator.equalsIgnoreCase(OperatorConstants.ELIMINATE_FIRST_OCCURANCE)) {
            toReturnInt=33;
        } else if(operator.equalsIgnoreCase(OperatorConstants.ELIMINATE_LAST_OCCURANCE)) {
            toReturnInt=34;
        }else if(operator.equalsIgnoreCase(OperatorConstants.GET_SUFFIX)) {
            toReturnInt=35;
        }else if(operator.equalsIgnoreCase(OperatorConstants.GET_PREFIX)) {
            toReturnInt=36;
        }else if(operator.equalsIgnoreCase(OperatorConstants.TO_UPPER_CASE)) {
            toReturnInt=37;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.TRIM)) {
            // TRIM, SUB_STRING, "equalsIgnoreCase", "replaceFirst" and "replaceAll" sit apart from
            // the other string functions, at 126 to 130.
            toReturnInt=126;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.GETDAY)) {
            // Date-part accessors use 150 to 154 for day, month, year, day of week and week of
            // year. Hour, minutes, seconds and "getDayOfYear" use 601 to 604.
            toReturnInt=150;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.GETMONTH)) {
            toReturnInt=151;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.GETYEAR)) {
            toReturnInt=152;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.GETDAYOFWEEK)) {
            toReturnInt=153;
        }
        else if(operator.equalsIgnoreCase("getDayOfYear")) {
            toReturnInt=604;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.GETWEEKOFYEAR)) {
            toReturnInt=154;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.GETHOUR)) {    
            toReturnInt=601;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.GETMINUTES)){
            toReturnInt=602;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.GETSECONDS)) {
            toReturnInt=603;
        } else if(operator.equalsIgnoreCase(OperatorConstants.TO_LOWER_STRING)) {
            toReturnInt=38;
        } else if(operator.equalsIgnoreCase(OperatorConstants.GET_ONLY_ALPHANUMERIC)) {
            toReturnInt=39;
        } else if(operator.equalsIgnoreCase(OperatorConstants.GET_ONLY_ALPHABETIC)) {
            toReturnInt=40;
        } else if(operator.equalsIgnoreCase(OperatorConstants.REMOVE_ALL_ALPHANUMERIC)) {
            toReturnInt=41;
        } else if(operator.equalsIgnoreCase(OperatorConstants.REMOVE_ALL_ALPHABETS)) {
            toReturnInt=42;
        } else if(operator.equalsIgnoreCase(OperatorConstants.SUB_STRING)) {
            toReturnInt=127;
        } else if(operator.equalsIgnoreCase("equalsIgnoreCase")) {
            toReturnInt=128;
        } else if(operator.equalsIgnoreCase(OperatorConstants.LENGTH)) {
            toReturnInt=43;
        }else if(operator.equalsIgnoreCase(OperatorConstants.GET_OCCURENCE_COUNT)) {
            toReturnInt=44;
        }else if(operator.equalsIgnoreCase(OperatorConstants.INDEXOF)) {
            toReturnInt=45;
        } 
        else if(operator.equalsIgnoreCase(OperatorConstants.CHAR_COUNT_AFTER)) {
            // CHAR_COUNT_AFTER explicitly yields 0, the same value as the not-found default.
            toReturnInt=0;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.LAST_INDEX_OF)) {
            toReturnInt=47;
        }else if(operator.equalsIgnoreCase(OperatorConstants.EQUALS)) {
            // Named comparisons reuse the symbol codes: EQUALS and EQUALS_TIME give 15, NOT_EQUALS
            // gives 16, OCCURS_BEFORE gives 11 and OCCURS_AFTER gives 12. ADD and SUBRACT give 1
            // and 2.
            toReturnInt=15;
        }else if(operator.equalsIgnoreCase(OperatorConstants.NOT_EQUALS)) {
            toReturnInt=16;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.CONTANS_STRING)) {
            toReturnInt=18;
        }       
        else if(operator.equalsIgnoreCase(OperatorConstants.DOES_NOT_CONTAIN)) {
            toReturnInt=19;
        }       
        else if(operator.equalsIgnoreCase(OperatorConstants.matchesRegex)) {
            toReturnInt=62;
        }       
        else if(operator.equalsIgnoreCase(OperatorConstants.STARTS_WITH)) {
            // STARTS_WITH gives 21 and ENDS_WITH gives 22, the same codes as "&&" and "||".
            toReturnInt=21;
        }       
        else if(operator.equalsIgnoreCase(OperatorConstants.ENDS_WITH)) {
            toReturnInt=22;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.EQUALS_TIME)) {
            toReturnInt=15;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.OCCURS_BEFORE)) {
            toReturnInt=11;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.OCCURS_AFTER)) {
            toReturnInt=12;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.ADD)) {
            toReturnInt=1;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.SUBRACT)) {
            toReturnInt=2;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.GET_SUM)) {
            // Aggregates use 55 to 61: sum 55, average 56, max 57, min 58, SIZE 59, distinct count
            // 60 and distinct sum 61. isIntegralAggOperator relies on 59 and 60.
            toReturnInt=55;
        }
        
        else if(operator.equalsIgnoreCase(OperatorConstants.GET_AVERAGE)) {
            toReturnInt=56;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.GET_MIN_VALUE)) {
            toReturnInt=58;
        }        
        else if(operator.equalsIgnoreCase(OperatorConstants.GET_MAX_VALUE)) {
            toReturnInt=57;
        }        
        else if(operator.equalsIgnoreCase(OperatorConstants.SIZE)) {
            toReturnInt=59;
        } else if(operator.equalsIgnoreCase(OperatorConstants.DISTINCT_VAL_COUNT)) {
            toReturnInt=60;
        } else if(operator.equalsIgnoreCase(OperatorConstants.DISTINCT_VAL_SUM)) {
            toReturnInt=61;
        } else if(operator.equals("")) {
            // An empty operator string gets its own code, 51, rather than the not-found 0.
            toReturnInt=51;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.ROUND)) {
            // Math functions use 200 to 212: ROUND 200 through SQRT 206, then EXP 209 and the
            // trigonometric functions at 210 to 212.
            toReturnInt=200;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.POWER)) {
            toReturnInt=201;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.MAX)) {
            toReturnInt=202;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.MIN)) {
            toReturnInt=203;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.ABS)) {
            toReturnInt=204;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.LOG)) {
            toReturnInt=205;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.SQRT)) {
            toReturnInt=206;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.EXP)) {
            toReturnInt=209;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.SIN)) {
            toReturnInt=210;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.COS)) {
            toReturnInt=211;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.TAN)) {
            toReturnInt=212;
        }
        else if(operator.equalsIgnoreCase("list")) {
            // List literal forms each get a code in the 1100 range: bare "list", "list:<element>"
            // for each element type, and "{}".
            toReturnInt=1101;
        }
        else if(operator.equalsIgnoreCase("list:string")) {
            toReturnInt=1102;
        }
        else if(operator.equalsIgnoreCase("list:int")) {
            toReturnInt=1103;
        }else if(operator.equalsIgnoreCase("list:float")) {
            toReturnInt=1104;
        }else if(operator.equalsIgnoreCase("list:date")) {
            toReturnInt=1105;
        }else if(operator.equalsIgnoreCase("list:bool")) {
            toReturnInt=1106;
        }else if(operator.equalsIgnoreCase("{}")) {
            toReturnInt=1107;
        }
        else if(operator.equalsIgnoreCase("list:map")) {
            toReturnInt=1110;
        }else if(operator.equalsIgnoreCase("get")) {
            // Collection methods use the 1300 range. Because the first match wins, any name here
            // that equals an OperatorConstants value tested above, such as a size or remove name,
            // gets that earlier code instead.
            toReturnInt=1300;
        }
        else if(operator.equalsIgnoreCase("remove")){
            toReturnInt=32;
        }else if(operator.equalsIgnoreCase("sort")){
            toReturnInt=1301;
        }else if(operator.equalsIgnoreCase("clone")){
            toReturnInt=1307;
        }
        else if(operator.equalsIgnoreCase("size")) {
            toReturnInt=1302;
        }else if(operator.equalsIgnoreCase("isEmpty")){
            toReturnInt=1303;
        }else if(operator.equalsIgnoreCase("subList")){
            toReturnInt=1304;
        }else if(operator.equalsIgnoreCase("toList")){
            toReturnInt=1305;
        }else if(operator.equalsIgnoreCase("toXmlList")){
            toReturnInt=1310;
        }else if(operator.equalsIgnoreCase("distinct")){
            toReturnInt=1311;
        }else if(operator.equalsIgnoreCase("intersect")){
            toReturnInt=1316;
        }
        else if(operator.equalsIgnoreCase("in")){
            toReturnInt=1308;
        }
        else if(operator.equalsIgnoreCase("not in")){
            toReturnInt=1309;
        }
        else if(operator.equalsIgnoreCase("addYear")) {
            // Date arithmetic: the add* names use 228 to 234, plus 242 for "addBusinessday", and
            // the sub* names use 235 to 241 in the same unit order.
            toReturnInt=228;
        }
        else if(operator.equalsIgnoreCase("addMonth")) {
            toReturnInt=229;
        }
        else if(operator.equalsIgnoreCase("addWeek")) {
            toReturnInt=230;
        }
        else if(operator.equalsIgnoreCase("addDay")) {
            toReturnInt=231;
        }
        else if(operator.equalsIgnoreCase("addBusinessday")){
            toReturnInt=242;
        }
        else if(operator.equalsIgnoreCase("addHour")) {
            toReturnInt=232;
        }
        else if(operator.equalsIgnoreCase("addMinutes")) {
            toReturnInt=233;
        }
        else if(operator.equalsIgnoreCase("addSeconds")) {
            toReturnInt=234;
        }
        else if(operator.equalsIgnoreCase("subYear")) {
            toReturnInt=235;
        }
        else if(operator.equalsIgnoreCase("subMonth")) {
            toReturnInt=236;
        }
        else if(operator.equalsIgnoreCase("subWeek")) {
            toReturnInt=237;
        }
        else if(operator.equalsIgnoreCase("subDay")) {
            toReturnInt=238;
        }
        else if(operator.equalsIgnoreCase("subHour")) {
            toReturnInt=239;
        }
        else if(operator.equalsIgnoreCase("subMinutes")){
            toReturnInt=240;
        }
        else if(operator.equalsIgnoreCase("subSeconds")) {
            toReturnInt=241;
        }
        else if(operator.equalsIgnoreCase("map")){
            // The word "map" gives 1, the same code as "+" and ADD.
            toReturnInt=1;
        }
        else if(operator.equalsIgnoreCase("getWebData")) {
            // URL operators repeat exactly the codes that getUrlOperatorInt returns for the same
            // names, and "executeXPath" matches getXmlOperatorInt.
            toReturnInt=271;
        }
        else if(operator.equalsIgnoreCase("getUrl")) {
            toReturnInt=281;
        }
        else if(operator.equalsIgnoreCase("postUrl")) {
            toReturnInt=282;
        }
        else if(operator.equalsIgnoreCase("multipartPost")) {
            toReturnInt=283;
        }
        else if(operator.equalsIgnoreCase("executeXPath")) {
            toReturnInt=276;
        }
        else if(operator.equalsIgnoreCase("getJSON")){
            // JSON, HTML-escape and hex helpers use isolated codes: 600, 1315, 1400 and 2001.
            toReturnInt=600;
        }
        else if(operator.equalsIgnoreCase("toJSONList")){
            toReturnInt=1315;
        }
        else if(operator.equalsIgnoreCase("escapeHTML")){
            toReturnInt=1400;
        } else if(operator.equalsIgnoreCase("replaceFirst")){
            toReturnInt=129;
        }else if(operator.equalsIgnoreCase("replaceAll")){
            toReturnInt=130;
        } else if(operator.equalsIgnoreCase("toHex")){
            toReturnInt=2001;
        }
        // 0 is returned for any name that matched nothing, and also for CHAR_COUNT_AFTER.
        return toReturnInt;
    }

    

	/**
	 * Gives codes for URL-related calls, or -1 when the name is unknown. Six names are fixed here;
	 * any other name is looked up in WorkEngineUtil.invokeURLOperatorVsVal.
	 */
	public static int getUrlOperatorInt (String operator) {
		int toReturnInt = -1;

        if (operator.equalsIgnoreCase("getWebData")) {
            toReturnInt = 271;
        } else if (operator.equalsIgnoreCase("getUrl")) {
            toReturnInt = 281;
        } else if (operator.equalsIgnoreCase("postUrl")) {
            toReturnInt = 282;
        } else if (operator.equalsIgnoreCase("multipartPost")) {
            toReturnInt = 283;
        } else if (operator.equalsIgnoreCase("postUrlData")) {
        	toReturnInt = 300;
        } else if (operator.equalsIgnoreCase("encodeUrl")) {
            toReturnInt = 286;
        }
        // The fallback runs only when no fixed name matched, so a fixed name cannot be redefined
        // through the map.
        if (toReturnInt < 0) {
            // A reverse lookup: the map's values are compared with operator ignoring case, and the
            // matching key becomes the code.
            Object invokeUrlOperator = checkIgnoreCaseHashVal(WorkEngineUtil.invokeURLOperatorVsVal, operator);
            if(invokeUrlOperator != null) {
                // The key is parsed from its toString form, so a key that is not numeric text
                // would throw NumberFormatException here.
                toReturnInt = new Integer(invokeUrlOperator.toString());
            }
        }
        return toReturnInt;
	}

    /**
     * Scans every entry of the map in a single pass. If several values match, the key seen last in
     * the map's iteration order wins. Returns null when nothing matches.
     */
    private static Object checkIgnoreCaseHashVal(Map valMap, String val) {
        Object returnVal = null;
        Set keys = valMap.keySet();
        try {
            Iterator itr = keys.iterator();
            while (itr.hasNext()) {
                Object key = itr.next();
                Object originalVal = valMap.get(key);
                String valStr = originalVal.toString();
                // Matching ignores case, so "GETURL" and "geturl" find the same entry.
                if (valStr.equalsIgnoreCase(val)) {
                    returnVal = key;
                }
            }
        }
        catch (Exception ex) {
            // An exception inside the scan, such as a null value, is logged, and whatever key had
            // matched before it is still returned.
            logger.log(Level.SEVERE, "Exception in checkIgnoreCaseHashVal ", ex);
        }
        return returnVal;
    }

	/**
	 * Map method codes fall in the 246 to 284 range, with -1 for anything else. They differ from
	 * the list codes that getOperatorInt gives for "get", "size", "isEmpty" and "remove", so
	 * callers must pick the table by receiver type.
	 */
	public static int getMapOperatorInt(String operator){
	int toReturnInt = -1;
		if (operator.equalsIgnoreCase("get")) {
			toReturnInt = 246;
		} else if (operator.equalsIgnoreCase("size")) {
			toReturnInt = 247;
		} else if (operator.equalsIgnoreCase("containKey")) {
			toReturnInt = 249;
		} else if (operator.equalsIgnoreCase("containValue")) {
			toReturnInt = 250;
		} else if (operator.equalsIgnoreCase("keys")) {
			toReturnInt = 251;
		} else if (operator.equalsIgnoreCase("isEmpty")) {
			toReturnInt = 262;
		} else if (operator.equalsIgnoreCase("remove")) {
			toReturnInt = 284;
		}

		return toReturnInt;		
	}

	/**
	 * Only "executeXPath" is known, giving 276 as in getOperatorInt; every other name gives -1.
	 */
	public static int getXmlOperatorInt (String operator){

		int toReturnInt = -1;

		if (operator.equalsIgnoreCase("executeXPath")) {
			toReturnInt = 276;
		}

		return toReturnInt;
	}
	/**
	 * True only for codes 59 and 60, the codes getOperatorInt gives OperatorConstants.SIZE and
	 * DISTINCT_VAL_COUNT. Every other code is false, including the sum and average aggregates 55
	 * and 56.
	 */
	public static boolean isIntegralAggOperator (int operator){
		switch (operator){
		case 59:
		case 60:
			return true;
		default:
			return false;
		}
	}



	/**
	 * Maps a time-unit word to a code by prefix, from 4 for seconds up to 9 for months. For
	 * example "minutes" gives 5 and "DAYS" gives 7.
	 */
	public static int getTimeUnitInt(String timeUnit){

		// Only all-upper or all-lower prefixes are recognised, so "Month" or "Sec" give -1. MONTH
		// is tested before MIN, but the two share no prefix, so the order does not change any
		// result.
		if(timeUnit.startsWith("MONTH") || timeUnit.startsWith("month")){
			return 9;
		}
		else if(timeUnit.startsWith("WEEK") || timeUnit.startsWith("week")){
			return 8;
		}
		else if(timeUnit.startsWith("DAY") || timeUnit.startsWith("day")){
			return 7;
		}
		else if(timeUnit.startsWith("HOUR") || timeUnit.startsWith("hour")){
			return 6;
		}
		else if(timeUnit.startsWith("MIN") || timeUnit.startsWith("min")){
			return 5;
		}
		else if(timeUnit.startsWith("SEC") || timeUnit.startsWith("sec")){
			return 4;
		}
		else{
			// -1 marks an unknown unit; a null timeUnit throws from startsWith before reaching
			// here.
			return -1;
		}

	}


	/**
	 * Collects the NAME of every Templates row with no filter, in the order the DataObject yields
	 * them.
	 */
	private static ArrayList getAllTaskNames()
			throws DataAccessException {
		ArrayList taskNamesList = new ArrayList();
		SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Templates"));
		selectQuery.addSelectColumn(new Column("Templates","TEMPLATE_ID"));
		selectQuery.addSelectColumn(new Column("Templates","NAME"));
		DataObject tasksDO = AppCreatorUtil.getPersistence().get(selectQuery);
		Iterator tasksIterator = tasksDO.get("Templates","NAME");
		while(tasksIterator.hasNext()) {
			String taskName = (String)tasksIterator.next();
			taskNamesList.add(taskName);
		}
		
		return taskNamesList;
	}
	
	/**
	 * Converts a given Date String into acceptable Standard Date format
	 * @param dateStr
	 * @return String[] {dateStr(with space, trim and lower case characters), dateFormat Ex: dd-MMM-yyyy}
	 * @throws ParseException
	 */
	public static String[] processDateString(String dateStr) throws ParseException {
		// Produces the pair that getDateFromConstant(String, String, Long) expects: the normalised
		// text and a SimpleDateFormat pattern built to match it. Example: "12 Jan 2010" becomes
		// "12 jan 2010". The month word "jan" then absorbs its surrounding spaces to give
		// "12jan2010". "MMM" is chosen for a three-letter month and "yyyy" because four digits
		// appear, so the result is {"12jan2010", "ddMMMyyyy"}.
		String timeFmt = "";
		boolean isDateTime = false;
		String dateFmt = "";
		//collapse extra white spaces and normalize '.', '-' and '/' separators to '-'
		dateStr = dateStr.trim().toLowerCase().replaceAll("(\\s){2,}", " ").replaceAll("(\\s)?(\\.|-|/)(\\s)?", "-");
		String monthFmt = "MM";
		String yearFmt = "yy";
		
		//to handle time component
		
		if(dateStr.contains(":")) {
			isDateTime = true;
			// Spaces around colons are removed and a trailing am/pm is joined to the time, so "10
			// : 30 : 00 pm" becomes "10:30:00pm".
			dateStr = dateStr.replaceAll("(\\s)?:(\\s)?", ":");
			if(dateStr.endsWith("am") || dateStr.endsWith("pm")) {
				dateStr = dateStr.replace(" am","am");
				dateStr = dateStr.replace(" pm","pm");
				// 12-hour patterns carry the marker "a", 24-hour ones use HH. Both require
				// seconds, so a time given as hh:mm will not parse against this pattern.
				timeFmt = " hh:mm:ssa";
			}
			else {
				timeFmt = " HH:mm:ss";
			}
		}
		
		
		
		// The first run of three to nine letters is taken as the month. Three letters select "MMM"
		// and longer words select "MMMM"; "am" and "pm" are too short to be picked up.
		Pattern pattern = Pattern.compile("(\\s)?[a-z]{3,9}(\\s)?");
		Matcher matcher = pattern.matcher(dateStr);
		if (matcher.find()){
			String month = matcher.group().trim();
			// Every letter run, with one optional space on either side, is replaced by that month
			// word, so separating spaces around it disappear.
			dateStr = dateStr.replaceAll("(\\s)?[a-z]{3,9}(\\s)?",month);
			if(month.length() == 3) {
				 monthFmt = "MMM";
			}
			else {
				 monthFmt = "MMMM";
			}
		}
		
		//regex : \d{4}
		if(dateStr.matches(".*\\d{4}.*")){
			// Any four consecutive digits switch the year field to "yyyy"; otherwise a two-digit
			// "yy" is assumed.
			yearFmt = "yyyy";
		}
		
		// Handles hyphen layouts. '.', '/' and '-' were all normalised to '-' earlier, so
		// "12.01.2010" and "12/01/2010" both arrive as "12-01-2010".
		if(dateStr.contains("-")) {
			//regex :  \d{1,2}(-)[a-z]{3,9}(-)\d{2,4}.*
            if(dateStr.matches("\\d{1,2}(-)[a-z]{3,9}(-)\\d{2,4}.*")){
            	dateFmt = "dd-"+monthFmt+"-"+yearFmt+timeFmt;
            }
            else if(dateStr.matches("\\d{1,2}-\\d{1,2}-\\d{2,4}.*")){
            	// Purely numeric dates are read month first, so "12-01-2010" gets "MM-dd-yyyy" and
            	// means December 1st.
            	dateFmt = "MM-dd-"+yearFmt+timeFmt;
            }
            else if(dateStr.matches("[a-z]{3,9}-\\d{1,2}-\\d{2,4}.*")){
            	dateFmt = monthFmt+"-dd-"+yearFmt+timeFmt;
            }
            else if(dateStr.matches("\\d{4}-([a-z]{3,9}|\\d{1,2})-\\d{1,2}.*")){
            	// A year-first layout always uses "yyyy" for the year field, whatever yearFmt
            	// says, because the pattern requires exactly four leading digits.
            	dateFmt = "yyyy-"+monthFmt+"-dd"+timeFmt;
            }
			else{
				// The ParseException message quotes the normalised text rather than the caller's
				// original, and its error offset is always 0.
				throw new ParseException("Unparsable Date \""+dateStr+"\"",0);
			}
		}
		else if(dateStr.contains(",")) {
			// Comma layouts such as "jan 12, 2010". The month step has already removed the space
			// after "jan", and this step removes the one after the comma, giving "jan12,2010" and
			// the pattern "MMMdd,yyyy".
			dateStr = dateStr.replaceAll("(\\s)?,(\\s)?", ",");
            //regex : [a-z]{3,9}\d{1,2},\d{2,4}.*
            if(dateStr.matches("[a-z]{3,9}\\d{1,2},\\d{2,4}.*")){
            	// Four comma layouts are accepted: month-day, day-month, year-month and month-year
            	// before the comma, with the remaining field after it.
            	dateFmt = monthFmt+"dd,"+yearFmt+timeFmt;
            }
            else if(dateStr.matches("\\d{1,2}[a-z]{3,9},\\d{2,4}.*")){
            	dateFmt = "dd"+monthFmt+","+yearFmt+timeFmt;
            }
            else if(dateStr.matches("\\d{4}[a-z]{3,9},\\d{1,2}.*")){
            	dateFmt = "yyyy"+monthFmt+",dd"+timeFmt;
            }
            else if(dateStr.matches("[a-z]{3,9}\\d{4},\\d{1,2}.*")){
            	dateFmt = monthFmt+"yyyy,dd"+timeFmt;
            }
			else{
				throw new ParseException("Unparsable Date \""+dateStr+"\"",0);
			}
		}
		else if(dateStr.matches("\\d{1,2}[a-z]{3,9}\\d{2,4}.*")) {
			// With no separator left, the date must run together as day-month-year, as in
			// "12jan2010", or as year-month-day, as in "2010jan12".
			dateFmt = "dd"+monthFmt+yearFmt+timeFmt;
		}
		else if(dateStr.matches("\\d{4}[a-z]{3,9}\\d{1,2}.*")) {
			dateFmt = "yyyy"+monthFmt+"dd"+timeFmt;
		}
		else {
			// Anything else is rejected, including a purely numeric string without separators such
			// as "12012010".
			throw new ParseException("Unparsable Date \""+dateStr+"\"",0);
		}
		
		// Index 0 is the cleaned text and index 1 the pattern; they must be used together, because
		// the pattern describes the cleaned text, not the original.
		String[] dTimeStrANDFmt = new String[2];
		dTimeStrANDFmt[0] = dateStr;
		dTimeStrANDFmt[1] = dateFmt;
		
		return dTimeStrANDFmt;
	}
	

	/**
	 * True when the constant contains a colon. This is the same test getDateFromConstant uses to
	 * decide whether a time part is present.
	 */
	public static Boolean isTimeComponent(String datetimeConst) throws Exception{
		if(datetimeConst.indexOf(":") != -1){
			return true;
		} 
		else {
			return false;
		}
	}
	
	
	/**
	 * Parses datetimeConst with the given SimpleDateFormat pattern, such as the pair produced by
	 * processDateString. Values with a colon are converted through
	 * ClientInterfaceImpl.getConvertedTimeZone for appID, while pure dates are returned as parsed,
	 * with no conversion.
	 */
	public static Timestamp getDateFromConstant(String datetimeConst, String format, Long appID ) throws Exception{

		DateFormat formatter;
		Date date;
		formatter = new SimpleDateFormat(format);
		// SimpleDateFormat is lenient by default, so out-of-range fields can roll over into
		// neighbouring ones instead of failing.
		date = formatter.parse(datetimeConst);

		// The time-zone decision uses the colon test, not the parsed value, so "05-mar-2012
		// 00:00:00" is still converted.
		if(datetimeConst.contains(":")) {
			ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID,null,null);
			Timestamp executionDateObj = (Timestamp)clientObject.getConvertedTimeZone((new Timestamp(date.getTime())),true);
			return executionDateObj;
		}else {
			return new Timestamp(date.getTime());
		}

	}

	
	/**
	 * Convenience form that passes isTimeComp as false, so conversion happens only when the parsed
	 * time is not midnight.
	 */
	public static java.sql.Timestamp getDateFromConstant(String datetimeConst, int lineNO, Long appID)
			throws Exception {
		return getDateFromConstant(datetimeConst, lineNO, appID, Boolean.valueOf(false));
	}
	
	
	/**
	 * Hand-parses the fixed form dd-mmm-yyyy, with an optional time hh:mm or hh:mm:ss. Example:
	 * "'05-Mar-2012 14:30'" gives day 5, month index 2, year 2012, hour 14, minute 30 and second
	 * 0. Unknown month words and range errors raise WELParserException with lineNO, and
	 * non-numeric parts raise NumberFormatException.
	 */
	public static java.sql.Timestamp getDateFromConstant(String datetimeConst, int lineNO,Long appID, Boolean isTimeComp)
			throws Exception {
		
		// The month table is rebuilt on every call. Keys are lower-case three-letter words, and
		// values are zero-based month indexes.
		Hashtable month = new Hashtable();
		java.sql.Timestamp t;
		int yearInt = 0;
		int monthInt = 0;
		int dayInt = 0;
		int hourInt = 0;
		int minInt = 0;
		int secInt = 0;
		// Zero-based indexes are the convention that both isValidDate and the deprecated Timestamp
		// constructor below expect.
		month.put("jan", new Integer(0));
		month.put("feb", new Integer(1));
		month.put("mar", new Integer(2));
		month.put("apr", new Integer(3));
		month.put("may", new Integer(4));
		month.put("jun", new Integer(5));
		month.put("jul", new Integer(6));
		month.put("aug", new Integer(7));
		month.put("sep", new Integer(8));
		month.put("oct", new Integer(9));
		month.put("nov", new Integer(10));
		month.put("dec", new Integer(11));

		// Single quotes and the text "-CONST" are removed before splitting, so both quoted and
		// tagged constants reach the same parser.
		datetimeConst = datetimeConst.replaceAll("'", "");
		datetimeConst = datetimeConst.replaceAll("-CONST", "");

		// A constant without a hyphen gives index -1 and substring throws, so callers must pass
		// the dd-mmm form.
		int index = datetimeConst.indexOf("-");

		String str = datetimeConst.substring(0, index).trim();
		dayInt = Integer.parseInt(str);
		datetimeConst = datetimeConst.substring(index+1).trim();

		index = datetimeConst.indexOf("-");
		str = datetimeConst.substring(0, index).trim();
		datetimeConst = datetimeConst.substring(index+1).trim();

		// Only exact three-letter abbreviations are known, in any case; "March" is rejected as an
		// invalid month.
		if (month.get(str.toLowerCase()) != null) {
			monthInt = ((Integer) (month.get(str.toLowerCase()))).intValue();
		}
		else {
			throw new WELParserException(
					lineNO,"Error at Line No : "+lineNO+" Invalid month "+"\nDate Format : "+"dd-mmm-yyyy");
		}

		// The year ends at a '+' if there is one, otherwise at the first space.
		index = datetimeConst.indexOf("+");

		// With neither a '+' nor a space, the whole remainder is the year and no time is read, so
		// hour, minute and second stay 0.
		if (index == -1) {
			index = datetimeConst.indexOf(" ");
		}
		if (index != -1) {
			str = datetimeConst.substring(0, index).trim();
			datetimeConst = datetimeConst.substring(index+1).trim();
			
			yearInt = Integer.parseInt(str);

			// Hours run up to the first colon. A time part with no colon gives index -1 here, and
			// substring throws.
			index = datetimeConst.indexOf(":");
			str = datetimeConst.substring(0, index).trim();
			datetimeConst = datetimeConst.substring(index+1).trim();

			hourInt = Integer.parseInt(str);

			if(str == ""){
				throw new WELParserException(
								lineNO,"Error at Line No : "+lineNO+" Invalid time "+"\nTime Format : hh:mm or hh:mm:ss");
			}

			index = datetimeConst.indexOf(":");

		// With no second colon the rest is minutes only and seconds stay 0; otherwise the rest is
		// split into minutes and seconds.
		if(index==-1)
			{
			minInt = Integer.parseInt(datetimeConst);
			}

		else
			{

			str = datetimeConst.substring(0, index).trim();
				datetimeConst = datetimeConst.substring(index+1).trim();
			minInt = Integer.parseInt(str);
			str = datetimeConst.trim();

			secInt = Integer.parseInt(str);
			}

		}/*end of if*/
		else {
			yearInt = Integer.parseInt(datetimeConst.trim());
		}
		
		// Only upper bounds are checked: the day against the month length, then hour 23, minute 59
		// and second 59.
		if(!isValidDate(dayInt, monthInt, yearInt)){
			throw new WELParserException(lineNO,"Error at Line No : "+lineNO+" Invalid Date "+"\nVerify that the format is "+"Date Format : dd-mmm-yyyy");
		}
		if(hourInt > 23){
			throw new WELParserException(lineNO,"Error at Line No : "+lineNO+" Invalid Time:hours(hh) should be 0 - 23 only.Verify you have given the time in the Format : hh:mm or hh:mm:ss");
		}
		if(minInt > 59){
			throw new WELParserException(lineNO,"Error at Line No : "+lineNO+" Invalid Time:minutes(mm) should be 0 - 59 only.Verify you have given the time in the Format : hh:mm or hh:mm:ss");
		}
		if(secInt > 59){
			throw new WELParserException(lineNO,"Error at Line No : "+lineNO+" Invalid Time:seconds(ss) should be 0 - 59 only.Verify you have given the time in the Format : hh:mm or hh:mm:ss");
		}
		// Deprecated constructor: the year is an offset from 1900 and the month is zero-based,
		// matching the table above. 05-Mar-2012 14:30 becomes Timestamp(112, 2, 5, 14, 30, 0, 0).
		t = new java.sql.Timestamp(yearInt-1900,monthInt,dayInt,hourInt,minInt,secInt,0);
		// Time-zone conversion applies when any time field is non-zero or the caller forces it
		// with isTimeComp. "05-Mar-2012 00:00" is therefore left unconverted unless isTimeComp is
		// true.
		if(hourInt !=0 || minInt != 0 || secInt != 0 || isTimeComp){  
			//It contains time component
		 ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appID,null,null);
		 t = (java.sql.Timestamp)clientObject.getConvertedTimeZone(t,true);
		}
		return t;

	}

	/**
	 * Records which columns a statement selects from tableName. The column names are appended to
	 * the list already stored under that table, or to a new list that is stored under it.
	 */
	public static void addToWorkflowContextHash(
			HashMap workflowContextHash, String tableName, List selectedColList, List pkList)
					throws Exception {

		Object hashObject = workflowContextHash.get(tableName);
		// The stored list is changed in place by addToColumnsList, so an existing entry needs no
		// second put.
		if (hashObject != null) {
			List wfColsList = (List) hashObject;
			wfColsList = addToColumnsList(wfColsList, selectedColList, pkList);
		}
		else {
			List wfColsList = new ArrayList();
			wfColsList = addToColumnsList(wfColsList, selectedColList, pkList);
			workflowContextHash.put(tableName, wfColsList);
		}
	}

	/**
	 * Checks the day against a zero-based month. Indexes 3, 5, 8 and 10 (April, June, September,
	 * November) allow 30 days, all others except 1 allow 31.
	 */
	private static boolean isValidDate(int day, int month, int year){

		switch(month){
			case 3:case 5:case 8:case 10:	if(day>30){
										return false;
									}
									break;
			// Index 1 is February. The leap test counts a year divisible by 4 and either not
			// divisible by 100 or divisible by 1000, so 2012 allows 29 days and 2100 allows 28.
			case 1:					if(((year%4 == 0)&&((year % 100 != 0)||(year % 1000 == 0)))){
										if(day > 29){
											return false;
										}
									}
									else{
										if(day > 28){
											return false;
										}
									}
									break;
			default:				if(day > 31){
										return false;
									}
		}
		return true;
	}

	/**
	 * Appends every selected column name in order, duplicates included, and returns the same list
	 * it was given.
	 */
	private static List addToColumnsList(List colList, List selectedColList, List pkList){

		boolean isPK = false;

		for (int i=0; i<selectedColList.size(); i++) {
			String selColumn = (String) selectedColList.get(i);
			colList.add(selColumn);
		}
		return colList;
	}

	/**
	 * Looks up the Fk_Paths rows that go from originTable to destinationTable and sorts them into
	 * three outcomes.
	 */
	private static boolean doesPathExist(String originTable, String destinationTable,  Hashtable returnHash) throws DataAccessException, PathValidationException{

		Column c = new Column("Fk_Paths","PATH_ORIGIN_TABLE");
		Criteria ct = new Criteria(c,originTable,0);
		Criteria ct2 = ct.and(new Column("Fk_Paths","PATH_DESTINATION_TABLE"),destinationTable, 0);

		DataObject path_PersDataObject = WELPersistenceUtil.get("Fk_Paths",ct2,false);

		// Exactly one path: its PATH_ID goes into returnHash under PATHID and the result is true.
		if(path_PersDataObject.size("Fk_Paths") == 1){

			returnHash.put(PATHID,path_PersDataObject.getRow("Fk_Paths").get("PATH_ID"));
			return true;
		}
		else if(path_PersDataObject.size("Fk_Paths") > 1){
			// More than one path is treated as an error rather than as false: the reason is
			// recorded first, so a caller that catches the exception still finds it in returnHash.
			returnHash.put(REASON_FOR_PATHFAILURE, MORE_THAN_ONE_PATHEXISTS);
			List pathIDList = new ArrayList();
			Iterator itr = path_PersDataObject.get("Fk_Paths","PATH_ID");
			while(itr.hasNext()){
				pathIDList.add(itr.next());
			}
			// The exception carries code PV1000, the two table names and every candidate PATH_ID.
			throw PathValidationException.createException("PV1000",destinationTable,originTable,pathIDList);
		}
		// No path: NOPATHEXISTS is recorded and false is returned, leaving any earlier PATHID in
		// returnHash untouched.
		returnHash.put(REASON_FOR_PATHFAILURE, NOPATHEXISTS);
		return false;
	}

	/**
	 * Same lookup, but any number of rows counts as a path and the first row's PATH_ID is
	 * recorded, so it never throws over ambiguity.
	 */
	private static boolean doesPathExist_Ignore_Ambiguity(String originTable, String destinationTable,  Hashtable returnHash) throws DataAccessException{

		Column c = new Column("Fk_Paths","PATH_ORIGIN_TABLE");
		Criteria ct = new Criteria(c,originTable,0);
		Criteria ct2 = ct.and(new Column("Fk_Paths","PATH_DESTINATION_TABLE"),destinationTable, 0);

		DataObject path_PersDataObject = WELPersistenceUtil.get("Fk_Paths",ct2,false);

		// Used where only the existence of a path matters, as in getPathInfo.
		if(path_PersDataObject.size("Fk_Paths") > 0){

			returnHash.put(PATHID,path_PersDataObject.getRow("Fk_Paths").get("PATH_ID"));
			return true;
		}

		returnHash.put(REASON_FOR_PATHFAILURE, NOPATHEXISTS);
		return false;
	}


		/**
		 * A path check with a stricter rule: every pointer along the shortest path must be unique.
		 * The first parameter is the destination, so the path is looked up from the second
		 * argument to the first. Success overwrites PATHID with the checked path's ID; a
		 * non-unique pointer records NO_ONO_ONE_PATHEXISTS.
		 */
		private static boolean doesOneToOnePathExist(String destinationTable, String originTable, Hashtable returnHash) throws PathValidationException, DataAccessException{
	
			//first check whether it is a path
			if(!WELUtil.doesPathExist(originTable,destinationTable,returnHash)){
				return false;
			}
	
			//second check it is a one-to-one path
			SortedMap tempMap = getPathBasedOnLength(originTable, destinationTable);
			SortedMap pathsWithLength=Collections.synchronizedSortedMap(new TreeMap());
	
			//get the shortest path
			Integer key =(Integer) tempMap.firstKey();
			Row pathRow = (Row)tempMap.remove(key);
	
				// get pointers in this path
			DataObject daO = WELPersistenceUtil.get("Pointers_In_Path",pathRow,false);
			//check whether all the pointers in this path is UNIQUE
			Iterator itn = daO.getRows("Pointers_In_Path");
			// For each pointer on the path, its Fk_Pointers row is fetched and IS_POINTER_UNIQUE
			// read. The first false ends the check.
			boolean isOneToOne;
			while(itn.hasNext()){
				Row pointerInPath = (Row)itn.next();
				Long pointerID = (Long)pointerInPath.get("POINTER_ID");
	
				Row fk_PointerRow = new Row("Fk_Pointers");
				fk_PointerRow.set("POINTER_ID",pointerID);
				DataObject daO2 = WELPersistenceUtil.get("Fk_Pointers",fk_PointerRow,false);
				Row newFk_PointerRow = daO2.getRow("Fk_Pointers");
	
				isOneToOne = (Boolean)newFk_PointerRow.get("IS_POINTER_UNIQUE");
	
				// A single non-unique pointer anywhere on the path is enough to fail the whole
				// path.
				if(!isOneToOne){
					returnHash.put(REASON_FOR_PATHFAILURE, NO_ONO_ONE_PATHEXISTS);
					return false;
				}
			}
		// Reached only when every pointer is unique; the PATH_ID recorded by doesPathExist is
		// replaced with the same path's ID.
		returnHash.put(PATHID, pathRow.get("PATH_ID"));
		return true;
	}

	//returns the paths between the Tables keyed and sorted by their Length
	private static SortedMap getPathBasedOnLength(String originTable, String destinationTable) throws DataAccessException{

		// A TreeMap keyed by PATH_LENGTH, so firstKey is the shortest path and each length keeps
		// one row, the one read last. getPathInfoBasedOnLength keeps a list per length instead.
		SortedMap pathsWithLength=Collections.synchronizedSortedMap(new TreeMap());
		Column c = new Column("Fk_Paths","PATH_ORIGIN_TABLE");
		Criteria ct = new Criteria(c,originTable,0);
		Criteria ct2 = ct.and(new Column("Fk_Paths","PATH_DESTINATION_TABLE"),destinationTable, 0);

		DataObject path_PersDataObject = WELPersistenceUtil.get("Fk_Paths",ct2,false);

		// The fetched rows are filtered again with the same criteria inside the DataObject before
		// they are sorted.
		Iterator returnIterator= path_PersDataObject.getRows("Fk_Paths",ct2);

		Iterator its = returnIterator;
		while(its.hasNext()){
			Row nextRow = (Row)its.next();
			Integer pathLength = (Integer)nextRow.get("PATH_LENGTH");
			pathsWithLength.put(pathLength, nextRow);

		}
		return pathsWithLength;
	}

	/**
	 * This method checks whether the given collection Name is in the table list
	 * of any iterator task in the given context list
	 * returns true - if the give coll name is comming in an iterator chain
	 * returns false - if the give coll name not coming in the iterator chain
	 * @param collName
	 * @param collIteratTaskContextList
	 */
	public static boolean checkIfCollColumnIsDeterminable(String collName, List collIteratTaskContextList) throws Exception{

		// Scans every iterator task from the innermost, the last in the list, to the outermost,
		// and keeps going after a match. The result is true if any task's table list contains
		// collName exactly, comparing case-sensitively.
		boolean toReturn = false;

		int i = collIteratTaskContextList.size()-1;

		int j=0;

		while(i >=0 )
		{
			IteratorTask iteratTask=(IteratorTask) collIteratTaskContextList.get(i) ;

			List iteratTaskContextList= iteratTask.getIteratorTaskList();

				for( int k=0; k<iteratTaskContextList.size();k++) {
					String tableName = (String) iteratTaskContextList.get(k);
					if(collName.equals(tableName))
					{
						toReturn =true;
					}
				}

			i--;
			j++;
		}

		return toReturn;
	}

    /**
     * Decides whether destTableName, reached through the user-defined path pathName, can be
     * evaluated from the tables in scope. Tables of enclosing iterator tasks are tried innermost
     * first, then the keys of workflowContextHash. A table qualifies when it is destTableName
     * itself, or when the path's alias chain runs from it to destTableName. With oneToOneCheck,
     * every hop must also join on a unique or primary key of its right side.
     */
    public static boolean checkIfValIsDeterminable(DataObject dataObject, String pathName, String destTableName, HashMap workflowContextHash, List iteratorTaskList, boolean oneToOneCheck) throws DataAccessException, MetaDataException, PathValidationException
    {
        // The path definition's related rows are cut out of the supplied dataObject into
        // userPathObject, so the helpers below read attributes without querying the database.
        List tableList = new ArrayList();
        tableList.add("Path_Definition");
        tableList.add("Rename_Table_In_Path");
        tableList.add("Tables_In_Path");
        tableList.add("Path_For_Relvar");

        Criteria cr = new Criteria(new Column("Path_Definition", "PATH_NAME"), pathName, 0);
        Row pathRow = dataObject.getRow("Path_Definition", cr);
        DataObject userPathObject = null;
        try
        {
            userPathObject = dataObject.getDataObject(tableList, pathRow);
        }
        catch(DataAccessException da)
        {
            logger.log(Level.SEVERE, "Error for pathdefinition " + pathName, da);
        }
        // Aliases sorted by SEQUENCE_ID give the chain of tables the path walks, in order.
        SortedMap renameTableAliasMap = Collections.synchronizedSortedMap( new TreeMap() );
        Iterator tableAliasItr = userPathObject.getRows("Rename_Table_In_Path");
        while(tableAliasItr.hasNext())
        {
            Row tableAliasRow = (Row) tableAliasItr.next();
            renameTableAliasMap.put(tableAliasRow.get("SEQUENCE_ID"), tableAliasRow);
        }

        // Drops entries from the end until the last one names destTableName, so the chain stops at
        // the destination. If no alias names it, the map ends up empty and no path can match.
        while(renameTableAliasMap.size() > 0)
        {
            Object key = renameTableAliasMap.lastKey();
            Row aliasRow = (Row) renameTableAliasMap.get(key);
            if (destTableName.equals((String) aliasRow.get("TABLE_NAME")))
            {
                break;
            }
            renameTableAliasMap.remove(key);
        }

        // From here on, the helpers remove entries from the head of the same shared map while
        // searching. The one-to-one walk consumes it down to one entry, so each test sees only
        // what earlier tests left.
        boolean doesPathExists = false;

        for ( int i = iteratorTaskList.size()-1, j = 0; i >= 0 ; --i, ++j )
        {
            IteratorTask  iteratTask = (IteratorTask) iteratorTaskList.get( i );
            List iteratTaskContextList = iteratTask.getIteratorTaskList();

            for( int k = 0; k < iteratTaskContextList.size(); ++k )
            {
                String tableName = (String) iteratTaskContextList.get( k );
                if ( destTableName.equals( tableName ) )
                {
                    return true;
                }
                // With oneToOneCheck, the first table found on the chain settles the answer: if
                // its one-to-one test fails, the method returns false instead of trying further
                // tables.
                if( !doesPathExists &&  oneToOneCheck)
                {
                    doesPathExists = doesUserPathExist(renameTableAliasMap, tableName);
                }
                // pathExists is local to each table; doesPathExists persists across tables and
                // records that some table lay on the chain at all.
                boolean pathExists = false;

                if ( oneToOneCheck)
                {
                    pathExists = doesOneToOneUserPathExist ( userPathObject, renameTableAliasMap, tableName );
                }
                else
                {
                    pathExists = doesUserPathExist ( renameTableAliasMap, tableName );
                }

                if ( pathExists )
                {
                    return true;
                }
                if( doesPathExists )
                {
                    return false;
                }

            }
        }

        // Next come the tables already selected in the workflow. A direct hit on the key set
        // returns true; otherwise each key is tried as the chain's start.
        List tableNamesList = new ArrayList();
        Iterator iterator = workflowContextHash.keySet().iterator();

        while(iterator.hasNext())
        {
            String tableName = (String) iterator.next();
            tableNamesList.add(tableName);
        }
        if ( tableNamesList.contains(destTableName) )
        {
            return true;
        }
        boolean pathExists = false;
        List pkList = MetadataUtil.getPKListForTable(destTableName);

        int size = pkList.size();

        // In this stage a failed one-to-one check moves on to the next table instead of returning
        // false.
        if ( oneToOneCheck)
        {
            for ( int i =0; i< tableNamesList.size(); ++i)
            {
                if ( doesOneToOneUserPathExist (  userPathObject, renameTableAliasMap, (String)tableNamesList.get(i) ) )
                {
                    return true;
                }
            }
        }
        else
        {
            for ( int i =0; i< tableNamesList.size(); ++i)
            {
                if ( doesUserPathExist ( renameTableAliasMap, (String)tableNamesList.get(i) ) )
                {
                    return true;
                }
            }
        }
        return pathExists;
    }

    /**
     * Drops alias entries from the head until the first one names originTableName, and returns
     * true if such an entry remains. The removal is permanent: it narrows the chain so it runs
     * from the origin for later checks, and a table that matches nothing leaves the map empty.
     */
    private static boolean doesUserPathExist( SortedMap renameTableAliasMap, String originTableName )
    {
        while( renameTableAliasMap.size() > 0 )
        {
            Object key = renameTableAliasMap.firstKey();
            Row aliasRow = (Row) renameTableAliasMap.get(key);
            if ( originTableName.equals( (String) aliasRow.get("TABLE_NAME"))  )
            {
                break;
            }
            renameTableAliasMap.remove(key);
        }
        // A non-empty map means the origin is on the chain and, since the tail was trimmed to the
        // destination, that a path runs from it.
        if ( renameTableAliasMap.size() > 0 )
        {
             return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Trims the chain to start at originTableName as doesUserPathExist does, then walks each
     * adjacent alias pair. Each pair's join columns are recovered from Tables_In_Path and matched
     * to a foreign key, and the right side's columns must contain a unique key or the primary key.
     * Any pair failing both tests returns false.
     */
    private static boolean doesOneToOneUserPathExist( DataObject userPathObject, SortedMap renameTableAliasMap, String originTableName ) throws MetaDataException, DataAccessException
    {
        while(renameTableAliasMap.size() > 0)
        {
            Object key = renameTableAliasMap.firstKey();
            Row aliasRow = (Row) renameTableAliasMap.get(key);
            if (originTableName.equals((String) aliasRow.get("TABLE_NAME")))
            {
                break;
            }
            renameTableAliasMap.remove(key);
        }
        // When the origin is not on the chain the map is now empty and the result is false without
        // any metadata lookup.
        if (renameTableAliasMap.size() > 0)
        {
            String originTableAlias = (String) ((Row)renameTableAliasMap.get( renameTableAliasMap.firstKey() )).get("TABLE_ALIAS");
            String destTableAlias = (String)((Row)renameTableAliasMap.get( renameTableAliasMap.lastKey() )).get("TABLE_ALIAS");
            // The loop ends when one entry remains, firstKey equal to lastKey. Example: the chain
            // A, B, C gives the pairs (A,B) and then (B,C), and C is left in the map.
            while ( renameTableAliasMap.size() > 0 && ( ! renameTableAliasMap.firstKey().equals (renameTableAliasMap.lastKey() ) ) )
            {
                Object key = renameTableAliasMap.firstKey();
                Row renameTableAliasRow = (Row) renameTableAliasMap.remove(key);
                Object secondKey = renameTableAliasMap.firstKey();
                Row nextRenameTableAliasRow = (Row) renameTableAliasMap.get(secondKey);
                
                String leftTableName = (String) renameTableAliasRow.get("TABLE_NAME") ;
                String leftTableAlias = (String) renameTableAliasRow.get("TABLE_ALIAS") ;
                Object leftTableAliasID = renameTableAliasRow.get("TABLE_ALIAS_ID") ;

                String rightTableName = (String) nextRenameTableAliasRow.get("TABLE_NAME") ;
                String rightTableAlias = (String) nextRenameTableAliasRow.get("TABLE_ALIAS") ;
                Object rightTableAliasID = nextRenameTableAliasRow.get("TABLE_ALIAS_ID") ;
                
                // The left alias contributes its ATTRIBUTE_ORDER 0 attributes and the right alias
                // its ATTRIBUTE_ORDER 1 attributes, which are the two ends of the join between
                // them.
                Criteria leftCriteria = new Criteria( new Column( "Tables_In_Path", "TABLE_ALIAS_ID"), leftTableAliasID, 0 );
                leftCriteria = leftCriteria.and( new Criteria( new Column( "Tables_In_Path", "ATTRIBUTE_ORDER"), Integer.valueOf(0), 0));
                
                Criteria rightCriteria = new Criteria( new Column( "Tables_In_Path", "TABLE_ALIAS_ID"), rightTableAliasID, 0 );
                rightCriteria = rightCriteria.and( new Criteria( new Column( "Tables_In_Path", "ATTRIBUTE_ORDER"), Integer.valueOf(1), 0));
                
                Iterator leftAttributesItr = userPathObject.getRows("Tables_In_Path", leftCriteria);
                Iterator rightAttributesItr = userPathObject.getRows("Tables_In_Path", rightCriteria);
                
                List leftAttribList = new ArrayList();
                List rightAttribList = new ArrayList();
                
                while( leftAttributesItr.hasNext() )
                {
                    leftAttribList.add(((Row)leftAttributesItr.next()).get("ATTRIBUTE_NAME"));
                }
                while( rightAttributesItr.hasNext() )
                {
                    rightAttribList.add(((Row)rightAttributesItr.next()).get("ATTRIBUTE_NAME"));
                }
                
                // getMatchingAttributes returns the join columns keyed by table name, and throws
                // MetaDataException when no foreign key between the pair fits the attributes.
                Hashtable matchingHash = getMatchingAttributes(leftTableName, rightTableName, leftAttribList, rightAttribList);
                
                List leftJoinAttribs = (List)matchingHash.get( leftTableName );
                List rightJoinAttribs = (List)matchingHash.get( rightTableName );

                // The hop is one-to-one when the right table's join columns contain a unique key,
                // or failing that its primary key; otherwise the whole path fails.
                if ( !( MetadataUtil.containsUnique( rightTableName, rightJoinAttribs ) ) )
                {
                    if ( !MetadataUtil.containsPK ( rightTableName, rightJoinAttribs ) )
                    {
                        return false;
                    }
                }
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Chooses the foreign key between two tables that accounts for the given attributes.
     * MetaDataUtil.getMasterTableName decides which side is referenced; the attributes of the
     * other, referencing side are matched against each foreign key's columns.
     */
    private static Hashtable getMatchingAttributes(String leftTableName, String rightTableName, List leftAttribList, List rightAttribList) throws MetaDataException
    {
        // Whichever table is the master, the attribute list taken is that of the non-master table,
        // because the key's own columns live there.
        String masterTableName = MetaDataUtil.getMasterTableName( leftTableName, rightTableName );
        String baseTableName = ( leftTableName.equals ( masterTableName ) ? rightTableName : leftTableName );
        List attributes = ( leftTableName.equals ( masterTableName ) ? rightAttribList : leftAttribList );
        List foreignKeyList = MetaDataUtil.getForeignKeys( masterTableName, baseTableName);

        for ( int i =0; i< foreignKeyList.size(); ++i)
        {
            ForeignKeyDefinition fkd = (ForeignKeyDefinition) foreignKeyList.get( i );
            List originalAttribList = fkd.getFkColumns() ;
            // The first key whose columns include all the given attributes wins, so with
            // overlapping keys the order MetaDataUtil returns them in decides.
            if ( isSubList ( originalAttribList, attributes ) )
            {
                Hashtable returnHash = new Hashtable();
                returnHash.put( baseTableName, fkd.getFkColumns() );
                returnHash.put( masterTableName, fkd.getFkRefColumns() );
                return returnHash;
            }
        }
        // No fitting key means the two tables cannot be joined on those columns, and the path
        // check that called this fails with the exception.
        throw new MetaDataException( "Unable to do a key based join between the tables "+leftTableName+" and "+ rightTableName+ " with the given attributes "+attributes);
    }

    /**
     * True when every element of subList is in masterList, ignoring order and repeats; an empty
     * subList is always contained.
     */
    private static boolean isSubList( List masterList, List subList )
    {
        for (int i=0; i< subList.size(); ++i )
        {
            if ( !masterList.contains( subList.get(i) ) )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Decides whether a row of originTableName can be determined from the tables in scope, using
     * stored Fk_Paths rows rather than a user path. Iterator-task tables are tried innermost
     * first, then workflowContextHash keys. A hit records PATHID in returnHash, a failure may
     * leave REASON_FOR_PATHFAILURE there, and an ambiguous path throws PathValidationException
     * from doesPathExist.
     */
    public static boolean checkIfValIsDeterminable(String originTableName, HashMap workflowContextHash, List iteratorTaskList, boolean oneToOneCheck, Hashtable returnHash) throws DataAccessException, MetaDataException, PathValidationException
    {
        boolean doesPathExists = false;

        for ( int i = iteratorTaskList.size()-1, j = 0; i >= 0 ; --i, ++j )
        {
            IteratorTask  iteratTask = (IteratorTask) iteratorTaskList.get( i );
            List iteratTaskContextList = iteratTask.getIteratorTaskList();

            for( int k = 0; k < iteratTaskContextList.size(); ++k )
            {
                String tableName = (String) iteratTaskContextList.get( k );
                if ( originTableName.equals( tableName ) )
                {
                    return true;
                }
                // With oneToOneCheck, the first iterator table that any path links settles the
                // answer, as in the user-path version. doesPathExist here looks from
                // originTableName to the iterator table. doesOneToOnePathExist, given the same two
                // arguments, looks up the path from the iterator table to originTableName.
                if( !doesPathExists &&  oneToOneCheck)
                {
                    doesPathExists = doesPathExist(originTableName, tableName, returnHash);
                }
                boolean pathExists = false;

                if ( oneToOneCheck)
                {
                    pathExists = doesOneToOnePathExist ( originTableName, tableName, returnHash );
                }
                else
                {
                    pathExists = doesPathExist ( originTableName, tableName, returnHash );
                }

                if ( pathExists )
                {
                    return true;
                }
                // A path existed but was not one-to-one: the search stops with false, keeping
                // whatever reason the last check wrote.
                if( doesPathExists )
                {
                    return false;
                }

            }
        }

        List tableNamesList = new ArrayList();
        Iterator iterator = workflowContextHash.keySet().iterator();

        while(iterator.hasNext())
        {
            String tableName = (String) iterator.next();
            tableNamesList.add(tableName);
        }
        // A table already selected in the workflow determines itself.
        if ( tableNamesList.contains(originTableName) )
        {
            return true;
        }
        boolean pathExists = false;
        List pkList = MetadataUtil.getPKListForTable(originTableName);

        int size = pkList.size();

        // A composite primary key, with more than one column, is handled column by column in
        // checkIfOneToOnePathExists; a single-column key tries each context table in turn.
        if ( oneToOneCheck)
        {
            if ( size > 1 )
            {
                if (  checkIfOneToOnePathExists( size, originTableName, workflowContextHash, iteratorTaskList, returnHash ) )
                {
                    return true;
                }
                else
                {
                    // returnHash is cleared after each failed candidate so one candidate's reason
                    // or PATHID cannot leak into the next. An overall failure from these loops
                    // therefore returns an empty hash.
                    returnHash.clear();
                }
            }
            else
            {
                for ( int i =0; i< tableNamesList.size(); ++i)
                {
                    if ( doesOneToOnePathExist (  originTableName,  (String)tableNamesList.get(i), returnHash ) )
                    {
                        return true;
                    }
                    else
                    {
                        returnHash.clear();
                    }
                }
            }
        }
        else
        {
            for ( int i =0; i< tableNamesList.size(); ++i)
            {
                if ( doesPathExist ( originTableName, (String)tableNamesList.get(i), returnHash ) )
                {
                    return true;
                }
                else
                {
                    returnHash.clear();
                }
            }
        }
        return false;
    }

    /**
     * Collects the workflowContextHash tables that doesPathExist links from originTableName, then
     * tests only the last one collected, in key-set iteration order, with isDeterminableUniquely.
     * On success that table is appended to returnList.
     */
    public static boolean checkIfValIsUniquelyDeterminableInArguments(String originTableName,  List colList, HashMap workflowContextHash, List argContextList, List returnList, Hashtable returnHash) throws Exception
    {
        List reachableTables = new ArrayList();
        List tableNamesList = new ArrayList();
        Iterator iterator = workflowContextHash.keySet().iterator();

        while(iterator.hasNext())
        {
            String tableName = (String) iterator.next();
            tableNamesList.add(tableName);
        }
        List pkList = MetadataUtil.getPKListForTable(originTableName);
        int size = pkList.size();

        // returnHash keeps whatever the last doesPathExist call wrote, including PATHID from an
        // earlier table when a later one failed.
        for ( int i =0; i< tableNamesList.size(); ++i)
        {
            if ( doesPathExist ( originTableName, (String)tableNamesList.get(i), returnHash ) )
            {
                reachableTables.add((String)tableNamesList.get(i));
            }
        }

        // No linked table at all gives false without any uniqueness test.
        if ( !reachableTables.isEmpty() )
        {
            if ( isDeterminableUniquely ( (String)reachableTables.get(reachableTables.size()-1), originTableName, colList ) )
            {
                returnList.add((String)reachableTables.get(reachableTables.size()-1));
                return true;
            }
            else
            {
                return false;
            }
        }

        return false;
    }

    /**
     * Follows the shortest Fk_Paths path from sourceTableName to destinationTableName pointer by
     * pointer, tracking which columns of the next table are fixed by the previous ones. The
     * carried columns plus colList must then cover a whole unique key or the primary key of
     * destinationTableName. Example: the path carries {ID}, colList is {NAME}, and the destination
     * has the unique key {ID, NAME}, so the result is true.
     */
    private static boolean isDeterminableUniquely( String sourceTableName, String destinationTableName, List colList ) throws Exception
    {
        SortedMap tempMap = getPathBasedOnLength( sourceTableName, destinationTableName );

        SortedMap pathRowMap = Collections.synchronizedSortedMap( new TreeMap() );

        // firstKey throws NoSuchElementException when no Fk_Paths row runs in this direction.
        Integer key = (Integer) tempMap.firstKey();
        Row pathRow = (Row) tempMap.remove( key );

        Criteria cr = new Criteria( new Column( "Pointers_In_Path", "PATH_ID" ), (Long) pathRow.get( "PATH_ID" ), 0 );
        DataObject dataObject = AppCreatorUtil.getPersistence().get( "Pointers_In_Path", cr );

        Iterator itr = dataObject.getRows("Pointers_In_Path");
        // Pointers are sorted by PATH_INDEX so they are followed in path order; the loop below
        // removes them from the head one at a time.
        SortedMap pointersInPathMap = Collections.synchronizedSortedMap(new TreeMap());

        while(itr.hasNext())
        {
            Row row = (Row) itr.next();
            pointersInPathMap.put(row.get("PATH_INDEX"), row);
        }
        List destColList = new ArrayList();
        // Follow the pointers in path order, carrying the referenced columns along
        int pointerCount = pointersInPathMap.size();
        for(int i=0;i<pointerCount;i++)
        {
            // The first pointer contributes all its referenced columns.
            if(i==0)
            {
                Object firstKey = pointersInPathMap.firstKey();
                Row pointersInPathRow = (Row)pointersInPathMap.remove(firstKey);
                Criteria cr2 = new Criteria( new Column( "Pointer_Fk_Attributes", "POINTER_ID" ), pointersInPathRow.get( "POINTER_ID" ), 0 );
                dataObject = AppCreatorUtil.getPersistence().get( "Pointer_Fk_Attributes", cr2 );
                Iterator itr2 = dataObject.getRows("Pointer_Fk_Attributes");
                destColList = new ArrayList();
                while(itr2.hasNext())
                {
                    Row row = (Row)itr2.next();
                    destColList.add((String)row.get("FK_REF_ATTRIBUTE"));
                }
            }
            else
            {
                Object firstKey = pointersInPathMap.firstKey();
                Row pointersInPathRow = (Row)pointersInPathMap.remove(firstKey);
                Criteria cr2 = new Criteria( new Column( "Pointer_Fk_Attributes", "POINTER_ID" ), pointersInPathRow.get( "POINTER_ID" ), 0 );
                dataObject = AppCreatorUtil.getPersistence().get( "Pointer_Fk_Attributes", cr2 );
                Iterator itr2 = dataObject.getRows("Pointer_Fk_Attributes");
                List tempDestCallList = new ArrayList();
                while(itr2.hasNext())
                {
                    Row row = (Row)itr2.next();
                    String sourceAttrib = (String)row.get("FK_ATTRIBUTE");
                    String destAttrib = (String)row.get("FK_REF_ATTRIBUTE");
                    // A later pointer keeps a referenced column only when its source column is
                    // already carried. A chain of joins can therefore only narrow the set, and a
                    // hop through columns that were not carried empties it.
                    if(destColList.contains(sourceAttrib))
                    {
                        tempDestCallList.add(destAttrib);
                    }
                }
                destColList = tempDestCallList;                
            }
        }
        // An empty carried set means the path fixes no destination column, and the answer is false
        // without consulting colList.
        if(!destColList.isEmpty())
            destColList.addAll(colList);
        else
            return false;
        
        // The primary-key list is appended as one more candidate alongside the unique keys, so
        // either kind can satisfy the test.
        List uniqueList = MetadataUtil.getUniqueKeyListForTable( destinationTableName );
        uniqueList.add( MetadataUtil.getPKListForTable ( destinationTableName ) );

        for ( int i =0; i< uniqueList.size(); ++i)
        {
            List tempUniqueList = (List)uniqueList.get(i);
            int j;
            // The loop body is empty: j counts how many leading columns of the key are covered,
            // and reaching the key's size means all of them are.
            for ( j =0; (j< tempUniqueList.size()) && (destColList.contains(tempUniqueList.get(j)) ); ++j)
            {
            }
            if(j == tempUniqueList.size())
                return true;
        }
        
        return false;
    }

    /**
     * A looser form of the method above: true as soon as doesPathExist links originTableName to
     * any workflowContextHash table, with no uniqueness test. returnHash ends with what the last
     * lookup wrote.
     */
    public static boolean checkIfValIsDeterminableInArguments(String originTableName,  HashMap workflowContextHash, List argContextList, Hashtable returnHash) throws Exception
    {
        List reachableTables = new ArrayList();
        List tableNamesList = new ArrayList();
        Iterator iterator = workflowContextHash.keySet().iterator();

        while(iterator.hasNext())
        {
            String tableName = (String) iterator.next();
            tableNamesList.add(tableName);
        }
        List pkList = MetadataUtil.getPKListForTable(originTableName);
        int size = pkList.size();

        for ( int i =0; i< tableNamesList.size(); ++i)
        {
            if ( doesPathExist ( originTableName, (String)tableNamesList.get(i), returnHash ) )
            {
                reachableTables.add((String)tableNamesList.get(i));
            }
        }

        if ( !reachableTables.isEmpty() )
        {
            return true;
        }

        return false;
    }

    /**
     * Handles the composite-key case. For each primary-key column of originTableName it finds the
     * table that column references, then requires that table to be determinable one-to-one,
     * recursing into checkIfValIsDeterminable with a fresh hash. The PATH_IDs found are gathered
     * into one List stored under PATHID.
     */
    private static boolean checkIfOneToOnePathExists( int size, String originTableName, HashMap workflowContextHash, List iteratorTaskList, Hashtable returnHash ) throws MetaDataException, DataAccessException, PathValidationException
    {
        List pathIDList = new ArrayList();
        List tableNamesList = new ArrayList();
        List pkList = MetadataUtil.getPKListForTable(originTableName);

        for ( int i=0; i < pkList.size(); ++i )
        {
            String refTableName = MetadataUtil.getTableGivenColRefPK( originTableName, (String)pkList.get(i) );
            // A key column that references no table cannot be determined through a path, so the
            // whole key fails with NOPATHEXISTS.
            if (refTableName == null)
            {
                returnHash.put ( REASON_FOR_PATHFAILURE, NOPATHEXISTS );
                return false;
            }
            else
            {
                tableNamesList.add( refTableName );
            }
        }

        for ( int i =0; i< tableNamesList.size(); ++i)
        {
            // Each referenced table gets its own hash, so that table's results do not mix with
            // those of the others until they are merged below.
            Hashtable returnHash2 = new Hashtable();
            if ( !checkIfValIsDeterminable ( (String)tableNamesList.get(i), workflowContextHash, iteratorTaskList, true, returnHash2 ) )
            {
                copyHash ( returnHash2, returnHash );
                return false;
            }
            if ( returnHash2.get( PATHID ) != null )
            {
                // A nested composite key stores a List under PATHID, which is flattened into this
                // one; a single ID is appended as is.
                if ( returnHash2.get( PATHID ) instanceof List )
                {
                    pathIDList.addAll((List)returnHash2.get(PATHID));
                }
                else
                {
                    pathIDList.add(returnHash2.get(PATHID));
                }
            }
        }
        // Success always stores a List under PATHID, even with one element, unlike the single-key
        // checks, which store a single ID.
        returnHash.put( PATHID, pathIDList );
        return true;
    }

    /**
     * Copies every entry of sourceHash into destHash, replacing existing keys and keeping the
     * others.
     */
    private static void copyHash( Hashtable sourceHash, Hashtable destHash )
    {
        Object key;
        Iterator keys = sourceHash.keySet().iterator();

        while ( keys.hasNext() )
        {
            key =  keys.next();
            destHash.put( key, sourceHash.get( key ) );
        }
    }

    /**
     * Gives the type string of an expression row, chosen by the table it belongs to. A matching
     * Null_Template_Vars or Null_Expressions row takes precedence and gives NULLTYPE.
     */
    public static String getDataTypeFromRow( DataObject dataObject, Row expressionRow ) throws DataAccessException
    {
        Row nullTemplateRow = dataObject.getRow("Null_Template_Vars", expressionRow );
        // Numeric and Decimal rows both give DECIMAL, and list rows give an element-typed name
        // through getListTypeFromElement.
        if ( ( nullTemplateRow != null ) || ( dataObject.getRow("Null_Expressions", expressionRow) != null ) )
        {
            return "NULLTYPE";
        }
        if ( expressionRow.getTableName().equals("Numeric_Expressions"))
        {
            return "DECIMAL";
        }
        if ( expressionRow.getTableName().equals("Decimal_Expressions"))
        {
            return "DECIMAL";
        }
        if ( expressionRow.getTableName().equals("Integral_Expressions"))
        {
            return "BIGINT";
        }
        if ( expressionRow.getTableName().equals("String_Expressions"))
        {
            return "STRING";
        }
        if ( expressionRow.getTableName().equals("Time_Expressions"))
        {
            return "TIMESTAMP";
        }
        if ( expressionRow.getTableName().equals("List_Expressions"))
        {
            return getListTypeFromElement( (String) expressionRow.get("ELEMENT_TYPE") ); 
        }
        if ( expressionRow.getTableName().equals("Map_Expressions"))
        {
            return "MAP"; 
        }
        if( expressionRow.getTableName().equals("Xml_Node_Expressions"))
        {
            return "XML";
        }
        if( expressionRow.getTableName().equals("DataObj_Expressions"))
        {
            return OperatorConstants.getNViewVariableDatatype();
        }
        // Every table not listed above falls through to BOOLEAN, including Boolean_Expressions,
        // Pattern_Expressions and Coll_Expressions.
        return "BOOLEAN";
    }

    /**
     * Gives the element-typed list name for a list template variable, found by TEMPLATE_ID and
     * VARIABLE_NAME in List_Variables. That row must be present in dataObject, or the get call
     * fails.
     */
    public static String getListDataType( DataObject dataObject, Row templateDataRow ) throws DataAccessException
    {
        Criteria cr = new Criteria(new Column("List_Variables","TEMPLATE_ID"),templateDataRow.get("TEMPLATE_ID"),0 );
        cr = cr.and( new Criteria( new Column("List_Variables", "VARIABLE_NAME"), templateDataRow.get("VARIABLE_NAME"),0 ));
        Row listVariableRow = dataObject.getRow( "List_Variables", cr );
        return getListTypeFromElement( (String) listVariableRow.get("ELEMENT_TYPE") );
    }

    /**
     * Maps an element type to a list type name, ignoring case. BIGINT gives BIGINTLIST and STRING
     * gives STRINGLIST.
     */
    public static String getListTypeFromElement(String elementType) {

        if (elementType.equalsIgnoreCase("BIGINT")) {
            return "BIGINTLIST";
        }
        if (elementType.equalsIgnoreCase("DECIMAL")) {
            return "DECIMALLIST";
        }
        if (elementType.equalsIgnoreCase("STRING")) {
            return "STRINGLIST";
        }
        // BOOLEAN gives BOOLLIST, not BOOLEANLIST; getElementTypeFromList expects that spelling.
        if (elementType.equalsIgnoreCase("BOOLEAN")) {
            return "BOOLLIST";
        }
        if (elementType.equalsIgnoreCase("TIMESTAMP")) {
            return "TIMESTAMPLIST";
        }
        if (elementType.equalsIgnoreCase("XML")) {
            return "XMLLIST";
        }
        if (elementType.equalsIgnoreCase("MAP")) {
            return "MAPLIST";
        }
        // Unknown element types, VOID included, give plain LIST.
        return "LIST";
    }

    /**
     * Inverse of getListTypeFromElement. It also accepts the list type names defined in
     * DataModelConstants, ignoring case.
     */
    public static String getElementTypeFromList(String listType) {

        if (listType.equalsIgnoreCase("BIGINTLIST")
                || listType.equalsIgnoreCase(DataModelConstants.NUMBER_LIST_TYPE)) {
            return "BIGINT";
        }
        if (listType.equalsIgnoreCase("DECIMALLIST")
                || listType.equalsIgnoreCase(DataModelConstants.DECIMAL_LIST_TYPE)) {
            return "DECIMAL";
        }
        if (listType.equalsIgnoreCase("STRINGLIST")
                || listType.equalsIgnoreCase(DataModelConstants.STRING_LIST_TYPE)) {
            return "STRING";
        }
        if (listType.equalsIgnoreCase("BOOLLIST")
                || listType.equalsIgnoreCase(DataModelConstants.BOOLEAN_LIST_TYPE)) {
            return "BOOLEAN";
        }
        if (listType.equalsIgnoreCase("TIMESTAMPLIST")
                || listType.equalsIgnoreCase(DataModelConstants.DATETIME_LIST_TYPE)) {
            return "TIMESTAMP";
        }
        if (listType.equalsIgnoreCase("XMLLIST")) {
            return "XML";
        }
        if (listType.equalsIgnoreCase("MAPLIST")) {
            return "MAP";
        }
        // Plain LIST and anything else not matched above give VOID.
        return "VOID";
    }

    /**
     * Returns the VARIABLE_TYPE of the Template_Data row that shares TEMPLATE_ID and VARIABLE_NAME
     * with templateVarsRow; that row must be in dataObject.
     */
    public static String getDataTypeFromTemplateData(DataObject dataObject, Row templateVarsRow) throws DataAccessException {
        Row templatesDataRow = new Row("Template_Data");
        templatesDataRow.set("TEMPLATE_ID", templateVarsRow.get("TEMPLATE_ID"));
        templatesDataRow.set("VARIABLE_NAME", templateVarsRow.get("VARIABLE_NAME"));
        Row tempDataRow = dataObject.getRow("Template_Data", templatesDataRow);
        return (String) tempDataRow.get("VARIABLE_TYPE");
    }

    /**
     * Throws WELParserException, without a line number, for the first unknown table or column.
     * Unlike validateTableAndReport, it does not accept "*".
     */
    public static void validateTableAndColNames(String tableName, List colList) throws Exception {
        if (!MetadataUtil.isTableNameValid(tableName)) {
            throw new WELParserException("The table " + tableName + " is not defined");
        }
        for (int i = 0; i < colList.size(); i++) {
            if (!(MetadataUtil.isColumnValid(tableName, (String) colList.get(i)))) {
                throw new WELParserException("The column " + (String) colList.get(i) + " is not present in the table " + tableName);
            }
        }
    }

    /**
     * Finds the base Expressions row for a typed expression row. Each typed table keeps the shared
     * ID under its own column name, such as NUMERIC_EXPRESSION_ID or PATTERN_EXPR_ID, and that
     * value is copied into EXPRESSION_ID before the lookup.
     */
    public static Row getExpRow(DataObject dataObject, Row expRow) throws Exception {
        Row newExpRow = new Row("Expressions");
        if (expRow.getTableName().equals("Numeric_Expressions")) {
            newExpRow.set("EXPRESSION_ID", expRow.get("NUMERIC_EXPRESSION_ID"));
        } else if (expRow.getTableName().equals("Integral_Expressions")) {
            newExpRow.set("EXPRESSION_ID", expRow.get("INTEGRAL_EXPRESSION_ID"));
        } else if (expRow.getTableName().equals("Decimal_Expressions")) {
            newExpRow.set("EXPRESSION_ID", expRow.get("DECIMAL_EXPRESSION_ID"));
        } else if (expRow.getTableName().equals("String_Expressions")) {
            newExpRow.set("EXPRESSION_ID", expRow.get("STRING_EXPRESSION_ID"));
        } else if (expRow.getTableName().equals("Time_Expressions")) {
            newExpRow.set("EXPRESSION_ID", expRow.get("TIME_EXPRESSION_ID"));
        } else if (expRow.getTableName().equals("Boolean_Expressions")) {
            newExpRow.set("EXPRESSION_ID", expRow.get("BOOLEAN_EXPRESSION_ID"));
        } else if (expRow.getTableName().equals("Coll_Expressions")) {
            newExpRow.set("EXPRESSION_ID", expRow.get("COLL_EXPRESSION_ID"));
        } else if (expRow.getTableName().equals("Pattern_Expressions")) {
            newExpRow.set("EXPRESSION_ID", expRow.get("PATTERN_EXPR_ID"));
        } else if (expRow.getTableName().equals("List_Expressions")) {
            newExpRow.set("EXPRESSION_ID", expRow.get("LIST_EXPRESSION_ID"));
        } else if (expRow.getTableName().equals("Map_Expressions")) {
            newExpRow.set("EXPRESSION_ID", expRow.get("MAP_EXPRESSION_ID"));
        } else if (expRow.getTableName().equals("Xml_Node_Expressions")) {
            newExpRow.set("EXPRESSION_ID", expRow.get("XML_NODE_EXPRESSION_ID"));
        } else if (expRow.getTableName().equals("DataObj_Expressions")) {
            newExpRow.set("EXPRESSION_ID", expRow.get("DATAOBJ_EXPRESSION_ID"));
        } else if (expRow.getTableName().equals("Expressions")) {
            newExpRow.set("EXPRESSION_ID", expRow.get("EXPRESSION_ID"));
        }
        Row toReturn;
        // An unknown table leaves EXPRESSION_ID unset, so the lookup is made with a row carrying
        // no ID.
        toReturn = dataObject.getRow("Expressions", newExpRow);
        return toReturn;
    }

    /**
     * Gives the script-level type name of an expression row, in the lower-case vocabulary that
     * getVariableDatatype reads back: "long", "float", "string", "date", "bool". A bare
     * Expressions row gives "null", collection and pattern rows give "unsupported", and any other
     * table gives "unknown".
     */
    public static String getExpType(Row expRow) throws Exception {
        if (expRow.getTableName().equals("Numeric_Expressions")) {
            return "float";
        } else if (expRow.getTableName().equals("Integral_Expressions")) {
            return "long";
        } else if (expRow.getTableName().equals("Decimal_Expressions")) {
            return "float";
        } else if (expRow.getTableName().equals("String_Expressions")) {
            return "string";
        } else if (expRow.getTableName().equals("Time_Expressions")) {
            return "date";
        } else if (expRow.getTableName().equals("Boolean_Expressions")) {
            return "bool";
        } else if (expRow.getTableName().equals("Xml_Node_Expressions")) {
            return "xml";
        } else if (expRow.getTableName().equals("DataObj_Expressions")) {
            return "nview";
        } else if (expRow.getTableName().equals("Map_Expressions")) {
            return "map";
        } else if (expRow.getTableName().equals("Coll_Expressions")) {
            return "unsupported";
        } else if (expRow.getTableName().equals("List_Expressions")) {
            // List rows are named from their element type in lower case, so the element STRING
            // gives "stringlist" and BOOLEAN gives "boollist".
            return ("" + getListTypeFromElement((String) expRow.get("ELEMENT_TYPE"))).toLowerCase();
        } else if (expRow.getTableName().equals("Pattern_Expressions")) {
            return "unsupported";
        } else if (expRow.getTableName().equals("Expressions")) {
            return "null";
        } else {
            return "unknown";
        }
    }

    /**
     * Regular-expression alternation: "union" gives 100 and "|" gives 22, the same code as "||" in
     * getOperatorInt. Everything else gives 0.
     */
    public static int getRegExOperatorInt(String operator1) {
        int toReturnInt = 0;
        if (operator1.equalsIgnoreCase("union")) {
            toReturnInt = 100;
        } else if (operator1.equalsIgnoreCase("|")) {
            toReturnInt = 22;
        }
        return toReturnInt;
    }

    /**
     * Maps anchor tokens to codes by exact comparison. The input is the token text, such as a
     * backslash followed by b, not a compiled pattern. Unknown tokens give 0.
     */
    public static int getBoundaryMatcher(String matcher) {
        int toReturnInt = 0;
        if (matcher.equals("^")) {
            toReturnInt = 121;
        } else if (matcher.equals("$")) {
            toReturnInt = 122;
        } else if (matcher.equals("\\b")) {
            toReturnInt = 119;
        } else if (matcher.equals("\\B")) {
            toReturnInt = 120;
        } else if (matcher.equals("\\A")) {
            toReturnInt = 304;
        } else if (matcher.equals("\\G")) {
            toReturnInt = 305;
        } else if (matcher.equals("\\Z")) {
            toReturnInt = 306;
        } else if (matcher.equals("\\z")) {
            toReturnInt = 307;
        }
        return toReturnInt;
    }

    /**
     * Maps greedy, reluctant and possessive quantifiers to codes 108 to 116, with exact matching
     * and 0 otherwise. The codes are not in token order: "+?" is 112 while "*?" is 113, and "++"
     * is 115 while "*+" is 116.
     */
    public static int getQuantifierOperator(String quantifierString) {
        int toReturnInt = 0;
        if (quantifierString.equals("*")) {
            toReturnInt = 108;
        } else if (quantifierString.equals("+")) {
            toReturnInt = 109;
        } else if (quantifierString.equals("?")) {
            toReturnInt = 110;
        } else if (quantifierString.equals("??")) {
            toReturnInt = 111;
        } else if (quantifierString.equals("*?")) {
            toReturnInt = 113;
        } else if (quantifierString.equals("+?")) {
            toReturnInt = 112;
        } else if (quantifierString.equals("?+")) {
            toReturnInt = 114;
        } else if (quantifierString.equals("*+")) {
            toReturnInt = 116;
        } else if (quantifierString.equals("++")) {
            toReturnInt = 115;
        }
        return toReturnInt;
    }

    /**
     * Maps the predefined classes (backslash d, D, dot, backslash s, S, w, W) to 101 to 107 in
     * that order; anything else gives 0.
     */
    public static int getPredefinedInt(String predefinedString) {
        int toReturnInt = 0;
        if (predefinedString.equals("\\d")) {
            toReturnInt = 101;
        } else if (predefinedString.equals("\\D")) {
            toReturnInt = 102;
        } else if (predefinedString.equals(".")) {
            toReturnInt = 103;
        } else if (predefinedString.equals("\\s")) {
            toReturnInt = 104;
        } else if (predefinedString.equals("\\S")) {
            toReturnInt = 105;
        } else if (predefinedString.equals("\\w")) {
            toReturnInt = 106;
        } else if (predefinedString.equals("\\W")) {
            toReturnInt = 107;
        }
        return toReturnInt;
    }

    /**
     * Quote kind 0 gives 117 and 1 gives 118; any other value gives 0.
     */
    public static int getQuotationInt(int quoteChar) {
        int toReturnInt = 0;
        if (quoteChar == 0) {
            toReturnInt = 117;
        } else if (quoteChar == 1) {
            toReturnInt = 118;
        }
        return toReturnInt;
    }

    /**
     * "matches" gives 24 and "find" gives 25, compared case-sensitively; anything else gives 0.
     */
    public static int getBooleanRegExInt(String regExString) {
        int toReturnInt = 0;
        if (regExString.equals("find")) {
            toReturnInt = 25;
        } else if (regExString.equals("matches")) {
            toReturnInt = 24;
        }
        return toReturnInt;
    }

    /**
     * "$s" gives 26 and "$e" gives 27, ignoring case; anything else gives 0.
     */
    public static int getNumericStartEndCount(String countOperator) {
        int toReturnInt = 0;
        if (countOperator.equalsIgnoreCase("$s")) {
            toReturnInt = 26;
        } else if (countOperator.equalsIgnoreCase("$e")) {
            toReturnInt = 27;
        }
        return toReturnInt;
    }

    /**
     * Resolves an unqualified column of a personality variable to the constituent table that holds
     * it. The last declaration of persInstName supplies PERSONALITY_NAME, and getTableName
     * searches that personality's tables. The result is a table name, empty when no table has the
     * column.
     */
    public static String isColumnNameInPersonalityUnique(final DataObject dataObject,
            final String persInstName, final String columnName, final int lineNo) throws Exception {
        // The latest declaration of the name is used, so a redeclared variable resolves to its
        // most recent personality.
        Row dataObj_VariableRow=CommonUtil.getLastDataObjectRow(dataObject,persInstName);
        Row persObjRow=dataObject.getRow("Personality_Variables",dataObj_VariableRow);
        if(dataObj_VariableRow==null){
            throw new WELParserException("Error at line :"+lineNo+System.getProperty("line.separator")+"Personality variable "+persInstName+" is not declared");
        }
        String persName = (String) persObjRow.get("PERSONALITY_NAME");
        String tableName = getTableName(persName, columnName, lineNo);
        return tableName;
    }

    /**
     * Counts the constituent tables whose definition lists columnName. More than one is reported
     * as ambiguous with a WELParserException, exactly one returns that table, and none returns an
     * empty string.
     */
    private static String getTableName(String persName, String columnName, int lineNo) throws Exception {
        List constTablesList = CommonUtil.getConstituentTableForUserTablePers(persName);
        int i = 0;
        String tableName = "";
        for (int k = 0; k < constTablesList.size(); k++) {
            TableDefinition td = MetaDataUtil.getTableDefinitionByName((String) constTablesList.get(k));
            List columnNamesList = td.getColumnNames();
            if (columnNamesList.contains(columnName)) {
                i++;
                tableName = td.getTableName();
            }
        }
        // The scan finishes before the ambiguity test, so the error is raised only after every
        // table has been checked.
        if (i > 1) {
            throw new WELParserException("Error at line :"+lineNo+System.getProperty("line.separator")+"Column " + columnName + " is present in more than one table. Declare a symbol to identify the column");
        }
        return tableName;
    }

    /**
     * Personality variables currently in scope, kept as a stack-like list: a name is added on
     * entry to a block and its latest occurrence removed on exit.
     */
    public static void addToDOContextList(List dOContextList, String doName) {
        dOContextList.add(doName);
    }

    /**
     * Removes the last occurrence so nested uses of the same name unwind innermost first. A name
     * not in the list gives index -1, and remove then throws IndexOutOfBoundsException.
     */
    public static void removeFromDOContextList(List dOContextList, String doName) {
        int index = dOContextList.lastIndexOf(doName);
        dOContextList.remove(index);
    }

    /**
     * Plain membership test; nesting depth does not matter.
     */
    public static boolean isDoInContext(List dOContextList, String doName) {
        return dOContextList.contains(doName);
    }

    /**
     * This function checks whether the table symbol for the given hashtable
     * and do symbol is present or not
     * 
     * @param iterateTableInDOContextList - list of hashtables.Each hashtable contains two KEYS.
     *                                      1) table - table symbol name
     *                                      2) do - do symbol name for which the table symbol is declared
     * @param tableName
     * @param doName
     * @return true if the table symbol for the given do symbol is present in the list else false
     */
    public static boolean isTableAndDoInContext(List iterateTableInDOContextList, String tableName, String doName) {
        // Scanned from the end, innermost context first. Each entry must carry both the "table"
        // and "do" keys, or the equals call fails on null.
        for (int i = iterateTableInDOContextList.size() - 1; i >= 0; i--) {
            Hashtable contextHash = (Hashtable) iterateTableInDOContextList.get(i);
            String lTableName = (String) contextHash.get("table");
            String lDoName = (String) contextHash.get("do");
            if (lTableName.equals(tableName) && lDoName.equals(doName)) {
                return true;
            }
        }
        return false;
    }

    /**
     *
     * @param dataObject
     * @param personalityInstName
     * @param tableName
     * @param columnName
     * @param lineNo
     * @param oneToOneCheck - for Use In Assignment and Expression
     *                        False for Iterator tasks
     * @param dOContextList
     * @param isExpression
     * @param isIndexGiven
     * @throws Exception
     */
    public static void validatePersonalityRef(final DataObject dataObject, final String personalityInstName,
            final String tableName, final String columnName, final int lineNo, final boolean oneToOneCheck, final List dOContextList, final boolean isExpression, final boolean isIndexGiven) throws Exception {
        // Checks a personality reference in a fixed order: the variable is declared, it is not an
        // array, and it is in the current context. Then the table must exist and belong to the
        // personality, and the column must exist in it. Row cardinality is checked last.
        Row dataObj_VariableRow = CommonUtil.getLastDataObjectRow(dataObject, personalityInstName);
        Row persObjRow = dataObject.getRow("Personality_Variables", dataObj_VariableRow);
        if (dataObj_VariableRow == null) {
            throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "Personality variable " + personalityInstName + " is not declared");
        }
        // A declared variable with no Personality_Variables row passes with no further checks.
        if (persObjRow == null) {
            return;
        }
        String persName = (String) persObjRow.get("PERSONALITY_NAME");
        Boolean isArray = CommonUtil.isArray(dataObject, dataObj_VariableRow.get("TEMPLATE_ID"), dataObj_VariableRow.get("VARIABLE_NAME"));
        // Array personalities may only be read through a DO iterator, so any direct member
        // reference is rejected.
        if (isArray) {
            throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "Personality " + personalityInstName + " is an Array.It can be Accessed only through DOIteratorTask" + System.getProperty("line.separator") + "Like (for each x in " + personalityInstName + ") ");
        }
        // A declared variable used outside the blocks that put it in scope is rejected here.
        if (!isDoInContext(dOContextList, personalityInstName)) {
            throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "Personality Variable " + personalityInstName + " Cannot be found in Current Context");
        }
        if (!MetadataUtil.isTableNameValid(tableName)) {
            throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "The table " + tableName + " is not defined");
        }
        // The table must be one of the personality's constituent tables, not merely a valid table.
        if (!CommonUtil.isConstituentTable(persName, tableName)) {
            throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "Table " + tableName + " is not a constituent table of " + personalityInstName + "(which is an instance of Personality : " + persName + ")");
        }

        if (!MetadataUtil.isColumnValid(tableName, columnName)) {
            throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "The column " + columnName + " is not present in the table " + tableName);
        }
        // In expressions, oneToOneCheck demands that the table have one row per personality
        // instance; otherwise the value would be ambiguous.
        if (isExpression) {
            if (oneToOneCheck && (!CommonUtil.isOneToOne(persName, tableName))) {
                throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "Cannot determine the instance value of " + personalityInstName + "." + tableName + "." + columnName + System.getProperty("line.separator") + "Multiple rows for " + tableName + " possible in this Personality");
            }
        } else {
            // Assignments follow three rules: a table that is not one-to-one needs an index when
            // oneToOneCheck is set, a one-to-one table may not take an index, and an indexed
            // assignment is not allowed inside an iterator task.
            if (!isIndexGiven && oneToOneCheck && (!CommonUtil.isOneToOne(persName, tableName))) {
                throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "Cannot determine the row instance for " + personalityInstName + "." + tableName + "." + columnName + System.getProperty("line.separator") + "Multiple rows for " + tableName + " possible in this Personality");
            }
            if (isIndexGiven && (CommonUtil.isOneToOne(persName, tableName))) {
                throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "Array notation cannot be allowed  in:" + personalityInstName + "." + tableName + "[]." + columnName + System.getProperty("line.separator") + "Only one row for " + tableName + " possible in the Personality " + personalityInstName);
            }
            // Example: an indexed assignment p.Items[].QTY on a many-row table passes when
            // oneToOneCheck is true, but fails here with the iterator-task message when
            // oneToOneCheck is false.
            if (isIndexGiven && !oneToOneCheck) {
                throw new WELParserException("Error at line :" + lineNo + " in " + personalityInstName + "." + tableName + "[]." + columnName + System.getProperty("line.separator") + "Assignment for Personality cannot be done in Iterator Task(for each " + tableName + " in " + personalityInstName + ")");
            }
        }
    }

    /**
     * Returns the last Collection_Variables row with this VARIABLE_NAME in the DataObject's
     * iteration order, or null when none exists. Rows of any template are considered.
     */
    public static Row getLastCollectionRow(final DataObject dataObject,
            final String varName) throws Exception {
        Row collection_VarRow = null;
        java.util.Iterator itr = dataObject.getRows("Collection_Variables", new Criteria(new Column("Collection_Variables", "VARIABLE_NAME"), varName, 0));

        // Every match is visited and only the final one is kept.
        while (itr.hasNext()) {
            collection_VarRow = (Row) itr.next();
        }
        return collection_VarRow;
    }

    /**
     * Reads the Collection_Variables row for varName in the workflow named by its full name; with
     * no matching row, null is returned.
     */
    public static Row getCollectionRow(String workflowName, String varName) throws Exception {
        Long workflowID = getAppWorkflowID(workflowName);
        Criteria cr = new Criteria(new Column("Collection_Variables", "TEMPLATE_ID"), workflowID, 0); // NO I18N
        cr = cr.and(new Criteria(new Column("Collection_Variables", "VARIABLE_NAME"), varName, 0)); // NO I18N

        DataObject dataObject = AppCreatorUtil.getPersistence().get("Collection_Variables", cr);
        Row collection_VarRow = dataObject.getRow("Collection_Variables");
        return collection_VarRow;
    }

    /**
     * Looks up one template variable and normalises its stored type to one of five values. It
     * returns null when the variable is not found.
     */
    public static String getWorkflowTemplateVariableType(String fullWorkflowName, String variableName) throws Exception {
        Long wfID = getAppWorkflowID(fullWorkflowName);
        Table tb = new Table("Template_Data");
        SelectQuery query = new SelectQueryImpl(tb);
        Column cc = new Column("Template_Data", "*");
        query.addSelectColumn(cc);
        Column c = new Column("Template_Data", "TEMPLATE_ID");
        Criteria ct = new Criteria(c, wfID, 0);
        Column c1 = new Column("Template_Data", "VARIABLE_NAME");
        Criteria ct1 = new Criteria(c1, variableName, 0);
        Criteria ct2 = ct.and(ct1);
        query.setCriteria(ct2);
        DataObject bv = AppCreatorUtil.getPersistence().get(query);
        Row row = bv.getRow("Template_Data");
        String varType = null;
        // The type comparisons ignore case but the results are upper-case, so "bigint" comes back
        // as "BIGINT".
        if (row != null) {
            String varName = (String) row.get("VARIABLE_NAME");
            varType = (String) row.get("VARIABLE_TYPE");
            if (varType.equalsIgnoreCase("BIGINT")) {
                varType = "BIGINT";
            } else if (varType.equalsIgnoreCase("DECIMAL")) {
                varType = "DECIMAL";
            } else if (varType.equalsIgnoreCase("DATE")
                    || varType.equalsIgnoreCase("DATETIME")
                    || varType.equalsIgnoreCase("TIME")
                    || varType.equalsIgnoreCase("TIMESTAMP")) {
                varType = "TIMESTAMP";
            } else if (varType.equalsIgnoreCase("BOOLEAN")) {
                varType = "BOOLEAN";
            } else {
                // Every remaining type, lists, maps and NView included, is reported as STRING.
                varType = "STRING";
            }
        }
        return varType;
    }

    /**
     * Returns the names of the template's Out_Template_Vars rows, in DataObject order.
     */
    public static List getOut_Template_Vars(String fullWorkflowName) throws Exception {
        List list = new ArrayList();
        Long templateID = getAppWorkflowID(fullWorkflowName);
        Table tb = new Table("Out_Template_Vars");
        SelectQuery query = new SelectQueryImpl(tb);
        Column cc = new Column("Out_Template_Vars", "*");
        query.addSelectColumn(cc);
        Column c = new Column("Out_Template_Vars", "TEMPLATE_ID");
        Criteria ct = new Criteria(c, templateID, 0);
        query.setCriteria(ct);
        DataObject bv = AppCreatorUtil.getPersistence().get(query);
        Iterator itr = bv.getRows("Out_Template_Vars");
        while (itr.hasNext()) {
            Row row = (Row) itr.next();
            list.add((String) row.get("VARIABLE_NAME"));
        }
        return list;
    }

    /**
     * Returns the data type of the table column from which the template variable is derived.
     * @param templateDataRow
     * @return string
     */
    public static String getTableColDataType(DataObject dataObject, Row templateDataRow) throws DataAccessException, MetaDataException {
        // Follows a template variable to the table column it was declared from, through
        // Extended_Template_Data, and returns that column's data type. The Extended_Template_Data
        // row must exist.
        Row extendedTemplatesDataRow = new Row("Extended_Template_Data");
        extendedTemplatesDataRow.set("TEMPLATE_ID", templateDataRow.get("TEMPLATE_ID"));
        extendedTemplatesDataRow.set("VARIABLE_NAME", templateDataRow.get("VARIABLE_NAME"));
        extendedTemplatesDataRow = dataObject.getRow("Extended_Template_Data", extendedTemplatesDataRow);
        String datatype = MetadataUtil.getColumnDataType((String) extendedTemplatesDataRow.get("TABLE_NAME"), (String) extendedTemplatesDataRow.get("COLUMN_NAME"));
        // INTEGER columns are reported as BIGINT to match the script's integer type; all other
        // types pass through.
        if (datatype.equals("INTEGER")) {
            datatype = "BIGINT";
        }
        return datatype;
    }

	/**
	 * Records in dataObject that the workflow held there uses output variable columnName of
	 * fullWorkflowName. Nothing is persisted here.
	 */
	public static void updateOutputVars_Usage_Info(DataObject dataObject, String fullWorkflowName,String columnName)throws Exception
	{
		Row outputVars_Usage_InfoRow = new Row("OutputVars_Usage_Info");
		Object wf_Template_ID = dataObject.getFirstValue("Workflow_Templates", "WORKFLOW_TEMPLATE_ID");
		outputVars_Usage_InfoRow.set("WORKFLOW_TEMPLATE_ID", wf_Template_ID);
		outputVars_Usage_InfoRow.set("OUT_TEMPLATE_ID", getAppWorkflowID(fullWorkflowName));
		outputVars_Usage_InfoRow.set("OUT_VARIABLE_NAME", columnName);
		// The row is added only if an identical one is not already in dataObject, so repeated
		// references produce a single row.
		if(dataObject.findRow(outputVars_Usage_InfoRow)==null)
				{
			dataObject.addRow(outputVars_Usage_InfoRow);
				}
		
	}
	/**
	 * Like validateTableAndColNames, but it reports the line number and accepts "*" as a column.
	 */
	public static void validateTableAndReport(String tableName,List colList,int lineNo) throws Exception 
	{
		if(!MetadataUtil.isTableName(tableName)) 
		{
			 throw new WELParserException("Error at line :"+lineNo+System.getProperty("line.separator")+"Table "+tableName+" not defined");
		}
		for(int i = 0;i < colList.size() ; i++)
		{
				String colName = (String)colList.get(i);
				// "*" stands for all columns and skips the column check.
				if(!colName.equals("*") && !MetadataUtil.isColumnValid(tableName,colName))
					throw new WELParserException("Error at line :"+lineNo + System.getProperty("line.separator")+"Column "+colName+" not present in Table:"+tableName);
		}
	}
	/**
	 * Returns the detailed path list, or null when no Fk_Paths row links the tables; the existence
	 * check ignores ambiguity.
	 */
	private static List getPathInfo(String originTable,String destinationTable)	throws DataAccessException 
	{
		if(!doesPathExist_Ignore_Ambiguity(originTable,destinationTable,new Hashtable())) 
		{
			return null;
		}
		return getPathInfoList(originTable,destinationTable);
	}
	
	/**
	 * Formats every path between the tables as one line of text each and appends the lines to
	 * returnList. The result numbers them "1].", "2]." and so on, one per line. Example: a
	 * one-join path from Orders to Customers on CUST_ID referencing ID yields, spacing aside,
	 * "Orders ( CUST_ID ) --> ( ID ) Customers".
	 */
	public static String getPathInfoString(String originTable,String destinationTable,List returnList) throws DataAccessException 
	{
		String returnString = "";
		List pathInfo =  getPathInfo(originTable,destinationTable);
		if(pathInfo!=null) 
		{
			for(int i = 0;i < pathInfo.size();i++) 
			{
				Hashtable pathInfoHash = (Hashtable)pathInfo.get(i);
				Boolean isOneToOne = (Boolean)pathInfoHash.get("isOneToOne");
				Integer pathLength = (Integer)pathInfoHash.get("length");
				List joinList =(List)pathInfoHash.get("joinList");
				String buffer="";
				String bufferLimited="";
				long size = buffer.length();
				long sizeLimited = bufferLimited.length();
				for(int joinIndex = 0;joinIndex < joinList.size(); joinIndex++)
				{
 					Hashtable joinHash = (Hashtable)joinList.get(joinIndex);
 					// Only the first join writes its left table name. Later joins show just the
 					// bracketed columns, which follow the previous join's right table.
 					String leftTableName = "";
 					//Features interested only in the first table.
 					if(joinIndex == 0)
 							leftTableName = (String)joinHash.get("leftTable");
					List attribList = (List)joinHash.get ("attribList");
					String leftAttributes="";
					String rightAttributes="";
 					// Attribute pairs are listed in the same order on both sides, comma-separated,
 					// so the n-th left column joins the n-th right column.
 					for(int attribIndex = 0;attribIndex < attribList.size();attribIndex++) 
					{
							Hashtable attribHash = (Hashtable)attribList.get(attribIndex);
							rightAttributes+= (String)attribHash.get("right");
							leftAttributes+=(String)attribHash.get("left");
							if(attribIndex!=attribList.size()-1)
							{
									rightAttributes +=", ";
									leftAttributes += ", ";
							}
					}
 					String rightTableName = (String)joinHash.get("rightTable");
 					buffer+= leftTableName+" ( "+leftAttributes+" ) ";
 					bufferLimited+=leftTableName;
 					if((buffer.length()-size)>70) 
 					{
 						size = buffer.length();
 					}
 					if((bufferLimited.length()-sizeLimited)>70) 
 					{
 						size = bufferLimited.length();
 					}
 					buffer+=  " -->  "+" ( "+rightAttributes+" ) "+rightTableName;
 					bufferLimited+=  " --> "+rightTableName;
				}
				// One line per path, shortest paths first, as getPathInfoList orders them.
				returnList.add(buffer);
			}
		}
		// Entries that returnList already held are numbered too, ahead of the new ones.
		for(int i = 0;i < returnList.size();i++ ) 
		{
					returnString+= (i+1)+"]."+returnList.get(i)+"\n";
		}
		return returnString;
	}
	
	/*		
			Here we get the pathInfo List, shortest paths first.
			-----------------------------
  			pathInfo = {joinList[], isOneToOne, length}
  			join = {leftTable, attribList[], rightTable, isOneToOne} 
  			attribList = {left, right}
  			
  			Tables: Fk_Paths, Pointers_In_Path, Fk_Pointers, Pointer_Fk_Attributes
 	 */
	
	private static List getPathInfoList(String originTable,String destinationTable) throws DataAccessException 
	{
		// Lengths are taken smallest first, and every path of a given length in turn.
		SortedMap tempMap = getPathInfoBasedOnLength(originTable,destinationTable);
		List pathList = new ArrayList();
		while(!tempMap.isEmpty()) 
		{
			// Each length's list is removed from the map as it is processed, so the loop ends when
			// the map is empty.
			Integer key = (Integer)tempMap.firstKey();
			List pathRowList = (List)tempMap.remove(key);
			for(int i = 0;i<pathRowList.size();i++ ) 
			{
				List pathJoinInfo = new ArrayList();
				Row pathRow = (Row)pathRowList.get(i);
				DataObject daO = WELPersistenceUtil.get("Pointers_In_Path",pathRow, false);
				//daO  will contain all pointers in a path as side effect. but we need the index too.
				//so we use path index  as the key of this map and treat the Pointers_In_Path row as the value
 				SortedMap pathWithIndex = Collections.synchronizedSortedMap(new TreeMap());
				// Pointers are sorted by PATH_INDEX so the joins come out in path order.
				Iterator itn = daO.getRows("Pointers_In_Path");
				while(itn.hasNext()) 
				{
					Row pointerInPath = (Row)itn.next();
					pathWithIndex.put((Integer)pointerInPath.get("PATH_INDEX"),pointerInPath);
				}
				boolean oneToOne = true;
				//Now we iterate through all joins and get join information
				while(!pathWithIndex.isEmpty()) 
				{
					// Each pointer becomes one join entry holding its two tables, its attribute
					// pairs from Pointer_Fk_Attributes, and its own uniqueness flag.
					Hashtable joinHash = new Hashtable();
					Integer indexKey = (Integer)pathWithIndex.firstKey();
 					Row pointerInPath  = (Row)pathWithIndex.remove(indexKey);
					Row fk_PointerRow = new Row("Fk_Pointers");
   					fk_PointerRow.set("POINTER_ID",(Long)pointerInPath.get("POINTER_ID"));
 					DataObject daO2 = WELPersistenceUtil.get("Fk_Pointers",fk_PointerRow,false);
					Row newFk_PointerRow = daO2.getRow("Fk_Pointers");
					Boolean isOneToOne = (Boolean)newFk_PointerRow.get("IS_POINTER_UNIQUE");
					// A running AND: one non-unique pointer makes the whole path's isOneToOne
					// false, while each join keeps its own flag.
					oneToOne = isOneToOne && oneToOne;
					joinHash.put("leftTable",newFk_PointerRow.get("POINTER_ORIGIN_TABLE"));
					joinHash.put("rightTable",newFk_PointerRow.get("POINTER_DESTINATION_TABLE"));
					List attribList = new ArrayList();
					joinHash.put("attribList",attribList);
 					Criteria cr  = new Criteria(new Column("Pointer_Fk_Attributes","POINTER_ID"),(Long)pointerInPath.get("POINTER_ID"),0);
					DataObject attribDo = WELPersistenceUtil.get("Pointer_Fk_Attributes",cr,false);
					Iterator attribIterator = attribDo.getRows("Pointer_Fk_Attributes");
					while(attribIterator.hasNext()) 
					{
						Row attribRow = (Row)attribIterator.next();
						Hashtable attribHash = new Hashtable();
						attribHash.put("left",attribRow.get("FK_ATTRIBUTE"));
						attribHash.put("right",attribRow.get("FK_REF_ATTRIBUTE"));
						attribList.add(attribHash);
					}
					joinHash.put("isOneToOne",isOneToOne);
					pathJoinInfo.add(joinHash);
				}
				Hashtable pathInfoHash = new Hashtable();
				pathInfoHash.put("joinList",pathJoinInfo);
				// The path-level record holds the join list, the combined one-to-one flag and the
				// stored PATH_LENGTH.
				pathInfoHash.put("isOneToOne",new Boolean(oneToOne));
				pathInfoHash.put("length",pathRow.get("PATH_LENGTH"));
				pathList.add(pathInfoHash);
			}
		}
		return pathList;
	}
	
	/**
	 * Groups Fk_Paths rows by PATH_LENGTH, keeping every row of a given length in a list, so paths
	 * of equal length are not lost.
	 */
	private static SortedMap getPathInfoBasedOnLength(String originTable,String destinationTable) throws DataAccessException 
	{
		SortedMap pathsWithLength = Collections.synchronizedSortedMap(new TreeMap());
		Column c = new Column("Fk_Paths","PATH_ORIGIN_TABLE");
		Criteria ct = new Criteria(c,originTable,0);
		Criteria ct2 = ct.and(new Column("Fk_Paths","PATH_DESTINATION_TABLE"),destinationTable,0);
		DataObject path_PersDataObject = WELPersistenceUtil.get("Fk_Paths",ct2,false);
		Iterator returnIterator = path_PersDataObject.getRows("Fk_Paths",ct2);
		Iterator its = returnIterator;
		while(its.hasNext()) 
		{
			Row nextRow = (Row)its.next();
			Integer pathLength = (Integer)nextRow.get("PATH_LENGTH");
			// A list is created on first sight of a length and then reused for later rows of the
			// same length.
			List nextRowList = (ArrayList)pathsWithLength.get(pathLength);
			if(nextRowList==null)
				nextRowList = new ArrayList();
			nextRowList.add(nextRow);
			pathsWithLength.put(pathLength,nextRowList);
		}
		return pathsWithLength;
	}
	
	/**
	 * Returns 0 for every name.
	 */
	public static int getWorkflowCallType(String workFlowName) 
	{
        return 0;
	}
	
	
	/**
	 * Application names are matched against LINK_NAME with underscores written as hyphens, so
	 * "my_app" becomes "my-app".
	 */
	private static String getAppDelugeNamePattern(String appName) 
	{
		appName = appName.replace("_","-");
		return appName;
	}
	
	/**
	 * Looks up a workflow by its full name (application.path.workflow).
	 * Returns -1 when no such workflow exists.
	 */
	public static Long getAppWorkflowID(String fullWorkflowName) throws DataAccessException
	{
		// Splits "app.path.wf" into the application "app", the path "path" and the workflow "wf".
		// Deeper paths keep their dots, so "app.a.b.wf" gives the path "a.b". The name must
		// contain at least one dot, or substring(0, -1) throws.
		String nameSpace = fullWorkflowName.substring(0,fullWorkflowName.lastIndexOf("."));
		String plainwfName = fullWorkflowName.substring(fullWorkflowName.lastIndexOf(".")+1);
		String appName = null;
		// A two-part name such as "app.wf" has no path left, which is stored as an empty string.
		if(nameSpace.indexOf(".")==-1)
		{
			appName = nameSpace;
			nameSpace = "";
		}else
		{
			appName = nameSpace.substring(0,nameSpace.indexOf("."));
			nameSpace = nameSpace.substring(nameSpace.indexOf(".")+1);
		}
		// The application is matched by link name rather than ID, which lets a name refer to a
		// workflow in any application.
		String appPattern = getAppDelugeNamePattern(appName);
		List tableList = new ArrayList();
		tableList.add("WebApplication");
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path");
		
		// All three parts must match the same joined rows: workflow name, application link name
		// and path.
		Criteria cr = new Criteria( new Column("Workflow_Templates", "WORKFLOW_NAME"), plainwfName,0 );

				cr= cr.and(new Criteria( new Column("WebApplication", "LINK_NAME"), appPattern,0 ));

				cr= cr.and(new Criteria( new Column("Workflow_Path", "PATH"), nameSpace,0 ));
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList,cr);
		Row workflowTemplatesRow = dataObject.getRow("Workflow_Templates");
		// -1 signals "not found"; callers compare against it rather than null.
		if(workflowTemplatesRow == null)
		{
			return -1L;
		}
		return (Long)workflowTemplatesRow.get("WORKFLOW_TEMPLATE_ID");
	}
	
	/**
	 * True when any Application_Workflows row has this WORKFLOW_ID, read through the cached
	 * persistence.
	 */
	public static boolean isAppWorkflow(Long workflowID) throws DataAccessException
	{
		Criteria cr = new Criteria(new Column("Application_Workflows","WORKFLOW_ID"),workflowID,0);
		DataObject workflowObject = AppCreatorUtil.getCachedPer().get("Application_Workflows",cr);
		return workflowObject.containsTable("Application_Workflows");
	}

	/**
	 * Same test against Html_Page.WORKFLOW_ID.
	 */
	public static boolean isHtmlPageWorkflow(Long workflowID) throws DataAccessException
	{
		Criteria cr = new Criteria(new Column("Html_Page","WORKFLOW_ID"),workflowID,0);
		DataObject workflowObject = AppCreatorUtil.getCachedPer().get("Html_Page",cr);
		return workflowObject.containsTable("Html_Page");
	}
	
	/**
	 * A variant that takes the application ID directly, so the name carries no application part.
	 * Returns -1 when no workflow matches.
	 */
	public static Long getAppWorkflowID(Long appID, String fullWorkflowName) throws DataAccessException
	{
		String nameSpace = null;
		String plainwfName = null;

		// The name is split only at its last dot: "a.b.wf" has the path "a.b", and a bare "wf" has
		// an empty path.
		if(fullWorkflowName.indexOf(".")==-1)
		{
			nameSpace = "";
			plainwfName = fullWorkflowName;
		}else
		{
			 nameSpace = fullWorkflowName.substring(0,fullWorkflowName.lastIndexOf("."));
			 plainwfName = fullWorkflowName.substring(fullWorkflowName.lastIndexOf(".")+1);		
		}
		List tableList = new ArrayList();
		tableList.add("WebApplication");
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path");
		Criteria cr = new Criteria( new Column("Workflow_Templates",
				"WORKFLOW_NAME"), plainwfName, 0 );

				cr= cr.and(new Criteria( new Column("WebApplication",
						"APPLICATION_ID"), appID, 0 ));

				cr= cr.and(new Criteria( new Column("Workflow_Path",
						"PATH"), nameSpace, 0 ));
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList,cr);
		Row workflowTemplatesRow = dataObject.getRow("Workflow_Templates");
		if(workflowTemplatesRow == null)
		{
			return -1L;
		}
		return (Long)workflowTemplatesRow.get("WORKFLOW_TEMPLATE_ID");
	}
	/**
	 * Resolves a workflow name to the namespace and workflow that it refers to.
	 * 
	 * @return a hash containing 
	 * 1. Plain Workflowname
	 * 2. NameSpace (Application link name + Workflow path)
	 * 3. WorkflowID
	 * 4. otherapp : if the workflow is of a different application
	 * or null when the workflow cannot be resolved and throwError is false
	 * 
	 * @throws WELParserException
	 * @throws DataAccessException
	 */
	public static Hashtable getResolveNSpaceDetails(Long appID,String currentNameSpace, List nameSpaceIncludes,String workflowName, boolean throwError, int lineNO) throws WELParserException, DataAccessException 
	{
		
		Hashtable returnHash = new Hashtable();
		if(workflowName.contains(".")) // Qualified name: look in this application first, then in other applications
		{
 			DataObject dataObject = null;
			// A "thisapp." prefix means the current application: "thisapp.wf" searches the empty
			// path and "thisapp.a.b.wf" the path "a.b".
			if(workflowName.indexOf("thisapp"+".")==0)
			{
				String nameSpace = workflowName.substring(0,workflowName.lastIndexOf("."));
				if(nameSpace.equals("thisapp"))
					nameSpace = "";
				else
					nameSpace = nameSpace.substring(("thisapp"+".").length());
				String plainwfName = workflowName.substring(workflowName.lastIndexOf(".")+1);
				List tableList = new ArrayList();
				tableList.add("WebApplication");
				tableList.add("Application_Workflows");
				tableList.add("Workflow_Templates");
				tableList.add("Workflow_Path");
				Criteria cr = new Criteria( new Column("Workflow_Templates",
						"WORKFLOW_NAME"), plainwfName, 0 );
				cr= cr.and(new Criteria( new Column("Workflow_Path","PATH"), nameSpace, 0 ));
				cr= cr.and(new Criteria( new Column("Application_Workflows",	"APPLICATION_ID"), appID, 0 ));
				dataObject = AppCreatorUtil.getCachedPer().get(tableList,cr);
			}
			else
			{
				// Without the prefix, the whole part before the last dot is first tried as a path
				// inside appID, so "reports.wf" can match a local path "reports".
				String nameSpace = workflowName.substring(0,workflowName.lastIndexOf("."));
				String plainwfName = workflowName.substring(workflowName.lastIndexOf(".")+1);
				List tableList = new ArrayList();
				tableList.add("WebApplication");
				tableList.add("Application_Workflows");
				tableList.add("Workflow_Templates");
				tableList.add("Workflow_Path");
				Criteria cr = new Criteria( new Column("Workflow_Templates", 	"WORKFLOW_NAME"), plainwfName, 0 );
				cr= cr.and(new Criteria( new Column("Workflow_Path",	"PATH"), nameSpace, 0 ));
				cr= cr.and(new Criteria( new Column("Application_Workflows",	"APPLICATION_ID"), appID, 0 ));
				dataObject = AppCreatorUtil.getCachedPer().get(tableList,cr);
			}	
			// A local match returns at once, without the "otherapp" flag.
			if(!dataObject.isEmpty())
			{
				String nameSpace = dataObject.getRow("WebApplication").get("LINK_NAME")+"."+dataObject.getRow("Workflow_Path").get("PATH");
				String plainWorkflowName = (String)dataObject.getRow("Workflow_Templates").get("WORKFLOW_NAME");
				Long workflowID = (Long)dataObject.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
				returnHash.put("namespace",nameSpace);
				returnHash.put("workflowname",plainWorkflowName);
				returnHash.put("workflowid",workflowID);
				return returnHash;
			} 
 			// When there is no local match, the name is read as application.path.workflow in
 			// another application. An unknown name raises WELParserException with the line number
 			// regardless of throwError.
 			Long workflowID = getAppWorkflowID(workflowName);
			if(workflowID.longValue()==-1) 
			{
 				throw new WELParserException("Error at lineNumber:"+lineNO+"\n"+"Function:"+workflowName+"() does not exist");
			}
			String nameSpace = workflowName.substring(0,workflowName.lastIndexOf("."));
			String plainwfName = workflowName.substring(workflowName.lastIndexOf(".")+1);
			returnHash.put("namespace",nameSpace);
			returnHash.put("workflowname",plainwfName);
			returnHash.put("workflowid",workflowID);
			returnHash.put("otherapp", true);
			return returnHash;
					
		}
		//WE Must resolve in the following order i.e, in the following namespaces.
		List nameSpacesCloned = new ArrayList();
		if(nameSpaceIncludes!=null)
			nameSpacesCloned.addAll(nameSpaceIncludes);
		// The current namespace is written as "thisapp" or "thisapp.<path>", the form
		// getNSpaceAndAppCr expects.
		if(currentNameSpace==null || currentNameSpace.equals("")) 
		{
			nameSpacesCloned.add("thisapp");
		}else 
		{
			nameSpacesCloned.add("thisapp"+"."+currentNameSpace);
		}
		// throwError is false here so a miss can fall through to the wider search below.
		Hashtable returnNameSpace = getNameSpaceFromInclude(appID,nameSpacesCloned,workflowName,false,lineNO);
		if(returnNameSpace != null)
		{
			return returnNameSpace;
		}
		// Only when no included or current namespace holds the name is the whole application
		// searched.
		returnNameSpace = getNameSpaceForWorkflowInApp(appID,workflowName,false,lineNO);
		if(returnNameSpace != null)
		{
			return returnNameSpace;
		}

		// throwError governs only this final not-found case; ambiguity and unknown qualified names
		// always throw.
		if(throwError) 
		{
			throw new WELParserException(lineNO,"Error at line:"+lineNO+"\n"+"Function :"+workflowName +" cannot be resolved");
		}
		 	
		return null;
		
	}
	/**
	 * Searches every path of appID for workflowName. No match gives null, or a WELParserException
	 * when throwError is set. Exactly one match gives its namespace, name and ID.
	 */
	public static Hashtable getNameSpaceForWorkflowInApp(Long appID, String workflowName,boolean throwError,int lineNO) throws WELParserException,DataAccessException 
	{
		List tableList = new ArrayList();
		tableList.add("WebApplication");
		tableList.add("Application_Workflows");
		tableList.add("Workflow_Templates");
		tableList.add("Workflow_Path");
		Criteria cr = new Criteria( new Column("Workflow_Templates","WORKFLOW_NAME"), workflowName,0 );
		cr= cr.and(new Criteria( new Column("Application_Workflows","APPLICATION_ID"), appID,0 ));
		DataObject dataObject = AppCreatorUtil.getCachedPer().get(tableList,cr);
		if(dataObject.isEmpty()) 
		{
			if(throwError) 
			{
				throw new WELParserException("Error at line:"+lineNO+"\n"+"Function :"+workflowName +" cannot be resolved");
			}
		 	return null;
		}
		// More than one template with this name is always an error, listing each candidate
		// namespace.
		if(dataObject.size("Workflow_Templates") > 1) 
		{
			String applicationName = (String)dataObject.getRow("WebApplication").get("LINK_NAME");
			List nameSpaceList = new ArrayList();
			Iterator<Row> itr = dataObject.getRows("Workflow_Path");
			while(itr.hasNext())
			{
				Row pathRow = itr.next();
				String path = (String)pathRow.get("PATH");
				
				// In that list an empty path shows as the bare link name rather than the link name
				// with an empty path.
				if(path.equals(""))
					nameSpaceList.add(applicationName);
				else
					nameSpaceList.add(applicationName+"."+path);
			}
		 	throw new WELParserException(""+"Error at line:"+lineNO+"\n"+"Function :"+workflowName +" occurs in more than one namespace in the current application"+"\n"+nameSpaceList);
		}
		// The single match's namespace is formed as LINK_NAME, a dot and PATH.
		String nameSpace = dataObject.getRow("WebApplication").get("LINK_NAME")+"."+dataObject.getRow("Workflow_Path").get("PATH");
		String plainWorkflowName = (String)dataObject.getRow("Workflow_Templates").get("WORKFLOW_NAME");
		Long workflowID = (Long)dataObject.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
		Hashtable detailsHash = new Hashtable();
		detailsHash.put("workflowname",plainWorkflowName);
		detailsHash.put("namespace",nameSpace);
		detailsHash.put("workflowid",workflowID);
		return detailsHash;
	}

    /**
     * Finds workflowName in the namespaces listed in nameSpaceIncludes, entries such as "thisapp",
     * "thisapp.a" or "crm.b", collecting each distinct namespace that holds it. No match gives
     * null or, with throwError, an exception; more than one always throws. An empty include list
     * counts as no match.
     */
    public static Hashtable getNameSpaceFromInclude(Long appID, List nameSpaceIncludes, String workflowName, boolean throwError, int lineNO) throws WELParserException, DataAccessException {
        List<String> matchingNameSpaces = new ArrayList<String>();
        DataObject dObj = DataAccess.constructDataObject();
        // Without includes no query is made, and the empty DataObject built above leads straight
        // to the not-found handling.
        if (nameSpaceIncludes.size() > 0) {
            Criteria cr = getNSpaceAndAppCr(appID, nameSpaceIncludes);
            Criteria reaCr = new Criteria(new Column("Workflow_Templates", "WORKFLOW_NAME"), workflowName, 0);
            cr = reaCr.and(cr);
            List tableList = new ArrayList();
            tableList.add("WebApplication");
            tableList.add("Application_Workflows");
            tableList.add("Workflow_Templates");
            tableList.add("Workflow_Path");
            dObj = AppCreatorUtil.getCachedPer().get(tableList, cr);
            // Iterates the fetched Workflow_Path rows and navigates from each to its application
            // to form the namespace.
            Iterator<Row> itr = dObj.getRows("Workflow_Path");
            while (itr.hasNext()) {
                Row wfTempRow = itr.next();
                Row wPathRow = dObj.getRow("Workflow_Path", wfTempRow);
                Row appWorkflowRow = dObj.getRow("Application_Workflows", wfTempRow);
                Row webAppRow = dObj.getRow("WebApplication", appWorkflowRow);
                String path = (String) wPathRow.get("PATH");
                String nameSpace = null;
                if (path.equals("")) {
                    nameSpace = (String) webAppRow.get("LINK_NAME");
                } else {
                    nameSpace = webAppRow.get("LINK_NAME") + "." + path;
                }
                // A namespace is listed once even when several fetched rows lead to it.
                if (!matchingNameSpaces.contains(nameSpace)) {
                    matchingNameSpaces.add(nameSpace);
                }
            }
        }
        // No match is the only case where throwError matters; ambiguity below always throws.
        if (matchingNameSpaces.size() == 0) {
            if (throwError) {
                throw new WELParserException("Error at line:" + lineNO + "\nFunction :" + workflowName + " cannot be resolved");
            } else {
                return null;
            }
        } else if (matchingNameSpaces.size() > 1) {
            // Several distinct namespaces hold the name, so the call is ambiguous and the message
            // lists them all.
            throw new WELParserException("Error at line:" + lineNO + "\nFunction :" + workflowName + " occurs in more than one namespace\n" + matchingNameSpaces);
        }
        // the single resolved namespace, built the same way as in the loop above
        String nameSpace = matchingNameSpaces.get(0);
        // The name and ID come from the DataObject's first Workflow_Templates row.
        String plainWorkflowName = (String) dObj.getRow("Workflow_Templates").get("WORKFLOW_NAME");
        Long workflowID = (Long) dObj.getRow("Workflow_Templates").get("WORKFLOW_TEMPLATE_ID");
        Hashtable detailsHash = new Hashtable();
        detailsHash.put("workflowname", plainWorkflowName);
        detailsHash.put("namespace", nameSpace);
        detailsHash.put("workflowid", workflowID);
        return detailsHash;
    }

    /**
     * Builds one OR-ed criterion from the include entries, grouped by their first segment.
     * "thisapp" matches appID by APPLICATION_ID, and any other first segment matches
     * WebApplication.LINK_NAME; each is ANDed with a PATH condition over that group's remaining
     * parts. An empty list returns null.
     */
    public static Criteria getNSpaceAndAppCr(Long appID, List<String> nameSpaceIncludes) {
        Hashtable appHash = new Hashtable();
        for (int i = 0; i < nameSpaceIncludes.size(); i++) {
            String nameSpace = nameSpaceIncludes.get(i);

            String appName = null;
            // The split is at the first dot, so "crm.b.c" gives the application "crm" and the path
            // "b.c", and a bare entry gives the empty path.
            if (nameSpace.indexOf(".") != -1) {
                appName = nameSpace.substring(0, nameSpace.indexOf("."));
                nameSpace = nameSpace.substring(nameSpace.indexOf(".") + 1);
            } else {
                appName = nameSpace;
                nameSpace = "";
            }
            List list = null;
            // Entries for the same application share one path list, so each application
            // contributes a single OR term.
            if (appHash.get(appName) != null) {
                list = (List) appHash.get(appName);
            } else {
                list = new ArrayList();
                appHash.put(appName, list);
            }
            list.add(nameSpace);
        }
        Criteria cr = null;
        Enumeration enu = appHash.keys();
        while (enu.hasMoreElements()) {
            Object key = enu.nextElement();
            Criteria crone = null;
            if (key.equals("thisapp")) {
                crone = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
            } else {
                crone = new Criteria(new Column("WebApplication", "LINK_NAME"), key, 0);
            }

            List list = (List) appHash.get(key);
            // Example: ["thisapp", "thisapp.a", "crm.b"] gives (APPLICATION_ID = appID and PATH
            // among "" and "a") or (LINK_NAME = crm and PATH among "b").
            crone = crone.and(new Criteria(new Column("Workflow_Path", "PATH"), list.toArray(), 8));
            if (cr == null) {
                cr = crone;
            } else {
                cr = cr.or(crone);
            }
        }
        return cr;
    }
    
    /**
     * Maps each template variable's SEQUENCE_ID to its script type name for a workflow, so that
     * arguments can be checked by position. Only variables that pass the SEQUENCE_ID condition
     * against -1 are included.
     */
    public static Map getWorkflowTemplateVariablesList_SeqNo(Long workflowID) throws DataAccessException {
        Table tb = new Table("Template_Data");
        SelectQuery query = new SelectQueryImpl(tb);
        Column cc = new Column("Template_Data", "*");
        query.addSelectColumn(cc);
        Column cc2 = new Column("Template_Variables", "*");
        query.addSelectColumn(cc2);
        Column cc3 = new Column("List_Variables", "*");
        query.addSelectColumn(cc3);
        String[] baseTableColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
        String[] refTableColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
        Join j = new Join("Template_Data", "Template_Variables", baseTableColumns, refTableColumns, 2);
        query.addJoin(j);
        String[] baseTableColumns1 = {"TEMPLATE_ID", "VARIABLE_NAME"};
        String[] refTableColumns1 = {"TEMPLATE_ID", "VARIABLE_NAME"};
        Join j1 = new Join("Template_Variables", "List_Variables", baseTableColumns1, refTableColumns1, 1);
        query.addJoin(j1);
        Column c = new Column("Template_Data", "TEMPLATE_ID");
        Criteria ct = new Criteria(c, workflowID, 0);
        Column c1 = new Column("Template_Variables", "SEQUENCE_ID");
        // List_Variables rows are fetched with the rest and passed, through bv, to
        // CommonUtil.getVariableDatatypeInReverse along with each data row.
        Criteria ct1 = new Criteria(c1, new Integer(-1), 1);
        Criteria ct2 = ct.and(ct1);
        query.setCriteria(ct2);
        query.addSortColumn(new SortColumn(new Column("Template_Variables", "SEQUENCE_ID"), true));
        DataObject bv = AppCreatorUtil.getCachedPer().get(query);

        Iterator iterator = bv.getRows("Template_Data");
        HashMap toReturnHash = new HashMap();
        while (iterator.hasNext()) {
            Row templateDataRow = (Row) iterator.next();
            Row templateVariablesRow = bv.getRow("Template_Variables", templateDataRow);
            Integer varSeqNo = (Integer) templateVariablesRow.get("SEQUENCE_ID");
            // A repeated sequence number overwrites the earlier entry.
            String varType = CommonUtil.getVariableDatatypeInReverse(true, bv, templateDataRow);
            toReturnHash.put(varSeqNo, varType);
        }
        return toReturnHash;
    }
    
    /**
     * Returns the RETURN_TYPE of the workflow; the workflow must exist, or the get call fails.
     */
    public static String getWorkflowReturnType(Long workflowID) throws DataAccessException {
        Criteria cr = new Criteria(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"), workflowID, 0);
        DataObject dObj = AppCreatorUtil.getCachedPer().get("Workflow_Templates", cr);
        return (String) dObj.getRow("Workflow_Templates").get("RETURN_TYPE");
    }
    
    /**
     * Fetches the workflow together with the typed workflow-expression rows that refer to it. The
     * expression tables are also passed in optTableList.
     */
    public static DataObject getDataObjectForWorkFlowExpression(Long workflowID, boolean getParamObj) throws DataAccessException {
        DataObject dObj = DataAccess.constructDataObject();
        List paramIDList = new ArrayList();
        Criteria cr = new Criteria(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"),workflowID,0);
        List tableList = new ArrayList();
        tableList.add("Workflow_Templates");
        tableList.add("Bool_WorkFlow_Expr");
        tableList.add("Dec_WorkFlow_Expr");
        tableList.add("Int_WorkFlow_Expr");
        tableList.add("List_WorkFlow_Expr");
        tableList.add("Map_WorkFlow_Expr");
        tableList.add("Str_WorkFlow_Expr");
        tableList.add("Time_WorkFlow_Expr");
        
        List optTableList = new ArrayList();
        optTableList.add("Bool_WorkFlow_Expr");
        optTableList.add("Dec_WorkFlow_Expr");
        optTableList.add("Int_WorkFlow_Expr");
        optTableList.add("List_WorkFlow_Expr");
        optTableList.add("Map_WorkFlow_Expr");
        optTableList.add("Str_WorkFlow_Expr");
        optTableList.add("Time_WorkFlow_Expr");
        
        dObj = AppCreatorUtil.getPersistence().get(tableList, optTableList, cr);
        
        // With getParamObj, the PARAMETER_IDs found are used to fetch each parameter list, its
        // values and their typed expression rows. Only the first expression table present, in the
        // order Bool, Dec, Int, List, Map, Str, Time, contributes IDs.
        if(getParamObj) {
            if(dObj.containsTable("Bool_WorkFlow_Expr")) {
                Iterator<Row> itr = dObj.getRows("Bool_WorkFlow_Expr");
                while(itr.hasNext()) {
                    Row row = itr.next();
                    if(row.get("PARAMETER_ID") != null) {
                        paramIDList.add((Long)row.get("PARAMETER_ID"));
                    }
                }
            }
            else if(dObj.containsTable("Dec_WorkFlow_Expr")) {
                Iterator<Row> itr = dObj.getRows("Dec_WorkFlow_Expr");
                while(itr.hasNext()) {
                    Row row = itr.next();
                    if(row.get("PARAMETER_ID") != null) {
                        paramIDList.add((Long)row.get("PARAMETER_ID"));
                    }
                }
            }
            else if(dObj.containsTable("Int_WorkFlow_Expr")) {
                Iterator<Row> itr = dObj.getRows("Int_WorkFlow_Expr");
                while(itr.hasNext()) {
                    Row row = itr.next();
                    if(row.get("PARAMETER_ID") != null) {
                        paramIDList.add((Long)row.get("PARAMETER_ID"));
                    }
                }
            }
            else if(dObj.containsTable("List_WorkFlow_Expr")) {
                Iterator<Row> itr = dObj.getRows("List_WorkFlow_Expr");
                while(itr.hasNext()) {
                    Row row = itr.next();
                    if(row.get("PARAMETER_ID") != null) {
                        paramIDList.add((Long)row.get("PARAMETER_ID"));
                    }
                }
            }
            else if(dObj.containsTable("Map_WorkFlow_Expr")) {
                Iterator<Row> itr = dObj.getRows("Map_WorkFlow_Expr");
                while(itr.hasNext()) {
                    Row row = itr.next();
                    if(row.get("PARAMETER_ID") != null) {
                        paramIDList.add((Long)row.get("PARAMETER_ID"));
                    }
                }
            }
            else if(dObj.containsTable("Str_WorkFlow_Expr")) {
                Iterator<Row> itr = dObj.getRows("Str_WorkFlow_Expr");
                while(itr.hasNext()) {
                    Row row = itr.next();
                    if(row.get("PARAMETER_ID") != null) {
                        paramIDList.add((Long)row.get("PARAMETER_ID"));
                    }
                }
            }
            else if(dObj.containsTable("Time_WorkFlow_Expr")) {
                Iterator<Row> itr = dObj.getRows("Time_WorkFlow_Expr");
                while(itr.hasNext()) {
                    Row row = itr.next();
                    if(row.get("PARAMETER_ID") != null) {
                        paramIDList.add((Long)row.get("PARAMETER_ID"));
                    }
                }
            }
            // With no parameters there is no second query.
            if(paramIDList.size() > 0) {
                cr = new Criteria(new Column("Parameter_List", "PARAMETER_ID"), paramIDList.toArray(), 8);
                tableList = new ArrayList();
                tableList.add("Parameter_List");
                tableList.add("Parameter_List_Values");
                tableList.add("Expressions");
                tableList.add("Numeric_Expressions");
                tableList.add("Integral_Expressions");
                tableList.add("Decimal_Expressions");
                tableList.add("Boolean_Expressions");
                tableList.add("Time_Expressions");
                tableList.add("String_Expressions");
                tableList.add("List_Expressions");
                tableList.add("Map_Expressions");
                tableList.add("DataObj_Expressions");
                tableList.add("DataObj_Expr_Var");
                tableList.add("DataObj_Expr_Define");
                tableList.add("NViewObj_Expr_Define");
                tableList.add("PersObj_Expr_Define");
                
                optTableList = new ArrayList();
                optTableList.add("Numeric_Expressions");
                optTableList.add("Integral_Expressions");
                optTableList.add("Decimal_Expressions");
                optTableList.add("Boolean_Expressions");
                optTableList.add("Time_Expressions");
                optTableList.add("String_Expressions");
                optTableList.add("List_Expressions");
                optTableList.add("Map_Expressions");
                optTableList.add("DataObj_Expressions");
                optTableList.add("DataObj_Expr_Var");
                optTableList.add("DataObj_Expr_Define");
                optTableList.add("NViewObj_Expr_Define");
                optTableList.add("PersObj_Expr_Define");
                
                // The parameter rows are merged into the same DataObject, so callers can cut out
                // the rows for one expression with getDataObject.
                dObj.merge(AppCreatorUtil.getPersistence().get(tableList, optTableList, cr));
            }
        }
        return dObj;
    }

    /*
     * Re-points every reference to the old workflow onto the new one and returns a message
     * listing the callers whose arguments no longer match (empty when there are none).
     */
    public static String modifyWorkflowAccess(Long currentAppID, Long oldWorkflowID, Long newSharedAccessWorkflowID) throws DataAccessException, PopulateException, Exception {

        // Works in stages on one DataObject. It loads the new workflow's signature and every
        // reference to the old one, re-points each kind of reference while validating it, and
        // collects problem records. Then it persists everything with a single update and turns the
        // records into a message. Client-status rows from validateAndMarkWorkflowDirty and the
        // PopulationUtil step are written separately.
        String returnString = "";
        DataObject dataObject = DataAccess.constructDataObject();
        Criteria criteria = new Criteria(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"), newSharedAccessWorkflowID, 0);
        List tableList = new ArrayList();
        tableList.add("Workflow_Templates");
        dataObject.merge(AppCreatorUtil.getCachedPer().get(tableList, criteria));

        // The new workflow's template and its variables form the signature that every caller is
        // checked against.
        tableList = new ArrayList();
        tableList.add("Templates");
        tableList.add("Template_Data");
        tableList.add("Template_Variables");
        tableList.add("List_Variables");
        List optTableList = new ArrayList();
        optTableList.add("Template_Data");
        optTableList.add("Template_Variables");
        optTableList.add("List_Variables");
        criteria = new Criteria(new Column("Templates", "TEMPLATE_ID"), newSharedAccessWorkflowID, 0);
        // Variables are filtered by the SEQUENCE_ID condition against -1, as in
        // getWorkflowTemplateVariablesList_SeqNo.
        criteria = criteria.and(new Criteria(new Column("Template_Variables", "SEQUENCE_ID"), -1L, 1));
        dataObject.merge(AppCreatorUtil.getCachedPer().get(tableList, optTableList, criteria));
        // Every task that calls the old workflow is loaded with its parameter lists and argument
        // expressions, so its arguments can be checked without further queries.
        criteria = new Criteria(new Column("Workflow_Task", "WORKFLOW_TEMPLATE_ID"), oldWorkflowID, 0);
        tableList = new ArrayList();
        tableList.add("Workflow_Task");
        tableList.add("Parameter_List");
        tableList.add("Parameter_List_Values");
        tableList.add("Expressions");
        tableList.add("Numeric_Expressions");
        tableList.add("Integral_Expressions");
        tableList.add("Decimal_Expressions");
        tableList.add("Boolean_Expressions");
        tableList.add("Time_Expressions");
        tableList.add("String_Expressions");
        tableList.add("List_Expressions");
        tableList.add("Map_Expressions");
        tableList.add("DataObj_Expressions");
        tableList.add("DataObj_Expr_Var");
        tableList.add("DataObj_Expr_Define");
        tableList.add("NViewObj_Expr_Define");
        tableList.add("PersObj_Expr_Define");
        optTableList = new ArrayList();
        optTableList.add("Parameter_List");
        optTableList.add("Parameter_List_Values");
        optTableList.add("Expressions");
        optTableList.add("Numeric_Expressions");
        optTableList.add("Integral_Expressions");
        optTableList.add("Decimal_Expressions");
        optTableList.add("Boolean_Expressions");
        optTableList.add("Time_Expressions");
        optTableList.add("String_Expressions");
        optTableList.add("List_Expressions");
        optTableList.add("Map_Expressions");
        optTableList.add("DataObj_Expressions");
        optTableList.add("DataObj_Expr_Var");
        optTableList.add("DataObj_Expr_Define");
        optTableList.add("NViewObj_Expr_Define");
        optTableList.add("PersObj_Expr_Define");
        dataObject.merge(AppCreatorUtil.getPersistence().get(tableList, optTableList, criteria));
        // Custom actions bound to the old workflow, with their argument configuration.
        criteria = new Criteria(new Column("View_Function", "WORKFLOW_ID"), oldWorkflowID, 0);
        tableList = new ArrayList();
        tableList.add("View_Function");
        tableList.add("View_Fn_Seq_Config");
        tableList.add("Fn_Seq_Component_Config");
        optTableList = new ArrayList();
        optTableList.add("View_Fn_Seq_Config");
        optTableList.add("Fn_Seq_Component_Config");
        dataObject.merge(AppCreatorUtil.getPersistence().get(tableList, optTableList, criteria));

        // Script, view and form-field expressions that call the old workflow, followed by the
        // related lists that use it.
        criteria = new Criteria(new Column("WorkFlow_Expr_In_Workflow", "FUNC_WORKFLOW_ID"), oldWorkflowID, 0);
        dataObject.merge(AppCreatorUtil.getPersistence().get("WorkFlow_Expr_In_Workflow", criteria));

        criteria = new Criteria(new Column("WorkFlow_Expr_In_View", "FUNC_WORKFLOW_ID"), oldWorkflowID, 0);
        dataObject.merge(AppCreatorUtil.getPersistence().get("WorkFlow_Expr_In_View", criteria));

        criteria = new Criteria(new Column("WorkFlow_Expr_In_FC", "FUNC_WORKFLOW_ID"), oldWorkflowID, 0);
        dataObject.merge(AppCreatorUtil.getPersistence().get("WorkFlow_Expr_In_FC", criteria));

        criteria = new Criteria(new Column("Custom_Related_List", "WORKFLOW_ID"), oldWorkflowID, 0);
        dataObject.merge(AppCreatorUtil.getPersistence().get("Custom_Related_List", criteria));

        // Adds the typed expression rows and their parameters.
        // validateWorkflowForWorkFlowExpression finds them by expression ID and the old workflow
        // ID, so they must still point at the old ID when it runs.
        dataObject.merge(getDataObjectForWorkFlowExpression(oldWorkflowID, true));

        List workflowObjectList = new ArrayList();
        workflowObjectList.add("Workflow_Templates");
        workflowObjectList.add("Templates");
        workflowObjectList.add("Template_Data");
        workflowObjectList.add("Template_Variables");
        workflowObjectList.add("List_Variables");
        List optWorkflowObjList = new ArrayList();
        optWorkflowObjList.add("List_Variables");

        Row workflowTemplatesRow = dataObject.getRow("Workflow_Templates");
        // The new workflow's own rows are cut out of the combined DataObject and passed to the
        // validators as the signature.
        DataObject workflowObject = dataObject.getDataObject(workflowObjectList, workflowTemplatesRow);


        // For each calling task, the caller's cached script entry is dropped, the task is pointed
        // at the new workflow, and its arguments are checked.
        Iterator<Row> itr = dataObject.getRows("Workflow_Task");
        List problemList = new ArrayList();
        while (itr.hasNext()) {
            Row row = itr.next();
            Criteria wfTaskCR = new Criteria(new Column("Task_Templates", "TASK_TEMPLATE_ID"), row.get("TASK_TEMPLATE_ID"), 0);
            DataObject taskTempDO = AppCreatorUtil.getCachedPer().get("Task_Templates", wfTaskCR);
            if (!taskTempDO.isEmpty()) {
                // The cache key is "WorkFlow" followed by the calling workflow's ID.
                String workflowKey = "WorkFlow" + taskTempDO.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID");
                AppScriptUtil.dropWorkflowCache("Html", workflowKey);
            }
            row.set("WORKFLOW_TEMPLATE_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(row);


            if (!taskTempDO.isEmpty()) {
                Criteria callingWF = new Criteria(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"), taskTempDO.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID"), 0);
                // Only callers that pass the ADMIN_STATUS condition against 10 are validated;
                // other callers are still re-pointed.
                callingWF = callingWF.and(new Criteria(new Column("Workflow_Templates", "ADMIN_STATUS"), Integer.valueOf(10), 1));
                Row callWFRow = AppCreatorUtil.getPersistence().get("Workflow_Templates", callingWF).getRow("Workflow_Templates");
                if (callWFRow != null) {
                    Hashtable returnHash = validateAndMarkWorkflowDirty(currentAppID, dataObject, row, workflowObject, null, null);
                    // A mismatch is reported unless the caller is the old or the new workflow
                    // itself.
                    if (!((Boolean) returnHash.get("isvalid")) && !returnHash.get("callingworkflowid").equals(oldWorkflowID) && !returnHash.get("callingworkflowid").equals(newSharedAccessWorkflowID)) {
                        problemList.add(returnHash);
                    }
                }
            }
        }

        itr = dataObject.getRows("WorkFlow_Expr_In_Workflow");
        // Keeps one record per calling object. The first expression from a caller is validated and
        // stores its problem record, or an empty one. Later expressions from that caller are only
        // re-pointed, and each adds to "times" on a non-empty record, starting at 2. Example:
        // three calls from one caller whose first call mismatches give one record with times 3.
        HashMap<Long, Hashtable> checkExprMap = new HashMap<Long, Hashtable>();
        while (itr.hasNext()) {
            List<Hashtable> returnList;
            Row row = itr.next();
            Long callingWorkflowID = (Long) row.get("CALLING_WORKFLOW_ID");

            Criteria callingWF = new Criteria(new Column("Workflow_Templates", "WORKFLOW_TEMPLATE_ID"), callingWorkflowID, 0);
            callingWF = callingWF.and(new Criteria(new Column("Workflow_Templates", "ADMIN_STATUS"), Integer.valueOf(10), 1));
            Row callWFRow = AppCreatorUtil.getPersistence().get("Workflow_Templates", callingWF).getRow("Workflow_Templates");
            if (callWFRow != null) {

                Long expressionID = (Long) row.get("EXPRESSION_ID");
                String workflowKey = "WorkFlow" + callingWorkflowID;
                AppScriptUtil.dropWorkflowCache("Html", workflowKey);
                row.set("FUNC_WORKFLOW_ID", newSharedAccessWorkflowID);
                dataObject.updateRow(row);
                // The map is shared by workflow, view and form-component IDs, so an ID that occurs
                // in more than one space is counted under one entry.
                if (!checkExprMap.containsKey(callingWorkflowID)) {
                    checkExprMap.put(callingWorkflowID, new Hashtable());
                    returnList = validateWorkflowForWorkFlowExpression(currentAppID, dataObject, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, callingWorkflowID, expressionID, true);
                    if (returnList.size() > 0) {
                        checkExprMap.put(callingWorkflowID, returnList.get(0));
                    }
                    continue;
                } else {
                    // Repeat calls are passed with doValidation false, which still re-points them
                    // to the new workflow.
                    validateWorkflowForWorkFlowExpression(currentAppID, dataObject, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, callingWorkflowID, expressionID, false);
                    Hashtable invalid = checkExprMap.get(callingWorkflowID);
                    if (!invalid.isEmpty()) {
                        if (invalid.containsKey("times")) {
                            int count = (Integer) invalid.get("times");
                            invalid.put("times", (count + 1));
                        } else {
                            invalid.put("times", 2);
                        }
                        checkExprMap.put(callingWorkflowID, invalid);
                    }
                }
            }
        }

        // View expressions follow the same pattern, keyed by VIEW_ID and without the status check.
        itr = dataObject.getRows("WorkFlow_Expr_In_View");
        while (itr.hasNext()) {
            List<Hashtable> returnList;
            Row row = itr.next();
            Long viewID = (Long) row.get("VIEW_ID");
            Long expressionID = (Long) row.get("EXPRESSION_ID");
            row.set("FUNC_WORKFLOW_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(row);
            if (!checkExprMap.containsKey(viewID)) {
                checkExprMap.put(viewID, new Hashtable());
                returnList = validateWorkflowForWorkFlowExpression(currentAppID, dataObject, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, viewID, expressionID, true);
                if (returnList.size() > 0) {
                    checkExprMap.put(viewID, returnList.get(0));
                }
                continue;
            } else {
                validateWorkflowForWorkFlowExpression(currentAppID, dataObject, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, viewID, expressionID, false);
                Hashtable invalid = checkExprMap.get(viewID);
                if (!invalid.isEmpty()) {
                    if (invalid.containsKey("times")) {
                        int count = (Integer) invalid.get("times");
                        invalid.put("times", (count + 1));
                    } else {
                        invalid.put("times", 2);
                    }
                    checkExprMap.put(viewID, invalid);
                }
            }
        }
        // Form-field expressions likewise, keyed by FORM_COMPONENT_ID.
        itr = dataObject.getRows("WorkFlow_Expr_In_FC");
        while (itr.hasNext()) {
            List<Hashtable> returnList;
            Row row = itr.next();
            Long fcID = (Long) row.get("FORM_COMPONENT_ID");
            Long expressionID = (Long) row.get("EXPRESSION_ID");
            row.set("FUNC_WORKFLOW_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(row);
            if (!checkExprMap.containsKey(fcID)) {
                checkExprMap.put(fcID, new Hashtable());
                returnList = validateWorkflowForWorkFlowExpression(currentAppID, dataObject, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, fcID, expressionID, true);
                if (returnList.size() > 0) {
                    checkExprMap.put(fcID, returnList.get(0));
                }
                continue;
            } else {
                validateWorkflowForWorkFlowExpression(currentAppID, dataObject, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, fcID, expressionID, false);
                Hashtable invalid = checkExprMap.get(fcID);
                if (!invalid.isEmpty()) {
                    if (invalid.containsKey("times")) {
                        int count = (Integer) invalid.get("times");
                        invalid.put("times", (count + 1));
                    } else {
                        invalid.put("times", 2);
                    }
                    checkExprMap.put(fcID, invalid);
                }
            }
        }

        // Only non-empty records, those that found a mismatch, join problemList.
        if (!checkExprMap.isEmpty()) {
            List<Hashtable> invalidList = new ArrayList<Hashtable>();

            Iterator keyIterator = checkExprMap.keySet().iterator();
            while (keyIterator.hasNext()) {
                Object key = keyIterator.next();
                Hashtable valueHash = checkExprMap.get(key);
                if (!valueHash.isEmpty()) {
                    invalidList.add(valueHash);
                }
            }
            if (invalidList.size() > 0) {
                problemList.addAll(invalidList);
            }
        }


        // For custom actions, each View_Function row is pointed at the new workflow and its
        // configured arguments are compared by checkArgChanged against the new signature.
        itr = dataObject.getRows("View_Function");
        criteria = new Criteria(new Column("Template_Data", "TEMPLATE_ID"), oldWorkflowID, 0);
        List oldTempList = new ArrayList();
        oldTempList.add("Template_Data");
        oldTempList.add("Template_Variables");
        // The old workflow's variables are loaded for that comparison.
        DataObject oldTempObject = AppCreatorUtil.getPersistence().get(oldTempList, criteria);

        while (itr.hasNext()) {
            Row row = itr.next();
            row.set("WORKFLOW_ID", newSharedAccessWorkflowID);
            List functionObjectList = new ArrayList();
            functionObjectList.add("View_Function");
            functionObjectList.add("View_Fn_Seq_Config");
            functionObjectList.add("Fn_Seq_Component_Config");
            DataObject functionObject = dataObject.getDataObject(functionObjectList, row);
            // A mismatch records the view and action names and sets STATUS to 1 on the action; the
            // row is updated either way.
            Hashtable resultHash = checkArgChanged(dataObject, row, workflowObject, functionObject, oldTempObject);
            if (!((Boolean) resultHash.get("isvalid"))) {
                Hashtable problemHash = new Hashtable();
                problemHash.put("arguments", "(" + resultHash.get("arguments") + ")");
                Criteria viewCr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), row.get("VIEW_ID"), 0);
                List viewList = new ArrayList();
                viewList.add("Page_Component");
                DataObject viewDO = AppCreatorUtil.getPersistence().get(viewList, viewCr);
                Row viewRow = viewDO.getRow("Page_Component");
                problemHash.put("viewid", (Long) row.get("VIEW_ID"));
                problemHash.put("viewname", (String) viewRow.get("DISPLAY_NAME"));
                problemHash.put("displayname", (String) row.get("DISPLAY_NAME"));
                problemList.add(problemHash);
                row.set("STATUS", Integer.valueOf(1));
            }
            dataObject.updateRow(row);
        }

        // Applied directly through PopulationUtil, outside the batched DataObject.
        PopulationUtil.updateAppWorflowActionForOldPopulation(oldWorkflowID, newSharedAccessWorkflowID);

        // Related lists are re-pointed with no validation.
        itr = dataObject.getRows("Custom_Related_List");
        while (itr.hasNext()) {
            Row row = itr.next();
            row.set("WORKFLOW_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(row);
        }


        List viewsList = new ArrayList();


        // View criteria that compare against a string-returning call of the old workflow. The
        // query walks from the call expression through the comparison to the view's base criteria
        // and its page component, so a mismatch can be reported by view name. The same walk is
        // repeated below for boolean, time, decimal and integral calls.
        SelectQuery sQuery = new SelectQueryImpl(new Table("Str_WorkFlow_Expr"));
        sQuery.addSelectColumn(new Column("Str_WorkFlow_Expr", "*"));
        sQuery.addSelectColumn(new Column("Bool_Str_Comp_Str", "*"));
        sQuery.addSelectColumn(new Column("View_To_BaseCriteria", "*"));
        sQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        sQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        Join join = new Join("Str_WorkFlow_Expr", "Bool_Str_Comp_Str", new String[]{"STRING_EXPRESSION_ID"}, new String[]{"RIGHT_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("Bool_Str_Comp_Str", "View_To_BaseCriteria", new String[]{"BOOLEAN_EXPRESSION_ID"}, new String[]{"CRITERIA_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("View_To_BaseCriteria", "Page_Component", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
        sQuery.addJoin(join);
        criteria = new Criteria(new Column("Str_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), oldWorkflowID, 0);
        sQuery.setCriteria(criteria);

        DataObject dobj = AppCreatorUtil.getPersistenceLite().get(sQuery);
        Iterator<Row> rowIterator = dobj.getRows("Str_WorkFlow_Expr");
        while (rowIterator.hasNext()) {
            Row strWorkflowRow = rowIterator.next();
            // The comparison, criteria and page rows are found by following the same keys the
            // joins used.
            Row boolStrRow = dobj.getRow("Bool_Str_Comp_Str", new Criteria(new Column("Bool_Str_Comp_Str", "RIGHT_EXPRESSION_ID"), strWorkflowRow.get("STRING_EXPRESSION_ID"), 0));
            Row baseCritRow = dobj.getRow("View_To_BaseCriteria", new Criteria(new Column("View_To_BaseCriteria", "CRITERIA_EXPRESSION_ID"), boolStrRow.get("BOOLEAN_EXPRESSION_ID"), 0));
            Row pageCompRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), baseCritRow.get("VIEW_ID"), 0));
            String viewname = (String) pageCompRow.get("DISPLAY_NAME");
            Long viewID = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
            // Validation runs against dobj, the query's own DataObject, before
            // WORKFLOW_TEMPLATE_ID is changed, because the validator matches only rows still
            // holding the old ID.
            List<Hashtable> returnList = validateWorkflowForWorkFlowExpression(currentAppID, dobj, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, viewID, (Long) strWorkflowRow.get("STRING_EXPRESSION_ID"), true);
            if (returnList.size() > 0) {
                Hashtable invalid = returnList.get(0);
                if (!invalid.isEmpty()) {
                    viewsList.add(viewname);
                }
            }
            // The edited row is then handed to dataObject.updateRow, so the single update at the
            // end writes it.
            strWorkflowRow.set("WORKFLOW_TEMPLATE_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(strWorkflowRow);
        }

        // Boolean-valued calls, compared through Boolean_Bool_Comp_Bool.
        sQuery = new SelectQueryImpl(new Table("Bool_WorkFlow_Expr"));
        sQuery.addSelectColumn(new Column("Bool_WorkFlow_Expr", "*"));
        sQuery.addSelectColumn(new Column("Boolean_Bool_Comp_Bool", "*"));
        sQuery.addSelectColumn(new Column("View_To_BaseCriteria", "*"));
        sQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        sQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        join = new Join("Bool_WorkFlow_Expr", "Boolean_Bool_Comp_Bool", new String[]{"BOOLEAN_EXPRESSION_ID"}, new String[]{"RIGHT_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("Boolean_Bool_Comp_Bool", "View_To_BaseCriteria", new String[]{"BOOLEAN_EXPRESSION_ID"}, new String[]{"CRITERIA_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("View_To_BaseCriteria", "Page_Component", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
        sQuery.addJoin(join);
        criteria = new Criteria(new Column("Bool_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), oldWorkflowID, 0);
        sQuery.setCriteria(criteria);

        dobj = AppCreatorUtil.getPersistenceLite().get(sQuery);
        rowIterator = dobj.getRows("Bool_WorkFlow_Expr");
        while (rowIterator.hasNext()) {
            Row boolWorkflowRow = rowIterator.next();
            Row boolCompRow = dobj.getRow("Boolean_Bool_Comp_Bool", new Criteria(new Column("Boolean_Bool_Comp_Bool", "RIGHT_EXPRESSION_ID"), boolWorkflowRow.get("BOOLEAN_EXPRESSION_ID"), 0));
            Row baseCritRow = dobj.getRow("View_To_BaseCriteria", new Criteria(new Column("View_To_BaseCriteria", "CRITERIA_EXPRESSION_ID"), boolCompRow.get("BOOLEAN_EXPRESSION_ID"), 0));
            Row pageCompRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), baseCritRow.get("VIEW_ID"), 0));
            String viewname = (String) pageCompRow.get("DISPLAY_NAME");
            Long viewID = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
            List<Hashtable> returnList = validateWorkflowForWorkFlowExpression(currentAppID, dobj, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, viewID, (Long) boolWorkflowRow.get("BOOLEAN_EXPRESSION_ID"), true);
            if (returnList.size() > 0) {
                Hashtable invalid = returnList.get(0);
                if (!invalid.isEmpty()) {
                    viewsList.add(viewname);
                }
            }
            boolWorkflowRow.set("WORKFLOW_TEMPLATE_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(boolWorkflowRow);
        }

        // Time-valued calls, compared through Bool_Time_Comp_Time on RIGHT_TIME_EXPRESSION_ID.
        sQuery = new SelectQueryImpl(new Table("Time_WorkFlow_Expr"));
        sQuery.addSelectColumn(new Column("Time_WorkFlow_Expr", "*"));
        sQuery.addSelectColumn(new Column("Bool_Time_Comp_Time", "*"));
        sQuery.addSelectColumn(new Column("View_To_BaseCriteria", "*"));
        sQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        sQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        join = new Join("Time_WorkFlow_Expr", "Bool_Time_Comp_Time", new String[]{"TIME_EXPRESSION_ID"}, new String[]{"RIGHT_TIME_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("Bool_Time_Comp_Time", "View_To_BaseCriteria", new String[]{"BOOLEAN_EXPRESSION_ID"}, new String[]{"CRITERIA_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("View_To_BaseCriteria", "Page_Component", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
        sQuery.addJoin(join);
        criteria = new Criteria(new Column("Time_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), oldWorkflowID, 0);
        sQuery.setCriteria(criteria);

        dobj = AppCreatorUtil.getPersistenceLite().get(sQuery);
        rowIterator = dobj.getRows("Time_WorkFlow_Expr");
        while (rowIterator.hasNext()) {
            Row timeWorkflowRow = rowIterator.next();
            Row boolTimeRow = dobj.getRow("Bool_Time_Comp_Time", new Criteria(new Column("Bool_Time_Comp_Time", "RIGHT_TIME_EXPRESSION_ID"), timeWorkflowRow.get("TIME_EXPRESSION_ID"), 0));
            Row baseCritRow = dobj.getRow("View_To_BaseCriteria", new Criteria(new Column("View_To_BaseCriteria", "CRITERIA_EXPRESSION_ID"), boolTimeRow.get("BOOLEAN_EXPRESSION_ID"), 0));
            Row pageCompRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), baseCritRow.get("VIEW_ID"), 0));
            String viewname = (String) pageCompRow.get("DISPLAY_NAME");
            Long viewID = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
            List<Hashtable> returnList = validateWorkflowForWorkFlowExpression(currentAppID, dobj, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, viewID, (Long) timeWorkflowRow.get("TIME_EXPRESSION_ID"), true);
            if (returnList.size() > 0) {
                Hashtable invalid = returnList.get(0);
                if (!invalid.isEmpty()) {
                    viewsList.add(viewname);
                }
            }
            timeWorkflowRow.set("WORKFLOW_TEMPLATE_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(timeWorkflowRow);
        }

        // Decimal-valued calls, compared through Bool_Expr_Comp_Expr.
        sQuery = new SelectQueryImpl(new Table("Dec_WorkFlow_Expr"));
        sQuery.addSelectColumn(new Column("Dec_WorkFlow_Expr", "*"));
        sQuery.addSelectColumn(new Column("Bool_Expr_Comp_Expr", "*"));
        sQuery.addSelectColumn(new Column("View_To_BaseCriteria", "*"));
        sQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        sQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        join = new Join("Dec_WorkFlow_Expr", "Bool_Expr_Comp_Expr", new String[]{"DECIMAL_EXPRESSION_ID"}, new String[]{"RIGHT_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("Bool_Expr_Comp_Expr", "View_To_BaseCriteria", new String[]{"BOOLEAN_EXPRESSION_ID"}, new String[]{"CRITERIA_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("View_To_BaseCriteria", "Page_Component", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
        sQuery.addJoin(join);
        criteria = new Criteria(new Column("Dec_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), oldWorkflowID, 0);
        sQuery.setCriteria(criteria);

        dobj = AppCreatorUtil.getPersistenceLite().get(sQuery);
        rowIterator = dobj.getRows("Dec_WorkFlow_Expr");
        while (rowIterator.hasNext()) {
            Row decWorkflowRow = rowIterator.next();
            Row boolDecRow = dobj.getRow("Bool_Expr_Comp_Expr", new Criteria(new Column("Bool_Expr_Comp_Expr", "RIGHT_EXPRESSION_ID"), decWorkflowRow.get("DECIMAL_EXPRESSION_ID"), 0));
            Row baseCritRow = dobj.getRow("View_To_BaseCriteria", new Criteria(new Column("View_To_BaseCriteria", "CRITERIA_EXPRESSION_ID"), boolDecRow.get("BOOLEAN_EXPRESSION_ID"), 0));
            Row pageCompRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), baseCritRow.get("VIEW_ID"), 0));
            String viewname = (String) pageCompRow.get("DISPLAY_NAME");
            Long viewID = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
            List<Hashtable> returnList = validateWorkflowForWorkFlowExpression(currentAppID, dobj, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, viewID, (Long) decWorkflowRow.get("DECIMAL_EXPRESSION_ID"), true);
            if (returnList.size() > 0) {
                Hashtable invalid = returnList.get(0);
                if (!invalid.isEmpty()) {
                    viewsList.add(viewname);
                }
            }
            decWorkflowRow.set("WORKFLOW_TEMPLATE_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(decWorkflowRow);
        }

        // Integral-valued calls, also compared through Bool_Expr_Comp_Expr.
        sQuery = new SelectQueryImpl(new Table("Int_WorkFlow_Expr"));
        sQuery.addSelectColumn(new Column("Int_WorkFlow_Expr", "*"));
        sQuery.addSelectColumn(new Column("Bool_Expr_Comp_Expr", "*"));
        sQuery.addSelectColumn(new Column("View_To_BaseCriteria", "*"));
        sQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        sQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
        join = new Join("Int_WorkFlow_Expr", "Bool_Expr_Comp_Expr", new String[]{"INTEGRAL_EXPRESSION_ID"}, new String[]{"RIGHT_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("Bool_Expr_Comp_Expr", "View_To_BaseCriteria", new String[]{"BOOLEAN_EXPRESSION_ID"}, new String[]{"CRITERIA_EXPRESSION_ID"}, 2);
        sQuery.addJoin(join);
        join = new Join("View_To_BaseCriteria", "Page_Component", new String[]{"VIEW_ID"}, new String[]{"PAGE_COMPONENT_ID"}, 2);
        sQuery.addJoin(join);
        criteria = new Criteria(new Column("Int_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), oldWorkflowID, 0);
        sQuery.setCriteria(criteria);

        dobj = AppCreatorUtil.getPersistenceLite().get(sQuery);
        rowIterator = dobj.getRows("Int_WorkFlow_Expr");
        while (rowIterator.hasNext()) {
            Row intWorkflowRow = rowIterator.next();
            Row boolIntRow = dobj.getRow("Bool_Expr_Comp_Expr", new Criteria(new Column("Bool_Expr_Comp_Expr", "RIGHT_EXPRESSION_ID"), intWorkflowRow.get("INTEGRAL_EXPRESSION_ID"), 0));
            Row baseCritRow = dobj.getRow("View_To_BaseCriteria", new Criteria(new Column("View_To_BaseCriteria", "CRITERIA_EXPRESSION_ID"), boolIntRow.get("BOOLEAN_EXPRESSION_ID"), 0));
            Row pageCompRow = dobj.getRow("Page_Component", new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), baseCritRow.get("VIEW_ID"), 0));
            String viewname = (String) pageCompRow.get("DISPLAY_NAME");
            Long viewID = (Long) pageCompRow.get("PAGE_COMPONENT_ID");
            List<Hashtable> returnList = validateWorkflowForWorkFlowExpression(currentAppID, dobj, workflowObject, oldWorkflowID, newSharedAccessWorkflowID, viewID, (Long) intWorkflowRow.get("INTEGRAL_EXPRESSION_ID"), true);
            if (returnList.size() > 0) {
                Hashtable invalid = returnList.get(0);
                if (!invalid.isEmpty()) {
                    viewsList.add(viewname);
                }
            }
            intWorkflowRow.set("WORKFLOW_TEMPLATE_ID", newSharedAccessWorkflowID);
            dataObject.updateRow(intWorkflowRow);
        }
        // View names with criteria mismatches form the opening section of the message, separated
        // by commas.
        if (viewsList.size() > 0) {
            returnString = "\nViews\n Criteria --> ";
            for (int i = 0; i < viewsList.size(); i++) {
                returnString = returnString + viewsList.get(i);
                if (i < (viewsList.size() - 1)) {
                    returnString = returnString + ", ";
                }
            }
        }


        // One update writes every row re-pointed above.
        AppCreatorUtil.getPersistence().update(dataObject);

        // With no problem records the result is an empty string.
        if (problemList.size() == 0) {
            return "";
        } else {
            for (int i = 0; i < problemList.size(); i++) {
                String usedWorkflow = "";
                Hashtable returnHash = (Hashtable) problemList.get(i);
                if (returnHash.containsKey("viewname")) {
                    // Each record is rendered by the keys it holds. Custom actions show their
                    // display and view names, view or form-field expressions show refername, and
                    // calling workflows show their name, each with the argument list.
                    if (returnHash.containsKey("displayname") && (returnHash.get("displayname") != null) && (returnHash.get("displayname") != "")) {
                        usedWorkflow += "\nCustom Action \"" + returnHash.get("displayname") + "\" in the view \"" + returnHash.get("viewname") + "\" with arguments " + returnHash.get("arguments");
                    } else {
                        if ((returnHash.get("refername") != null) && (returnHash.get("refername") != "")) {
                            usedWorkflow += "\nIn " + returnHash.get("refername") + " with arguments " + returnHash.get("definition");
                        }
                    }
                } else {
                    if (returnHash.containsKey("fieldname") && (returnHash.get("refername") != null) && (returnHash.get("refername") != "")) {
                        usedWorkflow += "\nIn " + returnHash.get("refername") + " with arguments " + returnHash.get("definition");
                    } else if ((returnHash.get("callingworkflow") != null) && (returnHash.get("callingworkflow") != "")) {
                        usedWorkflow += "\nIn " + returnHash.get("callingworkflow") + " with arguments " + returnHash.get("definition");
                    }
                }
                if (!usedWorkflow.equals("")) {
                    returnString = returnString + usedWorkflow;
                    // "times" is appended only for records that counted repeat calls.
                    if (returnHash.containsKey("times")) {
                        returnString = returnString + " - " + returnHash.get("times") + " times";
                    }
                }
            }
        }

        // The explanatory header is added only when some text was produced.
        if (!returnString.equals("")) {
            returnString = "Function is modified successfully\nHowever the following other functions have argument mismatch in invoking this function\nMake a note to correct them as early possible, as it may lead to execution errors" + returnString;
        }
        return returnString;
    }

	/**
	 * Lists every place that still refers to workflowID and builds the messages a delete request
	 * shows. Calling tasks and expressions in workflows, views or form fields produce "fnref" and
	 * "reference". When only custom actions refer to it, "viewact" asks whether to delete them
	 * too. "retFormatList" holds one line per reference whenever any is found.
	 */
	public static Hashtable deleteWorkflowAccess(Long currentAppID, Long workflowID, boolean includeCurrentApp) throws DataAccessException
	{
		
		Hashtable returnHash = new Hashtable();
		// One plain line per reference, collected alongside the formatted messages.
		List <String> refList = new ArrayList<String>();
		Criteria cr = new Criteria(new Column("Workflow_Task","WORKFLOW_TEMPLATE_ID"),workflowID,0);
		DataObject dataObject = AppCreatorUtil.getPersistence().get("Workflow_Task",cr);
		Iterator<Row> itr = dataObject.getRows("Workflow_Task");
		
		List problemList = new ArrayList();
		
		// Calling tasks count only when the caller passes the ADMIN_STATUS condition against 10,
		// its name resolves, and it is not the workflow itself.
		while(itr.hasNext())
		{
			Row workflowTaskRow = itr.next();
			Criteria taskTemp = new Criteria(new Column("Task_Templates","TASK_TEMPLATE_ID"),workflowTaskRow.get("TASK_TEMPLATE_ID"),0);
			Row taskTempRow = AppCreatorUtil.getPersistence().get("Task_Templates", taskTemp).getRow("Task_Templates");
			if(taskTempRow != null)
			{
				
				// A task whose Task_Templates row is missing is skipped.
				Criteria callingWF = new Criteria(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"), taskTempRow.get("WORKFLOW_TEMPLATE_ID"),0 );
				callingWF = callingWF.and(new Criteria(new Column("Workflow_Templates","ADMIN_STATUS"), Integer.valueOf(10), 1)); 
				Row row = AppCreatorUtil.getPersistence().get("Workflow_Templates", callingWF).getRow("Workflow_Templates");
				if(row != null )
				{
					Hashtable hash = new Hashtable();
					Criteria cr1 = new Criteria(new Column("Task_Templates","TASK_TEMPLATE_ID"),workflowTaskRow.get("TASK_TEMPLATE_ID"),0);
					DataObject taskTemplateObject = AppCreatorUtil.getPersistence().get("Task_Templates",cr1);
					
					// The caller's name is tried as a workflow, then as an HTML page, then as an
					// action; a caller with no resolvable name is not reported.
					String workflowName = CommonUtil.getAppWorkflowName(currentAppID,(Long)taskTemplateObject.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID"), includeCurrentApp);
					
					if(workflowName == null){
						workflowName = AppScriptUtil.getHtmlPageNameForWorkflow(currentAppID,(Long)taskTemplateObject.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID"), includeCurrentApp);
					}
					if(workflowName == null){
						workflowName = AppScriptUtil.getActionNameForWorkflow(currentAppID,(Long)taskTemplateObject.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID"), includeCurrentApp);
					}
					if(workflowName != null && !"".equals(workflowName) )
					{
						hash.put("callingworkflow",workflowName);
						// Self-calls are excluded, so a recursive workflow does not block its own
						// deletion.
						if( ! taskTemplateObject.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID").equals(workflowID)  )
						{
							problemList.add(hash);
						}
					}
				}
			}
		} 
		
		cr = new Criteria(new Column("WorkFlow_Expr_In_Workflow", "FUNC_WORKFLOW_ID"), workflowID, 0);
		dataObject = AppCreatorUtil.getPersistence().get("WorkFlow_Expr_In_Workflow", cr);
		
		itr = dataObject.getRows("WorkFlow_Expr_In_Workflow");
		
		// Expression references are grouped per calling object. The first reference stores a
		// "refer" text when the caller's name resolves, or nothing, and later ones add to "times",
		// starting at 2.
		HashMap<Long, Hashtable> expHash = new HashMap<Long, Hashtable>();
		
		while(itr.hasNext())
		{
			Row funcWorkflow = itr.next(); 
			Long callingworkflow = (Long) funcWorkflow.get("CALLING_WORKFLOW_ID");
			Criteria callingWF = new Criteria(new Column("Workflow_Templates","WORKFLOW_TEMPLATE_ID"), callingworkflow, 0);
			callingWF = callingWF.and(new Criteria(new Column("Workflow_Templates","ADMIN_STATUS"), Integer.valueOf(10), 1));
			Row row = AppCreatorUtil.getPersistence().get("Workflow_Templates", callingWF).getRow("Workflow_Templates");
			if(row != null )
			{
				// A caller already seen only has its count raised; no name lookup is repeated.
				if(expHash.containsKey(callingworkflow))
				{
					Hashtable hash = expHash.get(callingworkflow);
					if(hash.containsKey("times"))
					{
						int times = ((Integer)hash.get("times")).intValue()+1;
						hash.put("times", times);
						expHash.put(callingworkflow, hash);
					}
					else
					{
						hash.put("times", 2);
						expHash.put(callingworkflow, hash);
					}
				}
				else
				{
					// A self-call from the workflow's own script stores nothing.
					if( ! callingworkflow.equals(workflowID)  )
					{
						Hashtable hash = new Hashtable();
						String workflowName = CommonUtil.getAppWorkflowName(currentAppID,callingworkflow, includeCurrentApp);
						
						if(workflowName == null){
							workflowName = AppScriptUtil.getHtmlPageNameForWorkflow(currentAppID,callingworkflow, includeCurrentApp);
						}
						if(workflowName == null){
							workflowName = AppScriptUtil.getActionNameForWorkflow(currentAppID,callingworkflow, includeCurrentApp);
						}
						// An unresolvable name leaves no entry, so a later reference from the same
						// caller is looked up again.
						if(workflowName != null && !"".equals(workflowName) )
						{
							hash.put("refer",workflowName);
							expHash.put(callingworkflow, hash);
						}
					}
				}
			}
		}
		
		cr = new Criteria(new Column("WorkFlow_Expr_In_View", "FUNC_WORKFLOW_ID"), workflowID, 0);
		dataObject = AppCreatorUtil.getPersistence().get("WorkFlow_Expr_In_View", cr);		
		itr = dataObject.getRows("WorkFlow_Expr_In_View");	
		while(itr.hasNext())
		{
			Row viewFuncWorkflow = itr.next(); 
			Long viewID = (Long) viewFuncWorkflow.get("VIEW_ID");
			
			// Views are grouped by VIEW_ID in the same map as the calling workflows.
			if(expHash.containsKey(viewID))
			{
				Hashtable hash = expHash.get(viewID);
				if(hash.containsKey("times"))
				{
					int times = ((Integer)hash.get("times")).intValue()+1;
					hash.put("times", times);
					expHash.put(viewID, hash);
				}
				else
				{
					hash.put("times", 2);
					expHash.put(viewID, hash);
				}
			}
			else
			{
				Hashtable hash = new Hashtable();
				String referStr = "";
				// Views are described as "[app(application)-->]view(view)--> Criteria / Custom
				// Filter(s)", with the application prefix only for other applications.
				Row appRow = AppScriptUtil.getAppRowForPageCompId(viewID);
				if(appRow != null )
				{
					String appLinkName = (String)appRow.get("LINK_NAME");
					Long appID = (Long) appRow.get("APPLICATION_ID");
					
					Criteria viewCr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),viewID,0);
					DataObject viewDO = AppCreatorUtil.getPersistence().get("Page_Component",viewCr);
					String viewName = (String) viewDO.getRow("Page_Component").get("COMPONENT_NAME");
					// References from the current application are skipped unless includeCurrentApp
					// is set.
					if(!appID.equals( currentAppID))
						referStr += appLinkName+"(application)"+"-->";
					referStr += viewName+"(view)"+"--> Criteria / Custom Filter(s)" ;
					// references within the current application are skipped unless includeCurrentApp is set
					if(includeCurrentApp || !appID.equals( currentAppID))
					{
						hash.put("refer",referStr);
						expHash.put(viewID, hash);
					}
				}
			}
		}
		cr = new Criteria(new Column("WorkFlow_Expr_In_FC", "FUNC_WORKFLOW_ID"), workflowID, 0);
		dataObject = AppCreatorUtil.getPersistence().get("WorkFlow_Expr_In_FC", cr);		
		itr = dataObject.getRows("WorkFlow_Expr_In_FC");	
		// Holds the application row of the form component under inspection.
		Row webAppRow = null;
		while(itr.hasNext())
		{
			Row viewFuncWorkflow = itr.next(); 
			Long fcID = (Long) viewFuncWorkflow.get("FORM_COMPONENT_ID");
			
			if(expHash.containsKey(fcID))
			{
				Hashtable hash = expHash.get(fcID);
				if(hash.containsKey("times"))
				{
					int times = ((Integer)hash.get("times")).intValue()+1;
					hash.put("times", times);
					expHash.put(fcID, hash);
				}
				else
				{
					hash.put("times", 2);
					expHash.put(fcID, hash);
				}
			}
			else
			{
				Hashtable hash = new Hashtable();
				String referStr = "";
				
				List tableList = new ArrayList();
				tableList.add("Page_Component");
				tableList.add("Form");
				tableList.add("Form_Component");
				
				// The form component is loaded with its form and page component, which supply the
				// form and field names.
				Criteria cr1 = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),fcID,0);
				DataObject fcDO = AppCreatorUtil.getPersistence().get(tableList, cr1);
				String formName = (String) fcDO.getRow("Page_Component").get("COMPONENT_NAME");
				String fieldName = (String) fcDO.getRow("Form_Component").get("LABEL_NAME");
				webAppRow = AppScriptUtil.getAppRowForPageCompId((Long) fcDO.getRow("Page_Component").get("PAGE_COMPONENT_ID"));
				if(webAppRow != null )
				{
					String appLinkName = (String)webAppRow.get("LINK_NAME");
					Long appID = (Long) webAppRow.get("APPLICATION_ID");
					
					// Form fields read "[app(application)-->]form(form)-->field(field)-->
					// Criteria".
					if(! appID.equals( currentAppID))
						referStr = appLinkName+"(application)"+"-->";
					referStr += formName+"(form)"+"-->" + fieldName + "(field)"+"--> Criteria" ;
					if(includeCurrentApp || !appID.equals( currentAppID))
					{
						hash.put("refer",referStr);
						expHash.put(fcID, hash);
					}
				}
			}
		}
		
		// Only non-empty records become problems; an empty record means the reference was filtered
		// out.
		if(!expHash.isEmpty()){
			Iterator itr1 = expHash.keySet().iterator();
	        while (itr1.hasNext()) {
	        	Object key = itr1.next();
		    	Hashtable valueHash = expHash.get(key);
		    	if(!valueHash.isEmpty())
		    		problemList.add(valueHash);
	        }
		}
		// Custom actions bound to the workflow are listed separately, under "customaction", and
		// feed the "viewact" question rather than the blocking message.
		cr = new Criteria(new Column("View_Function", "WORKFLOW_ID"), workflowID, 0);
		dataObject = AppCreatorUtil.getPersistence().get("View_Function", cr);
		Iterator <Row> itr1 = dataObject.getRows("View_Function");
			
		while(itr1.hasNext())
		{
			String viewNameStr = "";
			Hashtable hash = new Hashtable();
			Row viewFunctionRow = itr1.next(); 
			String functionName = (String)viewFunctionRow.get("DISPLAY_NAME");
			Row appRow = AppScriptUtil.getAppRowForPageCompId((Long)viewFunctionRow.get("VIEW_ID"));
			if(appRow != null )
			{
				String appLinkName = (String)appRow.get("LINK_NAME");
				Long workflowAppID = (Long) appRow.get("APPLICATION_ID");
				
				Criteria viewCr = new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"),viewFunctionRow.get("VIEW_ID"),0);
				DataObject viewDO = AppCreatorUtil.getPersistence().get("Page_Component",viewCr);
				String viewName = (String) viewDO.getRow("Page_Component").get("DISPLAY_NAME");
				
				// Custom actions read "[app(application)-->]view(view)-->action(Custom Action)",
				// with the view's display name.
				if(!workflowAppID.equals( currentAppID))
					viewNameStr += appLinkName+"(application)"+"-->";
				viewNameStr += viewName+"(view)"+"-->" + functionName + "(Custom Action)";
				
				// As with views, references from the current application count only with
				// includeCurrentApp.
				if(includeCurrentApp || !workflowAppID.equals( currentAppID))
				{
					hash.put("customaction", viewNameStr);
					problemList.add(hash);
				}
			}
			
			
		}
		
		// Blocking references take precedence: if any produced text, only "fnref" and "reference"
		// are set and the custom-action question is not asked.
		if(problemList.size()!=0)
		{	
			String returnString = "";
			String returnString1 = "";
			for(int i=0;i<problemList.size();i++)
			{
				Hashtable hash = (Hashtable)problemList.get(i);
				// Each record falls into exactly one group by its key: "customaction", "refer" or
				// "callingworkflow".
				if(hash.containsKey("customaction"))
				{
					returnString1 = returnString1 + "\nIn "+ hash.get("customaction");		
						
					refList.add("In "+ hash.get("customaction"));
				}
				else if(hash.containsKey("refer"))
				{
					String addStr =  "In "+ hash.get("refer"); 
					returnString = returnString + "\nIn "+ hash.get("refer");	
					if(hash.containsKey("times"))
					{
						returnString = returnString +" - "+ hash.get("times")+" times";
						addStr = addStr +" - "+ hash.get("times")+" times";
					}
					refList.add(addStr);
				}
				else
				{
					returnString = returnString + "\nIn "+ hash.get("callingworkflow");	
					refList.add("In "+ hash.get("callingworkflow"));
				}
			}
			// The plain list is stored whenever there is at least one problem, whichever message
			// follows.
			returnHash.put("retFormatList", refList);
			if(!returnString.equals("")){
				returnHash.put("reference", returnString);
				returnString = "Function cannot be deleted.\n This function is referred in the following places.\nPlease remove the reference,then try deleting the function.\n" +returnString ;
				returnHash.put("fnref", returnString);
			} else if(!returnString1.equals("")){
				// Reached only when every reference is a custom action.
				returnString1 = "This function is refered in the following custom actions.\n"+returnString1+"\n\nThe custom actions will also be deleted if the function is deleted.\nDo You want to proceed?";
				returnHash.put("viewact", returnString1);
			}
		}

		return returnHash;
	}
	
	/**
	 * Puts the rows of tableName that match cr into a TreeMap keyed by seqColumn, giving sequence
	 * order. Rows sharing a sequence value keep only the last one read.
	 */
	private static SortedMap sortRowOnSequence (DataObject dataObject, String tableName, String seqColumn,
			Criteria cr) throws DataAccessException {
		SortedMap sortedMap = Collections.synchronizedSortedMap(new TreeMap());
		for (Iterator itr = dataObject.getRows(tableName, cr); itr.hasNext();) {
			Row row = (Row) itr.next();
			sortedMap.put(row.get(seqColumn), row);
		}
		return sortedMap;
	}
	
	/**
	 * "getExternalParams" gives 1; anything else gives -1.
	 */
	public static int getExternalOperatorInt(String operator){
		int toReturnInt = -1;
		if(operator.equalsIgnoreCase("getExternalParams")){
			toReturnInt = 1;
		}
		return toReturnInt;
	}
	/**
	 * Classifies the expression with this ID by which typed table holds a row for it, testing the
	 * tables in a fixed order. The codes are: 212 integral, 213 decimal, 33 string, 351 time, 32
	 * boolean, 352 pattern, 353 collection, 1200 list, 502 map and 290 data object.
	 * validateAndMarkWorkflowDirty compares them with variable types.
	 */
	public static int getExpressionPersonality(DataObject dataObject,Long expID)
	throws PopulateException, DataAccessException 
	{
		Criteria cr = new Criteria(new Column("Expressions","EXPRESSION_ID"),expID,0);
		Row expressionRow = dataObject.getRow("Expressions", cr);
		
		// Checking for Numeric expressions
		if (dataObject.getRow("Numeric_Expressions", expressionRow) != null) {
			// Numeric rows are split further through Integral_Expressions and Decimal_Expressions.
			Row numericExpression = dataObject.getRow("Numeric_Expressions",
					expressionRow);

			// Checking for integer expression
			if (dataObject.getRow("Integral_Expressions", numericExpression) != null) 
			{
				
				return 212;
			}
			// Checking for float expression
			if (dataObject.getRow("Decimal_Expressions", numericExpression) != null) 
			{
				
				return 213;
			}
			// A numeric row found in neither sub-table still counts as decimal.
			return 213;
		}

		// Checking for String expression
		if (dataObject.getRow("String_Expressions", expressionRow) != null) 
		{
			
			return 33;
		}

		// Checking for Time expression
		if (dataObject.getRow("Time_Expressions", expressionRow) != null) 
		{
			return 351;
		}

		// Checking for Boolean expression
		if (dataObject.getRow("Boolean_Expressions", expressionRow) != null) 
		{
			return 32;
		}

		// Checking for Pattern_expression
		if (dataObject.getRow("Pattern_Expressions", expressionRow) != null) {
			return 352;
		}

		
			// Checking for Collection Expressions
		if (dataObject.getRow("Coll_Expressions", expressionRow) != null) 
		{
			return 353;
		}

		// Lists
		if(dataObject.getRow("List_Expressions", expressionRow) != null)
		{
			return 1200;
		}
		
		// Maps
		if(dataObject.getRow("Map_Expressions", expressionRow) != null)
		{
			return 502;
		}
			
		// Checking for DataObject expression
		if (dataObject.getRow("DataObj_Expressions", expressionRow) != null) 
		{
		
			return 290;
		}

		// An expression in none of the tables raises PopulateException.
		throw new PopulateException("Unknown Expression Table/Type:"+expressionRow);
	}
	
	/**
	 * Loads the given form component under the alias RefForm_Component, along with its Form.
	 * Through the form it also loads every component of that form, with any number, select, option
	 * and script-field details. The whole form therefore arrives in one DataObject.
	 */
	public static DataObject getformDetailsFromComponentID(Long formComponentID) throws DataAccessException{
	
		// The alias separates the queried component from the same table joined back in for the
		// form's other components.
		String alias = "Ref";
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component", alias+"Form_Component"));
		query.addSelectColumn(new Column(null,"*"));
		
                
		String[] baseCols1 = { "FORM_ID"};
		String[] refCols1 = { "FORM_ID"};
		// The aliased component is joined to its form by FORM_ID.
		Join j1 = new Join("Form_Component", "Form", baseCols1, refCols1, alias + "Form_Component","Form", 2);
		query.addJoin(j1);
		
		String[] baseCols2 = { "FORM_ID"};
		String[] refCols2 = { "FORM_ID"};
		// The form is joined back to Form_Component without the alias, bringing in all its
		// components.
		Join j2 = new Join("Form", "Form_Component", baseCols2,refCols2, 2);
		query.addJoin(j2);
		
		String[] baseCols3 = { "FORM_COMPONENT_ID"};
		String[] refCols3 = { "FORM_COMPONENT_ID"};
		// Number, select, option and script-field details are joined from the unaliased
		// components, so every component's details are included.
		Join j3 = new Join("Form_Component", "Form_Number_Field", baseCols3,refCols3, 1); 
		query.addJoin(j3);
		
		String[] baseCols4 = { "FORM_COMPONENT_ID"};
		String[] refCols4 = { "FORM_COMPONENT_ID"};
		Join j4 = new Join("Form_Component", "Form_Select", baseCols4,refCols4, 1);
		query.addJoin(j4);
		
		String[] baseCols5 = { "FORM_COMPONENT_ID"};
		String[] refCols5 = { "FORM_COMPONENT_ID"};
		Join j5 = new Join("Form_Select", "Form_Select_Option", baseCols5,refCols5, 1);
		query.addJoin(j5);
		
		String[] baseCols6 = { "FORM_COMPONENT_ID"};
		String[] refCols6 = { "FORM_COMPONENT_ID"};
		Join j6 = new Join("Form_Component", "Form_Script_Field", baseCols6,refCols6, 1);
		query.addJoin(j6);
		
		// The filter is on the aliased table, so only the form containing this component is
		// loaded.
		Criteria cr = new Criteria(new Column(alias+"Form_Component","FORM_COMPONENT_ID"),formComponentID,0 );
		query.setCriteria(cr);
		DataObject fcDO = AppCreatorUtil.getCachedPer().get(query);
		
		return fcDO;
	}

		// Compares the workflow's template variables with the function's parameters and builds the argument type list
		public static Hashtable checkArgChanged(DataObject dataObject,  Row viewFNRow, DataObject workflowObject,  DataObject functionObject,DataObject oldTempObject)
			throws DataAccessException
    {
				// Compares a custom action's configured arguments with the new workflow's
				// variables, position by position in SEQUENCE_ID order. It returns "isvalid" and
				// "arguments", the argument types as comma-separated text.
				boolean isValid = true;
 				Hashtable returnHash = new Hashtable();
 				String argStr = "";

				SortedMap variableMap =  sortRowOnSequence(workflowObject,"Template_Variables","SEQUENCE_ID",new Criteria(new Column("Template_Variables","SEQUENCE_ID"), -1,1));
				sortRowOnSequence(oldTempObject,"Template_Variables","SEQUENCE_ID",new Criteria(new Column("Template_Variables","SEQUENCE_ID"), -1,1));
				SortedMap parameterMap = sortRowOnSequence(functionObject,"View_Fn_Seq_Config","SEQUENCE_ID",null);
				// The counts must match before a positional comparison makes sense; a different
				// count is invalid at once.
				if(parameterMap.size() == variableMap.size())
				{
					// fcDO and typeHash are built from the first form component met and reused for
					// the rest, so later components are looked up inside that component's form.
					HashMap typeHash = null;
					DataObject fcDO = null;
						int count = 0;
						while(variableMap.size()>0)
						{
							
							if(count > 0)
								argStr += ", ";
							
							count++;
							 // Variables and parameters are removed from the heads of both maps
							 // together, keeping them paired by position.
							 Object varKey = variableMap.firstKey();
							 Row tempVarRow  =(Row)variableMap.remove(varKey);
							 Row tempDataRow = workflowObject.getRow("Template_Data",tempVarRow);
							 String varStr = (String) tempDataRow.get("VARIABLE_NAME");
							 String datatype = (String)tempDataRow.get("VARIABLE_TYPE");
							 String olddatatype = "";
							 // List variables are compared by their element-typed name, for
							 // example STRINGLIST.
							 if(datatype.equalsIgnoreCase("LIST"))
							 {
									Row listVarRow = workflowObject.getRow("List_Variables",tempVarRow);
									datatype = getListTypeFromElement((String)listVarRow.get("ELEMENT_TYPE"));
							 }
							 // The parameter's component configuration is found by FUNCTION_ID and
							 // the same SEQUENCE_ID.
							 Object parameterValueKey = parameterMap.firstKey();
							 Row parameterValuesRow  =(Row)parameterMap.remove(parameterValueKey);
							 Criteria cr = new Criteria(new Column("Fn_Seq_Component_Config","FUNCTION_ID"),parameterValuesRow.get("FUNCTION_ID"),0);
							 cr = cr.and(new Criteria(new Column("Fn_Seq_Component_Config","SEQUENCE_ID"),parameterValuesRow.get("SEQUENCE_ID"),0));
							 Row compRow = functionObject.getRow("Fn_Seq_Component_Config",cr);
								// Only parameters bound to a form field have a type to compare;
								// for any other parameter olddatatype stays empty.
								if( (compRow.get("FORM_COMPONENT_ID") != null ))
								{
									Row fcRow = new Row("Form_Component");
									fcRow.set("FORM_COMPONENT_ID",compRow.get("FORM_COMPONENT_ID"));
									// The first component triggers the form load; later components
									// reuse it and may not be found there.
									if(fcDO == null)
									{
										fcDO = getformDetailsFromComponentID((Long)compRow.get("FORM_COMPONENT_ID"));
										fcRow = fcDO.getRow("Form_Component", fcRow);
										Row formRow = fcDO.getRow("Form",fcRow);
										typeHash = AppScriptUtil.getFormComponentTypesAsHash(fcDO,formRow,true,new ArrayList());
									}
									else
									{
										
										fcRow = fcDO.getRow("Form_Component", fcRow);
									}
									if(fcRow != null)
									{
												
												// olddatatype is the population type of the bound
												// field, derived from its label's entry in typeHash.
												String nOldType    = (String) typeHash.get(fcRow.get("LABEL_NAME"));
												olddatatype     = DataModelConstants.getPopulationDataType(nOldType); 
												String disType = "";
												// The argument text shows the variable's own type
												// for NView variables and the field's type
												// otherwise.
												if(datatype.equals(OperatorConstants.nviewVarDatatype))
												{
														disType = CommonUtil.getVariableDatatypeInReverse(true,workflowObject,tempDataRow);
												}
												else
												{
												 		disType = CommonUtil.getVariableDatatypeInReverse(true,olddatatype);
												}
												argStr += disType;
									}
								}
								
								// Besides exact equality, these pairings are accepted: plain LIST
								// with any typed list in either direction, and NView with BIGINT
								// in either direction. An empty olddatatype fails unless the
								// variable type is also empty.
								if(!datatype.equals(olddatatype)  && !(datatype.equals("LIST") && olddatatype.indexOf("LIST")!= -1) && !(datatype.indexOf("LIST")!= -1 && olddatatype.equals("LIST")) && !(datatype.equals(OperatorConstants.nviewVarDatatype) && olddatatype.equals("BIGINT")) &&  !(datatype.equals("BIGINT") && olddatatype.equals(OperatorConstants.nviewVarDatatype)))
								{
									isValid = false;
								}
						}
				}
				else
				{
					// On a count mismatch every parameter is still described, so the message shows
					// what the action currently passes.
					isValid = false;
					while(parameterMap.size()>0)
					{
						if(!argStr.equals(""))
						argStr += ", ";
						String olddatatype = "";
						Object parameterValueKey = parameterMap.firstKey();
						Row parameterValuesRow  =(Row)parameterMap.remove(parameterValueKey);
						String datatype = "";
							
						Row tempVarRow = null ; 
						Row tempDataRow = null;
						// Variables are paired while any remain; surplus parameters have no
						// variable and so no type of their own.
						if (variableMap.size() > 0)
						{
							Object varKey = variableMap.firstKey();
							tempVarRow  =(Row)variableMap.remove(varKey);
							tempDataRow = workflowObject.getRow("Template_Data",tempVarRow);
							datatype = (String)tempDataRow.get("VARIABLE_TYPE");
						}
							Criteria cr = new Criteria(new Column("Fn_Seq_Component_Config","FUNCTION_ID"),parameterValuesRow.get("FUNCTION_ID"),0);
							cr = cr.and(new Criteria(new Column("Fn_Seq_Component_Config","SEQUENCE_ID"),parameterValuesRow.get("SEQUENCE_ID"),0));
							Row compRow = functionObject.getRow("Fn_Seq_Component_Config",cr);
							// Each bound field is loaded with its optional number details, so
							// decimal places can refine the generic type.
							if( (compRow.get("FORM_COMPONENT_ID") != null ))
							{
								int decimalPlace = 0;
								List fcTableList = new ArrayList();
								fcTableList.add("Form_Component");
								fcTableList.add("Form_Number_Field");
								List fcOptTableList = new ArrayList();
								fcOptTableList.add("Form_Number_Field");
								Criteria formCR = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),compRow.get("FORM_COMPONENT_ID"),0);
								DataObject fcDO= AppCreatorUtil.getCachedPer().get(fcTableList,fcOptTableList,formCR);
								Row fcRow = fcDO.getRow("Form_Component");
								Row fcNumRow = fcDO.getRow("Form_Number_Field");
								// DECIMAL_LENGTH decides whether a number field reads as an
								// integer or a decimal type.
								if(fcNumRow!= null)
								{
									decimalPlace =  (Integer)fcNumRow.get("DECIMAL_LENGTH");
								}
								
								if(fcRow != null)
								{
										// An NView variable shows its own type; otherwise the
										// field's generic type is used.
										if(datatype.equals(OperatorConstants.nviewVarDatatype) && tempDataRow != null)
										{
											argStr += CommonUtil.getVariableDatatypeInReverse(true,workflowObject,tempDataRow);	
										}
										else
										{
												olddatatype   = CommonUtil.getPrimitiveDatatype(DataModelConstants.getGenericType((Integer) fcRow.get("COMPONENT_TYPE"),decimalPlace)) ;
												argStr += CommonUtil.getVariableDatatypeInReverse(true,olddatatype);	
										}
								}
							}
					}
					
				}
				// "isvalid" is false for any count mismatch and for any unaccepted type pair.
				returnHash.put("isvalid",isValid);
				returnHash.put("arguments",argStr);
				return returnHash;
    }
	
	 /**
	  * "VIEW", ignoring case, gives 1; everything else gives -1.
	  */
	 public static int getEmailAttachmentType(String attachmentType) {

		if (attachmentType.equalsIgnoreCase("VIEW")) {
			return 1;
		}
		return -1;
	}
	
	/**
	 * Maps view attachment formats to codes 1 to 5, or -1 when unknown.
	 */
	public static int getViewAttachmentInt(String viewType) {
		if (viewType.equalsIgnoreCase(DataModelConstants.VIEW_ATTACHMENT_XLS)) {
			return 1;
		} else if (viewType.equalsIgnoreCase(DataModelConstants.VIEW_ATTACHMENT_CSV)) {
			return 2;
		} else if (viewType.equalsIgnoreCase(DataModelConstants.VIEW_ATTACHMENT_TSV)) {
			return 3;
		} else if (viewType.equalsIgnoreCase(DataModelConstants.VIEW_ATTACHMENT_JSON)) {
			return 4;
		} else if (viewType.equalsIgnoreCase(DataModelConstants.VIEW_ATTACHMENT_PDF)) {
			return 5;
		}
		
		return -1;
	}

	/**
	 * The inverse of getViewAttachmentInt, which also knows code 6 as "INLINE"; unknown codes give
	 * an empty string.
	 */
	public static String getViewAttachmentType(Integer viewType) {
		if (viewType.intValue() == 1) {
			return DataModelConstants.VIEW_ATTACHMENT_XLS;
		} else if (viewType.intValue() == 2) {
			return DataModelConstants.VIEW_ATTACHMENT_CSV;
		} else if (viewType.intValue() == 3) {
			return DataModelConstants.VIEW_ATTACHMENT_TSV;
		} else if (viewType.intValue() == 4) {
			return DataModelConstants.VIEW_ATTACHMENT_JSON;
		} else if (viewType.intValue() == 5) {
			return DataModelConstants.VIEW_ATTACHMENT_PDF;
		} else if (viewType.intValue() == 6) {
			return "INLINE";
		}
		return "";
	}
	
	/**
	 * Cuts from dataObject the function-expression row with its parameter list and values, in the
	 * shape validateAndMarkWorkflowDirty reads.
	 */
	public static DataObject getParamObjectForFunctionExpression(DataObject dataObject,String tableName, Row funcExpRow) throws DataAccessException
			{
					List parameterTables = new ArrayList();
		    	parameterTables.add(tableName);
					parameterTables.add("Parameter_List");
					parameterTables.add("Parameter_List_Values");
				DataObject parameterObject = dataObject.getDataObject(parameterTables,funcExpRow);
				return parameterObject;
			}
			
			/**
			 * Finds the call expression expressionID in the first workflow-expression table
			 * present in dataObject, in the order Bool, Dec, Int, List, Map, Str, Time. If it
			 * still points at orgOldWorkflowID, it is re-pointed to newWorkflowID. The returned
			 * list holds at most one record.
			 */
			public static List<Hashtable> validateWorkflowForWorkFlowExpression(Long currentAppID, DataObject dataObject,DataObject workflowObject,Long orgOldWorkflowID,Long newWorkflowID,Long callingworkflowID,Long expressionID,boolean doValidation) throws DataAccessException,PopulateException, Exception
			{
					DataObject parameterObject = DataAccess.constructDataObject();
					List returnList = new ArrayList();
					// Only the first table present in that order is searched.
					if(dataObject.containsTable("Bool_WorkFlow_Expr"))
					{
						Criteria cr = new Criteria(new Column("Bool_WorkFlow_Expr", "BOOLEAN_EXPRESSION_ID"), expressionID, 0);
						cr = cr.and(new Criteria(new Column("Bool_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), orgOldWorkflowID, 0));
						// The row must still carry the old workflow ID; a row already re-pointed
						// is not found and is left alone.
						Row row = dataObject.getRow("Bool_WorkFlow_Expr", cr);
						if (row != null)
						{
								// With doValidation the arguments are checked before re-pointing.
								// A mismatch is reported unless the caller is the old or the new
								// workflow.
								if(doValidation)
								{
									parameterObject  = getParamObjectForFunctionExpression(dataObject,"Bool_WorkFlow_Expr", row);
									Hashtable returnHash = validateAndMarkWorkflowDirty(currentAppID, dataObject, null,workflowObject, parameterObject, callingworkflowID);
									if(!(Boolean) returnHash.get("isvalid") && !returnHash.get("callingworkflowid").equals(orgOldWorkflowID) && !returnHash.get("callingworkflowid").equals(newWorkflowID) )
									{
										returnList.add(returnHash);
									}
								}
							// The row is re-pointed whether or not validation ran or passed.
							row.set("WORKFLOW_TEMPLATE_ID",newWorkflowID);
							dataObject.updateRow(row);
						}
					}
					else if(dataObject.containsTable("Dec_WorkFlow_Expr"))
					{
						// Each typed table repeats the same steps, keyed by its own expression-ID
						// column.
						Criteria cr = new Criteria(new Column("Dec_WorkFlow_Expr", "DECIMAL_EXPRESSION_ID"), expressionID, 0);
						cr = cr.and(new Criteria(new Column("Dec_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), orgOldWorkflowID, 0));
						Row row = dataObject.getRow("Dec_WorkFlow_Expr", cr);
						if (row != null)
						{
								if(doValidation)
								{
									parameterObject  = getParamObjectForFunctionExpression(dataObject,"Dec_WorkFlow_Expr", row);
									Hashtable returnHash = validateAndMarkWorkflowDirty(currentAppID, dataObject, null,workflowObject, parameterObject, callingworkflowID);
									if(!(Boolean) returnHash.get("isvalid") && !returnHash.get("callingworkflowid").equals(orgOldWorkflowID) && !returnHash.get("callingworkflowid").equals(newWorkflowID) )
									{
										returnList.add(returnHash);
									}
								}
							row.set("WORKFLOW_TEMPLATE_ID",newWorkflowID);
							dataObject.updateRow(row);
						}
					}
					else if(dataObject.containsTable("Int_WorkFlow_Expr"))
					{
						Criteria cr = new Criteria(new Column("Int_WorkFlow_Expr", "INTEGRAL_EXPRESSION_ID"), expressionID, 0);
						cr = cr.and(new Criteria(new Column("Int_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), orgOldWorkflowID, 0));
						Row row = dataObject.getRow("Int_WorkFlow_Expr", cr);
						if (row != null)
						{
								if(doValidation)
								{
									parameterObject  = getParamObjectForFunctionExpression(dataObject,"Int_WorkFlow_Expr", row);
									Hashtable returnHash = validateAndMarkWorkflowDirty(currentAppID, dataObject, null,workflowObject, parameterObject, callingworkflowID);
									if(!(Boolean) returnHash.get("isvalid") && !returnHash.get("callingworkflowid").equals(orgOldWorkflowID) && !returnHash.get("callingworkflowid").equals(newWorkflowID) )
									{
										returnList.add(returnHash);
									}
								}
							row.set("WORKFLOW_TEMPLATE_ID",newWorkflowID);
							dataObject.updateRow(row);
						}
					}
					else if(dataObject.containsTable("List_WorkFlow_Expr"))
					{
						Criteria cr = new Criteria(new Column("List_WorkFlow_Expr", "LIST_EXPRESSION_ID"), expressionID, 0);
						cr = cr.and(new Criteria(new Column("List_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), orgOldWorkflowID, 0));
						Row row = dataObject.getRow("List_WorkFlow_Expr", cr);
						if (row != null)
						{
								if(doValidation)
								{
									parameterObject  = getParamObjectForFunctionExpression(dataObject,"List_WorkFlow_Expr", row);
									Hashtable returnHash = validateAndMarkWorkflowDirty(currentAppID, dataObject, null,workflowObject, parameterObject, callingworkflowID);
									if(!(Boolean) returnHash.get("isvalid") && !returnHash.get("callingworkflowid").equals(orgOldWorkflowID) && !returnHash.get("callingworkflowid").equals(newWorkflowID) )
									{
										returnList.add(returnHash);
									}
								}
							row.set("WORKFLOW_TEMPLATE_ID",newWorkflowID);
							dataObject.updateRow(row);
						}
					
					}
					else if(dataObject.containsTable("Map_WorkFlow_Expr"))
					{
						Criteria cr = new Criteria(new Column("Map_WorkFlow_Expr", "MAP_EXPRESSION_ID"), expressionID, 0);
						cr = cr.and(new Criteria(new Column("Map_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), orgOldWorkflowID, 0));
						Row row = dataObject.getRow("Map_WorkFlow_Expr", cr);
						if (row != null)
						{
								if(doValidation)
								{
									parameterObject  = getParamObjectForFunctionExpression(dataObject,"Map_WorkFlow_Expr", row);
									Hashtable returnHash = validateAndMarkWorkflowDirty(currentAppID, dataObject, null,workflowObject, parameterObject, callingworkflowID);
									if(!(Boolean) returnHash.get("isvalid") && !returnHash.get("callingworkflowid").equals(orgOldWorkflowID) && !returnHash.get("callingworkflowid").equals(newWorkflowID) )
									{
										returnList.add(returnHash);
									}
								}
							row.set("WORKFLOW_TEMPLATE_ID",newWorkflowID);
							dataObject.updateRow(row);
						}
					
					}
					else if(dataObject.containsTable("Str_WorkFlow_Expr"))
					{
						Criteria cr = new Criteria(new Column("Str_WorkFlow_Expr", "STRING_EXPRESSION_ID"), expressionID, 0);
						cr = cr.and(new Criteria(new Column("Str_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), orgOldWorkflowID, 0));
						Row row = dataObject.getRow("Str_WorkFlow_Expr", cr);
						if (row != null)
						{
								if(doValidation)
								{
									parameterObject  = getParamObjectForFunctionExpression(dataObject,"Str_WorkFlow_Expr", row);
									Hashtable returnHash = validateAndMarkWorkflowDirty(currentAppID, dataObject, null,workflowObject, parameterObject, callingworkflowID);
									if(!(Boolean) returnHash.get("isvalid") && !returnHash.get("callingworkflowid").equals(orgOldWorkflowID) && !returnHash.get("callingworkflowid").equals(newWorkflowID) )
									{
										returnList.add(returnHash);
									}
								}
							row.set("WORKFLOW_TEMPLATE_ID",newWorkflowID);
							dataObject.updateRow(row);
						}
					}
					else if(dataObject.containsTable("Time_WorkFlow_Expr"))
					{
						Criteria cr = new Criteria(new Column("Time_WorkFlow_Expr", "TIME_EXPRESSION_ID"), expressionID, 0);
						cr = cr.and(new Criteria(new Column("Time_WorkFlow_Expr", "WORKFLOW_TEMPLATE_ID"), orgOldWorkflowID, 0));
						Row row = dataObject.getRow("Time_WorkFlow_Expr", cr);
						if (row != null)
						{
								if(doValidation)
								{
									parameterObject  = getParamObjectForFunctionExpression(dataObject,"Time_WorkFlow_Expr", row);
									Hashtable returnHash = validateAndMarkWorkflowDirty(currentAppID, dataObject, null,workflowObject, parameterObject, callingworkflowID);
									if(!(Boolean) returnHash.get("isvalid") && !returnHash.get("callingworkflowid").equals(orgOldWorkflowID) && !returnHash.get("callingworkflowid").equals(newWorkflowID) )
									{
										returnList.add(returnHash);
									}
								}
							row.set("WORKFLOW_TEMPLATE_ID",newWorkflowID);
							dataObject.updateRow(row);
						}
					
					}
					return returnList;		
			}

    /**
     * Checks one call's arguments against a workflow's variables and, on a mismatch, marks the
     * caller and describes the call. The arguments are compared by position after sorting both
     * sides by SEQUENCE_ID. When false, the result also holds "definition", "callingworkflowid",
     * and either "callingworkflow" or the location keys of a view or form field.
     */
    public static Hashtable validateAndMarkWorkflowDirty(Long currentAppID,DataObject dataObject,Row workflowTaskRow,DataObject workflowObject,DataObject paramObj,Long objectID)throws DataAccessException , PopulateException, Exception
	{
		List parameterTables=new ArrayList();
		DataObject parameterObject=DataAccess.constructDataObject();
		// Without paramObj, the arguments are cut from dataObject around the task row; expression
		// callers pass their own parameter object instead.
		if(paramObj == null)
		{
			parameterTables.add("Workflow_Task");
			parameterTables.add("Parameter_List");
			parameterTables.add("Parameter_List_Values");
			parameterObject=dataObject.getDataObject(parameterTables , workflowTaskRow );
		}
		else
		{
			parameterObject = paramObj;
		}
		workflowObject.getRow("Workflow_Templates");
		
		boolean isValid=true;
		Hashtable returnHash=new Hashtable();
		// Counts are compared twice: first without a filter, then after filtering variables by
		// sequence.
		if(parameterObject.size("Parameter_List_Values")==workflowObject.size("Template_Variables"))
		{
    		SortedMap variableMap=sortRowOnSequence(workflowObject,"Template_Variables","SEQUENCE_ID",new Criteria(new Column("Template_Variables","SEQUENCE_ID"),-1,1));
			SortedMap parameterMap=sortRowOnSequence(parameterObject,"Parameter_List_Values","SEQUENCE_ID",null);
			if(variableMap.size()==parameterMap.size())
			{
    			while(variableMap.size()>0)
    			{
    				Object varKey=variableMap.firstKey();//Sorted Map so firstKey is the first row based on sequence
    				Row tempVarRow=(Row)variableMap.remove(varKey);
					Row tempDataRow = workflowObject.getRow("Template_Data", tempVarRow);

					Object parameterValueKey=parameterMap.firstKey();
    				Row parameterValuesRow=(Row)parameterMap.remove(parameterValueKey);
    				// Each argument is classified by its expression table, and the code is
    				// compared with the variable's type.
    				int expPers=getExpressionPersonality(dataObject,(Long)parameterValuesRow.get("EXPRESSION_ID"));
    				String datatype=(String)tempDataRow.get("VARIABLE_TYPE");
    				// BIGINT or INTEGER needs an integral expression (212).
    				if(datatype.equals("BIGINT") || datatype.equals("INTEGER"))
    				{
    					if(expPers != 212)
						{
							isValid = false;
						}
    				}
    				else if(datatype.equals("DECIMAL"))
    				{
    					// DECIMAL needs a decimal expression (213), so an integral expression
    					// passed for a DECIMAL variable is a mismatch here.
    					if(expPers != 213)
						{
							isValid = false;
						}
    				}
    				else if(datatype.equals("BOOLEAN"))
    				{
    					if(expPers != 32)
						{
							isValid = false;
						}
    				}
    				else if (datatype.equals("TIMESTAMP"))
    				{
						if(expPers != 351)
						{
							isValid = false;
						}
					}
    				else if(datatype.equals("STRING"))
    				{
    					if(expPers != 33)
						{
							isValid = false;
						}						
					}
					else if(datatype.equals("NVIEW"))
					{
						// NView arguments must be data-object expressions and must also have the
						// same data-object type name as the variable.
						if(expPers != 290)
						{
							isValid = false;
						}
						else
						{
							String NViewDT = CommonUtil.getVariableDatatypeInReverse(false, workflowObject, tempDataRow );
							Row DORow = new Row("DataObj_Expressions");
							DORow.set("DATAOBJ_EXPRESSION_ID",(Long)parameterValuesRow.get("EXPRESSION_ID"));
							String oldNViewDT = PopulateDelugeTaskTemplates.getDataTypeforDOExpression(dataObject,DORow);

							if(!NViewDT.equals(oldNViewDT))
							{
								isValid = false;
							}
						}
					}
    				else if(datatype.equals("LIST"))
    				{
    					// List arguments must match the element type. A VOID variable element
    					// accepts any list, and a DECIMAL element accepts a BIGINT list.
    					if(expPers != 1200)
    					{
							isValid = false;
						}
    					else
    					{
							Criteria expCr = new Criteria(new Column( "List_Expressions","LIST_EXPRESSION_ID"), (Long)parameterValuesRow.get("EXPRESSION_ID"), 0 );
    						Row listExpRow=dataObject.getRow("List_Expressions",expCr );
    						Row listVarRow=dataObject.getRow("List_Variables", tempVarRow);
    						String expElementType= (String)listExpRow.get("ELEMENT_TYPE");
    						String varElementType= (String)listVarRow.get("ELEMENT_TYPE");
    						if(!varElementType.equals("VOID") && !varElementType.equals(expElementType) && !(varElementType.equals("DECIMAL") && expElementType.equals("BIGINT")) )
    						{
								isValid = false;
							}
    					}
    				}
    			}
			}
		}
		else
		{
			isValid = false;
		}
		
		// "isvalid" is always present; the other keys are added only on failure.
		returnHash.put("isvalid", (boolean)isValid);
		
		if(isValid == false)
		{
			// For task callers, the calling workflow gets a Workflow_Client_Status row if it has
			// none, written at once, and becomes objectID for the report.
			if( workflowTaskRow != null )
			{
				Criteria cr2=new Criteria(new Column("Task_Templates","TASK_TEMPLATE_ID"), workflowTaskRow.get("TASK_TEMPLATE_ID") , 0);
				DataObject taskTemplateObject = AppCreatorUtil.getCachedPer().get("Task_Templates", cr2);
				Row workflowStatusRow = new Row("Workflow_Client_Status");
				workflowStatusRow.set("WORKFLOW_ID", taskTemplateObject.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID"));
				if( AppCreatorUtil.getCachedPer().get("Workflow_Client_Status", workflowStatusRow).isEmpty() )
				{
					DataObject workflowStatusObject = DataAccess.constructDataObject();
					workflowStatusObject.addRow(workflowStatusRow);
					AppCreatorUtil.getPersistence().update(workflowStatusObject);
				}

				// From here on objectID names the calling workflow rather than whatever the caller
				// passed.
				objectID = (Long)taskTemplateObject.getRow("Task_Templates").get("WORKFLOW_TEMPLATE_ID");				
			}
			
			// The caller's display name is tried as a workflow, an HTML page, an action and then a
			// schedule.
			String workflowName = CommonUtil.getAppWorkflowName(currentAppID,objectID);
			if( workflowName == null )
			{
				workflowName = AppScriptUtil.getHtmlPageNameForWorkflow(currentAppID , objectID,true);
			}
			if( workflowName == null )
			{
				workflowName = AppScriptUtil.getActionNameForWorkflow(currentAppID, objectID,true);
			}
			if( workflowName == null )
			{
				workflowName = AppScriptUtil.getScheduleNameForWorkFlow(currentAppID,objectID);
			}
			// "definition" lists the types actually passed, in sequence order, inside parentheses
			// and joined by " ,".
			SortedMap parameterMap=sortRowOnSequence(parameterObject,"Parameter_List_Values","SEQUENCE_ID",null);
			StringBuffer gvnArgSyntax = new StringBuffer("(");
			while(parameterMap.size() > 0)
				{
					Object parameterValueKey=parameterMap.firstKey();
					Row parameterValuesRow=(Row)parameterMap.remove(parameterValueKey);
					int expPers=getExpressionPersonality(dataObject,(Long)parameterValuesRow.get("EXPRESSION_ID"));
					String temp = CommonUtil.getVariableDatatypeInReverse(expPers);
					// Lists and NView values are spelled by their element or data-object type
					// rather than the generic name.
					if((temp.toUpperCase()).contains("LIST"))
					{
						temp = CommonUtil.getListTypeInReverse(dataObject, (Long)parameterValuesRow.get("EXPRESSION_ID"));
					}
					else if(temp.equals("nview"))
					{
						Row dataobjExpRow=new Row("DataObj_Expressions");
						dataobjExpRow.set("DATAOBJ_EXPRESSION_ID",(Long)parameterValuesRow.get("EXPRESSION_ID"));
						temp = PopulateDelugeTaskTemplates.getDataTypeforDOExpression(dataObject,dataobjExpRow);
					}
					gvnArgSyntax.append(temp);
					if(parameterMap.size() > 0)
					{
						gvnArgSyntax.append(" ,");
					}
				}
				gvnArgSyntax.append(")");
				returnHash.put("definition",gvnArgSyntax.toString());
				
				// When no name resolves, objectID is looked up as a view, and then as a form
				// component.
				if( workflowName == null)
				{
					Criteria viewCr=new Criteria(new Column("Page_Component","PAGE_COMPONENT_ID"), objectID, 0);
					List viewList = new ArrayList();
					viewList.add("Page_Component");
					DataObject viewDO=AppCreatorUtil.getPersistence().get(viewList,viewCr);
					if(!viewDO.isEmpty())
					{
						Row viewRow = viewDO.getRow("Page_Component");
						Row appRow = AppScriptUtil.getAppRowForPageCompId(objectID);
						if(appRow != null)
						{
							String appLinkName = (String)appRow.get("LINK_NAME");
							Long appID = (Long)appRow.get("APPLICATION_ID");
							String referName = (String)viewRow.get("COMPONENT_NAME") + "(view)-->"+" Criteria / Custom Filter";
							returnHash.put("viewname",(String)viewRow.get("COMPONENT_NAME"));
							// A view in another application is prefixed with that application's
							// link name.
							if(!appID.equals(currentAppID))//Same app check
							{
								referName = appLinkName + "(application)--> " + referName;
							}
							
						returnHash.put("refername",referName);
						}
					}
					else
					{
						// When no view has the ID, the form-component lookup supplies "fieldname"
						// and a form-and-field "refername".
						List tableList = new ArrayList();
						tableList.add("Page_Component");
						tableList.add("Form");
						tableList.add("Form_Component");
						Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), objectID, 0);
						DataObject fcDO = AppCreatorUtil.getCachedPer().get(tableList, cr);
						if(!fcDO.isEmpty())
						{
							String formName = (String)fcDO.getRow("Page_Component").get("COMPONENT_NAME");
							String fieldName = (String)fcDO.getRow("Form_Component").get("LABEL_NAME");
							Row webAppRow = AppScriptUtil.getAppRowForPageCompId((Long)fcDO.getRow("Page_Component").get("PAGE_COMPONENT_ID"));
							if(webAppRow != null)
							{
								String appLinkName = (String)webAppRow.get("LINK_NAME");
								Long appID = (Long)webAppRow.get("APPLICATION_ID");
								returnHash.put("fieldname",fieldName);
								String referName = formName + "(form)-->"+fieldName+"(field)--> Criteria";
								if(!appID.equals(currentAppID))//Same app check
								{
									referName = appLinkName + "(application)--> " + referName;
								}
								returnHash.put("refername",referName);
							}
						}
					}
				}
				else
				{
					returnHash.put("callingworkflow",workflowName);
				}
				// "callingworkflowid" is always set on failure, and callers use it to exclude the
				// old and new workflows.
				returnHash.put("callingworkflowid",objectID);
			}
			
		return returnHash;
	}
	
	/**
	 * Checks a column's declared script type against the type of the expression assigned to it,
	 * throwing WELParserException with the line number on a mismatch. Types not handled here, such
	 * as map or xml, are not checked.
	 */
	public static void checkColumnDataTypeWithDelugeExpression(String dataType, String rowDataType,int lineNumber,String columnName)throws WELParserException
	{
		if(dataType.equalsIgnoreCase("string"))
		{
			if(!rowDataType.equalsIgnoreCase("STRING"))
			{
				throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected String Expression, Found "+rowDataType+" Expression for '"+columnName+"'")	;
			}
		}
		else if(dataType.equalsIgnoreCase("long"))
		{
			if(!rowDataType.equalsIgnoreCase("BIGINT"))
			{
				throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected Numeric Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
			}
		}
		else if(dataType.equalsIgnoreCase("float"))
		{
			// A float column accepts BIGINT as well as DECIMAL, while a long column needs BIGINT
			// exactly.
			if(!rowDataType.equalsIgnoreCase("DECIMAL") && !rowDataType.equalsIgnoreCase("BIGINT"))
			{
				throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected Numeric Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
			}
		}
		else if(dataType.equalsIgnoreCase("bool"))
		{
			if(!rowDataType.equalsIgnoreCase("BOOLEAN"))
			{
				throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected Boolean Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
			}
		}
		else if(dataType.equalsIgnoreCase("date"))
		{
			if(!rowDataType.equalsIgnoreCase("TIMESTAMP"))
			{
				throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected Date Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
			}
		}
		else if(dataType.indexOf("list") != -1)
		{
			// List types are classified by the first element word found, tested in the order
			// string, long, float, date, bool; a list of any other element type is not checked.
			if(dataType.indexOf("string") != -1)
			{
				if(!rowDataType.equalsIgnoreCase("STRINGLIST"))
				{
					throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected List String Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
				}
			}
			else if(dataType.indexOf("long") != -1)
			{
				if(!rowDataType.equalsIgnoreCase("BIGINTLIST"))
				{
					throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected List Numeric Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
				}
			}
			else if(dataType.indexOf("float") != -1)
			{
				// A float list likewise accepts BIGINTLIST as well as DECIMALLIST.
				if(!rowDataType.equalsIgnoreCase("BIGINTLIST") && !rowDataType.equalsIgnoreCase("DECIMALLIST"))
				{
					throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected List Numeric Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
				}
			}
			else if(dataType.indexOf("date") != -1)
			{
				if(!rowDataType.equalsIgnoreCase("TIMESTAMPLIST"))
				{
					throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected List Timestamp Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
				}
			}
			else if(dataType.indexOf("bool") != -1)
			{
				if(!rowDataType.equalsIgnoreCase("BOOLLIST"))
				{
					throw new WELParserException(lineNumber,"Error at line : "+lineNumber+"\n Expected List Boolean Expression, Found "+rowDataType+" Expression for '"+columnName+"'");
				}
			}
		}
	}
	/**
	 * True when the workflow belongs to an application whose APP_TYPE is 6 and that application is
	 * not appID. It is false when no such application exists or when it is appID itself.
	 */
	public static Boolean isDevelopmentApp( Long workFlowTemplateID,Long appID ) throws DataAccessException
	{ 
			SelectQuery sql = new SelectQueryImpl( new Table( "Workflow_Templates")); 
			sql.addSelectColumn( new Column( null , "*") );
			Join j1 = new Join("Workflow_Templates","Application_Workflows",new String[] { "WORKFLOW_TEMPLATE_ID" } , new String[] { "WORKFLOW_ID" } , 2 );
			sql.addJoin( j1 );
			Join j2 = new Join("Application_Workflows","WebApplication",new String[] { "APPLICATION_ID" } , new String[] { "APPLICATION_ID" } , 2 );
			sql.addJoin( j2 );
			Criteria cr = new Criteria( new Column( "Workflow_Templates" , "WORKFLOW_TEMPLATE_ID" ),workFlowTemplateID,0 );
			// Both conditions sit in one query, so a workflow in an application of another type
			// gives an empty result.
			cr = cr.and( new Criteria(new Column("WebApplication", "APP_TYPE"),6,0) );
			sql.setCriteria(cr);
			DataObject dobj = AppCreatorUtil.getCachedPer().get(sql);
			if(!dobj.isEmpty())
			{
				Long devAppID = (Long)dobj.getRow("WebApplication").get("APPLICATION_ID");
				// The first joined WebApplication row decides; the workflow is expected to belong
				// to one application.
				if(!devAppID.equals(appID))
				{
					return true;
				}	
			}
			return false;
	}
	/**
	 * With isAddWorkflow, inserts a Workflow_Info row with an empty description. Otherwise it
	 * moves the existing row of oldWorkflowID to workflowID through an update query, without
	 * reading it first.
	 */
	public static void addorUpdateWorkflowInfo(Long oldWorkflowID,Long workflowID,boolean isAddWorkflow) throws DataAccessException
	{
		Persistence Pers=AppCreatorUtil.getPersistence();
		if(isAddWorkflow)
		{
			DataObject dobj = DataAccess.constructDataObject();
			Row row = new Row("Workflow_Info");
			row.set("WORKFLOW_ID",workflowID);
			row.set("DESCRIPTION","");
			dobj.addRow(row);
			Pers.update(dobj);
		}
		else
		{
			// An update query changes matching rows in place, so no row is fetched or created when
			// none matches.
			UpdateQuery query = new UpdateQueryImpl( "Workflow_Info" );
			Criteria cri = new Criteria( new Column("Workflow_Info", "WORKFLOW_ID"), oldWorkflowID , 0);
			query.setCriteria(cri);
			query.setUpdateColumn("WORKFLOW_ID", workflowID );
			Pers.update(query);
		}
	}
	/**
	 * Adds an Arguments row and an Arguments_List row that carries the ARGUMENT_ID read back from
	 * the Arguments row after addRow.
	 */
	public static Row addToArgumentTable( String argName, String argValue, DataObject dataObject) throws Exception
	{
		boolean needToPersist = false;
		Persistence pers = AppCreatorUtil.getPersistence();
		// With a null dataObject a fresh one is created and written at once. With a supplied one
		// nothing is persisted, and both rows stay in the caller's DataObject.
		if(dataObject == null)
		{
			needToPersist = true;
			dataObject = DataAccess.constructDataObject();
		}
		
		Row argRow = new Row("Arguments");
		dataObject.addRow( argRow );
		
		Row argListRow = new Row("Arguments_List");
		// The ID is read only after the Arguments row has been added to the DataObject.
		argListRow.set("ARGUMENT_ID", argRow.get("ARGUMENT_ID"));
		argListRow.set("ARGUMENT_NAME", argName);
		argListRow.set("ARGUMENT_VALUE", argValue );
		dataObject.addRow( argListRow );
		
		// Written only when this method created the DataObject itself.
		if(needToPersist)
		{
			pers.update( dataObject );
		}
		return argListRow;
	}
}
