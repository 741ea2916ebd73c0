package com.zoho.creator.datachangetracker;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.search.exception.SearchIndexingException;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Helpers that turn rows, data objects or criteria into sets of primary-key values as Long. Only
 * the first key index of a row or table is read, so multi-column keys give just their first
 * column.
 */
class RecordIdentifierUtil {

    /**
     * This method is intended to extract values from the primary key column
     * for all rows in the iterator.
     *
     * @param rowIterator The iterator containing the rows whose primary key values
     *         will be extracted.
     * @return A set containing the extracted primary key values for all rows
     *        in the iterator.
     */
    public static Set<Long> getPkValues(Iterator<Row> rowIterator) throws DataAccessException {
		Set<Long> pkValues = new HashSet<Long>();
		while(rowIterator.hasNext()) {
			Row row = rowIterator.next();
			pkValues.add(getPkValue(row));
		}
		return pkValues;
    }

    /**
     * This method is intended to extract values from the primary key column
     * for all rows in the data object corresponding to the provided table.
     *
     * @param dataObj The data object containing the rows whose primary key values
     *         will be extracted.
     * @param tableName The table containing the primary key column.
     * @return A set containing the extracted primary key values for all rows
     *    in the data object corresponding to the provided table.
     */
    public static Set<Long> getPkValues(DataObject dataObj, String tableName) throws DataAccessException {
        Set<Long> pkValues = new HashSet<Long>();
        Iterator<Row> iter = dataObj.getRows(tableName);
        while(iter.hasNext()) {
            Row row = iter.next();
            pkValues.add(getPkValue(row));
        }
        return pkValues;
    }
		
    /**
     * This function can be used to get the primary key values of the records
     * in a given table which match the given criteria.
     *
     * If the criteria only compares the primary key column with values, those
     * values are taken directly; otherwise the table is queried.
     *
     * @param tableName The table containing the primary key column.
     * @param criteria The criteria containing the record identifiers.
     * @return A set containing the extracted primary key values for all rows
     *    in the given table which matches the provided criteria.
     */
    public static Set<Long> getPkValues(String tableName, Criteria criteria) throws MetaDataException, DataAccessException, SearchIndexingException {
        if(criteria != null) {
            TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
            // The short-cut below only recognises comparisons against this first key column.
            int pkIndex = tableDef.getKeyIndices()[0];
            Set<Long> pkValues = new HashSet<Long>();
            // Values may already be in pkValues when this returns false. They are dropped, because
            // the query path builds its own set.
            Boolean isValueFilled = fillValueMap(criteria, pkIndex, pkValues);
            if(isValueFilled) {
                return pkValues;
            }
        }
        // Reached when criteria is null or cannot be resolved without running a query.
        return fetchAndReturnRecordIdentifiers(tableName, criteria);
    }

	/**
	 * This method is intended to extract the primary key value of a row.
	 *
	 * @param row The row whose primary key value will be extracted.
	 * @return The extracted primary key value of the row.
	 */
    private static Long getPkValue(Row row) {
        // The value is parsed from its toString form, so any numeric type works. Non-numeric text
        // throws NumberFormatException, and a null key value throws NullPointerException.
        return Long.parseLong(row.get(row.getKeyIndices()[0]).toString());
    }

    /**
     * This method does not play around with the criteria directly but the values provided 
     * have to be added. Hence, only the valid values will be supported at this point. 
     * If the condition lies outside this scope, false is returned and the caller 
     * continues with the strategy that involves query execution.
     * 
     * @param criteria The criteria of a query containing the conditions.
     * @param pkIndex The index of the key column in a table in that application.
     * @param pkValues The set containing the primary key values of the records that needs to be processed.
     * @return a flag indicating whether the value map is filled completely or not.
     */
    private static Boolean fillValueMap(Criteria criteria, int pkIndex, Set<Long> pkValues) throws DataAccessException, SearchIndexingException, MetaDataException {
        // Starts TRUE so that a null criteria, such as an absent side of an OR, counts as resolved
        // and adds nothing.
        Boolean isValueFilled = Boolean.TRUE;
        if(criteria != null) {
            Column column = criteria.getColumn();
            if(column != null) {
            	Object value = criteria.getValue();
                int columnIndex = getColumnIndex(column);
                // Only plain, non-negated comparisons of the key column against literal values
                // qualify. A column-to-column comparison, a null operand, another column or
                // another comparator sends the caller to the query path.
                if(pkIndex == columnIndex && !criteria.isNegate()  && !(value instanceof Column) && value != null && isValidOperatorAndOperand(criteria.getComparator(), value)) {
                	if(value instanceof Object[]) {
						for(Object val: (Object[])value){
							// Each element is parsed from its toString form, so {"5", 7L} adds 5
							// and 7.
							pkValues.add(Long.parseLong(val.toString()));
                		}
                    } else {
                		pkValues.add(Long.parseLong(value.toString()));
            		}
                } else {
					isValueFilled = Boolean.FALSE;
                }
            } else if(criteria.getOperator().equals(" OR ")) {
                Boolean valueFilledLeft = fillValueMap(criteria.getLeftCriteria(), pkIndex, pkValues);
                Boolean valueFilledRight = fillValueMap(criteria.getRightCriteria(), pkIndex, pkValues);
                // Both sides are always evaluated before combining, so pkValues can hold values
                // from one side even when the result is false.
                isValueFilled = (valueFilledLeft && valueFilledRight);
            } else {
                isValueFilled = Boolean.FALSE;
            }
        }
		return isValueFilled;
    }
	
