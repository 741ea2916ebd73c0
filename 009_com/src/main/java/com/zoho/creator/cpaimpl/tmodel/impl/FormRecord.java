/*
 * Reads and writes the values of one form record. Each read looks up the field's metadata and
 * takes a different path for related, link, composite, multi-user, record-status and basic fields;
 * the inherited helpers then combine stored values with any pending mutation. A child-relationship
 * name is resolved to the child form's field that points back at this form, and is refused once
 * the record set holds pending writes. Each write runs CPAValidator first, then records the change
 * in the record's mutation and flags the record set as written. The mutated* methods expose that
 * pending mutation to the writer, grouped by composite parent or by operation type.
 */
package com.zoho.creator.cpaimpl.tmodel.impl;

import com.adventnet.persistence.DataAccessException;
import com.google.common.base.Preconditions;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormJoinField;
import com.zoho.creator.cpa.field.FormJoinLinkField;
import com.zoho.creator.cpa.field.FormJoinRelatedField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.JoinField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.util.CPAValidator;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MissingMetaObjectException;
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
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;

/**
 * A record whose store is a form. The recordSet field can be null when the single-argument
 * constructor is used. The write methods check for that; the child-relationship reads,
 * getCommentCount and the paths for existing composite and multi-user fields dereference it
 * directly.
 */
public class FormRecord extends RecordImpl{
	
	/**
	 * Used for metadata lookup failures and for the diagnostic lines written before an NPE from
	 * the sequence-number lookup is rethrown.
	 */
	private static final Logger LOGGER = Logger.getLogger(FormRecord.class.getName());
	
	/**
	 * Binds the record to a record set, whose key lookups, comment counts and write tracking the
	 * read and write paths below rely on.
	 */
	public FormRecord(RecordSetImpl recordSet,FormRecordStore formRecordStore) {
		super(recordSet,formRecordStore);
	}
	
	public FormRecord(FormRecordStore formRecordStore) {
		super(formRecordStore);
	}

	/**
	 * The order of the checks decides the result shape. A related or link field gives a scalar for
	 * single-select and a list for multi-select. A multi-user field gives a list of user ids. A
	 * record-status field gives an enum. Anything else gives the basic value. A related field is
	 * tested before a link field, so a field that reports both is read as related.
	 */
	public Object getValue(Long fieldId) throws Exception {
		ZCFormField formField = CPAImplUtil.MMB.getFormField(fieldId);
		if(formField.isRelatedField()) {
			JoinField joinField = new FormJoinRelatedField(fieldId);
			if(formField.isSingleSelectField()) {
				return getAlteredSSRelatedValue(joinField);
			}
			else {
				return getAlteredMSRelatedValues(joinField);					
			}
		}
		else if(formField.isLinkField()) {
			JoinField joinField = new FormJoinLinkField(fieldId);
			// Link fields take their single/multi choice from the link metadata, not from
			// isSingleSelectField.
			if(formField.getLinkFieldMeta().isSingleSelect()) {
				return getAlteredSSRelatedValue(joinField);
			}
			else {
				return getAlteredMSRelatedValues(joinField);					
			}				
		}
		else if(formField.isCompositeField()) {
			// A composite (group) field carries no value of its own here. Its data is read through
			// its component fields, whose parent group is this field.
			return null;
		}
		else if(CPAImplUtil.isMultiUserField(formField)) {
			// Returns an empty list rather than null when the field has no users.
			return getMUFieldValues(fieldId);
		}
		else if(CPAImplUtil.isRecordStatus(formField)) {
			return getAlteredRecordStatus(fieldId);
		}
		else {
			return getAlteredBasicValue(fieldId);
		}
	}

	/**
	 * A child-relationship name returns the existing values of the child form's field that points
	 * at this record. This read takes no account of pending mutations, so it is rejected with
	 * IllegalArgumentException (Guava checkArgument) once the record set has write operations. Any
	 * other name is resolved within this record's form and read by component id.
	 */
	public Object get(String fieldName) throws Exception {
		if(CPAUtil.isChildRelationShipName(fieldName)) {
			Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
			ZCFormField childFormRelField = CPAImplUtil.getFormFieldForChildRelationShip(recordStore.getId(), fieldName);
			RecordStore refRecordStore = new FormRecordStore(childFormRelField.getFormId());
			FormJoinRelatedField joinRelatedField = new FormJoinRelatedField(childFormRelField.getFormComponentId());	
			return getExistingMSChildRelValues(refRecordStore, joinRelatedField);
		}
		else {
			ZCFormField zcFormField = CPAImplUtil.getFormField(recordStore.getId(), fieldName);
			return getValue(zcFormField.getFormComponentId());
		}
	}

	/**
	 * Formats the value returned by getValue, so formatting sees pending changes the same way a
	 * plain read does.
	 */
	public Object getFormattedValue(Long fieldId) throws Exception {
		return getDataFormatter().getFormattedValue(getValue(fieldId), fieldId);
	}

	/**
	 * For a child relationship the result is the collection from get, with each element turned
	 * into a string. Formatted and display values are therefore the same list for such names.
	 */
	public Object getFormattedValue(String fieldName) throws Exception {
		if(CPAUtil.isChildRelationShipName(fieldName)) {
			Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
			return getValuesForChildRelation(get(fieldName));
		}
		else {
			ZCFormField zcFormField = CPAImplUtil.getFormField(recordStore.getId(), fieldName);
			return getFormattedValue(zcFormField.getFormComponentId());
		}
	}

