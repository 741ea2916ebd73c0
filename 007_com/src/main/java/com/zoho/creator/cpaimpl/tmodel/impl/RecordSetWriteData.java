/*
 * Gathers everything one batch write will need before it runs: records to insert, update and
 * delete, grouped per RecordStore, plus side data keyed by join field, form component id or field
 * id. That side data covers single- and multi-select links, multi-user links, list-field values,
 * related pk deletes, alt-table deletes and ordered multi-value mutations. Each add method creates
 * its inner list, map or relation holder on first use, so callers never need to register a key
 * first. Getters return the live collections, so a change made through them changes what this
 * object holds. Remove methods prune queued entries by referenced pk, so a reference dropped from
 * the batch also leaves the link data that points at it.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.internal.FormJoinRelatedField;
import com.zoho.creator.cpa.field.internal.JoinField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.PostWriteToDo;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.MSRelData;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.SSRelData;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.MultiValueMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.SetMutation;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RecordSetWriteData {
	
	/**
	 * Records queued for insert, one list per RecordStore, kept in the order they were added.
	 */
	private final Map<RecordStore, List<Record>> insertData;
	
	/**
	 * Single-select links to add, one SSRelData per join field, filled by addIntoSSRelData.
	 */
	private final Map<JoinField, SSRelData> ssFieldInsertData;
	private final Map<JoinField, MSRelData> msFieldInsertData;
	/**
	 * Multi-user link data to insert, keyed by a form component id rather than a JoinField.
	 */
	private final Map<Long, MSRelData> msUserFieldInsertData;
	/**
	 * Outer key is a list field id and inner key a record pk; each inner value is the whole
	 * collection passed in, and a repeat call for the same pair replaces it rather than merging.
	 */
	private final Map<Long, Map<Long, Collection<Object>> > listFieldInsertData;
	
	private final Map<RecordStore, List<Record>> updateData;
	
	private final Map<RecordStore, List<Record>> deleteData;
	private final Map<JoinField, SSRelData> ssFieldDeleteData;
	private final Map<JoinField, MSRelData> msFieldDeleteData;
	private final Map<Long, MSRelData> msUserFieldDeleteData;
	/**
	 * Pks per form component id to delete, held in sets so a pk queued twice is stored once.
	 */
	private final Map<Long, Set<Long> > relatedBidirDeleteData;
	/**
	 * Pks to delete per composite field type, the type being resolved from field metadata in
	 * addIntoAltTableDeletes.
	 */
	private final Map<CPAEnums.CompositeFieldType, Set<Long>> altTableDeleteData;

	/**
	 * Mutation lists per join field and base pk; unlike msFieldInsertData these keep the order in
	 * which ADD, MOVE and set mutations were queued.
	 */
	private final Map<JoinField, Map<Long,List<MultiValueMutation<?>>> > orderedMSFieldsData;
	
	private final List<Record> newBaseRecords;
	
	/**
	 * For each join field, maps a reference value to the record it resolves to; a later put for
	 * the same value replaces the earlier record.
	 */
	private final Map<JoinField, Map<Object, Record>> joinFieldVsRefValues;
	
	private final PostWriteToDo postWriteTodo;
	
	/**
	 * skipWorkflowSync is only passed on to the PostWriteToDo; every collection starts empty.
	 */
	public RecordSetWriteData(boolean skipWorkflowSync) {
		insertData = new HashMap<>();
		
		ssFieldInsertData = new HashMap<>();
		msFieldInsertData = new HashMap<>();
		msUserFieldInsertData = new HashMap<>();
		
		listFieldInsertData = new HashMap<>();
		
		updateData = new HashMap<>();
		
		deleteData = new HashMap<>();
		ssFieldDeleteData = new HashMap<>();
		msFieldDeleteData = new HashMap<>();
		msUserFieldDeleteData = new HashMap<>();
		relatedBidirDeleteData = new HashMap<>();
		altTableDeleteData = new HashMap<>();
		
		newBaseRecords = new ArrayList<>();
		
		orderedMSFieldsData = new HashMap<>();

		joinFieldVsRefValues = new HashMap<>();
		postWriteTodo = new PostWriteToDo(skipWorkflowSync);
	}

	/**
	 * Creates the inner map the first time a join field is seen, then stores the record under
	 * refValue, overwriting any record already held for that value.
	 */
	public void addIntoJoinFieldVsRefValuesMap(JoinField joinField, Object refValue, RecordImpl refRecord) {

		Map<Object, Record> refValuesVsRefRecords = joinFieldVsRefValues.get(joinField);
		if (Objects.isNull(refValuesVsRefRecords)) {

			refValuesVsRefRecords = new HashMap<>();
			joinFieldVsRefValues.put(joinField, refValuesVsRefRecords);
		}

		refValuesVsRefRecords.put(refValue, refRecord);
	}

	public Map<JoinField, Map<Object, Record>> getJoinFieldVsRefValuesMap() {

		return joinFieldVsRefValues;
	}

	public void addIntoRelatedBidirMapToDelete(Long formCompId, Long pk) {
		
		Set<Long> pkSet =  relatedBidirDeleteData.get(formCompId);
		if(Objects.isNull(pkSet)) {
			
			pkSet = new HashSet<>();
			relatedBidirDeleteData.put(formCompId, pkSet);
		}
		
		pkSet.add(pk);
	}
	
	/**
	 * Same as the single-pk form but adds a whole collection; pks already in the set are not
	 * duplicated.
	 */
	public void addIntoRelatedBidirMapToDelete(Long formCompId, Collection<Long> pks) {
		
		Set<Long> pkSet =  relatedBidirDeleteData.get(formCompId);
		if(Objects.isNull(pkSet)) {
			
			pkSet = new HashSet<>();
			relatedBidirDeleteData.put(formCompId, pkSet);
		}
		
		pkSet.addAll(pks);
	}
	
	public Map<Long,Set<Long> > getRelatedBidirDeleteData() {
		
		return relatedBidirDeleteData;
	}
	
	public void addIntoInsertData(RecordStore recordStore, Record record) {
		
		List<Record> records = insertData.get(recordStore);
		if(Objects.isNull(records)) {
			
			records = new ArrayList<>();
			insertData.put(recordStore, records);
		}
		
		records.add(record);
	}
	
	public boolean isInsertDataEmpty() {
		return insertData.isEmpty();
	}
	
	public Map<RecordStore, List<Record>> getInsertData() {
		return insertData;
	}
	
	/**
	 * Does nothing when the store has no list; otherwise removes the first element equal to
	 * record. An emptied list stays in the map, so isInsertDataEmpty still returns false
	 * afterward.
	 */
	public void removeFromInsertData(RecordStore recordStore, Record record) {
		
		List<Record> records = insertData.get(recordStore);
		if(records == null) {
			
			return;
		}
		
		records.remove(record);
	}
	
	/**
	 * A live view of insertData's lists, so puts and removes on the map show through it.
	 */
	public Collection<List<Record>> getRecordsToBeInserted(){
		return insertData.values();
	}
	
	public void addIntoNewBaseRecords(RecordImpl record) {

		newBaseRecords.add(record);
	}
	
	/**
	 * Removes only the first element equal to record; does nothing if it is absent.
	 */
	public void removeFromNewBaseRecords(Record record) {
		
		newBaseRecords.remove(record);
	}
	
	public List<Record> getNewBaseRecords() {

		return newBaseRecords;
	}
	
	public void addIntoUpdateData(RecordStore recordStore, Record record) {
		
		List<Record> records = updateData.get(recordStore);
		if(Objects.isNull(records)) {
			
			records = new ArrayList<>();
			updateData.put(recordStore, records);
		}
		
		records.add(record);
	}
	
	public boolean isUpdateDataEmpty() {
		return updateData.isEmpty();
	}
	
	public Map<RecordStore, List<Record>> getUpdateData() {
		return updateData;
	}
	
	/**
	 * Same rules as removeFromInsertData: no list means no-op, and an emptied list keeps its key.
	 */
	public void removeFromUpdateData(RecordStore recordStore, Record record) {
		
		List<Record> records = updateData.get(recordStore);
		if(records == null) {
			
			return;
		}
		
		records.remove(record);
	}
	
	public Collection<List<Record>> getRecordsToBeUpdated(){
		return updateData.values();
	}
	
	public void addIntoDeleteData(RecordStore recordStore, Record record) {
		
		List<Record> records = deleteData.get(recordStore);
		if(Objects.isNull(records)) {
			
			records = new ArrayList<>();
			deleteData.put(recordStore, records);
		}
		
		records.add(record);
	}
	
	public boolean isDeleteDataEmpty() {
		return deleteData.isEmpty();
	}
	
	public Map<RecordStore, List<Record>> getDeleteData() {
		return deleteData;
	}

	public Collection<List<Record>> getRecordsToBeDeleted(){
		return deleteData.values();
	}
	
	/**
	 * True only when the insert, update and delete maps all have no keys; relation, list-field and
	 * alt-table data are not checked, so links can still be queued when this returns true.
	 */
	public boolean isEmpty() {
		return isInsertDataEmpty() && isDeleteDataEmpty() && isUpdateDataEmpty();
	}
	
	public void addIntoSSRelData(JoinField joinField, Long basePK, Long refPk) {
		
		SSRelData baskPKvsRefPK = ssFieldInsertData.get(joinField);
		if(Objects.isNull(baskPKvsRefPK)) {
			
			baskPKvsRefPK = new SSRelData();
			ssFieldInsertData.put(joinField, baskPKvsRefPK);
		}
		
		baskPKvsRefPK.add(basePK, refPk);
	}
	
	public Map<JoinField, SSRelData> getSSRelData(){
		return ssFieldInsertData;
	}

	/**
	 * No-op when no single-select links are queued for the field; otherwise SSRelData removes its
	 * entries for refPK.
	 */
	public void removeRefPKFromSSRelData(JoinField joinField, Long refPK) {

		SSRelData baskPKvsRefPK = ssFieldInsertData.get(joinField);
		if(Objects.isNull(baskPKvsRefPK)) {

			return;
		}

		baskPKvsRefPK.removeForRef(refPK);
	}
	
	/**
	 * Calls remove(basePK) on the field's MSRelData before adding each ref pk, whereas
	 * addIntoMSRelData only adds; an empty refPKs collection therefore just clears the base pk.
	 */
	public void  setMSRelData(JoinField joinField, Long basePK, Collection<Long> refPKs) {
		
		MSRelData baskPKvsRefPKs = msFieldInsertData.get(joinField);
		if(Objects.isNull(baskPKvsRefPKs)) {
			
			baskPKvsRefPKs = new MSRelData();
			msFieldInsertData.put(joinField, baskPKvsRefPKs);
		}

		baskPKvsRefPKs.remove(basePK);
		
		for(Long refPk : refPKs) {
			
			baskPKvsRefPKs.add(basePK, refPk);
		}
	}
	
	public void  addIntoMSRelData(JoinField joinField, Long basePK, Collection<Long> refPKs) {
		
		MSRelData baskPKvsRefPKs = msFieldInsertData.get(joinField);
		if(Objects.isNull(baskPKvsRefPKs)) {
			
			baskPKvsRefPKs = new MSRelData();
			msFieldInsertData.put(joinField, baskPKvsRefPKs);
		}
		
		for(Long refPk : refPKs) {
			
			baskPKvsRefPKs.add(basePK, refPk);
		}
	}
	
	public Map<JoinField, MSRelData> getMSRelInsertData() {
		return msFieldInsertData;
	}

	/**
	 * The field key is rebuilt as a new FormJoinRelatedField from the id, so the lookup depends on
	 * that type's equality matching the key stored by the add methods.
	 */
	public void removeRefPKsFromMSRelData(Long formCompId, Set<Long> refPKs) {

		MSRelData baskPKvsRefPKs = msFieldInsertData.get(new FormJoinRelatedField(formCompId));
		if(Objects.isNull(baskPKvsRefPKs)) {

			return;
		}

		// Each entry pairs a base pk with its set of ref pks; the set is trimmed in place, and a
		// base pk left with no refs is removed. For example, with base 3 holding {5,6} and refPKs
		// {5,6}, base 3 is dropped entirely.
		Iterator<Map.Entry<Long, Set<Long>>> itr = baskPKvsRefPKs.getChildToParentsMapping();
		while (itr.hasNext()) {

			Map.Entry<Long, Set<Long>> entry = itr.next();
			Long basePk = entry.getKey();
			Set<Long> refPksPresent = entry.getValue();

			refPksPresent.removeAll(refPKs);
			if (refPksPresent.isEmpty()) {

				baskPKvsRefPKs.remove(basePk);
			}
		}
	}
	/**
	 * Replaces any queued mutations for this base with this single one. The stored list stays
	 * modifiable, so later mutations for this base are appended to it.
	 */
	public void setOrderedMSRelData(JoinField joinField, Long basePK, MultiValueMutation<?> mutation) {
		Map<Long, List<MultiValueMutation<?>>> baskPKvsRefPKs = orderedMSFieldsData.get(joinField);
		if(Objects.isNull(baskPKvsRefPKs)) {
			
			baskPKvsRefPKs = new HashMap<>();
			orderedMSFieldsData.put(joinField, baskPKvsRefPKs);
		}
		
		baskPKvsRefPKs.remove(basePK);

		baskPKvsRefPKs.put(basePK, new ArrayList<>(Collections.singletonList(mutation)));
	}
	
	/**
	 * The first call for a join field creates both the outer map and this base pk's list. Later
	 * calls reuse the list or create it through computeIfAbsent. Mutations are appended in call
	 * order, so queuing ADD 4 and then MOVE 4 keeps that sequence.
	 */
	public void addIntoOrderedMSRelData(JoinField joinField, Long basePk, MultiValueMutation<?> mutation) {
		Map<Long, List<MultiValueMutation<?>>> baskPKvsRefPKs = orderedMSFieldsData.get(joinField);
		List<MultiValueMutation<?>> mutations;
		
		if (Objects.isNull(baskPKvsRefPKs)) {
			baskPKvsRefPKs = new HashMap<>();
			mutations = new ArrayList<>();
			baskPKvsRefPKs.put(basePk, mutations);
			orderedMSFieldsData.put(joinField, baskPKvsRefPKs);
		} else {
			mutations = baskPKvsRefPKs.computeIfAbsent(basePk, k -> new ArrayList<>());
		}

		mutations.add(mutation);
	}
	
	public Map<JoinField, Map<Long, List<MultiValueMutation<?>>> > getOrderedMSRelData() {
		return orderedMSFieldsData;
	}

	/**
	 * Uses the same rebuilt FormJoinRelatedField key as removeRefPKsFromMSRelData, and returns
	 * early when nothing is queued for that field.
	 */
	public void removeRefPKsFromOrderedMSRelData(Long formCompId, Set<Long> refPKs) {

		Map<Long, List<MultiValueMutation<?>>> baskPKvsRefPKs = orderedMSFieldsData.get(new FormJoinRelatedField(formCompId));
		if(Objects.isNull(baskPKvsRefPKs)) {

			return;
		}

		for (List<MultiValueMutation<?>> mutations : baskPKvsRefPKs.values()) {

			// Matches are gathered here and removed after the inner loop, because removing from
			// mutations while iterating it would throw ConcurrentModificationException.
			List<MultiValueMutation<?>> recordPositionsToRemove = new ArrayList<>();
			for (MultiValueMutation<?> mutation : mutations) {

				if (mutation instanceof SetMutation) {

					((List) mutation.get()).removeAll(refPKs);
				} else {

					// Non-set mutations hold one value. A mutation is dropped only when that value
					// is in refPKs and its type is ADD or MOVE; any other type is kept. For
					// example, [ADD 4, MOVE 4, ADD 5] with refPKs {4} becomes [ADD 5].
					Object valueInMutation = mutation.get();
					if (refPKs.contains(valueInMutation) &&
							(mutation.getMutationType().equals(CPAEnums.MultiValueFieldMutationType.ADD) || mutation.getMutationType().equals(CPAEnums.MultiValueFieldMutationType.MOVE))) {
						recordPositionsToRemove.add(mutation);
					}
				}
			}
			mutations.removeAll(recordPositionsToRemove);
			recordPositionsToRemove.clear();
		}

		// Drops base pks whose mutation list is now empty. A SetMutation whose own list was
		// emptied still counts as an element, so its base pk stays.
		baskPKvsRefPKs.entrySet().removeIf(baseVsPkSet -> baseVsPkSet.getValue().isEmpty());
	}

	/**
	 * Clears the base pk's queued user ids through remove before adding the new ones, making this
	 * the replacing form of addIntoMSUserFieldMap.
	 */
	public void setIntoMSUserData(Long formCompId, Long basePK, Collection<Long> userIds) {
		
		MSRelData baskPKvsUserIds = msUserFieldInsertData.get(formCompId);
		if(Objects.isNull(baskPKvsUserIds)) {
			
			baskPKvsUserIds = new MSRelData();
			msUserFieldInsertData.put(formCompId, baskPKvsUserIds);
		}
		
		baskPKvsUserIds.remove(basePK);
		
		for(Long refPk : userIds) {
			
			baskPKvsUserIds.add(basePK, refPk);
		}
	}

	public void addIntoMSUserFieldMap(Long formCompId, Long basePK, Collection<Long> userIds) {
		
		MSRelData basePKvsUserIds = msUserFieldInsertData.get(formCompId);
		if(Objects.isNull(basePKvsUserIds)) {
			
			basePKvsUserIds = new MSRelData();
			msUserFieldInsertData.put(formCompId, basePKvsUserIds);
		}
		
		for(Long userId : userIds) {
			
			basePKvsUserIds.add(basePK, userId);
		}
	}
	
	public Map<Long, MSRelData> getMSUserFieldInsertData(){
		return msUserFieldInsertData;
	}

	/**
	 * putIfAbsent keeps an existing inner map, so values for other record pks of the same field
	 * survive; values for the same record pk are overwritten.
	 */
	public void addIntoListFieldValuesMap(Long moduleListFieldId, Long recordPk, Collection<Object> values) {

		listFieldInsertData.putIfAbsent(moduleListFieldId, new HashMap<>());

		// TODO validations
		listFieldInsertData.get(moduleListFieldId).put(recordPk, values);
	}

	public boolean isListFieldDataEmpty(){

		return listFieldInsertData.isEmpty();
	}

	public Map<Long, Map<Long, Collection<Object>>> getListFieldInsertData() {

		return listFieldInsertData;
	}
	
	/**
	 * Mirrors addIntoSSRelData but fills the delete-side map, which is kept separate from the
	 * inserts.
	 */
	public void addIntoSSRelDataToDelete(JoinField joinField, Long basePK, Long refPk) {
		
		SSRelData baskPKvsRefPK = ssFieldDeleteData.get(joinField);
		if(Objects.isNull(baskPKvsRefPK)) {
			
			baskPKvsRefPK = new SSRelData();
			ssFieldDeleteData.put(joinField, baskPKvsRefPK);
		}
		
		baskPKvsRefPK.add(basePK, refPk);
	}
	
	public Map<JoinField, SSRelData> getSSRelDataToDelete(){
		return ssFieldDeleteData;
	}

	public void removeRefPKFromSSRelDataToDelete(JoinField joinField, Long refPK) throws Exception {

		SSRelData baskPKvsRefPK = ssFieldDeleteData.get(joinField);
		if(Objects.isNull(baskPKvsRefPK)) {

			return;
		}

		baskPKvsRefPK.removeForRef(refPK);
	}
	
	/**
	 * Adds every ref pk for the base pk to the field's delete-side MSRelData, creating the holder
	 * on first use.
	 */
	public void addIntoMSRelDataToDelete(JoinField joinField, Long basePK, Collection<Long> refPKs) {
		
		MSRelData baskPKvsRefPKs = msFieldDeleteData.get(joinField);
		if(Objects.isNull(baskPKvsRefPKs)) {
			
			baskPKvsRefPKs = new MSRelData();
			msFieldDeleteData.put(joinField, baskPKvsRefPKs);
		}

		for(Long refPk : refPKs) {
			
			baskPKvsRefPKs.add(basePK, refPk);
		}
	}
	
	public Map<JoinField, MSRelData> getMSRelDataToDelete() {
		return msFieldDeleteData;
	}

	/**
	 * No-op when no delete data exists for the rebuilt field key, or when getParentPks(formCompId)
	 * returns null; otherwise formCompId and refPKs are passed to remove.
	 */
	public void removeRefPKsFromMSRelDataToDelete(Long formCompId, Set<Long> refPKs) {

		MSRelData baskPKvsRefPKs = msFieldDeleteData.get(new FormJoinRelatedField(formCompId));
		if(Objects.isNull(baskPKvsRefPKs)) {

			return;
		}

		if (baskPKvsRefPKs.getParentPks(formCompId) != null){
			baskPKvsRefPKs.remove(formCompId,refPKs);
		}

	}

	/**
	 * Keyed by a plain field id, like msUserFieldInsertData, rather than by a JoinField.
	 */
	public void addIntoMURelDataToDelete(Long fieldId, Long basePK, Collection<Long> refPKs) {
		
		MSRelData baskPKvsRefPKs = msUserFieldDeleteData.get(fieldId);
		if(Objects.isNull(baskPKvsRefPKs)) {
			
			baskPKvsRefPKs = new MSRelData();
			msUserFieldDeleteData.put(fieldId, baskPKvsRefPKs);
		}
		
		for(Long refPk : refPKs) {
			
			baskPKvsRefPKs.add(basePK, refPk);
		}
	}
	
	public Map<Long, MSRelData> getMURelDataToDelete() {
		return msUserFieldDeleteData;
	}

	/**
	 * The same guard and remove call as removeRefPKsFromMSRelDataToDelete, but the map lookup uses
	 * the id directly.
	 */
	public void removeRefPKsFromMURelDataToDelete(Long formCompId, Set<Long> refPKs) {

		MSRelData baskPKvsRefPKs = msUserFieldDeleteData.get(formCompId);
		if(Objects.isNull(baskPKvsRefPKs)) {

			return;
		}

		if(baskPKvsRefPKs.getParentPks(formCompId) != null){
			baskPKvsRefPKs.remove(formCompId, refPKs);
		}

	}

	/**
	 * Looks up the field's metadata, turns its component type's int value into a
	 * CompositeFieldType, and adds pk to that type's set. Pks from different fields of the same
	 * type share one set. If the lookup throws, nothing is added.
	 */
	public void addIntoAltTableDeletes(Long formCompId, Long pk) throws DataAccessException, MissingMetaObjectException {

		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		int type = formField.getComponentType().getIntValue();
		CPAEnums.CompositeFieldType compFieldType = CPAEnums.CompositeFieldType.fromIntValue(type);
		Set<Long> altTablePks = altTableDeleteData.computeIfAbsent(compFieldType, k -> new HashSet<>());
		altTablePks.add(pk);
	}

	public Map<CPAEnums.CompositeFieldType, Set<Long>> getAltTablePks(){
		return altTableDeleteData;
	}

	/**
	 * The same PostWriteToDo instance, created in the constructor, is returned for the life of
	 * this object.
	 */
	public PostWriteToDo getPostWriteToDo() {

		return postWriteTodo;
	}
}
