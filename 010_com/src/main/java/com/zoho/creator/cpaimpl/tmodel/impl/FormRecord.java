/*
 * Implements a record of a form on top of RecordImpl. The public read, write and multi-value edit
 * methods turn the caller's field name into form field metadata through metaCacheHolder, keyed by
 * this record's store id, and then work on the numeric form component id. Reads go through
 * getValue, which picks a path by field kind. Writes are checked by recordValidator and recorded
 * in the RecordMutation returned by getNotNullMutation. Each add, remove, move or setValue call
 * also flags the owning record set, and once it is flagged, child-relationship reads fail a
 * precondition. The mutated* methods and the ref-value maps read the collected mutation back out.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.google.common.base.Preconditions;
import com.zoho.creator.cpa.exception.CPARuntimeException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.field.internal.FormJoinField;
import com.zoho.creator.cpa.field.internal.FormJoinLinkField;
import com.zoho.creator.cpa.field.internal.FormJoinRelatedField;
import com.zoho.creator.cpa.field.internal.JoinField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.joinassist.FormFieldKey;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.MultiValueMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.SetMutation;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.instance.ZCForm;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;

public class FormRecord extends RecordImpl {
	/**
	 * Used to log metadata lookup failures and the diagnostic details of a failed sequence-number
	 * lookup.
	 */
	private static final Logger LOGGER = Logger.getLogger(FormRecord.class.getName());

	/**
	 * Binds the record to a record set. Several write paths below check recordSet for null before
	 * flagging writes, so a record may exist without one.
	 */
	public FormRecord(RecordSetImpl recordSet,FormRecordStore formRecordStore) {
		super(recordSet,formRecordStore);
	}
	
	/**
	 * Creates a record with its own new MetaCacheHolder, so its metadata lookups do not go through
	 * another record's holder.
	 */
	public FormRecord(FormRecordStore formRecordStore) {
		this(formRecordStore,new MetaCacheHolder());
	}
	
	public FormRecord(FormRecordStore formRecordStore, MetaCacheHolder metaCacheHolder) {
		super(formRecordStore, metaCacheHolder);
	}
	
	/**
	 * Looks up this form's record-link-id system field, reads this record's value for it through
	 * getValue, and asks the record set for the comment count keyed by that value. The value is
	 * cast to Long, so the field must hold a Long or null.
	 */
	public Integer getCommentCount() throws Exception {
		Long recLinkIdFFId = metaCacheHolder.getFormField(recordStore.getId(), CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		return recordSet.getCommentCountForRecLinkId((Long)getValue(recLinkIdFFId));
	}
	
	/**
	 * Only allowed while the record state is NEW; any other state throws ILLEGAL_OPERATION before
	 * anything changes. The type is kept here and also passed to recordValidator, so later
	 * validation sees it.
	 */
	public void setRecordType(CPAEnums.RecordType recordType) throws Exception {
		if(this.getRecordState() != CPAEnums.RecordState.NEW) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[]{"Record Type can be set only for new records"});
		}
		this.recordType = recordType;
        this.recordValidator.setRecordType(recordType);
	}
	
	public CPAEnums.RecordType getRecordType() {
		return this.recordType;
	}

	/**
	 * Checks run in a fixed order: relationship paths are rejected first, then compound sub-fields
	 * are looked up by parent and sub-field name, then child relationship names, then plain form
	 * fields. A CompoundSubField only reaches its branch by passing the FormField check. Any other
	 * field type throws UNSUPPORTED_FIELD.
	 */
	@Override
	public Object get(ComponentField componentField) throws Exception {
		if(componentField.getRelationshipPath() != null) {
			throw new LimitationException(LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET,
				Map.of("componentField", componentField));
		}
		if(componentField instanceof FormField) {
			if(componentField instanceof CompoundSubField) {
				ZCFormField subField = metaCacheHolder.getFormField(recordStore.getId(), ((CompoundSubField)componentField).getParentFieldName(), componentField.getFieldName());
				return getValue(subField.getFormComponentId());
			}
			// Child relationship names are handled before the plain lookup below, which only
			// searches this form's own fields. While the record set has pending writes,
			// checkArgument throws IllegalArgumentException.
			if(CPAUtil.isChildRelationShipName(componentField.getFieldName())) {
				Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
				ZCFormField childFormRelField = CPAImplUtil.getFormFieldForChildRelationShip(recordStore.getId(), componentField.getFieldName());
				// The store is built on the id of the child form, which owns the related field
				// that points back to this form.
				RecordStore refRecordStore = new FormRecordStore(childFormRelField.getFormId());
				FormJoinRelatedField joinRelatedField = new FormJoinRelatedField(childFormRelField.getFormComponentId());
				return getExistingMSChildRelValues(refRecordStore, joinRelatedField);
			}
			ZCFormField zcFormField = metaCacheHolder.getFormField(recordStore.getId(), componentField.getFieldName());
			return getValue(zcFormField.getFormComponentId());
		}
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] {"FormRecord"});
	}
	
	/**
	 * Uses the same dispatch as get, but passes the raw value and its field metadata to the record
	 * set's data formatter. For child relationships it calls get and turns each returned value
	 * into its string form through getValuesForChildRelation, so no formatter is applied.
	 */
	@Override
	public Object getFormattedValue(ComponentField componentField) throws Exception {
		if(componentField.getRelationshipPath() != null) {
			throw new LimitationException(LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET,
				Map.of("componentField", componentField));
		}
		if(componentField instanceof FormField) {
			if(componentField instanceof CompoundSubField) {
				ZCFormField subField = metaCacheHolder.getFormField(recordStore.getId(), ((CompoundSubField)componentField).getParentFieldName(), componentField.getFieldName());
				return recordSet.getDataFormatter().getFormattedValue(getValue(subField.getFormComponentId()), subField);
			}
			if(CPAUtil.isChildRelationShipName(componentField.getFieldName())) {
				Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
				return getValuesForChildRelation(get(componentField));
			}
			ZCFormField zcFormField = metaCacheHolder.getFormField(recordStore.getId(), componentField.getFieldName());
			return recordSet.getDataFormatter().getFormattedValue(getValue(zcFormField.getFormComponentId()), zcFormField);
		}
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] {"FormRecord"});
	}
	
	/**
	 * Like getFormattedValue, except that the formatter receives this whole record and the field
	 * metadata instead of a value read beforehand.
	 */
	@Override
	public Object getDisplayValue(ComponentField componentField) throws Exception {
		if(componentField.getRelationshipPath() != null) {
			throw new LimitationException(LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET,
				Map.of("componentField", componentField));
		}
		if(componentField instanceof FormField) {
			if(componentField instanceof CompoundSubField) {
				ZCFormField subField = metaCacheHolder.getFormField(recordStore.getId(), ((CompoundSubField)componentField).getParentFieldName(), componentField.getFieldName());
				return recordSet.getDataFormatter().getDisplayValue(this, subField);
			}
			if(CPAUtil.isChildRelationShipName(componentField.getFieldName())) {
				Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
				return getValuesForChildRelation(get(componentField));
			}
			ZCFormField zcFormField = metaCacheHolder.getFormField(recordStore.getId(), componentField.getFieldName());
			return recordSet.getDataFormatter().getDisplayValue(this, zcFormField);
		}
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] {"FormRecord"});
	}

	/**
	 * Returns at most one record for single-select related or link fields, and a list for
	 * multi-select fields. Fields that are neither related nor link give an empty iterator, except
	 * array fields, which throw. Selection related fields also give an empty iterator, and
	 * compound sub-fields are not supported.
	 */
	@Override
	public Iterator<Record> getRelatedRecords(ComponentField componentField, List<SortField> sortFields) throws Exception {
		if(componentField.getRelationshipPath() != null) {
			throw new LimitationException(LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET,
				Map.of("componentField", componentField));
		}
		if(componentField instanceof FormField) {
			if(componentField instanceof CompoundSubField) {
				throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] {"FormRecord"});
			}
			if(CPAUtil.isChildRelationShipName(componentField.getFieldName())) {
				Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
				ZCFormField childFormRelField = CPAImplUtil.getFormFieldForChildRelationShip(recordStore.getId(), componentField.getFieldName());
				RecordStore refStorageComp = new FormRecordStore(childFormRelField.getFormId());
				// sortFields are applied only on this child path and on the multi-select path at
				// the end; the single-select path ignores them.
				return getExistingMSChildRelatedRecords(refStorageComp, CPAImplUtil.getJoinField(childFormRelField), sortFields).iterator();
			}
			ZCFormField zcFormField = metaCacheHolder.getFormField(recordStore.getId(), componentField.getFieldName());
			if(!zcFormField.isRelatedField() && !zcFormField.isLinkField()) {
				if(ZCFormFieldUtil.isArrayField(zcFormField)) {
					throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("arrayField", componentField), new Object[] {"GetRelatedRecord/GetRelatedRecords"});
				}
				return Collections.emptyIterator();
			}
			JoinField field;
			if(zcFormField.isRelatedField()) {
				field = new FormJoinRelatedField(zcFormField.getFormComponentId());
			}
			else {
				field = new FormJoinLinkField(zcFormField.getFormComponentId());
			}
			if(CPAImplUtil.isSelectionRelatedField(zcFormField)) {
				return Collections.emptyIterator();
			}
			// Takes the single-select path when the field is not multi-select and is not a
			// multi-select link field. For example, a single-select related field has
			// isMultiSelectField false and isLinkField false, so it lands here and its one record,
			// if any, is wrapped in a one-element list.
			if(!zcFormField.isMultiSelectField() && (!zcFormField.isLinkField() || !zcFormField.isMultiSelectLinkField())) {
				Record record = getSSRelatedRecord(field);
				if(record != null) {
					List<Record> records = new ArrayList<>();
					records.add(record);
					return records.iterator();
				}
				return Collections.emptyIterator();
			}
			return getMSRelatedRecords(field, sortFields).iterator();
		}
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] {"FormRecord"});
	}
	
	/**  
     * Returns the records related to this record through the given relation.
     * @param  relation the relation to follow
     * @return Iterator of Records 
     */
    public Iterator<Record> getRelatedRecords(Relation relation) throws Exception {
		// A null relation or null field name throws NULL_IS_GIVEN. A FormRelation with a child
		// store id is checked: the named field on the child form must be a related field whose
		// referenced form is this record's form, otherwise a DataValidationException is thrown.
		if(relation == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[] {"Relation"});
		}
		String fieldName = relation.getFieldName();
		if(fieldName == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[] {"Field name"});
		}
		Long childRecordStoreId = relation.getChildRecordStoreId();
		if(relation instanceof FormRelation && childRecordStoreId != null){
			Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
			ZCFormField childFormRelField = metaCacheHolder.getFormField(childRecordStoreId, fieldName);
			if(!childFormRelField.isRelatedField() || !Objects.equals(childFormRelField.getRefForm().getFormId(), recordStore.getId())) {
				throw new DataValidationException("Invalid relation is given in getRelatedRecord. Given Relation : "+relation);
			}
			RecordStore childRecordStore = new FormRecordStore(childRecordStoreId);
			return getExistingMSChildRelatedRecords(childRecordStore, CPAImplUtil.getJoinField(childFormRelField), null).iterator();
		}
		else if(relation instanceof ModuleRelation && relation.isChildRelationship()) {
			//child relation
			throw new DataValidationException("Invalid relation is given in getRelatedRecord. Given Relation : "+relation);
		}
		// Any other relation falls back to the name-based overload with no sort fields.
		return getRelatedRecords(fieldName, null);
	}
	
	/**  
     * Sets a new value to the component field of the record.
     * @param  componentField the field to set
     * @param  value the new value
     */
    @Override
	public void set(ComponentField componentField, Object value) throws Exception {
		// Unlike get, set does not special-case child relationship names; they go to the plain
		// metadata lookup. Validation and the write flag are handled in setValue.
		if(componentField.getRelationshipPath() != null) {
			throw new LimitationException(LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET,
				Map.of("componentField", componentField));
		}
		if(componentField instanceof FormField) {
			if(componentField instanceof CompoundSubField) {
				ZCFormField subField = metaCacheHolder.getFormField(recordStore.getId(), ((CompoundSubField)componentField).getParentFieldName(), componentField.getFieldName());
				setValue(subField.getFormComponentId(), value);
			}
			else {
				ZCFormField zcFormField = metaCacheHolder.getFormField(recordStore.getId(), componentField.getFieldName());
				setValue(zcFormField.getFormComponentId(), value);
			}
			return;
		}
		throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] {"FormRecord"});
	}
    
    /**
     * Adds with no position; the private overload receives null for atIndex.
     */
    @Override
	public void addValue(String fieldName, Object value) throws Exception {
		addValue(fieldName, value, null);
	}
    
    /**
     * Checks the REMOVE first, then records it by field kind: multi-select fields use a related or
     * link join field, while multi-user and array fields use their own mutation lists. A field of
     * any other kind passes through with no mutation recorded, yet the record set is still
     * flagged.
     */
    @Override
	public void removeValue(String fieldName, Object value) throws Exception {
		ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), fieldName);
		Long fieldId = zcFormField.getFormComponentId();
        recordValidator.validateValues(CPAEnums.MultiValueFieldMutationType.REMOVE, fieldId, value, null);
	    if (CPAImplUtil.isMultiSelectField(zcFormField)) {
			JoinField field;
			if(zcFormField.isRelatedField()) {
				field = new FormJoinRelatedField(fieldId);
			}
			else {
				field = new FormJoinLinkField(fieldId);
			}
			removeValueMSField(field, value);
		}
		else if(CPAImplUtil.isMultiUserField(zcFormField)) {
			removeValueMUField(fieldId, value);
		}
		else if(ZCFormFieldUtil.isArrayField(zcFormField)) {
			removeValueFromArrayField(fieldId, value);
		}
		if(recordSet != null) {
			recordSet.setWriteOperations();
		}
	}
    
    /**
     * Boxing with Integer.valueOf selects the private Integer overload. Passing the int directly
     * would resolve to this same method and recurse.
     */
    public void addValue(String fieldName, Object value, int atIndex) throws Exception {
		addValue(fieldName, value, Integer.valueOf(atIndex));
	}
    
    /**
     * Validated as a MOVE to toIndex. Only multi-select fields record anything, through
     * moveValueMSField. The related join field is chosen when isMultiSelectField is true;
     * otherwise a link join field is used.
     */
    public void moveValue(String fieldName, Object value, int toIndex) throws Exception {
		ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), fieldName);
		Long fieldId = zcFormField.getFormComponentId();
        recordValidator.validateValues(CPAEnums.MultiValueFieldMutationType.MOVE, fieldId, value, toIndex);
	    if (CPAImplUtil.isMultiSelectField(zcFormField)) {
			JoinField field;
			if(zcFormField.isMultiSelectField()) {
				field = new FormJoinRelatedField(fieldId);
			}
			else {
				field = new FormJoinLinkField(fieldId);
			}
			moveValueMSField(field, value, toIndex);
		}
		if(recordSet != null) {
			recordSet.setWriteOperations();
		}
	}
    
    /**
     * A null atIndex means no position was given. Only the multi-select path passes the index on;
     * multi-user and array adds ignore it.
     */
    private void addValue(String fieldName, Object value, Integer atIndex) throws Exception {
    	ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), fieldName);
		Long fieldId = zcFormField.getFormComponentId();
        recordValidator.validateValues(CPAEnums.MultiValueFieldMutationType.ADD, fieldId, value, atIndex);
	    if (CPAImplUtil.isMultiSelectField(zcFormField)) {
			JoinField field;
			if(zcFormField.isRelatedField()) {
				field = new FormJoinRelatedField(fieldId);
			}
			else {
				field = new FormJoinLinkField(fieldId);
			}
			addValueMSField(field, value, atIndex);
		}
		else if(CPAImplUtil.isMultiUserField(zcFormField)) {
			addValueMUField(fieldId, value);
		}
		else if(ZCFormFieldUtil.isArrayField(zcFormField)) {
			addValueToArrayField(fieldId, value);
		}
		if(recordSet != null) {
			recordSet.setWriteOperations();
		}
	}

	/**
	 * Maps a component id back to the public field type. A composite component becomes a
	 * CompoundSubField named by its parent group's label and its own label; anything else becomes
	 * a FormField named by its label.
	 */
	@Override
	protected ComponentField getComponentField(Long fieldId) throws Exception {
		ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
		if(zcFormField.isCompositeComponent()) {
			return new CompoundSubField(zcFormField.getParentGroupField().getLabelName(), zcFormField.getLabelName());
		}
		return new FormField(zcFormField.getLabelName());
	}
	
	/**
	 * A name alone cannot mark a sub-field, so this always returns a plain FormField.
	 */
	@Override
	protected ComponentField getComponentField(String fieldName) {
		return new FormField(fieldName);
	}

	/**
	 * The order of checks sets precedence: related, link, array, composite, multi-user, record
	 * status, then basic. Related and link fields return one value or a list, depending on single
	 * or multi select. A composite parent field returns null; its parts are read through their own
	 * ids.
	 */
	@Override
	public Object getValue(Long fieldId) throws Exception {
		ZCFormField formField = metaCacheHolder.getFormField(fieldId);
		if(formField.isRelatedField()) {
			JoinField joinField = new FormJoinRelatedField(fieldId);
			if(formField.isSingleSelectField()){
				return getAlteredSSRelatedValue(joinField);
			}
			else{
				return getAlteredMSRelatedValues(joinField);
			}
		}
		else if(formField.isLinkField()) {
			JoinField joinField = new FormJoinLinkField(fieldId);
			if(formField.isSingleSelectLinkField()) {
				return getAlteredSSRelatedValue(joinField);
			}
			return getAlteredMSRelatedValues(joinField);
		}
		if(ZCFormFieldUtil.isArrayField(formField)) {
			return getAlteredArrayFieldValues(formField.getFormComponentId());
		}
		else if(formField.isCompositeField()) {
			return null;
		}
		else if(CPAImplUtil.isMultiUserField(formField)) {
			// Multi-user values are read like a multi-select relation, through a related join
			// field on the same component id.
			return getMUFieldValues(new FormJoinRelatedField(formField.getFormComponentId()));
		}
		else if(CPAImplUtil.isRecordStatus(formField)) {
			return getAlteredRecordStatus(fieldId);
		}
		return getAlteredBasicValue(fieldId);
	}

	/**
	 * Computes the value a referring record shows for this record through joinField. If the
	 * related field references this record's form, the lookup is on the field's own form by label.
	 * Otherwise it is on the referenced form, or the parent module for link fields, keyed by this
	 * store's id and the label.
	 */
	@Override
	protected Object getMasterKey(JoinField joinField) throws Exception {
		Long fieldId = joinField.getFieldId();
		ZCFormField formField = metaCacheHolder.getFormField(fieldId);
		RecordStore recordStore;
		FormFieldKey formFieldKey;
		if(formField.isRelatedField()) {
			if(formField.getRefFormID().equals(this.recordStore.getId())) {
				recordStore = new FormRecordStore(formField.getFormId());
				formFieldKey = new FormFieldKey(formField.getLabelName());
			}
			else {
				recordStore = new FormRecordStore(formField.getRefFormID());
				formFieldKey = new FormFieldKey(this.recordStore.getId(), formField.getLabelName());
			}
		}
		else {
			recordStore = new ModuleRecordStore(formField.getParentModuleId());
			formFieldKey = new FormFieldKey(this.recordStore.getId(), formField.getLabelName());
		}
		// Uses the record set's join assist when there is one, otherwise a new
		// QueryJoinAssistImpl. Only the first returned value field is read, by name; an empty list
		// throws at get(0).
		List<ComponentField> refFields = (recordSet != null ? recordSet.getQueryJoinAssist() : new QueryJoinAssistImpl()).getValueFields(recordStore, formFieldKey);
		return get(refFields.get(0).getFieldName());
	}
	
	@Override
	public Object getSSRelatedValue(JoinField joinField) throws Exception {
		// A pending single-select mutation for this field takes priority over the stored value.
		if((mutation != null) && mutation.isSingleSelectFieldMutated(joinField)){
			return getMutatedSSRelatedValue(joinField);
		}
		return getExistingSSRelatedValue(joinField);
	}

	@Override
	protected Object getExistingSSRelatedValue(JoinField joinField) throws Exception {
		 Long fieldId = joinField.getFieldId();
		 // When the stored value is a Long, it is taken as the referenced row's key. That row is
		 // fetched from the record set and its master key is returned, or null if no row is found.
		 // A stored value that is not a Long, null included, is returned unchanged.
		 Object refTablePK = getSSFieldValue(joinField);
		 if(refTablePK instanceof Long) {
			ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
			 RecordStore refRecordStore;
			 if(zcFormField.isRelatedField()) {
				 refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
			 }
			 else if(zcFormField.isLinkField()){
				 refRecordStore = new ModuleRecordStore(zcFormField.getParentModuleId());
			 }
			 else {
				 // Only related and link fields can reach this point with a key; any other kind
				 // throws.
				 throw new DataValidationException("Field must be either related or link field");
			 }
			 Record record = recordSet.getRecordByKey(refRecordStore, (Long)refTablePK);
			 if(record != null) {
				 return ((RecordImpl)record).getMasterKey(joinField);
			 }
			 return null;
		}
		 return refTablePK;
	}

	@Override
	protected List<Object> getExistingMSRelatedValues(JoinField joinField) throws Exception {
		Long fieldId = joinField.getFieldId();
        // With no stored keys the method returns an empty list without reading any metadata.
        Iterator<Long> refTablePKs = getOrderedMSFieldValues(joinField);
        List<Object> refValues = new ArrayList<>();
        if (refTablePKs.hasNext()) {
        	ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
        	RecordStore refRecordStore = null;
        	if(zcFormField.isRelatedField()) {
        		refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
        	}
        	else if(zcFormField.isLinkField()){
        		refRecordStore = new ModuleRecordStore(zcFormField.getParentModuleId());
        	}
        	// Records come back for the ordered keys; each is later mapped to its master key in
        	// list order.
        	List<Record> records = recordSet.getRecordsByKeys(refRecordStore, refTablePKs);
        	if(CPAImplUtil.isSelectionMSField(zcFormField)) {
        		// Selection multi-select fields are re-sorted by the referenced form's
        		// sequence-number system field. If that form or component is missing, a
        		// NullPointerException is raised; the handler logs which one was missing, with the
        		// form ids, and rethrows the same exception.
        		try {
        			List<Record> recordList = getOrderedSelectionMSFieldRecords(records, 
        				zcFormField.getRefForm().getFormComponentByLabelName(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()).getFormComponentId());
        			records = recordList;
        		}
        		catch(NullPointerException eNPE) {
	        		ZCForm refForm = zcFormField.getRefForm();
	        		if (refForm != null) {
	        			Form_Component mulFormComponent = refForm.getFormComponentByLabelName(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());
	        			if (mulFormComponent != null) {
		        			LOGGER.log(Level.INFO, "NPEDEBUG1: myth, base formId {0}, ref formId {1}, compId {2}", new Object[]{zcFormField.getFormId(), zcFormField.getRefFormID(), mulFormComponent.getFormComponentId()});
		        		} else {
		        			LOGGER.log(Level.INFO, "NPEDEBUG2: formComponent is null, base formId {0}, ref formId {1}", new Object[]{zcFormField.getFormId(), zcFormField.getRefFormID()});
		        		}
	        		} else {
	        			LOGGER.log(Level.INFO, "NPEDEBUG3: ref form is null, base formId {0}, ref formId {1}", new Object[]{zcFormField.getFormId(), zcFormField.getRefFormID()});
	        		}
	        		throw eNPE;
	        	}
        	}
        	for(Record record : records) {
	  			refValues.add(((RecordImpl)record).getMasterKey(joinField));
	  		}
        	return refValues;
		}
        return refValues;
	}
	
	@Override
	protected Record getExistingSSRecord(JoinField joinField) throws Exception {
		// Uses getAlteredSSFieldValue, unlike getExistingSSRelatedValue, which uses
		// getSSFieldValue. A null key gives null without a lookup.
		Long refTablePK = getAlteredSSFieldValue(joinField);
        if (refTablePK != null) {
        	ZCFormField zcFormField = metaCacheHolder.getFormField(joinField.getFieldId());
        	RecordStore refRecordStore = null;
        	if(zcFormField.isRelatedField()) {
        		refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
        	}
        	else if(zcFormField.isLinkField()){
        		refRecordStore = new ModuleRecordStore(zcFormField.getParentModuleId());
        	}
        	return recordSet.getRecordByKey(refRecordStore, refTablePK);
        }
        return null;
	}
	
	@Override
	protected List<Record> getExistingMSRecords(JoinField joinField) throws Exception {
		// An empty key iterator returns an immutable empty list.
		Iterator<Long> refTablePKs = getOrderedMSFieldValues(joinField);
        if (refTablePKs.hasNext()) {
        	ZCFormField zcFormField = metaCacheHolder.getFormField(joinField.getFieldId());
        	RecordStore refRecordStore = null;
        	if(zcFormField.isRelatedField()) {
        		refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
        	}
        	else if(zcFormField.isLinkField()){
        		refRecordStore = new ModuleRecordStore(zcFormField.getParentModuleId());
        	}
        	List<Record> records = recordSet.getRecordsByKeys(refRecordStore, refTablePKs);
        	// Lookup and subform fields keep the order returned by the record set. Every other
        	// multi-select field is sorted by the referenced form's sequence-number field.
        	if(zcFormField.isLookupField() || zcFormField.isSubForm()) {
        		return records;
        	}
        	return getOrderedSelectionMSFieldRecords(records, 
        		zcFormField.getRefForm().getFormComponentByLabelName(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()).getFormComponentId());
		}
        return Collections.emptyList();
	}
	
	/**
	 * Sorts a copy with RelatedRecComp on the sequence-number component, so the caller's list is
	 * not reordered. If the first record's record set is fresh, the copy is returned unsorted;
	 * only the first record's set is checked.
	 */
	private List<Record> getOrderedSelectionMSFieldRecords(List<Record> records, Long seqNoFormComp) {
		List<Record> recordList = new ArrayList<>(records);
		List<SortField> sortFields = new ArrayList<>();
		SortField seqNoField = SortField.getInstance(FormField.getInstance(seqNoFormComp), true);
		sortFields.add(seqNoField);
		if(recordList.size() != 0) {
			RecordImpl record = (RecordImpl)recordList.get(0);
			if(record.getRecordSet().isFreshRecordSet()) {
				return recordList;
			}
			recordList.sort(new RecordImpl.RelatedRecComp(sortFields));
		}
		return recordList;
	}

	/**
	 * Reads a formula operand through the full getValue dispatch, unlike the New variant, which
	 * returns raw keys for related fields.
	 */
	public Object getValueOfFormulaOperandFieldOld(Long formCompId) throws Exception {
		return getValue(formCompId);
	}

	/**
	 * For related fields this returns referenced primary keys: an Object array for multi-select
	 * (null when there are none) or the single key. Every other field returns its basic value, so
	 * link, array and multi-user fields get no special handling here.
	 */
	public Object getValueOfFormulaOperandFieldNew(JoinField joinField) throws Exception {
		ZCFormField formField = metaCacheHolder.getFormField(joinField.getFieldId());
		if(formField.isRelatedField()) {
			if(formField.isMultiSelectField()) {
				// The join field is rebuilt from the metadata instead of reusing the one passed
				// in.
				Iterator<Long> pks = getMSFieldValues(CPAImplUtil.getJoinField(formField));
				if(!pks.hasNext()) {
					return null;
				}
				return IteratorUtils.toArray(pks);
			}
			Long pk = getAlteredSSFieldValue(joinField);
			return pk;
		}
		return getAlteredBasicValue(joinField.getFieldId());
	}

	/**
	 * Copies the stored user ids into a new list. An empty field returns the immutable
	 * Collections.emptyList, so callers must not add to the result.
	 */
	public List<Object> getMUFieldValues(JoinField joinField) {
		Iterator<Long> userIds = getMSFieldValues(joinField);
		List<Object> userIdList = new ArrayList<>();
		if (!userIds.hasNext()) {
			return Collections.emptyList();
		}
		while (userIds.hasNext()) {
			Object userId = userIds.next();
			userIdList.add(userId);
		}
		return userIdList;
	}
	
	/**
	 * NULL_VALUE, compared by identity, stands for a stored null and maps to null. Any other value
	 * is converted to the record-status enum.
	 */
	private Object getAlteredRecordStatus(Long formComponentId) {
		Object value = getBasicValue(formComponentId);
		if(value == CPAConstants.NULL_VALUE) {
			return null;
		}
		return CPAImplUtil.getRecordStatusEnumForValue(value);
	}

	/**
	 * Validates the SET and flags the record set before the field kind is resolved. A validation
	 * failure leaves no write flag, but any failure after this point does. Multi-value kinds cast
	 * the value to List unchecked, so a value that is not a List and gets past validation fails
	 * with ClassCastException.
	 */
	@Override
	protected void setValue(Long fieldId, Object value) throws Exception {
		recordValidator.validateValues(CPAEnums.MultiValueFieldMutationType.SET, fieldId, value, null);
		if(recordSet != null) {
			recordSet.setWriteOperations();
		}
		ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
		if(zcFormField.isRelatedField()) {
			FormJoinRelatedField formConnRelField = new FormJoinRelatedField(fieldId);
			if(zcFormField.isSingleSelectField()) {
				setValueSSField(formConnRelField, value);
			}
			else {
				setValueMSField(formConnRelField, (List<Object>)value);
			}
		}
		else if(zcFormField.isLinkField()) {
			FormJoinLinkField formConnLinkField = new FormJoinLinkField(fieldId);
			if(zcFormField.isSingleSelectLinkField()) {
				setValueSSField(formConnLinkField, value);
			}
			else {
				setValueMSField(formConnLinkField, (List<Object>)value);
			}
		}
		else if(CPAImplUtil.isMultiUserField(zcFormField)) {
			setValueMUField(fieldId, (List<Object>)value);
		}
		else if(ZCFormFieldUtil.isArrayField(zcFormField)) {
			getNotNullMutation().setArrayField(fieldId, (List<Object>)value);
		}
		else {
			setValueBasicField(fieldId, value);
		}
	}

	/**
	 * New records always store the value and mark the field as mutated, null included. Existing
	 * records store null as NULL_VALUE and mark the field only when the new value differs. For
	 * example, current 5 and new 5 records nothing, while current 5 and new null stores NULL_VALUE
	 * and marks the field.
	 */
	@Override
	public void setValueBasicField(Long fieldId, Object newValue) {
		if(isNewRecord()) {
			setBasicValue(fieldId, newValue);
			getNotNullMutation().addBasicField(fieldId);
		}
		else {
			if(newValue == null) {
				newValue = CPAConstants.NULL_VALUE;
			}
			Object oldValue = getBasicValue(fieldId);
			if((oldValue == null) || (!oldValue.equals(newValue))) {
				setBasicValue(fieldId, newValue);
				getNotNullMutation().addBasicField(fieldId);
			}
		}
	}
	
	/**
	 * Replaces the whole multi-user value list with one SET mutation.
	 */
	private void setValueMUField (Long fieldId, List<Object> values) {
		FormJoinRelatedField formConnRelField = new FormJoinRelatedField(fieldId);
		getNotNullMutation().setMUField(formConnRelField, values);
	}
	
	/**
	 * Merges the add into the mutations already pending for the field. A pending SET, on a new or
	 * existing record, gets the value appended. A new record with no SET starts a one-element SET.
	 * On an existing record with a pending REMOVE, removeMUFieldValue is tried first, and an ADD
	 * is recorded only when it returns false. With no pending operation, an ADD is recorded.
	 */
	private void addValueMUField (Long fieldId, Object value) throws Exception {
		FormJoinRelatedField joinField = new FormJoinRelatedField(fieldId);
		RecordMutation mutation = getNotNullMutation();
		if (isNewRecord()) {
			if(mutation.isOperationExistForMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.SET)) {
				mutation.addMutationToMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.SET, value);
			}
			else {
				List<Object> valueToSet = new ArrayList<>();
				valueToSet.add(value);
				mutation.setMUField(joinField, valueToSet);
			}
		}
		else {
			if(mutation.isOperationExistForMSUserField(joinField,
				CPAEnums.MultiValueFieldMutationType.SET)) {
				mutation.addMutationToMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.SET ,value);
			}
			else if(mutation.isOperationExistForMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.REMOVE)) {
				if(!mutation.removeMUFieldValue(CPAEnums.MultiValueFieldMutationType.REMOVE, joinField, value)) {
					mutation.addMutationToMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.ADD ,value);
				}
			}
			else {
				mutation.addMutationToMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.ADD ,value);
			}
		}
	}
	
	/**
	 * New records append straight to the array field's SET values list. Existing records merge the
	 * same way as addValueMUField: append to a pending SET, else try to withdraw the value from a
	 * pending REMOVE and record an ADD only if that returns false, else record an ADD.
	 */
	private void addValueToArrayField(Long fieldId, Object value) {
	    RecordMutation mutation = getNotNullMutation();
	    if (isNewRecord()){
	    	mutation.getArrayFieldSetValues(fieldId).add(value);
	    }
	    else if (mutation.isOperationExistForArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.SET)) {
	        mutation.addMutationToArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.SET, value);
	    }
	    else if (mutation.isOperationExistForArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.REMOVE)) {
	        if (!mutation.removeValueFromArrayField(CPAEnums.MultiValueFieldMutationType.REMOVE, fieldId, value)) {
	            mutation.addMutationToArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.ADD, value);
	        }
	    }
	    else {
	        mutation.addMutationToArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.ADD, value);
	    }
	}

	/**
	 * On a new record the value is only taken out of a pending SET; with no SET, nothing is
	 * recorded. On an existing record: remove it from a pending SET, else try to withdraw it from
	 * a pending ADD and record a REMOVE only if that returns false, else record a REMOVE.
	 */
	private void removeValueMUField (Long fieldId, Object value) throws Exception {
		FormJoinRelatedField joinField = new FormJoinRelatedField(fieldId);
		RecordMutation mutation = getNotNullMutation();
		if (isNewRecord()) {
			if(mutation.isOperationExistForMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.SET)) {
				mutation.removeMUFieldValue(CPAEnums.MultiValueFieldMutationType.SET, joinField, value);
			}
		}
		else {
			if(mutation.isOperationExistForMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.SET)) {
				mutation.removeMUFieldValue(CPAEnums.MultiValueFieldMutationType.SET, joinField, value);
			}
			else if(mutation.isOperationExistForMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.ADD)) {
				if(!mutation.removeMUFieldValue(CPAEnums.MultiValueFieldMutationType.ADD, joinField, value)) {
					mutation.addMutationToMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.REMOVE, value);
				}
			}
			else {
				mutation.addMutationToMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.REMOVE ,value);
			}
		}
	}
	
	/**
	 * Same merge rules as removeValueMUField, applied to the array field's mutation lists.
	 */
	private void removeValueFromArrayField(Long fieldId, Object value) {
	    RecordMutation mutation = getNotNullMutation();
	    if (isNewRecord()) {
	        if (mutation.isOperationExistForArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.SET)) {
	            mutation.removeValueFromArrayField(CPAEnums.MultiValueFieldMutationType.SET, fieldId, value);
	        }
	    }
	    else if (mutation.isOperationExistForArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.SET)) {
	        mutation.removeValueFromArrayField(CPAEnums.MultiValueFieldMutationType.SET, fieldId, value);
	    }
	    else if (mutation.isOperationExistForArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.ADD)) {
	        if (!mutation.removeValueFromArrayField(CPAEnums.MultiValueFieldMutationType.ADD, fieldId, value)) {
	            mutation.addMutationToArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.REMOVE, value);
	        }
	    }
	    else {
	        mutation.addMutationToArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.REMOVE, value);
	    }    
	}

	/**
	 * For each mutated basic field that is an inline single-select, reads its current value from
	 * valueMap by component id. Null and NULL_VALUE entries are skipped, and values are cast to
	 * String, so these fields must hold strings.
	 */
	public Map<Long,String> getInlineSingleSelectValues() throws Exception {
		Map<Long,String> selectionFieldMap = new HashMap<>();
		for(Long formCompId : getNotNullMutation().getBasicFieldsData()) {
			ZCFormField formField = metaCacheHolder.getFormField(formCompId);
			if(formField.isInlineSingleSelct()) {
				Object value = valueMap.get(formCompId);
				if (value != null && !value.equals(CPAConstants.NULL_VALUE)) {
					selectionFieldMap.put(formCompId, (String) value);
				}
			}
		}
		return selectionFieldMap;
	}

	/**
	 * Collects pending single-select values that are neither RecordImpl objects nor NULL_VALUE,
	 * keyed by join field. Every key is cast to FormJoinField.
	 */
	@Override
	public Map<JoinField, Object> getRelatedSingleSelectRefValues() {
		Map<JoinField, Object> refValueMap = new HashMap<JoinField, Object>();
		RecordMutation mutation = getNotNullMutation();
		for(Map.Entry<JoinField, Object> entry : mutation.getSSFieldsMap().entrySet()) {
			FormJoinField formJoinField = (FormJoinField) entry.getKey();
			Object val = entry.getValue();
			if(!(val instanceof RecordImpl) && val != CPAConstants.NULL_VALUE) {
				refValueMap.put(formJoinField, val);
			}
		}
		return refValueMap;
	}

	/**
	 * Collects, for each join field, the distinct values in its pending multi-select mutations
	 * that are not RecordImpl objects. SET mutations add each list element except NULL_VALUE.
	 * Other mutation kinds add their single value with no NULL_VALUE check. Every join field gets
	 * a set, even when nothing in it qualifies.
	 */
	@Override
	public Map<JoinField, Set<Object>> getRelatedMultiSelectRefValues() {
		Map<JoinField, Set<Object>> joinFieldVsObjects = new HashMap<JoinField, Set<Object>>();
		RecordMutation mutation = getNotNullMutation();
		for (Map.Entry<JoinField, List<MultiValueMutation<?>>> entry : mutation.getMSFieldMap().entrySet()) {
			JoinField joinField = (JoinField)entry.getKey();
			Set<Object> nonRecordObjects = joinFieldVsObjects.get(joinField);
			if(Objects.isNull(nonRecordObjects)) {
				nonRecordObjects = new HashSet<Object>();
				joinFieldVsObjects.put(joinField, nonRecordObjects);
			}
			for(MultiValueMutation<?> mutationData : entry.getValue()) {
				if(mutationData instanceof SetMutation) {
					for(Object val : ((List<Object>)mutationData.get())) {
						if(!(val instanceof RecordImpl) && !val.equals(CPAConstants.NULL_VALUE)) {
							nonRecordObjects.add(val);
						}
					}
				}else {
					Object value = mutationData.get();
					if(!(value instanceof RecordImpl)) {
						nonRecordObjects.add(value);
					}
				}
			}
		}
		return joinFieldVsObjects;
	}
	
	
	/**
	 * Returns the mutated basic field ids without composite components, which are reported by the
	 * composite methods below. A metadata failure for one id is logged, and that id is left out.
	 */
	@Override
	public Set<Long> mutatedTableFields() {
		Set<Long> basicFields = new HashSet<>();
		for (Long formCompId : getNotNullMutation().getBasicFieldsData()) {
			try {
				ZCFormField zcFormField = metaCacheHolder.getFormField(formCompId);
				if(!zcFormField.isCompositeComponent()) {
					basicFields.add(formCompId);
				}
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method getWritableBasicFields of the class RecordImpl", e);
			}
		}
		return basicFields;
	}
	
	/**
	 * Returns each parent group id of the mutated composite components once. For example, two
	 * mutated sub-fields under the same parent yield one id.
	 */
	public Set<Long> mutatedCompositeFields() {
		Set<Long> compFields = new HashSet<>();
		for (Long formCompId : getNotNullMutation().getBasicFieldsData()) {
			try {
				ZCFormField zcFormField = metaCacheHolder.getFormField(formCompId);
				if(zcFormField.isCompositeComponent()) {
					Long parentField = zcFormField.getParentGroupField().getFormComponentId();
					compFields.add(parentField);
				}
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method getCompositeFields of the class RecordImpl", e);
			}
		}
		return compFields;
	}
	
	/**
	 * Returns the mutated component ids whose parent group id equals parentField. A null
	 * parentField matches nothing, because equals is called on the parent id that was found.
	 */
	public Set<Long> mutatedCompositeComps(Long parentField) {
		Set<Long> compComps = new HashSet<>();
		for (Long formCompId : getNotNullMutation().getBasicFieldsData()) {
			try {
				ZCFormField zcFormField = metaCacheHolder.getFormField(formCompId);
				if(zcFormField.isCompositeComponent()) {
					Long compField = zcFormField.getParentGroupField().getFormComponentId();
					if(compField.equals(parentField)) {
						compComps.add(formCompId);
					}
				}
			}
			catch(Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method getCompositeComponents of the class RecordImpl", e);
			}
		}
		return compComps;
	}

	/**
	 * Groups mutated composite components by parent id in one pass. For example, components 11 and
	 * 12 under parent 10 give {10=[11, 12]}.
	 */
	public Map<Long, Set<Long>> mutatedCompositeMap() {
		Map<Long, Set<Long>> compositeMap = new HashMap<>();
		for (Long formCompId : getNotNullMutation().getBasicFieldsData()) {
			try {
				ZCFormField zcFormField = metaCacheHolder.getFormField(formCompId);
				if (zcFormField.isCompositeComponent()) {
					Long parentField = zcFormField.getParentGroupField().getFormComponentId();
					Set<Long> children = compositeMap.computeIfAbsent(parentField, k -> new HashSet<>());
					children.add(formCompId);
				}
			}
			catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method getCompositeMap of the class RecordImpl", e);
			}
		}
		return compositeMap;
	}

	/**
	 * Reads the pending calculated-field ids from the mutation returned by getNotNullMutation.
	 */
	public Set<Long> getCalcFieldsToUpdate() {
		return getNotNullMutation().getCalcFieldsToUpdate();
	}

	/**
	 * Adds each id to the mutation one at a time; a null set throws NullPointerException.
	 */
	public void addCalcFieldsToUpdateIntoMutation(Set<Long> formCompIds) {
		RecordMutation mutation = getNotNullMutation();
		for(Long formCompId : formCompIds) {
			mutation.addCalcFieldsToUpdate(formCompId);
		}
	}

	/**
	 * Turns each element of the collection that get returns for a child relationship into its
	 * toString form. The argument must be a Collection, and its elements must be non-null.
	 */
	@Override
	protected Object getValuesForChildRelation(Object values) {
		List<String> recLinkIds = new ArrayList<String>();
		for(Object value : (Collection<Object>) values) {
			recLinkIds.add(value.toString());
		}
		return recLinkIds;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String toStringValueMap(Map<Long, Object> map) {
		ToStringBuilderImpl toStrBuilder;
		try {
			toStrBuilder = (ToStringBuilderImpl)CPAObjectProvider.getInstance().getToStringBuilderInstance();
		}
		catch (Exception e) {
			throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION,
					new Object[0]);
		}
		StringBuilder builder = new StringBuilder();
		try {
			for (Map.Entry<Long, Object> entry : map.entrySet()) {
				ZCFormField formField = metaCacheHolder.getFormField(entry.getKey());
				if (!formField.isCompositeField()) {
					builder.append(toStrBuilder.toStringFormFieldId(entry.getKey()));
					builder.append("=");
					Object valueObj = entry.getValue();
					if (valueObj != null && valueObj.equals(CPAConstants.NULL_VALUE)) {
						valueObj = null;
					}
					builder.append(valueObj);
					builder.append(",");
				}
			}
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method splitValueMap of the class FormRecord", e);
		}
		// Nothing was appended, so the result is null rather than an empty string.
		if (builder.length() == 0) {
			return null;
		}
		// Drops the comma added after the last pair.
		return builder.substring(0, builder.length()-1);
	}
	
}
