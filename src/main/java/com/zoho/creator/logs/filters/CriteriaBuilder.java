/*
 * Builds log filter criteria from request-style parameters, where each value is a string array.
 * Names matching a log-type prefix become field/value pairs through extractCriteria.
 * getOperatorForField then pairs each field with an operator. Access-log criteria are joined into
 * one AND string, while app-log criteria are returned as a list.
 */
package com.zoho.creator.logs.filters;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class CriteriaBuilder {
    /**
     * The group captures every word character after the prefix, so "accesslog_filter_status" gives
     * the field "status".
     */
    private static final String ACCESS_LOG_FIELD_PATTERN = "accesslog_filter_(\\w+)";
    private static final String APP_LOG_FIELD_PATTERN = "applog_filter_(\\w+)";
    private static final String OPERATOR_PATTERN = "_operator$";

    public static String getAccessLogCriteriaString(Map<String, String[]> parameterMap) {
        List<FilterCriterion> criteria = new ArrayList<>();
        Map<String, String> fieldValues = extractCriteria(parameterMap, ACCESS_LOG_FIELD_PATTERN);
        
        fieldValues.forEach((field, value) -> {
            String operator = getOperatorForField(field, parameterMap);
            criteria.add(new FilterCriterion(field, operator, value));
        });

        // The criteria come from a HashMap, so their order is unspecified; with no matching
        // parameters the result is an empty string.
        return criteria.stream()
                .map(FilterCriterion::toString)
                .collect(Collectors.joining(" AND "));
    }
    
    public static List<FilterCriterion> getAppLogCriteriaString(Map<String, String[]> parameterMap) {
        List<FilterCriterion> criteria = new ArrayList<>();
        Map<String, String> fieldValues = extractCriteria(parameterMap, APP_LOG_FIELD_PATTERN);
        
        fieldValues.forEach((field, value) -> {
            String operator = getOperatorForField(field, parameterMap);
            criteria.add(new FilterCriterion(field, operator, value));
        });

        return criteria;
    }

    private static Map<String, String> extractCriteria(Map<String, String[]> parameterMap, String pattern) {
        Map<String, String> criteria = new HashMap<>();
        Pattern fieldPattern = Pattern.compile(pattern);

        for (String paramName : parameterMap.keySet()) {
            Matcher matcher = fieldPattern.matcher(paramName);
            // Names ending in "_operator" are excluded so operator parameters are never read as
            // field values.
            if (matcher.find() && !Pattern.compile(OPERATOR_PATTERN).matcher(paramName).find()) {
                String field = matcher.group(1);
                // Only the first value is used, and an empty array here throws
                // ArrayIndexOutOfBoundsException.
                String value = parameterMap.get(paramName)[0];
                criteria.put(field, value);
            }
        }

        return criteria;
    }

    private static String getOperatorForField(String field, Map<String, String[]> parameterMap) {
        // For field "status" this looks up "status_operator", without the log-type prefix, and
        // falls back to "EQUALS" when it is absent or empty.
        String operatorParam = field + "_operator";
        String[] operatorValue = parameterMap.get(operatorParam);
        return operatorValue != null && operatorValue.length > 0 ? operatorValue[0] : "EQUALS";
    }
}