	/**
	 * Passes the whole record rather than a value, so the formatter can read other fields of this
	 * record when building the display form.
	 */
	public Object getDisplayValue(Long fieldId) throws Exception {
		return getDataFormatter().getDisplayValue(this, fieldId);
	}

	public Object getDisplayValue(String fieldName) throws Exception {
		if(CPAUtil.isChildRelationShipName(fieldName)) {
			Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
			return getValuesForChildRelation(get(fieldName));
		}
		else {
			ZCFormField zcFormField = CPAImplUtil.getFormField(recordStore.getId(), fieldName);
			return getDataFormatter().getDisplayValue(this, zcFormField.getFormComponentId());
		}
	}

	/**
	 * Three cases. A FormRelation with a child store id reads the child form's pointing field,
	 * using the field id if it is given and otherwise resolving the field name inside the child
	 * form. For example, child store 10 with name "Parent" resolves "Parent" in form 10. A
	 * FormRelation with only a field id reads that field of this record. Anything else falls back
	 * to get(String), which again handles child-relationship names.
	 */
	public Object get(Relation relation) throws Exception {
		if((relation instanceof FormRelation) && (relation.getChildRecordStoreId() != null)) {
			Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
			FormRelation formRelation = (FormRelation)relation;
			RecordStore refStorageComp = new FormRecordStore(formRelation.getChildRecordStoreId());
			Long childRelFieldId;
			if(formRelation.getFieldId() != null) {
				childRelFieldId = formRelation.getFieldId();
			}
			else {
				childRelFieldId = CPAImplUtil.getFormField(formRelation.getChildRecordStoreId(), formRelation.getFieldName()).getFormComponentId();
			}
			return getExistingMSChildRelValues(refStorageComp, new FormJoinRelatedField(childRelFieldId));
		}
		else if((relation instanceof FormRelation) && ((FormRelation)relation).getFieldId() != null) {
			return getValue(((FormRelation)relation).getFieldId());
		}
		else {
			return get(relation.getFieldName());
		}
	}
	
	/**
	 * Returns an empty iterator for fields that are neither related nor link, and for
	 * selection-type related fields. Multi-select fields return their related records in the given
	 * sort order. Single-select fields return at most one record, and sortFields is not used for
	 * them.
	 */
	public Iterator<Record>	getRelatedRecords(Long fieldId, List<SortField> sortFields) throws Exception {
		ZCFormField formField = CPAImplUtil.MMB.getFormField(fieldId);
		if(!formField.isRelatedField() && !formField.isLinkField()) {
			return Collections.emptyIterator();
		}
		else {
			JoinField field;
			if(formField.isRelatedField()) {
				field = new FormJoinRelatedField(fieldId);
			}
			else {
				field = new FormJoinLinkField(fieldId);					
			}
			// Selection-type related fields are related fields, but they yield no records through
			// this method.
			if(CPAImplUtil.isSelectionRelatedField(formField)) {
				return Collections.emptyIterator();
			}
			else if(formField.isMultiSelectField()
						|| (formField.isLinkField() && formField.getLinkFieldMeta().isMultiSelect())) {
				return getMSRelatedRecords(field, sortFields).iterator();
			}
			else {
				Record record = getSSRelatedRecord(field);
				if(record != null) {
					List<Record> records = new ArrayList<>();
					records.add(record);
					return records.iterator();
				}
				else {
					return Collections.emptyIterator();
				}
			}
		}
	}
	
	/**
	 * For a child-relationship name, returns the existing child-form records that point at this
	 * record, sorted by sortFields. This path has the same write-operation guard as get(String).
	 */
	public Iterator<Record>	getRelatedRecords(String fieldName, List<SortField> sortFields) throws Exception {
		if(CPAUtil.isChildRelationShipName(fieldName)) {
			Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
			ZCFormField childFormRelField = CPAImplUtil.getFormFieldForChildRelationShip(recordStore.getId(), fieldName);
			RecordStore refStorageComp = new FormRecordStore(childFormRelField.getFormId());
			return getExistingMSChildRelatedRecords(refStorageComp, childFormRelField.getFormComponentId(), sortFields).iterator();
		}
		else {
			ZCFormField zcFormField = CPAImplUtil.getFormField(recordStore.getId(), fieldName);
			return getRelatedRecords(zcFormField.getFormComponentId(), sortFields);
		}
	}
	
	/**
	 * Mirrors get(Relation). A child relation resolves the child form's field by id or by name.
	 * The last two branches delegate to the field-id and field-name overloads.
	 */
	public Iterator<Record>	getRelatedRecords(Relation relation, List<SortField> sortFields) throws Exception {
		if((relation instanceof FormRelation) && (relation.getChildRecordStoreId() != null)) {
			Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
			FormRelation formRelation = (FormRelation)relation;
			RecordStore refStorageComp = new FormRecordStore(formRelation.getChildRecordStoreId());
			Long childRelFieldId;
			if(formRelation.getFieldId() != null) {
				childRelFieldId = formRelation.getFieldId();
			}
			else {
				childRelFieldId = CPAImplUtil.getFormField(formRelation.getChildRecordStoreId(), formRelation.getFieldName()).getFormComponentId();
			}
			return getExistingMSChildRelatedRecords(refStorageComp, childRelFieldId, sortFields).iterator();
		}
		else if((relation instanceof FormRelation) && ((FormRelation)relation).getFieldId() != null) {
			return getRelatedRecords(((FormRelation)relation).getFieldId());
		}
		else {
			return getRelatedRecords(relation.getFieldName());
		}
	}

