/*
 * Wraps a workflow map as a FormDataHolder tagged WORKFLOW_HASH. getDataHolder returns the same
 * map instance given to getInstance, so changes through either reference are seen by the other.
 */
package com.zoho.creator.deluge.execute;

import java.util.Map;

public class WFHashHolder implements FormDataHolder{

	private final Map<String, Object> workflowHash;
	
	private WFHashHolder(Map<String, Object> workflowHash) {
		this.workflowHash = workflowHash;
	}

	public static WFHashHolder getInstance(Map<String, Object> map) {
		return new WFHashHolder(map);
	}
	
	@Override
	public DataHolderType getDataHolderType() {
		return DataHolderType.WORKFLOW_HASH;
	}

	@Override
	public Map<String, Object> getDataHolder() {
		return this.workflowHash;
	}
}
