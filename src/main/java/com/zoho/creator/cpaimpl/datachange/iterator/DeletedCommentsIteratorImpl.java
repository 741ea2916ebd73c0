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
import com.zoho.creator.cpaimpl.datachange.CommentKey;
import com.zoho.creator.cpaimpl.datachange.DeletedCommentsIterator;
import com.zoho.creator.cpaimpl.datachange.identifier.DeletedCommentsBatchIdentifier;
import com.zoho.creator.cpaimpl.datachange.util.DataChangeConstants;
import com.zoho.creator.cpaimpl.datachange.util.DataChangeEnums;
import com.zoho.creator.cpaimpl.datachange.util.DataChangeUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Iterator implementation for batch processing comment deletion events for a form.
 * This iterator handles the retrieval and batching of deleted comments based on form ID 
 * and time range with cursor-based pagination.
 */
public final class DeletedCommentsIteratorImpl implements DeletedCommentsIterator {

	private static final Logger LOGGER = Logger.getLogger(DeletedCommentsIteratorImpl.class.getName());

	private final int batchSize;
	private final Long formId;
	private final Long fromTime;
	private final Long toTime;
	private List<CommentKey> currentBatchCommentKeys;
	private boolean hasNextBatch = true;

	// Cursor for pagination
	private long currentEventId = -1;
	private long currentRecordId = -1;
	private int currentSeqNo = -1;
	private int lastProcessedIndexInChunk = -1; // Track position within current chunk for resumption

	// Buffered chunks and the read position within them
	private final List<ChunkInfo> bufferedChunks = new ArrayList<>();
	private int currentChunkIndex = 0;
	private int positionInCurrentChunk = 0;
	
	// Flag to track if there are more rows in the database
	private boolean hasMoreRowsInDB = true;

	/**
	 * Constructs a new DeletedCommentsIteratorImpl for a specific form and time range.
	 * 
	 * @param formId The ID of the form to query deleted comments for
	 * @param fromTime The start time for filtering events
	 * @param toTime The end time for filtering events
	 * @param batchSize The size of each batch to process
	 * @throws Exception If there is an error initializing the iterator
	 */
	public DeletedCommentsIteratorImpl(Long formId, Long fromTime, Long toTime, DataChangeEnums.BatchSize batchSize) throws Exception {
		this.formId = formId;
		this.fromTime = fromTime;
		this.toTime = toTime;
		this.batchSize = batchSize.getSize();
		// The first batch is loaded here, so query errors surface from the constructor.
		fillFirstBatch();
	}

	/**
	 * Constructs a new DeletedCommentsIteratorImpl from an encrypted batch identifier.
	 * 
	 * @param identifier The encrypted batch identifier from a previous iterator state
	 * @throws Exception If there is an error decrypting the identifier or initializing the iterator
	 */
	public DeletedCommentsIteratorImpl(String identifier) throws Exception {
		DeletedCommentsBatchIdentifier ident = DeletedCommentsBatchIdentifier.fromEncrypted(identifier);
		this.formId = ident.getFormId();
		this.fromTime = ident.getFromTime();
		this.toTime = ident.getToTime();
		this.batchSize = ident.getBatchSize();
		this.currentEventId = ident.getEventId();
		this.currentSeqNo = ident.getSeqNo();
		this.currentRecordId = ident.getLastProcessedRecordId();
		this.lastProcessedIndexInChunk = ident.getLastProcessedIndexInChunk();
		// Loads the batch following the position stored in the identifier.
		fillFirstBatch();
	}

	@Override
	public int getBatchSize() {
		return this.batchSize;
	}

	@Override
	public List<CommentKey> getCommentKeys() throws Exception {
		return this.currentBatchCommentKeys;
	}

	@Override
	public boolean hasNextBatch() {
		return this.hasNextBatch;
	}

	@Override
	public boolean fillNextBatch() throws Exception {
		if (!this.hasNextBatch) {
			return false;
		}

		try {
			return moveToNextBatch();
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error filling next batch for formId: " + this.formId, e);
			throw e;
		}
	}

	@Override
	public String getNextBatchIdentifier() throws DataEncryptionException {
		// Null signals that there is nothing left to resume.
		if (!this.hasNextBatch) {
			return null;
		}

		// The identifier holds the cursor and the partial index, so a new instance built from it
		// resumes exactly after the last key returned.
		DeletedCommentsBatchIdentifier ident = DeletedCommentsBatchIdentifier.builder()
			.formId(this.formId)
			.eventId(this.currentEventId)
			.seqNo(this.currentSeqNo)
			.batchSize(this.batchSize)
			.fromTime(this.fromTime)
			.toTime(this.toTime)
			.lastProcessedRecordId(this.currentRecordId)
			.lastProcessedIndexInChunk(this.lastProcessedIndexInChunk)
			.build();

		return ident.getEncrypted();
	}

