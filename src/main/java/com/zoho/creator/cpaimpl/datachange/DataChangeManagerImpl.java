/*
 * Singleton implementation of DataChangeManager. Each MySQL-record and comment method first runs
 * the matching DataChangeValidator check, then delegates the work to DataChangeHandler, so invalid
 * input fails before any storage call. The two Cassandra methods skip validation and call
 * FormDeletedRecordsUtil directly.
 */
package com.zoho.creator.cpaimpl.datachange;

import com.zoho.creator.cassandra.deletedRecords.DeletedRecordIdsIterator;
import com.zoho.creator.cassandra.deletedRecords.FormDeletedRecordsPredicate;
import com.zoho.creator.cassandra.deletedRecords.FormDeletedRecordsUtil;
import com.zoho.creator.cpaimpl.datachange.handler.DataChangeHandler;
import com.zoho.creator.cpaimpl.datachange.util.DataChangeEnums;
import com.zoho.creator.cpaimpl.datachange.validator.DataChangeValidator;

import java.util.Map;
import java.util.Set;

import zoho.duk.collect.NoNullHashSet;

public final class DataChangeManagerImpl implements DataChangeManager {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private final static DataChangeManagerImpl INSTANCE = new DataChangeManagerImpl();

    private DataChangeManagerImpl() {
    }

    public static DataChangeManagerImpl getInstance() {
        return INSTANCE;
    }

    /**
     * Validation must come first, because the handler receives the same arguments without checking
     * them again here.
     */
    @Override
    public void writeDeletedRecordsInMySql(Long formId, NoNullHashSet<Long> recordIds) throws Exception {
        DataChangeValidator.validateWriteDeletedRecordsInMySql(formId, recordIds);
        DataChangeHandler.writeDeletedRecordsInMySql(formId, recordIds);
    }

    @Override
    public DeletedRecordsIterator readDeletedRecordsFromMySql(Long formId, Long fromTime, Long toTime, DataChangeEnums.BatchSize batchSize) throws Exception {
        DataChangeValidator.validateReadDeletedRecordsFromMySql(formId, fromTime, toTime, batchSize);
        return DataChangeHandler.readDeletedRecordsFromMySql(formId, fromTime, toTime, batchSize);
    }

    @Override
    public DeletedRecordsIterator readDeletedRecordsFromMySql(String batchIdentifier) throws Exception {
        DataChangeValidator.validateReadDeletedRecordsFromMySql(batchIdentifier);
        return DataChangeHandler.readDeletedRecordsFromMySql(batchIdentifier);
    }

    /**
     * Passes the scope, form and ID set to FormDeletedRecordsUtil unchanged, with no validator
     * call, unlike the MySQL methods.
     */
    @Override
    public void writeDeletedRecordsInCassandra(Long scopeId, Long formId, Set<Long> deletedRecordIdSet) throws Exception {
        FormDeletedRecordsUtil.write(scopeId, formId, deletedRecordIdSet);
    }

    @Override
    public DeletedRecordIdsIterator readDeletedRecordsFromCassandra(FormDeletedRecordsPredicate predicate) throws Exception {
        return FormDeletedRecordsUtil.read(predicate);
    }

    @Override
    public void writeDeletedComments(Long formId, Map<Long, NoNullHashSet<Long>> recordIdVsCommentIds) throws Exception  {
        DataChangeValidator.validateWriteDeletedComments(formId, recordIdVsCommentIds);
        DataChangeHandler.writeDeletedComments(formId, recordIdVsCommentIds);
    }

    /**
     * Validates the form, time window and batch size before opening the handler's iterator.
     */
    @Override
    public DeletedCommentsIterator readDeletedComments(Long formId, Long fromTime, Long toTime, DataChangeEnums.BatchSize batchSize) throws Exception {
        DataChangeValidator.validateReadDeletedComments(formId, fromTime, toTime, batchSize);
        return DataChangeHandler.readDeletedComments(formId, fromTime, toTime, batchSize);
    }

    @Override
    public DeletedCommentsIterator readDeletedComments(String batchIdentifier) throws Exception {
        DataChangeValidator.validateReadDeletedComments(batchIdentifier);
        return DataChangeHandler.readDeletedComments(batchIdentifier);
    }

}
