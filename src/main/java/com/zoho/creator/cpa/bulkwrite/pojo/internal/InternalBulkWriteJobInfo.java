/*
 * Extends the public job info with fields kept only internally: a database status, an internal
 * status, an expiry time and a string of encrypted field indices. Instances are made only through
 * the nested builder. The builder takes the job id, form id, operation and database status up
 * front and the rest through chained setters. The parent builder is self-typed, so inherited
 * setters also return this subclass builder. All fields are final, so a built object does not
 * change.
 */
package com.zoho.creator.cpa.bulkwrite.pojo.internal;

import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums.DBStatus;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums.InternalStatus;
import com.zoho.creator.cpa.bulkwrite.BulkWriteJobEnums.Operation;
import com.zoho.creator.cpa.bulkwrite.pojo.BulkWriteJobInfo;

public class InternalBulkWriteJobInfo extends BulkWriteJobInfo {

	private final DBStatus dbStatus;
	
	private final InternalStatus internalStatus;
	
	private final Long expiryTime;
	
	private final String encryptedFieldIndices;

	private InternalBulkWriteJobInfo(Builder builder) {
		super(builder);
		this.dbStatus = builder.dbStatus;
		this.internalStatus = builder.internalStatus;
		this.expiryTime = builder.expiryTime;
		this.encryptedFieldIndices = builder.encryptedFieldIndices;
	}

	public DBStatus getDbStatus() {
		return dbStatus;
	}

	public InternalStatus getInternalStatus() {
		return internalStatus;
	}

	public Long getExpiryTime() {
		return expiryTime;
	}

	public String getEncryptedFieldIndices() {
		return encryptedFieldIndices;
	}

	/**
	 * Casts the inherited progress, which throws ClassCastException unless it was built as an
	 * InternalBulkWriteJobProgress; a null progress comes back as null.
	 */
	public InternalBulkWriteJobProgress getInternalProgress() {
		return (InternalBulkWriteJobProgress) getProgress();
	}
	
	public static Builder builder(Long jobId, Long formId, Operation operation, DBStatus dbStatus) {
		return new Builder(jobId, formId, operation, dbStatus);
	}
	
	
	public static class Builder extends BulkWriteJobInfo.Builder<Builder> {

		/**
		 * Final because it is fixed when the builder is created; the other three fields stay null
		 * unless their setters are called.
		 */
		private final DBStatus dbStatus;
		
		private InternalStatus internalStatus;
		
		private Long expiryTime;
		
		private String encryptedFieldIndices;

		private Builder(Long jobId, Long formId, Operation operation, DBStatus dbStatus) {
			super(jobId, formId, operation);
			this.dbStatus = dbStatus;
		}

		@Override
		protected Builder self() {
			return this;
		}

		public Builder internalStatus(InternalStatus internalStatus) {
			this.internalStatus = internalStatus;
			return this;
		}

		public Builder expiryTime(Long expiryTime) {
			this.expiryTime = expiryTime;
			return this;
		}

		public Builder encryptedFieldIndices(String encryptedFieldIndices) {
			this.encryptedFieldIndices = encryptedFieldIndices;
			return this;
		}
		
		@Override
		public InternalBulkWriteJobInfo build() {
			return new InternalBulkWriteJobInfo(this);
		}
	}
}
