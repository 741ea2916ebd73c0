/*
 * Turns a paged record query into a set of entities, fetching records in batches through a record
 * set and handing out each one as a registered entity. The constructor walks the query's select
 * fields and collects the forms, bidirectional lookup mapping tables and calculated fields they
 * touch, which the selected and modified getters later report. Iteration, reload and close share a
 * State object holding the reload and buffered-write flags, a registry of open entities, and the
 * batch counters startIndex, noOfObjects and noOfEntitiesIterInCurrBatch. Buffered writes are
 * persisted before iteration moves to a new batch and again on close, and both moving on and
 * closing refuse while any entity is still open.
 */
package com.zoho.creator.delugecpa;

import com.zoho.commons.ds.collection.ValueMap;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.field.CompoundSubFieldSet;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.delugecpa.process.InvolvedForms;
import com.zoho.creator.delugecpa.process.InvolvedRecords;
import com.zoho.creator.delugecpa.process.InvolvedRelations;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EntitySetImpl implements DelugeEntitySet {

    private static final Logger LOGGER = Logger.getLogger(EntitySetImpl.class.getName());

    //Cache component
    private final DelugeCacheHolder delugeCacheHolder;

    //Meta Component
    private final DataModerator dataModerator;

    //Entity Registry
    private final EntitySetRegistry entitySetRegistry;

    //Entity Data components
    private final DelugeRecordSet recordSet;

    //Lock components
    final private Set<Long> selectedForms = new HashSet<>();
    /**
     * Mapping table names of bidirectional lookups reached by the select fields or their
     * relationship paths; being a set, a table reached twice is kept once.
     */
    final private Set<String> selectedBidirRelations = new HashSet<>();
    /**
     * Keyed by the form that owns the bidirectional lookup field, with several mapping table names
     * per form; getModifiedRelations uses it to turn modified form ids into relations.
     */
    final private ValueMap<Long, String> formVsBiDirRelations = new ValueMap<>();
    /**
     * Label names of selected formula, isZiaField and barcode fields, as tested by
     * containsCalcField.
     */
    final private Set<String> selectedCalcFields = new HashSet<>();
    /**
     * Filled by addIntoModifiedForm and cleared only when flushBufferedWrites actually persists,
     * so it covers changes since the last flush.
     */
    final private Set<Long> modifiedForms = new HashSet<>();

    //Entity registry
    final private EntityRegistry entityRegistry = new EntityRegistry();

    //state component
    private final State state = new State();

    //Custom Iterator components
    private int startIndex = 0;
    /**
     * Batch size for each fetch, starting at 5; decideNextBatchSize drops it to 1 once
     * frequentReloads is set.
     */
    private int noOfObjects = 5;
    /**
     * Entities handed out by next() in the current batch; it is added to startIndex when the batch
     * ends, and reloadActually uses it to refetch only the part of the batch not yet read.
     */
    private int noOfEntitiesIterInCurrBatch;
    /**
     * Set by the first getEntities call so that a second call fails.
     */
    private boolean iteratorGiven;
    private boolean frequentReloads;

    /**
     * Selected components are filled before the fetch, the range is set to the first batch (start
     * 0, 5 records) before ReadHelper reads, and the set registers itself only after that read has
     * succeeded.
     */
    public EntitySetImpl(EntityQuery entityQuery, EntitySetRegistry entitySetRegistry, DelugeCacheHolder delugeCacheHolder, DataModerator dataModerator) throws Exception {
        this.delugeCacheHolder = delugeCacheHolder;
        this.dataModerator = dataModerator;
        this.entitySetRegistry = entitySetRegistry;
        this.fillSelectedComponents(entityQuery.getFetchSet().getFormId(), entityQuery.getSelectFields());
        entityQuery.setRange(Range.getInstance(startIndex, noOfObjects));
        recordSet = ReadHelper.getRecordSet(entityQuery, this.delugeCacheHolder, this.dataModerator);
        this.entitySetRegistry.add(this);
    }

    @Override
    public Iterator<Optional<DelugeEntity>> getEntities() throws CPAException {
        try {
            if (this.iteratorGiven) {
                throw new Exception("Only one iterator is allowed for DelugeRecordSet");
            } else {
                this.iteratorGiven = true;
            }

            return new Iterator<Optional<DelugeEntity>>() {
                // Iterator over the current batch only; it is replaced whenever the record set is
                // refilled.
                Iterator<Optional<Record>> iterator = recordSet.getRecords();

                public boolean hasNext() {
                    try {
                        // Moving on may refill the record set that open entities read from, so any
                        // entity still registered blocks hasNext and, through it, next.
                        if (!entityRegistry.isEmpty()) {
                            throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, "Can't perform check/move to next entity resource keeping previous entities open");
                        }
                        // Batch exhausted: flush writes, possibly shrink the batch, then advance
                        // by the count consumed. Example: startIndex 0 with 5 consumed gives
                        // startIndex 5, and after a reload the next fetch covers 1 record from
                        // index 5.
                        if (!iterator.hasNext()) {
                            flushBufferedWrites();
                            decideNextBatchSize();
                            startIndex = startIndex + noOfEntitiesIterInCurrBatch;
                            // If the range is not available, the exhausted iterator stays in place
                            // and hasNext returns false, with startIndex already advanced.
                            if (recordSet.isGivenRangeAvailable(startIndex, noOfObjects)) {
                                // Pending writes of registered entity sets are persisted, passing
                                // this set, before the new range is fetched.
                                entitySetRegistry.persistEntitySetsIfAny(EntitySetImpl.this);
                                recordSet.fillGivenRange(startIndex, noOfObjects);
                                iterator = recordSet.getRecords();
                                // The fresh batch starts a new count, and a pending reload is
                                // cleared because the data was just fetched.
                                noOfEntitiesIterInCurrBatch = 0;
                                state.setReload(false);
                            }
                        }
                        return iterator.hasNext();
                    } catch (Exception e) {
                        throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION);
                    }
                }

                public Optional<DelugeEntity> next() {
                    // Calling hasNext first brings in the open-entity check and any move to the
                    // next batch.
                    if (hasNext()) {
                        try {
                            // After a reload the record set has been refilled, so the local
                            // iterator has to be recreated over the new records.
                            if (state.reload()) {
                                reload();
                                iterator = recordSet.getRecords();
                            }
                            // Counted before the record is taken, so the entity being handed out
                            // is included; reloadActually steps back by one to refetch it.
                            noOfEntitiesIterInCurrBatch++;
                            Optional<Record> record = iterator.next();
                            // An empty Optional stays empty and registers no entity.
                            return record.map(value -> getEntity(value));
                        } catch (Exception e) {
                            throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, e);
                        }
                    }
                    throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, "No Such Element...");
                }
            };
        } catch (CPAException e) {
            throw e;
        } catch (Exception e) {
            throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_SET_EXCEPTION, e.getMessage(), e);
        }
    }

    @Override
    public int size() {
        // Reports the primary key count of the record set, not the number of records fetched in
        // the current batch.
        return recordSet.pkSize();
    }

    @Override
    public Long getFormId() {
        return recordSet.getRecordStore().getId();
    }

    public DataModerator getDataModerator() {
        return dataModerator;
    }

    public DelugeCacheHolder getDelugeCacheHolder() {
        return delugeCacheHolder;
    }

    public MetaCacheHolder getMetaCacheHolder() {
        return delugeCacheHolder.getMetaCacheHolder();
    }

    public State getState() {
        return state;
    }

    public RecordSet getRecordSet() {
        return recordSet;
    }


    /**
     * Does nothing unless the reload flag is set; registered sets are persisted before the refetch
     * and the flag is cleared afterwards.
     */
    public void reload() throws Exception {
        if (state.reload()) {
            entitySetRegistry.persistEntitySetsIfAny(this);
            reloadActually();
            state.setReload(false);
        }
    }

    /**
     * Unlike reload, this flushes this set's own writes first and refetches even when the reload
     * flag is clear, then has each open entity clear its impacted calculated fields.
     */
    public void reloadAndRecalculate() throws Exception {
        flushBufferedWrites();
        if (state.reload()) {
            entitySetRegistry.persistEntitySetsIfAny(this);
            state.setReload(false);
        }
        reloadActually();

        // partial recalculation
        for (DelugeEntity entity : entityRegistry.getEntities()) {
            ((RegisteredEntity) entity).clearImpactedCalcFields();
        }
    }

    public boolean containsCalcField(String fieldName) {
        return selectedCalcFields.contains(fieldName);
    }

    public EntityRegistry getEntityRegistry() {
        return entityRegistry;
    }

    public EntitySetRegistry getEntitySetRegistry() {
        return entitySetRegistry;
    }

    public void addIntoModifiedForm(Long formId) {
        modifiedForms.add(formId);
    }

    /**
     * Persists the whole record set only when buffered writes are flagged, then clears
     * modifiedForms and the flag so later getModifiedForms calls start empty.
     */
    public void flushBufferedWrites() throws Exception {
        if (state.hasBufferedWrites()) {
            QueryManager.getInstance(CPAEnums.DataContext.DELUGE).persistRecordSet(recordSet);
            modifiedForms.clear();
            state.setBufferedWrites(false);
        }
    }

    /**
     * Every entity handed out is registered, and hasNext and close refuse to proceed until the
     * registry is empty again.
     */
    public DelugeEntity getEntity(Record record) {
        DelugeEntity entity = new RegisteredEntity(record, this);
        entityRegistry.add(entity);
        return entity;
    }

    @Override
    public void close() throws Exception {
        // Open entities block close before anything is flushed.
        if (!entityRegistry.isEmpty()) {
            throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, "Can't close EntitySet keeping entities open...");
        }
        try {
            flushBufferedWrites();
        } finally {
            entitySetRegistry.remove(this);
        }
    }

    public InvolvedForms getSelectedForms() {
        InvolvedForms forms = new InvolvedForms();
        forms.addAll(selectedForms);
        return forms;
    }

    public InvolvedRelations getSelectedRelations() {
        InvolvedRelations relations = new InvolvedRelations();
        relations.addAll(selectedBidirRelations);
        return relations;
    }

    /**
     * Returns null when the read data holds no records for the form; otherwise it returns the
     * primary keys of that form's loaded records.
     */
    public InvolvedRecords getSelectedRecords(Long formId) {

        Map<Long, Record> recordsMap = (Map) recordSet.getRecordSetReadData().getData().get(new FormRecordStore(formId));

        if (recordsMap != null) {
            InvolvedRecords records = new InvolvedRecords();
            records.setFormId(formId);
            records.addAllPKs(recordsMap.keySet());
            return records;
        }
        return null;
    }

    public InvolvedForms getModifiedForms() {
        InvolvedForms forms = new InvolvedForms();
        forms.addAll(modifiedForms);
        return forms;
    }

    /**
     * Example: modifiedForms {A} with A mapped to m1 and m2 yields relations m1 and m2; modified
     * forms without bidirectional lookups add nothing.
     */
    public InvolvedRelations getModifiedRelations() {

        InvolvedRelations relations = new InvolvedRelations();

        for (Long formId : modifiedForms) {
            Iterator<String> values = formVsBiDirRelations.getMulti(formId);
            while (values.hasNext()) {
                relations.add(values.next());
            }
        }

        return relations;
    }

    /**
     * For each field set, walks its relationship path to the form where its fields live, then
     * resolves the fields by component id, by parent and subfield name for compound sets, or by
     * plain name. Errors other than CPARuntimeException are wrapped with a meta lookup message.
     */
    private void fillSelectedComponents(Long formId, List<FormFieldSet> selectFields) {
        try {
            for (FormFieldSet formFieldSet : selectFields) {
                Long endFormId = fillSelectedComponents(formId, formFieldSet.getRelationshipPath());
                // Component ids, when present, are used instead of field names.
                if (formFieldSet.getFormCompIds() != null) {
                    Long[] formCompIds = formFieldSet.getFormCompIds();
                    for (Long formCompId : formCompIds) {
                        ZCFormField zcFormField = getMetaCacheHolder().getFormField(formCompId);
                        fillSelectedComponents(zcFormField);
                    }
                } else if (formFieldSet instanceof CompoundSubFieldSet) {
                    String parentFieldName = ((CompoundSubFieldSet) formFieldSet).getParentFieldName();
                    for (String subFieldName : formFieldSet.getFieldNames()) {
                        ZCFormField zcFormField = getMetaCacheHolder().getFormField(endFormId, parentFieldName, subFieldName);
                        fillSelectedComponents(zcFormField);
                    }
                } else {
                    for (String fieldName : formFieldSet.getFieldNames()) {
                        ZCFormField zcFormField = getMetaCacheHolder().getFormField(endFormId, fieldName);
                        fillSelectedComponents(zcFormField);
                    }
                }
            }
        } catch (Exception ex) {
            if (ex instanceof CPARuntimeException) {
                throw (CPARuntimeException) ex;
            } else {
                throw new CPARuntimeException(ex, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, "Unable to fill selectedComponents as error while getting meta");
            }
        }
    }

    /**
     * Follows the path one hop at a time: each FormRelation names a lookup field on the current
     * form, whose form and any bidirectional mapping table are recorded before moving to the
     * referenced form. Example: A to B to C returns C. A null path returns formId unchanged, and
     * any other relation type throws.
     */
    private Long fillSelectedComponents(Long formId, RelationshipPath relationshipPath) throws Exception {

        Long currentFormId = formId;

        if (relationshipPath != null) {

            Relation[] relations = relationshipPath.getRelations();

            for (Relation relation : relations) {
                if (relation instanceof FormRelation) {
                    ZCFormField zcFormField = getMetaCacheHolder().getFormField(currentFormId, relation.getFieldName());
                    selectedForms.add(zcFormField.getFormId());
                    if (zcFormField.isBidirectionalLookup()) {
                        selectedBidirRelations.add(zcFormField.getMappingTableName());
                        formVsBiDirRelations.putMulti(zcFormField.getFormId(), zcFormField.getMappingTableName());
                    }
                    currentFormId = zcFormField.getRefFormID();
                } else {
                    LOGGER.log(Level.SEVERE, "{0} is not supported in deluge", relation);
                    throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, relation + " is not supported in deluge");
                }
            }
        }
        return currentFormId;
    }

    /**
     * A lookup field records both its own and its referenced form; formula, isZiaField and barcode
     * fields are recorded by label name, and other fields add only their form.
     */
    private void fillSelectedComponents(ZCFormField zcFormField) throws Exception {

        selectedForms.add(zcFormField.getFormId());

        if (zcFormField.isRelatedField()) {
            selectedForms.add(zcFormField.getRefFormID());
            if (zcFormField.isBidirectionalLookup()) {
                selectedBidirRelations.add(zcFormField.getMappingTableName());
                formVsBiDirRelations.putMulti(zcFormField.getFormId(), zcFormField.getMappingTableName());
            }
        } else if (ZCFormFieldUtil.isFormulaField(zcFormField) || zcFormField.isZiaField() || ZCFormFieldUtil.isBarcodeField(zcFormField)) {
            selectedCalcFields.add(ZCFormFieldUtil.getLabelName(zcFormField));
        }
    }

    /**
     * Example: startIndex 10, noOfObjects 5, 3 consumed. With no open entities it refetches 2
     * records from 13; with an open entity it refetches 3 from 12, so the last handed-out record
     * is refreshed too, then rebinds entities. With all 5 consumed and none open, nothing is
     * fetched.
     */
    private void reloadActually() throws Exception {
        if (entityRegistry.isEmpty()) {
            if (noOfObjects - noOfEntitiesIterInCurrBatch > 0) {
                recordSet.fillGivenRange(startIndex + noOfEntitiesIterInCurrBatch, noOfObjects - noOfEntitiesIterInCurrBatch);
            }
        } else {
            // also refetch the currently open entity's record
            recordSet.fillGivenRange(startIndex + noOfEntitiesIterInCurrBatch - 1, noOfObjects - noOfEntitiesIterInCurrBatch + 1);
            refillActiveEntities();
        }
        checkForFrequentReloads();
    }

    /**
     * Each open entity gets the refetched record matching its form and primary key; if the form or
     * key is absent from the read data, it gets a record from getNewRecord instead.
     */
    private void refillActiveEntities() {
        for (DelugeEntity ent : entityRegistry.getEntities()) {
            RegisteredEntity entity = (RegisteredEntity) ent;
            Map<Long, Record> recordMap = (Map) recordSet.getRecordSetReadData().getData().get(new FormRecordStore(entity.getFormId()));

            Record record;

            if (recordMap == null) {
                record = recordSet.getNewRecord(new FormRecordStore(entity.getFormId()));
            } else {
                record = recordMap.get(entity.getPKValue()) == null ? recordSet.getNewRecord(new FormRecordStore(entity.getFormId())) : recordMap.get(entity.getPKValue());
            }
            entity.setRecord(record);
        }
    }

    /**
     * Set on every reload, so after the first one each later batch holds a single record.
     */
    private void checkForFrequentReloads() {
        frequentReloads = true;
    }

    /**
     * Only ever shrinks the batch; nothing here sets noOfObjects back to its starting size.
     */
    private void decideNextBatchSize() {
        if (frequentReloads) {
            noOfObjects = 1;
        }
    }


}
