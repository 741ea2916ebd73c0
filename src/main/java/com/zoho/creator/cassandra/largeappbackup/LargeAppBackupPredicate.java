/*
 * Builds the criteria for reading backup audits. getTimeBasedReadInstance starts from an end time
 * and getScopeBasedReadInstance from a scope, and the chained setters add the other fields. The
 * package-private getters turn times into 30-day bucket ids by integer division with
 * BUCKET_LENGTH.
 */
package com.zoho.creator.cassandra.largeappbackup;

import com.zoho.creator.cassandra.largeappbackup.LargeAppBackupAuditConstants.Status;

import java.util.Objects;

public class LargeAppBackupPredicate {
	
	private Long startTime;
	private Long endTime;
	private Long scopeId;
	private Long lastFetchedTime;
	private Status status;
	
	private LargeAppBackupPredicate() {
		
	}
	
	public static LargeAppBackupPredicate getTimeBasedReadInstance(Long scheduledTime) {
		return new LargeAppBackupPredicate().setEndTime(scheduledTime);
	}
	
	public static LargeAppBackupPredicate getScopeBasedReadInstance(Long scopeId) {
		return new LargeAppBackupPredicate().setScopeId(scopeId);
	}
	
	static LargeAppBackupPredicate getInstance() {
		return new LargeAppBackupPredicate();
	}
	
	public LargeAppBackupPredicate setStartTime(Long startTime) {
		this.startTime = startTime;
		return this;
	}
	
	public LargeAppBackupPredicate setScopeId(Long scopeId) {
		this.scopeId = scopeId;
		return this;
	}
	
	public LargeAppBackupPredicate setLastFetchedTime(Long lastFetchedTime) {
		this.lastFetchedTime = lastFetchedTime;
		return this;
	} 
	
	public LargeAppBackupPredicate setEndTime(Long endTime) {
		this.endTime = endTime;
		return this;
	}
	
	Long getStartTime() {
		// With no start time set, each call returns the current time, so two calls can differ.
		return Objects.nonNull(this.startTime) ? this.startTime: System.currentTimeMillis();
	}
	Long getEndTime() {
		return this.endTime;
	}
	Long getScopeId() {
		return this.scopeId;
	}
	Long getLastFetchedTime() {
		return this.lastFetchedTime;
	}
	/**
	 * A continuation cursor takes precedence over the start time. For example, lastFetchedTime
	 * 5184000000 gives 5184000000 / 2592000000 = 2, so reading resumes in the bucket of the last
	 * record.
	 */
	Long getStartBucketId() {
		if(this.lastFetchedTime != null) {
			return this.lastFetchedTime / LargeAppBackupAuditConstants.BUCKET_LENGTH;
		} else {
			return this.getStartTime() / LargeAppBackupAuditConstants.BUCKET_LENGTH;
		}
	}

	/**
	 * endTime must be set first, because unboxing a null Long here throws NullPointerException.
	 * getScopeBasedReadInstance does not set it.
	 */
	Long getEndBucketId() {
		return this.endTime / LargeAppBackupAuditConstants.BUCKET_LENGTH;
	}

}
