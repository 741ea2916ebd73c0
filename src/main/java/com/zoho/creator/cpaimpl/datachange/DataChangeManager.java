/*
 * Entry point for recording and reading deleted records and deleted comments. getInstance returns
 * the single implementation.
 */
package com.zoho.creator.cpaimpl.datachange;

import com.zoho.creator.cassandra.deletedRecords.DeletedRecordIdsIterator;
import com.zoho.creator.cassandra.deletedRecords.FormDeletedRecordsPredicate;
import com.zoho.creator.cpaimpl.datachange.util.DataChangeEnums;

import java.util.Map;
import java.util.Set;

import zoho.duk.collect.NoNullHashSet;

public interface DataChangeManager {

    public static DataChangeManager getInstance() {
        return DataChangeManagerImpl.getInstance();
    }

//    RECORDS

    void writeDeletedRecordsInMySql (Long formId, NoNullHashSet<Long> recordIds) throws Exception;

    /**
     * Starts a read over a form's deletions between fromTime and toTime, in batches of the given
     * size.
     */
    DeletedRecordsIterator readDeletedRecordsFromMySql(Long formId, Long fromTime, Long toTime, DataChangeEnums.BatchSize batchSize) throws Exception;

    /**
     * Resumes a read from an identifier rather than from a form and time range.
     */
    DeletedRecordsIterator readDeletedRecordsFromMySql(String batchIdentifier) throws Exception;


    /**
     * Cassandra storage of deleted record IDs, kept alongside the MySQL path.
     */
    @Deprecated
    void writeDeletedRecordsInCassandra(Long scopeId, Long formId, Set<Long> deletedRecordIdSet) throws Exception;

    @Deprecated
    DeletedRecordIdsIterator readDeletedRecordsFromCassandra(FormDeletedRecordsPredicate predicate) throws Exception;

//    COMMENTS

    void writeDeletedComments(Long formId, Map<Long, NoNullHashSet<Long>> recordIdVsCommentIds) throws Exception;

    /**
     * Comment reads take the same two forms as record reads: a time window, or a batch identifier.
     */
    DeletedCommentsIterator readDeletedComments(Long formId, Long fromTime, Long toTime, DataChangeEnums.BatchSize batchSize) throws Exception;

    DeletedCommentsIterator readDeletedComments(String batchIdentifier) throws Exception;

}
