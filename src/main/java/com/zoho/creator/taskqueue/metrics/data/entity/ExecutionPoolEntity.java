/*
 * Names an execution pool as a metric entity of type EXECUTION_POOL; the name is stored without
 * any check, so null is kept.
 */
package com.zoho.creator.taskqueue.metrics.data.entity;

public class ExecutionPoolEntity implements MetricEntity {
	private final String executionPoolName;

	public ExecutionPoolEntity(String executionPoolName) {
		this.executionPoolName = executionPoolName;
	}

	@Override
	public Type getType() {
		return Type.EXECUTION_POOL;
	}

	public String getName() {
		return executionPoolName;
	}
}
