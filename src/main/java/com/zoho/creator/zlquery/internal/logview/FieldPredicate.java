/*
 * Holds one field condition of a log view query: a field name, an operator and a raw value. It can
 * render the condition back into query text or return the value with its surrounding double quotes
 * removed. toString picks a layout from the operator's kind. Basic comparisons quote string
 * values, multi-value operators list their values in parentheses, and function operators wrap the
 * field name. Instances are built only through getFieldPredicate, and their fields never change
 * after creation.
 */
package com.zoho.creator.zlquery.internal.logview;

import com.zoho.creator.zlquery.internal.logview.QueryConstants.BasicFieldOperator;
import com.zoho.creator.zlquery.internal.logview.QueryConstants.FunctionOperator;
import com.zoho.creator.zlquery.internal.logview.QueryConstants.MultiValueOperator;
import com.zoho.creator.zlquery.internal.logview.QueryConstants.Operator;
import com.zoho.creator.zlquery.internal.logview.QueryConstants.Separator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class FieldPredicate {

    /**
     * Matches one double quote at the very start or the very end of a string; each side is removed
     * on its own, so a quote on only one side is stripped too.
     */
    private static final String UNQUOTE_REGEX = "^\"|\"$";
    private static final String EMPTY_STRING = "";

    private final String fieldName;
    private final Operator operator;
    private final Object value;

    private FieldPredicate(String fieldName, Operator operator, Object value) {
        this.fieldName = fieldName;
        this.operator = operator;
        this.value = value;
    }

    public static FieldPredicate getFieldPredicate(String fieldName, Operator operator, Object value) {
        return new FieldPredicate(fieldName, operator, value);
    }

    public String getFieldName() {
        return fieldName;
    }

    public Operator getOperator() {
        return operator;
    }

    /**
     * Returns the value without its enclosing double quotes, so a stored "\"abc\"" comes back as
     * "abc"; null and values that are neither strings nor string collections or arrays come back
     * as stored.
     */
    public Object getValue() {
        if (value == null) {
            return null;
        }

        if (value instanceof String) {
            return unquote((String) value);
        }

        // A collection or array counts as strings by its first element alone; an empty one fails
        // the test and is returned as stored.
        if (value instanceof Collection && isStringCollection((Collection<?>) value)) {
            return getUnquotedCollection();
        }

        if (value instanceof Object[] && isStringArray((Object[]) value)) {
            return getUnquotedArray();
        }

        return value;
    }

    @Override
    public String toString() {
        // Example: field status, EQUALS and value ok render as " status = \"ok\"". Every form
        // produced here begins with a space.
        if (operator instanceof BasicFieldOperator) {
            return getBasicFieldPredicateString();
        }

        if (operator instanceof MultiValueOperator) {
            return getMultiValuePredicateString();
        }

        if (operator instanceof FunctionOperator) {
            return getFunctionPredicateString();
        }

        // Operators of any other kind, such as SelectFieldOperator, have no textual form here and
        // yield null.
        return null;
    }

    private String getBasicFieldPredicateString() {
        StringBuilder predicateBuilder = new StringBuilder()
            .append(Separator.SPACE.getValue())
            .append(fieldName).append(Separator.SPACE.getValue())
            .append(operator.getValue()).append(Separator.SPACE.getValue());

        // Only String values are trimmed and quoted; numbers and other objects go in through their
        // own toString, e.g. " count > 5".
        if (value instanceof String) {
            String value = (String) this.value;
            value = quoteIfAbsent(value);

            return predicateBuilder.append(value).toString();
        }

        return predicateBuilder.append(value).toString();
    }

    /**
     * Renders IS_EMPTY on field status as " isEmpty( status )"; the value plays no part.
     */
    private String getFunctionPredicateString() {
        return new StringBuilder()
            .append(Separator.SPACE.getValue())
            .append(operator.getValue())
            .append(Separator.LEFT_PARENTHESIS.getValue())
            .append(Separator.SPACE.getValue())
            .append(fieldName)
            .append(Separator.SPACE.getValue())
            .append(Separator.RIGHT_PARENTHESIS.getValue())
        .toString();
    }

    /**
     * No space separates the operator from the opening parenthesis, e.g. " level IN(\"a\",\"b\")".
     */
    private String getMultiValuePredicateString() {
        StringBuilder result = new StringBuilder()
            .append(Separator.SPACE.getValue())
            .append(fieldName).append(Separator.SPACE.getValue())
            .append(operator.getValue());

        if (value instanceof Collection) {
            Collection<?> values = (Collection<?>) value;
            appendCollection(result, values);
        } else if (value.getClass().isArray()) {
            appendCollection(result, Arrays.asList((Object[]) value));
        }

        return result.toString();
    }

    /**
     * Joins the values with bare commas. String elements are trimmed and quoted first; all other
     * elements are appended as they are.
     */
    private void appendCollection(StringBuilder builder, Collection<?> values) {
        builder.append(Separator.LEFT_PARENTHESIS.getValue());

        Iterator<?> iterator = values.iterator();
        while (iterator.hasNext()) {
            Object value = iterator.next();

            if (value instanceof String) {
                value = quoteIfAbsent((String) value);
            }

            builder.append(value);

            if (iterator.hasNext()) {
                builder.append(Separator.COMMA.getValue());
            }
        }

        builder.append(Separator.RIGHT_PARENTHESIS.getValue());
    }

    private Object getUnquotedCollection() {
        List<Object> unquotedValues = new ArrayList<>();

        Collection<?> values = (Collection<?>) value;

        for (Object val : values) {
            if (val instanceof String) {
                unquotedValues.add(unquote((String) val));
            }
        }

        return unquotedValues;
    }

    private Object[] getUnquotedArray() {
        Object[] valueArray = (Object[]) value;

        Object[] cleaned = new Object[valueArray.length];

        for (int i = 0; i < valueArray.length; i++) {
            cleaned[i] = unquote((String) valueArray[i]);
        }

        return cleaned;
    }

    /**
     * Trims the value and then adds quotes only when it does not already begin with one, so "  abc
     * " becomes "\"abc\"" while "\"abc\"" is kept as is; null stays null.
     */
    private static String quoteIfAbsent(String value) {
        if (value == null) {
            return null;
        }

        value = value.trim();

        // Wrap in double quotes unless the value already starts with one
        if (!value.startsWith(Separator.DOUBLE_QUOTE.getValue())) {
            return Separator.DOUBLE_QUOTE.getValue() + value + Separator.DOUBLE_QUOTE.getValue();
        }

        return value;
    }

    /**
     * Null passes through as null. Only the outermost quotes are removed, so "\"a\"b\"" becomes
     * "a\"b".
     */
    public static String unquote(String input) {
        if (input == null) {
            return null;
        }

        return input.replaceAll(UNQUOTE_REGEX, EMPTY_STRING);
    }

    private boolean isStringCollection(Collection<?> collection) {
        if (collection.isEmpty()) {
            return false;
        }

        Object first = collection.iterator().next();

        return first instanceof String;
    }

    private boolean isStringArray(Object[] array) {
        if (array.length == 0) {
            return false;
        }

        return array[0] instanceof String;
    }


}
