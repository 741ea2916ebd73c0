/*
 * Pages through the IDs of deleted records for one form and time window in fixed-size batches, and
 * can resume later from an encrypted token. Delete-event rows (event id, sequence number,
 * serialized ID blob) are read in event/sequence order and buffered as chunks. moveToNextBatch
 * copies IDs out of that buffer and refills it through fetchMoreChunks when it runs dry. The
 * cursor fields record the last position handed out. getNextBatchIdentifier encrypts that cursor,
 * and buildCursorCriteria uses it to restart the query just after it. Both constructors load the
 * first batch, so getRecordIds is usable right after construction.
 */
package com.zoho.creator.cpaimpl.datachange.iterator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.exception.DataEncryptionException;
import com.zoho.creator.cpaimpl.datachange.DeletedRecordsIterator;
import com.zoho.creator.cpaimpl.datachange.identifier.DeletedRecordsBatchIdentifier;
import com.zoho.creator.cpaimpl.datachange.util.DataChangeConstants;
import com.zoho.creator.cpaimpl.datachange.util.DataChangeEnums;
import com.zoho.creator.cpaimpl.datachange.util.DataChangeUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation class for DeletedRecordsIterator.
 */
public final class DeletedRecordsIteratorImpl implements DeletedRecordsIterator {

    private static final Logger LOGGER = Logger.getLogger(DeletedRecordsIteratorImpl.class.getName());

    private final Long formId;
    private final Long fromTime;
    private final Long toTime;
    private final int batchSize;

    /**
     * IDs of the batch last filled: batchSize long, except a final short batch, and empty once
     * nothing remained.
     */
    private long[] currentBatchRecordIds;
    private boolean hasNextBatch = true;
    private boolean isFirstBatchLoaded = false;

    /**
     * Event id and sequence number of the chunk the last handed-out ID came from; -1 in both means
     * no cursor, so queries start at the beginning of the time window.
     */
    private long currentEventId = -1L;
    private int currentSeqNo = -1;
    /**
     * Index inside that chunk of the last ID taken; -1 means the chunk was fully consumed, which
     * makes the cursor query exclude it (SEQ_NO > instead of >=).
     */
    private int lastProcessedIndexInChunk = -1;
    /**
     * Chunks from the most recent fetch; currentChunkIndex and positionInCurrentChunk point at the
     * next ID to hand out.
     */
    private final List<ChunkInfo> bufferedChunks = new ArrayList<>();
    private int currentChunkIndex = 0;
    private int positionInCurrentChunk = 0;
    /**
     * Set by calculateFetchLimit on each fetch; false once the matching rows are exhausted, which
     * stops moveToNextBatch from querying again.
     */
    private boolean hasMoreRowsInDB = true;

    public DeletedRecordsIteratorImpl(Long formId, Long fromTime, Long toTime, DataChangeEnums.BatchSize batchSize) throws Exception {
        this.formId = formId;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.batchSize = batchSize.getSize();
        // Runs the database queries for the first batch during construction, so construction can
        // fail with the same exceptions as fillNextBatch.
        fillFirstBatch();
    }

    public DeletedRecordsIteratorImpl(String batchIdentifier) throws Exception {
        // Restores the cursor saved in the token; a non-negative lastProcessedIndexInChunk makes
        // the first query include the partly read chunk, and fetchMoreChunks then skips the IDs
        // already returned.
        DeletedRecordsBatchIdentifier tokenizer = DeletedRecordsBatchIdentifier.fromEncrypted(batchIdentifier);

        this.formId = tokenizer.getFormId();
        this.fromTime = tokenizer.getFromTime();
        this.toTime = tokenizer.getToTime();
        this.batchSize = tokenizer.getBatchSize();
        this.currentEventId = tokenizer.getEventId();
        this.currentSeqNo = tokenizer.getSeqNo();
        this.lastProcessedIndexInChunk = tokenizer.getLastProcessedIndexInChunk();
        fillFirstBatch();
    }

    private void fillFirstBatch() throws Exception {
        // Guard keeps the first batch from being loaded twice.
        if (!isFirstBatchLoaded) {
            moveToNextBatch();
            isFirstBatchLoaded = true;
        }
    }

    @Override
    public int getBatchSize() {
        return batchSize;
    }

    @Override
    public long[] getRecordIds() {
        // Returns the internal array, which is replaced, not reused, by the next fill.
        return currentBatchRecordIds;
    }