	// Comparator 8 is IN (array operand), 0 is EQUAL (single operand)
	private static Boolean isValidOperatorAndOperand(int comparator, Object value) {
		// A matching comparator with the wrong operand shape is rejected, for example EQUAL with
		// an array.
		return (comparator == 8 && value instanceof Object[]) || (comparator == 0 && !(value instanceof Object[]));
    }

    /**
     * This method executes the query to fetch the record_identifiers for each record of the table which matches the given criteria.
     *
     * @param tableName The table containing the column used in the criteria.
     * @param criteria The criteria containing the record identifiers.
     * @return HashSet containing the required record identifiers.
     */
    private static Set<Long> fetchAndReturnRecordIdentifiers(String tableName, Criteria criteria) throws MetaDataException, DataAccessException {
        Set<Long> recordIdentifiers = new HashSet<Long>();
        SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
		query.setCriteria(criteria);
        // Every primary-key column is selected, though getPkValue reads only the first.
        for(String column : MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList()) {
            query.addSelectColumn(new Column(tableName, column));
        }
        DataObject dataObj = DataAccess.get(query);
        Iterator<Row> iter = dataObj.getRows(tableName);
        while(iter.hasNext()) {
            Row row = iter.next();
            recordIdentifiers.add(getPkValue(row));
        }
        return recordIdentifiers;
    }

    private static int getColumnIndex(Column column) throws MetaDataException {
        // -1 means the Column carries no index, so the index is looked up by the table alias and
        // column name.
        if(column.getColumnIndex() != -1) {
            return column.getColumnIndex();
        }
        TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(column.getTableAlias());
        return tableDef.getColumnIndex(column.getColumnName());
    }

    /**
     * This method is intended to fetch the corresponding record link ID for the given primary key values.
     *
     * @param tableName The name of the table.
     * @param pkValues The set containing the primary key values of the records that needs to be processed.
     * @return Map containing record link ID for the given primary key values.
     */
    public static Map<Long, Long> fetchRecordLinkIds(String tableName, Set<Long> pkValues) throws MetaDataException, DataAccessException {
        // A null or empty set returns an empty map without querying.
        if(pkValues != null && pkValues.size() > 0) {
            TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);
            // Tables without a record link ID column also yield an empty map.
            if(tableDef.getColumnNames().contains(DataModelConstants.COLUMN_RECORDLINKID)) {
                SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));
                for(String column : tableDef.getPrimaryKey().getColumnList()){
                    selectQuery.addSelectColumn(new Column(tableName, column));
                }
                selectQuery.addSelectColumn(new Column(tableName, DataModelConstants.COLUMN_RECORDLINKID));
                Criteria criteria;
                // One value uses EQUAL (0) with a scalar, and more use IN (8) with an array. These
                // are the same shapes isValidOperatorAndOperand accepts.
                if(pkValues.size() == 1) {
                    criteria = new Criteria(new Column(tableName, tableName + "_PK"), pkValues.iterator().next(), 0);
                } else {
                    criteria = new Criteria(new Column(tableName, tableName + "_PK"), pkValues.toArray(), 8);
                }
                selectQuery.setCriteria(criteria);
                DataObject dataObj = DataAccess.get(selectQuery);
                // The table is absent when no row matched, giving an empty map.
                if(dataObj.containsTable(tableName)) {
                    Map<Long, Long> pk_vs_recordId = new HashMap<>();
                    Iterator<Row> iter = dataObj.getRows(tableName);
                    while(iter.hasNext()) {
                        Row row = iter.next();
                        // Keys with no matching row are simply missing from the map.
                        pk_vs_recordId.put(getPkValue(row), (Long)row.get(DataModelConstants.COLUMN_RECORDLINKID));
                    }
		    return pk_vs_recordId;
                }
            } 
        }
	// Collections.emptyMap is immutable, so callers must not add to the result.
	return Collections.emptyMap();
    }
}
