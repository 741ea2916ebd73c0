/*
 * Checks arguments, record states and field metadata before record writes, field-option fetches,
 * encryption jobs, field computation jobs and record cursors run, and reports the first broken
 * rule by throwing DataValidationException, LimitationException, EARException, CursorException or
 * FieldComputationJobException. Callers reach it through the one eagerly built instance returned
 * by getInstance; the instance keeps no state between calls, so its checks can run in any order.
 * Most methods load form or field metadata through CPAImplUtil.MMB or ZCFormFieldUtil, compare it
 * with the input and simply return when every rule passes. The field-option validators send each
 * FieldParams subtype through its own set of rules and pass options digests to private digest
 * checks, while validateMickeyCriteriaField walks a relationship path through
 * validateComponentField.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.assist.AccessToken;
import com.zoho.creator.cpa.exception.CursorException;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.FieldComputationJobException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormRelation;
import com.zoho.creator.cpa.field.ModuleField;
import com.zoho.creator.cpa.field.ModuleRelation;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.fieldcomputationjob.FieldComputationJobParams;
import com.zoho.creator.cpa.fieldcomputationjob.listener.FieldComputationJobListener;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyMeta;
import com.zoho.creator.cpa.params.EARInputParams;
import com.zoho.creator.cpa.params.QueryParams;
import com.zoho.creator.cpa.params.fieldoptions.DistinctValueParams;
import com.zoho.creator.cpa.params.fieldoptions.FieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FilterLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FilterSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.FormSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.KanbanLookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.KanbanSelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.LookupFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.SelectionFieldParams;
import com.zoho.creator.cpa.params.fieldoptions.UserFieldParams;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.AllOptionsDigest;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODNoSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODStartsAndContainsSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.LODWithSearch;
import com.zoho.creator.cpaimpl.tmodel.fieldoptions.digest.OptionsDigest;
import com.zoho.creator.cpaimpl.tmodel.impl.FormRecord;
import com.zoho.creator.cpaimpl.tmodel.impl.RecordImpl;
import com.zoho.creator.cpamock.fieldparams.MockedFieldParams;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.instance.ZCFileUploadField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.instance.ZCImageField;
import com.zoho.creator.metaobject.keyconstraint.KeyType;
import com.zoho.creator.metaobject.module.ZCModule;
import com.zoho.creator.metaobject.module.ZCModuleField;
import com.zoho.creator.metaobject.module.ZCModulesParser;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class CPAValidator {
	private static final Logger LOGGER = Logger.getLogger(CPAValidator.class.getName());

	
	/**
	 * Created eagerly when the class loads, so getInstance never returns null and needs no
	 * locking; the private constructor keeps this the only instance.
	 */
	private static CPAValidator cpaValidator = new CPAValidator();
	
	private CPAValidator() {
	}
	
	public static CPAValidator getInstance() {
		return cpaValidator;
	}

	/**
	 * Wraps the form id in a FormRecordStore so the relationship-path and end-field checks in
	 * validateComponentField start from that form.
	 */
	public void validateMickeyCriteriaField(FormField formField, Long formId) throws Exception {
		validateComponentField(new FormRecordStore(formId), formField);
	}
	
	/**
	 * Any field that CPAImplUtil.isNonDisplayField accepts is rejected with a LimitationException;
	 * every other field passes without further checks.
	 */
	public void validateDisplayField(ZCFormField displayField) throws LimitationException {
		if(CPAImplUtil.isNonDisplayField(displayField)) {
			throw new LimitationException("Multi Select Field/Composite Parent Field/Encrypted can not be a part of Display Field");
		}
	}

	/**
	 * A record may be added only while its state is neither EXISTING nor DELETED, and only when it
	 * belongs to the given store itself, not to a related store.
	 */
	public void validateAddRecord(RecordStore recordStore, RecordImpl rec) throws Exception {
		
		if(rec == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Record"});
		}
		
		// The state check runs before the store check, so an existing or deleted record reports
		// its state error even when its store also differs.
		switch (rec.getRecordState()) {		
			case EXISTING:
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"AddRecord Operation should not be invoked on an existing Record. Given Record:" + rec});
			case DELETED:
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"AddRecord Operation should not be invoked on a deleted Record. Given Record:" + rec});
			default:
				// Relies on RecordStore.equals, so a record built for a different store, including
				// a related one, is rejected here even if its fields match.
				if(!recordStore.equals(rec.getRecordStore())) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Only the record of base recordStore should be added using addRecord method of RecordSet interface; In order to add the record of related recordStore(s), use either set or addValue method of Record interface with value as Record object or Ref Component. Given Record:" + rec});
				}
				// Only FormRecord instances carry a record type, so module records never reach the
				// restored-record check.
				if(rec instanceof FormRecord && ((FormRecord)rec).getRecordType() == CPAEnums.RecordType.AUDIT_TRAIL_RESTORED_RECORD) {
					validateAuditTrailRestoredRecord(recordStore, rec);
				}
		}
	}

	/**
	 * A record restored from the audit trail must already carry every value the system would
	 * normally generate, because these fields are not computed again on insert. Checks run in a
	 * fixed order (record link id, auto-number, formula, barcode, Zia), and the first missing
	 * value throws FIELD_NOT_SET_FOR_RESTORED_RECORD with that field's id in errorInfo.
	 */
	public void validateAuditTrailRestoredRecord(RecordStore recordStore, RecordImpl record) throws Exception {
		ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(recordStore.getId());
		// The record link id is read by its label name, but the error needs the field id, so the
		// id is looked up from the form only once the value is found missing.
		Object value = record.get(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName());
		if(value == null) {
			Long recordLinkIdFieldId = zcForm.getFormComponentByLabelName(CPAEnums.SystemField.RECORD_LINK_ID.getLabelName()).getFormComponentId();
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"fieldId", recordLinkIdFieldId});
			throw new DataValidationException(DataValidationException.InternalErrorCode.FIELD_NOT_SET_FOR_RESTORED_RECORD, new Object[] {"Record Link Id", errorInfo});
		}
		
		Iterator<ZCFormField> autoNumberFields = zcForm.getAutoNumberFields();
		while(autoNumberFields.hasNext()) {
			ZCFormField autoNumField = autoNumberFields.next();
			String autoNumFieldName = autoNumField.getLabelName();
			
			// Auto-number values are read by label name, while the formula, barcode and Zia checks
			// below read basic values by component id.
			value = record.get(autoNumFieldName);
			if(value == null) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"fieldId", autoNumField.getFormComponentId()});
				throw new DataValidationException(DataValidationException.InternalErrorCode.FIELD_NOT_SET_FOR_RESTORED_RECORD, new Object[] {"Auto Number", errorInfo});
			}
		}
		
		List<Long> formulaFieldIds = zcForm.getFormulaComponentIds();
		for(Long formulaFieldId : formulaFieldIds) {
			if(record.getBasicValue(formulaFieldId) == null) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"fieldId", formulaFieldId});
				throw new DataValidationException(DataValidationException.InternalErrorCode.FIELD_NOT_SET_FOR_RESTORED_RECORD, new Object[] {"Formula", errorInfo});
			}
		}
		
		Set<Long> barcodeFieldIds = ZCFormUtil.getBarcodeComponentIds(zcForm);
		for(Long barcodeFieldId : barcodeFieldIds) {
			if(record.getBasicValue(barcodeFieldId) == null) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"fieldId", barcodeFieldId});
				throw new DataValidationException(DataValidationException.InternalErrorCode.FIELD_NOT_SET_FOR_RESTORED_RECORD, new Object[] {"Barcode", errorInfo});
			}
		}
		
		//Zia fields are also compulsory
		List<Long> ziaFields = zcForm.getZiaComponentIds();
		for(Long ziaFieldId : ziaFields) {
			if(record.getBasicValue(ziaFieldId) == null) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"fieldId", ziaFieldId});
				throw new DataValidationException(DataValidationException.InternalErrorCode.FIELD_NOT_SET_FOR_RESTORED_RECORD, new Object[] {"Zia", errorInfo});
			}
		}
	}
	
	/**
	 * Only an EXISTING record that has a primary key and is not already marked for deletion may be
	 * updated. NEW and DELETED records are rejected, and any other state leaves the switch without
	 * a check.
	 */
	public void validateUpdateRecord(RecordImpl rec) throws Exception {
		if(rec == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Record"});
		}
		
		switch (rec.getRecordState()) {
			case EXISTING:
				if(rec.getPKValueAsLong() == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"UpdateRecord Operation should not be invoked on a Record which was not present. Given Record:" + rec});
				}
				// A record already queued for DELETE cannot also be queued for UPDATE;
				// validateDeleteRecord applies the mirror rule.
				if(rec.getWriteOperation().equals(CPAEnums.WriteOperation.DELETE)) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"UpdateRecord Operation should not be invoked on a Record to be deleted. Given Record:" + rec});
				}
				break;
			case NEW:
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"UpdateRecord Operation should not be invoked on a new Record. Given Record:" + rec});
			case DELETED:
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"UpdateRecord Operation should not be invoked on a deleted Record. Given Record:" + rec});
		}
	}

	/**
	 * Accepts only an EXISTING record with a primary key that is not queued for UPDATE and that
	 * belongs to the given store; the state is checked first, so a new or deleted record is
	 * reported for its state before any store mismatch.
	 */
	public void validateDeleteRecord(RecordStore recordStore, RecordImpl rec) throws Exception {
		
		if(rec == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Record"});
		}
		
		switch (rec.getRecordState()) {
			case EXISTING:
				if(rec.getPKValueAsLong() == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"DeleteRecord Operation should not be invoked on a Record which was not present. Given Record:" + rec});
				}
				if(rec.getWriteOperation().equals(CPAEnums.WriteOperation.UPDATE)) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"DeleteRecord Operation should not be invoked on a Record to be updated. Given Record:" + rec});
				}
				break;
			case NEW:
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"DeleteRecord Operation should not be invoked on a new Record. Given Record:" + rec});
			case DELETED:
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"DeleteRecord Operation should not be invoked on a already deleted Record. Given Record:" + rec});
		}
		// Reached only when the switch did not throw, so for a valid state this is the last rule:
		// related-store records are removed through the parent record, not through deleteRecord.
		if(!recordStore.equals(rec.getRecordStore())) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Only the record of base record Store should be deleted using deleteRecord method; In order to delete the record of related recordStore, use either set or removeValue method. Given Record:" + rec});
		}
	}    
	
	/**
	 * Guards a record being set or added as a related record: an existing record queued for
	 * deletion or a deleted record is rejected, while NEW records and other states pass. The
	 * record must not be null, because its state is read at once.
	 */
	public void validateNestedRelatedRecord(RecordImpl rec) throws Exception {
		switch (rec.getRecordState()) {
			case EXISTING:
				if(rec.getWriteOperation().equals(CPAEnums.WriteOperation.DELETE)) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Record to be deleted can not be set/add as related record. Given Record:" + rec});
				}
				break;
			case DELETED:
				throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Deleted record can not be set/add as related record. Given Record:" + rec});
		}
	}

	/**
	 * Loads the field metadata by component id; the field must be related and must not be a sub
	 * form, and both errors carry the form id and the component id.
	 */
	public void validateRelatedFilterOptions(Long formCompId) throws Exception {
		ZCFormField formField = (ZCFormField)CPAImplUtil.MMB.getFormField(formCompId);
		if(!formField.isRelatedField()) {
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formField.getFormId(), "formCompId", formCompId});
			throw new DataValidationException("Only Related Field (except Sub Form Field) is allowed in getRelatedFilterOptions", errorInfo);
		}
		if(formField.isSubForm()) {
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formField.getFormId(), "formCompId", formCompId});
			throw new DataValidationException("Sub Form Field is not allowed in getRelatedFilterOptions", errorInfo);
		}
		
		return;
	}

	/**
	 * Only null is checked here; any non-null condition object and any condition name, empty ones
	 * included, pass.
	 */
	public void validateFilteringCondition(String conditionName, Object condition) throws Exception {
		if(conditionName == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Condition Name"});
		}
		if(condition == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Condition"});
		}
	}
	
	/**
	 * A null range means no limit and passes; otherwise at most 1000 objects are allowed, so 1000
	 * passes and 1001 throws MAX_LIMIT_EXCEEDED with the given count and the cap.
	 */
	public void validateRange(Range range) throws LimitationException {
		if(range != null && range.getNumberOfObjects() > 1000) {
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] {"Number of objects in Range", range.getNumberOfObjects(), 1000});
		}
	}
	
	/**
	 * Confirms that the field is already encrypted; the message carries the component id so the
	 * caller can tell which field failed.
	 */
	public void validateEARField(ZCFormField formField) throws EARException {
		if(!formField.isEncrypted()) {
			throw new EARException("Given field is not a EAR field. Given FormCompID :" + formField.getFormComponentId());
		}
	}
	
	/**
	 * Checks a batch of fields before encryption starts. The form id must be non-null and the list
	 * non-empty (a null list throws NullPointerException at isEmpty), and the application must not
	 * already be in the encrypting status. Each field is then checked in list order and the first
	 * failure throws.
	 */
	public void validateEncryptableField(Long formId, List<ZCFormField> formFields) throws Exception {
		if(formId == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Form ID"});
		}
		if(formFields.isEmpty()) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Form Components to Encrypt"});
		}
		
		ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(formId);
		ZCApplication zcApp = zcForm.getApplicationMeta();
		// The application status is compared by its int value against the encrypting status, so a
		// form whose application is mid-way through encryption or decryption blocks every new
		// request.
		if(zcApp.getWebApplicationEntity().getStatus().intValue() == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()) {
			throw new EARException("The Application is already locked for Encryption/Decryption. Application Id :" + zcApp.getApplicationId());
		}
		
		// Key constraint metadata is read from the form's table name, and the ids of fields
		// covered by any UNIQUE_KEY or INDEX key are gathered into one set, so each field below
		// needs only a single contains lookup.
		KCFormMeta kcFormMeta = new KCFormMeta(zcForm.getTableName());
		KCKeyConstraintMeta kcKeyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
		Set<Long> indexedFieldIds = new HashSet<>();
		Iterator<KCKeyMeta> kcKeyMetaIterator = kcKeyConstraintMeta.getKeys();
		while(kcKeyMetaIterator.hasNext()) {
			KCKeyMeta kcKeyMeta = kcKeyMetaIterator.next();
			// Keys of any other type are skipped, so a field used only in those keys may still be
			// encrypted.
			if(KeyType.UNIQUE_KEY.equals(kcKeyMeta.getType()) || KeyType.INDEX.equals(kcKeyMeta.getType())) {
				indexedFieldIds.addAll(kcKeyMeta.getFieldIds());
			}
		}
		
		// Order per field: it must belong to this form, not be encrypted yet, have a supported
		// component type, have a column data type that matches its component type, and not be in a
		// unique or index key.
		for(ZCFormField formField : formFields) {
			if(!formField.getFormId().equals(formId)) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formId, "formCompId", formField.getFormComponentId()});
				throw new DataValidationException("Given Form Component Id does not belong to the form", errorInfo);
			}
			if(formField.isEncrypted()) {
				throw new EARException("Already the given formComponent was encrypted. Given FormCompID :" + formField.getFormComponentId());
			}
			validateEARFieldType(formField);
			if(!CPAImplUtil.isValidFormComponentColumnType(formField)) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formId, "formCompId", formField.getFormComponentId()});
				throw new DataValidationException("Form component type  and form component column data type should be same", errorInfo);
			}
			if(indexedFieldIds.contains(formField.getFormComponentId())) {
				throw new EARException("Unique/Indexed column cannot be encrypted");
			}
		}
	}
	
	/**
	 * Mirror of validateEncryptableField for decryption: the same null, empty and application-lock
	 * checks, then each field must belong to the form, be currently encrypted and have a supported
	 * component type. Index membership and column type are not checked here.
	 */
	public void validateDecryptableField(Long formId, List<ZCFormField> formFields) throws Exception {
		if(formId == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Form ID"});
		}
		if(formFields.isEmpty()) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Form Components to Decrypt"});
		}
		
		ZCForm zcForm = (ZCForm)CPAImplUtil.MMB.getForm(formId);
		ZCApplication zcApp = zcForm.getApplicationMeta();
		if(zcApp.getWebApplicationEntity().getStatus().intValue() == DataModelConstants.WebApplicationStatus.APP_STATUS_ENCRYPTING.getIntValue()) {
			throw new EARException("The Application is already locked for Encryption/Decryption. Application Id :" + zcApp.getApplicationId());
		}
		
		for(ZCFormField formField : formFields) {
			if(!formField.getFormId().equals(formId)) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formId, "formCompId", formField.getFormComponentId()});
				throw new DataValidationException("Given Form Component Id does not belong to the form", errorInfo);
			}
			if(!formField.isEncrypted()) {
				throw new EARException("Already the given formComponent was decrypted. Given FormCompID :" + formField.getFormComponentId());
			}
			validateEARFieldType(formField);
		}
	}
	
	/**
	 * Only presence is checked: a non-null but empty list of component ids passes, and the ids are
	 * not matched against the form.
	 */
	public void validateEncryptionTaskInputValues(EARInputParams earInputParams) throws Exception {
		if(earInputParams.getFormId() == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Form ID"});
		}
		if(earInputParams.getFormCompIds() == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Form Component IDs"});
		}
		if(earInputParams.getLoginUserId() == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Login User ID"});
		}
	}
	
	/**
	 * Checks in this order: form id present and form metadata found, job type present, field id
	 * set non-empty with every id non-null, of the kind the job type needs and on the same form,
	 * then the optional listener class and the length of additional info. A null field id set
	 * throws NullPointerException at isEmpty.
	 */
	public void validateFieldComputationJobParams(FieldComputationJobParams fieldComputationJobParams) throws Exception {
		Long formId = fieldComputationJobParams.getFormId();
		CPAEnums.FieldComputationJobType fieldComputationJobType = fieldComputationJobParams.getFieldComputationJobType();
		Set<Long> fieldIds = fieldComputationJobParams.getFieldIds();
		String listenerClassName = fieldComputationJobParams.getListenerClassName();
		String additionalInfo = fieldComputationJobParams.getAdditionalInfo();
		if(formId == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Form Id for Field Computation Job" });
		} else {
			// The form is loaded only to prove it exists; a MissingMetaObjectException becomes
			// FORM_META_NOT_FOUND with the form id, and any other exception is rethrown unchanged.
			try {
				CPAImplUtil.MMB.getForm(formId);
			} catch (Exception e) {
				if(e instanceof MissingMetaObjectException) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.FORM_META_NOT_FOUND, ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formId}));
				}
				throw e;
			}
		}
		if(fieldComputationJobType == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "FieldComputationJobType for Field Computation Job" });
		}
		if(fieldIds.isEmpty()) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Field ids for Field Computation Job" });
		} else {
			for(Long fieldId : fieldIds) {
				if(fieldId == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_VALUE_IN_COLLECTION, new Object[] { "Field ids for Field Computation Job" });
				}
				ZCFormField zcFormField = ZCFormFieldUtil.getFormField(fieldId);
				boolean isValidFieldType;
				String expectedFieldType;
				// The job type decides which kind of field is expected: formula calculation needs
				// formula fields, and both barcode job types need barcode fields. Any other type
				// throws UNSUPPORTED_FIELD_COMPUTATION_JOB_TYPE while the first field id is
				// checked; the empty-set check above means this is always reached.
				switch(fieldComputationJobType) {
					case FORMULA_CALCULATION :
						isValidFieldType = ZCFormFieldUtil.isFormulaField(zcFormField);
						expectedFieldType = "Formula Field";
						break;
					case BARCODE_CALCULATION_AND_IMG_GENERATION : case BARCODE_IMAGE_GENERATION :
						isValidFieldType = ZCFormFieldUtil.isBarcodeField(zcFormField);
						expectedFieldType = "Barcode Field";
						break;
					default : 
						throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_FIELD_COMPUTATION_JOB_TYPE, new Object[] {fieldComputationJobType, "Field Computation Job"});						
				}
				if(!isValidFieldType) {
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formId, "fieldId", fieldId});
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, errorInfo, new Object[] {fieldComputationJobType, expectedFieldType});
				}
				// The type is checked before form membership, so a barcode field from another form
				// given to a formula job is reported as the wrong field type rather than as a
				// field missing from the form.
				if(!formId.equals(ZCFormFieldUtil.getFormId(zcFormField))) {
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formId, "fieldId", fieldId});
					throw new DataValidationException(DataValidationException.InternalErrorCode.FIELD_NOT_FOUND_IN_FORM, errorInfo);
				}
			}
		}
		
		// The listener class is loaded by name and an instance is created through its no-argument
		// constructor just to test it with instanceof. A missing class becomes CLASS_NOT_FOUND,
		// while a class without an accessible no-argument constructor, or one whose constructor
		// throws, fails with the reflection exception itself.
		if(listenerClassName != null) {
			Class<?> clazz;
			try {
				clazz = Class.forName(listenerClassName );
			} catch (ClassNotFoundException e) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.CLASS_NOT_FOUND, new Object[] { listenerClassName });
			}	
			if( ! (clazz.getDeclaredConstructor().newInstance() instanceof FieldComputationJobListener) ) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_INSTANCE_GIVEN, new Object[] {FieldComputationJobListener.class.getName(), "FieldComputationJobListener", listenerClassName});
			}
		}
		// Additional info is limited to 250 characters: 250 passes and 251 throws
		// ADDITIONAL_INFO_SIZE_EXCEEDED with the actual length and the cap.
		if(additionalInfo != null && additionalInfo.length() > 250) {
			throw new FieldComputationJobException(FieldComputationJobException.InternalErrorCode.ADDITIONAL_INFO_SIZE_EXCEEDED, new Object[] {Integer.valueOf(additionalInfo.length()), Integer.valueOf(250)});
		}
	}
	
	@Deprecated
	public void validateParamsForFieldOptions(FieldParams fieldParams, QueryParams queryParams) throws Exception {
		Long formCompId = fieldParams.getFormCompId();
		if(queryParams.getDataOrigin().equals(CPAEnums.DataOrigin.THIRD_PARTY)) {
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, new Object[] {queryParams.getDataOrigin() , "getFieldOptions()"});
		}
		
		if(formCompId == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "FieldParams Form Component ID"});
		}

		ZCFormField formField = (ZCFormField)CPAImplUtil.MMB.getFormField(formCompId);
		
		if(fieldParams instanceof SelectionFieldParams) {
			SelectionFieldParams selectionFieldParams = (SelectionFieldParams)fieldParams;
			if(!CPAImplUtil.isSelectionField(formField)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}),
						new Object[] {"SelectionFieldParams", "User Defined Single Select/Multi Select Fields" });
			}
			if(selectionFieldParams instanceof FormSelectionFieldParams) {
				// For FormSelectionFieldParams, fetching default options only cannot be combined
				// with a range or a search term, since both of those narrow a full option list.
				if( ((FormSelectionFieldParams) selectionFieldParams).canFetchDefaultOptionsOnly() && 
						(selectionFieldParams.getRange() != null || selectionFieldParams.getSearchTerm() != null) ) {
					throw new DataValidationException("Cannot specify range/searchTerm along fetchDefaultValuesOnly in FormSelectionFieldParams");
				}
			} else {
				throw new LimitationException("FieldParams other than FormSelectionFieldParams are not supported, Use UnifiedFieldOptions API");
			}
		} else if (fieldParams instanceof LookupFieldParams) {
			LookupFieldParams lookupFieldParams = (LookupFieldParams)fieldParams;
			if(!CPAImplUtil.canUseLookupFieldOptions(formCompId)) {
				throw new DataValidationException("Unable to use Lookup Field Options because of CPA restrictions");
			}
			if(lookupFieldParams.getDataFormatter() == null) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "LookupFieldParams DataFormatter"});
			}
			
			// Only form and filter lookup params are accepted on this path; other lookup subtypes
			// are told to move to the unified field-options API.
			if(!(lookupFieldParams instanceof FormLookupFieldParams) && !(lookupFieldParams instanceof FilterLookupFieldParams)) {
				throw new LimitationException("FieldParams other than FormLookupFieldParams and FilterLookupFieldParams are not supported, Use UnifiedFieldOptions API");
			}

			// Integration fields may use FilterLookupFieldParams but not FormLookupFieldParams
			// here.
			if(formField.isIntegrationField() && (lookupFieldParams instanceof FormLookupFieldParams)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}),
						new Object[] {"Integration Fields", "FormLookupFieldParams"});
			}
			
		} else {
			if(!(fieldParams instanceof UserFieldParams)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of FieldParams" , fieldParams });
			}

			if(!CPAImplUtil.isUserField(formField) ) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}),
						new Object[] {"getUnifiedUserFieldOptions", "User Field" });
			}			
		}
	}
	
	/**
	 * Checks for the phased limited-options and limited distinct-values calls. General rules run
	 * first: no third-party origin, a component id, no range (paging is driven by the options
	 * digest instead), a phase limit, and mocked params only in the CPA_UNITTEST context. The
	 * digest is validated next, before field metadata is loaded, and the params subtype then picks
	 * the field-specific rules.
	 */
	public void validateParamsForLimitedOptions(FieldParams fieldParams, CPAEnums.LimitedOptionsPhaseLimit ltdOptionsPhaseLimit, QueryParams queryParams) throws Exception {
		Long formCompId = fieldParams.getFormCompId();
		
		final String API_CALLED = "getLimitedFieldOptions()/getLimitedDistinctValues()";
		if(queryParams.getDataOrigin().equals(CPAEnums.DataOrigin.THIRD_PARTY)) {
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, new Object[] {queryParams.getDataOrigin() , API_CALLED});
		}
		
		if(formCompId == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "FieldParams Form Component ID"});
		}
		if(Objects.nonNull(fieldParams.getRange())) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] {"Range" });			
		}
		if(ltdOptionsPhaseLimit == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Limited options params"});
		}
		if(fieldParams instanceof MockedFieldParams && !CPAEnums.DataContext.CPA_UNITTEST.equals(queryParams.getDataContext())) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] { "Mocked Field params are allowed for test cases only"});
		}
		
		// A bad or exhausted digest fails here even if the field id itself is also invalid,
		// because the field is loaded only afterwards.
		validateLimitedOptionsDigest(fieldParams);
		
		ZCFormField formField = (ZCFormField)CPAImplUtil.MMB.getFormField(formCompId);
		if(fieldParams instanceof SelectionFieldParams) {
			SelectionFieldParams selectionFieldParams = (SelectionFieldParams)fieldParams;
			if(!CPAImplUtil.isSelectionField(formField)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}),
						new Object[] {"SelectionFieldParams", "User Defined Single Select/Multi Select Field" });
			}
			// A cache context is required for every selection params subtype on this path, Kanban
			// and filter params included.
			if(Objects.isNull(selectionFieldParams.getCacheContext())) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "SelectionFieldParams-cacheContext"});				
			}
			if(selectionFieldParams instanceof FormSelectionFieldParams) {
				FormSelectionFieldParams formSelFP = (FormSelectionFieldParams) selectionFieldParams;
				// Default-only fetches must keep the search term null and loadedOptionsCount at
				// its default of -1.
				if(formSelFP.canFetchDefaultOptionsOnly()) {
					if(formSelFP.getSearchTerm() != null) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Cannot specify searchTerm along fetchDefaultValuesOnly in FormSelectionFieldParams"});
					}
					if(formSelFP.getLoadedOptionsCount() != -1) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Cannot specify loadedOptionsCount along fetchDefaultValuesOnly in FormSelectionFieldParams"});
					}
				}
								
				int loadedOptionsCount = formSelFP.getLoadedOptionsCount();
				// -1 marks the initial fetch. Any other count needs the previous digest and no
				// search term, must be non-negative, and must stay below the combined limits of
				// both phases; for example, with phase limits of 50 and 100, a count of 149 passes
				// while 150 is rejected.
				if(loadedOptionsCount != -1) {
					// value other than initial fetch
					if(Objects.isNull(formSelFP.getPrevOptionsDigest())) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Loaded options count should not be given for Initial Fetch"});
					}
					if(Objects.nonNull(formSelFP.getSearchTerm())) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Search term should not be set when Loaded options count is given"});
					}
					// a given count must be non-negative and below the total options count of both phases
					if(loadedOptionsCount < 0 ) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.NEGATIVE_VALUE_IS_GIVEN, new Object[] {"Loaded options count", Integer.valueOf(loadedOptionsCount)});
					}
					
					int totalOptionsCount 
					= ltdOptionsPhaseLimit.getFirstPhaseLimit() + ltdOptionsPhaseLimit.getNextPhaseLimit();
					if(loadedOptionsCount >= totalOptionsCount) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Loaded options count should not be greater or equal to total options count : " + totalOptionsCount});
					}
				}
			} else if(selectionFieldParams instanceof KanbanSelectionFieldParams) {
				// Kanban selection params are not allowed on multi-select fields and need a view
				// id. inValues cannot be combined with a search term or notInValues, and each
				// value array is capped by its own CPAConstants limit.
				if(CPAImplUtil.isSelectionMSField(formField)) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}),
							new Object[] {"Multi Select", "KanbanSelectionFieldParams"});
				}
				
				KanbanSelectionFieldParams kanbanSelectionFP = (KanbanSelectionFieldParams) selectionFieldParams;
				if(kanbanSelectionFP.getViewID() == null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "KanbanSelectionFieldParams-viewId"});				
				}
				if(kanbanSelectionFP.getInValues() != null &&
						( kanbanSelectionFP.getSearchTerm() != null || kanbanSelectionFP.getNotInValues() != null ) ) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Cannot specify SearchTerm/NotInvalues[] along with inValues[] in KanbanSelectionFieldParams"});
				}
				if(kanbanSelectionFP.getNotInValues() != null && kanbanSelectionFP.getNotInValues().length > CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA) {
					throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] {"KanbanSelectionFieldParams NOT_IN criteria values",kanbanSelectionFP.getNotInValues().length, CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA});
				}
				if(kanbanSelectionFP.getInValues() != null && kanbanSelectionFP.getInValues().length > CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA) {
					throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] {"KanbanSelectionFieldParams IN criteria values",kanbanSelectionFP.getInValues().length, CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA});
				}
			} else if(selectionFieldParams instanceof FilterSelectionFieldParams) {
				// Filter selection params take no search term; SelectionFieldParams subtypes not
				// matched by these three branches pass with only the shared checks above.
				if(selectionFieldParams.getSearchTerm() != null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] {"FilterSelectionFieldParams-SearchTerm"});
				}
			}
		} else if (fieldParams instanceof LookupFieldParams) {
			// StringUtils.isNotEmpty treats both null and "" as no search term when asking whether
			// the unified lookup flow can be used, while the filter-lookup check further down
			// rejects any non-null term, "" included.
			if(!CPAImplUtil.canUseUnifiedLookupFieldOptionsFlow(formCompId, StringUtils.isNotEmpty(fieldParams.getSearchTerm()))) {
				throw new DataValidationException("Unable to use Lookup Field Options because of CPA restrictions");
			}
			
			LookupFieldParams lookupFieldParams = (LookupFieldParams)fieldParams;
			if(lookupFieldParams.getDataFormatter() == null) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "LookupFieldParams DataFormatter"});
			}

			// Integration fields may use lookup params other than the form and Kanban lookup
			// subtypes, which are rejected here.
			if(formField.isIntegrationField()) {
				if(lookupFieldParams instanceof FormLookupFieldParams) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}),
							new Object[] {"Integration Fields", "FormLookupFieldParams"});
				}
				if(lookupFieldParams instanceof KanbanLookupFieldParams) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}),
							new Object[] {"Integration Fields", "KanbanLookupFieldParams"});
				}
			}
			
			// Kanban lookup params need a view id, and inValues cannot be combined with a search
			// term, notInValues or a value map. The value arrays have the same caps as Kanban
			// selection params but fail with message-only LimitationExceptions.
			if(lookupFieldParams instanceof KanbanLookupFieldParams) {
				KanbanLookupFieldParams kanbanLookupFieldParams = (KanbanLookupFieldParams) lookupFieldParams;
				if(kanbanLookupFieldParams.getViewID() == null) {
					throw new DataValidationException("View Id must be always given for KanbanLookupFieldParams");
				}
				if(kanbanLookupFieldParams.getInValues() != null &&
						( kanbanLookupFieldParams.getSearchTerm() != null || kanbanLookupFieldParams.getNotInValues() != null || kanbanLookupFieldParams.getValueMap() != null )) {
						throw new DataValidationException("Cannot specify SearchTerm/NotInvalues[]/range/valueMap along with inValues[] in KanbanLookupFieldParams");
				}
				if(kanbanLookupFieldParams.getNotInValues() != null && kanbanLookupFieldParams.getNotInValues().length > CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA) {
					throw new LimitationException("More than " + CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_NOT_IN_CRITERIA + " column options are not allowed in KanbanLookupFieldParams NOT_IN criteria" );
				}
				if(kanbanLookupFieldParams.getInValues() != null && kanbanLookupFieldParams.getInValues().length > CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA) {
					throw new LimitationException("More than " + CPAConstants.MAX_NO_OF_OPTIONS_IN_KANBAN_IN_CRITERIA + " column options are not allowed in KanbanLookupFieldParams IN criteria" );
				}
			}
			if(lookupFieldParams instanceof FilterLookupFieldParams) {
				if(lookupFieldParams.getSearchTerm() != null) {
					throw new DataValidationException("Cannot specify search term in FilterLookupFieldParams");
				}
			} 
		} else if (fieldParams instanceof UserFieldParams) {
			if(!CPAImplUtil.isUserField(formField) ) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}),
						new Object[] {"getUnifiedUserFieldOptions", "User Field" });
			}
		} else if (fieldParams instanceof DistinctValueParams) {
			// Distinct-value params count any non-null search term, even an empty one, as having a
			// search term, which matters for date-time fields in validateDistinctValuesField.
			validateDistinctValuesField(fieldParams.getFormCompId(), !Objects.isNull(fieldParams.getSearchTerm()));
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of FieldParams" , fieldParams });
		}
	}
	
	/**
	 * The all-options call supports only FormSelectionFieldParams on a selection field. Like the
	 * limited path it rejects third-party origin, a missing component id and a range, and it also
	 * rejects any search term, default-only fetching and a loadedOptionsCount other than -1,
	 * because all options are returned at once.
	 */
	public void validateParamsForAllOptions(FieldParams fieldParams, QueryParams queryParams) throws Exception {
		Long formCompId = fieldParams.getFormCompId();
		
		if(queryParams.getDataOrigin().equals(CPAEnums.DataOrigin.THIRD_PARTY)) {
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, new Object[] {queryParams.getDataOrigin() , "getAllFieldOptions()"});
		}
		
		if(formCompId == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "FieldParams Form Component ID"});
		}
		if(Objects.nonNull(fieldParams.getRange())) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] {"Range" });			
		}

		// The digest is checked before the search term and the params type, so a malformed digest
		// is reported first.
		validateAllOptionsDigest(fieldParams);
		
		if(Objects.nonNull(fieldParams.getSearchTerm())) {
			throw new DataValidationException("SearchTerm should not be given in AllOptions API"); 
		}
				
		if(fieldParams instanceof FormSelectionFieldParams) {
			FormSelectionFieldParams formSelectionFieldParams = (FormSelectionFieldParams)fieldParams;
			ZCFormField formField = (ZCFormField)CPAImplUtil.MMB.getFormField(formCompId);
			if(!CPAImplUtil.isSelectionField(formField)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}),
						new Object[] {"SelectionFieldParams", "User Defined Single Select/Multi Select Field" });
			}
			if(Objects.isNull(formSelectionFieldParams.getCacheContext())) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "SelectionFieldParams-cacheContext"});				
			}
			if(formSelectionFieldParams.canFetchDefaultOptionsOnly()) {
				throw new DataValidationException("FetchDefaultValuesOnly in not applicable in AllOptions API");
			}
			if(formSelectionFieldParams.getLoadedOptionsCount() != -1) {
				throw new DataValidationException("LoadedOptions Count should not set in AllOptions API");
			}
		} else {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of FieldParams" , fieldParams });
		}
	}
	
	/**
	 * A null digest means an initial fetch and needs no check, but an empty string is rejected.
	 * The digest class is chosen from the current request: no search term gives LODNoSearch, a
	 * search term with lookup params gives LODStartsAndContainsSearch, and a search term with any
	 * other params gives LODContainsSearch.
	 */
	public void validateLimitedOptionsDigest(FieldParams fieldParams) throws Exception {
		String prevOptionsDigestStr = fieldParams.getPrevOptionsDigest();
		if(prevOptionsDigestStr == null) {
			return;
		}
		if(prevOptionsDigestStr.isEmpty()) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "OptionDigest"});				
		}
		OptionsDigest prevOptionsDigest;		
		String searchTerm = fieldParams.getSearchTerm();
		// Any exception raised while parsing the digest string is wrapped as INVALID_FORMAT
		// together with the raw string, so a damaged digest never reaches the phase checks.
		try {
			if(Objects.isNull(searchTerm)) {
				prevOptionsDigest = new LODNoSearch(prevOptionsDigestStr);
			} else {
				prevOptionsDigest = (fieldParams instanceof LookupFieldParams) ? 
						new LODStartsAndContainsSearch(prevOptionsDigestStr, searchTerm): new LODContainsSearch(prevOptionsDigestStr, searchTerm);
			}
		} catch (Exception exception) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FORMAT, exception, new Object[]  {"OptionsDigest", prevOptionsDigestStr});
		}
		// Only two fetches are supported, so a digest must report phase 0 or 1; phase 2 or higher
		// means both phases have been used.
		if(prevOptionsDigest.getPhaseNumber() >= 2) {
			throw new LimitationException("Only 2 phases/fetches are supported as of now");
		}
		if(!prevOptionsDigest.hasMoreOptionsLeft()) {
			throw new DataValidationException("No more Options left to be fetched, FieldParams : " + fieldParams );				
		}
		// A search digest must carry the same search term as the current request (Objects.equals,
		// so two nulls also match), because continuing a paged search with another term would skip
		// or repeat options.
		if(prevOptionsDigest instanceof LODWithSearch) {
			LODWithSearch digestWithSearch = (LODWithSearch) prevOptionsDigest;
			if(! Objects.equals( digestWithSearch.getSearchTerm(), searchTerm) ) {
				throw new DataValidationException("Search term provided during previous fetch <" + digestWithSearch.getSearchTerm()+
						"> and current <"+fieldParams.getSearchTerm()+"> should be the same" );
			}
			if(digestWithSearch instanceof LODContainsSearch) {
				LODContainsSearch containsSearchDigest = (LODContainsSearch) prevOptionsDigest;
				if( containsSearchDigest.getFetchedOptionsCount() < 0 ) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NEGATIVE_VALUE_IS_GIVEN, new Object[] { "Contains options count", containsSearchDigest.getFetchedOptionsCount()});
				}
			} else { // digestWithSearch instanceof LODStartsAndContainsSearch 
				LODStartsAndContainsSearch startsAndContainsSearchDigest = (LODStartsAndContainsSearch) prevOptionsDigest;
				if(startsAndContainsSearchDigest.getStartsWithOptionsCount() < 0) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NEGATIVE_VALUE_IS_GIVEN, new Object[] { "StartWith options count", Integer.valueOf(startsAndContainsSearchDigest.getStartsWithOptionsCount())});				
				}
				if(startsAndContainsSearchDigest.getContainsOptionsCount() < 0) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NEGATIVE_VALUE_IS_GIVEN, new Object[] { "ContainsButNotStartsWith options count", Integer.valueOf(startsAndContainsSearchDigest.getContainsOptionsCount())});
				}	
			}
		}
	}
	
	/**
	 * The field must be a selection field and at least one option must be given. A single-select
	 * field takes exactly one option; for example, two options throw MAX_LIMIT_EXCEEDED with 2 and
	 * 1. A null entry throws NULL_VALUE_IN_COLLECTION only after the count checks.
	 */
	public void validateSelectionFieldOptions(QueryParams queryParams, Long selectionFieldId, String... options) 
			throws DataValidationException, MissingMetaObjectException, DataAccessException, LimitationException {
		if(queryParams.getDataOrigin().equals(CPAEnums.DataOrigin.THIRD_PARTY)) {
			throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN, new Object[] {queryParams.getDataOrigin() , "getValidSelectionFieldOptions()"});
		}
		
		ZCFormField formField = (ZCFormField)CPAImplUtil.MMB.getFormField(selectionFieldId);
		if(!CPAImplUtil.isSelectionField(formField)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[] {"fieldId", selectionFieldId}),
					new Object[] {"Validation of Selection Field Options", "Selection Field" });
		}
		
		if(options == null || options.length == 0) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] { "Selection options"});
		}
		if(CPAImplUtil.isSelectionSSField(formField) && options.length != 1) {
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] {"Max number of options for Selection SS field",Integer.valueOf(options.length), Integer.valueOf(1)});
		}
		for(String option : options) {
			if(option == null) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_VALUE_IN_COLLECTION, new Object[] { "Selection Options"});
			}
		}
	}

	/**
	 * Unlike validateLimitedOptionsDigest, an empty digest string is handed straight to the
	 * parser, and only NumberFormatException and IndexOutOfBoundsException are wrapped as
	 * INVALID_FORMAT; any other parse exception propagates unchanged.
	 */
	private void validateAllOptionsDigest(FieldParams fieldParams) throws Exception 	{
		if(fieldParams.getPrevOptionsDigest() == null) {
			return;
		}
		AllOptionsDigest optionsDigest;
		try {
			optionsDigest = new AllOptionsDigest(fieldParams.getPrevOptionsDigest());			
		}
		catch (NumberFormatException | IndexOutOfBoundsException exception) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FORMAT, exception, new Object[]  {"OptionsDigest", fieldParams.getPrevOptionsDigest()});
		}
		if( !optionsDigest.hasMoreOptionsLeft() ) {
			throw new DataValidationException("No more Options left to be fetched, FieldParams : " + fieldParams );				
		}
	}

	/**
	 * Decides whether a field can supply distinct values. Zia fields are settled by their type
	 * alone and skip the later checks, array fields are always rejected, and all other fields are
	 * accepted or rejected by component type, some with extra conditions.
	 */
	private void validateDistinctValuesField(Long formCompId, boolean hasSearchTerm) throws MissingMetaObjectException, DataAccessException, DataValidationException {
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		
		if(ZCFormFieldUtil.isZiaField(zcFormField)) {
			// Zia field types 1 and 2 are allowed, 3 to 5 are rejected
			switch(ZCFormFieldUtil.getZiaFieldType(zcFormField)) {
				case 1 : 
				case 2 : 
					return;
				case 3 : 
				case 4 : 
				case 5 : 
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, new Object[] {formCompId, "SENTIMENT_ANALYSIS only for Zia field"});
			}
		}
		
		if(ZCFormFieldUtil.isArrayField(zcFormField)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, new Object[] {formCompId, "Non Array Model Type"});
		}
		
		switch(zcFormField.getComponentType()) {
			case AUTO_NUMBER : case NUMBER : case CURRENCY : case PERCENTAGE : case DECIMAL : case FLOAT :
			case CHECK_BOX : case RECORD_STATUS :
			case DATE : case TIME : case TEXT : case EMAIL_ADDRESS : case PHONE_NUMBER :
			case INLINE_SINGLE_SELECT :
				break;
			// Formula fields pass only when their expression type is one of the six listed column
			// types; any other expression type is rejected.
			case SCRIPT :
				switch (CPAImplUtil.getFormulaExpressionType(zcFormField)) {
					case BIGINT: case DATETIME: case BOOLEAN:
					case DOUBLE: case TIME: case VARCHAR:
						break;
					default :
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, new Object[] {formCompId, "Non-text type for Formula field"});
				}
				break;
			case BARCODE :
				if(ZCFormFieldUtil.isVarcharTypeBarcodeField(zcFormField)) { // only varchar type is allowed
					break;
				}
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, ErrorCodeUtil.constructErrorInfo(new Object[] {"formCompId", formCompId}),
						new Object[] {"Distinct Values API", "Non-text type for Barcode field"});
			// Date-time fields are allowed only when no search term is given.
			case DATE_TIME :
				if(hasSearchTerm) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, new Object[] {formCompId, "Datetime without search term"});
				}
				break;
			default :
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN, new Object[] {formCompId, "Non text type"});
		}
	}
	
	/**
	 * First resolves the starting store as form or module metadata, then follows each relation in
	 * the path to the store it points to, and finally checks the end field in the store reached.
	 * It fails when a relation hop is unsupported, when a path field is missing or is not a
	 * relation field, or when a related end field sits three relations deep.
	 */
	private void validateComponentField(RecordStore recordStore, ComponentField componentField) throws Exception {
		ZCRecordStore zcRecordStore;
		if(recordStore instanceof FormRecordStore) {
			zcRecordStore = (ZCForm)CPAImplUtil.MMB.getForm(recordStore.getId());
		}
		else {
			zcRecordStore = ZCModulesParser.getModuleMeta(recordStore.getId());
		}
		
		RelationshipPath relPath = componentField.getRelationshipPath();
		int relPathLength = 0;
		if(relPath != null) {
			Relation[] relations = relPath.getRelations();
			relPathLength = relations.length;
			// Child relationships are rejected before any hop is taken, so no path may contain a
			// child relation at any position.
			for(Relation relation : relations) {
				if(relation.isChildRelationship()) {
					throw new LimitationException("Child RelationShip is not supported as of now");
				}
				
				if(zcRecordStore instanceof ZCForm) {
					ZCForm zcForm = (ZCForm)zcRecordStore;
					ZCFormField zcFormField;
					try {
						zcFormField = zcForm.getFormField(relation.getFieldName());
					} catch (DataAccessException | MissingMetaObjectException exp) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formRecordStore", new FormRecordStore(((ZCForm)zcRecordStore).getFormId() )});
						throw new DataValidationException("Given Field Name does not belong to the form : Filed Name : " + relation.getFieldName(), errorInfo);
					}
					// From a form, a hop is possible only through a related field, which leads to
					// its referenced form, or through a link field, which leads to the module
					// metadata for its parent module id.
					if(!zcFormField.isRelatedField() && !zcFormField.isLinkField()) {
						Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formRecordStore", new FormRecordStore(((ZCForm)zcRecordStore).getFormId()), "formCompId", zcFormField.getFormComponentId()});
						throw new DataValidationException("Non Related Field was given under RelationshipPath", errorInfo);	
					}
					zcRecordStore = zcFormField.isRelatedField() ? zcFormField.getRefForm() : ZCModulesParser.getModuleMeta(zcFormField.getParentModuleId());
				}
				else {
					ZCModule zcModule = (ZCModule)zcRecordStore;
					// From a module, only ModuleRelation hops are supported; the field must exist
					// and be a relation field, and the walk moves to that relation's parent
					// module.
					if(relation instanceof FormRelation) {
						throw new LimitationException("Module to Form RelationShip is not supported as of now");
					}
					else if(relation instanceof ModuleRelation) {
						String fieldName = relation.getFieldName();
						if(!zcModule.hasField(fieldName)) {
							Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"moduleRecordStore", new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId())});
							throw new DataValidationException("Given Field Id does not belong to the Module : Field Name : " + fieldName, errorInfo);
						}
						ZCModuleField zcModuleField = zcModule.getModuleField(fieldName);
						if(!zcModuleField.getFieldType().isRelationField()) {
							Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"moduleRecordStore", new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId()), "fieldId", zcModuleField.getFieldId()});
							throw new DataValidationException("Non Related Field was given under RelationshipPath", errorInfo);							
						}
						zcRecordStore = zcModuleField.getRelationMeta().getParentModule();
					}
					else {
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of Relation" , relation.getClass().getName()});
					}
				}
			}
		}
		
		boolean isEndFieldRelated;
		// The end field's class must match the store type reached: a FormField for a form and a
		// ModuleField for a module.
		if(zcRecordStore instanceof ZCForm) {
			if(! (componentField instanceof FormField) ) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formRecordStore", new FormRecordStore(((ZCForm)zcRecordStore).getFormId() )});
				throw new DataValidationException("Component Field must be a FormField if the End Field belongs to a Form", errorInfo);
			}
			FormField formField = (FormField)componentField;
			ZCFormField zcFormField;
			ZCForm form = (ZCForm)zcRecordStore;
			// A component id, when present, takes priority over the field name and must be among
			// the form's component ids; otherwise the field is found by name, and a
			// CompoundSubField is found through its parent field name.
			if(formField.getFormCompId() != null) {
				Long fieldId = formField.getFormCompId();
				List<Long> dbFormCompIds = form.getFormComponentIds();
				if(!dbFormCompIds.contains(fieldId)) {
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formRecordStore", new FormRecordStore(((ZCForm)zcRecordStore).getFormId() ), "fieldId", fieldId});
					throw new DataValidationException("Given Form Component Id does not belong to the form", errorInfo);
				}
				zcFormField = (ZCFormField)CPAImplUtil.MMB.getFormField(fieldId);
			}
			else {
				try {
					if(formField instanceof CompoundSubField) {
						zcFormField = CPAImplUtil.getFormField(form, ((CompoundSubField)formField).getParentFieldName(), formField.getFieldName());
					}
					else {
						zcFormField = form.getFormField(formField.getFieldName());
					}
				} catch (DataAccessException | MissingMetaObjectException exp) {
					Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formRecordStore", new FormRecordStore(((ZCForm)zcRecordStore).getFormId() )});
					throw new DataValidationException("Given Field Name does not belong to the form : Field Name : " + formField.getFieldName(), errorInfo);
				}
			}
			// Fields that hold no value of their own, such as layout and composite parent fields,
			// cannot be used as the end field.
			if(!zcFormField.isValueField()) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formRecordStore", new FormRecordStore(((ZCForm)zcRecordStore).getFormId()), "formCompId", zcFormField.getFormComponentId()});
				throw new DataValidationException("Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be given under FormFieldSet/FormField", errorInfo);				
			}
			isEndFieldRelated = zcFormField.isRelatedField();
		}
		else {
			if(! (componentField instanceof ModuleField) ) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"moduleRecordStore", new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId() )});
				throw new DataValidationException("Component Field must be a ModuleField if the End Field belongs to a Module", errorInfo);
			}
			ZCModule zcModule = (ZCModule)zcRecordStore;
			String fieldName = componentField.getFieldName();
			if(!zcModule.hasField(fieldName)) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"moduleRecordStore", new ModuleRecordStore(((ZCModule)zcRecordStore).getModuleId())});
				throw new DataValidationException("Given Field Id does not belong to the Module : Field Name : " + fieldName, errorInfo);
			}
			ZCModuleField zcModuleField = zcModule.getModuleField(fieldName);
			isEndFieldRelated = zcModuleField.getFieldType().isRelationField();
		}
		
		// Only an exact path length of 3 is checked here: a related end field three relations away
		// would add a fourth relation, so it is rejected, while a non-related end field at that
		// depth or a related one at depth 2 passes.
		if(relPathLength == 3 && isEndFieldRelated) {
			String[] keys = new String[] {"field", "relPathLength", "maxAllowedRelations"};
			Object[] values = new Object[] {componentField, relPathLength, 3};
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(keys, values);
			throw new LimitationException(LimitationException.InternalErrorCode.MAX_NO_OF_RELATIONS_FOR_SELECT_FIELD_EXCEEDED, errorInfo);
		}
	}
	
	private void validateEARFieldType(ZCFormField formField) throws EARException {
		// component type ids supported for encryption; 42 only as varchar barcode
		switch (formField.getComponentType().getIntValue()) {
			case 1:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 10:
			case 11:
			case 19:
			case 22:
				break;
			case 42:
				if(ZCFormFieldUtil.isVarcharTypeBarcodeField(formField)) { // only varchar type is allowed
					break;
				}
			default :
				throw new EARException("Given form component type is not supported for EAR processing. Given FormCompID :" + formField.getFormComponentId());
		}
	}
	/**
	 * errorInfo is built before any check so every error carries both ids. Checks in order: both
	 * ids present, both fields on the same form, the source a single file-upload or image field,
	 * the target an array field, and the target of the same kind as the source.
	 */
	public void validateMigrateDataToArrayFieldParams(Long sourceFieldId, Long targetArrayFieldId) throws Exception {
		Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"sourceFieldId", sourceFieldId, "targetArrayFieldId", targetArrayFieldId});
		if(sourceFieldId == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, errorInfo, new Object[] {"Source FormField"});
		}
		if(targetArrayFieldId == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, errorInfo, new Object[] {"Target ArrayFormField"});
		}

		ZCFormField sourceFormField = (ZCFormField)CPAImplUtil.MMB.getFormField(sourceFieldId);
		ZCFormField targetArrayFormField = (ZCFormField)CPAImplUtil.MMB.getFormField(targetArrayFieldId);
		if(!Objects.equals(ZCFormFieldUtil.getFormId(sourceFormField), ZCFormFieldUtil.getFormId(targetArrayFormField))) {
			throw new DataValidationException("Given Source FormField and Target ArrayFormField must be in the same form", errorInfo);
		}
		// The source must be a ZCFileUploadField or ZCImageField; together with the last two
		// checks, a file source needs a file target and an image source needs an image target.
		if( !(sourceFormField instanceof ZCFileUploadField || sourceFormField instanceof ZCImageField) ) {
			throw new DataValidationException("Given Source FormField must be a FileUpload/ ImageField", errorInfo);
		}
		if(ZCFormFieldUtil.isArrayField(sourceFormField)) {
			throw new DataValidationException("Given Source FormField should not be an ArrayField", errorInfo);
		}
		if(!ZCFormFieldUtil.isArrayField(targetArrayFormField)) {
			throw new DataValidationException("Given Target ArrayFormField must be a Multi FileUpload/ ImageField", errorInfo);
		}
		if(sourceFormField instanceof ZCFileUploadField && !(targetArrayFormField instanceof ZCFileUploadField)) {
			throw new DataValidationException("Since the source FormField is a FileUploadField, the target ArrayFormField must be a MultiFileUploadField", errorInfo);
		}
		if(sourceFormField instanceof ZCImageField && !(targetArrayFormField instanceof ZCImageField)) {
			throw new DataValidationException("Since the source FormField is an ImageField, the target ArrayFormField must be a MultiImageField", errorInfo);
		}
	}

	/**
	 * The field must be a user field whose lookup template is USERNAME or EMAILID. Names under
	 * USERNAME are not checked, and under EMAILID every entry must be a valid email; the first
	 * invalid one throws. Any other template throws LimitationException.
	 */
	public void validateUserFieldDetails(ZCFormField formField, List<String> userNamesOrEmailIds) throws Exception {
		if(!CPAImplUtil.isUserField(formField)) {
			throw new DataValidationException("Given FormField must be a UserField for the method getUserFieldDetails()");
		}
		
		FieldEnums.SystemLookUpTemplate displayTemplate = formField.getSystemLookupTemplate();
		switch (displayTemplate) {
			case USERNAME : break;
			case EMAILID : 
				for(String emailOrName : userNamesOrEmailIds) {
					if(!CPAImplUtil.isValidEmail(emailOrName)) {
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"EmailID", emailOrName});
					}
				}
				break;
			default : 
				throw new LimitationException("The SystemLookUpTemplate for the method getUserFieldDetails() should be either USERNAME or EMAIL_ID");
		}
	}

	/**
	 * Both times are absolute milliseconds rebuilt from offsets. The query identifier time is the
	 * elapsed value plus a fixed base, and the query expires 86400000 ms (24 hours) after that.
	 * The cursor time is the query time plus the given minutes, and the cursor expires 1200000 ms
	 * (20 minutes) after that; for example, 30 minutes gives a deadline 3000000 ms after the query
	 * time.
	 */
	public void validateRecordCursorExpiry(Long queryIdentifierElapsedTime, Long recCursorElapsedTimeInMins) throws CursorException {
		long queryIdentifierTime = queryIdentifierElapsedTime + 1577817000000L;
		long requiredQueryExpiryDurationTime = queryIdentifierTime + 86400000L;
		if(requiredQueryExpiryDurationTime < System.currentTimeMillis()) {
			throw new CursorException(CursorException.InternalErrorCode.RECORD_CURSOR_EXPIRED, new Object[] {queryIdentifierTime});
		}
		
		// The minutes value is a Long, so the product is computed in long arithmetic and does not
		// overflow int; both arguments must be non-null because they are unboxed.
		long recordCursorTime = queryIdentifierTime + recCursorElapsedTimeInMins * 60 * 1000;
		long requiredRecordCursorExpiryDurationTime = recordCursorTime + 1200000L;
		if(requiredRecordCursorExpiryDurationTime < System.currentTimeMillis()) {
			throw new CursorException(CursorException.InternalErrorCode.RECORD_CURSOR_EXPIRED, new Object[] {recordCursorTime});
		}
		
	}

	/**
	 * A batch number may repeat or go back but never skip ahead: with lastBatchProcessed 4,
	 * batches up to 5 pass and 6 throws. givenBatchNum and lastBatchProcessed must be non-null,
	 * because unboxing them throws NullPointerException.
	 */
	public void validateCursorBatchNumber(Integer givenBatchNum, Integer lastBatchProcessed, Integer batchSize, Integer limit) throws CursorException {
		int expectedBatchNum = lastBatchProcessed + 1;
		if(givenBatchNum > expectedBatchNum) {
			throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_NUMBER, new Object[] {givenBatchNum, expectedBatchNum});
		}
		// The total-batch check runs only when both limit and batchSize are known; a batchSize of
		// zero would make the division throw ArithmeticException.
		if(limit == null || batchSize == null) {
			return;
		}
		// Rounds the batch count up: a limit of 250 with batch size 100 gives 2 full batches plus
		// 1 partial, 3 in all, so batch 4 is rejected.
		int totalNumOfBatches = (limit / batchSize) + ( (limit % batchSize == 0) ? 0 : 1 );
		if(givenBatchNum > totalNumOfBatches) {
			throw new CursorException(CursorException.InternalErrorCode.INVALID_BATCH_NUMBER, new Object[] {givenBatchNum, expectedBatchNum});			
		}
	}

	/**
	 * Comparison uses AccessToken.equals, so the given token must be non-null; any mismatch throws
	 * INVALID_ACCESS_TOKEN with both tokens.
	 */
	public void validateAccessToken(AccessToken accessTokenGiven, AccessToken accessTokenExpected) throws CursorException {
		if(!accessTokenGiven.equals(accessTokenExpected)) {
			throw new CursorException(CursorException.InternalErrorCode.INVALID_ACCESS_TOKEN, new Object[] {accessTokenGiven, accessTokenExpected});			
		}
	}

	/**
	 * Null request data passes; otherwise at most 250 bytes are allowed, so 251 bytes throw
	 * REQUEST_DATA_SIZE_EXCEEDED with the actual size and the cap.
	 */
	public void validateRequestData(byte[] requestData) throws CursorException {
		if(requestData != null && requestData.length > 250) {
			throw new CursorException(CursorException.InternalErrorCode.REQUEST_DATA_SIZE_EXCEEDED, new Object[] {requestData.length, 250});			
		}
	}
}
