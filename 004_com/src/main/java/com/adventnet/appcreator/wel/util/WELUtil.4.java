package com.adventnet.appcreator.wel.util;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class WELUtil {

    /**
     * Case-insensitive. Boolean maps to "BOOLLIST", not "BOOLEANLIST", and any unrecognised type
     * falls back to the generic "LIST". elementType must not be null.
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
        return "LIST";
    }

    /**
     * Inverse of getListTypeFromElement, also accepting the DataModelConstants list names for the
     * first five types; XML and MAP have only their own names. "LIST" and anything unknown give
     * "VOID", so a generic list does not round-trip.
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
        return "VOID";
    }

    /**
     * Looks up the Template_Data row with the same TEMPLATE_ID and VARIABLE_NAME inside the given
     * DataObject and returns its VARIABLE_TYPE.
     */
    public static String getDataTypeFromTemplateData(DataObject dataObject, Row templateVarsRow) throws DataAccessException {
        Row templatesDataRow = new Row("Template_Data");
        templatesDataRow.set("TEMPLATE_ID", templateVarsRow.get("TEMPLATE_ID"));
        templatesDataRow.set("VARIABLE_NAME", templateVarsRow.get("VARIABLE_NAME"));
        Row tempDataRow = dataObject.getRow("Template_Data", templatesDataRow);
        return (String) tempDataRow.get("VARIABLE_TYPE");
    }

    /**
     * The table is checked before any column, and the first unknown column stops the loop. An
     * empty list checks only the table.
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
     * Resolves a typed expression row to its parent row in Expressions, using the typed table's
     * own ID column as EXPRESSION_ID. Pattern rows use PATTERN_EXPR_ID, unlike the rest. For any
     * other table the lookup row carries no EXPRESSION_ID.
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
        toReturn = dataObject.getRow("Expressions", newExpRow);
        return toReturn;
    }

    /**
     * Returns a lower-case type name for the table the row came from. Numeric and decimal rows
     * both give "float". Base Expressions rows give the string "null", not a null reference, and
     * any other table gives "unknown".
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
            // The element type maps to a lower-cased list name, for example "BIGINT" gives
            // "bigintlist" and an unrecognised type gives "list".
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
     * Each mapping method from here on returns 0 for any input it does not recognise, so 0 means
     * no match.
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
     * Matching is exact and case-sensitive; "\\b" and "\\B" give different codes.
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
     * Codes are not assigned in branch order: "+?" gives 112 while "*?" gives 113, and "++" gives
     * 115 while "*+" gives 116.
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
     * Only 0 and 1 are recognised; any other value returns 0.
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
     * Case-insensitive, so "$S" matches like "$s".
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
     * Returns the one constituent table of the personality that holds the column, or an empty
     * string if none does; throws if several do.
     */
    public static String isColumnNameInPersonalityUnique(final DataObject dataObject,
            final String persInstName, final String columnName, final int lineNo) throws Exception {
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
     * Returns the single constituent table that has the column. Returns an empty string when no
     * table has it, and throws when two or more do, since the reference is ambiguous.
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
        // i counts matching tables; tableName keeps the last match, which is meaningful only when
        // i is 1.
        if (i > 1) {
            throw new WELParserException("Error at line :"+lineNo+System.getProperty("line.separator")+"Column " + columnName + " is present in more than one table. Declare a symbol to identify the column");
        }
        return tableName;
    }

    public static void addToDOContextList(List dOContextList, String doName) {
        dOContextList.add(doName);
    }

    public static void removeFromDOContextList(List dOContextList, String doName) {
        // Removes only the latest occurrence by position, so an outer context with the same name
        // stays open when an inner one closes. The name must be in the list; otherwise lastIndexOf
        // gives -1 and remove throws IndexOutOfBoundsException.
        int index = dOContextList.lastIndexOf(doName);
        dOContextList.remove(index);
    }

    /**
     * True while at least one entry with this name remains in the list.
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
        // Scans from the newest entry back. Each entry must hold both the "table" and "do" keys,
        // as a missing key yields null and equals then throws NullPointerException.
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
        // Checks run in a fixed order: declared, not an array, open in the current context, table
        // defined, table belongs to the personality, column defined, then row cardinality. The
        // first failure throws with the line number. Returns quietly when the variable has no
        // Personality_Variables row, skipping every later check.
        Row dataObj_VariableRow = CommonUtil.getLastDataObjectRow(dataObject, personalityInstName);
        Row persObjRow = dataObject.getRow("Personality_Variables", dataObj_VariableRow);
        if (dataObj_VariableRow == null) {
            throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "Personality variable " + personalityInstName + " is not declared");
        }
        if (persObjRow == null) {
            return;
        }
        String persName = (String) persObjRow.get("PERSONALITY_NAME");
        Boolean isArray = CommonUtil.isArray(dataObject, dataObj_VariableRow.get("TEMPLATE_ID"), dataObj_VariableRow.get("VARIABLE_NAME"));
        // Array personalities hold several instances and can be read only inside a for-each over
        // the variable.
        if (isArray) {
            throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "Personality " + personalityInstName + " is an Array.It can be Accessed only through DOIteratorTask" + System.getProperty("line.separator") + "Like (for each x in " + personalityInstName + ") ");
        }
        if (!isDoInContext(dOContextList, personalityInstName)) {
            throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "Personality Variable " + personalityInstName + " Cannot be found in Current Context");
        }
        if (!MetadataUtil.isTableNameValid(tableName)) {
            throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "The table " + tableName + " is not defined");
        }
        if (!CommonUtil.isConstituentTable(persName, tableName)) {
            throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "Table " + tableName + " is not a constituent table of " + personalityInstName + "(which is an instance of Personality : " + persName + ")");
        }

        if (!MetadataUtil.isColumnValid(tableName, columnName)) {
            throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "The column " + columnName + " is not present in the table " + tableName);
        }
        // In an expression the index flag plays no part; only the one-to-one rule applies.
        if (isExpression) {
            if (oneToOneCheck && (!CommonUtil.isOneToOne(persName, tableName))) {
                throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "Cannot determine the instance value of " + personalityInstName + "." + tableName + "." + columnName + System.getProperty("line.separator") + "Multiple rows for " + tableName + " possible in this Personality");
            }
        } else {
            // In an assignment without an index, a table that can hold several rows is rejected
            // when oneToOneCheck is true, since no single row can be picked.
            if (!isIndexGiven && oneToOneCheck && (!CommonUtil.isOneToOne(persName, tableName))) {
                throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "Cannot determine the row instance for " + personalityInstName + "." + tableName + "." + columnName + System.getProperty("line.separator") + "Multiple rows for " + tableName + " possible in this Personality");
            }
            // An index is refused on a one-to-one table because only one row exists to address.
            if (isIndexGiven && (CommonUtil.isOneToOne(persName, tableName))) {
                throw new WELParserException("Error at line :" + lineNo + System.getProperty("line.separator") + "Array notation cannot be allowed  in:" + personalityInstName + "." + tableName + "[]." + columnName + System.getProperty("line.separator") + "Only one row for " + tableName + " possible in the Personality " + personalityInstName);
            }
            // With oneToOneCheck false, as in iterator tasks, an indexed reference is rejected
            // outright, even on a multi-row table.
            if (isIndexGiven && !oneToOneCheck) {
                throw new WELParserException("Error at line :" + lineNo + " in " + personalityInstName + "." + tableName + "[]." + columnName + System.getProperty("line.separator") + "Assignment for Personality cannot be done in Iterator Task(for each " + tableName + " in " + personalityInstName + ")");
            }
        }
    }

    /**
     * Walks every matching row and keeps the last one; returns null when none matches. The search
     * runs over the given DataObject, not the database.
     */
    public static Row getLastCollectionRow(final DataObject dataObject,
            final String varName) throws Exception {
        Row collection_VarRow = null;
        java.util.Iterator itr = dataObject.getRows("Collection_Variables", new Criteria(new Column("Collection_Variables", "VARIABLE_NAME"), varName, 0));

        while (itr.hasNext()) {
            collection_VarRow = (Row) itr.next();
        }
        return collection_VarRow;
    }

    /**
     * Queries persistence by workflow and name and returns the first row of the result, unlike
     * getLastCollectionRow.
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
     * Returns null when the workflow has no such variable. Otherwise the stored type is folded to
     * one of five upper-case names: DATE, DATETIME, TIME and TIMESTAMP all become "TIMESTAMP", and
     * every type not listed becomes "STRING". Only the first matching row is read.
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
                varType = "STRING";
            }
        }
        return varType;
    }

    /**
     * Returns the output variable names of the workflow in the order the rows come back, or an
     * empty list if there are none.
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
        // A key-only row selects the Extended_Template_Data entry for this variable, whose
        // TABLE_NAME and COLUMN_NAME locate the source column.
        Row extendedTemplatesDataRow = new Row("Extended_Template_Data");
        extendedTemplatesDataRow.set("TEMPLATE_ID", templateDataRow.get("TEMPLATE_ID"));
        extendedTemplatesDataRow.set("VARIABLE_NAME", templateDataRow.get("VARIABLE_NAME"));
        extendedTemplatesDataRow = dataObject.getRow("Extended_Template_Data", extendedTemplatesDataRow);
        String datatype = MetadataUtil.getColumnDataType((String) extendedTemplatesDataRow.get("TABLE_NAME"), (String) extendedTemplatesDataRow.get("COLUMN_NAME"));
        // INTEGER is widened so both integer column types report as "BIGINT"; every other type is
        // returned unchanged.
        if (datatype.equals("INTEGER")) {
            datatype = "BIGINT";
        }
        return datatype;
    }
}
