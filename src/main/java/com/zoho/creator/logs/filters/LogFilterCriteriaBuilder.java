/*
 * Builds filter criteria from an AccessLogFilter or AppLogFilter and renders them as a query
 * fragment. Each build method walks a fixed field list in order and fetches that field's value and
 * operator code through switch lookups. It maps the code to an Operator symbol and keeps only
 * non-empty values. buildQueryString then joins the list into text that starts with and, so the
 * result is meant to follow an existing condition.
 */
package com.zoho.creator.logs.filters;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class LogFilterCriteriaBuilder {
    private static Logger logger = Logger.getLogger(LogFilterCriteriaBuilder.class.getName());
	/**
	 * This order sets the order of terms in the query. A field name added here also needs a case
	 * in both switch methods, or its value is null and it is dropped.
	 */
	private static final String[] ACCESS_LOG_FIELDS = {
		    "category", "subcategory", "action", "application_name", 
		    "component_type", "component_name", "status_code", "error_code", "time_taken"
		};
	private static final String[] APP_LOG_FIELDS = {
	    "time_taken", "record_type", "category", "action", 
	    "application_name", "component_name", "workflow_name", "transition_name", "status_code"
	};
	

    // Getting filter criteria for Access log
	public static List<FilterCriterion> buildAccessLogCriteria(AccessLogFilter filter, Map<String, String[]> params) {
		List<FilterCriterion> criteria = new ArrayList<>();
		
		for (String field : ACCESS_LOG_FIELDS) {
			// Arguments are evaluated before addCriterion checks the value, so mapOperator runs,
			// and may read params, for every field, even one that is then dropped.
			addCriterion(criteria, field, getAccessFieldValue(filter, field), getAccessOperator(filter, field, params));
		}
		
		return criteria;
	}
		
	// Getting filter criteria for APP log
	public static List<FilterCriterion> buildAppLogCriteria(AppLogFilter filter, Map<String, String[]> params) {
	    List<FilterCriterion> criteria = new ArrayList<>();
		
		for (String field : APP_LOG_FIELDS) {
			addCriterion(criteria, field, getAppFieldValue(filter, field), getAppOperator(filter, field, params));
		}
		
		return criteria;
	    }
	    
    // Converting all filter criteria into query string
	public static String buildQueryString(List<FilterCriterion> criteria) {
	    StringBuilder query = new StringBuilder();
	    // A null list and an empty list both give an empty string, while any non-empty list gives
	    // text opening with and.
	    if(criteria == null) {
	        return query.toString();
	    }
	    if(criteria.size() > 0) {
	        query.append(" and ");
	    }
	    for (int i = 0; i < criteria.size(); i++) {
	        FilterCriterion c = criteria.get(i);
	        // Example: criteria category=Form and action=a"b render as ' and category <sym> "Form"
	        // and action <sym> "a\"b"', where each <sym> is that criterion's operator.
	        query.append(c.getField()).append(" " + c.getOperator() + " ").append("\"" + escapeQuotedValue(c.getValue()) + "\"");
	        if (i < criteria.size() - 1) {
	            query.append(" and ");
	            }
	        }
	    return query.toString();
	    }

    private static String escapeQuotedValue(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, because the reverse order would also
        // double the backslash just added before each quote. Example: a\b"c becomes a\\b\"c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void addCriterion(List<FilterCriterion> criteria, String field, String value, String operator) {
        // Unset or blank filter fields produce no criterion, so a completely empty filter gives an
        // empty list.
        if (value == null || value.isEmpty()){
        	return;
        }
            
        criteria.add(new FilterCriterion(field, operator, value));
        }

	private static String getAccessFieldValue(AccessLogFilter filter, String field) {
	    switch (field) {
	        case "category": return filter.getCategory();
	        case "subcategory": return filter.getSubcategory();
	        case "action": return filter.getAction();
	        case "application_name": return filter.getApplication_name();
	        case "component_type": return filter.getComponent_type();
	        case "component_name": return filter.getComponent_name();
	        case "status_code": return filter.getStatus_code();
	        case "error_code": return filter.getError_code();
	        case "time_taken": return filter.getTime_taken();
	        default: return null;
	    }
	}

	private static String getAccessOperator(AccessLogFilter filter, String field, Map<String, String[]> params) {
	    String operatorValue = null;
	    switch (field) {
	        case "category": operatorValue = filter.getCategory_operator(); break;
	        case "subcategory": operatorValue = filter.getSubcategory_operator(); break;
	        case "action": operatorValue = filter.getAction_operator(); break;
	        case "application_name": operatorValue = filter.getApplication_name_operator(); break;
	        case "component_type": operatorValue = filter.getComponent_type_operator(); break;
	        case "component_name": operatorValue = filter.getComponent_name_operator(); break;
	        case "status_code": operatorValue = filter.getStatus_code_operator(); break;
	        case "error_code": operatorValue = filter.getError_code_operator(); break;
	        case "time_taken": operatorValue = filter.getTime_taken_operator(); break;
	    }
	    return mapOperator(operatorValue, params, field);
	}
	
	private static String getAppFieldValue(AppLogFilter filter, String field) {
	    switch (field) {
	        case "record_type": return filter.getRecord_type();
	        case "category": return filter.getCategory();
	        case "action": return filter.getAction();
	        case "workflow_name": return filter.getWorkflow_name();
	        case "component_name": return filter.getComponent_name();
	        case "application_name": return filter.getApplication_name();
	        case "transition_name": return filter.getTransition_name();
	        case "status_code": return filter.getStatus_code();
	        case "time_taken": return filter.getTime_taken();
	        default: return null;
	    }
	}

	private static String getAppOperator(AppLogFilter filter, String field, Map<String, String[]> params) {
	    String operatorValue = null;
	    switch (field) {
	        // Fields with no case here keep a null operator and go straight to the request
	        // fallback in mapOperator.
	        case "record_type": operatorValue = filter.getType_operator(); break;
	        case "category": operatorValue = filter.getCategory_operator(); break;
	        case "action": operatorValue = filter.getAction_operator(); break;
	        case "workflow_name": operatorValue = filter.getWorkflow_name_operator(); break;
	        case "component_name": operatorValue = filter.getComponent_name_operator(); break;
	        case "application_name": operatorValue = filter.getApplication_name_operator(); break;
	        case "transition_name": operatorValue = filter.getTransition_name_operator(); break;
	        case "status_code": operatorValue = filter.getStatus_code_operator(); break;
	        case "time_taken": operatorValue = filter.getTime_taken_operator(); break;
	    }
	    return mapOperator(operatorValue, params, field);
	}

		// Map numeric operator codes to operator symbols, falling back to the request parameter
    private static String mapOperator(String operatorValue, Map<String, String[]> params, String field) {
        // Example: with no operator on the filter and a request parameter
        // filter_time_taken_operator=0, the result is GREATER_THAN's symbol. params must be
        // non-null whenever the filter's operator is null.
        if(operatorValue == null){
        	String paramName = "filter_" + field + "_operator";
        	String[] paramValue = params.get(paramName);
	    	if(paramValue != null && paramValue.length > 0){
	    		operatorValue = paramValue[0];
	    	}
        }
			
		if(operatorValue == null){
			return Operator.EQUALS.getSymbol();
		}
			
			// Codes outside 0 to 3, including non-numeric text, fall back to EQUALS, just as a
			// missing code does.
			switch (operatorValue) {
			case "0": return Operator.GREATER_THAN.getSymbol();
			case "1": return Operator.LESS_THAN.getSymbol();
			case "2": return Operator.EQUALS.getSymbol();
			case "3": return Operator.CONTAINS.getSymbol();
			default: return Operator.EQUALS.getSymbol();
        		}
    	}
}
