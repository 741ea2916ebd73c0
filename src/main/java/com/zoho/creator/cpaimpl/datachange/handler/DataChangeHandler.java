package com.zoho.creator.cpaimpl.datachange.handler;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.QueryConstants;
import com.zoho.commons.db.rdbms.InsertStatement;
import com.zoho.commons.db.rdbms.enums.BasicDataType;
import com.zoho.commons.db.rdbms.options.WriteQueryOptions;
import com.zoho.commons.db.rdbms.util.DBUtil;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpaimpl.datachange.DeletedCommentsIterator;
import com.zoho.creator.cpaimpl.datachange.DeletedRecordsIterator;
import com.zoho.creator.cpaimpl.datachange.iterator.DeletedCommentsIteratorImpl;
import com.zoho.creator.cpaimpl.datachange.iterator.DeletedRecordsIteratorImpl;
import com.zoho.creator.cpaimpl.datachange.util.DataChangeConstants;
import com.zoho.creator.cpaimpl.datachange.util.DataChangeEnums;
import com.zoho.creator.cpaimpl.datachange.util.DataChangeUtil;
import com.zoho.creator.metaprovider.MetaDataProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import zoho.duk.collect.NoNullHashSet;

/**
 * Main handler class for managing data change capture operations.
 * This class provides functionality for reading and writing deleted records
 * and comments in MySQL for data change tracking.
 */
public final class DataChangeHandler {

    /**
     * Each public write logs failures at SEVERE with the form ID and then rethrows the same
     * exception, so callers still receive the original error.
     */
    private static final Logger LOGGER = Logger.getLogger(DataChangeHandler.class.getName());

    /**
     * All members are static, so no instance is ever needed.
     */
    private DataChangeHandler() {
        // Prevent instantiation
    }

