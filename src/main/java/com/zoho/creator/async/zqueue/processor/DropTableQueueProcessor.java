/*
 * Consumes drop-table queue messages: for each payload it looks up the named table's TableDetails
 * row, removes its DominantTableConfig and ConstituentTable rows, then drops the table. process
 * drives the flow, getTableIdAndDeleteMickeyDependantEntries supplies the table id and clears the
 * dependent rows, and the delete helpers each remove rows from one metadata table. process itself
 * deletes the TableDetails row only when the database reports the table as missing or still
 * referenced by a foreign key. Failures are logged rather than rethrown, so process returns
 * normally for them. getDataSpaceName picks the data space from the payload's scope id.
 */
package com.zoho.creator.async.zqueue.processor;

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
import com.zoho.commons.queue.consumer.Processor;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.queue.protobuf.DropTableProto;

import java.sql.SQLException;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DropTableQueueProcessor implements Processor<String, DropTableProto.Payload> {

    private static final Logger LOGGER = Logger.getLogger(DropTableQueueProcessor.class.getName());

    @Override
    public void process(String key, DropTableProto.Payload dropTablePayload) throws Exception {
        LOGGER.log(Level.SEVERE, "Drop Table Task initiated: " + dropTablePayload.getTableName());
        try {
            // Dependent rows are removed before the drop is tried; an empty Optional means no
            // TableDetails row has this name.
            Optional<Long> tableId = getTableIdAndDeleteMickeyDependantEntries(dropTablePayload.getTableName());
            if(tableId.isPresent()) {
                try {
                    // Exceptions other than DataAccessException and SQLException fall through to
                    // the outer catch.
                    DataAccess.dropTable(dropTablePayload.getTableName());
                } catch (DataAccessException dataAccessException) {
                    // Recognised by message text alone: the drop was refused because other tables
                    // depend on this one, and this branch only logs, leaving the TableDetails row
                    // in place.
                    if(dataAccessException.getMessage().contains("cannot be dropped") && dataAccessException.getMessage().contains("tables dependent on it")){
                        LOGGER.log(Level.SEVERE, "[DropTableQueueError] [MickeyChildTableFoundError] Child tables reference found in Mickey for the table - " + dropTablePayload.getTableName(),dataAccessException);
                    } else {
                        LOGGER.log(Level.SEVERE, "[DropTableQueueError] [UnexpectedDataAccessExceptionError] Unexpected DataAccessException occurred in Drop Table Task" + dropTablePayload.getTableName(),dataAccessException);
                    }
                } catch (SQLException sqlException) {
                    // Error code 3730 or the matching foreign-key message means another table
                    // still references this one; the table stays in the database, but its
                    // TableDetails row is deleted.
                    if (sqlException.getErrorCode() == 3730 || sqlException.getMessage().contains("Cannot drop table '" + dropTablePayload.getTableName() + "' referenced by a foreign key constraint")) {
                        LOGGER.log(Level.SEVERE, "[DropTableQueueError] [MySQLChildTableFoundError] Child tables reference found in DB for the table - " + dropTablePayload.getTableName() + sqlException.getMessage());
                        deleteTablesDetailsEntry(tableId.get());
                    } else if (sqlException.getErrorCode() == 1051 || sqlException.getMessage().contains("Unknown table")) {
                        LOGGER.log(Level.SEVERE, "[DropTableQueueError] [TableNotFoundInDBError] Table not found in DB for the table - " + dropTablePayload.getTableName(),sqlException.getMessage());
                        deleteTablesDetailsEntry(tableId.get());
                    } else {
                        LOGGER.log(Level.SEVERE, "[DropTableQueueError] [UnexpectedSQLExceptionError] Unexpected SQLException occurred in Drop Table Task" + dropTablePayload.getTableName(),sqlException);
                    }
                }
            } else {
                // Reached when the lookup matched no row; nothing is dropped or deleted.
                LOGGER.log(Level.SEVERE, "[DropTableQueueError] [InvalidInputError] Invalid input for drop table: " + dropTablePayload.getTableName() + " added in queue");
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[DropTableQueueError] [UnexpectedExceptionError] Unexpected exception occurred in Drop Table Task" + dropTablePayload.getTableName(),e);
        }
        // Logged on every path, including failures, because every Exception is caught above.
        LOGGER.log(Level.SEVERE, "Drop Table Task Completed: " + dropTablePayload.getTableName());
    }

    /**
     * Reads the table id and its dependent ids, deletes the dependent rows, and returns the id;
     * the dependent rows are gone even if the later drop fails.
     */
    private Optional<Long> getTableIdAndDeleteMickeyDependantEntries (String tableName) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("TableDetails"));
        selectQuery.addSelectColumn(new Column("TableDetails","TABLE_ID"));
        selectQuery.addSelectColumn(new Column("TableDetails","TABLE_NAME"));
        selectQuery.addSelectColumn(new Column("DominantTableConfig","DOMINANTTABLEID"));
        selectQuery.addSelectColumn(new Column("ConstituentTable","TABLEID"));
        // Both joins start from TableDetails.TABLE_ID, one matching
        // DominantTableConfig.DOMINANTTABLEID and one matching ConstituentTable.TABLEID, so a
        // dependent id found here equals the table id.
        selectQuery.addJoin(new Join(new Table("TableDetails"),new Table("DominantTableConfig"),new String[]{"TABLE_ID"},new String[]{"DOMINANTTABLEID"},1));
        selectQuery.addJoin(new Join(new Table("TableDetails"),new Table("ConstituentTable"),new String[]{"TABLE_ID"},new String[]{"TABLEID"},1));
        selectQuery.setCriteria(ZCCriteria.get(new Column("TableDetails","TABLE_NAME"),tableName,0));
        Long tableId = null;
        Long dominantTableId = null;
        Long constituentTableId = null;
        // The data set is closed by try-with-resources before any delete runs.
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            // Only the first row is read; each id stays null when no row matches or its column
            // holds null.
            if(zcDataSet.next()) {
                tableId = (Long) zcDataSet.getValue("TABLE_ID");
                dominantTableId = (Long) zcDataSet.getValue("DOMINANTTABLEID");
                constituentTableId = (Long) zcDataSet.getValue("TABLEID");
            }
        }
        // A failed dependent delete is logged and swallowed, so the table id is still returned and
        // the drop still attempted.
        try {
            if(dominantTableId != null) {
                deleteDominantTableEntry(dominantTableId);
            }
            if(constituentTableId != null) {
                deleteConstituentTableEntry(constituentTableId);
            }
        } catch (DataAccessException dataAccessException) {
            LOGGER.log(Level.SEVERE, "[DropTableQueueError] [DependantEntriesDeletionError] Exception in deleting dependant mickey table entries: " + tableName);
        }

        // Empty when no row matched, which process reports as invalid input.
        return Optional.ofNullable(tableId);
    }

    /**
     * Removes the metadata row for a table id; process calls it only from the missing-table and
     * foreign-key error branches.
     */
    private void deleteTablesDetailsEntry(long tableId) throws DataAccessException {
        DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("TableDetails"));
        deleteQuery.setCriteria(ZCCriteria.get(new Column("TableDetails", "TABLE_ID"), tableId, 0));
        DataAccess.delete(deleteQuery);
        LOGGER.log(Level.SEVERE, "TableDetails Entry deleted");
    }

    /**
     * Deletes every DominantTableConfig row whose DOMINANTTABLEID equals the given id.
     */
    public void deleteDominantTableEntry(long tableId) throws DataAccessException {
        DeleteQuery domaninantTableDeleteQuery = new DeleteQueryImpl(new Table("DominantTableConfig"));
        domaninantTableDeleteQuery.setCriteria(ZCCriteria.get(new Column("DominantTableConfig", "DOMINANTTABLEID"), tableId, 0));
        DataAccess.delete(domaninantTableDeleteQuery);
    }

    /**
     * Deletes every ConstituentTable row whose TABLEID equals the given id.
     */
    public void deleteConstituentTableEntry(long tableId) throws DataAccessException {
        DeleteQuery constituentTableDeleteQuery = new DeleteQueryImpl(new Table("ConstituentTable"));
        constituentTableDeleteQuery.setCriteria(ZCCriteria.get(new Column("ConstituentTable", "TABLEID"), tableId, 0));
        DataAccess.delete(constituentTableDeleteQuery);
    }

    /**
     * The message key is ignored; only the payload's scope id chooses the data space.
     */
    @Override
    public String getDataSpaceName(String key, DropTableProto.Payload dropTablePayload) {
        return dropTablePayload.getScopeId();
    }
}
