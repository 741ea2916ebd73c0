/*
 * Checks whether a query predicate may apply a given operator to a log field, and throws if not.
 * validate first checks the operator against a whitelist chosen by the field's data type, then
 * checks multi-value operators against the field's own flags. Every failure raises the same
 * OPERATOR_NOT_ALLOWED_FOR_FIELD error, with the field name and the operator value as parameters.
 */
package com.zoho.creator.zlquery.internal.logview;

import com.zoho.creator.zlquery.entity.logview.Field;
import com.zoho.creator.zlquery.exception.LogViewQueryParserException;
import com.zoho.creator.zlquery.exception.LogViewQueryParserException.ErrorCode;
import com.zoho.creator.zlquery.internal.logview.QueryConstants.BasicFieldOperator;
import com.zoho.creator.zlquery.internal.logview.QueryConstants.MultiValueOperator;
import com.zoho.creator.zlquery.internal.logview.QueryConstants.Operator;

import java.util.Map;
import java.util.Set;

public class PredicateRuleValidator {

    /**
     * Operators permitted on LONG and DOUBLE fields: comparisons and equality, plus IN and NOT_IN.
     */
    private static final Set<Operator> ALLOWED_NUMERIC_OPERATORS = Set.of(
        BasicFieldOperator.GREATER_THAN,
        BasicFieldOperator.GREATER_THAN_OR_EQUAL,
        BasicFieldOperator.LESS_THAN,
        BasicFieldOperator.LESS_THAN_OR_EQUAL,
        BasicFieldOperator.EQUALS,
        BasicFieldOperator.NOT_EQUALS,
        BasicFieldOperator.DOUBLE_EQUALS,
        MultiValueOperator.IN,
        MultiValueOperator.NOT_IN
    );

    /**
     * Operators permitted on IP, STRING and JSON fields. Ordering comparisons are excluded, so a
     * STRING field with GREATER_THAN is rejected.
     */
    private static final Set<Operator> ALLOWED_STRING_OPERATORS = Set.of(
        BasicFieldOperator.EQUALS,
        BasicFieldOperator.NOT_EQUALS,
        BasicFieldOperator.DOUBLE_EQUALS,
        BasicFieldOperator.CONTAINS,
        BasicFieldOperator.NOT_CONTAINS,
        BasicFieldOperator.CONTAINS_IGNORE_CASE,
        BasicFieldOperator.STARTS_WITH,
        BasicFieldOperator.LIKE,
        MultiValueOperator.IN,
        MultiValueOperator.NOT_IN
    );

    public static void validate(Field field, Operator operator) {
        // The switch has no default, so any data type not listed here skips the whitelist check
        // and only faces the multi-value check below.
        switch (field.getDataType()) {
            case LONG:
            case DOUBLE:
                if (!ALLOWED_NUMERIC_OPERATORS.contains(operator)) {
                    throw new LogViewQueryParserException(ErrorCode.OPERATOR_NOT_ALLOWED_FOR_FIELD, null,
                        Map.of("FieldName", field.getName(), "Operator", operator.getValue()));
                }

            break;
            case IP:
            case STRING:
            case JSON:
                if (!ALLOWED_STRING_OPERATORS.contains(operator)) {
                    throw new LogViewQueryParserException(ErrorCode.OPERATOR_NOT_ALLOWED_FOR_FIELD, null,
                        Map.of("FieldName", field.getName(), "Operator", operator.getValue()));
                }

            break;
        }

        // This check runs after the type check passes. For example, IN on a LONG field clears the
        // numeric whitelist but still fails here unless the field permits multi-value operators.
        if (operator instanceof MultiValueOperator) {
            isMultiValueOperatorAllowed(field, operator);
        }
    }

    private static void isMultiValueOperatorAllowed(Field field, Operator operator) {
        // Both flags must be true. The method returns normally only in that case and throws
        // otherwise.
        if (field.isGroupable() && field.isAllowMultiValueOperator()) {
            return;
        }

        throw new LogViewQueryParserException(ErrorCode.OPERATOR_NOT_ALLOWED_FOR_FIELD, null,
                Map.of("FieldName", field.getName(), "Operator", operator.getValue()));
    }

}
