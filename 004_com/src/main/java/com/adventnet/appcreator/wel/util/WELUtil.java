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

public class WELUtil {

    static int printTaskInt = 0;
    public static String instanceID = "instanceid103403503-!22-y33";
    public static String templateID = "templateid103403503-!22-y33";

    WELUtil() {}

    /**
     * Searches only the passed DataObject and never queries the database. Returns the path row
     * only when Rename_Table_In_Path has an entry for that path and table; otherwise it returns
     * null.
     */
    public static Row getPathRow(DataObject dataObject, String pathName, String tableName) throws DataAccessException {
        Criteria criteria = new Criteria(new Column("Path_Definition", "PATH_NAME"), pathName, 0);
        
        Row pathRow = dataObject.getRow("Path_Definition", criteria);
        // The named path must exist in dataObject, because its PATH_ID is read without a null
        // check.
        Criteria crit1 = new Criteria(new Column("Rename_Table_In_Path", "PATH_ID"), pathRow.get("PATH_ID"), 0);
        Criteria crit2 = new Criteria(new Column("Rename_Table_In_Path", "TABLE_NAME"), tableName, 0);
        Criteria crit = crit1.and(crit2);
        Row renameTableInRow = dataObject.getRow("Rename_Table_In_Path", crit);
        if(renameTableInRow == null) {
            return null;
        }
        return pathRow;
    }

    
    /**
     * Returns a map from variable name to the type given by
     * CommonUtil.getVariableDatatypeInReverse. It covers every Template_Data row of the workflow's
     * template.
     */
    public static HashMap getTemplateVariables(String fullWorkflowName) throws Exception {
        Long wfID = getAppWorkflowID(fullWorkflowName);
        Table tb = new Table("Template_Data");
        SelectQuery query = new SelectQueryImpl(tb);
        Column cc = new Column("Template_Data", "*");
        query.addSelectColumn(cc);
        String[] baseTableColumns = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
        String[] refTableColumns = new String[] { "TEMPLATE_ID", "VARIABLE_NAME" };
        Join j = new Join("Template_Data", "Template_Variables", baseTableColumns, refTableColumns, 2);
        query.addJoin(j);
        
        Column c = new Column("Template_Data", "TEMPLATE_ID");
        // The workflow ID is matched directly against TEMPLATE_ID.
        Criteria ct = new Criteria(c, wfID, 0);
        query.setCriteria(ct);
        query.addSortColumn(new SortColumn(new Column("Template_Variables", "SEQUENCE_ID"), true));
        DataObject bv = AppCreatorUtil.getPersistence().get(query);
        Iterator iterator = bv.getRows("Template_Data");
        HashMap toReturnHash = new HashMap();
        while (iterator.hasNext()) {
            Row templateDataRow = (Row) iterator.next();
            String varName = (String) templateDataRow.get("VARIABLE_NAME");
            String varType = (String) templateDataRow.get("VARIABLE_TYPE");
            // If a variable name appears in several rows, it keeps the type from the last row
            // read.
            toReturnHash.put(varName, CommonUtil.getVariableDatatypeInReverse(varType));
        }
        return toReturnHash;
    }

    

