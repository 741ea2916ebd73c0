/*
 * Holds the read-only records built from one integration response. fill reads the response data as
 * a JSON array, fills a RecordImpl from each element, stores each record by its primary key and
 * keeps the keys in arrival order, then keeps the response's next cursor key. size and iteration
 * both run over the ordered key list; batching, filtering and writes throw LimitationException.
 */
package com.zoho.creator.cpaimpl.integ.impl;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.integ.process.RecordQueryAssist;
import com.zoho.creator.cpaimpl.rs.AbstractRecordSet;
import com.zoho.creator.iengine.dto.IntegResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordSetImpl extends AbstractRecordSet {


    /**
     * The list keeps repeated keys but the map keeps only the last record for each key; with keys
     * [A, B, A], size is 3 and iteration yields the second A record, then B, then the second A
     * again.
     */
    protected List<Object> orderedPKValues = new ArrayList<>();
    protected Map<Object, Record> pkVsRecordMap = new HashMap<>();

    /**
     * Null until fill runs; then it holds the response's next cursor key, which
     * getNextRecordCursor returns.
     */
    private String recordCursor;

    public List<Object> getOrderedPKValues() {
        return orderedPKValues;
    }

    public RecordSetImpl(Long formId) {
        super(new FormRecordStore(formId));
        this.isImmutable = true;
    }

    @Override
    public Integer getBatchSize() throws LimitationException {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public boolean fillNextBatch() throws LimitationException {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public String getNextRecordCursor() throws Exception {
        return recordCursor;
    }

    /**
     * @deprecated in favour of size()
     */
    @Override
    @Deprecated()
    public int pkSize() {
        // Counts list entries, so repeated keys are counted each time, the same as size.
        return orderedPKValues.size();
    }

    @Override
    public int size() {
        return orderedPKValues.size();
    }

    public boolean hasNextBatch() throws LimitationException {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public void addFilteringCondition(String aliasName, Criteria criteria) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public void addFilteringCondition(String aliasName, FieldCriteria fcriteria) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    /**
     * Each array element must be a JSON object or the cast throws ClassCastException. A second
     * call appends to the same list and map and replaces the cursor.
     */
    public void fill(IntegResponseInfo resultJSON, RecordQueryAssist rqAssist) throws Exception {

        JSONArray jsonRecords = new JSONArray(resultJSON.getData());

        for (int i = 0; i < jsonRecords.length(); i++) {
            JSONObject jsonRecord = (JSONObject) jsonRecords.get(i);
            RecordImpl record = new RecordImpl(this);
            record.fillFromJSON(jsonRecord, rqAssist);

            pkVsRecordMap.put(record.getPKValue(), record);
            orderedPKValues.add(record.getPKValue());
        }

        this.recordCursor = resultJSON.getNextCursorKey();
    }



    /**
     * Only the already-fetched records can be walked; asking to include added records throws.
     */
    @Override
    public Iterator<Optional<Record>> getRecords(boolean includeAddedRecords) throws LimitationException {
        if(!includeAddedRecords) {
            return new ExternalOptionalIterator();
        }
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS, new Object[] {"getRecords with flag includeAddedRecords is not supported"});
    }

    @Override
    public Iterator<Record> getAllRecords(RecordStore recordStore) throws LimitationException {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public void addRecord(Record record) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public void updateRecord(Record record) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public void deleteRecord(Record record) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    /**
     * Walks the ordered key list and looks each key up in the map. Calling fill during a walk
     * changes the list, and the ArrayList iterator then throws ConcurrentModificationException on
     * next.
     */
    private class ExternalOptionalIterator implements Iterator<Optional<Record>> {
        private final Iterator<Object> pkValuesIter;

        ExternalOptionalIterator() {
            pkValuesIter = orderedPKValues.iterator();
        }

        @Override
        public boolean hasNext() {
            return pkValuesIter.hasNext();
        }

        @Override
        public Optional<Record> next() {
            Object recordPk = pkValuesIter.next();
            // ofNullable yields an empty Optional if a key has no record in the map.
            return Optional.ofNullable(pkVsRecordMap.get(recordPk));
        }

        @Override
        public void remove() {
            throw new DataProcessRuntimeException(new Object[]{"Remove in RecordSet Iterator is not supported"});
        }

    }

}