    @Override
    public boolean hasNextBatch() {
        return hasNextBatch;
    }

    @Override
    public boolean fillNextBatch() throws Exception {
        // After the last batch, further calls return false without touching the database.
        if (!hasNextBatch) {
            return false;
        }

        return moveToNextBatch();
    }

    @Override
    public String getNextBatchIdentifier() throws Exception {
        // Null once no batch follows; otherwise the token describes the position just after the
        // current batch.
        if (!this.hasNextBatch()) {
            return null;
        }
        try {
            // Example: a batch that ended at the third ID (index 2) of a five-ID chunk yields a
            // token with that chunk's event, sequence and index 2.
            DeletedRecordsBatchIdentifier tokenizer = DeletedRecordsBatchIdentifier.builder()
                    .formId(this.formId)
                    .eventId(this.currentEventId)
                    .seqNo(this.currentSeqNo)
                    .batchSize(this.batchSize)
                    .fromTime(this.fromTime)
                    .toTime(this.toTime)
                    .lastProcessedIndexInChunk(this.lastProcessedIndexInChunk)
                    .build();
            return tokenizer.getEncrypted();
        } catch (DataEncryptionException e) {
            LOGGER.log(Level.SEVERE, "Error creating batch identifier", e);
            throw e;
        }
    }

    //Fills the next batch of record IDs from the buffered chunks, fetching more chunks from the database as needed.
    private boolean moveToNextBatch() throws Exception {
        long[] batchedRecordIds = new long[batchSize];
        int index = 0;

        while (index < batchSize) {
            // Refill only when every buffered chunk is consumed; fetchMoreChunks clears the
            // buffer, so refilling mid-chunk would lose IDs.
            if (bufferedChunks.isEmpty() || currentChunkIndex == bufferedChunks.size()) {
                // Ends the batch early when the previous fetch reported no further rows.
                if (!hasMoreRowsInDB) {
                    break;
                }
                fetchMoreChunks();
            }

            while (currentChunkIndex < bufferedChunks.size() && index < batchSize) {
                ChunkInfo chunk = bufferedChunks.get(currentChunkIndex);
                // Cursor moves to each chunk as it is entered, so a token always names the chunk
                // holding the latest ID.
                this.currentEventId = chunk.eventId;
                this.currentSeqNo = chunk.seqNo;

                while (positionInCurrentChunk < chunk.recordIds.length && index < batchSize) {
                    long recordId = chunk.recordIds[positionInCurrentChunk];
                    batchedRecordIds[index++] = recordId;
                    // Remembers this ID's index so a token taken now resumes right after it.
                    this.lastProcessedIndexInChunk = positionInCurrentChunk;
                    positionInCurrentChunk++;
                }

                // If we consumed the entire chunk, move to the next one
                if (positionInCurrentChunk >= chunk.recordIds.length) {
                    // A finished chunk resets lastProcessedIndexInChunk to -1, so a resume query
                    // skips the whole chunk.
                    currentChunkIndex++;
                    positionInCurrentChunk = 0;
                    this.lastProcessedIndexInChunk = -1;
                }
            }
        }

        // Nothing was left at all: the batch is empty and iteration ends.
        if (index == 0) {
            this.hasNextBatch = false;
            this.currentBatchRecordIds = new long[0];
            return false;
        }

        // A short batch means the source ran out. Example: batchSize 100 with 40 IDs left gives a
        // 40-element array and hasNextBatch false.
        if (index < batchSize) {
            this.currentBatchRecordIds = Arrays.copyOf(batchedRecordIds, index);
            this.hasNextBatch = false;
        } else {
            // A full batch has a successor if chunks remain buffered (the batch ended inside the
            // buffer) or the last fetch reported more rows in the database.
            this.currentBatchRecordIds = batchedRecordIds;
            // Determine if there are more records available
            if (this.currentChunkIndex < bufferedChunks.size()) {
                // More chunks in buffer
                this.hasNextBatch = true;
            } else {
                // Check if there are more records in database
                this.hasNextBatch = (this.currentChunkIndex == bufferedChunks.size() && hasMoreRowsInDB);
            }
        }
        return true;
    }

