/*
 * Static checks run before data operations. Form checks reject stateless and third-party forms,
 * getValues checks cap the object count and limit the field shape, and aggregate checks reject
 * criteria and multi-valued fields. Each method returns normally when the input passes and reports
 * a problem by throwing DataValidationException or LimitationException.
 */
package com.zoho.creator.delugecpa.util;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Map;
import java.util.logging.Logger;

/**
 * This class is to validate some of the input objects for best practices and correct usage
 *
 */
public class DelugeLayerValidator {
	private static final Logger LOGGER = Logger.getLogger(DelugeLayerValidator.class.getName());

	/**
	 * Stateless is checked first, so a form that is both stateless and third-party gets the
	 * stateless message.
	 */
	public static void validate(Long formId) throws Exception {
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		if(form.isStatelessForm()) {
			throw new DataValidationException("Trying to query stateless form. Given FormID :"+ formId);
		}
		if(form.isThirdpartyForm()) {
			throw new DataValidationException("Trying to query third party form. Given FormID :"+ formId);
		}
	}
	
	/**
	 * The form checks run before the null-criteria check, so an invalid form with null criteria
	 * reports the form problem.
	 */
	public static void validate(Long formId, FieldCriteria fieldCriteria) throws Exception {
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		if(form.isStatelessForm()) {
			throw new DataValidationException("Trying to query stateless form. Given FormID :"+ formId);
		}
		if(form.isThirdpartyForm()) {
			throw new DataValidationException("Trying to query third party form. Given FormID :"+ formId);
		}
		if(fieldCriteria == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"FieldCriteria"});
		}
	}
	
	public static void validateGetValues(FormField formField, int totalNoOfObjects) throws Exception {
		// The field's metadata is loaded before the count check, so a failed lookup surfaces even
		// when the count is valid.
		ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formField.getFormCompId());
		// The bound is inclusive: 1000 passes and 1001 throws.
		if(totalNoOfObjects > 1000) {
			throw new LimitationException("range of FetchSet exceeded MAX_RANGE_FOR_DELUGE_CPA_GET_VALUES");
		}
		if(CPAImplUtil.isMultiValuedField(zcFormField)) {
			throw new DataValidationException("MultiSelect Fields are not allowed in getValues method. Given FormCompID :"+formField.getFormCompId());
		}
		
		// Without a relationship path only the count and multi-valued checks apply, and a related
		// field is accepted.
		if(formField.getRelationshipPath() != null) {
			Long[] pathCompIds = formField.getRelationshipPath().getPathCompIds();
			// For example, path [123, 456] is rejected. Path [123] checks lookup field 123 and the
			// target field, and an empty path array passes without further checks.
			if(pathCompIds.length > 1) {
				throw new DataValidationException("FormField should not have more than one pathComponent in RelationshipPath in getValues method");
			} else if(pathCompIds.length == 1){
				ZCFormField zcPathFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(pathCompIds[0]);
				if(CPAImplUtil.isMultiValuedField(zcPathFormField)) {
					throw new DataValidationException("MultiSelect Fields are not allowed in getValues method. Given FormCompID :"+zcPathFormField.getFormComponentId());
				}
				// This check runs only when exactly one path component is present.
				if(zcFormField.isRelatedField()) {
					throw new DataValidationException("FormComp in FormField should not be a relatedField in getValues method. Given FormCompID :"+zcFormField.getFormComponentId());
				}
			}
		}
		
		
		
	}
	/**
	 * Validate the given object is valid for creating AggregateQuery 
	 * @param aggregateQuery
	 * @return void
	 */
	public static void validate(AggregateQuery aggregateQuery) throws Exception {
		// Reuses the stateless and third-party checks on the query's form before looking at the
		// criteria.
		validate(aggregateQuery.getFormId());
		// Any non-null criteria is rejected, whatever its content.
		if(aggregateQuery.getCriteria() != null) {
			throw new DataValidationException("Mickey Criteria is not allowed in AggregateQuery");
		}
	}
	
	/**
	 * Validating the Field that can be used for Aggregation
	 * @param formCompId
	 * @return void
	 */
	public static void validateFieldForAggregation(Long formCompId) throws Exception { 
		ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
		if(CPAImplUtil.isMultiValuedField(formField)) {
			// The error info pairs the "formId" and "formCompId" keys with the offending field's
			// form and component ids.
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", formField.getFormId(), "formCompId", formCompId});
			throw new DataValidationException("MultiSelect Field/Multi User Field is not allowed in getAggregatedValue", errorInfo);
		}
	}
 
}
