/*
 * Serves as the record type for form-backed record stores: it maps field names and component
 * fields to form component ids through metaCacheHolder, then routes each read or write by field
 * kind (related, link, multi-user, array, composite, record status, record type or basic). Reads
 * combine stored values with any pending RecordMutation, and related values are turned into the
 * referenced record's master key. Each write is checked by the record set's FormRecordValidator,
 * cleaned by the write moderator's DataSanitizer, recorded in the mutation, and flagged on the
 * record set with setWriteOperations. Child-relationship reads are refused once the record set has
 * pending writes. The mutated* and get*RefValues methods near the end expose the pending changes,
 * grouped by field kind.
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
import com.zoho.creator.cpa.sanitizer.DataSanitizer;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.MultiValueMutation;
import com.zoho.creator.cpaimpl.tmodel.impl.ds.mutations.SetMutation;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.cpaimpl.validator.RecordContext;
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

/**
 * Relies on state it inherits rather than declares: recordSet, recordStore, metaCacheHolder,
 * mutation and valueMap. Field ids used throughout are form component ids.
 */
public class FormRecord extends RecordImpl {
	private static final Logger LOGGER = Logger.getLogger(FormRecord.class.getName());
	
	/**
	 * Starts as WEB_RECORD and changes only when setValue writes a record-type field. It is then
	 * fed into the RecordContext used to validate every later setValue call.
	 */
	private CPAEnums.RecordType recordType = CPAEnums.RecordType.WEB_RECORD;
	
	public FormRecord(RecordSetImpl recordSet, FormRecordStore formRecordStore, boolean isNewRecord) {
		super(recordSet, formRecordStore, isNewRecord);
	}

