/*
 * Static helpers for DDL work: they build auto-number context names, table and column definitions
 * and generator names, take exclusive row locks on form records, and parse a form id out of a
 * table name. The column-definition overloads all funnel into the five-argument version, which
 * copies its arguments onto a new ColumnDefinition.
 */
package com.zoho.creator.cpa.ddl.util;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.SelectStatement;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.options.LockType;
import com.zoho.commons.db.rdbms.options.QueryHint;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.List;
import java.util.Objects;

public class DDLUtil {

  /**
   * Concatenates the id, so 42 gives "ZC_SQGEN_42" and a null id gives "ZC_SQGEN_null".
   */
  public static String getAutoNumberContext(Long formComponentID){
    return "ZC_SQGEN_"+formComponentID;
  }

  public static TableDefinition getNewTableDefinition(String tableName) {
    // Every table built here gets the same DB_USER_MODULE module name.
    TableDefinition tableDefinition = new TableDefinition(false);
    tableDefinition.setModuleName(DDLConstants.DB_USER_MODULE);
    tableDefinition.setTableName(tableName);
    return tableDefinition;
  }

  /**
   * Issues one exclusive-lock select on the master data source per form id, in list order, reading
   * only FORM_ID. The results are never read; the lock is the only purpose. An empty list runs no
   * query.
   */
  public static void acquireLockOnFormRow(List<Long> formIds) throws ZCLSQLException {
    for (Long formId: formIds) {
      SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form"));
      selectQuery.addSelectColumn(Column.getColumn("Form", "FORM_ID"));
      selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form", "FORM_ID"), formId, 0));
      SelectQueryOptions queryOptions = new SelectQueryOptions();
      queryOptions.setDataSource(DataSource._MASTER);
      queryOptions.setLockType(LockType.EXCLUSIVE);
      queryOptions.addQueryOptimizerHints(new QueryHint[]{QueryHint.getMaxExecutionTimeHint(100L)});
      // try-with-resources closes each statement even when executeQuery throws, and a throw stops
      // the locking of the remaining ids.
      try (SelectStatement selectStatement = CreatorDataAccess.getDBAccess().getSelectStatement(selectQuery, queryOptions)) {
        selectStatement.executeQuery();
      }
    }
  }

  public static ColumnDefinition getNewColumnDefinition(
      String columnName, SColumn.Type dataType, int maxLength, boolean isNullable, Object defaultValue
  ) throws MetaDataException {
    ColumnDefinition columnDefinition = new ColumnDefinition();
    columnDefinition.setColumnName(columnName);
    // The enum constant's name becomes the data type string, such as "BIGINT", and a null type
    // throws NullPointerException here.
    columnDefinition.setDataType(dataType.name());
    columnDefinition.setMaxLength(maxLength);
    columnDefinition.setNullable(isNullable);
    columnDefinition.setDefaultValue(defaultValue);
    return columnDefinition;
  }

  public static ColumnDefinition getNewColumnDefinition(
          String columnName, SColumn.Type dataType, int maxLength, boolean isNullable
  ) throws MetaDataException {
    // Passes a null default, so the column gets no default value.
    return getNewColumnDefinition(columnName, dataType, maxLength, isNullable, null);
  }

  /**
   * The length comes from the type: BIGINT gives 19, INTEGER gives 10 and every other type gives
   * 0.
   */
  public static ColumnDefinition getNewColumnDefinition(String columnName, SColumn.Type dataType, boolean isNullable, Object defaultValue) throws MetaDataException {
    int maxLength = 0;
    if (Objects.equals(dataType, SColumn.Type.BIGINT)) {
      maxLength = 19;
    } else if (Objects.equals(dataType, SColumn.Type.INTEGER)) {
      maxLength = 10;
    }
    return getNewColumnDefinition(columnName, dataType, maxLength, isNullable, defaultValue);
  }

  public static UniqueValueGeneration getUniqueValueGeneration(String tableName) {
    UniqueValueGeneration uniqueValueGeneration = new UniqueValueGeneration();
    // The generator name is the table name combined with the _UG suffix.
    uniqueValueGeneration.setGeneratorName(CPAUtil.concatenate(tableName, DDLConstants.UNDERSCORE_UG));
    return uniqueValueGeneration;
  }

  public static Long parseFormIDFromTableName(String tableName) throws StorageTableException {
    try {
      // Returns the second underscore-separated part as a number. For example, "FORM_1234_X" gives
      // 1234, while a name with no underscore, including the empty string, gives null.
      String[] strArray = tableName.split("_"); //No I18N
      if(strArray.length == 1) {
        return null;
      }
      return Long.parseLong(strArray[1]);
    }
    catch(NumberFormatException e) {
      throw new StorageTableException(StorageTableException.InternalErrorCode.INVALID_TABLE_IDENTIFIER, tableName);
    }
  }
}