    private void fetchMoreChunks() throws Exception {
        // Earlier chunks are fully consumed when this runs, so clearing them loses nothing.
        bufferedChunks.clear();
        currentChunkIndex = 0;
        positionInCurrentChunk = 0;

        // Calculate limit using deleted row count
        int limit = calculateFetchLimit();

        if (limit == 0) {
            return; // No more rows
        }

        // The base query carries the current cursor, so rows start after the last finished chunk
        // or at the partly read one.
        SelectQuery selectQuery = buildBaseSelectQuery();

        selectQuery.addSelectColumn(new Column("Form_Data_Delete_Event", "EVENT_ID"));
        selectQuery.addSelectColumn(new Column("Form_Data_Delete_Event", "SEQ_NO"));
        selectQuery.addSelectColumn(new Column("Form_Data_Delete_Event", "RECORD_IDS"));
        // Reads exactly the row count that calculateFetchLimit sized; both queries share criteria
        // and order, so the same rows come back.
        selectQuery.setRange(new Range(0, limit));

        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
            while (dataSet.next()) {
                Long eventId = (Long) dataSet.getValue("EVENT_ID");
                Integer seqNo = (Integer) dataSet.getValue("SEQ_NO");
                // The blob arrives as a ByteArrayInputStream and is read fully before
                // deserializing.
                byte[] recordIdsBlob = ((ByteArrayInputStream) dataSet.getValue("RECORD_IDS")).readAllBytes();

                long[] deserializedIds = DataChangeUtil.deserializeToArray(recordIdsBlob);
                bufferedChunks.add(new ChunkInfo(eventId, seqNo, deserializedIds));

            }
        }
        if (bufferedChunks.isEmpty()) {
            return;
        }

