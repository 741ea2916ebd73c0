package com.zoho.creator.zlquery.adapter.logview;

import com.zoho.creator.zlquery.exception.CreatorZLQueryException;
import com.zoho.creator.zlquery.exception.LogViewQueryParserException;
import com.zoho.creator.zlquery.internal.logview.FieldPredicate;
import com.zoho.creator.zlquery.internal.logview.LogViewQueryContext;

/**
 * Describes how a log view query maps onto one zLQuery log type: the base predicate, the selected
 * fields and how each field is rewritten.
 */
public interface LogViewQueryTransformer {

    /**
     * 
     * @return The zLQuery LogType name.
     */
    public String getLogType();

    /**
     * 
     * @return The base {@link FieldPredicate} to be
     *         applied to the logs.
     */
    public FieldPredicate getBaseFieldPredicate();

    /**
     * 
     * @return The {@link TransformType} applied to the given
     *         field name.
     */
    public TransformType getTransformType(String fieldName);

    /**
     * Transforms the given field name.
     * 
     * @return The transformed field name.
     */
    public String transformFieldName(String fieldName);

    /**
     * Transforms the given field predicate.
     * 
     * @return The transformed field predicate.
     */
    public FieldPredicate transformFieldPredicate(FieldPredicate fieldPredicate, LogViewQueryContext queryContext) throws LogViewQueryParserException, CreatorZLQueryException;

    /**
     * 
     * @return The array of fields to be considered with the SELECT clause.
     */
    public String[] getSelectFields();

    /**
     * Returned by getTransformType, it tells the caller which transform, if any, applies to a
     * field.
     */
    public static enum TransformType {
        NONE, FIELD_NAME, FIELD_PREDICATE;
    };
}
