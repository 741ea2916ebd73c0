/*
 * Collects the pending changes to one record before they are applied: ids of changed basic fields
 * and of calculated fields to recompute, single-select values, multi-select and multi-user values
 * split by SET, ADD and REMOVE, and list-field values. Cleared values are stored as
 * CPAConstants.NULL_VALUE, so a present key marks a touched field and the placeholder marks one
 * cleared to nothing. Multi-select values may be held either as related RecordImpl objects or as
 * raw master keys. Removal matches across both forms. The multi-select read getters first drop raw
 * keys that duplicate an existing record's master key, once per operation type.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.cpa.clib.ValueMap;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class RecordMutation {
	private static final Logger LOGGER = Logger.getLogger(RecordMutation.class.getName());


	/**
	 * Ids of basic fields changed on the record; being a Set, repeated edits of one field count
	 * once.
	 */
	private final Set<Long> basicFields = new HashSet<>();
	/**
	 * Ids of calculated fields that must be recomputed for this mutation.
	 */
	private final Set<Long> calcFieldsToUpdate = new HashSet<>();
	/**
	 * Single-select values by field; a cleared field is held as NULL_VALUE rather than removed, so
	 * a lookup can tell cleared from untouched.
	 */
	private final Map<JoinField, Object> ssFieldsMap = new HashMap<>();
	/**
	 * Multi-select changes, held as related RecordImpl objects or raw master keys; read through
	 * the get*MSField* methods so duplicates are dropped first.
	 */
	private final MultiValuedMutation msFieldsMap = new MultiValuedMutation();
	private final MultiValuedMutation muFieldsMap = new MultiValuedMutation();
	/**
	 * List-field values by list field id; presence of a key, not its contents, marks the field as
	 * mutated.
	 */
	private final Map<Long, Collection<Object>> listFieldsMap = new HashMap<>();

	/**
	 * One flag per operation type of msFieldsMap, set once alterMSFieldsMap has deduplicated that
	 * map; nothing here clears them, so deduplication runs at most once per type for this
	 * instance.
	 */
	private boolean msSetMapAltered;
	private boolean msAddMapAltered;
	private boolean msRmvMapAltered;

	public enum OperationType {
		SET, ADD, REMOVE;
	}

	/**
	 * Keeps one ValueMap per operation type for one kind of multi-valued field. A field holding
	 * only NULL_VALUE under SET is to be emptied; isEmpty and notNullableIterator treat that
	 * placeholder as no values.
	 */
	public class MultiValuedMutation {
		Map<OperationType, ValueMap<JoinField, Object>> mutationMap;

		/**
		 * Creates all three per-type maps up front, so getMap and the other lookups never meet a
		 * missing map.
		 */
		public MultiValuedMutation() {
			mutationMap = new HashMap<>();
			for (OperationType operationType : OperationType.values()) {
				mutationMap.put(operationType, new ValueMap<JoinField, Object>());
			}
		}

		public ValueMap<JoinField, Object> getMap(OperationType operationType) {
			return mutationMap.get(operationType);
		}

		public void set(OperationType operationType, JoinField key, Collection<Object> values)
				throws DataValidationException {
			// Only SET has replace semantics; ADD and REMOVE maps are built one value at a time
			// through add.
			if (!operationType.equals(OperationType.SET)) {
				throw new DataValidationException("Cannot use Set operation for Add/Remove Maps");
			}
			// Strips nulls from the caller's own collection, e.g. [a, null, b] becomes [a, b]; a
			// collection of only nulls ends up empty and takes the placeholder branch.
			values.removeAll(Collections.singleton(null));
			ValueMap<JoinField, Object> valueMap = mutationMap.get(operationType);
			// Drops earlier values of the key so the new values replace them rather than merge
			// with them.
			valueMap.remove(key);
			if (values.isEmpty()) {
				// Add NULL_VALUE for MS field mutation Map for set operation, when 
				// all values of ms field are removed.
				valueMap.putMulti(key, CPAConstants.NULL_VALUE);
			}
			for (Object val : values) {
				valueMap.putMulti(key, val);
			}
		}

		/**
		 * When the key holds the NULL_VALUE placeholder the value goes in through put rather than
		 * putMulti; otherwise it is appended to the key's values with putMulti.
		 */
		public void add(OperationType operationType, JoinField key, Object value) {
			ValueMap<JoinField, Object> valueMap = mutationMap.get(operationType);
			if (isEmpty(valueMap, key)) {
				valueMap.put(key, value);
			} else {
				valueMap.putMulti(key, value);
			}
		}

		public Object remove(OperationType operationType, JoinField key) {
			return mutationMap.get(operationType).remove(key);
		}

		/**
		 * Removes one value of the key and reports whether it was found; the overload above drops
		 * the whole key instead.
		 */
		public boolean remove(OperationType operationType, JoinField key, Object value) {
			return mutationMap.get(operationType).removeMulti(key, value);
		}

		public boolean containsKey(OperationType operationType, JoinField key) {
			return mutationMap.get(operationType).containsKey(key);
		}

		public Iterator<Object> iterator(OperationType operationType, JoinField key) {
			return mutationMap.get(operationType).getMulti(key);
		}

		/**
		 * Like iterator, but yields nothing when the key holds the placeholder, so callers never
		 * receive NULL_VALUE as a value.
		 */
		public Iterator<Object> notNullableIterator(OperationType operationType, JoinField key) {
			ValueMap<JoinField, Object> valueMap = mutationMap.get(operationType);
			if (isEmpty(valueMap, key)) {
				return Collections.emptyIterator();
			}
			return valueMap.getMulti(key);
		}

		public boolean isSetOperField(JoinField connField) {
			return containsKey(OperationType.SET, connField);
		}

		public boolean isAddOperField(JoinField connField) {
			return containsKey(OperationType.ADD, connField);
		}

		public boolean isRemoveOperField(JoinField connField) {
			return containsKey(OperationType.REMOVE, connField);
		}

		/**
		 * True only when the key is present and its first value is NULL_VALUE; an absent key
		 * counts as not empty, which callers tell apart through containsKey.
		 */
		private boolean isEmpty(ValueMap<JoinField, Object> valueMap, JoinField key) {
			if (valueMap.containsKey(key)) {
				Iterator<Object> iter = valueMap.getMulti(key);
				return  iter.hasNext() && iter.next().equals(CPAConstants.NULL_VALUE);
			}
			return false;
		}
	}


	public void addBasicField(Long fieldId) {
		basicFields.add(fieldId);
	}

	/**
	 * Returns the internal set itself, so changes made by a caller change this mutation.
	 */
	public Set<Long> getBasicFields() {
		return basicFields;
	}

	/**
	 * Returns the same live set as getBasicFields.
	 */
	public Set<Long> getBasicFieldsData() {
		return basicFields;
	}

	public void addCalcFieldsToUpdate(Long fieldId) {
		calcFieldsToUpdate.add(fieldId);
	}

	public Set<Long> getCalcFieldsToUpdate() {
		return calcFieldsToUpdate;
	}

	/**
	 * A null value is stored as NULL_VALUE, so clearing a field still leaves a key and
	 * isSingleSelectFieldMutated reports it.
	 */
	public void setSSFieldValue(JoinField connField, Object value) {
		if (value == null) {
			value = CPAConstants.NULL_VALUE;
		}
		ssFieldsMap.put(connField, value);
	}

	public Map<JoinField, Object> getSSFieldsMap() {
		return ssFieldsMap;
	}

	/**
	 * Returns null for a field never set and NULL_VALUE for one set to nothing.
	 */
	public Object getSSFieldValue(JoinField connField) {
		return ssFieldsMap.get(connField);
	}

	public MultiValuedMutation getMSFieldsMutation() {
		return msFieldsMap;
	}
	
	public MultiValuedMutation getMUFieldsMutation() {
		return muFieldsMap;
	}
	
	public boolean isBasicFieldMutated(Long fieldId) {
		return basicFields.contains(fieldId);
	}

	public boolean isSingleSelectFieldMutated(JoinField connField) {
		return ssFieldsMap.containsKey(connField);
	}

	/**
	 * A field counts as mutated if it has an entry in any of the SET, ADD or REMOVE maps, a lone
	 * placeholder included.
	 */
	public boolean isMultiSelectRelatedFieldMutated(JoinField connField) {
		return msFieldsMap.isSetOperField(connField)
				|| msFieldsMap.isAddOperField(connField)
				|| msFieldsMap.isRemoveOperField(connField);
	}

	public boolean isMultiSelectUsersFieldMutated(JoinField connField) {
		return  muFieldsMap.isSetOperField(connField)
				|| muFieldsMap.isAddOperField(connField)
				|| muFieldsMap.isRemoveOperField(connField);
	}

	/**
	 * Removes one value from the SET map, matching a record against its master key or the reverse
	 * through removeMSFieldValue.
	 */
	public boolean removeMSFieldValueForSetOper(JoinField connField, Object value) throws Exception {
		boolean isRemoved = false;
		isRemoved = removeMSFieldValue(OperationType.SET, connField, value);
		if (isRemoved && !msFieldsMap.containsKey(OperationType.SET, connField)) {
			// Add NULL_VALUE for MS field mutation Map for set operation, when 
			// all values of ms field are removed.
			msFieldsMap.add(OperationType.SET, connField, Collections.singletonList(CPAConstants.NULL_VALUE));
		}
		return isRemoved;
	}
	
	public boolean removeMSFieldValueForAddOper(JoinField connField, Object value) throws Exception {
		return removeMSFieldValue(OperationType.ADD, connField, value);
	}
	
	public boolean removeMSFieldValueForRmvOper(JoinField connField, Object value) throws Exception {
		return removeMSFieldValue(OperationType.REMOVE, connField, value);
	}
	
	/**
	 * Deduplicates the map for this operation type on first access, then returns the live map;
	 * values added after that are not deduplicated again.
	 */
	public ValueMap<JoinField, Object> getMSFieldsMap(OperationType operationType) {
		boolean isAltered = isAltered(operationType);
		if (!isAltered) {
			alterMSFieldsMap(operationType);
			setAltered(operationType);
		}
		return msFieldsMap.getMap(operationType);
	}
	
	public Iterator<Object> getMSFieldValues(OperationType operationType, JoinField connField) {
		boolean isAltered = isAltered(operationType);
		if (!isAltered) {
			alterMSFieldsMap(operationType);
			setAltered(operationType);
		}
		return msFieldsMap.iterator(operationType, connField);
	}

	/**
	 * Same lazy deduplication as getMSFieldValues, but a field holding the placeholder yields an
	 * empty iterator.
	 */
	public Iterator<Object> getNotNullableMSFieldValues(OperationType operationType, JoinField connField) {
		boolean isAltered = isAltered(operationType);
		if (!isAltered) {
			alterMSFieldsMap(operationType);
			setAltered(operationType);
		}
		return msFieldsMap.notNullableIterator(operationType, connField);
	}

	/**
	 * Tries an exact removal first. On a miss, a Record argument is replaced by its master key for
	 * this field and retried; any other argument is compared with the master key of each stored
	 * record, and the first matching record is removed. Example: stored [rec with key 5],
	 * remove(5) misses, then the scan finds rec and removes it.
	 */
	private boolean removeMSFieldValue(OperationType operationType, JoinField joinField, Object value) throws Exception {
		boolean isRemoved = msFieldsMap.remove(operationType, joinField, value);
		if (!isRemoved) {
			if (value instanceof Record) {
				RecordImpl refRec = (RecordImpl) value;
				value = refRec.getMasterKey(joinField);
				isRemoved = msFieldsMap.remove(operationType, joinField, value);
			} 
			else { 
				Iterator<Object> iter = msFieldsMap.iterator(operationType, joinField);
				while (iter.hasNext()) {
					Object prevVal = iter.next();
					if (prevVal instanceof Record) {
						RecordImpl prevRec = (RecordImpl) prevVal;
						prevVal = prevRec.getMasterKey(joinField);
						if (value.equals(prevVal)) {
							isRemoved = msFieldsMap.remove(operationType, joinField, prevRec);
							if (isRemoved) {
								break;
							}
						}
						
					}
				}
			}
		}
		return isRemoved;
	}
	
	/**
	 * For each field, collects raw values and the master keys of existing records, keeps the raw
	 * values that equal such a key, and removes those raw values, so the record form wins.
	 * Example: [rec (existing, key 5), 5, 7] gives raw [5, 7] and keys [5], leaving [rec, 7]. New
	 * records add no key and stay as they are.
	 */
	private void alterMSFieldsMap(OperationType operationType) {		
		ValueMap<JoinField, Object> valueMap = msFieldsMap.getMap(operationType);
		for (JoinField connField : valueMap.keySet()) {
			List<Object> actualRefValues = new ArrayList<>();
			List<Object> oldRecRefValues = new ArrayList<>();
			Iterator<Object> values = valueMap.getMulti(connField);
			while (values.hasNext()) {
				Object val = values.next();
				if (val instanceof RecordImpl) {
					RecordImpl recImpl = (RecordImpl) val;
					if (recImpl.isExistingRecord()) {
						try {
							oldRecRefValues.add(recImpl.getMasterKey(connField));
						} catch (Exception e) {
							LOGGER.log(Level.SEVERE, "Exception while getting Master Key in the method alterMVRelFieldsMap of the class RecordImpl.RecordMutation", e);
						}
					}
					else {
						continue;
					}
				}
				else {
					actualRefValues.add(val);
				}
			}
			// Leaves only the raw values that duplicate an existing record's master key; these are
			// the ones removed next.
			actualRefValues.retainAll(oldRecRefValues);
			valueMap.removeMulti(connField, actualRefValues);
		}
	}

	/**
	 * Maps each operation type to its alteration flag; setAltered below uses the same mapping.
	 */
	private boolean isAltered(OperationType operationType) {
		switch (operationType) {
		case ADD:
			return msAddMapAltered;
		case REMOVE:
			return msRmvMapAltered;
		case SET:
			return msSetMapAltered;
		default:
			return false;
		}
	}

	private void setAltered(OperationType operationType) {
		switch (operationType) {
		case ADD:
			msAddMapAltered = true;
			break;
		case REMOVE:
			msRmvMapAltered = true;
			break;
		case SET:
			msSetMapAltered = true;
			break;
		default:
			break;
		}
	}

	/**
	 * If removing the value leaves no SET entry for the field, the placeholder is put back so the
	 * field still reads as set to empty rather than untouched.
	 */
	public boolean removeMUFieldValueForSetOper(JoinField connField, Object value) throws Exception {
		boolean isRemoved = false;
		isRemoved = muFieldsMap.remove(OperationType.SET, connField, value);
		if (isRemoved && !muFieldsMap.containsKey(OperationType.SET, connField)) {
			muFieldsMap.add(OperationType.SET, connField, CPAConstants.NULL_VALUE);
		}
		return isRemoved;
	}

	public boolean removeMUFieldValueForAddOper(JoinField connField, Object value) throws Exception {
		return muFieldsMap.remove(OperationType.ADD, connField, value);
	}

	public boolean removeMUFieldValueForRmvOper(JoinField connField, Object value) throws Exception {
		return muFieldsMap.remove(OperationType.REMOVE, connField, value);
	}


	public void setListFieldValue(Long moduleListFieldId, Collection<Object> value) {
		listFieldsMap.put(moduleListFieldId, value);
	}

	/**
	 * Returns an empty list for an untouched field; isListFieldNotMutated tells that apart from a
	 * field set to empty.
	 */
	public Collection<Object> getListFieldValue(Long moduleListFieldId) {
		return listFieldsMap.getOrDefault(moduleListFieldId, Collections.emptyList());
	}

	public Map<Long, Collection<Object>> getListFieldsMap() {
		return listFieldsMap;
	}		

	public boolean isListFieldNotMutated(Long moduleListFieldId) {
		return !listFieldsMap.containsKey(moduleListFieldId);
	}

	/**
	 * Unlike getMSFieldsMap, multi-user maps are returned without any deduplication pass.
	 */
	public ValueMap<JoinField, Object> getMUFieldsMap(OperationType operationType){
		return muFieldsMap.getMap(operationType);
	}
	
	/**
	 * Skips the placeholder, so a field set to empty yields no values.
	 */
	public Iterator<Object> getMUFieldValues(OperationType operationType, JoinField connField) {
		return muFieldsMap.notNullableIterator(operationType, connField);
	}
}
