/*
 * Iterates a DelugeRecordSet in batches, starting at five records, and hands out one
 * RegisteredEntity per record. An entity must be closed (removed from entityRegistry) before the
 * iterator may move on. At the end of each batch, buffered writes are flushed, other registered
 * entity sets are persisted, and the next range is loaded. When state marks the set for reload,
 * the current batch is refetched from the current position and open entities get their records
 * again. The constructor records which forms, bidirectional relation tables and calculated fields
 * the select fields touch. The Involved* getters report these, along with the forms written since
 * the last flush.
 */
package com.zoho.creator.delugecpa;

import com.zoho.commons.ds.collection.ValueMap;
import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.field.FormFieldSet;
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
import java.util.logging.Logger;

public class EntitySetImpl implements DelugeEntitySet {
  private static final Logger LOGGER = Logger.getLogger(EntitySetImpl.class.getName());
  private DelugeRecordSet recordSet;
  /**
   * Forms reached by the select fields, either directly, through relationship paths, or as lookup
   * targets.
   */
  private Set<Long> selectedForms = new HashSet<Long>();
  private Set<String> selectedBidirRelations = new HashSet<String>();
  /**
   * Maps the form that owns a bidirectional lookup field to its mapping table names, so
   * getModifiedRelations can find the relations of modified forms.
   */
  private ValueMap<Long,String> formVsBiDirRelations = new  ValueMap<Long,String>();
  /**
   * Formula, Zia and barcode fields among the selections; containsCalcField answers from this set.
   */
  private Set<Long> selectedCalcFields = new HashSet<Long>(); 
  /**
   * Forms written since the last flush; flushBufferedWrites clears it.
   */
  private Set<Long> modifiedForms = new HashSet<Long>();
  private EntitySetRegistry entitySetRegistry;   // to register when crossing batch state
  private EntityRegistry entityRegistry = new EntityRegistry(); //to register opened entities
  private State state = new State();
  /**
   * Absolute offset of the current batch in the result; noOfObjects is the batch size, and
   * noOfEntitiesIterInCurrBatch counts entities handed out from that batch.
   */
  private int startIndex = 0;
  private int noOfObjects = 5;
  private int noOfEntitiesIterInCurrBatch;
  private boolean iteratorGiven;
  private boolean frequentReloads;
  
  private final DelugeCacheHolder delugeCacheHolder;

  private final DataModerator dataModerator;
  
  /**
   * Components are collected before the first range [0, 5) is loaded, and the set registers itself
   * so that other sets can persist it when they cross a batch.
   */
  public EntitySetImpl(EntityQuery entityQuery, EntitySetRegistry entitySetRegistry, DelugeCacheHolder delugeCacheHolder, DataModerator dataModerator) throws Exception
  {
    this.delugeCacheHolder = delugeCacheHolder;
    this.dataModerator = dataModerator;
    this.entitySetRegistry = entitySetRegistry;
    
    fillSelectedComponents(entityQuery.getSelectFields());
    
    entityQuery.setRange(Range.getInstance(startIndex, noOfObjects));
    recordSet = ReadHelper.getRecordSet(entityQuery, this.delugeCacheHolder, this.dataModerator);
    this.entitySetRegistry.add(this);
  }

