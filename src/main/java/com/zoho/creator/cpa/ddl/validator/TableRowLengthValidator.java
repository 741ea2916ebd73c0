/*
 * Estimates the byte length of a table row and rejects schema changes that would push it past
 * 65535 bytes. Each estimate is a float sum of getSizeInBytes over columns, drawn either from the
 * ColumnDetails rows stored for the table (joined to TableDetails on TABLE_ID) or from in-memory
 * SColumn or ColumnDefinition lists. The first validate starts from the stored length, adds new
 * columns, swaps old sizes for new ones on modified columns and subtracts dropped ones. The second
 * validate only adds new ColumnDefinitions, and both compare the ceiling of the sum with the
 * limit.
 */
package com.zoho.creator.cpa.ddl.validator;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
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
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.List;
import java.util.Objects;
import java.util.Set;

public class TableRowLengthValidator {

    /**
     * Precondition: every name in modifyColumns or dropColumnNames must exist in the physical
     * table definition, since their old sizes are read from it. Null lists are skipped, and
     * metadata lookup failures are rethrown as DDLException.
     */
    public static void validate(String tableName, List<SColumn> newColumns, List<SColumn> modifyColumns, List<String> dropColumnNames) throws DDLException {
        try {
            TableDefinition physicalTableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
            float rowLengthInBytes = 0;

            // A table not yet in metadata starts from zero, so only its new columns count towards
            // its length.
            if (physicalTableDefinition != null) {
                rowLengthInBytes = getTableRowLength(tableName);
            }

            if (newColumns != null) {
                for (SColumn column : newColumns) {
                    rowLengthInBytes += getSizeInBytes(column.getType().name(), column.getMaxLength(), column.isNullable());
                }
            }

            if (modifyColumns != null) {
                for (SColumn column : modifyColumns) {
                    ColumnDefinition columnDefinition = physicalTableDefinition.getColumnDefinitionByName(column.getName());
                    // Example: widening a nullable CHAR from 100 to 200 subtracts 100 CHAR units
                    // plus 1 and adds 200 CHAR units plus 1, a net change of 100 CHAR units.
                    rowLengthInBytes -= getSizeInBytes(columnDefinition.getDataType(), columnDefinition.getMaxLength(), columnDefinition.isNullable());
                    rowLengthInBytes += getSizeInBytes(column.getType().name(), column.getMaxLength(), column.isNullable());
                }
            }

            if (dropColumnNames != null) {
                for (String columnName : dropColumnNames) {
                    ColumnDefinition columnDefinition = physicalTableDefinition.getColumnDefinitionByName(columnName);
                    rowLengthInBytes -= getSizeInBytes(columnDefinition.getDataType(), columnDefinition.getMaxLength(), columnDefinition.isNullable());
                }
            }

            // 65535 bytes is the maximum row length of a table
            if (Math.ceil(rowLengthInBytes) > 65535.0) {
                // The reported length is the unrounded float sum.
                throw new StorageTableException(StorageTableException.InternalErrorCode.TABLE_MAX_ROW_LENGTH_EXCEEDED, rowLengthInBytes, 65535, tableName);
            }

        } catch (MetaDataException ex) {
            throw new DDLException(ex);
        }

    }

    /**
     * Unlike the first validate, this reads stored column details without checking the table
     * definition, so a table with no stored columns starts at zero. Example: a sum of 65535.125
     * rounds up to 65536 and is rejected, while 65534.5 rounds to 65535 and passes.
     */
    public static void validate(String tableName, List<ColumnDefinition> newColumns) throws Exception {
        float rowLengthInBytes = getTableRowLength(tableName);

        if (newColumns != null) {
            for (ColumnDefinition columnDefinition : newColumns) {
                rowLengthInBytes += getSizeInBytes(columnDefinition.getDataType(), columnDefinition.getMaxLength(), columnDefinition.isNullable());
            }
        }

        if (Math.ceil(rowLengthInBytes) > 65535.0) {
            throw new StorageTableException(StorageTableException.InternalErrorCode.TABLE_MAX_ROW_LENGTH_EXCEEDED, rowLengthInBytes, 65535, tableName);
        }
    }

