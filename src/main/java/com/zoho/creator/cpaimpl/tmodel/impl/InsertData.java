/*
 * Holds records waiting to be inserted, grouped by record store, along with the single-select,
 * multi-select and multi-user relation rows to write for them and a separate list of new base
 * records. Add methods create inner containers the first time a key is used. Remove methods let a
 * caller take back staged records or referenced pks. Getters return the live maps and list, not
 * copies.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.cpa.field.FormJoinRelatedField;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.RecordStore;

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
 * This class keeps the records available in memory 
 * 
 *
 */
public class InsertData {
	private Map<RecordStore, List<Record>> data = new HashMap<>();
	private Map<JoinField, Map<Long, Long>> relatedSingleSelectMap = new HashMap<>();
	private Map<JoinField, Map<Long, Set<Long>>> relatedMultiSelectMap = new HashMap<>();
	private Map<Long, Map<Long, Set<Long>>> relatedMultiUserMap = new HashMap<>();
	/**
	 * Kept apart from data: a record may be in both, and removeNewBaseRecords does not touch data.
	 */
	private List<Record> newBaseRecords = new ArrayList<>();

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

	public boolean isEmpty() {
		return data.isEmpty();
	}

	public Collection<List<Record>> getRecords(){
		return data.values();
	}

	public void removeRecord(RecordStore recordStore, Record record) {
		// The store must already have been added, because a missing list fails here; List.remove
		// drops only the first equal record.
		data.get(recordStore).remove(record);
	}

	public void addIntoRelatedSingleSelectMap(JoinField joinField, Long basePK, Long refPk) {

		Map<Long, Long> baskPKvsRefPK = relatedSingleSelectMap.get(joinField);

		if(Objects.isNull(baskPKvsRefPK)) {
			baskPKvsRefPK = new HashMap<>();
			relatedSingleSelectMap.put(joinField, baskPKvsRefPK);
		}
		// A later call for the same base pk replaces the stored ref pk.
		baskPKvsRefPK.put(basePK, refPk);
	}

	public void removeRefPKFromRelatedSingleSelectMap(JoinField joinField, Long refPK) {

		Map<Long, Long> baskPKvsRefPK = relatedSingleSelectMap.get(joinField);

		if(Objects.isNull(baskPKvsRefPK)) {
			return;
		}
		// Drops every base entry that points at refPK: with {1→9, 2→9, 3→7} and refPK 9, only
		// {3→7} remains.
		baskPKvsRefPK.entrySet().removeIf(baseVsRef -> refPK.equals(baseVsRef.getValue()));
	}

	public Map<JoinField, Map<Long, Long>> getRelatedSingleSelectMap(){
		return relatedSingleSelectMap;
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
		refPKSet.addAll(refPKs);
	}

	public void removeRefPKsFromRelatedMultiSelectMap(Long formCompId, Collection<Long> refPKs) {

		// The entry is found only when a FormJoinRelatedField built from formCompId equals the
		// join field key used in addIntoRelatedMultiSelectMap.
		Map<Long, Set<Long>> baskPKvsRefPKs = relatedMultiSelectMap.get(new FormJoinRelatedField(formCompId));

		if(Objects.isNull(baskPKvsRefPKs)) {
			return;
		}
		baskPKvsRefPKs.values().forEach(exisitingRefPKs -> exisitingRefPKs.removeAll(refPKs));
		// Once the pks are removed, base pks left with none are dropped: {1→{5,6}, 2→{6}} minus
		// {6} becomes {1→{5}}.
		baskPKvsRefPKs.entrySet().removeIf(baseVsPkSet -> baseVsPkSet.getValue().isEmpty());
	}

	public Map<JoinField, Map<Long, Set<Long>>> getRelatedMultiSelectMap(){
		return relatedMultiSelectMap;
	}

	public Map<Long, Map<Long, Set<Long>>> getRelatedMultiUserMap(){
		return relatedMultiUserMap;
	}

	public void addIntoRelatedMultiUserInsertMap(Long formCompId, Long basePK, Collection<Long> userIds) {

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
		// Merges into any user ids already staged for this base pk.
		userIdsSet.addAll(userIds);
	}

	public void addNewBaseRecords(Record record) {
		newBaseRecords.add(record);
	}

	List<Record> getNewBaseRecords(){
		return newBaseRecords;
	}

	public void removeNewBaseRecords(Record record) {
		newBaseRecords.remove(record);
	}
}
