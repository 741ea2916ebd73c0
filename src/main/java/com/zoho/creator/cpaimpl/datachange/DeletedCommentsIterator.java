/*
 * Batch-wise reader of deleted comments: fill a batch, read its CommentKeys, and obtain an
 * identifier for the next batch.
 */
package com.zoho.creator.cpaimpl.datachange;

import com.zoho.creator.cpa.exception.DataEncryptionException;

import java.util.List;

public interface DeletedCommentsIterator {

    int getBatchSize();

    List<CommentKey> getCommentKeys() throws Exception;

    boolean hasNextBatch() ;

    boolean fillNextBatch() throws Exception;

    String getNextBatchIdentifier() throws DataEncryptionException;

}