	/**
	 * Looks up the id of the form's RECORD_LINK_ID system field, reads that field's value through
	 * getValue, and asks the record set for the comment count stored under it.
	 */
	public Integer getCommentCount() throws Exception {
		Long recLinkIdFFId = metaCacheHolder.getFormField(recordStore.getId(), CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
		return recordSet.getCommentCountForRecLinkId((Long) getValue(recLinkIdFFId));
	}
	
	@Override
	public Object get(ComponentField componentField) throws Exception {
		// Fields reached through a relationship path cannot be read or written on a single record,
		// so every public accessor here rejects them first.
		if (componentField.getRelationshipPath() != null) {
			throw new LimitationException(LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET, Map.of("componentField", componentField));
		}
		if (componentField instanceof FormField) {
			// A subfield of a compound field is resolved by the parent field name and the subfield
			// name together, and its value is stored under the subfield's own component id.
			if ((componentField instanceof CompoundSubField)) {
				ZCFormField subField = metaCacheHolder.getFormField(recordStore.getId(), ((CompoundSubField)componentField).getParentFieldName(), componentField.getFieldName());
				return getValue(subField.getFormComponentId());
			} else if (CPAUtil.isChildRelationShipName(componentField.getFieldName())) {
				// Preconditions throws IllegalArgumentException here. Child rows are read from
				// what is already stored, so they would not reflect pending writes in the same
				// record set.
				Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
				// A child-relationship name refers to a related field in another form that points
				// at this form. That field's form becomes the store to query, and the join runs
				// over the field's component id.
				ZCFormField childFormRelField = CPAImplUtil.getFormFieldForChildRelationShip(recordStore.getId(), componentField.getFieldName());
				RecordStore refRecordStore = new FormRecordStore(childFormRelField.getFormId());
				FormJoinRelatedField joinRelatedField = new FormJoinRelatedField(childFormRelField.getFormComponentId());
				return getExistingMSChildRelValues(refRecordStore, joinRelatedField);
			}
			// Any other form field is read through getValue, which picks the right kind-specific
			// reader.
			ZCFormField zcFormField = metaCacheHolder.getFormField(recordStore.getId(), componentField.getFieldName());
			return getValue(zcFormField.getFormComponentId());
		} else {
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] { "FormRecord" });			
		}
	}

	@Override
	public Object getFormattedValue(ComponentField componentField) throws Exception {
		if (componentField.getRelationshipPath() != null) {
			throw new LimitationException(LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET, Map.of("componentField", componentField));
		}
		if (componentField instanceof FormField) {
			if ((componentField instanceof CompoundSubField)) {
				ZCFormField subField = metaCacheHolder.getFormField(recordStore.getId(), ((CompoundSubField)componentField).getParentFieldName(), componentField.getFieldName());
				// The formatter gets the resolved value together with the field metadata, so the
				// result depends on both the field type and the stored value.
				return recordSet.getDataFormatter().getFormattedValue(getValue(subField.getFormComponentId()), subField);
			} else if (CPAUtil.isChildRelationShipName(componentField.getFieldName())) {
				Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
				// Calls get again, which repeats the relationship-path and write-operation checks,
				// and then turns each child value into a string.
				return getValuesForChildRelation(get(componentField));
			}
			ZCFormField zcFormField = metaCacheHolder.getFormField(recordStore.getId(), componentField.getFieldName());
			return recordSet.getDataFormatter().getFormattedValue(getValue(zcFormField.getFormComponentId()), zcFormField);
		} else {
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] { "FormRecord" });
		}
	}

	@Override
	public Object getDisplayValue(ComponentField componentField) throws Exception {
		if (componentField.getRelationshipPath() != null) {
			throw new LimitationException(LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET, Map.of("componentField", componentField));
		}
		if (componentField instanceof FormField) {
			if ((componentField instanceof CompoundSubField)) {
				ZCFormField subField = metaCacheHolder.getFormField(recordStore.getId(), ((CompoundSubField)componentField).getParentFieldName(), componentField.getFieldName());
				// Unlike getFormattedValue, the display path passes the whole record to the
				// formatter rather than a resolved value.
				return recordSet.getDataFormatter().getDisplayValue(this, subField);
			} else if (CPAUtil.isChildRelationShipName(componentField.getFieldName())) {
				Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
				return getValuesForChildRelation(get(componentField));
			}
			ZCFormField zcFormField = metaCacheHolder.getFormField(recordStore.getId(), componentField.getFieldName());
			return recordSet.getDataFormatter().getDisplayValue(this, zcFormField);
		} else {
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] { "FormRecord" });
		}		
	}

	@Override
	public Iterator<Record> getRelatedRecords(ComponentField componentField, List<SortField> sortFields) throws Exception {
		if (componentField.getRelationshipPath() != null) {
			throw new LimitationException(LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET, Map.of("componentField", componentField));
		}
		if (componentField instanceof FormField) {
			if ((componentField instanceof CompoundSubField)) {
				// Compound subfields never hold references, so they cannot yield related records.
				throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] { "FormRecord" });
			} else if (CPAUtil.isChildRelationShipName(componentField.getFieldName())) {
				Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
				ZCFormField childFormRelField = CPAImplUtil.getFormFieldForChildRelationShip(recordStore.getId(), componentField.getFieldName());
				RecordStore refStorageComp = new FormRecordStore(childFormRelField.getFormId());
				// Child-relationship records come from the child form's store, joined on the
				// child's related field. Any sort fields are applied there.
				return getExistingMSChildRelatedRecords(refStorageComp, CPAImplUtil.getJoinField(childFormRelField), sortFields).iterator();
			}
			ZCFormField zcFormField = metaCacheHolder.getFormField(recordStore.getId(), componentField.getFieldName());
			// Plain fields have no related records and give an empty iterator. Array fields throw
			// instead, so callers learn the operation is unsupported for them.
			if ((!zcFormField.isRelatedField()) && (!zcFormField.isLinkField())) {
				if (ZCFormFieldUtil.isArrayField(zcFormField)) {
					throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("arrayField", componentField), new Object[] { "GetRelatedRecord/GetRelatedRecords" });
				}
				return Collections.emptyIterator();
			}
			JoinField field;
			// The join-field class decides which side of the join the field is read from: related
			// fields point to another form, while link fields point to a module.
			if (zcFormField.isRelatedField()) {
				field = new FormJoinRelatedField(zcFormField.getFormComponentId());
			} else {
				field = new FormJoinLinkField(zcFormField.getFormComponentId());
			}
			// Selection-type related fields return nothing here, even though they are related
			// fields.
			if (CPAImplUtil.isSelectionRelatedField(zcFormField)) {
				return Collections.emptyIterator();
			} else if ((zcFormField.isMultiSelectField()) || ((zcFormField.isLinkField()) && (zcFormField.isMultiSelectLinkField()))) {
				return getMSRelatedRecords(field, sortFields).iterator();
			} else {
				Record record = getSSRelatedRecord(field);
				if (record != null) {
					List<Record> records = new ArrayList<>();
					records.add(record);
					return records.iterator();
				}
				return Collections.emptyIterator();
			}
		} else {
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] { "FormRecord" });
		}
	}
	
	public CPAEnums.RecordType getRecordType() throws Exception {
		return this.recordType;
	}
	
	/**
	 * Resolves related records from a Relation value rather than a field name. Null relations and
	 * null field names are rejected before any lookup.
	 */
	public Iterator<Record> getRelatedRecords(Relation relation) throws Exception {
		if (relation == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[] { "Relation" });
		}
		String fieldName = relation.getFieldName();
		if (fieldName == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[] { "Field name" });
		}
		Long childRecordStoreId = relation.getChildRecordStoreId();
		// A FormRelation that names a child store must point at a related field in that store
		// whose referenced form is this record's store. Anything else is treated as an invalid
		// relation.
		if (((relation instanceof FormRelation)) && (childRecordStoreId != null)) {
			Preconditions.checkArgument(!recordSet.hasWriteOperations(), "RecordSet has write operations; so unable to do get operation for Child RelationShip");
			ZCFormField childFormRelField = metaCacheHolder.getFormField(childRecordStoreId, fieldName);
			if ((!childFormRelField.isRelatedField()) || (!Objects.equals(childFormRelField.getRefForm().getFormId(), recordStore.getId()))) {
				throw new DataValidationException("Invalid relation is given in getRelatedRecord. Given Relation : " + relation);
			}
			RecordStore refStorageComp = new FormRecordStore(childRecordStoreId);
			return getExistingMSChildRelatedRecords(refStorageComp, CPAImplUtil.getJoinField(childFormRelField), null).iterator();
		}
		// Child relationships are supported only for forms, so a module relation marked as a child
		// relationship is rejected.
		if (((relation instanceof ModuleRelation)) && (relation.isChildRelationship())) {
			throw new DataValidationException("Invalid relation is given in getRelatedRecord. Given Relation : " + relation);
		}
		// Every other relation is treated as a field on this record and goes to the name-based
		// overload with no sort fields.
		return getRelatedRecords(fieldName, null);
	}
	
	@Override
	public void set(ComponentField componentField, Object value) throws Exception {
		if (componentField.getRelationshipPath() != null) {
			throw new LimitationException(LimitationException.InternalErrorCode.RELATIONSHIP_PATH_UNSUPPORTED_IN_GET_SET, Map.of("componentField", componentField));
		}
		if (componentField instanceof FormField) {
			if ((componentField instanceof CompoundSubField)) {
				ZCFormField subField = metaCacheHolder.getFormField(recordStore.getId(), ((CompoundSubField)componentField).getParentFieldName(), componentField.getFieldName());
				setValue(subField.getFormComponentId(), value);
			} else {
				ZCFormField zcFormField = metaCacheHolder.getFormField(recordStore.getId(), componentField.getFieldName());
				setValue(zcFormField.getFormComponentId(), value);
			}
		} else {
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD, Map.of("componentField", componentField), new Object[] { "FormRecord" });
		}
	}
	
	@Override
	public void addValue(String fieldName, Object value) throws Exception {
		// A null index goes through to validation and to the multi-select add, meaning no position
		// was given.
		addValue(fieldName, value, null);
	}
	
	@Override
	public void removeValue(String fieldName, Object value) throws Exception {
		ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), fieldName);
		Long fieldId = zcFormField.getFormComponentId();
		recordSet.getFormRecordValidator().validateRemoveValue(recordStore.getId(), fieldId, value);
		DataSanitizer dataSanitizer = recordSet.getWriteModerator().getDataSanitizer();
		// The sanitizer works on lists for multi-value fields, so the single value is wrapped in a
		// one-element list and the first sanitized element is taken back out.
		Object sanitizedValue = ((List) dataSanitizer.validateAndSanitize(zcFormField, Collections.singletonList(value))).get(0);
		if (CPAImplUtil.isMultiSelectField(zcFormField)) {
			JoinField field;
			if (zcFormField.isRelatedField()) {
				field = new FormJoinRelatedField(fieldId);
			} else {
				field = new FormJoinLinkField(fieldId);
			}
			removeValueMSField(field, sanitizedValue);
		} else if (CPAImplUtil.isMultiUserField(zcFormField)) {
			removeValueMUField(fieldId, sanitizedValue);
		} else if (ZCFormFieldUtil.isArrayField(zcFormField)) {
			removeValueFromArrayField(fieldId, sanitizedValue);
		}
		recordSet.setWriteOperations();
	}
	
	public void addValue(String fieldName, Object value, int atIndex) throws Exception {
		addValue(fieldName, value, Integer.valueOf(atIndex));
	}
	
	public void moveValue(String fieldName, Object value, int toIndex) throws Exception {
		// Reordering applies only to multi-select fields. For other kinds the value is validated
		// and the record set is flagged, but no mutation is recorded.
		ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), fieldName);
		Long fieldId = zcFormField.getFormComponentId();
		recordSet.getFormRecordValidator().validateMoveValue(recordStore.getId(), fieldId, value, toIndex);
		DataSanitizer dataSanitizer = recordSet.getWriteModerator().getDataSanitizer();
		Object sanitizedValue = ((List) dataSanitizer.validateAndSanitize(zcFormField, Collections.singletonList(value))).get(0);
		if (CPAImplUtil.isMultiSelectField(zcFormField)) {
			JoinField field;
			// Unlike the add and remove paths, the join-field class here is chosen by
			// isMultiSelectField rather than isRelatedField.
			if (zcFormField.isMultiSelectField()) {
				field = new FormJoinRelatedField(fieldId);
			} else {
				field = new FormJoinLinkField(fieldId);
			}
			moveValueMSField(field, sanitizedValue, toIndex);
		}
		recordSet.setWriteOperations();
	}
	
	/**
	 * Validation receives atIndex first and may reject it. Only the multi-select branch uses the
	 * index; multi-user and array adds ignore it.
	 */
	private void addValue(String fieldName, Object value, Integer atIndex) throws Exception {
		ZCFormField zcFormField = metaCacheHolder.getFormField(getRecordStore().getId(), fieldName);
		Long fieldId = zcFormField.getFormComponentId();
		recordSet.getFormRecordValidator().validateAddValue(recordStore.getId(), fieldId, value, atIndex);
		DataSanitizer dataSanitizer = recordSet.getWriteModerator().getDataSanitizer();
		Object sanitizedValue = ((List) dataSanitizer.validateAndSanitize(zcFormField, Collections.singletonList(value))).get(0);
		if (CPAImplUtil.isMultiSelectField(zcFormField)) {
			JoinField field;
			if (zcFormField.isRelatedField()) {
				field = new FormJoinRelatedField(fieldId);
			} else {
				field = new FormJoinLinkField(fieldId);
			}
			addValueMSField(field, sanitizedValue, atIndex);
		} else if (CPAImplUtil.isMultiUserField(zcFormField)) {
			addValueMUField(fieldId, sanitizedValue);
		} else if (ZCFormFieldUtil.isArrayField(zcFormField)) {
			addValueToArrayField(fieldId, sanitizedValue);
		}
		recordSet.setWriteOperations();
	}

	@Override
	protected ComponentField getComponentField(Long fieldId) throws Exception {
		ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
		if (zcFormField.isCompositeComponent()) {
			return new CompoundSubField(zcFormField.getParentGroupField().getLabelName(), zcFormField.getLabelName());
		}
		return new FormField(zcFormField.getLabelName());
	}
	
	@Override
	protected ComponentField getComponentField(String fieldName) {
		return new FormField(fieldName);
	}

	@Override
	public Object getValue(Long fieldId) throws Exception {
		ZCFormField formField = metaCacheHolder.getFormField(fieldId);
		if (formField.isRelatedField()) {
			JoinField joinField = new FormJoinRelatedField(fieldId);
			if (formField.isSingleSelectField()) {
				// The "altered" readers return the pending mutated value when one exists, and
				// otherwise the stored value.
				return getAlteredSSRelatedValue(joinField);
			} else {
				return getAlteredMSRelatedValues(joinField);
			}
		} else if (formField.isLinkField()) {
			JoinField joinField= new FormJoinLinkField(fieldId);
			if (formField.isSingleSelectLinkField()) {
				return getAlteredSSRelatedValue(joinField);
			} else {
				return getAlteredMSRelatedValues(joinField);
			}
		} else if (ZCFormFieldUtil.isArrayField(formField)) {
			return getAlteredArrayFieldValues(formField.getFormComponentId());
		} else if (formField.isCompositeField()) {
			// A composite parent has no value of its own. Its parts are read one at a time through
			// their CompoundSubField ids.
			return null;
		} else if (CPAImplUtil.isMultiUserField(formField)) {
			// Multi-user values are read as a multi-select join keyed by the field's own component
			// id.
			return getMUFieldValues(new FormJoinRelatedField(formField.getFormComponentId()));
		} else if (CPAImplUtil.isRecordStatus(formField)) {
			return getAlteredRecordStatus(fieldId);
		} else if (CPAImplUtil.isRecordTypeField(formField)) {
			return getAlteredRecordType(fieldId);
		}		
		return getAlteredBasicValue(fieldId);
	}
	
	@Override
	protected Object getMasterKey(JoinField joinField) throws Exception {
		Long fieldId = joinField.getFieldId();
		ZCFormField formField = metaCacheHolder.getFormField(fieldId);
		RecordStore recordStore;
		FormFieldKey formFieldKey;
		if (formField.isRelatedField()) {
			// If the related field's target form is this record's own store, the field lives in
			// another form that points here. In that case the field's form is used and the key is
			// built from the label alone. Otherwise the target form is used, and the key also
			// carries this store's id.
			if (formField.getRefFormID().equals(this.recordStore.getId())) {
				recordStore = new FormRecordStore(formField.getFormId());
				formFieldKey = new FormFieldKey(formField.getLabelName());
			} else {
				recordStore = new FormRecordStore(formField.getRefFormID());
				formFieldKey = new FormFieldKey(this.recordStore.getId(), formField.getLabelName());
			}
		} else {
			// Link fields point into a module, so the module's store is queried, keyed by this
			// store and the field label.
			recordStore = new ModuleRecordStore(formField.getParentModuleId());
			formFieldKey = new FormFieldKey(this.recordStore.getId(), formField.getLabelName());
		}
		// If this record has no record set, a new QueryJoinAssistImpl is used. get(0) requires at
		// least one value field to be configured.
		List<ComponentField> refFields = (recordSet != null ? recordSet.getQueryJoinAssist() : new QueryJoinAssistImpl()).getValueFields(recordStore, formFieldKey);
		return get(refFields.get(0).getFieldName());
	}
	
	@Override
	public Object getSSRelatedValue(JoinField joinField) throws Exception {
		// A pending single-select change for this join field takes priority over the stored
		// reference.
		if ((mutation != null) && (mutation.isSingleSelectFieldMutated(joinField))) {
			return getMutatedSSRelatedValue(joinField);
		}
		return getExistingSSRelatedValue(joinField);
	}
	
	@Override
	protected Object getExistingSSRelatedValue(JoinField joinField) throws Exception {
		Long fieldId = joinField.getFieldId();
		// A Long stored value is the primary key of the referenced record. That record is loaded
		// through the record set and replaced by its master key, and if no record is found the
		// result is null. Any other stored value is returned unchanged.
		Object refTablePK = getSSFieldValue(joinField);
		if ((refTablePK instanceof Long)) {
			ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
			RecordStore refRecordStore;
			if (zcFormField.isRelatedField()) {
				refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
			} else {
				// Only related and link fields can hold a reference. Any other field reaching this
				// point is rejected.
				if (!zcFormField.isLinkField()) {
					throw new DataValidationException("Field must be either related or link field");
				}
				refRecordStore = new ModuleRecordStore(zcFormField.getParentModuleId());
			}
			Record record = this.recordSet.getRecordByKey(refRecordStore, (Long)refTablePK);
			if (record != null) {
				return ((RecordImpl)record).getMasterKey(joinField);
			}
			return null;
		}
		return refTablePK;
	}
	
	@Override
	protected List<Object> getExistingMSRelatedValues(JoinField joinField) throws Exception {
		Long fieldId = joinField.getFieldId();
		// With no stored keys, nothing is fetched and the result is an empty list.
		Iterator<Long> refTablePKs = getOrderedMSFieldValues(joinField);
		List<Object> refValues = new ArrayList<>();
		if (refTablePKs.hasNext()) {
			ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
			RecordStore refRecordStore = null;
			if (zcFormField.isRelatedField()) {
				refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
			} else if (zcFormField.isLinkField()) {
				refRecordStore = new ModuleRecordStore(zcFormField.getParentModuleId());
			}	
			List<Record> records = this.recordSet.getRecordsByKeys(refRecordStore, refTablePKs);
			// Selection multi-select values are re-sorted by the referenced form's sequence-number
			// field before their master keys are taken.
			if (CPAImplUtil.isSelectionMSField(zcFormField)) {
				List<Record> recordList = null;
				try {
					recordList = getOrderedSelectionMSFieldRecords(records, 
						zcFormField.getRefForm().getFormComponentByLabelName(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()).getFormComponentId());
				} catch (NullPointerException eNPE) {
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
				records = recordList;
			}
			// Each record's master key is added in the final order, so the output has one entry
			// per fetched record.
			for (Record record : records) {
				refValues.add(((RecordImpl)record).getMasterKey(joinField));
			}			
		}
		return refValues;
	}
	
	@Override
	protected Record getExistingSSRecord(JoinField joinField) throws Exception {
		// Uses the mutation-aware key, so a pending single-select change loads the newly chosen
		// record rather than the stored one.
		Long refTablePK = getAlteredSSFieldValue(joinField);
		if (refTablePK != null) {
			ZCFormField zcFormField = metaCacheHolder.getFormField(joinField.getFieldId());
			RecordStore refRecordStore = null;
			if (zcFormField.isRelatedField()) {
				refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
			} else if (zcFormField.isLinkField()) {
				refRecordStore = new ModuleRecordStore(zcFormField.getParentModuleId());
			}
			return this.recordSet.getRecordByKey(refRecordStore, refTablePK);
		}
		return null;
	}
	
	@Override
	protected List<Record> getExistingMSRecords(JoinField joinField) throws Exception {
		Iterator<Long> refTablePKs = getOrderedMSFieldValues(joinField);
		if (refTablePKs.hasNext()) {
			ZCFormField zcFormField = metaCacheHolder.getFormField(joinField.getFieldId());
			RecordStore refRecordStore = null;
			if (zcFormField.isRelatedField()) {
				refRecordStore = new FormRecordStore(zcFormField.getRefFormID());
			} else if (zcFormField.isLinkField()) {
				refRecordStore = new ModuleRecordStore(zcFormField.getParentModuleId());
			}
			List<Record> records = this.recordSet.getRecordsByKeys(refRecordStore, refTablePKs);
			// Lookup and subform values keep the order in which the record set returned them.
			// Other multi-select kinds are sorted by the referenced form's sequence number.
			if ((zcFormField.isLookupField()) || (zcFormField.isSubForm())) {
				return records;
			}
			return getOrderedSelectionMSFieldRecords(records,
				zcFormField.getRefForm().getFormComponentByLabelName(CPAEnums.SystemField.SEQUENCE_NUMBER.getLabelName()).getFormComponentId());
		}
		return Collections.emptyList();
	}
	
	/**
	 * Sorts a copy, so the caller's list is never reordered. An empty list yields a new empty
	 * list.
	 */
	private List<Record> getOrderedSelectionMSFieldRecords(List<Record> records, Long seqNoFormComp) {
		List<Record> recordList = new ArrayList();
		recordList.addAll(records);
		List<SortField> sortFields = new ArrayList();
		SortField seqNoField = SortField.getInstance(FormField.getInstance(seqNoFormComp), true);
		sortFields.add(seqNoField);
		if (recordList.size() != 0) {
			RecordImpl record = (RecordImpl)recordList.get(0);
			// Records from a fresh record set are returned unsorted, and only the first record's
			// set is checked.
			if (record.getRecordSet().isFreshRecordSet()) {
				return recordList;
			}
			Collections.sort(recordList, new RecordImpl.RelatedRecComp(sortFields));
		}
		return recordList;
	}
	 
	/**
	 * Reads a formula operand the same way as getValue, so references resolve to master keys.
	 */
	public Object getValueOfFormulaOperandFieldOld(Long formCompId) throws Exception {
		return getValue(formCompId);
	}
	
	/**
	 * Reads a formula operand as raw keys. A multi-select related field gives an array of
	 * referenced primary keys, or null when there are none, and a single-select related field
	 * gives its primary key. Any other field gives its basic value.
	 */
	public Object getValueOfFormulaOperandFieldNew(JoinField joinField) throws Exception {
		ZCFormField formField = metaCacheHolder.getFormField(joinField.getFieldId());
		if (formField.isRelatedField()) {
			if (formField.isMultiSelectField()) {
				// The multi-select join is rebuilt from the field metadata rather than taken from
				// the joinField argument.
				Iterator<Long> pks =  getMSFieldValues(CPAImplUtil.getJoinField(formField));
				if (!pks.hasNext()) {
					return null;
				}
				return IteratorUtils.toArray(pks);
			}
			Long pk = getAlteredSSFieldValue(joinField);
			return pk;
		}
		return getAlteredBasicValue(joinField.getFieldId());
	}
	
	public List<Object> getMUFieldValues(JoinField joinField) {
		// Copies the user ids into a new list. When there are none, the immutable
		// Collections.emptyList() is returned, so callers must not modify the result.
		Iterator<Long> userIds = getMSFieldValues(joinField);
		List<Object> userIdList = new ArrayList();
		if (!userIds.hasNext()) {
			return Collections.emptyList();
		}
		while (userIds.hasNext()) {
			Object userId = userIds.next();
			userIdList.add(userId);
		}
		return userIdList;
	}
	
	private Object getAlteredRecordStatus(Long formComponentId) {
		Object value = getBasicValue(formComponentId);
		// NULL_VALUE is a sentinel compared by identity and stands for an explicitly cleared
		// value, so it is reported as null.
		if (value == CPAConstants.NULL_VALUE) {
			return null;
		}
		return CPAImplUtil.getRecordStatusEnumForValue(value);
	}
	
	private Object getAlteredRecordType(Long formComponentId) {
		Object value = getBasicValue(formComponentId);
		if (value == CPAConstants.NULL_VALUE) {
			return null;
		}
		return CPAImplUtil.getRecordTypeEnumForValue(value);
	}

	@Override
	protected void setValue(Long fieldId, Object value) throws Exception {
		RecordContext recordContext = new RecordContext(getRecordType(), getRecordState());
		recordSet.getFormRecordValidator().validateSetValues(recordStore.getId(), fieldId, value, recordContext);
		ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
		DataSanitizer dataSanitizer = recordSet.getWriteModerator().getDataSanitizer();
		Object sanitizedValue = dataSanitizer.validateAndSanitize(zcFormField, value);
		recordSet.setWriteOperations();
		if (zcFormField.isRelatedField()) {
			FormJoinRelatedField formConnRelField = new FormJoinRelatedField(fieldId);
			if (zcFormField.isSingleSelectField()) {
				setValueSSField(formConnRelField, sanitizedValue);
			} else {
				// For multi-value fields the sanitizer returns a list, which replaces the field's
				// whole value.
				setValueMSField(formConnRelField, (List<Object>)sanitizedValue);
			}
		} else if (zcFormField.isLinkField()) {
			FormJoinLinkField formConnLinkField = new FormJoinLinkField(fieldId);
			if (zcFormField.isSingleSelectLinkField()) {
				setValueSSField(formConnLinkField, sanitizedValue);
			} else {
				setValueMSField(formConnLinkField, (List<Object>)sanitizedValue);
			}
		} else if (CPAImplUtil.isMultiUserField(zcFormField)) {
			setValueMUField(fieldId, (List<Object>)sanitizedValue);
		} else if (ZCFormFieldUtil.isArrayField(zcFormField)) {
			getNotNullMutation().setArrayField(fieldId, (List<Object>)sanitizedValue);
		} else {
			if (CPAImplUtil.isRecordTypeField(zcFormField)) {
				// Keeps the cached record type in step with the field, so the next RecordContext
				// validates against the new type.
				this.recordType = (CPAEnums.RecordType) sanitizedValue;
			}	
			setValueBasicField(fieldId, sanitizedValue);
		}
		
	}

	@Override
	public void setValueBasicField(Long fieldId, Object newValue) {
		if (isNewRecord()) {
			setBasicValue(fieldId, newValue);
			getNotNullMutation().addBasicField(fieldId);
		} else {
			if (newValue == null) {
				newValue = CPAConstants.NULL_VALUE;
			}
			Object oldValue = getBasicValue(fieldId);
			if ((oldValue == null) || (!oldValue.equals(newValue))) {
				setBasicValue(fieldId, newValue);
				getNotNullMutation().addBasicField(fieldId);
			}
		}
	}

	private void setValueMUField(Long fieldId, List<Object> values) {
		// Replaces the whole multi-user value with a SET mutation, which later adds and removes
		// then merge into.
		FormJoinRelatedField formConnRelField = new FormJoinRelatedField(fieldId);
		getNotNullMutation().setMUField(formConnRelField, values);
	}

	/**
	 * Merges an added user into the pending changes. A new record appends to its SET, or starts
	 * one holding just this value. An existing record appends to a pending SET; otherwise it first
	 * tries to cancel a pending REMOVE of the same value and records ADD only if there was none.
	 * Example: remove(u1) then add(u1) on a saved record leaves no pending change for u1.
	 */
	private void addValueMUField(Long fieldId, Object value) throws Exception {
		FormJoinRelatedField joinField = new FormJoinRelatedField(fieldId);
		RecordMutation mutation = getNotNullMutation();
		if (isNewRecord()) {
			if (mutation.isOperationExistForMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.SET)) {
				mutation.addMutationToMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.SET, value);
			} else {
				List<Object> valueToSet = new ArrayList<>();
				valueToSet.add(value);
				mutation.setMUField(joinField, valueToSet);
			}
		} else {
			if (mutation.isOperationExistForMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.SET)) {
				mutation.addMutationToMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.SET, value);
			} else if (mutation.isOperationExistForMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.REMOVE)) {
				if (!mutation.removeMUFieldValue(CPAEnums.MultiValueFieldMutationType.REMOVE, joinField, value)) {
					mutation.addMutationToMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.ADD, value);					
				}
			} else {
				mutation.addMutationToMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.ADD, value);
			}
		}
	}
	
	/**
	 * Uses the same merge rules as multi-user adds. On a new record the value is appended straight
	 * onto the field's SET list.
	 */
	private void addValueToArrayField(Long fieldId, Object value) {
		RecordMutation mutation = getNotNullMutation();
		if (isNewRecord() == true) {
			mutation.getArrayFieldSetValues(fieldId).add(value);
		} else {
			if (mutation.isOperationExistForArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.SET)) {
				mutation.addMutationToArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.SET, value);
			} else if (mutation.isOperationExistForArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.REMOVE)) {
				if (!mutation.removeValueFromArrayField(CPAEnums.MultiValueFieldMutationType.REMOVE, fieldId, value)) {
					mutation.addMutationToArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.ADD, value);					
				}
			} else {
				mutation.addMutationToArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.ADD, value);
			}
		}
	}

	/**
	 * Cancels or records a removal. For a new record only a pending SET is edited, and with no SET
	 * nothing is recorded. For an existing record a SET is edited in place. Otherwise a pending
	 * ADD of the same value is cancelled, and REMOVE is recorded only when no such ADD existed.
	 */
	private void removeValueMUField(Long fieldId, Object value) throws Exception {
		FormJoinRelatedField joinField = new FormJoinRelatedField(fieldId);
		RecordMutation mutation = getNotNullMutation();
		if (isNewRecord()) {
			if (mutation.isOperationExistForMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.SET)) {
				mutation.removeMUFieldValue(CPAEnums.MultiValueFieldMutationType.SET, joinField, value);
			}
		} else {
			if (mutation.isOperationExistForMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.SET)) {
				mutation.removeMUFieldValue(CPAEnums.MultiValueFieldMutationType.SET, joinField, value);
			} else {
				if (mutation.isOperationExistForMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.ADD)) {
					if (!mutation.removeMUFieldValue(CPAEnums.MultiValueFieldMutationType.ADD, joinField, value)) {
						mutation.addMutationToMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.REMOVE, value);					
					}
				} else {
					mutation.addMutationToMSUserField(joinField, CPAEnums.MultiValueFieldMutationType.REMOVE, value);
				}
			}
		}
	}

	/**
	 * Uses the same removal merge rules as removeValueMUField, applied to the array-field
	 * mutation.
	 */
	private void removeValueFromArrayField(Long fieldId, Object value) {
		RecordMutation mutation = getNotNullMutation();
		if (isNewRecord() == true) {
			if (mutation.isOperationExistForArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.SET)) {
				mutation.removeValueFromArrayField(CPAEnums.MultiValueFieldMutationType.SET, fieldId, value);
			}
		} else {
			if (mutation.isOperationExistForArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.SET)) {
				mutation.removeValueFromArrayField(CPAEnums.MultiValueFieldMutationType.SET, fieldId, value);
			} else if (mutation.isOperationExistForArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.ADD)) {
				if (!mutation.removeValueFromArrayField(CPAEnums.MultiValueFieldMutationType.ADD, fieldId, value)) {
					mutation.addMutationToArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.REMOVE, value);					
				}
			} else {
				mutation.addMutationToArrayField(fieldId, CPAEnums.MultiValueFieldMutationType.REMOVE, value);
			}			
		}
	}
	
	/**
	 * Scans only mutated basic fields and keeps inline single-select values read from valueMap,
	 * cast to String. Null and NULL_VALUE entries are left out.
	 */
	public Map<Long, String> getInlineSingleSelectValues() throws Exception {
		Map<Long, String> selectionFieldMap = new HashMap<>();
		for (Long formCompId : getNotNullMutation().getBasicFieldsData()) {
			ZCFormField formField = metaCacheHolder.getFormField(formCompId);
			if (formField.isInlineSingleSelct()) {
				Object value = this.valueMap.get(formCompId);
				if (value != null && !value.equals(CPAConstants.NULL_VALUE)) {
					selectionFieldMap.put(formCompId, (String) value);
				}
			}
		}
		return selectionFieldMap;
	}

	@Override
	public Map<JoinField, Object> getRelatedSingleSelectRefValues() {
		Map<JoinField, Object> refValueMap = new HashMap<>();
		RecordMutation mutation = getNotNullMutation();
		for (Map.Entry<JoinField, Object> entry : mutation.getSSFieldsMap().entrySet()) {
			FormJoinField formJoinField = (FormJoinField)entry.getKey();
			Object val = entry.getValue();
			if (!(val instanceof RecordImpl)) {
				if (val == CPAConstants.NULL_VALUE) {
					continue;
				}
				refValueMap.put(formJoinField, val);
			}
		}
		return refValueMap;
	}
	
	@Override
	public Map<JoinField, Set<Object>> getRelatedMultiSelectRefValues() {
		// Every mutated multi-select join field gets an entry, even if its set ends up empty. A
		// duplicate value across mutations appears only once, because a HashSet is used.
		Map<JoinField, Set<Object>> joinFieldVsObjects = new HashMap<>();
		RecordMutation mutation = getNotNullMutation();
		Object value;
		for (Map.Entry<JoinField, List<MultiValueMutation<?>>> entry : mutation.getMSFieldMap().entrySet()) {
			JoinField joinField = entry.getKey();
			Set<Object> nonRecordObjects = joinFieldVsObjects.get(joinField);
			if (Objects.isNull(nonRecordObjects)) {
				nonRecordObjects = new HashSet<>();
				joinFieldVsObjects.put(joinField, nonRecordObjects);
			}
			for (MultiValueMutation<?> mutationData : entry.getValue()) {
				// A SetMutation holds a whole list, which is flattened after dropping RecordImpl
				// objects and NULL_VALUE. Any other mutation holds one value, which is kept unless
				// it is a RecordImpl.
				if (mutationData instanceof SetMutation) {
					for (Object val : ((List<Object>)mutationData.get())) {
						if (!(val instanceof RecordImpl) && !val.equals(CPAConstants.NULL_VALUE)) {
							nonRecordObjects.add(val);
						}
					}
					continue;
				}
				value=mutationData.get();
				if (!(value instanceof RecordImpl)) {
					nonRecordObjects.add(value);
				}
			}
		}
		return joinFieldVsObjects;
	}
	
	@Override
	public Set<Long> mutatedTableFields() {
		Set<Long> basicFields = new HashSet<>();
		for (Long formCompId : getNotNullMutation().getBasicFieldsData()) {
			try {
				ZCFormField zcFormField = metaCacheHolder.getFormField(formCompId);
				if (!zcFormField.isCompositeComponent()) {
					basicFields.add(formCompId);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method getWritableBasicFields of the class RecordImpl", e);
			}
		}
		return basicFields;
	}
	
	/**
	 * Maps each mutated composite component to its parent field's id. The set therefore names each
	 * composite with at least one changed part once.
	 */
	public Set<Long> mutatedCompositeFields() {
		Set<Long> compFields = new HashSet();
		for (Long formCompId : getNotNullMutation().getBasicFieldsData()) {
			try {
				ZCFormField zcFormField = metaCacheHolder.getFormField(formCompId);
				if (zcFormField.isCompositeComponent()) {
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
	 * Returns the mutated component ids whose parent field equals parentField. The result is empty
	 * when none match.
	 */
	public Set<Long> mutatedCompositeComps(Long parentField) {
		Set<Long> compComps = new HashSet();
		for (Long formCompId : getNotNullMutation().getBasicFieldsData()) {
			try {
				ZCFormField zcFormField = metaCacheHolder.getFormField(formCompId);
				if (zcFormField.isCompositeComponent()) {
					Long compField = zcFormField.getParentGroupField().getFormComponentId();
					if (compField.equals(parentField)) {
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
	 * Groups mutated composite components under their parent id. Example: if components 11 and 12
	 * of parent 10 changed, the result is {10=[11, 12]}.
	 */
	public Map<Long, Set<Long>> mutatedCompositeMap() {
		Map<Long, Set<Long>> compositeMap = new HashMap();
		for (Long formCompId : getNotNullMutation().getBasicFieldsData()) {
			try {
				ZCFormField zcFormField = metaCacheHolder.getFormField(formCompId);
				if (zcFormField.isCompositeComponent()) {
					Long parentField = zcFormField.getParentGroupField().getFormComponentId();
					Set<Long> children = compositeMap.computeIfAbsent(parentField, k -> new HashSet());
					children.add(formCompId);
				}
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method getCompositeMap of the class RecordImpl", e);
			}
		}
		return compositeMap;
	}
	
	public Set<Long> getCalcFieldsToUpdate() {
		return getNotNullMutation().getCalcFieldsToUpdate();
	}
	
	/**
	 * Adds each given id to the mutation's set of calculated fields to update. An empty set adds
	 * nothing.
	 */
	public void addCalcFieldsToUpdateIntoMutation(Set<Long> formCompIds) {
		RecordMutation mutation = getNotNullMutation();
		for (Long formCompId : formCompIds) {
			mutation.addCalcFieldsToUpdate(formCompId);
		}
	}

	@Override
	protected Object getValuesForChildRelation(Object values) {
		List<String> recLinkIds = new ArrayList<>();
		for (Object value : (Collection<Object>)values) {
			recLinkIds.add(value.toString());
		}
		return recLinkIds;
	}
	
	@Override
	protected String toStringValueMap(Map<Long, Object> map) {
		ToStringBuilderImpl toStrBuilder;
		try {
			toStrBuilder = (ToStringBuilderImpl)CPAObjectProvider.getInstance().getToStringBuilderInstance();
		} catch (Exception e) {
			// A failure to get the builder is rethrown unchecked as CPARuntimeException with no
			// other context.
			throw new CPARuntimeException(e, CPARuntimeException.InternalErrorCode.CPA_RUNTIME_EXCEPTION, new Object[0]);
		}
		StringBuilder builder = new StringBuilder();
		try {
			for (Map.Entry<Long, Object> entry : map.entrySet()) {
				ZCFormField formField = metaCacheHolder.getFormField(entry.getKey());
				if (!formField.isCompositeField()) {
					builder.append(toStrBuilder.toStringFormFieldId(entry.getKey()));
					builder.append("=");
					Object valueObj = entry.getValue();
					if (valueObj.equals(CPAConstants.NULL_VALUE)) {
						valueObj = null;
					}
					builder.append(valueObj);
					builder.append(",");
				}
			}
		} catch (Exception e) {
			// A metadata failure stops the loop, so the output holds only the pairs built before
			// it.
			LOGGER.log(Level.SEVERE, "Exception while getting Meta in the method splitValueMap of the class FormRecord", e);
		}
		// Returns null when nothing was appended. Otherwise the trailing comma is cut, giving for
		// example "a=1,b=null".
		if (builder.length() == 0) {
			return null;
		}
		return builder.substring(0, builder.length() - 1);
	}	
}
