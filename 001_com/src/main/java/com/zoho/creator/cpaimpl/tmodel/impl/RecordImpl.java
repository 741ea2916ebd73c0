/*
 * Abstract base for one record of a record store, holding its loaded basic values by field id,
 * expression values by alias and selected array-field values, together with its state (new,
 * existing or deleted) and its write operation. Pending changes go into a lazily created
 * RecordMutation. Relation reads merge the owning RecordSetImpl's loaded data with that mutation:
 * a SET replaces the loaded values, and otherwise REMOVE values are taken out and ADD values
 * appended. Relation writes update the mutation and, for an existing record whose relation has no
 * index in the record set, also register the record in the record set's write data. Before insert,
 * getNestedInsertableRecords collects new related records up to three levels deep, and
 * RelatedRecComp orders related records by sort fields, following relationship paths where given.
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
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormJoinRelatedField;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.formatter.RecordSetDataFormatter;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.tracking.UsageLogger;
import com.zoho.creator.cpaimpl.tracking.WriteUsageCode;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.validator.RecordValidator;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Subclasses supply field lookup by id, name, compound sub-field or relation, the values loaded
 * from the store, and the master key a related record exposes for a join field; this base keeps
 * the shared state and the merge and mutation logic.
 */
public abstract class RecordImpl implements Record, RecordValidator {

    private static final long serialVersionUID = 1L;
    private static final Logger LOGGER = Logger.getLogger(RecordImpl.class.getName());
    /**
     * Logs usage events when a set call receives a List as an Object, or a non-list value for a
     * multi-valued field.
     */
    private static final UsageLogger USAGE_LOGGER = new UsageLogger(LOGGER);
    
    /**
     * Record set that loaded this record. It is null for a record built with the single-argument
     * constructor until setRecordSet is called, and in that case the relation reads below return
     * null or an empty result.
     */
    protected RecordSetImpl recordSet;
    /**
     * A Long for a loaded record and a fresh UniqueValueHolder for a new one, so getPKValueAsLong
     * returns null for new records. The record-set constructor leaves it null until setPKValue is
     * called.
     */
    private Object pkValue;
    protected RecordStore recordStore;
    /**
     * Basic field values keyed by field id. A stored null is replaced by CPAConstants.NULL_VALUE,
     * so a field that was never set (no key) can be told apart from one set to null.
     */
    protected Map<Long, Object> valueMap;
    /** Values of each selected array field, keyed by the nested record's primary key. */
    protected final Map<Long, LinkedHashMap<Long, Object>> arrayFieldValues = new HashMap<>();
    /**
     * Created by the first setExpValue call. While it is null, getExpVal returns null for every
     * alias.
     */
    private Map<String, Object> expressionValueMap;

    /**
     * Defaults to WEB_RECORD and is not reassigned anywhere in this class.
     */
    protected CPAEnums.RecordType recordType = CPAEnums.RecordType.WEB_RECORD;
    /**
     * Set by each constructor and by the markAs methods; the is*Record checks call equals on it.
     */
    private CPAEnums.RecordState recordState;
    /**
     * Starts as NO_OPERATION. getRelatedInsertableRecords moves new related records to INSERT, and
     * RelatedRecComp treats any other value as a changed record.
     */
    private CPAEnums.WriteOperation writeOperation = CPAEnums.WriteOperation.NO_OPERATION;

    /**
     * Pending changes, null until getNotNullMutation first creates one. Read paths check it for
     * null and fall back to the loaded values.
     */
    protected RecordMutation mutation;
    
    /**
     * Field metadata lookup. It is shared with the record set when there is one; otherwise it is a
     * private holder made by the constructor.
     */
    protected MetaCacheHolder metaCacheHolder;
    /**
     * True only while a single-value set call is delegating to its list overload; the finally
     * blocks reset it even when that call throws.
     */
    protected boolean isValueSetAsObject = false;

    /**
     * Constructor to create a new existing Record Object
     * 
     * @param recordSet
     * @param recordStore
     */
    public RecordImpl(RecordSetImpl recordSet, RecordStore recordStore) {
        // A loaded record takes the record set's metadata cache and starts as EXISTING; its
        // primary key is given later through setPKValue.
        this.recordSet = recordSet;
        this.recordStore = recordStore;
        this.valueMap = new HashMap<>();
        this.metaCacheHolder = recordSet.getMetaCacheHolder();
        markAsExistingRecord();
    }

    /**
     * Constructor to construct a new record
     * 
     * @param recordStore
     */
    public RecordImpl(RecordStore recordStore) {
        this.recordSet = null;
        this.recordStore = recordStore;
        // Each new record gets its own UniqueValueHolder as key. The holder keeps Object's
        // identity equals, so two unsaved records never compare equal or match a Long key.
        this.pkValue = new UniqueValueHolder();
        this.valueMap = new HashMap<>();
        this.metaCacheHolder = new MetaCacheHolder();
        markAsNewRecord();
    }

    /**
     * Carries no data; only its identity matters, and toString labels it in debug output.
     */
    private class UniqueValueHolder {

        @Override
        public String toString() {
            return "UniqueValueHolder[No value]";
        }

    }

    /**
     * Writes into valueMap without recording a mutation; setCompositeField pairs it with
     * addBasicField when the change must be tracked.
     */
    public void setBasicValue(Long fieldId, Object value) {
        if (value == null) {
            value = CPAConstants.NULL_VALUE;
        }
        valueMap.put(fieldId, value);
    }

    /**
     * Returns the raw stored value: null means never set, and NULL_VALUE means set to null.
     */
    public Object getBasicValue(Long fieldId) {
        return (Object) valueMap.get(fieldId);
    }

    /**
     * Turns the NULL_VALUE marker back into null, so both an unset field and a field set to null
     * read as null here.
     */
    public Object getAlteredBasicValue(Long fieldId) {
        Object value = getBasicValue(fieldId);
        if (value == CPAConstants.NULL_VALUE) {
            value = null;
        }
        return value;
    }

    public Map<Long, Object> getValueMap() {
        return this.valueMap;
    }

    /**
     * Asks the record set's relation index for the parent key of this record, keyed by the Long
     * primary key. For a new record that key is null.
     */
    public Object getSSFieldValue(JoinField joinField) {
        if (recordSet == null) {
            return null;
        }
        return this.recordSet.getRelatedParentKey(joinField, getPKValueAsLong());
    }

    /**
     * Maps the NULL_VALUE marker to null before the cast to Long.
     */
    public Long getAlteredSSFieldValue(JoinField joinField) {
        Object value = getSSFieldValue(joinField);
        if (value == CPAConstants.NULL_VALUE) {
            value = null;
        }
        return (Long) value;
    }

    /**
     * Returns an empty iterator when there is no record set, or when the record set reports no
     * direct relation entries for this record's key.
     */
    public Iterator<Long> getMSFieldValues(JoinField joinField) {
        if ((recordSet == null) || (this.recordSet.isEmptyMVDirectRelation(joinField, getPKValueAsLong()))) {
            return Collections.emptyIterator();
        }
        return this.recordSet.getRelatedParentKeys(joinField, getPKValueAsLong());
    }

