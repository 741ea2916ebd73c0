/*
 * Collects the pending changes to one record, grouped by field kind, for later code to read
 * through the getters. Basic and calculated fields are tracked by id only, while single-select and
 * list fields store their new value. Multi-select and multi-user fields keep a queue of value
 * mutations per join field. A SET call replaces the queue with one SetMutation whose list later
 * calls edit in place, while other types add one queued mutation per call. Records and plain keys
 * are matched through isEqual, so a caller may name a related value by record or by master key.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.CPARuntimeException.InternalErrorCode;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.SubFormOrderingException;
import com.zoho.creator.cpa.field.internal.JoinField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums.MultiValueFieldMutationType;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.AddMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.MoveMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.MultiValueMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.RemoveMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.SetMutation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RecordMutation {

	/**
	 * Ids of basic fields marked as changed; duplicates collapse because this is a set.
	 */
	private final Set<Long> basicFieldsData = new HashSet<>();
	private final Set<Long> calcFieldsToUpdate = new HashSet<>();
	/**
	 * New single-select value per join field, with CPAConstants.NULL_VALUE standing for an
	 * explicit clear.
	 */
	private final Map<JoinField,Object> ssFieldsMap = new HashMap<>();
	/**
	 * Per multi-select field, either one SetMutation holding the full list or the queued add, move
	 * and remove mutations in call order.
	 */
	private final Map<JoinField,List<MultiValueMutation<?>>> msFieldMap = new HashMap<>();
	private final Map<JoinField,List<MultiValueMutation<?>>> muFieldMap = new HashMap<>();
	/**
	 * New values of list fields, keyed by module list field id.
	 */
	private final Map<Long,Collection<Object>> listFieldsMap = new HashMap<>();
	
	
	public void addBasicField(Long fieldId) {
		basicFieldsData.add(fieldId);
	}
	
	public Set<Long> getBasicFieldsData() {
		return basicFieldsData;
	}
	
	/* Multi-select field mutations */
	
	public boolean isOperationExist(JoinField joinField,MultiValueFieldMutationType mutationType) {
		// A field with no queue yields null here, which the helper reports as false.
		List<MultiValueMutation<?>> mutations = msFieldMap.get(joinField);
		return isOperationExist(mutationType, mutations);
	}

	public void setValuesToMSField(JoinField joinField, MultiValueFieldMutationType mutationType, List<Object> values)
			throws DataValidationException {
		// Only SET is accepted; other types must go through addMutationToMSField.
		if (!mutationType.equals(MultiValueFieldMutationType.SET)) {
			throw new DataValidationException("Cannot use Set operation for Add/Remove Maps");
		}
		// Copying lets moveValue, addValueToSetMutation and remove edit the list in place without
		// changing the caller's collection.
		List<Object> valuesToSet = new ArrayList<>(values);
		msFieldMap.remove(joinField);
		// Replacing the queue drops any add, move or remove queued earlier for this field.
		msFieldMap.put(joinField, Collections.singletonList(new SetMutation<>(valuesToSet)));
	}

	public void moveValue(JoinField joinField, Object value, Integer toIndex) throws Exception{
		
		List<MultiValueMutation<?>> mutations = msFieldMap.get(joinField);
		
		// Each queued mutation's value is treated as a list, so this reorders inside the
		// SetMutation that setValuesToMSField put there.
		for(MultiValueMutation<?> mutation : mutations) {
		
			List<Object> values = (List<Object>) mutation.get();
				
			Object valueToReorder =  null;
				
			for(Object val : values) {
					
				// isEqual lets the caller pass either the stored value or a record whose master
				// key matches it.
				if(isEqual(joinField, val, value)) {
					valueToReorder = val;
					break;
				}
			}
				
			if(valueToReorder == null) {
				throw new SubFormOrderingException("Can't find value to reorder. Given field : "+joinField.getFieldId()+"Given Value : "+value);
			}
				
			// The value is removed before the bound check, so the limit is counted without it.
			values.remove(valueToReorder);
				
			// toIndex is 1-based: with [a,b,c] and moving c to 1, c is removed leaving [a,b], 0 >
			// 2 is false, and c is inserted at 0 giving [c,a,b].
			if(toIndex-1 > values.size()) {
				throw new SubFormOrderingException("Index should less than or equal to the number of values already present for the given field.Given index : "+toIndex+", Expected Index <= "+values.size());
			}
				
			values.add(toIndex-1, valueToReorder);
		}
		
	}

	public void addMutationToMSField(JoinField joinField, MultiValueFieldMutationType mutationType, Object value,
			Integer index) {
		
		// SET is rejected here because it replaces the queue instead of adding to it.
		if (mutationType.equals(MultiValueFieldMutationType.SET)) {
			throw new CPARuntimeException(InternalErrorCode.CPA_RUNTIME_EXCEPTION,
					new Object[] { "Set mutation type is not allowed here" });
		}
		MultiValueMutation<?> mutation = null;
		
		switch (mutationType) {
			case ADD:
				mutation = new AddMutation<>(value, index);
				break;
			case MOVE:
				mutation = new MoveMutation<>(value, index);
				break;
			case REMOVE:
				mutation = new RemoveMutation<>(value);
				break;
			default:
				break;
		}
		// Mutations pile up in call order; the first call for a field creates its list.
		msFieldMap.computeIfAbsent(joinField, k -> new ArrayList<>()).add(mutation);
	}

	@SuppressWarnings("unchecked")
	public void addValueToSetMutation(JoinField joinField, Object value, Integer index) throws SubFormOrderingException {
		
		for(MultiValueMutation<?> mutation : msFieldMap.get(joinField)) {
			
			List<Object> values = (List<Object>)mutation.get();
			
			// With no index the value is appended to the end of the set list.
			if(Objects.isNull(index)) {
				values.add(value);
			}
			else{
				
				// A 1-based index may reach one past the end: with [a,b], index 3 passes and
				// inserts at 2 giving [a,b,x], while index 4 is rejected.
				if(index > values.size() + 1) {
					throw new SubFormOrderingException("In addValue, Index should less than or equal or exceeds by one to the number of values already present for the given field.Given index : "+index+", Expected Index <= "+values.size()+"1");
				}
				
				values.add(index-1, value);
				
			}
		}
	}

	public boolean removeMSFieldValue(MultiValueFieldMutationType mutationType, JoinField joinField, Object value)
			throws Exception {
		List<MultiValueMutation<?>> mutations = msFieldMap.get(joinField);
		return remove(mutationType, joinField, value, mutations);
	}

	public Map<JoinField, List<MultiValueMutation<?>>> getMSFieldMap() {
		// The map itself is returned, so changes by the caller show up in this object.
		return msFieldMap;
	}
	
	 /*Multiselect users field*/
	
	public boolean isOperationExistForMSUserField(JoinField joinField,MultiValueFieldMutationType mutationType) {
		List<MultiValueMutation<?>> mutations = muFieldMap.get(joinField);
		return isOperationExist(mutationType, mutations);
	}
	
	public void setMUField(JoinField joinField, MultiValueFieldMutationType mutationType, Collection<Object> values) throws DataValidationException {

		// Same contract as setValuesToMSField, but for the multi-user queue.
		if (!mutationType.equals(MultiValueFieldMutationType.SET)) {
			throw new DataValidationException("Cannot use Set operation for Add/Remove Maps");
		}
		List<Object> valuesToSet = new ArrayList<>(values);
		muFieldMap.remove(joinField);
		muFieldMap.put(joinField, Collections.singletonList(new SetMutation<>(valuesToSet)));
	}
	
	@SuppressWarnings("unchecked")
	public void addMutationToMSUserField(JoinField joinField, MultiValueFieldMutationType mutationType, Object value) {
		
		// SET here appends to the lists of SetMutations already queued by setMUField, so that call
		// must come first.
		if (mutationType.equals(MultiValueFieldMutationType.SET)) {
			for(MultiValueMutation<?> mutation : muFieldMap.get(joinField)) {
				List<Object> values = (List<Object>) mutation.get();
				values.add(value);
			}
		}
		else {
			MultiValueMutation<?> mutation = null;
			
			// Only ADD and REMOVE build a mutation here; user fields take no index.
			switch (mutationType) {
				case ADD:
					mutation = new AddMutation<>(value);
					break;
				case REMOVE:
					mutation = new RemoveMutation<>(value);
					break;
				default:
					break;
			}
			muFieldMap.computeIfAbsent(joinField, k -> new ArrayList<>()).add(mutation);
		}
	}

	public boolean removeMUFieldValue(MultiValueFieldMutationType mutationType, JoinField joinField, Object value) throws Exception {
		List<MultiValueMutation<?>> mutations = muFieldMap.get(joinField);
		return remove(mutationType, joinField, value, mutations);
	}

	public Map<JoinField, List<MultiValueMutation<?>>> getMUFieldMap() {
		return muFieldMap;
	}
	
	 /*Calc Fields*/
	
	public void addCalcFieldsToUpdate(Long fieldId) {
		calcFieldsToUpdate.add(fieldId);
	}

	public Set<Long> getCalcFieldsToUpdate() {
		return calcFieldsToUpdate;
	}
	
	/*Single Select Field Mutation*/

	public void setSSFieldValue(JoinField connField, Object value) {

		// getSSFieldValue returns null for a field never set, so the sentinel keeps an explicit
		// clear apart from no change.
		if (value == null) {
			value = CPAConstants.NULL_VALUE;
		}
		ssFieldsMap.put(connField, value);
	}

	public Map<JoinField,Object> getSSFieldsMap(){
		return ssFieldsMap;
	}

	public Object getSSFieldValue(JoinField connField) {
		return ssFieldsMap.get(connField);
	}

	public boolean isSingleSelectFieldMutated(JoinField connField) {
		return ssFieldsMap.containsKey(connField);
	}

	public boolean isMultiSelectRelatedFieldMutated(JoinField connField) {
		
		List<MultiValueMutation<?>> mutations = msFieldMap.get(connField);
		// An empty queue counts as not mutated, which happens once remove has dropped its last
		// mutation.
		return !(Objects.isNull(mutations) || mutations.isEmpty());
	}

	public boolean isMultiSelectUsersFieldMutated(JoinField connField) {
		
		List<MultiValueMutation<?>> mutations = muFieldMap.get(connField);
		return !(Objects.isNull(mutations) || mutations.isEmpty());
	}
	
	/*List Fields.*/
	
	public void setListFieldValue(Long moduleListFieldId, Collection<Object> value) {
		// The collection is stored as given; a later call for the same id replaces it.
		listFieldsMap.put(moduleListFieldId, value);
	}

	public Collection<Object> getListFieldValue(Long moduleListFieldId) {
		// An unmutated field reads as empty, so isListFieldNotMutated is needed to tell it from an
		// explicit empty value.
		return listFieldsMap.getOrDefault(moduleListFieldId, Collections.emptyList());
	}

	public Map<Long,Collection<Object>> getListFieldsMap(){
		return listFieldsMap;
	}

	public boolean isListFieldNotMutated(Long moduleListFieldId) {
		// Presence of the key, not the content of the value, decides whether the field changed.
		return !listFieldsMap.containsKey(moduleListFieldId);
	}

	
	/*private*/
	
	private boolean isOperationExist(MultiValueFieldMutationType mutationType,List<MultiValueMutation<?>> mutations) {
		
		if(Objects.isNull(mutations)) {
			return false;
		}
		
		for (MultiValueMutation<?> mutation : mutations) {

			// Any one mutation of the matching type is enough to return true.
			if (mutation.getMutationType().equals(mutationType)) {
				return true;
			}
		}
		return false;
	}
	
	@SuppressWarnings("unchecked")
	private boolean remove(MultiValueFieldMutationType mutationType, JoinField joinField, Object value,List<MultiValueMutation<?>> mutations)
			throws Exception {
		
		// Only mutations of the given type are searched. In a SetMutation, an exact match removes
		// every equal occurrence, while a key-only match removes just the first. A SetMutation
		// left empty stays in the queue, so the field is set to empty. For other types, the first
		// matching mutation is removed and the search stops.
		boolean isRemoved = false;
		
		for(MultiValueMutation<?> mutation : mutations) {
			
			if(!mutation.getMutationType().equals(mutationType)) {
				continue;
			}
			
			if (mutation instanceof SetMutation) {
			
				List<Object> valuesInRecord = (List<Object>) mutation.get();
				
				if (valuesInRecord.contains(value)) {
					// Removing by a singleton list drops every equal element, not just the first.
					valuesInRecord.removeAll(Collections.singletonList(value));
					isRemoved = true;
				}
				else {

					for (Object valueInRecord : valuesInRecord) {

						if (isEqual(joinField, valueInRecord, value)) {
							// The loop stops right after removing, since going on with the
							// for-each over a changed list would throw
							// ConcurrentModificationException.
							valuesInRecord.remove(valueInRecord);
							isRemoved = true;
							break;
						}
					}
				}
			}
			else {
				
				Object valueInMutation = mutation.get();

				if (isEqual(joinField, valueInMutation, value)) {
					// Same reason: break right after removing from the queue being iterated.
					mutations.remove(mutation);
					isRemoved = true;
					
					break;
				}
			}
		}
		
		return isRemoved;
	}
	
	// Records are matched against plain values by their master key for the given field.
	private boolean isEqual(JoinField joinField,Object valueInMutData, Object value) throws Exception { 
		
		// A direct equal match wins before any record lookup.
		if (valueInMutData.equals(value)) {
			return true;
		}
		
		if(value instanceof Record) {
		
			RecordImpl refRec = (RecordImpl)value;
			// The record's master key for this field replaces it, so a stored key can match a
			// record passed in.
			value= refRec.getMasterKey(joinField);
			
			return valueInMutData.equals(value);
		}
		
		if(valueInMutData instanceof Record) {
			
			RecordImpl prevRec = (RecordImpl)valueInMutData;
			
			// The reverse case: a stored record is compared by its master key against the plain
			// value.
			return value.equals(prevRec.getMasterKey(joinField));
		}
		
		// Two different records, or two unequal plain values, never match.
		return false;
	}
}
