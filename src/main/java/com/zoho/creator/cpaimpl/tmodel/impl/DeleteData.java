/*
 * Collects what a delete needs before it runs: the records grouped by record store, and the
 * relation rows tied to them, keyed by join field, form component id, composite field type or
 * record store. Each add method creates the inner map or set the first time a key is used and then
 * adds to it, so callers never prepare containers. Getters return the live maps, not copies, so a
 * reader sees every addition made so far and can change them.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * 
 * This class keeps the records to be deleted
 * available in memory 
 * 
 *
 */
public class DeleteData {
	/**
	 * Records per store in the order they were added; the same record added twice appears twice.
	 */
	private Map<RecordStore, List<Record>> data = new HashMap<>();
	/**
	 * For each single-select join field, maps a base record pk to the one pk it references.
	 */
	private Map<JoinField, Map<Long, Long>> relatedSingleSelectMap = new HashMap<>();
	private Map<JoinField, Map<Long, Set<Long>>> relatedMultiSelectMap = new HashMap<>();
	/**
	 * Keyed by form component id, then by base pk, to the user ids linked to that record.
	 */
	private Map<Long, Map<Long, Set<Long>>> relatedMultiUserMap = new HashMap<>();
	/**
	 * Maps a form component id to the pks collected for it; the set drops duplicates.
	 */
	private Map<Long, Set<Long>> relatedBidirMap = new HashMap<>();
	/**
	 * Pks of alternate table rows, grouped by composite field type.
	 */
	private Map<CPAEnums.CompositeFieldType, Set<Long>> compFieldTypeVsAltTablePks = new HashMap<>();
	/**
	 * For each record store, pairs of ids added through addRecStoreTablePks; a later pair with the
	 * same key replaces the earlier one.
	 */
	private Map<RecordStore, Map<Long, Long>> recStoreTablePks = new HashMap<>();


	public void add(RecordStore recordStore, Record record) {
		List<Record> records = data.get(recordStore);
		if(Objects.isNull(records)) {
			records = new ArrayList<>();
			data.put(recordStore, records);
		}
		records.add(record);
	}

	Map<RecordStore, List<Record>> getData(){
		return data;
	}

	/**
	 * Checks only the records, so this can return true while relation maps still hold entries.
	 */
	public boolean isEmpty() {
		return data.isEmpty();
	}

	public Collection<List<Record>> getRecords(){
		return data.values();
	}

	public void addIntoRelatedSingleSelectMap(JoinField joinField, Long basePK, Long refPK) {

		Map<Long, Long> baskPKvsRefPK = relatedSingleSelectMap.get(joinField);

		if(Objects.isNull(baskPKvsRefPK)) {
			baskPKvsRefPK = new HashMap<>();
			relatedSingleSelectMap.put(joinField, baskPKvsRefPK);
		}
		// Only one ref pk is kept per base pk, so a second call for the same join field and base
		// pk replaces the first.
		baskPKvsRefPK.put(basePK, refPK);
	}

	public Map<JoinField, Map<Long, Long>> getRelatedSingleSelectMap(){
		return relatedSingleSelectMap;
	}


	public Map<JoinField, Map<Long, Set<Long>>> getRelatedMultiSelectMap(){
		return relatedMultiSelectMap;
	}

	public Map<Long, Map<Long, Set<Long>>> getRelatedMultiUserMap(){
		return relatedMultiUserMap;
	}

	public void addIntoRelatedMultiUserMap(Long formCompId, Long basePK, Collection<Long> userIds) {

		Map<Long, Set<Long>> basePKvsUserIds = relatedMultiUserMap.get(formCompId);

		if(Objects.isNull(basePKvsUserIds)) {
			basePKvsUserIds = new HashMap<>();
			relatedMultiUserMap.put(formCompId, basePKvsUserIds);
		}
		Set<Long> userIdsSet = basePKvsUserIds.get(basePK);
		if(Objects.isNull(userIdsSet)) {
			userIdsSet = new HashSet<>();
			basePKvsUserIds.put(basePK, userIdsSet);
		}
		// Ids are merged into any existing set: adding {3,4} and then {4,5} for one base pk leaves
		// {3,4,5}.
		userIdsSet.addAll(userIds);
	}

	public void addIntoRelatedMultiSelectMap(JoinField joinField, Long basePK, Collection<Long> refPKs) {

		Map<Long, Set<Long>> baskPKvsRefPKs = relatedMultiSelectMap.get(joinField);

		if(Objects.isNull(baskPKvsRefPKs)) {
			baskPKvsRefPKs = new HashMap<>();
			relatedMultiSelectMap.put(joinField, baskPKvsRefPKs);
		}
		Set<Long> refPKSet = baskPKvsRefPKs.get(basePK);
		if(Objects.isNull(refPKSet)) {
			refPKSet = new HashSet<>();
			baskPKvsRefPKs.put(basePK, refPKSet);
		}
		// Merges the same way as the multi-user map, so repeated calls only widen the set.
		refPKSet.addAll(refPKs);
	}


	public void addIntoRelatedBidirMap(Long formCompId, Long pk) {
		Set<Long> pkSet = relatedBidirMap.get(formCompId);
		if(Objects.isNull(pkSet)) {
			pkSet = new HashSet<>();
			relatedBidirMap.put(formCompId, pkSet);
		}
		pkSet.add(pk);
	}

	/**
	 * Bulk form of the single-pk overload above; both write into the same set for a component id.
	 */
	public void addIntoRelatedBidirMap(Long formCompId, Collection<Long> pks) {
		Set<Long> pkSet = relatedBidirMap.get(formCompId);
		if(Objects.isNull(pkSet)) {
			pkSet = new HashSet<>();
			relatedBidirMap.put(formCompId, pkSet);
		}
		pkSet.addAll(pks);
	}

	public Map<Long, Set<Long>> getRelatedBidirMap() {
		return relatedBidirMap;
	}

	public void addAltTablePk(CPAEnums.CompositeFieldType compFieldType, Long pk) {
		Set<Long> altTablePks = compFieldTypeVsAltTablePks.get(compFieldType);
		if(altTablePks == null) {
			altTablePks = new HashSet<>();
			compFieldTypeVsAltTablePks.put(compFieldType, altTablePks);
		}
		altTablePks.add(pk);

	}

	public Map<CPAEnums.CompositeFieldType, Set<Long>> getAltTablePks() {
		return compFieldTypeVsAltTablePks;
	}

	public void addRecStoreTablePks(RecordStore recordStore, Map<Long, Long> pkVsRecIds) {
		Map<Long, Long> pkVsRecIdsMap = recStoreTablePks.get(recordStore);
		if(Objects.isNull(pkVsRecIdsMap)) {
			pkVsRecIdsMap = new HashMap<>();
			recStoreTablePks.put(recordStore, pkVsRecIdsMap);
		}
		// Merges into the store's existing map, and a key already present takes the new value.
		pkVsRecIdsMap.putAll(pkVsRecIds);

	}

	public Map<RecordStore, Map<Long, Long>> getRecStoreTablePks() {
		return recStoreTablePks;
	}




}
