/*
 * Checks inputs for deluge data-access calls before they run, throwing a DataValidationException
 * or LimitationException on the first broken rule. Each overload that takes a form starts with
 * validate(formId), which rejects stateless, third-party and nested forms. The overloads then add
 * their own checks on criteria, record keys or aggregate queries. validateGetValues bounds a
 * getValues request and restricts its field and relationship path. validateDataModerator checks
 * that a moderator carries a formatter, a DelugeDataSanitizer and non-null persistence options.
 * getInstance builds a new validator on each call, holding the cache holder used for field
 * metadata.
 */
package com.zoho.creator.delugecpa.util;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.moderator.DataSanitizer;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.cache.MetaCacheHolder;
import com.zoho.creator.cpaimpl.metautil.ZCFormUtil;
import com.zoho.creator.cpaimpl.sanitizer.DelugeDataSanitizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.delugecpa.DelugeCacheHolder;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

public class DelugeLayerValidator {

    private static final Logger LOGGER = Logger.getLogger(DelugeLayerValidator.class.getName());
    
	/**
	 * Read only by validateGetValues to resolve field metadata.
	 */
	private final DelugeCacheHolder delugeCacheHolder;
	
	private DelugeLayerValidator(DelugeCacheHolder delugeCacheHolder) {
		this.delugeCacheHolder = delugeCacheHolder;
	}
	
	public static DelugeLayerValidator getInstance(DelugeCacheHolder delugeCacheHolder) {
		return new DelugeLayerValidator(delugeCacheHolder);
	}

	public void validate(Long formId) throws Exception {
		// The checks form an else-if chain, so a form that is both stateless and nested is
		// reported only as stateless.
		ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        
		if(form.isStatelessForm()) {
			throw new DataValidationException("Trying to query stateless form. Given FormID :" + formId);
		}
		else if(form.isThirdpartyForm()) {
			throw new DataValidationException("Trying to query third party form. Given FormID :" + formId);
		}
		else if(ZCFormUtil.isNestedForm(form)) {
			throw new DataValidationException( "Trying to query nested form. Given FormID :" + formId);
		}
	}
	
	public void validate(Long formId, FieldCriteria fieldCriteria) throws Exception {
		
		validate(formId);
		
		// The form is checked first, so a bad form is reported even when the criteria are also
		// missing.
		if(fieldCriteria == null) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN,"FieldCriteria");
		}
	}

	public void validate(Long formId, List<Long> recordPks) throws Exception {
		
		validate(formId);
		
		// A null or empty list is rejected, then each element is scanned for null; duplicate keys
		// are not checked.
		if(recordPks == null || recordPks.isEmpty()) {
			throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, "Record Pks List");
		}
		for(Long recordPk : recordPks) {
			if(recordPk == null) {
				throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, "PK value in Record Pks List");
			}
		}
	}

	/**
	 * Metadata is resolved before any check. The multi-valued check sits in an else-if, so an
	 * over-range request reports only the range. Example: 1000 objects passes, while 1001 throws
	 * LimitationException.
	 */
	public void validateGetValues(FormField formField, int totalNoOfObjects) throws Exception {
        
		MetaCacheHolder metaCacheHolder = delugeCacheHolder.getMetaCacheHolder();
        ZCFormField zcFormField = metaCacheHolder.getFormField(formField.getFormCompId());
        
		// maximum range allowed for getValues
		if(totalNoOfObjects > 1000) {
			throw new LimitationException("range of FetchSet exceeded MAX_RANGE_FOR_DELUGE_CPA_GET_VALUES");
		}		
		else if(CPAImplUtil.isMultiValuedField(zcFormField)) {
			throw new DataValidationException("MultiSelect/ Array Fields are not allowed "
					+ "in getValues method. Given FormCompID :" + formField.getFormCompId());
		}
		
		// A null path or a zero-length path passes, a two-component path throws, and a single
		// component is allowed only if it is not multi-valued and the target field is not related.
		if(formField.getRelationshipPath() != null) {
			Long[] pathCompIds = formField.getRelationshipPath().getPathCompIds();
			if(pathCompIds.length > 1) {
				throw new DataValidationException("FormField should not have more "
						+ "than one pathComponent in RelationshipPath in getValues method");
			}
			else if(pathCompIds.length == 1) {
                ZCFormField zcPathFormField = metaCacheHolder.getFormField(pathCompIds[0]);
				if(CPAImplUtil.isMultiValuedField(zcPathFormField)) {
					throw new DataValidationException("MultiSelect Fields are not allowed "
							+ "in getValues method. Given FormCompID :" + zcPathFormField.getFormComponentId());
				}
				else if(zcFormField.isRelatedField()) {
					throw new DataValidationException("FormComp in FormField should not be a "
							+ "relatedField in getValues method. Given FormCompID :" + zcFormField.getFormComponentId());
				}
			}
		}	
	}

	public void validate(AggregateQuery aggregateQuery) throws Exception {
		
		validate(aggregateQuery.getFormId());
		// Any non-null criteria is rejected, so aggregate queries reaching this layer must carry
		// none.
		if(aggregateQuery.getCriteria() != null) {
			throw new DataValidationException("Mickey Criteria is not allowed in AggregateQuery");
		}
	}

	public void validateDataModerator(DataModerator dataModerator) throws DataValidationException {
        
        // Checks run in order: moderator, formatter, sanitizer presence, sanitizer type, the
        // options array, then each option; the first failure wins.
        if(Objects.isNull(dataModerator)) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, "DataModerator");
        }
        
        if(Objects.isNull(dataModerator.getFormatter())) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, "DataFormatter");
        }
        DataSanitizer dataSanitizer = dataModerator.getSanitizer();
        if(Objects.isNull(dataSanitizer)) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, "DelugeDataSanitizer");
        }
        else if(!(dataSanitizer instanceof DelugeDataSanitizer)) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, "DelugeDataSanitizer instance", dataSanitizer.getClass().getName());
        }
        
        PersistenceOption[] persistenceOptions = dataModerator.getPersistenceOptions();
        // A null array and a zero-length array both fail; the loop below then requires every entry
        // to be non-null.
        if(Objects.isNull(persistenceOptions) || persistenceOptions.length == 0)	{
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, "PersistOptions");
        }
        
        for(PersistenceOption persistenceOption : persistenceOptions) {
            if(Objects.isNull(persistenceOption)) {
                throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, "PersistOption");
            }
         }
    }

	/**
	 * Only null is checked, since the parameter type already fixes the sanitizer kind.
	 */
	public void validateDelugeDataSanitizer(DelugeDataSanitizer dataSanitizer) throws DataValidationException {
		
		if(Objects.isNull(dataSanitizer)) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, "DelugeDataSanitizer");
        }
	}
}