    /**
     * Copies the related keys into a set. With subform sorting enabled on the field, a
     * LinkedHashSet keeps the record set's order; otherwise a TreeSet sorts by key, so keys 30,
     * 10, 20 come back as 10, 20, 30. Either set drops duplicate keys.
     */
    public Iterator<Long> getOrderedMSFieldValues(JoinField joinField) throws MissingMetaObjectException, DataAccessException {
        if ((recordSet == null) || (this.recordSet.isEmptyMVDirectRelation(joinField, getPKValueAsLong()))) {
            return Collections.emptyIterator();
        }
        ZCFormField formField = this.metaCacheHolder.getFormField(joinField.getFieldId());
        Set<Long> valueSet;
        if (CPAImplUtil.isSubformSortingEnabled(formField)) {
            valueSet = new LinkedHashSet<>();
        } else {
            valueSet = new TreeSet<Long>();
        }
        Iterator<Long> valueIter = this.recordSet.getRelatedParentKeys(joinField, getPKValueAsLong());
        while (valueIter.hasNext()) {
            valueSet.add(valueIter.next());
        }
        return valueSet.iterator();
    }

    /**
     * True only for a real null, which includes the case with no record set. A stored NULL_VALUE
     * marker counts as having a value here.
     */
    public boolean hasNoSSFieldValue(JoinField joinField) {
        return getSSFieldValue(joinField) == null;
    }

    /**
     * Delegates to the record set. The write methods below add this record to the write data's
     * unselected related field map when this returns false.
     */
    public boolean hasRelIndex(JoinField fieldId) {
        return recordSet.hasRelIndex(fieldId);
    }

    /**
     * A null value is stored as NULL_VALUE, the same convention used by valueMap.
     */
    public void setExpValue(String alias, Object value) {
        if (expressionValueMap == null) {
            expressionValueMap = new HashMap<>();
        }
        if (value == null) {
            value = CPAConstants.NULL_VALUE;
        }
        this.expressionValueMap.put(alias, value);
    }

    /**
     * Raw lookup that can return the NULL_VALUE marker; getAlteredExpValue and getExpressionValue
     * turn it into null.
     */
    public Object getExpVal(String alias) {
        if (this.expressionValueMap == null) {
            return null;
        }
        return this.expressionValueMap.get(alias);
    }

    public Object getAlteredExpValue(String alias) {
        Object value = getExpVal(alias);
        if (value == CPAConstants.NULL_VALUE) {
            value = null;
        }
        return value;
    }

    /**
     * The plain value, formatted value and display value readers are left to subclasses;
     * RelatedRecComp relies on getValue and getDisplayValue.
     */
    @Override
    public abstract Object getValue(Long fieldId) throws Exception;

    @Override
    public abstract Object get(String fieldName) throws Exception;

    @Override
    public abstract Object get(CompoundSubField subField) throws Exception;

    public abstract Object get(Relation relation) throws Exception;

    @Override
    public abstract Object getFormattedValue(Long fieldId) throws Exception;

    @Override
    public abstract Object getDisplayValue(Long fieldId) throws Exception;

    /**
     * Returns the first element of getRelatedRecords, or null when there is none. No sort fields
     * are passed, so "first" follows the subclass's iteration order.
     */
    @Override
    public Record getRelatedRecord(Long fieldId) throws Exception {
        Iterator<Record> iter = getRelatedRecords(fieldId);
        return iter.hasNext() ? iter.next() : null;
    }

    @Override
    public Record getRelatedRecord(String fieldName) throws Exception {
        Iterator<Record> iter = getRelatedRecords(fieldName);
        return iter.hasNext() ? iter.next() : null;
    }

    public Record getRelatedRecord(Relation relation) throws Exception {
        Iterator<Record> iter = getRelatedRecords(relation);
        return iter.hasNext() ? iter.next() : null;
    }

    /**
     * Delegates with null sort fields, meaning no sorting is requested.
     */
    @Override
    public Iterator<Record> getRelatedRecords(Long fieldId) throws Exception {
        return getRelatedRecords(fieldId, null);
    }

    @Override
    public abstract Iterator<Record> getRelatedRecords(Long fieldId, List<SortField> sortFields) throws DataValidationException, Exception;

    @Override
    public Object getExpressionValue(String alias) {
        return getAlteredExpValue(alias);
    }

    @Override
    public Iterator<Record> getRelatedRecords(String fieldName) throws Exception {
        return getRelatedRecords(fieldName, null);
    }

    @Override
    public abstract Iterator<Record> getRelatedRecords(String fieldName, List<SortField> sortFields) throws DataValidationException, Exception;

    @Override
    public Iterator<Record> getRelatedRecords(Relation relation) throws Exception {
        return getRelatedRecords(relation, null);
    }

    @Override
    public abstract Iterator<Record> getRelatedRecords(Relation relation, List<SortField> sortFields) throws Exception;

    /**
     * Requires a record set; it reads the formatter from there.
     */
    protected RecordSetDataFormatter getDataFormatter() {
        return recordSet.getDataFormatter();
    }

    public RecordSetImpl getRecordSet() {
        return recordSet;
    }

    /**
     * Also replaces the metadata cache, so a new record attached to a record set stops using the
     * private MetaCacheHolder its constructor created.
     */
    public void setRecordSet(RecordSetImpl recordSet) {
        this.recordSet = recordSet;
        this.metaCacheHolder = recordSet.getMetaCacheHolder();
    }

    public void setPKValue(Object pkValue) {
        this.pkValue = pkValue;
    }

    public Object getPKValue() {
        return this.pkValue;
    }

    /**
     * Returns null for any key that is not a Long, which covers the UniqueValueHolder of a new
     * record and an unset key.
     */
    public Long getPKValueAsLong() {
        if (this.pkValue instanceof Long) {
            return (Long) pkValue;
        }
        return null;
    }

    @Deprecated
    public Long getFormId() {
        // Returns the record store's id.
        return this.recordStore.getId();
    }

    @Override
    public RecordStore getRecordStore() {
        return recordStore;
    }

    public void setWriteOperation(CPAEnums.WriteOperation writeOperation) {
        this.writeOperation = writeOperation;
    }

    public CPAEnums.WriteOperation getWriteOperation() {
        return this.writeOperation;
    }

    public void setRecordState(CPAEnums.RecordState recordState) {
        this.recordState = recordState;
    }

    public CPAEnums.RecordState getRecordState() {
        return this.recordState;
    }

    /**
     * recordState is set by both constructors, so these checks assume one of them ran.
     */
    public boolean isExistingRecord() {
        return this.recordState.equals(CPAEnums.RecordState.EXISTING);
    }

    public boolean isNewRecord() {
        return this.recordState.equals(CPAEnums.RecordState.NEW);
    }

    public boolean isDeletedRecord() {
        return this.recordState.equals(CPAEnums.RecordState.DELETED);
    }

    public void markAsExistingRecord() {
        this.recordState = CPAEnums.RecordState.EXISTING;
    }

    public void markAsNewRecord() {
        this.recordState = CPAEnums.RecordState.NEW;
    }

    public void markAsDeletedRecord() {
        this.recordState = CPAEnums.RecordState.DELETED;
    }

