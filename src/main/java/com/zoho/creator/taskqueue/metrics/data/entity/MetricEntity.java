/*
 * Common contract for what metrics are grouped by; getType tells callers which concrete class an
 * instance is. Factory's static methods only call each entity's constructor with the given ids.
 */
package com.zoho.creator.taskqueue.metrics.data.entity;

public interface MetricEntity {
	public static enum Type {
		EXECUTION_POOL, ORG, TASK_QUEUE
	}

	public Type getType();

	public static class Factory {
		/**
		 * Private so that Factory is used only through its static methods.
		 */
		private Factory() {
		}

		public static ExecutionPoolEntity generatePoolInstance(String executionPoolName) {
			return new ExecutionPoolEntity(executionPoolName);
		}

		public static TaskQueueEntity generateTaskQueueInstance(Long creatorSpaceId, Long taskQueueId) {
			return new TaskQueueEntity(creatorSpaceId, taskQueueId);
		}

		public static OrgEntity generateOrgInstance(Long creatorSpaceId) {
			return new OrgEntity(creatorSpaceId);
		}
	}

}
