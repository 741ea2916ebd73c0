/*
 * Wraps one record of an entity set and keeps that set in step with reads and writes. Each read or
 * write first refreshes the owning set, and fails if this entity is closed. Each write then flags
 * other registered sets touched by the changed fields and notes which calculated fields in this
 * form depend on them. It then pushes the record into the set's record set and turns on buffered
 * writes. The deprecated component-id overloads convert ids to field keys or label names and
 * delegate to the newer methods.
 */
package com.zoho.creator.delugecpa;

import com.zoho.creator.cpa.exception.CPAException;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DelugeProcessException;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.datacontract.FieldKey;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.delugecpa.interfaces.DelugeEntitySet;
import com.zoho.creator.delugecpa.process.WriteInvolvedEntities;
import com.zoho.creator.delugecpa.process.WriteOperation;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.HashMap;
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
   * Label names of same-form calculated fields whose operands were written through this entity; it
   * only grows until clearImpactedCalcFields is called.
   */
  private final Set<String> impactedCalcFields = new HashSet<>();

  RegisteredEntity(Record record, DelugeEntitySet entitySet) {
    // Both casts require the set to be an EntitySetImpl and the record a RecordImpl; any other
    // type fails with ClassCastException.
    super(((RecordImpl) record), ((EntitySetImpl) entitySet).getDataModerator(), ((EntitySetImpl) entitySet).getDelugeCacheHolder());
    this.entitySet = (EntitySetImpl) entitySet;
  }

  @Deprecated
  @Override
  public Object getValue(Long formCompId) throws CPAException {
    return getValue(getFieldKey(formCompId));
  }

  @Deprecated
  @Override
  public Iterator<DelugeEntity> getRelatedEntities(Long formCompId, List<SortField> sortFields) throws CPAException {
    return getRelatedEntities(getFieldLabelName(formCompId), sortFields);
  }

  @Deprecated
  @Override
  public void setValue(Map<Long, Object> valueMap) throws CPAException {
    // If two component ids resolve to equal FieldKeys, only the value iterated last survives.
    Map<FieldKey, Object> fieldKeyValueMap = new HashMap<>();
    for (Map.Entry<Long, Object> entry: valueMap.entrySet()) {
      fieldKeyValueMap.put(getFieldKey(entry.getKey()), entry.getValue());
    }
    setValues(fieldKeyValueMap);
  }

  @Deprecated
  @Override
  public void addValues(Long formCompId, List<Object> values) throws CPAException {
    addValues(getFieldLabelName(formCompId), values);
  }

  @Override
  public Object getValue(FieldKey fieldKey) throws CPAException {
    try {
      // Refreshing first makes the read see the set's current state rather than a stale record.
      reloadAndRecalculate(fieldKey);
      return super.getValue(fieldKey);
    }
    catch(CPAException cpae) {
      throw cpae;
    }
    catch (Exception e) {
      throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
    }
  }

  @Override
  public Iterator<DelugeEntity> getRelatedEntities(String fieldName, List<SortField> sortFields) throws CPAException {
    try {
      // The set is reloaded only once, when the iterator is built; hasNext and next never refresh
      // it again.
      reload();
      return new Iterator<DelugeEntity>() {
        final Iterator<Record> iterator = getRecord().getRelatedRecords(fieldName, sortFields);
        @Override
        public boolean hasNext() {
          return iterator.hasNext();
        }

        @Override
        public DelugeEntity next() {
          if(hasNext()) {
            return entitySet.getEntity(iterator.next());
          }
          else {
            throw new CPARuntimeException(CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[]{"No Such Element..."});
          }
        }
      };
    }
    catch(CPAException cpae) {
      throw cpae;
    }
    catch(Exception e) {
      throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
    }
  }

  @Override
  public void setValues(Map<FieldKey, Object> valueMap) throws CPAException {
    try {
      // Order matters: the set is refreshed, other sets are flagged and impacted calc fields are
      // noted before the write, and markUpdate runs after it so the record set receives the new
      // values.
      reload();
      markReload(valueMap.keySet());
      addImpactedCalcFields(valueMap.keySet());
      super.setValues(valueMap);
      markUpdate();
    }
    catch(CPAException cpae) {
      throw cpae;
    }
    catch (Exception e) {
      throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
    }
  }

  @Override
  public void addValues(String fieldName, List<Object> values) throws CPAException {
    try {
      reload();
      markReload(new FieldKey(fieldName));
      addImpactedCalcFields(new FieldKey(fieldName));
      super.addValues(fieldName, values);
      markUpdate();
    }
    catch (CPAException cpae) {
      throw cpae;
    }
    catch (Exception e) {
      throw new DelugeProcessException(DelugeProcessException.InternalErrorCode.ENTITY_EXCEPTION, e.getMessage(), e);
    }
  }

  @Override
  public void close() {
    // Deregistering first keeps the registry from handing out this entity once it is closed.
    entitySet.getEntityRegistry().remove(this);
    super.close();
  }

  void setRecord(Record record) {
    this.record = ((RecordImpl) record);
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

  private void reloadAndRecalculate(FieldKey fieldKey) throws Exception {
    if(closed) {
      throw new IllegalStateException("Trying to access closed entity...");
    }
    // Only top-level fields can force recalculation. For example, after writing an operand of
    // formula field Total, reading Total recalculates, while reading the operand or a subform
    // field only reloads.
    if(fieldKey.getParentLabelName() == null && impactedCalcFields.contains(fieldKey.getLabelName())) {
      entitySet.reloadAndRecalculate();
    }
    else {
      entitySet.reload();
    }
  }

  private void markReload(FieldKey updatedField) {
    // Describes a one-field update of this record, keyed by form id and primary key, so matching
    // entity sets are flagged for reload.
    WriteOperation writeOperation = WriteOperation.update(getFormId(), getPKValue(), updatedField);
    entitySet.getEntitySetRegistry().markReloadEntitySetsIfAny(entitySet, new WriteInvolvedEntities(writeOperation, delugeCacheHolder));
  }

  private void markReload(Set<FieldKey> updatedFields) {
    WriteOperation writeOperation = WriteOperation.update(getFormId(), getPKValue(), updatedFields);
    entitySet.getEntitySetRegistry().markReloadEntitySetsIfAny(entitySet, new WriteInvolvedEntities(writeOperation, delugeCacheHolder));
  }

  private void addImpactedCalcFields(Set<FieldKey> updatedFields) throws Exception {
    for(FieldKey fieldKey: updatedFields) {
      addImpactedCalcFields(fieldKey);
    }
  }

  private void addImpactedCalcFields(FieldKey fieldKey) throws Exception {
    MetaCacheHolder metaCacheHolder = delugeCacheHolder.getMetaCacheHolder();
    Long fieldId;
    if(fieldKey.getParentLabelName() != null) {
      // Subform fields are resolved through their parent label as well as their own label.
      fieldId = metaCacheHolder.getFormField(getFormId(), fieldKey.getParentLabelName(), fieldKey.getLabelName()).getFormComponentId();
    }
    else {
      fieldId = metaCacheHolder.getFormField(getFormId(), fieldKey.getLabelName()).getFormComponentId();
    }

    // Formula, Zia and barcode fields that use this field as an operand are merged into one set,
    // which drops duplicate ids.
    Set<Long> calcCompIds = new HashSet<>(metaCacheHolder.getFormulaFieldsForOperandField(fieldId));
    calcCompIds.addAll(metaCacheHolder.getZiaFieldsForOperandField(fieldId));
    calcCompIds.addAll(metaCacheHolder.getBarcodeFieldsForOperandField(fieldId));

    for(Long calcCompId: calcCompIds) {
      ZCFormField calcField = metaCacheHolder.getFormField(calcCompId);
      String calcFieldName = ZCFormFieldUtil.getLabelName(calcField);
      // Calc fields from other forms, or ones the set does not hold, are skipped.
      if(calcField.getFormId().equals(getFormId()) && entitySet.containsCalcField(calcFieldName)) {
        impactedCalcFields.add(calcFieldName);
      }
    }
  }

  private void markUpdate() throws Exception {
    // Marks the form as modified, stores the changed record in the set's record set, and flags
    // buffered writes on the set's state.
    entitySet.addIntoModifiedForm(record.getFormId());
    entitySet.getRecordSet().updateRecord(record);
    entitySet.getState().setBufferedWrites(true);
  }
}