	/**
	 * A pending single-select change on this join field takes priority over the stored value.
	 */
	public Object getSSRelatedValue(JoinField joinField) throws Exception {
		if(mutation != null && mutation.isSingleSelectFieldMutated(joinField)) {
			return getMutatedSSRelatedValue(joinField);
		}
		else {
			return getExistingSSRelatedValue(joinField);
		}
	}

	/**
	 * A stored Long is the primary key of the referenced row. It is looked up in the referenced
	 * form (related field) or module (link field) through the record set, and that record's master
	 * key for the join field is returned. A missing referenced record gives null. A stored value
	 * that is not a Long is returned as it is.
	 */
	protected Object getExistingSSRelatedValue(JoinField joinField) throws Exception {
		Long fieldId = joinField.getFieldId();
		Object refTablePK = getSSFieldValue(fieldId);
		if(refTablePK instanceof Long) {
			RecordStore refRecordStore = null;
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(fieldId);
			if(zcFormField.isRelatedField()) {
				refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
			}
			else if(zcFormField.isLinkField()) {
				refRecordStore = new ModuleRecordStore(zcFormField.getLinkFieldMeta().getParentModuleId());
			}
			else {
				throw new com.zoho.creator.cpa.exception.IllegalArgumentException("Field must be either related or link field");
			}
			Record record = recordSet.getRecordByKey(refRecordStore, (Long)refTablePK);		
			if(record != null) {		
				return ((RecordImpl)record).getMasterKey(joinField);
			}
			return null;
		}
		else {
			return refTablePK;
		}
	}

	/**
	 * Returns null, not an empty list, when the field holds no keys. Referenced records come back
	 * through the record set and are each mapped to their master key, keeping the order of the
	 * list. Selection multi-select fields are first reordered by the referenced form's
	 * sequence-number system field.
	 */
	protected List<Object> getExistingMSRelatedValues(JoinField joinField) throws Exception {
		Long fieldId = joinField.getFieldId();
		Iterator<Object> refTablePKs = getOrderedMSFieldValues(fieldId);
		if(refTablePKs.hasNext()) {			
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(fieldId);
			// Stays null when the field is neither related nor link; it is then passed on to
			// getRecordsByKeys as null.
			RecordStore refRecordStore = null;
			if(zcFormField.isRelatedField()) {
				refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
			}
			else if(zcFormField.isLinkField()) {
				refRecordStore = new ModuleRecordStore(zcFormField.getLinkFieldMeta().getParentModuleId());
			}
			List<Record> records = recordSet.getRecordsByKeys(refRecordStore, refTablePKs);
			List<Object> refValues = new ArrayList<>();			
			if(CPAImplUtil.isSelectionMSField(zcFormField)) {
				try {
					List<Record> recordList = getOrderedSelectionMSFieldRecords(records, zcFormField.getRefForm().getFormComponentByLabelName(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()).getFormComponentId());
					records = recordList;
					
				} catch (NullPointerException eNPE) {
					ZCForm refForm = zcFormField.getRefForm();
					if (refForm != null) {
						Form_Component mulFormComponent = refForm.getFormComponentByLabelName(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName());
						if (mulFormComponent != null) {
							LOGGER.log(Level.INFO, "NPEDEBUG1: myth, base formId {0}, ref formId {1}, compId {2}",
									new Object[] { zcFormField.getFormId(), zcFormField.getRefFormID(),
											mulFormComponent.getFormComponentId() });
						}
					    else {	
					    	LOGGER.log(Level.INFO, "NPEDEBUG2: formComponent is null, base formId {0}, ref formId {1}",
					    				new Object[] { zcFormField.getFormId(), zcFormField.getRefFormID() });
					    }
					} 
					else {	
						LOGGER.log(Level.INFO, "NPEDEBUG3: ref form is null, base formId {0}, ref formId {1}", 
										new Object[] { zcFormField.getFormId(), zcFormField.getRefFormID() });
					}
					throw eNPE;
				}
			}
			for(Record record : records) {
				refValues.add(((RecordImpl)record).getMasterKey(joinField));
			}
			return refValues;
		}
		else {
			return null;
		}
	}

	/**
	 * Takes the key from getAlteredSSFieldValue and resolves it to the referenced record in the
	 * referenced form or module. A null key gives null.
	 */
	protected Record getExistingSSRecord(Long fieldId) throws Exception {
		Long refTablePK = getAlteredSSFieldValue(fieldId);
		if(refTablePK != null) {
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(fieldId);
			RecordStore refRecordStore = null;
			if(zcFormField.isRelatedField()) {
				refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
			}
			else if(zcFormField.isLinkField()) {
				refRecordStore = new ModuleRecordStore(zcFormField.getLinkFieldMeta().getParentModuleId());
			}
			return recordSet.getRecordByKey(refRecordStore, refTablePK);
		}
		else{
			return null;
		}
	}

