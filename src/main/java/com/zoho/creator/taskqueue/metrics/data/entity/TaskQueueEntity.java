/*
 * Identifies a task queue by the creator space id together with the task queue id, as entity type
 * TASK_QUEUE. Neither id is checked, so nulls are kept.
 */
package com.zoho.creator.taskqueue.metrics.data.entity;

public class TaskQueueEntity implements MetricEntity {
	private final Long creatorSpaceId;
	private final Long taskQueueId;

	public TaskQueueEntity(Long creatorSpaceId, Long taskQueueId) {
		this.creatorSpaceId = creatorSpaceId;
		this.taskQueueId = taskQueueId;
	}

	@Override
	public Type getType() {
		return Type.TASK_QUEUE;
	}

	public Long getCreatorSpaceId() {
		return creatorSpaceId;
	}

	public Long getTaskQueueId() {
		return taskQueueId;
	}
}