    /**
     * Sums every stored column of the table, with no name filter.
     */
    public static float getTableRowLength(String tableName) throws DDLException {
        return TableRowLengthValidator.getTableRowLength(tableName, null);
    }

    /**
     * Sums in-memory columns only, without touching the database; an empty set gives 0.
     */
    public static float getTableRowLength(Set<SColumn> columnSet) throws DataValidationException {
        float rowLengthInBytes = 0;

        for (SColumn column : columnSet) {
            rowLengthInBytes += getSizeInBytes(column.getType().name(), column.getMaxLength(), column.isNullable());
        }
        return rowLengthInBytes;
    }

    /**
     * Restricts the sum to selectColumnNames when that set is non-empty; a null or empty set
     * counts all stored columns, and a table with no matching rows gives 0. SQL failures become
     * DDLException.
     */
    public static float getTableRowLength(String tableName, Set<String> selectColumnNames) throws DDLException {
        float rowLengthInBytes = 0;

        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ColumnDetails"));
        selectQuery.addSelectColumn(Column.getColumn("TableDetails", "TABLE_ID"));
        selectQuery.addSelectColumn(Column.getColumn("ColumnDetails", "COLUMN_NAME"));
        selectQuery.addSelectColumn(Column.getColumn("ColumnDetails", "DATA_TYPE"));
        selectQuery.addSelectColumn(Column.getColumn("ColumnDetails", "MAX_SIZE"));
        selectQuery.addSelectColumn(Column.getColumn("ColumnDetails", "ISNULLABLE"));

        Criteria criteria = ZCCriteria.get(Column.getColumn("TableDetails", "TABLE_NAME"), tableName, 0);
        if (selectColumnNames != null && ! selectColumnNames.isEmpty()) {
            criteria.and(ZCCriteria.get(Column.getColumn("ColumnDetails", "COLUMN_NAME"), selectColumnNames.toArray(), 8));
        }
        selectQuery.setCriteria(criteria);

        selectQuery.addJoin(new Join("ColumnDetails", "TableDetails", new String[] { "TABLE_ID" }, new String[] { "TABLE_ID" }, 2));

        try {
            // try-with-resources closes the data set even when a size lookup throws.
            try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                while (zcDataSet.next()) {
                    String dataType = zcDataSet.getValue("DATA_TYPE").toString();
                    int maxLength = ( int ) zcDataSet.getValue("MAX_SIZE");
                    boolean isNullable = ( boolean ) zcDataSet.getValue("ISNULLABLE");
                    rowLengthInBytes += getSizeInBytes(dataType, maxLength, isNullable);
                }
            }
        } catch (ZCLSQLException lSQLException) {
            throw new DDLException(lSQLException);
        }
        return rowLengthInBytes;
    }

    /**
     * A column that is not nullable adds 0.125 byte. CHAR uses its declared length, with null read
     * as 255 and -1 as 50. Up to 255 it costs CHAR bytes times the length plus 1; longer CHAR is
     * charged the TEXT size with no extra 1. Other type names go through
     * DataTypeSize.fromStringValue. Example: a not-null CHAR of length -1 costs 0.125 + 50 × CHAR
     * bytes + 1.
     */
    public static float getSizeInBytes(String dataType, Integer maxLength, boolean isNullable) {
        float notNullColumnOverhead = 0;
        if (! isNullable) {
            notNullColumnOverhead = 0.125F;
        }
        float varcharOverhead = 1;
        if (Objects.equals(dataType, CPAEnums.DataTypeSize.CHAR.name())) {
            maxLength = maxLength == null ? 255 : (maxLength == -1) ? 50 : maxLength;
            if (maxLength <= 255) {
                return notNullColumnOverhead + (CPAEnums.DataTypeSize.CHAR.getBytes() * maxLength) + varcharOverhead;
            } else {
                // Longer CHAR columns are counted as TEXT
                return notNullColumnOverhead + CPAEnums.DataTypeSize.TEXT.getBytes();
            }
        } else {
            return notNullColumnOverhead + CPAEnums.DataTypeSize.fromStringValue(dataType).getBytes();
        }
    }
}