  @Override
  public Iterator<Optional<DelugeEntity>> getEntities() throws CPAException
  {
    try {
      // A second call throws, and since the plain Exception is caught below, it reaches the caller
      // as a DelugeProcessException.
      if (iteratorGiven) {
        throw new Exception("Only one iterator is allowed for DelugeRecordSet");
      }
      iteratorGiven = true;
      return new Iterator<Optional<DelugeEntity>>(){
        Iterator<Optional<Record>> iterator = recordSet.getRecords();
    
        @Override
        public boolean hasNext() {
          try {
            // Moving on is refused while any entity from this set is still open, and next goes
            // through here too.
            if (!entityRegistry.isEmpty()) {
              throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[] {"Can't perform check/move to next entity resource keeping previous entities open"});
            }
            if (!iterator.hasNext()) {
              // At a batch boundary, writes are flushed first and the batch size is decided before
              // startIndex moves, e.g. start 0 with 5 iterated moves to 5 and the range 5..9 is
              // requested.
              flushBufferedWrites();
              decideNextBatchSize();
              startIndex = startIndex + noOfEntitiesIterInCurrBatch;
              if (recordSet.isGivenRangeAvailable(startIndex, noOfObjects)) {
                // Other registered sets are persisted before this set's new range is read, so the
                // read sees their writes.
                entitySetRegistry.persistEntitySetsIfAny(EntitySetImpl.this);
                recordSet.fillGivenRange(startIndex, noOfObjects);
                iterator = recordSet.getRecords();
                noOfEntitiesIterInCurrBatch = 0;
                // A fresh batch is already current, so any pending reload flag is dropped.
                state.setReload(false);
              }
            }
            return iterator.hasNext();
          } catch (Exception e) {
            throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[0]);
          }
        }
    
        @Override
        public Optional<DelugeEntity> next() {
          if (hasNext()) {
            try {

              // A pending reload refetches the rest of the current batch before the next record is
              // taken, so it reflects writes made through earlier entities.
              if (state.reload()) {
                reload();
              }
              noOfEntitiesIterInCurrBatch++;
              Optional<Record> record = iterator.next();
              // Empty optionals pass through as empty; present records are wrapped and registered
              // as open entities.
              return record.map(value -> getEntity(value));
            } catch (Exception e) {
              throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[] {e});
            }
          }
          throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[] {"No Such Element..."});
        }

      };
    } catch (CPAException e) {
      throw e;
    } catch (Exception e) {
      throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_SET_EXCEPTION, e.getMessage(), e);
    }
  }

  @Override
  public int size()
  {
    // Counts primary keys in the record set, which can differ from the number of entities
    // iterated.
    return recordSet.pkSize();
  }

  
  @Override
  public Long getFormId()
  {
    return recordSet.getRecordStore().getId();
  }


  public DataModerator getDataModerator() {
    return dataModerator;
  }

  public DelugeCacheHolder getDelugeCacheHolder()
  {
    return delugeCacheHolder;
  }
  
  public MetaCacheHolder getMetaCacheHolder() {
    return delugeCacheHolder.getMetaCacheHolder();
  }  


  public State getState()
  {
    return state;
  }
  
  public RecordSet getRecordSet() {
    return recordSet;
  }
  
  public void reload() throws Exception
  {
    // Acts only when a reload is pending: other sets are persisted first, then the current batch
    // is refetched and the flag is cleared.
    if (state.reload()) { 
      entitySetRegistry.persistEntitySetsIfAny(this);
      reloadActually();
      state.setReload(false);
    }
  }

  public void reloadAndRecalculate() throws Exception
  {
    // Unlike reload, this always refetches; it flushes this set's writes first and then clears
    // impacted calculated fields on every open entity so they are read afresh.
    flushBufferedWrites();
    if (state.reload()) {
      entitySetRegistry.persistEntitySetsIfAny(this);
      state.setReload(false);
    }
    reloadActually();
    
    for (DelugeEntity entity : entityRegistry.getEntities()) {
      ((RegisteredEntity)entity).clearImpactedCalcFields();
    }
  }

  public boolean containsCalcField(Long formCompId)
  {
    return selectedCalcFields.contains(formCompId);
  }

  public EntityRegistry getEntityRegistry()
  {
    return entityRegistry;
  }

  public EntitySetRegistry getEntitySetRegistry()
  {
    return entitySetRegistry;
  }

  public void addIntoModifiedForm(Long formId)
  {
    modifiedForms.add(formId);
  }
  
  public void flushBufferedWrites() throws Exception
  {
    // Persists the whole record set in the Deluge data context only when writes are buffered, then
    // resets the modified-forms tracking.
    if (state.hasBufferedWrites()) {
      QueryManager.getInstance(CPAEnums.DataContext.DELUGE).persistRecordSet(recordSet);
      modifiedForms.clear();
      state.setBufferedWrites(false);
    }
  }
  
  public DelugeEntity getEntity(Record record)
  {
    // Every entity handed out is registered; it must leave entityRegistry before iteration can
    // continue or the set can close.
    DelugeEntity entity = new RegisteredEntity(record, this);
    entityRegistry.add(entity);
    return entity;
  }


  @Override
  public void close() throws Exception
  {
    // Closing with open entities is refused before any flush is attempted.
    if (!entityRegistry.isEmpty()) {
      throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[] {"Can't close EntitySet keeping entities open..."});
    }
    try {
      flushBufferedWrites();
    } finally {
      // Unregisters even when the flush throws, so other sets stop trying to persist this one.
      this.entitySetRegistry.remove(this);
    }
  }

  public InvolvedForms getSelectedForms()
  {
    InvolvedForms forms = new InvolvedForms();
    forms.addAll(selectedForms);
    return forms;
  }

  public InvolvedRelations getSelectedRelations()
  {
    InvolvedRelations relations = new InvolvedRelations() ;
    relations.addAll(selectedBidirRelations);
    return relations;
  }

  public InvolvedRecords getSelectedRecords(Long formId)
  {
    // Looks up this form's loaded records by store; null is returned when the form has no records
    // in the current data.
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
  
  public InvolvedRelations getModifiedRelations()
  {
  	InvolvedRelations relations =  new InvolvedRelations();
  	// Collects the bidirectional mapping tables of every form written since the last flush; forms
  	// without any give an empty iterator.
  	for(Long formId :modifiedForms){
  		Iterator<String> values = formVsBiDirRelations.getMulti(formId);
  		while(values.hasNext()){
  			relations.add(values.next());
  		}
  	}
  	return relations;
  }
  
  private void fillSelectedComponents(List<FormFieldSet> selectFields)
  {
    ZCFormField formField = null;
    try {
      for (FormFieldSet fieldSet : selectFields) {
        // Each field on a relationship path adds its form, and a bidirectional lookup on the path
        // also adds its mapping table.
        if (fieldSet.getRelationshipPath() != null) {
          Long[] pathCompIds = fieldSet.getRelationshipPath().getPathCompIds();
          for (Long pathCompId : pathCompIds) {
            formField = getMetaCacheHolder().getFormField(pathCompId);
            selectedForms.add(formField.getFormId());
            if (formField.isBidirectionalLookup()) {
              selectedBidirRelations.add(formField.getMappingTableName());
              formVsBiDirRelations.putMulti(formField.getFormId(),formField.getMappingTableName());
            }
          }
        }
        Long[] formCompIds = fieldSet.getFormCompIds();
        for (Long formCompId : formCompIds) {
          formField = getMetaCacheHolder().getFormField(formCompId);
          selectedForms.add(formField.getFormId());

          // A lookup adds both its own form and the referenced form; formula, Zia and barcode
          // fields are instead recorded as calculated fields.
          if (formField.isRelatedField()) {
            selectedForms.add(formField.getRefFormID());
            if (formField.isBidirectionalLookup()) {
              selectedBidirRelations.add(formField.getMappingTableName());
              formVsBiDirRelations.putMulti(formField.getFormId(),formField.getMappingTableName());
            }
          } else if (formField.isFormulaField() || formField.isZiaField() || ZCFormFieldUtil.isBarcodeField(formField)) {
            selectedCalcFields.add(formCompId);
          }
        }
      }
    } catch (Exception ex) {

      // A metadata lookup failure aborts construction of the entity set.
      throw new CPARuntimeException(ex, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION,new Object[] {"Unable to fill selectedComponents as error while getting meta"});
    }
  }

  private void reloadActually() throws Exception
  {
    // With no open entity, the fetch resumes right after the last one handed out, e.g. start 0,
    // size 5, 2 iterated fetches from 2 for 3 records.
    if (entityRegistry.isEmpty()) {
      recordSet.fillGivenRange(startIndex + noOfEntitiesIterInCurrBatch, noOfObjects - noOfEntitiesIterInCurrBatch);
    } else {
      // step back one position so the currently open entity's record is fetched again
      recordSet.fillGivenRange(startIndex + noOfEntitiesIterInCurrBatch - 1, noOfObjects - noOfEntitiesIterInCurrBatch + 1);
      refillActiveEntities();
    }
    // Any reload sets the flag, after which later batches shrink to a single record.
    checkForFrequentReloads();
  }
  
  private void refillActiveEntities()
  {
    Record record = null;
    for (DelugeEntity ent : entityRegistry.getEntities()) {
      RegisteredEntity entity = (RegisteredEntity)ent;
      Map<Long, Record> recordMap = (Map) recordSet.getRecordSetReadData().getData().get(new FormRecordStore(entity.getFormId()));
      if (recordMap == null) {
        record = Record.getInstance(new FormRecordStore(entity.getFormId()));
      } else {
        // A form or primary key that is missing from the refetched data gives the entity an empty
        // record for its form instead of null.
        record = (recordMap.get(entity.getPKValue())) == null ? Record.getInstance(new FormRecordStore(entity.getFormId())) : recordMap.get(entity.getPKValue());
      }
      entity.setRecord(record);
    }
  }
  
  private void checkForFrequentReloads()
  {
    frequentReloads = true;
  }
  
  private void decideNextBatchSize()
  {
    // Once any reload has happened, every later batch holds one record, which keeps later reloads
    // small.
    if (frequentReloads) { 
      noOfObjects = 1;
    }
  }
}
