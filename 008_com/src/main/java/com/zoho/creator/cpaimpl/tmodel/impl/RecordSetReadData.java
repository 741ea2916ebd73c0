/*
 * Holds the data read for one record set: the records of each RecordStore keyed by PK, a from and
 * to index, and the relations of each JoinField. Relations live in one RelData per join field,
 * created on first write by getNewRelData from the field's metadata. The add, set, move and remove
 * methods change that store. The getters treat a join field with no RelData as having no related
 * PKs.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.field.internal.FormJoinField;
import com.zoho.creator.cpa.field.internal.JoinField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.MSRelData;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.OrderedMSRelData;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.RelData;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.SSRelData;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RecordSetReadData {
	
	private Map<RecordStore, Map<Long, Record>> recordStoreVsRecordsMap;
	private final Map<JoinField, RelData> relDataMap = new HashMap<>();
	private int fromIndex;
	private int toIndex;
	
	public RecordSetReadData() {
		recordStoreVsRecordsMap = new HashMap<>();
	}
	
	/**
	 * Keeps the given map itself, so later changes made through either reference are seen by both.
	 */
	public void setData(Map<RecordStore, Map<Long, Record>> recStoreVsRecordsMap) {
		recordStoreVsRecordsMap = recStoreVsRecordsMap;
	}
	
	public Map<RecordStore, Map<Long, Record>> getData() {
		return recordStoreVsRecordsMap;
	}
	
	public void setFromIndex(int fromIndex) {
		this.fromIndex = fromIndex;
	}
	
	public int getFromIndex() {
		return fromIndex;
	}
	
	public void setToIndex(int toIndex) {
		this.toIndex = toIndex;
	}

	public int getToIndex() {
		return toIndex;
	}
	
	/**
	 * Chooses the RelData kind. A form join field gets SSRelData when it is single select,
	 * OrderedMSRelData when subform custom sorting is on, and MSRelData otherwise; a module field
	 * gets SSRelData for a single-value relation, else MSRelData. Checked metadata errors are
	 * wrapped in CPARuntimeException so the method can serve as the computeIfAbsent function.
	 */
	private static RelData getNewRelData(JoinField joinField) {
		try {
			RelData relData;
			if (joinField instanceof FormJoinField) {
				ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
				if (formField.isSingleSelectField()) {
					relData = new SSRelData();
				} else if (CPAImplUtil.isSubformCustomSortingEnabled(formField)) {
					relData = new OrderedMSRelData();
				} else {
					relData = new MSRelData();
				}
			} else {
				ZCModuleField zcModuleField = ZCModulesParser.getModuleFieldMeta(joinField.getFieldId());
				if (CPAImplUtil.isEitherSingleValueRelation(zcModuleField)) {
					relData = new SSRelData();
				} else {
					relData = new MSRelData();
				}
			}
			return relData;
		} catch (DataAccessException | MissingMetaObjectException e) {
			throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[0]);
		}
	}
	
	public void addRelation(JoinField joinField, Long childRecordPk, Long parentRecordPk) {
		// A null child PK is ignored, and no RelData is created for it.
		if (childRecordPk != null) {
			RelData relData = relDataMap.computeIfAbsent(joinField, RecordSetReadData::getNewRelData);
			relData.add(childRecordPk, parentRecordPk);
		}
	}
	
	/**
	 * Only valid for join fields whose RelData is OrderedMSRelData; any other kind fails the cast.
	 * atIndex is 1-based, so 1 inserts at position 0, and null appends through the plain add.
	 */
	public void addRelation(JoinField joinField, Long childRecordPk, Long parentRecordPk, Integer atIndex) {
		if (childRecordPk != null) {
			OrderedMSRelData relData = (OrderedMSRelData) relDataMap.computeIfAbsent(joinField, RecordSetReadData::getNewRelData);
			if (Objects.isNull(atIndex)) {
				relData.add(childRecordPk, parentRecordPk);
			} else {
				relData.add(childRecordPk, parentRecordPk, atIndex - 1);
			}
		}
	}
	
	/**
	 * toIndex is 1-based and must not be null, since it is unboxed; the same OrderedMSRelData rule
	 * applies.
	 */
	public void moveRelation (JoinField joinField, Long childRecordPk, Long parentRecordPk, Integer toIndex) {
		if (childRecordPk != null) {
			OrderedMSRelData relData = (OrderedMSRelData) relDataMap.computeIfAbsent(joinField, RecordSetReadData::getNewRelData);
			relData.move(childRecordPk, parentRecordPk, toIndex - 1);
		}
	}
	
	/**
	 * Does nothing when the field has no RelData. SSRelData drops the child's entry whatever the
	 * parent is, while MSRelData drops only the given child-parent pair.
	 */
	public void removeRelation(JoinField joinField, Long childRecordPk, Long parentRecordPk) {
		RelData relData = relDataMap.get(joinField);
		if (relData != null) {
			if(relData instanceof SSRelData) {
				relData.remove(childRecordPk);
			} else if(relData instanceof MSRelData) {
				((MSRelData)relData).remove(childRecordPk, Collections.singleton(parentRecordPk));
			}
		}
	}
	
	/**
	 * Only MSRelData is changed; for other kinds, or when there is no RelData, the call does
	 * nothing.
	 */
	public void removeRelations(JoinField joinField, Long childRecordPk, Set<Long> parentRecordPks) {
		RelData relData = relDataMap.get(joinField);
		if (relData != null && relData instanceof MSRelData) {
			((MSRelData)relData).remove(childRecordPk, parentRecordPks);
		}
	}
	
	/**
	 * User ids are handled exactly as parent PKs, here and in addMURelation.
	 */
	public void removeMURelations(JoinField joinField, Long childRecordPk, Set<Long> userIds) {
		removeRelations(joinField, childRecordPk, userIds);
	}
	
	public void addMURelation(JoinField joinField, Long childRecordPk, Long value) {
		addRelation(joinField, childRecordPk, value);
	}
	
	public Iterator<Long> getRelatedParentPks(JoinField joinField, Long childRecordPk) {
		RelData relData = relDataMap.get(joinField);
		// An unknown join field yields an empty iterator rather than null.
		return relData != null ? relData.getParentPks(childRecordPk) : Collections.emptyIterator();
	}
	
	public Iterator<Long> getRelatedChildPks(JoinField joinField, Long parentRecordPk) {
		RelData relData = relDataMap.get(joinField);
		return relData != null ? relData.getChildPks(parentRecordPk) : Collections.emptyIterator();
	}
	
	/**
	 * Returns false for a join field never written, so a relation that was not read is not
	 * reported as empty. Returns true when the child has a null or exhausted parent iterator.
	 */
	public boolean isEmptyMVDirectRelation(JoinField joinField, Long  childRecordPk) {
		if(relDataMap.containsKey(joinField)) {
			RelData relData = relDataMap.get(joinField);
			Iterator<Long> iter = relData.getParentPks(childRecordPk);
			return iter == null || (iter != null && !iter.hasNext());
		} 
		return false;
	}
	
	/**
	 * Same rule as the direct check, keyed by the parent PK.
	 */
	public boolean isEmptyMVChildRelation(JoinField joinField, Long  parentRecordPk) {
		if(relDataMap.containsKey(joinField)) {
			RelData relData = relDataMap.get(joinField);
			Iterator<Long> iter = relData.getChildPks(parentRecordPk);
			return !iter.hasNext();
		} 
		return false;
	}
	
	public boolean hasRelation(JoinField joinField) {
		return relDataMap.containsKey(joinField);
	}

	/**
	 * Clears what RelData stores for pk, using the same call setRelation makes before re-adding;
	 * no-op for an unknown field.
	 */
	public void emptyRelation(JoinField joinField, Long pk) {
		RelData relData = relDataMap.get(joinField);
		if(relData != null) {
			relData.remove(pk);
		}
	}
	
	/**
	 * Replaces rather than adds: the base PK's old entries are removed before the new one goes in.
	 */
	public void setRelation(JoinField joinField, Long basePkVal, Long refPkVal) {
		RelData relData = relDataMap.computeIfAbsent(joinField, RecordSetReadData::getNewRelData);
		relData.remove(basePkVal);
		relData.add(basePkVal, refPkVal);
	}
	
	/**
	 * An empty collection leaves the base PK with no related PKs, though the field's RelData is
	 * still created.
	 */
	public void setRelation(JoinField joinField, Long basePkVal, Collection<Long> refPkVals) {
		RelData relData = relDataMap.computeIfAbsent(joinField, RecordSetReadData::getNewRelData);
		relData.remove(basePkVal);
		for(Long refPkVal : refPkVals) {
			relData.add(basePkVal, refPkVal);
		}
	}
}