	/**
	 * Moves to the next batch of comment keys using chunk buffering and cursor-based pagination.
	 * 
	 * @return true if a batch was successfully filled, false if no more records exist
	 * @throws Exception If there is an error during batch processing
	 */
	private boolean moveToNextBatch() throws Exception {
		List<CommentKey> batchedCommentKeys = new ArrayList<>(this.batchSize);

		// The loop ends on a full batch, or when the buffer is drained and the database has no
		// more rows.
		while (batchedCommentKeys.size() < this.batchSize) {
			// Buffer chunks if needed
			if (this.bufferedChunks.isEmpty() || this.currentChunkIndex >= this.bufferedChunks.size()) {
				// Stop fetching if we've already determined there are no more rows
				if (!this.hasMoreRowsInDB) {
					break;
				}
				fetchMoreChunks();
			}

			// Process buffered chunks
			while (this.currentChunkIndex < this.bufferedChunks.size() && batchedCommentKeys.size() < this.batchSize) {
				ChunkInfo chunk = this.bufferedChunks.get(this.currentChunkIndex);
				// The cursor follows the chunk being read, so the identifier and the next query
				// point at it even when it is only partly consumed.
				this.currentEventId = chunk.eventId;
				this.currentRecordId = chunk.recordId;
				this.currentSeqNo = chunk.seqNo;

				// Process comment IDs in the chunk
				while (this.positionInCurrentChunk < chunk.commentIds.length && batchedCommentKeys.size() < this.batchSize) {
					long commentId = chunk.commentIds[this.positionInCurrentChunk];
					batchedCommentKeys.add(new CommentKey(this.currentRecordId, commentId));
					this.lastProcessedIndexInChunk = this.positionInCurrentChunk;
					this.positionInCurrentChunk++;
				}

				// If we've processed all comment IDs in this chunk, move to next chunk
				if (this.positionInCurrentChunk >= chunk.commentIds.length) {
					this.currentChunkIndex++;
					this.positionInCurrentChunk = 0;
					this.lastProcessedIndexInChunk = -1;
				}
			}
		}

		// Nothing was read, so the keys become an empty list rather than null.
		if (batchedCommentKeys.isEmpty()) {
			this.hasNextBatch = false;
			this.currentBatchCommentKeys = new ArrayList<>();
			return false;
		}

		// Set hasNextBatch based on whether we have a full batch and more rows exist
		this.hasNextBatch = batchedCommentKeys.size() >= this.batchSize && 
			(this.currentChunkIndex < this.bufferedChunks.size() || this.hasMoreRowsInDB);
		this.currentBatchCommentKeys = batchedCommentKeys;
		return true;
	}

	/**
	 * Fetches more chunks based on the allowed limit.
	 * 
	 * @throws Exception If there is an error fetching chunks
	 */
	private void fetchMoreChunks() throws Exception {
		// The buffer is rebuilt from the database starting at the cursor. Any rows still buffered
		// are dropped and must be re-read through the cursor.
		this.bufferedChunks.clear();
		this.currentChunkIndex = 0;
		this.positionInCurrentChunk = 0;

		// Calculate fetch limit
		int limit = calculateFetchLimit();
		if (limit == 0) {
			return;
		}

		SelectQuery query = buildBaseSelectQuery();
		query.addSelectColumn(new Column("Form_Data_Comment_Delete_Event", "EVENT_ID"));
		query.addSelectColumn(new Column("Form_Data_Comment_Delete_Event", "RECORD_ID"));
		query.addSelectColumn(new Column("Form_Data_Comment_Delete_Event", "SEQ_NO"));
		query.addSelectColumn(new Column("Form_Data_Comment_Delete_Event", "COMMENT_IDS"));
		// The same criteria and order are used as in calculateFetchLimit, so these are the first
		// rows it counted.
		query.setRange(new Range(0, limit));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			while (dataSet.next()) {
				long eventId = (Long) dataSet.getValue("EVENT_ID");
				long recordId = (Long) dataSet.getValue("RECORD_ID");
				int seqNo = (Integer) dataSet.getValue("SEQ_NO");
				// COMMENT_IDS is read as a ByteArrayInputStream, so the cast relies on the data
				// access layer returning that type.
				byte[] commentIdsBytes = ((ByteArrayInputStream) dataSet.getValue("COMMENT_IDS")).readAllBytes();
				long[] commentIds = DataChangeUtil.deserializeToArray(commentIdsBytes);

				// Rows with no IDs are never buffered, so every buffered chunk yields at least one
				// key.
				if (commentIds.length == 0) {
					continue;
				}

				this.bufferedChunks.add(new ChunkInfo(eventId, recordId, seqNo, commentIds));
			}
		}

