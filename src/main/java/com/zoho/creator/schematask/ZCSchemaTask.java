package com.zoho.creator.schematask;

/**
 * Contract for a schema maintenance job: execute takes no input and declares no checked exception.
 */
public interface ZCSchemaTask {
	
	void execute();
}