    public void setMutation(RecordMutation mutation) {
        this.mutation = mutation;
    }

    public RecordMutation getMutation() {
        return this.mutation;
    }

    /**
     * Creates the mutation on first use and keeps it, so later reads through getMutation see it.
     * Calling any mutated* accessor therefore leaves an empty mutation on an unchanged record.
     */
    public RecordMutation getNotNullMutation() {
        if (this.mutation == null) {
            setMutation(new RecordMutation());
        }
        return this.mutation;
    }

    /**
     * The condition must already be registered on the record set, otherwise
     * DataValidationException is thrown. Membership is tested with pkValue itself, so a new record
     * holding a UniqueValueHolder is never found in the Long key set.
     */
    @Override
    public boolean isConditionMatched(String conditionName) throws Exception {
        if (!this.recordSet.getConditionNames().contains(conditionName)) {
            LOGGER.log(Level.SEVERE, "Given Condition Name {0} was not added the in the recordSet", new Object[]{conditionName});
            throw new DataValidationException("Given Condition Name was not added the in the recordSet. Given RecordStoreID :" + this.recordStore.getId());
        }
        Set<Long> pks = this.recordSet.getConditionPKs(conditionName);
        return pks.contains(pkValue);
    }
    
    @Override
    public MetaCacheHolder getMetaCacheHolder() {
        return metaCacheHolder;
    }
    
    @Override
    public abstract Integer getCommentCount() throws Exception;

    /**
     * Follows the relation from this record to its child. A Long child key is resolved to the
     * child record in the record set, and that record's master key for joinField is returned, or
     * null if the record is absent. A NULL_VALUE key becomes null, and any other key is returned
     * unchanged.
     */
    protected Object getExistingSSChildRelatedValue(RecordStore refRecordStore, JoinField joinField) throws Exception {

        if (this.recordSet == null) {
            return null;
        }
        Object childKey = this.recordSet.getRelatedChildKey(joinField, getPKValueAsLong());
        if (childKey instanceof Long) {
            Long childRecordPk = (Long) childKey;

            // It gets the parent record from recordSet's view
            Record record = this.recordSet.getRecordByKey(refRecordStore, childRecordPk);

            if (record != null) {
                return ((RecordImpl) record).getMasterKey(joinField);
            }
            return null;
        } else if (childKey.equals(CPAConstants.NULL_VALUE)) {
            childKey = null;
        }
        return childKey;
    }

    /**
     * Collects each child record's master key for joinField, in the order getRecordsByKeys returns
     * the records. Returns null, not an empty list, when there is no record set or no child key.
     */
    protected List<Object> getExistingMSChildRelValues(RecordStore refRecordStore, JoinField joinField) throws Exception {

        if (this.recordSet == null) {
            return null;
        }
        joinField.getFieldId();
        Long parentPk = getPKValueAsLong();
        Iterator<Long> childKeys = this.recordSet.getRelatedChildKeys(joinField, parentPk);
        if (childKeys.hasNext()) {
            List<Record> records = this.recordSet.getRecordsByKeys(refRecordStore, childKeys);

            List<Object> refValues = new ArrayList<Object>();
            for (Record record : records) {
                refValues.add(((RecordImpl) record).getMasterKey(joinField));
            }
            return refValues;
        }
        return null;
    }

    /**
     * get the single select field value which is fetched from database
     *
     * @param joinField
     * @return
     * @throws Exception
     */
    public abstract Object getSSRelatedValue(JoinField joinField) throws Exception;

    /**
     * Returns the altered single select related field value which is fetched from database
     *
     * @param joinField
     * @return
     * @throws Exception
     */
    public Object getAlteredSSRelatedValue(JoinField joinField) throws Exception {
        Object value = getSSRelatedValue(joinField);
        if (value == CPAConstants.NULL_VALUE) {
            value = null;
        }
        return value;
    }

    /**
     * get the MS values from database as well as from mutation map and merge it
     * then return it
     *
     * @param joinField
     * @return
     * @throws Exception
     */
    public List<Object> getMSRelatedValues(JoinField joinField) throws Exception {
        // Without a mutation on this field, the loaded values are returned unchanged.
        if ((this.mutation != null) && (this.mutation.isMultiSelectRelatedFieldMutated(joinField))) {
            // A SET mutation replaces the loaded values completely; REMOVE and ADD are not
            // consulted.
            List<Object> setValues = getMutatedMSRelatedValues(RecordMutation.OperationType.SET, joinField);

            if (setValues != null) {
                return setValues;
            }

            // With no loaded values there is nothing to remove from, so only the ADD values are
            // returned, or null if there are none.
            List<Object> refValues = getExistingMSRelatedValues(joinField);
            if (refValues == null) {
                return getMutatedMSRelatedValues(RecordMutation.OperationType.ADD, joinField);
            }
            // Copied so that the removals and additions below never change the list the subclass
            // returned.
            refValues = new ArrayList<Object>(refValues);

            List<Object> removeValues = getMutatedMSRelatedValues(RecordMutation.OperationType.REMOVE, joinField);

            if ((removeValues != null) && (!refValues.isEmpty())) {
                // Every loaded value found in the REMOVE list is dropped, including repeated
                // occurrences.
                refValues.removeIf(removeValues::contains);
            }

            // ADD values are appended after the surviving loaded ones, skipping any value already
            // present, while a null value is always appended. Example: loaded [1, 2, 3], REMOVE
            // [2], ADD [3, 4] gives [1, 3, 4]. When nothing survives, all ADD values are appended
            // without the duplicate check.
            List<Object> addValues = getMutatedMSRelatedValues(RecordMutation.OperationType.ADD, joinField);
            if (addValues != null) {
                if (refValues.isEmpty()) {
                    refValues.addAll(addValues);
                } else {
                    for (Object value : addValues) {
                        if ((value != null) && (refValues.contains(value))) {
                            continue;
                        }
                        refValues.add(value);
                    }
                }
            }

            return refValues;
        }
        return getExistingMSRelatedValues(joinField);
    }

    /**
     * Returns the altered multiselect related field value which is fetched from database
     *
     * @param joinField
     * @return
     * @throws Exception
     */
    public Object getAlteredMSRelatedValues(JoinField joinField) throws Exception {
        // Folds an empty list into null, so callers see a single "no value" result.
        List<Object> values = getMSRelatedValues(joinField);
        if ((values != null) && (!values.isEmpty())) {
            return values;
        }
        return null;
    }

    protected abstract Object getExistingSSRelatedValue(JoinField joinField) throws Exception;

    protected abstract List<Object> getExistingMSRelatedValues(JoinField joinField) throws Exception;

    /**
     * A Record given as the value is converted to its master key for joinField; any other value,
     * such as a key or NULL_VALUE, passes through. Needs a non-null mutation.
     */
    protected Object getMutatedSSRelatedValue(JoinField joinField) throws Exception {
        Object value = this.mutation.getSSFieldValue(joinField);
        if (value instanceof Record) {
            return ((RecordImpl) value).getMasterKey(joinField);
        }
        return value;
    }