    public static Long renameWorkflow(Long workflowID) throws DataAccessException {
        String workflowName = CommonUtil.getWorkflowNameWithoutNSpace(workflowID);
        // For example, a workflow named "Orders" with ID 42 becomes "Orders_42".
        String newName = workflowName + "_" + workflowID;
        if(newName.length()>99)
        {
            // Keeps the first 20 characters and re-appends the ID, so the name gets short but
            // still carries the workflow ID. A Long ID has at most 19 digits, so a result over 99
            // characters means the workflow name alone is at least 80 long, and the 20 kept
            // characters always come from it. For example, a 95-character name with ID 12345 gives
            // 101 characters, which is cut to 20 + "_12345" = 26.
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
        // Joins Workflow_Templates.WORKFLOW_TEMPLATE_ID to Templates.TEMPLATE_ID, so one query
        // loads both rows for the same ID and both can be renamed together.
        Join j = new Join("Workflow_Templates", "Templates", baseTableColumns, refTableColumns, 2);
        query.addJoin(j);
        
        Column c = new Column("Templates", "TEMPLATE_ID");
        Column c1 = new Column("Templates", "NAME");
        Criteria ct = new Criteria(c, workflowID, 0);
        query.setCriteria(ct);
        DataObject templatesDO = AppCreatorUtil.getPersistence().get(query);
        Row templatesRow = (Row) templatesDO.getRow("Templates");
        // Both NAME and WORKFLOW_NAME get the same new value. The two rows are written in a single
        // update of the fetched DataObject.
        templatesRow.set("DESCRIPTION", "Backup file");
        templatesRow.set("NAME", newName);
        
        Row workflowTemplatesRow = (Row) templatesDO.getRow("Workflow_Templates");
        workflowTemplatesRow.set("WORKFLOW_NAME", newName);
        
        templatesDO.updateRow(templatesRow);
        templatesDO.updateRow(workflowTemplatesRow);
        AppCreatorUtil.getPersistence().update(templatesDO);
        // The ID itself never changes; only the names and the description do.
        return workflowID;
    }

    
    
    private static Logger logger = Logger.getLogger(WELUtil.class.getName());
    
    /**
     * Queues DeleteWorkflowAsyncTask with the ID passed as a BIGINT argument. The deletion runs
     * later, not before this method returns.
     */
    public static void deleteWorkflowSchedule(Long workflowID) throws DataAccessException {
        List defTaskInputList = new ArrayList();
        
        try {
            ScheduleUtil.getDefTaskInputList(defTaskInputList, workflowID + "", "BIGINT", workflowID + "");
            ScheduleUtil.scheduleNow(defTaskInputList, "DeleteWorkflowAsyncTask");
        } catch (Exception e) {
            logger.log(Level.SEVERE,"Exception in deleteWorkflowSchedule " + workflowID,e);
        }
    }

    
    

    /**
     * Deletes through WorkFlowStructureImpl directly, instead of queuing a task as
     * deleteWorkflowSchedule does.
     */
    public static void deleteWorkflowComplete(Long workflowID) throws DataAccessException {
        WorkFlowStructureImpl.deleteWorkflow(workflowID);
        
    }

    /**
     * Looks up a Relvars row by exact RELVAR_NAME and returns null when none matches. Only
     * RELVAR_ID and RELVAR_NAME are selected, so those are the only columns loaded in the returned
     * row. If several rows match, getRow yields just one of them.
     */
    public static Row getRowForTableFromDB(String tableName) throws Exception {
        Row selectedRow = new Row("Relvars");
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Relvars"));
        selectQuery.addSelectColumn(new Column("Relvars", "RELVAR_ID"));
        selectQuery.addSelectColumn(new Column("Relvars", "RELVAR_NAME"));
        Criteria c = new Criteria(new Column("Relvars", "RELVAR_NAME"), tableName, 0);
        selectQuery.setCriteria(c);
        DataObject relvarDO = AppCreatorUtil.getPersistence().get(selectQuery);
        if(relvarDO.isEmpty()) {
            return null;
        }
        Row toReturnRow = relvarDO.getRow("Relvars");
        return toReturnRow;
    }

   

    public static final Integer PATHID = 1;

    public static final Integer REASON_FOR_PATHFAILURE = 1000;
    public static final Integer NOPATHEXISTS = 1001;
    public static final Integer NO_ONO_ONE_PATHEXISTS = 1002;
    public static final Integer MORE_THAN_ONE_PATHEXISTS = 1003;
    
    public static final long SYSTEM_CONSTANTS_TEMPLATE_ID = 0;
    
    /**
     * Maps a type name to a stored type, ignoring case. An empty string means the name is
     * unrecognized, and the two callers below test for exactly that. datatype must not be null.
     */
    public static String getVariableDatatype(String datatype) {
        String toReturn = "";
        // "long" and "int" both map to BIGINT, so the two are not told apart afterwards.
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
            toReturn = datatype;
        }else if(datatype.toLowerCase().contains("list")){
            toReturn = datatype;
        } else if(datatype.equalsIgnoreCase(DataModelConstants.SUB_FORM_TYPE)){
            toReturn = "NVIEW";
        }
        return toReturn;
    }
    
    /**
     * An unrecognized return type becomes "VOID" rather than an empty string.
     */
    public static String getWorkFlowReturnType(String returnType){
        String toReturn = getVariableDatatype(returnType);
        if(toReturn.equals("")){
            toReturn = "VOID";
        }
        return toReturn;
    }
    /**
     * An unrecognized type falls back to OperatorConstants.getNViewVariableDatatype() instead of
     * an empty string.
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
        // Branches are tried top to bottom and the first match wins, so a name listed twice keeps
        // its earlier code. Symbols are compared with equals and are case-sensitive; names use
        // equalsIgnoreCase. operator must not be null.
        int toReturnInt=0;
        if(operator.equals("<"))
        {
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
            // A single "=" gets 30, a separate code from "==" at 15.
            toReturnInt=30;
        }
        else if(operator.equals("!="))
        {
            toReturnInt=16;
        }
        else if(operator.equals("+"))
        {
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
            toReturnInt=21;
        }
        else if(operator.equals("||"))
        {
            toReturnInt=22;
        } else if(operator.equalsIgnoreCase(OperatorConstants.CONCATENATE)) {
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
            toReturnInt=126;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.GETDAY)) {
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
            toReturnInt=0;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.LAST_INDEX_OF)) {
            toReturnInt=47;
        }else if(operator.equalsIgnoreCase(OperatorConstants.EQUALS)) {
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
            toReturnInt=51;
        }
        else if(operator.equalsIgnoreCase(OperatorConstants.ROUND)) {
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
            // The typed list names are exact strings. "list:int" gives 1103, but "list: int" with
            // a space matches nothing here and returns 0.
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
            // Any "size" match here comes after the SIZE constant test above, so this branch gives
            // 1302 only when that earlier test did not already match.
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
            // "map" shares code 1 with "+" and ADD, so the code alone does not tell these three
            // apart.
            toReturnInt=1;
        }
        else if(operator.equalsIgnoreCase("getWebData")) {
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
        return toReturnInt;
    }

    

}
