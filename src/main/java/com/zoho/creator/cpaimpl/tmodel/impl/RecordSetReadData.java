/*
 * Holds what a record-set read produced: records grouped by RecordStore and keyed by a Long id,
 * the fromIndex/toIndex bounds of the read, and one RelIndexMap per join field id linking child
 * and parent record keys. Adding and setting methods create a join field's RelIndexMap on first
 * use through getRelIndexMap. Lookup and removal methods leave an unknown field alone and return
 * empty or false. A relation whose first entry is CPAConstants.NULL_VALUE is reported as an empty
 * multi-valued relation.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RecordSetReadData {
	/**
	 * Starts as an empty map; setData replaces the reference with the caller's map rather than
	 * copying it.
	 */
	private Map<RecordStore, Map<Long, Record>> recordStoreVsRecordsMap = new HashMap<RecordStore, Map<Long, Record>>();

	/**
	 * One relation index per join field id, created lazily by getRelIndexMap.
	 */
	private Map<Long, RelIndexMap> relIndexMap = new HashMap<>();

	private int fromIndex;
	private int toIndex;

	public RecordSetReadData(){
	}
	public void setData(Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap){
		recordStoreVsRecordsMap = recStoreVsRecordsMap;
	}		
	public Map<RecordStore, Map<Long, Record>> getData(){
		return recordStoreVsRecordsMap;
	}

	public void setFromIndex(int fromIndex){
		this.fromIndex = fromIndex;
	}
	public int getFromIndex(){
		return fromIndex;
	}

	public void setToIndex(int toIndex){
		this.toIndex = toIndex;
	}
	public int getToIndex(){
		return toIndex;
	}

	/**
	 * computeIfAbsent creates and stores a new RelIndexMap on first use, so writers always get a
	 * map to fill.
	 */
	private RelIndexMap getRelIndexMap(Long joinFieldId) {
		return relIndexMap.computeIfAbsent(joinFieldId, k -> new RelIndexMap());
	}

	public void addRelIndexes(Long joinFieldId, Long childRecordPk, Long parentRecordPk) {
		RelIndexMap relIndexMap = getRelIndexMap(joinFieldId);
		relIndexMap.addRelIndexes(childRecordPk, parentRecordPk);
	}

	/**
	 * Does nothing if the field has no index yet, rather than creating an empty one; the single
	 * key is wrapped in a one-element set to share the set-based removal path.
	 */
	public void removeRelIndexes(Long joinFieldId, Long childRecordPk, Long parentRecordPk) {
		RelIndexMap relIndexMap = this.relIndexMap.get(joinFieldId);
		if (relIndexMap != null) {
			relIndexMap.removeRelIndex(childRecordPk, Collections.singleton(parentRecordPk));
		}
	}

	public void removeRelIndexes(Long joinFieldId, Long childRecordPk, Set<Long> parentRecordPks) {
		RelIndexMap relIndexMap = this.relIndexMap.get(joinFieldId);
		if (relIndexMap != null) {
			relIndexMap.removeRelIndex(childRecordPk, parentRecordPks);
		}
	}

	/**
	 * Same removal path as removeRelIndexes, applied to the user ids linked to the child.
	 */
	public void removeMURelationship(Long joinFieldId, Long childPK, Set<Long> userIds) {
		RelIndexMap relIndexMap = this.relIndexMap.get(joinFieldId);
		if (relIndexMap != null) {
			relIndexMap.removeRelIndex(childPK, userIds);
		}
	}

	public void addMultiUserRelationship(Long joinFieldId, Long childRecordPk, Long value) {
		RelIndexMap relIndexMap = getRelIndexMap(joinFieldId);
		relIndexMap.addMultiUserRelationShip(childRecordPk, value);
	}

	public void addModuleListValues(Long joinFieldId, Long childRecordPk, Object value) {
		RelIndexMap relIndexMap = getRelIndexMap(joinFieldId);
		relIndexMap.addModuleListValues(childRecordPk, value);
	}

	/**
	 * An unknown join field yields an empty iterator rather than null.
	 */
	public Iterator<Object> getRelatedParentPks(Long joinFieldId, Long childRecordPk) {
		RelIndexMap relIndexMap = this.relIndexMap.get(joinFieldId);
		return (relIndexMap != null) ? relIndexMap.getRelatedParentPks(childRecordPk) : Collections.emptyIterator();
	}

	public Iterator<Object> getRelatedChildPks(Long joinFieldId, Long parentRecordPk) {
		RelIndexMap relIndexMap = this.relIndexMap.get(joinFieldId);
		return (relIndexMap != null) ? relIndexMap.getRelatedChildPks(parentRecordPk) : Collections.emptyIterator();
	}

	/**
	 * True only when the field is indexed and the child's first related entry is NULL_VALUE; an
	 * unindexed field or a child with real parents gives false.
	 */
	public boolean isEmptyMVDirectRelation(Long joinFieldId, Long childRecordPk) {
		if (relIndexMap.containsKey(joinFieldId)) {
			RelIndexMap relIndexMap = this.relIndexMap.get(joinFieldId);
			Iterator<Object> iter = relIndexMap.getRelatedParentPks(childRecordPk);
			return iter.hasNext() && iter.next().equals(CPAConstants.NULL_VALUE);
		}
		return false;
	}

	/**
	 * Same test as isEmptyMVDirectRelation, read from the parent side of the index.
	 */
	public boolean isEmptyMVChildRelation(Long joinFieldId, Long parentRecordPk) {
		if (relIndexMap.containsKey(joinFieldId)) {
			RelIndexMap relIndexMap = this.relIndexMap.get(joinFieldId);
			Iterator<Object> iter = relIndexMap.getRelatedChildPks(parentRecordPk);
			return iter.hasNext() && iter.next().equals(CPAConstants.NULL_VALUE);
		}
		return false;
	}

	public boolean hasRelIndex(Long joinFieldId) {
		return relIndexMap.containsKey(joinFieldId);
	}

	public void emptyRelIndex(Long fieldId, Long pk) {
		RelIndexMap relIndexMap = this.relIndexMap.get(fieldId);
		if (relIndexMap != null) {
			relIndexMap.emptyRelIndex(pk);
		}
	}

	/**
	 * Both overloads, for the public and internal JoinField types, reduce to the field id and
	 * delegate to emptyRelIndex.
	 */
	public void emptyRelation(com.zoho.creator.cpa.field.JoinField joinField, Long pk) {
		emptyRelIndex(joinField.getFieldId(), pk);
	}

	public void emptyRelation(com.zoho.creator.cpa.field.internal.JoinField joinField, Long pk) {
		emptyRelIndex(joinField.getFieldId(), pk);
	}

	/**
	 * Creates the field's index if missing, then hands both keys to RelIndexMap.setRelIndex.
	 */
	public void setRelIndex(Long joinFieldId, Long basePkVal, Long refPkVal) {
		RelIndexMap relIndexMap = getRelIndexMap(joinFieldId);
		relIndexMap.setRelIndex(basePkVal, refPkVal);
	}

}
