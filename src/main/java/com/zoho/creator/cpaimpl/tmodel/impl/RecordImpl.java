/*
 * Holds one record's loaded values, primary key and state, and layers pending edits in a
 * RecordMutation over the values loaded through its RecordSetImpl. Reads of single- and
 * multi-valued related fields first check whether the mutation touches the field. If it does not,
 * they use the existing-value hooks that subclasses implement; if it does, they merge SET, ADD and
 * REMOVE edits over the existing values. The edit helpers fold new values into a pending SET list,
 * and a SET drops pending ADD and REMOVE edits. getNestedInsertableRecords walks new related
 * records reachable from the mutation, and RelatedRecComp orders related records by sort fields.
 * Nulls are stored as CPAConstants.NULL_VALUE so an explicit null differs from a missing entry,
 * and the getAltered methods turn the marker back into null.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.clib.ValueMap;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormJoinRelatedField;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums.RecordState;
import com.zoho.creator.cpa.util.CPAEnums.WriteOperation;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordMutation.MultiValuedMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordMutation.OperationType;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class RecordImpl implements Record {
   private static final long      serialVersionUID = 1L;
   private static final Logger   LOGGER           = Logger.getLogger(RecordImpl.class.getName());

   /**
    * Null for records built with the store-only constructor; the relation readers then return null
    * or an empty result.
    */
   protected RecordSetImpl        recordSet;
   /**
    * A Long for loaded records; getPKValueAsLong yields null for any other type, including the
    * holder given to new records.
    */
   private Object                       pkValue;
   protected RecordStore         recordStore;

   /**
    * Maps field id to basic value; a null value is kept as NULL_VALUE so that "set to null" is not
    * confused with "never set".
    */
   protected Map<Long, Object>    valueMap   = new HashMap<Long, Object>();
   /**
    * Created on the first setExpValue call, so readers must allow for a null map.
    */
   private Map<String, Object>          expressionValueMap;
   private RecordState                  recordType;
   /**
    * Stays NO_OPERATION until a caller marks the record; RelatedRecComp and
    * getRelatedInsertableRecords treat any other value as pending work.
    */
   private WriteOperation               writeOperation  = WriteOperation.NO_OPERATION;

   /**
    * Null until the first edit or getNotNullMutation call; readers treat a null mutation as "no
    * pending edits".
    */
   protected RecordMutation       mutation;

   // ~ Constructors
   // ///////////////////////////////////////////////////////////////////////////////////////////////
   public RecordImpl(RecordSetImpl recordSetImpl, RecordStore record) {
      // A record loaded through a record set counts as existing; pkValue stays null until
      // setPKValue is called.
      this.recordSet = recordSetImpl;
      this.recordStore = record;
      this.markAsExistingRecord();
   }

   /**
    * Builds an unsaved record that belongs to no record set.
    */
   public RecordImpl(RecordStore record) {
      this.recordSet = null;
      this.recordStore = record;
      this.markAsNewRecord();

      // UniqueValueHolder does not override equals or hashCode, so equality is by identity: two
      // unsaved records of the same store never compare equal and land in different hash buckets.
      this.pkValue = new UniqueValueHolder();
   }

   // ~ Private Class
   // ///////////////////////////////////////////////////////////////////////////////////////////////
   private class UniqueValueHolder {
      @Override
      public String toString() {
         // Only this text shows up in toString output while the record has no real key.
         return "UniqueValueHolder[No value]";
      }
   }

   // ~ General Methods to manipulate value
   // ////////////////////////////////////////////////////////////////////////
   public void setBasicValue(Long fieldId, Object value) {
      // Storing the marker instead of null lets valueMap.get tell an explicit null (marker) from a
      // field that was never set (null).
      if (value == null) {
         value = CPAConstants.NULL_VALUE;
      }
      valueMap.put(fieldId, value);
   }

   public Object getBasicValue(Long fieldId) {
      return valueMap.get(fieldId);
   }

   public Object getAlteredBasicValue(Long fieldId) {
      // Turns the marker back into null; a missing field also gives null, so use getBasicValue
      // when the two must be told apart.
      Object value = getBasicValue(fieldId);
      if (value == CPAConstants.NULL_VALUE) {
         value = null;
      }
      return value;
   }

   public Map<Long, Object> getValueMap() {
      // Returns the live map, so changes made by callers write straight into this record.
      return valueMap;
   }

   public Object getSSFieldValue(Long fieldId) {
      // Without a record set there is no relation data to read.
      if (recordSet == null) {
         return null;
      }
      // For a new record getPKValueAsLong gives null, so the record set is asked with a null
      // parent key.
      return recordSet.getRelatedParentKey(fieldId, getPKValueAsLong());
   }

   public Object getSSFieldValue(JoinField joinField) {
      return getSSFieldValue(joinField.getFieldId());
   }

   public Long getAlteredSSFieldValue(Long fieldId) {
      Object value = getSSFieldValue(fieldId);
      if (value == CPAConstants.NULL_VALUE) {
         value = null;
      }

      // The cast requires the record set to hold Long parent keys; any other non-null type throws
      // ClassCastException.
      return (Long) value;
   }

   public Iterator<Object> getMSFieldValues(Long fieldId) {
      // The emptiness check runs first, so a missing record set or an empty relation both give an
      // empty iterator instead of reaching getRelatedParentKeys.
      if (recordSet == null || recordSet.isEmptyMVDirectRelation(fieldId, getPKValueAsLong())) {
         return Collections.emptyIterator();
      }

      return recordSet.getRelatedParentKeys(fieldId, getPKValueAsLong());
   }

   @SuppressWarnings("unchecked")
   public Iterator<Long> getMSFieldValues(JoinField joinField) {
      // The related parent keys are record ids (Long).
      return (Iterator<Long>) (Iterator<?>) getMSFieldValues(joinField.getFieldId());
   }

   public Iterator<Object> getOrderedMSFieldValues(Long fieldId) {
      if (recordSet == null || recordSet.isEmptyMVDirectRelation(fieldId, getPKValueAsLong())) {
         return Collections.emptyIterator();
      }

      // The TreeSet sorts by natural order and drops duplicates: keys 7, 3, 7 come back as 3, 7.
      // The keys must be mutually Comparable, or ClassCastException is thrown.
      Set<Object> valueSet = new TreeSet<Object>();
      Iterator<Object> valueIter = recordSet.getRelatedParentKeys(fieldId, getPKValueAsLong());
      while (valueIter.hasNext()) {
         valueSet.add(valueIter.next());
      }
      return valueSet.iterator();
   }

   public boolean hasNoSSFieldValue(Long fieldId) {
      // A NULL_VALUE marker from the record set counts as a value here; only a real null (no
      // record set or no entry) returns true.
      return getSSFieldValue(fieldId) == null;
   }

   public boolean hasRelIndex(Long fieldId) {
      // Needs a record set; for a record without one this throws NullPointerException.
      return recordSet.hasRelIndex(fieldId);
   }
   
   public void setExpValue(String alias, Object value) {
      // Allocates the expression map on first use.
      if (null == this.expressionValueMap) {
         this.expressionValueMap = new HashMap<String, Object>();
      }
      // Same null marker rule as setBasicValue.
      if (value == null) {
         value = CPAConstants.NULL_VALUE;
      }
      this.expressionValueMap.put(alias, value);
   }

   public Object getExpVal(String alias) {
      // No expression has been set yet.
      if (this.expressionValueMap == null) {
         return null;
      }
      return this.expressionValueMap.get(alias);
   }

   public Object getAlteredExpValue(String alias) {
      // Both an absent alias and an explicit null give null here.
      Object value = getExpVal(alias);
      if (value == CPAConstants.NULL_VALUE) {
         value = null;
      }
      return value;
   }

   // ~ Abstract Methods from Record [getValue(Field), getRelatedRecord..]
   // ////////////////////////////////////////////////////////////////
   /**
    * Get the Object value. If relatedRecord , the related record id of this record is returned.
    * 
    * @param fid
    * @return Object or Long
    */
   public abstract Object getValue(Long fid) throws Exception;

   /**
    * Get the Object value. If relatedRecord , the related record id of this record is returned.
    *
    * @param fieldName
    * @return Object or Long
    */
   public abstract Object get(String fieldName) throws Exception;

   /**
    * returns the value as lookup id or end node field value for related field path
    *
    * @param relation
    * @return Object or Long
    */
   public abstract Object get(Relation relation) throws Exception;
   
   public abstract Object getFormattedValue(Long fieldId) throws Exception;

   public abstract Object getDisplayValue(Long fieldId) throws Exception;

   public Record getRelatedRecord(Long fieldId) throws Exception {
      // Returns the first related record or null; with several records the result depends on the
      // iterator order given by the subclass.
      Iterator<Record> iter = getRelatedRecords(fieldId);
      return iter.hasNext() ? iter.next() : null;
   }

   public Record getRelatedRecord(String fieldName) throws Exception {
      Iterator<Record> iter = getRelatedRecords(fieldName);
      return iter.hasNext() ? iter.next() : null;
   }

   public Record getRelatedRecord(Relation relation) throws Exception {
      Iterator<Record> iter = getRelatedRecords(relation);
      return iter.hasNext() ? iter.next() : null;
   }

   public Iterator<Record> getRelatedRecords(Long fieldId) throws Exception {
      // Passing null sort fields asks for the related records without sorting.
      return getRelatedRecords(fieldId, null);
   }

   public abstract Iterator<Record> getRelatedRecords(Long fieldId, List<SortField> sortFields) throws DataValidationException, Exception;

   public Object getExpressionValue(String expressionalias) {
      // Callers cannot tell a missing alias from one set to null through this method.
      return getAlteredExpValue(expressionalias);
   }

   public Iterator<Record> getRelatedRecords(String fieldName) throws Exception {
      return getRelatedRecords(fieldName, null);
   }

   public abstract Iterator<Record> getRelatedRecords(String fieldName, List<SortField> sortFields) throws DataValidationException, Exception;

   public Iterator<Record> getRelatedRecords(Relation relation) throws Exception {
      return getRelatedRecords(relation, null);
   }

   public abstract Iterator<Record> getRelatedRecords(Relation relation, List<SortField> sortFields) throws Exception;

   // ~ General getter setter
   // ////////////////////////////////////////////////////////////////////////
   protected RecordSetDataFormatter getDataFormatter() {
      // Requires a record set; on a record without one this throws NullPointerException.
      return this.recordSet.getDataFormatter();
   }

   public RecordSetImpl getRecordSet() {
      return recordSet;
   }

   public void setRecordSet(RecordSetImpl recordSet) {
      this.recordSet = recordSet;
   }

   public void setPKValue(Object pkValue) {
      this.pkValue = pkValue;
   }

   public Object getPKValue() {
      return this.pkValue;
   }

   public Long getPKValueAsLong() {
      // Any non-Long key, such as the holder of a new record, gives null.
      if (this.pkValue instanceof Long) {
         return (Long) this.pkValue;
      }
      return null;
   }

   @Deprecated
   public Long getFormId() {
      return this.recordStore.getId();
   }

   public RecordStore getRecordStore() {
      return this.recordStore;
   }

   public void setWriteOperation(WriteOperation writeOp) {
      this.writeOperation = writeOp;
   }

   public WriteOperation getWriteOperation() {
      return this.writeOperation;
   }

   public void setRecordState(RecordState recordType) {
      this.recordType = recordType;
   }

   public RecordState getRecordState() {
      return this.recordType;
   }

   public boolean isExistingRecord() {
      // The state checks compare against recordType, which the constructors set and the mark
      // methods or setRecordState change.
      return this.recordType.equals(RecordState.EXISTING);
   }

   public boolean isNewRecord() {
      return this.recordType.equals(RecordState.NEW);
   }

   public boolean isDeletedRecord() {
      return this.recordType.equals(RecordState.DELETED);
   }

   public void markAsExistingRecord() {
      this.recordType = RecordState.EXISTING;
   }

   public void markAsNewRecord() {
      this.recordType = RecordState.NEW;
   }

   public void markAsDeletedRecord() {
      this.recordType = RecordState.DELETED;
   }

   // ~ General Mutation methods
   // ////////////////////////////////////////////////////////////////////////////////

   public void setMutation(RecordMutation mutation) {
      this.mutation = mutation;
   }

   public RecordMutation getMutation() {
      return this.mutation;
   }

   public RecordMutation getNotNullMutation() {
      // Creates an empty mutation on first use. After that, the mutation == null shortcuts in the
      // readers no longer apply, even though nothing was edited.
      if (this.mutation == null) {
         this.setMutation(new RecordMutation());
      }
      return mutation;
   }

   public boolean isConditionMatched(String conditionName) throws Exception {
      // An unregistered condition name is logged and rejected with DataValidationException instead
      // of being treated as unmatched.
      if (!recordSet.getConditionNames().contains(conditionName)) {
         LOGGER.log(Level.SEVERE, "Given Condition Name {0} was not added the in the recordSet", new Object[] { conditionName });
         throw new DataValidationException("Given Condition Name was not added the in the recordSet. Given RecordStoreID :" + this.recordStore.getId());
      }

      Set<Long> pks = recordSet.getConditionPKs(conditionName);
      // Membership is tested with the raw pkValue; a new record's holder never equals a Long, so
      // the result is false.
      return pks.contains(pkValue);
   }

   @SuppressWarnings("unchecked")
   public abstract Integer getCommentCount() throws Exception;

   @SuppressWarnings("unchecked")
   protected Object getExistingSSChildRelatedValue(RecordStore refRecordStore, JoinField joinField) throws Exception {
      if (recordSet == null) {
         // Without a record set there are no existing child relations.
         return null;
      }

      Long fieldId = joinField.getFieldId();
      // Looks up the key of the record whose join field points at this record, using this record's
      // pk as the parent key.
      Object childKey = recordSet.getRelatedChildKey(fieldId, getPKValueAsLong());

      // A Long key names a loaded child record; its master key for the join is returned, or null
      // if that record is not in the record set.
      if (childKey instanceof Long) {
         Long childRecordPk = (Long) childKey;
         Record record = recordSet.getRecordByKey(refRecordStore, childRecordPk);
         if (record != null) {
            return ((RecordImpl) record).getMasterKey(joinField);
         }
         return null;
      }
      // The marker means the relation is empty; any other non-Long key is returned unchanged.
      if (childKey.equals(CPAConstants.NULL_VALUE)) {
         childKey = null;
      }

      return childKey;
   }

   @SuppressWarnings("unchecked")
   protected List<Object> getExistingMSChildRelValues(RecordStore refRecordStore, JoinField joinField) throws Exception {
      if (recordSet == null) {
         return null;
      }

      Long fieldId = joinField.getFieldId();
      Long parentPk = this.getPKValueAsLong();
      // Keys of all records that reference this record through the join field.
      Iterator<Object> childKeys = recordSet.getRelatedChildKeys(fieldId, parentPk);

      // Null is returned both when there is no record set and when there are no child keys, never
      // an empty list.
      if (childKeys.hasNext()) {
         List<Record> records = recordSet.getRecordsByKeys(refRecordStore, childKeys);
         List<Object> refValues = new ArrayList<Object>();
         for (Record record : records) {
            // Each child record's master key, in the order getRecordsByKeys returns the records.
            refValues.add(((RecordImpl) record).getMasterKey(joinField));
         }

         return refValues;
      }

      return null;
   }

   public abstract Object getSSRelatedValue(JoinField joinField) throws Exception;

   public Object getAlteredSSRelatedValue(JoinField joinField) throws Exception {
      Object value = getSSRelatedValue(joinField);
      // Same marker-to-null rule as the other getAltered methods.
      if (value == CPAConstants.NULL_VALUE) {
         value = null;
      }

      return value;
   }

   @SuppressWarnings("unchecked")
   public List<Object> getMSRelatedValues(JoinField joinField) throws Exception {
      // With no pending edit for this field, the stored values are returned as they are.
      if (mutation == null || !mutation.isMultiSelectRelatedFieldMutated(joinField)) {
         return this.getExistingMSRelatedValues(joinField);
      }

      // A pending SET replaces the existing values completely.
      List<Object> setValues = getMutatedMSRelatedValues(OperationType.SET, joinField);
      if (setValues != null) {
         return setValues;
      }

      // Otherwise the result is existing minus REMOVE plus ADD. Example: existing [1, 2, 3],
      // REMOVE [2], ADD [3, 4] gives [1, 3, 4]; 3 is not added twice.
      List<Object> refValues = this.getExistingMSRelatedValues(joinField);
      if (refValues != null) {
         // Copies the list so the merge never changes the list that the existing-value hook
         // returned.
         refValues = new ArrayList<Object>(refValues);
         List<Object> removeValues = getMutatedMSRelatedValues(OperationType.REMOVE, joinField);
         if (removeValues != null && !refValues.isEmpty()) {
            refValues.removeIf(removeValues::contains);
         }
         List<Object> addValues = getMutatedMSRelatedValues(OperationType.ADD, joinField);
         if (addValues != null) {
            // When the existing list is empty, ADD values are appended without a duplicate check;
            // otherwise non-null values already present are skipped and nulls are always appended.
            if (refValues.isEmpty()) {
               refValues.addAll(addValues);
            } else {
               for (Object value : addValues) {
                  if (value != null && refValues.contains(value)) {
                     continue;
                  }
                  refValues.add(value);
               }
            }
         }

         return refValues;
      }

      // There are no existing values, so the result is the ADD values alone, or null if there are
      // none.
      return getMutatedMSRelatedValues(OperationType.ADD, joinField);
   }

   @SuppressWarnings("unchecked")
   public Object getAlteredMSRelatedValues(JoinField joinField) throws Exception {
      List<Object> values = getMSRelatedValues(joinField);
      // An empty list is reported as null as well.
      if (values == null || values.isEmpty()) {
         return null;
      }
      return values;
   }

   protected abstract Object getExistingSSRelatedValue(JoinField joinField) throws Exception;

   
   @SuppressWarnings("unchecked")
   protected abstract List<Object> getExistingMSRelatedValues(JoinField joinField) throws Exception;

   protected Object getMutatedSSRelatedValue(JoinField joinField) throws Exception {
      // Needs a non-null mutation; callers check isSingleSelectFieldMutated first. A Record value
      // is turned into the key the join stores.
      Object value = mutation.getSSFieldValue(joinField);
      if (value instanceof Record) {
         return ((RecordImpl) value).getMasterKey(joinField);
      }

      return value;
   }

   private List<Object> getMutatedMSRelatedValues(OperationType operationType, JoinField joinField) throws Exception {
      // Returns null when the operation holds no values for the field, so callers can tell "no
      // edit" from an edit that left an empty list.
      List<Object> refValues = new ArrayList<Object>();

      Iterator<Object> setValues = mutation.getMSFieldValues(operationType, joinField);
      if (setValues.hasNext()) {
         while (setValues.hasNext()) {
            Object value = setValues.next();
            // A NULL_VALUE entry ends the list, and later entries are ignored. Example: [record r,
            // 5, NULL_VALUE, 9] gives [master key of r, 5].
            if (value.equals(CPAConstants.NULL_VALUE)) {
               break;
            }
            Object refValue;
            // Pending values may be Record objects or plain keys; records are turned into their
            // master key so both forms compare alike.
            if (value instanceof Record) {
               refValue = ((RecordImpl) value).getMasterKey(joinField);
            } else {
               refValue = value;
            }
            refValues.add(refValue);
         }
      } else {
         return null;
      }
      return refValues;
   }

   // ~ Util method
   // /////////////////////////////////////////////////////////////////////////////////
   
   protected Record getExistingSSChildRelatedRecord(RecordStore refRecordStore, Long fieldId) {
      // Without a record set there is no child relation to follow.
      if (recordSet == null) {
         return null;
      }

      Object childKey = recordSet.getRelatedChildKey(fieldId, getPKValueAsLong());

      // Only a Long key is resolved to a record; the NULL_VALUE marker or any other key gives
      // null.
      if (childKey instanceof Long) {
         Long childRecordPk = (Long) childKey;
         return recordSet.getRecordByKey(refRecordStore, childRecordPk);
      }

      return null;
   }

   protected List<Record> getExistingMSChildRelatedRecords(RecordStore refRecordStore, Long fieldId, List<SortField> sortFields) throws Exception {
      // Returns null without a record set and an empty list when no child keys exist.
      if (recordSet == null) {
         return null;
      }

      Long parentPk = this.getPKValueAsLong();
      Iterator<Object> childKeys = recordSet.getRelatedChildKeys(fieldId, parentPk);

      if (childKeys.hasNext()) {
         List<Record> records = recordSet.getRecordsByKeys(refRecordStore, childKeys);
         // Sorts only when sort fields are given. Each field is validated against refRecordStore
         // first, so an invalid field throws before any sorting.
         if (sortFields != null && !sortFields.isEmpty()) {
            List<Record> recordList = new ArrayList<Record>(records);
            for (SortField sortField : sortFields) {
               CPAValidator.getInstance().validateRelatedSortField(sortField.getField(), refRecordStore);
            }
            // Sorting is skipped when the first child record's record set reports
            // isFreshRecordSet; only the first record is checked.
            if (!((RecordImpl) recordList.get(0)).getRecordSet().isFreshRecordSet()) {
               recordList.sort(new RelatedRecComp(sortFields));
            }
            return recordList;
         }
         return records;
      }

      return Collections.emptyList();
   }

   /**
    * @param joinField
    * @return null if there is no record.
    * @throws Exception
    */
   public Record getSSRelatedRecord(JoinField joinField)   throws Exception {
      // With no pending edit, the stored related record is returned. Otherwise the mutated value
      // is used, and it gives null when the pending value is a plain key rather than a Record.
      if (mutation == null || !mutation.isSingleSelectFieldMutated(joinField)) {
         return this.getExistingSSRecord(joinField.getFieldId());
      }
      return getMutatedSSRecord(joinField);
   }

   @SuppressWarnings("unchecked")
   public List<Record> getMSRelatedRecords(JoinField joinField, List<SortField> sortFields) throws Exception {
      List<Record> records;
      if (mutation == null || !mutation.isMultiSelectRelatedFieldMutated(joinField)) {
         // No pending edit for this field: the stored related records are used.
         records = this.getExistingMSRecords(joinField.getFieldId());
      } else {
         // getMutatedMSRecords returns an empty list when SET holds no Record before a NULL_VALUE,
         // so an empty SET falls through to the existing records.
         records = getMutatedMSRecords(OperationType.SET, joinField);
         if (records.isEmpty()) {
            records = this.getExistingMSRecords(joinField.getFieldId());

            if (!records.isEmpty()) {
               // Removals are stored as keys, so each existing record is matched through its
               // master key for this join.
               List<Object> removeValues = getMutatedMSRelatedValues(OperationType.REMOVE, joinField);
               if (removeValues != null) {
                  Iterator<Record> iter = records.iterator();
                  while (iter.hasNext()) {
                     if (removeValues.contains(((RecordImpl) iter.next()).getMasterKey(joinField))) {
                        iter.remove();
                     }
                  }
               }
               // ADD records are appended without the duplicate check that getMSRelatedValues
               // applies, and ADD values given as plain keys are left out.
               records.addAll(getMutatedMSRecords(OperationType.ADD, joinField));
            } else {
               records = getMutatedMSRecords(OperationType.ADD, joinField);
            }
         }
      }
      // An empty result or no sort fields returns the list unsorted.
      if (records.isEmpty() || sortFields == null || sortFields.isEmpty()) {
         return records;
      }

      List<Record> recordList = new ArrayList<Record>(records);
      RecordImpl recImpl = (RecordImpl) recordList.get(0);
      // All records are validated against the store of the first record.
      RecordStore refRecordStore = recImpl.getRecordStore();
      for (SortField sortField : sortFields) {
         CPAValidator.getInstance().validateRelatedSortField(sortField.getField(), refRecordStore);
      }
      // Records without a record set, such as new records, are always sorted; otherwise the first
      // record's fresh flag decides, as in getExistingMSChildRelatedRecords.
      if (recImpl.getRecordSet() == null || !recImpl.getRecordSet().isFreshRecordSet()) {
          recordList.sort(new RelatedRecComp(sortFields));
      }
      return recordList;
   }

   protected abstract Record getExistingSSRecord(Long fieldId) throws Exception;

   @SuppressWarnings("unchecked")
   protected abstract List<Record> getExistingMSRecords(Long fieldId) throws Exception;

   /**
    * @param joinField
    * @return null if there is no Record.
    */
   private Record getMutatedSSRecord(JoinField joinField) {
      // Only a Record value is returned; a plain key or the marker gives null.
      Object value = mutation.getSSFieldValue(joinField);
      if (value instanceof Record) {
         return (Record) value;
      }

      return null;
   }

   private List<Record> getMutatedMSRecords(OperationType operationType, JoinField joinField) {
      // REMOVE entries are keys rather than records, so getMSRelatedRecords applies them by master
      // key through getMutatedMSRelatedValues instead.
      if (operationType.equals(OperationType.REMOVE)) {
         throw new CPARuntimeException("This method does not support REMOVE Mutation");
      }

      Iterator<Object> values = mutation.getMSFieldValues(operationType, joinField);
      if (values.hasNext()) {
         List<Record> records = new ArrayList<Record>();
         while (values.hasNext()) {
            Object value = values.next();
            // A NULL_VALUE entry ends the list, and plain key values are skipped, so only Record
            // objects are returned.
            if (value.equals(CPAConstants.NULL_VALUE)) {
               break;
            }
            if (value instanceof Record) {
               records.add((Record) value);
            }
         }

         return records;
      }

      return Collections.emptyList();
   }

   /**
    * Gives the key value this record offers to the join field; the mutation merges compare these
    * keys with pending plain-key values.
    */
   abstract protected Object getMasterKey(JoinField joinField) throws Exception;

   abstract protected Object getValuesForChildRelation(Object value) throws Exception;

   // ~ Equal , Hash Code and To String Methods
   // ////////////////////////////////////////////////////////////////////////////////////////////////////////////

   @Override
   public boolean equals(Object obj) {
      // Equal only for the same concrete class, the same record store and an equal pkValue; new
      // records compare by the identity of their holder.
      if (this == obj) {
         return true;
      }
      if (obj == null || getClass() != obj.getClass()) {
         return false;
      }
      RecordImpl record = (RecordImpl) obj;
      return Objects.equals(this.recordStore, record.recordStore) && Objects.equals(this.pkValue, record.pkValue);

   }

   @Override
   public int hashCode() {
      // Uses the same two fields as equals, so equal records hash alike.
      return Objects.hash(this.pkValue, this.recordStore);
   }

   /**
    * Compares related records by the given sort fields. New or mutated records are placed after
    * the others; values of unsupported types raise a DataProcessRuntimeException.
    */
   protected class RelatedRecComp implements Comparator<Record> {
      /**
       * Applied in list order; a later field only breaks ties left by earlier ones.
       */
      List<SortField> sortFields;

      public RelatedRecComp(List<SortField> sortFields) {
         this.sortFields = sortFields;
      }

      @Override
      public int compare(Record rec1, Record rec2) {
         int diff = 0;
         CPAValidator validator = CPAValidator.getInstance();
         // A record counts as new or mutated when it is unsaved or its write operation is anything
         // but NO_OPERATION.
         boolean isRec1NewOrMutated = ((RecordImpl) rec1).isNewRecord() || !((RecordImpl) rec1).writeOperation.equals(WriteOperation.NO_OPERATION);
         boolean isRec2NewOrMutated = ((RecordImpl) rec2).isNewRecord() || !((RecordImpl) rec2).writeOperation.equals(WriteOperation.NO_OPERATION);
         // Such records all tie and follow every loaded record; because List.sort is stable, they
         // keep their relative order at the end of the list.
         if(isRec1NewOrMutated && isRec2NewOrMutated){
            return 0;
         } else if(isRec1NewOrMutated){
            return 1;
         } else if(isRec2NewOrMutated){
            return -1;
         }
         
         for (SortField sortField : sortFields) {
            try {
               // Works on copies so each sort field starts again from the two original records.
               Record rec1Copy = rec1;
               Record rec2Copy = rec2;
               ComponentField compField = (ComponentField) sortField.getField();
               RelationshipPath relPath = compField.getRelationshipPath();
               // A relationship path moves both sides along each relation to the first related
               // record before the end field is read.
               if(Objects.nonNull(relPath)) {
                  Relation[] relations = relPath.getRelations();
                  // Each hop is validated against both current records and then followed; the walk
                  // stops as soon as either side has no related record.
                  for(Relation relation : relations) {
                     validator.validateRelatedSortRelation(relation, (RecordImpl) rec1Copy, (RecordImpl) rec2Copy);
                     rec1Copy = ((RecordImpl) rec1Copy).getRelatedRecord(relation);
                     rec2Copy = ((RecordImpl) rec2Copy).getRelatedRecord(relation);
                     if(Objects.isNull(rec1Copy) || Objects.isNull(rec2Copy)) {
                        break;
                     }
                  }
                  // Both sides missing is a tie for this field. One side missing puts that side
                  // first when ascending and last when descending.
                  if(Objects.isNull(rec1Copy) && Objects.isNull(rec2Copy)) {
                     continue;
                  } else if(Objects.isNull(rec1Copy)){
                     return sortField.isAsc() ? -1 : 1;
                  } else if(Objects.isNull(rec2Copy)){
                     return sortField.isAsc() ? 1 : -1;
                  }
               }
               Long fieldId;
               boolean isJoinField;
               // Form records resolve the field through form metadata, by component id when given
               // or else by name in the record's form; other records use module metadata. Either
               // way this gives the field id and whether the field is a single-valued relation.
               if(rec1Copy instanceof FormRecord) {
                  FormField formField = (FormField) compField;
                  ZCFormField zcFormField;
                  if(formField.getFormCompId() != null) {
                     zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formField.getFormCompId());
                  } else {
                     zcFormField = CPAImplUtil.MMB.getForm(rec1Copy.getRecordStore().getId()).getFormField(compField.getFieldName());                     
                  }
                  isJoinField = CPAImplUtil.isSingleValuedField(zcFormField);
                  fieldId = zcFormField.getFormComponentId();
               } else {
                  ZCModuleField zcModuleField = ZCModulesParser.getModuleMeta(rec1Copy.getRecordStore().getId()).getModuleField(compField.getFieldName());
                  isJoinField = CPAImplUtil.isEitherSingleValueRelation(zcModuleField);
                  fieldId = zcModuleField.getFieldId();
               }
               Object val1;
               Object val2;
               // Single-valued relation fields compare getDisplayValue results; other fields
               // compare getValue results. Each pair is validated first.
               if(isJoinField) {
                  validator.validateRelatedSortJoinField(fieldId, (RecordImpl) rec1Copy, (RecordImpl) rec2Copy);
                  val1 = rec1Copy.getDisplayValue(fieldId);
                  val2 = rec2Copy.getDisplayValue(fieldId);
               } else {
                  validator.validateRelatedSortEndField(fieldId, (RecordImpl) rec1Copy, (RecordImpl) rec2Copy);
                  val1 = rec1Copy.getValue(fieldId);
                  val2 = rec2Copy.getValue(fieldId);
               }
               
               // Identity check only: both null, or the same object, is a tie; equal but distinct
               // objects go on to the typed comparison.
               if (val1 == val2) {
                  continue;
               }
               // Nulls sort first when ascending and last when descending.
               if (null == val1) {
                  return sortField.isAsc() ? -1 : 1;
               } else if (val2 == null) {
                  return sortField.isAsc() ? 1 : -1;
               }

               // Numbers are compared as double, so Integer 2 and Long 2 tie, and 2 against 2.5
               // gives -1.
               if (val1 instanceof Number && val2 instanceof Number) {
                  Double num1 = ((Number) val1).doubleValue();
                  Double num2 = ((Number) val2).doubleValue();
                  diff = num1.compareTo(num2);
               } else if (val1 instanceof Boolean && val2 instanceof Boolean) {
                  diff = ((Boolean) val1).compareTo((Boolean) val2);
               } else if (val1 instanceof Date && val2 instanceof Date) {
                  diff = ((Date) val1).compareTo((Date) val2);
               } else if (val1 instanceof Time && val2 instanceof Time) {
                  diff = ((Time) val1).compareTo((Time) val2);
               } else if (val1 instanceof String && val2 instanceof String) {
                  diff = ((String) val1).compareTo((String) val2);
               } else {
                  // Any other pair, such as a String against a Number, cannot be ordered and
                  // throws.
                  throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "DataType in sorting related records", val1.getClass().getSimpleName() + "::" + val2.getClass().getSimpleName() });
               }
               // A tie moves on to the next sort field.
               if (diff == 0) {
                  continue;
               }

            } catch (Exception ex) {
               // Comparator cannot throw checked exceptions, so lookup, validation and type
               // failures are logged and rethrown as DataProcessRuntimeException, which aborts the
               // whole sort.
               LOGGER.log(Level.SEVERE, "Exception occurred while sorting related records in RecordImpl", ex);
               throw new DataProcessRuntimeException("Exception while sorting related records in RecordImpl", ex);
            }
            // Descending order negates the result: a diff of 1 becomes -1.
            if (sortField.isAsc()) {
               return diff;
            }
            return -diff;
         }
         
         // Every sort field tied.
         return 0;
      }
   }   

   @Override
   public void set(Long fieldId, Object value) throws Exception {
      // A List is forwarded as the value list; any other value, null included, is wrapped in a
      // one-element modifiable ArrayList.
      if (value instanceof List) {
         set(fieldId, (List<Object>) value);
      } else {
         set(fieldId, new ArrayList<Object>(Collections.singletonList(value)));
      }
   }

   @SuppressWarnings("unlikely-arg-type")
   @Override
   public abstract void set(Long fieldId, List<Object> values) throws Exception;

   @Override
   public abstract void addValue(Long fieldId, Object value) throws Exception;

   @Override
   public abstract void removeValue(Long fieldId, Object value) throws Exception;

   @Override
   public void set(String fieldName, Object value) throws Exception {
      // A non-list value is wrapped with Collections.singletonList, which is fixed-size, unlike
      // the ArrayList used by the Long overload.
      if (value instanceof List) {
         set(fieldName, (List<Object>) value);
      } else {
         set(fieldName, Collections.singletonList(value));
      }
   }

   public abstract void set(String fieldName, List<Object> values) throws Exception;

   @Override
   public abstract void addValue(String fieldName, Object value) throws Exception;

   @Override
   public abstract void removeValue(String fieldName, Object value) throws Exception;

   public abstract void setValueBasicField(Long fieldId, Object value) throws DataAccessException, MissingMetaObjectException;

   protected void setValueSSField(JoinField joinField, Object value) {
      // Replaces any pending value for the field with this one.
      RecordMutation mutation = getNotNullMutation();
      mutation.setSSFieldValue(joinField, value);
      // Existing records whose relation has no index in the record set are logged by store, field
      // id and pk in the write data's unselected-related-field map; new records skip this. An
      // existing record needs a record set here.
      if (this.isExistingRecord() && !hasRelIndex(joinField.getFieldId())) {
         this.recordSet.getRecordSetWriteData().addIntoUnselectedRelatedFieldMap(this.getRecordStore(), joinField.getFieldId(), this.getPKValueAsLong());
      }
   }
   
   
   
   protected void setValueMSField(JoinField joinField, List<Object> values) throws DataValidationException {
      // A SET supersedes earlier ADD and REMOVE edits. Example: existing [1, 2] with a pending ADD
      // of 3, then SET [5], reads back as [5].
      MultiValuedMutation mvMutation = getNotNullMutation().getMSFieldsMutation();
      
      //Removing mutations if any.
      if (mvMutation.isAddOperField(joinField)) {
      	mvMutation.remove(OperationType.ADD, joinField);
      }
      
      if (mvMutation.isRemoveOperField(joinField)) {
      	mvMutation.remove(OperationType.REMOVE, joinField);
      }
      
      mvMutation.set(OperationType.SET, joinField, values);
      
      // Same write-data bookkeeping as setValueSSField.
      if (this.isExistingRecord() && !hasRelIndex(joinField.getFieldId())) {
         this.recordSet.getRecordSetWriteData().addIntoUnselectedRelatedFieldMap(this.recordStore, joinField.getFieldId(), this.getPKValueAsLong());
      }
   }
   
   
   
   protected void removeValueMSField(JoinField joinField, Object value) throws Exception {
      
      RecordMutation mutation = getNotNullMutation();
      MultiValuedMutation mvMutation = mutation.getMSFieldsMutation();

      // A new record only ever gets SET lists, because addValueMSField puts its values there, so
      // removal edits that list alone. Without a SET list nothing is recorded.
      if (this.isNewRecord()) {
         if(mvMutation.isSetOperField(joinField)) {
            mutation.removeMSFieldValueForSetOper(joinField, value);
         }
      } else {
         // For an existing record a pending SET list is edited directly.
         if (mvMutation.isSetOperField(joinField)) {
            mutation.removeMSFieldValueForSetOper(joinField, value);
         } else if (mvMutation.isAddOperField(joinField)) {
            // Tries to cancel a pending ADD of the same value first; if
            // removeMSFieldValueForAddOper returns false, a REMOVE is recorded instead.
            if (!mutation.removeMSFieldValueForAddOper(joinField, value)) {
               mvMutation.add(OperationType.REMOVE, joinField, value);
               if (!hasRelIndex(joinField.getFieldId())) {
                  this.recordSet.getRecordSetWriteData().addIntoUnselectedRelatedFieldMap(this.recordStore, joinField.getFieldId(), this.getPKValueAsLong());
               }
            }
         } else {
            // No pending edit: a REMOVE is recorded against the stored values.
            mvMutation.add(OperationType.REMOVE, joinField, value);
            if (!hasRelIndex(joinField.getFieldId())) {
               this.recordSet.getRecordSetWriteData().addIntoUnselectedRelatedFieldMap(this.recordStore, joinField.getFieldId(), this.getPKValueAsLong());
            }
         }
      }
   }
   
   public void setCompositeField(Long formCompId, Object pk) throws DataProcessException {
      // A null key is rejected before anything is stored.
      if (pk == null) {
         throw new DataProcessException(DataProcessException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "PK for component ID [" + formCompId + "]" });
      }
      
      // The key is stored as a basic value and the field is marked as mutated, so it is written
      // with the other basic fields.
      this.setBasicValue(formCompId, pk);
      this.getNotNullMutation().addBasicField(formCompId);
   }
   
   public void addValueMSField(JoinField joinField, Object value) throws Exception {
      
      RecordMutation mutation = getNotNullMutation();
      MultiValuedMutation mvMutation = mutation.getMSFieldsMutation();
      
      // A new record has no stored values to add to, so each added value grows its SET list.
      if (this.isNewRecord()) {
         mvMutation.add(OperationType.SET, joinField, value);
      } else {
         // A pending SET list for an existing record absorbs the addition.
         if(mvMutation.isSetOperField(joinField)) {
            mvMutation.add(OperationType.SET, joinField, value);
         } else if (mvMutation.isRemoveOperField(joinField)) {
            // Adding a value with a pending REMOVE first tries to cancel that REMOVE; if
            // removeMSFieldValueForRmvOper returns false, an ADD is recorded.
            if (!mutation.removeMSFieldValueForRmvOper(joinField, value)) {
               mvMutation.add(OperationType.ADD, joinField, value);
               if (!hasRelIndex(joinField.getFieldId())) {
                  this.recordSet.getRecordSetWriteData().addIntoUnselectedRelatedFieldMap(this.recordStore, joinField.getFieldId(), this.getPKValueAsLong());
               }
            }
         } else {
            // No pending edit: an ADD is recorded on top of the stored values.
            mvMutation.add(OperationType.ADD, joinField, value);
            if (!hasRelIndex(joinField.getFieldId())) {
               this.recordSet.getRecordSetWriteData().addIntoUnselectedRelatedFieldMap(this.recordStore, joinField.getFieldId(), this.getPKValueAsLong());
            }
         }
      }
   }

   // ~ Mutation getter methods
   // //////////////////////////////////////////////////////////////////////////////////////////////
   public Set<Long> mutatedBasicFields() {
      // Each of these getters creates an empty mutation if none exists yet.
      return getNotNullMutation().getBasicFields();
   }
   
   public abstract Set<Long> mutatedTableFields();

   public Map<JoinField, Object> mutatedSSFieldsMap() {
      return getNotNullMutation().getSSFieldsMap();
   }

   public Set<JoinField> mutatedSSFields() {
      return getNotNullMutation().getSSFieldsMap().keySet();
   }

   public abstract Object mutatedSSFieldValue(Long fieldId) throws DataAccessException, MissingMetaObjectException, DataValidationException;

   public ValueMap<JoinField, Object> mutatedSetOperMSFieldsMap() {
      return getNotNullMutation().getMSFieldsMap(OperationType.SET);
   }

   public Set<JoinField> mutatedSetOperMSFields() {
      return getNotNullMutation().getMSFieldsMap(OperationType.SET).keySet();
   }

   public ValueMap<JoinField, Object> mutatedAddOperMSFieldsMap() {
      return getNotNullMutation().getMSFieldsMap(OperationType.ADD);
   }

   public Set<JoinField> mutatedAddOperMSFields() {
      return getNotNullMutation().getMSFieldsMap(OperationType.ADD).keySet();
   }

   public ValueMap<JoinField, Object> mutatedRmvOperMSFieldsMap() {
      return getNotNullMutation().getMSFieldsMap(OperationType.REMOVE);
   }

   public Set<JoinField> mutatedRmvOperMSFields() {
      return getNotNullMutation().getMSFieldsMap(OperationType.REMOVE).keySet();
   }

   public abstract Iterator<Object> mutatedMSFieldValues(OperationType OperationType, Long FieldId) throws DataAccessException, MissingMetaObjectException, DataValidationException;

   public ValueMap<JoinField, Object> mutatedSetOperMUFieldsMap() {
      return getNotNullMutation().getMUFieldsMap(OperationType.SET);
   }

   public Set<JoinField> mutatedSetOperMUFields() {
      return getNotNullMutation().getMUFieldsMap(OperationType.SET).keySet();
   }

   public ValueMap<JoinField, Object> mutatedAddOperMUFieldsMap() {
      return getNotNullMutation().getMUFieldsMap(OperationType.ADD);
   }

   public Set<JoinField> mutatedAddOperMUFields() {
      return getNotNullMutation().getMUFieldsMap(OperationType.ADD).keySet();
   }

   public ValueMap<JoinField, Object> mutatedRmvOperMUFieldsMap() {
      return getNotNullMutation().getMUFieldsMap(OperationType.REMOVE);
   }

   public Set<JoinField> mutatedRmvOperMUFields() {
      return getNotNullMutation().getMUFieldsMap(OperationType.REMOVE).keySet();
   }

   public Iterator<Object> mutatedMUFieldValues(OperationType OperationType, Long FieldId) {
      // Wraps the raw field id in a FormJoinRelatedField so the lookup matches the mutation's
      // JoinField keys.
      return getNotNullMutation().getMUFieldValues(OperationType, new FormJoinRelatedField(FieldId));
   }

   /**
    * Pairs a record with its depth below the starting record, for the nesting check in
    * getNestedInsertableRecords.
    */
   private class RecordAndLevel {
      private RecordImpl recImpl;
      private int level;
      RecordAndLevel(RecordImpl recImpl, int level) {
         this.recImpl = recImpl;
         this.level = level;
      }
      public RecordImpl getRecord() {
         return this.recImpl;
      }
      public int getLevel() {
         return this.level;
      }
   }

   public List<RecordImpl> getNestedInsertableRecords() throws Exception {
      // The result lists new related records reachable through pending edits, depth first, and
      // leaves out this record itself.
      List<RecordImpl> records = new ArrayList<RecordImpl>();
      // Iterative traversal of nested related records; nesting deeper than 3 levels is rejected
      Stack<RecordAndLevel> stack = new Stack<RecordAndLevel>();
      RecordAndLevel recLevel = new RecordAndLevel(this, 0);
      stack.push(recLevel);
      while (!stack.isEmpty()) {
         recLevel = stack.pop();
         RecordImpl recImpl = recLevel.getRecord();
         int level = recLevel.getLevel();
         int nextLevel = level + 1;
         for (RecordImpl relRec : recImpl.getRelatedInsertableRecords()) {
            // The starting record is level 0, so related records may sit at levels 1 to 3. A
            // level-3 record that still has insertable related records makes nextLevel 4 and
            // throws.
            if (nextLevel > 3) {
               throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] { "Number of Relations", nextLevel, 3 });
            }
            // Each record is added once, because getRelatedInsertableRecords marks it INSERT and
            // will not collect it again; this also ends the walk on reference cycles.
            records.add(relRec);
            recLevel = new RecordAndLevel(relRec, nextLevel);
            stack.push(recLevel);
         }
      }
      return records;
   }
   
   private List<RecordImpl> getRelatedInsertableRecords() throws Exception {
      // Scans single-valued pending values, then the SET and ADD lists of multi-valued fields;
      // REMOVE lists are not scanned.
      List<RecordImpl> records = new ArrayList<RecordImpl>();
      RecordMutation mutation = getNotNullMutation();
      for (Object val : mutation.getSSFieldsMap().values()) {
         if (val instanceof RecordImpl) {
            RecordImpl recImpl = (RecordImpl) val;
            // Every Record value is validated, including existing ones that are not collected.
            CPAValidator.getInstance().validateNestedRelatedRecord(recImpl);
            // Only new records not yet marked are collected, and each is marked INSERT at once so
            // a second reference to it is skipped.
            if (recImpl.isNewRecord() && recImpl.getWriteOperation().equals(WriteOperation.NO_OPERATION)) {
               records.add(recImpl);
               recImpl.setWriteOperation(WriteOperation.INSERT);
            }            
         }
      }

      for (JoinField joinField : mutation.getMSFieldsMap(OperationType.SET).keySet()) {
         Iterator<Object> iter = mutation.getNotNullableMSFieldValues(OperationType.SET, joinField);
         while (iter.hasNext()) {
            Object val = iter.next();
            if (val instanceof RecordImpl) {
               RecordImpl recImpl = (RecordImpl) val;
               CPAValidator.getInstance().validateNestedRelatedRecord(recImpl);
               if (recImpl.isNewRecord() && recImpl.getWriteOperation().equals(WriteOperation.NO_OPERATION)) {
                  records.add(recImpl);
                  recImpl.setWriteOperation(WriteOperation.INSERT);
               }
            }
         }
      }

      for (JoinField joinField : mutation.getMSFieldsMap(OperationType.ADD).keySet()) {
         Iterator<Object> iter = mutation.getNotNullableMSFieldValues(OperationType.ADD, joinField);
         while (iter.hasNext()) {
            Object val = iter.next();
            if (val instanceof RecordImpl) {
               RecordImpl recImpl = (RecordImpl) val;
               CPAValidator.getInstance().validateNestedRelatedRecord(recImpl);
               if (recImpl.isNewRecord() && recImpl.getWriteOperation().equals(WriteOperation.NO_OPERATION)) {
                  records.add(recImpl);
                  recImpl.setWriteOperation(WriteOperation.INSERT);
               }
            }
         }
      }

      return records;
   }

   // ~ General Method for RecordSetWriteData
   // /////////////////////////////////////////////////////////////////////////////////////////

   @SuppressWarnings("unchecked")
   public abstract Map<JoinField, Object> getRelatedSSRefValuesToQuery() throws DataAccessException, MissingMetaObjectException;

   @SuppressWarnings("unchecked")
   public abstract Map<JoinField, Set<Object>> getRelatedMSRefValuesToQuery() throws DataAccessException, MissingMetaObjectException;

   // ~ To String Methods
   // /////////////////////////////////////////////////////////////////////////////////////////
   public String toStringForRecordSet() {
      // Unlike toString, this leaves out the record store and needs no ToStringBuilderImpl.
      StringBuilder sb = new StringBuilder();

      sb.append("\n");

      sb.append("   PK:");
      sb.append(this.pkValue);

      sb.append("\n");
      sb.append("   valueMap:");
      sb.append(this.toStringValueMap(valueMap));

      sb.append("\n");
      sb.append("   expressionValueMap:");
      sb.append(expressionValueMap);

      sb.append("\n");
      return sb.toString();
   }

   public String toString() {
      ToStringBuilderImpl toStrBuilder;
      try {
         // The builder comes from CPAObjectProvider and must be a ToStringBuilderImpl; any failure
         // is rethrown unchecked, since toString cannot declare checked exceptions.
         toStrBuilder = (ToStringBuilderImpl) CPAObjectProvider.getInstance().getToStringBuilderInstance();
      } catch(Exception e) {
         throw new CPARuntimeException(e);
      }
      
      StringBuilder sb = new StringBuilder();

      sb.append("\n");

      sb.append("   RecordStore:");
      sb.append(toStrBuilder.toStringRecordStore(recordStore));

      sb.append("\n");
      sb.append("   pkValue:");
      sb.append(this.pkValue);

      sb.append("\n");
      sb.append("   valueMap:");
      sb.append(this.toStringValueMap(valueMap));

      sb.append("\n");
      sb.append("   expressionValueMap:");
      sb.append(expressionValueMap);

      sb.append("\n");
      return sb.toString();
   }

   /**
    * Subclasses choose how the field values are printed in both string forms.
    */
   protected abstract String toStringValueMap(Map<Long, Object> valueMap);
}
