/*
 * Mutable holder for access-log filter inputs, each a string value paired with a string operator
 * code. LogFilterCriteriaBuilder reads the value and operator getters field by field, drops blank
 * values, and turns each operator code into a symbol through its mapOperator. Setters store input
 * unchanged except setStatus_code, which normalises the value through StatusCode. The action
 * operator getter also supplies a default when none is set.
 */
package com.zoho.creator.logs.filters;

import com.zoho.creator.zlquery.entity.StatusCode;

public class AccessLogFilter {
    /**
     * Time bounds stay raw strings, and nothing here parses or checks their format.
     */
    private String start_time;
    private String end_time;
    private String time_taken;
    /**
     * Each operator field holds a code that mapOperator reads: 0, 1, 2 and 3 select greater-than,
     * less-than, equals and contains, and any other text selects equals. Leaving an operator null
     * lets mapOperator fall back to the filter_<field>_operator request parameter.
     */
    private String time_taken_operator;
    private String category;
    private String category_operator;
    private String subcategory;
    private String subcategory_operator;
	private String action;
    private String action_operator;
    private String application_name;
    private String application_name_operator;
    private String component_type;
    private String component_type_operator;
    private String component_name;
    private String component_name_operator;
    private String status_code;
    private String status_code_operator;
    private String error_code;
    private String error_code_operator;

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_time() {
        return start_time;
    }
   
    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnd_time() {
        return end_time;
    }
    
    public void setTime_taken(String time_taken) {
        this.time_taken = time_taken;
    }

    public String getTime_taken() {
        return time_taken;
    }
    public void setTime_taken_operator(String time_taken_operator) {
        this.time_taken_operator = time_taken_operator;
    }

    public String getTime_taken_operator() {
        return time_taken_operator;
    }
    
    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
    public void setCategory_operator(String category_operator) {
        this.category_operator = category_operator;
    }

    public String getCategory_operator() {
        return category_operator;
    }
    
    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getSubcategory() {
        return subcategory;
    }
    public void setSubcategory_operator(String subcategory_operator) {
        this.subcategory_operator = subcategory_operator;
    }

    public String getSubcategory_operator() {
        return subcategory_operator;
    }
    
    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
    public void setAction_operator(String action_operator) {
        this.action_operator = action_operator;
    }

    public String getAction_operator() {
        // Default to 'contains' (3) when no operator is set.
        return (action_operator != null) ? action_operator : "3";
        }  
    
    public void setApplication_name(String application_name) {
    	this.application_name = application_name;
    }

    public String getApplication_name() {
        return application_name;
    }
    public void setApplication_name_operator(String application_name_operator) {
    	this.application_name_operator = application_name_operator;
    }

    public String getApplication_name_operator() {
        return application_name_operator;
    }
    
    public void setComponent_type(String component_type) {
        this.component_type = component_type;
    }

    public String getComponent_type() {
        return component_type;
    }
    public void setComponent_type_operator(String component_type_operator) {
        this.component_type_operator = component_type_operator;
    }

    public String getComponent_type_operator() {
        return component_type_operator;
    } 
    
    public void setComponent_name(String component_name) {
        this.component_name = component_name;
    }

    public String getComponent_name() {
        return component_name;
    }
    public void setComponent_name_operator(String component_name_operator) {
        this.component_name_operator = component_name_operator;
    }

    public String getComponent_name_operator() {
        return component_name_operator;
    }
    
    public void setStatus_code(String status_code) {
    	// getStatus_code returns the string form of the StatusCode that fromCode gives for the
    	// parsed number, not the number passed in. A null or non-numeric argument makes
    	// Integer.parseInt throw NumberFormatException and keeps the old value. If fromCode
    	// returns null, toString throws NullPointerException.
    	StatusCode status = StatusCode.fromCode(Integer.parseInt(status_code));
    	this.status_code = status.toString();
    }
    
    public String getStatus_code() {
        return status_code;
    }
    
    public void setStatus_code_operator(String status_code_operator) {
        this.status_code_operator = status_code_operator;
    }

    public String getStatus_code_operator() {
        return status_code_operator;
    }
    
    /**
     * The error code is stored as given with no conversion, and it becomes a criterion only when
     * non-empty.
     */
    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getError_code() {
        return error_code;
    }
    
    public void setError_code_operator(String error_code_operator) {
        this.error_code_operator = error_code_operator;
    }

    public String getError_code_operator() {
        return error_code_operator;
    }
}
