/*
 * Drops a table by its storage name and cleans up its metadata rows. The TableDetails id is looked
 * up together with any DominantTableConfig and ConstituentTable rows keyed on it, and those
 * dependant rows are deleted first. DataAccess.dropTable then runs only if a TableDetails id was
 * found. When the drop fails because the table is referenced by a foreign key or is not present in
 * the database, the TableDetails row is removed directly. Every failure is logged at SEVERE and
 * none is thrown to the caller.
 */
package com.zoho.creator.cpa.ddl.assist;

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

    /**
     * Never throws: each failure, including ones from the cleanup deletes, ends in a log entry.
     */
    public void dropTable() {
        try {
            Optional<Long> tableId = getTableIdAndDeleteMickeyDependantEntries(tableName);
            // An empty id means no TableDetails row matched the name, so nothing is dropped and
            // the request is logged as invalid input.
            if(tableId.isPresent()){
                try {
                    DataAccess.dropTable(tableName);
                } catch (DataAccessException dataAccessException) {
                    // Matched on message text only; in both DataAccessException branches the
                    // TableDetails row is left in place.
                    if (dataAccessException.getMessage().contains("cannot be dropped") && dataAccessException.getMessage().contains("tables dependent on it")) {
                        LOGGER.log(Level.SEVERE, CPAUtil.concatenate("[DDLDropTableAssist] [MickeyChildTableFoundError] Child tables reference found in Mickey for the table - ", tableName), dataAccessException);
                    } else {
                        LOGGER.log(Level.SEVERE, CPAUtil.concatenate("[DDLDropTableAssist] [UnexpectedDataAccessExceptionError] Unexpected DataAccessException occurred in Drop Table Task", String.valueOf(tableId)), dataAccessException);
                    }
                } catch (SQLException sqlException) {
                    // Either the error code or the message text is enough to take this branch; the
                    // TableDetails row is then deleted so the metadata no longer lists the table
                    // even though the drop threw.
                    if (sqlException.getErrorCode() == 3730 || sqlException.getMessage().contains("Cannot drop table '" + tableName + "' referenced by a foreign key constraint")) {
                        LOGGER.log(Level.SEVERE, CPAUtil.concatenate("[DDLDropTableAssist] [MySQLChildTableFoundError] Child tables reference found in DB for the table - ", tableName), sqlException.getMessage());
                        deleteTablesDetailsEntry(tableId.get());
                    } else if (sqlException.getErrorCode() == 1051 || sqlException.getMessage().contains("Unknown table")) {
                        LOGGER.log(Level.SEVERE, CPAUtil.concatenate("[DDLDropTableAssist] [TableNotFoundInDBError] Table not found in DB for the table - ", tableName), sqlException.getMessage());
                        deleteTablesDetailsEntry(tableId.get());
                    } else {
                        LOGGER.log(Level.SEVERE, CPAUtil.concatenate("[DDLDropTableAssist] [UnexpectedSQLExceptionError] Unexpected SQLException occurred in Drop Table Task", tableName), sqlException);
                    }
                }
            } else {
                LOGGER.log(Level.SEVERE, CPAUtil.concatenate("[DDLDropTableAssist] [InvalidInputError] Invalid input for drop table: ", tableName, " added in queue"));
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, CPAUtil.concatenate("[DDLDropTableAssist] [UnexpectedExceptionError] Unexpected exception occurred in Drop Table Task", tableName), e);
        }
    }

    /*
     * Looks up the table id and deletes the table's dependant entries in the Mickey
     * DominantTableConfig and ConstituentTable tables
     * */
    private Optional<Long> getTableIdAndDeleteMickeyDependantEntries(String tableName) throws ZCLSQLException{
        // One query joins TableDetails to both dependant tables on TABLE_ID and filters by table
        // name.
        SelectQuery selectQuery = new SelectQueryImpl(new Table("TableDetails"));
        selectQuery.addSelectColumn(new Column("TableDetails", "TABLE_ID"));
        selectQuery.addSelectColumn(new Column("TableDetails", "TABLE_NAME"));
        selectQuery.addSelectColumn(new Column("DominantTableConfig", "DOMINANTTABLEID"));
        selectQuery.addSelectColumn(new Column("ConstituentTable", "TABLEID"));
        selectQuery.addJoin(new Join(new Table("TableDetails"), new Table("DominantTableConfig"), new String[]{"TABLE_ID"}, new String[]{"DOMINANTTABLEID"}, 1));
        selectQuery.addJoin(new Join(new Table("TableDetails"), new Table("ConstituentTable"), new String[]{"TABLE_ID"}, new String[]{"TABLEID"}, 1));
        selectQuery.setCriteria(ZCCriteria.get(new Column("TableDetails", "TABLE_NAME"), tableName, 0));
        Long tableId = null, dominantTableId = null, constituentTableId = null;
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            // Only the first row is read; a null dependant id means that table had no matching
            // row.
            if (zcDataSet.next()) {
                tableId = (Long) zcDataSet.getValue("TABLE_ID") ;
                dominantTableId = (Long) zcDataSet.getValue("DOMINANTTABLEID");
                constituentTableId = (Long) zcDataSet.getValue("TABLEID");
            }
        }
        // Dependant rows go before the caller attempts the drop; a failure here is logged without
        // the exception, and the table id is still returned so the drop goes ahead.
        try {
            if (dominantTableId != null) {
                deleteDominantTableEntry(dominantTableId);
            }
            if (constituentTableId != null){
                deleteConstituentTableEntry(constituentTableId);
            }
        } catch (DataAccessException dataAccessException) {
            LOGGER.log(Level.SEVERE, CPAUtil.concatenate("[DDLDropTableAssist] [DependantEntriesDeletionError] Exception in deleting dependant mickey table entries: ", tableName));
        }
        // Null when no TableDetails row matched, giving an empty Optional.
        return Optional.ofNullable(tableId);
    }
    /**
     * Called only after a failed drop whose error shows a foreign key reference or an unknown
     * table.
     */
    private void deleteTablesDetailsEntry (long tableId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("TableDetails"));
        deleteQuery.setCriteria(ZCCriteria.get(new Column("TableDetails", "TABLE_ID"), tableId, 0));
        DataAccess.delete(deleteQuery);
    }

    /**
     * Removes every DominantTableConfig row whose DOMINANTTABLEID equals the given id.
     */
    private void deleteDominantTableEntry(long tableId) throws DataAccessException {
        DeleteQuery domaninantTableDeleteQuery = new DeleteQueryImpl(new Table("DominantTableConfig"));
        domaninantTableDeleteQuery.setCriteria(ZCCriteria.get(new Column("DominantTableConfig", "DOMINANTTABLEID"), tableId, 0));
        DataAccess.delete(domaninantTableDeleteQuery);
    }

    /**
     * Removes every ConstituentTable row whose TABLEID equals the given id.
     */
    private void deleteConstituentTableEntry(long tableId) throws DataAccessException {
        DeleteQuery  constituentTableDeleteQuery = new DeleteQueryImpl(new Table("ConstituentTable"));
        constituentTableDeleteQuery.setCriteria(ZCCriteria.get(new Column("ConstituentTable", "TABLEID"), tableId, 0));
        DataAccess.delete(constituentTableDeleteQuery);
    }

}