		// If we have a partial position in the first chunk, adjust accordingly
		if (!this.bufferedChunks.isEmpty() && this.lastProcessedIndexInChunk >= 0) {
			ChunkInfo firstChunk = this.bufferedChunks.get(0);
			if (firstChunk.eventId == this.currentEventId &&
			    firstChunk.recordId == this.currentRecordId &&
			    firstChunk.seqNo == this.currentSeqNo) {
				// Skip to the position after where we left off
				skipToPositionAfterLastProcessed(firstChunk);
			}
		}
	}

	/**
	 * Calculates how many chunks to fetch next, bounded by the maximum comments per fetch
	 * and the default select query limit.
	 * Also sets the hasMoreRowsInDB flag if there are more rows beyond the current fetch.
	 * 
	 * @return The number of chunks to fetch
	 * @throws ZCLSQLException If there is an error calculating the limit
	 */
	private int calculateFetchLimit() throws ZCLSQLException {
		SelectQuery query = buildBaseSelectQuery();
		query.addSelectColumn(new Column("Form_Data_Comment_Delete_Event", "COMMENTS_COUNT"));
		query.setRange(new Range(0, DataChangeConstants.getDefaultSelectQueryLimit() + 1));

		int limit = 0;
		int commentsCount = 0;
		boolean exceededMaxComments = false;

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(query)) {
			while (dataSet.next()) {
				int rowCommentsCount = (Integer) dataSet.getValue("COMMENTS_COUNT");

				int projectedCommentsCount = commentsCount + rowCommentsCount;
				// Counting stops before a row after the first that would exceed the per-fetch comment
				// cap. That row is left for the next fetch. For example, with a cap of 1000 and row counts
				// 400, 500, 300, the limit is 2 and more rows are reported.
				if (limit > 0 && projectedCommentsCount > DataChangeConstants.getMaxCommentsPerFetch()) {
					exceededMaxComments = true;
					break;
				}

				commentsCount = projectedCommentsCount;
				limit++;
			}

			// If we didn't exceed the max comments and we retrieved more than the default limit,
			// we have more rows. The +1 was just to check if there are more rows.
			if (!exceededMaxComments && limit == DataChangeConstants.getDefaultSelectQueryLimit() + 1) {
				limit--; // Don't include the +1
				exceededMaxComments = true; // We have more rows
			}

			this.hasMoreRowsInDB = exceededMaxComments;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error calculating fetch limit for formId: " + this.formId, e);
			throw e;
		}

		return limit;
	}

	/**
	 * Skips to the position after the last processed comment ID in the first chunk.
	 * 
	 * @param firstChunk The first buffered chunk
	 */
	private void skipToPositionAfterLastProcessed(ChunkInfo firstChunk) {
		int startPosition = this.lastProcessedIndexInChunk + 1;
		// If every ID of the first chunk was already read, reading starts at the second chunk.
		// When only one chunk was buffered, that index is past the end, and the next pass fetches
		// again.
		if (startPosition >= firstChunk.commentIds.length) {
			// We've processed all comment IDs in the first chunk, move to second chunk
			this.currentChunkIndex = 1;
			this.positionInCurrentChunk = 0;
		} else {
			// Continue from where we left off
			this.positionInCurrentChunk = startPosition;
		}
		// Cleared so that later cursor queries use > on SEQ_NO and do not fetch the partly read
		// row again.
		this.lastProcessedIndexInChunk = -1;
	}

	/**
	 * Builds the base select query without the range applied.
	 * This query can be reused for both count query and limited select query.
	 * 
	 * @return The base SelectQuery object
	 */
	private SelectQuery buildBaseSelectQuery() {
		SelectQuery query = new SelectQueryImpl(Table.getTable("Form_Data_Comment_Delete_Event"));
		// Join type 2 (inner join)
		query.addJoin(new Join("Form_Data_Comment_Delete_Event", "Form_Data_Change_Event", new String[]{"EVENT_ID"}, new String[]{"CHANGE_EVENT_ID"}, 2));

		// Comparators: 0 = equal, 4 = greater or equal, 5 = greater than, 6 = less or equal
		Criteria formCriteria = ZCCriteria.get(new Column("Form_Data_Change_Event", "FORM_ID"), this.formId, 0);
		Criteria timeCriteria = ZCCriteria.get(new Column("Form_Data_Change_Event", "EVENT_TIME"), this.fromTime, 4)
			.and(ZCCriteria.get(new Column("Form_Data_Change_Event", "EVENT_TIME"), this.toTime, 6));
		Criteria changeTypeCriteria = ZCCriteria.get(new Column("Form_Data_Change_Event", "CHANGE_TYPE"), DataChangeEnums.ChangeType.FORM_DATA_COMMENT_DELETE.getIntValue(), 0);
		// The current time is taken each time a query is built, so rows that expire between
		// fetches drop out.
		Criteria expiryCriteria = ZCCriteria.get(new Column("Form_Data_Change_Event", "EXPIRY_TIME"), System.currentTimeMillis(), 4);

		Criteria baseCriteria = formCriteria.and(timeCriteria).and(changeTypeCriteria).and(expiryCriteria);

		// Add cursor-based pagination criteria
		if (this.currentEventId != -1 && this.currentRecordId != -1 && this.currentSeqNo != -1) {
			Criteria cursorCriteria = buildCursorCriteria();
			query.setCriteria(baseCriteria.and(cursorCriteria));
		} else {
			query.setCriteria(baseCriteria);
		}

		// This ascending order must match the tuple comparison in buildCursorCriteria. Otherwise
		// the cursor would skip or repeat rows.
		query.addSortColumn(new SortColumn(Column.getColumn("Form_Data_Comment_Delete_Event", "EVENT_ID"), true));
		query.addSortColumn(new SortColumn(Column.getColumn("Form_Data_Comment_Delete_Event", "RECORD_ID"), true));
		query.addSortColumn(new SortColumn(Column.getColumn("Form_Data_Comment_Delete_Event", "SEQ_NO"), true));

		return query;
	}

	/**
	 * Builds cursor criteria for pagination based on current position.
	 * Always uses EVENT_ID, RECORD_ID, and SEQ_NO for filtering.
	 * 
	 * @return The cursor criteria
	 */
	private Criteria buildCursorCriteria() {
		// Case 1: EVENT_ID > currentEventId
		Criteria case1 = ZCCriteria.get(new Column("Form_Data_Comment_Delete_Event", "EVENT_ID"), this.currentEventId, 5);

		// Case 2: EVENT_ID = currentEventId AND RECORD_ID > currentRecordId
		Criteria case2 = ZCCriteria.get(new Column("Form_Data_Comment_Delete_Event", "EVENT_ID"), this.currentEventId, 0)
			.and(ZCCriteria.get(new Column("Form_Data_Comment_Delete_Event", "RECORD_ID"), this.currentRecordId, 5));

		// Case 3: EVENT_ID = currentEventId AND RECORD_ID = currentRecordId AND SEQ_NO > currentSeqNo
		// If we have a partial position in the current chunk, use greater-or-equal (4) to include the current SEQ_NO
		// Otherwise use greater-than (5) to exclude the current SEQ_NO and start from the next one
		int seqNoComparison = (this.lastProcessedIndexInChunk >= 0) ? 4 : 5;
		Criteria case3 = ZCCriteria.get(new Column("Form_Data_Comment_Delete_Event", "EVENT_ID"), this.currentEventId, 0)
			.and(ZCCriteria.get(new Column("Form_Data_Comment_Delete_Event", "RECORD_ID"), this.currentRecordId, 0))
			.and(ZCCriteria.get(new Column("Form_Data_Comment_Delete_Event", "SEQ_NO"), this.currentSeqNo, seqNoComparison));

		// Combine all cases with OR
		return case1.or(case2).or(case3);
	}

	/**
	 * Fills the first batch.
	 * 
	 * @throws Exception If there is an error filling the first batch
	 */
	private void fillFirstBatch() throws Exception {
		moveToNextBatch();
	}

	/**
	 * Helper class to store chunk information.
	 */
	private static class ChunkInfo {
		final long eventId;
		final long recordId;
		final int seqNo;
		final long[] commentIds;

		ChunkInfo(long eventId, long recordId, int seqNo, long[] commentIds) {
			this.eventId = eventId;
			this.recordId = recordId;
			this.seqNo = seqNo;
			this.commentIds = commentIds;
		}
	}
}