        // Skip to the right position if we're resuming mid-chunk
        if (lastProcessedIndexInChunk >= 0) {
            // Only the first fetched chunk can be the partly read one, because the cursor query
            // starts there; it is matched by event and sequence before skipping.
            ChunkInfo firstChunk = bufferedChunks.get(0);
            if (firstChunk.eventId == currentEventId
                    && firstChunk.seqNo == currentSeqNo) {
                skipToPositionAfterLastProcessedIndex(firstChunk);
            }
        }
    }

    //Positions the cursor just after the last record processed in the previous batch
    private void skipToPositionAfterLastProcessedIndex(ChunkInfo chunk) {
        // Example: last index 2 in a five-ID chunk resumes at 3; last index 4 gives 5, past the
        // end, so the chunk is skipped.
        int startPosition = lastProcessedIndexInChunk + 1;
        if (startPosition >= chunk.recordIds.length) {
            //If the last record of chunk was processed previous batch, start fetching from the next chunk
            this.currentChunkIndex = 1;
            this.positionInCurrentChunk = 0;
        } else {
            this.positionInCurrentChunk = startPosition;
        }

        // Reset for normal processing
        this.lastProcessedIndexInChunk = -1;
    }

    /**
     * Reads up to the default select query limit + 1 rows to determine how many chunks
     * to fetch without exceeding the max records per fetch, and whether more exist.
     */
    private int calculateFetchLimit() throws ZCLSQLException {
        // Reads one row beyond the default limit as a lookahead to learn whether more rows exist.
        int fetchLimit = DataChangeConstants.getDefaultSelectQueryLimit() + 1;
        SelectQuery selectQuery = buildBaseSelectQuery();
        selectQuery.addSelectColumn(new Column("Form_Data_Delete_Event", "RECORDS_COUNT"));
        selectQuery.setRange(new Range(0, fetchLimit));

        int rowsCount = 0;
        int totalRecordCount = 0;
        boolean hasMoreRows = false;
        try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {

            while (dataSet.next()) {
                int chunkRecordCount = (Integer) dataSet.getValue("RECORDS_COUNT");

                // Stop if adding this chunk would exceed MAX_RECORDS_PER_FETCH
                if (rowsCount > 0 && totalRecordCount + chunkRecordCount > DataChangeConstants.getMaxRecordsPerFetch()) {
                    hasMoreRows = true;
                    break;
                }

                rowsCount++;
                totalRecordCount += chunkRecordCount;
            }

            // hasMoreRows is true if we found more than DEFAULT_SELECT_QUERY_LIMIT rows
            // or if we excluded a chunk due to MAX_RECORDS_PER_FETCH limit
            if (!hasMoreRows && rowsCount == DataChangeConstants.getDefaultSelectQueryLimit() + 1) {
                rowsCount--; // Remove the extra row we used for lookahead
                hasMoreRows = true;
            }

            // Zero rows here leaves hasMoreRowsInDB false, which ends the caller's fetch loop.
            hasMoreRowsInDB = hasMoreRows;
            return rowsCount;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE,"Error calculating fetch limit for formId: "+formId, e);
            throw e;
        }
    }

    // Comparators: 0 = equal, 4 = greater or equal, 5 = greater than, 6 = less or equal
    private SelectQuery buildBaseSelectQuery() {
        // Delete events are joined to their change events on EVENT_ID = CHANGE_EVENT_ID, then
        // filtered by form, inclusive time window, delete change type and expiry.
        SelectQuery query = new SelectQueryImpl(Table.getTable("Form_Data_Delete_Event"));
        query.addJoin(new Join("Form_Data_Delete_Event", "Form_Data_Change_Event",
                new String[]{"EVENT_ID"}, new String[]{"CHANGE_EVENT_ID"}, 2));

        Criteria formCriteria = ZCCriteria.get(new Column("Form_Data_Change_Event", "FORM_ID"), formId, 0);
        Criteria timeCriteria = ZCCriteria.get(new Column("Form_Data_Change_Event", "EVENT_TIME"), fromTime, 4)
                .and(ZCCriteria.get(new Column("Form_Data_Change_Event", "EVENT_TIME"), toTime, 6));
        Criteria changeTypeCriteria = ZCCriteria.get(new Column("Form_Data_Change_Event", "CHANGE_TYPE"), DataChangeEnums.ChangeType.FORM_DATA_DELETE.getIntValue(), 0);

        // Expiry is checked against the clock on every query, so events expiring between batches
        // drop out of later fetches.
        Criteria expiryCriteria = ZCCriteria.get(new Column("Form_Data_Change_Event", "EXPIRY_TIME"), System.currentTimeMillis(), 4);
        Criteria baseCriteria = formCriteria.and(timeCriteria).and(changeTypeCriteria).and(expiryCriteria);

        // A cursor is applied only when both parts are set; a fresh iterator reads from the
        // window's start.
        if (currentEventId != -1L && currentSeqNo != -1) {
            Criteria cursorCriteria = buildCursorCriteria();
            query.setCriteria(baseCriteria.and(cursorCriteria));
        } else {
            query.setCriteria(baseCriteria);
        }

        // Ascending EVENT_ID then SEQ_NO gives the stable order that the cursor and the lookahead
        // count both depend on.
        query.addSortColumn(new SortColumn(Column.getColumn("Form_Data_Delete_Event", "EVENT_ID"), true));
        query.addSortColumn(new SortColumn(Column.getColumn("Form_Data_Delete_Event", "SEQ_NO"), true));
        return query;
    }

    /**
     * Build cursor criteria to fetch records after the current position.
     * Returns: (EVENT_ID > currentEventId) OR (EVENT_ID = currentEventId AND SEQ_NO >= currentSeqNo),
     * using SEQ_NO > currentSeqNo when no chunk is partially processed.
     */
    private Criteria buildCursorCriteria() {
        // Include current chunk if we're mid-processing (lastProcessedIndexInChunk >= 0)
        Criteria nextEventCriteria = ZCCriteria.get(new Column("Form_Data_Delete_Event", "EVENT_ID"), currentEventId, 5);
        // Example: cursor event 7, sequence 3, last index 2 matches event > 7 or (event 7 and
        // sequence ≥ 3), so chunk 7/3 is read again and skipped into.
        Criteria sameEventNextSeqCriteria = ZCCriteria.get(new Column("Form_Data_Delete_Event", "EVENT_ID"), currentEventId, 0)
                .and(ZCCriteria.get(new Column("Form_Data_Delete_Event", "SEQ_NO"), Integer.valueOf(currentSeqNo),
                        lastProcessedIndexInChunk >= 0 ? 4 : 5));
        return nextEventCriteria.or(sameEventNextSeqCriteria);
    }

    /**
     * One delete-event row: its ordering key plus the deserialized IDs in stored order.
     */
    private static class ChunkInfo {

        final long eventId;
        final int seqNo;
        final long[] recordIds;

        ChunkInfo(long eventId, int seqNo, long[] recordIds) {
            this.eventId = eventId;
            this.seqNo = seqNo;
            this.recordIds = recordIds;
        }
    }
}
