/*
 * Batch-wise reader of deleted record IDs, returned as a primitive long array per batch.
 */
package com.zoho.creator.cpaimpl.datachange;

public interface DeletedRecordsIterator {

    int getBatchSize ();

    long[] getRecordIds() ;

    boolean hasNextBatch();

    boolean fillNextBatch() throws Exception;

    String getNextBatchIdentifier() throws Exception;

}
