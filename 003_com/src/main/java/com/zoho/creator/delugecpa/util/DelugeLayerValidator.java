/*
 * Static checks that run before Deluge data-access calls reach the data layer. Each method either
 * returns normally or throws DataValidationException, or LimitationException for the getValues
 * size cap. The form-level validate(Long) rejects stateless and third-party forms. The criteria,
 * record-list and aggregate-query overloads call it first, so a bad form is reported before a bad
 * argument. The field checks look up form-field metadata through CPAImplUtil.MMB, while the
 * moderator checks look only at the objects passed in.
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
import com.zoho.creator.cpaimpl.sanitizer.DelugeDataSanitizer;
import com.zoho.creator.cpaimpl.util.CPAImplUtil;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

public class DelugeLayerValidator {
    private static final Logger LOGGER = Logger.getLogger(DelugeLayerValidator.class.getName());

    /**
     * Loads the form metadata by ID and throws if the form is stateless or third-party; any other
     * form passes. The stateless test runs first, so a form that is both is reported as stateless.
     */
    public static void validate(Long formID) throws Exception {
        ZCForm zcForm = (ZCForm) CPAImplUtil.MMB.getForm(formID);
        if (zcForm.isStatelessForm()) {
            throw new DataValidationException("Trying to query stateless form. Given FormID :" + formID);
        } else if (zcForm.isThirdpartyForm()) {
            throw new DataValidationException("Trying to query third party form. Given FormID :" + formID);
        }

    }

    public static void validate(Long formID, FieldCriteria fieldCriteria) throws Exception {
        validate(formID);
        if (Objects.isNull(fieldCriteria)) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"FieldCriteria"});
        }
    }

    /**
     * A null or empty list is rejected before the scan, then the first null element fails the
     * call; duplicate PKs are not checked and pass.
     */
    public static void validate(Long formID, List<Long> recordPKs) throws Exception {
        validate(formID);
        if (Objects.isNull(recordPKs) || recordPKs.isEmpty()) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"Record Pks List"});
        }
        for (Long pkValue : recordPKs) {
            if (Objects.isNull(pkValue)) {
                throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"PK value in Record Pks List"});
            }
        }
    }

    /**
     * Checks run in a fixed order: field metadata lookup, size cap, multi-valued test, then
     * relationship path. With this cap, 1000 objects pass and 1001 throw LimitationException.
     */
    public static void validateGetValues(FormField formField, int totalNoOfObjects) throws Exception {
        ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formField.getFormCompId());
        if (totalNoOfObjects > 1000) {
            throw new LimitationException("range of FetchSet exceeded MAX_RANGE_FOR_DELUGE_CPA_GET_VALUES");
        }
        if (CPAImplUtil.isMultiValuedField(zcFormField)) {
            throw new DataValidationException("MultiSelect Fields are not allowed in getValues method. Given FormCompID :" + formField.getFormCompId());
        }
        // A null path skips these checks, and an empty path array also passes because neither
        // length test matches.
        if (formField.getRelationshipPath() != null) {
            Long pathComps[] =formField.getRelationshipPath().getPathCompIds();
            if (pathComps.length > 1) {
                throw new DataValidationException("FormField should not have more than one pathComponent in RelationshipPath in getValues method");
            }
            // With exactly one path component, both fields are checked: the path field must not be
            // multi-valued and the target field must not be a related field.
            if (pathComps.length == 1) {
                ZCFormField zcPathFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(pathComps[0]);
                if (CPAImplUtil.isMultiValuedField(zcPathFormField)) {
                    throw new DataValidationException("MultiSelect Fields are not allowed in getValues method. Given FormCompID :" + zcPathFormField.getFormComponentId());
                }
                if (zcFormField.isRelatedField()) {
                    throw new DataValidationException("FormComp in FormField should not be a relatedField in getValues method. Given FormCompID :" + zcFormField.getFormComponentId());
                }
            }
        }
    }

    /**
     * Applies the form checks to the query's form, then requires that the query carries no
     * criteria at all.
     */
    public static void validate(AggregateQuery aggregateQuery) throws Exception {
        validate(aggregateQuery.getFormId());
        if (aggregateQuery.getCriteria() != null) {
            throw new DataValidationException("Mickey Criteria is not allowed in AggregateQuery");
        }
    }

    /**
     * Multi-valued fields are tested before new multiline formula fields, so a field matching both
     * gets the multi-valued error. The error info carries formId and formCompId in the first case
     * and only formCompId in the second.
     */
    public static void validateFieldForAggregation(Long formCompId) throws Exception {
        ZCFormField zcFormField = (ZCFormField) CPAImplUtil.MMB.getFormField(formCompId);
        if (CPAImplUtil.isMultiValuedField(zcFormField)) {
            Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[]{"formId", zcFormField.getFormId(), "formCompId", formCompId});
            throw new DataValidationException("MultiSelect Field/Multi User Field is not allowed in getAggregatedValue", errorInfo);
        } else if (CPAImplUtil.isNewMultilineFormulaField(zcFormField)) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.GIVEN_FIELD_NOT_ALLOWED, ErrorCodeUtil.constructErrorInfo(new Object[]{"formCompId", zcFormField.getFormComponentId()}), new Object[]{"New Multiline Formula", "Aggregation"});
        }
    }

    /**
     * Checks run in this order: moderator, formatter, sanitizer, sanitizer type, persistence
     * options, and the first failure is thrown. The instanceof test also accepts subclasses of
     * DelugeDataSanitizer, and its error names the actual class.
     */
    public static void validateDataModerator(DataModerator dataModerator) throws DataValidationException {
        if (Objects.isNull(dataModerator)) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"DataModerator"});
        }
        if (Objects.isNull(dataModerator.getFormatter())) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"DataFormatter"});
        }
        DataSanitizer dataSanitizer = dataModerator.getSanitizer();
        if (Objects.isNull(dataSanitizer)) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"DelugeDataSanitizer"});
        }
        if (!(dataSanitizer instanceof DelugeDataSanitizer)) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"DelugeDataSanitizer instance", dataSanitizer.getClass().getName()});
        }
        // The options array must be non-null and non-empty, and each element non-null; duplicate
        // options are not rejected.
        PersistenceOption[] persistenceOptions = dataModerator.getPersistenceOptions();
        if (Objects.isNull(persistenceOptions) || persistenceOptions.length == 0) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_OR_EMPTY_IS_GIVEN, new Object[]{"PersistOptions"});
        }
        for (PersistenceOption persistenceOption : persistenceOptions) {
            if (Objects.isNull(persistenceOption)) {
                throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"PersistOption"});
            }
        }
    }

    /**
     * Only a null check is made; any non-null sanitizer is accepted as is.
     */
    public static void validateDelugeDataSanitizer(DelugeDataSanitizer dataSanitizer) throws DataValidationException {
        if (Objects.isNull(dataSanitizer)) {
            throw new DataValidationException(DataValidationException.InternalErrorCode.NULL_IS_GIVEN, new Object[]{"DelugeDataSanitizer"});
        }
    }

}
