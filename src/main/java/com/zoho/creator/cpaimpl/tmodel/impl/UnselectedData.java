/*
 * Collects, by category, the values and record keys that were not selected, in nested maps whose
 * inner levels are created on first use. Reference values are kept per JoinField, each with a
 * Record slot. Basic-field updates and deletes are kept per form and record key as sets of
 * component ids. Related fields are kept per RecordStore and field id, and multi-user fields per
 * form and field id, both as sets of keys. The add methods only insert, and the getters return the
 * live maps, so callers can read or change them directly.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.RecordStore;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class UnselectedData { 

	/**
	 * Each inner map goes from a reference value to a Record; every value is added with a null
	 * Record.
	 */
	private Map<JoinField,Map<Object,Record>> unSelRefValuesMap = new HashMap<>();
	private Map<Long,Map<Long,Set<Long>>> unSelUpdateBasicFieldsMap = new HashMap<>();
	private Map<Long,Map<Long,Set<Long>>> unSelDeleteBasicFieldsMap = new HashMap<>();
	private Map<RecordStore,Map<Long,Set<Long>>> unSelRelFieldsMap = new HashMap<>();
	private Map<Long,Map<Long,Set<Long>>> unSelectedMultiUsersFieldsMap = new HashMap<>();
	
	public void addIntoUnSelRefValuesMap(JoinField joinField, Set<Object> values) {
		Map<Object, Record> valueVsPkMap = unSelRefValuesMap.get(joinField);
		if(Objects.isNull(valueVsPkMap)) {
			valueVsPkMap = new HashMap<>();
			unSelRefValuesMap.put(joinField, valueVsPkMap);
		}
		for (Object val : values) {
			// put overwrites, so adding a value that is already present resets any Record stored
			// for it back to null.
			valueVsPkMap.put(val, null);
		}
	}
	
	
	public Map<JoinField, Map<Object, Record>> getUnselRefValuesMap() {
		return unSelRefValuesMap;
	}


	


	/**
	 * Example: adding (10, 5, 7), (10, 5, 7) and (10, 5, 8) gives {10={5=[7, 8]}}, because the
	 * HashSet drops the repeated 7.
	 */
	public void addIntoUnselectedUpdateBFMap(Long formId, Long pk, Long formCompId) {
		Map<Long, Set<Long>> pkVsFormCompIds = unSelUpdateBasicFieldsMap.get(formId);
		if (Objects.isNull(pkVsFormCompIds)) {
			pkVsFormCompIds = new HashMap<>();
			unSelUpdateBasicFieldsMap.put(formId, pkVsFormCompIds);
		}
		Set<Long> formCompIds = pkVsFormCompIds.get(pk);
		if (Objects.isNull(formCompIds)) {
			formCompIds = new HashSet<>();
			pkVsFormCompIds.put(pk, formCompIds);
		}
		formCompIds.add(formCompId);
	}


	/**
	 * Same shape as the update map but held separately, so the same form, key and component triple
	 * can appear in both.
	 */
	public void addIntoUnselectedDeleteBFMap(Long formId, Long pk, Long formCompId) {
		Map<Long, Set<Long>> pkVsFormCompIds = unSelDeleteBasicFieldsMap.get(formId);
		if (Objects.isNull(pkVsFormCompIds)) {
			pkVsFormCompIds = new HashMap<>();
			unSelDeleteBasicFieldsMap.put(formId, pkVsFormCompIds);
		}
		Set<Long> formCompIds = pkVsFormCompIds.get(pk);
		if (Objects.isNull(formCompIds)) {
			formCompIds = new HashSet<>();
			pkVsFormCompIds.put(pk, formCompIds);
		}
		formCompIds.add(formCompId);
	}


	public Map<Long, Map<Long, Set<Long>>> getUnselectedUpdateBFMap() {
		return unSelUpdateBasicFieldsMap;
	}	
	public Map<Long, Map<Long, Set<Long>>> getUnselectedDeleteBFMap() {
		return unSelDeleteBasicFieldsMap;
	}


	/**
	 * Here the field id comes before the key, and the outer key is the RecordStore itself, grouped
	 * by its equals and hashCode like any HashMap key.
	 */
	public void addIntoUnselectedRelatedFieldMap(RecordStore recordStore, Long fieldId, Long pk) {
		Map<Long, Set<Long>> fieldIdVsPks = unSelRelFieldsMap.get(recordStore);
		if (Objects.isNull(fieldIdVsPks)) {
			fieldIdVsPks = new HashMap<>();
			unSelRelFieldsMap.put(recordStore, fieldIdVsPks);
		}
		Set<Long> pkValues = fieldIdVsPks.get(fieldId);
		if (Objects.isNull(pkValues)) {
			pkValues = new HashSet<>();
			fieldIdVsPks.put(fieldId, pkValues);
		}
		pkValues.add(pk);
	}


	public Map<RecordStore, Map<Long, Set<Long>>> getUnselectedRelatedFieldMap() {
		return unSelRelFieldsMap;
	}


	/**
	 * Outer key is the form id, then the field id, holding a set of record keys, so repeated keys
	 * for one field collapse into one entry.
	 */
	public void addIntoUnselectedMultiUserFieldsMap(Long formId, Long fieldId, Long pk) {
		Map<Long, Set<Long>> formCompVsPKs = unSelectedMultiUsersFieldsMap.get(formId);
		if (Objects.isNull(formCompVsPKs)) {
			formCompVsPKs = new HashMap<>();
			unSelectedMultiUsersFieldsMap.put(formId, formCompVsPKs);
		}
		Set<Long> pkValues = formCompVsPKs.get(fieldId);
		if (Objects.isNull(pkValues)) {
			pkValues = new HashSet<>();
			formCompVsPKs.put(fieldId, pkValues);
		}
		pkValues.add(pk);
	}


	public Map<Long, Map<Long, Set<Long>>> getUnselectedMultiUserFieldsMap() {
		return unSelectedMultiUsersFieldsMap;
	}

	
	
}
