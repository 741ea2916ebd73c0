/*
 * Collects everything one write operation has to apply: records to insert, update and delete,
 * relationship links to add or drop, and references that were unselected. Most methods hand
 * straight off to one of four holders (insert, update, delete, unselected), so callers fill them
 * through the addInto methods and later read them back through the matching getters. Kept here
 * directly are inline-select selections, module list field values, the
 * related-field-to-referenced-component map and a PostWriteToDo instance. The getters for these
 * directly kept maps return the fields themselves, so changes a caller makes through them show up
 * here.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.persistence.DataAccessException;
import com.google.common.collect.ImmutableSet;
import com.zoho.creator.cpa.exception.DataProcessException;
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
    private UnselectedData unselectedData = new UnselectedData();
    /**
     * Form id, then form component id, mapped to the set of selected option strings; filled only
     * through addIntoSelectionInlineSelectFieldMap.
     */
    private Map<Long,Map<Long,Set<String>>> selectedOptionsInlineSelectFieldMap = new HashMap<Long,Map<Long,Set<String>>>();
    /**
     * Module list field id, then record pk, mapped to that record's list values; assigned once in
     * the constructor.
     */
    private final Map<Long, Map<Long, Collection<Object>>> listFieldValuesMap;
    /**
     * Join field mapped to the referenced form component id of its form field; written only for
     * FormJoinRelatedField in addIntoUnSelRefValuesMap.
     */
    private final Map<JoinField, Object> relToRefCompMap = new HashMap<JoinField, Object>();
    private PostWriteToDo postWriteTodo;
    
    public RecordSetWriteData() {
    	listFieldValuesMap = new HashMap<>();
        postWriteTodo = new PostWriteToDo();
    }

    public void addIntoInsertData(RecordStore recordStore, Record record) {
        insertData.add(recordStore, record);
    }

    public Map<RecordStore, List<Record>> getInsertData() {
        return insertData.getData();
    }

    /**
     * New base records are kept in the insert holder apart from the per-record-store insert map
     * filled by addIntoInsertData.
     */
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
        insertData.removeRecord(recordStore,record);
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
	 * Records, per join field, the base pk and its single referenced pk for the update pass.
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

	public Collection<List<Record>> getRecordsToBeDeleted() {
		return deleteData.getRecords();
	}

	/**
	 * Wraps the single value in a Guava ImmutableSet, so a null value throws NullPointerException
	 * here and the resulting set cannot be added to later.
	 */
	public void addIntoUnSelRefValuesMap(JoinField joinField, Object value) throws Exception {
	    addIntoUnSelRefValuesMap(joinField, ImmutableSet.of(value));        
	}

    /**
     * Only related, link and module relation join fields are recorded; any other kind is silently
     * ignored. For a related field the form field metadata is also looked up so the referenced
     * component id is stored in relToRefCompMap. The values are added before that lookup, so if
     * the lookup throws, the values stay recorded without the mapping.
     */
    public void addIntoUnSelRefValuesMap(JoinField joinField, Set<Object> values) throws Exception {
        if (joinField instanceof FormJoinRelatedField) {
            unselectedData.addIntoUnSelRefValuesMap(joinField, values);
            ZCFormField zcformField = CPAImplUtil.MMB.getFormField(joinField.getFieldId());
            Long refFieldId = zcformField.getRefFormComponentId();
            addIntoRelToRefCompMap(joinField, refFieldId);
        } else if (joinField instanceof FormJoinLinkField || joinField instanceof ModuleJoinRelationField) {
            unselectedData.addIntoUnSelRefValuesMap(joinField, values);
        }
    }

    public Map<JoinField, Map<Object, Record>> getUnselRefValuesMap() {
        return unselectedData.getUnselRefValuesMap();
    }

	/**
	 * Files the pk and form component id under the form id for the unselected-update pass; the
	 * delete variant below does the same for deletion.
	 */
	public void addIntoUnselectedUpdateBFMap(Long formId, Long pk, Long formCompId) {
		unselectedData.addIntoUnselectedUpdateBFMap(formId,pk,formCompId);		
	}

	public void addIntoUnselectedDeleteBFMap(Long formId, Long pk, Long formCompId) {
		unselectedData.addIntoUnselectedDeleteBFMap(formId,pk,formCompId);
	}

	public Map<Long, Map<Long, Set<Long>>> getUnselectedUpdateBFMap() {
		return unselectedData.getUnselectedUpdateBFMap();
	}

	public Map<Long, Map<Long, Set<Long>>> getUnselectedDeleteBFMap() {
		return unselectedData.getUnselectedDeleteBFMap();
	}

	/**
	 * Links a reference record pk in its record store to the composite record pk that no longer
	 * selects it.
	 */
	public void addIntoUnselectedRelatedFieldMap(RecordStore refrenceRecordStore, Long refrenceRecordPK, Long compositeRecordPK) {
		unselectedData.addIntoUnselectedRelatedFieldMap(refrenceRecordStore,refrenceRecordPK,compositeRecordPK);
		
	}

	public Map<RecordStore, Map<Long, Set<Long>>> getUnselectedRelatedFieldMap() {
		return unselectedData.getUnselectedRelatedFieldMap();
	}

	public void addIntoUnselectedMultiUserFieldsMap(Long formId, Long userId, Long compositeRecordPK) {
		unselectedData.addIntoUnselectedMultiUserFieldsMap(formId,userId,compositeRecordPK);
		
	}

	public Map<Long, Map<Long, Set<Long>>> getUnselectedMultiUserFieldsMap() {
		return unselectedData.getUnselectedMultiUserFieldsMap();
	}
	
	public void addIntoRelatedSingleSelectInsertMap(JoinField joinField, Long basePK, Long refPk) throws Exception{
	    insertData.addIntoRelatedSingleSelectMap(joinField, basePK, refPk);
	}
	
	/**
	 * Drops a referenced pk from the single-select insert links of the join field.
	 */
	public void removeRefPKFromRelatedSingleSelectInsertMap(JoinField joinField, Long refPK) throws Exception {
		insertData.removeRefPKFromRelatedSingleSelectMap(joinField,refPK);
	}
	
	public Map<JoinField, Map<Long, Long>> getRelatedSingleSelectInsertMap() {
		return insertData.getRelatedSingleSelectMap();
	}
	
	public void addIntoRelatedSingleSelectDeleteMap(JoinField joinField, Long basePK, Long refPK) throws Exception {
		deleteData.addIntoRelatedSingleSelectMap(joinField, basePK, refPK);
	}
	
	public Map<JoinField, Map<Long, Long>> getRelatedSingleSelectDeleteMap() {
		return deleteData.getRelatedSingleSelectMap();
	}

	
	public void addIntoRelatedMultiSelectInsertMap(JoinField joinField, Long basePK, Collection<Long> refPKs) throws Exception {
		insertData.addIntoRelatedMultiSelectMap(joinField,basePK,refPKs);
	}
	
	/**
	 * Unlike the other multi-select methods this one is keyed by form component id rather than by
	 * JoinField.
	 */
	public void removeRefPKsFromRelatedMultiSelectInsertMap(Long formCompId, Collection<Long> refPKs) throws Exception {
	    insertData.removeRefPKsFromRelatedMultiSelectMap(formCompId,refPKs);
	}
	
	public Map<JoinField, Map<Long, Set<Long>>> getRelatedMultiSelectInsertMap() {
		return insertData.getRelatedMultiSelectMap();
	}
	
	public Map<JoinField, Map<Long, Set<Long>>> getRelatedMultiSelectDeleteMap() {
		return deleteData.getRelatedMultiSelectMap();
	}

	public Map<Long, Map<Long, Set<Long>>> getRelatedMultiUserInsertMap() {
		return insertData.getRelatedMultiUserMap();
	}
	
	public Map<Long, Map<Long, Set<Long>>> getRelatedMultiUserDeleteMap() {
		return deleteData.getRelatedMultiUserMap();
	}

    public Map<Long, Map<Long, Set<String>>> getSelectedOptionsInlineSelectFieldMap() {
		return selectedOptionsInlineSelectFieldMap;
	}

    public Map<JoinField, Object> getRelToRefCompMap() {
		return relToRefCompMap;
	}
    
    /**
     * A second call for the same join field replaces the earlier referenced component.
     */
    private void addIntoRelToRefCompMap(JoinField baseField, Object refFields) {
    	relToRefCompMap.put(baseField, refFields);
	}

    /**
     * The inner map is created only on first use of a field id; a second call for the same field
     * and record pk replaces the earlier values rather than merging them, e.g. adding [a] then [b]
     * for field 5, record 9 leaves only [b].
     */
    public void addIntoListFieldValuesMap(Long moduleListFieldId, Long recordPk, Collection<Object> values) {
        listFieldValuesMap.putIfAbsent(moduleListFieldId, new HashMap<>());
        listFieldValuesMap.get(moduleListFieldId).put(recordPk, values);
    }

    public Map<Long, Map<Long, Collection<Object>>> getListFieldValuesMap() {
        return listFieldValuesMap;
    }
	
    /**
     * True only while no list field has been added; once a field id is present its inner map
     * always holds at least one entry.
     */
    public boolean isListFieldDataEmpty(){
        return listFieldValuesMap.isEmpty();
    }

	/**
	 * Creates the per-form and per-component maps on demand and returns whether the value was new,
	 * e.g. adding "Red" twice for form 1, component 2 returns true, then false.
	 */
	public boolean addIntoSelectionInlineSelectFieldMap(Long formId, Long formCompId, String value) {
		Map<Long, Set<String>> formSelectionValue = selectedOptionsInlineSelectFieldMap.computeIfAbsent(formId, k ->  new HashMap<Long, Set<String>>());
		Set<String> selectedValues = formSelectionValue.computeIfAbsent(formCompId,k -> new HashSet<String>());
		return selectedValues.add(value);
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
	 * Single-pk form of the bidirectional delete entry; the next overload adds a whole collection
	 * of pks under the same component id.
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
	 * Reads the form field's component type from metadata and converts its int value to a
	 * CompositeFieldType, so pks to delete are grouped by composite field type rather than by
	 * component id. A missing field or a failed lookup surfaces as one of the declared exceptions.
	 */
	public void addIntoAltTableDeletes(Long formCompId, Long pk) throws DataAccessException, MissingMetaObjectException, DataProcessException {
		ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
		int type = formField.getComponentType().getIntValue();
		CPAEnums.CompositeFieldType compFieldType = CPAEnums.CompositeFieldType.fromIntValue(type);
		deleteData.addAltTablePk(compFieldType, pk);
	}

	public Map<CPAEnums.CompositeFieldType, Set<Long>> getAltTablePks() {
		return deleteData.getAltTablePks();
	}

	/**
	 * Stores, per record store, a map of pk to record id for deletion from that store's table.
	 */
	public void addIntoRecStoreTableDeletes(RecordStore recordStore, Map<Long, Long> pkVsRecIds) {
		deleteData.addRecStoreTablePks(recordStore, pkVsRecIds);		
	}

	public Map<RecordStore, Map<Long, Long>> getRecStoreTableDeletes() {
		return deleteData.getRecStoreTablePks();
	}
	
	/**
	 * The same PostWriteToDo instance created in the constructor is returned on every call.
	 */
	public PostWriteToDo getPostWriteToDo() {
        return postWriteTodo;
    }
	
}