    /**
     * Returns null when the mutation holds nothing for this operation and field, which callers
     * read as no such mutation. Otherwise each value is returned, with Records converted to master
     * keys, and reading stops at the first NULL_VALUE; a list holding only that marker therefore
     * yields an empty list.
     */
    private List<Object> getMutatedMSRelatedValues(RecordMutation.OperationType operationType, JoinField joinField)
            throws Exception {
        List<Object> refValues = new ArrayList<Object>();
        Iterator<Object> setValues = this.mutation.getMSFieldValues(operationType, joinField);
        if (setValues.hasNext()) {
            while (setValues.hasNext()) {
                Object value = setValues.next();
                if (value.equals(CPAConstants.NULL_VALUE)) {
                    break;
                }
                Object refValue;
                if (value instanceof Record) {
                    refValue = ((RecordImpl) value).getMasterKey(joinField);
                } else {
                    refValue = value;
                }
                refValues.add(refValue);
            }
            return refValues;
        }
        return null;
    }

    /**
     * Same lookup as getExistingSSChildRelatedValue, but returns the child record itself. Any
     * non-Long child key, including NULL_VALUE, gives null.
     */
    protected Record getExistingSSChildRelatedRecord(RecordStore refRecordStore, JoinField joinField) {

        if (this.recordSet == null) {
            return null;
        }
        Object childKey = this.recordSet.getRelatedChildKey(joinField, getPKValueAsLong());
        if (childKey instanceof Long) {
            Long childRecordPk = (Long) childKey;

            // It gets the parent record from recordSet's view
            return this.recordSet.getRecordByKey(refRecordStore, childRecordPk);
        }
        return null;
    }

    /**
     * Unlike the values variant, this returns an empty list when no child key exists, and null
     * only when there is no record set.
     */
    protected List<Record> getExistingMSChildRelatedRecords(RecordStore refRecordStore, JoinField joinField, List<SortField> sortFields) throws Exception {

        if (this.recordSet == null) {
            return null;
        }

        Long parentPk = getPKValueAsLong();
        Iterator<Long> childKeys = this.recordSet.getRelatedChildKeys(joinField, parentPk);
        if (childKeys.hasNext()) {
            List<Record> records = this.recordSet.getRecordsByKeys(refRecordStore, childKeys);
            // Every sort field is validated against the child store before any sorting. The sort
            // is skipped when the first record's record set reports isFreshRecordSet, and the copy
            // is then returned in the record set's order.
            if ((sortFields != null) && (!sortFields.isEmpty())) {
                // Sorting happens on a copy, so the list from getRecordsByKeys keeps its order.
                List<Record> recordList = new ArrayList<Record>(records);
                for (SortField sortField : sortFields) {
                    validateRelatedSortField(sortField.getField(), refRecordStore);
                }
                if (!((RecordImpl) recordList.get(0)).getRecordSet().isFreshRecordSet()) {
                    recordList.sort(new RelatedRecComp(sortFields));
                }
                return recordList;
            }
            return records;
        }

        return Collections.emptyList();
    }

    protected Record getSSRelatedRecord(JoinField joinField) throws Exception {
        // A mutated single-select field is read only from the mutation, and the result is null
        // when the mutated value is a key rather than a Record.
        if ((this.mutation != null) && (this.mutation.isSingleSelectFieldMutated(joinField))) {
            return getMutatedSSRecord(joinField);
        }
        return getExistingSSRecord(joinField);
    }

    /**
     * Record-level counterpart of getMSRelatedValues: it uses the SET records if any, otherwise
     * the loaded records minus those whose master key appears in REMOVE, plus the ADD records.
     * Optional sorting is applied at the end.
     */
    protected List<Record> getMSRelatedRecords(JoinField joinField, List<SortField> sortFields) throws Exception {
        List<Record> records;
        if ((this.mutation != null) && (this.mutation.isMultiSelectRelatedFieldMutated(joinField))) {
            records = getMutatedMSRecords(RecordMutation.OperationType.SET, joinField);
            // When SET yields no records, the loaded records are combined with REMOVE and ADD
            // instead.
            if (records.isEmpty()) {
                records = getExistingMSRecords(joinField);
                if (!records.isEmpty()) {

                    // REMOVE entries are compared by master key, because getMutatedMSRelatedValues
                    // turns any Record in REMOVE into its key.
                    List<Object> removeValues = getMutatedMSRelatedValues(RecordMutation.OperationType.REMOVE, joinField);

                    if (removeValues != null) {
                        Iterator<Record> iter = records.iterator();
                        while (iter.hasNext()) {
                            if (removeValues.contains(((RecordImpl) iter.next()).getMasterKey(joinField))) {
                                iter.remove();
                            }
                        }
                    }
                    records.addAll(getMutatedMSRecords(RecordMutation.OperationType.ADD, joinField));
                } else {
                    // With no loaded records, only the ADD records are returned.
                    records = getMutatedMSRecords(RecordMutation.OperationType.ADD, joinField);
                }
            }
        } else {
            records = getExistingMSRecords(joinField);
        }

        // The store of the first record is used to validate every sort field. As with child
        // records, sorting is skipped when that record's record set is fresh.
        if ((!records.isEmpty()) && (sortFields != null) && (!sortFields.isEmpty())) {

            List<Record> recordList = new ArrayList<Record>(records);
            RecordImpl recImpl = (RecordImpl) recordList.get(0);
            RecordStore refRecordStore = recImpl.getRecordStore();

            for (SortField sortField : sortFields) {
                validateRelatedSortField(sortField.getField(), refRecordStore);
            }
            if (!recImpl.getRecordSet().isFreshRecordSet()) {
                recordList.sort(new RelatedRecComp(sortFields));
            }
            return recordList;
        }

        return records;
    }

    protected abstract Record getExistingSSRecord(JoinField joinField) throws Exception;

    protected abstract List<Record> getExistingMSRecords(JoinField joinField) throws Exception;

    /**
     * Returns the mutated value only when it is a Record; a key or marker gives null.
     */
    private Record getMutatedSSRecord(JoinField joinField) {
        Object value = this.mutation.getSSFieldValue(joinField);
        if (value instanceof Record) {
            return (Record) value;
        }
        return null;
    }

