/*
 * Holds an immutable page of integration records built from a service response. fill parses the
 * response data as a JSON array and builds one RecordImpl per element through fillFromJSON. Each
 * record is indexed in pkVsRecordMap and in orderedPKValues, so iteration keeps the service's
 * order. The response's next cursor key is kept for getNextPageInfo. Batching, filtering and add,
 * update or delete throw LimitationException, and getRecords hands out an iterator over the stored
 * keys.
 */
package com.zoho.creator.cpaimpl.integ.impl;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.integ.assist.RecordQueryAssist;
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
     * Keys in arrival order; size and iteration follow this list, so a key sent twice counts twice
     * and resolves both times to the last record stored under it in the map.
     */
    protected List<Object> orderedPKValues;
    protected Map<Object, Record> pkVsRecordMap;

    /**
     * The one-argument fill reads the record query from this, so setQueryAssist must run before
     * that fill.
     */
    private RecordQueryAssist recordQueryAssist;
    /**
     * Cursor from the most recent fill; null until fill runs.
     */
    private String nextPageInfo;

    public RecordSetImpl(RecordStore recordStore) {
        super(recordStore);
        this.orderedPKValues = new ArrayList<>();
        this.pkVsRecordMap = new HashMap<>();
        this.isImmutable = true;
    }

    public RecordSetImpl(Long formId) {
        this(new FormRecordStore(formId));
    }

    public List<Object> getOrderedPKValues() {
        return orderedPKValues;
    }

    public RecordQueryAssist getQueryAssist() {
        return this.recordQueryAssist;
    }

    public void setQueryAssist(RecordQueryAssist recordQueryAssist) {
        this.recordQueryAssist = recordQueryAssist;
    }

    public Integer getBatchSize() throws LimitationException {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    @Override
    public boolean fillNextBatch() throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    public String getNextRecordCursor() throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    public String getNextPageInfo() throws LimitationException {
        return this.nextPageInfo;
    }

    /**
     * pkSize and size both count orderedPKValues, duplicates included.
     */
    @Deprecated
    @Override
    public int pkSize() {
        return orderedPKValues.size();
    }

    @Override
    public int size() {
        return orderedPKValues.size();
    }

    public boolean hasNextBatch() throws LimitationException {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    public void addFilteringCondition(String aliasName, Criteria criteria) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    public void addFilteringCondition(String aliasName, FieldCriteria fieldCriteria) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }

    /**
     * Each call appends to the existing list and map but overwrites nextPageInfo, so two fills
     * keep both pages but only the second cursor. Every element must be a JSON object for the
     * cast. The per-record assist comes from the process package's RecordQueryAssist.getInstance,
     * built from the stored assist's record query.
     */
    public void fill(IntegResponseInfo resultJSON) throws Exception {
        JSONArray jsonRecords = new JSONArray(resultJSON.getData());
        for (int i = 0; i < jsonRecords.length(); i++) {
            JSONObject jsonRecord = (JSONObject) jsonRecords.get(i);
            RecordImpl record = new RecordImpl(this);
            record.fillFromJSON(jsonRecord, com.zoho.creator.cpaimpl.integ.process.RecordQueryAssist.getInstance(recordQueryAssist.getRecordQuery()));
            // getPKValue is read only after fillFromJSON, which is what sets it.
            pkVsRecordMap.put(record.getPKValue(), record);
            orderedPKValues.add(record.getPKValue());
        }
        this.nextPageInfo = resultJSON.getNextCursorKey();
    }

    /**
     * Like fill(resultJSON), with the records read through the given assist.
     */
    public void fill(IntegResponseInfo resultJSON, com.zoho.creator.cpaimpl.integ.process.RecordQueryAssist rqAssist) throws Exception {
        // The stored assist is not consulted, so setQueryAssist is not needed before this call.
        JSONArray jsonRecords = new JSONArray(resultJSON.getData());
        for (int i = 0; i < jsonRecords.length(); i++) {
            JSONObject jsonRecord = (JSONObject) jsonRecords.get(i);
            RecordImpl record = new RecordImpl(this);
            record.fillFromJSON(jsonRecord, rqAssist);
            pkVsRecordMap.put(record.getPKValue(), record);
            orderedPKValues.add(record.getPKValue());
        }
        this.nextPageInfo = resultJSON.getNextCursorKey();
    }

    /**
     * Only the false flag is served, since records cannot be added to this set; true throws
     * UNSUPPORTED_ACCESS.
     */
    @Override
    public Iterator<Optional<Record>> getRecords(boolean includeAddedRecords) throws LimitationException {
        if (includeAddedRecords == false) {
            return new ExternalOptionalIterator();
        }
        throw new LimitationException(
            LimitationException.InternalErrorCode.UNSUPPORTED_ACCESS,
            new Object[]{ "getRecords with flag includeAddedRecords is not supported" }
        );
    }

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

    public void deleteRecord(Record record) throws Exception {
        throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_METHOD);
    }
    
    /**
     * Walks orderedPKValues and looks each key up in the map; ofNullable yields an empty Optional
     * for a key with no record. The list iterator is taken at construction, so a fill during
     * iteration makes next throw ConcurrentModificationException.
     */
    private class ExternalOptionalIterator implements Iterator<Optional<Record>> {

        private final Iterator<Object> pkValuesIter = orderedPKValues.iterator();

        @Override
        public boolean hasNext() {
            return pkValuesIter.hasNext();
        }

        @Override
        public Optional<Record> next() {
            Object recordPk = pkValuesIter.next();
            return Optional.ofNullable(pkVsRecordMap.get(recordPk));
        }

        @Override
        public void remove() {
            // Removal is refused so the set stays immutable.
            throw new DataProcessRuntimeException(
                new Object[]{ "Remove in RecordSet Iterator is not supported" } // No i18N
            );
        }
    }

}
