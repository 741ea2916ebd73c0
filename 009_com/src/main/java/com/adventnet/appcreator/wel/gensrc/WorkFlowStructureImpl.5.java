package com.adventnet.appcreator.wel.gensrc;
import com.adventnet.appcreator.wel.util.WELPersistenceUtil;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkFlowStructureImpl {

    private DataObject taskTemplate_PersDataObject;

    private DataObject comment_DataObject;

    private DataObject numericExp_PersDataObject;
    private DataObject stringExp_PersDataObject;
    private DataObject dateExp_PersDataObject;
    private DataObject relVars_PersDataObject;

    private DataObject startTaskDataObject;
    private DataObject mapExpPersDataObject;

    private static Logger out = Logger.getLogger(WorkFlowStructureImpl.class.getName());

    /**
     * cached data for the currently loading structure
     */
    private Hashtable cachedRowData = new Hashtable();
    /**
     * Holds the Boolean results of containsRow, both true and false.
     */
    private Hashtable cachedInstanceOfValue = new Hashtable();

    /**
     * Gets the Expression for the NUMERIC_EXPRESSION table.
     *
     */
    private DataObject getNumericExpressionRecursively(Long[] numericExpID) throws DataAccessException {
        DataObject numericExpDataObject = null;
        numericExpDataObject = WELPersistenceUtil.getNumericExp_Pers(numericExpID);
        // Rows are merged into the shared numeric store before their children are followed, so
        // nested lookups that merge into the same store see them.
        numericExp_PersDataObject.merge(numericExpDataObject);

        // Each call starts from the previous list and appends child IDs not already in it, keeping
        // the original IDs first. For example, [5] with children 7 and 9 becomes [5, 7, 9].
        Object[] numericID = checkAndAppendID(numericExpID, numericExpDataObject, "Num_Expr_Opr_Expr", "LEFT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_IExpr", "LEFT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Expr_Opr_Expr", "LEFT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_IExpr", "RIGHT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_Const", "LEFT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Expr_Opr_Const", "LEFT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Expr_Opr_Decimal", "LEFT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Const_Opr_Expr", "RIGHT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Const_Opr_Expr", "RIGHT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Decimal_Opr_Expr", "RIGHT_EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Int_Expr_To_Int", "EXPRESSION_ID");
        numericID = checkAndAppendID(numericID, numericExpDataObject, "Num_Num_Function", "INPUT_EXPRESSION_ID");

        // These columns point at string expressions, which are loaded through the string lookup
        // and merged into their own store rather than numericExp_PersDataObject.
        Long[] stringExpIDList1 = makeLongArrayFromTable(numericExpDataObject, "Str_Deriv_Int_Vars", "LEFT_EXPRESSION_ID");
        Long[] stringExpIDList2 = makeLongArrayFromTable(numericExpDataObject, "Str_Deriv_Int_Vars", "RIGHT_EXPRESSION_ID");
        Long[] stringExpIDList3 = makeLongArrayFromTable(numericExpDataObject, "Num_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID");
        Long[] stringExpIDList4 = makeLongArrayFromTable(numericExpDataObject, "Int_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID");
        Long[] stringExpIDList5 = makeLongArrayFromTable(numericExpDataObject, "Int_String_Function", "INPUT_EXPRESSION_ID");
        Long[] stringExpIDList = mergeArray(mergeArray(mergeArray(mergeArray(stringExpIDList1, stringExpIDList2), stringExpIDList3), stringExpIDList4), stringExpIDList5);

        DataObject temp_stringExp_PersDataObject = null;
        // Skips the fetch when there are no IDs, so no query is made with an empty list.
        if (stringExpIDList.length > 0) {
            temp_stringExp_PersDataObject = getStringExpressionRecursively(stringExpIDList);
            stringExp_PersDataObject.merge(temp_stringExp_PersDataObject);
            this.fetchInitialExpressions(temp_stringExp_PersDataObject);
        }

        // The left side of a map-operator expression is a map expression; its right side was
        // gathered above as a string expression.
        Long[] mapExpIDList1 = makeLongArrayFromTable(numericExpDataObject, "Num_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID");
        Long[] mapExpIDList2 = makeLongArrayFromTable(numericExpDataObject, "Int_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID");
        Long[] mapExpIDList = mergeArray(mapExpIDList1, mapExpIDList2);

        DataObject temp_mapExp_PersDataObject = null;
        if (mapExpIDList.length > 0) {
            temp_mapExp_PersDataObject = getMapExpressionRecursively(mapExpIDList);
            mapExpPersDataObject.merge(temp_mapExp_PersDataObject);
        }

        Long[] dateExpIDList1 = makeLongArrayFromTable(numericExpDataObject, "Int_Time_Opr_Time", "LEFT_TIME_EXPRESSION_ID");
        Long[] dateExpIDList2 = makeLongArrayFromTable(numericExpDataObject, "Int_Time_Opr_Time", "RIGHT_TIME_EXPRESSION_ID");
        Long[] dateExpIDList = mergeArray(dateExpIDList1, dateExpIDList2);

        DataObject temp_dateExp_PersDataObject = null;
        if (dateExpIDList.length > 0) {
            temp_dateExp_PersDataObject = getDateExpressionRecursively(dateExpIDList);
            dateExp_PersDataObject.merge(temp_dateExp_PersDataObject);
        }

        // The lookup repeats until a pass finds no new child ID. The list only grows
        // (checkAndAppendID appends unseen IDs), so equal lengths mean the tree is complete. Each
        // repeat refetches every ID so far, and only the last fetch is returned; earlier passes
        // reach the caller through numericExp_PersDataObject.
        if (numericExpID.length == numericID.length) {
            return numericExpDataObject;
        }
        else {
            Long[] numericExpID2 = makeLongObj(numericID);
            return getNumericExpressionRecursively(numericExpID2);

        }
    }

    /**
     * Gets the Expression for the STRING_EXPRESSION table.
     * Loads the child string expressions of the fetched rows again and again
     * until no child expression IDs are left.
     */
    private DataObject getStringExpressionRecursively(Long[] stringExpID) throws DataAccessException {
        // Collects the rows of every pass, because each pass fetches a different set of IDs.
        DataObject returnDO = new WritableDataObject();
        do {
            DataObject tempDO = WELPersistenceUtil.getStringExp_Pers(stringExpID);
            Set<Long> expressionIDs = new HashSet<Long>();
            expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_Expr_Opr_Expr", "LEFT_EXPRESSION_ID"));
            expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID"));
            expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_Expr_Opr_Const", "LEFT_EXPRESSION_ID"));
            expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_Const_Opr_Expr", "RIGHT_EXPRESSION_ID"));
            expressionIDs.addAll(getChildExpressionIDs(tempDO, "Replace_Reg_Expr_Str", "CHAR_SEQUENCE_ID"));
            expressionIDs.addAll(getChildExpressionIDs(tempDO, "Replace_Reg_Expr_Str", "REPLACE_STRING_ID"));
            expressionIDs.addAll(getChildExpressionIDs(tempDO, "Str_XExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID"));
            // Unlike the numeric lookup, the next pass queries only the children just found, not
            // the IDs already loaded. The loop ends only when a pass yields no child ID at all.
            stringExpID = expressionIDs.toArray(new Long[expressionIDs.size()]);
            returnDO.merge(tempDO);

            // Map expressions found in string rows are fetched once and not followed further.
            Long[] mapExpIDList = makeLongArrayFromTable(tempDO, "Str_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID");
            if (mapExpIDList.length > 0) {
                DataObject mapExpDataObject = WELPersistenceUtil.getMapExp_Pers(mapExpIDList);
                mapExpPersDataObject.merge(mapExpDataObject);
            }

        } while (stringExpID.length > 0);
        return returnDO;
    }

    /**
     * Returns the list of child string expression IDs for given table name and column
     * @param dataObj the data object
     * @param tableName the table name
     * @param columnName the column name
     * @return list of child string expression IDs
     * @throws DataAccessException when the rows of the table cannot be read
     */
    private Set<Long> getChildExpressionIDs(DataObject dataObj, String tableName, String columnName) throws DataAccessException {
        Set<Long> returnSet = new HashSet<Long>();
        // Rows with a null child column are skipped, so a leaf adds nothing.
        Iterator<Row> iter = dataObj.getRows(tableName);
        while (iter.hasNext()) {
            Row row = iter.next();
            Long expID = (Long) row.get(columnName);
            if (expID != null) {
                returnSet.add(expID);
            }
        }
        return returnSet;
    }

    /**
     * Gets the Expression for the COLLECTION_EXPRESSION table.
     *
     */
    private DataObject getCollExpressionRecursively(Long[] collExpID) throws DataAccessException {
        DataObject collExpDataObject = null;
        // One fetch with no child lookup.
        collExpDataObject = WELPersistenceUtil.getCollExp_Pers(collExpID);
        return collExpDataObject;
    }

    /**
     * Gets the Expression for the LIST_EXPRESSION table.
     *
     */
    private DataObject getListExpressionRecursively(Long[] listExpID) throws DataAccessException {
        DataObject listExpDataObject = null;
        listExpDataObject = WELPersistenceUtil.getListExp_Pers(listExpID);

        // Only List_List_Functions adds list children; map and string children are loaded into
        // their own stores below.
        Object[] localListExpID = checkAndAppendID(listExpID, listExpDataObject, "List_List_Functions", "INPUT_LIST_EXPRESSION");

        Long[] mapExpIDList = makeLongArrayFromTable(listExpDataObject, "List_MExpr_Opr_SExpr", "LEFT_EXPRESSION_ID");

        DataObject temp_mapExp_PersDataObject = null;
        if (mapExpIDList.length > 0) {
            temp_mapExp_PersDataObject = getMapExpressionRecursively(mapExpIDList);
            mapExpPersDataObject.merge(temp_mapExp_PersDataObject);
        }

        Long[] stringExpIDList = makeLongArrayFromTable(listExpDataObject, "List_MExpr_Opr_SExpr", "RIGHT_EXPRESSION_ID");

        DataObject temp_stringExp_PersDataObject = null;
        if (stringExpIDList.length > 0) {
            temp_stringExp_PersDataObject = getStringExpressionRecursively(stringExpIDList);
            stringExp_PersDataObject.merge(temp_stringExp_PersDataObject);
        }
        // Repeats with the grown list until no new list child appears.
        if (listExpID.length == localListExpID.length) {
            return listExpDataObject;
        }
        else {
            Long[] localListExpID2 = makeLongObj(localListExpID);
            return getListExpressionRecursively(localListExpID2);
        }
    }

    /**
     * Gets the Expression for the DATA_OBJECT_EXPRESSION table.
     *
     */
    private DataObject getDataObjectExpressionRecursively(Long[] doExpID) throws DataAccessException {
        DataObject doExpDataObject = null;
        // One fetch with no child lookup.
        doExpDataObject = WELPersistenceUtil.getDataObjectExp_Pers(doExpID);
        return doExpDataObject;
    }

    /**
     * Gets the Expression for the MAP_EXPRESSION table.
     *
     */
    private DataObject getMapExpressionRecursively(Long[] mapExpID) throws DataAccessException {
        DataObject mapExpDataObject = null;
        // One fetch; map children are not followed here.
        mapExpDataObject = WELPersistenceUtil.getMapExp_Pers(mapExpID);
        return mapExpDataObject;

    }

    /**
     * Gets the Expression for the XML_EXPRESSION table.
     *
     */
    private DataObject getXmlExpressionRecursively(Long[] xmlExpID) throws DataAccessException {
        DataObject xmlExpDataObject = null;
        // One fetch with no child lookup.
        xmlExpDataObject = WELPersistenceUtil.getXmlExp_Pers(xmlExpID);
        return xmlExpDataObject;

    }

    /**
     * Gets the Expression for the DATE_EXPRESSION table.
     *
     */
    private DataObject getDateExpressionRecursively(Long[] dateExpID) throws DataAccessException {
        DataObject dateExpDataObject = null;
        dateExpDataObject = WELPersistenceUtil.getDateExp_Pers(dateExpID);

        Object[] dateID = checkAndAppendID(dateExpID, dateExpDataObject, "Time_Operator_Delta", "BASE_TIME_EXPRESSION_ID");
        dateID = checkAndAppendID(dateID, dateExpDataObject, "Time_TExpr_Opr_IExpr", "LEFT_EXPRESSION_ID");
        dateID = checkAndAppendID(dateID, dateExpDataObject, "Date_Expr_To_Date", "EXPRESSION_ID");
        dateID = checkAndAppendID(dateID, dateExpDataObject, "Time_Expr_To_Time", "EXPRESSION_ID");
        dateID = checkAndAppendID(dateID, dateExpDataObject, "Time_Time_Function", "TIME_EXPRESSION_ID");

        // Numeric children go through getNumericExpressionRecursively, which can lead back here
        // through Int_Time_Opr_Time, so numeric and date lookups may call each other.
        Long[] numericExpIDList1 = makeLongArrayFromTable(dateExpDataObject, "Time_TExpr_Opr_IExpr", "RIGHT_EXPRESSION_ID");
        Long[] numericExpIDList2 = makeLongArrayFromTable(dateExpDataObject, "Int_Time_Function", "INPUT_EXPRESSION_ID");
        Long[] numericExpIDList = mergeArray(numericExpIDList1, numericExpIDList2);

        DataObject temp_numericExp_PersDataObject = null;
        if (numericExpIDList.length > 0) {
            temp_numericExp_PersDataObject = getNumericExpressionRecursively(numericExpIDList);
            numericExp_PersDataObject.merge(temp_numericExp_PersDataObject);
        }

        // Same fixed-point check as the numeric lookup: equal lengths mean no new date child was
        // found.
        if (dateID.length == dateExpID.length) {
            return dateExpDataObject;
        }
        else {
            Long[] dateExpID2 = makeLongObj(dateID);
            return getDateExpressionRecursively(dateExpID2);
        }
    }

    /**
     * Converts the given objects to a Long array.
     * @param tempObject the objects to convert
     * @return the <code>Long[]</code>
     */
    private Long[] makeLongObj(Object[] tempObject) {
        // Every element must be a Long or the cast fails.
        Long[] tempLongArray = new Long[tempObject.length];
        for (int i = 0; i < tempObject.length; i++) {
            tempLongArray[i] = (Long) tempObject[i];
        }
        return tempLongArray;
    }

    /**
     * Returns the input IDs in order followed by each unseen value of the column. If the table is
     * absent or reading fails, the input comes back unchanged or partly extended, and the error is
     * only logged.
     */
    private Object[] checkAndAppendID(Object[] booleanArray, DataObject db, String tbName, String columnName) {
        List booleanList = Arrays.asList(booleanArray);
        ArrayList booleanArrayList = new ArrayList(booleanList);
        try {
            if (db.containsTable(tbName)) {
                Iterator itr = db.getRows(tbName);
                while (itr.hasNext()) {
                    Row rowTemp = (Row) itr.next();
                    Long tempLong = (Long) rowTemp.get(columnName);
                    if (!booleanArrayList.contains(tempLong)) {
                        booleanArrayList.add(tempLong);
                    }
                }
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
        }
        return booleanArrayList.toArray();
    }

    /**
     * Plain concatenation that keeps duplicates. For example, [1, 2] and [2, 3] give [1, 2, 2, 3].
     */
    private Long[] mergeArray(Long[] ruleIDs1, Long[] ruleIDs2) {
        Long[] ruleID = new Long[ruleIDs1.length + ruleIDs2.length];

        for (int i = 0; i < ruleIDs1.length; i++) {
            ruleID[i] = ruleIDs1[i];
        }

        for (int i = ruleIDs1.length; i < ruleIDs1.length + ruleIDs2.length; i++) {
            ruleID[i] = ruleIDs2[i - ruleIDs1.length];
        }
        return ruleID;
    }

    /**
     * Distinct non-null values in no set order. An empty array is returned for a null DataObject,
     * an absent table or a read error.
     */
    private Long[] makeLongArrayFromTable(DataObject db, String tbName, String columnName) {
        HashSet temphashset = new HashSet();
        try {
            if (db != null && db.containsTable(tbName)) {
                Iterator itr = db.getRows(tbName);
                while (itr.hasNext()) {
                    Row rowTemp = (Row) itr.next();
                    Object value = rowTemp.get(columnName);
                    if (value != null) {
                        temphashset.add((Long) value);
                    }
                }
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
        }
        return createLongArray(temphashset);
    }

    private Row getRowForGivenCriteria(DataObject temp, String tbName, String coloumName, Object criteria) {
        Row tempRow = null;

        StringBuffer condition = new StringBuffer(300);
        // The key is table, column and criteria in that order. getListForGivenCriteria puts the
        // column first and getRTTListForGivenCriteria the criteria first, and all three write to
        // cachedRowData.
        condition.append(tbName);
        condition.append(coloumName);
        condition.append(criteria.toString());
        String cond = condition.toString();

        // "NULL" marks a lookup that found no row
        if (cachedRowData.containsKey(cond)) {
            Object tempObj = cachedRowData.get(cond);
            if (tempObj.equals("NULL")) {
                return null;
            }
            return (Row) tempObj;
        }
        try {
            if (temp != null && temp.containsTable(tbName)) {
                // Rows are matched by column index from the table definition rather than by name.
                int columnIndex = MetaDataUtil.getTableDefinitionByName(tbName).getColumnIndex(coloumName, false);
                Iterator itr = temp.getRows(tbName);
                while (itr.hasNext()) {
                    Row rowTemp = (Row) itr.next();
                    if (rowTemp.get(columnIndex).equals(criteria)) {
                        cachedRowData.put(cond, rowTemp);
                        return rowTemp;
                    }
                }
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
        }

        // Misses are cached under the "NULL" marker, so a later call with the same key returns
        // null without scanning, even if the DataObject passed then holds a matching row. The same
        // holds for hits: the first matching row is returned from the cache whatever DataObject is
        // passed.
        cachedRowData.put(cond, "NULL");
        return null;
    }

    private List getListForGivenCriteria(DataObject temp, String tbName, String coloumName, Object criteria) {
        ArrayList tempList = new ArrayList();
        Row tempRow = null;
        StringBuffer condition = new StringBuffer(300);
        condition.append(coloumName);
        condition.append(tbName);
        condition.append(criteria.toString());

        String cond = condition.toString();

        if (cachedRowData.containsKey(cond)) {
            List tempObj = (List) cachedRowData.get(cond);
            if (tempObj.size() == 0) {
                return null;
            }
            return tempObj;
        }

        try {
            if (temp != null && temp.containsTable(tbName)) {
                int columnIndex = MetaDataUtil.getTableDefinitionByName(tbName).getColumnIndex(coloumName, false);
                Iterator itr = temp.getRows(tbName);
                while (itr.hasNext()) {
                    Row rowTemp = (Row) itr.next();
                    if (rowTemp.get(columnIndex).equals(criteria)) {
                        tempList.add(rowTemp);
                    }
                }
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
        }
        // No match, an absent table or a null DataObject all return null, and the empty list is
        // cached so repeats also return null.
        if (tempList.size() == 0) {
            cachedRowData.put(cond, tempList);
            return null;
        }

        cachedRowData.put(cond, tempList);
        return tempList;
    }

    private List getRTTListForGivenCriteria(DataObject temp, String tbName, String coloumName, Long criteria) {
        ArrayList tempList = new ArrayList();
        Row tempRow = null;
        StringBuffer condition = new StringBuffer(300);
        condition.append(criteria.toString());
        condition.append(coloumName);
        condition.append(tbName);

        String cond = condition.toString();

        if (cachedRowData.containsKey(cond)) {
            List tempObj = (List) cachedRowData.get(cond);
            if (tempObj.size() == 0) {
                return null;
            }
            return tempObj;
        }
        // rows ordered by their SEQUENCE_NUMBER
        SortedMap tempSMap = Collections.synchronizedSortedMap(new TreeMap());
        try {
            if (temp != null && temp.containsTable(tbName)) {
                int columnIndex = MetaDataUtil.getTableDefinitionByName(tbName).getColumnIndex(coloumName, false);
                Iterator itr = temp.getRows(tbName);
                while (itr.hasNext()) {
                    Row rowTemp = (Row) itr.next();
                    if (((Long) rowTemp.get(columnIndex)).equals(criteria)) {
                        // Rows are keyed by SEQUENCE_NUMBER, so two matching rows with the same
                        // number keep only the last one read.
                        tempSMap.put((Long) rowTemp.get("SEQUENCE_NUMBER"), rowTemp);
                    }
                }
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
        }
        Long temps = null;
        int j = tempSMap.size();
        // Draining firstKey() j times yields the rows in ascending sequence order. For example,
        // numbers 3, 1, 2 give rows 1, 2, 3.
        for (int i = 0; i < j; i++) {
            temps = (Long) tempSMap.firstKey();
            Row toAdd = (Row) tempSMap.remove(temps);
            tempList.add(toAdd);
        }
        // An empty list is cached and returned as is, so a miss gives an empty list here but null
        // from getListForGivenCriteria.
        cachedRowData.put(cond, tempList);

        return tempList;
    }

    private boolean containsRow(DataObject temp, String tbName, String coloumName, Long criteria) {
        boolean result = false;
        StringBuffer condition = new StringBuffer(300);
        condition.append(tbName);
        condition.append(coloumName);
        condition.append(criteria.toString());

        String cond = condition.toString();
        if (tbName.equals("Num_Expr_Opr_IExpr")) {
        }
        if (cachedInstanceOfValue.containsKey(cond)) {
            Boolean tempObj = (Boolean) cachedInstanceOfValue.get(cond);
            if (tempObj == true) {
                return true;
            }
            else {
                return false;
            }
        }
        try {
            if (temp != null) {
                if (temp.containsTable(tbName)) {
                    int columnIndex = MetaDataUtil.getTableDefinitionByName(tbName).getColumnIndex(coloumName, false);
                    Iterator itr = temp.getRows(tbName);
                    while (itr.hasNext()) {
                        Row rowTemp = (Row) itr.next();
                        if (((Long) rowTemp.get(columnIndex)).equals(criteria)) {
                            result = true;
                            break;
                        }
                    }
                }
                else {
                    result = false;
                }
            }
        }
        catch (Exception e) {
            out.log(Level.SEVERE, "Exception", e);
        }
        // False is cached too, including when temp is null or the table is absent.
        cachedInstanceOfValue.put(cond, new Boolean(result));
        return result;
    }

    /**
     * The array follows the set's iteration order, so a HashSet gives no fixed order.
     */
    private Long[] createLongArray(Set set) {
        int numElems = set.size();
        int i = 0;
        Long[] tempIDs = new Long[numElems];
        Iterator itr = set.iterator();
        while (itr.hasNext()) {
            Long temp = (Long) itr.next();
            tempIDs[i] = temp;
            i++;
        }
        return tempIDs;
    }

    /**
     * Every element must be a String, and the order follows set iteration.
     */
    private String[] createStringArray(Set set) {
        int numElems = set.size();
        int i = 0;
        String[] tempIDs = new String[numElems];
        Iterator itr = set.iterator();
        while (itr.hasNext()) {
            String temp = (String) itr.next();
            tempIDs[i] = temp;
            i++;
        }
        return tempIDs;
    }

    public DataObject getStartingTask() {
        return this.startTaskDataObject;
    }

    public DataObject getTaskTemplates() {
        return this.taskTemplate_PersDataObject;
    }

    public DataObject getCommentObject() {
        return this.comment_DataObject;
    }

    public DataObject getRelVars() {
        return relVars_PersDataObject;
    }

}
