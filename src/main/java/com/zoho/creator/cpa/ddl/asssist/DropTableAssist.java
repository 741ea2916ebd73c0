/*
 * Drops a storage table and cleans up the metadata rows that describe it. dropTable first looks up
 * the table's TableDetails row by name and deletes any DominantTableConfig and ConstituentTable
 * rows keyed by its id. Only after that does it ask DataAccess to drop the table; when no
 * TableDetails row matches, nothing is dropped. Failures are logged rather than thrown. Two
 * database errors, a foreign-key reference and an unknown table, also remove the TableDetails row.
 */
package com.zoho.creator.cpa.ddl.asssist;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.util.CPAUtil;

import java.sql.SQLException;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DropTableAssist {
    private static final Logger LOGGER = Logger.getLogger(DropTableAssist.class.getName());
    private final String tableName;

    public DropTableAssist(String tableName) {
        this.tableName = tableName;
    }

    public void dropTable() {
        try {
            // The dependent Mickey rows are removed before the drop, so they stay deleted even
            // when the drop below fails.
            Optional<Long> tableId = getTableIdAndDeleteMickeyDependantEntries(this.tableName);
            if (tableId.isPresent()) {
                try {
                    DataAccess.dropTable(this.tableName);
                }
                catch (DataAccessException dataAccessException) {
                    // Both DataAccessException branches match on message text and only log, so the
                    // TableDetails row and the table itself stay in place.
                    if (dataAccessException.getMessage().contains("cannot be dropped") && dataAccessException.getMessage().contains("tables dependent on it")) {
                        LOGGER.log(Level.SEVERE, CPAUtil.concatenate("[DDLDropTableAssist] [MickeyChildTableFoundError] Child tables reference found in Mickey for the table - ", this.tableName), dataAccessException);
                    } else {
                        LOGGER.log(Level.SEVERE, CPAUtil.concatenate("[DDLDropTableAssist] [UnexpectedDataAccessExceptionError] Unexpected DataAccessException occurred in Drop Table Task", String.valueOf(tableId)), dataAccessException);
                    }
                }
                catch (SQLException sqlException) {
                    // MySQL error codes: 3730 - table referenced by a foreign key, 1051 - unknown table
                    if (sqlException.getErrorCode() == 3730 || sqlException.getMessage().contains("Cannot drop table '" + this.tableName + "' referenced by a foreign key constraint")) {
                        LOGGER.log(Level.SEVERE, CPAUtil.concatenate("[DDLDropTableAssist] [MySQLChildTableFoundError] Child tables reference found in DB for the table - ", this.tableName), sqlException.getMessage());
                        // The TableDetails row is removed even though the table still exists in
                        // the database, because another table references it.
                        this.deleteTablesDetailsEntry(tableId.get());
                    } else if (sqlException.getErrorCode() == 1051 || sqlException.getMessage().contains("Unknown table")) {
                        LOGGER.log(Level.SEVERE, CPAUtil.concatenate("[DDLDropTableAssist] [TableNotFoundInDBError] Table not found in DB for the table - ", this.tableName), sqlException.getMessage());
                        // The table is already absent from the database, so only the metadata row
                        // remains to be removed. Any DataAccessException from this delete escapes
                        // to the outer catch.
                        this.deleteTablesDetailsEntry(tableId.get());
                    } else {
                        LOGGER.log(Level.SEVERE, CPAUtil.concatenate("[DDLDropTableAssist] [UnexpectedSQLExceptionError] Unexpected SQLException occurred in Drop Table Task", this.tableName), sqlException);
                    }
                }
            } else {
                // No TableDetails row matched the name, so there is no id to act on and nothing is
                // dropped.
                LOGGER.log(Level.SEVERE, CPAUtil.concatenate("[DDLDropTableAssist] [InvalidInputError] Invalid input for drop table: ", this.tableName, " added in queue"));
            }
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, CPAUtil.concatenate("[DDLDropTableAssist] [UnexpectedExceptionError] Unexpected exception occurred in Drop Table Task", this.tableName), e);
        }
    }

    /**
     * Returns the TABLE_ID for the given name, or empty when no row matches. Both joins are on
     * TABLE_ID, so a non-null DOMINANTTABLEID or TABLEID equals the table id itself. For example,
     * a table with id 42 that has a ConstituentTable row yields constituentTableId 42, and every
     * ConstituentTable row with TABLEID 42 is then deleted.
     */
    private Optional<Long> getTableIdAndDeleteMickeyDependantEntries(String tableName) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("TableDetails"));
        selectQuery.addSelectColumn(new Column("TableDetails", "TABLE_ID"));
        selectQuery.addSelectColumn(new Column("TableDetails", "TABLE_NAME"));
        selectQuery.addSelectColumn(new Column("DominantTableConfig", "DOMINANTTABLEID"));
        selectQuery.addSelectColumn(new Column("ConstituentTable", "TABLEID"));
        selectQuery.addJoin(new Join(new Table("TableDetails"), new Table("DominantTableConfig"), new String[]{"TABLE_ID"}, new String[]{"DOMINANTTABLEID"}, 1));
        selectQuery.addJoin(new Join(new Table("TableDetails"), new Table("ConstituentTable"), new String[]{"TABLE_ID"}, new String[]{"TABLEID"}, 1));
        selectQuery.setCriteria(ZCCriteria.get(new Column("TableDetails", "TABLE_NAME"), tableName, 0));
        Long tableId = null;
        Long dominantTableId = null;
        Long constituentTableId = null;
        try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery);){
            // Only the first joined row is read. The deletes below match by id, so rows that
            // further joined rows would show are removed anyway.
            if (zcDataSet.next()) {
                tableId = (Long)zcDataSet.getValue("TABLE_ID");
                dominantTableId = (Long)zcDataSet.getValue("DOMINANTTABLEID");
                constituentTableId = (Long)zcDataSet.getValue("TABLEID");
            }
        }
        // Runs after try-with-resources has closed the data set. Both deletes share one try, so a
        // failure in the dominant delete skips the constituent delete. The exception is logged and
        // swallowed, the id is still returned, and the drop goes ahead.
        try {
            if (dominantTableId != null) {
                this.deleteDominantTableEntry(dominantTableId);
            }
            if (constituentTableId != null) {
                this.deleteConstituentTableEntry(constituentTableId);
            }
        }
        catch (DataAccessException dataAccessException) {
            LOGGER.log(Level.SEVERE, CPAUtil.concatenate("[DDLDropTableAssist] [DependantEntriesDeletionError] Exception in deleting dependant mickey table entries: ", tableName));
        }
        return Optional.ofNullable(tableId);
    }

    /**
     * Called only from the SQLException branches of dropTable, where the physical table is either
     * missing or cannot be dropped.
     */
    private void deleteTablesDetailsEntry(long tableId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("TableDetails"));
        deleteQuery.setCriteria(ZCCriteria.get(new Column("TableDetails", "TABLE_ID"), tableId, 0));
        DataAccess.delete(deleteQuery);
    }

    private void deleteDominantTableEntry(long tableId) throws DataAccessException {
        DeleteQuery domaninantTableDeleteQuery = new DeleteQueryImpl(new Table("DominantTableConfig"));
        domaninantTableDeleteQuery.setCriteria(ZCCriteria.get(new Column("DominantTableConfig", "DOMINANTTABLEID"), tableId, 0));
        DataAccess.delete(domaninantTableDeleteQuery);
    }

    private void deleteConstituentTableEntry(long tableId) throws DataAccessException {
        DeleteQuery constituentTableDeleteQuery = new DeleteQueryImpl(new Table("ConstituentTable"));
        constituentTableDeleteQuery.setCriteria(ZCCriteria.get(new Column("ConstituentTable", "TABLEID"), tableId, 0));
        DataAccess.delete(constituentTableDeleteQuery);
    }
}
