/*
 * Checks the inputs of the Deluge data layer before a query or write runs. It throws
 * DataValidationException, or LimitationException for an oversize fetch, at the first rule broken.
 * Each caller gets a fresh instance bound to a cache holder, which only validateGetValues uses to
 * resolve field metadata. The form-level validate(formId) is the base check that the other
 * validate overloads run first, rejecting stateless, third-party and nested forms. The moderator,
 * sanitizer and aggregate-field checks stand on their own.
 */
package com.zoho.creator.delugecpa.util;

import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.CompoundSubField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.moderator.DataModerator;
import com.zoho.creator.cpa.moderator.PersistenceOption;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.sanitizer.DataSanitizer;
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
     * Used only by validateGetValues for field metadata lookups.
     */
    private final DelugeCacheHolder delugeCacheHolder;

    // ----------------------------------------------------------------------------
    // Constructors

    private DelugeLayerValidator(DelugeCacheHolder delugeCacheHolder) {
        this.delugeCacheHolder = delugeCacheHolder;
    }

    /**
     * Instances are not reused: every call wraps the given holder in a new validator.
     */
    public static DelugeLayerValidator getInstance(DelugeCacheHolder delugeCacheHolder) {
        return new DelugeLayerValidator(delugeCacheHolder);
    }

    public void validate(Long formId) throws Exception {
        // The three form checks run in the order stateless, third party, nested, so a form
        // matching more than one reports the first.
        ZCForm form = (ZCForm) CPAImplUtil.MMB.getForm(formId);
        if (form.isStatelessForm()) {
            throw new DataValidationException("Trying to query stateless form. Given FormID :" + formId);
        }
        if (form.isThirdpartyForm()) {
            throw new DataValidationException("Trying to query third party form. Given FormID :" + formId);
        }
        if(ZCFormUtil.isNestedForm(form)) {
            throw new DataValidationException("Trying to query nested form. Given FormID :" + formId);
        }
    }

    public void validate(Long formId, FieldCriteria fieldCriteria) throws Exception {
        validate(formId);
        if (fieldCriteria == null) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"FieldCriteria"});
        }
    }

    public void validate(Long formId, List<Long> recordPks) throws Exception {
        validate(formId);
        // An empty list is rejected as well as null, and one null element fails the whole list.
        // For example, [5, null] throws on the second entry.
        if (recordPks == null || recordPks.isEmpty()) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"Record Pks List"});
        }
        for (Long recordPk : recordPks) {
            if (recordPk == null) {
                throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"PK value in Record Pks List"});
            }
        }
    }

    public void validateGetValues(Long formId, FormField formField, int totalNoOfObjects) throws Exception {
        // The cap is checked before any metadata lookup: 1000 objects pass and 1001 throw.
        if(totalNoOfObjects > 1000) {
            throw new LimitationException("range of FetchSet exceeded MAX_RANGE_FOR_DELUGE_CPA_GET_VALUES");
        }
        MetaCacheHolder metaCacheHolder = delugeCacheHolder.getMetaCacheHolder();
        Long currentFormId = formId;
        boolean hasRelationshipPath = false;
        RelationshipPath relationshipPath = formField.getRelationshipPath();
        // A non-null path counts as a relationship even with zero relations. In that case
        // currentFormId stays the given form, and the field is still barred from being a related
        // field below.
        if (relationshipPath != null) {
            hasRelationshipPath = true;
            Relation[] relations = relationshipPath.getRelations();
            if (relations.length > 1) {
                throw new DataValidationException("FormField should not have more than one relation in RelationshipPath in getValues method");
            }
            if (relations.length == 1) {
                ZCFormField zcRelPathFormField = metaCacheHolder.getFormField(currentFormId, relations[0].getFieldName());
                if (CPAImplUtil.isMultiValuedField(zcRelPathFormField)) {
                    throw new DataValidationException("MultiSelect Fields are not allowed in getValues method. Given Relation :" + relations[0]);
                }
                // With one relation, the rest of the check resolves the field on the form that
                // this single-valued relation field references.
                currentFormId = zcRelPathFormField.getRefFormID();
            }
        }
        ZCFormField zcFormField;
        // Composite sub-fields skip the field-level checks. Only plain fields are tested for being
        // related through a path or for being multi-valued.
        if (!(formField instanceof CompoundSubField)) {
            zcFormField = metaCacheHolder.getFormField(currentFormId, formField.getFieldName());
            if (hasRelationshipPath && zcFormField.isRelatedField()) {
                throw new DataValidationException("FormComp in FormField should not be a relatedField in getValues method. Given FormField :" + formField);
            }
            if (CPAImplUtil.isMultiValuedField(zcFormField)) {
                throw new DataValidationException("MultiSelect/ Array Fields are not allowed in getValues method. Given FormCompID :" + formField.getFormCompId());
            }
        }
    }

    public void validate(AggregateQuery aggregateQuery) throws Exception {
        validate( aggregateQuery.getFormId());
        // Any criteria object on an aggregate query is rejected, so only queries without criteria
        // pass after the form check.
        if(aggregateQuery.getCriteria() != null) {
            throw new DataValidationException("Mickey Criteria is not allowed in AggregateQuery");
        }
    }

    public void validateDataModerator(DataModerator dataModerator) throws DataValidationException {
        if(Objects.isNull(dataModerator)) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"DataModerator"});
        }
        // The formatter, then the sanitizer, then the persistence options are checked in that
        // order, so the first missing piece is the one reported.
        if(Objects.isNull(dataModerator.getFormatter())) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"DataFormatter"});
        }
        DataSanitizer dataModeratorSanitizer = dataModerator.getDataSanitizer();
        if(Objects.isNull(dataModeratorSanitizer)) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"DelugeDataSanitizer"});
        }
        // The sanitizer must be a DelugeDataSanitizer, not just any DataSanitizer, and the error
        // names the class actually given.
        if(!(dataModeratorSanitizer instanceof DelugeDataSanitizer)) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"DelugeDataSanitizer instance", dataModeratorSanitizer.getClass().getName()});
        }
        PersistenceOption[] persistenceOptions = dataModerator.getPersistenceOptions();
        // A null array, an empty array and an array holding any null entry all fail. The array
        // itself is checked before its elements.
        if(Objects.isNull(persistenceOptions) || persistenceOptions.length == 0) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"PersistOptions"});
        }
        for(PersistenceOption persistenceOption: persistenceOptions) {
            if(Objects.isNull(persistenceOption)) {
                throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"PersistOption"});
            }
        }
    }

    public void validateDelugeDataSanitizer(DelugeDataSanitizer dataSanitizer) throws DataValidationException {
        if(Objects.isNull(dataSanitizer)) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"DelugeDataSanitizer"});
        }
    }

    public void validateAggregateOperation(FormField formField) throws DataValidationException {
        // Aggregates accept only fields on the queried form itself: any relationship path, even
        // one with no relations, is rejected.
        if(formField.getRelationshipPath() != null) {
            throw new DataValidationException("RelationshipPath is not allowed for Aggregate Operation");
        }
    }

}
