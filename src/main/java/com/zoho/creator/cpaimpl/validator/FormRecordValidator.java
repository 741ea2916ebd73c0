/*
 * Checks a form record write before it is applied: setting a field's value, or adding, moving or
 * removing one value of a multi-valued field. Each public method first confirms the field is one
 * of the form's components, then applies the checks for that operation. Add and move run the
 * ordering checks when an index is present, and move demands one. Field metadata comes from the
 * inherited metaCacheHolder. A failed check throws DataValidationException or
 * SubFormOrderingException, and a pass returns nothing.
 */
package com.zoho.creator.cpaimpl.validator;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.SubFormOrderingException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collection;
import java.util.Map;

public class FormRecordValidator extends AbstractRecordValidator {

	public FormRecordValidator(MetaCacheHolder metaCacheHolder)	{ super(metaCacheHolder); }

	/**
	 * Rejects non-value fields, and rejects a record-type field unless the record is NEW. Unless
	 * the record is an audit-trail restored record, it also rejects the four system-generated
	 * kinds. recordContext is dereferenced on every path past the non-value check, so it must not
	 * be null.
	 */
	public void validateSetValues(Long recordStoreId, Long fieldId, Object value, RecordContext recordContext) throws Exception {
		validateFieldId(recordStoreId, fieldId); 

		// Built once, with the value included, and shared by the message-based throws below. The
		// record-type rejection uses an error code instead and carries none of it.
		Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"recordStore", recordStoreId, "fieldId", fieldId, "value", value});
		ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
		if (!zcFormField.isValueField())	{ throw new DataValidationException("Value to Non Value Fields (PLAIN_TEXT, SECTION, ADDRESS and NAME fields) should not be set", errorInfo); }
		if (CPAImplUtil.isRecordTypeField(zcFormField) && recordContext.getRecordState() != CPAEnums.RecordState.NEW)	{ 
			throw new DataValidationException(DataValidationException.InternalErrorCode.ILLEGAL_OPERATION, new Object[] {"Record Type can be set only for new records"});  
		}

		// Restored records skip these checks, so their link id, auto number, formula and barcode
		// fields may be set.
		if (recordContext.getRecordType() != CPAEnums.RecordType.AUDIT_TRAIL_RESTORED_RECORD)	{
			// Matched by label name rather than by field id.
			if (CPAEnums.SystemField.RECORD_LINK_ID.getLabelName().equals(zcFormField.getLabelName()))	{ throw new DataValidationException("Value to RECORD_LINK_ID should not be set; This will be generated automatically", errorInfo); }
			if (zcFormField.isAutoNumberField())	{ throw new DataValidationException("Value to AUTO_NUMBER_FIELD should not be set; This will be generated automatically", errorInfo); }
			if (zcFormField.isFormulaField())	{ throw new DataValidationException("Value to FORMULA_FIELD should not be set; This will be generated automatically", errorInfo); }
			if (ZCFormFieldUtil.isBarcodeField(zcFormField))	{ throw new DataValidationException("Value to BARCODE_FIELD should not be set; This will be generated automatically", errorInfo); }
		}

	}

	public void validateAddValue(Long recordStoreId, Long fieldId, Object value, Integer index) throws Exception	{
		validateFieldId(recordStoreId, fieldId);
		// A null index means no position was given, so ordering is not checked. When both checks
		// would fail, the ordering error is the one reported.
		if (index != null)	{ validateOrderedMSOperations(fieldId, index); }
		validateMultiValuedOperations(recordStoreId, fieldId, value);

	}

	public void validateMoveValue(Long recordStoreId, Long fieldId, Object value, Integer index) throws Exception	{
		validateFieldId(recordStoreId, fieldId);
		if (index == null)	{ throw new SubFormOrderingException("Index should be non null. Given field : "+fieldId); }
		validateOrderedMSOperations(fieldId, index);
		validateMultiValuedOperations(recordStoreId, fieldId, value);

	}

	@Override
	public void validateRemoveValue(Long recordStoreId, Long fieldId, Object value) throws Exception	{
		validateFieldId(recordStoreId, fieldId);
		validateMultiValuedOperations(recordStoreId, fieldId, value);

	}

	private void validateFieldId(Long recordStoreId, Long fieldId) throws Exception {
		// Membership is read from the form fetched through CPAImplUtil.MMB, not from the meta
		// cache used by the other checks.
		if(!CPAImplUtil.MMB.getForm(recordStoreId).getFormComponentIds().contains(fieldId)) {
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"recordStore", recordStoreId, "fieldId", fieldId});
			throw new DataValidationException("Given Field Id does not belong to the form", errorInfo);
		}
	}

	private void validateMultiValuedOperations(Long recordStoreId, Long fieldId, Object value) throws Exception {
		Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"recordStore", recordStoreId, "fieldId", fieldId});
		// Only one non-null, non-collection value is allowed per call, and both conditions are
		// checked before any metadata lookup.
		if (value == null)	{ throw new DataValidationException("Value should not be NULL for addValue/moveValue/removeValue method", errorInfo); }
		if (value instanceof Collection)	{	throw new DataValidationException("Value should not be an instance of Collection for addValue/moveValue/removeValue method", errorInfo);	}
		ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
		if (!CPAImplUtil.isMultiValuedField(zcFormField))	{	throw new DataValidationException("FormCompId should be a MultiSelect Related Field/Users Field for addValue/moveValue/removeValue method", errorInfo);	}

	}

	private void validateOrderedMSOperations(Long fieldId, Integer index) throws Exception	{
		ZCFormField zcFormField = metaCacheHolder.getFormField(fieldId);
		// Multi-user fields are refused before the sorting flag is looked at, so they fail even
		// with custom sorting on.
		if (CPAImplUtil.isMultiUserField(zcFormField))	{ throw new SubFormOrderingException(SubFormOrderingException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, new Object[] {"MultiUser", "moveValue / addValue. Given field : "+zcFormField.getFormComponentId()});	}
		if (!CPAImplUtil.isSubformCustomSortingEnabled(zcFormField))	{ throw new SubFormOrderingException(SubFormOrderingException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, new Object[] {"Given field : "+zcFormField.getFormComponentId(), "moveValue / addValue"});	}
		// Positions are 1-based: index 0 or -3 fails and 1 passes. No upper bound is checked here.
		if (index < 1)	{ throw new SubFormOrderingException("Index should be greater than 0. Given field : "+zcFormField.getFormComponentId()); }

	}

}
