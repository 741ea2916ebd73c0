/*
 * Collects the six constructor arguments for IterativeDelugeExecutor through chained setters, each
 * of which returns the builder. build creates the executor only after checking that none of the
 * arguments is null.
 */
package com.zoho.creator.deluge.execute;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IterativeDelugeExecutorBuilder {
	
	private Long scopeId; 
	private HashMap<String, Object> systemProps; 
	private String appLinkName;
	private String formLinkName;
	private Long workflowID; 
	private int actionType;
	private Logger logger = Logger.getLogger(IterativeDelugeExecutor.class.getName());

	public IterativeDelugeExecutorBuilder scopeId(Long scopeId) {
		this.scopeId = scopeId;
		return this; 
	}
	
	public IterativeDelugeExecutorBuilder systemProps(HashMap<String, Object> systemProps) {
		this.systemProps = systemProps; 
		return this;
	}
	
	public IterativeDelugeExecutorBuilder appLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
		return this;
	}
	
	public IterativeDelugeExecutorBuilder formLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
		return this;
	}

	public IterativeDelugeExecutorBuilder workflowID(Long workflowID) {
		this.workflowID=workflowID; 
		return this; 
	}

	public IterativeDelugeExecutorBuilder actionType(int actionType) {
		this.actionType = actionType; 
		return this;
	}

	public IterativeDelugeExecutor build() throws Exception {
		validateInputs();
		return new IterativeDelugeExecutor(scopeId, systemProps, appLinkName, formLinkName, workflowID, actionType); 
	}

	private void validateInputs() throws Exception {
		// actionType is a primitive int boxed into this array, so it is never null and is 0 when
		// unset; only the other five values can fail the check. The first null found logs all six
		// values at SEVERE and throws "Null Input Value".
		Object[] inputs = {scopeId, systemProps, appLinkName, formLinkName, workflowID, actionType};
		for (Object input : inputs) {
			if(input == null) {
				logger.log(Level.SEVERE, "Scope ID {0} :: systemProps :: {1} :: appLinkName {2} :: formLinkName :: {3} :: workflowID :: {4} :: actionType {5}", new Object[] {scopeId, systemProps, appLinkName, formLinkName, workflowID, actionType});
				throw new Exception("Null Input Value");
			}
		}
	}
}
