/*
 * Hooks run in order: beforeExecution in preProcess, execute by PopulationLayer, afterExceution in
 * postProcess.
 */
package com.zoho.creator.CPHAPI;

public interface ProcessStrategy {
	void beforeExecution();

	void execute(ReqWrapperContext context);

	void afterExceution();
}
