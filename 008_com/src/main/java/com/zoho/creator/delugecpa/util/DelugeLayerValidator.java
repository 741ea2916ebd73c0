/*
 * Guards calls from the Deluge layer into the data-access layer by throwing
 * DataValidationException or LimitationException before any query runs. The form-level check loads
 * the form by id and rejects stateless and third-party forms. The overloads for criteria, record
 * keys and aggregate queries run that check first and then add their own. Field checks read
 * ZCFormField metadata from the MetaCacheHolder of the DelugeCacheHolder given at construction. No
 * method returns a value: a check passes only by returning normally.
 */
package com.zoho.creator.delugecpa.util;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.sanitizer.DelugeDataSanitizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.delugecpa.DelugeCacheHolder;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

public class DelugeLayerValidator {
	
	
	private static final Logger LOGGER = Logger.getLogger(DelugeLayerValidator.class.getName());
	/**
	 * Source of field metadata for the field-level checks; the form-level checks load forms
	 * through CPAImplUtil.MMB instead.
	 */
	private final DelugeCacheHolder delugeCacheHolder;
	 
	private DelugeLayerValidator (DelugeCacheHolder delugeCacheHolder){
		this.delugeCacheHolder = delugeCacheHolder;
	}
	
	
	/**
	 * Builds a new validator on each call, so each instance stays bound to the cache holder its
	 * caller passed.
	 */
	public static DelugeLayerValidator getInstance (DelugeCacheHolder delugeCacheHolder){
		return new DelugeLayerValidator(delugeCacheHolder);
	}
	
	/**
	 * Form-level gate shared by the other overloads. Stateless is tested before third-party, so a
	 * form that is both gets the stateless message.
	 */
	public void validate (Long formId) throws Exception{
		
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
		
		if (form.isStatelessForm()){
			throw new DataValidationException("Trying to query stateless form. Given FormID :"+formId);
		}
		
		if (form.isThirdpartyForm()){
			throw new DataValidationException("Trying to query third party form. Given FormID :"+formId);
		}
	}
	
