/*
 * Mutable holder for app-log filter inputs, each a string value with a string operator code, which
 * LogFilterCriteriaBuilder reads by field name. Category and action are stored as numeric codes
 * and converted to AppLog names on every read, so setters take codes while the built criteria
 * carry names. Every other value, including the status code, passes through unchanged. Operator
 * codes are left for LogFilterCriteriaBuilder to map to symbols.
 */
package com.zoho.creator.logs.filters;

import com.zoho.creator.zlquery.entity.applog.AppLog;

public class AppLogFilter {
   	/**
   	 * Time bounds stay raw strings, and nothing here parses them.
   	 */
   	private String start_time;
    private String end_time;
    private String time_taken;
    private String time_taken_operator;
    private String record_type;
    /**
     * The operator for record_type lives in type_operator. When it is null, the request fallback
     * is named filter_record_type_operator, after the field rather than this property.
     */
    private String type_operator;
    private String category;
    private String category_operator;
    private String action;
    private String action_operator;
    private String workflow_name;
    private String workflow_name_operator;
    private String component_type;
    private String component_type_operator;
    private String component_name;
    private String component_name_operator;
    private String application_name;
    private String application_name_operator;
    private String transition_name;
    private String transition_name_operator;
    private String status_code;
    private String status_code_operator;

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
    
    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    public String getRecord_type() {
        return record_type;
    }
    public void setType_operator(String type_operator) {
        this.type_operator = type_operator;
    }

    public String getType_operator() {
        return type_operator;
    }
    
    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        // Example: after setCategory("2"), each call runs Integer.valueOf("2") and returns the
        // name of AppLog.Category.getCategory(2). A non-numeric code throws NumberFormatException
        // here at read time, not in the setter.
        return (category == null) ? null : AppLog.Category.getCategory(Integer.valueOf(category)).getName();
    }
    public void setCategory_operator(String category_operator) {
        this.category_operator = category_operator;
    }

    public String getCategory_operator() {
        return category_operator;
    }
    
    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
    	// Uses the same read-time conversion through AppLog.Action. A null stored code yields
    	// null, which LogFilterCriteriaBuilder treats as no action filter.
    	return (action == null) ? null : AppLog.Action.getAction(Integer.valueOf(action)).getName();
    }
    public void setAction_operator(String action_operator) {
        this.action_operator = action_operator;
    }

    public String getAction_operator() {
        return action_operator;
    }
    
    public void setWorkflow_name(String workflow_name) {
    	this.workflow_name = workflow_name;
    }

    public String getWorkflow_name() {
        return workflow_name;
    }
    public void setWorkflow_name_operator(String workflow_name_operator) {
    	this.workflow_name_operator = workflow_name_operator;
    }

    public String getWorkflow_name_operator() {
        return workflow_name_operator;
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
    
    /**
     * Stored unchanged, and it becomes an app-log criterion only when non-empty.
     */
    public void setTransition_name(String transition_name) {
        this.transition_name = transition_name;
    }

    public String getTransition_name() {
        return transition_name;
    }
    public void setTransition_name_operator(String transition_name_operator) {
        this.transition_name_operator = transition_name_operator;
    }

    public String getTransition_name_operator() {
        return transition_name_operator;
    } 

    /**
     * Kept raw, whereas AccessLogFilter converts its status code through StatusCode before storing
     * it.
     */
    public void setStatus_code(String status_code) {
        this.status_code = status_code;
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
 }
