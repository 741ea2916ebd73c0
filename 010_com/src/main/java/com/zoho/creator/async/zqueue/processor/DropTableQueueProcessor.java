/*
 * Handles queued requests to drop a database table named in the payload. It first looks the name
 * up in TableDetails, joined to DominantTableConfig and ConstituentTable, and deletes the rows in
 * those two tables that point at the table. The drop is attempted only when the lookup found the
 * table. Failures inside the task are logged and swallowed, so process returns normally instead of
 * handing the exception back to the queue consumer. The payload's scope id selects the data space
 * the work runs in.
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
        LOGGER.log(Level.SEVERE, "Drop Table Task initiated: "+dropTablePayload.getTableName());
        try{
            // Dependent rows are removed before the drop is tried. An empty result means no
            // TableDetails row had this name, and that case is logged as invalid input.
            Optional<Long> tableId = getTableIdAndDeleteMickeyDependantEntries(dropTablePayload.getTableName());
            if(tableId.isPresent()){
                try{
                    DataAccess.dropTable(dropTablePayload.getTableName());
                }catch(DataAccessException dataAccessException){
                    // Tells a drop refused because other tables depend on this one apart from
                    // other failures by finding two fragments in the exception message. A null
                    // message would raise a NullPointerException, which the outer catch then logs.
                    if(dataAccessException.getMessage().contains("cannot be dropped") && dataAccessException.getMessage().contains("tables dependent on it")){
                        LOGGER.log(Level.SEVERE, "[DropTableQueueError] [MickeyChildTableFoundError] Child tables reference found in Mickey for the table - "+dropTablePayload.getTableName()  , dataAccessException);
                    } else {
                        LOGGER.log(Level.SEVERE, "[DropTableQueueError] [UnexpectedDataAccessExceptionError] Unexpected DataAccessException occurred in Drop Table Task"+dropTablePayload.getTableName()  , dataAccessException);
                    }

                }catch(SQLException sqlException){
                    LOGGER.log(Level.SEVERE, "[DropTableQueueError] [SQLExceptionError] SQLException occurred while dropping the table: "+dropTablePayload.getTableName()+" Error Code: "+sqlException.getErrorCode() , sqlException);
                }
            }else{
                LOGGER.log(Level.SEVERE, "[DropTableQueueError] [InvalidInputError] Invalid input for drop table: "+dropTablePayload.getTableName()+" added in queue");
            }
        }catch(Exception e){
            LOGGER.log(Level.SEVERE, "[DropTableQueueError] [UnexpectedExceptionError] Unexpected exception occurred in Drop Table Task"+dropTablePayload.getTableName()  , e);
        }
        LOGGER.log(Level.SEVERE, "Drop Table Task Completed: "+dropTablePayload.getTableName());
    }


    /**
     * Runs one select by table name and reads the TABLE_ID, DOMINANTTABLEID and TABLEID columns
     * from the first row only. A column with no value leaves its id null, and a null id skips that
     * delete. If no row matches, all three stay null, nothing is deleted and an empty Optional is
     * returned.
     */
    private Optional<Long> getTableIdAndDeleteMickeyDependantEntries(String tableName) throws ZCLSQLException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("TableDetails"));
        selectQuery.addSelectColumn(new Column("TableDetails", "TABLE_ID"));
        selectQuery.addSelectColumn(new Column("TableDetails", "TABLE_NAME"));
        selectQuery.addSelectColumn(new Column("DominantTableConfig", "DOMINANTTABLEID"));
        selectQuery.addSelectColumn(new Column("ConstituentTable", "TABLEID"));
        selectQuery.addJoin(new Join(new Table("TableDetails"), new Table("DominantTableConfig"), new String[] {"TABLE_ID"}, new String[] {"DOMINANTTABLEID"}, 1));
        selectQuery.addJoin(new Join(new Table("TableDetails"), new Table("ConstituentTable"), new String[] {"TABLE_ID"}, new String[] {"TABLEID"}, 1));
        selectQuery.setCriteria(ZCCriteria.get(new Column("TableDetails", "TABLE_NAME"), tableName, 0));
        Long tableId = null;
        Long dominantTableId = null;
        Long constituentTableId = null;
        // try-with-resources closes the data set even when reading a value fails.
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            if(zcDataSet.next()){
                tableId = (Long)zcDataSet.getValue("TABLE_ID");
                dominantTableId = (Long)zcDataSet.getValue("DOMINANTTABLEID");
                constituentTableId = (Long)zcDataSet.getValue("TABLEID");
            }
        }

        // A DataAccessException from the first delete skips the second delete. It is logged
        // without the exception object and does not stop the method, so the table id is still
        // returned and the drop still proceeds.
        try {
            if (dominantTableId != null){
                deleteDominantTableEntry(dominantTableId);
            }
            if (constituentTableId != null){
                deleteConstituentTableEntry(constituentTableId);
            }
        }catch(DataAccessException dataAccessException){
            LOGGER.log(Level.SEVERE, "[DropTableQueueError] [DependantEntriesDeletionError] Exception in deleting dependant mickey table entries: "+tableName);
        }
        return Optional.ofNullable(tableId);
    }

    private void deleteTablesDetailsEntry(long tableId) throws DataAccessException{
        DeleteQuery deleteQuery = new DeleteQueryImpl(new Table("TableDetails"));
        deleteQuery.setCriteria(ZCCriteria.get(new Column("TableDetails", "TABLE_ID"), tableId, 0));
        DataAccess.delete(deleteQuery);
        LOGGER.log(Level.SEVERE, "TableDetails Entry deleted");
    }

    /**
     * Deletes every DominantTableConfig row whose DOMINANTTABLEID equals the given id, not just
     * one row.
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
     * The data space is taken from the payload's scope id and not from the message key.
     */
    @Override
    public String getDataSpaceName(String key, DropTableProto.Payload dropTablePayload) {
        return dropTablePayload.getScopeId();
    }
}
