package com.zoho.creator.cpa.interfaces;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.moderator.WriteModerator;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;

import java.util.Iterator;
import java.util.Optional;

/**
 * A RecordSet holds the iterator of {@link Record}.
 * To have a RecordSet of specific form invoke the {@link #getInstance(RecordStore recordStore)} method
 */
public interface RecordSet {

    /**
     * Creates a new RecordSet instance for the given form id
     *
     * @param formId Id of the form for which the RecordSet must be loaded
     * @return {@link RecordSet}
     */
    @Deprecated
    static RecordSet getInstance(Long formId) {
        // Same as getInstance(new FormRecordStore(formId)). The form id is wrapped in a
        // form-backed store.
        return CPAObjectProvider.getInstance().getRecordSetInstance(new FormRecordStore(formId));
    }

    /**
     * Creates a new RecordSet instance for the given recordStore
     *
     * @param recordStore {@link RecordStore}
     * @return {@link RecordSet}
     */
    static RecordSet getInstance(RecordStore recordStore) {
        // The concrete RecordSet type is chosen by the CPAObjectProvider singleton.
        return CPAObjectProvider.getInstance().getRecordSetInstance(recordStore);
    }

    RecordStore getRecordStore();

    /**
     * Each element is an Optional, so callers must check presence per element. getAllRecords
     * returns plain Records instead.
     */
    Iterator<Optional<Record>> getRecords() throws LimitationException;

    Iterator<Optional<Record>> getRecords(boolean lazyLoad) throws LimitationException;

    /**
     * Reads from the store passed in, which need not be the one returned by getRecordStore.
     */
    Iterator<Record> getAllRecords(RecordStore recordStore) throws LimitationException;

    void addRecord(Record record) throws Exception;
    void updateRecord(Record record) throws Exception;
    void deleteRecord(Record record) throws Exception;

    /**
     * Batch methods declare checked exceptions, so paging through records can fail with
     * LimitationException or Exception at any batch boundary.
     */
    boolean hasNextBatch() throws LimitationException;

    /**
     * Gets the batch size
     *
     * @return Integer value of batch size
     */
    Integer getBatchSize() throws LimitationException;

    boolean fillNextBatch() throws Exception;

    /**
     * Gets the next record cursor string for the RecordSet to load next batch of Record
     *
     * @return nextRecordCursor
     */
    String getNextRecordCursor() throws Exception;
    /**
     * Gets the next page info string for the RecordSet to load in the next session
     *
     * @return pageInfo
     */
    @Deprecated
    String getNextPageInfo() throws LimitationException;

    /**
     * Adds Criteria to skip the Record from RecordSet iteration, whose condition is not matched
     *
     * @param componentName Component name
     * @param criteria Criteria
     */
    @Deprecated
    void addFilteringCondition(String componentName, Criteria criteria) throws Exception;

    void addFilteringCondition(String componentName, FieldCriteria criteria) throws Exception;

    /**
     * Deprecated alongside size, which stays the supported count.
     */
    @Deprecated
    int pkSize();
    int size();


    WriteModerator getWriteModerator();
    void setWriteModerator(WriteModerator writeModerator);

    RecordSetDataFormatter getDataFormatter();
    void setDataFormatter(RecordSetDataFormatter dataFormatter);

    boolean isImmutable();
    void makeImmutable();
}
