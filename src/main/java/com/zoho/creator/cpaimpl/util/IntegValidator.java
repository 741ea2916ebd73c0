/*
 * Checks that a record query stays within what the integration supports, throwing on the first
 * violation found. validateRecordQuery runs the select-field, sort-field, expression-field,
 * field-criteria and range checks in that order, so a query with several problems reports only the
 * earliest. One shared instance is handed out by getInstance and holds no per-query state.
 */
package com.zoho.creator.cpaimpl.util;

import com.adventnet.ds.query.Range;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.cpa.exception.ErrorCodeUtil;
import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Contains the validations applied to record queries of the integration
 */
public class IntegValidator
{
    private static final Logger LOGGER = Logger.getLogger(IntegValidator.class.getName());
    /**
     * Created at class load, so every caller of getInstance gets the same instance.
     */
    private static IntegValidator integValidator = new IntegValidator();

    private IntegValidator()
    {
        
    }

    /**
     * @return instance of <code>IntegValidator</code>
     */
    public static IntegValidator getInstance()
    {
        return integValidator;
    }

    public void validateRecordQuery(RecordQuery recordQuery) throws Exception
    {
        validateSelectFields(recordQuery);
        validateSortFields(recordQuery);
        validateExpressionFields(recordQuery);
        validateFieldCriteria(recordQuery);
        validateRange(recordQuery);
    }

    private void validateSelectFields(RecordQuery recordQuery) throws Exception
    {
        // The query's record store id is treated as the form id that every selected component must
        // belong to.
        Long formId = recordQuery.getRecordStore().getId();
        Set<ComponentFieldSet> compFieldSets = recordQuery.getSelectFields();
        for (ComponentFieldSet compFieldSet : compFieldSets)
        {
            // Only FormFieldSet selections are accepted; any other ComponentFieldSet subclass is
            // rejected with its class name in the error. An empty selection passes.
            if (compFieldSet instanceof FormFieldSet)
            {
                validateFormFieldSet((FormFieldSet) compFieldSet, formId);
            }
            else
            {
                throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[] { "instance of ComponentFieldSet", compFieldSet.getClass().getName() });
            }
        }
    }

    private void validateFormFieldSet(FormFieldSet formFieldSet, Long formId) throws Exception
    {
        RelationshipPath relPath = formFieldSet.getRelationshipPath();
        // Fields reached through a relationship path are not supported, so any non-null path fails
        // before the component ids are checked.
        if (Objects.nonNull(relPath))
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] { "RelationshipPath" });
        }
        // The form's component ids are fetched once and each given id is looked up in that list,
        // so an id from another form fails with the form id and component id in the error info.
        List<Long> dbFormCompIds = CPAImplUtil.MMB.getForm(formId).getFormComponentIds();
        for (Long givenFormCompId : formFieldSet.getFormCompIds())
        {
            if (!dbFormCompIds.contains(givenFormCompId))
            {
                Map<String, Object> errorInfo = ErrorCodeUtil.constructErrorInfo(new Object[] { "formId", formId, "formCompId", givenFormCompId });
                throw new DataValidationException("Given Form Component Id does not belong to the form", errorInfo);
            }
            ZCFormField formField = (ZCFormField) CPAImplUtil.MMB.getFormField(givenFormCompId);
            // Related fields are allowed only when CPAImplUtil.isSelectionRelatedField accepts
            // them; ordinary fields skip this check.
            if (formField.isRelatedField() && !CPAImplUtil.isSelectionRelatedField(formField))
            {
                throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] { "RelatedField" });
            }
        }
    }

    private void validateSortFields(RecordQuery recordQuery) throws Exception
    {
        // Sorting, expression fields and field criteria are all refused outright: any non-empty
        // sort or expression list, or any non-null field criteria, throws UNSUPPORTED_ARGUMENT
        // naming the feature.
        if (!recordQuery.getSortFields().isEmpty())
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] { "SortField" });
        }
    }

    private void validateExpressionFields(RecordQuery recordQuery) throws Exception
    {
        if (!recordQuery.getExpressionFields().isEmpty())
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] { "ExpressionField" });
        }
    }

    private void validateFieldCriteria(RecordQuery recordQuery) throws Exception
    {
        if (Objects.nonNull(recordQuery.getFieldCriteria()))
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] { "FieldCriteria" });
        }
    }

    private void validateMickeyCriteria(RecordQuery recordQuery) throws Exception
    {
        if (Objects.nonNull(recordQuery.getCriteria()))
        {
            throw new DataValidationException(DataValidationException.InternalErrorCode.UNSUPPORTED_ARGUMENT, new Object[] { "Mickey Criteria" });
        }
    }

    private void validateRange(RecordQuery recordQuery) throws LimitationException
    {
        // A query with no range passes; otherwise the count may be at most 200, so 200 objects
        // pass and 201 throws MAX_LIMIT_EXCEEDED with 201 and 200 as its arguments.
        Range givenRange = recordQuery.getRange();
        if (Objects.nonNull(givenRange))
        {
            // 200 is the max number of objects allowed in a range
            if (givenRange.getNumberOfObjects() > 200)
            {
                throw new LimitationException(LimitationException.InternalErrorCode.MAX_LIMIT_EXCEEDED, new Object[] { "Number of objects in Range", givenRange.getNumberOfObjects(), 200 });
            }
        }
    }
}
