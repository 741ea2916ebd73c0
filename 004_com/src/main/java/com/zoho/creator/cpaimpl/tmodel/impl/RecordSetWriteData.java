/*
 * Collects every pending change of one record-set write, so that it can be applied later in one
 * pass. Records to insert, update and delete are grouped per RecordStore, and each kind has its
 * own side maps for related single-select, multi-select, multi-user and bidirectional links.
 * Unselected reference values, inline-select selections, list-field values and alternate-table or
 * record-store-table deletes are tracked as well. Most methods forward to one of four holders
 * (insert, update, delete, unselected). Three maps are kept directly here, and their getters hand
 * out the live map rather than a copy.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.persistence.DataAccessException;
import com.google.common.collect.ImmutableSet;
import com.zoho.creator.cpa.field.FormJoinLinkField;
import com.zoho.creator.cpa.field.FormJoinRelatedField;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.field.ModuleJoinRelationField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.tmodel.assist.PostWriteToDo;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RecordSetWriteData {
	
	private InsertData insertData = new InsertData();
	
	private UpdateData updateData = new UpdateData();
	
	private DeleteData deleteData = new DeleteData();
	/**
	 * Form id, then form component id, then the set of selected option strings, filled only
	 * through addIntoSelectionInlineSelectFieldMap.
	 */
	private Map<Long,Map<Long,Set<String>>> selectedOptionsInlineSelectFieldMap = new HashMap<Long, Map<Long,Set<String>>>();

	/**
	 * Module list field id, then record pk, then that record's values for the field; the
	 * collection is stored exactly as passed in.
	 */
	private final Map<Long, Map<Long, Collection<Object>>> listFieldValuesMap = new HashMap<Long, Map<Long, Collection<Object>>>();
	
	/**
	 * Filled only for FormJoinRelatedField in addIntoUnSelRefValuesMap, with the join field as key
	 * and the field's referenced form component id as value; a second put for the same field
	 * replaces the earlier value.
	 */
	private final Map<JoinField, Object> relToRefCompMap = new HashMap<JoinField, Object>();
	
	private UnselectedData unselectedData = new UnselectedData();

	/**
	 * One to-do holder per instance, created in the constructor and handed out unchanged by
	 * getPostWriteToDo.
	 */
	private PostWriteToDo postWriteTodo;
	
	public RecordSetWriteData() {
		postWriteTodo = new PostWriteToDo();
	}
	
	public void addIntoInsertData(RecordStore recordStore, Record record) {
		insertData.add(recordStore, record);
	}
	
	public Map<RecordStore, List<Record>> getInsertData() {
		return insertData.getData();
	}
	
	public void addIntoNewBaseRecords(Record record) {
		insertData.addNewBaseRecords(record);
	}
	
	public List<Record> getNewBaseRecords() {
		return insertData.getNewBaseRecords();
	}
	
	public void removeFromNewBaseRecords(Record record) {
		insertData.removeNewBaseRecords(record);
	}
	
	public boolean isInsertDataEmpty() {
		return insertData.isEmpty();
	}
	
	public void removeFromInsertData(RecordStore recordStore, Record record) {
		insertData.removeRecord(recordStore, record);
	}
	
	public Collection<List<Record>> getRecordsToBeInserted() {
		return insertData.getRecords();
	}
	
	public void addIntoUpdateData(RecordStore recordStore, Record record) {
		updateData.add(recordStore, record);
	}
	
	public Map<RecordStore, List<Record>> getUpdateData() {
		return updateData.getData();
	}
	
	public boolean isUpdateDataEmpty() {
		return updateData.isEmpty();
	}
	
	public void removeFromUpdateData(RecordStore recordStore, Record record) {
		updateData.removeRecord(recordStore, record);
	}
	
	public Collection<List<Record>> getRecordsToBeUpdated() {
		return updateData.getRecords();
	}
	
	/**
	 * The getter's shape, join field then base pk then ref pk, allows one ref pk per base pk for
	 * each join field.
	 */
	public void addIntoRelatedSingleSelectUpdateMap(JoinField joinField, Long basePK, Long refPk) {
		updateData.addIntoRelatedSingleSelectMap(joinField, basePK, refPk);
	}
	
	public Map<JoinField, Map<Long, Long>> getInlineJoinFieldMap() {
		return updateData.getInlineJoinFieldMap();
	}
	
	public void addIntoDeleteData(RecordStore recordStore, Record record) {
		deleteData.add(recordStore, record);
	}
	
	public Map<RecordStore, List<Record>> getDeleteData() {
		return deleteData.getData();
	}
	
	public boolean isDeleteDataEmpty() {
		return deleteData.isEmpty();
	}
	
	/**
	 * Only insert, delete and update data are checked. List-field values, unselected data,
	 * inline-select selections and relToRefCompMap are ignored, so a caller that writes list
	 * fields must also check isListFieldDataEmpty.
	 */
	public boolean isEmpty() {
		return isInsertDataEmpty() && 
				isDeleteDataEmpty() && 
				isUpdateDataEmpty();
	}
	
	public Collection<List<Record>> getRecordsToBeDeleted() {
		return deleteData.getRecords();
	}

	/**
	 * ImmutableSet.of throws NullPointerException for a null value, so the single-value form
	 * rejects null.
	 */
	public void addIntoUnSelRefValuesMap(JoinField joinField, Object value) throws Exception {
		addIntoUnSelRefValuesMap(joinField, ImmutableSet.of(value));
	}
	
	/**
	 * Only FormJoinRelatedField, FormJoinLinkField and ModuleJoinRelationField are recorded; any
	 * other JoinField is dropped without error.
	 */
	public void addIntoUnSelRefValuesMap(JoinField joinField, Set<Object> values) throws Exception {
		if (joinField instanceof FormJoinRelatedField) {
			unselectedData.addIntoUnSelRefValuesMap(joinField, values);
			// The metadata lookup runs after the values are stored, so if it throws, the
			// unselected values are already in place but relToRefCompMap is not updated.
			ZCFormField zcformField = (ZCFormField) CPAImplUtil.MMB.getFormField(joinField.getFieldId());
			Long refFieldId = zcformField.getRefFormComponentId();
			// Keeps the referenced component id next to the unselected values, so it can be read
			// later without another metadata lookup.
			addIntoRelToRefCompMap(joinField, refFieldId);
		}else if (joinField instanceof FormJoinLinkField || joinField instanceof ModuleJoinRelationField) {
			unselectedData.addIntoUnSelRefValuesMap(joinField, values);
		}
	}
	
	public Map<JoinField, Map<Object, Record>> getUnselRefValuesMap() {
		return unselectedData.getUnselRefValuesMap();
	}
	
	public void addIntoUnselectedUpdateBFMap(Long formId, Long pk, Long formCompId) {
		unselectedData.addIntoUnselectedUpdateBFMap(formId, pk, formCompId);
	}
	
	public void addIntoUnselectedDeleteBFMap(Long formId, Long pk, Long formCompId) {
		unselectedData.addIntoUnselectedDeleteBFMap(formId, pk, formCompId);
	}
	
	public Map<Long, Map<Long, Set<Long>>> getUnselectedUpdateBFMap() {
		return unselectedData.getUnselectedUpdateBFMap();
	}
	
	public Map<Long, Map<Long, Set<Long>>> getUnselectedDeleteBFMap() {
		return unselectedData.getUnselectedDeleteBFMap();
	}
	
	public void addIntoUnselectedRelatedFieldMap(RecordStore recordStore, Long fieldId, Long pk) {
		unselectedData.addIntoUnselectedRelatedFieldMap(recordStore, fieldId, pk);
	}
	
	public Map<RecordStore, Map<Long, Set<Long>>> getUnselectedRelatedFieldMap() {
		return unselectedData.getUnselectedRelatedFieldMap();
	}

	public void addIntoUnselectedMultiUserFieldsMap(Long formId, Long fieldId, Long pk) {
		unselectedData.addIntoUnselectedMultiUserFieldsMap(formId, fieldId, pk);
	}
	
	public Map<Long, Map<Long, Set<Long>>> getUnselectedMultiUserFieldsMap() {
		return unselectedData.getUnselectedMultiUserFieldsMap();
	}
	
	public void addIntoRelatedSingleSelectInsertMap(JoinField joinField, Long basePK, Long refPk) throws Exception{
		insertData.addIntoRelatedSingleSelectMap(joinField, basePK, refPk);
	}
	
	/**
	 * Removal is by ref pk only, so the caller does not need to know which base pk pointed at it.
	 */
	public void removeRefPKFromRelatedSingleSelectInsertMap(JoinField joinField, Long refPK) throws Exception{
		insertData.removeRefPKFromRelatedSingleSelectMap(joinField, refPK);
	}
	
	public Map<JoinField, Map<Long, Long>>  getRelatedSingleSelectInsertMap() {
		return insertData.getRelatedSingleSelectMap();
	}
	
	public void addIntoRelatedSingleSelectDeleteMap(JoinField joinField, Long basePK, Long refPK) throws Exception{
		deleteData.addIntoRelatedSingleSelectMap(joinField, basePK, refPK);
	}
	
	public Map<JoinField, Map<Long, Long>> getRelatedSingleSelectDeleteMap() {
		return deleteData.getRelatedSingleSelectMap();
	}
	
	public void addIntoRelatedMultiSelectInsertMap(JoinField joinField, Long basePK, Collection<Long> refPKs) throws Exception{
		insertData.addIntoRelatedMultiSelectMap(joinField, basePK, refPKs);
	}
	
	/**
	 * Unlike the matching add method, removal is keyed by form component id rather than by
	 * JoinField.
	 */
	public void removeRefPKsFromRelatedMultiSelectInsertMap(Long formCompId, Collection<Long> refPKs) throws Exception{
		insertData.removeRefPKsFromRelatedMultiSelectMap(formCompId, refPKs);
	}
	
	public Map<JoinField, Map<Long, Set<Long>>>  getRelatedMultiSelectInsertMap() {
		return insertData.getRelatedMultiSelectMap();
	}
	
	public Map<JoinField, Map<Long, Set<Long>>> getRelatedMultiSelectDeleteMap() {
		return deleteData.getRelatedMultiSelectMap();
	}
	
	public Map<Long, Map<Long, Set<Long>>>  getRelatedMultiUserInsertMap() {
		return insertData.getRelatedMultiUserMap();
	}
	
	public Map<Long, Map<Long, Set<Long>>> getRelatedMultiUserDeleteMap() {
		return deleteData.getRelatedMultiUserMap();
	}

	public Map<Long,Map<Long,Set<String>>> getSelectedOptionsInlineSelectFieldMap() {
		return selectedOptionsInlineSelectFieldMap;
	}
	
	public Map<JoinField, Object> getRelToRefCompMap() {
		return relToRefCompMap;
	}
	
	private void addIntoRelToRefCompMap(JoinField baseField, Object refFields) {
		relToRefCompMap.put(baseField,refFields);
	}

	public void addIntoListFieldValuesMap(Long moduleListFieldId, Long recordPk, Collection<Object> values) {
		// The inner map is created the first time a field id is seen, which makes the get on the
		// next line non-null.
		listFieldValuesMap.putIfAbsent(moduleListFieldId, new HashMap<>());
		// A second call for the same field and record replaces the earlier collection instead of
		// merging with it.
		listFieldValuesMap.get(moduleListFieldId).put(recordPk, values);
	}

	public Map<Long, Map<Long, Collection<Object>>> getListFieldValuesMap() {
		return listFieldValuesMap;
	}

	public boolean isListFieldDataEmpty() {
		return listFieldValuesMap.isEmpty();
	}
	
	/**
	 * Both map levels are created on demand. The return is false only when the value was already
	 * selected, for example adding "A" twice for the same form and component gives true, then
	 * false.
	 */
	public boolean addIntoSelectionInlineSelectFieldMap(Long formId, Long formCompId, String value) {
		Map<Long, Set<String>> formSelectionValue = selectedOptionsInlineSelectFieldMap.computeIfAbsent(formId, k -> new HashMap<>());
		Set<String> selectedValues = formSelectionValue.computeIfAbsent(formCompId, k -> new HashSet<>());
		return selectedValues .add(value);
	}
	
	public void addIntoRelatedMultiUserInsertMap(Long formCompId, Long basePK, Collection<Long> userIds) {
		insertData.addIntoRelatedMultiUserInsertMap(formCompId, basePK, userIds);
	}
	
	public void addIntoRelatedMultiUserDeleteMap(Long formCompId, Long basePK, Collection<Long> userIds) {
		deleteData.addIntoRelatedMultiUserMap(formCompId, basePK, userIds);
	}
	
	public void addIntoRelatedMultiSelectDeleteMap(JoinField joinField, Long basePK, Collection<Long> refPKs) {
		deleteData.addIntoRelatedMultiSelectMap(joinField, basePK, refPKs); 
	}

	/**
	 * Single-pk overload; the next method takes a collection of pks for the same component.
	 */
	public void addIntoRelatedBidirDeleteMap(Long formCompId, Long pk) {
		deleteData.addIntoRelatedBidirMap(formCompId, pk);
	}

	public void addIntoRelatedBidirDeleteMap(Long formCompId, Collection<Long> pks) {
		deleteData.addIntoRelatedBidirMap(formCompId, pks);
	}
	
	public Map<Long, Set<Long>> getRelatedBidirDeleteMap() {
		return deleteData.getRelatedBidirMap();
	}

	/**
	 * The delete holder groups alternate-table pks by composite field type, which is derived here
	 * from the field's component type int.
	 */
	public void addIntoAltTableDeletes(Long formCompId, Long pk) throws DataAccessException, MissingMetaObjectException {
		// Metadata failures from this lookup or the cast propagate, and in that case no pk is
		// added.
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		int type = formField.getComponentType().getIntValue();
		CPAEnums.CompositeFieldType compFieldType = CPAEnums.CompositeFieldType.fromIntValue(type);
		deleteData.addAltTablePk(compFieldType, pk);
	}

	public Map<CPAEnums.CompositeFieldType, Set<Long>> getAltTablePks() {
		return deleteData.getAltTablePks();
	}
	
	/**
	 * Each entry maps a record pk to its record id within the given store; the pair is handed to
	 * the delete holder as one map.
	 */
	public void addIntoRecStoreTableDeletes(RecordStore recordStore, Map<Long, Long> pkVsRecIds) {
		deleteData.addRecStoreTablePks(recordStore, pkVsRecIds);
	}

	public Map<RecordStore, Map<Long, Long>> getRecStoreTableDeletes() {
		return deleteData.getRecStoreTablePks();
	}

	public PostWriteToDo getPostWriteToDo() {
		return postWriteTodo;
	}

}
