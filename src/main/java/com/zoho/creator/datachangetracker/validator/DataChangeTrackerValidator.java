/*
 * Checks a request for deferred field computation before it is accepted, throwing on the first
 * failed check and returning nothing on success. The computation type, record link id and a
 * non-empty set of field ids must all be given. The form of the first id from the set's iterator
 * becomes the reference form. Each id is then loaded as a field, checked against the field kind
 * the computation type needs, and compared with that reference form.
 */
package com.zoho.creator.datachangetracker.validator;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;
import java.util.Set;

public class DataChangeTrackerValidator {

	public static void validateDeferredFieldComputation(CPAEnums.DeferredFieldComputationType deferredFieldComputationType,Long recordLinkId,Set<Long> fieldIds) throws Exception 
	{

		if(deferredFieldComputationType==null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,new Object[] {"DeferredFieldComputationType"});
		}
		else if(recordLinkId==null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,new Object[] {"RecordLinkId for DeferredFieldComputation"});
		}
		else if(fieldIds==null || fieldIds.isEmpty()) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Field Ids for DeferredFieldComputation"});
		}
		else {
			Long formId=null;
			// Only this first id sets the reference form; null ids are rejected inside the loop
			// below.
			Long formFieldId=fieldIds.iterator().next();
			if(formFieldId!=null) {
				ZCFormField zcFormField=ZCFormFieldUtil.getFormField(formFieldId);
				formId=ZCFormFieldUtil.getFormId(zcFormField);
			}
			for(Long fieldId:fieldIds) {
				if(fieldId==null) {
					throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_VALUE_IN_COLLECTION,new Object[] {"Field Ids for DeferredFieldComputation"});
				}
				else {
					ZCFormField zcFormField=ZCFormFieldUtil.getFormField(fieldId);
					String fieldType;
					boolean isValidType;
					// Both barcode types accept barcode fields, so they share a branch. Any other
					// type throws LimitationException on the first field, before any field kind is
					// checked.
					switch(deferredFieldComputationType) {
					case FORMULA_CALCULATION:
						isValidType =ZCFormFieldUtil.isFormulaField(zcFormField);
						fieldType="Formula Field";
						break;
					case ZIA_CALCULATION:
						isValidType=ZCFormFieldUtil.isZiaField(zcFormField);
						fieldType="Zia Field";
						break;
					case BARCODE_IMAGE_GENERATION:
					case BARCODE_CALCULATION_AND_IMG_GENERATION:
						isValidType = ZCFormFieldUtil.isBarcodeField(zcFormField);
						fieldType="Barcode Field";
						break;
					default:
						throw new LimitationException(LimitationException.InternalErrorCode.UNSUPPORTED_DEFERRED_FIELD_COMPUTATION_TYPE,new Object[] {deferredFieldComputationType,"DataChangeTracker"});
					}
					if(isValidType) {
						Long refFormId=ZCFormFieldUtil.getFormId(zcFormField);
						// All fields must belong to the same form as the first field
						if(!refFormId.equals(formId)) {
							// The error info pairs each key with its value: the reference form id
							// and the offending field id.
							Map<String,Object> errorInfo=ErrorCodeUtil.constructErrorInfo(new Object[] {"formId",formId,"fieldId",fieldId});
							throw new DataValidationException(DataValidationException.InternalErrorCode.FIELD_NOT_FOUND_IN_FORM,errorInfo);
						}
					}
					else {
						Map<String,Object> errorInfo=ErrorCodeUtil.constructErrorInfo(new Object[] {"fieldId",fieldId});
						// fieldType is passed with the computation type as message arguments, so
						// the error names the field kind that was expected.
						throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_FIELD_IS_GIVEN,errorInfo,new Object[] {deferredFieldComputationType,fieldType});
					}
				}
			}
		}
	}
}
