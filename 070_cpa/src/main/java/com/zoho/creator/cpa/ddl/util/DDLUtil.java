package com.zoho.creator.cpa.ddl.util;

import com.adventnet.db.persistence.metadata.TableDefinition;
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

import java.util.List;

public class DDLUtil {
  /**
   * Builds the AutoNumber counter context from the form component id.
   * 
   * @param formComponentID
   * @return the AutoNumber counter context
   */
  public static String getAutoNumberContext(Long formComponentID) {
    // Example: form component id 1234 gives "ZC_SQGEN_1234"; a null id gives "ZC_SQGEN_null".
    return "ZC_SQGEN_" + formComponentID;
  }

  /**
   * Creates a table definition for the given table name in the application module.
   * 
   * @param tableName
   * @return the new table definition
   */
  public static TableDefinition getNewTableDefinition(String tableName) {
    TableDefinition tableDefinition = new TableDefinition(false);
    tableDefinition.setModuleName(DDLConstants.DB_USER_MODULE);
    tableDefinition.setTableName(tableName);
    return tableDefinition;
  }

  /**
   * Acquires exclusive lock on the row of each given form in the Form table.
   * 
   * @param formIds
   * @throws ZCLSQLException
   */
  public static void acquireLockOnFormRow(List<Long> formIds) throws ZCLSQLException {
    // Locks are taken one form at a time in list order, so callers locking overlapping sets should
    // pass ids in the same order. An empty list locks nothing.
    for (Long formId : formIds) {
      SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Form"));
      selectQuery.addSelectColumn(Column.getColumn("Form", "FORM_ID"));
      selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form", "FORM_ID"), formId, 0));
      SelectQueryOptions queryOptions = new SelectQueryOptions();
      // Locking reads go to the master data source.
      queryOptions.setDataSource(DataSource._MASTER);
      queryOptions.setLockType(LockType.EXCLUSIVE);
      // Each lock query carries a max execution time hint of 100, bounding how long one form's
      // select may run.
      queryOptions.addQueryOptimizerHints(new QueryHint[]{QueryHint.getMaxExecutionTimeHint(100L)});
      // The result is never read; the select exists for its lock. The statement closes even on
      // failure, which ends the loop.
      try (SelectStatement ignored = CreatorDataAccess.getDBAccess().getSelectStatement(selectQuery, queryOptions)) {
        ignored.executeQuery();
      }
    }
  }
}
