/*
 * Resolves primary-key values, taken from a row's first key column as a Long, for form-table rows.
 * Pks can come from rows already in hand, straight from a query criteria, or from a database
 * query, and can be mapped to record link ids. For a criteria, fillValueMap is tried first so that
 * simple key filters need no query, with fetchAndReturnRecordIdentifiers as the fallback.
 * DataChangeTracker is the caller in this package.
 */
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

class RecordIdentifierUtil {
	
	/**
	 * Duplicate pks collapse in the returned set; an empty iterator gives an empty set.
	 */
	public static Set<Long> getPkValues(Iterator<Row> rowIterator) throws DataAccessException {
		Set<Long> pkValues = new HashSet<>();

		while (rowIterator.hasNext()) {
			Row row = rowIterator.next();
			pkValues.add(getPkValue(row));
		}

		return pkValues;
	}

	
	public static Set<Long> getPkValues(DataObject dataObj, String tableName) throws DataAccessException {
		Set<Long> pkValues = new HashSet<>();

		Iterator<Row> iter = dataObj.getRows(tableName);

		while (iter.hasNext()) {
			Row row = iter.next();
			pkValues.add(getPkValue(row));
		}

		return pkValues;
	}

	
	public static Set<Long> getPkValues(String tableName, Criteria criteria) throws MetaDataException, DataAccessException, SearchIndexingException {
		if (criteria != null) {
			// Only the table's first key column is matched, so a composite-key criteria on another
			// key column falls back to a query.
			int keyIndex = MetaDataUtil.getTableDefinitionByName(tableName).getKeyIndices()[0];
			Set<Long> pkValues = new HashSet<>();
			
			// A false result may leave some values in pkValues. They are discarded because the
			// fallback builds its own set.
			Boolean isValueFilled = fillValueMap(criteria, keyIndex, pkValues);
			
			if (isValueFilled) {
				return pkValues;
			}
		}

		// Also reached with a null criteria, which is passed to the query unchanged.
		return fetchAndReturnRecordIdentifiers(tableName, criteria);
	}

	private static Long getPkValue(Row row) {
		// The value goes through toString and parseLong, so a non-numeric key throws
		// NumberFormatException.
		return Long.parseLong(row.get(row.getKeyIndices()[0]).toString());
	}

	
	// Collects pk values straight from the criteria; returns false when they cannot be read from it alone
	private static Boolean fillValueMap(Criteria criteria, int pkIndex, Set<Long> pkValues) throws DataAccessException, SearchIndexingException, MetaDataException {
		// A null criteria counts as filled, which matters when one side of an OR node is null.
		Boolean isValueFilled = Boolean.TRUE;

		if (criteria != null) {
			Column column = criteria.getColumn();

			if (column != null) {
				Object value = criteria.getValue();
				int columnIndex = getColumnIndex(column);

				// Example: pk = 5 gives {5}, and pk with comparator 8 on [5, 7] gives {5, 7}. A
				// negated condition, a column-to-column comparison or a condition on another
				// column gives false.
				if (pkIndex == columnIndex && !criteria.isNegate() && !(value instanceof Column) && value != null && isValidOperatorAndOperand(criteria.getComparator(), value)) {
					if (value instanceof Object[]) {
						for (Object val : (Object[]) value) {
							pkValues.add(Long.parseLong(val.toString()));
						}
					} 
					
					else {
						pkValues.add(Long.parseLong(value.toString()));
					}
				} else {
					isValueFilled = Boolean.FALSE;
				}
			} 
			
			else if (criteria.getOperator().equals(" OR ")) {
				// Both sides are evaluated and must both resolve, and the result is their union.
				// AND and any other operator return false, since one side's values alone could
				// include rows the other side excludes.
				Boolean valueFilledLeft = fillValueMap(criteria.getLeftCriteria(), pkIndex, pkValues);
				Boolean valueFilledRight = fillValueMap(criteria.getRightCriteria(), pkIndex, pkValues);

				isValueFilled = valueFilledLeft && valueFilledRight;
			}

			else {
				isValueFilled = Boolean.FALSE;
			}
		}
		
		return isValueFilled;
	}

