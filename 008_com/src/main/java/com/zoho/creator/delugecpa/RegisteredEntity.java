/*
 * Wraps a record held by an entity set so that Deluge code can read and write it. Every access
 * first checks that the entity is open. It then brings the owning set up to date: a plain reload,
 * or a reload with recalculation when the requested field is a calculated field that an earlier
 * write here affected. Each write marks other registered sets for reload and records which
 * calculated fields of this form depend on the changed fields. It then applies the change through
 * the parent class and pushes the record back into the set. Closing removes the entity from its
 * set's registry.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.delugecpa.process.WriteInvolvedEntities;
import com.zoho.creator.delugecpa.process.WriteOperation;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

public class RegisteredEntity extends EntityImpl {
  private static final Logger LOGGER = Logger.getLogger(RegisteredEntity.class.getName());
  private final EntitySetImpl entitySet;
  /**
   * Component ids of calculated fields on this entity's form that the set holds and whose operands
   * were written through this entity; only clearImpactedCalcFields empties it.
   */
  private final Set<Long> impactedCalcFields = new HashSet<>();
  
  RegisteredEntity (
      Record record,DelugeEntitySet entitySet
      ) {
    // Both casts assume the concrete implementations; any other implementation fails here with a
    // ClassCastException.
    super((RecordImpl)record,((EntitySetImpl)entitySet).getDataModerator(),((EntitySetImpl)entitySet).getDelugeCacheHolder());
    this.entitySet = (EntitySetImpl) entitySet;
  }
  
  @Override
  public Object getValue(Long formCompId) throws CPAException {
    try {
      // For example, after setValue changes an operand of formula field F, getValue(F)
      // recalculates the set before reading, while reading any other field only reloads.
      reloadAndRecalculate(formCompId);
      return super.getValue(formCompId);
    } catch (CPAException e) {
      throw e;
    } catch (Exception e) {
      // Other failures are wrapped, including the IllegalStateException thrown for a closed
      // entity.
      throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
    }
  }

  @Override
  public Iterator<DelugeEntity> getRelatedEntities(Long formCompId,List<SortField> sortFields) throws CPAException {
    try {
      // The reload runs once, when the iterator is created, and not again on each call to next.
      reload();
      return new Iterator<DelugeEntity>() {

        final Iterator<Record> iterator = getRecord().getRelatedRecords(formCompId,sortFields);
        
        @Override
        public boolean hasNext() {
          return iterator.hasNext();
        }

        @Override
        public DelugeEntity next() {
          // Calling next on an exhausted iterator throws CPARuntimeException rather than
          // NoSuchElementException.
          if(hasNext()) {
            // Each related record is mapped to the set's entity for that record.
            return entitySet.getEntity(iterator.next());
          }else{
            throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION,
                new Object[]{"No Such Element..."});
          }
        }
      };
    } catch(CPAException e) {
      throw e;
    } catch(Exception e) {
      throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
    }
  }

  @Override
  public void setValue(Map<Long,Object> valueMap) throws CPAException {
    try {
      reload();
      markReload(valueMap.keySet());
      addImpactedCalcFields(valueMap.keySet());
      super.setValue(valueMap);
      // This runs only if super.setValue returns normally. By then the reload marking and
      // impacted-field tracking have already happened.
      markUpdate();
    } catch (CPAException e) {
      throw e;
    } catch (Exception e) {
      throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
    }
  }

  @Override
  public void addValues(Long formCompId,List<Object> values) throws CPAException {
    try {
      reload();
      markReload(formCompId);
      addImpactedCalcFields(formCompId);
      super.addValues(formCompId,values);
      markUpdate();
    } catch (CPAException e) {
      throw e;
    } catch (Exception e) {
      throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
    }
  }

  @Override
  public void close() {
    // The entity leaves the registry before the parent class closes it.
    entitySet.getEntityRegistry().remove(this);
    super.close();
  }

  /**
   * Replaces the record with no closed check and no reload.
   */
  void setRecord (Record record) {
    this.record = (RecordImpl) record;
  }
  
  Long getPKValue() {
    return record.getPKValueAsLong();
  }
  
  void clearImpactedCalcFields() {
    impactedCalcFields.clear();
  }
  
  private void reload() throws Exception {
    if(closed) {
      throw new IllegalStateException("Trying to access closed entity...");
    }
    entitySet.reload();
  }
  
  private void reloadAndRecalculate(Long formCompId) throws Exception {
    if(closed) {
      throw new IllegalStateException("Trying to access closed entity...");
    }
    if(impactedCalcFields.contains(formCompId)) {
      entitySet.reloadAndRecalculate();
    }else {
      entitySet.reload();  
    }
  }
  
  private void markReload(Long updatedFormComp) {
    // Describes the write as an update of this form and primary key for the changed field, and
    // hands it with this set to the registry, which marks any involved sets for reload.
    WriteOperation writeOperation = WriteOperation.update(getFormId(), getPKValue(), updatedFormComp);
    entitySet.getEntitySetRegistry().markReloadEntitySetsIfAny(entitySet, new WriteInvolvedEntities(writeOperation,delugeCacheHolder));
  }
  
  private void markReload(Set<Long> updatedFormComps) {
    WriteOperation writeOperation = WriteOperation.update(getFormId(), getPKValue(), updatedFormComps);
    entitySet.getEntitySetRegistry().markReloadEntitySetsIfAny(entitySet, new WriteInvolvedEntities(writeOperation,delugeCacheHolder));
  }

  private void addImpactedCalcFields(Long updatedFormComp) throws Exception {
    MetaCacheHolder metaCacheHolder = delugeCacheHolder.getMetaCacheHolder();
    // Copying the first lookup into a new set means the other two lookups add into this copy and
    // not into the returned collection, and ids shared between lookups count once.
    Set<Long> calcCompIds = new HashSet<>(metaCacheHolder.getFormulaFieldsForOperandField(updatedFormComp));
    calcCompIds.addAll(metaCacheHolder.getZiaFieldsForOperandField(updatedFormComp));
    calcCompIds.addAll(metaCacheHolder.getBarcodeFieldsForOperandField(updatedFormComp));
    for(Long calcCompId : calcCompIds) {
      ZCFormField calcField = metaCacheHolder.getFormField(calcCompId);
      // Calculated fields on other forms, or not held by this set, are skipped.
      if(calcField.getFormId().equals(getFormId())) {
        if(entitySet.containsCalcField(calcCompId)) {
          impactedCalcFields.add(calcCompId);
        }
      }
    }
  }
  
  private void addImpactedCalcFields(Set<Long> updatedFormComps) throws Exception {
    for(Long updatedFormComp : updatedFormComps) {
      addImpactedCalcFields(updatedFormComp);
    }
  }

  private void markUpdate() throws Exception {
    // Records the form as modified, writes the record back into the set's record set, and flags
    // buffered writes.
    entitySet.addIntoModifiedForm(record.getFormId());
    entitySet.getRecordSet().updateRecord(record);
    entitySet.getState().setBufferedWrites(true);
  }
  
}