    /**
     * REMOVE is rejected with CPARuntimeException because getMSRelatedRecords handles REMOVE by
     * key. Non-Record values are skipped and reading stops at the first NULL_VALUE; the result is
     * an empty list, never null, when nothing qualifies.
     */
    private List<Record> getMutatedMSRecords(RecordMutation.OperationType operationType, JoinField joinField) {
        if (operationType.equals(RecordMutation.OperationType.REMOVE)) {
            throw new CPARuntimeException("This method does not support REMOVE Mutation");
        }

        Iterator<Object> values = this.mutation.getMSFieldValues(operationType, joinField);
        if (values.hasNext()) {
            List<Record> records = new ArrayList<Record>();
            while (values.hasNext()) {
                Object value = values.next();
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
     * Records are equal when they have the same runtime class, equal record stores and equal keys.
     * New records hold distinct UniqueValueHolder keys, so each equals only itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        RecordImpl record = (RecordImpl) obj;
        return Objects.equals(recordStore, record.recordStore) && Objects.equals(pkValue, record.pkValue);
    }

    @Override
    public int hashCode() {
        // Uses the same two members as equals, so equal records hash alike.
        return Objects.hash(pkValue, recordStore);
    }

    /**
     * Orders related records by a list of sort fields. It reads the outer record's metaCacheHolder
     * for form field metadata and wraps any failure in an unchecked exception.
     */
    protected class RelatedRecComp implements Comparator<Record> {

        List<SortField> sortFields;

        public RelatedRecComp(List<SortField> sortFields) {
            this.sortFields = sortFields;
        }

        @Override
        public int compare(Record rec1, Record rec2) {
            // New records and records with any write operation are moved after all unchanged
            // loaded records and compare equal among themselves. List.sort is stable, so they keep
            // their relative order whatever the sort direction.
            boolean isRec1NewOrMutated = ((RecordImpl) rec1).isNewRecord() || !((RecordImpl) rec1).writeOperation.equals(CPAEnums.WriteOperation.NO_OPERATION);
            boolean isRec2NewOrMutated = ((RecordImpl) rec2).isNewRecord() || !((RecordImpl) rec2).writeOperation.equals(CPAEnums.WriteOperation.NO_OPERATION);

            if (isRec1NewOrMutated && isRec2NewOrMutated) {
                return 0;
            } else if (isRec1NewOrMutated) {
                return 1;
            } else if (isRec2NewOrMutated) {
                return -1;
            }

            // Sort fields are tried in order: a tie on one moves on to the next, and a tie on all
            // of them returns 0.
            for (SortField sortField : sortFields) {
                try {
                    // Working copies that the relationship path below moves along; the originals
                    // stay untouched for the next sort field.
                    Record rec1Copy = rec1;
                    Record rec2Copy = rec2;
                    // Executing the relationshipPath
                    ComponentField compField = (ComponentField) sortField.getField();
                    RelationshipPath relPath = compField.getRelationshipPath();
                    // When the sort field has a relationship path, each relation is followed from
                    // both records in step, stopping as soon as either side has no related record.
                    // A record whose path ends early sorts first when ascending and last when
                    // descending, and both ending early is a tie for this field.
                    if (Objects.nonNull(relPath)) {
                        Relation[] relations = relPath.getRelations();
                        for (Relation relation : relations) {
                            validateRelatedSortRelation(relation, (RecordImpl) rec1Copy, (RecordImpl) rec2Copy);
                            rec1Copy = ((RecordImpl) rec1Copy).getRelatedRecord(relation);
                            rec2Copy = ((RecordImpl) rec2Copy).getRelatedRecord(relation);
                            if (Objects.isNull(rec1Copy) || Objects.isNull(rec2Copy)) {
                                break;
                            }
                        }
                        if (Objects.isNull(rec1Copy) && Objects.isNull(rec2Copy)) {
                            continue;
                        } else if (Objects.isNull(rec1Copy)) {
                            return sortField.isAsc() ? -1 : 1;
                        } else if (Objects.isNull(rec2Copy)) {
                            return sortField.isAsc() ? 1 : -1;
                        }
                    }
                    Long fieldId;
                    ZCField zcField;
                    boolean isJoinField;
                    // Metadata comes from the record reached by the path. A FormRecord resolves
                    // the form field by component id if one is given, otherwise through the main
                    // field's composite component for a compound sub-field, otherwise by name; any
                    // other record looks up its module field by name.
                    if (rec1Copy instanceof FormRecord) {
                        FormField formField = (FormField) compField;
                        ZCFormField zcFormField;
                        if (formField.getFormCompId() != null) {
                            zcFormField = (ZCFormField) metaCacheHolder.getFormField(formField.getFormCompId());
                        } else {
                            if (compField instanceof CompoundSubField) {
                                ZCFormField mainField = metaCacheHolder.getFormField(rec1Copy.getRecordStore().getId(), ((CompoundSubField) compField).getMainFieldName());
                                zcFormField = (ZCFormField) CPAImplUtil.getCompositeComponent(mainField, compField.getFieldName());
                            } else {
                                zcFormField = metaCacheHolder.getFormField(rec1Copy.getRecordStore().getId(), compField.getFieldName());
                            }
                        }
                        zcField = zcFormField;
                        isJoinField = CPAImplUtil.isSingleValuedField(zcFormField);
                        fieldId = zcFormField.getFormComponentId();
                    } else {
                        ZCModuleField zcModuleField = ZCModulesParser.getModuleMeta(rec1Copy.getRecordStore().getId()).getModuleField(compField.getFieldName());
                        zcField = zcModuleField;
                        isJoinField = CPAImplUtil.isEitherSingleValueRelation(zcModuleField);
                        fieldId = zcModuleField.getFieldId();
                    }
                    Object val1, val2;
                    // Single-valued relation fields compare by display value and other fields by
                    // raw value, after validation for that kind of field.
                    if (isJoinField) {
                        validateRelatedSortJoinField(CPAImplUtil.getJoinField(zcField), (RecordImpl) rec1Copy, (RecordImpl) rec2Copy);
                        val1 = rec1Copy.getDisplayValue(fieldId);
                        val2 = rec2Copy.getDisplayValue(fieldId);
                    } else {
                        validateRelatedSortEndField(fieldId, (RecordImpl) rec1Copy, (RecordImpl) rec2Copy);
                        val1 = rec1Copy.getValue(fieldId);
                        val2 = rec2Copy.getValue(fieldId);
                    }

                    // Identical references, including two nulls, tie. Otherwise a null value sorts
                    // first when ascending and last when descending.
                    if (val1 == val2) {
                        continue;
                    } else if (val1 == null) {
                        return sortField.isAsc() ? -1 : 1;
                    } else if (val2 == null) {
                        return sortField.isAsc() ? 1 : -1;
                    }

                    int diff;
                    // Numbers of any type are compared as doubles, so Integer 2 and Double 2.0
                    // tie, and Boolean orders false before true. Mismatched or other types raise
                    // DataProcessException, which the catch below wraps.
                    if ((val1 instanceof Number) && (val2 instanceof Number)) {
                        Double num1 = ((Number) val1).doubleValue(), num2 = ((Number) val2).doubleValue();
                        diff = num1.compareTo(num2);
                    } else if ((val1 instanceof Boolean) && (val2 instanceof Boolean)) {
                        diff = ((Boolean) val1).compareTo(((Boolean) val2));
                    } else if ((val1 instanceof Date) && (val2 instanceof Date)) {
                        diff = ((Date) val1).compareTo(((Date) val2));
                    } else if ((val1 instanceof Time) && (val2 instanceof Time)) {
                        diff = ((Time) val1).compareTo((Time) val2);
                    } else if ((val1 instanceof String) && (val2 instanceof String)) {
                        diff = ((String) val1).compareTo((String) val2);
                    } else {
                        throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"DataType in sorting related records", val1.getClass().getSimpleName() + "::" + val2.getClass().getSimpleName()});
                    }

                    if (diff == 0) {
                        continue;
                    }
                    // Descending negates the difference: strings "a" and "b" give -1 ascending and
                    // 1 descending.
                    if (sortField.isAsc()) {
                        return diff;
                    } else {
                        return -diff;
                    }
                } catch (Exception ex) {
                    LOGGER.log(Level.SEVERE, "Exception occurred while sorting related records in RecordImpl", ex);
                    throw new DataProcessRuntimeException("Exception while sorting related records in RecordImpl", ex);
                }
            }
            return 0;
        }
    }