	private static Boolean isValidOperatorAndOperand(int comparator, Object value) {
		// Comparator 8 is accepted only with an array operand and 0 only with a single value. Any
		// other pairing forces a database query.
		return (comparator == 8 && value instanceof Object[] || comparator == 0 && !(value instanceof Object[]));
	}

	
	/**
	 * Selects only the primary-key columns of rows matching the criteria, so the result reflects
	 * the table at the moment of the call.
	 */
	private static Set<Long> fetchAndReturnRecordIdentifiers(String tableName, Criteria criteria) throws MetaDataException, DataAccessException {
		Set<Long> recordIdentifiers = new HashSet<>();

		SelectQuery query = new SelectQueryImpl(Table.getTable(tableName));
		query.setCriteria(criteria);

		for (String column : MetaDataUtil.getTableDefinitionByName(tableName).getPrimaryKey().getColumnList()) {
			query.addSelectColumn(new Column(tableName, column));
		}

		DataObject dataObj = DataAccess.get(query);

		Iterator<Row> iter = dataObj.getRows(tableName);

		while (iter.hasNext()) {
			Row row = iter.next();
			recordIdentifiers.add(getPkValue(row));
		}

		return recordIdentifiers;
	}

	
	private static int getColumnIndex(Column column) throws MetaDataException {
		// A column index of -1 means unresolved. The index is then looked up by name in the
		// definition of the table named by the column's alias, so that alias must be a real table
		// name.
		if (column.getColumnIndex() != -1) {
			return column.getColumnIndex();
		} else {
			TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(column.getTableAlias());
			return tableDef.getColumnIndex(column.getColumnName());
		}
	}

	
	/**
	 * Returns an empty map for null or empty pks, and for tables without a record link id column.
	 */
	public static Map<Long, Long> fetchRecordLinkIds(String tableName, Set<Long> pkValues) throws MetaDataException, DataAccessException {
		if (pkValues != null && pkValues.size() > 0) {
			TableDefinition tableDef = MetaDataUtil.getTableDefinitionByName(tableName);

			if (tableDef.getColumnNames().contains(DataModelConstants.COLUMN_RECORDLINKID)) {
				SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName));

				for (String column : tableDef.getPrimaryKey().getColumnList()) {
					selectQuery.addSelectColumn(new Column(tableName, column));
				}

				selectQuery.addSelectColumn(new Column(tableName, DataModelConstants.COLUMN_RECORDLINKID));

				Criteria criteria;

				// A single pk uses comparator 0 with a plain value and several use 8 with an
				// array, the same forms isValidOperatorAndOperand accepts. The key column name is
				// the table name plus _PK, so t_1001 gives t_1001_PK.
				if (pkValues.size() == 1) {
					criteria = new Criteria(new Column(tableName, tableName + "_PK"), pkValues.iterator().next(), 0);
				} else {
					criteria = new Criteria(new Column(tableName, tableName + "_PK"), pkValues.toArray(), 8);
				}

				selectQuery.setCriteria(criteria);

				DataObject dataObj = DataAccess.get(selectQuery);

				// If no rows match, the table is absent from the result and the empty map is
				// returned.
				if (dataObj.containsTable(tableName)) {
					Map<Long, Long> pk_vs_recordId = new HashMap<>();
					Iterator<Row> iter = dataObj.getRows(tableName);

					while (iter.hasNext()) {
						Row row = iter.next();

						// Pks with no matching row get no entry, so the map can hold fewer keys
						// than pkValues.
						pk_vs_recordId.put(getPkValue(row), (Long) row.get(DataModelConstants.COLUMN_RECORDLINKID));
					}

					return pk_vs_recordId;
				}
			}
		}

		// Collections.emptyMap is immutable, so callers cannot add entries to this result.
		return Collections.emptyMap();
	}
}