	/**
	 * The form checks run first, so an invalid form is reported even when the criteria is also
	 * null.
	 */
	public void validate (Long formId, FieldCriteria fieldCriteria) throws Exception{
		
		validate(formId);
		if (fieldCriteria == null){
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"FieldCriteria"});
		}
	}
	
	/**
	 * An empty list is rejected the same way as null. Each element is then checked, and the first
	 * null aborts with a message naming a PK entry rather than its position.
	 */
	public void validate (Long formId, List<Long> recordPks) throws Exception {
		
		validate(formId);
		
		if (recordPks == null || recordPks.isEmpty()){
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"Record Pks List"});
		}
		
		for (Long recordPk : recordPks) {
			if (recordPk == null){
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"PK value in Record Pks List"});
			}
		}
	}
	
	
	/**
	 * Validate FormField -getValues method
	 * 
	 * 
	 * @param formField
	 * @param totalNoOfObjects - Number of Objects accumulated from FetchSet
	 * @throws Exception
	 */
	public void validateGetValues (FormField formField, int totalNoOfObjects) throws Exception{
		
		// The field is looked up by its component id, even when it is reached through a
		// relationship path.
		MetaCacheHolder metaCacheHolder = delugeCacheHolder.getMetaCacheHolder();
		ZCFormField zcFormField = metaCacheHolder.getFormField(formField.getFormCompId());
		
		
		// The limit is inclusive: 1000 objects pass, and 1001 throws before any field rule is
		// checked.
		if (totalNoOfObjects > 1000){
			throw new LimitationException("range of FetchSet exceeded MAX_RANGE_FOR_DELUGE_CPA_GET_VALUES");
		}
		
		/* MultiSelect field is not allowed in getValues
		*/
		
		if (CPAImplUtil.isMultiValuedField(zcFormField)){
			throw new DataValidationException("MultiSelect Fields are not allowed in getValues method. Given FormCompID :"+formField.getFormCompId());
		}
		
		// A null path skips these checks, and so does a path with zero components. With exactly
		// one hop, the hop field must be single-valued and the target field must not itself be a
		// related field.
		if (formField.getRelationshipPath() != null){
			Long[] pathCompIds = formField.getRelationshipPath().getPathCompIds();
			if (pathCompIds.length >1){
				throw new DataValidationException("FormField should not have more than one pathComponent in RelationshipPath in getValues method");
			}
			else if (pathCompIds.length == 1) {
				ZCFormField zcPathFormField = metaCacheHolder.getFormField(pathCompIds[0]);
				if (CPAImplUtil.isMultiValuedField(zcPathFormField)){
					throw new DataValidationException("MultiSelect Fields are not allowed in getValues method. Given FormCompID :"+zcPathFormField.getFormComponentId());
				}
				if (zcFormField.isRelatedField()){
					throw new DataValidationException("FormComp in FormField should not be a relatedField in getValues method. Given FormCompID :"+zcFormField.getFormComponentId());
				}
			}
		}
	}
	
	/**
	 * Validate AggregateQuery.
	 * 
	 * @param aggregateQuery
	 * @throws Exception
	 */
	public void validate (AggregateQuery aggregateQuery) throws Exception{
		// The form id comes from the query itself. Any non-null criteria is then rejected, so only
		// criteria-free aggregate queries pass.
		validate(aggregateQuery.getFormId());
		if (aggregateQuery.getCriteria() != null){
			throw new DataValidationException("Mickey Criteria is not allowed in AggregateQuery");
		}
	}

	/**
	 * Validate Field -getAggregatedValue
	 * 
	 * @param formCompId
	 * @throws Exception
	 */
	public void validateFieldForAggregation (Long formCompId) throws Exception {
		
		ZCFormField zcFormField = delugeCacheHolder.getMetaCacheHolder().getFormField(formCompId);
		
		// Multi-valued fields are rejected first, with both formId and formCompId in the error
		// info. New multiline formula fields and text barcode fields are rejected next with
		// GIVEN_FIELD_NOT_ALLOWED, carrying only formCompId.
		if (CPAImplUtil.isMultiValuedField(zcFormField)){
			Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] {"formId", zcFormField.getFormId(), "formCompId", formCompId });
			throw new DataValidationException("MultiSelect Field/Multi User Field is not allowed in getAggregatedValue",errorInfo);
		}
		if (CPAImplUtil.isNewMultilineFormulaField(zcFormField)) {
			throw new DataValidationException(com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
							ErrorCodeUtil.constructErrorInfo(new Object[]{"formCompId", zcFormField.getFormComponentId()}),
							new Object[]{"New Multiline Formula","Aggregation"});
		}
		else if(ZCFormFieldUtil.isTextTypeBarcodeField(zcFormField))
		{
			throw new DataValidationException(com.zoho.creator.cpa.exception.DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED,
							ErrorCodeUtil.constructErrorInfo(new Object[]{"formCompId", zcFormField.getFormComponentId()}),
							new Object[]{"Barcode Text Field","Aggregation"});
		}
	
	}
	
	/**
	 * Checks run in a fixed order: the moderator, its formatter, whether a sanitizer is present,
	 * the sanitizer's type, the options array, then each option. The first failure stops the rest.
	 */
	public void validateDataModerator (DataModerator dataModerator) throws DataValidationException {
		if (Objects.isNull(dataModerator)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[] {"DataModerator"});
		}
		if (Objects.isNull(dataModerator.getFormatter())) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[] {"DataFormatter"});
		}

		DataSanitizer dataSanitizer = dataModerator.getSanitizer();
		if (Objects.isNull(dataSanitizer)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[] {"DelugeDataSanitizer"});
		}
		// A sanitizer of any other DataSanitizer class is reported with its runtime class name as
		// the given value.
		if (!(dataSanitizer instanceof DelugeDataSanitizer)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] {"DelugeDataSanitizer instance", dataSanitizer.getClass().getName()});
		}
		
		PersistenceOption[] persistenceOptions = dataModerator.getPersistenceOptions();
		// An empty options array is rejected the same way as a null one, so at least one non-null
		// option must be present.
		if (Objects.isNull(persistenceOptions) || persistenceOptions.length == 0) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[] {"PersistOptions"});
		}
		for (PersistenceOption persistenceOption : persistenceOptions) {
			if (Objects.isNull(persistenceOption)) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[] {"PersistOption"});
			}
		}
	}
	
	/**
	 * Only null is checked here, because the parameter type already fixes the sanitizer class.
	 */
	public void validateDelugeDataSanitizer (DelugeDataSanitizer dataSanitizer) throws DataValidationException {
		if (Objects.isNull(dataSanitizer)) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[] {"DelugeDataSanitizer"});
		}
	}
	
}