    /**
     * A List argument goes straight to the list overload and is logged as a usage event. Any other
     * value is logged when the field is multi-valued, then wrapped in a one-element mutable
     * ArrayList for the list overload; a null value becomes a list holding one null.
     */
    @Override
    public void set(Long fieldId, Object value) throws Exception {
        if (value instanceof List) {
            USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.LIST_CAST_TO_OBJECT, CPAUtil.getListAsString((List) value));
            set(fieldId, (List) value);
        } else {
            RecordStore recordStore = getRecordStore();
            // Field metadata comes from the form field cache or from module metadata, depending on
            // the store type; other store types skip the logging.
            if (recordStore instanceof FormRecordStore) {
                ZCFormField formField = getMetaCacheHolder().getFormField(fieldId);
                if (CPAImplUtil.isMultiValuedField(formField)) {
                    // Object arrays are printed with Arrays.toString, and a primitive array is
                    // wrapped in an Object[] so that Arrays.deepToString can print its elements.
                    if (value != null && value.getClass().isArray()) {
                        USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.ARRAY_FOR_MS_FIELD, fieldId, value instanceof Object[] ? Arrays.toString((Object[]) value) : Arrays.deepToString(new Object[] {value}));
                    } else {
                        USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.NON_LIST_FOR_MS_FIELD, fieldId, value);
                    }
                }
            } else if (recordStore instanceof ModuleRecordStore) {
                ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(fieldId);
                if (CPAImplUtil.isMultiValuedField(zcModuleField)) {
                    if (value != null && value.getClass().isArray()) {
                        USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.ARRAY_FOR_MS_FIELD, zcModuleField.getFieldId(), value instanceof Object[] ? Arrays.toString((Object[]) value) : Arrays.deepToString(new Object[] {value}));
                    } else {
                        USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.NON_LIST_FOR_MS_FIELD, fieldId, value);
                    }
                }
            }

            // The flag is raised only around the delegated call and cleared in finally, even if
            // that call throws.
            isValueSetAsObject = true;
            try {
                set(fieldId, new ArrayList(Collections.singletonList(value)));
            } finally {
                isValueSetAsObject = false;
            }
        }
    }

    @Override
    public abstract void set(Long fieldId, List<Object> values) throws Exception;

    @Override
    public abstract void addValue(Long fieldId, Object value) throws Exception;

    @Override
    public abstract void removeValue(Long fieldId, Object value) throws Exception;

    /**
     * Same flow as the id overload, but it resolves the field by name within this record's store,
     * logs using the resolved id, and passes an unmodifiable Collections.singletonList.
     */
    @Override
    public void set(String fieldName, Object value) throws Exception {
        if (value instanceof List) {
            USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.LIST_CAST_TO_OBJECT, CPAUtil.getListAsString((List) value));
            set(fieldName, (List) value);
        } else {
            RecordStore recordStore = getRecordStore();
            if (recordStore instanceof FormRecordStore) {
                ZCFormField formField = getMetaCacheHolder().getFormField(recordStore.getId(), fieldName);
                if (CPAImplUtil.isMultiValuedField(formField)) {
                    if (value != null && value.getClass().isArray()) {
                        USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.ARRAY_FOR_MS_FIELD, formField.getFormComponentId(), value instanceof Object[] ? Arrays.toString((Object[]) value) : Arrays.deepToString(new Object[] {value}));
                    } else {
                        USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.NON_LIST_FOR_MS_FIELD, formField.getFormComponentId(), value);
                    }
                }
            } else if (recordStore instanceof ModuleRecordStore) {
                ZCModuleField zcModuleField = ZCModulesParser.getModuleMeta(recordStore.getId()).getModuleField(fieldName);
                if (CPAImplUtil.isMultiValuedField(zcModuleField)) {
                    if (value != null && value.getClass().isArray()) {
                        USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.ARRAY_FOR_MS_FIELD, zcModuleField.getFieldId(), value instanceof Object[] ? Arrays.toString((Object[]) value) : Arrays.deepToString(new Object[] {value}));
                    } else {
                        USAGE_LOGGER.trackWithoutQueryParams(WriteUsageCode.NON_LIST_FOR_MS_FIELD, zcModuleField.getFieldId(), value);
                    }
                }
            }

            // Same raise-and-clear pattern as the id overload.
            isValueSetAsObject = true;
            try {
                set(fieldName, Collections.singletonList(value));
            } finally {
                isValueSetAsObject = false;
            }
        }
    }

    @Override
    public abstract void set(CompoundSubField subField, Object value) throws Exception;

    @Override
    public abstract void set(String fieldName, List<Object> values) throws Exception;

    @Override
    public abstract void addValue(String fieldName, Object value) throws Exception;

    @Override
    public abstract void removeValue(String fieldName, Object value) throws Exception;

    protected abstract void setValueBasicField(Long fieldId, Object value) throws DataAccessException, MissingMetaObjectException;

    /**
     * Records the value in the mutation. For an existing record whose relation has no index in the
     * record set, the record is also added to the write data's unselected related field map.
     */
    protected void setValueSSField(JoinField joinField, Object value) {
        RecordMutation mutation = this.getNotNullMutation();
        mutation.setSSFieldValue(joinField, value);
        if (this.isExistingRecord() && !hasRelIndex(joinField)) {
            this.recordSet.getRecordSetWriteData().addIntoUnselectedRelatedFieldMap(getRecordStore(), joinField.getFieldId(), this.getPKValueAsLong());
        }
    }

    /**
     * Pending ADD and REMOVE values for the field are discarded before the SET is stored, so the
     * latest SET alone decides what getMSRelatedValues returns.
     */
    protected void setValueMSField(JoinField joinField, List<Object> values) throws DataValidationException {
        RecordMutation mutation = this.getNotNullMutation();
        RecordMutation.MultiValuedMutation mvMutation = mutation.getMSFieldsMutation();

        if (mvMutation.isAddOperField(joinField)) {
            mvMutation.remove(RecordMutation.OperationType.ADD, joinField);
        }
        if (mvMutation.isRemoveOperField(joinField)) {
            mvMutation.remove(RecordMutation.OperationType.REMOVE, joinField);
        }

        mvMutation.set(RecordMutation.OperationType.SET, joinField, values);
        if (this.isExistingRecord() && !hasRelIndex(joinField)) {
            this.recordSet.getRecordSetWriteData().addIntoUnselectedRelatedFieldMap(this.recordStore, joinField.getFieldId(), this.getPKValueAsLong());
        }
    }

    /**
     * For a new record, only a pending SET list can lose the value, and otherwise the call has no
     * effect. For an existing record, a pending SET is edited directly. With a pending ADD, the
     * value is cancelled there, and a REMOVE is queued only if removeMSFieldValueForAddOper
     * returns false. With neither SET nor ADD pending, a REMOVE is queued.
     */
    protected void removeValueMSField(JoinField joinField, Object value) throws Exception {
        RecordMutation mutation = this.getNotNullMutation();
        RecordMutation.MultiValuedMutation mvMutation = mutation.getMSFieldsMutation();

        if (this.isNewRecord()) {
            // Removing if related SET operation was done
            if (mvMutation.isSetOperField(joinField)) {
                mutation.removeMSFieldValueForSetOper(joinField, value);
            }
        } else {
            if (mvMutation.isSetOperField(joinField)) {
                this.mutation.removeMSFieldValueForSetOper(joinField, value);
            } else if (mvMutation.isAddOperField(joinField)) {
                if (!mutation.removeMSFieldValueForAddOper(joinField, value)) {
                    mvMutation.add(RecordMutation.OperationType.REMOVE, joinField, value);
                    // Each queued REMOVE registers the record in the write data when the relation
                    // has no index, the same rule as in setValueSSField.
                    if (!hasRelIndex(joinField)) {
                        this.recordSet.getRecordSetWriteData().addIntoUnselectedRelatedFieldMap(this.recordStore, joinField.getFieldId(), this.getPKValueAsLong());
                    }
                }
            } else {
                mvMutation.add(RecordMutation.OperationType.REMOVE, joinField, value);
                if (!hasRelIndex(joinField)) {
                    this.recordSet.getRecordSetWriteData().addIntoUnselectedRelatedFieldMap(this.recordStore, joinField.getFieldId(), this.getPKValueAsLong());
                }
            }
        }
    }

    /**
     * A null key is rejected with DataProcessException. Otherwise the key is stored as the
     * component's basic value and the component is added to the mutation's basic fields, which
     * mutatedBasicFields returns.
     */
    public void setCompositeField(Long formCompId, Object pk) throws DataProcessException {
        if (pk == null) {
            throw new DataProcessException(DataProcessException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"PK for component ID [" + formCompId + "]"});
        }
        this.setBasicValue(formCompId, pk);
        this.getNotNullMutation().addBasicField(formCompId);
    }

    /**
     * Mirror of removeValueMSField. A new record always adds into its SET list, and so does an
     * existing record with a pending SET. Otherwise, a pending REMOVE of the same value is
     * cancelled, and an ADD is queued only if removeMSFieldValueForRmvOper returns false. With no
     * REMOVE pending, an ADD is queued.
     */
    public void addValueMSField(JoinField joinField, Object value) throws Exception {
        RecordMutation mutation = this.getNotNullMutation();
        RecordMutation.MultiValuedMutation mvMutation = mutation.getMSFieldsMutation();

        if (this.isNewRecord()) {
            mvMutation.add(RecordMutation.OperationType.SET, joinField, value);
        } else {
            if (mvMutation.isSetOperField(joinField)) {
                mvMutation.add(RecordMutation.OperationType.SET, joinField, value);
            } else {
                if (mvMutation.isRemoveOperField(joinField)) {
                    if (!mutation.removeMSFieldValueForRmvOper(joinField, value)) {
                        mvMutation.add(RecordMutation.OperationType.ADD, joinField, value);
                        // Each queued ADD registers the record in the write data when the relation
                        // has no index.
                        if (!hasRelIndex(joinField)) {
                            this.recordSet.getRecordSetWriteData().addIntoUnselectedRelatedFieldMap(recordStore, joinField.getFieldId(), this.getPKValueAsLong());
                        }
                    }
                } else {
                    mvMutation.add(RecordMutation.OperationType.ADD, joinField, value);
                    if (!hasRelIndex(joinField)) {
                        this.recordSet.getRecordSetWriteData().addIntoUnselectedRelatedFieldMap(recordStore, joinField.getFieldId(), this.getPKValueAsLong());
                    }
                }
            }
        }
    }

    /**
     * Each mutated* accessor below goes through getNotNullMutation, so calling one on an unchanged
     * record creates an empty mutation.
     */
    public Set<Long> mutatedBasicFields() {
        return this.getNotNullMutation().getBasicFields();
    }

    public abstract Set<Long> mutatedTableFields();

    public Map<JoinField, Object> mutatedSSFieldsMap() {
        return this.getNotNullMutation().getSSFieldsMap();
    }

    public Set<JoinField> mutatedSSFields() {
        return this.getNotNullMutation().getSSFieldsMap().keySet();
    }

    public abstract Object mutatedSSFieldValue(Long fieldId) throws DataAccessException, MissingMetaObjectException, DataValidationException;

    /**
     * Multi-select change maps split by operation; each key set lists the join fields with pending
     * changes of that kind.
     */
    public ValueMap<JoinField, Object> mutatedSetOperMSFieldsMap() {
        return this.getNotNullMutation().getMSFieldsMap(RecordMutation.OperationType.SET);
    }

    public Set<JoinField> mutatedSetOperMSFields() {
        return this.getNotNullMutation().getMSFieldsMap(RecordMutation.OperationType.SET).keySet();
    }

    public ValueMap<JoinField, Object> mutatedAddOperMSFieldsMap() {
        return this.getNotNullMutation().getMSFieldsMap(RecordMutation.OperationType.ADD);
    }

    public Set<JoinField> mutatedAddOperMSFields() {
        return this.getNotNullMutation().getMSFieldsMap(RecordMutation.OperationType.ADD).keySet();
    }

    public ValueMap<JoinField, Object> mutatedRmvOperMSFieldsMap() {
        return this.getNotNullMutation().getMSFieldsMap(RecordMutation.OperationType.REMOVE);
    }

    public Set<JoinField> mutatedRmvOperMSFields() {
        return this.getNotNullMutation().getMSFieldsMap(RecordMutation.OperationType.REMOVE).keySet();
    }

    public abstract Iterator<Object> mutatedMSFieldValues(RecordMutation.OperationType operationType, Long fieldId) throws DataAccessException, MissingMetaObjectException, DataValidationException;

    /**
     * Same split by operation for the MU field maps kept by the mutation.
     */
    public ValueMap<JoinField, Object> mutatedSetOperMUFieldsMap() {
        return this.getNotNullMutation().getMUFieldsMap(RecordMutation.OperationType.SET);
    }

    public Set<JoinField> mutatedSetOperMUFields() {
        return this.getNotNullMutation().getMUFieldsMap(RecordMutation.OperationType.SET).keySet();
    }

    public ValueMap<JoinField, Object> mutatedAddOperMUFieldsMap() {
        return this.getNotNullMutation().getMUFieldsMap(RecordMutation.OperationType.ADD);
    }

    public Set<JoinField> mutatedAddOperMUFields() {
        return this.getNotNullMutation().getMUFieldsMap(RecordMutation.OperationType.ADD).keySet();
    }

    public ValueMap<JoinField, Object> mutatedRmvOperMUFieldsMap() {
        return this.getNotNullMutation().getMUFieldsMap(RecordMutation.OperationType.REMOVE);
    }

    public Set<JoinField> mutatedRmvOperMUFields() {
        return this.getNotNullMutation().getMUFieldsMap(RecordMutation.OperationType.REMOVE).keySet();
    }

    /**
     * Wraps the id in a FormJoinRelatedField so it can serve as the lookup key in the mutation's
     * MU maps.
     */
    public Iterator<Object> mutatedMUFieldValues(RecordMutation.OperationType operationType, Long fieldId) {
        return this.getNotNullMutation().getMUFieldValues(operationType, new FormJoinRelatedField(fieldId));
    }

    /**
     * Pairs a record with its depth below the root for the traversal in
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
            return recImpl;
        }

        public int getLevel() {
            return level;
        }
    }

    /**
     * Walks new related records depth first with an explicit stack; the root is level 0 and is not
     * part of the result. Every record found is switched to INSERT straight away, so a record
     * reached again is not listed twice. Example: root, then A, then B, then C reaches level 3 and
     * is accepted, while a new record attached to C would be level 4 and throws.
     */
    public List<RecordImpl> getNestedInsertableRecords() throws Exception {
        List<RecordImpl> records = new ArrayList<>();
        Stack<RecordAndLevel> stack = new Stack<>();
        RecordAndLevel recLevel = new RecordAndLevel(this, 0);
        stack.push(recLevel);
        while (!stack.isEmpty()) {
            recLevel = stack.pop();
            RecordImpl recImpl = recLevel.getRecord();
            int level = recLevel.getLevel();
            int nextLevel = level + 1;
            for (RecordImpl relRec : recImpl.getRelatedInsertableRecords()) {
                // At most 3 levels of nested related records are allowed
                if (nextLevel > 3) {
                    throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[]{"Number of Relations", nextLevel, 3});
                }
                records.add(relRec);
                recLevel = new RecordAndLevel(relRec, nextLevel);
                stack.push(recLevel);
            }
        }
        return records;
    }

    /**
     * Scans the mutation's single-select values, then its SET and ADD multi-select values; REMOVE
     * values and plain key values are ignored. Every RecordImpl value is validated, but only new
     * ones still at NO_OPERATION are returned, and each is switched to INSERT at once.
     */
    private List<RecordImpl> getRelatedInsertableRecords() throws Exception {
        List<RecordImpl> records = new ArrayList<>();
        RecordMutation mutation = this.getNotNullMutation();
        for (Object val : mutation.getSSFieldsMap().values()) {
            if (val instanceof RecordImpl) {
                RecordImpl recImpl = (RecordImpl) val;
                this.validateNestedRelatedRecord(recImpl);
                if (recImpl.isNewRecord() && recImpl.getWriteOperation().equals(CPAEnums.WriteOperation.NO_OPERATION)) {
                    records.add(recImpl);
                    recImpl.setWriteOperation(CPAEnums.WriteOperation.INSERT);
                }
            }
        }
        for (JoinField joinField : mutation.getMSFieldsMap(RecordMutation.OperationType.SET).keySet()) {
            Iterator<Object> iter = mutation.getNotNullableMSFieldValues(RecordMutation.OperationType.SET, joinField);
            while (iter.hasNext()) {
                Object val = iter.next();
                if (val instanceof RecordImpl) {
                    RecordImpl recImpl = (RecordImpl) val;
                    this.validateNestedRelatedRecord(recImpl);
                    if (recImpl.isNewRecord() && recImpl.getWriteOperation().equals(CPAEnums.WriteOperation.NO_OPERATION)) {
                        records.add(recImpl);
                        recImpl.setWriteOperation(CPAEnums.WriteOperation.INSERT);
                    }
                }
            }
        }
        for (JoinField joinField : mutation.getMSFieldsMap(RecordMutation.OperationType.ADD).keySet()) {
            Iterator<Object> iter = mutation.getNotNullableMSFieldValues(RecordMutation.OperationType.ADD, joinField);
            while (iter.hasNext()) {
                Object val = iter.next();
                if (val instanceof RecordImpl) {
                    RecordImpl recImpl = (RecordImpl) val;
                    this.validateNestedRelatedRecord(recImpl);
                    if (recImpl.isNewRecord() && recImpl.getWriteOperation().equals(CPAEnums.WriteOperation.NO_OPERATION)) {

                        records.add(recImpl);
                        recImpl.setWriteOperation(CPAEnums.WriteOperation.INSERT);
                    }
                }
            }
        }
        return records;
    }

    /**
     * Subclasses report the related key values that still have to be queried, for single-select
     * fields as one value per field and for multi-select fields as a set per field.
     */
    public abstract Map<JoinField, Object> getRelatedSSRefValuesToQuery() throws DataAccessException, MissingMetaObjectException;

    public abstract Map<JoinField, Set<Object>> getRelatedMSRefValuesToQuery() throws DataAccessException, MissingMetaObjectException;

    /**
     * A shorter form used inside record set dumps; it leaves out the record store.
     */
    public String toStringForRecordSet() {
        return "\n   PK:" + this.pkValue + "\n   valueMap:" + this.toStringValueMap(this.valueMap) + "\n   expressionValueMap:" + this.expressionValueMap + "\n";
    }

    /**
     * Obtains the string builder from CPAObjectProvider and wraps any failure in
     * CPARuntimeException, so toString can throw an unchecked exception.
     */
    @Override
    public String toString() {
        ToStringBuilderImpl toStrBuilder;
        try {
            toStrBuilder = (ToStringBuilderImpl) CPAObjectProvider.getInstance().getToStringBuilderInstance();
        } catch (Exception e) {
            throw new CPARuntimeException(e);
        }
        return "\n   RecordStore:" + toStrBuilder.toStringRecordStore(this.recordStore) + "\n   pkValue:" + this.pkValue + "\n   valueMap:" + this.toStringValueMap(this.valueMap) + "\n   expressionValueMap:" + this.expressionValueMap + "\n";
    }

    protected abstract String toStringValueMap(Map<Long, Object> valueMap);

    protected abstract Object getMasterKey(JoinField joinField) throws Exception;

    protected abstract Object getValuesForChildRelation(Object value) throws Exception;


    /**
     * True once initializeArrayFieldValue or addArrayFieldValue has run for the field, even when
     * no value was stored.
     */
    public boolean isArrayFieldSelected(Long arrayFieldId) {
        return arrayFieldValues.containsKey(arrayFieldId);
    }

    /**
     * Marks the array field as selected, with no values yet.
     */
    public void initializeArrayFieldValue(Long arrayFieldId) {
        // computeIfAbsent leaves any values already collected for the field untouched.
        arrayFieldValues.computeIfAbsent(arrayFieldId, k -> new LinkedHashMap<>());
    }

    /**
     * Adds one value of the array field under its nested primary key; the field counts as selected
     * even when the key or the value is null and nothing is added.
     */
    public void addArrayFieldValue(Long arrayFieldId, Long nestedPkValue, Object value) {
        // Values are keyed by nested primary key, so adding the same key again replaces the value
        // but keeps its original position in the LinkedHashMap.
        Map<Long, Object> values = arrayFieldValues.computeIfAbsent(arrayFieldId, k -> new LinkedHashMap<>());
        if (Objects.nonNull(value) && Objects.nonNull(nestedPkValue)) {
            values.put(nestedPkValue, value);
        }
    }
}
