/*
 * Identifies an org by its creator space id as a metric entity of type ORG; the id is not checked,
 * so null is kept.
 */
package com.zoho.creator.taskqueue.metrics.data.entity;

public class OrgEntity implements MetricEntity{
	private final Long creatorSpaceId;
	
	public OrgEntity(Long creatorSpaceId) {
		this.creatorSpaceId = creatorSpaceId;
	}
	@Override
	public Type getType() {
		return Type.ORG;
	}
	
	public Long getCreatorSpaceId() {
		return creatorSpaceId;
	}

}
