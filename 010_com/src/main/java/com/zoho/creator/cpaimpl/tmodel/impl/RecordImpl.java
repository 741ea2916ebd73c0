/*
 * Models one record of a record store: loaded basic field values, expression values, array-field
 * entries and a pending RecordMutation layered over them. Reads of relation and array fields check
 * whether the mutation touched that field. If it did, they replay its SET, ADD and REMOVE steps
 * over the existing values; if not, they use the abstract existing-value lookups that subclasses
 * implement, often through the owning record set's relation indexes. The multi-select write
 * helpers merge repeated adds and removes into the mutation. New related records reachable from
 * this one are gathered for insertion, at most three levels deep.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpa.exception.DataProcessRuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.exception.SubFormOrderingException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.field.internal.FormJoinRelatedField;
import com.zoho.creator.cpa.field.internal.JoinField;
import com.zoho.creator.cpa.field.internal.ModuleJoinRelationField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAEnums.MultiValueFieldMutationType;
import com.zoho.creator.cpa.util.CPAEnums.RecordState;
import com.zoho.creator.cpa.util.CPAEnums.RecordType;
import com.zoho.creator.cpa.util.CPAEnums.WriteOperation;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.rs.AbstractRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.AddMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.MoveMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.MultiValueMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.RemoveMutation;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class RecordImpl extends AbstractRecord {

	/**
	 * Logger
	 */
	private static final Logger LOGGER=Logger.getLogger(RecordImpl.class.getName());
	
	/**
	 * Owning record set. It is null for records made with the new-record constructor until
	 * setRecordSet is called, and the relation lookups below then return null or an empty result.
	 */
	protected RecordSetImpl recordSet;
	protected CPAEnums.RecordType recordType = RecordType.WEB_RECORD;
	/**
	 * Maps field id to loaded value. setBasicValue stores null as CPAConstants.NULL_VALUE, so a
	 * missing key means the field was not loaded, while the sentinel means it was loaded as null.
	 */
	protected Map<Long, Object> valueMap;
	/**
	 * Maps each array field id to an entry of nested pk to value. LinkedHashMap keeps insertion
	 * order, so getExistingArrayFieldValues returns values in the order they were added.
	 */
	protected final Map<Long,LinkedHashMap<Long,Object>> arrayFieldValues = new HashMap<>();
	/**
	 * Created lazily by setExpValue and null until the first expression value arrives; getExpVal
	 * checks for that.
	 */
	private Map<String,Object> expressionValueMap;
	/**
	 * Starts as NO_OPERATION. getRelatedInsertableRecords switches it to INSERT, so a record
	 * reached through several relations is collected once. RelatedRecComp treats any other value
	 * as mutated.
	 */
	private WriteOperation writeOperation=WriteOperation.NO_OPERATION;
	/**
	 * Pending edits, null until setMutation or getNotNullMutation runs. Readers test it for null
	 * before use, and writers go through getNotNullMutation.
	 */
	protected RecordMutation mutation;
	
		
	/**
	 * Set by both constructors. The isXxxRecord checks call equals on it, so it must not be set to
	 * null.
	 */
	private CPAEnums.RecordState recordState;
	
	/**
	 * Builds a loaded record. It takes its meta cache from the record set and starts in the
	 * EXISTING state.
	 */
	public RecordImpl(RecordSetImpl recordSet,RecordStore recordStore) {
		super(recordStore,recordSet.getMetaCacheHolder());
		this.recordSet = recordSet;
		valueMap = new HashMap<Long, Object>();
		markAsExistingRecord();
	}
	
	/**
	 * Used for getting new records
	 */
	public RecordImpl(RecordStore recordStore,MetaCacheHolder metaCacheHolder) {
		super(recordStore,metaCacheHolder);
		recordSet=null;
		pkValue=new UniqueValueHolder();
		valueMap = new HashMap<Long, Object>();
		markAsNewRecord();
	}
	
	/**
	 * Throws DataValidationException when the condition was never registered on the record set.
	 * Otherwise the result is whether this record's pk is in that condition's pk set. It needs a
	 * non-null record set.
	 */
	public boolean isConditionMatched(String conditionName) throws Exception{
		
		if(!recordSet.getConditionNames().contains(conditionName)){
			LOGGER.log(Level.SEVERE, "Given Condition Name {0} was not added the in the recordSet",new Object[]{conditionName});
			throw new DataValidationException("Given Condition Name"+" was not added the in the recordSet"+". Given RecordStoreID :"+recordStore.getId());
		}
		
		Set<Long> pks = recordSet.getConditionPKs(conditionName);
		return pks.contains(pkValue);
	}
	
	@Override
	public abstract Object getValue(Long fieldId) throws Exception;

	@Override
	public Record getRelatedRecord(ComponentField componentField) throws Exception {
		Iterator<Record> iter = getRelatedRecords(componentField);
		return iter.hasNext()?iter.next():null;
	}
	
	public Object getExpressionValue(String alias){
		return getAlteredExpValue(alias);
	}
	
	
	protected abstract void setValue(Long fieldId,Object fieldValue) throws Exception;
	
	protected abstract Object getMasterKey(JoinField joinField) throws Exception;
	
	public void setBasicValue(Long fieldId,Object fieldValue){		
		if(fieldValue==null) {
			fieldValue = CPAConstants.NULL_VALUE;
		}
		valueMap.put(fieldId,fieldValue);
	}
	
	public Object getBasicValue(Long fieldId) {
		return valueMap.get(fieldId);
	}
	
	/**
	 * Turns the NULL_VALUE sentinel back into null, so both an unloaded field and a field loaded
	 * as null read as null here.
	 */
	public Object getAlteredBasicValue(Long fieldId) {
		Object value = getBasicValue(fieldId);
		if(value==CPAConstants.NULL_VALUE) {
			value=null;
		}
		return value;
	}
	
	public Map<Long, Object> getValueMap(){
		return valueMap;
	}
	
	/**
	 * Looks up the parent key that the record set's relation index holds for this record's pk. The
	 * result can be the NULL_VALUE sentinel, and it is null when there is no record set.
	 */
	public Object getSSFieldValue(JoinField joinField) {
		
		if(recordSet==null) {
			return null;
		}
		
		return recordSet.getRelatedParentKey(joinField,getPKValueAsLong());
	}
	
	/**
	 * Any value other than the sentinel or null is cast to Long, so the relation index must hold
	 * Long keys for this field.
	 */
	public Long getAlteredSSFieldValue(JoinField joinField){
		Object value = getSSFieldValue(joinField);
		if(value==CPAConstants.NULL_VALUE) {
			value=null;
		}
		return (Long)value;
	}
	
	/**
	 * Returns an empty iterator when there is no record set or the relation is empty for this pk,
	 * so callers never get null.
	 */
	public Iterator<Long> getMSFieldValues(JoinField joinField) {
		if(recordSet!=null && !recordSet.isEmptyMVDirectRelation(joinField, getPKValueAsLong())) {
			return recordSet.getRelatedParentKeys(joinField,getPKValueAsLong());
		}
		return Collections.emptyIterator();
	}
	
	/**
	 * Copies the related keys into a TreeSet, which gives ascending order with no duplicates: keys
	 * 30, 10, 20 come back as 10, 20, 30. When custom sorting is enabled on the subform field, a
	 * LinkedHashSet keeps the record set's order (30, 10, 20) instead.
	 */
	public Iterator<Long> getOrderedMSFieldValues(JoinField joinField) throws Exception{
		
		if(recordSet!=null && !recordSet.isEmptyMVDirectRelation(joinField, getPKValueAsLong())) {
			
			Set<Long> valueSet=null;
			// For related multisubform field, custom sorting cant done with TreeSet.
			if(CPAImplUtil.isSubformCustomSortingEnabled(metaCacheHolder.getFormField(joinField.getFieldId()))){
				valueSet = new LinkedHashSet<>();
			}else{
				valueSet = new TreeSet<Long>();
			}
			
			Iterator<Long> valueIter = recordSet.getRelatedParentKeys(joinField,getPKValueAsLong());
			while (valueIter.hasNext()) {
				valueSet.add(valueIter.next());
			}
			return valueSet.iterator();
		}
		return Collections.emptyIterator();
	}
	
	public boolean hasNoSSFieldValue(JoinField joinField){
		return getSSFieldValue(joinField)==null;
	}
	
	/**
	 * Delegates to the record set, so it must not be called on a record whose record set is null.
	 */
	public boolean hasRelIndex(JoinField fieldId){
		return recordSet.hasRelIndex(fieldId);
	}
	
	public boolean isArrayFieldSelected(Long arrayFieldId){
		return arrayFieldValues.containsKey(arrayFieldId);
	}
	
	public void setExpValue(String alias,Object fieldValue){
		
		if(expressionValueMap==null){
			expressionValueMap = new HashMap<String, Object>();
		}
		if(fieldValue==null) {
			fieldValue = CPAConstants.NULL_VALUE;
		}
		
		expressionValueMap.put(alias,fieldValue);
	}
	
	/**
	 * Returns the raw stored value, so a null that was set comes back as the NULL_VALUE sentinel;
	 * getAlteredExpValue converts it.
	 */
	public Object getExpVal(String alias) {
		if(expressionValueMap==null) {
			return null;
		}
		return expressionValueMap.get(alias);
	}
	
	public Object getAlteredExpValue(String alias) {
		Object value = getExpVal(alias);
		if(value==CPAConstants.NULL_VALUE) {
			value = null;
		}
		return value;
	}
	
	
	public RecordSetImpl getRecordSet() {
		return recordSet;
	}

	/**
	 * Also replaces metaCacheHolder, so meta lookups on this record use the same cache as the set
	 * it now belongs to.
	 */
	public void setRecordSet(RecordSetImpl recordSet) {
		this.recordSet = recordSet;
		this.metaCacheHolder=recordSet.getMetaCacheHolder();
	}
	
	/**
	 * Returns null for new records, whose pk is a UniqueValueHolder rather than a Long.
	 */
	public Long getPKValueAsLong() {
		if(pkValue instanceof Long) {
			return (Long)pkValue;
		}
		return null;
	}
	
	@Deprecated
	public Long getFormId() {
		return recordStore.getId();
	}
	
	public void setWriteOperation(WriteOperation writeOperation) {
		this.writeOperation=writeOperation;
	}
	
	public WriteOperation getWriteOperation() {
		return this.writeOperation;
	}
	
	public void setRecordState(RecordState recordState) {
		this.recordState=recordState;
	}

	public RecordState getRecordState() {
		return recordState;
	}
	
	public boolean isExistingRecord() {
		return (recordState.equals(RecordState.EXISTING));
	}
	
	public boolean isNewRecord() {
		return (recordState.equals(RecordState.NEW));
	}
	
	public boolean isDeletedRecord() {
		return (recordState.equals(RecordState.DELETED));
	}
	
	public void markAsExistingRecord() {
		this.recordState=RecordState.EXISTING;
	}
	
	public void markAsNewRecord() {
		this.recordState=RecordState.NEW;
	}
	
	public void markAsDeletedRecord() {
		this.recordState=RecordState.DELETED;
	}
	
	public void setMutation(RecordMutation mutation) {
		this.mutation = mutation;
	}

	public RecordMutation getMutation() {
		return mutation;
	}
	
	/**
	 * Creates an empty RecordMutation on first use. Every write helper goes through this method,
	 * and so do mutatedBasicFields and mutatedSSFields, which means even those read-style calls
	 * leave a mutation in place.
	 */
	public RecordMutation getNotNullMutation() {
		if(mutation==null) {
			setMutation(new RecordMutation());
		}
		return mutation;
	}
	
	public MetaCacheHolder getMetaCacheHolder() {
		return metaCacheHolder;
	}
	
	/**
	 * @return referredKeyValue of the form (refRecordStore) by making relation as join(single select) from joinField(current object) form record,can be the value of BUILT_IN_CREATOR and LOOKUPED fields
	 */
	protected Object getExistingSSChildRelatedValue(RecordStore refRecordStore,JoinField joinField) throws Exception{
		if(recordSet==null) {
			return null;
		}
		
		Object childKey = recordSet.getRelatedChildKey(joinField,getPKValueAsLong());
		if(childKey instanceof Long) {
			Long childRecordPk = (Long)childKey;
			com.zoho.creator.cpa.interfaces.Record record = recordSet.getRecordByKey(refRecordStore,childRecordPk);
			if(record!=null) {
				return ((RecordImpl)record).getMasterKey(joinField);
			}
			return null;
		}else if(childKey.equals(CPAConstants.NULL_VALUE)) {
			childKey = null;
		}
		return childKey;
	}
		
	/**
	 * Returns null, not an empty list, when there is no record set or no child keys. Otherwise it
	 * returns one master key per record found, in the order getRecordsByKeys gives them.
	 */
	protected List<Object> getExistingMSChildRelValues(RecordStore refRecordStore,JoinField joinField) throws Exception{
		
		if(recordSet==null) {
			return null;
		}
		
		Long parentPk = getPKValueAsLong();
		Iterator<Long> childKeys = recordSet.getRelatedChildKeys(joinField,parentPk);
		if(childKeys.hasNext()) {
			List<Record> records = recordSet.getRecordsByKeys(refRecordStore,childKeys);
			List<Object> refValues = new ArrayList<>();
			
			for(Record record : records) {
				refValues.add(((RecordImpl)record).getMasterKey(joinField));
			}
			return refValues;
		}
		return null;
	}
	
	public abstract Object getSSRelatedValue(JoinField joinField) throws Exception;
	
	public Object getAlteredSSRelatedValue(JoinField joinField) throws Exception{
		Object value = getSSRelatedValue(joinField);
		if(value==CPAConstants.NULL_VALUE) {
			value=null;
		}
		return value;
	}
	

	/**
	 * Uses the mutated path only when the mutation has entries for this field; otherwise it uses
	 * the subclass's existing values.
	 */
	public List<Object> getMSRelatedValues(JoinField joinField) throws Exception{
	
		if(mutation!=null && mutation.isMultiSelectRelatedFieldMutated(joinField)) {
			return getMutatedMSRelatedValues(joinField);
		}
		return getExistingMSRelatedValues(joinField);
	}
	
	/**
	 * Maps a null result to an immutable empty list, so callers can iterate without a null check
	 * but must not add to the result.
	 */
	public List<Object> getAlteredMSRelatedValues(JoinField joinField) throws Exception{
		List<Object> values = getMSRelatedValues(joinField);
		if(values==null) {
			return Collections.emptyList();
		}
		return values;
	}
	
	protected abstract Object getExistingSSRelatedValue(JoinField joinField) throws Exception;
	
	protected abstract List<Object> getExistingMSRelatedValues(JoinField joinField) throws Exception;
	
	/**
	 * The mutation may hold a Record or a plain key. A Record is reduced to its master key for
	 * joinField. Callers must already know the mutation is non-null.
	 */
	protected Object getMutatedSSRelatedValue(JoinField joinField) throws Exception{
		
		Object value = mutation.getSSFieldValue(joinField);
		
		if(value instanceof Record) {
			return ((RecordImpl)value).getMasterKey(joinField);
		}
		
		return value;
	}
	
	/**
	 * Replays the field's mutations in order, starting from the existing values. Example: existing
	 * [5, 7], then ADD 9 and REMOVE 5, gives [7, 9]. A SET discards everything before it. REMOVE
	 * drops only the first equal element.
	 */
	private List<Object> getMutatedMSRelatedValues(JoinField joinField) throws Exception{
		
		List<Object> refValues = getExistingMSRelatedValues(joinField);
		
		// The loop variable shadows the mutation field, so inside the loop mutation means the
		// single MultiValueMutation being replayed.
		for(MultiValueMutation<?> mutation:mutation.getMSFieldMap().get(joinField)) {
			
			Object value = mutation.get();
			// A mutation whose value is the NULL_VALUE sentinel is skipped entirely, including a
			// SET.
			if(value.equals(CPAConstants.NULL_VALUE)){
				continue;
			}
			
			// refValue is worked out before the switch for ADD and REMOVE. For SET the value is a
			// list, and each element is converted on its own.
			Object refValue;
			if(value instanceof Record) {
				refValue = ((RecordImpl)value).getMasterKey(joinField);
			}else {
				refValue = value;
			}
			switch (mutation.getMutationType()) {
			
				case SET:
					refValues = new ArrayList<Object>();
					if(value instanceof List) {
						for(Object val:(List)value) {
							// For SET, conversion stops at the first NULL_VALUE element, so
							// elements after it are not added.
							if(val.equals(CPAConstants.NULL_VALUE)) {
								break;
							}		
							if(val instanceof Record) {
								refValue = ((RecordImpl)val).getMasterKey(joinField);
							}else {
								refValue = val;
							}
							refValues.add(refValue);
						}
					}
				break;
				case ADD:
					refValues.add(refValue);
					break;
				case REMOVE:
					refValues.remove(refValue);
					break;
			default:
				break;
			}
		}
		return refValues;
	}
	
	/**
	 * Returns a record only when the child key is a Long. The sentinel and any other key give
	 * null, and so does a key whose record is not in the set.
	 */
	protected Record getExistingSSChildRelatedRecord(RecordStore refRecordStore, JoinField joinField) {
		
		if(recordSet==null) {
			return null;
		}
		Object childKey = recordSet.getRelatedChildKey(joinField, getPKValueAsLong());
		
		if (childKey instanceof Long) {
			Long childRecordPk = (Long) childKey;
			return recordSet.getRecordByKey(refRecordStore, childRecordPk);
		} 
		
		return null;
	}

	/**
	 * Returns an empty list when the child key iterator is null or empty. With sort fields, each
	 * one is first validated against refRecordStore. The records are sorted into a new list unless
	 * the first record's record set reports itself fresh, in which case they are returned in their
	 * loaded order.
	 */
	protected List<Record> getExistingMSChildRelatedRecords(RecordStore refRecordStore, JoinField joinField, List<SortField> sortFields) throws Exception{
		
		if(recordSet==null) {
			return null;
		}
		Long parentPk = getPKValueAsLong();
		Iterator<Long> childKeys = recordSet.getRelatedChildKeys(joinField, parentPk);
		if (childKeys == null) {
			return Collections.emptyList();
		}
		if(childKeys.hasNext()) {
			
			List<Record> records = recordSet.getRecordsByKeys(refRecordStore,childKeys);
			
			if (sortFields != null && !sortFields.isEmpty()) {
				List<Record> recordList = new ArrayList<Record>(records);
				for (SortField sortField : sortFields) {
						recordValidator.validateRelatedSortField(sortField.getField(), refRecordStore);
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
	
	/**
	 * A mutated single-select field wins over the loaded relation. If the mutation holds a key
	 * instead of a Record, getMutatedSSRecord gives null.
	 */
	public Record getSSRelatedRecord(JoinField joinField) throws Exception {

		if(mutation!=null && mutation.isSingleSelectFieldMutated(joinField)) {
			return getMutatedSSRecord(joinField);
		}
		return getExistingSSRecord(joinField);	
	}
	
	/**
	 * Same replay as getMutatedMSRelatedValues, but over Record objects. For ADD and REMOVE,
	 * values that are keys rather than records are ignored, and REMOVE matches through equals,
	 * which compares store and pk. Here a SET skips NULL_VALUE and non-record elements instead of
	 * stopping at them.
	 */
	public List<Record> getMSRelatedRecords(JoinField joinField, List<SortField> sortFields) throws Exception {

		List<Record> records = new ArrayList<>();

		if (mutation != null && mutation.isMultiSelectRelatedFieldMutated(joinField)) {
			records.addAll(getExistingMSRecords(joinField));
			
			// The loop variable shadows the mutation field here too.
			for (MultiValueMutation<?> mutation : mutation.getMSFieldMap().get(joinField)) {
				
				Object value = mutation.get();
				if (value.equals(CPAConstants.NULL_VALUE)) {
					continue;
				}
				
				switch (mutation.getMutationType()) {
				
				case SET:
					records = new ArrayList<>();
					if (value instanceof List) {
						for (Object val : (List<?>) value) {
							if (val.equals(CPAConstants.NULL_VALUE)) {
								continue;
							}
							if (val instanceof Record) {
								records.add((RecordImpl) val);
							}
						}
					}
					break;
				case ADD:
					if (value instanceof Record) {
						records.add((RecordImpl) value);
					}
					break;
				case REMOVE:
					if (value instanceof Record) {
						records.remove((RecordImpl) value);
					}
					break;
				default:
					break;
				}
			}
		} else {
			records.addAll(getExistingMSRecords(joinField));
		}

		// Sort fields are validated against the first record's store. The sort is skipped only
		// when that record has a record set that reports itself fresh. New records have no record
		// set, so a list starting with one is always sorted.
		if (!records.isEmpty() && sortFields != null && !sortFields.isEmpty()) {
			List<Record> recordList = new ArrayList<Record>(records);

			RecordImpl recImpl = (RecordImpl) recordList.get(0);
			RecordStore refRecordStore = recImpl.getRecordStore();
			for (SortField sortField : sortFields) {
					recordValidator.validateRelatedSortField(sortField.getField(), refRecordStore);
			}

			if (recImpl.getRecordSet() == null || !recImpl.getRecordSet().isFreshRecordSet()) {
				recordList.sort(new RelatedRecComp(sortFields));
			}
			return recordList;
		}
		return records;
	}
	
	protected abstract Record getExistingSSRecord(JoinField joinField) throws Exception;
	
	protected abstract List<Record> getExistingMSRecords(JoinField joinField) throws Exception;

	
	/**
	 * Returns null when the mutation holds a plain key for this field rather than a Record.
	 */
	private Record getMutatedSSRecord(JoinField joinField) {
		
		Object value = mutation.getSSFieldValue(joinField);
		
		if(value instanceof Record) {
			return (Record)value;
		}
		return null;
	}
	
	/**
	 * Replaces the whole entry with the given map itself, so later add and remove calls change the
	 * caller's map.
	 */
	public void setArrayFieldValues(Long arrayFieldId,LinkedHashMap<Long,Object> values){
		arrayFieldValues.put(arrayFieldId, values);
	}
	
	/**
	 * Marks the array field as selected, so isArrayFieldSelected is true even before any value is
	 * added.
	 */
	public void initializeArrayFieldValue(Long arrayFieldId){
		arrayFieldValues.computeIfAbsent(arrayFieldId, k->new LinkedHashMap<>());
	}
	
	/**
	 * The field's entry is created even when the value or the pk is null, which marks it selected
	 * without storing anything. Adding to a pk that is already present overwrites its value.
	 */
	public void addArrayFieldValue(Long arrayFieldId,Long nestedPkValue,Object value){
		Map<Long,Object> values = arrayFieldValues.computeIfAbsent(arrayFieldId, k->new LinkedHashMap<>());
		if(Objects.nonNull(value) && Objects.nonNull(nestedPkValue)){
			values.put(nestedPkValue, value);
		}
	}
	
	public void removeArrayFieldValue(Long arrayFieldId,Long nestedPK){
		Map<Long,Object> values=arrayFieldValues.get(arrayFieldId);
		if(Objects.nonNull(values)){
			values.remove(nestedPK);
		}
	}
	
	/**
	 * Linear scan in insertion order that returns the first pk whose value equals the given value,
	 * or null. value must not be null, because equals is called on it.
	 */
	public Long getNestedPKByValue(Long arrayFieldId,Object value) {
		Map<Long,Object> values=arrayFieldValues.get(arrayFieldId);
		if(Objects.nonNull(values)){
			for(Entry<Long,Object> nestedPkVsValue:values.entrySet()){
				if(value.equals(nestedPkVsValue.getValue())){
					return nestedPkVsValue.getKey();
				}
			}
		}
		return null;
	}
	
	public List<Object> getAlteredArrayFieldValues(Long arrayFieldId){
		List<Object> values = getArrayFieldValues(arrayFieldId);
		return values!=null?values:Collections.emptyList();
	}
	
	/**
	 * Uses the mutated path only when the mutation records changes for this array field.
	 */
	public List<Object> getArrayFieldValues(Long arrayFieldId) {
		if(mutation!=null&&mutation.isArrayFieldMutated(arrayFieldId)){
			return getMutatedArrayFieldValues(arrayFieldId);
		}
		return getExistingArrayFieldValues(arrayFieldId);
	}
	
	/**
	 * Replays the array mutations over a copy of the existing values, or over an empty list.
	 * Example: existing [a, b], then ADD c and REMOVE a, gives [b, c]. A SET replaces the list
	 * with a copy of its own list.
	 */
	private List<Object> getMutatedArrayFieldValues(Long arrayFieldId) {
		List<Object> existingValues = getExistingArrayFieldValues(arrayFieldId);
		if(Objects.isNull(existingValues)){
			existingValues = new ArrayList<>();
		}

		for(MultiValueMutation<?> mutation:mutation.getArrayFieldsMap().get(arrayFieldId)) {
			Object mutatedValues = mutation.get();
			switch(mutation.getMutationType()){
				case SET:
					existingValues = new ArrayList<>((List<?>)mutatedValues);
					break;
				case ADD:
					existingValues.add(mutatedValues);
					break;
				case REMOVE:
					existingValues.remove(mutatedValues);
					break;
				default:
					break;
			}
		}
		
		return existingValues;
	}
	
	/**
	 * Returns null both when the field was never selected and when it has no entries. Otherwise it
	 * returns a new list, so callers can change it without touching arrayFieldValues.
	 */
	protected List<Object> getExistingArrayFieldValues(Long arrayFieldId) {
		Map<Long,Object> existingValues = arrayFieldValues.get(arrayFieldId);
		return existingValues!=null&&!existingValues.isEmpty()?new ArrayList<>(existingValues.values()):null;
	}

	/**
	 * Two records are equal when they have the same runtime class, the same record store and the
	 * same pk. New records hold distinct UniqueValueHolder instances, so a new record equals only
	 * itself.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this==obj) {
			return true;
		}
		if((obj==null) || (getClass()!=obj.getClass())) {
			return false;
		}
		RecordImpl record=(RecordImpl)obj;
		return Objects.equals(recordStore,record.recordStore) && Objects.equals(pkValue,record.pkValue);
	}
	
	/**
	 * Hashes the same two members that equals compares, keeping hash-based collections consistent
	 * with equals.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(pkValue, recordStore);  
	}

	public abstract void setValueBasicField(Long fieldId, Object fieldValue) throws DataAccessException, MissingMetaObjectException;

	/**
	 * Orders related records by a list of sort fields. Records that are new or have a pending
	 * write operation go after all unchanged ones, whatever the sort direction, and tie with one
	 * another.
	 */
	protected class RelatedRecComp implements Comparator<Record> {

		List<SortField> sortFields;

		public RelatedRecComp(List<SortField> sortFields) {
			this.sortFields = sortFields;
		}

		@Override
		public int compare(Record rec1, Record rec2) {

			boolean isRec1NewOrMutated = ((RecordImpl) rec1).isNewRecord()
					|| !((RecordImpl) rec1).writeOperation.equals(WriteOperation.NO_OPERATION);

			boolean isRec2NewOrMutated = ((RecordImpl) rec2).isNewRecord()
					|| !((RecordImpl) rec2).writeOperation.equals(WriteOperation.NO_OPERATION);

			// Example: rec1 new and rec2 unchanged returns 1, so rec1 sorts after rec2 even for a
			// descending sort.
			if (isRec1NewOrMutated && isRec2NewOrMutated) {
				return 0;
			} else if (isRec1NewOrMutated)
				return 1;
			else if (isRec2NewOrMutated)
				return -1;
			else {
				// Each sort field is tried in turn. The first field with a non-zero difference
				// decides, and if every field ties the result is 0.
				for (SortField sortField : sortFields) {
					int diff;
					try {
						Record rec1Copy = rec1;
						Record rec2Copy = rec2;

						ZCField zcField;
						Long fieldId;
						boolean isJoinField;

						ComponentField compField = (ComponentField) sortField.getField();
						RelationshipPath relPath = compField.getRelationshipPath();

						// With a relationship path, both records walk the same relations to the
						// end record. The walk stops as soon as either side has no related record.
						if (Objects.nonNull(relPath)) {

							Relation[] relations = relPath.getRelations();
							for (Relation relation : relations) {

								recordValidator.validateRelatedSortRelation(relation, (RecordImpl) rec1Copy, (RecordImpl) rec2Copy);

								rec1Copy = rec1Copy.getRelatedRecord(relation.getFieldName());
								rec2Copy = rec2Copy.getRelatedRecord(relation.getFieldName());
								
								if(Objects.isNull(rec1Copy) || Objects.isNull(rec2Copy)){
									break;
								}
							}

							// When an end record is missing, that side sorts first in ascending
							// order and last in descending order. If both are missing, the next
							// sort field decides.
							if (Objects.isNull(rec1Copy) && Objects.isNull(rec2Copy)) {

								// Consider rec1Copy and rec2Copy in equal position
								continue;
							} else if (Objects.isNull(rec1Copy)) {
								return sortField.isAsc() ? -1 : 1;
							} else if (Objects.isNull(rec2Copy)) {
								return sortField.isAsc() ? 1 : -1;
							}
						}

						/*
						 * If a relationshipPath is present in comp field, then the sort is performed on the end field's value. 
						 * Otherwise we need to sort on the comp field's value only.
						 */
						if (rec1Copy instanceof FormRecord) {

							// Field meta is found by component id when one is set, then by parent
							// and sub-field name for compound sub-fields, and otherwise by field
							// name in the end record's store.
							FormField formField = (FormField) compField;

							ZCFormField zcFormField;
							if(formField.getFormCompId()!=null) {
								zcFormField = metaCacheHolder.getFormField(formField.getFormCompId() );
							}else if(compField instanceof CompoundSubField) {
								zcFormField = metaCacheHolder.getFormField(rec1Copy.getRecordStore().getId(),((CompoundSubField)compField).getParentFieldName(), compField.getFieldName() );
							}else {
								zcFormField = metaCacheHolder.getFormField(rec1Copy.getRecordStore().getId(), compField.getFieldName() );
							}

							zcField = zcFormField;
							isJoinField = CPAImplUtil.isSingleValuedField(zcFormField);
							fieldId = zcFormField.getFormComponentId();

						} else {

							// Records other than form records are resolved through the module meta
							// of the end record's store.
							ZCModuleField zcModuleField = ZCModulesParser.getModuleMeta(rec1Copy.getRecordStore().getId()).getModuleField(compField.getFieldName());
							zcField = zcModuleField;
							isJoinField = CPAImplUtil.isEitherSingleValueRelation(zcModuleField);
							fieldId = zcModuleField.getFieldId();
						}

						Object val1;
						Object val2;

						// Single-valued relation fields compare by display value, and all other
						// fields compare by raw value.
						if (isJoinField) {
							recordValidator.validateRelatedSortJoinField(CPAImplUtil.getJoinField(zcField), (RecordImpl) rec1Copy, (RecordImpl) rec2Copy);
							val1 = rec1Copy.getDisplayValue(fieldId);
							val2 = rec2Copy.getDisplayValue(fieldId);
						} else {
							recordValidator.validateRelatedSortEndField(fieldId, (RecordImpl) rec1Copy, (RecordImpl) rec2Copy);
							val1 = rec1Copy.getValue(fieldId);
							val2 = rec2Copy.getValue(fieldId);
						}

						// The == check is reference equality and also covers both values being
						// null. Equal but distinct objects fall through to compareTo and give 0.
						if (val1 == val2) {
							continue;
						} else if (val1 == null) {
							return sortField.isAsc() ? -1 : 1;
						} else if (val2 == null) {
							return sortField.isAsc() ? 1 : -1;
						} else {

							// Numbers compare as doubles, so Integer 3 and Long 3 tie. Values of
							// two different kinds, or of any type not listed, raise
							// DataProcessException.
							if (val1 instanceof Number && val2 instanceof Number) {
								Double num1 =  ((Number) val1).doubleValue();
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
								throw new DataProcessException(DataProcessException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "DataType in sorting related records", val1.getClass().getSimpleName() + "::" + val2.getClass().getSimpleName() });
							}
						}
						if (diff == 0) {
							continue;
						}

					} catch (Exception ex) {
						LOGGER.log(Level.SEVERE, "Exception occurred while sorting related records in RecordImpl", ex);
						throw new DataProcessRuntimeException(ex, new Object[] { "Exception while sorting related records in RecordImpl" });
					}

					// A descending field negates the difference; for example, diff 1 becomes -1.
					if (sortField.isAsc()) {
						return diff;
					}
					return -diff;
				}
				return 0;
			}
		}
	}
	
	/**
	 * Stores either a Record or a key. The read methods above accept both forms.
	 */
	protected void setValueSSField(JoinField joinField,Object refRecordOrKey) {
		getNotNullMutation().setSSFieldValue(joinField,refRecordOrKey);
	}
	
	protected void setValueMSField(JoinField joinField,List<Object> refValues) {
		getNotNullMutation().setValuesToMSField(joinField, refValues);
	}
	
	/**
	 * For a new record without a SET, only a null index or an index up to 1 is accepted, and the
	 * value becomes a one-element SET. Example: atIndex 2 throws SubFormOrderingException.
	 * Existing records merge the value into pending mutations; see the branches below.
	 */
	protected void addValueMSField(JoinField joinField,Object value,Integer atIndex) throws Exception{
		boolean isCustomSortingEnabled = false;
		if(joinField instanceof FormJoinRelatedField){
			ZCFormField zcFormField = metaCacheHolder.getFormField(joinField.getFieldId());
			isCustomSortingEnabled = CPAImplUtil.isSubformCustomSortingEnabled(zcFormField);
		}
		RecordMutation mutation = getNotNullMutation();
		if(isNewRecord()){
			if(mutation.isOperationExist(joinField,MultiValueFieldMutationType.SET)) {
				handleSetOperation(joinField, value,atIndex,isCustomSortingEnabled);
			}else{
				if(!Objects.isNull(atIndex)&&atIndex>1){
					throw new SubFormOrderingException(
							"In addValue, Index should less than or equal or exceeds by one to the number of values already present for the given field. Given index : "
									+ atIndex + ", Expected Index = 1");
				}
				List<Object> values = new ArrayList<>();
				values.add(value);
				mutation.setValuesToMSField(joinField,values);
			}
		}else{
			// Once a SET exists, adds go into the SET list itself instead of becoming separate ADD
			// steps.
			if(mutation.isOperationExist(joinField,MultiValueFieldMutationType.SET)){
				handleSetOperation(joinField, value,atIndex,isCustomSortingEnabled);
			}else{
				// Without custom sorting, an add cancels a matching pending REMOVE. If no REMOVE
				// matches, an ADD is queued.
				if(!isCustomSortingEnabled && mutation.isOperationExist(joinField,MultiValueFieldMutationType.REMOVE)){
					if(!mutation.removeMSFieldValue(MultiValueFieldMutationType.REMOVE,joinField,value)){
						mutation.addMutationToMSField(joinField, MultiValueFieldMutationType.ADD, value, null);
					}
				}else if(hasDuplicateMutation(joinField, MultiValueFieldMutationType.ADD, mutation.getMSFieldMap(),value)){
					if(isCustomSortingEnabled){
						if(!hasDuplicateMutation(joinField, MultiValueFieldMutationType.REMOVE, mutation.getMSFieldMap(),value)){
							throw new SubFormOrderingException(SubFormOrderingException.InternalErrorCode.DUPLICATE_VALUE_GIVEN, new Object[]{joinField.getFieldId(),value});
						}
						mutation.addMutationToMSField(joinField, MultiValueFieldMutationType.ADD, value, isCustomSortingEnabled ? atIndex : null);
					}
				}else{
					// Index-based ordering is kept by passing atIndex through to the ADD step.
					mutation.addMutationToMSField(joinField, MultiValueFieldMutationType.ADD, value, atIndex);
				}
			}
		}
	}

	/**
	 * A new record can reorder only within an existing SET, and otherwise throws. An existing
	 * record without a SET queues a MOVE step.
	 */
	protected void moveValueMSField(JoinField joinField,Object value,Integer atIndex) throws Exception{
		RecordMutation mutation = getNotNullMutation();
		if(isNewRecord()){
			if(!mutation.isOperationExist(joinField,MultiValueFieldMutationType.SET)) {
				throw new SubFormOrderingException("Can't find the value to reorder");
			}
			mutation.moveValue(joinField, value, atIndex);
		}else{
			if(mutation.isOperationExist(joinField,MultiValueFieldMutationType.SET)){
				mutation.moveValue(joinField, value, atIndex);
			}else{
				mutation.addMutationToMSField(joinField, MultiValueFieldMutationType.MOVE, value, atIndex);
			}
		}
	}
	
	/**
	 * On a new record without a SET nothing is recorded, since there is nothing loaded to remove.
	 * Existing records either edit the SET or queue changes; see the branches below.
	 */
	protected void removeValueMSField(JoinField joinField,Object value) throws Exception{
		RecordMutation mutation = getNotNullMutation();
		if(isNewRecord()){
			if(mutation.isOperationExist(joinField, MultiValueFieldMutationType.SET)){
				mutation.removeMSFieldValue(MultiValueFieldMutationType.SET,joinField,value);
			}
		}else{
			if(mutation.isOperationExist(joinField,MultiValueFieldMutationType.SET)){
				mutation.removeMSFieldValue(MultiValueFieldMutationType.SET,joinField, value);
			}else{
				// Module relations and form fields without custom sorting cancel a pending ADD
				// where possible. Custom-sorted form fields always queue a REMOVE, keeping remove
				// and add pairs in order.
				if(joinField instanceof ModuleJoinRelationField){
					removeValueInMSFieldWithoutSort(joinField, value);
				}else{
					ZCFormField zcFormField = metaCacheHolder.getFormField(joinField.getFieldId());
					boolean isSortingEnabled = CPAImplUtil.isSubformCustomSortingEnabled(zcFormField);
					if(isSortingEnabled){
						mutation.addMutationToMSField(joinField, MultiValueFieldMutationType.REMOVE, value, null);
					}else{
						removeValueInMSFieldWithoutSort(joinField, value);
					}
				}
			}
		}
	}

	/**
	 * Relies on the mutation field being non-null; both callers reach it after getNotNullMutation.
	 * If no pending ADD matches the value, a REMOVE is queued.
	 */
	private void removeValueInMSFieldWithoutSort(JoinField joinField, Object value) throws Exception {
		if(mutation.isOperationExist(joinField, MultiValueFieldMutationType.ADD)){
			if(!mutation.removeMSFieldValue(MultiValueFieldMutationType.ADD, joinField, value)){
				mutation.addMutationToMSField(joinField, MultiValueFieldMutationType.REMOVE, value, null);
			}
		}else{
			mutation.addMutationToMSField(joinField, MultiValueFieldMutationType.REMOVE, value, null);
		}
	}
	
	/**
	 * A null pk is rejected. Otherwise the pk is stored like a basic value, and the component id
	 * is marked as a mutated basic field.
	 */
	public void setCompositeField(Long formCompId, Object pk) throws DataProcessException{
		if(pk==null){
			throw new DataProcessException(DataProcessException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"PK for component ID ["+formCompId+"]"});
		}
		setBasicValue(formCompId, pk);
		getNotNullMutation().addBasicField(formCompId);
	}
	
	/**
	 * computeIfAbsent registers an empty list for the field when it has none, so this check also
	 * adds the field to msFieldMap. SET checks membership in the SET list, and other types compare
	 * with each same-type step through isEqual.
	 */
	protected boolean hasDuplicateMutation(JoinField joinField, MultiValueFieldMutationType operationType,Map<JoinField, List<MultiValueMutation<?>>> msFieldMap,Object value) throws Exception{
		
		List<MultiValueMutation<?>> mutations=msFieldMap.computeIfAbsent(joinField, k->new ArrayList<>());
		for(MultiValueMutation<?> mutation:mutations){
			MultiValueFieldMutationType dataOperationType=mutation.getMutationType();
			Object valueInMutation=mutation.get();
			if(operationType.equals(MultiValueFieldMutationType.SET) && dataOperationType.equals(MultiValueFieldMutationType.SET)){
				List<Object> values=(List<Object>)valueInMutation;
				if(containsValue(joinField,values,value)){
					return true;
				}
			}else if(dataOperationType.equals(operationType) && isEqual(joinField,valueInMutation,value)){
				// When a match is found and the new value is a Record, the stored value is
				// replaced by that Record, so later reads see the record instead of a bare key.
				if(value instanceof Record){
					updateMutationValue(mutation,value);
				}
				return true;
			}
		}
		return false;	
	}

	/**
	 * Only AddMutation, MoveMutation and RemoveMutation are updated; any other mutation type is
	 * left unchanged.
	 */
	private void updateMutationValue(MultiValueMutation<?> mutation,Object value) {
		if(mutation instanceof AddMutation){
			((AddMutation) mutation).setValue(value);
		}else if(mutation instanceof MoveMutation){
			((MoveMutation) mutation).setValue(value);
		}else if(mutation instanceof RemoveMutation){
			((RemoveMutation) mutation).setValue(value);
		}
	}
	
	/**
	 * Besides a direct match, this swaps a stored master key for the record in place. Example:
	 * list [11, 12] and a record whose master key is 12 becomes [11, record]. A plain key also
	 * matches a stored record whose master key equals it.
	 */
	private boolean containsValue(JoinField joinField, List<Object> values, Object value) throws Exception {
		if(values.contains(value)){
			return true;
		}else if(value instanceof Record){
			RecordImpl refRec = (RecordImpl) value;
			Object masterKeyValue = refRec.getMasterKey(joinField);
			if(values.contains(masterKeyValue)){
				int index = values.indexOf(masterKeyValue);
				values.remove(masterKeyValue);
				values.add(index,refRec);
				return true;
			}
		}else{
			for(Object val:values){
				if(val instanceof Record){
					RecordImpl valueInMD = (RecordImpl) val;
					if(value.equals(valueInMD.getMasterKey(joinField))){
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Checks for a plain match first, then compares master keys when either side is a Record.
	 * valueInMD must not be null.
	 */
	private boolean isEqual(JoinField joinField,Object valueInMD,Object value) throws Exception{
		if(valueInMD.equals(value)){
			return true;
		}else if(value instanceof Record){
			RecordImpl refRec = (RecordImpl) value;
			value = refRec.getMasterKey(joinField);
			return valueInMD.equals(value);
		}else if(valueInMD instanceof Record){
			RecordImpl prevRec = (RecordImpl) valueInMD;
			return value.equals(prevRec.getMasterKey(joinField));
		}
		return false;
	}

	/**
	 * A value already in the SET is an error under custom sorting and is silently ignored
	 * otherwise. Any other value is inserted into the SET at atIndex.
	 */
	private void handleSetOperation(JoinField joinField, Object value,Integer atIndex,boolean isCustomSortingEnabled) throws Exception{
		if(hasDuplicateMutation(joinField, MultiValueFieldMutationType.SET,mutation.getMSFieldMap(),value)){
			if(isCustomSortingEnabled){
				throw new SubFormOrderingException(SubFormOrderingException.InternalErrorCode.DUPLICATE_VALUE_GIVEN, new Object[]{joinField.getFieldId(),value});
			}
		}else{
			mutation.addValueToSetMutation(joinField,value,atIndex);
		}
	}
	
	public Set<Long> mutatedBasicFields(){
		return getNotNullMutation().getBasicFieldsData();
	}
	
	public abstract Set<Long> mutatedTableFields();
	
	public Map<JoinField,Object> mutatedSSFieldsMap(){
		return getNotNullMutation().getSSFieldsMap();
	}
	
	public Set<JoinField> mutatedSSFields(){
		return getNotNullMutation().getSSFieldsMap().keySet();
	}
	
	/**
	 * Pairs a record with its depth from the root record, for the walk in
	 * getNestedInsertableRecords.
	 */
	private class RecordAndLevel{
		
		private RecordImpl recImpl;
		private int level;
		
		RecordAndLevel(RecordImpl recImpl,int level){
			this.recImpl=recImpl;
			this.level=level;
		}
		
		public RecordImpl getRecord() {
			return recImpl;
		}
		
		public int getLevel() {
			return level;
		}
	}
	
	/**
	 * Iteratively collects the new related records to be inserted, allowing at most three levels of relations.
	 */
	public List<RecordImpl> getNestedInsertableRecords() throws Exception{
		List<RecordImpl> records = new ArrayList<RecordImpl>();
		
		// Depth-first walk with an explicit stack, starting from this record at level 0. Records
		// are added to the result in the order they are found.
		Stack<RecordAndLevel> stack = new Stack<RecordImpl.RecordAndLevel>();
		RecordAndLevel recLevel = new RecordAndLevel(this, 0);
		stack.push(recLevel);
		
		while (!stack.isEmpty()) {
			recLevel = stack.pop();
			
			RecordImpl recImpl = recLevel.getRecord();
			int level = recLevel.getLevel();
			int nextLevel = level + 1;
			
			for(RecordImpl relRec : recImpl.getRelatedInsertableRecords()) {
				
				// Example: root to A (level 1) to B (level 2) to C (level 3) is allowed, but any
				// new related record under C gives nextLevel 4 and throws LimitationException.
				if(nextLevel>3) {
					throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED,new Object[] {"Number of Relations",nextLevel,3});
				}
				records.add(relRec);
				recLevel = new RecordAndLevel(relRec, nextLevel);
				stack.push(recLevel);
			}
		}
		
		return records;
	}
	
	/**
	 * Collects new related records from single-select values and from every multi-select step
	 * except REMOVE. Each record found is validated, but only records still at NO_OPERATION are
	 * collected. Marking them INSERT means a record already seen is not collected or walked again.
	 */
	private List<RecordImpl> getRelatedInsertableRecords() throws Exception{
	
		List<RecordImpl> records = new ArrayList<>();
		
		RecordMutation recordMutation = getNotNullMutation();
		
		for(Object val:recordMutation.getSSFieldsMap().values()) {
			if(val instanceof RecordImpl) {
				RecordImpl recImpl = (RecordImpl)val; 
				
				recordValidator.validateNestedRelatedRecord(recImpl);
				
				if(recImpl.isNewRecord() && recImpl.getWriteOperation().equals(WriteOperation.NO_OPERATION)) {
					records.add(recImpl);
					recImpl.setWriteOperation(WriteOperation.INSERT);
				}
			}
		}
		
		// The mutation field is non-null here because getNotNullMutation ran above.
		for (Entry<JoinField, List<MultiValueMutation<?>>> entry : mutation.getMSFieldMap().entrySet()) {
			
			for (MultiValueMutation<?> mutation : entry.getValue()) {
				
				if (mutation.getMutationType().equals(MultiValueFieldMutationType.REMOVE)) {
					continue;
				}
				
				Object value = mutation.get();
				
				if (value instanceof List) {
					for (Object val : (List<?>) value) {
						
						if (val instanceof RecordImpl) {
							RecordImpl recImpl = (RecordImpl) val;
							
							recordValidator.validateNestedRelatedRecord(recImpl);
							
							if (recImpl.isNewRecord()
									&& recImpl.getWriteOperation().equals(WriteOperation.NO_OPERATION)) {
								records.add(recImpl);
								recImpl.setWriteOperation(WriteOperation.INSERT);
							}
						}
					}
				} else if (value instanceof RecordImpl) {
					RecordImpl recImpl = (RecordImpl) value;
					
					recordValidator.validateNestedRelatedRecord(recImpl);
					
					if (recImpl.isNewRecord() && recImpl.getWriteOperation().equals(WriteOperation.NO_OPERATION)) {
						records.add(recImpl);
						recImpl.setWriteOperation(WriteOperation.INSERT);
					}
				}
			}
		}
		
		return records;
	}
	
	public abstract Map<JoinField,Object> getRelatedSingleSelectRefValues() throws DataAccessException, MissingMetaObjectException;
	
	public abstract Map<JoinField,Set<Object>> getRelatedMultiSelectRefValues() throws DataAccessException, MissingMetaObjectException;
	
	protected abstract Object getValuesForChildRelation(Object key) throws Exception;
	
	/**
	 * Does not override equals or hashCode, so each instance equals only itself and gives new
	 * records a pk unique to them. toString is only for display.
	 */
	private static class UniqueValueHolder {

		@Override
		public String toString() {
			return "UniqueValueHolder[No value]";
		}
	}
	
	/**
	 * Same as toString but without the record store, for printing records inside their record set.
	 */
	public String toStringForRecordSet() {
		return "\n" +
		   "   PK:"+pkValue+"\n"+
		   "   valueMap:"+toStringValueMap(valueMap)+"\n"+
		   "   expressionValueMap:"+expressionValueMap+"\n"																																			
		;
	}
	
	@Override
	public String toString() {
		ToStringBuilderImpl toStrBuilder;
		try {
			toStrBuilder=(ToStringBuilderImpl)CPAObjectProvider.getInstance().getToStringBuilderInstance();
		} catch (Exception e) {
			throw new CPARuntimeException(e,CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION);
		}
		return "\n"+
		   "   RecordStore:"+toStrBuilder.toStringRecordStore(recordStore)+"\n"+
		   "   pkValue:"+pkValue+"\n"+
		   "   valueMap:"+toStringValueMap(valueMap)+"\n"+
		   "   expressionValueMap:"+expressionValueMap+"\n"																																			
			;
	}
	
	protected abstract String toStringValueMap(Map<Long, Object> valueMap);
	
}