	/**
	 * Lookup and subform fields keep the order returned by the record set. Every other field is
	 * handled as a selection field and sorted by the referenced form's sequence-number field. With
	 * no keys the result is an immutable empty list, unlike the null returned by
	 * getExistingMSRelatedValues.
	 */
	protected List<Record> getExistingMSRecords(Long fieldId) throws Exception {
		Iterator<Object> refTablePKs = getOrderedMSFieldValues(fieldId);
		if(refTablePKs.hasNext()) {
			ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(fieldId);
			RecordStore refRecordStore = null;
			if(zcFormField.isRelatedField()) {
				refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
			}
			else if(zcFormField.isLinkField()) {
				refRecordStore = new ModuleRecordStore(zcFormField.getLinkFieldMeta().getParentModuleId());
			}
			List<Record> records = recordSet.getRecordsByKeys(refRecordStore, refTablePKs);
			if(zcFormField.isLookupField() || zcFormField.isSubForm()) {
				return records;
			}
			else /*Selection Field*/{
				return getOrderedSelectionMSFieldRecords(records, zcFormField.getRefForm().getFormComponentByLabelName(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()).getFormComponentId());
			}
		}
		return Collections.emptyList();
	}
	
	/**
	 * Works on a copy, so the caller's list is never reordered. The fresh-record-set check looks
	 * only at the first record, and when it is true the copy comes back unsorted. Otherwise the
	 * copy is sorted with RelatedRecComp on the single sequence-number sort field. An empty input
	 * gives an empty copy.
	 */
	private List<Record> getOrderedSelectionMSFieldRecords(List<Record> records, Long seqNoFormComp) {
		List<Record> recordList = new ArrayList<>(records);
		List<SortField> sortFields = new ArrayList<>();
		SortField seqNoField = SortField.getInstance(FormField.getInstance(seqNoFormComp), true);
		sortFields.add(seqNoField);
		if (recordList.size() != 0) {
			RecordImpl record = (RecordImpl) recordList.get(0);
			if(record.getRecordSet().isFreshRecordSet()) {
				return recordList;
			}
			Collections.sort(recordList, new RecordImpl.RelatedRecComp(sortFields));
		}
		return recordList;
	}
	
	/**
	 * Same as getValue, so related fields give master keys rather than primary keys.
	 */
	public Object getValueOfFormulaOperandFieldOld(Long formCompId) throws Exception{
		return getValue(formCompId);
	}
	
	/**
	 * Related fields give raw keys here. A multi-select field with keys 5 and 9 gives Object[]{5,
	 * 9}, and one with no keys gives null. A single-select field gives its Long key. Link fields
	 * and all other fields fall through to the basic value.
	 */
	public Object getValueOfFormulaOperandFieldNew(Long formCompId) throws Exception{
		ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
		if(formField.isRelatedField()) {
			if(formField.isMultiSelectField()) {
				Iterator<Object> pks = getMSFieldValues(formCompId);
				if(!pks.hasNext()) {
					return null;
				}
				return IteratorUtils.toArray(pks);
			}
			else {
				Long pk = getAlteredSSFieldValue(formCompId);
				return pk;
			}
		}
		else {
			return getAlteredBasicValue(formCompId);
		}
	}

	/**
	 * A null list becomes a one-element list holding null. Single-value fields are then cleared,
	 * and multi-valued fields receive [null]. Validation runs before any state changes, so
	 * rejected input leaves the mutation untouched. Single-value paths use only the first element.
	 * Flagging the record set as written makes later child-relationship reads in this record set
	 * fail their precondition.
	 */
	public void set(Long fieldId, List<Object> values) throws Exception {
		if(values == null){
			values = new ArrayList<Object>();
            values.add(null);
		}
		CPAValidator.getInstance().validateValues(RecordMutation.OperationType.SET, getRecordStore(), fieldId, values);
		ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(fieldId);
		if(zcFormField.isRelatedField()) {
			FormJoinRelatedField formConnRelField = new FormJoinRelatedField(fieldId);
			if(zcFormField.isSingleSelectField()) {
				setValueSSField(formConnRelField, values.get(0));
			}
			else {
				setValueMSField(formConnRelField, values);
			}
		}
		else if(zcFormField.isLinkField()) {
			FormJoinLinkField formConnLinkField = new FormJoinLinkField(fieldId);
			if(zcFormField.getLinkFieldMeta().isSingleSelect()) {
				setValueSSField(formConnLinkField, values.get(0));
			}
			else {
				setValueMSField(formConnLinkField, values);
			}
		}
		else if(CPAImplUtil.isMultiUserField(zcFormField)) {
			setValueMUField(fieldId, values);
		}
		else {
			setValueBasicField(fieldId, values.get(0));
		}
		if(recordSet != null) {
			recordSet.setWriteOperations();
		}
		
	}

	/**
	 * Only multi-select related, multi-select link and multi-user fields are changed. Any other
	 * field that passes validation is left unchanged, but the record set is still flagged as
	 * written. A field flagged multi-select directly is treated as related even if it is also a
	 * link field.
	 */
	public void addValue(Long fieldId, Object value) throws Exception {
		CPAValidator.getInstance().validateValues(RecordMutation.OperationType.ADD, getRecordStore(), fieldId, Collections.singletonList(value));
		ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(fieldId);
		if(zcFormField.isMultiSelectField() || (zcFormField.isLinkField() && zcFormField.getLinkFieldMeta().isMultiSelect())) {
			JoinField field;
			if(zcFormField.isMultiSelectField()) {
				 field = new FormJoinRelatedField(fieldId);
			}
			else {
				field = new FormJoinLinkField(fieldId);
			}
			addValueMSField(field, value);
		}
		else if(CPAImplUtil.isMultiUserField(zcFormField)) {
			addValueMUField(fieldId, value);
		}
		if(recordSet != null) {
			recordSet.setWriteOperations();
		}
	}

