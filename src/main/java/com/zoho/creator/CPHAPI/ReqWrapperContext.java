/*
 * Base AAPI context extended with the ProcessStrategy, so PopulationLayer can find which strategy
 * to run from the context alone.
 */
package com.zoho.creator.CPHAPI;

import com.zoho.creator.AtomicAPI.AAPIBaseContext;

public class ReqWrapperContext extends AAPIBaseContext{
	private ProcessStrategy strategy;

	public ReqWrapperContext(ProcessStrategy strategy,Long initiatorScopeId, Long loginUserZUID ) {
		super(initiatorScopeId, loginUserZUID);
		this.strategy = strategy;
	}

	public ProcessStrategy getStrategy() {
		return strategy;
	}
}
