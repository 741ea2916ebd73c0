/*
 * Checks a RecordQuery against the query features supported for third-party form record sets and
 * throws at the first unsupported one. validate runs the checks in a fixed order, from select
 * fields to range, so only the first problem is reported. Select fields must be plain form field
 * sets whose ids belong to the queried form. Sort fields, expression fields, field criteria and
 * limits are always refused, and the cursor flag decides which of criteria, range and batch size
 * may be given.
 */
package com.zoho.creator.cpaimpl.integ.validator;

import com.adventnet.ds.query.Range;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

public class RecordQueryValidator {
	
	private static final Logger LOGGER = Logger.getLogger(RecordQueryValidator.class.getName());
	
	private final	RecordQuery	recordQuery;
	/**
	 * True when the record set is read as a cursor; it decides which of criteria, range and batch
	 * size are refused.
	 */
	private final	boolean 	isCursorRecordSet;
	
	public RecordQueryValidator(RecordQuery recordQuery, boolean isCursorRecordSet) {
		this.recordQuery 		= recordQuery;
		this.isCursorRecordSet	= isCursorRecordSet;
	}
	
	public void validate() throws Exception {
		validateSelectFields();
		validateSortFields();
		validateExpressionFields();
		validateFieldCriteria();
		validateMickeyCriteria();
		validateRange();
	}

	/**
	 * The form id comes from the query's record store. Any select entry that is not a FormFieldSet
	 * is rejected, with its class name in the error.
	 */
	private void validateSelectFields() throws Exception {
		Long formId 						= recordQuery.getRecordStore().getId();
		Set<ComponentFieldSet> compFieldSets= recordQuery.getSelectFields();
		for(ComponentFieldSet compFieldSet : compFieldSets) {
			if(compFieldSet instanceof FormFieldSet) {
				validateFormFieldSet((FormFieldSet) compFieldSet, formId);
			}
			else {
				throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"instance of ComponentFieldSet", compFieldSet.getClass().getName()});//No I18N
			}
		}
	}

	/**
	 * Relationship paths are refused outright. Then each given id must appear in the form's
	 * component list and, if it is a related field, must be a selection-related one. Example:
	 * given ids {11, 12} against a form holding {11, 13}, the check fails on 12, with formId and
	 * formCompId in the error info.
	 */
	private void validateFormFieldSet(FormFieldSet formFieldSet, Long formId) throws Exception {
		RelationshipPath 	relPath;
		relPath = formFieldSet.getRelationshipPath();
		if(Objects.nonNull(relPath)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] {"RelationshipPath"});//No I18N
		}
		// Membership is tested with List.contains, a linear scan for every given id.
		List<Long> dbFormCompIds = CPAImplUtil.MMB.getForm(formId).getFormComponentIds();
		for(Long givenFormCompId : formFieldSet.getFormCompIds()) {
			if(!dbFormCompIds.contains(givenFormCompId)) {
				Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formId, "formCompId", givenFormCompId});//No I18N
				throw new DataValidationException("Given Form Component Id does not belong to the form", errorInfo);//No I18N
			}
			ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(givenFormCompId);
			// Only selection-type related fields are supported
			if(formField.isRelatedField() && !CPAImplUtil.isSelectionRelatedField(formField)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] {"RelatedField"});//No I18N
			}
		}
	}

	private void validateSortFields() throws Exception {
		if(!recordQuery.getSortFields().isEmpty()) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] {"SortField"});//No I18N
		}
	}

	private void validateExpressionFields() throws Exception {
		if(!recordQuery.getExpressionFields().isEmpty()) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] {"ExpressionField"});//No I18N
		}
	}
	
	private void validateFieldCriteria() throws Exception {
		if(Objects.nonNull(recordQuery.getFieldCriteria())) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] {"FieldCriteria"});//No I18N
		}
	}
	
	/**
	 * Criteria are refused only for cursor record sets; a non-cursor query may carry them.
	 */
	private void validateMickeyCriteria() throws Exception {
		if(isCursorRecordSet && Objects.nonNull(recordQuery.getCriteria())) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] {"Mickey Criteria"});//No I18N
		}
	}

	/**
	 * A limit is always refused. For a cursor record set any Range is refused; otherwise a batch
	 * size is refused and a Range is allowed up to 200 objects. Example: a non-cursor Range of 250
	 * objects throws LimitationException, while exactly 200 passes because the test is strictly
	 * greater than.
	 */
	private void validateRange() throws DataValidationException, LimitationException {
		if(recordQuery.getLimit() != null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] {"Limit"});//No I18N
		}
		Range range = recordQuery.getRange();
		if(isCursorRecordSet) {
			if(Objects.nonNull(range)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] {"Range"});//No I18N
			}
		}
		else {
			if(recordQuery.getBatchSize() != null) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] {"Batch Size"});//No I18N
			}
			if(Objects.nonNull(range) && (range.getNumberOfObjects() > 200)) {
				throw new LimitationException("Number of objects in Range was exceeded the upper bound for Third Party Form's RecordSet; The upper bound is 200", ErrorCodeUtil.constructErrorInfo(new Object[] {"recordStore", recordQuery.getRecordStore()}));//No I18N
			}
		}
	}
	
}
