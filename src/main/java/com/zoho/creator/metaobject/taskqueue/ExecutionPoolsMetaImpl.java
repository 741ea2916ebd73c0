/*
 * Supplies execution pool metadata with nothing in it: a lookup by name finds no pool, and both
 * maps returned are empty and immutable, so callers cannot add to them.
 */
package com.zoho.creator.metaobject.taskqueue;

import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.taskqueue.executionpool.ExecutionPool;

import java.util.Map;
import java.util.Set;

public class ExecutionPoolsMetaImpl implements ExecutionPoolsMeta {

	public static ExecutionPoolsMeta getInstance() throws MetaException {
		return new ExecutionPoolsMetaImpl();
	}
	
	public ExecutionPool getExecutionPool(String executionPoolName) {
		return null;
	}
	
	public Map<String, ExecutionPool> getAllExecutionPools() {
		return Map.of();
	}
	
	public Map<Long, Set<String>> getOrgBoundedExecPoolNames() {
		return Map.of();
	}
	
	private ExecutionPoolsMetaImpl() {
		
	}

}