	/**
	 * Same dispatch and write flagging as addValue, but records a removal.
	 */
	public void removeValue(Long fieldId, Object value) throws Exception {
		CPAValidator.getInstance().validateValues(RecordMutation.OperationType.REMOVE, getRecordStore(), fieldId, Collections.singletonList(value));
		ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(fieldId);
		if(zcFormField.isMultiSelectField() || (zcFormField.isLinkField() && zcFormField.getLinkFieldMeta().isMultiSelect())) {
			JoinField field;
			if(zcFormField.isMultiSelectField()) {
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
		if(recordSet != null) {
			recordSet.setWriteOperations();
		}
	}	
	
	/**
	 * Resolves the name within this record's form and delegates. The name is treated as a plain
	 * field name here, with no child-relationship branch.
	 */
	public void set(String fieldName, List<Object> values) throws Exception {
		ZCFormField zcFormField = CPAImplUtil.getFormField(getRecordStore().getId(), fieldName);
		set(zcFormField.getFormComponentId(), values);
	}

	public void addValue(String fieldName, Object value) throws Exception {
		ZCFormField zcFormField = CPAImplUtil.getFormField(getRecordStore().getId(), fieldName);
		addValue(zcFormField.getFormComponentId(), value);
	}

	public void removeValue(String fieldName, Object value) throws Exception {
		ZCFormField zcFormField = CPAImplUtil.getFormField(getRecordStore().getId(), fieldName);
		removeValue(zcFormField.getFormComponentId(), value);
	}

	/**
	 * Reads this record's record-link-id system field and asks the record set for the comment
	 * count of that id. The cast assumes the field holds a Long.
	 */
	public Integer getCommentCount() throws Exception {
		Long recLinkIdFFId = CPAImplUtil.MMB.getForm(recordStore.getId()).getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		return recordSet.getCommentCountForRecLinkId((Long)getValue(recLinkIdFFId));
	}
	
	/**
	 * Works out which value this record shows when it is referenced through joinField. If the
	 * related field points at this record's form, the relation is named by the field's label, with
	 * the field's own form as store. Otherwise the related form is the store, or the parent module
	 * for link fields. For example, field F in form A referencing B, read on a B record, uses
	 * store A with relation F. The first value field found by the join assist is read by name; an
	 * empty list throws IndexOutOfBoundsException.
	 */
	protected Object getMasterKey(JoinField joinField) throws Exception {
		Long fieldId = joinField.getFieldId();
		RecordStore recordStore;
		FormRelation relation;
		ZCFormField formField = CPAImplUtil.MMB.getFormField(fieldId);
		if(formField.isRelatedField()) {
			if(formField.getRefFormID().equals(this.recordStore.getId())) {
				recordStore = new FormRecordStore(formField.getFormId());
				relation =new FormRelation(formField.getLabelName());
			}
			else {
				recordStore = new FormRecordStore(formField.getRefFormID());
				relation =new FormRelation(this.recordStore.getId(), formField.getLabelName());
			}
		}
		else {
			recordStore = new ModuleRecordStore(formField.getLinkFieldMeta().getParentModuleId());
			relation = new FormRelation(this.recordStore.getId(), formField.getLabelName());
		}
		// Uses the record set's join assist when there is one, otherwise a fresh
		// QueryJoinAssistImpl.
		List<ComponentField> refFields = (recordSet != null ? recordSet.getQueryJoinAssist() : new QueryJoinAssistImpl()).getValueFields(recordStore, relation);
		return get(refFields.get(0).getFieldName());
	}
	
	/**
	 * Copies the user ids into a new list. With no ids the result is an immutable empty list.
	 */
	private List<Object> getMUFieldValues(Long fieldId) {
		Iterator<Object> userIds = getMSFieldValues(fieldId);	
		List<Object> userIdList = new ArrayList<>();
		if(!userIds.hasNext()) {
			return Collections.emptyList();
		}
		while(userIds.hasNext()) {
			Object userId = userIds.next();
			userIdList.add(userId);
		}
		return userIdList;
	}
	
	/**
	 * The NULL_VALUE sentinel means "explicitly empty" and maps to null. Any other stored value
	 * maps to its record-status enum.
	 */
	private Object getAlteredRecordStatus(Long formComponentId) {
		Object value = getBasicValue(formComponentId);
		if(value == CPAConstants.NULL_VALUE) {
			return null;
		}
		return CPAImplUtil.getRecordStatusEnumForValue(value);
	}
	
	/**
	 * On a new record the value is always stored and marked as mutated, and null is kept as null.
	 * On an existing record null becomes the NULL_VALUE sentinel, and only a real change is
	 * recorded. An unloaded old value (null) always counts as a change. For an existing record,
	 * when a composite component changes and its parent group has no loaded value, the parent is
	 * registered in the record set's unselected-update map under (form id, record key, parent id).
	 */
	protected void setValueBasicField(Long fieldId, Object newValue) throws DataAccessException, MissingMetaObjectException {
		if(isNewRecord()) {
			setBasicValue(fieldId, newValue);
			getNotNullMutation().addBasicField(fieldId);
		}
		else {
			if(newValue == null) {
				newValue = CPAConstants.NULL_VALUE;
			}
			Object oldValue = getBasicValue(fieldId);
	        if ( (oldValue == null) || (!oldValue.equals(newValue)) )
	        {
	        	setBasicValue(fieldId, newValue);
				getNotNullMutation().addBasicField(fieldId);
				ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(fieldId);
				if(zcFormField.isCompositeComponent()){
					Long parentField = zcFormField.getParentGroupField().getFormComponentId();
					if(getBasicValue(parentField) == null){
						recordSet.getRecordSetWriteData().addIntoUnselectedUpdateBFMap(recordStore.getId(), getPKValueAsLong(),parentField );
					}
				}
	        }
		} 
	}
	
	/**
	 * A SET replaces any pending ADD or REMOVE on the same field, so only the full list survives.
	 * For an existing record where hasRelIndex is false, the field is registered in the record
	 * set's unselected multi-user map under (form id, field id, record key).
	 */
	private void setValueMUField(Long fieldId, List<Object> values) throws DataValidationException {
		RecordMutation.MultiValuedMutation mvMutation = getNotNullMutation().getMUFieldsMutation();
		FormJoinRelatedField formConnRelField = new FormJoinRelatedField(fieldId);
		if(mvMutation.isAddOperField(formConnRelField)) {
			mvMutation.remove(RecordMutation.OperationType.ADD, formConnRelField);
		}
		if(mvMutation.isRemoveOperField(formConnRelField)) {
			mvMutation.remove(RecordMutation.OperationType.REMOVE, formConnRelField);
		}
		mvMutation.set(RecordMutation.OperationType.SET, formConnRelField, values);
		if(isExistingRecord() && !hasRelIndex(fieldId)){
			recordSet.getRecordSetWriteData().addIntoUnselectedMultiUserFieldsMap(recordStore.getId(), fieldId, getPKValueAsLong());
		}
	}
	
	/**
	 * On a new record every added user joins the SET list. On an existing record: a pending SET
	 * absorbs the value. A pending REMOVE is cancelled if removeMUFieldValueForRmvOper returns
	 * true; otherwise an ADD is recorded. For example, removing u1 and then adding u1 leaves no
	 * net change. A new ADD registers the field as unselected when hasRelIndex is false.
	 */
	private void addValueMUField(Long fieldId, Object value) throws Exception {
		RecordMutation mutation = getNotNullMutation();
		RecordMutation.MultiValuedMutation mvMutation = mutation.getMUFieldsMutation();
		FormJoinRelatedField formConnRelField = new FormJoinRelatedField(fieldId);
		if(isNewRecord()) {
			mvMutation.add(RecordMutation.OperationType.SET, formConnRelField, value);
		}
		else {
			if(mvMutation.isSetOperField(formConnRelField)) {
				mvMutation.add(RecordMutation.OperationType.SET, formConnRelField, value);
			}
			else if(mvMutation.isRemoveOperField(formConnRelField)) {
				if(!mutation.removeMUFieldValueForRmvOper(formConnRelField, value)) {
					mvMutation.add(RecordMutation.OperationType.ADD, formConnRelField, value);
					if(!hasRelIndex(fieldId)){
						recordSet.getRecordSetWriteData().addIntoUnselectedMultiUserFieldsMap(recordStore.getId(), fieldId, getPKValueAsLong());
					}
				}
			}
			else {
				mvMutation.add(RecordMutation.OperationType.ADD, formConnRelField, value);
				if(!hasRelIndex(fieldId)){
					recordSet.getRecordSetWriteData().addIntoUnselectedMultiUserFieldsMap(recordStore.getId(), fieldId, getPKValueAsLong());
				}
			}
		}
	}
	
	/**
	 * Mirror of addValueMUField. On a new record a removal only trims a pending SET list; without
	 * a SET it does nothing. On an existing record it trims SET, cancels a matching ADD, or
	 * otherwise records a REMOVE and registers the field when hasRelIndex is false.
	 */
	private void removeValueMUField(Long fieldId, Object value) throws Exception {
		RecordMutation mutation = getNotNullMutation();
		RecordMutation.MultiValuedMutation mvMutation = mutation.getMUFieldsMutation();
		FormJoinRelatedField formConnRelField = new FormJoinRelatedField(fieldId);
		if(isNewRecord()) {
			if(mvMutation.isSetOperField(formConnRelField)) {
				mutation.removeMUFieldValueForSetOper(formConnRelField, value);
			}
		}
		else {
			if(mvMutation.isSetOperField(formConnRelField)) {
				mutation.removeMUFieldValueForSetOper(formConnRelField, value);
			}
			else if(mvMutation.isAddOperField(formConnRelField)) {
				if(!mutation.removeMUFieldValueForAddOper(formConnRelField, value)) {
					mvMutation.add(RecordMutation.OperationType.REMOVE, formConnRelField, value);
					if(!hasRelIndex(fieldId)){
						recordSet.getRecordSetWriteData().addIntoUnselectedMultiUserFieldsMap(recordStore.getId(), fieldId, getPKValueAsLong());
					}
				}
			}
			else {
				mvMutation.add(RecordMutation.OperationType.REMOVE, formConnRelField, value);
				if(!hasRelIndex(fieldId)){
					recordSet.getRecordSetWriteData().addIntoUnselectedMultiUserFieldsMap(recordStore.getId(), fieldId, getPKValueAsLong());
				}
			}
		}
	}
	
	/**
	 * Collects the mutated basic fields that are inline single-select, keyed by component id. The
	 * NULL_VALUE sentinel is skipped, and the stored value is cast to String.
	 */
	public Map<Long, String> getInlineSingleSelectValues() throws Exception{
		Map<Long, String> selectionFieldMap = new HashMap<>();
		for(Long formCompId:getNotNullMutation().getBasicFields()) {
			ZCFormField formField = CPAImplUtil.MMB.getFormField(formCompId);
			if(formField.isInlineSingleSelct()) {
				Object value = valueMap.get(formCompId);
				if(!value.equals(CPAConstants.NULL_VALUE)) {
					selectionFieldMap.put(formCompId, (String)value);
				}
			}
		}
		return selectionFieldMap;
	}

	/**
	 * Keeps the pending single-select values that are still raw keys: Record objects and the
	 * NULL_VALUE sentinel are left out. The casts assume every join field in the mutation is a
	 * FormJoinField.
	 */
	@Override
	public Map<JoinField, Object> getRelatedSSRefValuesToQuery() throws DataAccessException, MissingMetaObjectException {
		Map<JoinField, Object> refValueMap = new HashMap<>();
		// Fetch SSFields
		RecordMutation mutation = getNotNullMutation();
		for(Map.Entry<JoinField, Object> entry : mutation.getSSFieldsMap().entrySet()) {
			FormJoinField formJoinField = (FormJoinField)entry.getKey();
			Object val = entry.getValue();
			if(!(val instanceof RecordImpl) && val != CPAConstants.NULL_VALUE) {
				refValueMap.put(formJoinField, val);
			}
		}
		return refValueMap;
	}
	
	/**
	 * Gathers the raw key values (not Record objects) from pending SET, ADD and REMOVE
	 * multi-select changes, keyed by join field. SET and ADD each put a fresh set for their field.
	 * REMOVE values are merged into the existing set through computeIfAbsent.
	 */
	public Map<JoinField, Set<Object>> getRelatedMSRefValuesToQuery() {
		Map<JoinField, Set<Object>> refValuesMap = new HashMap<>();
		RecordMutation mutation = getNotNullMutation();
		for(JoinField joinField : mutation.getMSFieldsMap(RecordMutation.OperationType.SET).keySet()) {
			Set<Object> refValues = new HashSet<>();
			FormJoinField formJoinField = (FormJoinField)joinField;
			refValuesMap.put(formJoinField, refValues);
			Iterator<Object> iter = mutation.getNotNullableMSFieldValues(RecordMutation.OperationType.SET, joinField);
			while(iter.hasNext()) {
				Object val = iter.next();
				if(!(val instanceof RecordImpl)) {
					refValues.add(val);
				}
			}
		}
		for(JoinField joinField : mutation.getMSFieldsMap(RecordMutation.OperationType.ADD).keySet()) {
			Set<Object> refValues = new HashSet<>();
			FormJoinField formJoinField = (FormJoinField)joinField;
			refValuesMap.put(formJoinField, refValues);
			Iterator<Object> iter = mutation.getNotNullableMSFieldValues(RecordMutation.OperationType.ADD, joinField);
			while(iter.hasNext()) {
				Object val = iter.next();
				if(!(val instanceof RecordImpl)) {
					refValues.add(val);
				}
			}
		}
		for(JoinField joinField : mutation.getMSFieldsMap(RecordMutation.OperationType.REMOVE).keySet()) {
			FormJoinField formConnectionField = (FormJoinField)joinField;
			Set<Object> refValues = refValuesMap.computeIfAbsent(formConnectionField, k -> new HashSet<>());
			Iterator<Object> iter =  mutation.getNotNullableMSFieldValues(RecordMutation.OperationType.REMOVE, joinField);
			while(iter.hasNext()) {
				Object val = iter.next();
				if(!(val instanceof RecordImpl)) {
					refValues.add(val);
				}
			}
		}
		return refValuesMap;
	}

	/**
	 * Mutated basic fields that are not composite components. A field whose metadata lookup fails
	 * is logged and left out.
	 */
	public Set<Long> mutatedTableFields() {
		Set<Long> basicFields = new HashSet<>();
		for(Long formCompId :getNotNullMutation().getBasicFields()) {
			try {
				ZCFormField  zcFormField = CPAImplUtil.MMB.getFormField(formCompId);
				if(!zcFormField.isCompositeComponent()) {
					basicFields.add(formCompId);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method getWritableBasicFields of the class RecordImpl", e);
			}
		}
		return basicFields;
	}
	
	/**
	 * Parent group ids of every mutated composite component; several components of one parent give
	 * a single id.
	 */
	public Set<Long> mutatedCompositeFields(){
		Set<Long> compFields = new HashSet<>();
		for(Long formCompId :getNotNullMutation().getBasicFields()) {
			try {
				ZCFormField  zcFormField = CPAImplUtil.MMB.getFormField(formCompId);
				if(zcFormField.isCompositeComponent()) {
					Long parentField = zcFormField.getParentGroupField().getFormComponentId();
					compFields.add(parentField);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method getCompositeFields of the class RecordImpl", e);
			}
		}
		return compFields;
	}
	
	/**
	 * Mutated components whose parent group equals parentField. An unmatched parent gives an empty
	 * set.
	 */
	public Set<Long> mutatedCompositeComps(Long parentField){
		Set<Long> compComps = new HashSet<>();
		for(Long formCompId :getNotNullMutation().getBasicFields()) {
			try {
				ZCFormField  zcFormField = CPAImplUtil.MMB.getFormField(formCompId);
				if(zcFormField.isCompositeComponent()) {
					Long compField = zcFormField.getParentGroupField().getFormComponentId();
					if(compField.equals(parentField)) {
						compComps.add(formCompId);
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method getCompositeComponents of the class RecordImpl", e);
			}
		}
		return compComps;
	}

	/**
	 * Pending single-select value of a related or link field; any other field throws the CPA
	 * IllegalArgumentException.
	 */
	public Object mutatedSSFieldValue(Long fieldId) throws DataAccessException, MissingMetaObjectException, com.zoho.creator.cpa.exception.IllegalArgumentException {
		ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(fieldId);
		JoinField joinField;
		if(zcFormField.isRelatedField()) {
			joinField = new FormJoinRelatedField(fieldId);
		}
		else if(zcFormField.isLinkField()) {
			joinField = new FormJoinLinkField(fieldId);
		}
		else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("field must be a related or link field");
		}
		return getNotNullMutation().getSSFieldValue(joinField);
	}
	
	/**
	 * Pending multi-select values of a related or link field for one operation type, read through
	 * getNotNullableMSFieldValues.
	 */
	public Iterator<Object> mutatedMSFieldValues(RecordMutation.OperationType operationType, Long fieldId) throws DataAccessException, MissingMetaObjectException, com.zoho.creator.cpa.exception.IllegalArgumentException {
		ZCFormField zcFormField = CPAImplUtil.MMB.getFormField(fieldId);
		JoinField joinField;
		if(zcFormField.isRelatedField()) {
			joinField = new FormJoinRelatedField(fieldId);
		}
		else if(zcFormField.isLinkField()) {
			joinField = new FormJoinLinkField(fieldId);
		}
		else {
			throw new com.zoho.creator.cpa.exception.IllegalArgumentException("field must be a related or link field");
		}
		return getNotNullMutation().getNotNullableMSFieldValues(operationType, joinField);
	}
	
	/**
	 * Groups mutated components by parent. For example, mutated components 11 and 12 of group 10
	 * give {10=[11, 12]}. Metadata failures are logged and the field is skipped.
	 */
	public Map<Long, Set<Long>> mutatedCompositeMap(){
		Map<Long, Set<Long>> compositeMap = new HashMap<>();
		for(Long formCompId :getNotNullMutation().getBasicFields()) {
			try {
				ZCFormField  zcFormField = CPAImplUtil.MMB.getFormField(formCompId);
				if(zcFormField.isCompositeComponent()) {
					Long parentField = zcFormField.getParentGroupField().getFormComponentId();
					Set<Long> children = compositeMap.get(parentField);
					if(children == null) {
						children = new HashSet<>();
						compositeMap.put(parentField, children);
					}
					children.add(formCompId);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method getCompositeMap of the class RecordImpl", e);
			}
		}
		return compositeMap;
	}
	/**
	 * Marks formula fields as mutated basic fields without touching their values, so the
	 * mutated-field views above include them.
	 */
	public void addFormulaFieldsIntoMutation(Set<Long> formCompIds) {
		RecordMutation mutation = getNotNullMutation();
		for(Long formCompId :formCompIds) {
			mutation.addBasicField(formCompId);
		}
	}
	/**
	 * Expects a Collection and returns each element's toString() in iteration order.
	 */
	@Override
	protected Object getValuesForChildRelation(Object values) {
		List<String> recLinkIds = new ArrayList<>();
		for(Object value :(Collection<?>) values){
			recLinkIds.add(value.toString());
		}
		return recLinkIds;
	}
	
	/**
	 * Builds comma-separated "field=value" pairs and skips composite parent fields. The NULL_VALUE
	 * sentinel is printed as null. The trailing comma is cut off, and an empty result gives null.
	 * For {101="a", 102=NULL_VALUE} the output is the two rendered ids followed by =a and =null. A
	 * metadata failure ends the loop but keeps the pairs built so far.
	 */
	protected String toStringValueMap(Map<Long, Object> map) {
		ToStringBuilderImpl toStrBuilder;
		try {
			// A failure to obtain the builder is rethrown as an unchecked RuntimeException.
			toStrBuilder = (ToStringBuilderImpl)CPAObjectProvider.getInstance().getToStringBuilderInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		StringBuilder builder = new StringBuilder();
		try {
			for(Map.Entry<Long, Object> entry :map.entrySet()) {
				ZCFormField  formField = CPAImplUtil.MMB.getFormField(entry.getKey());
				if(!formField.isCompositeField()) {
					builder.append(toStrBuilder.toStringFormFieldId(entry.getKey()));
					builder.append("=");
					Object valueObj = entry.getValue();
					if(valueObj.equals(CPAConstants.NULL_VALUE)) {
						valueObj = null;
					}
					builder.append(valueObj);
					builder.append(",");
				}
			}
		} catch (DataAccessException | MissingMetaObjectException e) {
			LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method splitValueMap of the class FormRecord", e);
		}
		if(builder.length() == 0) {
			return null;
		}
		return builder.substring(0, builder.length() - 1);
	}
}
