package com.zoho.creator.cpa.ddl.manager;

/**
 * {@code DDLExecutionFlow} provides enum values to define what type of execution
 * queries need to be executed for the given DDL statements.
 */
public enum DDLExecutionFlow {
	/** This is the Default DDL execution flow.
	 */
	DEFAULT_FLOW,
	
	/** This enum value provides the execution flow as JSON format.
	 */
	JSON_FLOW
}
