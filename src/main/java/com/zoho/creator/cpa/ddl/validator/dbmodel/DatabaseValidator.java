/*
 * Checks whether a planned schema change fits the rows already stored in a table: a unique key
 * over some columns, smaller maximum lengths for character columns, and a null check on one
 * column. Each public method first calls isTableEmpty, and an empty table skips the real check.
 * Otherwise the method builds a SelectQuery that needs at most one result row and runs it through
 * CreatorDataAccess. Any ZCLSQLException is wrapped in a DDLException.
 */
package com.zoho.creator.cpa.ddl.validator.dbmodel;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Operation;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.util.CPAUtil;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class DatabaseValidator {

    private static final Logger LOGGER = Logger.getLogger(DatabaseValidator.class.getName());

    /**
     * Returns true when the table is empty or when the grouped query returns no row. The first
     * matching group is enough to answer false, so the query is limited to one row.
     */
    public static boolean canAddUniqueKey(String tableName, List<ColumnDefinition> columns) throws DDLException {
        if (isTableEmpty(tableName)) {
            return true;
        }
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName, tableName));
        // Selects the constant expression 1 + 1 because only the existence of a row matters, not
        // any stored value.
        Column duplicatesColumn = Column.createOperation(Operation.operationType.ADD, 1, 1);
        duplicatesColumn.setType(Types.INTEGER);
        duplicatesColumn.setColumnAlias("duplicates");
        selectQuery.addSelectColumn(duplicatesColumn);
        Criteria whereCriteria = null;
        List<GroupByColumn> groupByColumns = new ArrayList<GroupByColumn>();
        // For each column that is not nullable, a criterion comparing it with null (comparator
        // code 1) is added to the WHERE clause with and. Every key column, nullable or not,
        // becomes a GROUP BY column.
        for (ColumnDefinition column : columns) {
            if (!column.isNullable()) {
                Criteria criteria = ZCCriteria.get(Column.getColumn(tableName, column.getColumnName()), null, 1);
                if (whereCriteria == null) {
                    whereCriteria = criteria;
                } else {
                    whereCriteria.and(criteria);
                }
            }
            groupByColumns.add(new GroupByColumn(Column.getColumn(tableName, column.getColumnName()), false));
        }
        if (whereCriteria != null) {
            selectQuery.setCriteria(whereCriteria);
        }
        // Any group of the key columns occurring more than once is a duplicate.
        Column countColumn = Column.getColumn(null, "*").count();
        countColumn.setType(Types.BIGINT);
        // This count criterion becomes the HAVING part of the GROUP BY. It is the only filter
        // applied to the groups.
        Criteria criteria = ZCCriteria.get(countColumn, 1, 5);
        GroupByClause groupByClause = new GroupByClause(groupByColumns, criteria);
        selectQuery.setGroupByClause(groupByClause);
        Range range = new Range(1, 1);
        selectQuery.setRange(range);
        try {
            try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                // No row means no group matched the count criterion, so the key can be added.
                return !zcDataSet.next();
            }
        } catch (ZCLSQLException e) {
            throw new DDLException(e);
        }
    }

    /**
     * Changes the caller's list. It removes each column whose defined max length is already at or
     * below the requested one. For example, a column defined as 50 and requested as 100 is
     * dropped, while 255 requested as 100 stays and gets a MAX(length(column)) select column. The
     * remaining entries stay in the same order as the select columns, and the reading loop below
     * relies on that. The method never returns false: an incompatible column throws instead.
     */
    public static boolean canModifyMaxLength(String tableName, List<SColumn> columns) throws MetaDataException, DDLException {
        if (isTableEmpty(tableName)) {
            return true;
        }
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName, tableName));
        TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        for (Iterator<SColumn> columnIterator = columns.iterator(); columnIterator.hasNext(); ) {
            SColumn column = columnIterator.next();
            ColumnDefinition columnDefinition = tableDefinition.getColumnDefinitionByName(column.getName());
            if (columnDefinition.getMaxLength() <= column.getMaxLength()) {
                columnIterator.remove();
            } else {
                Column charColumn = Column.getColumn(tableName, column.getName());
                Column lengthColumn = Column.createFunction("length", new Object[]{charColumn});
                lengthColumn.setType(Types.INTEGER);
                Column maxColumn = lengthColumn.maximum();
                maxColumn.setType(Types.INTEGER);
                selectQuery.addSelectColumn(maxColumn);
            }
        }
        // If every column was widened or left unchanged, there is nothing to verify, so no query
        // runs.
        if (selectQuery.getSelectColumns().isEmpty()) {
            return true;
        }
        try {
            try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                // The maximum lengths come back in a single row, one value per remaining column.
                if (zcDataSet.next()) {
                    int columnIndex = 0;
                    // Result index 0 belongs to the first remaining list entry, index 1 to the
                    // second, and so on. A stored maximum of 120 against a new length of 100
                    // throws with both numbers. A null maximum passes the check.
                    for (Iterator<SColumn> columnIterator = columns.iterator(); columnIterator.hasNext(); columnIndex++) {
                        Integer actualMaxLength = (Integer) zcDataSet.getValue(columnIndex);
                        SColumn column = columnIterator.next();
                        int newMaxLength = column.getMaxLength();
                        if (actualMaxLength != null && actualMaxLength > newMaxLength) {
                            throw new StorageTableException(StorageTableException.InternalErrorCode.CANNOT_MODIFY_CHAR_MAX_LENGTH, column.getName(), actualMaxLength, newMaxLength, tableName);
                        }
                    }
                }
                // Also reached when the aggregate query returns no row.
                return true;
            }
        } catch (ZCLSQLException e) {
            throw new DDLException(e);
        }
    }

    /**
     * Returns false for an empty table. Otherwise returns true if at least one row matches the
     * criterion comparing the column with null (comparator code 0). The query fetches one row at
     * most.
     */
    public static boolean hasAnyNullValuesInColumn(String columnName, String tableName) throws DDLException {
        if (isTableEmpty(tableName)) {
            return false;
        }
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName, tableName));
        Column oneColumn = Column.createOperation(Operation.operationType.ADD, 1, 1);
        oneColumn.setType(Types.INTEGER);
        selectQuery.addSelectColumn(oneColumn);
        Criteria criteria = ZCCriteria.get(Column.getColumn(tableName, columnName), null, 0);
        selectQuery.setCriteria(criteria);
        Range range = new Range(1, 1);
        selectQuery.setRange(range);
        try {
            try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                return zcDataSet.next();
            }
        } catch (ZCLSQLException e) {
            throw new DDLException(e);
        }
    }

    /**
     * Treats the table as empty when a one-row select of the column named from the table name plus
     * the _PK suffix returns nothing. This probe adds one extra query before every public check.
     */
    private static boolean isTableEmpty(String tableName) throws DDLException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable(tableName, tableName));
        Column pkColumn = Column.getColumn(tableName, CPAUtil.concatenate(tableName, "_PK"));
        selectQuery.addSelectColumn(pkColumn);
        Range range = new Range(1, 1);
        selectQuery.setRange(range);
        try {
            try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                return !zcDataSet.next();
            }
        } catch (ZCLSQLException e) {
            throw new DDLException(e);
        }
    }

}
