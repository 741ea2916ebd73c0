// Stand-in for the AI service client library's DependencyCondition (when a dependent property is required).
package com.zoho.llm_interface.agent;

public interface DependencyCondition {

	boolean isRequired(Object propertyValue);
}