    /**
     * Writes deleted record IDs to MySQL database for a specific form.
     * The record IDs are partitioned into chunks and stored as serialized BLOBs.
     * Each chunk is stored as a separate entry in the database.
     * <p>
     * <b>Implementation Details:</b>
     * <ul>
     * <li>Creates a change event in the main event table</li>
     * <li>Partitions record IDs into chunks based on configured size</li>
     * <li>Serializes each chunk for storage</li>
     * <li>Stores chunks with sequence numbers for proper reconstruction</li>
     * <li>Uses batch processing for the inserts</li>
     * <li>Sets expiry time based on the configured default expiry duration</li>
     * </ul>
     *
     * @param formId The unique identifier of the form for which records are being
     *               deleted
     * @param recordIds A set of record IDs to be written to the database
     * @throws Exception if there's an error accessing the database or writing data
     */
    public static void writeDeletedRecordsInMySql(Long formId, NoNullHashSet<Long> recordIds) throws Exception {
        // The event row is inserted first, by a separate insert call, so its generated ID exists
        // before any chunk row carries it as EVENT_ID.
        try {
            // Every chunk row written by this call shares this one event ID.
            Long eventId = createDataChangeEvent(formId, DataChangeEnums.ChangeType.FORM_DATA_DELETE);

            // Partition record IDs into chunks
            List<long[]> chunks = DataChangeUtil.partition(recordIds,
                    DataChangeConstants.getRecordIdsPerChunk());

            // LinkedHashMap keeps put order, and that order numbers the placeholders: SEQ_NO is 1,
            // RECORDS_COUNT is 2 and RECORD_IDS is 3. EVENT_ID has a fixed value and takes no
            // index, so reordering these puts breaks the setValue indexes below.
            LinkedHashMap<Column, Object> batchEventInsertColumnMap = new LinkedHashMap<Column, Object>();
            batchEventInsertColumnMap.put(Column.getColumn("Form_Data_Delete_Event", "EVENT_ID"), eventId);
            batchEventInsertColumnMap.put(Column.getColumn("Form_Data_Delete_Event", "SEQ_NO"), QueryConstants.PREPARED_STMT_CONST);
            batchEventInsertColumnMap.put(Column.getColumn("Form_Data_Delete_Event", "RECORDS_COUNT"), QueryConstants.PREPARED_STMT_CONST);
            batchEventInsertColumnMap.put(Column.getColumn("Form_Data_Delete_Event", "RECORD_IDS"), QueryConstants.PREPARED_STMT_CONST);
            try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess().getInsertStatement("Form_Data_Delete_Event", batchEventInsertColumnMap, getWriteQueryOptions())) {
                // Sequence numbers start at 1 and rise by one per chunk in list order. For
                // example, three chunks get 1, 2 and 3, which lets a reader put the chunks back in
                // order.
                int seqNo = 1;
                for (long[] chunk : chunks) {
                    byte[] compressedChunk = DataChangeUtil.serializeArray(chunk);
                    insertStatement.setValue(1, BasicDataType.INTEGER, seqNo);
                    insertStatement.setValue(2, BasicDataType.INTEGER, chunk.length);
                    insertStatement.setValue(3, BasicDataType.BLOB, compressedChunk);
                    // Rows are only queued here. The batch limit from getWriteQueryOptions governs
                    // how many are sent per execution.
                    insertStatement.addBatch();
                    seqNo++;
                }
                // Sends whatever is still queued. This runs once, after every chunk has been
                // added.
                insertStatement.executeBatch();
            }
        } catch (Exception e) {
            // Rethrown unchanged after logging, so the caller sees the exception that came from
            // the event or chunk insert.
            LOGGER.log(Level.SEVERE, String.format("Failed to write deleted records to MySQL for formId: %s", formId), e);
            throw e;
        }
    }

    /**
     * Creates an iterator for reading deleted record IDs from MySQL database
     * within the specified time range, processing data in batches.
     *
     * @param formId The unique identifier of the form to read data for
     * @param fromTime The start time for the query range (Unix timestamp in milliseconds)
     * @param toTime The end time for the query range (Unix timestamp in milliseconds)
     * @param batchSize The batch size to use for processing
     * @return A DeletedRecordsIterator for iterating through deleted record IDs in batches
     * @throws Exception if there's an error creating the iterator
     */
    public static DeletedRecordsIterator readDeletedRecordsFromMySql(Long formId, Long fromTime, Long toTime, DataChangeEnums.BatchSize batchSize) throws Exception {
        // This only builds the iterator. The time range and batch size are handed to it unchanged.
        return new DeletedRecordsIteratorImpl(formId, fromTime, toTime, batchSize);
    }

    /**
     * Creates an iterator for reading deleted record IDs using a previously saved batch identifier.
     * This method allows resuming processing from where you left off using an encrypted batch identifier.
     *
     * @param batchIdentifier The encrypted batch identifier string from a previous iterator instance
     * @return A DeletedRecordsIterator configured to continue from the saved position
     * @throws Exception if there's an error creating the iterator or parsing the batch identifier
     */
    public static DeletedRecordsIterator readDeletedRecordsFromMySql(String batchIdentifier)
            throws Exception {
        // Resumes from an identifier that an earlier iterator produced. Parsing and decryption
        // happen inside the iterator.
        return new DeletedRecordsIteratorImpl(batchIdentifier);
    }

    /**
     * Writes deleted comments for records to MySQL database.
     * Each record ID can have multiple comment IDs associated with it.
     * Comment IDs are partitioned into chunks per record for storage.
     * <p>
     * <b>Implementation Details:</b>
     * <ul>
     * <li>Creates a change event in the main event table</li>
     * <li>For each record, partitions comment IDs into chunks</li>
     * <li>Serializes each chunk for storage</li>
     * <li>Stores chunks with sequence numbers linked to record IDs</li>
     * <li>Uses batch processing for the inserts</li>
     * <li>Sets expiry time based on the configured default expiry duration</li>
     * </ul>
     *
     * @param formId The unique identifier of the form
     * @param recordIdVsCommentIds Map of record IDs to their associated comment IDs
     * @throws Exception if there's an error writing to database or serializing data
     */
    public static void writeDeletedComments(Long formId, Map<Long, NoNullHashSet<Long>> recordIdVsCommentIds)
            throws Exception {
        try {
            // One event covers every record in the map. All comment chunks of this call share its
            // ID.
            Long eventId = createDataChangeEvent(formId, DataChangeEnums.ChangeType.FORM_DATA_COMMENT_DELETE);

            // Placeholders are numbered in put order: RECORD_ID is 1, SEQ_NO is 2, COMMENTS_COUNT
            // is 3 and COMMENT_IDS is 4. EVENT_ID is fixed and takes no index.
            LinkedHashMap<Column, Object> batchEventInsertColumnMap = new LinkedHashMap<Column, Object>();
            batchEventInsertColumnMap.put(Column.getColumn("Form_Data_Comment_Delete_Event", "EVENT_ID"), eventId);
            batchEventInsertColumnMap.put(Column.getColumn("Form_Data_Comment_Delete_Event", "RECORD_ID"), QueryConstants.PREPARED_STMT_CONST);
            batchEventInsertColumnMap.put(Column.getColumn("Form_Data_Comment_Delete_Event", "SEQ_NO"), QueryConstants.PREPARED_STMT_CONST);
            batchEventInsertColumnMap.put(Column.getColumn("Form_Data_Comment_Delete_Event", "COMMENTS_COUNT"), QueryConstants.PREPARED_STMT_CONST);
            batchEventInsertColumnMap.put(Column.getColumn("Form_Data_Comment_Delete_Event", "COMMENT_IDS"), QueryConstants.PREPARED_STMT_CONST);
            try (InsertStatement insertStatement = CreatorDataAccess.getDBAccess()
                    .getInsertStatement("Form_Data_Comment_Delete_Event", batchEventInsertColumnMap, getWriteQueryOptions())) {
                // A single statement and batch serve all records, so rows for every record are
                // queued before one final executeBatch.
                for (Map.Entry<Long, NoNullHashSet<Long>> entry : recordIdVsCommentIds.entrySet()) {
                    // The sequence restarts for each record, so a chunk is placed by record ID
                    // plus SEQ_NO within the event. For example, record A with two chunks gets 1
                    // and 2, and record B with one chunk gets 1.
                    int seqNo = 1;
                    Long recordId = entry.getKey();
                    Set<Long> commentIds = entry.getValue();
                    // Comment chunks use their own configured size, separate from the record-ID
                    // chunk size.
                    List<long[]> commentIdsChunks = DataChangeUtil.partition(commentIds,
                            DataChangeConstants.getCommentIdsPerChunk());
                    for (long[] chunk : commentIdsChunks) {
                        byte[] compressedChunk = DataChangeUtil.serializeArray(chunk);
                        // The record ID is bound as BIGINT, while the sequence number and the
                        // count are bound as INTEGER.
                        insertStatement.setValue(1, BasicDataType.BIGINT, recordId);
                        insertStatement.setValue(2, BasicDataType.INTEGER, seqNo);
                        insertStatement.setValue(3, BasicDataType.INTEGER, chunk.length);
                        insertStatement.setValue(4, BasicDataType.BLOB, compressedChunk);
                        insertStatement.addBatch();
                        seqNo++;
                    }
                }
                // Runs once after all records have been queued.
                insertStatement.executeBatch();
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, String.format("Failed to write deleted comments to MySQL for formId: %s", formId), e);
            throw e;
        }
    }

    /**
     * Creates an iterator for reading deleted comments from MySQL database
     * within the specified time range, processing data in batches.
     *
     * @param formId The unique identifier of the form to read data for
     * @param fromTime The start time for the query range (Unix timestamp in milliseconds)
     * @param toTime The end time for the query range (Unix timestamp in milliseconds)
     * @param batchSize The batch size to use for processing
     * @return A DeletedCommentsIterator for iterating through comments in batches
     * @throws Exception if there's an error creating the iterator
     */
    public static DeletedCommentsIterator readDeletedComments(Long formId, Long fromTime, Long toTime, DataChangeEnums.BatchSize batchSize)
            throws Exception {
        // This only builds the iterator. The arguments are passed through unchanged.
        return new DeletedCommentsIteratorImpl(formId, fromTime, toTime, batchSize);
    }

    /**
     * Creates an iterator for reading deleted comments using a previously saved batch identifier.
     * This method allows resuming processing from where you left off using an encrypted batch identifier.
     *
     * @param batchIdentifier The encrypted batch identifier string from a previous iterator instance
     * @return A DeletedCommentsIterator configured to continue from the saved position
     * @throws Exception if there's an error creating the iterator or parsing the batch identifier
     */
    public static DeletedCommentsIterator readDeletedComments(String batchIdentifier)
            throws Exception {
        // Resumes from an identifier that an earlier comment iterator produced.
        return new DeletedCommentsIteratorImpl(batchIdentifier);
    }

    /**
     * Creates and persists a data change event in the MySQL database. This method
     * creates a new event record with the specified form ID, change type,
     * and automatically sets the current timestamp, expiry time and account information.
     *
     * @param formId The form ID to associate with the event
     * @param changeType The type of data change operation
     * @return The generated event ID for the created event
     * @throws Exception if there's an error creating the event or database operation
     */
    private static Long createDataChangeEvent(Long formId, DataChangeEnums.ChangeType changeType)
            throws Exception {
        try {
            Long accountId = MetaDataProvider.getInstance().getAccountId();
            long eventTime = System.currentTimeMillis();
            // Expiry is an absolute time in milliseconds. For example, an event at 1,000,000 with
            // a duration of 86,400,000 expires at 87,400,000.
            long expiryTime = eventTime + DataChangeConstants.getEventDefaultExpiryDurationMs();

            // The ID is taken before the insert so it can be both written to this row and returned
            // for the child rows' EVENT_ID.
            Long eventId = DBUtil.getNextGeneratedId("Form_Data_Change_Event",
                    "CHANGE_EVENT_ID");

            LinkedHashMap<Column, Object> eventInsertColumnMap = new LinkedHashMap<>();
            eventInsertColumnMap.put(Column.getColumn("Form_Data_Change_Event", "CHANGE_EVENT_ID"), eventId);
            eventInsertColumnMap.put(Column.getColumn("Form_Data_Change_Event", "FORM_ID"), formId);
            // The change type is stored as its integer value, not its name.
            eventInsertColumnMap.put(Column.getColumn("Form_Data_Change_Event", "CHANGE_TYPE"), changeType.getIntValue());
            eventInsertColumnMap.put(Column.getColumn("Form_Data_Change_Event", "EVENT_TIME"), eventTime);
            eventInsertColumnMap.put(Column.getColumn("Form_Data_Change_Event", "ZC_ACCOUNT_ID"), accountId);
            eventInsertColumnMap.put(Column.getColumn("Form_Data_Change_Event", "EXPIRY_TIME"), expiryTime);
            
            CreatorDataAccess.getDBAccess().insert("Form_Data_Change_Event", eventInsertColumnMap);
            return eventId;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, String.format("Failed to create data change event for formId: %s", formId), e);
            throw e;
        }
    }

    /**
     * Creates WriteQueryOptions with batch limit setting from DataChangeConstants. The
     * batch limit controls how many statements are executed together in a single
     * batch operation.
     *
     * @return WriteQueryOptions configured with the appropriate batch limit for bulk operations
     */
    private static WriteQueryOptions getWriteQueryOptions() {
        // A new options object is built on every call, so a change to the configured batch size
        // takes effect on the next write.
        return new WriteQueryOptions().setBatchLimit(DataChangeConstants.getInsertStatementBatchSize());
    }
}
